/*
 * Shows practice missions as list rows, each with a title, a strip of pencil images and a
 * description line. HolderAdapter is built with the practice_list_item layout. createHolder keeps
 * references to the three views of a row, and bindHolder fills them from the ListItem at that
 * position. A best value below zero hides the image strip and its description.
 */
package com.beltetix.math.activity.practice

import android.content.Context
import android.view.View
import android.widget.TextView

import com.baidu.homework.adapter.HolderAdapter
import com.beltetix.math.R
import com.beltetix.math.common.net.model.v1.PracticeMissionList
import com.beltetix.math.widget.PencilImageListLayout

class PracticeListAdapter(context: Context, private val mData: List<PracticeMissionList.ListItem>) : HolderAdapter<PracticeMissionList.ListItem, PracticeItemHolder>(context, R.layout.practice_list_item) {

    override fun getCount() = mData.size

    /**
     * The views are looked up only when a view is passed in; with a null view the holder is
     * returned without them.
     */
    override fun createHolder(view: View?, position: Int): PracticeItemHolder
            = PracticeItemHolder().apply {
        if (view != null) {
            titleTv = view.findViewById(R.id.practice_item_title) as TextView
            bestImages = view.findViewById(R.id.practice_item_best) as PencilImageListLayout
            bestDesc = view.findViewById(R.id.practice_item_best_desc) as TextView
        }
    }

    override fun bindHolder(position: Int, holder: PracticeItemHolder, item: PracticeMissionList.ListItem) {
        holder.titleTv.setText(item.name)
        // Example: best -1 hides both views; best 0 or best 2 shows them and passes that number to
        // setFilledCount.
        if (item.userInfo.best < 0) {
            holder.bestImages.setVisibility(View.GONE)
            holder.bestDesc.setVisibility(View.GONE)
        } else {
            // Both branches set visibility, so the result does not depend on what an earlier bind
            // left on these views.
            holder.bestImages.setVisibility(View.VISIBLE)
            holder.bestDesc.setVisibility(View.VISIBLE)
            holder.bestImages.setFilledCount(item.userInfo.best)
        }
    }

    override fun getItem(position: Int): PracticeMissionList.ListItem = mData.get(position)
}
