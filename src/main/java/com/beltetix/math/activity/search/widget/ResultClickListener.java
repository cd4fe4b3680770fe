package com.beltetix.math.activity.search.widget;

/**
 * Told when a result page is tapped.
 */
public interface ResultClickListener {
    void onPageClick(ResultDetailPage page);
}
