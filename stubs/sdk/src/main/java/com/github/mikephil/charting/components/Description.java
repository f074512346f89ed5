// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API as the app calls it): no registry serves it.
// The chart's description; the app only turns it off, and the stand-in draws none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    public Description() {
    }
}
