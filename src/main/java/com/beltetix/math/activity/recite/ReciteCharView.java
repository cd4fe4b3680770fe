/*
 * A vertical cell showing a pinyin line above a hanzi line, inflated from the recite_char layout,
 * whose display state sets visibility and text colours. setState stores the state and restyles the
 * cell at once. The two text setters then set content and visibility themselves, so they undo the
 * marked state's hiding until the next setState. The two TextViews come from lazy view bindings
 * that resolve on first use.
 */
package com.beltetix.math.activity.recite;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetix.math.R;
import com.beltetix.math.binding.ViewBinder;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

public final class ReciteCharView extends LinearLayout {

    private static final int STATE_NONE = 0;
    /**
     * The four state codes 0 to 3 are plain ints, so setState accepts any int; applyStateStyle
     * decides what an unknown value shows.
     */
    private static int stateHidden = 1;
    private static int stateVisible = 2;
    private static int stateMarked = 3;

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
    /**
     * Kotlin Lazy resolves each view on the first getValue, so nothing may read it before initView
     * has inflated the layout.
     */
    private final Lazy pinyinDelegate = ViewBinder.bindView(this, R.id.rc_pinyin);
    private final Lazy hzDelegate = ViewBinder.bindView(this, R.id.rc_hz);

    public ReciteCharView(Context context) {
        super(context);
        this.initView();
    }

    public final void setState(int newState) {
        this.state = newState;
        this.applyStateStyle();
    }

    private final void initView() {
        this.setOrientation(VERTICAL);
        // Inflation must come before setState, whose restyle is the first read of both lazy views.
        inflate(this.getContext(), R.layout.recite_char, this);
        this.setState(getStateNone());
    }

    public final void setPinyinAndHz(String pinyin, String hz) {
        Intrinsics.checkParameterIsNotNull(pinyin, "pinyin");
        Intrinsics.checkParameterIsNotNull(hz, "hz");
        TextView pinyinView = this.getPinyinView();
        Intrinsics.checkExpressionValueIsNotNull(pinyinView, "this.pinyin");
        // Both lines are shown whatever the current state, including the marked state, which
        // otherwise hides them.
        pinyinView.setVisibility(VISIBLE);
        TextView hzView = this.getHzView();
        Intrinsics.checkExpressionValueIsNotNull(hzView, "this.hz");
        hzView.setVisibility(VISIBLE);
        pinyinView.setText(pinyin);
        hzView.setText(hz);
    }

    public final void setHzTextSize(float size) {
        // Size is in scaled pixels, so a value such as 18f follows the user's font scale rather
        // than raw pixels.
        this.getHzView().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public final void setHzChar(char hz) {
        TextView pinyin = this.getPinyinView();
        Intrinsics.checkExpressionValueIsNotNull(pinyin, "this.pinyin");
        // The pinyin line keeps its space, so a hanzi-only cell lines up with cells that show
        // pinyin.
        pinyin.setVisibility(INVISIBLE);
        TextView hzView = this.getHzView();
        Intrinsics.checkExpressionValueIsNotNull(hzView, "this.hz");
        hzView.setVisibility(VISIBLE);
        // String.valueOf turns the single char into a one-character string.
        hzView.setText(String.valueOf(hz));
    }

    private final void applyStateStyle() {
        // INVISIBLE rather than GONE keeps the cell's size, so a marked cell still holds its place
        // in a row.
        if (this.state != getStateMarked()) {
            TextView pinyin = this.getPinyinView();
            Intrinsics.checkExpressionValueIsNotNull(pinyin, "this.pinyin");
            pinyin.setVisibility(VISIBLE);
            TextView hz = this.getHzView();
            Intrinsics.checkExpressionValueIsNotNull(hz, "this.hz");
            hz.setVisibility(VISIBLE);
        } else {
            TextView pinyin = this.getPinyinView();
            Intrinsics.checkExpressionValueIsNotNull(pinyin, "this.pinyin");
            pinyin.setVisibility(INVISIBLE);
            TextView hz = this.getHzView();
            Intrinsics.checkExpressionValueIsNotNull(hz, "this.hz");
            hz.setVisibility(INVISIBLE);
        }

        // Only three states set colours. The marked state keeps whatever colours were last
        // applied, and an unknown state such as 7 shows both lines visible with unchanged colours.
        if (this.state == getStateNone()) {
            this.getPinyinView().setTextColor(this.getResources().getColor(R.color.black_60));
            this.getHzView().setTextColor(this.getResources().getColor(R.color.black));
        } else if (this.state == getStateHidden()) {
            this.getPinyinView().setTextColor(this.getResources().getColor(R.color.main_assist_60));
            this.getHzView().setTextColor(this.getResources().getColor(R.color.main_assist));
        } else if (this.state == getStateVisible()) {
            this.getPinyinView().setTextColor(this.getResources().getColor(R.color.main_color_60));
            this.getHzView().setTextColor(this.getResources().getColor(R.color.main_color));
        }

    }

    public final TextView getPinyinView() {
        return (TextView) this.pinyinDelegate.getValue();
    }

    public final TextView getHzView() {
        return (TextView) this.hzDelegate.getValue();
    }

}
