// Stand-in for MPAndroidChart 3.0-beta's AxisValueFormatter (the library is not served by any
// reachable registry): turns an axis value into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface AxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);

    int getDecimalDigits();
}
