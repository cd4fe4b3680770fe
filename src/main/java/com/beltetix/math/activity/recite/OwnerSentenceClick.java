package com.beltetix.math.activity.recite;

import com.beltetix.math.activity.recite.model.Sentence;

final class OwnerSentenceClick extends a.d.b.k implements a.d.a.b {

    final ArticleOwner owner;

    @Override
    public Object a(Object item) {
        a((Sentence) item);
        return a.r.a;
    }

    public final void a(Sentence it) {
        a.d.b.j.b(it, "it");
        // The article is read at click time, so this follows whatever article the owner holds
        // then; an absent sentence gives -1.
        this.owner.getArticle().setCurrentIndex(this.owner.getArticle().getSentences().indexOf(it));
    }

    OwnerSentenceClick(ArticleOwner owner) {
        super(1);
        this.owner = owner;
    }

}
