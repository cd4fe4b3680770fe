package com.beltetix.math.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Holds no state. The marker constructor is only called with null.
 */
public final class HighlightViewCompanion {

    private HighlightViewCompanion() {
    }

    public HighlightViewCompanion(final DefaultConstructorMarker marker) {
        this();
    }
}
