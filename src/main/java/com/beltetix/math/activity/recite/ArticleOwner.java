package com.beltetix.math.activity.recite;

import com.beltetix.math.activity.recite.model.ReciteArticle;

/**
 * Holds the article that a sentence click moves through.
 */
interface ArticleOwner {
    ReciteArticle getArticle();
}
