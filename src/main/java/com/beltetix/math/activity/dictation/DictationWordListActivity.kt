/*
 * Loads the dictation words for the texts passed in the intent and lets the user deselect words
 * before starting dictation with the rest. onCreate reads the text ids and the selected book id,
 * builds the views and posts one network request. The response fills wordItems, a list the adapter
 * shares, and wordCount is recomputed from it. Selection changes come back through onWordList or
 * the select-all toggle and end in updateTips, which sets the count text, the select-all icon and
 * whether the start button works. A settings guide overlay is added on the first pre-draw until it
 * has been detached once.
 */
package com.beltetix.math.activity.dictation

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.baidu.homework.common.net.ErrorListener
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.ResponseListener
import com.baidu.homework.common.statistics.StatisticsLogger
import com.baidu.homework.common.ui.list.ListPullView
import com.baidu.homework.common.ui.list.OnUpdateListener
import com.baidu.homework.common.ui.list.core.ViewType
import com.baidu.homework.common.ui.util.DimensUtils
import com.baidu.homework.common.ui.util.SwitchViewUtil
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.homework.common.utils.ViewUtils
import com.beltetix.math.R
import com.beltetix.math.activity.dictation.media.SoundEffectPlayer
import com.beltetix.math.analytics.ReciteEventKeys
import com.beltetix.math.common.net.model.v1.DictationTextWords
import com.beltetix.math.binding.bindView
import com.beltetix.math.widget.HighlightView
import org.json.JSONArray

class DictationWordListActivity : BaseDictationActivity(), View.OnClickListener, WordListCallback {

    companion object {
        /**
         * createIntent stores the text id list under this key and readIntent reads it back.
         */
        const val INPUT_TEXT_LIST = "INPUT_TEXT_LIST"

        fun createIntent(context: Context, list: ArrayList<Int>): Intent {
            val intent = Intent(context, DictationWordListActivity::class.java)
            intent.putIntegerArrayListExtra(INPUT_TEXT_LIST, list)
            return intent
        }
    }

    private val selectTipsTv by bindView<TextView>(R.id.dictation_word_list_tips)
    private val selectAllTv by bindView<TextView>(R.id.dictation_word_list_tips_select_all)

    private var tipView: HighlightView? = null
    private lateinit var pullListView: ListPullView

