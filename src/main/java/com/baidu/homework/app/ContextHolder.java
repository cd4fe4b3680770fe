package com.baidu.homework.app;

import android.content.Context;

/**
 * The application context, for code that has none at hand. Set at start by ApplicationHelper.
 */
public class ContextHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ContextHolder.context = context;
    }
}
