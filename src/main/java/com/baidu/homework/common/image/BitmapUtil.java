package com.baidu.homework.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding pictures no bigger than needed, and writing them out as JPEG.
 */
public class BitmapUtil {

    /**
     * Decodes a picture file at the largest power-of-two reduction that keeps at most maxPixels
     * pixels; null when the file is no picture.
     */
    public static Bitmap decodeFile(File file, int maxPixels) {
        BitmapFactory.Options options = readSize(file);
        int sample = 1;
        while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        return decode(file, sample);
    }

    /**
     * Decodes a picture file reduced by powers of two while it stays at least width × height.
     */
    public static Bitmap decodeFile(File file, int width, int height) {
        BitmapFactory.Options options = readSize(file);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return decode(file, sample);
    }

    private static BitmapFactory.Options readSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }

    private static Bitmap decode(File file, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static Bitmap decodeBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * A new, drawable-on bitmap of width × height holding the resource stretched to fill it.
     */
    public static Bitmap decodeScaledBitmap(Context context, int resId, int width, int height) {
        Bitmap source = decodeBitmap(context, resId);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, null, new Rect(0, 0, width, height), null);
        source.recycle();
        return result;
    }

    public static byte[] compressToBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /**
     * Writes the bitmap as a JPEG file; false when it could not be written.
     */
    public static boolean writeToFile(Bitmap bitmap, File file, int quality) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
