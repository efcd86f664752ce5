/*
 * Shows the last day of per-app foreground time as a list and a half pie chart. On each resume
 * getUsageStatistics queries UsageStatsManager, merges the entries per package in a TreeMap, and
 * fills treeSet with each app's percentage of the total foreground time. updateAppsList then sets
 * the icons, groups the shares into halfPieChartData and passes the set to the list adapter. The
 * chart is built from that map, and a tap on a slice finds its label by searching the map for the
 * same value. If the query returns nothing, a button to the usage access settings is shown.
 */
package com.privolor.charger.fragments;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.privolor.charger.R;
import com.privolor.charger.adapters.UsageListAdapter;
import com.privolor.charger.models.CombinedUsageStats;
import com.privolor.charger.utils.AppIconRequestHandler;
import com.privolor.charger.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class AppUsageStatisticsFragment extends Fragment{

    private static final String TAG = AppUsageStatisticsFragment.class.getSimpleName();
    private UsageListAdapter mUsageListAdapter;
    private RecyclerView mRecyclerView;
    private UsageStatsManager mUsageStatsManager;
    private Button mOpenUsageSettingButton;
    private PieChart mChart;

    /**
     * Reused across resumes; getUsageStatistics clears it before each query and returns this same
     * object.
     */
    private TreeSet<CombinedUsageStats> treeSet = new TreeSet<CombinedUsageStats>();
    /**
     * Chart slices keyed by label in insertion order; updateAppsList swaps in a new map on each
     * refresh, and setChartData and the tap listener both read whichever map the field holds at
     * that moment.
     */
    private LinkedHashMap<String, Float> halfPieChartData = new LinkedHashMap<String, Float>();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service needs API 21; the usage access permission is not checked here, only inferred
        // later from whether the query returns anything.
        mUsageStatsManager = (UsageStatsManager)getActivity().getSystemService(Context
                .USAGE_STATS_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_usage_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUsageListAdapter = new UsageListAdapter(getActivity());
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerview_app_usage);
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.setAdapter(mUsageListAdapter);
        mOpenUsageSettingButton = (Button)view.findViewById(R.id.button_open_usage_setting);

        mChart = (PieChart)view.findViewById(R.id.half_pie_chart);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e == null)
                    return;

                String label = "";
                // The selected entry carries only a value here, so the label is recovered from the
                // first map entry with an exactly equal value; if two apps have the same share,
                // both show the first one's label, and if nothing matches the label stays empty.
                for (Map.Entry<String, Float> entry : halfPieChartData.entrySet()) {
                    String currentKey = entry.getKey();
                    Float data = entry.getValue();
                    if(e.getY() == data){
                         label = currentKey;
                         break;
                    }
                }

                Toast.makeText(getActivity(), label, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden on every resume and shown again by getUsageStatistics only when the query is
        // empty, so the button goes away once access is granted and the user comes back.
        mOpenUsageSettingButton.setVisibility(View.GONE);
        // Statistics must be gathered before the size check, since updateAppsList is what fills
        // halfPieChartData.
        updateAppsList(getUsageStatistics());

        // updateAppsList always puts an Other entry, so this check passes even with no statistics,
        // and the chart then shows a single Other slice.
        if(halfPieChartData.size() > 0) {
            createAndPopulateHalfPieChart();
            Log.v(TAG, "  IN IF CONDITION  ");
        }

    }

    private void createAndPopulateHalfPieChart() {
        moveOffScreen();

        mChart.setUsePercentValues(true);
        mChart.setDescription("");

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setDrawSlicesUnderHole(false);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(200);

        // Both radii are percentages of the chart radius, leaving a translucent band six points
        // wide around the hole.
        mChart.setHoleRadius(55f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);

        // Starting at the left and sweeping 180 degrees clockwise draws only the upper half of the
        // ring.
        mChart.setMaxAngle(180f); // HALF CHART
        mChart.setRotationAngle(180f);

        setChartData();
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        mChart.setDrawEntryLabels(false);
        mChart.setEntryLabelColor(Color.RED);
        mChart.setEntryLabelTextSize(12f);
    }

    private void setChartData() {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        for (Map.Entry<String, Float> entry : halfPieChartData.entrySet()) {
            String currentKey = entry.getKey();
            Float data = entry.getValue();
            Log.v(TAG,"Set key:"+currentKey+" data:"+data);
            entries.add(new PieEntry(data, currentKey));
        }

        // Entries follow the map's insertion order: apps at 1% or more come in the set's iteration
        // order, and Other sits where the first small app added it, or last if there was none.
        PieDataSet dataSet = new PieDataSet(entries, "Battery Consumption");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        
        // add a lot of colors
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        // Each call replaces the chart's data as a whole, so repeated resumes do not stack slices.
        mChart.invalidate();
        mChart.notifyDataSetChanged();
    }


    private void moveOffScreen() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int height = display.getHeight();

        int offset = (int)(height * 0.8); /* percent to move */

        LinearLayout.LayoutParams llParams =
                (LinearLayout.LayoutParams) mChart.getLayoutParams();
        // Example: a height of 1000 gives an offset of 800, so the bottom margin is -400 + 133 =
        // -267 after integer division. The negative margin lets the views below move up over the
        // empty lower half of the chart. Margins are set, not added, so each resume gives the same
        // value. The cast requires the chart's parent to be a LinearLayout.
        llParams.setMargins(0, 0, 0, -offset / 2 + offset / 6);
        mChart.setLayoutParams(llParams);
    }

    /**
     * The method calls {@link UsageStatsManager#queryUsageStats(int, long, long)} for
     * the past day and collects the usage data per app
     *
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private TreeSet<CombinedUsageStats> getUsageStatistics() {
        treeSet.clear();
        Calendar cal = Calendar.getInstance();
        // The window is the last 24 hours; with INTERVAL_DAILY the result can hold more than one
        // bucket for the same package, which is why entries are merged by package below.
        cal.add(Calendar.DAY_OF_YEAR, -1);
        List<UsageStats> usageStatsList = mUsageStatsManager
                .queryUsageStats(UsageStatsManager.INTERVAL_DAILY, cal.getTimeInMillis(), System.currentTimeMillis());

        //If the users do not turn on permit apps usage from settings, the list is empty
        if (usageStatsList.size() == 0) {
            Log.i(TAG, "The user may not allow the access to apps usage. ");
            Toast.makeText(getActivity(),
                    getString(R.string.explanation_access_to_appusage_is_not_enabled),
                    Toast.LENGTH_LONG).show();
            mOpenUsageSettingButton.setVisibility(View.VISIBLE);

            try {
                mOpenUsageSettingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Request code 3 comes back to onActivityResult; the inner try covers
                            // devices where no activity handles this settings action.
                            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 3);
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "This functionality is not provided by your app", Toast.LENGTH_LONG).show();
                        }
                    }});

            } catch (Exception e) {
                Toast.makeText(getActivity(),
                        getString(R.string.explanation_access_to_appusage_is_not_enabled),
                        Toast.LENGTH_LONG).show();

            }

        } else {

            // Keyed by package name, so each app ends up with one merged record.
            TreeMap<String, CombinedUsageStats> treeMap = new TreeMap<String, CombinedUsageStats>();
            long totalTime = 0;

            for (UsageStats usageStats : usageStatsList) {
                CombinedUsageStats appUsageStats = new CombinedUsageStats();
                appUsageStats.firstTimeStamp = usageStats.getFirstTimeStamp();
                appUsageStats.lastTimeStamp = usageStats.getLastTimeStamp();
                appUsageStats.lastTimeUsed = usageStats.getLastTimeUsed();
                appUsageStats.packageName = usageStats.getPackageName();


                try
                {
                    // Icon load failures fall back to the default icon; updateAppsList later
                    // replaces this icon with a 90×90 copy when the package manager can supply
                    // one.
                    AppIconRequestHandler appIconRequestHandler = new AppIconRequestHandler(getActivity());
                    Bitmap iconBitMap = appIconRequestHandler.getFullResIcon(usageStats.getPackageName());
                    appUsageStats.appIcon = new BitmapDrawable(getResources(), iconBitMap);
                } catch (PackageManager.NameNotFoundException | IndexOutOfBoundsException e) {
                    appUsageStats.appIcon = getResources().getDrawable(R.drawable.ic_defaulticon);
                }



                PackageManager pm = getActivity().getPackageManager();
                ApplicationInfo ai;
                try {
                    ai = pm.getApplicationInfo(usageStats.getPackageName(), 0);
                } catch (final PackageManager.NameNotFoundException e) {
                    ai = null;
                }
                // Packages the manager cannot resolve get the title (unknown) instead of failing.
                final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
                appUsageStats.title = applicationName;
                appUsageStats.totalTimeInForeground = usageStats.getTotalTimeInForeground();

                // The total is summed before the own-package filter, so this app's foreground time
                // counts in the denominator and the other apps' shares can add up to less than
                // 100.
                totalTime = totalTime+(appUsageStats.totalTimeInForeground);

                //ALLOW ONLY APPS BUT NOT OUR OWN APPS
                if(!appUsageStats.packageName.equals(getActivity().getPackageName())) {
                    if (treeMap.containsKey(appUsageStats.packageName)) {

                        //if data is already there for an app add the previous to current time in foreground
                        treeMap.get(appUsageStats.packageName).addValue(appUsageStats);

                    } else {
                        //add a new data
                        treeMap.put(appUsageStats.packageName, appUsageStats);
                    }

                }


            }

            for(Map.Entry<String, CombinedUsageStats> entry: treeMap.entrySet()) {
                    // Each app's share of the summed foreground time, on a 0–100 scale. Apps with
                    // no share, or no time at all (0 / 0 is NaN), are left out of the list and the
                    // chart.
                    double percent =  (entry.getValue().totalTimeInForeground)*100d/totalTime;
                    // Example: 30 and 90 minutes for two apps, plus 0 for this app, give shares of
                    // 25 and 75, and both pass.
                    if(percent > 0d) {
                        entry.getValue().percentageUsage = percent;
                        treeSet.add(entry.getValue());
                    }
            }


            Log.d(TAG, " total time of all apps "+totalTime);
        }

        return treeSet;

    }

    /**
     * Updates the RecyclerView's adapter with the provided usage data.
     */
    private void updateAppsList(TreeSet<CombinedUsageStats> customUsageStatsList) {

        float major_apps_percentage = 0;
        // A fresh map on each call, so the chart never carries slices from an earlier refresh.
        halfPieChartData = new LinkedHashMap<String, Float>();


        // update app icon of Customized UsageStats object here,
        // and group apps under one percent as "Other".

        Iterator<CombinedUsageStats> iterator = customUsageStatsList.iterator();
        while (iterator.hasNext()) {
            CombinedUsageStats item = iterator.next();
            try {

                PackageManager pm = getActivity().getPackageManager();
                Drawable unformattedIcon = pm.getApplicationIcon(item.packageName);
                // The icon is turned into a bitmap and scaled to 90×90 before it is stored on the
                // record the adapter shows.
                Bitmap icon = Utils.bitmapResizer(Utils.drawableToBitmap(unformattedIcon), 90, 90);
                Drawable formattedIcon = new BitmapDrawable(getResources(), icon);
                item.appIcon = formattedIcon;

                // Apps at 1% or more get their own slice; smaller ones, for example 0.6%, go to
                // Other.
                if(item.percentageUsage >= 1) {
                    // The slice label is the last dot-separated segment of the package name, so
                    // com.example.mail shows as mail.
                    String appName = item.packageName;
                    if(appName.contains("."))
                        appName = appName.substring(appName.lastIndexOf(".")+1);

                    // Removing first moves a repeated key to the end, with the shares of both apps
                    // summed.
                    Float sameNameShare = halfPieChartData.remove(appName);
                    halfPieChartData.put(appName, (float) (item.percentageUsage)
                            + (sameNameShare != null ? sameNameShare : 0f));
                    major_apps_percentage = major_apps_percentage + (float)(item.percentageUsage);
                } else {

                    Float prevData = halfPieChartData.get("Other");
                    if (prevData !=null) {
                        Float newData = prevData + (float) (item.percentageUsage);
                        halfPieChartData.put("Other", newData);
                    } else {
                        halfPieChartData.put("Other", (float)(item.percentageUsage));
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                // When the icon lookup throws, the slice code is skipped for that app as well, so
                // its share counts neither as a major app nor in the Other sum; the final Other
                // line takes it in.
                Log.w(TAG, String.format("App Icon is not found for %s", item.packageName));
                item.appIcon = getResources().getDrawable(R.drawable.ic_defaulticon);
            } catch (IndexOutOfBoundsException e) {
                Log.w(TAG, String.format("App Icon is not found for %s", item.packageName));
                item.appIcon= getResources().getDrawable(R.drawable.ic_defaulticon);
            }
        }



        // This overwrites any Other sum built above with what remains after the major apps, which
        // also covers small apps, skipped apps and this app's own time. Example: major apps of 40
        // and 35 leave Other at 25. If the key already exists, it keeps its earlier position.
        halfPieChartData.put("Other", 100 - major_apps_percentage);

        for (Iterator<String> iter = halfPieChartData.keySet().iterator(); iter.hasNext();) {

            String s = iter.next();
            Log.d(TAG,"halfPieChartData Key "+s);
        }


        // The list is refreshed only after every record has had its icon updated.
        mUsageListAdapter.setCustomUsageStatsList(customUsageStatsList);
        mUsageListAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Asks the host activity to finish an activity it started with this request code, such as
        // 3 for the usage settings; when the fragment resumes, onResume runs the query again.
        getActivity().finishActivity(requestCode);

    }
}
