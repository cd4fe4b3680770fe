package com.beltetix.math.activity.recite;

import android.os.Bundle;

import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.common.net.model.v1.DictationBooks;

/**
 * Reads the saved recitation grade and book once, in onCreate.
 */
public class BaseReciteActivity extends TitleActivity {
    private GradeInfo grade;
    private DictationBooks.ListItem book;

    public final GradeInfo getGrade() {
        return this.grade;
    }

    public final DictationBooks.ListItem getBook() {
        return this.book;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.grade = BookGradeList.Companion.getGradeInfo();
        this.book = BookGradeList.Companion.getBookInfo();
    }

    public final int getGradeId() {
        // 0 when no grade has been chosen.
        return this.grade != null ? this.grade.getGradeId() : 0;
    }

    public final int getBookId() {
        return this.book != null ? this.book.bookId : 0;
    }

    /**
     * Search looks in the chosen book.
     */
    public final int getSearchScope() {
        return getBookId();
    }
}
