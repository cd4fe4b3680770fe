/*
 * Draws the frames and status icons for question areas onto a canvas. Areas arrive in source-image
 * coordinates; mapArea divides them by ratio, shifts them into the display rectangle and pads
 * them, and drawAreas then frames each area whose type is not 0 and places an icon at its right
 * edge. setScale, mapArea and loadIcons each read ratio when called, so sizes computed before
 * setRatio keep the old ratio.
 */
package com.beltetix.math.activity.search.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.baidu.homework.common.ui.util.DimensUtils;
import com.baidu.homework.common.utils.ImageUtils;
import com.beltetix.math.R;
import com.beltetix.math.activity.search.core.ExpArea;
import com.beltetix.math.activity.search.core.ExpRect;
import com.beltetix.math.utils.photo.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目区域边框控件
 *
 */
public class ExpAreaOverlay {

    /**
     * Base sizes in pixels at scale 1 and ratio 1; setScale derives the current values from them.
     */
    private static final float strokeWidth = DimensUtils.dp2px(2.0F);
    private static final float thinStrokeWidth = DimensUtils.dp2px(1.0F);
    private static final float cornerRadius = BitmapUtil.CORNER_RADIUS;
    private static final float textSize = DimensUtils.dp2px(18.0F);
    /**
     * Floor for the scaled text size, so labels stay readable when the image is shown small.
     */
    private static final float minTextSize = DimensUtils.dp2px(13.0F);

    private Context context;
    private Paint strokePaint, textPaint;
    private float currentStrokeWidth, cornerRadiusPx;
    private float currentThinWidth;
    private float currentTextSize, labelGap;

    /**
     * Divisor from source-image coordinates to the bitmap being drawn on; setRatio keeps it above
     * zero, so scaleToRatio never divides by zero.
     */
    private int ratio;

    /**
     * Owned copy of the areas, never null; setAreas replaces its contents and a null argument just
     * empties it.
     */
    private List<ExpArea> areas;

    // 临时变量
    private Rect tempRect;
    /**
     * Reused on every draw, like tempRect, so drawing allocates no rectangles.
     */
    private RectF tempRectF;
    private Paint.FontMetricsInt fontMetrics;

    // 图标
    private Bitmap rightIcon;
    private Bitmap unknownIcon;
    /**
     * Icon edge length in pixels; when above zero, mapArea also widens each area on the right by
     * PADDING plus this size to leave room for the icon.
     */
    private int iconSizePx;

    public ExpAreaOverlay(Context context) {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentStrokeWidth = strokeWidth;
        cornerRadiusPx = cornerRadius;
        currentThinWidth = thinStrokeWidth;
        currentTextSize = textSize;
        labelGap = DimensUtils.dp2px(5.0F);

        areas = new ArrayList<>();

        tempRect = new Rect();
        tempRectF = new RectF();

        ratio = 1;

        this.context = context;

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(context.getResources().getColor(R.color.main_assist));
        strokePaint.setStrokeWidth(currentStrokeWidth);

        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(0xffff0000);
        textPaint.setStrokeWidth(currentThinWidth);
        textPaint.setTextSize(currentTextSize);
        fontMetrics = BitmapUtil.getFontMetricsInt(textPaint);
    }

    /**
     * Widths and text size grow with the view scale and shrink with ratio, while the corner radius
     * follows ratio only. Example: scale 1 and ratio 2 give 9dp of text, which is raised to the
     * 13dp floor. Font metrics are recomputed because they depend on the new text size.
     */
    public void setScale(float scale) {
        currentStrokeWidth = strokeWidth * scale / ratio;
        cornerRadiusPx = cornerRadius / ratio;
        currentThinWidth = thinStrokeWidth * scale / ratio;
        currentTextSize = textSize * scale / ratio;
        if (currentTextSize < minTextSize) {
            currentTextSize = minTextSize;
        }

        strokePaint.setStrokeWidth(currentStrokeWidth);
        textPaint.setStrokeWidth(currentThinWidth);
        textPaint.setTextSize(currentTextSize);
        fontMetrics = BitmapUtil.getFontMetricsInt(textPaint);
    }

