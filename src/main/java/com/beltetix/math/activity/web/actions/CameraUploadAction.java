/*
 * Adds itself to the host's pendingActions, keeps the page's callback in a field, and starts the
 * camera with the web view's photo request code. When the result comes back, a cancel, missing
 * data or failed upload runs the shared failure path, and a successful upload replies with pid and
 * url. On both paths the action then leaves pendingActions, so in WebActivity it answers at most
 * one photo.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.ui.widget.ReturnCallback;
import com.beltetix.math.activity.web.WebActivity;
import com.beltetix.math.common.net.model.v1.ImageUpload;
import com.beltetix.math.utils.photo.BitmapUtil;
import com.beltetix.math.utils.photo.PhotoSourceType;
import com.beltetix.math.utils.photo.SystemCameraActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The page asks for a photo: the camera takes it, it is uploaded (ImageUpload), and the page gets
 * {"status": 0, "pid", "url"}, or {"status": -1} when no photo was taken or the upload failed.
 */
public class CameraUploadAction extends WebAction {
    /**
     * Set by onAction and read when the result arrives, since the instance outlives that call
     * while it sits in pendingActions.
     */
    ReturnCallback returnCallback;

    /**
     * A no-argument hook that lets both failure paths share one reply.
     */
    interface IAction {
        void onAction();
    }

    @Override
    public void onAction(Activity activity, JSONObject paramsObject, ReturnCallback returnCallback) {
        this.returnCallback = returnCallback;
        if (activity instanceof WebActivity) {
            ((WebActivity) activity).pendingActions.add(this);
        }
        // Uses HybridWebView's own photo code, so in WebActivity the web view also receives this
        // result before the action does.
        activity.startActivityForResult(SystemCameraActivity.createIntent(activity, PhotoSourceType.WEBVIEW), HybridWebView.REQUEST_CODE_PHOTO);
    }

    @Override
    public void onActivityResult(final Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
        // Results for other requests pass by, and the action stays pending.
        if (requestCode != HybridWebView.REQUEST_CODE_PHOTO) {
            return;
        }
        final IAction failure = new IAction() {
            @Override
            public void onAction() {
                try {
                    final JSONObject json = new JSONObject();
                    // Reports status -1 to the page through the outer action's callback.
                    json.put("status", -1);
                    CameraUploadAction.this.returnCallback.call(json);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Removal runs even if building the reply failed. For hosts other than WebActivity nothing
                // is removed.
                if (activity instanceof WebActivity) {
                    ((WebActivity)activity).pendingActions.remove(CameraUploadAction.this);
                }
            }
        };
        // A cancel or missing data replies -1 at once, with no upload.
        if (resultCode != Activity.RESULT_OK || data == null) {
            failure.onAction();
            return;
        }
        // The file path comes from the camera result; a null upload in the callback is treated as
        // failure.
        new BitmapUtil().uploadImage(activity, new File(data.getStringExtra(SystemCameraActivity.RESULT_DATA_FILE_PATH)),
                new Callback<ImageUpload>() {
                    @Override
                    public void callback(ImageUpload imageUpload) {
                        if (imageUpload == null) {
                            failure.onAction();
                            return;
                        }
                        try {
                            // Example reply: {"status": 0, "pid": upload pid, "url": upload url}.
                            returnCallback.call(new JSONObject().put("status", 0).put("pid", imageUpload.pid).put("url", imageUpload.url));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Removed after replying, just as on the failure path.
                        if (activity instanceof WebActivity) {
                            ((WebActivity) activity).pendingActions.remove(CameraUploadAction.this);
                        }
                    }
                });
    }
}
