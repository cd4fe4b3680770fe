package com.beltetix.math.user;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.homework.base.BaseNetConfig;
import com.baidu.homework.base.WebCookies;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.activity.passport.LoginActivity;
import com.beltetix.math.activity.passport.PassportManager;
import com.beltetix.math.base.BaseApplication;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.common.net.model.v1.UserInfo;

/**
 * The signed-in user: logged in while a session id is stored (PassportManager); the user's
 * details are stored with it (KEY_USER_INFO).
 */
public class UserManager {
    public static final int REQUEST_CODE_LOGIN = 1000;
    private static final UserManager instance = new UserManager();
    private UserInfo.User user;

    public static UserManager getInstance() {
        return instance;
    }

    /** At start: takes up the stored session's user. */
    public void checkPassport(Context context) {
        user = isLoggedIn() ? PreferenceUtils.getObject(CommonPreference.KEY_USER_INFO, UserInfo.User.class) : null;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(PassportManager.getInstance().getSessionId());
    }

    public UserInfo.User getUserInfo() {
        return user;
    }

    public void setUserInfo(UserInfo.User user) {
        this.user = user;
        PreferenceUtils.setObject(CommonPreference.KEY_USER_INFO, user);
    }

    public void login(String sessionId, UserInfo.User user) {
        PassportManager.getInstance().setSessionId(sessionId);
        setUserInfo(user);
    }

    /** Forgets the session and the user; syncWebCookies also drops the session from the web pages. */
    public void logout(boolean syncWebCookies) {
        PassportManager.getInstance().setSessionId("");
        setUserInfo(null);
        BaseNetConfig config = WebCookies.getConfig();
        if (syncWebCookies && config != null) {
            config.syncWebCookies("http://" + config.getWebHost());
        }
    }

    /** The server answered LOGIN_REQUIRED: logs out, shows the message, and asks for login again. */
    public void handleLoginExpired(String response, String message, boolean showMessage, boolean startLogin) {
        logout(true);
        if (showMessage) {
            Toast.makeText(BaseApplication.getApp(), message, Toast.LENGTH_SHORT).show();
        }
        Activity activity = BaseApplication.getCurrentActivity();
        if (startLogin && activity != null && !activity.isFinishing()) {
            startLogin(activity);
        }
    }

    /** Starts LoginActivity for a result (REQUEST_CODE_LOGIN); it finishes with RESULT_OK once logged in. */
    public void startLogin(Activity activity) {
        activity.startActivityForResult(LoginActivity.createIntent(activity), REQUEST_CODE_LOGIN);
    }
}
