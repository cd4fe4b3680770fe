/*
 * Runs the change-password screen on top of BaseModifyActivity's phone, password, code and
 * old-password inputs. It sends two requests: one asks for an SMS code and one sets the password.
 * setupViews fills the phone from an intent extra or the saved preference, then picks the title
 * and successMessage from the extras. submit reads the fields and posts the double-hashed
 * passwords. The listeners close the waiting dialog and show a toast; on success the plain new
 * password goes back to the caller. successMessage is written by setupViews and read by
 * SetPasswordListener, so setupViews must run before a success arrives.
 */
package com.beltetix.math.activity.passport;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.R;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.common.net.model.v1.Sessionpasswordset;
import com.beltetix.math.common.net.model.v1.Sessionpasswordtoken;
import com.beltetix.math.utils.ToastUtils;

public class ModifyPasswordActivity extends BaseModifyActivity {
    /**
     * Written once in setupViews with the mode's title as the format argument, and shown by
     * SetPasswordListener; it stays empty if setupViews has not run.
     */
    String successMessage = "";

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        return intent;
    }

    /**
     * Pre-fills the phone and sets INPUT_SET_PASSWORD; only the extra's presence is checked later,
     * so its true value is never read.
     */
    public static Intent createForgetIntent(Context context, String phone) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra("INPUT_PHONE", phone);
        intent.putExtra("INPUT_SET_PASSWORD", true);
        return intent;
    }

    @Override protected void setupViews() {
        super.setupViews();
        // An intent phone wins over the saved one; the cursor is moved to the end so typing
        // continues after the number.
        if (getIntent().hasExtra("INPUT_PHONE")) {
            phoneInput.setText(getIntent().getStringExtra("INPUT_PHONE"));
            phoneInput.setSelection(phoneInput.length());
        }
        else if (!TextUtils.isEmpty(PreferenceUtils.getString(CommonPreference.KEY_PHONE_NUMBER))) {
            phoneInput.setText(PreferenceUtils.getString(CommonPreference.KEY_PHONE_NUMBER));
            phoneInput.setSelection(phoneInput.length());
        }
        // INPUT_SET_PASSWORD is checked first, so it decides the mode when both extras are
        // present. createForgetIntent sets it; createIntent sets neither.
        if (getIntent().hasExtra("INPUT_SET_PASSWORD")) {
            setTitleText(R.string.passport_set_password);
            successMessage = getString(R.string.modify_password_success,
                    getString(R.string.passport_set_password));
        } else if (getIntent().hasExtra("OLD_PASSWORD")) {
            // The caller already supplies the old password in OLD_PASSWORD, so its field is hidden
            // and submit reads the extra instead.
            hideOldPasswordInput();
            setTitleText(R.string.user_change_password);
            successMessage = getString(R.string.modify_password_success,
                    getString(R.string.user_change_password));
        } else {
            setTitleText(R.string.passport_modify_password);
            successMessage = getString(R.string.modify_password_success,
                    getString(R.string.passport_modify_password));
        }
    }

    private void hideOldPasswordInput() {
        oldPasswordLayout.setVisibility(View.GONE);
    }

    @Override public void submit() {
        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();
        String verifyCode = verifyCodeInput.getText().toString();
        // Without the OLD_PASSWORD extra the typed old password is sent; an empty one is sent as
        // an empty string rather than hashed.
        String oldPassword = getIntent().hasExtra("OLD_PASSWORD")
                ? getIntent().getStringExtra("OLD_PASSWORD") : oldPasswordInput.getText().toString();

        submitPasswordChange(phone, password, verifyCode, oldPassword);
    }

    private void submitPasswordChange(String phone, String password, String verifyCode, String oldPassword) {
        // Only the raw new password's length is checked, before hashing: "12345" (5 chars) shows
        // the toast and sends nothing. Phone and code are not checked here.
        if (password.length() < 6) {
            ToastUtils.showToast(this, R.string.pass_too_short_tip,
                    false);
            return;
        }

        // Both passwords are hashed twice before they leave the device; the trailing 0, 1 differ
        // from the 1, 1 that RegisterUserSetPasswordActivity sends.
        Sessionpasswordset.Input input = Sessionpasswordset.Input
                .buildInput(phone,
                        StringUtils.hash(StringUtils.hash(password)),
                        verifyCode,
                        TextUtils.isEmpty(oldPassword) ? "" : StringUtils.hash(StringUtils.hash(oldPassword)),
                        0, 1);

        // Closed by whichever listener answers.
        dialogHelper.showWaiting(this, "请稍候...");
        Net.post(this, input, new SetPasswordListener(this, password), new RequestErrorListener(this));

    }

    /**
     * No waiting dialog is opened here; success only shows a toast and failure goes through the
     * shared RequestErrorListener.
     */
    @Override public void sendVerifyCode() {
        Net.post(this, Sessionpasswordtoken.Input.buildInput(phoneInput.getText().toString(), 1),
                new SendCodeListener(this), new RequestErrorListener(this));
    }

    /**
     * Keeps the plain password from submit so it can be returned in the result intent after the
     * server accepts the hashed one.
     */
    static class SetPasswordListener extends ResponseListener {
        final ModifyPasswordActivity activity;
        final String newPassword;

        SetPasswordListener(ModifyPasswordActivity modifyPasswordActivity, String password) {
            super();
            activity = modifyPasswordActivity;
            newPassword = password;
        }

        @Override
        public void onResponse(Object response) {
            // The listener is untyped, so the response is cast here; a response of another type
            // would throw ClassCastException.
            handleSetPasswordSuccess((Sessionpasswordset) response);
        }

        public void handleSetPasswordSuccess(Sessionpasswordset response) {
            activity.dialogHelper.dismissWaitingDialog();
            ToastUtils.showToast(activity, activity.successMessage, false);
            Intent intent = new Intent();
            intent.putExtra("OUTPUT_PASSWORD", newPassword);
            // The caller receives the plain new password as OUTPUT_PASSWORD.
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Failure path of both requests. It closes the waiting dialog and shows the message of the
     * error code.
     */
    static class RequestErrorListener extends ErrorListener {
        final ModifyPasswordActivity activity;

        RequestErrorListener(ModifyPasswordActivity modifyPasswordActivity) {
            super();
            activity = modifyPasswordActivity;
        }

        @Override
        public void onErrorResponse(NetError error) {
            activity.dialogHelper.dismissWaitingDialog();
            ToastUtils.showToast(activity, error.getErrorCode().getErrorInfo(), false);
        }
    }

    /**
     * Success of sendVerifyCode; the response's content is not read, only a toast is shown.
     */
    static class SendCodeListener extends ResponseListener {
        final ModifyPasswordActivity activity;

        SendCodeListener(ModifyPasswordActivity modifyPasswordActivity) {
            super();
            activity = modifyPasswordActivity;
        }

        @Override
        public void onResponse(Object response) {
            handleSendCodeSuccess((Sessionpasswordtoken) response);
        }

        public void handleSendCodeSuccess(Sessionpasswordtoken response) {
            ToastUtils.showToast(activity, R.string.passport_send_verify_code_success, false);
        }
    }
}
