/*
 * Robolectric tests of SimpleEstimationAlgorithm2.getEstimation. The rows are written straight
 * into rawBatteryStats through the open helper.
 */
package com.privolor.charger.estimators;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.privolor.charger.database.BatteryStatisticsDatabaseOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SimpleEstimationAlgorithm2Test {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dischargingUsesTheThreeNewestIntervals() {
        // An old row far apart in time and at level 90. If it entered the estimate, the expected
        // minutes would not hold.
        record(0, 0, 90);
        for (int i = 0; i < 4; i++) {
            // Levels 43, 42, 41 and 40 at 120 s steps give three intervals of 1 level per 120 s.
            // From 40, that is 40 × 120 s = 4800 s, or 80 minutes.
            record(10000 + i * 120, 0, 43 - i);
        }

        assertEquals(40 * 120 / 60, SimpleEstimationAlgorithm2.getEstimation(context).minutes);
    }

    @Test
    public void tooFewRowsGiveNoMinutes() {
        // An empty table gives a result that is not valid. A single row gives a valid result whose
        // minutes are -1.
        assertFalse(SimpleEstimationAlgorithm2.getEstimation(context).isValid);

        record(1000, 1, 40);
        EstimationResult one = SimpleEstimationAlgorithm2.getEstimation(context);
        assertTrue(one.isValid);
        assertEquals(-1, one.minutes);
    }

    private void record(long eventTime, int chargingState, int level) {
        // Each row is written over its own connection, which is then closed, so the estimator
        // reads committed rows.
        SQLiteDatabase db = new BatteryStatisticsDatabaseOpenHelper(context).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("eventTime", eventTime);
        row.put("chargingState", chargingState);
        row.put("chargingLevel", level);
        db.insert("rawBatteryStats", null, row);
        db.close();
    }
}
