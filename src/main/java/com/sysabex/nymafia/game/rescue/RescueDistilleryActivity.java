/*
 * Runs the distillery variant of the rescue shooting level on AndEngine. onCreate builds the
 * GameEngine, empty layer entities and the graphics manager. onCreateScene shows the splash scene,
 * starts an asynchronous LoadGameTask, and places the distillery sprites into layers. When loading
 * ends, onLoadedResources builds the HUD, starts the game and swaps in gameScene. Spawning,
 * clearing and enemy gunshots go through distilleryScene, which gets this class's layers, while
 * registerAllTouchAreas fixes which sprite or target takes a tap.
 */
package com.sysabex.nymafia.game.rescue;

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

public class RescueDistilleryActivity extends RescueBaseActivity implements ILoadResourcesListener, IOnAreaTouchListener {

	/* layers */
	private Entity backgroundLayer;
	private Entity tankUpLayer;
	private Entity tanksLayer;
	private Entity postsLayer;
	private Entity barrelsLayer;

	/* sprites */
	private Sprite distillBgSprite;
	private Sprite barrel11Sprite;
	private Sprite barrel12Sprite;
	private Sprite barrel2Sprite;
	private Sprite cableSprite;
	private Sprite cratesSprite;
	private Sprite cratesFxSprite;
	private Sprite nose1Sprite;
	private Sprite nose2Sprite;
	private Sprite nose3Sprite;
	private Sprite nose4Sprite;
	private Sprite noseFxSprite;
	private Sprite post1Sprite;
	private Sprite post2Sprite;
	private Sprite post3Sprite;
	private Sprite postFxSprite;
	private Sprite rail1Sprite;
	private Sprite rail2Sprite;
	private Sprite redTankSprite;
	private Sprite tank1Sprite;
	private Sprite tank21Sprite;
	private Sprite tank22Sprite;
	private Sprite tank23Sprite;
	private Sprite tank3Sprite;
	private Sprite tankFxSprite;
	private Sprite tankup11Sprite;
	private Sprite tankup12Sprite;
	private Sprite tankup13Sprite;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Scene id 6 is also passed to LoadGameTask and clearSpawnPoint, so the three values must
		// stay in step.
		super.setScene(6);

		game = new GameEngine(155, getIntent().getIntExtra("difficulty", 0));
				
		// Target saves are read only when the intent has extras; Bundle.getInt yields 0 if the key
		// is absent.
		if (getIntent().getExtras() != null){
			targetSaves = getIntent().getExtras().getInt("targetSaves");
			game.setTargetSaves(targetSaves);
		}

		foregroundLayer = new Entity();
		// Layers start empty; attachSprites fills them and adds them to gameScene in drawing
		// order.
		barrelsLayer = new Entity();
		postsLayer = new Entity();
		tanksLayer = new Entity();
		tankUpLayer = new Entity();
		backgroundLayer = new Entity();
		foregroundLayer = new Entity();

		// The texture and font managers belong to the engine created inside super.onCreate, so
		// this must follow that call.
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setDistilleryGraphics();
		gfx.setMainMenuGraphics();

	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The activity is locked to landscape, and LANDSCAPE_SENSOR still lets the engine follow
		// either landscape direction.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);

