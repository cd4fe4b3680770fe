/*
 * Supplies the network layer with the API host, per-request session cookies, response decoding and
 * error handling, and writes session and tips cookies into the WebView cookie store. Request paths
 * read the session id from the passport manager and attach it either as a cookie plus a query
 * parameter or as a cookie alone, chosen by the input object or the response type. Every decoded
 * response passes through the shared response decryptor. Anti-spam errors reset the anti-spam
 * state and clear the decryptor key. syncWebCookies mirrors the current login and tips state into
 * cookies for four fixed domains.
 */
package com.beltetix.math.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.baidu.homework.base.BaseNetConfig;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.core.AntiSpam;
import com.baidu.homework.common.net.core.NetCallback;
import com.baidu.homework.common.net.core.NetTips;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.util.CookieList;
import com.baidu.homework.common.util.UrlEncoder;
import com.baidu.homework.common.net.NetError;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import com.beltetix.math.user.UserManager;
import com.beltetix.math.utils.ResponseDecryptor;
import com.beltetix.math.utils.photo.SystemCameraActivity;
import com.beltetix.math.utils.photo.PhotoSourceType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WebCookieConfig extends BaseNetConfig
{
    @Override
    public String getHostUrl()
    {
        // The host is read from UrlManager on each call rather than cached here.
        return UrlManager.getServerHost();
    }

    @Override
    public String getWebHost()
    {
        return "www.app-three.example";
    }

    @Override
    public boolean openCamera(HybridWebView webView, String param)
    {
        // The photo result comes back to the activity hosting the WebView under
        // REQUEST_CODE_PHOTO; the cast needs the WebView's context to be an Activity, or a
        // ClassCastException is thrown.
        Intent intent = SystemCameraActivity.createIntent(webView.getContext(), PhotoSourceType.WEBVIEW);
        ((Activity) webView.getContext()).startActivityForResult(intent, HybridWebView.REQUEST_CODE_PHOTO);
        return true;
    }

    @Override
    public void addRequestCookies(InputBase input, ArrayList<String> cookies, StringBuilder query)
    {
        // The session id is attached to the user-info input even when nobody is logged in, and to
        // any other input only while a user is logged in.
        if ((input instanceof UserInfo.Input) || (UserManager.getInstance().isLoggedIn()))
        {
            String sessionId = com.beltetix.math.activity.passport.PassportManager.getInstance().getSessionId();
            // A null or empty session id adds nothing, so both the cookie list and the query stay
            // unchanged.
            if (!TextUtils.isEmpty(sessionId))
            {
                // The cookie carries the session id unencoded, while the copy appended to the
                // query string goes through UrlEncoder.
                cookies.add("ZYBUSS=" + sessionId);
                query.append("&ZYBUSS=").append(UrlEncoder.encode(sessionId));
            }
        }
    }

    @Override
    public void onRequestStat(String url, int code, long start, long duration) {}

    @Override
    public void addCookiesForType(Type type, List<String> cookies)
    {
        // Same rule as addRequestCookies but keyed by response type: a UserInfo response gets the
        // cookie whenever a session id exists, other types only while logged in.
        if ((type == UserInfo.class) || (UserManager.getInstance().isLoggedIn()))
        {
            String sessionId = com.beltetix.math.activity.passport.PassportManager.getInstance().getSessionId();
            if (!TextUtils.isEmpty(sessionId))
            {
                // Unlike addRequestCookies, the cookie value here is URL-encoded.
                cookies.add("ZYBUSS=" + UrlEncoder.encode(sessionId));
            }
        }
    }

    @Override
    public <T> T filterResponse(T response, boolean fromCache)
    {
        // Cached and fresh responses alike are returned unchanged.
        return response;
    }

    @Override
    public <T> T decodeResponse(T response)
    {
        // Whatever the decryptor returns is what callers receive.
        return ResponseDecryptor.getInstance().decrypt(response);
    }

    @Override
    public void onPrepareRequest(InputBase input, NetCallback<?> callback) {}

    @Override
    public void onRequestError(NetError error, ErrorCode errorCode)
    {
        if (errorCode == ErrorCode.ANTISPAM_ERROR)
        {
            try
            {
                // Anti-spam state and the decryptor key are cleared together.
                AntiSpam.reset();
                ResponseDecryptor.getInstance().clearKey();
            }
            catch (NoClassDefFoundError e)
            {
                // anti-spam classes may be missing; nothing to reset then
            }
        }
        else if (errorCode == ErrorCode.LOGIN_REQUIRED)
        {
            // Login-required errors hand the raw response and the error text to UserManager's
            // expiry handling, with both trailing flags set to true.
            UserManager.getInstance().handleLoginExpired(error.getResponse(), errorCode.getErrorInfo(), true, true);
        }
    }

    @Override
    public void syncWebCookies(String url)
    {
        // The cookie has the form "ZYBUSS=<id>;path=/;"; while logged out an expiry attribute is
        // appended, and each setCookie call below adds its own domain attribute.
        StringBuilder sessionCookieBuilder = new StringBuilder();
        sessionCookieBuilder.append("ZYBUSS=").append(com.beltetix.math.activity.passport.PassportManager.getInstance().getSessionId());
        sessionCookieBuilder.append(";path=/;");
        // a past expiry date removes the cookie when nobody is logged in
        if (!UserManager.getInstance().isLoggedIn())
            sessionCookieBuilder.append("expires=Thu, 01-Jan-1970 00:00:10 GMT;");
        String sessionCookie = sessionCookieBuilder.toString();
        // Each cookie group sits in its own try block, so a NullPointerException in one group does
        // not stop the later groups from being written.
        try
        {
            CookieManager.getInstance().setCookie(url, sessionCookie + "domain=app-one.example;");
            CookieManager.getInstance().setCookie(url, sessionCookie + "domain=app-two.example;");
            CookieManager.getInstance().setCookie(url, sessionCookie + "domain=app-three.example;");
            CookieManager.getInstance().setCookie(url, sessionCookie + "domain=app-four.example;");
        }
        catch (NullPointerException e)
        {
        }
        // The tips cookie has value 1 while NetTips is enabled and is expired otherwise.
        String tipsCookie = "__tips__=1;path=/;";
        if (!NetTips.isEnabled())
            tipsCookie = tipsCookie + "expires=Thu, 01-Jan-1970 00:00:10 GMT;";
        try
        {
            CookieManager.getInstance().setCookie(url, tipsCookie + "domain=app-one.example;");
            CookieManager.getInstance().setCookie(url, tipsCookie + "domain=app-four.example;");
            CookieManager.getInstance().setCookie(url, tipsCookie + "domain=app-two.example;");
            CookieManager.getInstance().setCookie(url, tipsCookie + "domain=app-three.example;");
        }
        catch (NullPointerException e)
        {
        }
        try
        {
            // Every entry of CookieList.COOKIES is written with path "/" to each of the four
            // domains.
            for (String cookie : CookieList.COOKIES)
            {
                CookieManager.getInstance().setCookie(url, String.format("%s;path=/;domain=app-one.example;", cookie));
                CookieManager.getInstance().setCookie(url, String.format("%s;path=/;domain=app-four.example;", cookie));
                CookieManager.getInstance().setCookie(url, String.format("%s;path=/;domain=app-two.example;", cookie));
                CookieManager.getInstance().setCookie(url, String.format("%s;path=/;domain=app-three.example;", cookie));
            }
        }
        catch (NullPointerException e)
        {
        }
    }

    @Override
    public void onDownloadStart(HybridWebView webView, String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {}
}
