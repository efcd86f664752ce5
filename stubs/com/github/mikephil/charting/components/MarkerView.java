// Stand-in for MPAndroidChart 3.0-beta's MarkerView (the library is not served by any reachable
// registry): a layout shown above the selected value; subclasses fill it in refreshContent.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called before each draw with the selected entry. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Lays the marker out at its wrapped size and draws it centred above the given point. */
    public void draw(Canvas canvas, float posX, float posY) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.save();
        canvas.translate(posX - getWidth() / 2, posY - getHeight());
        draw(canvas);
        canvas.restore();
    }
}
