/*
 * Holds the fixed list of twelve textbook volumes, from grade one to grade six with an upper and a
 * lower volume for each grade. Through its companion, it stores the chosen grade and book as
 * preference objects and reads them back. Ids run from 1 to 12 in that order, so id 7 is the upper
 * volume of grade four.
 */
package com.beltetix.math.activity.recite;

import java.util.ArrayList;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.common.net.model.v1.DictationBooks;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BookGradeList {

    public static final BookGradeListCompanion Companion = new BookGradeListCompanion(null);
    /**
     * Both getBookGrades and getGradeList return this one mutable list, so a caller that edits it
     * changes it for every other caller.
     */
    private static final ArrayList<GradeInfo> bookGrades = CollectionsKt.arrayListOf(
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

    public static final ArrayList getBookGrades() {
        return bookGrades;
    }

    /**
     * The grade list and the recitation grade and book choices kept in preferences.
     */
    public static final class BookGradeListCompanion {

        private BookGradeListCompanion() {
        }

        public BookGradeListCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final ArrayList<GradeInfo> getGradeList() {
            return bookGrades;
        }

        public final void saveGradeInfo(GradeInfo gradeInfo) {
            // getGradeInfo reads back from the same key, so the two must stay in step;
            // saveBookInfo and getBookInfo pair the same way.
            PreferenceUtils.setObject(RecitePreference.KEY_GRADE_INFO, gradeInfo);
        }

        public final void saveBookInfo(DictationBooks.ListItem bookInfo) {
            PreferenceUtils.setObject(RecitePreference.KEY_BOOK_INFO, bookInfo);
        }

        public final GradeInfo getGradeInfo() {
            return PreferenceUtils.getObject(RecitePreference.KEY_GRADE_INFO, GradeInfo.class);
        }

        public final DictationBooks.ListItem getBookInfo() {
            return PreferenceUtils.getObject(RecitePreference.KEY_BOOK_INFO, DictationBooks.ListItem.class);
        }
    }

}
