/*
 * Builds the Intent that opens ReciteBookActivity for a chosen grade, which travels as the
 * "INPUT_GRADE_INFO" extra; the receiving side must read that same key.
 */
package com.beltetix.math.activity.recite;

import android.content.Context;
import android.content.Intent;

import com.beltetix.math.activity.book.GradeInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReciteBookIntentFactory {

    public final Intent createIntent(Context context, GradeInfo gradeInfo) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(gradeInfo, "gradeInfo");
        Intent intent = new Intent(context, ReciteBookActivity.class);
        intent.putExtra("INPUT_GRADE_INFO", gradeInfo);
        return intent;
    }

    private ReciteBookIntentFactory() {
    }

    /**
     * The marker argument is ignored; this constructor only forwards to the private one.
     */
    public ReciteBookIntentFactory(DefaultConstructorMarker marker) {
        this();
    }

}
