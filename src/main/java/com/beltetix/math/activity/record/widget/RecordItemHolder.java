package com.beltetix.math.activity.record.widget;

import com.baidu.homework.adapter.ViewHolder;
import com.beltetix.math.activity.search.widget.ResultDetailPage;
import com.beltetix.math.common.net.model.v1.RecordList;

/**
 * One row of the search history: the past search, shown on its result page.
 */
public class RecordItemHolder implements ViewHolder {
    public RecordList.ListItem listItem;
    public ResultDetailPage page;
}
