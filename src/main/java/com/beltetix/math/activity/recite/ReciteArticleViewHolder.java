package com.beltetix.math.activity.recite;

import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;

/**
 * Holds one article row's title, author and brief views. The fields are public and null until
 * assigned, and each getter passes its field name to a.d.b.j.b while still null.
 */
public final class ReciteArticleViewHolder implements ViewHolder {

    public TextView titleTv;
    public TextView authorTv;
    public TextView briefTv;

    public final TextView getTitleTv() {
        TextView view = this.titleTv;
        if (view == null) {
            a.d.b.j.b("titleTv");
        }

        return view;
    }

    public final void setTitleTv(TextView titleTv) {
        a.d.b.j.b(titleTv, "<set-?>");
        this.titleTv = titleTv;
    }

    public final TextView getAuthorTv() {
        TextView view = this.authorTv;
        if (view == null) {
            a.d.b.j.b("authorTv");
        }

        return view;
    }

    public final void setAuthorTv(TextView authorTv) {
        a.d.b.j.b(authorTv, "<set-?>");
        this.authorTv = authorTv;
    }

    public final TextView getBriefTv() {
        TextView view = this.briefTv;
        if (view == null) {
            a.d.b.j.b("briefTv");
        }

        return view;
    }

    public final void setBriefTv(TextView briefTv) {
        a.d.b.j.b(briefTv, "<set-?>");
        this.briefTv = briefTv;
    }

}
