/*
 * Sets a first password, with a confirm field, for a phone already verified by code; phone, code
 * and mode arrive as extras. The mode picks the hint text and whether the skip view closes the
 * screen. Four field listeners share one hint view and the complete button: the watchers enable
 * the button and the focus listeners flag short input. A click runs validatePasswords and then
 * posts the double-hashed password. Only one request handle is kept; it is cancelled on resubmit
 * and in onDestroy. Back is disabled, so the screen closes only through skip or success.
 */
package com.beltetix.math.activity.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.ui.dialog.DialogHelper;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.common.net.model.v1.Sessionpasswordset;
import com.beltetix.math.utils.ToastUtils;

public class RegisterUserSetPasswordActivity extends TitleActivity implements View.OnClickListener {
    TextView passwordHintView;
    EditText passwordInput;
    EditText confirmPasswordInput;
    Button completeButton;
    /**
     * Defaults to 1 when the extra is missing. Type 1 selects the register hint and any other
     * value the login hint; skip closes the screen only for 1 and 3.
     */
    int modifyType;

    private String verifyCode;
    private String phoneNumber;
    private TextView hintContentView;
    /**
     * Handle of the latest set-password request; stays set after it completes.
     */
    private Request<?> setPasswordRequest;

    /**
     * Shared with SetPasswordListener and SetPasswordErrorListener, which close it.
     */
    DialogHelper loadingDialog = new DialogHelper();

