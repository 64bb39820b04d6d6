package com.sysabex.nymafia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

/**
 * Keeps story mode and free play scores in two tables of one database. update, reset, fetch and
 * count use mDb as set by open(), so open() must have run first; the insert methods call open()
 * themselves.
 */
public class HighScoreDbAdapter {
	public static final String KEY_STORYMODE_SCORE = "score";
	public static final String KEY_STORYMODE_ROWID = "_id";
	public static final String KEY_FREEPLAY_SCORE = "score";
	public static final String KEY_FREEPLAY_ROWID = "_id";

	private static final String TAG = "HighScoreDbAdapter";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_NAME = "Shootout_HighScore";
	private static final String DATABASE_TABLE_STORYMODE = "storymode_score";
	private static final String DATABASE_TABLE_FREEPLAY = "freeplay_score";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Database creation sql statement
	 */
	private static final String DATABASE_CREATE_STORYMODE = "create table "
			+ DATABASE_TABLE_STORYMODE + " (" + KEY_STORYMODE_ROWID
			+ " integer primary key, " + KEY_STORYMODE_SCORE + " text not null"
			+ ");";

	private static final String DATABASE_CREATE_FREEPLAY = "create table "
			+ DATABASE_TABLE_FREEPLAY + " (" + KEY_FREEPLAY_ROWID
			+ " integer primary key, " + KEY_FREEPLAY_SCORE + " text not null"
			+ ");";

	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		// create the database with the tables
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_STORYMODE);
			db.execSQL(DATABASE_CREATE_FREEPLAY);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Any change to DATABASE_VERSION drops both tables here and recreates them empty, so
			// every stored score is lost.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_STORYMODE);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_FREEPLAY);
			onCreate(db);
		}
	}

	public HighScoreDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * open the database for writing.
	 * 
	 * @return this (self report)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public HighScoreDbAdapter open() throws SQLException {
		// The helper is built once and reused; each call takes mDb from that helper.
		if (mDbHelper == null) {
			mDbHelper = new DatabaseHelper(mCtx);
		}
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Insert the score into the storymode_score table using score string
	 * 
	 * @param score
	 *            of the user
	 * @return rowId
	 */
	public long insertScoreStoryMode(String score) {
		// Toast.makeText needs a thread with a Looper, so this method must run on such a thread,
		// usually the main one.
		Toast.makeText(mCtx, "INSERTED", Toast.LENGTH_LONG).show();
		ContentValues initVal = new ContentValues();
		initVal.put(KEY_STORYMODE_SCORE, score);
		open();
		return mDb.insert(DATABASE_TABLE_STORYMODE, null, initVal);
	}

	/**
	 * Insert the score into the freeplay_score table using score string
	 * 
	 * @param score
	 *            of the user
	 * @return rowId
	 */
	public long insertScoreFreePlay(String score) {
		ContentValues initVal = new ContentValues();
		initVal.put(KEY_FREEPLAY_SCORE, score);
		open();
		return mDb.insert(DATABASE_TABLE_FREEPLAY, null, initVal);
	}

	/**
	 * Update the score into the storymode_score table using score string
	 * 
	 * @param rowId
	 *            for a score if it exists
	 * @param score
	 *            of the user
	 * @return true if a row was updated
	 */
	public boolean updateScoreStoryMode(long rowId, String score) {
		Toast.makeText(mCtx, "UPDATED", Toast.LENGTH_LONG).show();
		ContentValues args = new ContentValues();
		args.put(KEY_STORYMODE_SCORE, score);
		// Returns false when no row has this id; no row is inserted in that case.
		return mDb.update(DATABASE_TABLE_STORYMODE, args, KEY_STORYMODE_ROWID
				+ "=" + rowId, null) > 0;
	}

	/**
	 * Update the score into the freeplay_score table using score string
	 * 
	 * @param rowId
	 *            for a score if it exists
	 * @param score
	 *            of the user
	 * @return true if a row was updated
	 */
	public boolean updateScoreFreePlay(long rowId, String score) {
		ContentValues args = new ContentValues();
		args.put(KEY_FREEPLAY_SCORE, score);
		return mDb.update(DATABASE_TABLE_FREEPLAY, args, KEY_FREEPLAY_ROWID
				+ "=" + rowId, null) > 0;
	}

	/**
	 * delete all the rows from the table
	 */
	public void resetScoreStoryMode() {
		// A null where clause removes every row of the table.
		mDb.delete(DATABASE_TABLE_STORYMODE, null, null);
	}

	/**
	 * delete all the rows from the table
	 */
	public void resetScoreFreePlay() {
		mDb.delete(DATABASE_TABLE_FREEPLAY, null, null);
	}

	public static final String[] PROJECTION_ALL_STORYMODE = { KEY_STORYMODE_ROWID,
			KEY_STORYMODE_SCORE };

	/**
	 * return a cursor over all the scores
	 */
	public Cursor fetchScoreStoryMode() {
		// Scores are stored as text, so they are cast to integers here to sort by number, not by
		// string comparison.
		return mDb.query(DATABASE_TABLE_STORYMODE, PROJECTION_ALL_STORYMODE,
				null, null, null, null, "CAST(" + KEY_STORYMODE_SCORE + " AS INTEGER)");
	}

	public static final String[] PROJECTION_ALL_FREEPLAY = { KEY_FREEPLAY_ROWID,
			KEY_FREEPLAY_SCORE };

	/**
	 * return a cursor over all the scores
	 */
	public Cursor fetchScoreFreePlay() {
		return mDb.query(DATABASE_TABLE_FREEPLAY, PROJECTION_ALL_FREEPLAY,
				null, null, null, null, "CAST(" + KEY_FREEPLAY_SCORE + " AS INTEGER)");
	}

	/**
	 * check if there are any scores in the database or not
	 * 
	 * @return count
	 */
	public int countCheckTableStoryMode() {
		String count = "SELECT count(*) FROM " + DATABASE_TABLE_STORYMODE;
		Cursor cursor = mDb.rawQuery(count, null);
		// count(*) always yields exactly one row, so moveToFirst always succeeds and an empty
		// table gives 0.
		cursor.moveToFirst();
		int counter = cursor.getInt(0);
		cursor.close();
		return counter;
	}

	/**
	 * check if there are any scores in the database or not
	 * 
	 * @return count
	 */
	public int countCheckTableFreePlay() {
		String count = "SELECT count(*) FROM " + DATABASE_TABLE_FREEPLAY;
		Cursor cursor = mDb.rawQuery(count, null);
		cursor.moveToFirst();
		int counter = cursor.getInt(0);
		cursor.close();
		return counter;
	}
}
