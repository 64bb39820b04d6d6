/*
 * Tracks which of six spawn points in an office scene are taken, in a main row and a second row,
 * and places targets and gunshot sprites at them. A caller picks a free point with
 * getRandomSpawnPoint, then occupyScene claims it through canOccupyScenePoint, attaches the target
 * to a layer and fades it in. clearScenePointOccupied frees the point again. The twelve occupancy
 * flags are the only state these methods share. The random getters map a die roll to fixed enemy
 * or hostage numbers.
 */
package com.sysabex.nymafia.scene;

import com.sysabex.nymafia.bean.Target;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;

public class OfficeScene extends MafiaScene{
	// POINTS OF ENTRY DEFINITIONS
	public static final int FRONT_SHELF = 0;
	/**
	 * Each constant from 0 to 5 is both a row index into the two coordinate tables and the value
	 * every switch here matches on, so reordering them changes which coordinates, layers and
	 * scales go together.
	 */
	public static final int BEHIND_TABLE = 1;
	public static final int GUEST_SPACE = 2;
	public static final int BESIDE_PLANT = 3;
	public static final int FRONT_CHAIR = 4;
	public static final int NEAR_DOOR = 5;
	public static int[][] sceneMainPOE = 
		{   {550, 170},   
			{380, 90},    
			{260, 190},   
			{140, 90},    
			{70, 216},    
			{-40, 46}    };
	/**
	 * Same y values as the main table, with each x moved left by 40 or 50, except the last row,
	 * which goes from -40 to 0.
	 */
	public static int[][] sceneSecondPOE = 
		{   {510, 170},    
			{330, 90}, 
			{210, 190}, 
			{100, 90}, 
			{20, 216}, 
			{0, 46} };
	/**
	 * All three are 6. Adding a point means growing both tables, the switches and the flag pairs
	 * together, or nextInt can return an index with no case.
	 */
	public static final int LENGTH = sceneMainPOE.length;
	public static final int OF_MAIN = sceneMainPOE.length;
	public static final int OF_SCND = sceneSecondPOE.length;
	private int gameMode = 0;
	/**
	 * Flags come in pairs per point. The plain name is row 0 (main) and the "2" name is row 1
	 * (second). All start free.
	 */
	private boolean frontShelfOccupied = false;
	private boolean behindTableOccupied = false;
	private boolean guestSpaceOccupied = false;
	private boolean besidePlantOccupied = false;
	private boolean frontChairOccupied = false;
	private boolean nearDoorOccupied = false;
	private boolean frontShelf2Occupied = false;
	private boolean behindTable2Occupied = false;
	private boolean guestSpace2Occupied = false;
	private boolean besidePlant2Occupied = false;
	private boolean frontChair2Occupied = false;
	private boolean nearDoor2Occupied = false;
	// CONSTRUCTORS
	public OfficeScene()
	{
		// With no argument the mode is 16; gameMode is otherwise only stored and returned here.
		setGameMode(16);
	}
	public OfficeScene(int mode)
	{
		setGameMode(mode);
	}
	// OVERRIDE METHODS
	@Override
	public int getRandomSpawnPoint(boolean isMain) {
		// A new Random is built on each call, as in every random getter below.
		Random rand = new Random();
		int res = 0;
		int occ = 0;
		if (isMain)
			occ = rand.nextInt(OF_MAIN);
		else
			occ = rand.nextInt(OF_SCND);
		
		// falls through to the next free point of entry
		switch (occ) {
		// Example: occ=3 on the main row with BESIDE_PLANT taken and FRONT_CHAIR free fails case
		// 3, falls into case 4 and returns 4.
		case 0:		if ((isMain && !isFrontShelfOccupied()) || (!isMain && !isFrontShelf2Occupied())){res = FRONT_SHELF; break;}
		case 1:		if ((isMain && !isBehindTableOccupied()) || (!isMain && !isBehindTable2Occupied())){res = BEHIND_TABLE; break;}
		case 2:		if ((isMain && !isGuestSpaceOccupied()) || (!isMain && !isGuestSpace2Occupied())){res = GUEST_SPACE; break;}
		case 3:		if ((isMain && !isBesidePlantOccupied()) || (!isMain && !isBesidePlant2Occupied())){res = BESIDE_PLANT; break;}
		case 4:		if ((isMain && !isFrontChairOccupied()) || (!isMain && !isFrontChair2Occupied())){res = FRONT_CHAIR; break;}
		case 5:		if ((isMain && !isNearDoorOccupied()) || (!isMain && !isNearDoor2Occupied())){res = NEAR_DOOR; break;}					
		// Reached when no point from occ to 5 is free. It then scans 0 to occ-1. If that also
		// finds nothing, or occ was 0, the result stays 0 even if FRONT_SHELF is taken.
		default: res = 0; for (int i = 0; i < occ; i++) { if (!isOfficePointOccupied(i, isMain ? 0 : 1)) { res = i; break; } } break;		
		}
		return res;
	}
	@Override
	public int getRandomWeakEnemy() {
		int res = 0;
		Random rand = new Random();
		// Rolls 0 to 2 give 1, 5 and 3. Rolls 3 to 5 all give 4, so 4 comes back half the time.
		switch (rand.nextInt(6)){
			case 0: res = 1; break;
			case 1: res = 5; break;
			case 2: res = 3; break;
			default: res = 4; break;
		}
		return res;
	}
	@Override
	public int getRandomStrongEnemy() {
		int res = 0;
		Random rand = new Random();
		// Rolls 0 to 3 map one each. Rolls 4 and 5 give 8, so 8 has a one-in-three chance.
		switch (rand.nextInt(6)){
			case 0: res = 10; break;
			case 1: res = 2; break;
			case 2: res = 9; break;
			case 3: res = 11; break;			
			default: res = 8; break;
		}
		return res;
	}
	@Override
	public int getRandomEnemy() {
		int res = 0;
		Random rand = new Random();
		// No case 1 exists, so roll 1 and rolls 12 to 19 reach the default. That makes 3 come back
		// 9 times in 20, and every other value once in 20.
		switch (rand.nextInt(20)){
			case 0: res = 0; break;
			case 2: res = 1; break;
			case 3: res = 7; break;
			case 4: res = 5; break;
			case 5: res = 4; break;
			case 6: res = 8; break;
			case 7: res = 9; break;
			case 8: res = 10; break;
			case 9: res = 6; break;
			case 10: res = 2; break;
			case 11: res = 11; break;
			default: res = 3; break;			
		}
		return res;
	}
	@Override
	public int getRandomHostage() {
		int res = 0;
		Random rand = new Random();
		// Rolls 0 to 5 map one each. Rolls 6 to 9 give 18, four times in ten.
		switch (rand.nextInt(10)){
			case 0: res = 12; break;
			case 1: res = 13; break;
			case 2: res = 14; break;
			case 3: res = 15; break;
			case 4: res = 17; break;
			case 5: res = 16; break;
			default: res = 18; break;
		}
		return res;
	}
	@Override
	public int getEnemyLayer(int point) {
		// Only GUEST_SPACE and FRONT_CHAIR get layer 0. Every other point, and any unknown one,
		// keeps 4.
		int res = 4;
		switch (point){
			case GUEST_SPACE: res = 0; break;
			case FRONT_CHAIR: res = 0; break;
		}
		return res;
	}
	public float getSceneGunshotScale(String key) {
		// Checks the key against four names in turn. Any other key scales to 0.1, and a null key
		// throws a NullPointerException.
		return (key.equals("tablechair") ? 0.3f : (key.equals("slot") ? 0.45f : (key.equals("mgtable") ? 0.6f : (key.equals("fgtable") ? 0.8f : 0.1f))));
	}
	@Override
	public float getSceneEnemyScale(int point) {
		// FRONT_SHELF and any unknown point keep 1. Example: FRONT_CHAIR draws at 1.3, NEAR_DOOR
		// at 0.5.
		float res = 1f;
		switch (point){
			case NEAR_DOOR: res = 0.5f; break;
			case BEHIND_TABLE: res = 0.8f; break;
			case BESIDE_PLANT: res = 0.8f; break;
			case GUEST_SPACE: res = 1.1f; break;
			case FRONT_CHAIR: res = 1.3f; break;
			case FRONT_SHELF: break;
		}
		return res;
	}
	public boolean isOfficePointOccupied(int pos, int row)
	{
		// Row 0 reads the main flag and any other row the second flag. An unknown pos counts as
		// occupied, so the fallback scan in getRandomSpawnPoint skips it.
		switch (pos){
		case FRONT_SHELF:		if (row==0 ? !frontShelfOccupied : !frontShelf2Occupied){return false;} break;			
		case BEHIND_TABLE:		if (row==0 ? !behindTableOccupied : !behindTable2Occupied) {return false;} break;				
		case GUEST_SPACE:		if (row==0 ? !guestSpaceOccupied : !guestSpace2Occupied) {return false;} break;				
		case BESIDE_PLANT:		if (row==0 ? !besidePlantOccupied : !besidePlant2Occupied) {return false;} break;				
		case FRONT_CHAIR:		if (row==0 ? !frontChairOccupied : !frontChair2Occupied) {return false;} break;				
		case NEAR_DOOR:			if (row==0 ? !nearDoorOccupied : !nearDoor2Occupied) {return false;} break;											
		}
		return true;
	}
	@Override
	public boolean canOccupyScenePoint(int pos, int row)
	{
		switch (pos){
		// Test and set: a free point is marked taken and true is returned, so one call both checks
		// and claims. With a row other than 0 or 1, control falls through the later cases and
		// reaches the final return true without marking anything.
		case FRONT_SHELF:		if (row==0){if (!isFrontShelfOccupied()) {setFrontShelfOccupied(true); return true;} return false;}
								if (row==1){if (!isFrontShelf2Occupied()) {setFrontShelf2Occupied(true); return true;} return false;}
		case BEHIND_TABLE:		if (row==0){if (!isBehindTableOccupied()) {setBehindTableOccupied(true); return true;} return false;}
								if (row==1){if (!isBehindTable2Occupied()) {setBehindTable2Occupied(true); return true;} return false;}		
		case GUEST_SPACE:		if (row==0){if (!isGuestSpaceOccupied()) {setGuestSpaceOccupied(true); return true;} return false;}
								if (row==1){if (!isGuestSpace2Occupied()) {setGuestSpace2Occupied(true); return true;} return false;}
		case BESIDE_PLANT:		if (row==0){if (!isBesidePlantOccupied()) {setBesidePlantOccupied(true); return true;} return false;}
								if (row==1){if (!isBesidePlant2Occupied()) {setBesidePlant2Occupied(true); return true;} return false;}
		case FRONT_CHAIR:		if (row==0){if (!isFrontChairOccupied()) {setFrontChairOccupied(true); return true;} return false;}
								if (row==1){if (!isFrontChair2Occupied()) {setFrontChair2Occupied(true); return true;} return false;}											
		case NEAR_DOOR:			if (row==0){if (!isNearDoorOccupied()) {setNearDoorOccupied(true); return true;} return false;}
								if (row==1){if (!isNearDoor2Occupied()) {setNearDoor2Occupied(true); return true;} return false;}
		}
		return true;
	}
	@Override
	public boolean clearScenePointOccupied(int pos, int row)
	{
		switch (pos){
		// Row 0 clears the main flag and any other row clears the second. The result is always
		// true, whatever pos or row is given.
		case FRONT_SHELF:		if (row==0){setFrontShelfOccupied(false); return true;}
								setFrontShelf2Occupied(false); return true;		
		case BEHIND_TABLE:		if (row==0){setBehindTableOccupied(false); return true;}
								setBehindTable2Occupied(false); return true;		
		case GUEST_SPACE:		if (row==0){setGuestSpaceOccupied(false); return true;}
								setGuestSpace2Occupied(false); return true;		
		case BESIDE_PLANT:		if (row==0){setBesidePlantOccupied(false); return true;}
								setBesidePlant2Occupied(false); return true;		
		case FRONT_CHAIR:		if (row==0){setFrontChairOccupied(false); return true;}
								setFrontChair2Occupied(false); return true;	
		case NEAR_DOOR:			if (row==0){setNearDoorOccupied(false); return true;}
								setNearDoor2Occupied(false); return true;	
		}
		return true;
	}
	
