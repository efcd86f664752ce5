// Stand-in for MPAndroidChart 3.0-beta's Chart base class (the library is not served by any
// reachable registry): the data, texts, tap selection and animation phase that the stand-in
// LineChart and PieChart share.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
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
    private String description = "";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;

    public Chart(Context context) {
        this(context, null);
    }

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

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
        invalidate();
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
        gestureListener = listener;
    }

    /** Selects a value (null selects nothing), tells the listener and redraws. */
    private void highlightValue(Highlight h) {
        Entry e = h != null && data != null ? getEntryForHighlight(h) : null;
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
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && gestureListener != null) {
            gestureListener.onChartGestureStart(event, ChartGesture.NONE);
        } else if (action == MotionEvent.ACTION_UP) {
            if (highlightPerTap) {
                highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()));
            }
            if (gestureListener != null) {
                gestureListener.onChartSingleTapped(event);
                gestureListener.onChartGestureEnd(event, ChartGesture.SINGLE_TAP);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(10f * density);
        if (isEmpty()) {
            textPaint.setColor(Color.GRAY);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float y = getHeight() / 2f;
            canvas.drawText(noDataText, getWidth() / 2f, y, textPaint);
            if (noDataTextDescription != null && noDataTextDescription.length() > 0) {
                y += textPaint.getTextSize() * 1.5f;
                canvas.drawText(noDataTextDescription, getWidth() / 2f, y, textPaint);
            }
            return;
        }
        drawChart(canvas);
        if (description != null && description.length() > 0) {
            textPaint.setTextSize(10f * density);
            textPaint.setColor(Color.GRAY);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - 4f * density, getHeight() - 4f * density,
                    textPaint);
        }
    }

    protected static String formatNumber(float value) {
        return new DecimalFormat("#,##0.#").format(value);
    }

    /** True when there is nothing to draw, so the no-data text is shown instead. */
    protected abstract boolean isEmpty();

    protected abstract void drawChart(Canvas canvas);

    /** The value under a tap, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** The entry a highlight points at, or null when it is not in the data. */
    protected abstract Entry getEntryForHighlight(Highlight h);
}
