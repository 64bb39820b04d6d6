/*
 * Builds and runs the docks version of the ambush shooting game on top of AmbushBaseActivity.
 * onCreate reads the difficulty, time limit and day flag from the launching intent, and it
 * prepares the graphics and the empty layer entities. onCreateScene shows the loading scene,
 * starts LoadGameTask in the background and fills the layers with sprites from GFXManager. When
 * the task calls back through onLoadedResources, gameScene replaces the loading scene. The attach
 * order of the layers sets the draw order, registerAllTouchAreas sets which area gets a tap first,
 * and onAreaTouched passes taps on to selectTargetHit.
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
 * @details	Docks ambush scene
 */
public class AmbushDocksActivity extends AmbushBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener {
	
	//sprite layer variables for 3D effects
	private Entity backgroundLayer, boxes1Layer, boxes2Layer, boxes3Layer, boxes4Layer, containerLayer, trainLayer, shipLayer; 
		
	//objects that make up docks scene
	private Sprite docksSkySprite, docksFloorSprite, docksLightsSprite, 
	ropeBox1Sprite, ropeBox2Sprite, ropeBox3Sprite, ropeBox4Sprite;
	private Sprite container1Sprite, container2Sprite;
	private Sprite box11Sprite, box12Sprite, box13Sprite, box1FxSprite;
	private Sprite box21Sprite, box22Sprite, box23Sprite, box2FxSprite;
	private Sprite box31Sprite, box3FxSprite;
	private Sprite box41Sprite, box42Sprite, box43Sprite, box44Sprite, box4FxSprite;
	private Sprite container1FxSprite, container2FxSprite;
	private Sprite train1Sprite, train2Sprite, trainFxSprite;
	private Sprite ship1Sprite, ship2Sprite, ship11Sprite, ship12Sprite, ship13Sprite, ship14Sprite;
	/**
	 * Comes from the intent's isDayScene extra and stays false when the intent has no extras. It
	 * picks the day or night docks graphics, switches the level and decides whether the lights
	 * sprite is attached.
	 */
	private boolean isDayScene = false;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		super.setScene(4);
		// Difficulty is 0 when the intent has no difficulty extra.
		game = new GameEngine(133, getIntent().getIntExtra("difficulty", 0));
		if(getIntent().getExtras() != null){
			// Bundle.getFloat returns 0 when extras exist but have no timeLimit key. When there
			// are no extras at all, timeRemaining keeps the value it already held.
			timeRemaining = getIntent().getExtras().getFloat("timeLimit");
			isDayScene = getIntent().getExtras().getBoolean("isDayScene");
			game.setDayScene(isDayScene);
			if(isDayScene){
				// The day scene uses level 134 in place of the 133 passed to the constructor.
				game.setLevel(134);
			}
		}
		// The cast cuts off the fraction, so a limit of 90.7 becomes 90.
		game.setTimeLimit((int)timeRemaining);
		// Every layer is created here because attachSprites, called from onCreateScene, adds
		// children to them and would throw NullPointerException on a null layer.
		foregroundLayer = new Entity();
		boxes1Layer = new Entity();
		boxes2Layer = new Entity();
		boxes3Layer = new Entity();
		boxes4Layer = new Entity();
		containerLayer = new Entity();
		trainLayer = new Entity();
		shipLayer = new Entity();
		backgroundLayer = new Entity();
		
		gfx = new GFXManager(this.getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		// The day flag must be read from the intent above first, because it picks which docks
		// textures the manager prepares.
		gfx.setDocksGraphics(isDayScene);
		gfx.setMainMenuGraphics();//IMPORTANT! --- LOAD ALL GRAPHIC RESOURCES BEFORE calling engine.onCreateResources()!!!
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Camera camera = new Camera(0.0F, 0.0F, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		// FillResolutionPolicy stretches the render surface over the whole screen without keeping
		// the camera's aspect ratio.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Lets up to 50 sound streams play at the same time.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		//load necessary overlays
		gfx.getMainMenuLogoAtlas().load();
		// Only the logo, the game-over background and the reload font load here, so the loading
		// screen can appear quickly. The docks graphics load in LoadGameTask.
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
		//load regional resources in LoadGameTask for more responsiveness
	}
	
	@Override
	protected Scene onCreateScene() {
		initSplashScene();//show initial memory allocation load screen
		// The task runs off the UI thread and calls onLoadedResources on this activity when it
		// finishes. The final 4 is the same scene number passed to setScene and clearSpawnPoint.
		LoadGameTask task = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 4);//AsyncTask
		task.execute();//execute inits in background
		
		// Sprites are read from the GFXManager built in onCreate and placed into the layers while
		// the loading scene is on screen.
		getSprites();//from gfx to local vars
		attachSprites();//attach to the gameScene

		// The engine first shows the loading scene and switches to gameScene only in
		// onLoadedResources.
		return loadScene;
	}
	
