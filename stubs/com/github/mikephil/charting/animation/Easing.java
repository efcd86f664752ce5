// Stand-in for MPAndroidChart 3.0-beta's Easing (the library is not served by any reachable
// registry): the easing curves a chart animation can run with.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public final class Easing {
    private Easing() {
    }

    public enum EasingOption implements TimeInterpolator {
        /**
         * Only two curves exist in this stub, whereas the library's EasingOption offers many more,
         * such as EaseInQuad and EaseOutBounce.
         */
        Linear, EaseInOutQuad;

        @Override
        public float getInterpolation(float t) {
            if (this == Linear) {
                return t;
            }
            return t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
        }
    }
}
