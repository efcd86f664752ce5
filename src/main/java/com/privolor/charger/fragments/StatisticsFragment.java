/*
 * Lays out two graph containers and fills them with child fragments on first creation.
 */
package com.privolor.charger.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolor.charger.R;

// Shows the charging graph above the temperature graph.
public class StatisticsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Child fragments are restored by the child manager after recreation
        if (savedInstanceState == null) {
            // The child manager ties both graphs to this fragment's lifecycle, and a single
            // transaction adds them at the same moment.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.charging_graph_container, new MPChargingGraphFragment())
                    .add(R.id.temperature_graph_container, new MPTemperatureGraphFragment())
                    .commit();
        }
    }
}
