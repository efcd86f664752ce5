/*
 * Opens the general settings screen and the Settings screen inside the main activity and checks
 * what they write to the default shared preferences. One test picks Kelvin from the
 * temperature-unit list dialog. The other clicks each settings row twice and expects the stored
 * boolean and the tick image to flip together.
 */
package com.privolor.charger.fragments;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.privolor.charger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.privolor.charger.TestSupport.findText;
import static com.privolor.charger.TestSupport.open;
import static com.privolor.charger.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 and 15: general settings and the Settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private MainActivity activity = startMain();
    private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

    @Test
    public void choosingKelvinInTheUnitDialogStoresIt() {
        open(activity, SettingsGeneralFragment.class).findPreference("display.temperature_unit")
                .performClick();
        ShadowLooper.idleMainLooper();
        View kelvin = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Kelvin");
        // The choice is found by its text, and the ListView holding that row is clicked at the
        // row's position, as a user tap would be.
        ListView choices = (ListView) kelvin.getParent();
        choices.performItemClick(kelvin, choices.getPositionForView(kelvin), 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Kelvin", prefs.getString("display.temperature_unit", null));
    }

    @Test
    public void rowsToggleTheirSettingAndTick() {
        View screen = open(activity, SettingFragment.class).getView();
        String[] keys = {"sound", "Start_App_on_Charging", "Battery_Status_Notification"};
        int[] rows = {R.id.llCharging_sound, R.id.llStart_App_on_Charging,
                R.id.llBattery_Status_Notification};
        int[] ticks = {R.id.imgCharging_sound, R.id.imgStart_App_on_Charging,
                R.id.imgBattery_Status_Notification};
        for (int i = 0; i < keys.length; i++) {
            ImageView tick = (ImageView) screen.findViewById(ticks[i]);
            // Two clicks per row: the first must store false and show tick_off, the second true
            // and tick_on, so each setting is taken to start on.
            for (boolean on : new boolean[] {false, true}) {
                screen.findViewById(rows[i]).performClick();
                // Passing !on as the default makes a key that was never written fail the check
                // rather than pass by accident.
                assertEquals(keys[i], on, prefs.getBoolean(keys[i], !on));
                assertEquals(on ? R.drawable.tick_on : R.drawable.tick_off,
                        shadowOf(tick.getDrawable()).getCreatedFromResId());
            }
        }
    }
}
