// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API as the app calls it): no registry serves it.
// AxisBase keeps an axis' settings and, from the data range (calculate), its range (mAxisMinimum, mAxisMaximum,
// mAxisRange) and the values its labels stand at (mEntries: about labelCount round steps, at least granularity).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;
    public float mAxisRange = 0f;
    public float[] mEntries = new float[0];
    public int mEntryCount;

    protected boolean mCustomAxisMin = false;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled = false;
    private int mLabelCount = 6;
    private float mTextSize = 10f;
    private boolean mDrawGridLines = true;
    private ValueFormatter mAxisValueFormatter;

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setValueFormatter(ValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public ValueFormatter getValueFormatter() {
        return mAxisValueFormatter == null ? DEFAULT_FORMATTER : mAxisValueFormatter;
    }

    /** Fixes the axis minimum instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    /** The text of the label at mEntries[index], through the value formatter. */
    public String getFormattedLabel(int index) {
        return getValueFormatter().getFormattedValue(mEntries[index]);
    }

    /** Sets the axis range from the data's range, then the label values. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = dataMax;
        if (Math.abs(max - min) == 0f) {
            max += 1f;
            if (!mCustomAxisMin) {
                min -= 1f;
            }
        }
        float range = Math.abs(max - min);
        if (!mCustomAxisMin) {
            min -= getSpaceMin(range);
        }
        max += getSpaceMax(range);
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
        computeEntries();
    }

    /** Room added below the data, for a data range. */
    protected float getSpaceMin(float range) {
        return 0f;
    }

    /** Room added above the data, for a data range. */
    protected float getSpaceMax(float range) {
        return 0f;
    }

    private void computeEntries() {
        double range = mAxisRange;
        if (mLabelCount <= 0 || range <= 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            mEntries = new float[0];
            mEntryCount = 0;
            return;
        }
        double interval = roundToOneSignificantDigit(range / mLabelCount);
        if (mGranularityEnabled && interval < mGranularity) {
            interval = mGranularity;
        }
        double first = Math.ceil(mAxisMinimum / interval) * interval;
        double last = Math.floor(mAxisMaximum / interval) * interval;
        int count = last < first ? 0 : (int) Math.round((last - first) / interval) + 1;
        mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            float value = (float) (first + i * interval);
            // -0.0f would not equal a 0f key in the app's formatters
            mEntries[i] = value == 0f ? 0f : value;
        }
        mEntryCount = count;
    }

    private static double roundToOneSignificantDigit(double value) {
        if (value == 0) {
            return 0;
        }
        double magnitude = Math.pow(10, 1 - (int) Math.ceil(Math.log10(Math.abs(value))));
        return Math.round(value * magnitude) / magnitude;
    }
}
