/*
 * Holds the views of one recitation list row; each is lateinit, so reading one before it is
 * assigned throws.
 */
package com.beltetix.math.activity.recite

import android.view.View
import android.widget.TextView
import com.baidu.homework.adapter.ViewHolder

class ReciteListViewHolder : ViewHolder {
    lateinit var titleView: TextView
    lateinit var dynastyView: TextView
    lateinit var dynastyContainer: View
    lateinit var authorView: TextView
    lateinit var briefView: TextView
}
