/*
 * Copies the page-supplied content string to the system clipboard and, if a hint is given, toasts
 * it. Empty content does nothing, and the callback is never answered.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.dialog.DialogHelper;
import com.baidu.homework.common.ui.widget.ReturnCallback;
import com.beltetix.math.utils.ToastUtils;

import org.json.JSONObject;

public class CopyToClipboardAction
        extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject paramsObject, ReturnCallback returnCallback) {
        String content = paramsObject.optString("content");
        // optString gives an empty string for a missing key, so absent and empty content both skip
        // the copy.
        if (!TextUtils.isEmpty(content)) {
            String hint = paramsObject.optString("hint");
            DialogHelper dialogHelper = new DialogHelper();
            try {
                // Below API 11 only the text-package ClipboardManager exists; later levels use the
                // content-package one with a plain-text ClipData labelled "text".
                if (Build.VERSION.SDK_INT < 11) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(
                            "clipboard");
                    clipboard.setText(content);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(
                            "clipboard");
                    ClipData clip = ClipData.newPlainText("text", content);
                    clipboard.setPrimaryClip(clip);
                }
                // The hint follows the copy, so it is shown only if copying threw nothing.
                if (!TextUtils.isEmpty(hint)) {
                    ToastUtils.showToast(activity, hint, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
