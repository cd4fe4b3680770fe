package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DictationGradeLauncher {
    private DictationGradeLauncher() {
    }

    public DictationGradeLauncher(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Takes no extras. The grade page reads its selection from DictationGrades.
     */
    public final Intent createIntent(Context context) {
        return new Intent(context, DictationGradeActivity.class);
    }
}
