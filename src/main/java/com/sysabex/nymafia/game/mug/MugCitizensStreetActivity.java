/*
 * Runs a street shooting level on top of MugCitizensBaseActivity, in either a night or a day
 * variant chosen from the launching intent. onCreate builds the game engine, the layer entities
 * and the graphics manager. onCreateScene shows a splash, starts LoadGameTask and wires all
 * sprites into gameScene, and onLoadedResources later switches the engine to gameScene. Layers are
 * stacked back to front, and touch areas are registered in the same back-to-front order so that
 * front-to-back traversal tests the nearest objects first. Spawns behind building 2's windows and
 * door are handled here; all other spawn points go to streetScene.
 */
package com.sysabex.nymafia.game.mug;

import android.content.pm.ActivityInfo;
import android.opengl.GLES20;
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

public class MugCitizensStreetActivity extends MugCitizensBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener {

	/**
	 * Layer entities are attached to gameScene in attachSprites from backgroundLayer up to
	 * effectsLayer, so each later layer draws over the earlier ones.
	 */
	private Entity backgroundLayer;
	private Entity effectsLayer;

	private Entity carLayer;
	private Entity postsLayer;

	private Entity bldg1Layer;
	private Entity bldg2Layer;
	private Entity bldg3Layer;

	/* Sprites: Static */
	private Sprite streetBgSprite;

	/* Sprites: Cars */
	private Sprite car1Sprite;
	private Sprite car2Sprite;
	private Sprite car3Sprite;
	private Sprite car4Sprite;
	private Sprite car5Sprite;
	private Sprite carFxSprite;
	private Sprite carLightsSprite;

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
	
	private Sprite bldg3FxSprite;
	
	private Sprite bldg2Window1OnSprite;
	private Sprite bldg2Window1OffSprite;
	private Sprite bldg2Window1OffFxSprite;
	private Sprite bldg2Window2OnSprite;
	private Sprite bldg2Window2OffSprite;
	private Sprite bldg2Window2OffFxSprite;

	private Sprite bldg3WindowOnSprite;
	private Sprite bldg3WindowOffSprite;
	private Sprite bldg3WindowOffFxSprite;
	
	private Sprite bldg2BehindSprite;
	private Sprite bldg2DoorCloseSprite;
	private Sprite bldg2DoorOpenSprite;
	private Sprite bldg2DoorOpenFxSprite;
		
	private Sprite bldg31Sprite;
	private Sprite bldg32Sprite;
	private Sprite bldg33Sprite;
	private Sprite bldg34Sprite;
	private Sprite bldg35Sprite;

	private Sprite streetSmokeSprite;

	/* Sprites: Posts */
	private Sprite lamp11Sprite;
	private Sprite lamp12Sprite;
	private Sprite lamp13Sprite;
	private Sprite lamp14Sprite;
	private Sprite lamp15Sprite;

	private Sprite lamp2Sprite;
	
	private Sprite lamp3Sprite;
	private Sprite lampFxSprite;
	private Sprite lampLightsSprite;

	private Sprite bldg3BehindSprite;
	
