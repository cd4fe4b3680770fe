/*
 * Preference keys for the dictation settings and the stored grade and book, each carrying its
 * default and all sharing the "DictationPreference" namespace.
 */
package com.beltetix.math.activity.dictation;

import com.baidu.homework.common.utils.PreferenceKey;

public enum DictationPreference implements PreferenceKey {
    KEY_GRADE_INFO(null),
    KEY_BOOK_INFO(null),
    KEY_SETTING_GUIDE_SHOWED(false),
    KEY_SETTING_READ_COUNT(2),
    KEY_SETTING_READ_ORDER(0),
    KEY_SETTING_READ_LIGHT(0),
    KEY_SETTING_READ_INTERVAL_TIME(3);
    
    /**
     * Typed per key: null for grade and book, a boolean for the guide flag and integers for the
     * read settings.
     */
    private Object defaultValue;

    private DictationPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "DictationPreference";
    }
}
