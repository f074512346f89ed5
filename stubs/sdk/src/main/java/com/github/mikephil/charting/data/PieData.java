// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API as the app calls it): no registry serves it.
// PieData: the one data set of a pie chart, and the sum of its values.
package com.github.mikephil.charting.data;

import java.util.Collections;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return mDataSets.isEmpty() ? null : mDataSets.get(0);
    }

    /** The sum of the absolute values of the slices. */
    public float getYValueSum() {
        float sum = 0f;
        for (PieDataSet set : mDataSets) {
            for (PieEntry e : set.getValues()) {
                sum += Math.abs(e.getY());
            }
        }
        return sum;
    }
}
