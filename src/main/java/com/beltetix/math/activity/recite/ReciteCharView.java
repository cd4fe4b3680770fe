package com.beltetix.math.activity.recite;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetix.math.R;
import com.beltetix.math.binding.ViewBinder;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * One character cell with a pinyin TextView and a hanzi TextView, whose visibility and colours
 * follow the current state.
 */
public final class ReciteCharView extends LinearLayout {

    /**
     * The states run 0 to 3, and applyStateStyle tells them apart by these values, so they must
     * stay distinct.
     */
    private static final int STATE_NONE = 0;
    private static int stateHidden = 1;
    private static int stateVisible = 2;
    private static int stateMarked = 3;
    static final KProperty[] propertyDelegates;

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
    private final Lazy pinyinDelegate = ViewBinder.bindView(this, R.id.rc_pinyin);
    private final Lazy hzDelegate = ViewBinder.bindView(this, R.id.rc_hz);

    // Property references for the lazily bound pinyin and hz views
    static {
        // Slot 0 holds the pinyin reference and slot 1 the hz reference; getPinyinView and
        // getHzView read these slots by fixed index.
        PropertyReference1Impl pinyinProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReciteCharView.class), "pinyin", "getPinyin()Landroid/widget/TextView;");
        KProperty pinyinReference = (KProperty) Reflection.property1(pinyinProperty);
        PropertyReference1Impl hzProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReciteCharView.class), "hz", "getHz()Landroid/widget/TextView;");
        KProperty hzReference = (KProperty) Reflection.property1(hzProperty);
        propertyDelegates = new KProperty[]{pinyinReference, hzReference};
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
        this.setState(getStateNone());
    }

    public final void setPinyinAndHz(String pinyin, String hz) {
        Intrinsics.checkParameterIsNotNull(pinyin, "pinyin");
        Intrinsics.checkParameterIsNotNull(hz, "hz");
        TextView pinyin2 = this.getPinyinView();
        Intrinsics.checkExpressionValueIsNotNull(pinyin2, "this.pinyin");
        // 0 is View.VISIBLE. Both lines are shown whatever the current state, including the marked
        // state, which otherwise hides them.
        byte visibility = 0;
        pinyin2.setVisibility(visibility);
        TextView hz2 = this.getHzView();
        Intrinsics.checkExpressionValueIsNotNull(hz2, "this.hz");
        hz2.setVisibility(visibility);
        pinyin2 = this.getPinyinView();
        Intrinsics.checkExpressionValueIsNotNull(pinyin2, "this.pinyin");
        pinyin2.setText((CharSequence) pinyin);
        hz2 = this.getHzView();
        Intrinsics.checkExpressionValueIsNotNull(hz2, "this.hz");
        hz2.setText((CharSequence) hz);
    }

    public final void setHzTextSize(float size) {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so size is in sp.
        this.getHzView().setTextSize(2, size);
    }

    public final void setHzChar(char hz) {
        TextView pinyin = this.getPinyinView();
        Intrinsics.checkExpressionValueIsNotNull(pinyin, "this.pinyin");
        // 4 is View.INVISIBLE. The pinyin line keeps its space, so a hanzi-only cell lines up with
        // cells that show pinyin.
        byte invisible = 4;
        pinyin.setVisibility(invisible);
        pinyin = this.getHzView();
        Intrinsics.checkExpressionValueIsNotNull(pinyin, "this.hz");
        byte visible = 0;
        pinyin.setVisibility(visible);
        pinyin = this.getHzView();
        Intrinsics.checkExpressionValueIsNotNull(pinyin, "this.hz");
        pinyin.setText((CharSequence) String.valueOf(hz));
    }

    /**
     * Only the marked state hides both lines; they stay INVISIBLE, so their space is kept. Every
     * other value shows both lines.
     */
    private final void applyStateStyle() {
        if (this.state != getStateMarked()) {
            TextView pinyin = this.getPinyinView();
            Intrinsics.checkExpressionValueIsNotNull(pinyin, "this.pinyin");
            byte visibility = 0;
            pinyin.setVisibility(visibility);
            pinyin = this.getHzView();
            Intrinsics.checkExpressionValueIsNotNull(pinyin, "this.hz");
            pinyin.setVisibility(visibility);
        } else {
            TextView pinyin = this.getPinyinView();
            Intrinsics.checkExpressionValueIsNotNull(pinyin, "this.pinyin");
            byte visibility = 4;
            pinyin.setVisibility(visibility);
            pinyin = this.getHzView();
            Intrinsics.checkExpressionValueIsNotNull(pinyin, "this.hz");
            pinyin.setVisibility(visibility);
        }

        // A marked cell, or any unknown value, matches none of these branches and keeps the
        // colours of its previous state.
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
        Lazy delegate = this.pinyinDelegate;
        KProperty property = propertyDelegates[0];
        return (TextView) delegate.getValue();
    }

    public final TextView getHzView() {
        Lazy delegate = this.hzDelegate;
        KProperty property = propertyDelegates[1];
        return (TextView) delegate.getValue();
    }

}
