/*
 * Plain holder for a child row's name label and check image, reachable both as public fields and
 * through getters and setters.
 */
package com.beltetix.math.activity.dictation;

import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;

public final class ChildViewHolder implements ViewHolder {
    public TextView childName;
    public ImageView childCheck;

    public final TextView getChildName() {
        return this.childName;
    }

    public final void setChildName(TextView textView) {
        this.childName = textView;
    }

    public final void setChildCheck(ImageView imageView) {
        this.childCheck = imageView;
    }

    public final ImageView getChildCheck() {
        return this.childCheck;
    }
}
