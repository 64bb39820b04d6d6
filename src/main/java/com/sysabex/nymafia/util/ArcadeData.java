package com.sysabex.nymafia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysabex.nymafia.data.MafiaDbAdapter;

/**
 * Arcade progress lives in its own preferences file, separate from the settings file. Every setter
 * commits synchronously, so a value is on disk once the call returns.
 */
public class ArcadeData {

	private static final String PREF_NAME = "NYMafiaPreferencesArcadeData";
	private static final String KEY_ARCADE_LAST_LEVEL = "MafiaPlayerData:ArcadeProgressLastLevel";
	private static final String KEY_ARCADE_ONGOING = "MafiaPlayerData:ArcadeProgress";
	private static final String KEY_ARCADE_SCORE = "MafiaPlayerData:Arcade:CumulativeScore";
	private SharedPreferences.Editor editor;
	private SharedPreferences pref;
	private static final String KEY_ARCADE_LENGTH = "MafiaPlayerData:Arcade:Length";
	private Context context;

	public ArcadeData(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, 0);
		this.context = context;
	}

	/**
	 * Sets the number of stages available in arcade mode.
	 */
	public void setArcadeLength(int length) {
		editor = pref.edit();
		editor.putInt(KEY_ARCADE_LENGTH, length);
		editor.commit();
	}

	/**
	 * Gets the number of stages available in arcade mode. Defaults to 15.
	 */
	public int getArcadeLength() {
		// The default of 15 matches the length and mission count that resetArcade writes. Change
		// all three together.
		return pref.getInt(KEY_ARCADE_LENGTH, 15);
	}

	/**
	 * Gets the last cleared level of current arcade game. Defaults to 0 if
	 * arcade was not started.
	 */
	public int getArcadeLastLevel() {
		return pref.getInt(KEY_ARCADE_LAST_LEVEL, 0);
	}

	/**
	 * Used when arcade was started. Saves the level cleared by user.
	 */
	public void saveArcadeLastLevel(int levelCleared) {
		editor = pref.edit();
		editor.putInt(KEY_ARCADE_LAST_LEVEL, levelCleared);
		editor.commit();

	}

	public boolean isArcadeOngoing() {
		return pref.getBoolean(KEY_ARCADE_ONGOING, false);
	}

	public void startArcadeSession() {
		editor = pref.edit();
		editor.putBoolean(KEY_ARCADE_ONGOING, true);
		editor.commit();
	}

	public void saveArcadeScore(int score) {
		editor = pref.edit();
		editor.putInt(KEY_ARCADE_SCORE, score);
		editor.commit();
	}

	public int getArcadeScore() {
		return pref.getInt(KEY_ARCADE_SCORE, 0);
	}

	/**
	 * Clears progress, score and the ongoing flag, but keeps the stored length and the missions
	 * already generated.
	 */
	public void resetArcadeNoMissions() {
		editor = pref.edit();
		editor.putInt(KEY_ARCADE_LAST_LEVEL, 0);
		editor.putInt(KEY_ARCADE_SCORE, 0);
		editor.putBoolean(KEY_ARCADE_ONGOING, false);
		editor.commit();
	}

	/**
	 * Resets arcade, and also regenerates the arcade missions.
	 */
	public void resetArcade() {
		// The preferences are committed before the database work starts. If mission generation
		// fails, progress has already been reset.
		editor = pref.edit();
		editor.putInt(KEY_ARCADE_LAST_LEVEL, 0);
		editor.putInt(KEY_ARCADE_SCORE, 0);
		editor.putBoolean(KEY_ARCADE_ONGOING, false);
		editor.putInt(KEY_ARCADE_LENGTH, 15);
		editor.commit();
		MafiaDbAdapter db = new MafiaDbAdapter(context);
		db.open();
		// Generates 15 missions, the same count written to the length key above.
		db.generateArcadeMissions(15);
		db.close();
	}

}
