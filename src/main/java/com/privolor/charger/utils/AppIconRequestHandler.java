/*
 * Turns an installed package's icon into a bitmap through Utils.drawableToBitmap. An unknown
 * package name throws NameNotFoundException, which ProcessListAdapter catches to show a default
 * icon.
 */
package com.privolor.charger.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

/**
 * Loads an installed app's icon as a bitmap.
 */
public class AppIconRequestHandler {

    private final PackageManager packageManager;

    public AppIconRequestHandler(Context context) {
        packageManager = context.getPackageManager();
    }

    public Bitmap getFullResIcon(String packageName) throws PackageManager.NameNotFoundException {
        return Utils.drawableToBitmap(packageManager.getApplicationIcon(packageName));
    }
}
