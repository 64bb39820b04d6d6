/*
 * Runs a timed shooting round in a casino on AndEngine. The player taps scenery, enemies, hostages
 * and item drops, and enemies placed at fixed entry points fire back on their own timers. Startup
 * runs onCreate, onCreateEngineOptions, onCreateResources and then onCreateScene, which shows a
 * loading scene and starts LoadGameTask with this activity as its ILoadResourcesListener.
 * onLoadedResources then builds the HUD, runs the READY/START countdown and switches to gameScene.
 * Every touch goes through onAreaTouched to selectTargetHit, and the one-second timerCallback
 * built in startSpawning counts down, spawns waves and drops, and ends the round. GameEngine holds
 * the HP, shield, score and counters that all these paths read and write.
 */
package com.sysabex.nymafia.game.freeplay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.sysabex.nymafia.task.LoadGameTask;
import com.sysabex.nymafia.tasklisteners.ILoadResourcesListener;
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
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

/**
 * The activity is both the area-touch listener of gameScene and the listener for resource loading.
 * The DefaultLocale lint warning is suppressed because String.format is called without an explicit
 * Locale for the score, money and timer texts.
 */
@SuppressLint("DefaultLocale")
public class FreeplayCasinoActivity extends SimpleBaseGameActivity implements IOnAreaTouchListener, ILoadResourcesListener {
	
	// ===========================================================
	// FIELDS
	// ===========================================================
	private ArrayList<BitmapTextureAtlas> HUDAtlasList;
	/**
	 * Atlases returned by gfx.getCasinoAtlasList; loadGameResources loads each one before the
	 * casino sprites are drawn.
	 */
	private ArrayList<BitmapTextureAtlas> mShotTextureAtlas;
	/**
	 * HUD entity holding one sprite per round left in the current magazine. reload refills it, and
	 * equipGun and drawReloading empty it.
	 */
	private Entity bulletsLayer;
	/**
	 * HUD entity holding only the magazine-count text. Its z-index of 3 keeps the text above the
	 * gun sprite at z-index 2.
	 */
	private Entity magazineLayer;
	/**
	 * Gun image on the HUD. equipGun replaces it, and drawReloading fades it until the reload
	 * timer restores full alpha.
	 */
	private Sprite gunSprite;
	private Sprite healthSprite;
	/**
	 * Low-HP overlay. setLives replaces it with a new sprite each time low HP begins, and fades
	 * and disposes of the old one when HP recovers.
	 */
	private Sprite lowHPSprite;
	private Sprite shieldSprite;
	private Text scoreTxt;
	private Text moneyTxt;
	private Text timerTxt;
	private Text rldTxt;
	private Text magCountTxt;
	/**
	 * Seconds left in the round, starting at 30. The clock takes off 1 per tick; a time drop adds
	 * 2 to 5, and every tenth kill adds 2. It is always shown truncated to int.
	 */
	private double timeRemaining = 30;
	private Gun gun;
	private ArrayList<Sprite> bulletList;
	private ArrayList<Sprite> bulletHoleList;
	private Sprite grenade1Sprite;
	private Sprite grenade2Sprite;
	private Sprite grenade3Sprite;
	/**
	 * True while the equipped gun is type 12. onAreaTouched then fires on every touch event, moves
	 * included, instead of only on action down.
	 */
	private boolean isBurstFire = false;
	/**
	 * Read by selectTargetHit to allow shots and by reload to decide whether bullet sprites are
	 * drawn.
	 */
	private boolean hasBullets = true;
	/**
	 * Cleared when a shot starts and set back by shotCallback once the gun's rate-of-fire delay
	 * has passed, which spaces out consecutive shots.
	 */
	private boolean readyToFire = true;
	/**
	 * True from drawReloading until reloadTimer fires. While it is set, shots dry-fire and
	 * removeBullet does nothing.
	 */
	private boolean isReloading = false;
	/**
	 * Kept so that a second drawReloading call can unregister the pending reload before starting
	 * its own.
	 */
	private TimerHandler reloadTimer;
	private ITimerCallback shotCallback;
	/**
	 * Reassigned by selectTargetHit, equipGun and addEnemy. Each assignment only replaces the
	 * reference; a handler registered earlier stays registered where it was.
	 */
	private TimerHandler shotTimer;
	/**
	 * Game clock of one second. It is not auto-reset, so timerCallback calls reset on it at the
	 * end of each tick that does not end the game.
	 */
	private TimerHandler timer;
	private ITimerCallback timerCallback;
	/**
	 * Set once by gameOver. The guard stops touches, enemy fire and the clock, and stops gameOver
	 * from running twice.
	 */
	private boolean isGameOver = false;
	private Random rand;
	/**
	 * Live enemies and hostages in the order they were placed. The touch registration, grenades
	 * and morale checks iterate over it, and clearCasinoPoint removes from it.
	 */
	private ArrayList<Target> targetList;
	/**
	 * Item drops on screen. Entries leave it either on pickup in getItemDrop or when their expiry
	 * timer fires in addItemDrop.
	 */
	private ArrayList<Item> dropList;
	/**
	 * Magazine count given to the fallback type-10 gun that reload equips once the current gun has
	 * neither bullets nor magazines left.
	 */
	private int mainWpnMags = 10;
	private ArrayList<BitmapTextureAtlas> targetAtlasList;
	private ArrayList<BitmapTextureAtlas> mGunshotTextureAtlas;
	private Vibrator mVibrator;
	private CasinoScene sm;
	
	//SPRITES
	private Sprite lights2Sprite;
	private Sprite fglightSprite;
	private Sprite fgtable1Sprite;
	private Sprite fgtable2Sprite;
	private Sprite fgtable3Sprite;
	private Sprite fgtable4Sprite;
	private Sprite fgtable5Sprite;
	private Sprite fgtable6Sprite;
	private Sprite fgtable7Sprite;
	private Sprite fgtable8Sprite;
	private Sprite fgtable9Sprite;
	private Sprite fgtableFxSprite;
	private Sprite smokeSprite;
	private Sprite pillar11Sprite;
	private Sprite pillar12Sprite;
	private Sprite pillar13Sprite;
	private Sprite pillar21Sprite;
	private Sprite pillar22Sprite;
	private Sprite pillar23Sprite;
	private Sprite pillar31Sprite;
	private Sprite pillar32Sprite;
	private Sprite pillarSprite;
	private Sprite pillarFxSprite;
	private Sprite slot1Sprite;
	private Sprite slot2Sprite;
	private Sprite slot3Sprite;
	private Sprite slot4Sprite;
	private Sprite slotFxSprite;
	private Sprite mgtable1Sprite;
	private Sprite mgtable2Sprite;
	private Sprite mgtable3Sprite;
	private Sprite mgtable4Sprite;
	private Sprite mgtable5Sprite;
	private Sprite mgtableFxSprite;
	private Sprite drape1Sprite;
	private Sprite drape2Sprite;
	private Sprite drape3Sprite;
	private Sprite drapeFxSprite;
	private Sprite tablechair1Sprite;
	private Sprite tablechair2Sprite;
	private Sprite tablechair3Sprite;
	private Sprite tablechair4Sprite;
	private Sprite tablechair5Sprite;
	private Sprite tablechair6Sprite;
	private Sprite tablechair7Sprite;
	private Sprite tablechair8Sprite;
	private Sprite tablechair9Sprite;
	private Sprite tablechairFxSprite;
	private Sprite splashLogo;
	private Sprite casinoFloorSprite;
	private Sprite casinoWall1Sprite;
	private Sprite casinoWall2Sprite;
	private Sprite casinoSmokeSprite;
	private Sprite extraLightsSprite;
	private Sprite lights1Sprite;
	private Sprite dustParticlesSprite;
	
	//LAYERS
	private Entity pillarsLayer;
	private Entity backTablesLayer;
	private Entity fgtableLayer;
	private Entity backgroundLayer;
	private Entity midgroundLayer;
	private Entity foregroundLayer;
	private Scene gameScene;
	private Scene loadScene;
	
	//GAME SPECIFIC VALUES
	private GameEngine game;
	private SFXManager sfx;
	/**
	 * Overwritten in onCreate from MafiaSettings before any sound or vibration can be triggered.
	 */
	private boolean isVibrationOn = true;
	private boolean isSfxOn = true;
	/**
	 * Grenades held, from 0 to 3. The number of visible grenade HUD sprites matches it: one at the
	 * start, adjusted by useGrenade and pickUpGrenade.
	 */
	private int grenadeCount = 1;
	private HUDManager hm;
	/**
	 * Set by the first back press and cleared 3 seconds later. A second press inside that window
	 * leaves the game.
	 */
	private boolean pressedBack = false;
	private ArrayList<Font> fontList;
	private GFXManager gfx;
	private TextureManager textureManager;
	private VertexBufferObjectManager buffer;
	private HUD hud;

	// ===========================================================
	// METHODS
	// ===========================================================
	
	/**
	 * initializes game resources
	 */
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		// super.onCreate runs first so that the engine exists before its vertex buffer manager and
		// texture manager are read. The later engine callbacks use every field set here.
		super.onCreate(pSavedInstanceState);
		buffer = this.getVertexBufferObjectManager();
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		sm = new CasinoScene(); //tracks occupied spawn points
		MafiaSettings settings = new MafiaSettings(getApplicationContext());
		isVibrationOn = settings.isVibrationOn();
		isSfxOn = settings.isSfxOn();
		
		// A missing difficulty extra falls back to 0.
		int difficulty = getIntent().getIntExtra("difficulty", 0);
		
