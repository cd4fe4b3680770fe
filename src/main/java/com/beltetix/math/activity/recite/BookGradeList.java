package com.beltetix.math.activity.recite;

import java.util.ArrayList;

import com.beltetix.math.activity.book.GradeInfo;

public final class BookGradeList {

    public static final BookGradeListCompanion Companion = new BookGradeListCompanion(null);
    /**
     * Twelve entries with ids 1 to 12, two per grade; the odd id is the 上册 volume and the even id
     * the 下册 volume.
     */
    private static final ArrayList<GradeInfo> bookGrades = a.a.g.c(
        new GradeInfo(1, "一年级上册"),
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
        new GradeInfo(12, "六年级下册")
    );

    /**
     * Returns the shared static list itself, so any change a caller makes is seen by every other
     * caller.
     */
    public static final ArrayList getBookGrades() {
        return bookGrades;
    }

}
