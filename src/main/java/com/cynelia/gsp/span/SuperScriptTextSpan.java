/*
 * Replacement span that redraws its text raised above the line as a superscript, with an optional
 * fixed size. getSize and draw share one derived paint, so the measured width and the drawn text
 * agree.
 */
package com.cynelia.gsp.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 上标
 */
public class SuperScriptTextSpan extends ReplacementSpan {

    private int fontSizeSp = -1;
    private boolean isSp;

    public SuperScriptTextSpan(int fontSizeSp, boolean isSp) {
        this.fontSizeSp = fontSizeSp;
        this.isSp = isSp;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        TextPaint tp = getCustomTextPaint(paint);
        return (int) tp.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        TextPaint tp = getCustomTextPaint(paint);
        // The ascent is negative, so the baseline rises: an ascent of -28 draws at y - 18.
        canvas.drawText(text, start, end, x, y + tp.getFontMetricsInt().ascent + 10, tp);
    }

    /**
     * A value of -1 keeps the source paint's size. Otherwise isSp true scales the value by
     * density, and false uses it as pixels.
     */
    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint paint = new TextPaint(srcPaint);
        if (fontSizeSp != -1) {
            float sizeDp = isSp ? paint.density * fontSizeSp : fontSizeSp;
            paint.setTextSize(sizeDp);
        }
        return paint;
    }
}
