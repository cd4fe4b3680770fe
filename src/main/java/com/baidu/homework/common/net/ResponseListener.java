package com.baidu.homework.common.net;

/**
 * Gets the "data" of a successful answer, read into the input's __aClass, on the main thread.
 */
public abstract class ResponseListener<T> {
    public abstract void onResponse(T response);
}
