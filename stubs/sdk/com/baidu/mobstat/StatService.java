/*
 * Empty bodies record no page visits, unlike Baidu Mobile Statistics.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService, not served): statistics
 * go nowhere.
 */
public class StatService {
    public static void setOn(Context context, int flags) {
    }

    public static void setAppChannel(Context context, String channel, boolean save) {
    }

    public static void setDebugOn(boolean on) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }
}
