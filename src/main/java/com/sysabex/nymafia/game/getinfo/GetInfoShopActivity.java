/*
 * Sets up and runs the shop level, where the player touches targets drawn among shelves, stands
 * and tables. onCreate builds the GameEngine and the graphics manager. onCreateResources loads a
 * few assets up front. onCreateScene shows the splash scene, starts LoadGameTask in the
 * background, and wires the shop sprites into three layers of gameScene. When loading ends,
 * onLoadedResources switches the engine to gameScene. Touch areas are registered from back to
 * front, with targets slotted in by their layer, and touches go to selectTargetHit. Most state,
 * such as game, gfx, gameScene, targetList and dropList, lives in GetInfoBaseActivity.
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
 * The activity is both the listener that LoadGameTask calls back when resources are ready and the
 * area-touch listener of gameScene.
 */
public class GetInfoShopActivity extends GetInfoBaseActivity implements ILoadResourcesListener, IOnAreaTouchListener {

	/**
	 * Created in onCreate and attached to gameScene in this order, so backgroundLayer draws first
	 * and tableLayer draws over standShelfLayer.
	 */
	private Entity			standShelfLayer, tableLayer, backgroundLayer;

	/**
	 * Filled from gfx in getSprites before attachSprites uses them, so getSprites must run first.
	 */
	private Sprite			shopBgSprite, shopShelf1Sprite, shopSign1Sprite, shopSign2Sprite, shopCoffeeSprite, shopMeat1Sprite, shopMeat2Sprite,
							shopShelf2Sprite, shopStand11Sprite, shopStand12Sprite, shopStand13Sprite, shopStand14Sprite, shopStand15Sprite,
							shopStand16Sprite, shopStand21Sprite, shopStand22Sprite, shopStand23Sprite, shopStand24Sprite, shopStand25Sprite,
							shopStand26Sprite, shopStand27Sprite, shopStand28Sprite, shopStand29Sprite, shopStand210Sprite, shopStand31Sprite,
							shopTable1Sprite, shopTable2Sprite, shopTable3Sprite, shopTable4Sprite, shopTable5Sprite, shopTable6Sprite,
							shopTable7Sprite, shopTable8Sprite, shopTable9Sprite, shopTable10Sprite, shopTable11Sprite, shopTable12Sprite,
							shopCoffeeFxSprite, shopShelfFxSprite, shopTableFxSprite, shopStand1FxSprite, shopStand2FxSprite, shopStand3FxSprite;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// The same scene number 7 is passed to LoadGameTask and clearSpawnPoint, so all three must
		// stay equal.
		super.setScene(7);
		// getIntExtra falls back to difficulty 0 when the intent has no "difficulty" extra.
		this.game = new GameEngine(177, getIntent().getIntExtra("difficulty", 0));
		// Bundle.getInt returns 0 when "targetDocs" is absent but extras exist; the null check
		// only guards an intent with no extras at all.
		if (getIntent().getExtras() != null) {
			targetDocs = getIntent().getExtras().getInt("targetDocs");
			this.game.setTargetDocs(targetDocs);
		}
		// The layers must exist before onCreateScene calls attachSprites and before any
		// occupyScenePoint or gunshot call passes them on.
		standShelfLayer = new Entity();
		tableLayer = new Entity();
		backgroundLayer = new Entity();
		this.gfx = new GFXManager(this.getTextureManager(), this.getFontManager(), buffer, this);

