/*
 * Stores and loads game missions in an SQLite database with two tables of nearly the same layout,
 * one for arcade and one for story, where each row is one stage. Callers must call open before any
 * query, insert or update, because the database handle and helper are only set there, and call
 * close when done. generateArcadeMissions wipes the arcade table and refills it with random
 * missions whose per-level targets come from a MafiaArcadeData instance. addMafiaMission writes
 * only the columns a mission's type uses, and makeMissionFromCursor reads them back by type. The
 * nested helper creates the tables on first use and rebuilds the arcade table when the version
 * changes.
 */
package com.sysabex.nymafia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.util.ArcadeData;

import java.util.ArrayList;
import java.util.Random;

public class MafiaDbAdapter {

	// ------------------------------------
	// ------ IMPORTANT STRING DATA--------
	// ------------------------------------

	// Database Names
	public static final String DATABASE_NAME = "NewYorkMafiaDatabaseManager";
	/**
	 * Raising this makes the helper run onUpgrade on the next open, which drops and rebuilds the
	 * arcade table and its saved progress while the story table is kept.
	 */
	public static final int DATABASE_VERSION = 12;

	// -------------------------
	// -- ***** TABLE 1 *** ----
	// -- ARCADE MISSION DATA --
	// -------------------------

	// Table Name
	public static final String ARCADE_TABLE = "arcadeMafiaTable";

	// Headers 1-3
	public static final String KEY_ARCADE_ROWID = "_id";
	/**
	 * Stage number, starting at 1 for generated missions; unlockNextStage matches rows on this
	 * column, not on _id.
	 */
	public static final String KEY_ARCADE_STAGE = "arcadeStage";
	public static final String KEY_ARCADE_STAGELOCATION = "arcadeStageLocation";

	// Headers 4-8
	public static final String KEY_ARCADE_DIFFICULTY = "arcadeDifficulty";
	public static final String KEY_ARCADE_STAGESCORE = "arcadeStageScore";
	public static final String KEY_ARCADE_MISSIONTYPE = "arcadeMissionType";
	/**
	 * The column holds 1 when the stage is locked and 0 when it can be played, matching how
	 * addMafiaMission writes it and makeMissionFromCursor reads it.
	 */
	public static final String KEY_ARCADE_PLAYABLEORNOT = "arcadeStageLocked";
	public static final String KEY_ARCADE_STAGETIMELIMIT = "arcadeTimeLimit";

	// Headers 9-13
	public static final String KEY_ARCADE_TARGETCIVS = "arcadeTargetCivilians";
	/**
	 * Shared by vendetta, protect boss, collect fees and intimidate missions, so its meaning
	 * depends on the row's mission type.
	 */
	public static final String KEY_ARCADE_TARGETKILLS = "arcadeTargetKills";
	public static final String KEY_ARCADE_TARGETMONEY = "arcadeTargetMoney";
	/**
	 * Holds the courier mission's count of enemies to outlast, written from getTargetEnemySurvived
	 * and read back into setCourierStats.
	 */
	public static final String KEY_ARCADE_NUMBERENEMIES = "arcadeNumEnemies";
	public static final String KEY_ARCADE_PROTECTBOSSHP = "arcadeBossHP";

	// Headers 14-18
	public static final String KEY_ARCADE_TARGETOUTFIT = "arcadeTargetOutfit";
	public static final String KEY_ARCADE_TARGETNAME = "arcadeTargetName";
	public static final String KEY_ARCADE_TARGETSCENE = "arcadeTargetScene";
	public static final String KEY_ARCADE_TARGETTYPE = "arcadeTargetType";
	public static final String KEY_ARCADE_TARGETVARIATION = "arcadeTargetVariation";

	// Headers 19-21
	public static final String KEY_ARCADE_RATNAME = "arcadeRatName";
	public static final String KEY_ARCADE_TARGETDOCS = "arcadeTargetNumDocs";
	/**
	 * Exists only in the arcade table; the story table's create statement ends at the documents
	 * column.
	 */
	public static final String KEY_ARCADE_GIVEN_CLIPS = "arcadeGivenClips";

