/*
 * Lets the learner pick units of the chosen book for dictation. If no grade or book is set, it
 * sends the user to grade selection instead. Otherwise it shows a loading view, posts a request
 * for the book's text list and, on a response, rebuilds the shared items list through
 * DictationAudio.manager for the adapter to show. Tapping a row toggles its selection, and the
 * returned count updates the tip text and the go button. The go button hands the adapter's
 * selected ids to DictationWordListActivity. SwitchViewUtil switches between loading, error, empty
 * and main views, and both its click listener and list refresh fetch again.
 */
package com.beltetix.math.activity.dictation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.baidu.homework.common.net.ErrorListener
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.ResponseListener
import com.baidu.homework.common.statistics.StatisticsLogger
import com.baidu.homework.common.ui.list.ListPullView
import com.baidu.homework.common.ui.list.OnUpdateListener
import com.baidu.homework.common.ui.list.core.ViewType
import com.baidu.homework.common.ui.util.SwitchViewUtil
import com.beltetix.math.R
import com.beltetix.math.common.net.model.v1.DictationTextList

class DictationListActivity : BaseDictationActivity(), View.OnClickListener {
    companion object {
        /**
         * Other dictation screens return here through this intent, and CLEAR_TOP finishes any
         * activities stacked above an existing instance.
         */
        fun createClearTopIntent(context: Context): Intent {
            val intent = Intent(context, DictationListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }

    private lateinit var adapter: DictationListAdapter
    /**
     * This is the number shown as the denominator of the selection tip, set on each successful
     * load.
     */
    private var totalCount: Int = 0
    private lateinit var pullListView: ListPullView
    private lateinit var goBtn: TextView
    private lateinit var selectTipsView: TextView
    private lateinit var switchViewUtil: SwitchViewUtil
    /**
     * The activity owns this list and passes it to the adapter by reference, so loads change it in
     * place and then call notifyDataSetChanged.
     */
    private val items: MutableList<ListItemInfo> = ArrayList()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values are needed to build the title and the request, so without them the screen
        // closes and grade selection opens.
        if (grade == null || book == null) {
            startActivity(DictationGradeActivity.intentLauncher.createIntent(this))
            finish()
        } else {
            setContentView(R.layout.activity_dictation_list)
            setTitleText("" + grade?.getGradeName() + " | " + book?.name)
            setRightButtonText(R.string.dictation_book_title)
            initViews()
        }
    }

    private fun initViews() {
        // Clicks that SwitchViewUtil passes to this listener show the loading view again and
        // repeat the request.
        switchViewUtil = SwitchViewUtil(this, findViewById(R.id.container_layout), View.OnClickListener {
            switchViewUtil.showView(ViewType.LOADING_VIEW)
            fetchList()
        })
        switchViewUtil.showView(ViewType.LOADING_VIEW)

        pullListView = findViewById(R.id.dictation_list_pull) as ListPullView
        pullListView.setPullEnabled(false)
        pullListView.listView.setVerticalScrollBarEnabled(false)
        adapter = DictationListAdapter(this, items)
        pullListView.listView.setAdapter(adapter)
        pullListView.setOnUpdateListener(object : OnUpdateListener {
            override fun onRefresh() {
                switchViewUtil.showView(ViewType.LOADING_VIEW)
                fetchList()
            }

            override fun onLoadMore() {

            }
        })
        goBtn = findViewById(R.id.dictation_list_go_btn) as TextView
        selectTipsView = findViewById(R.id.dictation_list_check_tips) as TextView
        pullListView.listView.setOnItemClickListener { _, _, position, _ ->
            val num = adapter.toggleSelection(position)
            refreshCheckTips(num, totalCount)
        }

        goBtn.setOnClickListener(this)
        fetchList()
    }

    override fun onRightButtonClicked(view: View?) {
        startActivity(DictationGradeActivity.intentLauncher.createIntent(this))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.dictation_list_go_btn -> {
                startActivity(DictationWordListActivity.createIntent(this, adapter.getSelectedIds()))
                StatisticsLogger.logEvent("DICTATION_LIST_GO_CLICK", "gradeId", getGradeId().toString(), "bookId", getBookId().toString())
            }
        }
    }

    private fun refreshCheckTips(checkedCount: Int, totalCount : Int) {
        selectTipsView.setText(getString(R.string.dictation_check_tips, checkedCount.toString(), totalCount.toString()))
        // With zero rows checked the go button is disabled and dimmed to 30% opacity, so an empty
        // selection never reaches the word list screen.
        goBtn.isEnabled = checkedCount > 0
        goBtn.alpha = if (goBtn.isEnabled) 1.0f else 0.3f
    }

    private fun fetchList() {
        // Each network failure shows the error view, where the SwitchViewUtil listener can start
        // this fetch again.
        val input: DictationTextList.Input = DictationTextList.Input.buildInput(bookId)
        Net.post(this, input, object : ResponseListener<DictationTextList>() {
            override fun onResponse(response: DictationTextList?) {
                onListLoaded(response)
            }
        }, object : ErrorListener() {
            override fun onErrorResponse(error: NetError?) {
                switchViewUtil.showView(ViewType.ERROR_VIEW)
            }
        })
    }

    private fun onListLoaded(response: DictationTextList?) {
        if (response != null) {
            items.clear()
            val dictationItems = DictationAudio.manager.buildUnitItems(response.list)
            items.addAll(dictationItems)
            // One item is left out of the total for each entry in response.list, so 3 entries
            // built into 12 items give a total of 9.
            totalCount = items.size - response.list.size
            adapter.notifyDataSetChanged()
            // After every load the tip and the go button start again from zero checked.
            refreshCheckTips(0, totalCount)
            if (items.isEmpty()) {
                switchViewUtil.showView(ViewType.EMPTY_VIEW)
            } else {
                switchViewUtil.showMainView()
            }
        } else {
            // A null response is handled the same way as a network error.
            switchViewUtil.showView(ViewType.ERROR_VIEW)
        }
    }
}
