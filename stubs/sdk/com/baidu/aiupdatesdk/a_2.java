package com.baidu.aiupdatesdk;

import android.content.Context;

/**
 * Stand-in for the Baidu update SDK (com.baidu.aiupdatesdk.a_2, not served), which updates the
 * app through the Baidu mobile assistant. The assistant is never there: the answer is null and
 * no update starts.
 */
public class a_2 {
    public static void a(Context context, b_2 callback) {
        callback.a(null);
    }

    public static void a(Context context) {
    }
}