	/**
	 * Grab all graphics with 'get' methods for later use
	 */
	public void getSprites(){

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
	
	/**
	 * @details Attach sprites to their proper layers
	 */
	@Override
	protected void attachSprites() {	
		//attach sprites to sprite layers
		backgroundLayer.attachChild(docksSkySprite);
		// Inside a layer, later children draw over earlier ones, so ship2Sprite sits behind
		// ship1Sprite and the numbered ship sprites draw on top of both.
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
		// container2FxSprite is attached before container2Sprite and so draws behind it;
		// container1FxSprite and container1Sprite follow the same order.
		containerLayer.attachChild(container2FxSprite);
		containerLayer.attachChild(container2Sprite);
		containerLayer.attachChild(container1FxSprite);
		containerLayer.attachChild(container1Sprite);
		// In each box layer the effect sprite is attached last, so it draws over that layer's
		// boxes.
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
		// The lights overlay is added only for the night scene.
		if(!isDayScene){
			foregroundLayer.attachChild(docksLightsSprite);
		}
		
		// Layers are added back to front: sky, ships, floor and trains, containers, box rows 4 to
		// 1, then the foreground rope boxes.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(shipLayer);
		gameScene.attachChild(trainLayer);
		gameScene.attachChild(containerLayer);
		gameScene.attachChild(boxes4Layer);
		gameScene.attachChild(boxes3Layer);
		gameScene.attachChild(boxes2Layer);
		gameScene.attachChild(boxes1Layer);
		gameScene.attachChild(foregroundLayer);
		
		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal the scene tests touch areas from the last registered to the
		// first, so the order in registerAllTouchAreas decides which overlapping area takes a tap.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}
	
	@Override
	protected void registerAllTouchAreas(){
		// Clearing first means a repeated call rebuilds the list instead of adding areas a second
		// time.
		gameScene.clearTouchAreas();
		
		// The sky is registered first, so it is tested last and only takes taps that hit nothing
		// else.
		gameScene.registerTouchArea(docksSkySprite);
		
		gameScene.registerTouchArea(ship2Sprite);
		gameScene.registerTouchArea(ship1Sprite);
		// For layers 3, 2 and 1 the loop stops at the first matching target in the list, so at
		// most one target of each of those layers is registered. Targets on layers 0 and 4 are all
		// registered.
		for(int j = 0; j < targetList.size(); j++)
			if(targetList.get(j).getLayer() == 3)
			{
				gameScene.registerTouchArea(targetList.get(j));
				break;
			}
		gameScene.registerTouchArea(ship11Sprite);
		gameScene.registerTouchArea(ship12Sprite);
		gameScene.registerTouchArea(ship13Sprite);
		gameScene.registerTouchArea(ship14Sprite);
		
		gameScene.registerTouchArea(docksFloorSprite);
		gameScene.registerTouchArea(train1Sprite);
		gameScene.registerTouchArea(train2Sprite);
		for(int j = 0; j < targetList.size(); j++)
			if(targetList.get(j).getLayer() == 2)
			{
				gameScene.registerTouchArea(targetList.get(j));
				break;
			}
		for(int j = 0; j < targetList.size(); j++)
			if(targetList.get(j).getLayer() == 1)
			{
				gameScene.registerTouchArea(targetList.get(j));
				break;
			}

		gameScene.registerTouchArea(container1Sprite);
		gameScene.registerTouchArea(container2Sprite);
		// Layer 0 targets come after the containers, so a tap over both reaches the target first.
		for(int j = 0; j < targetList.size(); j++)
			if(targetList.get(j).getLayer() == 0)
				gameScene.registerTouchArea(targetList.get(j));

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
		// Layer 4 targets follow every box, so they are tested before the boxes but after the rope
		// boxes and drops.
		for(int j = 0; j < targetList.size(); j++)
			if(targetList.get(j).getLayer() == 4)
				gameScene.registerTouchArea(targetList.get(j));

		gameScene.registerTouchArea(ropeBox1Sprite);
		gameScene.registerTouchArea(ropeBox2Sprite);
		gameScene.registerTouchArea(ropeBox3Sprite);
		gameScene.registerTouchArea(ropeBox4Sprite);

		// Drops are registered last, so they are tested before any other area.
		for(int j = 0; j < dropList.size(); j++)
			gameScene.registerTouchArea(dropList.get(j));
	}

	@Override
	protected Target occupyScenePoint(Target target, int spawn, int type){
		// Placement goes to the docks scene helper, which is given five of this activity's layers
		// along with the target.
		return docksScene.occupyScene(target, spawn, type,
				boxes1Layer, containerLayer, shipLayer, trainLayer, backgroundLayer);
	}
	
	@Override
	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy){
		// Passes scene number 4, the same number used with setScene and LoadGameTask.
		super.clearSpawnPoint(target, spawn, type, isEnemy, 4);
	}
	
	@Override
	protected void enemyShootForeground(final Target enemy, final int spawn, Sprite gunshot){
		// The gunshot is attached to a docks layer only when the base check returns true.
		if(super.enemyShootContinueBackground(enemy, spawn, gunshot))
			docksScene.attachGunshot(spawn, gunshot, boxes1Layer, containerLayer, shipLayer, trainLayer, backgroundLayer);
	}
	
	@Override
	public void onLoadedResources(SFXManager sfx) {
		// loadFinished gets the loaded sound manager before the engine switches from the loading
		// scene to gameScene.
		loadFinished(sfx);
		mEngine.setScene(gameScene);
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// After game over, taps are ignored but still consumed.
		if(!isGameOver)
		{
			// In burst fire every touch event, including moves and releases, reaches
			// selectTargetHit. Otherwise only the first press does, so one tap fires once.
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
		// Returning true marks the touch as handled, so no area further back receives it.
		return true;
	}
}
