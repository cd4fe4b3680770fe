package com.baidu.homework.common.ui.util;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.common.ui.list.core.ViewType;
import com.baidu.homework.common.ui.widget.HybridWebView;

/**
 * The answer page's web view: when it fails to load, an error view takes its place; a tap on the
 * error view brings the web view back and calls the retry listener.
 */
public class ResultWebHelper {
    private SwitchViewUtil switchViewUtil;

    public ResultWebHelper(Activity activity, HybridWebView webView, final View.OnClickListener retryListener) {
        switchViewUtil = new SwitchViewUtil(activity, webView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchViewUtil.showMainView();
                retryListener.onClick(v);
            }
        });
    }

    public void showError() {
        switchViewUtil.showView(ViewType.ERROR_VIEW);
    }
}
