/*
 * Holds the setup of one stage: its number, mission type, lock state, difficulty derived from the
 * stage number, and per-mission goals such as time limits, kill counts, money targets and a
 * target's name, outfit and place. A caller builds it with the constructor and then calls the
 * set...Stats method that fits the mission type. Each of those methods stores its goals and fixes
 * stageLocation, either to the value passed or, when -1 is passed, to a random pick. Static name,
 * outfit and location lists with random pickers supply text for target descriptions, and a static
 * helper picks a tip or trivia line for loading screens. One static Random is shared by the
 * pickers and the stats methods.
 */
package com.sysabex.nymafia.bean;

import java.util.Random;

public class Mission {
	/**
	 * Mission type codes; getMissionLoadingString switches on them and instances keep one in
	 * missionType.
	 */
	public static final int MUG = 0;
	public static final int IRISH_MOB = 1;
	public static final int ITALIAN_MOB = 2;
	public static final int RESCUE = 3;
	public static final int VENDETTA = 4;
	public static final int GET_INFO = 5;
	public static final int AMBUSH = 6;
	public static final int DRIVE_BY = 7;
	public static final int COURIER = 8;
	/**
	 * MISSIONS_ALL is handled apart from the rest in getMissionLoadingString: it asks for the
	 * general tip list rather than a per-mission one.
	 */
	public static final int MISSIONS_ALL = 9;
	public static final int PROTECT_BOSS = 10;
	public static final int COLLECT_FEE = 11;
	public static final int INTIMIDATE = 12;
	public static final int ROB = 13;
	public static final int ASSASIN = 14;
	public static final int GET_RAT = 15;
	public static final int FREEPLAY = 16;
	public static final int DEATHMATCH = 17;
	public static final int ARCADE = 18;
	public static final int STORE = 19;
	
	/**
	 * Drawn when the type is MISSIONS_ALL, or by the switch default for any type that has no list
	 * of its own.
	 */
	private static final String[] generalTips = {
			"Don't forget to rate the game!",
			"Shoot stronger gangsters first!",
			"Don't shoot bystanders!",
			"You can turn off sounds in Settings.",
			"View more information at the Library.",
			"Bystanders can drop special items. Don't shoot them!",
			"Dying or failing a mission costs a life.",
			"Save up some cash to exchange for sweet items at the Store.",
			"Shield for Arcade can be improved at the Store.",
			"Strength for Arcade can be improved at the Store.",
			"Max health can for Arcade can be improved at the Store.",
			"Tired of waiting? Refill your life in the Store!",
			"Rubies are quick to disappear. Watch out for them!",
			"Buy some powerful items using Diamonds.",
			"Use a grenade for some explosive damage, but be careful!",
			"Grenade damages all targets in the scene, even bystanders!",
	};
	
	private static final String[] freeplayTips = {
			"Pick up time to extend the game!",
			"Enemies get stronger as time goes on, be careful!",
			"Freeplay has unlimited bullets. Don't be stingy!",
			"Don't just shoot everywhere, watch out for bystanders!",
			"Enemies can flee when they run out of morale.",
	};
	
	private static final String[] deathmatchTips = {
			"Survive as long as you can!",
			"Pick up money to upgrade your weapon.",
			"Killing bystanders will badly affect your score!",
			"Get to Wave 10 and you won't lose a life when you die!",
	};
	
	private static final String[] ambushTips = {
			"Survive until reinforcements arrive!",
			"Hold out until the time runs out.",
	};
	
	private static final String[] italianMobTips = {
			"The Italian Mob is relentless. Come prepared.",
			"The Caporegime shoots three times making him extra deadly!",
			"The Slick is elusive, watch out for his sneaky attacks!",
			"The Underboss is unpredictably dangerous!",
			"The Boss can kill you easily. Shoot him before he shoots you!"
	};
	
	/**
	 * Only one entry, so nextInt(1) always returns index 0 and the same tip.
	 */
	private static final String[] irishMobTips = {
			"Don't take the Irish Mob lightly.", 
	};
	
	private static final String[] rescueTips = {
			"Be extra careful not to kill bystanders!",
			"Save a certain amount of bystanders.",
	};
	
	private static final String[] mugTips = {
			"Beat the police before they arrest you!",
			"In this mission, it's okay to hurt bystanders.",
	};
	
	private static final String[] courierTips = {
			"Kill all enemies until the courier arrives!",
			"Survive until time runs out!",
	};
	
	private static final String[] vendettaTips = {
			"Teach them not to mess with our family.",
			"Revenge is sweet. Kill them all!",
			"They'll pay for what they did!",
	};
	
