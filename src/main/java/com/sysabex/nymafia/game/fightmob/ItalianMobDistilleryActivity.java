/*
 * Runs one fight level set in a distillery. onCreate builds the game engine, the layer entities
 * and the graphics manager. onCreateScene shows a splash scene while LoadGameTask loads resources,
 * and meanwhile fetches the sprites and stacks them into layers. When loading finishes,
 * onLoadedResources takes the sound manager, removes the splash, builds the HUD, starts play and
 * switches to gameScene. Touch priority comes from registerAllTouchAreas registering areas from
 * back to front, while spawning, clearing and enemy gunshots are passed to distilleryScene or the
 * base class along with this activity's layer entities.
 */
package com.sysabex.nymafia.game.fightmob;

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

/*
 * Italian Mob Distillery Activity handles all functions for 
 * RPG-type shoot-em-up type Italian Mob Distillery FightMob.
 */

public class ItalianMobDistilleryActivity extends FightMobBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener{	
	/**
	 * Scenery containers whose order of attachment to gameScene in attachSprites sets which group
	 * is drawn over which.
	 */
	private Entity 	barrelsLayer, postsLayer, tanksLayer, tankUpLayer, backgroundLayer;
	
	// Sprites
	private Sprite 	barrel11Sprite, barrel12Sprite,
					barrel2Sprite, cableSprite, cratesSprite,
					cratesFxSprite, distillBgSprite, nose1Sprite,
					nose2Sprite, nose3Sprite, nose4Sprite,
					noseFxSprite, post1Sprite, post2Sprite,
					post3Sprite, postFxSprite, rail1Sprite,
					rail2Sprite, redTankSprite, tank1Sprite,
					tank21Sprite, tank22Sprite, tank23Sprite,
					tank3Sprite, tankFxSprite, tankup11Sprite,
					tankup12Sprite, tankup13Sprite;
		
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// The same scene number 6 is passed to LoadGameTask and clearSpawnPoint, so the three must
		// stay in agreement.
		super.setScene(6);
		super.setFightMobType(1);
		
		// Game Information Initialization
		game = new GameEngine(115, 
							getIntent().getIntExtra("difficulty", 0));
		// Uses whatever value the inherited timeRemaining holds at this point as the level's
		// limit.
		game.setTimeLimit(timeRemaining);
		barrelsLayer = new Entity();
		postsLayer = new Entity();
		tanksLayer = new Entity();
		tankUpLayer = new Entity();
		backgroundLayer = new Entity();
		// foregroundLayer is inherited but must exist before attachSprites adds the red tank to
		// it.
		foregroundLayer = new Entity();
		
