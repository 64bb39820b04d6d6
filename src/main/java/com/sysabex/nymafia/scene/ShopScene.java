/*
 * Tracks which of eight spawn points in a shop scene hold a target, and places targets and gunshot
 * sprites at them. Each point index from 0 to 7 selects a coordinate row in sceneMainPOE, an
 * occupancy flag, a layer code, a scale and a parent entity. occupyScenePoint claims a point
 * through canOccupyScenePoint, which sets the point's flag, then attaches, scales and fades in the
 * target. clearScenePointOccupied must later release that flag, or the point stays blocked. The
 * random helpers draw spawn indices and Target type ids without reading the flags, so callers must
 * claim a point themselves.
 */
package com.sysabex.nymafia.scene;

import android.opengl.GLES20;

import com.sysabex.nymafia.bean.Target;

import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;

public class ShopScene extends MafiaScene {
	
	/**
	 * Point indices. Each value is also the row of sceneMainPOE that holds that point's
	 * coordinates, so the constants and the table must stay in the same order.
	 */
	public static final int SHELF1 = 0;
	public static final int SHELF2 = 1;
	public static final int SHELF3 = 2;
	public static final int SHELF4 = 3;
	public static final int TABLE1 = 4;
	public static final int TABLE2 = 5;
	public static final int TABLE3 = 6;
	public static final int TABLE4 = 7;
	
	/**
	 * Layer codes passed to Target.setLayer by occupyScenePoint. They are separate from the parent
	 * entity the target is attached to.
	 */
	public static final int SHELF_LAYER = 0;
	public static final int TABLE_LAYER = 1;
	public static final int FG_LAYER = 2;

	
	/**
	 * Pixel coordinates for each spawn point, indexed by the SHELF and TABLE constants. Its length
	 * sets LENGTH and the range of getRandomSpawnPoint, so a new row also needs its own flag and a
	 * case in each switch below.
	 */
	public static int[][] sceneMainPOE = {
			{10,70},	//0 - TOP LEFT
			{179,70},	//1 - TOP MIDDLE-LEFT
			{324,70},	//2 - TOP MIDDLE-RIGHT
			{445,45},	//3 - TOP RIGHT
			{95,150},	//4 - MIDDLE LEFT-LEFT
			{238,118},	//5 - MIDDLE LEFT-RIGHT
			{397,132},	//6 - MIDDLE RIGHT-LEFT
			{560,138}	//7 - MIDDLE RIGHT-RIGHT
	};
	
	public static final int LENGTH = sceneMainPOE.length;
	
	/**
	 * One flag per point. setShopPointOccupied sets them and clearShopPointOccupied clears them.
	 * They are public, so other code can change them directly as well.
	 */
	public boolean isShelf1Occupied = false;
	public boolean isShelf2Occupied = false;
	public boolean isShelf3Occupied = false;
	public boolean isShelf4Occupied = false;
	public boolean isTable1Occupied = false;
	public boolean isTable2Occupied = false;
	public boolean isTable3Occupied = false;
	public boolean isTable4Occupied = false;
	
	//BOOLEAN FUNCTIONS ********************************************************
	
	// DETERMINE IF POINT OCCUPIED **********************************************
		
	public boolean isAllPointsOccupied () {
		// True only when all eight flags are set, which means no point is left to claim.
		return (isShelf1Occupied && isShelf2Occupied && 
				isShelf3Occupied &&	isShelf4Occupied &&	isTable1Occupied &&
				isTable2Occupied && isTable3Occupied &&	isTable4Occupied);
	}
	
	public boolean isHalfPointsOccupied () {
		
		int sum = 0;
		if (isShelf1Occupied) sum++;
		if (isShelf2Occupied) sum++;
		if (isShelf3Occupied) sum++;
		if (isShelf4Occupied) sum++;
		if (isTable1Occupied) sum++;
		if (isTable2Occupied) sum++;
		if (isTable3Occupied) sum++;
		if (isTable4Occupied) sum++;
		
		// LENGTH/2 is 8/2 = 4, so four or more occupied points out of eight return true, for
		// example three shelves and one table.
		return (sum >= (LENGTH/2));
	}
	
