/*
 * Runs the distillery level of the courier mode. onCreate builds a GameEngine from the intent's
 * difficulty and kill target, creates the layer entities and prepares the distillery and menu
 * graphics. onCreateScene shows the splash scene, starts LoadGameTask, then fetches the sprites
 * and stacks them into six layers on gameScene. When the task calls onLoadedResources, the HUD is
 * built, the game starts and the engine switches to gameScene. Spawning, clearing and enemy
 * gunshots are handed to distilleryScene and the base class, which get these same layers.
 */
package com.sysabex.nymafia.game.courier;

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

public class CourierDistilleryActivity extends CourierBaseActivity implements ILoadResourcesListener, IOnAreaTouchListener{
	
	//layers
	private Entity barrelsLayer;
	private Entity postsLayer;
	private Entity tanksLayer;
	private Entity tankUpLayer;
	private Entity backgroundLayer;
	
	//sprites
	private Sprite distillBgSprite;
	private Sprite rail1Sprite;
	private Sprite rail2Sprite;
	private Sprite post1Sprite;
	private Sprite post2Sprite;
	private Sprite post3Sprite;
	private Sprite nose1Sprite;
	private Sprite nose2Sprite;
	private Sprite nose3Sprite;
	private Sprite nose4Sprite;
	private Sprite tank1Sprite;
	private Sprite redTankSprite;
	private Sprite tank21Sprite;
	private Sprite tank22Sprite;
	private Sprite tank23Sprite;
	private Sprite tank3Sprite;
	private Sprite tankup11Sprite;
	private Sprite tankup12Sprite;
	private Sprite tankup13Sprite;
	private Sprite cratesSprite;
	private Sprite barrel11Sprite;
	private Sprite barrel12Sprite;
	private Sprite barrel2Sprite;
	private Sprite cableSprite;
	
	//fx sprites
	private Sprite postFxSprite;
	private Sprite noseFxSprite;
	private Sprite tankFxSprite;
	private Sprite cratesFxSprite;
	
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// The scene number 6 here matches the 6 given to LoadGameTask in onCreateScene and to
		// clearSpawnPoint in clearScenePoint.
		super.setScene(6);
		
		// Difficulty falls back to 0 when the intent has no "difficulty" extra.
		game = new GameEngine(165, getIntent().getIntExtra("difficulty", 0));
		// Bundle.getInt returns 0 for a missing key. If extras exist without "targetKills", the
		// kill target and goal both become 0.
		if(getIntent().getExtras() != null){ 
			targetKills = getIntent().getExtras().getInt("targetKills");
			game.setTargetKills(targetKills);
			goal = targetKills;
		}
		
		barrelsLayer = new Entity();
		postsLayer = new Entity();
		tanksLayer = new Entity();
		tankUpLayer = new Entity();
		backgroundLayer = new Entity();
		// foregroundLayer is an inherited field, but it is created here with the other layers so
		// attachSprites can fill it.
		foregroundLayer = new Entity();
		
