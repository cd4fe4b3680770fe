/*
 * Crops the picture shown on the crop screen in the background and hands the result back to
 * whoever opened that screen. Before running, it copies the on-screen image bounds from the crop
 * view. The background step clips the screen crop rectangle to those bounds and turns it into
 * fractions of the shown image, then into pixels of the file. It then decodes just that region,
 * shrinks it so no side exceeds the requested width, and encodes it as JPEG. On the UI thread the
 * result either finishes the activity with the bytes or shows an error toast, and all input and
 * output pass through fields of the owning activity.
 */
package com.beltetix.math.utils.photo.simplecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.utils.ImageUtils;
import com.baidu.homework.common.utils.Nulls;
import com.beltetix.math.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Raw AsyncTask: the typed doInBackground and handleResult are reached through the Object-typed
 * overrides at the end.
 */
class CropImageTask extends AsyncTask {
    /**
     * Reads cropRect, imageBounds, filePath and imageWidth from the activity, and writes bitmap
     * and resultImageData back to it.
     */
    final SimpleImageCropActivity activity;

    CropImageTask(SimpleImageCropActivity simpleImageCropActivity) {
        this.activity = simpleImageCropActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Read here on the UI thread before the background step, which depends on imageBounds
        // being set.
        this.activity.imageBounds = this.activity.cropView.getImageBounds();
    }

