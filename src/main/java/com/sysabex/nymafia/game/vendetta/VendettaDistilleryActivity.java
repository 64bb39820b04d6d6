/*
 * Runs the distillery level of the vendetta game mode. onCreate builds a GameEngine, the layer
 * entities and the distillery graphics. onCreateScene returns the splash loadScene, starts a
 * LoadGameTask, and stacks the level sprites into gameScene. When the task calls onLoadedResources
 * with the SFXManager, the splash logo is removed, the HUD is built, the game starts and the
 * engine switches to gameScene. Spawning, clearing and enemy gunshots are passed to
 * distilleryScene or the base class with this level's layers and scene index 6.
 */
package com.sysabex.nymafia.game.vendetta;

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

public class VendettaDistilleryActivity extends VendettaBaseActivity implements
		ILoadResourcesListener, IOnAreaTouchListener {

	// Layers - from top
	private Entity	barrelsLayer;
	/**
	 * The stacking comes from the attach order in attachSprites, not from this field order;
	 * foregroundLayer, which is not declared here, is attached last and draws above barrelsLayer.
	 */
	private Entity	postsLayer;
	private Entity	tanksLayer;
	private Entity	tankUpLayer;
	private Entity	backgroundLayer;
	
	// Bg
	private Sprite	distillBgSprite;
	
	// Barrels
	private Sprite	barrel11Sprite, barrel12Sprite, barrel2Sprite, cratesSprite,
					cratesFxSprite, cableSprite;
	
	// Posts
	private Sprite	post1Sprite, post2Sprite, post3Sprite, postFxSprite;
	
	// Tanks
	private Sprite	rail1Sprite, rail2Sprite, tank1Sprite, tank21Sprite, 
					tank22Sprite, tank23Sprite, tank3Sprite, tankFxSprite,
					nose1Sprite, nose2Sprite, nose3Sprite, nose4Sprite, 
					noseFxSprite; 
	
	// Tank-up
	private Sprite tankup11Sprite, tankup12Sprite, tankup13Sprite;
	
	// Tank Red-out
	private Sprite redTankSprite;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// The value 6 is also passed to LoadGameTask and clearSpawnPoint, so all three must stay
		// in step.
		super.setScene(6);
		
		// A missing "difficulty" extra falls back to 0.
		game = new GameEngine(125, getIntent().getIntExtra("difficulty", 0));
		if(getIntent().getExtras()!=null){
			// The kill goal is doubled, so an extra of 10 sets 20; extras without a "targetKills"
			// key give getInt 0, so the goal becomes 0.
			targetKills = getIntent().getExtras().getInt("targetKills") * 2; // x2!
			game.setTargetKills(targetKills);
		}		
		// These layers must exist before onCreateScene calls attachSprites, and occupyScenePoint
		// and enemyShootForeground also use them.
		barrelsLayer 	= new Entity();
		postsLayer		= new Entity();
		tanksLayer		= new Entity();
		tankUpLayer		= new Entity();		
		backgroundLayer	= new Entity();		
		foregroundLayer = new Entity();
		
		// Graphics are only defined here; onCreateResources and LoadGameTask load them later.
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setDistilleryGraphics();
		gfx.setMainMenuGraphics();
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH,
				MafiaScene.CAMERA_HEIGHT);
		// FillResolutionPolicy stretches the fixed camera size to fill the whole screen.
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(),
				camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sounds at once, so overlapping gunshots are not cut off.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		// LOAD FRONTEND GFX
		gfx.getMainMenuLogoAtlas().load();
		// Only the splash and game-over assets load here; the level graphics and sounds are loaded
		// by LoadGameTask.
		gfx.getGameOverBgAtlas().load();		
		gfx.getReloadFont().load();
	}

	@Override
	protected Scene onCreateScene() {
		// INIT SPLASH
		initSplashScene();
		
		LoadGameTask load = new LoadGameTask(this, this, gfx, hm, getSoundManager(),
				true, 6);
		// The method does not wait for the task, so the level sprites are fetched and attached to
		// gameScene while the splash loadScene is shown.
		load.execute();
		getSprites();
		attachSprites();
		
		return loadScene;
	}

	@Override
	protected void getSprites() {
		//Bg
		distillBgSprite = gfx.getDistillBgSprite();
		
		// Barrels
		barrel11Sprite 	= gfx.getBarrel11Sprite();
		barrel12Sprite	= gfx.getBarrel12Sprite();
		barrel2Sprite 	= gfx.getBarrel2Sprite();
		cableSprite		= gfx.getCableSprite();		
		cratesSprite	= gfx.getCratesSprite();
		cratesFxSprite	= gfx.getCratesFxSprite();
		// Noses and posts
		nose1Sprite		= gfx.getNose1Sprite();
		nose2Sprite		= gfx.getNose2Sprite();
		nose3Sprite		= gfx.getNose3Sprite();
		nose4Sprite		= gfx.getNose4Sprite();
		noseFxSprite	= gfx.getNoseFxSprite();
		
		post1Sprite 	= gfx.getPost1Sprite(); // Post-Wall
		post2Sprite 	= gfx.getPost2Sprite();
		post3Sprite 	= gfx.getPost3Sprite();
		postFxSprite	= gfx.getPostFxSprite();
		// Tanks
		rail1Sprite		= gfx.getRail1Sprite();
		rail2Sprite		= gfx.getRail2Sprite();
		redTankSprite	= gfx.getRedTankSprite();
		
		tank1Sprite		= gfx.getTank1Sprite(); // Tank-Wall
		tank21Sprite	= gfx.getTank21Sprite();
		tank22Sprite	= gfx.getTank22Sprite();
		tank23Sprite	= gfx.getTank23Sprite();
		tank3Sprite		= gfx.getTank3Sprite();
		tankFxSprite	= gfx.getTankFxSprite();
		// Tankups
		tankup11Sprite	= gfx.getTankup11Sprite();
		tankup12Sprite	= gfx.getTankup12Sprite();
		tankup13Sprite	= gfx.getTankup13Sprite();		
	}

	/**
	 * Within each layer, a child attached later draws over the ones before it, so tankFxSprite
	 * covers the tanks and tank1Sprite covers tank21 to tank23.
	 */
	@Override
	protected void attachSprites() {
		// Bg
		backgroundLayer.attachChild(distillBgSprite);
		backgroundLayer.attachChild(cableSprite);
		backgroundLayer.attachChild(barrel2Sprite);	
		// Posts
		postsLayer.attachChild(post1Sprite);
		postsLayer.attachChild(post2Sprite);
		postsLayer.attachChild(postFxSprite);

		// Tanks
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
		
		// Barrels
		barrelsLayer.attachChild(barrel11Sprite);
		barrelsLayer.attachChild(barrel12Sprite);
		barrelsLayer.attachChild(post3Sprite);
		barrelsLayer.attachChild(cratesFxSprite);
		barrelsLayer.attachChild(cratesSprite);
		
		// Tank-up
		tankUpLayer.attachChild(tankup13Sprite);
		tankUpLayer.attachChild(tankup12Sprite);
		tankUpLayer.attachChild(tankup11Sprite);

		// Foreground		
		foregroundLayer.attachChild(redTankSprite);		

		// Attach
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(tankUpLayer);
		gameScene.attachChild(tanksLayer);
		gameScene.attachChild(postsLayer);
		gameScene.attachChild(barrelsLayer);
		gameScene.attachChild(foregroundLayer);
		
		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal, the last registered touch area is tested first. Because
		// onAreaTouched always returns true, the first area hit takes the touch.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}

	@Override
	protected void registerAllTouchAreas() {		
		// Clearing first lets this method rebuild the full list on every call without registering
		// any area twice.
		gameScene.clearTouchAreas();
		// Areas are registered from back to front, so the background is tested last and any hit
		// that misses everything else lands on it.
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
		
		// Every layer-0 target is registered, but for layers 5, 1, 3 and 4 only the first match is
		// registered, because of the break. Layer 2 registers all matches.
		for(int i = 0; i < targetList.size(); i++)
			if(targetList.get(i).getLayer() == 0)
				gameScene.registerTouchArea(targetList.get(i));
		
		for(int i = 0; i < targetList.size(); i++)
			if(targetList.get(i).getLayer() == 5){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}			
		
		// Scenery registered after a target is tested before it, so these posts, rails and tanks
		// block touches on the targets listed above them.
		gameScene.registerTouchArea(post3Sprite);
		gameScene.registerTouchArea(post2Sprite);
		gameScene.registerTouchArea(rail1Sprite);
		gameScene.registerTouchArea(tank21Sprite);
		gameScene.registerTouchArea(tank22Sprite);
		gameScene.registerTouchArea(tank23Sprite);
		
		for(int i = 0; i < targetList.size(); i++)
			if(targetList.get(i).getLayer() == 1){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		
		// A layer-1 target sits behind post1Sprite, so a touch covering both goes to the post.
		gameScene.registerTouchArea(post1Sprite);
		
		for(int i = 0; i < targetList.size(); i++)
			if(targetList.get(i).getLayer() == 3){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}		
		
		for(int i = 0; i < targetList.size(); i++)
			if(targetList.get(i).getLayer() == 2)
				gameScene.registerTouchArea(targetList.get(i));		
		
		// Barrels and crates are registered after the layer-2 targets, so they shield those
		// targets.
		gameScene.registerTouchArea(barrel11Sprite); 
		gameScene.registerTouchArea(barrel12Sprite); 
		gameScene.registerTouchArea(cratesSprite);
		
		for(int i = 0; i < targetList.size(); i++)
			if(targetList.get(i).getLayer() == 4){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		
		// The red tank is tested before every target. Only the drops come ahead of it.
		gameScene.registerTouchArea(redTankSprite);
		
		// Drops are registered last, so they are tested first and get a touch before anything
		// underneath.
		for(int i = 0; i < dropList.size(); i++) // Drops
			gameScene.registerTouchArea(dropList.get(i));
	}
	
	@Override
	protected Target occupyScenePoint(Target target, int spawn, int type){
		// Every layer except foregroundLayer is handed over, so the red-out sprite never holds a
		// spawned target.
		return distilleryScene.occupyScene(target, spawn, type, barrelsLayer, postsLayer, tanksLayer, tankUpLayer, backgroundLayer);
	}

	@Override
	protected void clearScenePoint(Target target, int spawn, int type,
			boolean isEnemy) {
		super.clearSpawnPoint(target, spawn, type, isEnemy, 6);
	}
	
	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot){
		// The gunshot is attached to a layer only when the base check returns true.
		if(super.enemyShootContinueBackground(enemy, spawn, gunshot)){
			distilleryScene.attachGunshot(spawn, gunshot, postsLayer, backgroundLayer, tanksLayer, tankUpLayer, barrelsLayer);
		}							
	}
	
	@Override
	public void onLoadedResources(SFXManager sfx) {
		// sfx must be set before gameStart, and the scene switch comes last so gameScene appears
		// only once the HUD and game are ready.
		this.sfx = sfx;
		splashLogo.detachSelf();
		super.onCreateHUD();
		gameStart();
		mEngine.setScene(gameScene);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// While the game is over, touches are ignored but still consumed by the return below.
		if(!isGameOver){
			// Non-burst fire fires only on ACTION_DOWN, so holding or dragging a finger gives one
			// shot; burst fire also shoots on move and up events.
			if(isBurstFire) // Burst fire reacts to every touch event
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			else
				if(pSceneTouchEvent.isActionDown())
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		// Returning true stops traversal, so only the frontmost hit area ever handles a touch.
		return true;
	}
	
}
