/*
 * Runs the distillery ambush level. onCreate builds the GameEngine, reads the time limit, creates
 * the layer entities and prepares the distillery graphics. onCreateScene starts a LoadGameTask,
 * builds the layered game scene and returns the splash scene. When loading finishes,
 * onLoadedResources removes the splash logo, builds the HUD, starts the game and switches to
 * gameScene. The layer entities are passed to distilleryScene, which places targets and gunshots
 * into them, and touches on registered areas go through onAreaTouched to selectTargetHit.
 */
package com.sysabex.nymafia.game.ambush;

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

public class AmbushDistilleryActivity extends AmbushBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener {

	/**
	 * Filled from gfx in getSprites and placed into the layers in attachSprites, so getSprites
	 * must run first or attachChild receives null fields.
	 */
	private Sprite barrel11Sprite;
	private Sprite barrel12Sprite;
	private Sprite barrel2Sprite;
	private Sprite cableSprite;
	private Sprite cratesFxSprite;
	private Sprite cratesSprite;
	private Sprite distillBgSprite;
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
	
	/**
	 * Depth containers for the scene; distilleryScene receives these same instances to place
	 * targets and gunshots.
	 */
	private Entity backgroundLayer;
	private Entity barrelsLayer;
	private Entity tanksLayer;
	private Entity tankUpLayer;
	private Entity postsLayer;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// The same scene number 6 is passed to LoadGameTask and clearSpawnPoint below.
		super.setScene( 6 );
		// Difficulty falls back to 0 when the intent carries no "difficulty" extra.
		game = new GameEngine(135, getIntent().getIntExtra("difficulty", 0));
		
		Bundle extra = getIntent().getExtras();
        if (extra != null) {
	        // Bundle.getFloat returns 0 when "timeLimit" is missing. Without any extras,
	        // timeRemaining keeps whatever value it already had.
	        timeRemaining = extra.getFloat("timeLimit");
		}
        // The cast drops the fraction, so a limit of 90.7 becomes 90.
        game.setTimeLimit( (int)timeRemaining ); 
        
		barrelsLayer = new Entity();
		postsLayer = new Entity();
		tanksLayer = new Entity();
		tankUpLayer = new Entity();
		backgroundLayer = new Entity();
		// foregroundLayer is inherited but must be created here, because attachSprites adds
		// redTankSprite to it.
		foregroundLayer = new Entity();
		
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setDistilleryGraphics();
		gfx.setMainMenuGraphics();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sound streams to play at the same time.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		return engineOptions;
	}
	
    @Override
	protected void onCreateResources() {
    	// Loads only the logo atlas, game-over background and reload font. The distillery textures
    	// set up in onCreate are not loaded by this method.
    	gfx.getMainMenuLogoAtlas().load();
    	gfx.getGameOverBgAtlas().load(); 
    	gfx.getReloadFont().load();
	}
		
	@Override
	protected Scene onCreateScene() {
		initSplashScene();
		// The boolean true and the 6 go to LoadGameTask. This activity is both its context and its
		// ILoadResourcesListener, so onLoadedResources is called back here.
		final LoadGameTask loadTask = new LoadGameTask(this, this, gfx, hm, this.getSoundManager(), true, 6);
		loadTask.execute();
		// The game scene is built right after the task is started, while loadScene is what the
		// engine shows first.
		getSprites();
		attachSprites();
		return loadScene;
	}
	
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
        // Within a layer, children attached later are drawn over earlier ones. Across layers, the
        // attach order to gameScene below runs from the back (background) to the front
        // (foreground).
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
      
        //attach
        gameScene.attachChild(backgroundLayer);
        gameScene.attachChild(tankUpLayer);
        gameScene.attachChild(tanksLayer);
        gameScene.attachChild(postsLayer);
        gameScene.attachChild(barrelsLayer);
        gameScene.attachChild(foregroundLayer);
        
        gameScene.setOnAreaTouchListener(this);
        // With front-to-back traversal, the most recently registered touch area is tested first.
        // Because onAreaTouched always returns true, only that area receives the touch. The
        // registration order in registerAllTouchAreas therefore follows visual depth.
        gameScene.setOnAreaTouchTraversalFrontToBack();
	}

	@Override
	protected void registerAllTouchAreas() {
		// Clearing first keeps repeated calls from registering the same areas twice.
		gameScene.clearTouchAreas();
		
		// The background is registered first, so it only catches touches that miss every other
		// area.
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
		
		// Every layer-0 target is registered.
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 0) 
				gameScene.registerTouchArea(targetList.get(i));
		}

		for (int i = 0; i < targetList.size(); i++) {
			// Only the first layer-5 target in the list is registered. For example, with two
			// layer-5 targets, the second one is never touchable, and the same break applies to
			// layers 1, 3 and 4.
			if (targetList.get(i).getLayer() == 5) {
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
        
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		gameScene.registerTouchArea(post1Sprite);
        
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 3) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		// Unlike layers 1, 3, 4 and 5, every layer-2 target is registered.
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		gameScene.registerTouchArea(barrel11Sprite);
		gameScene.registerTouchArea(barrel12Sprite);
		gameScene.registerTouchArea(cratesSprite);
		
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 4) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		// The red tank sits over all targets registered above it, so a touch on it hides a target
		// behind it.
		gameScene.registerTouchArea(redTankSprite);
    
		// Drop list:
		for (int i = 0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i));
		}
	}

	@Override
	protected Target occupyScenePoint(Target target, int spawn, int type) {
		// Delegates placement to distilleryScene, passing the layers that place targets can be
		// attached to.
		return distilleryScene.occupyScene(target, spawn, type, barrelsLayer, postsLayer, 
												tanksLayer, tankUpLayer, backgroundLayer);
	}
	
	@Override
	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy) {
		// Clears the spawn point via the parent's clearSpawnPoint, tagged with scene 6.
		super.clearSpawnPoint(target, spawn, type, isEnemy, 6);
	}
	
	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot) {
		// The gunshot is attached to a distillery layer only when the parent call returns true.
		if ( super.enemyShootContinueBackground(enemy, spawn, gunshot) ) {
			distilleryScene.attachGunshot(spawn, gunshot, postsLayer, backgroundLayer, tanksLayer, 
											tankUpLayer, barrelsLayer);
		}
	}
	
	@Override
	public void onLoadedResources(SFXManager sfx) {
		this.sfx = sfx;
		
		// The splash logo is detached before the HUD is built. The game starts before the engine
		// switches from the splash scene to gameScene.
		splashLogo.detachSelf();
    	super.onCreateHUD();
    	
		// -------- HUD is ready ------------------
        gameStart();
        mEngine.setScene(gameScene);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// After game over, touches are ignored but still consumed by the true return.
		if (!isGameOver) {
			// In burst fire, every touch event on an area calls selectTargetHit, including move
			// and up events, so dragging keeps firing. Otherwise only the action-down event fires.
			if(isBurstFire) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			} else {
				if (pSceneTouchEvent.isActionDown()) {					
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		return true;
	}
}
