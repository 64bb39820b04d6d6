/*
 * Runs the casino level of the info-gathering shooter on AndEngine, as a subclass of
 * GetInfoBaseActivity. onCreate builds the GameEngine, the depth layers and the graphics manager;
 * onCreateScene shows the splash scene, starts LoadGameTask, then pulls the casino sprites from
 * gfx and stacks them into layers on gameScene. When the task calls back through
 * onLoadedResources, the HUD is built, the game starts and the engine switches from loadScene to
 * gameScene. Touches reach onAreaTouched, which hands hits to selectTargetHit.
 * registerAllTouchAreas interleaves scenery and targets by depth, so the nearest sprite under a
 * finger takes the touch.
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
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

/**
 * Also serves as the touch listener for gameScene and as the load listener that LoadGameTask
 * reports back to.
 */
public class GetInfoCasinoActivity extends GetInfoBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener{
	
	/**
	 * Holds the sprites handed out by gfx in getSprites. Each one is attached once, in
	 * attachSprites, to the layer that fixes its draw depth.
	 */
	private Sprite casinoFloorSprite, casinoSmokeSprite;
	private Sprite casinoWall1Sprite, casinoWall2Sprite;
	/**
	 * Depth containers, back to front in the order attachSprites adds them to gameScene. The same
	 * layers are passed to casinoScene so targets and gunshots can be placed between pieces of
	 * scenery.
	 */
	private Entity backgroundLayer, backTablesLayer, midgroundLayer, pillarsLayer, fgtableLayer;
	private Sprite dustParticlesSprite, lights1Sprite, lights2Sprite, fglightSprite;

	/**
	 * Numbered scenery pieces. The numbered ones are registered as touch areas, while each Fx
	 * sprite is only attached and never registered, so touches pass through it.
	 */
	private Sprite tablechair1Sprite, tablechair2Sprite, tablechair3Sprite, tablechair4Sprite, tablechair5Sprite, tablechair6Sprite, tablechair7Sprite, tablechair8Sprite, tablechair9Sprite;
	private Sprite tablechairFxSprite;
	private Sprite extraLightsSprite;
	private Sprite pillar11Sprite, pillar12Sprite, pillar13Sprite, pillar21Sprite, pillar22Sprite, pillar23Sprite, pillar31Sprite, pillar32Sprite, pillarSprite;
	private Sprite slot1Sprite, slot2Sprite, slot3Sprite, slot4Sprite, mgtable1Sprite, mgtable2Sprite, mgtable3Sprite, mgtable4Sprite, mgtable5Sprite;
	private Sprite drape1Sprite, drape2Sprite, drape3Sprite;

