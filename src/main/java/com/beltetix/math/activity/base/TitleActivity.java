/*
 * Wraps every subclass screen in a shared title-bar layout. onCreate installs
 * common_title_activity and looks up the bar's views, and after that the overridden setContentView
 * methods replace only the container's contents. Touch dispatch watches for a swipe from the left
 * edge and treats it as back. Getters expose the bar's views for further changes.
 */
package com.beltetix.math.activity.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.ui.util.DimensUtils;
import com.beltetix.math.R;

/**
 * An activity under a title bar: a back button on the left (onLeftButtonClicked, which goes back),
 * the title in the middle, and on the right an icon and a text button, both calling
 * onRightButtonClicked and hidden until given an icon or text. setContentView puts the layout
 * below the bar.
 */
public class TitleActivity extends BaseActivity {
    private FrameLayout rootLayout;
    private ViewGroup container;
    private TextView titleTextView;
    private ImageView rightButton;
    private TextView rightButtonText;
    private boolean swipeBackEnabled = true;
    /**
     * X of the current gesture's down event when it landed near the left edge, or -1 when no swipe
     * is being tracked.
     */
    private float swipeStartX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The superclass method fills the window with the bar layout; this class's own override
        // would need the container, which does not exist yet.
        super.setContentView(R.layout.common_title_activity);
        rootLayout = (FrameLayout) findViewById(R.id.title_root_layout);
        container = (ViewGroup) findViewById(R.id.title_container);
        titleTextView = (TextView) findViewById(R.id.title_name);
        rightButton = (ImageView) findViewById(R.id.title_right_view);
        rightButtonText = (TextView) findViewById(R.id.title_right_text);
        findViewById(R.id.title_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked(v);
            }
        });
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClicked(v);
            }
        };
        rightButton.setOnClickListener(rightListener);
        rightButtonText.setOnClickListener(rightListener);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first makes each call replace the content instead of stacking on it; this only
        // works after onCreate has found the container.
        container.removeAllViews();
        getLayoutInflater().inflate(layoutResID, container, true);
    }

    @Override
    public void setContentView(View view) {
        container.removeAllViews();
        container.addView(view);
    }

    /**
     * Whether a swipe from the left edge across a third of the screen goes back; on until turned
     * off.
     */
    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeBackEnabled && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Tracking starts only when the down lands within 20 dp of the left edge; any other
            // down clears it, so its up cannot trigger back.
            swipeStartX = event.getX() < DimensUtils.dp2px(20) ? event.getX() : -1;
        } else if (swipeBackEnabled && event.getActionMasked() == MotionEvent.ACTION_UP && swipeStartX >= 0
                && event.getX() - swipeStartX > DimensUtils.getScreenWidth() / 3) {
            // The finger must lift more than a third of the screen width to the right, for example
            // 360 on a width of 1080; resetting keeps the finished gesture from firing again.
            swipeStartX = -1;
            onBackPressed();
            // The up is consumed, so the views under the finger never receive it and a swipe that
            // started on a button does not also click it.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void onLeftButtonClicked(View view) {
        onBackPressed();
    }

    /**
     * Empty by default; subclasses that show a right button override it.
     */
    public void onRightButtonClicked(View view) {
    }

    public void setTitleText(int resId) {
        titleTextView.setText(resId);
    }

    public void setTitleText(CharSequence title) {
        titleTextView.setText(title);
    }

    public void setTitleVisible(boolean visible) {
        findViewById(R.id.titleLayout).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackButtonEnabled(boolean enabled) {
        findViewById(R.id.title_left_view).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonText(int resId) {
        rightButtonText.setText(resId);
        // Setting text also shows the view, so a later setRightButtonVisible(false) is needed to
        // hide it again.
        rightButtonText.setVisibility(View.VISIBLE);
    }

    public void setRightButtonIcon(int resId) {
        rightButton.setImageResource(resId);
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setRightButtonVisible(boolean visible) {
        rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Both right views change together; after true, a view with no icon or text is shown
        // empty.
        rightButtonText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getRightButton() {
        return rightButton;
    }

    public TextView getRightButtonText() {
        return rightButtonText;
    }
}
