/*
 * Plain holder for a group row's views: a spacer, the name label and the check image. They are
 * public fields and are also exposed through getters and setters.
 */
package com.beltetix.math.activity.dictation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;

public final class GroupViewHolder implements ViewHolder {
    /**
     * Spacer view of the group row, kept alongside the label and check image.
     */
    public View groupSpace;
    public TextView groupName;
    public ImageView groupCheck;

    public final View getGroupSpace() {
        return this.groupSpace;
    }

    public final void setGroupSpace(View view) {
        this.groupSpace = view;
    }

    public final void setGroupName(TextView textView) {
        this.groupName = textView;
    }

    public final TextView getGroupName() {
        return this.groupName;
    }

    public final void setGroupCheck(ImageView imageView) {
        this.groupCheck = imageView;
    }

    public final ImageView getGroupCheck() {
        return this.groupCheck;
    }
}
