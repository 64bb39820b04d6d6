/*
 * Holds the state and running statistics of one play session, including health, shield, score,
 * money, spawn settings, timers, and counts of shots, hits and dropped items. A session is built
 * in one of three ways: empty with field defaults, copied from a GameBuilder, or from a level and
 * a difficulty. In the last case the difficulty picks the starting health, shield, half-time and
 * spawn values, and the level picks the mission mode and the arcade flag. Game code then updates
 * the object through setters and counters such as shotFired, itemDropped and addSecondPlayed, and
 * reads it back through getters. Most setters store their argument as given; setBestShot and
 * setTotalDamageDealt add to a running total, and setLives clamps.
 */
package com.sysabex.nymafia;

import com.sysabex.nymafia.data.MafiaDbAdapter;

public class Game {

	public static final int ENEMY = 0;
	public static final int CIVILIAN = 1;
	public static final int FLEE = -2;
	public static final int MISS = -1;

	/**
	 * Difficulty codes checked by the three-argument constructor; there, any value other than EASY
	 * or MEDIUM gets the HARD settings.
	 */
	public static final int EASY = 0;
	public static final int MEDIUM = 1;
	public static final int HARD = 2;

	public static final int LAST_STAND = 1;

	/**
	 * Holds an ordinal of MafiaDbAdapter.GameMode and is written only by setArcadeOrStoryMode.
	 */
	int arcadeOrStoryMode = 0;
	public static final int FREEPLAY = 0;
	public static final int STORY = 2;

	/**
	 * Read by the three-argument constructor to choose missionMode and the arcade flag; setLevel
	 * changes it later without recomputing either.
	 */
	private int level = 0;
	private int missionMode = 0;
	private int difficulty = 0;
	private int stageNumber = 0;
	private boolean isArcadeMode = false;
	private int score = 0;
	private int money = 0;
	private int rubies = 0;
	private int multiplier = 1;

	private int secondsPlayed = 0;

	private int hp = 0;
	private int maxHp = 0;
	private int shield = 0;

	private int damageSustained = 0;
	private int damageHealed = 0;
	private int worstWound = 0;

	private int grenades = 0;
	private int grenadesThrown = 0;
	/**
	 * Counts grenade drops recorded through itemDropped, separate from grenades, which is only
	 * ever set directly.
	 */
	private int grenadeCount = 0;
	private int shotsFired = 0;
	private int shotsMissed = 0;
	private int bestShot = 0;
	private int targetsKilled = 0;
	private int hostagesKilled = 0;
	private int bulletsDodged = 0;
	private int targetCount = 0;

	/**
	 * These counters tally spawned or dropped items; itemDropped increments all of them except
	 * hostageCount.
	 */
	private int hostageCount = 0;
	private int healthKitCount = 0;
	private int timeTargetCount = 0;
	private int shieldCount = 0;
	private int multiplierCount = 0;

	/**
	 * Defaults that the builder constructor overwrites with the builder's values.
	 */
	private int maxHostage = 1;
	private int hostageSpawnRate = 25;

	/**
	 * Stored flag read by isRedout; it is never derived from hp, unlike isLowHp.
	 */
	private boolean lowOnHP = false;

	private int timeLeft = 0;
	private int timeHalf = 0;
	/**
	 * No constructor sets this, so it stays 0 until setTimeLimit is called.
	 */
	private float timeLimit = 0;
	private int targetsLeft = 0;
	private int targetMoney = 0;
	private boolean isMarkSpawned = false;
	private int targetDamage = 0;
	private int totalDamageDealt = 0;
	private int wavesPlayed = 0;
	private int spawnPoints = 0;
	private int spawnLimit = 0;
	private int spawnNumber = 0;
	private int targetHits = 0;
	private int totalHits = 0;
	private int targetSaves = 0;
	private int totalSaves = 0;
	private int targetDocs = 0;
	private int totalDocs = 0;
	/**
	 * The builder constructor copies policeSpawnChance, but not targetMinimumMoney or givenClips,
	 * which therefore keep 100 and 1.
	 */
	private int policeSpawnChance = 5;
	private int targetMinimumMoney = 100;
	private int givenClips = 1;
	/**
	 * No initializer, so boss health starts at 0 unless the builder or a setter supplies it.
	 */
	private int bossHp;
	private int bossMaxHp;

	/**
	 * Leaves every field at its initializer; hp and maxHp are both 0, so isLowHp returns true
	 * because 0 <= 0 * 0.3f.
	 */
	public Game() {

	}

