package com.baidu.homework.common.net.core;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.zybang.lib.LibPreference;

/**
 * The debug switch that asks the web pages for their tips (the "__tips__" cookie), stored.
 */
public class NetTips {
    public static boolean isEnabled() {
        return PreferenceUtils.getBoolean(LibPreference.NET_TIPS);
    }

    public static void setEnabled(boolean enabled) {
        PreferenceUtils.setBoolean(LibPreference.NET_TIPS, enabled);
    }
}
