/*
 * Builds and runs the office version of the ambush game on top of AmbushBaseActivity, following
 * the same lifecycle as the docks scene. onCreate reads the difficulty and time limit and prepares
 * the graphics and layers. onCreateScene shows the loading scene while LoadGameTask loads in the
 * background, and onLoadedResources starts the game and shows gameScene. The furniture is stacked
 * in depth across the desk and table layers, the office scene helper places targets and gunshots
 * into these layers, and registerAllTouchAreas sets which area takes a tap first.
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

/** 
 * @details Office ambush scene
 */
public class AmbushOfficeActivity extends AmbushBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener {
	
	//sprite layer variables for 3D effect
	private Entity backgroundLayer, deskBackLayer, deskFrontLayer, tableBackLayer, tableFrontLayer; 
		
	//objects that make up Office scene
	private Sprite backgroundSprite, vaseSprite, lampSprite, deskSprite, coffeeTableSprite, leftChairSprite, rightChairSprite, doorSprite;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		super.setScene(3);
		// Difficulty is 0 when the extra is missing. There is no day flag here, so the level stays
		// 130.
		game = new GameEngine(130, getIntent().getIntExtra("difficulty", 0));
		if(getIntent().getExtras() != null){
			// A missing timeLimit key gives 0; with no extras at all, timeRemaining keeps its
			// current value.
			timeRemaining = getIntent().getExtras().getFloat("timeLimit");
		}
		// The fraction is cut off, so 45.9 becomes 45.
		game.setTimeLimit((int)timeRemaining);
		// The layers must exist before onCreateScene calls attachSprites.
		backgroundLayer = new Entity();
		deskBackLayer = new Entity();
		deskFrontLayer = new Entity();
		tableBackLayer = new Entity();
		tableFrontLayer = new Entity();
		foregroundLayer = new Entity();
		
		gfx = new GFXManager(this.getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setOfficeGraphics();
		gfx.setMainMenuGraphics();//IMPORTANT! --- LOAD ALL GRAPHIC RESOURCES BEFORE calling engine.onCreateResources()!!!
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Camera camera = new Camera(0.0F, 0.0F, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		//load necessary overlays
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
		//load regional resources in LoadGameTask for more responsiveness
	}
	
	@Override
	protected Scene onCreateScene() {
		initSplashScene();//show initial memory allocation load screen
		// Scene number 3 is the same one given to setScene and clearSpawnPoint. The task reports
		// back through onLoadedResources.
		LoadGameTask task = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 3);//AsyncTask
		task.execute();//execute inits in background
		
		getSprites();//from gfx to local vars
		attachSprites();//attach to the gameScene

		// gameScene replaces this loading scene only in onLoadedResources.
		return loadScene;
	}
	
	/**
	 * Grab all graphics with 'get' methods for later use
	 */
	private void getSprites(){
		backgroundSprite = gfx.getOfficeSprite();
		deskSprite = gfx.getOfficeDeskSprite();
		lampSprite = gfx.getOfficeLampSprite();
		coffeeTableSprite = gfx.getOfficeCoffeeTableSprite();
		leftChairSprite = gfx.getOfficeLeftChairSprite();
		rightChairSprite = gfx.getOfficeRightChairSprite();
		vaseSprite = gfx.getOfficeVaseSprite();
		doorSprite = gfx.getOfficeDoorSprite();
	}
	
