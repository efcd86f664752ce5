/*
 * Draws the battery temperature of the last 12 hours as a line chart from the rawBatteryStats
 * table. onCreateView loads the preferences, sets the chart's touch handling, axes and time
 * labels, then calls setData, which gets its points from getBatteryStatisticData. That query
 * stores the window start in timeBias, and each x-axis label adds timeBias back to an entry's x
 * value, so labels depend on the query having run. The temperature unit preference picks both the
 * y-axis range and the conversion of each stored reading. charingGraphOnCreate runs last and
 * applies more settings to the chart found by the same id.
 */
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
 * Registers itself as the chart's gesture and value-selection listener; every callback body below
 * is empty.
 */
public class MPTemperatureGraphFragment extends Fragment implements
		OnChartGestureListener, OnChartValueSelectedListener {

	/**
	 * The chart found by R.id.chart1; set in onCreateView and read by setData.
	 */
	private LineChart graphView = null;
	/**
	 * Set by charingGraphOnCreate through the same R.id.chart1 lookup as graphView.
	 */
	private LineChart graphViewCharging = null;
	/**
	 * Must be assigned before getBatteryStatisticData runs, since it reads the unit preference
	 * from here; onCreateView assigns it first.
	 */
	private SharedPreferences sharedPref = null;
	// Entry x values are seconds after this time: a float cannot hold today's epoch seconds exactly.
	private long timeBias;
	private static final String TAG = "MPTemperatureGraphFrag";

	/**
	 * Chosen from the display.temperature_unit preference by a case-insensitive match; any value
	 * other than fahrenheit or kelvin, including the default Celsius, selects Celsius.
	 */
	private enum TemperatureUnit {
		TemperatureUnitCelsius, TemperatureUnitFahrenheit, TemperatureUnitKelvin;
	}

	/**
	 * Returns the points of the last 12 hours, ascending by eventTime, and the smallest event
	 * time. x is seconds after timeBias and y is the temperature in the chosen unit. With no rows
	 * the list holds one (0, 0) point and the second value stays Long.MAX_VALUE. setData uses only
	 * the list.
	 */
	private Pair<ArrayList<Entry>, Long> getBatteryStatisticData() {
		ArrayList<Entry> data = new ArrayList<Entry>();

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
			// Overwritten on each query and read by the axis formatters when they draw, so labels
			// follow the latest query. Example: now = 100,000,000 ms gives (100,000,000 -
			// 43,200,000) / 1000 = 56,800.
			timeBias = timeStamp;

			// The window start is concatenated into the selection as a plain number; the columns
			// are the event time and the stored temperature.
			cursor = db.query("rawBatteryStats", new String[] { "eventTime",
					"batteryTemprature" }, "eventTime >= " + timeStamp,
					null, null, null, "eventTime ASC");

			int eventTimeIndex = cursor.getColumnIndex("eventTime");
			int batteryTempratureIndex = cursor
					.getColumnIndex("batteryTemprature");
			TemperatureUnit tempUnit = TemperatureUnit.TemperatureUnitCelsius;
			// Parsed here and again in onCreateView; the points and the axis range only share a
			// unit while both places parse the string the same way.
			String tu = sharedPref.getString("display.temperature_unit",
					"Celsius");
			if (tu.compareToIgnoreCase("fahrenheit") == 0) {
				tempUnit = TemperatureUnit.TemperatureUnitFahrenheit;
			} else if (tu.compareToIgnoreCase("kelvin") == 0) {
				tempUnit = TemperatureUnit.TemperatureUnitKelvin;
			}
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				// Subtracting timeBias keeps x small: an event 90 seconds after the window start
				// gets x = 90.
				long xVal = cursor.getInt(eventTimeIndex);

				if (xVal < minTime) {
					minTime = xVal;
				}
				float yVal = 0.0f;
				// Stored temperatures are in tenths of a degree Celsius.
				switch (tempUnit) {
				// Example: a stored 253 becomes 25.3.
				case TemperatureUnitCelsius:
					data.add(new Entry(xVal - timeBias, cursor
							.getInt(batteryTempratureIndex) / 10.0f));
					break;
				// Example: a stored 253 gives 25.3 °C, then 1.8 × 25.3 + 32 = 77.54 °F.
				case TemperatureUnitFahrenheit:
					yVal = cursor.getInt(batteryTempratureIndex) / 10.0f;
					// Convert to fahrenheit
					yVal = (1.8f * yVal) + 32.0f;
					data.add(new Entry(xVal - timeBias, yVal));
					break;
				// Example: a stored 253 gives 25.3 + 273.15 = 298.45 K.
				case TemperatureUnitKelvin:
					data.add(new Entry(xVal - timeBias, cursor
							.getInt(batteryTempratureIndex) / 10.0F + 273.15F));
					break;
				// Not reached with the three constants above; it would add no point.
				default:
					break;
				}
			}
		} finally {
			// Both are closed before returning; the points are already in the list.
			cursor.close();
			batteryStatsOpenHelper.close();
		}
		// One placeholder point at the window start with y = 0 keeps the data set non-empty when
		// the window has no rows.
		if (data.size() == 0)
			data.add(new Entry(0.0f, 0.0f));
		return new Pair<ArrayList<Entry>, Long>(data, minTime);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Must come before setData, which reads the unit preference through
        // getBatteryStatisticData.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity()
                .getApplicationContext());
		View rootView = inflater.inflate(R.layout.fragment_temperaturegraph_mp,
				container, false);

		graphView = (LineChart) rootView.findViewById(R.id.chart1);
		graphView.setOnChartGestureListener(this);
		graphView.setOnChartValueSelectedListener(this);

		graphView.setDrawGridBackground(false);

		graphView.setTouchEnabled(true);

		// enable scaling and dragging
		graphView.setDragEnabled(true);
		graphView.setScaleEnabled(true);

		// if disabled, scaling can be done on x- and y-axis separately
		graphView.setPinchZoom(true);
        MyMarkerView mv = new MyMarkerView(getActivity());
        graphView.setMarkerView(mv);

		XAxis xAxis = graphView.getXAxis();
		xAxis.setDrawGridLines(false);
		xAxis.setTextColor(Color.WHITE);

        // One cache for this chart's labels, keyed by the label's event time in seconds, so each
        // distinct second is formatted once.
        final FormattedStringCache.Generic<Long, Date> dateFmtWithBias = new
                FormattedStringCache.Generic<Long, Date>(new SimpleDateFormat("HH:mm"));

        // x values are seconds after timeBias
        xAxis.setValueFormatter(new AxisValueFormatter() {
            // Example: value 3600.7 becomes 3600, so with timeBias 56,800 the label is the HH:mm
            // of 60,400 seconds after the epoch, in the default time zone.
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
				// The cast drops any float fraction, and adding timeBias gives the event time in
				// seconds. Date expects milliseconds, hence the factor of 1000.
				Long valLong = (long)value + timeBias;
                return dateFmtWithBias.getFormattedValue(new Date(valLong * 1000L), valLong);

            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

		YAxis leftAxis = graphView.getAxisLeft();
		leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
		// Same parsing as in getBatteryStatisticData, so the fixed axis range matches the unit of
		// the points.
		TemperatureUnit tempUnit = TemperatureUnit.TemperatureUnitCelsius;
		String tu = sharedPref.getString("display.temperature_unit", "Celsius");
		if (tu.compareToIgnoreCase("fahrenheit") == 0) {
			tempUnit = TemperatureUnit.TemperatureUnitFahrenheit;
		} else if (tu.compareToIgnoreCase("kelvin") == 0) {
			tempUnit = TemperatureUnit.TemperatureUnitKelvin;
		}
		switch (tempUnit) {
		case TemperatureUnitCelsius:
			leftAxis.setAxisMaxValue(60f);
			leftAxis.setAxisMinValue(0f);
			break;
		case TemperatureUnitFahrenheit:
			// 32 to 212 °F spans 0 to 100 °C.
			leftAxis.setAxisMaxValue(212f);
			leftAxis.setAxisMinValue(32f);
			break;
		case TemperatureUnitKelvin:
			// 273 to 374 K spans about 0 to 100 °C, as 0 °C is 273.15 K.
			leftAxis.setAxisMaxValue(374f);
			leftAxis.setAxisMinValue(273f);
			break;
		default:
			break;
		}
		leftAxis.setDrawZeroLine(false);
		leftAxis.setTextColor(Color.WHITE);
		leftAxis.setDrawLimitLinesBehindData(true);
		leftAxis.setDrawGridLines(false);
		graphView.getAxisRight().setEnabled(false);
		// Runs after the axes and formatter are set, and fills timeBias before any label is drawn.
		setData();
		// Animates both axes, 2500 ms each.
		graphView.animateXY(2500, 2500);

		Legend l = graphView.getLegend();
		l.setForm(Legend.LegendForm.LINE);

		// Runs last, after the data is set, so its settings are applied on top of those above.
		charingGraphOnCreate(rootView);
		return rootView;
	}

	/**
	 * Loads data once per chart: if the chart already holds a data set it returns without
	 * querying.
	 */
	private void setData() {
		if (graphView.getData() != null &&
                graphView.getData().getDataSetCount() > 0) {
			return;
		}

		// Runs the query, which also updates timeBias.
		ArrayList<Entry> values = getBatteryStatisticData().first;

		graphView.getLegend().setTextColor(Color.WHITE);
		LineDataSet dataSet;

		// create a dataset and give it a type
		dataSet = new LineDataSet(values, "Temperature");
		dataSet.setColor(Color.WHITE);
		dataSet.setCircleColor(Color.BLACK);
		dataSet.setLineWidth(1f);
		dataSet.setCircleRadius(3f);
		dataSet.setCircleColor(Color.CYAN);
		dataSet.setDrawCircleHole(false);

		// A text size of zero keeps the per-point value labels from showing.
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
		graphView.setData(data);
	}

	/**
	 * Finds the view by the same R.id.chart1 as onCreateView, so it configures the chart that
	 * already holds the temperature data. It sets no data and no axis range, so those stay as
	 * onCreateView left them.
	 */
	private void charingGraphOnCreate(View rootView) {
		sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity()
				.getApplicationContext());

		graphViewCharging = (LineChart) rootView.findViewById(R.id.chart1);
		graphViewCharging.setOnChartGestureListener(this);
		graphViewCharging.setOnChartValueSelectedListener(this);

		graphViewCharging.setDrawGridBackground(false);
		graphViewCharging.setDescription("");
		// This text appears only while the chart holds no data.
		graphViewCharging
				.setNoDataTextDescription("Gathering Data...");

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

        final FormattedStringCache.Generic<Long, Date> dateFmtWithBias = new
                FormattedStringCache.Generic<Long, Date>(new SimpleDateFormat("HH:mm"));

        // x values are seconds after timeBias
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
				// Same conversion as the formatter in onCreateView: whole seconds after timeBias,
				// times 1000 for Date.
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
		leftAxis.setDrawZeroLine(false);
		leftAxis.setTextColor(Color.WHITE);
		leftAxis.setDrawLimitLinesBehindData(true);
		leftAxis.setDrawGridLines(false);
		graphViewCharging.getAxisRight().setEnabled(false);

		// Starts another 2500 ms animation on the chart.
		graphViewCharging.animateXY(2500, 2500);

		Legend l = graphViewCharging.getLegend();
		l.setForm(Legend.LegendForm.LINE);
	}

	/**
	 * Empty: dragging and pinch zoom, enabled on the chart, are handled by the chart itself.
	 */
	@Override
	public void onChartGestureStart(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {
	}

	@Override
	public void onChartGestureEnd(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {
	}

	/**
	 * Empty: a tapped point is not acted on here.
	 */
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
}
