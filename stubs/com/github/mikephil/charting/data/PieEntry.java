// Stand-in for MPAndroidChart 3.0-beta's PieEntry (the library is not served by any reachable
// registry): a slice value (kept as y) with its label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
