/*
 * Adds two switches to HybridWebView. One passes nested scrolling on to the view; the other turns
 * zoom on or off through the WebView settings.
 */
package com.beltetix.math.activity.web;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.common.ui.widget.HybridWebView;

/** A HybridWebView that can scroll inside a nested-scrolling parent and can be zoomed. */
public class NestedHybridWebView extends HybridWebView {
    public NestedHybridWebView(Context context) {
        super(context);
    }

    public NestedHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedScrollEnabled(boolean enabled) {
        setNestedScrollingEnabled(enabled);
    }

    public void setZoomEnabled(boolean enabled) {
        getSettings().setSupportZoom(enabled);
        getSettings().setBuiltInZoomControls(enabled);
        // The on-screen zoom buttons stay hidden either way; gesture zoom follows the flag.
        getSettings().setDisplayZoomControls(false);
    }
}