	private Sprite slotFxSprite, pillarFxSprite, mgtableFxSprite, drapeFxSprite;
	private Sprite fgtable1Sprite, fgtable2Sprite, fgtable3Sprite, fgtable4Sprite, fgtable5Sprite, fgtable6Sprite, fgtable7Sprite, fgtable8Sprite, fgtable9Sprite;
	private Sprite fgtableFxSprite;
	private Sprite smokeSprite;
		
    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
           // super.onCreate comes first so base-class state such as buffer exists before gfx is
           // built from it below.
           super.onCreate(pSavedInstanceState);
           super.setScene(0);
           // difficulty defaults to 0 when the launching intent has no such extra.
           game = new GameEngine(176, getIntent().getIntExtra("difficulty", 0)); 
           // If extras exist but hold no "targetDocs" key, Bundle.getInt returns 0 and the game
           // gets 0 target docs.
           if(getIntent().getExtras() != null)
           {
                  targetDocs = getIntent().getExtras().getInt("targetDocs");
                  game.setTargetDocs(targetDocs);
           }
           // The layers must exist before onCreateScene runs attachSprites. Otherwise attachChild
           // would be called on null.
           backgroundLayer = new Entity();
           midgroundLayer = new Entity();
           fgtableLayer = new Entity();
           pillarsLayer = new Entity();
           backTablesLayer = new Entity();
           // The fonts and the casino and main-menu graphics are configured here, before
           // onCreateResources loads atlases from gfx.
           gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
    	   gfx.setFonts();
           gfx.setCasinoGraphics();
    	   gfx.setMainMenuGraphics();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
           // Once the game is over, touches are swallowed without effect.
           if (!isGameOver) {
               // In burst-fire mode every touch event counts as a shot, including moves, so a held
               // finger keeps firing. Otherwise only the initial press fires.
               if(isBurstFire)
               {
                      selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
               }
               else
               {
                      if (pSceneTouchEvent.isActionDown())
                      selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
               }
           }
           // Always reports the touch as handled, so AndEngine stops at the first touch area hit
           // and shots never pass through to sprites behind it.
           return true;
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
           // The camera spans the fixed MafiaScene dimensions, and FillResolutionPolicy stretches
           // that view to fill the screen.
           final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT); 
           final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
      	   engineOptions.getAudioOptions().setNeedsMusic(true);
    	   engineOptions.getAudioOptions().setNeedsSound(true);
    	   // Allows up to 50 sound streams at once so overlapping gunshots and effects are not cut
    	   // off.
    	   engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
    	   return engineOptions;
    }

    @Override
    protected void onCreateResources() {
    	// Only the logo atlas, the game-over background atlas and the reload font are loaded here.
    	// The casino graphics set up in onCreate are not loaded in this method.
    	gfx.getMainMenuLogoAtlas().load();
    	gfx.getGameOverBgAtlas().load();
    	gfx.getReloadFont().load();
    }

    @Override
    protected Scene onCreateScene() {
    	initSplashScene();
    	// The load task reports back to this activity through onLoadedResources.
    	LoadGameTask task = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 0);
    	task.execute();
		// getSprites and attachSprites run right after execute without waiting for the task.
		// getSprites must come first because attachSprites reads the fields it fills.
		getSprites();
		attachSprites();
        // The splash scene is returned and shown first. gameScene replaces it only in
        // onLoadedResources.
        return loadScene;
    }

    // Called when the load task completes
    @Override
    public void onLoadedResources(SFXManager sfx)
    {
    	// sfx is stored before gameStart so the game has the task's sound manager from its first
    	// frame.
    	this.sfx = sfx; 
    	splashLogo.detachSelf();
 		super.onCreateHUD();
 		gameStart();
		// The scene switch comes last, so the game scene appears already started and with its HUD
		// attached.
		mEngine.setScene(gameScene);
    }

    @Override
    protected void attachSprites() {
           // Within a layer, later children draw over earlier ones. The floor is drawn first and
           // the drapes and their effect sprite on top.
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
           
           // fglightSprite is attached before the foreground tables, so the tables draw over it.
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
           
           // Dust particles sit in the inherited foregroundLayer, which is attached last and so is
           // drawn over every casino layer.
           foregroundLayer.attachChild(dustParticlesSprite);

           // The attach order sets the depth: background, back tables, midground, pillars,
           // foreground tables, then foregroundLayer in front.
           gameScene.attachChild(backgroundLayer);
           gameScene.attachChild(backTablesLayer);
           gameScene.attachChild(midgroundLayer);
           gameScene.attachChild(pillarsLayer);
           gameScene.attachChild(fgtableLayer);

           gameScene.attachChild(foregroundLayer);
           
           gameScene.setOnAreaTouchListener(this);
           // Front-to-back traversal tests the most recently registered touch areas first. That is
           // why registerAllTouchAreas registers from the far wall toward the viewer.
           gameScene.setOnAreaTouchTraversalFrontToBack();
    }

    @Override
    protected void getSprites() {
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
    protected void registerAllTouchAreas() {
    	// Clearing first lets this run again as targets and drops change, without leaving stale or
    	// duplicate areas. Only the floor, the first wall and the drapes are registered here as
    	// backdrop; the second wall, smoke and lights never take touches.
    	gameScene.clearTouchAreas();
    	gameScene.registerTouchArea(casinoFloorSprite);
           gameScene.registerTouchArea(casinoWall1Sprite);
           gameScene.registerTouchArea(drape1Sprite);
           gameScene.registerTouchArea(drape2Sprite);
           gameScene.registerTouchArea(drape3Sprite);
           // For layer 5, only the first matching target in targetList is registered because of
           // the break. Any later layer-5 target gets no touch area.
           int targetlayer = 5;
           for(int i = 0; i < targetList.size(); i++) {
                  if(targetList.get(i).getLayer() == targetlayer) {
                         gameScene.registerTouchArea(targetList.get(i));
                         break;
                  }
           }
           // Back tables are registered after the layer-5 target, so with front-to-back traversal
           // they are tested before it and can block shots aimed at it.
           gameScene.registerTouchArea(tablechair1Sprite);
           gameScene.registerTouchArea(tablechair2Sprite);
           gameScene.registerTouchArea(tablechair3Sprite);
           gameScene.registerTouchArea(tablechair4Sprite);
           gameScene.registerTouchArea(tablechair5Sprite);
           gameScene.registerTouchArea(tablechair6Sprite);
           gameScene.registerTouchArea(tablechair7Sprite);
           gameScene.registerTouchArea(tablechair8Sprite);
           gameScene.registerTouchArea(tablechair9Sprite);
           // Layer 4 also registers only its first matching target. It sits between the back
           // tables and the slot machines.
           targetlayer = 4;
           for(int i = 0; i < targetList.size(); i++) {
                  if(targetList.get(i).getLayer() == targetlayer) {
                         gameScene.registerTouchArea(targetList.get(i));
                         break;
                  }
           }
           gameScene.registerTouchArea(slot1Sprite);
           gameScene.registerTouchArea(slot2Sprite);
           gameScene.registerTouchArea(slot3Sprite);
           gameScene.registerTouchArea(slot4Sprite);
           // Every target on layer 3 is registered, placed behind the midground tables and pillars
           // but in front of the slots.
           targetlayer = 3;
           for(int i = 0; i < targetList.size(); i++) {
                  if(targetList.get(i).getLayer() == targetlayer) {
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
           // Every layer-1 target is registered after the pillars and before the foreground
           // tables. Those tables can cover it, and it in turn covers the pillars.
           targetlayer = 1;
           for(int i = 0; i < targetList.size(); i++) {
                  if(targetList.get(i).getLayer() == targetlayer) {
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
           // Layer-0 targets come after the foreground tables, so they are tested before every
           // piece of scenery.
           targetlayer = 0;
           for(int i = 0; i < targetList.size(); i++) {
                  if(targetList.get(i).getLayer() == targetlayer) {
                         gameScene.registerTouchArea(targetList.get(i));
                  }
           }
           // Drops are registered last, so they are tested first and a touch on a drop is never
           // taken by a target or scenery behind it.
           for(int i = 0; i < dropList.size(); i++) {
         	  gameScene.registerTouchArea(dropList.get(i));
         }
    }

    @Override
    protected Target occupyScenePoint(Target target, int spawn, int type) {
           // Placement is delegated to casinoScene with the layers passed nearest first.
           // casinoScene picks which layer the target joins for the given spawn and type.
           return casinoScene.occupyScene(target, spawn, type, fgtableLayer, pillarsLayer, midgroundLayer, backTablesLayer, backgroundLayer);
    }

    @Override
    protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy) {
           // Clearing is handled by the shared base logic, with 0 as the final argument for the
           // casino.
           super.clearSpawnPoint(target, spawn, type, isEnemy, 0);
    }

    @Override
    protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot) {
           // The gunshot is attached only when the base check returns true. casinoScene then
           // attaches it at the spawn's depth among the passed layers.
           if(super.enemyShootContinueBackground(enemy, spawn, gunshot))
           casinoScene.attachGunshot(spawn, gunshot, foregroundLayer, fgtableLayer, midgroundLayer, backgroundLayer, backTablesLayer);
    } 
	
}
