/*
 * Builds the general settings screen from an XML preference resource and sets the host action
 * bar's subtitle to the menu label.
 */
package com.privolor.charger.fragments;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.privolor.charger.R;

public class SettingsGeneralFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Needs an AppCompatActivity host; the subtitle is skipped when no action bar exists.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if(actionBar != null){
            actionBar.setSubtitle(R.string.menu_general_settings);
        }
        addPreferencesFromResource(R.xml.settings_general);
    }
}
