/*
 * Hosts an ArticlePage for one article passed through the fragment arguments. onCreate reads the
 * serialized article under inputArticleKey and fails if the arguments are absent. initViews then
 * maps the article to the page model and binds it, so it must run after onCreate.
 */
package com.beltetix.math.activity.recite

import android.os.Bundle
import com.beltetix.math.R
import com.beltetix.math.activity.base.BaseFragment
import com.beltetix.math.activity.recite.model.ArticleMapper
import com.beltetix.math.common.net.model.v1.ReciteArticleDetail
import com.beltetix.math.binding.ViewBinder

class ArticlePageFragment : BaseFragment(){


    companion object {
        /**
         * bundle key, 输入文章
         */
        val inputArticleKey = "INPUT_ARTICLE"

    }

    lateinit var mArticle: ReciteArticleDetail.Article

    val mArticlePage by ViewBinder.bindView<ArticlePage>(this, R.id.fap_article)

    override fun getLayoutId() = R.layout.fragment_article_page

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        mArticle = arguments!!.getSerializable(ArticlePageFragment.inputArticleKey) as ReciteArticleDetail.Article
    }

    override fun initViews() {
        mArticlePage.setArticle(ArticleMapper.convert(this.mArticle))
    }
}
