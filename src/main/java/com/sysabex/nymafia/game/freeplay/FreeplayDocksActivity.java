/*
 * Runs one timed shooting round at a docks scene on AndEngine. Textures and fonts load in a
 * background task behind a splash scene; the task then builds the HUD, starts the round and
 * switches the engine to the layered game scene. Touches go through onAreaTouched to
 * selectTargetHit, which fires the gun, damages targets through hitEnemy, or collects drops and
 * grenades. A one-second timer callback built in startSpawning counts timeRemaining down and
 * spawns targets and drops through addEnemy and addItemDrop; each target claims a spawn point in
 * occupyDocksPoint and frees it in clearDocksPoint. targetList and dropList are shared by timer
 * callbacks and update-thread runnables, and registerAllTouchAreas is rerun after they change so
 * touch priority follows depth.
 */
package com.sysabex.nymafia.game.freeplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.widget.Toast;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.bean.Gun;
import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.game.MainMenuActivity;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.manager.HUDManager;
import com.sysabex.nymafia.manager.SFXManager;
import com.sysabex.nymafia.scene.DocksScene;
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.scene.ShopScene;
import com.sysabex.nymafia.util.MafiaSettings;
import com.sysabex.nymafia.util.PlayerData;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

@SuppressLint("DefaultLocale")
public class FreeplayDocksActivity extends SimpleBaseGameActivity implements IOnAreaTouchListener {

	// Engine
	private VertexBufferObjectManager buffer;
	/**
	 * Fetched in onCreate; selectTargetHit pulses it for 20 ms per shot and useGrenade for 500 ms
	 * per throw, each only while isVibrationOn is set.
	 */
	private Vibrator mVibrator;

	// Game
	private GameEngine game;
	private GFXManager gfx;
	private HUDManager hm;
	private DocksScene sm;
	private SFXManager sfx;

	// Scenes
	private Scene loadScene;
	/**
	 * loadScene is what onCreateScene returns, so it shows while LoadTask runs. gameScene is built
	 * in the same call but is only handed to the engine in LoadTask.onPostExecute.
	 */
	private Scene gameScene;
	private HUD hud;
	/**
	 * Kept as a field so onPostExecute can detach it before the scene switch.
	 */
	private Sprite splashLogo;

	// Layers
	private Entity boxes1Layer;
	/**
	 * The scene layers are attached to gameScene in onCreateScene from backgroundLayer up to
	 * foregroundLayer, so a child's depth follows its layer. Targets and enemy muzzle flashes pick
	 * their layer from the spawn point index. bulletsLayer and magazineLayer are HUD children
	 * instead.
	 */
	private Entity boxes2Layer;
	private Entity boxes3Layer;
	private Entity boxes4Layer;
	private Entity foregroundLayer;
	private Entity backgroundLayer;
	private Entity bulletsLayer;
	private Entity containerLayer;
	private Entity shipLayer;
	private Entity trainLayer;
	private Entity magazineLayer;

	// Resources
	private ArrayList<Font> fontList;
	/**
	 * Every atlas in these lists, and every font in fontList, is loaded in loadGameResources on
	 * the background task.
	 */
	private ArrayList<BitmapTextureAtlas> HUDAtlasList;
	private ArrayList<BitmapTextureAtlas> docksAtlasList;
	private ArrayList<BitmapTextureAtlas> targetAtlasList;
	private ArrayList<BitmapTextureAtlas> gunshotAtlasList;

	// Objects
	private Gun gun;
	/**
	 * Shared source for spawn points, texture variations, drop rolls and random effect sprites.
	 */
	private Random rand;
	/**
	 * Miss and item-hit marks added by drawGunshot. Each mark detaches itself after a set number
	 * of frames, and removeBulletHoles detaches them all whenever a new target spawns.
	 */
	private ArrayList<Sprite> bulletHoleList;
	/**
	 * One HUD sprite per bullet in the current magazine. reload fills the list and removeBullet
	 * drops its last entry, so its size tracks gun.getBullets().
	 */
	private ArrayList<Sprite> bulletList;
	/**
	 * Targets currently placed on spawn points. registerAllTouchAreas reads each entry's layer,
	 * and clearDocksPoint removes an entry when its target dies, flees or is released.
	 */
	private ArrayList<Target> targetList;
	/**
	 * Item drops on screen. They are registered as touch areas and counted by
	 * getItemTypeCountOnScreen, and are removed on pickup or when their lifetime timer ends.
	 */
	private ArrayList<Item> dropList;

	// HUD
	private Sprite gunSprite, lowHPSprite, healthSprite, shieldSprite,
			grenade1Sprite, grenade2Sprite, grenade3Sprite;
	/**
	 * magCountTxt is rebuilt on each changeMagazine call, and rldTxt on each drawReloading call.
	 */
	private Text magCountTxt, scoreTxt, moneyTxt, timerTxt, rldTxt;

	// Scene Graphics
	private Sprite docksSkySprite, ship1Sprite, ship2Sprite, docksFloorSprite,
			docksLightsSprite, train1Sprite, train2Sprite, trainFxSprite,
			ropeBox1Sprite, ropeBox2Sprite, ropeBox3Sprite, ropeBox4Sprite,
			container1Sprite, container1FxSprite, container2Sprite,
			container2FxSprite, ship11Sprite, ship12Sprite, ship13Sprite, ship14Sprite,
			box11Sprite, box12Sprite, box13Sprite, box1FxSprite,
			box21Sprite, box22Sprite, box23Sprite, box2FxSprite,
			box31Sprite, box3FxSprite, box41Sprite, box42Sprite,
			box43Sprite, box44Sprite, box4FxSprite;

	// Game
	private double timeRemaining = 30.0;
	/**
	 * timer is the one-shot, one-second countdown that its own callback re-arms with reset().
	 * shotTimer holds the latest fire-rate cooldown. reloadTimer is kept so a newer drawReloading
	 * call can unregister a reload that is still running.
	 */
	private TimerHandler timer, shotTimer, reloadTimer;
	/**
	 * timerCallback is assigned only inside startSpawning, so the countdown timer must be created
	 * after that call, as gameStart does.
	 */
	private ITimerCallback timerCallback, shotCallback;
	/**
	 * readyToFire is cleared by each shot and set again by shotCallback. isBurstFire lets every
	 * touch event fire rather than only action-down. isReloading blocks firing and bullet removal.
	 * isGameOver stops touches, spawning and enemy fire.
	 */
	private boolean isBurstFire = false, hasBullets = true,
			readyToFire = true, isReloading = false, isGameOver = false,
			isDayScene = false, isVibrationOn = true, isSfxOn = true;
	/**
	 * mainWpnMags is the magazine count of the type-10 gun that reload swaps in once the current
	 * gun is fully empty. grenadeCount runs from 0 to 3 and matches the number of visible grenade
	 * sprites.
	 */
	private int mainWpnMags = 10, grenadeCount = 1;
	
	/**
	 * Arms the two-press exit in onBackPressed; a 3-second timer disarms it.
	 */
	private boolean pressedBack = false;

