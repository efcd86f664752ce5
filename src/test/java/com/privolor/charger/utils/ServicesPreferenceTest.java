package com.privolor.charger.utils;

import com.privolor.charger.utils.ServicesPreference.Profile;
import com.privolor.charger.utils.ServicesPreference.Services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Which profile is active and which services each lets fast charging switch off. */
@RunWith(RobolectricTestRunner.class)
public class ServicesPreferenceTest {

    private ServicesPreference prefs = new ServicesPreference(RuntimeEnvironment.getApplication());

    @Test
    public void profilesAllowTheirServicesAndCustomizedIsTheDefault() {
        assertEquals(Profile.Customized, prefs.getProfileService());
        prefs.setLocationSharedPreference(false);
        // In Services order: Bluetooth, GPS, DataNetwork, WIFI, MasterSync.
        assertAllowed(Profile.Sleep, "11001");
        assertAllowed(Profile.Saving, "11111");
        assertAllowed(Profile.Customized, "10111");
    }

    private void assertAllowed(Profile profile, String expected) {
        String allowed = "";
        for (Services service : Services.values()) {
            allowed += prefs.getServicePreference(profile, service) ? "1" : "0";
        }
        assertEquals(profile.name(), expected, allowed);
    }
}
