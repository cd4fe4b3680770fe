/*
 * Each call finds the key's preference file through the application context from ContextHolder,
 * then reads or writes under key.name(). Setters use apply, so the in-memory value changes at once
 * and the disk write happens later. Objects go through one shared Gson instance.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.app.ContextHolder;
import com.google.gson.Gson;

/**
 * Reads and writes settings: each key in the private preferences named by its namespace, under
 * its name; objects as JSON. A key never set gives its default value.
 */
public class PreferenceUtils {
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(PreferenceKey key) {
        return ContextHolder.getContext().getSharedPreferences(key.getNameSpace(), Context.MODE_PRIVATE);
    }

    public static String getString(PreferenceKey key) {
        // The key's default must be a String or null, since it is cast to String.
        return prefs(key).getString(key.name(), (String) key.getDefaultValue());
    }

    public static void setString(PreferenceKey key, String value) {
        prefs(key).edit().putString(key.name(), value).apply();
    }

    public static boolean getBoolean(PreferenceKey key) {
        // The default must be a non-null Boolean because it is cast and unboxed; the int and long
        // getters need a non-null Integer or Long the same way.
        return prefs(key).getBoolean(key.name(), (Boolean) key.getDefaultValue());
    }

    public static void setBoolean(PreferenceKey key, boolean value) {
        prefs(key).edit().putBoolean(key.name(), value).apply();
    }

    public static int getInt(PreferenceKey key) {
        return prefs(key).getInt(key.name(), (Integer) key.getDefaultValue());
    }

    public static void setInt(PreferenceKey key, int value) {
        prefs(key).edit().putInt(key.name(), value).apply();
    }

    public static long getLong(PreferenceKey key) {
        return prefs(key).getLong(key.name(), (Long) key.getDefaultValue());
    }

    public static void setLong(PreferenceKey key, long value) {
        prefs(key).edit().putLong(key.name(), value).apply();
    }

    public static <T> T getObject(PreferenceKey key, Class<T> type) {
        String json = prefs(key).getString(key.name(), null);
        // With nothing stored, the default is cast to type, so it must be of that type or null.
        return json == null ? type.cast(key.getDefaultValue()) : GSON.fromJson(json, type);
    }

    public static void setObject(PreferenceKey key, Object value) {
        // A null value removes the key, so the next getObject returns the default again.
        prefs(key).edit().putString(key.name(), value == null ? null : GSON.toJson(value)).apply();
    }
}