	private static final String[] drivebyTips = {
			"Send them a bloody reminder.",
			"Shoot until you run out of bullets.",
	};
	
	private static final String[] getInfoTips = {
			"Make the enemy spill some information!",
			"Get some necessary intel!",
	};
	
	/**
	 * The fallback for every mission type whenever the random roll for a tip fails.
	 */
	private static final String[] trivia = {
			"Visit www.gamestudio.example for more exciting games!",
			"Don't be fooled by the Femme Fatale's looks.",
			"Some police works for the Mafia. Shoot them as well!",
	};

	/**
	 * Returns roughly half tips and half trivia. For MISSIONS_ALL, a first roll of at least 0.5
	 * gives a general tip, and anything lower skips the second branch because its type check
	 * fails, so it falls to trivia. For any other type, the first branch is rejected by its type
	 * check, a fresh second roll of at least 0.5 enters the switch, and anything lower gives
	 * trivia.
	 */
	public static String getMissionLoadingString(int missionType) {
		// A new Random for each call, separate from the class-wide rand used by the pickers below.
		Random r = new Random();
		String s;
		
		// Math.random() is evaluated before the type check, so a roll is taken even when the type
		// check then fails.
		if (Math.random() >= 0.5 && missionType == MISSIONS_ALL) {
			s = generalTips[r.nextInt(generalTips.length)];
		}else if (Math.random() >= 0.5 && missionType != MISSIONS_ALL) {
			// Reached only for types other than MISSIONS_ALL after a second, independent roll, so
			// about half of the calls for such a type land here.
			switch (missionType) {
			case MUG: 
				s = mugTips[r.nextInt(mugTips.length)];
				break;
			case IRISH_MOB: 
				s = irishMobTips[r.nextInt(irishMobTips.length)];
				break;
			case ITALIAN_MOB:
				s = italianMobTips[r.nextInt(italianMobTips.length)];
				break;
			case COURIER :
				s = courierTips[r.nextInt(courierTips.length)];
				break;
			case AMBUSH : 
				s = ambushTips[r.nextInt(ambushTips.length)];
				break;
			case DRIVE_BY :
				s = drivebyTips[r.nextInt(drivebyTips.length)];
				break;
			case DEATHMATCH :
				s = deathmatchTips[r.nextInt(deathmatchTips.length)];
				break;
			case FREEPLAY :
				s = freeplayTips[r.nextInt(freeplayTips.length)];
				break;
			case GET_INFO :
				s = getInfoTips[r.nextInt(getInfoTips.length)];
				break;
			case RESCUE :
				s = rescueTips[r.nextInt(rescueTips.length)];
				break;
			case VENDETTA :
				s = vendettaTips[r.nextInt(vendettaTips.length)];
				break;
			// PROTECT_BOSS, COLLECT_FEE, INTIMIDATE, ROB, ASSASIN, GET_RAT, ARCADE, STORE and any
			// unknown code have no case of their own and get a general tip.
			default:
				s = generalTips[r.nextInt(generalTips.length)];
				break;
			}
		}else{
			s = trivia[r.nextInt(trivia.length)];
		}
		
		return s;
	}
	
	public static String[] italianFamilies = {"Vongola", "Simone", "Millefiore", "Chiavarone", "Bovino", "Morello", "Luciano", "Genovese", "Gambino", "Lucchese", "Bonnano", "Colombo", "Patriarca", "Capone"};
	public static String[] americanFamilies = {"Colombo", "Gambino", "Genovese", "Rochester", "Cavalcante", "Patriarca"};
	public static String[] ratNames = {"Jimmy the Wiesel", "Tony Bananas", "Danny Greene", "Bottles", "Jackie the Lackey", "Willie Potatoes", "Mad Sam DeStefano", "Jack Machinegun", "Tony the Ant", "Pizza Al", "Fat Herbie", "Bugsy"};
	public static String[] irishFamilies = {"Burke", "Coonan", "O'Banion", "Bulger", "O'Leary", "Higgins", "McGrath", "Sullivan", "McLean", "Looney", "Pisano", "Winter", "Spillane", "Cummiskey"};
	public static String[] stageLocations = {"the casino", "the streets at night", "the streets", "the office", "the docks", "the docks at night", "the distillery", "the shop"};
	/**
	 * Indexed as [row][column]: four rows of five outfit strings each.
	 */
	public static String[][] targetOutfits = {
		{"a black suit and tie", "a gray suit and tie", "a blue suit and tie", "a blue suit and black pants","a white suit and tie"},
		{"a black suit and a black fedora", "a brown suit and a brown fedora", "a brown suit, black vest, and black fedora", "a black and white suit", "an all white suit"},
		{"a brown trenchcoat", "a gray trenchcoat", "a khaki trenchcoat", "a green trenchcoat and yellow tie", "a gray trenchcoat and red tie"},
		{"a black striped suit", "a gray striped suit", "a blue and white striped suit", "a bloody red striped suit" ,"an all white striped suit"}
	};
	public static String[] ratOutfits = {"a white polo and brown hat", "a black polo", "a black polo, white pants and white suspenders", "a gray polo with dark blue pants",  "an all black outfit with white suspenders"};
	
