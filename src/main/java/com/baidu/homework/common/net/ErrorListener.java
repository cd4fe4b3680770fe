package com.baidu.homework.common.net;

/**
 * Gets a failed request's error on the main thread.
 */
public abstract class ErrorListener {
    public abstract void onErrorResponse(NetError error);
}
