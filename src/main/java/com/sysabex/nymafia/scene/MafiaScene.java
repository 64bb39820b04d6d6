/*
 * Defines what each playable scene must supply, plus the shared int codes for scenes and missions.
 * Subclasses such as DocksScene answer, per point-of-entry index, which layer and scale an enemy
 * gets. They also claim and free those points and pick random spawn points, enemy ids and hostage
 * ids. The concrete helpers use no scene state: one draws a bounded random int and the others
 * compute offsets that center a Text inside a Sprite.
 */
package com.sysabex.nymafia.scene;

import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public abstract class MafiaScene {
	
	//SCENES:
	/**
	 * This is CASINO
	 */
	public static final int CASINO = 0;
	public static final int STREET_NIGHT = 1;
	public static final int STREET_DAY = 2;
	public static final int OFFICE = 3;
	public static final int DOCKS_DAY = 4;
	public static final int DOCKS_NIGHT = 5;
	public static final int DISTILLERY = 6;
	public static final int SHOP = 7;
	
	/**
	 * Equals the number of scene ids, so it lies outside the index range of scenes.
	 */
	public static final int ALL = 8;
	
	public static final int MAIN = 0;
	public static final int SECONDARY = 1;
	/**
	 * Not final, so any code can change these 720 by 480 defaults.
	 */
	public static int CAMERA_WIDTH = 720;
	public static int CAMERA_HEIGHT = 480;
	
	/**
	 * In this block the order is OFFICE, STREET, STREETDAY, DOCKS, DOCKSDAY, DISTILLERY, CASINO,
	 * SHOP, which differs from the scene-id order above, so a code's last digit is not its scene
	 * id: DM_CASINO is 86 while CASINO is 0.
	 */
	public static final int DM_OFFICE = 80;
	public static final int DM_STREET = 81;
	public static final int DM_STREETDAY = 82;
	public static final int DM_DOCKS = 83;
	public static final int DM_DOCKSDAY = 84;
	public static final int DM_DISTILLERY = 85;
	public static final int DM_CASINO = 86;
	public static final int DM_SHOP = 87;
	
	public static final int FP_OFFICE = 90;
	public static final int FP_STREET = 91;
	public static final int FP_STREETDAY = 92;
	public static final int FP_DOCKS = 93;
	public static final int FP_DOCKSDAY = 94;
	public static final int FP_DISTILLERY = 95;
	public static final int FP_CASINO = 96;
	public static final int FP_SHOP = 97;
	
	public static final int IRISH_STREET = 101;
	public static final int IRISH_STREETDAY = 102;
	public static final int IRISH_DOCKS = 103;
	public static final int IRISH_DOCKSDAY = 104;
	
	public static final int ITALIAN_STREET = 111;
	public static final int ITALIAN_STREETDAY = 112;
	public static final int ITALIAN_DOCKS = 113;
	public static final int ITALIAN_DOCKSDAY = 114;
	public static final int ITALIAN_DISTILLERY = 115;
	
	public static final int VENDETTA_OFFICE = 120;
	public static final int VENDETTA_STREET = 121;
	public static final int VENDETTA_STREETDAY = 122;
	public static final int VENDETTA_DOCKS = 123;
	public static final int VENDETTA_DOCKSDAY = 124;
	public static final int VENDETTA_DISTILLERY = 125;
	public static final int VENDETTA_CASINO = 126;
	public static final int VENDETTA_SHOP = 127;
	
	public static final int AMBUSH_OFFICE = 130;
	public static final int AMBUSH_STREET = 131;
	public static final int AMBUSH_STREETDAY = 132;
	public static final int AMBUSH_DOCKS = 133;
	public static final int AMBUSH_DOCKSDAY = 134;
	public static final int AMBUSH_DISTILLERY = 135;
	public static final int AMBUSH_CASINO = 136;
	public static final int AMBUSH_SHOP = 137;
	
	/**
	 * DRIVEBY and MUG put DOCKS before STREET, so their offsets do not line up with the other
	 * blocks.
	 */
	public static final int DRIVEBY_DOCKS = 140;
	public static final int DRIVEBY_DOCKSDAY = 141;
	public static final int DRIVEBY_STREET = 142;
	public static final int DRIVEBY_STREETDAY = 143;
	
	public static final int MUG_DOCKS = 145;
	public static final int MUG_DOCKSDAY = 146;
	public static final int MUG_STREET = 147;
	public static final int MUG_STREETDAY = 148;
	
	public static final int RESCUE_OFFICE = 150;
	public static final int RESCUE_STREET = 151;
	public static final int RESCUE_STREETDAY = 152;
	public static final int RESCUE_DOCKS = 153;
	public static final int RESCUE_DOCKSDAY = 154;
	public static final int RESCUE_DISTILLERY = 155;
	public static final int RESCUE_CASINO = 156;
	public static final int RESCUE_SHOP = 157;
	
	public static final int COURIER_OFFICE = 160;
	public static final int COURIER_STREET = 161;
	public static final int COURIER_STREETDAY = 162;
	public static final int COURIER_DOCKS = 163;
	public static final int COURIER_DOCKSDAY = 164;
	public static final int COURIER_DISTILLERY = 165;
	public static final int COURIER_CASINO = 166;
	public static final int COURIER_SHOP = 167;
	
	public static final int GETINFO_OFFICE = 170;
	public static final int GETINFO_STREET = 171;
	public static final int GETINFO_STREETDAY = 172;
	public static final int GETINFO_DOCKS = 173;
	public static final int GETINFO_DOCKSDAY = 174;
	public static final int GETINFO_DISTILLERY = 175;
	public static final int GETINFO_CASINO = 176;
	public static final int GETINFO_SHOP = 177;
	
	/**
	 * INTIMIDATE and ROB share the 180 block, 180 to 182 and 183 to 185.
	 */
	public static final int INTIMIDATE_OFFICE = 180;
	public static final int INTIMIDATE_DISTILLERY= 181;
	public static final int INTIMIDATE_SHOP = 182;
	
	public static final int ROB_OFFICE = 183;
	public static final int ROB_DISTILLERY= 184;
	public static final int ROB_SHOP = 185;
	
	public static final int PROTECTBOSS_OFFICE = 190;
	public static final int PROTECTBOSS_STREET = 191;
	public static final int PROTECTBOSS_STREETDAY = 192;
	public static final int PROTECTBOSS_DOCKS = 193;
	public static final int PROTECTBOSS_DOCKSDAY = 194;
	public static final int PROTECTBOSS_DISTILLERY = 195;
	public static final int PROTECTBOSS_CASINO = 196;
	public static final int PROTECTBOSS_SHOP = 197;
	
	
	/**
	 * Display names indexed by scene id, in the same order as the constants: scenes[DOCKS_DAY] is
	 * "DOCKS DAY".
	 */
	public static String[] scenes = {"CASINO", "STREET NIGHT", "STREET DAY", "OFFICE", "DOCKS DAY", "DOCKS NIGHT", "DISTILLERY", "SHOP"};
	
	/**
	 * DocksScene returns FG_LAYER for any index it does not list.
	 */
	public abstract int getEnemyLayer(int POE);
	
	/**
	 * @return Point Of Entry as int
	 */
	public abstract int getRandomSpawnPoint(boolean includeAll);
	
	public abstract int getRandomWeakEnemy();	
	
	public abstract int getRandomStrongEnemy();	
	
	public abstract int getRandomEnemy();
	
	public abstract int getRandomHostage();
	
	/**
	 * Tells handler if scene point is available to set enemy.
	 * @param POE point of entry
	 * @param enemy enemy type
	 * @return true if point of entry is available
	 */
	public abstract boolean canOccupyScenePoint(int POE, int enemy);
	
	/**
	 * Tells handler to clear point from storage.
	 * @param POE point of entry
	 * @param enemy enemy type
	 */
	public abstract boolean clearScenePointOccupied(int POE, int enemy);
	
	/**
	 * DocksScene returns 1.0 for an index it does not list, leaving the enemy at full size.
	 */
	public abstract float getSceneEnemyScale(int POE);
	
	public abstract boolean isAllPointsOccupied();
	
	/**
	 * In DocksScene this is true once four flags are set.
	 */
	public abstract boolean isHalfPointsOccupied();
	
	/**
	 * To get random int from 0 to len - 1.
	 * @param len
	 * @return random
	 */
	public int getRandomEnemy(int len) {
		// A new Random per call; len must be positive or nextInt throws IllegalArgumentException,
		// and len 1 always gives 0. This overloads the abstract no-argument getRandomEnemy.
		return (new Random().nextInt(len));
    }
	
	/**
	 * Adjusts a Text position to Center it over a Sprite
	 * @param sprite
	 * @param txt
	 * @return centered Text
	 */
	public Text centerText(Sprite sprite, Text txt){
		// Offsets come from sizes only, not the sprite's position, so the text is centred only
		// when its coordinates are relative to the sprite; a 200 by 100 sprite and 80 by 20 text
		// give (60, 40). Text larger than the sprite gets negative offsets.
		txt.setPosition((sprite.getWidth()-txt.getWidth())/2, (sprite.getHeight()-txt.getHeight())/2);
		return txt;
	}
	/**
	 * Returns the x offset that centerText would use, without moving the text.
	 */
	public float getX(Sprite sp, Text tx){
		return ((sp.getWidth()-tx.getWidth())/2);
	}
	/**
	 * Returns the matching y offset, also without moving the text.
	 */
	public float getY(Sprite sp, Text tx){
		return ((sp.getHeight()-tx.getHeight())/2);
	}
	
	
}
