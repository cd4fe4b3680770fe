package com.baidu.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Baidu's CommonParam (com.baidu.android.common.util, not served): the CUID, one
 * device id made once and kept in the app's private storage.
 */
public class CommonParam {
    public static String getCUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cuid", Context.MODE_PRIVATE);
        String cuid = prefs.getString("cuid", null);
        if (cuid == null) {
            cuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("cuid", cuid).apply();
        }
        return cuid;
    }
}
