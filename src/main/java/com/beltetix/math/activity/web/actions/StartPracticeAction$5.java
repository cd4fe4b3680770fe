package com.beltetix.math.activity.web.actions;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetErrorListener;
import com.beltetix.math.activity.base.BaseActivity;
import com.beltetix.math.utils.ToastUtils;

class StartPracticeAction$5 extends NetErrorListener {
    final StartPracticeAction this$0;
    final BaseActivity val$activity;

    StartPracticeAction$5(final StartPracticeAction this$0, final BaseActivity val$activity) {
        super();
        this.this$0 = this$0;
        this.val$activity = val$activity;
    }

    @Override
    public void onErrorResponse(final NetError volleyError) {
        // Same order as the other error listener: close the waiting dialog, then show the fixed
        // toast, so neither outlives the request.
        val$activity.getDialogUtil().dismissWaitingDialog();
        ToastUtils.showToast("\u52a0\u8f7d\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
    }
}
