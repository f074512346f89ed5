/*
 * A horizontal progress bar that fills a share of its width proportional to progress over
 * maxValue, drawn over a background in the start fill color. The constructors that receive
 * attributes read the colors and the rounded-ends flag. getDimension turns the progress into a
 * pixel width, and drawProgress paints from that width, so it must run after getDimension. The
 * single-argument constructor skips init, which leaves every color field and the flag at zero or
 * false.
 */
package com.cynelia.gsp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cynelia.gsp.R;
import com.cynelia.library.util.DisplayUtil;

public class ProgressBar extends AbsProgressBar {
    protected int startFillColor;
    protected int middleFillColor;
    protected int endFillColor;
    private int arrowPointColor;

    protected float progressWidth;

    private boolean isShowRadius;

    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attributes are read by position in the styleable array, so these indices must follow
        // that array's order; any missing color falls back to red, or white for the arrow.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.progressBar);
        backgroundColor = typedArray.getColor(2, Color.RED);
        startFillColor = typedArray.getColor(6, Color.RED);
        middleFillColor = typedArray.getColor(5, Color.RED);
        endFillColor = typedArray.getColor(3, Color.RED);
        arrowPointColor = typedArray.getColor(0, Color.WHITE);
        isShowRadius = typedArray.getBoolean(4, false);
        typedArray.recycle();
    }

    @Override
    protected void getDimension() {
        super.getDimension();
        // When maxValue is zero the division is skipped and progressWidth keeps its last value,
        // which starts at zero.
        if (maxValue != 0) {
            // With width 200, progress 30 and maxValue 100, the fill is 60 px wide.
            progressWidth = progress * width / maxValue;
        }
    }

    @Override
    public void drawProgress(Canvas canvas) {
        if (isShowRadius) {
            // A radius of half the height gives fully rounded ends.
            float radius = height / 2f;
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, paint);

            paint.setColor(startFillColor);
            // A fill no wider than the bar's height could not hold two rounded ends, so a circle
            // one height across is drawn at the left end instead.
            if (progressWidth > 0 && progressWidth <= 2 * radius) {
                canvas.drawCircle(radius, radius, radius, paint);
            } else {
                // The fill is inset 0.5 dp on each side, so a thin rim of the background shows
                // around it.
                float padding = DisplayUtil.INSTANCE.dp2px(context, 0.5f);
                canvas.drawRoundRect(new RectF(padding, padding, progressWidth - padding, height - padding), radius, radius, paint);
            }
        } else {
            paint.setColor(backgroundColor);
            canvas.drawRect(new RectF(0f, 0f, width, height), paint);

            paint.setColor(startFillColor);
            canvas.drawRect(new RectF(0f, 0f, progressWidth, height), paint);
        }
    }

    /**
     * The gradient runs from the start color through the middle color at the halfway point to the
     * end color over shaderWidth, and is mirrored beyond it.
     */
    protected Shader getShader(float shaderWidth) {
        float[] position = new float[]{0, 0.5f, 1};
        int[] colors = new int[3];
        colors[0] = startFillColor;
        colors[1] = middleFillColor;
        colors[2] = endFillColor;
        return new LinearGradient(0, 0, shaderWidth, 0, colors, position, Shader.TileMode.MIRROR);
    }

    /**
     * The color setters only store the value, and drawProgress uses it the next time it runs.
     */
    public void setBackgroundFillColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setStartFillColor(int startFillColor) {
        this.startFillColor = startFillColor;
    }

    public void setMiddleFillColor(int middleFillColor) {
        this.middleFillColor = middleFillColor;
    }

    public void setEndFillColor(int endFillColor) {
        this.endFillColor = endFillColor;
    }

	public void setArrowPointColor(int arrowPointColor) {
		this.arrowPointColor = arrowPointColor;
	}
}
