// Stand-in for MPAndroidChart 3.0-beta's ChartTouchListener (the library is not served by any
// reachable registry): only its gesture enum, which the gesture callbacks report.
package com.github.mikephil.charting.listener;

public final class ChartTouchListener {
    private ChartTouchListener() {
    }

    /**
     * Only NONE and SINGLE_TAP here; the library also names drag, zoom, fling and other gestures.
     */
    public enum ChartGesture {
        NONE, SINGLE_TAP
    }
}
