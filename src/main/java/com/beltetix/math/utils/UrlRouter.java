package com.beltetix.math.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.beltetix.math.activity.web.WebActivity;

/**
 * Opens a url a page jumps to: a web address (or a path on the app's server) in WebActivity, any
 * other protocol in the screen that handles it. False when nothing handles it.
 */
public class UrlRouter {
    public static boolean openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Intent intent = url.startsWith("/") || "http".equals(uri.getScheme()) || "https".equals(uri.getScheme())
                ? WebActivity.createIntent(activity, url) : new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
