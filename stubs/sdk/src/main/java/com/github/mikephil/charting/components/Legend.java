// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API as the app calls it): no registry serves it.
// The chart's legend; the app only turns it off, and the stand-in draws none.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
