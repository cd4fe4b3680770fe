/*
 * Checks AppUpdater's update flow from the about screen against the test server from AppTestBase.
 * openScreen records each update report as taskId:upStat and resets the static isUpdating flag,
 * which would otherwise carry over from one test to the next. answerUpdate replaces the update
 * check's reply with a test's own apk and force flag. updateDialog starts a check and waits until
 * the shown dialog is the one with the update button.
 */
package com.beltetix.math.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.beltetix.math.AppTestBase;
import com.beltetix.math.R;
import com.beltetix.math.activity.about.AboutActivity;
import com.beltetix.math.activity.index.IndexActivity;
import com.beltetix.math.utils.update.AppUpdater;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The update check, its dialog, the download with its MD5 check, and the report. */
public class UpdateTest extends AppTestBase {
    /**
     * Filled by the report route in arrival order, as taskId and upStat joined by a colon.
     */
    private final List<String> reports = new ArrayList<>();
    private Activity activity;

    @Before
    public void openScreen() {
        server.route("/napi/stat/updatereport", request -> {
            reports.add(request.param("taskId") + ":" + request.param("upStat"));
            return new JsonObject();
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppUpdater.isUpdating = false;
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private Dialog updateDialog() throws InterruptedException {
        AppUpdater.checkUpdate(activity, false, false);
        // The latest dialog alone does not end the wait; it must also contain update_btn, so only
        // the update dialog counts.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_btn) != null);
        return ShadowDialog.getLatestDialog();
    }

    private void answerUpdate(String apkPath, int forceUp) {
        server.route("/maths/app/checkappupdate", request -> {
            JsonObject update = new JsonObject();
            // The apk URL points at the test server, so the download is served from there as well.
            update.addProperty("apkUrl", server.url() + apkPath);
            update.addProperty("forceUp", forceUp);
            update.addProperty("tipTitle", "新版本");
            return update;
        });
    }

    @Test
    public void newerVersionIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        // Uses the server's default update reply, which offers version 1.1.0.
        Dialog dialog = updateDialog();
        assertEquals("发现新版本 1.1.0", ((TextView) dialog.findViewById(R.id.update_title)).getText().toString());
        assertEquals("口算练习更流畅", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
        dialog.findViewById(R.id.update_btn).performClick();
        // Both the installer intent and exactly one report must arrive before the checks below
        // run.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null && reports.size() == 1);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // in the app's own files, which it may write without storage permissions
        assertEquals(1, new File(activity.getExternalFilesDir(null), activity.getPackageName()).list().length);
        // The single report carries task 7 and status 1.
        assertEquals("7:1", reports.get(0));
    }

    @Test
    public void drawersCheckSaysTheVersionIsNewest() throws Exception {
        // An empty object as the reply means there is no newer version, and the drawer's check
        // says so in a toast.
        server.route("/maths/app/checkappupdate", request -> new JsonObject());
        Robolectric.buildActivity(IndexActivity.class).setup().get().findViewById(R.id.id_update).performClick();
        idleUntil(() -> "当前已是最新版本".equals(toastText()));
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndBackLeavesTheApp() throws Exception {
        answerUpdate("/download/math-11.apk", 1);
        Dialog dialog = updateDialog();
        // With forceUp 1 the dialog cannot be cancelled: back leaves it showing and finishes the
        // activity instead.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedDownloadOffersTheBrowser() throws Exception {
        answerUpdate("/download/none.apk", 0);
        updateDialog().findViewById(R.id.update_btn).performClick();
        // The download from /download/none.apk fails, and an alert offers a manual upgrade; no
        // installer is started.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iknow_alert_dialog_message) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.iknow_alert_dialog_message);
        assertEquals(activity.getString(R.string.user_manual_upgrade), message.getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noStorageIsSaidAndTheNextCheckStillAsks() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Dialog first = updateDialog();
        first.findViewById(R.id.update_btn).performClick();
        // Without storage the click only shows a toast, and a second check still shows a new
        // dialog, so the updater can check again after this failure.
        assertEquals(activity.getString(R.string.common_update_fail_no_sdcard), toastText());
        assertNotSame(first, updateDialog());
    }
}
