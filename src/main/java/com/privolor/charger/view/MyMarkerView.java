/*
 * Chart marker that inflates custom_marker_view and, each time the chart highlights an entry,
 * rewrites its one TextView with that entry's y value.
 */
package com.privolor.charger.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.privolor.charger.R;

// Chart marker showing the selected entry's value.
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;

    public MyMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Rounds to one decimal, so 42.27 shows as "42.3". The format uses the default locale, so
        // some locales show a decimal comma.
        tvContent.setText(String.format("%.1f", e.getY()));
    }
}