    private lateinit var adapter: DictationWordListAdapter
    private lateinit var textList: ArrayList<Int>
    private lateinit var startBtn: View
    private lateinit var switchViewUtil: SwitchViewUtil
    /**
     * Stays 0 when no book is selected; it is sent with the word request.
     */
    private var currentBookId: Int = 0
    /**
     * The total number of words across every item, recomputed after each response and used as the
     * total in the tips.
     */
    private var wordCount: Int = 0
    /**
     * The adapter gets this same list object, so the response callback refills it in place and
     * then notifies the adapter; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private val wordItems = mutableListOf<DictationTextWords.ListItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dictation_word_list)
        // This must run before initViews, because loadWords uses textList and currentBookId.
        readIntent()
        setTitleText(R.string.dictation_word_list_title)
        setRightButtonIcon(R.drawable.dictation_settings_icon)
        initViews()
    }


    private fun readIntent() {
        if (intent != null) {
            textList = intent.getIntegerArrayListExtra(INPUT_TEXT_LIST)
        }
        currentBookId = DictationGrades.companion.selectedBook?.bookId ?: 0
        SoundEffectPlayer.companion.obtain().preload()
    }

    override fun onRightButtonClicked(v: View?) {
        startActivity(DictationSettingsActivity.createIntent(this))
        // Passing 0 for both animations turns off the transition.
        overridePendingTransition(0, 0)
        StatisticsLogger.logEvent(
            "DICTATION_SETTINGS_CLICK",
            "gradeId", gradeId.toString(), "bookId", bookId.toString()
        )
    }


    private fun initViews() {
        // A tap on the container, such as on the error view, shows loading again and repeats the
        // request.
        switchViewUtil = SwitchViewUtil(this, findViewById(R.id.dictation_word_list_container) as View, ContainerClickListener(this))
        switchViewUtil.showView(ViewType.LOADING_VIEW)

        pullListView = findViewById(R.id.dictation_word_list_pull) as ListPullView
        // The pull gesture is off; the listener set below reloads the same way a container tap
        // does.
        pullListView.setPullEnabled(false)
        pullListView.listView.setVerticalScrollBarEnabled(false)

        adapter = DictationWordListAdapter(this, wordItems)
        pullListView.listView.adapter = adapter
        // The activity learns of selection changes through onWordList.
        adapter.selectionListener = this
        pullListView.setOnUpdateListener(PullListener(this))

        startBtn = findViewById(R.id.dictation_word_list_start_btn) as View
        startBtn.setOnClickListener(this)
        selectAllTv.setOnClickListener(this)

        // The guide listener is registered before the request, so the guide does not wait for the
        // words.
        showGuideIfNeeded()

        loadWords()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dictation_word_list_start_btn -> {
                // The dictation screen receives the words still selected, in the list's order.
                val selectedWords = adapter.getSelectedWords()
                startActivity(DictationActivity.createIntent(this, selectedWords))
                overridePendingTransition(R.anim.activity_slide_in_bottom, 0)
                StatisticsLogger.logEvent(
                    "DICTATION_WORD_START_CLICK",
                    "gradeId", gradeId.toString(), "bookId", bookId.toString()
                )
            }
            R.id.dictation_word_list_tips_select_all -> {
                StatisticsLogger.logEvent(ReciteEventKeys.instance.getSelectAllEvent())
                // The toggle's result is used as the new selected count; the total stays
                // wordCount.
                updateTips(adapter.toggleSelectAll(wordCount))
            }
        }
    }

    override fun onBackPressed() {
        // A visible guide is dismissed first instead of leaving the page
        if (tipView != null && tipView?.parent != null) {
            ViewUtils.removeFromParent(tipView)
        } else {
            super.onBackPressed()
        }

    }

    private fun showGuideIfNeeded() {
        val showed = PreferenceUtils.getBoolean(DictationPreference.KEY_SETTING_GUIDE_SHOWED)
        if (!showed) {
            rightButton.viewTreeObserver.addOnPreDrawListener(GuideShowOnPreDraw())
        }
    }

    /**
     * unSelectList holds the deselected words, so 12 words with 3 deselected shows 9 of 12.
     */
    override fun onWordList(unSelectList: MutableList<String>) {
        updateTips(wordCount - unSelectList.size)
    }

