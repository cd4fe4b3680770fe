package com.baidu.homework.common.utils;

import com.baidu.homework.common.net.Net;

/**
 * Starts the common library's parts that start with the app: Net's request queue.
 */
public class CommonInitializer {
    public static void init() {
        Net.init();
    }
}
