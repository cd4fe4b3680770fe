package com.baidu.homework.common.ui.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.common.ui.list.core.ViewType;
import com.beltetix.math.R;

import java.util.EnumMap;

/**
 * Shows one of a main view and its loading, error and empty views, which are put next to the main
 * view in its parent with the same layout params. Tapping the error or empty view calls the retry
 * listener.
 */
public class SwitchViewUtil {
    private final Context context;
    private final View mainView;
    private final View.OnClickListener retryListener;
    private final EnumMap<ViewType, View> views = new EnumMap<>(ViewType.class);

    public SwitchViewUtil(Context context, View mainView, View.OnClickListener retryListener) {
        this.context = context;
        this.mainView = mainView;
        this.retryListener = retryListener;
        views.put(ViewType.MAIN_VIEW, mainView);
    }

    /**
     * Replaces the view shown for a state; the one it replaces leaves the layout.
     */
    public void setViewForType(ViewType type, View view) {
        View old = views.put(type, view);
        if (old != null && old != view && old.getParent() != null) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
    }

    public void showMainView() {
        showView(ViewType.MAIN_VIEW);
    }

    public void showView(ViewType type) {
        View target = views.get(type);
        if (target == null) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText(type == ViewType.LOADING_VIEW ? R.string.common_loading
                    : type == ViewType.ERROR_VIEW ? R.string.common_load_error : R.string.common_no_content);
            target = text;
            views.put(type, target);
        }
        if (target.getParent() == null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            parent.addView(target, parent.indexOfChild(mainView) + 1, mainView.getLayoutParams());
        }
        if (type == ViewType.ERROR_VIEW || type == ViewType.EMPTY_VIEW) {
            target.setOnClickListener(retryListener);
        }
        for (View view : views.values()) {
            view.setVisibility(view == target ? View.VISIBLE : View.GONE);
        }
    }
}
