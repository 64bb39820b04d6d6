package com.sysabex.nymafia.game.fightmob;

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
 * Docks scene activity where the player fights the Italian mob.
 */
public class ItalianMobDocksActivity extends FightMobBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener {
	
	// Sprites
	private Sprite docksSkySprite;
	private Sprite docksFloorSprite;
	private Sprite docksLightsSprite;
	private Sprite ship1Sprite;
	private Sprite ship11Sprite;
	private Sprite ship12Sprite;
	private Sprite ship13Sprite;
	private Sprite ship14Sprite;
	private Sprite ship2Sprite;
	private Sprite train1Sprite;
	private Sprite train2Sprite;
	private Sprite trainFxSprite;
	private Sprite container1Sprite;
	private Sprite container1FxSprite;
	private Sprite container2Sprite;
	private Sprite container2FxSprite;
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
	private Sprite ropeBox1Sprite;
	private Sprite ropeBox2Sprite;
	private Sprite ropeBox3Sprite;
	private Sprite ropeBox4Sprite;
	
	// Entities
	private Entity boxes1Layer;
	private Entity boxes2Layer;
	private Entity boxes3Layer;
	private Entity boxes4Layer;
	private Entity containerLayer;
	private Entity trainLayer;
	private Entity shipLayer;
	private Entity backgroundLayer;
	
