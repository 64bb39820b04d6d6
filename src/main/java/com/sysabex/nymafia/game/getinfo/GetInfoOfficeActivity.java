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

/**
 * This class manages the "office" scene
 *
 */
public class GetInfoOfficeActivity extends GetInfoBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener{
	
	/// MEMBERS //////////////////////////////////////////////////
	
	private Entity deskBackLayer;
	private Entity deskFrontLayer;
	private Entity tableBackLayer;
	private Entity tableFrontLayer;
	private Entity backgroundLayer;
	
	private Sprite backgroundSprite;
	private Sprite deskSprite;
	private Sprite lampSprite;
	private Sprite coffeeTableSprite;
	private Sprite leftChairSprite;
	private Sprite rightChairSprite;
	private Sprite vaseSprite;
	private Sprite doorSprite;
	
	/// METHODS ///////////////////////////////////////////////////////

	// this init method overrides the base class method because 
	// we make a GFX manager for the office scene
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		// Scene id 3 marks the office; the loading task (line 480) and clearSpawnPoint (line 609)
		// use the same 3.
		super.setScene(3);

		// Difficulty falls back to 0 when the intent has no "difficulty" extra.
		game = new GameEngine(170, getIntent().getIntExtra("difficulty", 0));
		// With no extras, targetDocs is not passed to the engine.
		if (getIntent().getExtras() != null) {
			targetDocs = getIntent().getExtras().getInt("targetDocs");
			game.setTargetDocs(targetDocs);
		}
		
		backgroundLayer = new Entity();
		deskBackLayer = new Entity();
		deskFrontLayer = new Entity();
		tableBackLayer = new Entity();
		tableFrontLayer = new Entity();
		
