package com.beltetix.math.user;

import com.baidu.homework.common.utils.PreferenceKey;

/**
 * Stored settings of the signed-in user's device: the id of the last SMS read for a code.
 */
public enum UserPreference implements PreferenceKey {
    VERIFY_SMS_ID(0L);

    private final Object defaultValue;

    UserPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "UserPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
