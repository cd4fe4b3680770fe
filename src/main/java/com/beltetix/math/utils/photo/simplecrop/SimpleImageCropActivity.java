/*
 * Full-screen crop screen that shows an image file and returns a cropped JPEG of it. onCreate sets
 * a fixed square crop frame in the middle of the screen, reads the file path and output width from
 * the intent, and starts LoadImageTask with the screen's pixel count as its budget. The confirm
 * button starts CropImageTask, and the cancel button closes the screen without a result. Both
 * tasks read and write the package-private fields here, so bitmap, cropRect, imageBounds and
 * resultImageData carry the state between them.
 */
package com.beltetix.math.utils.photo.simplecrop;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.ui.dialog.DialogHelper;
import com.baidu.homework.common.ui.util.DimensUtils;
import com.baidu.homework.common.utils.ImageUtils;
import com.baidu.homework.common.utils.Nulls;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.R;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.utils.ToastUtils;
import com.beltetix.math.utils.photo.MediaUtils;

public class SimpleImageCropActivity extends Activity {
    /**
     * Written by LoadImageTask and CropImageTask; showImage puts it into the crop view.
     */
    Bitmap bitmap;
    /**
     * Screen coordinates of the crop frame, set in onCreate.
     */
    Rect cropRect;
    CropImageView cropView;
    String filePath;
    /**
     * Screen bounds of the shown image, copied from cropView by CropImageTask before it crops.
     */
    RectF imageBounds;
    /**
     * Largest side length, in pixels, allowed for the cropped output.
     */
    int imageWidth;
    boolean processing = false;
    DialogHelper loadingDialog = new DialogHelper();
    View loadingView;
    private final int maxRetries = 8;
    /**
     * JPEG bytes of the crop, sent back under RESULT_DATA_IMAGE_DATA.
     */
    byte[] resultImageData;

    /**
     * Meant to be started for a result; imageWidth caps both sides of the returned image.
     */
    public static Intent createCropIntent(Activity context, String filePath, int imageWidth) {
        Intent intent = new Intent(context, SimpleImageCropActivity.class);
        intent.putExtra("INPUT_FILE_PATH", filePath);
        intent.putExtra("INPUT_GET_IMAGE_WIDTH", imageWidth);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.processing = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_crop);
        this.cropView = (CropImageView) findViewById(R.id.crop_image);
        this.cropView.setCropResizable(false);
        this.loadingView = findViewById(R.id.crop_image_loading);
        // The spinner stays until LoadImageTask reports back.
        this.loadingView.setVisibility(View.VISIBLE);
        findViewById(R.id.crop_image_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CropImageTask(SimpleImageCropActivity.this).execute(new Void[0]);
            }
        });
        findViewById(R.id.crop_image_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleImageCropActivity.this.finish();
                StatisticsLogger.log("camera_uicancle");
            }
        });
        Point screenPoint = Nulls.getScreenSize(this);
        float screenHeight = screenPoint.y;
        float screenWidth = screenPoint.x;
        int size = DimensUtils.dp2px(120.0f);
        // A 240 dp square centred on the screen; if dp2px gives 360, a 1080 by 1920 screen yields
        // (180, 600, 900, 1320).
        this.cropRect = new Rect((int) ((screenWidth / 2.0f) - size), (int) ((screenHeight / 2.0f) - size), (int) ((screenWidth / 2.0f) + size), (int) ((screenHeight / 2.0f) + size));
        this.cropView.setCropRect(this.cropRect);
        Intent intent = getIntent();
        if (intent != null) {
            this.filePath = intent.getStringExtra("INPUT_FILE_PATH");
            // Without the width extra, the stored PHOTO_WIDTH preference is used as the default.
            this.imageWidth = intent.getIntExtra("INPUT_GET_IMAGE_WIDTH", PreferenceUtils.getInt(CommonPreference.PHOTO_WIDTH));
        }
        // A failing media scan is only logged, and loading still goes on.
        try {
            MediaUtils.scanFile(this, this.filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pixel budget for loading; for example, 1080 × 1920 = 2073600.
        int pixelBudget = screenPoint.x * screenPoint.y;
        LoadImageTask task = new LoadImageTask(this);
        task.execute(new String[]{this.filePath, String.valueOf(pixelBudget)});
    }

    void showImage() {
        // A task may finish after the screen has started closing, in which case the views are left
        // alone.
        if (!isFinishing()) {
            this.loadingView.setVisibility(View.GONE);
            this.cropView.setImageBitmap(this.bitmap);
            this.cropView.setOnImageSetListener(new CropImageView.OnImageSetListener() {
                @Override
                public void onSetImage(boolean set) {
                }
            });
        }
    }

    void showLoadError() {
        if (!isFinishing()) {
            new DialogHelper();
            ToastUtils.showToast(this, "读取图片失败，请更换其他图片", false);
            finish();
        }
    }

    // Halves the image until it holds at most one million pixels.
    int computeSampleSize(String filePath) {
        int sampleSize = 1;
        Point imageSize = ImageUtils.getImageSize(filePath);
        // For a 4000 by 3000 image the pixel count goes from 12M to 3M to 750000, so the sample
        // size is 4. The loop divides the fields of the returned Point in place.
        while (imageSize.x * imageSize.y > 1000000) {
            sampleSize *= 2;
            imageSize.x /= 2;
            imageSize.y /= 2;
        }
        return sampleSize;
    }

    // Doubles the sample size on each out-of-memory error until the retries run out.
    @TargetApi(10)
    Bitmap decodeRegion(Bitmap bitmap, BitmapRegionDecoder decoder, Rect region, BitmapFactory.Options options, int retries) throws Exception {
        // Below API 10 no decode happens and null is returned.
        if (Build.VERSION.SDK_INT >= 10) {
            while (retries > 0) {
                try {
                    Bitmap b = decoder.decodeRegion(region, options);
                    return b;
                } catch (OutOfMemoryError e) {
                    // Each memory error doubles the sample size, for example 1, 2, 4, and uses up
                    // one retry.
                    options.inSampleSize *= 2;
                    retries--;
                    decodeRegion(bitmap, decoder, region, options, retries);
                }
            }
            // Once the retries run out, this plain Exception reaches CropImageTask's general
            // catch, and the crop fails.
            throw new Exception();
        }
        return null;
    }
}
