/*
 * Tracks which of nine casino spawn points hold a target and places targets there. A caller picks
 * an index with getRandomSpawnPoint and passes it to occupyScene. occupyScene claims the point
 * through canOccupyScenePoint and only then attaches the target to a layer entity, applies the
 * layer number from getEnemyLayer and the scale from getSceneEnemyScale, fades it in and makes it
 * targetable after a delay. clearScenePointOccupied frees the point again. The occupancy flags are
 * the shared state, and BACK_TABLE1 and BACK_TABLE2 map to one flag, so eight flags cover nine
 * points.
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

public class CasinoScene extends MafiaScene {
	/**
	 * Nine integer pairs, one per point index from FRONT_TABLE (0) to BACK_CHAIRS (8). The row
	 * order must match those constants, and the array length sets LENGTH and the range of
	 * getRandomSpawnPoint.
	 */
	public static int[][] sceneMainPOE = {
		{530,175}, 
		{255,115},
		{405,118},
		{10,130},
		{105,120},
		{610,90},
		{177,70},
		{350,75},
		{500,30}
	};
	
	/**Layer index list*/
	public static final int FOREGROUND_LAYER = 0;
	public static final int BACK_TABLE_LAYER = 1;
	public static final int BEHIND_PILLAR_LAYER = 2;
	public static final int FRONT_SLOTS_LAYER = 3;
	public static final int BACK_SLOTS_LAYER = 4;
	public static final int BACK_CHAIRS_LAYER = 5;
	
	/**Point of interest index list*/
	public static final int FRONT_TABLE = 0;
	public static final int BACK_TABLE1 = 1;
	public static final int BACK_TABLE2 = 2;
	public static final int LEFT_TABLE1 = 3;
	public static final int LEFT_TABLE2 = 4;
	public static final int PILLAR = 5;
	public static final int LEFT_SLOTS = 6;
	public static final int MID_SLOTS = 7;
	public static final int BACK_CHAIRS = 8;
	
	/**Length of point of interest list*/
	public static final int LENGTH = sceneMainPOE.length;
	
    /**Point of interest field - used to monitor their state*/
	public boolean isFrontTableOccupied = false;
	/**
	 * BACK_TABLE1 and BACK_TABLE2 both read and write this one flag, so a target at either index
	 * blocks the other.
	 */
	public boolean isBackTableOccupied = false;
	public boolean isLeftTable1Occupied = false;
	public boolean isLeftTable2Occupied = false;
	public boolean isPillarOccupied = false;
	public boolean isLeftSlotsOccupied = false;
	public boolean isMidSlotsOccupied = false;
	public boolean isBackChairsOccupied = false;
	
	public CasinoScene(){}
	
	/**checks for status of all points of interest*/
	public boolean isAllPointsOccupied(){
		// True only when all eight flags are set; because the two back tables share a flag, one
		// target there counts for both.
		return(isFrontTableOccupied && isBackTableOccupied &&
				isLeftTable1Occupied && isLeftTable2Occupied &&
				isPillarOccupied && isLeftSlotsOccupied &&
				isMidSlotsOccupied && isBackChairsOccupied);
	}
	
	/**checks that at least LENGTH / 2 points of interest are occupied*/
	public boolean isHalfPointsOccupied(){
		// Counts the set flags out of eight possible.
		int sum = 0;
		if(isFrontTableOccupied) sum++;
		if(isBackTableOccupied) sum++;
		if(isLeftTable1Occupied) sum++;
		if(isLeftTable2Occupied) sum++;
		if(isPillarOccupied) sum++;
		if(isLeftSlotsOccupied) sum++;
		if(isMidSlotsOccupied) sum++;
		if(isBackChairsOccupied) sum++;
		
		// The bar is LENGTH / 2 = 9 / 2 = 4 by integer division, so any four occupied flags
		// already return true.
		return sum >= (LENGTH / 2);
	}
	//check whether a spawn point is taken
		public boolean isCasinoPointOccupied(int pointOfEntry){
			// An index with no case, such as 9 or -1, drops out of the switch and reports the
			// point as free.
			switch(pointOfEntry){
			case FRONT_TABLE:
				if(isFrontTableOccupied) return true;
				break;
			case BACK_TABLE1: case BACK_TABLE2:
				if(isBackTableOccupied) return true;
				break;
			case LEFT_TABLE1:
				if(isLeftTable1Occupied)  return true;
				break;
			case LEFT_TABLE2:
				if(isLeftTable2Occupied)  return true;
				break;
			case PILLAR:
				if(isPillarOccupied)  return true;
				break;
			case LEFT_SLOTS:
				if(isLeftSlotsOccupied)  return true;
				break;
			case MID_SLOTS:
				if(isMidSlotsOccupied)  return true;
				break;
			case BACK_CHAIRS:
				if(isBackChairsOccupied)  return true;
				break;
			}//end of switch
			return false;
		}
	
	/**
	 * Test-and-set: a free point is marked taken and true is returned, while a taken one returns
	 * false with no change. agentType is not read. An index outside 0..8 matches no case and
	 * returns true without setting any flag.
	 */
	public boolean canOccupyScenePoint(int pointOfEntry, int agentType){
		switch(pointOfEntry){
			case FRONT_TABLE:
				if(!isFrontTableOccupied) isFrontTableOccupied = true;
				else return false;
				break;
			case BACK_TABLE1:
			case BACK_TABLE2:
				if(!isBackTableOccupied) isBackTableOccupied = true;
				else return false;
				break;
			case LEFT_TABLE1:
				if(!isLeftTable1Occupied) isLeftTable1Occupied = true;
				else return false;
				break;
			case LEFT_TABLE2:
				if(!isLeftTable2Occupied) isLeftTable2Occupied = true;
				else return false;
				break;
			case PILLAR:
				if(!isPillarOccupied) isPillarOccupied = true;
				else return false;
				break;
			case LEFT_SLOTS:
				if(!isLeftSlotsOccupied) isLeftSlotsOccupied = true;
				else return false;
				break;
			case MID_SLOTS:
				if(!isMidSlotsOccupied) isMidSlotsOccupied = true;
				else return false;
				break;
			case BACK_CHAIRS:
				if(!isBackChairsOccupied) isBackChairsOccupied = true;
				else return false;
				break;
		}//end of switch
		return true;
	}
	
	/**Occupy spawn point on scene*/
	public Target occupyScene(final Target target, int spawn, int agentType, 
			Entity fgtableLayer, Entity pillarsLayer, Entity midgroundLayer, Entity backTablesLayer, Entity backgroundLayer){
		// The claim is made inside this test, so when the point is already taken the target is
		// returned without being attached or changed.
		if(canOccupyScenePoint(spawn, agentType)){
			// Chooses the parent entity per point: the two back tables and the two left tables all
			// go to pillarsLayer, and PILLAR and MID_SLOTS share midgroundLayer.
			switch(spawn){
				
				case FRONT_TABLE:
					fgtableLayer.attachChild(target);
					break;
				case BACK_TABLE1: case BACK_TABLE2: case LEFT_TABLE1: case LEFT_TABLE2:
					pillarsLayer.attachChild(target);
					break;
				case PILLAR: case MID_SLOTS:
					midgroundLayer.attachChild(target);
					break;
				case LEFT_SLOTS:
					backTablesLayer.attachChild(target);
					break;
				case BACK_CHAIRS:
					backgroundLayer.attachChild(target);
					break;
			}	
			
			// Layer number and scale come from the same spawn index, so the tables in
			// getEnemyLayer and getSceneEnemyScale must stay in step with the attach switch above.
			target.setLayer(getEnemyLayer(spawn));
			target.setScale(getSceneEnemyScale(spawn));
			
			// Standard alpha blending lets the modifier below fade the target from transparent (0)
			// to opaque (1) over 0.2 seconds.
			target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
			// After 0.3 seconds, when the 0.2 second fade is over, the target becomes targetable;
			// the handler unregisters itself so it fires only once.
			target.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback(){
				public void onTimePassed(final TimerHandler pTimerHandler) {			
					target.unregisterUpdateHandler(pTimerHandler);
					target.setTargetable(true);				
				}}));
		}
		
		return target;
	}//end of occupyScenePoints


	/**Clear scene point occupied after target has been destroyed*/
	public boolean clearScenePointOccupied(int pointOfEntry, int agentType){
		// Only the flag is reset; the target is not detached here. Clearing BACK_TABLE1 also frees
		// BACK_TABLE2 because they share a flag. Returns true in every case, including unknown
		// indices.
		switch(pointOfEntry){
		case FRONT_TABLE:
			if(isFrontTableOccupied) isFrontTableOccupied = false;
			break;
		case BACK_TABLE1: case BACK_TABLE2:
			if(isBackTableOccupied) isBackTableOccupied = false;
			break;
		case LEFT_TABLE1:
			if(isLeftTable1Occupied) isLeftTable1Occupied = false;
			break;
		case LEFT_TABLE2:
			if(isLeftTable2Occupied) isLeftTable2Occupied = false;
			break;
		case PILLAR:
			if(isPillarOccupied) isPillarOccupied = false;
			break;
		case LEFT_SLOTS:
			if(isLeftSlotsOccupied) isLeftSlotsOccupied = false;
			break;
		case MID_SLOTS:
			if(isMidSlotsOccupied) isMidSlotsOccupied = false;
			break;
		case BACK_CHAIRS:
			if(isBackChairsOccupied) isBackChairsOccupied = false;
			break;
		}//end of switch
		return true;
	}
	
	/**Return random spawn point on scene*/
	@Override
	public int getRandomSpawnPoint(boolean isEnemy){
		// isEnemy is not read; each index 0..8 is equally likely, even one already taken, which
		// occupyScene then turns away.
		Random rand = new Random();
		return rand.nextInt(sceneMainPOE.length);
	}
	
	public int getEnemyLayer(int spawn){
		// Indices without a case keep FOREGROUND_LAYER. The four table points share
		// BACK_TABLE_LAYER, and PILLAR and MID_SLOTS share FRONT_SLOTS_LAYER.
		int layer = FOREGROUND_LAYER;
		switch(spawn){
			case FRONT_TABLE:
				layer = FOREGROUND_LAYER;
				break;
			case BACK_TABLE1: case BACK_TABLE2: case LEFT_TABLE1: case LEFT_TABLE2:
				layer = BACK_TABLE_LAYER;
				break;
			case PILLAR: case MID_SLOTS:
				layer = FRONT_SLOTS_LAYER;
				break;
			case LEFT_SLOTS:
				layer = BACK_SLOTS_LAYER;
				break;
			case BACK_CHAIRS:
				layer = BACK_CHAIRS_LAYER;
				break;
		}
		return layer;
	}
	
	/**Retrieve enemy scale to be applied on target used in occupyScene*/
	@Override
	public float getSceneEnemyScale(int spawn){
		// Unknown indices keep full size 1.0. For example, BACK_CHAIRS shrinks a target to 0.30
		// and FRONT_TABLE to 0.87.
		float scale = 1.0f;
		switch(spawn){
			case FRONT_TABLE:
				scale = 0.87f;
				break;
			case BACK_TABLE1: case BACK_TABLE2:
				scale = 0.825f;
				break;
			case LEFT_TABLE1:
				scale = 0.85f;
				break;
			case LEFT_TABLE2:
				scale = 0.84f;
				break;
			case PILLAR:
				scale = 0.75f;
				break;
			case LEFT_SLOTS:
				scale = 0.55f;
				break;
			case MID_SLOTS:
				scale = 0.62f;
				break;
			case BACK_CHAIRS:
				scale = 0.30f;
				break;
		}
		return scale;
	}
	
	/**Returns a target type id*/
	public int getRandomWeakEnemy() {
		int enemy;
		
		Random rand = new Random();
		// Six equally likely rolls: 0 gives type 5, 1 gives 2 and 2 gives 8. The default takes
		// rolls 3 to 5, so type 4 comes up half the time.
		switch(rand.nextInt(6)){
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

	@Override
	public int getRandomStrongEnemy() {
		int enemy;
		
		Random rand = new Random();
		// Rolls 0 and 1 both give type 10, one time in three. Types 9, 2, 11 and, through the
		// default on roll 5, type 8 each come up one time in six.
		switch(rand.nextInt(6)){
			case 0: case 1:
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

	@Override
	public int getRandomEnemy() {
		int enemy;
		
		Random rand = new Random();
		// Twenty equally likely rolls. Roll 1 has no case and joins rolls 12 to 19 in the default,
		// so type 8 comes up 9 times in 20 (45 percent) and each other listed type once in 20.
		switch(rand.nextInt(20)){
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

	@Override
	public int getRandomHostage() {
		int hostage;
		
		Random rand = new Random();
		// Rolls 0 to 5 give types 12 to 16 and 18. The default takes rolls 6 and 7, so type 17
		// comes up one time in four.
		switch(rand.nextInt(8)){
			case 0:
				hostage = 12;
				break;
			case 1: 
				hostage = 13;
				break;
			case 2: 
				hostage = 14;
				break;
			case 3: 
				hostage = 15;
				break;
			case 4:
				hostage = 16;
				break;
			case 5: 
				hostage = 18;
				break;
			default:
				hostage = 17;
				break;
		}
		
		return hostage;
	}
	
	public void attachGunshot(int currentSpawnPoint, Sprite gunshot, 
			Entity foregroundLayer, Entity fgtableLayer, Entity midgroundLayer, Entity backgroundLayer, Entity backTablesLayer){
		// Puts the shot sprite on a layer chosen from the spawn point, with its own parameter
		// order. FRONT_TABLE goes to foregroundLayer, LEFT_SLOTS to backgroundLayer and
		// BACK_CHAIRS to backTablesLayer, so callers must pass the entities in this order. An
		// unknown index attaches nothing.
		switch(currentSpawnPoint){
			case FRONT_TABLE:
				foregroundLayer.attachChild(gunshot);
				break;
			case BACK_TABLE1: case BACK_TABLE2: case LEFT_TABLE1: case LEFT_TABLE2:
				fgtableLayer.attachChild(gunshot);
				break;
			case PILLAR: case MID_SLOTS:
				midgroundLayer.attachChild(gunshot);
				break;
			case LEFT_SLOTS:
				backgroundLayer.attachChild(gunshot);
				break;
			case BACK_CHAIRS:
				backTablesLayer.attachChild(gunshot);
				break;
		}
	}
}
