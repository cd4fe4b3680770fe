package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.webkit.WebView;

/**
 * PLACEHOLDER written by the net helper so that BaseNetConfig and WebCookieConfig compile; the
 * web helper owns this class and its version replaces this one.
 */
public class HybridWebView extends WebView {
    public static final int REQUEST_CODE_PHOTO = 1001;

    public HybridWebView(Context context) {
        super(context);
    }
}
