package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import com.beltetix.math.common.net.model.v1.DictationTextWords;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DictationActivityLauncher {
    private DictationActivityLauncher() {
    }

    public DictationActivityLauncher(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * The receiving activity must read the same "INPUT_WORD_LIST" key. A null list is stored as a
     * null extra.
     */
    public final Intent createIntent(Context context, ArrayList<DictationTextWords.ListItem.WordsItem> arrayList) {
        Intent intent = new Intent(context, DictationActivity.class);
        intent.putExtra("INPUT_WORD_LIST", (Serializable) arrayList);
        return intent;
    }
}
