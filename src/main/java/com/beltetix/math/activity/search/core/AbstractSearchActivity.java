/*
 * Shows one search result on a screen and leaves fetching it to subclasses. onCreate binds the
 * detail page, option, loading and error containers and the practice guide; the first onStart asks
 * the subclass for option and loading views and then calls initContent. The subclass later passes
 * its data to showResult, which either hands it to the detail page or shows the error view, whose
 * retry button calls initContent again. The rotation field, taken from the result, is shared by
 * the practice guide, the error-description dialog and the error content so that all of them turn
 * with the text.
 */
package com.beltetix.math.activity.search.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.ui.util.DimensUtils;
import com.beltetix.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.camera.widget.ViewRotateUtil;
import com.beltetix.math.activity.practice.PracticeListActivity;
import com.beltetix.math.activity.search.SearchGuideHelper;
import com.beltetix.math.activity.search.SearchPreference;
import com.beltetix.math.activity.search.widget.AnimationCallback;
import com.beltetix.math.activity.search.widget.ResultDetailPage;
import com.beltetix.math.user.UserManager;

/**
 * 描述	抽象搜题页面基类。
 *
 */
public abstract class AbstractSearchActivity extends TitleActivity implements View.OnClickListener {
    ResultDetailPage detailPage;
    FrameLayout optionContainer;
    FrameLayout loadingContainer;
    FrameLayout errorContainer;
    View practiceGuideView;

    protected SearchResultData result;//结果数据
    /**
     * Changes only when a result carries a nonzero rotateAngle, so a later result with angle 0
     * keeps the earlier value; for example, 90 followed by 0 stays 90.
     */
    int rotation;//文字整体旋转值

