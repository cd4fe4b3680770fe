package com.baidu.homework.common.statistics;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.Arrays;

/**
 * Logs the app's events (a name and "key, value" pairs) and hands page resume and pause to the
 * app's StatisticsListener. The events go to the device log.
 */
public class StatisticsLogger {
    private static StatisticsListener listener;

    public static void setListener(StatisticsListener listener) {
        StatisticsLogger.listener = listener;
    }

    public static void log(String event, String... params) {
        Log.i("StatisticsLogger", event + " " + Arrays.toString(params));
    }

    public static void logEvent(String event, String... params) {
        log(event, params);
    }

    public static void logEventValue(String event, String value) {
        log(event, value);
    }

    public static void reportEvent(String event, String value) {
        log(event, value);
    }

    public static void onResume(Context context) {
        if (listener != null) {
            listener.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (listener != null) {
            listener.onPause(context);
        }
    }

    public static void onResume(Fragment fragment) {
        if (listener != null) {
            listener.onResume(fragment);
        }
    }

    public static void onPause(Fragment fragment) {
        if (listener != null) {
            listener.onPause(fragment);
        }
    }
}
