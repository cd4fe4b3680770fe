package com.beltetix.math.activity.passport;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.beltetix.math.R;

/**
 * Watches the password field to toggle the complete button. Length is not checked here, because
 * validatePasswords checks it on submit.
 */
class RegisterUserSetPasswordActivity$2 implements TextWatcher {
    final RegisterUserSetPasswordActivity activity;

    RegisterUserSetPasswordActivity$2(RegisterUserSetPasswordActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(activity.confirmPasswordInput.getText()) && !TextUtils.isEmpty(activity.passwordInput.getText())) {
            activity.completeButton.setEnabled(true);
        }
        else if ((activity.confirmPasswordInput.getText().length() > 0) && (activity.confirmPasswordInput.getText().length() < 6) && (TextUtils.isEmpty(activity.passwordInput.getText()))) {
            // This branch runs when the password is empty and the confirm field holds 1 to 5
            // characters. The button state is left unchanged.
            activity.passwordHintView.setText(activity.getString(R.string.set_password_password_error_hint));
            activity.passwordHintView.setVisibility(View.VISIBLE);
        }
        else {
            // Every other case with an empty field hides the hint and disables the button. The
            // enabling branch above leaves the hint untouched.
            activity.passwordHintView.setVisibility(View.GONE);
            activity.completeButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {}
}
