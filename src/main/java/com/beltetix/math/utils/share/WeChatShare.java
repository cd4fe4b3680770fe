/*
 * Sends three kinds of WeChat share (a link, a plain image or a mini program card) through the
 * WeChat Open SDK. Each public share method follows the same order: create an API handle with
 * appId, check isWxAvailable, register the app, build a WXMediaMessage with an optional thumbnail,
 * then send a SendMessageToWX.Req to the chat or timeline scene. The optional callback is the only
 * state shared between calls, so it must be set through setCallback before sharing to receive
 * results. It gets onShareFail(false) when WeChat cannot be used, onShareFail(true) when
 * registration or building the request fails, and onShareSuccess as soon as sendReq has been
 * called.
 */
package com.beltetix.math.utils.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.image.BitmapUtil;
import com.baidu.homework.common.utils.FileUtils;
import com.beltetix.math.R;
import com.beltetix.math.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 微信分享
 */
public class WeChatShare {

    /**
     * Static and public, so every instance both creates its API handle and registers with this one
     * value; changing it affects all later shares.
     */
    public static String appId = "YOUR_WECHAT_APP_ID";

    /**
     * May stay null; every report to it is guarded by a null check, so sharing works without a
     * listener.
     */
    private ShareCallback callback;

    /**
     * 微信是否可用
     */
    private boolean isWxAvailable(IWXAPI api, ShareScene scene, Context context) {
        // Checks run in order and stop at the first failure, each showing its own toast: not
        // installed, then too old for the SDK's minimum API level, then too old for timeline
        // sharing.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(context, R.string.common_weixin_not_installed, false);
            return false;
        }
        if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            ToastUtils.showToast(context, R.string.common_weixin_api_not_supported, false);
            return false;
        }
        // This level check applies only to timeline shares; a chat share passes with any version
        // that cleared the previous check.
        if (api.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT && scene == ShareScene.TIMELINE) {
            ToastUtils.showToast(context, R.string.common_timeline_unsupport, false);
            return false;
        }
        return true;
    }

    /**
     * 微信分享链接
     */
    public void shareWebpage(Activity ctx, ShareScene scene, String title, String summary, File image, String url) {
        // Returns early with a failure report if WeChat is unusable or registration fails;
        // otherwise the message is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId);
        if (!isWxAvailable(api, scene, ctx)) {
            if (null != callback) {
                callback.onShareFail(false);
            }
            return;
        }
        // A failed registration reports onShareFail(true), unlike the unavailable case, and logs
        // SHARE_ERROR labelled by scene.
        if (!api.registerApp(appId)) {
            if (null != callback) {
                callback.onShareFail(true);
            }
            ToastUtils.showToast(ctx, R.string.common_share_weixin_fail, false);
            if (scene == ShareScene.SESSION) {
                StatisticsLogger.logEventValue("SHARE_ERROR", "WEIXIN");
            } else {
                StatisticsLogger.logEventValue("SHARE_ERROR", "TIMELINE");
            }
            return;
        }

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = webpageObject;

        // Timeline posts take summary as their title and ignore title; chat messages use title,
        // and both show summary as the description.
        if (scene == ShareScene.TIMELINE) {
            message.title = summary;
        } else {
            message.title = title;
        }
        message.description = summary;

        // The thumbnail is decoded with 150 by 150 bounds. After a successful decode the source
        // file is deleted, so callers must not reuse it; if decoding returns null the file is kept
        // and no thumbnail is sent.
        Bitmap thumbBmp = BitmapUtil.decodeFile(image, 150, 150);
        if (thumbBmp != null) {
            FileUtils.deleteFile(image);
            // 设置缩略图
            message.thumbData = BitmapUtil.compressToBytes(thumbBmp, 80);
            thumbBmp.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Only SESSION maps to the chat scene; every other value goes to the timeline.
        req.scene = scene == ShareScene.SESSION ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
        // Success is reported right after sendReq, before WeChat replies, so it means the request
        // was handed over, not that the user completed the share.
        if (null != callback) {
            callback.onShareSuccess();
        }
    }

    /**
     * 微信分享 - 纯图
     */
    public void shareImage(Activity ctx, ShareScene scene, File image) {
        // Shares one image file, sending both its bytes and its path; the file is not deleted
        // here.
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId);
        if (!isWxAvailable(api, scene, ctx)) {
            if (null != callback) {
                callback.onShareFail(false);
            }
            return;
        }

        if (!api.registerApp(appId)) {
            if (null != callback) {
                callback.onShareFail(true);
            }
            ToastUtils.showToast(ctx, R.string.common_share_weixin_fail, false);
            if (scene == ShareScene.SESSION) {
                StatisticsLogger.logEventValue("SHARE_ERROR", "WEIXIN");
            } else {
                StatisticsLogger.logEventValue("SHARE_ERROR", "TIMELINE");
            }
            return;
        }

        WXImageObject imgObj = new WXImageObject();
        FileInputStream inputStream = null;
        ByteArrayOutputStream os = null;
        try {
            // Reads the whole file into memory. A missing or unreadable file throws here and lands
            // in the catch block below.
            inputStream = new FileInputStream(image);
            os = new ByteArrayOutputStream();
            FileUtils.copyStream(inputStream, os);

            imgObj.setImagePath(image.getPath());
            imgObj.imageData = os.toByteArray();

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            Bitmap thumbBmp = BitmapUtil.decodeFile(image, 150, 150);
            if (thumbBmp != null) {
                // Thumbnail compression quality is 70 here, against 80 in shareWebpage.
                msg.thumbData = BitmapUtil.compressToBytes(thumbBmp, 70);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene == ShareScene.SESSION ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
            if (null != callback) {
                callback.onShareSuccess();
            }
        } catch (Exception e) {
            // Any exception while reading or sending is reported like a failed registration:
            // onShareFail(true), a toast and a SHARE_ERROR event by scene.
            if (null != callback) {
                callback.onShareFail(true);
            }
            ToastUtils.showToast(ctx, R.string.common_share_weixin_fail, false);
            if (scene == ShareScene.SESSION) {
                StatisticsLogger.logEventValue("SHARE_ERROR", "WEIXIN");
            } else {
                StatisticsLogger.logEventValue("SHARE_ERROR", "TIMELINE");
            }
        } finally {
            // Both streams are closed on every path; a close error is only printed.
            try {
                if (os != null) {
                    os.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * 微信分享小程序
     */
    public void shareMiniProgram(Activity context, ShareScene scene, File file, String path, String title, String desc) {

        // Sends a mini program card; the same availability and registration steps as the other
        // share methods run first.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);

        if (!isWxAvailable(api, scene, context)) {
            if (null != callback) {
                callback.onShareFail(false);
            }
            return;
        }
        if (!api.registerApp(appId)) {
            if (null != callback) {
                callback.onShareFail(true);
            }
            ToastUtils.showToast(context, R.string.common_share_weixin_fail, false);
            if (scene == ShareScene.SESSION) {
                StatisticsLogger.logEventValue("SHARE_ERROR", "WEIXIN");
            } else {
                StatisticsLogger.logEventValue("SHARE_ERROR", "TIMELINE");
            }
            return;
        }

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // The fallback page and program id are fixed for every share; only path, title and
        // description vary per call.
        miniProgramObj.webpageUrl = "https://www.app.example/about/download.html";
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
        miniProgramObj.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = desc;               // 小程序消息desc

        Bitmap thumbBmp = BitmapUtil.decodeFile(file, 150, 150);
        if (thumbBmp != null) {
            msg.thumbData = BitmapUtil.compressToBytes(thumbBmp, 70);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction id is "webpage" followed by the current milliseconds, for example
        // "webpage12345" at time 12345.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene == ShareScene.SESSION ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        if (null != callback) {
            callback.onShareSuccess();
        }

    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void setCallback(ShareCallback callback) {
        // Replaces any earlier callback; passing null turns off reporting.
        this.callback = callback;
    }
}
