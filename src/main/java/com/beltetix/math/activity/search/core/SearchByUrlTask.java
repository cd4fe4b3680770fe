package com.beltetix.math.activity.search.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.baidu.homework.base.Callback;
import com.beltetix.math.activity.photo.widget.TouchImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads a result picture from its address into the image view, decoded at 1/ratio of its size so
 * that no side passes MAX_SIDE. Parameters: address, TouchImageView, picture width and height,
 * areas. The callback gets {0, ratio, decoded width, decoded height}, or {-1} on failure.
 */
public class SearchByUrlTask extends AsyncTask<Object, Void, int[]> {
    static final int MAX_SIDE = 2048;

    final Callback<int[]> callback;
    TouchImageView imageView;
    Bitmap bitmap;

    public SearchByUrlTask(Callback<int[]> callback) {
        this.callback = callback;
    }

    @Override
    protected int[] doInBackground(Object... params) {
        imageView = (TouchImageView) params[1];
        int width = (Integer) params[2];
        int height = (Integer) params[3];
        int ratio = 1;
        while (width / ratio > MAX_SIDE || height / ratio > MAX_SIDE) {
            ratio *= 2;
        }
        try (InputStream in = new URL(getAddress(params[0])).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = ratio;
            bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size(), options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap == null ? new int[]{-1} : new int[]{0, ratio, bitmap.getWidth(), bitmap.getHeight()};
    }

    String getAddress(Object source) {
        return (String) source;
    }

    @Override
    protected void onPostExecute(int[] info) {
        if (info[0] == 0) {
            imageView.setImageBitmap(bitmap);
        }
        callback.callback(info);
    }
}
