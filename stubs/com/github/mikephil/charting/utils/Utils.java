// Stand-in for MPAndroidChart 3.0-beta's Utils (the library is not served by any reachable
// registry): only the SDK level check.
package com.github.mikephil.charting.utils;

import android.os.Build;

public final class Utils {
    private Utils() {
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
