/*
 * A FrameLayout that clips all of its children to a rounded rectangle each time it draws them.
 * Radii come from the RoundCorner XML attributes or from the two setters. A positive uniform
 * radius wins; otherwise the four per-corner radii apply, and 0 leaves a corner square.
 */
package com.dalmeto.permission.rational;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmeto.lib.permission.R;

/**
 * 圆角布局，支持统一圆角或4个角单独设置
 */
public class PermissionRoundCorner extends FrameLayout {
    private int radius;
    private int radiusLeftTop;
    private int radiusRightTop;
    private int radiusLeftBottom;
    private int radiusRightBottom;
    /**
     * The path and rect are reset and refilled on every draw, so no new objects are made per
     * frame.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public PermissionRoundCorner(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    public PermissionRoundCorner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionRoundCorner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getDimension gives pixels, which are truncated to int; a missing attribute gives 0. The
        // TypedArray must be recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCorner);
        this.radius = (int) ta.getDimension(R.styleable.RoundCorner_radius, 0.0F);
        this.radiusLeftTop = (int) ta.getDimension(R.styleable.RoundCorner_radius_leftTop, 0.0F);
        this.radiusRightTop = (int) ta.getDimension(R.styleable.RoundCorner_radius_rightTop, 0.0F);
        this.radiusLeftBottom = (int) ta.getDimension(R.styleable.RoundCorner_radius_leftBottom, 0.0F);
        this.radiusRightBottom = (int) ta.getDimension(R.styleable.RoundCorner_radius_rightBottom, 0.0F);
        ta.recycle();
    }

    /**
     * postInvalidate may be called from any thread; the next draw rebuilds the clip path from the
     * new value.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        this.postInvalidate();
    }

    /**
     * These per-corner values are used only while the uniform radius is 0 or less.
     */
    public void setRadius(int lt, int rt, int lb, int rb) {
        this.radiusLeftTop = lt;
        this.radiusRightTop = rt;
        this.radiusLeftBottom = lb;
        this.radiusRightBottom = rb;
        this.postInvalidate();
    }

    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        this.path.reset();
        // Uses the measured size, so the clip matches the size from the last measure pass.
        this.rect.set(0.0F, 0.0F, (float)this.getMeasuredWidth(), (float)this.getMeasuredHeight());
        if (this.radius > 0) {
            this.path.addRoundRect(this.rect, (float)this.radius, (float)this.radius, Direction.CCW);
        } else {
            // The radii array holds x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left; each value is repeated to make circular corners.
            this.path.addRoundRect(this.rect, new float[]{(float)this.radiusLeftTop, (float)this.radiusLeftTop, (float)this.radiusRightTop, (float)this.radiusRightTop, (float)this.radiusRightBottom, (float)this.radiusRightBottom, (float)this.radiusLeftBottom, (float)this.radiusLeftBottom}, Direction.CCW);
        }
        canvas.clipPath(this.path);
        super.dispatchDraw(canvas);
    }
}
