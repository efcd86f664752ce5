// Stand-in for MPAndroidChart 3.0-beta's YAxis (the library is not served by any reachable
// registry): a vertical axis with an optional fixed range. This stand-in draws no zero line
// and has no limit lines: those settings are ignored.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /**
     * NaN means unset and is what the getters return. The library's getters report the computed
     * range instead.
     */
    private float axisMinValue = Float.NaN;
    private float axisMaxValue = Float.NaN;

    /** Nothing to do: the stand-in cannot add limit lines, so there are none to remove. */
    public void removeAllLimitLines() {
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    /** The fixed bottom of the axis, or NaN when the data's range is used. */
    public float getAxisMinValue() {
        return axisMinValue;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /** The fixed top of the axis, or NaN when the data's range is used. */
    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
    }
}
