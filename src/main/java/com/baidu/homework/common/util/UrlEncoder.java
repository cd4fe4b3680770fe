/*
 * Percent-encodes text as UTF-8 for use in URLs.
 */
package com.baidu.homework.common.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UrlEncoder {
    /** UTF-8 URL encoding; null gives "". */
    public static String encode(String text) {
        // Spaces become "+", so "a b" gives "a+b".
        return text == null ? "" : URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
