package com.beltetix.math.utils;

/**
 * Callback for a digit code found in an SMS, with the message time.
 */
public interface SmsCodeListener {
    void onSmsCode(String code, long receivedTime);
}
