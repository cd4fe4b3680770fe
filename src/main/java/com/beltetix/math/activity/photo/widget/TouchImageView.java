package com.beltetix.math.activity.photo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.baidu.homework.base.Callback;

/**
 * Shows a picture turned by its rotation and fitted, centred, into the display bounds; pinching
 * zooms it while scaling is enabled, and a tap is passed to the touch listener.
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final RectF displayBounds = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private int rotation;
    private boolean scaleEnabled = true;
    private boolean scaled;
    private Callback imageCallback;
    private TouchEventListener touchEventListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaled = true;
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        fitImage();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setDisplayBounds(RectF bounds) {
        if (!displayBounds.equals(bounds)) {
            displayBounds.set(bounds);
            fitImage();
        }
    }

    public void rotate(int degrees) {
        rotation = degrees;
        fitImage();
    }

    /**
     * The callback gets the bitmap each time the picture is fitted: at once when it is shown
     * already, else once the display bounds are known.
     */
    public void setImageCallback(Callback callback) {
        imageCallback = callback;
        fitImage();
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setTouchEventListener(TouchEventListener listener) {
        touchEventListener = listener;
    }

    /**
     * Puts the picture back to its fitted place, so a snapshot shows all of it.
     */
    public void prepareSnapshot() {
        fitImage();
    }

    /**
     * Where the picture is drawn, in this view's coordinates.
     */
    public RectF getDisplayRect() {
        RectF rect = new RectF();
        if (bitmap != null) {
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    private void fitImage() {
        if (bitmap == null || displayBounds.isEmpty()) {
            return;
        }
        matrix.reset();
        matrix.postRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        RectF rect = getDisplayRect();
        float scale = Math.min(displayBounds.width() / rect.width(), displayBounds.height() / rect.height());
        matrix.postScale(scale, scale);
        rect = getDisplayRect();
        matrix.postTranslate(displayBounds.centerX() - rect.centerX(), displayBounds.centerY() - rect.centerY());
        setImageMatrix(matrix);
        if (imageCallback != null) {
            imageCallback.callback(bitmap);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scaled = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !scaled && touchEventListener != null) {
            touchEventListener.onTouched(event);
        }
        return true;
    }
}
