/*
 * Turns a list of article items into list rows: createHolder finds a row's title, dynasty, author
 * and brief views once, and bindHolder fills those views from one item. getItem and getCount read
 * straight from the list passed to the constructor, and the adapter keeps no copy of it.
 */
package com.beltetix.math.activity.recite

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.baidu.homework.adapter.HolderAdapter
import com.beltetix.math.R
import com.beltetix.math.common.net.model.v1.ReciteAritcleList

class ReciteListAdapter(context: Context, private val data: List<ReciteAritcleList.ListItem>): HolderAdapter<ReciteAritcleList.ListItem, ReciteListViewHolder>(context, R.layout.recite_list_item) {

    override fun getItem(position: Int): ReciteAritcleList.ListItem? {
        return getItemAt(position)
    }

    public fun getItemAt(position: Int): ReciteAritcleList.ListItem? {
        // A position outside 0 until data.size throws IndexOutOfBoundsException and does not
        // return null.
        return data.get(position)
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun createHolder(convertView: View, position: Int): ReciteListViewHolder {
        val holder = ReciteListViewHolder()
        holder.titleView = convertView.findViewById(R.id.recite_list_item_title) as TextView
        holder.dynastyView = convertView.findViewById(R.id.recite_list_item_dynasty) as TextView
        holder.dynastyContainer = convertView.findViewById(R.id.recite_list_item_dynasty_container) as View
        holder.authorView = convertView.findViewById(R.id.recite_list_item_author) as TextView
        holder.briefView = convertView.findViewById(R.id.recite_list_item_brief) as TextView
        return holder
    }

    override fun bindHolder(position: Int, holder: ReciteListViewHolder, item: ReciteAritcleList.ListItem) {
        // Wraps the title in Chinese book-title marks, so a title X is shown as 《X》.
        holder.titleView.setText("《" + item.title + "》")
        // A null or empty dynasty hides the whole container with GONE, so the row leaves no blank
        // gap for it.
        if (TextUtils.isEmpty(item.dynasty)) {
            holder.dynastyContainer.setVisibility(View.GONE)
        } else {
            // Rows are reused, so the container is made visible again here in case an earlier item
            // with no dynasty hid it.
            holder.dynastyContainer.setVisibility(View.VISIBLE)
            holder.dynastyView.setText(item.dynasty)
        }
        holder.authorView.setText(item.authorName)
        holder.briefView.setText(item.brief)
    }
}
