/*
 * Runs the rules of one play session on top of Game, holding the equipped gun, a random source,
 * per-enemy statistics and a day/night flag. A session is normally created by
 * initializeGameEngine, which reads mode, difficulty, level and mode-specific goals from a Bundle
 * into a GameBuilder. During play, callers report hits, kills and drops, and the engine answers
 * randomized questions such as damage rolls, item drops and chance checks. At the end, gameOver
 * packs the accumulated statistics into an Intent. Methods that touch gun require equipGun to have
 * been called first.
 */
package com.sysabex.nymafia;

import android.content.Intent;
import android.os.Bundle;

import com.sysabex.nymafia.bean.EnemyData;
import com.sysabex.nymafia.bean.Gun;
import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.data.MafiaDbAdapter;

import java.util.Random;

public class GameEngine extends Game {
	private Gun gun;
	/**
	 * Used for integer ranges such as damage spread and chance offsets; the probability checks
	 * draw from Math.random instead.
	 */
	private Random rand = new Random();
	private MafiaDbAdapter.GameMode mode;
	/**
	 * Holds per-enemy-type statistics, and gameOver sends it along as a Parcelable.
	 */
	private EnemyData enemyData = new EnemyData();
	private int targetKills;
	private boolean isDayScene= true;
	
	
	public GameEngine(){
		super();
	}
	public GameEngine(int level, int difficulty){
		super(0,level,difficulty);
	}
	
	public GameEngine(int gameMode, int level, int difficulty){
		super(gameMode,level,difficulty);
	}
	
	/**
	 * Used by GameBuilder.build(); the builder's values reach the engine through Game's
	 * constructor.
	 */
	public GameEngine(GameBuilder builder){
		super(builder);
	}
	
		/**
		 * Returns null until setGameMode is called; gameOver checks for that before reading the
		 * ordinal.
		 */
		public MafiaDbAdapter.GameMode getArcadeOrStoryMode() {
		return mode;
	}
	public void setGameMode(MafiaDbAdapter.GameMode mode) {
		this.mode = mode;
	}


	public int getTargetKills() {
		return targetKills;
	}
	public void setTargetKills(int targetKills) {
		this.targetKills = targetKills;
	}

	/**
	 * Must be called before shoot, getEnemyItemDrop or other gun-dependent methods, because the
	 * gun field starts unset.
	 */
	public void equipGun(Gun gun){
		this.gun=gun;
	}
	public EnemyData getEnemyData(){
		return enemyData;
	}
	/**
	 * Uses two independent draws, so the result is true with probability 0.5 × (1 −
	 * moralePower/100). For example, moralePower 40 gives 0.5 × 0.6 = 0.3, and 100 or more never
	 * returns true.
	 */
	public boolean isMoraleEmpty(int moralePower){
		return Math.random()>0.5 && Math.random()> moralePower/100f;
	}
	public int dropRubyFromEnemy(int enemyType){
		return enemyData.dropRubyFromEnemy(enemyType);
	}
	public int dropMoneyFromEnemy(int enemyType){
		return enemyData.dropMoneyFromEnemy(enemyType);
	}
	public void killedEnemy(int enemyType){
		enemyData.killedEnemy(enemyType);
	}
	public void spawnedEnemy(int enemyType){
		enemyData.spawnedEnemy(enemyType);
	}
	/**
	 * Records the hit on the enemy statistics and also keeps the largest single damage value seen
	 * as the worst wound.
	 */
	public void enemyHit(int enemyType,int damage){
		enemyData.enemyHit(enemyType,damage);
		if (damage > getWorstWound()) {
			setWorstWound(damage);
		}		
	}
	public void droppedMoney(int enemyType, int money){
		enemyData.droppedMoney(enemyType, money);
	}
	public void droppedRuby(int enemyType, int rubies){
	}
	public void shoot(){
		gun.shoot();		
	}
	/**
	 * Rolls base damage into a spread, then doubles it on a critical, doubles it again on a
	 * headshot, and finally scales it by the player's multiplier. Example: base 30 gives a range
	 * of 20, a roll of 20 to 39, and up to 156 with crit plus headshot at multiplier 1.
	 */
	public int calculateDamage(int baseDamage, int percentCriticalChance, boolean isHeadshot){
		float rangeDMG =  (baseDamage*0.67f);
		// Keeps the bound passed to nextInt at 1 or more, because Random.nextInt rejects a zero
		// bound; base 1 therefore always rolls exactly 1.
		if(rangeDMG<1)rangeDMG=1;
		int finalDMG = (int) rangeDMG + rand.nextInt((int) rangeDMG);
        if (isCrit(percentCriticalChance)) {
        	finalDMG=2*finalDMG;
        }
        if(isHeadshot)finalDMG=2*finalDMG;
        finalDMG=getMultiplier()*finalDMG; // multiply by the player's multiplier
        
        return finalDMG;
	}
	

