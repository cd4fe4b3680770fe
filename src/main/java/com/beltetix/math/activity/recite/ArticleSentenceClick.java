/*
 * Click handler for a Kotlin one-argument function: given a Sentence, it finds that sentence's
 * position in the captured article's sentence list and makes that position the article's current
 * index.
 */
package com.beltetix.math.activity.recite;

import com.beltetix.math.activity.recite.model.ReciteArticle;
import com.beltetix.math.activity.recite.model.Sentence;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ArticleSentenceClick extends Lambda implements Function1 {

    final ReciteArticle article;

    @Override
    public Object invoke(Object item) {
        // A non-Sentence argument fails this cast with ClassCastException.
        invoke((Sentence) item);
        return Unit.INSTANCE;
    }

    public final void invoke(Sentence it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.article.setCurrentIndex(this.article.getSentences().indexOf(it));
    }

    ArticleSentenceClick(ReciteArticle article) {
        super(1);
        this.article = article;
    }

}