		// The first argument requests full screen; FillResolutionPolicy stretches the camera view
		// to the whole display instead of letterboxing.
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);

		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sound streams to play at once, so rapid effects can overlap rather than
		// cut each other off.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		// Only these three assets are loaded synchronously here; other graphics set up in onCreate
		// are not loaded in this method.
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}

	@Override
	protected Scene onCreateScene() {
		initSplashScene();

		LoadGameTask lsr = new LoadGameTask(this, this, gfx, this.hm, getSoundManager(), true, 6);
		lsr.execute();

		getSprites();
		attachSprites();
		// The splash scene is returned so something is drawn while the task runs; gameScene is
		// only shown later, by onLoadedResources.
		return loadScene;
	}

	/**
	 * Caches the manager's sprites in fields so that attachSprites and registerAllTouchAreas can
	 * refer to them directly.
	 */
	private void getSprites() {
		this.distillBgSprite = gfx.getDistillBgSprite();
		this.barrel11Sprite = gfx.getBarrel11Sprite();
		this.barrel12Sprite = gfx.getBarrel12Sprite();
		this.barrel2Sprite = gfx.getBarrel2Sprite();
		this.cableSprite = gfx.getCableSprite();
		this.cratesSprite = gfx.getCratesSprite();
		this.cratesFxSprite = gfx.getCratesFxSprite();
		this.nose1Sprite = gfx.getNose1Sprite();
		this.nose2Sprite = gfx.getNose2Sprite();
		this.nose3Sprite = gfx.getNose3Sprite();
		this.nose4Sprite = gfx.getNose4Sprite();
		this.noseFxSprite = gfx.getNoseFxSprite();
		this.post1Sprite = gfx.getPost1Sprite();
		this.post2Sprite = gfx.getPost2Sprite();
		this.post3Sprite = gfx.getPost3Sprite();
		this.postFxSprite = gfx.getPostFxSprite();
		this.rail1Sprite = gfx.getRail1Sprite();
		this.rail2Sprite = gfx.getRail2Sprite();
		this.redTankSprite = gfx.getRedTankSprite();
		this.tank1Sprite = gfx.getTank1Sprite();
		this.tank21Sprite = gfx.getTank21Sprite();
		this.tank22Sprite = gfx.getTank22Sprite();
		this.tank23Sprite = gfx.getTank23Sprite();
		this.tank3Sprite = gfx.getTank3Sprite();
		this.tankFxSprite = gfx.getTankFxSprite();
		this.tankup11Sprite = gfx.getTankup11Sprite();
		this.tankup12Sprite = gfx.getTankup12Sprite();
		this.tankup13Sprite = gfx.getTankup13Sprite();
	}

	@Override
	protected void attachSprites() {
		// Children are drawn in attach order, so within each layer a later sprite covers an
		// earlier one, e.g. tankFxSprite is drawn over the noses and tanks.
		this.backgroundLayer.attachChild(this.distillBgSprite);
		this.backgroundLayer.attachChild(this.cableSprite);
		this.backgroundLayer.attachChild(this.barrel2Sprite);

		this.postsLayer.attachChild(this.post1Sprite);
		this.postsLayer.attachChild(this.post2Sprite);
		this.postsLayer.attachChild(this.postFxSprite);

		this.tanksLayer.attachChild(this.rail1Sprite);
		this.tanksLayer.attachChild(this.rail2Sprite);
		this.tanksLayer.attachChild(this.nose1Sprite);
		this.tanksLayer.attachChild(this.nose2Sprite);
		this.tanksLayer.attachChild(this.nose3Sprite);
		this.tanksLayer.attachChild(this.nose4Sprite);
		this.tanksLayer.attachChild(this.noseFxSprite);
		this.tanksLayer.attachChild(this.tank3Sprite);
		this.tanksLayer.attachChild(this.tank21Sprite);
		this.tanksLayer.attachChild(this.tank22Sprite);
		this.tanksLayer.attachChild(this.tank23Sprite);
		this.tanksLayer.attachChild(this.tank1Sprite);
		this.tanksLayer.attachChild(this.tankFxSprite);

		this.barrelsLayer.attachChild(this.barrel11Sprite);
		this.barrelsLayer.attachChild(this.barrel12Sprite);
		this.barrelsLayer.attachChild(this.post3Sprite);
		this.barrelsLayer.attachChild(this.cratesFxSprite);
		this.barrelsLayer.attachChild(this.cratesSprite);

		this.tankUpLayer.attachChild(this.tankup13Sprite);
		this.tankUpLayer.attachChild(this.tankup12Sprite);
		this.tankUpLayer.attachChild(this.tankup11Sprite);

		this.foregroundLayer.attachChild(this.redTankSprite);

		// Layers are added back to front: background, tankUp, tanks, posts, barrels, then
		// foreground on top.
		this.gameScene.attachChild(this.backgroundLayer);
		this.gameScene.attachChild(this.tankUpLayer);
		this.gameScene.attachChild(this.tanksLayer);
		this.gameScene.attachChild(this.postsLayer);
		this.gameScene.attachChild(this.barrelsLayer);
		this.gameScene.attachChild(this.foregroundLayer);

		this.gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal the most recently registered touch area is tested first,
		// and because onAreaTouched returns true, the first hit wins.
		this.gameScene.setOnAreaTouchTraversalFrontToBack();
	}

	@Override
	protected void registerAllTouchAreas() {
		// Clearing first keeps repeated calls from stacking duplicate areas. Since traversal runs
		// in reverse, later registrations shield earlier ones: drops, then redTankSprite, then
		// barrels and crates are tested before the targets and props registered before them.
		this.gameScene.clearTouchAreas();
		this.gameScene.registerTouchArea(this.distillBgSprite);
		this.gameScene.registerTouchArea(this.barrel2Sprite);
		this.gameScene.registerTouchArea(this.tank3Sprite);
		this.gameScene.registerTouchArea(this.tankup11Sprite);
		this.gameScene.registerTouchArea(this.tankup12Sprite);
		this.gameScene.registerTouchArea(this.tankup13Sprite);
		this.gameScene.registerTouchArea(this.nose1Sprite);
		this.gameScene.registerTouchArea(this.nose2Sprite);
		this.gameScene.registerTouchArea(this.nose3Sprite);
		this.gameScene.registerTouchArea(this.nose4Sprite);

		// Every layer-0 target is registered, so all of them are touchable, but each sits behind
		// anything registered later.
		for (int i = 0; i < this.targetList.size(); i++) {
			if (this.targetList.get(i).getLayer() == 0) {
				this.gameScene.registerTouchArea(this.targetList.get(i));
			}
		}

		// The break keeps only the first layer-5 target in targetList; with two such targets at
		// indexes 2 and 5, only index 2 can be hit.
		for (int i = 0; i < this.targetList.size(); i++) {
			if (this.targetList.get(i).getLayer() == 5) {
				this.gameScene.registerTouchArea(this.targetList.get(i));
				break;
			}
		}

		this.gameScene.registerTouchArea(this.post3Sprite);
		this.gameScene.registerTouchArea(this.post2Sprite);
		this.gameScene.registerTouchArea(this.rail1Sprite);
		this.gameScene.registerTouchArea(this.tank21Sprite);
		this.gameScene.registerTouchArea(this.tank22Sprite);
		this.gameScene.registerTouchArea(this.tank23Sprite);

		// As with layer 5, only the first layer-1 target is registered, placed after the rear
		// tanks so it is tested before them.
		for (int i = 0; i < this.targetList.size(); i++) {
			if (this.targetList.get(i).getLayer() == 1) {
				this.gameScene.registerTouchArea(this.targetList.get(i));
				break;
			}
		}

		this.gameScene.registerTouchArea(this.post1Sprite);

		for (int i = 0; i < this.targetList.size(); i++) {
			if (this.targetList.get(i).getLayer() == 3) {
				this.gameScene.registerTouchArea(this.targetList.get(i));
				break;
			}
		}

		// Unlike layers 1, 3, 4 and 5, all layer-2 targets are registered, not just the first.
		for (int i = 0; i < this.targetList.size(); i++) {
			if (this.targetList.get(i).getLayer() == 2) {
				this.gameScene.registerTouchArea(this.targetList.get(i));
			}
		}

		this.gameScene.registerTouchArea(this.barrel11Sprite);
		this.gameScene.registerTouchArea(this.barrel12Sprite);
		this.gameScene.registerTouchArea(this.cratesSprite);

		for (int i = 0; i < this.targetList.size(); i++) {
			if (this.targetList.get(i).getLayer() == 4) {
				this.gameScene.registerTouchArea(this.targetList.get(i));
				break;
			}
		}
		this.gameScene.registerTouchArea(this.redTankSprite);

		// Drops are registered last, so they are tested before every other area and take a tap
		// even when they overlap a target.
		for (int i = 0; i < this.dropList.size(); i++) {
			this.gameScene.registerTouchArea(this.dropList.get(i));
		}

	}

	@Override
	protected Target occupyScenePoint(Target target, int spawn, int type){
		// The layers are handed over so that distilleryScene can attach the target into one of
		// them; the returned Target is passed back to the caller.
		return distilleryScene.occupyScene(target, spawn, type, this.barrelsLayer, this.postsLayer, this.tanksLayer, this.tankUpLayer, this.backgroundLayer);
	}

	@Override
	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy) {
		super.clearSpawnPoint(target, spawn, type, isEnemy, 6);
	}


	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot) {
		// The gunshot is attached only when the base class reports that the shot should continue;
		// otherwise nothing is added to the layers.
		if (super.enemyShootContinueBackground(enemy, spawn, gunshot)) {
			this.distilleryScene.attachGunshot(spawn, gunshot, postsLayer, backgroundLayer, tanksLayer, tankUpLayer, barrelsLayer);
		}
	}

	@Override
	public void onLoadedResources(SFXManager sfx) {
		// The sound manager is stored before gameStart runs, since the game is started right after
		// this.
		this.sfx = sfx;
		splashLogo.detachSelf();
		super.onCreateHUD();
		gameStart();

		// The scene switch comes last, once the splash logo is gone and the HUD and game state
		// exist.
		mEngine.setScene(gameScene);		
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		// After game over, touches are ignored but still consumed. In burst fire every touch
		// event, including moves, fires a shot; otherwise only the initial press does.
		if (!this.isGameOver) {
			if (this.isBurstFire) {
				super.selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			} else {
				if (pSceneTouchEvent.isActionDown()) {
					super.selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		// Returning true marks the touch as handled, so areas registered before this one are not
		// tested for the same event.
		return true;

	}

}