    /**
     * Chooses a drop code from a single random draw, testing the thresholds from highest to
     * lowest. The first branch whose count condition also holds wins, and anything at or below 0.3
     * returns 5. Example: a draw of 0.85 outside FREEPLAY, with health kits present and a
     * multiplier count of 0, falls through to the third branch and returns 1.
     */
    public int getEnemyDrop() {
        int i = 1;
        double rand = Math.random();
        // The branches compare against minChances − 3, which is 1.
        int minChances = 4;

        if (rand > 0.8 && getTimeTargetCount() <= (minChances-3)
                && getMissionMode() == Mission.FREEPLAY) {
            i = 2;
        } else if (rand > 0.6 && getHealthKitCount() <= 0) {
            i = 0;
        } else if (rand > 0.4 && getMultiplierCount() <= (minChances-3)) {
            i = 1;
        } else if (rand > 0.3) {
            i = 10;
        }

        else {
            i = 5;
        }

        return i;
    }
	
	
	/**
	 * Returns the requested damage as passed, not the amount by which health actually changed.
	 */
	public int damagePlayer(int damage){
		setLives(getHp() - damage);
		return damage;
	}
	
	/**
	 * Packs the session's mode, goals and statistics into a Bundle attached to an Intent with a
	 * custom action string, for the game-over screen.
	 */
	public Intent gameOver(){
		Intent gameOverIntent = new Intent ("com.sysabex.nymafia.GAME_OVER");
		Bundle b=new Bundle();
		if(getArcadeOrStoryMode()!=null)b.putInt("arcadeOrStory",getArcadeOrStoryMode().ordinal());
		b.putBoolean("isArcadeMode",isArcadeMode());
		b.putInt("arcadeLevel",getStageNumber());
		b.putInt("targetSaves", getTargetSaves());
		b.putInt("totalSaves", getTotalSaves());
		b.putFloat("timeLimit",getTimeLimit());
		
		b.putInt("targetKills", getTargetKills());
		b.putInt("targetDocs", getTargetDocs());
		b.putInt("targetMoney", getTargetMinimumMoney());
		b.putInt("givenClips", getGivenClips());
		b.putInt("gameMode",getMissionMode());
		b.putInt("ruby",getRubies());
		b.putInt("score",getScore());
		b.putInt("money",getMoney());
		b.putInt("level",getLevel());
		b.putInt("totalDamageDealt",getTotalDamageDealt());
		b.putInt("difficulty",getDifficulty());
		b.putInt("lives",getHp());
		b.putInt("maxLife",getMaxHp());
		b.putInt("bestShot",getBestShot());
		b.putInt("secondsPlayed", getSecondsPlayed());
		// Reports one fewer wave than the counter holds.
		b.putInt("wavesPlayed", getWavesPlayed()-1);
		b.putInt("targetsKilled",getTargetsKilled());
		b.putInt("hostagesKilled",getHostagesKilled());
		b.putInt("shotsFired",getShotsFired());
		b.putInt("missedShots",getMissedShots());
		b.putInt("grenadesThrown",getGrenadesThrown());
		b.putInt("damageSustained",getDamageSustained());
		b.putInt("damageHealed",getDamageHealed());
		b.putInt("worstWound",getWorstWound());
		// Counts the player as a survivor whenever hp is still above zero at this point.
		b.putBoolean("survived",getHp()>0);
		b.putBoolean("isDayScene",isDayScene());
		b.putParcelable("enemyData",enemyData);
		gameOverIntent.putExtras(b);
		return gameOverIntent;
	}
	
	
	/**
	 * Returns true with probability rate/100; for example, rate 15 is true about 15% of the time.
	 */
	public boolean shouldShowAds(int rate){
		double rand = Math.random();
		return rand<rate/100f;
	}
	/**
	 * Shifts the rate by 0 to 9 points according to difficulty before rolling. For example, rate
	 * 30 becomes 21 to 30 on HARD and 30 to 39 on EASY, while any other difficulty leaves it
	 * unchanged.
	 */
	public boolean isChance(int rate){
		// fewer items on the hardest difficulty, more on the easiest
		if(getDifficulty()==HARD){
			rate-=rand.nextInt(10);
		}
		else if(getDifficulty()==EASY){
			rate+=rand.nextInt(10);
		}
		// The local double named rand is declared only here, so the adjustments above still use
		// the Random field of the same name.
		double rand = Math.random();
		return rand<rate/100f;
	}

