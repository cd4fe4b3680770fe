/*
 * Draws a guide overlay that shades its whole area except one rounded rectangle per step, and can
 * place a bitmap beside that hole. The constructor copies one anchor and one pair of offsets into
 * per-step arrays parallel to the rects, and onDraw reads every array at the shared index. Each
 * finger lift moves index to the next rect and redraws, and a lift on the last step removes the
 * view from its parent. Detaching recycles the bitmaps and then calls the listener, after which
 * those bitmaps can no longer be drawn.
 */
package com.beltetix.math.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.homework.common.ui.util.DimensUtils;
import com.baidu.homework.common.utils.ViewUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HighlightView extends View {
    public static final HighlightViewCompanion Companion =
            new HighlightViewCompanion(null);

    /**
     * #FF000000.
     */
    private final static long attachedViewBackground = 0xFF000000L;

    /**
     * #B2000000.
     */
    private final static long topViewBackground = 0xB2000000L;
    /**
     * DST_OUT keeps the destination only where the source is transparent, so an opaque fill drawn
     * with it erases the shade inside the current rect.
     */
    private final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private RectF[] rects;
    /**
     * Current step: it starts at 0, only grows in onTouchEvent, and selects the entry of every
     * per-step array.
     */
    private int index;
    private int[] offsetsX;
    private int[] offsetsY;
    /**
     * Indexed like rects, and onDraw reads bitmaps[index], so this array needs at least as many
     * entries as rects; a null entry only skips the image for that step.
     */
    private Bitmap[] bitmaps;
    private int[] anchors;
    private Paint borderPaint;
    private Paint maskPaint;
    /**
     * &lt; 0 uses half the rect height, &gt;= 0 is the corner radius.
     */
    private float radius;
    private boolean showBorder;

    private boolean tapToAdvance;
    private DetachListener listener;

    /**
     * rectF must be non-null because its length sizes the per-step arrays, and every step gets the
     * same anchor and offsets.
     */
    public HighlightView(Context context, RectF[] rectF,
                         Bitmap[] bitmaps, int anchor, int offsetX, int offsetY,
                         float radius, DetachListener listener) {
        super(context);

        tapToAdvance = true;

        int[] anchors = new int[rectF.length];
        int[] offsetsX = new int[rectF.length];
        int[] offsetsY = new int[rectF.length];

        int len = anchors.length;
        for (int i = 0; i < len; i++) {
            anchors[i] = anchor;
        }
        len = anchors.length;
        for (int i = 0; i < len; i++) {
            offsetsX[i] = offsetX;
        }
        len = anchors.length;
        for (int i = 0; i < len; i++) {
            offsetsY[i] = offsetY;
        }

        setup(rectF, bitmaps, anchors, offsetsX, offsetsY, radius, listener);
    }

    private void setup(RectF[] rectArray,
                       Bitmap[] bitmaps,
                       int[] anchors, int[] offsetsX,
                       int[] offsetsY, float radius,
                       DetachListener listener) {
        this.rects = rectArray;
        this.bitmaps = bitmaps;
        this.anchors = anchors;
        this.offsetsX = offsetsX;
        this.offsetsY = offsetsY;
        this.radius = radius;
        this.listener = listener;
        initPaints();
    }

    private void initPaints() {
        setWillNotDraw(false);
        this.maskPaint = new Paint();
        this.borderPaint = new Paint();
        this.borderPaint.setColor(Color.WHITE);
        this.borderPaint.setDither(true);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStrokeWidth(3.0F);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeJoin(Paint.Join.ROUND);
        this.borderPaint.setPathEffect(new DashPathEffect(new float[]{
                DimensUtils.dp2px(5.0F), DimensUtils.dp2px(3.0F)
        }, 0.0F));
        // An alpha just under 1 makes the framework draw the view through an offscreen layer, so
        // the DST_OUT erase in onDraw clears this view's own shade rather than the content beneath
        // it.
        setViewAlpha(this, 0.99F);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycles each non-null bitmap so its pixel memory is released as soon as the overlay
        // leaves the window.
        if (this.bitmaps != null) {
          Bitmap[] bitmaps = this.bitmaps;
          int len = bitmaps.length;
          for (int i = 0; i < len; i++) {
              Bitmap t = bitmaps[i];
              if (t != null) {
                  t.recycle();
              }
          }
        }
        if (this.listener != null) {
          this.listener.onDetached();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when rects or bitmaps is null or when index is past the last rect.
        if ((this.rects != null) && (this.bitmaps != null) && (this.index < this.rects.length)) {
            RectF[] rects = this.rects;
            RectF rect = rects[this.index];
            this.maskPaint.setAntiAlias(true);
            this.maskPaint.setStyle(Paint.Style.FILL);
            this.maskPaint.setColor((int)topViewBackground);
            float width = getWidth();
            float height = getHeight();
            Paint paint = this.maskPaint;
            canvas.drawRect(0.0F, 0.0F, width, height, paint);
            this.maskPaint.setColor((int)attachedViewBackground);
            this.maskPaint.setXfermode(this.clearMode);
            float cornerRadius;
            if (this.radius >= 0) {
                cornerRadius = this.radius;
            } else {
                // A negative radius gives pill-shaped ends; for example, a rect from top 100 to
                // bottom 160 gets a 30px radius.
                cornerRadius = (rect.bottom - rect.top) / 2;
            }
            paint = this.maskPaint;
            // This erase must come after the full-area shade so that it cuts the hole out of it;
            // drawn first, the rect would be covered again.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            // Clearing the xfermode before the border and bitmap makes them draw normally instead
            // of erasing more of the shade.
            this.maskPaint.setXfermode(null);
            if (this.showBorder) {
                paint = this.borderPaint;
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            }

            Bitmap bitmap = this.bitmaps[this.index];
            int[] anchors = this.anchors;
            int anchor = anchors[this.index];
            int[] offsetsX = this.offsetsX;
            int offsetX = offsetsX[this.index];
            int[] offsetsY = this.offsetsY;
            int offsetY = offsetsY[this.index];
            if (bitmap != null) {
              // Anchor sets the bitmap's place: 0 is below with right edges aligned, 1 is below
              // and left of the rect, 2 is above with right edges aligned, 3 is above and left of
              // the rect, 4 is above and centred, and 5 is below and centred. Any other value
              // draws no bitmap. offsetX moves the bitmap left and offsetY moves it further from
              // the rect.
              switch (anchor) {
                  case 0:
                      // For a rect with right 300, a bitmap 80px wide and offsetX 10, case 0 puts
                      // the bitmap's left edge at 300 - 80 - 10 = 210.
                      canvas.drawBitmap(bitmap,
                              rect.right - bitmap.getWidth() - offsetX,
                              rect.bottom + offsetY,
                              this.maskPaint);
                      break;
                  case 1:
                      canvas.drawBitmap(bitmap,
                              rect.left - bitmap.getWidth() - offsetX,
                              rect.bottom + offsetY,
                              this.maskPaint);
                      break;
                  case 2:
                      canvas.drawBitmap(bitmap,
                              rect.right - bitmap.getWidth() - offsetX,
                              rect.top - bitmap.getHeight() - offsetY,
                              this.maskPaint);
                      break;
                  case 3:
                      canvas.drawBitmap(bitmap,
                              rect.left - bitmap.getWidth() - offsetX,
                              rect.top - bitmap.getHeight() - offsetY,
                              this.maskPaint);
                      break;
                  case 4:
                      canvas.drawBitmap(bitmap,
                              horizontalCenterOffset(rect, bitmap) - offsetX,
                              rect.top - bitmap.getHeight() - offsetY,
                              this.maskPaint);
                      break;
                  case 5:
                      canvas.drawBitmap(bitmap,
                              horizontalCenterOffset(rect, bitmap) - offsetX,
                              rect.bottom + offsetY,
                              this.maskPaint);
                      break;
              }
            }
        }
    }

    /**
     * Returns the left x that centres the bitmap on the rect, because both branches equal left +
     * (rectWidth - bitmapWidth) / 2. With left 100 and right 300, a width of 80 gives 160, and a
     * width of 240 gives 80, so a wider bitmap overhangs both sides.
     */
    private float horizontalCenterOffset(RectF rectF, Bitmap bitmap) {
        if (bitmap.getWidth() >= (rectF.right - rectF.left)) {
            return rectF.left - (bitmap.getWidth() - rectF.right + rectF.left) / 2;
        } else {
            return rectF.left + ((rectF.right - rectF.left) - bitmap.getWidth()) / 2;
        }
    }

    private void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean boolResult;
        // While tap-to-advance is on, every event is consumed, so touches never reach views under
        // the overlay.
        if (this.tapToAdvance) {
            boolResult = true;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if ((this.rects != null) && (this.index < this.rects.length - 1)) {
                    this.index += 1;
                    setViewAlpha(this, 0.99F);
                    invalidate();
                } else {
                    // On the last step the view is removed from its parent, which detaches it and
                    // so triggers the bitmap recycling and the listener call.
                    ViewUtils.removeFromParent(this);
                }
            }
        } else {
            boolResult = super.onTouchEvent(event);
        }
        return boolResult;
    }

    /**
     * Told when the overlay leaves the window, after its bitmaps are recycled.
     */
    public interface DetachListener {
        void onDetached();
    }

    /**
     * Holds no state; its public constructor ignores the marker and delegates to the private one.
     */
    public static final class HighlightViewCompanion {

        private HighlightViewCompanion() {
        }

        public HighlightViewCompanion(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
