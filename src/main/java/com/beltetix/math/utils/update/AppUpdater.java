/*
 * Checks the server for a newer APK and takes the user through the upgrade: a prompt dialog,
 * download, MD5 check and install, with a browser download as the fallback. checkUpdate posts the
 * device model and, when an apkUrl comes back, either downloads at once or calls startUpdate,
 * which shows the update dialog. The static volatile flag isUpdating is shared across these steps
 * to keep a second prompt or download from starting; it is set by startUpdate or tryDownloadApk
 * and cleared when the dialog is dismissed or the download ends. Each accept or decline is
 * reported to the server through reportUpdateChoice, and a dismissal stores a time that silent
 * checks use to wait before prompting again.
 */
package com.beltetix.math.utils.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.aiupdatesdk.a_2;
import com.baidu.aiupdatesdk.b_2;
import com.baidu.aiupdatesdk.c_2;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.ui.dialog.ButtonClickListener;
import com.baidu.homework.common.ui.dialog.DialogHelper;
import com.baidu.homework.common.utils.AppInfoUtils;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.IntentUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.R;
import com.beltetix.math.base.BaseApplication;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.common.net.model.UpdateReport;
import com.beltetix.math.common.net.model.v1.CheckAppUpdate;
import com.beltetix.math.utils.DownloadHelper;
import com.beltetix.math.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;

/**
 * 更新相关方法
 */
public class AppUpdater {
    /**
     * 26 hours in milliseconds: 26 × 3,600,000 = 93,600,000.
     */
    private static final long UPDATE_INTERVAL = 26 * 60 * 60 * 1000;

    /**
     * Set by startUpdate or tryDownloadApk; cleared by dialog close or cancel, the back key on a
     * forced dialog, the alternate update button, and the end of a download.
     */
    public static volatile boolean isUpdating = false;

    public static void checkUpdate(Activity context, boolean silent, boolean autoDownloadApk) {
        // Same as the four-argument form with no completion callback.
        checkUpdate(context, silent, autoDownloadApk, null);
    }

    public static void checkUpdate(Activity context, boolean silent, boolean autoDownloadApk, final Callback<Integer> finish) {
        // The network response may arrive after the activity is gone, so only a weak reference is
        // held.
        final WeakReference<Activity> reference = new WeakReference<Activity>(context);
        final DialogHelper dialogHelper = new DialogHelper();
        if (!silent) {
            // Silent checks show no waiting dialog, and every dismiss below is guarded by the same
            // flag.
            dialogHelper.showWaitingDialog(context, null, "正在检测最新版本", true, false, null);
        }
        // Uses the device model as the request input; the result goes to exactly one of the two
        // listeners.
        Net.post(context, CheckAppUpdate.Input.buildInput(Build.MODEL), new ResponseListener<CheckAppUpdate>() {
            @Override
            public void onResponse(CheckAppUpdate checkAppUpdate) {
                Activity activity = reference.get();
                // A gone or finishing activity drops the response entirely: finish is not called
                // and the waiting dialog is not dismissed here.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // A non-empty apkUrl means an update is available; finish gets 1 for this case, 0
                // when there is none, and -1 on a network error.
                if (!TextUtils.isEmpty(checkAppUpdate.apkUrl)) {

                    if (finish != null) {
                        finish.callback(1);
                    }

                    // Time of the last dismissal of the prompt; isCheckExpired compares it against
                    // UPDATE_INTERVAL.
                    long time = PreferenceUtils.getLong(CommonPreference.KEY_VERSION_LAST_IGNORE_TIME);

                    if (!silent) {
                        dialogHelper.dismissWaitingDialog();
                    }

                    // The forced flag is stored on every response that offers an update, so later
                    // code reads the latest server decision.
                    PreferenceUtils.setBoolean(CommonPreference.FORCE_UPDATE, checkAppUpdate.forceUp == 1);
                    // A prompt appears when the update is forced, the check was manual, or more
                    // than 26 hours have passed since the last dismissal. Example: a silent,
                    // unforced check 10 hours after a dismissal skips the prompt and only reports
                    // a decline.
                    if (checkAppUpdate.forceUp == 1 || !silent || isCheckExpired(time)) {
                        // 根据设定直接下载
                        if (autoDownloadApk) {
                            // Auto-download skips the dialog; tryDownloadApk returns at once if an
                            // update is already running.
                            tryDownloadApk(activity, checkAppUpdate, dialogHelper);

                            // 不先弹dialog
                        } else {
                            // showIgnoreBtn is true, so dismissing this dialog records the ignore
                            // time.
                            startUpdate(dialogHelper, activity, checkAppUpdate, true);
                        }
                    } else {
                        reportUpdateChoice(checkAppUpdate, false);
                    }
                } else {

                    if (!silent) {
                        dialogHelper.dismissWaitingDialog();
                        // Only manual checks tell the user they already have the newest version.
                        ToastUtils.showToast(activity, activity.getString(R.string.user_check_version_newest), false);
                    }

                    if (finish != null) {
                        finish.callback(0);
                    }

                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetError volleyError) {
                // Network errors show nothing to the user beyond closing the waiting dialog.
                if (!silent) {
                    dialogHelper.dismissWaitingDialog();
                }

                if (finish != null) {
                    finish.callback(-1);
                }
            }
        });
    }

    static void reportUpdateChoice(CheckAppUpdate update, boolean updateChoice) {
        // Sends the task id, 1 for accepted or 0 for declined, and the MD5; both listeners are
        // null, so the response is ignored.
        Net.post(BaseApplication.getApp(),
                UpdateReport.Input.buildInput(update.taskId, updateChoice ? 1 : 0, update.md5), null, null);
    }

    static boolean isCheckExpired(long time) {
        // Strictly greater than: exactly 26 hours after the stored time does not yet count as
        // expired. A stored 0 (never dismissed) counts as expired.
        return DateUtils.getCurrentDate().getTime() - time > UPDATE_INTERVAL;
    }

    static void startUpdate(final DialogHelper dialogHelper, final Activity activity, final CheckAppUpdate update, final boolean showIgnoreBtn) {
        // Acts as a guard: a second call while an update is in progress returns without showing
        // anything.
        if (!isUpdating) {
            isUpdating = true;
        } else {
            return;
        }
        // Returns after the flag is already set, so isUpdating stays true on this path.
        if (activity.isFinishing()) {
            return;
        }

        // This branch runs only below Android N, on one install channel, when updateType is 1 and
        // the update is not forced. Its callback shows the dialog with the extra button only when
        // it receives a non-null result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && BaseApplication.isChannel("baiduzhushou") &&
                update.updateType == 1 && update.forceUp != 1) {
            // 直接使用百度手助更新
            a_2.a(activity, new b_2() {
                @Override
                public void a(c_2 updateResult) {
                    dialogHelper.dismissConfirmDialog();
                    showUpdateDialog(dialogHelper, activity, update, showIgnoreBtn, updateResult != null);
                }
            });
        } else {
            dialogHelper.dismissConfirmDialog();
            // Every other case shows the dialog at once, without the extra button.
            showUpdateDialog(dialogHelper, activity, update, showIgnoreBtn, false);
        }
    }

