/*
 * Holds one paragraph's sentences in insertion order; toString prints them as an array followed by
 * a newline.
 */
package com.beltetix.math.activity.recite.model

import java.io.Serializable

class Paragraph : Serializable {

    val sentences : MutableList<Sentence> = mutableListOf()

    fun addSentence(sentence: Sentence) {
        sentences.add(sentence)
    }

    override fun toString(): String {
        return "${sentences.toTypedArray().contentToString()}\n"
    }
}
