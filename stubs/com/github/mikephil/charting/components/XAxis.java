// Stand-in for MPAndroidChart 3.0-beta's XAxis (the library is not served by any reachable
// registry): the horizontal axis and how its labels are written.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

public class XAxis extends AxisBase {
    private AxisValueFormatter valueFormatter;

    public void setValueFormatter(AxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** The formatter set by the app, or null for plain numbers. */
    public AxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
