package com.beltetix.math.activity.dictation.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

/**
 * A one-line text that scrolls while it is the active page: startMarquee begins after a delay,
 * stopMarquee ends it.
 */
class MarqueeTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    private val starter = Runnable { isSelected = true }

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    fun startMarquee(delay: Long) {
        removeCallbacks(starter)
        postDelayed(starter, delay)
    }

    // TextView has a stopMarquee of its own (hidden API), which this one replaces and still calls.
    public override fun stopMarquee() {
        removeCallbacks(starter)
        isSelected = false
        super.stopMarquee()
    }
}
