/*
 * Draws the overlay of expression areas on top of the single TouchImageView child. setRatio and
 * setAreas feed the overlay. setImageInfo turns drawing on and sizes boxes and icons against the
 * child's image matrix as it is at that moment. dispatchDraw then maps bitmap coordinates through
 * the child's current matrix on every frame.
 */
package com.beltetix.math.activity.search.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.homework.common.ui.util.DimensUtils;
import com.beltetix.math.activity.photo.widget.TouchImageView;
import com.beltetix.math.activity.search.core.ExpArea;

import java.util.List;

/**
 * Holds the result picture (its TouchImageView child) and draws the expression areas over it,
 * in the picture's own place, turn and scale; boxes and icons keep their size on screen.
 */
public class ImageDecorContainer extends FrameLayout {
    /**
     * Icon edge on screen in dp; setImageInfo converts it into bitmap units.
     */
    private static final float ICON_SIZE_DP = 20;

    private final ExpAreaOverlay overlay;
    /**
     * Stays 1 unless a positive value is set; it multiplies both the overlay scale and the icon
     * size.
     */
    private int ratio = 1;
    /**
     * Null until setImageInfo runs; while it is null, dispatchDraw draws no areas.
     */
    private int[] imageInfo;

    public ImageDecorContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlay = new ExpAreaOverlay(context);
        // ViewGroups set the will-not-draw flag by default; this clears it.
        setWillNotDraw(false);
    }

    public void setRatio(int ratio) {
        if (ratio > 0) {
            this.ratio = ratio;
        }
        overlay.setRatio(ratio);
    }

    public void setAreas(List<ExpArea> areas) {
        overlay.setAreas(areas);
        invalidate();
    }

    /**
     * The picture is shown: the areas are drawn from now on.
     */
    public void setImageInfo(int[] info) {
        imageInfo = info;
        // Screen pixels per bitmap pixel: a matrix scaling by 0.5 gives 0.5, also when it rotates.
        // With no child the identity matrix gives 1.
        float screenScale = getImageMatrix().mapRadius(1f);
        if (screenScale > 0) {
            // Dividing by the screen scale cancels the canvas scaling applied in dispatchDraw. For
            // example, ratio 1 at screen scale 0.5 gives overlay scale 2, so sizes drawn in bitmap
            // units come out unchanged on screen.
            overlay.setScale(ratio / screenScale);
            // Example: dp2px(20) = 40 px, ratio 1 and screen scale 0.5 give 80 bitmap pixels,
            // which show as 40 screen pixels.
            overlay.loadIcons((int) (DimensUtils.dp2px(ICON_SIZE_DP) * ratio / screenScale));
        }
        invalidate();
    }

    private Matrix getImageMatrix() {
        return getChildCount() > 0 ? ((TouchImageView) getChildAt(0)).getImageMatrix() : new Matrix();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the areas paint over the picture.
        super.dispatchDraw(canvas);
        if (imageInfo == null || getChildCount() == 0) {
            return;
        }
        TouchImageView image = (TouchImageView) getChildAt(0);
        Bitmap bitmap = image.getImageBitmap();
        if (bitmap == null) {
            return;
        }
        canvas.save();
        // The image matrix is relative to the child's own origin, so the canvas first moves to the
        // child's place in this container.
        canvas.translate(image.getLeft(), image.getTop());
        canvas.concat(image.getImageMatrix());
        overlay.drawAreas(canvas, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        // Restoring keeps this transform out of any later drawing.
        canvas.restore();
    }
}
