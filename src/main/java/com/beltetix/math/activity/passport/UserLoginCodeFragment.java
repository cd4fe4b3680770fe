/*
 * Shows the phone from its arguments, listens for an incoming SMS code through SmsCodeWatcher, and
 * posts the phone and code as a SessionTokenLogin request. A received code is written into the
 * field and submitted at once, taking the same path as the login button. On success it opens the
 * set-password screen with the code, phone and modifyType, then hands the session to
 * LoginActivity, which finishes. Failures go to ErrorToastListener.
 */
package com.beltetix.math.activity.passport;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.ui.dialog.DialogHelper;
import com.beltetix.math.R;
import com.beltetix.math.common.net.model.v1.SessionTokenLogin;
import com.beltetix.math.utils.SmsCodeListener;
import com.beltetix.math.utils.SmsCodeWatcher;

/**
 * SMS code step of login. The code is typed, or taken from the incoming SMS, which logs in at
 * once. An account without password goes on to set one.
 */
public class UserLoginCodeFragment extends PassportBaseFragment implements SmsCodeListener {
    EditText codeInput;
    String phone;
    int modifyType;
    SmsCodeWatcher smsCodeWatcher;
    DialogHelper loadingDialog = new DialogHelper();

    /**
     * The argument keys here must match the ones bindViews reads back.
     */
    static UserLoginCodeFragment newInstance(String phone, int modifyType) {
        UserLoginCodeFragment fragment = new UserLoginCodeFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putInt("modifyType", modifyType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.passport_fragment_code;
    }

    @Override
    protected void bindViews() {
        phone = getArguments().getString("phone");
        modifyType = getArguments().getInt("modifyType");
        backView.setOnClickListener(v -> getActivity().onBackPressed());
        ((TextView) findView(R.id.pfc_phone)).setText(phone);
        codeInput = (EditText) findView(R.id.pfc_input);
        findView(R.id.pfc_login).setOnClickListener(v -> login());
        smsCodeWatcher = new SmsCodeWatcher(context);
        smsCodeWatcher.addListener(this);
        // Observing starts with each new view and is stopped in onDestroyView.
        smsCodeWatcher.startObserving();
    }

    @Override
    public void onSmsCode(String code, long receivedTime) {
        codeInput.setText(code);
        login();
    }

    void login() {
        // The code is kept final so the response callback can pass the same code to the
        // set-password screen.
        final String code = codeInput.getText().toString();
        loadingDialog.showWaiting(getActivity(), "正在登录...");
        Net.post(getActivity(), SessionTokenLogin.Input.buildInput(phone, code, 1, ""), new ResponseListener<SessionTokenLogin>() {
            @Override
            public void onResponse(SessionTokenLogin response) {
                loadingDialog.dismissWaitingDialog();
                // This is started before onLoggedIn, which finishes the hosting activity. The cast
                // requires this fragment to live in LoginActivity.
                startActivity(RegisterUserSetPasswordActivity.createIntent(getActivity(), code, phone, modifyType));
                ((LoginActivity) getActivity()).onLoggedIn(phone, response.zybuss, response.user);
            }
        }, new LoginActivity.ErrorToastListener(context, loadingDialog));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops SMS callbacks that would otherwise write into a destroyed view.
        smsCodeWatcher.stopObserving();
    }
}
