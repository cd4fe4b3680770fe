package com.beltetix.math.utils.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.ui.util.DimensUtils;
import com.beltetix.math.common.net.model.v1.ImageUpload;
import com.beltetix.math.utils.ToastUtils;

import java.io.File;

/**
 * Pictures of the photo search: the share picture of a result, and the upload of a photo.
 */
public class BitmapUtil {
    /**
     * Room around a picture and around the boxes drawn on it, and the boxes' corner radius.
     */
    public static final int PADDING = DimensUtils.dp2px(8);
    public static final int CORNER_RADIUS = DimensUtils.dp2px(4);

    public static Paint.FontMetricsInt getFontMetricsInt(Paint paint) {
        return paint.getFontMetricsInt();
    }

    /**
     * The share picture: the result turned by degrees, with PADDING of bgColor around it, above a
     * footer holding the title and description on the left and the QR code on the right. Null
     * when there is no memory for it.
     */
    public static Bitmap createShareBitmap(Bitmap bitmap, int degrees, int bgColor, Bitmap qrCode,
            String title, String desc) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            int width = upright.getWidth() + PADDING * 2;
            int qrSize = qrCode == null ? 0 : Math.min(qrCode.getWidth(), width / 4);
            Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            titlePaint.setColor(Color.BLACK);
            titlePaint.setTextSize(DimensUtils.dp2px(16));
            Paint descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            descPaint.setColor(Color.GRAY);
            descPaint.setTextSize(DimensUtils.dp2px(13));
            Paint.FontMetricsInt titleMetrics = getFontMetricsInt(titlePaint);
            Paint.FontMetricsInt descMetrics = getFontMetricsInt(descPaint);
            int titleHeight = titleMetrics.bottom - titleMetrics.top;
            int textHeight = titleHeight + PADDING / 2 + descMetrics.bottom - descMetrics.top;
            int footerTop = upright.getHeight() + PADDING * 2;
            Bitmap result = Bitmap.createBitmap(width, footerTop + Math.max(qrSize, textHeight) + PADDING,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(bgColor);
            canvas.drawBitmap(upright, PADDING, PADDING, null);
            if (qrCode != null) {
                canvas.drawBitmap(qrCode, null, new Rect(width - PADDING - qrSize, footerTop, width - PADDING, footerTop + qrSize), null);
            }
            canvas.drawText(title, PADDING, footerTop - titleMetrics.top, titlePaint);
            canvas.drawText(desc, PADDING, footerTop + titleHeight + PADDING / 2 - descMetrics.top, descPaint);
            return result;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uploads a photo; the callback gets what the server keeps of it, or null when the upload
     * failed.
     */
    public void uploadImage(final Activity activity, File image, final Callback<ImageUpload> callback) {
        Net.post(activity, ImageUpload.Input.buildInput("image"), "image", image, new ResponseListener<ImageUpload>() {
            @Override
            public void onResponse(ImageUpload response) {
                callback.callback(response);
            }
        }, new ErrorListener() {
            /**
             * On a network error, shows the error's message as a toast, then passes null to the callback,
             * so callers must treat null as failure.
             */
            @Override
            public void onErrorResponse(NetError volleyError) {
                ToastUtils.showToast(activity, volleyError.getErrorCode().getErrorInfo(), false);
                callback.callback(null);
            }
        });
    }
}
