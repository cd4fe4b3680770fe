package com.baidu.homework.base;

/**
 * Holds the app's BaseNetConfig, which Net and the web views call.
 */
public class WebCookies {
    private static BaseNetConfig config;

    public static void setConfig(BaseNetConfig config) {
        WebCookies.config = config;
    }

    public static BaseNetConfig getConfig() {
        return config;
    }
}
