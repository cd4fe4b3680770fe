package com.beltetix.math.utils.share;

/**
 * How a QQ or Qzone share ended, as QqShareListener passes it on.
 */
public interface QqShareCallback {
    void onSuccess();

    void onError(String message);

    void onCancel();
}