	/**
	 * Returns false as soon as the chosen point's flag is clear. Otherwise execution falls out of
	 * the switch and the method returns true.
	 */
	public boolean isShopPointOccupied (int pointOfEntry) {
			
			boolean occupied = false;
			
			switch (pointOfEntry) {
				case SHELF1: 
					if (!isShelf1Occupied) return occupied;
					break;
				case SHELF2: 
					if (!isShelf2Occupied) return occupied;
					break;
				case SHELF3: 
					if (!isShelf3Occupied) return occupied;
					break;
				case SHELF4: 
					if (!isShelf4Occupied) return occupied;
					break;
				case TABLE1: 
					if (!isTable1Occupied) return occupied;
					break;
				case TABLE2: 
					if (!isTable2Occupied) return occupied;
					break;
				case TABLE3: 
					if (!isTable3Occupied) return occupied;
					break;
				case TABLE4: 
					if (!isTable4Occupied) return occupied;
					break;
						
			}
			occupied = true;
			return occupied;
		}
	
	//SET/CLEAR POINT OCCUPIED **************************************************
	
	public boolean setShopPointOccupied (int pointOfEntry) {
		
		// A single call both tests and claims. The method returns false without changing anything
		// when the point is already taken, and returns true after it sets the flag.
		boolean result = false;
			
		switch (pointOfEntry) {
			case SHELF1: 
				if (!isShelf1Occupied) isShelf1Occupied = true;
				else return result;
				break;
			case SHELF2: 
				if (!isShelf2Occupied) isShelf2Occupied = true;
				else return result;
				break;
			case SHELF3: 
				if (!isShelf3Occupied) isShelf3Occupied = true;
				else return result;
				break;
			case SHELF4: 
				if (!isShelf4Occupied) isShelf4Occupied = true;
				else return result;
				break;
			case TABLE1: 
				if (!isTable1Occupied) isTable1Occupied = true;
				else return result;
				break;
			case TABLE2: 
				if (!isTable2Occupied) isTable2Occupied = true;
				else return result;
				break;
			case TABLE3: 
				if (!isTable3Occupied) isTable3Occupied = true;
				else return result;
				break;
			case TABLE4: 
				if (!isTable4Occupied) isTable4Occupied = true;
				else return result;
				break;
					
		}
		result = true;
		return result;
	}
	
	/**
	 * Clearing a point that is already free leaves its flag unchanged, so releasing a point twice
	 * has no further effect.
	 */
	public void clearShopPointOccupied (int pointOfEntry) {
		
		switch (pointOfEntry) {
		case SHELF1: 
			if (isShelf1Occupied) isShelf1Occupied = false;
			break;
		case SHELF2: 
			if (isShelf2Occupied) isShelf2Occupied = false;
			break;
		case SHELF3: 
			if (isShelf3Occupied) isShelf3Occupied = false;
			break;
		case SHELF4: 
			if (isShelf4Occupied) isShelf4Occupied = false;
			break;
		case TABLE1: 
			if (isTable1Occupied) isTable1Occupied = false;
			break;
		case TABLE2: 
			if (isTable2Occupied) isTable2Occupied = false;
			break;
		case TABLE3: 
			if (isTable3Occupied) isTable3Occupied = false;
			break;
		case TABLE4: 
			if (isTable4Occupied) isTable4Occupied = false;
			break;
				
		}
	}
	
	//GET RANDOM POINT **********************************************************
	
	public int getRandomSpawnPoint (boolean isEnemy) {
		
		int spawn;
		
		// A new Random is created on each call. The index is uniform over 0 to LENGTH-1, which is
		// 0 to 7 here, so each point comes up one time in eight.
		Random r = new Random();
		
		spawn = r.nextInt(sceneMainPOE.length);
		
		return spawn;
	}	
	
	//GET RANDOM ENEMY WEAK *****************************************************

