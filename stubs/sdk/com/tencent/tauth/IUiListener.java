// Stand-in for the QQ Connect open SDK's com.tencent.tauth.IUiListener (not served by any
// registry): the answer of a request handed to the QQ app.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
