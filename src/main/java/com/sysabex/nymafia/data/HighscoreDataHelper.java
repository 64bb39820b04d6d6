package com.sysabex.nymafia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysabex.nymafia.bean.MafiaScore;
import com.sysabex.nymafia.util.MafiaSettings;

import java.util.ArrayList;

/**
 * Stores the scores of all modes in one table, told apart by the scoreType column. Only the
 * Freeplay, Last Stand and Arcade types are written or read here.
 */
public class HighscoreDataHelper {
	protected static final String TAG = "HighscoreDataHelper";
	
	private static final String NOT_NULL = " not null";
	private static final String PRIMARY_KEY = " primary key";
	private static final String INTEGER = " integer";
	private static final String TEXT = " text";
	
	/**
	 * Changing this number makes onUpgrade drop the table, so every stored score of every mode is
	 * lost.
	 */
	private static final int DB_VERSION = 13;
	private static final String DB_NAME = "NYMafia_db";
	private static final String HIGHSCORES_TABLE = "NYMafia_Freeplay_Highscores";

	private static final String KEY_ID = "_id";
	private static final String KEY_NAME = "name";
	private static final String KEY_SCORE = "score";
	private static final String KEY_SCORE_TYPE = "scoreType";
	private static final String KEY_DATE = "date";
	
	public static final String KEY_FREEPLAY = "Freeplay";
	
	public static final String KEY_OFFICE = "Office";
	public static final String KEY_LAST_STAND = "Last Stand";
	
	public static final String KEY_STREET = "Street";
	public static final String KEY_ARCADE = "Arcade";
	
	public static final String KEY_DISTILLERY = "Distillery";
	public static final String KEY_DOCKS = "Docks";
	public static final String KEY_SHOP = "Shop";
	public static final String KEY_CASINO = "Casino";

	private SQLiteDatabase mDb;
	/**
	 * score is an integer column, so the desc sort orders numerically. scoreType and date are not
	 * null: a row missing either fails to insert and insert returns -1. name may be null.
	 */
	private static final String DB_CREATE_HIGHSCORES = "CREATE TABLE "
			+ HIGHSCORES_TABLE + " ("
			+ KEY_ID 			+ INTEGER 	+ PRIMARY_KEY 	+ " autoincrement , "
			+ KEY_NAME 			+ TEXT 		+ ", " 
			+ KEY_SCORE 		+ INTEGER	+ NOT_NULL 		+ " , "
			+ KEY_SCORE_TYPE 	+ TEXT		+ NOT_NULL 		+ " , "
			+ KEY_DATE 			+ TEXT 		+ NOT_NULL 		+ ");";

	
	//Required Objects
	private Context mCtx;
	private DatabaseHelper mDbHelper;
	/**
	 * date is not read back, so beans built from queries carry no date.
	 */
	private static final String[] PROJECTION_ALL = {
			KEY_ID,
			KEY_NAME,
			KEY_SCORE,
			KEY_SCORE_TYPE};

	public HighscoreDataHelper(Context context) {
		this.mCtx = context;
		mDbHelper = new DatabaseHelper(mCtx);
	}

	//Database Helper
	private class DatabaseHelper extends SQLiteOpenHelper {
		private Context context;

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DB_CREATE_HIGHSCORES);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The drop must come before onCreate, whose CREATE TABLE has no IF NOT EXISTS and
			// would fail on an existing table.
			db.execSQL("DROP TABLE IF EXISTS " + HIGHSCORES_TABLE);
			onCreate(db);
			