	// Creating Arcade Table
	public static String ARCADE_TABLE_CREATE = "CREATE TABLE "
			+ ARCADE_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ KEY_ARCADE_STAGE + " INTEGER NOT NULL, "
			+ KEY_ARCADE_STAGELOCATION + " INTEGER NOT NULL, "
			+ KEY_ARCADE_DIFFICULTY + " INTEGER , " + KEY_ARCADE_STAGESCORE
			+ " INTEGER , " + KEY_ARCADE_MISSIONTYPE
			+ " INTEGER NOT NULL, " + KEY_ARCADE_PLAYABLEORNOT
			+ " INTEGER NOT NULL, " + KEY_ARCADE_STAGETIMELIMIT + " INTEGER, "
			+ KEY_ARCADE_TARGETCIVS + " INTEGER, " + KEY_ARCADE_TARGETKILLS
			+ " INTEGER, " + KEY_ARCADE_TARGETMONEY + " INTEGER, "
			+ KEY_ARCADE_NUMBERENEMIES + " INTEGER, " + KEY_ARCADE_PROTECTBOSSHP
			+ " INTEGER, " + KEY_ARCADE_TARGETTYPE + " INTEGER, "
			+ KEY_ARCADE_TARGETNAME + " TEXT, " + KEY_ARCADE_TARGETOUTFIT
			+ " TEXT, " + KEY_ARCADE_TARGETSCENE + " TEXT, "
			+ KEY_ARCADE_TARGETVARIATION + " INTEGER, "
			+ KEY_ARCADE_RATNAME + " TEXT, "
			+ KEY_ARCADE_TARGETDOCS + " INTEGER, "
			+ KEY_ARCADE_GIVEN_CLIPS + " INTEGER);";

	// -------------------------
	// -***** TABLE 2 *******-
	// -- STORY MISSION DATA --
	// -------------------------

	// Table Name
	public static final String STORY_TABLE ="storyMafiaTable";

	// Creating Story Table
	public static String STORY_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ STORY_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ KEY_ARCADE_STAGE + " INTEGER NOT NULL, "
			+ KEY_ARCADE_STAGELOCATION + " INTEGER NOT NULL, "
			+ KEY_ARCADE_DIFFICULTY + " INTEGER , " + KEY_ARCADE_STAGESCORE
			+ " INTEGER , " + KEY_ARCADE_MISSIONTYPE
			+ " INTEGER NOT NULL, " + KEY_ARCADE_PLAYABLEORNOT
			+ " INTEGER NOT NULL, " + KEY_ARCADE_STAGETIMELIMIT + " INTEGER, "
			+ KEY_ARCADE_TARGETCIVS + " INTEGER, " + KEY_ARCADE_TARGETKILLS
			+ " INTEGER, " + KEY_ARCADE_TARGETMONEY + " INTEGER, "
			+ KEY_ARCADE_NUMBERENEMIES + " INTEGER, " + KEY_ARCADE_PROTECTBOSSHP
			+ " INTEGER, " + KEY_ARCADE_TARGETTYPE + " INTEGER, "
			+ KEY_ARCADE_TARGETNAME + " TEXT, " + KEY_ARCADE_TARGETOUTFIT
			+ " TEXT, " + KEY_ARCADE_TARGETSCENE + " TEXT, "
			+ KEY_ARCADE_TARGETVARIATION + " INTEGER, "
			+ KEY_ARCADE_RATNAME + " TEXT, "
			+ KEY_ARCADE_TARGETDOCS + " INTEGER);";
	
	// -----------------------------------------
	// -- HIGHSCORE DATA --
	// ------------------------------------------

	// Table Names
	public static final String FP_HIGHSCORE_TABLE = "freeplayHighscoresTable";
	public static final String DM_HIGHSCORE_TABLE = "deathmatchHighscoreTable";
	public static final String STATS_TABLE = "statsTable";

	// Headers
	public static final String KEY_FREEPLAY_ROWID = "_id";
	public static final String KEY_FREEPLAY_SCORE = "freeplayScore";
	public static final String KEY_DEATHMATCH_ROWID = "_id";
	public static final String KEY_DEATHMATCH_SCORE = "deathmatchScore";

