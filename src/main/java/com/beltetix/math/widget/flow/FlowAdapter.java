package com.beltetix.math.widget.flow;

import android.view.View;

import java.util.List;

/**
 * Makes the tag views of a TagFlowLayout from a list of items. Setting new items or calling
 * notifyDataChanged rebuilds the tags.
 */
public abstract class FlowAdapter<T> {
    private List<T> datas;
    private Runnable onDataChanged;

    public FlowAdapter(List<T> datas) {
        this.datas = datas;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataChanged();
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Whether the tag starts out selected when the tags are built.
     */
    public boolean isSelectedItem(int position, T t) {
        return false;
    }

    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }
}
