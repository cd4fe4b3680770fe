/*
 * This is the recitation version of the book picker. loadBooks fetches the books of the current
 * grade. onBookSelected saves the grade and the picked book, then moves on to the recitation list.
 * getBookId reports the saved book from BookGradeList, the same store onBookSelected writes to.
 */
package com.beltetix.math.activity.recite;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.ui.list.core.ViewType;
import com.beltetix.math.activity.book.AbstractBookActivity;
import com.beltetix.math.analytics.ReciteEventKeys;
import com.beltetix.math.common.net.model.v1.DictationBooks;
import com.beltetix.math.common.net.model.v1.ReciteBooks;

public final class ReciteBookActivity extends AbstractBookActivity {
    public static final ReciteBookIntentFactory Companion = new ReciteBookIntentFactory(null);

    /**
     * Reads the saved book, not the one highlighted in the list, so right after a pick it returns
     * the book onBookSelected just saved.
     */
    @Override
    public int getBookId() {
        // The saved book, 0 when none.
        DictationBooks.ListItem book = BookGradeList.Companion.getBookInfo();
        return book != null ? book.bookId : 0;
    }

    @Override
    public void loadBooks() {
        // The request carries 1 and the grade id of the current grade. A success passes the list
        // to setBookList, and a failure switches to the error view.
        Net.post(this, ReciteBooks.Input.buildInput(1, getGradeInfo().getGradeId()), new ResponseListener<ReciteBooks>() {
            @Override
            public void onResponse(ReciteBooks response) {
                setBookList(response.list);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                getSwitchViewUtil().showView(ViewType.ERROR_VIEW);
            }
        });
    }

    @Override
    public void onBookSelected(AdapterView<?> adapterView, View view, int position, long id, DictationBooks.ListItem listItem) {
        // Grade and book are saved together, so the list reads a matching pair.
        BookGradeList.Companion.saveGradeInfo(getGradeInfo());
        BookGradeList.Companion.saveBookInfo(listItem);
        startActivity(ReciteListActivity.Companion.createClearTopIntent(this));
        // The click event carries the grade and book ids as string values, for example gradeId "3"
        // and bookId "120".
        StatisticsLogger.logEvent(ReciteEventKeys.instance.getSetbookBookClick(), "gradeId", String.valueOf(getGradeInfo().getGradeId()), "bookId", String.valueOf(listItem.bookId));
    }
}
