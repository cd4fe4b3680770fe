/*
 * Provides a horizontal segmented selector made of equal-width text cells with dividers between
 * them. setItems rebuilds every cell from the list, then highlights the requested index. A click
 * updates the highlight before notifying selectListener with the index and the tapped view. The
 * current position is kept in selectedIndex, and mData drives which end-cap background the
 * highlighted cell gets.
 */
package com.beltetix.math.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.beltetix.math.R

class RatioGroup : LinearLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    fun initView() {
        orientation = LinearLayout.HORIZONTAL
        setBackgroundResource(R.drawable.main_line_2_rount10)
        dividerDrawable = resources.getDrawable(R.drawable.main_vertical_divider_2)
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // Sample labels let the layout editor preview the control, since setItems would not
        // otherwise run there.
        if (isInEditMode) {
            val data = listOf("一个","两个","三个")
            setItems(data)
        }
    }

    lateinit var mData: List<String>

    var selectListener: ((Int, TextView)->Unit)? = null

    /**
     * Fewer than two items throws, but only after the old cells are removed and mData is replaced,
     * so the group is left empty. selIndex is not range-checked. An out-of-range value still sets
     * selectedIndex and leaves every cell unhighlighted.
     */
    fun setItems(data: List<String>, selIndex: Int = 0) {

        removeAllViews()

        mData = data

        if (data.size <= 1) {
            throw RuntimeException("data size is ${data.size}")
        }

        for ((index, value) in mData.withIndex()) {
            val tv = TextView(context)
            tv.gravity = Gravity.CENTER
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            tv.setTextColor(resources.getColor(R.color.main_color))
            tv.text = value
            tv.setOnClickListener {
                updateSelection(index)
                selectListener?.invoke(index, it as TextView)
            }
            // Zero width with weight 1 splits the width evenly, for example three items each get a
            // third.
            val lp = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            lp.weight = 1.0f
            this.addView(tv, lp)
        }

        updateSelection(selIndex)
    }

    var selectedIndex: Int = 0
        private set

    /**
     * The first cell gets the left shape, the last gets the right shape, and the rest get the
     * middle shape. With two items, index 1 maps to the right shape.
     */
    private fun getBackgroundForIndex(index: Int) : Int {
        return when(index) {
            0 -> {
                R.drawable.ratiogroup_left_sel_bg
            }
            mData.size - 1 -> {
                R.drawable.ratiogroup_right_sel_bg
            }
            else -> {
                R.drawable.ratiogroup_middle_sel_bg
            }
        }
    }

    /**
     * Every child is cast to TextView, so the group must only contain cells added by setItems.
     * Unselected cells drop their background and revert to the normal text colour.
     */
    private fun updateSelection(selIndex: Int) {
        selectedIndex = selIndex
        val itemCount = childCount

        for (i in 0 until itemCount) {
            val item = getChildAt(i) as TextView
            if (i == selIndex) {
                item.setTextColor(Color.WHITE)
                item.setBackgroundResource(getBackgroundForIndex(selIndex))
            } else {
                item.setTextColor(resources.getColor(R.color.main_color))
                item.setBackgroundResource(0)
            }
        }

    }

}
