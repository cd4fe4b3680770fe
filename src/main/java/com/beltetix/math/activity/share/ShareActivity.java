/*
 * Shows a locally stored image and lets the user share it to WeChat friends, WeChat Moments, QQ or
 * Qzone, or close the screen. Callers build the launch intent with createIntent; onCreate reads
 * those extras into fields, sets up the views, plays a fade-and-slide entrance and decodes the
 * preview on a background task. Each share button first logs a click and then hands a file to a
 * WeChat or QQ helper, logging a success only when that helper calls back. The WeChat-friend path
 * first fetches a fresh sid from the server and shares a mini-program page instead of a plain
 * image. finish is overridden so every exit, including the close button, plays an exit animation
 * before the activity really finishes.
 */
package com.beltetix.math.activity.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.image.BitmapUtil;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.ui.dialog.DialogHelper;
import com.baidu.homework.common.ui.util.DimensUtils;
import com.beltetix.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.common.net.model.v1.OcrShareSid;
import com.beltetix.math.utils.ToastUtils;
import com.beltetix.math.utils.share.QqShareHelper;
import com.beltetix.math.utils.share.QqShareCallback;
import com.beltetix.math.utils.share.ShareCallback;
import com.beltetix.math.utils.share.ShareDialog;
import com.beltetix.math.utils.share.ShareMode;
import com.beltetix.math.utils.share.WeChatShare;
import com.beltetix.math.utils.share.ShareScene;

import java.io.File;

public class ShareActivity extends TitleActivity implements View.OnClickListener {

    private static final String INPUT_IMAGE_PATH = "INPUT_IMAGE_PATH";
    private static final String INPUT_SHARE_IMAGE_PATH = "INPUT_SHARE_IMAGE_PATH";

