/*
 * Grade picker for recitation: the grade list and the preselected grade both come from
 * BookGradeList, and tapping a grade opens the recitation book page for that grade and logs the
 * tap.
 */
package com.beltetix.math.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.homework.common.statistics.StatisticsLogger;
import com.beltetix.math.activity.book.AbstractGradeActivity;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.analytics.ReciteEventKeys;

import java.util.ArrayList;

public final class ReciteGradeActivity extends AbstractGradeActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ReciteGradeActivity.class);
    }

    @Override
    public ArrayList<GradeInfo> getGradeList() {
        return BookGradeList.Companion.getGradeList();
    }

    @Override
    public int getSelectedGradeId() {
        GradeInfo grade = BookGradeList.Companion.getGradeInfo();
        // With no stored grade, the selected id is 0.
        return grade != null ? grade.getGradeId() : 0;
    }

    @Override
    public void onGradeSelected(AdapterView<?> adapterView, View view, int position, long id, GradeInfo gradeInfo) {
        // Request code 2: once the book page saves a book, this page closes too.
        startActivityForResult(ReciteBookActivity.Companion.createIntent(this, gradeInfo), 2);
        // The event is logged after the book page is started and carries the tapped grade's id as
        // text, so grade 3 logs gradeId "3".
        StatisticsLogger.logEvent(ReciteEventKeys.instance.getSetbookGradeClick(), "gradeId", String.valueOf(gradeInfo.getGradeId()));
    }
}
