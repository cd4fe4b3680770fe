package com.baidu.homework.adapter;

import android.content.Context;
import android.util.SparseIntArray;

/**
 * A HolderAdapter whose rows take their layout from their view type. Subclasses that use several
 * types override getItemViewType and return the types given to the constructor.
 */
public abstract class MultiTypeAdapter extends HolderAdapter<Object, ViewHolder> {
    private final SparseIntArray typeLayouts = new SparseIntArray();

    public MultiTypeAdapter(Context context, int layoutId) {
        super(context, layoutId);
        typeLayouts.put(0, layoutId);
    }

    /**
     * Each pair is {viewType, layoutId}; view types run from 0.
     */
    public MultiTypeAdapter(Context context, int[]... typeLayoutPairs) {
        super(context, 0);
        for (int[] pair : typeLayoutPairs) {
            typeLayouts.put(pair[0], pair[1]);
        }
    }

    @Override
    public int getViewTypeCount() {
        return typeLayouts.size();
    }

    @Override
    protected int getLayoutId(int position) {
        return typeLayouts.get(getItemViewType(position));
    }
}
