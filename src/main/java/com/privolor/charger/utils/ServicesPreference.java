/*
 * Reads and writes the charging profile and the per-service switches. getServicePreference gives
 * fixed answers for Sleep and Saving and consults the stored flags only for Customized.
 */
package com.privolor.charger.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The charging profile and which services fast charging may switch off, kept in the default
 * SharedPreferences (the same file the settings screens write).
 */
public class ServicesPreference {

    public enum Profile { Sleep, Saving, Customized }

    public enum Services { Bluetooth, GPS, DataNetwork, WIFI, MasterSync }

    /**
     * Profiles are stored by enum name, so renaming a constant turns stored values into the
     * Customized default. Changing any key string orphans values saved under the old one.
     */
    private static final String KEY_PROFILE = "profile_service";
    private static final String KEY_BLUETOOTH = "customize_bluetooth";
    private static final String KEY_GPS = "customize_gps";
    private static final String KEY_DATA_NETWORK = "customize_data_network";
    private static final String KEY_WIFI = "customize_wifi";
    private static final String KEY_MASTER_SYNC = "customize_master_sync";
    private static final String KEY_SOUND = "sound";

    private final SharedPreferences prefs;

    public ServicesPreference(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The stored profile; Customized when none (or an unknown one) is stored. */
    public Profile getProfileService() {
        String name = prefs.getString(KEY_PROFILE, null);
        if (name != null) {
            try {
                return Profile.valueOf(name);
            } catch (IllegalArgumentException e) {
                // Unknown name: fall through to the default.
            }
        }
        return Profile.Customized;
    }

    public void setProfileService(Profile profile) {
        prefs.edit().putString(KEY_PROFILE, profile.name()).apply();
    }

    /** Whether fast charging may switch the given service off under the given profile. */
    public boolean getServicePreference(Profile profile, Services service) {
        // The profile argument decides, not the stored profile. Saving allows all five services;
        // Sleep allows Bluetooth, GPS and MasterSync but never DataNetwork or WIFI.
        if (profile == Profile.Saving) {
            return true;
        }
        if (profile == Profile.Sleep) {
            return service == Services.Bluetooth
                    || service == Services.GPS
                    || service == Services.MasterSync;
        }
        // Customized uses the saved flag, which is true when the user never set it.
        return prefs.getBoolean(keyFor(service), true);
    }

    public void setLocationSharedPreference(boolean value) {
        // apply writes to disk in the background, while the in-memory value changes at once. These
        // flags matter only under Customized.
        prefs.edit().putBoolean(KEY_GPS, value).apply();
    }

    public void setMobileDataSharedPreference(boolean value) {
        prefs.edit().putBoolean(KEY_DATA_NETWORK, value).apply();
    }

    /** The Settings screen's Charging sound switch. */
    public boolean getBatteryFullAlarmSharedPreference() {
        return prefs.getBoolean(KEY_SOUND, true);
    }

    private static String keyFor(Services service) {
        switch (service) {
            case Bluetooth:
                return KEY_BLUETOOTH;
            case GPS:
                return KEY_GPS;
            case DataNetwork:
                return KEY_DATA_NETWORK;
            case WIFI:
                return KEY_WIFI;
            // MasterSync, and any Services constant added later, fall through to the master-sync
            // key.
            default:
                return KEY_MASTER_SYNC;
        }
    }
}
