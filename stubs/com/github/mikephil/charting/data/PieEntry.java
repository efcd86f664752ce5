// Stand-in for MPAndroidChart 3.0-beta's PieEntry (the library is not served by any reachable
// registry): a slice value, kept as y; the label is not drawn and is ignored.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value, String label) {
        super(0f, value);
    }
}
