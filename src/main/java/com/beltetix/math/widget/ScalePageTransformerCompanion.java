package com.beltetix.math.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ScalePageTransformerCompanion {

    private ScalePageTransformerCompanion() {
    }

    public ScalePageTransformerCompanion(final DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Both getters forward to the static defaults in ScalePageTransformer: 0.85 for scale and 0.5
     * for pivot.
     */
    public final float getScale() {
        return ScalePageTransformer.getDefaultScale();
    }

    public final float getPivot() {
        return ScalePageTransformer.getDefaultPivot();
    }
}