    public static Intent createIntent(Context context, String verifyCode, String phoneNumber, int modifyType) {
        Intent intent = new Intent(context, RegisterUserSetPasswordActivity.class);
        intent.putExtra("INPUT_VERIFY_CODE", verifyCode);
        intent.putExtra("INPUT_PHONE_NUMBER", phoneNumber);
        intent.putExtra("INPUT_MODIFY_PASSWORD_TYPE", modifyType);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register_user_set_password);
        // Must run before updateHintContent, which reads modifyType; initViews must run before
        // updateHintContent and bindListeners, since both use the views it finds.
        readIntentExtras();
        // Together with the empty onBackPressed, this leaves skip or a successful submit as the
        // only ways out.
        setBackButtonEnabled(false);
        initViews();
        updateHintContent();
        bindListeners();
    }

    private void readIntentExtras() {
        verifyCode = getIntent().getStringExtra("INPUT_VERIFY_CODE");
        phoneNumber = getIntent().getStringExtra("INPUT_PHONE_NUMBER");
        modifyType = getIntent().getIntExtra("INPUT_MODIFY_PASSWORD_TYPE", 1);
    }

    private void initViews() {
        TextView skipView = (TextView) findViewById(R.id.tv_right_skip);
        // Drawn at 30% opacity but still clickable.
        skipView.setAlpha(0.3f);

        passwordHintView = (TextView) findViewById(R.id.tv_password_hint);
        passwordInput = (EditText) findViewById(R.id.et_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_password_again);
        completeButton = (Button) findViewById(R.id.btn_complete);
        hintContentView = (TextView) findViewById(R.id.tv_hint_content);
        skipView.setOnClickListener(this);
        // Starts disabled; the two watchers enable it once both fields hold text.
        completeButton.setEnabled(false);
        completeButton.setOnClickListener(this);
    }

    private void updateHintContent() {
        hintContentView.setText(
                modifyType == 1
                        ? getString(R.string.set_password_register_hint_content)
                        : getString(R.string.set_password_login_hint_content)
        );
    }

    private void bindListeners() {
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordInput.addTextChangedListener(new PasswordWatcher(this));
        confirmPasswordInput.setOnFocusChangeListener(new ConfirmFocusListener(this));
        confirmPasswordInput.addTextChangedListener(new ConfirmWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_skip:
                StatisticsLogger.log("REGISTER_SKIP_BUTTON_CLICK");
                // For types other than 1 and 3, skip only logs the event and the screen stays
                // open.
                switch (modifyType) {
                    case 1:
                    case 3:
                        finish();
                        return;
                }
                return;
            case R.id.btn_complete:
                submitPassword();
                return;
        }
    }

    private void submitPassword() {
        if (validatePasswords()) {
            // show waiting
            loadingDialog.showWaitingCancelable(this, "正在设置...", true);

            // execute
            if (setPasswordRequest != null) {
                // The earlier request is cancelled before its handle is replaced below, so only the
                // newest one stays stored.
                setPasswordRequest.cancel();
            }
            // Hashed twice, as in ModifyPasswordActivity; the old password is sent as an empty
            // string, and phone and code come from the extras.
            String password = StringUtils.hash(StringUtils.hash(passwordInput.getText().toString()));
            setPasswordRequest = Net.post(this, Sessionpasswordset.Input.buildInput(phoneNumber,
                            password, verifyCode, "", 1, 1),
                    new SetPasswordListener(this),
                    new SetPasswordErrorListener(this));
        }
    }

    /**
     * Length is tested before equality, so "abc"/"abd" reports the length hint, not the mismatch.
     * Only the first field's length is checked; the confirm field must equal it anyway. On a pass
     * the hint is hidden and true is returned.
     */
    private boolean validatePasswords() {
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        boolean result = true;

        if (password.length() < 6) {
            result = false;
            passwordHintView.setVisibility(View.VISIBLE);
            passwordHintView.setText(getString(R.string.set_password_password_error_hint));
            ToastUtils.showToast(this, getString(R.string.set_password_password_error_hint), false);
        } else if (!password.equals(confirmPassword)) {
            result = false;
            passwordHintView.setVisibility(View.VISIBLE);
            passwordHintView.setText("两次输入的密码不一致");
            ToastUtils.showToast(this, "两次输入的密码不一致", false);
        } else {
            passwordHintView.setVisibility(View.GONE);
        }

        return result;
    }

    /**
     * Empty on purpose to swallow the back key; see onCreate.
     */
    @Override public void onBackPressed() {
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // A request still pending is dropped with its listeners, which hold this screen.
        if (setPasswordRequest != null) {
            setPasswordRequest.cancel();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Acts only when the password field loses focus. An empty field leaves the hint as it was;
     * "abc" shows the length hint and "abcdef" hides it.
     */
    static class PasswordFocusListener implements View.OnFocusChangeListener {
        final RegisterUserSetPasswordActivity activity;

        PasswordFocusListener(RegisterUserSetPasswordActivity registerActivity) {
            activity = registerActivity;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(hasFocus) {
                return;
            }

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

    /**
     * Handles edits of the password field but reads both fields from the activity rather than the
     * changed text s.
     */
    static class PasswordWatcher implements TextWatcher {
        final RegisterUserSetPasswordActivity activity;

        PasswordWatcher(RegisterUserSetPasswordActivity registerActivity) {
            activity = registerActivity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields non-empty enables the button whatever their length; length and match are
            // checked on submit.
            if (!TextUtils.isEmpty(activity.confirmPasswordInput.getText()) && !TextUtils.isEmpty(activity.passwordInput.getText())) {
                activity.completeButton.setEnabled(true);
            }
            else if ((activity.confirmPasswordInput.getText().length() > 0) && (activity.confirmPasswordInput.getText().length() < 6) && (TextUtils.isEmpty(activity.passwordInput.getText()))) {
                activity.passwordHintView.setText(activity.getString(R.string.set_password_password_error_hint));
                activity.passwordHintView.setVisibility(View.VISIBLE);
            }
            else {
                // Any other case, for instance both fields empty, hides the hint and disables the
                // button.
                activity.passwordHintView.setVisibility(View.GONE);
                activity.completeButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    }

    /**
     * Same check as PasswordFocusListener, applied to the confirm field. Both write to one
     * shared hint view, so the latest focus loss decides what it shows.
     */
    static class ConfirmFocusListener implements View.OnFocusChangeListener {
        final RegisterUserSetPasswordActivity activity;

        ConfirmFocusListener(RegisterUserSetPasswordActivity registerActivity) {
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
            // Example: confirm "12345" shows the length hint on focus loss; "123456" hides it even
            // if the password field is still short.
            if (activity.confirmPasswordInput.getText().length() < 6) {
                activity.passwordHintView.setText(activity.getString(R.string.set_password_password_error_hint));
                activity.passwordHintView.setVisibility(View.VISIBLE);
            }
            else {
                activity.passwordHintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirror of PasswordWatcher with the two fields swapped. Both watchers must keep
     * the same rule, or the button state would depend on which field was edited last.
     */
    static class ConfirmWatcher implements TextWatcher {
        final RegisterUserSetPasswordActivity activity;

        ConfirmWatcher(RegisterUserSetPasswordActivity registerActivity) {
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

    /**
     * Success handler of submitPassword. It closes the waiting dialog and the screen, with
     * RESULT_OK.
     */
    static class SetPasswordListener extends ResponseListener<Sessionpasswordset> {
        final RegisterUserSetPasswordActivity activity;

        SetPasswordListener(RegisterUserSetPasswordActivity registerActivity) {
            activity = registerActivity;
        }

        @Override
        public void onResponse(Sessionpasswordset response) {
            activity.loadingDialog.dismissWaitingDialog();
            // Same message as ModifyPasswordActivity's set-password mode, built from the same two
            // string resources.
            ToastUtils.showToast(activity, activity.getString(R.string.modify_password_success,
                    activity.getString(R.string.passport_set_password)), false);
            // No data intent is attached, so the caller gets only RESULT_OK.
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }

    /**
     * Failure of submitPassword: closes the waiting dialog and shows the error text; the screen
     * stays open so the user can submit again.
     */
    static class SetPasswordErrorListener extends ErrorListener {
        final RegisterUserSetPasswordActivity activity;

        SetPasswordErrorListener(RegisterUserSetPasswordActivity registerActivity) {
            super();
            activity = registerActivity;
        }

        @Override
        public void onErrorResponse(NetError error) {
            activity.loadingDialog.dismissWaitingDialog();
            ToastUtils.showToast(activity, error.getErrorCode().getErrorInfo(), false);
        }
    }
}
