/*
 * Runs a dictation session that reads a list of words aloud, one pager page per word. The list
 * arrives as a serializable intent extra. reloadPages copies it into curData, either in order or
 * shuffled by the shared audio manager, and curData backs the pager adapter. Selecting a page
 * plays that word. When a word finishes while isPlaying is true, a delayed handler task moves to
 * the next page, and past the last page the finish screen opens. A countdown overlay's finish
 * callback starts the first word, and the settings screen (request code 10) refreshes the
 * preferences when it returns.
 */
package com.beltetix.math.activity.dictation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.homework.base.Callback
import com.baidu.homework.callback.ActionCallback
import com.baidu.homework.common.statistics.StatisticsLogger
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.homework.common.utils.ViewPagerUtils
import com.baidu.homework.common.ui.util.DimensUtils
import com.baidu.homework.common.ui.dialog.ButtonClickListener
import com.beltetix.math.R
import com.beltetix.math.activity.dictation.media.PlaybackCallback
import com.beltetix.math.activity.dictation.widget.CountDownLayerView
import com.beltetix.math.common.net.model.v1.DictationTextWords.ListItem.WordsItem
import com.beltetix.math.utils.ToastUtils
import com.beltetix.math.widget.FixedViewPager
import com.beltetix.math.widget.ScalePageTransformer

class DictationActivity : BaseDictationActivity(), View.OnClickListener {
    companion object {
        /**
         * The list is stored under the same key that readWordList reads back, so the two keys must
         * match. A null list leaves wordList null and the pager empty.
         */
        fun createIntent(context: Context, list: ArrayList<WordsItem>?): Intent {
            val intent = Intent(context, DictationActivity::class.java)
            intent.putExtra("INPUT_WORD_LIST", list)
            return intent
        }
    }

