package com.baidu.homework.common.net.core;

import com.baidu.homework.common.net.NetConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The key of the server's encrypted fields: the hex MD5 of the app id followed by a seed (the
 * version code). The key is kept until reset; a failure gives a key starting with "error".
 */
public class AntiSpam {
    private static String seed;
    private static String key;

    public static synchronized String generateKey(String seed) {
        if (key == null || !seed.equals(AntiSpam.seed)) {
            try {
                String appId = NetConfig.getCommonParams().get("appId");
                byte[] digest = MessageDigest.getInstance("MD5").digest((appId + seed).getBytes(StandardCharsets.UTF_8));
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                key = hex.toString();
            } catch (Exception e) {
                key = "error " + e;
            }
            AntiSpam.seed = seed;
        }
        return key;
    }

    public static synchronized void reset() {
        key = null;
        seed = null;
    }
}
