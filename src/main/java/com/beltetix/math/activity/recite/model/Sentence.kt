/*
 * Holds one sentence's text and pinyin and tracks the user's selections and taps on it. addSpan
 * normalizes a selected range around bracket punctuation and merges it into the spans list.
 * markIndex records tapped indices and grows currentSpan. resolveMark reports the mark type for an
 * index and shrinks currentSpan as it goes, so its answers depend on earlier calls; reset clears
 * all of this state.
 */
package com.beltetix.math.activity.recite.model

import com.github.promeg.pinyinhelper.Pinyin
import java.io.Serializable

class Sentence(val text: String?) : Serializable {

    var currentSpan : TextSpan? = null

    var isReachedEnd = false

    var cursor = 0

    /**
     * 句子本身的选中区间
     */
    val spans: MutableList<TextSpan> = mutableListOf()

    var markCount = 0

    // 不含中文部分
    lateinit var pinyin: Array<String>

    // 含中文部分
    lateinit var displayPinyin: Array<String>

    /**
     * When text is null, pinyin stays uninitialized and reading it throws
     * UninitializedPropertyAccessException.
     */
    init {
        text?.let {
            val pys = Pinyin.toPinyin(it, " ")
            pinyin = pys.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        }
    }

    /**
     * Returns -1 when there are no spans.
     */
    fun getLastSpanEnd(): Int {
        var lastEnd = -1;
        spans.forEach { span ->
            lastEnd = if (span.end > lastEnd) span.end else lastEnd;
        }

        return lastEnd;
    }

    fun getLength(): Int {
        return text?.length ?: 0
    }

    fun addSpan(span: TextSpan?) {
        // The end index must be a valid character index, so the largest accepted end is length -
        // 1.
        if (span == null || span.start > span.end || span.end >= getLength()) {
            return
        }

        val textLen = text!!.length
        var i: Int;

        // 过滤头部左标点
        i = span.start
        // For text 《静夜思》 with span (0,4), the start moves past 《 to 1 and the end moves off 》 to
        // 3.
        while (i < textLen - 1) {
            val ch = text[i]
            if (!openingPunctuation.contains(ch)) {
                break
            }
            span.start = i + 1
            i++
        }

        // 过滤尾部右标点
        i = span.end
        while (i >= 1) {
            val ch = text[i];
            if (!closingPunctuation.contains(ch)) {
                break
            }
            span.end = i - 1
            i--
        }

        // 补齐span信息，避免出现左符号或者右符号半缺失
        // 往前查找
        i = span.start - 1
        // Extends the start leftward over characters that are neither Chinese nor opening
        // brackets, such as commas, stopping at the first one that is.
        while (i >= 0) {
            val ch = text[i]
            if (Pinyin.isChinese(ch) || openingPunctuation.contains(ch)) {
                break;
            }
            span.start = i
            i--
        }

        // 往后查找
        i = span.end + 1
        // This is the rightward counterpart, so trailing marks like a period join the span. In the
        // example above, 》 stops it and the span stays (1,3).
        while (i < textLen) {
            val ch = text[i];
            if (Pinyin.isChinese(ch) || closingPunctuation.contains(ch)) {
                break
            }
            span.end = i;
            i++
        }

        // 检测是否到最后
        if (span.end == textLen - 1) {
            isReachedEnd = true;
        }

        // any stops at the first span that absorbs the new one; if none does, the new span is
        // appended as is.
        if (!spans.any { mergeSpan(span, it) }) {
            spans.add(span)
        }
    }

    // 当两个选中区间有合并可能的时候 用new span 修改 old span，然后丢弃掉new span
    private fun mergeSpan(newSpan: TextSpan, oldSpan: TextSpan) : Boolean {
        var isMerged = false;
        // Overlapping or touching ranges merge. For example, new (3,4) with old (5,8) passes
        // because 3 <= 9 and 5 >= 5, and old becomes (3,8).
        if (newSpan.start <= oldSpan.end + 1 && newSpan.end + 1 >= oldSpan.start) {
            if (newSpan.start <= oldSpan.start) {
                oldSpan.start = newSpan.start;
            }
            if (newSpan.end >= oldSpan.end) {
                oldSpan.end = newSpan.end;
            }

            isMerged = true;
        }
        return isMerged;
    }

    /**
     * 获取某个词是否被标记
     */
    fun isMarked(index: Int): Boolean {
        return markedIndices?.contains(index) ?: false;
    }

    /**
     * 返回index点应该显示为哪种标记
     */
    fun resolveMark(index: Int): Int {
        var markType = markNone
        var testLastEnd = 0;

        // 按标记优先
        spans.forEach {
            // An index inside any span returns markStart at once; otherwise the largest span end
            // is tracked.
            if (index >= it.start && index <= it.end) {
                markType = markStart
                advanceCurrentSpan(index)
                return markType
            }
            testLastEnd = if (it.end > testLastEnd) it.end else testLastEnd
        }

        // An index outside every span but before the furthest span end counts as markMiddle.
        if (index < testLastEnd) {
            advanceCurrentSpan(index)
            markType = markMiddle
        }

        // A currentSpan still covering the index after advancing overrides the result with
        // markEnd.
        val currentSpan = currentSpan;
        if (currentSpan != null) {
            if (currentSpan.start <= index && currentSpan.end >= index) {
                markType = markEnd
            }
        }

        return markType
    }

    /**
     * Trims currentSpan from whichever edge equals index. For example, (2,2) at index 2 becomes
     * (3,1) and is cleared.
     */
    fun advanceCurrentSpan(index: Int) {
        val currentSpan = currentSpan;
        currentSpan ?: return;

        if (currentSpan.start == index) {
            currentSpan.start++
        }

        if (currentSpan.end == index) {
            currentSpan.end--
        }

        if (currentSpan.start > currentSpan.end) {
            this.currentSpan = null;
        }
    }

    fun reset() {
        spans.clear();
        isReachedEnd = false
        currentSpan = null
        markedIndices = null;
        markCount = 0;
    }

    fun charAt(i: Int): Char {
        return text!![i]
    }

    // 用户点选某个词
    fun markIndex(index: Int) : Boolean {
        text?.let {
            if (index >= it.length) {
                return false
            }
        } ?: return false

        // The first tap fixes the start. Later taps only push the end forward, so taps 5 then 3
        // leave (5,5), while taps 2 then 6 give (2,6).
        if (currentSpan == null) {
            currentSpan = TextSpan(index, index)
        }

        currentSpan?.let {
            if (it.end < index) it.end = index;
        }

        if (markedIndices == null) {
            markedIndices = HashSet();
        }

        markedIndices?.add(index)

        return true
    }

    override fun toString(): String {
        return "$text"
    }

    companion object {

        val markNone = 0
        var markStart = 1
        var markMiddle = 2
        var markEnd = 3

        private val openingPunctuation = listOf('《', '‘', '（', '(')
        private val closingPunctuation = listOf('》', '’', '）', ')')
    }

    private var markedIndices : MutableSet<Int>? = null;
}
