package com.beltetix.math.utils;

import android.text.TextUtils;

import com.beltetix.math.base.UrlManager;

/**
 * Makes the URL of a picture the server names by path (e.g. a user's avatar).
 */
public class ImageUrlBuilder {
    /**
     * A full URL is kept; a path is put on the app's server host; empty gives "".
     */
    public static String buildImageUrl(String path) {
        return TextUtils.isEmpty(path) ? "" : UrlManager.toAbsoluteUrl(path);
    }
}
