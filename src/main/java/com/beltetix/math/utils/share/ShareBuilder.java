/*
 * Collects the settings for one ShareDialog.share call through chained setters, each returning
 * this. ShareDialog reads the package-private fields directly and writes back into some of them.
 * It may fill imageFile, thumbFile, imageUrl and dialogTitle with defaults, so a builder reused
 * for a second share keeps those filled values.
 */
package com.beltetix.math.utils.share;

import android.app.Activity;

import java.io.File;

public class ShareBuilder {
    Activity activity;
    /**
     * ShareDialog's SHARE_NG timeline branch compares the title with this exact default and, on a
     * match, shares the summary in its place.
     */
    String title = "示例应用";
    String summary = "";
    String targetUrl = "";
    String imageUrl = "";
    File imageFile;
    String weiboText = "";
    File thumbFile;
    int imageRes = -1;
    CharSequence dialogTitle = "";
    @Deprecated
    String legacyText = "";
    String shareOrigin = "";
    private boolean enabled = true;
    ShareMode shareMode = ShareMode.SHARE;

    public ShareBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ShareBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareBuilder setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public ShareBuilder setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareBuilder setImageFile(File imageFile) {
        this.imageFile = imageFile;
        return this;
    }

    public ShareBuilder setWeiboText(String weiboText) {
        this.weiboText = weiboText;
        return this;
    }

    public ShareBuilder setShareOrigin(String shareOrigin) {
        this.shareOrigin = shareOrigin;
        return this;
    }

    public ShareBuilder setShareMode(ShareMode shareMode) {
        this.shareMode = shareMode;
        return this;
    }

    public ShareBuilder setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }
}
