/*
 * Runs a timed freeplay shooting round in the distillery scene on AndEngine. onCreateScene returns
 * a loading scene and starts LoadTask, which loads textures and fonts off the update thread, then
 * builds the HUD, plays the READY/START intro and switches the engine to gameScene. Touches on
 * gameScene go through onAreaTouched to selectTargetHit, which fires the gun, damages Targets
 * through hitEnemy, collects Items or throws grenades. A one-second timer callback built in
 * startSpawning counts timeRemaining down, spawns enemies and hostages through addEnemy and drops
 * items, while each enemy's own timer calls enemyShoot to cut shield first and then hp. The gun,
 * targetList, dropList, bulletList and the boolean flags are shared by all of these callbacks, and
 * gameOver ends the round once.
 */
package com.sysabex.nymafia.game.freeplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.sysabex.nymafia.scene.DistilleryScene;
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.scene.ShopScene;
import com.sysabex.nymafia.util.MafiaSettings;
import com.sysabex.nymafia.util.PlayerData;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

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

/**
 * The String.format calls below use the default locale, and this annotation silences the lint
 * warning about that.
 */
@SuppressLint("DefaultLocale")
public class FreeplayDistilleryActivity extends SimpleBaseGameActivity implements IOnAreaTouchListener {

	/**
	 * Camera HUD built in onCreateHUD; it holds the gun, ammo icons, health and shield bars,
	 * score, money, timer and grenade icons, and is drawn over gameScene.
	 */
	private HUD hud;
	private GameEngine game;
	private VertexBufferObjectManager buffer;	
	/**
	 * Tracks which distillery spawn points are occupied; it is created in loadGameResources on the
	 * loader thread, so it is null until LoadTask has run.
	 */
	private DistilleryScene sm;
	private GFXManager gfx;
	private SFXManager sfx;
	private HUDManager hm;
	private Scene gameScene;
	private Random rand;
	private Vibrator mVibrator;

	// WEAPONS
	private Gun gun;
	private Sprite gunSprite;
	/**
	 * Holds the most recently created timer: selectTargetHit and equipGun store the rate-of-fire
	 * cooldown here, and addEnemy also stores each enemy's repeating fire timer here.
	 */
	private TimerHandler shotTimer;
	/**
	 * Shared by every rate-of-fire timer: it re-enables firing and unregisters the handler that
	 * called it, so each cooldown fires once.
	 */
	private ITimerCallback shotCallback;
	private TimerHandler reloadTimer;
	/**
	 * isBurstFire lets move and up events fire too (gun type 12 only); readyToFire is false during
	 * the cooldown after a shot; isReloading blocks firing during drawReloading; isGameOver stops
	 * input, spawning and enemy fire.
	 */
	private boolean isBurstFire = false, hasBullets = true, readyToFire = true, isReloading = false, isGameOver = false;
	
	// HUD AMMO COUNTERS		
	private Entity bulletsLayer;
	/**
	 * One icon per round in the current magazine, laid out left to right by reload; removeBullet
	 * always takes the last icon, so its size must match the gun's bullet count.
	 */
	private ArrayList<Sprite> bulletList;
	/**
	 * Text showing spare magazines; changeMagazine replaces it with a new Text each time.
	 */
	private Text magCountTxt;	
	private Text rldTxt;
	private Entity magazineLayer;
	/**
	 * Magazine count given to the type 10 gun that reload equips when the current gun has no
	 * bullets and no magazines left.
	 */
	private int mainWpnMags = 10;
	
	// DISTILLERY
	private Entity 	postsLayer,	tanksLayer, 
					tankUpLayer, barrelsLayer,
					foregroundLayer, backgroundLayer;	
	
	//DISTILLERY SPRITE LOADING
	private Sprite 	distillBgSprite,
					barrel11Sprite, barrel12Sprite, barrel2Sprite,
					cableSprite,	
					cratesSprite, cratesFxSprite,
					nose1Sprite, nose2Sprite, nose3Sprite, nose4Sprite, noseFxSprite,
					post1Sprite, post2Sprite, post3Sprite, postFxSprite,
					rail1Sprite, rail2Sprite,
					redTankSprite,
					tank1Sprite, tank21Sprite, tank22Sprite, tank23Sprite, tank3Sprite, tankFxSprite,
					tankup11Sprite, tankup12Sprite, tankup13Sprite;	
	/**
	 * lowHPSprite is the red low-health overlay; setLives replaces it with a fresh sprite each
	 * time hp first becomes low.
	 */
	private Sprite lowHPSprite, healthSprite, shieldSprite;
	
	// GRENADES
	private Sprite grenade1Sprite, grenade2Sprite, grenade3Sprite;
	/**
	 * Starts at 1 to match the single grenade icon shown and registered in onCreateHUD;
	 * pickUpGrenade and useGrenade keep it between 0 and 3.
	 */
	private int grenadeCount = 1;
	
	// TIMERS, COUNTERS, CALLBACKS
	private ArrayList<Item> dropList;
	/**
	 * One-second countdown handler created in gameStart; it does not auto reset, and timerCallback
	 * calls reset at the end of each tick to get the next one.
	 */
	private TimerHandler timer;
	/**
	 * Seconds left in the round; kill bonuses and time pickups add to it, and it holds whole
	 * numbers, so the exact == tests in timerCallback match.
	 */
	private double timeRemaining = 30;
	private Text timerTxt;
	/**
	 * Assigned in startSpawning, so gameStart must call startSpawning before wrapping it in the
	 * timer.
	 */
	private ITimerCallback timerCallback;
	private Text scoreTxt, moneyTxt;
	
	// RESOURCES
	private ArrayList<Font> fontList;
	/**
	 * Atlas lists filled by GFXManager and loaded in loadGameResources.
	 */
	private ArrayList<BitmapTextureAtlas> targetAtlasList, gunshotAtlasList, distilleryAtlasList;
	private ArrayList<BitmapTextureAtlas> HUDAtlasList;
	private ArrayList<Target> targetList;
	/**
	 * Impact marks from drawGunshot; removeBulletHoles clears them whenever a new target takes a
	 * spawn point.
	 */
	private ArrayList<Sprite> bulletHoleList;
	
	// LOADING SCREEN
	private Scene loadScene;
	/**
	 * Logo on the loading scene, detached in LoadTask once loading is done.
	 */
	private Sprite splashLogo;
	
	// SETTINGS
	private boolean isVibrationOn = true, isSfxOn = true;
	
	/**
	 * True for three seconds after the first back press; a second press in that window leaves the
	 * game.
	 */
	private boolean pressedBack = false;

	/**
	 * Only things that need no textures are set up here: the buffer manager, vibrator, GameEngine,
	 * settings flags, lists and the cooldown callback; everything else waits for the engine
	 * callbacks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buffer = getVertexBufferObjectManager();
		mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		
		// The difficulty extra defaults to 0 when the intent has none.
		game = new GameEngine(95, getIntent().getIntExtra("difficulty", 0));
		MafiaSettings settings = new MafiaSettings(getApplicationContext());
		isVibrationOn = settings.isVibrationOn();
		isSfxOn = settings.isSfxOn();
		
		bulletList = new ArrayList<Sprite>();
		bulletHoleList = new ArrayList<Sprite>();
		targetList = new ArrayList<Target>();
		dropList = new ArrayList<Item>();	
		// The cooldown callback unregisters itself from gameScene, so selectTargetHit must
		// register each new shotTimer on gameScene as well.
		shotCallback = new ITimerCallback() {		
			@Override
			public void onTimePassed(TimerHandler timerHandler) {
				readyToFire = true;		
				gameScene.unregisterUpdateHandler(timerHandler);
			}
		};
		// HUDManager is built here because loadGameResources and onCreateHUD both use it later.
		hm = new HUDManager(getTextureManager(), buffer, this);
		rand = new Random();
	}
	
	/**
	 * Fixed landscape camera of MafiaScene size; FillResolutionPolicy stretches it to fill the
	 * screen.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);		
		
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		
		// The first argument asks AndEngine for fullscreen.
		EngineOptions eo = new EngineOptions(true, 
				ScreenOrientation.LANDSCAPE_SENSOR, 
				new FillResolutionPolicy(),
				camera);
		eo.getAudioOptions().setNeedsMusic(true);
		eo.getAudioOptions().setNeedsSound(true);
		// Up to 50 sounds may play at once, since gunshots, grunts and enemy fire overlap heavily
		// during bursts.
		eo.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		
		return eo;
	}
	
	/**
	 * Only the splash logo, its background and the reload font are loaded here so the loading
	 * scene can appear at once; the rest is loaded by loadGameResources on LoadTask's worker
	 * thread.
	 */
	@Override
	protected void onCreateResources() {
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setDistilleryGraphics();
		gfx.setTargetGraphics();
		gfx.setMainMenuGraphics();
		
		//LOAD SPLASH SCENE RESOURCES
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}
	
