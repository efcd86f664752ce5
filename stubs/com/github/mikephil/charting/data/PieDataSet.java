// Stand-in for MPAndroidChart 3.0-beta's PieDataSet (the library is not served by any reachable
// registry): the slices of a PieChart, their colours and spacing.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private float sliceSpace;
    private float selectionShift = 18f;
    /**
     * Null until setColors, so getColor fails here if none were set; the library starts with one
     * default colour.
     */
    private int[] colors;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    /** The colour of slice {@code index}; the colours repeat when there are more slices. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