		game = new GameEngine(96, difficulty);
		bulletList = new ArrayList<Sprite>();
		bulletHoleList = new ArrayList<Sprite>();
		targetList = new ArrayList<Target>();
		dropList = new ArrayList<Item>();
		// One-shot callback that reopens firing after the rate-of-fire delay. It unregisters its
		// own handler, so each shot's timer fires only once.
		shotCallback = new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				readyToFire = true;
				gameScene.unregisterUpdateHandler(pTimerHandler);
			}
		};
		textureManager = this.getTextureManager();
		rand = new Random();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Locks the activity to landscape to match the fixed CAMERA_WIDTH by CAMERA_HEIGHT camera.
		// FillResolutionPolicy stretches that camera over the whole screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sounds at once, so rapid gunshots, grunts and enemy fire can overlap.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		// Loads only what the loading scene needs: the menu logo atlas, the game-over background
		// atlas and the reload font. Everything else waits for loadGameResources.
		gfx = new GFXManager(textureManager, getFontManager(), buffer, this);
		hm = new HUDManager(textureManager, buffer, this);

		gfx.setFonts();
		gfx.setCasinoGraphics();
		gfx.setMainMenuGraphics();
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}

	/**
	 * Loads every atlas and font the game scene and HUD use. The HUD graphics are set up before
	 * their atlas list is read, and each list is loaded in full.
	 */
	public void loadGameResources() {
		fontList = gfx.getFontList();
		
		/* target */
		targetAtlasList = gfx.getTargetAtlasList();
		
		/* gunshot */
		mGunshotTextureAtlas = gfx.getGunshotAtlasList();
		
		/* casino */
		mShotTextureAtlas = gfx.getCasinoAtlasList();
		
		/* HUD */
		hm.setHUDGraphics();
		HUDAtlasList = hm.getHUDAtlasList();
		
		// This SFXManager is a first instance; onLoadedResources later replaces sfx with the one
		// passed to it.
		sfx = new SFXManager(this.getSoundManager(), this);
		
		for(int i = 0; i < HUDAtlasList.size(); i++) {
			HUDAtlasList.get(i).load();
		}
		for(int i = 0; i < mShotTextureAtlas.size(); i++) {
			mShotTextureAtlas.get(i).load();
		}
		for(int i = 0; i < mGunshotTextureAtlas.size(); i++) {
			mGunshotTextureAtlas.get(i).load();
		}
		for(int i = 0; i < fontList.size(); i++) {
			fontList.get(i).load();
		}
		for(int i = 0; i < targetAtlasList.size(); i++) {
			targetAtlasList.get(i).load();
		}
	}
	
	@Override
	protected Scene onCreateScene() {
		
		// Builds loadScene before the task starts, because onCreateScene returns loadScene and
		// onLoadedResources detaches splashLogo from it.
		initSplashScene();
		new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 0).execute();
		
		// gameScene is built now but only shown when onLoadedResources calls setScene.
		gameScene = new Scene();

		backgroundLayer = new Entity();
		midgroundLayer = new Entity();
		foregroundLayer = new Entity();
		fgtableLayer = new Entity();
		pillarsLayer = new Entity();
		backTablesLayer = new Entity();
		
		getSprites();
		attachSprites();

		// The attach order sets the draw order from back to front: background, back tables,
		// midground, pillars, front tables and then foreground. occupyCasinoPoint puts each target
		// into one of these layers so it sits between the right props.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(backTablesLayer);
		gameScene.attachChild(midgroundLayer);
		gameScene.attachChild(pillarsLayer);
		gameScene.attachChild(fgtableLayer);
		gameScene.attachChild(foregroundLayer);
		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal, the touch area registered last is asked first.
		// registerAllTouchAreas therefore registers from back to front, and because onAreaTouched
		// returns true, only the frontmost area under a touch handles it.
		gameScene.setOnAreaTouchTraversalFrontToBack();
		
		// The engine shows the loading scene until onLoadedResources swaps in gameScene.
		return loadScene;
	}
	
	/**
	 * Copies the prebuilt casino sprites out of gfx so that attachSprites and
	 * registerAllTouchAreas can refer to them directly.
	 */
	public void getSprites() {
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
	
	/**
	 * Within each layer the attach order is the draw order, so each Fx sprite and the lights are
	 * drawn over the props before them.
	 */
	public void attachSprites() {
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
		
		foregroundLayer.attachChild(dustParticlesSprite);
	}
	
	public void initSplashScene() {
		loadScene = new Scene();
		loadScene.attachChild(gfx.getGameOverBgSprite());
		// The starting position is replaced at once: the logo is centred and raised 30 px.
		splashLogo = new Sprite(470f, 300f, gfx.getMainMenuLogoRegion(), buffer);
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
		splashLogo.setPosition(x, y - 30);
		loadScene.attachChild(splashLogo);
		
		// TickerText reveals LOADING... at 7 characters per second.
		Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...", new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7), getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		loadTxt.setPosition(x, y + 100);
		loadScene.attachChild(loadTxt);
		
		String tips = Mission.getMissionLoadingString(16);
		
		// The tips font is loaded here because onCreateResources loads only the reload font.
		gfx.getTipsFont().load();
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		// Wrapping at 650 px is set before the width and height are read, so the centring uses the
		// wrapped text block.
		tipsTxt.setAutoWrapWidth(650f);
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(x, y + 180);
		loadScene.attachChild(tipsTxt);
	}
	
	/**
	 * Builds the HUD after the resources have loaded: HP and shield bars, score, money and timer
	 * texts, the grenade slots and the starting gun. It then attaches the HUD to the camera.
	 */
	private void onCreateHUD() {
		hud = new HUD();
		
		bulletsLayer = new Entity();
		hud.attachChild(bulletsLayer);
		
		magazineLayer = new Entity();
		hud.attachChild(magazineLayer);
		// Z-index 3 keeps the magazine count above the gun sprite, which equipGun gives z-index 2.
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
		
		// A full bar is 269 px. For example, 60 HP of 120 gives 60/120 × 100 × 2.69 = 134.5 px.
		// The shield bar uses the same scale against max HP.
		healthSprite.setWidth((float)game.getHp() / game.getMaxHp() * 100 * 2.69f);
		shieldSprite.setWidth((float)game.getShield() / game.getMaxHp() * 100 * 2.69f);
		
		// Score is zero-padded to 4 digits, so 57 shows as 0057. The text has room for 30
		// characters.
		scoreTxt = new Text(607, 8, gfx.getScoreFont(), String.format("%04d", game.getScore()), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(scoreTxt);
		
		moneyTxt = new Text(200, 50, gfx.getTimerFont(), String.format("%4d", game.getMoney()), 30, buffer);
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(moneyTxt);
		
		// The timer text holds at most 2 characters, which covers values up to 99.
		timerTxt = new Text(95, 50, gfx.getTimerFont(), String.format("%2d", (int) timeRemaining), 2, buffer);
		timerTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(timerTxt);
		
		lowHPSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		lowHPSprite.registerEntityModifier(new AlphaModifier(10, 5, 2));
		
		hud.attachChild(hm.getGrenadeBg1Sprite());
		hud.attachChild(hm.getGrenadeBg2Sprite());
		hud.attachChild(hm.getGrenadeBg3Sprite());
		grenade1Sprite = hm.getGrenade1Sprite();
		grenade2Sprite = hm.getGrenade2Sprite();
		grenade3Sprite = hm.getGrenade3Sprite();
		// Only the first grenade starts visible and touchable, matching grenadeCount = 1.
		grenade1Sprite.setVisible(true);
		hud.registerTouchArea(grenade1Sprite);
		grenade2Sprite.setVisible(false);
		grenade3Sprite.setVisible(false);
		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);
		
		// Must run after bulletsLayer, magazineLayer and hud exist, because equipGun and reload
		// attach to them.
		setHUDGunCounter();
		
		mEngine.getCamera().setHUD(hud);
	}
	
	/**
	 * Sends touches to selectTargetHit only while the game runs. A burst gun fires on every event,
	 * so dragging keeps shooting, while other guns fire on action down only.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(!isGameOver) {
			if(isBurstFire) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			else if(pSceneTouchEvent.isActionDown()) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		
		// Returning true consumes the touch, so no area behind the touched one also receives it.
		return true;
	}
	
	/**
	 * Places a target of the given type at an entry point. Types 13 and up are hostages and lower
	 * types are enemies; placement is skipped if the point is taken. The touch areas are rebuilt
	 * at the end in every case.
	 */
	public void addEnemy(int type, int spawn) {
		// Picks one of five looks within the type, from 1 to 5, for both the texture region and
		// the Target.
		int variation = rand.nextInt(5) + 1; //variation within same class
		
		if(spawn >= ShopScene.sceneMainPOE.length-1) {
			spawn = ShopScene.sceneMainPOE.length-1;
		}
		
		if(type >= 13) { //hostage
			
			int x = CasinoScene.sceneMainPOE[spawn][0];
			int y = CasinoScene.sceneMainPOE[spawn][1];
			
			final Target target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, spawn, type, variation, game.getDifficulty());
			// One-shot timer of 3 seconds. A hostage still alive then is rescued: a thank-you
			// sound plays, the hostage is removed, the hostage count drops, there is a 50% chance
			// of a drop, and type 17 has a further 10% chance of a ruby (item 13).
			target.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if(target.isDead()) {
						target.unregisterUpdateHandler(pTimerHandler);
						return;
					}
					if(isSfxOn) {
						// Types 13, 14 and 17 use the girl voice lines and other hostage types the
						// boy ones, both here and when the hostage appears.
						if(type == 13 || type == 14 || type == 17) {
							sfx.getGirlThankYouSound().play();
						}
						else {
							sfx.getBoyThankYouSound().play();
						}
					}
					
					gameScene.unregisterTouchArea(target);
					clearCasinoPoint(target, target.getPointOfEntry(),0,false);
					game.setHostageCount(game.getHostageCount()-1);
					
					if(game.isChance(50)) {
						addItemDrop(game.getEnemyDrop(), target.getType());
					}
					if(target.getType() == 17 && game.isChance(10)) {
						addItemDrop(13, target.getType());
					}
					target.unregisterUpdateHandler(pTimerHandler);
					
				}
				
			}));
			
			// The target is built and given its timer before this check. If the point is already
			// occupied, it is never attached, listed or counted.
			if(!sm.isCasinoPointOccupied(spawn)) {
				if(isSfxOn) {
					if(type == 13 || type == 14 || type == 17) {
						sfx.getGirlNoSound().play();
					}
					else {
						sfx.getBoyNoSound().play();
					}
				}
				
				Target hostage = occupyCasinoPoint(target, target.getPointOfEntry(),0);
				// selectTargetHit reads this user data to treat the touch as a hit on a hostage.
				hostage.setUserData("hostage");
				
				targetList.add(hostage);
				// Each newly placed target clears every bullet-hole sprite on the scene.
				removeBulletHoles();
				game.setHostageCount(game.getHostageCount()+1);
			}
		}
		else {
			int x = CasinoScene.sceneMainPOE[spawn][0];
			int y = CasinoScene.sceneMainPOE[spawn][1];
			
			final Target target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, spawn, type, variation, game.getDifficulty());
			// The enemy fires every getSpeed() seconds, since the timer auto-resets. It
			// unregisters itself once the enemy dies or the game ends. The entry-point x and y are
			// captured as the muzzle-flash position.
			shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback() {
				
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					if(!target.isDead() && !isGameOver) {
						enemyShoot(target, target.getPointOfEntry(), x, y);
					}
					else {
						target.unregisterUpdateHandler(pTimerHandler);
					}
				}
			});
			shotTimer.setAutoReset(true);
			target.registerUpdateHandler(shotTimer);
			
			if(!sm.isCasinoPointOccupied(spawn)) {
				Target enemy = occupyCasinoPoint(target, target.getPointOfEntry(),0);
				
				game.spawnedEnemy(type);
				// Touches on this target go through the enemy branch of selectTargetHit and
				// hitEnemy.
				enemy.setUserData("enemy");	//convert type to string, "enemy", for touch area to recognize
				targetList.add(enemy);
				removeBulletHoles();
				game.setTargetCount(game.getTargetCount()+1);
			}
		}
		registerAllTouchAreas();
	}
	
	/**
	 * 
	 * @param type item type of the drop
	 * @param owner type of the target that dropped it, or -1
	 */
	public void addItemDrop(final int type, final int owner) {
		final Item drop = new Item(gfx.getItemDropRegion(type), buffer, type, owner);
		
		// Drops stay 4 seconds by default, 2 seconds for types 7, 9, 11 and 13, and 1 second for a
		// ruby (type 13), because the later check overrides the earlier one.
		int removeTime = 4;
		if(drop.getType() == 9 || drop.getType() == 7 || drop.getType() == 11 || drop.getType() == 13) {
			removeTime = 2;
		}
		if(type == 13) {
			removeTime = 1;
		}
		
		// Ammo-like drops (7, 9, 11) turn once over their lifetime. Every other drop turns four
		// times; a ruby, for example, spins 1440° in 1 second.
		if(drop.getType() == 9 || drop.getType() == 7 || drop.getType() == 11) {
			drop.registerEntityModifier(new RotationByModifier(removeTime, 360f));
		}
		else {
			drop.registerEntityModifier(new RotationByModifier(removeTime, 1440f));
		}
		// When the drop expires, it is detached, disposed of, taken out of dropList and
		// unregistered. This runs on the update thread.
		drop.registerUpdateHandler(new TimerHandler(removeTime, new ITimerCallback() {
			
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						drop.detachSelf();
						drop.dispose();
						if(dropList.contains(drop)) {
							dropList.remove(drop);
						}
						gameScene.unregisterTouchArea(drop);
						drop.unregisterUpdateHandler(pTimerHandler);
					}
				});
			}
		}));
		dropList.add(drop);
		foregroundLayer.attachChild(drop);
		drop.setZIndex(5);
		// Rebuilding the touch areas puts the new drop above all scenery and targets in touch
		// priority.
		registerAllTouchAreas();
	}
	
	/**
	 * Maps an entry point to a scale, a logical layer number and the layer entity it is drawn in.
	 * The layer numbers are what registerAllTouchAreas reads. It returns null when the point
	 * cannot be occupied.
	 */
	private Target occupyCasinoPoint(final Target target, int spawn, int type) {
		if(sm.canOccupyScenePoint(spawn, type)) {
			
			// Point 0 goes to the front-table layer (layer 0); points 1 to 4 to the pillars (layer
			// 1); 5 and 7 to the midground (layer 3); 6 to the back tables (layer 4); and 8 to the
			// background (layer 5). Smaller scales are used for points farther back.
			switch(spawn) {
				case 0:
					target.setScale(0.87f);
					target.setLayer(0);
					fgtableLayer.attachChild(target);
					break;	
				case 1:
				case 2:
					target.setScale(0.825f);
					target.setLayer(1);
					pillarsLayer.attachChild(target);
					break;
				case 3:
					target.setScale(0.85f);
					target.setLayer(1);
					pillarsLayer.attachChild(target);
					break;
				case 4:
					target.setScale(0.84f);
					target.setLayer(1);
					pillarsLayer.attachChild(target);
					break;
				case 5:
					target.setScale(0.75f);
					target.setLayer(3);
					midgroundLayer.attachChild(target);
					break;	
				case 6:
					target.setScale(0.55f);
					target.setLayer(4);
					backTablesLayer.attachChild(target);
					break;
				case 7:
					target.setScale(0.62f);
					target.setLayer(3);
					midgroundLayer.attachChild(target);
					break;
				case 8:
					target.setScale(0.30f);
					target.setLayer(5);
					backgroundLayer.attachChild(target);
					break;	
					
			}
			target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// The target fades in over 0.2 seconds and becomes targetable at 0.3 seconds. Until
			// then hitEnemy deals no damage to it.
			target.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
			target.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					target.setTargetable(true);
					target.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			return target;
		}
		return null;
	}
	
	/**
	 * Rebuilds every gameScene touch area in draw order from back to front. Because the traversal
	 * is front-to-back, an area registered later is checked first, so a target standing in front
	 * of a prop gets the shot.
	 */
	public void registerAllTouchAreas() {
		gameScene.clearTouchAreas();
		
		//TOUCH AREAS
        gameScene.registerTouchArea(casinoFloorSprite);
        gameScene.registerTouchArea(casinoWall1Sprite);
        gameScene.registerTouchArea(drape1Sprite);
        gameScene.registerTouchArea(drape2Sprite);
        gameScene.registerTouchArea(drape3Sprite);
        // Only the first listed target on layer 5 is registered. Point 8 is the only entry point
        // that assigns layer 5.
        for(int i = 0; i < targetList.size(); i++) {
        	if(targetList.get(i).getLayer() == 5) {
        		gameScene.registerTouchArea(targetList.get(i));
        		break;
        	}
        }
        gameScene.registerTouchArea(tablechair1Sprite);
        gameScene.registerTouchArea(tablechair2Sprite);
        gameScene.registerTouchArea(tablechair3Sprite);
        gameScene.registerTouchArea(tablechair4Sprite);
        gameScene.registerTouchArea(tablechair5Sprite);
        gameScene.registerTouchArea(tablechair6Sprite);
        gameScene.registerTouchArea(tablechair7Sprite);
        gameScene.registerTouchArea(tablechair8Sprite);
        gameScene.registerTouchArea(tablechair9Sprite);
        // Only the first listed target on layer 4 is registered. Point 6 is the only entry point
        // that assigns layer 4.
        for(int i = 0; i < targetList.size(); i++) {
        	if(targetList.get(i).getLayer() == 4) {
        		gameScene.registerTouchArea(targetList.get(i));
        		break;
        	}
        }
        gameScene.registerTouchArea(slot1Sprite);
        gameScene.registerTouchArea(slot2Sprite);
        gameScene.registerTouchArea(slot3Sprite);
        gameScene.registerTouchArea(slot4Sprite);
        for(int i = 0; i < targetList.size(); i++) {
        	if(targetList.get(i).getLayer() == 3) {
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
        for(int i = 0; i < targetList.size(); i++) {
			if(targetList.get(i).getLayer() == 1) {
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
        for(int i = 0; i < targetList.size(); i++) {
			if(targetList.get(i).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
        // Drops are registered after every target and prop, so a tap on a drop picks it up instead
        // of shooting what is behind it.
        for(int i = 0; i < dropList.size(); i++) {
        	gameScene.registerTouchArea(dropList.get(i));
        }
        
        // The grenade sprites are registered last, so they are checked before anything else.
        gameScene.registerTouchArea(grenade3Sprite);
        gameScene.registerTouchArea(grenade2Sprite);
        gameScene.registerTouchArea(grenade1Sprite);
	}
	
	/**
	 * Starts the round with a Gun(12, 1), which equipGun treats as burst fire. equipGun,
	 * changeMagazine and reload must run in that order to set the gun, the magazine count and the
	 * bullet sprites.
	 */
	public void setHUDGunCounter() throws IndexOutOfBoundsException {
		gun = new Gun(12, 1);
		game.equipGun(gun);
		equipGun(gun, gunSprite);
		changeMagazine(gun, magCountTxt);
		reload();
	}
	
	/**
	 * Swaps the current gun. The old sprite is detached later on the update thread, while the new
	 * one is attached at once; gunSpr is null on the first call.
	 */
	public void equipGun(final Gun gun, final Sprite gunSpr) throws IndexOutOfBoundsException {
		//detach the previous gun sprite on the update thread
		runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				if(gunSpr != null) {
					gunSpr.detachSelf();
				}
			}
		});
		
		isBurstFire = gun.getType() == 12;
		
		// This timer is not registered here; selectTargetHit creates and registers a new one for
		// each shot.
		shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()), hm.getGunTextureRegion(gun.getType()), buffer);
		gunSprite.setZIndex(2);
		// Clears the bullet sprites. The caller must then call reload, or drawReloading, to draw
		// the new gun's rounds.
		bulletsLayer.detachChildren();
		hud.attachChild(gunSprite);
	}
	
	public void changeMagazine(Gun gun, Text mag) throws IndexOutOfBoundsException {
		if(isSfxOn) {
			sfx.getGunclipSound().play();
		}
		magazineLayer.detachChildren();
		// Shows the spare magazines, excluding the loaded one: with getMagazine() equal to 3 it
		// shows 2. At 1 or less nothing is attached.
		magCountTxt = new Text(20, 380, gfx.getTimerFont(), String.valueOf(gun.getMagazine()-1), buffer);
		if(gun.getMagazine() > 1) {
			magazineLayer.attachChild(magCountTxt);
		}
	}
	
	/**
	 * Refills the gun and draws one bullet sprite per round. If both bullets and magazines are
	 * used up, it first switches to a Gun(10, mainWpnMags) and calls itself again for the new gun.
	 */
	public void reload() throws IndexOutOfBoundsException {
		if(gun.getMagazine() <= 0 && gun.getBullets() <= 0) {
			gun = new Gun(10, mainWpnMags);
			equipGun(gun, gunSprite);
			changeMagazine(gun, magCountTxt);
			reload();
		}
		else {
			bulletList.clear();
			// Bullet sprites start at the template bullet's position and are placed left to right,
			// each shifted by the bullet width for this gun type.
			gun.setBullets(gun.getCapacity());
			float x = hm.getBulletSprite().getX();
			float y = hm.getBulletSprite().getY();
			if(hasBullets && !gun.isMeleeWeapon()) {
				for (int i = 0; i < gun.getBullets(); i++) {
					Sprite bulletSprite = new Sprite(x, y, hm.getBulletTextureRegion(gun.getType()), buffer);
					x += hm.getBulletWidth(gun.getType());
					bulletsLayer.attachChild(bulletSprite);
					bulletList.add(bulletSprite);
				}
			}
		}
	}
	
	/**
	 * Runs on the update thread. It calls gun.shoot when the bullet-sprite count still matches the
	 * gun's bullet count, then removes one sprite and the last list entry. When the magazine runs
	 * out, it starts a timed reload or falls back to reload.
	 */
	public void removeBullet() throws IndexOutOfBoundsException {
		runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				if(gun.getBullets() >= 0 && !isReloading) {
					if(bulletList.size() == gun.getBullets()) {
						gun.shoot();
					}
					// After gun.shoot, the gun's bullet count is used as the index of the sprite
					// to detach.
					Sprite bulletSprite = bulletList.get(gun.getBullets());
					bulletSprite.detachSelf();
					bulletSprite.dispose();
					bulletList.remove(bulletList.size()-1);
					
					// At zero bullets, a spare magazine means a timed reload. Otherwise reload
					// handles the switch to the fallback gun.
					if(gun.getBullets() == 0) {
						if(gun.getMagazine() > 0) {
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
	 * Detaches and disposes of each bullet-hole sprite from a copy of the list, then empties the
	 * list.
	 */
	public void removeBulletHoles() {
		ArrayList<Sprite> temp = new ArrayList<Sprite>();
		for(int i = 0; i < bulletHoleList.size(); i++) {
			temp.add(bulletHoleList.get(i));
		}
		for(int i = 0; i < bulletHoleList.size(); i++) {
			Sprite s = temp.get(i);
			s.detachSelf();
			s.dispose();
		}
		bulletHoleList.clear();
	}
	
	/**
	 * Shows READY, which grows from scale 0 to 1 over 2 seconds. At 2 seconds it becomes START and
	 * is removed 1 second later. The spawning and the game clock start at the same 2-second mark.
	 */
	public void gameStart() {
		final Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", buffer);
		int x = (int)(MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
		int y = (int)(MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;
		hud.attachChild(ready);
		ready.registerEntityModifier(new ScaleModifier(2, 0, 1));
		ready.setPosition(x, y);
		mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				ready.setText("START");
				mEngine.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						ready.detachSelf();
						ready.dispose();
						mEngine.unregisterUpdateHandler(pTimerHandler);
					}
				}));
				mEngine.unregisterUpdateHandler(pTimerHandler);
				// startSpawning assigns timerCallback, so it has to run before the game-clock
				// TimerHandler is created from that callback.
				startSpawning();
				timer = new TimerHandler(1, timerCallback);
				gameScene.registerUpdateHandler(timer);
			}
		}));
	}
	
	/**
	 * Recomputes the countdown to the next life from the real time elapsed, then uses up one life.
	 * For example, 300 seconds stored with 120 seconds passed saves 180; when lives are full, the
	 * countdown restarts at 300.
	 */
	public void setLifeAndTime() { //lives and time idle changes here
		PlayerData playerData = new PlayerData(this);
		long elapsedTime = (SystemClock.elapsedRealtime() - playerData.getLastElapsedTime()) / 1000;
		int secondsTilNextHealth = playerData.getLastSeconds() - (int) elapsedTime;
		
		if(playerData.isLifeFull()) {
			playerData.saveLastTime(300);
		}
		else {
			playerData.saveLastTime(secondsTilNextHealth);
		}
		playerData.useLife(1);
	}
	
	/**
	 * Ends the round once, since isGameOver guards it. Running out of time with HP left shows
	 * TIME'S UP and costs no life; any other end shows GAME OVER and uses up a life through
	 * setLifeAndTime.
	 */
	public void gameOver() { 
		if(!isGameOver) {
			isGameOver = true;
			final String message;
			
			if(timeRemaining <=0 && game.getHp() > 0) {
				message = "TIME'S UP";
				if(isSfxOn) {
					sfx.getTimesUpSound().play();
				}
			}
			else {
				message = "GAME OVER";
				if(isSfxOn) {
					sfx.getDeathSound().play();
				}
				setLifeAndTime();
			}
			Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), message, buffer);
			gameOverTxt.setScale(0);
			int x = (int)(MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
			int y = (int)(MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;
			hud.attachChild(gameOverTxt);
			gameOverTxt.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// The message grows from scale 0 over 2 seconds. At 2 seconds the scene fades out over
			// 2 more seconds, and at 4 seconds the result activity from game.gameOver() starts and
			// this activity finishes.
			gameOverTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
			gameOverTxt.setPosition(x, y);
			gameScene.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					gameScene.registerEntityModifier(new AlphaModifier(2, 1, 0));
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			gameScene.registerUpdateHandler(new TimerHandler(4, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					mEngine.unregisterUpdateHandler(pTimerHandler);
					startActivity(game.gameOver());
					finish();
				}
			}));
		}
	}
	
	/**
	 * Animates the HP bar after a caller has already changed HP in GameEngine, and records the
	 * damage or healing. The starting value is rebuilt as the current HP plus the damage (or minus
	 * the healing).
	 */
	public void setLives(final int damage, final boolean isDamage) {
		final int prevHP;
		if(isDamage) {
			game.setDamageSustained(game.getDamageSustained() + damage);
			changeHealthbar(true, true, damage);
			prevHP = game.getHp() + damage;
		}
		else {
			game.setDamageHealed(game.getDamageHealed() + damage);
			changeHealthbar(true, false, damage);
			prevHP = game.getHp() - damage;
		}
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			
			// Moves the displayed HP 3 points per frame toward the real HP, clamping at it. For
			// example, 100 down to 70 shows 97, 94 and so on, reaching 70 after 10 frames; then
			// the handler removes itself.
			int hp = prevHP;
			
			@Override
			public void reset() {
				
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(hp != game.getHp()) {
					if(!isDamage) {
						hp += 3;
						if(hp > game.getHp()) {
							hp = game.getHp();
						}
					}
					else {
						hp -= 3;
						if(hp < game.getHp()) {
							hp = game.getHp();
						}
					}
					runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							// The width uses the same 2.69 px per percent as the HUD setup. When
							// HP is 0 or less, the bar is set to 0.
							float rate = 2.69f * (hp * (100f / game.getMaxHp()));
							if(game.getHp() > 0) {
								healthSprite.setWidth(rate);
							}
							else {
								healthSprite.setWidth(0);
							}
						}
					});
					reset();
				}
				else {
					gameScene.unregisterUpdateHandler(this);
				}
			}
		});
		// A low-HP overlay is added once when low HP starts. When HP leaves the low range, it
		// fades over 2 seconds and is then detached and disposed of; GameEngine's redout flag
		// tracks which state is shown.
		if(game.isLowHp() && !game.isRedout()) {
			lowHPSprite = new Sprite(0, 0, hm.getLowHPRegion(), buffer);
			hud.attachChild(lowHPSprite);
			game.setRedout(true);
		}
		else if(game.isRedout() && !game.isLowHp()) {
			lowHPSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			lowHPSprite.registerEntityModifier(new AlphaModifier(2, 1, 0));
			game.setRedout(false);
			final Sprite fadingSprite = lowHPSprite;
			
			mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
				
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							fadingSprite.detachSelf();
							if(!fadingSprite.isDisposed()) {
								fadingSprite.dispose();
							}
							mEngine.unregisterUpdateHandler(pTimerHandler);
						}
					});
				}
			}));
		}
		
		// HP at zero or below ends the round as GAME OVER.
		if(game.getHp() <= 0) {
			gameOver();
		}
	}
	
	/**
	 * Same animation as setLives, but for the shield bar, registered on the engine instead of the
	 * scene. The width is measured against max HP, so a full bar means shield equals max HP.
	 */
	public void setShield(final int value, final boolean isDamage) {
		final int prevShield;
		if(isDamage) {
			changeHealthbar(false, true, value);
			prevShield = game.getShield() + value;
		}
		else {
			changeHealthbar(false, false, value);
			prevShield = game.getShield() - value;
		}
		mEngine.registerUpdateHandler(new IUpdateHandler() {
			
			int hp = prevShield;
			
			@Override
			public void reset() {
				
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(hp != game.getShield()) {
					if(!isDamage) {
						hp += 3;
						if(hp > game.getShield()) {
							hp = game.getShield();
						}
					}
					else {
						hp -= 3;
						if(hp < game.getShield()) {
							hp = game.getShield();
						}
					}
					runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							float rate = 2.69f * (hp * (100f / game.getMaxHp()));
							if(game.getShield() > 0) {
								shieldSprite.setWidth(rate);
							}
							else {
								shieldSprite.setWidth(0);
							}
						}
					});
					reset();
				}
				else {
					mEngine.unregisterUpdateHandler(this);
				}
			}
		});
	}
	
	/**
	 * Shows a floating +n or -n in the HP or shield colour near the bars. Any damage also flashes
	 * a damage readout.
	 */
	public void changeHealthbar(boolean isHealth, boolean isDamage, int value) {
		Text hpTxt;
		if(isHealth) {
			if(!isDamage) {
				hpTxt = new Text(30, 20, gfx.getHpPlusFont(), "+"+String.valueOf(value), buffer);
			}
			else {
				hpTxt = new Text(30, 20, gfx.getHpMinusFont(), "-"+String.valueOf(value), buffer);
				drawDamageReadout();
			}
		}
		else {
			if(!isDamage) {
				hpTxt = new Text(30, 20, gfx.getShieldPlusFont(), "+"+String.valueOf(value), buffer);
			}
			else {
				hpTxt = new Text(30, 20, gfx.getShieldMinusFont(), "-"+String.valueOf(value), buffer);
				drawDamageReadout();
			}
		}
		
		if(hpTxt != null) {
			// The text drifts from y 20 to -10 over 2 seconds but fades and is removed after 0.75
			// seconds.
			hpTxt.registerEntityModifier(new MoveModifier(2, 30, 30, 20, -10));
			hpTxt.registerEntityModifier(new AlphaModifier(.75f, 1, 0));
			
			final Text text = hpTxt;
			hpTxt.registerUpdateHandler(new TimerHandler(.75f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							text.detachSelf();
							text.dispose();
							text.unregisterUpdateHandler(pTimerHandler);
						}
					});
				}
			}));
			hud.attachChild(hpTxt);
		}
	}
	
	/**
	 * Plays a grunt and flashes one of the damage-readout overlays, which fades over 1 second and
	 * is detached 1.5 seconds later. r runs from 0 to 3, and readout 1 comes up for both 0 and 3.
	 */
	public void drawDamageReadout() {
		final Sprite readout;
		int r = rand.nextInt(4);
		if(isSfxOn) {
			sfx.getRandomHeroGruntSound().play();
		}
		if(r == 0) {
			readout = new Sprite(0, 0, hm.getReadout1Region(), buffer);
		}
		else if(r == 1) {
			readout = new Sprite(0, 0, hm.getReadout2Region(), buffer);
		}
		else if(r == 2) {
			readout = new Sprite(0, 0, hm.getReadout3Region(), buffer);
		}
		else {
			readout = new Sprite(0, 0, hm.getReadout1Region(), buffer);
		}
		readout.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		readout.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						readout.detachSelf();
						readout.dispose();
					}
				});
				readout.unregisterUpdateHandler(pTimerHandler);
			}
		}));
		readout.registerEntityModifier(new AlphaModifier(1f, 1, 0));
		
		hud.attachChild(readout);
	}
	
	/**
	 * Starts a timed reload, half as long for an ammo pickup: a 2-second reload time becomes 1
	 * second. When it ends, it clears isReloading, restores the gun sprite and calls reload.
	 */
	private void drawReloading(boolean isPickup) {
		float reloadTime = gun.getReloadTime();
		if(isPickup) {
			reloadTime /= 2f;
		}
		changeMagazine(gun, magCountTxt);
		
		// A reload already running is cancelled, so only the latest reload timer completes.
		if(isReloading) {
			rldTxt.detachSelf();
			gameScene.unregisterUpdateHandler(reloadTimer);
		}
		// RELOADING... appears at 30 characters per second and fades over the reload time.
		rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...", new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 30), buffer);
		rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10, 0));
		reloadTimer = new TimerHandler(reloadTime, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				isReloading = false;
				rldTxt.detachSelf();
				gunSprite.clearEntityModifiers();
				gunSprite.setAlpha(1f);
				reload();
				gameScene.unregisterUpdateHandler(pTimerHandler);
			}
		});
		bulletsLayer.detachChildren();
		isReloading = true;
		gameScene.attachChild(rldTxt);
		gameScene.registerUpdateHandler(reloadTimer);
		gunSprite.registerEntityModifier(new AlphaModifier(reloadTime, 5, 0));
	}
	
	/**
	 * Resolves one enemy shot. If the roll hits, the damage goes to the shield first and any
	 * excess goes to HP; a miss counts as a dodged bullet. Either way the muzzle flash is drawn
	 * for 0.75 seconds, unless the enemy is already dead.
	 */
	private void enemyShootContinue(final Target enemy, int spawn, Sprite gunshot) {
		if(!enemy.isDead()) {
			int damage;
			if(isSfxOn) {
				sfx.getEnemyShootSound(enemy.getType()).play();
			}
			if(game.isHit(enemy.getAccuracy())) { //DAMAGE APPLIED HERE
				damage = enemy.getDamage();
				damage = game.calculateDamage(damage, 0, false);
				game.enemyHit(enemy.getType(), damage);
				if(game.getShield() > 0) {
					// Example: shield 10 and damage 25 leave shield at 0 and take extra = 15 from
					// HP.
					if(game.getShield() - damage < 0) {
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
				game.setBulletsDodged(game.getBulletsDodged()+1);
			}
			
			if(enemy.isReversed()) {
				gunshot.setFlippedHorizontal(true);
			}
			gunshot.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			// The scale for each entry point matches occupyCasinoPoint, apart from 0.77 for point
			// 5, so the flash matches the shooter's size.
			switch(spawn) {
				case 0:
					gunshot.setScale(0.87f);
					foregroundLayer.attachChild(gunshot);
					break;	
				case 1:
				case 2:
					gunshot.setScale(0.825f);
					fgtableLayer.attachChild(gunshot);
					break;
				case 3:
					gunshot.setScale(0.85f);
					fgtableLayer.attachChild(gunshot);
					break;
				case 4:
					gunshot.setScale(0.84f);
					fgtableLayer.attachChild(gunshot);
					break;
				case 5:
					gunshot.setScale(0.77f);
					midgroundLayer.attachChild(gunshot);
					break;	
				case 6:
					gunshot.setScale(0.55f);
					backgroundLayer.attachChild(gunshot);
					break;
				case 7:
					gunshot.setScale(0.62f);
					midgroundLayer.attachChild(gunshot);
					break;
				case 8:
					gunshot.setScale(0.30f);
					backTablesLayer.attachChild(gunshot);
					break;	
					
			}
			
			gameScene.registerUpdateHandler(new TimerHandler(.75f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							gunshot.detachSelf();
							gameScene.unregisterUpdateHandler(pTimerHandler);
						}
					});
				}
			}));
		}
	}
	
	/**
	 * Draws a muzzle flash at the entry point and resolves the shot. Type 10 fires two more shots
	 * at 0.25 and 0.5 seconds, each with its own hit roll, so it can deal damage three times per
	 * firing.
	 */
	public void enemyShoot(final Target enemy, final int spawn, final int x, final int y) {
		final int type = enemy.getType();
		Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
		// Ordinary flashes fade from 1 over 0.75 seconds, while type 10 flashes use a shorter
		// 0.3-second fade.
		if(enemy.getType() != 10) {
			gunshot.registerEntityModifier(new AlphaModifier(.75f, 1, 0));
		}
		else {
			gunshot.registerEntityModifier(new AlphaModifier(.3f, 4, 0));
		}
		enemyShootContinue(enemy, spawn, gunshot);
		
		if(type == 10) {
			mEngine.registerUpdateHandler(new TimerHandler(.25f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(.3f, 4, 0));
					enemyShootContinue(enemy, spawn, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			
			mEngine.registerUpdateHandler(new TimerHandler(.5f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(.3f, 4, 0));
					enemyShootContinue(enemy, spawn, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}
	/* Hits the selected target with the current gun or a grenade */
	public int hitEnemy(final Target target, boolean isHeadshot, boolean isEnemy, boolean isGrenade) {
		int damage = 0;
		
		// A target that is not yet targetable takes no damage. The death handling below still runs
		// if it is already dead.
		if(target.isTargetable()) {
			if(!isGrenade) {
				damage = game.calculateDamage(gun.getDamage(), gun.getCrit(), isHeadshot);
				damage = target.shootTarget(damage);
				game.setBestShot(damage);
			}
			else {
				// A grenade hit is drawn 10 px left of and 70 px above the target's centre. It
				// uses a base of 100 damage with a crit value of 50 and counts as a headshot.
				float[] values = target.getSceneCenterCoordinates();
				TouchEvent event = new TouchEvent();
				event.set(values[0]-10, values[1]-70);
				
				if(game.isHit(100)) {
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
		// Death handling: fade out, record the kill, a 15% money drop for any target,
		// type-specific drops and sounds for enemies, score, freeing the entry point and then a
		// chance to spawn a hostage.
		if(target.isDead()) {
			target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(.2f, 1, 0));
			game.killedEnemy(target.getType());
			
			//generate drop here, regardless of enemy or hostage
			if(game.isChance(15)) {
				addItemDrop(5, target.getType());
			}
			if(isEnemy) {
				if(isSfxOn) {
					// Types 6, 3 and 2 use the female grunt sounds.
					if(target.getType() == 6 || target.getType() == 3 || target.getType() == 2) {
						sfx.getRandomFemaleGruntSound().play();
					}
					else {
						sfx.getRandomGruntSound().play();
					}
				}
				if(target.getType() == 10) {
					if(game.isChance(rand.nextInt(5)+10)) {
						// MG-ammo drops from a type 10 kill depend on the current gun type. Types
						// below 12 always qualify and type 12 qualifies only with fewer than 2
						// magazines.
						if(gun.getType() == 12) {
							if(gun.getMagazine() < 2)
								addItemDrop(9, target.getType());
						}
						else if(gun.getType() < 12) {
							addItemDrop(9, target.getType());
						}
					}
				}
				else if(target.getType() == 9 || target.getType() == 7) {
					// Types 9 and 7 work like type 10 but with a chance of 15 to 19% and a bullet
					// drop (7). A type 12 gun qualifies only below 3 magazines.
					if(game.isChance(rand.nextInt(5)+15)) {
						if(gun.getType() == 12) {
							if(gun.getMagazine() < 3)
								addItemDrop(7, target.getType());
						}
						else if(gun.getType() < 12) {
							addItemDrop(7, target.getType());
						}
					}
				}
				else if(target.getType() == 11) {
					// Type 11 gives a shield drop at a 15 to 29% chance when none is on screen and
					// shield is at most 50. Otherwise there is a 30% chance of a grenade drop when
					// the player has none.
					if(game.isChance(rand.nextInt(15)+15) && getItemTypeCountOnScreen(4) <= 0 && game.getShield() <= 50) { //generate drop here
						addItemDrop(4, target.getType());
					}
					else if(game.isChance(30) && game.getGrenadeCount() <= 0) {
						addItemDrop(10, target.getType());
					}
				}
				
				if(target.canDropRuby() && game.isChance(7)) {
					addItemDrop(13, target.getType());
				}
				
				// Enemy kills score their kill score times the multiplier, so a 2x pickup doubles
				// it. Hostage kills add their kill score without it.
				game.setScore(game.getScore()+target.getKillScore()*game.getMultiplier());
				
				// clearCasinoPoint runs before getTargetsKilled is incremented and checks
				// targetsKilled + 1. With 9 kills so far, this kill is the tenth and adds 2
				// seconds.
				clearCasinoPoint(target, target.getPointOfEntry(), 0,true);
				game.setTargetCount(game.getTargetCount() - 1);
				game.setTargetsKilled(game.getTargetsKilled() + 1);
				changeMorale();
			}
			else {
				clearCasinoPoint(target, target.getPointOfEntry(), 0, false);

				game.setHostageCount(game.getHostageCount()-1);
				game.setHostagesKilled(game.getHostagesKilled()+1);
				game.setScore(game.getScore()+target.getKillScore());
			}
			scoreTxt.setText(String.format("%04d", game.getScore()));
			gameScene.unregisterTouchArea(target);
			// The chance is 1 in getHostageSpawnRate(), because nextInt must return exactly 1. A
			// rate of 1 never spawns, and nextInt throws for a rate of 0 or less.
			if(game.getHostageCount() <= game.getMaxHostage() && rand.nextInt(game.getHostageSpawnRate()) == 1) {
				addEnemy(13, rand.nextInt(CasinoScene.LENGTH));
			}
		}
		return damage;
	}
	
	/**
	 * After each enemy kill, every other enemy gets a coin flip and a morale check. One that flees
	 * is removed without kill credit and shows FLEE. The list is copied because clearCasinoPoint
	 * removes from targetList.
	 */
	private void changeMorale() {
		ArrayList<Target> temp = new ArrayList<Target>();
		for(int i = 0; i < targetList.size(); i++) {
			if(targetList.get(i).getType() < 13) {
				temp.add(targetList.get(i));
			}
		}
		
		for(int i = 0; i < temp.size(); i++) {
			final Target target = temp.get(i);
			if(rand.nextInt(2) == 1 && game.isMoraleEmpty(target.getMorale())) {
				gameScene.unregisterTouchArea(target);
				clearCasinoPoint(target, target.getPointOfEntry(), 0,false);
				game.setTargetCount(game.getTargetCount() - 1);
				
				float[] values = target.getSceneCenterCoordinates();
				TouchEvent touch = new TouchEvent();
				touch.set(values[0], values[1]);
				
				drawDamage(touch, -2);
				target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				target.registerEntityModifier(new AlphaModifier(.2f, 1, 0));
			}
		}
	}
	
	/**
	 * Frees the target's spawn point right away, but detaches and disposes the sprite 0.2s later
	 * so the fade-out started by the caller can finish. The type argument is not read; isEnemy is
	 * true only for an enemy kill, the only removal that earns the time bonus.
	 */
	public void clearCasinoPoint(final Target target, int spawn, final int type, boolean isEnemy) {
		int prevSize = targetList.size();
		targetList.remove(target);
		//add time bonus
		if(isEnemy && (game.getTargetsKilled()+1) % 10 == 0) {
			// The bonus is given only if the target was actually in targetList, so removing the
			// same target a second time adds no time.
			if(prevSize > targetList.size()) {
				timeRemaining += 2;
				timerTxt.setText(String.format("%02d", (int) timeRemaining));
			}
		}
		target.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						target.detachSelf();
						
						if(!target.isDisposed()) {
							target.dispose();
						}
					}
				});
				target.unregisterUpdateHandler(pTimerHandler);
			}
		}));
		sm.clearScenePointOccupied(target.getPointOfEntry(), type);
	}
	
	/**
	 * Dispatches a touch by the touched sprite's user data: items are picked up and the grenade is
	 * thrown on action down, and any other area is shot. Every registered area needs non-null user
	 * data, because toString is called on it.
	 */
	public void selectTargetHit(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float x, float y) throws IndexOutOfBoundsException {
		Sprite touched = (Sprite) pTouchArea;
		String userData = touched.getUserData().toString();
		if(userData.contentEquals("item")) {
			if(pSceneTouchEvent.isActionDown()) {
				drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item)pTouchArea);
			}
		}
		else if(userData.contentEquals("grenade")) {
			if(pSceneTouchEvent.isActionDown()) {
				useGrenade();
			}
		}
		else {
			if(hasBullets && readyToFire && !isReloading) {
				// A new rate-of-fire timer is registered for every shot. It has only just been
				// created, so readyToFire is cleared until shotCallback runs.
				shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
				gameScene.registerUpdateHandler(shotTimer);
				if(!shotTimer.isTimerCallbackTriggered()) {
					readyToFire = false;
				}
				if(isSfxOn) {
					sfx.getGunshotSound(gun.getType()).play();
				}
				if(isVibrationOn) {
					mVibrator.vibrate(20);
				}
				
				if(userData.contentEquals("enemy") || userData.contentEquals("hostage") || userData.contentEquals("item")) {
					// A hit counts as a headshot when the touch is within the top 40 px of the
					// touched sprite's local area.
					int dmg = hitEnemy((Target)pTouchArea, y <= 40, userData.contentEquals("enemy"), false);
					drawDamage(pSceneTouchEvent, dmg);
					drawGunshot(pTouchArea, pSceneTouchEvent, true);
					removeBullet();
				}
				else {
					drawGunshot(pTouchArea, pSceneTouchEvent, false);
					removeBullet();
					game.missedShot();
				}
				game.shotFired();
			}
			else if(!hasBullets || isReloading) {
				if(isSfxOn) {
					sfx.getDryfireSound().play();
				}
			}
		}
	}
	
	/**
	 * Draws the mark a shot leaves. An enemy hit gets a wound scaled to the target that lasts 2
	 * seconds; an item hit gets an impact sprite; anything else, hostages included, gets a miss
	 * mark. r picks one of three variants.
	 */
	public void drawGunshot(ITouchArea sprite, TouchEvent touch, boolean hit) throws IndexOutOfBoundsException {
		int r = rand.nextInt(3) + 1;
		int temp;
		final Sprite gunshot;
		final Sprite wound;
		
		float fade = 1.5f;
		Sprite target = (Sprite) sprite;
		if(hit && target.getUserData().equals("enemy")) {
			gunshot = null;
			float x = touch.getX() - gfx.getWound1Region().getWidth()/2;
			float y = touch.getY() - gfx.getWound1Region().getHeight()/2;
			if(r == 1) {
				wound = new Sprite(x, y, gfx.getWound1Region(), gfx.getBufferManager());
			}
			else if(r == 2) {
				wound = new Sprite(x, y, gfx.getWound2Region(), gfx.getBufferManager());
			}
			else {
				wound = new Sprite(x, y, gfx.getWound3Region(), gfx.getBufferManager());
			}
			fade = 1.5f;
		}
		else if(hit && target.getUserData().equals("item")) {
			wound = null;
			float x = touch.getX() - gfx.getGunshot1Region().getWidth()/2;
			float y = touch.getY() - gfx.getGunshot1Region().getHeight()/2;
			if(r == 1) {
				gunshot = new Sprite(x, y, gfx.getGunshot1Region(), gfx.getBufferManager());
			}
			else if(r == 2) {
				gunshot = new Sprite(x, y, gfx.getGunshot2Region(), gfx.getBufferManager());
			}
			else {
				gunshot = new Sprite(x, y, gfx.getGunshot3Region(), gfx.getBufferManager());
			}
		}
		else {
			wound = null;
			float x = touch.getX() - gfx.getMiss1Region().getWidth()/2;
			float y = touch.getY() - gfx.getMiss1Region().getHeight()/2;
			if(r == 1) {
				gunshot = new Sprite(x, y, gfx.getMiss1Region(), gfx.getBufferManager());
			}
			else if(r == 2) {
				gunshot = new Sprite(x, y, gfx.getMiss2Region(), gfx.getBufferManager());
			}
			else {
				gunshot = new Sprite(x, y, gfx.getMiss3Region(), gfx.getBufferManager());
			}
			fade = 3.5f;
		}
		if(wound != null) {
			wound.setScale(target.getScaleX());
			wound.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			wound.registerEntityModifier(new AlphaModifier(2f, 1, 0));
			wound.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							wound.detachSelf();
							if(!wound.isDisposed()) {
								wound.dispose();
							}
						}
					});
					wound.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			wound.setZIndex(3);
			gameScene.attachChild(wound);
		}
		else {
			// The fade length decides how many update frames the decal lives: 20 frames for an
			// impact and 75 for a miss. This counts frames, not seconds, so the real time depends
			// on the frame rate.
			if(fade == 1.5) {
				temp = 20;
			}
			else {
				temp = 75;
			}
			
			if(gunshot != null) {
				gunshot.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				gunshot.registerEntityModifier(new AlphaModifier(fade, 1, 0));
				final int i1 = temp;
				gunshot.registerUpdateHandler(new IUpdateHandler() {
					
					int timer = 0;
					
					@Override
					public void reset() {
						
					}
					
					@Override
					public void onUpdate(float pSecondsElapsed) {
						timer++;
						if(timer == i1) {
							runOnUpdateThread(new Runnable() {
								
								@Override
								public void run() {
									bulletHoleList.remove(gunshot);
									gunshot.detachSelf();
								}
							});
							gunshot.unregisterUpdateHandler(this);
						}
					}
				});
				// Decals are scaled by surface: 0.1 on floor and wall, 0.03 on tables and chairs,
				// 0.45 on slots, 0.6 on middle tables, 0.8 on front tables, and 0.1 otherwise.
				if(target.getUserData().equals("floor") || target.getUserData().equals("wall")) {
					gunshot.setScale(0.1f);
				}
				else if(target.getUserData().equals("tablechair")) {
					gunshot.setScale(0.03f);
				}
				else if(target.getUserData().equals("slot")) {
					gunshot.setScale(0.45f);
				}
				else if(target.getUserData().equals("mgtable")) {
					gunshot.setScale(0.6f);
				}
				else if(target.getUserData().equals("fgtable")) {
					gunshot.setScale(0.8f);
				}
				else {
					gunshot.setScale(0.1f);
				}
				gunshot.setZIndex(3);
				bulletHoleList.add(gunshot);
				// Every decal goes into bulletHoleList, but one on a sky surface is never
				// attached.
				if(!target.getUserData().equals("sky")) {
					gameScene.attachChild(gunshot);
				}
			}
		}
	}
	
	/**
	 * Floats a damage number at the touch. -1 shows MISS and -2 shows FLEE. The font size grows at
	 * thresholds above 0, 50, 100 and 300; for example 120 uses the normal font. Zero and other
	 * negatives show empty text.
	 */
	public void drawDamage(TouchEvent event, int dmg) {
		float x = event.getX();
		float y = event.getY();
		String dmgStr = String.valueOf(dmg);
		
		Text dmgTxt;
		if(dmg == -1) {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "MISS", 8, buffer);
		}
		else if(dmg == -2) {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "FLEE", 8, buffer);
		}
		else if(dmg > 300) {
			dmgTxt = new Text(x, y, gfx.getBigDmgFont(), dmgStr, 8, buffer);
		}
		else if(dmg > 100) {
			dmgTxt = new Text(x, y, gfx.getNormalDmgFont(), dmgStr, 8, buffer);
		}
		else if(dmg > 50) {
			dmgTxt = new Text(x, y, gfx.getSmallDmgFont(), dmgStr, 8, buffer);
		}
		else if(dmg > 0){
			dmgTxt = new Text(x, y, gfx.getTinyDmgFont(), dmgStr, 8, buffer);
		}
		else {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "", 8, buffer);
		}
		// Shifts the text so its bottom-right corner sits at the touch point. It then rises 30 px
		// and is removed after 0.75 seconds, halfway through its 1.5-second fade.
		x = x - dmgTxt.getWidth();
		y = y - dmgTxt.getHeight();
		
		dmgTxt.setPosition(x, y);
		dmgTxt.registerEntityModifier(new MoveModifier(.75f, x, x, y, y - 30));
		dmgTxt.registerEntityModifier(new AlphaModifier(1.5f, 1, 0));
		
		final Text text = dmgTxt;
		dmgTxt.registerUpdateHandler(new TimerHandler(.75f, new ITimerCallback() {
			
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
	 * Rolls the amount for the picked-up item, shows it as floating text, plays the pickup sound
	 * and hands the amount to getItemDrop. Example ranges: health 45 to 79, time 2 to 5 seconds,
	 * max HP 5 to 15, shield 100 to 199.
	 */
	public void drawGetItemEffect(ITouchArea touchArea, TouchEvent event, final Item item) {
		float x = event.getX();
		float y = event.getY();
		int num = 0;
		Text itemTxt;
		
		
		switch(item.getType()) {
			case 0:
				num = rand.nextInt(35) + 45;
				itemTxt = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(num), 30, buffer);
				break;
				
			case 1:
				itemTxt = new Text(x, y, gfx.getCritFont(), "2x!!", 30, buffer);
				break;
				
			case 2:
				num = rand.nextInt(4) + 2;
				itemTxt = new Text(x, y, gfx.getItemDropFont(), num + "s", 30, buffer);
				break;
				
			case 3:
				num = rand.nextInt(11) + 5;
				itemTxt = new Text(x, y, gfx.getHpPlusFont(), "+" + num + "HP", 30, buffer);
				break;
				
			case 4:
				num = rand.nextInt(100) + 100;
				itemTxt = new Text(x, y, gfx.getShieldPlusFont(), String.valueOf(num), 30, buffer);
				break;
				
			case 5:
				num = game.dropMoneyFromEnemy(item.getOwner());
				itemTxt = new Text(x, y, gfx.getCashFont(), "$" + num, 30, buffer);
				game.droppedMoney(item.getOwner(), num);
				break;
				
			case 7:
			case 9:
			case 11:
			case 12:
			case 18:
				itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 30, buffer);
				break;
			
			case 10:
				itemTxt = new Text(x, y, gfx.getGunDropFont(), "BOOM!", 10, buffer);
				break;
			
			case 13:
				num = game.dropRubyFromEnemy(item.getOwner());
				itemTxt = new Text(x, y, gfx.getHpMinusFont(), num + " Rubies", 30, buffer);
				game.droppedRuby(item.getOwner(), num);
				break;
				
			default:
				itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 30, buffer);
				break;
		}
		
		if(isSfxOn) {
			sfx.getItemPickupSound(item.getType()).play();
		}
		x = x - itemTxt.getWidth();
		y = y - itemTxt.getHeight();
		
		itemTxt.setPosition(x, y);
		itemTxt.registerEntityModifier(new MoveModifier(.75f, x, x, y, y - 30));
		itemTxt.registerEntityModifier(new AlphaModifier(1.5f, 1, 0));

		final Text text = itemTxt;
		itemTxt.registerUpdateHandler(new TimerHandler(.75f, new ITimerCallback() {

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
		
		// A grenade pickup never shows its BOOM text. Amount-based items (0, 3, 4, 5, 13) show
		// text only when the amount is above 0, and all other items always show it.
		if(item.getType() != 10) {
			if(item.getType() == 5 || item.getType() == 13 || item.getType() == 0 || item.getType() == 4 || item.getType() == 3) {
				if(num > 0) {
					gameScene.attachChild(itemTxt);
				}
			}
			else {
				gameScene.attachChild(itemTxt);
			}
		}
		getItemDrop(item, num);
	}
	
	/**
	 * Applies the pickup on the update thread, then takes the drop out of dropList and the touch
	 * areas and detaches it.
	 */
	private void getItemDrop(final Item drop, final int num) {
		runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				switch(drop.getType()) {
					case 0:	//hp
						// Heals only below max HP and clamps the result: HP 90 of 100 with a roll
						// of 50 gives 140, which is clamped to 100.
						if(game.getHp() < game.getMaxHp()) {
							game.setLives(game.getHp()+num);
							if(game.getHp() >= game.getMaxHp()) {
								game.setLives(game.getMaxHp());
							}
							setLives(num, false);
						}
						break;
						
					case 1:	//2x
						// The 2x score multiplier lasts 4 seconds; a second pickup adds another
						// 4-second timer that resets it to 1.
						gameScene.registerUpdateHandler(new TimerHandler(4, new ITimerCallback() {
							
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								game.setMultiplier(1);
								gameScene.unregisterUpdateHandler(pTimerHandler);
							}
						}));
						game.setMultiplier(2);
						break;
						
					case 2: //time
						timeRemaining += num;
						String timeStr = String.format("%02d", (int) timeRemaining);
						timerTxt.setText(timeStr);
						break;
						
					case 3: //+max hp
						game.setMaxLives(game.getMaxHp()+num);
						setLives(0,false);
						break;
						
					case 4: //shield
						game.setShield(game.getShield()+num);
						if(game.getShield() > game.getMaxHp()) {
							game.setShield(game.getMaxHp());
						}
						setShield(num, false);
						break;
						
					case 5: //money
						game.setMoney(game.getMoney()+num);
						moneyTxt.setText(String.format("%4d", game.getMoney()));
						break;
						
					// If the same ammo type is already equipped, the pickup adds a magazine.
					// Otherwise it switches to that gun, seeds a random partial bullet count and
					// starts a half-length reload.
					case 7: //bullets
						if(gun.getType() == 8) {
							gun.setMagazine(gun.getMagazine() + 1);
							changeMagazine(gun, magCountTxt);
						}
						else {
							gun = new Gun(8, 1);
							// With capacity 30 the bound is 15 plus a value from 0 to 14, so the
							// count falls between 0 and 28.
							gun.setBullets(rand.nextInt((gun.getCapacity()/2) + rand.nextInt(gun.getCapacity()/2)));
							equipGun(gun, gunSprite);
							game.equipGun(gun);
							drawReloading(true);
						}
						break;
					
					case 9: //machine gun bullets
						if(gun.getType() == 12) {
							gun.setMagazine(gun.getMagazine() + 1);
							changeMagazine(gun, magCountTxt);
						}
						else {
							gun = new Gun(12, 1);
							gun.setBullets(rand.nextInt((gun.getCapacity()/2) + rand.nextInt(gun.getCapacity()/2)));
							equipGun(gun, gunSprite);
							game.equipGun(gun);
							drawReloading(true);
						}
						break;
					
					case 10: //grenades
						pickUpGrenade();
						break;
					
					case 13: //rubies
						game.setRubies(game.getRubies()+num);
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
	 * Places three enemies of types 0 to 10 and one target of types 11 to 19 at random entry
	 * points. It then builds the per-second callback that gameStart attaches to the game clock.
	 */
	public void startSpawning() {
		int spawn;
		int type;
		for(int i = 0; i < 3; i++) {
			type = rand.nextInt(11);
			spawn = rand.nextInt(CasinoScene.LENGTH);
			addEnemy(type, spawn);
		}
		addEnemy(rand.nextInt(9)+11, rand.nextInt(CasinoScene.LENGTH));
		
		timerCallback = new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if(!isGameOver) {
					if(timeRemaining > 0) {
						timeRemaining--;
					}
					
					runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							// In the last 5 seconds the timer turns red and pulses; otherwise it
							// stays white.
							if(timeRemaining <= 5) {
								timerTxt.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(.5f, 1, 0.5f), new ScaleModifier(.5f, 0.5f, 1)));
								timerTxt.setScale(1.5f);
								timerTxt.setColor(Color.RED);
							}
							else {
								timerTxt.setColor(Color.WHITE);
							}
							timerTxt.setText(String.format("%02d", (int) timeRemaining));
							
							game.addSecondPlayed();
							// Difficulty goes up to 1 after 60 seconds played and to 2 after 120.
							if(game.getSecondsPlayed() > 120) {
								game.setDifficulty(2);
							}
							else if(game.getSecondsPlayed() > 60) {
								game.setDifficulty(1);
							}
						}
					});
					
					
					// While the target count is at or below the spawn limit, a wave spawns after a
					// random delay of 0 to 2 seconds. In the first half of the round it has one
					// extra enemy, and there is a 1 in 3 and a 1 in 8 chance of an extra target of
					// types 9 to 17.
					if(game.getTargetCount() <= game.getSpawnLimit()) { //limit enemies onscreen
						mEngine.registerUpdateHandler(new TimerHandler(rand.nextFloat()+rand.nextFloat(), new ITimerCallback() {
						
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								int posOfEntry;
								int enem;
								
								if(timeRemaining >= game.getTimeHalf()) {
									for(int i = 0; i < game.getSpawnNumber()+1; i++) {
										enem = rand.nextInt(11);
										posOfEntry = rand.nextInt(CasinoScene.LENGTH);
										addEnemy(enem, posOfEntry);
									}
								}
								else {
									for(int i = 0; i < game.getSpawnNumber(); i++) {
										enem = rand.nextInt(11);
										posOfEntry = rand.nextInt(CasinoScene.LENGTH);
										addEnemy(enem, posOfEntry);
									}
								}
								
								if(rand.nextInt(3) == 1) {
									enem = rand.nextInt(9) + 9;
									posOfEntry = rand.nextInt(CasinoScene.LENGTH);
									addEnemy(enem, posOfEntry);
								}
								if(rand.nextInt(8) == 1) {
									enem = rand.nextInt(9) + 9;
									posOfEntry = rand.nextInt(CasinoScene.LENGTH);
									addEnemy(enem, posOfEntry);
								}
								
								mEngine.unregisterUpdateHandler(pTimerHandler);
							}
						}));
					}
					
					int posOfEntry;
					int enem;
					// At 15 and 5 seconds left, the hostage cap rises by one, and if there is
					// room, two targets of types 9 to 17 are added.
					if(timeRemaining == 15 || timeRemaining == 5) {
						game.setMaxHostage(game.getMaxHostage()+1);
						if(game.getHostageCount() < game.getMaxHostage()) {
							for(int i = 0; i < 2; i++) {
								enem = rand.nextInt(9) + 9;
								posOfEntry = rand.nextInt(CasinoScene.LENGTH);
								addEnemy(enem, posOfEntry);
							}
						}
					}
					// Of these marks, only 25, 18 and 13 pass the check for 12 seconds or more, so
					// no extra waves come at 8 or 3.
					if(timeRemaining == 25 || timeRemaining == 18 || timeRemaining == 13 || timeRemaining == 8 || timeRemaining == 3) {
						for(int i = 0; i < game.getSpawnNumber(); i++) {
							if(timeRemaining >= 12) {
								enem = rand.nextInt(11);
								posOfEntry = rand.nextInt(CasinoScene.LENGTH);
								addEnemy(enem, posOfEntry);
							}
						}
					}
					
					// Health drops appear only in the second half of the round, with at most one
					// already on screen and HP at 40% or below. At 20% or below the chance is 25%;
					// otherwise it is 15% times 1 in 3, with a 5% fallback.
					if(timeRemaining <= game.getTimeHalf() && getItemTypeCountOnScreen(0) <= 1 && game.getHp() <= game.getMaxHp() * .4f) { //generate drop here
						if(game.getHp() <= game.getMaxHp() * .2f) {
							if(game.isChance(25)) {
								addItemDrop(0, -1);
							}
						}
						else if(game.isChance(15)) {
							if(rand.nextInt(3)+1 == 1) {
								addItemDrop(0, -1);
							}
						}
						else if(game.getHp() <= game.getMaxHp() * .4f && game.isChance(5)) { //generate drop here
							addItemDrop(0, -1);
						}
					}
						
					// After a minute of play, in the last 4 seconds, there is a 15 to 24% chance
					// of a time drop while at most one is on screen. Otherwise, at 8 seconds or
					// less with none on screen, the chance is 20 to 24%.
					if(game.getSecondsPlayed() > 60 && timeRemaining <= 4 && getItemTypeCountOnScreen(2) <= 1) {
						if(game.isChance(rand.nextInt(10)+15)) {
							addItemDrop(2, -1);
						}
					}
					else if(timeRemaining <= 8 && getItemTypeCountOnScreen(2) <= 0) {
						if(game.isChance(rand.nextInt(5)+20)) {
							addItemDrop(2, -1);
						}
					}
					
					if(timeRemaining <= 0 && !isGameOver) {
						timerTxt.setText("00");
						
						gameOver();
					}
					else {
						// Restarts the one-shot clock for the next second; skipping this at zero
						// is what stops the clock.
						timer.reset();
					}
				}
			}
		};
	}
	
	@Override
	public void onBackPressed() {
		// The first press shows a hint and allows 3 seconds for a second press, which leaves for
		// the main menu.
		if(!pressedBack) {
			Toast.makeText(FreeplayCasinoActivity.this, "Press back again to quit game", Toast.LENGTH_LONG).show();
			pressedBack = true;
			mEngine.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					pressedBack = false;
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
		else {
			finish();
			startActivity(new Intent(FreeplayCasinoActivity.this, MainMenuActivity.class));
		}
	}

	/**
	 * Counts the drops of the given type on screen. Item types:<br>
	 * 0 - Health<br>
	 * 1 - 2x Multiplier<br>
	 * 2 - +Time<br>
	 * 3 - +MAX_HP<br>
	 * 4 - Shield<br>
	 * 5 - Money<br>
	 * 7 - Bullets<br>
	 * 9 - MG Bullets<br>
	 * 10 - Grenade<br>
	 * 13 - Rubies
	 * 
	 * @param type item type of the drop
	 * @return number of drops of that type on screen
	 */
	public int getItemTypeCountOnScreen(int type) {
		int count = 0;
		for(Item item : dropList) {
			if(item.getType() == type) {
				count++;
			}
		}
		return count;
	}
	
	@Override
	public void onLoadedResources(SFXManager sfx) {
		// Replaces the SFXManager made in loadGameResources with the one passed in. The HUD must
		// exist before gameStart, because the READY text is attached to it.
		this.sfx = sfx;
		splashLogo.detachSelf();
		onCreateHUD();
		gameStart();
		
		mEngine.setScene(gameScene);
	}
	
	/**
	 * Throws a grenade at every target on screen; enemies (types below 13) are credited as kills
	 * and hostages are not. The list is copied because hitEnemy removes targets, and the highest
	 * visible grenade slot is hidden.
	 */
	private void useGrenade() {
		if(grenadeCount > 0) {
			ArrayList<Target> temp = new ArrayList<Target>();
			for(int i = 0; i < targetList.size(); i++) {
				temp.add(targetList.get(i));
			}
			
			for(int i = 0; i < temp.size(); i++) {
				if(temp.get(i).getType() < 13) {
					hitEnemy(temp.get(i), false, true, true);
				}
				else {
					hitEnemy(temp.get(i), false, false, true);
				}
			}
			game.setGrenadesThrown(game.getGrenadesThrown()+1);
			if(isSfxOn) {
				sfx.getGrenadeSound().play();
			}
			// A count of 3 or more hides slot 3, 2 hides slot 2 and 1 hides slot 1, so the slots
			// empty from right to left.
			if(grenadeCount >= 3) {
				grenade3Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade3Sprite);
			}
			else if(grenadeCount == 2) {
				grenade2Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade2Sprite);
			}
			else if(grenadeCount == 1) {
				grenade1Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade1Sprite);
			}
			grenadeCount--;
			
			if(isVibrationOn) {
				mVibrator.vibrate(500);
			}
		}
		else {
			if(isSfxOn) {
				sfx.getDryfireSound().play();
			}
		}
	}
	
	/**
	 * Adds a grenade up to a maximum of 3, showing and enabling the next empty slot; at 3 the
	 * pickup is ignored.
	 */
	private void pickUpGrenade() {
		if(grenadeCount < 3) {
			if(grenadeCount == 0) {
				grenade1Sprite.setVisible(true);
				hud.registerTouchArea(grenade1Sprite);
			}
			else if(grenadeCount == 1) {
				grenade2Sprite.setVisible(true);
				hud.registerTouchArea(grenade2Sprite);
			}
			else if(grenadeCount == 2) {
				grenade3Sprite.setVisible(true);
				hud.registerTouchArea(grenade3Sprite);
			}
			grenadeCount++;
		}
	}
}
