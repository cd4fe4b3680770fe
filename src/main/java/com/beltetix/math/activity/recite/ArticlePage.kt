/*
 * Shows a recitation article (title, author, optional dynasty and sentences) as per-character
 * views with pinyin above Chinese characters, and hides or reveals each character as the reader
 * works through it. setArticle builds one FlowLayout per sentence and records it in charLayouts.
 * refreshRange then sets each character's state from the sentence's marks and the article's
 * currentIndex, updates hiddenCount and each sentence's markCount, and scrolls to the bottom.
 * checkBlanks, scrollToCurrent and advance are the entry points that drive refreshRange. Call
 * setMode before setArticle, because mode is read while the views are built.
 */
package com.beltetix.math.activity.recite

import android.content.Context
import android.support.v4.util.ArrayMap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.baidu.homework.common.ui.util.DimensUtils
import com.beltetix.math.R
import com.beltetix.math.activity.recite.model.ReciteArticle
import com.beltetix.math.activity.recite.model.Sentence
import com.beltetix.math.binding.ViewBinder
import com.beltetix.math.widget.flow.FlowLayout

/**
 * 文章界面
 */
class ArticlePage : FrameLayout {

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?=null) : super(context, attrs) {
        inflateLayout()
    }

    companion object {
        /**
         * Top margin placed above each sentence row.
         */
        val marginPx = DimensUtils.dp2px(15)

        /**
         * Minimum width of each Chinese character cell; a quarter of it also pads the content
         * container on the left.
         */
        val indentPx = DimensUtils.dp2px(35)
    }

    private val titleContainer by ViewBinder.bindView<FlowLayout>(this, R.id.fmr_title)

    private val contentContainer by ViewBinder.bindView<LinearLayout>(this, R.id.fmr_content_container)

    private var article: ReciteArticle? = null

    private var callback: (() -> Unit)? = null

    /**
     * Maps each Sentence to the row that holds its character views; refreshRange uses it to find
     * the view for character j.
     */
    private val charLayouts = ArrayMap<Sentence, FlowLayout>()

    /**
     * Makes the finished callback fire only once; advance() and a new bind clear it.
     */
    private var advanced = false

    /**
     * Number of markEnd characters at or after currentIndex found by the last refreshRange;
     * checkBlanks compares its blank count against it.
     */
    private var hiddenCount = 0

    /**
     * Up to two characters collected by the last checkBlanks scan; when hiddenCount is 2 it is
     * returned again unchanged.
     */
    private var selectedText = ""

    /**
     * 1 starts sentence rows gone with body characters marked; 2 refreshes every sentence at bind
     * and shows any character where isMarked holds.
     */
    private var mode = 0

    val dynastyText by ViewBinder.bindView<TextView>(this, R.id.fmr_dynasty)

    val dynastyContainer by ViewBinder.bindView<View>(this, R.id.fmr_dynasty_container)

    val mScrollView by ViewBinder.bindView<ScrollView>(this, R.id.rap_scroll)

    private val authorText by ViewBinder.bindView<TextView>(this, R.id.fmr_author)

    fun setMode(mode: Int) {
        this.mode = mode
    }

    /**
     * The article must be non-null, because bindArticle dereferences it with !!.
     */
    fun setArticle(article: ReciteArticle?) {
        this.article = article
        bindArticle()
    }

    /**
     * Invoked from refreshRange once the last sentence reports isReachedEnd.
     */
    fun setCallback(onAdvancedCallback: (()->Unit)?) {
        callback = onAdvancedCallback
    }

    fun inflateLayout() {
        inflate(context, R.layout.recite_article_page, this)
        // Runs before the body is built, so every sentence row is inset by indentPx / 4.
        contentContainer.setPadding(indentPx / 4, 0, 0, 0)
    }

    /**
     * pinyins must hold at least one entry per Chinese character in text, in order. Each Chinese
     * character takes the next entry, and other characters take none; for example, "春眠，" uses two
     * entries.
     */
    private fun addCharViews(text: String, pinyins: Array<String>, container: FlowLayout, isTitle: Boolean=false) {
        var pinyinIndex = 0
        for (i in text.indices) {
            val ch = text[i]
            val childView = ReciteCharView(context)
            childView.setHzTextSize(if (isTitle) 22f else 20f)

            if (com.github.promeg.pinyinhelper.Pinyin.isChinese(ch)) {
                childView.minimumWidth = indentPx
                childView.setPinyinAndHz(pinyins[pinyinIndex], ch.toString())
                pinyinIndex++
            } else {
                childView.minimumWidth = 0
                childView.setHzChar(ch)
            }
            // 隐匿一下
            if (mode == 1 && !isTitle) {
                // In mode 1, body characters start in the marked state until refreshRange reaches
                // them.
                childView.setState(ReciteCharView.getStateMarked())
            }
            container.addView(childView)
        }
    }

    /**
     * Sums markCount over all sentences. Those counts are only current for sentences that
     * refreshRange has visited.
     */
    fun getFilledCount(): Int {
        var filledCount = 0
        article?.let {
            it.sentences.forEach {
                filledCount += it.markCount
            }
        }
        return filledCount
    }

    /**
     * 校验填空
     */
    fun checkBlanks(onCheckBlankCallback: ((filled: Boolean, text: String)->Unit)?) {
        // With two end marks already pending, nothing is rescanned and the previous selection is
        // reported as not filled.
        if (hiddenCount == 2) {
            onCheckBlankCallback?.invoke(false, selectedText)
        } else {
            article?.let {
                val startIndex = it.currentIndex
                val endIndex = it.sentences.size - 1
                selectedText = ""
                var count = 0
                for (i in startIndex..endIndex) {
                    val sentence = it.sentences[i]
                    // The scan starts just past the current span's end, and goes through the
                    // following sentences until two characters pass markIndex.
                    var j = sentence.getLastSpanEnd() + 1
                    val textLength = sentence.text!!.length
                    while (j < textLength) {
                        if (sentence.markIndex(j)) {
                            count++
                            selectedText += sentence.charAt(j)
                        }
                        if (count >= 2) {
                            break
                        }
                        j++
                    }
                    if (count >= 2) {
                        break
                    }
                }
                // The success callback fires only if the scan found more characters than the
                // pending end marks. For example, count 2 against hiddenCount 1 fires it, but
                // count 1 against 1 does not.
                if (count > hiddenCount && onCheckBlankCallback != null) {
                    onCheckBlankCallback.invoke(true, selectedText)
                }
                scrollToCurrent(true)
            }
        }
    }

    fun scrollToCurrent(advanceForward: Boolean=false) {
        article?.let {
            val startIndex = it.currentIndex
            // Refreshes a window that reaches back VISIBLE_LINES * 2 + 1 sentences, clamped at 0.
            // For example, if VISIBLE_LINES were 3 and currentIndex 10, sentences 3 through 10 are
            // refreshed, or through 11 when advancing.
            var firstIndex = startIndex - ReciteConfig.VISIBLE_LINES * 2 - 1
            if (firstIndex < 0) {
                firstIndex = 0
            }
            var endIndex = startIndex
            if (advanceForward) {
                endIndex = Math.min(it.sentences.size - 1, endIndex + 1)
            }
            refreshRange(firstIndex, endIndex)
        }
    }

    /**
     * 前移一句
     */
    fun advance() {
        article?.let {
            // endIndex is taken from the index before moveToNext, so it covers the new current
            // sentence.
            val endIndex = Math.min(it.sentences.size - 1, it.currentIndex + 1)
            it.moveToNext()
            // Clears the flag so the finished callback can fire again for this position.
            advanced = false
            refreshRange(0, endIndex)
        }
    }

    private fun refreshRange(startIndex: Int, endIndex: Int) {
        // Reset each pass, so hiddenCount only counts end marks inside the refreshed range.
        hiddenCount = 0
        article!!.let {
            val currentIndex = it.currentIndex
            val endSentence = it.sentences.last()
            var i = startIndex
            while (i <= endIndex) {
                val sentence = it.sentences[i]
                val span = charLayouts.get(sentence)
                if (span != null) {
                    // markCount is rebuilt from scratch below. Only Chinese characters in middle
                    // marks or in sentences before currentIndex add to it.
                    sentence.markCount = 0
                    val charViewCount = span.childCount
                    var j = 0
                    var hide = true
                    val text = sentence.text
                    if (text != null) {
                        val textLength = text.length
                        while (j < textLength) {
                            val ch = text[j]
                            val mark = sentence.resolveMark(j)
                            var targetState: Int
                            if (j < charViewCount) {
                                if (mark == Sentence.markMiddle) {
                                    if (com.github.promeg.pinyinhelper.Pinyin.isChinese(ch)) {
                                        sentence.markCount = sentence.markCount + 1
                                    }
                                    targetState = ReciteCharView.getStateHidden()
                                } else if (mark == Sentence.markStart) {
                                    targetState = ReciteCharView.getStateNone()
                                } else if (mark == Sentence.markEnd) {
                                    // An end mark in a sentence already passed clears that
                                    // sentence's span and shows the character plainly.
                                    if (i < currentIndex) {
                                        sentence.currentSpan = null
                                        targetState = ReciteCharView.getStateNone()
                                    } else {
                                        hiddenCount += 1
                                        targetState = ReciteCharView.getStateMarked()
                                    }
                                } else if (i < currentIndex) {
                                    if (com.github.promeg.pinyinhelper.Pinyin.isChinese(ch)) {
                                        sentence.markCount = sentence.markCount + 1
                                    }
                                    targetState = ReciteCharView.getStateNone()
                                } else {
                                    targetState = ReciteCharView.getStateMarked()
                                }
                                // In mode 2, marked characters override any state chosen above and
                                // are made visible.
                                if (mode == 2 && sentence.isMarked(j)) {
                                    targetState = ReciteCharView.getStateVisible()
                                }
                                // The row collapses to GONE only when every character in it ended
                                // up in the marked state.
                                if (targetState == ReciteCharView.getStateHidden()
                                        || targetState == ReciteCharView.getStateNone()
                                        || targetState == ReciteCharView.getStateVisible()) {
                                    hide = false
                                }
                                (span.getChildAt(j) as ReciteCharView).setState(targetState)
                            }
                            j++
                        }
                    }
                    span.setVisibility(if (hide) View.GONE else View.VISIBLE)
                }
                // Fires once, when the last sentence is finished, until advance() or a bind resets
                // the flag.
                if (!advanced && sentence == endSentence && sentence.isReachedEnd) {
                    callback?.invoke()
                    advanced = true
                }
                i++
            }
        }
        mScrollView.post(object : Runnable {
            override fun run() {
                val totalHeight = this@ArticlePage.contentContainer.getHeight()
                // Posted so that it runs after layout. It scrolls by content height - viewport -
                // scrollY, which lands at the bottom. For example, 2000 - 800 - 500 scrolls by
                // 700, to scrollY 1200.
                mScrollView.scrollBy(0, totalHeight - mScrollView.getHeight() - mScrollView.getScrollY())
            }
        })
    }

    private fun bindArticle() {
        // Rebinding drops the old sentence rows, so a new article starts with a fresh map and can
        // fire its callback again.
        charLayouts.clear()
        advanced = false
        val article = article!!
        authorText.text = article.author
        if (TextUtils.isEmpty(article.dynasty)) {
            dynastyContainer.visibility = View.GONE
        } else {
            dynastyContainer.visibility = View.VISIBLE
            dynastyText.text = article.dynasty
        }
        // 加字
        titleContainer.setAlignment(FlowLayout.ALIGN_LEFT)
        titleContainer.removeAllViews()
        contentContainer.removeAllViews()
        val title = article.title
        // The title pinyin is space-separated, and trailing empty pieces are dropped before the
        // entries are consumed per Chinese character.
        val pinyins = article.titleSpell.split(" ".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()

        addCharViews(title, pinyins, titleContainer, true)

        for (paragraph in article.paragraphs) {
            for (sentence in paragraph.sentences) {
                val sentenceSpan = FlowLayout(context)
                sentenceSpan.setAlignment(FlowLayout.ALIGN_LEFT)
                val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.topMargin = marginPx
                contentContainer.addView(sentenceSpan, lp)
                // In mode 1, rows start GONE and appear only once refreshRange finds a non-marked
                // character in them.
                if (mode == 1) {
                    sentenceSpan.visibility = View.GONE
                } else {
                    sentenceSpan.visibility = View.VISIBLE
                }
                addCharViews(sentence.text!!, sentence.displayPinyin, sentenceSpan)
                charLayouts.put(sentence, sentenceSpan)
            }
        }

        // Only mode 2 applies states immediately. The other modes wait for scrollToCurrent,
        // checkBlanks or advance.
        if (mode == 2) {
            refreshRange(0, article.sentences.size - 1)
        }
    }

}
