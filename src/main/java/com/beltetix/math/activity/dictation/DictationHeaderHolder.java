/*
 * Holds the views of a dictation list header: a title TextView, a TagFlowLayout and the
 * WordTagAdapter bound to it. Set title and tagFlow before calling their getters, because each
 * getter throws an uninitialized-property exception while its field is still null. binder has no
 * such check and can return null.
 */
package com.beltetix.math.activity.dictation;

import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;
import com.beltetix.math.widget.flow.TagFlowLayout;

import kotlin.jvm.internal.Intrinsics;

public final class DictationHeaderHolder implements ViewHolder {

    public TextView title;
    public TagFlowLayout tagFlow;

    public final TextView getTitle() {
        TextView textView = this.title;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }
        return textView;
    }

    /**
     * Rejects null, so once the field is set it cannot be cleared through this setter.
     */
    public final void setTitle(final TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.title = textView;
    }

    public final void setTagFlow(final TagFlowLayout layout) {
        Intrinsics.checkParameterIsNotNull(layout, "<set-?>");
        this.tagFlow = layout;
    }

    public final TagFlowLayout getTagFlow() {
        TagFlowLayout tagFlowLayout = this.tagFlow;
        if (tagFlowLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tagFlow");
        }
        return tagFlowLayout;
    }

    private WordTagAdapter binder;

    public final void setBinder(final WordTagAdapter binderOption) {
        binder = binderOption;
    }

    public final WordTagAdapter getBinder() {
        return binder;
    }
}
