/*
 * Builds and runs the casino level of the rescue game on top of RescueBaseActivity. onCreate sets
 * up the GameEngine, the empty layer entities and the GFXManager; the engine then asks for
 * options, resources and a scene. onCreateScene shows a splash while LoadGameTask runs, and
 * fetches the casino sprites and stacks them into layers. When loading ends, onLoadedResources
 * builds the HUD, starts play and switches to gameScene. The layer entities are shared with
 * casinoScene, so targets and gunshots land among the right pieces of scenery.
 */
package com.sysabex.nymafia.game.rescue;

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

public class RescueCasinoActivity extends RescueBaseActivity implements
		IOnAreaTouchListener, ILoadResourcesListener {

	/**
	 * Scenery layers, drawn in the order attachSprites adds them to gameScene: background, back
	 * tables, midground, pillars, foreground tables, then the inherited foregroundLayer on top.
	 */
	private Entity backgroundLayer, midgroundLayer, pillarsLayer, fgtableLayer,
			backTablesLayer;
	/**
	 * Sprite fields are filled by getSprites from gfx and must be set before attachSprites or
	 * registerAllTouchAreas use them.
	 */
	private Sprite casinoFloorSprite, casinoWall1Sprite, casinoWall2Sprite,
			lights1Sprite, lights2Sprite, pillar11Sprite, pillar12Sprite,
			pillar13Sprite, pillar21Sprite, pillar22Sprite, pillar23Sprite,
			pillar31Sprite, pillar32Sprite, fgtable6Sprite;
	private Sprite slot1Sprite, slot2Sprite, slot3Sprite, slot4Sprite,
			mgtable1Sprite, mgtable2Sprite, mgtable3Sprite, mgtable4Sprite,
			mgtable5Sprite, fglightSprite, fgtable1Sprite, fgtable2Sprite,
			fgtable3Sprite, fgtable4Sprite, fgtable5Sprite;
	private Sprite drape1Sprite, drape2Sprite, drape3Sprite, tablechair1Sprite,
			tablechair2Sprite, tablechair3Sprite, tablechair4Sprite,
			tablechair5Sprite, drapeFxSprite, pillarFxSprite;
	private Sprite fgtable8Sprite, fgtable7Sprite, fgtable9Sprite;
	private Sprite pillarSprite, smokeSprite, slotFxSprite;
	private Sprite tablechair6Sprite, tablechair7Sprite, tablechair8Sprite,
			tablechair9Sprite, tablechairFxSprite;
	private Sprite fgtableFxSprite, mgtableFxSprite,
			dustParticlesSprite, casinoSmokeSprite;

	private Sprite extraLightsSprite;


	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// super.onCreate runs first, because the texture and font managers handed to GFXManager
		// below come from the engine it sets up.
		super.onCreate(pSavedInstanceState);

		super.setScene(0);
		// Difficulty is read from the launching intent and falls back to 0 when the extra is
		// missing.
		game = new GameEngine(156, getIntent().getIntExtra("difficulty", 0));
		// Without extras the inherited targetSaves is left as it was; with extras but no
		// targetSaves key, getInt yields 0 and that 0 goes to the engine.
		if (this.getIntent().getExtras() != null) {
			this.targetSaves = this.getIntent().getExtras()
					.getInt("targetSaves");
			game.setTargetSaves(targetSaves);
		}

		// Layers start empty and are filled in attachSprites; occupyScenePoint and
		// enemyShootForeground also pass them to casinoScene, so they must exist before play.
		foregroundLayer = new Entity();
		
		backgroundLayer = new Entity();
		midgroundLayer = new Entity();
		fgtableLayer = new Entity();
		pillarsLayer = new Entity();
		backTablesLayer = new Entity();


		gfx = new GFXManager(this.getTextureManager(), this.getFontManager(), buffer,
				this); // initializes BitmapTextureAtlases (should go before
		// initializing sprites)

		gfx.setFonts();
		// Casino graphics must be set here, before getSprites asks gfx for the casino sprites.
		gfx.setCasinoGraphics();
		gfx.setMainMenuGraphics(); // necessary for NextMatch
	}

	@Override
	public EngineOptions onCreateEngineOptions() {

		// Landscape is requested from Android as well as in the engine options; the camera spans
		// MafiaScene's fixed width and height, and FillResolutionPolicy stretches that view to the
		// screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(),
				camera);
		// Music and sound are enabled so the sound manager later passed to LoadGameTask can play;
		// up to 50 sound streams may play at once.
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().getSoundOptions()
				.setMaxSimultaneousStreams(50);

		return engineOptions;
	}

	/** CALLED IN GAME, TO SET ALL GRAPHICS FOR USE
	 * MUST -NOT- ATTACH ANY SPRITES
	 */
	@Override
	protected void onCreateResources() {
		
		// LOAD MAIN MENU ATLAS FOR THIS SCENE
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		
		// LOAD CORRECT RELOAD SIGN
		gfx.getReloadFont().load();
	}

	@Override
	protected Scene onCreateScene() {
		// The splash scene is built first because loadScene is what this method returns.
		initSplashScene();

        // This activity is the task's listener, so onLoadedResources is called when it finishes;
        // the loadScene returned below stays up until then.
        LoadGameTask task = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 0);
		task.execute();
        getSprites();
        attachSprites();


		return loadScene;
	}

	/**
	 * Copies each sprite from gfx into a field; it relies on setCasinoGraphics from onCreate and
	 * must run before attachSprites.
	 */
	public void getSprites() {
		dustParticlesSprite = gfx.getDustParticlesSprite();
		lights1Sprite = gfx.getLights1Sprite();
		lights2Sprite = gfx.getLights2Sprite();
		fglightSprite = gfx.getFglightSprite();

		// fgtable and fgtable Fx Sprites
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

		// Pillars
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

		// Slots and slot Fx Sprite
		slot1Sprite = gfx.getSlot1Sprite();
		slot2Sprite = gfx.getSlot2Sprite();
		slot3Sprite = gfx.getSlot3Sprite();
		slot4Sprite = gfx.getSlot4Sprite();
		slotFxSprite = gfx.getSlotFxSprite();

		// mgtable and mgtable Fx Sprites
		mgtable1Sprite = gfx.getMgtable1Sprite();
		mgtable2Sprite = gfx.getMgtable2Sprite();
		mgtable3Sprite = gfx.getMgtable3Sprite();
		mgtable4Sprite = gfx.getMgtable4Sprite();
		mgtable5Sprite = gfx.getMgtable5Sprite();
		mgtableFxSprite = gfx.getMgtableFxSprite();

		// Drapes
		drape1Sprite = gfx.getDrape1Sprite();
		drape2Sprite = gfx.getDrape2Sprite();
		drape3Sprite = gfx.getDrape3Sprite();
		drapeFxSprite = gfx.getDrapeFxSprite();

		// TABLE/STOOL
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
	 * Children are drawn in the order attached, so each later call paints over earlier ones: the
	 * casino floor is at the very back and the dust particles on top.
	 */
	@Override
	protected void attachSprites() {

		backgroundLayer.attachChild(casinoFloorSprite);
		backgroundLayer.attachChild(casinoSmokeSprite);
		backgroundLayer.attachChild(casinoWall1Sprite);
		backgroundLayer.attachChild(casinoWall2Sprite);
		backgroundLayer.attachChild(extraLightsSprite);

		// drapes
		backgroundLayer.attachChild(drape1Sprite);
		backgroundLayer.attachChild(drape2Sprite);
		backgroundLayer.attachChild(drape3Sprite);
		backgroundLayer.attachChild(drapeFxSprite);

		// The table-and-chair sprites get their own layer, which sits in front of the background
		// and behind the slots.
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

		/** layer attachment for pillars */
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

		// fg light
		fgtableLayer.attachChild(fglightSprite);

		// fgtable Layer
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

		// foreground
		foregroundLayer.attachChild(dustParticlesSprite);

		// attach layers to play scene
		gameScene.attachChild(backgroundLayer);

		// registerAllTouchAreas registers the same scenery in matching back-to-front order, so
		// moving a layer here also means changing the order there.
		gameScene.attachChild(backTablesLayer);
		gameScene.attachChild(midgroundLayer);
		gameScene.attachChild(pillarsLayer);
		gameScene.attachChild(fgtableLayer);
		gameScene.attachChild(foregroundLayer);

		// Front-to-back traversal tests the last registered area first, and onAreaTouched always
		// returns true, so only the frontmost area under a touch receives it.
		gameScene.setOnAreaTouchListener(this);
		gameScene.setOnAreaTouchTraversalFrontToBack();

	}

	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot){
		// Only when enemyShootContinueBackground returns true is the gunshot handed to
		// casinoScene, together with this level's layers.
		if(super.enemyShootContinueBackground(enemy, spawn, gunshot)){
			/** ALSO SHOOT TO THE FRONT OF THE FOREGROUND (IF IT IS THERE) */
			casinoScene.attachGunshot(spawn, gunshot, foregroundLayer, 
					fgtableLayer, 
					midgroundLayer,
					backgroundLayer,
					backTablesLayer);
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// After game over, touches do nothing but are still reported as handled.
		if (!isGameOver) {
			// burst fire shoots on every touch event, otherwise only on touch down
			if (isBurstFire) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			} else {
				// With single fire a tap-and-drag gives one shot, on the press only; with burst
				// fire the same drag shoots on each move event as well.
				if (pSceneTouchEvent.isActionDown()) {
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}

		}
		// Returning true stops the scene from offering this touch to any area behind the one hit.
		return true;
	}



	@Override
	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy) {
		// Delegates to the base class's clearSpawnPoint, passing 0 for its last argument.
		super.clearSpawnPoint(target, spawn, type, isEnemy, 0);
	}

	@Override
	public Target occupyScenePoint(Target target, int spawn, int type) {
		// Hands casinoScene this level's layers, listed from the foreground tables back to the
		// background.
		return casinoScene.occupyScene(target, spawn, type, fgtableLayer, 
				pillarsLayer, 
				midgroundLayer, 
				backTablesLayer,
				backgroundLayer);
	}


	@Override
	protected void registerAllTouchAreas(){
		// Clearing first makes each call rebuild the whole list, so areas from an earlier call,
		// such as targets since removed, are not kept.
		gameScene.clearTouchAreas();

		// Registration runs from back to front: a target registered after the drapes is tested
		// before them, while a table registered after that target blocks a touch that lands on
		// both.
		gameScene.registerTouchArea(casinoFloorSprite);
		gameScene.registerTouchArea(casinoWall1Sprite);

		gameScene.registerTouchArea(drape1Sprite);
		gameScene.registerTouchArea(drape2Sprite);
		gameScene.registerTouchArea(drape3Sprite);
		
		// targets are registered between the scenery of their layer
		for(int i = 0; i < targetList.size(); i++) {
			// Targets on layer 5 go between the drapes and the tables and chairs; the break stops
			// at the first match, so at most one such target is registered.
			if(targetList.get(i).getLayer() == 5){
				gameScene.registerTouchArea(targetList.get(i));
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
		
		for(int i = 0; i < targetList.size(); i++) {
			// Layer 4 sits between the tables and chairs and the slots; the break again stops at
			// the first match.
			if(targetList.get(i).getLayer() == 4){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		

		gameScene.registerTouchArea(slot1Sprite);
		gameScene.registerTouchArea(slot2Sprite);
		gameScene.registerTouchArea(slot3Sprite);
		gameScene.registerTouchArea(slot4Sprite);


		for(int i = 0; i < targetList.size(); i++) {
			// Every layer-3 target is registered, in front of the slots and behind the midground
			// tables.
			if(targetList.get(i).getLayer() == 3){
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
		
		for(int i = 0; i < targetList.size(); i++) {
			// Layer-1 targets sit in front of the pillars and behind the foreground tables.
			if(targetList.get(i).getLayer() == 1){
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

		for(int i = 0; i < targetList.size(); i++) {
			// Layer-0 targets come after all the scenery, so they are tested before any table or
			// pillar.
			if(targetList.get(i).getLayer() == 0){
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		// Drops are registered last, so a touch on a drop reaches it before any target or scenery
		// beneath it.
		for(int i = 0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i));
		}
	}

	@Override
	public void onLoadedResources(SFXManager sfx) {
		// sfx is stored before gameStart so that play begins with the loaded sound effects set.
		this.sfx = sfx;
		
		
		// gameScene is shown only after the splash logo is gone, the HUD exists and gameStart has
		// run.
		splashLogo.detachSelf();

		// HUD
		super.onCreateHUD();
		
		gameStart();

		mEngine.setScene(gameScene);
	}
}
