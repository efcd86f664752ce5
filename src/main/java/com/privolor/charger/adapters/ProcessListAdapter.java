/*
 * Binds each running process to a row of R.layout.process_row. getView reuses a recycled row when
 * one is offered, loads the icon for the process's package through AppIconRequestHandler, and
 * shows the name from Utils.getAppName. The icon is loaded again every time a row is bound.
 */
package com.privolor.charger.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privolor.charger.R;
import com.privolor.charger.models.process.AndroidAppProcess;
import com.privolor.charger.utils.AppIconRequestHandler;
import com.privolor.charger.utils.Utils;

import java.util.List;

// Lists running processes with their app's icon and name.
public class ProcessListAdapter extends ArrayAdapter<AndroidAppProcess> {

    private final AppIconRequestHandler mIconHandler;

    public ProcessListAdapter(Context context, List<AndroidAppProcess> processes) {
        // getView inflates its own row, so the resource id 0 given here plays no part in building
        // list rows.
        super(context, 0, processes);
        mIconHandler = new AppIconRequestHandler(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.process_row, parent, false);
        }
        AndroidAppProcess process = getItem(position);

        ImageView icon = (ImageView) row.findViewById(R.id.process_icon);
        try {
            icon.setImageBitmap(mIconHandler.getFullResIcon(process.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageResource(R.drawable.ic_defaulticon);
        }

        TextView name = (TextView) row.findViewById(R.id.process_name);
        name.setText(Utils.getAppName(getContext(), process));
        return row;
    }
}
