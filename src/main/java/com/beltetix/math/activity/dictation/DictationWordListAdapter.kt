/*
 * Lists dictation texts, each as a title row with its words laid out as tags in a TagFlowLayout,
 * and tracks which words the user has taken out. A word counts as selected until its id is put in
 * unselectedWordIds. A tag tap toggles that id, redraws the row's tags and hands the list to
 * selectionListener. Every row's WordTagAdapter reads this same list, so changes from a tap or
 * from toggleSelectAll show wherever those words are drawn.
 */
package com.beltetix.math.activity.dictation

import android.content.Context
import android.view.View
import android.widget.TextView
import com.baidu.homework.adapter.ViewHolder
import com.baidu.homework.adapter.MultiTypeAdapter
import com.beltetix.math.R
import com.beltetix.math.common.net.model.v1.DictationTextWords.ListItem
import com.beltetix.math.common.net.model.v1.DictationTextWords.ListItem.WordsItem
import com.beltetix.math.widget.flow.FlowLayout
import com.beltetix.math.widget.flow.OnTagClickListener
import com.beltetix.math.widget.flow.TagFlowLayout

class DictationWordListAdapter(context: Context, mData: List<ListItem>) : MultiTypeAdapter(context, R.layout.dictation_word_list_item) {

    private var items: List<ListItem> = mData

    /**
     * Ids of the words taken out of the dictation. Shared with every WordTagAdapter created below,
     * so tag styling reads this same list.
     */
    private val unselectedWordIds: MutableList<String> = ArrayList()

    /**
     * Called after each tag tap with the same mutable list object this adapter keeps, not a copy.
     */
    var selectionListener: WordListCallback? = null

    override fun bindHolder(position: Int, holder: ViewHolder?, item: Any?) {
        bindWordItem(position, holder as DictationHeaderHolder, item as ListItem)
    }

    override fun getItem(position: Int): Any? {
        return getItemAt(position)
    }

    fun getItemAt(position: Int): ListItem {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun createHolder(view: View, position: Int): DictationHeaderHolder {
        return DictationHeaderHolder().also { holder ->
            holder.title = view.findViewById<TextView>(R.id.dictation_word_item_title)
            holder.tagFlow = view.findViewById<TagFlowLayout>(R.id.dictation_word_item_tag_flow)
        }
    }

    protected fun bindWordItem(position: Int, holder: DictationHeaderHolder, item: ListItem) {
        holder.title.text = item.textName
        // A holder gets its WordTagAdapter only once; when the holder is reused for another row,
        // only the word list is swapped and the same flow adapter stays attached.
        if (holder.binder == null) {
            holder.binder = WordTagAdapter(item.words, unselectedWordIds).also { flowAdapter ->
                holder.tagFlow.adapter = flowAdapter
            }
        } else {
            holder.binder!!.datas = item.words
        }

        // The listener is set again on every bind, so it captures this row's item and holder
        // rather than those of the row the view last showed.
        holder.tagFlow.setOnTagClickListener(object : OnTagClickListener {
            override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                val size = item.words.size
                // Taps outside the word list change nothing but are still reported as handled.
                if (position in 0 until(size)) {
                    item.words[position].let { word ->
                        unselectedWordIds.let { unselectedIds ->
                            if (unselectedIds.contains(word.wordId)) {
                                unselectedIds.remove(word.wordId)
                            } else {
                                unselectedIds.add(word.wordId)
                            }
                            // Only this row's tags are redrawn here; other rows pick up the change
                            // when they are next drawn.
                            holder.binder?.notifyDataChanged()

                            selectionListener?.onWordList(unselectedIds)
                        }
                    }
                }

                return true
            }

        })
    }

    // Takes every word out when none is out yet, otherwise puts them all back
    fun toggleSelectAll(total: Int): Int {
        // Only an empty list counts as nothing taken out; with even one word out, the call puts
        // every word back instead.
        if (unselectedWordIds.size == 0) {
            items.forEach { item ->
                item.words.forEach { word ->
                    unselectedWordIds.add(word.wordId)
                }
            }
        } else {
            unselectedWordIds.clear()
        }
        notifyDataSetChanged()
        // Returns how many of total stay selected. For example, total 10 gives 0 after taking
        // every word out and 10 after putting them back.
        return total - unselectedWordIds.size
    }

    fun getUnselectedCount(): Int {
        return unselectedWordIds.size
    }

    /**
     * Keeps text order and word order, skipping each word whose id is in unselectedWordIds.
     */
    fun getSelectedWords(): ArrayList<WordsItem> {
        val words = ArrayList<WordsItem>()
        items.forEach { item ->
            item.words.forEach { word ->
                if (!unselectedWordIds.contains(word.wordId)) {
                    words.add(word)
                }
            }
        }
        return words
    }
}
