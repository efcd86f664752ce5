/*
 * Drives a WaveView through two ObjectAnimators that call its setters by property name. One loops
 * the wave shift, and the other moves the water level once. start always cancels the previous pair
 * first, and the loop keeps running until cancel is called.
 */
package com.privolor.charger.gelitenight.waveview.sample;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

// Animates a WaveView: an endless wave shift plus a rise of the water to a level.
public class WaveHelper {

    private final WaveView mWaveView;
    private ObjectAnimator mShiftAnimator;
    private ObjectAnimator mLevelAnimator;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
    }

    // level is a ratio, 0..1
    public void start(float level) {
        cancel();

        // Finds setWaveShiftRatio by reflection, so renaming that setter breaks the animation.
        // Shifts 0 and 1 draw the same wave, which makes the repeat seamless.
        mShiftAnimator = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        mShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mShiftAnimator.setDuration(1000);
        mShiftAnimator.setInterpolator(new LinearInterpolator());

        mLevelAnimator = ObjectAnimator.ofFloat(
                mWaveView, "waterLevelRatio", mWaveView.getWaterLevelRatio(), level);
        mLevelAnimator.setDuration(1000);
        mLevelAnimator.setInterpolator(new DecelerateInterpolator());

        mShiftAnimator.start();
        mLevelAnimator.start();
    }

    public void cancel() {
        if (mShiftAnimator != null) {
            mShiftAnimator.cancel();
            mShiftAnimator = null;
        }
        if (mLevelAnimator != null) {
            mLevelAnimator.cancel();
            mLevelAnimator = null;
        }
    }
}
