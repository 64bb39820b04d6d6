/*
 * Runs the docks stage of the vendetta mode. It reads difficulty, the kill goal and day or night
 * from the launching intent, and builds nine stacked Entity layers filled with GFXManager sprites.
 * A splash scene is shown while a LoadGameTask runs, and onLoadedResources builds the HUD, starts
 * the game and swaps gameScene in. Layer attach order sets the draw depth, and
 * registerAllTouchAreas registers touch areas back to front so that front-to-back hit testing
 * checks the nearest object first. Spawning, clearing and enemy gunfire are handed to the base
 * class and docksScene together with this stage's layers.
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

public class VendettaDocksActivity 
extends VendettaBaseActivity 
implements ILoadResourcesListener, IOnAreaTouchListener
{		
    /**
     * Layers are attached to gameScene in the order background, ship, train, container, boxes4 to
     * boxes1, then foreground, so each one draws over every layer attached before it.
     */
    private Entity backgroundLayer;
    private Entity shipLayer;
    private Entity trainLayer;
    private Entity containerLayer;
    private Entity boxes4Layer;
    private Entity boxes3Layer;
    private Entity boxes2Layer;
    private Entity boxes1Layer;

    /**
     * Read from the intent: when true it selects the day graphics and level 124, and it keeps the
     * lights sprite off the foreground.
     */
    private boolean isDayScene = false;
	
	// -------------------------------------------
	// SPRITES
	// -------------------------------------------
	private Sprite docksSkySprite;
	private Sprite docksFloorSprite;
	private Sprite ropeBox1Sprite;
	private Sprite ropeBox2Sprite;
	private Sprite ropeBox3Sprite;
	private Sprite ropeBox4Sprite;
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
	private Sprite container1Sprite;
	private Sprite container1FxSprite;
	private Sprite container2Sprite;
	private Sprite container2FxSprite;
	private Sprite ship1Sprite;
	private Sprite ship2Sprite;
	private Sprite ship11Sprite;
	private Sprite ship12Sprite;
	private Sprite ship13Sprite;
	private Sprite ship14Sprite;
	private Sprite train1Sprite;
	private Sprite train2Sprite;
	private Sprite trainFxSprite;
	private Sprite docksLightsSprite;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Scene id 4 marks the docks; the same id is passed to LoadGameTask and clearSpawnPoint.
		super.setScene(4);
		
		// Level 123 is used unless the day flag switches it to 124; the difficulty extra defaults
		// to 0 when it is missing.
		game = new GameEngine(123, getIntent().getIntExtra("difficulty", 0));
		// Without extras, targetKills and isDayScene keep their defaults and the level stays 123.
		if (getIntent().getExtras() != null) {
			// The kill goal is twice the passed value, so an extra of 5 sets 10.
			targetKills = getIntent().getExtras().getInt("targetKills") * 2;
			game.setTargetKills(targetKills);
			isDayScene = getIntent().getExtras().getBoolean("isDayScene");
			game.setDayScene(isDayScene);
			if (isDayScene) {
				game.setLevel(124);
			}
		}
		
		// Layers are only created here; attachSprites fills them with scenery and occupyScenePoint
		// hands them to docksScene for targets.
		foregroundLayer = new Entity();
		boxes1Layer = new Entity();
		boxes2Layer = new Entity();
		boxes3Layer = new Entity();
		boxes4Layer = new Entity();
		containerLayer = new Entity();
		trainLayer = new Entity();
		shipLayer = new Entity();
		backgroundLayer = new Entity();
		
		// isDayScene has to be read before this point because setDocksGraphics receives it.
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setDocksGraphics(isDayScene);
		gfx.setMainMenuGraphics();
	}
	@Override
	public EngineOptions onCreateEngineOptions()
	{
		// Forces landscape and uses a fixed camera of MafiaScene's size stretched to fill the
		// screen, with music, sound and up to 50 simultaneous sound streams.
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
		// Only the splash logo, the game-over background atlas and the reload font are loaded
		// here, which is what the splash needs before the task runs.
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
    }

    @Override
    protected Scene onCreateScene() {
    	
    	// Returns loadScene so the splash shows first; gameScene is filled here but only displayed
    	// once onLoadedResources runs.
    	initSplashScene();

		// This activity is passed as the ILoadResourcesListener, so the task can call
		// onLoadedResources back when it finishes.
		LoadGameTask task = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 4);
		task.execute();
		
		getSprites();
		attachSprites();
		
        return loadScene;
    }
    
    @Override
    public void getSprites() {
		// Copies references from gfx into fields; this must run before attachSprites and
		// registerAllTouchAreas, which use them.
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
	 * General function for adding sprites to the scenes and layers
	 */
	@Override
	protected void attachSprites() {
		// Within a layer, later children draw on top, so ship2 sits behind ship1 and each box or
		// train Fx sprite covers its siblings, while each container Fx sprite is attached before
		// its container.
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
		
		// The lights overlay is attached only at night, and it is never registered as a touch
		// area.
		if (!isDayScene) {
			foregroundLayer.attachChild(docksLightsSprite);
		}
		
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(shipLayer);
		gameScene.attachChild(trainLayer);
		gameScene.attachChild(containerLayer);
		gameScene.attachChild(boxes4Layer);
		gameScene.attachChild(boxes3Layer);
		gameScene.attachChild(boxes2Layer);
		gameScene.attachChild(boxes1Layer);
		gameScene.attachChild(foregroundLayer);
		
		// With front-to-back traversal the last registered area is tested first, which is why
		// registerAllTouchAreas registers in back-to-front order.
		gameScene.setOnAreaTouchListener(this);
		gameScene.setOnAreaTouchTraversalFrontToBack(); // ordered from front to back
	}
    
    @Override
    protected void registerAllTouchAreas() {
    	// Clearing first lets this run again as targets and drops change, without duplicating
    	// areas.
    	gameScene.clearTouchAreas();
		gameScene.registerTouchArea(docksSkySprite);
		gameScene.registerTouchArea(ship2Sprite);
		gameScene.registerTouchArea(ship1Sprite);
		// For layers 3, 2 and 1 only the first matching target in targetList is registered before
		// the loop breaks; other targets on that layer get no touch area.
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 3) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		// These ship sprites are registered after the layer-3 target, so they are hit-tested
		// before it and take the touch where they overlap it.
		gameScene.registerTouchArea(ship11Sprite);
		gameScene.registerTouchArea(ship12Sprite);
		gameScene.registerTouchArea(ship13Sprite);
		gameScene.registerTouchArea(ship14Sprite);
		gameScene.registerTouchArea(docksFloorSprite);
		gameScene.registerTouchArea(train1Sprite);
		gameScene.registerTouchArea(train2Sprite);
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		gameScene.registerTouchArea(container1Sprite);
		gameScene.registerTouchArea(container2Sprite);
		// The layer-0 and layer-4 loops register every matching target; layer-0 targets lie
		// between the containers and the box rows, layer-4 targets between the boxes and the rope
		// boxes.
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(i));
			}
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
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 4) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		// Rope boxes and then drops are registered last, so drops are tested before anything else.
		gameScene.registerTouchArea(ropeBox1Sprite);
		gameScene.registerTouchArea(ropeBox2Sprite);
		gameScene.registerTouchArea(ropeBox3Sprite);
		gameScene.registerTouchArea(ropeBox4Sprite);
    	for (int i = 0; i < dropList.size(); i++) {
    		gameScene.registerTouchArea(dropList.get(i));
    	}
    }
    
    @Override
    protected Target occupyScenePoint(Target target, int spawn, int type) {
    	// Only the boxes1, container, ship, train and background layers are passed; docksScene
    	// decides where the spawn is placed.
    	return docksScene.occupyScene(target, spawn, type, boxes1Layer, containerLayer, shipLayer, trainLayer, backgroundLayer);
    }
    
    @Override
    protected void clearScenePoint(Target target, int spawn, int type, boolean isDead) {
    	// Uses scene id 4, matching setScene.
    	super.clearSpawnPoint(target, spawn, type, isDead, 4);
    }
    
    @Override
    protected void enemyShootForeground(Target target, int spawn, Sprite gunfire) {
    	// The gunshot is attached only when the base check returns true, and it goes into the same
    	// set of layers used for spawning.
    	if (super.enemyShootContinueBackground(target, spawn, gunfire)) {
    		docksScene.attachGunshot(spawn, gunfire, boxes1Layer, containerLayer, shipLayer, trainLayer, backgroundLayer);
    	}
    }
    
	@Override
	public void onLoadedResources(SFXManager sfx) {
		// sfx is stored before gameStart, and the splash logo is detached and the HUD built before
		// gameScene replaces loadScene.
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
		// After game over, touches are ignored but still consumed. In burst fire every event on
		// the area, moves included, calls selectTargetHit, so holding and dragging keeps firing;
		// otherwise only the initial press fires.
		if (!isGameOver) {
			if (isBurstFire) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			} else {
				if (pSceneTouchEvent.isActionDown()) {
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		// Returning true stops AndEngine from passing the touch on to areas further back.
		return true;
	}
}
