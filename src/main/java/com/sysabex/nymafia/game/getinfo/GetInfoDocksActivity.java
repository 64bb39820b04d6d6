/*
 * Sets up and runs the docks version of the get-info shooting scene, on either a day or a night
 * backdrop. onCreate reads the intent extras, builds the GameEngine and empty layer entities, and
 * asks GFXManager to prepare day or night docks graphics. onCreateScene starts LoadGameTask, pulls
 * the sprites from gfx, stacks them into depth-ordered layers and returns the loading scene. When
 * the task calls back, onLoadedResources swaps in gameScene. Touch areas are registered back to
 * front so taps reach the nearest object first, and spawn and gunshot placement is handed to
 * docksScene together with this activity's layers.
 */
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
 * This class manages the "docks" scene
 *
 */
public class GetInfoDocksActivity extends GetInfoBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener{
	
	/// MEMBERS //////////////////////////////////////////////////
	private Entity backgroundLayer;
	/**
	 * The four box layers are attached to gameScene in the order 4, 3, 2, 1, so boxes1Layer draws
	 * nearest the viewer.
	 */
	private Entity boxes1Layer;
	private Entity boxes2Layer;
	private Entity boxes3Layer;
	private Entity boxes4Layer;
	private Entity containerLayer;
	private Entity trainLayer;
	private Entity shipLayer;
	
	/**
	 * The lights sprite is fetched in every case but attached only in the night scene.
	 */
	private Sprite docksSkySprite;
	private Sprite docksLightsSprite;
	private Sprite docksFloorSprite;
	
	// ropes
	private Sprite ropeBox1Sprite;
	private Sprite ropeBox2Sprite;
	private Sprite ropeBox3Sprite;
	private Sprite ropeBox4Sprite;
	
	// boxes
	private Sprite box11Sprite;
	private Sprite box12Sprite;
	private Sprite box13Sprite;
	private Sprite box1FxSprite;
	private Sprite box21Sprite;
	private Sprite box22Sprite;
	private Sprite box23Sprite;
	private Sprite box2FxSprite;
	private Sprite box31Sprite;
	private Sprite box3FxSprite;
	private Sprite box41Sprite;
	private Sprite box42Sprite;
	private Sprite box43Sprite;
	private Sprite box44Sprite;
	private Sprite box4FxSprite;
	
	// containers
	private Sprite container1Sprite;
	private Sprite container1FxSprite;
	private Sprite container2Sprite;
	private Sprite container2FxSprite;
	
	// train
	private Sprite train1Sprite;
	private Sprite train2Sprite;
	private Sprite trainFxSprite;
	
	//ships
    private Sprite ship11Sprite;
    private Sprite ship12Sprite;
    private Sprite ship13Sprite;
    private Sprite ship14Sprite;    
    private Sprite ship1Sprite;
    private Sprite ship2Sprite;
	
    /**
     * Stays false when the intent carries no extras, which gives the night scene.
     */
    private boolean isDayScene = false;
	/// METHODS ///////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// Scene index 4 is also passed to LoadGameTask and clearSpawnPoint; the three values must
		// match for the docks.
		super.onCreate(pSavedInstanceState);
		super.setScene(4);
		// The difficulty extra falls back to 0 when it is absent.
		game = new GameEngine(173, getIntent().getIntExtra("difficulty", 0));
		// Without extras, targetDocs, the day flag and the level keep their defaults.
		if (getIntent().getExtras() != null) {
			targetDocs = getIntent().getExtras().getInt("targetDocs");
			game.setTargetDocs(targetDocs);
			// Bundle.getBoolean returns false for a missing key, so a missing flag also means
			// night.
			isDayScene  = getIntent().getExtras().getBoolean("isDayScene");
			game.setDayScene(isDayScene);
			// A day scene replaces the level given to the constructor.
			if(isDayScene) game.setLevel(134);
		}
		
		// Every layer must exist before attachSprites runs in onCreateScene, or attaching to it
		// would throw.
		foregroundLayer = new Entity(); 
		boxes1Layer = new Entity();
		boxes2Layer = new Entity();
		boxes3Layer = new Entity();
		boxes4Layer = new Entity();
		containerLayer = new Entity();
		trainLayer = new Entity();
		shipLayer = new Entity();
		
		backgroundLayer = new Entity();

