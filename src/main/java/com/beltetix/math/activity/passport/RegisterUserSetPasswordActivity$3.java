package com.beltetix.math.activity.passport;

import android.text.TextUtils;
import android.view.View;

import com.beltetix.math.R;

/**
 * Same check as RegisterUserSetPasswordActivity$1, applied to the confirm field. Both write to one
 * shared hint view, so the latest focus loss decides what it shows.
 */
class RegisterUserSetPasswordActivity$3 implements View.OnFocusChangeListener {
    final RegisterUserSetPasswordActivity activity;

    RegisterUserSetPasswordActivity$3(RegisterUserSetPasswordActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            return;
        }

        if (TextUtils.isEmpty(activity.confirmPasswordInput.getText())) {
            return;
        }
        if (activity.confirmPasswordInput.getText().length() < 6) {
            activity.passwordHintView.setText(activity.getString(R.string.set_password_password_error_hint));
            activity.passwordHintView.setVisibility(View.VISIBLE);
        }
        else {
            activity.passwordHintView.setVisibility(View.GONE);
        }
    }
}
