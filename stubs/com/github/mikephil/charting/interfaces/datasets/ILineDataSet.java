// Stand-in for MPAndroidChart 3.0-beta's ILineDataSet (the library is not served by any
// reachable registry): what the stand-in LineChart reads to draw one line.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    float getLineWidth();

    float getCircleRadius();

    int getCircleColor();

    boolean isDrawFilledEnabled();

    Drawable getFillDrawable();

    int getFillColor();
}