    static void showUpdateDialog(final DialogHelper dialogHelper, final Activity activity, final CheckAppUpdate update, final boolean showIgnoreBtn,
                                 boolean showBaiduUpdateBtn) {
        // The dialog is built by hand from a layout rather than through DialogHelper; only the
        // waiting and confirm dialogs go through the helper.
        final Dialog dialog = new Dialog(activity, R.style.TransparentDialog);
        View view = View.inflate(activity, R.layout.math_update_dialog, null);

        view.findViewById(R.id.update_baidusdk_btn).setVisibility(showBaiduUpdateBtn ? View.VISIBLE : View.GONE);

        // Unforced updates get a close button and normal cancel. Both paths clear the flag, report
        // a decline and, when showIgnoreBtn is set, store the ignore time.
        if (update.forceUp != 1) {
            view.findViewById(R.id.update_close).setVisibility(View.VISIBLE);
            view.findViewById(R.id.update_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isUpdating = false;
                    reportUpdateChoice(update, false);

                    if (showIgnoreBtn) {
                        PreferenceUtils.setLong(CommonPreference.KEY_VERSION_LAST_IGNORE_TIME, DateUtils.getCurrentDate().getTime());
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isUpdating = false;
                    reportUpdateChoice(update, false);
                    if (showIgnoreBtn) {
                        PreferenceUtils.setLong(CommonPreference.KEY_VERSION_LAST_IGNORE_TIME, DateUtils.getCurrentDate().getTime());
                    }
                }
            });
        } else {
            // Forced updates cannot be cancelled; the first back press (repeats ignored) reports a
            // decline and exits the app.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        isUpdating = false;
                        reportUpdateChoice(update, false);
                        IntentUtils.exitApp(activity);
                    }
                    // Returning false leaves the key to default handling, but setCancelable(false)
                    // below keeps the dialog open.
                    return false;
                }
            });
        }

        view.findViewById(R.id.update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsLogger.logEventValue("USER_UPGRADE_VERSION", AppInfoUtils.getVersionName(activity));
                // isUpdating stays true here; downloadApk clears it when the download finishes or
                // cannot start.
                downloadApk(activity, update, dialogHelper);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.update_baidusdk_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsLogger.logEventValue("USER_UPGRADE_VERSION", AppInfoUtils.getVersionName(activity));
                a_2.a(activity);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // This path clears the flag itself, since no download callback follows.
                isUpdating = false;
            }
        });

        ((TextView) view.findViewById(R.id.update_title)).setText(update.tipTitle);
        ((TextView) view.findViewById(R.id.update_content)).setText(update.tipContent);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Touching outside never closes the dialog; back closes it only for unforced updates.
        dialog.setCancelable(update.forceUp != 1);
        dialog.show();
        StatisticsLogger.logEvent("UPDATE_DIALOG_SHOW");

        // The header image is loaded from tipUrl when the server supplies one; otherwise its view
        // is hidden.
        if (!TextUtils.isEmpty(update.tipUrl)) {
            ((RecyclingImageView) view.findViewById(R.id.update_image)).bind(update.tipUrl, R.drawable.common_image_placeholder_loading, R.drawable.common_image_placeholder_loading);
        } else {
            view.findViewById(R.id.update_image).setVisibility(View.GONE);
        }
    }

    static void showManualUpgradeTip(final DialogHelper dialogHelper, final Activity activity, final String apkUrl) {
        // Fallback when automatic download or install fails: the right button opens apkUrl in a
        // browser, and the left button only closes the dialog.
        StatisticsLogger.logEvent("MANUAL_UPGRADE");
        dialogHelper.createMessageDialog(activity, activity.getString(R.string.common_tip), activity.getString(R.string.user_manual_upgrade_cancel),
                activity.getString(R.string.user_manual_upgrade_ok), new ButtonClickListener() {
                    @Override
                    public void onLeftButtonClick() {

                    }

                    @Override
                    public void onRightButtonClick() {
                        // If no browser can open the link, the failure is logged and a toast is
                        // shown.
                        if (!IntentUtils.openBrowser(apkUrl, activity)) {
                            StatisticsLogger.logEvent("MANUAL_UPGRADE_FAIL");
                            ToastUtils.showToast(activity, R.string.common_download_error, false);
                        }
                    }
                }, activity.getString(R.string.user_manual_upgrade));
    }

    static void tryDownloadApk(Activity activity, CheckAppUpdate update, DialogHelper dialogHelper) {
        // Same guard as startUpdate, but the activity check comes first, so nothing is set when
        // the activity is finishing.
        if (isUpdating || activity.isFinishing()) {
            return;
        }
        isUpdating = true;
        // downloadApk's completion callback dismisses through this helper, so it must not be null.
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper();
        }
        downloadApk(activity, update, dialogHelper);
    }

    static void downloadApk(final Activity activity, final CheckAppUpdate update, final DialogHelper dialogHelper) {
        // Requires mounted external storage and an app-specific external directory; otherwise the
        // flag is cleared and a no-storage toast is shown.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && activity.getExternalFilesDir(null) != null) {
            String filePath = activity.getExternalFilesDir(null) + "/" + activity.getPackageName();
            File dir = new java.io.File(filePath);
            dir.mkdirs();
            // Empties the download folder before each download, so older APKs do not pile up.
            FileUtils.cleanDirectory(dir);
            // Naming the file by MD5 ties it to one server build, for example "math-<md5>.apk".
            final File apkFile = new java.io.File(dir, "math-" + update.md5 + ".apk");
            // Acceptance is reported when the download starts, not when the install succeeds.
            reportUpdateChoice(update, true);
            DownloadHelper.downloadFile(activity, apkFile, update.apkUrl, update.tipTitle, update.tipTitle,
                    update.forceUp != 1, new Callback<Boolean>() {
                        @Override
                        public void callback(Boolean isSuccess) {
                            // The flag is cleared before the finishing check, so a closed activity
                            // never leaves it set.
                            dialogHelper.dismissWaitingDialog();
                            isUpdating = false;
                            if (activity.isFinishing()) {
                                return;
                            }
                            if (isSuccess) {
                                // Installs only when the download succeeded, the file is valid and
                                // its MD5 matches; every other outcome, including a failed install
                                // launch, falls back to the manual tip.
                                if (FileUtils.isValidFile(apkFile) && hasExpectedMd5(apkFile, update.md5)) {
                                    if (!IntentUtils.installApk(activity, apkFile)) {
                                        showManualUpgradeTip(dialogHelper, activity, update.apkUrl);
                                    }
                                } else {
                                    showManualUpgradeTip(dialogHelper, activity, update.apkUrl);
                                }
                            } else {
                                showManualUpgradeTip(dialogHelper, activity, update.apkUrl);
                            }
                        }
                    });
        } else {
            isUpdating = false;
            StatisticsLogger.logEvent("UPGRADE_FAIL_NO_SDCARD");
            ToastUtils.showToast(activity, activity.getString(R.string.common_update_fail_no_sdcard), false);
        }
    }

    private static boolean hasExpectedMd5(File file, String expected) {
        // An empty or null expected value fails the check, so a missing server MD5 always blocks
        // the install.
        if (TextUtils.isEmpty(expected)) {
            return false;
        }
        InputStream in = null;
        try {
            // Streams the file in 8 KB blocks, so the whole APK never has to be in memory.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits; for example byte -1 becomes 255,
                // written "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            // Case is ignored and surrounding whitespace in the expected value is trimmed, so an
            // uppercase server hash still matches.
            return sb.toString().equalsIgnoreCase(expected.trim());
        } catch (Exception e) {
            // Any read or digest error counts as a mismatch.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
