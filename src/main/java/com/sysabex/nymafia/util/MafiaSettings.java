/*
 * Wraps the private "NYMafiaPreferences" store to keep the player's name, a default-highscore flag
 * and on/off switches for music, sound effects and vibration. Each setter opens a new editor and
 * commits it synchronously before returning, and each getter reads the store directly with its own
 * default.
 */
package com.sysabex.nymafia.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MafiaSettings {

	private static final String KEY_SCORE_DEFAULT = "MafiaHighscore";
	private static final String KEY_NAME = "MafiaPlayerName";
	private static final String BGM_SETTINGS = "MafiaBgmSettings";
	private static final String SFX_SETTINGS = "MafiaSfxSettings";
	private static final String VIB_SETTINGS = "MafiaVibSettings";
	private static final String IS_NAME_SAVED = "MafiaIsNameSaved";
	private static final String IS_HIGHSCORE_NEW = "MafiaIsHighscoreNew";
	// Shared pref
	private SharedPreferences pref;

	// shared_prefs/NYMafiaPreferences.xml
	private static final String PREF_NAME = "NYMafiaPreferences";
	// Default mode - private
	private static final int PRIVATE_MODE = 0;
	/**
	 * Reassigned on every write, so no edit carries over from one call to the next.
	 */
	private SharedPreferences.Editor editor;

	public MafiaSettings(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
	}
	
	/**
	 * Sets whether player has already been asked about saving his name or not.
	 * Used in case of player resets his name but rejects the new default
	 * highscore to be saved.
	 */
	public void setDefaultHighscoreSaved(boolean setSaved) {
		editor = pref.edit();
		editor.putBoolean(KEY_SCORE_DEFAULT, setSaved);
		editor.commit();
	}
	
	public boolean isDefaultHighscoreSaved() {
		return pref.getBoolean(KEY_SCORE_DEFAULT, false);
	}

	public String getSavedName() {
		// Returns an empty string until saveName has run once.
		return pref.getString(KEY_NAME, "");
	}

	public void saveName(String name) {
		editor = pref.edit();
		// Written in the same commit as the name, so isNameSaved and getSavedName change together.
		editor.putBoolean(IS_NAME_SAVED, true);
		editor.putString(KEY_NAME, name);
		editor.commit();
	}

	public boolean isNameSaved() {
		return pref.getBoolean(IS_NAME_SAVED, false);
	}

	public boolean isHighscoreNew() {
		return pref.getBoolean(IS_HIGHSCORE_NEW, false);
	}

	public void toggleBgmSetting() {
		editor = pref.edit();
		// Uses the same default of true as isBgmOn, so on a fresh install the first toggle stores
		// false and turns music off.
		boolean setting = pref.getBoolean(BGM_SETTINGS, true);
		editor.putBoolean(BGM_SETTINGS, !setting);
		editor.commit();
	}
	
	public void toggleSfxSetting() {
		editor = pref.edit();
		boolean setting = pref.getBoolean(SFX_SETTINGS, true);
		editor.putBoolean(SFX_SETTINGS, !setting);
		editor.commit();
	}
	
	public void toggleVibSetting() {
		editor = pref.edit();
		boolean setting = pref.getBoolean(VIB_SETTINGS, true);
		editor.putBoolean(VIB_SETTINGS, !setting);
		editor.commit();
	}

	public boolean isBgmOn() {
		return pref.getBoolean(BGM_SETTINGS, true);
	}
	
	public boolean isSfxOn() {
		return pref.getBoolean(SFX_SETTINGS, true);
	}
	
	public boolean isVibrationOn() {
		return pref.getBoolean(VIB_SETTINGS, true);
	}
}