	private static final String TAG = "MafiaDbAdapter";
	/**
	 * Kept so open can build the helper, which in turn needs it to reach arcade preferences on
	 * upgrade.
	 */
	private Context context;
	/**
	 * Null until open is called; every query, insert and update goes through it.
	 */
	private SQLiteDatabase db;
	private MafiaDbHandler handler;
	
	//Used to get arcade details
	private MafiaArcadeData arcadeData;

	/**
	 * Builds the level tables up front but does not touch the database, so open must follow before
	 * use.
	 */
	public MafiaDbAdapter(Context context) {
		this.context = context;
		arcadeData = new MafiaArcadeData();
	}
	
	/**
	 * getWritableDatabase creates the tables on first run, or upgrades them when the stored
	 * version is older, before this returns itself for chaining.
	 */
	public MafiaDbAdapter open(){
		handler = new MafiaDbHandler(context);
		db = handler.getWritableDatabase();
		return this;
	}
	
	/**
	 * Closing the helper also closes the database opened through it, so open must be called again
	 * before further use.
	 */
	public void close(){
		handler.close();
	}
	
	//Populate Arcade details
	public void generateArcadeMissions(int numOfArcadeMissions) {
		
		//Empty table
		handler.emptyArcadeTable(db);
		// The arcade table is emptied first, so earlier arcade stages and their scores are lost.
		// open must already have been called, or handler is still null.
		Random rand = new Random();
		// Rebuilt for each run, although the tables are computed the same way every time.
		arcadeData = new MafiaArcadeData();
		
		//For number of arcade missions generate
		for(int stage = 0; stage < numOfArcadeMissions; stage++){
			// Stage numbers start at 1, the type is a random 0 to 7, and only the first stage is
			// created unlocked. With ten missions, stages 1 to 8 keep random types, stage 9
			// becomes vendetta and stage 10 the Italian fight. With a single mission, only the
			// last-stage rule applies and it becomes type 2.
			Mission mission = new Mission(stage + 1, rand.nextInt(8), stage > 0 ? true: false);
			
			//Final boss mission is a fight Italian mission (type 2),
			//the one before it a vendetta mission (type 4)
			if(stage == numOfArcadeMissions - 1)
				mission.setMissionType(2);
			else if(stage == numOfArcadeMissions - 2)
				mission.setMissionType(4);
			
			//Populate mission's remaining details
			mission = setGeneratedMissionStats(mission);
			
			//Insert mission to database
			addMafiaMission(mission, GameMode.ARCADE);		
		}		
	}
	
	/**Used to populate the given Mission object with relevant details
	 * based on stage Number and Mission type.
	 * 
	 * @param mission Mission object
	 * @return mission with details
	 */
	public Mission setGeneratedMissionStats(Mission mission){
		Random rand = new Random();
		String details;
		String outfit;
		// The roll of 0 to 99 picks the name pool: 80 to 99 gives an Italian target, 60 to 79 an
		// American one, 20 to 59 an Irish family and 0 to 19 a rat name. That makes the shares 20,
		// 20, 40 and 20 percent.
		int random = rand.nextInt(100);
		if(random >= 80)
			details = Mission.getRandomItalianTarget();
		else if(random >= 60)
			details = Mission.getRandomAmericanTarget();
		else if(random >= 20)
			details = Mission.getRandomIrishFamily();
		else
			details = Mission.getRandomRatName();
		
		// Rat name, scene and outfit are drawn for every mission but used only by the drive-by,
		// assassin and save-the-rat cases.
		String ratName = Mission.ratNames[rand.nextInt(Mission.ratNames.length)];
		String scene = Mission.stageLocations[rand.nextInt(Mission.stageLocations.length)];
		// Type and variation both index targetOutfits, so it needs at least 4 rows of at least 4
		// entries or the lookup throws.
		int type = rand.nextInt(4);
		int variation = rand.nextInt(4);
		outfit = Mission.targetOutfits[type][variation];
		
		//Zero-based level index
		int levelIndex = mission.getStageNumber() - 1;
		
		//Depending on mission type call subsequent method to fully populate mission
		//(-1 means no stage location yet)
		switch(mission.getMissionType()){
			// Types without a case here, such as 9 to 13, fall through the switch with no details
			// set by this method.
			case 1: // Irish fight mob
				mission.setIrishFightMobStats(arcadeData.getFightMobTimeLimitData(levelIndex), -1);
				break;
			case 2: // Italian fight mob
				mission.setItalianFightMobStats(arcadeData.getFightMobTimeLimitData(levelIndex), -1);
				break;
			case 3: // Rescue
				mission.setRescueStats(details, arcadeData.getRescueTargetSavesData(levelIndex), -1);
				break;
			case 4: // Vendetta
				mission.setVendettaStats(details, arcadeData.getVendettaTargetKillsData(levelIndex), -1);
				break;
			case 5: // Collect information
				mission.setGetInformationStats(arcadeData.getCollectInfoData(levelIndex), details, -1);
				break;
			case 6: // Ambush
				mission.setAmbushStats(details, arcadeData.getAmbushTimeData(levelIndex), -1);
				break;
			case 7: // Drive by
				// Here the stage location comes before the last argument, which is the magazine
				// count.
				mission.setDriveByStats(details, scene, -1, arcadeData.getDriveByMagazinesData(levelIndex));
				break;
			case 8: // Courier
				mission.setCourierStats(details, arcadeData.getCourierTargetData(levelIndex), -1);
				break;
			case 14: // Assassin
				mission.setAssasinStats(details, scene, outfit, type, variation, -1);
				break;
			case 0: // Mug citizens
				// Mug citizens takes the stage location first and the money target second.
				mission.setMugCitizensStats(-1, arcadeData.getMugTargetData(levelIndex));
				break;
			case 15: // Save the rat
				mission.setSaveTheRatStats(ratName, details, outfit, -1);
				break;
		}
		
		// The same object that was passed in is returned after being changed.
		return mission;
	}	