		// gfx is created only after isDayScene is read, because setDocksGraphics picks its
		// textures from that flag.
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		
		gfx.setFonts();
		gfx.setDocksGraphics(isDayScene);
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
		LoadGameTask loadGameTask = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 4);
		// The task reports back through onLoadedResources. Until then the engine shows the
		// loadScene returned below.
		loadGameTask.execute();
		
		// getSprites must run before attachSprites, since attaching uses the fields it fills.
		getSprites();
		attachSprites();
		
		return loadScene;
	}

	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Locks the activity to landscape to match the camera's landscape dimensions.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);

		// FillResolutionPolicy stretches the fixed camera area to fill the whole screen, whatever
		// its aspect ratio.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);

		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sounds to play at once, so overlapping gunshots and effects are not cut
		// off.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);

		return engineOptions;
	}
		

	/**
	 * Loads the resources needed before the loading task runs.
	 */

	protected void onCreateResources() {
		// These atlases and the font back the splash logo, the game-over screen and the reload
		// text. They are loaded here, ahead of the loading task.
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}

	/*
	 * This method fetches sprites from the GFXManager. Rather than being
	 * an obscene getter, it just does the heavy lifting for us which makes OnCreateScene() more concise.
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

		// Fetched even in the day scene, where attachSprites leaves it detached.
		docksLightsSprite = gfx.getDocksLightsSprite();
	}
	
	
	/*
	 * Attaches the sprites to their layers, back to front, and the layers to the game scene.
	 * The night lights are only shown when this is not the day scene.
	 */
	@Override
	protected void attachSprites(){
		// attach layers to scene
		backgroundLayer.attachChild(docksSkySprite);
		
		// Children draw in attach order, so ship1 is painted over ship2.
		shipLayer.attachChild(ship2Sprite);
		shipLayer.attachChild(ship1Sprite);
		
		shipLayer.attachChild(ship11Sprite);
		shipLayer.attachChild(ship12Sprite);
		shipLayer.attachChild(ship13Sprite);
		shipLayer.attachChild(ship14Sprite);
		
		// The floor is the train layer's first child, so the trains draw on top of it.
		trainLayer.attachChild(docksFloorSprite);
		trainLayer.attachChild(train1Sprite);
		trainLayer.attachChild(train2Sprite);
		trainLayer.attachChild(trainFxSprite);
		
		// Each effect sprite is attached before its container, so the container draws over its own
		// effect.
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
		// Only the night scene gets the lights overlay, drawn above the ropes.
		if(!isDayScene) foregroundLayer.attachChild(docksLightsSprite);

		// Layers are attached back to front, from sky through ships, train, containers and boxes 4
		// to 1, to the foreground. That order sets the on-screen depth.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(shipLayer);
		gameScene.attachChild(trainLayer);
		gameScene.attachChild(containerLayer);
		gameScene.attachChild(boxes4Layer);
		gameScene.attachChild(boxes3Layer);
		gameScene.attachChild(boxes2Layer);
		gameScene.attachChild(boxes1Layer);
		
		gameScene.attachChild(foregroundLayer);
		// With front-to-back traversal, the most recently registered touch area is tested first.
		// registerAllTouchAreas therefore registers from the back of the scene to the front.
		gameScene.setOnAreaTouchListener(this);
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}
	
	/**
	 * Rebuilds the whole touch list in depth order. Clearing first lets it be called again without
	 * leaving duplicates or stale targets.
	 */
	protected void registerAllTouchAreas(){
		gameScene.clearTouchAreas();
		gameScene.registerTouchArea(docksSkySprite);

		gameScene.registerTouchArea(ship2Sprite);
		gameScene.registerTouchArea(ship1Sprite);
		
		// Only the first layer-3 target found is registered, placing it among the distant ships.
		for(int i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 3) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		gameScene.registerTouchArea(ship11Sprite);
		gameScene.registerTouchArea(ship12Sprite);
		gameScene.registerTouchArea(ship13Sprite);
		gameScene.registerTouchArea(ship14Sprite);
		
		// The floor is registered after the ships and the layer-3 target, so a tap on the floor is
		// resolved before anything behind it.
		gameScene.registerTouchArea(docksFloorSprite);

		gameScene.registerTouchArea(train1Sprite);
		gameScene.registerTouchArea(train2Sprite);
		
		
		// As with layer 3, only the first layer-2 target is registered, and then the loop stops.
		for(int i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}

		// Only the first layer-1 target counts. It sits behind the containers, which are
		// registered right after it.
		for(int i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		gameScene.registerTouchArea(container1Sprite);
		gameScene.registerTouchArea(container2Sprite);
		
		// Every layer-0 target is registered, not just the first, placing them all between the
		// containers and the boxes.
		for(int i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 0) gameScene.registerTouchArea(targetList.get(i));
		}
		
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
		
		// All layer-4 targets sit in front of every box and behind only the ropes and drops.
		for(int i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 4) gameScene.registerTouchArea(targetList.get(i));
		}
		
		gameScene.registerTouchArea(ropeBox1Sprite);
		gameScene.registerTouchArea(ropeBox2Sprite);
		gameScene.registerTouchArea(ropeBox3Sprite);
		gameScene.registerTouchArea(ropeBox4Sprite);
		
		// Drops are registered last, so they are checked before every other area.
		for(int i = 0; i < dropList.size(); i++) gameScene.registerTouchArea(dropList.get(i));
	}
	
	/**
	 * For foreground only
	 * @param enemy - the shooter
	 * @param spawn - spawn point to fill
	 */
	protected Target occupyScenePoint(Target enemy, int spawn, int type){
		// Passes the docks layers so docksScene can put the enemy on the layer that suits the
		// spawn point.
		return docksScene.occupyScene(enemy, spawn, type, boxes1Layer, containerLayer, shipLayer, trainLayer, backgroundLayer);
	}
	
	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy){
		// Scene index 4 tells the shared clearing code that this is the docks scene.
		super.clearSpawnPoint(target, spawn, type, isEnemy, 4);
	}

	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot){
		// The gunshot is attached only when the base method returns true.
		if(super.enemyShootContinueBackground(enemy, spawn, gunshot)){
			docksScene.attachGunshot(spawn, gunshot, boxes1Layer, containerLayer, shipLayer, trainLayer, backgroundLayer);
		}
	}
	
	@Override
	public void onLoadedResources(SFXManager sfxMgr) {
		// The switch to gameScene comes after loadFinished, so the scene is shown only once
		// loading has been wrapped up.
		loadFinished(sfxMgr);
		mEngine.setScene(gameScene);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// In burst fire every touch action, moves included, fires a shot. Otherwise only the
		// initial press does. Touches after game over are ignored.
		if(!isGameOver){
			if(isBurstFire) selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			else if(pSceneTouchEvent.isActionDown()) selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		// Returning true consumes the event, so traversal stops at the frontmost area that was
		// hit.
		return true;
	}

}
