/*
 * Runs one timed shooting round set in a shop. It loads assets on a background task while a
 * loading scene shows, then builds a layered game scene and a HUD, spawns enemies and hostages at
 * numbered shop points, and turns touches into shots, item pickups or grenade throws. Round state
 * such as hp, shield, score and counts lives in a GameEngine instance, and this activity mirrors
 * it on sprites and texts. A one-second countdown drives spawning, timed drops and the end of the
 * round, after which gameOver starts the intent the engine returns. Removal of sprites is mostly
 * deferred to runOnUpdateThread.
 */
package com.sysabex.nymafia.game.freeplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.sysabex.nymafia.scene.CasinoScene;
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
 * Holds every sprite, text and timer of the round as fields shared by the engine callbacks. The
 * lint suppression covers the String.format calls made without a locale.
 */
@SuppressLint("DefaultLocale")
public class FreeplayShopActivity extends SimpleBaseGameActivity implements IOnAreaTouchListener {
	private GFXManager gfx;

	/**
	 * gameScene holds the shop and its targets; it only replaces loadScene once LoadTask finishes.
	 */
	private Scene gameScene;
	private Scene loadScene;

	/**
	 * The four layers are attached to gameScene in this order, so they draw back to front:
	 * background, stands and shelves, tables, foreground.
	 */
	private Entity backgroundLayer;
	private Entity standShelfLayer;
	private Entity tableLayer;
	private Entity foregroundLayer;

	/**
	 * bulletsLayer and magazineLayer live on the HUD; equipGun, reload and changeMagazine empty
	 * and refill them.
	 */
	private Entity bulletsLayer;
	private Entity magazineLayer;
	private TimerHandler timer;
	private TimerHandler reloadTimer;
	private ITimerCallback timerCallback;
	/**
	 * Seconds left in the round. The countdown lowers it by one per tick, time pickups and every
	 * tenth kill raise it, and the round ends at 0; steps are whole numbers, so the equality
	 * checks in the countdown can hit values such as 15.
	 */
	private double timeRemaining = 30;

	private SFXManager sfx;
	/**
	 * True when the equipped gun has type 12; every touch event then fires, not just ACTION_DOWN,
	 * so dragging keeps shooting.
	 */
	private boolean isBurstFire = false;
	private boolean hasBullets = true;
	/**
	 * Cleared on each shot and set back by shotCallback once the gun's rate-of-fire delay has
	 * passed.
	 */
	private boolean readyToFire = true;
	/**
	 * True from drawReloading until its reloadTimer fires; shots in that window only dry-fire and
	 * removeBullet does nothing.
	 */
	private boolean isReloading = false;

	private GameEngine game;
	private Random rand;
	/**
	 * Set once by gameOver; stops touch handling, enemy fire and the countdown.
	 */
	private boolean isGameOver = false;
	/**
	 * Magazine count given to the type-10 fallback gun that reload equips when the current gun is
	 * empty.
	 */
	private int mainWpnMags = 10;
	private boolean isVibrationOn = true;
	private boolean isSfxOn = true;
	private Vibrator mVibrator;
	/**
	 * Grenades held, kept between 0 and 3 by pickUpGrenade and useGrenade; starts at 1 to match
	 * the single grenade slot onCreateHUD makes visible.
	 */
	private int grenadeCount = 1;

	private Sprite splashLogo;
	private Sprite lowHPSprite;
	private Sprite healthSprite;
	private Sprite shieldSprite;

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

	// grenade
	private Sprite grenade1Sprite;
	private Sprite grenade2Sprite;
	private Sprite grenade3Sprite;

	// arraylists
	private ArrayList<BitmapTextureAtlas> targetAtlasList;
	/**
	 * Live targets on the scene. addEnemy adds them and clearShopPoint removes them; each target's
	 * layer decides where it goes in the touch order.
	 */
	private ArrayList<Target> targetList;
	private ArrayList<BitmapTextureAtlas> gunshotAtlasList;
	/**
	 * Drops currently on screen, used to register their touch areas and by
	 * getItemTypeCountOnScreen to cap repeat drops.
	 */
	private ArrayList<Item> dropList;
	/**
	 * Miss and item-hit marks; all of them are detached whenever a new target takes a shop point.
	 */
	private ArrayList<Sprite> bulletHoleList;
	/**
	 * HUD bullet sprites, one per round loaded; removeBullet indexes into it by the gun's
	 * remaining bullet count, so its size must track gun.getBullets().
	 */
	private ArrayList<Sprite> bulletList;
	private VertexBufferObjectManager buffer;

	// gun
	private Gun gun;
	private Sprite gunSprite;

	// hud manager
	private HUD hud;
	private HUDManager hm;
	/**
	 * Armed by the first back press and cleared by a timer 3 seconds later.
	 */
	private boolean pressedBack = false;

	// sm
	private ShopScene sm;

	private ITimerCallback shotCallback; // player fire rate
	/**
	 * Rate-of-fire timer; addEnemy also stores each enemy's repeating shot timer here, so the
	 * field holds whichever timer was built last.
	 */
	private TimerHandler shotTimer;

	// Texts
	private Text timerTxt;
	private Text rldTxt;
	private Text scoreTxt;
	private Text magCountTxt;
	private Text moneyTxt;

	private ArrayList<BitmapTextureAtlas> HUDAtlasList;

	private ArrayList<BitmapTextureAtlas> shopAtlasList;

	private ArrayList<Font> fontList;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		buffer = this.getVertexBufferObjectManager();
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		game = new GameEngine(97, getIntent().getIntExtra("difficulty", 0));

		bulletList = new ArrayList<Sprite>();
		bulletHoleList = new ArrayList<>();
		targetList = new ArrayList<>();
		dropList = new ArrayList<>();

		// Settings are read once, so a change made during the round is not seen until the next
		// one.
		isVibrationOn = new MafiaSettings(getApplicationContext())
				.isVibrationOn();
		isSfxOn = new MafiaSettings(getApplicationContext()).isSfxOn();

