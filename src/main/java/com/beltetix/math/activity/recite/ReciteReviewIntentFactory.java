package com.beltetix.math.activity.recite;

import android.content.Context;
import android.content.Intent;

import com.beltetix.math.activity.recite.model.ReciteArticle;

public final class ReciteReviewIntentFactory {

    /**
     * Same keys as the detail factory, but here the article is a ReciteArticle rather than
     * ReciteArticleDetail.Article.
     */
    public final Intent createIntent(Context context,
                                     ReciteArticle article, int articleId) {
        a.d.b.j.b(context, "context");
        a.d.b.j.b(article, "article");
        Intent intent = new Intent(context, ReciteReviewActivity.class);
        intent.putExtra("INPUT_ARTICLE", (java.io.Serializable)article);
        intent.putExtra("INPUT_ARTICLE_ID", articleId);
        return intent;
    }

    private ReciteReviewIntentFactory() {
    }

    public ReciteReviewIntentFactory(a.d.b.h marker) {
        this();
    }

}