	/**
	 * Copies the session field by field; missionMode comes from the builder's game mode.
	 * stageNumber, isArcadeMode, rubies, timeLimit, arcadeOrStoryMode, targetMinimumMoney and
	 * givenClips are not copied and keep their defaults.
	 */
	public Game(GameBuilder builder) {
		this.bestShot = builder.getBestShot();
		this.bossHp = builder.getBossHp();
		this.bossMaxHp = builder.getBossMaxHp();
		this.bulletsDodged = builder.getBulletsDodged();
		this.damageHealed = builder.getDamageHealed();
		this.damageSustained = builder.getDamageSustained();
		this.difficulty = builder.getDifficulty();
		this.missionMode = builder.getGameMode();
		this.grenadeCount = builder.getGrenadeCount();
		this.grenades = builder.getGrenades();
		this.grenadesThrown = builder.getGrenadesThrown();
		this.healthKitCount = builder.getHealthKitCount();
		this.hostageCount = builder.getHostageCount();
		this.hostagesKilled = builder.getHostagesKilled();
		this.hostageSpawnRate = builder.getHostageSpawnRate();
		this.hp = builder.getHp();
		this.isMarkSpawned = builder.isMarkSpawned();
		this.level = builder.getLevel();
		this.lowOnHP = builder.isLowOnHP();
		this.maxHostage = builder.getMaxHostage();
		this.maxHp = builder.getMaxHp();
		this.money = builder.getMoney();
		this.multiplier = builder.getMultiplier();
		this.multiplierCount = builder.getMultiplierCount();
		this.score = builder.getScore();
		this.secondsPlayed = builder.getSecondsPlayed();
		this.shield = builder.getShield();
		this.shieldCount = builder.getShieldCount();
		this.shotsFired = builder.getShotsFired();
		this.shotsMissed = builder.getShotsMissed();
		this.spawnLimit = builder.getSpawnLimit();
		this.spawnNumber = builder.getSpawnNumber();
		this.spawnPoints = builder.getSpawnPoints();
		this.targetCount = builder.getTargetCount();
		this.targetDamage = builder.getTargetDamage();
		this.targetHits = builder.getTargetHits();
		this.targetMoney = builder.getTargetMoney();
		this.targetSaves = builder.getTargetSaves();
		this.targetsKilled = builder.getTargetsKilled();
		this.targetsLeft = builder.getTargetsLeft();
		this.timeHalf = builder.getTimeHalf();
		this.timeLeft = builder.getTimeLeft();
		this.totalDamageDealt = builder.getTotalDamageDealt();
		this.totalHits = builder.getTotalHits();
		this.totalSaves = builder.getTotalSaves();
		this.timeTargetCount = builder.getTimeTargetCount();
		this.wavesPlayed = builder.getWavesPlayed();
		this.worstWound = builder.getWorstWound();
		this.targetDocs = builder.getTargetDocs();
		this.totalDocs = builder.getTotalDocs();
		this.policeSpawnChance = builder.getPoliceSpawnChance();
	}

