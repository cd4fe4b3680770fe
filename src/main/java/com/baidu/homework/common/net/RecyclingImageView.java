package com.baidu.homework.common.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.a.a.a.c;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * An ImageView that loads a picture from a URL with Volley, showing a placeholder meanwhile and an
 * error picture when the URL is empty or the load fails. Binding again cancels the previous load.
 */
public class RecyclingImageView extends ImageView {
    private static RequestQueue queue;
    private ImageRequest request;
    private ScaleType placeholderScaleType;
    private ScaleType errorScaleType;
    private ScaleType imageScaleType;

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scale types for the placeholder, the error picture and the loaded picture; null keeps the
     * current one.
     */
    public void setScaleTypes(ScaleType placeholder, ScaleType error, ScaleType image) {
        placeholderScaleType = placeholder;
        errorScaleType = error;
        imageScaleType = image;
    }

    public void bind(String url, int placeholderRes, int errorRes) {
        bind(url, placeholderRes, errorRes, null);
    }

    public void bind(String url, int placeholderRes, final int errorRes, final c options) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (TextUtils.isEmpty(url)) {
            show(errorRes, errorScaleType);
            return;
        }
        show(placeholderRes, placeholderScaleType);
        request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (imageScaleType != null) {
                    setScaleType(imageScaleType);
                }
                setImageBitmap(options == null ? bitmap : options.transform(bitmap));
            }
        }, 0, 0, ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                show(errorRes, errorScaleType);
            }
        });
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        queue.add(request);
    }

    private void show(int res, ScaleType scaleType) {
        if (scaleType != null) {
            setScaleType(scaleType);
        }
        setImageResource(res);
    }
}
