/*
 * Collects a game's starting configuration through chained setters, then turns it into a
 * GameEngine with build(). Each setter stores one value and returns the same builder, so calls can
 * be strung together in any order before build(). build() is the only place that computes
 * anything: it adjusts spawn settings for game mode 16 and replaces hp, maxHp and shield according
 * to difficulty. It then passes the whole builder to the GameEngine constructor. The getters
 * report the values as they stand at the moment they are called.
 */
package com.sysabex.nymafia;

public class GameBuilder {
	private int level;
	private int gameMode;
	private int hp;
	private int bossHp;
	private int maxHp;
	private int bossMaxHp;
	private int grenades;
	private int score;
	private int shotsFired;
	private int shotsMissed;
	private int bestShot;
	private int totalDamageDealt;
	private int grenadesThrown;
	private int damageSustained;
	private int damageHealed;
	private int worstWound;
	private int money;
	private int targetsKilled;
	private int hostagesKilled;
	private int bulletsDodged;
	private int hostageSpawnRate;
	private int maxHostage;
	private int multiplier;
	private int shield;
	private boolean lowOnHP;
	private int timeLeft;
	private int targetCount;
	private int hostageCount;
	private int healthKitCount;
	private int timeTargetCount;
	private int shieldCount;
	private int multiplierCount;
	private int grenadeCount;
	private int secondsPlayed;
	private int wavesPlayed;
	private int spawnPoints;
	/**
	 * Read by build() to choose starting health and shield: 0 and 1 each have their own tier, and
	 * every other value, including negatives, gets the last tier.
	 */
	private int difficulty;
	/**
	 * For game mode 16, build() overwrites this and spawnNumber when difficulty is 0, 1 or 2; for
	 * any other mode or difficulty the set value is kept.
	 */
	private int spawnLimit;
	private int spawnNumber;
	private int timeHalf;
	private int targetsLeft;
	private int targetMoney;
	private boolean isMarkSpawned;
	private int targetDamage;
	private int targetHits;
	private int totalHits;
	private int targetSaves;
	private int totalSaves;
	private int targetDocs;
	private int totalDocs;
	private int policeSpawnChance;
	private int timeLimit;
	
	
	
	/**
	 * Sets every field to a starting value, mostly zero; bossHp and bossMaxHp are not assigned and
	 * keep Java's default of zero.
	 */
	public GameBuilder(){
		this.level = 0;
		this.gameMode=0;
		this.difficulty=0;
		this.score = 0;
		this.money = 0;
		// Starts at 1 rather than 0 because 1 is the neutral factor for a multiplier.
		this.multiplier = 1;
		this.secondsPlayed = 0;
		this.hp = 0;
		this.maxHp=0;
		this.shield = 0;
		this.damageSustained = 0;
		this.damageHealed = 0;
		this.worstWound = 0;
		this.grenades = 0;
		this.grenadesThrown = 0;
		this.grenadeCount = 0;
		this.shotsFired = 0;
		this.shotsMissed = 0;
		this.bestShot = 0;
		this.targetsKilled = 0;
		this.hostagesKilled = 0;
		this.bulletsDodged = 0;
		this.targetCount = 0;
		this.hostageCount = 0;
		this.healthKitCount = 0;
		this.timeTargetCount = 0;
		this.shieldCount = 0;
		this.multiplierCount = 0;
		// Besides multiplier, maxHostage and hostageSpawnRate are the only fields that start
		// nonzero.
		this.maxHostage = 1;
		this.hostageSpawnRate = 20;
		this.lowOnHP=false;
		this.timeLeft=0;
		this.timeHalf=0;
		this.timeLimit=0;
		this.policeSpawnChance=0;
		this.targetsLeft=0;
		this.targetMoney=0;
		this.targetDamage=0;
		this.totalDamageDealt=0;
		this.wavesPlayed=0;
		this.spawnPoints=0;
		this.spawnLimit=0;
		this.spawnNumber=0;
		this.isMarkSpawned=false;
		this.targetHits=0;
		this.totalHits=0;
		this.targetSaves=0;
		this.totalSaves=0;
		this.targetDocs=0;
		this.totalDocs=0;
	}
	
