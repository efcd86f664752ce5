package com.privolor.charger.fragments;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.FormattedStringCache;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.privolor.charger.R;
import com.privolor.charger.database.BatteryStatisticsDatabaseOpenHelper;
import com.privolor.charger.view.MyMarkerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the battery charge level recorded over the last 12 hours as a line chart. It registers
 * itself for chart gestures and value selection, but every callback below is empty, so touches
 * only drive the chart's built-in zoom, drag and marker.
 */
public class MPChargingGraphFragment extends Fragment implements
		OnChartGestureListener, OnChartValueSelectedListener {

	private SharedPreferences sharedPref = null;
	private static final String TAG = "MPChargingGraphFragment";
	private LineChart graphViewCharging = null;
	// Entry x values are seconds after this time: a float cannot hold today's epoch seconds exactly.
	private long timeBias;

	/**
	 * Loads (eventTime, chargingLevel) rows newer than 12 hours ago as chart entries. The pair's
	 * second value is the smallest eventTime seen, or Long.MAX_VALUE when no row matched; this
	 * class only reads .first.
	 */
	private Pair<ArrayList<Entry>, Long> getChargingStatisticData() {
		ArrayList<Entry> data = new ArrayList<>();

		// Raw data query.
		long minTime = Long.MAX_VALUE;
		Cursor cursor = null;
		BatteryStatisticsDatabaseOpenHelper batteryStatsOpenHelper = null;
		try {
			batteryStatsOpenHelper = new BatteryStatisticsDatabaseOpenHelper(
					getActivity().getApplicationContext());
			SQLiteDatabase db = batteryStatsOpenHelper.getReadableDatabase();
			// Start of the last 12 hours, in seconds.
			Long timeStamp = ((System.currentTimeMillis() - (3600L * 12L * 1000L)) / 1000L);
			timeBias = timeStamp;

			// Ascending eventTime keeps the entries sorted by x, which the line chart's lookups
			// depend on.
			cursor = db.query("rawBatteryStats", new String[] { "eventTime",
							"chargingLevel" }, "eventTime >= " + timeStamp, null,
					null, null, "eventTime ASC");

			int eventTimeIndex = cursor.getColumnIndex("eventTime");
			int chargingLevelIndex = cursor.getColumnIndex("chargingLevel");
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				long xVal = cursor.getInt(eventTimeIndex);
				if (xVal < minTime)
					minTime = xVal;
				data.add(new Entry(xVal - timeBias, cursor.getInt(chargingLevelIndex)));
			}
		} finally {
			// Runs whether or not the loop throws, so the cursor and helper are released on every
			// path.
			cursor.close();
			batteryStatsOpenHelper.close();
		}
		// A single (0, 0) entry keeps the data set non-empty when nothing was recorded in the
		// window.
		if (data.size() == 0)
			data.add(new Entry(0.0f, 0.0f));
		return new Pair<ArrayList<Entry>, Long>(data, minTime);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity()
				.getApplicationContext());
		View rootView = inflater.inflate(R.layout.fragment_charginggraph_mp,
				container, false);

		charingGraphOnCreate(rootView);
		return rootView;
	}

	/**
	 * Builds the data set only once. If the chart already holds a data set, that data is kept and
	 * the database is not queried again.
	 */
	private void setChargingData() {

		if (graphViewCharging.getData() != null &&
				graphViewCharging.getData().getDataSetCount() > 0) {
			return;
		}

		ArrayList<Entry> values = getChargingStatisticData().first;

		graphViewCharging.getLegend().setTextColor(Color.WHITE);
		LineDataSet dataSet;

		// create a dataset and give it a type
		dataSet = new LineDataSet(values, "Charge");
		dataSet.setColor(Color.WHITE);
		dataSet.setLineWidth(1f);
		dataSet.setCircleRadius(3f);
		dataSet.setCircleColor(Color.CYAN);
		dataSet.setDrawCircleHole(false);

		// A text size of 0 hides the per-point value labels.
		dataSet.setValueTextSize(0f);
		dataSet.setDrawFilled(true);

		// set color of filled area
		if (Utils.getSDKInt() >= 18) {
			// drawables only supported on api level 18 and above
			Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
			dataSet.setFillDrawable(drawable);
		} else {
			dataSet.setFillColor(Color.BLACK);
		}

		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		dataSets.add(dataSet);
		// create a data object with the datasets
		LineData data = new LineData(dataSets);

		// set data
		graphViewCharging.setData(data);
	}

	/**
	 * Configures touch, marker, axes and legend for chart2, then loads the data and starts a 2.5
	 * second animation on both axes.
	 */
	private void charingGraphOnCreate(View rootView) {
		sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity()
				.getApplicationContext());

		graphViewCharging = (LineChart) rootView.findViewById(R.id.chart2);
		graphViewCharging.setOnChartGestureListener(this);
		graphViewCharging.setOnChartValueSelectedListener(this);

		graphViewCharging.setDrawGridBackground(false);

		graphViewCharging.setTouchEnabled(true);

		// enable scaling and dragging
		graphViewCharging.setDragEnabled(true);
		graphViewCharging.setScaleEnabled(true);

		// if disabled, scaling can be done on x- and y-axis separately
		graphViewCharging.setPinchZoom(true);

		MyMarkerView mv = new MyMarkerView(getActivity());
		graphViewCharging.setMarkerView(mv);

		XAxis xAxis = graphViewCharging.getXAxis();
		xAxis.setDrawGridLines(false);
		xAxis.setTextColor(Color.WHITE);

		// The cache key passed below is the seconds value, so each distinct tick is formatted once
		// and then reused.
		final FormattedStringCache.Generic<Long, Date> dateFmtWithBias = new
				FormattedStringCache.Generic<Long, Date>(new SimpleDateFormat("HH:mm"));

		// x values are seconds after timeBias
		xAxis.setValueFormatter(new AxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// The cast drops any fraction, and adding timeBias gives the event time in seconds.
				// Date expects milliseconds, hence the factor of 1000. Example: an event time of
				// 56,800 becomes Date(56,800,000), shown as HH:mm in the default time zone.
				Long valLong = (long)value + timeBias;
				return dateFmtWithBias.getFormattedValue(new Date(valLong * 1000L), valLong);
			}

			@Override
			public int getDecimalDigits() {
				return 0;
			}
		});

		YAxis leftAxis = graphViewCharging.getAxisLeft();
		leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
		// Charge levels are drawn on a fixed 0–100 scale rather than one fitted to the data.
		leftAxis.setAxisMaxValue(100f);
		leftAxis.setAxisMinValue(0f);
		leftAxis.setDrawZeroLine(false);
		leftAxis.setTextColor(Color.WHITE);
		leftAxis.setDrawLimitLinesBehindData(true);
		leftAxis.setDrawGridLines(false);

		graphViewCharging.getAxisRight().setEnabled(false);

		// Data is set before animateXY so that the animation runs over the loaded entries.
		setChargingData();

		graphViewCharging.animateXY(2500, 2500);

		Legend l = graphViewCharging.getLegend();
		l.setForm(Legend.LegendForm.LINE);
	}

	@Override
	public void onChartGestureStart(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {
	}

	@Override
	public void onChartGestureEnd(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {
	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {
	}

	@Override
	public void onNothingSelected() {
	}

	/**
	 * Callbacks when the chart is scaled / zoomed via pinch zoom gesture.
	 *
	 * @param me
	 *
	 * @param scaleX
	 *            scalefactor on the x-axis
	 * @param scaleY
	 *            scalefactor on the y-axis
	 */
	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
	}

	/**
	 * Callbacks when the chart is moved / translated via drag gesture.
	 *
	 * @param me
	 * @param dX
	 *            translation distance on the x-axis
	 * @param dY
	 *            translation distance on the y-axis
	 */
	@Override
	public void onChartTranslate(MotionEvent me, float dX, float dY) {
	}

	@Override
	public void onChartLongPressed(MotionEvent me) {
	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {
	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {
	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2,
			float velocityX, float velocityY) {
	}

	private enum TemperatureUnit {
		TemperatureUnitCelsius, TemperatureUnitFahrenheit, TemperatureUnitKelvin;
	}
}
