/*
 * Lays out one item per character of a string, each showing the character with its matching
 * pinyin, and reuses existing item views across calls. setCharsAndPinyin rebinds or creates items
 * through createCharView and bindCharItem, then trims any extras.
 */
package com.beltetix.math.activity.dictation.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.beltetix.math.R

/**
 * 带拼音的汉字控件，每个字与其拼音水平排列
 */
class PinyinCharTextView : LinearLayout {
    /**
     * Zero or less means the inflated layout's own width and text sizes are kept.
     */
    private var minCharWidth = 0
    private var hanziTextSize = 0f
    private var pinyinTextSize = 0f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setHorizontalOrientation()
    }

    private fun setHorizontalOrientation() {
        orientation = HORIZONTAL
    }

    /**
     * Item i gets hanziStr[i] (one per UTF-16 unit) and pyArray[i], or empty pinyin when pyArray
     * is shorter; a null or empty string removes every item.
     */
    fun setCharsAndPinyin(hanziStr: String?, pyArray: Array<String>) {
        if (TextUtils.isEmpty(hanziStr)) {
            removeAllViews()
            return
        }
        val charCount = hanziStr!!.length
        val existCount = childCount
        if (existCount == 0) {
            for (i in 0 until charCount) {
                val view = createCharView()
                bindCharItem(view, i, hanziStr[i].toString(), if (i in 0 until pyArray.size) pyArray[i] else "")
                addView(view)
            }
        } else if (existCount >= charCount) {
            for (i in 0 until charCount) {
                val view = getChildAt(i)
                bindCharItem(view, i, hanziStr[i].toString(), if (i in 0 until pyArray.size) pyArray[i] else "")
            }
        } else {
            for (i in 0 until charCount) {
                val view: View = if (i < existCount) getChildAt(i) else createCharView()
                bindCharItem(view, i, hanziStr[i].toString(), if (i in 0 until pyArray.size) pyArray[i] else "")
                if (view.parent == null) {
                    addView(view)
                }
            }
        }
        // Example: 5 existing items and a 2-character string rebind the first 2 and remove the
        // other 3 via removeViews(2, 3).
        if (existCount > charCount) {
            removeViews(charCount, existCount - charCount)
        }
    }

    private fun createCharView(): View {
        // Inflated against this layout for its layout params but not attached; the caller adds it.
        val view = LayoutInflater.from(context).inflate(R.layout.pinyin_char_item_layout, this, false)
        if (minCharWidth > 0) {
            view.minimumWidth = minCharWidth
        }
        return view
    }

    private fun bindCharItem(view: View, position: Int, hanziStr: String?, pinyinStr: String?) {
        val hanziText = view.findViewById<TextView>(R.id.pc_hz_text)
        val pinyinText = view.findViewById<TextView>(R.id.pc_py_text)
        // Sizes are applied on every bind, so a reused item picks up the current values;
        // setTextSize(float) reads them as sp.
        if (hanziTextSize > 0) {
            hanziText.textSize = hanziTextSize
        }
        if (pinyinTextSize > 0) {
            pinyinText.textSize = pinyinTextSize
        }
        hanziText.text = hanziStr
        pinyinText.text = pinyinStr
    }
}
