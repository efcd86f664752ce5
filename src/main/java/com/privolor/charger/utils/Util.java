/*
 * Central point for the app typeface, so every screen calling getApplicationFont changes together.
 */
package com.privolor.charger.utils;

import android.content.Context;
import android.graphics.Typeface;

public class Util {

    /** The typeface used across the app's screens; no font ships with the app, so a system one. */
    public static Typeface getApplicationFont(Context context) {
        return Typeface.SANS_SERIF;
    }
}
