/*
 * Defines the powerEvents table and static create, upgrade and downgrade steps that take the same
 * arguments as SQLiteOpenHelper's callbacks.
 */
package com.privolor.charger.database;

import android.database.sqlite.SQLiteDatabase;

public class PowerEventsTable
{
	public static final String TABLE_NAME = "powerEvents";

	// eventTime: seconds since the epoch.
	private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "eventTime INTEGER, "
			+ "eventType INTEGER)";

	public static void onCreate(SQLiteDatabase db)
	{
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * Any version change, up or down, drops the table and rebuilds it empty, so stored events are
	 * lost.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		recreate(db);
	}

	public static void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		recreate(db);
	}

	private static void recreate(SQLiteDatabase db)
	{
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
