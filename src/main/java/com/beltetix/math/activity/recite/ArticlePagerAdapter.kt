/*
 * A two-page adapter: getItem builds a fresh fragment for a position and gives it both the article
 * and the translation text, and each fragment reads only its own key.
 */
package com.beltetix.math.activity.recite

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beltetix.math.R
import com.beltetix.math.common.net.model.v1.ReciteArticleDetail

/**
 * Page 0 is the original text, page 1 the translation.
 */
class ArticlePagerAdapter(fm: FragmentManager, private val detail: ReciteArticleDetail) : FragmentPagerAdapter(fm) {

    /**
     * The count is fixed at two, matching the two fragment kinds getItem returns.
     */
    override fun getCount() = 2

    override fun getItem(position: Int): Fragment {
        val args = Bundle()
        // Any position other than 0 gives the translation page.
        val fragment = if (position == 0) ArticlePageFragment() else TranslationFragment()
        args.putSerializable(ArticlePageFragment.inputArticleKey, detail.article)
        args.putString(TranslationFragment.INPUT_PAGE, detail.page)
        fragment.arguments = args
        return fragment
    }

    /**
     * Shows the string passed under INPUT_PAGE; with no arguments the text is set to null and
     * shows nothing.
     */
    class TranslationFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = inflater.inflate(R.layout.fragment_article_translation, container, false)
            view.findViewById<TextView>(R.id.fat_text).text = arguments?.getString(INPUT_PAGE)
            return view
        }

        companion object {
            const val INPUT_PAGE = "INPUT_PAGE"
        }
    }
}
