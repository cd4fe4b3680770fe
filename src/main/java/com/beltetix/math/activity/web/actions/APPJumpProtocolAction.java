/*
 * Handles a web page's request to open an app route by passing its protocolString to
 * UrlRouter.openUrl, then reports through the callback whether it opened.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.ReturnCallback;
import com.beltetix.math.utils.UrlRouter;

import org.json.JSONException;
import org.json.JSONObject;

public class APPJumpProtocolAction extends WebAction {
    private static final String PARAM = "protocolString";

    @Override
    public void onAction(Activity activity, JSONObject paramsObject, ReturnCallback returnCallback) {
        try {
            // The checks short-circuit, so openUrl runs only with an activity and the key present;
            // any miss, or openUrl returning false, answers result false.
            if (activity != null && paramsObject.has(PARAM) &&
                    UrlRouter.openUrl(activity,paramsObject.getString(PARAM))){
               returnCallback.call(new JSONObject().put("result",true));
            }else {
                returnCallback.call(new JSONObject().put("result",false));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
