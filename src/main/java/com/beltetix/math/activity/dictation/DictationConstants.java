/*
 * Re-exposes the group and child row type ids defined by DictationListAdapter.Companion.
 */
package com.beltetix.math.activity.dictation;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DictationConstants {
    private DictationConstants() {
    }

    public DictationConstants(DefaultConstructorMarker marker) {
        this();
    }

    public final int getGroupType() {
        return DictationListAdapter.Companion.getGroupType();
    }

    public final int getChildType() {
        return DictationListAdapter.Companion.getChildType();
    }
}
