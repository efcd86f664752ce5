// Stand-in for MPAndroidChart 3.0-beta's PieChart (the library is not served by any reachable
// registry): keeps what it is given and draws it plainly: one ring segment per entry over
// maxAngle from rotationAngle, the hole, and each slice's share in percent through the data's
// formatter; a tap selects the slice under it. Centre text, entry labels and rotation by touch
// are not drawn or done, the hole is always drawn and values are always percentages; those
// settings are ignored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {
    private final RectF oval = new RectF();
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float maxAngle = 360f;
    private float rotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /**
     * Slices are always drawn as a ring between the hole and the rim. The library does the same
     * only while this setting is off.
     */
    public void setDrawSlicesUnderHole(boolean enabled) {
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the chart's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** In percent of the chart's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** Kept only: the stand-in has no centre text to draw. */
    public void setDrawCenterText(boolean enabled) {
    }

    /** Kept only: the stand-in does not rotate by touch. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** The angle all slices share together. */
    public void setMaxAngle(float degrees) {
        // Stored as given here, while the library clamps the angle to between 90 and 360 degrees.
        maxAngle = degrees;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float degrees) {
        rotationAngle = degrees;
    }

    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setEntryLabelColor(int color) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    private float total() {
        float total = 0f;
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getY());
        }
        return total;
    }

    /** The degrees slice {@code index} sweeps at the current animation phase. */
    private float sweep(int index, float total) {
        float value = Math.abs(data.getDataSet().getEntryForIndex(index).getY());
        return total > 0f ? value / total * maxAngle * phaseY : 0f;
    }

    private float radius() {
        float shift = data.getDataSet().getSelectionShift() * density;
        return Math.max(0f, Math.min(getWidth(), getHeight()) / 2f - shift);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = radius();
        float inner = radius * holeRadius / 100f;
        float total = total();
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sweep(i, total);
            double mid = Math.toRadians(angle + sweep / 2f);
            float shift = highlighted != null && (int) highlighted.getX() == i
                    ? set.getSelectionShift() * density : 0f;
            float x = cx + (float) Math.cos(mid) * shift;
            float y = cy + (float) Math.sin(mid) * shift;
            float gap = radius > 0f ? (float) Math.toDegrees(set.getSliceSpace() * density / radius)
                    : 0f;
            gap = Math.min(gap, sweep / 2f);
            float r = (radius + inner) / 2f;
            paint.setColor(set.getColor(i));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius - inner);
            oval.set(x - r, y - r, x + r, y + r);
            canvas.drawArc(oval, angle + gap / 2f, sweep - gap, false, paint);
            angle += sweep;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(transparentCircleColor);
        paint.setAlpha(transparentCircleAlpha);
        canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
        paint.setColor(holeColor);
        canvas.drawCircle(cx, cy, inner, paint);
        drawValues(canvas, cx, cy, (radius + inner) / 2f, total);
    }

    /** The share of each slice, formatted by the data's formatter; entry labels are not drawn. */
    private void drawValues(Canvas canvas, float cx, float cy, float labelRadius, float total) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(data.getValueTextSize() * density);
        textPaint.setColor(data.getValueTextColor());
        float angle = rotationAngle;
        for (int i = 0; i < data.getDataSet().getEntryCount(); i++) {
            PieEntry e = data.getDataSet().getEntryForIndex(i);
            float sweep = sweep(i, total);
            double mid = Math.toRadians(angle + sweep / 2f);
            float value = total > 0f ? e.getY() / total * 100f : e.getY();
            String text = data.getValueFormatter().getFormattedValue(value, e, 0);
            canvas.drawText(text, cx + (float) Math.cos(mid) * labelRadius,
                    cy + (float) Math.sin(mid) * labelRadius, textPaint);
            angle += sweep;
        }
    }

    /** The slice under the tap, by its angle from the centre; null off the ring. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float distance = (float) Math.hypot(dx, dy);
        float radius = radius();
        if (distance > radius || distance < radius * holeRadius / 100f) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        float total = total();
        float start = 0f;
        for (int i = 0; i < data.getDataSet().getEntryCount(); i++) {
            float end = start + sweep(i, total);
            if (angle >= start && angle < end) {
                return new Highlight(i, data.getDataSet().getEntryForIndex(i).getY(), 0);
            }
            start = end;
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        int index = (int) h.getX();
        if (index < 0 || index >= data.getDataSet().getEntryCount()) {
            return null;
        }
        return data.getDataSet().getEntryForIndex(index);
    }
}
