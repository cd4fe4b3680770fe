package com.baidu.homework.common.utils;

/**
 * A stored setting, implemented by enums: its name, its namespace (the file it is stored in) and
 * the value it has until set.
 */
public interface PreferenceKey {
    String name();

    String getNameSpace();

    Object getDefaultValue();
}
