/*
 * Runs the casino level of the courier game on AndEngine. onCreate sets up the GameEngine, the
 * kill goal, five layer entities and a GFXManager. onCreateScene shows the splash scene, starts a
 * LoadGameTask, then pulls sprites from gfx and stacks them on the layers. onLoadedResources later
 * stores the sound manager, builds the HUD, starts the game and switches to gameScene.
 * registerAllTouchAreas registers scenery, targets and drops from back to front, so front-to-back
 * traversal tests the nearest areas first, and onAreaTouched turns touches into selectTargetHit
 * calls.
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
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class CourierCasinoActivity extends CourierBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener{
	//layers
	private Entity backgroundLayer;
	/**
	 * These layers are added to gameScene in attachSprites in the order background, back tables,
	 * midground, pillars, fg tables, then the inherited foreground layer, so each draws over the
	 * ones before it; occupyScenePoint hands the same five layers to casinoScene.
	 */
	private Entity midgroundLayer;
	private Entity fgtableLayer;
	private Entity pillarsLayer;
	private Entity backTablesLayer;


	//sprites
	private Sprite dustParticlesSprite; //foreground
	/**
	 * Every sprite field stays null until getSprites copies it from gfx, so getSprites must run
	 * before attachSprites or registerAllTouchAreas.
	 */
	private Sprite lights1Sprite; 
	private Sprite lights2Sprite;
	private Sprite fglightSprite;
	private Sprite fgtable1Sprite;
	private Sprite fgtable2Sprite;
	private Sprite fgtable3Sprite;
	private Sprite fgtable4Sprite;
	private Sprite fgtable5Sprite;
	private Sprite fgtable6Sprite;
	private Sprite fgtable7Sprite;
	private Sprite fgtable8Sprite;
	private Sprite fgtable9Sprite;
	private Sprite pillar11Sprite;
	private Sprite pillar12Sprite;
	private Sprite pillar13Sprite;
	private Sprite pillar21Sprite;
	private Sprite pillar22Sprite;
	private Sprite pillar23Sprite;
	private Sprite pillar31Sprite;
	private Sprite pillar32Sprite;
	private Sprite pillarSprite;
	private Sprite pillarFxSprite;
	private Sprite smokeSprite;
	/**
	 * The Fx, lights, smoke and extra-light sprites are attached for drawing but never registered
	 * as touch areas, so touches on them are not tested against them.
	 */
	private Sprite fgtableFxSprite;
	private Sprite tablechair1Sprite;
	private Sprite tablechair2Sprite;
	private Sprite tablechair3Sprite;
	private Sprite tablechair4Sprite;
	private Sprite tablechair5Sprite;
	private Sprite tablechair6Sprite;
	private Sprite tablechair7Sprite;
	private Sprite tablechair8Sprite;
	private Sprite tablechair9Sprite;
	private Sprite tablechairFxSprite;
	private Sprite mgtable1Sprite;
	private Sprite mgtable2Sprite;
	private Sprite mgtable3Sprite;
	private Sprite mgtable4Sprite;
	private Sprite mgtable5Sprite;
	private Sprite mgtableFxSprite;
	private Sprite drape1Sprite;
	private Sprite drape2Sprite;
	private Sprite drape3Sprite;
	private Sprite drapeFxSprite;
	private Sprite slot1Sprite;
	private Sprite slot2Sprite;
	private Sprite slot3Sprite;
	private Sprite slot4Sprite;
	private Sprite slotFxSprite;
	private Sprite casinoWall1Sprite;
	private Sprite casinoWall2Sprite;
	private Sprite casinoFloorSprite;
	private Sprite casinoSmokeSprite;
	private Sprite extraLightsSprite;



	/**
	 * super.onCreate runs first because the engine, and with it getTextureManager and
	 * getFontManager, must exist before gfx is built here.
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		super.setScene(0);

		// The difficulty extra falls back to 0 when the intent does not carry it.
		game = new GameEngine(166, 
				getIntent().getIntExtra("difficulty", 0));

		// With no extras, targetKills and goal keep their inherited values; with extras but no
		// targetKills key, Bundle.getInt yields 0, which then becomes the goal.
		if(getIntent().getExtras() != null){
			targetKills = getIntent().getExtras().getInt("targetKills");
			game.setTargetKills(targetKills);
			goal = targetKills;
		}

		backgroundLayer = new Entity();
		midgroundLayer = new Entity();
		fgtableLayer = new Entity();
		pillarsLayer = new Entity();
		backTablesLayer = new Entity();
		// gfx has to be ready here because onCreateResources, called later by the engine, loads
		// atlases and a font straight from it.
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setCasinoGraphics();
		gfx.setMainMenuGraphics();
	}


	@Override
	public EngineOptions onCreateEngineOptions() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The camera spans the full MafiaScene size, and FillResolutionPolicy stretches it to fill
		// the screen regardless of aspect ratio.
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, 
				MafiaScene.CAMERA_HEIGHT);
		EngineOptions engineOptions =  new EngineOptions(true, 
				ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sound streams to play at once, so overlapping gunshots and effects are
		// not cut off by the default limit.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		return engineOptions;
	}

	/**
	 * Only the menu logo atlas, the game-over background atlas and the reload font load here; the
	 * remaining work is left to the LoadGameTask started in onCreateScene.
	 */
	@Override
	protected void onCreateResources() {
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();	
	}

	@Override
	protected Scene onCreateScene() {
		// initSplashScene prepares loadScene, which is what this method returns, so the splash is
		// what shows first.
		initSplashScene();

		LoadGameTask loadGameTask = new LoadGameTask(this, this,
				gfx, hm, this.getSoundManager(), true, 0);
		// The game scene is not shown here; onLoadedResources swaps it in once loading reports
		// back.
		loadGameTask.execute();		

		getSprites();
		attachSprites();
		return loadScene;
	}

	/**
	 * Within a layer, children draw in attach order, so the floor is drawn first and each Fx
	 * sprite sits on top of its own group.
	 */
	@Override
	protected void attachSprites() {
		backgroundLayer.attachChild(casinoFloorSprite);
		backgroundLayer.attachChild(casinoSmokeSprite);
		backgroundLayer.attachChild(casinoWall1Sprite);
		backgroundLayer.attachChild(casinoWall2Sprite);
		backgroundLayer.attachChild(extraLightsSprite);
		backgroundLayer.attachChild(drape1Sprite);
		backgroundLayer.attachChild(drape2Sprite);
		backgroundLayer.attachChild(drape3Sprite);
		backgroundLayer.attachChild(drapeFxSprite);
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
		// foregroundLayer is inherited and is attached last, so the dust particles draw over all
		// casino scenery.
		foregroundLayer.attachChild(dustParticlesSprite);		
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(backTablesLayer);	
		gameScene.attachChild(midgroundLayer);
		gameScene.attachChild(pillarsLayer);
		gameScene.attachChild(fgtableLayer);
		gameScene.attachChild(foregroundLayer);

		// With front-to-back traversal the touch areas registered last are tested first, which is
		// why registerAllTouchAreas registers from the back of the room to the front.
		gameScene.setOnAreaTouchListener(this);
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}

	/**
	 * Copies the sprite references out of gfx into fields; nothing is attached here, which
	 * attachSprites does next.
	 */
	@Override
	protected void getSprites() {
		this.dustParticlesSprite = gfx.getDustParticlesSprite();
		this.lights1Sprite = gfx.getLights1Sprite();
		this.lights2Sprite = gfx.getLights2Sprite();
		this.fglightSprite = gfx.getFglightSprite();
		this.fgtable1Sprite = gfx.getFgtable1Sprite();
		this.fgtable2Sprite = gfx.getFgtable2Sprite();
		this.fgtable3Sprite = gfx.getFgtable3Sprite();
		this.fgtable4Sprite = gfx.getFgtable4Sprite();
		this.fgtable5Sprite = gfx.getFgtable5Sprite();
		this.fgtable6Sprite = gfx.getFgtable6Sprite();
		this.fgtable7Sprite = gfx.getFgtable7Sprite();
		this.fgtable8Sprite = gfx.getFgtable8Sprite();
		this.fgtable9Sprite = gfx.getFgtable9Sprite();
		this.fgtableFxSprite = gfx.getFgtableFxSprite();
		this.smokeSprite = gfx.getSmokeSprite();
		this.pillar11Sprite = gfx.getPillar11Sprite();
		this.pillar12Sprite = gfx.getPillar12Sprite();
		this.pillar13Sprite = gfx.getPillar13Sprite();
		this.pillar21Sprite = gfx.getPillar21Sprite();
		this.pillar22Sprite = gfx.getPillar22Sprite();
		this.pillar23Sprite = gfx.getPillar23Sprite();
		this.pillar31Sprite = gfx.getPillar31Sprite();
		this.pillar32Sprite = gfx.getPillar32Sprite();
		this.pillarSprite = gfx.getPillarSprite();
		this.pillarFxSprite = gfx.getPillarFxSprite();
		this.slot1Sprite = gfx.getSlot1Sprite();
		this.slot2Sprite = gfx.getSlot2Sprite();
		this.slot3Sprite = gfx.getSlot3Sprite();
		this.slot4Sprite = gfx.getSlot4Sprite();
		this.slotFxSprite = gfx.getSlotFxSprite();
		this.mgtable1Sprite = gfx.getMgtable1Sprite();
		this.mgtable2Sprite = gfx.getMgtable2Sprite();
		this.mgtable3Sprite = gfx.getMgtable3Sprite();
		this.mgtable4Sprite = gfx.getMgtable4Sprite();
		this.mgtable5Sprite = gfx.getMgtable5Sprite();
		this.mgtableFxSprite = gfx.getMgtableFxSprite();
		this.drape1Sprite = gfx.getDrape1Sprite();
		this.drape2Sprite = gfx.getDrape2Sprite();
		this.drape3Sprite = gfx.getDrape3Sprite();
		this.drapeFxSprite = gfx.getDrapeFxSprite();
		this.tablechair1Sprite = gfx.getTablechair1Sprite();
		this.tablechair2Sprite = gfx.getTablechair2Sprite();
		this.tablechair3Sprite = gfx.getTablechair3Sprite();
		this.tablechair4Sprite = gfx.getTablechair4Sprite();
		this.tablechair5Sprite = gfx.getTablechair5Sprite();
		this.tablechair6Sprite = gfx.getTablechair6Sprite();
		this.tablechair7Sprite = gfx.getTablechair7Sprite();
		this.tablechair8Sprite = gfx.getTablechair8Sprite();
		this.tablechair9Sprite = gfx.getTablechair9Sprite();
		this.tablechairFxSprite = gfx.getTablechairFxSprite();
		this.extraLightsSprite = gfx.getExtraLightsSprite();
		this.casinoSmokeSprite = gfx.getCasinoSmokeSprite();
		this.casinoWall1Sprite = gfx.getCasinoWall1Sprite();
		this.casinoWall2Sprite = gfx.getCasinoWall2Sprite();
		this.casinoFloorSprite = gfx.getCasinoFloorSprite();
	}

	/**
	 * Re-registers every touch area from scratch, back to front, so an area registered later
	 * shields those behind it. For example, if a touch lands where fgtable1Sprite overlaps a
	 * layer-3 target, the table was registered later, is tested first, and takes the touch, so the
	 * target is not hit.
	 */
	@Override
	protected void registerAllTouchAreas() {
		Target target;

		//Removes all existing touch areas
		gameScene.clearTouchAreas();

		// Only casinoWall1Sprite is registered; casinoWall2Sprite is drawn but not touchable.
		gameScene.registerTouchArea(casinoFloorSprite);
		gameScene.registerTouchArea(casinoWall1Sprite);
		gameScene.registerTouchArea(drape1Sprite);
		gameScene.registerTouchArea(drape2Sprite);
		gameScene.registerTouchArea(drape3Sprite);
		// Layer 5 is the furthest target layer; the break means only the first layer-5 target in
		// targetList gets a touch area.
		for(int i=0;i<targetList.size();i++){
			target = targetList.get(i);
			if(target.getLayer() == 5){
				gameScene.registerTouchArea(target);                    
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
		// As with layer 5, the break stops after the first layer-4 target found.
		for(int i=0;i<targetList.size();i++){
			target = targetList.get(i);
			if(target.getLayer() == 4){
				gameScene.registerTouchArea(target);                    
				break;
			}
		} 

		gameScene.registerTouchArea(slot1Sprite);
		gameScene.registerTouchArea(slot2Sprite);
		gameScene.registerTouchArea(slot3Sprite);
		gameScene.registerTouchArea(slot4Sprite);
		// Unlike layers 5 and 4, every layer-3 target is registered, and they sit behind the
		// midground tables and pillars registered after them.
		for(int i=0;i<targetList.size();i++){
			target = targetList.get(i);
			if(target.getLayer() == 3){
				gameScene.registerTouchArea(target);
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
		// Every layer-1 target is registered after the pillars, so these targets are tested before
		// the pillars but after the foreground tables.
		for(int i=0;i<targetList.size();i++){
			target = targetList.get(i);
			if(target.getLayer() == 1){
				gameScene.registerTouchArea(target);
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
		// Layer 0 targets are registered after all scenery, so they are only shielded by drops.
		for(int i=0;i<targetList.size();i++){
			target = targetList.get(i);
			if(target.getLayer() == 0){
				gameScene.registerTouchArea(target);
			}
		}
		// Drops go last, so with front-to-back traversal they are tested before any target or
		// scenery.
		for(int i=0; i<dropList.size(); i++){
			gameScene.registerTouchArea(dropList.get(i));
		}
	} 
	/**
	 * Delegates to casinoScene, passing this activity's layers from nearest to furthest so it can
	 * attach the target to the layer matching its number.
	 */
	@Override
	protected Target occupyScenePoint(Target target, int lane, int layer){
		return casinoScene.occupyScene(target, lane, layer, fgtableLayer, pillarsLayer, midgroundLayer, backTablesLayer, backgroundLayer);
	}
	@Override
	protected void clearScenePoint(Target target, int lane, int layer, boolean destroyed){
		// Hands the clearing to the inherited clearSpawnPoint, with 0 as its final argument.
		super.clearSpawnPoint(target, lane, layer, destroyed, 0);

	}
	@Override
	protected void enemyShootForeground(Target target, int layer, Sprite bmark){
		// The gunshot mark is attached only when the inherited check returns true; otherwise
		// nothing is added to the layers.
		if(super.enemyShootContinueBackground(target, layer, bmark))
			casinoScene.attachGunshot(layer, bmark, foregroundLayer, fgtableLayer, midgroundLayer, backgroundLayer, backTablesLayer);
	} 
	//Call this when you're done loading resources
	@Override
	public void onLoadedResources(SFXManager sfx) {
		// sfx must be set before gameStart so sounds are available once play begins.
		this.sfx = sfx;
		// The splash logo is removed before the HUD is built, and gameScene becomes visible only
		// after the HUD and gameStart have run.
		splashLogo.detachSelf();
		super.onCreateHUD();
		gameStart();
		mEngine.setScene(gameScene); 
	}

	/**
	 * Returning true marks every touch as handled, so the traversal stops at the first area hit
	 * and areas behind it receive nothing.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(!isGameOver){
			// In burst fire every event for the touch, including moves and release, calls
			// selectTargetHit, so holding or dragging keeps firing; otherwise only the initial
			// press fires once.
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
