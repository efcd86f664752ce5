/*
 * Robolectric tests of the fast charging toggle on MainActivity's first screen. Each test posts a
 * sticky ACTION_BATTERY_CHANGED broadcast before starting the activity, so the screen sees a
 * battery state at once. Later sticky broadcasts, followed by an idled looper, stand in for
 * plugging and unplugging. Bluetooth, Wi-Fi, GPS, mobile data and sync are read back through
 * services(), and brightness and screen timeout through Settings.System, to check what the toggle
 * switches off and what it brings back.
 */
package com.privolor.charger.fragments;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.privolor.charger.R;
import com.privolor.charger.database.BatteryStatisticsDatabaseOpenHelper;
import com.privolor.charger.gelitenight.waveview.sample.WaveView;
import com.privolor.charger.utils.ServicesPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_FULL;
import static android.os.BatteryManager.BATTERY_STATUS_NOT_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_UNKNOWN;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS;
import static android.provider.Settings.System.SCREEN_OFF_TIMEOUT;
import static com.privolor.charger.TestSupport.battery;
import static com.privolor.charger.TestSupport.findText;
import static com.privolor.charger.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class FastChargerFragmentTest {

    private Application app;
    private ContentResolver resolver;
    /**
     * Set only by start(), so a test must call start() before any helper that touches the
     * activity.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // A new Robolectric device has Wi-Fi and GPS on, Bluetooth, mobile data and sync off.
        Settings.System.putInt(resolver, SCREEN_OFF_TIMEOUT, 60000);
    }

    private void start(int level, int status) {
        // Sticky, so a receiver registered during activity setup still receives this state. The
        // temperature is 30.0 °C.
        app.sendStickyBroadcast(battery(level, status, 300));
        activity = startMain();
    }

    private void plug(int level, int status) {
        app.sendStickyBroadcast(battery(level, status, 300));
        // Idling delivers the broadcast to the running receivers before the test asserts.
        idleMainLooper();
    }

    private ToggleButton toggle() {
        return (ToggleButton) activity.findViewById(R.id.btn_charging_fast);
    }

    private void clickToggle() {
        // performClick flips the checked state and runs the click listener. Idling then runs
        // whatever the listener posted, such as dialogs.
        toggle().performClick();
        idleMainLooper();
    }

    private void switchOnEveryService() {
        // Wi-Fi and GPS are already on, so only the other three are switched on here.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
        ContentResolver.setMasterSyncAutomatically(true);
    }

    private String services() {
        // One string for all five services, so a failed assert shows every service at once.
        return "bt=" + BluetoothAdapter.getDefaultAdapter().isEnabled()
                + " wifi=" + ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()
                + " gps=" + ((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER)
                + " data=" + ((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled()
                + " sync=" + ContentResolver.getMasterSyncAutomatically();
    }

    private boolean dialogShows(String text) {
        // getLatestDialog is null until some dialog has been shown, which makes this throw.
        return ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    @Test
    public void fastChargingOnSwitchesOffServicesAndDimsTheScreen() {
        switchOnEveryService();
        Settings.System.putInt(resolver, SCREEN_BRIGHTNESS, 200);
        start(42, BATTERY_STATUS_CHARGING);

        clickToggle();

        WaveView wave = (WaveView) activity.findViewById(R.id.wave);
        assertEquals(View.VISIBLE, wave.getVisibility());
        // Level 42 of scale 100 is expected to fill the wave to 0.42.
        assertEquals(0.42f, wave.getWaterLevelRatio(), 0.001f);
        assertTrue(dialogShows("Fast Charging is enabled"));
        assertEquals("bt=false wifi=false gps=false data=false sync=false", services());
        // The system brightness drops from 200 to 25, and the window's own brightness to 0.1. A
        // timeout of 0 is expected while fast charging is on.
        assertEquals(25, Settings.System.getInt(resolver, SCREEN_BRIGHTNESS, -1));
        assertEquals(0.1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(0, Settings.System.getInt(resolver, SCREEN_OFF_TIMEOUT, -1));
    }

    @Test
    public void fastChargingOffRestoresServicesBrightnessAndTimeout() {
        switchOnEveryService();
        Settings.System.putInt(resolver, SCREEN_BRIGHTNESS, 200);
        start(42, BATTERY_STATUS_CHARGING);
        clickToggle();

        clickToggle();

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.wave).getVisibility());
        assertEquals("bt=true wifi=true gps=true data=true sync=true", services());
        // The 200 set before comes back as 255, not as 200. The restore picks a bucket, as the
        // table in brightnessComesBackFromItsBucket shows.
        assertEquals(255, Settings.System.getInt(resolver, SCREEN_BRIGHTNESS, -1));
        assertEquals(60000, Settings.System.getInt(resolver, SCREEN_OFF_TIMEOUT, -1));
    }

    @Test
    public void onlyServicesThatWereOnComeBackWhenUnpluggedOrSwitchedOff() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Only Bluetooth is switched on here, on top of the default Wi-Fi and GPS, while data and
        // sync stay off.
        start(42, BATTERY_STATUS_CHARGING);
        clickToggle();
        assertEquals("bt=false wifi=false gps=false data=false sync=false", services());

        plug(41, BATTERY_STATUS_DISCHARGING);
        assertFalse(toggle().isChecked());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.wave).getVisibility());
        // Unplugging turns the toggle off and brings back only the three services that were on
        // before.
        assertEquals("bt=true wifi=true gps=true data=false sync=false", services());

        // The user switches Bluetooth off: the next round must not switch it back on.
        BluetoothAdapter.getDefaultAdapter().disable();
        // Bluetooth was switched off while fast charging was off, so the next on and off round
        // must leave it off.
        plug(41, BATTERY_STATUS_CHARGING);
        clickToggle();
        clickToggle();
        assertEquals("bt=false wifi=true gps=true data=false sync=false", services());
    }

    @Test
    public void sleepModeLeavesWifiAndMobileDataOn() {
        switchOnEveryService();
        // The Sleep profile is expected to keep Wi-Fi and mobile data on while fast charging
        // switches the rest off.
        new ServicesPreference(app).setProfileService(ServicesPreference.Profile.Sleep);
        start(42, BATTERY_STATUS_CHARGING);

        clickToggle();

        assertEquals("bt=false wifi=true gps=false data=true sync=false", services());
    }

    @Test
    public void brightnessComesBackFromItsBucket() {
        start(42, BATTERY_STATUS_CHARGING);
        // Each pair is the system brightness before a round and the brightness after one on and
        // off round.
        int[][] systemToRestored = {{0, 25}, {40, 63}, {100, 127}, {150, 191}, {255, 255}};
        for (int[] pair : systemToRestored) {
            Settings.System.putInt(resolver, SCREEN_BRIGHTNESS, pair[0]);
            // Each round reads the brightness that was set just before it, not one kept from an
            // earlier round.
            clickToggle();
            clickToggle();
            assertEquals(pair[1], Settings.System.getInt(resolver, SCREEN_BRIGHTNESS, -1));
        }
    }

    @Test
    public void notChargingAsksToPlugIn() {
        start(42, BATTERY_STATUS_DISCHARGING);

        clickToggle();

        assertFalse(toggle().isChecked());
        assertTrue(dialogShows("Please Plug-in Charger"));
        // The dialog text and the toast text differ in their wording, and both are checked.
        assertEquals("Please plug in charger", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyStateButChargingLeavesFastChargingOff() {
        start(42, BATTERY_STATUS_NOT_CHARGING);
        for (int status : new int[]{BATTERY_STATUS_NOT_CHARGING, BATTERY_STATUS_UNKNOWN}) {
            plug(42, status);
            clickToggle();
            assertFalse(toggle().isChecked());
            assertTrue(dialogShows("Please Plug-in Charger"));
            // Dismissing the dialog means the next dialogShows check needs a newly shown dialog;
            // otherwise the one from the last round would still be showing.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // A full battery gets a toast in place of the plug-in dialog.
        plug(100, BATTERY_STATUS_FULL);
        clickToggle();
        assertFalse(toggle().isChecked());
        assertEquals("Battery is already Full", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chargeCompleteSwitchesOffOnceAndPlaysTheSoundWhenItIsOn() {
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Every MediaPlayer the app makes is recorded, so the list size counts how often the sound
        // starts.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        // The app's sound, and a ringer that is not muted.
        Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/raw/completetask");
        // Robolectric's MediaPlayer accepts only data sources registered here. MediaInfo(1000, 0)
        // gives a 1000 ms sound that is ready with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        switchOnEveryService();
        start(100, BATTERY_STATUS_FULL);
        // Starting already full plays nothing, since fast charging was never on.
        assertEquals(0, players.size());
        plug(95, BATTERY_STATUS_CHARGING);
        clickToggle();

        // Reaching full while fast charging is on switches it off, restores the services and
        // timeout, and plays the sound once.
        plug(100, BATTERY_STATUS_FULL);
        assertFalse(toggle().isChecked());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.wave).getVisibility());
        assertEquals("bt=true wifi=true gps=true data=true sync=true", services());
        assertEquals(60000, Settings.System.getInt(resolver, SCREEN_OFF_TIMEOUT, -1));
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        // A second full broadcast makes no new player, so completion is handled once per round.
        plug(100, BATTERY_STATUS_FULL);
        assertEquals(1, players.size());

        // This is the default shared preferences file, named after the package with
        // "_preferences". With "sound" set to false, the next round still switches off but plays
        // nothing.
        activity.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("sound", false).commit();
        plug(95, BATTERY_STATUS_CHARGING);
        clickToggle();
        plug(100, BATTERY_STATUS_FULL);
        assertFalse(toggle().isChecked());
        assertEquals(1, players.size());
    }

    @Test
    public void stageImagesShowTheirHintForTwoSeconds() throws InterruptedException {
        start(42, BATTERY_STATUS_DISCHARGING);

        // A single ACTION_DOWN is enough to show an image's hint.
        touch(R.id.imgfastcharge);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(activity.getString(R.string.Use_Constant), popupText(popup));
        assertNotNull(((ImageView) popup.getContentView().findViewById(R.id.imageView_up_arrow)).getDrawable());

        touch(R.id.imgtricklecharge);
        // Touching another image hides the first popup before its own popup appears.
        assertFalse(popup.isShowing());
        popup = shadowOf(app).getLatestPopupWindow();
        assertEquals(activity.getString(R.string.Use_Trickle), popupText(popup));

        // The test waits 2.5 s of wall-clock time, past the two seconds of the hint, then idles
        // the looper, and the popup is expected to be gone.
        Thread.sleep(2500);
        idleMainLooper();
        assertFalse(popup.isShowing());
    }

    private void touch(int imageId) {
        // A down event at (1, 1) with times of 0 and no meta state.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        activity.findViewById(imageId).dispatchTouchEvent(down);
        idleMainLooper();
    }

    private String popupText(PopupWindow popup) {
        return ((TextView) popup.getContentView().findViewById(R.id.custom_toast_message)).getText().toString();
    }

    @Test
    public void batteryBroadcastsAreRecordedAndTheEstimateIsShown() {
        // eventTime is stored in seconds, so the clock is divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        // Two charging rows (state 1), 120 s apart, at levels 40 and 41.
        insertRow(now - 240, 40);
        insertRow(now - 120, 41);

        start(42, BATTERY_STATUS_CHARGING);

        // Starting records a third row, for level 42.
        assertEquals(3, rowCount());
        // Two steps of about 120 s: 58 % to go at 2 minutes a step (the clock moves a little).
        String estimate = ((TextView) activity.findViewById(R.id.tvMessage)).getText().toString();
        // 58 % to go at 2 minutes per percent is 116 minutes, that is 1 h 56 min. The regex allows
        // up to 58 because the newest gap runs a little past 120 s.
        assertTrue(estimate, estimate.matches("1 h 5[6-8] min until full"));

        plug(42, BATTERY_STATUS_CHARGING);
        // The same level and state again add no row.
        assertEquals(3, rowCount());
        plug(42, BATTERY_STATUS_DISCHARGING);
        // A change of state is recorded even at the same level.
        assertEquals(4, rowCount());
        // The two newest rows differ in state: no estimate.
        assertEquals("", ((TextView) activity.findViewById(R.id.tvMessage)).getText().toString());

        // A full battery has a state of its own, so unplugging at 100 % is recorded too.
        plug(100, BATTERY_STATUS_FULL);
        plug(100, BATTERY_STATUS_DISCHARGING);
        // Full at 100 adds the fifth row, and unplugging at 100 adds the sixth.
        assertEquals(6, rowCount());
    }

    private SQLiteDatabase database() {
        return new BatteryStatisticsDatabaseOpenHelper(app).getWritableDatabase();
    }

    private void insertRow(long eventTime, int level) {
        ContentValues values = new ContentValues();
        values.put("eventTime", eventTime);
        values.put("chargingState", 1);
        values.put("chargingLevel", level);
        // The column name is spelled as in the table. 300 means 30.0 °C, as in battery().
        values.put("batteryTemprature", 300);
        database().insert("rawBatteryStats", null, values);
    }

    private long rowCount() {
        // queryNumEntries counts every row in the table.
        return android.database.DatabaseUtils.queryNumEntries(database(), "rawBatteryStats");
    }
}
