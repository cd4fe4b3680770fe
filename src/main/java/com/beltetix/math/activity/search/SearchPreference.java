package com.beltetix.math.activity.search;

import com.baidu.homework.common.utils.PreferenceKey;

/**
 * Stored flags of the photo search: whether the error description has been shown once.
 */
public enum SearchPreference implements PreferenceKey {
    SEARCH_ERROR_DESC_SHOWED(false);

    private Object defaultValue;

    private SearchPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "SearchPreference";
    }
}
