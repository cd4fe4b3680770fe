package com.beltetix.math.activity.recite

object ReciteConfig {
    /**
     * Sentences kept in view above the one being recited.
     */
    const val VISIBLE_LINES = 3
}
