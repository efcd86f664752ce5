/*
 * Static helpers for bitmaps and app names: scale a bitmap, turn any Drawable into a Bitmap, and
 * look up the label of the app behind an AndroidAppProcess through the PackageManager. The methods
 * keep no state between calls, so they can be called in any order.
 */
package com.privolor.charger.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.privolor.charger.models.process.AndroidAppProcess;

public class Utils {

    public static Bitmap bitmapResizer(Bitmap bitmap, int width, int height) {
        // Width and height are taken as given, so the aspect ratio is not kept: a 100x50 bitmap
        // scaled to 64x64 comes out stretched. Passing true turns on filtering for smoother
        // scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The drawable's own bitmap when it has one, else the drawable drawn at its intrinsic size. */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                // This is the drawable's own bitmap, so a caller that changes or recycles it also
                // changes what the drawable shows.
                return bitmap;
            }
        }
        // Drawables with no natural size, such as ColorDrawable, report -1 here. Clamping to 1
        // keeps createBitmap from failing on a size below 1, so such a drawable becomes a 1x1
        // bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these bounds after the call, and the caller sees them too.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The app's label, or its package name when the package is unknown. */
    public static String getAppName(Context context, AndroidAppProcess process) {
        String packageName = process.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label != null ? label.toString() : packageName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed throws NameNotFoundException, so the raw package
            // name is shown in place of a label.
            return packageName;
        }
    }
}