    protected Boolean doInBackground(Void... params) {
        Boolean result = false;
        try {
            // Clips the screen-space crop rectangle to the area covered by the shown image, so
            // parts of the frame outside the picture are dropped.
            Rect resultRect = new Rect(this.activity.cropRect);
            resultRect.left = (int) (resultRect.left > this.activity.imageBounds.left ? resultRect.left : this.activity.imageBounds.left);
            resultRect.right = (int) (resultRect.right < this.activity.imageBounds.right ? resultRect.right : this.activity.imageBounds.right);
            resultRect.top = (int) (resultRect.top > this.activity.imageBounds.top ? resultRect.top : this.activity.imageBounds.top);
            resultRect.bottom = (int) (resultRect.bottom < this.activity.imageBounds.bottom ? resultRect.bottom : this.activity.imageBounds.bottom);
            String filePath = this.activity.filePath;
            Point bitmapSize = ImageUtils.getImageSize(filePath);
            int bitmapWidth = bitmapSize.x;
            int bitmapHeight = bitmapSize.y;
            RectF cropRect = new RectF();
            // Positions relative to the shown image, as fractions: left and top are offsets from
            // the near edge, while right and bottom are insets from the far edge. With bounds left
            // 100 and width 800, a crop from 300 to 700 gives left 0.25 and a right inset of 0.25.
            cropRect.left = (resultRect.left - this.activity.imageBounds.left) / this.activity.imageBounds.width();
            cropRect.top = (resultRect.top - this.activity.imageBounds.top) / this.activity.imageBounds.height();
            cropRect.right = 1.0f - ((resultRect.right - this.activity.imageBounds.left) / this.activity.imageBounds.width());
            cropRect.bottom = 1.0f - ((resultRect.bottom - this.activity.imageBounds.top) / this.activity.imageBounds.height());
            RectF regionRect = new RectF();
            // Inverting the insets turns them back into far-edge fractions: an inset of 0.25
            // becomes right 0.75.
            regionRect.left = cropRect.left;
            regionRect.top = cropRect.top;
            regionRect.right = 1.0f - cropRect.right;
            regionRect.bottom = 1.0f - cropRect.bottom;
            // Scales the fractions to file pixels; with a file 4000 pixels wide, the example
            // becomes columns 1000 to 3000.
            resultRect.left = (int) (regionRect.left * bitmapWidth);
            resultRect.right = (int) (regionRect.right * bitmapWidth);
            resultRect.top = (int) (regionRect.top * bitmapHeight);
            resultRect.bottom = (int) (regionRect.bottom * bitmapHeight);
            // Truncation can push edges past the file, so the rectangle is held within 0..width
            // and 0..height.
            resultRect.left = resultRect.left < 0 ? 0 : resultRect.left;
            resultRect.top = resultRect.top < 0 ? 0 : resultRect.top;
            resultRect.right = resultRect.right <= bitmapWidth ? resultRect.right : bitmapWidth;
            resultRect.bottom = resultRect.bottom <= bitmapHeight ? resultRect.bottom : bitmapHeight;
            // Region decoding reads only the cropped area. Below API 14 the decode is also sampled
            // so the file would fit in one million pixels, and decodeRegion retries up to 8 times
            // with coarser sampling on memory errors.
            if (Build.VERSION.SDK_INT > 9) {
                BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(this.activity.filePath, true);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = Build.VERSION.SDK_INT < 14 ? this.activity.computeSampleSize(filePath) : 1;
                this.activity.bitmap = this.activity.decodeRegion(this.activity.bitmap, decoder, resultRect, options, 8);
            } else {
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = 1;
                Bitmap orignalBitmap = ImageUtils.decodeFile(this.activity.filePath, options2, 8);
                if (orignalBitmap != null) {
                    this.activity.bitmap = Bitmap.createBitmap(orignalBitmap, resultRect.left, resultRect.top, resultRect.width(), resultRect.height());
                    // createBitmap may give back the source itself; in that case the source is
                    // kept, and it is recycled only when a separate crop was made.
                    if (this.activity.bitmap == null || this.activity.bitmap.equals(orignalBitmap)) {
                        this.activity.bitmap = orignalBitmap;
                    } else {
                        orignalBitmap.recycle();
                    }
                }
            }
            // A null bitmap skips the output step but still returns true; handleResult then
            // reports the failure.
            if (this.activity.bitmap != null) {
                int curWidth = this.activity.bitmap.getWidth();
                int curHeight = this.activity.bitmap.getHeight();
                // Shrinks when either side exceeds imageWidth, which serves as the limit for both
                // sides. A computed size of zero or less becomes 1, so createScaledBitmap always
                // gets a positive size.
                if (curWidth > this.activity.imageWidth || curHeight > this.activity.imageWidth) {
                    int width = ImageUtils.getResizedDimension(this.activity.imageWidth, this.activity.imageWidth, curWidth, curHeight);
                    int height = ImageUtils.getResizedDimension(this.activity.imageWidth, this.activity.imageWidth, curHeight, curWidth);
                    this.activity.bitmap = Bitmap.createScaledBitmap(this.activity.bitmap, width <= 0 ? 1 : width, height <= 0 ? 1 : height, true);
                }
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                // The JPEG bytes at quality 70 become the result returned to the caller; the same
                // bitmap is then saved over the input file.
                this.activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bs);
                this.activity.resultImageData = bs.toByteArray();
                ImageUtils.saveBitmap(this.activity.bitmap, new File(filePath), 70);
            }
            result = true;
            return true;
        } catch (FileNotFoundException e) {
            StatisticsLogger.log("PHOTO_CROP_IMAGE_FAIL", "err", "filenotfound");
            return result;
        } catch (IOException e) {
            StatisticsLogger.log("PHOTO_CROP_IMAGE_FAIL", "err", "ioexception");
            return result;
        } catch (OutOfMemoryError e) {
            // After running out of memory, the picture is reloaded at half the screen's pixel
            // count so the user can try again; a 1080 by 1920 screen gives a budget of 1036800.
            // AsyncTask.execute must be called on the main thread, hence runOnUiThread.
            this.activity.bitmap.recycle();
            Point screenPoint = Nulls.getScreenSize(this.activity);
            int maxWidth = screenPoint.x;
            final LoadImageTask task = new LoadImageTask(this.activity);
            final String[] param = {this.activity.filePath, String.valueOf((screenPoint.y * maxWidth) / 2)};
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    task.execute(param);
                }
            });
            StatisticsLogger.log("PHOTO_CROP_IMAGE_FAIL", "err", "oom");
            return false;
        } catch (Exception e4) {
            StatisticsLogger.log("PHOTO_CROP_IMAGE_FAIL", "err", "exception");
            e4.printStackTrace();
            return result;
        }
    }

    /**
     * Runs on the UI thread after the background step. On failure the screen stays open with the
     * spinner hidden so the user can retry; on success the JPEG bytes go back with RESULT_OK and
     * the screen closes.
     */
    protected void handleResult(Boolean result) {
        super.onPostExecute(result);
        if (!result.booleanValue() || this.activity.bitmap == null) {
            ToastUtils.showToast(this.activity, "图片保存失败，请重试", false);
            this.activity.loadingView.setVisibility(View.GONE);
            return;
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("RESULT_DATA_IMAGE_DATA", this.activity.resultImageData);
        this.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.activity.finish();
    }

    /**
     * Bridges the raw AsyncTask signature to the typed method; the confirm button passes an empty
     * Void array.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return doInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }
}
