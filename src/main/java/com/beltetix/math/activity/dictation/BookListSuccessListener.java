package com.beltetix.math.activity.dictation;

import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.ui.list.core.ViewType;
import com.beltetix.math.common.net.model.v1.DictationBooks;

/**
 * Hands the books of the grade to the book page; an answer without data shows the error view.
 */
final class BookListSuccessListener extends ResponseListener<DictationBooks> {
    private final DictationBookActivity activity;

    BookListSuccessListener(DictationBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(DictationBooks response) {
        if (response != null) {
            DictationBookActivity.setBookListOf(activity, response.list);
        } else {
            DictationBookActivity.getSwitchViewUtilOf(activity).showView(ViewType.ERROR_VIEW);
        }
    }
}
