/*
 * Builds per-level difficulty tables for arcade missions, one array slot per level, with levels
 * indexed from zero up to NUM_OF_LEVELS minus one. Each fill method walks the levels once, storing
 * a running value and then stepping it by a fixed or alternating amount. The constructor runs
 * eight of these fill methods, so the object can be read as soon as it is built. The getters read
 * one level's value, and most of them catch an out-of-range index and return a fixed fallback
 * instead.
 */
package com.sysabex.nymafia.data;

public class MafiaArcadeData {

	/**
	 * Length of every table below, so valid level indexes run from 0 to 14.
	 */
	public static final int NUM_OF_LEVELS = 15;
    
    public int[] fightMobTimeLimitData = new int[NUM_OF_LEVELS];    
    public int[] ambushTimeLimitData = new int[NUM_OF_LEVELS];
    public int[] rescueTargetCivsData = new int[NUM_OF_LEVELS];
    public int[] vendettaTargetKillsData = new int[NUM_OF_LEVELS];
    public int[] collectFeesTargetDamageData = new int[NUM_OF_LEVELS];
    public int[] collectInfoTargetDocsData = new int[NUM_OF_LEVELS];
    public int[] intimidateTargetKillsData = new int[NUM_OF_LEVELS];
    public int[] robTargetMoneyData = new int[NUM_OF_LEVELS];
    public int[] protectBossHPData = new int[NUM_OF_LEVELS];
    public int[] protectBossTargetKillsData = new int[NUM_OF_LEVELS];
    public int[] courierTargetsToOutlastData = new int[NUM_OF_LEVELS];
    public int[] driveByMagazinesData = new int[NUM_OF_LEVELS];
    public int[] mugTargetMoneyData = new int[NUM_OF_LEVELS];
    
    public MafiaArcadeData(){
    	setFightMobData();
    	setRescueData();
    	setVendettaData();
    	setCollectInfoData();
    	setAmbushData();
    	setCourierData();
    	setMugData();
    	setDriveByData();
    }
    
    /**
     * Magazines start at 1 and rise by one after indexes 0, 4, 8 and 12. That gives 1 at index 0,
     * then 2 for indexes 1 to 4, 3 for 5 to 8, 4 for 9 to 12 and 5 for 13 and 14.
     */
    private void setDriveByData() {
		int clips = 1;
    	for(int i = 0; i < NUM_OF_LEVELS; i++){
    		driveByMagazinesData[i] = clips;
    		if(i % 4 == 0)
    			clips++;
    	}		
	}

    /**
     * Linear: 200 plus 30 per level, so index 14 gets 620.
     */
    private void setMugData() {
    	int targetMoney = 200;
    	for(int i = 0; i < NUM_OF_LEVELS; i++){
    		mugTargetMoneyData[i] = targetMoney;
    		targetMoney += 30;
    	}		
	}
	
    /**
     * Steps alternate between 300 and 200, giving 1500, 1800, 2000, 2300, 2500, a gain of 500
     * every two levels.
     */
    private void setCollectFeesData() {
		int targetDamage = 1500;
		for(int i = 0; i < NUM_OF_LEVELS; i++){
			collectFeesTargetDamageData[i] = targetDamage;
			if(i%2 == 0)
				targetDamage += 300;
			else
				targetDamage += 200;
		}		
	}
    
    /**
     * Steps by 5 after each index divisible by 3 and by 3 otherwise, giving 20, 25, 28, 31, 36,
     * 39, 42, 47 and onward.
     */
    private void setCourierData() {
		int toOutlast = 20;
		for(int i = 0; i < NUM_OF_LEVELS; i++){
			courierTargetsToOutlastData[i] = toOutlast;
			if(i % 3 == 0)
				toOutlast += 5;
			else
				toOutlast += 3;
		}
	}

	/**
	 * Same step pattern as the courier table, starting from 30: 30, 35, 38, 41, 46.
	 */
	private void setAmbushData() {
    	int timeLimit = 30;
    	for(int i = 0; i < NUM_OF_LEVELS; i++){
    		ambushTimeLimitData[i] = timeLimit;
	    	if(i % 3 == 0)
	    		timeLimit += 5;
	    	else
	    		timeLimit += 3;
    	}
	}
    
    /**
     * Rises by one after indexes 0, 3, 6, 9 and 12, so index 0 needs 3, indexes 1 to 3 need 4, and
     * indexes 13 and 14 need 8.
     */
    private void setCollectInfoData() {
    	int targetDocs = 3;
		for(int i = 0; i < NUM_OF_LEVELS; i++){
			collectInfoTargetDocsData[i] = targetDocs;
			if(i % 3 == 0)
				targetDocs++;
		}
	}

	/**
	 * Boss HP drops 20 per level while above 150, but over 15 levels it only falls from 600 to
	 * 320, so that floor is not reached at this table length. Kills alternate steps of 2 and 3:
	 * 20, 22, 25, 27, 30.
	 */
	private void setProtectBossData() {
    	int bossHP = 600;
    	int targetKills = 20;
    	for(int i = 0; i < NUM_OF_LEVELS; i++){
    		protectBossHPData[i] = bossHP;
    		if(bossHP > 150)
    			bossHP -= 20;
    		protectBossTargetKillsData[i] = targetKills;
    		if(i%2 == 0)
    			targetKills += 2;
    		else
    			targetKills += 3;
    	}    	
	}

