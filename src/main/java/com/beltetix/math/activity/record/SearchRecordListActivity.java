/*
 * Pages the search history from the server into records, which backs the list adapter. loadRecords
 * is the one entry point for every page: it runs on create, when the list is scrolled to its end,
 * and from the click listener given to SwitchViewUtil. The loading and hasMore flags gate it, so
 * at most one request is in flight and none follows the last page. Each page's offset is the
 * number of records already held. SwitchViewUtil shows the loading or error state only while
 * records is empty, so later pages are appended under the visible list.
 */
package com.beltetix.math.activity.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.homework.adapter.HolderAdapter;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.ui.list.core.ViewType;
import com.baidu.homework.common.ui.util.SwitchViewUtil;
import com.beltetix.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.record.widget.RecordItemHolder;
import com.beltetix.math.activity.search.typed.SearchResult;
import com.beltetix.math.activity.search.typed.TypeResultActivity;
import com.beltetix.math.activity.search.widget.ResultClickListener;
import com.beltetix.math.activity.search.widget.ResultDetailPage;
import com.beltetix.math.common.net.model.v1.RecordDetail;
import com.beltetix.math.common.net.model.v1.RecordList;
import com.beltetix.math.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's past photo searches, newest first, each on its result page; more are loaded when the
 * list is scrolled to its end. A tap on a page opens that search's answer page.
 */
public class SearchRecordListActivity extends TitleActivity implements ResultClickListener {
    /**
     * Number of records asked for in each request.
     */
    private static final int PAGE_SIZE = 10;

    final List<RecordList.ListItem> records = new ArrayList<>();
    /**
     * Takes the server's hasMore flag; once it is false, loadRecords does nothing for the rest of
     * the activity.
     */
    boolean hasMore = true;
    /**
     * True while a request is in flight; both the response path and the error path reset it.
     */
    boolean loading;
    ListView listView;
    SwitchViewUtil switchViewUtil;
    HolderAdapter<RecordList.ListItem, RecordItemHolder> adapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, SearchRecordListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_record_list);
        setTitleText("检查记录");
        setRightButtonVisible(false);
        listView = (ListView) findViewById(R.id.asrl_list);
        adapter = new HolderAdapter<RecordList.ListItem, RecordItemHolder>(this, R.layout.item_search_record) {
            @Override
            public int getCount() {
                return records.size();
            }

            @Override
            public RecordList.ListItem getItem(int position) {
                return records.get(position);
            }

            @Override
            protected RecordItemHolder createHolder(View view, int position) {
                RecordItemHolder holder = new RecordItemHolder();
                // The cast requires the root of each row's layout to be a ResultDetailPage.
                holder.page = (ResultDetailPage) view;
                // Taps on any row's page reach onPageClick here.
                holder.page.setListener(SearchRecordListActivity.this);
                return holder;
            }

            @Override
            protected void bindHolder(int position, RecordItemHolder holder, RecordList.ListItem item) {
                // The item is stored on the holder before binding, because the page binds from the
                // holder and onPageClick later reads listItem back through the page's tag.
                holder.listItem = item;
                holder.page.bindRecordItem(holder);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires on every scroll and layout pass. With 10 rows, a first visible index
                // of 7 and 3 rows visible reaches the end and asks for more; repeat calls are
                // dropped by the guard in loadRecords.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadRecords();
                }
            }
        });
        switchViewUtil = new SwitchViewUtil(this, listView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener given to SwitchViewUtil retries the load.
                loadRecords();
            }
        });
        loadRecords();
    }

    void loadRecords() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // The full-screen loading view is shown only for the first page.
        if (records.isEmpty()) {
            switchViewUtil.showView(ViewType.LOADING_VIEW);
        }
        // The offset is records.size(), so after two full pages the third request starts at 20.
        Net.post(this, RecordList.Input.buildInput(records.size(), PAGE_SIZE, 0), new ResponseListener<RecordList>() {
            @Override
            public void onResponse(RecordList response) {
                loading = false;
                records.addAll(response.list);
                hasMore = response.hasMore;
                adapter.notifyDataSetChanged();
                // An empty first page shows the empty view.
                switchViewUtil.showView(records.isEmpty() ? ViewType.EMPTY_VIEW : ViewType.MAIN_VIEW);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                loading = false;
                // A failed later page leaves the list as it is; hasMore stays true, so the next
                // scroll to the end retries.
                if (records.isEmpty()) {
                    switchViewUtil.showView(ViewType.ERROR_VIEW);
                }
            }
        });
    }

    /**
     * Opens the answer page of the tapped search; it says so and closes when there is none.
     */
    @Override
    public void onPageClick(ResultDetailPage page) {
        final RecordList.ListItem item = ((RecordItemHolder) page.getTag()).listItem;
        Net.post(this, RecordDetail.Input.buildInput(item.sid), new ResponseListener<RecordDetail>() {
            @Override
            public void onResponse(RecordDetail response) {
                // When there are no answers, null is passed rather than a result with an empty
                // list.
                SearchResult answers = response.picSearch.htmls.isEmpty() ? null : new SearchResult(item.imageInfo.url,
                        item.imageInfo.width, item.imageInfo.height, response.picSearch.htmls);
                startActivity(TypeResultActivity.createIntent(SearchRecordListActivity.this, answers, false));
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                ToastUtils.showToast("网络不给力");
            }
        });
    }
}
