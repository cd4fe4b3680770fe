package com.beltetix.math.activity.passport;

import android.text.TextUtils;
import android.view.View;

import com.beltetix.math.R;

/**
 * Checks the password field when it loses focus.
 */
class RegisterUserSetPasswordActivity$1 implements View.OnFocusChangeListener {
    final RegisterUserSetPasswordActivity activity;

    RegisterUserSetPasswordActivity$1(RegisterUserSetPasswordActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            return;
        }

        // An empty field leaves the hint as it is. A field with 1 to 5 characters shows the hint,
        // and one with 6 or more hides it.
        if (TextUtils.isEmpty(activity.passwordInput.getText())) {
            return;
        }
        if (activity.passwordInput.getText().length() < 6) {
            activity.passwordHintView.setText(activity.getString(R.string.set_password_password_error_hint));
            activity.passwordHintView.setVisibility(View.VISIBLE);
        }
        else {
            activity.passwordHintView.setVisibility(View.GONE);
        }
    }
}
