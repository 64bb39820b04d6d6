/*
 * Builds and runs the street level of the vendetta mode on top of VendettaBaseActivity, in a day
 * or night variant chosen by intent extras. onCreate sets up the GameEngine, the layer entities
 * and the street graphics in GFXManager. onCreateScene then shows a splash scene, starts
 * LoadGameTask, copies sprites out of gfx and stacks them into layers on gameScene. When loading
 * ends, onLoadedResources receives the SFXManager, builds the HUD, starts the game and swaps
 * gameScene in. Spawn locations 5 to 7 are handled here by swapping building-2 sprites, and all
 * other locations are delegated to streetScene.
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
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

import javax.microedition.khronos.opengles.GL10;

public class VendettaStreetActivity extends VendettaBaseActivity
									implements IOnAreaTouchListener, ILoadResourcesListener {

	/**
	 * Stays false unless the extras say otherwise. It picks the scene id, the level and whether
	 * the night-only glow and light sprites get attached.
	 */
	private boolean isDayScene = false;
	
	// Layers
	private Entity backgroundLayer;
	private Entity bldg3Layer; 
	private Entity bldg2Layer; 
	private Entity bldg1Layer; 
	private Entity postsLayer; 
	private Entity carLayer;
	private Entity effectsLayer;
	
	private Sprite streetBgSprite; 
	private Sprite bldg3BehindSprite;

	private Sprite bldg11Sprite;
	private Sprite bldg12Sprite;
	private Sprite bldg1FxSprite;
	private Sprite bldg21Sprite;
	private Sprite bldg22Sprite;
	private Sprite bldg23Sprite;
	private Sprite bldg24Sprite;
	private Sprite bldg25Sprite;
	private Sprite bldg26Sprite;
	private Sprite bldg27Sprite;
	private Sprite bldg28Sprite;
	private Sprite bldg29Sprite;
	private Sprite bldg210Sprite;
	private Sprite bldg211Sprite;
	private Sprite bldg212Sprite;
	private Sprite bldg2FxSprite;
	private Sprite bldg2Window1OffSprite;
	private Sprite bldg2Window2OffSprite;
	private Sprite bldg2Window1OnSprite;
	private Sprite bldg2Window2OnSprite;
	private Sprite bldg2Window1OffFxSprite;
	private Sprite bldg2Window2OffFxSprite;
	private Sprite bldg2BehindSprite;
	private Sprite bldg2DoorCloseSprite;
	private Sprite bldg2DoorOpenSprite;
	private Sprite bldg2DoorOpenFxSprite;
	private Sprite bldg31Sprite;
	private Sprite bldg32Sprite;
	private Sprite bldg33Sprite;
	private Sprite bldg34Sprite;
	private Sprite bldg35Sprite;
	private Sprite bldg3FxSprite;
	
	private Sprite bldg3WindowOffSprite;
	private Sprite bldg3WindowOffFxSprite;
	private Sprite bldg3WindowOnSprite;
	
	private Sprite car1Sprite;
	private Sprite car2Sprite;
	private Sprite car3Sprite;
	private Sprite car4Sprite;
	private Sprite car5Sprite;
	private Sprite carFxSprite;
	private Sprite streetSmokeSprite;
	
	private Sprite carLightsSprite;
	
	private Sprite lamp11Sprite;
	private Sprite lamp12Sprite;
	private Sprite lamp13Sprite;
	private Sprite lamp14Sprite;
	private Sprite lamp15Sprite;
	private Sprite lamp2Sprite;
	private Sprite lamp3Sprite;
	private Sprite lampFxSprite;
	private Sprite lampLightsSprite;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		// The level starts at 121, and the difficulty extra defaults to 0 when absent. A day scene
		// overrides the level to 122 below.
		game = new GameEngine(121,
							  getIntent().getIntExtra("difficulty", 0));
		
		// With no extras at all, targetKills keeps its inherited value and isDayScene stays false,
		// so the night variant is used.
		if (getIntent().getExtras() != null) {
			// The kill goal is double the extra: an extra of 5 gives targetKills 10. A missing key
			// makes getInt return 0, so the goal becomes 0.
			targetKills = getIntent().getExtras().getInt("targetKills") * 2;
			game.setTargetKills(targetKills);
			isDayScene = getIntent().getExtras().getBoolean("isDayScene");
			game.setDayScene(isDayScene);
		}
		
		// Day uses scene 2 and level 122. Night uses scene 1 and keeps level 121 from the
		// constructor.
		if (isDayScene) {
			super.setScene(2);	
			game.setLevel(122);
		} else {
			super.setScene(1);
		}
	
		//Initialize layer
		backgroundLayer = new Entity();
		// foregroundLayer is inherited but created here with the others. All layers must exist
		// before attachSprites, occupyScenePoint and enemyShootForeground hand them around.
		foregroundLayer = new Entity();
		effectsLayer = new Entity();
		carLayer = new Entity();
		bldg1Layer = new Entity();
		bldg2Layer = new Entity();
		bldg3Layer = new Entity();
		postsLayer = new Entity();
		
		//Initialize other objects
		gfx = new GFXManager(this.getTextureManager(), 
				 			 this.getFontManager(), buffer, this);

		gfx.setFonts();
		// The graphics set depends on isDayScene, so the flag must already be settled from the
		// extras before this call.
		gfx.setStreetGraphics(isDayScene);
		gfx.setMainMenuGraphics();
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Locks the activity to landscape. LANDSCAPE_SENSOR in the engine options still lets
		// either landscape side be used.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		// The first argument asks for full screen, and FillResolutionPolicy stretches the camera
		// to the whole display.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sounds to play at once, for overlapping gunshots and effects.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		
		return engineOptions;
	}
	
	@Override
	protected void onCreateResources() {
		
		// Only these atlases and the reload font are loaded here, ahead of the splash scene built
		// in onCreateScene.
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}
	
	@Override
	protected Scene onCreateScene() {
		
		// The scene returned below is loadScene, the splash, while gameScene is filled in behind
		// it.
		initSplashScene();

		// 2. Start the loading thread for the game.
		LoadGameTask task = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 2);
		// This activity is passed as the listener, so onLoadedResources runs when the task
		// finishes. getSprites and attachSprites below run right after execute without waiting for
		// it.
		task.execute();

		// 3. Get pointers to textures.
		getSprites();
		
		// 4. Add textures to scene.
		attachSprites();

		return loadScene;
	}
	
	// Getters
	@Override
	protected void getSprites() {

		 // Each field caches the sprite gfx built for the current day or night mode. attachSprites
		 // and registerAllTouchAreas use these references, so this must run before both.
		 streetBgSprite= gfx.getStreetBgSprite();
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
		
		 // The window-off sprites are fetched but not attached here. occupyScenePoint swaps them
		 // in when an enemy appears at a window.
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

		// Layer 1 - Background
		backgroundLayer.attachChild(streetBgSprite);
		// Within a layer, children draw in attach order, so each Fx sprite attached first sits
		// under the building pieces that follow it.
		backgroundLayer.attachChild(bldg3BehindSprite);
	
		bldg3Layer.attachChild(bldg3FxSprite);
		bldg3Layer.attachChild(bldg31Sprite);
		bldg3Layer.attachChild(bldg32Sprite);
		bldg3Layer.attachChild(bldg33Sprite);
		bldg3Layer.attachChild(bldg34Sprite);
		bldg3Layer.attachChild(bldg35Sprite);
		
		// Glow sprites are attached only at night, and the same rule applies to building 2, car
		// lights and lamp lights below.
		if (!isDayScene)
			bldg3Layer.attachChild(bldg3WindowOffFxSprite);
		
		// Building 3's window-off sprite is attached in both modes, unlike building 2, which
		// starts with the window-on and door-closed sprites.
		bldg3Layer.attachChild(bldg3WindowOffSprite);
		
		// Placed in bldg3Layer so it draws beneath everything in bldg2Layer.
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
		
		if (!isDayScene) {
			bldg2Layer.attachChild(bldg2Window1OffFxSprite);
			bldg2Layer.attachChild(bldg2Window2OffFxSprite);
			bldg2Layer.attachChild(bldg2DoorOpenFxSprite);
		}
		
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
		
		if (!isDayScene)
			carLayer.attachChild(carLightsSprite);

		postsLayer.attachChild(lamp11Sprite);
		postsLayer.attachChild(lamp12Sprite);
		postsLayer.attachChild(lamp13Sprite);
		postsLayer.attachChild(lamp14Sprite);
		postsLayer.attachChild(lamp15Sprite);
		postsLayer.attachChild(lamp2Sprite);
		postsLayer.attachChild(lamp3Sprite);
		postsLayer.attachChild(lampFxSprite);

		if (!isDayScene)
			postsLayer.attachChild(lampLightsSprite);
		
		// Layers are attached from back to front
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(bldg3Layer);
		gameScene.attachChild(bldg2Layer);
		gameScene.attachChild(bldg1Layer);
		gameScene.attachChild(postsLayer);
		gameScene.attachChild(carLayer);
		gameScene.attachChild(foregroundLayer);
		gameScene.attachChild(effectsLayer);
		
		// TouchAreaHandling
		gameScene.setOnAreaTouchListener(this);
		// Front-to-back traversal checks touch areas in reverse registration order.
		// registerAllTouchAreas therefore registers from back to front, and the areas registered
		// last get the first chance at a touch.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}
	
	@Override
	protected void registerAllTouchAreas() {
		
		int i;
		// Register all touch areas
		gameScene.clearTouchAreas();
		gameScene.registerTouchArea(streetBgSprite);

		// For layers 6, 4, 3, 2 and 1, the break means only the first matching target in
		// targetList gets a touch area. For example, with two layer-4 targets, only the earlier
		// one is registered. Layers 5 and 0 register every match.
		for (i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 6)	{
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
			
		gameScene.registerTouchArea(bldg31Sprite);
		gameScene.registerTouchArea(bldg32Sprite);
		gameScene.registerTouchArea(bldg33Sprite);
		gameScene.registerTouchArea(bldg34Sprite);
		gameScene.registerTouchArea(bldg35Sprite);
		
		for (i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 5)
				gameScene.registerTouchArea(targetList.get(i));
		}
		
		// Register windows/doors for 2nd Building	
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
		
		gameScene.registerTouchArea(bldg2DoorOpenSprite);	
		
		for (i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 4)	{
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		for (i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 3)	{
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		gameScene.registerTouchArea(lamp11Sprite);
		gameScene.registerTouchArea(lamp12Sprite);
		gameScene.registerTouchArea(lamp13Sprite);
		gameScene.registerTouchArea(lamp14Sprite);
		gameScene.registerTouchArea(lamp15Sprite);
		
		for (i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 2)	{
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		gameScene.registerTouchArea(car1Sprite);
		gameScene.registerTouchArea(car2Sprite);
		gameScene.registerTouchArea(car3Sprite);
		gameScene.registerTouchArea(car4Sprite);
		gameScene.registerTouchArea(car5Sprite);
		
		for (i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 1)	{
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		for (i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 0)
				gameScene.registerTouchArea(targetList.get(i));
		}
		
		// Drops are registered last, so under front-to-back traversal they are tested before any
		// target or scenery.
		for (i = 0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i));
		}	
	}
	
	@Override
	protected Target occupyScenePoint(Target target, int enemySpawnLocation, int enemyTier) {
		// Windows 1 and 2 and the door of building 2 are handled here. Every other location goes
		// to streetScene.
		if (enemySpawnLocation == 5 ||
			enemySpawnLocation == 6 ||
			enemySpawnLocation == 7) {
			
			// If the point can't be occupied, the target is returned unchanged: unscaled, not
			// targetable and not attached.
			if (streetScene.canOccupyScenePoint(enemySpawnLocation, enemyTier)) {
				 // Target for Building Windows and Doors
				
				target.setScale(streetScene.getSceneEnemyScale(enemySpawnLocation));
				target.setLayer(streetScene.getEnemyLayer(enemySpawnLocation));
				// Standard alpha blending is needed for the AlphaModifier to fade the target in
				// from alpha 0 to 1 over 0.2 seconds.
				target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				target.registerEntityModifier(new AlphaModifier(0.2f, 0.0f, 1.0f));						
				target.setTargetable(true);
					
				switch (enemySpawnLocation) {
					case 5:
						// The hasParent check makes the swap happen once per window. A second
						// enemy at an already open window skips it, and attaching a sprite that
						// already has a parent would throw in AndEngine.
						if (!bldg2Window1OffSprite.hasParent()) {
							bldg2Window1OnSprite.detachSelf();
							bldg2Layer.attachChild(bldg2Window1OffSprite);
						}
						
						target.setReversed(false);
						
						// The target goes into bldg3Layer, which is drawn beneath bldg2Layer, so
						// building 2's pieces draw over it.
						bldg3Layer.attachChild(target);								
						break;
					case 6:
						if (!bldg2Window2OffSprite.hasParent()) {
							bldg2Window2OnSprite.detachSelf();
							bldg2Layer.attachChild(bldg2Window2OffSprite);
						}

						target.setReversed(false);

						bldg3Layer.attachChild(target);	
						break;
					case 7:
						if (!bldg2DoorOpenSprite.hasParent()) {
							bldg2DoorCloseSprite.detachSelf();
							bldg2Layer.attachChild(bldg2DoorOpenSprite);
						}

						target.setReversed(false);

						bldg3Layer.attachChild(target);	
						break;
				};		
			}
		}
		else {
			// The layers are passed from front to back, and streetScene's returned target replaces
			// the local one.
			target = streetScene.occupyScenePoint(target,
												  enemySpawnLocation, 
													 foregroundLayer,
													 postsLayer,
													 bldg1Layer,
													 bldg2Layer,
													 bldg3Layer,
													 backgroundLayer);
		}
		
		return target;
	}
		
	@Override
	protected void clearScenePoint(Target target, int enemySpotLocation, int enemyTier, boolean isEnemy) {
		// Delegates to the base class, passing the constant 2, the same value given to
		// LoadGameTask.
		super.clearSpawnPoint(target, enemySpotLocation, enemyTier, isEnemy, 2);
	}
	
	@Override
	protected void enemyShootForeground(Target enemy, int enemySpawnLocation, Sprite gunshot) {
		
		// The gunshot is attached only when the base check returns true. streetScene picks which
		// of the passed layers receives it, based on the spawn location.
		if (super.enemyShootContinueBackground(enemy, enemySpawnLocation, gunshot)) {
			streetScene.attachGunshot(enemySpawnLocation,
										  gunshot,
										  foregroundLayer,
										  postsLayer,
										  bldg1Layer,
										  bldg2Layer,
										  bldg3Layer);
		}
	}
	
	@Override
	public void onLoadedResources(SFXManager sfx) {
		this.sfx = sfx;
		
		// The splash logo is removed before the HUD is built, so it doesn't linger over the game.
		splashLogo.detachSelf();

		// The HUD is created before gameStart, and the scene switch comes last, so the game scene
		// appears with both the HUD and the game state ready.
		super.onCreateHUD();
		
		// 3. Tell the game to start.
		gameStart();
		
		// 4. Continue on with the rest of the game!
		mEngine.setScene(gameScene);	
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		// After game over, touches are ignored but still reported as handled. In burst fire every
		// touch event fires, including moves. Otherwise only the initial press fires once.
		if (!isGameOver) {
			if (isBurstFire)
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			else if (pSceneTouchEvent.isActionDown())
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		
		// Returning true consumes the event, so with front-to-back traversal no area behind the
		// touched one receives it.
		return true;
	}
}