	/**
	 * Returns a populated arraylist of all arcade missions
	 * @return
	 */
	public ArrayList<Mission> getAllArcadeMissions(){
		ArrayList<Mission> missionList = new ArrayList<Mission>();
		String selectQuery = "select * from " + ARCADE_TABLE;
		
		Cursor c = db.rawQuery(selectQuery, null);
		
		// moveToFirst is false for an empty table, so an empty list is returned without building
		// any mission.
		if(c.moveToFirst()){
			do{
				Mission mission = makeMissionFromCursor(c);
				
				missionList.add(mission);
			}while(c.moveToNext());
		}
		// The list already holds built Mission objects, so closing the cursor here loses nothing.
		c.close();
		return missionList;
	}
	
	/**
	 * Returns a populated arraylist of all story missions
	 * @return
	 */
	public ArrayList<Mission> getAllStoryMissions(){
		ArrayList<Mission> missionList = new ArrayList<Mission>();
		// No ORDER BY is given, so the list follows whatever order SQLite returns rather than
		// being sorted by stage.
		String selectQuery = "select * from " + STORY_TABLE;
		
		Cursor c = db.rawQuery(selectQuery, null);
		
		if(c.moveToFirst()){
			do{
				Mission mission = makeMissionFromCursor(c);				
				missionList.add(mission);
			}while(c.moveToNext());
		}
		c.close();
		return missionList;
	}
	
