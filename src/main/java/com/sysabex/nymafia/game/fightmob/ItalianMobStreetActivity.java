/*
 * Runs one street level of the fight-mob game on AndEngine, in a night or day version chosen from
 * the launching intent. onCreate sets up the game engine, the empty layer entities and the street
 * graphics. onCreateScene shows the splash scene while a LoadGameTask runs, and fills the layers
 * with sprites in the meantime. onLoadedResources then swaps in the game scene. During play,
 * occupyScenePoint, clearScenePoint and enemyShootForeground place enemies and gunshots into these
 * layers, and registerAllTouchAreas orders the hit-testing so that nearer objects win a touch.
 */
package com.sysabex.nymafia.game.fightmob;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.manager.SFXManager;
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.task.LoadGameTask;
import com.sysabex.nymafia.tasklisteners.ILoadResourcesListener;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

import javax.microedition.khronos.opengles.GL10;

public class ItalianMobStreetActivity extends FightMobBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener {

	/**
	 * Stays false when the intent carries no extras; it picks the scene id, the level, and which
	 * night-only light effect sprites get attached.
	 */
	private boolean isDayScene = false;
	
	// Layers
	private Entity backgroundLayer;
	/**
	 * Attached to gameScene last of all the layers, so anything placed here draws above every
	 * other layer.
	 */
	private Entity effectsLayer;
	/**
	 * Each building has its own layer. gameScene gets bldg3Layer first, then bldg2Layer, then
	 * bldg1Layer, so building 3 is drawn furthest back and building 1 nearest.
	 */
	private Entity bldg1Layer, bldg2Layer, bldg3Layer;
	private Entity postsLayer;
	private Entity carLayer;
	// Sprites
	private Sprite streetBgSprite, streetSmokeSprite;
	private Sprite bldg3FxSprite, bldg3BehindSprite;
	private Sprite bldg2FxSprite, bldg2BehindSprite;
	private Sprite bldg1FxSprite, bldg11Sprite, bldg12Sprite;
	
	private Sprite bldg31Sprite, bldg32Sprite, bldg33Sprite, bldg34Sprite, bldg35Sprite;
	private Sprite bldg21Sprite, bldg22Sprite, bldg23Sprite, bldg24Sprite, bldg25Sprite, bldg26Sprite,
	bldg27Sprite, bldg28Sprite, bldg29Sprite, bldg210Sprite, bldg211Sprite, bldg212Sprite; 
	
	/**
	 * The "On" window sprites and the closed door sprite are attached at start. occupyScenePoint
	 * later swaps each for its "Off" or open counterpart when an enemy appears there.
	 */
	private Sprite bldg3WindowOffSprite, bldg3WindowOnSprite;
	private Sprite bldg2Window1OffSprite, bldg2Window2OffSprite;
	private Sprite bldg2Window1OffFxSprite, bldg2Window2OffFxSprite;
	private Sprite bldg2Window1OnSprite, bldg2Window2OnSprite;
	private Sprite bldg2DoorCloseSprite, bldg2DoorOpenSprite;
	private Sprite bldg2DoorOpenFxSprite, bldg3WindowOffFxSprite;
	
	private Sprite lamp11Sprite, lamp12Sprite, lamp13Sprite, lamp14Sprite, lamp15Sprite, lamp2Sprite, lamp3Sprite, lampFxSprite, lampLightsSprite;
	private Sprite car1Sprite, car2Sprite, car3Sprite, car4Sprite, car5Sprite, carFxSprite, carLightsSprite;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// The base class must run first because the fields used below (buffer, timeRemaining) come
		// from it.
		super.onCreate(pSavedInstanceState);
		
		super.setFightMobType(1);
		
		// Level 111 is the default; for the day scene it is replaced by 112 below. A missing
		// difficulty extra falls back to 0.
		game = new GameEngine(111, getIntent().getIntExtra("difficulty", 0));
		if(getIntent().getExtras() != null) {
			// Bundle.getBoolean returns false when the key is absent, so a bundle without
			// "isDayScene" still gives the night scene.
			isDayScene = getIntent().getExtras().getBoolean("isDayScene");
			game.setDayScene(isDayScene);
			game.setTimeLimit(timeRemaining);
		}
		
