/*
 * Runs the office stage of the vendetta mode with scene id 3 and level 120. It reads difficulty
 * and the kill goal from the intent, sets up the office graphics, shows a splash while
 * LoadGameTask runs, and switches to gameScene from onLoadedResources. Six Entity layers attached
 * back to front give the draw order, and touch areas are registered back to front to match
 * front-to-back hit testing. Spawning, clearing and enemy fire go through officeScene and the base
 * class.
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

public class VendettaOfficeActivity 
extends VendettaBaseActivity 
implements IOnAreaTouchListener, ILoadResourcesListener
{		
	/**
	 * deskBackLayer and tableBackLayer get no scenery; deskBackLayer draws between the background
	 * and the desk, and it is handed to officeScene for targets and gunshots.
	 */
	private Entity backgroundLayer;
	private Entity deskBackLayer;
	private Entity deskFrontLayer;
	private Entity tableBackLayer;
	private Entity tableFrontLayer;
	
	// -------------------------------------------
	// SPRITES
	// -------------------------------------------
	private Sprite backgroundSprite;
	private Sprite deskSprite;
	private Sprite lampSprite;
	private Sprite coffeeTableSprite;
	private Sprite vaseSprite;
	private Sprite leftChairSprite;
	private Sprite rightChairSprite;
	private Sprite doorSprite;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		super.setScene(3);
		
		// Difficulty defaults to 0 when it is absent. The kill goal is twice the extra, so 3
		// becomes 6; without extras it keeps its default.
		game = new GameEngine(120, getIntent().getIntExtra("difficulty", 0));
		if (getIntent().getExtras() != null) {
			targetKills = getIntent().getExtras().getInt("targetKills") * 2;
			game.setTargetKills(targetKills);
		}
		
		backgroundLayer = new Entity();
		deskBackLayer = new Entity();
		deskFrontLayer = new Entity();
		tableBackLayer = new Entity();
		tableFrontLayer = new Entity();
		foregroundLayer = new Entity();
		
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setOfficeGraphics();
		gfx.setMainMenuGraphics();
	}
	@Override
	public EngineOptions onCreateEngineOptions()
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
        EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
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
    	
    	initSplashScene();

		LoadGameTask task = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 3);
		task.execute();
		
		getSprites();
		attachSprites();
		
        return loadScene;
    }
    
    @Override
    protected void getSprites() {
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
	 * General function for adding sprites to the scenes and layers
	 */
	@Override
	protected void attachSprites() {
		backgroundLayer.attachChild(backgroundSprite);
		// The door draws under the desk and lamp but is never registered as a touch area, so a
		// touch on it goes to a registered area beneath it, if any.
		deskFrontLayer.attachChild(doorSprite);
		deskFrontLayer.attachChild(deskSprite);
		deskFrontLayer.attachChild(lampSprite);
		tableFrontLayer.attachChild(coffeeTableSprite);
		tableFrontLayer.attachChild(vaseSprite);
		tableFrontLayer.attachChild(leftChairSprite);
		tableFrontLayer.attachChild(rightChairSprite);
		
		// Each prop is tagged with a string name that getUserData returns.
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
 		
		gameScene.setOnAreaTouchListener(this);
		gameScene.setOnAreaTouchTraversalFrontToBack(); // ordered from front to back
		// Reorders gameScene's children by their z-index after all layers are attached.
		gameScene.sortChildren();
	}
    
    @Override
    protected void registerAllTouchAreas() {
    	// Registration order is background, layer-4 targets, props, layer-0 targets, then drops;
    	// drops are tested first, and layer-4 targets only after every prop, so an overlapping
    	// prop takes the touch.
    	gameScene.clearTouchAreas();
    	gameScene.registerTouchArea(backgroundSprite);
    	for (int i = 0; i < targetList.size(); i++) {
    		if (targetList.get(i).getLayer() == 4) {
    			gameScene.registerTouchArea(targetList.get(i));
    		}
    	}
    	gameScene.registerTouchArea(deskSprite);
    	gameScene.registerTouchArea(lampSprite);
    	gameScene.registerTouchArea(coffeeTableSprite);
    	gameScene.registerTouchArea(vaseSprite);
    	gameScene.registerTouchArea(leftChairSprite);
    	gameScene.registerTouchArea(rightChairSprite);
    	// Every layer-0 target is registered after the props, so it wins a touch over any prop it
    	// overlaps.
    	for (int i = 0; i < targetList.size(); i++) {
    		if (targetList.get(i).getLayer() == 0) {
    			gameScene.registerTouchArea(targetList.get(i));
    		}
    	}
    	for (int i = 0; i < dropList.size(); i++) {
    		gameScene.registerTouchArea(dropList.get(i));
    	}
    }
    
    @Override
    protected Target occupyScenePoint(Target target, int spawn, int type) {
    	// Only the deskBack, deskFront and foreground layers are passed; officeScene decides where
    	// the spawn is placed.
    	return officeScene.occupyScene(target, spawn, type, deskBackLayer, deskFrontLayer, foregroundLayer);
    }
    
    @Override
    protected void clearScenePoint(Target target, int spawn, int type, boolean isDead) {
    	// Scene id 3, matching setScene.
    	super.clearSpawnPoint(target, spawn, type, isDead, 3);
    }
    
    @Override
    protected void enemyShootForeground(Target target, int spawn, Sprite gunfire) {
    	if (super.enemyShootContinueBackground(target, spawn, gunfire)) {
    		// Runs only when the base check returns true; officeScene receives just deskBackLayer
    		// and foregroundLayer for the gunfire.
    		officeScene.attachGunshot(spawn, gunfire, deskBackLayer, foregroundLayer);
    	}
    }
    
	@Override
	public void onLoadedResources(SFXManager sfx) {
		// The order matches the docks stage: store sfx, drop the splash logo, build the HUD, start
		// the game, then show gameScene.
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
		// In burst fire any touch event on the area fires, including moves; otherwise only the
		// initial press does. The touch is consumed even after game over.
		if (!isGameOver) {
			if (isBurstFire) {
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