	/**Returns a Mission built from the cursor's current row, including
	 * its best score and the details for its mission type.
	 * 
	 * @param c
	 * @return
	 */
	public Mission makeMissionFromCursor(Cursor c){
		
		// Reads only the cursor's current row; the caller positions the cursor and closes it.
		int stageNumber = c.getInt(c.getColumnIndex(KEY_ARCADE_STAGE));
		int misionType = c.getInt(c.getColumnIndex(KEY_ARCADE_MISSIONTYPE));
		int temp = c.getInt(c.getColumnIndex(KEY_ARCADE_PLAYABLEORNOT));
		// Only the value 1 reads as locked; addMafiaMission writes either 1 or 0.
		boolean locked = temp == 1 ? true : false;
		// Read once and passed to each type's setter, so a loaded mission keeps the location
		// stored with it.
		int stageLocation = c.getInt(c.getColumnIndex(KEY_ARCADE_STAGELOCATION));
		int bestScore = c.getInt(c.getColumnIndex(KEY_ARCADE_STAGESCORE));
		
		//Make a mission from data
		Mission mission = new Mission(stageNumber, misionType, locked);
		mission.setBestStageScore(bestScore);
		
		//Populate mission with details based off mission type
		switch(mission.getMissionType()){
			case 1: // Irish fight mob
				mission.setIrishFightMobStats(
						c.getInt(c.getColumnIndex(KEY_ARCADE_STAGETIMELIMIT)), 
						stageLocation);
				break;
			case 2: // Italian fight mob
				mission.setItalianFightMobStats(
						c.getInt(c.getColumnIndex(KEY_ARCADE_STAGETIMELIMIT)),
						stageLocation);
				break;
			case 3: // Rescue
				mission.setRescueStats(
						c.getString(c.getColumnIndex(KEY_ARCADE_TARGETNAME)),
						c.getInt(c.getColumnIndex(KEY_ARCADE_TARGETCIVS)),
						stageLocation);
				break;
			case 4: // Vendetta
				mission.setVendettaStats(
						c.getString(c.getColumnIndex(KEY_ARCADE_TARGETNAME)),
						c.getInt(c.getColumnIndex(KEY_ARCADE_TARGETKILLS)),
						stageLocation);
				break;
			case 5: // Collect information
				// A few reads use getColumnIndexOrThrow, which raises IllegalArgumentException if
				// the column is missing. getColumnIndex instead returns -1 and leaves the failure
				// to getInt or getString.
				mission.setGetInformationStats(
						c.getInt(c.getColumnIndexOrThrow(KEY_ARCADE_TARGETDOCS)),
						c.getString(c.getColumnIndex(KEY_ARCADE_TARGETNAME)),
						stageLocation);
				break;
			case 6: // Ambush
				mission.setAmbushStats(
						c.getString(c.getColumnIndex(KEY_ARCADE_TARGETNAME)),
						c.getInt(c.getColumnIndex(KEY_ARCADE_STAGETIMELIMIT)),
						stageLocation);
				break;
			case 7: // Drive by
				mission.setDriveByStats(
						c.getString(c.getColumnIndex(KEY_ARCADE_TARGETNAME)),
						c.getString(c.getColumnIndex(KEY_ARCADE_TARGETSCENE)),
						stageLocation,
						c.getInt(c.getColumnIndexOrThrow(KEY_ARCADE_GIVEN_CLIPS)));
				break;
			// The courier target comes from the enemies column, the same one addMafiaMission
			// writes it to.
			case 8: // Courier
				mission.setCourierStats(
						c.getString(c.getColumnIndex(KEY_ARCADE_TARGETNAME)),
						c.getInt(c.getColumnIndex(KEY_ARCADE_NUMBERENEMIES)),
						stageLocation);
				break;
			case 14: // Assassin
				mission.setAssasinStats(
						c.getString(c.getColumnIndex(KEY_ARCADE_TARGETNAME)),
						c.getString(c.getColumnIndex(KEY_ARCADE_TARGETSCENE)),
						c.getString(c.getColumnIndex(KEY_ARCADE_TARGETOUTFIT)),
						c.getInt(c.getColumnIndex(KEY_ARCADE_TARGETTYPE)),
						c.getInt(c.getColumnIndex(KEY_ARCADE_TARGETVARIATION)),
						stageLocation);
				break;
			case 0: // Mug citizens
				mission.setMugCitizensStats(stageLocation,
						c.getInt(c.getColumnIndexOrThrow(KEY_ARCADE_TARGETMONEY)));
				break;
			case 15: // Save the rat
				mission.setSaveTheRatStats(
						c.getString(c.getColumnIndex(KEY_ARCADE_RATNAME)),
						c.getString(c.getColumnIndex(KEY_ARCADE_TARGETNAME)),
						c.getString(c.getColumnIndex(KEY_ARCADE_TARGETOUTFIT)),
						stageLocation);
				break;
			// generateArcadeMissions never picks types 10 to 13, so rows of these types come only
			// through addMafiaMission.
			case 10: // Protect boss
				mission.setProtectBossStats(
						c.getString(c.getColumnIndex(KEY_ARCADE_TARGETNAME)),				
						c.getInt(c.getColumnIndex(KEY_ARCADE_TARGETKILLS)),
						c.getInt(c.getColumnIndex(KEY_ARCADE_PROTECTBOSSHP)),
						stageLocation);
				break;
			case 11: // Collect fees
				mission.setCollectProtectionFeeStats(
						c.getString(c.getColumnIndex(KEY_ARCADE_TARGETNAME)),
						c.getInt(c.getColumnIndex(KEY_ARCADE_TARGETKILLS)),
						stageLocation);
				break;
			case 12: // Intimidate
				mission.setIntimidateStats(
						c.getInt(c.getColumnIndex(KEY_ARCADE_TARGETKILLS)),
						stageLocation);
				break;
			// Only the scene is read from the row. The money target is derived from the stage
			// using integer division: stage 5 gives 5/2 = 2, then 2*20 + 200 = 240, and stage 1
			// gives 200.
			case 13: // Rob
				mission.setRobStats(
						c.getString(c.getColumnIndex(KEY_ARCADE_TARGETSCENE)),
						mission.getStageNumber()/2*20 + 200,
						stageLocation);
				break;
		}	
		return mission;
	}
	
