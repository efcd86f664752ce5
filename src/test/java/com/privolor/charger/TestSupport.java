/*
 * Static helpers shared by the Robolectric tests: they build a battery broadcast, start
 * MainActivity with a static flag reset, switch screens through the activity, and search a view
 * tree by text. The helpers that change the UI idle the main looper before they return, so posted
 * fragment transactions and handlers have already run when a test reads the screen.
 */
package com.privolor.charger;

import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privolor.charger.fragments.FastChargerFragment;
import com.privolor.charger.fragments.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Shared steps of the tests: the battery broadcast, the app's main screen, views by text. */
public final class TestSupport {

    private TestSupport() {
    }

    /** An ACTION_BATTERY_CHANGED intent as the device sends it. */
    public static Intent battery(int level, int status, int temperatureTenths) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // Scale is fixed at 100, so level reads as a percent: level 42 means 42/100.
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        // Temperature is in tenths of a degree Celsius, so 300 means 30.0 °C.
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperatureTenths);
        return intent;
    }

    /** MainActivity as the splash starts it, with fast charging left off by earlier tests. */
    public static MainActivity startMain() {
        try {
            // The field is static, so setBoolean is given null as its target. Renaming the field,
            // or making it non-static, turns this into an AssertionError before any test runs.
            Field running = FastChargerFragment.class.getDeclaredField("wasFastChargingEnabled");
            running.setAccessible(true);
            running.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what setup posted, such as the first fragment commit, before the activity is handed
        // to a test.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Opens a screen the way the app does and returns it. */
    public static <T extends Fragment> T open(MainActivity activity, Class<T> screen) {
        activity.switchToFragment(screen, true);
        // The switch may be committed later, so the looper is idled first. cast throws
        // ClassCastException if a different screen is showing, and it passes null through if the
        // container is empty.
        ShadowLooper.idleMainLooper();
        return screen.cast(shown(activity));
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The first view under root that shows exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // contentEquals compares against any CharSequence, so styled text also matches. Buttons
        // match too, since they are TextViews. text must not be null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // The search is depth-first in child index order, and the first match wins. Hidden
            // views are searched as well.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
