// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API as the app calls it): no registry serves it.
// A point in pixels (or an anchor as fractions of a label's size). The stand-in keeps no pool of instances.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Gives a point back to the pool; the stand-in has none, so this does nothing. */
    public static void recycleInstance(MPPointF instance) {
    }
}