	/**
	 * 	Adds a given mission to database.
	 * @param mission
	 * @param gameMode
	 */
	public void addMafiaMission(Mission mission, GameMode gameMode){
		// Columns not set for the mission's type are left out and so are stored as NULL.
		ContentValues values = new ContentValues();
		
		values.put(KEY_ARCADE_STAGE, mission.getStageNumber());
		values.put(KEY_ARCADE_STAGELOCATION, mission.getStageLocation());
		values.put(KEY_ARCADE_MISSIONTYPE, mission.getMissionType());
		values.put(KEY_ARCADE_DIFFICULTY, mission.getDifficulty());
		values.put(KEY_ARCADE_STAGESCORE, mission.getBestStageScore());
		
		
		// Stored as 1 for locked and 0 for playable, the encoding that makeMissionFromCursor and
		// unlockNextStage rely on.
		if(mission.isLocked())
			values.put(KEY_ARCADE_PLAYABLEORNOT, 1);
		else values.put(KEY_ARCADE_PLAYABLEORNOT, 0);
		
		// Each case must stay in step with the matching case in makeMissionFromCursor, which reads
		// these columns back for the same type.
		switch(mission.getMissionType()){
			case 0: // Mug citizens
				values.put(KEY_ARCADE_TARGETMONEY, mission.getTargetMoney());
				break;
			case 1: // Irish fight mob
				values.put(KEY_ARCADE_STAGETIMELIMIT, mission.getTimeLimit());
				
				break;
			case 2: // Italian fight mob
				values.put(KEY_ARCADE_STAGETIMELIMIT, mission.getTimeLimit());
				
				break;
			case 3: // Rescue
				values.put(KEY_ARCADE_TARGETNAME, mission.getTargetName());
				values.put(KEY_ARCADE_TARGETCIVS, mission.getTargetCiviliansSaved());
				break;
			case 4: // Vendetta
				values.put(KEY_ARCADE_TARGETNAME, mission.getTargetName());
				values.put(KEY_ARCADE_TARGETKILLS, mission.getTargetEnemyKills());
				
				break;
			case 5: // Collect information
				values.put(KEY_ARCADE_TARGETNAME, mission.getTargetName());
				values.put(KEY_ARCADE_TARGETDOCS, mission.getTargetDocs());
				
				break;
			case 6: // Ambush
				values.put(KEY_ARCADE_TARGETNAME, mission.getTargetName());
				values.put(KEY_ARCADE_STAGETIMELIMIT, mission.getTimeLimit());
				
				break;
			case 7: // Drive by
				values.put(KEY_ARCADE_TARGETNAME, mission.getTargetName());
				values.put(KEY_ARCADE_TARGETSCENE, mission.getTargetLocation());
				values.put(KEY_ARCADE_GIVEN_CLIPS, mission.getGivenMagazines());
				
				break;
			case 8: // Courier
				values.put(KEY_ARCADE_TARGETNAME, mission.getTargetName());
				values.put(KEY_ARCADE_NUMBERENEMIES, mission.getTargetEnemySurvived());
				
				break;
			case 14: // Assassin
				values.put(KEY_ARCADE_TARGETNAME, mission.getTargetName());
				values.put(KEY_ARCADE_TARGETSCENE, mission.getTargetLocation());
				values.put(KEY_ARCADE_TARGETOUTFIT, mission.getTargetOutfit());
				values.put(KEY_ARCADE_TARGETTYPE, mission.getTargetType());
				values.put(KEY_ARCADE_TARGETVARIATION, mission.getTargetVariation());
				
				break;
			case 15: // Save the rat
				values.put(KEY_ARCADE_RATNAME, mission.getRatName());
				values.put(KEY_ARCADE_TARGETNAME, mission.getTargetName());
				values.put(KEY_ARCADE_TARGETOUTFIT, mission.getTargetOutfit());
				break;
			case 10: // Protect boss
				values.put(KEY_ARCADE_TARGETNAME, mission.getTargetName());
				values.put(KEY_ARCADE_TARGETKILLS, mission.getTargetEnemyKills());
				values.put(KEY_ARCADE_PROTECTBOSSHP, mission.getBossHp());
				
				break;
			case 11: // Collect fees
				values.put(KEY_ARCADE_TARGETNAME, mission.getTargetName());
				values.put(KEY_ARCADE_TARGETKILLS, mission.getTargetEnemyKills());
				
				break;
			case 12: // Intimidate
				values.put(KEY_ARCADE_TARGETKILLS, mission.getTargetEnemyKills());
				
				break;
			case 13: // Rob
				values.put(KEY_ARCADE_TARGETSCENE, mission.getTargetLocation());
				values.put(KEY_ARCADE_TARGETMONEY, mission.getTargetMoney());
				
				break;
		}
		
		// Only ARCADE selects the arcade table; STORY, FREEPLAY and LAST_STAND rows all go to the
		// story table.
		if(gameMode == GameMode.ARCADE)
			db.insert(ARCADE_TABLE, null, values);
		else db.insert(STORY_TABLE, null, values);
	}
	
