/*
 * Holds the string keys the game passes between screens and stores, each a public static final
 * String, so callers name a key once instead of repeating a literal. The keys are grouped as game
 * mode and level values, player stats and inventory, per-enemy tallies, map objectives and
 * per-mission log figures. Several values differ from their field names (STAGE_NUMBER is
 * "arcadeLevel", GRENADES is "grenadesThrown"), so only the value decides which entry is read or
 * written. The USER_* values match the field names ParseMafiaUtils reads from and writes to the
 * server user.
 */
package com.sysabex.nymafia.util;

/**
 * A class containing the most used String constants in the game.
 */
public class Constants {
	public static final String GAME_MODE = "gameMode";
	public static final String ARCADE_OR_STORY = "arcadeOrStory";
	public static final String IS_ARCADE = "isArcadeMode";
	public static final String IS_DAY_SCENE = "isDayScene";
	/**
	 * LEVEL and STAGE_NUMBER are separate keys, "level" and "arcadeLevel", so a value put under
	 * one is not found under the other.
	 */
	public static final String LEVEL = "level";
	public static final String STAGE_NUMBER = "arcadeLevel";
	public static final String SCORE = "score";
	public static final String MONEY = "money";
	/**
	 * USER_RUBIES already holds "rubies", so this key taking that value would make the two share
	 * one entry.
	 */
	public static final String RUBIES = "ruby"; // don't change to "rubies"!
	public static final String TIME_LIMIT = "timeLimit";
	public static final String MISSED_SHOTS = "missedShots";
	public static final String BEST_SHOT = "bestShot";
	public static final String DISPLAY_CONGRATS = "displayCongratsInCredits";
	public static final String WORST_WOUND = "worstWound";

	public static final String ENEMY_DATA = "enemyData";
	public static final String USER_WEAPON_DATA = "weaponData";
	/**
	 * MAX_HP below has the same value "maxLife", so either constant reaches the same stored entry.
	 */
	public static final String USER_MAX_LIFE = "maxLife";
	public static final String USER_CURRENT_LIFE = "currentLife";
	/**
	 * HP maps to "lives", not "currentLife", so it is a different entry from USER_CURRENT_LIFE.
	 */
	public static final String HP = "lives";
	public static final String MAX_HP = "maxLife";
	public static final String USER_STRENGTH = "strength";
	public static final String USER_SHIELD = "shield";
	public static final String USER_FOOD = "food";

	public static final String USER_CASH = "cash";
	/**
	 * Important! It is rubies, not rubys!
	 */
	public static final String USER_RUBIES = "rubies";
	public static final String USER_DIAMONDS = "diamonds";
	public static final String USER_BULLETS = "bullets";
	public static final String USER_SLUGS = "slugs";
	public static final String USER_ROUNDS = "rounds";
	public static final String USER_GRENADES = "grenades";

    public static final String DIFFICULTY = "difficulty";
	
	/*
	 * Enemy Data (Import-Export)
	 */
	public static final String BOSS_KILLED = "bossKilled";
	public static final String BOSS_MONEY = "bossMoney";
	public static final String BOSS_DAMAGE = "bossDamage";
    public static final String BOSS_SPAWNED = "bossSpawned";

    public static final String UNDERBOSS_KILLED = "underbossKilled";
    public static final String UNDERBOSS_MONEY = "underbossMoney";
    public static final String UNDERBOSS_DAMAGE = "underbossDamage";
    public static final String UNDERBOSS_SPAWNED = "underbossSpawned";

    public static final String CAPO_KILLED = "capoKilled";
    public static final String CAPO_MONEY = "capoMoney";
    public static final String CAPO_DAMAGE = "capoDamage";
    public static final String CAPO_SPAWNED = "capoSpawned";

    public static final String SOLDIER_KILLED = "soldierKilled";
    public static final String SOLDIER_MONEY = "soldierMoney";
    public static final String SOLDIER_DAMAGE = "soldierDamage";
    public static final String SOLDIER_SPAWNED = "soldierSpawned";

