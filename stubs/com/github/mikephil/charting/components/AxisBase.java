// Stand-in for MPAndroidChart 3.0-beta's AxisBase (the library is not served by any reachable
// registry): what every axis of the stand-in LineChart shares. Grid lines are
// not drawn; that setting is ignored.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawGridLines(boolean drawGridLines) {
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
