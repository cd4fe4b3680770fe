package com.baidu.homework.base;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.core.NetCallback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * What the app tells the common library about its server and web pages. Net calls
 * getHostUrl, addRequestCookies, onPrepareRequest, decodeResponse and onRequestError.
 */
public abstract class BaseNetConfig {
    public abstract String getHostUrl();

    public abstract String getWebHost();

    public abstract boolean openCamera(HybridWebView webView, String param);

    /** Adds cookies to the request, and "&name=value" pairs to its query. */
    public abstract void addRequestCookies(InputBase input, ArrayList<String> cookies, StringBuilder query);

    public abstract void onRequestStat(String url, int code, long start, long duration);

    public abstract void addCookiesForType(Type type, List<String> cookies);

    public abstract <T> T filterResponse(T response, boolean fromCache);

    /** Called on the network thread with the parsed data, before it is delivered. */
    public abstract <T> T decodeResponse(T response);

    public abstract void onPrepareRequest(InputBase input, NetCallback<?> callback);

    /** Called on the main thread before the error listener. */
    public abstract void onRequestError(NetError error, ErrorCode errorCode);

    public abstract void syncWebCookies(String url);

    public abstract void onDownloadStart(HybridWebView webView, String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
