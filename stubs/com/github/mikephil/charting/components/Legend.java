// Stand-in for MPAndroidChart 3.0-beta's Legend (the library is not served by any reachable
// registry): keeps the legend settings; the stand-in LineChart draws no legend.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {
    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    private int textColor = Color.BLACK;
    private LegendForm form = LegendForm.SQUARE;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
