package com.baidu.homework.common.ui.list;

/**
 * Told by a ListPullView when the user pulls down to refresh or scrolls to the end while more pages
 * remain.
 */
public interface OnUpdateListener {
    void onRefresh();

    void onLoadMore();
}