	/**
	 * @details Attach sprites to their proper layers
	 */
	@Override
	protected void attachSprites() {	
		//attach sprites to sprite layers
		backgroundLayer.attachChild(backgroundSprite);
		// The two back layers stay empty here. deskBackLayer is later handed to the office helper,
		// so anything added to it draws behind the door, desk and lamp.
		deskFrontLayer.attachChild(doorSprite);
		deskFrontLayer.attachChild(deskSprite);
		deskFrontLayer.attachChild(lampSprite);
		tableFrontLayer.attachChild(coffeeTableSprite);
		tableFrontLayer.attachChild(vaseSprite);
		tableFrontLayer.attachChild(leftChairSprite);
		tableFrontLayer.attachChild(rightChairSprite);
		
		backgroundSprite.setUserData("background");
		deskSprite.setUserData("desk");
		doorSprite.setUserData("door");
		lampSprite.setUserData("lamp");
		coffeeTableSprite.setUserData("coffeeTable");
		vaseSprite.setUserData("vase");
		leftChairSprite.setUserData("leftchair");
		rightChairSprite.setUserData("rightchair");

		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(deskBackLayer);
		gameScene.attachChild(deskFrontLayer);
		gameScene.attachChild(tableBackLayer);
		gameScene.attachChild(tableFrontLayer);
		gameScene.attachChild(foregroundLayer);
		
		// sortChildren reorders the scene's layers by z-index.
		gameScene.sortChildren();
		gameScene.setOnAreaTouchListener(this);
		// Front-to-back traversal tests the last registered touch area first.
		gameScene.setOnAreaTouchTraversalFrontToBack();
		gameScene.sortChildren();
	}
	
	@Override
	protected void registerAllTouchAreas(){
		gameScene.clearTouchAreas();
		
		// The background is registered first, so it is tested last.
		gameScene.registerTouchArea(backgroundSprite);
		
		// Layer 4 targets are registered before the furniture, so a tap over both reaches the
		// furniture first.
		for(int j = 0; j < targetList.size(); j++)
		{
			if(targetList.get(j).getLayer()==4)
				gameScene.registerTouchArea(targetList.get(j));
		}
		// The door sprite is drawn but not registered, so taps on it go to whatever area lies
		// beneath.
		gameScene.registerTouchArea(deskSprite);
		gameScene.registerTouchArea(lampSprite);
		gameScene.registerTouchArea(coffeeTableSprite);
		gameScene.registerTouchArea(vaseSprite);
		gameScene.registerTouchArea(leftChairSprite);
		gameScene.registerTouchArea(rightChairSprite);
		// Layer 0 targets follow all the furniture and are tested before it. Drops come last and
		// are tested before everything else.
		for(int j = 0; j < targetList.size(); j++)
		{
			if(targetList.get(j).getLayer()==0)
				gameScene.registerTouchArea(targetList.get(j));
		}
		for(int j = 0; j < dropList.size(); j++)
			gameScene.registerTouchArea(dropList.get(j));
	}
	
	@Override
	protected Target occupyScenePoint(Target target, int spawn, int type){
		// Targets are placed through the office helper, which uses the desk back, desk front and
		// foreground layers.
		return officeScene.occupyScene(target, spawn, type, deskBackLayer, deskFrontLayer, foregroundLayer);
	}
	
	@Override
	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy){
		// Scene number 3 is the same one passed to setScene and LoadGameTask.
		super.clearSpawnPoint(target, spawn, type, isEnemy, 3);
	}
	
	@Override
	protected void enemyShootForeground(final Target enemy, final int spawn, Sprite gunshot){
		// The gunshot is attached to the desk back or foreground layer only when the base check
		// returns true.
		if(super.enemyShootContinueBackground(enemy, spawn, gunshot))
			officeScene.attachGunshot(spawn, gunshot, deskBackLayer, foregroundLayer);
	}
	
	@Override
	public void onLoadedResources(SFXManager sfx) {
		// The steps run in this order: store the sound manager, remove the splash logo, build the
		// HUD and start the game, all before gameScene is shown.
		this.sfx = sfx;
		splashLogo.detachSelf();
		super.onCreateHUD();
		gameStart();
		mEngine.setScene(gameScene);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(!isGameOver)
		{
			// Burst fire passes every touch event on. Single fire passes only the press, so
			// holding a finger down fires once.
			if(isBurstFire){
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			else
			{
				if(pSceneTouchEvent.isActionDown())
				{
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		// The touch is always consumed, even after game over, so no area further back receives it.
		return true;
	}
}