    /**
     * 是否为首次onStart，首次时创建子view并初始化内容
     */
    private boolean firstStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abs_search);

        setSwipeBackEnabled(false);
        // Must follow setContentView, because every lookup here searches the layout inflated
        // there.
        bindViews();
    }

    private void bindViews() {
        detailPage = (ResultDetailPage) findViewById(R.id.abs_search_detail_page);
        optionContainer = (FrameLayout) findViewById(R.id.abs_search_option_container);
        loadingContainer = (FrameLayout) findViewById(R.id.abs_search_loading_container);
        errorContainer = (FrameLayout) findViewById(R.id.abs_search_error);
        practiceGuideView = findViewById(R.id.abs_practice_guide_layout);
        // Both guide buttons are routed to this activity's onClick.
        practiceGuideView.findViewById(R.id.abs_practice_guide_close).setOnClickListener(this);
        practiceGuideView.findViewById(R.id.abs_practice_guide_go).setOnClickListener(this);
    }

    @Override
    public void onRightButtonClicked(View view) {
        // The title bar's right button goes to refreshDetail, which asks the detail page to share.
        refreshDetail();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abs_practice_guide_close:
                if (practiceGuideView != null) {
                    practiceGuideView.setVisibility(View.GONE);
                }
                break;
            case R.id.abs_practice_guide_go:
                // Only logged-in users reach the practice list; the others are sent to login and
                // the guide stays on screen.
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(PracticeListActivity.Companion.createIntent(this));
                    StatisticsLogger.log("PRACTICE_ENTRANCE_RESULT_CLICK");
                } else {
                    UserManager.getInstance().startLogin(this);
                }
                break;
            default:
                break;
        }
    }

    public void refreshDetail() {
        if (detailPage != null) {
            detailPage.share();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen returns to the foreground, so the flag limits
        // view creation and initContent to the first start.
        if (firstStart) {
            firstStart = false;
            if (optionContainer.getChildCount() == 0) {   //避免重复创建
                // The params are handed to the subclass before addView uses them, so it can adjust
                // them; by default the option view spans the width and sits at the bottom.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM;
                View optionView = createOptionView(lp);
                // A subclass that returns null gets no option view, and the container stays empty.
                if (optionView != null) {
                    optionContainer.addView(optionView, lp);
                }
            }

            if (loadingContainer.getChildCount() == 0) { //避免重复创建
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                View loadingView = createLoadingView(lp);
                if (loadingView != null) {
                    loadingContainer.addView(loadingView, lp);
                }
            }
            // Runs after both containers are filled, so the subclass can rely on its option and
            // loading views.
            initContent();
        }
    }


    protected void showLoading() {
        loadingContainer.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * 显示结果数据
     *
     * @param result 结果数据
     */
    protected void showResult(final SearchResultData result) {
        // Stored even when null, so that showShareGuide and showErrorView read the latest result.
        this.result = result;
        if (this.result != null && this.result.rotateAngle != 0) {
            rotation = this.result.rotateAngle;
        }
        // errorNo 0 is the only success case; a null result or any other errorNo leads to the
        // error view.
        if (this.result != null && this.result.errorNo == 0) {
            hideLoading();
            final boolean hasGuide = SearchGuideHelper.shouldShowPracticeGuide(this.result.score, this.result.practiceFlag, this.result.practiceCount);//是否显示练习引导
            final boolean showErrorDesc = SearchGuideHelper.shouldShowErrorDesc(this.result.score);
            // The boolean is true only when neither the practice guide nor the error description
            // will pop up.
            detailPage.bindResult(this.result, !hasGuide && !showErrorDesc, new Callback<int[]>() {
                @Override
                public void callback(int[] result) {
                    // The guide and the description show only when the detail page reports 0 in
                    // the first slot; any other value skips both.
                    if (result[0] == 0) {
                        if (practiceGuideView != null && hasGuide) {
                            ViewRotateUtil.show(practiceGuideView, rotation, DimensUtils.dp2px(10), false, true);
                            StatisticsLogger.log("PRACTICE_GUIDE_POP");
                        }
                        if (showErrorDesc) {
                            PreferenceUtils.setBoolean(SearchPreference.SEARCH_ERROR_DESC_SHOWED, true);
                            showErrorDescDialog();
                        }
                    }
                }
            }, new AnimationCallback() {
                @Override
                public void onAnimationDone(boolean isSuccess) {
                    // Runs when the detail page's animation ends, whether or not it succeeded.
                    showShareGuide();
                }
            });
        } else {
            hideLoading();
            showErrorView();
        }
    }

    /**
     * 显示引导分享
     */
    void showShareGuide() {
        // Only scores of 90 or more qualify; at 89 nothing is shown and nothing is logged.
        if (result.score >= 90) {
            final View shareGuideView = findViewById(R.id.abs_share_guide);
            if (shareGuideView != null) {
                shareGuideView.setVisibility(View.VISIBLE);
                shareGuideView.setAlpha(0);
                // Timeline: fade in from 0 to 1 s, fully visible until 4 s, fade out until 5 s,
                // then GONE.
                shareGuideView.animate().alpha(1.0F).setDuration(1000).start();
                shareGuideView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareGuideView.clearAnimation();
                        shareGuideView.animate().alpha(0).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                shareGuideView.setVisibility(View.GONE);
                            }
                        }).start();
                    }
                }, 4000);
            }
            // Logged for each qualifying score, even when the guide view is not in the layout.
            StatisticsLogger.log("SEARCH_RESULT_SHARE_GUIDE");
        }
    }


    void showErrorDescDialog() {
        final RotaViewDialog errorDialog = new RotaViewDialog();
        // Inflated without a parent so that RotaViewDialog can add it to its own container.
        View errorView = LayoutInflater.from(this).inflate(R.layout.abs_error_desc_dialog, null);
        errorDialog.show(this, errorView, rotation);
        // Dismissing through the same RotaViewDialog instance closes the dialog and clears its
        // reference.
        errorView.findViewById(R.id.abs_error_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
    }

    private void showErrorView() {
        if (practiceGuideView != null) {
            // INVISIBLE hides the guide but keeps the space it takes up in the layout.
            practiceGuideView.setVisibility(View.INVISIBLE);
        }
        if (errorContainer != null) {
            errorContainer.setVisibility(View.VISIBLE);
            // Only the first child is turned, and only when a result exists and rotation is
            // nonzero.
            if (result != null && rotation != 0 && errorContainer.getChildCount() > 0) {
                View errorContentView = errorContainer.getChildAt(0);
                if (errorContentView != null) {
                    errorContentView.setRotation(rotation);
                }
            }
            // Setting the listener again replaces the old one, so one retry press calls
            // initContent once.
            errorContainer.findViewById(R.id.error_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorContainer.setVisibility(View.GONE);
                    initContent();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(detailPage != null){
         detailPage.cancelTips();
        }
    }

    /**
     * 生成结果解析尾部view
     */
    public abstract View createOptionView(FrameLayout.LayoutParams lp);

    /**
     * 生成加载中的view
     */
    public abstract View createLoadingView(FrameLayout.LayoutParams lp);

    /**
     * Called on the first start and again on each retry, so it must cope with running more than
     * once.
     */
    public abstract void initContent();
}
