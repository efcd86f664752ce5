// Stand-in for MPAndroidChart 3.0-beta's YAxis (the library is not served by any reachable
// registry): a vertical axis with an optional fixed range. This stand-in has no limit lines.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float axisMinValue = Float.NaN;
    private float axisMaxValue = Float.NaN;
    private boolean drawZeroLine;
    private boolean drawLimitLinesBehindData;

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
        this.drawZeroLine = drawZeroLine;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        drawLimitLinesBehindData = behind;
    }
}
