package com.baidu.homework.common.ui.list;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.common.ui.list.core.ViewType;
import com.baidu.homework.common.ui.util.DimensUtils;
import com.baidu.homework.common.ui.util.SwitchViewUtil;
import com.beltetix.math.R;

/**
 * A ListView under a pull-to-refresh layout, with a footer for paging and its own loading, error
 * and empty views. Pulling down calls onRefresh; scrolling to the end while refresh(...) last said
 * there is more calls onLoadMore once, until the next refresh(...).
 */
public class ListPullView extends FrameLayout {
    private final SwipeRefreshLayout refreshLayout;
    private final ListView listView;
    private final TextView footerText;
    private final SwitchViewUtil switchViewUtil;
    private OnUpdateListener updateListener;
    private boolean hasMore;
    private boolean loading;
    private int pageSize = 20;

    public ListPullView(Context context) {
        this(context, null);
    }

    public ListPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        FrameLayout footer = new FrameLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        int padding = DimensUtils.dp2px(12);
        footerText.setPadding(0, padding, 0, padding);
        footerText.setVisibility(View.GONE);
        footer.addView(footerText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listView.addFooterView(footer, null, false);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(refreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (updateListener != null) {
                    updateListener.onRefresh();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
                if (hasMore && !loading && updateListener != null && visibleCount > 0
                        && firstVisible + visibleCount >= totalCount) {
                    loading = true;
                    updateListener.onLoadMore();
                }
            }
        });
        switchViewUtil = new SwitchViewUtil(context, refreshLayout, new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }

    private void retry() {
        switchViewUtil.showView(ViewType.LOADING_VIEW);
        if (updateListener != null) {
            updateListener.onRefresh();
        }
    }

    public ListView getListView() {
        return listView;
    }

    public SwitchViewUtil getSwitchViewUtil() {
        return switchViewUtil;
    }

    public void setViewForType(ViewType type, View view) {
        switchViewUtil.setViewForType(type, view);
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Turns pull-down refreshing on or off; loading more at the end is not affected.
     */
    public void setPullEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    /**
     * With at least this many rows and no more pages, the footer says there is no more.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Ends a refresh or load. An empty list shows the error view after an error, else the empty
     * view; a filled list shows "loading" in its footer while there is more, the error after a
     * failed page, and "no more" once a full page or more is shown.
     */
    public void refresh(boolean isEmpty, boolean hasError, boolean hasMore) {
        refreshLayout.setRefreshing(false);
        loading = false;
        this.hasMore = hasMore;
        if (isEmpty) {
            switchViewUtil.showView(hasError ? ViewType.ERROR_VIEW : ViewType.EMPTY_VIEW);
        } else {
            switchViewUtil.showMainView();
        }
        int rows = listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        int text = hasMore ? R.string.common_loading : hasError ? R.string.common_load_error
                : rows >= pageSize ? R.string.common_no_more : 0;
        footerText.setVisibility(isEmpty || text == 0 ? View.GONE : View.VISIBLE);
        if (text != 0) {
            footerText.setText(text);
        }
    }
}
