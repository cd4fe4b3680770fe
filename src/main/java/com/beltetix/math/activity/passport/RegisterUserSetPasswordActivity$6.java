package com.beltetix.math.activity.passport;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetError;
import com.beltetix.math.utils.ToastUtils;

/**
 * Failure path of submitPassword. It closes the waiting dialog and shows the message carried by
 * the error code.
 */
class RegisterUserSetPasswordActivity$6 extends ErrorListener {
    final RegisterUserSetPasswordActivity activity;

    RegisterUserSetPasswordActivity$6(RegisterUserSetPasswordActivity registerActivity) {
        super();
        activity = registerActivity;
    }

    @Override
    public void onErrorResponse(NetError error) {
        activity.loadingDialog.dismissWaitingDialog();
        ToastUtils.showToast(activity, error.getErrorCode().getErrorInfo(), false);
    }
}
