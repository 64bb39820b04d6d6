/*
 * Runs a courier mission on the docks level. onCreate reads the intent extras into a GameEngine
 * and queues the docks graphics, choosing level 164 and day art when isDayScene is set and level
 * 163 otherwise. The engine callbacks then load a few atlases, show the splash scene and start a
 * LoadGameTask while sprites are fetched and stacked into layers. When the task reports back,
 * onLoadedResources hands over the SFX manager and swaps to gameScene. From then on, touches go to
 * selectTargetHit, and registerAllTouchAreas rebuilds the touch list so targets sit between
 * scenery according to their layer number.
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

public class CourierDocksActivity extends CourierBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener
{
	
	/**
	 * Layers are drawn in the order attachSprites adds them to gameScene: background, ship, train,
	 * container, boxes4, boxes3, boxes2, boxes1, then foreground. So boxes1 is drawn in front of
	 * boxes4.
	 */
	private Entity	boxes1Layer, boxes2Layer, containerLayer, boxes3Layer, shipLayer, trainLayer, boxes4Layer, backgroundLayer;
	private Sprite	docksSkySprite, docksFloorSprite, ship1Sprite, ship2Sprite, train1Sprite, train2Sprite, trainFxSprite, docksLightsSprite, ship11Sprite, ship12Sprite,
	ship13Sprite, ship14Sprite;
	private Sprite	ropeBox1Sprite, ropeBox2Sprite, ropeBox3Sprite, ropeBox4Sprite;
	private Sprite	box11Sprite, box12Sprite, box13Sprite, box1FxSprite, box21Sprite, box22Sprite, box23Sprite, box2FxSprite, box31Sprite, box3FxSprite;
	private Sprite	box41Sprite, box42Sprite, box43Sprite, box44Sprite, box4FxSprite;
	private Sprite	container1Sprite, container1FxSprite, container2Sprite, container2FxSprite;
	/**
	 * Stays false unless the intent carries it. When true it selects level 164 and day graphics,
	 * and the docks lights sprite is left out.
	 */
	private boolean	isDayScene	= false;

	@Override 
	protected void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);

		// The same scene number 4 is passed to LoadGameTask and clearSpawnPoint, so all three must
		// change together.
		super.setScene(4);

		// Difficulty falls back to 0 when the extra is absent. Level 163 stands unless the day
		// flag below replaces it with 164.
		game = new GameEngine(163, getIntent().getIntExtra("difficulty", 0));
		
		// Without extras this block is skipped, so isDayScene stays false and targetKills and goal
		// keep whatever value they already had.
		if(getIntent().getExtras() != null)
		{
			// Bundle.getInt gives 0 when the key is missing, so the kill target would be 0.
			targetKills = getIntent().getExtras().getInt("targetKills");
			game.setTargetKills(targetKills);

			isDayScene = getIntent().getExtras().getBoolean("isDayScene");
			game.setDayScene(isDayScene);

			if(isDayScene)
				game.setLevel(164);

			// goal mirrors targetKills, so both hold the same kill count.
			goal = targetKills;
		}

		// The layers must exist before attachSprites runs. foregroundLayer is an inherited field
		// but is created here too.
		foregroundLayer = new Entity();
		boxes1Layer = new Entity();
		boxes2Layer = new Entity();
		boxes3Layer = new Entity();
		boxes4Layer = new Entity();
		containerLayer = new Entity();
		trainLayer = new Entity();
		shipLayer = new Entity();
		backgroundLayer = new Entity();

		// gfx has to be built after the extras are read, because setDocksGraphics takes isDayScene
		// to pick day or night art.
		gfx = new GFXManager(this.getTextureManager(), this.getFontManager(), buffer, this);
		
        //set texture fonts for gfx
        gfx.setFonts();
        
		// start loading objects gfx
		gfx.setDocksGraphics(isDayScene);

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
		// Allows up to 50 sounds to play over each other.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);

		return engineOptions;
	}

	@Override
	protected void onCreateResources()
	{
		// Only the menu logo atlas, the game-over background and the reload font load here. The
		// level graphics are loaded by LoadGameTask.
		gfx.getMainMenuLogoAtlas().load();

        gfx.getGameOverBgAtlas().load();
        
        gfx.getReloadFont().load();
	}

	@Override 
	protected Scene onCreateScene()
	{
		// onCreateScene returns loadScene, so the splash is what shows first. gameScene only
		// becomes current in onLoadedResources.
		initSplashScene();

		// This activity, which implements ILoadResourcesListener, is handed to the task. The
		// trailing 4 matches setScene(4).
		LoadGameTask loadGame = new LoadGameTask(this, this, gfx, hm, this.getSoundManager(), true, 4);
		loadGame.execute();

		// Sprites are fetched while the task runs, and attachSprites needs all of these fields to
		// be set.
		getSprites();
		attachSprites();

		return loadScene;
	}

	/**
	 * Copies the sprite references from gfx into fields that attachSprites and
	 * registerAllTouchAreas use.
	 */
	@Override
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
		// Within a layer, attach order is draw order. For example, ship1 is drawn over ship2, and
		// each container is drawn over its own fx sprite.
		backgroundLayer.attachChild(docksSkySprite);

		shipLayer.attachChild(ship2Sprite);
		shipLayer.attachChild(ship1Sprite);
		shipLayer.attachChild(ship11Sprite);
		shipLayer.attachChild(ship12Sprite);
		shipLayer.attachChild(ship13Sprite);
		shipLayer.attachChild(ship14Sprite);

		trainLayer.attachChild(docksFloorSprite);
		trainLayer.attachChild(train1Sprite);
		trainLayer.attachChild(train2Sprite);
		trainLayer.attachChild(trainFxSprite);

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

		// The lights overlay is only added to the night scene.
		if(!isDayScene)
			foregroundLayer.attachChild(docksLightsSprite);


		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(shipLayer);
		gameScene.attachChild(trainLayer);
		gameScene.attachChild(containerLayer);
		gameScene.attachChild(boxes4Layer);
		gameScene.attachChild(boxes3Layer);
		gameScene.attachChild(boxes2Layer);
		gameScene.attachChild(boxes1Layer);
		gameScene.attachChild(foregroundLayer);

		// With front-to-back traversal, touch areas registered later in registerAllTouchAreas are
		// tested first, so registration order acts as depth.
		gameScene.setOnAreaTouchListener(this);
		gameScene.setOnAreaTouchTraversalFrontToBack();	    	
	}

	/**
	 * Clears the touch list and registers areas from back to front to match the drawing. Example:
	 * if targetList holds two layer-2 targets, only the one earlier in the list is registered,
	 * because each of the layer 3, 2 and 1 loops breaks at its first match.
	 */
	protected void registerAllTouchAreas()
	{
		gameScene.clearTouchAreas();

		gameScene.registerTouchArea(docksSkySprite);
		gameScene.registerTouchArea(ship2Sprite);
		gameScene.registerTouchArea(ship1Sprite);
		// The layer-3 target goes between ship1 and ship11, so ships 11 to 14 are tested before
		// it.
		for(int i=0;i<targetList.size();i++)
			if(targetList.get(i).getLayer()==3)
			{
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		gameScene.registerTouchArea(ship11Sprite);
		gameScene.registerTouchArea(ship12Sprite);
		gameScene.registerTouchArea(ship13Sprite);
		gameScene.registerTouchArea(ship14Sprite);

		gameScene.registerTouchArea(docksFloorSprite);
		gameScene.registerTouchArea(train1Sprite);
		gameScene.registerTouchArea(train2Sprite);
		for(int i=0;i<targetList.size();i++)
			if(targetList.get(i).getLayer()==2)
			{
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		for(int i=0;i<targetList.size();i++)
			if(targetList.get(i).getLayer()==1)
			{
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}

		gameScene.registerTouchArea(container1Sprite);
		gameScene.registerTouchArea(container2Sprite);

		// Every layer-0 target is registered, placing them in front of the containers and behind
		// all the boxes.
		for(int i=0;i<targetList.size();i++)
			if(targetList.get(i).getLayer()==0)
				gameScene.registerTouchArea(targetList.get(i));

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

		// Every layer-4 target sits in front of the boxes and behind the rope boxes.
		for(int i=0;i<targetList.size();i++)
			if(targetList.get(i).getLayer()==4)
				gameScene.registerTouchArea(targetList.get(i));

		gameScene.registerTouchArea(ropeBox1Sprite);
		gameScene.registerTouchArea(ropeBox2Sprite);
		gameScene.registerTouchArea(ropeBox3Sprite);
		gameScene.registerTouchArea(ropeBox4Sprite);

		// Drops are registered last, so with front-to-back traversal a drop is hit before anything
		// beneath it.
		for(int i=0;i<dropList.size();i++)
			gameScene.registerTouchArea(dropList.get(i));
	}

	protected Target occupyScenePoint(Target target, int spawn, int type)
	{
		// Only boxes1, container, ship, train and background layers are handed to docksScene as
		// places a target can be attached.
		return docksScene.occupyScene(target, spawn, type, boxes1Layer, containerLayer, shipLayer, trainLayer, backgroundLayer);
	}

	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy)
	{
		super.clearSpawnPoint(target, spawn, type, isEnemy, 4);
	}

	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot)
	{
		// docksScene attaches the gunshot sprite only when the base class call returns true.
		if(super.enemyShootContinueBackground(enemy, spawn, gunshot))
			docksScene.attachGunshot(spawn, gunshot, boxes1Layer, containerLayer, shipLayer, trainLayer, backgroundLayer);
	}

	@Override
	public void onLoadedResources(SFXManager sfxManager)
	{
		// loadFinished runs before the scene switch, so gameScene is ready when it appears.
		super.loadFinished(sfxManager);

		mEngine.setScene(gameScene);
	}

	@Override 
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		// Always returns true, so the event counts as handled even after game over. In burst fire
		// every touch event hits; otherwise only ACTION_DOWN does.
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
