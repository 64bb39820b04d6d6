/*
 * Runs the docks level of the driveby shooting game as an AndEngine activity. onCreate picks the
 * level, builds empty layer entities and prepares GFXManager. onCreateScene shows a splash scene,
 * starts LoadGameTask in the background, and stacks the sprites into layers on gameScene. When the
 * task calls onLoadedResources, the HUD is built, gameStart runs and the engine switches to
 * gameScene. Touches on registered areas reach onAreaTouched and then selectTargetHit, while
 * docksScene places targets and gunshots into the layers passed to it.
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
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class DrivebyDocksActivity extends DrivebyBaseActivity implements
		IOnAreaTouchListener, ILoadResourcesListener {

	// sprites----------------------------------------------------------------//
	private Sprite docksSkySprite;
	/**
	 * Filled by getSprites from GFXManager and never created here, so they are null until
	 * getSprites has run.
	 */
	private Sprite docksFloorSprite;
	private Sprite docksLightsSprite;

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

	// layers-----------------------------------------------------------------//
	private Entity boxes1Layer;
	/**
	 * Layer entities are attached to gameScene back to front in attachSprites, so each later layer
	 * draws over the earlier ones.
	 */
	private Entity boxes2Layer;
	private Entity boxes3Layer;
	private Entity boxes4Layer;
	private Entity containerLayer;
	private Entity trainLayer;
	private Entity shipLayer;
	private Entity backgroundLayer;

	/**
	 * Method onCreate Activity
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// The same 4 is passed to LoadGameTask and clearSpawnPoint below.
		super.setScene(4);
		// The level is 140 and the difficulty defaults to 0 when the intent has no "difficulty"
		// extra.
		game = new GameEngine(140, getIntent().getIntExtra("difficulty",
				0));
		// With no extras, isDayScene keeps its inherited value and the level stays 140; only a
		// true flag switches it to 141.
		if (getIntent().getExtras() != null) {
			isDayScene = getIntent().getExtras().getBoolean("isDayScene");
			game.setDayScene(isDayScene);
			if (isDayScene)
				game.setLevel(141);
		}
		foregroundLayer = new Entity();
		boxes1Layer = new Entity();
		boxes2Layer = new Entity();
		boxes3Layer = new Entity();
		boxes4Layer = new Entity();
		containerLayer = new Entity();
		trainLayer = new Entity();
		shipLayer = new Entity();
		backgroundLayer = new Entity();
		// setDocksGraphics reads isDayScene, so it must run after the extras are read.
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setDocksGraphics(isDayScene);
		gfx.setMainMenuGraphics();
	}

	/**
	 * Method onLoadedResources: Used by LoadGameTask.
	 */
	@Override
	public void onLoadedResources(SFXManager sfx) {
		// sfx is stored before gameStart so the game can use the loaded sound manager.
		this.sfx = sfx;
		splashLogo.detachSelf();
		super.onCreateHUD();
		gameStart();
		mEngine.setScene(gameScene);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// After game over, touches are still consumed but ignored.
		if (!isGameOver) {
			// In burst-fire mode every touch event fires, including moves and ups, so dragging
			// keeps shooting; otherwise only the initial down fires.
			if (isBurstFire) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
						pTouchAreaLocalY);
			} else if (pSceneTouchEvent.isActionDown()) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		}
		// Returning true stops AndEngine from offering the event to any area behind the one
		// touched.
		return true;
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The activity is locked to landscape; the engine then allows either landscape side via
		// the sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH,
				MafiaScene.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(),
				camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sounds at once so rapid shots and effects do not cut each other off.
		engineOptions.getAudioOptions().getSoundOptions()
				.setMaxSimultaneousStreams(50);
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		// Only the splash logo, game-over background and reload font load here on the engine
		// thread; everything else is loaded by LoadGameTask.
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}

	@Override
	protected Scene onCreateScene() {
		initSplashScene();
		// load game graphics and other stuff in background thread.
		LoadGameTask task = new LoadGameTask(this, this, gfx, hm,
				getSoundManager(), true, 4);
		// execute returns at once, so the sprites below are fetched and attached while the task
		// runs, and the splash loadScene is shown until onLoadedResources swaps scenes.
		task.execute();
		getSprites();
		attachSprites();
		return loadScene;
	}

	// GFX------------------------------------------------------------------//
	@Override
	protected void getSprites() {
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
		// The lights sprite is always fetched, but attachSprites uses it only at night.
		docksLightsSprite = gfx.getDocksLightsSprite();
	}

	@Override
	protected void attachSprites() {
		backgroundLayer.attachChild(docksSkySprite);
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
		// Lights are added on top of the rope boxes only in the night scene.
		if (!isDayScene)
			foregroundLayer.attachChild(docksLightsSprite);

		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(shipLayer);
		gameScene.attachChild(trainLayer);
		gameScene.attachChild(containerLayer);
		gameScene.attachChild(boxes4Layer);
		gameScene.attachChild(boxes3Layer);
		gameScene.attachChild(boxes2Layer);
		gameScene.attachChild(boxes1Layer);
		gameScene.attachChild(foregroundLayer);
		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal, AndEngine checks touch areas from the last registered to
		// the first. This makes registration order in registerAllTouchAreas act as a hit priority.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}

	// TOUCH_AREAS----------------------------------------------------------//
	/**
	 * Method registerAllTouchAreas.
	 */
	@Override
	protected void registerAllTouchAreas() {
		// Clearing first lets this run again as targets and drops change, without registering any
		// sprite twice.
		gameScene.clearTouchAreas();
		// Areas are registered back to front, so the sky is checked last and drops are checked
		// first. A hit on an area in front stops the touch from reaching anything behind it.
		gameScene.registerTouchArea(docksSkySprite);
		gameScene.registerTouchArea(ship2Sprite);
		gameScene.registerTouchArea(ship1Sprite);
		// For layers 3, 2 and 1 the break registers only the first matching target in targetList.
		// Layers 0 and 4 register every match.
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 3) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		gameScene.registerTouchArea(ship11Sprite);
		gameScene.registerTouchArea(ship12Sprite);
		gameScene.registerTouchArea(ship13Sprite);
		gameScene.registerTouchArea(ship14Sprite);
		gameScene.registerTouchArea(docksFloorSprite);
		gameScene.registerTouchArea(train1Sprite);
		gameScene.registerTouchArea(train2Sprite);
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		gameScene.registerTouchArea(container1Sprite);
		gameScene.registerTouchArea(container2Sprite);
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 0)
				gameScene.registerTouchArea(targetList.get(i));
		}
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
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 4)
				gameScene.registerTouchArea(targetList.get(i));
		}
		gameScene.registerTouchArea(ropeBox1Sprite);
		gameScene.registerTouchArea(ropeBox2Sprite);
		gameScene.registerTouchArea(ropeBox3Sprite);
		gameScene.registerTouchArea(ropeBox4Sprite);
		// Drops are registered last, so they win over every other area at the same point.
		for (int i = 0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i));
		}
	}

	// SPAWN_POINT-------------------------------------------------------------//
	@Override
	protected Target occupyScenePoint(Target target, int spawn, int type) {
		// docksScene positions the target using spawn and type. Only these five layers are handed
		// over, so the three inner box layers and the foreground never receive targets from here.
		return docksScene.occupyScene(target, spawn, type, boxes1Layer,
				containerLayer, shipLayer, trainLayer, backgroundLayer);
	}

	@Override
	protected void clearScenePoint(Target target, int spawn, int type,
			boolean isEnemy) {
		// Clearing is delegated to the base class with the same 4 used in setScene.
		super.clearSpawnPoint(target, spawn, type, isEnemy,
				4);
	}

	@Override
	protected void enemyShootForeground(Target enemy, int spawn,
			Sprite gunshot) {
		// The base method decides whether this shot carries on; only then is the gunshot sprite
		// attached, to the layer docksScene picks for the spawn.
		if (super.enemyShootContinueBackground(enemy, spawn, gunshot)) {
			docksScene.attachGunshot(spawn, gunshot, boxes1Layer,
					containerLayer, shipLayer, trainLayer, backgroundLayer);
		}
	}
}
