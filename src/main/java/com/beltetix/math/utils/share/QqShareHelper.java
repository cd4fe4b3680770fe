/*
 * Sends images and web pages to QQ friends or to Qzone through the Tencent SDK, and reports the
 * outcome to a QqShareCallback. Each public method follows the same steps. It creates a Tencent
 * instance for the fixed app id, fills a Bundle of share parameters and wraps the callback in a
 * listener. It hands that listener to the activity when the activity is a BaseActivity, then
 * starts the SDK share. No state is kept between calls. Any Throwable raised along the way is
 * printed and passed to the callback's onError as its message, so a caller learns of errors
 * through the callback.
 */
package com.beltetix.math.utils.share;

import android.app.Activity;
import android.os.Bundle;

import com.beltetix.math.R;
import com.beltetix.math.activity.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * QQ/QQ空间分享辅助类
 */
public class QqShareHelper {

    /**
     * App id given to Tencent.createInstance on every share call; each method builds its instance
     * afresh from it.
     */
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * 分享QQ图片
     */
    public static void shareImage(Activity activity, File imageFile, QqShareCallback callback) {
        // Any failure, including errors thrown by the QQ library, is printed and told to the
        // callback as an error.
        try {
            com.tencent.tauth.Tencent tencent = com.tencent.tauth.Tencent.createInstance(QQ_APP_ID,
                    activity.getApplicationContext());
            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            params.putString("appName", activity.getString(R.string.app_name_original));
            // When the file is null or missing, the key is left out and the share request goes
            // ahead without a local image; no error is reported for this.
            if (imageFile != null && imageFile.exists()) {
                params.putString("imageLocalUrl", imageFile.getAbsolutePath());
            }
            // The same listener object goes both to the activity and to the SDK call, so both
            // refer to the one callback.
            com.tencent.tauth.IUiListener listener = createListener(callback);
            // Activities of any other type get no listener registered, but the share still starts.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setUiListener(listener);
            }
            tencent.shareToQQ(activity, params, listener);
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                // getMessage can return null, so onError may receive null.
                callback.onError(e.getMessage());
            }
        }
    }

    /**
     * 分享QQ网页
     */
    public static void shareWebPage(Activity activity, String title, String summary,
            String imageUrl, String targetUrl, QqShareCallback callback) {
        try {
            com.tencent.tauth.Tencent tencent = com.tencent.tauth.Tencent.createInstance(QQ_APP_ID,
                    activity.getApplicationContext());
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            // Values are stored as given, nulls included; the URL and texts are not checked here.
            params.putString("targetUrl", targetUrl);
            params.putString("appName", activity.getString(R.string.app_name_original));
            params.putString("title", title);
            params.putString("imageUrl", imageUrl);
            params.putString("summary", summary);
            com.tencent.tauth.IUiListener listener = createListener(callback);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setUiListener(listener);
            }
            tencent.shareToQQ(activity, params, listener);
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    /**
     * 分享QQ空间图片
     */
    public static void shareImageToQzone(Activity activity, File imageFile, QqShareCallback callback) {
        try {
            com.tencent.tauth.Tencent tencent = com.tencent.tauth.Tencent.createInstance(QQ_APP_ID,
                    activity.getApplicationContext());
            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            params.putString("appName", activity.getString(R.string.app_name_original));
            // Identical to shareImage apart from this cflag entry; it still goes through shareToQQ
            // rather than shareToQzone.
            params.putInt("cflag", 1);
            if (imageFile != null && imageFile.exists()) {
                params.putString("imageLocalUrl", imageFile.getAbsolutePath());
            }
            com.tencent.tauth.IUiListener listener = createListener(callback);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setUiListener(listener);
            }
            tencent.shareToQQ(activity, params, listener);
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    /**
     * 分享QQ空间网页
     */
    public static void shareWebPageToQzone(Activity activity, String title, String summary,
            String imageUrl, String targetUrl, QqShareCallback callback) {
        try {
            com.tencent.tauth.Tencent tencent = com.tencent.tauth.Tencent.createInstance(QQ_APP_ID,
                    activity.getApplicationContext());
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            // Unlike shareWebPage, no appName is set, and the image goes in as a string list
            // instead of a single string.
            params.putString("title", title);
            // imageUrl must not be null: contains() would throw, and the catch below reports it.
            ArrayList<String> images = new ArrayList<>(1);
            // A random query parameter makes each call's URL differ: a URL that already has a
            // query gets it after '&', any other after '?'. For example, a.png becomes
            // a.png?_dc_=0.37 and a.png?s=1 becomes a.png?s=1&_dc_=0.37.
            if (imageUrl.contains("?")) {
                images.add(imageUrl + "&_dc_=" + Math.random());
            } else {
                images.add(imageUrl + "?_dc_=" + Math.random());
            }
            params.putStringArrayList("imageUrl", images);
            params.putString("targetUrl", targetUrl);
            params.putString("summary", summary);
            com.tencent.tauth.IUiListener listener = createListener(callback);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setUiListener(listener);
            }
            // This is the only method that calls shareToQzone; the other three use shareToQQ.
            tencent.shareToQzone(activity, params, listener);
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    /**
     * Used by all four share methods to turn the caller's callback into the SDK listener type.
     */
    private static com.tencent.tauth.IUiListener createListener(final QqShareCallback callback) {
        return new QqShareListener(callback);
    }
}
