package com.beltetix.math.utils;

import com.baidu.homework.common.net.RecyclingImageView;
import com.beltetix.math.R;

/**
 * Loads a picture into a RecyclingImageView with the common loading placeholder.
 */
public class ImageLoadHelper {
    public static void loadImage(RecyclingImageView view, String url) {
        view.bind(url, R.drawable.common_image_placeholder_loading, R.drawable.common_image_placeholder_loading);
    }
}
