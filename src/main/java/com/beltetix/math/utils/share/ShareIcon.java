/*
 * Pairs a bundled raw icon with a remote image URL; invite shares use the file for WeChat and the
 * URL for QQ.
 */
package com.beltetix.math.utils.share;

import com.beltetix.math.R;

public enum ShareIcon {
    LAUNCHER(R.raw.icon, "https" +
            "://cdn.example/app/math_launcher.png");

    public int iconRes;
    public String iconUrl;

    private ShareIcon(int iconRes, String iconUrl) {
        this.iconRes = iconRes;
        this.iconUrl = iconUrl;
    }
}