    public static final String GANGSTER_KILLED = "gangsterKilled";
    public static final String GANGSTER_MONEY = "gangsterMoney";
    public static final String GANGSTER_DAMAGE = "gangsterDamage";
    public static final String GANGSTER_SPAWNED = "gangsterSpawned";

    public static final String THUG_KILLED = "thugKilled";
    public static final String THUG_MONEY = "thugMoney";
    public static final String THUG_DAMAGE = "thugDamage";
    public static final String THUG_SPAWNED = "thugSpawned";

    public static final String BRAWLER_KILLED = "brawlerKilled";
    public static final String BRAWLER_MONEY = "brawlerMoney";
    public static final String BRAWLER_DAMAGE = "brawlerDamage";
    public static final String BRAWLER_SPAWNED = "brawlerSpawned";

    public static final String SLICK_KILLED = "slickKilled";
    public static final String SLICK_MONEY = "slickMoney";
    public static final String SLICK_DAMAGE = "slickDamage";
    public static final String SLICK_SPAWNED = "slickSpawned";

    public static final String BOOTLEGGER_KILLED = "bootleggerKilled";
    public static final String BOOTLEGGER_MONEY = "bootleggerMoney";
    public static final String BOOTLEGGER_DAMAGE = "bootleggerDamage";
    public static final String BOOTLEGGER_SPAWNED = "bootleggerSpawned";

    public static final String MADAME_KILLED = "madameKilled";
    public static final String MADAME_MONEY = "madameMoney";
    public static final String MADAME_DAMAGE = "madameDamage";
    public static final String MADAME_SPAWNED = "madameSpawned";

    public static final String FEMME_KILLED = "femmeKilled";
    public static final String FEMME_MONEY = "femmeMoney";
    public static final String FEMME_DAMAGE = "femmeDamage";
    public static final String FEMME_SPAWNED = "femmeSpawned";

    public static final String HOOKER_KILLED = "hookerKilled";
    public static final String HOOKER_MONEY = "hookerMoney";
    public static final String HOOKER_DAMAGE = "hookerDamage";
    public static final String HOOKER_SPAWNED = "hookerSpawned";
	
	/*
	 * Map Data (Import-Export)
	 */
	public static final String TARGET_SAVES = "targetSaves";
	public static final String TOTAL_SAVES = "totalSaves";
	public static final String SURVIVED = "survived";
	/**
	 * The value is plural, "hostagesKilled", while the field name is singular.
	 */
	public static final String HOSTAGE_KILLED = "hostagesKilled";
	public static final String TARGET_MONEY = "targetMoney";
	public static final String TARGET_KILLS = "targetKills";
	public static final String TARGET_DOCS = "targetDocs";
	public static final String SPAWN_POINTS = "spawnPoints";
	public static final String MAX_HOSTAGE = "maxHostage";
	
	/*
	 * Log Data (Import-Export)
	 */
	public static final String NEXT_MISSION = "jumpToMission";
	/**
	 * These log keys are separate from the inventory keys; GRENADES is "grenadesThrown" and does
	 * not collide with USER_GRENADES, which is "grenades".
	 */
	public static final String SHOTS_FIRED = "shotsFired";
	public static final String TOTAL_DAMAGE = "totalDamageDealt";
	public static final String DAMAGE_SUSTAINED = "damageSustained";
	public static final String TARGETS_KILLED = "targetsKilled";
	public static final String GRENADES = "grenadesThrown";
	public static final String DAMAGE_HEALED = "damageHealed";
	public static final String GIVEN_CLIPS = "givenClips";
    public static final String WAVES_PLAYED = "wavesPlayed";
    public static final String SPAWN_LIMIT = "spawnLimit";
    public static final String SECONDS_PLAYED = "secondsPlayed";


    public static final String MAFIA_AD_ID = "YOUR_AD_UNIT_ID";

    public static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
    public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";
}
