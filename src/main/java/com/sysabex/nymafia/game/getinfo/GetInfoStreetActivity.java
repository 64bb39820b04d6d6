/*
 * Runs a street level of a shooting game on AndEngine, in a day or night variant picked by the
 * isDayScene intent extra. onCreate reads the extras, builds the empty layers and the graphics
 * manager, and onCreateScene shows the splash scene while a LoadGameTask runs and the sprites are
 * fetched from gfx and attached to the layers in drawing order. When loading finishes,
 * onLoadedResources builds the HUD, starts the game and switches the engine to gameScene. Spawn
 * points 5, 6 and 7 open a window or door sprite here, and every other point is handed to
 * streetScene together with the layers it may attach to.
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
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class GetInfoStreetActivity extends GetInfoBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener{
	// set level-specific layers
	private Entity backgroundLayer, bldg1Layer, bldg2Layer, bldg3Layer, postsLayer, carLayer, effectsLayer;
	private boolean isDayScene = false;	
	
	// sprites
	private Sprite streetBgSprite, streetSmokeSprite, car1Sprite, car2Sprite, car3Sprite, car4Sprite, car5Sprite, carFxSprite, bldg11Sprite, 
		bldg12Sprite, bldg1FxSprite, bldg21Sprite, bldg22Sprite, bldg23Sprite, bldg24Sprite, 
		bldg25Sprite, bldg26Sprite, bldg27Sprite, bldg28Sprite, bldg29Sprite, bldg210Sprite, 
		bldg211Sprite, bldg212Sprite, bldg2FxSprite, carLightsSprite, bldg2Window1OffSprite, 
		bldg2Window1OffFxSprite, bldg2Window2OffSprite, bldg2Window2OffFxSprite, bldg2Window1OnSprite, 
		bldg2Window2OnSprite, bldg2BehindSprite, bldg2DoorCloseSprite, bldg2DoorOpenSprite, bldg2DoorOpenFxSprite,
		bldg31Sprite, bldg32Sprite, bldg33Sprite, bldg34Sprite, bldg35Sprite, bldg3FxSprite, bldg3WindowOffSprite, 
		bldg3WindowOffFxSprite, bldg3WindowOnSprite, bldg3BehindSprite, lamp11Sprite, lamp12Sprite, lamp13Sprite,
		lamp14Sprite, lamp15Sprite, lamp2Sprite, lamp3Sprite, lampFxSprite, lampLightsSprite;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState){
		super.onCreate(pSavedInstanceState);
		// The night level 171 and the difficulty are set first, so both still hold if the intent
		// carries no extras; a missing difficulty extra gives 0.
		game = new GameEngine(171, getIntent().getIntExtra("difficulty", 0));
		
		// With no extras, targetDocs is left as it was and isDayScene stays false, so the night
		// scene is used.
		if (getIntent().getExtras() != null) {
			targetDocs = getIntent().getExtras().getInt("targetDocs");
			game.setTargetDocs(targetDocs);
			isDayScene = getIntent().getExtras().getBoolean("isDayScene");
			game.setDayScene(isDayScene);
			// For the day scene the level 171 given above is replaced with 132.
			if(isDayScene) game.setLevel(132); // level set for mission management
		}
		
		if(isDayScene){
			super.setScene(2);
		}else{
			super.setScene(1);
		}
		
		// instantiate appropriate layers
		backgroundLayer = new Entity();
		// foregroundLayer comes from the base class and is later passed to streetScene along with
		// the layers declared here.
		foregroundLayer	= new Entity();
		effectsLayer = new Entity();
		carLayer = new Entity();
		bldg1Layer = new Entity();
		bldg2Layer = new Entity();
		bldg3Layer = new Entity();
		postsLayer = new Entity();
		
		// setStreetGraphics takes the day flag, so it has to run after the extras are read.
		gfx = new GFXManager(this.getTextureManager(), this.getFontManager(), buffer, this);
		gfx.setFonts();		
		gfx.setStreetGraphics(isDayScene);					
		gfx.setMainMenuGraphics();						
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		Camera camera  = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
				
		// FillResolutionPolicy stretches the fixed camera size over the whole screen without
		// letterboxing.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);

		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sound streams to play at once, so overlapping gunshots and effects are
		// not cut off.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		
		return engineOptions;				
	}
	
	@Override
	protected void onCreateResources(){				
		// Only the logo, the game-over background and one font are loaded here. These are what the
		// splash and loading screens need, and the level graphics are handled by LoadGameTask.
		gfx.getMainMenuLogoAtlas().load();	
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();  
	}
	
	@Override
	protected Scene onCreateScene() {		
		this.initSplashScene();	
		
		// This activity is passed both as the context and as the ILoadResourcesListener, so the
		// task reports back through onLoadedResources.
		LoadGameTask loadTask = new LoadGameTask(this, this, gfx, hm, this.getSoundManager(), true, 2);
		loadTask.execute();
		
		// getSprites has to run before attachSprites because attachSprites uses the fields it
		// fills; loadScene is what shows on screen while gameScene is being built.
		getSprites();	
		attachSprites();
		
		return loadScene;
	}	

	/**
	 * Copies the sprite references out of gfx into fields, so the attach, touch and spawn code can
	 * use them without going through gfx each time.
	 */
	@Override
	protected void getSprites(){
		
		streetBgSprite = gfx.getStreetBgSprite();
		streetSmokeSprite = gfx.getStreetSmokeSprite();
		car1Sprite = gfx.getCar1Sprite();
		car2Sprite = gfx.getCar2Sprite();
		car3Sprite = gfx.getCar3Sprite();
		car4Sprite = gfx.getCar4Sprite();
		car5Sprite = gfx.getCar5Sprite();
		carFxSprite = gfx.getCarFxSprite();
		bldg11Sprite = gfx.getBldg11Sprite();
		bldg12Sprite = gfx.getBldg12Sprite();
		bldg1FxSprite = gfx.getBldg1FxSprite();
		bldg21Sprite = gfx.getBldg21Sprite();
		bldg22Sprite = gfx.getBldg22Sprite();
		bldg23Sprite = gfx.getBldg23Sprite();
		bldg24Sprite = gfx.getBldg24Sprite();
		bldg25Sprite = gfx.getBldg25Sprite();
		bldg26Sprite = gfx.getBldg26Sprite();
		bldg27Sprite = gfx.getBldg27Sprite();
		bldg28Sprite = gfx.getBldg28Sprite();
		bldg29Sprite = gfx.getBldg29Sprite();
		bldg210Sprite = gfx.getBldg210Sprite();
		bldg211Sprite = gfx.getBldg211Sprite();
		bldg212Sprite = gfx.getBldg212Sprite();
		bldg2FxSprite = gfx.getBldg2FxSprite();

		carLightsSprite = gfx.getCarLightsSprite();
		bldg2Window1OffSprite = gfx.getBldg2Window1OffSprite();
		bldg2Window1OffFxSprite = gfx.getBldg2Window1OffFxSprite();
		bldg2Window2OffSprite = gfx.getBldg2Window2OffSprite();
		bldg2Window2OffFxSprite = gfx.getBldg2Window2OffFxSprite();
		bldg2Window1OnSprite = gfx.getBldg2Window1OnSprite();
		bldg2Window2OnSprite = gfx.getBldg2Window2OnSprite();
		bldg2BehindSprite = gfx.getBldg2BehindSprite();
		bldg2DoorCloseSprite = gfx.getBldg2DoorCloseSprite();
		bldg2DoorOpenSprite = gfx.getBldg2DoorOpenSprite();
		bldg2DoorOpenFxSprite = gfx.getBldg2DoorOpenFxSprite();
		
		bldg31Sprite = gfx.getBldg31Sprite();
		bldg32Sprite = gfx.getBldg32Sprite();
		bldg33Sprite = gfx.getBldg33Sprite();
		bldg34Sprite = gfx.getBldg34Sprite();
		bldg35Sprite = gfx.getBldg35Sprite();
		bldg3FxSprite = gfx.getBldg3FxSprite();
		bldg3WindowOffSprite = gfx.getBldg3WindowOffSprite();
		bldg3WindowOffFxSprite = gfx.getBldg3WindowOffFxSprite();
		bldg3WindowOnSprite = gfx.getBldg3WindowOnSprite();
		bldg3BehindSprite = gfx.getBldg3BehindSprite();
		
		lamp11Sprite = gfx.getLamp11Sprite();
		lamp12Sprite = gfx.getLamp12Sprite();
		lamp13Sprite = gfx.getLamp13Sprite();
		lamp14Sprite = gfx.getLamp14Sprite();
		lamp15Sprite = gfx.getLamp15Sprite();
		lamp2Sprite = gfx.getLamp2Sprite();
		lamp3Sprite = gfx.getLamp3Sprite();
		lampFxSprite = gfx.getLampFxSprite();
		lampLightsSprite = gfx.getLampLightsSprite();
	}

	@Override
	protected void attachSprites(){
		// BACKGROUND LAYER
		backgroundLayer.attachChild(streetBgSprite); 
		backgroundLayer.attachChild(bldg3BehindSprite); 
				
		// BLDG3 LAYER
		bldg3Layer.attachChild(bldg3FxSprite);
		bldg3Layer.attachChild(bldg31Sprite);
		bldg3Layer.attachChild(bldg32Sprite);
		bldg3Layer.attachChild(bldg33Sprite);
		bldg3Layer.attachChild(bldg34Sprite);
		bldg3Layer.attachChild(bldg35Sprite);
		// The window and door Fx sprites are attached only in the night scene, and always before
		// the sprite they belong to, so they are drawn beneath it.
		if(!isDayScene) bldg3Layer.attachChild(bldg3WindowOffFxSprite);
		bldg3Layer.attachChild(bldg3WindowOffSprite);
		// bldg2BehindSprite sits in bldg3Layer so it is drawn behind all of bldg2Layer. Targets at
		// spawn points 5 to 7 are later attached to bldg3Layer after it, so they appear in front
		// of it and show through the opened window or door in front.
		bldg3Layer.attachChild(bldg2BehindSprite);
		
		// BLDG2 LAYER
		bldg2Layer.attachChild(bldg2FxSprite);
		bldg2Layer.attachChild(bldg21Sprite);
		bldg2Layer.attachChild(bldg22Sprite);
		bldg2Layer.attachChild(bldg23Sprite);
		bldg2Layer.attachChild(bldg24Sprite);
		bldg2Layer.attachChild(bldg25Sprite);
		bldg2Layer.attachChild(bldg26Sprite);
		bldg2Layer.attachChild(bldg27Sprite);
		bldg2Layer.attachChild(bldg28Sprite);
		bldg2Layer.attachChild(bldg29Sprite);
		bldg2Layer.attachChild(bldg210Sprite);
		bldg2Layer.attachChild(bldg211Sprite);
		bldg2Layer.attachChild(bldg212Sprite);
		if(!isDayScene){
			bldg2Layer.attachChild(bldg2Window1OffFxSprite);
			bldg2Layer.attachChild(bldg2Window2OffFxSprite);
			bldg2Layer.attachChild(bldg2DoorOpenFxSprite);
		}
		// Both windows start in their On state and the door starts closed. occupyScenePoint swaps
		// each one for its Off or Open sprite when a target appears there.
		bldg2Layer.attachChild(bldg2Window1OnSprite);
		bldg2Layer.attachChild(bldg2Window2OnSprite);
		bldg2Layer.attachChild(bldg2DoorCloseSprite);

		// BLDG1 LAYER
		bldg1Layer.attachChild(bldg1FxSprite);
		bldg1Layer.attachChild(bldg11Sprite);
		bldg1Layer.attachChild(bldg12Sprite);
		
		// CAR LAYER			
		carLayer.attachChild(streetSmokeSprite); 
		carLayer.attachChild(car1Sprite); 
		carLayer.attachChild(car2Sprite);
		carLayer.attachChild(car3Sprite);
		carLayer.attachChild(car4Sprite);
		carLayer.attachChild(car5Sprite);
		carLayer.attachChild(carFxSprite);
		if(!isDayScene) carLayer.attachChild(carLightsSprite);
		
		// POSTS LAYER
		postsLayer.attachChild(lamp11Sprite); 
		postsLayer.attachChild(lamp12Sprite);
		postsLayer.attachChild(lamp13Sprite);
		postsLayer.attachChild(lamp14Sprite);
		postsLayer.attachChild(lamp15Sprite);
		postsLayer.attachChild(lamp2Sprite);
		postsLayer.attachChild(lamp3Sprite);
		postsLayer.attachChild(lampFxSprite);
		if(!isDayScene) postsLayer.attachChild(lampLightsSprite);
		
		// TOTAL GAMESCENE LAYERS SET IN CORRECT ORDER
		gameScene.attachChild(backgroundLayer); 	// z-index = 0
		gameScene.attachChild(bldg3Layer); 			// z-index = 1
		gameScene.attachChild(bldg2Layer);			// z-index = 2
		gameScene.attachChild(bldg1Layer);			// z-index = 3
		gameScene.attachChild(postsLayer);			// z-index = 4
		gameScene.attachChild(carLayer);			// z-index = 5
		gameScene.attachChild(foregroundLayer);		// z-index = 6
		gameScene.attachChild(effectsLayer);		// z-index = 7

		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal the touch areas are checked from the last registered to the
		// first. Because onAreaTouched always returns true, the first area hit takes the touch and
		// the ones behind it never see it.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}
	
	@Override
	protected void registerAllTouchAreas() {
		// Clearing first lets this method be called again after targets change without registering
		// any area twice.
		gameScene.clearTouchAreas();		
		// Registered first, so it is checked last and only gets touches that miss everything else.
		gameScene.registerTouchArea(streetBgSprite); // background catches clicks on empty space
		int i;
		
		// bldg3 layer
		for(i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 6){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}				
		gameScene.registerTouchArea(bldg31Sprite);
		gameScene.registerTouchArea(bldg32Sprite);
		gameScene.registerTouchArea(bldg33Sprite);
		gameScene.registerTouchArea(bldg34Sprite);
		gameScene.registerTouchArea(bldg35Sprite);

		// bldg2 layer
		for(i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 5) gameScene.registerTouchArea(targetList.get(i));
		}		
		gameScene.registerTouchArea(bldg21Sprite);
		gameScene.registerTouchArea(bldg22Sprite);
		gameScene.registerTouchArea(bldg23Sprite);
		gameScene.registerTouchArea(bldg24Sprite);
		gameScene.registerTouchArea(bldg27Sprite);
		gameScene.registerTouchArea(bldg28Sprite);
		gameScene.registerTouchArea(bldg29Sprite);
		gameScene.registerTouchArea(bldg210Sprite);
		gameScene.registerTouchArea(bldg211Sprite);
		gameScene.registerTouchArea(bldg212Sprite);
		
		for(i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 4){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		for(i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 3){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		// lamp posts
		gameScene.registerTouchArea(lamp11Sprite);
		gameScene.registerTouchArea(lamp12Sprite);
		gameScene.registerTouchArea(lamp13Sprite);
		gameScene.registerTouchArea(lamp14Sprite);
		gameScene.registerTouchArea(lamp15Sprite);
		for(i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 2){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		// cars
		gameScene.registerTouchArea(car1Sprite);
		gameScene.registerTouchArea(car2Sprite);
		gameScene.registerTouchArea(car3Sprite);
		gameScene.registerTouchArea(car4Sprite);
		gameScene.registerTouchArea(car5Sprite);
		for(i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 1){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		// street layer
		for(i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 0){
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
				
		// Drops and grenades are registered last, so they are checked before everything else and
		// win over any target or building beneath them.
		for(i = 0; i < dropList.size(); i++){
			gameScene.registerTouchArea(dropList.get(i));
		}
		
		gameScene.registerTouchArea(grenade3Sprite); 
		gameScene.registerTouchArea(grenade2Sprite); 
		gameScene.registerTouchArea(grenade1Sprite);
	}

	@Override
	protected Target occupyScenePoint(Target target, int spawnPoint, int type){
		// Every spawn point except the three building openings is placed by streetScene, which
		// attaches the target to one of the layers it is given.
		if(spawnPoint != 5 && spawnPoint != 6 && spawnPoint != 7){
			target = streetScene.occupyScenePoint(target, spawnPoint, foregroundLayer, postsLayer, bldg1Layer, bldg2Layer, bldg3Layer, backgroundLayer);
		}else{
			// If the point cannot be occupied, the target is not attached, but the scale, layer,
			// blending, fade-in and targetable settings after this block are still applied.
			if(streetScene.canOccupyScenePoint(spawnPoint, type)){
				// A type 8 target is shifted 15 pixels to the right of the position it already
				// had.
				if(target.getType() == 8){
					target.setPosition(target.getX() + 15, target.getY());
				}
				
				// open the window or door the target appears in
				switch (spawnPoint) {
					case 5:
						// hasParent shows that the opening is already open from an earlier target.
						// AndEngine refuses to attach an entity that already has a parent, so the
						// swap is skipped in that case.
						if(!bldg2Window1OffSprite.hasParent()){
							bldg2Window1OnSprite.detachSelf();
							bldg2Layer.attachChild(bldg2Window1OffSprite);
						}
						break;
					case 6:
						if(!bldg2Window2OffSprite.hasParent()){
							bldg2Window2OnSprite.detachSelf();
							bldg2Layer.attachChild(bldg2Window2OffSprite);
						}
						break;
					case 7:
						if(!bldg2DoorOpenSprite.hasParent()){
							bldg2DoorCloseSprite.detachSelf();
							bldg2Layer.attachChild(bldg2DoorOpenSprite);
						}
						break;
				}
				
				target.setReversed(false);
				// The layer set here is replaced further down by streetScene.getEnemyLayer for
				// this spawn point.
				target.setLayer(5);
				bldg3Layer.attachChild(target); 
			}
			
			target.setScale(streetScene.getSceneEnemyScale(spawnPoint));
			target.setLayer(streetScene.getEnemyLayer(spawnPoint));
			// 770 and 771 are the OpenGL constants GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA. This
			// alpha blending is what makes the 0.2-second fade from 0 to 1 visible.
			target.setBlendFunction(770, 771);
			target.registerEntityModifier(new AlphaModifier(0.2f, 0, 1)); 
			target.setTargetable(true);  
		}
		
		return target;
	}

	@Override
	protected void clearScenePoint(Target enemy, int enemySpawn, int type, boolean isEnemy){
		// Delegates to the base class, passing 2 as the scene argument.
		super.clearSpawnPoint(enemy, enemySpawn, type, isEnemy, 2);
	}

	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot){
		// The base class handles the shot and returns whether it belongs in the foreground; only
		// then does streetScene place the gunshot sprite on one of the given layers.
		boolean isFg = super.enemyShootContinueBackground(enemy, spawn, gunshot);
		
		if(isFg){
			streetScene.attachGunshot(spawn, gunshot, foregroundLayer, postsLayer, bldg1Layer, bldg2Layer, bldg3Layer);
		}
	}

	@Override
	public void onLoadedResources(SFXManager sfxManager) {
		// The sound manager arrives only now from the load task. It is stored first, then the
		// splash logo is removed and the HUD is built before the game starts and gameScene
		// replaces the loading scene.
		sfx = sfxManager; 
		splashLogo.detachSelf();
		
		super.onCreateHUD();
		gameStart();
		mEngine.setScene(gameScene);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// In burst fire every touch event fires, including moves while the finger is held down;
		// otherwise only the initial press fires. After game over touches are ignored but still
		// consumed, because the method returns true in every case.
		if(!isGameOver){ 
			if(isBurstFire){ 
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}else{
				if(pSceneTouchEvent.isActionDown()){
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		
		return true;
	}
}
