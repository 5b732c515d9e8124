/*
 * Keeps bundle names and an unlock flag in a local SQLite database that Verifier reads and writes.
 * There are two tables. Bundle holds a growing list of name strings. Unlocked holds a single row
 * with id 1 whose integer column says whether the feature is unlocked. Reads open a cursor over
 * the whole table and scan it row by row. Writes build ContentValues, and for the unlock row they
 * first try an insert and then fall back to an update.
 */
package com.jalsalix.keyboardmodule.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@SuppressWarnings("ALL")
public class VerifyHelper extends SQLiteOpenHelper {

  // If you change database schema, you must increment the database version.
  private static final int DB_VERSION = 3;
  // Database Name
  private static final String DATABASE_NAME = "VerifyDBN.db";
  private static final String UNLOCKED_TABLE = "Unlocked";
  private static final String BUNDLE_TABLE = "Bundle";
  private static final String UNLOCKED_COLUMN_NAME = "unlocked";
  private static final String BUNDLE_COLUMN_NAME = "name";

  private static final String COLUMN_ID = "id";

  public VerifyHelper(Context context) {
    super(context, DATABASE_NAME, null, DB_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // The name column has no uniqueness constraint, so inserting the same name twice stores two
    // rows, and checkBundle returns true in both cases.
    db.execSQL("create table " + BUNDLE_TABLE + "(" + COLUMN_ID + " integer primary key, " + BUNDLE_COLUMN_NAME + " text)");
    db.execSQL("create table " + UNLOCKED_TABLE + "(" + COLUMN_ID + " integer primary key, " + UNLOCKED_COLUMN_NAME + " integer)");
  }

  /**
   * Any version change drops both tables and recreates them, so stored bundles and the unlock flag
   * are lost rather than migrated.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Drop older table if existed
    db.execSQL("DROP TABLE IF EXISTS " + BUNDLE_TABLE);
    db.execSQL("DROP TABLE IF EXISTS " + UNLOCKED_TABLE);
    // Create tables again
    onCreate(db);
  }

  // ####################################### Bundle ########################

  public boolean checkBundle(String checking_bundle) {
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor res = db.rawQuery("select * from " + BUNDLE_TABLE, null);
    res.moveToFirst();
    while (!res.isAfterLast()) {
      // This is a case-sensitive exact match that returns on the first hit. With an empty table
      // the cursor is already past the end, so the method returns false without entering the loop.
      if (checking_bundle.equals(res.getString(res.getColumnIndex(BUNDLE_COLUMN_NAME)))) {
        return true;
      }
      res.moveToNext();
    }
    return false;
  }

  public boolean insertBundle(String inserting_bundle) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put(BUNDLE_COLUMN_NAME, inserting_bundle);
    // The row id that db.insert returns is not examined, so this method reports true whatever the
    // insert did.
    db.insert(BUNDLE_TABLE, null, contentValues);
    return true;
  }

  // ###################################### Unlock ####################

  public boolean checkUnlock() {
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor res = db.rawQuery("select * from " + UNLOCKED_TABLE, null);
    res.moveToFirst();
    while (!res.isAfterLast()) {
      // Only a stored 1 counts as unlocked. Verifier.insertUnlock writes 1 for true and 0 for
      // false.
      if (res.getInt(res.getColumnIndex(UNLOCKED_COLUMN_NAME)) == 1) {
        return true;
      }
      res.moveToNext();
    }
    return false;
  }

  public boolean insertUnlock(int inserting_unlock) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    // Fixing the id at 1 keeps the table to one row. The first call inserts it, and every later
    // call collides on the primary key.
    contentValues.put(COLUMN_ID, 1);
    contentValues.put(UNLOCKED_COLUMN_NAME, inserting_unlock);
    // With CONFLICT_IGNORE a duplicate id makes the insert return -1 instead of throwing, and that
    // -1 sends control to the update.
    long result = db.insertWithOnConflict(UNLOCKED_TABLE, null, contentValues,
      SQLiteDatabase.CONFLICT_IGNORE);

    // Row already exists: update it instead
    if (result == -1) {
      String[] whereArgs = {Integer.toString(1)};
      // For example, insertUnlock(0) after insertUnlock(1) turns the stored 1 into 0, and
      // checkUnlock then returns false.
      db.update(UNLOCKED_TABLE, contentValues, COLUMN_ID + "=?", whereArgs);
    }

    return true;
  }

}
