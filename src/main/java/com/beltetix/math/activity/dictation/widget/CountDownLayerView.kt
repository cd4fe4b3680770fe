/*
 * Plays a countdown overlay: each number zooms down from four times its size with a sound, fades,
 * then hands off to the next lower number. After the last one, the background fades, a circle
 * shrinks onto a target rectangle, and the view removes itself and calls finishCallback.
 * positionCircle must run after layout and before the exit, because it sets the circle's start
 * scale and end ratio. runningAnimator keeps the latest step's animator so that detaching can stop
 * the chain.
 */
package com.beltetix.math.activity.dictation.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.homework.callback.ActionCallback
import com.baidu.homework.common.ui.util.DimensUtils
import com.beltetix.math.R
import com.beltetix.math.activity.dictation.media.SoundEffectPlayer
import com.beltetix.math.activity.dictation.media.SoundType

/**
 * 倒计时浮层：逐个显示倒数数字，结束后圆形收缩到指定区域并移除自身
 */
class CountDownLayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    private val bgFadeDuration: Long = 500
    private val circleScaleDuration: Long = 600
    private val circleFadeDuration: Long = 200
    private val countDuration: Long = 500
    private val countFadeDuration: Long = 400
    /**
     * End scale for the exit shrink, set by positionCircle; if it is left at 0, the circle shrinks
     * to nothing.
     */
    private var circleScaleRatio = 0f
    private lateinit var mBgView: View
    private lateinit var mCircleView: View
    private lateinit var mCountView: TextView
    private var runningAnimator: Animator? = null

    private fun initViews() {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        val rootView = LayoutInflater.from(getContext()).inflate(R.layout.dictation_countdown_layer, this, true)
        mBgView = rootView.findViewById(R.id.layer_bg)
        mCircleView = rootView.findViewById(R.id.layer_circle)
        mCountView = rootView.findViewById(R.id.layer_count_text)
    }

    /**
     * One step is a 500 ms zoom, a 100 ms pause and a 400 ms fade, then a call with count - 1 and
     * no delay. So startCountDown(3, d) shows 3, 2, 1 about a second apart after d, then exits.
     * Any count of 1 or less shows once and exits.
     */
    fun startCountDown(count: Int, delay: Long) {
        val scaleAnimator = ObjectAnimator.ofFloat(4.0f, 1.0f).setDuration(countDuration)
        scaleAnimator.addUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            mCountView.scaleX = scale
            mCountView.scaleY = scale
        }
        scaleAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                mCountView.alpha = 1f
                mCountView.text = count.toString()
                if (count <= 1) {
                    SoundEffectPlayer.companion.obtain().play(SoundType.COUNT_DOWN_01)
                } else {
                    SoundEffectPlayer.companion.obtain().play(SoundType.COUNT_DOWN_03)
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                // The fade's end listener drives the chain, so the next number starts only after
                // the current one has fully faded.
                mCountView.animate().alpha(0f).setDuration(countFadeDuration).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (count <= 1) {
                            playExitAnimation()
                        } else {
                            startCountDown(count - 1, 0)
                        }
                    }
                }).setStartDelay(100).start()
            }
        })
        if (delay > 0) {
            scaleAnimator.startDelay = delay
        }
        runningAnimator = scaleAnimator
        scaleAnimator.start()
    }

    fun playExitAnimation() {
        mBgView.animate().alpha(0f).setDuration(bgFadeDuration).start()
        val circleScaleAnimator = ObjectAnimator.ofFloat(mCircleView.scaleX, circleScaleRatio).setDuration(circleScaleDuration)
        circleScaleAnimator.addUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            mCircleView.scaleX = scale
            mCircleView.scaleY = scale
        }
        // The 400 ms start delay makes the 200 ms fade finish exactly when the 600 ms shrink ends.
        mCircleView.animate().alpha(0f).setDuration(circleFadeDuration).setStartDelay(circleScaleDuration - circleFadeDuration).start()
        circleScaleAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // removeView triggers onDetachedFromWindow; finishCallback still runs when there
                // is no parent.
                val parent = parent
                parent?.let {
                    (it as ViewGroup).removeView(this@CountDownLayerView)
                }
                finishCallback?.onAction()
            }
        })
        runningAnimator = circleScaleAnimator
        circleScaleAnimator.start()
    }

    /**
     * Needs mCircleView laid out, because its width is the divisor. A 120 px rect and a 300 px
     * circle give circleScaleRatio 0.4, so the circle ends as wide as the rect. Translation
     * offsets the laid-out position, so the centers match when the circle sits at the layer's
     * top-left.
     */
    fun positionCircle(targetRect: Rect) {
        val radius = targetRect.width()
        circleScaleRatio = radius.toFloat() / mCircleView.width
        val posX = targetRect.centerX() - mCircleView.width / 2
        val posY = targetRect.centerY() - mCircleView.height / 2
        mCircleView.translationX = posX.toFloat()
        mCircleView.translationY = posY.toFloat()
        // Starts the circle enlarged by DimensUtils.getScreenSize() over its width;
        // playExitAnimation shrinks it from this scale.
        val ratio: Float = (DimensUtils.getScreenSize().toFloat() / mCircleView.width)
        mCircleView.scaleX = ratio
        mCircleView.scaleY = ratio
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mCountView.clearAnimation()
        mBgView.clearAnimation()
        mCircleView.clearAnimation()
        // Cancelled without their listeners, so the chain stops here and plays no more sounds.
        runningAnimator?.removeAllListeners()
        runningAnimator?.cancel()
        // Clearing the ViewPropertyAnimator listener before cancel keeps the count fade's end
        // callback from starting the next number.
        mCountView.animate().setListener(null).cancel()
        mBgView.animate().cancel()
        mCircleView.animate().cancel()
    }

    var finishCallback: ActionCallback? = null

    init {
        initViews()
    }
}
