/*
 * Shows one search result: the photographed page in a TouchImageView with question areas drawn
 * over it, a loading or error state, the count tip or all-right animation, and sharing of a
 * snapshot. Data comes either from a record item, which bindRecordItem converts to
 * SearchResultData, or from bindResult. loadData then runs a URL or ID task that fills the image
 * and reports an int array: 0 first on success, then the overlay ratio. Built in code, the page
 * inflates its layout at once; built from XML, it waits for onFinishInflate, and initView replays
 * a record item bound before then.
 */
package com.beltetix.math.activity.search.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.list.core.ViewType;
import com.baidu.homework.common.ui.util.SwitchViewUtil;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.ImageUtils;
import com.beltetix.math.R;
import com.beltetix.math.activity.photo.widget.TouchEventListener;
import com.beltetix.math.activity.photo.widget.TouchImageView;
import com.beltetix.math.activity.record.widget.RecordItemHolder;
import com.beltetix.math.activity.search.core.ExpArea;
import com.beltetix.math.activity.search.core.ExpRect;
import com.beltetix.math.activity.search.core.SearchByIdTask;
import com.beltetix.math.activity.search.core.SearchByUrlTask;
import com.beltetix.math.activity.search.core.SearchResultData;
import com.beltetix.math.activity.share.ShareActivity;
import com.beltetix.math.common.net.model.v1.RecordList;
import com.beltetix.math.utils.ToastUtils;
import com.beltetix.math.utils.photo.BitmapUtil;
import com.beltetix.math.utils.photo.PhotoFileUtil;
import com.beltetix.math.utils.photo.PhotoSourceType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果详情页
 *
 */
public class ResultDetailPage extends FrameLayout implements TouchEventListener {

    RecordItemHolder recordItem;
    SearchResultData searchResult;

    /**
     * Set only through bindResult; while false, neither the count tip nor the all-right animation
     * is shown.
     */
    boolean showTips;
    Callback<int[]> resultCallback;
    AnimationCallback animationCallback;
    ResultClickListener listener;

    /**
     * True once initView has inflated the layout; bindRecordItem waits for it.
     */
    boolean inflated;
    View container;
    SwitchViewUtil loadingHelper;

    TouchImageView touchImage;
    ImageDecorContainer decorContainer;
    TextView tipsView;
    ResultTipsHelper tipsHelper;

    public ResultDetailPage(Context context) {
        super(context);
        initView();
    }

    public ResultDetailPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Before inflation only the item is stored, and initView calls this again afterwards. Each
     * area's top-left and bottom-right corners become an ExpRect, and the image id is left null,
     * so loadData takes the URL path whenever the record's URL is not empty.
     */
    public void bindRecordItem(RecordItemHolder item) {
        recordItem = item;
        if (inflated) {
            RecordList.ListItem result = recordItem.listItem;
            List<ExpArea> areas = new ArrayList<>();
            if (result.expAreas != null) {
                for (RecordList.ListItem.ExpAreasItem area : result.expAreas) {
                    ExpArea expArea = new ExpArea();
                    expArea.type = area.expType;
                    expArea.rect = new ExpRect(area.coordinate.topLeftX, area.coordinate.topLeftY,
                            area.coordinate.downRightX, area.coordinate.downRightY);
                    areas.add(expArea);
                }
            }
            searchResult = SearchResultData.create(result.sid, null, result.imageInfo.url, result.imageInfo.width,
                    result.imageInfo.height, result.rotateAngle, areas, 0);
            loadData();
        }
    }

    /**
     * Loads right away, so it relies on the views and loadingHelper that initView sets up.
     */
    public void bindResult(SearchResultData result, boolean showTips, Callback<int[]> callback, AnimationCallback animationCallback) {
        searchResult = result;
        this.showTips = showTips;
        this.resultCallback = callback;
        this.animationCallback = animationCallback;
        loadData();
    }

