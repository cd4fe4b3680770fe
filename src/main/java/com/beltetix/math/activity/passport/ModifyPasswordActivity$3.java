package com.beltetix.math.activity.passport;

import com.baidu.homework.common.net.ResponseListener;
import com.beltetix.math.R;
import com.beltetix.math.common.net.model.v1.Sessionpasswordtoken;
import com.beltetix.math.utils.ToastUtils;

/**
 * Success handler for sendVerifyCode. The response body is unused, and no waiting dialog was shown
 * for this request, so only a toast follows.
 */
class ModifyPasswordActivity$3 extends ResponseListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordActivity$3(ModifyPasswordActivity modifyPasswordActivity) {
        super();
        activity = modifyPasswordActivity;
    }

    @Override
    public void onResponse(Object o) {
        handleSendCodeSuccess((Sessionpasswordtoken) o);
    }

    public void handleSendCodeSuccess(Sessionpasswordtoken response) {
        ToastUtils.showToast(activity, R.string.passport_send_verify_code_success, false);
    }
}
