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
        // setFlags replaces any flags already on this intent rather than adding to them.
        intent.setFlags(67108864);
        return intent;
    }
}
