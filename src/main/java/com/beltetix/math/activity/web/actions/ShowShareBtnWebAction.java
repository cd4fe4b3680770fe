/*
 * Reads share settings from a web page's params, fills defaults for the optional ones, and passes
 * them as a ShareBean to the hosting WebActivity's showShareButton. Requests from any other host
 * are dropped, and the callback is never answered.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.ReturnCallback;
import com.beltetix.math.R;
import com.beltetix.math.activity.web.WebActivity;

import org.json.JSONObject;

public class ShowShareBtnWebAction extends WebAction {
    //是否显示分享标识
    private static final String ACTION_SHOW_SHARE = "is_share";
    //分享标题
    private static final String ACTION_SHARE_PARAM_TITLE = "share_title";
    //分享文本
    private static final String ACTION_SHARE_PARAM_TEXT = "share_text";
    //分享图片
    private static final String ACTION_SHARE_PARAM_IMG = "share_img";
    //分享路径
    private static final String ACTION_SHARE_PARAM_URL = "share_url";
    //分享来源标识
    private static final String ACTION_SHARE_PARAM_ORIGIN = "share_origin";
    //微博分享文本
    private static final String ACTION_SHARE_PARAM_TEXT_WEIBO = "share_text_weibo";

    @Override
    public void onAction(Activity activity, JSONObject paramsObject, ReturnCallback returnCallback) {
        // Only WebActivity offers showShareButton, so a null or other host returns before any
        // param is read.
        if (activity==null || !(activity instanceof WebActivity)){
            return;
        }
        WebActivity mWebActivity = (WebActivity)activity;
        try {
            // is_share stays a string and only the exact text "true" turns the button on; "TRUE"
            // or "1" hide it, and a missing key defaults to "true".
            String isShare = paramsObject.optString(ACTION_SHOW_SHARE,"true");
            String title = paramsObject.optString(ACTION_SHARE_PARAM_TITLE,"示例学堂");
            String shareText = paramsObject.optString(ACTION_SHARE_PARAM_TEXT,"示例学堂直播课,让学习更简单");
            // share_img has no default: getString throws when it is missing, the catch logs it,
            // and no button is shown.
            String imgUrl = paramsObject.getString(ACTION_SHARE_PARAM_IMG);
            String shareOrigin = paramsObject.has(ACTION_SHARE_PARAM_ORIGIN)?paramsObject.getString(ACTION_SHARE_PARAM_ORIGIN):"Native_Web_Share";
            // Without share_url, the app's original-name string resource is used as the URL.
            String url = paramsObject.has(ACTION_SHARE_PARAM_URL)?
                    paramsObject.getString(ACTION_SHARE_PARAM_URL) : activity.getResources().getString(R.string.app_name_original);
            String shareTxtWeibo = paramsObject.has(ACTION_SHARE_PARAM_TEXT_WEIBO)?
                    paramsObject.getString(ACTION_SHARE_PARAM_TEXT_WEIBO) : shareText + url;
            // fromWeb is always true from this action.
            mWebActivity.showShareButton(new ShareBean("true".equals(isShare),title,shareText,imgUrl,shareTxtWeibo, url,shareOrigin,true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** What a page's share button shares; the button shows only when isShare. */
    public static class ShareBean {
        public final boolean isShare;
        public final String title;
        public final String text;
        public final String img;
        public final String weiboText;
        public final String url;
        public final String origin;
        public final boolean fromWeb;

        /**
         * Stores each argument as given, without checks; every field is final, so a bean cannot
         * change after construction.
         */
        public ShareBean(boolean isShare, String title, String text, String img, String weiboText, String url,
                         String origin, boolean fromWeb) {
            this.isShare = isShare;
            this.title = title;
            this.text = text;
            this.img = img;
            this.weiboText = weiboText;
            this.url = url;
            this.origin = origin;
            this.fromWeb = fromWeb;
        }
    }
}
