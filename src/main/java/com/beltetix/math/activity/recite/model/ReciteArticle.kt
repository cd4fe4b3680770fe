package com.beltetix.math.activity.recite.model

import java.io.Serializable

/**
 * An article as the recite screens use it: its sentences in reading order, each also held by its
 * paragraph, and the sentence being recited.
 */
class ReciteArticle : Serializable {

    var title: String = ""

    var titleSpell: String = ""

    var author: String? = null

    var dynasty: String? = null

    /**
     * Chinese characters of the whole text, the base of the score.
     */
    var charCount = 0

    val sentences: MutableList<Sentence> = mutableListOf()

    val paragraphs: MutableList<Paragraph> = mutableListOf()

    var currentIndex = 0

    /**
     * Stops at the last sentence.
     */
    fun moveToNext() {
        if (currentIndex < sentences.size - 1) {
            currentIndex++
        }
    }
}