    /**
     * The defaults take the selected count from the adapter; the calls in this class all pass a
     * count explicitly.
     */
    private fun updateTips(
        selectCount: Int = wordCount - adapter.getUnselectedCount(),
        allCount: Int = wordCount
    ) {
        selectTipsTv.text =
            getString(R.string.dictation_word_list_check_tips, selectCount.toString(), allCount.toString())

        // The checked icon appears only when every word is selected; with no words loaded 0 equals
        // 0, so the icon is checked while start is disabled.
        if (selectCount == allCount) {
            selectAllTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dictation_item_text_checked, 0, 0, 0)
        } else {
            selectAllTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dictation_item_text_normal, 0, 0, 0)
        }
        // Start needs at least one selected word, and a disabled button is dimmed to 30% alpha.
        startBtn.isEnabled = selectCount > 0
        startBtn.alpha = if (startBtn.isEnabled) 1f else .3f
    }

    private fun loadWords() {
        // The text ids travel as a JSON array string, so ids 3 and 7 are sent as [3,7] together
        // with the book id.
        val input = DictationTextWords.Input.buildInput(currentBookId, textListJson())
        Net.post(this, input, WordsResponseCallback(), WordsErrorCallback(this))
    }

    private fun countWords(): Int {
        // An item whose words are null counts as 0.
        return wordItems.sumBy { it.words?.size ?: 0 }
    }

    private fun textListJson(): String {
        // If the conversion throws, the request is sent with an empty string.
        return try {
            JSONArray(textList).toString()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * These nested classes hold the activity explicitly, because they are not inner classes.
     */
    private class ContainerClickListener(val activity: DictationWordListActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.switchViewUtil.showView(ViewType.LOADING_VIEW)
            activity.loadWords()
        }
    }

    private class PullListener(val activity: DictationWordListActivity) : OnUpdateListener {
        override fun onRefresh() {
            activity.switchViewUtil.showView(ViewType.LOADING_VIEW)
            activity.loadWords()
        }

        override fun onLoadMore() {
        }
    }

    /**
     * Any network error shows the error view and leaves the words and counts as they were.
     */
    private class WordsErrorCallback(val activity: DictationWordListActivity) : ErrorListener() {
        override fun onErrorResponse(error: NetError?) {
            activity.switchViewUtil.showView(ViewType.ERROR_VIEW)
        }
    }

    /**
     * The guide has been seen once it is taken away, so it is not shown again.
     */
    private class GuideDetachListener : HighlightView.DetachListener {
        override fun onDetached() {
            PreferenceUtils.setBoolean(DictationPreference.KEY_SETTING_GUIDE_SHOWED, true)
        }
    }

    /**
     * This is an inner class, so it reads and writes the activity's list, adapter and counts
     * directly.
     */
    private inner class WordsResponseCallback : ResponseListener<Any>() {
        override fun onResponse(obj: Any?) {
            // A null response goes to the error branch; a response of another type fails this
            // cast.
            onWordsLoaded(obj as DictationTextWords?)
        }

        private fun onWordsLoaded(words: DictationTextWords?) {
            if (words != null) {
                wordItems.clear()
                wordItems.addAll(words.list)
                adapter.notifyDataSetChanged()
                switchViewUtil.showMainView()
            } else {
                switchViewUtil.showView(ViewType.ERROR_VIEW)
            }
            // This runs on both branches, so after a null response the count is recomputed from
            // the items already held.
            wordCount = countWords()
            // Passing the total as the selected count makes the tips report every word selected
            // after each load.
            updateTips(wordCount)
        }
    }


    private inner class GuideShowOnPreDraw : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // The listener removes itself, so the guide is built only once, at a point where the
            // button has been laid out.
            rightButton.viewTreeObserver.removeOnPreDrawListener(this)
            val hitRect = Rect()
            val visibleFrame = Rect()

            window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
            rightButton.getGlobalVisibleRect(hitRect)
            // This moves the rect from screen coordinates into the visible frame: with a frame top
            // of 24px, a button top at 80 becomes 56.
            hitRect.top -= visibleFrame.top
            hitRect.bottom -= visibleFrame.top

            // Removing the padding centres the highlight on the button's content.
            hitRect.left += rightButton.paddingLeft
            hitRect.right -= rightButton.paddingRight
            // The rect becomes a square 20dp from the centre on each side; at 2px per dp a centre
            // of (300,56) gives 260 to 340 across and 16 to 96 down.
            val hitArea = DimensUtils.dp2px(20f)
            val hitCenterX = hitRect.centerX()
            val hitCenterY = hitRect.centerY()
            hitRect.left = hitCenterX - hitArea
            hitRect.right = hitCenterX + hitArea
            hitRect.top = hitCenterY - hitArea
            hitRect.bottom = hitCenterY + hitArea

            val hitAreas = arrayOf(RectF(hitRect))

            // The guide image is shifted half the hit area to the left and 5dp down, and the
            // highlight corners use the hit area as their radius.
            val imgOffsetX = -hitArea / 2
            val imgOffsetY = DimensUtils.dp2px(5f)
            val cornerRadius = hitArea
            val listener = GuideDetachListener()
            // A failure while decoding or building the guide is swallowed; the preference then
            // stays unset, so the guide is tried again on the next visit.
            try {
                val imgs = arrayOf<Bitmap>(BitmapFactory.decodeResource(resources, R.drawable.dictation_settings_guide))
                tipView = HighlightView(
                        this@DictationWordListActivity,
                        hitAreas,
                        imgs,
                        1,
                        imgOffsetX,
                        imgOffsetY,
                        cornerRadius.toFloat(),
                        listener
                )

                // The overlay covers the whole container.
                container.addView(tipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } catch (t: Throwable) {
            }

            // Returning false cancels this frame's draw, so the next frame is drawn with the
            // overlay in place.
            return false
        }
    }
}
