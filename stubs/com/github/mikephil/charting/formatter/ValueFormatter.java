// Stand-in for MPAndroidChart 3.0-beta's value formatter interface (the library is not served by
// any reachable registry), cut down to what the stand-in PieChart passes when labelling a slice.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
