/*
 * Searches articles while the user types. onTextChanged debounces keystrokes by posting
 * searchRunnable on the input view. search sends the query through Net.post, and renderResults
 * replaces the contents of results, the list that ReciteSearchAdapter also holds. The item click
 * handler reads that same list. Every change to results here is followed by notifyDataSetChanged.
 * Clearing the text empties the list and hides the delete button. Cancel hides the keyboard and
 * finishes the activity, and tapping a row opens the article detail and logs an event.
 */
package com.beltetix.math.activity.recite

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import com.baidu.homework.common.net.ErrorListener
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.ResponseListener
import com.baidu.homework.common.statistics.StatisticsLogger
import com.baidu.homework.common.ui.list.ListPullView
import com.baidu.homework.common.ui.list.core.ViewType
import com.baidu.homework.common.utils.KeyboardUtils
import com.beltetix.math.R
import com.beltetix.math.analytics.ReciteEventKeys
import com.beltetix.math.binding.bindView
import com.beltetix.math.common.net.model.v1.ReciteArticleSearch

class ReciteSearchActivity: BaseReciteActivity(), TextWatcher, View.OnClickListener{

    private val inputView: EditText by bindView(R.id.recite_search_input)
    private val delView: ImageView by bindView(R.id.recite_search_del)
    private val pullList: ListPullView by bindView(R.id.recite_search_list_pull)
    /**
     * This list is handed to the adapter by reference, so the adapter shows changes made here once
     * it is notified.
     */
    private val results: MutableList< ReciteArticleSearch.ListItem> =  ArrayList<ReciteArticleSearch.ListItem>()

    /**
     * The time of the last keystroke that left the text non-empty. The debounce check compares
     * against it.
     */
    private var lastInputTime: Long = 0

    /**
     * Reads the input text when it runs, not when it is posted, so each search uses the latest
     * text.
     */
    private val searchRunnable: Runnable = Runnable { search(inputView.text.toString()) }

    private lateinit var adapter: ReciteSearchAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recite_search)
        setTitleVisible(false)
        initViews()

    }

    private fun initViews() {
        pullList.setPullEnabled(false)
        val listView = pullList.listView
        listView.isVerticalScrollBarEnabled = false
        pullList.setPageSize(100)
        val emptyView = layoutInflater.inflate(R.layout.recite_search_empty_layout, null)
        pullList.setViewForType(ViewType.EMPTY_VIEW, emptyView)

        // The adapter is built over results itself, not a copy of it.
        adapter = ReciteSearchAdapter(this, results)
        listView.adapter = adapter

        pullList.getSwitchViewUtil().showView(ViewType.MAIN_VIEW)

        (findViewById(R.id.recite_search_cancel) as View).setOnClickListener(this)
        delView.setOnClickListener(this)
        inputView.addTextChangedListener(this)
        pullList.listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val size = results.size
                // Positions outside 0..size-1 are ignored, so a click never indexes past the
                // current results.
                if (position in 0..(size -1)) {
                    val item = results.get(position)
                    startActivity(ArticleDetailActivity.createIntent(this@ReciteSearchActivity, item.articleId))
                    // Logs the grade id and the clicked article id, both as strings.
                    StatisticsLogger.logEvent(ReciteEventKeys.instance.searchlistClick, "gradeId", getGradeId().toString(), "articleId", results[position].articleId.toString())
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches neither branch, so nothing happens.
        val id: Int? = v?.id
        if (id == R.id.recite_search_cancel) {
            KeyboardUtils.hideSoftInput(this)
            finish()
        } else if (id == R.id.recite_search_del) {
            KeyboardUtils.showSoftInput(this, inputView)
            // Setting empty text fires onTextChanged with empty text, which hides this button and
            // clears the results.
            inputView.setText("")
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null &&  s.length > 0) {
            delView.visibility = View.VISIBLE
            // Debounce: search 300 ms after the last keystroke
            val now: Long = System.currentTimeMillis()
            // With keystrokes at 0, 100 and 250 ms, each is within 300 ms of the one before, so
            // the pending runnable is removed and posted again. Only one search then runs, at
            // about 550 ms. When the gap is 300 ms or more, nothing is removed, because the
            // earlier post has normally already run.
            if (now - lastInputTime < 300) {
                inputView.removeCallbacks(searchRunnable)
            }
            inputView.postDelayed(searchRunnable, 300)
            lastInputTime = now
        } else {
            delView.visibility = View.GONE
            // A search posted earlier may still run after this. It reads the now-empty text, so
            // search does nothing.
            clearResults()
        }
    }


    private fun clearResults() {
        results.clear()
        adapter.notifyDataSetChanged()
        pullList.refresh(false, false, false)
    }

    private fun search(s: String) {
        if (!TextUtils.isEmpty(s)) {
            // The scope comes from getSearchScope, and the query text is passed unchanged.
            val input = ReciteArticleSearch.Input.buildInput(getSearchScope(), s)
            // Failures are ignored, so the list keeps whatever it showed before. An answer that
            // comes after the text has changed is dropped.
            Net.post(this, input, object : ResponseListener<ReciteArticleSearch>() {
                override fun onResponse(response: ReciteArticleSearch?) {
                    // A reply is dropped if the text has changed since the request. For example, a
                    // reply for "ab" that arrives after the text became "abc" is thrown away.
                    if (s == inputView.text.toString()) {
                        renderResults(response, s)
                    }
                }
            }, object : ErrorListener() {
                override fun onErrorResponse(error: NetError?) {
                }
            })


        }
    }



    private fun renderResults(result: ReciteArticleSearch?, s: String) {
        // A null response leaves the current results and list state as they are.
        result?.let{
            // The query is passed to the adapter before notifyDataSetChanged, so rows that bind
            // again see the same query that produced them.
            adapter.setKeyword(s)
            results.clear()
            val list = result.list
            results.addAll(list)
            adapter.notifyDataSetChanged()
            // The first argument tells the pull list whether the new result set is empty.
            pullList.refresh(results.isEmpty(), false, false)
        }
    }

    companion object {
        fun createIntent(context: android.content.Context): android.content.Intent {
            val intent = android.content.Intent(context, ReciteSearchActivity::class.java)
            return intent
        }
    }
}
