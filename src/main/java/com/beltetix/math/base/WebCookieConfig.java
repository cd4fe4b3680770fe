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

/**
 * Network and web-view settings for the app: hosts, session cookies, response decoding and
 * handling of request errors.
 */
public class WebCookieConfig extends BaseNetConfig
{
    @Override
    public String getHostUrl()
    {
        return UrlManager.getServerHost();
    }

    @Override
    public String getWebHost()
    {
        // Bare host name, with no scheme or path.
        return "www.app-three.example";
    }

    @Override
    public boolean openCamera(HybridWebView paramHybridWebView, String paramString)
    {
        // The hybrid view's context must be an Activity, or the cast below fails. The photo comes
        // back through onActivityResult under HybridWebView.REQUEST_CODE_PHOTO.
        Intent intent = SystemCameraActivity.createIntent(paramHybridWebView.getContext(), PhotoSourceType.WEBVIEW);
        ((Activity) paramHybridWebView.getContext()).startActivityForResult(intent, HybridWebView.REQUEST_CODE_PHOTO);
        return true;
    }

    @Override
    public void addRequestCookies(InputBase paramInputBase, ArrayList<String> paramArrayList, StringBuilder paramStringBuilder)
    {
        // The user info request carries the session even when nobody is logged in. Every other
        // request carries it only while logged in.
        if ((paramInputBase instanceof UserInfo.Input) || (UserManager.getInstance().isLoggedIn()))
        {
            String str = com.beltetix.math.activity.passport.PassportManager.getInstance().getSessionId();
            // A null or empty session id adds neither a cookie nor a parameter.
            if (!TextUtils.isEmpty(str))
            {
                // The cookie list gets the raw id, while the query string gets it URL-encoded.
                paramArrayList.add("ZYBUSS=" + str);
                paramStringBuilder.append("&ZYBUSS=").append(UrlEncoder.encode(str));
            }
        }
    }

    @Override
    public void onRequestStat(String paramString, int paramInt, long paramLong1, long paramLong2) {}

    @Override
    public void addCookiesForType(Type paramType, List<String> paramList)
    {
        // Matches on the response type here, so a UserInfo response gets the session cookie
        // whatever the login state.
        if ((paramType == UserInfo.class) || (UserManager.getInstance().isLoggedIn()))
        {
            String str = com.beltetix.math.activity.passport.PassportManager.getInstance().getSessionId();
            if (!TextUtils.isEmpty(str))
            {
                // Unlike addRequestCookies, this cookie value is URL-encoded.
                paramList.add("ZYBUSS=" + UrlEncoder.encode(str));
            }
        }
    }

    @Override
    public <T> T filterResponse(T paramT, boolean paramBoolean)
    {
        // Responses pass through unchanged whatever the flag.
        return paramT;
    }

    @Override
    public <T> T decodeResponse(T paramT)
    {
        // Every response goes through the shared decryptor before it is used.
        return ResponseDecryptor.getInstance().decrypt(paramT);
    }

    @Override
    public void onPrepareRequest(InputBase paramInputBase, NetCallback<?> paramCallback) {}

    @Override
    public void onRequestError(NetError paramNetError, ErrorCode paramErrorCode)
    {
        // An anti-spam error clears both the anti-spam state and the decryptor key.
        if (paramErrorCode == ErrorCode.ANTISPAM_ERROR)
        {
            try
            {
                AntiSpam.reset();
                ResponseDecryptor.getInstance().clearKey();
            }
            catch (NoClassDefFoundError localNoClassDefFoundError)
            {
                // anti-spam classes may be missing; nothing to reset then
            }
        }
        else if (paramErrorCode == ErrorCode.LOGIN_REQUIRED)
        {
            // Passes the raw response and the error text to the user manager. Any other error code
            // is ignored here.
            UserManager.getInstance().handleLoginExpired(paramNetError.getResponse(), paramErrorCode.getErrorInfo(), true, true);
        }
    }

    @Override
    public void syncWebCookies(String paramString)
    {
        // Builds e.g. "ZYBUSS=<id>;path=/;" and then sets it once for each of the four domains,
        // each with its own domain attribute.
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("ZYBUSS=").append(com.beltetix.math.activity.passport.PassportManager.getInstance().getSessionId());
        localStringBuilder.append(";path=/;");
        // a past expiry date removes the cookie when nobody is logged in
        if (!UserManager.getInstance().isLoggedIn())
            localStringBuilder.append("expires=Thu, 01-Jan-1970 00:00:10 GMT;");
        String str = localStringBuilder.toString();
        // A NullPointerException from the cookie store ends only this group of four writes. The
        // groups after it still run.
        try
        {
            CookieManager.getInstance().setCookie(paramString, str + "domain=app-one.example;");
            CookieManager.getInstance().setCookie(paramString, str + "domain=app-two.example;");
            CookieManager.getInstance().setCookie(paramString, str + "domain=app-three.example;");
            CookieManager.getInstance().setCookie(paramString, str + "domain=app-four.example;");
        }
        catch (NullPointerException localNullPointerException1)
        {
        }
        String str2 = "__tips__=1;path=/;";
        // The tips cookie follows the same pattern: it is kept while tips are enabled and expires
        // at once otherwise.
        if (!NetTips.isEnabled())
            str2 = str2 + "expires=Thu, 01-Jan-1970 00:00:10 GMT;";
        try
        {
            CookieManager.getInstance().setCookie(paramString, str2 + "domain=app-one.example;");
            CookieManager.getInstance().setCookie(paramString, str2 + "domain=app-four.example;");
            CookieManager.getInstance().setCookie(paramString, str2 + "domain=app-two.example;");
            CookieManager.getInstance().setCookie(paramString, str2 + "domain=app-three.example;");
        }
        catch (NullPointerException localNullPointerException2)
        {
        }
        try
        {
            // Each entry of CookieList.COOKIES goes in front of ";path=/;domain=...;" and is
            // written for all four domains.
            for (String str1 : CookieList.COOKIES)
            {
                CookieManager.getInstance().setCookie(paramString, String.format("%s;path=/;domain=app-one.example;", new Object[] { str1 }));
                CookieManager.getInstance().setCookie(paramString, String.format("%s;path=/;domain=app-four.example;", new Object[] { str1 }));
                CookieManager.getInstance().setCookie(paramString, String.format("%s;path=/;domain=app-two.example;", new Object[] { str1 }));
                CookieManager.getInstance().setCookie(paramString, String.format("%s;path=/;domain=app-three.example;", new Object[] { str1 }));
            }
        }
        catch (NullPointerException localNullPointerException3)
        {
        }
    }

    @Override
    public void onDownloadStart(HybridWebView paramHybridWebView, String paramString1, String paramString2, String paramString3, String paramString4, long paramLong) {}
}