		// Shared by every rate-of-fire timer. Those timers are not auto-reset, so the callback
		// unregisters its own handler after re-arming readyToFire.
		shotCallback = new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				readyToFire = true;
				gameScene.unregisterUpdateHandler(pTimerHandler);
			}
		};

		hm = new HUDManager(this.getTextureManager(), buffer, this);

		rand = new Random();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH,
				MafiaScene.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(),
				camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Up to 50 sound streams may play at once, so overlapping gunshots, grunts and pickup
		// sounds are not cut short.
		engineOptions.getAudioOptions().getSoundOptions()
				.setMaxSimultaneousStreams(50);
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		// set the managers
		gfx = new GFXManager(this.getTextureManager(), getFontManager(), buffer,
				this);
		gfx.setFonts();
		gfx.setShopGraphics();
		gfx.setTargetGraphics();
		gfx.setMainMenuGraphics();
		
		// only load these graphics here cause its graphics for loading screen
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}

	private void loadGameResources() { // load the gfx
		// Called from LoadTask.doInBackground, off the update thread. It must finish before
		// onCreateHUD runs, because the HUD graphics and the SFXManager used for every sound are
		// created here.
		fontList = gfx.getFontList();
		targetAtlasList = gfx.getTargetAtlasList();
		gunshotAtlasList = gfx.getGunshotAtlasList();
		shopAtlasList = gfx.getShopAtlasList();
		hm.setHUDGraphics();
		HUDAtlasList = hm.getHUDAtlasList();
		sm = new ShopScene();
		sfx = new SFXManager(this.getSoundManager(), this);
		// load the atlases
		for (int i = 0; i < HUDAtlasList.size(); i++)
			HUDAtlasList.get(i).load();
		for (int i = 0; i < shopAtlasList.size(); i++)
			shopAtlasList.get(i).load();
		for (int i = 0; i < gunshotAtlasList.size(); i++)
			gunshotAtlasList.get(i).load();
		for (int i = 0; i < fontList.size(); i++)
			fontList.get(i).load();
		for (int i = 0; i < targetAtlasList.size(); i++)
			targetAtlasList.get(i).load();
	}

	@Override
	protected Scene onCreateScene() {
		initSplashScene();

		// load the game resources in the background while the loading scene shows
		new LoadTask().execute();

		// layers
		gameScene = new Scene();
		backgroundLayer = new Entity();
		standShelfLayer = new Entity();
		tableLayer = new Entity();
		foregroundLayer = new Entity();

		getSprites();
		attachSprites();

		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(standShelfLayer);
		gameScene.attachChild(tableLayer);
		gameScene.attachChild(foregroundLayer);
		gameScene.setOnAreaTouchListener(this);
		// Front-to-back traversal tests the most recently registered touch area first, which is
		// why registerAllTouchAreas registers far objects before near ones.
		gameScene.setOnAreaTouchTraversalFrontToBack();

		return loadScene;
	}

	/**
	 * Copies sprite references out of gfx into fields so attachSprites and registerAllTouchAreas
	 * can refer to them by name.
	 */
	private void getSprites() {
		// set background GFX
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
	 * Attach order within a layer is draw order: the shopStand2 sprites go before the shopStand1
	 * ones so stand 1 draws over stand 2, and shopShelf2Sprite is last on the stand layer.
	 */
	private void attachSprites() {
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
	}

	/**
	 * Centers each element on the camera with (CAMERA_WIDTH - width) / 2 and the same for height,
	 * then shifts it vertically: logo up 30, loading ticker down 100, tips down 180.
	 */
	public void initSplashScene() {
		// Create new Scene
		loadScene= new Scene();
		loadScene.attachChild(gfx.getGameOverBgSprite());
		
		// Add logo
		splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
		splashLogo.setPosition(x, y - 30);
		loadScene.attachChild(splashLogo);

		// Add loading text
		Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...",
				new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7f),
				getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		loadTxt.setPosition(x, y + 100);
		loadScene.attachChild(loadTxt);

		// Add Mission Loading tips
		String tips = Mission.getMissionLoadingString(16);
		// The tips font is not loaded in onCreateResources, so it is loaded here just before first
		// use.
		gfx.getTipsFont().load();
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		// Wrapping at 650 px is set before centering so the measured width and height are those of
		// the wrapped text.
		tipsTxt.setAutoWrapWidth(650);
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(x, y + 180);
		loadScene.attachChild(tipsTxt);

	}

	/**
	 * Runs on the update thread after loadGameResources. It builds bars, texts and grenade slots,
	 * equips the starting gun, and only then installs the HUD on the camera.
	 */
	private void onCreateHUD() {
		hud = new HUD();
		bulletsLayer = new Entity();
		hud.attachChild(bulletsLayer);
		magazineLayer = new Entity();
		hud.attachChild(magazineLayer);
		// Z index 3 set before sortChildren, so the magazine count draws above lower-indexed HUD
		// entries.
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

		// Bar width is hp / maxHp * 100 * 2.69, so a full bar is 269 px; 50 of 100 hp gives 134.5
		// px. The shield bar is also scaled by maxHp.
		healthSprite
				.setWidth((((float) game.getHp() / (float) game.getMaxHp()) * 100) * 2.69f);
		shieldSprite
				.setWidth((((float) game.getShield() / (float) game.getMaxHp()) * 100) * 2.69f);

		// Score is zero-padded to four digits; the capacity of 30 characters lets setText grow it
		// later.
		scoreTxt = new Text(600, 8, gfx.getScoreFont(), String.format("%04d",
				new Object[] { game.getScore() }), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(scoreTxt);
		
		moneyTxt = new Text(200, 50, gfx.getTimerFont(), String.format("%4d",
				new Object[] { game.getMoney() }), 30, buffer);
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(moneyTxt);
		
		// The timer text only reserves 2 characters, matching the two-digit values the countdown
		// writes.
		timerTxt = new Text(95, 50, gfx.getTimerFont(), String.format("%2d",
				new Object[] { (int) timeRemaining }), 2, buffer);
		timerTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(timerTxt);

		lowHPSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		lowHPSprite.registerEntityModifier(new AlphaModifier(10, 5f, 2f));
		
		// All three slot backgrounds are shown, but only the first grenade is visible and
		// touchable, matching grenadeCount starting at 1.
		hud.attachChild(hm.getGrenadeBg1Sprite());
		hud.attachChild(hm.getGrenadeBg2Sprite());
		hud.attachChild(hm.getGrenadeBg3Sprite());
		
		grenade1Sprite = hm.getGrenade1Sprite();
		grenade2Sprite = hm.getGrenade2Sprite();
		grenade3Sprite = hm.getGrenade3Sprite();
		
		grenade1Sprite.setVisible(true);
		hud.registerTouchArea(grenade1Sprite);
		
		grenade2Sprite.setVisible(false);
		grenade3Sprite.setVisible(false);
		
		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);
		
		// init the gun
		setHUDGunCounter();

		mEngine.getCamera().setHUD(hud);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final ITouchArea pTouchArea, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		if (!isGameOver) {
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

		return true;
	}

	/**
	 * Types 13 and up become hostages, lower types become enemies; variation 1 to 5 picks the
	 * texture. The target is only attached and listed when its shop point is free; otherwise it is
	 * built but never placed.
	 */
	public void addEnemy(final int type, int spawn) {
		int variation = rand.nextInt(5) + 1;
		
		// hitEnemy passes an index drawn from CasinoScene.LENGTH; any index at or past the end of
		// sceneMainPOE is clamped to the last entry.
		if (spawn >= ShopScene.sceneMainPOE.length)
			spawn = ShopScene.sceneMainPOE.length - 1;

		if (type >= 13) { // tourist
			// set up the target
			final int x = ShopScene.sceneMainPOE[spawn][0];
			final int y = ShopScene.sceneMainPOE[spawn][1];
			final Target target = new Target(x, y, gfx.getEnemyRegion(type,
					variation), buffer, spawn, type, variation,
					game.getDifficulty());
			// A hostage still alive after 3 seconds leaves: it thanks the player, frees its point,
			// lowers the hostage count, and has a 50% chance of dropping the engine's chosen item.
			target.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (target.isDead()) {
						target.unregisterUpdateHandler(pTimerHandler);
						return;
					}

					if (isSfxOn) {
						// Types 13, 14 and 17 use the girl voice lines; other hostage types use
						// the boy voice lines.
						if (type == 13 || type == 14 || type == 17)
							sfx.getGirlThankYouSound().play();
						else
							sfx.getBoyThankYouSound().play();
					}
					gameScene.unregisterTouchArea(target);
					clearShopPoint(target, target.getPointOfEntry(), 0, false);
					game.setHostageCount(game.getHostageCount() - 1);
					if (game.isChance(50))
						addItemDrop(game.getEnemyDrop(), target.getType());
					// Type 17 also has a 10% chance of leaving item 13, which is a ruby.
					if (target.getType() == 17 && game.isChance(10))
						addItemDrop(13, target.getType());
					target.unregisterUpdateHandler(pTimerHandler);
				}

			}));

			// Half the targets are mirrored; setReversed is read later so their muzzle flash is
			// mirrored too.
			if (rand.nextInt(2) == 1) {
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}

			if (!sm.isShopPointOccupied(spawn)) {
				if (isSfxOn) {
					if (type == 13 || type == 14 || type == 17)
						sfx.getGirlNoSound().play();
					else
						sfx.getBoyNoSound().play();
				}
				// userData "hostage" makes selectTargetHit pass isEnemy false to hitEnemy, so a
				// kill costs a hostage rather than scoring an enemy.
				final Target hostage = occupyShopPoint(target,
						target.getPointOfEntry(), 0);
				hostage.setUserData("hostage");// ontouch variable
				targetList.add(hostage);
				// Every successful spawn wipes all bullet marks from the scene.
				removeBulletHoles();
				game.setHostageCount(game.getHostageCount() + 1);
			}
		} else { // enemy
			// spawn point of the enemy
			final int x = ShopScene.sceneMainPOE[spawn][0];
			final int y = ShopScene.sceneMainPOE[spawn][1];

			// set up the enemy
			final Target target = new Target(x, y, gfx.getEnemyRegion(type,
					variation), buffer, spawn, type, variation,
					game.getDifficulty());
			if (rand.nextInt(2) == 1) {
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}

			// The enemy fires every getSpeed() seconds through an auto-reset timer until it dies
			// or the round ends, then the timer removes itself.
			shotTimer = new TimerHandler(target.getSpeed(),
					new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							if (target.isDead() == false && isGameOver == false)
								enemyShoot(target, target.getPointOfEntry(), x,
										y);
							else
								target.unregisterUpdateHandler(pTimerHandler);
						}
					});
			shotTimer.setAutoReset(true);
			target.registerUpdateHandler(shotTimer);

			// occupy this point, please
			if (!sm.isShopPointOccupied(spawn)) {
				Target enemy = occupyShopPoint(target,
						target.getPointOfEntry(), 0);
				game.spawnedEnemy(type);
				enemy.setUserData("enemy");
				targetList.add(enemy);
				removeBulletHoles();
				game.setTargetCount(game.getTargetCount() + 1);
			}
		}
		// Touch areas are rebuilt on every call so the new target takes its place in the layer
		// order.
		registerAllTouchAreas();
	}

	/**
	 * Lifetime is 4 seconds by default, 2 for types 7, 9, 11 and 13, and type 13 is then lowered
	 * to 1. Types 7, 9 and 11 spin once in their lifetime, all others four times; a money drop
	 * (type 5) turns 1440 degrees over 4 s. The owner type is kept so money and ruby amounts can
	 * depend on who dropped them; -1 marks timed drops.
	 */
	public void addItemDrop(final int type, final int owner) {
		final Item drop = new Item(gfx.getItemDropRegion(type), buffer, type,
				owner);

		int removeTime = 4;
		if (drop.getType() == 9 || drop.getType() == 7 || drop.getType() == 11 || drop.getType() == 13) {
			removeTime = 2;
		}
		if (type == 13) {
			removeTime = 1;
		}

		if (drop.getType() == 9 || drop.getType() == 7 || drop.getType() == 11) {
			drop.registerEntityModifier(new RotationByModifier(removeTime, 360));
		} else {
			drop.registerEntityModifier(new RotationByModifier(removeTime,
					360 * 4));
		}

		drop.registerUpdateHandler(new TimerHandler(removeTime,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						// Removal runs on the update thread; the contains check skips the list
						// step when getItemDrop already removed the drop after a pickup.
						runOnUpdateThread(new Runnable() {
							public void run() {
								drop.detachSelf();
								drop.dispose();

								// remove
								if (dropList.contains(drop))
									dropList.remove(drop);
								gameScene.unregisterTouchArea(drop);
								drop.unregisterUpdateHandler(pTimerHandler);
							}
						});
					}
				}));
		dropList.add(drop);
		foregroundLayer.attachChild(drop);
		drop.setZIndex(5);

		registerAllTouchAreas();
	}

	/**
	 * Returns null when the shop point is already taken. Points 0 to 3 go on the background layer
	 * at shrinking scales (0.95 down to 0.65), point 4 on the foreground at full size, points 5 to
	 * 7 on the stand layer; the layer number set here decides the target's place in
	 * registerAllTouchAreas.
	 */
	public Target occupyShopPoint(final Target target, int spawn, int type) {
		if (sm.setShopPointOccupied(spawn)) {
			switch (spawn) {
			case 0:
				target.setScale(0.95f);
				target.setLayer(0);
				backgroundLayer.attachChild(target);
				break;
			case 1:
				target.setScale(0.9f);
				target.setLayer(0);
				backgroundLayer.attachChild(target);
				break;
			case 2:
				target.setScale(0.8f);
				target.setLayer(0);
				backgroundLayer.attachChild(target);
				break;
			case 3:
				target.setScale(0.65f);
				target.setLayer(0);
				backgroundLayer.attachChild(target);
				break;
			case 4:
				target.setScale(1f);
				target.setLayer(2);
				foregroundLayer.attachChild(target);
				break;
			case 5:
				target.setScale(0.98f);
				target.setLayer(1);
				standShelfLayer.attachChild(target);
				break;
			case 6:
				target.setScale(0.99f);
				target.setLayer(1);
				standShelfLayer.attachChild(target);
				break;
			case 7:
				target.setScale(1f);
				target.setLayer(1);
				standShelfLayer.attachChild(target);
				break;
			default:
				break;
			}

			// The target fades in over 0.2 s and only becomes targetable after 0.3 s, so hitEnemy
			// deals no damage to a tap in its first 0.3 seconds.
			target.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 0f, 1f));
			target.registerUpdateHandler(new TimerHandler(0.3f,
					new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							target.setTargetable(true);
							target.unregisterUpdateHandler(pTimerHandler);
						}
					}));
		} else
			return null;
		return target;
	}

	/**
	 * Rebuilds the touch list from back to front: background props, layer-0 targets, stand props,
	 * layer-1 targets, table props, one layer-2 target, drops, then grenades. With front-to-back
	 * traversal a prop registered later shadows a target behind it, so a tap on a stand covering a
	 * layer-0 target lands on the stand and counts as a miss.
	 */
	public void registerAllTouchAreas() {
		gameScene.clearTouchAreas();
		gameScene.registerTouchArea(shopBgSprite);
		gameScene.registerTouchArea(shopShelf1Sprite);
		gameScene.registerTouchArea(shopSign1Sprite);
		gameScene.registerTouchArea(shopSign2Sprite);
		gameScene.registerTouchArea(shopCoffeeSprite);
		gameScene.registerTouchArea(shopMeat1Sprite);
		gameScene.registerTouchArea(shopMeat2Sprite);
		// The Fx sprites are attached but never registered, so taps over them reach whatever is
		// registered behind them.
		for (int i = 0; i < targetList.size(); ++i)
			if (targetList.get(i).getLayer() == 0)
				gameScene.registerTouchArea(targetList.get(i));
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
		for (int i = 0; i < targetList.size(); ++i)
			if (targetList.get(i).getLayer() == 1)
				gameScene.registerTouchArea(targetList.get(i));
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
		// Stops after the first layer-2 target it finds.
		for (int i = 0; i < targetList.size(); ++i)
			if (targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		for (int i=0; i<dropList.size(); ++i)
			gameScene.registerTouchArea(dropList.get(i));
		gameScene.registerTouchArea(grenade3Sprite);
		gameScene.registerTouchArea(grenade2Sprite);
		gameScene.registerTouchArea(grenade1Sprite);
	}

	/**
	 * The starting gun is type 12, so burst fire is on from the start. equipGun must run first
	 * because changeMagazine and reload use the fields it sets.
	 */
	public void setHUDGunCounter() throws IndexOutOfBoundsException {
		gun = new Gun(12, 1); // starting weapon

		game.equipGun(gun);
		equipGun(gun, gunSprite);
		changeMagazine(gun, magCountTxt);
		reload();
	}

	/**
	 * gunSpr is the previous gun sprite; it is detached later on the update thread while the new
	 * sprite is made now. The rate-of-fire timer is rebuilt for the new gun but not registered,
	 * since selectTargetHit registers a fresh one per shot.
	 */
	public void equipGun(final Gun gun, final Sprite gunSpr)
			throws IndexOutOfBoundsException {
		this.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// remove the equipped gun
				if (gunSpr != null)
					gunSpr.detachSelf();
			}
		});
		isBurstFire = gun.getType() == 12;
		shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);

		// attach the gun on the HUD
		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()),
				hm.getGunTextureRegion(gun.getType()), buffer);
		gunSprite.setZIndex(2);

		// Clears the old gun's bullet sprites; reload or drawReloading lays out the new ones.
		bulletsLayer.detachChildren();
		hud.attachChild(gunSprite);
	}

	/**
	 * Shows the number of spare magazines, getMagazine() - 1, and hides it when there is one or
	 * none; 3 magazines show "2".
	 */
	public void changeMagazine(Gun gun, Text mag)
			throws IndexOutOfBoundsException {
		if (isSfxOn)
			sfx.getGunclipSound().play();

		magazineLayer.detachChildren();

		magCountTxt = new Text(20, 380, gfx.getTimerFont(),
				String.valueOf(gun.getMagazine() - 1), buffer);
		if (gun.getMagazine() > 1)
			magazineLayer.attachChild(magCountTxt);
	}

	/**
	 * With no magazines and no bullets the gun is swapped for the type-10 fallback with
	 * mainWpnMags magazines and reload runs again on it. Otherwise the gun is refilled to capacity
	 * and one sprite per bullet is laid out left to right from the HUD bullet sprite's position,
	 * e.g. capacity 8 with width 12 gives x, x+12 ... x+84. Melee weapons get no bullet sprites.
	 */
	public void reload() throws IndexOutOfBoundsException {
		if (gun.getMagazine() <= 0 && gun.getBullets() <= 0) {
			// finally run out of bullets so switch to main gun
			gun = new Gun(10, mainWpnMags);
			equipGun(gun, gunSprite);
			changeMagazine(gun, magCountTxt);
			reload();
		} else {
			// 1st- clear the old bullets
			bulletList.clear();
			// 2nd- refill the gun
			gun.setBullets(gun.getCapacity());

			// 3rd- layout all the bullets
			float x = hm.getBulletSprite().getX();
			float y = hm.getBulletSprite().getY();

			if (hasBullets) {
				if (!gun.isMeleeWeapon()) {
					for (int i = 0; i < gun.getBullets(); ++i) {
						Sprite bulletSprite = new Sprite(x, y,
								hm.getBulletTextureRegion(gun.getType()),
								buffer);
						x += hm.getBulletWidth(gun.getType()); // for the
																// spacing
						bulletsLayer.attachChild(bulletSprite);
						bulletList.add(bulletSprite);
					}
				}
			}
		}
	}

	/**
	 * Runs on the update thread and does nothing while reloading. gun.shoot() is called only when
	 * the sprite count equals the bullet count; the sprite at index getBullets() is then detached
	 * and the list shortened. Once bullets reach 0, a spare magazine starts a timed reload,
	 * otherwise reload() switches to the fallback gun.
	 */
	public void removeBullet() throws IndexOutOfBoundsException {
		this.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (gun.getBullets() >= 0 && isReloading == false) {
					if (bulletList.size() == gun.getBullets())
						gun.shoot();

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
	 * Detaches every mark from a copy of the list, then clears the list; the sprites are not
	 * disposed.
	 */
	public void removeBulletHoles() {
		ArrayList<Sprite> temp = new ArrayList<Sprite>();
		for (int i = 0; i < bulletHoleList.size(); ++i)
			temp.add(bulletHoleList.get(i));

		for (int i = 0; i < bulletHoleList.size(); ++i)
			temp.get(i).detachSelf();

		bulletHoleList.clear();
	}

	/**
	 * READY scales in over 2 s; at the 2 s mark it becomes START, is removed 1 s later, and
	 * spawning and the countdown begin. startSpawning must run before the countdown timer is built
	 * because it assigns timerCallback.
	 */
	public void gameStart() {
		final Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY",
				buffer);

		int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;

		hud.attachChild(ready);
		ready.registerEntityModifier(new ScaleModifier(2, 0, 1));
		ready.setPosition(x, y);

		mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				ready.setText("START");

				mEngine.registerUpdateHandler(new TimerHandler(1,
						new ITimerCallback() {

							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								ready.detachSelf();
								ready.dispose();
								mEngine.unregisterUpdateHandler(pTimerHandler);
							}
						}));
				startSpawning();
				gameScene.registerUpdateHandler((timer = new TimerHandler(1,
						timerCallback)));
			}
		}));
	}

	/**
	 * Spends one life through PlayerData and saves how long until the next refill. Seconds idle
	 * since the saved elapsed time are taken off the saved countdown: 200 saved and 50 idle saves
	 * 150. With full lives the countdown restarts at 300.
	 */
	public void setLifeAndTime() {
		// subtract 1 life
		PlayerData playerData = new PlayerData(this);
		int idleTimeInSeconds = (int) ((SystemClock.elapsedRealtime() - playerData
				.getLastElapsedTime()) / 1000);

		// subtract the time elapsed between the last life fill and now
		int secondsTilNextHealth = playerData.getLastSeconds()
				- idleTimeInSeconds;

		if (playerData.isLifeFull()) {
			playerData.saveLastTime(300);
		} else {
			playerData.saveLastTime(secondsTilNextHealth);
		}
		playerData.useLife(1);
	}

	/**
	 * Runs once per round thanks to isGameOver. A run-out clock with hp left gives TIME'S UP and
	 * costs no life; any other end gives GAME OVER and spends one. The text scales in over 2 s,
	 * the scene fades from 2 s to 4 s, and at 4 s the intent from game.gameOver() is started and
	 * this activity finishes.
	 */
	public void gameOver() {
		if (isGameOver == false) {
			isGameOver = true;

			String message;
			if (timeRemaining <= 0 && game.getHp() > 0) {
				message = "TIME'S UP";
				if (isSfxOn)
					sfx.getTimesUpSound().play();
			} else {
				setLifeAndTime();
				message = "GAME OVER";
				if (isSfxOn)
					sfx.getDeathSound().play();
			}

			Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(),
					message, buffer);
			gameOverTxt.setScale(0);

			int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
			int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;

			hud.attachChild(gameOverTxt);
			gameOverTxt.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			gameOverTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
			gameOverTxt.setPosition(x, y);

			gameScene.registerUpdateHandler(new TimerHandler(2,
					new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							gameScene.registerEntityModifier(new AlphaModifier(
									2f, 1f, 0f));
							gameScene
									.unregisterUpdateHandler(pTimerHandler);
						}
					}));
			gameScene.registerUpdateHandler(new TimerHandler(4,
					new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							startActivity(game.gameOver());
							finish();
							gameScene
									.unregisterUpdateHandler(pTimerHandler);
						}
					}));
		}
	}

	/**
	 * The caller has already changed the engine's hp; this shows the change. The starting value is
	 * rebuilt from it, and each frame the shown value moves 3 hp toward the real one, clamped at
	 * it: 100 down to 91 shows 97, 94, 91, then the handler unregisters. It also toggles the
	 * low-hp overlay and ends the round at 0 hp.
	 */
	public void setLives(final int damage, final boolean isDamage) {
		int prevHP;
		if (isDamage) {
			game.setDamageSustained(game.getDamageSustained() + damage);
			changeHealthbar(true, true, damage);
			prevHP = game.getHp() + damage;
		} else {
			game.setDamageHealed(game.getDamageHealed() + damage);
			changeHealthbar(true, false, damage);
			prevHP = game.getHp() - damage;
		}
		
		// prevHP is assigned once on each branch, so the anonymous handler can capture it to seed
		// its own counter.
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevHP;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (hp != game.getHp()) {
					if (!isDamage) {
						hp += 3;
						if (hp > game.getHp())
							hp = game.getHp();
					}
					else {
						hp -= 3;
						if (hp < game.getHp())
							hp = game.getHp();
					}
					
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							// Same scale as the HUD setup: 2.69 px per percent of maxHp.
							float rate = 2.69f * (hp * (100f / game.getMaxHp()));
							if (game.getHp() > 0)
								healthSprite.setWidth(rate);
							else
								healthSprite.setWidth(0f);
						}
					});
					this.reset();
				} else 
					gameScene.unregisterUpdateHandler(this);
			}

			@Override
			public void reset() {
			}
		});

		// Entering low hp attaches a fresh overlay; leaving it fades the current one over 2 s and
		// detaches it. isRedout keeps each switch from repeating.
		if (game.isLowHp() && game.isRedout() == false) { // current state is
															// false
			lowHPSprite = new Sprite(0, 0, hm.getLowHPRegion(), buffer);
			hud.attachChild(lowHPSprite);
			game.setRedout(true);
		} else if (game.isRedout() && game.isLowHp() == false) { // current
																	// state is
																	// true
			lowHPSprite.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			lowHPSprite.registerEntityModifier(new AlphaModifier(2f, 1f, 0f));

			game.setRedout(false);
			// A local copy makes the timer detach this exact sprite even if lowHPSprite is
			// replaced before it fires.
			final Sprite fadingSprite = lowHPSprite;

			mEngine.registerUpdateHandler(new TimerHandler(2,
					new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							runOnUpdateThread(new Runnable() {

								public void run() {
									fadingSprite.detachSelf();
									if (fadingSprite.isDisposed() == false)
										fadingSprite.dispose();
								}
							});
							mEngine.unregisterUpdateHandler(pTimerHandler);
						}
					}));
		}
		if (game.getHp() <= 0) {
			gameOver();
		}
	}

	/**
	 * Mirrors setLives for the shield bar, stepping 3 points per frame toward game.getShield();
	 * the width uses maxHp, so a shield capped at maxHp fills the bar.
	 */
	public void setShield(final int value, final boolean isDamage) {
		int prevShield;
		if (isDamage) {
			changeHealthbar(false, true, value);
			prevShield = game.getShield() + value;
		} else {
			changeHealthbar(false, false, value);
			prevShield = game.getShield() - value;
		}
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevShield;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (hp != game.getShield()) {
					if (!isDamage) {
						hp += 3;
						if (hp > game.getShield())
							hp = game.getShield();
					}
					else {
						hp -= 3;
						if (hp < game.getShield())
							hp = game.getShield();
					}
					
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							float rate = 2.69f * (hp * (100f / game.getMaxHp()));
							if (game.getShield() > 0)
								shieldSprite.setWidth(rate);
							else
								shieldSprite.setWidth(0f);
						}
					});
					this.reset();
				} else 
					gameScene.unregisterUpdateHandler(this);
			}

			@Override
			public void reset() {
			}
		});
	}

	/**
	 * Picks a plus or minus font for the health or shield bar, and damage of either kind also
	 * flashes a readout. The text rises from y 20 to -10 over 2 s, fades in 0.75 s, and is removed
	 * at 0.75 s.
	 */
	public void changeHealthbar(boolean isHealth, boolean isDamage, int value) {
		Text hpTxt = null;
		if (isHealth) {
			if (!isDamage) {
				hpTxt = new Text(30, 20, gfx.getHpPlusFont(), "+"
						+ String.valueOf(value), buffer);
			} else {
				hpTxt = new Text(30, 20, gfx.getHpMinusFont(), "-"
						+ String.valueOf(value), buffer);
				drawDamageReadout();
			}
		} else {
			if (!isDamage) {
				hpTxt = new Text(30, 20, gfx.getShieldPlusFont(), "+"
						+ String.valueOf(value), buffer);
			} else {
				hpTxt = new Text(30, 20, gfx.getShieldMinusFont(), "-"
						+ String.valueOf(value), buffer);
				drawDamageReadout();
			}
		}

		if (hpTxt != null) {
			hpTxt.registerEntityModifier(new MoveModifier(2, 30, 30, 20, -10));
			hpTxt.registerEntityModifier(new AlphaModifier(0.75f, 1f, 0f));

			final Text text = hpTxt;
			hpTxt.registerUpdateHandler(new TimerHandler(0.75f,
					new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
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
	 * r ranges over 0 to 3 and value 3 also uses the first region, so readout 1 shows half the
	 * time. It fades over 1 s and is disposed at 1.5 s.
	 */
	public void drawDamageReadout() {
		Sprite readout;
		int r = rand.nextInt(4);
		if (isSfxOn) {
			sfx.getRandomHeroGruntSound().play();
		}

		if (r == 0)
			readout = new Sprite(0, 0, hm.getReadout1Region(), buffer);
		else if (r == 1)
			readout = new Sprite(0, 0, hm.getReadout2Region(), buffer);
		else if (r == 2)
			readout = new Sprite(0, 0, hm.getReadout3Region(), buffer);
		else
			readout = new Sprite(0, 0, hm.getReadout1Region(), buffer);

		readout.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		final Sprite sprite = readout;
		readout.registerUpdateHandler(new TimerHandler(1.5f,
				new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						runOnUpdateThread(new Runnable() {
							public void run() {
								sprite.detachSelf();
								sprite.dispose();
							}
						});
						sprite.unregisterUpdateHandler(pTimerHandler);
					}
				}));
		readout.registerEntityModifier(new AlphaModifier(1f, 1f, 0f));
		hud.attachChild(readout);
	}

	/**
	 * Pickups reload in half the gun's reload time. If a reload is already running its text and
	 * timer are dropped first, so only one completion calls reload().
	 */
	private void drawReloading(boolean isPickup) {
		float reloadTime = gun.getReloadTime();
		if (isPickup)
			reloadTime = reloadTime / 2;

		changeMagazine(gun, magCountTxt);
		if (isReloading) {
			rldTxt.detachSelf();
			gameScene.unregisterUpdateHandler(reloadTimer);
		}
		rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...",
				new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 30),
				buffer);
		rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10f, 0f));
		// When the timer fires the flag is cleared, the gun sprite is made opaque again and
		// reload() refills the gun and redraws its bullets.
		reloadTimer = new TimerHandler(reloadTime, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// reloading is done
				isReloading = false;
				rldTxt.detachSelf();
				gunSprite.clearEntityModifiers();
				gunSprite.setAlpha(1f);
				reload();
				gameScene.unregisterUpdateHandler(pTimerHandler);
			}
		});
		// Bullets are hidden and isReloading is set only after the check above, so that check
		// still sees the previous reload.
		bulletsLayer.detachChildren();
		isReloading = true;
		gameScene.attachChild(rldTxt);
		gameScene.registerUpdateHandler(reloadTimer);
		gunSprite.registerEntityModifier(new AlphaModifier(reloadTime, 5f, 0f));
	}

	/**
	 * Does nothing if the enemy has died, which also stops the delayed follow-up shots. A hit roll
	 * against the enemy's accuracy decides damage; the shield absorbs it first and only the
	 * overflow reaches hp. Shield 20 and damage 50 leave shield 0 and take 30 hp. A miss counts as
	 * a dodged bullet.
	 */
	private void enemyShootContinue(final Target enemy, final int spawn,
			final Sprite gunshot) {
		if (!enemy.isDead()) {
			if (isSfxOn)
				sfx.getEnemyShootSound(enemy.getType()).play();

			// check the accuracy
			if (game.isHit(enemy.getAccuracy())) { // Hit!
				int damage = enemy.getDamage();
				damage = game.calculateDamage(damage, 0, false);
				game.enemyHit(enemy.getType(), damage);

				// Check shield
				if (game.getShield() > 0) {
					// Shield damage
					if (game.getShield() - damage < 0) { // Shield broken
						int extra = damage - game.getShield();

						game.setShield(0);
						// A broken shield is zeroed at once, without the stepped animation
						// setShield would give.
						shieldSprite.setWidth(0f);

						// Health takes the rest
						game.setLives((game.getHp() - extra));
						setLives(extra, true);
					} else { // Shield holds
						game.setShield((game.getShield() - damage));
						setShield(damage, true);
					}

				} else {
					// Health takes the damage
					game.setLives((game.getHp() - damage));
					setLives(damage, true);
				}

			} else {
				game.setBulletsDodged(game.getBulletsDodged() + 1);
			}

			if (enemy.isReversed())
				gunshot.setFlippedHorizontal(true);
			gunshot.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			// The flash uses the same layer and scale as the shop point in occupyShopPoint, so it
			// matches the shooter's depth; it is removed after 0.75 s.
			switch (spawn) {
			case 0:
				gunshot.setScale(0.95f);
				backgroundLayer.attachChild(gunshot);
				break;
			case 1:
				gunshot.setScale(0.9f);
				backgroundLayer.attachChild(gunshot);
				break;
			case 2:
				gunshot.setScale(0.8f);
				backgroundLayer.attachChild(gunshot);
				break;
			case 3:
				gunshot.setScale(0.65f);
				backgroundLayer.attachChild(gunshot);
				break;
			case 4:
				gunshot.setScale(1f);
				foregroundLayer.attachChild(gunshot);
				break;
			case 5:
				gunshot.setScale(0.98f);
				standShelfLayer.attachChild(gunshot);
				break;
			case 6:
				gunshot.setScale(0.99f);
				standShelfLayer.attachChild(gunshot);
				break;
			case 7:
				gunshot.setScale(1f);
				standShelfLayer.attachChild(gunshot);
				break;

			default: break;
			}
			gameScene.registerUpdateHandler(new TimerHandler(0.75f,
					new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									gunshot.detachSelf();
									if (gunshot.isDisposed() == false)
										gunshot.dispose();
								}
							});
							gameScene
									.unregisterUpdateHandler(pTimerHandler);
						}
					}));
		}
	}

	/**
	 * Type 10 fires three times, at 0, 0.25 and 0.5 s, each with its own hit roll and a 0.3 s
	 * flash; every other type fires once with a 0.75 s flash.
	 */
	public void enemyShoot(final Target enemy, final int spawn, final int x,
			final int y) {
		final int type = enemy.getType();
		final Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type),
				buffer);
		if (enemy.getType() != 10)
			gunshot.registerEntityModifier(new AlphaModifier(0.75f, 1f, 0f));
		else
			gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4f, 0f));

		enemyShootContinue(enemy, spawn, gunshot);

		if (type == 10) {
			mEngine.registerUpdateHandler(new TimerHandler(0.25f,
					new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							final Sprite gunshot = new Sprite(x, y, gfx
									.getEnemyShootRegion(type), buffer);
							gunshot.registerEntityModifier(new AlphaModifier(
									0.3f, 4f, 0f));
							enemyShootContinue(enemy, spawn, gunshot);
							mEngine.unregisterUpdateHandler(pTimerHandler);
						}
					}));

			mEngine.registerUpdateHandler(new TimerHandler(0.5f,
					new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							final Sprite gunshot = new Sprite(x, y, gfx
									.getEnemyShootRegion(type), buffer);
							gunshot.registerEntityModifier(new AlphaModifier(
									0.3f, 4f, 0f));
							enemyShootContinue(enemy, spawn, gunshot);
							mEngine.unregisterUpdateHandler(pTimerHandler);
						}
					}));
		}
	}

	/**
	 * Returns the damage dealt, 0 when the target is not yet targetable. The death check runs
	 * either way, so an already-dead target is processed again if hit. A death gives a 15% money
	 * drop; enemies add type-based drops, score and a morale check, hostages lower the hostage
	 * count.
	 */
	public int hitEnemy(final Target target, boolean isHeadshot,
			final boolean isEnemy, final boolean isGrenade) {
		int damage = 0;
		if (target.isTargetable()) {
			if (!isGrenade) { // regular shot
				damage = game.calculateDamage(gun.getDamage(), gun.getCrit(),
						isHeadshot);
				
				// shootTarget applies the damage and returns the amount reported back to the
				// caller and to the best-shot record.
				damage = target.shootTarget(damage);
				game.setBestShot(damage);
			} else { // grenade
				// A grenade has no touch point, so a synthetic event 10 px left of and 70 px above
				// the target's centre places the damage readout and wound. Damage uses base 100
				// and crit 50 as a headshot; a failed roll shows MISS.
				float values[] = target.getSceneCenterCoordinates();
				TouchEvent event = new TouchEvent();
				event.set((values[0] - 10), (values[1] - 70));
				if (game.isHit(100)) {
					damage = game.calculateDamage(100, 50, true);
					damage = target.shootTarget(damage);
					
					drawDamage(event, damage);
					drawGunshot(target, event, true);
				} else { // wasted shot
					drawDamage(event, -1);
				}
			}
		}
		if (target.isDead()) {
			target.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 1f, 0f));

			game.killedEnemy(target.getType());

			// 5 is money
			if (game.isChance(15)) {
				addItemDrop(5, target.getType());
			}

			if (isEnemy) {
				if (isSfxOn) {
					if (target.getType() == 6 || target.getType() == 3 || target.getType() == 2)
						sfx.getRandomFemaleGruntSound().play();
					else
						sfx.getRandomGruntSound().play();
				}
				
				// Type 10 drops a type-12 gun pickup 10 to 14% of the time. Type 9 or 7 drops a
				// type-8 pickup 15 to 19% of the time. Either only happens if the current gun type
				// is below 12, or is 12 with few magazines.
				if (target.getType() == 10) {
					if (game.isChance(rand.nextInt(5) + 10)) {
						if (gun.getType() == 12 && gun.getMagazine() < 2)
							addItemDrop(9, target.getType());
						else if (gun.getType() < 12)
							addItemDrop(9, target.getType());
					}
				}
				
				else if (target.getType() == 9 || target.getType() == 7) {
					if (game.isChance(rand.nextInt(5) +  15)) {
						if (gun.getType() == 12 && gun.getMagazine() < 3)
							addItemDrop(7, target.getType());
						else if (gun.getType() < 12)
							addItemDrop(7, target.getType());
					}
				}
				
				else if (target.getType() == 11) {
					// shield drop, otherwise grenade drop
					if (game.isChance(rand.nextInt(15) +  15)
							&& game.getShieldCount() <= 0 && game.getShield() <= 50) {
						// Type 11 gives a 15 to 29% shield drop only while the engine reports no
						// shield items and the shield is at most 50; failing that, a 30% grenade
						// drop when the engine's grenade count is 0. That count is the engine's,
						// not the grenadeCount field.
						addItemDrop(4, target.getType());
					}
					else if (game.isChance(30) && game.getGrenadeCount() <= 0) {
						addItemDrop(10, target.getType());
					}
				}
				
				
				
				// Ruby drop chance
				if (target.canDropRuby() && game.isChance(7))
					addItemDrop(13, target.getType());

				// Kill score is multiplied while double score is active: 50 becomes 100.
				game.setScore((game.getScore() + (target.getKillScore() * game
						.getMultiplier())));
				clearShopPoint(target, target.getPointOfEntry(), 0, true);
				game.setTargetCount(game.getTargetCount() - 1);
				game.setTargetsKilled(game.getTargetsKilled() + 1);
				changeMorale();
			} else {
				clearShopPoint(target, target.getPointOfEntry(), 0, false);
				game.setHostageCount(game.getHostageCount() - 1);
				game.setHostagesKilled(game.getHostagesKilled() + 1);

				game.setScore((game.getScore() + target.getKillScore()));
			}
			// After the score text is refreshed the target stops taking touches, and a hostage of
			// type 13 may respawn when the count is within the maximum and nextInt(rate) hits 1, a
			// 1 in rate chance.
			scoreTxt.setText(String.format("%04d",
					new Object[] { game.getScore() }));
			
			// Remove target from gameScene
			gameScene.unregisterTouchArea(target);

			// Chance to spawn another hostage
			if (game.getHostageCount() <= game.getMaxHostage()
					&& rand.nextInt(game.getHostageSpawnRate()) == 1)
				addEnemy(13, rand.nextInt(CasinoScene.LENGTH));
		}

		return damage;
	}

	/**
	 * Runs after each enemy kill. Each remaining enemy (type below 13) with empty morale flees
	 * with a 50% chance: it frees its point, lowers the target count, shows FLEE and fades. The
	 * copy is needed because clearShopPoint removes entries from targetList.
	 */
	private void changeMorale() {
		ArrayList<Target> temp = new ArrayList<>();
		for (int i = 0; i < targetList.size(); ++i)
			if (targetList.get(i).getType() < 13)
				temp.add(targetList.get(i));

		for (int i = 0; i < temp.size(); ++i) {
			Target target = temp.get(i);

			// Should they run away?
			if (rand.nextInt(2) == 1 && game.isMoraleEmpty(target.getMorale())) {
				gameScene.unregisterTouchArea(target);
				clearShopPoint(target, target.getPointOfEntry(), 0, false);
				game.setTargetCount(game.getTargetCount() - 1);

				// Draw flee readout at the target
				float values[] = target.getSceneCenterCoordinates();
				TouchEvent touch = new TouchEvent();
				touch.set(values[0], values[1]);
				drawDamage(touch, -2); // flee

				// Fade out
				target.setBlendFunction(GL10.GL_SRC_ALPHA,
						GL10.GL_ONE_MINUS_SRC_ALPHA);
				target.registerEntityModifier(new AlphaModifier(0.2f, 1f, 0f));
			}
		}
	}

	public void clearShopPoint(final Target target, int spawn, int type,
			final boolean isEnemy) {
		int prevSize = targetList.size();
		targetList.remove(target);

		// The 2 s bonus applies only to an enemy kill whose target was really in the list.
		// hitEnemy() calls this before raising the kill count, so the count is taken plus one and
		// the 10th, 20th, 30th kill and so on gets the bonus.
		if (isEnemy && (game.getTargetsKilled() + 1) % 10 == 0
				&& prevSize > targetList.size()) {
			timeRemaining += 2;
			timerTxt.setText(String.format("%02d",
					new Object[] { (int) timeRemaining }));
		}

		// The 0.2 s delay matches the 0.2 s fade callers start, so the target fades before it is
		// detached and disposed.
		target.registerUpdateHandler(new TimerHandler(0.2f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								target.detachSelf();
								if (target.isDisposed() == false)
									target.dispose();
							}
						});
						target.unregisterUpdateHandler(pTimerHandler);
					}
				}));

		// The point is freed at once, so a new target may take it while the old one is still
		// fading.
		sm.clearShopPointOccupied(target.getPointOfEntry());
	}

	/**
	 * Routes a touch by the sprite's user data string, so every registered touch area needs
	 * non-null user data. Items and grenades react only on ACTION_DOWN and fire no shot. Otherwise
	 * a shot goes off only when bullets are in, fire is ready and no reload runs; an
	 * out-of-bullets or reloading touch dry-fires, and a touch during the rate-of-fire wait does
	 * nothing.
	 */
	public void selectTargetHit(final TouchEvent pSceneTouchEvent,
			final ITouchArea pTouchArea, final float x, final float y)
			throws IndexOutOfBoundsException {
		// manage the sprite
		Sprite touched = (Sprite) pTouchArea;
		final String userData = touched.getUserData().toString();


		if (userData.contentEquals("item")) {
			if (pSceneTouchEvent.isActionDown()) {
				drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item) pTouchArea);
			}
		} 
		else if (userData.contentEquals("grenade")) {
			if (pSceneTouchEvent.isActionDown()) {
				useGrenade();
			}
		} 
		else if (hasBullets && readyToFire && isReloading == false) { // ready
																		// to
																		// fire
			// set conditions for the next bullet, or burst
			shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
			// A fresh timer per shot re-arms readyToFire after gun.getRateOfFire() seconds through
			// shotCallback.
			gameScene.registerUpdateHandler(shotTimer);
			if (!shotTimer.isTimerCallbackTriggered())
				readyToFire = false;

			if (isSfxOn)
				sfx.getGunshotSound(gun.getType()).play();
			if (isVibrationOn)
				mVibrator.vibrate(20);
			
			if (userData.contentEquals("enemy") || userData.contentEquals("hostage") || userData.contentEquals("item")) {
				// A headshot is a touch within the top 40 px of the target in its local
				// coordinates.
				int dmg = hitEnemy(
						(Target) pTouchArea,
						y <= 40, userData.contentEquals("enemy"), false);
				drawDamage(pSceneTouchEvent, dmg);
				drawGunshot(pTouchArea, pSceneTouchEvent, true);
				removeBullet();
			}else {
				drawGunshot(pTouchArea, pSceneTouchEvent, false);
				removeBullet();
				game.missedShot();
			}
			game.shotFired();
		} else if (hasBullets == false || isReloading == true) {
			// Reached only when out of bullets or reloading.
			if (isSfxOn)
				sfx.getDryfireSound().play();
		}
	}

	/**
	 * An enemy hit leaves one of three random wounds scaled to the target, faded and removed after
	 * 2 s. An item hit leaves a gunshot mark; anything else, hostage hits included, leaves a miss
	 * mark that fades over 3.5 s. Marks are centred on the touch using the size of the first
	 * region of each set.
	 */
	public void drawGunshot(final ITouchArea sprite, final TouchEvent touch,
			final boolean hit) throws IndexOutOfBoundsException {
		Sprite gunshot = null;
		Sprite wound = null;

		final int r = rand.nextInt(3) + 1;

		float fade = 1.5f;
		Sprite target = ((Sprite) sprite);

		if (hit && target.getUserData().equals("enemy")) {
			// load the texture for the wound
			float x = touch.getX()
					- (gfx.getWound1Region().getWidth() / 2.0f);
			float y = touch.getY()
					- (gfx.getWound1Region().getHeight() / 2.0f);

			if (r == 1)
				wound = new Sprite(x, y, gfx.getWound1Region(),
						gfx.getBufferManager());
			else if (r == 2)
				wound = new Sprite(x, y, gfx.getWound2Region(),
						gfx.getBufferManager());
			else
				wound = new Sprite(x, y, gfx.getWound3Region(),
						gfx.getBufferManager());
			fade = 1.5f;
		} else if (hit && target.getUserData().equals("item")) {
			// hit an item
			// load the texture for the gunshot
			float x = touch.getX()
					- (gfx.getGunshot1Region().getWidth() / 2.0f);
			float y = touch.getY()
					- (gfx.getGunshot1Region().getHeight() / 2.0f);

			if (r == 1)
				gunshot = new Sprite(x, y, gfx.getGunshot1Region(),
						gfx.getBufferManager());
			else if (r == 2)
				gunshot = new Sprite(x, y, gfx.getGunshot2Region(),
						gfx.getBufferManager());
			else
				gunshot = new Sprite(x, y, gfx.getGunshot3Region(),
						gfx.getBufferManager());
		} else {
			fade = 3.5f;
			// load the texture for the miss
			float x = touch.getX()
					- (gfx.getMiss1Region().getWidth() / 2.0f);
			float y = touch.getY()
					- (gfx.getMiss1Region().getHeight() / 2.0f);

			if (r == 1)
				gunshot = new Sprite(x, y, gfx.getMiss1Region(),
						gfx.getBufferManager());
			else if (r == 2)
				gunshot = new Sprite(x, y, gfx.getMiss2Region(),
						gfx.getBufferManager());
			else
				gunshot = new Sprite(x, y, gfx.getMiss3Region(),
						gfx.getBufferManager());
		}

		if (wound != null) {
			wound.setScale(target.getScaleX());
			wound.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			wound.registerEntityModifier(new AlphaModifier(2f, 1f, 0f));

			final Sprite sprite1 = wound;
			wound.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							// remove the sprite
							sprite1.detachSelf();
						}
					});
					sprite1.unregisterUpdateHandler(pTimerHandler);
				}
			}));

			wound.setZIndex(3);
			gameScene.attachChild(wound);
		}

		int temp;
		// Mark lifetime is counted in update frames, not seconds: 20 frames for a 1.5 s fade, 75
		// otherwise, so 20 frames is about a third of a second at 60 fps.
		if (fade == 1.5)
			temp = 20;
		else
			temp = 75;

		// add gunshot to gameScene
		if (gunshot != null) {
			gunshot.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			gunshot.registerEntityModifier(new AlphaModifier(fade, 1f, 0f));

			final int i1 = temp;
			final Sprite sprite1 = gunshot;
			gunshot.registerUpdateHandler(new IUpdateHandler() {
				int timer = 0;

				@Override
				public void onUpdate(float pSecondsElapsed) {
					timer++;

					if (timer == i1) {
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								// remove the sprite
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

			// Mark size depends on the user data label; unlisted labels get 0.1.
			if (target.getUserData().equals("sky"))
				gunshot.setScale(0.01f);
			else if (target.getUserData().equals("bldg4"))
				gunshot.setScale(0.05f);
			else if (target.getUserData().equals("bldg3"))
				gunshot.setScale(0.2f);
			else if (target.getUserData().equals("bldg2"))
				gunshot.setScale(0.3f);
			else if (target.getUserData().equals("bldg1"))
				gunshot.setScale(0.5f);
			else if (target.getUserData().equals("lamp0"))
				gunshot.setScale(1f);
			else
				gunshot.setScale(0.1f);
			gunshot.setZIndex(3);

			bulletHoleList.add(gunshot);
			// A mark on "sky" is listed in bulletHoleList but never attached to the scene.
			if (!target.getUserData().equals("sky"))
				gameScene.attachChild(gunshot);
		}
	}

	/**
	 * -1 shows MISS and -2 FLEE; positive damage picks a font by size (over 300 big, over 100
	 * normal, over 50 small, else tiny), so 150 uses the normal font. Zero shows nothing. The text
	 * sits with its bottom-right corner at the touch, rises 30 px and is removed at 0.75 s,
	 * halfway through its 1.5 s fade.
	 */
	public void drawDamage(final TouchEvent event, final int dmg) {
		float x = event.getX();
		float y = event.getY();

		final String dmgStr = String.valueOf(dmg);
		Text dmgTxt;
		if (dmg == -1) {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "MISS", 8, buffer);
		} else if (dmg == -2) { // run away
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "FLEE", 8, buffer);
		} else if (dmg > 300) { // crit damage
			dmgTxt = new Text(x, y, gfx.getBigDmgFont(), dmgStr, 8, buffer);
		} else if (dmg > 100) { // normal damage
			dmgTxt = new Text(x, y, gfx.getNormalDmgFont(), dmgStr, 8, buffer);
		} else if (dmg > 50) { // normal damage
			dmgTxt = new Text(x, y, gfx.getSmallDmgFont(), dmgStr, 8, buffer);
		} else if (dmg > 0) { // small hit
			dmgTxt = new Text(x, y, gfx.getTinyDmgFont(), dmgStr, 8, buffer);
		} else { // no damage
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "", 8, buffer);
		}

		x -= dmgTxt.getWidth();
		y -= dmgTxt.getHeight();

		dmgTxt.setPosition(x, y);

		dmgTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
		dmgTxt.registerEntityModifier(new AlphaModifier(1.5f, 1f, 0f));

		final Text text = dmgTxt;
		dmgTxt.registerUpdateHandler(new TimerHandler(0.75f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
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
	 * Rolls the amount per item type: health 45 to 79, extra time 2 to 5 s, max hp 5 to 15, shield
	 * 100 to 199, money and rubies from the engine. The text floats like drawDamage; the grenade
	 * text is built but not attached. getItemDrop then applies the same rolled amount.
	 */
	public void drawGetItemEffect(final ITouchArea touchArea, final TouchEvent event, final Item item) {
		float x = event.getX();
		float y = event.getY();

		int num = 0;
		Text itemTxt;

		switch (item.getType()) {
		case 0: // Health
			num = rand.nextInt(35) + 45;
			itemTxt = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(num),
					30, buffer);
			break;
		case 1: // Double Score
			itemTxt = new Text(x, y, gfx.getCritFont(), "2x!!", 30, buffer);
			break;
		case 2: // More Time
			num = rand.nextInt(4) + 2;
			itemTxt = new Text(x, y, gfx.getItemDropFont(), num + "s", 30,
					buffer);
			break;
		case 3: // MHp +
			num = rand.nextInt(11) + 5;
			itemTxt = new Text(x, y, gfx.getHpPlusFont(), "+" + num + "HP", 30,
					buffer);
			break;
		case 4: // Shield
			num = rand.nextInt(100) + 100;
			itemTxt = new Text(x, y, gfx.getShieldPlusFont(),
					String.valueOf(num), 30, buffer);
			break;
		case 5: // Money
			num = game.dropMoneyFromEnemy(item.getOwner());
			itemTxt = new Text(x, y, gfx.getCashFont(), "$" + num, 30, buffer);
			game.droppedMoney(item.getOwner(), num);
			break;
		case 10: // Grenade
			itemTxt = new Text(x, y, gfx.getGunDropFont(), "BOOM!", 10,
					buffer);
			break;
		case 13: // Ruby
			num = game.dropRubyFromEnemy(item.getOwner());
			itemTxt = new Text(x, y, gfx.getHpMinusFont(), num + " Rubies", 30,
					buffer);
			game.droppedRuby(item.getOwner(), num);
			break;
		default: // no text
			itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 30, buffer);
			break;
		}

		if (isSfxOn)
			sfx.getItemPickupSound(item.getType()).play();

		x -= itemTxt.getWidth();
		y -= itemTxt.getHeight();

		itemTxt.setPosition(x, y);

		itemTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
		itemTxt.registerEntityModifier(new AlphaModifier(1.5f, 1f, 0f));

		final Text text = itemTxt;
		itemTxt.registerUpdateHandler(new TimerHandler(0.75f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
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

		if (item.getType() != 10)
			gameScene.attachChild(itemTxt);

		// Item pickup effect
		getItemDrop(item, num);
	}

	/**
	 * Runs on the update thread, applies the pickup, then removes the drop from the list, touch
	 * areas and scene; the expiry timer in addItemDrop may still fire later and skips the list
	 * removal.
	 */
	private void getItemDrop(final Item drop, final int num) {
		this.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				switch (drop.getType()) {
				case 0: // Health
					// Health is only given below max and clamped to max; setLives then animates
					// from hp minus the rolled amount.
					if (game.getHp() < game.getMaxHp()) {
						game.setLives(game.getHp() + num);
						if (game.getHp() >= game.getMaxHp())
							game.setLives(game.getMaxHp());
						setLives(num, false);
					}
					break;

				case 1: // Double Score
					// Double score lasts 4 s, after which the multiplier is set back to 1.
					gameScene.registerUpdateHandler(new TimerHandler(
							4.0f, new ITimerCallback() {
								@Override
								public void onTimePassed(
										TimerHandler pTimerHandler) {
									game.setMultiplier(1);
									gameScene
											.unregisterUpdateHandler(pTimerHandler);
								}
							}));
					game.setMultiplier(2);
					break;

				case 2: // More Time
					timeRemaining += num;

					String timeStr = String.format("%02d",
							new Object[] { (int) timeRemaining });
					timerTxt.setText(timeStr);
					break;

				case 3: // MHp +
					game.setMaxLives(game.getMaxHp() + num);
					// Raising max hp changes the bar scale, so a zero-amount heal redraws it at
					// the new ratio.
					setLives(0, false);
					break;

				case 4: // Shield
					game.setShield(game.getShield() + num);
					// Shield is capped at maxHp, the same value that fills the shield bar.
					if (game.getShield() > game.getMaxHp()) {
						game.setShield(game.getMaxHp());
					}
					setShield(num, false); // shield
					break;

				case 5: // Money
					game.setMoney(game.getMoney() + num);
					moneyTxt.setText(String.format("%4d",
							new Object[] { game.getMoney() }));
					break;

				case 7: // gun type 8 pickup
					// A pickup matching the held gun type adds a magazine; any other gun is
					// replaced by a new type-8 gun that runs the half-length pickup reload, which
					// ends in reload().
					if (gun.getType() == 8) {
						gun.setMagazine(gun.getMagazine() + 1);
						changeMagazine(gun, magCountTxt);
					} else {
						gun = new Gun(8, 1);
						// Bullets roll as nextInt(c/2 + nextInt(c/2)); capacity 20 gives a bound
						// of 10 to 19 and a result of 0 to 18.
						gun.setBullets(rand.nextInt(gun.getCapacity() / 2
								+ rand.nextInt(gun.getCapacity() / 2)));
						equipGun(gun, gunSprite);
						game.equipGun(gun);
						// half reload time for a pickup
						drawReloading(true);
					}
					break;

				case 9: // gun type 12 pickup
					// replace the gun texture
					if (gun.getType() == 12) {
						gun.setMagazine(gun.getMagazine() + 1);
						changeMagazine(gun, magCountTxt);
					} else {
						gun = new Gun(12, 1);
						gun.setBullets(rand.nextInt(gun.getCapacity() / 2
								+ rand.nextInt(gun.getCapacity() / 2)));
						equipGun(gun, gunSprite);
						game.equipGun(gun);
						// half reload time for a pickup
						drawReloading(true);
					}
					break;

				case 10: // Grenade
					pickUpGrenade();
					break;

				case 13: // Ruby
					game.setRubies(game.getRubies() + num);
					break;

				default:
					break;
				}

				// remove
				dropList.remove(drop);
				gameScene.unregisterTouchArea(drop);
				drop.detachSelf();
			}
		});
	}

	/**
	 * Opens with three enemies of types 0 to 10 and one of types 9 to 17, which may be an enemy or
	 * a hostage. It then builds the countdown callback that gameStart registers.
	 */
	public void startSpawning() {
		// Start with 3 enemies
		for (int i = 0; i < 3; i++) {
			addEnemy(rand.nextInt(11), rand.nextInt(ShopScene.LENGTH));
		}

		// And 1 more that may be a tourist
		addEnemy(rand.nextInt(9) + 9, rand.nextInt(ShopScene.LENGTH));

		// Each tick lowers the time, updates the timer text and difficulty, schedules spawn waves,
		// extra hostages and timed drops, and either ends the round at 0 or resets the timer for
		// the next tick.
		timerCallback = new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (isGameOver == false) {
					if (timeRemaining > 0)
						timeRemaining--;
					
					// must run on update thread as it affects a sprite
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							// In the last 5 seconds the timer turns red and pulses.
							if (timeRemaining <= 5) {
								timerTxt.registerEntityModifier(new SequenceEntityModifier(
												new ScaleModifier(0.5f, 1.0f,
														0.5f),
												new ScaleModifier(0.5f, 0.5f,
														1.0f)));
								timerTxt.setScale(1.5f);
								timerTxt.setColor(Color.RED);
							} else { 
								timerTxt.setColor(Color.WHITE);
							}
							
							timerTxt.setText(String.format("%02d",
									new Object[] { (int) timeRemaining }));
							game.addSecondPlayed();
							
							// Difficulty rises to 1 after 60 s played and to 2 after 120 s.
							if (game.getSecondsPlayed() > 120) {
								game.setDifficulty(2);
							} else if (game.getSecondsPlayed() > 60) {
								game.setDifficulty(1);
							}
						}
					});

					// A wave comes only while the target count is within the spawn limit, after a
					// random 0 to 2 s delay. In the first half it adds spawnNumber + 1 enemies and
					// later spawnNumber; chances of 1 in 3 and 1 in 8 add a type 9 to 17 spawn
					// each.
					if (game.getTargetCount() <= game.getSpawnLimit()) {
						mEngine.registerUpdateHandler(new TimerHandler(rand
								.nextFloat() + rand.nextFloat(),
								new ITimerCallback() {

									@Override
									public void onTimePassed(
											TimerHandler pTimerHandler) {
										if (timeRemaining >= game
												.getTimeHalf()) {
											for (int i = 0; i < game
													.getSpawnNumber() + 1; ++i) {
												addEnemy(rand.nextInt(11),
														rand.nextInt(ShopScene.LENGTH));

											}
										} else {
											for (int i = 0; i < game
													.getSpawnNumber(); ++i) {
												addEnemy(rand.nextInt(11),
														rand.nextInt(ShopScene.LENGTH));
											}
										}
										
										if (rand.nextInt(3) == 1)
											addEnemy(rand.nextInt(9) + 9,
													rand.nextInt(ShopScene.LENGTH));

										if (rand.nextInt(8) == 1) {
											addEnemy(rand.nextInt(9) + 9,
													rand.nextInt(ShopScene.LENGTH));
										}
										
										mEngine.unregisterUpdateHandler(pTimerHandler);
									}
								}));
					}

					// At 15 and at 5 seconds left the hostage cap rises by one and, if there is
					// room, two type 9 to 17 spawns follow.
					if (timeRemaining == 15 || timeRemaining == 5) {
						game.setMaxHostage((game.getMaxHostage() + 1));

						// Spawn 2 more at once
						if (game.getHostageCount() < game.getMaxHostage()) {
							for (int i = 0; i < 2; i++) {
								addEnemy(rand.nextInt(9) + 9,
										rand.nextInt(ShopScene.LENGTH));
							}
						}
					}

					// Spawn enemies based on time remaining
					if (timeRemaining == 25 || timeRemaining == 18
							|| timeRemaining == 13 || timeRemaining == 8
							|| timeRemaining == 3)
						for (int i = 0; i < game.getSpawnNumber(); ++i) {
							// Fixed waves run at 25, 18, 13, 8 and 3 seconds left, but this check
							// lets only the 25, 18 and 13 waves spawn anything.
							if (timeRemaining >= 12)
								addEnemy(rand.nextInt(11), rand.nextInt(ShopScene.LENGTH));
						}

					// Drop health in the second half if at or below 40%
					if (timeRemaining <= game.getTimeHalf()
							&& getItemTypeCountOnScreen(0) <= 1
							&& game.getHp() <= game.getMaxHp() * 0.4f) {
						// Requires the second half, at most one health drop on screen and hp at or
						// below 40%. At or below 20% the chance is 25%. Between 20 and 40% it is
						// 15% times 1 in 3, plus 5% if the 15% roll fails, about 9.25% per tick.
						if (game.getHp() <= game.getMaxHp() * 0.2f) {
							if (game.isChance(25))
								addItemDrop(0, -1);
						}
						else if (game.isChance(15)) {
							if (rand.nextInt(3) + 1 == 1)
								addItemDrop(0, -1);
						}
						else if (game.getHp() <= game.getMaxHp() * 0.4f
								&& game.isChance(5)) {
							addItemDrop(0, -1);
						}
					}

					// Drop more time near the end
					if (game.getSecondsPlayed() > 60 && timeRemaining <= 4
							&& getItemTypeCountOnScreen(2) <= 1) {
						// After 60 s played with 4 or fewer seconds left and at most one time drop
						// shown, the chance is 15 to 24%. Otherwise, with 8 or fewer left and none
						// shown, it is 20 to 24%.
						if (game.isChance(rand.nextInt(10) + 15)) {
							addItemDrop(2, -1);
						}
					}
					else if (timeRemaining <= 8
							&& getItemTypeCountOnScreen(2) <= 0
							&& game.isChance(rand.nextInt(5) + 20)) {
						addItemDrop(2, -1);
					}

					// The timer is not auto-reset, so reset() here is what keeps the countdown
					// ticking each second.
					if (timeRemaining <= 0 && !isGameOver) {
						timerTxt.setText("00");
						gameOver();
					} else {
						timer.reset();
					}
				}
			}

		};
	}

	@Override
	public void onBackPressed() {
		if (pressedBack == false) {
			Toast.makeText(this, "Press back again to quit game",
					Toast.LENGTH_LONG).show();
			this.pressedBack = true;
			mEngine.registerUpdateHandler(new TimerHandler(3,
					new ITimerCallback() {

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
	
	public int getItemTypeCountOnScreen(int type) {
		int count = 0;
		for (Item item : dropList) {
			if (item.getType() == type)
				count++;
		}
		return count;
	}
	
	/**
	 * Reveals and enables the next empty grenade slot; a pickup while holding 3 is ignored.
	 */
	private void pickUpGrenade() {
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
	
	/**
	 * Hits every listed target as a grenade, using a copy because kills remove entries from
	 * targetList. Types below 13 count as enemies and others as hostages, so hostages die with
	 * their usual penalty. The highest filled slot is then hidden and untouchable; with no
	 * grenades it only dry-fires.
	 */
	private void useGrenade() {
		if (grenadeCount > 0) {
			ArrayList<Target> temp = new ArrayList<>();
			for (int i = 0; i < targetList.size(); ++i)
				temp.add(targetList.get(i));

			// Hit every target on screen
			for (int i = 0; i < temp.size(); ++i) {
				if (temp.get(i).getType() < 13)
					hitEnemy(temp.get(i), false, true, true);
				else
					hitEnemy(temp.get(i), false, false, true);
			}
			game.setGrenadesThrown(game.getGrenadesThrown() + 1);
			
			if (isSfxOn)
				sfx.getGrenadeSound().play();
			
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
			
			if (isVibrationOn)
				mVibrator.vibrate(500);
		}
		else if (isSfxOn)
			sfx.getDryfireSound().play();
	}

	/**
	 * Loads resources off the UI thread. onPostExecute runs on the UI thread and hands off to the
	 * update thread, which builds the HUD, starts the countdown and shows gameScene, in that order.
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
					// onCreateHUD must run before gameStart, which attaches its READY text to the
					// HUD.
					splashLogo.detachSelf();
					onCreateHUD();
					gameStart();
					mEngine.setScene(gameScene);
				}
			});
		}
	}
}
