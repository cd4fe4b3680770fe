/*
 * Shows one word's spelling per pager page in a scrolling MarqueeTextView. Inflated pages are kept
 * in viewCache by position, and instantiateItem reuses them. activeIndex marks the only page whose
 * marquee should run: instantiateItem stops the marquee on any other page, and setActiveItem stops
 * the old active page and starts the new one. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged has every page instantiated again.
 */
package com.beltetix.math.activity.dictation

import android.support.v4.view.PagerAdapter
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beltetix.math.R
import com.beltetix.math.activity.dictation.widget.MarqueeTextView
import com.beltetix.math.common.net.model.v1.DictationTextWords

class WordPagerAdapter(private var words: ArrayList<DictationTextWords.ListItem.WordsItem>?) : PagerAdapter() {

    private val viewCache = SparseArray<View>()
    /**
     * This starts at 0 and changes only in setActiveItem.
     */
    private var activeIndex = 0

    override fun isViewFromObject(view: View?, obj: Any?): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return words?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A cached view is reused even after destroyItem, which takes it out of the container but
        // not out of the cache.
        var pagerItem = viewCache.get(position, null)
        if (pagerItem == null) {
            pagerItem = LayoutInflater.from(container.context).inflate(R.layout.dictation_pager_item, container, false)
        }
        val spellText = pagerItem!!.findViewById(R.id.dictation_pager_spell) as MarqueeTextView

        words?.run {
            val size = this.size
            // For an out-of-range position, a reused view keeps the text it already had.
            if (position in 0 until size) {
                val wordsItem = this[position]
                spellText.text = wordsItem.spell
            }
        }

        // Only the active page scrolls its spelling
        if (position != activeIndex) {
            spellText.stopMarquee()
        }

        container.addView(pagerItem)
        viewCache.put(position, pagerItem)
        return pagerItem
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any?) {
        // The view stays in viewCache for reuse by instantiateItem.
        container.removeView(viewCache.get(position))
    }

    override fun getItemPosition(obj: Any?): Int {
        // POSITION_NONE makes the pager treat each page as removed whenever the data changes, so
        // every page is rebuilt.
        return PagerAdapter.POSITION_NONE
    }

    fun setActiveItem(position: Int) {
        // If the previously active page was never created, there is nothing to stop.
        val oldView = viewCache.get(activeIndex, null)
        if (oldView != null) {
            val old = oldView.findViewById(R.id.dictation_pager_spell) as MarqueeTextView
            old.stopMarquee()
        }
        activeIndex = position
        // The marquee starts only on a page that has already been created; a page created later at
        // this position leaves its marquee alone, because it matches activeIndex.
        viewCache.get(activeIndex, null)?.let { view ->
            val spellText = view.findViewById(R.id.dictation_pager_spell) as MarqueeTextView
            spellText.startMarquee(400L)
        }
    }

}
