/*
 * Tracks which of eight distillery spawn points hold a target and places targets there.
 * getRandomSpawnPoint picks an index, and occupyScene claims it through canOccupyScenePoint. Only
 * on success does it attach the target to a layer entity, apply the layer number from
 * getEnemyLayer and the scale from getSceneEnemyScale, fade it in and make it targetable after a
 * delay. clearScenePointOccupied frees the point, and attachGunshot sends a shot to the same
 * entity occupyScene used for that point. The getRandom methods pick enemy and hostage type ids
 * with fixed weights.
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

public class DistilleryScene extends MafiaScene{
	/**
	 * Eight integer pairs, one per point index from BARRELS (0) to RAILS (7). The array length
	 * sets LENGTH and the range of getRandomSpawnPoint.
	 */
	public static int[][] sceneMainPOE = {
		{15,200},
		{318,150},
		{530,165},
		{80,45},
		{210,50},
		{460,100},
		{630,120},
		{408,-70}
	};

	/**Point of interest index list*/
	public static final int BACK_POST = 0;
	/**
	 * MID_POST has the same value as CRATES1, and BACK_POST the same value as BARRELS. A switch
	 * can use only one name per value, and the switches below use BARRELS and CRATES1.
	 */
	public static final int MID_POST = 1;
	public static final int CRATES1 = 1;
	public static final int CRATES2 = 2;
	public static final int POSTS1 = 3;
	public static final int POSTS2 = 4;
	public static final int POSTS3 = 5;
	public static final int NOSE = 6;
	public static final int RAILS = 7;
	
	/**Layer index list*/
	public static final int BARRELS = 0;
	/**
	 * Layer numbers in use are 0 (BARRELS), 1 (MID_POST), 2, 3, 4 and 5. BARRELS also serves as
	 * point index 0 in every switch.
	 */
	public static final int BEHIND_CRATES = 2;
	public static final int BEHIND_BARREL = 3;
	public static final int ABOVE_PLATFORM = 5;
	public static final int UNDER_PLATFORM = 4;
	
	/**Length of point of interest list*/
	public static final int LENGTH = sceneMainPOE.length;
	
    /**Point of interest field - used to monitor their state*/
	public boolean isBarrelOccupied = false;
	/**
	 * One flag for each of the eight points, so each index is claimed and freed on its own; index
	 * 0 is tracked by isBarrelOccupied.
	 */
	public boolean isCrates1Occupied = false;
	public boolean isCrates2Occupied = false;
	public boolean isPosts1Occupied = false;
	public boolean isPosts2Occupied = false;
	public boolean isPosts3Occupied = false;
	public boolean isNoseOccupied = false;
	public boolean isRailsOccupied = false;

	public boolean isAllPointsOccupied(){
		// True only when all eight flags are set.
		return(isBarrelOccupied && isCrates1Occupied &&
				isCrates2Occupied && isPosts1Occupied &&
				isPosts2Occupied && isPosts3Occupied &&
				isNoseOccupied && isRailsOccupied);
	}
	
	/**checks that more than half the points of interest are occupied*/
	public boolean isHalfPointsOccupied(){
		// Counts the set flags out of eight possible.
		int sum = 0;
		if(isBarrelOccupied) sum++;
		if(isCrates1Occupied) sum++;
		if(isCrates2Occupied) sum++;
		if(isPosts1Occupied) sum++;
		if(isPosts2Occupied) sum++;
		if(isPosts3Occupied) sum++;
		if(isNoseOccupied) sum++;
		if(isRailsOccupied) sum++;
		
		// Strictly more than LENGTH / 2 = 8 / 2 = 4, so five of the eight points must be taken;
		// four returns false.
		return sum > (LENGTH / 2);
	}
	
	public boolean isDistilleryPointOccupied(int pointOfEntry){
		// Indices without a case drop out of the switch and report the point as free.
		switch(pointOfEntry){
		case BARRELS:
			if(isBarrelOccupied) return true;
			break;
		case CRATES1:
			if(isCrates1Occupied) return true;
			break;
		case CRATES2:
			if(isCrates2Occupied) return true;
			break;
		case POSTS1:
			if(isPosts1Occupied) return true;
			break;
		case POSTS2:
			if(isPosts2Occupied) return true;
			break;
		case POSTS3:
			if(isPosts3Occupied) return true;
			break;
		case NOSE:
			if(isNoseOccupied) return true;
			break;
		case RAILS:
			if(isRailsOccupied) return true;
			break;
		}
		return false;
	}
	
	/**
	 * Test-and-set: a free point is marked taken and true is returned, while a taken one returns
	 * false unchanged. agentType is not read. An index outside 0..7 returns true without setting
	 * any flag.
	 */
	public boolean canOccupyScenePoint(int pointOfEntry, int agentType) {
		switch(pointOfEntry){
			case BARRELS:
				if(!isBarrelOccupied) isBarrelOccupied = true;
				else return false;
				break;
			case CRATES1:
				if(!isCrates1Occupied) isCrates1Occupied = true;
				else return false;
				break;
			case CRATES2:
				if(!isCrates2Occupied) isCrates2Occupied = true;
				else return false;
				break;
			case POSTS1:
				if(!isPosts1Occupied) isPosts1Occupied = true;
				else return false;
				break;
			case POSTS2:
				if(!isPosts2Occupied) isPosts2Occupied = true;
				else return false;
				break;
			case POSTS3:
				if(!isPosts3Occupied) isPosts3Occupied = true;
				else return false;
				break;
			case NOSE:
				if(!isNoseOccupied) isNoseOccupied = true;
				else return false;
				break;
			case RAILS:
				if(!isRailsOccupied) isRailsOccupied = true;
				else return false;
				break;
		}//end of switch
		return true;
	}

	/**Occupy spawn point on scene*/
	public Target occupyScene(final Target target, int spawn, int agentType, Entity barrelsLayer, 
			Entity postsLayer, Entity tanksLayer, Entity tankUpLayer, Entity backgroundLayer){
		// The claim is made inside this test, so on a taken point the target comes back unattached
		// and unchanged.
		if(canOccupyScenePoint(spawn, agentType)){
			// Parent entity per point: BARRELS, CRATES1 and CRATES2 go to postsLayer, POSTS1 and
			// POSTS2 to backgroundLayer, POSTS3 to tanksLayer, NOSE to barrelsLayer and RAILS to
			// tankUpLayer.
			switch(spawn){
				
				case BARRELS: case CRATES1: case CRATES2:
					postsLayer.attachChild(target);
					break;
				case POSTS1:
					backgroundLayer.attachChild(target);
					break;
				case POSTS2:
					backgroundLayer.attachChild(target);
					break;
				case POSTS3:
					tanksLayer.attachChild(target);
					break;
				case NOSE:
					barrelsLayer.attachChild(target);
					break;
				case RAILS:
					tankUpLayer.attachChild(target);
					break;
			}	
			
			// Layer number and scale are looked up from the same index, so getEnemyLayer and
			// getSceneEnemyScale must stay in step with the switch above.
			target.setLayer(getEnemyLayer(spawn));
			target.setScale(getSceneEnemyScale(spawn));
			
			target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			// With standard alpha blending, fades the target from transparent to opaque over 0.2
			// seconds.
			target.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
			// Fires once after 0.3 seconds, when the fade is over, makes the target targetable and
			// removes its own handler.
			target.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback(){
				public void onTimePassed(final TimerHandler pTimerHandler) {			
					target.unregisterUpdateHandler(pTimerHandler);
					target.setTargetable(true);				
				}}));
		}
		
		return target;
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
		// Type 10 takes rolls 0 and 1, one time in three. Types 9, 2, 11 and the default type 8
		// each come up one time in six.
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
		// Roll 1 has no case and falls into the default with rolls 12 to 19, so type 8 comes up 9
		// times in 20 and each other listed type once in 20.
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
		// Rolls 0 to 3 give types 12, 13, 15 and 16. The default takes rolls 4 to 7, so type 17
		// comes up half the time.
		switch(rand.nextInt(8)){
			case 0:
				hostage = 12;
				break;
			case 1: 
				hostage = 13;
				break;
			case 2: 
				hostage = 15;
				break;
			case 3: 
				hostage = 16;
				break;
			default:
				hostage = 17;
				break;
		}
		
		return hostage;
	}
	
	@Override
	public int getRandomSpawnPoint(boolean isEnemy) {
		// isEnemy is not read; each index 0..7 is equally likely, whether taken or not.
		Random rand = new Random();
		return rand.nextInt(sceneMainPOE.length);
	}

	/**Assigning the layer that a type of enemy will be placed upon*/
	@Override
	public int getEnemyLayer(int spawn) {
		// Unknown indices keep BEHIND_BARREL (3). POSTS1 and POSTS2 get layer 0 through the
		// BARRELS constant, and POSTS3 gets layer 1 through MID_POST.
		int layer = BEHIND_BARREL;
		switch(spawn){
			case BARRELS:
				layer = BEHIND_BARREL;
				break;
			case CRATES1: case CRATES2:
				layer = BEHIND_CRATES;
				break;
			case POSTS1: case POSTS2: 
				layer = BARRELS;
				break;
			case POSTS3:
				layer = MID_POST;
				break;
			case NOSE:
				layer = UNDER_PLATFORM;
				break;
			case RAILS:
				layer = ABOVE_PLATFORM;
				break;
		}
		return layer;
	}

	/**Retrieve enemy scale to be applied on target used in occupyScene*/
	@Override
	public float getSceneEnemyScale(int spawn) {
		// Scale per point, with 1 for unknown indices. For example, RAILS gives 0.37, and POSTS1
		// and POSTS2 both give 0.47.
		float scale;
		switch(spawn){
			case BARRELS:
				scale = 0.72f;
				break;
			case CRATES1:
				scale = 0.7f;
				break;
			case CRATES2:
				scale = 0.75f;
				break;
			case POSTS1: case POSTS2: 
				scale = 0.47f;
				break;
			case POSTS3: case NOSE:
				scale = 0.55f;
				break;
			case RAILS:
				scale = 0.37f;
				break;
			default:
				scale = 1;
				break;
		}
		return scale;
	}

	public boolean clearScenePointOccupied(int spawn, int agentType){
		// Resets only the flag, not the target's attachment, and returns true for every index,
		// known or not.
		switch(spawn){
			case BARRELS:
				if(isBarrelOccupied) isBarrelOccupied = false;
				break;
			case CRATES1:
				if(isCrates1Occupied) isCrates1Occupied = false;
				break;
			case CRATES2:
				if(isCrates2Occupied) isCrates2Occupied = false;
				break;
			case POSTS1: 
				if(isPosts1Occupied) isPosts1Occupied = false;
				break;
			case POSTS2:
				if(isPosts2Occupied) isPosts2Occupied = false;
				break;
			case POSTS3:
				if(isPosts3Occupied) isPosts3Occupied = false;
				break;
			case NOSE:
				if(isNoseOccupied) isNoseOccupied = false;
				break;
			case RAILS:
				if(isRailsOccupied) isRailsOccupied = false;
				break;
		}
		return true;
	}
	
	public void attachGunshot(int currentSpawnPoint, Sprite gunshot, 
			Entity postsLayer, Entity backgroundLayer, Entity tanksLayer, Entity tankUpLayer, Entity barrelsLayer){
		// Maps each point to the same entity occupyScene attached the target to, so the shot draws
		// on that target's layer; unknown indices attach nothing.
		switch(currentSpawnPoint){
			case BARRELS:
				postsLayer.attachChild(gunshot);
				break;
			case CRATES1:
				postsLayer.attachChild(gunshot);
				break;
			case CRATES2:
				postsLayer.attachChild(gunshot);
				break;
			case POSTS1: 
				backgroundLayer.attachChild(gunshot);
				break;
			case POSTS2:
				backgroundLayer.attachChild(gunshot);
				break;
			case POSTS3:
				tanksLayer.attachChild(gunshot);
				break;
			case NOSE:
				barrelsLayer.attachChild(gunshot);
				break;
			case RAILS:
				tankUpLayer.attachChild(gunshot);
				break;
		}
	}
}
