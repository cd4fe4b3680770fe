/*
 * Book picker for dictation. loadBooks posts a DictationBooks request for the grade passed in
 * through the launcher's "INPUT_GRADE_INFO" extra, and its results go to the two listener objects.
 * Choosing a book stores grade and book as the global dictation selection, returns to the
 * dictation list and logs the choice.
 */
package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.ui.util.SwitchViewUtil;
import com.beltetix.math.activity.book.AbstractBookActivity;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.common.net.model.v1.DictationBooks;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DictationBookActivity extends AbstractBookActivity {
    public static final DictationBookLauncher intentLauncher = new DictationBookLauncher(null);

    /**
     * Static accessors that let code outside the class reach the switch view and book list setter
     * of a given activity.
     */
    public static final SwitchViewUtil getSwitchViewUtilOf(DictationBookActivity activity) {
        return activity.getSwitchViewUtil();
    }

    public static final void setBookListOf(DictationBookActivity activity, List list) {
        activity.setBookList(list);
    }

    @Override
    public int getBookId() {
        // Reports the globally stored book, not one chosen on this screen, with 0 when none is
        // stored.
        DictationBooks.ListItem book = DictationGrades.companion.getSelectedBook();
        return book != null ? book.bookId : 0;
    }

    @Override
    public void loadBooks() {
        DictationBooks.Input buildInput = DictationBooks.Input.buildInput(1, getGradeInfo().getGradeId());
        Net.post(this, buildInput, new BookListSuccessListener(this), new BookListErrorListener(this));
    }

    @Override
    public void onBookSelected(AdapterView<?> adapterView, View view, int position, long id, DictationBooks.ListItem listItem) {
        // Grade and book are stored before the list screen starts, so any screen that reads
        // DictationGrades on creation sees the new choice.
        DictationGrades.companion.setSelectedGrade(getGradeInfo());
        DictationGrades.companion.setSelectedBook(listItem);
        // CLEAR_TOP finishes the grade and book pickers above an existing list screen instead of
        // stacking a second list on top of them.
        startActivity(DictationListActivity.Companion.createClearTopIntent(this));
        StatisticsLogger.logEvent("DICTATION_SET_BOOK", "gradeId", String.valueOf(getGradeInfo().getGradeId()), "bookId", String.valueOf(listItem.bookId));
    }

    public static final class DictationBookLauncher {
        private DictationBookLauncher() {
        }

        public DictationBookLauncher(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(Context context, GradeInfo gradeInfo) {
            Intent intent = new Intent(context, DictationBookActivity.class);
            intent.putExtra("INPUT_GRADE_INFO", gradeInfo);
            return intent;
        }
    }
}
