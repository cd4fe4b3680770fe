/*
 * Closes the calling page after a fixed success toast; the params and the callback are ignored, so
 * the page gets no reply.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.ReturnCallback;
import com.beltetix.math.utils.ToastUtils;

import org.json.JSONObject;

public class AfterSaleJumpAction extends WebAction {
    private static final String STAR_NUM = "jumptolist";

    @Override
    public void onAction(Activity activity, JSONObject paramsObject, ReturnCallback returnCallback) {
        ToastUtils.showToast(activity,"反馈成功", false);
        activity.finish();
    }
}
