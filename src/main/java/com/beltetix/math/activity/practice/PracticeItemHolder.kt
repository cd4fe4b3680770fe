package com.beltetix.math.activity.practice

import android.widget.TextView
import com.baidu.homework.adapter.ViewHolder
import com.beltetix.math.widget.PencilImageListLayout

/** The views of one practice mission row. */
class PracticeItemHolder : ViewHolder {
    lateinit var titleTv: TextView
    lateinit var bestImages: PencilImageListLayout
    lateinit var bestDesc: TextView
}