	/**
	 * Shared by every instance and by the static pickers; each constructor call replaces it with a
	 * new generator.
	 */
	private static Random rand = new Random();
	
	private String targetName;
	private String targetOutfit;
	private String targetLocation;
	private String ratName;
	
	private int stageNumber;
	/**
	 * An int index. The random picks in the stats methods stay within 0 to 7, matching the eight
	 * entries of stageLocations.
	 */
	private int stageLocation;
	private int missionType;
	private int bestStageScore;
	private int timeLimit;
	private int bossHp;
	private int targetType;
	private int targetVariation;
	private int targetDocs;
	/**
	 * The constructor sets this to 0, 1 or 2; setDifficulty can override it.
	 */
	private int difficulty;
	
	private int targetCiviliansSaved;
	private int targetEnemySurvived;
	private int targetEnemyKills;
	private int givenMagazines;
	
	private int targetMoney;
	
	private boolean locked;
	
	/**
	 * Each picker returns one entry of its list, chosen with equal odds by the shared rand.
	 */
	public static String getRandomItalianTarget() {
		return italianFamilies[rand.nextInt(italianFamilies.length)];
	}
	
	public static String getRandomAmericanTarget() {
		return americanFamilies[rand.nextInt(americanFamilies.length)];
	}
	
	public static String getRandomRatName() {
		return ratNames[rand.nextInt(ratNames.length)];
	}
	
	public static String getRandomIrishFamily() {
		return irishFamilies[rand.nextInt(irishFamilies.length)];
	}
	
	public static String getRandomStageLocations() {
		return stageLocations[rand.nextInt(stageLocations.length)];
	}

	/**
	 * Difficulty follows stageNumber. Stage 13 or higher gives 2, stages 8 to 12 give 1, and
	 * anything lower, including zero or a negative number, gives 0. For example, stage 10 gives 1.
	 * Mission goals and stageLocation stay at defaults until a set...Stats method runs.
	 */
	public Mission(int stageNumber, int missionType, boolean locked) {
		super();
		this.stageNumber = stageNumber;
		this.missionType = missionType;
		this.locked = locked;
		// Replaces the static generator for all instances, so the static pickers also use the
		// newest one from then on.
		rand = new Random();
		
		if(stageNumber > 12)
			setDifficulty(2);
		else if(stageNumber > 7)
			setDifficulty(1);
		else 
			setDifficulty(0);
	}
	
	/**
	 * As in every stats method here, a stageLocation of -1 means "choose one", and any other
	 * value, even one outside 0 to 7, is stored unchanged.
	 */
	public void setMugCitizensStats(int stageLocation, int targetMoney) {
		setTargetMoney(targetMoney);

		if(stageLocation != -1){
			this.stageLocation = stageLocation;
		}else{
			// Random choice with about even odds. nextInt(1) can only return 0, so the result is
			// location 2 or location 4.
			if(rand.nextInt(100)>= 50)
				this.stageLocation = rand.nextInt(1) + 2;
			else
				this.stageLocation = rand.nextInt(1) + 4;
		}
	}
	
	/**
	 * Same location rule as the mug setup: the value passed, or 2 or 4 with about even odds when
	 * it is -1.
	 */
	public void setIrishFightMobStats(int timeLimit, int stageLocation) {
		setTimeLimit(timeLimit);

		if(stageLocation != -1){
			this.stageLocation = stageLocation;
		}else{
			if(rand.nextInt(100)>= 50)
				this.stageLocation = rand.nextInt(1) + 2;
			else
				this.stageLocation = rand.nextInt(1) + 4;
		}
	}
	
	/**
	 * With -1, the first roll picks location 2 about half the time. Otherwise a second roll splits
	 * the rest between 4 and 6, so each gets about a quarter.
	 */
	public void setItalianFightMobStats(int timeLimit, int stageLocation) {
		setTimeLimit(timeLimit);

		if(stageLocation != -1){
			this.stageLocation = stageLocation;
		}else{
			if(rand.nextInt(100)>= 50)
				this.stageLocation = rand.nextInt(1) + 2;
			else
				if(rand.nextInt(100)>= 50)
					this.stageLocation = rand.nextInt(1) + 4;
				else
					this.stageLocation = 6;
		}
	}
	
