package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.base.Callback;
import com.beltetix.math.R;
import com.beltetix.math.utils.ToastUtils;
import com.beltetix.math.utils.share.ShareResult;
import com.beltetix.math.utils.share.ShareStatus;

import org.json.JSONObject;

class WeiboShareAction$1 implements Callback<ShareResult> {
    final WeiboShareAction this$0;
    final Activity activity;

    WeiboShareAction$1(final WeiboShareAction this$0, final Activity activity) {
        this.this$0 = this$0;
        this.activity = activity;
    }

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
            JSONObject json = new JSONObject();
            json.put("status", status);
            json.put("message", result.getMessage());
            // shareContent is read now, when the result arrives.
            json.put("content", this.this$0.shareContent);
            // The reply goes through runOnUiThread so the page receives it on the main thread,
            // whatever thread runs this callback.
            activity.runOnUiThread(new WeiboShareAction$1$1(this, json));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
