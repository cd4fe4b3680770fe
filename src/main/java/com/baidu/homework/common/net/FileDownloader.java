package com.baidu.homework.common.net;

import com.a.a.i;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads a URL into a file on Net's queue. The listener gets the file, or the error, on the
 * main thread; cancelAll drops every download not yet delivered.
 */
public class FileDownloader {
    private static final Object TAG = FileDownloader.class;
    private final RequestQueue queue;

    FileDownloader(RequestQueue queue) {
        this.queue = queue;
    }

    public void download(final String path, String url, final i<File> listener) {
        Request<File> request = new Request<File>(Request.Method.GET, url, listener) {
            @Override
            protected Response<File> parseNetworkResponse(NetworkResponse response) {
                File file = new File(path);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.data);
                    return Response.success(file, null);
                } catch (IOException e) {
                    file.delete();
                    return Response.error(new VolleyError(e));
                }
            }

            @Override
            protected void deliverResponse(File file) {
                if (listener != null) {
                    listener.onResponse(file);
                }
            }
        };
        request.setTag(TAG);
        request.setShouldCache(false);
        queue.add(request);
    }

    public void cancelAll() {
        queue.cancelAll(TAG);
    }
}
