/*
 * Builds and runs the docks level of the mug-citizens mode. onCreate picks the level from the
 * intent and prepares graphics, onCreateScene shows a splash while LoadGameTask loads, and
 * onLoadedResources switches to the game scene. The sprites are grouped into depth layers whose
 * attach order sets what is drawn on top. registerAllTouchAreas registers touch areas in the same
 * back-to-front order, so the nearest sprite or target receives a tap. Target placement and
 * gunshots are handed to docksScene using this activity's layers.
 */
package com.sysabex.nymafia.game.mug;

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

public class MugCitizensDocksActivity extends MugCitizensBaseActivity 
implements IOnAreaTouchListener, ILoadResourcesListener{
	
    private Sprite docksSkySprite, docksLightsSprite, docksFloorSprite;
    private Sprite ship2Sprite, ship1Sprite, ship11Sprite, ship12Sprite, ship13Sprite, ship14Sprite;
    private Sprite train1Sprite, train2Sprite, trainFxSprite;
    private Sprite container2Sprite, container1Sprite, container1FxSprite, container2FxSprite;
    private Sprite box41Sprite, box42Sprite, box43Sprite, box44Sprite, box4FxSprite, 
    box31Sprite, box3FxSprite,  box21Sprite, box22Sprite, box23Sprite, box2FxSprite,
    box11Sprite, box12Sprite, box13Sprite, box1FxSprite;
    private Sprite ropeBox1Sprite, ropeBox2Sprite, ropeBox3Sprite, ropeBox4Sprite;
    /**
     * Depth groups for the sprites; attachSprites adds them to gameScene back to front, so each
     * group draws over the ones attached before it.
     */
    private Entity boxes1Layer, boxes2Layer, boxes3Layer, boxes4Layer, 
    	containerLayer, trainLayer, shipLayer, backgroundLayer;
    	
    @Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
    	
//Level and Scene Stats Start ===================================================
		super.setScene(4);
		// Night is level 145 and day is level 146; difficulty defaults to 0 when the intent
		// carries none.
		game = new GameEngine(145,
		getIntent().getIntExtra("difficulty", 0));
		// With no extras, isDayScene keeps its inherited value and the level stays 145.
		if(getIntent().getExtras() != null){
			isDayScene = getIntent().getExtras().getBoolean("isDayScene");
			game.setDayScene(isDayScene);
			if(isDayScene) game.setLevel(146);
		}
//Level  and Scene  Stats End ===================================================

//Scene Interface Start ===================================================
		foregroundLayer = new Entity();
    	boxes1Layer = new Entity();
    	boxes2Layer = new Entity();
    	boxes3Layer = new Entity();
    	boxes4Layer = new Entity();
    	containerLayer = new Entity();
    	trainLayer = new Entity();
    	shipLayer = new Entity();
    	backgroundLayer = new Entity();
		// The layers must exist before this point, and isDayScene must already be set because
		// setDocksGraphics builds the day or night art from it.
		gfx = new GFXManager(this.getTextureManager(), 
				this.getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setDocksGraphics(isDayScene);
		gfx.setMainMenuGraphics();
//Scene Interface End ===================================================
	}
	
	@Override
    public EngineOptions onCreateEngineOptions(){
    	// Android's orientation constant 0 is landscape; the engine options below still let the
    	// sensor flip between the two landscape sides.
    	setRequestedOrientation(0);
		Camera widescreenCam = new Camera(0, 0, 
				MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true, 
				ScreenOrientation.LANDSCAPE_SENSOR, 
				new FillResolutionPolicy(), widescreenCam);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sounds at once, so gunfire and effects that overlap are not cut off.
		engineOptions.getAudioOptions().getSoundOptions()
			.setMaxSimultaneousStreams(50);
		return engineOptions;
    }
    
	@Override
	protected void onCreateResources() {
		// Loads only the assets needed to show the splash and game-over screens; LoadGameTask
		// loads the rest.
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();		
	}
    
	@Override
	protected Scene onCreateScene() {
		// The splash must be ready before the loader starts, because onLoadedResources detaches
		// splashLogo.
		initSplashScene();
		LoadGameTask gameLoader = new LoadGameTask(this, this, gfx, hm, 
				getSoundManager(), true, 4);
		gameLoader.execute();
		getSprites();	
		attachSprites();
		// loadScene is shown first; gameScene replaces it only in onLoadedResources.
		return loadScene;
	}

	@Override
	protected void getSprites(){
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
	protected void attachSprites(){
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
		// The lights overlay is added only at night, above everything else in the foreground.
		if(!isDayScene) foregroundLayer.attachChild(docksLightsSprite);
		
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
		// Front-to-back traversal checks the most recently registered area first, and
		// onAreaTouched returns true, so only the frontmost area under a touch handles it.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}
	
    @Override
    protected void registerAllTouchAreas(){
		// Clearing first keeps repeated calls from registering the same area twice.
		gameScene.clearTouchAreas();
		gameScene.registerTouchArea(docksSkySprite);
		gameScene.registerTouchArea(ship2Sprite);
		gameScene.registerTouchArea(ship1Sprite);
		// For target layers 3, 2 and 1 the loop stops at the first match, so at most one target
		// from each of these layers is registered.
		for(int i=0; i<targetList.size(); i++){
		    if(targetList.get(i).getLayer() == 3) {
				gameScene.registerTouchArea(targetList.get(i));
		    	break;
		    }
		}
		gameScene.registerTouchArea(ship11Sprite);
		gameScene.registerTouchArea(ship12Sprite);
		gameScene.registerTouchArea(ship13Sprite);
		gameScene.registerTouchArea(ship14Sprite);
		gameScene.registerTouchArea(docksFloorSprite);
		gameScene.registerTouchArea(train1Sprite);
		gameScene.registerTouchArea(train2Sprite);
		for(int i=0; i<targetList.size(); i++){
		    if(targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
		    	break;
		    }
		}
		for(int i=0; i<targetList.size(); i++){
		    if(targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i));
		    	break;
		    }
		}
		gameScene.registerTouchArea(container1Sprite);
		gameScene.registerTouchArea(container2Sprite);
		// Layers 0 and 4 have no break, so every target in them is registered.
		for(int i=0; i<targetList.size(); i++){
		    if(targetList.get(i).getLayer() == 0) {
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
		for(int i=0; i<targetList.size(); i++){
		    if(targetList.get(i).getLayer() == 4) {
				gameScene.registerTouchArea(targetList.get(i));
		    }
		}
		gameScene.registerTouchArea(ropeBox1Sprite);
		gameScene.registerTouchArea(ropeBox2Sprite);
		gameScene.registerTouchArea(ropeBox3Sprite);
		gameScene.registerTouchArea(ropeBox4Sprite);
		// Drops are registered last, which puts them in front of every other area for touch
		// handling.
		for(int i=0; i<dropList.size(); i++){
			gameScene.registerTouchArea(dropList.get(i));
		}
	}
    
	@Override
	protected Target occupyScenePoint(Target target, int zone, int layer) {
		// Only five layers are passed, so docksScene can place targets among the front boxes,
		// containers, ships, train and background but not in boxes layers 2 to 4.
		return docksScene.occupyScene(target, zone, layer, 
				boxes1Layer, containerLayer, shipLayer, trainLayer, backgroundLayer);
	}
	
	@Override
	protected void clearScenePoint(Target target, int zone, int layer, boolean isEnemy) {
		super.clearSpawnPoint(target, zone, layer, isEnemy, 4);
	}
	
	@Override
	protected void enemyShootForeground(Target enemy, int zone, Sprite gunshot) {
		// The gunshot is attached to a docks layer only when the base class reports that the shot
		// should continue.
		if(super.enemyShootContinueBackground(enemy, zone, gunshot))
		docksScene.attachGunshot(zone, gunshot, boxes1Layer, containerLayer, 
				shipLayer, trainLayer, backgroundLayer);
	}
    
    /**
     * Called by LoadGameTask when loading finishes; sfx must be stored before gameStart, which may
     * play sounds.
     */
    @Override
	public void onLoadedResources(SFXManager sfx){
		this.sfx = sfx;
		splashLogo.detachSelf();
		// The HUD is built before the game starts, and the scene switches only after both are
		// done, so the first visible frame already has both.
		super.onCreateHUD();
		this.gameStart();	
		mEngine.setScene( gameScene );
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
			ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(!isGameOver){
			// In burst fire every event, including moves, fires a shot, so holding a finger down
			// keeps firing; otherwise only the initial press fires.
			if( isBurstFire ) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, 
						pTouchAreaLocalX, pTouchAreaLocalY);
			} else {
				if (pSceneTouchEvent.isActionDown()) {
					selectTargetHit(pSceneTouchEvent, pTouchArea, 
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		// Always reporting the touch as handled stops lower areas from receiving it, even after
		// game over.
		return true;
	}
}
