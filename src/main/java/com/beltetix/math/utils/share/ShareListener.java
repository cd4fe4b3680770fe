package com.beltetix.math.utils.share;

/**
 * What ShareDialog tells its listener about each channel.
 */
public interface ShareListener {
    void onWechatShareResult(boolean appAvailable);

    void onWechatShareSuccess();

    void onWechatTimelineClick();

    void onWechatSessionClick();

    void onQqShareClick();

    void onQqShareSuccess();

    void onQqShareError();

    void onQqShareCancel();

    void onQqFriendClick();

    void onQzoneClick();
}
