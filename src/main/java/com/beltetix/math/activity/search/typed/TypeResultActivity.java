/*
 * Shows a typed search result as a header image above a web view that renders the result's first
 * HTML entry, with an optional "search again" bar. createIntent packs the result and the flag, and
 * onCreate reads them back and finishes the screen when no result is present. A page error in the
 * web view calls webHelper.showError, and the helper's retry click calls loadContent again, so the
 * two are linked both ways.
 */
package com.beltetix.math.activity.search.typed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.baidu.homework.common.ui.util.ResultWebHelper;
import com.baidu.homework.common.ui.util.DimensUtils;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.beltetix.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.web.NestedHybridWebView;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.utils.ToastUtils;

/**
 * 搜题结果页面
 */
public class TypeResultActivity extends TitleActivity {
    NestedHybridWebView webView;

    SearchImage headerImage;//图片头
    FrameLayout headerContainer;
    SearchResult result;//结果数据
    boolean allowAgain ;//是否允许重新搜
    ResultWebHelper webHelper;//ResultWeb交互帮助类

    public static Intent createIntent(Activity activity, SearchResult searchResult , boolean allowAgain) {
        Intent intent = new Intent(activity, TypeResultActivity.class);
        // These keys must match the ones onCreate reads back.
        intent.putExtra("INPUT_RESULT", searchResult);
        intent.putExtra("INPUT_AGAIN" , allowAgain);
        return intent;
    }


    /**
     * Returning true marks the long press as handled, so the web view does not act on it.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            //屏蔽长按
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_result);
        setTitleText("题目解析");
        setRightButtonVisible(false);

        result = getIntent().getParcelableExtra("INPUT_RESULT");

        // finish does not stop onCreate, so the else branch is what keeps initViews from running
        // with a null result.
        if(result == null){
            finish();
            ToastUtils.showToast("无对应结果！");
        }else{
            // Defaults to true when the extra is absent, which shows the "search again" bar.
            allowAgain = getIntent().getBooleanExtra("INPUT_AGAIN" , true);
            initViews();
        }
    }

    void initViews() {
        webView = (NestedHybridWebView) findViewById(R.id.atr_web_view);
        headerContainer = (FrameLayout) findViewById(R.id.atr_header_container);
        // Created before initWebView, because the web view's error listener calls this helper.
        webHelper = new ResultWebHelper(this, webView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContent();
            }
        });
        initWebView();

        // Clearing the container first keeps a single header view in it.
        headerContainer.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        headerContainer.addView(createHeaderView(lp), lp);

        findViewById(R.id.atr_option_container).setVisibility(allowAgain ? View.VISIBLE : View.GONE);
        findViewById(R.id.atr_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Search again" only closes this screen and returns to the one before it.
                finish();
            }
        });
    }

    public View createHeaderView(FrameLayout.LayoutParams lp) {
        float width = DimensUtils.getScreenWidth();
        // 90 dp when the screen is at most 480 px wide, otherwise 200 dp.
        float maxHeight = DimensUtils.dp2px(DimensUtils.getScreenWidth() <= 480 ? 90 : 200);
        headerImage = (SearchImage) LayoutInflater.from(this).inflate(R.layout.search_image_header, null);
        headerImage.setMaxHeight((int) maxHeight);
        if (result != null) {
            lp.width = (int) width;
            // Scales the image height to the screen width, then caps it: for a screen 1080 wide
            // and a 540×270 image, 1080 / 540 × 270 = 540. An imageWidth of 0 gives an infinite
            // float, which the cast turns into Integer.MAX_VALUE and which is then capped at
            // maxHeight.
            lp.height = (int) (width / result.imageWidth * result.imageHeight);
            if (lp.height > maxHeight) {
                lp.height = (int) maxHeight;
            }
            headerImage.bind(result.imageUrl, R.drawable.record_default_img, R.drawable.record_default_img, null);
        }
        return headerImage;
    }

    /**
     * 初始化webView 相关设置
     */
    private void initWebView() {
        configureWebView(webView);
        webView.setNestedScrollEnabled(true);
        webView.setZoomEnabled(true);
        webView.setPageStatusListener(new HybridWebView.PageStatusAdapter() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webHelper.showError();
            }
        });

        webView.setWebChromeClient(new WebChromeClient());

        loadContent();
    }

    /**
     * 加载页面
     */
    final void loadContent() {
        // Only the first entry is used; a null or empty list or an empty string loads nothing.
        if(result != null && result.htmlContents != null && !result.htmlContents.isEmpty()){
            String html = result.htmlContents.get(0);
            if(!TextUtils.isEmpty(html)){
                // The server host is the base URL, so relative links in the HTML resolve against
                // it.
                webView.loadDataWithBaseURL(UrlManager.getServerHost(), html, "text/html", "utf-8", "");
            }
        }
    }

    /**
     * 设置webView的各种属性
     *
     * @param webView 被设置的webview
     */
    private void configureWebView(final HybridWebView webView) {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOnLongClickListener(longClickListener);
        webView.setHapticFeedbackEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOnScaleListener(new HybridWebView.OnScaleListener() {
            @Override
            public void onScale(float scale) {
                // Layout is requested again on each scale change so that the surrounding views can
                // re-measure the web view.
                webView.requestLayout();
            }
        });
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

}
