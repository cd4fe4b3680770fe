package com.beltetix.math.activity.recite;

import android.content.Context;
import android.content.Intent;

import com.beltetix.math.activity.recite.model.ReciteArticle;

public final class ReciteResultIntentFactory {

    /**
     * Both extras travel as Serializable. "INPUT_ARTICLE" is the same key the review and detail
     * factories use, so readers must expect the matching type.
     */
    public final Intent createIntent(Context context,
                                     ReciteResultInfo resultInfo,
                                     ReciteArticle article) {
        a.d.b.j.b(context, "context");
        a.d.b.j.b(resultInfo, "resultInfo");
        a.d.b.j.b(article, "article");
        Intent intent = new Intent(context, ReciteResultActivity.class);
        intent.putExtra("INPUT_RESULT_INFO", (java.io.Serializable)resultInfo);
        intent.putExtra("INPUT_ARTICLE", (java.io.Serializable)article);
        return intent;
    }

    private ReciteResultIntentFactory() {
    }

    public ReciteResultIntentFactory(a.d.b.h marker) {
        this();
    }

}
