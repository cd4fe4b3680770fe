package com.beltetix.math.activity.dictation;

import com.beltetix.math.activity.book.GradeInfo;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class DictationGrades {

    public static final DictationGradesCompanion companion = new DictationGradesCompanion(null);

    /**
     * Twelve entries with ids 1 to 12 in ascending order, two terms for each of six school years.
     * An entry's index is its id minus one.
     */
    private static final ArrayList<GradeInfo> gradeList =
                CollectionsKt.arrayListOf(new GradeInfo(1, "一年级上册"),
                new GradeInfo(2, "一年级下册"),
                new GradeInfo(3, "二年级上册"),
                new GradeInfo(4, "二年级下册"),
                new GradeInfo(5, "三年级上册"),
                new GradeInfo(6, "三年级下册"),
                new GradeInfo(7, "四年级上册"),
                new GradeInfo(8, "四年级下册"),
                new GradeInfo(9, "五年级上册"),
                new GradeInfo(10, "五年级下册"),
                new GradeInfo(11, "六年级上册"),
                new GradeInfo(12, "六年级下册"));

    /**
     * Returns the shared list itself, so any change a caller makes is seen by every other caller.
     */
    public static final ArrayList getGradeList() {
        return gradeList;
    }
}
