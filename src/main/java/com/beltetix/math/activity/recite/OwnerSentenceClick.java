/*
 * Click handler that moves the owner's article to the clicked sentence, setting the article's
 * current index to that sentence's position in its sentence list.
 */
package com.beltetix.math.activity.recite;

import com.beltetix.math.activity.recite.model.Sentence;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class OwnerSentenceClick extends Lambda implements Function1 {

    final ArticleOwner owner;

    @Override
    public Object invoke(Object item) {
        invoke((Sentence) item);
        return Unit.INSTANCE;
    }

    public final void invoke(Sentence it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The article is read from the owner on each click rather than kept, so the owner's
        // current article is the one used.
        this.owner.getArticle().setCurrentIndex(this.owner.getArticle().getSentences().indexOf(it));
    }

    OwnerSentenceClick(ArticleOwner owner) {
        super(1);
        this.owner = owner;
    }

}
