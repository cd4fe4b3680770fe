package com.baidu.ufosdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.Map;

/**
 * Stand-in for Baidu's UFO feedback SDK (com.baidu.ufosdk.d_2, not served). c(Context) opens
 * FeedbackActivity, a small stand-in of its feedback screen showing the welcome text c(String);
 * the other settings go nowhere.
 */
public class d_2 {
    static String welcome = "";

    public static void a(Context context) {
    }

    public static void b() {
    }

    public static void a(String unsolvedReply) {
    }

    public static void b(String thanksReply) {
    }

    public static void c(String text) {
        welcome = text;
    }

    public static void a(Map<String, String> extras) {
    }

    public static void d(String userName) {
    }

    public static void a(Bitmap userIcon) {
    }

    public static Intent c(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }
}