	/**
	 * The gameMode argument is not read; missionMode and the arcade flag are derived from level
	 * alone.
	 */
	public Game(int gameMode, int level, int difficulty) {
		this.level = level;
		this.difficulty = difficulty;

		// Example: MEDIUM gives hp 400, shield 400 / 4 = 100, timeHalf 12, spawnLimit 2,
		// spawnNumber 3, and then maxHp 400.
		if(difficulty == EASY) {
			this.hp = 500;
			// The shield is computed from hp, so hp must be assigned first in each branch.
			this.shield = hp / 2;
			this.timeHalf = 8;
			this.spawnLimit = 1;
			this.spawnNumber = 2;
		} else if(difficulty == MEDIUM) {
			this.hp = 400;
			this.shield = hp / 4;
			this.timeHalf = 12;
			this.spawnLimit = 2;
			this.spawnNumber = 3;
		} else {
			this.hp = 300;
			this.shield = 0;
			this.timeHalf = 15;
			this.spawnLimit = 2;
			this.spawnNumber = 4;
		}

		// Set after the branch so that maxHp equals the starting hp; setLives later clamps against
		// it.
		this.maxHp = hp;

		// Level ranges map to mission modes; levels from 101 up are arcade levels
		switch (level) {
			// Levels 80 to 87 and 90 to 97 set a mission mode but leave isArcadeMode false.
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
				this.missionMode = 17;
				break;
			case 90:
			case 91:
			case 92:
			case 93:
			case 94:
			case 95:
			case 96:
			case 97:
				this.missionMode = 16;
				break;
			case 101:
			case 102:
			case 103:
			case 104:
				this.missionMode = 1;
				setArcadeMode(true);
				break;
			case 111:
			case 112:
			case 113:
			case 114:
			case 115:
				this.missionMode = 2;
				setArcadeMode(true);
				break;
			case 120:
			case 121:
			case 122:
			case 123:
			case 124:
			case 125:
			case 126:
			case 127:
				this.missionMode = 4;
				setArcadeMode(true);
				break;
			case 130:
			case 131:
			case 132:
			case 133:
			case 134:
			case 135:
			case 136:
			case 137:
				this.missionMode = 6;
				setArcadeMode(true);
				break;
			// Only the even levels 140 and 142 match; 141 falls to default and keeps missionMode 0
			// with arcade off.
			case 140:
			case 142:
				this.missionMode = 7;
				setArcadeMode(true);
				break;
			// Sets missionMode to 0, the same value the default leaves, but unlike the default it
			// also turns arcade mode on.
			case 145:
			case 147:
				this.missionMode = 0;
				setArcadeMode(true);
				break;
			case 160:
			case 161:
			case 162:
			case 163:
			case 164:
			case 165:
			case 166:
			case 167:
				this.missionMode = 8; // courier
				setArcadeMode(true);
				break;
			case 150:
			case 151:
			case 152:
			case 153:
			case 154:
			case 155:
			case 156:
			case 157:
				this.missionMode = 3;
				setArcadeMode(true);
				break;
			case 170:
			case 171:
			case 172:
			case 173:
			case 174:
			case 175:
			case 176:
			case 177:
				this.missionMode = 5;
				setArcadeMode(true);
				break;
			// Unlisted levels, such as 88 or 100, keep missionMode 0 and isArcadeMode false.
			default:
				break;
		}

	}

	/**
	 * Any value other than ARCADE, including null, stores STORY's ordinal, because the comparison
	 * is by reference.
	 */
	public void setArcadeOrStoryMode(MafiaDbAdapter.GameMode gameMode) {
		arcadeOrStoryMode = gameMode == MafiaDbAdapter.GameMode.ARCADE ? MafiaDbAdapter.GameMode.ARCADE.ordinal() : MafiaDbAdapter.GameMode.STORY.ordinal();
	}

	public int getStageNumber() {
		return stageNumber;
	}

	public void setStageNumber(int stageNumber) {
		this.stageNumber = stageNumber;
	}

	public void setArcadeMode(boolean value) {
		this.isArcadeMode = value;
	}

	public boolean isArcadeMode() {
		return isArcadeMode;
	}

	// Counts dropped items by type code; codes 6 to 10 are grenades
	public void itemDropped(int itemCode) {
		// Codes 3 and 5, and any code outside 0 to 10, match no case and change nothing.
		switch (itemCode) {
		case 0:
			healthKitCount++;
			break;
		case 1:
			multiplierCount++;
			break;
		case 2:
			timeTargetCount++;
			break;
		case 4:
			shieldCount++;
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			grenadeCount++;
			break;
		}
	}

	public int getTimeLeft() {
		return timeLeft;
	}

	public void setTimeLeft(int timeLeft) {
		this.timeLeft = timeLeft;
	}

	/**
	 * Adds one second per call; the caller decides how often to call it.
	 */
	public void addSecondPlayed() {
		this.secondsPlayed++;
	}

	public void shotFired() {
		shotsFired++;
	}

	public void missedShot() {
		shotsMissed++;
	}

	public int getLevel() {
		return level;
	}

	public int getMissionMode() {
		return missionMode;
	}

	/**
	 * Stores hp without the maxHp clamp that setLives applies.
	 */
	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getHp() {
		return hp;
	}

	public void setMaxHp(int maxHp) {
		this.maxHp = maxHp;
	}

	public int getMaxHp() {
		return maxHp;
	}

	public int getBossHp() {
		return bossHp;
	}

	public void setBossHp(int bossHp) {
		this.bossHp = bossHp;
	}

	public int getGrenades() {
		return grenades;
	}

	public int getScore() {
		return score;
	}

	public int getShotsFired() {
		return shotsFired;
	}

	public int getMissedShots() {
		return shotsMissed;
	}

	public int getBestShot() {
		return bestShot;
	}

	public int getTotalDamageDealt() {
		return totalDamageDealt;
	}

	public int getGrenadesThrown() {
		return grenadesThrown;
	}

	public int getDamageSustained() {
		return damageSustained;
	}

	public int getDamageHealed() {
		return damageHealed;
	}

	public int getWorstWound() {
		return worstWound;
	}

