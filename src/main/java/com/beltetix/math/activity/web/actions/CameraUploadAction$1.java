package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.beltetix.math.activity.web.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

class CameraUploadAction$1 implements CameraUploadAction$IAction {
    final CameraUploadAction this$0;
    final Activity val$activity;

    CameraUploadAction$1(final CameraUploadAction this$0, final Activity activity) {
        this.this$0 = this$0;
        this.val$activity = activity;
    }

    @Override
    public void onAction() {
        try {
            final JSONObject json = new JSONObject();
            // Reports status -1 to the page through the outer action's callback.
            json.put("status", -1);
            this.this$0.returnCallback.call(json);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Removal runs even if building the reply failed. For hosts other than WebActivity nothing
        // is removed.
        if (val$activity instanceof WebActivity) {
            ((WebActivity)val$activity).pendingActions.remove(this.this$0);
        }
    }
}
