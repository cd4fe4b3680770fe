/*
 * Starts the guide video through GuideVideoLauncher when a web page asks, skipping a null
 * activity; params are ignored and the callback is never called.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.ReturnCallback;
import com.beltetix.math.utils.GuideVideoLauncher;

import org.json.JSONObject;

public class PlayVideoGuideAction
        extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject paramsObject, ReturnCallback returnCallback) {
        if (activity != null) {
            GuideVideoLauncher.launchGuideVideo(activity);
        }
    }
}
