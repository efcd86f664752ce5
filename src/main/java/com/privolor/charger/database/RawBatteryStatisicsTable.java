/*
 * Defines the rawBatteryStats table that BatteryStatusReceiver appends readings to, plus static
 * schema steps matching SQLiteOpenHelper's callbacks.
 */
package com.privolor.charger.database;

import android.database.sqlite.SQLiteDatabase;

public class RawBatteryStatisicsTable
{
	public static final String TABLE_NAME = "rawBatteryStats";

	// eventTime: seconds since the epoch; chargingState: 0 discharging, 1 charging, 2 full;
	// chargingLevel: percent; batteryTemprature: tenths of a degree Celsius.
	private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "eventTime INTEGER, "
			+ "chargingState INTEGER, "
			+ "chargingLevel INTEGER, "
			+ "batteryTemprature INTEGER)";

	public static void onCreate(SQLiteDatabase db)
	{
		db.execSQL(CREATE_TABLE);
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		recreate(db);
	}

	public static void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		recreate(db);
	}

	/**
	 * Every upgrade or downgrade discards all recorded readings. IF EXISTS lets this run on a
	 * database where the table was never created.
	 */
	private static void recreate(SQLiteDatabase db)
	{
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
