/*
 * Shows a bottom-sheet dialog of share channels and, on a tap, sends the content through WeChat or
 * QQ and logs statistics events. A caller fills a ShareBuilder and calls share. That method checks
 * storage, copies raw resources into files where needed, copies the builder's values into this
 * object's fields and then shows the dialog; the click handlers read those fields, not the
 * builder. The ShareMode decides what each channel sends. Click and success events carry a static
 * share origin that every instance and static caller writes, so the last value set is the one
 * logged.
 */
package com.beltetix.math.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.DirectoryType;
import com.baidu.homework.common.utils.FileUtils;
import com.beltetix.math.R;
import com.beltetix.math.utils.ToastUtils;

import java.io.File;

public class ShareDialog {
    /**
     * Maps each channel view id to two event names. Index 0 is logged for SHARE and SHARE_NG and
     * index 1 for INVITE, and success events are built from index 0. The QR code entry has no
     * share-mode name.
     */
    private static SparseArray<String[]> channelEvents = new SparseArray<>();

    static {
        channelEvents.put(R.id.common_share_ll_qq_friend,
                new String[] {
                        "SHARE_CHANNEL_QQ_CLICK",
                        "INVITE_CHANNEL_QQ_CLICK"
                });
        channelEvents.put(R.id.common_share_ll_qq_zone,
                new String[] {
                        "SHARE_CHANNEL_QZONE_CLICK",
                        "INVITE_CHANNEL_QZONE_CLICK"
                });
        channelEvents.put(R.id.common_share_ll_wechat_friends,
                new String[] {
                        "SHARE_CHANNEL_WEIXIN_MSG_CLK",
                        "INVITE_CHANNEL_WEIXIN_MSG_CLK"
                });
        channelEvents.put(R.id.common_share_ll_wechat_circle,
                new String[] {
                        "SHARE_CHANNEL_WEIXIN_TL_CLK",
                        "INVITE_CHANNEL_WEIXIN_TL_CLK"
                });
        channelEvents.put(R.id.common_share_ll_sina_weibo,
                new String[] {
                        "SHARE_CHANNEL_WEIBO_CLICK",
                        "INVITE_CHANNEL_WEIBO_CLICK"
                });
        channelEvents.put(R.id.common_share_ll_qr_code,
                new String[] {
                        null,
                        "INVITE_CHANNEL_QRCODE_CLICK"
                });
    }

    /**
     * Both files sit in the SHARE directory under fixed names, so every dialog writes to the same
     * two paths.
     */
    private File shareFile = new File(DirectoryManager.getDirectory(DirectoryType.SHARE), "share.jpg");
    File iconFile = new File(DirectoryManager.getDirectory(DirectoryType.SHARE), "icon.jpg");

    String title, summary, targetUrl, imageUrl, weiboText;
    File imageFile;
    Activity activity;
    ShareMode shareMode;
    File thumbFile;
    /**
     * Source of the icon used in INVITE mode: its raw resource for WeChat and its URL for QQ.
     */
    ShareIcon iconSource = ShareIcon.LAUNCHER;
    static String shareOrigin;

    Dialog dialog;
    /**
     * Optional; every notification checks it for null first, so leaving it unset only skips them.
     */
    ShareListener listener;

    /**
     * Removes any copies an earlier dialog left at these paths before this one writes them again.
     */
    public ShareDialog() {
        FileUtils.deleteFile(iconFile);
        FileUtils.deleteFile(shareFile);
    }