		if(isDayScene) {
			super.setScene(2);
			game.setLevel(112);
		}
		else
			super.setScene(1);
		
		// The layers are created here because attachSprites and occupyScenePoint attach into them
		// later, and foregroundLayer is inherited from the base class.
		backgroundLayer = new Entity();
		foregroundLayer = new Entity();
		effectsLayer = new Entity();
		carLayer = new Entity();
		bldg1Layer = new Entity();
		bldg2Layer = new Entity();
		bldg3Layer = new Entity();
		postsLayer = new Entity();
		// The street graphics are chosen by isDayScene, so that flag must already be read from the
		// intent at this point.
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setStreetGraphics(isDayScene);
		gfx.setMainMenuGraphics();
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);

		// FillResolutionPolicy stretches the fixed camera size over the whole screen, without
		// letterboxing, whatever the device aspect ratio.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sound effects to overlap, which matters when gunshots and hits play at
		// the same time.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);

		return engineOptions;
	}
	
	@Override
	protected void onCreateResources() {
		// Only these three assets are loaded synchronously during engine startup.
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}

	@Override
	protected Scene onCreateScene() {
		initSplashScene();
		
		// The task runs in the background and reports back through onLoadedResources, since this
		// activity is passed as its listener.
		new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 2).execute();

		// The sprites are fetched and attached while the splash is on screen. The returned
		// loadScene stays active until onLoadedResources switches the engine to gameScene.
		getSprites();
		attachSprites();
		
		return loadScene;
	}
	
	private void getSprites() {
		streetBgSprite = gfx.getStreetBgSprite();
		streetSmokeSprite = gfx.getStreetSmokeSprite();
		
		car1Sprite = gfx.getCar1Sprite();
		car2Sprite = gfx.getCar2Sprite();
		car3Sprite = gfx.getCar3Sprite();
		car4Sprite = gfx.getCar4Sprite();
		car5Sprite = gfx.getCar5Sprite();
		carFxSprite = gfx.getCarFxSprite();
		
		bldg11Sprite = gfx.getBldg11Sprite();
		bldg12Sprite = gfx.getBldg12Sprite();
		bldg1FxSprite = gfx.getBldg1FxSprite();
		bldg21Sprite = gfx.getBldg21Sprite();
		bldg22Sprite = gfx.getBldg22Sprite();
		bldg23Sprite = gfx.getBldg23Sprite();
		bldg24Sprite = gfx.getBldg24Sprite();
		bldg25Sprite = gfx.getBldg25Sprite();
		bldg26Sprite = gfx.getBldg26Sprite();
		bldg27Sprite = gfx.getBldg27Sprite();
		bldg28Sprite = gfx.getBldg28Sprite();
		bldg29Sprite = gfx.getBldg29Sprite();
		bldg210Sprite = gfx.getBldg210Sprite();
		bldg211Sprite = gfx.getBldg211Sprite();
		bldg212Sprite = gfx.getBldg212Sprite();
		bldg2FxSprite = gfx.getBldg2FxSprite();
		
		carLightsSprite = gfx.getCarLightsSprite();
		bldg2Window1OffSprite = gfx.getBldg2Window1OffSprite();
		bldg2Window1OffFxSprite = gfx.getBldg2Window1OffFxSprite();
		bldg2Window2OffSprite = gfx.getBldg2Window2OffSprite();
		bldg2Window2OffFxSprite = gfx.getBldg2Window2OffFxSprite();
		bldg2Window1OnSprite = gfx.getBldg2Window1OnSprite();
		bldg2Window2OnSprite = gfx.getBldg2Window2OnSprite();
		bldg2BehindSprite = gfx.getBldg2BehindSprite();
		bldg2DoorCloseSprite = gfx.getBldg2DoorCloseSprite();
		bldg2DoorOpenSprite = gfx.getBldg2DoorOpenSprite();
		bldg2DoorOpenFxSprite = gfx.getBldg2DoorOpenFxSprite();
		
		bldg31Sprite = gfx.getBldg31Sprite();
		bldg32Sprite = gfx.getBldg32Sprite();
		bldg33Sprite = gfx.getBldg33Sprite();
		bldg34Sprite = gfx.getBldg34Sprite();
		bldg35Sprite = gfx.getBldg35Sprite();
		bldg3FxSprite = gfx.getBldg3FxSprite();
		bldg3WindowOffSprite = gfx.getBldg3WindowOffSprite();
		bldg3WindowOffFxSprite = gfx.getBldg3WindowOffFxSprite();
		bldg3WindowOnSprite = gfx.getBldg3WindowOnSprite();
		bldg3BehindSprite = gfx.getBldg3BehindSprite();
		
		lamp11Sprite = gfx.getLamp11Sprite();
		lamp12Sprite = gfx.getLamp12Sprite();
		lamp13Sprite = gfx.getLamp13Sprite();
		lamp14Sprite = gfx.getLamp14Sprite();
		lamp15Sprite = gfx.getLamp15Sprite();
		lamp2Sprite = gfx.getLamp2Sprite();
		lamp3Sprite = gfx.getLamp3Sprite();
		lampFxSprite = gfx.getLampFxSprite();
		lampLightsSprite = gfx.getLampLightsSprite();
	}
	
	/**
	 * Within each layer, a child attached later draws above the ones attached before it, so the
	 * order of these calls is the stacking order.
	 */
	@Override
	protected void attachSprites() {
		// Background 
		backgroundLayer.attachChild(streetBgSprite);
		// bldg3BehindSprite sits in the background layer, so it draws under every sprite of
		// building 3.
		backgroundLayer.attachChild(bldg3BehindSprite);
		
		// Bldg 3
		bldg3Layer.attachChild(bldg3FxSprite);
		bldg3Layer.attachChild(bldg31Sprite);
		bldg3Layer.attachChild(bldg32Sprite);
		bldg3Layer.attachChild(bldg33Sprite); 
		bldg3Layer.attachChild(bldg34Sprite);
		bldg3Layer.attachChild(bldg35Sprite);
		
		// The light-effect sprites (window and door glows, car lights, lamp lights) are only
		// attached at night, so in the day scene they never appear.
		if(!isDayScene)
			bldg3Layer.attachChild(bldg3WindowOffFxSprite);
		bldg3Layer.attachChild(bldg3WindowOffSprite);
		
		// bldg2BehindSprite is placed on building 3's layer, so it draws above building 3 but
		// below everything in bldg2Layer.
		bldg3Layer.attachChild(bldg2BehindSprite);
		
		// Bldg 2
		bldg2Layer.attachChild(bldg2FxSprite);
		bldg2Layer.attachChild(bldg21Sprite);
		bldg2Layer.attachChild(bldg22Sprite);
		bldg2Layer.attachChild(bldg23Sprite);
		bldg2Layer.attachChild(bldg24Sprite);
		bldg2Layer.attachChild(bldg25Sprite);
		bldg2Layer.attachChild(bldg26Sprite);
		bldg2Layer.attachChild(bldg27Sprite);
		bldg2Layer.attachChild(bldg28Sprite);
		bldg2Layer.attachChild(bldg29Sprite);
		bldg2Layer.attachChild(bldg210Sprite);
		bldg2Layer.attachChild(bldg211Sprite);
		bldg2Layer.attachChild(bldg212Sprite);
		
		if(!isDayScene) {
			bldg2Layer.attachChild(bldg2Window1OffFxSprite);
			bldg2Layer.attachChild(bldg2Window2OffFxSprite);
			bldg2Layer.attachChild(bldg2DoorOpenFxSprite);
		}
		
		bldg2Layer.attachChild(bldg2Window1OnSprite);
		bldg2Layer.attachChild(bldg2Window2OnSprite);
		bldg2Layer.attachChild(bldg2DoorCloseSprite);
		
		// Bldg 1
		bldg1Layer.attachChild(bldg1FxSprite);
		bldg1Layer.attachChild(bldg11Sprite);
		bldg1Layer.attachChild(bldg12Sprite);
		
		// Cars
		carLayer.attachChild(streetSmokeSprite);
		carLayer.attachChild(car1Sprite);
		carLayer.attachChild(car2Sprite);
		carLayer.attachChild(car3Sprite);
		carLayer.attachChild(car4Sprite);
		carLayer.attachChild(car5Sprite);
		carLayer.attachChild(carFxSprite);
		
		if(!isDayScene)
			carLayer.attachChild(carLightsSprite);
		
		// Posts
		postsLayer.attachChild(lamp11Sprite);
		postsLayer.attachChild(lamp12Sprite);
		postsLayer.attachChild(lamp13Sprite);
		postsLayer.attachChild(lamp14Sprite);
		postsLayer.attachChild(lamp15Sprite);
		postsLayer.attachChild(lamp2Sprite);
		postsLayer.attachChild(lamp3Sprite);
		postsLayer.attachChild(lampFxSprite);
		
		if(!isDayScene)
			postsLayer.attachChild(lampLightsSprite);
			
		// Attach layers to main scene
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(bldg3Layer);
		gameScene.attachChild(bldg2Layer);
		gameScene.attachChild(bldg1Layer);
		gameScene.attachChild(postsLayer);
		gameScene.attachChild(carLayer);
		gameScene.attachChild(foregroundLayer);
		gameScene.attachChild(effectsLayer);
		
		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal, the scene tests the most recently registered touch areas
		// first. In registerAllTouchAreas, the street background is registered first and is
		// therefore tested last.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}
	
	@Override
	protected void registerAllTouchAreas() {
		// Clearing first lets this method be called again after targets change without registering
		// any area twice.
		gameScene.clearTouchAreas();
		
		// Registered before everything else, so the street background only receives a touch that
		// no other area has claimed.
		gameScene.registerTouchArea(streetBgSprite);
		
		// Only the first target with layer 6 is registered, because the loop stops at the first
		// match. By contrast, every target on layer 5 and on layer 0 is registered.
		for (int j = 0; j < targetList.size(); j++) {
			if(targetList.get(j).getLayer() == 6) {
				gameScene.registerTouchArea(targetList.get(j));
				break;
			}
		}

		// Bldg3 
		gameScene.registerTouchArea(bldg31Sprite);
		gameScene.registerTouchArea(bldg32Sprite);
		gameScene.registerTouchArea(bldg33Sprite);
		gameScene.registerTouchArea(bldg34Sprite);
		gameScene.registerTouchArea(bldg35Sprite);
				
		// These are registered after building 3's sprites, so they are tested before them and an
		// enemy standing in front of a wall takes the hit.
		for (int j = 0; j < targetList.size(); j++) {
			if(targetList.get(j).getLayer() == 5) {
				gameScene.registerTouchArea(targetList.get(j));
			}
		}
		
		// Bldg2 
		gameScene.registerTouchArea(bldg21Sprite);
		gameScene.registerTouchArea(bldg22Sprite);
		gameScene.registerTouchArea(bldg23Sprite);
		gameScene.registerTouchArea(bldg24Sprite);
		gameScene.registerTouchArea(bldg27Sprite);
		gameScene.registerTouchArea(bldg28Sprite);
		gameScene.registerTouchArea(bldg29Sprite);
		gameScene.registerTouchArea(bldg210Sprite);
		gameScene.registerTouchArea(bldg211Sprite);
		gameScene.registerTouchArea(bldg212Sprite);
		
		// Bldg 2 front door
		gameScene.registerTouchArea(bldg2DoorOpenSprite);
		
		for (int j = 0; j < targetList.size(); j++) {
			if(targetList.get(j).getLayer() == 4) {
				gameScene.registerTouchArea(targetList.get(j));
				break;
			}
		}
		
		for (int j = 0; j < targetList.size(); j++) {
			if(targetList.get(j).getLayer() == 3) {
				gameScene.registerTouchArea(targetList.get(j));
				break;
			}
		}
		
		// posts
		gameScene.registerTouchArea(lamp11Sprite);
		gameScene.registerTouchArea(lamp12Sprite);
		gameScene.registerTouchArea(lamp13Sprite);
		gameScene.registerTouchArea(lamp14Sprite);
		gameScene.registerTouchArea(lamp15Sprite);
		
		for (int j = 0; j < targetList.size(); j++) {
			if(targetList.get(j).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(j));
				break;
			}
		}
		
		
		// cars
		gameScene.registerTouchArea(car1Sprite);
		gameScene.registerTouchArea(car2Sprite);
		gameScene.registerTouchArea(car3Sprite);
		gameScene.registerTouchArea(car4Sprite);
		gameScene.registerTouchArea(car5Sprite);
		
		for (int j = 0; j < targetList.size(); j++) {
			if(targetList.get(j).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(j));
				break;
			}
		}

		for (int j = 0; j < targetList.size(); j++) {
			if(targetList.get(j).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(j));
			}
		}
		
		
		// Drops are registered last, so they are tested first and can be picked up even when they
		// overlap an enemy.
		for (int i = 0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i));
		}
	}
	
	@Override
	protected Target occupyScenePoint(final Target enemy, final int spawn, final int tag) {
		// Spawns 5, 6 and 7 are building 2's two windows and door, handled here. Any other spawn
		// goes to streetScene together with the layers from nearest to furthest.
		switch(spawn) {
			// Window 1, window 2 and the front door of building 2
			case 5:
			case 6:
			case 7:
				// When the point cannot be occupied, nothing is changed or attached, and the enemy
				// is still returned as it came in.
				if(streetScene.canOccupyScenePoint(spawn, tag)) {
					enemy.setScale(streetScene.getSceneEnemyScale(spawn));
					enemy.setLayer(streetScene.getEnemyLayer(spawn));
					enemy.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					// The enemy fades in from fully transparent to opaque over 0.2 seconds. The
					// alpha blend function set just above lets that transparency show.
					enemy.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
					enemy.setTargetable(true);
					
					switch(spawn) {
						case 5:
							// The hasParent check matters because AndEngine refuses to attach an
							// entity that already has a parent. If a second enemy uses the same
							// window, the "Off" sprite is already in place and is left as it is.
							if(!bldg2Window1OffSprite.hasParent()) {
								bldg2Window1OnSprite.detachSelf();
								bldg2Layer.attachChild(bldg2Window1OffSprite);
							}
							enemy.setReversed(false);
							// The enemy goes into bldg3Layer, which is drawn under bldg2Layer, so
							// building 2's sprites, including the swapped-in window, are drawn
							// over it.
							bldg3Layer.attachChild(enemy);
							break;
						case 6:
							if(!bldg2Window2OffSprite.hasParent()) {
								bldg2Window2OnSprite.detachSelf();
								bldg2Layer.attachChild(bldg2Window2OffSprite);
							}
							enemy.setReversed(false);
							bldg3Layer.attachChild(enemy);
							break;
						case 7:
							if(!bldg2DoorOpenSprite.hasParent()) {
								bldg2DoorCloseSprite.detachSelf();
								bldg2Layer.attachChild(bldg2DoorOpenSprite);
							}
							enemy.setReversed(false);
							bldg3Layer.attachChild(enemy);
							break;
					}
				}
				break;
			default:
				return streetScene.occupyScenePoint(enemy, spawn, foregroundLayer, postsLayer, bldg1Layer, bldg2Layer, bldg3Layer, backgroundLayer);
		}
		
		return enemy;
	}
	
	@Override
	protected void clearScenePoint(final Target enemy, final int spawn, final int tag, final boolean hitByPlayer) {
		// Restoring the spawn point is left to the base class, which is given the fixed value 2.
		super.clearSpawnPoint(enemy, spawn, tag, hitByPlayer, 2);
	}
	
	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite bullet) {
		// The gunshot is drawn only when the base class returns true for this enemy, spawn and
		// bullet.
		if(super.enemyShootContinueBackground(enemy, spawn, bullet))
			streetScene.attachGunshot(spawn, bullet, foregroundLayer, postsLayer, bldg1Layer, bldg2Layer, bldg3Layer);
	}

	@Override
	public void onLoadedResources(SFXManager sfx) {
		this.sfx = sfx;
		// By this point the resources are ready, so the splash logo is removed before the HUD is
		// built on top.
		splashLogo.detachSelf();
		
		// The HUD and the game are started before the scene switch, so the first frame shown
		// already belongs to a running game.
		super.onCreateHUD();
		gameStart();
		mEngine.setScene(gameScene);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(!isGameOver) {
			// In burst-fire mode every touch event, including moves, triggers a shot. Otherwise
			// only the initial press does, so holding a finger down fires once.
			if(isBurstFire)
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			else {
				if(pSceneTouchEvent.isActionDown())
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		// Returning true always consumes the event, so under front-to-back traversal no area
		// behind the touched one receives it. This also holds after game over, when nothing is
		// fired.
		return true;
	}
}