	public Target occupyScene(final Target target, int pos, int row, Entity deskBackLayer, Entity deskFrontLayer, Entity foregroundLayer)
	{
		// Attachment, styling and the timer happen only when the claim succeeds. Otherwise the
		// same target comes back untouched and unattached.
		if (canOccupyScenePoint(pos, row))
		{
			switch (pos)
			{
			case FRONT_SHELF: foregroundLayer.attachChild(target); break;
			case BEHIND_TABLE: deskBackLayer.attachChild(target); break;
			case GUEST_SPACE: foregroundLayer.attachChild(target); break;
			case BESIDE_PLANT: deskBackLayer.attachChild(target); break;
			case FRONT_CHAIR: foregroundLayer.attachChild(target); break;
			// Near-door targets go to deskFrontLayer, while attachGunshot puts near-door gunshots in
			// deskBackLayer.
			case NEAR_DOOR: deskFrontLayer.attachChild(target); break;
			}
			
			// Scale and layer come from the same point lookups used elsewhere, so a point's look
			// is set in those two methods.
			target.setLayer(getEnemyLayer(pos));
			target.setScale(getSceneEnemyScale(pos));
			target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// Fades opacity from 0 to 1 over 0.2 seconds. The blend function set just before makes
			// that alpha show.
			target.registerEntityModifier(new AlphaModifier(0.20f, 0.0f, 1.0f));
			// The target turns targetable at 0.3 seconds, just after the fade ends, so it cannot
			// be hit while still appearing.
			target.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback()
	        {
	            @Override
	            public void onTimePassed(final TimerHandler pTimerHandler)
	            {	
	                // The handler removes itself so the callback fires once rather than every 0.3
	                // seconds.
	                target.unregisterUpdateHandler(pTimerHandler);
	                target.setTargetable(true);	  
	                
	            }
	        }));
			// Z index 4 is set on every claimed target, whatever layer it was attached to.
			target.setZIndex(4);
		}
		return target;
	}
	@Override
	public boolean isAllPointsOccupied(){
		// Checks five main-row flags. frontChairOccupied and all second-row flags are not part of
		// the test.
		return ((frontShelfOccupied && behindTableOccupied && guestSpaceOccupied && besidePlantOccupied && nearDoorOccupied) ? true : false);
	}
	@Override
	public boolean isHalfPointsOccupied(){
		int ctr = 0; 
		if (frontShelfOccupied) ctr+=1;
		if (behindTableOccupied) ctr+=1;
		if (guestSpaceOccupied) ctr+=1;
		if (besidePlantOccupied) ctr+=1;
		if (nearDoorOccupied) ctr+=1;
		// Counts the same five main-row flags. Four or more of the five counts as half.
		return (ctr>=4 ? true : false);
	}
	public boolean isFrontShelfOccupied() {
		return frontShelfOccupied;
	}
	public void setFrontShelfOccupied(boolean frontShelfOccupied) {
		this.frontShelfOccupied = frontShelfOccupied;
	}
	public boolean isBehindTableOccupied() {
		return behindTableOccupied;
	}
	public void setBehindTableOccupied(boolean behindTableOccupied) {
		this.behindTableOccupied = behindTableOccupied;
	}
	public boolean isGuestSpaceOccupied() {
		return guestSpaceOccupied;
	}
	public void setGuestSpaceOccupied(boolean guestSpaceOccupied) {
		this.guestSpaceOccupied = guestSpaceOccupied;
	}
	public boolean isBesidePlantOccupied() {
		return besidePlantOccupied;
	}
	public void setBesidePlantOccupied(boolean besidePlantOccupied) {
		this.besidePlantOccupied = besidePlantOccupied;
	}
	public boolean isFrontChairOccupied() {
		return frontChairOccupied;
	}
	public void setFrontChairOccupied(boolean frontChairOccupied) {
		this.frontChairOccupied = frontChairOccupied;
	}
	public boolean isFrontShelf2Occupied() {
		return frontShelf2Occupied;
	}
	public void setFrontShelf2Occupied(boolean frontShelf2Occupied) {
		this.frontShelf2Occupied = frontShelf2Occupied;
	}
	public boolean isBehindTable2Occupied() {
		return behindTable2Occupied;
	}
	public void setBehindTable2Occupied(boolean behindTable2Occupied) {
		this.behindTable2Occupied = behindTable2Occupied;
	}
	public boolean isGuestSpace2Occupied() {
		return guestSpace2Occupied;
	}
	public void setGuestSpace2Occupied(boolean guestSpace2Occupied) {
		this.guestSpace2Occupied = guestSpace2Occupied;
	}
	public boolean isBesidePlant2Occupied() {
		return besidePlant2Occupied;
	}
	public void setBesidePlant2Occupied(boolean besidePlant2Occupied) {
		this.besidePlant2Occupied = besidePlant2Occupied;
	}
	public boolean isFrontChair2Occupied() {
		return frontChair2Occupied;
	}
	public void setFrontChair2Occupied(boolean frontChair2Occupied) {
		this.frontChair2Occupied = frontChair2Occupied;
	}
	public boolean isNearDoorOccupied() {
		return nearDoorOccupied;
	}
	public void setNearDoorOccupied(boolean nearDoorOccupied) {
		this.nearDoorOccupied = nearDoorOccupied;
	}
	public boolean isNearDoor2Occupied() {
		return nearDoor2Occupied;
	}
	public void setNearDoor2Occupied(boolean nearDoor2Occupied) {
		this.nearDoor2Occupied = nearDoor2Occupied;
	}
	public int getGameMode() {
		return gameMode;
	}
	public void setGameMode(int gameMode) {
		this.gameMode = gameMode;
	}
	

	/**
	 * Uses the same layers as occupyScene except NEAR_DOOR, which has no front-desk layer here. An
	 * unknown pos attaches nothing.
	 */
	public void attachGunshot(int pos, Sprite gunshot, Entity deskBackLayer, Entity foregroundLayer)
	{
		switch (pos)
		{
		case FRONT_SHELF: foregroundLayer.attachChild(gunshot); break;
		case BEHIND_TABLE: deskBackLayer.attachChild(gunshot); break;
		case GUEST_SPACE: foregroundLayer.attachChild(gunshot); break;
		case BESIDE_PLANT: deskBackLayer.attachChild(gunshot); break;
		case FRONT_CHAIR: foregroundLayer.attachChild(gunshot); break;
		case NEAR_DOOR: deskBackLayer.attachChild(gunshot); break;
		}	
	}
	

}
