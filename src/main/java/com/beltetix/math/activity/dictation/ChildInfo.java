/*
 * Value type pairing one text entry of a dictation unit with the index of its unit, as built by
 * DictationManager.buildUnitItems. It is Serializable.
 */
package com.beltetix.math.activity.dictation;

import com.beltetix.math.common.net.model.v1.DictationTextList;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ChildInfo implements Serializable {
    private int parentId;
    private DictationTextList.ListItem.TextListItem itemInfo;

    public ChildInfo(int parentId, DictationTextList.ListItem.TextListItem textListItem) {
        this.parentId = parentId;
        this.itemInfo = textListItem;
    }

    public final int getParentId() {
        return this.parentId;
    }

    public final DictationTextList.ListItem.TextListItem getItemInfo() {
        return this.itemInfo;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is always equal. Otherwise the other object must be a ChildInfo with
        // the same parentId and an equal itemInfo, where two nulls count as equal.
        if (this != obj) {
            if (!(obj instanceof ChildInfo)) {
                return false;
            }
            ChildInfo childInfo = (ChildInfo) obj;
            if (!(this.parentId == childInfo.parentId && Intrinsics.areEqual(this.itemInfo, childInfo.itemInfo))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: 31 times parentId plus the item's hash, or 0 for a null item.
        // For example, parentId 2 with a null item gives 62.
        return this.parentId * 31 + (this.itemInfo != null ? this.itemInfo.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ChildInfo(parentId=" + this.parentId + ", itemInfo=" + this.itemInfo + ")";
    }
}