	public int getMoney() {
		return money;
	}

	public int getRubies() {
		return rubies;
	}

	public int getTargetsKilled() {
		return targetsKilled;
	}

	public int getHostagesKilled() {
		return hostagesKilled;
	}

	public int getBulletsDodged() {
		return bulletsDodged;
	}

	public int getHostageSpawnRate() {
		return hostageSpawnRate;
	}

	public int getMaxHostage() {
		return maxHostage;
	}

	public int getMultiplier() {
		return multiplier;
	}

	public int getShield() {
		return shield;
	}

	/**
	 * Returns the flag stored by setRedout rather than checking current hp.
	 */
	public boolean isRedout() {
		return lowOnHP;
	}

	/**
	 * True at or below 30 percent of maxHp. For example, with maxHp 400 the threshold is 120.0f,
	 * so hp 120 gives true and hp 121 gives false.
	 */
	public boolean isLowHp() {
		return getHp() <= getMaxHp() * 0.3f;
	}

	public int getTargetCount() {
		return targetCount;
	}

	public int getHostageCount() {
		return hostageCount;
	}

	public int getHealthKitCount() {
		return healthKitCount;
	}

	public int getTimeTargetCount() {
		return timeTargetCount;
	}

	public int getShieldCount() {
		return shieldCount;
	}

	public int getMultiplierCount() {
		return multiplierCount;
	}

	public int getGrenadeCount() {
		return grenadeCount;
	}

	public int getSecondsPlayed() {
		return secondsPlayed;
	}

