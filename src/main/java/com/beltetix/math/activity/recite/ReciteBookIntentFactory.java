package com.beltetix.math.activity.recite;

import android.content.Context;
import android.content.Intent;

import com.beltetix.math.activity.book.GradeInfo;

public final class ReciteBookIntentFactory {

    /**
     * The receiving activity reads the grade under "INPUT_GRADE_INFO". GradeInfo must be
     * Serializable, or the cast throws.
     */
    public final Intent createIntent(Context context, GradeInfo gradeInfo) {
        a.d.b.j.b(context, "context");
        a.d.b.j.b(gradeInfo, "gradeInfo");
        Intent intent = new Intent(context, ReciteBookActivity.class);
        intent.putExtra("INPUT_GRADE_INFO", (java.io.Serializable)gradeInfo);
        return intent;
    }

    private ReciteBookIntentFactory() {
    }

    public ReciteBookIntentFactory(a.d.b.h marker) {
        this();
    }

}
