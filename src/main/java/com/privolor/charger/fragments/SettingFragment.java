/*
 * Shows three on/off settings, charging sound, starting the app on charging and the battery status
 * notification, each as a row with a tick image backed by a boolean in the default
 * SharedPreferences. All three keys default to true, so before anything is stored every row shows
 * tick_on. Tapping a row rereads its key, stores the opposite value through one shared editor and
 * swaps the image to match. The three row handlers work alike and share no state besides the
 * preferences and the editor.
 */
package com.privolor.charger.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privolor.charger.R;
import com.privolor.charger.utils.Util;

/**
 * Displays the app's on/off settings
 */

public class SettingFragment extends Fragment {

    Activity activity;
    private ImageView imgCharging_sound, imgStart_App_on_Charging, imgBattery_Status_Notification;
    private SharedPreferences preferences;
    /**
     * One editor is created in onCreateView and reused by all three handlers; each handler puts a
     * single key and saves it at once.
     */
    private SharedPreferences.Editor editor;
    private boolean sound;
    private boolean start_App_on_Chargingflag;
    private boolean battery_Status_Notificationflag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ebs_fragment_setting, container, false);
        // This local activity, not the field, supplies the font and the preferences here.
        FragmentActivity activity = getActivity();
        Typeface applicationFont = Util.getApplicationFont(activity);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        editor = preferences.edit();
        // Keys read here must match the ones the click handlers write, or the shown tick and the
        // stored value drift apart.
        start_App_on_Chargingflag = preferences.getBoolean("Start_App_on_Charging", true);
        battery_Status_Notificationflag = preferences.getBoolean("Battery_Status_Notification", true);
        sound = preferences.getBoolean("sound", true);
        ImageView imgSettingIcon = (ImageView) view.findViewById(R.id.imgsettingicon);
        TextView txtInfoName = (TextView) view.findViewById(R.id.txtinfoname);
        txtInfoName.setTypeface(applicationFont);
        txtInfoName.setText(getString(R.string.menu_settings));
        // The header icon's listener does nothing, so taps on it have no effect.
        imgSettingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        LinearLayout llBattery_Status_Notification = (LinearLayout) view.findViewById(R.id.llBattery_Status_Notification);
        LinearLayout llStart_App_on_Charging = (LinearLayout) view.findViewById(R.id.llStart_App_on_Charging);
        LinearLayout llCharging_sound = (LinearLayout) view.findViewById(R.id.llCharging_sound);
        TextView txt_battery_Status_Notification = (TextView) view.findViewById(R.id.txtBattery_Status_Notification);
        txt_battery_Status_Notification.setTypeface(applicationFont);
        TextView txt_Start_App_on_Charging = (TextView) view.findViewById(R.id.txtStart_App_on_Charging);
        txt_Start_App_on_Charging.setTypeface(applicationFont);
        TextView txt_Charging_Sound = (TextView) view.findViewById(R.id.txtCharging_sound);
        txt_Charging_Sound.setTypeface(applicationFont);
        imgStart_App_on_Charging = (ImageView) view.findViewById(R.id.imgStart_App_on_Charging);
        imgBattery_Status_Notification = (ImageView) view.findViewById(R.id.imgBattery_Status_Notification);
        imgCharging_sound = (ImageView) view.findViewById(R.id.imgCharging_sound);

        // The starting images come from the values just read; for example, sound false shows
        // tick_off on the charging sound row.
        if (sound) {
            imgCharging_sound.setImageResource(R.drawable.tick_on);
        } else {
            imgCharging_sound.setImageResource(R.drawable.tick_off);
        }
        if (start_App_on_Chargingflag) {
            imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
        } else {
            imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
        }
        if (battery_Status_Notificationflag) {
            imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);
        } else {
            imgBattery_Status_Notification.setImageResource(R.drawable.tick_off);
        }

        llCharging_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rereads the stored value instead of trusting the field, so each tap flips
                // whatever is stored now: true gives tick_off and false stored, then false gives
                // tick_on and true stored.
                sound = preferences.getBoolean("sound", true);

                if (sound) {
                    imgCharging_sound.setImageResource(R.drawable.tick_off);
                    editor.putBoolean("sound", false);
                    // apply saves in the background but updates the in-memory preferences at once,
                    // so the next tap's getBoolean already sees false; commit, in the other
                    // branch, writes synchronously.
                    editor.apply();

                } else {
                    editor.putBoolean("sound", true);
                    editor.commit();
                    imgCharging_sound.setImageResource(R.drawable.tick_on);
                }
            }
        });


        llBattery_Status_Notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the same flip as the sound row, for the battery status notification key,
                // saved with commit, which writes to disk before returning.
                battery_Status_Notificationflag = preferences.getBoolean("Battery_Status_Notification", true);

                if (battery_Status_Notificationflag) {
                    imgBattery_Status_Notification.setImageResource(R.drawable.tick_off);


                    editor.putBoolean("Battery_Status_Notification", false);
                    editor.commit();
                } else {
                    editor.putBoolean("Battery_Status_Notification", true);
                    editor.commit();
                    imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);
                }

            }
        });


        llStart_App_on_Charging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the same flip for the start-on-charging key. The image changes before
                // the write when turning off and after it when turning on, with the same end
                // state.
                start_App_on_Chargingflag = preferences.getBoolean("Start_App_on_Charging", true);


                if (start_App_on_Chargingflag) {
                    imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);


                    editor.putBoolean("Start_App_on_Charging", false);
                    editor.commit();
                } else {
                    editor.putBoolean("Start_App_on_Charging", true);
                    editor.commit();
                    imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
                }

            }
        });


        return view;
    }

}
