// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API as the app calls it): no registry serves it.
// BarChart: bars centred on their x, BarData.getBarWidth() wide, from 0 to their value; the x range is widened
// by half a bar on each side. getBarBounds gives a bar's rectangle in pixels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    @Override
    protected void calcMinMax() {
        float half = mData.getBarWidth() / 2f;
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    /** Sets outputRect to the bar's bounds in pixels. */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        float half = mData.getBarWidth() / 2f;
        float y = e.getY();
        outputRect.set(e.getX() - half, y >= 0 ? y : 0, e.getX() + half, y <= 0 ? y : 0);
        getTransformer(YAxis.AxisDependency.LEFT).rectValueToPixel(outputRect);
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF bar = new RectF();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                getBarBounds(set.getEntryForIndex(i), bar);
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawRect(bar, mRenderPaint);
            }
            if (mDrawValueAboveBar) {
                drawValues(canvas, set);
            }
        }
    }
}
