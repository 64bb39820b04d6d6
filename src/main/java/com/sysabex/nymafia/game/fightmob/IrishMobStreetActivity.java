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

import javax.microedition.khronos.opengles.GL11;

/**
 *	Defines the game engine for the irish mob gang street, in a day or night version
 */
public class IrishMobStreetActivity extends FightMobBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener {
	
	// scene and level track
	private boolean isDayScene = false;
	
	// layers
	private Entity backgroundLayer;		// entity that attaches all the background sprites
	private Entity bldg1Layer;			// entity that attaches building 1 sprites
	private Entity bldg2Layer;
	private Entity bldg3Layer;
	private Entity postsLayer;
	private Entity carLayer;
	private Entity effectsLayer;		// entity that attaches all effects above scene
	
	// all graphics sprites
	// background
	private Sprite streetBgSprite;
	private Sprite streetSmokeSprite;
	// cars
	private Sprite car1Sprite;
	private Sprite car2Sprite;
	private Sprite car3Sprite;
	private Sprite car4Sprite;
	private Sprite car5Sprite;
	private Sprite carFxSprite;
	private Sprite carLightsSprite;
	// building 1
	private Sprite bldg11Sprite;
	private Sprite bldg12Sprite;
	private Sprite bldg1FxSprite;
	// building 2
	private Sprite bldg21Sprite;
	private Sprite bldg22Sprite;
	private Sprite bldg23Sprite;
	private Sprite bldg24Sprite;
	private Sprite bldg25Sprite;
	private Sprite bldg26Sprite;
	private Sprite bldg27Sprite;
	private Sprite bldg28Sprite;
	private Sprite bldg29Sprite;
	private Sprite bldg210Sprite;
	private Sprite bldg211Sprite;
	private Sprite bldg212Sprite;
	private Sprite bldg2FxSprite;
	private Sprite bldg2Window1OnSprite;
	private Sprite bldg2Window1OffSprite;
	private Sprite bldg2Window2OnSprite;
	private Sprite bldg2Window2OffSprite;
	private Sprite bldg2Window1OffFxSprite;
	private Sprite bldg2Window2OffFxSprite;
	private Sprite bldg2BehindSprite;
	private Sprite bldg2DoorCloseSprite;
	private Sprite bldg2DoorOpenSprite;
	private Sprite bldg2DoorOpenFxSprite;
	// building 3
	private Sprite bldg31Sprite;
	private Sprite bldg32Sprite;
	private Sprite bldg33Sprite;
	private Sprite bldg34Sprite;
	private Sprite bldg35Sprite;
	private Sprite bldg3FxSprite;
	private Sprite bldg3WindowOffSprite;
	private Sprite bldg3WindowOnSprite;
	private Sprite bldg3WindowOffFxSprite;
	private Sprite bldg3BehindSprite;
	// lamps
	private Sprite lamp11Sprite;
	private Sprite lamp12Sprite;
	private Sprite lamp13Sprite;
	private Sprite lamp14Sprite;
	private Sprite lamp15Sprite;
	private Sprite lamp2Sprite;
	private Sprite lamp3Sprite;
	private Sprite lampFxSprite;
	private Sprite lampLightsSprite;
	
