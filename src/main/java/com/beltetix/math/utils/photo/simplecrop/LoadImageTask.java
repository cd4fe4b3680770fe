/*
 * Loads the image file in the background, scaled against a pixel budget, into the activity's
 * bitmap field. Then, on the UI thread, it either shows the image in the crop view or reports a
 * load error.
 */
package com.beltetix.math.utils.photo.simplecrop;

import android.os.AsyncTask;

import com.baidu.homework.common.utils.ImageUtils;
import com.beltetix.math.utils.ToastUtils;

import java.io.File;

class LoadImageTask extends AsyncTask {
    final SimpleImageCropActivity activity;

    LoadImageTask(SimpleImageCropActivity simpleImageCropActivity) {
        this.activity = simpleImageCropActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * params[0] is the file path and params[1] is the pixel budget as a decimal string, as passed
     * by the activity and by CropImageTask after a memory error.
     */
    protected Void doInBackground(String... params) {
        String filePathToImage = params[0];
        int maxSize = Integer.parseInt(params[1]);
        try {
            // A failed load leaves bitmap as it was; after a crop runs out of memory that bitmap
            // is recycled, which showLoadResult catches.
            this.activity.bitmap = ImageUtils.loadScaledBitmap(new File(filePathToImage), maxSize);
        } catch (OutOfMemoryError e) {
            ToastUtils.showToast(this.activity, "图片加载失败，请重试", false);
        } catch (Exception e) {
            ToastUtils.showToast(this.activity, "图片加载失败，请重试", false);
            e.printStackTrace();
        }
        return null;
    }

    protected void showLoadResult(Void result) {
        super.onPostExecute(result);
        // A null or recycled bitmap, or a failure to show it, counts as a failed load; showLoadError
        // then closes the screen.
        if (this.activity.bitmap == null || this.activity.bitmap.isRecycled()) {
            this.activity.showLoadError();
            return;
        }
        try {
            this.activity.showImage();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            this.activity.showLoadError();
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.showLoadError();
        }
    }

    /**
     * Bridges the raw AsyncTask signature to the typed method.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return doInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showLoadResult((Void) result);
    }
}
