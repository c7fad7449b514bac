/*
 * An image view that draws through its own matrix, so the picture can be zoomed between 1x and 4x
 * by pinch or double tap and dragged while zoomed. Three matrices share the work: baseMatrix fits
 * or fills the view, suppMatrix holds the user's zoom and pan, and drawMatrix combines them for
 * the view. Touches go first to the scale detector and, when no pinch is running, to the gesture
 * detector; both paths end in applyMatrix, which clamps the pan. resetMatrix rebuilds the base and
 * clears user changes when the drawable, size or scale mode changes.
 */
package com.ralratro.app.common.widget.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片：默认完整显示，双指或双击放大，放大后可拖动，单击回调 OnPhotoTapListener
 */
public class PhotoView extends AppCompatImageView {

    /**
     * 完整显示图片（居中适应），其它值为铺满（居中裁剪）
     */
    public static final int SCALE_MODE_FIT = 257;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private int scaleMode = SCALE_MODE_FIT;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An image matrix only takes effect with the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener != null) {
                    // Coordinates are divided by the view size, so a tap at x 250 in a 1000 px
                    // wide view reports 0.25.
                    onPhotoTapListener.onPhotoTap(PhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // When zoomed in, the factor 1 / scale brings the zoom back to 1; at 1 it zooms to
                // 2.5 around the tap.
                zoomBy(scale > 1f ? 1f / scale : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // GestureDetector gives distances as previous minus current position, so they are
                // negated to move the image with the finger.
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        resetMatrix();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Skipping the gesture detector during a pinch keeps the same finger movement from also
        // panning or tapping.
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        // While zoomed the pager must not take the drag.
        getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // suppMatrix scales evenly, so its X scale is the user's zoom relative to the base fit; 1
        // means not zoomed.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The target is clamped to 1..4 and the factor is recomputed from it: at scale 3, a factor
        // of 2 becomes 4 / 3.
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        factor = target / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private void resetMatrix() {
        Drawable drawable = getDrawable();
        // Returns early until there is a drawable with a known width and a laid-out view, so
        // whichever of setImageDrawable or onSizeChanged comes last builds the matrix.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) return;
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        baseMatrix.reset();
        if (scaleMode == SCALE_MODE_FIT) {
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        } else {
            // Fill mode takes the larger ratio: a 500x1000 image in a 1000x1000 view scales by 2
            // to 1000x2000 and moves up 500 px to stay centred.
            float scale = Math.max(dst.width() / src.width(), dst.height() / src.height());
            baseMatrix.setScale(scale, scale);
            baseMatrix.postTranslate((dst.width() - src.width() * scale) / 2, (dst.height() - src.height() * scale) / 2);
        }
        // Clearing suppMatrix drops any zoom or pan left from the previous image or size.
        suppMatrix.reset();
        applyMatrix();
    }

    /**
     * Keeps the image covering the view where it is larger than it, centred where it is smaller.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        // On each axis, an image no larger than the view is centred, and a larger one has any gap
        // at an edge closed. In a 1000 px wide view, an 800 px image at left 50 moves by 50 to
        // left 100, and a 1500 px image at left 100 moves by -100 to left 0.
        float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                : rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
        float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                : rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
        // The correction is also stored in suppMatrix, so the next gesture starts from the clamped
        // position.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }
}
