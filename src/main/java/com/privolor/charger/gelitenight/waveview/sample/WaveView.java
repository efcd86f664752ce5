/*
 * Paints two sine-topped fills from one formula, the behind one a quarter wave out of phase and
 * drawn first, so the front wave covers it. The level and shift setters only store a value and
 * invalidate, which is how WaveHelper's animators get a redraw on every frame.
 */
package com.privolor.charger.gelitenight.waveview.sample;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

// Draws water up to a level, topped by two sine waves, inside an optional rectangular border.
public class WaveView extends View {

    /**
     * Wave height on each side of the water line, as a share of view height: a 200 px view gives
     * 10 px, so the surface spans 20 px.
     */
    private static final float AMPLITUDE_RATIO = 0.05f;
    // Phase offset of the behind wave, as a fraction of one wave length
    private static final float BEHIND_OFFSET = 0.25f;

    private final Paint mBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path serves both waves and is reset in each drawWave, so drawing allocates nothing per
     * frame.
     */
    private final Path mPath = new Path();

    private float mWaterLevelRatio = 0.5f;
    private float mWaveShiftRatio = 0f;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBehindPaint.setStyle(Paint.Style.FILL);
        mFrontPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        setWaveColor(0x404CAF50, 0xFF4CAF50);
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    // 0 is empty, 1 is full
    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    // Horizontal wave shift as a fraction of one wave length (0..1)
    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindPaint.setColor(behindWaveColor);
        mFrontPaint.setColor(frontWaveColor);
        invalidate();
    }

    // A width of 0 draws no border
    public void setBorder(int width, int color) {
        mBorderPaint.setStrokeWidth(width);
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The size is 0 before layout. Returning here also keeps drawWave from dividing by a zero
        // width.
        if (width == 0 || height == 0) {
            return;
        }

        drawWave(canvas, mBehindPaint, mWaveShiftRatio + BEHIND_OFFSET, width, height);
        drawWave(canvas, mFrontPaint, mWaveShiftRatio, width, height);

        float border = mBorderPaint.getStrokeWidth();
        // A Paint with stroke width 0 draws a one-pixel hairline, so this check is what makes a
        // width of 0 mean no border.
        if (border > 0) {
            float half = border / 2f;
            // The stroke is centred on the rectangle, so insetting by half its width keeps all of
            // it inside the view: width 4 on a 100 px view gives a rect from 2 to 98.
            canvas.drawRect(half, half, width - half, height - half, mBorderPaint);
        }
    }

    // Fills from the bottom up to a sine wave spanning one wave length across the view
    private void drawWave(Canvas canvas, Paint paint, float shift, int width, int height) {
        // y grows downward. At level 0.5 on a 200 px view the water line sits at 100, and the wave
        // runs from 90 to 110.
        float waterTop = height * (1f - mWaterLevelRatio);
        float amplitude = height * AMPLITUDE_RATIO;

        mPath.reset();
        mPath.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            double angle = 2 * Math.PI * ((double) x / width + shift);
            mPath.lineTo(x, waterTop + amplitude * (float) Math.sin(angle));
        }
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, paint);
    }
}
