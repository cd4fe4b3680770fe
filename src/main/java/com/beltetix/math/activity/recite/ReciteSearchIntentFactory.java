package com.beltetix.math.activity.recite;

import android.content.Context;
import android.content.Intent;

public final class ReciteSearchIntentFactory {

    /**
     * No extras or flags; ReciteSearchActivity starts with nothing passed in.
     */
    public final Intent createIntent(Context context) {
        a.d.b.j.b(context, "context");
        Intent intent = new Intent(context, ReciteSearchActivity.class);
        return intent;
    }

    private ReciteSearchIntentFactory() {
    }

    public ReciteSearchIntentFactory(a.d.b.h marker) {
        this();
    }

}
