/*
 * Runs a fight level set on the docks, on top of FightMobBaseActivity. onCreate builds the
 * GameEngine and the layer entities, then asks GFXManager for day or night docks graphics.
 * onCreateScene starts a LoadGameTask, fills gameScene with layered sprites and returns the
 * loading scene. onLoadedResources is the ILoadResourcesListener callback handed to that task; it
 * stores the sound manager, builds the HUD, starts the game and switches the engine to gameScene.
 * Touches go to selectTargetHit, and spawning, clearing and gunshot placement are delegated with
 * this activity's layers.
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
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class IrishMobDocksActivity extends FightMobBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener {
	/**
	 * Each layer is attached to gameScene in attachSprites, from the background layer up to the
	 * inherited foregroundLayer, so the layer decides which sprites draw over which.
	 */
	private Entity containerLayer;
	private Entity boxes4Layer;
	private Entity boxes3Layer;
	private Entity boxes2Layer;
	private Entity boxes1Layer;
	private Entity trainLayer;
	private Entity shipLayer;
	private Entity backgroundLayer;

	private Sprite docksSkySprite;
	private Sprite docksLightsSprite;
	private Sprite docksFloorSprite;
	private Sprite ropeBox1Sprite;
	private Sprite ropeBox2Sprite;
	private Sprite ropeBox3Sprite;
	private Sprite ropeBox4Sprite;
	private Sprite box11Sprite;
	private Sprite box12Sprite;
	private Sprite box13Sprite;
	private Sprite box1FxSprite;
	private Sprite box21Sprite;
	private Sprite box22Sprite;
	private Sprite box23Sprite;
	private Sprite box2FxSprite;
	private Sprite box31Sprite;
	private Sprite box3FxSprite;
	private Sprite box41Sprite;
	private Sprite box42Sprite;
	private Sprite box43Sprite;
	private Sprite box44Sprite;
	private Sprite box4FxSprite;
	private Sprite container1Sprite;
	private Sprite container1FxSprite;
	private Sprite container2Sprite;
	private Sprite container2FxSprite;
	private Sprite train1Sprite;
	private Sprite train2Sprite;
	private Sprite trainFxSprite;
	private Sprite ship1Sprite;
	private Sprite ship2Sprite;
	private Sprite ship11Sprite;
	private Sprite ship12Sprite;
	private Sprite ship13Sprite;
	private Sprite ship14Sprite;

	/**
	 * Read from the "isDayScene" intent extra. It picks the graphics set and the level number, and
	 * it decides whether the dock lights are attached.
	 */
	private boolean isDayScene = false;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		// The scene number 4 is the same value passed to LoadGameTask and to clearSpawnPoint.
		super.setFightMobType(0);
		super.setScene(4);

		// Initializing the game methods
		game = new GameEngine(103, getIntent().getIntExtra("difficulty", 0));

		// Without extras, isDayScene stays false, the level stays 103 and no time limit is set on
		// the game.
		if (this.getIntent().getExtras() != null) {
			isDayScene = this.getIntent().getExtras().getBoolean("isDayScene");
			game.setDayScene(isDayScene);
			game.setTimeLimit(timeRemaining);

			// A day scene replaces the level 103 given to the constructor with 104.
			if (isDayScene) {
				game.setLevel(104);
			}
		}

		// Initializing entity layers
		foregroundLayer = new Entity();
		// Layers must exist before attachSprites runs, or attachChild would be called on null
		// fields.
		boxes1Layer = new Entity();
		boxes2Layer = new Entity();
		boxes3Layer = new Entity();
		boxes4Layer = new Entity();
		containerLayer = new Entity();
		trainLayer = new Entity();
		shipLayer = new Entity();
		backgroundLayer = new Entity();

		// Initializing the graphics and fonts
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		// Depends on isDayScene, so the extras must be read above before this call.
		gfx.setDocksGraphics(isDayScene);
		gfx.setMainMenuGraphics();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		// FillResolutionPolicy stretches the fixed camera size to fill the whole screen.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sound streams to play at the same time.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);

		return engineOptions;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only handle touches while the game is running
		if (!isGameOver) {
			// In burst fire every touch event, including moves, reaches selectTargetHit, so
			// dragging keeps firing. Otherwise only action-down events count, giving one shot per
			// tap.
			if (isBurstFire) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			} else {
				if (pSceneTouchEvent.isActionDown()) {
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			} // end if
		} // end if
		// Always reports the touch as handled, even after game over. With front-to-back traversal
		// this stops the event at the first touched area.
		return true;
	} // end method

	@Override
	protected void onCreateResources() {
		// Load resources needed for loading screen
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	} // end method

	@Override
	protected Scene onCreateScene() {
		final LoadGameTask loadGameTask;

		initSplashScene();

		// The last argument, 4, is this level's scene number, the same value set in onCreate.
		loadGameTask = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 4);
		loadGameTask.execute();

		// getSprites must run before attachSprites, since attachSprites reads the fields it fills.
		getSprites();
		attachSprites();

		// The loading scene is shown first. gameScene is already built but is only shown when
		// onLoadedResources switches to it.
		return loadScene;
	}

	/**
	 * Copies sprite references from gfx into fields. docksLightsSprite is fetched in both day and
	 * night scenes, but attachSprites attaches it only at night.
	 */
	private void getSprites() {
		// Get and add all game sprites here
		docksSkySprite = gfx.getDocksSkySprite();
		docksFloorSprite = gfx.getDocksFloorSprite();
		ropeBox1Sprite = gfx.getRopeBox1Sprite();
		ropeBox2Sprite = gfx.getRopeBox2Sprite();
		ropeBox3Sprite = gfx.getRopeBox3Sprite();
		ropeBox4Sprite = gfx.getRopeBox4Sprite();
		box11Sprite = gfx.getBox11Sprite();
		box12Sprite = gfx.getBox12Sprite();
		box13Sprite = gfx.getBox13Sprite();
		box1FxSprite = gfx.getBox1FxSprite();
		box21Sprite = gfx.getBox21Sprite();
		box22Sprite = gfx.getBox22Sprite();
		box23Sprite = gfx.getBox23Sprite();
		box2FxSprite = gfx.getBox2FxSprite();
		box31Sprite = gfx.getBox31Sprite();
		box3FxSprite = gfx.getBox3FxSprite();
		box41Sprite = gfx.getBox41Sprite();
		box42Sprite = gfx.getBox42Sprite();
		box43Sprite = gfx.getBox43Sprite();
		box44Sprite = gfx.getBox44Sprite();
		box4FxSprite = gfx.getBox4FxSprite();
		container1Sprite = gfx.getContainer1Sprite();
		container1FxSprite = gfx.getContainer1FxSprite();
		container2Sprite = gfx.getContainer2Sprite();
		container2FxSprite = gfx.getContainer2FxSprite();
		train1Sprite = gfx.getTrain1Sprite();
		train2Sprite = gfx.getTrain2Sprite();
		trainFxSprite = gfx.getTrainFxSprite();
		ship1Sprite = gfx.getShip1Sprite();
		ship2Sprite = gfx.getShip2Sprite();
		ship11Sprite = gfx.getShip11Sprite();
		ship12Sprite = gfx.getShip12Sprite();
		ship13Sprite = gfx.getShip13Sprite();
		ship14Sprite = gfx.getShip14Sprite();
		docksLightsSprite = gfx.getDocksLightsSprite();
	}

	@Override
	protected void attachSprites() {
		// ADD SPRITES IN ORDER OF Z-INDEX
		// Backmost layer
		// Rope box sprites attached in foreground layer

		backgroundLayer.attachChild(docksSkySprite);

		// Within a layer, later children draw over earlier ones, so ship2 sits behind ship1.
		shipLayer.attachChild(ship2Sprite);
		shipLayer.attachChild(ship1Sprite);
		shipLayer.attachChild(ship11Sprite);
		shipLayer.attachChild(ship12Sprite);
		shipLayer.attachChild(ship13Sprite);
		shipLayer.attachChild(ship14Sprite);

		trainLayer.attachChild(docksFloorSprite);
		trainLayer.attachChild(train1Sprite);
		trainLayer.attachChild(train2Sprite);
		trainLayer.attachChild(trainFxSprite);

		// Each container's Fx sprite is attached before its container, so it draws behind it.
		containerLayer.attachChild(container2FxSprite);
		containerLayer.attachChild(container2Sprite);
		containerLayer.attachChild(container1FxSprite);
		containerLayer.attachChild(container1Sprite);

		boxes4Layer.attachChild(box41Sprite);
		boxes4Layer.attachChild(box42Sprite);
		boxes4Layer.attachChild(box43Sprite);
		boxes4Layer.attachChild(box44Sprite);
		boxes4Layer.attachChild(box4FxSprite);

		boxes3Layer.attachChild(box31Sprite);
		boxes3Layer.attachChild(box3FxSprite);

		boxes2Layer.attachChild(box21Sprite);
		boxes2Layer.attachChild(box22Sprite);
		boxes2Layer.attachChild(box23Sprite);
		boxes2Layer.attachChild(box2FxSprite);

		boxes1Layer.attachChild(box11Sprite);
		boxes1Layer.attachChild(box12Sprite);
		boxes1Layer.attachChild(box13Sprite);
		boxes1Layer.attachChild(box1FxSprite);

		foregroundLayer.attachChild(ropeBox1Sprite);
		foregroundLayer.attachChild(ropeBox2Sprite);
		foregroundLayer.attachChild(ropeBox3Sprite);
		foregroundLayer.attachChild(ropeBox4Sprite);

		// Add dock lights if night scene
		if (!isDayScene)
			foregroundLayer.attachChild(docksLightsSprite);

		// Attach layer entities, most background to most foreground layers

		gameScene.attachChild(backgroundLayer);
		// The order of attachment is the drawing order, from the sky at the back to the rope boxes
		// in front.
		gameScene.attachChild(shipLayer);
		gameScene.attachChild(trainLayer);
		gameScene.attachChild(containerLayer);
		gameScene.attachChild(boxes4Layer);
		gameScene.attachChild(boxes3Layer);
		gameScene.attachChild(boxes2Layer);
		gameScene.attachChild(boxes1Layer);
		gameScene.attachChild(foregroundLayer);

		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal, the most recently registered touch area is tested first.
		// That is why registerAllTouchAreas registers areas from back to front.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}

	@Override
	protected void registerAllTouchAreas() {
		int i;

		// Clearing first means repeated calls rebuild the list instead of piling up duplicate
		// areas.
		gameScene.clearTouchAreas();
		gameScene.registerTouchArea(docksSkySprite);
		gameScene.registerTouchArea(ship2Sprite);
		gameScene.registerTouchArea(ship1Sprite);

		// For layers 3, 2 and 1, the break registers only the first matching target in targetList.
		// For example, with two targets on layer 2, only the earlier one in the list is
		// registered. Layers 0 and 4 register every match.
		for( i = 0; i < targetList.size(); i++) {
			if( targetList.get(i).getLayer() == 3 ) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			} // end if
		} // end for
		
		// Registered after the layer-3 target, so touches on ships 11 to 14 are tested before that
		// target.
		gameScene.registerTouchArea(ship11Sprite);
		gameScene.registerTouchArea(ship12Sprite);
		gameScene.registerTouchArea(ship13Sprite);
		gameScene.registerTouchArea(ship14Sprite);
		gameScene.registerTouchArea(docksFloorSprite);

		// The train sprites come after the floor, so a train in front of the floor takes the touch
		// first.
		gameScene.registerTouchArea(train1Sprite);
		gameScene.registerTouchArea(train2Sprite);
		
		for( i = 0; i < targetList.size(); i++) {
			if( targetList.get(i).getLayer() == 2 ) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			} // end if
		} // end for
		
		for( i = 0; i < targetList.size(); i++) {
			if( targetList.get(i).getLayer() == 1 ) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			} // end if
		} // end for
		gameScene.registerTouchArea(container1Sprite);
		gameScene.registerTouchArea(container2Sprite);
		
		// Every layer-0 target is registered before the box sprites, so a box covering a target
		// takes the touch first.
		for( i = 0; i < targetList.size(); i++) {
			if( targetList.get(i).getLayer() == 0 ) {
				gameScene.registerTouchArea(targetList.get(i));
			} // end if
		} // end for
		
		gameScene.registerTouchArea(box41Sprite);
		gameScene.registerTouchArea(box42Sprite);
		gameScene.registerTouchArea(box43Sprite);
		gameScene.registerTouchArea(box44Sprite);
		gameScene.registerTouchArea(box31Sprite);
		gameScene.registerTouchArea(box21Sprite);
		gameScene.registerTouchArea(box22Sprite);
		gameScene.registerTouchArea(box23Sprite);
		gameScene.registerTouchArea(box11Sprite);
		gameScene.registerTouchArea(box12Sprite);
		gameScene.registerTouchArea(box13Sprite);
		
		// Layer-4 targets come after all boxes but before the rope boxes, which are tested first.
		for( i = 0; i < targetList.size(); i++) {
			if( targetList.get(i).getLayer() == 4 ) {
				gameScene.registerTouchArea(targetList.get(i));
			} // end if
		} // end for
		
		gameScene.registerTouchArea(ropeBox1Sprite);
		gameScene.registerTouchArea(ropeBox2Sprite);
		gameScene.registerTouchArea(ropeBox3Sprite);
		gameScene.registerTouchArea(ropeBox4Sprite);

		// Add drop zones
		for (i = 0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i));
		}
	} // end method

	@Override
	protected Target occupyScenePoint(Target target, int spawn, int type) {
		// Hands this activity's layers to docksScene, so spawned targets attach into the right
		// depth of the scene.
		return docksScene.occupyScene(target, spawn, type, boxes1Layer, containerLayer, shipLayer, trainLayer, backgroundLayer);
	}

	@Override
	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy) {
		// Passes scene number 4, matching setScene(4) in onCreate.
		super.clearSpawnPoint(target, spawn, type, isEnemy, 4);
	}

	@Override
	protected void enemyShootForeground(Target rTarg, int point, Sprite hole) {
		// The hole is placed only when enemyShootContinueBackground returns true.
		if (super.enemyShootContinueBackground(rTarg, point, hole)) {
			docksScene.attachGunshot(point, hole, boxes1Layer, containerLayer, shipLayer, trainLayer, backgroundLayer);
		} // end if
	} // end method

	@Override
	public void onLoadedResources(SFXManager sfxManager) {
		// sfx is assigned before the HUD is built and the game starts.
		this.sfx = sfxManager;

		// The splash logo is removed before the switch to gameScene.
		splashLogo.detachSelf();
		this.onCreateHUD();
		this.gameStart();

		// The scene switch comes last, so gameScene appears only after the HUD is built and the
		// game has started.
		mEngine.setScene(gameScene);
	} // end method

} // end activity
