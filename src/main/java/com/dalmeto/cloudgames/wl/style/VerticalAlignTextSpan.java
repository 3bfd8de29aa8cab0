/*
 * Replaces the characters covered by a span with a fixed string and draws it shifted vertically by
 * a fraction of the font's ascent-to-descent height.
 */
package com.dalmeto.cloudgames.wl.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class VerticalAlignTextSpan extends ReplacementSpan {

    private String mText;
    /**
     * A fraction of the font height; positive values move the text down and 0 keeps it on the
     * baseline.
     */
    private float mShiftPercentage;

    public VerticalAlignTextSpan(String text) {
        this(text, 0);
    }

    public VerticalAlignTextSpan(String text, float shiftPercentage) {
        mText = text;
        mShiftPercentage = shiftPercentage;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int spanStart, int spanEnd, Paint.FontMetricsInt fontMetricsInt) {
        // Only the width is reported; the font metrics are left unchanged, so line height does not
        // change.
        return (int) paint.measureText(mText);
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int spanStart, int spanEnd, float x, int top, int baseLine, int bottom, Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Example: ascent -28, descent 8 and shift 0.25 give y = baseline + 9.
        final float y = baseLine + (fontMetricsInt.descent - fontMetricsInt.ascent) * mShiftPercentage;
        canvas.drawText(mText, x, y, paint);
    }
}