	/**
	 * Defaults to night; onCreate sets it from the intent extras. When true, it selects the day
	 * graphics and scene and leaves out the night-only glow and light sprites in attachSprites.
	 */
	private boolean isDayScene = false;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);		
		// The difficulty falls back to 0 when the intent has no "difficulty" extra.
		game = new GameEngine(147, 
				getIntent().getIntExtra("difficulty", 0));
		
		// Without extras the level stays night, and the level set in the constructor is kept.
		if(getIntent().getExtras() != null) {
			isDayScene = getIntent().getExtras().getBoolean("isDayScene");
			game.setDayScene(isDayScene);
			if(isDayScene) {
				game.setLevel(148);
			}
		}
		
		// The value passed to setScene follows the same flag: 2 for day, 1 for night.
		if(isDayScene) {
			super.setScene(2);
		} else {
			super.setScene(1);			
		}
	    
	    backgroundLayer = new Entity();
	    
	    // foregroundLayer is inherited, but it is created here with the others because
	    // attachSprites and occupyScenePoint both use it.
	    foregroundLayer = new Entity();
	    effectsLayer = new Entity();
	    carLayer = new Entity();
	    bldg1Layer = new Entity();
	    bldg2Layer = new Entity();
	    bldg3Layer = new Entity();
	    postsLayer = new Entity();
	    
		// gfx must exist before onCreateResources loads its atlases, and setStreetGraphics must
		// run after isDayScene has been read from the extras.
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setStreetGraphics(isDayScene);
		gfx.setMainMenuGraphics();
	}
	
	/**
	 * Callback from LoadGameTask once loading ends. The HUD is built and the game started before
	 * the engine switches from the splash to gameScene.
	 */
	@Override
	public void onLoadedResources(SFXManager sfx) {
		this.sfx = sfx;
		splashLogo.detachSelf();
		super.onCreateHUD();
		gameStart();
		mEngine.setScene(gameScene);
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH,
				MafiaScene.CAMERA_HEIGHT);
		// The first argument requests fullscreen; the camera size comes from MafiaScene and is
		// stretched to fill the screen.
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);

		engineOptions.getAudioOptions().setNeedsMusic(true);
	    engineOptions.getAudioOptions().setNeedsSound(true);
	    // Allows up to 50 sound streams at once, so overlapping gunshots and effects can all play.
	    engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
	    
		return engineOptions;
	}
	
	@Override
	protected void onCreateResources() {
		// Only the logo atlas, the game-over background and the reload font are loaded in this
		// method.
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
	    gfx.getReloadFont().load();
	}
	
	@Override
	protected Scene onCreateScene() {
		this.initSplashScene();
	
		// The task reports back through onLoadedResources. Meanwhile the sprites are fetched and
		// attached, and loadScene is returned so the splash shows first.
		LoadGameTask task = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 2);
		task.execute();
		
		this.getSprites();
		this.attachSprites();
		return loadScene;
	}
	
	/* Event Handlers */
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		// Touches are ignored once the game is over. In burst-fire mode every touch event, moves
		// included, calls selectTargetHit; otherwise only the finger-down event does.
		if(!isGameOver) {
			if(isBurstFire) {
		        selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			} else {
				if(pSceneTouchEvent.isActionDown()) {
			        selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);        
				}  
			}			
		}
		// Returning true consumes the event, so with front-to-back traversal only the first
		// registered area under the finger receives it.
		return true;
	}

	/* Layout: Sprites */
	
	@Override
	protected void getSprites() {
		
		this.streetBgSprite = gfx.getStreetBgSprite();
		this.streetSmokeSprite = gfx.getStreetSmokeSprite();
		
		this.car1Sprite = gfx.getCar1Sprite();
		this.car2Sprite = gfx.getCar2Sprite();
		this.car3Sprite = gfx.getCar3Sprite();
		this.car4Sprite = gfx.getCar4Sprite();
		this.car5Sprite = gfx.getCar5Sprite();
		this.carFxSprite = gfx.getCarFxSprite();

		this.bldg11Sprite = gfx.getBldg11Sprite();
		this.bldg12Sprite = gfx.getBldg12Sprite();
		this.bldg1FxSprite = gfx.getBldg1FxSprite();
	
		this.bldg21Sprite = gfx.getBldg21Sprite();
		this.bldg22Sprite = gfx.getBldg22Sprite();
		this.bldg23Sprite = gfx.getBldg23Sprite();
		this.bldg24Sprite = gfx.getBldg24Sprite();
		this.bldg25Sprite = gfx.getBldg25Sprite();
		this.bldg26Sprite = gfx.getBldg26Sprite();
		this.bldg27Sprite = gfx.getBldg27Sprite();
		this.bldg28Sprite = gfx.getBldg28Sprite();
		this.bldg29Sprite = gfx.getBldg29Sprite();
		this.bldg210Sprite = gfx.getBldg210Sprite();
		this.bldg211Sprite = gfx.getBldg211Sprite();
		this.bldg212Sprite = gfx.getBldg212Sprite();

		this.bldg2FxSprite = gfx.getBldg2FxSprite();
		
		this.carLightsSprite = gfx.getCarLightsSprite();
		
		this.bldg2Window1OffSprite = gfx.getBldg2Window1OffSprite();
		this.bldg2Window1OffFxSprite = gfx.getBldg2Window1OffFxSprite();
		this.bldg2Window2OffSprite = gfx.getBldg2Window2OffSprite();
		this.bldg2Window2OffFxSprite = gfx.getBldg2Window2OffFxSprite();
		
		this.bldg2Window1OnSprite = gfx.getBldg2Window1OnSprite();
		this.bldg2Window2OnSprite = gfx.getBldg2Window2OnSprite();
	
		this.bldg2BehindSprite = gfx.getBldg2BehindSprite();
		this.bldg2DoorCloseSprite = gfx.getBldg2DoorCloseSprite();
		this.bldg2DoorOpenSprite = gfx.getBldg2DoorOpenSprite();
		this.bldg2DoorOpenFxSprite = gfx.getBldg2DoorOpenFxSprite();
		
		this.bldg31Sprite = gfx.getBldg31Sprite();
		this.bldg32Sprite = gfx.getBldg32Sprite();
		this.bldg33Sprite = gfx.getBldg33Sprite();
		this.bldg34Sprite = gfx.getBldg34Sprite();
		this.bldg35Sprite = gfx.getBldg35Sprite();
				
		this.bldg3FxSprite = gfx.getBldg3FxSprite();
		
		this.bldg3WindowOffSprite = gfx.getBldg3WindowOffSprite();
		this.bldg3WindowOffFxSprite = gfx.getBldg3WindowOffFxSprite();
		this.bldg3WindowOnSprite = gfx.getBldg3WindowOnSprite();
		
		this.bldg3BehindSprite = gfx.getBldg3BehindSprite();

		/* Lamps */
		
		this.lamp11Sprite = gfx.getLamp11Sprite();
		this.lamp12Sprite = gfx.getLamp12Sprite();
		this.lamp13Sprite = gfx.getLamp13Sprite();
		this.lamp14Sprite = gfx.getLamp14Sprite();
		this.lamp15Sprite = gfx.getLamp15Sprite();

		this.lamp2Sprite = gfx.getLamp2Sprite();
		
		this.lamp3Sprite = gfx.getLamp3Sprite();
		this.lampFxSprite = gfx.getLampFxSprite();
		this.lampLightsSprite = gfx.getLampLightsSprite();
	}

	@Override
	protected void attachSprites() {

		backgroundLayer.attachChild(streetBgSprite);
		backgroundLayer.attachChild(bldg3BehindSprite);
				
		/* Buildings */
		
		bldg3Layer.attachChild(bldg3FxSprite);
		bldg3Layer.attachChild(bldg31Sprite);
		bldg3Layer.attachChild(bldg32Sprite);
		bldg3Layer.attachChild(bldg33Sprite);
		bldg3Layer.attachChild(bldg34Sprite);
		bldg3Layer.attachChild(bldg35Sprite);
		// The window glow is night-only; the window sprite itself is attached in both variants.
		if(!isDayScene) {
			bldg3Layer.attachChild(bldg3WindowOffFxSprite);
		}
		bldg3Layer.attachChild(bldg3WindowOffSprite);
		// bldg2BehindSprite is placed in bldg3Layer, on top of building 3 and under all of
		// bldg2Layer.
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
		// These glow sprites exist only at night. Windows start lit and the door closed;
		// occupyScenePoint swaps in the off and open sprites when an enemy appears there.
		if(!isDayScene) {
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
		if(!isDayScene) {
			carLayer.attachChild(carLightsSprite);	
		}
		
		/* Posts */
		
		postsLayer.attachChild(lamp11Sprite);
		postsLayer.attachChild(lamp12Sprite);
		postsLayer.attachChild(lamp13Sprite);
		postsLayer.attachChild(lamp14Sprite);
		postsLayer.attachChild(lamp15Sprite);
		
		postsLayer.attachChild(lamp2Sprite);
		
		postsLayer.attachChild(lamp3Sprite);
		postsLayer.attachChild(lampFxSprite);
		if(!isDayScene) {
			postsLayer.attachChild(lampLightsSprite);
		}

		// Posts are drawn below cars, and effectsLayer is drawn above everything else.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(bldg3Layer);
		gameScene.attachChild(bldg2Layer);
		gameScene.attachChild(bldg1Layer);
		gameScene.attachChild(postsLayer);
		gameScene.attachChild(carLayer);
		gameScene.attachChild(foregroundLayer);
		gameScene.attachChild(effectsLayer);
		
		gameScene.setOnAreaTouchListener(this);
		// With this traversal the engine tests touch areas from the last registered to the first.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}
	
	@Override
	protected void registerAllTouchAreas() {
		
		int i;
		// Clearing first lets this method be called again after targets change without leaving
		// stale or duplicate areas.
		gameScene.clearTouchAreas();
		
		// Registered first, so it is tested last and catches shots that hit nothing else.
		gameScene.registerTouchArea(streetBgSprite);
		
		// Targets on layer 6
		for(i=0; i < targetList.size(); i++) {
			// Only the first target found on layer 6 is registered, because of the break.
			if(targetList.get(i).getLayer() == 6) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		// Bldg3
		gameScene.registerTouchArea(bldg31Sprite);
		gameScene.registerTouchArea(bldg32Sprite);
		gameScene.registerTouchArea(bldg33Sprite);
		gameScene.registerTouchArea(bldg34Sprite);
		gameScene.registerTouchArea(bldg35Sprite);	
		
		// Targets on layer 5
		for(i=0; i < targetList.size(); i++) {
			// Every target on layer 5 is registered, because this loop has no break.
			if(targetList.get(i).getLayer() == 5) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}

		// Bldg2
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

		// Door
		gameScene.registerTouchArea(bldg2DoorOpenSprite);
		
		// Targets on layer 4
		for(i=0; i < targetList.size(); i++) {
			if(targetList.get(i).getLayer() == 4) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		// Targets on layer 3
		for(i=0; i < targetList.size(); i++) {
			if(targetList.get(i).getLayer() == 3) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}

		// Posts
		gameScene.registerTouchArea(lamp11Sprite);
		gameScene.registerTouchArea(lamp12Sprite);
		gameScene.registerTouchArea(lamp13Sprite);
		gameScene.registerTouchArea(lamp14Sprite);
		gameScene.registerTouchArea(lamp15Sprite);
		
		// Targets on layer 2
		for(i=0; i < targetList.size(); i++) {
			if(targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		// Cars
		gameScene.registerTouchArea(car1Sprite);
		gameScene.registerTouchArea(car2Sprite);
		gameScene.registerTouchArea(car3Sprite);
		gameScene.registerTouchArea(car4Sprite);
		gameScene.registerTouchArea(car5Sprite);
		
		// Targets on layer 1
		for(i=0; i < targetList.size(); i++) {
			if(targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}

		// Targets on layer 0
		for(i=0; i < targetList.size(); i++) {
			// Every layer-0 target is registered, after the cars, so these targets are tested
			// before the cars.
			if(targetList.get(i).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		// Drops are registered last, so they are tested before anything else.
		for(i=0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i));	
		}		
	}
	
	@Override
	protected Target occupyScenePoint(Target target, int spawn, int type) {
		// Spawns 5, 6 and 7 are building 2's two windows and its door, and they are handled here;
		// every other spawn point is placed by streetScene on the layer it picks.
		switch(spawn) {
		case 5:
		case 6:
		case 7:
			// If the point cannot be taken, the target is returned unchanged and is not attached
			// anywhere.
			if(streetScene.canOccupyScenePoint(spawn, type)) {
				target.setScale(streetScene.getSceneEnemyScale(spawn));
				target.setLayer(streetScene.getEnemyLayer(spawn));
				// Standard alpha blending lets the AlphaModifier fade the target in from 0 to 1
				// over 0.2 seconds.
				target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				target.registerEntityModifier(new AlphaModifier(.2f, 0, 1));
				target.setTargetable(true);
				switch(spawn) {
				case 5:
					// The hasParent check stops the off sprite from being attached a second time
					// when another enemy reuses this window, since the engine rejects attaching an
					// entity that already has a parent. For example, spawn 6 removes the lit
					// window 2 and attaches the off sprite once.
					if(!bldg2Window1OffSprite.hasParent()) {
						bldg2Window1OnSprite.detachSelf();
						bldg2Layer.attachChild(bldg2Window1OffSprite);
					}
					target.setReversed(false);
					// The enemy goes in bldg3Layer, which is drawn under bldg2Layer, so it shows
					// only through the opened window or door.
					bldg3Layer.attachChild(target);
					break;
				case 6:
					if(!bldg2Window2OffSprite.hasParent()) {
						bldg2Window2OnSprite.detachSelf();
						bldg2Layer.attachChild(bldg2Window2OffSprite);
					}
					target.setReversed(false);
					bldg3Layer.attachChild(target);
					break;
				case 7:
					if(!bldg2DoorOpenSprite.hasParent()) {
						bldg2DoorCloseSprite.detachSelf();
						bldg2Layer.attachChild(bldg2DoorOpenSprite);
					}
					target.setReversed(false);					
					bldg3Layer.attachChild(target);
					break;
				}			
			}
			break;
		default:
			target = streetScene.occupyScenePoint(target, spawn, foregroundLayer, postsLayer, bldg1Layer, bldg2Layer, bldg3Layer, backgroundLayer);
		}
		
		return target;
	}
	
	@Override
	protected void clearScenePoint(Target target, int spawn, int type,
			boolean isEnemy) {
		// Forwards to the base class with a fixed last argument of 2, the same value given to
		// LoadGameTask.
		super.clearSpawnPoint(target, spawn, type, isEnemy, 2);
	}
	
	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot) {
		// The gunshot is attached only when the base class returns true. streetScene then picks
		// its layer from the spawn, and backgroundLayer is not among the choices.
		if(super.enemyShootContinueBackground(enemy, spawn, gunshot)) {
			streetScene.attachGunshot(
					spawn, 
					gunshot, 
					foregroundLayer, 
					postsLayer, 
					bldg1Layer, 
					bldg2Layer, 
					bldg3Layer);
		}
	}
}
