/*
 * Shows one child view per adapter item and keeps the set of selected positions, starting from the
 * items the adapter marks as selected. setAdapter builds the views and registers a data-change
 * callback that rebuilds them; each rebuild clears the selection. Each child's click goes to
 * onTagTapped. There the click listener may consume the tap, or else the tap toggles the position
 * under the maximum-count rule. The select listener then gets a copy of the set. Positions double
 * as child indexes, because each build adds the children in adapter order after removing all old
 * ones.
 */
package com.beltetix.math.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A FlowLayout of tags from a FlowAdapter. Tapping a tag selects or unselects it; with a maximum of
 * one, tapping another tag moves the selection, and with a higher maximum further taps are ignored
 * once it is reached. The select listener gets the selected positions after each change.
 */
public class TagFlowLayout extends FlowLayout {
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private FlowAdapter<?> adapter;
    /**
     * Defaults to -1, which is below 1, so there is no limit until setMaxSelectCount is called.
     */
    private int maxSelectCount = -1;
    /**
     * Insertion-ordered, so iteration returns positions in the order they were selected, and the
     * listener sees that order too.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(FlowAdapter<?> adapter) {
        this.adapter = adapter;
        // The adapter must not be null, since this dereferences it. The callback rebuilds from the
        // current field rather than from this parameter, so an older adapter's change signal
        // rebuilds from whichever adapter is set now.
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                buildTags(TagFlowLayout.this.adapter);
            }
        });
        buildTags(adapter);
    }

    /**
     * A count below 1 means no limit.
     */
    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    private <T> void buildTags(FlowAdapter<T> adapter) {
        removeAllViews();
        // Old positions may not exist in the new data, so the selection restarts from the
        // adapter's own isSelectedItem answers.
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            T item = adapter.getItem(i);
            final View tag = adapter.getView(this, i, item);
            // The loop index is copied to a final local so that each click listener keeps its own
            // position.
            final int position = i;
            if (adapter.isSelectedItem(i, item)) {
                selected.add(i);
                tag.setSelected(true);
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(tag, position);
                }
            });
            addView(tag);
        }
    }

    private void onTagTapped(View tag, int position) {
        // A true return stops here, so neither the selection nor the select listener is touched.
        if (onTagClickListener != null && onTagClickListener.onTagClick(tag, position, this)) {
            return;
        }
        // Tapping a selected tag always unselects it, whatever the maximum is. For example, with
        // {0, 3} selected, tapping 3 leaves {0}.
        if (selected.remove(position)) {
            tag.setSelected(false);
        } else {
            // With a maximum of one, the selection moves: the old position's view is found by
            // child index, since children sit in adapter order.
            if (maxSelectCount == 1 && !selected.isEmpty()) {
                int previous = selected.iterator().next();
                selected.clear();
                getChildAt(previous).setSelected(false);
            } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
                return;
            }
            selected.add(position);
            tag.setSelected(true);
        }
        if (onSelectListener != null) {
            // A copy is passed, so a listener that changes its set cannot change this layout's
            // selection.
            onSelectListener.onSelected(new LinkedHashSet<>(selected));
        }
    }
}
