package com.beltetix.math.utils.photo;

import android.app.Activity;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetError;
import com.beltetix.math.utils.ToastUtils;

class BitmapUtil$5 extends ErrorListener {
    final BitmapUtil this$0;
    final Activity val$activity;
    final Callback val$callback;

    BitmapUtil$5(BitmapUtil bitmapUtils, Activity activity, Callback callback) {
        this.this$0 = bitmapUtils;
        this.val$activity = activity;
        this.val$callback = callback;
    }

    /**
     * On a network error, shows the error's message as a toast, then passes null to the callback,
     * so callers must treat null as failure.
     */
    @Override
    public void onErrorResponse(NetError volleyError) {
        ToastUtils.showToast(this.val$activity, volleyError.getError().getMessage(), false);
        this.val$callback.callback(null);
    }
}
