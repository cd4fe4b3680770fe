/*
 * Home screen fragment. initViews wires the drawer, help, camera, oral-calculation, dictation and
 * recite views to this fragment's onClick, which switches on the view id to launch an activity,
 * log an event or hand the click to a listener supplied from outside. A runnable posted to the
 * camera background builds a looping scale animation and stores it in animator; onResume restarts
 * it and onPause cancels it. showTopBanner shows or hides the banner image and shares its picture
 * URL through CameraSettings.
 */
package com.beltetix.math.activity.index

import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.common.statistics.StatisticsLogger
import com.baidu.homework.common.utils.StringUtils
import com.beltetix.math.R
import com.beltetix.math.activity.base.BaseActivity
import com.beltetix.math.activity.base.BaseFragment
import com.beltetix.math.activity.camera.CameraActivity
import com.beltetix.math.activity.camera.CameraSettings
import com.beltetix.math.activity.dictation.DictationListActivity
import com.beltetix.math.activity.practice.PracticeListActivity
import com.beltetix.math.activity.recite.ReciteListActivity
import com.beltetix.math.activity.web.WebActivity
import com.beltetix.math.common.net.model.v1.AppConfig
import com.beltetix.math.binding.bindView
import com.beltetix.math.utils.ImageLoadHelper
import java.lang.ref.WeakReference

class IndexFragment : BaseFragment(), View.OnClickListener {

    private val adImg : RecyclingImageView by bindView(R.id.fi_ad_img)

    /**
     * Receives drawer-button clicks; while null, tapping that button does nothing.
     */
    private var drawerOperatorListener: ((View?)-> Unit)? = null

    private lateinit var mDrawerOperatorImg: ImageView
    private lateinit var mCameraBg: View
    /**
     * Stays null until CameraBgRunnable has run, so onResume and onPause leave it alone before
     * then.
     */
    private var animator : ValueAnimator? = null

    fun setDrawerOperatorListener(listener : ((View?)->Unit)?) {
        drawerOperatorListener = listener
    }

    override fun getLayoutId(): Int = R.layout.fragment_index

    override fun initViews() {
        mDrawerOperatorImg = rootView().findViewById(R.id.fi_drawer_operator_img)
        mDrawerOperatorImg.setOnClickListener(this)
        mCameraBg = rootView().findViewById(R.id.fi_camera_bg)
        // Posting defers the animation setup to the view's message queue, so it runs only after
        // initViews has returned.
        mCameraBg.post(CameraBgRunnable(this))
        rootView().findViewById<View>(R.id.fi_help_img).setOnClickListener(this)
        rootView().findViewById<View>(R.id.fi_camera_root_container).setOnClickListener(this)
        rootView().findViewById<View>(R.id.fi_oral_cal).setOnClickListener(this)
        rootView().findViewById<View>(R.id.fi_dictation).setOnClickListener(this)
        rootView().findViewById<View>(R.id.fi_recite).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.fi_drawer_operator_img -> {
                // The clicked view is passed on unchanged; there is no default action if nothing
                // was set.
                drawerOperatorListener?.invoke(v)
            }
            R.id.fi_help_img -> {
                activity?.let {
                    startActivity(WebActivity.createUsingHelpIntent(it))
                    StatisticsLogger.logEvent("SETTING_USING_GUIDE_CLICK")
                }
            }
            R.id.fi_camera_root_container -> {
                activity?.let {
                    StatisticsLogger.logEvent("INDEX_CAMERA_CLICK")
                    startActivity(CameraActivity.createFromIndexIntent(it))
                }
            }
            R.id.fi_oral_cal -> {
                (activity as? BaseActivity)?.performAction {
                    openPracticeList()
                }
            }
            R.id.fi_dictation -> {
                // Dictation and recite log their event before performAction, so the click is
                // counted even if the action does not run.
                StatisticsLogger.logEvent("INDEX_DICTATION_CLICK")
                (activity as? BaseActivity)?.performAction {
                    startActivity(DictationListActivity.createClearTopIntent(activity))
                }
            }
            R.id.fi_recite -> {
                StatisticsLogger.logEvent("INDEX_RECITE_CLICK")
                (activity as? BaseActivity)?.performAction {
                    startActivity(ReciteListActivity.createClearTopIntent(activity))
                }
            }
        }
    }

    private fun openPracticeList() {
        if (activity != null) {
            val intent = PracticeListActivity.createIntent(activity)
            startActivity(intent)
            StatisticsLogger.logEvent("PRACTICE_ENTRANCE_CLICK")
        }
    }

    fun showTopBanner(adData: AppConfig.TopBanner) {
        // Only metaType 1 with a non-empty picUrl shows the banner; for example, metaType 2 or an
        // empty URL hides the image and blanks CameraSettings.adPicUrl.
        if (adData.metaType == 1 && !TextUtils.isEmpty(adData.picUrl)) {
            adImg.setScaleTypes(ImageView.ScaleType.FIT_XY,
                    ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY)
            adImg.visibility = View.VISIBLE
            ImageLoadHelper.loadImage(adImg, adData.picUrl)
            adImg.setOnClickListener({
                // A tap opens a web page only when btype is 1 and linkUrl is non-empty; otherwise
                // the image ignores taps.
                if (adData.btype == 1 && StringUtils.isNotEmpty(adData.linkUrl)) {
                    if (activity != null) {
                        activity?.startActivity(WebActivity.createIntent(activity, adData.linkUrl))
                    }
                }
            })
            CameraSettings.adPicUrl = adData.picUrl
        } else {
            CameraSettings.adPicUrl = ""
            adImg.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips when the animation is already running; if the runnable has not run yet, it starts
        // the animation itself once the fragment is resumed.
        if (animator != null && !animator!!.isRunning) {
            animator!!.start()
        }
    }

    override fun onPause() {
        super.onPause()
        animator?.cancel()
    }

    /**
     * Builds the camera button's breathing animation once the background view is laid out, and
     * starts it. Holds the fragment weakly so the posted runnable doesn't keep it reachable.
     */
    private class CameraBgRunnable(fragment: IndexFragment) : Runnable {
        val ref: WeakReference<IndexFragment> = WeakReference(fragment)

        override fun run() {
            // Returns quietly if the fragment has already been collected.
            val fragment = ref.get() ?: return
            // Grows the background 10% over 1000 ms, then reverses back, so one full pulse takes
            // two seconds and repeats without end.
            val animator = ValueAnimator.ofFloat(1.0f, 1.1f)
            animator.duration = 1000
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
            animator.addUpdateListener {
                val scale = it.animatedValue as Float
                fragment.mCameraBg.scaleX = scale
                fragment.mCameraBg.scaleY = scale
            }
            fragment.animator = animator
            // When the fragment is not resumed, the animation waits for onResume to start it.
            if (fragment.isResumed) {
                animator.start()
            }
        }
    }

    companion object {
        /**
         * Lets Java callers write IndexFragment.newInstance().
         */
        @JvmStatic
        fun newInstance(): IndexFragment = IndexFragment()
    }
}