	public boolean isHit(int rate){
		double rand = Math.random();
		return rand<rate/100f;
	}
	
    public boolean isCrit(int rate){
		double rand = Math.random();
		return rand<rate/100f;
	}
	
	
	public boolean hasTimerTxt(){
		return getMissionMode()==Mission.FREEPLAY||getMissionMode()==Mission.AMBUSH||getMissionMode()==Mission.IRISH_MOB||getMissionMode()==Mission.ITALIAN_MOB;
	}
	
	public boolean hasKillTxt(){
		return getMissionMode()==Mission.COURIER|| getMissionMode()==Mission.GET_INFO||getMissionMode()==Mission.PROTECT_BOSS||getMissionMode()==Mission.VENDETTA ||getMissionMode()==Mission.RESCUE;
	}
	public float getKillTxtPositionX(){
		
		return getMissionMode()==Mission.GET_INFO? 215f: 605;
	}
	
	public float getKillTxtPositionY(){
		
		return getMissionMode()==Mission.GET_INFO? 55f: 52.5f;
	}
	
	public String getKillTxtString(){
		
		return getMissionMode()==Mission.RESCUE?" SAVED": " LEFT";
	}
	
	
	public boolean hasTimeSprite(){
		return true;
	}
	
	public boolean hasMoneySprite(){
		return getMissionMode()==Mission.DEATHMATCH;
	}
	public String getTextPrefix(boolean isPositive){
		return isPositive?"+":"-";
	}
	/**
	 * Turns the sentinel values -1 and -2 into text; any other value is shown as its number.
	 */
	public String getDamageString(int dmg){
		return   dmg==-1?"MISS":dmg==-2?"FLEE":dmg+"";
	}
	/**
	 * Returns 0 when nothing drops. Chances are rolled through isChance, so difficulty shifts
	 * them, and ammunition drops also depend on the equipped gun's type and magazine count.
	 */
	public int getEnemyItemDrop(int enemyType){
		int itemDrop = 0;
		if(enemyType==Target.CAPOREGIME){
			int chance = 10+rand.nextInt(5);// base chance 10 to 14%
			if(isChance(chance))
				// only drop bullets if we don't have rifles or bullets needed for current gun
				if((gun.getType()==Gun.TOMMYGUN && gun.getMagazine()<2) || gun.getType()<Gun.TOMMYGUN){
					itemDrop= Item.DRUM;
				}
		}
		else if (enemyType == Target.UNDERBOSS || enemyType == Target.BOOTLEGGER) {
			// only drop bullets if we don't have rifles or bullets needed for current gun
			int chance = 15+rand.nextInt(5);// base chance 15 to 19%
			if(isChance(chance))
				if((gun.getType()==Gun.TOMMYGUN && gun.getMagazine()<3) || gun.getType()<Gun.TOMMYGUN){
					itemDrop= Item.SHELLS;
				}
		}else if(enemyType==Target.BOSS){
			int chance = 15+rand.nextInt(15);// base chance 15 to 29%
			// Each branch rolls its own chance, so bullets are tried only after the shield roll
			// fails or its conditions block it, and grenades only after both earlier branches
			// fail.
			if(isChance(chance) && getShieldCount()<=0 && getShield()<=50){
				itemDrop= Item.SHIELD;
			}
			else if(isChance(25+rand.nextInt(25))){// base chance 25 to 49%
				itemDrop= Item.BULLETS;
			}
			else if(isChance(30) && getGrenadeCount()<=0){
				// only drop grenades if needed
				itemDrop= Item.GRENADE;
			}
		}else if(enemyType==Target.SLICK){
			if(isChance(25)){// 25% 
			itemDrop= Item.BULLETS;
			}
		}
		return itemDrop;
	}
	public boolean isDeathmatchMode(){
		return getMissionMode()==Mission.DEATHMATCH;
	}
	