    public void setListener(ResultClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The image's display bounds follow the page's full measured size on every measure pass.
        touchImage.setDisplayBounds(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()));
    }

    /**
     * 加载查题结果数据
     */
    final void loadData() {
        // Switches to the loading view before the task starts; the error view's click listener
        // from initView calls this again as a retry.
        loadingHelper.showView(ViewType.LOADING_VIEW);

        Callback<int[]> callback = new Callback<int[]>() {
            @Override
            public void callback(final int[] info) {
                // info[0] is 0 on success. info[1] becomes the overlay's ratio, and the whole
                // array goes to the overlay from inside the callback registered on the image, and
                // to resultCallback.
                if (info[0] == 0) {
                    loadingHelper.showView(ViewType.MAIN_VIEW);
                    if (searchResult.rotateAngle != 0) {
                        touchImage.rotate(searchResult.rotateAngle);
                    }
                    decorContainer.setRatio(info[1]);
                    decorContainer.setAreas(searchResult.expAreas);
                    touchImage.setImageCallback(new Callback() {
                        @Override
                        public void callback(Object data) {
                            decorContainer.setImageInfo(info);
                        }
                    });
                    if (showTips) {
                        // The rotation angle is passed on; updateTips hands it to the count tip as
                        // its delay value or to the all-right animation as its rotation.
                        updateTips(searchResult.rotateAngle);
                    }
                    if (resultCallback != null) {
                        resultCallback.callback(info);
                    }
                } else {
                    loadingHelper.showView(ViewType.ERROR_VIEW);
                    ToastUtils.showToast("加载出错");
                }
            }
        };

        // A non-empty URL wins; otherwise the image is fetched by id, with 0 as the task's second
        // argument.
        if (!TextUtils.isEmpty(searchResult.imageUrl)) {
            new SearchByUrlTask(callback).execute(searchResult.imageUrl, touchImage,
                    searchResult.imageWidth, searchResult.imageHeight, searchResult.expAreas);
        } else {
            new SearchByIdTask(callback).execute(searchResult.imageId, 0, touchImage,
                    searchResult.imageWidth, searchResult.imageHeight, searchResult.expAreas);
        }
    }

    /**
     * The helper is created on the first call, so the unknown count it shows is fixed then and
     * later calls reuse it. Any unknown area shows the count tip with a 1000 ms slide, a 2000 ms
     * wait and a 1000 ms fade; otherwise the all-right animation plays.
     */
    void updateTips(int animationDelay) {
        if (!showTips || tipsView == null) {
            return;
        }

        int unknownCount = countUnknownAreas();
        if (tipsHelper == null) {
            tipsHelper = new ResultTipsHelper(tipsView, unknownCount);
        }
        if (unknownCount > 0) {         // 有题目未找到，展示提示
            tipsHelper.showUnknownTips(animationDelay, 1000, 2000, 1000, animationCallback);
        } else {                        // 所有题目都已找到，播放正确动画
            ResultTipsHelper.playRightAnimation(this, animationDelay, animationCallback);
        }
    }

    /**
     * Counts areas whose type is not 0, the same test ExpAreaOverlay uses to pick the unknown
     * icon.
     */
    private int countUnknownAreas() {
        int count = 0;
        if (searchResult == null || searchResult.expAreas == null) {
            return count;
        }
        for (ExpArea area : searchResult.expAreas) {
            if (area.type != 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onTouched(MotionEvent event) {
        if (listener != null) {
            listener.onPageClick(this);
        }
    }

    /**
     * 分享当前题目
     */
    @SuppressLint("StaticFieldLeak")
    public void share() {

        // Returns early unless the image already holds a bitmap.
        if (this == null || touchImage == null || touchImage.getImageBitmap() == null) {
            return;
        }

        touchImage.prepareSnapshot();
        final String title = getContext().getString(R.string.app_name_original);
        final String desc = getContext().getString(R.string.math_pic_search_share_desc);

        try {
            // The page is drawn into a bitmap the size of the image's display rectangle,
            // translated so that rectangle's corner lands at the origin, so only the shown image
            // area is captured. A display rectangle of width or height 0 makes createBitmap throw,
            // which the catch below turns into the failure toast.
            RectF realRect = touchImage.getDisplayRect();
            Bitmap bitmap = Bitmap.createBitmap((int) realRect.width(), (int)
                    realRect.height(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-realRect.left, -realRect.top);
            ResultDetailPage.this.draw(canvas);

            // Both output files are deleted first so the existence check in onPostExecute cannot
            // pick up a file left from an earlier share.
            File screenshot = PhotoFileUtil.getFile(PhotoSourceType.SCREENSHOT);
            FileUtils.deleteFile(screenshot);
            final File targetFile = PhotoFileUtil.getFile(PhotoSourceType.SHARE);
            FileUtils.deleteFile(targetFile);

            new AsyncTask<Object, Integer, File>() {
                @Override
                protected File doInBackground(Object... params) {
                    // Runs off the main thread: the plain snapshot is saved to the share file at
                    // quality 80, then a share image with the QR icon, title and description is
                    // built from it, with the negated rotation angle as offset, and saved to the
                    // screenshot file.
                    Bitmap bmp = (Bitmap) params[0];
                    if (bmp != null) {
                        ImageUtils.saveBitmap(bmp, targetFile, 80);
                    }
                    int offset = (Integer) params[1];
                    if (bmp != null) {
                        Bitmap resultBitmap = BitmapUtil.createShareBitmap(bmp,
                                offset, Color.WHITE,
                                BitmapFactory.decodeResource(getResources(), R.drawable.share_qr_code_icon),
                                title, desc);
                        if (resultBitmap != null) {
                            ImageUtils.saveBitmap(resultBitmap, screenshot, 80);
                        }
                    }
                    // The screenshot file is returned even when nothing was written; onPostExecute
                    // checks that it exists before opening the share page.
                    return screenshot;
                }

                @Override
                protected void onPostExecute(File file) {
                    if (file != null && file.exists()) {
                        startShareActivity(file, targetFile);
                    } else {
                        ToastUtils.showToast(getContext().getString(R.string.common_share_weixin_fail));
                    }
                }
            }.execute(bitmap, -searchResult.rotateAngle);
        } catch (OutOfMemoryError e) {
            // A large display rectangle can make the bitmap allocation run out of memory; that and
            // any other exception end in the same failure toast.
            ToastUtils.showToast(getContext().getString(R.string.common_share_weixin_fail));
            e.printStackTrace();
        } catch (Exception e) {
            ToastUtils.showToast(getContext().getString(R.string.common_share_weixin_fail));
            e.printStackTrace();
        }
    }

    /**
     * 跳转到分享页面
     */
    final void startShareActivity(File file, File compressedFile) {
        // The context is cast to Activity, so the page must sit inside an Activity; the transition
        // is turned off so the share page opens without animation.
        getContext().startActivity(ShareActivity.createIntent(
                getContext(),
                searchResult.sid,
                file.getAbsolutePath(),
                compressedFile.getAbsolutePath()
        ));
        ((Activity) getContext()).overridePendingTransition(0, 0);
    }

    /**
     * Runs from the code constructor and from onFinishInflate; the child check makes it inflate
     * the layout at most once.
     */
    private void initView() {
        if (getChildCount() != 0) {
            return;
        }
        inflate(getContext(), R.layout.item_search_result_page, this);
        container = findViewById(R.id.isrp_container);
        touchImage = (TouchImageView) findViewById(R.id.isrp_image);
        decorContainer = (ImageDecorContainer) findViewById(R.id.isrp_decor);
        tipsView = (TextView) findViewById(R.id.isrp_tips);
        postTipsUpdate();
        touchImage.setScaleEnabled(false);
        touchImage.setTouchEventListener(this);

        inflated = true;

        loadingHelper = new SwitchViewUtil(getContext(), container, new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // inflated and loadingHelper are set before a pending bind is replayed here, since
        // bindRecordItem and loadData depend on them.
        if (recordItem != null) {
            bindRecordItem(recordItem);
        } else if (searchResult != null) {
            loadData();
        }
    }

    private void postTipsUpdate() {
        if (tipsView != null) {
            post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Stops any queued hide and running tip animation; does nothing when no tip has been shown
     * yet.
     */
    public void cancelTips() {
        if (tipsHelper != null) {
            tipsHelper.cancel();
        }
    }

}
