/*
 * Runs the street level of the courier mode as an AndEngine activity. onCreate reads the intent
 * into a GameEngine, picks day or night, creates the layer entities and has GFXManager build the
 * street graphics. onCreateResources loads only the splash assets. onCreateScene shows the splash,
 * starts LoadGameTask, and fills gameScene's layers while the splash is up; onLoadedResources then
 * starts the game and switches to gameScene. Draw depth comes from the order layers and sprites
 * are attached. Touch priority comes from the order in registerAllTouchAreas, and occupyScenePoint
 * places enemies into those layers.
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
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

import javax.microedition.khronos.opengles.GL10;

public class CourierStreetActivity extends CourierBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener {
	
	
	/**
	 * Stays false when the intent has no extras, so the night variant with its light and glow
	 * sprites is the default.
	 */
	private boolean isDayScene = false;
	
	private Entity 	backgroundLayer,
					bldg3Layer,
					bldg2Layer,
					bldg1Layer,
					carLayer,
					postsLayer,
					effectsLayer;
	
	// all street related variables
	private Sprite 	streetBgSprite, 
					streetSmokeSprite,
					car1Sprite,
					car2Sprite,
					car3Sprite,
					car4Sprite,	
					car5Sprite,
					carFxSprite,
					carLightsSprite;
	
	private Sprite 	bldg1FxSprite,
					bldg11Sprite,
					bldg12Sprite;
	
	private Sprite 	bldg22Sprite,
					bldg23Sprite,
					bldg24Sprite,
					bldg21Sprite,
					bldg25Sprite,
					bldg26Sprite,
					bldg27Sprite,
					bldg28Sprite,
					bldg29Sprite,
					bldg210Sprite,
					bldg211Sprite,
					bldg212Sprite;
	
	private Sprite 	bldg2FxSprite,
					bldg2BehindSprite,
					bldg2DoorCloseSprite,
					bldg2DoorOpenSprite,
					bldg2DoorOpenFxSprite,
					bldg2Window1OffSprite,
					bldg2Window1OnSprite,
					bldg2Window1OffFxSprite,
					bldg2Window2OffSprite,
					bldg2Window2OnSprite,
					bldg2Window2OffFxSprite;
	
	private Sprite 	bldg33Sprite,
					bldg34Sprite,
					bldg31Sprite,
					bldg35Sprite,
					bldg32Sprite;
	
	private Sprite 	bldg3FxSprite,
					bldg3BehindSprite,
					bldg3WindowOffSprite,
					bldg3WindowOnSprite,
					bldg3WindowOffFxSprite;
	
	private Sprite 	lamp11Sprite,
					lamp14Sprite,
					lamp15Sprite,
					lamp12Sprite,
					lamp13Sprite,
					lamp2Sprite,
					lamp3Sprite;
	
	private Sprite 	lampFxSprite,
					lampLightsSprite;
	
	

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		// The difficulty extra falls back to 0 when absent; the level number passed here is
		// replaced below for day scenes.
		game = new GameEngine(161, getIntent().getIntExtra("difficulty", 0));
		
		// If intent has extras, set targetKills
		if(getIntent().getExtras() != null){
			// Bundle.getInt returns 0 when the key is missing, so an extras bundle without
			// targetKills yields a goal of 0.
			targetKills = getIntent().getExtras().getInt("targetKills");
			game.setTargetKills(targetKills);
			
			isDayScene = getIntent().getExtras().getBoolean("isDayScene");
			game.setDayScene(isDayScene);
			if(isDayScene){
				game.setLevel(162);
			}
			
			// goal mirrors targetKills only when extras exist; otherwise it keeps whatever value
			// the base class holds.
			goal = targetKills;
		}
		
		if(isDayScene)
			super.setScene(2);
		else
			super.setScene(1);
			
			
		// All layers must exist before attachSprites runs in onCreateScene; foregroundLayer is a
		// base-class field created here too.
		backgroundLayer = new Entity();
		foregroundLayer = new Entity();
		effectsLayer = new Entity();
		carLayer = new Entity();
		
		bldg1Layer = new Entity();
		bldg2Layer = new Entity();
		bldg3Layer = new Entity();
		postsLayer = new Entity();
		
		// construct graphics, fonts and instantiate assets
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		// gfx is created here because onCreateResources and getSprites both read from it, and the
		// street graphics depend on the day flag set above.
		gfx.setFonts();
		gfx.setStreetGraphics(isDayScene);
		gfx.setMainMenuGraphics();
		
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sound streams at once so overlapping gunshots and effects are not
		// dropped by the pool limit.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		return engineOptions;
	}
	
	@Override
	protected void onCreateResources() {
		
		// load all resources needed in the splash screen
		gfx.getMainMenuLogoAtlas().load();
		// Only the splash-screen atlases and font load here; the rest is loaded in the background
		// by LoadGameTask.
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
		
	}
	
	@Override
	protected Scene onCreateScene() {
		
		// The splash scene must be built first because loadScene is what this method returns, not
		// gameScene.
		initSplashScene();
		
		// This activity is passed as the listener, so when loading finishes onLoadedResources
		// receives the SFXManager and swaps scenes.
		LoadGameTask loadGameTask = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 2);
		loadGameTask.execute();
		
		// getSprites must precede attachSprites, which attaches the fields it fills; both run
		// while the splash is still showing.
		getSprites();
		attachSprites();
		
		return loadScene;
	}
	
	@Override
	protected void getSprites(){
		
		// Copies each sprite reference from gfx into a field so attachSprites,
		// registerAllTouchAreas and occupyScenePoint can reach them directly.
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
	protected void attachSprites() {
		// Within a layer, later children draw over earlier ones, so each layer starts with its
		// effect sprite and ends with windows or doors.
		backgroundLayer.attachChild(streetBgSprite);
		backgroundLayer.attachChild(bldg3BehindSprite);
		
	
		bldg3Layer.attachChild(bldg3FxSprite);
		bldg3Layer.attachChild(bldg31Sprite);
		bldg3Layer.attachChild(bldg32Sprite);
		bldg3Layer.attachChild(bldg33Sprite);
		bldg3Layer.attachChild(bldg34Sprite);
		bldg3Layer.attachChild(bldg35Sprite);
		// Glow sprites are attached only at night, beneath the window sprite that follows them.
		if(!isDayScene)
			bldg3Layer.attachChild(bldg3WindowOffFxSprite);
		bldg3Layer.attachChild(bldg3WindowOffSprite);
		// The sprite behind building 2 sits at the end of building 3's layer, so it draws above
		// building 3 and below all of bldg2Layer.
		bldg3Layer.attachChild(bldg2BehindSprite);
		
		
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
		// The windows start lit and the door closed; occupyScenePoint swaps in the off and open
		// sprites when an enemy takes those points.
		bldg2Layer.attachChild(bldg2Window1OnSprite);
		bldg2Layer.attachChild(bldg2Window2OnSprite);
		bldg2Layer.attachChild(bldg2DoorCloseSprite);

		bldg1Layer.attachChild(bldg1FxSprite);
		bldg1Layer.attachChild(bldg11Sprite);
		bldg1Layer.attachChild(bldg12Sprite);
		
	
		carLayer.attachChild(streetSmokeSprite);
		carLayer.attachChild(car1Sprite);
		carLayer.attachChild(car2Sprite);
		carLayer.attachChild(car3Sprite);
		carLayer.attachChild(car4Sprite);
		carLayer.attachChild(car5Sprite);
		carLayer.attachChild(carFxSprite);
		if(!isDayScene)
			carLayer.attachChild(carLightsSprite);
		
		postsLayer.attachChild(lamp11Sprite);
		postsLayer.attachChild(lamp12Sprite);
		postsLayer.attachChild(lamp13Sprite);
		postsLayer.attachChild(lamp14Sprite);
		postsLayer.attachChild(lamp15Sprite);
		postsLayer.attachChild(lamp2Sprite);
		postsLayer.attachChild(lamp3Sprite);
		
		postsLayer.attachChild(lampFxSprite);
		
				
		if(!isDayScene)
			postsLayer.attachChild(lampLightsSprite);
		
				
		// The attach order fixes scene depth from back to front: background, buildings 3 to 1,
		// lamp posts, cars, foreground, effects.
		gameScene.attachChild(backgroundLayer);
		
		gameScene.attachChild(bldg3Layer);
		gameScene.attachChild(bldg2Layer);
		gameScene.attachChild(bldg1Layer);
		gameScene.attachChild(postsLayer);
		gameScene.attachChild(carLayer);
	
		gameScene.attachChild(foregroundLayer);
		gameScene.attachChild(effectsLayer);
		
		// set onAreaTouchListener (this is implemented)
		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal, AndEngine tests the last registered area first, so later
		// registrations in registerAllTouchAreas win overlapping touches.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	
	}
	
	@Override
	protected void registerAllTouchAreas() {
		
		// Clearing first lets this run again as targets change without registering any area twice.
		gameScene.clearTouchAreas();
	
		// Registered first, the background is tested last and receives only touches that hit no
		// other area.
		gameScene.registerTouchArea(streetBgSprite);

		// register scenes by registration layer, top to bottom
		// 6th layer
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 6) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}

		// building 3
		gameScene.registerTouchArea(bldg31Sprite);
		gameScene.registerTouchArea(bldg32Sprite);
		gameScene.registerTouchArea(bldg33Sprite);
		gameScene.registerTouchArea(bldg34Sprite);
		gameScene.registerTouchArea(bldg35Sprite);

		// 5th layer
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 5) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		// Building 2 sprites 25 and 26 are not registered, so touches on them fall through to
		// areas registered earlier.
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

		// 4th layer

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 4) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}

		// 3rd layer

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 3) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}	

		// 2nd layer

		gameScene.registerTouchArea(lamp11Sprite);
		gameScene.registerTouchArea(lamp12Sprite);
		gameScene.registerTouchArea(lamp13Sprite);
		gameScene.registerTouchArea(lamp14Sprite);
		gameScene.registerTouchArea(lamp15Sprite);

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}

		gameScene.registerTouchArea(car1Sprite);
		gameScene.registerTouchArea(car2Sprite);
		gameScene.registerTouchArea(car3Sprite);
		gameScene.registerTouchArea(car4Sprite);
		gameScene.registerTouchArea(car5Sprite);

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}


		// 0th layer -- target in foreground

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}

		// register drop list (bonus items)
		for (int i = 0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i));
		}

		// register all inventory items to be used as weapons
		gameScene.registerTouchArea(grenade3Sprite);
		gameScene.registerTouchArea(grenade2Sprite);
		gameScene.registerTouchArea(grenade1Sprite);

	}

	@Override
	protected Target occupyScenePoint(Target enemy, int p, int type) {
		
		// Points 5, 6 and 7 are building-2 openings handled here; every other point is delegated
		// to streetScene with all the layers.
		switch(p){
		case 5:
		case 6:
		case 7:
			// The scale, layer, blend and fade steps after this check run for points 5 to 7
			// whether or not it passes.
			if(streetScene.canOccupyScenePoint(p, type)){ 
				// Enemies of type 8 are shifted 15 pixels right before placement.
				if(enemy.getType() == 8)
					enemy.setPosition(enemy.getX() + 15.0f, enemy.getY());
				
				switch(p){
				case 5:		
					// The hasParent check keeps a second enemy at the same window from attaching
					// the off sprite twice or detaching the on sprite again.
					if(!bldg2Window1OffSprite.hasParent()){
						bldg2Window1OnSprite.detachSelf();			
						bldg2Layer.attachChild(bldg2Window1OffSprite);
					}
					enemy.setLayer(5);
					enemy.setReversed(false);
					// The enemy goes into bldg3Layer so building 2's facade, drawn later, frames
					// it inside the window or doorway.
					bldg3Layer.attachChild(enemy);
					break;
				case 6:	
					if(!bldg2Window2OffSprite.hasParent()){
						bldg2Window2OnSprite.detachSelf();					
						bldg2Layer.attachChild(bldg2Window2OffSprite);	
					}
					enemy.setReversed(false);
					enemy.setLayer(5);
					bldg3Layer.attachChild(enemy);
					break;
				case 7:
					if(!bldg2DoorOpenSprite.hasParent()){
						bldg2DoorCloseSprite.detachSelf();						
						bldg2Layer.attachChild(bldg2DoorOpenSprite);
					}
					enemy.setReversed(false);
					enemy.setLayer(5);
					bldg3Layer.attachChild(enemy);
					break;
				}
			}
			// set details of enemy
			enemy.setScale(streetScene.getSceneEnemyScale(p));
			// This overwrites the setLayer(5) calls above with the layer streetScene reports for
			// the point.
			enemy.setLayer(streetScene.getEnemyLayer(p));
			// Standard source-alpha blending is needed for the fade below to show as transparency.
			enemy.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			// Fades the enemy from fully transparent to opaque over 0.2 seconds as it appears.
			enemy.registerEntityModifier(new AlphaModifier(0.2f, 0.0f, 1.0f));
			enemy.setTargetable(true);
			
			break;
		default:	
			enemy = streetScene.occupyScenePoint(enemy, p, foregroundLayer, postsLayer, bldg1Layer, bldg2Layer, bldg3Layer, backgroundLayer);
			break;
		}
		
		return enemy;
	}


	@Override
	protected void clearScenePoint(Target enemy, int p, int type, boolean isEnemyKilled) {
		// Delegates to the base class's clearSpawnPoint, passing 2 as its last argument.
		super.clearSpawnPoint(enemy, p, type, isEnemyKilled, 2);
	}
	
	@Override
	protected void enemyShootForeground(Target enemy, int spawnPoint, Sprite gunshot) {
		// The gunshot is attached to a street layer only when the base check returns true.
		if(super.enemyShootContinueBackground(enemy, spawnPoint, gunshot)){
			streetScene.attachGunshot(spawnPoint, gunshot, foregroundLayer, postsLayer, bldg1Layer, bldg2Layer, bldg3Layer);
		}
		
	}
	
	
	// Interface Implementations
	@Override
	public void onLoadedResources(SFXManager sfx) {
		// sfx must be set before the HUD and gameStart run, since this is the first point it
		// exists.
		this.sfx = sfx;
		// The scene switch comes last, after the splash logo is removed and the game started, so
		// gameScene appears ready.
		splashLogo.detachSelf();
		super.onCreateHUD();
		gameStart();
		mEngine.setScene(gameScene);
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// After game over, touches are ignored but still consumed. In burst fire every touch event
		// fires, including moves and releases; otherwise only a press fires.
		if(!isGameOver){
			if(isBurstFire){
				this.selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			} else{
				if (pSceneTouchEvent.isActionDown()) {
					this.selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		// Always returning true consumes the touch, so areas tested after this one never receive
		// it.
		return true;
	}
	
}
