/*
 * Shows three power profiles, Sleep, Saving and Customized, each with a row and a switch, and
 * keeps the switches in line with the profile held by ServicesPreference. On creation the stored
 * profile checks its switch; after that, onClick handles every row and switch. The Sleep and
 * Saving rows open a ModeDialog whose first button selects that profile, while the Customized row
 * moves the host to SettingsCustomizeModeFragment. Each selection unchecks the other two switches
 * and records the chosen profile, so the stored profile and the checked switch change together.
 */
package com.privolor.charger.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import cn.pedant.SweetAlert.ModeDialog;

import com.privolor.charger.R;
import com.privolor.charger.utils.ServicesPreference;

/**
 * Lets the user pick the active power mode
 */


public class ModeFragment extends Fragment implements View.OnClickListener,View.OnTouchListener {

    /**
     * Assigned in onCreateView and read by onClick and the dialog listeners, so they must not be
     * used before the view exists.
     */
    private Switch switchModeSleep, switchModeSaving, switchCustomized;
    private ServicesPreference servicesPreference;
    private final String TAG = "ModeFragment";

    public ModeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ebs_fragment_mode_list, container, false);
        servicesPreference = new ServicesPreference(getActivity());
        LinearLayout llSavingMode = (LinearLayout) view.findViewById(R.id.llSuper_Power_Saving_Mode);
        llSavingMode.setOnClickListener(this);
        LinearLayout llSleepMode = (LinearLayout) view.findViewById(R.id.llSleep_Mode);
        llSleepMode.setOnClickListener(this);
        LinearLayout llCustomizedMode = (LinearLayout) view.findViewById(R.id.llAdvanced_Customized_Mode);
        llCustomizedMode.setOnClickListener(this);
        switchModeSleep = (Switch) view.findViewById(R.id.switchSleepMode);
        switchModeSaving = (Switch) view.findViewById(R.id.switchSavingMode);
        switchCustomized = (Switch) view.findViewById(R.id.switchCustomizedMode);
        // Switches get click listeners rather than change listeners, so onClick runs after the
        // user's toggle has already flipped isChecked and reads the new state; setChecked calls
        // made from code do not reach onClick.
        switchModeSleep.setOnClickListener(this);
        switchModeSaving.setOnClickListener(this);
        switchCustomized.setOnClickListener(this);

        ServicesPreference.Profile currentProfile = servicesPreference.getProfileService();
        switch (currentProfile){
            case Saving:
                switchModeSaving.setChecked(true);
                break;
            case Sleep:
                switchModeSleep.setChecked(true);
                break;
            case Customized:
                switchCustomized.setChecked(true);
                break;
            // A profile outside the three cases leaves every switch unchecked.
            default:

        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.llSleep_Mode:
                ModeDialog Sleepdialog = new ModeDialog(getActivity(), 0);

                // Only the first button's listener is set here, so only that button changes the
                // switches and the stored profile.
                Sleepdialog.setFirstButtonClickListener(new ModeDialog.ModeClickListener() {
                    public void onClick(ModeDialog Sleepdialog) {
                        Log.d(TAG, "First button click");
                        switchModeSleep.setChecked(true);
                        switchModeSaving.setChecked(false);
                        switchCustomized.setChecked(false);
                        Sleepdialog.dismissWithAnimation();
                        servicesPreference.setProfileService(ServicesPreference.Profile.Sleep);
                    }
                });
                // The dialog is shown only while the host activity is not finishing, so no window
                // is opened for an activity on its way out.
                if (!getActivity().isFinishing()) {
                    Sleepdialog.show();
                }
                break;
            case R.id.llSuper_Power_Saving_Mode:
                ModeDialog SuperPowerSavingdialog = new ModeDialog(getActivity(), 1);

                SuperPowerSavingdialog.setFirstButtonClickListener(new ModeDialog.ModeClickListener() {
                    public void onClick(ModeDialog SuperPowerSavingdialog) {
                        Log.d(TAG, "Second button click");
                        switchModeSaving.setChecked(true);
                        switchModeSleep.setChecked(false);
                        switchCustomized.setChecked(false);
                        SuperPowerSavingdialog.dismissWithAnimation();
                        servicesPreference.setProfileService(ServicesPreference.Profile.Saving);
                    }
                });
                if (!getActivity().isFinishing()) {
                    SuperPowerSavingdialog.show();
                }
                break;
            case R.id.llAdvanced_Customized_Mode:
                ((MainActivity)getActivity()).switchToFragment(SettingsCustomizeModeFragment.class, true);
                break;
            case R.id.switchSleepMode:

                if (switchModeSleep.isChecked()){
                    switchModeSaving.setChecked(false);
                    switchCustomized.setChecked(false);
                    servicesPreference.setProfileService(ServicesPreference.Profile.Sleep);
                }else {
                    switchCustomized.setChecked(true);
                    servicesPreference.setProfileService(ServicesPreference.Profile.Customized);
                }
                break;
            case R.id.switchSavingMode:
                if (switchModeSaving.isChecked()){
                    switchModeSleep.setChecked(false);
                    switchCustomized.setChecked(false);
                    servicesPreference.setProfileService(ServicesPreference.Profile.Saving);
                }else {
                    switchCustomized.setChecked(true);
                    servicesPreference.setProfileService(ServicesPreference.Profile.Customized);
                }
                break;
            case R.id.switchCustomizedMode:
                if (switchCustomized.isChecked()){
                    switchModeSleep.setChecked(false);
                    switchModeSaving.setChecked(false);
                    servicesPreference.setProfileService(ServicesPreference.Profile.Customized);
                }else {
                    switchCustomized.setChecked(true);
                    servicesPreference.setProfileService(ServicesPreference.Profile.Customized);
                }
                break;
        }
    }

    /**
     * Returning false leaves the touch event unconsumed, so normal click handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent et) {
        et.getAction();
        return false;
    }

}
