/*
 * Runs the shared logic for the shooting game's level screens; subclasses supply item pickup,
 * bullet removal and grenade use. onCreate reads the stage and mode from the launching Intent,
 * loads settings and the grenade count, and builds the entity lists and the fire-rate callback.
 * setScene must then create the scene object that every spawn, enemy and occupancy query forwards
 * to by the integer scene code. Damage numbers, wounds, bullet holes and health changes are
 * short-lived entities that fade out, then detach and dispose themselves on the update thread.
 * shotFired counts ammo by type, and gameOverSetData charges those counts to PlayerData and resets
 * them.
 */
package com.sysabex.nymafia.game;

import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.GL_SRC_ALPHA;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.bean.Gun;
import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.manager.HUDManager;
import com.sysabex.nymafia.manager.SFXManager;
import com.sysabex.nymafia.scene.CasinoScene;
import com.sysabex.nymafia.scene.DistilleryScene;
import com.sysabex.nymafia.scene.DocksScene;
import com.sysabex.nymafia.scene.OfficeScene;
import com.sysabex.nymafia.scene.ShopScene;
import com.sysabex.nymafia.scene.StreetScene;
import com.sysabex.nymafia.util.MafiaSettings;
import com.sysabex.nymafia.util.PlayerData;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public abstract class MafiaGame extends SimpleBaseGameActivity {
	private final static String TAG = "MafiaGame";

	protected Scene gameScene, loadScene;
	/**
	 * These counters grow through shotFired and go back to zero in gameOverSetData; stageNumber is
	 * read back through getArcadeLevel.
	 */
	private int gameMode, roundsFired, bulletsFired, slugsFired, numGrenades, stageNumber;
	/**
	 * Scene codes map 0 to casino, 1 and 2 to street, 3 to office, 4 and 5 to docks, 6 to
	 * distillery and 7 to shop. The default of 3 does not create officeScene; only setScene
	 * creates a scene object.
	 */
	protected int scene = 3, grenadeCount = 1;
	/**
	 * readyToFire goes back to true when a timer built with shotCallback fires, which gates the
	 * rate of fire.
	 */
	protected boolean isBurstFire = false, hasBullets = true, readyToFire = true, isReloading = false, isGameOver = false;
	protected boolean isVibrationOn = true, isSfxOn = true, isDroppedGun = false;
	protected Random rand;
	protected HUD hud;
	protected Vibrator mVibrator;
	protected Gun gun;
	protected TimerHandler shotTimer;
	protected ITimerCallback shotCallback;
	/**
	 * dropList is scanned by getItemTypeCountOnScreen; bulletHoleList tracks the decals added by
	 * drawGunshot so that removeBulletHoles can take them all down at once.
	 */
	protected ArrayList<Item> dropList;
	protected ArrayList<Sprite> bulletList, bulletHoleList;
	protected ArrayList<Target> targetList;
	/**
	 * No value is assigned here; it is expected to be set elsewhere before it is used.
	 */
	protected GameEngine game;
	protected HUDManager hm;
	/**
	 * Every effect method reads fonts, texture regions and buffers from gfx, so it must be set
	 * before drawDamage, drawGunshot or changeHealthbar run.
	 */
	protected GFXManager gfx;
	protected SFXManager sfx;
	protected CasinoScene casinoScene;
	protected Entity magazineLayer, bulletsLayer;
	private MafiaSettings mafiaSettings; // Shared Preferences
	protected PlayerData playerData; // Player Data
	/**
	 * Set by the first back press and cleared by a three-second engine timer, so only a second
	 * press within that window quits.
	 */
	private boolean pressedBack;
	protected OfficeScene officeScene;
	protected StreetScene streetScene;
	protected DocksScene docksScene;
	protected DistilleryScene distilleryScene;
	protected ShopScene shopScene;
	protected VertexBufferObjectManager buffer;

	/***********************************************************************************
	 * Getters and Setters
	 **********************************************************************************/
	public void setGameMode(int mode) {
		gameMode = mode;
	}
	
	public int getGameMode() {
		return gameMode;
	}
	
	public int getNumGrenades() {
		return numGrenades;
	}

	public void setNumGrenades(int numberGrenades) {
		numGrenades = numberGrenades;
	}

	public int getArcadeLevel() {
		return stageNumber;
	}
	
	public void setStageNumber(int stage) {
		stageNumber = stage;
	}
	
	public int getRoundsFired() {
		return roundsFired;
	}

	public int getBulletsFired() {
		return bulletsFired;
	}
	
	public int getSlugsFired() {
		return slugsFired;
	}
	
	/**
	 * Type 0 counts as a bullet, 1 as a slug and 2 as a round. Any other bullet type is not
	 * counted and is never charged to PlayerData.
	 */
	public void shotFired() {
		if(gun.getBulletType() == 0)
			bulletsFired++;
		else if(gun.getBulletType() == 2)
			roundsFired++;
		else if(gun.getBulletType() == 1)
			slugsFired++;
	}

	/***********************************************************************************
	 * Lifecycle
	 **********************************************************************************/
	@Override
	protected void onCreate(Bundle param) {
		super.onCreate(param);

		// Bundle.getInt returns 0 when a key is missing, so a launch with extras but no level or
		// mode gives stage 0 and mode 0.
		if (getIntent().getExtras() != null) {
			int level = getIntent().getExtras().getInt("arcadeLevel");
			setStageNumber(level);
			int mode = getIntent().getExtras().getInt("arcadeOrStory"); 
			setGameMode(mode);
		}
		
		// Initialize
		gameScene = new Scene();
		loadScene = new Scene();
		playerData = new PlayerData(this.getApplicationContext());
		mafiaSettings = new MafiaSettings(this.getApplicationContext());
		isVibrationOn = mafiaSettings.isVibrationOn();
		isSfxOn = mafiaSettings.isSfxOn();

		rand = new Random();
		// The count is clamped to three for this session. For example, a player holding 5 grenades
		// starts with 3, and grenadeCount starts at the same value.
		numGrenades = playerData.getGrenades(); // Set number of grenades
		// If more than 3 throwables, then set it to 3
		if (numGrenades > 3) {
			numGrenades = 3;
		}
		grenadeCount = numGrenades;

		buffer = this.getVertexBufferObjectManager();
		// This can be null on devices without a vibrator, and vibrate() checks for that.
		mVibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		
		// Lists
		bulletList = new ArrayList<Sprite>();
		bulletHoleList = new ArrayList<Sprite>();
		targetList = new ArrayList<Target>();
		dropList = new ArrayList<Item>();
		
		// This callback only flips readyToFire back to true; the caller decides the delay by
		// wrapping it in a TimerHandler.
		shotCallback = new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				readyToFire = true; // Set that gun is ready to fire again
			}
		};
        // Initialize managers
		hm = new HUDManager(getTextureManager(), buffer, this);
	}

	/***********************************************************************************
	 * When user presses back button
	 **********************************************************************************/
	@Override
	public void onBackPressed() {
		// The first press only shows a hint and arms the flag, so a single accidental press never
		// leaves the game.
		if (!pressedBack) {
			Toast.makeText(this, "Press back again to quit game",
					Toast.LENGTH_LONG).show();

			// reset the flag if back is not pressed again within 3 seconds
			pressedBack = true;
			// The handler unregisters itself once it has fired, so it resets the flag exactly once
			// per first press.
			mEngine.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {

				@Override
				public void onTimePassed(
						TimerHandler pTimerHandler) {
					pressedBack = false;
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}

			}));
		} else {
			// if Back button is pressed again immediately, exit the game, go to main menu
			finish();
			Intent i = new Intent(this, MainMenuActivity.class);
			startActivity(i);
		}
	}

	/***********************************************************************************
	 * Scene-related methods
	 **********************************************************************************/
	public void setScene(int set) {
		// The code is stored before any scene object is built, so a value outside 0 to 7 leaves
		// every scene field unset. After that the dispatch methods fall through to their defaults
		// of 0 or false.
		scene = set;
		switch (scene) {
		case 0:
			casinoScene = new CasinoScene();
			break;

		case 3:
			officeScene = new OfficeScene();
			break;
			
		case 1:
		case 2:
			streetScene = new StreetScene();
			break;
			
		case 4:
		case 5:
			docksScene = new DocksScene();
			break;
		
		case 6:
			distilleryScene = new DistilleryScene();
			break;
			
		case 7:
			shopScene = new ShopScene();
			break;
		}
	}

	/**
	 * Forwards to the active scene object chosen by the scene code, and returns 0 when the code
	 * matches no case. The matching scene field must already have been created by setScene, or the
	 * call fails on a null reference.
	 */
	public float getSceneEnemyScale(int range) {
		float scale = 0;

		switch (scene) {
		case 0:
			scale = casinoScene.getSceneEnemyScale(range);
			break;

		case 3:
			scale = officeScene.getSceneEnemyScale(range);
			break;

		case 1:
		case 2:
			scale = streetScene.getSceneEnemyScale(range);
			break;

		case 4:
		case 5:
			scale = docksScene.getSceneEnemyScale(range);
			break;
			
		case 6:
			scale = distilleryScene.getSceneEnemyScale(range);
			break;
			
		case 7:
			scale = shopScene.getSceneEnemyScale(range);
			break;
		}

		return scale;
	}

	/**
	 * Asks the current scene for a random point of entry, either from the main set or another set
	 * as isMainEntry chooses; it returns 0 for an unknown scene code.
	 */
	public int getRandomSpawnPoint(boolean isMainEntry) {
		int point = 0;

		switch (scene) {
		case 0:
			point = casinoScene.getRandomSpawnPoint(isMainEntry);
			break;

		case 1:
		case 2:
			point = streetScene.getRandomSpawnPoint(isMainEntry);
			break;
			
		case 4:
		case 5:
			point = docksScene.getRandomSpawnPoint(isMainEntry);
			break;
			
		case 3:
			point = officeScene.getRandomSpawnPoint(isMainEntry);
			break;
			
		case 6:
			point = distilleryScene.getRandomSpawnPoint(isMainEntry);
			break;
		
		case 7:
			point = shopScene.getRandomSpawnPoint(isMainEntry);
			break;
		}

		return point;
	}

	/**
	 * The enemy is returned as an int id chosen by the active scene, and any code outside 0 to 7
	 * returns 0.
	 */
	public int getStrongEnemy() {
		int enemy = 0;

		switch (scene) {
		case 0:
			enemy = casinoScene.getRandomStrongEnemy();
			break;
			
		case 1:
		case 2:
			enemy = streetScene.getRandomStrongEnemy();
			break;
			
		case 4:
		case 5:
			enemy = docksScene.getRandomStrongEnemy();
			break;
			
		case 3:
			enemy = officeScene.getRandomStrongEnemy();
			break;
			
		case 6:
			enemy = distilleryScene.getRandomStrongEnemy();
			break;
			
		case 7:
			enemy = shopScene.getRandomStrongEnemy();
			break;
		}
		
		return enemy;
	}

	public int getWeakEnemy() {
		int enemy = 0;

		switch (scene) {
		case 0:
			enemy = casinoScene.getRandomWeakEnemy();
			break;
			
		case 1:
		case 2:
			enemy = streetScene.getRandomWeakEnemy();
			break;
			
		case 4:
		case 5:
			enemy = docksScene.getRandomWeakEnemy();
			break;
			
		case 3:
			enemy = officeScene.getRandomWeakEnemy();
			break;
			
		case 6:
			enemy = distilleryScene.getRandomWeakEnemy();
			break;
			
		case 7:
			enemy = shopScene.getRandomWeakEnemy();
			break;
		}
		
		return enemy;
	}
	
	/**
	 * The same code-to-scene dispatch as the enemy pickers, returning the hostage id from the
	 * active scene, or 0 for an unknown code.
	 */
	public int getRandomHostage() {
		int hostage = 0;

		switch (scene) {
		case 0:
			hostage = casinoScene.getRandomHostage();
			break;
			
		case 1:
		case 2:
			hostage = streetScene.getRandomHostage();
			break;
			
		case 4:
		case 5:
			hostage = docksScene.getRandomHostage();
			break;
			
		case 3:
			hostage = officeScene.getRandomHostage();
			break;
			
		case 6:
			hostage = distilleryScene.getRandomHostage();
			break;
			
		case 7:
			hostage = shopScene.getRandomHostage();
			break;
		}
		
		return hostage;
	}

	public int getRandomEnemy() {
		int enemy = 0;

		switch (scene) {
		case 0:
			enemy = casinoScene.getRandomEnemy();
			break;

		case 1:
		case 2:
			enemy = streetScene.getRandomEnemy();
			break;
		
		case 4:
		case 5:
			enemy = docksScene.getRandomEnemy();
			break;
			
		case 3:
			enemy = officeScene.getRandomEnemy();
			break;
			
		case 6:
			enemy = distilleryScene.getRandomEnemy();
			break;
			
		case 7:
			enemy = shopScene.getRandomEnemy();
			break;
		}

		return enemy;
	}
	
	/**
	 * Like getRandomEnemy() but passes level through, so each scene can weight its pick by stage.
	 */
	public int getRandomEnemy(int level) {
		int enemy = 0;

		switch (scene) {
		case 0:
			enemy = casinoScene.getRandomEnemy(level);
			break;
			
		case 1:
		case 2:
			enemy = streetScene.getRandomEnemy(level);
			break;
			
		case 4:
		case 5:
			enemy = docksScene.getRandomEnemy(level);
			break;

		case 3:
			enemy = officeScene.getRandomEnemy(level);
			break;
			
		case 6:
			enemy = distilleryScene.getRandomEnemy(level);
			break;
			
		case 7:
			enemy = shopScene.getRandomEnemy(level);
			break;
		}

		return enemy;
	}

	/**
	 * Only the office scene receives the entrance argument; every other scene checks occupancy by
	 * spawn point alone.
	 */
	public boolean isScenePointOccupied(int spawn, int entrance) {
		boolean occupied = false;

		switch (scene) {
		case 0:
			occupied = casinoScene.isCasinoPointOccupied(spawn);
			break;
			
		case 1:
		case 2:
			occupied = streetScene.isStreetPointOccupied(spawn);
			break;
		
		case 4:
		case 5:
			occupied = docksScene.isDocksPointOccupied(spawn);
			break;
		
		case 3:
			occupied = officeScene.isOfficePointOccupied(spawn, entrance);
			break;
			
		case 6:
			occupied = distilleryScene.isDistilleryPointOccupied(spawn);
			break;
		
		case 7:
			occupied = shopScene.isShopPointOccupied(spawn);
			break;
		}
		
		return occupied;
	}

	/**
	 * Returns false for an unknown scene code, which callers will read as room to spawn.
	 */
	public boolean isAllPointsOccupied() {
		boolean occupied = false;

		switch (scene) {
		case 0:
			occupied = casinoScene.isAllPointsOccupied();
			break;
			
		case 1:
		case 2:
			occupied = streetScene.isAllPointsOccupied();
			break;
		
		case 4:
		case 5:
			occupied = docksScene.isAllPointsOccupied();
			break;
			
		case 3:
			occupied = officeScene.isAllPointsOccupied();
			break;
			
		case 6:
			occupied = distilleryScene.isAllPointsOccupied();
			break;
		
		case 7:
			occupied = shopScene.isAllPointsOccupied();
			break;
		}
		
		return occupied;
	}

	/**
	 * Forwards the half-full check to the current scene, and returns false when the code has no
	 * scene.
	 */
	public boolean isHalfPointsOccupied() {
		boolean occupied = false;

		switch (scene) {
		case 0:
			occupied = casinoScene.isHalfPointsOccupied();
			break;
		
		case 1:
		case 2:
			occupied = streetScene.isHalfPointsOccupied();
			break;
			
		case 4:
		case 5:
			occupied = docksScene.isHalfPointsOccupied();
			break;
			
		case 3:
			occupied = officeScene.isHalfPointsOccupied();
			break;
			
		case 6:
			occupied = distilleryScene.isHalfPointsOccupied();
			break;
		
		case 7:
			occupied = shopScene.isHalfPointsOccupied();
			break;
		}
		
		return occupied;
	}

	/***********************************************************************************
	 * Things to do when enemy dies or leaves scene
	 **********************************************************************************/
	protected void clearSpawnPoint(final Target target, final int spawn, final int type, final boolean isEnemy, final int scene) {
		// The target leaves targetList at once, so loops over that list stop seeing it. The entity
		// itself stays visible for another 0.2 seconds before it is removed.
		targetList.remove(target);
		target.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
			@Override
			public void onTimePassed(
					TimerHandler pTimerHandler) {
				// Detaching and disposing an entity is posted to the update thread so that the
				// scene graph is not changed in the middle of an update pass.
				runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						target.detachSelf();
						if (!target.isDisposed())
							target.dispose();
					}
				});

				target.unregisterUpdateHandler(pTimerHandler);
			}
		}));

		// This switch uses the scene parameter, which hides the field of the same name, so the
		// caller chooses which scene frees the point. The point comes from
		// target.getPointOfEntry(), not from the spawn argument.
		switch (scene) {
		case 0:
			casinoScene.clearScenePointOccupied(target.getPointOfEntry(), type);
			break;
			
		case 1:
		case 2:
			streetScene.clearScenePointOccupied(target.getPointOfEntry(), type);
			break;
			
		case 4:
		case 5:
			docksScene.clearScenePointOccupied(target.getPointOfEntry(), type);
			break;
		
		case 3:
			officeScene.clearScenePointOccupied(target.getPointOfEntry(), type);
			break;
		
		case 6:
			distilleryScene.clearScenePointOccupied(target.getPointOfEntry(), type);
			break;
			
		case 7:
			shopScene.clearScenePointOccupied(target.getPointOfEntry(), type);
			break;
		}
	}

	/***********************************************************************************
	 * Use with sound effects, vibration, etc
	 **********************************************************************************/
	public void playSound(Sound sound) {
		// When the sound is skipped, both causes are logged on their own, so a muted game with a
		// missing sound writes two debug lines.
		if (isSfxOn && sound != null) {
			sound.play();
		} else {
			if(!isSfxOn) {
				Log.d(TAG, "#playSound() SFX is OFF");
			}
			if(sound == null) {
				Log.d(TAG, "#playSound() sound is NULL");
			}
		}
	}

	/**
	 * 
	 * @param ms
	 *            how many milliseconds
	 */
	public void vibrate(long ms) {
		// Vibrates only when the setting is on and a vibrator service exists; otherwise it logs
		// each reason.
		if (isVibrationOn && mVibrator != null) {
			mVibrator.vibrate(ms);
		} else {
			if(!isVibrationOn) {
				Log.d(TAG, "#vibrate() - Vibration is OFF");
			}
			if(mVibrator == null) {
				Log.d(TAG, "#vibrate() - Vibrator is NULL");
			}
		}
	}

	/***********************************************************************************
	 * Draw damage effect
	 **********************************************************************************/
	public void drawDamage(final TouchEvent event, final int damage) {
		// The text starts at the touch point and is then shifted so that its bottom-right corner
		// sits there.
		float bulletX = event.getX();
		float bulletY = event.getY();
		String strDamage = String.valueOf(damage);
		final Text text;

		// Determine size of text based on damage dealt
		if(damage == -1) {
			text = new Text(bulletX, bulletY, gfx.getDmgFont(), 
						"MISS", 
						8, 
						buffer);
		} else if(damage == -2) {
			text = new Text(bulletX, bulletY, gfx.getDmgFont(), 
					"FLEE", 
					8, 
					buffer);
		} else {
			// The font grows with damage, and the bounds are exclusive. For example, 301 uses the
			// big font, 300 and 150 use the normal font, 75 the small font, and 20 the tiny font.
			// Every text is built with room for 8 characters.
			if (damage > 300) { 
				text = new Text(bulletX, bulletY, gfx.getBigDmgFont(), 
						strDamage, 
						8, 
						buffer);
			} else if (damage > 100) {
				text = new Text(bulletX, bulletY, gfx.getNormalDmgFont(), 
						strDamage, 
						8, 
						buffer);
			} else if (damage > 50) {
				text = new Text(bulletX, bulletY, gfx.getSmallDmgFont(), 
						strDamage, 
						8, 
						buffer);
			} else if (damage > 0) {
				text = new Text(bulletX, bulletY, gfx.getTinyDmgFont(), 
						strDamage, 
						8, 
						buffer);
			} else {
				text = new Text(bulletX, bulletY, gfx.getDmgFont(), 
						"", 
						8, 
						buffer);
			}
		}
		
		// For example, a touch at (200, 150) with text 40 wide and 20 high places the text at
		// (160, 130), and it floats up to y 100.
		bulletX -= text.getWidth();
		bulletY -= text.getHeight();
		text.setPosition(bulletX, bulletY);
		text.registerEntityModifier(new MoveModifier(0.75f, bulletX, bulletX, bulletY, 
				bulletY - 30));
		// The fade runs for 1.5 seconds but the text is removed at 0.75 seconds, so it vanishes at
		// about half opacity.
		text.registerEntityModifier(new AlphaModifier(1.5f, 1.0f, 0.0f));
		text.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {

			@Override
			public void onTimePassed(
					TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						text.detachSelf();
						text.dispose();
					}
				});

				text.unregisterUpdateHandler(pTimerHandler);
			}
		}));

		gameScene.attachChild(text);
	}

	public void drawDamageReadout() {
		playSound(sfx.getRandomHeroGruntSound());
		
		// The readout sits at the HUD origin, so it stays fixed on screen whatever the camera
		// does. It fades out fully in 1.0 second and is disposed at 1.5 seconds.
		final Sprite readout = new Sprite(0, 0, hm.getRandomReadoutRegion(),
				getVertexBufferObjectManager());
		readout.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		readout.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {

					@Override
					public void onTimePassed(
							TimerHandler pTimerHandler) {
						runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								readout.detachSelf();
								readout.dispose();
							}
						});

						readout.unregisterUpdateHandler(pTimerHandler);
					}
				}));
		readout.registerEntityModifier(new AlphaModifier(1.0f, 1.0f, 0.0f));

		hud.attachChild(readout);
	}

	/***********************************************************************************
	 * Draw gunshot effect
	 **********************************************************************************/
	public void drawGunshot(ITouchArea touched, final TouchEvent event,
			boolean isHit) throws IndexOutOfBoundsException {
		// The touched area must be a Sprite whose user data is a string tag, since the tag is
		// compared with equals below.
		final Sprite sprite = (Sprite) touched;
		final Sprite gunshot, wound;
		final float alphaTime;

		// A hit on an enemy gets a wound, a hit on an item gets a gunshot decal, and anything
		// else, including a miss on a hit target with another tag, gets a miss decal. The miss
		// decal stays for 3.5 seconds, against 1.5 seconds for the others.
		if (isHit && sprite.getUserData().equals("enemy")) {
			gunshot = null;
			// The random wound is centred using the size of the first wound region, so all wound
			// regions line up only if they share that size.
			wound = new Sprite(
					event.getX() - gfx.getWound1Region().getWidth() / 2,
					event.getY() - gfx.getWound1Region().getHeight() / 2,
					gfx.getRandomWoundRegion(), gfx.getBufferManager());
			alphaTime = 1.5f;
		} else if (isHit && sprite.getUserData().equals("item")) {
			wound = null;
			gunshot = new Sprite(
					event.getX() - gfx.getGunshot1Region().getWidth() / 2,
					event.getY() - gfx.getGunshot1Region().getHeight() / 2,
					gfx.getRandomGunshotRegion(), gfx.getBufferManager());
			alphaTime = 1.5f;
		} else {
			wound = null;
			gunshot = new Sprite(
					event.getX() - gfx.getMiss1Region().getWidth() / 2,
					event.getY() - gfx.getMiss1Region().getHeight() / 2,
					gfx.getRandomMissRegion(), gfx.getBufferManager());
			alphaTime = 3.5f;
		}

		if (wound != null) {
			// The wound copies the enemy's scale, so it matches a figure drawn smaller in the
			// distance.
			wound.setScale(sprite.getScaleX());
			wound.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
			wound.registerEntityModifier(new AlphaModifier(2, 1.0f, 0.0f));
			// The wound is faded and removed on the same 2 second timer, whatever alphaTime holds.
			wound.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {

						@Override
						public void onTimePassed(
								TimerHandler pTimerHandler) {
							final Sprite woundSprite = wound;
							runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									woundSprite.detachSelf();
									woundSprite.dispose();
								}
							});

							wound.unregisterUpdateHandler(pTimerHandler);
						}
					}));
			// A z-index of 3 only changes the draw order once the scene's children are sorted.
			wound.setZIndex(3);
			gameScene.attachChild(wound);
		}

		if (gunshot != null) {
			gunshot.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
			gunshot.registerEntityModifier(new AlphaModifier(alphaTime, 1.0f, 0.0f));
			gunshot.registerUpdateHandler(new TimerHandler(alphaTime, new ITimerCallback() {

						@Override
						public void onTimePassed(
								TimerHandler pTimerHandler) {
							final Sprite gunshotSprite = gunshot;
							runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									// The decal also leaves bulletHoleList here, so
									// removeBulletHoles later never touches a disposed sprite that
									// timed out first.
									bulletHoleList.remove(gunshotSprite);
									gunshotSprite.detachSelf();
									gunshotSprite.dispose();
								}
							});

							gunshot.unregisterUpdateHandler(pTimerHandler);
						}
					}));
			
			// Scale gunshot decal to match scene
			gunshot.setScale(GFXManager.getScaleOfGunshot(scene, sprite.getUserData()));
			gunshot.setZIndex(3);

			// Sky hits are still added to the list and still expire on the timer, but are never
			// attached, so the sky shows no hole.
			bulletHoleList.add(gunshot);
			if (!(sprite.getUserData().equals("sky"))) {
				gameScene.attachChild(gunshot);
			}
		}
	}

	/***********************************************************************************
	 * Techniques for removing bullet holes on screen
	 **********************************************************************************/
	public void removeBulletHoles() {
		// The holes are copied into a temporary list and detached one by one before the list is
		// emptied. Their timers are not cancelled here.
		ArrayList<Sprite> temp = new ArrayList<Sprite>();
		for (int i = 0; i < bulletHoleList.size(); i++) {
			temp.add(bulletHoleList.get(i));
		}
		for (int i = 0; i < bulletHoleList.size(); i++) {
			temp.get(i).detachSelf();
		}
		
		bulletHoleList.clear();
	}

	/***********************************************************************************
	 * Changing health bar
	 **********************************************************************************/
	public void changeHealthbar(boolean isHP, boolean isLoss, int amount) {
		Text text = null;
		
		// Each of the four branches assigns text, so the null check below always passes. Losses
		// also call drawDamageReadout, which adds the hit overlay and a grunt.
		if (isHP) { // HP
			if (!isLoss) { // health added
				// For example, gaining 25 HP shows "+25" in the HP-plus font at (30, 20) on the
				// HUD.
				text = new Text(30, 20, gfx.getHpPlusFont(), "+"
						+ String.valueOf(amount), buffer);
			} else { // health lost
				text = new Text(30, 20, gfx.getHpMinusFont(), "-"
						+ String.valueOf(amount), buffer);
				drawDamageReadout();
			}
		} else { // shield
			if (!isLoss) { // shield added
				text = new Text(30, 20, gfx.getShieldPlusFont(), "+"
						+ String.valueOf(amount), buffer);
			} else { // shield lost
				text = new Text(30, 20, gfx.getShieldMinusFont(), "-"
						+ String.valueOf(amount), buffer);
				drawDamageReadout();
			}
		}
		
		if(text != null) {
			// The move is set to run for 2 seconds, but the text fades and is disposed at 0.75
			// seconds, so only the first part of the climb toward y -10 is seen.
			text.registerEntityModifier(new MoveModifier(2f, 30, 30, 20, -10));
			text.registerEntityModifier(new AlphaModifier(0.75f, 1.0f, 0.0f));
	
			final Text t = text;
			t.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
	
				@Override
				public void onTimePassed(
						TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
	
						@Override
						public void run() {
							t.detachSelf();
							t.dispose();
						}
					});
	
					t.unregisterUpdateHandler(pTimerHandler);
				}
			}));
	
			hud.attachChild(text);
		}
	}

	/************************************************************
	 * Counts the dropped items of the given type currently on screen
	 ***********************************************************/
	public int getItemTypeCountOnScreen(int dropType) {
		// A linear count over dropList; it returns 0 for an empty list or an unknown type.
		int count = 0;
		for(Item temp : dropList) {
			if(temp.getType() == dropType) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Column 0 of a sceneMainPOE row holds x. An index past the end is clamped to the last row, so
	 * with 4 rows point 9 reads row 3; an unknown scene code returns 0.
	 */
	public int getSpawnPointX(int point) {
		int POEx = 0;
		switch(scene) {
		case 0:
			if(point >= CasinoScene.sceneMainPOE.length)
				point = CasinoScene.sceneMainPOE.length-1;
			POEx = CasinoScene.sceneMainPOE[point][0];
			break;
		case 1:
		case 2:
			if(point >= StreetScene.sceneMainPOE.length)
				point = StreetScene.sceneMainPOE.length-1;
			POEx = StreetScene.sceneMainPOE[point][0];
			break;
			
		case 4:
		case 5:
			if(point >= DocksScene.sceneMainPOE.length)
				point = DocksScene.sceneMainPOE.length-1;
			POEx = DocksScene.sceneMainPOE[point][0];
			break;
			
		case 3:
			if(point >= OfficeScene.sceneMainPOE.length)
				point = OfficeScene.sceneMainPOE.length-1;
			POEx = OfficeScene.sceneMainPOE[point][0];
			break;
			
		case 6:
			if(point >= DistilleryScene.sceneMainPOE.length)
				point = DistilleryScene.sceneMainPOE.length-1;
			POEx = DistilleryScene.sceneMainPOE[point][0];
			break;
			
		case 7:
			if(point >= ShopScene.sceneMainPOE.length)
				point = ShopScene.sceneMainPOE.length-1;
			POEx = ShopScene.sceneMainPOE[point][0];
			break;
		}
		return POEx;
	}
	
	/**
	 * Reads column 1, the y value, from the same rows as getSpawnPointX and clamps the index the
	 * same way, so the two calls give a matching pair.
	 */
	public int getSpawnPointY(int point) {
		int POEy = 0;
		switch(scene) {
		case 0:
			if(point >= CasinoScene.sceneMainPOE.length)
				point = CasinoScene.sceneMainPOE.length-1;
			POEy = CasinoScene.sceneMainPOE[point][1];
			break;
		case 1:
		case 2:
			if(point >= StreetScene.sceneMainPOE.length)
				point = StreetScene.sceneMainPOE.length-1;
			POEy = StreetScene.sceneMainPOE[point][1];
			break;
			
		case 4:
		case 5:
			if(point >= DocksScene.sceneMainPOE.length)
				point = DocksScene.sceneMainPOE.length-1;
			POEy = DocksScene.sceneMainPOE[point][1];
			break;
			
		case 3:
			if(point >= OfficeScene.sceneMainPOE.length)
				point = OfficeScene.sceneMainPOE.length-1;
			POEy = OfficeScene.sceneMainPOE[point][1];
			break;
			
		case 6:
			if(point >= DistilleryScene.sceneMainPOE.length)
				point = DistilleryScene.sceneMainPOE.length-1;
			POEy = DistilleryScene.sceneMainPOE[point][1];
			break;
			
		case 7:
			if(point >= ShopScene.sceneMainPOE.length)
				point = ShopScene.sceneMainPOE.length-1;
			POEy = ShopScene.sceneMainPOE[point][1];
			break;
		}
		return POEy;
	}
	
	/**
	 * Hostage points use the same tables as enemy spawns, except in the office scene, which reads
	 * sceneSecondPOE.
	 */
	public int getHostageSpawnPointX(int point) {
		int POEx = 0;
		switch(scene) {
		case 0:
			if(point >= CasinoScene.sceneMainPOE.length)
				point = CasinoScene.sceneMainPOE.length-1;
			POEx = CasinoScene.sceneMainPOE[point][0];
			break;
		case 1:
		case 2:
			if(point >= StreetScene.sceneMainPOE.length)
				point = StreetScene.sceneMainPOE.length-1;
			POEx = StreetScene.sceneMainPOE[point][0];
			break;
			
		case 4:
		case 5:
			if(point >= DocksScene.sceneMainPOE.length)
				point = DocksScene.sceneMainPOE.length-1;
			POEx = DocksScene.sceneMainPOE[point][0];
			break;
			
		case 3: // ONLY office uses its side entrance coordinates
			if(point >= OfficeScene.sceneMainPOE.length)
				point = OfficeScene.sceneMainPOE.length-1;
			POEx = OfficeScene.sceneSecondPOE[point][0];
			break;
			
		case 6:
			if(point >= DistilleryScene.sceneMainPOE.length)
				point = DistilleryScene.sceneMainPOE.length-1;
			POEx = DistilleryScene.sceneMainPOE[point][0];
			break;
			
		case 7:
			if(point >= ShopScene.sceneMainPOE.length)
				point = ShopScene.sceneMainPOE.length-1;
			POEx = ShopScene.sceneMainPOE[point][0];
			break;
		}
		return POEx;
	}
	
	public int getHostageSpawnPointY(int point) {
		int POEy = 0;
		switch(scene) {
		case 0:
			if(point >= CasinoScene.sceneMainPOE.length)
				point = CasinoScene.sceneMainPOE.length-1;
			POEy = CasinoScene.sceneMainPOE[point][1];
			break;
		case 1:
		case 2:
			if(point >= StreetScene.sceneMainPOE.length)
				point = StreetScene.sceneMainPOE.length-1;
			POEy = StreetScene.sceneMainPOE[point][1];
			break;
			
		case 4:
		case 5:
			if(point >= DocksScene.sceneMainPOE.length)
				point = DocksScene.sceneMainPOE.length-1;
			POEy = DocksScene.sceneMainPOE[point][1];
			break;
			
		case 3: // ONLY office uses its side entrance coordinates
			if(point >= OfficeScene.sceneMainPOE.length)
				point = OfficeScene.sceneMainPOE.length-1;
			POEy = OfficeScene.sceneSecondPOE[point][1];
			break;
			
		case 6:
			if(point >= DistilleryScene.sceneMainPOE.length)
				point = DistilleryScene.sceneMainPOE.length-1;
			POEy = DistilleryScene.sceneMainPOE[point][1];
			break;
			
		case 7:
			if(point >= ShopScene.sceneMainPOE.length)
				point = ShopScene.sceneMainPOE.length-1;
			POEy = ShopScene.sceneMainPOE[point][1];
			break;
		}
		return POEy;
	}

	/**
	 * When the game is over, collect data and write to playerData. Called at each reload and at
	 * the end, so it takes only the ammo fired since the last call; grenades are taken per throw.
	 */
	public void gameOverSetData() {
		// The counters are passed to PlayerData and then zeroed, so a second call charges nothing
		// until more shots are fired. For example, 12 bullets fired give useBullets(12), and a
		// call right after gives useBullets(0).
		playerData.useBullets(getBulletsFired());
		playerData.useSlugs(getSlugsFired());
		playerData.useRounds(getRoundsFired());
		bulletsFired = slugsFired = roundsFired = 0;
	}
	
	/**
	 * To be implemented in subclasses
	 */
	public abstract void removeBullet();
	
	/**
	 * Subclasses show the effect of a shot that hit a dropped item; the item comes in together
	 * with the touched area and the touch event.
	 */
	public abstract void drawGetItemEffect(ITouchArea touched, TouchEvent event, Item item);
	
	/**
	 * Subclasses carry out a grenade throw, with numGrenades and grenadeCount holding the grenades
	 * available in this session.
	 */
	public abstract void useGrenade();
}
