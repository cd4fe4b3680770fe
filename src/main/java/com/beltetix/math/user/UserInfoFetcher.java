package com.beltetix.math.user;

import android.content.Context;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.ResponseListener;
import com.beltetix.math.common.net.model.v1.UserInfo;

/**
 * Fetches the logged-in user's details (/maths/user/userinfo) into UserManager, then calls the
 * listener.
 */
public class UserInfoFetcher {
    public static void fetch(Context context, final ResponseListener<UserInfo> listener, ErrorListener errorListener) {
        Net.post(context, UserInfo.Input.buildInput(), new ResponseListener<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                if (UserManager.getInstance().isLoggedIn()) {
                    UserManager.getInstance().setUserInfo(response.user);
                }
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        }, errorListener);
    }
}