    /**
     * Prepares and shows the dialog. On any failure it shows a toast and returns without showing
     * it. Throws NullPointerException when the builder or its activity is null.
     */
    public void share(final ShareBuilder shareBuilder) {
        if (shareBuilder == null) {
            throw new NullPointerException("shareBuilder must not be null");
        }
        if (shareBuilder.activity == null) {
            throw new NullPointerException("shareBuilder's activity must not be null");
        }
        boolean hasError = false;
        this.activity = shareBuilder.activity;
        // Storage counts as usable only when external storage is mounted and the app's external
        // files directory is available; the raw-resource copies below depend on it.
        boolean exist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                activity.getExternalFilesDir(null) != null;

        // A missing image is replaced by the bundled icon copied into iconFile, and the builder
        // itself is updated to point at that file.
        if (shareBuilder.imageFile == null || !shareBuilder.imageFile.exists()) {
            if (exist) {
                hasError = !FileUtils.copyRawResource(activity, R.raw.icon, iconFile);
                if (hasError) {
                    ToastUtils.showToast(activity, R.string.common_share_fail, false);
                    dismissDialog();
                } else {
                    shareBuilder.imageFile = iconFile;
                }
            } else {
                ToastUtils.showToast(activity, R.string.common_share_fail_nosd, false);
                hasError = true;
                dismissDialog();
            }
        }
        // The thumbnail is filled only when a raw resource id is set and nothing failed yet; the
        // builder default of -1 skips this step.
        if (!hasError && (shareBuilder.thumbFile == null || !shareBuilder.thumbFile.exists()) && shareBuilder.imageRes > 0) {
            if (exist) {
                hasError = !FileUtils.copyRawResource(activity, shareBuilder.imageRes, shareFile);
                if (hasError) {
                    ToastUtils.showToast(activity, R.string.common_share_fail, false);
                    dismissDialog();
                } else {
                    shareBuilder.thumbFile = shareFile;
                }
            } else {
                ToastUtils.showToast(activity, R.string.common_share_fail_nosd, false);
                hasError = true;
                dismissDialog();
            }
        }

        // Reached only when both copies succeeded or were not needed; otherwise nothing below runs
        // and no dialog appears.
        if (!hasError) {
            if (TextUtils.isEmpty(shareBuilder.imageUrl)) {
                // Default remote image for QQ web shares and tracking events when the caller gave
                // none; like the files, it is written back into the builder.
                shareBuilder.imageUrl =
                        "http://img.example/default_share_icon.jpg";// icon
            }
            // The click handlers read these fields, so later setter calls on the builder do not
            // change an open dialog.
            this.title = shareBuilder.title;
            this.summary = shareBuilder.summary;
            this.targetUrl = shareBuilder.targetUrl;
            this.imageUrl = shareBuilder.imageUrl;
            this.imageFile = shareBuilder.imageFile;
            this.weiboText = shareBuilder.weiboText;
            this.thumbFile = shareBuilder.thumbFile;
            this.shareMode = shareBuilder.shareMode;

            // Static, so this replaces the origin used by every later tracking call, including
            // calls to the static helpers.
            shareOrigin = shareBuilder.shareOrigin;

            View dialogView = View.inflate(activity, R.layout.common_dialog_share, null);
            // An empty dialog title falls back to the localized share string, which is also stored
            // back into the builder.
            if (TextUtils.isEmpty(shareBuilder.dialogTitle)) {
                shareBuilder.dialogTitle = activity.getString(R.string.common_share_share);
            }
            setupViews(dialogView, shareBuilder.dialogTitle);
            showDialog(dialogView);
        }
    }

