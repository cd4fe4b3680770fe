package com.beltetix.math.activity.passport;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetError;
import com.beltetix.math.utils.ToastUtils;

/**
 * Failure path of the set-password request. It closes the waiting dialog and shows the message of
 * the error code.
 */
class ModifyPasswordActivity$2 extends ErrorListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordActivity$2(ModifyPasswordActivity modifyPasswordActivity) {
        super();
        activity = modifyPasswordActivity;
    }

    @Override
    public void onErrorResponse(NetError error) {
        activity.dialogHelper.dismissWaitingDialog();
        ToastUtils.showToast(activity, error.getErrorCode().getErrorInfo(), false);
    }
}
