package com.beltetix.math.activity.passport;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.beltetix.math.R;

/**
 * Mirror of RegisterUserSetPasswordActivity$2 with the two fields swapped. Both watchers must keep
 * the same rule, or the button state would depend on which field was edited last.
 */
class RegisterUserSetPasswordActivity$4 implements TextWatcher {
    final RegisterUserSetPasswordActivity activity;

    RegisterUserSetPasswordActivity$4(RegisterUserSetPasswordActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(activity.passwordInput.getText()) && !TextUtils.isEmpty(activity.confirmPasswordInput.getText())) {
            activity.completeButton.setEnabled(true);
        }
        else if ((activity.passwordInput.getText().length() > 0) && (activity.passwordInput.getText().length() < 6) && (TextUtils.isEmpty(activity.confirmPasswordInput.getText()))) {
            // This branch runs when the password has 1 to 5 characters and the confirm field is
            // empty. The button state is left unchanged.
            activity.passwordHintView.setText(activity.getString(R.string.set_password_password_error_hint));
            activity.passwordHintView.setVisibility(View.VISIBLE);
        }
        else {
            activity.passwordHintView.setVisibility(View.GONE);
            activity.completeButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {}
}