	/**
	 * Must come after every setter, since it reads gameMode and difficulty and overwrites hp,
	 * maxHp and shield whatever they were set to. Calling it twice yields two engines built from
	 * the same builder state.
	 */
	public GameEngine build(){
		// Example: mode 16 at difficulty 1 gives spawnLimit 2 and spawnNumber 3; a difficulty of 3
		// matches no case and leaves both as they were set.
		if(this.gameMode==16){
			switch(difficulty){
				case 0:{
					spawnLimit=1;
					spawnNumber=2;
					
				}break;
				case 1:{
					spawnLimit=2;
					spawnNumber=3;
					
				}break;
				case 2:{
					spawnLimit=2;
					spawnNumber=4;
					
				}break;
			}
		}
		// Example: difficulty 1 gives 400 hp with 25 shield, and difficulty 7 falls to the else
		// branch, giving 300 hp and no shield.
		if(difficulty==0){
			hp=500;
			shield=50;
		}
		else if(difficulty==1){
			hp=400;
			shield=25;
		}
		else{
			hp=300;
			shield=0;
		}
		// Makes the player start at full health, and discards any value passed to setMaxHp.
		maxHp=hp;	
		// Hands over the builder itself, not a copy, so the engine's constructor reads whatever
		// the builder holds at this point.
		return new GameEngine(this);
	}
	
	/**
	 * Each setter below only stores its argument and returns this, so the order of chained calls
	 * does not matter to build().
	 */
	public GameBuilder setTimeLimit(int time){
		this.timeLimit =time;
		return this;
	}
	public GameBuilder setTargetMoney(int money){
		this.targetMoney =money;
		return this;
	}
	public GameBuilder setMarkSpawned(boolean isMarkSpawned){
		this.isMarkSpawned =isMarkSpawned;
		return this;
	}
	public GameBuilder setTargetDamage(int targetDamage){
		this.targetDamage =targetDamage;
		return this;
	}
	public GameBuilder setTargetHits(int targetHits){
		this.targetHits =targetHits;
		return this;
	}
	public GameBuilder setTotalHits(int totalHits){
		this.totalHits =totalHits;
		return this;
	}
	public GameBuilder setTargetSaves(int targetSaves){
		this.targetSaves =targetSaves;
		return this;
	}
	public GameBuilder setTotalSaves(int totalSaves){
		this.totalSaves =totalSaves;
		return this;
	}
	
	
	public GameBuilder setLevel(int level){
		this.level =level;
		return this;
	}
	public GameBuilder setGameMode(int gameMode){
		this.gameMode =gameMode;
		return this;
	}
	/**
	 * Any value set here is replaced by build() with the difficulty-based figure.
	 */
	public GameBuilder setHp(int hp){
		this.hp =hp;
		return this;
	}
	public GameBuilder setBossHp(int bossHp){
		this.bossHp =bossHp;
		return this;
	}
	/**
	 * Replaced by build(), which sets maxHp equal to the difficulty-based hp.
	 */
	public GameBuilder setMaxHp(int maxHp){
		this.maxHp =maxHp;
		return this;
	}
	public GameBuilder setBossMaxHp(int bossMaxHp){
		this.bossMaxHp =bossMaxHp;
		return this;
	}
	public GameBuilder setGrenades(int grenades){
		this.grenades =grenades;
		return this;
	}
	public GameBuilder setScore(int score){
		this.score =score;
		return this;
	}
	public GameBuilder setShotsFired(int shotsFired){
		this.shotsFired =shotsFired;
		return this;
	}
	public GameBuilder setShotsMissed(int shotsMissed){
		this.shotsMissed =shotsMissed;
		return this;
	}
	public GameBuilder setBestShot(int bestShot){
		this.bestShot =bestShot;
		return this;
	}
	public GameBuilder setTotalDamageDealt(int totalDamageDealt){
		this.totalDamageDealt =totalDamageDealt;
		return this;
	}
	public GameBuilder setGrenadesThrown(int grenadesThrown){
		this.grenadesThrown =grenadesThrown;
		return this;
	}
	public GameBuilder setDamageSustained(int damageSustained){
		this.damageSustained =damageSustained;
		return this;
	}
	public GameBuilder setDamageHealed(int damageHealed){
		this.damageHealed =damageHealed;
		return this;
	}
	public GameBuilder setWorstWound(int worstWound){
		this.worstWound =worstWound;
		return this;
	}
	public GameBuilder setMoney(int money){
		this.money =money;
		return this;
	}
	public GameBuilder setTargetsKilled(int targetsKilled){
		this.targetsKilled =targetsKilled;
		return this;
	}
	public GameBuilder setHostagesKilled(int hostagesKilled){
		this.hostagesKilled =hostagesKilled;
		return this;
	}
	public GameBuilder setBulletsDodged(int bulletsDodged){
		this.bulletsDodged =bulletsDodged;
		return this;
	}
	public GameBuilder setHostageSpawnRate(int hostageSpawnRate){
		this.hostageSpawnRate =hostageSpawnRate;
		return this;
	}
	public GameBuilder setMaxHostage(int maxHostage){
		this.maxHostage =maxHostage;
		return this;
	}
	public GameBuilder setMultiplier(int multiplier){
		this.multiplier =multiplier;
		return this;
	}
	/**
	 * Also replaced by build() according to difficulty, so this only matters when the builder is
	 * read without building.
	 */
	public GameBuilder setShield(int shield){
		this.shield =shield;
		return this;
	}
	public GameBuilder setLowOnHP(boolean lowOnHP){
		this.lowOnHP =lowOnHP;
		return this;
	}
	public GameBuilder setTimeLeft(int timeLeft){
		this.timeLeft =timeLeft;
		return this;
	}
	public GameBuilder setTargetCount(int targetCount){
		this.targetCount =targetCount;
		return this;
	}
	public GameBuilder setHostageCount(int hostageCount){
		this.hostageCount =hostageCount;
		return this;
	}
	public GameBuilder setHealthKitCount(int healthKitCount){
		this.healthKitCount =healthKitCount;
		return this;
	}
	public GameBuilder setTimeTargetCount(int timeTargetCount){
		this.timeTargetCount =timeTargetCount;
		return this;
	}
	public GameBuilder setShieldCount(int shieldCount){
		this.shieldCount =shieldCount;
		return this;
	}
	public GameBuilder setMultiplierCount(int multiplierCount){
		this.multiplierCount =multiplierCount;
		return this;
	}
	public GameBuilder setGrenadeCount(int grenadeCount){
		this.grenadeCount =grenadeCount;
		return this;
	}
	public GameBuilder setSecondsPlayed(int secondsPlayed){
		this.secondsPlayed =secondsPlayed;
		return this;
	}
	public GameBuilder setWavesPlayed(int wavesPlayed){
		this.wavesPlayed =wavesPlayed;
		return this;
	}
	public GameBuilder setSpawnPoints(int spawnPoints){
		this.spawnPoints =spawnPoints;
		return this;
	}
	/**
	 * Decides the health and shield tier in build() and, for mode 16, the spawn settings.
	 */
	public GameBuilder setDifficulty(int difficulty){
		this.difficulty =difficulty;
		return this;
	}
	public GameBuilder setSpawnLimit(int spawnLimit){
		this.spawnLimit =spawnLimit;
		return this;
	}
	public GameBuilder setSpawnNumber(int spawnNumber){
		this.spawnNumber =spawnNumber;
		return this;
	}
	/**
	 * The caller computes this value; initializeGameEngine passes half the time limit using
	 * integer division.
	 */
	public GameBuilder setTimeHalf(int timeHalf){
		this.timeHalf =timeHalf;
		return this;
	}
	public GameBuilder setTargetsLeft(int targetsLeft){
		this.targetsLeft =targetsLeft;
		return this;
	}
	