    private void showDialog(View dialogView) {
        // When the activity is finishing, nothing is shown and dialog stays null, so later dismiss
        // calls do nothing.
        if (!activity.isFinishing()) {
            Dialog dlg = new Dialog(activity, R.style.common_alert_dialog_theme);
            dlg.setContentView(dialogView);
            dlg.setCancelable(true);
            dlg.setCanceledOnTouchOutside(true);

            Window window = dlg.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Full width, content height and bottom gravity make the dialog sit as a sheet along
            // the bottom edge.
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);

            window.setWindowAnimations(R.style.share_dialog_anim);

            dlg.show();

            dialog = dlg;
        }
    }

    /**
     * Can be called any number of times: after the first call, dialog is null and the call does
     * nothing. Several paths call it twice for one tap.
     */
    void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private void setupViews(View dialogView, CharSequence dialogTitle) {
        final TextView titleView = (TextView) dialogView.findViewById(R.id.common_share_title_text);
        final View wechatFriends = dialogView.findViewById(R.id.common_share_ll_wechat_friends);
        final View wechatCircle = dialogView.findViewById(R.id.common_share_ll_wechat_circle);
        final View sinaWeibo = dialogView.findViewById(R.id.common_share_ll_sina_weibo);
        final View qqFriend = dialogView.findViewById(R.id.common_share_ll_qq_friend);
        final View qqZone = dialogView.findViewById(R.id.common_share_ll_qq_zone);
        final View qrCode = dialogView.findViewById(R.id.common_share_ll_qr_code);

        titleView.setText(dialogTitle);

        // One handler serves both WeChat views and tells them apart by comparing the clicked view
        // with wechatCircle.
        View.OnClickListener wechatClick = new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Texts are read from the fields at tap time, after share has copied them from the
                // builder.
                final String wechatUrl = targetUrl;
                WeChatShare weChatShare = new WeChatShare();
                final String wechatTitle = title;
                final String wechatSummary = summary;
                weChatShare.setCallback(new ShareCallback() {

                    // A failure passes its boolean result on to the listener; a success also logs
                    // a success event for the tapped channel.
                    @Override
                    public void onShareFail(boolean result) {
                        if (listener != null) {
                            listener.onWechatShareResult(result);
                        }
                    }

                    @Override
                    public void onShareSuccess() {
                        trackShareSuccessUrls(view.getId(), targetUrl, imageUrl);
                        if (listener != null) {
                            listener.onWechatShareSuccess();
                        }
                    }
                });
                ShareScene scene;
                if (view == wechatCircle) {
                    if (listener != null) {
                        listener.onWechatTimelineClick();
                    }
                    scene = ShareScene.TIMELINE;
                } else {
                    if (listener != null) {
                        listener.onWechatSessionClick();
                    }
                    scene = ShareScene.SESSION;
                }
                // SHARE sends the image file alone. SHARE_NG sends a web page with imageFile as
                // its picture. Any other mode, INVITE here, copies the icon resource and sends a
                // web page with that.
                if (shareMode == ShareMode.SHARE) {
                    weChatShare.shareImage(activity, scene, imageFile);
                    dismissDialog();
                } else if (shareMode == ShareMode.SHARE_NG) {
                    // on the timeline the default app title is replaced by the summary
                    if (scene == ShareScene.TIMELINE &&
                            wechatTitle.equals("示例应用")) {
                        // For example, with the title left at the builder default and the summary
                        // "Solve 2x=6", the timeline page gets "Solve 2x=6" as both title and
                        // description. Any other title is used for both on the timeline, while a
                        // session chat gets title and summary separately.
                        weChatShare.shareWebpage(activity, scene, wechatSummary, wechatSummary, imageFile,
                                wechatUrl);
                    } else if (scene == ShareScene.TIMELINE) {
                        weChatShare.shareWebpage(activity, scene, wechatTitle, wechatTitle, imageFile,
                                wechatUrl);
                    } else if (scene == ShareScene.SESSION) {
                        weChatShare.shareWebpage(activity, scene, wechatTitle, wechatSummary, imageFile,
                                wechatUrl);
                    }
                    dismissDialog();
                } else {
                    // Storage is checked again at tap time because the icon copy needs it; on
                    // failure a toast is shown, but the dialog still closes below.
                    boolean exist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                            activity.getExternalFilesDir(null) != null;
                    if (exist) {
                        boolean suc =
                                FileUtils.copyRawResource(activity, iconSource.iconRes, iconFile);
                        if (suc) {
                            weChatShare.shareWebpage(activity, scene, wechatTitle, wechatSummary, iconFile,
                                    wechatUrl);
                            dismissDialog();
                        } else {
                            ToastUtils.showToast(activity, R.string.common_share_fail, false);
                        }
                    } else {
                        ToastUtils.showToast(activity, R.string.common_share_fail_nosd, false);
                    }
                }
                // Logged for every tap whatever the outcome, and the dialog is closed here even
                // when the branch above already closed it.
                trackShareClick(view.getId(), shareMode, targetUrl, imageUrl);
                dismissDialog();
            }
        };
        wechatFriends.setOnClickListener(wechatClick);
        wechatCircle.setOnClickListener(wechatClick);
        sinaWeibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // no action for Weibo
            }
        });
        // Shared by both QQ views: qqFriend selects QQ, and any other view selects Qzone.
        View.OnClickListener qqClick = new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                if (listener != null) {
                    listener.onQqShareClick();
                }
                // onError may run inside the QqShareHelper call, before the dialog is closed
                // below, because the helpers call it from their catch blocks.
                QqShareCallback callback = new QqShareCallback() {

                    @Override
                    public void onSuccess() {
                        trackShareSuccessUrls(view.getId(), targetUrl, imageUrl);
                        if (listener != null) {
                            listener.onQqShareSuccess();
                        }
                        ToastUtils.showToast(activity, R.string.common_share_succes, false);

                        dismissDialog();
                    }

                    @Override
                    public void onError(String result) {
                        if (listener != null) {
                            listener.onQqShareError();
                        }
                        // Error statistics tell the two channels apart by the view, not by the
                        // share mode.
                        if (view == qqFriend) {
                            StatisticsLogger.logEventValue("SHARE_ERROR", "QQ");
                        } else {
                            StatisticsLogger.logEventValue("SHARE_ERROR", "QZONE");
                        }
                        ToastUtils.showToast(activity, result, false);
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onQqShareCancel();
                        }

                        dismissDialog();
                    }
                };
                String qqShareUrl = targetUrl;
                if (view == qqFriend) {
                    if (listener != null) {
                        listener.onQqFriendClick();
                    }
                    // SHARE_NG uses imageUrl, which share fills with a default when it is empty;
                    // INVITE uses the icon's remote URL.
                    if (shareMode == ShareMode.SHARE) {
                        QqShareHelper.shareImage(activity, imageFile, callback);
                    } else if (shareMode == ShareMode.SHARE_NG) {
                        QqShareHelper.shareWebPage(activity, title, summary, imageUrl,
                                qqShareUrl, callback);
                    } else {
                        QqShareHelper.shareWebPage(activity, title, summary, iconSource.iconUrl,
                                qqShareUrl, callback);
                    }
                } else {
                    if (listener != null) {
                        listener.onQzoneClick();
                    }
                    if (shareMode == ShareMode.SHARE) {
                        QqShareHelper.shareImageToQzone(activity, imageFile, callback);
                    } else if (shareMode == ShareMode.SHARE_NG) {
                        QqShareHelper.shareWebPageToQzone(activity, title, summary, imageUrl,
                                qqShareUrl, callback);
                    } else {
                        QqShareHelper.shareWebPageToQzone(activity, title, summary,
                                iconSource.iconUrl, qqShareUrl, callback);
                    }
                }
                // As with WeChat, the click is logged and the dialog closed right after the share
                // starts, not after the result arrives.
                trackShareClick(view.getId(), shareMode, qqShareUrl, imageUrl);
                dismissDialog();
            }
        };
        qqFriend.setOnClickListener(qqClick);
        qqZone.setOnClickListener(qqClick);
        qrCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The QR code entry only closes the dialog and logs nothing.
                dismissDialog();
            }
        });
        dialogView.findViewById(R.id.common_share_cancel_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the static origin, the one set by the latest share or tracking call.
                trackCancel(shareOrigin);
                ShareDialog.this.dismissDialog();
            }
        });
    }

    /**
     * Lets code outside the dialog log a channel click; it first replaces the static origin, which
     * later dialog events will also use.
     */
    public static void trackShare(int shareType, final ShareMode shareMode, final String shareUrl,
            final String imageUrl, String shareOrigin) {
        ShareDialog.shareOrigin = shareOrigin;
        trackShareClick(shareType, shareMode, shareUrl, imageUrl);
    }

    static void trackShareClick(int shareType, final ShareMode shareMode, final String shareUrl,
            final String imageUrl) {
        // INVITE picks index 1 of the channel's pair, while SHARE and SHARE_NG pick index 0; for
        // example, an INVITE tap on the Qzone view logs INVITE_CHANNEL_QZONE_CLICK. shareType must
        // be one of the six mapped view ids, because the lookup result is indexed without a null
        // check.
        int shareOrInvite = shareMode == ShareMode.INVITE ? 1 : 0;
        StatisticsLogger.logEvent(channelEvents.get(shareType)[shareOrInvite],
                "shareUrl", shareUrl, "imageUrl", imageUrl, "share_origin", shareOrigin);
    }

    /**
     * Public counterpart of trackShareSuccessUrls that sets the static origin first.
     */
    public static void trackShareSuccess(int shareType, String shareUrl, String imageUrl,
            String shareOrigin) {
        ShareDialog.shareOrigin = shareOrigin;
        trackShareSuccessUrls(shareType, shareUrl, imageUrl);
    }

    static void trackShareSuccessUrls(int shareType, String shareUrl, String imageUrl) {
        String[] events = channelEvents.get(shareType);
        // Unknown ids return without logging. The event name appends a suffix to the share-mode
        // name, so a QQ friend success logs SHARE_CHANNEL_QQ_CLICK_SHARE_SUCCESS whatever the
        // mode.
        if (events == null || events.length < 1) {
            return;
        }
        StatisticsLogger.logEvent(events[0] + "_SHARE_SUCCESS",
                "shareUrl", shareUrl, "imageUrl", imageUrl, "share_origin", shareOrigin);
    }

    /**
     * Uses the origin passed in and leaves the static field unchanged.
     */
    public static void trackCancel(String shareOrigin) {
        StatisticsLogger.logEvent("SHARE_CANCEL_CLICK", "share_origin", shareOrigin);
    }
}
