package com.beltetix.math.activity.recite;

import a.e_2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetix.math.R;
import com.beltetix.math.binding.ViewBinder;

/**
 * One character cell with a pinyin TextView and a hanzi TextView, whose visibility and colours
 * follow the current state.
 */
public final class ReciteCharView extends LinearLayout {

    public static final ReciteCharViewCompanion Companion = new ReciteCharViewCompanion(null);
    /**
     * The states run 0 to 3, and applyStateStyle tells them apart by these values, so they must
     * stay distinct.
     */
    private static final int STATE_NONE = 0;
    private static int stateHidden = 1;
    private static int stateVisible = 2;
    private static int stateMarked = 3;
    static final a.f.e[] propertyDelegates;

    public static final int getStateNone() {
        return STATE_NONE;
    }

    public static final int getStateHidden() {
        return stateHidden;
    }

    public static final int getStateVisible() {
        return stateVisible;
    }

    public static final int getStateMarked() {
        return stateMarked;
    }

    private int state;
    private final e_2 pinyinDelegate = ViewBinder.bindView(this, R.id.rc_pinyin);
    private final e_2 hzDelegate = ViewBinder.bindView(this, R.id.rc_hz);

    // Property references for the lazily bound pinyin and hz views
    static {
        // Slot 0 holds the pinyin reference and slot 1 the hz reference; getPinyinView and
        // getHzView read these slots by fixed index.
        a.d.b.n pinyinProperty = new a.d.b.n(a.d.b.q.a(ReciteCharView.class), "pinyin", "getPinyin()Landroid/widget/TextView;");
        a.f.e pinyinReference = (a.f.e) a.d.b.q.a(pinyinProperty);
        a.d.b.n hzProperty = new a.d.b.n(a.d.b.q.a(ReciteCharView.class), "hz", "getHz()Landroid/widget/TextView;");
        a.f.e hzReference = (a.f.e) a.d.b.q.a(hzProperty);
        propertyDelegates = new a.f.e[]{pinyinReference, hzReference};
    }

    public ReciteCharView(Context context) {
        super(context);
        this.initView();
    }

    public final void setState(int newState) {
        this.state = newState;
        this.applyStateStyle();
    }

    private final void initView() {
        // 1 is LinearLayout.VERTICAL, so the children stack top to bottom.
        this.setOrientation(1);
        // Inflate before setState, because applyStateStyle reads both TextViews.
        inflate(this.getContext(), R.layout.recite_char, (ViewGroup) this);
        this.setState(Companion.getStateNone());
    }

    public final void setPinyinAndHz(String pinyin, String hz) {
        a.d.b.j.b(pinyin, "pinyin");
        a.d.b.j.b(hz, "hz");
        TextView pinyin2 = this.getPinyinView();
        a.d.b.j.a(pinyin2, "this.pinyin");
        // 0 is View.VISIBLE. Both lines are shown whatever the current state, including the marked
        // state, which otherwise hides them.
        byte visibility = 0;
        pinyin2.setVisibility(visibility);
        TextView hz2 = this.getHzView();
        a.d.b.j.a(hz2, "this.hz");
        hz2.setVisibility(visibility);
        pinyin2 = this.getPinyinView();
        a.d.b.j.a(pinyin2, "this.pinyin");
        pinyin2.setText((CharSequence) pinyin);
        hz2 = this.getHzView();
        a.d.b.j.a(hz2, "this.hz");
        hz2.setText((CharSequence) hz);
    }

    public final void setHzTextSize(float size) {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so size is in sp.
        this.getHzView().setTextSize(2, size);
    }

    public final void setHzChar(char hz) {
        TextView pinyin = this.getPinyinView();
        a.d.b.j.a(pinyin, "this.pinyin");
        // 4 is View.INVISIBLE. The pinyin line keeps its space, so a hanzi-only cell lines up with
        // cells that show pinyin.
        byte invisible = 4;
        pinyin.setVisibility(invisible);
        pinyin = this.getHzView();
        a.d.b.j.a(pinyin, "this.hz");
        byte visible = 0;
        pinyin.setVisibility(visible);
        pinyin = this.getHzView();
        a.d.b.j.a(pinyin, "this.hz");
        pinyin.setText((CharSequence) String.valueOf(hz));
    }

    /**
     * Only the marked state hides both lines; they stay INVISIBLE, so their space is kept. Every
     * other value shows both lines.
     */
    private final void applyStateStyle() {
        if (this.state != Companion.getStateMarked()) {
            TextView pinyin = this.getPinyinView();
            a.d.b.j.a(pinyin, "this.pinyin");
            byte visibility = 0;
            pinyin.setVisibility(visibility);
            pinyin = this.getHzView();
            a.d.b.j.a(pinyin, "this.hz");
            pinyin.setVisibility(visibility);
        } else {
            TextView pinyin = this.getPinyinView();
            a.d.b.j.a(pinyin, "this.pinyin");
            byte visibility = 4;
            pinyin.setVisibility(visibility);
            pinyin = this.getHzView();
            a.d.b.j.a(pinyin, "this.hz");
            pinyin.setVisibility(visibility);
        }

        // A marked cell, or any unknown value, matches none of these branches and keeps the
        // colours of its previous state.
        if (this.state == Companion.getStateNone()) {
            this.getPinyinView().setTextColor(this.getResources().getColor(R.color.black_60));
            this.getHzView().setTextColor(this.getResources().getColor(R.color.black));
        } else if (this.state == Companion.getStateHidden()) {
            this.getPinyinView().setTextColor(this.getResources().getColor(R.color.main_assist_60));
            this.getHzView().setTextColor(this.getResources().getColor(R.color.main_assist));
        } else if (this.state == Companion.getStateVisible()) {
            this.getPinyinView().setTextColor(this.getResources().getColor(R.color.main_color_60));
            this.getHzView().setTextColor(this.getResources().getColor(R.color.main_color));
        }

    }

    public final TextView getPinyinView() {
        e_2 delegate = this.pinyinDelegate;
        a.f.e property = propertyDelegates[0];
        return (TextView) delegate.a();
    }

    public final TextView getHzView() {
        e_2 delegate = this.hzDelegate;
        a.f.e property = propertyDelegates[1];
        return (TextView) delegate.a();
    }

}