			// After the table is emptied, the saved-defaults setting is cleared so it no longer
			// claims default scores are present.
			MafiaSettings settings = new MafiaSettings(context);
			settings.setDefaultHighscoreSaved(false);
		}
	}

	public void close() {
		mDbHelper.close();
	}
	
	/**
	 * Every default passes through the same qualifying check as a player score. On an empty table
	 * all thirty go in, ten per mode. Calling this again adds all thirty a second time, since each
	 * default is at least equal to the lowest of the stored top ten.
	 */
	public void insertDefaultScores() {
		
		//Freeplay Highscores

		MafiaScore score1 = new MafiaScore("Al Capone", 10000,
				KEY_FREEPLAY, "01-25-1947");
		MafiaScore score2 = new MafiaScore("Lucky Laciano", 9500,
				KEY_FREEPLAY, "01-26-1962");
		MafiaScore score3 = new MafiaScore("Carlo Gambino", 9000,
				KEY_FREEPLAY, "10-15-1976");
		MafiaScore score4 = new MafiaScore("Frank Costello", 8500,
				KEY_FREEPLAY, "02-18-1973");
		MafiaScore score5 = new MafiaScore("Meyer Lansky", 8000,
				KEY_FREEPLAY, "11-15-1982");
		MafiaScore score6 = new MafiaScore("John Gotti", 7500,
				KEY_FREEPLAY, "06-10-2002");
		MafiaScore score7 = new MafiaScore("Vito Genovese", 6500,
				KEY_FREEPLAY, "02-14-1969");
		MafiaScore score8 = new MafiaScore("Joseph Bonanno", 5500,
				KEY_FREEPLAY, "05-11-2002");
		MafiaScore score9 = new MafiaScore("Vincent Gigante", 4500,
				KEY_FREEPLAY, "12-19-2005");
		MafiaScore score10 = new MafiaScore("Bugsy Siegel", 3500,
				KEY_FREEPLAY, "10-15-1976");

		insertFreeplayScore(score1);
		insertFreeplayScore(score2);
		insertFreeplayScore(score3);
		insertFreeplayScore(score4);
		insertFreeplayScore(score5);
		insertFreeplayScore(score6);
		insertFreeplayScore(score7);		
		insertFreeplayScore(score8);
		insertFreeplayScore(score9);
		insertFreeplayScore(score10);

		//Last Stand Highscores

		MafiaScore score11 = new MafiaScore("Al Capone", 12000,
				KEY_LAST_STAND, "01-25-1947");
		MafiaScore score12 = new MafiaScore("Lucky Laciano", 11000,
				KEY_LAST_STAND, "01-26-1962");
		MafiaScore score13 = new MafiaScore("Carlo Gambino", 10000,
				KEY_LAST_STAND, "10-15-1976");
		MafiaScore score14 = new MafiaScore("Frank Costello", 9000,
				KEY_LAST_STAND, "02-18-1973");
		MafiaScore score15 = new MafiaScore("Meyer Lansky", 8000,
				KEY_LAST_STAND, "11-15-1982");
		MafiaScore score16 = new MafiaScore("John Gotti", 7500,
				KEY_LAST_STAND, "06-10-2002");
		MafiaScore score17 = new MafiaScore("Vito Genovese", 7000,
				KEY_LAST_STAND, "02-14-1969");
		MafiaScore score18 = new MafiaScore("Joseph Bonanno", 6500,
				KEY_LAST_STAND, "05-11-2002");
		MafiaScore score19 = new MafiaScore("Vincent Gigante", 6000,
				KEY_LAST_STAND, "12-19-2005");
		MafiaScore score20 = new MafiaScore("Bugsy Siegel", 5500,
				KEY_LAST_STAND, "10-15-1976");

		insertLastStandScore(score11);
		insertLastStandScore(score12);
		insertLastStandScore(score13);
		insertLastStandScore(score14);
		insertLastStandScore(score15);
		insertLastStandScore(score16);
		insertLastStandScore(score17);		
		insertLastStandScore(score18);
		insertLastStandScore(score19);
		insertLastStandScore(score20);
		
	
		//Arcade Mode Highscores
		
		MafiaScore arcade1 = new MafiaScore("Al Capone", 40000,
				KEY_ARCADE, "01-25-1947");
		MafiaScore arcade2 = new MafiaScore("Lucky Laciano", 38000,
				KEY_ARCADE, "01-26-1962");
		MafiaScore arcade3 = new MafiaScore("Carlo Gambino", 36000,
				KEY_ARCADE, "10-15-1976");
		MafiaScore arcade4 = new MafiaScore("Frank Costello", 34000,
				KEY_ARCADE, "02-18-1973");
		MafiaScore arcade5 = new MafiaScore("Meyer Lansky", 32000,
				KEY_ARCADE, "11-15-1982");
		MafiaScore arcade6 = new MafiaScore("John Gotti", 30000,
				KEY_ARCADE, "06-10-2002");
		MafiaScore arcade7 = new MafiaScore("Vito Genovese", 27500,
				KEY_ARCADE, "02-14-1969");
		MafiaScore arcade8 = new MafiaScore("Joseph Bonanno", 25000,
				KEY_ARCADE, "05-11-2002");
		MafiaScore arcade9 = new MafiaScore("Vincent Gigante", 22500,
				KEY_ARCADE, "12-19-2005");
		MafiaScore arcade10 = new MafiaScore("Bugsy Siegel", 20000,
				KEY_ARCADE, "10-15-1976");

		insertArcadeScore(arcade1);
		insertArcadeScore(arcade2);
		insertArcadeScore(arcade3);
		insertArcadeScore(arcade4);
		insertArcadeScore(arcade5);
		insertArcadeScore(arcade6);
		insertArcadeScore(arcade7);		
		insertArcadeScore(arcade8);
		insertArcadeScore(arcade9);
		insertArcadeScore(arcade10);

	}

	/**
	 * Returns the new row id, or -1 when the score does not qualify for the arcade top ten or the
	 * insert fails.
	 */
	public long insertArcadeScore(MafiaScore score) {
		
		long row = -1;
		
		// The check reads through getTopAllArcadeScores, which closes mDb, so the writable
		// database must be fetched after it, as done below.
		if (isNewArcadeHighscore(score)) {
			// initialize the values to be inserted into the database
			ContentValues values = new ContentValues();
			values.put(KEY_NAME, score.getName());
			// The type comes from this method, not from the bean, so a bean of another type is
			// still stored as arcade.
			values.put(KEY_SCORE_TYPE, KEY_ARCADE);
			values.put(KEY_SCORE, score.getScore());
			values.put(KEY_DATE, score.getDate());

			// insert the values into the database
			mDb = mDbHelper.getWritableDatabase();
			row = mDb.insert(HIGHSCORES_TABLE, null, values);
		}
		
		return row != -1 ? row : -1;
	}

	/**
	 * Returns the new row id, or -1 when the score does not qualify for the freeplay top ten or
	 * the insert fails.
	 */
	public long insertFreeplayScore(MafiaScore score) {
		
		long row = -1;
		
		if (isNewFreeplayHighscore(score)) {
			// initialize the values to be inserted into the database
			ContentValues values = new ContentValues();
			values.put(KEY_NAME, score.getName());
			// Stored as Freeplay whatever type the bean holds.
			values.put(KEY_SCORE_TYPE, KEY_FREEPLAY);
			values.put(KEY_SCORE, score.getScore());
			values.put(KEY_DATE, score.getDate());

			// insert the values into the database
			mDb = mDbHelper.getWritableDatabase();
			row = mDb.insert(HIGHSCORES_TABLE, null, values);
		}
		
		return row != -1 ? row : -1;
	}
	
	public long insertLastStandScore(MafiaScore score) {
		
		long row = -1;
		
		if (isNewLastStandHighscore(score)) {
			// initialize the values to be inserted into the database
			ContentValues values = new ContentValues();
			// Stored as Last Stand whatever type the bean holds.
			values.put(KEY_SCORE_TYPE, KEY_LAST_STAND);
			values.put(KEY_NAME, score.getName());
			values.put(KEY_SCORE, score.getScore());
			values.put(KEY_DATE, score.getDate());

			// insert the values into the database
			mDb = mDbHelper.getWritableDatabase();
			row = mDb.insert(HIGHSCORES_TABLE, null, values);
		}
		
		return row != -1 ? row : -1;
	}
		
	public ArrayList<MafiaScore> getTop10FreeplayScores() {
		// where condition which is going to return entries only where score_type is freeplay mode
		String whereClause = KEY_SCORE_TYPE + "=?";
		String[] whereArgs = { KEY_FREEPLAY, };
		// Highest score first; with the limit of ten below, the list holds at most ten rows, fewer
		// when fewer are stored.
		String sortOrder = KEY_SCORE + " desc";
		
		mDb = mDbHelper.getReadableDatabase();
		// get cursor to iterate over the returned rows
		Cursor c = mDb.query(HIGHSCORES_TABLE, PROJECTION_ALL, whereClause, whereArgs,
				null, null, sortOrder, "10");
		// When no row matches, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list comes back.
		c.moveToFirst();

		int score;
		String name;

		ArrayList<MafiaScore> Top10Scores = new ArrayList<MafiaScore>();

		while (!c.isAfterLast()) {
			// get the values for each of the columns of interest
			name = c.getString(c.getColumnIndexOrThrow(KEY_NAME));
			score = c.getInt(c.getColumnIndexOrThrow(KEY_SCORE));

			// create Mafia bean for the set of values
			MafiaScore highscore = new MafiaScore();
			// The type is set from the constant of the query, as it is not read from the row.
			highscore.setScoreType(KEY_FREEPLAY);
			highscore.setName(name);
			highscore.setScore(score);
			Top10Scores.add(highscore);

			// advance to next item
			c.moveToNext();
		}

		c.close();
		// close the database - flush any changes to the disk
		mDb.close();
		
		return Top10Scores;
	}

	public ArrayList<MafiaScore> getAllFreeplayScores() {
		// where condition which is going to return entries only where score_type is freeplay mode
		String whereClause = KEY_SCORE_TYPE + "=?";
		String[] whereArgs = { KEY_FREEPLAY, };
		String sortOrder = KEY_SCORE + " desc";
		
		// Without a limit, every freeplay row comes back; the qualifying check relies on this
		// highest-first order.
		mDb = mDbHelper.getReadableDatabase();
		// get cursor to iterate over the returned rows
		Cursor c = mDb.query(HIGHSCORES_TABLE, PROJECTION_ALL, whereClause, whereArgs,
				null, null, sortOrder, null);
		c.moveToFirst();

		int score;
		String name;

		ArrayList<MafiaScore> allFreeplayScores = new ArrayList<MafiaScore>();

		while (!c.isAfterLast()) {
			// get the values for each of the columns of interest
			name = c.getString(c.getColumnIndexOrThrow(KEY_NAME));
			score = c.getInt(c.getColumnIndexOrThrow(KEY_SCORE));

			// create Mafia bean for the set of values
			MafiaScore highscore = new MafiaScore();
			highscore.setScoreType(KEY_FREEPLAY);
			highscore.setName(name);
			highscore.setScore(score);
			allFreeplayScores.add(highscore);

			// advance to next item
			c.moveToNext();
		}

		c.close();
		// close the database - flush any changes to the disk
		mDb.close();
		
		return allFreeplayScores;
	}
	
	/**
	 * return the top 10 arcade scores
	 */
	public ArrayList<MafiaScore> getTop10ArcadeScores() {
		// where condition which is going to return entries only where score_type is arcade mode
		String whereClause = KEY_SCORE_TYPE + "=?";
		String[] whereArgs = { KEY_ARCADE, };
		String sortOrder = KEY_SCORE + " desc";
		
		mDb = mDbHelper.getReadableDatabase();
		// get cursor to iterate over the returned rows
		Cursor c = mDb.query(HIGHSCORES_TABLE, PROJECTION_ALL, whereClause, whereArgs,
				null, null, sortOrder, "10");
		c.moveToFirst();

		int score;
		String name;

		ArrayList<MafiaScore> Top10Scores = new ArrayList<MafiaScore>();

		while (!c.isAfterLast()) {
			// get the values for each of the columns of interest
			name = c.getString(c.getColumnIndexOrThrow(KEY_NAME));
			score = c.getInt(c.getColumnIndexOrThrow(KEY_SCORE));

			// create Mafia bean for the set of values
			MafiaScore highscore = new MafiaScore();
			highscore.setScoreType(KEY_ARCADE);
			highscore.setName(name);
			highscore.setScore(score);
			Top10Scores.add(highscore);

			// advance to next item
			c.moveToNext();
		}

		c.close();
		// close the database - flush any changes to the disk
		mDb.close();
		
		return Top10Scores;
	}
	
	/**
	 * return all arcade scores
	 */
	public ArrayList<MafiaScore> getTopAllArcadeScores() {
		// where condition which is going to return entries only where score_type is arcade mode
		String whereClause = KEY_SCORE_TYPE + "=?";
		String[] whereArgs = { KEY_ARCADE, };
		String sortOrder = KEY_SCORE + " desc";
		
		mDb = mDbHelper.getReadableDatabase();
		// get cursor to iterate over the returned rows
		Cursor c = mDb.query(HIGHSCORES_TABLE, PROJECTION_ALL, whereClause, whereArgs,
				null, null, sortOrder, null);
		c.moveToFirst();

		int score;
		String name;

		ArrayList<MafiaScore> Top10Scores = new ArrayList<MafiaScore>();

		while (!c.isAfterLast()) {
			// get the values for each of the columns of interest
			name = c.getString(c.getColumnIndexOrThrow(KEY_NAME));
			score = c.getInt(c.getColumnIndexOrThrow(KEY_SCORE));

			// create Mafia bean for the set of values
			MafiaScore highscore = new MafiaScore();
			highscore.setScoreType(KEY_ARCADE);
			highscore.setName(name);
			highscore.setScore(score);
			Top10Scores.add(highscore);

			// advance to next item
			c.moveToNext();
		}

		c.close();
		// close the database - flush any changes to the disk
		mDb.close();
		
		return Top10Scores;
	}

	/**
	 * return the top 10 last stand scores
	 */
	public ArrayList<MafiaScore> getTop10LastStandScores() {
		// where condition which is going to return entries only where score_type is last stand mode
		String whereClause = KEY_SCORE_TYPE + "=?";
		String[] whereArgs = { KEY_LAST_STAND, };
		String sortOrder = KEY_SCORE + " desc";
		
		mDb = mDbHelper.getReadableDatabase();
		// get cursor to iterate over the returned rows
		Cursor c = mDb.query(HIGHSCORES_TABLE, PROJECTION_ALL, whereClause, whereArgs,
				null, null, sortOrder, "10");
		c.moveToFirst();

		int score;
		String name;

		ArrayList<MafiaScore> Top10Scores = new ArrayList<MafiaScore>();

		while (!c.isAfterLast()) {
			// get the values for each of the columns of interest
			name = c.getString(c.getColumnIndexOrThrow(KEY_NAME));
			score = c.getInt(c.getColumnIndexOrThrow(KEY_SCORE));

			// create Mafia bean for the set of values
			MafiaScore highscore = new MafiaScore();
			highscore.setScoreType(KEY_LAST_STAND);
			highscore.setName(name);
			highscore.setScore(score);
			Top10Scores.add(highscore);

			// advance to next item
			c.moveToNext();
		}

		c.close();
		// close the database - flush any changes to the disk
		mDb.close();
		
		return Top10Scores;
	}
	
	public ArrayList<MafiaScore> getAllLastStandScores() {
		// where condition which is going to return entries only where score_type is last stand mode
		String whereClause = KEY_SCORE_TYPE + "=?";
		String[] whereArgs = { KEY_LAST_STAND, };
		String sortOrder = KEY_SCORE + " desc";
		
		mDb = mDbHelper.getReadableDatabase();
		// get cursor to iterate over the returned rows
		Cursor c = mDb.query(HIGHSCORES_TABLE, PROJECTION_ALL, whereClause, whereArgs,
				null, null, sortOrder, null);
		c.moveToFirst();

		int score;
		String name;

		ArrayList<MafiaScore> Top10Scores = new ArrayList<MafiaScore>();

		while (!c.isAfterLast()) {
			// get the values for each of the columns of interest
			name = c.getString(c.getColumnIndexOrThrow(KEY_NAME));
			score = c.getInt(c.getColumnIndexOrThrow(KEY_SCORE));

			// create Mafia bean for the set of values
			MafiaScore highscore = new MafiaScore();
			highscore.setScoreType(KEY_LAST_STAND);
			highscore.setName(name);
			highscore.setScore(score);
			Top10Scores.add(highscore);

			// advance to next item
			c.moveToNext();
		}

		c.close();
		// close the database - flush any changes to the disk
		mDb.close();
		
		return Top10Scores;
	}
	
	/**
	 * Returns true while fewer than ten arcade scores are stored. Otherwise it is true when the
	 * score is at least one of the first ten, and since the list is sorted highest first that
	 * means at least the tenth: with a tenth place of 20000, 20000 qualifies and 19999 does not.
	 * Ties count as new.
	 */
	public boolean isNewArcadeHighscore(MafiaScore score) {
		boolean result;
		
		ArrayList<MafiaScore> allScores = getTopAllArcadeScores();
		
		if(allScores.size() == 0) {
			result = true;
		} else if (allScores.size() < 10) {
			result = true;
		} else {

			// Only the first ten rows take part; rows past the tenth stay stored, as nothing here
			// deletes them.
			result = false;
			// The list has at least ten entries in this branch, so get(i) stays in range.
			for(int i = 0; i < 10; i ++) {
				MafiaScore highscore = allScores.get(i);
				//highscores at the END of the ArrayList have LOWER scores
					if(score.getScore() >= highscore.getScore()) {
						result = true;
						break;
					}
			}
		}
		return result;
	}
	
	/**
	 * Same rule as isNewArcadeHighscore, over the freeplay scores.
	 */
	public boolean isNewFreeplayHighscore(MafiaScore score) {
		boolean result;
		
		ArrayList<MafiaScore> allHighscores = getAllFreeplayScores();
		
		if(allHighscores.size() == 0) {
			result = true;
		} else if (allHighscores.size() < 10) {
			result = true;
		} else {

			result = false;
			for(int i = 0; i < 10; i ++) {
				MafiaScore highscore = allHighscores.get(i);
				//highscores at the END of the ArrayList have LOWER scores
					if(score.getScore() >= highscore.getScore()) {
						result = true;
						break;
					}
			}
		}
		return result;
	}	

	/**
	 * Same rule as isNewArcadeHighscore, over the last stand scores.
	 */
	public boolean isNewLastStandHighscore(MafiaScore score) {
		boolean result;
		
		ArrayList<MafiaScore> allLastStandHighscores = getAllLastStandScores();
		
		if(allLastStandHighscores.size() == 0) {
			result = true;
		} else if (allLastStandHighscores.size() < 10) {
			result = true;
		} else {

			result = false;
			for(int i = 0; i < 10; i ++) {
				MafiaScore highscore = allLastStandHighscores.get(i);
				//highscores at the END of the ArrayList have LOWER scores
					if(score.getScore() >= highscore.getScore()) {
						result = true;
						break;
					}
			}
		}
		return result;
	}
	
	
}
