/*
 * Runs the casino level of the ambush shooting game on AndEngine: it sets up the game, shows a
 * loading scene, and builds the casino out of stacked sprite layers. onCreate builds the engine
 * state, graphics manager and empty layers. onCreateScene starts LoadGameTask, fetches the casino
 * sprites from the graphics manager and attaches them, then returns the splash scene. When the
 * task calls onLoadedResources, the HUD and game start and the engine switches to gameScene. Touch
 * handling depends on touch areas being registered from back to front and checked from front to
 * back, so the nearest object under a finger takes the shot.
 */
package com.sysabex.nymafia.game.ambush;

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

public class AmbushCasinoActivity extends AmbushBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener {

	/**
	 * Empty containers made in onCreate and filled in attachSprites; their draw order comes from
	 * the order they are attached to gameScene, not from the order they are declared here.
	 */
	private Entity backgroundLayer;
	private Entity backTablesLayer;
	private Entity midgroundLayer;
	private Entity fgtableLayer;
	private Entity pillarsLayer;
	
	/**
	 * Sprites are built by gfx and copied here by getSprites; attachSprites and
	 * registerAllTouchAreas read these fields, so getSprites must run first.
	 */
	private Sprite casinoWall1Sprite;
	private Sprite casinoSmokeSprite;
	private Sprite casinoWall2Sprite;
	private Sprite casinoFloorSprite;
	private Sprite drape1Sprite;
	private Sprite drape2Sprite;
	private Sprite drape3Sprite;
	private Sprite tablechair1Sprite;
	private Sprite tablechair2Sprite;
	private Sprite tablechair3Sprite;
	private Sprite tablechair4Sprite;
	private Sprite tablechair5Sprite;
	private Sprite tablechair6Sprite;
	private Sprite tablechair7Sprite;
	private Sprite tablechair8Sprite;
	private Sprite tablechair9Sprite;
	private Sprite slot1Sprite;
	private Sprite slot2Sprite;
	private Sprite slot3Sprite;
	private Sprite slot4Sprite;
	private Sprite lights1Sprite;
	private Sprite lights2Sprite;
	private Sprite mgtable1Sprite;
	private Sprite mgtable2Sprite;
	private Sprite mgtable3Sprite;
	private Sprite mgtable4Sprite;
	private Sprite mgtable5Sprite;
	private Sprite pillar11Sprite;
	private Sprite pillar12Sprite;
	private Sprite pillar13Sprite;
	private Sprite pillar21Sprite;
	private Sprite pillar22Sprite;
	private Sprite pillar23Sprite;
	private Sprite pillar31Sprite;
	private Sprite pillar32Sprite;
	private Sprite pillarSprite;
	private Sprite fgtable1Sprite;
	private Sprite fgtable2Sprite;
	private Sprite fgtable3Sprite;
	private Sprite fgtable4Sprite;
	private Sprite fgtable5Sprite;
	private Sprite fgtable6Sprite;
	private Sprite fgtable7Sprite;
	private Sprite fgtable8Sprite;
	private Sprite fgtable9Sprite;
	private Sprite dustParticlesSprite;
	private Sprite extraLightsSprite;
	private Sprite fglightSprite;
	private Sprite drapeFxSprite;
	private Sprite tablechairFxSprite;
	private Sprite slotFxSprite;
	private Sprite mgtableFxSprite;
	private Sprite pillarFxSprite;
	private Sprite fgtableFxSprite;
	private Sprite smokeSprite;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The argument is passed to the base class as it stands.
		super.setScene(0);
		
		// The difficulty defaults to 0 when the intent has no "difficulty" extra.
		game = new GameEngine(136, getIntent().getIntExtra("difficulty", 0));
		
		// If there are no extras, timeRemaining keeps its inherited value; Bundle.getFloat returns
		// 0.0f when extras exist but lack "timeLimit".
		if(getIntent().getExtras() != null){
			timeRemaining = getIntent().getExtras().getFloat("timeLimit");
		}
		// The cast drops the fraction, so a limit of 90.7 becomes 90.
		game.setTimeLimit((int) timeRemaining);

		// The layers must exist before onCreateScene calls attachSprites.
		backgroundLayer = new Entity();
		midgroundLayer = new Entity();
		fgtableLayer = new Entity();
		pillarsLayer = new Entity();
		backTablesLayer = new Entity();
		
		// Built after super.onCreate, which sets up the engine that provides the texture and font
		// managers used here.
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();

