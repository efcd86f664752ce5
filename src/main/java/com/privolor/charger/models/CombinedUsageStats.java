/*
 * Holds one app's usage totals and orders them for a sorted set, most foreground time first.
 */
package com.privolor.charger.models;

import android.graphics.drawable.Drawable;

/**
 * Usage of one app over the queried window, summed over its usage buckets.
 */
public class CombinedUsageStats implements Comparable<CombinedUsageStats> {

    public String packageName;
    public String title;
    public Drawable appIcon;
    public long firstTimeStamp;
    public long lastTimeStamp;
    public long lastTimeUsed;
    public long totalTimeInForeground;
    public double percentageUsage;

    /** Folds another bucket of the same package into this one. */
    public void addValue(CombinedUsageStats other) {
        // Only the foreground time is summed. Timestamps, title, icon and percentageUsage keep
        // this object's values.
        totalTimeInForeground += other.totalTimeInForeground;
    }

    /** Most foreground time first; equal times ordered by package name so both stay in a set. */
    @Override
    public int compareTo(CombinedUsageStats other) {
        // The arguments are swapped to sort descending: 5000 against 3000 gives -1, so the 5000
        // entry comes first. Change totalTimeInForeground only before inserting into a TreeSet, or
        // the set's order breaks.
        int byTime = Long.compare(other.totalTimeInForeground, totalTimeInForeground);
        if (byTime != 0) {
            return byTime;
        }
        return packageName.compareTo(other.packageName);
    }
}
