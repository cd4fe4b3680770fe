package com.beltetix.math.activity.search.widget;

/**
 * 动画结束回调
 *
 */
public interface AnimationCallback {

    /**
     * 动画结束
     * @param showAgain true 表示查题正确动画结束，false 表示提示信息已隐藏
     */
    void onAnimationDone(boolean showAgain);

}