		// Only the logo atlas, game-over atlas and reload font are loaded in onCreateResources;
		// the shop graphics set up here are handed to LoadGameTask through gfx.
		this.gfx.setFonts();
		this.gfx.setShopGraphics();
		this.gfx.setMainMenuGraphics();

	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		// LANDSCAPE_SENSOR allows both landscape directions, and FillResolutionPolicy stretches
		// the camera's view to the whole screen.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sound streams at once, so many overlapping shots and effects can play
		// together.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		// Loaded at once, before onCreateScene, so they are ready for the splash scene shown while
		// the rest loads.
		this.gfx.getMainMenuLogoAtlas().load();
		this.gfx.getGameOverBgAtlas().load();
		this.gfx.getReloadFont().load();
	}

	@Override
	protected Scene onCreateScene() {
		// This method uses the AsyncTask
		initSplashScene();

		// The task runs in the background and calls onLoadedResources on this activity when it is
		// done.
		LoadGameTask loadGameTask = new LoadGameTask(this, this, gfx, hm, this.getSoundManager(), true, 7);
		loadGameTask.execute();

		// Sprites are fetched and attached while the task runs; the player sees only loadScene
		// until onLoadedResources swaps in gameScene.
		getSprites();
		attachSprites();

		return loadScene;
	}

	@Override
	protected void getSprites() {
		// get all the sprites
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

	@Override
	protected void attachSprites() {

		// Children attached later draw on top, so the background goes first and each Fx sprite
		// follows the sprites it overlays.
		backgroundLayer.attachChild(shopBgSprite);
		backgroundLayer.attachChild(shopSign1Sprite);
		backgroundLayer.attachChild(shopSign2Sprite);
		backgroundLayer.attachChild(shopShelf1Sprite);
		backgroundLayer.attachChild(shopCoffeeSprite);
		backgroundLayer.attachChild(shopCoffeeFxSprite);
		backgroundLayer.attachChild(shopMeat1Sprite);
		backgroundLayer.attachChild(shopMeat2Sprite);
		backgroundLayer.attachChild(shopShelfFxSprite);

		// The 2x stands are the back row and the 1x stands the front row; shopShelf2Sprite is
		// attached last, so it draws over both.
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

		// foregroundLayer comes from the base class and is attached last, so it draws above every
		// shop layer.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(standShelfLayer);
		gameScene.attachChild(tableLayer);
		gameScene.attachChild(foregroundLayer);
		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal the last registered area is tested first, which is why
		// registerAllTouchAreas registers sprites from back to front.
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}

	@Override
	protected void registerAllTouchAreas() {
		// Clearing first lets this method be called again as targets change without registering
		// any area twice.
		gameScene.clearTouchAreas();
		gameScene.registerTouchArea(shopBgSprite);

		gameScene.registerTouchArea(shopShelf1Sprite);
		gameScene.registerTouchArea(shopSign1Sprite);
		gameScene.registerTouchArea(shopSign2Sprite);
		gameScene.registerTouchArea(shopCoffeeSprite);
		gameScene.registerTouchArea(shopMeat1Sprite);
		gameScene.registerTouchArea(shopMeat2Sprite);
		
		// Layer-0 targets are registered after the back wall but before the stands, so a stand
		// drawn in front of a target also catches the touch first. For example, a tap on
		// shopStand21Sprite over a layer-0 target reaches the stand, and the target is not hit.
		for (int i = 0; i < targetList.size(); ++i) {
			if (targetList.get(i).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}

		gameScene.registerTouchArea(shopStand21Sprite); // in the back
		gameScene.registerTouchArea(shopStand22Sprite);
		gameScene.registerTouchArea(shopStand23Sprite);
		gameScene.registerTouchArea(shopStand24Sprite);
		gameScene.registerTouchArea(shopStand25Sprite);
		gameScene.registerTouchArea(shopStand26Sprite);
		gameScene.registerTouchArea(shopStand27Sprite);
		gameScene.registerTouchArea(shopStand28Sprite);
		gameScene.registerTouchArea(shopStand29Sprite);
		gameScene.registerTouchArea(shopStand210Sprite); // in the back

		gameScene.registerTouchArea(shopStand11Sprite); // in the front
		gameScene.registerTouchArea(shopStand12Sprite);
		gameScene.registerTouchArea(shopStand13Sprite);
		gameScene.registerTouchArea(shopStand14Sprite);
		gameScene.registerTouchArea(shopStand15Sprite);
		gameScene.registerTouchArea(shopStand16Sprite);
		gameScene.registerTouchArea(shopShelf2Sprite);

		// Layer-1 targets sit in front of both stand rows and shopShelf2Sprite, but behind every
		// table.
		for (int i = 0; i < targetList.size(); ++i) {
			if (targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		gameScene.registerTouchArea(shopTable1Sprite); // in the back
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
		gameScene.registerTouchArea(shopTable12Sprite); // in the front

		// The break stops at the first target whose layer is 2, so only that one target from
		// targetList gets a touch area here.
		for (int i = 0; i < targetList.size(); ++i) {
			if (targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		// Drops are registered last, so they are tested before any sprite or target. None of the
		// Fx sprites is registered, so they never catch a touch.
		for (int i = 0; i < dropList.size(); ++i) {
			gameScene.registerTouchArea(dropList.get(i));
		}
	}

	@Override
	protected Target occupyScenePoint(Target target, int spawnPoint, int layer) {
		// The layer argument is not used; shopScene receives the background, foreground and stand
		// layers and decides placement itself. tableLayer is not passed.
		return shopScene.occupyScenePoint(target, spawnPoint, backgroundLayer, foregroundLayer, standShelfLayer);
	}

	@Override
	protected void clearScenePoint(Target target, int spawnPoint, int targetLayer, boolean isEnemy) {
		super.clearSpawnPoint(target, spawnPoint, targetLayer, isEnemy, 7);
	}
	
	@Override
	protected void enemyShootForeground(Target t, int spawnPoint, Sprite bullet) {
		// The base class decides whether the shot goes on; only when it returns true is the bullet
		// attached to the shop layers at that spawn point.
		boolean proceedToAddSprites = super.enemyShootContinueBackground(t, spawnPoint, bullet);
		if (proceedToAddSprites) {
			shopScene.attachGunshot(spawnPoint, bullet, backgroundLayer, foregroundLayer, standShelfLayer);
		}
	}

	@Override
	public void onLoadedResources(SFXManager sfx) {
		// The base class finishes its setup with the sound manager before gameScene becomes the
		// visible scene.
		super.loadFinished(sfx);
		mEngine.setScene(gameScene);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!isGameOver) {
			// In burst fire every touch event, including moves while dragging, calls
			// selectTargetHit; otherwise only the finger-down event fires a shot.
			if (isBurstFire) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			} else {
				if (pSceneTouchEvent.isActionDown()) {
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		// Returning true, even after game over, marks the touch as handled and stops traversal, so
		// only the frontmost area under the finger receives it.
		return true;
	}

}
