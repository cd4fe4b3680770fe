/*
 * Builds the intent that opens DictationFinishActivity with the words of a session.
 */
package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import com.beltetix.math.common.net.model.v1.DictationTextWords;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DictationFinishLauncher {
    private DictationFinishLauncher() {
    }

    public DictationFinishLauncher(DefaultConstructorMarker marker) {
        this();
    }

    public final Intent createIntent(Context context, ArrayList<DictationTextWords.ListItem.WordsItem> arrayList) {
        Intent intent = new Intent(context, DictationFinishActivity.class);
        // Stored as one Serializable extra under "INPUT_WORD_LIST", the key the finish screen has
        // to read.
        intent.putExtra("INPUT_WORD_LIST", (Serializable) arrayList);
        return intent;
    }
}
