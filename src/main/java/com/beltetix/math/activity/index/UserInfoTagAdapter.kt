/*
 * Renders each questionnaire option as a TextView for a flow layout. Selection is tracked by
 * value, not by position. getView colours a label white when it equals selectedValue, and
 * isSelectedItem reports the same match, so the selecting listener sets selectedValue and then
 * refreshes the adapter.
 */
package com.beltetix.math.activity.index

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.homework.common.ui.util.DimensUtils
import com.beltetix.math.R
import com.beltetix.math.widget.flow.FlowAdapter
import com.beltetix.math.widget.flow.FlowLayout

class UserInfoTagAdapter(datas: List<String>) : FlowAdapter<String>(datas) {
    /**
     * "" matches none of the dialog's option labels, so nothing is highlighted at first.
     */
    var selectedValue: String = ""
    override fun getView(parent: FlowLayout, position: Int, t: String): View {
        val tv = LayoutInflater.from(parent.context).inflate(R.layout.aui_flow_item, parent, false) as TextView
        // 41 dp high with 10 dp side and 8 dp top and bottom margins, all converted to pixels.
        val params = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, DimensUtils.dp2px(41))
        params.leftMargin = DimensUtils.dp2px(10)
        params.rightMargin = DimensUtils.dp2px(10)
        params.topMargin = DimensUtils.dp2px(8)
        params.bottomMargin = DimensUtils.dp2px(8)
        tv.setMinHeight(DimensUtils.dp2px(41))
        tv.setLayoutParams(params)
        tv.setText(t)
        tv.setTextColor(if (selectedValue == t) Color.WHITE else Color.BLACK)
        return tv
    }

    override fun isSelectedItem(position: Int, t: String): Boolean = (t == selectedValue)
}
