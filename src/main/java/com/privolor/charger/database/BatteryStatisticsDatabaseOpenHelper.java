package com.privolor.charger.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BatteryStatisticsDatabaseOpenHelper extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "batteryUsageStatisticsUltra.db";

	private static final int DATABASE_VERSION = 5;

	public BatteryStatisticsDatabaseOpenHelper(Context context)
	{
		// Raising DATABASE_VERSION makes SQLite call onUpgrade or onDowngrade below with the
		// stored and new numbers.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		//Create DB in default location if possible
		try
		{
			// Opens or creates the file at the standard database path, then closes that handle. If
			// that throws, the name-only overload is tried instead.
			context.openOrCreateDatabase(context.getDatabasePath(DATABASE_NAME).getAbsolutePath(), Context.MODE_PRIVATE, null, null).close();
		}
		catch (Exception e)
		{
			context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null).close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		RawBatteryStatisicsTable.onCreate(db);
		PowerEventsTable.onCreate(db);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Each table gets the same version pair and handles its own migration.
		RawBatteryStatisicsTable.onUpgrade(db, oldVersion, newVersion);
		PowerEventsTable.onUpgrade(db, oldVersion, newVersion);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		RawBatteryStatisicsTable.onDowngrade(db, oldVersion, newVersion);
		PowerEventsTable.onDowngrade(db, oldVersion, newVersion);
    }
}
