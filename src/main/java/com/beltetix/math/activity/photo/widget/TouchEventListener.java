package com.beltetix.math.activity.photo.widget;

import android.view.MotionEvent;

/**
 * Told when a TouchImageView is tapped.
 */
public interface TouchEventListener {
    void onTouched(MotionEvent event);
}
