/*
 * Builds one tag view per word for a flow layout, showing the word's text and styling it by
 * whether its id appears in mUnSelectList. Ids in the list get the normal background with black_30
 * text, and all others get the select background with main_color text. The list is read on each
 * getView call, so a caller that changes it and then asks for a redraw sees the new styling.
 */
package com.beltetix.math.activity.dictation

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.beltetix.math.R
import com.beltetix.math.common.net.model.v1.DictationTextWords.ListItem.WordsItem
import com.beltetix.math.widget.flow.FlowAdapter
import com.beltetix.math.widget.flow.FlowLayout

class WordTagAdapter(datas: List<WordsItem>, private val mUnSelectList: List<String>) : FlowAdapter<WordsItem>(datas) {

    override fun getView(parent: FlowLayout, position: Int, t: WordsItem): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.dictation_word_tag_item, parent,  false).apply {
            findViewById<TextView>(R.id.dictation_word_tag_text).let { textView ->
                textView.text = t.wordInfo
                if (mUnSelectList.contains(t.wordId)) {
                    setBackgroundResource(R.drawable.dictation_word_tag_normal_bg)
                    textView.setTextColor(textView.resources.getColor(R.color.black_30))
                } else {
                    setBackgroundResource(R.drawable.dictation_word_tag_select_bg)
                    textView.setTextColor(textView.resources.getColor(R.color.main_color))
                }
            }
        }
    }
}
