package com.beltetix.math.utils.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Turns the QQ SDK's answer into the app's QqShareCallback.
 */
public class QqShareListener implements IUiListener {
    private final QqShareCallback callback;

    public QqShareListener(QqShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Object response) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(UiError error) {
        if (callback != null) {
            callback.onError(error.errorMessage);
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
