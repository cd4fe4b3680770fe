package com.baidu.homework.common.ui.widget;

import org.json.JSONObject;

/** Sends a web action's reply back to the page that called it. */
public interface ReturnCallback {
    void call(JSONObject result);
}
