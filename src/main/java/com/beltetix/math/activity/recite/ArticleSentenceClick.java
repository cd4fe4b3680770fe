package com.beltetix.math.activity.recite;

import com.beltetix.math.activity.recite.model.ReciteArticle;
import com.beltetix.math.activity.recite.model.Sentence;

final class ArticleSentenceClick extends a.d.b.k implements a.d.a.b {

    final ReciteArticle article;

    @Override
    public Object a(Object item) {
        a((Sentence) item);
        return a.r.a;
    }

    public final void a(Sentence it) {
        a.d.b.j.b(it, "it");
        // indexOf gives the first equal sentence. A sentence not in the list sets the index to -1.
        this.article.setCurrentIndex(this.article.getSentences().indexOf(it));
    }

    ArticleSentenceClick(ReciteArticle article) {
        super(1);
        this.article = article;
    }

}
