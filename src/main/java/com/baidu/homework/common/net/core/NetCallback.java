package com.baidu.homework.common.net.core;

import com.baidu.homework.common.net.NetError;

/**
 * The two ends of one request, as the app's BaseNetConfig sees it before it is sent.
 */
public interface NetCallback<T> {
    void onResponse(T response);

    void onError(NetError error);
}
