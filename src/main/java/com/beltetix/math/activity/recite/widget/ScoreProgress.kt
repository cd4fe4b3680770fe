/*
 * Draws a ring track with an arc over it whose sweep follows progress. setScore animates progress
 * from 0 up to the score over one second, and on every frame it redraws the view and notifies the
 * listener.
 */
package com.beltetix.math.activity.recite.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.beltetix.math.R

/**
 * A ring that fills up to the score, counting up from 0 and reporting each step and the end.
 */
class ScoreProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val rect = RectF()

    private var progress = 0

    private var listener: ((Int, Boolean) -> Unit)? = null

    init {
        paint.style = Paint.Style.STROKE
    }

    fun setOnProgressListener(listener: (Int, Boolean) -> Unit) {
        this.listener = listener
    }

    fun setScore(score: Int) {
        val animator = ValueAnimator.ofInt(0, score)
        animator.duration = 1000
        animator.addUpdateListener {
            progress = it.animatedValue as Int
            invalidate()
            // The flag is true on the frame where progress reaches the score, which marks the end
            // of the count.
            listener?.invoke(progress, progress == score)
        }
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = width / 12f
        paint.strokeWidth = stroke
        // The ring is inset by half the stroke so that its outer edge stays inside the view.
        rect.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        paint.color = resources.getColor(R.color.recite_score_track)
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = resources.getColor(R.color.main_color)
        // Progress counts as a percent at 3.6 degrees per point, drawn clockwise from the top, so
        // 75 sweeps 270 degrees.
        canvas.drawArc(rect, -90f, progress * 3.6f, false, paint)
    }
}
