// Stand-in for MPAndroidChart 3.0-beta's Chart base class (the library is not served by any
// reachable registry): the data, tap selection and animation phase that the stand-in LineChart
// and PieChart share. The description, the no-data text and gestures are not drawn or reported;
// their settings are ignored.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;

public abstract class Chart<T> extends View {
    protected T data;
    protected Highlight highlighted;
    /** How much of the data is shown, 0..1, along x and y; animations move these. */
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected final float density;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private OnChartValueSelectedListener selectionListener;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10f * density);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /**
     * In this stub this call only redraws. In MPAndroidChart, charts recompute their data bounds
     * and offsets here.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setDescription(String description) {
    }

    public void setNoDataTextDescription(String text) {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
    }

    /** Selects a value (null selects nothing), tells the listener and redraws. */
    private void highlightValue(Highlight h) {
        Entry e = h != null ? getEntryForHighlight(h) : null;
        highlighted = e != null ? h : null;
        if (selectionListener != null) {
            if (e != null) {
                selectionListener.onValueSelected(e, h);
            } else {
                selectionListener.onNothingSelected();
            }
        }
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        runPhase(durationMillisX, Easing.EasingOption.Linear, true);
        runPhase(durationMillisY, Easing.EasingOption.Linear, false);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        runPhase(durationMillis, easing, false);
    }

    private void runPhase(int durationMillis, TimeInterpolator easing, final boolean alongX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (alongX) {
                    phaseX = phase;
                } else {
                    phaseY = phase;
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && highlightPerTap) {
            highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()));
        }
        return true;
    }

    protected static String formatNumber(float value) {
        return new DecimalFormat("#,##0.#").format(value);
    }

    /** The value under a tap, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** The entry a highlight points at, or null when it is not in the data. */
    protected abstract Entry getEntryForHighlight(Highlight h);
}
