/*
 * Shows the phone from its arguments, hashes the typed password and posts it with the phone as a
 * Sessionlogin request. Success hands the session id and user to LoginActivity.onLoggedIn; failure
 * goes to ErrorToastListener. The forgot link starts ModifyPasswordActivity for a result. A
 * RESULT_OK return fills the field with the OUTPUT_PASSWORD extra, so the next login tap hashes
 * that text like any typed password.
 */
package com.beltetix.math.activity.passport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.ui.dialog.DialogHelper;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.R;
import com.beltetix.math.common.net.model.v1.Sessionlogin;

/**
 * Password step of login, for a phone whose account has a password. "Forgot password" sets a new
 * one with an SMS code (ModifyPasswordActivity) and brings it back into the field.
 */
public class UserLoginPasswordFragment extends PassportBaseFragment {
    EditText passwordInput;
    String phone;
    DialogHelper loadingDialog = new DialogHelper();

    /**
     * The phone travels in the arguments so bindViews can read it again whenever the view is
     * rebuilt.
     */
    static UserLoginPasswordFragment newInstance(String phone) {
        UserLoginPasswordFragment fragment = new UserLoginPasswordFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.passport_fragment_password;
    }

    @Override
    protected void bindViews() {
        phone = getArguments().getString("phone");
        backView.setOnClickListener(v -> getActivity().onBackPressed());
        ((TextView) findView(R.id.pfp_phone)).setText(phone);
        passwordInput = (EditText) findView(R.id.pfp_input);
        findView(R.id.pfp_login).setOnClickListener(v -> login());
        findView(R.id.pfp_forget).setOnClickListener(
                v -> startActivityForResult(ModifyPasswordActivity.createForgetIntent(context, phone), 0));
    }

    void login() {
        // Hashed twice, as the password was sent when it was set.
        String password = StringUtils.hash(StringUtils.hash(passwordInput.getText().toString()));
        // The waiting dialog is closed on both outcomes: by the response callback here, or by
        // ErrorToastListener on failure.
        loadingDialog.showWaiting(getActivity(), "正在登录...");
        Net.post(getActivity(), Sessionlogin.Input.buildInput(phone, password), new ResponseListener<Sessionlogin>() {
            @Override
            public void onResponse(Sessionlogin response) {
                loadingDialog.dismissWaitingDialog();
                ((LoginActivity) getActivity()).onLoggedIn(phone, response.zybuss, response.user);
            }
        }, new LoginActivity.ErrorToastListener(context, loadingDialog));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; the forgot-password flow is the only one this fragment
        // starts for a result, with code 0.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A RESULT_OK without that extra leaves the field empty, because setText receives
            // null.
            passwordInput.setText(data.getStringExtra("OUTPUT_PASSWORD"));
        }
    }
}