	/**
	 * Initiates the parameters required for the Irish street game activity.
	 */
	@Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        super.setFightMobType(0);	// superclass class
        // setup game
        game = new GameEngine(101, getIntent().getIntExtra("difficulty", 0));
        //check if game is day or night
        if (getIntent().getExtras() != null) {
        	// getBoolean yields false when the key is absent, so a bundle without it also gives
        	// the night scene.
        	isDayScene = getIntent().getExtras().getBoolean("isDayScene");
        	game.setDayScene(isDayScene);
        	game.setTimeLimit(timeRemaining);
        	// the day scene uses its own level number
        	if (isDayScene) { game.setLevel(102); }
        }
        // sets the current scene (superclass)
        if (isDayScene) {
        	// Scene 2 is the day street and scene 1 the night street; this must agree with
        	// isDayScene, which also picks the graphics and night effects.
        	super.setScene(2);
        } else {
        	super.setScene(1);
        }
        // instantiate the layers
        backgroundLayer = new Entity();
        foregroundLayer = new Entity();
        effectsLayer = new Entity();
        carLayer = new Entity();
        bldg1Layer = new Entity();
        bldg2Layer = new Entity();
        bldg3Layer = new Entity();
        postsLayer = new Entity();
        // setup graphics owner
        gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
        gfx.setFonts();
        // street specific graphics are loaded in this method
        gfx.setStreetGraphics(isDayScene);
        // Splash screen and Game Over background graphics loaded
        gfx.setMainMenuGraphics();
    }
	
	/**
	 * Game setup. Called in AndEngine's onCreate()
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		// set to landscape mode
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
	    // The camera keeps MafiaScene's fixed size. FillResolutionPolicy stretches it to the
	    // screen, and LANDSCAPE_SENSOR follows either landscape rotation.
	    EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
	    engineOptions.getAudioOptions().setNeedsMusic(true);
	    engineOptions.getAudioOptions().setNeedsSound(true);
	    // Up to 50 sound streams can play at once before the sound pool refuses new ones.
	    engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
	    return engineOptions;
	}
	
	/**
	 * Loads the resources needed by the splash screen and game over screen
	 */
	@Override
	protected void onCreateResources() {
		// Only the splash and game-over atlases and the reload font load here, so the splash can
		// show at once. The street resources load in LoadGameTask.
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}
	
	/**
	 * Shows the splash scene, starts loading the game resources in an AsyncTask
	 * and builds the game scene from the GFXManager sprites.
	 */
	@Override
	protected Scene onCreateScene() {
		// set splash screen graphic. onLoadedResources is called when resources are loaded.
		initSplashScene();
		// The task runs in the background and calls onLoadedResources on this activity when it
		// finishes. The sprites are fetched and attached meanwhile, so the game scene is built
		// before it is shown.
		LoadGameTask lgt = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 2);
		lgt.execute();
		// gets all sprites and texture regions, attaches to the scenes
		getSprites();
		attachSprites();
		// The game scene replaces this scene only in onLoadedResources.
		return loadScene;	// this scene is parent to splash and loading backgrounds
	}
	
	/**
	 * gets all sprites used in this level activity
	 */
	private void getSprites() {
		// street graphics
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
	 * attaches the sprites to their layers and the layers to the game scene.
	 * Night-only light effects are attached only when it is not the day scene.
	 */
	@Override
	protected void attachSprites() {
		// initialize the background layer
		backgroundLayer.attachChild(streetBgSprite);
		backgroundLayer.attachChild(bldg3BehindSprite);
		// building 3
		bldg3Layer.attachChild(bldg3FxSprite);
		bldg3Layer.attachChild(bldg31Sprite);
		bldg3Layer.attachChild(bldg32Sprite);
		bldg3Layer.attachChild(bldg33Sprite);
		bldg3Layer.attachChild(bldg34Sprite);
		bldg3Layer.attachChild(bldg35Sprite);
		// Night-only glow sprites are attached before the sprites they sit under, so they draw
		// beneath them. The day scene leaves them out.
		if (!isDayScene) {
			bldg3Layer.attachChild(bldg3WindowOffFxSprite);
		}
		bldg3Layer.attachChild(bldg3WindowOffSprite);
		// bldg2BehindSprite is the last child of bldg3Layer. Enemies attached to that layer later
		// draw over it but still under all of building 2.
		bldg3Layer.attachChild(bldg2BehindSprite);
		// building 2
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
		if (!isDayScene) {
			bldg2Layer.attachChild(bldg2Window1OffFxSprite);
			bldg2Layer.attachChild(bldg2Window2OffFxSprite);
			bldg2Layer.attachChild(bldg2DoorOpenFxSprite);
		}
		// Windows start lit and the door starts closed. occupyScenePoint swaps in the off and open
		// sprites when an enemy takes spawn 5, 6 or 7.
		bldg2Layer.attachChild(bldg2Window1OnSprite);
		bldg2Layer.attachChild(bldg2Window2OnSprite);
		bldg2Layer.attachChild(bldg2DoorCloseSprite);
		// building 1
		bldg1Layer.attachChild(bldg1FxSprite);
		bldg1Layer.attachChild(bldg11Sprite);
		bldg1Layer.attachChild(bldg12Sprite);
		// cars
		carLayer.attachChild(streetSmokeSprite);
		carLayer.attachChild(car1Sprite);
		carLayer.attachChild(car2Sprite);
		carLayer.attachChild(car3Sprite);
		carLayer.attachChild(car4Sprite);
		carLayer.attachChild(car5Sprite);
		carLayer.attachChild(carFxSprite);
		if (!isDayScene) {
			carLayer.attachChild(carLightsSprite);
		}
		// lights
		postsLayer.attachChild(lamp11Sprite);
		postsLayer.attachChild(lamp12Sprite);
		postsLayer.attachChild(lamp13Sprite);
		postsLayer.attachChild(lamp14Sprite);
		postsLayer.attachChild(lamp15Sprite);
		postsLayer.attachChild(lamp2Sprite);
		postsLayer.attachChild(lamp3Sprite);
		postsLayer.attachChild(lampFxSprite);
		if (!isDayScene) {
			postsLayer.attachChild(lampLightsSprite);
		}
		// attach the layers to the game scene
		gameScene.attachChild(backgroundLayer);
		// Together with backgroundLayer above, the layers are attached back to front, because
		// AndEngine draws children in attach order. Building 3 is behind building 2, then building
		// 1, lamp posts, cars, foreground and effects.
		gameScene.attachChild(bldg3Layer);
		gameScene.attachChild(bldg2Layer);
		gameScene.attachChild(bldg1Layer);
		gameScene.attachChild(postsLayer);
		gameScene.attachChild(carLayer);
		gameScene.attachChild(foregroundLayer);
		gameScene.attachChild(effectsLayer);
		// touch listeners for the scene
		gameScene.setOnAreaTouchListener(this);
		// Front-to-back traversal only works with the back-to-front registration order kept in
		// registerAllTouchAreas.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}
	
	/** 
	 * This method clears the touch areas of the game scene and re-registers them --in order--
	 * based on the layers the props and targets exist on.
	 */
	@Override
	protected void registerAllTouchAreas() {
		// Registration order sets touch priority. With front-to-back traversal set in
		// attachSprites, AndEngine checks the last registered area first, and because
		// onAreaTouched always returns true, the first area hit consumes the event. Areas are
		// therefore registered from the back of the scene to the front, and drops go last so they
		// take touches over anything beneath them.
		gameScene.clearTouchAreas();
		// the full background is registered
		gameScene.registerTouchArea(streetBgSprite);
		// The loop stops at the first match, so only one target on layer 6 gets a touch area.
		// Layers 4, 3, 2 and 1 below work the same way, while layers 5 and 0 register every
		// matching target.
		for (int i = 0; i < targetList.size(); i++) {
    		if (targetList.get(i).getLayer() == 6) {
    			gameScene.registerTouchArea(targetList.get(i));
    			break;
    		}
    	}
		// building 3
    	gameScene.registerTouchArea(bldg31Sprite);
    	gameScene.registerTouchArea(bldg32Sprite);
    	gameScene.registerTouchArea(bldg33Sprite);
    	gameScene.registerTouchArea(bldg34Sprite);
    	gameScene.registerTouchArea(bldg35Sprite);
    	for (int i = 0; i < targetList.size(); i++) {
    		if (targetList.get(i).getLayer() == 5) {
    			gameScene.registerTouchArea(targetList.get(i));
    		}
    	}
    	// building 2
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
    	gameScene.registerTouchArea(bldg2DoorOpenSprite);
    	for (int i = 0; i < targetList.size(); i++) {
    		if (targetList.get(i).getLayer() == 4) {
    			gameScene.registerTouchArea(targetList.get(i));
    			break;
    		}
    	}
		// targets on layer 3
    	for (int i = 0; i < targetList.size(); i++) {
    		if (targetList.get(i).getLayer() == 3) {
    			gameScene.registerTouchArea(targetList.get(i));
    			break;
    		}
    	}
		// lamps
		gameScene.registerTouchArea(lamp11Sprite);
		gameScene.registerTouchArea(lamp12Sprite);
		gameScene.registerTouchArea(lamp13Sprite);
		gameScene.registerTouchArea(lamp14Sprite);
		gameScene.registerTouchArea(lamp15Sprite);
		// targets on layer 2
    	for (int i = 0; i < targetList.size(); i++) {
    		if (targetList.get(i).getLayer() == 2) {
    			gameScene.registerTouchArea(targetList.get(i));
    			break;
    		}
    	}
		// cars
		gameScene.registerTouchArea(car1Sprite);
		gameScene.registerTouchArea(car2Sprite);
		gameScene.registerTouchArea(car3Sprite);
		gameScene.registerTouchArea(car4Sprite);
		gameScene.registerTouchArea(car5Sprite);
		// targets on layer 1
    	for (int i = 0; i < targetList.size(); i++) {
    		if (targetList.get(i).getLayer() == 1) {
    			gameScene.registerTouchArea(targetList.get(i));
    			break;
    		}
    	}
    	// targets on layer 0
    	for (int i = 0; i < targetList.size(); i++) {
    		if (targetList.get(i).getLayer() == 0) {
    			gameScene.registerTouchArea(targetList.get(i));
    		}
    	}
    	// all drops
    	for (int i = 0; i < dropList.size(); i++) {
    		// Drops are registered last, so they are checked before every prop and target.
    		gameScene.registerTouchArea(dropList.get(i));
    	}
	}
	
	/**
	 * Places an enemy on a spawn point. The building 2 window and door spawn points
	 * are handled here; all others are delegated to the street scene.
	 */
	@Override
	protected Target occupyScenePoint(Target enemy, int spawn, int layer) {
		if (spawn == 5 || spawn == 6 || spawn == 7) {
			// building 2 window and door spawn points
			if (streetScene.canOccupyScenePoint(spawn, layer)) {
				enemy.setScale(streetScene.getSceneEnemyScale(spawn));
				enemy.setLayer(streetScene.getEnemyLayer(spawn));
				// The alpha blend lets the AlphaModifier fade the enemy in from fully transparent
				// to opaque over 0.2 seconds.
				enemy.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
				enemy.registerEntityModifier(new AlphaModifier(0.2f, 0f, 1f));
				enemy.setTargetable(true);
				switch (spawn) {
				case 5:	// enemy window 1
					// The hasParent check stops a second enemy at the same window from attaching
					// the off sprite again. AndEngine rejects attaching an entity that already has
					// a parent.
					if (!bldg2Window1OffSprite.hasParent()) {
						bldg2Window1OnSprite.detachSelf();
						bldg2Layer.attachChild(bldg2Window1OffSprite);
					}
					enemy.setReversed(false);
					// The enemy goes on bldg3Layer, which is drawn before bldg2Layer, so every
					// building 2 sprite draws over it.
					bldg3Layer.attachChild(enemy);
					break;
				case 6:	// enemy window 2
					if (!bldg2Window2OffSprite.hasParent()) {
						bldg2Window2OnSprite.detachSelf();
						bldg2Layer.attachChild(bldg2Window2OffSprite);
					}
					enemy.setReversed(false);
					bldg3Layer.attachChild(enemy);
					break;
				case 7:	// enemy door
					if (!bldg2DoorOpenSprite.hasParent()) {
						bldg2DoorCloseSprite.detachSelf();
						bldg2Layer.attachChild(bldg2DoorOpenSprite);
					}
					enemy.setReversed(false);
					bldg3Layer.attachChild(enemy);
					break;
				}
			}
		} else {
			// other spawn points follow the base street scene rules
			enemy = streetScene.occupyScenePoint(enemy, spawn, foregroundLayer, postsLayer, bldg1Layer, bldg2Layer, bldg3Layer, backgroundLayer);
		}
		return enemy;
	}
	
	/**
	 * Clears an enemy spawn point through the base class.
	 */
	@Override
	protected void clearScenePoint(Target enemy, int spawn, int layer, boolean isEnemyShot) {
		super.clearSpawnPoint(enemy, spawn, layer, isEnemyShot, 2);
	}
	
	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite hit) {
		// runs the functionality of this method in the BaseFightMob Activity
		// if it returns true, the gunshot is attached to the scene layers.
		if (super.enemyShootContinueBackground(enemy, spawn, hit)) {
			// The gunshot is attached to the scene layers only when the base class reports that
			// the shot continues.
			streetScene.attachGunshot(spawn, hit, foregroundLayer, postsLayer, bldg1Layer, bldg2Layer, bldg3Layer);
		}
	}
	
	/**
	 * Called when the resources have been loaded by the AsyncTask.
	 * Removes the splash screen and starts the game.
	 */
	@Override
	public void onLoadedResources(SFXManager sfx) {
		// used for all purpose sound effects
		this.sfx = sfx;
		// The splash logo is removed before the HUD is created. gameStart then runs before the
		// engine switches to gameScene, so the game is set up by the time it is visible.
		splashLogo.detachSelf();
		super.onCreateHUD();	// set HUD immediately after loading screen is removed
		// start game
		gameStart();
		// set scene
		mEngine.setScene(gameScene);
	}
	
	/**
	 * handles touch area pushes. Is a listener to the game scene. While the game is not
	 * over, burst fire handles every touch event, otherwise only touch downs are handled.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// After game over touches are ignored, yet still reported as handled below.
		if (!isGameOver) {
			if (isBurstFire) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			} else {
				// Without burst fire, moves and releases are dropped, so one press fires once.
				if (pSceneTouchEvent.isActionDown()) {
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		// Returning true marks the touch as handled, so no area behind this one receives it.
		return true;
	}
	
}
