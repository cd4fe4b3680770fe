package com.beltetix.math.activity.web.actions;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetErrorListener;
import com.beltetix.math.activity.base.BaseActivity;
import com.beltetix.math.utils.ToastUtils;

class StartPracticeAction$3 extends NetErrorListener {
    final StartPracticeAction this$0;
    final BaseActivity val$baseActivity;

    StartPracticeAction$3(final StartPracticeAction this$0, final BaseActivity val$baseActivity) {
        super();
        this.this$0 = this$0;
        this.val$baseActivity = val$baseActivity;
    }

    @Override
    public void onErrorResponse(final NetError volleyError) {
        // Dismisses the waiting dialog first so it does not stay up after the request has ended,
        // then shows a fixed toast.
        val$baseActivity.getDialogUtil().dismissWaitingDialog();
        ToastUtils.showToast("\u52a0\u8f7d\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
    }
}
