package com.beltetix.math.widget.flow;

import android.view.View;

/**
 * Told of a tap on a tag of a TagFlowLayout. Returning true consumes the tap, so the tag's selection
 * is left as it is.
 */
public interface OnTagClickListener {
    boolean onTagClick(View view, int position, FlowLayout parent);
}
