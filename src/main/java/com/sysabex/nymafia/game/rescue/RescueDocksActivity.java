/*
 * Runs the docks level of the rescue mode as an AndEngine activity built on RescueBaseActivity.
 * onCreate picks the level (153 at night, 154 by day) and prepares the graphics. onCreateScene
 * starts a LoadGameTask and returns the loading scene, and when loading ends onLoadedResources
 * switches the engine to gameScene. The picture is a stack of Entity layers from sky to foreground
 * ropes. registerAllTouchAreas registers touch areas from back to front, so with front-to-back
 * traversal and onAreaTouched always returning true, the nearest registered object takes each
 * touch. Spawning, clearing and gunshots are handed to docksScene and the base class with the
 * docks layers and scene number 4.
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

public class RescueDocksActivity extends RescueBaseActivity implements ILoadResourcesListener, IOnAreaTouchListener {

	// ============================================
	//
	// VARIABLES
	//
	// ============================================
	private Entity boxes1Layer, boxes2Layer, boxes3Layer, boxes4Layer, containerLayer, trainLayer, shipLayer, backgroundLayer; 
		
	/**
	 * Filled once from gfx in getSprites. The FX sprites are drawn but not registered here as
	 * touch areas.
	 */
	private Sprite ropeBox1Sprite, ropeBox2Sprite, ropeBox3Sprite, ropeBox4Sprite;
	private Sprite box11Sprite, box12Sprite, box13Sprite, box1FxSprite;
	private Sprite box21Sprite, box22Sprite, box23Sprite, box2FxSprite;
	private Sprite box31Sprite, box3FxSprite;
	private Sprite box41Sprite, box42Sprite, box43Sprite, box44Sprite, box4FxSprite;
	private Sprite container1Sprite, container1FxSprite, container2Sprite, container2FxSprite;
	private Sprite train1Sprite, train2Sprite, trainFxSprite;
	private Sprite ship1Sprite, ship2Sprite, ship11Sprite, ship12Sprite, ship13Sprite, ship14Sprite;
	private Sprite docksSkySprite, docksLightsSprite, docksFloorSprite; 
	/**
	 * True selects level 154 and the day graphics and hides the dock lights. False, the default
	 * and also the value when no extras arrive, keeps level 153 and the night graphics.
	 */
	private boolean isDayScene = false;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		// Scene number 4 identifies the docks. The same number is passed to LoadGameTask and
		// clearSpawnPoint.
		super.setScene(4);
		// The engine is always built with the night level. Difficulty defaults to 0 when the
		// intent carries none.
		game = new GameEngine(153, getIntent().getIntExtra("difficulty", 0));
		// Without extras, targetSaves keeps the base class value and the night scene is used.
		if (getIntent().getExtras() != null)
		{
			targetSaves = getIntent().getExtras().getInt("targetSaves");
			isDayScene = getIntent().getExtras().getBoolean("isDayScene");
			game.setTargetSaves(targetSaves);
			// The level is switched after construction because the constructor above always
			// receives 153.
			if (isDayScene)
				game.setLevel(154);
		}
		// The layers must exist before onCreateScene calls attachSprites. foregroundLayer is
		// inherited from the base class.
		foregroundLayer = new Entity(); boxes1Layer = new Entity(); boxes2Layer = new Entity(); 
		boxes3Layer = new Entity(); boxes4Layer = new Entity(); containerLayer = new Entity();
		trainLayer = new Entity(); shipLayer = new Entity(); backgroundLayer = new Entity();

		// CREATE GFX MANAGER 
		gfx = new GFXManager(this.getTextureManager(), this.getFontManager(), this.buffer, this);
		gfx.setFonts(); //SET ALL FONTS
		// Day or night textures are chosen here, so isDayScene has to be read from the extras
		// before this call.
		gfx.setDocksGraphics(isDayScene);
		gfx.setMainMenuGraphics();
	}

    @Override
	public EngineOptions onCreateEngineOptions() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sound streams at once, so many shot sounds can overlap.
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
    	LoadGameTask task = new LoadGameTask(this, this, gfx, hm, this.getSoundManager(), true, 4);
    	// execute task in background
    	task.execute();
    	// Create Game Scene Members
    	getSprites();
    	// The game scene is filled while the task runs. The loading scene stays on screen until
    	// onLoadedResources swaps in gameScene.
    	attachSprites();
    	// return loading scene while loading resources
    	return loadScene;
    }
    
    /**
     * Copies every docks sprite from gfx into fields. It must run before attachSprites and
     * registerAllTouchAreas, which use these fields.
     */
    public void getSprites()
    {
    	docksSkySprite = gfx.getDocksSkySprite();
    	docksFloorSprite = gfx.getDocksFloorSprite();
    	ropeBox1Sprite = gfx.getRopeBox1Sprite();
    	ropeBox2Sprite = gfx.getRopeBox2Sprite();
    	ropeBox3Sprite = gfx.getRopeBox3Sprite();
    	ropeBox4Sprite = gfx.getRopeBox4Sprite();
    	box11Sprite = gfx.getBox11Sprite();
    	box12Sprite = gfx.getBox12Sprite();
    	box13Sprite = gfx.getBox13Sprite();
    	box1FxSprite = gfx.getBox1FxSprite();
    	box21Sprite = gfx.getBox21Sprite();
    	box22Sprite = gfx.getBox22Sprite();
    	box23Sprite = gfx.getBox23Sprite();
    	box2FxSprite = gfx.getBox2FxSprite();
    	box31Sprite = gfx.getBox31Sprite();
    	box3FxSprite = gfx.getBox3FxSprite();
    	box41Sprite = gfx.getBox41Sprite();
    	box42Sprite = gfx.getBox42Sprite();
    	box43Sprite = gfx.getBox43Sprite();
    	box44Sprite = gfx.getBox44Sprite();
    	box4FxSprite = gfx.getBox4FxSprite();
    	container1Sprite = gfx.getContainer1Sprite();
    	container1FxSprite = gfx.getContainer1FxSprite();
    	container2Sprite = gfx.getContainer2Sprite();
    	container2FxSprite = gfx.getContainer2FxSprite();
    	train1Sprite = gfx.getTrain1Sprite();
    	train2Sprite = gfx.getTrain2Sprite();
    	trainFxSprite = gfx.getTrainFxSprite();
    	ship1Sprite = gfx.getShip1Sprite();
    	ship2Sprite = gfx.getShip2Sprite();
    	ship11Sprite = gfx.getShip11Sprite();
    	ship12Sprite = gfx.getShip12Sprite();
    	ship13Sprite = gfx.getShip13Sprite();
    	ship14Sprite = gfx.getShip14Sprite();
    	docksLightsSprite = gfx.getDocksLightsSprite();
    }
  
    @Override
    protected void attachSprites()
    {    	
    	// ATTACH SPRITES
    	backgroundLayer.attachChild(docksSkySprite);
    	
    	// Within a layer, later children draw on top, so ship2 sits behind ship1 and ship1's
    	// parts.
    	shipLayer.attachChild(ship2Sprite);
    	shipLayer.attachChild(ship1Sprite);
    	shipLayer.attachChild(ship11Sprite);
    	shipLayer.attachChild(ship12Sprite);
    	shipLayer.attachChild(ship13Sprite);
    	shipLayer.attachChild(ship14Sprite);
    	
    	// The floor shares the train layer and is added first so the trains draw over it.
    	trainLayer.attachChild(docksFloorSprite);
    	trainLayer.attachChild(train1Sprite);
    	trainLayer.attachChild(train2Sprite);
    	trainLayer.attachChild(trainFxSprite);
    	
    	// Each container's FX sprite is attached just before its container, so it draws underneath
    	// it.
    	containerLayer.attachChild(container2FxSprite);
    	containerLayer.attachChild(container2Sprite);
    	containerLayer.attachChild(container1FxSprite);
    	containerLayer.attachChild(container1Sprite);
    	
    	boxes4Layer.attachChild(box41Sprite);
    	boxes4Layer.attachChild(box42Sprite);
    	boxes4Layer.attachChild(box43Sprite);
    	boxes4Layer.attachChild(box44Sprite);
    	boxes4Layer.attachChild(box4FxSprite);
    	
    	boxes3Layer.attachChild(box31Sprite);
    	boxes3Layer.attachChild(box3FxSprite);
    	
    	boxes2Layer.attachChild(box21Sprite);
    	boxes2Layer.attachChild(box22Sprite);
    	boxes2Layer.attachChild(box23Sprite);
    	boxes2Layer.attachChild(box2FxSprite);
    	
    	boxes1Layer.attachChild(box11Sprite);
    	boxes1Layer.attachChild(box12Sprite);
    	boxes1Layer.attachChild(box13Sprite);
    	boxes1Layer.attachChild(box1FxSprite);
    	
    	foregroundLayer.attachChild(ropeBox1Sprite);
    	foregroundLayer.attachChild(ropeBox2Sprite);
    	foregroundLayer.attachChild(ropeBox3Sprite);
    	foregroundLayer.attachChild(ropeBox4Sprite);
    	
    	// ONLY DISPLAY DOCK LIGHTS AT NIGHT TIME
    	if (!isDayScene)
    		foregroundLayer.attachChild(docksLightsSprite);
    	
    	// ATTACH LAYERS
    	gameScene.attachChild(backgroundLayer);
    	// Layers draw in attach order, from the background at the back to foregroundLayer, which
    	// holds the ropes and the night lights, on top. occupyScenePoint and enemyShootForeground
    	// add targets and gunshots into some of these layers.
    	gameScene.attachChild(shipLayer);
    	gameScene.attachChild(trainLayer);
    	gameScene.attachChild(containerLayer);
    	gameScene.attachChild(boxes4Layer);
    	gameScene.attachChild(boxes3Layer);
    	gameScene.attachChild(boxes2Layer);
    	gameScene.attachChild(boxes1Layer);
    	gameScene.attachChild(foregroundLayer);
		gameScene.setOnAreaTouchListener(this);
		// Front-to-back traversal offers a touch to the last registered area first. That is why
		// registerAllTouchAreas registers from farthest to nearest.
		gameScene.setOnAreaTouchTraversalFrontToBack();
    }
  
    /**
     * Rebuilds the touch list in depth order, placing targets between scenery by their layer
     * number so that a target is hit only where nothing registered later covers the point. For
     * layers 3, 2 and 1 only the first matching target in targetList is registered; for layers 0
     * and 4 every match is. Example: with targets at layers 1, 2, 2 and 4, the layer-1 target, the
     * first layer-2 target and the layer-4 target become touchable, and the second layer-2 target
     * does not.
     */
    @Override
    protected void registerAllTouchAreas()
    {
    	// CLEAR ALL PREVIOUS TOUCH AREAS
    	gameScene.clearTouchAreas();

    	// 6th: SKY
    	gameScene.registerTouchArea(docksSkySprite);
    	
    	// 5th: SHIP 2
    	gameScene.registerTouchArea(ship2Sprite);
    	
    	// 4th: SHIP 1
    	gameScene.registerTouchArea(ship1Sprite);
    	
    	// LAYER 3: FIRST TARGET ONLY
 		for (int i=0; i<targetList.size();i++)
 		{
 			// The break below stops after the first layer-3 target, so a later one stays
 			// untouchable until this method runs again.
 			if (targetList.get(i).getLayer() == 3)
 			{
 		    	gameScene.registerTouchArea(targetList.get(i));
 	    		break;
 			}
 		}
 		
    	// 4th: SHIP 1 PARTS
    	gameScene.registerTouchArea(ship11Sprite);
    	gameScene.registerTouchArea(ship12Sprite);
    	gameScene.registerTouchArea(ship13Sprite);
    	gameScene.registerTouchArea(ship14Sprite);
    	
    	// 3rd: FLOOR
    	gameScene.registerTouchArea(docksFloorSprite);
    	
    	// 2nd: ALL OBJECTS - train
    	gameScene.registerTouchArea(train1Sprite);
    	gameScene.registerTouchArea(train2Sprite);
    	
    	// LAYER 2: SMALL TARGETS
 		for (int i=0; i<targetList.size();i++)
 		{
 			if (targetList.get(i).getLayer() == 2)
 			{
 		    	gameScene.registerTouchArea(targetList.get(i));
 	    		break;
 			}
 		}
 		
    	// LAYER 1: BIG TARGETS
 		for (int i=0; i<targetList.size();i++)
 		{
 			if (targetList.get(i).getLayer() == 1)
 			{
 		    	gameScene.registerTouchArea(targetList.get(i));
 	    		break;
 			}
 		}
 		
    	// 2nd: ALL OBJECTS - containers
    	gameScene.registerTouchArea(container1Sprite);
    	gameScene.registerTouchArea(container2Sprite);
    	
    	// LAYER 0: FLOATING TARGETS
 		for (int i=0; i<targetList.size();i++)
 		{
 			// No break: every floating target is registered, after the containers and before the
 			// boxes.
 			if (targetList.get(i).getLayer() == 0)
 			{
 		    	gameScene.registerTouchArea(targetList.get(i));
 			}
 		}
		
    	// 1st: ALL OBJECTS - boxes
    	gameScene.registerTouchArea(box41Sprite);
    	gameScene.registerTouchArea(box42Sprite);
    	gameScene.registerTouchArea(box43Sprite);
    	gameScene.registerTouchArea(box44Sprite);
    	gameScene.registerTouchArea(box31Sprite);
    	gameScene.registerTouchArea(box21Sprite);
    	gameScene.registerTouchArea(box22Sprite);
    	gameScene.registerTouchArea(box23Sprite);
    	gameScene.registerTouchArea(box11Sprite);
    	gameScene.registerTouchArea(box12Sprite);
    	gameScene.registerTouchArea(box13Sprite);
    	
		// LAYER 4: FOREGROUND TARGETS
 		for (int i=0; i<targetList.size();i++)
 		{
 			if (targetList.get(i).getLayer() == 4)
 			{
 		    	gameScene.registerTouchArea(targetList.get(i));
 			}
 		}
 		
    	// FOREGROUND OBJECTS
    	gameScene.registerTouchArea(ropeBox1Sprite);
    	gameScene.registerTouchArea(ropeBox2Sprite);
    	gameScene.registerTouchArea(ropeBox3Sprite);
    	gameScene.registerTouchArea(ropeBox4Sprite);
    	
		// DROPPED ITEMS
 		for (int i=0; i<dropList.size(); i++)
 			gameScene.registerTouchArea(dropList.get(i));
    } 
    
    @Override
    protected Target occupyScenePoint(Target target, int spawn, int type) 
    {
    	// Placement is left to docksScene. The five layers it receives decide which scenery draws
    	// over the placed target.
    	return docksScene.occupyScene(target, spawn, type, boxes1Layer, containerLayer, shipLayer, trainLayer, backgroundLayer);
    }
    
    @Override
    protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy)
    {
    	// Passes scene number 4 so the base class clears the docks spawn point.
    	super.clearSpawnPoint(target, spawn, type, isEnemy, 4);
    }
    
    @Override
    protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot)
    {
    	// The base class decides whether the shot goes on. Only then is the gunshot sprite given
    	// to docksScene with the spawn point and the docks layers.
    	boolean hit = super.enemyShootContinueBackground(enemy, spawn, gunshot);
    	if (hit)
        	docksScene.attachGunshot(spawn, gunshot, boxes1Layer, containerLayer, shipLayer, trainLayer, backgroundLayer);
    }
    
	@Override
	public void onLoadedResources(SFXManager pSFXManager) 
	{
		// The base class end-of-load step runs before the switch away from the loading scene.
		loadFinished(pSFXManager);

    	mEngine.setScene(gameScene);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	{
		// After game over, touches are ignored but are still reported as handled.
		if (!isGameOver)
		{
			// In burst fire every event reaches selectTargetHit, including moves and releases, so
			// holding or dragging keeps firing.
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
    	// Returning true marks the touch as handled, so areas further back are not offered the
    	// same event.
    	return true;
	}


}
