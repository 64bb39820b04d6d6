/*
 * Tracks which of seven dock entry points hold an enemy and places enemy entities there. The entry
 * index 0 to 6 is the shared key: it picks a coordinate row in sceneMainPOE, an occupied flag, a
 * draw layer, a scale and a parent entity. occupyScene claims a point through canOccupyScenePoint
 * before it attaches and fades in the target. The point stays refused until
 * clearScenePointOccupied frees it. The random pickers build a fresh Random on each call and
 * return plain ids.
 */
package com.sysabex.nymafia.scene;

import com.sysabex.nymafia.bean.Target;

import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;

public class DocksScene extends MafiaScene{	
	/**
	 * One {x, y} row per entry point, indexed by the constants below; getRandomSpawnPoint draws
	 * from this length, so each row needs matching cases in every switch here.
	 */
	public static int[][] sceneMainPOE = {{348,230},{277,137},{515,205},{80,140},{600,-40},{30,83},{510,-90}};
	public static final int LENGTH = sceneMainPOE.length;
	
	public static final int BOXES0 = 0;
	public static final int BOXES1 = 1;
	public static final int BOXES2 = 2;
	public static final int BOXES3 = 3;
	public static final int CONTAINER2 = 4;
	public static final int TRAIN = 5;
	public static final int SHIP = 6;
	
	//Entity Layers
	public static final int BOX_LAYER = 0;
	public static final int CON_LAYER = 1;
	public static final int TRN_LAYER = 2;
	public static final int SHP_LAYER = 3;
	public static final int FG_LAYER = 4;
	
	/**
	 * One flag per entry index, except isContainer1Occupied, which has no index: only
	 * isHalfPointsOccupied reads it and nothing in this class sets it.
	 */
	public boolean isBox0Occupied = false;
	public boolean isBox1Occupied = false;
	public boolean isBox2Occupied = false;
	public boolean isBox3Occupied = false;
	public boolean isContainer1Occupied = false;
	public boolean isContainer2Occupied = false;
	public boolean isTrainOccupied = false;
	public boolean isShipOccupied = false;
	
	@Override
	public boolean isAllPointsOccupied(){
		return (isBox0Occupied && isBox1Occupied && isBox2Occupied && isBox3Occupied && isContainer2Occupied && isTrainOccupied && isShipOccupied);
	}
	
	@Override
	public boolean isHalfPointsOccupied(){
		// Counts eight flags, so four claimed points are enough; e.g. BOXES0, BOXES2, TRAIN and
		// SHIP set gives occs = 4 and returns true.
		int occs = 0;
		if(isBox0Occupied) occs++;
		if(isBox1Occupied) occs++;
		if(isBox2Occupied) occs++;
		if(isBox3Occupied) occs++;
		if(isContainer1Occupied) occs++;
		if(isContainer2Occupied) occs++;
		if(isTrainOccupied) occs++;
		if(isShipOccupied) occs++;
		return (occs>=4);
	}
	
	/**
	 * Any index outside 0 to 6 falls through the switch and reports false.
	 */
	public boolean isDocksPointOccupied(int pntOfEntry){
		switch (pntOfEntry){
			case DocksScene.BOXES0:{
				if (isBox0Occupied) return true;
				break;
			}
			case DocksScene.BOXES1:{
				if (isBox1Occupied) return true;
				break;
			}
			case DocksScene.BOXES2:{
				if (isBox2Occupied) return true;
				break;
			}
			case DocksScene.BOXES3:{
				if (isBox3Occupied) return true;
				break;
			}
			case DocksScene.CONTAINER2:{
				if (isContainer2Occupied) return true;
				break;
			}
			case DocksScene.TRAIN:{
				if (isTrainOccupied) return true;
				break;
			}
			case DocksScene.SHIP:{
				if (isShipOccupied) return true;
				break;
			}
		}
		return false;
	}
	
