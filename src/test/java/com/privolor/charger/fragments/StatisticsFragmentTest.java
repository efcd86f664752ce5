/*
 * Fills the battery statistics database with raw rows and checks the two MPAndroidChart line
 * charts on the statistics screen. record writes straight into rawBatteryStats through
 * BatteryStatisticsDatabaseOpenHelper before the activity starts, so the graphs find those rows
 * when the screen opens. Times are whole seconds counted back from NOW. The charge graph is
 * expected to keep only the last twelve hours, and the temperature graph to convert tenths of a
 * degree into the unit chosen in general settings.
 */
package com.privolor.charger.fragments;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentManager;
import android.support.v7.preference.ListPreference;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.privolor.charger.R;
import com.privolor.charger.TestSupport;
import com.privolor.charger.database.BatteryStatisticsDatabaseOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    /**
     * Taken once when the class loads, in seconds, because eventTime is stored in seconds; the
     * formatter check multiplies it by 1000 for Date.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    @Test
    public void statsRowOpensStatisticsWithBothGraphs() {
        MainActivity activity = TestSupport.startMain();
        activity.findViewById(R.id.linearLayoutStats).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(TestSupport.shown(activity) instanceof StatisticsFragment);
        FragmentManager children = TestSupport.shown(activity).getChildFragmentManager();
        assertTrue(children.findFragmentById(R.id.charging_graph_container) instanceof MPChargingGraphFragment);
        assertTrue(children.findFragmentById(R.id.temperature_graph_container) instanceof MPTemperatureGraphFragment);
    }

    @Test
    public void chargeGraphDrawsLevelsOfTheLastTwelveHours() {
        // The row from 13 hours ago lies outside the twelve-hour window and must be dropped,
        // leaving two entries.
        record(NOW - 13 * 3600, 90, 300);
        record(NOW - 3600, 50, 300);
        record(NOW - 60, 55, 300);

        MainActivity activity = TestSupport.startMain();
        TestSupport.open(activity, StatisticsFragment.class);
        ILineDataSet line = line(activity, R.id.chart2);
        assertEquals(2, line.getEntryCount());
        // x keeps whole seconds, and the axis labels the recorded time
        assertEquals(3540f, line.getEntryForIndex(1).getX() - line.getEntryForIndex(0).getX(), 0f);
        XAxis axis = ((LineChart) activity.findViewById(R.id.chart2)).getXAxis();
        // The label for the first entry must equal the local HH:mm of NOW - 3600 seconds, so the
        // formatter has to turn x back into that recorded time.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date((NOW - 3600) * 1000)),
                axis.getValueFormatter().getFormattedValue(line.getEntryForIndex(0).getX(), axis));
        assertEquals(50f, line.getEntryForIndex(0).getY(), 0f);
        assertEquals(55f, line.getEntryForIndex(1).getY(), 0f);
    }

    @Test
    public void temperatureGraphShowsTheUnitSetInGeneralSettings() {
        // The 500-tenths row is again out of the window, so only one point is expected: 315
        // tenths, which is 31.5 Celsius.
        record(NOW - 13 * 3600, 90, 500);
        record(NOW - 60, 50, 315);
        MainActivity activity = TestSupport.startMain();
        String[] units = {"Celsius", "Fahrenheit", "Kelvin"};
        // 31.5 Celsius gives 31.5 × 9 / 5 + 32 = 88.7 Fahrenheit and 31.5 + 273.15 = 304.65
        // Kelvin.
        float[] expected = {31.5f, 88.7f, 304.65f};
        // The expected top of the left axis for each unit; it is compared exactly.
        float[] axisTop = {60f, 212f, 374f};
        for (int i = 0; i < units.length; i++) {
            SettingsGeneralFragment settings = TestSupport.open(activity, SettingsGeneralFragment.class);
            ((ListPreference) settings.findPreference("display.temperature_unit")).setValue(units[i]);
            shadowOf(activity).clickMenuItem(R.id.action_statistics);
            ShadowLooper.idleMainLooper();
            ILineDataSet line = line(activity, R.id.chart1);
            assertEquals(1, line.getEntryCount());
            assertEquals(units[i], expected[i], line.getEntryForIndex(0).getY(), 0.01f);
            assertEquals(units[i], axisTop[i],
                    ((LineChart) activity.findViewById(R.id.chart1)).getAxisLeft().getAxisMaxValue(), 0f);
        }
    }

    private static ILineDataSet line(MainActivity activity, int chartId) {
        return ((LineChart) activity.findViewById(chartId)).getData().getDataSetByIndex(0);
    }

    /**
     * Inserts one charging row with a battery level and a temperature in tenths of a degree. Each
     * call opens and closes its own database handle, and all calls are made before the activity
     * that reads the rows is started.
     */
    private static void record(long eventTime, int level, int temperatureTenths) {
        SQLiteDatabase db = new BatteryStatisticsDatabaseOpenHelper(RuntimeEnvironment.getApplication())
                .getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("eventTime", eventTime);
        row.put("chargingState", 1);
        row.put("chargingLevel", level);
        row.put("batteryTemprature", temperatureTenths);
        db.insert("rawBatteryStats", null, row);
        db.close();
    }
}
