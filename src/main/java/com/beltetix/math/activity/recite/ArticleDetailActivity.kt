/*
 * Shows one article that is fetched by id, and lets the user move between its two pages or start
 * reciting. onCreate reads the id from the intent and closes the activity if the id is missing.
 * Otherwise it wires the views and calls loadArticle, which shows the loading view and posts the
 * request. On success DetailResponseListener stores the article, shows the main view, sets up the
 * pager and indicator, and marks the first tab. On failure the error view is shown, and its retry
 * calls loadArticle again. The title buttons move the pager, and page selection recolours the
 * titles and logs an event.
 */
package com.beltetix.math.activity.recite

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.baidu.homework.common.net.ErrorListener
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.ResponseListener
import com.baidu.homework.common.statistics.StatisticsLogger
import com.baidu.homework.common.ui.list.core.ViewType
import com.baidu.homework.common.ui.util.SwitchViewUtil
import com.baidu.homework.common.util.TextViewUtil
import com.beltetix.math.R
import com.beltetix.math.analytics.ReciteEventKeys
import com.beltetix.math.base.BaseApplication
import com.beltetix.math.common.net.model.v1.ReciteArticleDetail
import com.beltetix.math.binding.bindView
import com.beltetix.math.utils.ToastUtils
import com.beltetix.math.widget.IndicatorView

/**
 * 文章详情页
 */
public class ArticleDetailActivity : BaseReciteActivity() {

    /**
     * 文章的id
     */
    var articleId = -1
        /**
         * The id stays -1 until onCreate reads the extra, and only this class can change it.
         */
        private set

    /**
     * 缓加载指示器
     */
    val mIndicator by bindView<IndicatorView>(R.id.aad_indicator)

    /**
     * 错误内容的文本控件
     */
    val mFeedErrorText by bindView<TextView>(R.id.aad_feed_error)

    /**
     * 切换按钮的第一个按钮
     */
    val titleA by bindView<TextView>(R.id.aad_title_a)

    /**
     * 切换按钮的第二个按钮
     */
    val titleB by bindView<TextView>(R.id.aad_title_b)

    /**
     * 显示文章内容的viewpager
     */
    lateinit var mPager: ViewPager

    /**
     * 文章内容
     */
    lateinit var mArticle: ReciteArticleDetail

