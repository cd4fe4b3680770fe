package com.beltetix.math.activity.search.typed;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.common.net.RecyclingImageView;

/**
 * The searched picture at the head of the answer page, loaded from its address.
 */
public class SearchImage extends RecyclingImageView {
    public SearchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
