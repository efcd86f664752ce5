/*
 * Estimates minutes until the battery is empty or full from the newest rows of the rawBatteryStats
 * table. The newest row supplies the level and charging state. Up to MAX_N gaps between
 * consecutive rows that share that state are averaged and scaled by the percentage left to drain
 * or fill. Any exception ends in an invalid result, and the helper and cursor are closed in the
 * finally block.
 */
package com.privolor.charger.estimators;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.privolor.charger.database.BatteryStatisticsDatabaseOpenHelper;

public class SimpleEstimationAlgorithm2
{
	private static final String TAG = "SimpleEstimationAlgo2";
	private static final int MAX_N = 3;
	
	public static EstimationResult getEstimation(final Context context)
	{
		Cursor cursor = null;
		BatteryStatisticsDatabaseOpenHelper sqliteHelper = null;
		long totalTimeInSeconds = 0;
		
		try 
		{
			sqliteHelper = new BatteryStatisticsDatabaseOpenHelper(context);
			final SQLiteDatabase db = sqliteHelper.getReadableDatabase();
			
			// Newest first, so the first row is the current reading and each later row is one step
			// further back.
			cursor = db.query("rawBatteryStats", new String [] { "eventTime", "chargingState", "chargingLevel" }, null, null, null, null, "eventTime DESC");
		
			if (!cursor.moveToFirst())
			{
				cursor.close();
				sqliteHelper.close();
				return new EstimationResult();
			}
			
			final int eventTimeColumnIndex = cursor.getColumnIndex("eventTime");
			final int levelColumnIndex = cursor.getColumnIndex("chargingLevel");
			final int chargingStateColumnIndex = cursor.getColumnIndex("chargingState");
			
			final long newestTimestamp = cursor.getLong(eventTimeColumnIndex);
			final int latestLevel = cursor.getInt(levelColumnIndex);
			final int chargingState = cursor.getInt(chargingStateColumnIndex);
			
			// A second row in the same charging state is needed for at least one gap; otherwise
			// the result is valid but has -1 minutes.
			if (cursor.moveToNext() && cursor.getInt(chargingStateColumnIndex) == chargingState)
			{
				final long[] values = new long[MAX_N];
				
				for (int i = 0; i < values.length; i++)
				{
					values[i] = 0;
				}
				
				long previousTimestamp = cursor.getLong(eventTimeColumnIndex);
				// Math.abs keeps each gap positive whatever order equal or unordered timestamps
				// arrive in.
				values[0] = Math.abs(newestTimestamp - previousTimestamp);
				
				Log.v(TAG, String.format("Calculated the time between the last two (%d, %d) events: %d", newestTimestamp, previousTimestamp, values[0]));
				
				// Collect intervals between consecutive events that share the current charging state
				for (int i = 1; i < MAX_N; i++)
				{
					if (!cursor.moveToNext() || cursor.getInt(chargingStateColumnIndex) != chargingState)
					{
						break;
					}
					
					long currentTimestamp = cursor.getLong(eventTimeColumnIndex);
					values[i] = Math.abs(previousTimestamp - currentTimestamp);
					
					previousTimestamp = currentTimestamp;
				}
				
				int count = 0;
				
				// Summing stops at the first zero entry, whether an unfilled slot or a repeated
				// timestamp. If the two newest rows share a timestamp, count stays 0 and there is
				// no estimate, as after a change of charging state.
				for (int i = 0; i < MAX_N && values[i] > 0; i++)
				{
					count++;
					totalTimeInSeconds += values[i];
				}
				
				if (count == 0)
				{
					return new EstimationResult(-1, latestLevel, chargingState != 0);
				}
				
				// Gaps of 120, 90 and 150 give a total of 360 and a count of 3, so the average is
				// 120.
				final double averageSecondsPerPercent = totalTimeInSeconds / (double) count;
				
				// The average is rounded to a whole number before scaling, so 100.5 becomes 101.
				final long averageSecondsPerPercentRounded = Math.round(averageSecondsPerPercent); 
				
				int remainingMinutes;
				
				// State 0 counts down the remaining level: an average of 120 at level 50 gives 120
				// × 50 / 60 = 100 minutes. Otherwise it counts up to 100: at level 40 it gives 60
				// × 120 / 60 = 120 minutes.
				if (chargingState == 0)
				{
					remainingMinutes = Math.round(averageSecondsPerPercentRounded * latestLevel / 60f);
					Log.v(TAG, String.format("Calculated remaining battery life in minutes: %d", remainingMinutes));
				}
				else
				{
					remainingMinutes = Math.round((100f - latestLevel) * averageSecondsPerPercentRounded / 60f);
					Log.v(TAG, String.format("Calculated remaining charging time in minutes: %d", remainingMinutes));
				}
	
				return new EstimationResult(remainingMinutes, latestLevel, chargingState != 0);
			}
			else
			{
				cursor.close();
				sqliteHelper.close();
				return new EstimationResult(-1, latestLevel, chargingState != 0);
			}
		}
		catch (Exception e)
		{
			// Any failure, whether opening, querying or reading, falls through to the invalid
			// result returned after the finally block.
			Log.d(TAG, "Database connection locked... skipping");	
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (sqliteHelper != null)
			{
				sqliteHelper.close();
			}
		}
		
		return new EstimationResult();
	}
}
