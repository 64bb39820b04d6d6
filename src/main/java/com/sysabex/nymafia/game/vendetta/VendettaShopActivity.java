/*
 * Sets up and runs the shop level of a shooting game. onCreate builds the game engine, the kill
 * target, the layer entities and the shop graphics. onCreateScene shows a splash scene, starts an
 * asynchronous LoadGameTask, then fetches the sprites and attaches them into background,
 * stand/shelf, table and foreground layers. When loading ends, onLoadedResources hands the
 * prepared gameScene to the engine. Touch areas are registered layer by layer with targets slotted
 * between them, and touches go to selectTargetHit while the game is not over; gfx, gameScene,
 * targetList, dropList and the game flags are inherited from the base activity.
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

/**
 * Activity for the shop scene; it is both the scene's area-touch listener and the listener the
 * load task reports to once resources are ready.
 */
public class VendettaShopActivity extends VendettaBaseActivity implements IOnAreaTouchListener,
ILoadResourcesListener{

	/**
	 * Shop-specific layers created in onCreate; attachSprites and registerAllTouchAreas need them
	 * to be non-null.
	 */
	private Entity standShelfLayer;
	private Entity tableLayer;
	private Entity backgroundLayer;
	
	/**
	 * References copied from the GFX manager by getSprites; they stay null until then, so
	 * attachSprites must not run first.
	 */
	private Sprite shopBgSprite;
	private Sprite shopCoffeeSprite;
	private Sprite shopCoffeeFxSprite;
	private Sprite shopMeat1Sprite;
	private Sprite shopMeat2Sprite;
	private Sprite shopShelf1Sprite;
	private Sprite shopShelf2Sprite;
	private Sprite shopShelfFxSprite;
	private Sprite shopSign1Sprite;
	private Sprite shopSign2Sprite;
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
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Scene number 7 is also passed to LoadGameTask and clearSpawnPoint, so all three have to
		// stay in step.
		super.setScene(7);

		// A missing "difficulty" extra falls back to 0.
		game = new GameEngine(127,getIntent().getIntExtra("difficulty", 0));
		if (getIntent().getExtras() != null)
		{
			// A bundle without "targetKills" yields 0; otherwise the value is doubled, so 5 passed
			// in becomes a goal of 10.
			targetKills = getIntent().getExtras().getInt("targetKills")*2;
			game.setTargetKills(targetKills);
		}
		
		// Layers are created before any sprite is attached to them in attachSprites.
		standShelfLayer = new Entity(); //<-- This is only for Shop
		tableLayer = new Entity(); //<-- This is only for Shop
		backgroundLayer = new Entity();
		foregroundLayer = new Entity();
		
		// gfx has to exist here because onCreateResources later loads its atlases and font.
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setShopGraphics();
		gfx.setMainMenuGraphics();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Setting rotation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Create the camera
		Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);

		// Create the engine options
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR,
				new FillResolutionPolicy(), camera);

		// Setting audio
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sound streams to play at the same moment.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);

		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		
		// Only these three resources are loaded in this callback.
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}

	@Override
	protected Scene onCreateScene() {

		// Splash scene shown while loading
		this.initSplashScene();

		/* Load Game info */
		LoadGameTask loadTask = new LoadGameTask(this, this, gfx, hm, this.getSoundManager(),true,7);
		// This activity is passed as the listener, so onLoadedResources runs when the task
		// finishes; until then the splash scene stays on screen.
		loadTask.execute();

		// getting sprites from gfxmanager
		getSprites();
		// Sprites are fetched and attached while the task runs; gameScene is shown only later,
		// from onLoadedResources.
		attachSprites();

		// The splash scene is shown first; gameScene replaces it in onLoadedResources.
		return loadScene;
	}
	
	@Override
	protected void getSprites() {
		// Each getter's result is stored so attachSprites and registerAllTouchAreas can reuse the
		// same instances.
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
		
		// Children added later are drawn over earlier ones, so the background sprite goes first
		// and the shelf effect ends on top of this layer.
		backgroundLayer.attachChild(shopBgSprite);
		backgroundLayer.attachChild(shopSign1Sprite);
		backgroundLayer.attachChild(shopSign2Sprite);
		backgroundLayer.attachChild(shopShelf1Sprite);
		backgroundLayer.attachChild(shopCoffeeSprite);
		backgroundLayer.attachChild(shopCoffeeFxSprite);
		backgroundLayer.attachChild(shopMeat1Sprite);
		backgroundLayer.attachChild(shopMeat2Sprite);
		backgroundLayer.attachChild(shopShelfFxSprite);
		
		// Stand group 2 goes in before group 1, so group 1, then group 3, then the second shelf
		// are drawn over it.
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

		// The table effect sprite is added after all twelve table pieces so it is drawn over them.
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

		// Layer order sets draw order: background at the back, then stands/shelves, tables, and
		// the foreground on top.
		gameScene.attachChild(backgroundLayer); 
		gameScene.attachChild(standShelfLayer);
		gameScene.attachChild(tableLayer);
		gameScene.attachChild(foregroundLayer);
		
		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal the most recently registered touch area is checked first,
		// and since onAreaTouched always returns true, only that topmost area under the finger
		// gets the event.
		gameScene.setOnAreaTouchTraversalFrontToBack();				
	}


	@Override
	protected void registerAllTouchAreas() {
		// Clearing first keeps repeated calls from registering the same area twice.
		gameScene.clearTouchAreas();
				
		// Touch areas are registered following the ordering of layers in the room,
		// from the bottom layer upwards
		//FASE-1 BACKGROUND
		
		gameScene.registerTouchArea(shopBgSprite);
		gameScene.registerTouchArea(shopShelf1Sprite);
		gameScene.registerTouchArea(shopSign1Sprite);
		gameScene.registerTouchArea(shopSign2Sprite);
		gameScene.registerTouchArea(shopCoffeeSprite);
		gameScene.registerTouchArea(shopMeat1Sprite);
		gameScene.registerTouchArea(shopMeat2Sprite);
				
		// Layer-0 targets are registered after the background props and before the stands, so a
		// stand in front of a target takes the touch instead.
		for (int i=0;i < targetList.size();i++)
		{ // BACKGROUND LAYER OF THE SCENE
			if (targetList.get(i).getLayer() == 0)
			{
				gameScene.registerTouchArea(targetList.get(i));	
			}
		}
				
		// Stand pieces are registered in the same group order they were attached in.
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

		for (int i=0;i < targetList.size();i++)
		{ // STAND/SHELF LAYER OF THE SCENE
			// Layer-1 targets come after the stands and second shelf but before the tables, so a
			// table still covers them.
			if (targetList.get(i).getLayer() == 1)
			{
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

		for (int i=0;i < targetList.size();i++)
		{ // FORE-GROUND LAYER OF THE SCENE
			// The break stops at the first target with layer 2, so at most one foreground target
			// is registered per call.
			if (targetList.get(i).getLayer() == 2)
			{
				gameScene.registerTouchArea(targetList.get(i));	
				break;
			}
		}
				
		// Drops are registered last, so they are tested before every other area.
		for (int i=0;i < dropList.size();i++)
		{
			// registering drops as touch areas
			gameScene.registerTouchArea(dropList.get(i));
		}
		
	}
	
	/**
	 * The table layer is not among the layers given to shopScene for placing the target.
	 */
	@Override
	protected Target occupyScenePoint(Target pTarget, int pSpawnPoint,
			int pType) {
		// Has to be overrided in Activity
		return shopScene.occupyScenePoint(pTarget, pSpawnPoint, backgroundLayer, foregroundLayer, standShelfLayer);
	}
	
	@Override
	protected void clearScenePoint(Target pTarget, int pSpawnPoint, int pType,
			boolean pIsEnemy) {
		
		// Has to be in the current activity class not in the scene
		
		super.clearSpawnPoint(pTarget, pSpawnPoint, pType, pIsEnemy,7);
	}
	@Override
	protected void enemyShootForeground(Target pTarget, int pSpawnPoint,
			Sprite pGunshots) {		
	
		// First check whether the enemy shot continues or not
		if (super.enemyShootContinueBackground(pTarget, pSpawnPoint, pGunshots))
		{
			// if it continues, show the gunshot
			shopScene.attachGunshot(pSpawnPoint, pGunshots, backgroundLayer, foregroundLayer, standShelfLayer);
		}		
	}
	
	@Override
	public void onLoadedResources(SFXManager sfx) {
		// Setting up gameScene
		super.loadFinished(sfx);
		mEngine.setScene(gameScene);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		
		// Once the game is over, touches are ignored but still consumed by the return below.
		if (!isGameOver)
		{
			// In burst fire every touch event, including moves and releases, fires a shot;
			// otherwise only the initial press does.
			if (isBurstFire)
			{
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}else{
				if (pSceneTouchEvent.isActionDown() )
				{
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		
		}
		
		// Returning true consumes the event, so together with front-to-back traversal no lower
		// area gets it as well.
		return true;	
	}
	
}
