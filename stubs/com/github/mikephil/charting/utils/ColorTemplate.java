// Stand-in for MPAndroidChart 3.0-beta's ColorTemplate (the library is not served by any
// reachable registry): one palette of distinct colours for slices.
package com.github.mikephil.charting.utils;

/**
 * MPAndroidChart's own MATERIAL_COLORS holds four other colours.
 */
public final class ColorTemplate {
    /** Green, amber, red, blue and purple from the Material palette. */
    public static final int[] MATERIAL_COLORS = {
        0xFF4CAF50, 0xFFFFC107, 0xFFF44336, 0xFF2196F3, 0xFF9C27B0
    };

    private ColorTemplate() {
    }
}
