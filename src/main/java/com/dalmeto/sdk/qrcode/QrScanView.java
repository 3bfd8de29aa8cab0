/*
 * Scanner view: a SurfaceView fills the FrameLayout to carry the camera preview, and dispatchDraw
 * paints the mask and corner marks over it after the children are drawn. Every setter stores its
 * value in a field or a Paint and calls invalidate, so the next draw uses it. Sizes and thickness
 * are in pixels.
 */
package com.dalmeto.sdk.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The camera preview of a {@link QrScan} with the scan frame drawn over it: a square of
 * {@code frameSize} times the shorter side in the middle, the rest covered by the mask colour, and
 * the frame's four corners drawn in the frame colour.
 */
public class QrScanView extends FrameLayout {

    private final SurfaceView preview;
    private final Paint maskPaint = new Paint();
    /**
     * Anti-aliased, so the stroked corner lines have smooth edges.
     */
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path is reused and reset on every draw instead of being allocated each time.
     */
    private final Path corners = new Path();
    private float frameSize = 0.75f;
    /**
     * Length in pixels of each arm of a corner mark.
     */
    private int frameCornersSize;

    public QrScanView(Context context) {
        this(context, null);
    }

    public QrScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        // Black at alpha 128 of 255, so the preview shows through the mask at half strength.
        maskPaint.setColor(Color.argb(128, 0, 0, 0));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        // 2 dp and 30 dp converted to pixels: at density 3.0 this gives a 6 px stroke and 90 px
        // arms.
        framePaint.setStrokeWidth(2 * density);
        frameCornersSize = (int) (30 * density);
    }

    /** The holder of the surface the camera draws its preview on. */
    public SurfaceHolder getPreviewHolder() {
        return preview.getHolder();
    }

    public int getMaskColor() {
        return maskPaint.getColor();
    }

    public void setMaskColor(int color) {
        maskPaint.setColor(color);
        invalidate();
    }

    public float getFrameSize() {
        return frameSize;
    }

    /** The frame's side as a fraction (0..1] of the view's shorter side. */
    public void setFrameSize(float size) {
        frameSize = size;
        invalidate();
    }

    public int getFrameColor() {
        return framePaint.getColor();
    }

    public void setFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public int getFrameThickness() {
        // The stroke width is a float and the cast drops any fraction, so 2.5 px reads back as 2.
        return (int) framePaint.getStrokeWidth();
    }

    public void setFrameThickness(int thickness) {
        // Taken as pixels, not dp.
        framePaint.setStrokeWidth(thickness);
        invalidate();
    }

    public int getFrameCornersSize() {
        return frameCornersSize;
    }

    public void setFrameCornersSize(int size) {
        frameCornersSize = size;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the mask and corners land on top of the preview.
        super.dispatchDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Example: a 1080x1920 view at 0.75 gives side 810, left 135, top 555, right 945 and
        // bottom 1365.
        float side = Math.min(w, h) * frameSize;
        float left = (w - side) / 2;
        float top = (h - side) / 2;
        float right = left + side;
        float bottom = top + side;
        // Four bands that do not overlap: top and bottom span the full width, left and right sit
        // only beside the frame. No area is darkened twice and the frame stays clear.
        canvas.drawRect(0, 0, w, top, maskPaint);
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, w, bottom, maskPaint);
        canvas.drawRect(0, bottom, w, h, maskPaint);
        // Arms are capped at half the side, so arms of neighbouring corners can at most meet: a 40
        // px frame gets 20 px arms instead of 90.
        float c = Math.min(frameCornersSize, side / 2);
        corners.reset();
        // Each corner is one L shape: start c along one edge, go to the corner, then c along the
        // other edge. moveTo lifts the pen between corners.
        corners.moveTo(left, top + c);
        corners.lineTo(left, top);
        corners.lineTo(left + c, top);
        corners.moveTo(right - c, top);
        corners.lineTo(right, top);
        corners.lineTo(right, top + c);
        corners.moveTo(right, bottom - c);
        corners.lineTo(right, bottom);
        corners.lineTo(right - c, bottom);
        corners.moveTo(left + c, bottom);
        corners.lineTo(left, bottom);
        corners.lineTo(left, bottom - c);
        canvas.drawPath(corners, framePaint);
    }
}
