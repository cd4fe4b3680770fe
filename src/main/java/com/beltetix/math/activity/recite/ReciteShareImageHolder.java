/*
 * Composes a share image: the given screenshot centred near the top of a background scaled to the
 * screen width, with a code image right-aligned beneath it. Any failure, including running out of
 * memory, yields null instead of a bitmap.
 */
package com.beltetix.math.activity.recite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.baidu.homework.common.image.BitmapUtil;
import com.baidu.homework.common.ui.util.DimensUtils;
import com.beltetix.math.R;

import kotlin.jvm.internal.Intrinsics;

public final class ReciteShareImageHolder {

    public static final Bitmap composeShareBitmap(Context context,
                                           Bitmap bitmap, int padding) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
        Bitmap resultBitmap = null;

        try {
            Bitmap codeBitmap = BitmapUtil.decodeBitmap(context, R.drawable.recite_result_share_code);
            int outHeight = bitmap.getHeight();
            Intrinsics.checkExpressionValueIsNotNull(codeBitmap, "codeBitmap");
            // The height leaves room for three paddings: above the shot, between the shot and the
            // code, and below the code. With a 1080-wide screen, a 1000x1500 shot, a 200x200 code
            // and padding 30, the request is 1080x1790; the shot lands at (40, 30) and the code at
            // (840, 1560).
            resultBitmap = BitmapUtil.decodeScaledBitmap(context, R.drawable.recite_bg, DimensUtils.getScreenWidth(),
                               outHeight + codeBitmap.getHeight() + padding * 3);
            Canvas canvas = new Canvas(resultBitmap);
            Intrinsics.checkExpressionValueIsNotNull(resultBitmap, "resultBitmap");
            // Centres the shot. A shot wider than the screen makes left negative.
            float left = (resultBitmap.getWidth() - bitmap.getWidth()) / 2f;
            float top = padding;
            canvas.drawBitmap(bitmap, left, top, null);
            // Right-aligns the code image with margin left, mirroring the shot's left margin.
            canvas.drawBitmap(codeBitmap, resultBitmap.getWidth() - codeBitmap.getWidth() - left,
                              padding + bitmap.getHeight() + top,
                              null);
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; callers
            // must handle a null result.
            resultBitmap = null;
            e.printStackTrace();
        } catch (Exception e) {
            resultBitmap = null;
            e.printStackTrace();
        }

        return resultBitmap;
    }
}