    /**
     * 页面用于更新UI状态的UI类
     */
    lateinit var mSwitchViewUtil: SwitchViewUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_detail)

        setTitleVisible(false);

        // 拿到Intent中传过来的Id
        articleId = getIntent().getIntExtra("INPUT_ARTICLE_ID", -1)
        // A missing extra falls back to -1, so any negative id closes the activity with a toast
        // before any lateinit field is set. finish() does not return from onCreate, so the toast
        // still runs.
        if (articleId < 0) {
            finish()
            ToastUtils.showToast(BaseApplication.getApp(), "找不到相关文章，请查证后重试！", Toast.LENGTH_SHORT);
        } else {
            findViewById<View>(R.id.aad_back).setOnClickListener(BackClickListener(this))
            // This must be assigned before loadArticle, which calls showView on it straight away.
            mSwitchViewUtil = SwitchViewUtil(this, findViewById(R.id.aad_page_container), ErrorRetryClickListener(this))
            mPager = findViewById(R.id.aad_pager) as ViewPager

            // 指示器颜色
            mIndicator.setNormalColor(getResources().getColor(R.color.main_color_30))
            mIndicator.setSelectedColor(getResources().getColor(R.color.main_color))

            TextViewUtil.setup(mFeedErrorText)
            mFeedErrorText.setOnClickListener(FeedErrorClickListener(this))
            findViewById<View>(R.id.aad_recite).setOnClickListener(RecitePageClickListener(this))
            findViewById<View>(R.id.aad_title_a).setOnClickListener(TitleAClickListener(this))
            findViewById<View>(R.id.aad_title_b).setOnClickListener(TitleBClickListener(this))
            loadArticle();
        }
    }

    /**
     * 更新按钮状态
     */
    private fun updateTabState(position: Int) {
        // Only positions 0 and 1 are handled; any other position changes nothing. The selected
        // title gets black_90 and the other gets black_50, and each case logs its own show event
        // with the grade and article ids.
        when(position) {
            0 -> {
                StatisticsLogger.logEvent(ReciteEventKeys.instance.detailpageOriginShow,"gradeId", getGradeId().toString(),"articleId", articleId.toString())
                titleA.setTextColor(getResources().getColor(R.color.black_90))
                titleB.setTextColor(getResources().getColor(R.color.black_50))
            }
            1 -> {
                StatisticsLogger.logEvent(ReciteEventKeys.instance.detailpageTranslateShow, "gradeId", getGradeId().toString(),"articleId", articleId.toString())
                titleA.setTextColor(getResources().getColor(R.color.black_50))
                titleB.setTextColor(getResources().getColor(R.color.black_90))
            }
        }
    }

    /**
     * Runs from onCreate and from the error retry. Each call sends a new request, whose result
     * reaches DetailResponseListener or DetailErrorListener.
     */
    private fun loadArticle() {
        mSwitchViewUtil.showView(ViewType.LOADING_VIEW)
        Net.post(this, ReciteArticleDetail.Input.buildInput(articleId), DetailResponseListener(this), DetailErrorListener(this))
    }

    /**
     * 返回按钮OnClick事件监听者
     */
    private class BackClickListener(private val activity: ArticleDetailActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.finish()
        }
    }

    /**
     * 点击刷新按钮OnClick事件监听者
     */
    private class ErrorRetryClickListener(private val activity: ArticleDetailActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.loadArticle()
        }
    }

    /**
     * 报错文本的点击事件监听者
     */
    private class FeedErrorClickListener(private val activity: ArticleDetailActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    /**
     * 显示内容页面
     */
    private class DetailResponseListener(val activity: ArticleDetailActivity) : ResponseListener<ReciteArticleDetail>() {

        override fun onResponse(response: ReciteArticleDetail?) {
            handleDetail(response)
        }

        fun handleDetail(detail: ReciteArticleDetail?) {
            // A null response leaves the loading view on screen. This is the only place mArticle
            // is assigned, which is why the recite listener checks isInitialized.
            if (detail != null) {
                activity.mArticle = detail
                activity.mSwitchViewUtil.showView(ViewType.MAIN_VIEW)
                activity.mPager.setAdapter(ArticlePagerAdapter(activity.supportFragmentManager, detail))
                // The adapter is set before the indicator is attached, so the indicator is given a
                // pager that already has its pages.
                activity.mIndicator.setViewPager(activity.mPager)
                activity.mIndicator.setOnPageChangeListener(ViewPagerChangeListener(this))
                // Called directly so the first page gets its tab colours and show event without
                // waiting for a page change.
                activity.updateTabState(0)
            }
        }
    }

    /**
     * 页面切换时更新按钮状态
     */
    private class ViewPagerChangeListener(private val responseListener: DetailResponseListener) : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * Only a completed selection matters; the scroll callbacks are left empty.
         */
        override fun onPageSelected(pos: Int) {
            responseListener.activity.updateTabState(pos)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * 错误处理提示
     */
    private class DetailErrorListener(private val activity: ArticleDetailActivity) : ErrorListener() {

        override fun onErrorResponse(error: NetError?) {
            // From here the user recovers through the retry listener given to SwitchViewUtil in
            // onCreate.
            activity.mSwitchViewUtil.showView(ViewType.ERROR_VIEW)
        }
    }

    /**
     * 开始背诵的点击事件监听者
     */
    private class RecitePageClickListener(private val activity: ArticleDetailActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Before the first successful response mArticle is unset, so taps are ignored instead
            // of throwing UninitializedPropertyAccessException.
            if (activity::mArticle.isInitialized) {
                StatisticsLogger.logEvent(ReciteEventKeys.instance.detailpageReciteClick,"gradeId", activity.getGradeId().toString(),"articleId", activity.articleId.toString())
                with (activity) {
                    // Inside with, this is the activity, which serves as the intent's context and
                    // supplies the article and its id.
                    startActivity(ReciteDetailActivity.createIntent(this, mArticle.article, articleId))
                }
            }
        }
    }

    /**
     * 第一个按钮的点击事件监听者
     */
    private class TitleAClickListener(private val activity: ArticleDetailActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // mPager is set only when onCreate finds a valid id, and these title listeners are
            // attached only in that same branch.
            activity.mPager.setCurrentItem(0)
        }
    }

    /**
     * 第二个按钮的点击事件监听者
     */
    private class TitleBClickListener(private val activity: ArticleDetailActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.mPager.setCurrentItem(1)
        }
    }

    companion object {
        /**
         * Stores the id under the same key that onCreate reads. An intent built without it opens
         * the activity with -1, which closes it at once.
         */
        fun createIntent(context: android.content.Context, articleId: Int): android.content.Intent {
            val intent = android.content.Intent(context, ArticleDetailActivity::class.java)
            intent.putExtra("INPUT_ARTICLE_ID", articleId)
            return intent
        }
    }
}
