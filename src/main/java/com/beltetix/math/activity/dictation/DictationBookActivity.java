package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.SuccessListener;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.stat.StatisticsLogger;
import com.baidu.homework.common.ui.util.SwitchViewUtil;
import com.beltetix.math.activity.book.AbstractBookActivity;
import com.beltetix.math.common.net.model.v1.DictationBooks;

import java.util.List;

public final class DictationBookActivity extends AbstractBookActivity {
    public static final DictationBookLauncher intentLauncher = new DictationBookLauncher(null);

    /**
     * Static accessors let the listener classes reach this activity's members.
     */
    public static final SwitchViewUtil getSwitchViewUtilOf(DictationBookActivity activity) {
        return activity.getSwitchViewUtil();
    }

    public static final void setBookListOf(DictationBookActivity activity, List list) {
        activity.setBookList(list);
    }

    @Override
    public int getBookId() {
        // Reads the shared saved selection, not the grade shown on this page. Returns 0 when no
        // book is saved.
        DictationBooks.ListItem c = DictationGrades.companion.getSelectedBook();
        return c != null ? c.bookId : 0;
    }

    @Override
    public void loadBooks() {
        DictationBooks.Input buildInput = DictationBooks.Input.buildInput(1, getGradeInfo().getGradeId());
        Net.post((Context) this, (InputBase) buildInput, (SuccessListener) new BookListSuccessListener(this), (ErrorListener) new BookListErrorListener(this));
    }

    @Override
    public void onBookSelected(AdapterView<?> adapterView, View view, int i, long j, DictationBooks.ListItem listItem) {
        // Grade and book are both stored before the list page starts, so the list reads a matching
        // pair.
        DictationGrades.companion.setSelectedGrade(getGradeInfo());
        DictationGrades.companion.setSelectedBook(listItem);
        startActivity(DictationListActivity.intentLauncher.createClearTopIntent(this));
        // Logged only after navigation has been requested, with the ids sent as strings.
        StatisticsLogger.log("DICTATION_SET_BOOK", "gradeId", String.valueOf(getGradeInfo().getGradeId()), "bookId", String.valueOf(listItem.bookId));
    }
}
