/*
 * Robolectric smoke run that takes the app from the splash screen to MainActivity and draws the
 * final window off-screen. The intent the splash started is passed on to MainActivity, so any
 * extras the splash sets reach the main screen just as they would on a device.
 */
package com.privolor.charger;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

import com.privolor.charger.fragments.MainActivity;
import com.privolor.charger.fragments.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric is the host. It launches the launcher activity, lets the splash's
 * own timer start the next activity, launches that intent, prints what shows and writes
 * target/screen.png. Kept out of the test run; run alone with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        System.out.println("Showing " + splash.getClass().getSimpleName());
        Intent next = null;
        // Stops as soon as a started activity is seen. Otherwise it gives up after 100 polls of
        // 100 ms, which is about 10 s of wall-clock time.
        for (int waited = 0; next == null && waited < 100; waited++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash started nothing");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the work posted during setup, such as fragment commits, so fragment_container holds
        // its fragment before it is queried.
        shadowOf(main.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        System.out.println("Showing " + main.getClass().getSimpleName() + " with "
                + (shown == null ? "no fragment" : shown.getClass().getSimpleName()));

        View screen = main.getWindow().getDecorView();
        // The decor view has no real display here, so it is given a fixed 480x800 size. It must be
        // measured and then laid out before it is drawn, or it draws at size zero.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        // The bitmap matches the layout size, so the whole window fits on it.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory. If the target directory
        // does not exist, FileOutputStream throws FileNotFoundException.
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
