/*
 * Loads the intent's URL, made absolute by UrlManager, and sets the title bar from the loaded
 * page's title. Each action the page calls is looked up by name in ACTIONS and run on a new
 * instance. Actions that start another screen add themselves to pendingActions and receive every
 * later activity result, after the web view itself. A page can turn on the share button through
 * showShareButton; the title bar's right button then shares the stored bean.
 */
package com.beltetix.math.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.ui.widget.ReturnCallback;
import com.beltetix.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.web.actions.APPJumpProtocolAction;
import com.beltetix.math.activity.web.actions.AfterSaleJumpAction;
import com.beltetix.math.activity.web.actions.CameraUploadAction;
import com.beltetix.math.activity.web.actions.CopyToClipboardAction;
import com.beltetix.math.activity.web.actions.PlayVideoGuideAction;
import com.beltetix.math.activity.web.actions.ShowShareBtnWebAction;
import com.beltetix.math.activity.web.actions.StartPracticeAction;
import com.beltetix.math.activity.web.actions.ToastWebAction;
import com.beltetix.math.activity.web.actions.WeiboShareAction;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.utils.share.ShareBuilder;
import com.beltetix.math.utils.share.ShareDialog;
import com.beltetix.math.utils.share.ShareMode;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a web page of the app in a HybridWebView and runs the web actions the page calls by name.
 */
public class WebActivity extends TitleActivity {
    private static final String INPUT_URL = "INPUT_URL";
    private static final String INPUT_NO_TITLE = "INPUT_NO_TITLE";
    /**
     * A relative path; onCreate makes it absolute with UrlManager.
     */
    static final String HELP_URL = "/static/help.html";

    /** The page's action names and the actions they run. */
    static final Map<String, Class<? extends WebAction>> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put("appJumpProtocol", APPJumpProtocolAction.class);
        ACTIONS.put("afterSaleJump", AfterSaleJumpAction.class);
        ACTIONS.put("cameraUpload", CameraUploadAction.class);
        ACTIONS.put("copyToClipboard", CopyToClipboardAction.class);
        ACTIONS.put("playVideoGuide", PlayVideoGuideAction.class);
        ACTIONS.put("showShareBtn", ShowShareBtnWebAction.class);
        ACTIONS.put("startPractice", StartPracticeAction.class);
        ACTIONS.put("toast", ToastWebAction.class);
        ACTIONS.put("weiboShare", WeiboShareAction.class);
    }

    /** Actions waiting for a result of a screen they started. */
    public final List<WebAction> pendingActions = new ArrayList<>();
    /**
     * Bound in onCreate from the layout.
     */
    HybridWebView webView;
    /**
     * Null until a page calls showShareBtn; while it is null the right button does nothing.
     */
    private ShowShareBtnWebAction.ShareBean shareBean;

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(INPUT_URL, url);
        return intent;
    }

    public static Intent createUsingHelpIntent(Context context) {
        return createIntent(context, HELP_URL);
    }

    public static Intent createNoTitleBarIntent(Context context, String url) {
        // onCreate hides the title bar for this intent, but the page title is still set on it.
        return createIntent(context, url).putExtra(INPUT_NO_TITLE, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Without the extra the title bar is shown.
        setTitleVisible(!getIntent().getBooleanExtra(INPUT_NO_TITLE, false));
        // Stays hidden until a page asks for it through showShareButton.
        setRightButtonVisible(false);
        webView = (HybridWebView) findViewById(R.id.web_view);
        webView.setActionListener(new HybridWebView.ActionListener() {
            @Override
            public void onAction(String action, JSONObject params, ReturnCallback returnCallback) {
                runAction(action, params, returnCallback);
            }
        });
        webView.setPageStatusListener(new HybridWebView.PageStatusAdapter() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, so navigating inside the view updates the title too.
                setTitleText(view.getTitle());
            }
        });
        webView.loadUrl(UrlManager.toAbsoluteUrl(getIntent().getStringExtra(INPUT_URL)));
    }

    void runAction(String name, JSONObject params, ReturnCallback returnCallback) {
        // Unknown names are ignored, and the page's callback is never called for them.
        Class<? extends WebAction> type = ACTIONS.get(name);
        if (type == null) {
            return;
        }
        try {
            // A new instance per call keeps state such as a stored callback tied to one call; each
            // action class needs an accessible no-argument constructor.
            type.newInstance().onAction(this, params, returnCallback);
        } catch (ReflectiveOperationException e) {
            // A failed construction is only logged, and the page gets no reply.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web view gets every result first, then each pending action; every action checks the
        // request code itself.
        webView.onActivityResult(requestCode, resultCode, data);
        // Iterates over a copy because actions remove themselves from pendingActions during this
        // call, which on the live list would throw ConcurrentModificationException.
        for (WebAction action : new ArrayList<>(pendingActions)) {
            action.onActivityResult(this, webView, requestCode, resultCode, data);
        }
    }

    public void showShareButton(ShowShareBtnWebAction.ShareBean bean) {
        shareBean = bean;
        // isShare false hides the button but keeps the bean.
        setRightButtonVisible(bean.isShare);
    }

    @Override
    public void onRightButtonClicked(View view) {
        if (shareBean != null) {
            new ShareDialog().share(new ShareBuilder().setActivity(this).setTitle(shareBean.title)
                    .setSummary(shareBean.text).setTargetUrl(shareBean.url).setWeiboText(shareBean.weiboText)
                    .setShareOrigin(shareBean.origin).setShareMode(ShareMode.SHARE_NG));
        }
    }
}