		// Base-class field; occupyScenePoint and the gunshots also use it, and it is attached last
		// so it covers the desks.
		foregroundLayer = new Entity(); 
		
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		
		gfx.setFonts();
		gfx.setOfficeGraphics();
		gfx.setMainMenuGraphics();
	}
	
	/**
	 * Here we set the sprites from the GFXManager, attach the scene, and register the traversal of touches.
	 */
	@Override
	protected Scene onCreateScene() {
		// load splash scene and logo
		initSplashScene();

		// now load all game resources
		LoadGameTask loadGameTask = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 3);
		// The splash scene is returned first; gameScene only replaces it in onLoadedResources.
		loadGameTask.execute();
		
		// getSprites must run before attachSprites, or null sprites would be attached.
		getSprites();
		attachSprites();
		
		return loadScene;
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);

		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);

		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sound streams at once.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);

		return engineOptions;
	}
		

	/**
	 * Loads the resources needed before the loading task runs.
	 */

	protected void onCreateResources() {
		gfx.getMainMenuLogoAtlas().load();
		
		gfx.getGameOverBgAtlas().load();
		
		gfx.getReloadFont().load();
	}

	/*
	 * This method fetches sprites from the GFXManager. Rather than being
	 * an obscene getter, it just does the heavy lifting for us which makes OnCreateScene() more concise.
	 */
	protected void getSprites(){
		backgroundSprite = gfx.getOfficeSprite();

		deskSprite = gfx.getOfficeDeskSprite();
		lampSprite = gfx.getOfficeLampSprite();
		coffeeTableSprite = gfx.getOfficeCoffeeTableSprite();
		leftChairSprite = gfx.getOfficeLeftChairSprite();
		rightChairSprite = gfx.getOfficeRightChairSprite();
		vaseSprite = gfx.getOfficeVaseSprite();
		
		doorSprite = gfx.getOfficeDoorSprite();
	}
	
	/*
	 * Attaches the sprites to their layers, tags them with names, attaches the layers
	 * to the game scene and sorts the scene's children.
	 */
	protected void attachSprites(){
		
		// attach layers to scene
		backgroundLayer.attachChild(backgroundSprite);
		
		// The door is attached first, so the desk and lamp draw over it. The door is never
		// registered as a touch area.
		deskFrontLayer.attachChild(doorSprite);
		deskFrontLayer.attachChild(deskSprite);
		deskFrontLayer.attachChild(lampSprite);
		
		tableFrontLayer.attachChild(coffeeTableSprite);
		tableFrontLayer.attachChild(vaseSprite);
		tableFrontLayer.attachChild(leftChairSprite);
		tableFrontLayer.attachChild(rightChairSprite);
		
		// tag sprites with names
		backgroundSprite.setUserData("background");
		deskSprite.setUserData("desk");
		doorSprite.setUserData("door");
		lampSprite.setUserData("lamp");
		coffeeTableSprite.setUserData("coffeeTable");
		vaseSprite.setUserData("vase");
		leftChairSprite.setUserData("leftchair");
		rightChairSprite.setUserData("rightchair");
		
		gameScene.attachChild(backgroundLayer);
		// deskBackLayer and tableBackLayer start empty. deskBackLayer receives spawned targets and
		// gunshots.
		gameScene.attachChild(deskBackLayer);
		gameScene.attachChild(deskFrontLayer);
		gameScene.attachChild(tableBackLayer);
		gameScene.attachChild(tableFrontLayer);
		gameScene.attachChild(foregroundLayer); // draw all these last because they are in front of desks
		gameScene.setOnAreaTouchListener(this);
		gameScene.setOnAreaTouchTraversalFrontToBack();
		// Sorting reorders the layers by Z index, so a Z index set on any layer overrides the
		// attach order above.
		gameScene.sortChildren();
	}
	
	
	protected void registerAllTouchAreas(){
		// Cleared first so repeated calls don't register any area twice.
		gameScene.clearTouchAreas();

		gameScene.registerTouchArea(backgroundSprite);
		
		for(int i = 0; i < targetList.size(); i++){
			// Layer-4 targets are registered before the desk and lamp, so the furniture takes a
			// touch ahead of them.
			if(targetList.get(i).getLayer() == 4) gameScene.registerTouchArea(targetList.get(i));
		}
		
		gameScene.registerTouchArea(deskSprite);
		gameScene.registerTouchArea(lampSprite);
		
		gameScene.registerTouchArea(coffeeTableSprite);
		gameScene.registerTouchArea(vaseSprite);
		gameScene.registerTouchArea(leftChairSprite);
		gameScene.registerTouchArea(rightChairSprite);
		
		for(int i = 0; i < targetList.size(); i++){
			// Layer-0 targets are registered after all the furniture, so they are hit before it.
			// Only drops come before them.
			if(targetList.get(i).getLayer() == 0) gameScene.registerTouchArea(targetList.get(i));
		}
		
		for(int i = 0; i < dropList.size(); i++) gameScene.registerTouchArea(dropList.get(i));
	}
	
	/**
	 * For foreground only
	 * @param enemy - the shooter
	 * @param spawn - spawn point to fill
	 */
	protected Target occupyScenePoint(Target enemy, int spawn, int type){
		// Only the desk layers and the foreground are offered as spawn layers; the table layers
		// are not.
		return officeScene.occupyScene(enemy, spawn, type, deskBackLayer, deskFrontLayer, foregroundLayer);
	}
	
	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy){
		// 3 is the office scene id, the same as setScene(3).
		super.clearSpawnPoint(target,  spawn, type, isEnemy, 3);
	}
	
	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot){
		if(super.enemyShootContinueBackground(enemy, spawn, gunshot)){
			officeScene.attachGunshot(spawn, gunshot, deskBackLayer, foregroundLayer);
		}
	}

	@Override
	public void onLoadedResources(SFXManager sfxMgr) {
		// sfx is stored before the HUD is built and the game started.
		sfx = sfxMgr;
		splashLogo.detachSelf();
		super.onCreateHUD();
		super.gameStart();
		// Switched last, so the first frame of the game scene already has its HUD and the splash
		// logo is gone.
		mEngine.setScene(gameScene);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(!isGameOver){
			if(isBurstFire) selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			else if(pSceneTouchEvent.isActionDown()) selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		// Always true, even after game over, so the touch never reaches areas further back.
		return true;
	}

}
