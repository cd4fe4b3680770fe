/*
 * Plain holder for one word row: an index label and a PinyinCharTextView showing the word. Both
 * are public fields and are also exposed through getters and setters.
 */
package com.beltetix.math.activity.dictation;

import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;
import com.beltetix.math.activity.dictation.widget.PinyinCharTextView;

public final class WordViewHolder implements ViewHolder {
    public TextView index;
    public PinyinCharTextView pcTextView;

    public final TextView getIndex() {
        return this.index;
    }

    public final void setIndex(TextView textView) {
        this.index = textView;
    }

    public final void setPcTextView(PinyinCharTextView pinyinCharTextView) {
        this.pcTextView = pinyinCharTextView;
    }

    public final PinyinCharTextView getPcTextView() {
        return this.pcTextView;
    }
}