	public int getWavesPlayed() {
		return wavesPlayed;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public int getSpawnLimit() {
		return spawnLimit;
	}

	public int getSpawnNumber() {
		return spawnNumber;
	}

	public int getTimeHalf() {
		return timeHalf;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMissionMode(int missionMode) {
		this.missionMode = missionMode;
	}

	/**
	 * Clamps only from above, so negative values are stored as given. Example: with maxHp 300,
	 * setLives(350) stores 300 and setLives(-20) stores -20.
	 */
	public void setLives(int hp) {
		if (hp > maxHp) {
			this.hp = maxHp;
		} else {
			this.hp = hp;
		}
	}

	/**
	 * Does not re-clamp hp, so lowering maxHp can leave hp above it until the next setLives call.
	 */
	public void setMaxLives(int maxHp) {
		this.maxHp = maxHp;
	}

	public void setGrenades(int grenades) {
		this.grenades = grenades;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setShotsFired(int shotsFired) {
		this.shotsFired = shotsFired;
	}

	public void setMissedShots(int missedShots) {
		this.shotsMissed = missedShots;
	}

	/**
	 * Every call adds the damage to totalDamageDealt and keeps the largest value seen. For
	 * example, calls with 40, 70 and 50 add 160 to the total and leave bestShot at 70. Damage
	 * passed here should not also go to setTotalDamageDealt, or it is counted twice.
	 */
	public void setBestShot(int bestShot) {
		this.totalDamageDealt += bestShot;

		if (this.bestShot < bestShot) {
			this.bestShot = bestShot;
		}
	}

	/**
	 * Adds to the running total rather than replacing it, so pass one shot's damage per call.
	 */
	public void setTotalDamageDealt(int shotDamage) {
		this.totalDamageDealt += shotDamage;
	}

	public void setGrenadesThrown(int grenadesThrown) {
		this.grenadesThrown = grenadesThrown;
	}

	public void setDamageSustained(int damageSustained) {
		this.damageSustained = damageSustained;
	}

	public void setDamageHealed(int damageHealed) {
		this.damageHealed = damageHealed;
	}

	/**
	 * Stores the value as given; unlike setBestShot it does not keep the largest.
	 */
	public void setWorstWound(int worstWound) {
		this.worstWound = worstWound;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setRubies(int rubies) {
		this.rubies = rubies;
	}

	public void setTargetsKilled(int targetsKilled) {
		this.targetsKilled = targetsKilled;
	}

	public void setHostagesKilled(int hostagesKilled) {
		this.hostagesKilled = hostagesKilled;
	}

	public void setBulletsDodged(int bulletsDodged) {
		this.bulletsDodged = bulletsDodged;
	}

	public void setHostageSpawnRate(int hostageSpawnRate) {
		this.hostageSpawnRate = hostageSpawnRate;
	}

	public void setMaxHostage(int maxHostage) {
		this.maxHostage = maxHostage;
	}

	public void setMultiplier(int multiplier) {
		this.multiplier = multiplier;
	}

	public void setShield(int shield) {
		this.shield = shield;
	}

	public void setRedout(boolean lowOnHP) {
		this.lowOnHP = lowOnHP;
	}

	public void setTargetCount(int targetCount) {
		this.targetCount = targetCount;
	}

	public void setHostageCount(int hostageCount) {
		this.hostageCount = hostageCount;
	}

	public void setHealthKitCount(int healthKitCount) {
		this.healthKitCount = healthKitCount;
	}

	public void setTimeTargetCount(int timeTargetCount) {
		this.timeTargetCount = timeTargetCount;
	}

	public void setShieldCount(int shieldCount) {
		this.shieldCount = shieldCount;
	}

	public void setMultiplierCount(int multiplierCount) {
		this.multiplierCount = multiplierCount;
	}

	public void setGrenadeCount(int grenadeCount) {
		this.grenadeCount = grenadeCount;
	}

	public void setSecondsPlayed(int secondsPlayed) {
		this.secondsPlayed = secondsPlayed;
	}

	public void setWavesPlayed(int wavesPlayed) {
		this.wavesPlayed = wavesPlayed;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public void setSpawnLimit(int spawnLimit) {
		this.spawnLimit = spawnLimit;
	}

	public void setSpawnNumber(int spawnNumber) {
		this.spawnNumber = spawnNumber;
	}

	public void setTimeHalf(int timeHalf) {
		this.timeHalf = timeHalf;
	}

	public int getTargetsLeft() {
		return targetsLeft;
	}

	public void setTargetsLeft(int targetsLeft) {
		this.targetsLeft = targetsLeft;
	}

	public int getBossMaxHp() {
		return bossMaxHp;
	}

	public void setBossMaxHp(int bossMaxHp) {
		this.bossMaxHp = bossMaxHp;
	}

	public int getSpawnPoints() {
		return spawnPoints;
	}

	public void setSpawnPoints(int spawnPoints) {
		this.spawnPoints = spawnPoints;
	}

	public boolean isMarkSpawned() {
		return isMarkSpawned;
	}

	public void setMarkSpawned(boolean isMarkSpawned) {
		this.isMarkSpawned = isMarkSpawned;
	}

	public int getTargetDamage() {
		return targetDamage;
	}

	public void setTargetDamage(int targetDamage) {
		this.targetDamage = targetDamage;
	}

	public int getTargetHits() {
		return targetHits;
	}

	public void setTargetHits(int targetHits) {
		this.targetHits = targetHits;
	}

	public int getTotalHits() {
		return totalHits;
	}

	public void setTotalHits(int totalHits) {
		this.totalHits = totalHits;
	}

	public int getTargetSaves() {
		return targetSaves;
	}

	public void setTargetSaves(int targetSaves) {
		this.targetSaves = targetSaves;
	}

	public int getTotalSaves() {
		return totalSaves;
	}

	public void setTotalSaves(int totalSaves) {
		this.totalSaves = totalSaves;
	}

	public int getTargetMoney() {
		return targetMoney;
	}

	public void setTargetMoney(int targetMoney) {
		this.targetMoney = targetMoney;
	}

	public int getTotalDocs() {
		return totalDocs;
	}

	public void setTotalDocs(int totalDocs) {
		this.totalDocs = totalDocs;
	}

	public int getTargetDocs() {
		return targetDocs;
	}

	public void setTargetDocs(int targetDocs) {
		this.targetDocs = targetDocs;
	}

	/**
	 * Starts at 5 and is overwritten from the builder in the builder constructor.
	 */
	public int getPoliceSpawnChance() {
		return policeSpawnChance;
	}

	public void setPoliceSpawnChance(int policeSpawnChance) {
		this.policeSpawnChance = policeSpawnChance;
	}

	public float getTimeLimit() {
		return timeLimit;
	}

	/**
	 * The limit is a float while timeLeft and timeHalf are whole ints.
	 */
	public void setTimeLimit(float timeLimit) {
		this.timeLimit = timeLimit;
	}

	/**
	 * Starts at 100; only setTargetMinimumMoney changes it, because no constructor assigns it.
	 */
	public int getTargetMinimumMoney() {
		return targetMinimumMoney;
	}

	public void setTargetMinimumMoney(int targetMinimumMoney) {
		this.targetMinimumMoney = targetMinimumMoney;
	}

	/**
	 * Starts at 1; only setGivenClips changes it, because no constructor assigns it.
	 */
	public int getGivenClips() {
		return givenClips;
	}

	public void setGivenClips(int givenClips) {
		this.givenClips = givenClips;
	}
}