	public GameBuilder setTargetDocs(int targetDocs){
		this.targetDocs =targetDocs;
		return this;
	}
	
	public GameBuilder setTotalDocs(int totalDocs){
		this.totalDocs =totalDocs;
		return this;
	}
	public GameBuilder setPoliceSpawnChance(int policeSpawnChance){
		this.policeSpawnChance =policeSpawnChance;
		return this;
	}
	/**
	 * The getters return stored values unchanged; hp, maxHp, shield and, for mode 16, the spawn
	 * fields only reflect build()'s choices after build() has run.
	 */
	public int getPoliceSpawnChance(){
		return policeSpawnChance;
	}
	public int getTargetDocs(){
		return targetDocs;
	}
	public int getTotalDocs(){
		return totalDocs;
	}
	public int getLevel() {
		return level;
	}
	public int getGameMode() {
		return gameMode;
	}
	public int getHp() {
		return hp;
	}
	public int getBossHp() {
		return bossHp;
	}
	public int getMaxHp() {
		return maxHp;
	}
	public int getBossMaxHp() {
		return bossMaxHp;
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
	public int getShotsMissed() {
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
	public boolean isLowOnHP() {
		return lowOnHP;
	}
	public int getTimeLeft() {
		return timeLeft;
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
	public int getSpawnPoints() {
		return spawnPoints;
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
	public int getTargetsLeft() {
		return targetsLeft;
	}
	public int getTargetMoney() {
		return targetMoney;
	}
	public boolean isMarkSpawned() {
		return isMarkSpawned;
	}
	public int getTargetDamage() {
		return targetDamage;
	}
	public int getTargetHits() {
		return targetHits;
	}
	public int getTotalHits() {
		return totalHits;
	}
	public int getTargetSaves() {
		return targetSaves;
	}
	public int getTotalSaves() {
		return totalSaves;
	}
	public int getTimeLimit() {
		return timeLimit;
	}
}
