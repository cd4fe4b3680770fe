package com.beltetix.math.activity.recite

import com.beltetix.math.activity.recite.model.ReciteArticle

/**
 * What SpeakRecognition listens for: the article being recited, in Mandarin.
 */
class ReciteSpeechConfig(val article: ReciteArticle) {

    val language = "zh-CN"

    /**
     * How many characters a heard one may lie ahead of the next expected one; the characters
     * passed over count as wrong.
     */
    val maxSkip = 3
}
