package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import com.beltetix.math.activity.book.GradeInfo;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DictationBookLauncher {
    private DictationBookLauncher() {
    }

    public DictationBookLauncher(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * The book page reads this grade under "INPUT_GRADE_INFO", and its loadBooks uses that grade's
     * id.
     */
    public final Intent createIntent(Context context, GradeInfo gradeInfo) {
        Intent intent = new Intent(context, DictationBookActivity.class);
        intent.putExtra("INPUT_GRADE_INFO", (Serializable) gradeInfo);
        return intent;
    }
}
