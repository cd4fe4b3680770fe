/*
 * Value object for a group: an int id, a name and the ids of its children, with the name and the
 * list required to be non-null at construction. Equality and hashing cover all three fields, so
 * two groups with the same id but different child lists act as different keys in a map or set. The
 * class is Serializable, so the child list must also be serializable for a group to be written
 * out.
 */
package com.beltetix.math.activity.dictation;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GroupInfo implements Serializable {

    private int groupId;
    private String groupName;
    private List<Integer> childIdList;

    public GroupInfo(final int groupId, final String groupName,
                     final List<Integer> childIdList) {
        Intrinsics.checkParameterIsNotNull(groupName, "groupName");
        Intrinsics.checkParameterIsNotNull(childIdList, "childIdList");
        this.groupId = groupId;
        this.groupName = groupName;
        this.childIdList = childIdList;
    }

    public final int getGroupId() {
        return groupId;
    }

    public final String getGroupName() {
        return groupName;
    }

    public final List<Integer> getChildIdList() {
        return childIdList;
    }

    @Override
    public boolean equals(final Object obj) {
        return this == obj ||
            (obj instanceof GroupInfo &&
                groupId == ((GroupInfo) obj).groupId &&
                Intrinsics.areEqual(groupName, ((GroupInfo) obj).groupName) &&
                Intrinsics.areEqual(childIdList, ((GroupInfo) obj).childIdList));
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 hash; for example, id 2 with a name and a list that both
        // hash to 0 gives (2*31+0)*31+0 = 1922.
        int result = groupId;
        result = 31 * result + (groupName != null ? groupName.hashCode() : 0);
        result = 31 * result + (childIdList != null ? childIdList.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GroupInfo(groupId=" + groupId + ", groupName=" + groupName + ", childIdList=" + childIdList + ")";
    }
}
