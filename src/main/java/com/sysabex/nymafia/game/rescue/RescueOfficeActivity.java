/*
 * Runs the office level of the rescue mode (level 150, scene number 3) on RescueBaseActivity, with
 * the same lifecycle as the docks level. onCreate sets up the graphics, onCreateScene starts a
 * LoadGameTask and shows the loading scene, and onLoadedResources switches to gameScene. The room
 * is built from background, desk, table and foreground layers. registerAllTouchAreas orders the
 * touch areas from the back, so front-to-back traversal gives each touch to the nearest registered
 * object. officeScene places targets into the desk-back, desk-front or foreground layers.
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

public class RescueOfficeActivity extends RescueBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener {

	// ============================================
	//		VARIABLES
	// ============================================
	private Entity backgroundLayer;
	private Entity deskBackLayer;
	private Entity deskFrontLayer;
	private Entity tableBackLayer;
	private Entity tableFrontLayer;
		
	private Sprite backgroundSprite, deskSprite, lampSprite, coffeeTableSprite, 
			leftChairSprite, rightChairSprite, vaseSprite, doorSprite;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		super.setScene(3);
		// Level 150 is fixed, and only the target save count is read from the extras.
		game = new GameEngine(150, getIntent().getIntExtra("difficulty", 0));
		if (getIntent().getExtras() != null)
		{
			targetSaves = getIntent().getExtras().getInt("targetSaves");
			game.setTargetSaves(targetSaves);
		}
		// The layers must exist before onCreateScene calls attachSprites.
		backgroundLayer = new Entity(); deskBackLayer = new Entity(); deskFrontLayer = new Entity();
		tableBackLayer = new Entity(); tableFrontLayer = new Entity(); foregroundLayer = new Entity();
		gfx = new GFXManager(this.getTextureManager(), this.getFontManager(), this.buffer, this);
		gfx.setFonts(); //SET ALL FONTS
		gfx.setOfficeGraphics();
		gfx.setMainMenuGraphics();
	}

    @Override
	public EngineOptions onCreateEngineOptions() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
	    return engineOptions;
	}

	@Override
	protected void onCreateResources() 
	{
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		// load custom font
		gfx.getReloadFont().load();
	}
    
    @Override
	protected Scene onCreateScene() 
    {
    	// InitializeSplashScene
    	initSplashScene();
    	// create load game task
    	LoadGameTask task = new LoadGameTask(this, this, gfx, hm, this.getSoundManager(), true, 3);
    	// execute task in background
    	task.execute();
    	// Create Game Scene Members
    	getSprites();
    	// The game scene is filled while the task loads. The loading scene stays up until
    	// onLoadedResources.
    	attachSprites();
    	// return loading scene while loading resources
    	return loadScene;
    }

    /**
     * Copies the office sprites from gfx. It must run before attachSprites and
     * registerAllTouchAreas, which use these fields.
     */
    private void getSprites()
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
    	
    	// Door, desk and lamp share one layer, and the lamp is attached last so it draws on top.
    	deskFrontLayer.attachChild(doorSprite);
    	deskFrontLayer.attachChild(deskSprite);
    	deskFrontLayer.attachChild(lampSprite);
    	
    	tableFrontLayer.attachChild(coffeeTableSprite);
    	tableFrontLayer.attachChild(vaseSprite);
    	tableFrontLayer.attachChild(leftChairSprite);
    	tableFrontLayer.attachChild(rightChairSprite);
    	
    	// SET USER DATA
    	backgroundSprite.setUserData("background");
    	// Each sprite is tagged with a name string, which can be read back through getUserData on
    	// a touched area.
    	deskSprite.setUserData("desk");
    	doorSprite.setUserData("door");
    	lampSprite.setUserData("lamp");
    	coffeeTableSprite.setUserData("coffeeTable");
    	vaseSprite.setUserData("vase");
    	leftChairSprite.setUserData("leftchair");
    	rightChairSprite.setUserData("rightchair");
    	
    	// ATTACH LAYERS
    	gameScene.attachChild(backgroundLayer);
    	// deskBackLayer sits between the background and the desk, so anything officeScene places
    	// there draws behind the desk.
    	gameScene.attachChild(deskBackLayer);
    	gameScene.attachChild(deskFrontLayer);
    	gameScene.attachChild(tableBackLayer);
    	gameScene.attachChild(tableFrontLayer);
    	gameScene.attachChild(foregroundLayer);
		gameScene.setOnAreaTouchListener(this);
		gameScene.setOnAreaTouchTraversalFrontToBack();
		
		gameScene.sortChildren();
    }

    /**
     * Registers the background, then every layer-4 target, then the desk, lamp, table, vase and
     * chairs, then every layer-0 target, then the drops. Unlike the docks, no layer keeps only its
     * first target. With front-to-back traversal a layer-4 target behind the desk is hit only
     * where no furniture covers it, while floating targets and drops take touches before any
     * furniture.
     */
    @Override
    protected void registerAllTouchAreas()
    {
    	// CLEAR ALL PREVIOUS TOUCH AREAS
    	gameScene.clearTouchAreas();

    	// 6th: BACKGROUND
    	gameScene.registerTouchArea(backgroundSprite);
    	
    	// LAYER 4: BEHIND ALL THINGS
 		for (int i=0; i<targetList.size();i++)
 		{
 			// No break, so every layer-4 target is registered.
 			if (targetList.get(i).getLayer() == 4)
 	    		gameScene.registerTouchArea(targetList.get(i));
 		}
 		
    	// 5th: DESK
    	gameScene.registerTouchArea(deskSprite);
    	// 4th: lamp
    	gameScene.registerTouchArea(lampSprite);
    	
    	// 3rd: TABLE, VASE AND CHAIRS
    	gameScene.registerTouchArea(coffeeTableSprite);
    	gameScene.registerTouchArea(vaseSprite);
    	gameScene.registerTouchArea(leftChairSprite);
    	gameScene.registerTouchArea(rightChairSprite);
    	
    	// LAYER 0: FLOATING TARGETS
 		for (int i=0; i<targetList.size();i++)
 		{
 			if (targetList.get(i).getLayer() == 0)
 	    		gameScene.registerTouchArea(targetList.get(i));
 		}

		// DROPPED ITEMS
 		for (int i=0; i<dropList.size(); i++)
 			gameScene.registerTouchArea(dropList.get(i));
    } 
    
    @Override
    protected Target occupyScenePoint(Target target, int spawn, int type) 
    {
    	// Gives officeScene the three layers a target can be placed in.
    	return officeScene.occupyScene(target, spawn, type, deskBackLayer, deskFrontLayer, foregroundLayer);
    }
    
    @Override
    protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy)
    {
    	// Passes scene number 3 so the base class clears the office spawn point.
    	super.clearSpawnPoint(target, spawn, type, isEnemy, 3);
    }
    
    @Override
    protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot)
    {
    	// The gunshot is attached only when the base class reports that the shot goes on.
    	boolean hit = super.enemyShootContinueBackground(enemy, spawn, gunshot);
    	if (hit)
        	officeScene.attachGunshot(spawn, gunshot, deskBackLayer, foregroundLayer);
    }
    
	@Override
	public void onLoadedResources(SFXManager pSFXManager) 
	{
		// Stores the sound manager, removes the splash logo, builds the HUD and starts the game
		// before the switch, so the HUD and game state exist when gameScene first draws.
		this.sfx = pSFXManager;
		splashLogo.detachSelf();
		super.onCreateHUD();
		gameStart();
    	mEngine.setScene(gameScene);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	{
		if (!isGameOver)
		{
			// In burst fire every event is passed on, including moves and releases, so a held
			// finger keeps firing.
			if (isBurstFire)
			{
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			else
			{
				// SINGLE SHOT: ONLY ACCEPT TOUCH DOWN EVENTS
		    	if (pSceneTouchEvent.isActionDown())
		    	{
		    		// SELECT TARGET, CHECK IF HIT OR MISS
		    		selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		    	}
			}
		}
    	// Always consumes the event, so only the first area hit in traversal order sees it.
    	return true;
	}

}
