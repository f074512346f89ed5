// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API as the app calls it): no registry serves it.
// PieChart: one slice per entry, its angle in proportion to the value (computed in notifyDataSetChanged,
// read with getDrawAngles/getAbsoluteAngles), starting at the top and going clockwise. Each slice's value text
// is the formatter applied to its value, or to its percent of the total with setUsePercentValues(true)
// (getValueShown); outside texts hang on value lines. A tap on a slice selects it (x of the Highlight = slice index) unless highlighting per tap is
// off. The stand-in keeps the rotation, centre text and hole settings; it draws no centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    private static final float ROTATION_ANGLE = 270f;

    private float[] mDrawAngles = new float[0];
    private float[] mAbsoluteAngles = new float[0];
    private boolean mUsePercentValues = false;
    private boolean mRotationEnabled = true;
    private boolean mDrawCenterText = true;
    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    /** Entry label text size in dp. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    /** The angle of each slice, in degrees. */
    public float[] getDrawAngles() {
        return mDrawAngles;
    }

    /** The angle at which each slice ends, from the start of the first. */
    public float[] getAbsoluteAngles() {
        return mAbsoluteAngles;
    }

    /** The value a slice shows: its value, or its percent of the total when percent values are used. */
    public float getValueShown(PieEntry e) {
        return mUsePercentValues ? Math.abs(e.getY()) / mData.getYValueSum() * 100f : e.getY();
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        restrainViewPort(0f);
        PieDataSet set = mData.getDataSet();
        int count = set == null ? 0 : set.getEntryCount();
        float sum = mData.getYValueSum();
        mDrawAngles = new float[count];
        mAbsoluteAngles = new float[count];
        float total = 0f;
        for (int i = 0; i < count; i++) {
            mDrawAngles[i] = sum == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f;
            total += mDrawAngles[i];
            mAbsoluteAngles[i] = total;
        }
    }

    private float getRadius() {
        float r = Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f;
        PieDataSet set = mData.getDataSet();
        boolean outside = set != null && (set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE);
        return outside ? r / (1f + set.getValueLinePart1Length() + set.getValueLinePart2Length()) : r;
    }

    /** The point at a fraction of the radius in the middle of a slice. */
    private float[] slicePoint(int index, float radiusFraction) {
        float start = index == 0 ? 0f : mAbsoluteAngles[index - 1];
        double angle = Math.toRadians(ROTATION_ANGLE + start + mDrawAngles[index] / 2f);
        float r = getRadius() * radiusFraction;
        RectF c = mViewPortHandler.getContentRect();
        return new float[]{c.centerX() + (float) Math.cos(angle) * r, c.centerY() + (float) Math.sin(angle) * r};
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF c = mViewPortHandler.getContentRect();
        float dx = x - c.centerX();
        float dy = y - c.centerY();
        if (Math.hypot(dx, dy) > getRadius()) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - ROTATION_ANGLE;
        angle = ((angle % 360f) + 360f) % 360f;
        for (int i = 0; i < mAbsoluteAngles.length; i++) {
            if (angle < mAbsoluteAngles[i]) {
                return new Highlight(i, mData.getDataSet().getEntryForIndex(i).getY(), 0);
            }
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        PieDataSet set = mData.getDataSet();
        int index = (int) h.getX();
        return set == null || index >= set.getEntryCount() ? null : set.getEntryForIndex(index);
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        return slicePoint((int) h.getX(), 1f);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        RectF c = mViewPortHandler.getContentRect();
        float radius = getRadius();
        RectF oval = new RectF(c.centerX() - radius, c.centerY() - radius, c.centerX() + radius, c.centerY() + radius);
        mRenderPaint.setStyle(Paint.Style.FILL);
        float start = ROTATION_ANGLE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            mRenderPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, mDrawAngles[i], true, mRenderPaint);
            start += mDrawAngles[i];
        }
        if (mDrawHole) {
            mRenderPaint.setColor(Color.WHITE);
            canvas.drawCircle(c.centerX(), c.centerY(), radius / 2f, mRenderPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float[] inside = slicePoint(i, 0.65f);
            float[] outside = drawValueLine(canvas, set, i, radius);
            if (mDrawEntryLabels && e.getLabel() != null) {
                float[] p = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE ? outside : inside;
                mTextPaint.setColor(mEntryLabelColor);
                mTextPaint.setTextSize(Utils.convertDpToPixel(mEntryLabelTextSize));
                canvas.drawText(e.getLabel(), p[0], p[1], mTextPaint);
            }
            if (set.isDrawValuesEnabled()) {
                float[] p = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE ? outside : inside;
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
                canvas.drawText(set.getValueFormatter().getFormattedValue(getValueShown(e)), p[0],
                        p[1] + mTextPaint.getTextSize(), mTextPaint);
            }
        }
    }

    /**
     * For a set with outside texts, draws the slice's value line (from the offset percentage of the radius, part 1
     * outwards, part 2 sideways) and returns its end; else returns the point just outside the slice.
     */
    private float[] drawValueLine(Canvas canvas, PieDataSet set, int index, float radius) {
        if (set.getXValuePosition() != PieDataSet.ValuePosition.OUTSIDE_SLICE
                && set.getYValuePosition() != PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            return slicePoint(index, 1.1f);
        }
        float[] p1 = slicePoint(index, set.getValueLinePart1OffsetPercentage() / 100f);
        float[] p2 = slicePoint(index, 1f + set.getValueLinePart1Length());
        float side = p2[0] >= mViewPortHandler.getContentRect().centerX() ? 1f : -1f;
        float[] p3 = new float[]{p2[0] + side * set.getValueLinePart2Length() * radius, p2[1]};
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mRenderPaint.setColor(set.getColor(index));
        canvas.drawLine(p1[0], p1[1], p2[0], p2[1], mRenderPaint);
        canvas.drawLine(p2[0], p2[1], p3[0], p3[1], mRenderPaint);
        return p3;
    }
}
