/*
 * Base for dictation screens. It copies the globally selected grade and book from DictationGrades
 * and exposes them together with id getters.
 */
package com.beltetix.math.activity.dictation;

import android.os.Bundle;

import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.common.net.model.v1.DictationBooks;

public class BaseDictationActivity extends TitleActivity {
    private GradeInfo grade;
    private DictationBooks.ListItem book;

    protected final GradeInfo getGrade() {
        return this.grade;
    }

    protected final DictationBooks.ListItem getBook() {
        return this.book;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The selection is read once per creation. A choice changed later elsewhere is not seen
        // until the activity is created again.
        loadSelection();
    }

    private final void loadSelection() {
        this.grade = DictationGrades.companion.getSelectedGrade();
        this.book = DictationGrades.companion.getSelectedBook();
    }

    protected final int getGradeId() {
        GradeInfo gradeInfo = this.grade;
        // 0 stands for no selected grade. getBookId uses the same fallback for a missing book.
        return gradeInfo != null ? gradeInfo.getGradeId() : 0;
    }

    protected final int getBookId() {
        DictationBooks.ListItem listItem = this.book;
        return listItem != null ? listItem.bookId : 0;
    }
}
