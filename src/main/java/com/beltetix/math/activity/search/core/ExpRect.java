package com.beltetix.math.activity.search.core;

import java.io.Serializable;

/**
 * Corners of an expression area, in the pixels of the searched picture.
 */
public class ExpRect implements Serializable {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public ExpRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
