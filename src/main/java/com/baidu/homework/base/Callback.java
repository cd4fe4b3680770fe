package com.baidu.homework.base;

/**
 * A result handed back later.
 */
public interface Callback<T> {
    void callback(T result);
}
