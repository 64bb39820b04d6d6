/*
 * Runs the ambush shooting level set in a shop, scene 7, on AndEngine. onCreate builds the game
 * engine and asks the graphics manager for fonts and shop graphics. onCreateScene shows a splash
 * scene while a LoadGameTask loads resources, then onLoadedResources switches to the game scene.
 * The sprites are grouped into background, stand and shelf, table and foreground layers, and touch
 * areas are registered in the same depth order so that touches reach the nearest object first.
 * Targets, drops and gunshots live in state inherited from the base activity, and the shop layout
 * object places targets and gunshots.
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

/**
 * Listens for touches on the registered areas and for the end of resource loading; the load task
 * is given this object as its listener.
 */
public class AmbushShopActivity extends AmbushBaseActivity implements IOnAreaTouchListener, ILoadResourcesListener {

	/**
	 * These layers are attached to gameScene in this order, which sets their draw order, and they
	 * are handed to the shop layout object when targets spawn.
	 */
	private Entity backgroundLayer, standShelfLayer, tableLayer;
	
	/**
	 * These are filled from the graphics manager by getSprites, which must run before
	 * attachSprites or registerAllTouchAreas, because both read these fields.
	 */
	private Sprite shopBgSprite, shopCoffeeSprite, shopCoffeeFxSprite, shopMeat1Sprite, shopMeat2Sprite, shopShelf1Sprite,
				shopShelf2Sprite, shopShelfFxSprite, shopSign1Sprite, shopSign2Sprite, shopStand11Sprite, shopStand12Sprite,
				shopStand13Sprite, shopStand14Sprite, shopStand15Sprite, shopStand16Sprite, shopStand1FxSprite,
				shopStand21Sprite, shopStand22Sprite, shopStand23Sprite, shopStand24Sprite, shopStand25Sprite,
				shopStand26Sprite, shopStand27Sprite, shopStand28Sprite, shopStand29Sprite, shopStand210Sprite, shopStand2FxSprite,
				shopStand31Sprite, shopStand3FxSprite, shopTable1Sprite, shopTable2Sprite, shopTable3Sprite, shopTable4Sprite,
				shopTable5Sprite, shopTable6Sprite, shopTable7Sprite, shopTable8Sprite, shopTable9Sprite, shopTable10Sprite,
				shopTable11Sprite, shopTable12Sprite, shopTableFxSprite;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Scene id 7 is the same id passed to the load task and to clearSpawnPoint, so the three
		// places must stay in agreement.
		super.setScene(7);
		// A missing difficulty extra falls back to 0.
		game = new GameEngine(137, getIntent().getIntExtra("difficulty", 0));
		// With no extras, timeRemaining keeps whatever value it already holds. With extras but no
		// timeLimit key, the float read gives 0.
		if (getIntent().getExtras() != null)
			timeRemaining = getIntent().getExtras().getFloat("timeLimit");
		// The cast truncates, so a limit of 45.9 seconds becomes 45.
		game.setTimeLimit((int)timeRemaining);
		// The layers are created here so that they exist before onCreateScene attaches sprites to
		// them.
		standShelfLayer = new Entity();
		tableLayer = new Entity();
		backgroundLayer = new Entity();
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		//prepare fonts first
		gfx.setFonts();
		//set up the shop and main menu graphics
		gfx.setShopGraphics();
		gfx.setMainMenuGraphics();
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// The orientation is locked to landscape, and the engine uses sensor landscape, so the
		// device may flip between the two landscape directions.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		// FillResolutionPolicy stretches the fixed camera size over the whole screen, and the
		// aspect ratio is not kept.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Up to 50 sound streams may play at once, which leaves room for overlapping gunshots.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		//load these before the load game task runs
		gfx.getMainMenuLogoAtlas().load();
		// These assets serve the splash and game-over screens and must be ready before the task
		// starts and before the scene is built.
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}

	@Override
	protected Scene onCreateScene() {
		// The splash scene is what this method returns. The game scene is only set as current once
		// loading reports back.
		initSplashScene();
		LoadGameTask task = new LoadGameTask(this, this, gfx, 
											hm, getSoundManager(), true, 7);
		// The scene graph is built right after the task starts. Both getSprites and attachSprites
		// use graphics prepared in onCreate by setShopGraphics.
		task.execute();
		getSprites();
		attachSprites();
		return loadScene;
	}
	
	//fetch all sprites from the graphics manager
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
	@Override
	protected void attachSprites() {
		//attach sprites group by z axis order
		backgroundLayer.attachChild(shopBgSprite);
		backgroundLayer.attachChild(shopSign1Sprite);
		backgroundLayer.attachChild(shopSign2Sprite);
		backgroundLayer.attachChild(shopShelf1Sprite);
		backgroundLayer.attachChild(shopCoffeeSprite);
		backgroundLayer.attachChild(shopCoffeeFxSprite);
		backgroundLayer.attachChild(shopMeat1Sprite);
		backgroundLayer.attachChild(shopMeat2Sprite);
		backgroundLayer.attachChild(shopShelfFxSprite);
						
		// The stand 2 group is attached before stand 1, so stand 1 draws in front of it, and stand
		// 3 draws in front of both. The second shelf is drawn last, over all of them.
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
		
		// The order of attachment fixes the depth: background at the back, then stands, then
		// tables, with the foreground layer on top.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(standShelfLayer);
		gameScene.attachChild(tableLayer);
		gameScene.attachChild(foregroundLayer);
		// With front-to-back traversal, AndEngine checks the last registered touch area first.
		// Because onAreaTouched always returns true, only the first hit area found receives the
		// event.
		gameScene.setOnAreaTouchListener(this);
		gameScene.setOnAreaTouchTraversalFrontToBack();
	}

	//call this whenever we need to register all enemies after changing actors
	@Override
	protected void registerAllTouchAreas() {
		//explicitly clear and re-register the touch areas here
		gameScene.clearTouchAreas();
		// Areas are registered from back to front, so the traversal checks drops first, then the
		// front target, the tables, the layer-1 targets, the stands, the layer-0 targets and
		// finally the background. A shot at a target hidden behind a table therefore lands on the
		// table. The effect sprites and the stand 2, stand 3 and table effect sprites are never
		// registered, so they never catch a touch.
		gameScene.registerTouchArea(shopBgSprite);
		gameScene.registerTouchArea(shopShelf1Sprite);
		gameScene.registerTouchArea(shopSign1Sprite);
		gameScene.registerTouchArea(shopSign2Sprite);
		gameScene.registerTouchArea(shopCoffeeSprite);
		gameScene.registerTouchArea(shopMeat1Sprite);
		gameScene.registerTouchArea(shopMeat2Sprite);
		// Targets on layer 0 sit between the back scenery and the stands. Targets on any layer
		// other than 0, 1 or 2 are never registered.
		for (int i=0; i<targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 0)
				gameScene.registerTouchArea(targetList.get(i));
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
		for (int i=0; i<targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 1)
				gameScene.registerTouchArea(targetList.get(i));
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
		for (int i=0; i<targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
				break; //only the first front target is registered
			}
		}
		// Drops are registered last, so they are checked before everything else and can always be
		// picked up.
		for (int i=0; i<dropList.size(); i++)
			gameScene.registerTouchArea(dropList.get(i));
	}
	
	@Override
	protected Target occupyScenePoint(Target target, int spawn, int type) {
		// The spawn and type arguments are not forwarded here. The layers are passed as
		// background, foreground and then stand-shelf, and the table layer is not passed at all.
		return shopScene.occupyScenePoint(target, spawn, backgroundLayer, foregroundLayer, standShelfLayer);
	}
	
	@Override
	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy) {
		// The cleanup is handed to the base class together with this level's scene id.
		super.clearSpawnPoint(target, spawn, type, isEnemy, 7);
	}
	
	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot) {
		// The gunshot goes onto the same three layers used when the target was placed.
		if (super.enemyShootContinueBackground(enemy, spawn, gunshot)) {
			//only attach the gunshot if the base class lets the shot continue
			shopScene.attachGunshot(spawn, gunshot, backgroundLayer, foregroundLayer, standShelfLayer);
		}
	}
	
	@Override
	public void onLoadedResources(SFXManager sfx) {
		// The base class receives the sound manager before the game scene becomes the current
		// scene.
		super.loadFinished(sfx);
		mEngine.setScene(gameScene);
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Every touch is still consumed after the game ends, because the method returns true
		// either way.
		if (!isGameOver) { //disable all touches if the game is over
			//burst fire reacts to every touch event, otherwise only to presses
			if (isBurstFire)
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			else if (pSceneTouchEvent.isActionDown())
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		// Returning true stops the traversal, so areas behind the touched one never see this
		// event.
		return true;
	}

}
