/*
 * Drives a charging screen with a toggle that, while the device is charging, animates a wave view
 * at the battery level and switches off device services allowed by the current profile. The
 * services are turned back on when the toggle is cleared, the charger is unplugged or the battery
 * reports full. A battery-changed receiver is registered in onResume and unregistered in onPause.
 * It keeps the latest status in batteryStatusBean, refreshes the time estimate text and triggers
 * that automatic shutdown. The state of each service before shutdown, the screen timeout and a
 * brightness bucket sit in static fields, so deactivateAllServices and activateAllServices pair up
 * across fragment instances. Three info icons each open a short popup that dismisses itself after
 * two seconds.
 */
package com.privolor.charger.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.privolor.charger.R;
import com.privolor.charger.estimators.EstimationResult;
import com.privolor.charger.estimators.SimpleEstimationAlgorithm2;
import com.privolor.charger.gelitenight.waveview.sample.WaveHelper;
import com.privolor.charger.gelitenight.waveview.sample.WaveView;
import com.privolor.charger.models.BatteryStatusBean;
import com.privolor.charger.receivers.BatteryStatusReceiver;
import com.privolor.charger.services.ManageServices;
import com.privolor.charger.utils.ServicesPreference;
import com.privolor.charger.utils.Util;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

//This is the class for fast charging feature which utilises the WaveView library
public class FastChargerFragment extends Fragment implements View.OnClickListener{


    private ServicesPreference spref;
    private Activity activity;

    private ToggleButton tbFastCharging;
    private ImageView imgfastcharge, imgfullcharge, imgtricklecharge;

    private ServicesPreference.Profile profile;
    private WaveHelper mWaveHelper;
    WaveView waveView;

    TextView tvMessage;
    private BatteryStatusBean batteryStatusBean;
    private int devicesize_flag;
    private Handler handler;
    private int brightnessStateValue = 0;
    private PopupWindow popupWindow;
    private Typeface tf;
    private Timer timer;
    private ManageServices servicesManager;
    /**
     * These static flags record which services deactivateAllServices turned off.
     * activateAllServices turns back on only those. Being static, they outlive this fragment
     * instance.
     */
    private static boolean wasBluetoothEnabled;
    private static boolean wasGpsEnabled;
    private static boolean wasMobileDataEnabled;
    private static boolean wasWirelessEnabled;
    private static boolean wasAutoSyncEnabled;
    /**
     * Screen timeout read before it is reduced, so activateAllServices can put it back.
     */
    private static int timeoutvalue;
    /**
     * Brightness bucket from 0 to 4, taken from the system brightness before dimming.
     * activateAllServices maps it back to a window brightness ratio.
     */
    private static int brighnessvalue;

    /**
     * Static, so onResume of a new instance can redraw the running wave and re-check the toggle.
     */
    private static boolean wasFastChargingEnabled = false;
    private static final String TAG = FastChargerFragment.class.getName();

    private Context context;
    int FLIGHT_MODE_TIME_10MIN = 30000;

