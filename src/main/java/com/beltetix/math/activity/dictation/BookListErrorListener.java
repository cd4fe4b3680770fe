package com.beltetix.math.activity.dictation;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.ui.list.core.ViewType;

/**
 * A failed book request shows the error view, whose tap loads again.
 */
final class BookListErrorListener extends ErrorListener {
    private final DictationBookActivity activity;

    BookListErrorListener(DictationBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(NetError error) {
        DictationBookActivity.getSwitchViewUtilOf(activity).showView(ViewType.ERROR_VIEW);
    }
}
