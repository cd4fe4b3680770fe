package com.beltetix.math.activity.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.ui.dialog.DialogHelper;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.R;
import com.beltetix.math.activity.base.BaseActivity;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.user.UserManager;
import com.beltetix.math.utils.ToastUtils;

/**
 * Host of the login steps: the phone (UserLoginFragment), then the SMS code or the password. It
 * finishes with RESULT_OK once the user is logged in.
 */
public class LoginActivity extends BaseActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_login);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_content, UserLoginFragment.newInstance()).commit();
        }
    }

    void showStep(Fragment step) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_content, step).addToBackStack(null).commit();
    }

    /** Keeps the session and the phone, which the phone step and the password screen prefill. */
    void onLoggedIn(String phone, String sessionId, UserInfo.User user) {
        UserManager.getInstance().login(sessionId, user);
        PreferenceUtils.setString(CommonPreference.KEY_PHONE_NUMBER, phone);
        setResult(RESULT_OK);
        finish();
    }

    /** Failure of a request: closes the waiting dialog and shows the error code's message. */
    public static class ErrorToastListener extends ErrorListener {
        final Context context;
        final DialogHelper loadingDialog;

        public ErrorToastListener(Context context, DialogHelper dialogHelper) {
            this.context = context;
            loadingDialog = dialogHelper;
        }

        @Override
        public void onErrorResponse(NetError error) {
            loadingDialog.dismissWaitingDialog();
            ToastUtils.showToast(context, error.getErrorCode().getErrorInfo(), false);
        }
    }
}
