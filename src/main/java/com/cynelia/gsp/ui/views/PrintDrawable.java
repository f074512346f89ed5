/*
 * Draws one text string, typically a glyph from an icon font, centered in its bounds and colored
 * according to the view's state. Instances come only from Builder, which converts the size to
 * pixels. That pixel size serves as both the paint's text size and the intrinsic width and height.
 * On a state change the color for that state is picked from the ColorStateList, and a redraw is
 * requested only if it differs from the current paint color.
 */
package com.cynelia.gsp.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * 用图标字体的字符画出的图标
 */
public class PrintDrawable extends Drawable {
    private static final float DEFAULT_ICON_SIZE_SP = 16f;

    /**
     * One paint is used for both measuring and drawing; setAlpha and setColorFilter modify it
     * directly.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused buffer that is refilled with the text's ink bounds on every draw.
     */
    private final Rect mTextBounds = new Rect();
    private CharSequence mIconText;
    private ColorStateList mIconColor;
    private int mIconSize;

    private PrintDrawable(CharSequence iconText, Typeface iconFont, ColorStateList iconColor, int iconSize) {
        this.mIconText = iconText;
        this.mIconColor = iconColor;
        this.mIconSize = iconSize;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTypeface(iconFont);
        mPaint.setTextSize(iconSize);
        // Starts with the list's default color; state-specific colors take effect only after the
        // first onStateChange.
        mPaint.setColor(iconColor.getDefaultColor());
    }

    public void setIconText(CharSequence iconText) {
        this.mIconText = iconText;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Null or empty text draws nothing, which leaves the bounds transparent.
        if (mIconText == null || mIconText.length() == 0) {
            return;
        }
        String text = mIconText.toString();
        Rect bounds = getBounds();
        // Vertical centering uses the measured ink box of the glyph. Example: a bounds center y of
        // 50 and text bounds from -20 to 4 (center -8) give a baseline of 58, so the ink spans 38
        // to 62 around 50.
        mPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        float x = bounds.exactCenterX();
        float y = bounds.exactCenterY() - mTextBounds.exactCenterY();
        canvas.drawText(text, x, y, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mIconSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mIconSize;
    }

    /**
     * Reports stateful only when the color list varies by state, so in other cases the view does
     * not deliver state changes.
     */
    @Override
    public boolean isStateful() {
        return mIconColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // A true result tells the framework that the drawable changed and needs a redraw.
        return updateColor(state);
    }

    private boolean updateColor(int[] state) {
        int color = mIconColor.getColorForState(state, mIconColor.getDefaultColor());
        if (color != mPaint.getColor()) {
            mPaint.setColor(color);
            return true;
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because everything around the glyph is left transparent.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private final Context context;
        private CharSequence iconText;
        /**
         * Defaults are the system default typeface, black in every state, and 16sp converted to
         * pixels for the current display.
         */
        private Typeface iconFont = Typeface.DEFAULT;
        private ColorStateList iconColor = ColorStateList.valueOf(Color.BLACK);
        private int iconSize;

        public Builder(Context context) {
            this.context = context;
            this.iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_ICON_SIZE_SP,
                    context.getResources().getDisplayMetrics());
        }

        public Builder iconText(CharSequence iconText) {
            this.iconText = iconText;
            return this;
        }

        public Builder iconFont(Typeface iconFont) {
            this.iconFont = iconFont;
            return this;
        }

        public Builder iconColor(ColorStateList iconColor) {
            this.iconColor = iconColor;
            return this;
        }

        /**
         * @param unit TypedValue 的单位，size 不大于 0 时保留默认大小
         */
        public Builder iconSize(int unit, float size) {
            // Example: iconSize(TypedValue.COMPLEX_UNIT_DIP, 24) on a display with density 2 gives
            // 48 px.
            if (size > 0) {
                this.iconSize = (int) TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
            }
            return this;
        }

        public PrintDrawable build() {
            return new PrintDrawable(iconText, iconFont, iconColor, iconSize);
        }
    }
}
