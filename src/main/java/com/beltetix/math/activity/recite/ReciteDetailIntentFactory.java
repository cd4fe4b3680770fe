package com.beltetix.math.activity.recite;

import android.content.Context;
import android.content.Intent;

import com.beltetix.math.common.net.model.v1.ReciteArticleDetail;

public final class ReciteDetailIntentFactory {

    // Gives outside callers access to the private check below
    public static final boolean isActivityEnabled(ReciteDetailIntentFactory factory) {
        return factory.checkActivityEnabled();
    }

    private final boolean checkActivityEnabled() {
        return ReciteDetailActivity.isDebugEnabled();
    }

    /**
     * Keys must match what ReciteDetailActivity reads. Nothing checks that articleId belongs to
     * article, so callers must pass a matching pair.
     */
    public final Intent createIntent(Context context,
                                     ReciteArticleDetail.Article article, int articleId) {
        a.d.b.j.b(context, "context");
        a.d.b.j.b(article, "article");
        Intent intent = new Intent(context, ReciteDetailActivity.class);
        intent.putExtra("INPUT_ARTICLE", (java.io.Serializable)article);
        intent.putExtra("INPUT_ARTICLE_ID", articleId);
        return intent;
    }

    private ReciteDetailIntentFactory() {
    }

    public ReciteDetailIntentFactory(a.d.b.h marker) {
        this();
    }

}
