package com.beltetix.math.activity.recite;

import com.baidu.homework.common.utils.PreferenceKey;

/**
 * Stored recitation settings. A null default for grade and book means nothing has been chosen yet.
 */
public enum RecitePreference implements PreferenceKey {
    KEY_GRADE_INFO(null),
    KEY_BOOK_INFO(null),
    /**
     * How many times the "speak up" hint was shown; it shows while this is 1 or less.
     */
    KEY_TIP_SOUND(0),
    /**
     * Whether the review legend was shown.
     */
    KEY_TIP_REVIEW(false);

    private Object defaultValue;

    private RecitePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "RecitePreference";
    }
}