    //getting current battery status
    private BatteryStatusReceiver batteryInfoReceiver = new BatteryStatusReceiver() {
        // currentStatus comes from BatteryStatusReceiver and is read after super.onReceive handles
        // the intent. It is copied into batteryStatusBean so onClick and onResume see the latest
        // reading.
        public void onReceive(Context context, Intent intent) {

            super.onReceive(context, intent);
            batteryStatusBean = currentStatus;

            DecimalFormat dcmFormat = new DecimalFormat("#0.00");
            if (currentStatus.level != 0) {
                Log.d(TAG, "Notification is already updated");
            }

            EstimationResult estimate = SimpleEstimationAlgorithm2.getEstimation(context);
            // The estimate is shown only when it is valid and minutes is not -1. The "until full"
            // text is used while charging, and the "until empty" text for every other status, full
            // included.
            if (estimate.isValid && estimate.minutes != -1) {
                tvMessage.setText(getString(batteryStatusBean.status == BatteryManager.BATTERY_STATUS_CHARGING
                        ? R.string.time_until_full : R.string.time_until_empty, estimate.remainingHours, estimate.remainingMinutes));
            } else {
                tvMessage.setText("");
            }

            //If pluggedin disconnected or the battery is full then turn off this feature
            boolean isFull = batteryStatusBean.status == BatteryManager.BATTERY_STATUS_FULL;
            // The check on isChecked means the shutdown and the service restore run once per
            // session. For example, unplugging the charger reports DISCHARGING and clears the
            // toggle, and later broadcasts with the toggle already off do nothing.
            if ((batteryStatusBean.status == BatteryManager.BATTERY_STATUS_DISCHARGING || isFull) && tbFastCharging.isChecked()) {
                tbFastCharging.setChecked(false);
                wasFastChargingEnabled = false;
                mWaveHelper.cancel();
                waveView.setVisibility(View.INVISIBLE);

                //turn on all the services again
                activateAllServices();

                // A full battery also plays the completion sound, once, when the battery-full
                // alarm preference is on.
                if (isFull) {
                    // The alarm preference is read at the moment the battery reaches full, not
                    // cached.
                    boolean isEnabled = spref.getBatteryFullAlarmSharedPreference();
                    if(isEnabled)
                    {
                        // Play a sound to notify user of a charging completion
                        playNotificationSound();
                    }
                }
            }
        }
    };

    /**
     * Inflates the layout, wires the toggle, the stats area and the three info icons, and creates
     * the helpers that the later callbacks use. This must run before onResume and onClick, which
     * assume these fields are set.
     */
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View myview = inflater.inflate(
                R.layout.fragment_battery_charger_fast, container, false /* attachToRoot */);

        activity = getActivity();
        // The application context is kept for registering the receiver, so the unregister in
        // onPause uses the same context.
        context = getActivity().getApplicationContext();

        waveView = (WaveView) myview.findViewById(R.id.wave);
        mWaveHelper = new WaveHelper(waveView);

        Log.d(TAG, FastChargerFragment.class.getName());

        servicesManager = new ManageServices(activity);
        spref = new ServicesPreference(context);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The device size flag defaults to 0. pop_up_view uses a value of 3 or more to widen the
        // arrow margin.
        devicesize_flag = prefs.getInt("devicesize_flag", 0);

        // Created here on the UI thread, so runnables posted to it from the popup timer's
        // background thread run on the UI thread.
        handler = new Handler();

        tbFastCharging = (ToggleButton) myview.findViewById(R.id.btn_charging_fast);
        tbFastCharging.setOnClickListener(this);
        tvMessage = (TextView) myview.findViewById(R.id.tvMessage);
        // Clicking the stats area routes through onClick, which opens StatisticsFragment.
        myview.findViewById(R.id.linearLayoutStats).setOnClickListener(this);

        imgfastcharge = (ImageView) myview.findViewById(R.id.imgfastcharge);
        imgfullcharge = (ImageView) myview.findViewById(R.id.imgfullcharge);
        imgtricklecharge = (ImageView) myview.findViewById(R.id.imgtricklecharge);

        //Text View Init using Common Font
        tf = Util.getApplicationFont(getActivity());
        TextView textView_Header = (TextView) myview.findViewById(R.id.txtfastcharge_title);
        textView_Header.setTypeface(tf);
        TextView textViewFooter = (TextView) myview.findViewById(R.id.txtfastcharge);
        textViewFooter.setTypeface(tf);
        TextView textViewFullCharge_title = (TextView) myview.findViewById(R.id.txtfullcharge_title);
        textViewFullCharge_title.setTypeface(tf);
        TextView textViewFullCharge = (TextView) myview.findViewById(R.id.txtfullcharge);
        textViewFullCharge.setTypeface(tf);
        TextView textViewTrickleCharge_title = (TextView) myview.findViewById(R.id.txttricklecharge_title);
        textViewTrickleCharge_title.setTypeface(tf);
        TextView textViewTrickleCharge = (TextView) myview.findViewById(R.id.txttricklecharge);
        textViewTrickleCharge.setTypeface(tf);

