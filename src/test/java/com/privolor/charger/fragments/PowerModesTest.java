/*
 * Drives the power-mode screen and the customize screen of the main activity, then reads back what
 * ServicesPreference stored. JUnit builds a new instance for each test method, so every test gets
 * a fresh activity and preference object from the field initialisers. The mode rows open a dialog
 * whose OK button is pressed through pressOk. The switches and the customize preferences are
 * clicked directly. Apart from switch states and the shown fragment, the stored profile and
 * service flags are the only results checked.
 */
package com.privolor.charger.fragments;

import android.view.View;
import android.widget.Switch;

import com.privolor.charger.R;
import com.privolor.charger.utils.ServicesPreference;
import com.privolor.charger.utils.ServicesPreference.Profile;
import com.privolor.charger.utils.ServicesPreference.Services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.privolor.charger.TestSupport.findText;
import static com.privolor.charger.TestSupport.open;
import static com.privolor.charger.TestSupport.shown;
import static com.privolor.charger.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 12 and 13: the power modes screen and the customize screen. */
@RunWith(RobolectricTestRunner.class)
public class PowerModesTest {

    /**
     * Field initialisers run in textual order, so the activity must be declared before prefs,
     * which is built from it.
     */
    private MainActivity activity = startMain();
    private ServicesPreference prefs = new ServicesPreference(activity);

    @Test
    public void modeDialogsStoreSleepAndSavingAndRowOpensCustomize() {
        View modes = open(activity, ModeFragment.class).getView();
        pressOk(modes, R.id.llSleep_Mode, "Sleep Mode");
        assertEquals(Profile.Sleep, prefs.getProfileService());
        pressOk(modes, R.id.llSuper_Power_Saving_Mode, "Super Power Saving Mode");
        assertEquals(Profile.Saving, prefs.getProfileService());
        // Once Saving is stored, the Sleep switch is expected to be off, although Sleep was the
        // profile chosen just before.
        assertFalse(((Switch) modes.findViewById(R.id.switchSleepMode)).isChecked());
        modes.findViewById(R.id.llAdvanced_Customized_Mode).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof SettingsCustomizeModeFragment);
    }

    @Test
    public void uncheckingAnySwitchFallsBackToCustomized() {
        // The profile is stored before the screen opens, so the Sleep switch must start ticked
        // from the saved value.
        prefs.setProfileService(Profile.Sleep);
        View modes = open(activity, ModeFragment.class).getView();
        Switch sleep = (Switch) modes.findViewById(R.id.switchSleepMode);
        Switch saving = (Switch) modes.findViewById(R.id.switchSavingMode);
        Switch customized = (Switch) modes.findViewById(R.id.switchCustomizedMode);
        assertTrue(sleep.isChecked());
        sleep.performClick();
        assertCustomized(customized, sleep);
        // Clicking the unticked Saving switch selects Saving. Clicking it a second time unticks
        // it, and the profile falls back to Customized.
        saving.performClick();
        assertEquals(Profile.Saving, prefs.getProfileService());
        saving.performClick();
        assertCustomized(customized, saving);
        // A click on the already ticked Customized switch is still expected to leave it ticked,
        // with Sleep off and the profile Customized.
        customized.performClick();
        assertCustomized(customized, sleep);
    }

    @Test
    public void customizeSwitchesStopTheirServiceUnderCustomized() {
        SettingsCustomizeModeFragment screen = open(activity, SettingsCustomizeModeFragment.class);
        // The key order must match the declaration order of ServicesPreference.Services, because
        // index i picks both the key and Services.values()[i]. For example, customize_gps pairs
        // with the second constant.
        String[] keys = {"customize_bluetooth", "customize_gps", "customize_data_network",
                "customize_wifi", "customize_master_sync"};
        for (int i = 0; i < keys.length; i++) {
            screen.findPreference(keys[i]).performClick();
            // Each single click is expected to leave that service stored as false under the
            // Customized profile.
            assertFalse(keys[i], prefs.getServicePreference(Profile.Customized, Services.values()[i]));
        }
    }

    private void assertCustomized(Switch customized, Switch unchecked) {
        assertFalse(unchecked.isChecked());
        assertTrue(customized.isChecked());
        assertEquals(Profile.Customized, prefs.getProfileService());
    }

    /**
     * Opens a mode row's dialog, checks that the dialog shows the given title and presses its OK
     * button. The looper is drained before reading the dialog so that it exists, and again after
     * the click so the click's effects land before the caller reads preferences.
     */
    private static void pressOk(View modes, int row, String title) {
        modes.findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(title, findText(dialog, title));
        findText(dialog, "OK").performClick();
        ShadowLooper.idleMainLooper();
    }
}