	/**
	 * Creates an engine from a Bundle. The gameMode value decides which extra keys are read into
	 * the builder before build() is called.
	 */
	public static GameEngine initializeGameEngine(Bundle b){
		GameEngine game = new GameEngine();
		GameBuilder gameBuilder = new GameBuilder()
		.setGameMode(b.getInt("gameMode"))
		.setDifficulty(b.getInt("difficulty"))
		.setLevel(b.getInt("level"));
		
		switch(b.getInt("gameMode")){
			
			// These modes keep the plain GameEngine created above, so the bundle's difficulty and
			// level never reach it.
			case 0:
			case 7:
			case 15:
			break;
			case 1:
			case 2:
			case 6:
			case 16:
			{
				// Starts the clock at the full limit, with the half mark computed by integer
				// division; for example, 45 gives 22.
				game=gameBuilder
				.setTimeLeft(b.getInt("timeLimit"))
				.setMaxHostage(b.getInt("maxHostage"))
				.setTimeHalf(b.getInt("timeLimit")/2)
				.setTimeLimit(b.getInt("timeLimit"))
				.build();
			}break;
			case 8:
			case 4:
			{
				game=gameBuilder
				.setTargetsLeft(b.getInt("targetKills"))
				.build();
			}break;
			case 3:{
				game=gameBuilder
				.setTargetSaves(b.getInt("targetSaves"))
				.setTotalSaves(b.getInt("totalSaves"))
				.build();
			}break;
			// Uses one bundle value for both current and maximum boss health, so the boss starts
			// at full health.
			case 10:{
				game=gameBuilder
				.setBossHp(b.getInt("bossHp"))
				.setBossMaxHp(b.getInt("bossHp"))
				.build();
			}break;
			case 5:{
				game=gameBuilder
				.setTargetDocs(b.getInt("targetDocs"))
				.setTotalDocs(b.getInt("totalDocs"))
				.build();
			}break;
			case 11:{
				game=gameBuilder
				.setTargetDamage(b.getInt("targetDamage"))				
				.build();
			}break;
			case 12:{
				game=gameBuilder
				.setTargetHits(b.getInt("targetHits"))				
				.build();
			}break;		
			case 14:{
				game=gameBuilder
				.setMarkSpawned(false)				
				.build();
			}break;
			case 17:{
				game=gameBuilder
				.setSpawnPoints(b.getInt("spawnPoints"))		
				.setSpawnLimit(b.getInt("spawnLimit"))		
				.build();
			}break;
			case 13:{
				game=gameBuilder
				.setTargetMoney(b.getInt("targetMoney"))		
				.build();
			}break;
			// Any mode not listed is built with only mode, difficulty and level.
			default:{
				game=gameBuilder.build();						
			}
		}	
	
		return game;
	}
	public String getGameReadyText(){
		return "READY";
	}
	public String getGameStartText(){
		return "START";
	}
	/**
	 * Mode 6 and mode 17 get their own text, with mode 17 showing the current wave number; every
	 * other mode shows the generic text.
	 */
	public String getMissionText(){
		String txt= "COMPLETE THE MISSION";
		switch(getMissionMode()){
		case 6:
			txt="SURVIVE THE AMBUSH";
			break;
		case 17:
			txt="WAVE "+getWavesPlayed();
			break;
		}


		return txt;
	}
    /**
     * isChance is tested last, so a random draw is made only when the deathmatch, wave and health
     * conditions already hold.
     */
    public boolean shouldDropHealth() {
        return isDeathmatchMode() && getWavesPlayed() >= 3 &&
            getHp() < getMaxHp() && isChance(35);
    }

