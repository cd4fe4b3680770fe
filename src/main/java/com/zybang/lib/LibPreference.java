package com.zybang.lib;

import com.baidu.homework.common.utils.PreferenceKey;

/**
 * The common library's stored settings: HTTPS for the server, and the web pages' tips.
 */
public enum LibPreference implements PreferenceKey {
    HTTPS(false),
    NET_TIPS(false);

    private final Object defaultValue;

    LibPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "LibPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
