/*
 * onReceive normalises the broadcast extras into a bean. record then does one read and at most one
 * insert, on a database helper it opens and closes for every broadcast. Any error there is logged
 * and that reading is dropped, so the receiver itself never fails on a database problem.
 */
package com.privolor.charger.receivers;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.util.Log;

import com.privolor.charger.database.BatteryStatisticsDatabaseOpenHelper;
import com.privolor.charger.database.RawBatteryStatisicsTable;
import com.privolor.charger.models.BatteryStatusBean;

/**
 * Reads an ACTION_BATTERY_CHANGED broadcast into {@link #currentStatus} and records a row in
 * rawBatteryStats whenever the level or the charging state changed since the newest row.
 */
public class BatteryStatusReceiver extends BroadcastReceiver {

    private static final String TAG = "BatteryStatusReceiver";

    protected BatteryStatusBean currentStatus;

    @Override
    public void onReceive(Context context, Intent intent) {
        int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        BatteryStatusBean bean = new BatteryStatusBean();
        // Scales to percent with integer division: level 45 of scale 50 gives 90, and 1 of 3 gives
        // 33. A missing level stays -1.
        bean.level = rawLevel < 0 ? -1 : rawLevel * 100 / scale;
        bean.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN);
        bean.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // Set before the level check, so currentStatus also holds broadcasts that are not
        // recorded.
        currentStatus = bean;

        // A broadcast without a level carries nothing worth recording.
        if (bean.level >= 0) {
            record(context, bean);
        }
    }

    private void record(Context context, BatteryStatusBean bean) {
        // Only CHARGING and FULL get their own codes. Discharging, not charging and unknown all
        // store 0.
        int chargingState = bean.status == BatteryManager.BATTERY_STATUS_CHARGING ? 1
                : bean.status == BatteryManager.BATTERY_STATUS_FULL ? 2 : 0;
        BatteryStatisticsDatabaseOpenHelper helper = null;
        Cursor cursor = null;
        try {
            helper = new BatteryStatisticsDatabaseOpenHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();

            // _id breaks ties between rows written in the same second, so the last insert counts
            // as the newest.
            cursor = db.query(RawBatteryStatisicsTable.TABLE_NAME,
                    new String[]{"chargingLevel", "chargingState"},
                    null, null, null, null, "eventTime DESC, _id DESC", "1");
            // An empty table leaves this true, so the first reading is always stored.
            boolean changed = true;
            if (cursor.moveToFirst()) {
                // Temperature is not compared, so a temperature change alone adds no row.
                changed = cursor.getInt(0) != bean.level || cursor.getInt(1) != chargingState;
            }
            cursor.close();
            // Nulled so the finally block does not close it a second time.
            cursor = null;

            if (changed) {
                ContentValues values = new ContentValues();
                values.put("eventTime", System.currentTimeMillis() / 1000);
                values.put("chargingState", chargingState);
                values.put("chargingLevel", bean.level);
                values.put("batteryTemprature", bean.temperature);
                db.insert(RawBatteryStatisicsTable.TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not record battery status", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }
}