		// Only the texture setup is prepared here; onCreateResources loads just the atlases needed
		// for the loading screen.
		gfx.setCasinoGraphics();
		gfx.setMainMenuGraphics();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		// FillResolutionPolicy stretches the fixed camera size across the whole screen, so the
		// aspect ratio is not kept.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Lets up to 50 sound streams play at once, allowing for overlapping gunfire.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		return engineOptions;
	}
	
	@Override
	protected void onCreateResources() {
		//Load graphics needed for loading screen
		gfx.getMainMenuLogoAtlas().load();
		// Loaded now because initSplashScene in onCreateScene needs them before LoadGameTask has
		// run.
		gfx.getGameOverBgAtlas().load();
		
		gfx.getReloadFont().load();
	}

	@Override
	protected Scene onCreateScene() {
		// Builds loadScene, which this method returns, so the engine shows the loading screen
		// first.
		initSplashScene();
		
		// This activity is passed as the load listener, so the task reports back through
		// onLoadedResources; the task is started before the sprites are fetched and attached.
		LoadGameTask task = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 0);
		task.execute();
		
		getSprites();
		attachSprites();

		// gameScene is not shown yet; onLoadedResources switches to it once loading is done.
		return loadScene;
	}

	/**
	 * Copies the sprite references from gfx into fields and has no other effect.
	 */
	public void getSprites(){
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
	
	@Override
	protected void attachSprites(){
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
    	foregroundLayer.attachChild(dustParticlesSprite);
    	
    	// The layers are attached back to front: background, back tables, midground, pillars,
    	// foreground tables, then the inherited foregroundLayer.
    	gameScene.attachChild(backgroundLayer);
    	gameScene.attachChild(backTablesLayer);
		gameScene.attachChild(midgroundLayer);
    	gameScene.attachChild(pillarsLayer);
    	gameScene.attachChild(fgtableLayer);
    	gameScene.attachChild(foregroundLayer);
    	
    	gameScene.setOnAreaTouchListener(this);
    	// With front-to-back traversal, touch areas registered last are checked first;
    	// registerAllTouchAreas registers back to front, so the nearest area is tested first.
    	gameScene.setOnAreaTouchTraversalFrontToBack();
	}
	
	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot){
		// The gunshot is only added to the casino layers if the base class's background step
		// returns true.
		if(super.enemyShootContinueBackground(enemy, spawn, gunshot)){
			casinoScene.attachGunshot(spawn, gunshot, foregroundLayer, fgtableLayer, midgroundLayer, backgroundLayer, backTablesLayer);
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent sceneTouchEvent, ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
		
		if(!isGameOver){
			// In burst fire, every touch event, including moves and releases, fires a shot;
			// otherwise only the initial press does.
			if(isBurstFire){
				selectTargetHit(sceneTouchEvent, touchArea, touchAreaLocalX, touchAreaLocalY);
				
			}else if(sceneTouchEvent.isActionDown()){
				selectTargetHit(sceneTouchEvent, touchArea, touchAreaLocalX, touchAreaLocalY);
			}
		}
		return true;
	}
	
	@Override
	protected void clearScenePoint(Target targetSprite, final int spawn, final int layer, final boolean isEnemy){
		// Forwards to the base class's clearSpawnPoint with a fixed final argument of 0.
		super.clearSpawnPoint(targetSprite, spawn, layer, isEnemy, 0);
	}

	@Override
	public Target occupyScenePoint(Target targetSprite, final int spawn, final int layer){
		// Passes the casino layers to casinoScene, which places the target on the layer chosen by
		// the layer index.
		return casinoScene.occupyScene(targetSprite, spawn, layer, fgtableLayer, pillarsLayer, midgroundLayer, backTablesLayer, backgroundLayer);
	}
	
	@Override
	protected void registerAllTouchAreas() {
		// Clearing first keeps repeated calls from registering the same sprites twice.
		gameScene.clearTouchAreas();
				
		// Statics and targets are registered layer by layer, from back to front

		gameScene.registerTouchArea(casinoFloorSprite);
		gameScene.registerTouchArea(casinoWall1Sprite);
		gameScene.registerTouchArea(drape1Sprite);
    	gameScene.registerTouchArea(drape2Sprite);
    	gameScene.registerTouchArea(drape3Sprite);
    	// A layer 5 target is registered after the wall and drapes, so it is tested before them,
    	// and before the tables only if they do not overlap it.
    	for(int i = 0; i < targetList.size(); i++){
    		if(targetList.get(i).getLayer() == 5){
    			gameScene.registerTouchArea(targetList.get(i));
    			break; // only the first target on this layer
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
    	for(int i = 0; i < targetList.size(); i++){
    		if(targetList.get(i).getLayer() == 4){
    			gameScene.registerTouchArea(targetList.get(i));
    			break; // only the first target on this layer
    		}
    	}
    	gameScene.registerTouchArea(slot1Sprite);
    	gameScene.registerTouchArea(slot2Sprite);
    	gameScene.registerTouchArea(slot3Sprite);
    	gameScene.registerTouchArea(slot4Sprite);
    	// Every layer 3 target is registered, not just the first, placing them in front of the
    	// slot machines but behind the midground tables.
    	for(int i = 0; i < targetList.size(); i++){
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
    	// Layer 1 targets go after the pillars and midground tables, so they can be hit through
    	// gaps between them; a foreground table in front of them still takes the touch first.
    	for(int i = 0; i < targetList.size(); i++){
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
    	// Layer 0 targets are registered after the foreground tables, so they are tested before
    	// all scenery.
    	for(int i = 0; i < targetList.size(); i++){
    		if(targetList.get(i).getLayer() == 0){
    			gameScene.registerTouchArea(targetList.get(i));
    		}
    	}
    	// Drops are registered last, so they are tested before everything else and take any touch
    	// that overlaps them.
    	for(int i = 0; i < dropList.size(); i++){
    		gameScene.registerTouchArea(dropList.get(i));
    	}
	}

	@Override
	public void onLoadedResources(SFXManager sfx) {
		// Stored before gameStart, which may play sounds through it.
		this.sfx = sfx;
		
		// Removes the splash logo from the loading scene before the scene is replaced.
		splashLogo.detachSelf();
		
		// The HUD is built and the game started before the switch below, so gameScene is ready the
		// first time it is shown.
		super.onCreateHUD();
		gameStart();

		mEngine.setScene(gameScene); // set game screen 
	}

}
