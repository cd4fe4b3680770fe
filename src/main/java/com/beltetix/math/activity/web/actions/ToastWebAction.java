/*
 * Shows the page's "text" param as a toast; if the key is missing, getString throws, the exception
 * is logged and nothing appears. The callback is never called.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.ReturnCallback;
import com.beltetix.math.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastWebAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject paramsObject, ReturnCallback returnCallback) {
        try {
            ToastUtils.showToast(activity, paramsObject.getString("text"),false);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

}
