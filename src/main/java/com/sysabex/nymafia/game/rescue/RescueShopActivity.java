/*
 * Runs the shop level of the rescue mode: onCreate builds a GameEngine from intent extras and a
 * GFXManager holding the shop graphics. onCreateScene shows a loading scene while LoadGameTask
 * runs, and onLoadedResources then switches to the game scene. The game scene stacks three layers
 * of shop sprites (background, stands and shelves, tables) under the inherited foreground layer.
 * Touch areas are registered in that same back-to-front order, with targets slotted in by their
 * layer value, and touches go to selectTargetHit. Target and gunshot placement is handed to
 * shopScene along with these layers.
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

public class RescueShopActivity extends RescueBaseActivity implements
		IOnAreaTouchListener, ILoadResourcesListener {
	/**
	 * Containers that set draw order; attachSprites fills them and adds them to gameScene in
	 * back-to-front order.
	 */
	private Entity standShelfLayer, tableLayer, backgroundLayer;

	/**
	 * Cached from GFXManager by getSprites; they stay null until onCreateScene runs, so
	 * attachSprites and registerAllTouchAreas must not run before that.
	 */
	private Sprite shopBgSprite, shopSign1Sprite, shopSign2Sprite,
			shopShelf1Sprite, shopCoffeeSprite, shopCoffeeFxSprite,
			shopMeat1Sprite, shopMeat2Sprite, shopShelfFxSprite,
			shopStand11Sprite, shopStand12Sprite, shopStand13Sprite,
			shopStand14Sprite, shopStand15Sprite, shopStand16Sprite,
			shopStand1FxSprite, shopStand21Sprite, shopStand22Sprite,
			shopStand23Sprite, shopStand24Sprite, shopStand25Sprite,
			shopStand26Sprite, shopStand27Sprite, shopStand28Sprite,
			shopStand29Sprite, shopStand210Sprite, shopStand2FxSprite,
			shopStand31Sprite, shopStand3FxSprite, shopShelf2Sprite,
			shopTable1Sprite, shopTable2Sprite, shopTable3Sprite,
			shopTable4Sprite, shopTable5Sprite, shopTable6Sprite,
			shopTable7Sprite, shopTable8Sprite, shopTable9Sprite,
			shopTable10Sprite, shopTable11Sprite, shopTable12Sprite,
			shopTableFxSprite;

	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Scene id 7 is the same value passed to LoadGameTask and clearSpawnPoint below, so all
		// three must change together.
		super.setScene(7);

		// Difficulty defaults to 0 when the intent carries no "difficulty" extra.
		game = new GameEngine(157, getIntent().getIntExtra("difficulty", 0));

		// With no extras at all, targetSaves and the engine keep their previous values; if extras
		// exist but lack "targetSaves", Bundle.getInt yields 0 and that 0 is stored.
		if (getIntent().getExtras() != null) {
			targetSaves = getIntent().getExtras().getInt("targetSaves");
			game.setTargetSaves(targetSaves);
		}

		standShelfLayer = new Entity();
		tableLayer = new Entity();
		backgroundLayer = new Entity();
		// The GFXManager is built here, after super.onCreate, so that gfx exists before
		// onCreateResources and onCreateScene read from it.
		gfx = new GFXManager(this.getTextureManager(), this.getFontManager(),
				buffer, this);
		gfx.setFonts();
		gfx.setShopGraphics();
		gfx.setMainMenuGraphics();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The engine option below uses LANDSCAPE_SENSOR, so the device may flip between the two
		// landscape rotations.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH,
				MafiaScene.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(),
				camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Up to 50 sound streams may play at once.
		engineOptions.getAudioOptions().getSoundOptions()
				.setMaxSimultaneousStreams(50);

		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		// Only these three resources are loaded before the scene is built; initSplashScene then
		// builds the loading scene that onCreateScene returns.
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}

	@Override
	protected Scene onCreateScene() {
		initSplashScene();

		// This activity is passed as both context and load listener; the loaded SFXManager comes
		// back through onLoadedResources.
		LoadGameTask loadGame = new LoadGameTask(this, this, gfx, hm,
				getSoundManager(), true, 7);
		loadGame.execute();
		// gameScene is filled here, but it is shown only once onLoadedResources calls
		// mEngine.setScene; until then loadScene is on screen.
		getSprites();
		attachSprites();
		return loadScene;
	}

	private void getSprites() {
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
	 * Within a layer, later children are drawn over earlier ones, so shopShelf2Sprite ends up on
	 * top of every stand sprite, and shopTableFxSprite on top of the tables.
	 */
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

		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(standShelfLayer);
		gameScene.attachChild(tableLayer);
		// foregroundLayer is attached last, so anything placed in it is drawn over the tables.
		gameScene.attachChild(foregroundLayer);

		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal, AndEngine asks the last-registered touch areas first,
		// which is why registerAllTouchAreas registers areas in drawing order.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}

	/**
	 * Registration order mirrors draw order, so a touch reaches whatever is visually on top first.
	 * Because onAreaTouched always returns true, the first area hit takes the touch. For example,
	 * if a layer-0 target sits behind shopStand21Sprite, the stand is registered later, is asked
	 * first and takes the touch, so the target gets nothing.
	 */
	protected void registerAllTouchAreas() {
		// Clearing first lets this method be called again without registering the same areas
		// twice.
		gameScene.clearTouchAreas();
		gameScene.registerTouchArea(shopBgSprite);
		gameScene.registerTouchArea(shopShelf1Sprite);
		gameScene.registerTouchArea(shopSign1Sprite);
		gameScene.registerTouchArea(shopSign2Sprite);
		gameScene.registerTouchArea(shopCoffeeSprite);
		gameScene.registerTouchArea(shopMeat1Sprite);
		gameScene.registerTouchArea(shopMeat2Sprite);
		int i;
		// Layer-0 targets go after the background props and before the stands, so they can be hit
		// in front of the shop walls but not through a stand.
		for (i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 0) {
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
		// Layer-1 targets go after the stands and shelf, so they are hit in front of them but
		// behind the tables.
		for (i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 1) {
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
		// The loop ends at its first match, so at most one layer-2 target is registered, and it
		// comes after the tables.
		for (i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		// Drops are registered last, so they are checked before every other area.
		for (i = 0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i));
		}
	}

	/**
	 * spawn and layerType are passed on only through shopScene's call. The three layers given are
	 * the ones a target may be placed into.
	 */
	protected Target occupyScenePoint(Target t, int spawn, int layerType) {
		// Only background, foreground and standShelf layers are handed over; tableLayer is never
		// offered, so targets are not placed into it here.
		return shopScene.occupyScenePoint(t, spawn, backgroundLayer,
				foregroundLayer, standShelfLayer);
	}

	protected void clearScenePoint(Target t, int spawn, int layerType,
			boolean isEnemy) {
		// Forwards to the base class with this level's scene id 7.
		super.clearSpawnPoint(t, spawn, layerType, isEnemy, 7);
	}

	protected void enemyShootForeground(Target t, int spawn,
			Sprite gunshotSprite) {
		// The gunshot is attached through shopScene only when the base class reports the shot
		// should continue.
		if (super.enemyShootContinueBackground(t, spawn, gunshotSprite)) {
			shopScene.attachGunshot(spawn, gunshotSprite, backgroundLayer,
					foregroundLayer, standShelfLayer);
		}
	}

	// Must be implemented. This is called when all resources have been loaded in LoadGameTask
	public void onLoadedResources(SFXManager sfx) {
		// loadFinished receives the sound manager before gameScene becomes the active scene.
		super.loadFinished(sfx);
		mEngine.setScene(gameScene);
	}

	// Must be implemented. This is called when a touchArea is touched
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final ITouchArea pTouchArea, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		// After game over, touches are still consumed but do nothing.
		if (!isGameOver) {
			// In burst-fire mode every touch event, including moves and releases, counts as a
			// shot; otherwise only the initial press does.
			if (isBurstFire) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
						pTouchAreaLocalY);
			} else if (pSceneTouchEvent.isActionDown()) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		}
		// Returning true stops the scene from passing this touch to any area registered earlier
		// under the same point.
		return true;
	}
}
