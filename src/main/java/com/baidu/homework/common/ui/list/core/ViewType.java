package com.baidu.homework.common.ui.list.core;

/**
 * The states a SwitchViewUtil switches between.
 */
public enum ViewType {
    MAIN_VIEW,
    LOADING_VIEW,
    ERROR_VIEW,
    EMPTY_VIEW
}
