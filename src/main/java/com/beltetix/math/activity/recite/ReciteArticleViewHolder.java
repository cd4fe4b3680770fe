/*
 * Implements the adapter library's ViewHolder for article rows by carrying three TextView
 * references. The setters reject null, but direct writes to the public fields skip that check.
 */
package com.beltetix.math.activity.recite;

import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one article row's title, author and brief views. The fields are public and null until
 * assigned, and each getter throws, naming its field, while still null.
 */
public final class ReciteArticleViewHolder implements ViewHolder {

    public TextView titleTv;
    public TextView authorTv;
    public TextView briefTv;

    public final TextView getTitleTv() {
        TextView view = this.titleTv;
        if (view == null) {
            // The throw always leaves the method, so the return below only ever sees a non-null
            // view; the same holds in the other two getters.
            Intrinsics.throwUninitializedPropertyAccessException("titleTv");
        }

        return view;
    }

    public final void setTitleTv(TextView titleTv) {
        // A null argument throws here, reported under the placeholder name "<set-?>", before the
        // field is touched.
        Intrinsics.checkParameterIsNotNull(titleTv, "<set-?>");
        this.titleTv = titleTv;
    }

    public final TextView getAuthorTv() {
        TextView view = this.authorTv;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("authorTv");
        }

        return view;
    }

    public final void setAuthorTv(TextView authorTv) {
        Intrinsics.checkParameterIsNotNull(authorTv, "<set-?>");
        this.authorTv = authorTv;
    }

    public final TextView getBriefTv() {
        TextView view = this.briefTv;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("briefTv");
        }

        return view;
    }

    public final void setBriefTv(TextView briefTv) {
        Intrinsics.checkParameterIsNotNull(briefTv, "<set-?>");
        this.briefTv = briefTv;
    }

}
