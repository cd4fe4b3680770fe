package com.beltetix.math.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.dialog.DialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url into a file while a waiting dialog shows the title and description. The callback
 * gets, on the main thread, whether the whole file arrived; a cancelled download counts as failed.
 */
public class DownloadHelper {
    public static void downloadFile(final Activity activity, final File file, final String url, String title, String desc,
                                    boolean cancelable, final Callback<Boolean> callback) {
        final DialogHelper dialogHelper = new DialogHelper();
        final boolean[] cancelled = new boolean[1];
        dialogHelper.showWaitingDialog(activity, title, desc, cancelable, false, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled[0] = true;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = download(url, file, cancelled);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogHelper.dismissWaitingDialog();
                        callback.callback(success && !cancelled[0]);
                    }
                });
            }
        }).start();
    }

    static boolean download(String url, File file, boolean[] cancelled) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled[0]) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
