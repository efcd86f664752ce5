// Stand-in for MPAndroidChart 3.0-beta's Legend (the library is not served by any reachable
// registry): takes the legend settings and ignores them: the stand-in LineChart
// draws no legend.
package com.github.mikephil.charting.components;

public class Legend {
    /**
     * Only LINE here; the library also offers SQUARE and CIRCLE.
     */
    public enum LegendForm {
        LINE
    }

    public void setTextColor(int textColor) {
    }

    public void setForm(LegendForm form) {
    }
}