	/**
	 * Update a mission from a 'locked' status to 'unlocked' within database
	 * @param stageNumber
	 * @param gameMode
	 */
	public void unlockNextStage(int stageNumber, GameMode gameMode){
		// Sets the lock column to 0 on every row whose stage number equals the argument, so the
		// caller passes the stage to open. A number with no matching row changes nothing.
		ContentValues values = new ContentValues();
		
		values.put(KEY_ARCADE_PLAYABLEORNOT, 0);
		// The stage number is bound through whereArgs as a string parameter rather than being
		// concatenated into the clause.
		String where = KEY_ARCADE_STAGE + "= ?";
		String[] whereArgs = {String.valueOf(stageNumber)};
		if(gameMode == GameMode.ARCADE)
			db.update(ARCADE_TABLE, values, where, whereArgs);
		else db.update(STORY_TABLE, values, where, whereArgs);
	}

	/**
	 * A new helper is created on each open and is given the context so onUpgrade can reset arcade
	 * preferences.
	 */
	private static class MafiaDbHandler extends SQLiteOpenHelper {
		private Context context;

		public MafiaDbHandler(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database has no schema yet, creating both tables.
			db.execSQL(ARCADE_TABLE_CREATE);
			db.execSQL(STORY_TABLE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops and recreates the arcade table, losing saved progress
			// on arcade stages
			db.execSQL("DROP TABLE IF EXISTS " + ARCADE_TABLE);
			// Recreates the arcade table; the story create statement uses IF NOT EXISTS, so the
			// story table and its rows survive the upgrade.
			onCreate(db);
			
			//Reset arcade preferences
			ArcadeData arcadeData = new ArcadeData(context);
			arcadeData.resetArcadeNoMissions();
		}
		
		// Deletes all data from ARCADE MODE Table
		private void emptyArcadeTable(SQLiteDatabase db) {
			// A null where clause deletes every row, and AUTOINCREMENT ids keep counting from the
			// old maximum afterwards.
			db.delete(ARCADE_TABLE, null, null);
		}
	}
	
	/**
	 * Only ARCADE is treated specially by the adapter; every other mode is inserted into and
	 * unlocked in the story table.
	 */
	public enum GameMode{
		STORY, ARCADE, FREEPLAY, LAST_STAND
	}
}
