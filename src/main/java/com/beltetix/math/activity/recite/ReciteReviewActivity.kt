/*
 * Shows one recited article in review mode, read from the "INPUT_ARTICLE" extra that createIntent
 * writes. onCreate sets the layout first, because the findViewById lookups below need it. It then
 * wires the report-error button to a web page with no title bar and the back button to
 * onBackPressed, and shows a legend dialog once per install. The preference flag controls that
 * dialog.
 */
package com.beltetix.math.activity.recite

import android.os.Bundle
import android.view.View
import com.baidu.homework.common.ui.dialog.ButtonClickListener
import com.baidu.homework.common.utils.PreferenceUtils
import com.beltetix.math.R
import com.beltetix.math.activity.recite.model.ReciteArticle
import com.beltetix.math.activity.web.WebActivity
import com.beltetix.math.binding.bindView

class ReciteReviewActivity : BaseReciteActivity() {

    /**
     * Set in onCreate before anything reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var article: ReciteArticle

    private val articleView: ArticlePage by bindView(R.id.arr_article)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recite_review)
        setTitleVisible(false)
        // The cast to a non-null ReciteArticle throws if the extra is missing or of another type,
        // so start this activity through createIntent.
        article = intent.getSerializableExtra("INPUT_ARTICLE") as ReciteArticle
        articleView.setMode(2)
        articleView.setArticle(article)

        (findViewById(R.id.arr_report_error) as View).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(WebActivity.createNoTitleBarIntent(this@ReciteReviewActivity, "http://feedback.example/report-error"))
            }

        })

        (findViewById(R.id.arr_back) as View).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        // Show the colour legend only the first time
        if (!PreferenceUtils.getBoolean(RecitePreference.KEY_TIP_REVIEW)) {
            // The flag is saved before the dialog appears, so the legend does not come back even
            // if the user leaves without tapping the button.
            PreferenceUtils.setBoolean(RecitePreference.KEY_TIP_REVIEW, true)
            getDialogUtil().showConfirmDialog(this, "", "", "我知道了", object : ButtonClickListener {
                // The left button is left empty on purpose. Only the right button closes the
                // dialog.
                override fun onLeftButtonClick() {

                }

                override fun onRightButtonClick() {
                    getDialogUtil().dismissConfirmDialog()
                }

            }, "红色字表示错误、遗漏、发音不清晰的内容。\n" + "蓝色字表示提示过的内容")
        }
    }

    companion object {
        /**
         * Same keys as the detail page, but here the article is a ReciteArticle rather than
         * ReciteArticleDetail.Article.
         */
        fun createIntent(context: android.content.Context, article: ReciteArticle, articleId: Int): android.content.Intent {
            val intent = android.content.Intent(context, ReciteReviewActivity::class.java)
            intent.putExtra("INPUT_ARTICLE", article)
            intent.putExtra("INPUT_ARTICLE_ID", articleId)
            return intent
        }
    }
}
