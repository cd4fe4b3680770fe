package com.beltetix.math.activity.recite.model

import java.io.Serializable

/**
 * Character range [start, end] of a sentence, both ends included.
 */
class TextSpan(var start: Int, var end: Int) : Serializable
