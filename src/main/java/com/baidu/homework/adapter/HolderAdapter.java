package com.baidu.homework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter that inflates each row from a layout once, keeps the holder made by createHolder
 * in the row's tag, and binds the item at the position to it on every getView.
 */
public abstract class HolderAdapter<T, H extends ViewHolder> extends BaseAdapter {
    protected final Context context;
    private final int layoutId;

    public HolderAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected int getLayoutId(int position) {
        return layoutId;
    }

    protected abstract H createHolder(View view, int position);

    protected abstract void bindHolder(int position, H holder, T item);

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(position), parent, false);
            holder = createHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        bindHolder(position, holder, getItem(position));
        return convertView;
    }
}
