/*
 * Robolectric tests of the app usage screen and the running apps screen. Foreground time is fed in
 * through the shadow UsageStatsManager and processes through the shadow ActivityManager. The tests
 * then read back the RecyclerView rows, the half pie chart slices and the ListView, and
 * assertShows checks the rows in order and the pie values as one string.
 */
package com.privolor.charger.fragments;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.common.util.concurrent.MoreExecutors;
import com.privolor.charger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.Arrays;

import static com.privolor.charger.TestSupport.findText;
import static com.privolor.charger.TestSupport.open;
import static com.privolor.charger.TestSupport.shown;
import static com.privolor.charger.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 and 17: app usage (list and half pie) and running apps. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * Created fresh for each test, so usage stats added in one test do not show in another.
     */
    private MainActivity activity = startMain();

    @Test
    public void listsAppsByTimeAndPiesThemWithOtherOnEachVisit() {
        // Usage with no foreground time at all: the screen opens with no rows.
        use("com.example.idle", 0);
        // With zero foreground time there are no rows, yet the pie still has one slice of 100.0.
        assertShows(open(activity, AppUsageStatisticsFragment.class).getView(), "100.0 ");

        use("com.example.maps", 4500);
        use("com.example.mail", 3000);
        use("com.example.news", 500);
        use("com.example.mail", 1500);
        use("com.example.tiny", 50);
        // The whole total is 10000 ms, counting this app's 450: mail (3000 + 1500 = 4500) and maps
        // (4500) give 45.0 % each, news 500 gives 5.0 %, and tiny 50 gives 0.5 %. The pie's fourth
        // slice, 5.0, is tiny's 50 plus this app's 450; this app gets no row.
        use(activity.getPackageName(), 450);
        View screen = open(activity, AppUsageStatisticsFragment.class).getView();
        assertShows(screen, "45.0 45.0 5.0 5.0 ", "com.example.mail", "45.0 %", "com.example.maps", "45.0 %",
                "com.example.news", "5.0 %", "com.example.tiny", "0.5 %");

        // More mail, then the user leaves the screen and comes back to it.
        use("com.example.mail", 10000);
        open(activity, AboutUsFragment.class);
        // Coming back builds the screen again, and the new numbers show the stats are read again
        // on each visit.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertShows(shown(activity).getView(), "72.5 22.5 2.5 2.5 ", "com.example.mail", "72.5 %",
                "com.example.maps", "22.5 %", "com.example.news", "2.5 %", "com.example.tiny", "0.3 %");
    }

    private static void assertShows(View screen, String pie, String... rows) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_app_usage);
        // Rows are passed as name and percent pairs, so half their count is the number of list
        // items. Child i / 2 matches adapter position i / 2 only while the list shows its first
        // items on screen.
        assertEquals(rows.length / 2, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            assertNotNull(rows[i], findText(list.getChildAt(i / 2), rows[i]));
        }
        PieDataSet slices = ((PieChart) screen.findViewById(R.id.half_pie_chart)).getData().getDataSet();
        String values = "";
        for (int i = 0; i < slices.getEntryCount(); i++) {
            // Each float y becomes text such as "45.0 " through string concatenation.
            values += slices.getEntryForIndex(i).getY() + " ";
        }
        assertEquals(pie, values);
    }

    @Test
    public void withoutUsageAccessOffersTheUsageSettings() {
        View screen = open(activity, AppUsageStatisticsFragment.class).getView();
        // No usage stats are added in this test, and the screen is expected to toast the
        // explanation and show the settings button.
        assertEquals(activity.getString(R.string.explanation_access_to_appusage_is_not_enabled),
                ShadowToast.getTextOfLatestToast());
        View button = screen.findViewById(R.id.button_open_usage_setting);
        assertTrue(button.isShown());
        button.performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void listsRunningProcessesAndTapKillsThatPackage() {
        ShadowActivityManager manager = shadowOf(
                (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
        // The second process name has a ":sync" suffix. The list is expected to show, and the tap
        // to kill, the bare package "com.example.mail".
        manager.setProcesses(Arrays.asList(new RunningAppProcessInfo("com.example.maps", 7, null),
                new RunningAppProcessInfo("com.example.mail:sync", 8, null)));
        // The loader runs at once; its result still comes through the looper.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        ListView list = open(activity, RunningAppsFragment.class).getListView();
        assertNotNull(findText(list, "com.example.maps"));
        assertNotNull(findText(list, "com.example.mail"));
        // Position 1 is the second process, so the list is expected to keep the order of the
        // processes.
        shadowOf(list).performItemClick(1);
        // The shadow records the last package passed to killBackgroundProcesses.
        assertEquals("com.example.mail", manager.getBackgroundPackage());
    }

    /** One daily bucket of foreground time, for an installed app unless it is this one. */
    private void use(String packageName, long millis) {
        // This app's own package is already installed, so it is not registered again.
        if (!packageName.equals(activity.getPackageName())) {
            shadowOf(activity.getPackageManager()).addPackage(packageName);
            shadowOf(activity.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
        }
        long now = System.currentTimeMillis();
        // Each call adds one daily bucket that runs from two hours ago to one hour ago. Calls for
        // the same package add up, as mail's do.
        shadowOf((UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE))
                .addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                        .setPackageName(packageName).setFirstTimeStamp(now - 7200000)
                        .setLastTimeStamp(now - 3600000).setTotalTimeInForeground(millis).build());
    }
}
