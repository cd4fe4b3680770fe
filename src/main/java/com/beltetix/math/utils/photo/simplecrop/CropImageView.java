package com.beltetix.math.utils.photo.simplecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture fitted into the view with the crop frame over it: outside the frame is dimmed.
 * A resizable frame follows the finger with its bottom-right corner.
 */
public class CropImageView extends ImageView {

    public interface OnImageSetListener {
        void onSetImage(boolean set);
    }

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private Rect cropRect;
    private boolean cropResizable = true;
    private OnImageSetListener onImageSetListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(0xffffffff);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCropResizable(boolean resizable) {
        cropResizable = resizable;
    }

    public void setCropRect(Rect rect) {
        cropRect = new Rect(rect);
        invalidate();
    }

    public void setOnImageSetListener(OnImageSetListener listener) {
        onImageSetListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (onImageSetListener != null) {
            onImageSetListener.onSetImage(bm != null);
        }
    }

    /**
     * Where the picture is drawn, in this view's coordinates.
     */
    public RectF getImageBounds() {
        RectF bounds = new RectF();
        if (getDrawable() != null) {
            bounds.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            getImageMatrix().mapRect(bounds);
            bounds.offset(getPaddingLeft(), getPaddingTop());
        }
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect != null) {
            canvas.save();
            canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
            canvas.drawPaint(maskPaint);
            canvas.restore();
            canvas.drawRect(cropRect, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cropResizable || cropRect == null) {
            return super.onTouchEvent(event);
        }
        cropRect.right = Math.max(cropRect.left + 1, (int) event.getX());
        cropRect.bottom = Math.max(cropRect.top + 1, (int) event.getY());
        invalidate();
        return true;
    }
}
