package com.baidu.android.common.security;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Baidu's common RC4 (com.baidu.android.common.security.RC4, not served): plain RC4
 * with the UTF-8 bytes of the key string. Each decrypt starts from the keyed state, so one
 * instance decrypts many fields.
 */
public class RC4 {
    private final int[] state = new int[256];

    public RC4(String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < 256; i++) {
            state[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + state[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = state[i]; state[i] = state[j]; state[j] = t;
        }
    }

    public byte[] decrypt(byte[] data) {
        int[] s = state.clone();
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
