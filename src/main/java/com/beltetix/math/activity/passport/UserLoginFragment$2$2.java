package com.beltetix.math.activity.passport;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetError;
import com.beltetix.math.utils.ToastUtils;

/**
 * Error handler for the next button's request. The waiting dialog is always closed, and an invalid
 * phone number gets a fixed message instead of the error code's own text.
 */
class UserLoginFragment$2$2
        extends ErrorListener {
    final UserLoginFragment$2 outerNext;
    
    UserLoginFragment$2$2(UserLoginFragment$2 nextClickListener) {
        super();
        outerNext = nextClickListener;
    }
    
    @Override
    public void onErrorResponse(NetError error) {
        outerNext.fragment.loadingDialog.dismissWaitingDialog();
        if (error.getErrorCode() == ErrorCode.PHONE_NUMBER_INVALID) {
            ToastUtils.showToast(outerNext.fragment.f(), "手机号不符合规范", false);
            return;
        }
        ToastUtils.showToast(outerNext.fragment.f(), error.getErrorCode().getErrorInfo(), false);
    }
}
