/*
 * Builds a plain-text share intent aimed at the Weibo package. When some activity can take it, the
 * action adds itself to pendingActions and starts the intent under REQUEST_CODE_WEIBO. Every reply
 * goes through shareCallback, which is built first so that both the not-installed case and
 * onActivityResult use it.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.ui.widget.ReturnCallback;
import com.beltetix.math.R;
import com.beltetix.math.activity.web.WebActivity;
import com.beltetix.math.utils.ToastUtils;
import com.beltetix.math.utils.share.ShareResult;
import com.beltetix.math.utils.share.ShareStatus;

import org.json.JSONObject;

/**
 * Shares the page's "content" text to Weibo through the Weibo app; the page gets {"status":
 * "SUCCESS"|"CANCEL"|"FAIL", "message", "content"}.
 */
public class WeiboShareAction extends WebAction {
    /**
     * Checked in onActivityResult; since every pending action sees every result, this must differ
     * from the host's other request codes.
     */
    static final int REQUEST_CODE_WEIBO = 1002;
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    /**
     * optString gives an empty string when the page sends no content.
     */
    String shareContent;
    /**
     * Built anew on each onAction call; onActivityResult relies on it being set before the result
     * comes.
     */
    private Callback<ShareResult> shareCallback;

    @Override
    public void onAction(final Activity activity, JSONObject paramsObject, final ReturnCallback returnCallback) {
        shareContent = paramsObject.optString("content");
        shareCallback = new Callback<ShareResult>() {
            @Override
            public void callback(final ShareResult result) {
                String status;
                // Cancel is silent. Any status other than SUCCESS or CANCEL, null included, counts as FAIL
                // with a toast.
                if (result.getStatus() == ShareStatus.SUCCESS) {
                    ToastUtils.showToast(activity, R.string.common_share_succes, false);
                    status = "SUCCESS";
                } else if (result.getStatus() == ShareStatus.CANCEL) {
                    status = "CANCEL";
                } else {
                    ToastUtils.showToast("分享微博失败");
                    status = "FAIL";
                }
                try {
                    final JSONObject json = new JSONObject();
                    json.put("status", status);
                    json.put("message", result.getMessage());
                    // shareContent is read now, when the result arrives.
                    json.put("content", WeiboShareAction.this.shareContent);
                    // The reply goes through runOnUiThread so the page receives it on the main thread,
                    // whatever thread runs this callback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            returnCallback.call(json);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, shareContent);
        // When no app answers the intent, the reply is FAIL with its fixed message and a toast,
        // and the action is never registered.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            shareCallback.callback(new ShareResult(ShareStatus.FAIL, "未安装微博"));
            return;
        }
        if (activity instanceof WebActivity) {
            ((WebActivity) activity).pendingActions.add(this);
        }
        activity.startActivityForResult(intent, REQUEST_CODE_WEIBO);
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and the action stays pending.
        if (requestCode == REQUEST_CODE_WEIBO) {
            ((WebActivity) activity).pendingActions.remove(this);
            // Only the result code is read and data is ignored: RESULT_OK gives SUCCESS with an
            // empty message, any other code gives CANCEL.
            shareCallback.callback(resultCode == Activity.RESULT_OK
                    ? new ShareResult(ShareStatus.SUCCESS, "") : new ShareResult(ShareStatus.CANCEL, ""));
        }
    }
}
