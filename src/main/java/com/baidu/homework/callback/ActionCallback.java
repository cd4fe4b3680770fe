package com.baidu.homework.callback;

/**
 * An action run once its gate allows it, e.g. BaseActivity.invoke after login.
 */
public interface ActionCallback {
    void onAction();
}