		// onCreateResources later loads only the main menu logo atlas, the game-over background
		// atlas and the reload font from this manager.
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setDistilleryGraphics();
		gfx.setMainMenuGraphics();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The activity is locked to landscape, while LANDSCAPE_SENSOR lets the engine follow
		// either landscape rotation. FillResolutionPolicy stretches the camera view to fill the
		// screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		final Camera camera = new Camera(0, 0,  MafiaScene.CAMERA_WIDTH,  MafiaScene.CAMERA_HEIGHT);
		EngineOptions engineOptions =new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}

	@Override
	protected Scene onCreateScene() {
		// loadScene is what the engine shows first. gameScene is only set as the current scene in
		// onLoadedResources, once the task reports back.
		initSplashScene();
		LoadGameTask task = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true , 6);
		task.execute();
		
		// The sprites are fetched and attached right after the task is started, without waiting
		// for it to finish.
		getSprites();
		attachSprites();
		
		return loadScene;
	}
	
	@Override
	protected void getSprites() {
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
	
	@Override
	protected void attachSprites() {
		// Children are drawn in the order they are attached, so each later sprite in a layer
		// covers the earlier ones. For example, cratesSprite is drawn over cratesFxSprite.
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
		
		// The attach order sets the visual stack. backgroundLayer is at the bottom, then
		// tankUpLayer, tanksLayer, postsLayer and barrelsLayer, with foregroundLayer on top.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(tankUpLayer);
		gameScene.attachChild(tanksLayer);
		gameScene.attachChild(postsLayer);
		gameScene.attachChild(barrelsLayer);
		gameScene.attachChild(foregroundLayer);
		
		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal, touch areas are tested from the last registered to the
		// first. Because onAreaTouched always returns true, the first area hit takes the tap.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}
	
	@Override
	protected void registerAllTouchAreas() {
		// Registration order is hit priority in reverse. distillBgSprite is registered first, so
		// it is tested last and catches taps that miss everything else. Drops are registered last,
		// so they are tested first.
		int i = 0;
		
		// Clearing first keeps repeated calls from registering the same area twice.
		gameScene.clearTouchAreas();
		
		gameScene.registerTouchArea(distillBgSprite);
		
		gameScene.registerTouchArea(barrel2Sprite);
		
		gameScene.registerTouchArea(tank3Sprite);
		gameScene.registerTouchArea(tankup11Sprite);
		gameScene.registerTouchArea(tankup12Sprite);
		gameScene.registerTouchArea(tankup13Sprite);
		
		//register layer 0 targets
		gameScene.registerTouchArea(nose1Sprite);
		gameScene.registerTouchArea(nose2Sprite);
		gameScene.registerTouchArea(nose3Sprite);
		gameScene.registerTouchArea(nose4Sprite);
		for(i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 0){
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		//register layer 5 targets
		for(i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 5){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		// post3Sprite sits in barrelsLayer but is registered here, after the layer-5 target. It is
		// therefore tested before that target and can block taps on it.
		gameScene.registerTouchArea(post3Sprite);
		
		gameScene.registerTouchArea(post2Sprite);
		gameScene.registerTouchArea(rail1Sprite);
		
		//register layer 1 targets
		gameScene.registerTouchArea(tank21Sprite);
		gameScene.registerTouchArea(tank22Sprite);
		gameScene.registerTouchArea(tank23Sprite);
		for(i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 1){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		//register layer 3 targets
		gameScene.registerTouchArea(post1Sprite);
		for(i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 3){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		//register layer 2 targets
		for(i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 2){
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		//register layer 4 targets
		gameScene.registerTouchArea(barrel11Sprite);
		gameScene.registerTouchArea(barrel12Sprite);
		gameScene.registerTouchArea(cratesSprite);
		for(i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 4){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		//register foreground and drops
		gameScene.registerTouchArea(redTankSprite);
		for(i = 0; i<dropList.size(); i++){
			gameScene.registerTouchArea(dropList.get(i));
		}
	}
	
	@Override
	protected Target occupyScenePoint(Target target, int spawn, int type){
		// Every layer except foregroundLayer is passed, so distilleryScene chooses where the
		// target is attached from the spawn point and type.
		return distilleryScene.occupyScene(target, spawn, type, barrelsLayer, postsLayer, tanksLayer, tankUpLayer, backgroundLayer);
	}

	@Override
	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy) {
		// Clearing goes through the shared base routine with scene number 6.
		super.clearSpawnPoint(target, spawn, type, isEnemy, 6);
	}

	@Override
	protected void enemyShootForeground(Target shooter, int spawn,  Sprite muzzleGunshot) {
		// The gunshot is attached to a distillery layer only when the base check returns true.
		if(super.enemyShootContinueBackground(shooter, spawn, muzzleGunshot)){
			distilleryScene.attachGunshot(spawn, muzzleGunshot, postsLayer, backgroundLayer, tanksLayer, tankUpLayer, barrelsLayer);
		}
	}

	@Override
	public void onLoadedResources(SFXManager sfx) {
		// sfx is stored before gameStart so sounds are available from the first frame of play. The
		// splash logo is removed before the HUD is built and the scene is switched.
		this.sfx = sfx;
		splashLogo.detachSelf();
		super.onCreateHUD();
		gameStart();
		mEngine.setScene(gameScene);
	}	
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Touches are ignored once the game is over, but the event is still reported as handled.
		if (!isGameOver) {
			// In burst fire every touch event, including moves and releases, reaches
			// selectTargetHit, so holding or dragging keeps firing. Otherwise only the initial
			// press counts.
			if(isBurstFire){
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			else{
				if(pSceneTouchEvent.isActionDown()){
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		
		return true;
	}	

}
