/*
 * Keeps a fixed list of twelve grade-and-term entries, with ids 1 through 12, and saves and loads
 * the user's chosen grade and book through PreferenceUtils. The static companion is the entry
 * point. Its getGradeList returns the shared static list. Its setters and getters pair up by
 * preference key, so whatever setSelectedBook stores is what getSelectedBook later reads back.
 */
package com.beltetix.math.activity.dictation;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.common.net.model.v1.DictationBooks;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DictationGrades {

    public static final DictationGradesCompanion companion = new DictationGradesCompanion(null);

    /**
     * Ids run from 1 to 12 in list order, so an entry's id is its index plus one; for example,
     * index 4 holds id 5. The list is mutable and is returned as the same object, so a caller that
     * changes it changes it for every other caller.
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

    public static final ArrayList getGradeList() {
        return gradeList;
    }

    public static final class DictationGradesCompanion {

        private DictationGradesCompanion() {
        }

        public DictationGradesCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final ArrayList<GradeInfo> getGradeList() {
            return DictationGrades.getGradeList();
        }

        /**
         * Writes under KEY_GRADE_INFO. getSelectedGrade reads the same key, so the two must stay in step.
         */
        public final void setSelectedGrade(final GradeInfo gradeInfo) {
            Intrinsics.checkParameterIsNotNull(gradeInfo, "gradeInfo");
            PreferenceUtils.setObject(DictationPreference.KEY_GRADE_INFO, gradeInfo);
        }

        /**
         * Stores the chosen book under KEY_BOOK_INFO, the key getSelectedBook reads. A null
         * argument fails the parameter check before anything is written.
         */
        public final void setSelectedBook(final DictationBooks.ListItem bookInfo) {
            Intrinsics.checkParameterIsNotNull(bookInfo, "bookInfo");
            PreferenceUtils.setObject(DictationPreference.KEY_BOOK_INFO, bookInfo);
        }

        /**
         * Reads back the object stored by setSelectedGrade as a GradeInfo.
         */
        public final GradeInfo getSelectedGrade() {
            return PreferenceUtils.getObject(DictationPreference.KEY_GRADE_INFO, GradeInfo.class);
        }

        public final DictationBooks.ListItem getSelectedBook() {
            return PreferenceUtils.getObject(DictationPreference.KEY_BOOK_INFO, DictationBooks.ListItem.class);
        }
    }
}
