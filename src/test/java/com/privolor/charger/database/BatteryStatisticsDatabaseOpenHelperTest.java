/*
 * Robolectric tests for BatteryStatisticsDatabaseOpenHelper. They check that opening creates the
 * rawBatteryStats and powerEvents tables, that closing an unopened helper leaves no extra open
 * database, and that a file stamped with an older or newer version is brought to version 5 with
 * both tables still accepting rows.
 */
package com.privolor.charger.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatisticsDatabaseOpenHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void createsBothTables() {
        SQLiteDatabase db = new BatteryStatisticsDatabaseOpenHelper(context).getWritableDatabase();
        // sqlite_master lists every schema object. Filtering on type 'table' and the two names
        // gives a count of 2 only when both tables exist.
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name IN (?, ?)",
                new String[] {"table", "rawBatteryStats", "powerEvents"});
        assertEquals(2, tables.getCount());
        tables.close();
        db.close();
    }

    @Test
    public void aClosedHelperLeavesNoDatabaseOpen() throws Exception {
        int before = openDatabases();
        // The helper is closed without ever being opened, so the number of open databases must not
        // change.
        new BatteryStatisticsDatabaseOpenHelper(context).close();
        assertEquals(before, openDatabases());
    }

    private static int openDatabases() throws Exception {
        // getActiveDatabases is a hidden static method reached by reflection. Only entries whose
        // isOpen is true are counted, so closed instances still in the list do not affect the
        // count.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        int open = 0;
        for (Object db : (List<?>) active.invoke(null)) {
            open += ((SQLiteDatabase) db).isOpen() ? 1 : 0;
        }
        return open;
    }

    @Test
    public void upgradeAndDowngradeLeaveTheDatabaseUsable() {
        // Creates the file first, because openDatabase with flags 0 opens read-write and does not
        // create a missing file.
        new BatteryStatisticsDatabaseOpenHelper(context).getWritableDatabase().close();
        // 3 lies below and 9 lies above the expected version 5, so both the upgrade path and the
        // downgrade path of the helper run.
        for (int storedVersion : new int[] {3, 9}) {
            SQLiteDatabase file = SQLiteDatabase.openDatabase(
                    context.getDatabasePath("batteryUsageStatisticsUltra.db").getPath(), null, 0);
            // Rewriting the stored version makes the next helper open see a mismatch.
            file.setVersion(storedVersion);
            file.close();

            SQLiteDatabase db = new BatteryStatisticsDatabaseOpenHelper(context).getWritableDatabase();
            assertEquals(5, db.getVersion());
            for (String table : new String[] {"rawBatteryStats", "powerEvents"}) {
                // eventTime is set to the round's version, so each round's row can be told apart.
                // All other columns are left out, so the tables must accept a row with only
                // eventTime set.
                db.execSQL("INSERT INTO " + table + " (eventTime) VALUES (?)", new Object[] {storedVersion});
                Cursor rows = db.rawQuery("SELECT * FROM " + table + " WHERE eventTime = ?",
                        new String[] {String.valueOf(storedVersion)});
                // Round 3 inserts eventTime 3 and round 9 inserts 9, so exactly one match is
                // expected whether or not the tables were rebuilt between rounds.
                assertEquals(1, rows.getCount());
                rows.close();
            }
            db.close();
        }
    }
}