	/**
	 * 150 plus 30 per level, ending at 570 for index 14.
	 */
	private void setRobData() {
		int targetMoney = 150;
		for(int i = 0; i < NUM_OF_LEVELS; i++){
			robTargetMoneyData[i] = targetMoney;
			targetMoney += 30;
		}
	}

	/**
	 * Five kills per level, plus a bonus of 10 at indexes 0, 5 and 10, giving 15, 10, 15, 20, 25,
	 * 40 for the first six levels.
	 */
	private void setIntimidateData() {
		for(int i = 0; i < NUM_OF_LEVELS; i++){
			intimidateTargetKillsData[i] = (i+1)*5;
			if(i % 5 == 0)
				intimidateTargetKillsData[i] += 10;
		}		
	}
	
	/**
	 * Steps alternate between 2 and 1: 10, 12, 13, 15, 16, a gain of 3 every two levels.
	 */
	private void setVendettaData() {
		int targetKills = 10;
		for(int i = 0; i < NUM_OF_LEVELS; i++){
			vendettaTargetKillsData[i] = targetKills;
			if(i%2 == 0)
				targetKills += 2;
			else
				targetKills += 1;
		}
	}
    
    /**
     * An index outside 0 to 14 is caught here and 15 is returned, so the exception does not reach
     * the caller.
     */
    public int getVendettaTargetKillsData(int index) throws IndexOutOfBoundsException{
    	int targetKills = 15;
    	try{
    		targetKills = vendettaTargetKillsData[index];
    	} catch (IndexOutOfBoundsException e){
    		
    	}
    	return targetKills;
    }
    
    /**
     * Same step pattern as ambush, starting at 40: 40, 45, 48, 51, 56. Calling it again rewrites
     * the table with the same values.
     */
    public void setFightMobData(){
    	int timeLimit = 40;
    	for(int i = 0; i < NUM_OF_LEVELS; i++){
    		fightMobTimeLimitData[i] = timeLimit;
	    	if(i % 3 == 0)
	    		timeLimit += 5;
	    	else
	    		timeLimit += 3;
    	}
    }
    
    /**
     * Rises by one after each even index: 4, 5, 5, 6, 6, 7, ending at 11 for indexes 13 and 14.
     */
    public void setRescueData(){
    	int toRescue = 4;
    	for(int i = 0; i < NUM_OF_LEVELS; i++){
    		rescueTargetCivsData[i] = toRescue;
    		if(i % 2 == 0)
    			toRescue++;
    	}
    }
    
    /**
     * Falls back to 5 for an index outside the table.
     */
    public int getRescueTargetSavesData(int index) throws IndexOutOfBoundsException{
    	int targetMoney = 5;
    	
    	try{
    		targetMoney = rescueTargetCivsData[index];
    	} catch (IndexOutOfBoundsException e){
    		
    	}    	
    	return targetMoney;
    }
    
    /**
     * Falls back to 45 for an index outside the table.
     */
    public int getFightMobTimeLimitData(int index) throws IndexOutOfBoundsException{
    	int timeLimit = 45;
    	
    	try{
    		timeLimit = fightMobTimeLimitData[index];
    	} catch (IndexOutOfBoundsException e){
    		
    	}
    	return timeLimit;
    }
    
    /**
     * Falls back to 4 for an index outside the table.
     */
    public int getCollectInfoData(int index) throws IndexOutOfBoundsException{
    	int targetDocs = 4;
    	
    	try{
    		targetDocs = collectInfoTargetDocsData[index];
    	} catch (IndexOutOfBoundsException e){
    		
    	}    	
    	return targetDocs;
    }
    
    /**
     * Falls back to 30 for an index outside the table.
     */
    public int getCourierTargetData(int index) throws IndexOutOfBoundsException{
    	int targetData = 30;
    	
    	try{
    		targetData = courierTargetsToOutlastData[index];
    	} catch (IndexOutOfBoundsException e){
    		
    	}    	
    	return targetData;
    }
    
    /**
     * Unlike the other getters, an out-of-range index here throws ArrayIndexOutOfBoundsException
     * to the caller.
     */
    public int getAmbushTimeData(int index){
    	return ambushTimeLimitData[index];
    }
    
    /**
     * Falls back to 2 for an index outside the table.
     */
    public int getDriveByMagazinesData(int index){
    	int magazines = 2;
    	
    	try{
    		magazines = driveByMagazinesData[index];
    	} catch (IndexOutOfBoundsException e){
    	}    
    	return magazines;
    }
    
    /**
     * Falls back to 300 for an index outside the table.
     */
    public int getMugTargetData(int index){
    	int targetData = 300;
    	
    	try{
    		targetData = mugTargetMoneyData[index];
    	} catch (IndexOutOfBoundsException e){
    	}    
    	return targetData;
    }
    
    
}
