/*
 * Tracks which of eleven spawn points in a street scene hold a target, and places targets and
 * gunshot sprites at them. Each point index selects a coordinate row in sceneMainPOE, an occupancy
 * flag, a layer code, a scale and one of several parent entities stacked by depth.
 * occupyScenePoint claims a point through canOccupyScenePoint, which sets its flag, then attaches,
 * scales and fades in the target. clearScenePointOccupied must later release the flag. The two
 * stair points share one flag, so eleven points map onto ten flags. The random helpers pick spawn
 * indices and Target type ids without reading the flags.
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

public class StreetScene extends MafiaScene {
	
	/**
	 * Point indices 0 to 10. Each one is the row of sceneMainPOE holding that point's coordinates,
	 * and the case label used in every switch below.
	 */
	public static final int FOREGROUND_LEFT = 0;
	public static final int FOREGROUND_MIDDLE = 1;
	public static final int CAR_SIDE = 2;
	public static final int POST_LEFT = 3;
	public static final int BLDG1_ALLEY = 4;
	public static final int BLDG2_INSIDE1 = 5;
	public static final int BLDG2_INSIDE2 = 6;
	public static final int BLDG2_DOORWAY = 7;
	public static final int BLDG2_ALLEY = 8;
	public static final int BLDG3_INSIDE = 9;
	public static final int BLDG3_ALLEY = 10;
	
	/**
	 * Layer codes passed to Target.setLayer. They use a separate numbering from the point indices:
	 * for example, BLDG1ALLEY is 1 while BLDG1_ALLEY is 4, and BLDG2INSIDE is 5 like
	 * BLDG2_INSIDE1.
	 */
	public static final int FOREGROUND = 0;
	public static final int POSTLEFT = 3;
	public static final int BLDG1ALLEY = 1;
	public static final int BLDG2INSIDE = 5;
	public static final int BLDG2ALLEY = 4;
	public static final int BLDG3INSIDE = 6;
	public static final int CARSIDE = 2;
	
	/**
	 * Pixel coordinates for each point. The two stair points share x = 92 and differ only in y
	 * (-25 and 83). The row count of 11 sets LENGTH and the range of getRandomSpawnPoint.
	 */
	public static int[][] sceneMainPOE = {
		{0,210},	//0 - FOREGROUND left - in front of car
		{380,210},	//1 - FOREGROUND middle - a little right at corner
		{310,160},	//2 - Car side - on beamer door
		{135,140},	//3 - POST 1 - on left post
		{595,170},	//4 - BLDG 1 ALLEY DOOR - on dumpster
		{92,-25},	//5 - BLDG 2 INSIDE1 - on stairs far back
		{92,83},	//6 - BLDG 2 INSIDE2 - on stairs front
		{180,83},	//7 - BLDG 2 DOORWAY - just outside
		{450,125},	//8 - BLDG 2 ALLEY DOOR - on trash
		{460,55},	//9 - BLDG 3 INSIDE - just above door
		{250,75}	//10- BLDG 3 ALLEY DOOR - just outside
	};
	
	public static final int LENGTH = sceneMainPOE.length;
	
	/**
	 * Ten flags serve eleven points. BLDG2_INSIDE1 and BLDG2_INSIDE2 both read and write
	 * isStreetBldg2InsideOccupied, so only one of the two stair points can be held at a time.
	 */
	public boolean isStreetForeLeftOccupied = false;
	public boolean isStreetForeMidOccupied = false;
	public boolean isStreetCarSideOccupied = false;
	public boolean isStreetPostLeftOccupied = false;
	public boolean isStreetBldg1AlleyOccupied = false;
	public boolean isStreetBldg2InsideOccupied = false;
	public boolean isStreetBldg2AlleyOccupied = false;
	public boolean isStreetBldg3InsideOccupied = false;
	public boolean isStreetBldg2DoorwayOccupied = false;
	public boolean isStreetBldg3AlleyOccupied = false;
	
	// DETERMINE IF POINT OCCUPIED **********************************************
		
	public boolean isAllPointsOccupied () {
		// True only when all ten flags are set. Because the stair points share a flag, this also
		// means every one of the eleven points reads as taken.
		return (isStreetForeLeftOccupied && isStreetForeMidOccupied && 
				isStreetCarSideOccupied &&	isStreetPostLeftOccupied &&	isStreetBldg1AlleyOccupied &&
				isStreetBldg2InsideOccupied && isStreetBldg2AlleyOccupied &&	isStreetBldg3InsideOccupied &&
				isStreetBldg2DoorwayOccupied && isStreetBldg3AlleyOccupied);
	}
	
	public boolean isHalfPointsOccupied () {
		int sum = 0;
		if (isStreetForeLeftOccupied) sum++;
		if (isStreetForeMidOccupied) sum++;
		if (isStreetCarSideOccupied) sum++;
		if (isStreetPostLeftOccupied) sum++;
		if (isStreetBldg1AlleyOccupied) sum++;
		if (isStreetBldg2InsideOccupied) sum++;
		if (isStreetBldg2AlleyOccupied) sum++;
		if (isStreetBldg3InsideOccupied) sum++;
		if (isStreetBldg2DoorwayOccupied) sum++;
		if (isStreetBldg3AlleyOccupied) sum++;
		
		// Uses a fixed threshold of 4 set flags out of 10, not LENGTH/2 (11/2 = 5). For example,
		// the two foreground points plus the car side and the left post already count as half.
		return (sum >= 4);
	}
	
	/**
	 * Starts from true and turns false when the chosen point's flag is clear. Both stair indices
	 * report the same shared flag, and values outside 0 to 10 reach the default and report the
	 * point as free.
	 */
	public boolean isStreetPointOccupied (int pointOfEntry) {
		
		boolean occupied = true;
		
		switch (pointOfEntry) {
			case FOREGROUND_LEFT: 
				if (!isStreetForeLeftOccupied) occupied = false;
				break;
			case FOREGROUND_MIDDLE: 
				if (!isStreetForeMidOccupied) occupied = false;
				break;
			case CAR_SIDE: 
				if (!isStreetCarSideOccupied) occupied = false;
				break;
			case POST_LEFT: 
				if (!isStreetPostLeftOccupied) occupied = false;
				break;
			case BLDG1_ALLEY: 
				if (!isStreetBldg1AlleyOccupied) occupied = false;
				break;
			case BLDG2_INSIDE1: 
				if (!isStreetBldg2InsideOccupied) occupied = false;
				break;
			case BLDG2_INSIDE2: 
				if (!isStreetBldg2InsideOccupied) occupied = false;
				break;
			case BLDG2_DOORWAY: 
				if (!isStreetBldg2DoorwayOccupied) occupied = false;
				break;
			case BLDG2_ALLEY: 
				if (!isStreetBldg2AlleyOccupied) occupied = false;
				break;
			case BLDG3_INSIDE: 
				if (!isStreetBldg3InsideOccupied) occupied = false;
				break;
			case BLDG3_ALLEY: 
				if (!isStreetBldg3AlleyOccupied) occupied = false;
				break;
			default:
				occupied = false;
		}
		return occupied;
	}
	
	//SET/CLEAR POINT OCCUPIED **************************************************
	
	public boolean setStreetPointOccupied (int pointOfEntry) {
		
		// Returns false without changing anything if the flag is already set. Otherwise it sets
		// the flag and returns true. Claiming BLDG2_INSIDE1 makes a later claim of BLDG2_INSIDE2
		// fail until the shared flag is cleared.
		boolean result = false;
			
		switch (pointOfEntry) {
			case FOREGROUND_LEFT: 
				if (!isStreetForeLeftOccupied) isStreetForeLeftOccupied = true;
				else return result;
				break;
			case FOREGROUND_MIDDLE: 
				if (!isStreetForeMidOccupied) isStreetForeMidOccupied = true;
				else return result;
				break;
			case CAR_SIDE: 
				if (!isStreetCarSideOccupied) isStreetCarSideOccupied = true;
				else return result;
				break;
			case POST_LEFT: 
				if (!isStreetPostLeftOccupied) isStreetPostLeftOccupied = true;
				else return result;
				break;
			case BLDG1_ALLEY: 
				if (!isStreetBldg1AlleyOccupied) isStreetBldg1AlleyOccupied = true;
				else return result;
				break;
			case BLDG2_INSIDE1: 
				if (!isStreetBldg2InsideOccupied) isStreetBldg2InsideOccupied = true;
				else return result;
				break;
			case BLDG2_INSIDE2: 
				if (!isStreetBldg2InsideOccupied) isStreetBldg2InsideOccupied = true;
				else return result;
				break;
			case BLDG2_DOORWAY: 
				if (!isStreetBldg2DoorwayOccupied) isStreetBldg2DoorwayOccupied = true;
				else return result;
				break;
			case BLDG2_ALLEY: 
				if (!isStreetBldg2AlleyOccupied) isStreetBldg2AlleyOccupied = true;
				else return result;
				break;
			case BLDG3_INSIDE: 
				if (!isStreetBldg3InsideOccupied) isStreetBldg3InsideOccupied = true;	
				else return result;
				break;
			case BLDG3_ALLEY: 
				if (!isStreetBldg3AlleyOccupied) isStreetBldg3AlleyOccupied = true;
				else return result;
				break;
					
		}
		result = true;
		return result;
	}
	
	/**
	 * Clearing either stair index frees both stair points, because they share one flag. Clearing a
	 * point that is already free leaves its flag unchanged.
	 */
	public void clearStreetPointOccupied (int pointOfEntry) {
		
		switch (pointOfEntry) {
		case FOREGROUND_LEFT: 
			if (isStreetForeLeftOccupied) isStreetForeLeftOccupied = false;
			break;
		case FOREGROUND_MIDDLE: 
			if (isStreetForeMidOccupied) isStreetForeMidOccupied = false;
			break;
		case CAR_SIDE: 
			if (isStreetCarSideOccupied) isStreetCarSideOccupied = false;
			break;
		case POST_LEFT: 
			if (isStreetPostLeftOccupied) isStreetPostLeftOccupied = false;
			break;
		case BLDG1_ALLEY: 
			if (isStreetBldg1AlleyOccupied) isStreetBldg1AlleyOccupied = false;
			break;
		case BLDG2_INSIDE1: 
			if (isStreetBldg2InsideOccupied) isStreetBldg2InsideOccupied = false;
			break;
		case BLDG2_INSIDE2: 
			if (isStreetBldg2InsideOccupied) isStreetBldg2InsideOccupied = false;
			break;
		case BLDG2_DOORWAY: 
			if (isStreetBldg2DoorwayOccupied) isStreetBldg2DoorwayOccupied = false;
			break;
		case BLDG2_ALLEY: 
			if (isStreetBldg2AlleyOccupied) isStreetBldg2AlleyOccupied = false;
			break;
		case BLDG3_INSIDE: 
			if (isStreetBldg3InsideOccupied) isStreetBldg3InsideOccupied = false;	
			break;
		case BLDG3_ALLEY: 
			if (isStreetBldg3AlleyOccupied) isStreetBldg3AlleyOccupied = false;
			break;
		}
	}
	
	//GET RANDOM POINT **********************************************************
	
	public int getRandomSpawnPoint (boolean isEnemy) {
		
		int spawn;
		
		// A new Random is created on each call. The index is uniform over 0 to 10, so each point
		// is drawn one time in eleven, and both stair indices together two times in eleven.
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
		// the remaining three times in six.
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
		
		// Id 10 covers draws 0 and 1, two in six. Ids 9, 2 and 11 take one draw each, and draw 5
		// reaches the default and gives id 8.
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
		// other draw reaches the default and gives id 8, nine times in twenty.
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
	 * Maps each point to a layer code for Target.setLayer. Both foreground points get FOREGROUND
	 * (0). The two stair points, the doorway and BLDG3_ALLEY all get BLDG2INSIDE (5). A value with
	 * no case returns 0, the same code as FOREGROUND.
	 */
	public int getEnemyLayer (int spawn) {
		
		int layer = 0;
		
		switch (spawn) {
		case FOREGROUND_LEFT:
			layer = FOREGROUND;
			break;
		case FOREGROUND_MIDDLE:
			layer = FOREGROUND;
			break;
		case CAR_SIDE:
			layer = CARSIDE;
			break;
		case POST_LEFT:
			layer = POSTLEFT;
			break;
		case BLDG1_ALLEY:
			layer = BLDG1ALLEY;
			break;
		case BLDG2_INSIDE1:
			layer = BLDG2INSIDE;
			break;
		case BLDG2_INSIDE2:
			layer = BLDG2INSIDE;
			break;
		case BLDG2_DOORWAY:
			layer = BLDG2INSIDE;
			break;
		case BLDG2_ALLEY:
			layer = BLDG2ALLEY;
			break;
		case BLDG3_INSIDE:
			layer = BLDG3INSIDE;
			break;
		case BLDG3_ALLEY:
			layer = BLDG2INSIDE;
			break;
		}
		
		return layer;
	}
	
	/**
	 * Smaller scales go with points placed deeper in the scene: 0.75 in the foreground, down to
	 * 0.3 at the doorway and at building 3. A value with no case keeps the 0.5 default.
	 */
	public float getSceneEnemyScale (int spawn) {
		float scale = 0.5f;
		
		switch (spawn) {
		case FOREGROUND_LEFT: scale = 0.75f;
			break;
		case FOREGROUND_MIDDLE: scale = 0.75f;
			break;
		case CAR_SIDE: scale = 0.55f;
			break;
		case POST_LEFT: scale = 0.55f;
			break;
		case BLDG1_ALLEY: scale = 0.6f;
			break;
		case BLDG2_INSIDE1: scale = 0.35f;
			break;
		case BLDG2_INSIDE2: scale = 0.35f;
			break;
		case BLDG2_DOORWAY: scale = 0.3f;
			break;
		case BLDG2_ALLEY: scale = 0.45f;
			break;
		case BLDG3_INSIDE: scale = 0.3f;
			break;
		case BLDG3_ALLEY: scale = 0.3f;
			break;
		}
		
		return scale;
	}
	
	/**
	 * This is not a read-only check. A true result means the flag has just been set, so a repeat
	 * call, or a call for the other stair index, returns false until the point is cleared.
	 */
	public boolean canOccupyScenePoint(int spawn, int type) {
	
		return setStreetPointOccupied(spawn);
	}
	
	/**
	 * Returns true every time, whether or not the point was occupied.
	 */
	public boolean clearScenePointOccupied(int spawn, int type) {
		
		clearStreetPointOccupied(spawn);
		
		return true;
	}
	
	/**
	 * Claims spawn and, only if it was free, attaches the target to that point's parent entity,
	 * sets its scale and then its layer code, and fades it in. The same target is returned either
	 * way, so the return value does not show whether it was placed.
	 */
	public Target occupyScenePoint(final Target target, int spawn, Entity foregroundLayer,
									Entity postsLayer, Entity bldg1Layer, Entity bldg2Layer,
									Entity bldg3Layer, Entity backgroundLayer) {
		
		
		if (canOccupyScenePoint(spawn, 0)) {
		
			// BLDG2_INSIDE1, BLDG2_INSIDE2 and BLDG2_DOORWAY are attached to bldg3Layer.
			switch (spawn) {
			case FOREGROUND_LEFT: foregroundLayer.attachChild(target);
				break;
			case FOREGROUND_MIDDLE: foregroundLayer.attachChild(target);
				break;
			case CAR_SIDE: postsLayer.attachChild(target);
				break;
			case POST_LEFT: bldg1Layer.attachChild(target);
				break;
			case BLDG1_ALLEY: bldg2Layer.attachChild(target);
				break;
			case BLDG2_INSIDE1: bldg3Layer.attachChild(target);
				break;
			case BLDG2_INSIDE2: bldg3Layer.attachChild(target);
				break;
			case BLDG2_DOORWAY: bldg3Layer.attachChild(target);
				break;
			case BLDG2_ALLEY: bldg3Layer.attachChild(target);
				break;
			// BLDG3_INSIDE is the only point attached to backgroundLayer. Its layer code from
			// getEnemyLayer is still BLDG3INSIDE (6).
			case BLDG3_INSIDE: backgroundLayer.attachChild(target);
				break;
			case BLDG3_ALLEY: bldg3Layer.attachChild(target);
				break;
			}
			
			target.setScale(getSceneEnemyScale(spawn));
			target.setLayer(getEnemyLayer(spawn));
			// Source-alpha blending lets the AlphaModifier below fade the target from transparent
			// (0) to opaque (1) over 0.2 seconds.
			target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
			// After 0.3 seconds, 0.1 seconds past the end of the fade, the target becomes
			// targetable. The timer then unregisters itself so the callback runs only once.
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
	 * Attaches a gunshot sprite to a parent entity for the spawn index, scaled to the value
	 * getSceneEnemyScale gives the same point. It does not read or change the occupancy flags.
	 */
	public void attachGunshot (int spawn, Sprite gunshot, Entity foregroundLayer,
			Entity postsLayer, Entity bldg1Layer, Entity bldg2Layer,
			Entity bldg3Layer) {
		
		switch (spawn) {
		case FOREGROUND_LEFT:
			// The scale is set before the sprite is attached, and 0.75 matches
			// getSceneEnemyScale(FOREGROUND_LEFT). If either table changes without the other, the
			// flash no longer matches the target's size.
			gunshot.setScale(0.75f);
			foregroundLayer.attachChild(gunshot);
			break;
		case FOREGROUND_MIDDLE:
			gunshot.setScale(0.75f);
			foregroundLayer.attachChild(gunshot);
			break;
		case CAR_SIDE:
			gunshot.setScale(0.55f);
			postsLayer.attachChild(gunshot);
			break;
		case POST_LEFT:
			gunshot.setScale(0.55f);
			bldg1Layer.attachChild(gunshot);
			break;
		case BLDG1_ALLEY:
			gunshot.setScale(0.6f);
			bldg2Layer.attachChild(gunshot);
			break;
		case BLDG2_INSIDE1:
			// The stair points use 0.35, the same scale as their targets, and go to bldg3Layer
			// just as in occupyScenePoint.
			gunshot.setScale(0.35f);
			bldg3Layer.attachChild(gunshot);
			break;
		case BLDG2_INSIDE2:
			gunshot.setScale(0.35f);
			bldg3Layer.attachChild(gunshot);
			break;
		case BLDG2_ALLEY:
			gunshot.setScale(0.45f);
			bldg3Layer.attachChild(gunshot);
			break;
		case BLDG3_INSIDE:
			gunshot.setScale(0.3f);
			bldg3Layer.attachChild(gunshot);
			break;
		}
		
	}
}
