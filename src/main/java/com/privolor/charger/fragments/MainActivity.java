/*
 * Runs the app's single activity. Its layout has one container: the first launch puts
 * FastChargerFragment there, and each options-menu item swaps in another screen through
 * switchToFragment. Menu screens go onto the back stack, so Back steps through earlier screens and
 * then past the first one, which is never stacked.
 */
package com.privolor.charger.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.privolor.charger.R;

// Hosts the app's screens in one container; the options menu switches between them.
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On recreation the fragment manager restores the current screen itself
        if (savedInstanceState == null) {
            switchToFragment(FastChargerFragment.class, false);
        }
    }

    // Replaces the shown screen with a new instance of fragmentClass
    public void switchToFragment(Class<? extends Fragment> fragmentClass, boolean addToBackStack) {
        // instantiate builds the fragment by reflection through its public no-argument
        // constructor, so every screen class needs one. Each call makes a new instance, even when
        // that screen is already shown.
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment);
        // Skipped for the first screen, so pressing Back there leaves the activity instead of
        // showing an empty container.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit applies the change later on the main thread. It throws IllegalStateException if
        // called after the activity has saved its state.
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_statistics:
                switchToFragment(StatisticsFragment.class, true);
                return true;
            case R.id.action_modes:
                switchToFragment(ModeFragment.class, true);
                return true;
            case R.id.action_settings:
                switchToFragment(SettingFragment.class, true);
                return true;
            case R.id.action_general_settings:
                switchToFragment(SettingsGeneralFragment.class, true);
                return true;
            case R.id.action_app_usage:
                switchToFragment(AppUsageStatisticsFragment.class, true);
                return true;
            case R.id.action_running_apps:
                switchToFragment(RunningAppsFragment.class, true);
                return true;
            case R.id.action_about:
                switchToFragment(AboutUsFragment.class, true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
