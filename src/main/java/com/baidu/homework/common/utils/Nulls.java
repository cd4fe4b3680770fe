/*
 * Reads the screen size in pixels from the display metrics of the context's resources, width as x
 * and height as y.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class Nulls {
    /**
     * The screen's width and height in pixels.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
