/*
 * Base for horizontal progress views: it holds an anti-aliased fill paint, a maximum of 100 by
 * default and the current progress, and each onDraw copies the view's current width and height
 * into fields before calling the subclass's drawProgress. setProgress stores the value without
 * checking it against maxValue and requests a redraw.
 */
package com.cynelia.gsp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条基类：保存进度/最大值与尺寸，子类在 drawProgress 中绘制
 */
public abstract class AbsProgressBar extends View {
    protected Context context;
    protected Paint paint;
    protected int backgroundColor;
    protected float maxValue = 100f;
    protected float progress;
    protected float width;
    protected float height;

    public AbsProgressBar(Context context) {
        this(context, null);
    }

    public AbsProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // invalidate is a UI-thread call, so setProgress has to be called from the main thread.
        invalidate();
    }

    protected void getDimension() {
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Refreshed on every draw, so subclasses see the size after any relayout without
        // overriding onSizeChanged.
        getDimension();
        drawProgress(canvas);
    }

    public abstract void drawProgress(Canvas canvas);
}
