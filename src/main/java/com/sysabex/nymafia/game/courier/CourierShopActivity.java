/*
 * Runs the shop level of the courier shooting game as an AndEngine activity. It sets up a
 * landscape engine and shows a splash scene while LoadGameTask loads resources, then switches to
 * the game scene when onLoadedResources is called back. The shop is built from three Entity layers
 * (background, stands and shelves, tables) plus the inherited foreground layer, attached back to
 * front. Touch areas are registered in the same depth order, each layer's targets right after that
 * layer's props, and traversal runs front to back, so nearer objects get a tap first. Spawn-point
 * and gunshot placement are handed to shopScene along with the layer entities.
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

/**
 * Shop variant of the courier game; the base activity holds the shared state used here (game,
 * gameScene, foregroundLayer, targetList, dropList, shopScene, isGameOver, isBurstFire).
 */
public class CourierShopActivity extends CourierBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener {
	
	// ===========================================================
	// Graphics
	// ===========================================================
	private Sprite shopBgSprite;
	/**
	 * Each sprite is fetched from gfx in getSprites and attached to one layer in attachSprites;
	 * the Fx sprites and shopStand31Sprite are attached but never registered as touch areas.
	 */
	private Sprite shopSign1Sprite;
	private Sprite shopSign2Sprite;
	private Sprite shopShelf1Sprite;
	private Sprite shopShelf2Sprite;
	private Sprite shopShelfFxSprite;
	private Sprite shopCoffeeSprite;
	private Sprite shopCoffeeFxSprite;
	private Sprite shopMeat1Sprite;
	private Sprite shopMeat2Sprite;
	private Sprite shopStand11Sprite;
	private Sprite shopStand12Sprite;
	private Sprite shopStand13Sprite;
	private Sprite shopStand14Sprite;
	private Sprite shopStand15Sprite;
	private Sprite shopStand16Sprite;
	private Sprite shopStand1FxSprite;
	private Sprite shopStand21Sprite;
	private Sprite shopStand22Sprite;
	private Sprite shopStand23Sprite;
	private Sprite shopStand24Sprite;
	private Sprite shopStand25Sprite;
	private Sprite shopStand26Sprite;
	private Sprite shopStand27Sprite;
	private Sprite shopStand28Sprite;
	private Sprite shopStand29Sprite;
	private Sprite shopStand210Sprite;
	private Sprite shopStand2FxSprite;
	private Sprite shopStand31Sprite;
	private Sprite shopStand3FxSprite;
	private Sprite shopTable1Sprite;
	private Sprite shopTable2Sprite;
	private Sprite shopTable3Sprite;
	private Sprite shopTable4Sprite;
	private Sprite shopTable5Sprite;
	private Sprite shopTable6Sprite;
	private Sprite shopTable7Sprite;
	private Sprite shopTable8Sprite;
	private Sprite shopTable9Sprite;
	private Sprite shopTable10Sprite;
	private Sprite shopTable11Sprite;
	private Sprite shopTable12Sprite;
	private Sprite shopTableFxSprite;
	
	// ===========================================================
	// Fields
	// ===========================================================
	private Entity standShelfLayer;
	/**
	 * Created in onCreate, because attachSprites, occupyScenePoint and enemyShootForeground all
	 * need these layers to exist.
	 */
	private Entity tableLayer;
	private Entity backgroundLayer;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// The value 7 here must match the one passed to LoadGameTask and clearSpawnPoint below.
		super.setScene(7);
		
		// The difficulty extra falls back to 0 when the launching intent did not supply it.
		game = new GameEngine(167, getIntent().getIntExtra("difficulty", 0));
		
		// A Bundle returns 0 from getInt when the key is missing, so extras without "targetKills"
		// set both the game target and goal to 0.
		if(getIntent().getExtras() != null) {
			targetKills = getIntent().getExtras().getInt("targetKills");
			game.setTargetKills(targetKills);
			goal = targetKills;
		}
		
		standShelfLayer = new Entity();
		tableLayer = new Entity();
		backgroundLayer = new Entity();
		
