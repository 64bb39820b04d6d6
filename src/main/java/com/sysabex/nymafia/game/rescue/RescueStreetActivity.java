/*
 * Sets up and runs the street rescue level, in a day or night variant chosen from the launching
 * intent. onCreate reads the intent extras, builds the GameEngine, creates the layer entities and
 * prepares the graphics manager. onCreateScene returns a splash scene, starts LoadGameTask and
 * builds gameScene from gfx sprites at once; onLoadedResources later creates the HUD, starts the
 * game and switches to gameScene. During play, occupyScenePoint places enemies: the window and
 * door points of building 2 are handled here, and every other point is passed to streetScene. The
 * touch areas registered in registerAllTouchAreas feed onAreaTouched, which forwards hits to
 * selectTargetHit.
 */
package com.sysabex.nymafia.game.rescue;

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

public class RescueStreetActivity extends RescueBaseActivity implements
IOnAreaTouchListener, ILoadResourcesListener {
	/**
	 * Stays false unless the intent carries isDayScene; it picks the scene number, the level and
	 * whether the night-only glow and light sprites are attached.
	 */
	private boolean isDayScene = false;

	/**
	 * Declaration order means nothing here; how the layers stack is set only by the order they are
	 * attached to gameScene at the end of attachSprites.
	 */
	private Entity
		backgroundLayer,
		bldg1Layer,
		bldg2Layer,
		bldg3Layer,
		carLayer,
		effectsLayer,
		postsLayer;

	/**
	 * References to sprites owned by gfx, copied in by getSprites so that attaching, touch
	 * registration and the window and door swaps all act on the same instances.
	 */
	private Sprite
		streetBgSprite,
		streetSmokeSprite,

		car1Sprite,
		car2Sprite,
		car3Sprite,
		car4Sprite,
		car5Sprite,
		carFxSprite,
		carLightsSprite,

		bldg11Sprite,
		bldg12Sprite,
		bldg1FxSprite,

		bldg21Sprite,
		bldg22Sprite,
		bldg23Sprite,
		bldg24Sprite,
		bldg25Sprite,
		bldg26Sprite,
		bldg27Sprite,
		bldg28Sprite,
		bldg29Sprite,
		bldg210Sprite,
		bldg211Sprite,
		bldg212Sprite,
		bldg2FxSprite,

		bldg2BehindSprite,
		bldg2Window1OffSprite,
		bldg2Window1OffFxSprite,
		bldg2Window2OffSprite,
		bldg2Window2OffFxSprite,
		bldg2Window1OnSprite,
		bldg2Window2OnSprite,
		bldg2DoorOpenSprite,
		bldg2DoorOpenFxSprite,
		bldg2DoorCloseSprite,

		bldg31Sprite,
		bldg32Sprite,
		bldg33Sprite,
		bldg34Sprite,
		bldg35Sprite,
		bldg3FxSprite,

		bldg3BehindSprite,
		bldg3WindowOffSprite,
		bldg3WindowOffFxSprite,
		bldg3WindowOnSprite,

		lampFxSprite,
		lamp11Sprite,
		lamp12Sprite,
		lamp13Sprite,
		lamp14Sprite,
		lamp15Sprite,

		lamp2Sprite,
		lamp3Sprite,
		lampLightsSprite;

	// ========================================================
	// Main Initialisation
	// ========================================================
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Starts on level 151 with difficulty 0 when the intent has no difficulty extra; the day
		// branch below changes the level to 152.
		game = new GameEngine(151, getIntent().getIntExtra("difficulty",0));
		// With no extras at all, targetSaves keeps its inherited value and the night scene is
		// used.
		if (getIntent().getExtras()!=null) {
			targetSaves = getIntent().getExtras().getInt("targetSaves");
			isDayScene = getIntent().getExtras().getBoolean("isDayScene");
			game.setTargetSaves(targetSaves);
		}
		// Day: scene 2 and level 152. Night: scene 1, and the level stays at the 151 passed to the
		// constructor.
		if (isDayScene) {
			super.setScene(2);
			game.setLevel(152);
		}
		else super.setScene(1);

		backgroundLayer = new Entity();
		foregroundLayer = new Entity();
		effectsLayer = new Entity();
		carLayer = new Entity();
		bldg1Layer = new Entity();
		bldg2Layer = new Entity();
		bldg3Layer = new Entity();
		postsLayer = new Entity();
		// Must come after isDayScene is read, because setStreetGraphics picks its artwork from
		// that flag.
		gfx = new GFXManager(getTextureManager(),getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setStreetGraphics(isDayScene);
		gfx.setMainMenuGraphics();
	}

	// ========================================================
	// Resource Methods
	// ========================================================
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Locks the activity to landscape, matching the LANDSCAPE_SENSOR engine option below.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0.0f, 0.0f, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);

		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sounds to play at once, so overlapping gunshots and effects are not cut
		// off early.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);

		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		//Splash Scene
		gfx.getMainMenuLogoAtlas().load();
		// Only the logo and game-over atlases and the reload font are loaded here. LoadGameTask,
		// started in onCreateScene, is given gfx for the rest of the loading.
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}

	@Override
	protected Scene onCreateScene() {
		initSplashScene();
		// Passes this both as the activity and as the ILoadResourcesListener, so onLoadedResources
		// is the callback that leaves the splash scene.
		LoadGameTask lgt = new LoadGameTask(this, this, gfx, hm, this.getSoundManager(), true, 2);
		lgt.execute();

		// gameScene is filled straight away but not shown; loadScene is returned and stays on
		// screen until onLoadedResources calls setScene.
		getSprites();
		attachSprites();

		return loadScene;
	}

	/**
	 * Must run after gfx.setStreetGraphics in onCreate, since these getters return that manager's
	 * street sprites.
	 */
	private void getSprites() {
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

	/**
	 * Within a layer, a child attached later draws on top. For example, bldg2FxSprite is attached
	 * first, so it draws beneath all twelve building-2 pieces.
	 */
	@Override
	protected void attachSprites() {
		// =========================================
		// BACKGROUND
		// =========================================
		backgroundLayer.attachChild(streetBgSprite);
		backgroundLayer.attachChild(bldg3BehindSprite);

		// =========================================
		// BUILDING - 3
		// =========================================
		bldg3Layer.attachChild(bldg3FxSprite);
		bldg3Layer.attachChild(bldg31Sprite);
		bldg3Layer.attachChild(bldg32Sprite);
		bldg3Layer.attachChild(bldg33Sprite);
		bldg3Layer.attachChild(bldg34Sprite);
		bldg3Layer.attachChild(bldg35Sprite);

		// The window glow is attached only at night. In both variants it sits under the window
		// sprite attached after it.
		if (!isDayScene)
			bldg3Layer.attachChild(bldg3WindowOffFxSprite);
		bldg3Layer.attachChild(bldg3WindowOffSprite);

		// The backing behind building 2's openings goes into bldg3Layer, which draws under
		// bldg2Layer. Targets placed at points 5 to 7 are later attached to this same layer, above
		// this backing.
		bldg3Layer.attachChild(bldg2BehindSprite);

		// =========================================
		// BUILDING - 2
		// =========================================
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

		// Building 2 starts with both windows lit and the door closed; occupyScenePoint swaps in
		// the matching Off or open sprite when an enemy appears there.
		bldg2Layer.attachChild(bldg2Window1OnSprite);
		bldg2Layer.attachChild(bldg2Window2OnSprite);
		bldg2Layer.attachChild(bldg2DoorCloseSprite);

		// =========================================
		// BUILDING - 1
		// =========================================
		bldg1Layer.attachChild(bldg1FxSprite);
		bldg1Layer.attachChild(bldg11Sprite);
		bldg1Layer.attachChild(bldg12Sprite);

		// =========================================
		// CARS
		// =========================================
		carLayer.attachChild(streetSmokeSprite);
		carLayer.attachChild(car1Sprite);
		carLayer.attachChild(car2Sprite);
		carLayer.attachChild(car3Sprite);
		carLayer.attachChild(car4Sprite);
		carLayer.attachChild(car5Sprite);
		carLayer.attachChild(carFxSprite);

		// Car and lamp light sprites are attached only at night, on top of their layers.
		if (!isDayScene) carLayer.attachChild(carLightsSprite);

		// =========================================
		// LAMPS
		// =========================================
		postsLayer.attachChild(lamp11Sprite);
		postsLayer.attachChild(lamp12Sprite);
		postsLayer.attachChild(lamp13Sprite);
		postsLayer.attachChild(lamp14Sprite);
		postsLayer.attachChild(lamp15Sprite);
		postsLayer.attachChild(lamp2Sprite);
		postsLayer.attachChild(lamp3Sprite);
		postsLayer.attachChild(lampFxSprite);

		if (!isDayScene) postsLayer.attachChild(lampLightsSprite);

		// Sets the stacking from back to front: background, building 3, building 2, building 1,
		// lamp posts, cars, foreground, effects.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(bldg3Layer);
		gameScene.attachChild(bldg2Layer);
		gameScene.attachChild(bldg1Layer);
		gameScene.attachChild(postsLayer);
		gameScene.attachChild(carLayer);
		gameScene.attachChild(foregroundLayer);
		gameScene.attachChild(effectsLayer);

		gameScene.setOnAreaTouchListener(this);
		// Touch areas are tested from the last registered to the first. Because onAreaTouched
		// always returns true, the first area that contains the touch takes it, so areas
		// registered later take priority.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}

	@Override
	protected void registerAllTouchAreas() {
		// Clears earlier registrations so that calling this again does not register an area twice.
		gameScene.clearTouchAreas();

		// Registered first, so the street background is tested last and only catches touches that
		// no other area takes.
		gameScene.registerTouchArea(streetBgSprite);

		// =========================================
		// BUILDING - 3
		// =========================================
		for (int t = 0; t < targetList.size(); t++) {
			Target targ = targetList.get(t);
			if (targ.getLayer() == 6) { gameScene.registerTouchArea(targ); break; }
		}

		// BUILDING - 3
		gameScene.registerTouchArea(bldg31Sprite);
		gameScene.registerTouchArea(bldg32Sprite);
		gameScene.registerTouchArea(bldg33Sprite);
		gameScene.registerTouchArea(bldg34Sprite);
		gameScene.registerTouchArea(bldg35Sprite);

		// =========================================
		// BUILDING - 2
		// =========================================
		for (int t = 0; t < targetList.size(); t++) {
			Target targ = targetList.get(t);
			if (targ.getLayer() == 5) gameScene.registerTouchArea(targ);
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

		for (int t = 0; t < targetList.size(); t++) {
			Target targ = targetList.get(t);
			if (targ.getLayer() == 4) { gameScene.registerTouchArea(targ); break; }
		}

		for (int t = 0; t < targetList.size(); t++) {
			Target targ = targetList.get(t);
			if (targ.getLayer() == 3) { gameScene.registerTouchArea(targ); break; }
		}

		// =========================================
		// LAMPS
		// =========================================
		gameScene.registerTouchArea(lamp11Sprite);
		gameScene.registerTouchArea(lamp12Sprite);
		gameScene.registerTouchArea(lamp13Sprite);
		gameScene.registerTouchArea(lamp14Sprite);
		gameScene.registerTouchArea(lamp15Sprite);

		for (int t = 0; t < targetList.size(); t++) {
			Target targ = targetList.get(t);
			if (targ.getLayer() == 2) { gameScene.registerTouchArea(targ); break; }
		}

		// =========================================
		// CARS
		// =========================================
		gameScene.registerTouchArea(car1Sprite);
		gameScene.registerTouchArea(car2Sprite);
		gameScene.registerTouchArea(car3Sprite);
		gameScene.registerTouchArea(car4Sprite);
		gameScene.registerTouchArea(car5Sprite);

		// =========================================
		// FOREGROUND TARGETABLE ITEMS
		// =========================================
		for (int t = 0; t < targetList.size(); t++) {
			Target targ = targetList.get(t);
			if (targ.getLayer() == 1) { gameScene.registerTouchArea(targ); break; }
		}

		for (int t = 0; t < targetList.size(); t++) {
			Target targ = targetList.get(t);
			if (targ.getLayer() == 0) gameScene.registerTouchArea(targ);
		}

		// Drops are registered after all targets, so a drop lying over an enemy is tested first.
		for (int h = 0; h < dropList.size(); h++) {
			gameScene.registerTouchArea(dropList.get(h));
		}

		// The grenade buttons are registered last, so a touch on them is never taken by a scene
		// area underneath.
		gameScene.registerTouchArea(grenade3Sprite); // Front Buttons
		gameScene.registerTouchArea(grenade2Sprite);
		gameScene.registerTouchArea(grenade1Sprite);
	}

	@Override
	protected Target occupyScenePoint(Target target, int point, int type) {
		// Points 5, 6 and 7 are the two windows and the door of building 2
		if (point == 5
				|| point == 6
				|| point == 7) {

			// The window, door and layer changes happen only when streetScene reports the point
			// free for this type. The scale, layer, fade and targetable steps below run either
			// way.
			if (streetScene.canOccupyScenePoint(point, type)) {
				// Targets of type 8 are moved 15 units right, for example from x 200 to x 215.
				if (target.getType() == 8) target.setPosition(target.getX()+15, target.getY());//rescue scenes

				switch(point){
					case 5:
						// The hasParent check means that when the point is taken a second time,
						// the Off sprite is not attached again and the On sprite is not detached
						// again.
						if (!this.bldg2Window1OffSprite.hasParent()) {
							this.bldg2Window1OnSprite.detachSelf();
							this.bldg2Layer.attachChild(bldg2Window1OffSprite);
						}
						target.setLayer(5);
						target.setReversed(false);
						// Attached to bldg3Layer, which draws under building 2, so the figure
						// shows only where the opened window or door lets it through.
						this.bldg3Layer.attachChild(target);
						break;
					case 6:
						if (!this.bldg2Window2OffSprite.hasParent()) {
							this.bldg2Window2OnSprite.detachSelf();
							this.bldg2Layer.attachChild(bldg2Window2OffSprite);
						}
						target.setReversed(false);
						target.setLayer(5);
						this.bldg3Layer.attachChild(target);
						break;
					case 7:
						if (!bldg2DoorOpenSprite.hasParent()) {
							bldg2DoorCloseSprite.detachSelf();
							bldg2Layer.attachChild(bldg2DoorOpenSprite);
						}
						target.setReversed(false);
						target.setLayer(5);
						bldg3Layer.attachChild(target);
						break;
				}
			}

			// The layer from streetScene replaces the 5 set in the switch, and it is the value the
			// layer-5 loop in registerAllTouchAreas checks.
			target.setScale(streetScene.getSceneEnemyScale(point));
			target.setLayer(streetScene.getEnemyLayer(point));
			// Standard alpha blending, so the 0.2-second fade from alpha 0 to 1 shows as a fade-in
			// and not a hard pop.
			target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 0.0f, 1.0f));
			target.setTargetable(true);
		}
		else target = streetScene.occupyScenePoint(target, point, foregroundLayer, postsLayer, bldg1Layer, bldg2Layer, bldg3Layer, backgroundLayer);
		return target;
	}

	@Override
	protected void clearScenePoint(Target enemy, int spawn, int type, boolean shot) {
		// Passes the base class the fixed value 2 in addition to this method's own arguments.
		super.clearSpawnPoint(enemy, spawn, type, shot, 2);
	}

	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot) {
		// The gunshot sprite is attached through streetScene only when the base method returns
		// true.
		if (super.enemyShootContinueBackground(enemy, spawn, gunshot))
			streetScene.attachGunshot(spawn, gunshot, foregroundLayer, postsLayer, bldg1Layer, bldg2Layer, bldg3Layer);
	}

	@Override
	public void onLoadedResources(SFXManager sfx) {
		// sfx is stored before gameStart runs, and the splash logo is removed before the HUD is
		// created and gameScene is shown.
		this.sfx = sfx;
		splashLogo.detachSelf();
		super.onCreateHUD();
		gameStart();
		mEngine.setScene(gameScene);
	}

	// ========================================================
	// Touch Events
	// ========================================================
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Touches do nothing after game over. In burst fire every touch event is passed on, moves
		// included, so dragging keeps firing; otherwise only the finger-down event fires a shot.
		if (!isGameOver) {
			if (this.isBurstFire) selectTargetHit(pSceneTouchEvent,
					pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			else if (pSceneTouchEvent.isActionDown()) selectTargetHit(pSceneTouchEvent,
					pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		// Always returns true, so the scene stops looking for another area once one has been
		// tested, even when nothing was hit.
		return true;
	}
}
