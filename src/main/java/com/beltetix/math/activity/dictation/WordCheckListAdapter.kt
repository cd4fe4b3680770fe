/*
 * Lists the words to check, each with a 1-based index and characters shown with pinyin through
 * PinyinCharTextView. Each item's spell string is split on spaces into per-character syllables,
 * and the result is cached by list position so each position is split only once.
 */
package com.beltetix.math.activity.dictation

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.baidu.homework.adapter.HolderAdapter
import com.beltetix.math.R
import com.beltetix.math.activity.dictation.widget.PinyinCharTextView
import com.beltetix.math.common.net.model.v1.DictationTextWords

class WordCheckListAdapter(context: Context, data: ArrayList<DictationTextWords.ListItem.WordsItem>)
    : HolderAdapter<DictationTextWords.ListItem.WordsItem, WordViewHolder>(context, R.layout.dictation_check_list_item) {

    /**
     * This keeps the same list object the caller passed in.
     */
    private var data: ArrayList<DictationTextWords.ListItem.WordsItem> = data
    /**
     * The cache is keyed by list position, not by word.
     */
    private val spellCache = SparseArray<kotlin.Array<String>>()

    override fun getItem(position: Int): DictationTextWords.ListItem.WordsItem {
        return data[position]
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun createHolder(view: View, position: Int): WordViewHolder {
        val holder = WordViewHolder()
        val index = view.findViewById(R.id.dli_index_text) as TextView
        holder.index = index
        val textView = view.findViewById(R.id.dli_text_view) as PinyinCharTextView
        holder.pcTextView = textView
        return holder
    }

    override fun bindHolder(position: Int, holder: WordViewHolder, item: DictationTextWords.ListItem.WordsItem) {
        holder.index.text = "${position + 1}"

        // Split pinyin once per position; trailing empty parts are dropped
        var spell: kotlin.Array<String>? = spellCache.get(position)
        if (spell == null) {
            // "ni hao " becomes ["ni","hao"], while a double space, as in "ni  hao", keeps an
            // empty syllable in the middle.
            spell = item.spell.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            spellCache.put(position, spell)
        }

        holder.pcTextView.setCharsAndPinyin(item.wordInfo, spell)
    }
}