	private boolean isDayScene = false;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
	    super.setScene(4);
	    super.setFightMobType(1); // set appropriate fightmob type
		// The level is 113 unless the day scene below switches it to 114; a missing "difficulty"
		// extra gives 0.
		game = new GameEngine(113, getIntent().getIntExtra("difficulty", 0)); // create game engine model
		// Without extras the scene stays at night and the engine's time limit is not overwritten.
		if (getIntent().getExtras() != null) {
			// extract bundle extra from previous screen
			isDayScene = getIntent().getExtras().getBoolean("isDayScene");
			
			// overwrite default game engine settings
			game.setTimeLimit(timeRemaining);
			game.setDayScene(isDayScene);
			if (isDayScene) {
				game.setLevel(114);
			}
		}
		// create entities (backgroundLayer = furthest back layer)
		foregroundLayer = new Entity();
		boxes1Layer = new Entity();
		boxes2Layer = new Entity();
		boxes3Layer = new Entity();
		boxes4Layer = new Entity();
		containerLayer = new Entity();
		trainLayer = new Entity();
		shipLayer = new Entity();
		backgroundLayer = new Entity();
		gfx = new GFXManager(this.getTextureManager(), this.getFontManager(), buffer, this);
		gfx.setFonts();
		// Must run after isDayScene is read, because the graphics set depends on it.
		gfx.setDocksGraphics(isDayScene); // set all game graphics
		gfx.setMainMenuGraphics(); // includes game logo
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		// FillResolutionPolicy stretches the camera to fill the screen without keeping its aspect
		// ratio.
		final EngineOptions options = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
        options.getAudioOptions().setNeedsMusic(true);
        options.getAudioOptions().setNeedsSound(true);
        options.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
        return options;
	}
	
	@Override
	protected void onCreateResources() {
		gfx.getMainMenuLogoAtlas().load();
        gfx.getGameOverBgAtlas().load();
        gfx.getReloadFont().load();
	}
	
	@Override
	protected Scene onCreateScene() {
        // The load scene is shown first; the game scene replaces it only in onLoadedResources.
        initSplashScene(); // show splash logo onto a black scene loadScene
        LoadGameTask lgt = new LoadGameTask(this, this, gfx, hm, this.getSoundManager(), true, 4);
        lgt.execute();
        // Must run before attachSprites, which attaches these fields.
        getSprites();
        attachSprites();
        return loadScene;
	}

	public void getSprites() {
		// get ALL sprites used throughout the scene
		docksSkySprite = gfx.getDocksSkySprite();
		docksFloorSprite = gfx.getDocksFloorSprite();
		
		// foreground rope boxes
		ropeBox1Sprite = gfx.getRopeBox1Sprite();
		ropeBox2Sprite = gfx.getRopeBox2Sprite();
		ropeBox3Sprite = gfx.getRopeBox3Sprite();
		ropeBox4Sprite = gfx.getRopeBox4Sprite();
		
		// front boxes
		box11Sprite = gfx.getBox11Sprite();
		box12Sprite = gfx.getBox12Sprite();
		box13Sprite = gfx.getBox13Sprite();
		box1FxSprite = gfx.getBox1FxSprite();
		
		// 2nd to front boxes
		box21Sprite = gfx.getBox21Sprite();
		box22Sprite = gfx.getBox22Sprite();
		box23Sprite = gfx.getBox23Sprite();
		box2FxSprite = gfx.getBox2FxSprite();
		
		// middle boxes
		box31Sprite = gfx.getBox31Sprite();
		box3FxSprite = gfx.getBox3FxSprite();
		
		// back boxes
		box41Sprite = gfx.getBox41Sprite();
		box42Sprite = gfx.getBox42Sprite();
		box43Sprite = gfx.getBox43Sprite();
		box44Sprite = gfx.getBox44Sprite();
		box4FxSprite = gfx.getBox4FxSprite();
		
		// containers
		container1Sprite = gfx.getContainer1Sprite();
		container1FxSprite = gfx.getContainer1FxSprite();
		container2Sprite = gfx.getContainer2Sprite();
		container2FxSprite = gfx.getContainer2FxSprite();
		
		// train area
		train1Sprite = gfx.getTrain1Sprite();
		train2Sprite = gfx.getTrain2Sprite();
		trainFxSprite = gfx.getTrainFxSprite();
		
		// ship areas
		ship1Sprite = gfx.getShip1Sprite();
		ship2Sprite = gfx.getShip2Sprite();
		ship11Sprite = gfx.getShip11Sprite();
		ship12Sprite = gfx.getShip12Sprite();
		ship13Sprite = gfx.getShip13Sprite();
		ship14Sprite = gfx.getShip14Sprite();
		
		docksLightsSprite = gfx.getDocksLightsSprite();
	}
	
	/**
	 * Children are drawn in attach order, so each later sprite covers the earlier ones in its
	 * layer.
	 */
	@Override
	protected void attachSprites() {
		// LAYER 0: CHILD LAYER
		backgroundLayer.attachChild(docksSkySprite);
		
		// LAYER 1: CHILD LAYER
		shipLayer.attachChild(ship2Sprite);
		shipLayer.attachChild(ship1Sprite);
		shipLayer.attachChild(ship11Sprite);
		shipLayer.attachChild(ship12Sprite);
		shipLayer.attachChild(ship13Sprite);
		shipLayer.attachChild(ship14Sprite);
		
		// LAYER 2: CHILD LAYER
		trainLayer.attachChild(docksFloorSprite);
		trainLayer.attachChild(train1Sprite);
		trainLayer.attachChild(train2Sprite);
		trainLayer.attachChild(trainFxSprite);
		
		// LAYER 3: CHILD LAYER
		containerLayer.attachChild(container2FxSprite);
		containerLayer.attachChild(container2Sprite);
		containerLayer.attachChild(container1FxSprite);
		containerLayer.attachChild(container1Sprite);
		
		// LAYER 4: CHILD LAYER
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

		// LAYER 5: NO CHILD LAYER (make sure it is always on TOP)
		foregroundLayer.attachChild(ropeBox1Sprite);
		foregroundLayer.attachChild(ropeBox2Sprite);
		foregroundLayer.attachChild(ropeBox3Sprite);
		foregroundLayer.attachChild(ropeBox4Sprite);
		
		if (!isDayScene) {
			// Attached last, the lights draw over the rope boxes.
			foregroundLayer.attachChild(docksLightsSprite); // lights are only shown at night
		}
		
        // attach parent layers to game scene
        gameScene.attachChild(backgroundLayer); // furthest back
        gameScene.attachChild(shipLayer);
        gameScene.attachChild(trainLayer);
        gameScene.attachChild(containerLayer);
        gameScene.attachChild(boxes4Layer);
        gameScene.attachChild(boxes3Layer);
        gameScene.attachChild(boxes2Layer);
        gameScene.attachChild(boxes1Layer);
        // Attached last so it draws over every other layer.
        gameScene.attachChild(foregroundLayer); // closest to screen
        
		// register game scene touch event listener
        gameScene.setOnAreaTouchListener(this);	
        // With front-to-back traversal the last registered area is checked first, so
        // registerAllTouchAreas must register back to front.
        gameScene.setOnAreaTouchTraversalFrontToBack(); // layering order to follow when selecting touch areas
	}

	/**
	 * Register touch areas following layering order
	 */
	@Override
	protected void registerAllTouchAreas() {
		// Clear first so that repeated calls rebuild the list instead of adding duplicate touch
		// areas.
		gameScene.clearTouchAreas();
		
		// must be sorted by layer number
		// example: If existing in layer 0, must be registered BEFORE shapes in layer 1 are registered
		
		// register TOUCH AREAS for layer 0 = furthest back
		gameScene.registerTouchArea(docksSkySprite);
		// Targets on layer 3 are registered between ship1 and ship11, so the ship11 to ship14
		// sprites take touches before them.
		gameScene.registerTouchArea(ship2Sprite);
		gameScene.registerTouchArea(ship1Sprite);
		// Only the first target found on layers 3, 2 and 1 is registered, because each of these
		// loops breaks after one match; layers 0 and 4 register every match.
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 3) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		gameScene.registerTouchArea(ship11Sprite);
		gameScene.registerTouchArea(ship12Sprite);
		gameScene.registerTouchArea(ship13Sprite);
		gameScene.registerTouchArea(ship14Sprite);
		
		// register TOUCH AREAS for layer 1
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
		// Layer 0 targets come after the containers, so they take touches before containers and
		// everything further back.
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		// register TOUCH AREAS for layer 4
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
		
		// Layer 4 targets come after all box sprites, so only the rope boxes and drop items are
		// checked before them.
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 4) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		// register TOUCH AREAS for layer 5 = closest to screen
		gameScene.registerTouchArea(ropeBox1Sprite);
		gameScene.registerTouchArea(ropeBox2Sprite);
		gameScene.registerTouchArea(ropeBox3Sprite);
		gameScene.registerTouchArea(ropeBox4Sprite);
		
		// register ALL drop item TOUCH AREAS on TOP of all layers, last in order
		for (int i = 0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i));
		}
	}

	/**
	 * Makes sure that the docks scene has correct layer selected for each spawn point
	 * param spawn - the spawn point number
	 * param type - the type of the spawn
	 */
	@Override
	protected Target occupyScenePoint(Target target, int spawn, int type) {
		// Only these five layers can receive a target; boxes2 to boxes4 and the foreground are
		// never passed.
		return docksScene.occupyScene(target, spawn, type, boxes1Layer, containerLayer, shipLayer, trainLayer, backgroundLayer);
	}
	
	/**
	 * Clears the given spawn point of the docks scene
	 * param spawn - the spawn point number
	 * param type - the type of the spawn
	 * param isEnemy - whether the target is an enemy
	 */
	@Override
	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy) {
		// Scene number 4 matches setScene(4) and the LoadGameTask in onCreateScene.
		super.clearSpawnPoint(target, spawn, type, isEnemy, 4); // call FightMobBaseActivity method
	}

	/**
	 * This method determines if the gunshot should be displayed in front by calling method in DocksScene
	 * param spawn - the spawn point the enemy shot from
	 * param gunshot - the Sprite muzzle gunshot
	 */
	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot) {
		if (super.enemyShootContinueBackground(enemy, spawn, gunshot)) {
			// The gunshot is attached here only when the base class returns true.
			docksScene.attachGunshot(spawn, gunshot, boxes1Layer, containerLayer, shipLayer, trainLayer, backgroundLayer);
		}
	}

	@Override
	/**
	 * Starts the game when game resources have finished loading
	 */
	public void onLoadedResources(SFXManager sfx) {
		this.sfx = sfx;
        // The splash logo is removed and the HUD is built before the game starts, and the scene
        // switches last.
        splashLogo.detachSelf();
        onCreateHUD();
        gameStart();
        mEngine.setScene(gameScene);
	}

	@Override
	/**
	 * IOnAreaTouchListener: Activate whenever the screen is touched!!!
	 * This allows any registered sprite to get a touch event when
	 * screen is touched
	 */
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!isGameOver) { // only track screen events if game still going
			// In burst fire every touch event, including moves and releases, fires a shot;
			// otherwise only the press down does.
			if (isBurstFire) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			else { // single press, press down
				if (pSceneTouchEvent.isActionDown()) {
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		// Always returns true, so the event counts as handled and the traversal stops at the
		// frontmost touched area; areas behind it never get the touch.
		return true;
	}

}
