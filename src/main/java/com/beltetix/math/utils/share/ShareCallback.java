package com.beltetix.math.utils.share;

/**
 * What WeChatShare reports: the request went to WeChat, or it did not (appAvailable is false when
 * WeChat is missing or too old, true when it is there but the app could not register with it).
 */
public interface ShareCallback {
    void onShareFail(boolean appAvailable);

    void onShareSuccess();
}
