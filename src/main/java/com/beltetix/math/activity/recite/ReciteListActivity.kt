/*
 * Shows a paged list of recitation articles for the book chosen earlier, or sends the user to
 * grade selection when no grade or book is set. initList sets up the pull list, its search header
 * and the adapter, then asks for the first page. requestPage posts a request for ten items
 * starting at offset. ResponseHandler passes the result to renderList, and ErrorHandler refreshes
 * the list view. The articles list is shared by the adapter, renderList and the click handler, so
 * the adapter is notified after every change. offset belongs to the activity and moves on by ten
 * after each response.
 */
package com.beltetix.math.activity.recite

import android.view.LayoutInflater
import com.baidu.homework.common.net.ErrorListener
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.ResponseListener
import com.baidu.homework.common.ui.list.ListPullView
import com.baidu.homework.common.ui.list.OnUpdateListener
import com.baidu.homework.common.statistics.StatisticsLogger
import com.beltetix.math.analytics.ReciteEventKeys
import com.beltetix.math.binding.bindView
import com.beltetix.math.common.net.model.v1.ReciteAritcleList

class ReciteListActivity : BaseReciteActivity() {
    /**
     * Start index of the next page to request; reset to 0 on refresh and raised by 10 in
     * ResponseHandler after each response, so after two responses it is 20.
     */
    private var offset = 0

    /**
     * Backing list handed to the adapter; renderList changes it in place, so the adapter keeps
     * seeing the same instance.
     */
    private val articles: MutableList<ReciteAritcleList.ListItem> = java.util.ArrayList()
    private val mPullListView: ListPullView by bindView(com.beltetix.math.R.id.recite_list_pull)
    private lateinit var mAdapter: ReciteListAdapter

    public override fun onCreate(bundle: android.os.Bundle?) {
        super.onCreate(bundle)
        // grade and book come from the base activity; without both there is nothing to list, so
        // the user is sent to grade selection and this screen closes without inflating its layout.
        if (grade != null && book != null) {
            setContentView(com.beltetix.math.R.layout.activity_recite_list)
            initTitle()
            initList()
            StatisticsLogger.logEvent(ReciteEventKeys.instance.getBooklistShow(), "gradeId", gradeId.toString(), "bookId", bookId.toString())

        } else {
            startActivity(ReciteGradeActivity.createIntent(this))
            finish()
        }
    }

    private fun initTitle() {
        val titleLayout = findViewById<android.widget.FrameLayout>(com.beltetix.math.R.id.titleLayout)

        titleLayout.findViewById<android.view.View>(com.beltetix.math.R.id.title_name).visibility = android.view.View.GONE

        val titleView = LayoutInflater.from(this).inflate(com.beltetix.math.R.layout.recite_list_title_layout, titleLayout, true)

        val gradeTextView = titleView.findViewById<android.widget.TextView>(com.beltetix.math.R.id.recite_list_title_grade)
        val bookTextView = titleView.findViewById<android.widget.TextView>(com.beltetix.math.R.id.recite_list_title_book)

        gradeTextView.text = grade?.gradeName
        bookTextView.text = book?.name

        setRightButtonText(com.beltetix.math.R.string.dictation_book_title)
    }

    private fun initList() {
        mPullListView.run {
            setPullEnabled(false)

            listView.apply {
                isVerticalScrollBarEnabled = false
            }

            // Matches the 10 used in requestPage and in the offset step in ResponseHandler; the
            // three values must change together.
            setPageSize(10)

            setOnUpdateListener(object : OnUpdateListener {
                override fun onRefresh() {
                    offset = 0
                    requestPage(offset)
                }

                override fun onLoadMore() {
                    requestPage(offset)

                }
            })

            val contentView = android.view.View.inflate(this@ReciteListActivity, com.beltetix.math.R.layout.recite_list_header, null).apply {
                findViewById<android.view.View>(com.beltetix.math.R.id.recite_list_search_enter).apply {
                    setOnClickListener { startActivity(ReciteSearchActivity.createIntent(this@ReciteListActivity)) }
                }
            }

            // The header occupies list position 0, which ItemClickListener subtracts back out
            // before indexing articles.
            listView.addHeaderView(contentView)

            mAdapter = ReciteListAdapter(this@ReciteListActivity, articles)

            listView.adapter = mAdapter

            listView.onItemClickListener = ItemClickListener()

        }

        // The first load starts at offset 0, which ResponseHandler treats as a fresh list and
        // clears before adding.
        offset = 0
        requestPage(offset)
    }

    private fun requestPage(offset: Int) {
        // Each request asks for 10 articles of the current book starting at offset; the handler
        // keeps this offset so it can tell a first page from a later one.
        val input = ReciteAritcleList.Input.buildInput(bookId, offset, 10)
        Net.post(this, input,
                ResponseHandler(offset),
                ErrorHandler())
    }

    public override fun onRightButtonClicked(view: android.view.View?) {
        startActivity(ReciteGradeActivity.createIntent(this))
    }

    /**
     * clearFirst replaces the items instead of appending them. A null model keeps the current
     * items and refreshes with the second flag set, the same call ErrorHandler makes.
     */
    private fun renderList(model: ReciteAritcleList?, clearFirst: Boolean) {
        if (model != null) {
            if (clearFirst) {
                articles.clear()
            }
            articles.addAll(model.list)
            mAdapter.notifyDataSetChanged()
            mPullListView.refresh(articles.isEmpty(), false, model.hasMore)

        } else {
            mPullListView.refresh(articles.isEmpty(), true, false)
        }
    }

    private inner class ResponseHandler constructor(private val page: Int) : ResponseListener<ReciteAritcleList>() {

        override fun onResponse(model: ReciteAritcleList?) {
            // page == 0 means a first load or refresh, so old items are dropped; offset then
            // advances by 10 whether or not a model arrived.
            renderList(model, page == 0)
            offset += 10
        }

    }

    private inner class ItemClickListener : android.widget.AdapterView.OnItemClickListener {
        override fun onItemClick(parent: android.widget.AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {

            val headerViewsCount = mPullListView.listView.headerViewsCount

            // Converts a list position to an article index; with one header, position 3 opens
            // articles[2].
            val pos = position - headerViewsCount

            if (pos >= 0) {
                // Positions beyond the articles list are ignored.
                if (articles.size > pos) {
                    StatisticsLogger.logEvent(ReciteEventKeys.instance.getBooklistClick(), "gradeId", gradeId.toString(), "articleId", articles[pos].articleId.toString())
                    startActivity(ArticleDetailActivity.createIntent(this@ReciteListActivity, articles[pos].articleId))
                }
            }

        }
    }

    private inner class ErrorHandler : ErrorListener() {
        override fun onErrorResponse(error: NetError?) {
            // Items already shown stay in place on failure; the list view is told only whether the
            // list is empty, with the second flag set.
            mPullListView.refresh(articles.isEmpty(), true, false)
        }

    }

    companion object {

        fun createIntent(context: android.content.Context): android.content.Intent {
            return android.content.Intent(context, ReciteListActivity::class.java)
        }

        fun createClearTopIntent(context: android.content.Context): android.content.Intent {
            val intent = android.content.Intent(context, ReciteListActivity::class.java)
            // Activities above an existing ReciteListActivity in the task are closed.
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }


}
