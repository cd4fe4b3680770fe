package com.beltetix.math.activity.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.a.a.t;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.ui.dialog.DialogHelper;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.common.net.model.v1.Sessionpasswordset$Input;
import com.beltetix.math.utils.ToastUtils;

/**
 * Sets the password once the phone number is verified. The back key and the title back button are
 * both disabled.
 */
public class RegisterUserSetPasswordActivity extends TitleActivity implements View.OnClickListener {
    TextView passwordHintView;
    EditText passwordInput;
    EditText confirmPasswordInput;
    Button completeButton;
    int modifyType;

    private String verifyCode;
    private String phoneNumber;
    private TextView hintContentView;
    private t setPasswordRequest;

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
        readIntentExtras();
        setBackButtonEnabled(false);
        initViews();
        updateHintContent();
        bindListeners();
    }

    private void readIntentExtras() {
        verifyCode = getIntent().getStringExtra("INPUT_VERIFY_CODE");
        phoneNumber = getIntent().getStringExtra("INPUT_PHONE_NUMBER");
        // This defaults to 1 when the extra is missing. A value of 1 selects the register hint and
        // any other value selects the login hint.
        modifyType = getIntent().getIntExtra("INPUT_MODIFY_PASSWORD_TYPE", 1);
    }

    private void initViews() {
        TextView skipView = (TextView) findViewById(R.id.tv_right_skip);
        skipView.setAlpha(0.3f);

        passwordHintView = (TextView) findViewById(R.id.tv_password_hint);
        passwordInput = (EditText) findViewById(R.id.et_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_password_again);
        completeButton = (Button) findViewById(R.id.btn_complete);
        hintContentView = (TextView) findViewById(R.id.tv_hint_content);
        skipView.setOnClickListener(this);
        // The button stays disabled until both fields have text, and the text watchers are what
        // enable it.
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
        passwordInput.setOnFocusChangeListener(new RegisterUserSetPasswordActivity$1(this));
        passwordInput.addTextChangedListener(new RegisterUserSetPasswordActivity$2(this));
        confirmPasswordInput.setOnFocusChangeListener(new RegisterUserSetPasswordActivity$3(this));
        confirmPasswordInput.addTextChangedListener(new RegisterUserSetPasswordActivity$4(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_skip:
                StatisticsLogger.log("REGISTER_SKIP_BUTTON_CLICK");
                // Skip is logged for every type but only closes the screen for types 1 and 3.
                // Other types stay here.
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
        // Nothing is sent unless validatePasswords passes, and that method also shows the reason
        // for a failure.
        if (validatePasswords()) {
            // show waiting
            loadingDialog.showWaitingCancelable(this, "正在设置...", true);

            // execute
            if (setPasswordRequest != null) {
                // The earlier request is handled before its handle is replaced below, so only the
                // newest one stays stored.
                setPasswordRequest.d();
            }
            // The password is hashed twice, as in ModifyPasswordActivity. The old password is
            // always "" on this path, and the fifth argument is 1 where that class passes 0.
            String password = StringUtils.hash(StringUtils.hash(passwordInput.getText().toString()));
            setPasswordRequest = Net.post(this, Sessionpasswordset$Input.buildInput(phoneNumber,
                            password, verifyCode, "", 1, 1),
                    new RegisterUserSetPasswordActivity$5(this),
                    new RegisterUserSetPasswordActivity$6(this));
        }
    }

    private boolean validatePasswords() {
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        boolean result = true;

        // Only the first failure is reported, with length checked before match. A short pair that
        // also differs therefore shows only the length hint.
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
            // The hint is hidden only when both checks pass.
            passwordHintView.setVisibility(View.GONE);
        }

        return result;
    }

    /**
     * Back presses are ignored, matching setBackButtonEnabled(false) in onCreate.
     */
    @Override public void onBackPressed() {
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
