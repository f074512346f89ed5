// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API as the app calls it): no registry serves it.
// BarLineChartBase: a chart with an x axis and left/right y axes. Their ranges come from the data
// (calcMinMax), and one Transformer per y axis maps values to the content rectangle. A tap selects the
// entry nearest to it. Drawing: left axis labels, the data, then the x labels through the XAxisRenderer.
// Scale and drag settings are only kept (the stand-in neither zooms nor pans).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    /** Room around the content for the axis labels, in dp. */
    private static final float MIN_OFFSET = 15f;

    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);

    private boolean mDrawGridBackground = false;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer xAxisRenderer) {
        mXAxisRenderer = xAxisRenderer;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    /** The pixel position of an entry, on the given axis' scale. */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        float[] vals = new float[]{e.getX(), e.getY()};
        getTransformer(axis).pointValuesToPixel(vals);
        return new MPPointF(vals[0], vals[1]);
    }

    @Override
    public void notifyDataSetChanged() {
        if (!hasEntries()) {
            return;
        }
        calcMinMax();
        // Every side gets a fixed 15 dp plus the extra offsets, whereas MPAndroidChart also widens
        // the offsets to fit the axis label widths and the legend, so long labels can fall outside
        // the view here.
        restrainViewPort(MIN_OFFSET);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange,
                mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange,
                mAxisRight.mAxisMinimum);
    }

    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float[] value = new float[]{x, y};
        // Taps are always mapped through the left axis' scale, even for a data set on the right
        // axis, whereas MPAndroidChart uses each set's own axis dependency.
        mLeftAxisTransformer.pixelsToValue(value);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            Entry nearest = null;
            for (Entry e : set.getValues()) {
                if (nearest == null || Math.abs(e.getX() - value[0]) < Math.abs(nearest.getX() - value[0])) {
                    nearest = e;
                }
            }
            if (nearest == null) {
                continue;
            }
            MPPointF p = getPosition(nearest, YAxis.AxisDependency.LEFT);
            float distance = (float) Math.hypot(p.x - x, p.y - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(nearest.getX(), nearest.getY(), i);
            }
        }
        return best;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        if (h.getDataSetIndex() >= mData.getDataSetCount()) {
            return null;
        }
        for (Entry e : mData.getDataSetByIndex(h.getDataSetIndex()).getValues()) {
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        MPPointF p = getPosition(e, YAxis.AxisDependency.LEFT);
        return new float[]{p.x, p.y};
    }

    @Override
    protected void drawChart(Canvas canvas) {
        if (mDrawGridBackground) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mViewPortHandler.getContentRect(), mRenderPaint);
        }
        // Only the left axis gets labels here: the right axis is never drawn, even when enabled,
        // and neither axis draws grid or axis lines, unlike MPAndroidChart, which draws them by
        // default.
        if (mAxisLeft.isEnabled()) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(Utils.convertDpToPixel(mAxisLeft.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            float[] pts = new float[2];
            for (int i = 0; i < mAxisLeft.mEntryCount; i++) {
                pts[1] = mAxisLeft.mEntries[i];
                mLeftAxisTransformer.pointValuesToPixel(pts);
                canvas.drawText(mAxisLeft.getFormattedLabel(i), mViewPortHandler.contentLeft() - Utils.convertDpToPixel(4f),
                        pts[1], mTextPaint);
            }
        }
        drawData(canvas);
        if (mXAxisRenderer != null) {
            mXAxisRenderer.renderAxisLabels(canvas);
        }
    }

    /** Draws the data sets. */
    protected abstract void drawData(Canvas canvas);

    /** Draws a data set's value texts above its entries, if the set draws values. */
    protected void drawValues(Canvas canvas, DataSet<? extends Entry> set) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : set.getValues()) {
            MPPointF p = getPosition(e, YAxis.AxisDependency.LEFT);
            canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), p.x, p.y - Utils.convertDpToPixel(4f),
                    mTextPaint);
        }
    }
}
