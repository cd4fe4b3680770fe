package com.baidu.homework.activity.web.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.ui.widget.ReturnCallback;

import org.json.JSONObject;

/**
 * One action a web page calls by name through HybridWebView's bridge, with its JSON params. The
 * action answers the page through the ReturnCallback, or not at all.
 */
public abstract class WebAction {
    public abstract void onAction(Activity activity, JSONObject paramsObject, ReturnCallback returnCallback);

    /** A result for an action that started another screen and waits in its host's pending actions. */
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
    }
}
