package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DictationActivityLauncher {

    private DictationActivityLauncher() {
    }

    public DictationActivityLauncher(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Builds the intent for DictationWordListActivity. The list travels under the
     * "INPUT_TEXT_LIST" extra key, so the receiving side must read that same key.
     */
    public final Intent createIntent(final Context context,
                                     final ArrayList<Integer> list) {
        Intent intent = new Intent(context, DictationWordListActivity.class);
        intent.putIntegerArrayListExtra("INPUT_TEXT_LIST", list);
        return intent;
    }
}
