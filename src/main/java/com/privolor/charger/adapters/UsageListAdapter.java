/*
 * Shows per-app usage in a RecyclerView. A caller hands in a sorted TreeSet of CombinedUsageStats,
 * and the adapter snapshots it into a list so rows can be looked up by position. onBindViewHolder
 * then fills each holder's cached views from that list. Nothing is shown before the first set
 * call, because the list starts empty.
 */
package com.privolor.charger.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privolor.charger.R;
import com.privolor.charger.models.CombinedUsageStats;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

// One row per app: icon, title and share of the foreground time.
public class UsageListAdapter extends RecyclerView.Adapter<UsageListAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    private List<CombinedUsageStats> mUsageStatsList = new ArrayList<CombinedUsageStats>();

    public UsageListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    // Keeps the set's iteration order; callers notify the change themselves
    public void setCustomUsageStatsList(TreeSet<CombinedUsageStats> customUsageStats) {
        // Each call makes a fresh copy, so later changes to the set stay unseen until this runs
        // again. With the CombinedUsageStats ordering, position 0 is the app with the most
        // foreground time.
        mUsageStatsList = new ArrayList<CombinedUsageStats>(customUsageStats);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.usage_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CombinedUsageStats stats = mUsageStatsList.get(position);
        holder.icon.setImageDrawable(stats.appIcon);
        holder.title.setText(stats.title);
        // Uses the default locale, one decimal and a literal percent sign, so 12.345 shows as
        // "12.3 %".
        holder.percentage.setText(String.format("%.1f %%", stats.percentageUsage));
    }

    @Override
    public int getItemCount() {
        return mUsageStatsList.size();
    }

    /**
     * Looks up the three views once, when the row is created, so binding a recycled row does no
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView percentage;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.usage_icon);
            title = (TextView) itemView.findViewById(R.id.usage_title);
            percentage = (TextView) itemView.findViewById(R.id.usage_percentage);
        }
    }
}
