/*
 * Reacts to any change under the SMS provider by looking for the newest recent message that
 * matches, pulling its first run of 4 to 6 digits and passing it to every listener of the owning
 * watcher. The id of the last handled message is stored in preferences, and the query skips ids up
 * to it, so the same message is not reported again on later changes.
 */
package com.beltetix.math.utils;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.user.UserPreference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmsContentObserver extends ContentObserver {
    final SmsCodeWatcher manager;

    public SmsContentObserver(SmsCodeWatcher manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        long lastSmsId = PreferenceUtils.getLong(UserPreference.VERIFY_SMS_ID);
        ContentResolver resolver = this.manager.context.getContentResolver();
        long now = System.currentTimeMillis();
        try {
            // unread messages of the last minute that are newer than the last handled one
            cursor = resolver.query(SmsCodeWatcher.SMS_URI, new String[]{"_id", "date", "body"}, " read = 0 AND date > ? AND body LIKE ? AND _id > ?", new String[]{String.valueOf(now - 60000), "%示例应用%", "" + lastSmsId}, "_id desc");
            if(cursor == null) {
                return;
            }

            while(cursor.moveToNext()) {
                long smsTime = System.currentTimeMillis();
                try {
                    // A date that does not parse leaves smsTime at the current time rather than
                    // skipping the message.
                    smsTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("date")));
                }
                catch(NumberFormatException e) {
                    e.printStackTrace();
                }

                String body = cursor.getString(cursor.getColumnIndex("body"));
                // The greedy match takes the first position with at least four digits and up to
                // six of them, so a body holding 12345678 yields 123456.
                Matcher matcher = Pattern.compile("(\\d{4,6})").matcher(body);
                // A message with no digit run is skipped and the next older candidate is tried.
                if(!matcher.find()) {
                    continue;
                }

                String code = matcher.group(1);
                for(SmsCodeListener listener : this.manager.listeners) {
                    listener.onSmsCode(code, smsTime);
                }

                // The id is saved only after all listeners return; if one throws, the outer catch
                // skips the save and the same message is reported on the next change.
                lastSmsId = Long.parseLong(cursor.getString(cursor.getColumnIndex("_id")));
                PreferenceUtils.setLong(UserPreference.VERIFY_SMS_ID, lastSmsId);
                // Stops after the newest message that yields a code, so older matches in the same
                // window are never delivered.
                break;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null) {
                try {
                    cursor.close();
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
