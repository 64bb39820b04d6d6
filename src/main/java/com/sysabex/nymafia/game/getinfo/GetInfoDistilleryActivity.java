/*
 * Runs the distillery level of the info game on AndEngine. onCreate builds the GameEngine, the
 * empty layers and the GFXManager. onCreateScene shows the splash scene, starts LoadGameTask, then
 * fetches the level sprites and stacks them into layers on gameScene. When the task calls back
 * onLoadedResources, the HUD is built, the game starts and the engine switches to gameScene.
 * registerAllTouchAreas rebuilds the touch list in a set order, and that order decides which
 * sprite or target takes a touch.
 */
package com.sysabex.nymafia.game.getinfo;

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

public class GetInfoDistilleryActivity extends GetInfoBaseActivity implements
		ILoadResourcesListener, IOnAreaTouchListener{

	/********************************
	 * Scene & Layer related Entities
	 *******************************/
	private Entity backgroundLayer;

	/**
	 * These layers are filled in attachSprites and also handed to distilleryScene, which places
	 * targets and gunshots into them.
	 */
	private Entity barrelsLayer;
	private Entity postsLayer;
	private Entity tanksLayer;
	private Entity tankUpLayer;

	/*************************
	 * Distillery Level Sprites
	 ************************/

	private Sprite distillBgSprite;
	/**
	 * Each sprite is the instance returned by the GFXManager getters in getSprites, so it is null
	 * until onCreateScene runs.
	 */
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

		super.setScene(6);
		// The difficulty defaults to 0 when the intent carries no such extra.
		game = new GameEngine(175, getIntent().getIntExtra("difficulty", 0));

		// targetDocs is only read when extras exist; Bundle.getInt gives 0 if the key is absent.
		if(getIntent().getExtras() != null){
			targetDocs = getIntent().getExtras().getInt("targetDocs");
			game.setTargetDocs(targetDocs);
		}

		/********************************
		 * Instantiate Scene Layers
		 *******************************/
		barrelsLayer = new Entity();
		postsLayer = new Entity();
		tanksLayer = new Entity();
		tankUpLayer = new Entity();
		backgroundLayer = new Entity();
		foregroundLayer = new Entity();

		/**************************
		 * Graphics Initialization
		 **************************/
		gfx = new GFXManager(getTextureManager(), getFontManager(),
				buffer, this);
		gfx.setFonts();
		gfx.setDistilleryGraphics();
		gfx.setMainMenuGraphics();


	}

	@Override
	public EngineOptions onCreateEngineOptions() {

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		// The true flag makes the engine fullscreen, and FillResolutionPolicy stretches the camera
		// to the whole screen.
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(),
				camera);

		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sound streams at once.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		return engineOptions;

	}

	@Override
	protected void onCreateResources() {

		//Initial load
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();


	}

	@Override
	protected Scene onCreateScene() {
		//Splash scene must be instantiated before async task
		initSplashScene();

		// The task runs in the background and reports back through onLoadedResources, since this
		// activity is passed as the listener.
		LoadGameTask task = new LoadGameTask(this
				,this, gfx, hm, getSoundManager(), true,6);
		task.execute();			


		// Sprites are fetched and attached while the task runs; the method returns loadScene, and
		// gameScene is only shown later by onLoadedResources.
		getSprites();
		attachSprites();

		return loadScene;
	}

	/******************************
	 * Get distillery level sprites
	 ******************************/
	@Override
	protected void getSprites(){

		distillBgSprite = gfx.getDistillBgSprite();
		barrel11Sprite = gfx.getBarrel11Sprite();
		barrel12Sprite = gfx.getBarrel12Sprite();
		barrel2Sprite = gfx.getBarrel2Sprite();
		cableSprite = gfx.getCableSprite();
		cratesSprite = gfx.getCratesSprite();
		cratesFxSprite = gfx.getCratesFxSprite();
		nose1Sprite = gfx.getNose1Sprite();
		nose2Sprite = gfx.getNose2Sprite();
		nose3Sprite = gfx.getNose3Sprite();
		nose4Sprite = gfx.getNose4Sprite();
		noseFxSprite = gfx.getNoseFxSprite();
		post1Sprite = gfx.getPost1Sprite();
		post2Sprite = gfx.getPost2Sprite();
		post3Sprite = gfx.getPost3Sprite();
		postFxSprite = gfx.getPostFxSprite();
		rail1Sprite = gfx.getRail1Sprite();
		rail2Sprite = gfx.getRail2Sprite();
		redTankSprite = gfx.getRedTankSprite();
		tank1Sprite = gfx.getTank1Sprite();
		tank21Sprite = gfx.getTank21Sprite();
		tank22Sprite = gfx.getTank22Sprite();
		tank23Sprite = gfx.getTank23Sprite();
		tank3Sprite = gfx.getTank3Sprite();
		tankFxSprite = gfx.getTankFxSprite();
		tankup11Sprite = gfx.getTankup11Sprite();
		tankup12Sprite = gfx.getTankup12Sprite();
		tankup13Sprite = gfx.getTankup13Sprite();

	}

	/******************************************
	 * Attach distillery level sprites to scene 
	 ******************************************/
	@Override
	protected void attachSprites(){

		// Within a layer, later children draw over earlier ones, so distillBgSprite stays behind
		// the cable and barrel.
		backgroundLayer.attachChild(distillBgSprite);
		backgroundLayer.attachChild(cableSprite);
		backgroundLayer.attachChild(barrel2Sprite);

		postsLayer.attachChild(post1Sprite);
		postsLayer.attachChild(post2Sprite);
		postsLayer.attachChild(postFxSprite);

		tanksLayer.attachChild(rail1Sprite);
		tanksLayer.attachChild(rail2Sprite);
		tanksLayer.attachChild(nose1Sprite);
		tanksLayer.attachChild(nose2Sprite);
		tanksLayer.attachChild(nose3Sprite);
		tanksLayer.attachChild(nose4Sprite);
		tanksLayer.attachChild(noseFxSprite);
		tanksLayer.attachChild(tank3Sprite);
		tanksLayer.attachChild(tank21Sprite);
		tanksLayer.attachChild(tank22Sprite);
		tanksLayer.attachChild(tank23Sprite);
		tanksLayer.attachChild(tank1Sprite);
		tanksLayer.attachChild(tankFxSprite);

		barrelsLayer.attachChild(barrel11Sprite);
		barrelsLayer.attachChild(barrel12Sprite);
		barrelsLayer.attachChild(post3Sprite);
		barrelsLayer.attachChild(cratesFxSprite);
		barrelsLayer.attachChild(cratesSprite);

		tankUpLayer.attachChild(tankup13Sprite);
		tankUpLayer.attachChild(tankup12Sprite);
		tankUpLayer.attachChild(tankup11Sprite);

		foregroundLayer.attachChild(redTankSprite);


		// Layers are drawn in attach order, so the background is at the back and foregroundLayer
		// with redTankSprite is drawn over everything.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(tankUpLayer);
		gameScene.attachChild(tanksLayer);
		gameScene.attachChild(postsLayer);
		gameScene.attachChild(barrelsLayer);
		gameScene.attachChild(foregroundLayer);
		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal, touch areas are tested from the last registered to the
		// first, so registration order in registerAllTouchAreas sets touch priority.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}


	/**
	 * Touch areas are registered from back to front of the picture. Front-to-back traversal then
	 * tests drops and redTankSprite first and distillBgSprite last. A sprite in front thus takes
	 * the touch before a target hidden behind it.
	 */
	@Override
	protected void registerAllTouchAreas(){

		/*************************************
		 * Clear scene & register touch areas
		 *************************************/
		gameScene.clearTouchAreas();
		/*********
		 * Layer 0
		 ********/
		gameScene.registerTouchArea(distillBgSprite);
		gameScene.registerTouchArea(barrel2Sprite);
		gameScene.registerTouchArea(tank3Sprite);
		gameScene.registerTouchArea(tankup11Sprite);
		gameScene.registerTouchArea(tankup12Sprite);
		gameScene.registerTouchArea(tankup13Sprite);
		gameScene.registerTouchArea(nose1Sprite);
		gameScene.registerTouchArea(nose2Sprite);
		gameScene.registerTouchArea(nose3Sprite);
		gameScene.registerTouchArea(nose4Sprite);
		// Every target on layer 0 is registered, unlike layers 5, 1, 3 and 4, where each loop
		// stops after the first match.
		for(int i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 0)
				gameScene.registerTouchArea(targetList.get(i));
		}
		/*********
		 * Layer 5
		 ********/
		for(int i = 0; i < targetList.size(); i++){
			// Only the first target found with layer 5 is registered because of the break; an
			// empty list registers none.
			if(targetList.get(i).getLayer() == 5){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		gameScene.registerTouchArea(post3Sprite);
		gameScene.registerTouchArea(post2Sprite);
		gameScene.registerTouchArea(rail1Sprite);
		gameScene.registerTouchArea(tank21Sprite);
		gameScene.registerTouchArea(tank22Sprite);
		gameScene.registerTouchArea(tank23Sprite);
		/*********
		 * Layer 1
		 ********/
		for(int i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 1){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		// Registered after the layer 1 target, so post1Sprite is tested before it and takes
		// touches on their shared area.
		gameScene.registerTouchArea(post1Sprite);
		/*********
		 * Layer 3
		 ********/
		for(int i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 3){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		/*********
		 * Layer 2
		 ********/
		for(int i = 0; i < targetList.size(); i++){
			// Every layer 2 target is registered, and barrel11, barrel12 and the crates follow so
			// they are tested before these targets.
			if(targetList.get(i).getLayer() == 2)
				gameScene.registerTouchArea(targetList.get(i));
		}
		gameScene.registerTouchArea(barrel11Sprite);
		gameScene.registerTouchArea(barrel12Sprite);
		gameScene.registerTouchArea(cratesSprite);
		/*********
		 * Layer 4
		 ********/
		for(int i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 4){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		// redTankSprite comes after every target, so its area is tested before any target except
		// the drops.
		gameScene.registerTouchArea(redTankSprite);
		/******************
		 * Register Drops
		 ******************/
		for(int i = 0; i < dropList.size(); i++){
			gameScene.registerTouchArea(dropList.get(i));
		}

	}

	@Override
	protected Target occupyScenePoint(Target target, int spawn, int type){

		// Placement is delegated to distilleryScene with five of the layers; foregroundLayer is
		// not among them.
		return distilleryScene.occupyScene(target, spawn, type, barrelsLayer
				,postsLayer ,tanksLayer, tankUpLayer, backgroundLayer);
	}

	@Override
	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy){

		// Uses the shared clearSpawnPoint from the base class, passing the same scene number 6
		// used in onCreate.
		super.clearSpawnPoint(target, spawn, type, isEnemy, 6);
	}

	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot) {

		// The gunshot is attached to a layer only when the base check returns true; otherwise
		// nothing is added here.
		if(super.enemyShootContinueBackground(enemy, spawn, gunshot)){
			distilleryScene.attachGunshot(spawn, gunshot, postsLayer, backgroundLayer, tanksLayer
					, tankUpLayer, barrelsLayer);
		}

	}

	@Override
	public void onLoadedResources(SFXManager sfx) {

		// sfx is stored before the HUD is created and the game is started.
		this.sfx = sfx;

		// The splash logo is removed before the engine switches from loadScene to gameScene.
		splashLogo.detachSelf();
		super.onCreateHUD();
		gameStart();
		mEngine.setScene(gameScene);

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		// Once isGameOver is set, touches are ignored but still reported as handled.
		if(!isGameOver){

			// In burst fire, every touch event, including moves, counts as a shot; otherwise only
			// the finger-down event does.
			if(isBurstFire)
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

			else if(pSceneTouchEvent.isActionDown()){

				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

			}
		}
		// Returning true marks the touch as handled, so in AndEngine no area tested after this one
		// receives the event.
		return true;

	}

}