	/**
	 * Stores the target's description, then takes the given location or, on -1, any of the eight
	 * indexes with equal odds.
	 */
	public void setAssasinStats(String targetName, String targetLocation, String targetOutfit, int targetType, int targetVariation, int stageLocation) {
		setTargetName(targetName);
		setTargetLocation(targetLocation);
		setTargetOutfit(targetOutfit);
		setTargetType(targetType);
		setTargetVariation(targetVariation);

		if(stageLocation != -1){
			this.stageLocation = stageLocation;
		}else{
			// nextInt(8) yields 0 to 7.
			this.stageLocation = rand.nextInt(8);
		}
	}
	
	/**
	 * Stores the target name and the number of civilians to save; on -1 the location is any of the
	 * eight indexes.
	 */
	public void setRescueStats(String targetName, int targetCivilansSaved, int stageLocation) {
		setTargetName(targetName);
		setTargetCiviliansSaved(targetCivilansSaved);

		if(stageLocation != -1){
			this.stageLocation = stageLocation;
		}else{
			this.stageLocation = rand.nextInt(8);
		}
	}

	public void setVendettaStats(String targetName, int targetKills, int stageLocation) {
		setTargetName(targetName);
		setTargetEnemyKills(targetKills);

		if(stageLocation != -1){
			this.stageLocation = stageLocation;
		}else{
			this.stageLocation = rand.nextInt(8);
		}
	}
	
	/**
	 * Stores the number of documents and the target name; on -1 the location is any of the eight
	 * indexes.
	 */
	public void setGetInformationStats(int targetDocs, String targetName, int stageLocation) {
		setTargetName(targetName);
		setTargetDocs(targetDocs);

		if(stageLocation != -1){
			this.stageLocation = stageLocation;
		}else{
			this.stageLocation = rand.nextInt(8);
		}
	}
	
	/**
	 * Sets the rat's name plus the target's name and outfit; on -1 the location is any of the
	 * eight indexes.
	 */
	public void setSaveTheRatStats(String ratName, String targetName, String targetOutfit, int stageLocation) {
		setRatName(ratName);
		setTargetName(targetName);
		setTargetOutfit(targetOutfit);

		if(stageLocation != -1){
			this.stageLocation = stageLocation;
		}else{
			this.stageLocation = rand.nextInt(8);
		}
	}
	
	/**
	 * With -1, location 7 gets about half the odds, and 3 and 6 get about a quarter each through a
	 * second roll.
	 */
	public void setIntimidateStats(int targetEnemyKills, int stageLocation){
		setTargetEnemyKills(targetEnemyKills);

		if(stageLocation != -1){
			this.stageLocation = stageLocation;
		}else{
			if(rand.nextInt(100)>= 50)
				this.stageLocation = 7;
			else
				if(rand.nextInt(100)>= 50)
					this.stageLocation = 3;
				else
					this.stageLocation = 6;
		}
	}
	
	/**
	 * With -1, location 0 gets about half the odds, and 3 and 7 get about a quarter each.
	 */
	public void setRobStats(String targetLocation, int targetMoney, int stageLocation){
		setTargetLocation(targetLocation);
		setTargetMoney(targetMoney);

		if(stageLocation != -1){
			this.stageLocation = stageLocation;
		}else{
			if(rand.nextInt(100)>= 50)
				this.stageLocation = 0;
			else
				if(rand.nextInt(100)>= 50)
					this.stageLocation = 3;
				else
					this.stageLocation = 7;
		}
	}
	
	/**
	 * With -1, the location is 3 or 7 with about even odds.
	 */
	public void setCollectProtectionFeeStats(String targetName, int targetEnemyKills, int stageLocation){
		setTargetName(targetName);
		setTargetEnemyKills(targetEnemyKills);

		if(stageLocation != -1){
			this.stageLocation = stageLocation;
		}else{
			if(rand.nextInt(100)>= 50)
				this.stageLocation = 3;
			else
				this.stageLocation = 7;
		}
	}
	
	/**
	 * Along with the target and kill count, stores the boss health used by this mission; on -1 the
	 * location is any of the eight indexes.
	 */
	public void setProtectBossStats(String targetName, int targetEnemyKills, int bossHp, int stageLocation){
		setTargetName(targetName);
		setTargetEnemyKills(targetEnemyKills);
		setBossHp(bossHp);

		if(stageLocation != -1){
			this.stageLocation = stageLocation;
		}else{
			this.stageLocation = rand.nextInt(8);
		}
	}
	
