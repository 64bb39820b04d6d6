/*
 * Runs the street level of the drive-by game as an AndEngine activity. onCreate reads the intent
 * extras to build the GameEngine, picks the day or night scene, creates the layer entities and
 * prepares graphics through GFXManager. onCreateScene shows a splash, starts LoadGameTask with
 * this activity as its listener, and builds the layered gameScene from those sprites. When loading
 * ends, onLoadedResources creates the HUD, starts the game and switches the engine to gameScene.
 * Touches reach selectTargetHit through onAreaTouched; spawn points 5 to 7 open a window or door
 * here, and every other spawn is passed to streetScene.
 */
package com.sysabex.nymafia.game.driveby;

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

/**
 * Several overlay sprites, such as the window and door Fx sprites, car lights and lamp lights, are
 * attached only when isDayScene is false, so the two scenes differ in which children exist and not
 * just in textures.
 */
public class DrivebyStreetActivity extends DrivebyBaseActivity implements
													IOnAreaTouchListener, ILoadResourcesListener {
	
	// =============================================
	// Members

	/*
	 * Additional Scenery attributes
	 */
	private boolean isDayScene = false;

	// =============================================
	// Sprites

	private Sprite streetBgSprite;
	/**
	 * Each field holds a reference copied from gfx in getSprites; attachSprites then places most
	 * of them on a layer.
	 */
	private Sprite streetSmokeSprite;
	private Sprite car1Sprite;
	private Sprite car2Sprite;
	private Sprite car3Sprite;
	private Sprite car4Sprite;
	private Sprite car5Sprite;
	private Sprite carFxSprite;
	private Sprite bldg11Sprite;
	private Sprite bldg12Sprite;
	private Sprite bldg1FxSprite;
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
	private Sprite carLightsSprite;
	/**
	 * The window "Off" sprites and bldg2DoorOpenSprite start out detached; occupyScenePoint swaps
	 * them in for the matching On or closed sprite when a target takes spawn 5, 6 or 7.
	 */
	private Sprite bldg2Window1OffSprite;
	private Sprite bldg2Window2OffSprite;
	private Sprite bldg2Window1OffFxSprite;
	private Sprite bldg2Window2OffFxSprite;
	private Sprite bldg2Window1OnSprite;
	private Sprite bldg2Window2OnSprite;
	private Sprite bldg2BehindSprite;
	private Sprite bldg2DoorCloseSprite;
	private Sprite bldg2DoorOpenSprite;
	private Sprite bldg2DoorOpenFxSprite;
	private Sprite bldg31Sprite;
	private Sprite bldg32Sprite;
	private Sprite bldg33Sprite;
	private Sprite bldg34Sprite;
	private Sprite bldg35Sprite;
	private Sprite bldg3FxSprite;
	private Sprite bldg3WindowOffFxSprite;
	private Sprite bldg3WindowOffSprite;
	private Sprite bldg3WindowOnSprite;
	private Sprite bldg3BehindSprite;
	private Sprite lamp11Sprite;
	private Sprite lamp12Sprite;
	private Sprite lamp13Sprite;
	private Sprite lamp14Sprite;
	private Sprite lamp15Sprite;
	private Sprite lamp2Sprite;
	private Sprite lamp3Sprite;
	private Sprite lampFxSprite;
	private Sprite lampLightsSprite;
	
	//layers
	private Entity backgroundLayer;
	/**
	 * Draw order comes from the attach order in attachSprites: background, bldg3, bldg2, bldg1,
	 * posts, car, then the inherited foregroundLayer and effectsLayer, each drawn over the
	 * previous one.
	 */
	private Entity postsLayer;
	private Entity carLayer;
	private Entity bldg1Layer;
	private Entity bldg2Layer;
	private Entity bldg3Layer;
	private Entity effectsLayer;



	// =============================================
	// Basic Activity methods

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		//create game object
		int mode = getIntent().getIntExtra("difficulty", 0);
		// mode falls back to 0 when the intent has no "difficulty" extra.
		this.game = new GameEngine(142, mode);
		
		//get day/night setting
		if (getIntent().getExtras() != null) {
			// getBoolean returns false when the key is missing, so an intent with extras but no
			// "isDayScene" still gives the night scene.
			isDayScene = getIntent().getExtras().getBoolean("isDayScene");
			this.game.setDayScene(isDayScene);
			if (isDayScene)
				this.game.setLevel(143);
		}
		
		//create scene
		if (this.isDayScene) {
			// The base class receives 2 for the day scene and 1 for night.
			super.setScene(2);
		} else {
			super.setScene(1);
		}
		
		//instantiate layer nodes
		this.backgroundLayer = new Entity();
		// foregroundLayer is inherited, but it must be created here with the others because
		// attachSprites, run from onCreateScene, attaches every layer to gameScene.
		this.foregroundLayer = new Entity();
		this.effectsLayer = new Entity();
		this.carLayer = new Entity();
		this.bldg1Layer = new Entity();
		this.bldg2Layer = new Entity();
		this.bldg3Layer = new Entity();
		this.postsLayer = new Entity();
		
		//create graphics manager and prepare graphics
		this.gfx = new GFXManager(getTextureManager(),getFontManager(),
								buffer, this);
		// The order matters: the texture and font managers come from the engine that
		// super.onCreate creates, and onCreateResources later loads atlases from this gfx.
		this.gfx.setFonts();
		this.gfx.setStreetGraphics(this.isDayScene);
		this.gfx.setMainMenuGraphics();
	}
	
	/**
	 * Called by LoadGameTask once the remaining resources are loaded; sfx is stored before
	 * gameStart so that it is available when the game begins.
	 */
	@Override
	public void onLoadedResources(SFXManager sfx) {
		//save references
		this.sfx = sfx;
		
		//hide splash scene logo, since it's about to be removed
		this.splashLogo.detachSelf();
		
		//create HUD
		super.onCreateHUD();
		
		//start game
		gameStart();
		
		//load gameplay scene
		mEngine.setScene(gameScene);
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final ITouchArea pTouchArea, 
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

		// After game over, touches are still consumed but no shot is taken.
		if (!isGameOver) {

			// In burst fire every touch event, including moves and releases, fires, so holding and
			// dragging keeps shooting; otherwise only the initial press fires once.
			if (this.isBurstFire)
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
						pTouchAreaLocalY);
			else {
				if (pSceneTouchEvent.isActionDown()) {
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
							pTouchAreaLocalY);
				}
			}
		}
		// Returning true marks the touch as handled, so with front-to-back traversal only the
		// frontmost registered area that was hit gets it.
		return true;
	}
	
	// =============================================
	// Initialization methods: onCreate()

	@Override
	public EngineOptions onCreateEngineOptions() {
		//initialize virtual screen resolution
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	
		// The camera spans the fixed virtual resolution from MafiaScene; FillResolutionPolicy
		// stretches it to fill the screen whatever the aspect ratio.
		final Camera camera = new Camera(
			      0,                      // X
			      0,                      // Y
			      MafiaScene.CAMERA_WIDTH,    // Width
			      MafiaScene.CAMERA_HEIGHT );   // Height
		
		// The first argument requests fullscreen; LANDSCAPE_SENSOR allows either landscape
		// rotation.
		final EngineOptions result = new EngineOptions(true,
														ScreenOrientation.LANDSCAPE_SENSOR, 
														new FillResolutionPolicy(),
														camera);
		result.getAudioOptions().setNeedsMusic(true);
		result.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sound streams at once, so overlapping gunshots are not cut off.
		result.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		
		return result;
	}
	
	/**
	 * Loads the resources needed by the splash scene.
	 */
	@Override
	protected void onCreateResources() {
		//prepare splash screen data
		this.gfx.getMainMenuLogoAtlas().load();		
		// Only the splash and game-over assets are loaded here; LoadGameTask loads the rest in the
		// background.
		this.gfx.getGameOverBgAtlas().load();
		this.gfx.getReloadFont().load();
	}

	@Override
	protected Scene onCreateScene() {
		//show splash scene while loading
		initSplashScene();
		
		//load resources asynchronously, with this activity as our callback
		LoadGameTask load = new LoadGameTask(this, this, this.gfx, 
				this.hm, getSoundManager(), 
				true, 2);
		// execute runs the load asynchronously, so getSprites and attachSprites build gameScene
		// while loadScene is returned and shown.
		load.execute();
		
		getSprites();
		attachSprites();
		return loadScene;		
	}
	
	/**
	 * Initializes sprites.
	 */
	@Override
	protected void getSprites() {
		// Each line only copies a reference; the sprites are created and owned by gfx.
		this.streetBgSprite = gfx.getStreetBgSprite();
		this.streetSmokeSprite = gfx.getStreetSmokeSprite();
		this.car1Sprite = gfx.getCar1Sprite();
		this.car2Sprite = gfx.getCar2Sprite();
		this.car3Sprite = gfx.getCar3Sprite();
		this.car4Sprite = gfx.getCar4Sprite();
		this.car5Sprite = gfx.getCar5Sprite();
		this.carFxSprite = gfx.getCarFxSprite();
		this.bldg11Sprite = gfx.getBldg11Sprite();
		this.bldg12Sprite = gfx.getBldg12Sprite();
		this.bldg1FxSprite = gfx.getBldg1FxSprite();
		this.bldg21Sprite = gfx.getBldg21Sprite();
		this.bldg22Sprite = gfx.getBldg22Sprite();
		this.bldg23Sprite = gfx.getBldg23Sprite();
		this.bldg24Sprite = gfx.getBldg24Sprite();
		this.bldg25Sprite = gfx.getBldg25Sprite();
		this.bldg26Sprite = gfx.getBldg26Sprite();
		this.bldg27Sprite = gfx.getBldg27Sprite();
		this.bldg28Sprite = gfx.getBldg28Sprite();
		this.bldg29Sprite = gfx.getBldg29Sprite();
		this.bldg210Sprite = gfx.getBldg210Sprite();
		this.bldg211Sprite = gfx.getBldg211Sprite();
		this.bldg212Sprite = gfx.getBldg212Sprite();
		this.bldg2FxSprite = gfx.getBldg2FxSprite();
		this.carLightsSprite = gfx.getCarLightsSprite();
		this.bldg2Window1OffSprite = gfx.getBldg2Window1OffSprite();
		this.bldg2Window1OffFxSprite = gfx.getBldg2Window1OffFxSprite();
		this.bldg2Window2OffSprite = gfx.getBldg2Window2OffSprite();
		this.bldg2Window2OffFxSprite = gfx.getBldg2Window2OffFxSprite();
		this.bldg2Window1OnSprite = gfx.getBldg2Window1OnSprite();
		this.bldg2Window2OnSprite = gfx.getBldg2Window2OnSprite();
		this.bldg2BehindSprite = gfx.getBldg2BehindSprite();
		this.bldg2DoorCloseSprite = gfx.getBldg2DoorCloseSprite();
		this.bldg2DoorOpenSprite = gfx.getBldg2DoorOpenSprite();
		this.bldg2DoorOpenFxSprite = gfx.getBldg2DoorOpenFxSprite();
		this.bldg31Sprite = gfx.getBldg31Sprite();
		this.bldg32Sprite = gfx.getBldg32Sprite();
		this.bldg33Sprite = gfx.getBldg33Sprite();
		this.bldg34Sprite = gfx.getBldg34Sprite();
		this.bldg35Sprite = gfx.getBldg35Sprite();
		this.bldg3FxSprite = gfx.getBldg3FxSprite();
		this.bldg3WindowOffSprite = gfx.getBldg3WindowOffSprite();
		this.bldg3WindowOffFxSprite = gfx.getBldg3WindowOffFxSprite();
		this.bldg3WindowOnSprite = gfx.getBldg3WindowOnSprite();
		this.bldg3BehindSprite = gfx.getBldg3BehindSprite();
		this.lamp11Sprite = gfx.getLamp11Sprite();
		this.lamp12Sprite = gfx.getLamp12Sprite();
		this.lamp13Sprite = gfx.getLamp13Sprite();
		this.lamp14Sprite = gfx.getLamp14Sprite();
		this.lamp15Sprite = gfx.getLamp15Sprite();
		this.lamp2Sprite = gfx.getLamp2Sprite();
		this.lamp3Sprite = gfx.getLamp3Sprite();
		this.lampFxSprite = gfx.getLampFxSprite();
		this.lampLightsSprite = gfx.getLampLightsSprite();

	}
	
	/**
	 * Attaches sprites to the scene w/ proper Z-ordering.
	 */
	@Override
	protected void attachSprites() {
		//Background
		this.backgroundLayer.attachChild(this.streetBgSprite);
		// bldg3BehindSprite goes in the background layer so it draws beneath everything on
		// bldg3Layer.
		this.backgroundLayer.attachChild(this.bldg3BehindSprite);

		// Inside a layer, children draw in attach order, so the Fx sprite attached first sits
		// under the building pieces.
		bldg3Layer.attachChild(this.bldg3FxSprite);
		bldg3Layer.attachChild(this.bldg31Sprite);
		bldg3Layer.attachChild(this.bldg32Sprite);
		bldg3Layer.attachChild(this.bldg33Sprite);
		bldg3Layer.attachChild(this.bldg34Sprite);
		bldg3Layer.attachChild(this.bldg35Sprite);
		// Night only: this overlay is added under the window sprite that follows.
		if (!isDayScene) {
			bldg3Layer.attachChild(this.bldg3WindowOffFxSprite);
		}
		bldg3Layer.attachChild(this.bldg3WindowOffSprite);  
		// bldg2BehindSprite is placed on bldg3Layer so it draws above building 3 but below all of
		// bldg2Layer.
		bldg3Layer.attachChild(this.bldg2BehindSprite);

		bldg2Layer.attachChild(this.bldg2FxSprite);
		bldg2Layer.attachChild(this.bldg21Sprite);
		bldg2Layer.attachChild(this.bldg22Sprite);
		bldg2Layer.attachChild(this.bldg23Sprite);
		bldg2Layer.attachChild(this.bldg24Sprite); 
		bldg2Layer.attachChild(this.bldg25Sprite); 
		bldg2Layer.attachChild(this.bldg26Sprite);
		bldg2Layer.attachChild(this.bldg27Sprite);
		bldg2Layer.attachChild(this.bldg28Sprite);
		bldg2Layer.attachChild(this.bldg29Sprite); 
		bldg2Layer.attachChild(this.bldg210Sprite); 
		bldg2Layer.attachChild(this.bldg211Sprite);
		bldg2Layer.attachChild(this.bldg212Sprite);
		if (!isDayScene) {
			bldg2Layer.attachChild(this.bldg2Window1OffFxSprite);
			bldg2Layer.attachChild(this.bldg2Window2OffFxSprite);
			bldg2Layer.attachChild(this.bldg2DoorOpenFxSprite);
		}
		// These are the initial closed states; occupyScenePoint detaches them when a spawn opens
		// the window or door.
		bldg2Layer.attachChild(this.bldg2Window1OnSprite);
		bldg2Layer.attachChild(this.bldg2Window2OnSprite);
		bldg2Layer.attachChild(this.bldg2DoorCloseSprite);
		
		bldg1Layer.attachChild(this.bldg1FxSprite);
		bldg1Layer.attachChild(this.bldg11Sprite);
		bldg1Layer.attachChild(this.bldg12Sprite);
		
		carLayer.attachChild(this.streetSmokeSprite);
		carLayer.attachChild(this.car1Sprite);
		carLayer.attachChild(this.car2Sprite);
		carLayer.attachChild(this.car3Sprite);
		carLayer.attachChild(this.car4Sprite);
		carLayer.attachChild(this.car5Sprite);
		carLayer.attachChild(this.carFxSprite);
		if (!isDayScene) {
			carLayer.attachChild(this.carLightsSprite);
		}
		
		postsLayer.attachChild(this.lamp11Sprite);
		postsLayer.attachChild(this.lamp12Sprite);
		postsLayer.attachChild(this.lamp13Sprite);
		postsLayer.attachChild(this.lamp14Sprite);
		postsLayer.attachChild(this.lamp15Sprite);
		postsLayer.attachChild(this.lamp2Sprite);
		postsLayer.attachChild(this.lamp3Sprite);
		postsLayer.attachChild(this.lampFxSprite);
		if (!isDayScene) {
			postsLayer.attachChild(this.lampLightsSprite);
		}
		
		// Layer attach order fixes the final stacking; targets attached to a layer later on
		// inherit that layer's depth.
		gameScene.attachChild(this.backgroundLayer);
		gameScene.attachChild(this.bldg3Layer);
		gameScene.attachChild(this.bldg2Layer);
		gameScene.attachChild(this.bldg1Layer);
		gameScene.attachChild(this.postsLayer);
		gameScene.attachChild(carLayer);
		gameScene.attachChild(foregroundLayer);
		gameScene.attachChild(effectsLayer);
		// Front-to-back traversal tests touch areas in reverse registration order, so
		// registerAllTouchAreas registers from the back of the scene to the front.
		gameScene.setOnAreaTouchListener(this);
		gameScene.setOnAreaTouchTraversalFrontToBack();	
	}
	
	@Override
	protected void registerAllTouchAreas() {
		// Clearing first lets this method run again as targets change without registering an area
		// twice.
		gameScene.clearTouchAreas();

		//register touch events for player shooting
		gameScene.registerTouchArea(streetBgSprite);
	
		//first target on layer 6
		for (int i = 0; i < targetList.size(); i++) {
			// Loops that break register only the first target found on their layer; the layer 5
			// and layer 0 loops register every match.
			if (targetList.get(i).getLayer() == 6) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		//bldg3 sprites
		gameScene.registerTouchArea(bldg31Sprite); 
		gameScene.registerTouchArea(bldg32Sprite);
		gameScene.registerTouchArea(bldg33Sprite);
		gameScene.registerTouchArea(bldg34Sprite);
		gameScene.registerTouchArea(bldg35Sprite);
		
		//targets on layer 5
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 5) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		//bldg2 sprites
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
		
		//Doors
		gameScene.registerTouchArea(bldg2DoorOpenSprite);
		for (int i = 0; i < targetList.size(); i++) {
			// Only the first layer-4 target is registered, just after the door, so it is tested
			// before the door sprite.
			if (targetList.get(i).getLayer() == 4) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		//first target on layer 3
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 3) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		//poles
		gameScene.registerTouchArea(lamp11Sprite);
		gameScene.registerTouchArea(lamp12Sprite); 
		gameScene.registerTouchArea(lamp13Sprite);
		gameScene.registerTouchArea(lamp14Sprite);
		gameScene.registerTouchArea(lamp15Sprite);
		
		//first target on layer 2
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		//cars
		gameScene.registerTouchArea(car1Sprite);
		gameScene.registerTouchArea(car2Sprite);
		gameScene.registerTouchArea(car3Sprite);
		gameScene.registerTouchArea(car4Sprite);
		gameScene.registerTouchArea(car5Sprite);
		
		//first target on layer 1
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		//targets on layer 0
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		//last layer: drops
		for (int i = 0; i < dropList.size(); i++) {
			// Drops are registered last, so they are tested before everything else and take any
			// touch that overlaps them.
			gameScene.registerTouchArea(dropList.get(i));
		}

	}
	
	/**
	 * Override of superclass method. Spawn points 5, 6 and 7 open a building window or door
	 * and attach the target to the bldg3 layer; other spawn points are handled by the street scene.
	 * @param target
	 * @param spawn
	 * @param type
	 * @return
	 */
	@Override
	protected Target occupyScenePoint(Target target, int spawn, int type) {
		//check if this spawn point is a building window or door
		if (spawn==5 || spawn==6 || spawn==7) {

			//check spawn validity
			if (this.streetScene.canOccupyScenePoint(spawn, type)) {
				
				//pick scale based on spawn point
				target.setScale(streetScene.getSceneEnemyScale(spawn));

				//pick layer based on spawn point
				target.setLayer(streetScene.getEnemyLayer(spawn));

				//set blend properties
				target.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);

				//add and fade in
				target.registerEntityModifier(new AlphaModifier(0.2f, 0.0f, 1.0f));

				// When canOccupyScenePoint fails, none of this runs and the target comes back
				// unattached and untouched.
				target.setTargetable(true);

				//open building window
				switch (spawn) {
				case 5:
					// The hasParent check stops a second target at the same window from attaching
					// an already-attached sprite, which AndEngine rejects with an exception.
					if (!bldg2Window1OffSprite.hasParent()) {
						bldg2Window1OnSprite.detachSelf();
						bldg2Layer.attachChild(bldg2Window1OffSprite);
					}
					target.setReversed(false);
					// The target goes on bldg3Layer, below bldg2Layer, so it shows through the
					// opened window while the facade covers the rest of it.
					bldg3Layer.attachChild(target);
					break;
				case 6:
					if (!bldg2Window2OffSprite.hasParent()) {
						bldg2Window2OnSprite.detachSelf();
						bldg2Layer.attachChild(bldg2Window2OffSprite);
					}
					target.setReversed(false);
					bldg3Layer.attachChild(target);
					break;
				case 7:
					// Spawn 7 swaps the closed door for the open one in the same way the window
					// cases do.
					if (!bldg2DoorOpenSprite.hasParent()) {
						bldg2DoorCloseSprite.detachSelf();
						bldg2Layer.attachChild(bldg2DoorOpenSprite);
					}
					target.setReversed(false);
					bldg3Layer.attachChild(target);
					break;

				}

			}
		} else {

			//attach enemy
			target = this.streetScene.occupyScenePoint(target, spawn, 
					foregroundLayer, postsLayer, bldg1Layer, bldg2Layer, bldg3Layer,
					backgroundLayer);
		}
		// For spawns other than 5 to 7 this is whatever streetScene returned, which may not be the
		// object passed in.
		return target;
	}
	
	/**
	 * Override of superclass method. Clears the spawn point through the superclass.
	 * @param target
	 * @param spawn
	 * @param type
	 * @param isEnemy
	 */
	@Override
	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy) {
		// Passes 2 as the final argument to the base clearSpawnPoint.
		super.clearSpawnPoint(target, spawn, type, isEnemy, 2);
	}
	
	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot) {
		//check if this gunshot particle is useful for showing a visible gunshot
		if (super.enemyShootContinueBackground(enemy, spawn, gunshot)) {
			// The gunshot is attached only when the base check passes; otherwise it is never added
			// to any layer.
			this.streetScene.attachGunshot(spawn, gunshot, foregroundLayer,
					postsLayer, bldg1Layer, bldg2Layer, bldg3Layer);
		}
	}
}
