/*
 * Pairs a GroupInfo with a ChildInfo as one list entry. Either part may be null, and the
 * no-argument constructor makes an entry with both parts null. Equality and hashing compare both
 * parts null-safely, so two empty entries are equal and both hash to 0.
 */
package com.beltetix.math.activity.dictation;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ListItemInfo implements Serializable {

    private final GroupInfo groupInfo;
    private final ChildInfo childInfo;

    public ListItemInfo(final GroupInfo groupInfo, final ChildInfo childInfo) {
        this.groupInfo = groupInfo;
        this.childInfo = childInfo;
    }

    // Each set bit of mask replaces the matching argument with null.
    public ListItemInfo(final GroupInfo groupInfo, final ChildInfo childInfo, final int mask,
                        final DefaultConstructorMarker marker) {
        // Bit 1 clears the group and bit 2 clears the child; a mask of 3, as the no-argument
        // constructor passes, clears both.
        this((mask & 1) != 0 ? (GroupInfo) null : groupInfo,
                (mask & 2) != 0 ? (ChildInfo) null : childInfo);
    }

    public final GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public final ChildInfo getChildInfo() {
        return childInfo;
    }

    public ListItemInfo() {
        this(null, null, 3, null);
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||
            (other instanceof ListItemInfo &&
                Intrinsics.areEqual(groupInfo, ((ListItemInfo) other).groupInfo) &&
                Intrinsics.areEqual(childInfo, ((ListItemInfo) other).childInfo));
    }

    @Override
    public int hashCode() {
        // A null part counts as 0, so an entry with only a child hashes to 31 times the child's
        // hash.
        int result = groupInfo != null ? groupInfo.hashCode() : 0;
        result = 31 * result + (childInfo != null ? childInfo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ListItemInfo(groupInfo=" + groupInfo + ", childInfo=" + childInfo + ")";
    }
}
