/*
 * Scales ViewPager pages by their offset from the centre: a page at position 0 is full size,
 * shrinks linearly to minScale at -1 or 1, and stays at minScale beyond that. Pivot X slides
 * toward the centred page, so neighbouring pages shrink toward it. The companion exposes the
 * static default scale of 0.85 and the pivot fraction of 0.5.
 */
package com.beltetix.math.widget;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ScalePageTransformer implements ViewPager.PageTransformer {
    public static final ScalePageTransformerCompanion Companion =
        new ScalePageTransformerCompanion(null);
    private static float defaultScale = 0.85f;
    private static final float defaultPivot = 0.5F;

    /**
     * 缩放比例（默认0.85f）.
     */
    private float minScale = Companion.getScale();

    public static final float getDefaultScale() {
        return defaultScale;
    }

    public static final float getDefaultPivot() {
        return defaultPivot;
    }

    public ScalePageTransformer() {
        // Mask 1 marks minScale as omitted, so the no-argument instance uses the default 0.85.
        this(0.0F, 1, null);
    }

    public ScalePageTransformer(float minScale) {
        this.minScale = minScale;
    }

    /**
     * If bit 0 of mask is set, minScale was omitted and the default scale is used instead.
     */
    public ScalePageTransformer(float minScale, int mask, DefaultConstructorMarker marker) {
        this((mask & 0x1) != 0 ? Companion.getScale() : minScale);
    }

    @Override
    @SuppressLint(value = {"NewApi"})
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        // Both pivots start at the page centre; pivot Y keeps that value, while each branch below
        // resets pivot X.
        view.setPivotX(pageWidth / 2.0f);
        view.setPivotY(pageHeight / 2.0f);
        if (position < -1) {
            view.setScaleX(this.minScale);
            view.setScaleY(this.minScale);
            view.setPivotX(pageWidth);
        } else if (position <= 1) {
            if (position < 0) {
                // Left of centre, the pivot moves from the middle to the right edge as the scale
                // falls; at position -0.5 with minScale 0.85, pivot X is 0.75 of the width and the
                // scale is 0.925.
                view.setPivotX(((Companion.getPivot() + Companion.getPivot() * -position) * pageWidth));
                float scale = minScale + (1f - minScale) * (1 + position);
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else {
                // Right of centre mirrors this: at position 0.5 the scale is also 0.925 and pivot
                // X is 0.25 of the width, reaching the left edge at position 1.
                view.setScaleX(minScale + (1 - position) * (1 - this.minScale));
                view.setScaleY(minScale + (1 - position) * (1 - this.minScale));
                view.setPivotX(pageWidth * (Companion.getPivot() * (1 - position)));
            }
        } else {
            // Past position 1 the pivot sits on the left edge, which matches the value the branch
            // above reaches at 1, so the page does not jump.
            view.setPivotX(0);
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        }
    }

    public static final class ScalePageTransformerCompanion {

        private ScalePageTransformerCompanion() {
        }

        public ScalePageTransformerCompanion(final DefaultConstructorMarker marker) {
            this();
        }

        public final float getScale() {
            return ScalePageTransformer.getDefaultScale();
        }

        public final float getPivot() {
            return ScalePageTransformer.getDefaultPivot();
        }
    }
}
