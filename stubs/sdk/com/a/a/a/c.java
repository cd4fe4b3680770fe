package com.a.a.a;

import android.graphics.Bitmap;

/**
 * Stands in for the image options of the maker's Volley toolbox additions (com.a.a.a.c), handed to
 * RecyclingImageView.bind: what is done to a loaded bitmap before it is shown (here, nothing).
 */
public class c {
    public Bitmap transform(Bitmap bitmap) {
        return bitmap;
    }
}
