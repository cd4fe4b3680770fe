/*
 * Shows the words from a finished dictation in a list the user cannot pull, so the learner can
 * check them. A count line sits above the list, one button returns to the dictation list, and the
 * right title button opens a survey and logs a report-error event. The words arrive serialized in
 * the intent under the key that createIntent writes. finish() is overridden so that every way of
 * leaving this screen brings the dictation list to the front again.
 */
package com.beltetix.math.activity.dictation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.baidu.homework.common.statistics.StatisticsLogger
import com.baidu.homework.common.ui.list.ListPullView
import com.beltetix.math.R
import com.beltetix.math.common.net.model.v1.DictationTextWords

class DictationCheckListActivity : BaseDictationActivity() {
    companion object {
        /**
         * The list travels as a Serializable extra, and onCreate reads it back under the same key,
         * so the two keys must stay the same.
         */
        fun createIntent(context: Context, list: java.util.ArrayList<DictationTextWords.ListItem.WordsItem>): Intent {
            val intent = Intent(context, DictationCheckListActivity::class.java)
            intent.putExtra("INPUT_DATA", list)
            return intent
        }
    }

    private lateinit var pullListView: ListPullView
    private lateinit var adapter: WordCheckListAdapter
    private var words: ArrayList<DictationTextWords.ListItem.WordsItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.getSerializableExtra("INPUT_DATA")
        // Without the extra there is nothing to show, and the overridden finish() below still
        // starts the list screen.
        if (data == null) {
            finish()
            return
        }
        words = data as ArrayList<DictationTextWords.ListItem.WordsItem>
        setContentView(R.layout.activity_dictation_check_list)
        setTitleText(R.string.dictation_check_title)
        setRightButtonText(R.string.dictation_report_error)
        initViews()
    }

    private fun initViews() {
        pullListView = findViewById(R.id.dictation_check_list_pull) as ListPullView
        pullListView.setPullEnabled(false)
        pullListView.listView.setVerticalScrollBarEnabled(false)
        adapter = WordCheckListAdapter(this, words)
        pullListView.listView.adapter = adapter
        findViewById<View>(R.id.adc_completed_text).setOnClickListener({
            startActivity(DictationListActivity.createClearTopIntent(this))
            StatisticsLogger.logEvent("DICTATION_CHECK_BACK_BOOKS_CLICK", "bookId", getBookId().toString(), "gradeId", getGradeId().toString())
            finish()
        })
        val tips = findViewById(R.id.dictation_check_list_count) as TextView
        // The count covers every entry passed in, so a list of 12 words gives 共听写了 12 项.
        tips.setText("共听写了 " + words.size + " 项")
    }

    override fun onRightButtonClicked(view: View?) {
        DictationAudio.manager.openSurvey(this)
        StatisticsLogger.logEvent("DICTATION_CHECK_REPORT_ERROR_CLICK", "gradeId", getGradeId().toString(), "bookId", getBookId().toString())
    }

    /**
     * Back, the completed button and the missing-data path all end here, so each one restarts
     * DictationListActivity with CLEAR_TOP before closing.
     */
    override fun finish() {
        startActivity(DictationListActivity.createClearTopIntent(this))
        super.finish()
    }
}
