/*
 * Zoomable image view built on a matrix: the constructor locks the real scale type to MATRIX, and
 * the overridden setScaleType only records the requested type as the fit. Attacher keeps a fit
 * matrix from the drawable and view sizes and a zoom matrix changed by gestures. Every change goes
 * through apply, which clamps the position and sets their product as the image matrix. A new
 * drawable, scale type or view size resets both matrices, so any zoom is lost.
 */
package cn.ralmero.hsf.utils.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers or a double tap and pans with one finger; a single tap is
 * a click. The scale type callers set gives the unzoomed fit: FIT_XY stretches the image, any other
 * type centres all of it.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private Attacher attacher;
    private ScaleType fitType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new Attacher();
        // Calls super directly so the overridden setScaleType does not store MATRIX as the fit
        // type.
        super.setScaleType(ScaleType.MATRIX);
    }

    public Attacher getAttacher() {
        return attacher;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        fitType = scaleType;
        // attacher is null while the superclass constructor runs, which can reach these overrides
        // before the field is assigned.
        if (attacher != null) {
            attacher.reset();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.reset();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        attacher.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        attacher.scaleDetector.onTouchEvent(event);
        attacher.gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Holds the zoom and pan on top of the fit, and keeps the image over the view: an image
     * smaller than the view is centred. Vertically the edges may come in as far as clipTop from
     * the top and from the bottom, so the image can be moved under a centred crop frame.
     */
    public class Attacher {

        private final Matrix baseMatrix = new Matrix();
        private final Matrix zoomMatrix = new Matrix();
        private final Matrix drawMatrix = new Matrix();
        private int clipTop;
        private ScaleGestureDetector scaleDetector;
        private GestureDetector gestureDetector;

        Attacher() {
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scale = getScale();
                    // Clamps the step so the zoom stays between 1 and MAX_SCALE: at scale 2.5 a
                    // factor of 1.5 becomes 3 / 2.5 = 1.2, ending at 3; at 1.2 a factor of 0.5
                    // becomes 1 / 1.2, ending at 1.
                    float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                    zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    apply();
                    return true;
                }
            });
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // The distances are the previous position minus the current one, so negating
                    // them moves the image with the finger.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // A zoomed image returns to the fit; an unzoomed one doubles around the tap.
                    if (getScale() > 1f) {
                        zoomMatrix.reset();
                    } else {
                        zoomMatrix.postScale(2f, 2f, e.getX(), e.getY());
                    }
                    apply();
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Fires only once the double-tap timeout has passed, so a double tap does not
                    // also click.
                    return performClick();
                }
            });
        }

        public void setClipTop(int clipTop) {
            this.clipTop = clipTop;
            apply();
        }

        /**
         * Only x is read because every scale step uses one factor for both axes; 1 means the fit.
         */
        private float getScale() {
            float[] values = new float[9];
            zoomMatrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        void reset() {
            Drawable drawable = getDrawable();
            baseMatrix.reset();
            zoomMatrix.reset();
            // Without a drawable size and a laid-out view, the fit stays identity.
            if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
                baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                        new RectF(0, 0, getWidth(), getHeight()),
                        fitType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER);
            }
            apply();
        }

        private void apply() {
            Drawable drawable = getDrawable();
            if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
                return;
            }
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            drawMatrix.mapRect(rect);
            // The correction is stored in zoomMatrix, so later gestures start from the clamped
            // position, and the product is rebuilt before it is drawn.
            zoomMatrix.postTranslate(offset(rect.left, rect.right, 0, getWidth()),
                    offset(rect.top, rect.bottom, clipTop, getHeight() - clipTop));
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            setImageMatrix(drawMatrix);
        }

        private float offset(float start, float end, float min, float max) {
            // Example with range 0 to 1080: an image spanning 100 to 900 fits and moves by (0 +
            // 1080 - 100 - 900) / 2 = 40; one spanning 50 to 1250 is wider, starts past min and
            // moves by -50.
            if (end - start <= max - min) {
                return (min + max - start - end) / 2;
            } else if (start > min) {
                return min - start;
            } else if (end < max) {
                return max - end;
            }
            return 0;
        }
    }
}