		/*
		 * Initialize Graphics Manager
		 */
		gfx = new GFXManager(
			getTextureManager(), getFontManager(), buffer, this);
		// The graphics must be set up here, before onCreateResources loads the atlases and before
		// getSprites asks for the distillery sprites.
		gfx.setFonts();
		gfx.setDistilleryGraphics();
		gfx.setMainMenuGraphics();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		final EngineOptions engineOptions =  new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, 
				new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Room for up to 50 sound streams, so many short effects can overlap.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		// Only the splash, game-over and reload-font assets load here; the rest is left to
		// LoadGameTask.
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();		
	}

	@Override
	protected Scene onCreateScene() {
		// show splash screen
		initSplashScene();	
		// This activity is also passed as the ILoadResourcesListener, whose onLoadedResources
		// moves from the splash to the game.
		LoadGameTask task = new LoadGameTask(this, this, gfx, hm,
				getSoundManager(), true, 6);
		task.execute();
		// Sprites are fetched and layered as soon as the task starts, using the objects prepared
		// by gfx in onCreate, while loadScene is what the engine shows first.
		getSprites();		
		attachSprites();
		return loadScene;
	}
	/*
	 * Fetch the distillery sprites from the graphics manager
	 */
	private void getSprites() {		
		// Must run before attachSprites, or attachChild would be handed unset fields.
		distillBgSprite = gfx.getDistillBgSprite();
		barrel11Sprite = gfx.getBarrel11Sprite();
		barrel12Sprite = gfx.getBarrel12Sprite();
		barrel2Sprite = gfx.getBarrel2Sprite();
		cableSprite = gfx.getCableSprite();
		cratesSprite = gfx.getCratesSprite();
		cratesFxSprite = gfx.getCratesFxSprite();
		nose1Sprite = gfx.getNose1Sprite();
		nose2Sprite = gfx.getNose2Sprite();
		nose3Sprite = gfx.getNose3Sprite();
		nose4Sprite = gfx.getNose4Sprite();
		noseFxSprite = gfx.getNoseFxSprite();
		post1Sprite = gfx.getPost1Sprite();
		post2Sprite = gfx.getPost2Sprite();
		post3Sprite = gfx.getPost3Sprite();
		postFxSprite = gfx.getPostFxSprite();
		rail1Sprite = gfx.getRail1Sprite();
		rail2Sprite = gfx.getRail2Sprite();
		redTankSprite = gfx.getRedTankSprite();
		tank1Sprite = gfx.getTank1Sprite();
		tank21Sprite = gfx.getTank21Sprite();
		tank22Sprite = gfx.getTank22Sprite();
		tank23Sprite = gfx.getTank23Sprite();
		tank3Sprite = gfx.getTank3Sprite();
		tankFxSprite = gfx.getTankFxSprite();
		tankup11Sprite = gfx.getTankup11Sprite();
		tankup12Sprite = gfx.getTankup12Sprite();
		tankup13Sprite = gfx.getTankup13Sprite();
	}
	@Override
	protected void attachSprites() {
		// Within a layer, later children are drawn over earlier ones, so the background image goes
		// first.
		backgroundLayer.attachChild(distillBgSprite);
		backgroundLayer.attachChild(cableSprite);
		backgroundLayer.attachChild(barrel2Sprite);
		postsLayer.attachChild(post1Sprite);
		postsLayer.attachChild(post2Sprite);
		postsLayer.attachChild(postFxSprite);
		
		tanksLayer.attachChild(rail1Sprite);
		tanksLayer.attachChild(rail2Sprite);
		tanksLayer.attachChild(nose1Sprite);
		tanksLayer.attachChild(nose2Sprite);
		tanksLayer.attachChild(nose3Sprite);
		tanksLayer.attachChild(nose4Sprite);
		tanksLayer.attachChild(noseFxSprite);
		tanksLayer.attachChild(tank3Sprite);
		tanksLayer.attachChild(tank21Sprite);
		tanksLayer.attachChild(tank22Sprite);
		tanksLayer.attachChild(tank23Sprite);
		tanksLayer.attachChild(tank1Sprite);
		tanksLayer.attachChild(tankFxSprite);
		
		barrelsLayer.attachChild(barrel11Sprite);
		barrelsLayer.attachChild(barrel12Sprite);
		barrelsLayer.attachChild(post3Sprite);
		barrelsLayer.attachChild(cratesFxSprite);
		barrelsLayer.attachChild(cratesSprite);
		
		tankUpLayer.attachChild(tankup13Sprite);
		tankUpLayer.attachChild(tankup12Sprite);
		tankUpLayer.attachChild(tankup11Sprite);		
		
		foregroundLayer.attachChild(redTankSprite);
		
		// Layers go on from back to front: background, raised tanks, tanks, posts, barrels, then
		// the red tank in the foreground.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(tankUpLayer);
		gameScene.attachChild(tanksLayer);
		gameScene.attachChild(postsLayer);
		gameScene.attachChild(barrelsLayer);
		gameScene.attachChild(foregroundLayer);	
		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal, AndEngine checks the most recently registered touch areas
		// first.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}
	/*
	 * registerTouchAreas()
	 * 
	 * This function adds the touch areas of the scene per layer
	 * from top to bottom. This allows objects that appear in the "front" of the scene
	 * to have touch priority of objects that appear "in back".
	 */
	@Override
	protected void registerAllTouchAreas() {
		// Clearing first keeps repeated calls from registering the same area twice.
		gameScene.clearTouchAreas();
		gameScene.registerTouchArea(distillBgSprite);
		gameScene.registerTouchArea(barrel2Sprite);
		gameScene.registerTouchArea(tank3Sprite);
		gameScene.registerTouchArea(tankup11Sprite); 
		gameScene.registerTouchArea(tankup12Sprite);
		gameScene.registerTouchArea(tankup13Sprite);
		gameScene.registerTouchArea(nose1Sprite);
		gameScene.registerTouchArea(nose2Sprite);
		gameScene.registerTouchArea(nose3Sprite);
		gameScene.registerTouchArea(nose4Sprite);		
		
		// background targets
		for (int i = 0; i < targetList.size(); i++) {
			// Every target on layer 0 is registered, and all of them end up behind the middle
			// scenery.
			if (targetList.get(i).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		// first layer 5 target
		for (int i = 0; i < targetList.size(); i++) {
			// Only the first layer 5 target in targetList is registered, because the loop breaks;
			// later ones get no touch area.
			if (targetList.get(i).getLayer() 
					== 5) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}		
		
		// middleground 1
		gameScene.registerTouchArea(post3Sprite);
		gameScene.registerTouchArea(post2Sprite);
		gameScene.registerTouchArea(rail1Sprite);
		gameScene.registerTouchArea(tank21Sprite);
		gameScene.registerTouchArea(tank22Sprite);
		gameScene.registerTouchArea(tank23Sprite);
		
		// middleground 1 targets
		for (int i = 0; i < targetList.size(); i++) {
			// As with layer 5, only the first layer 1 target found is made touchable.
			if (targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		// middleground 2
		gameScene.registerTouchArea(post1Sprite);
		
		// middleground 2 targets
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 3) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		// foreground targets
		for (int i = 0; i < targetList.size(); i++) {
			// All layer 2 targets are registered, with no break, after post1Sprite so they sit in
			// front of it.
			if (targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		// barrel 11 
		gameScene.registerTouchArea(barrel11Sprite);		
		gameScene.registerTouchArea(barrel12Sprite);
		gameScene.registerTouchArea(cratesSprite);
		
		// impact fx crates is NOT touchable..
		for (int i = 0; i < targetList.size(); i++) {
			// Only the first layer 4 target is registered, after the crates so it beats them to
			// touches.
			if (targetList.get(i).getLayer() == 4) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		// last of all red tank sprite
		gameScene.registerTouchArea(redTankSprite);
		
		// finally the last layer is the top of the scene
		for (int i = 0; i < dropList.size(); i++) {
			// Drops are registered last, so a touch lands on a drop before anything else.
			gameScene.registerTouchArea(dropList.get(i));
		}
	}
	
	
	@Override
	protected Target occupyScenePoint(Target target, 
			int spawn, int layer) {
		// foregroundLayer is not passed, so targets can be placed only in these five layers.
		return distilleryScene.occupyScene(target, spawn, layer, 
				barrelsLayer, postsLayer, tanksLayer, 
				tankUpLayer, backgroundLayer);
	}

	@Override
	protected void clearScenePoint(Target target, 
			int spawn, int layer, boolean isEnemy) {
		// Passes 6, matching the scene number set in onCreate.
		super.clearSpawnPoint(target, spawn, layer, isEnemy,
						6);		
	}
		
	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot) {
		// The base class decides whether this shot carries on; when it returns false, the gunshot
		// is not attached here.
		if (!super.enemyShootContinueBackground(enemy, spawn, gunshot))
			return;
		
		distilleryScene.attachGunshot(spawn, gunshot,
				postsLayer, backgroundLayer, tanksLayer, 
				tankUpLayer, barrelsLayer);
	}
	
	@Override
	public void onLoadedResources(SFXManager sfx) {
		// Stored before gameStart so sound is ready when play begins.
		this.sfx = sfx;
		
		// remove splash scene and get started
		splashLogo.detachSelf();
		// The HUD is built only after loading, once the splash logo is gone.
		super.onCreateHUD();
		gameStart();
		mEngine.setScene(gameScene);
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Once the game is over, touches are consumed without effect.
		if (isGameOver)
			return true;
		
		// In burst fire every touch event, moves included, counts as a shot; otherwise only the
		// initial press does, so holding a finger fires once.
		if (isBurstFire) {
			selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		else if (pSceneTouchEvent.isActionDown()) {
			selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		// Returning true consumes the event, so no area registered behind this one also receives
		// it.
		return true;
	}

}
