package com.beltetix.math.utils.share;

/**
 * How a share ended.
 */
public enum ShareStatus {
    SUCCESS,
    CANCEL,
    FAIL
}
