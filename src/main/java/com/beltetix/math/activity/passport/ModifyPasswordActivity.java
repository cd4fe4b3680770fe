package com.beltetix.math.activity.passport;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.R;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.common.net.model.v1.Sessionpasswordset$Input;
import com.beltetix.math.common.net.model.v1.Sessionpasswordtoken$Input;
import com.beltetix.math.utils.ToastUtils;

/**
 * Password screen with three modes picked from intent extras in setupViews. The success toast
 * reuses the title text of the chosen mode.
 */
public class ModifyPasswordActivity extends BaseModifyActivity {
    String successMessage = "";

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        return intent;
    }

    public static Intent createForgetIntent(Context context, String phone) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra("INPUT_PHONE", phone);
        return intent;
    }

    @Override protected void setupViews() {
        super.setupViews();
        // An INPUT_PHONE extra wins over the saved phone number. The cursor is moved to the end in
        // both cases.
        if (getIntent().hasExtra("INPUT_PHONE")) {
            phoneInput.setText(getIntent().getStringExtra("INPUT_PHONE"));
            phoneInput.setSelection(phoneInput.length());
        }
        else if (!TextUtils.isEmpty(PreferenceUtils.getString(CommonPreference.KEY_PHONE_NUMBER))) {
            phoneInput.setText(PreferenceUtils.getString(CommonPreference.KEY_PHONE_NUMBER));
            phoneInput.setSelection(phoneInput.length());
        }
        // INPUT_SET_PASSWORD is checked first, so it decides the mode when both extras are
        // present. Neither factory above sets either extra.
        if (getIntent().hasExtra("INPUT_SET_PASSWORD")) {
            setTitleText(R.string.passport_set_password);
            successMessage = getString(R.string.modify_password_success,
                    getString(R.string.passport_set_password));
        } else if (getIntent().hasExtra("OLD_PASSWORD")) {
            // In this mode the old password comes from the OLD_PASSWORD extra, so its input is
            // hidden.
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
        // This is null when OLD_PASSWORD is absent, and it is then sent as an empty string rather
        // than hashed.
        String oldPassword = getIntent().getStringExtra("OLD_PASSWORD");

        submitPasswordChange(phone, password, verifyCode, oldPassword);
    }

    private void submitPasswordChange(String phone, String password, String verifyCode, String oldPassword) {
        // Only the length is checked here, with a minimum of 6 characters.
        if (password.length() < 6) {
            ToastUtils.showToast(this, R.string.pass_too_short_tip,
                    false);
            return;
        }

        // Both passwords are hashed twice, as in RegisterUserSetPasswordActivity. An empty old
        // password is sent as "".
        Sessionpasswordset$Input input = Sessionpasswordset$Input
                .buildInput(phone,
                        StringUtils.hash(StringUtils.hash(password)),
                        verifyCode,
                        TextUtils.isEmpty(oldPassword) ? "" : StringUtils.hash(StringUtils.hash(oldPassword)),
                        0, 1);

        dialogHelper.showWaiting(this, "请稍候...");
        Net.post(this, input, new ModifyPasswordActivity$1(this, password), new ModifyPasswordActivity$2(this));

    }

    @Override public void sendVerifyCode() {
        Net.post(this, Sessionpasswordtoken$Input.buildInput(phoneInput.getText().toString(), 1),
                new ModifyPasswordActivity$3(this), new ModifyPasswordActivity$4(this));
    }
}