    /**
     * The sid extra uses a literal key, while both paths use the constants; onCreate reads all
     * three back with the same keys.
     */
    public static Intent createIntent(Context context, String sid, String imagePath, String shareImagePath) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(INPUT_IMAGE_PATH, imagePath);
        intent.putExtra("sid", sid);
        intent.putExtra(INPUT_SHARE_IMAGE_PATH,shareImagePath);
        return intent;
    }

    /**
     * sid arrives from the launch intent and is only sent to the server; shareSid holds the id the
     * server returns and is what goes into the mini-program path.
     */
    String sid;
    String imagePath;
    /**
     * The WeChat-friend share uses this file, while the Moments, QQ and Qzone shares and the
     * on-screen preview use imagePath.
     */
    String shareImagePath;
    String shareSid ;

    View scrollView;
    View imgContainer;
    ImageView shareImage;
    ImageView wechatFriendButton;
    ImageView wechatCircleButton;
    ImageView qqButton;
    ImageView qqZoneButton;
    ImageView closeButton;

    DialogHelper loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setTitleVisible(false);
        loadingDialog = new DialogHelper();
        Intent intent = getIntent();
        // Without an intent all three fields stay null, and the background decode and the share
        // calls then work with null paths.
        if (intent != null) {
            imagePath = intent.getStringExtra(INPUT_IMAGE_PATH);
            sid = intent.getStringExtra("sid");
            shareImagePath = intent.getStringExtra(INPUT_SHARE_IMAGE_PATH);
        }

        initViews();
        loadShareImage();
    }

    private void initViews() {
        scrollView = findViewById(R.id.as_main_scroll);
        imgContainer = findViewById(R.id.as_img_container);

        shareImage = (ImageView) findViewById(R.id.share_image);
        wechatFriendButton = (ImageView) findViewById(R.id.share_wechat_friend);
        wechatCircleButton = (ImageView) findViewById(R.id.share_wechat_circle);
        qqButton = (ImageView) findViewById(R.id.share_qq);
        qqZoneButton = (ImageView) findViewById(R.id.share_qq_zone);
        closeButton = (ImageView) findViewById(R.id.share_close_btn);

        adjustImageSize();

        wechatFriendButton.setOnClickListener(this);
        wechatCircleButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        startEnterAnimation();
    }

    private void startEnterAnimation(){
        scrollView.setAlpha(0);
        // The container is shifted inside post() because the scroll view's height is still zero
        // until layout has run; with a 1600 px height the image starts 800 px lower.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                imgContainer.setTranslationY(scrollView.getHeight() / 2f);
            }
        });

        // fade in, then slide the image container back into place
        scrollView.animate().alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // view.animate() returns the same animator for the view every time, so the
                // listener is cleared or it would fire again on the exit animation in finish.
                scrollView.animate().setListener(null);
                imgContainer.animate().translationY(0).setDuration(400).setInterpolator(new AnticipateOvershootInterpolator(1.03f)).start();
            }
        }).start();
    }

    /**
     * Sizes the preview to half the screen each way, e.g. 1080x1920 gives 540x960; this assumes
     * the image sits directly in a FrameLayout.
     */
    private void adjustImageSize(){
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) shareImage.getLayoutParams();
        lp.width = DimensUtils.getScreenWidth() / 2;
        lp.height = DimensUtils.getScreenHeight() / 2;
        shareImage.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // The switch runs only if runIfAllowed invokes the callback, so nothing happens for a
        // click it does not pass on.
        runIfAllowed(new Callback() {
            @Override
            public void callback(Object data) {
                switch (v.getId()) {
                    case R.id.share_wechat_friend:
                        shareToWechatFriend(shareImagePath);
                        break;
                    case R.id.share_wechat_circle:
                        shareToWechatCircle(imagePath);
                        break;
                    case R.id.share_qq:
                        shareToQq(imagePath);
                        break;
                    case R.id.share_qq_zone:
                        shareToQzone(imagePath);
                        break;
                    // finish() only starts the 250 ms exit animation, so the cancel event is
                    // logged while the activity is still open.
                    case R.id.share_close_btn:
                        ShareActivity.this.finish();
                        ShareDialog.trackCancel("Native_Share_Search_Result");
                        break;
                }
            }
        });
    }

    private void loadShareImage() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // The screen's pixel count, e.g. 1080 * 1920 = 2,073,600, is passed to decodeFile
                // as its size argument.
                int area = DimensUtils.getScreenWidth() * DimensUtils.getScreenHeight();
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapUtil.decodeFile(new File(imagePath), area);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                showBitmap(bitmap);
            }
        }.execute();
    }

    protected void showBitmap(Bitmap bitmap) {
        // A recycled bitmap counts as a failure like null; the toast reuses the WeChat
        // share-failure text.
        if (bitmap != null && !bitmap.isRecycled()) {
            shareImage.setImageBitmap(bitmap);
        } else {
            ToastUtils.showToast(getString(R.string.common_share_weixin_fail));
        }
    }

    void shareToWechatFriend(String picFilePath) {
        // The click is logged before any network call, so it is counted even if fetching the sid
        // fails.
        reportShareClick(R.id.common_share_ll_wechat_friends);
        WeChatShare shareHelper = new WeChatShare();
        shareHelper.setCallback(new ShareCallback() {
            @Override
            public void onShareFail(boolean appAvailable) {

            }

            @Override
            public void onShareSuccess() {
                reportShareResult(R.id.common_share_ll_wechat_friends);
            }
        });

        // The dialog is not cancelable, so the user waits until one of the two listeners below
        // dismisses it.
        loadingDialog.showWaitingDialog(this, null, "分享准备中", false, false, null);
        // 获取sid 并且分享小程序
        Net.post(this, OcrShareSid.Input.buildInput(sid), new ResponseListener<OcrShareSid>() {
            @Override
            public void onResponse(final OcrShareSid newSid) {
                loadingDialog.dismissWaitingDialog();
                // A null response only closes the dialog: nothing is shared and no message is
                // shown.
                if(newSid == null){
                    return;
                }
                shareSid = newSid.sid;
                // The path carries the server sid and the app name, e.g. sid abc gives
                // /pages/detail/detail?sid=abc&title= followed by that name.
                String path = "/pages/detail/detail?sid=" + shareSid + "&title=" + getString(R.string.app_name_original);
                String title = getString(R.string.share_miniProgram_title);
                // picFilePath is the shareImagePath file here and is sent as the mini-program's
                // image, with an empty string as the last argument.
                shareHelper.shareMiniProgram(ShareActivity.this, ShareScene.SESSION, new File(picFilePath) , path, title, "");
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                loadingDialog.dismissWaitingDialog();
                DialogHelper.showToastWithDuration(ShareActivity.this, "网络不给力", false);
            }
        });
    }

    void shareToWechatCircle(String picFilePath) {
        reportShareClick(R.id.common_share_ll_wechat_circle);
        WeChatShare shareHelper = new WeChatShare();
        shareHelper.setCallback(new ShareCallback() {
            @Override
            public void onShareFail(boolean appAvailable) {

            }

            @Override
            public void onShareSuccess() {
                reportShareResult(R.id.common_share_ll_wechat_circle);
            }
        });
        // Unlike the friend share, Moments gets the plain image at once, with no server round trip
        // or waiting dialog.
        shareHelper.shareImage(this, ShareScene.TIMELINE, new File(picFilePath));
    }

    void shareToQq(String picFilePath) {
        reportShareClick(R.id.common_share_ll_qq_friend);
        // The success toast and the result log happen only in onSuccess; an error logs a
        // SHARE_ERROR event tagged QQ and shows the helper's message, and a cancel does nothing.
        QqShareHelper.shareImage(this, new File(picFilePath), new QqShareCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast(ShareActivity.this, R.string.common_share_succes, false);
                reportShareResult(R.id.common_share_ll_qq_friend);
            }

            @Override
            public void onError(String error) {
                StatisticsLogger.logEvent("SHARE_ERROR", "QQ");
                ToastUtils.showToast(ShareActivity.this, error, false);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    void shareToQzone(String picFilePath) {
        reportShareClick(R.id.common_share_ll_qq_zone);
        // Same flow as shareToQq, but through the Qzone helper, with QZONE as the error tag.
        QqShareHelper.shareImageToQzone(this, new File(picFilePath), new QqShareCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast(ShareActivity.this, R.string.common_share_succes, false);
                reportShareResult(R.id.common_share_ll_qq_zone);
            }

            @Override
            public void onError(String error) {
                StatisticsLogger.logEvent("SHARE_ERROR", "QZONE");
                ToastUtils.showToast(ShareActivity.this, error, false);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The ids passed here and to reportShareResult are the common share layout's ids, not this
     * screen's button ids, with the same source tag on every event.
     */
    void reportShareClick(int id) {
        com.beltetix.math.utils.share.ShareDialog.trackShare(id, ShareMode.SHARE, "", "", "Native_Share_Search_Result");
    }

    void reportShareResult(int id) {
        com.beltetix.math.utils.share.ShareDialog.trackShareSuccess(id, "", "", "Native_Share_Search_Result");
    }

    @Override
    public void finish() {
        // The scroll view fades out while growing to 1.8 times its size over 250 ms, accelerating,
        // before the real finish.
        scrollView.animate().alpha(0).scaleX(1.8f).scaleY(1.8f).setDuration(250).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scrollView.animate().setListener(null);
                // Inside the listener, super would refer to AnimatorListenerAdapter, so
                // superFinish is needed to reach the Activity's finish without looping back into
                // this override.
                superFinish();
                // Turning off the window transition stops a default animation from running after
                // the custom one.
                overridePendingTransition(0,0);
            }
        }).start();
    }

    private void superFinish() {
        super.finish();
    }
}