        // Every touch event on the icon, such as a down or an up, calls pop_up_view, which
        // replaces any popup already showing. The popup offset is the top-left corner of the
        // drawable bounds. Returning false leaves the event unconsumed.
        imgfastcharge.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Rect rect = imgfastcharge.getDrawable().getBounds();
                int popup_x = rect.left;
                int popup_y = rect.top;
                pop_up_view(imgfastcharge, popup_x, popup_y, "fastcharge");
                return false;
            }

        });

        imgfullcharge.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Rect rect = imgfullcharge.getDrawable().getBounds();
                int popup_x = rect.left;
                int popup_y = rect.top;
                pop_up_view(imgfullcharge, popup_x, popup_y, "fullcharge");

                return false;
            }

        });

        imgtricklecharge.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                Rect rect = imgtricklecharge.getDrawable().getBounds();
                int popup_x = rect.left;
                int popup_y = rect.top;
                pop_up_view(imgtricklecharge, popup_x, popup_y, "tricklecharge");

                return false;
            }

        });

        return myview;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Restores the running state after the fragment comes back. For example, a stored level of
        // 64 restarts the wave at 0.64. If no broadcast has arrived yet, it starts at 0.5.
        if (wasFastChargingEnabled) {

            tbFastCharging.setChecked(true);

            waveView.setVisibility(View.VISIBLE);
            if (batteryStatusBean != null) {
                setBatteryColor(batteryStatusBean.level);
                mWaveHelper.start(batteryStatusBean.level * 0.01f);
            } else {
                //By default when no broadcast status received
                mWaveHelper.start(0.5f);
            }
        }

        // The profile is read on every resume, so a profile change takes effect the next time
        // deactivateAllServices runs.
        profile = spref.getProfileService();

        // Any exception from registering is only logged.
        try {
            context.registerReceiver(
                    batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            Log.d(TAG, "service already registered");
        }
    }

    /**
     * The flags are reset first, so a later activateAllServices restores only what this call turns
     * off. Each service is touched only when the profile allows it and it is currently on.
     */
    private void deactivateAllServices() {
        wasBluetoothEnabled = wasGpsEnabled = wasMobileDataEnabled = wasWirelessEnabled = wasAutoSyncEnabled = false;

        // Get previous auto screen timeout value
        timeoutvalue = servicesManager.getScreenTimeoutTime();
        servicesManager.reduceTimeout(0);

        if (spref.getServicePreference(profile, ServicesPreference.Services.Bluetooth)) {
            if (servicesManager.isBluetoothEnable()) {
                wasBluetoothEnabled = true;
                servicesManager.deactivateBluetooth();
            }
        }

        if (spref.getServicePreference(profile, ServicesPreference.Services.GPS)) {
            if (servicesManager.isGPSEnabled()) {

                // After disabling, the calling thread sleeps 750 ms and then re-checks. If GPS is
                // still on, wasGpsEnabled stays false, so activateAllServices will not turn it on
                // again, and a dialog offers the location settings instead.
                servicesManager.disableGPS();
                SystemClock.sleep(750);
                boolean isGPSActive = servicesManager.isGPSEnabled();

                SweetAlertDialog notify = null;
                if (isGPSActive) {
                    notify = new SweetAlertDialog(getActivity(), 6);
                    notify.setTitleText("Do you want to stop GPS service?");
                    notify.setFirstButtonText("Yes");
                    notify.setSecondButtonText("No");

                    // The dialog is shown only while the activity is not finishing.
                    if (!activity.isFinishing()) {
                        notify.show();
                    }
                    notify.setFirstButtonClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                           @Override
                                                           public void onClick(SweetAlertDialog sDialog) {
                                                               Intent callGPSSettingIntent = new Intent(
                                                                       android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                               startActivityForResult(callGPSSettingIntent,
                                                                       ActivityResult.LOCATION_SERVICE_OFF_REQUEST);
                                                               sDialog.cancel();
                                                           }
                                                       }
                    );
                    notify.setSecondButtonClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                // Choosing "No" with the checkbox ticked stores
                                                                // false in the location preference. Without the tick
                                                                // it only closes the dialog.
                                                                boolean checkBoxStatus = sDialog.getCheckboxState();
                                                                if (checkBoxStatus) {
                                                                    Log.d(TAG, "Location GPS preference is set to false");
                                                                    spref.setLocationSharedPreference(false);
                                                                }
                                                                sDialog.cancel();
                                                            }
                                                        }
                    );
                } else {
                    wasGpsEnabled = true;
                }
            }
        }

        // Same pattern as GPS: disable, wait 750 ms, re-check. wasMobileDataEnabled is set only
        // when the disable took effect.
        if (spref.getServicePreference(profile, ServicesPreference.Services.DataNetwork)) {
            if (servicesManager.isMobileDataEnabled()) {
                servicesManager.disableMobileData();
                SystemClock.sleep(750);
                boolean isMobileDataActive = servicesManager.isMobileDataEnabled();

                SweetAlertDialog notify = null;
                if (isMobileDataActive) {
                    notify = new SweetAlertDialog(getActivity(), 6);
                    notify.setTitleText("Do you want to stop Mobile Data services");
                    notify.setFirstButtonText("Yes");
                    notify.setSecondButtonText("No");

                    if (!activity.isFinishing()) {
                        notify.show();
                    }

                    notify.setFirstButtonClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // This starts an explicit settings activity by component name. Any
                            // exception is swallowed, so the dialog still cancels.
                            try {
                                final Intent intent = new Intent();
                                intent.setComponent(new ComponentName("com.android.settings",
                                        "com.android.settings.Settings$DataUsageSummaryActivity"));
                                startActivityForResult(intent, 6);
                            } catch (Exception e) {

                            }
                            sDialog.cancel();
                        }
                    });
                    notify.setSecondButtonClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                boolean checkBoxStatus = sDialog.getCheckboxState();
                                                                if (checkBoxStatus)
                                                                    spref.setMobileDataSharedPreference(false);

                                                                sDialog.cancel();
                                                            }
                                                        }
                    );
                } else {
                    wasMobileDataEnabled = true;
                }
            }
        }

        // Stays 0 if the setting cannot be read, which falls into bucket 0.
        int currentSysBackLightValue = 0;

        try {
            currentSysBackLightValue = Settings.System.getInt(
                    activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

            Log.e("curBrightnessValue", "" + currentSysBackLightValue);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("SettingNotFoundExcep", e.getMessage());

            Toast.makeText(activity, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
        }

        // Maps the 0 to 255 system brightness into buckets 0 to 4. For example, 100 falls in "<=
        // 127" and gives bucket 2. A value of 25 or less gives bucket 0. A value above 255 matches
        // no branch and leaves the previous bucket in place.
        if (currentSysBackLightValue == 0) {
            // 0 %)
            brighnessvalue = 0;
        } else if (currentSysBackLightValue <= 25) {// 10 %)
            brighnessvalue = 0;
        } else if (currentSysBackLightValue <= 63) {// 25 %)
            brighnessvalue = 1;

        } else if (currentSysBackLightValue <= 127) {// 50% )
            brighnessvalue = 2;
        } else if (currentSysBackLightValue <= 191) {// 75
            brighnessvalue = 3;
        } else if (currentSysBackLightValue <= 255) {// 100%)
            brighnessvalue = 4;
        }

        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutpars = window.getAttributes();
        // Dims both the window and the system setting. 255 * 0.1f is 25.5, truncated to 25 for the
        // system value.
        float brightness_new = 0.1f;
        layoutpars.screenBrightness = brightness_new;
        window.setAttributes(layoutpars);

        int SysBackLightValue = (int) (255 * brightness_new);
        Log.e(TAG, "SysBackLightValue" + SysBackLightValue);

        servicesManager.writeSettings(activity, Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);

        // Wi-Fi and master sync follow the same rule: their flag is set only if the profile allows
        // it and the service was on.
        if (spref.getServicePreference(profile, ServicesPreference.Services.WIFI)) {
            if (servicesManager.isWirelessEnabled()) {
                wasWirelessEnabled = true;
                servicesManager.disableWifi();
            }
        }

        if (spref.getServicePreference(
                profile,
                ServicesPreference.Services.MasterSync)) {
            if (servicesManager.isMasterSyncEnabled()) {
                wasAutoSyncEnabled = true;
                servicesManager.enableMasterSyncFalse();
            }
        }
    }

    /**
     * Reverses deactivateAllServices using the static flags and saved values. It is called from
     * both the toggle-off click and the receiver's automatic shutdown.
     */
    private void activateAllServices() {
        // Set earlier auto screen timeout value
        servicesManager.reduceTimeout(timeoutvalue);//Set initial value

        Log.d(TAG, "Activating services again");

        if (wasBluetoothEnabled) {
            servicesManager.activateBluetooth();
        }
        if (wasGpsEnabled) {
            servicesManager.enableGPS();
        }
        if (wasMobileDataEnabled) {
            servicesManager.enableMobileData();
        }
        if (wasWirelessEnabled) {
            servicesManager.enableWifi();
        }

        if (wasAutoSyncEnabled) {
            servicesManager.enableMasterSyncTrue();
        }

        // Set previous brightness value
        Log.e("brighnessvalue", "" + brighnessvalue);
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutpars = window.getAttributes();
        float brightness_new = 1;

        // Converts the bucket back into a ratio. For example, bucket 2 gives 0.5 and writes 127 to
        // the system setting, so an original 100 comes back as 127. Bucket 4, or any value outside
        // 0 to 3, gives 1.0 and 255.
        if (brighnessvalue == 0) {
            brightness_new = 0.1f;
            layoutpars.screenBrightness = brightness_new;

        } else if (brighnessvalue == 1) {
            brightness_new = 0.25f;
            layoutpars.screenBrightness = brightness_new;

        } else if (brighnessvalue == 2) {
            brightness_new = 0.5f;
            layoutpars.screenBrightness = brightness_new;

        } else if (brighnessvalue == 3) {
            brightness_new = 0.75f;
            layoutpars.screenBrightness = brightness_new;
        } else {
            brightness_new = 1;
            layoutpars.screenBrightness = brightness_new;
        }
        Log.e(TAG, "brightness " + brightness_new);
        window.setAttributes(layoutpars);

        int SysBackLightValue = (int) (255 * brightness_new);
        Log.e(TAG, "SysBackLightValue" + SysBackLightValue);
        servicesManager.writeSettings(activity, Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
    }

    /**
     * Toggle clicks arrive after the ToggleButton has already flipped its checked state. So
     * unchecked means the user turned the feature off, and checked means they asked to turn it on.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_charging_fast:
                    if (!tbFastCharging.isChecked()) {
                        wasFastChargingEnabled = false;
                        mWaveHelper.cancel();
                        waveView.setVisibility(View.INVISIBLE);
                        //turn on all services and other settings
                        activateAllServices();
                    } else {
                        SweetAlertDialog notify = null;
                        // Fast charging starts only for the CHARGING status. Every other status
                        // resets the toggle to unchecked.
                        switch (batteryStatusBean.status) {
                            case BatteryManager.BATTERY_STATUS_DISCHARGING:

                                notify = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                notify.setTitleText("Please Plug-in Charger");
                                notify.setFirstButtonText("Okay");

                                if (!activity.isFinishing()) {
                                    notify.show();
                                }

                                Toast.makeText(context, "Please plug in charger", Toast.LENGTH_LONG).show();
                                tbFastCharging.setChecked(false);
                                break;

                            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:


                                notify = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                notify.setTitleText("Please Plug-in Charger");
                                notify.setFirstButtonText("Okay");

                                if (!activity.isFinishing()) {
                                    notify.show();
                                }


                                tbFastCharging.setChecked(false);
                                break;

                            // The wave colour and level are set before start() so the animation
                            // begins at the current level. For example, level 64 gives 0.64. The
                            // static flag is set before deactivateAllServices runs.
                            case BatteryManager.BATTERY_STATUS_CHARGING:
                                //setting Battery Level

                                waveView.setVisibility(View.VISIBLE);
                                setBatteryColor(batteryStatusBean.level);


                                waveView.setWaterLevelRatio(batteryStatusBean.level * 0.01f);
                                mWaveHelper.start(batteryStatusBean.level * 0.01f);

                                notify = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                                notify.setTitleText("Fast Charger");
                                notify.setContentText("Fast Charging is enabled");
                                notify.setFirstButtonText("Okay");

                                notify.show();

                                Log.d(TAG, "Fast Charging is enabled");
                                wasFastChargingEnabled = true;

                                //turn off all services
                                deactivateAllServices();

                                break;

                            // A full battery resets the toggle with a toast and no dialog.
                            case BatteryManager.BATTERY_STATUS_FULL:

                                Toast.makeText(context, "Battery is already Full", Toast.LENGTH_LONG).show();
                                tbFastCharging.setChecked(false);
                                break;

                            // The unknown status falls through to default and gets the plug-in
                            // prompt.
                            case BatteryManager.BATTERY_STATUS_UNKNOWN:



                            default:
                                notify = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                notify.setTitleText("Please Plug-in Charger");
                                notify.setFirstButtonText("Okay");

                                if (!activity.isFinishing()) {
                                    notify.show();
                                }


                                Toast.makeText(context, "Please plug in charger", Toast.LENGTH_LONG).show();
                                tbFastCharging.setChecked(false);
                                break;
                        }

                    }
                    break;
                // Replaces the fragment container with the statistics screen and adds the change
                // to the back stack, so Back returns here.
                case R.id.linearLayoutStats:

                    StatisticsFragment mStatsFrag = new StatisticsFragment();
                    getFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, mStatsFrag)
                            .addToBackStack(null)
                            .commit();
                    break;

            }
        } catch (Exception e) {
            // Any exception from either branch is logged here and not rethrown.
            Log.e(TAG, "Exception on click " + e.getMessage());
        }

    }

    // Notification sound method
    private void playNotificationSound() {
        try {
            // Builds an android.resource URI for the raw resource "completetask" in this app's
            // package. Any failure to load or play it is only printed.
            Uri notification = Uri.parse("android.resource://" + context.getPackageName() + "/" + "raw" + "/completetask");
            Ringtone ringtone = RingtoneManager.getRingtone(context, notification);
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        // Stops the wave animation and unregisters the receiver that onResume registered. An
        // exception from unregistering is only logged.
        mWaveHelper.cancel();
        try {
            context.unregisterReceiver(batteryInfoReceiver);
        } catch (Exception e) {
            Log.d(TAG, "Receiver was already unregistered");
        }
    }

    // The pop up view which is used for showing information
    @SuppressLint("NewApi")
    private void pop_up_view(View act_view, int popup_x, int popup_y, String ChargerType) {
        // Shows an info popup under the touched icon, with text and arrow position chosen by
        // ChargerType. It schedules the popup to dismiss itself after two seconds.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_text, null);

        LinearLayout toastLayout = (LinearLayout) popupView.findViewById(R.id.custom_toast_main_layout);

        TextView toast_message = (TextView) popupView.findViewById(R.id.custom_toast_message);
        toast_message.setTypeface(tf);

        ImageView img_up_arrow = (ImageView) popupView.findViewById(R.id.imageView_up_arrow);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, // new width
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // "fastcharge" puts the arrow on the left, with a 55 px margin when devicesize_flag is 3
        // or more and 30 px otherwise. "fullcharge" centres it. "tricklecharge" mirrors the fast
        // case on the right. Any other type keeps the layout's default text and arrow position.
        if (ChargerType.equalsIgnoreCase("fastcharge")) {
            toast_message.setText(getString(R.string.Use_Constant));
            imageParams.gravity = Gravity.LEFT;

            if (devicesize_flag >= 3) {
                imageParams.setMargins(55, 0, 0, 0);
            } else {
                imageParams.setMargins(30, 0, 0, 0);
            }
        } else if (ChargerType.equalsIgnoreCase("fullcharge")) {
            toast_message.setText(getString(R.string.Reduce_charge));
            imageParams.gravity = Gravity.CENTER;
        } else if (ChargerType.equalsIgnoreCase("tricklecharge")) {
            toast_message.setText(getString(R.string.Use_Trickle));
            imageParams.gravity = Gravity.RIGHT;

            if (devicesize_flag >= 3) {
                imageParams.setMargins(0, 0, 55, 0);
            } else {
                imageParams.setMargins(0, 0, 30, 0);
            }

        }
        img_up_arrow.setLayoutParams(imageParams);

        // Dismisses a popup that is still showing, so only one is open at a time.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        // Full width and content height, anchored as a drop-down below act_view at the given
        // offset.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (popupWindow != null) {
            popupWindow.showAsDropDown(act_view, popup_x, popup_y);

            // Cancels the previous timer so an older dismissal cannot close this new popup early.
            if (timer != null) {
                timer.cancel();
            }
            // Dismiss the pop up after two seconds
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The timer has a 100 ms period, so cancelling here keeps the task from
                    // running again.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // The popup is dismissed through the handler, because TimerTask runs on the
                    // timer's own thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (popupWindow != null) {
                                if (popupWindow.isShowing()) {
                                    try {
                                        popupWindow.dismiss();
                                    } catch (Exception e) {
                                    }
                                }
                                popupWindow = null;
                            }
                        }
                    });
                }
            };

            timer = new Timer();
            // First run after 2000 ms, which gives the two-second display.
            timer.schedule(task, 2000, 100);

        }

    }

    //Wave border width and the last applied color and level
    private int mBorderWidth = 10;
    /**
     * lastColor starts at 0, so the first call applies the chosen colour unless that colour's
     * value is 0.
     */
    private int lastColor = 0;
    private int lastLevel = 0;

    /**
     * Chooses a colour from the level: below 10, below 30, below 50, below 75, else the top
     * colour. For example, 45 uses level_upto_50, and 75 uses level_upto_100. The wave and border
     * are repainted only when the colour changes.
     */
    private void setBatteryColor(int waterLevel){
        int mBorderColor;
        if(waterLevel < 10){
            mBorderColor = getResources().getColor(R.color.level_upto_10);
        }else if(waterLevel < 30){
            mBorderColor = getResources().getColor(R.color.level_upto_30);
        }else if(waterLevel < 50){
            mBorderColor = getResources().getColor(R.color.level_upto_50);
        }else if(waterLevel < 75){
            mBorderColor = getResources().getColor(R.color.level_upto_75);
        }else{
            mBorderColor = getResources().getColor(R.color.level_upto_100);
        }

        if(lastColor!=mBorderColor) {
            waveView.setWaveColor(mBorderColor, mBorderColor);
            waveView.setBorder(mBorderWidth, mBorderColor);
            lastColor = mBorderColor;
        }

        if(lastLevel!=waterLevel){
            // The level is a percentage scaled to a ratio. For example, 64 becomes 0.64.
            waveView.setWaterLevelRatio(waterLevel * 0.01f);
        }

        Log.d(TAG, "waveView water level"  + waveView.getWaterLevelRatio());

    }

   /**
    * Request codes for startActivityForResult. LOCATION_SERVICE_OFF_REQUEST is passed when the GPS
    * dialog opens the location settings.
    */
   public class ActivityResult{
       public static final int LOCATION_SERVICE_OFF_REQUEST =1;
       public static final int LOCATION_SERVICE_ON_REQUEST = 2;
   }
}
