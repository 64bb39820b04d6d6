/*
 * Runs a casino level. onCreate builds the GameEngine from intent extras, creates the layer
 * entities and has GFXManager prepare fonts and graphics; onCreateScene shows the splash scene,
 * starts LoadGameTask, then fetches every sprite and stacks them on layers in gameScene while
 * loadScene is returned. When loading finishes, onLoadedResources builds the HUD, starts play and
 * swaps in gameScene. registerAllTouchAreas rebuilds the touch list so scenery and targets are
 * hit-tested in depth order, and spawn placement and gunshots go through casinoScene with this
 * class's layers.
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

public class VendettaCasinoActivity extends VendettaBaseActivity implements ILoadResourcesListener, IOnAreaTouchListener {
	
	// ===========================================================
	// Layers
	// ===========================================================
	private Entity backgroundLayer;
	/**
	 * Layer entities are created in onCreate and attached to gameScene in attachSprites together
	 * with the inherited foregroundLayer; they are the containers casinoScene places targets and
	 * gunshots into.
	 */
	private Entity midgroundLayer;
	private Entity backTablesLayer;
	private Entity fgtableLayer;
	private Entity pillarsLayer;

	// ===========================================================
	// Foreground
	// ===========================================================
	private Sprite dustParticlesSprite;
	
	// ===========================================================
	// Midground
	// ===========================================================
	private Sprite lights1Sprite;
	/**
	 * Every sprite field is filled by getSprites from the GFXManager and stays null until
	 * onCreateScene calls it, so attachSprites and registerAllTouchAreas must not run earlier.
	 */
	private Sprite lights2Sprite;

	// ===========================================================
	// fgtable
	// ===========================================================
	private Sprite fglightSprite;
	private Sprite fgtable1Sprite, fgtable2Sprite, fgtable3Sprite, fgtable4Sprite, fgtable5Sprite;
	private Sprite fgtable6Sprite, fgtable7Sprite, fgtable8Sprite, fgtable9Sprite;
	private Sprite fgtableFxSprite;

	// ===========================================================
	// pillars
	// ===========================================================
	private Sprite smokeSprite;
	private Sprite pillar11Sprite, pillar12Sprite, pillar13Sprite;
	private Sprite pillar21Sprite, pillar22Sprite, pillar23Sprite;
	private Sprite pillar31Sprite, pillar32Sprite, pillarSprite;
	/**
	 * The Fx sprites, smoke, lights, second wall and dust sprites are attached for display only;
	 * registerAllTouchAreas does not register them, so touches pass through to whatever is
	 * registered beneath.
	 */
	private Sprite pillarFxSprite;

	// ===========================================================
	// Slots
	// ===========================================================
	private Sprite slot1Sprite, slot2Sprite, slot3Sprite, slot4Sprite;
	private Sprite slotFxSprite;

	// ===========================================================
	// smalltables
	// ===========================================================
	private Sprite mgtable1Sprite, mgtable2Sprite, mgtable3Sprite, mgtable4Sprite, mgtable5Sprite;
	private Sprite mgtableFxSprite;

	// ===========================================================
	// Curtains
	// ===========================================================
	private Sprite drape1Sprite, drape2Sprite, drape3Sprite;
	private Sprite drapeFxSprite;

	// ===========================================================
	// bgtables
	// ===========================================================
	private Sprite tablechair1Sprite, tablechair2Sprite, tablechair3Sprite, tablechair4Sprite, tablechair5Sprite;
	private Sprite tablechair6Sprite, tablechair7Sprite, tablechair8Sprite, tablechair9Sprite;
	private Sprite tablechairFxSprite;

	// ===========================================================
	// Background
	// ===========================================================
	private Sprite extraLightsSprite;
	private Sprite casinoSmokeSprite;
	private Sprite casinoWall1Sprite, casinoWall2Sprite;
	private Sprite casinoFloorSprite;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	/**
	 * OnCreate method. Used for loading persisted data and pre-computation
	 * values.
	 */
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		// The inherited setup must run first, before the base-class fields used below are
		// assigned.
		super.onCreate(pSavedInstanceState);
		// The same scene index 0 is passed again to LoadGameTask and clearSpawnPoint.
		super.setScene(0);
		// Difficulty falls back to 0 when the launching intent has no "difficulty" extra.
		game = new GameEngine(126, getIntent().getIntExtra("difficulty", 0));

		// set the number of target kills
		if (this.getIntent().getExtras() != null) {
			// The requested count is doubled, so an extra of 5 gives 10 kills; if extras exist but
			// lack "targetKills", Bundle.getInt yields 0 and the target becomes 0.
			targetKills = getIntent().getExtras().getInt("targetKills") * 2;
			game.setTargetKills(targetKills);
		}

		backgroundLayer = new Entity();
		midgroundLayer = new Entity();
		// foregroundLayer is an inherited field, but it is created here with this class's own
		// layers so attachSprites can fill it.
		foregroundLayer = new Entity();
		fgtableLayer = new Entity();
		pillarsLayer = new Entity();
		backTablesLayer = new Entity();

		// gfx has to exist before onCreateResources, which loads its atlases and reload font.
		gfx = new GFXManager(getTextureManager(),
				getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setCasinoGraphics();
		gfx.setMainMenuGraphics();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// set to landscape mode
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// create new camera with screen resolution
		// the game can be played in different resolutions
		// this allows us to address the differences
		final Camera camera = new Camera(0, 0,
				MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		// Full screen, landscape that follows the sensor, and FillResolutionPolicy stretches the
		// fixed camera size to fill any screen.
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(),
				camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sound effects to play at once, such as overlapping gunshots.
		engineOptions.getAudioOptions().getSoundOptions()
				.setMaxSimultaneousStreams(50);
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		// Only the menu logo atlas, game-over background atlas and reload font are loaded during
		// engine start; everything else waits for LoadGameTask started in onCreateScene.
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}


	@Override
	protected Scene onCreateScene() {
		// load loading screen and start loading game graphic resources
		initSplashScene();

		// start game resources loading
		final LoadGameTask task = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 0);
		// This activity is passed as the ILoadResourcesListener whose onLoadedResources swaps in
		// gameScene, so loading runs while loadScene is shown.
		task.execute(new Void[0]);

		// add sprites to layers
		getSprites();
		// getSprites must come first; attaching before it would pass null children to the layers.
		attachSprites();

		// The splash scene is shown first; gameScene only becomes current in onLoadedResources.
		return loadScene;
	}

	/**
	 * Get all sprites from gfx manager
	 */
	@Override
	protected void getSprites() {
		// Only copies references out of the GFXManager.
		dustParticlesSprite = gfx.getDustParticlesSprite();
		lights1Sprite = gfx.getLights1Sprite();
		lights2Sprite = gfx.getLights2Sprite();
		fglightSprite = gfx.getFglightSprite();
		fgtable1Sprite = gfx.getFgtable1Sprite();
		fgtable2Sprite = gfx.getFgtable2Sprite();
		fgtable3Sprite = gfx.getFgtable3Sprite();
		fgtable4Sprite = gfx.getFgtable4Sprite();
		fgtable5Sprite = gfx.getFgtable5Sprite();
		fgtable6Sprite = gfx.getFgtable6Sprite();
		fgtable7Sprite = gfx.getFgtable7Sprite();
		fgtable8Sprite = gfx.getFgtable8Sprite();
		fgtable9Sprite = gfx.getFgtable9Sprite();
		fgtableFxSprite = gfx.getFgtableFxSprite();
		smokeSprite = gfx.getSmokeSprite();
		pillar11Sprite = gfx.getPillar11Sprite();
		pillar12Sprite = gfx.getPillar12Sprite();
		pillar13Sprite = gfx.getPillar13Sprite();
		pillar21Sprite = gfx.getPillar21Sprite();
		pillar22Sprite = gfx.getPillar22Sprite();
		pillar23Sprite = gfx.getPillar23Sprite();
		pillar31Sprite = gfx.getPillar31Sprite();
		pillar32Sprite = gfx.getPillar32Sprite();
		pillarSprite = gfx.getPillarSprite();
		pillarFxSprite = gfx.getPillarFxSprite();
		slot1Sprite = gfx.getSlot1Sprite();
		slot2Sprite = gfx.getSlot2Sprite();
		slot3Sprite = gfx.getSlot3Sprite();
		slot4Sprite = gfx.getSlot4Sprite();
		slotFxSprite = gfx.getSlotFxSprite();
		mgtable1Sprite = gfx.getMgtable1Sprite();
		mgtable2Sprite = gfx.getMgtable2Sprite();
		mgtable3Sprite = gfx.getMgtable3Sprite();
		mgtable4Sprite = gfx.getMgtable4Sprite();
		mgtable5Sprite = gfx.getMgtable5Sprite();
		mgtableFxSprite = gfx.getMgtableFxSprite();
		drape1Sprite = gfx.getDrape1Sprite();
		drape2Sprite = gfx.getDrape2Sprite();
		drape3Sprite = gfx.getDrape3Sprite();
		drapeFxSprite = gfx.getDrapeFxSprite();
		tablechair1Sprite = gfx.getTablechair1Sprite();
		tablechair2Sprite = gfx.getTablechair2Sprite();
		tablechair3Sprite = gfx.getTablechair3Sprite();
		tablechair4Sprite = gfx.getTablechair4Sprite();
		tablechair5Sprite = gfx.getTablechair5Sprite();
		tablechair6Sprite = gfx.getTablechair6Sprite();
		tablechair7Sprite = gfx.getTablechair7Sprite();
		tablechair8Sprite = gfx.getTablechair8Sprite();
		tablechair9Sprite = gfx.getTablechair9Sprite();
		tablechairFxSprite = gfx.getTablechairFxSprite();
		extraLightsSprite = gfx.getExtraLightsSprite();
		casinoSmokeSprite = gfx.getCasinoSmokeSprite();
		casinoWall1Sprite = gfx.getCasinoWall1Sprite();
		casinoWall2Sprite = gfx.getCasinoWall2Sprite();
		casinoFloorSprite = gfx.getCasinoFloorSprite();
	}

	/**
	 * Attach all sprites to their respective layers
	 */
	@Override
	protected void attachSprites() {
		// attach background sprites
		backgroundLayer.attachChild(casinoFloorSprite);
		backgroundLayer.attachChild(casinoSmokeSprite);
		backgroundLayer.attachChild(casinoWall1Sprite);
		backgroundLayer.attachChild(casinoWall2Sprite);
		backgroundLayer.attachChild(extraLightsSprite);
		backgroundLayer.attachChild(drape1Sprite);
		backgroundLayer.attachChild(drape2Sprite);
		backgroundLayer.attachChild(drape3Sprite);
		backgroundLayer.attachChild(drapeFxSprite);

		// attach back table sprites
		backTablesLayer.attachChild(tablechair1Sprite);
		backTablesLayer.attachChild(tablechair2Sprite);
		backTablesLayer.attachChild(tablechair3Sprite);
		backTablesLayer.attachChild(tablechair4Sprite);
		backTablesLayer.attachChild(tablechair5Sprite);
		backTablesLayer.attachChild(tablechair6Sprite);
		backTablesLayer.attachChild(tablechair7Sprite);
		backTablesLayer.attachChild(tablechair8Sprite);
		backTablesLayer.attachChild(tablechair9Sprite);
		backTablesLayer.attachChild(tablechairFxSprite);

		// attach midground sprites
		midgroundLayer.attachChild(slot1Sprite);
		midgroundLayer.attachChild(slot2Sprite);
		midgroundLayer.attachChild(slot3Sprite);
		midgroundLayer.attachChild(slot4Sprite);
		midgroundLayer.attachChild(slotFxSprite);
		midgroundLayer.attachChild(mgtable1Sprite);
		midgroundLayer.attachChild(mgtable2Sprite);
		midgroundLayer.attachChild(mgtable3Sprite);
		midgroundLayer.attachChild(mgtable4Sprite);
		midgroundLayer.attachChild(mgtable5Sprite);
		midgroundLayer.attachChild(mgtableFxSprite);
		midgroundLayer.attachChild(lights1Sprite);
		midgroundLayer.attachChild(lights2Sprite);

		// attach pillar sprites
		pillarsLayer.attachChild(pillar11Sprite);
		pillarsLayer.attachChild(pillar12Sprite);
		pillarsLayer.attachChild(pillar13Sprite);
		pillarsLayer.attachChild(pillar21Sprite);
		pillarsLayer.attachChild(pillar22Sprite);
		pillarsLayer.attachChild(pillar23Sprite);
		pillarsLayer.attachChild(pillar31Sprite);
		pillarsLayer.attachChild(pillar32Sprite);
		pillarsLayer.attachChild(pillarSprite);
		pillarsLayer.attachChild(pillarFxSprite);
		pillarsLayer.attachChild(smokeSprite);

		// attach fgtable sprites
		fgtableLayer.attachChild(fglightSprite);
		fgtableLayer.attachChild(fgtable1Sprite);
		fgtableLayer.attachChild(fgtable2Sprite);
		fgtableLayer.attachChild(fgtable3Sprite);
		fgtableLayer.attachChild(fgtable4Sprite);
		fgtableLayer.attachChild(fgtable5Sprite);
		fgtableLayer.attachChild(fgtable6Sprite);
		fgtableLayer.attachChild(fgtable7Sprite);
		fgtableLayer.attachChild(fgtable8Sprite);
		fgtableLayer.attachChild(fgtable9Sprite);
		fgtableLayer.attachChild(fgtableFxSprite);

		// attach foreground sprites
		foregroundLayer.attachChild(dustParticlesSprite);

		// attach layers to screen
		gameScene.attachChild(backgroundLayer);
		// Layers go on back to front, after backgroundLayer above, so foregroundLayer is drawn
		// last and covers the rest; within each layer a later child is drawn over an earlier one,
		// e.g. drapes over walls.
		gameScene.attachChild(backTablesLayer);
		gameScene.attachChild(midgroundLayer);
		gameScene.attachChild(pillarsLayer);
		gameScene.attachChild(fgtableLayer);
		gameScene.attachChild(foregroundLayer);

		// set touch listener
		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal the most recently registered touch area is tested first,
		// and since onAreaTouched always returns true, only that one area receives the event.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}


	/**
	 * register all touch areas. should be called whenever a new target is added
	 * or all targets removed.
	 */
	@Override
	protected void registerAllTouchAreas() {
		// Clearing first keeps repeated calls from registering the same area twice.
		gameScene.clearTouchAreas();

		// Registration goes from the farthest scenery to the nearest, so under front-to-back
		// traversal nearer areas win. For example, a layer 3 target overlapped by mgtable1Sprite
		// loses the touch to the table, which is registered after it, while a layer 1 target
		// overlapping a pillar gets it.
		gameScene.registerTouchArea(casinoFloorSprite);
		gameScene.registerTouchArea(casinoWall1Sprite);

		gameScene.registerTouchArea(drape1Sprite);
		gameScene.registerTouchArea(drape2Sprite);
		gameScene.registerTouchArea(drape3Sprite);

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 5) {
				gameScene.registerTouchArea(targetList.get(i));
				// Only the first layer 5 target found in targetList is registered; any further
				// layer 5 target cannot be touched.
				break;
			}
		}

		gameScene.registerTouchArea(tablechair1Sprite);
		gameScene.registerTouchArea(tablechair2Sprite);
		gameScene.registerTouchArea(tablechair3Sprite);
		gameScene.registerTouchArea(tablechair4Sprite);
		gameScene.registerTouchArea(tablechair5Sprite);
		gameScene.registerTouchArea(tablechair6Sprite);
		gameScene.registerTouchArea(tablechair7Sprite);
		gameScene.registerTouchArea(tablechair8Sprite);
		gameScene.registerTouchArea(tablechair9Sprite);

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 4) {
				gameScene.registerTouchArea(targetList.get(i));
				// Likewise only the first layer 4 target is registered.
				break;
			}
		}

		gameScene.registerTouchArea(slot1Sprite);
		gameScene.registerTouchArea(slot2Sprite);
		gameScene.registerTouchArea(slot3Sprite);
		gameScene.registerTouchArea(slot4Sprite);
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 3) {
				// Every layer 3 target is registered here, with no break.
				gameScene.registerTouchArea(targetList.get(i));
			}
		}

		gameScene.registerTouchArea(mgtable1Sprite);
		gameScene.registerTouchArea(mgtable2Sprite);
		gameScene.registerTouchArea(mgtable3Sprite);
		gameScene.registerTouchArea(mgtable4Sprite);
		gameScene.registerTouchArea(mgtable5Sprite);

		gameScene.registerTouchArea(pillar11Sprite);
		gameScene.registerTouchArea(pillar12Sprite);
		gameScene.registerTouchArea(pillar13Sprite);
		gameScene.registerTouchArea(pillar21Sprite);
		gameScene.registerTouchArea(pillar22Sprite);
		gameScene.registerTouchArea(pillar23Sprite);
		gameScene.registerTouchArea(pillar31Sprite);
		gameScene.registerTouchArea(pillar32Sprite);
		gameScene.registerTouchArea(pillarSprite);
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}

		gameScene.registerTouchArea(fgtable1Sprite);
		gameScene.registerTouchArea(fgtable2Sprite);
		gameScene.registerTouchArea(fgtable3Sprite);
		gameScene.registerTouchArea(fgtable4Sprite);
		gameScene.registerTouchArea(fgtable5Sprite);
		gameScene.registerTouchArea(fgtable6Sprite);
		gameScene.registerTouchArea(fgtable7Sprite);
		gameScene.registerTouchArea(fgtable8Sprite);
		gameScene.registerTouchArea(fgtable9Sprite);
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}

		// Drops are registered last, so they are tested first and take a touch before any target
		// or scenery under them.
		for (int i = 0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i));
		}

	}
		
	/**
	 * Place the target at a spawn point on the casino layers
	 */
	@Override
	protected Target occupyScenePoint(Target target, int spawn, int type) {
		// Passes this class's layers ordered from front to back and returns what
		// casinoScene.occupyScene gives back.
		return casinoScene.occupyScene(target, spawn, type, fgtableLayer, pillarsLayer, midgroundLayer, backTablesLayer, backgroundLayer);
	}

	/**
	 * Free the spawn point used by the target
	 */
	@Override
	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy) {
		// Passes the same scene index 0 used in onCreate and LoadGameTask.
		super.clearSpawnPoint(target, spawn, type, isEnemy, 0);
	}

	/**
	 * Attach enemy gunshot to the casino layers
	 * @param enemy
	 * @param spawn
	 * @param gunshot
	 */
	@Override
	protected void enemyShootForeground(final Target enemy, final int spawn, final Sprite gunshot) {
		// The gunshot is attached only when the base check returns true; here the layers are
		// passed in a different order than in occupyScenePoint, so that order must track
		// attachGunshot's parameters.
		if (super.enemyShootContinueBackground(enemy, spawn, gunshot)) {
			casinoScene.attachGunshot(spawn, gunshot, foregroundLayer, fgtableLayer, midgroundLayer,
					backgroundLayer, backTablesLayer);
		}
	}
	
	// ===========================================================
	// Methods
	// ===========================================================


	@Override
	public void onLoadedResources(SFXManager sfx) {
		// sfx is stored before the HUD is built and the game is started.
		this.sfx = sfx;
		// The splash logo is detached before the switch to gameScene.
		splashLogo.detachSelf();
		super.onCreateHUD();
		gameStart();
		// The scene swap comes last, so gameScene is shown only after the HUD exists and the game
		// has started.
		mEngine.setScene(gameScene);
	}

	/**
	 * Touch listener for clicking on enemy.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final ITouchArea pTouchArea, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		// After game over touches are ignored but still consumed, since true is returned below.
		if (!isGameOver) {
			// With burst fire every touch event, including moves and release, fires at the touched
			// area; otherwise only the initial press does, so one tap fires once.
			if (isBurstFire)
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			else if (pSceneTouchEvent.isActionDown())
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		// Returning true stops the traversal, so areas registered earlier never get the same
		// event.
		return true;
	}
}
