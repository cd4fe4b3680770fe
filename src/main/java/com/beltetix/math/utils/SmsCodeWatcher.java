/*
 * Keeps a listener list and registers an SmsContentObserver on the SMS content provider; the
 * observer reads that list and the context back from this watcher and passes each found code to
 * every listener. startObserving always unregisters a previous observer first, so repeated starts
 * never stack registrations.
 */
package com.beltetix.math.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class SmsCodeWatcher {
    public static Uri SMS_URI;
    private SmsContentObserver observer;
    List<SmsCodeListener> listeners;
    Context context;

    static {
        SmsCodeWatcher.SMS_URI = Uri.parse("content://sms/");
    }

    public SmsCodeWatcher(Context context) {
        super();
        this.listeners = new ArrayList<>();
        // Holds the application context, so the watcher does not keep the passed-in Activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public void addListener(SmsCodeListener listener) {
        this.listeners.add(listener);
    }

    public synchronized void startObserving() {
        this.stopObserving();
        // new Handler() binds to the calling thread's Looper, so startObserving must run on a
        // thread that has one, and change callbacks are delivered there.
        this.observer = new SmsContentObserver(this, new Handler());
        this.context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, this.observer);
    }

    public synchronized void stopObserving() {
        if(this.observer != null) {
            this.context.getContentResolver().unregisterContentObserver(this.observer);
            this.observer = null;
        }
    }
}
