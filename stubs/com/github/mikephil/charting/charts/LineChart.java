// Stand-in for MPAndroidChart 3.0-beta's LineChart (the library is not served by any reachable
// registry): keeps what it is given and draws it plainly: one polyline per data set, the end
// labels of both axes, and the marker at a tapped value. Grid, legend, drag and zoom are not drawn
// or done; their settings are ignored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Only the left axis's fixed range is applied here, and the right axis is never drawn, even when
 * enabled. The library draws the right axis by default.
 */
public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final RectF content = new RectF();
    private MarkerView marker;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setMarkerView(MarkerView marker) {
        this.marker = marker;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    private String xLabel(float value) {
        return xAxis.getValueFormatter() != null
                ? xAxis.getValueFormatter().getFormattedValue(value, xAxis) : formatNumber(value);
    }

    /** Finds the value ranges (y fixed by the left axis when set) and the lines' rectangle. */
    private void computeBounds() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        // The range is fitted to the data with no margin here. The library leaves about a tenth of
        // the range free above and below unless a limit is fixed.
        yMin = Float.isNaN(axisLeft.getAxisMinValue()) ? yMin : axisLeft.getAxisMinValue();
        yMax = Float.isNaN(axisLeft.getAxisMaxValue()) ? yMax : axisLeft.getAxisMaxValue();
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        if (yMax <= yMin) {
            yMin -= 1f;
            yMax += 1f;
        }
        float pad = 8f * density;
        float left = axisLeft.isEnabled() ? textPaint.measureText(formatNumber(yMax)) + pad : 0f;
        float bottom = xAxis.isEnabled() ? textPaint.getTextSize() * 1.5f : 0f;
        content.set(pad + left, pad, getWidth() - pad, getHeight() - pad - bottom);
    }

    private float toPixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float toPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        computeBounds();
        if (axisLeft.isEnabled()) {
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(formatNumber(yMax), content.left - 4f * density,
                    content.top + textPaint.getTextSize(), textPaint);
            canvas.drawText(formatNumber(yMin), content.left - 4f * density, content.bottom,
                    textPaint);
        }
        if (xAxis.isEnabled()) {
            float y = content.bottom + textPaint.getTextSize() * 1.3f;
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(xLabel(xMin), content.left, y, textPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(xLabel(xMax), content.right, y, textPaint);
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, data.getDataSetByIndex(i));
        }
        Entry e = highlighted != null ? getEntryForHighlight(highlighted) : null;
        if (marker != null && e != null) {
            marker.refreshContent(e, highlighted);
            marker.draw(canvas, toPixelX(e.getX()), toPixelY(e.getY()));
        }
    }

    /** The line over the first phaseX of the entries, raised by phaseY, filled when asked. */
    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
        float[] points = new float[shown * 2];
        Path line = new Path();
        for (int j = 0; j < shown; j++) {
            Entry e = set.getEntryForIndex(j);
            points[2 * j] = toPixelX(e.getX());
            points[2 * j + 1] = toPixelY(yMin + (e.getY() - yMin) * phaseY);
            if (j == 0) {
                line.moveTo(points[0], points[1]);
            } else {
                line.lineTo(points[2 * j], points[2 * j + 1]);
            }
        }
        if (shown == 0) {
            return;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(points[2 * shown - 2], content.bottom);
            fill.lineTo(points[0], content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right,
                        (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getCircleColor());
        for (int j = 0; j < shown; j++) {
            canvas.drawCircle(points[2 * j], points[2 * j + 1], set.getCircleRadius() * density,
                    paint);
        }
    }

    /** The entry nearest the tap along x, over all data sets. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        computeBounds();
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float distance = Math.abs(toPixelX(e.getX()) - x);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        int index = h.getDataSetIndex();
        ILineDataSet set = index < data.getDataSetCount() ? data.getDataSetByIndex(index) : null;
        for (int j = 0; set != null && j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        return null;
    }
}
