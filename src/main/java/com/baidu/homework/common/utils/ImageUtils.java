package com.baidu.homework.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {
    /**
     * The width and height of the picture in the file, read without decoding it.
     */
    public static Point getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Decodes the file; when memory runs out it tries again at half the size, at most retries
     * times. Null when it cannot be decoded.
     */
    public static Bitmap decodeFile(String path, BitmapFactory.Options options, int retries) {
        for (int i = 0; ; i++) {
            try {
                return BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                if (i >= retries) {
                    return null;
                }
                options.inSampleSize = Math.max(1, options.inSampleSize) * 2;
            }
        }
    }

    /**
     * Decodes the picture with neither side above maxSize (subsampled by powers of two, then
     * scaled down to fit).
     */
    public static Bitmap loadScaledBitmap(File file, int maxSize) {
        Point size = getImageSize(file.getPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(size.x, size.y) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        return fit(decodeFile(file.getPath(), options, 2), maxSize, maxSize);
    }

    /**
     * Decodes a drawable resource scaled to fit width x height, keeping its proportions.
     */
    public static Bitmap decodeResource(Context context, int resId, int width, int height) {
        return fit(BitmapFactory.decodeResource(context.getResources(), resId), width, height);
    }

    private static Bitmap fit(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        int w = getResizedDimension(maxWidth, maxHeight, bitmap.getWidth(), bitmap.getHeight());
        int h = getResizedDimension(maxHeight, maxWidth, bitmap.getHeight(), bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, w), Math.max(1, h), true);
    }

    /**
     * The primary side's size once the picture is scaled to fit maxPrimary x maxSecondary keeping
     * its proportions; a max of 0 means no limit on that side.
     */
    public static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary;
        }
        if (maxPrimary == 0) {
            return (int) (actualPrimary * ((double) maxSecondary / actualSecondary));
        }
        if (maxSecondary == 0) {
            return maxPrimary;
        }
        double ratio = (double) actualSecondary / actualPrimary;
        int resized = maxPrimary;
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    /**
     * Writes the bitmap as a JPEG of this quality; false when that fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, int quality) {
        FileUtils.prepareFile(file);
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
