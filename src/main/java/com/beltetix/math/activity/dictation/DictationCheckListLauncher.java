/*
 * Builds the intent that opens DictationCheckListActivity with a word list.
 */
package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import com.beltetix.math.common.net.model.v1.DictationTextWords;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DictationCheckListLauncher {
    private DictationCheckListLauncher() {
    }

    public DictationCheckListLauncher(DefaultConstructorMarker marker) {
        this();
    }

    public final Intent createIntent(Context context, ArrayList<DictationTextWords.ListItem.WordsItem> arrayList) {
        Intent intent = new Intent(context, DictationCheckListActivity.class);
        // The list travels as one Serializable extra under "INPUT_DATA", and the receiving screen
        // must read the same key.
        intent.putExtra("INPUT_DATA", (Serializable) arrayList);
        return intent;
    }
}
