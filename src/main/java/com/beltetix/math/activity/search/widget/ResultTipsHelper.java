/*
 * Runs the count tip and the all-right overlay on the search result page. showUnknownTips writes
 * the unknown count into the label, positions it after the next layout pass, animates it, then,
 * after a wait on a main-thread Handler, fades it out and reports onAnimationDone(false).
 * playRightAnimation is static: it adds a temporary overlay to the root ancestor, grows its
 * background, then removes it and reports onAnimationDone(true). cancel clears the Handler and the
 * label's animation, so an already queued hide never runs.
 */
package com.beltetix.math.activity.search.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.utils.ViewUtils;
import com.beltetix.math.R;

/**
 * 搜索结果页面提示信息帮助类
 *
 */
public class ResultTipsHelper {

    /**
     * Bound to the main looper so delayed hides run on the UI thread; only hideTipsDelayed posts
     * to it.
     */
    Handler handler;
    TextView tipsView;
    /**
     * Fixed at construction; every tip this helper shows uses this count.
     */
    int unknownCount;
    /**
     * Replaced by each showUnknownTips call; only the latest one receives the fade-out result.
     */
    AnimationCallback callback;

    public ResultTipsHelper(TextView tipsView, int unknownCount) {
        handler = new Handler(Looper.getMainLooper());
        this.tipsView = tipsView;
        this.unknownCount = unknownCount;
    }

    /**
     * 展示未知题目数量提示
     */
    public void showUnknownTips(int animationDeplay, int speedin, int hideDelay, int slideOut, AnimationCallback callback) {
        // speedin is the slide duration, hideDelay the wait before fading and slideOut the fade
        // duration, all in ms; animationDeplay only decides whether the animation runs again.
        // Without a tips view nothing animates and the callback is never called.
        this.callback = callback;
        if (tipsView != null) {
            String text = tipsView.getContext().getString(R.string.search_result_tips_unknown, String.valueOf(unknownCount));
            tipsView.setText(text);
            tipsView.setBackgroundResource(R.drawable.search_result_tips_unknown_bg);
            animateTipsTo(animationDeplay, speedin, hideDelay, slideOut);
        }
    }

    /**
     * 执行展示动画，相同的参数只执行一次
     */
    private void animateTipsTo(int animationDeplay, final int speedin, final int hideDelay, final int slideOut) {
        // The label's tag holds the value from the last run, or -1 when there is none. Example: a
        // first call with 0 runs and stores 0, a second call with 0 returns here, and a call with
        // 500 runs again.
        Object tag = tipsView.getTag();
        float startX = tag == null ? -1 : Float.parseFloat(tag.toString());
        if (startX == animationDeplay) {
            return;
        }
        tipsView.setTag(animationDeplay);
        // Posted so the measured sizes and the parent's height are read after layout.
        tipsView.post(new Runnable() {
            @Override
            public void run() {
                int width = tipsView.getMeasuredWidth();
                int height = tipsView.getMeasuredHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipsView.getLayoutParams();
                // The left margin is the laid-out width minus the measured width, which is 0 when
                // the two agree.
                int startX = tipsView.getWidth();
                int endX = startX - width;
                layoutParams.leftMargin = endX;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                // Centred in the height of the page that holds the tip.
                layoutParams.topMargin = layoutParams.bottomMargin = (((View) tipsView.getParent()).getHeight() - height) / 2;
                tipsView.setLayoutParams(layoutParams);
                tipsView.setVisibility(View.VISIBLE);
                animateSlide(endX, startX, width, 0, speedin, hideDelay, slideOut);
            }
        });
    }

