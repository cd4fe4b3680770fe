/*
 * Shows a horizontal row of image views inflated from a layout, where the first filledCount images
 * use the filled resource and the rest use the default one. The constructor reads the padding,
 * both resources and the starting count from styled attributes, and then initViews caches the
 * inflated children so that setFilledCount can swap their images later.
 */
package com.beltetix.math.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltetix.math.R;

public class PencilImageListLayout extends LinearLayout {
    private int padding;
    private int defaultImageRes;
    private int filledImageRes;
    private int filledCount;

    private ImageView[] imageViews;

    public PencilImageListLayout(Context context) {
        this(context, null);
    }

    public PencilImageListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PencilImageListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position 0 to 3, so the pencil_image_list styleable must list
        // padding, default image, filled image and count in that order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.pencil_image_list);
        if (a != null) {
            padding = a.getDimensionPixelSize(0, 0);
            defaultImageRes = a.getResourceId(1, 0);
            filledImageRes = a.getResourceId(2, 0);
            filledCount = a.getInt(3, 0);
            a.recycle();
        }

        initViews();
    }

    private void initViews() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.pencil_image_list_layout, this, true);

        // Every child present after inflation is cast to ImageView, so the layout may contain only
        // image views.
        imageViews = new ImageView[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            imageViews[i] = (ImageView) this.getChildAt(i);
            // The count read from the attributes is shown from the start.
            imageViews[i].setImageResource(i < filledCount ? filledImageRes : defaultImageRes);
            // first item padding left = 0
            if (0 != i && padding > 0) {
                imageViews[i].setPadding(padding, 0, 0, 0);
            }
        }
    }

    /**
     * An unchanged count does nothing. A count at or above the number of images fills all of them,
     * and zero or below fills none; for example, 2 of 5 gives two filled images followed by three
     * default ones.
     */
    public void setFilledCount(int filledCount) {
        if (this.filledCount != filledCount) {
            this.filledCount = filledCount;
            for (int i = 0; i < imageViews.length; i++) {
                if (i < this.filledCount) {
                    imageViews[i].setImageResource(filledImageRes);
                } else {
                    imageViews[i].setImageResource(defaultImageRes);
                }
            }
        }
    }
}