	/**
	 * Reads the level and difficulty extras, builds the game state and creates the lists and
	 * callbacks that later steps rely on. No scene or texture exists yet at this point.
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		buffer = this.getVertexBufferObjectManager();
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// 94 for DAY or 93 for NIGHT
		if (getIntent().getIntExtra("level", 0) == 94) {
			isDayScene = true;
		} else {
			isDayScene = false;
		}

		// The engine is always built with level 93; a day scene is switched to 94 just below, so
		// both paths share one constructor call.
		game = new GameEngine(93, getIntent().getIntExtra("difficulty", 0));
		// Settings are read once here; later sound and vibration checks use these cached flags,
		// not live settings.
		isVibrationOn = new MafiaSettings(getApplicationContext()).isVibrationOn();
		isSfxOn = new MafiaSettings(getApplicationContext()).isSfxOn();

		if (isDayScene) {
			game.setLevel(94);
		}
		
		// The lists are created before any scene exists because spawn, drop and touch code appends
		// to them from timer callbacks.
		bulletList = new ArrayList<Sprite>();
		bulletHoleList = new ArrayList<Sprite>();
		targetList = new ArrayList<Target>();
		dropList = new ArrayList<Item>();

		// Shared by every fire-rate timer that equipGun and selectTargetHit create. It re-enables
		// firing and unregisters that timer from gameScene, so each shot must register a fresh
		// one-shot timer.
		shotCallback = new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				readyToFire = true;
				gameScene.unregisterUpdateHandler(pTimerHandler);
			}

		};

		hm = new HUDManager(getTextureManager(), buffer, this);
		rand = new Random();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH,
				MafiaScene.CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(),
				camera);

		// Music and sound are both enabled. Up to 50 sound streams may play at once, so
		// overlapping gunshots, grunts and pickup sounds are not cut short.
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().getSoundOptions()
				.setMaxSimultaneousStreams(50);

		return engineOptions;
	}

	/**
	 * Loads only the three assets the splash scene needs. The docks, target and gunshot graphics
	 * are set up here, but their atlases are loaded later in loadGameResources.
	 */
	@Override
	protected void onCreateResources() {
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer,
				this);
		gfx.setFonts();
		gfx.setDocksGraphics(isDayScene);
		gfx.setTargetGraphics();
		gfx.setMainMenuGraphics();
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}

	/**
	 * Runs on the LoadTask background thread. sm and sfx are created here, so no spawn or sound
	 * code may run before the task finishes; onPostExecute starts the round only after this method
	 * returns.
	 */
	public void loadGameResources() {
		fontList = gfx.getFontList();
		targetAtlasList = gfx.getTargetAtlasList();
		gunshotAtlasList = gfx.getGunshotAtlasList();
		docksAtlasList = gfx.getDocksAtlasList();
		// setHUDGraphics must run before getHUDAtlasList, or the list fetched next would not hold
		// the HUD atlases.
		hm.setHUDGraphics();
		HUDAtlasList = hm.getHUDAtlasList();
		sm = new DocksScene();
		sfx = new SFXManager(getSoundManager(), this);

		for (int i = 0; i < HUDAtlasList.size(); i++) {
			HUDAtlasList.get(i).load();
		}

		for (int i = 0; i < docksAtlasList.size(); i++) {
			docksAtlasList.get(i).load();
		}

		for (int i = 0; i < gunshotAtlasList.size(); i++) {
			gunshotAtlasList.get(i).load();
		}

		for (int i = 0; i < fontList.size(); i++) {
			fontList.get(i).load();
		}

		for (int i = 0; i < targetAtlasList.size(); i++) {
			targetAtlasList.get(i).load();
		}
	}

	/**
	 * Builds the loading screen. The logo, loading ticker and tip text are each centred on the
	 * camera and then shifted vertically: the logo by 30 px up, the ticker by 100 px down and the
	 * tips by 180 px down.
	 */
	public void initSplashScene() { // Splash
		loadScene = new Scene();
		loadScene.attachChild(gfx.getGameOverBgSprite());

		splashLogo = new Sprite(470, 300,
				gfx.getMainMenuLogoRegion(), buffer);
		// The starting position given to the constructor above is replaced here; centring uses the
		// sprite size, e.g. a 300-px-wide logo on an 800-px camera gets x = 250.
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
		splashLogo.setPosition(x, y - 30);
		loadScene.attachChild(splashLogo);

		// The ticker reveals "LOADING..." at 7 characters per second.
		Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...",
				new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7f),
				this.getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		loadTxt.setPosition(x, 100 + y);
		loadScene.attachChild(loadTxt);

		String tips = Mission
				.getMissionLoadingString(16);
		// The tips font is loaded here, not in onCreateResources, because the text is built from
		// it at once.
		gfx.getTipsFont().load();
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		tipsTxt.setAutoWrapWidth(650);
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(x, 180 + y);
		loadScene.attachChild(tipsTxt);
	}

	/**
	 * Returns the splash scene straight away while LoadTask loads resources in the background.
	 * Meanwhile the game scene, its layers and its sprites are built on this thread, so the scene
	 * is ready when onPostExecute switches to it.
	 */
	@Override
	protected Scene onCreateScene() {
		initSplashScene();

		new LoadTask().execute();

		gameScene = new Scene();
		foregroundLayer = new Entity();
		boxes1Layer = new Entity();
		boxes2Layer = new Entity();
		boxes3Layer = new Entity();
		boxes4Layer = new Entity();
		containerLayer = new Entity();
		trainLayer = new Entity();
		shipLayer = new Entity();
		backgroundLayer = new Entity();

		getSprites();
		attachSprites();

		// Attach order is draw order: backgroundLayer is drawn first and foregroundLayer last, on
		// top.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(shipLayer);
		gameScene.attachChild(trainLayer);
		gameScene.attachChild(containerLayer);
		gameScene.attachChild(boxes4Layer);
		gameScene.attachChild(boxes3Layer);
		gameScene.attachChild(boxes2Layer);
		gameScene.attachChild(boxes1Layer);
		gameScene.attachChild(foregroundLayer);

		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal the scene tests touch areas from the last registered to the
		// first. onAreaTouched always returns true, so only the topmost matching area gets each
		// touch; registerAllTouchAreas relies on this.
		gameScene.setOnAreaTouchTraversalFrontToBack();

		return loadScene;
	}

	/**
	 * Copies the scene sprites from gfx into fields; attachSprites and registerAllTouchAreas both
	 * need these references.
	 */
	public void getSprites() {
		docksSkySprite = gfx.getDocksSkySprite();
		docksFloorSprite = gfx.getDocksFloorSprite();

		ropeBox1Sprite = gfx.getRopeBox1Sprite();
		ropeBox2Sprite = gfx.getRopeBox2Sprite();
		ropeBox3Sprite = gfx.getRopeBox3Sprite();
		ropeBox4Sprite = gfx.getRopeBox4Sprite();

		box11Sprite = gfx.getBox11Sprite();
		box12Sprite = gfx.getBox12Sprite();
		box13Sprite = gfx.getBox13Sprite();
		box1FxSprite = gfx.getBox1FxSprite();
		
		box21Sprite = gfx.getBox21Sprite();
		box22Sprite = gfx.getBox22Sprite();
		box23Sprite = gfx.getBox23Sprite();
		box2FxSprite = gfx.getBox2FxSprite();
		
		box31Sprite = gfx.getBox31Sprite();
		box3FxSprite = gfx.getBox3FxSprite();
		
		box41Sprite = gfx.getBox41Sprite();
		box42Sprite = gfx.getBox42Sprite();
		box43Sprite = gfx.getBox43Sprite();
		box44Sprite = gfx.getBox44Sprite();
		box4FxSprite = gfx.getBox4FxSprite();

		container1Sprite = gfx.getContainer1Sprite();
		container1FxSprite = gfx.getContainer1FxSprite();

		container2Sprite = gfx.getContainer2Sprite();
		container2FxSprite = gfx.getContainer2FxSprite();

		train1Sprite = gfx.getTrain1Sprite();
		train2Sprite = gfx.getTrain2Sprite();
		trainFxSprite = gfx.getTrainFxSprite();

		ship1Sprite = gfx.getShip1Sprite();
		ship2Sprite = gfx.getShip2Sprite();

		ship11Sprite = gfx.getShip11Sprite();
		ship12Sprite = gfx.getShip12Sprite();
		ship13Sprite = gfx.getShip13Sprite();
		ship14Sprite = gfx.getShip14Sprite();

		docksLightsSprite = gfx.getDocksLightsSprite();
	}

	/**
	 * Within each layer, children attached later are drawn on top. The lights overlay is added
	 * only for the night scene.
	 */
	public void attachSprites() {
		backgroundLayer.attachChild(docksSkySprite);

		shipLayer.attachChild(ship2Sprite);
		shipLayer.attachChild(ship1Sprite);
		shipLayer.attachChild(ship11Sprite);
		shipLayer.attachChild(ship12Sprite);
		shipLayer.attachChild(ship13Sprite);
		shipLayer.attachChild(ship14Sprite);

		trainLayer.attachChild(docksFloorSprite);
		trainLayer.attachChild(train1Sprite);
		trainLayer.attachChild(train2Sprite);
		trainLayer.attachChild(trainFxSprite);

		containerLayer.attachChild(container2FxSprite);
		containerLayer.attachChild(container2Sprite);
		containerLayer.attachChild(container1FxSprite);
		containerLayer.attachChild(container1Sprite);

		boxes4Layer.attachChild(box41Sprite);
		boxes4Layer.attachChild(box42Sprite);
		boxes4Layer.attachChild(box43Sprite);
		boxes4Layer.attachChild(box44Sprite);
		boxes4Layer.attachChild(box4FxSprite);
		
		boxes3Layer.attachChild(box31Sprite);
		boxes3Layer.attachChild(box3FxSprite);
		
		boxes2Layer.attachChild(box21Sprite);
		boxes2Layer.attachChild(box22Sprite);
		boxes2Layer.attachChild(box23Sprite);
		boxes2Layer.attachChild(box2FxSprite);

		boxes1Layer.attachChild(box11Sprite);
		boxes1Layer.attachChild(box12Sprite);
		boxes1Layer.attachChild(box13Sprite);
		boxes1Layer.attachChild(box1FxSprite);

		foregroundLayer.attachChild(ropeBox1Sprite);
		foregroundLayer.attachChild(ropeBox2Sprite);
		foregroundLayer.attachChild(ropeBox3Sprite);
		foregroundLayer.attachChild(ropeBox4Sprite);

		if (!isDayScene) {
			foregroundLayer.attachChild(docksLightsSprite);
		}
	}

	/**
	 * Runs on the update thread from onPostExecute, after the HUD atlases are loaded.
	 * setHUDGunCounter at the end needs hud and bulletsLayer to exist, since equipGun attaches to
	 * hud and clears bulletsLayer.
	 */
	private void onCreateHUD() {
		hud = new HUD();
		bulletsLayer = new Entity();
		hud.attachChild(bulletsLayer);
		magazineLayer = new Entity();
		hud.attachChild(magazineLayer);
		// The z-index only takes effect through the sortChildren call below, which also keeps the
		// magazine counter above the bars added first.
		magazineLayer.setZIndex(3);

		lowHPSprite = hm.getLowHPSprite();
		healthSprite = hm.getHealthSprite();
		shieldSprite = hm.getShieldSprite();

		hud.attachChild(hm.getHealthBarSprite());
		hud.attachChild(hm.getHudTimeSprite());
		hud.attachChild(hm.getHudMoneySprite());
		hud.attachChild(healthSprite);
		hud.attachChild(shieldSprite);
		hud.sortChildren();

		// A full bar is 269 px wide (100 percent times 2.69); e.g. 50 of 100 HP gives 134.5 px.
		// setLives and setShield use the same scale.
		healthSprite
				.setWidth(((float) game.getHp() / (float) game.getMaxHp()) * 100 * 2.69f);
		shieldSprite.setWidth(((float) game.getShield() / (float) game
				.getMaxHp()) * 100 * 2.69f);

		// "%04d" zero-pads the score to four digits, e.g. 37 shows as "0037"; the money text uses
		// "%4d" and pads with spaces instead.
		scoreTxt = new Text(607, 8, gfx.getScoreFont(),
				String.format("%04d", game.getScore()), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(scoreTxt);

		moneyTxt = new Text(200, 50, gfx.getTimerFont(),
				String.format("%4d", game.getMoney()), 30, buffer);
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(moneyTxt);

		// The timer text is built with room for two characters.
		timerTxt = new Text(95, 50, gfx.getTimerFont(), String.format("%2d",
				(int) timeRemaining), 2, buffer);
		timerTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(timerTxt);

		lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		lowHPSprite.registerEntityModifier(new AlphaModifier(10, 5, 2));
		hud.attachChild(hm.getGrenadeBg1Sprite());
		hud.attachChild(hm.getGrenadeBg2Sprite());
		hud.attachChild(hm.getGrenadeBg3Sprite());
		
		grenade1Sprite = hm.getGrenade1Sprite();
		grenade2Sprite = hm.getGrenade2Sprite();
		grenade3Sprite = hm.getGrenade3Sprite();
		
		// Only the first grenade slot is shown and touchable, matching the starting grenadeCount
		// of 1.
		grenade1Sprite.setVisible(true);
		hud.registerTouchArea(grenade1Sprite);
		
		grenade2Sprite.setVisible(false);
		grenade3Sprite.setVisible(false);
		
		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);
		setHUDGunCounter();

		// Attaching the HUD to the camera keeps it fixed on screen while the game scene is shown.
		mEngine.getCamera().setHUD(hud);
	}

	// ACTIONS

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		// Once the round is over, touches are still consumed but do nothing.
		if (!isGameOver) {
			// Burst fire sends every touch event, including moves and ups, to selectTargetHit, so
			// holding a finger keeps firing at the gun's rate. Other guns fire only on
			// action-down.
			if (isBurstFire) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
						pTouchAreaLocalY);

			} else {
				if (pSceneTouchEvent.isActionDown()) {
					selectTargetHit(pSceneTouchEvent, pTouchArea,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		// Returning true stops the traversal, so no area behind this one also receives the touch.
		return true;
	}

	/**
	 * Builds a target of the given type at a spawn point. Types 13 and up become hostages with a
	 * 3-second release timer; lower types become enemies with a repeating shot timer. The target
	 * is placed and counted only if its point is free, and touch areas are rebuilt either way.
	 */
	public void addEnemy(final int type, int spawn) {
		// Texture variation runs from 1 to 5.
		int variation = rand.nextInt(5) + 1;
		
		if (spawn >= ShopScene.sceneMainPOE.length) {
			spawn = ShopScene.sceneMainPOE.length - 1;
		}

		// Types 13 and up are tagged as hostages, and hitEnemy and useGrenade treat them as
		// non-enemies.
		if (type >= 13) {
			int x = DocksScene.sceneMainPOE[spawn][0];
			int y = DocksScene.sceneMainPOE[spawn][1];

			final Target target = new Target(x, y,
					gfx.getEnemyRegion(type, variation), buffer, spawn, type,
					variation, game.getDifficulty());
			// A hostage still alive after 3 seconds is released. Its touch area and spawn point
			// are cleared, the hostage count falls, and there is a 50 percent chance of a drop
			// owned by its type. Type 17 has a further 10 percent chance of a type-13 drop, which
			// getItemDrop turns into rubies.
			target.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					if (target.isDead()) {
						target.unregisterUpdateHandler(pTimerHandler);
						return;
					}
					if (isSfxOn) {
						if (type == 13 || type == 14 || type == 17) {
							sfx.getGirlThankYouSound().play();
						} else {
							sfx.getBoyThankYouSound().play();
						}
					}
					// Without this the released hostage could still be shot during the 0.2 s
					// before clearDocksPoint detaches it.
					gameScene.unregisterTouchArea(target);
					
					// Passing false for isEnemy keeps releases out of the ten-kill time bonus in
					// clearDocksPoint.
					clearDocksPoint(target, target.getPointOfEntry(), 0, false);
					game.setHostageCount(game.getHostageCount() - 1);
					if (game.isChance(50)) {
						addItemDrop(game.getEnemyDrop(), target.getType());
					}
					
					if (target.getType() == 17 && game.isChance(10)) {
						addItemDrop(13, target.getType());
					}
					target.unregisterUpdateHandler(pTimerHandler);
				}
			}));

			// Half of all targets are mirrored. The reversed flag later mirrors the enemy's muzzle
			// flash in enemyShootContinue to match.
			if (rand.nextInt(2) == 1) {
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}

			// If the point is already taken, nothing is attached, counted or sounded, so the spawn
			// is dropped.
			if (!sm.isDocksPointOccupied(spawn)) {
				if (isSfxOn) {
					if (type == 13 || type == 14 || type == 17) {
						sfx.getGirlNoSound().play();
					} else {
						sfx.getBoyNoSound().play();
					}
				}
				Target hostage = occupyDocksPoint(target,
						target.getPointOfEntry(), 0);
				// The userData tag is what selectTargetHit and drawGunshot branch on, so every
				// placed target must carry one.
				hostage.setUserData("hostage");
				targetList.add(hostage);
				// Every successful spawn clears all bullet-hole marks.
				removeBulletHoles();
				game.setHostageCount(game.getHostageCount() + 1);
			}

		} else {
			int x = DocksScene.sceneMainPOE[spawn][0];
			int y = DocksScene.sceneMainPOE[spawn][1];

			final Target target = new Target(x, y,
					gfx.getEnemyRegion(type, variation), buffer, spawn, type,
					variation, game.getDifficulty());

			if (rand.nextInt(2) == 1) {
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}

			// Repeats every target.getSpeed() seconds, firing from the spawn point coordinates,
			// until the target dies or the round ends; it then unregisters itself. It is stored in
			// shotTimer, the same field that equipGun and selectTargetHit reassign for the
			// player's cooldown.
			shotTimer = new TimerHandler(target.getSpeed(),
					new ITimerCallback() {
						@Override
						public void onTimePassed(
								final TimerHandler pTimerHandler) {

							if (target.isDead() || isGameOver) {
								target.unregisterUpdateHandler(pTimerHandler);
							} else {
								enemyShoot(target, target.getPointOfEntry(),
										x, y);
							}
						}
					});

			// Without auto-reset the enemy would fire only once.
			shotTimer.setAutoReset(true);

			target.registerUpdateHandler(shotTimer);

			// The occupancy check repeats the hostage branch, so an enemy landing on a busy point
			// is dropped and neither spawnedEnemy nor the target count is updated.
			if (!sm.isDocksPointOccupied(spawn)) {
				Target enemy = occupyDocksPoint(target,
						target.getPointOfEntry(), 0);

				game.spawnedEnemy(type);

				enemy.setUserData("enemy");
				targetList.add(enemy);
				removeBulletHoles();
				game.setTargetCount(game.getTargetCount() + 1);
			}

		}

		// Touch areas are rebuilt after each spawn so the new target takes its place in the depth
		// order; otherwise it could not be hit.
		registerAllTouchAreas();
	}

	/**
	 * Spawns a spinning item on the foreground layer that removes itself after a fixed lifetime
	 * unless picked up first. The owner value is stored on the item; drawGetItemEffect uses it to
	 * ask the game for money and ruby amounts, and timed drops pass -1.
	 */
	public void addItemDrop(final int type, final int owner) {
		final Item drop = new Item(gfx.getItemDropRegion(type), buffer, type,
				owner);

		Entity layerTarget = null;
		int removeTime = 0;

		// Types 7, 9, 11 and 13 last 2 seconds and the rest 4 seconds. Type 13 is then cut to 1
		// second by the next check.
		if (drop.getType() == 9
				|| drop.getType() == 7
				|| drop.getType() == 11
				|| drop.getType() == 13) {
			removeTime = 2;
		} else {
			removeTime = 4;
		}
		
		if (type == 13) {
			removeTime = 1;
		}

		// Types 7, 9 and 11 make one full turn over their lifetime. All others make four; e.g. a
		// type 5 drop turns 1440 degrees in 4 s, and a type 13 drop turns 1440 degrees in 1 s.
		if (drop.getType() == 9
				|| drop.getType() == 7
				|| drop.getType() == 11) {
			drop.registerEntityModifier(new RotationByModifier(removeTime,
					360));

		} else {
			drop.registerEntityModifier(new RotationByModifier(removeTime,
					360 * 4));
		}

		// Expiry runs on the update thread, where detaching and disposing entities does not clash
		// with the frame being drawn. The drop is also removed from dropList and the touch areas.
		drop.registerUpdateHandler(new TimerHandler(removeTime,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								drop.detachSelf();
								drop.dispose();
								if (dropList.contains(drop)) {
									dropList.remove(drop);
								}
								gameScene.unregisterTouchArea(drop);
								drop.unregisterUpdateHandler(pTimerHandler);
							}

						});
					}

				}));

		// Every drop goes on foregroundLayer so it is drawn above all targets and scenery.
		layerTarget = foregroundLayer;

		dropList.add(drop);
		layerTarget.attachChild(drop);
		drop.setZIndex(5);

		// Touch areas are rebuilt so the drop is registered after the scene sprites and takes the
		// touch before them.
		registerAllTouchAreas();

	}

	/**
	 * Claims the spawn point, then scales and layers the target for its distance. It fades the
	 * target in over 0.2 s and makes it targetable after 0.3 s, so hitEnemy ignores shots during
	 * the fade. It returns null when the point could not be claimed.
	 */
	public Target occupyDocksPoint(Target target, int spawn, int type) {
		// A final copy is needed for the timer callback because the parameter is reassigned to
		// null in the else branch.
		final Target target1 = target;
		if (sm.setDocksPointOccupied(spawn)) {
			// Points deeper in the scene get smaller scales, down to 0.1 at point 6. The layer
			// number set here decides where registerAllTouchAreas places the target in touch
			// order.
			switch (spawn) {
			case 0:
				target.setScale(0.5f);
				target.setLayer(4);
				boxes1Layer.attachChild(target);
				break;
			case 1:
				target.setScale(0.35f);
				target.setLayer(0);
				containerLayer.attachChild(target);
				break;
			case 2:
				target.setScale(0.45f);
				target.setLayer(4);
				containerLayer.attachChild(target);
				break;
			case 3:
				target.setScale(0.4f);
				target.setLayer(0);
				boxes1Layer.attachChild(target);
				break;
			case 4:
				target.setScale(0.35f);
				target.setLayer(1);
				shipLayer.attachChild(target);
				break;
			case 5:
				target.setScale(0.2f);
				target.setLayer(2);
				// Far points weaken enemy aim: point 5 halves the accuracy and point 6 divides it
				// by 3, e.g. 60 becomes 30 or 20.
				target.setAccuracy(target.getAccuracy() / 2);
				trainLayer.attachChild(target);
				break;
			case 6:
				target.setScale(0.1f);
				target.setAccuracy(target.getAccuracy() / 3);
				target.setLayer(3);
				backgroundLayer.attachChild(target);
				break;
			}

			// Alpha blending must be enabled for the fade-in modifier to be visible.
			target.setBlendFunction(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
			target.registerUpdateHandler(new TimerHandler(0.3f,
					new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							target1.setTargetable(true);
							target1.unregisterUpdateHandler(pTimerHandler);
						}
					}));
		} else {
			target = null;
		}

		return target;

	}

	/**
	 * Clears and re-registers every touch area in depth order, from sky to foreground, then drops
	 * and grenade sprites. Since traversal is front to back, later registrations take priority, so
	 * a target on layer 4 is hit before box sprites that overlap it.
	 */
	public void registerAllTouchAreas() { // Reset Z-order
		gameScene.clearTouchAreas();

		gameScene.registerTouchArea(docksSkySprite);
		gameScene.registerTouchArea(ship2Sprite);
		gameScene.registerTouchArea(ship1Sprite);

		for (int i = 0; i < targetList.size(); i++) {
			// Only the first layer-3 target in targetList is registered; the layer 2 and layer 1
			// loops below stop the same way, while layers 0 and 4 register every match.
			if (targetList.get(i).getLayer() == 3) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		gameScene.registerTouchArea(ship11Sprite);
		gameScene.registerTouchArea(ship12Sprite);
		gameScene.registerTouchArea(ship13Sprite);
		gameScene.registerTouchArea(ship14Sprite);

		gameScene.registerTouchArea(docksFloorSprite);
		gameScene.registerTouchArea(train1Sprite);
		gameScene.registerTouchArea(train2Sprite);

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}

		gameScene.registerTouchArea(container1Sprite);
		gameScene.registerTouchArea(container2Sprite);

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}

		gameScene.registerTouchArea(box41Sprite);
		gameScene.registerTouchArea(box42Sprite);
		gameScene.registerTouchArea(box43Sprite);
		gameScene.registerTouchArea(box44Sprite);
		
		gameScene.registerTouchArea(box31Sprite);

		gameScene.registerTouchArea(box21Sprite);
		gameScene.registerTouchArea(box22Sprite);
		gameScene.registerTouchArea(box23Sprite);

		gameScene.registerTouchArea(box11Sprite);
		gameScene.registerTouchArea(box12Sprite);
		gameScene.registerTouchArea(box13Sprite);

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 4) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}

		gameScene.registerTouchArea(ropeBox1Sprite);
		gameScene.registerTouchArea(ropeBox2Sprite);
		gameScene.registerTouchArea(ropeBox3Sprite);
		gameScene.registerTouchArea(ropeBox4Sprite);

		// Drops come after all scenery and targets so touching an item collects it instead of
		// shooting whatever lies under it.
		for (int i = 0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i));
		}
		
		// The grenade sprites are attached to the HUD but are also registered here last, which
		// gives them priority over every other game scene area.
		gameScene.registerTouchArea(grenade3Sprite);
		gameScene.registerTouchArea(grenade2Sprite);
		gameScene.registerTouchArea(grenade1Sprite);
		
	}

	/**
	 * Sets up the starting gun, a type-12 gun with one magazine. The first equipGun call passes a
	 * null gunSprite, which equipGun tolerates; reload then draws its bullets.
	 */
	public void setHUDGunCounter() throws IndexOutOfBoundsException {
		gun = new Gun(12, 1);
		game.equipGun(gun);
		equipGun(gun, gunSprite);
		changeMagazine(gun, magCountTxt);
		reload();
	}

	/**
	 * Replaces the HUD gun picture and fire-rate timer for a new gun. The old sprite is detached
	 * on the update thread, and the bullet row is cleared for reload or drawReloading to redraw.
	 * Only type 12 sets burst fire.
	 */
	public void equipGun(Gun gun, Sprite gunSpr) throws IndexOutOfBoundsException {
		final Sprite tempsprite = gunSpr;
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				if (tempsprite != null) {
					tempsprite.detachSelf();
				}
			}

		});
		
		if (gun.getType() == 12) {
			isBurstFire = true;
		} else {
			isBurstFire = false;
		}

		// A fresh cooldown timer is built but not registered; selectTargetHit registers one on
		// each shot.
		shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);

		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()),
				hm.getGunTextureRegion(gun.getType()), buffer);
		gunSprite.setZIndex(2);
		bulletsLayer.detachChildren();
		hud.attachChild(gunSprite);
	}

	/**
	 * Rebuilds the spare-magazine counter, showing getMagazine() - 1, e.g. 3 magazines show "2".
	 * With one magazine or fewer the counter stays hidden.
	 */
	public void changeMagazine(Gun gun, Text mag) throws IndexOutOfBoundsException {
		if (isSfxOn) {
			sfx.getGunclipSound().play();
		}
		magazineLayer.detachChildren();
		magCountTxt = new Text(20, 380, gfx.getTimerFont(),
				String.valueOf(gun.getMagazine() - 1), buffer);
		
		if (gun.getMagazine() > 1) {
			magazineLayer.attachChild(magCountTxt);
		}
	}

	/**
	 * Refills the gun and draws one bullet sprite per round, each placed one bullet width right of
	 * the last, e.g. a 6-round gun with 10-px bullets uses x0, x0+10 through x0+50. A gun with no
	 * magazines and no bullets is swapped for a type-10 gun with mainWpnMags magazines, and the
	 * method recurses once to fill it.
	 */
	public void reload() throws IndexOutOfBoundsException {

		if (gun.getMagazine() > 0 || gun.getBullets() > 0) {
			bulletList.clear();

			// Sets the bullet count before the loop, so the loop below draws a full magazine.
			gun.setBullets(gun.getCapacity());
			float x = hm.getBulletSprite().getX();
			float y = hm.getBulletSprite().getY();

			if (hasBullets && !gun.isMeleeWeapon()) {
				for (int i = 0; i < gun.getBullets(); i++) {
					Sprite bulletSprite = new Sprite(x, y,
							hm.getBulletTextureRegion(gun.getType()), buffer);
					x = x + hm.getBulletWidth(gun.getType());
					bulletsLayer.attachChild(bulletSprite);
					bulletList.add(bulletSprite);
				}
			}

		} else {
			// The recursion ends because the new gun starts with mainWpnMags magazines, which
			// starts at 10 and is never changed in this class.
			gun = new Gun(10, mainWpnMags);
			equipGun(gun, gunSprite);
			changeMagazine(gun, magCountTxt);
			reload();
		}

	}

	/**
	 * Runs on the update thread so sprite removal does not clash with drawing. gun.shoot() is
	 * called only while bulletList size equals gun.getBullets(); the sprite at index getBullets()
	 * is then disposed and the last entry dropped. When the count reaches 0, a timed reload starts
	 * if magazines remain; otherwise reload swaps in the fallback gun.
	 */
	public void removeBullet() throws IndexOutOfBoundsException {
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				if (gun.getBullets() >= 0 && !isReloading) {

					if (bulletList.size() == gun.getBullets()) {
						gun.shoot();
					}

					Sprite bulletSprite = bulletList.get(gun.getBullets());
					bulletSprite.detachSelf();
					bulletSprite.dispose();

					bulletList.remove(bulletList.size() - 1);

					if (gun.getBullets() == 0) {
						if (gun.getMagazine() > 0) {
							drawReloading(false);
						} else {
							reload();
						}
					}
				}
			}

		});
	}

	/**
	 * Detaches every bullet-hole mark and empties the list; addEnemy calls this on each successful
	 * spawn.
	 */
	public void removeBulletHoles() {
		ArrayList<Sprite> temp = new ArrayList<Sprite>();

		for (int i = 0; i < bulletHoleList.size(); i++) {
			temp.add(bulletHoleList.get(i));
		}

		for (int i = 0; i < bulletHoleList.size(); i++) {
			temp.get(i).detachSelf();
		}

		bulletHoleList.clear();
	}

	/**
	 * Shows READY growing from scale 0 to 1 over 2 s, then START for 1 s. Spawning and the
	 * countdown begin when START appears. The timers go on mEngine so they run whichever scene is
	 * active.
	 */
	public void gameStart() {
		Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", buffer);
		final int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
		final int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;

		hud.attachChild(ready);
		ready.registerEntityModifier(new ScaleModifier(2, 0, 1));
		ready.setPosition(x, y);

		mEngine.registerUpdateHandler(new TimerHandler(2f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						ready.setText("START");

						mEngine.registerUpdateHandler(new TimerHandler(1f,
								new ITimerCallback() {
									@Override
									public void onTimePassed(
											final TimerHandler pTimerHandler) {
										ready.detachSelf();
										ready.dispose();

										mEngine.unregisterUpdateHandler(pTimerHandler);
									}
								}));
						// startSpawning must come first because it assigns timerCallback, which
						// the countdown timer is built from.
						startSpawning();
						timer = new TimerHandler(1, timerCallback);
						gameScene.registerUpdateHandler(timer);
						mEngine.unregisterUpdateHandler(pTimerHandler);
					}
				}));

	}

	/**
	 * Saves the time until the next life and uses up one life
	 */
	public void setLifeAndTime() {
		// Idle time is the gap in seconds since the last saved elapsedRealtime, e.g. saved at
		// 100000 ms and now 160000 ms gives 60 s. With 240 s left before that, 180 s is saved.
		// Full lives restart the wait at 300 s.
		PlayerData data = new PlayerData(this);

		int idleTime = (int) ((SystemClock.elapsedRealtime() - data
				.getLastElapsedTime()) / 1000);
		int newSecondsTilNextLife = data.getLastSeconds() - idleTime;

		if (data.isLifeFull()) {
			data.saveLastTime(5 * 60);
		} else {
			data.saveLastTime(newSecondsTilNextLife);
		}
		data.useLife(1);
	}

	/**
	 * The game is over!
	 */
	public void gameOver() {
		// The flag makes the method run once. Later calls from the countdown or from further
		// damage do nothing.
		if (!isGameOver) {
			isGameOver = true;
			String str = "";

			// Running out of time with HP left ends the round without using a life; every other
			// ending calls setLifeAndTime and costs one.
			if (timeRemaining <= 0 && game.getHp() > 0) {
				str = "TIME'S UP";
				if (isSfxOn) {
					sfx.getTimesUpSound().play();
				}
			} else { // Using a life here
				setLifeAndTime();
				str = "GAME OVER";
				if (isSfxOn) {
					sfx.getDeathSound().play();
				}
			}

			Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), str,
					buffer);

			// Starting at scale 0 means the text is hidden until the ScaleModifier grows it over 2
			// s.
			gameOverTxt.setScale(0);
			final int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt
					.getWidth()) / 2;
			final int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt
					.getHeight()) / 2;

			hud.attachChild(gameOverTxt);
			gameOverTxt.setBlendFunction(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			gameOverTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
			gameOverTxt.setPosition(x, y);

			// At 2 s the whole game scene fades out over 2 s, and at 4 s the activity returned by
			// game.gameOver() starts and this one finishes. Both handlers are on gameScene, so
			// they run only while it is the active scene.
			gameScene.registerUpdateHandler(new TimerHandler(2,
					new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							gameScene.registerEntityModifier(new AlphaModifier(
									2f, 1f, 0));
							gameScene.unregisterUpdateHandler(pTimerHandler);
						}
					}));

			gameScene.registerUpdateHandler(new TimerHandler(4,
					new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							startActivity(game.gameOver());
							finish();
							gameScene.unregisterUpdateHandler(pTimerHandler);
						}
					}));
		}

	}

	/**
	 * This is for changing the health values
	 * 
	 * @param amount
	 *            amount of health added or deducted
	 * @param isDamage
	 *            true if damage was received false if health was increased
	 */
	public void setLives(int amount, boolean isDamage) {
		// Expects game HP to be changed already. It reconstructs the earlier value, shows the
		// floating amount, then animates the bar 3 HP per frame toward the new value; e.g. from 80
		// down to 71 the bar shows 77, 74, then 71. It also toggles the red low-HP overlay and
		// ends the round at 0 HP.
		int prevHP;

		if (isDamage) {
			game.setDamageSustained(game.getDamageSustained() + amount);
			changeHealthbar(true, true, amount);
			// After damage the earlier HP is the current HP plus the amount; after healing it is
			// the current HP minus it.
			prevHP = game.getHp() + amount;
		} else {
			game.setDamageHealed(game.getDamageHealed() + amount);
			changeHealthbar(true, false, amount);
			prevHP = game.getHp() - amount;
		}

		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevHP;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Each frame steps 3 toward game.getHp() and clamps so it never overshoots. Once
				// the values meet, the handler unregisters itself.
				if (hp != game.getHp()) {
					if (!isDamage) {
						hp += 3;
						if (hp > game.getHp()) {
							hp = game.getHp();
						}
					} else {
						hp -= 3;
						if (hp < game.getHp()) {
							hp = game.getHp();
						}
					}

					runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							// Same 2.69-per-percent scale as onCreateHUD; e.g. 77 of 100 HP gives
							// 207.13 px. The bar is forced to 0 once HP is gone.
							float rate = 2.69f * (hp * (100f / game
									.getMaxHp()));
							if (game.getHp() > 0) {
								healthSprite.setWidth(rate);
							} else {
								healthSprite.setWidth(0);
							}
						}

					});
					reset();

				} else {
					gameScene.unregisterUpdateHandler(this);
				}
			}

			@Override
			public void reset() {
			}
		});

		// The overlay is added once on entering low HP; game.setRedout records that it is showing
		// so later hits do not stack more overlays.
		if (game.isLowHp() && !game.isRedout()) {
			lowHPSprite = new Sprite(0, 0, hm.getLowHPRegion(), buffer);
			hud.attachChild(lowHPSprite);
			game.setRedout(true);

		} else if (game.isRedout() && !game.isLowHp()) {
			// Leaving low HP fades the overlay out over 2 s and disposes it after 2 s.
			lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			lowHPSprite.registerEntityModifier(new AlphaModifier(2f, 1f, 0f));
			game.setRedout(false);
			// The sprite is captured now because lowHPSprite may be replaced by a new overlay
			// before the timer fires.
			final Sprite fadingSprite = lowHPSprite;

			mEngine.registerUpdateHandler(new TimerHandler(2f,
					new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									fadingSprite.detachSelf();
									if (!fadingSprite.isDisposed()) {
										fadingSprite.dispose();
									}
								}

							});
							mEngine.unregisterUpdateHandler(pTimerHandler);
						}
					}));
		}

		// Called after the bar and overlay work so the final damage is still shown.
		if (game.getHp() <= 0) {
			gameOver();
		}
	}

	/**
	 * This is for changing the shield values
	 * 
	 * @param amount
	 *            amount of shield added or deducted
	 * @param isDamage
	 *            true if damage was received false if shield was increased
	 */
	public void setShield(int amount, boolean isDamage) {
		// Works like setLives for the shield bar, which uses the same 269-px scale based on max
		// HP. It updates no damage statistics and never ends the round.
		int prevShield;

		if (isDamage) {
			changeHealthbar(false, true, amount);
			prevShield = game.getShield() + amount;
		} else {
			changeHealthbar(false, false, amount);
			prevShield = game.getShield() - amount;
		}

		// The field is named hp but tracks the displayed shield value, stepping 3 per frame toward
		// game.getShield().
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevShield;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (hp != game.getShield()) {
					if (!isDamage) {
						hp += 3;
						if (hp > game.getShield()) {
							hp = game.getShield();
						}
					} else {
						hp -= 3;
						if (hp < game.getShield()) {
							hp = game.getShield();
						}
					}

					runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							float rate = 2.69f * (hp * (100f / game
									.getMaxHp()));
							if (game.getShield() > 0) {
								shieldSprite.setWidth(rate);
							} else {
								shieldSprite.setWidth(0);
							}
						}

					});

					reset();

				} else {
					gameScene.unregisterUpdateHandler(this);
				}
			}

			@Override
			public void reset() {
			}
		});

	}

	/**
	 * This is for displaying the amount of health/shield increased or decreased
	 * 
	 * @param isHealth
	 *            determines if health or shield
	 * @param isDamage
	 *            determines if a damage or not
	 * @param amount
	 *            determines if the amount of health or shield increased or
	 *            decreased
	 */
	public void changeHealthbar(boolean isHealth, boolean isDamage, int amount) {
		// Damage also calls drawDamageReadout.
		Text hpTxt = null;

		if (isHealth) {
			if (!isDamage) {
				hpTxt = new Text(30, 20, gfx.getHpPlusFont(), "+"
						+ String.valueOf(amount), buffer);
			} else {
				hpTxt = new Text(30, 20, gfx.getHpMinusFont(), "-"
						+ String.valueOf(amount), buffer);
				drawDamageReadout();
			}
		} else {
			if (!isDamage) {
				hpTxt = new Text(30, 20, gfx.getShieldPlusFont(), "+"
						+ String.valueOf(amount), buffer);
			} else {
				hpTxt = new Text(30, 20, gfx.getShieldMinusFont(), "-"
						+ String.valueOf(amount), buffer);
				drawDamageReadout();
			}
		}

		if (hpTxt != null) {
			// The text drifts from y 20 to y -10 over 2 s and fades over 0.75 s. The timer below
			// disposes it at 0.75 s, so only the first part of the drift is seen.
			hpTxt.registerEntityModifier(new MoveModifier(2f, 30, 30, 20, -10));
			hpTxt.registerEntityModifier(new AlphaModifier(0.75f, 1f, 0));

			final Text text = hpTxt;
			hpTxt.registerUpdateHandler(new TimerHandler(0.75f,
					new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									text.detachSelf();
									text.dispose();
								}

							});
							text.unregisterUpdateHandler(pTimerHandler);
						}
					}));
			hud.attachChild(hpTxt);
		}
	}

	/**
	 * This is for displaying the damage readout when hurt by enemies
	 */
	public void drawDamageReadout() {
		// Shows a random overlay with a grunt sound. It fades over 1 s and is disposed after 1.5 s
		// on the update thread.
		Sprite readout = null;
		final int r = rand.nextInt(4);

		if (isSfxOn) {
			sfx.getRandomHeroGruntSound().play();
		}

		if (r == 0) {
			readout = new Sprite(0, 0, hm.getReadout1Region(), buffer);

		} else if (r == 1) {
			readout = new Sprite(0, 0, hm.getReadout2Region(), buffer);

		} else if (r == 2) {
			readout = new Sprite(0, 0, hm.getReadout3Region(), buffer);

		} else {
			readout = new Sprite(0, 0, hm.getReadout1Region(), buffer);

		}

		readout.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);

		final Sprite sprite = readout;
		readout.registerUpdateHandler(new TimerHandler(1.5f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								sprite.detachSelf();
								sprite.dispose();
							}

						});
						sprite.unregisterUpdateHandler(pTimerHandler);
					}
				}));
		readout.registerEntityModifier(new AlphaModifier(1f, 1f, 0));
		hud.attachChild(readout);
	}

	/**
	 * This is for displaying the reload animations
	 * 
	 * @param isPickup
	 *            if true, the time is cut in half, if false does nothing
	 */
	private void drawReloading(boolean isPickup) {
		// Starts a timed reload. A pickup halves the time, e.g. 2 s becomes 1 s. Bullets are
		// hidden and firing is blocked until the timer calls reload, and the gun picture fades
		// meanwhile.
		float reloadTime = gun.getReloadTime();
		
		if (isPickup) {
			reloadTime = reloadTime / 2f;
		}
		
		changeMagazine(gun, magCountTxt);
		// A reload already in progress has its text and timer removed, so only the newest reload
		// finishes and calls reload.
		if (isReloading) {
			rldTxt.detachSelf();
			gameScene.unregisterUpdateHandler(reloadTimer);
		}
		rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...",
				new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 30), buffer);
		rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10, 0));
		// When the time is up the reload flag is cleared, the gun picture is restored to full
		// alpha, and reload refills the bullets.
		reloadTimer = new TimerHandler(reloadTime, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				isReloading = false;
				rldTxt.detachSelf();
				gunSprite.clearEntityModifiers();
				gunSprite.setAlpha(1f);
				reload();
				gameScene.unregisterUpdateHandler(pTimerHandler);
			}
		});
		// The bullet sprites are cleared from the HUD row while bulletList is left as it is;
		// reload clears and refills both.
		bulletsLayer.detachChildren();
		isReloading = true;
		gameScene.attachChild(rldTxt);
		gameScene.registerUpdateHandler(reloadTimer);
		gunSprite.registerEntityModifier(new AlphaModifier(reloadTime, 5, 0));

	}

	/**
	 * Method that helps determine on what to do when enemy actually attacks
	 * 
	 * @param enemy
	 *            the target that shoots
	 * @param spawn
	 *            spawn location of the enemy
	 * @param gunshot
	 *            the gunshot sprite to show at the enemy
	 */
	private void enemyShootContinue(final Target enemy, final int spawn,
			final Sprite gunshot) {
		// Resolves one enemy shot. A miss only counts a dodged bullet. A hit goes to the shield
		// first and spills into HP, e.g. shield 10 and damage 25 leaves shield 0 and takes 15 HP.
		// The muzzle flash is scaled and layered by spawn point like the target, then detached
		// after 0.75 s.
		if (!enemy.isDead()) {

			// ENEMY HITS

			if (isSfxOn) {
				sfx.getEnemyShootSound(enemy.getType()).play();
			}

			// game.isHit rolls against the enemy's accuracy, which occupyDocksPoint reduces at far
			// points.
			if (game.isHit(enemy.getAccuracy())) {
				int damage = enemy.getDamage();
				damage = game.calculateDamage(damage, 0, false);
				game.enemyHit(enemy.getType(), damage);

				if (game.getShield() > 0) {
					// The spill-over branch runs only when damage exceeds the shield; damage equal
					// to the shield empties it through setShield.
					if ((game.getShield() - damage) < 0) {
						int extra = damage - game.getShield();
						game.setShield(0);
						shieldSprite.setWidth(0);
						game.setLives(game.getHp() - extra);
						setLives(extra, true);
					} else {
						game.setShield(game.getShield() - damage);
						setShield(damage, true);
					}
				} else {
					game.setLives(game.getHp() - damage);
					setLives(damage, true);
				}

			} else {
				game.setBulletsDodged(game.getBulletsDodged() + 1);
			}

			// Mirrored enemies get a mirrored muzzle flash.
			if (enemy.isReversed()) {
				gunshot.setFlippedHorizontal(true);
			}

			gunshot.setBlendFunction(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);

			// These scales and layers match occupyDocksPoint so the flash sits at the same size
			// and depth as its target.
			switch (spawn) {
			case 0:
				gunshot.setScale(0.5f);
				boxes1Layer.attachChild(gunshot);
				break;
			case 1:
				gunshot.setScale(0.35f);
				containerLayer.attachChild(gunshot);
				break;
			case 2:
				gunshot.setScale(0.45f);
				containerLayer.attachChild(gunshot);
				break;
			case 3:
				gunshot.setScale(0.4f);
				boxes1Layer.attachChild(gunshot);
				break;
			case 4:
				gunshot.setScale(0.35f);
				shipLayer.attachChild(gunshot);
				break;
			case 5:
				gunshot.setScale(0.2f);
				trainLayer.attachChild(gunshot);
				break;
			case 6:
				gunshot.setScale(0.1f);
				backgroundLayer.attachChild(gunshot);
				break;
			}

			// The flash is detached 0.75 s later on the update thread.
			gameScene.registerUpdateHandler(new TimerHandler(0.75f,
					new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									gunshot.detachSelf();
								}

							});
							gameScene.unregisterUpdateHandler(pTimerHandler);
						}
					}));
		}
	}

	/**
	 * Method that helps determine on what to do when enemy actually attacks
	 * 
	 * @param enemy
	 *            the target that shoots
	 * @param spawn
	 *            spawn location of the enemy
	 * @param x
	 *            x coordinate location of the shot
	 * @param y
	 *            y coordinate location of the shot
	 */
	public void enemyShoot(final Target enemy, final int spawn, final int x,
			final int y) {
		// Draws the flash at the spawn point coordinates passed in by addEnemy. Type 10 fires
		// three times, now and after 0.25 s and 0.5 s. Each shot is resolved separately, so each
		// can hit or miss and each is skipped if the enemy has died.
		final int type = enemy.getType();
		Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type),
				buffer);

		// Type 10 flashes start at alpha 4 and fade over 0.3 s; other types fade from 1 over 0.75
		// s.
		if (enemy.getType() != 10) {
			gunshot.registerEntityModifier(new AlphaModifier(0.75f, 1f, 0));
		} else {
			gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4f, 0));
		}

		enemyShootContinue(enemy, spawn, gunshot);

		// Two extra shots for this enemy type
		if (type == 10) {
			mEngine.registerUpdateHandler(new TimerHandler(0.25f,
					new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							Sprite gunshot = new Sprite(x, y, gfx
									.getEnemyShootRegion(type), buffer);
							gunshot.registerEntityModifier(new AlphaModifier(
									0.3f, 4f, 0));
							enemyShootContinue(enemy, spawn, gunshot);
							mEngine.unregisterUpdateHandler(pTimerHandler);
						}
					}));

			mEngine.registerUpdateHandler(new TimerHandler(0.5f,
					new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							Sprite gunshot = new Sprite(x, y, gfx
									.getEnemyShootRegion(type), buffer);
							gunshot.registerEntityModifier(new AlphaModifier(
									0.3f, 4f, 0));
							enemyShootContinue(enemy, spawn, gunshot);
							mEngine.unregisterUpdateHandler(pTimerHandler);
						}
					}));
		}
	}

	/**
	 * Applies a shot or grenade to the target and handles its death
	 * 
	 * @return the damage dealt
	 */
	public int hitEnemy(Target target, boolean isHeadshot, boolean isEnemy,
			boolean isGrenade) {
		// Damages a targetable target with the gun or a grenade and returns the damage dealt, 0 if
		// none. If the target is dead afterwards, this method rolls drops, scores it, frees its
		// point and may spawn a new hostage.
		int damage = 0;
		float[] values;

		// A target that is still fading in takes no damage, but the death check below still runs.
		if (target.isTargetable()) {
			if (!isGrenade) {
				// Gun damage comes from the gun's damage and crit with the headshot flag.
				// shootTarget returns the damage actually applied, which also feeds best shot.
				damage = game.calculateDamage(gun.getDamage(), gun.getCrit(),
						isHeadshot);
				damage = target.shootTarget(damage);
				game.setBestShot(damage);
			} else {
				// A grenade hit is drawn 10 px left of and 70 px above the target's scene centre,
				// using a TouchEvent built only to carry that point. Its base damage is 100 with
				// crit 50, flagged as a headshot.
				values = target.getSceneCenterCoordinates();
				TouchEvent event = new TouchEvent();
				event.set(values[0] - 10, values[1] - 70);

				if (game.isHit(100)) {
					damage = game.calculateDamage(100, 50, true);
					damage = target.shootTarget(damage);
					drawDamage(event, damage);
					drawGunshot(target, event, true);
				} else {
					drawDamage(event, -1);
				}

			}
		}

		// On death the target fades out over 0.2 s, matching the detach delay in clearDocksPoint.
		if (target.isDead()) {
			target.setBlendFunction(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
			game.killedEnemy(target.getType());

			// Any dead target has a 15 percent chance of a type 5 drop, which getItemDrop turns
			// into money.
			if (game.isChance(15)) {
				addItemDrop(5, target.getType());
			}

			if (isEnemy) {
				if (isSfxOn) {
					if (target.getType() == 6
							|| target.getType() == 3
							|| target.getType() == 2) {
						sfx.getRandomFemaleGruntSound().play();
					} else {
						sfx.getRandomGruntSound().play();
					}
				}

				// Type 10 kills have a 10 to 14 percent chance of a type 9 drop. A type-12 gun
				// gets it only with fewer than 2 magazines, guns below type 12 always, and other
				// guns never.
				if (target.getType() == 10) {
					if (game.isChance(rand.nextInt(5) + 10)) {
						// Type 12 gets this drop only while low on magazines; types below 12
						// always get it.
						if (gun.getType() == 12
								&& gun.getMagazine() < 2) {
							addItemDrop(9, target.getType());
						} else if (gun.getType() < 12) {
							addItemDrop(9, target.getType());
						}
					}
				} else if (target.getType() == 9
						|| target.getType() == 7) {
					if (game.isChance(rand.nextInt(5) + 15)) {
						if (gun.getType() == 12
								&& gun.getMagazine() < 3) {
							addItemDrop(7, target.getType());
						} else if (gun.getType() < 12) {
							addItemDrop(7, target.getType());
						}
					}
				} else if (target.getType() == 11) {
					// Type 11 kills first try a 15 to 29 percent shield drop, only when the game
					// reports a shield count of 0 or less and shield at most 50. Failing that,
					// they try a 30 percent grenade drop when the grenade count is 0 or less.
					if (game.isChance(rand.nextInt(15) + 15)
							&& game.getShieldCount() <= 0
							&& game.getShield() <= 50) {
						addItemDrop(4, target.getType());
					} else if (game.isChance(30)
							&& game.getGrenadeCount() <= 0) {
						addItemDrop(10, target.getType());
					}
				}

				// Any enemy whose target allows it has a further 7 percent chance of a type 13
				// ruby drop.
				if (target.canDropRuby() && game.isChance(7)) {
					addItemDrop(13, target.getType());
				}

				// Enemy kills score killScore times the multiplier, which a type 1 pickup sets to
				// 2 for 4 s. Hostage kills below score killScore without it.
				game.setScore(game.getScore() + (target.getKillScore() * game
						.getMultiplier()));
				clearDocksPoint(target, target.getPointOfEntry(), 0, true);
				game.setTargetCount(game.getTargetCount() - 1);
				game.setTargetsKilled(game.getTargetsKilled() + 1);

				changeMorale();
			} else {
				// Hostage deaths count toward hostagesKilled and reduce the hostage count instead
				// of the target count.
				clearDocksPoint(target, target.getPointOfEntry(), 0, false);
				game.setHostageCount(game.getHostageCount() - 1);
				game.setHostagesKilled(game.getHostagesKilled() + 1);
				game.setScore(game.getScore() + target.getKillScore());
			}

			// The touch area is removed now because the target stays attached for 0.2 s while it
			// fades.
			scoreTxt.setText(String.format("%04d", game.getScore()));
			gameScene.unregisterTouchArea(target);

			// Chance of a new hostage while within the max hostage limit
			if (game.getHostageCount() <= game.getMaxHostage()) {
				// Random.nextInt needs a positive hostage spawn rate; the roll succeeds only on 1,
				// e.g. a rate of 4 gives a 1 in 4 chance.
				if (rand.nextInt(game.getHostageSpawnRate()) == 1) {
					addEnemy(13, rand.nextInt(DocksScene.LENGTH));
				}
			}

		}

		return damage;
	}

	/**
	 * After each enemy kill, every remaining enemy of type below 13 has a 50 percent chance of
	 * being tested with game.isMoraleEmpty. An enemy that fails flees: its point is freed, it
	 * shows FLEE and fades, and it adds no score or kill.
	 */
	private void changeMorale() {
		// The list is copied first because clearDocksPoint removes entries from targetList inside
		// the loop.
		ArrayList<Target> temp = new ArrayList<Target>();

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getType() < 13) {
				temp.add(targetList.get(i));
			}
		}

		for (int i = 0; i < temp.size(); i++) {
			Target target = temp.get(i);
			if (rand.nextInt(2) == 1) {
				if (game.isMoraleEmpty(target.getMorale())) {
					gameScene.unregisterTouchArea(target);
					clearDocksPoint(target, target.getPointOfEntry(), 0, false);

					game.setTargetCount(game.getTargetCount() - 1);

					float[] values = target.getSceneCenterCoordinates();
					TouchEvent touch = new TouchEvent();
					touch.set(values[0], values[1]);
					drawDamage(touch, -2);
					target.setBlendFunction(GLES20.GL_SRC_ALPHA,
							GLES20.GL_ONE_MINUS_SRC_ALPHA);
					target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
				}
			}
		}
	}

	/**
	 * This is for clearing the occupied point of the target
	 * 
	 * @param target
	 *            the target that is destroyed
	 * @param spawn
	 *            location of the target upon spawn
	 */
	public void clearDocksPoint(final Target target, final int spawn,
			final int type, boolean isEnemy) {
		// Removes the target from targetList, detaches and disposes it after 0.2 s on the update
		// thread, and frees its spawn point at once. The type parameter is not read.
		int prevSize = targetList.size();
		targetList.remove(target);
		
		// TIMER INC
		if (isEnemy && (game.getTargetsKilled() + 1) % 10 == 0) {
			// Enemy deaths add 2 seconds when the kill about to be counted is a multiple of 10,
			// e.g. 9 recorded kills plus this one. hitEnemy counts the kill only after this call,
			// hence the + 1. The size check awards the bonus only when the target was actually
			// still in the list.
			if (prevSize > targetList.size()) {
				timeRemaining += 2;
				String str = String.format("%02d", (int) timeRemaining);
				timerTxt.setText(str);
			}

		}

		target.registerUpdateHandler(new TimerHandler(0.2f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								target.detachSelf();
								if (!target.isDisposed()) {
									target.dispose();
								}
							}

						});
						target.unregisterUpdateHandler(pTimerHandler);
					}
				}));

		// The point is freed right away, so a new spawn can use it while the old target is still
		// fading.
		sm.clearDocksPointOccupied(target.getPointOfEntry());
	}

	/**
	 * Method that helps determine if the shot should be a hit or miss
	 * 
	 * @param pSceneTouchEvent
	 *            x and y-axis data of a touched position on screen
	 * @param pTouchArea
	 *            is the touched entity that received the area touched
	 * @param pTouchAreaLocalX
	 *            the local x-axis data of the touched entity in the area
	 * @param pTouchAreaLocalY
	 *            the local y-axis data of the touched entity in the area
	 */
	public void selectTargetHit(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY)
			throws IndexOutOfBoundsException {
		// Every registered touch area must carry non-null userData because of the toString call.
		// Items and grenades act only on action-down. Any other area fires a shot when the gun is
		// ready: tagged targets are damaged through hitEnemy and anything else counts as a missed
		// shot.
		Sprite touched = (Sprite) pTouchArea;
		String userData = touched.getUserData().toString();

		if (userData.contentEquals("item")) {
			if (pSceneTouchEvent.isActionDown()) {
				drawGetItemEffect(pTouchArea, pSceneTouchEvent,
						(Item) pTouchArea);
			}
		} else if (userData.contentEquals("grenade")) {
			if (pSceneTouchEvent.isActionDown()) {
				useGrenade();
			}
		} else {
			if (hasBullets && readyToFire && !isReloading) {
				// Each shot registers a fresh cooldown; shotCallback sets readyToFire again after
				// gun.getRateOfFire() seconds.
				shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
				gameScene.registerUpdateHandler(shotTimer);

				// The timer was just created, so its callback has not run and firing is always
				// blocked here until the cooldown ends.
				if (!shotTimer.isTimerCallbackTriggered()) {
					readyToFire = false;
				}

				if (isSfxOn) {
					sfx.getGunshotSound(gun.getType()).play();
				}
				
				if (isVibrationOn) {
					mVibrator.vibrate(20);
				}

				if (userData.contentEquals("enemy")
						|| userData.contentEquals("hostage")
						|| userData.contentEquals("item")) {
					boolean isHeadshot = false;
					// The local y is in the target's own unscaled coordinates, so the top 40 units
					// count as a headshot at any scale.
					if (pTouchAreaLocalY <= 40) {
						isHeadshot = true;
					}

					// Hostages pass isEnemy false, so hitEnemy scores them as hostage kills.
					int dmg = hitEnemy((Target) pTouchArea, isHeadshot,
							userData.contentEquals("enemy"), false);
					drawDamage(pSceneTouchEvent, dmg);
					drawGunshot(pTouchArea, pSceneTouchEvent, true);
					removeBullet();

				} else {
					// A shot at scenery still spends a bullet and records a miss.
					drawGunshot(pTouchArea, pSceneTouchEvent, false);
					removeBullet();
					game.missedShot();
				}

				game.shotFired();
			} else if (!hasBullets || isReloading) {
				if (isSfxOn) {
					sfx.getDryfireSound().play();
				}
			}
		}
	}
	
	/**
	 * Throws a grenade at every target on screen, or dry-fires when there is
	 * none left.
	 */
	private void useGrenade() {
		// Hits every listed target, hostages included, using the grenade path in hitEnemy. It then
		// hides the highest visible grenade slot, e.g. with 3 grenades it hides the third, and
		// decrements the count. With no grenades it only plays the dry-fire sound.
		if (grenadeCount > 0) {
			// A copy is needed because hitEnemy removes dead targets from targetList while this
			// loop runs.
			ArrayList<Target> temp = new ArrayList<Target>();
			for (int i = 0; i < targetList.size(); i++) {
				temp.add(targetList.get(i));
			}
			
			for (int i = 0; i < temp.size(); i++) {
				if (temp.get(i).getType() < 13) {
					hitEnemy(temp.get(i), false, true, true);
				} else {
					hitEnemy(temp.get(i), false, false, true);
				}
			}
			
			game.setGrenadesThrown(game.getGrenadesThrown() + 1);
			if (isSfxOn) {
				sfx.getGrenadeSound().play();
			}
			
			if (grenadeCount == 3) {
				grenade3Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade3Sprite);
			} else if (grenadeCount == 2) {
				grenade2Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade2Sprite);
			} else if (grenadeCount == 1) {
				grenade1Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade1Sprite);
			}
			
			grenadeCount--;
			
			if (isVibrationOn) {
				mVibrator.vibrate(500);
			}
		} else if (isSfxOn) {
			sfx.getDryfireSound().play();
		}
	}

	/**
	 * Shows the next empty slot and makes it touchable. At 3 grenades a pickup is ignored.
	 */
	private void pickUpGrenade() {
		if (grenadeCount < 3) {
			if (grenadeCount == 0) {
				grenade1Sprite.setVisible(true);
				hud.registerTouchArea(grenade1Sprite);
			} else if (grenadeCount == 1){
				grenade2Sprite.setVisible(true);
				hud.registerTouchArea(grenade2Sprite);
			} else if (grenadeCount == 2){
				grenade3Sprite.setVisible(true);
				hud.registerTouchArea(grenade3Sprite);
			}
			grenadeCount++;
		}
	}

	/**
	 * This is for displaying the bullet sprite
	 * 
	 * @param sprite
	 *            entity is treated as a sprite with the ITouchArea of the
	 *            pTouchArea
	 * @param touch
	 *            x and y-axis data of a touched position on screen
	 */
	public void drawGunshot(ITouchArea sprite, TouchEvent touch, boolean hit) throws IndexOutOfBoundsException {
		// Picks one of three variants at random. An enemy hit draws a wound scaled to the target
		// that fades over 2 s. An item hit draws a gunshot mark; any other case, including a hit
		// whose userData is neither enemy nor item, draws a miss mark. Marks are scaled by the
		// userData of what was touched.
		Sprite wound = null;
		Sprite gunshot = null;

		float x = 0;
		float y = 0;
		float fade = 1.5f;
		int r = rand.nextInt(3) + 1;
		Sprite target = (Sprite) sprite;

		// The wound is centred on the touch point using the first variant's size, even when
		// another variant is drawn.
		if (hit && target.getUserData().equals("enemy")) {
			x = touch.getX()
							- gfx.getWound1Region().getWidth() / 2;
			y = touch.getY()
							- gfx.getWound1Region().getHeight() / 2;

			if (r == 1) {
				wound = new Sprite(x, y, gfx.getWound1Region(),
						gfx.getBufferManager());
			} else if (r == 2) {
				wound = new Sprite(x, y, gfx.getWound2Region(),
						gfx.getBufferManager());
			} else {
				wound = new Sprite(x, y, gfx.getWound3Region(),
						gfx.getBufferManager());
			}
			fade = 1.5f;			
		} else if (hit && target.getUserData().equals("item")) {
			x = touch.getX()
							- gfx.getGunshot1Region().getWidth() / 2;
			y = touch.getY()
							- gfx.getGunshot1Region().getHeight() / 2;

			if (r == 1) {
				gunshot = new Sprite(x, y, gfx.getGunshot1Region(),
						gfx.getBufferManager());
			} else if (r == 2) {
				gunshot = new Sprite(x, y, gfx.getGunshot2Region(),
						gfx.getBufferManager());
			} else {
				gunshot = new Sprite(x, y, gfx.getGunshot3Region(),
						gfx.getBufferManager());
			}
		} else {
			x = touch.getX()
							- gfx.getMiss1Region().getWidth() / 2;
			y = touch.getY()
							- gfx.getMiss1Region().getHeight() / 2;

			if (r == 1) {
				gunshot = new Sprite(x, y, gfx.getMiss1Region(),
						gfx.getBufferManager());
			} else if (r == 2) {
				gunshot = new Sprite(x, y, gfx.getMiss2Region(),
						gfx.getBufferManager());
			} else {
				gunshot = new Sprite(x, y, gfx.getMiss3Region(),
						gfx.getBufferManager());
			}
			
			// Miss marks fade over 3.5 s; the 1.5 s default is kept for item hits.
			fade = 3.5f;
		}

		if (wound != null) {
			// The wound takes the target's scale so it matches the target's distance.
			wound.setScale(target.getScaleX());
			wound.setBlendFunction(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);

			wound.registerEntityModifier(new AlphaModifier(2f, 1f, 0));

			final Sprite sprite1 = wound;
			wound.registerUpdateHandler(new TimerHandler(2f,
					new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									sprite1.detachSelf();
								}

							});
							sprite1.unregisterUpdateHandler(pTimerHandler);
						}
					}));

			wound.setZIndex(3);
			gameScene.attachChild(wound);
		}

		// Marks are removed after a frame count, not a time: 20 frames for item-hit marks and 75
		// for miss marks, e.g. about 1.25 s at 60 frames per second.
		int temp = 75;
		if (fade == 1.5) {
			temp = 20;
		}
		
		if (gunshot != null) {
			gunshot.setBlendFunction(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
	
			gunshot.registerEntityModifier(new AlphaModifier(fade, 1f, 0));
			final int i1 = temp;
			final Sprite sprite1 = gunshot;
			// Counts update calls and, on the chosen frame, removes the mark from bulletHoleList
			// and detaches it on the update thread before unregistering.
			gunshot.registerUpdateHandler(new IUpdateHandler() {
				int timer = 0;
				@Override
				public void onUpdate(float pSecondsElapsed) {
					timer++;
					if (timer == i1) {
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								bulletHoleList.remove(sprite1);
								sprite1.detachSelf();
							}
						});
						sprite1.unregisterUpdateHandler(this);
					}
				}
	
				@Override
				public void reset() {
				}
			});
	
			// Farther scenery gets smaller marks, from 0.01 for the sky up to 1.0 for lamp0. Any
			// other userData gets 0.1.
			if (target.getUserData().equals("sky")) {
				gunshot.setScale(0.01f);
			} else if (target.getUserData().equals("bldg4")) {
				gunshot.setScale(0.05f);
			} else if (target.getUserData().equals("bldg3")) {
				gunshot.setScale(0.2f);
			} else if (target.getUserData().equals("bldg2")) {
				gunshot.setScale(0.3f);
			} else if (target.getUserData().equals("bldg1")) {
				gunshot.setScale(0.5f);
			} else if (target.getUserData().equals("lamp0")) {
				gunshot.setScale(1.0f);
			} else {
				gunshot.setScale(0.1f);
			}
	
			gunshot.setZIndex(3);
			bulletHoleList.add(gunshot);
			// Sky marks are added to bulletHoleList but never attached, so they are not seen.
			if (!target.getUserData().equals("sky")) {
				gameScene.attachChild(gunshot);
			}
		}
	}

	/**
	 * Pop-up damage readout when attacking/hitting targets
	 * 
	 * @param event
	 *            x and y-axis data of a touched position on screen
	 * @param dmg
	 *            damage value to display
	 */
	public void drawDamage(TouchEvent event, int dmg) {
		// Chooses the text and font from the value: -1 shows MISS and -2 shows FLEE. Values above
		// 300, 100, 50 and 0 use the big, normal, small and tiny fonts in turn, e.g. 120 uses the
		// normal font. Zero and other negatives show an empty text.
		Text dmgTxt = null;
		float x = event.getX();
		float y = event.getY();
		String dmgStr = String.valueOf(dmg);

		if (dmg == -1) {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "MISS", 8, buffer);
		} else if (dmg == -2) {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "FLEE", 8, buffer);
		} else if (dmg > 300) {
			dmgTxt = new Text(x, y, gfx.getBigDmgFont(), dmgStr, 8, buffer);
		} else if (dmg > 100) {
			dmgTxt = new Text(x, y, gfx.getNormalDmgFont(), dmgStr, 8,
					buffer);
		} else if (dmg > 50) {
			dmgTxt = new Text(x, y, gfx.getSmallDmgFont(), dmgStr, 8,
					buffer);
		} else if (dmg > 0) {
			dmgTxt = new Text(x, y, gfx.getTinyDmgFont(), dmgStr, 8, buffer);
		} else {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "", 8, buffer);
		}

		// Moving the text back by its own size puts its bottom-right corner at the touch point.
		x = x - dmgTxt.getWidth();
		y = y - dmgTxt.getHeight();
		dmgTxt.setPosition(x, y);
		dmgTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y,
				y - 30));
		dmgTxt.registerEntityModifier(new AlphaModifier(1.5f, 1f, 0));

		final Text text = dmgTxt;
		// The text rises 30 px over 0.75 s and is disposed at 0.75 s, while its 1.5 s fade is only
		// half done.
		dmgTxt.registerUpdateHandler(new TimerHandler(0.75f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								text.detachSelf();
								text.dispose();
							}

						});
						text.unregisterUpdateHandler(pTimerHandler);
					}
				}));

		gameScene.attachChild(dmgTxt);
	}

	/**
	 * This is for displaying the drop item effect after getting it
	 * 
	 * @param touchArea
	 * @param event
	 *            x and y-axis data of a touched position on screen
	 * @param item
	 *            the previously spawned item drop
	 */
	public void drawGetItemEffect(ITouchArea touchArea, TouchEvent event,
			Item item) {
		// Works out the value of the touched item and shows it as floating text, then passes that
		// value to getItemDrop to apply. Money and ruby amounts come from the game based on the
		// owner stored on the item.
		float x = event.getX();
		float y = event.getY();
		int num = 0;
		Text itemTxt = null;

		// Each case picks its text and, where needed, the num value that getItemDrop applies;
		// types without a case get an empty text.
		switch (item.getType()) {
		case 1:
			itemTxt = new Text(x, y, gfx.getCritFont(), "2x!!", 30, buffer);
			break;
		case 5:
			num = game.dropMoneyFromEnemy(item.getOwner());
			itemTxt = new Text(x, y, gfx.getCashFont(), "$" + num, 30, buffer);
			game.droppedMoney(item.getOwner(), num);
			break;
		case 7:
			itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 30, buffer);
			break;
		case 3:
			// Type 3 raises max HP by 5 to 15.
			num = rand.nextInt(11) + 5;
			itemTxt = new Text(x, y, gfx.getHpPlusFont(), "+" + num + "HP", 30,
					buffer);
			break;
		case 10:
			itemTxt = new Text(x, y, gfx.getGunDropFont(), "GRENADE!", 10, buffer);
			break;
		case 9:
			itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 30, buffer);
			break;
		case 0:
			// Type 0 heals 45 to 79 HP; getItemDrop caps it at the maximum.
			num = rand.nextInt(35) + 45;
			itemTxt = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(num),
					30, buffer);
			break;
		case 4:
			// Type 4 adds 100 to 199 shield, capped at max HP in getItemDrop.
			num = rand.nextInt(100) + 100;
			itemTxt = new Text(x, y, gfx.getShieldPlusFont(),
					String.valueOf(num), 30, buffer);
			break;
		case 2:
			// Type 2 adds 2 to 5 seconds to the countdown.
			num = rand.nextInt(4) + 2;
			itemTxt = new Text(x, y, gfx.getItemDropFont(), num + "s", 30,
					buffer);
			break;
		case 13:
			num = game.dropRubyFromEnemy(item.getOwner());
			itemTxt = new Text(x, y, gfx.getHpMinusFont(), num + " Rubies", 30, buffer);
			game.droppedRuby(item.getOwner(), num);
			break;
		default:
			itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 30, buffer);
		}

		if (isSfxOn) {
			sfx.getItemPickupSound(item.getType()).play();
		}
		
		x = x - itemTxt.getWidth();
		y = y - itemTxt.getHeight();
		itemTxt.setPosition(x, y);
		itemTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y,
				y - 30));
		itemTxt.registerEntityModifier(new AlphaModifier(1.5f, 1f, 0));

		final Text text = itemTxt;
		itemTxt.registerUpdateHandler(new TimerHandler(0.75f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								text.detachSelf();
								text.dispose();
							}

						});
						text.unregisterUpdateHandler(pTimerHandler);
					}
				}));

		// The grenade text is built but not attached.
		if (item.getType() != 10) {
			gameScene.attachChild(itemTxt);
		}

		// Applies the effect last, after the floating text is set up.
		getItemDrop(item, num);
	}

	/**
	 * Player gets the item drop and that item's effect
	 * 
	 * @param drop
	 *            the previously spawned item sprite
	 * @param num
	 *            value of the item (if health increased, money value, etc...)
	 */
	private void getItemDrop(final Item drop, final int num) {
		// Applies the effect on the update thread, then removes the drop from dropList, the touch
		// areas and the scene. Removing it from dropList also lets getItemTypeCountOnScreen count
		// it as gone.
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				switch (drop.getType()) {
				case 5:
					game.setMoney(game.getMoney() + num);
					moneyTxt.setText(String.format("%4d", game.getMoney()));
					break;
				// Doubles the score multiplier for 4 s. Each pickup schedules its own reset, so
				// the earliest pending timer ends the doubling.
				case 1:
					gameScene.registerUpdateHandler(new TimerHandler(4,
							new ITimerCallback() {
								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									game.setMultiplier(1);
									gameScene.unregisterUpdateHandler(pTimerHandler);
								}
							}));
					game.setMultiplier(2);
					break;
				// Picking up the gun already held adds a magazine. Any other gun is replaced with
				// a fresh one and a half-length reload starts; case 9 does the same for the
				// type-12 gun.
				case 7:
					if (gun.getType() == 8) {
						gun.setMagazine(gun.getMagazine() + 1);
						changeMagazine(gun, magCountTxt);
					} else {
						gun = new Gun(8, 1);
						// The bullet count is rand.nextInt(cap/2 + rand.nextInt(cap/2)); e.g.
						// capacity 30 gives a bound of 15 to 29 and a result from 0 to 28.
						gun.setBullets(rand.nextInt(gun.getCapacity() / 2
								+ rand.nextInt(gun.getCapacity() / 2)));
						equipGun(gun, gunSprite);
						game.equipGun(gun);
						drawReloading(true);
					}
					break;
				case 9:
					if (gun.getType() == 12) {
						gun.setMagazine(gun.getMagazine() + 1);
						changeMagazine(gun, magCountTxt);
					} else {
						gun = new Gun(12, 1);
						gun.setBullets(rand.nextInt(gun.getCapacity() / 2
								+ rand.nextInt(gun.getCapacity() / 2)));
						equipGun(gun, gunSprite);
						game.equipGun(gun);
						drawReloading(true);
					}
					break;
				case 10:
					pickUpGrenade();
					break;
				// Heals only below max HP and clamps at it; setLives then animates the bar from
				// the earlier value.
				case 0:
					if (game.getHp() < game.getMaxHp()) {
						game.setLives(game.getHp() + num);
						if (game.getHp() >= game.getMaxHp()) {
							game.setLives(game.getMaxHp());
						}
						setLives(num, false);
					}
					break;
				// Max HP is raised by num; setLives(0, false) reruns the low-HP overlay and
				// game-over checks against the new maximum.
				case 3:
					game.setMaxLives(game.getMaxHp() + num);
					setLives(0, false);
					break;
				case 4:
					game.setShield(game.getShield() + num);
					if (game.getShield() > game.getMaxHp()) {
						game.setShield(game.getMaxHp());
					}
					setShield(num, false);
					break;
				// timeRemaining changes only by whole seconds, so the equality checks in the
				// countdown still match.
				case 2:
					timeRemaining += num;
					String str = String.format("%02d", (int) timeRemaining);
					timerTxt.setText(str);
					
					break;
				case 13:
					game.setRubies(game.getRubies() + num);
					break;
				}

				dropList.remove(drop);
				gameScene.unregisterTouchArea(drop);
				drop.detachSelf();
			}

		});
	}

	/**
	 * This is for the spawning of the enemies
	 */
	public void startSpawning() {
		// Initial spawning
		for (int i = 0; i < 3; i++) {
			// The opening wave is three enemies of types 0 to 10 on random points. Any that land
			// on an occupied point are dropped by addEnemy.
			addEnemy(rand.nextInt(11), rand.nextInt(DocksScene.LENGTH));
		}
		
		// Types 9 to 17 are possible here, so this target is a hostage only when it rolls 13 or
		// more.
		addEnemy(rand.nextInt(9) + 9, rand.nextInt(DocksScene.LENGTH));

		// Runs once per second while the round is live. It counts down, updates the timer text and
		// difficulty, schedules spawn waves, adds hostages and drops at set times, and finally
		// either ends the round or re-arms the timer.
		timerCallback = new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if (!isGameOver) {
					// The countdown stops at 0 and never goes negative.
					if (timeRemaining > 0) {
						timeRemaining--;
					}
					
					runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							// From 5 seconds left the timer turns red and pulses; above that it is
							// white.
							if (timeRemaining <= 5) {
								timerTxt.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1.0f, 0.5f),
										new ScaleModifier(0.5f, 0.5f, 1.0f)));
								timerTxt.setScale(1.5f);
								timerTxt.setColor(Color.RED);
							} else {
								timerTxt.setColor(Color.WHITE);
							}
							
							timerTxt.setText(String.format("%02d", (int) timeRemaining));
							

							game.addSecondPlayed();
							// Difficulty rises to 1 after 60 seconds played and to 2 after 120.
							if (game.getSecondsPlayed() > 120) { // 2 mins
								game.setDifficulty(2);
							} else if (game.getSecondsPlayed() > 60) { // 1 min
								game.setDifficulty(1);
							}
						}

					});

					// A wave is scheduled only while the target count is within the spawn limit,
					// and it runs after a random delay of 0 to 2 seconds.
					if (game.getTargetCount() <= game.getSpawnLimit()) {
						mEngine.registerUpdateHandler(new TimerHandler(rand.nextFloat()+rand.nextFloat(), new ITimerCallback() {
									@Override
									public void onTimePassed(final TimerHandler pTimerHandler) {
										// While time left is at or above the game's time half,
										// each wave adds one more enemy than getSpawnNumber. There
										// are also separate 1 in 3 and 1 in 8 chances of an extra
										// type 9 to 17 target.
										if (timeRemaining >= game.getTimeHalf()) {
											for (int i = 0; i < game.getSpawnNumber() + 1; i++) {
												addEnemy(rand.nextInt(11), rand.nextInt(DocksScene.LENGTH));
											}
										} else {
											for (int i = 0; i < game.getSpawnNumber(); i++) {
												addEnemy(rand.nextInt(11), rand.nextInt(DocksScene.LENGTH));
											}
										}

										if (rand.nextInt(3) == 1) {
											addEnemy(rand.nextInt(9) + 9,rand.nextInt(DocksScene.LENGTH));
										} 
										
										if (rand.nextInt(8) == 1) {
											addEnemy(rand.nextInt(9) + 9,rand.nextInt(DocksScene.LENGTH));
										}
										
										mEngine.unregisterUpdateHandler(pTimerHandler);
									}
								}));
					}

					// At 15 and 5 seconds left the hostage limit rises by one, and two type 9 to
					// 17 targets are added while the hostage count is under the limit.
					if (timeRemaining == 15 || timeRemaining == 5) {
						game.setMaxHostage(game.getMaxHostage() + 1);
						if (game.getHostageCount() < game.getMaxHostage()) {
							for (int i = 0; i < 2; i++) {
								addEnemy(rand.nextInt(9)
										+ 9, rand.nextInt(DocksScene.LENGTH));
							}
						}
					}

					// Of these five marks, only 25, 18 and 13 add enemies, because of the
					// 12-second check inside the loop.
					if (timeRemaining == 25 || timeRemaining == 18
							|| timeRemaining == 13 || timeRemaining == 8
							|| timeRemaining == 3) {
						for (int i = 0; i < game.getSpawnNumber(); i++) {
							if (timeRemaining >= 12) {
								addEnemy(rand.nextInt(11), rand.nextInt(DocksScene.LENGTH));
							}
						}
					}

					// Health drop when health is low
					if (timeRemaining <= game.getTimeHalf()) {
						// Health drops need time at or below the half, at most one health drop
						// already on screen, and HP at most 40 percent of max. At or below 20
						// percent the chance is 25 percent. Otherwise a 15 percent roll is
						// followed by a 1 in 3 roll, and if the 15 percent roll fails a 5 percent
						// roll is tried instead.
						if (getItemTypeCountOnScreen(0) <= 1
								&& game.getHp() <= game.getMaxHp() * 0.4f) {
							if (game.getHp() <= game.getMaxHp() * 0.2f) {
								if (game.isChance(25)) {
									addItemDrop(0, -1);
								}
							} else if (game.isChance(15)) {
								if (rand.nextInt(3) + 1 == 1) {
									addItemDrop(0, -1);
								}
							} else if (game.getHp() <= game.getMaxHp() * 0.4f) {
								if (game.isChance(5)) {
									addItemDrop(0, -1);
								}
							}
						}
					}

					// Time drop when time is running out
					if (game.getSecondsPlayed() > 60 && timeRemaining <= 4) {
						// After 60 seconds played and with 4 or fewer seconds left, a time drop
						// has a 15 to 24 percent chance while at most one is on screen. Otherwise,
						// with 8 or fewer seconds left, the chance is 20 to 24 percent and only
						// when none is on screen.
						if (getItemTypeCountOnScreen(2) <= 1) {
							if (game.isChance(rand.nextInt(10) + 15)) {
								addItemDrop(2, -1);
							}
						}
					} else if (timeRemaining <= 8) {
						if (getItemTypeCountOnScreen(2) <= 0) {
							if (game.isChance(rand.nextInt(5) + 20)) {
								addItemDrop(2, -1);
							}
						}
					}

					if (timeRemaining <= 0 && !isGameOver) {
						timerTxt.setText("00");
						gameOver();
					} else {
						// The countdown timer does not auto-reset, so without this call the next
						// second would never tick.
						timer.reset();
					}

				}
			}
		};
	}

	/**
	 * Moves the resource loading off the thread that created the scene, so the splash screen can
	 * show while it runs.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			loadGameResources();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after loadGameResources and hands off to the update thread, so
			// the HUD and the start sequence can use the loaded textures and fonts.
			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// The logo is detached before the switch. onCreateHUD must run before
					// gameStart, which attaches its text to the HUD, and the game scene becomes
					// active only after both.
					splashLogo.detachSelf();

					onCreateHUD();
					gameStart();

					mEngine.setScene(gameScene);
				}
			});
		}
		
	}
	
	/**
	 * A first press shows a toast and arms a 3-second window; a second press inside it finishes
	 * this activity and opens the main menu. The timer is on mEngine so it runs on either scene.
	 */
	@Override
	public void onBackPressed() {
		if (!pressedBack) {
			Toast.makeText(this, "Press back again to quit game", Toast.LENGTH_LONG).show();
			pressedBack = true;
			
			mEngine.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {	
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					pressedBack = false;
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		} else {
			finish();
			startActivity(new Intent(this, MainMenuActivity.class));
		}
	}

	/**
	 * Counts drops of one type still in dropList; the countdown uses it to cap how many health and
	 * time drops are on screen at once.
	 */
	public int getItemTypeCountOnScreen(int type) {
		int count = 0;
		Item item = null;
		
		for (int i = 0; i < dropList.size(); i++) {
			item = dropList.get(i);

			if (item.getType() == type) {
				count++;
			}
		}

		return count;
	}
}
