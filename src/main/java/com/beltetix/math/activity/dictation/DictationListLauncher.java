/*
 * Builds the intent that returns to DictationListActivity with FLAG_ACTIVITY_CLEAR_TOP, so screens
 * stacked above an existing list are finished.
 */
package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DictationListLauncher {
    private DictationListLauncher() {
    }

    public DictationListLauncher(DefaultConstructorMarker marker) {
        this();
    }

    public final Intent createClearTopIntent(Context context) {
        Intent intent = new Intent(context, DictationListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
