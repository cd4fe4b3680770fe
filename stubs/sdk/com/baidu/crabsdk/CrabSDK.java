/*
 * Empty bodies: init starts no crash capture, unlike the Crab SDK.
 */
package com.baidu.crabsdk;

import android.app.Application;

/**
 * Stand-in for Baidu's Crab crash SDK (com.baidu.crabsdk.CrabSDK, not served): crash reports go
 * nowhere.
 */
public class CrabSDK {
    public static void setCollectScreenshot(boolean on) {
    }

    public static void setEnableLog(boolean on) {
    }

    public static void setChannel(String channel) {
    }

    public static void setDebugMode(boolean on) {
    }

    public static void setSendPrivacyInformation(boolean on) {
    }

    public static void disableBlockCatch() {
    }

    public static void setAppVersionName(String versionName) {
    }

    public static void init(Application app, String appKey) {
    }

    public static void openNativeCrashHandler() {
    }

    public static void setUsersCustomKV(String key, String value) {
    }
}
