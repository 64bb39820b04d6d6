/*
 * Runs a courier mission in an office, level 160, scene 3, with the same flow as the docks
 * activity. onCreate reads the kill target and queues office graphics, then the engine callbacks
 * show the splash and start a LoadGameTask while furniture sprites are attached to six layers.
 * onLoadedResources finishes setup inline, storing the SFX manager, removing the splash logo,
 * building the HUD and starting the game before switching to gameScene. Touches are routed to
 * selectTargetHit, and registerAllTouchAreas orders targets among the furniture by layer number.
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

public class CourierOfficeActivity extends CourierBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener
{

	/**
	 * Drawn back to front in this order. deskBack and tableBack start empty, and foreground is the
	 * inherited layer.
	 */
	private Entity	backgroundLayer, deskBackLayer, deskFrontLayer, tableBackLayer, tableFrontLayer;
	private Sprite	backgroundSprite, deskSprite, lampSprite, coffeeTableSprite, vaseSprite, leftChairSprite, rightChairSprite, doorSprite;

	@Override 
	protected void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);

		// Scene number 3 must match the value given to LoadGameTask and clearSpawnPoint.
		super.setScene(3);

		// Difficulty falls back to 0. Unlike the docks, there is no day variant, so the level
		// stays 160.
		game = new GameEngine(160, getIntent().getIntExtra("difficulty", 0));
		
		// Without extras the block is skipped and targetKills and goal keep their earlier values.
		if(getIntent().getExtras() != null)
		{
			targetKills = getIntent().getExtras().getInt("targetKills");
			game.setTargetKills(targetKills);
	
			goal = targetKills;
		}

		backgroundLayer = new Entity();
		deskBackLayer = new Entity();
		deskFrontLayer = new Entity();
		tableBackLayer = new Entity();
		tableFrontLayer = new Entity();
		foregroundLayer = new Entity();


		gfx = new GFXManager(this.getTextureManager(), this.getFontManager(), buffer, this);
		
        //set texture fonts for gfx
        gfx.setFonts();
        
		// start loading objects gfx
		gfx.setOfficeGraphics();

		//set menu gfx
        gfx.setMainMenuGraphics();
	}

	@Override 
	public EngineOptions onCreateEngineOptions()
	{	
		//Pass in the desired orientation
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
				
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);

		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);

		return engineOptions;
	}

	@Override protected void onCreateResources() 
	{ 
		gfx.getMainMenuLogoAtlas().load();

        gfx.getGameOverBgAtlas().load();
        
        gfx.getReloadFont().load();
	}

	@Override 
	protected Scene onCreateScene() 
	{ 
		initSplashScene();
		
		LoadGameTask loadGame = new LoadGameTask(this, this, gfx, hm, this.getSoundManager(), true, 3);
		loadGame.execute();
		
		getSprites();
		attachSprites();
		return loadScene;
	}

	@Override
	protected void getSprites()
	{

		backgroundSprite = gfx.getOfficeSprite();
		deskSprite = gfx.getOfficeDeskSprite();
		lampSprite = gfx.getOfficeLampSprite();
		coffeeTableSprite = gfx.getOfficeCoffeeTableSprite();
		leftChairSprite = gfx.getOfficeLeftChairSprite();
		rightChairSprite = gfx.getOfficeRightChairSprite();
		vaseSprite = gfx.getOfficeVaseSprite();
		doorSprite = gfx.getOfficeDoorSprite();

	}

	@Override 
	protected void attachSprites()
	{
		backgroundLayer.attachChild(backgroundSprite);

		// The door is drawn beneath the desk and lamp because it is attached first.
		deskFrontLayer.attachChild(doorSprite);
		deskFrontLayer.attachChild(deskSprite);
		deskFrontLayer.attachChild(lampSprite);

		tableFrontLayer.attachChild(coffeeTableSprite);
		tableFrontLayer.attachChild(vaseSprite);
		tableFrontLayer.attachChild(leftChairSprite);
		tableFrontLayer.attachChild(rightChairSprite);


		// Each prop sprite gets a string tag in its user data.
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
		gameScene.setOnAreaTouchTraversalFrontToBack();		
		// Reorders the layers by z-index after they are attached.
		gameScene.sortChildren();
	}

	/**
	 * Registers touch areas back to front: background, every layer-4 target, the furniture, every
	 * layer-0 target, then drops. Drops are tested first under front-to-back traversal. The door
	 * sprite is not registered.
	 */
	@Override
	protected void registerAllTouchAreas()
	{
		gameScene.clearTouchAreas();
		gameScene.registerTouchArea(backgroundSprite);

		for(int i=0;i<targetList.size();i++)
			if(targetList.get(i).getLayer()==4)
				gameScene.registerTouchArea(targetList.get(i));
		gameScene.registerTouchArea(deskSprite);
		gameScene.registerTouchArea(lampSprite);
		gameScene.registerTouchArea(coffeeTableSprite);
		gameScene.registerTouchArea(vaseSprite);
		gameScene.registerTouchArea(leftChairSprite);
		gameScene.registerTouchArea(rightChairSprite);
		for(int i=0;i<targetList.size();i++)
			if(targetList.get(i).getLayer()==0)
				gameScene.registerTouchArea(targetList.get(i));

		for(int i=0;i<dropList.size();i++)
			gameScene.registerTouchArea(dropList.get(i));
	}

	protected Target occupyScenePoint(Target target, int spawn, int type)
	{
		// Only the deskBack, deskFront and foreground layers are offered to officeScene for
		// placing targets.
		return officeScene.occupyScene(target, spawn, type, deskBackLayer, deskFrontLayer, foregroundLayer);
	}

	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy)
	{
		super.clearSpawnPoint(target, spawn, type, isEnemy, 3);
	}

	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot)
	{
		if(super.enemyShootContinueBackground(enemy, spawn, gunshot))
			officeScene.attachGunshot(spawn, gunshot, deskBackLayer, foregroundLayer);
	}

	@Override
	public void onLoadedResources(SFXManager sfxManager)
	{
		// sfx is stored before the HUD and gameStart run.
		this.sfx = sfxManager;
		
		// The splash logo is detached before the HUD is built and the scene switches.
		splashLogo.detachSelf();

        super.onCreateHUD();
        
        // gameStart runs before setScene, so the game is already started when the scene appears.
        gameStart();
        
		mEngine.setScene(gameScene);
	}

	@Override 
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		// Always returns true. In burst fire every event fires; otherwise only ACTION_DOWN, and
		// nothing fires after game over.
		if(!isGameOver)
			if(isBurstFire)
			{
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			else
			{
				if(pSceneTouchEvent.isActionDown())
				{
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		return true;
	}
}