    /**
     * Animates translationX to toX when fromX differs from toX, otherwise translationY to toY when
     * fromY differs from toX; either way the hide is scheduled when the slide ends. animateTipsTo
     * passes the label's width as fromX. When both tests find equal values, nothing moves and no
     * hide is queued, so the label stays shown and the callback is not called.
     */
    void animateSlide(int toX, int toY, int fromX, int fromY, int duration, final int hideDelay, final int slideOut) {
        if (fromX - toX != 0) {
            tipsView.animate().translationX(toX)
                    .setDuration(duration)
                    .setInterpolator(new LinearInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            hideTipsDelayed(hideDelay, slideOut);
                        }
                    })
                    .start();
        } else if (fromY - toX != 0) {
            tipsView.animate().translationY(toY)
                    .setDuration(duration)
                    .setInterpolator(new LinearInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            hideTipsDelayed(hideDelay, slideOut);
                        }
                    })
                    .start();
        }
    }

    /**
     * 延时隐藏提示信息
     * @param delay         延时时间
     */
    void hideTipsDelayed(int delay, final int slideTime) {
        // Dropping every pending runnable first keeps only the newest hide queued.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The label fades out rather than sliding back; slideTime is the fade length in
                // ms.
                tipsView.animate()
                        .alpha(0)
                        .setDuration(slideTime)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // GONE hides the label, and alpha returns to 1 so the next showing
                                // is not invisible.
                                tipsView.setVisibility(View.GONE);
                                tipsView.setAlpha(1);
                                if (callback != null) {
                                    callback.onAnimationDone(false);
                                }
                            }
                        })
                        .start();
            }
        }, delay);
    }

    public void cancel() {
        // Drops a queued hide, so its fade and callback never happen.
        handler.removeCallbacksAndMessages(null);
        if (tipsView != null) {
            tipsView.clearAnimation();
            // Stops a running slide or fade without its end listener, which would queue the hide.
            tipsView.animate().setListener(null).cancel();
        }
    }

    /**
     * 展示查题正确动画
     * @param view          当前视图
     * @param rotation      动画图片的旋转角度
     */
    public static void playRightAnimation(View view, float rotation, AnimationCallback callback) {
        // Walks up the parents to the one with id aas_root. If none has it, the walk ends on a
        // non-View parent or null and nothing is shown; the same happens when that root is not a
        // RelativeLayout.
        if (view != null) {
            ViewParent parent = view.getParent();
            while (parent instanceof View) {
                int id = ((View) parent).getId();
                if (id == R.id.aas_root) {
                    break;
                }
                parent = parent.getParent();
            }
            if (parent instanceof RelativeLayout) {
                // 展示正确动画
                RelativeLayout relativeLayout = (RelativeLayout) parent;
                View animationView = View.inflate(relativeLayout.getContext(), R.layout.search_all_right_anim, null);
                // The overlay covers the whole root.
                relativeLayout.addView(animationView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                View bgImg = animationView.findViewById(R.id.sara_bg_img);
                View birdImg = animationView.findViewById(R.id.sara_bird_img);
                // Both images are turned by the given angle before they appear.
                bgImg.setRotation(rotation);
                birdImg.setRotation(rotation);
                // Timing: 500 ms after the call the background grows from half to full size over
                // 300 ms with a slight overshoot, and 1300 ms after that starts the overlay is
                // removed and onAnimationDone(true) is called, about 1800 ms in all.
                animationView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bgImg.setPivotX(bgImg.getWidth() / 2F);
                        bgImg.setPivotY(bgImg.getHeight() / 2F);
                        bgImg.setScaleX(0.5F);
                        bgImg.setScaleY(0.5F);
                        bgImg.setVisibility(View.VISIBLE);
                        bgImg.animate().scaleX(1).scaleY(1).setDuration(300).setInterpolator(new OvershootInterpolator(1.1F)).start();
                        animationView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtils.removeFromParent(animationView);
                                if (callback != null) {
                                    callback.onAnimationDone(true);
                                }
                            }
                        }, 1300);
                    }
                }, 500);
                // Setting a click listener makes the overlay clickable, so taps on it are consumed
                // instead of reaching the views beneath while it is shown.
                animationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Do nothing
                    }
                });
            }
        }
    }

}
