/*
 * On creation it posts one PracticeMissionList request built from SUBJECT_ID, CHAPTER_ID, 0 and
 * PAGE_SIZE. The response's list fills the ListView through PracticeListAdapter. The same list
 * backs the item clicks, which open WebActivity on the practice page for that mission. A failed
 * request shows a toast and leaves the list empty.
 */
package com.beltetix.math.activity.practice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import com.baidu.homework.common.net.ErrorListener
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.ResponseListener
import com.beltetix.math.R
import com.beltetix.math.activity.base.TitleActivity
import com.beltetix.math.activity.web.WebActivity
import com.beltetix.math.common.net.model.v1.PracticeMissionList
import com.beltetix.math.utils.ToastUtils

/**
 * The oral-calculation practice missions from the server, each with its best result; a tap opens
 * the mission's practice page.
 */
class PracticeListActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_list)
        setTitleText("口算练习")
        setRightButtonVisible(false)
        val listView = findViewById(R.id.practice_list) as ListView
        Net.post(this, PracticeMissionList.Input.buildInput(SUBJECT_ID, CHAPTER_ID, 0, PAGE_SIZE),
                object : ResponseListener<PracticeMissionList>() {
                    override fun onResponse(response: PracticeMissionList) {
                        val items = response.list
                        listView.adapter = PracticeListAdapter(this@PracticeListActivity, items)
                        // The position indexes the list captured from this response, so a click on
                        // mission 42 opens
                        // /static/practice.html?subjectId=1&chapterId=0&missionId=42.
                        listView.setOnItemClickListener { _, _, position, _ ->
                            startActivity(WebActivity.createIntent(this@PracticeListActivity,
                                    PRACTICE_URL + "?subjectId=$SUBJECT_ID&chapterId=$CHAPTER_ID&missionId=" + items[position].missionId))
                        }
                    }
                }, object : ErrorListener() {
            override fun onErrorResponse(error: NetError) {
                ToastUtils.showToast("加载数据失败，请稍后重试！")
            }
        })
    }

    /**
     * These fixed values go into both the request and the practice page's query string, so the
     * page sees the same subject and chapter as the list.
     */
    companion object {
        const val SUBJECT_ID = 1
        const val CHAPTER_ID = 0
        const val PAGE_SIZE = 20
        const val PRACTICE_URL = "/static/practice.html"

        fun createIntent(context: Context?): Intent = Intent(context, PracticeListActivity::class.java)
    }
}