    /**
     * Changed only in updatePlayIcon. onComplete checks it to decide whether to auto-advance.
     */
    private var isPlaying = false
    private lateinit var viewPager: FixedViewPager
    private lateinit var pagerTitleView: TextView
    private lateinit var pagerLeftButton: ImageView
    private lateinit var pagerRightButton: ImageView
    private lateinit var playButton: ImageView
    private lateinit var pagerAdapter: WordPagerAdapter
    private var countDownView: CountDownLayerView? = null
    /**
     * The words as passed in, in their original order. Its size drives the page title and the
     * last-page check in goToNextPage.
     */
    private var wordList: ArrayList<WordsItem>? = null
    /**
     * The pages shown, in play order. The adapter holds this same list, so it is cleared and
     * refilled in place, never replaced, and notifyDataSetChanged follows each refill.
     */
    private val curData = ArrayList<WordsItem>()
    /**
     * Settings are read once at construction and refreshed only in onActivityResult after the
     * settings screen returns RESULT_OK.
     */
    private var readCount = PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_COUNT)
    private var readOrder = PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_ORDER)
    private var readLight = PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_LIGHT)
    private var readIntervalTime =
            PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_INTERVAL_TIME)
    /**
     * Carries only the delayed auto-advance task. It is cleared before every page change, stop,
     * finish and destroy.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setupViewPager, because reloadPages copies wordList into curData.
        readWordList()
        setContentView(R.layout.activity_dictation)
        setupTitleBar()
        setupViewPager()
    }

    private fun readWordList() {
        if (intent != null) {
            wordList = intent.getSerializableExtra("INPUT_WORD_LIST") as ArrayList<WordsItem>?
        }
    }

    private fun setupCountDownLayer() {
        countDownView = CountDownLayerView(this)
        // When the countdown ends, the first word plays and a low-volume toast may appear. Setting
        // countDownView to null afterwards makes onExitRequested show the exit dialog again.
        countDownView!!.finishCallback = object : ActionCallback {
            override fun onAction() {
                if (curData.isNotEmpty()) {
                    playWord(curData[0])
                    if (DictationAudio.manager.isBelowThreshold()) {
                        ToastUtils.showToast(getString(R.string.dictation_volume_low_toast))
                    }
                }
                countDownView = null
            }
        }
        rootLayout.addView(countDownView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT))
        // The play button's on-screen rectangle is not known until layout, so positioning waits
        // for the first pre-draw. The listener removes itself so it runs once, and returning false
        // skips that single draw pass.
        playButton.viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                playButton.viewTreeObserver.removeOnPreDrawListener(this)
                // Place the count-down circle over the play button, relative to the visible window frame
                val viewRect = Rect()
                val displayFrame = Rect()
                window.decorView.getWindowVisibleDisplayFrame(displayFrame)
                playButton.getGlobalVisibleRect(viewRect)
                val paddingTop = DimensUtils.dp2px(14f)
                // Example: with displayFrame.top at 60 px and a padding of 42 px, top moves up by
                // 18, bottom moves up by 102, and left and right each move inward by 42.
                viewRect.top += -(displayFrame.top - paddingTop)
                viewRect.bottom += -(displayFrame.top + paddingTop)
                viewRect.left += paddingTop
                viewRect.right += -paddingTop
                countDownView!!.positionCircle(viewRect)
                // Started only after positionCircle, so the circle is already in place when the
                // countdown begins.
                countDownView!!.startCountDown(3, 300)
                return false
            }
        })
    }

    private fun setupTitleBar() {
        titleTextView.textSize = 13f
        titleTextView.setTextColor(resources.getColor(R.color.black_60))
        setRightButtonText(R.string.dictation_report_error)
        setRightButtonIcon(R.drawable.dictation_settings_icon)
        val lp = rightButtonText.layoutParams as RelativeLayout.LayoutParams
        // Passing 0 removes the ALIGN_PARENT_RIGHT rule, so the LEFT_OF rule places the text
        // beside the view with id title_right_view.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
        lp.addRule(RelativeLayout.LEFT_OF, R.id.title_right_view)
        rightButtonText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DictationAudio.manager.openSurvey(this@DictationActivity)
                StatisticsLogger.logEvent("DICTATION_REPORT_ERROR_CLICK",
                        "gradeId", gradeId.toString(), "bookId", bookId.toString())
                // Playback is paused while the survey is open.
                stopPlayback()
            }
        })
    }

    private fun setupViewPager() {
        viewPager = findViewById(R.id.dictation_view_pager) as FixedViewPager
        ViewPagerUtils.setScrollDuration(viewPager, 300)
        pagerTitleView = findViewById(R.id.dictation_pager_title) as TextView
        pagerAdapter = WordPagerAdapter(curData)
        viewPager.setAdapter(pagerAdapter)
        viewPager.setPageTransformer(true, ScalePageTransformer())
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Both swipes and programmatic setCurrentItem calls arrive here, so every page change
            // plays its word. The range check skips positions outside curData.
            override fun onPageSelected(position: Int) {
                updatePageIndicator(position)
                pagerAdapter.setActiveItem(position)
                if (position in 0 until curData.size) {
                    playWord(curData[position])
                }
            }
        })
        pagerLeftButton = findViewById(R.id.dictation_pager_left) as ImageView
        pagerRightButton = findViewById(R.id.dictation_pager_right) as ImageView
        playButton = findViewById(R.id.dictation_audio_play_btn) as ImageView
        pagerLeftButton.setOnClickListener(this)
        pagerRightButton.setOnClickListener(this)
        playButton.setOnClickListener(this)
        // Must come after playButton is assigned, because the pre-draw listener reads it.
        setupCountDownLayer()
        updatePageIndicator(0)
        // forceStop is true so the first word waits for the countdown instead of playing at once.
        reloadPages(true, true)
    }

    override fun onLeftButtonClicked(v: View) {
        onExitRequested()
    }

    override fun onRightButtonClicked(v: View) {
        // Request code 10 is matched in onActivityResult. Playback pauses while settings are
        // shown.
        startActivityForResult(DictationSettingsActivity.createIntent(this), 10)
        overridePendingTransition(0, 0)
        stopPlayback()
        StatisticsLogger.logEvent("DICTATION_SETTINGS_CLICK", "gradeId",
                gradeId.toString(), "bookId", bookId.toString())
    }

    override fun onBackPressed() {
        onExitRequested()
    }

    private fun onExitRequested() {
        // While the countdown overlay is attached, back and the title's left button do nothing.
        // Once countDownView is null or detached, the exit dialog appears.
        if (countDownView?.parent == null) {
            showExitDialog()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dictation_pager_left -> {
                // Both arrows navigate inside runIfAllowed's callback. The right arrow opens the
                // finish page when there is no next page.
                runIfAllowed(object : Callback<Any> {
                    override fun callback(result: Any?) {
                        goToPreviousPage()
                    }
                })
            }
            R.id.dictation_pager_right -> {
                runIfAllowed(object : Callback<Any> {
                    override fun callback(result: Any?) {
                        if (! goToNextPage()) {
                            openFinishPage()
                        }
                    }
                })
            }
            R.id.dictation_audio_play_btn -> {
                // Toggles on isPlaying. startPlayback resumes the current audio rather than
                // reloading the word.
                if (isPlaying) {
                    stopPlayback()
                } else {
                    startPlayback()
                }
            }
        }
    }

    private fun showExitDialog() {
        dialogUtil.showMessageDialog(this, getString(R.string.math_common_exit),
                getString(R.string.dictation_exit_continue),
                object : ButtonClickListener {
                    override fun onLeftButtonClick() {
                        StatisticsLogger.logEvent("DICTATION_DIALOG_EXIT_CLICK",
                                "gradeId", gradeId.toString(), "bookId", bookId.toString())
                        finish()
                    }

                    // Does nothing, so the session continues.
                    override fun onRightButtonClick() {}
                }, getString(R.string.dictation_exit_dialog_tips))
    }

    private fun startPlayback() {
        DictationAudio.manager.player.resume()
        updatePlayIcon(true)
    }

    private fun stopPlayback() {
        // Clearing the handler drops any pending auto-advance, so a paused session does not move
        // on.
        handler.removeCallbacksAndMessages(null)
        DictationAudio.manager.player.pause()
        updatePlayIcon(false)
    }

    private fun updatePlayIcon(play: Boolean) {
        playButton.setImageResource(
                if (play) R.drawable.dictation_audio_pause else R.drawable.dictation_audio_play)
        isPlaying = play
    }

    private fun goToNextPage(): Boolean {
        handler.removeCallbacksAndMessages(null)
        val curIndex = viewPager.currentItem
        // The bound is wordList's size, which matches curData after reloadPages. Example: with 5
        // words at index 4 it returns false and the caller opens the finish page. A null wordList
        // also returns false.
        if (wordList != null && curIndex < wordList!!.size - 1) {
            viewPager.setCurrentItem(curIndex + 1)
            return true
        }
        return false
    }

    private fun goToPreviousPage() {
        handler.removeCallbacksAndMessages(null)
        val curIndex = viewPager.currentItem
        if (curIndex > 0) {
            viewPager.setCurrentItem(curIndex - 1)
        }
    }

    private fun updatePageIndicator(pos: Int) {
        if (wordList != null) {
            setTitleText("${pos + 1}/${wordList!!.size}")
        }
        // The left arrow hides on the first page. The right arrow stays visible because on the
        // last page it leads to the finish screen.
        pagerLeftButton.visibility = if (pos == 0) View.GONE else View.VISIBLE
    }

    private fun reloadPages(reloadPager: Boolean, forceStop: Boolean) {
        // A light setting of 0 keeps the screen on.
        viewPager.setKeepScreenOn(readLight == 0)
        DictationAudio.manager.player.setRepeatCount(readCount)
        if (reloadPager) {
            // An order setting of 1 shuffles through the audio manager, and any other value keeps
            // the original order.
            if (readOrder == 1 && wordList != null) {
                val dataSet = DictationAudio.manager.shuffleWords(wordList!!, 0)
                curData.clear()
                curData.addAll(dataSet)
                pagerAdapter.notifyDataSetChanged()
            } else if (wordList != null) {
                curData.clear()
                curData.addAll(wordList!!)
                pagerAdapter.notifyDataSetChanged()
            }
            // Captured before the jump. If the pager is already on page 0, setCurrentItem(0) fires
            // no page-selected event, so the word must be played here. From any other page,
            // onPageSelected plays it.
            val firstPage = viewPager.currentItem == 0
            viewPager.setCurrentItem(0, false)
            // Pending downloads are cancelled before the new order is preloaded.
            DictationAudio.manager.cancelDownloads()
            if (firstPage && !forceStop && curData.isNotEmpty()) {
                playWord(curData[0])
            }
            DictationAudio.manager.preloadAudio(curData)
        }
    }

    private fun playWord(item: WordsItem) {
        // Clears any pending advance, so the previous word's completion timer cannot skip this
        // word.
        handler.removeCallbacksAndMessages(null)
        DictationAudio.manager.loadAudio(item.audioUrl, readCount,
                object : PlaybackCallback {
                    override fun onComplete() {
                        if (this@DictationActivity.isPlaying) {
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    if (! goToNextPage()) {
                                        openFinishPage()
                                    }
                                }
                            }, readIntervalTime * 1000.toLong())
                        }
                    }

                    // Errors do not advance. The page stays until the user acts.
                    override fun onError(t: Throwable?) {
                        ToastUtils.showToast("播放出错！")
                        StatisticsLogger.logEvent("DICTATION_AUDIO_PLAY_ERROR",
                                "wordId", item.wordId,
                                "error", t?.message)
                    }
                })
        pagerTitleView.text = "《" + item.textName + "》"
        // Loading a word switches the icon to pause and sets isPlaying, so its completion will
        // auto-advance.
        updatePlayIcon(true)
    }

    private fun openFinishPage() {
        handler.removeCallbacksAndMessages(null)
        // The finish screen receives the words in the order they were shown.
        startActivity(DictationFinishActivity.createIntent(this, curData))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            10 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val newReadOrder = PreferenceUtils.getInt(
                                DictationPreference.KEY_SETTING_READ_ORDER)
                        // Pages are rebuilt only when the order changed. readCount and readLight
                        // still take effect through reloadPages, and the new interval applies at
                        // the next completion.
                        val reloadPager = newReadOrder != readOrder
                        readCount = PreferenceUtils.getInt(
                                DictationPreference.KEY_SETTING_READ_COUNT)
                        readLight = PreferenceUtils.getInt(
                                DictationPreference.KEY_SETTING_READ_LIGHT)
                        readIntervalTime = PreferenceUtils.getInt(
                                DictationPreference.KEY_SETTING_READ_INTERVAL_TIME)
                        if (reloadPager) {
                            readOrder = newReadOrder
                        }
                        // Called even without a rebuild, so the repeat count and keep-screen-on
                        // flag update. After a rebuild with forceStop false, the first word plays
                        // here if the pager was already on page 0. Otherwise onPageSelected plays
                        // it.
                        reloadPages(reloadPager, false)
                        if (! reloadPager) {
                            // Without a rebuild, the paused word resumes.
                            startPlayback()
                        }
                    }
                    else -> {
                        // Cancelling the settings screen also resumes playback.
                        startPlayback()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DictationAudio.manager.cancelDownloads()
        handler.removeCallbacksAndMessages(null)
        // Downloads and the pending advance are stopped before the shared player is released.
        DictationAudio.manager.player.release()
    }
}
