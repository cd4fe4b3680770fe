package com.beltetix.math.activity.passport;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.homework.common.ui.dialog.DialogHelper;
import com.beltetix.math.R;
import com.beltetix.math.activity.base.TitleActivity;

/**
 * Base of the password screen: phone, SMS code with its send button, old and new password, and
 * the submit button. The subclass picks its mode in setupViews and sends the requests.
 */
public abstract class BaseModifyActivity extends TitleActivity {
    EditText phoneInput;
    EditText verifyCodeInput;
    View oldPasswordLayout;
    EditText oldPasswordInput;
    EditText passwordInput;
    DialogHelper dialogHelper = new DialogHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_modify_password);
        setupViews();
    }

    protected void setupViews() {
        phoneInput = (EditText) findViewById(R.id.pmp_phone);
        verifyCodeInput = (EditText) findViewById(R.id.pmp_code);
        oldPasswordLayout = findViewById(R.id.pmp_old_password_layout);
        oldPasswordInput = (EditText) findViewById(R.id.pmp_old_password);
        passwordInput = (EditText) findViewById(R.id.pmp_password);
        findViewById(R.id.pmp_send_code).setOnClickListener(v -> sendVerifyCode());
        findViewById(R.id.pmp_submit).setOnClickListener(v -> submit());
    }

    public abstract void submit();

    public abstract void sendVerifyCode();
}