	public void setAmbushStats(String targetName, int timeLimit, int stageLocation){
		setTargetName(targetName);
		setTimeLimit(timeLimit);

		if(stageLocation != -1){
			this.stageLocation = stageLocation;
		}else{
			this.stageLocation = rand.nextInt(8);
		}
	}
	
	/**
	 * The givenClips argument is stored as givenMagazines. With -1, the location is 2 or 4 with
	 * about even odds, as in the mug setup.
	 */
	public void setDriveByStats(String targetName, String targetLocation, int stageLocation, int givenClips){
		setGivenMagazines(givenClips);
		setTargetName(targetName);
		setTargetLocation(targetLocation);

		if(stageLocation != -1){
			this.stageLocation = stageLocation;
		}else{
			if(rand.nextInt(100)>= 50)
				this.stageLocation = rand.nextInt(1) + 2;
			else
				this.stageLocation = rand.nextInt(1) + 4;
		}
	}
	
	/**
	 * Same -1 rule, drawing from all eight location indexes.
	 */
	public void setCourierStats(String targetName, int targetEnemySurvived, int stageLocation){
		setTargetName(targetName);
		setTargetEnemyKills(targetEnemySurvived);

		if(stageLocation != -1){
			this.stageLocation = stageLocation;
		}else{
			this.stageLocation = rand.nextInt(8);
		}
	}
	
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public int getStageNumber() {
		return stageNumber;
	}
	/**
	 * Changing the stage number here does not recompute difficulty; only the constructor derives
	 * it.
	 */
	public void setStageNumber(int stageNumber) {
		this.stageNumber = stageNumber;
	}
	public int getStageLocation() {
		return stageLocation;
	}
	public void setStageLocation(int stageLocation) {
		this.stageLocation = stageLocation;
	}
	public int getMissionType() {
		return missionType;
	}
	public void setMissionType(int missionType) {
		this.missionType = missionType;
	}
	/**
	 * Stays 0 until setBestStageScore is called; the constructor does not touch it.
	 */
	public int getBestStageScore() {
		return bestStageScore;
	}
	public void setBestStageScore(int bestStageScore) {
		this.bestStageScore = bestStageScore;
	}
	public int getTimeLimit() {
		return timeLimit;
	}
	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}
	public int getTargetCiviliansSaved() {
		return targetCiviliansSaved;
	}
	public void setTargetCiviliansSaved(int targetCiviliansSaved) {
		this.targetCiviliansSaved = targetCiviliansSaved;
	}
	public int getTargetEnemySurvived() {
		return targetEnemySurvived;
	}
	public void setTargetEnemySurvived(int targetEnemySurvived) {
		this.targetEnemySurvived = targetEnemySurvived;
	}
	public int getTargetEnemyKills() {
		return targetEnemyKills;
	}
	public void setTargetEnemyKills(int targetEnemyKills) {
		this.targetEnemyKills = targetEnemyKills;
	}
	public int getTargetMoney() {
		return targetMoney;
	}
	public void setTargetMoney(int targetMoney) {
		this.targetMoney = targetMoney;
	}
	public int getBossHp() {
		return bossHp;
	}
	public void setBossHp(int bossHp) {
		this.bossHp = bossHp;
	}
	public int getTargetType() {
		return targetType;
	}
	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}
	public String getTargetName() {
		return targetName;
	}
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	public String getTargetOutfit() {
		return targetOutfit;
	}
	public void setTargetOutfit(String targetOutfit) {
		this.targetOutfit = targetOutfit;
	}
	public String getTargetLocation() {
		return targetLocation;
	}
	public void setTargetLocation(String targetLocation) {
		this.targetLocation = targetLocation;
	}
	public String getRatName() {
		return ratName;
	}
	public void setRatName(String ratName) {
		this.ratName = ratName;
	}
	public int getTargetVariation() {
		return targetVariation;
	}
	public void setTargetVariation(int targetVariation) {
		this.targetVariation = targetVariation;
	}
	public int getTargetDocs() {
		return targetDocs;
	}
	public void setTargetDocs(int targetDocs) {
		this.targetDocs = targetDocs;
	}
	public int getDifficulty() {
		return difficulty;
	}
	/**
	 * Overrides the value the constructor derived from stageNumber.
	 */
	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}
	public int getGivenMagazines() {
		return givenMagazines;
	}
	public void setGivenMagazines(int givenMagazines) {
		this.givenMagazines = givenMagazines;
	}
}
