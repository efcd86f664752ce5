package com.privolor.charger.models;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** How one app's usage buckets are merged (the ordering is checked on the usage screen). */
public class CombinedUsageStatsTest {

    @Test
    public void addValueSumsTimeAndWidensTheWindow() {
        CombinedUsageStats first = stats(3000, 200, 500, 450);
        first.addValue(stats(1000, 100, 900, 800));
        first.addValue(stats(500, 300, 600, 550));
        assertEquals(4500, first.totalTimeInForeground);
        assertEquals(100, first.firstTimeStamp);
        assertEquals(900, first.lastTimeStamp);
        assertEquals(800, first.lastTimeUsed);
    }

    private static CombinedUsageStats stats(long time, long first, long last, long used) {
        CombinedUsageStats stats = new CombinedUsageStats();
        stats.totalTimeInForeground = time;
        stats.firstTimeStamp = first;
        stats.lastTimeStamp = last;
        stats.lastTimeUsed = used;
        return stats;
    }
}
