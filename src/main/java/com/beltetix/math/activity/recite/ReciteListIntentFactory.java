package com.beltetix.math.activity.recite;

import android.content.Context;
import android.content.Intent;

public final class ReciteListIntentFactory {

    public final Intent createClearTopIntent(Context context) {
        a.d.b.j.b(context, "context");
        Intent intent = new Intent(context, ReciteListActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. Activities above an existing
        // ReciteListActivity in the task are closed.
        intent.setFlags(67108864);
        return intent;
    }

    private ReciteListIntentFactory() {
    }

    public ReciteListIntentFactory(a.d.b.h marker) {
        this();
    }

}
