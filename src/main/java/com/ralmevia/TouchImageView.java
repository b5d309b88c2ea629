/*
 * ImageView whose image is placed entirely through a Matrix. fitImage resets the matrix to a
 * centred fit whenever the drawable or the view size changes, pinch gestures scale it about the
 * focus point, and drags translate it. After every scale or pan, keepInView shifts the matrix so
 * the image is centred where it is narrower than the view and never shows a gap where it is wider.
 * The scale field mirrors the zoom relative to the fit and decides whether the parent may
 * intercept touches.
 */
package com.ralmevia;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView that fits its image to the view, zooms it with a pinch (1x to MAX_SCALE) and pans
 * it with a drag, through the image matrix.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the fitted image, kept in [1, MAX_SCALE]; fitImage resets it to 1 together
     * with the matrix.
     */
    private float scale = 1f;
    private float lastX, lastY;
    private int lastPointerCount;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The clamped total scale is applied as a ratio: at scale 3 with a gesture factor
                // of 2, newScale is min(4, 6) = 4 and factor is 4 / 3, so the matrix reaches
                // exactly 4x.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
        // At construction the view has no size yet, so this returns early; onSizeChanged performs
        // the first real fit.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    // Puts the image at fit-center, unzoomed. The super constructor may call this before matrix is
    // set.
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER keeps the aspect ratio, scales the whole image to fit inside the view and centres
        // it along the axis with spare room.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    // Centers the image where it is smaller than the view, and keeps its edges at the view's
    // edges where it is larger.
    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(fix(rect.left, rect.right, getWidth()), fix(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private float fix(float start, float end, float size) {
        if (end - start <= size) {
            // Narrower than the view: shift so the image is centred. For example, left 10 and
            // right 210 in a 300 view give (300 - 200) / 2 - 10 = 40, moving the image to 50..250.
            return (size - (end - start)) / 2 - start;
        }
        // Wider than the view: a gap at the start is closed by moving the start to 0, and a gap at
        // the end by moving the end to size.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning follows the mean of all pointers; when a finger is added or lifted the mean
        // jumps, so that event only takes the new position.
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // Translation only happens for a move with the same number of pointers as the previous
        // event; a down, an up or a pointer change just records the new mean.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastPointerCount) {
            matrix.postTranslate(x - lastX, y - lastY);
            keepInView();
        }
        lastX = x;
        lastY = y;
        lastPointerCount = count;
        // While zoomed, a parent ViewPager must not take the drag as a page swipe.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        // Consuming every event keeps this view receiving the whole gesture, including the moves
        // after a down.
        return true;
    }
}