	// values are Target type ids
	public int getRandomWeakEnemy () {
		
		Random r = new Random();
		int enemy = 0;
		
		// Draws 0 to 5. Ids 5, 2 and 8 each come out one time in six, and the default gives id 4
		// three times in six.
		switch (r.nextInt(6)) {
			case 0:
				enemy = 5;
				break;
			case 1:
				enemy = 2;
				break;
			case 2:
				enemy = 8;
				break;
			default:
				enemy = 4;
				break;
		}
		
		return enemy;
	}
	
	//GET RANDOM ENEMY STRONG ***************************************************

	public int getRandomStrongEnemy () {
		
		Random r = new Random();
		int enemy = 0;
		
		// Id 10 covers draws 0 and 1, two in six. Ids 9, 2 and 11 take one draw each, and the
		// default gives id 8 for draw 5.
		switch (r.nextInt(6)) {
			case 0:
				enemy = 10;
				break;
			case 1:
				enemy = 10;
				break;
			case 2:
				enemy = 9;
				break;
			case 3:
				enemy = 2;
				break;
			case 4:
				enemy = 11;
				break;
			default:
				enemy = 8;
				break;
		}
		
		return enemy;
	}
	
	//GET RANDOM ENEMY **********************************************************

	public int getRandomEnemy () {
		
		Random r = new Random();
		int enemy = 0;
		
		// Draws 0 to 19. The eleven listed cases each give their id one time in twenty. Every
		// other draw falls to the default and gives id 8, nine times in twenty.
		switch (r.nextInt(20)) {
			case 0:
				enemy = 0;
				break;
			case 2:
				enemy = 1;
				break;
			case 3:
				enemy = 7;
				break;
			case 4:
				enemy = 3;
				break;
			case 5:
				enemy = 4;
				break;
			case 6:
				enemy = 5;
				break;	
			case 7:
				enemy = 9;
				break;
			case 8:
				enemy = 10;
				break;
			case 9:
				enemy = 6;
				break;
			case 10:
				enemy = 2;
				break;
			case 11:
				enemy = 11;
				break;
			default:
				enemy = 8;
				break;
		}
		
		return enemy;
	}
	
	//GET RANDOM HOSTAGE *************************************************************

	public int getRandomHostage () {
		
		Random r = new Random();
		int enemy = 0;
		
		// Draws 0 to 7. Ids 12 to 15, 17 and 18 each come out one time in eight. Id 16 comes out
		// two times in eight, through case 6 and the default.
		switch (r.nextInt(8)) {
			case 0:
				enemy = 12;
				break;
			case 1:
				enemy = 13;
				break;
			case 2:
				enemy = 14;
				break;	
			case 3:
				enemy = 15;
				break;	
			case 4:
				enemy = 17;
				break;
			case 5:
				enemy = 18;
				break;
			case 6:
				enemy = 16;
				break;
			default:
				enemy = 16;
				break;
		}
		
		return enemy;
	}
	
	/**
	 * All four shelves share SHELF_LAYER, TABLE1 alone gets FG_LAYER, and TABLE2 to TABLE4 get
	 * TABLE_LAYER. This grouping matches the parent entities chosen in occupyScenePoint. Any other
	 * value returns 0, the same code as SHELF_LAYER.
	 */
	public int getEnemyLayer (int spawn) {
		
		int layer = 0;
		
		switch (spawn) {
		case SHELF1:
			layer = SHELF_LAYER;
			break;
		case SHELF2:
			layer = SHELF_LAYER;
			break;
		case SHELF3:
			layer = SHELF_LAYER;
			break;
		case SHELF4:
			layer = SHELF_LAYER;
			break;
		case TABLE1:
			layer = FG_LAYER;
			break;
		case TABLE2:
			layer = TABLE_LAYER;
			break;
		case TABLE3:
			layer = TABLE_LAYER;
			break;
		case TABLE4:
			layer = TABLE_LAYER;
			break;
		}
		
		return layer;
	}
	
