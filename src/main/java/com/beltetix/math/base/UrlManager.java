/*
 * Holds the active ServerEnv and builds hosts and absolute URLs from it. initServerUrls must run
 * at startup before ONLINE reflects the stored hosts, and setEnvironment clears the decryptor key
 * and logs the user out on every real switch.
 */
package com.beltetix.math.base;

import com.baidu.homework.base.WebCookies;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.user.UserManager;
import com.beltetix.math.utils.ResponseDecryptor;
import com.zybang.lib.LibPreference;

public class UrlManager {
    static ServerEnv environment;

    static {
        UrlManager.environment = ServerEnv.ONLINE;
    }

    public static String getServerHost() {
        String host = PreferenceUtils.getBoolean(LibPreference.HTTPS) ? (UrlManager.environment == ServerEnv.ONLINE ? UrlManager.environment.httpHost.replace("http://www.service.example", "https://www.service.example") : UrlManager.environment.httpHost.replace("http://", "https://")) : UrlManager.environment.httpHost;
        return host;
    }

    public static void initServerUrls() {
        if(UrlManager.environment == ServerEnv.ONLINE) {
            UrlManager.environment.httpHost = PreferenceUtils.getString(CommonPreference.HTTP_HOST);
            UrlManager.environment.socketHost = PreferenceUtils.getString(CommonPreference.SOCKET_HOST);
        }

        WebCookies.setConfig(new WebCookieConfig());
    }

    public static ServerEnv getEnvironment() {
        return UrlManager.environment;
    }

    public static void setEnvironment(ServerEnv env) {
        // Does nothing when env is already active, so repeating the call does not log the user
        // out.
        if(UrlManager.environment != env) {
            UrlManager.environment = env;
            ResponseDecryptor.getInstance().clearKey();
            UserManager.getInstance().logout(true);
        }
    }

    public static String toAbsoluteUrl(String url) {
        // Any url starting with "http", including https, is returned unchanged. Under ONLINE,
        // article paths containing "/homework/article/?qid=" turn their first "https" back into
        // "http".
        if(!url.startsWith("http")) {
            if(UrlManager.environment == ServerEnv.ONLINE) {
                url = UrlManager.getServerHost() + url;
                if(url.contains("/homework/article/?qid=")) {
                    url = url.replaceFirst("https", "http");
                }
            }
            else {
                url = UrlManager.environment.httpHost + url;
            }
        }

        return url;
    }
}