	/**
	 * Returns false if the point was already taken; otherwise it sets the flag and returns true.
	 * An index outside 0 to 6 changes nothing but still returns true, so callers see success.
	 */
	public boolean setDocksPointOccupied(int pntOfEntry){
		switch (pntOfEntry){
			case DocksScene.BOXES0:{
				if(!isBox0Occupied){
					isBox0Occupied = true;
					break;
				}
				return false;
			}
			case DocksScene.BOXES1:{
				if(!isBox1Occupied){
					isBox1Occupied = true;
					break;
				}
				return false;
			}
			case DocksScene.BOXES2:{
				if(!isBox2Occupied){
					isBox2Occupied = true;
					break;
				}
				return false;
			}
			case DocksScene.BOXES3:{
				if(!isBox3Occupied){
					isBox3Occupied = true;
					break;
				}
				return false;
			}
			case DocksScene.CONTAINER2:{
				if(!isContainer2Occupied){
					isContainer2Occupied = true;
					break;
				}
				return false;
			}
			case DocksScene.TRAIN:{
				if(!isTrainOccupied){
					isTrainOccupied = true;
					break;
				}
				return false;
			}
			case DocksScene.SHIP:{
				if(!isShipOccupied){
					isShipOccupied = true;
					break;
				}
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns true in every case, including indexes outside 0 to 6 that clear nothing.
	 */
	public boolean clearDocksPointOccupied(int pntOfEntry){
		switch (pntOfEntry){
			case DocksScene.BOXES0:{
				if(isBox0Occupied) isBox0Occupied = false;
				break;
			}
			case DocksScene.BOXES1:{
				if(isBox1Occupied) isBox1Occupied = false;
				break;
			}
			case DocksScene.BOXES2:{
				if(isBox2Occupied) isBox2Occupied = false;
				break;
			}
			case DocksScene.BOXES3:{
				if(isBox3Occupied) isBox3Occupied = false;
				break;
			}
			case DocksScene.CONTAINER2:{
				if(isContainer2Occupied) isContainer2Occupied = false;
				break;
			}
			case DocksScene.TRAIN:{
				if(isTrainOccupied) isTrainOccupied = false;
				break;
			}
			case DocksScene.SHIP:{
				if(isShipOccupied) isShipOccupied = false;
				break;
			}
		}
		return true;
	}
	
	/**
	 * Used to get an int for one of scenes points of entry
	 * 
	 * @param includeAll ignored; any point of entry may be returned
	 */
	@Override
	public int getRandomSpawnPoint(boolean includeAll){
		// Uniform over 0 to 6.
		return new Random().nextInt(sceneMainPOE.length);
	}
	
	@Override
	public int getRandomWeakEnemy(){
		// Six equal outcomes: cases 3, 4 and 5 all fall to the default, so 4 comes back half the
		// time, and 5, 2 and 8 each one time in six.
		switch(new Random().nextInt(6)){
			case 0:
				return 5;
			case 1:
				return 2;
			case 2:
				return 8;
			default:
				return 4;
		}
	}
	@Override
	public int getRandomStrongEnemy(){
		// Cases 0 and 1 share 10, giving it two chances in six; 9, 2, 11 and 8 get one each.
		switch(new Random().nextInt(6)){
			case 0:
			case 1:
				return 10;
			case 2:
				return 9;
			case 3:
				return 2;
			case 4:
				return 11;
			default:
				return 8;
		}
	}
	
	@Override
	public int getRandomEnemy(){
		// Values 1 and 12 to 19 fall to the default, so 8 is returned nine times in twenty and
		// every other id once in twenty.
		switch(new Random().nextInt(20)){
			case 0:
				return 0;
			case 2:
				return 1;
			case 3:
				return 7;
			case 4:
				return 3;
			case 5:
				return 4;
			case 6:
				return 5;
			case 7:
				return 9;
			case 8:
				return 10;
			case 9:
				return 6;
			case 10:
				return 2;
			case 11:
				return 11;
			default:
				return 8;
		}
	}
	
	@Override
	public int getRandomHostage(){
		// Draws 6 and 7 both give 16, so it has two chances in eight and each other hostage id
		// one.
		switch(new Random().nextInt(8)){
			case 0:
				return 12;
			case 1:
				return 13;
			case 2:
				return 14;
			case 3:
				return 15;
			case 4:
				return 17;
			case 5:
				return 18;
			default:
				return 16;
		}
	}

	@Override
	public int getEnemyLayer(int POE){
		// BOXES0, BOXES2 and any unknown index have no case and get FG_LAYER (4).
		switch(POE){
			case BOXES1://1
			case BOXES3:{//3
				return BOX_LAYER;
			}
			case CONTAINER2://4
				return CON_LAYER;
			case TRAIN:	//5
				return TRN_LAYER;
			case SHIP:{	//6
				return SHP_LAYER;
			}
			}
		return FG_LAYER;
	}
	
	/**
	 * @param spawn SpawnPoint of Enemy
	 * @return Scalar applied to overall scene for specific spawnpoint
	 */
	@Override
	public float getSceneEnemyScale(int spawn){
		// An index outside 0 to 6 keeps full size, 1.0.
		switch(spawn){
			case BOXES0:{
				return 0.5f; 
			}
			case BOXES1:{//1
				return 0.35f;
			}
			case BOXES2:{
				return 0.45f;
			}
			case BOXES3:{//3
				return 0.4f;
			}
			case CONTAINER2:{//4
				return 0.35f;
			}
			case TRAIN:{//5
				return 0.2f;
			}
			case SHIP:{//6
				return 0.1f;
			}
		}
		return 1.0f;
	}
	
	/**
	 * Marks the point of entry as occupied.
	 * @param POE point of entry
	 * @return false if the point of entry was already occupied
	 */
	@Override
	public boolean canOccupyScenePoint(int POE, int enemy){
		// Not a pure check: it claims the point, so a true result must later be balanced by
		// clearScenePointOccupied. enemy is not used.
		return setDocksPointOccupied(POE);
	}
	
	/**
	 * Clears the point of entry; always returns true.
	 */
	@Override
	public boolean clearScenePointOccupied(int POE, int enemy){
		return clearDocksPointOccupied(POE);
	}
	
	public void attachGunshot(int POE, Sprite spr, Entity boxes1Layer, Entity containerLayer, 
			Entity shipLayer, Entity trainLayer, Entity backgroundLayer){
		// Uses the same index-to-parent mapping as occupyScene, so the sprite lands in the same
		// parent as the enemy at that point; an unknown index attaches nothing.
		switch (POE){
		case DocksScene.BOXES0:{//0
			boxes1Layer.attachChild(spr);
					break;
				}
		case DocksScene.BOXES1:{//1
			containerLayer.attachChild(spr);
					break;
				}
		case DocksScene.BOXES2:{
			containerLayer.attachChild(spr);
					break;
				}
		case DocksScene.BOXES3:{//3
			boxes1Layer.attachChild(spr);
					break;
				}
		case DocksScene.CONTAINER2:{//4
			shipLayer.attachChild(spr);
					break;
				}
		case DocksScene.TRAIN:{//5
			trainLayer.attachChild(spr);
					break;
				}
		case DocksScene.SHIP:{//6
			backgroundLayer.attachChild(spr);
					break;
				}
		}
	}
	
	public Target occupyScene(final Target target, int POE, int enemy, Entity boxes1Layer, Entity containerLayer, 
			Entity shipLayer, Entity trainLayer, Entity backgroundLayer){
		// A refused claim skips all setup and hands back the target unattached and not made
		// targetable; the return value is the same object either way.
		if(canOccupyScenePoint(POE, enemy)){	
			switch (POE){
			case DocksScene.BOXES0:{//0
				boxes1Layer.attachChild(target);
						break;
					}
			case DocksScene.BOXES1:{//1
				containerLayer.attachChild(target);
						break;
					}
			case DocksScene.BOXES2:{
				containerLayer.attachChild(target);
						break;
					}
			case DocksScene.BOXES3:{//3
				boxes1Layer.attachChild(target);
						break;
					}
			case DocksScene.CONTAINER2:{//4
				shipLayer.attachChild(target);
						break;
					}
			case DocksScene.TRAIN:{//5
				trainLayer.attachChild(target);
						break;
					}
			case DocksScene.SHIP:{//6
				backgroundLayer.attachChild(target);
						break;
					}
			}
			// Runs even when the switch attached nothing: an unknown index is claimed successfully
			// and gets FG_LAYER and scale 1.0 but no parent.
			target.setLayer(getEnemyLayer(POE));
			target.setScale(getSceneEnemyScale(POE));
			
			target.setBlendFunction(770, 771);
			// Fades alpha from 0 to 1 over 0.2 seconds.
			target.registerEntityModifier(new AlphaModifier(0.2f, 0.0f, 1.0f));
			
			// Target becomes targetable once the fade-in has run
			target.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback(){
				@Override
				public void onTimePassed(TimerHandler pTimerHandler){
					// The handler unregisters itself, so the callback runs only once.
					target.unregisterUpdateHandler(pTimerHandler);
					target.setTargetable(true);
				}}));
		}
		return target;
	}
	
	
	
}