		// Shop and menu graphics are only set up here; their atlases are loaded later, in
		// onCreateResources or by the load task.
		this.gfx = new GFXManager(this.getTextureManager(), this.getFontManager(), this.buffer, this);
		this.gfx.setFonts();
		this.gfx.setShopGraphics();
		this.gfx.setMainMenuGraphics();
		
	}

	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Landscape is forced on the activity while the engine uses a sensor landscape
		// orientation, so the view can flip between the two landscape sides; FillResolutionPolicy
		// stretches the camera view to fill the screen.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		
		final EngineOptions mEngineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera); 
		mEngineOptions.getAudioOptions().setNeedsMusic(true);
		mEngineOptions.getAudioOptions().setNeedsSound(true);
		// Up to 50 sound streams can play at once, which leaves room for overlapping gunshots.
		mEngineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		return mEngineOptions;
	}
	
	@Override
	protected void onCreateResources() {
		// Only these three resources are loaded before onCreateScene runs.
		this.gfx.getMainMenuLogoAtlas().load();
		this.gfx.getGameOverBgAtlas().load();
		this.gfx.getReloadFont().load();
	}
	
	@Override
	protected Scene onCreateScene() {
		// The splash scene is built first because the method returns loadScene; gameScene only
		// becomes active once the task calls onLoadedResources.
		this.initSplashScene();
		final LoadGameTask gTask = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 7);
		gTask.execute();
		// getSprites must run before attachSprites, which attaches the fields it fills; a field
		// left null at that point would make attachChild fail.
		getSprites();
		attachSprites();
		return loadScene;
	}
	
	@Override
	protected void getSprites() {
		shopBgSprite = gfx.getShopBgSprite();
		shopCoffeeSprite = gfx.getShopCoffeeSprite();
		shopCoffeeFxSprite = gfx.getShopCoffeeFxSprite();
		shopMeat1Sprite = gfx.getShopMeat1Sprite();
		shopMeat2Sprite = gfx.getShopMeat2Sprite();
		shopShelf1Sprite = gfx.getShopShelf1Sprite();
		shopShelf2Sprite = gfx.getShopShelf2Sprite();
		shopShelfFxSprite = gfx.getShopShelfFxSprite();
		shopSign1Sprite = gfx.getShopSign1Sprite();
		shopSign2Sprite = gfx.getShopSign2Sprite();
		shopStand11Sprite = gfx.getShopStand11Sprite();
		shopStand12Sprite = gfx.getShopStand12Sprite();
		shopStand13Sprite = gfx.getShopStand13Sprite();
		shopStand14Sprite = gfx.getShopStand14Sprite();
		shopStand15Sprite = gfx.getShopStand15Sprite();
		shopStand16Sprite = gfx.getShopStand16Sprite();
		shopStand1FxSprite = gfx.getShopStand1FxSprite();
		shopStand21Sprite = gfx.getShopStand21Sprite();
		shopStand22Sprite = gfx.getShopStand22Sprite();
		shopStand23Sprite = gfx.getShopStand23Sprite();
		shopStand24Sprite = gfx.getShopStand24Sprite();
		shopStand25Sprite = gfx.getShopStand25Sprite();
		shopStand26Sprite = gfx.getShopStand26Sprite();
		shopStand27Sprite = gfx.getShopStand27Sprite();
		shopStand28Sprite = gfx.getShopStand28Sprite();
		shopStand29Sprite = gfx.getShopStand29Sprite();
		shopStand210Sprite = gfx.getShopStand210Sprite();
		shopStand2FxSprite = gfx.getShopStand2FxSprite();
		shopStand31Sprite = gfx.getShopStand31Sprite();
		shopStand3FxSprite = gfx.getShopStand3FxSprite();
		shopTable1Sprite = gfx.getShopTable1Sprite();
		shopTable2Sprite = gfx.getShopTable2Sprite();
		shopTable3Sprite = gfx.getShopTable3Sprite();
		shopTable4Sprite = gfx.getShopTable4Sprite();
		shopTable5Sprite = gfx.getShopTable5Sprite();
		shopTable6Sprite = gfx.getShopTable6Sprite();
		shopTable7Sprite = gfx.getShopTable7Sprite();
		shopTable8Sprite = gfx.getShopTable8Sprite();
		shopTable9Sprite = gfx.getShopTable9Sprite();
		shopTable10Sprite = gfx.getShopTable10Sprite();
		shopTable11Sprite = gfx.getShopTable11Sprite();
		shopTable12Sprite = gfx.getShopTable12Sprite();
		shopTableFxSprite = gfx.getShopTableFxSprite();
		
	}
	
	/**
	 * Within a layer, later children draw over earlier ones, so each Fx sprite follows the sprites
	 * it overlays and shopShelf2Sprite, added last, draws above every stand.
	 */
	@Override
	protected void attachSprites() {
		backgroundLayer.attachChild(shopBgSprite);
		backgroundLayer.attachChild(shopSign1Sprite);
		backgroundLayer.attachChild(shopSign2Sprite);
		backgroundLayer.attachChild(shopShelf1Sprite);
		backgroundLayer.attachChild(shopCoffeeSprite);
		backgroundLayer.attachChild(shopCoffeeFxSprite);
		backgroundLayer.attachChild(shopMeat1Sprite);
		backgroundLayer.attachChild(shopMeat2Sprite);
		backgroundLayer.attachChild(shopShelfFxSprite);
		
		standShelfLayer.attachChild(shopStand21Sprite);
		standShelfLayer.attachChild(shopStand22Sprite);
		standShelfLayer.attachChild(shopStand23Sprite);
		standShelfLayer.attachChild(shopStand24Sprite);
		standShelfLayer.attachChild(shopStand25Sprite);
		standShelfLayer.attachChild(shopStand26Sprite);
		standShelfLayer.attachChild(shopStand27Sprite);
		standShelfLayer.attachChild(shopStand28Sprite);
		standShelfLayer.attachChild(shopStand29Sprite);
		standShelfLayer.attachChild(shopStand210Sprite);
		standShelfLayer.attachChild(shopStand2FxSprite);
		standShelfLayer.attachChild(shopStand11Sprite);
		standShelfLayer.attachChild(shopStand12Sprite);
		standShelfLayer.attachChild(shopStand13Sprite);
		standShelfLayer.attachChild(shopStand14Sprite);
		standShelfLayer.attachChild(shopStand15Sprite);
		standShelfLayer.attachChild(shopStand16Sprite);
		standShelfLayer.attachChild(shopStand1FxSprite);
		standShelfLayer.attachChild(shopStand31Sprite);
		standShelfLayer.attachChild(shopStand3FxSprite);
		standShelfLayer.attachChild(shopShelf2Sprite);
		
		tableLayer.attachChild(shopTable1Sprite);
		tableLayer.attachChild(shopTable2Sprite);
		tableLayer.attachChild(shopTable3Sprite);
		tableLayer.attachChild(shopTable4Sprite);
		tableLayer.attachChild(shopTable5Sprite);
		tableLayer.attachChild(shopTable6Sprite);
		tableLayer.attachChild(shopTable7Sprite);
		tableLayer.attachChild(shopTable8Sprite);
		tableLayer.attachChild(shopTable9Sprite);
		tableLayer.attachChild(shopTable10Sprite);
		tableLayer.attachChild(shopTable11Sprite);
		tableLayer.attachChild(shopTable12Sprite);
		tableLayer.attachChild(shopTableFxSprite);
		
		// Layer order sets depth: background, then stands and shelves, then tables, with the
		// foreground layer on top.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(standShelfLayer);
		gameScene.attachChild(tableLayer);
		gameScene.attachChild(foregroundLayer);
		gameScene.setOnAreaTouchListener(this);
		// In front-to-back mode the most recently registered touch area is tested first, which is
		// why registerAllTouchAreas registers from the back outward.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}
	
	/**
	 * Clears every area first, so repeated calls don't stack up duplicates. Props and targets are
	 * interleaved by depth, so a prop registered after a target can take a tap meant for that
	 * target, since onAreaTouched always consumes the event.
	 */
	@Override
	protected void registerAllTouchAreas() {
		gameScene.clearTouchAreas();
		
		gameScene.registerTouchArea(shopBgSprite);
		gameScene.registerTouchArea(shopShelf1Sprite);
		gameScene.registerTouchArea(shopSign1Sprite);
		gameScene.registerTouchArea(shopSign2Sprite);
		gameScene.registerTouchArea(shopCoffeeSprite);
		gameScene.registerTouchArea(shopMeat1Sprite);
		gameScene.registerTouchArea(shopMeat2Sprite);
		// background layer targets
		for(int i=0; i < targetList.size(); i++) {
			// Layer 0 targets sit behind the stands, so they go in after the background props and
			// before the stand props.
			if(targetList.get(i).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(i)); 
			}
		}
		
		gameScene.registerTouchArea(shopStand21Sprite);
		gameScene.registerTouchArea(shopStand22Sprite);
		gameScene.registerTouchArea(shopStand23Sprite);
		gameScene.registerTouchArea(shopStand24Sprite);
		gameScene.registerTouchArea(shopStand25Sprite);
		gameScene.registerTouchArea(shopStand26Sprite);
		gameScene.registerTouchArea(shopStand27Sprite);
		gameScene.registerTouchArea(shopStand28Sprite);
		gameScene.registerTouchArea(shopStand29Sprite);
		gameScene.registerTouchArea(shopStand210Sprite);
		gameScene.registerTouchArea(shopStand11Sprite);
		gameScene.registerTouchArea(shopStand12Sprite);
		gameScene.registerTouchArea(shopStand13Sprite);
		gameScene.registerTouchArea(shopStand14Sprite);
		gameScene.registerTouchArea(shopStand15Sprite);
		gameScene.registerTouchArea(shopStand16Sprite);
		gameScene.registerTouchArea(shopShelf2Sprite);
		// stand layer targets
		for(int i=0; i < targetList.size(); i++) {
			// Layer 1 targets are registered after the stand props and before the tables, so the
			// tables can block them.
			if(targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i)); 
			}
		}
			
		gameScene.registerTouchArea(shopTable1Sprite);
		gameScene.registerTouchArea(shopTable2Sprite);
		gameScene.registerTouchArea(shopTable3Sprite);
		gameScene.registerTouchArea(shopTable4Sprite);
		gameScene.registerTouchArea(shopTable5Sprite);
		gameScene.registerTouchArea(shopTable6Sprite);
		gameScene.registerTouchArea(shopTable7Sprite);
		gameScene.registerTouchArea(shopTable8Sprite);
		gameScene.registerTouchArea(shopTable9Sprite);
		gameScene.registerTouchArea(shopTable10Sprite);
		gameScene.registerTouchArea(shopTable11Sprite);
		gameScene.registerTouchArea(shopTable12Sprite);
		// foreground layer target
		for(int i=0; i < targetList.size(); i++) {
			// The break means only the first layer 2 target found is registered, even when the
			// list holds several.
			if(targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i)); 
				break;
			}
		}
		// Drops are registered last, so they are hit-tested before every other area.
		for(int i=0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i)); 
		}
	}
	
	
	@Override
	protected Target occupyScenePoint(Target target, int spawnPoint, int layer) {
			// The layer argument is ignored; shopScene gets the spawn point and the background,
			// foreground and stand layers, but not the table layer.
			return shopScene.occupyScenePoint(target, spawnPoint, backgroundLayer, foregroundLayer, standShelfLayer);
	}
	
	@Override
	protected void clearScenePoint(Target target, int spawnPoint, int layer, boolean enemy) {
		// Passes the same level value 7 given to setScene and the load task.
		super.clearSpawnPoint(target, spawnPoint, layer, enemy, 7);
	}
	
	@Override
	protected void enemyShootForeground(Target enemy, int spawnPoint, Sprite gunshot) {
		// The gunshot sprite is attached only when the base check returns true; otherwise nothing
		// is attached here.
		if(super.enemyShootContinueBackground(enemy, spawnPoint, gunshot)) {
			shopScene.attachGunshot(spawnPoint, gunshot, backgroundLayer, foregroundLayer, standShelfLayer);
		}

	}

	@Override
	public void onLoadedResources(SFXManager sound) {
		// The base loadFinished runs before the scene switch, so its setup is done by the time
		// gameScene is shown.
		super.loadFinished(sound);
		mEngine.setScene(gameScene);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Once the game is over, touches are ignored. With burst fire every touch event reaches
		// selectTargetHit, moves and releases included, which allows continuous fire while
		// dragging; otherwise only the initial press fires.
		if(!isGameOver) {
			if(isBurstFire) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			} else if(pSceneTouchEvent.isActionDown()) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		// Returning true marks the event handled, so areas tested after this one never receive it,
		// even when the game is over.
		return true;
	}
}
