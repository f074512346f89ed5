// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API as the app calls it): no registry serves it.
// Transformer maps values to pixels and back: the axis range [min, min + delta] onto the view port's content
// rectangle (x grows to the right, y grows upwards). No zoom or pan.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {

    protected final ViewPortHandler mViewPortHandler;
    private float mXChartMin;
    private float mDeltaX = 1f;
    private float mDeltaY = 1f;
    private float mYChartMin;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /**
     * A delta of 0 is kept, so value-to-pixel conversions divide by zero; the library turns that
     * infinite scale into 0.
     */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXChartMin = xChartMin;
        mDeltaX = deltaX;
        mDeltaY = deltaY;
        mYChartMin = yChartMin;
    }

    /** Converts pairs of (x, y) values in place to pixels. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xToPixel(pts[i]);
            pts[i + 1] = yToPixel(pts[i + 1]);
        }
    }

    public void rectValueToPixel(RectF r) {
        r.set(xToPixel(r.left), yToPixel(r.top), xToPixel(r.right), yToPixel(r.bottom));
    }

    /** Converts pairs of (x, y) pixels in place to values. */
    public void pixelsToValue(float[] pixels) {
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = mXChartMin + (pixels[i] - mViewPortHandler.contentLeft()) / mViewPortHandler.contentWidth() * mDeltaX;
            pixels[i + 1] = mYChartMin + (mViewPortHandler.contentBottom() - pixels[i + 1]) / mViewPortHandler.contentHeight() * mDeltaY;
        }
    }

    private float xToPixel(float x) {
        return mViewPortHandler.contentLeft() + (x - mXChartMin) / mDeltaX * mViewPortHandler.contentWidth();
    }

    private float yToPixel(float y) {
        return mViewPortHandler.contentBottom() - (y - mYChartMin) / mDeltaY * mViewPortHandler.contentHeight();
    }
}
