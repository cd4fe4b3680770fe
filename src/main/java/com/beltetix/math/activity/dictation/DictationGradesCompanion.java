package com.beltetix.math.activity.dictation;

import com.baidu.homework.common.preference.PreferenceUtils;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.common.net.model.v1.DictationBooks;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Gives access to the grade list and to the grade and book choices kept in preferences.
 */
public final class DictationGradesCompanion {

    private DictationGradesCompanion() {
    }

    public DictationGradesCompanion(DefaultConstructorMarker marker) {
        this();
    }

    public final ArrayList<GradeInfo> getGradeList() {
        return DictationGrades.getGradeList();
    }

    /**
     * Writes under KEY_GRADE_INFO. getGradeInfo reads the same key, so the two must stay in step.
     */
    public final void saveGradeInfo(final GradeInfo gradeInfo) {
        Intrinsics.checkParameterIsNotNull(gradeInfo, "gradeInfo");
        PreferenceUtils.setObject(DictationPreference.KEY_GRADE_INFO, gradeInfo);
    }

    /**
     * The book is stored under its own key, apart from the grade, so either can be saved without
     * the other.
     */
    public final void saveBookInfo(final DictationBooks.ListItem bookInfo) {
        Intrinsics.checkParameterIsNotNull(bookInfo, "bookInfo");
        PreferenceUtils.setObject(DictationPreference.KEY_BOOK_INFO, bookInfo);
    }

    /**
     * Reads back the object stored by saveGradeInfo as a GradeInfo.
     */
    public final GradeInfo getGradeInfo() {
        return PreferenceUtils.getObject(DictationPreference.KEY_GRADE_INFO, GradeInfo.class);
    }

    public final DictationBooks.ListItem getBookInfo() {
        return PreferenceUtils.getObject(DictationPreference.KEY_BOOK_INFO, DictationBooks.ListItem.class);
    }
}
