package com.baidu.homework.adapter;

/**
 * What an adapter keeps in each row view's tag: the row's looked-up child views.
 */
public interface ViewHolder {
}