    /**
     * Each area is mapped into tempRect; type 0 gets the right icon with no frame, any other type
     * gets a frame and the unknown icon.
     */
    public void drawAreas(Canvas canvas, Rect display) {
        if (areas == null || areas.isEmpty()) {
            return;
        }

        for (ExpArea area : areas) {
            tempRect = mapArea(area.rect, tempRect, display);
            if (area.type != 0) {
                drawRoundRect(canvas, tempRect.left, tempRect.top, tempRect.right, tempRect.bottom, display);
            }
            drawIcon(canvas, tempRect.left, tempRect.top, tempRect.right, tempRect.bottom,
                    display, area.type == 0 ? rightIcon : unknownIcon);
        }
    }

    private void drawIcon(Canvas canvas, int left, int top, int right, int bottom, Rect display,
                          Bitmap icon) {
        if (icon != null) {
            // The icon sits PADDING in from the right edge and is centred vertically; left and
            // display play no part in placing it.
            canvas.drawBitmap(icon, right - BitmapUtil.PADDING - icon.getWidth(), (bottom + top - icon.getHeight()) / 2, null);
        }
    }

    private void drawRoundRect(Canvas canvas, int left, int top, int right, int bottom, Rect display) {
        // The stroke is centred on the path, so half its width falls outside the rectangle;
        // insetting by half the stroke from the display edges keeps the whole frame visible.
        // Example: a 4px stroke with display.left 20 moves a left of 10 to 22.
        int offset = (int) (currentStrokeWidth / 2);
        if (left < display.left + offset) {
            left = display.left + offset;
        }
        if (top < display.top + offset) {
            top = display.top + offset;
        }
        if (right > display.right - offset) {
            right = display.right - offset;
        }
        if (bottom > display.bottom - offset) {
            bottom = display.bottom - offset;
        }
        tempRectF.set(left, top, right, bottom);
        canvas.drawRoundRect(tempRectF, cornerRadiusPx, cornerRadiusPx, strokePaint);
    }

    private int scaleToRatio(long value) {
        return (int) (value / ratio);
    }

    /**
     * Left and top are clamped at 0 rather than at the display edge, right and bottom at the
     * display's right and bottom. The result is written into toRect when one is given, otherwise a
     * new Rect is returned.
     */
    private Rect mapArea(ExpRect rect, Rect toRect, Rect display) {
        int left, top, right, bottom;
        left = scaleToRatio(rect.left);
        top = scaleToRatio(rect.top);
        right = scaleToRatio(rect.right);
        bottom = scaleToRatio(rect.bottom);

        int rightPadding = 0;
        if (iconSizePx > 0) {
            rightPadding = BitmapUtil.PADDING + iconSizePx;
        }

        if (display != null) {
            // Example: with ratio 2, display.left 20 and a source left of 100, the value becomes
            // 50, then 70 minus PADDING.
            left += display.left - BitmapUtil.PADDING;
            if (left < 0) {
                left = 0;
            }
            top += display.top - BitmapUtil.PADDING;
            if (top < 0) {
                top = 0;
            }
            right += display.left + BitmapUtil.PADDING + rightPadding;
            if (right > display.right) {
                right = display.right;
            }
            bottom += display.top + BitmapUtil.PADDING;
            if (bottom > display.bottom) {
                bottom = display.bottom;
            }
        }

        if (toRect == null) {
            toRect = new Rect(left, top, right, bottom);
        } else {
            toRect.set(left, top, right, bottom);
        }

        return toRect;
    }

    /**
     * Values of zero or below are ignored, so ratio keeps its last positive value.
     */
    public void setRatio(int ratio) {
        if (ratio > 0) {
            this.ratio = ratio;
        }
    }

    public void setAreas(List<ExpArea> areas) {
        this.areas.clear();
        if (areas != null) {
            this.areas.addAll(areas);
        }
    }

    /**
     * 加载图标
     */
    public void loadIcons(int sizeDP) {
        // sizeDP is only divided by ratio here, with no dp conversion. When the result is zero, no
        // icons are decoded and any earlier ones are kept.
        iconSizePx = scaleValue(sizeDP);
        if (iconSizePx > 0) {
            rightIcon = ImageUtils.decodeResource(context, R.drawable.result_right_icon, iconSizePx, iconSizePx);
            unknownIcon = ImageUtils.decodeResource(context, R.drawable.result_unknown_icon, iconSizePx, iconSizePx);
        }
    }

    public int scaleValue(int value) {
        return ratio > 0 ? value / ratio : value;
    }
}
