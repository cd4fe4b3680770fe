/*
 * Shows a two-level checklist built from a flat list of group header rows and child text rows, and
 * tracks which children are checked. getItemViewType picks the row kind from whichever of
 * groupInfo or childInfo is set. createHolder builds the matching holder, and bindItemToHolder
 * draws each row's check image from selectedChildren. toggleSelection is the only method that
 * changes the selection: it edits selectedChildren, redraws the list and recounts the checked
 * children into selectedCount. getSelectedIds then uses that count to skip rows once enough ids
 * are found.
 */
package com.beltetix.math.activity.dictation

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.homework.adapter.ViewHolder
import com.baidu.homework.adapter.MultiTypeAdapter
import com.beltetix.math.R

class DictationListAdapter : MultiTypeAdapter {
    companion object {
        // View types of the group header rows and the child rows
        val groupType = 0
        var childType = 1
            private set
    }

    /**
     * Flat rows in display order; a child is tied to its group through parentId and groupId, not
     * by its position in this list.
     */
    private var items: List<ListItemInfo>

    /**
     * Total checked children over all groups as of the last toggleSelection call; no other method
     * updates it.
     */
    private var selectedCount = 0

    // Checked child text ids, keyed by the id of their group
    private val selectedChildren = SparseArray<MutableList<Int>>()

    /**
     * Pairs each view type with its layout in the base constructor, so group and child rows use
     * different layouts.
     */
    constructor(context: Context, mData: List<ListItemInfo>) : super(context,
        intArrayOf(groupType, R.layout.dictation_list_item_group),
        intArrayOf(childType, R.layout.dictation_list_item_child)) {
        this.items = mData
    }

    override fun bindHolder(position: Int, holder: ViewHolder?, item: Any?) {
        bindItemToHolder(position, holder, item as ListItemInfo)
    }

    override fun getItem(position: Int): Any? {
        return getListItem(position)
    }

    fun getListItem(position: Int): ListItemInfo {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].let { item ->
            when {
                // A row with both infos set is drawn as a group, because groupInfo is checked
                // first; a row with neither falls back to the base type.
                item?.groupInfo != null -> groupType
                item?.childInfo != null -> childType
                else -> super.getItemViewType(position)
            }
        }
    }

    override fun createHolder(view: View, position: Int): ViewHolder? {
        // The holder kind follows the row's view type, so a group layout gets a GroupViewHolder
        // and a child layout a ChildViewHolder; any other type gives null.
        return getItemViewType(position).let { viewType ->
            when (viewType) {
                groupType -> GroupViewHolder().also { holder ->
                    holder.groupSpace = view.findViewById(R.id.dictation_list_item_group_space)
                    holder.groupName = view.findViewById<TextView>(R.id.dictation_list_item_group_name)
                    holder.groupCheck = view.findViewById<ImageView>(R.id.dictation_list_item_group_check)
                }
                childType -> ChildViewHolder().also { holder ->
                    holder.childName = view.findViewById<TextView>(R.id.dictation_list_item_child_name)
                    holder.childCheck = view.findViewById<ImageView>(R.id.dictation_list_item_child_check)
                }
                else -> null
            }
        }
    }

    protected fun bindItemToHolder(position: Int, holder: ViewHolder?, item: ListItemInfo) {
        when (getItemViewType(position)) {
            groupType -> {
                val groupHolder = holder as GroupViewHolder
                // The spacer above a group header is hidden only for the first row, so the list
                // does not open with a gap.
                groupHolder.groupSpace.visibility = if (position == 0) View.GONE else View.VISIBLE
                item.groupInfo?.let { groupInfo ->
                    groupHolder.groupName.text = groupInfo.groupName
                    val children = selectedChildren.get(groupInfo.groupId)
                    // A group shows as checked only when every child is; a group of 4 children
                    // with 3 checked keeps the normal image.
                    if (children != null && children.size == groupInfo.childIdList.size) {
                        groupHolder.groupCheck.setImageResource(R.drawable.dictation_item_text_checked)
                    } else {
                        groupHolder.groupCheck.setImageResource(R.drawable.dictation_item_text_normal)
                    }
                }
            }
            childType -> {
                val childHolder = holder as ChildViewHolder
                item.childInfo?.let { childInfo ->
                    childHolder.childName.text = childInfo.itemInfo.name
                    val children = selectedChildren.get(childInfo.parentId)
                    // A child is checked only if its text id is in the list stored under its own
                    // parentId, so the same text id under another group does not count.
                    if (children != null && children.contains(childInfo.itemInfo.textId)) {
                        childHolder.childCheck.setImageResource(R.drawable.dictation_item_text_checked)
                    } else {
                        childHolder.childCheck.setImageResource(R.drawable.dictation_item_text_normal)
                    }
                }
            }
        }
    }

    // Toggles the row at the position and returns the total number of checked children
    fun toggleSelection(position: Int): Int {
        val size = items.size
        // An out-of-range position changes nothing and skips the redraw, but the count below is
        // still recomputed and returned.
        if (position in 0 until size) {
            val item = getListItem(position)
            val groupInfo = item.groupInfo
            val childInfo = item.childInfo
            if (groupInfo != null) {
                var checkedList = selectedChildren.get(groupInfo.groupId)
                // Tapping a fully checked group unchecks all its children; any other state, even
                // one child short, checks them all. For example, with 3 children and 1 checked, a
                // tap gives 3 and a second tap gives 0.
                if (checkedList != null && checkedList.size == groupInfo.childIdList.size) {
                    checkedList.clear()
                } else {
                    if (checkedList == null) {
                        checkedList = ArrayList<Int>()
                        selectedChildren.put(groupInfo.groupId, checkedList)
                    }
                    // Clearing before addAll keeps already checked children from being added
                    // twice.
                    checkedList.clear()
                    checkedList.addAll(groupInfo.childIdList)
                }
            } else if (childInfo != null) {
                var checkedList = selectedChildren.get(childInfo.parentId)
                // A child tap flips only that child; the group header follows on redraw, since it
                // is checked only while the list is full.
                if (checkedList != null && checkedList.contains(childInfo.itemInfo.textId)) {
                    checkedList.remove(childInfo.itemInfo.textId)
                } else {
                    if (checkedList == null) {
                        checkedList = ArrayList<Int>()
                        selectedChildren.put(childInfo.parentId, checkedList)
                    }
                    checkedList.add(childInfo.itemInfo.textId)
                }
            }
            // Redraw so group headers follow a child toggle and children follow a group toggle.
            notifyDataSetChanged()
        }

        var count = 0
        // Sums the checked lists of every group, so groups with 3 and 2 checked children give 5;
        // cleared lists stay in the array and add 0.
        for (index in 0 until selectedChildren.size()) {
            selectedChildren.valueAt(index)?.size?.let { count += it }
        }
        selectedCount = count
        return count
    }

    fun getSelectedIds(): ArrayList<Int> {
        val selectedIds = ArrayList<Int>()
        items.forEach { item ->
            if (selectedIds.size == selectedCount) return@forEach
            // Ids come out in row order, and only from child rows whose text id is checked under
            // their parentId.
            item.childInfo?.let { childInfo ->
                selectedChildren.get(childInfo.parentId)?.let { checkedList ->
                    if (checkedList.contains(childInfo.itemInfo.textId)) {
                        selectedIds.add(childInfo.itemInfo.textId)
                    }
                }
            }
        }
        return selectedIds
    }
}
