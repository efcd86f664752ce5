/*
 * Starts the main activity through TestSupport and checks that the fast-charging fragment comes
 * first. It then clicks each navigation menu item in turn and checks which fragment
 * TestSupport.shown reports once the main looper has drained.
 */
package com.privolor.charger.fragments;

import com.privolor.charger.R;
import com.privolor.charger.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsFastChargingFirstAndEveryMenuItemOpensItsScreen() {
        MainActivity activity = TestSupport.startMain();
        assertEquals(FastChargerFragment.class, TestSupport.shown(activity).getClass());

        // items and screens are parallel arrays. The menu id at index i must open the fragment
        // class at the same index, so both arrays must grow together.
        int[] items = {R.id.action_statistics, R.id.action_modes, R.id.action_settings,
                R.id.action_general_settings, R.id.action_app_usage, R.id.action_running_apps,
                R.id.action_about};
        Class<?>[] screens = {StatisticsFragment.class, ModeFragment.class, SettingFragment.class,
                SettingsGeneralFragment.class, AppUsageStatisticsFragment.class,
                RunningAppsFragment.class, AboutUsFragment.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            // Fragment transactions are committed asynchronously, so the looper is drained before
            // the check runs.
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i], TestSupport.shown(activity).getClass());
        }
    }
}
