/*
 * Converts dp to pixels and reads the screen sizes from the system display metrics, which are read
 * again on every call.
 */
package com.baidu.homework.common.ui.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Pixel sizes from the screen's display metrics.
 */
public class DimensUtils {
    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 1.5 is 22.5,
        // plus 0.5 gives 23.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * The longer side of the screen in pixels.
     */
    public static int getScreenSize() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
