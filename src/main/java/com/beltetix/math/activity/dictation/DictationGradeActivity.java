/*
 * Grade picker for dictation. It lists the grades from DictationGrades and marks the stored grade,
 * using 0 when none is stored. Picking a grade does not store it: the grade is passed to
 * DictationBookActivity, and it becomes the global selection only once a book is chosen there.
 */
package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.beltetix.math.activity.book.AbstractGradeActivity;
import com.beltetix.math.activity.book.GradeInfo;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DictationGradeActivity extends AbstractGradeActivity {
    public static final DictationGradeLauncher intentLauncher = new DictationGradeLauncher(null);

    @Override
    public ArrayList<GradeInfo> getGradeList() {
        return DictationGrades.companion.getGradeList();
    }

    @Override
    public int getSelectedGradeId() {
        GradeInfo grade = DictationGrades.companion.getSelectedGrade();
        return grade != null ? grade.getGradeId() : 0;
    }

    @Override
    public void onGradeSelected(AdapterView<?> adapterView, View view, int position, long id, GradeInfo gradeInfo) {
        // Request code 2 lets the result of the book picker be told apart when it comes back to
        // this activity.
        startActivityForResult(DictationBookActivity.intentLauncher.createIntent(this, gradeInfo), 2);
    }

    public static final class DictationGradeLauncher {
        private DictationGradeLauncher() {
        }

        public DictationGradeLauncher(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(Context context) {
            return new Intent(context, DictationGradeActivity.class);
        }
    }
}
