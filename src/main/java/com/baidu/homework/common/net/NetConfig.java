package com.baidu.homework.common.net;

import android.content.Context;

import com.baidu.android.common.util.CommonParam;
import com.baidu.homework.common.utils.AppInfoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every request carries: the app's own (appId) plus the version code "vc" and
 * the device's "cuid".
 */
public class NetConfig {
    private static final Map<String, String> commonParams = new HashMap<>();

    public static void init(Context context, Map<String, String> params) {
        commonParams.clear();
        commonParams.putAll(params);
        commonParams.put("vc", String.valueOf(AppInfoUtils.getVersionCode(context)));
        commonParams.put("cuid", CommonParam.getCUID(context));
    }

    public static Map<String, String> getCommonParams() {
        return commonParams;
    }
}
