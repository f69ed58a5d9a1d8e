/*
 * Crop-frame overlay whose frame rectangle is recomputed only in onSizeChanged, from the view
 * width, clipRatio and customTopBarHeight. onDraw then dims above and below it and strokes its
 * border, and the getters expose it. The two setters do not recompute the rectangle, so they must
 * be called before the view is laid out. OnClipChangedListener fires after each recomputation so a
 * caller can read the new frame.
 */
package cn.ralmero.hsf.utils.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Crop frame laid over a PhotoView: the full width, clipRatio times as high, centred below the top
 * bar. Outside it the view is dimmed. Touches pass through to the image.
 */
public class ClipView extends View {

    private Paint maskPaint = new Paint();
    private Paint borderPaint = new Paint();
    private int borderWidth;
    private int customTopBarHeight;
    private double clipRatio = 0.75;
    private Rect clipRect = new Rect();
    private OnClipChangedListener listener;

    public ClipView(Context context) {
        super(context);
        // Two density-independent pixels, truncated to int.
        borderWidth = (int) (2 * getResources().getDisplayMetrics().density);
        maskPaint.setColor(0xaa000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: w 1080 and clipRatio 0.75 give clipHeight 810; with a top bar of 150 and h
        // 1920, top is 150 + (1920 - 150 - 810) / 2 = 630, so the frame spans 630 to 1440.
        int clipHeight = (int) (w * clipRatio);
        int top = customTopBarHeight + (h - customTopBarHeight - clipHeight) / 2;
        clipRect.set(0, top, w, top + clipHeight);
        if (listener != null) {
            listener.onClipChanged();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), clipRect.top, maskPaint);
        canvas.drawRect(0, clipRect.bottom, getWidth(), getHeight(), maskPaint);
        // A stroke is centred on its path, so insetting by half the border width keeps the whole
        // border inside clipRect.
        canvas.drawRect(clipRect.left + borderWidth / 2f, clipRect.top + borderWidth / 2f,
                clipRect.right - borderWidth / 2f, clipRect.bottom - borderWidth / 2f, borderPaint);
    }

    public void setCustomTopBarHeight(int customTopBarHeight) {
        this.customTopBarHeight = customTopBarHeight;
    }

    public void setClipRatio(double clipRatio) {
        this.clipRatio = clipRatio;
    }

    public void setOnClipChangedListener(OnClipChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live rectangle, which the next size change overwrites.
     */
    public Rect getClipRect() {
        return clipRect;
    }

    public int getClipLeftMargin() {
        return clipRect.left;
    }

    public int getClipTopMargin() {
        return clipRect.top;
    }

    public int getClipWidth() {
        return clipRect.width();
    }

    public int getClipHeight() {
        return clipRect.height();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public interface OnClipChangedListener {

        void onClipChanged();

    }
}
