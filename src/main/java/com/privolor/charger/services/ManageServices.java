/*
 * Wraps each device service in a read method and on/off methods. The switches go through private
 * helpers that fetch the system manager, return early when it is null, and catch the platform's
 * refusal. Readers return false when the service is absent, the API is too old or the state cannot
 * be read, so false does not always mean off. GPS is switched by writing the secure location mode,
 * with the previous mode kept between calls. Auto-sync goes straight through ContentResolver's
 * static methods.
 */
package com.privolor.charger.services;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Reads and switches the device services fast charging turns off. A change that the platform
 * refuses with an exception is logged and leaves the service as it was; missing hardware is
 * skipped. FastChargerFragment checks GPS and mobile data again after switching them off.
 */
public class ManageServices {

    private static final String TAG = "ManageServices";

    /**
     * In milliseconds, the unit of SCREEN_OFF_TIMEOUT, and returned when the setting has no value:
     * 60000 is one minute.
     */
    private static final int DEFAULT_SCREEN_TIMEOUT = 60000;

    // Location mode in force before disableGPS, so enableGPS can put it back. Static because the
    // fragment creates a new instance each time its view is created.
    private static int savedLocationMode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;

    /**
     * Supplies the content resolver for screen-timeout reads and writes.
     */
    private final Activity activity;
    // System services come from the application context so every caller sees the same instances.
    private final Context appContext;

    public ManageServices(Activity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }

    // Screen timeout

    public int getScreenTimeoutTime() {
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_SCREEN_TIMEOUT);
    }

    /**
     * Writes timeout as given, with no check against the current value. A refused write leaves the
     * old timeout in place, and getScreenTimeoutTime still returns it.
     */
    public void reduceTimeout(int timeout) {
        writeSettings(activity, Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    // Bluetooth

    public boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // No adapter means no Bluetooth hardware, and that is reported as off.
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            Log.w(TAG, "Cannot read Bluetooth state", e);
            return false;
        }
    }

    public void activateBluetooth() {
        setBluetooth(true);
    }

    public void deactivateBluetooth() {
        setBluetooth(false);
    }

    private void setBluetooth(boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        try {
            if (on) {
                // enable and disable return before the radio has switched, so isBluetoothEnable
                // called right after may still report the old state. Their boolean results are not
                // read.
                adapter.enable();
            } else {
                adapter.disable();
            }
        } catch (SecurityException e) {
            Log.w(TAG, "Bluetooth change refused", e);
        }
    }

    // GPS, through the location mode setting

    public boolean isGPSEnabled() {
        LocationManager locationManager =
                (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Reads the GPS provider only, so network-based location can be on while this returns
            // false.
            return locationManager != null
                    && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Log.w(TAG, "Cannot read GPS state", e);
            return false;
        }
    }

    public void disableGPS() {
        ContentResolver resolver = appContext.getContentResolver();
        int mode = Settings.Secure.getInt(resolver, Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
        // Saving only a mode other than off keeps the first saved value on a second call. With
        // BATTERY_SAVING in force, the first call stores it and writes OFF; the second sees OFF
        // and leaves BATTERY_SAVING saved.
        if (mode != Settings.Secure.LOCATION_MODE_OFF) {
            savedLocationMode = mode;
        }
        putLocationMode(resolver, Settings.Secure.LOCATION_MODE_OFF);
    }

    public void enableGPS() {
        // With no earlier disableGPS in this process the static default applies, so this turns on
        // high accuracy.
        putLocationMode(appContext.getContentResolver(), savedLocationMode);
    }

    private void putLocationMode(ContentResolver resolver, int mode) {
        try {
            // Needs WRITE_SECURE_SETTINGS, which ordinary apps do not get.
            Settings.Secure.putInt(resolver, Settings.Secure.LOCATION_MODE, mode);
        } catch (Exception e) {
            Log.w(TAG, "Location mode change refused", e);
        }
    }

    // Mobile data

    public boolean isMobileDataEnabled() {
        TelephonyManager telephonyManager = telephonyManager();
        try {
            return telephonyManager != null && telephonyManager.isDataEnabled();
        } catch (Exception e) {
            Log.w(TAG, "Cannot read mobile data state", e);
            return false;
        }
    }

    public void disableMobileData() {
        setMobileData(false);
    }

    public void enableMobileData() {
        setMobileData(true);
    }

    private void setMobileData(boolean on) {
        TelephonyManager telephonyManager = telephonyManager();
        // Before API 26, switching mobile data does nothing, and nothing is logged.
        if (telephonyManager == null) {
            return;
        }
        try {
            // Needs MODIFY_PHONE_STATE (or carrier privileges).
            telephonyManager.setDataEnabled(on);
        } catch (Exception e) {
            Log.w(TAG, "Mobile data change refused", e);
        }
    }

    // isDataEnabled / setDataEnabled exist from API 26; older devices report data as off.
    private TelephonyManager telephonyManager() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        return (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // Wi-Fi

    public boolean isWirelessEnabled() {
        WifiManager wifiManager = wifiManager();
        try {
            return wifiManager != null && wifiManager.isWifiEnabled();
        } catch (SecurityException e) {
            Log.w(TAG, "Cannot read Wi-Fi state", e);
            return false;
        }
    }

    public void disableWifi() {
        setWifi(false);
    }

    public void enableWifi() {
        setWifi(true);
    }

    private void setWifi(boolean on) {
        WifiManager wifiManager = wifiManager();
        if (wifiManager == null) {
            return;
        }
        try {
            // The boolean result is not read, so a change the platform declines without throwing
            // shows only through isWirelessEnabled.
            wifiManager.setWifiEnabled(on);
        } catch (SecurityException e) {
            Log.w(TAG, "Wi-Fi change refused", e);
        }
    }

    private WifiManager wifiManager() {
        return (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    // Auto-sync

    public boolean isMasterSyncEnabled() {
        // The static ContentResolver calls act on the device-wide sync switch for all accounts, so
        // no context is needed.
        return ContentResolver.getMasterSyncAutomatically();
    }

    public void enableMasterSyncFalse() {
        // Unlike the other switches this has no try block, so any exception the platform throws
        // reaches the caller.
        ContentResolver.setMasterSyncAutomatically(false);
    }

    public void enableMasterSyncTrue() {
        ContentResolver.setMasterSyncAutomatically(true);
    }

    // System settings

    public void writeSettings(Context context, String name, int value) {
        try {
            // Needs WRITE_SETTINGS (Settings.System.canWrite) from API 23.
            Settings.System.putInt(context.getContentResolver(), name, value);
        } catch (Exception e) {
            Log.w(TAG, "Cannot write setting " + name, e);
        }
    }
}