	/**
	 * Runs in LoadTask.doInBackground, not on the update thread; it creates sm and sfx, so code
	 * that uses them must run after onPostExecute.
	 */
	public void loadGameResources() {
		//GET ARRAYLISTS OF ALL RESOURCES
		fontList = gfx.getFontList();
		targetAtlasList = gfx.getTargetAtlasList();
		gunshotAtlasList = gfx.getGunshotAtlasList();
		distilleryAtlasList = gfx.getDistilleryAtlasList();
		
		// setHUDGraphics must run before getHUDAtlasList so the list holds the HUD atlases.
		hm.setHUDGraphics();
		HUDAtlasList = hm.getHUDAtlasList();
		
		sm = new DistilleryScene();
		sfx = new SFXManager(getSoundManager(), this);		

		// LOAD DISTILLERY RESOURCES
		for (int i = 0; i < HUDAtlasList.size(); i++) {
			HUDAtlasList.get(i).load();
		}
		
		for (int i = 0; i < distilleryAtlasList.size(); i++) {
			distilleryAtlasList.get(i).load();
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
	 * Builds gameScene while returning loadScene; LoadTask later switches the engine to gameScene
	 * after the HUD exists.
	 */
	@Override
	protected Scene onCreateScene() {		
		
		initSplashScene();
		// The loader starts before gameScene is built below; its onPostExecute only posts work to
		// the update thread, which uses gameScene.
		new LoadTask().execute();	// SPLASH SCREEN
		
		gameScene = new Scene();
		barrelsLayer = new Entity();
		postsLayer = new Entity();
		tanksLayer = new Entity();	
		tankUpLayer = new Entity();
		backgroundLayer = new Entity();
		foregroundLayer = new Entity();
		
		// getSprites must come before attachSprites, which attaches the fields it fills.
		getSprites();
		attachSprites();
		
		// The order of attachment sets the drawing order: background first, foreground and red
		// tank last, with targets drawn inside whichever layer occupyDistilleryPoint picks.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(tankUpLayer);
		gameScene.attachChild(tanksLayer);
		gameScene.attachChild(postsLayer);
		gameScene.attachChild(barrelsLayer);		
		gameScene.attachChild(foregroundLayer);
		
		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal the area registered last is tested first, and because
		// onAreaTouched returns true the first hit consumes the touch; registerAllTouchAreas
		// relies on this.
		gameScene.setOnAreaTouchTraversalFrontToBack();	
		
		return loadScene;
	}
	
	/**
	 * Copies the distillery sprites made by gfx.setDistilleryGraphics in onCreateResources into
	 * fields so that layers and touch registration can use them.
	 */
	public void getSprites() {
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
	
	/**
	 * Within a layer, children attached later draw on top; targets added by occupyDistilleryPoint
	 * draw above all the scenery of their layer.
	 */
	public void attachSprites() {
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
	}
	
	/**
	 * Builds the loading screen: background, centred logo, a ticker LOADING... line and a wrapped
	 * tip, each centred by (camera size - element size) / 2 and then shifted vertically.
	 */
	public void initSplashScene() {
		loadScene = new Scene();
		loadScene.attachChild(gfx.getGameOverBgSprite());		
	
		//LOADING LOGO
		splashLogo = new Sprite(470, 300,
				gfx.getMainMenuLogoRegion(), 
				buffer);
		// Centring example: an 800-wide camera and a 300-wide logo give x = 250; the logo is then
		// raised 30 above centre.
		float xSplash = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float ySplash = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
		splashLogo.setPosition(xSplash, ySplash - 30);	
		loadScene.attachChild(splashLogo);	
		
		//LOADING TEXT
		Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...", new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7), getVertexBufferObjectManager());		
		xSplash = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		ySplash = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		loadTxt.setPosition(xSplash, ySplash + 100);	
		loadScene.attachChild(loadTxt);	
		
		//TIPS TEXT
		String tips = Mission.getMissionLoadingString(16);
		// The tips font is not loaded in onCreateResources, so it is loaded here before the Text
		// is measured.
		gfx.getTipsFont().load();
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);		
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		// Wrapping is set before the width is read so the centring uses the wrapped size, at most
		// 650 wide.
		tipsTxt.setAutoWrapWidth(650);		
		xSplash = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		ySplash = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(xSplash, ySplash + 180);	
		loadScene.attachChild(tipsTxt);	
	}
	
	/**
	 * Runs on the update thread from LoadTask after all atlases are loaded; it must precede
	 * gameStart, which attaches text to hud.
	 */
	public void onCreateHUD() {		
		hud = new HUD();
		bulletsLayer = new Entity();
		hud.attachChild(bulletsLayer);
		
		magazineLayer = new Entity();
		hud.attachChild(magazineLayer);
		// The z-index only takes effect after the sortChildren call below.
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
		
		// Bar width is percent of max hp times 2.69, so a full bar is 269 wide; hp 50 of 200 gives
		// 25 * 2.69 = 67.25.
		healthSprite.setWidth(((float)game.getHp() / (float)game.getMaxHp() * 100) * 2.69f);
		shieldSprite.setWidth(((float)game.getShield() / (float)game.getMaxHp() * 100) * 2.69f);
		
		// Score is zero-padded to four digits, with room for up to 30 characters.
		scoreTxt = new Text(607, 8, gfx.getScoreFont(), String.format("%04d", game.getScore()), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(scoreTxt);
		
		// Money is padded with spaces to four characters, not zeros.
		moneyTxt = new Text(200, 50, gfx.getTimerFont(), String.format("%4d", game.getMoney()), 30, buffer);
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(moneyTxt);
		
		// The timer text has room for only two characters, enough for the starting 30.
		timerTxt = new Text(95, 50, gfx.getTimerFont(), String.format("%2d", (int)timeRemaining), 2, buffer);
		timerTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(timerTxt);
		
		lowHPSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Alpha runs from 5 down to 2 over 10 seconds.
		lowHPSprite.registerEntityModifier(new AlphaModifier(10, 5, 2));		
		
		grenade1Sprite = hm.getGrenade1Sprite();
		grenade2Sprite = hm.getGrenade2Sprite();
		grenade3Sprite = hm.getGrenade3Sprite();	
		grenade1Sprite.setVisible(true);		
		// Only the first grenade icon is tappable, matching grenadeCount 1.
		hud.registerTouchArea(grenade1Sprite);
		grenade2Sprite.setVisible(false);
		grenade3Sprite.setVisible(false);
		hud.attachChild(hm.getGrenadeBg1Sprite());
		hud.attachChild(hm.getGrenadeBg2Sprite());
		hud.attachChild(hm.getGrenadeBg3Sprite());
		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);		
		
		// Needs bulletsLayer, magazineLayer and hud already built, since it attaches the gun
		// sprite and ammo icons.
		setHUDGunCounter();
		mEngine.getCamera().setHUD(hud);		
	}

	/**
	 * Burst fire (gun type 12) shoots on every touch event, so holding or dragging keeps firing,
	 * paced only by the cooldown; other guns shoot only on touch down.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent sceneTouchEvent, final ITouchArea touchArea, 
			final float touchAreaLocalX, final float touchAreaLocalY) {
		if (!isGameOver) {
			if (isBurstFire) {
				selectTargetHit(sceneTouchEvent, touchArea, touchAreaLocalX, touchAreaLocalY);
			}
			else if (sceneTouchEvent.isActionDown()) {
				selectTargetHit(sceneTouchEvent, touchArea, touchAreaLocalX, touchAreaLocalY);
			}
		}
		return true;	// RETURN ALLOWS PROCESSING MOVE AND UP EVENTS
	}
	
	/**
	 * Creates a target at a spawn point: types 13 and up are hostages, lower types are enemies;
	 * variation picks one of five looks (1..5).
	 */
	public void addEnemy(final int type, int spawn) {
		int variation = rand.nextInt(5) + 1;
		// An over-large spawn index is clamped to the last index rather than throwing.
		if (spawn >= ShopScene.sceneMainPOE.length) { spawn = ShopScene.sceneMainPOE.length - 1; }

		if (type >= 13) {
			int x = DistilleryScene.sceneMainPOE[spawn][0];
			int y = DistilleryScene.sceneMainPOE[spawn][1];
			final Target target = new Target(x, y, 
					gfx.getEnemyRegion(type, variation), 
					buffer, spawn, type, variation, game.getDifficulty());
			// Fires once after 3 seconds: a hostage still alive then escapes, leaves its point,
			// lowers the hostage count and has a 50% item chance, with type 17 also getting a 10%
			// chance of a ruby drop (item 13).
			target.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {						
						@Override
						public void onTimePassed(TimerHandler timerHandler) {
							if (target.isDead()) {
								target.unregisterUpdateHandler(timerHandler);
								return;
							}
							if (isSfxOn) {
								if (type == 13 || type == 14 || type == 17) {
									sfx.getGirlThankYouSound().play();
								}
								else
									sfx.getBoyThankYouSound().play();
							}
							gameScene.unregisterTouchArea(target);
							clearDistilleryPoint(target, target.getPointOfEntry(), 0, false);
							game.setHostageCount(game.getHostageCount() - 1);
							if (game.isChance(50)) { addItemDrop(game.getEnemyDrop(), target.getType()); }
							if (target.getType() == 17 && game.isChance(10)) { addItemDrop(13, target.getType()); }
							target.unregisterUpdateHandler(timerHandler);
						}
					}));
			// Half of the targets face the other way; setReversed also makes enemyShootContinue
			// mirror the muzzle flash.
			if (rand.nextInt(2) == 1) { target.setFlippedHorizontal(true); target.setReversed(true); }	
			// If the point is taken the Target is never attached, so its timer never runs and it
			// is discarded.
			if (!sm.isDistilleryPointOccupied(spawn)) {				
				if (isSfxOn) {
					if (type == 13 || type == 14 || type == 17) {
						sfx.getGirlNoSound().play();
					}
					else
						sfx.getBoyNoSound().play();
				}
				Target hostage = occupyDistilleryPoint(target, target.getPointOfEntry(), 0);
				hostage.setUserData("hostage");
				targetList.add(hostage);		
				removeBulletHoles();
				game.setHostageCount(game.getHostageCount() + 1);
			}
		}
		else {			
			int x = DistilleryScene.sceneMainPOE[spawn][0];
			int y = DistilleryScene.sceneMainPOE[spawn][1];
			final Target target = new Target(x, y, 
					gfx.getEnemyRegion(type, variation), 
					buffer, spawn, type, variation, game.getDifficulty());
			if (rand.nextInt(2) == 1) { target.setFlippedHorizontal(true); target.setReversed(true); }				
			// Repeats every target.getSpeed() seconds until the enemy dies or the game ends; x and
			// y are the spawn coordinates, used as the muzzle-flash position.
			shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback() {		
							@Override
							public void onTimePassed(TimerHandler timerHandler) {	
								if (target.isDead() || isGameOver) {
									target.unregisterUpdateHandler(timerHandler);
								}
								else {									
									enemyShoot(target, target.getPointOfEntry(), x, y);
								}								
							}
						});
			shotTimer.setAutoReset(true);
			target.registerUpdateHandler(shotTimer);	
			if (!sm.isDistilleryPointOccupied(spawn)) {	
				Target enemy = occupyDistilleryPoint(target, target.getPointOfEntry(), 0);
				// Spawn stats and the target count change only when the enemy was actually placed.
				game.spawnedEnemy(type);
				enemy.setUserData("enemy");
				targetList.add(enemy);		
				removeBulletHoles();
				game.setTargetCount(game.getTargetCount() + 1);
			}			
		}
		// Touch areas are rebuilt even when nothing was placed.
		registerAllTouchAreas();
	}


	/**
	 * Drops an item for a limited time: 4 seconds by default, 2 for types 7, 9, 11 and 13, and 1
	 * for type 13 since the second test overrides the first.
	 */
	public void addItemDrop(int type, int owner) {	
		final Item drop = new Item(gfx.getItemDropRegion(type), buffer, type, owner);
		int removeTime = 4;
		if (drop.getType() == 9 || drop.getType() == 7 || drop.getType() == 11 || drop.getType() == 13) {
			removeTime = 2;
		}
		if (type == 13) {
			removeTime = 1;
		}
		
		// Types 7, 9 and 11 turn once over their lifetime; the others turn four times, so a money
		// drop spins four times in 4 seconds and a ruby four times in 1 second.
		if (drop.getType() == 9 || drop.getType() == 7 || drop.getType() == 11) {			
			drop.registerEntityModifier(new RotationByModifier(removeTime, 360));			
		}
		else {
			drop.registerEntityModifier(new RotationByModifier(removeTime, 1440));		
		}					
		drop.registerUpdateHandler(new TimerHandler(removeTime, new ITimerCallback() {								
					@Override
					public void onTimePassed(TimerHandler timerHandler) {
						// Removal is posted to the update thread because detaching and disposing
						// an entity inside its own update handler is not allowed mid-update.
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								drop.detachSelf();
								drop.dispose();
								// The drop may already be gone if the player picked it up first.
								if (dropList.contains(drop)) { dropList.remove(drop); }
								gameScene.unregisterTouchArea(drop);
								drop.unregisterUpdateHandler(timerHandler);
							}
						});
						
					}
				}));
		dropList.add(drop);
		foregroundLayer.attachChild(drop);
		drop.setZIndex(5);
		// Rebuilding puts the drop near the end of the touch list, so it is tested before the
		// scenery behind it.
		registerAllTouchAreas();
	}
	
	/**
	 * Places a target at a spawn point if sm allows it and returns it, or returns null; the scale
	 * is a per-point base times 1.2 (point 0: 0.6 * 1.2 = 0.72) and the layer number drives
	 * registerAllTouchAreas.
	 */
	public Target occupyDistilleryPoint(Target target, int spawn, int type) {	
		if (sm.canOccupyScenePoint(spawn, type)) {											
			switch(spawn) {				
				// POST
				case 0:
					target.setScale((float)(0.6 * 1.2));
					target.setLayer(3);
					postsLayer.attachChild(target);
					break;
				case 1:
					target.setScale((float)(0.5833333333 * 1.2));
					target.setLayer(2);
					postsLayer.attachChild(target);
					break;
				case 2:
					target.setScale((float)(0.625 * 1.2));
					target.setLayer(2);
					postsLayer.attachChild(target);
					break;
					
				case 3:
					target.setScale((float)(0.391666667 * 1.2));
					target.setLayer(0);
					backgroundLayer.attachChild(target);
					break;
				case 4:
					target.setScale((float)(0.391666667 * 1.2));
					target.setLayer(0);
					backgroundLayer.attachChild(target);
					break;
					
				// VAT
				case 5:
					target.setScale((float)(0.458333333 * 1.2));
					target.setLayer(1);
					tanksLayer.attachChild(target);
					break;
					
				// BARREL
				case 6:
					target.setScale((float)(0.458333333 * 1.2));
					target.setLayer(4);
					barrelsLayer.attachChild(target);					
					break;
					
				// TANK MID
				case 7:
					target.setScale(((float)(0.308333333 * 1.2)));
					target.setLayer(5);
					tankUpLayer.attachChild(target);
					break;
			}
			// The target fades in over 0.2 s but only becomes targetable at 0.3 s, so it can't be
			// shot before it is fully visible.
			target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 0.0f, 1.0f));
			
			final Target capturedTarget = target;
			target.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {					
				@Override
				public void onTimePassed(TimerHandler timerHandler) {
					capturedTarget.setTargetable(true);					
					capturedTarget.unregisterUpdateHandler(timerHandler);
				}
			}));
		}
		else
			target = null;
		return target;
	}

	/**
	 * Re-registers every touch area from back to front; with front-to-back traversal the grenades,
	 * drops and red tank are tested first, and a target only gets a touch when nothing registered
	 * after it lies under the finger.
	 */
	public void registerAllTouchAreas() {
		gameScene.clearTouchAreas();
		
		// layer 0 - background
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
		
		// Layers 0 and 2 each map two spawn points (3 and 4, 1 and 2), so all their targets are
		// registered; the other layers hold one point each, and their loops stop at the first
		// match.
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 5) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}			
		
		gameScene.registerTouchArea(post3Sprite);
		gameScene.registerTouchArea(post2Sprite);
		
		gameScene.registerTouchArea(rail1Sprite);
		gameScene.registerTouchArea(tank21Sprite);
		gameScene.registerTouchArea(tank22Sprite);
		gameScene.registerTouchArea(tank23Sprite);
		
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}					
		gameScene.registerTouchArea(post1Sprite);
		
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 3) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}		
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}		
		gameScene.registerTouchArea(barrel11Sprite);
		gameScene.registerTouchArea(barrel12Sprite);	
		gameScene.registerTouchArea(cratesSprite);
		
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 4) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}		
		gameScene.registerTouchArea(redTankSprite);
		
		for (int i = 0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i));
		}
		gameScene.registerTouchArea(grenade3Sprite);
		gameScene.registerTouchArea(grenade2Sprite);
		gameScene.registerTouchArea(grenade1Sprite);
	}
	
	/**
	 * Starts the round with Gun(12, 1); equipGun makes the gun sprite, changeMagazine draws the
	 * spare count and reload fills the bullet icons, in that order.
	 */
	public void setHUDGunCounter() throws IndexOutOfBoundsException {
		gun = new Gun(12, 1);		
		game.equipGun(gun);
		equipGun(gun, gunSprite);
		changeMagazine(gun, magCountTxt);
		reload();
	}
	
	/**
	 * gunSpr is the previous sprite, since the field is replaced below; it is detached later on
	 * the update thread.
	 */
	public void equipGun(Gun gun, final Sprite gunSpr) throws IndexOutOfBoundsException {		
		runOnUpdateThread(new Runnable() {				
			@Override
			public void run() {
				if (gunSpr != null) { gunSpr.detachSelf(); }
			}
		});
		// Only gun type 12 fires on move and up events.
		isBurstFire = (gun.getType() == 12) ? true : false;
		shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()), 
				hm.getGunTextureRegion(gun.getType()), 
				buffer);
		gunSprite.setZIndex(2);
		// Old bullet icons are removed here; reload or drawReloading lays out the new ones.
		bulletsLayer.detachChildren();		
		hud.attachChild(gunSprite);
	}
	
	/**
	 * Shows spare magazines as getMagazine() - 1 and hides the text when there are none: 3
	 * magazines show "2", 1 shows nothing.
	 */
	public void changeMagazine(Gun gun, Text mag) throws IndexOutOfBoundsException {
		if (isSfxOn) { sfx.getGunclipSound().play(); }
		magazineLayer.detachChildren();	
		magCountTxt = new Text(20, 380, gfx.getTimerFont(), String.valueOf(gun.getMagazine()-1), buffer);
		if (gun.getMagazine() > 1) { magazineLayer.attachChild(magCountTxt); }
	}
	
	/**
	 * When both magazines and bullets are used up it switches to Gun(10, mainWpnMags) and calls
	 * itself to load it; otherwise it refills to capacity and lays the icons out left to right,
	 * each offset by the bullet width.
	 */
	public void reload() throws IndexOutOfBoundsException {
		if (gun.getMagazine() <= 0 && gun.getBullets() <= 0) {
			gun = new Gun(10, mainWpnMags);
			equipGun(gun, gunSprite);
			changeMagazine(gun, magCountTxt);
			reload();
		}
		else {				
			bulletList.clear();
			gun.setBullets(gun.getCapacity());
			float x = hm.getBulletSprite().getX();
			float y = hm.getBulletSprite().getY();
			if (hasBullets && !gun.isMeleeWeapon()) {
				for (int i = 0; i < gun.getBullets(); i++) {	
					Sprite bulletSprite = new Sprite(x, y, 
							hm.getBulletTextureRegion(gun.getType()), 
							buffer);
					x += hm.getBulletWidth(gun.getType());
					bulletsLayer.attachChild(bulletSprite);
					bulletList.add(bulletSprite);
				}
			}
		}
	}
	
	/**
	 * Runs on the update thread. shoot() is called only while the icon count equals the bullet
	 * count, and then the icon at the new bullet count (the last one) is removed; at zero bullets
	 * it starts a timed reload if magazines remain, else reload switches guns.
	 */
	public void removeBullet() throws IndexOutOfBoundsException {		
		runOnUpdateThread(new Runnable() {	
			@Override
			public void run() {
				if (gun.getBullets() >= 0 && !isReloading) {
					if (bulletList.size() == gun.getBullets()) { gun.shoot(); }
					Sprite bulletSprite = bulletList.get(gun.getBullets());
					bulletSprite.detachSelf();
					bulletSprite.dispose();
					bulletList.remove(bulletList.size() - 1);
					if (gun.getBullets() == 0) {	
						if (gun.getMagazine() > 0) {
							drawReloading(false);
						}
						else {
							reload();
						}
					}
				}
			}
		});
	}
	
	/**
	 * Copies the list before detaching so the loop index stays valid, then empties it.
	 */
	public void removeBulletHoles() {		
		ArrayList<Sprite> temp = new ArrayList<Sprite>();
		for (int i = 0; i < bulletHoleList.size(); i++)
			temp.add(bulletHoleList.get(i));
		for (int i = 0; i < bulletHoleList.size(); i++)
			temp.get(i).detachSelf();
		bulletHoleList.clear();
	}	
	
	/**
	 * Shows READY growing from nothing over 2 s, then START for 1 s; spawning and the countdown
	 * begin at the 2 s mark, when the text changes.
	 */
	public void gameStart() {
		final Text	ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", buffer);
		int x = (int)(MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
		int y = (int)(MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;
		hud.attachChild(ready);		
		ready.registerEntityModifier(new ScaleModifier(2, 0, 1));
		ready.setPosition(x, y);
		
		mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {						
			@Override
			public void onTimePassed(final TimerHandler timerHandler1) {
				ready.setText("START");	
				mEngine.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {						
					@Override
					public void onTimePassed(final TimerHandler timerHandler2) {
						ready.detachSelf();
						ready.dispose();
						mEngine.unregisterUpdateHandler(timerHandler2);
					}
				}));
				// startSpawning must run first because it assigns timerCallback, which the timer
				// below uses.
				startSpawning();
				timer = new TimerHandler(1, timerCallback);
				gameScene.registerUpdateHandler(timer);
				mEngine.unregisterUpdateHandler(timerHandler1);
			}
		}));
	}
	
	/**
	 * Updates the stored life-regeneration clock before using a life: idle seconds are subtracted
	 * from the saved countdown, so 200 saved seconds and 50 idle seconds save 150; with full lives
	 * it restarts at 300.
	 */
	public void setLifeAndTime() {
		PlayerData playerData = new PlayerData(FreeplayDistilleryActivity.this);
		int idleTimeInSeconds = (int) ((SystemClock.elapsedRealtime() - playerData.getLastElapsedTime()) / 1000);
		int secondsTilNextHealth = playerData.getLastSeconds() - idleTimeInSeconds;
		if (playerData.isLifeFull()) {
			playerData.saveLastTime(300);
		}
		else {
			playerData.saveLastTime(secondsTilNextHealth);
		}
		playerData.useLife(1);
	}
	
	/**
	 * Runs once per round. TIME'S UP needs the timer at zero with hp left and costs no life; every
	 * other case costs one life through setLifeAndTime.
	 */
	public void gameOver() {
		if (!isGameOver) {
			isGameOver = true;
			String message = "";
			if (timeRemaining <= 0 && game.getHp() > 0) {
				message = "TIME'S UP";	
				if (isSfxOn) { sfx.getTimesUpSound().play(); }
			}
			else {
				setLifeAndTime();
				message = "GAME OVER";
				if (isSfxOn) { sfx.getDeathSound().play(); }
			}
			final Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), message, buffer);	
			gameOverTxt.setScale(0);
			int x = (int)(MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
			int y = (int)(MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;
			hud.attachChild(gameOverTxt);
			gameOverTxt.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gameOverTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
			gameOverTxt.setPosition(x, y);
			
			// The scene starts fading at 2 s, and at 4 s the activity from game.gameOver() starts
			// and this one finishes.
			gameScene.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {						
				@Override
				public void onTimePassed(final TimerHandler timerHandler) {
					gameScene.registerEntityModifier(new AlphaModifier(2, 1, 0));					
					gameScene.unregisterUpdateHandler(timerHandler);
				}
			}));
			gameScene.registerUpdateHandler(new TimerHandler(4, new ITimerCallback() {						
				@Override
				public void onTimePassed(final TimerHandler timerHandler) {				
					startActivity(game.gameOver());
					finish();
					gameScene.unregisterUpdateHandler(timerHandler);			
				}
			}));	
		}
	}
	
	/**
	 * Callers have already changed game hp; prevHP rebuilds the earlier value so the bar moves 3
	 * hp per frame toward the new one, for example 100 to 70 in ten frames.
	 */
	public void setLives(final int damage, final boolean isDamage) {
		int prevHP;
		if (isDamage) {
			game.setDamageSustained(game.getDamageSustained() + damage);
			changeHealthbar(true, true, damage);
			prevHP = game.getHp() + damage;
		}
		else {
			game.setDamageHealed(game.getDamageHealed() + damage);
			changeHealthbar(true, false, damage);
			prevHP = game.getHp() - damage;
		}
		
		// reset() is empty, so calling it in onUpdate has no effect; the handler removes itself
		// once the shown value reaches the real hp.
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevHP;
			
			@Override
			public void reset() { }
			
			@Override
			public void onUpdate(float secondsElapsed) {
				if (hp != game.getHp()) {
					if (!isDamage) {
						hp += 3;
						if (hp > game.getHp()) { hp = game.getHp(); }
					} else {
						hp -= 3;
						if (hp < game.getHp()) { hp = game.getHp(); }
					}
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							float rate = 2.69f * ((float)hp * ((float)100 / (float)game.getMaxHp()));
							if (game.getHp() > 0) { 
								healthSprite.setWidth(rate);						
							}
							else { healthSprite.setWidth(0); }
						}
					});
					reset();
				}
				else {
					gameScene.unregisterUpdateHandler(this);
				}
			}
		});
		
		// Entering low hp attaches a new red overlay once; leaving it fades that overlay over 2 s
		// and then detaches and disposes it.
		if (game.isLowHp() && !game.isRedout()) {
			lowHPSprite = new Sprite(0, 0, hm.getLowHPRegion(), buffer);
			hud.attachChild(lowHPSprite);
			game.setRedout(true);
		}
		else if (game.isRedout() && !game.isLowHp()) {
			lowHPSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			lowHPSprite.registerEntityModifier(new AlphaModifier(2, 1, 0));
			game.setRedout(false);
			final Sprite fadingSprite = lowHPSprite;
			mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {						
				@Override
				public void onTimePassed(final TimerHandler timerHandler1) {
					runOnUpdateThread(new Runnable() {								
						@Override
						public void run() {
							fadingSprite.detachSelf();	
							if (!fadingSprite.isDisposed()) { fadingSprite.dispose(); }
						}
					});
					mEngine.unregisterUpdateHandler(timerHandler1);
				}
			}));
		}		

		// Death is checked after the bar and overlay updates are queued.
		if (game.getHp() <= 0) { gameOver(); }
	}

	/**
	 * Same stepping as setLives for the shield bar; the bar is scaled against max hp, so a shield
	 * equal to max hp fills all 269 units.
	 */
	public void setShield(final int value, final boolean isDamage) {
		int prevShield;
		if (isDamage) {
			changeHealthbar(false, true, value);
			prevShield = game.getShield() + value;
		}
		else {
			changeHealthbar(false, false, value);
			prevShield = game.getShield() - value;
		}
		
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevShield;
			
			@Override
			public void reset() { }
			
			@Override
			public void onUpdate(float secondsElapsed) {
				if (hp != game.getShield()) {
					if (!isDamage) {
						hp += 3;
						if (hp > game.getShield()) { hp = game.getShield(); }
					} else {
						hp -= 3;
						if (hp < game.getShield()) { hp = game.getShield(); }
					}
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							float rate = 2.69f * ((float)hp * ((float)100 / (float)game.getMaxHp()));
							if (game.getShield() > 0) { 
								shieldSprite.setWidth(rate);						
							}
							else { shieldSprite.setWidth(0); }
						}
					});
					reset();
				}
				else {
					gameScene.unregisterUpdateHandler(this);
				}
			}
		});
	}
	
	/**
	 * Floats a +value or -value label in the health or shield font; damage also shows a readout.
	 * The label rises from y 20 to -10 over 2 s but is removed at 0.75 s, when its fade ends.
	 */
	public void changeHealthbar(boolean isHealth, boolean isDamage, int value) {
		Text hpTxt = null;
		if (isHealth) {
			if (!isDamage) {
				hpTxt = new Text(30, 20, gfx.getHpPlusFont(), "+" + String.valueOf(value), buffer);
			}
			else {
				hpTxt = new Text(30, 20, gfx.getHpMinusFont(), "-" + String.valueOf(value), buffer);
				drawDamageReadout();
			}
		}
		else {
			if (!isDamage) {
				hpTxt = new Text(30, 20, gfx.getShieldPlusFont(), "+" + String.valueOf(value), buffer);
			}
			else {
				hpTxt = new Text(30, 20, gfx.getShieldMinusFont(), "-" + String.valueOf(value), buffer);
				drawDamageReadout();
			}
		}
		
		if (hpTxt != null) {
			hpTxt.registerEntityModifier(new MoveModifier(2, 30, 30, 20, -10));
			hpTxt.registerEntityModifier(new AlphaModifier(0.75f, 1.0f, 0.0f));
			
			final Text text = hpTxt;
			hpTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {						
					@Override
					public void onTimePassed(TimerHandler timerHandler) {
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								text.detachSelf();
								text.dispose();
							}
						});		
						text.unregisterUpdateHandler(timerHandler);
					}
			}));
			hud.attachChild(hpTxt);
		}
	}
	
	/**
	 * r is 0 to 3, and 3 reuses the first readout, so that one shows half the time; it fades in 1
	 * s and is removed at 1.5 s.
	 */
	public void drawDamageReadout() {
		int r = rand.nextInt(4);
		if (isSfxOn) { sfx.getRandomHeroGruntSound().play(); }
		Sprite readout = null;		
		if (r == 0) {			
			readout = new Sprite(0, 0, hm.getReadout1Region(), buffer);	
		}
		else if (r == 1) {	
			readout = new Sprite(0, 0, hm.getReadout2Region(), buffer);
		}
		else if (r == 2) {		
			readout = new Sprite(0, 0, hm.getReadout3Region(), buffer);
		}
		else {
			readout = new Sprite(0, 0, hm.getReadout1Region(), buffer);
		}
		readout.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		final Sprite sprite = readout;
		readout.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {	
			@Override
			public void onTimePassed(TimerHandler timerHandler) {
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						sprite.detachSelf();
						sprite.dispose();
					}
				});				
				sprite.unregisterUpdateHandler(timerHandler);
			}
		}));
		readout.registerEntityModifier(new AlphaModifier(1f, 1.0f, 0.0f));
		hud.attachChild(readout);
	}
	
	/**
	 * Starts a timed reload; a pickup reload takes half the gun's reload time.
	 */
	public void drawReloading(boolean isPickup) {	
		float reloadTime = gun.getReloadTime();
		if (isPickup) {
			reloadTime = reloadTime / 2;
		}
		changeMagazine(gun, magCountTxt);	
		
		// A reload already in progress is cancelled so only one timer refills the gun.
		if (isReloading) {
			rldTxt.detachSelf();
			gameScene.unregisterUpdateHandler(reloadTimer);
		}
		rldTxt = new TickerText(150, 440, gfx.getReloadFont(), 
				"RELOADING...", new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 30), buffer);
		rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10, 0));
		// When it ends it clears isReloading, restores the gun sprite's alpha and refills through
		// reload.
		reloadTimer = new TimerHandler(reloadTime, new ITimerCallback() {								
			@Override
			public void onTimePassed(TimerHandler timerHandler) {
				isReloading = false;
				rldTxt.detachSelf();
				gunSprite.clearEntityModifiers();
				gunSprite.setAlpha(1f);
				reload();
				gameScene.unregisterUpdateHandler(timerHandler);
			}
		});
		bulletsLayer.detachChildren();	
		isReloading = true;
		gameScene.attachChild(rldTxt);		
		gameScene.registerUpdateHandler(reloadTimer);
		gunSprite.registerEntityModifier(new AlphaModifier(reloadTime, 5, 0));
	}		

	/**
	 * Resolves one enemy shot: a hit roll on the enemy's accuracy, then damage taken from the
	 * shield first and any excess from hp; shield 20 and damage 50 leave shield 0 and take 30 hp.
	 * A miss counts as a dodge.
	 */
	private void enemyShootContinue(final Target enemy, final int spawn, final Sprite gunshot) {				
		if (!enemy.isDead()) {
			if (isSfxOn) { sfx.getEnemyShootSound(enemy.getType()).play(); }
			if (game.isHit(enemy.getAccuracy())) {
				int damage = enemy.getDamage();
				damage = game.calculateDamage(damage, 0, false);
				game.enemyHit(enemy.getType(), damage);
				// When the damage exactly equals the shield, the else branch takes the shield to 0
				// and leaves hp alone.
				if (game.getShield() > 0) {
					if (game.getShield() - damage < 0) {
						// damage left over after the shield is used up
						int extra = damage - game.getShield();
						game.setShield(0);
						shieldSprite.setWidth(0);
						game.setLives(game.getHp() - extra);
						setLives(extra, true);
					}
					else {
						game.setShield(game.getShield() - damage);
						setShield(damage, true);
					}
				}
				else {
					game.setLives(game.getHp() - damage);
					setLives(damage, true);
				}
			}
			else {
				game.setBulletsDodged(game.getBulletsDodged() + 1);
			}
			if (enemy.isReversed()) {
				gunshot.setFlippedHorizontal(true);
			}			
			gunshot.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);			
			// Flash scales match occupyDistilleryPoint for the same point, except points 3 and 4,
			// which use slightly larger factors.
			switch(spawn) {				
				// POST
				case 0:
					gunshot.setScale((float)(0.6 * 1.2));					
					postsLayer.attachChild(gunshot);
					break;
				case 1:
					gunshot.setScale((float)(0.5833333333 * 1.2));					
					postsLayer.attachChild(gunshot);
					break;
				case 2:
					gunshot.setScale((float)(0.625 * 1.2));					
					postsLayer.attachChild(gunshot);
					break;
					
				case 3:
					gunshot.setScale((float)(0.416666667 * 1.2));					
					backgroundLayer.attachChild(gunshot);
					break;
				case 4:
					gunshot.setScale((float)(0.4 * 1.2));				
					backgroundLayer.attachChild(gunshot);
					break;
					
				// VAT
				case 5:
					gunshot.setScale((float)(0.458333333 * 1.2));					
					tanksLayer.attachChild(gunshot);
					break;
					
				// BARREL
				case 6:
					gunshot.setScale((float)(0.458333333 * 1.2));					
					barrelsLayer.attachChild(gunshot);					
					break;
					
				// TANK MID
				case 7:
					gunshot.setScale((float)(0.308333333 * 1.2));					
					tankUpLayer.attachChild(gunshot);
					break;
			}

			// The flash is detached at 0.75 s, after both its possible fades have ended.
			gameScene.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {								
				@Override
				public void onTimePassed(TimerHandler timerHandler) {
					runOnUpdateThread(new Runnable() {	
						@Override
						public void run() {
							gunshot.detachSelf();
						}
					});
					gameScene.unregisterUpdateHandler(timerHandler);
				}
			}));
		}
	}
	
	/**
	 * Draws the muzzle flash at the spawn coordinates and resolves the shot; type 10 fires three
	 * times, at 0, 0.25 and 0.5 s, each with its own hit roll.
	 */
	public void enemyShoot(final Target enemy, final int spawn, final int x, final int y) {	
		final int type = enemy.getType();	
		
		Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
		if (enemy.getType() != 10) {
			gunshot.registerEntityModifier(new AlphaModifier(0.75f, 1.0f, 0.0f));
		}
		else {
			gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4.0f, 0.0f));
		}
		enemyShootContinue(enemy, spawn, gunshot);
		
		if (type == 10) {			
			mEngine.registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback() {								
				@Override
				public void onTimePassed(TimerHandler timerHandler) {
					Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4.0f, 0.0f));
					enemyShootContinue(enemy, spawn, gunshot);
					mEngine.unregisterUpdateHandler(timerHandler);
				}
			}));
			mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {								
				@Override
				public void onTimePassed(TimerHandler timerHandler) {
					Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4.0f, 0.0f));
					enemyShootContinue(enemy, spawn, gunshot);
					mEngine.unregisterUpdateHandler(timerHandler);
				}
			}));			
		}
	}
	
	/**
	 * Returns the damage dealt, or 0 while the target is not yet targetable. Gun hits use the
	 * gun's damage and crit plus the headshot flag; grenades use base 100 with crit 50, draw their
	 * own label above the target's centre, and report -1 (MISS) on a failed roll.
	 */
	public int hitEnemy(final Target target, boolean isHeadshot, boolean isEnemy, boolean isGrenade) {
		int damage = 0;
		if (target.isTargetable()) {
			if (!isGrenade) {
				damage = game.calculateDamage(gun.getDamage(), gun.getCrit(), isHeadshot);			
				damage = target.shootTarget(damage);
				game.setBestShot(damage);
			}
			else {
				float[] values = target.getSceneCenterCoordinates();
				TouchEvent event = new TouchEvent();
				event.set(values[0] - 10, values[1] - 70);
				if (game.isHit(100)) {
					damage = game.calculateDamage(100, 50, true);			
					damage = target.shootTarget(damage);
					drawDamage(event, damage);
					drawGunshot(target, event, true);
				}
				else {
					drawDamage(event, -1);
				}
				
			}
		}
			
		// Death handling runs for any dead target touched or grenaded: fade out in 0.2 s, count
		// the kill, and a 15% chance of a money drop (item 5).
		if (target.isDead()) {
			target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);			
			target.registerEntityModifier(new AlphaModifier(0.2f, 1.0f, 0.0f));
			game.killedEnemy(target.getType());
			
			if (game.isChance(15)) { addItemDrop(5, target.getType()); }
			if (isEnemy) {				
				if (isSfxOn) {
					if (target.getType() == 6 || target.getType() == 3 || target.getType() == 2) {
						sfx.getRandomFemaleGruntSound().play();
					}
					else
						sfx.getRandomGruntSound().play();
				}
				if (target.getType() == 10) { 
					// A 10 to 14 percent chance.
					if (game.isChance(rand.nextInt(5) + 10)) {
						// Weapon drops appear only while holding a gun below type 12, or type 12
						// while it is short of magazines.
						if (gun.getType() == 12 && gun.getMagazine() < 2) { addItemDrop(9, target.getType()); }
						else if (gun.getType() < 12) { addItemDrop(9, target.getType()); }
					}					
				}					
				else if (target.getType() == 9 || target.getType() == 7) {
					// A 15 to 19 percent chance, for a type 7 drop under the same gun rules but up
					// to 2 spare magazines.
					if (game.isChance(rand.nextInt(5) + 15)) {
						if (gun.getType() == 12 && gun.getMagazine() < 3) { addItemDrop(7, target.getType()); }
						else if (gun.getType() < 12) { addItemDrop(7, target.getType()); }
					}
				}
				else if (target.getType() == 11) {
					// 15 to 29 percent for a shield drop when the player holds no shield items and
					// has 50 shield or less; otherwise 30% for a grenade drop when none are held.
					if (game.isChance(rand.nextInt(15) + 15) && game.getShieldCount() <= 0 && game.getShield() <= 50) {
						addItemDrop(4, target.getType());
					}
					else if (game.isChance(30) && game.getGrenadeCount() <= 0) {
						addItemDrop(10, target.getType());
					}
				}
				
				if (target.canDropRuby() && game.isChance(7)) { addItemDrop(13, target.getType()); }
				// Enemy kills score killScore times the current multiplier, which a type 1 item
				// raises to 2 for 4 seconds.
				game.setScore(game.getScore() + (target.getKillScore() * game.getMultiplier()));	
				clearDistilleryPoint(target, target.getPointOfEntry(), 0, true);
				game.setTargetCount(game.getTargetCount() - 1);
				game.setTargetsKilled(game.getTargetsKilled() + 1);
				// Every enemy kill gives each remaining enemy a chance to flee.
				changeMorale();
			}
			else {
				clearDistilleryPoint(target, target.getPointOfEntry(), 0, false);
				game.setHostageCount(game.getHostageCount() - 1);
				game.setHostagesKilled(game.getHostagesKilled() + 1);
				// Hostage kills add killScore without the multiplier and give no time bonus.
				game.setScore(game.getScore() + target.getKillScore());
			}
			
			scoreTxt.setText(String.format("%04d", game.getScore()));
			gameScene.unregisterTouchArea(target);	
		
			// A hostage can respawn with a 1 in getHostageSpawnRate() chance; a rate of 1 never
			// matches, because nextInt(1) always returns 0.
			if (game.getHostageCount() <= game.getMaxHostage() && rand.nextInt(game.getHostageSpawnRate()) == 1) { 
				addEnemy(13, rand.nextInt(DistilleryScene.LENGTH));
			}
		}	
		return damage;
	}
	
	/**
	 * Copies the enemies first because clearDistilleryPoint removes from targetList. Each enemy
	 * has a 50% chance to be tested, and one with empty morale flees: removed without kill credit
	 * or time bonus and labelled FLEE.
	 */
	private void changeMorale() {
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
					clearDistilleryPoint(target, target.getPointOfEntry(), 0, false);
					game.setTargetCount(game.getTargetCount() - 1);	
					
					float[] values = target.getSceneCenterCoordinates();
					TouchEvent touch = new TouchEvent();
					touch.set(values[0], values[1]);
					drawDamage(touch, -2);
					target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);			
					target.registerEntityModifier(new AlphaModifier(0.2f, 1.0f, 0.0f));
				}
			}
		}
	}
	
	/**
	 * Removes the target from the list and frees its spawn point at once, so a new target may
	 * spawn there while this one finishes its fade.
	 */
	public void clearDistilleryPoint(final Target target, final int spawn, int type, boolean isEnemy) {			
		int prevSize = targetList.size();
		targetList.remove(target);
		// Only an enemy kill earns the bonus. It is counted after this call, so the 10th, 20th, ...
		// kill adds 2 seconds. The prevSize test stops it firing for a target that was no longer in
		// the list.
		if (isEnemy && ((game.getTargetsKilled()+1) % 10 == 0) && prevSize > targetList.size()) {
			// For example, with 9 kills counted, this kill adds 2 seconds and then becomes the
			// 10th.
			timeRemaining += 2;
			timerTxt.setText(String.format("%02d", (int)timeRemaining));
		}
		final Target t = target;
		// Detached 0.2 s later, matching the fade started by the caller.
		target.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {								
				@Override
				public void onTimePassed(TimerHandler timerHandler) {
					runOnUpdateThread(new Runnable() {								
						@Override
						public void run() {
							t.detachSelf();
							if (!t.isDisposed()) { t.dispose(); }
						}
					});
					t.unregisterUpdateHandler(timerHandler);
				}
		}));		
		sm.clearScenePointOccupied(target.getPointOfEntry(), 0);
	}

	/**
	 * Every registered touch area is expected to carry user data. Items and grenades react only to
	 * touch down, even with burst fire; any other surface fires a shot if the gun is loaded,
	 * cooled down and not reloading.
	 */
	public void selectTargetHit(TouchEvent sceneTouchEvent, ITouchArea touchArea, 
			float touchAreaLocalX, float touchAreaLocalY) throws IndexOutOfBoundsException { 

		Sprite touched = (Sprite)touchArea;
		
		String userData = touched.getUserData().toString();
		if (userData.contentEquals("item")) {
			if (sceneTouchEvent.isActionDown()) {				
				drawGetItemEffect(touchArea, sceneTouchEvent, (Item)touchArea);				
			}
		}
		else if (userData.contentEquals("grenade")) {
			if (sceneTouchEvent.isActionDown()) {							
				useGrenade();				
			}
		}
		else {
			if (hasBullets && readyToFire && !isReloading) {					
				// Each shot registers a fresh cooldown; readyToFire stays false until shotCallback
				// runs after the gun's rate of fire.
				shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
				gameScene.registerUpdateHandler(shotTimer);					
				if (!shotTimer.isTimerCallbackTriggered()) { readyToFire = false; }
				if (isSfxOn) { sfx.getGunshotSound(gun.getType()).play(); }
				if (isVibrationOn) { mVibrator.vibrate(20); } 
							
				if (userData.contentEquals("enemy") || userData.contentEquals("hostage") || userData.contentEquals("item")) {
					// A headshot is a touch within the top 40 units of the target's own local
					// space.
					int dmg = hitEnemy((Target)touchArea, touchAreaLocalY <= 40, userData.contentEquals("enemy"), false);
					drawDamage(sceneTouchEvent, dmg);
					drawGunshot(touchArea, sceneTouchEvent, true);
					removeBullet();
				}			
				else {
					drawGunshot(touchArea, sceneTouchEvent, false);
					removeBullet();				
					game.missedShot();
				}
				game.shotFired();	
			}
			else if (!hasBullets || isReloading) {
				if (isSfxOn) { sfx.getDryfireSound().play(); }
			}
		}
	}
		
	/**
	 * Draws what a shot leaves: a wound on enemies, an impact mark on items, and a miss mark for
	 * anything else, hostages included, centred on the touch by the first region's size.
	 */
	public void drawGunshot(ITouchArea sprite, TouchEvent touch, boolean hit) throws IndexOutOfBoundsException {
		int r = rand.nextInt(3) + 1;
		float fade = 1.5f;
		int temp = 0;
		
		Sprite target = (Sprite)sprite;
		Sprite gunshot = null, wound = null;	
		if (hit && target.getUserData().equals("enemy")) {
			float x = touch.getX() - (float)(gfx.getWound1Region().getWidth() / 2);
			float y = touch.getY() - (float)(gfx.getWound1Region().getHeight() / 2);
			if (r == 1) {
				wound = new Sprite(x, y, 
						gfx.getWound1Region(), 
						gfx.getBufferManager());
			}
			else if (r == 2) {
				wound = new Sprite(x, y, 
						gfx.getWound2Region(), gfx.getBufferManager());
			}
			else {
				wound = new Sprite(x, y, 
						gfx.getWound3Region(), gfx.getBufferManager());
			}
			fade = 1.5f; //wound
		}
		else if (hit && target.getUserData().equals("item")) {
			float x = touch.getX() - (float)(gfx.getGunshot1Region().getWidth() / 2);
			float y = touch.getY() - (float)(gfx.getGunshot1Region().getHeight() / 2);
			if (r == 1) {
				gunshot = new Sprite(x, y, 
						gfx.getGunshot1Region(), 
						gfx.getBufferManager());
			}
			else if (r == 2) {
				gunshot = new Sprite(x, y, 
						gfx.getGunshot2Region(), gfx.getBufferManager());
			}
			else {
				gunshot = new Sprite(x, y, 
						gfx.getGunshot3Region(), gfx.getBufferManager());
			}
			fade = 1.5f; //item
		}
		else {
			float x = touch.getX() - (float)(gfx.getMiss1Region().getWidth() / 2);
			float y = touch.getY() - (float)(gfx.getMiss1Region().getHeight() / 2);
			if (r == 1) {
				gunshot = new Sprite(x, y, 
						gfx.getMiss1Region(), 
						gfx.getBufferManager());
			}
			else if (r == 2) {
				gunshot = new Sprite(x, y, 
						gfx.getMiss2Region(), gfx.getBufferManager());
			}
			else {
				gunshot = new Sprite(x, y, 
						gfx.getMiss3Region(), gfx.getBufferManager());
			}
			fade = 3.5f; //miss
		}
		
		// The wound takes the target's scale, fades over 2 s and is detached at 2 s.
		if (wound != null) {
			wound.setScale(target.getScaleX());
			wound.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);			
			wound.registerEntityModifier(new AlphaModifier(2, 1.0f, 0.0f));
			final Sprite woundSprite = wound;
			wound.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {								
				@Override
				public void onTimePassed(TimerHandler timerHandler) {
					runOnUpdateThread(new Runnable() {								
						@Override
						public void run() {
							woundSprite.detachSelf();
						}
					});
					woundSprite.unregisterUpdateHandler(timerHandler);
				}
			}));
			wound.setZIndex(3);
			gameScene.attachChild(wound);	
		}
		
		// Marks are removed after a number of frames, not seconds: 20 for the 1.5 s fade, 75 for
		// misses; at 60 frames a second a miss mark goes after 1.25 s, before its fade ends.
		if (fade == 1.5f) { temp = 20; }
		else { temp = 75; }
		
		if (gunshot != null) {
			gunshot.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gunshot.registerEntityModifier(new AlphaModifier(fade, 1.0f, 0.0f));
	
			final int removeTick = temp;
			final Sprite gunshotSprite = gunshot;
			gunshot.registerUpdateHandler(new IUpdateHandler() {
				int timer = 0;					
				@Override
				public void reset() { }
					
				@Override
				public void onUpdate(float secondsElapsed) {
					timer++;
					if (timer == removeTick) {
						runOnUpdateThread(new Runnable() {								
							@Override
							public void run() {
								bulletHoleList.remove(gunshotSprite);
								gunshotSprite.detachSelf();
							}
						});
						gunshotSprite.unregisterUpdateHandler(this);
					}
				}
			});
			
			// Mark size depends on the surface hit, so marks on far scenery look smaller.
			String userData = target.getUserData().toString();
			if (userData.equals("background")) {
				gunshot.setScale(0.4f);
			}
			else if (userData.equals("redtank")) {
				gunshot.setScale(1.5f);
			}
			else if (userData.equals("postback")) {
				gunshot.setScale(0.3f);
			}
			else if (userData.equals("postmid")) {				
				gunshot.setScale(0.75f);
			}	
			else if (userData.equals("barrel1")) {				
				gunshot.setScale(0.65f);
			}
			else if (userData.equals("barrel2")) {				
				gunshot.setScale(0.4f);
			}
			else if (userData.equals("crates")) {				
				gunshot.setScale(0.8f);
			}
			else if (userData.equals("rail")) {				
				gunshot.setScale(0.2f);
			}
			else if (userData.equals("tankfront")) {				
				gunshot.setScale(0.7f);
			}
			else if (userData.equals("tankback")) {				
				gunshot.setScale(0.3f);
			}
			else if (userData.equals("nose")) {				
				gunshot.setScale(0.3f);
			}
			gunshot.setZIndex(3);
			// Listed so the next target to spawn clears it.
			bulletHoleList.add(gunshot);
			gameScene.attachChild(gunshot);
		}
	}
	
	/**
	 * dmg -1 shows MISS and -2 FLEE; otherwise the font grows with damage: over 300 big, over 100
	 * normal (120 uses it), over 50 small, over 0 tiny, and 0 shows an empty label.
	 */
	public void drawDamage(TouchEvent event, int dmg) {
		Text dmgTxt;
		float x = event.getX();
		float y = event.getY();		
		
		String dmgStr = String.valueOf(dmg);	
		if (dmg == -1) {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "MISS", 8, buffer);
		}
		else if (dmg == -2) {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "FLEE", 8, buffer);
		}
		else if (dmg > 300) {
			dmgTxt = new Text(x, y, gfx.getBigDmgFont(), dmgStr, 8, buffer);
		}
		else if (dmg > 100) {
			dmgTxt = new Text(x, y, gfx.getNormalDmgFont(), dmgStr, 8, buffer);
		}
		else if (dmg > 50) {
			dmgTxt = new Text(x, y, gfx.getSmallDmgFont(), dmgStr, 8, buffer);
		}
		else if (dmg > 0) {
			dmgTxt = new Text(x, y, gfx.getTinyDmgFont(), dmgStr, 8, buffer);
		}
		else {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "", 8, buffer);
		}
		
		// position of touch at bottom of text
		x = x - dmgTxt.getWidth();
		// This puts the label's bottom-right corner at the touch point.
		y = y - dmgTxt.getHeight();
		dmgTxt.setPosition(x, y);
		
		dmgTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
		dmgTxt.registerEntityModifier(new AlphaModifier(1.5f, 1.0f, 0.0f));
		
		final Text text = dmgTxt;
		// Removed at 0.75 s, when the 1.5 s fade has reached only half alpha.
		dmgTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {						
				@Override
				public void onTimePassed(TimerHandler timerHandler) {
					runOnUpdateThread(new Runnable() {	
						@Override
						public void run() {
							text.detachSelf();
							text.dispose();
						}
					});					
					text.unregisterUpdateHandler(timerHandler);
				}
		}));
		gameScene.attachChild(dmgTxt);
	}
	
	
	/**
	 * Shows the pickup label and works out each value once, then passes it to getItemDrop: heal 45
	 * to 79, max hp +5 to +15, shield 100 to 199, 2 to 5 extra seconds, and money and rubies from
	 * game, recorded at once.
	 */
	public void drawGetItemEffect(ITouchArea touchArea, TouchEvent event, Item item) {		
		Text itemTxt;
		float x = event.getX();
		float y = event.getY();	
		int num = 0;
		
		switch (item.getType()) {
			case 1:
				itemTxt = new Text(x, y, gfx.getCritFont(), "2x!!", 30, buffer); 
				break;	
			case 10:
				itemTxt = new Text(x, y, gfx.getGunDropFont(), "BADABOOM!!", 10, buffer); 
				break;
			case 0:
				num = rand.nextInt(35) + 45;
				itemTxt = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(num), 30, buffer); 
				break;
			case 3:
				num = rand.nextInt(11) + 5;
				itemTxt = new Text(x, y, gfx.getHpPlusFont(), "+" + num + "HP", 30, buffer); 
				break; 
			case 5:				
				num = game.dropMoneyFromEnemy(item.getOwner());
				itemTxt = new Text(x, y, gfx.getCashFont(), "$" + num, 30, buffer); 
				game.droppedMoney(item.getOwner(), num);
				break;			
			case 13:				
				num = game.dropRubyFromEnemy(item.getOwner());
				itemTxt = new Text(x, y, gfx.getHpMinusFont(), num + " Rubies", 30, buffer); 
				game.droppedRuby(item.getOwner(), num);
				break;
			case 4:
				num = rand.nextInt(100) + 100;
				itemTxt = new Text(x, y, gfx.getShieldPlusFont(), String.valueOf(num), 30, buffer);
				break;
			case 2:
				num = rand.nextInt(4) + 2; 
				itemTxt = new Text(x, y, gfx.getItemDropFont(), num + "s", 30, buffer); 				
				break;
			default:
				itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 30, buffer);
				break;
		}
		
		if (isSfxOn) { sfx.getItemPickupSound(item.getType()).play(); }
		
		// position of touch at bottom of text
		x = x - itemTxt.getWidth();
		y = y - itemTxt.getHeight();		
		itemTxt.setPosition(x, y);
		
		itemTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
		itemTxt.registerEntityModifier(new AlphaModifier(1.5f, 1.0f, 0.0f));
		
		final Text text = itemTxt;
		itemTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {						
				@Override
				public void onTimePassed(TimerHandler timerHandler) {
					runOnUpdateThread(new Runnable() {	
						@Override
						public void run() {
							text.detachSelf();
							text.dispose();
						}
					});					
					text.unregisterUpdateHandler(timerHandler);
				}
		}));
		// The grenade pickup label is built but not shown.
		if (item.getType() != 10) {				
			gameScene.attachChild(itemTxt);
		}
		getItemDrop(item, num);		
	}
	
	/**
	 * Applies a pickup on the update thread and then removes the drop from the list, touch areas
	 * and layer, so its expiry timer no longer runs.
	 */
	public void getItemDrop(final Item drop, final int num) {			
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				switch (drop.getType()) {
					case 1: 
						// A second 2x pickup within 4 seconds adds another timer, and the earlier
						// one sets the multiplier back to 1 first.
						gameScene.registerUpdateHandler(new TimerHandler(4f, new ITimerCallback() {						
								@Override
								public void onTimePassed(TimerHandler timerHandler) {
									game.setMultiplier(1);
									gameScene.unregisterUpdateHandler(timerHandler);
								}
						}));
						game.setMultiplier(2);
						break;	
					case 7:
						// The same gun gains a magazine; otherwise the new gun starts with a
						// random partial load and a half-length reload. With capacity 12 the bound
						// is 6 to 11, so the load is 0 to 10.
						if (gun.getType() == 8) {
							gun.setMagazine(gun.getMagazine() + 1);
							changeMagazine(gun, magCountTxt);
						}
						else {
							gun = new Gun(8, 1);
							gun.setBullets(rand.nextInt(gun.getCapacity() / 2 + rand.nextInt(gun.getCapacity() / 2)));
							equipGun(gun, gunSprite);	
							game.equipGun(gun);
							drawReloading(true);
						}
						break;
					case 9: 
						if (gun.getType() == 12) {
							gun.setMagazine(gun.getMagazine() + 1);
							changeMagazine(gun, magCountTxt);
						}
						else {
							gun = new Gun(12, 1);
							gun.setBullets(rand.nextInt(gun.getCapacity() / 2 + rand.nextInt(gun.getCapacity() / 2)));
							equipGun(gun, gunSprite);	
							game.equipGun(gun);
							drawReloading(true);
						}
						break;
					case 10: 
						pickUpGrenade();
						break;
					case 0:
						// Healing applies only below max and is clamped to it; the bar animates by
						// num.
						if (game.getHp() < game.getMaxHp()) {
							game.setLives(game.getHp() + num);
							if (game.getHp() >= game.getMaxHp()) { game.setLives(game.getMaxHp()); }
							setLives(num, false);
						}
						break;
					case 3:
						game.setMaxLives(game.getMaxHp() + num);
						setLives(0, false);
						break;
					case 5:
						game.setMoney(game.getMoney() + num);
						moneyTxt.setText(String.format("%4d", game.getMoney()));
						break;
					case 13:				
						game.setRubies(game.getRubies() + num);							
						break;
					case 4:
						// Shield is capped at max hp, the same scale as its bar.
						game.setShield(game.getShield() + num);
						if (game.getShield() > game.getMaxHp()) { game.setShield(game.getMaxHp()); }
						setShield(num, false);
						break;
					case 2:
						// Adds the picked-up seconds and redraws the timer.
						timeRemaining += num;
						String timeStr = String.format("%02d", (int)timeRemaining);						
						timerTxt.setText(timeStr);
						break;
					default:						
						break;
				}
				dropList.remove(drop);
				gameScene.unregisterTouchArea(drop);
				drop.detachSelf();	
			} 	
		});		
	}
	
	/**
	 * Seeds the round with three enemies of types 0 to 10 and one of types 9 to 17, which may be
	 * an enemy or a hostage, then builds the one-second tick.
	 */
	public void startSpawning() {	
		for (int i = 0; i < 3; i++) { 
			addEnemy(rand.nextInt(11), rand.nextInt(DistilleryScene.LENGTH));
		}
		addEnemy(rand.nextInt(9) + 9, rand.nextInt(DistilleryScene.LENGTH));
		
		timerCallback = new ITimerCallback() {						
			@Override
			public void onTimePassed(final TimerHandler timerHandler) {
				// Each tick lowers the timer, never below zero; display and difficulty updates are
				// posted to the update thread, and difficulty goes to 1 after 60 seconds played
				// and to 2 after 120.
				if (!isGameOver) {
					if (timeRemaining > 0) { timeRemaining--; }
					runOnUpdateThread(new Runnable() {			
						@Override
						public void run() {
							if (timeRemaining <= 5) {							
								timerTxt.registerEntityModifier(new SequenceEntityModifier(
										new ScaleModifier(0.5f, 1f, 0.5f), 
										new ScaleModifier(0.5f, 0.5f, 1.0f)));
								timerTxt.setScale(1.5f);
								timerTxt.setColor(Color.RED);
							}
							else {							
								timerTxt.setColor(Color.WHITE);
							}							
							timerTxt.setText(String.format("%02d", (int)timeRemaining));
							
							// DIFFICULTY			
							game.addSecondPlayed();
							if (game.getSecondsPlayed() > 120) { game.setDifficulty(2); }
							else if (game.getSecondsPlayed() > 60) { game.setDifficulty(1); }
						}
					});					
					
					// While targets are within the spawn limit, a wave arrives after a random 0 to
					// 2 s delay: spawnNumber + 1 enemies of types 0 to 10 in the first half,
					// spawnNumber of types 0 to 8 after, and extra types 9 to 17 with 1 in 3 and 1
					// in 8 chances.
					if (game.getTargetCount() <= game.getSpawnLimit()) { 
						mEngine.registerUpdateHandler(new TimerHandler(rand.nextFloat() + rand.nextFloat(), new ITimerCallback() {									
								@Override
								public void onTimePassed(TimerHandler timerHandler) {
									if (timeRemaining >= game.getTimeHalf()) {
										for (int i = 0; i < game.getSpawnNumber() + 1; i++) { 
											addEnemy(rand.nextInt(11), rand.nextInt(DistilleryScene.LENGTH));
										}
									}
									else {
										for (int i = 0; i < game.getSpawnNumber(); i++) { 
											addEnemy(rand.nextInt(9), rand.nextInt(DistilleryScene.LENGTH));
										}
									}
									if (rand.nextInt(3) == 1) { addEnemy(rand.nextInt(9) + 9, rand.nextInt(DistilleryScene.LENGTH)); }
									if (rand.nextInt(8) == 1) { addEnemy(rand.nextInt(9) + 9, rand.nextInt(DistilleryScene.LENGTH)); }
								}
						})); 
					}
					
					// SPAWN HOSTAGES
					if (timeRemaining == 15 || timeRemaining == 5) {
						// At 15 and 5 seconds left the hostage cap rises by one, and two types 9
						// to 17 spawn if hostages are under the cap.
						game.setMaxHostage(game.getMaxHostage() + 1);
						if (game.getHostageCount() < game.getMaxHostage()) {
							for (int i = 0; i < 2; i++) {
								addEnemy(rand.nextInt(9) + 9, rand.nextInt(DistilleryScene.LENGTH));
							}
						}
					}
					
					// SPAWN ENEMIES
					if (timeRemaining == 25 || timeRemaining == 18 || timeRemaining == 13 || timeRemaining == 8 || timeRemaining == 3) {						
						// Fixed waves run at 25, 18 and 13 seconds left; the inner test stops the
						// ones at 8 and 3 from spawning anything.
						for (int i = 0; i < game.getSpawnNumber(); i++) {
							if (timeRemaining >= 12) { addEnemy(rand.nextInt(11), rand.nextInt(DistilleryScene.LENGTH)); }
						}
					}
					
					// LOGIC FOR HP ITEM DROP, CHANCE AS PLAYER LIFE DECREASES
					if (timeRemaining <= game.getTimeHalf() && getItemTypeCountOnScreen(0) <= 1 && game.getHp() <= (float)game.getMaxHp() * 0.4f) {						
						// Runs only in the second half with at most one heal on screen and hp at
						// 40% or less: at 20% or below there is a 25% chance; otherwise 15% then 1
						// in 3 (5%), else 5%, about 9.25% in all.
						if (game.getHp() <= (float)game.getMaxHp() * 0.2f) { 
							if (game.isChance(25)) { addItemDrop(0, -1); } 
						}
						else if (game.isChance(15)) { 
							if (rand.nextInt(3) + 1 == 1) { addItemDrop(0, -1); }
						}
						else if (game.getHp() <= (float)game.getMaxHp() * 0.4f) {
							if (game.isChance(5)) { addItemDrop(0, -1); }
						}
					}
									
					// LOGIC FOR TIME ITEM DROP, CHANCE AS TIME DECREASES					
					if (game.getSecondsPlayed() > 60 && timeRemaining <= 4 && getItemTypeCountOnScreen(2) <= 1) {
						if (game.isChance(rand.nextInt(10) + 15)) {
							addItemDrop(2, -1);
						}
					}
					else if (timeRemaining <= 8 && getItemTypeCountOnScreen(2) <= 0) {
						if (game.isChance(rand.nextInt(5) + 20)) {
							addItemDrop(2, -1);
						}
					}
					
					// The round ends at zero; otherwise the handler is reset so the next tick
					// comes a second later.
					if (timeRemaining <= 0 && !isGameOver) {
						timerTxt.setText("00");
						gameOver();
					}
					else
						timer.reset();
				}
			}
		};
	}
	
	
	/**
	 * Loads the game's resources off the update thread while the loading scene animates.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Void> {
		@Override
        protected Void doInBackground(Void... params) {			
			loadGameResources();
			return null;	
        }
		@Override
       protected void onPostExecute(Void result) {	
			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					splashLogo.detachSelf();
					onCreateHUD();
					gameStart();
					mEngine.setScene(gameScene);
				}
			});
		 } 
	 }
	
	// ACTIONS
	private void pickUpGrenade() {
		// Shows the next grenade icon from left to right and makes it tappable, up to three.
		if (grenadeCount < 3) {
			if (grenadeCount == 0) {
				grenade1Sprite.setVisible(true);
				hud.registerTouchArea(grenade1Sprite);
			}
			else if (grenadeCount == 1) {
				grenade2Sprite.setVisible(true);
				hud.registerTouchArea(grenade2Sprite);
			}
			else if (grenadeCount == 2) {
				grenade3Sprite.setVisible(true);
				hud.registerTouchArea(grenade3Sprite);
			}
			grenadeCount++;
		}		
	}
	
	private void useGrenade() {
		// Hits every listed target, treating types below 13 as enemies and the rest as hostages;
		// the list is copied because hitEnemy removes dead targets. The highest icon is then
		// hidden and a 500 ms vibration plays.
		if (grenadeCount > 0) {
			ArrayList<Target> temp = new ArrayList<Target>();
			for (int i = 0; i < targetList.size(); i++) {
				temp.add(targetList.get(i));
			}
			for (int i = 0; i < temp.size(); i++) {
				if (temp.get(i).getType() < 13) {
					hitEnemy(temp.get(i), false, true, true);
				}
				else {
					hitEnemy(temp.get(i), false, false, true);
				}
			}
			game.setGrenadesThrown(game.getGrenadesThrown() + 1);
			if (isSfxOn) { sfx.getGrenadeSound().play(); }
			if (grenadeCount == 3) {
				grenade3Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade3Sprite);
			}
			else if (grenadeCount == 2) {
				grenade2Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade2Sprite);
			}
			else if (grenadeCount == 1) {
				grenade1Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade1Sprite);
			}			
			grenadeCount--;
			if (isVibrationOn) { mVibrator.vibrate(500); }
		}
		else if (isSfxOn)
			sfx.getDryfireSound().play();
	}
	
	/**
	 * Needs two presses within 3 seconds to leave for the main menu.
	 */
	@Override
	public void onBackPressed() {
		if (!pressedBack) {
			Toast.makeText(this, "Press back again to quit game", Toast.LENGTH_LONG).show();
			pressedBack = true;
			
			mEngine.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {						
				@Override
				public void onTimePassed(TimerHandler timerHandler) {
					pressedBack = false;
					mEngine.unregisterUpdateHandler(timerHandler);
				}
			}));			
		}
		else {				
			finish();
			startActivity(new Intent(FreeplayDistilleryActivity.this, MainMenuActivity.class));	
		}
	}
		
	/**
	 * Counts drops of one type still in dropList; the tick uses it to limit heal and time drops on
	 * screen.
	 */
	public int getItemTypeCountOnScreen(int type) {
		int count = 0;
		for (Item item : dropList) {
			if (item.getType() == type) { count++; }
		}
		return count;
	}
}
