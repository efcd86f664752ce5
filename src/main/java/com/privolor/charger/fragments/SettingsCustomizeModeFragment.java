/*
 * Builds the customized-mode settings screen from an XML preference resource and sets the host
 * action bar's subtitle to its name.
 */
package com.privolor.charger.fragments;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.privolor.charger.R;

public class SettingsCustomizeModeFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The cast requires an AppCompatActivity host; with no action bar, the subtitle is
        // skipped.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if(actionBar != null){
            actionBar.setSubtitle(R.string.settings_customized_mode);
        }
        addPreferencesFromResource(R.xml.settings_customize_mode);
    }
}
