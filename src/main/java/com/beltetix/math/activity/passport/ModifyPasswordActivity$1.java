package com.beltetix.math.activity.passport;

import android.content.Intent;

import com.baidu.homework.common.net.ResponseListener;
import com.beltetix.math.common.net.model.v1.Sessionpasswordset;
import com.beltetix.math.utils.ToastUtils;

/**
 * Success handler for submitPasswordChange. It keeps the typed password, before hashing, so it can
 * return it.
 */
class ModifyPasswordActivity$1 extends ResponseListener {
    final ModifyPasswordActivity activity;
    final String newPassword;

    ModifyPasswordActivity$1(ModifyPasswordActivity modifyPasswordActivity, String password) {
        super();
        activity = modifyPasswordActivity;
        newPassword = password;
    }

    @Override
    public void onResponse(Object o) {
        handleSetPasswordSuccess((Sessionpasswordset) o);
    }

    public void handleSetPasswordSuccess(Sessionpasswordset response) {
        activity.dialogHelper.dismissWaitingDialog();
        ToastUtils.showToast(activity, activity.successMessage, false);
        Intent intent = new Intent();
        intent.putExtra("OUTPUT_PASSWORD", newPassword);
        // -1 is Activity.RESULT_OK. The caller receives the plain new password as OUTPUT_PASSWORD.
        activity.setResult(-1, intent);
        activity.finish();
    }
}
