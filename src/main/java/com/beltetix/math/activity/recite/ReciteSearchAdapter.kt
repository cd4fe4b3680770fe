/*
 * Turns article search results into rows of title, author and brief, with the title wrapped in 《》,
 * and passes each through highlight before it is shown. The adapter reads the caller's list
 * directly, so the count and items follow whatever that list holds when rows are bound.
 */
package com.beltetix.math.activity.recite

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.baidu.homework.adapter.HolderAdapter
import com.beltetix.math.R
import com.beltetix.math.common.net.model.v1.ReciteArticleSearch

/**
 * Search results, with the keyword picked out in the main colour.
 */
class ReciteSearchAdapter(context: Context, private val data: MutableList<ReciteArticleSearch.ListItem>)
    : HolderAdapter<ReciteArticleSearch.ListItem, ReciteArticleViewHolder>(context, R.layout.recite_search_item) {

    /**
     * An empty keyword means no highlighting; setKeyword only stores a new one, so it shows on
     * rows bound afterwards.
     */
    private var keyword = ""

    /**
     * The colour is read once, when the adapter is built.
     */
    private val keywordColor = context.resources.getColor(R.color.main_color)

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun getItem(position: Int): ReciteArticleSearch.ListItem = data[position]

    override fun getCount(): Int = data.size

    override fun createHolder(view: View, position: Int): ReciteArticleViewHolder {
        val holder = ReciteArticleViewHolder()
        holder.titleTv = view.findViewById(R.id.rsi_title) as TextView
        holder.authorTv = view.findViewById(R.id.rsi_author) as TextView
        holder.briefTv = view.findViewById(R.id.rsi_brief) as TextView
        return holder
    }

    override fun bindHolder(position: Int, holder: ReciteArticleViewHolder, item: ReciteArticleSearch.ListItem) {
        // The 《》 marks are part of the searched text, so a keyword that contains them can match
        // there too.
        holder.titleTv.text = highlight("《" + item.title + "》")
        holder.authorTv.text = highlight(item.authorName)
        holder.briefTv.text = highlight(item.brief)
    }

    private fun highlight(text: String): CharSequence {
        val spannable = SpannableString(text)
        if (keyword.isNotEmpty()) {
            var i = text.indexOf(keyword)
            while (i >= 0) {
                spannable.setSpan(ForegroundColorSpan(keywordColor), i, i + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Searching resumes past the end of the match, so matches never overlap: keyword
                // "aa" colours 0–2 and 2–4 in "aaaa", but only 0–2 in "aaa".
                i = text.indexOf(keyword, i + keyword.length)
            }
        }
        return spannable
    }
}
