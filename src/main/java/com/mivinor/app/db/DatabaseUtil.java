/*
 * Wraps one SQLite table of records, where each row has an autoincrement id and ten text columns.
 * It offers insert, update, delete and two queries. Callers build it with a Context, call open()
 * before any other method, and call close() when done. On first use, open creates the database
 * file and the table through the nested helper. The column order in fetchAllResult is the order
 * the fragments rely on when they read cursor columns by index.
 */
package com.mivinor.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseUtil {

    private static final String DATABASE_NAME = "student_database";
    private static final String DATABASE_TABLE = "tb_shitrecord";
    private static final int DATABASE_VERSION = 1;

    /**
     * This is the primary key, and deleteRecord, fetchRecord and updateRecord select a row by it.
     */
    public static final String KEY_ROWID = "_id";

    /**
     * Every data column is declared text not null, so numeric values such as total and datetime
     * are stored and returned as strings.
     */
    public static final String KEY_TIME = "time";

    public static final String IS_LA="isla";
    public static final String BEFORE="before";

    public static final String SPEED = "speed";

    public static final String AMOUNT="amount";


    public static final String LOOKLIKE = "looklike";

    public static final String COLOR = "color";

    public static final String TOTAL = "total";

    public static final String ADVISE = "advise";

    public static final String DATETIME="datetime";

    // Database creation SQL statement
    private static final String CREATE_RECORD_TABLE = "create table "
            + DATABASE_TABLE
            + " ("
            + KEY_ROWID
            + " integer primary key autoincrement, "
            + KEY_TIME
            + " text not null, "
            + IS_LA
            + " text not null, "
            + BEFORE
            + " text not null, "
            + SPEED
            + " text not null, "
            + AMOUNT
            + " text not null, "
            + LOOKLIKE
            + " text not null, "
            + COLOR
            + " text not null, "
            + TOTAL
            + " text not null, "
            + ADVISE
            + " text not null, "
            + DATETIME
            + " text not null);";

    private static final String TAG = "DatabaseUtil";

    private DatabaseHelper mDbHelper;

    private SQLiteDatabase mDb;

    /**
     * onCreate runs only when the database file does not exist yet, and it creates the single
     * table there.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            Log.i(TAG, "Creating DataBase: " + CREATE_RECORD_TABLE);
            db.execSQL(CREATE_RECORD_TABLE);

        }

        /**
         * Only logs the version change and leaves the existing table as it is, so raising
         * DATABASE_VERSION alone changes no schema.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion);

        }
    }

    /**
     * This Context is handed to a new helper each time open() runs.
     */
    private final Context mCtx;

    public DatabaseUtil(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Creates a new helper on each call and opens a writable database, running onCreate on first
     * use. mDb stays null until this runs, so every query and write depends on it.
     */
    public DatabaseUtil open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper and the database held in mDb. Calling this before open() throws
     * NullPointerException, because mDbHelper is still null.
     */
    public void close() {
        mDbHelper.close();
    }

    /**
     * Inserts one row and returns its new _id, or -1 if SQLite rejects it, for example when a null
     * argument breaks a not null constraint. Arguments are matched to columns by name, not by
     * their position in the parameter list.
     */
    public long createShitRecord( String isla, String time, String datetime, String before,String amount,String speed, String looklike,
                                  String color, String total, String advise) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(IS_LA,isla);
        initialValues.put(KEY_TIME, time);
        initialValues.put(DATETIME,datetime);
        initialValues.put(BEFORE,before);
        initialValues.put(AMOUNT,amount);
        initialValues.put(SPEED,speed);
        initialValues.put(LOOKLIKE, looklike);
        initialValues.put(COLOR, color);
        initialValues.put(TOTAL, total);
        initialValues.put(ADVISE, advise);
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    public boolean deleteRecord(long rowId) {
        // The id is concatenated into the where clause, and the method returns true only when at
        // least one row was removed.
        return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    public Cursor fetchAllResult() {
        // This projection order is the contract for reads by index: 0 _id, 1 isla, 2 time, 3
        // before, 4 speed, 5 looklike, 6 color, 7 total, 8 datetime, 9 amount, 10 advise. Rows
        // come back newest-inserted first because of the descending _id sort.
        return mDb.query(DATABASE_TABLE, new String[] {
                KEY_ROWID,
                IS_LA,
                KEY_TIME,
                BEFORE,
                SPEED,
                LOOKLIKE,
                COLOR,
                TOTAL,
                DATETIME,
                AMOUNT,
                ADVISE
                }, null, null, null, null, KEY_ROWID + " DESC");
    }

    public Cursor fetchRecord(long id) throws SQLException {
        // Runs a distinct query that returns only _id, time and datetime for one id.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {
                KEY_ROWID, KEY_TIME,DATETIME}, KEY_ROWID + "=" + id, null, null,
                null, null, null);
        if (mCursor != null) {
            // For an unknown id the cursor is empty and moveToFirst returns false. That result is
            // not passed on, so callers should check getCount before reading.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public boolean updateRecord(int id, String isla,String time, String datetime, String before,String amount,String speed,
                                String looklike, String color,String total, String advise) {
        ContentValues args = new ContentValues();
        args.put(IS_LA,isla);
        args.put(KEY_TIME, time);
        args.put(DATETIME,datetime);
        args.put(BEFORE,before);
        args.put(AMOUNT, amount);
        args.put(SPEED,speed);
        args.put(LOOKLIKE, looklike);
        args.put(COLOR, color);
        args.put(TOTAL, total);
        args.put(ADVISE, advise);
        // Overwrites all ten data columns of the row, and returns false when no row has that id.
        return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + id, null) > 0;
    }


}