	/**
	 * Shelf scales shrink from 0.95 at SHELF1 to 0.65 at SHELF4. TABLE2 gets 0.98 and TABLE3 gets
	 * 0.99, while TABLE1, TABLE4 and any other value keep the 1.0 default.
	 */
	public float getSceneEnemyScale (int spawn) {
		float scale = 1.0f;
		
		switch (spawn) {
		case SHELF1: scale = 0.95f;
			break;
		case SHELF2: scale = 0.9f;
			break;
		case SHELF3: scale = 0.8f;
			break;
		case SHELF4: scale = 0.65f;
			break;
		case TABLE2: scale = 0.98f;
			break;
		case TABLE3: scale = 0.99f;
			break;
		}
		
		return scale;
	}
	
	/**
	 * This is not a read-only check. A true result means the flag for spawn has just been set, so
	 * a second call for the same point returns false until the point is cleared.
	 */
	public boolean canOccupyScenePoint(int spawn, int type) {
	
		return setShopPointOccupied(spawn);
	}
	
	/**
	 * Returns true every time, whether or not the point was occupied.
	 */
	public boolean clearScenePointOccupied(int spawn, int type) {
		
		clearShopPointOccupied(spawn);
		
		return true;
	}
	
	/**
	 * Claims spawn and, only if it was free, attaches the target to that point's parent:
	 * background for 0 to 3, foreground for 4, standShelfLayer for 5 to 7. It then sets the
	 * target's layer code and scale and fades it in. The same target is returned either way, so
	 * the return value does not show whether it was placed.
	 */
	public Target occupyScenePoint(final Target target, int spawn, Entity backgroundLayer,
							Entity foregroundLayer, Entity standShelfLayer) {
		
		
		if (canOccupyScenePoint(spawn, 0)) {
		
			switch (spawn) {
			case 0: backgroundLayer.attachChild(target);
				break;
			case 1: backgroundLayer.attachChild(target);
				break;
			case 2: backgroundLayer.attachChild(target);
				break;
			case 3: backgroundLayer.attachChild(target);
				break;
			case 4: foregroundLayer.attachChild(target);
				break;
			case 5: standShelfLayer.attachChild(target);
				break;
			case 6: standShelfLayer.attachChild(target);
				break;
			case 7: standShelfLayer.attachChild(target);
				break;
			}
			
			target.setLayer(getEnemyLayer(spawn));
			target.setScale(getSceneEnemyScale(spawn));
			// Standard source-alpha blending lets the AlphaModifier below fade the sprite from
			// transparent (0) to opaque (1) over 0.2 seconds.
			target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
			// One-shot timer. After 0.3 seconds, which is 0.1 seconds after the fade ends, the
			// target becomes targetable. The handler then unregisters itself so it runs only once.
			target.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {  
		        @Override 
		        public void onTimePassed(TimerHandler pTimerHandler) {
		        	target.unregisterUpdateHandler(pTimerHandler);
		            target.setTargetable(true);
		        } 
		    }));
		}
		
		return target;
	}
	
	/**
	 * Attaches a gunshot sprite to the same parent entity that occupyScenePoint uses for that
	 * spawn index. It does not read or change the occupancy flags, and values outside 0 to 7
	 * attach nothing.
	 */
	public void attachGunshot (int spawn, Sprite gunshot, Entity backgroundLayer,
						Entity foregroundLayer, Entity standShelfLayer) {
		
		switch (spawn) {
		case 0: backgroundLayer.attachChild(gunshot);
			break;
		case 1: backgroundLayer.attachChild(gunshot);
			break;
		case 2: backgroundLayer.attachChild(gunshot);
			break;
		case 3: backgroundLayer.attachChild(gunshot);
			break;
		case 4: foregroundLayer.attachChild(gunshot);
			break;
		case 5: standShelfLayer.attachChild(gunshot);
			break;
		case 6: standShelfLayer.attachChild(gunshot);
			break;
		case 7: standShelfLayer.attachChild(gunshot);
			break;
		}
		
	}
}