    /**
     * True if the active mission's own goal is met. Note that courier requires targetCount to be
     * exactly 0, while protect-boss accepts zero or less, and vendetta requires targetsLeft to be
     * exactly 0.
     */
    public boolean isMissionComplete() {
        return (isCollectFeesMode() && getTotalDamageDealt() >= getTargetDamage()) ||
            (isCourierMode() && (getTargetsLeft() <= 0) && (getTargetCount() == 0)) ||
            (isIntimidateMode() && getTotalHits() >= getTargetHits()) ||
            (isProtectBossMode() && getTargetsLeft() <= 0 && getTargetCount() <= 0) ||
            (isVendettaMode() && getTargetsLeft() == 0);
    }

    public boolean isTimedMode() {
        return (getMissionMode() == Mission.FREEPLAY ||
                getMissionMode() == Mission.AMBUSH ||
                getMissionMode() == Mission.IRISH_MOB ||
                getMissionMode() == Mission.ITALIAN_MOB);
    }

    public boolean isAssasinMode() {
        return getMissionMode() == Mission.ASSASIN;
    }

    public boolean isFightMobMode() {
        return (getMissionMode() == Mission.IRISH_MOB ||
                getMissionMode() == Mission.ITALIAN_MOB);
    }

    public boolean isCollectFeesMode() {
        return getMissionMode() == Mission.COLLECT_FEE;
    }

    public boolean isCourierMode() {
        return getMissionMode() == Mission.COURIER;
    }

    public boolean isGetInformationMode() {
        return getMissionMode() == Mission.GET_INFO;
    }

    public boolean isIntimidateMode() {
        return getMissionMode() == Mission.INTIMIDATE;
    }

    public boolean isProtectBossMode() {
        return getMissionMode() == Mission.PROTECT_BOSS;
    }

    public boolean isRescueMode() {
        return getMissionMode() == Mission.RESCUE;
    }

    public boolean isRobMode() {
        return getMissionMode() == Mission.ROB;
    }

    public boolean isVendettaMode() {
        return getMissionMode() == Mission.VENDETTA;
    }
	/**
	 * Maps the Winchester to 2, the three shotgun types to 1, the three melee types to 3, and all
	 * other guns to 0.
	 */
	public int getBulletType(int gunType) {
		return gunType==Gun.WINCHESTER?2:
			gunType==Gun.SHOTGUN||
			gunType==Gun.PUMPACTION||
			gunType==Gun.LUPARA? 1:
			gunType==Gun.KNUCKLES||
			gunType==Gun.BAT||
			gunType==Gun.FISTS? 3:
		0;
	}
		
		/**
		 * Returns false when no gun is equipped instead of dereferencing null.
		 */
		public boolean isMeleeWeapon(){
			return gun!=null && (gun.getType()==Gun.KNUCKLES ||gun.getType()==Gun.FISTS||gun.getType()==Gun.BAT);
		}
		
		public boolean isDayScene() {
			return isDayScene;
		}
		
		public void setDayScene(boolean isDayScene) {
			this.isDayScene=isDayScene;
		}
		
}
