// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API as the app calls it): no registry serves it.
// ValueFormatter turns an axis or data value into the text the chart shows; the app subclasses it.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public abstract class ValueFormatter {

    /** The text shown for a value; without an override, up to two decimals. */
    public String getFormattedValue(float value) {
        return new DecimalFormat("#.##").format(value);
    }
}
