/*
 * Enumerates the sources a photo can be tagged with, as serializable constants.
 */
package com.beltetix.math.utils.photo;

import java.io.Serializable;

public enum PhotoSourceType implements Serializable {
    CAMERA,
    SCREENSHOT,
    HEADER,
    WEBVIEW,
    SUBMIT_QUESTION,
    CHAT,
    ASK,
    SHARE
}
