/*
 * Draws its drawable through an image matrix. fitImage sets a fit-and-centre matrix whenever the
 * drawable or the view size changes. Pinch and double-tap gestures go through zoomBy, and
 * one-finger drags translate the matrix directly. Each gesture change ends with keepInBounds,
 * which shifts the picture's mapped rectangle so it stays centred or edge to edge, then
 * setImageMatrix. currentScale counts zoom on top of the fitted scale, so every refit resets it to
 * 1.
 */
package com.pritelin.agrawalsamajapp.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture first fits the view, centred, and can then be zoomed by pinching (up
 * to MAX_SCALE times the fitted size) or by a double tap (which toggles between the fitted size and
 * DOUBLE_TAP_SCALE at the tapped point). A zoomed picture can be dragged, but not past its edges;
 * a side smaller than the view stays centred.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private Matrix matrix;
    // Zoom relative to the fitted size.
    private float currentScale = MIN_SCALE;
    private final PointF lastTouch = new PointF();
    private boolean dragging = false;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs after the ImageView constructor. The view has no size yet, so fitImage here only resets
     * the matrix; onSizeChanged fits the picture once the view is laid out.
     */
    private void init(Context context) {
        matrix = new Matrix();
        setClickable(true);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new DoubleTapListener());
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor may set a drawable before init has run.
        if (matrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the picture to fit the view, keeping its proportions, and centres it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Resetting before the check means a missing or zero-sized drawable, or an unmeasured
        // view, leaves the identity matrix and a zoom of 1.
        currentScale = MIN_SCALE;
        matrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            float imageWidth = drawable.getIntrinsicWidth();
            float imageHeight = drawable.getIntrinsicHeight();
            // Example: a 1000 x 500 picture in a 500 x 500 view gives scale min(0.5, 1) = 0.5. It
            // is drawn 500 x 250 and moved down by (500 - 250) / 2 = 125.
            float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
            matrix.setScale(scale, scale);
            matrix.postTranslate((viewWidth - imageWidth * scale) / 2f, (viewHeight - imageHeight * scale) / 2f);
        }
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The requested zoom is clamped to 1..3 and the factor is then worked out again from the
        // clamped value, so the matrix only scales by what the clamp allows. Example: at 2.5, a
        // pinch factor of 1.6 asks for 4, which clamps to 3, so the matrix scales by 3 / 2.5 = 1.2
        // about the focus point.
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, currentScale * factor));
        factor = newScale / currentScale;
        currentScale = newScale;
        matrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
        setImageMatrix(matrix);
    }

    /**
     * Moves the picture so that it covers the view where it is larger than the view, and is
     * centred where it is smaller.
     */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's own rectangle through the current matrix to find where the picture
        // lies on screen now.
        matrix.mapRect(bounds);
        float dx = offset(bounds.left, bounds.right, getWidth());
        float dy = offset(bounds.top, bounds.bottom, getHeight());
        matrix.postTranslate(dx, dy);
    }

    /**
     * Returns the shift along one axis. Example with a 500 px view: a side at 50..350 is smaller
     * than the view, so it moves by (500 - 300) / 2 - 50 = 50 and sits at 100..400. A larger side
     * at 20..920 moves by -20 so its start meets 0. One at -600..300 moves by 200 so its end meets
     * 500.
     */
    private static float offset(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the drag logic, so a pinch is measured from the
        // same events this method also handles.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only when one finger is down, no pinch is running and the picture is
                // zoomed past the fit. lastTouch is updated even when nothing moves, so a drag
                // that starts later measures from the latest point and does not jump.
                if (dragging && !scaleDetector.isInProgress() && event.getPointerCount() == 1
                        && currentScale > MIN_SCALE) {
                    matrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    keepInBounds();
                    setImageMatrix(matrix);
                }
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends dragging until the next ACTION_DOWN, so lifting one finger
                // after a pinch does not pan the picture.
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true claims the whole gesture, so the later move and up events keep arriving
        // here and at the detectors.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Toggles the zoom. Any zoom above 1 goes back to 1 (from 3 the factor is 1 / 3); at 1
            // the picture zooms to 2 about the tap. On the way back to 1, keepInBounds centres the
            // fitted picture again.
            float target = currentScale > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE;
            zoomBy(target / currentScale, e.getX(), e.getY());
            return true;
        }
    }
}
