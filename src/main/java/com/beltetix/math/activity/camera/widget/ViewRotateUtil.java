package com.beltetix.math.activity.camera.widget;

import android.view.View;

/**
 * Shows a view turned with the picture, so that it reads upright for the user holding the phone
 * the way the picture was taken.
 */
public class ViewRotateUtil {
    /**
     * Turns the view by rotation and shows it; turned sideways, it is moved in by margin from the
     * side it was laid out against. animate fades it in; visible false hides it instead.
     */
    public static void show(View view, int rotation, int margin, boolean animate, boolean visible) {
        view.setRotation(rotation);
        boolean sideways = rotation % 180 != 0;
        view.setTranslationY(sideways ? -(view.getWidth() - view.getHeight()) / 2f - margin : 0);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && animate) {
            view.setAlpha(0);
            view.animate().alpha(1).setDuration(300).start();
        }
    }
}
