/*
 * Runs the game's main menu on the AndEngine framework. It builds a loading scene, a main menu
 * scene with sliding button layers, a character screen of stats and currencies, and a scene picker
 * for freeplay and last-stand matches, then starts other activities for the chosen mode, the
 * store, the library or login. The engine calls onCreateEngineOptions, onCreateResources and
 * onCreateScene in turn, and a background LoadTask loads the remaining fonts and textures before
 * swapping in the main scene. The scenes share sprite instances handed out by GFXManager, so each
 * scene builder first detaches those sprites and repositions them. A one-second engine timer
 * counts down to the next health point, and PlayerData persists the countdown and a timestamp so
 * time spent away is credited on return.
 */
package com.sysabex.nymafia.game;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseUser;
import com.sysabex.nymafia.R;
import com.sysabex.nymafia.activities.MafiaLoginActivity;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.data.MafiaDbAdapter;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.purchase.IabHelper;
import com.sysabex.nymafia.purchase.IabResult;
import com.sysabex.nymafia.purchase.Inventory;
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.task.LogoutTask;
import com.sysabex.nymafia.tasklisteners.IMafiaLogoutListener;
import com.sysabex.nymafia.util.ArcadeData;
import com.sysabex.nymafia.util.MafiaSettings;
import com.sysabex.nymafia.util.NetworkUtil;
import com.sysabex.nymafia.util.ParseMafiaUtils;
import com.sysabex.nymafia.util.PlayerData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;

/**
 * Also serves as the area touch listener set on the main scene and as the listener for LogoutTask,
 * whose callbacks show a progress dialog and then return to the login screen.
 */
@SuppressLint("InflateParams")
public class MainMenuActivity extends SimpleBaseGameActivity implements
		IOnAreaTouchListener, IMafiaLogoutListener {
	/**
	 * Camera size in scene units; FillResolutionPolicy stretches this 720 by 480 area over the
	 * whole screen, and the hard-coded sprite positions below are in this coordinate space.
	 */
	public static int CAMERA_WIDTH = 720;
	public static int CAMERA_HEIGHT = 480;

	/**
	 * Values held in gameMode: the scene picker uses them to choose between the freeplay and
	 * last-stand launchers, and ARCADE_MODE makes its arrows and preview ignore taps.
	 */
	public static final int STORY_MODE = 0;
	public static final int ARCADE_MODE = 1;
	public static final int FREEPLAY_MODE = 2;
	public static final int LAST_STAND = 3;

	/**
	 * One health point is regained per period of this many seconds; the timer counts
	 * secondsTilNextHealth down from it and instantiateEnergyTimer divides time spent away by it.
	 */
	public static final int HEALTH_REGEN_TIME = 300; // Seconds!

	// LAYERS
	private Entity startLayer;
	private Entity moreLayer;
	private Entity settingsLayer;
	private Entity characterLayer;

	// DIALOGS
	private ProgressDialog progressDialog;

	// SPRITES
	// Character Screen Sprites
	private Sprite bg;
	private Sprite moneyBarSprite;
	private Sprite rubyBarSprite;
	private Sprite diamondBarSprite;
	private Sprite healthbarSprite;
	private Sprite foodbarSprite;
	private Sprite kevlarbarSprite;
	private Sprite strengthbarSprite;
	private Sprite grenadebarSprite;
	private Sprite bulletSprite;
	private Sprite slugSprite;
	private Sprite roundSprite;
	private Sprite charHealthSprite;
	private Sprite charFoodSprite;
	private Sprite charKevlarSprite;
	private Sprite charStrengthSprite;
	private Sprite charGrenadeSprite;
	private Sprite arrowRightSprite;
	private Sprite arrowLeftSprite;

	private Sprite playGame;
	private Sprite more;
	private Sprite quit;
	private Sprite store;

	// Play Game Layer Sprites
	private Sprite storyMode;
	private Sprite arcadeMode;
	private Sprite freeplayMode;
	private Sprite deathmatchMode;
	
	// Freeplay Sprites
	private Sprite freeplaySelectBgSprite;
	private Sprite freeplaySelectSceneSprite;
	private Sprite freeplaySelectDifficultySprite;
	private Sprite freeplayArrowRightSprite;
	private Sprite freeplayArrowLeftSprite;
	private Sprite freeplayBackSprite;

	// More Layer Sprites
	private Sprite librarySprite;
	private Sprite settingsSprite;
	private Sprite highscoresSprite;
	private Sprite creditsSprite;

	// Settings Layer Sprites
	private Sprite bgmToggleSprite;
	private Sprite vibrationToggleSprite;
	private Sprite sfxToggleSprite;

	// TEXT
	private Text cashTxt;
	private Text rubyTxt;
	private Text diamondTxt;
	private Text healthTxt;
	private Text foodTxt;
	private Text kevlarTxt;
	private Text strengthTxt;
	private Text grenadeTxt;
	private Text bulletsTxt;
	private Text slugsTxt;
	private Text roundsTxt;

	private Text bgmTxt;
	private Text vibTxt;
	private Text sfxTxt;
	private Text freeplaySceneTxt;
	private Text sceneDescriptionTxt;

	// SCENES
	private Scene loadScene;
	private Scene mainScene;
	private Scene characterScene;
	private Scene freeplayScene;

	// SFX AND OBJECTS
	private Music mMusic;
	private Sound gunclip;
	private Vibrator mVibrator;

	// FONTS
	private StrokeFont headerFont;
	private Font contentFont;
	private Font currencyFont;

	// GFX
	private GFXManager gfx;

	// TEST!
	boolean isDebug = false;

	/**
	 * Log tag used when the health timer is started or skipped.
	 */
	protected String TAG = "NewYorkMafia";
	private MoveModifier creditsMover;
	private MoveModifier highscoresMover;
	private MoveModifier settingsMover;
	private MoveModifier freeplayMover;
	private MoveModifier deathmatchMover;
	private MoveModifier libraryMover;
	private MoveModifier storyMover;
	private MoveModifier arcadeMover;
	private VertexBufferObjectManager buffer;
	private TextureRegion freeplaySceneRegion;
	/**
	 * Set by the first launch from the scene picker, so further taps before finish() takes effect
	 * start no second game activity.
	 */
	private boolean freeplayTouched = false;
	/**
	 * Index 0 to 7 into MafiaScene.scenes and getSceneRegion; it starts at 3, which getSceneRegion
	 * maps to the office preview.
	 */
	private int sceneSelected = 3;
	private int difficulty = 0;
	/**
	 * startSelected and moreSelected record which sliding layer (play modes or MORE) is attached
	 * to mainScene; the PLAY GAME and MORE handlers read them to open, swap or close a layer, and
	 * they never set both to true.
	 */
	private boolean startSelected = false;
	private boolean moreSelected = false;
	/**
	 * True for three seconds after a first back press; a second press inside that window finishes
	 * the activity.
	 */
	private boolean pressedBack = false;
	/**
	 * Current mode, one of the mode constants above; set when a mode button is pressed and read by
	 * the scene picker.
	 */
	private int gameMode = 0;
	private MafiaSettings gameSettings;

	/**
	 * Texts shown in the scene picker's frame, chosen by gameMode in setSceneSelect.
	 */
	private String freeplayDesc = "Freeplay mode is fast paced game against the time ... and gangsters. Don't get killed.";
	private String lastStandDesc = "Every gangster has their last stand. You will not walk away from this one, so take as many as you can with you.";
	/**
	 * Set when the library opens so onPause leaves the menu music playing; onResume clears it
	 * again.
	 */
	private boolean isLibrary = false;

	// Ingame cash
	private int inGameCash = 0;
	private int inGameRuby = 0;
	private int inGameDiamonds = 0;

	// Google IAP
	private IabHelper iabHelper;
	/**
	 * Product ids sent together to the billing inventory query once setup succeeds.
	 */
	private static final String DIAMONDS_PACKAGE1_SKU = "nymafia.shop_diamonds.package1";
	private static final String DIAMONDS_PACKAGE2_SKU = "nymafia.shop_diamonds.package2";
	private static final String DIAMONDS_PACKAGE3_SKU = "nymafia.shop_diamonds.package3";
	private static final String DIAMONDS_PACKAGE4_SKU = "nymafia.shop_diamonds.package4";
	private static final String DIAMONDS_PACKAGE5_SKU = "nymafia.shop_diamonds.package5";
	private static final String DIAMONDS_PACKAGE6_SKU = "nymafia.shop_diamonds.package6";
	/**
	 * Read from PlayerData in onCreate; the inventory listener only writes the restored flag while
	 * this is still false.
	 */
	private boolean hasRestoredPurchase = false;

	private MafiaSettings settingsHelper;
	private ArcadeData arcadeData;

	// Energy timer
	private boolean isEnergyTimerRunning = false;
	/**
	 * Holds the registered countdown so it can be unregistered when replaced; isEnergyTimerRunning
	 * above becomes true on the first tick and false again once health is full.
	 */
	private TimerHandler healthTimer;
	private ITimerCallback healthTimerCallback;
	/**
	 * Seconds until the next health point, shared by the timer callback, the health label and the
	 * lifecycle saves.
	 */
	private int secondsTilNextHealth = HEALTH_REGEN_TIME;

	private PlayerData playerData;

	/**
	 * Persists the countdown so a recreated menu can credit time spent away: the remaining seconds
	 * when health is missing, or 0 when the bar is full.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (!playerData.isLifeFull()) {
			playerData.saveLastTime(secondsTilNextHealth);
		} else {
			playerData.saveLastTime(0);
		}
	}

	/**
	 * Saves the countdown the same way as onSaveInstanceState, then disposes the billing helper
	 * and clears the field.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!playerData.isLifeFull()) {
			playerData.saveLastTime(secondsTilNextHealth);
		} else {
			playerData.saveLastTime(0);
		}
		if (iabHelper != null) {
			iabHelper.dispose();
			iabHelper = null;
		}
	}

	/**
	 * Creates the persistent data helpers and reads the cached currency totals first, since later
	 * scene builders format those totals, then starts billing setup on a background task.
	 * GFXManager must exist before onCreateResources, which loads the logo atlas and fonts it
	 * prepares. The four scenes made here are replaced by new ones in onCreateScene.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingsHelper = new MafiaSettings(getApplicationContext());
		playerData = new PlayerData(getApplicationContext());
		arcadeData = new ArcadeData(getApplicationContext());
		buffer = getVertexBufferObjectManager();

		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		inGameCash = playerData.getCash();
		inGameRuby = playerData.getRuby();
		inGameDiamonds = playerData.getDiamond();
		hasRestoredPurchase = playerData.isPurchaseRestored();

		// Start IAP
		new IabTask().execute();

		// GFXManager takes the texture and font managers and the vertex buffer manager;
		// setMainMenuGraphics and setFonts prepare the regions and fonts that onCreateResources
		// and loadResources later load.
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer,
				this);
		gfx.setMainMenuGraphics();
		gfx.setFonts();

		mainScene = new Scene();
		loadScene = new Scene();
		freeplayScene = new Scene();
		characterScene = new Scene();

		gameSettings = new MafiaSettings(getApplicationContext());
	}

	/**
	 * Builds fifteen story missions with ids 1 to 15 and stores them under the STORY game mode,
	 * then flags in PlayerData that they exist. The database is opened before the first insert and
	 * closed after the last. The first six missions get difficulty 0 and the rest 1 or 2; names
	 * and targets come from Mission's random pickers, so each run can store different ones.
	 */
	protected void generateStoryMissions() {
		MafiaDbAdapter db = new MafiaDbAdapter(this);
		db.open();

		// Get information from a rat
		Mission m1 = new Mission(1, 5, false);
		m1.setGetInformationStats(4, Mission.getRandomRatName(), 2);
		m1.setDifficulty(0);

		// Ambush an American target
		Mission m2 = new Mission(2, 6, true);
		m2.setAmbushStats(Mission.getRandomAmericanTarget(), 30, 4);
		m2.setDifficulty(0);

		// Rescue a rat
		Mission m3 = new Mission(3, 3, true);
		m3.setRescueStats(Mission.getRandomRatName(), 6, 6);
		m3.setDifficulty(0);

		// Drive-by on an Irish family at the docks
		Mission m4 = new Mission(4, 7, true);
		m4.setDriveByStats(Mission.getRandomIrishFamily(), "at the docks.", 5, 2);
		m4.setDifficulty(0);

		// Fight an Irish mob member
		Mission m5 = new Mission(5, 1, true);
		m5.setIrishFightMobStats(60, 1);
		m5.setDifficulty(0);

		// Mug citizens
		Mission m6 = new Mission(6, 0, true);
		m6.setMugCitizensStats(2, 300);
		m6.setDifficulty(0);

		// Courier job against an Italian target
		Mission m7 = new Mission(7, 8, true);
		m7.setCourierStats(Mission.getRandomItalianTarget(), 30, 3);
		m7.setDifficulty(1);

		// Courier job against an Italian target
		Mission m8 = new Mission(8, 4, true);
		m8.setCourierStats(Mission.getRandomItalianTarget(), 30, 0);
		m8.setDifficulty(1);
		
		// Get information from a rat
		Mission m9 = new Mission(9, 5, true);
		m9.setGetInformationStats(6, Mission.getRandomRatName(), 7);
		m9.setDifficulty(1);
		
		// Drive-by on an American target
		Mission m10 = new Mission(10, 7, true);
		m10.setDriveByStats(Mission.getRandomAmericanTarget(), Mission.stageLocations[2], 1, 3);
		m10.setDifficulty(2);
		
		// Rescue an Italian target
		Mission m11 = new Mission(11, 3, true);
		m11.setRescueStats(Mission.getRandomItalianTarget(), 10, 1);
		m11.setDifficulty(1);

		// Ambush an Irish family
		Mission m12 = new Mission(12, 6, true);
		m12.setAmbushStats(Mission.getRandomIrishFamily(), 100, 6);
		m12.setDifficulty(1);

		// Vendetta on an Italian target
		Mission m13 = new Mission(13, 4, true);
		m13.setVendettaStats(Mission.getRandomItalianTarget(), 40, 0);
		m13.setDifficulty(1);
		
		// Fight an Irish mob member
		Mission m14 = new Mission(14, 1, true);
		m14.setIrishFightMobStats(120, 5);
		m14.setDifficulty(2);
		
		// Fight an Italian mob member
		Mission m15 = new Mission(15, 2, true);
		m15.setItalianFightMobStats(120, 6);
		m15.setDifficulty(2);
		
		// Missions are inserted in id order, one call each, all with the same game mode.
		db.addMafiaMission(m1, MafiaDbAdapter.GameMode.STORY);
		db.addMafiaMission(m2, MafiaDbAdapter.GameMode.STORY);
		db.addMafiaMission(m3, MafiaDbAdapter.GameMode.STORY);
		db.addMafiaMission(m4, MafiaDbAdapter.GameMode.STORY);
		db.addMafiaMission(m5, MafiaDbAdapter.GameMode.STORY);
		db.addMafiaMission(m6, MafiaDbAdapter.GameMode.STORY);
		db.addMafiaMission(m7, MafiaDbAdapter.GameMode.STORY);
		db.addMafiaMission(m8, MafiaDbAdapter.GameMode.STORY);
		db.addMafiaMission(m9, MafiaDbAdapter.GameMode.STORY);
		db.addMafiaMission(m10, MafiaDbAdapter.GameMode.STORY);
		db.addMafiaMission(m11, MafiaDbAdapter.GameMode.STORY);
		db.addMafiaMission(m12, MafiaDbAdapter.GameMode.STORY);
		db.addMafiaMission(m13, MafiaDbAdapter.GameMode.STORY);
		db.addMafiaMission(m14, MafiaDbAdapter.GameMode.STORY);
		db.addMafiaMission(m15, MafiaDbAdapter.GameMode.STORY);

		db.close();

		// Mark story missions as generated
		playerData.setStoryGenerated(true);
	}

	/**
	 * Pauses the music unless the library was just opened, then saves the countdown; with a full
	 * bar HEALTH_REGEN_TIME is stored here.
	 */
	@Override
	protected void onPause() {
		if (mMusic != null && mMusic.isPlaying() && !isLibrary) {
			mMusic.pause();
		}
		if (!playerData.isLifeFull()) {
			playerData.saveLastTime(secondsTilNextHealth);
		} else {
			playerData.saveLastTime(HEALTH_REGEN_TIME);
		}
		super.onPause();
	}

	/**
	 * Requests landscape orientation (constant 0) and builds a 720 by 480 camera stretched to fill
	 * the screen; music and sound support must be switched on here for MusicFactory and
	 * SoundFactory to work in onCreateResources.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		setRequestedOrientation(0);
		Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR,
				new FillResolutionPolicy(), camera);

		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);

		return engineOptions;
	}

	/**
	 * Picks one of two background tracks with equal chance, loads the click sound and creates the
	 * three menu fonts. A failed asset load is only logged, which leaves mMusic or gunclip unset;
	 * several callers null-check mMusic for that case. Only the logo atlas and the reload and tips
	 * fonts are loaded now, since the loading scene built in onCreateScene draws with them;
	 * everything else waits for LoadTask.
	 */
	@Override
	protected void onCreateResources() {

		try {
			// Randomly choose background music
			Random rand = new Random();
			if (rand.nextInt(2) == 1) {
				mMusic = MusicFactory.createMusicFromAsset(
						mEngine.getMusicManager(), this, "sound/background.ogg");
			} else {
				mMusic = MusicFactory.createMusicFromAsset(
						mEngine.getMusicManager(), this, "sound/background2.ogg");
			}

			// The base path applies to later SoundFactory calls, so the clip name below is
			// relative to the sound folder.
			SoundFactory.setAssetBasePath("sound/");
			gunclip = SoundFactory.createSoundFromAsset(getSoundManager(),
					this, "clipin.ogg");
			mMusic.setLooping(true);
		} catch (final IOException e) {
			Debug.e(e);
		}
		// Header font is 40 px on its own 256 by 256 atlas, black with a 2-pixel stroke; the
		// content and currency fonts below share an 18 px size in grey and white.
		headerFont = FontFactory.createStrokeFromAsset(getFontManager(),
				new BitmapTextureAtlas(getTextureManager(), 256, 256,
						TextureOptions.BILINEAR), getAssets(), "Krungthep.ttf",
				40, true, Color.BLACK, 2, Color.parseColor("#E6E6E6"));

		contentFont = FontFactory.createFromAsset(getFontManager(),
				getTextureManager(), 128, 128, TextureOptions.BILINEAR,
				getAssets(), "Krungthep.ttf", 18, true, Color.GRAY);

		currencyFont = FontFactory.createFromAsset(getFontManager(),
				getTextureManager(), 128, 128, TextureOptions.BILINEAR,
				getAssets(), "Krungthep.ttf", 18, true, Color.WHITE);

		// Loaded here, before onCreateScene, because setLoadScene uses the logo region and these
		// two fonts.
		gfx.getMainMenuLogoAtlas().load();
		gfx.getReloadFont().load();
		gfx.getTipsFont().load();
	}

	/**
	 * Refreshes the stat labels from PlayerData, touching only labels that already exist: each
	 * non-null Text gets new text, a new position and is reattached after its bar is cleared with
	 * detachChildren. The labels stay null until setMainScene or setCharacterScene creates them,
	 * so an early call only refreshes the cached currency totals. The health branch also starts
	 * the regeneration timer when health is missing and no timer has ticked yet.
	 */
	private void updateCharacterInfo() {
		// Totals are re-read on every call, so currency bought in the store shows when the menu
		// resumes.
		inGameCash = playerData.getCash();
		inGameRuby = playerData.getRuby();
		inGameDiamonds = playerData.getDiamond();

		// Ammo labels sit right of centre: the centring offset from getX is added a second time
		// before the shift, so a 150-wide bar with a 30-wide label gives x = 60 + 60 - 20 = 100.
		if (bulletsTxt != null) {
			bulletsTxt.setText(playerData.getBullets() + "");
			bulletsTxt
					.setPosition(
							getX(bulletSprite, bulletsTxt)
									+ (bulletSprite.getWidth() - bulletsTxt
											.getWidth()) / 2 - 20,
							getY(bulletSprite, bulletsTxt));
			bulletsTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
			bulletSprite.detachChildren();
			bulletSprite.attachChild(bulletsTxt);
		}

		if (slugsTxt != null) {
			slugsTxt.setText(playerData.getSlugs() + "");
			slugsTxt.setPosition(
					getX(slugSprite, slugsTxt)
							+ (slugSprite.getWidth() - slugsTxt.getWidth()) / 2
							- 20, getY(slugSprite, slugsTxt));
			slugsTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
			slugSprite.detachChildren();
			slugSprite.attachChild(slugsTxt);
		}

		if (roundsTxt != null) {
			roundsTxt.setText(playerData.getRounds() + "");
			roundsTxt.setPosition(
					getX(roundSprite, roundsTxt)
							+ (roundSprite.getWidth() - roundsTxt.getWidth())
							/ 2 - 20, getY(roundSprite, roundsTxt));
			roundsTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
			roundSprite.detachChildren();
			roundSprite.attachChild(roundsTxt);
		}

		if (cashTxt != null) {
			moneyBarSprite.detachChildren();
			// %,8d groups thousands and pads to eight characters, so 12345 reads "  12,345" under
			// an English locale.
			cashTxt.setText(String.format("%,8d", inGameCash));
			cashTxt.setPosition(
					getX(moneyBarSprite, cashTxt)
							+ (moneyBarSprite.getWidth() - cashTxt.getWidth())
							/ 2 - 10, getY(moneyBarSprite, cashTxt) + 2);
			cashTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
			moneyBarSprite.attachChild(cashTxt);
		}
		if (rubyTxt != null) {
			rubyBarSprite.detachChildren();
			rubyTxt.setText(String.format("%,8d", inGameRuby));
			rubyTxt.setPosition(getX(rubyBarSprite, rubyTxt)
					+ (rubyBarSprite.getWidth() - rubyTxt.getWidth()) / 2 - 10,
					getY(rubyBarSprite, rubyTxt) + 2);
			rubyTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
			rubyBarSprite.attachChild(rubyTxt);
		}
		if (diamondTxt != null) {
			diamondBarSprite.detachChildren();
			diamondTxt.setText(String.format("%,8d", inGameDiamonds));
			diamondTxt.setPosition(
					getX(diamondBarSprite, diamondTxt)
							+ (diamondBarSprite.getWidth() - diamondTxt
									.getWidth()) / 2 - 15,
					getY(diamondBarSprite, diamondTxt));
			diamondTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
			diamondBarSprite.attachChild(diamondTxt);
		}
		if (foodTxt != null) {
			foodbarSprite.detachChildren();
			foodTxt.setText(playerData.getFood() + "");
			foodTxt.setPosition(
					getX(foodbarSprite, foodTxt)
							+ (foodbarSprite.getWidth() - foodTxt.getWidth())
							/ 2 - 10, getY(foodbarSprite, foodTxt));
			foodTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
			foodbarSprite.attachChild(foodTxt);
		}

		if (healthTxt != null) {
			// Label and fill width are redrawn by updateHealthbarAndText; the timer is built here
			// only while health is missing and no countdown has ticked yet.
			updateHealthbarAndText(true, true);

			if (!playerData.isLifeFull() && !isEnergyTimerRunning) {
				instantiateEnergyTimer();
			}
		}

		if (kevlarTxt != null) {
			kevlarbarSprite.detachChildren();
			// %2d pads to two characters, so a shield of 5 reads " 5%" and 75 reads "75%".
			String kevPercentage = String.format("%2d", playerData.getShield());
			kevPercentage = kevPercentage + "%";
			kevlarTxt.setText(kevPercentage);
			kevlarTxt.setPosition(
					getX(kevlarbarSprite, kevlarTxt)
							+ (kevlarbarSprite.getWidth() - kevlarTxt.getWidth())
							/ 2 - 10, getY(kevlarbarSprite, kevlarTxt));
			kevlarTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
			// The fill sprite's width is derived by GFXManager.getProgressWidth from the shield
			// value out of 100 and the width of the shield background bar.
			charKevlarSprite.setWidth(GFXManager.getProgressWidth(
					playerData.getShield(), 100, gfx.getKevlarBarBgSprite()
							.getWidth()));
			kevlarbarSprite.attachChild(kevlarTxt);
		}

		if (strengthTxt != null) {
			strengthbarSprite.detachChildren();
			strengthTxt.setText((playerData.getStrength()) + "%");
			strengthTxt.setPosition(
					getX(strengthbarSprite, strengthTxt)
							+ (strengthbarSprite.getWidth() - strengthTxt
									.getWidth()) / 2 - 10,
					getY(strengthbarSprite, strengthTxt));
			strengthTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
			charStrengthSprite.setWidth(GFXManager.getProgressWidth(
					playerData.getStrength(), 100, gfx
							.getStrengthBarBgSprite().getWidth()));
			strengthbarSprite.attachChild(strengthTxt);
		}

		if (grenadeTxt != null) {
			grenadebarSprite.detachChildren();
			grenadeTxt.setText(playerData.getGrenades() + "");
			grenadeTxt.setPosition(
					getX(grenadebarSprite, grenadeTxt)
							+ (grenadebarSprite.getWidth() - grenadeTxt
									.getWidth()) / 2 - 10,
					getY(grenadebarSprite, grenadeTxt));
			grenadeTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
			// The grenade fill bar is given zero width here, as in setCharacterScene.
			charGrenadeSprite.setWidth(0);
			grenadebarSprite.attachChild(grenadeTxt);
		}
	}
	
	/**
	 * Rebuilds the health label as current/max and, while the timer is running and health is
	 * missing, appends the countdown as (m:ss): 220 seconds left is 3 minutes and 40 seconds, so 2
	 * of 5 reads "2/5(3:40)". When bUpdateSprite is set the fill bar is rescaled from current and
	 * max life against a fixed 126-unit width; plain ticks pass false because life has not
	 * changed. The bar's children are detached first, since an entity that still has a parent
	 * cannot be attached again.
	 */
	private void updateHealthbarAndText(boolean bUpdateSprite,
			boolean bUpdateTimer) {
		healthbarSprite.detachChildren();
		int currentHealth = playerData.getCurrentLife();
		int maxHealth = playerData.getMaxLife();
		String healthString = currentHealth + "/" + maxHealth;
		// The suffix needs the timer to have ticked at least once, because only the callback sets
		// isEnergyTimerRunning.
		if (isEnergyTimerRunning && bUpdateTimer && !playerData.isLifeFull()) {
			int minutes = (secondsTilNextHealth / 60);
			int seconds = secondsTilNextHealth - (minutes * 60);
			String prefix = "(";
			String prefixSuffix = ":";
			String suffix = ")";

			String minutesString = String.format("%d", minutes);
			String secondsString = String.format("%02d", seconds);
			String timeLeft = prefix + minutesString + prefixSuffix
					+ secondsString + suffix;
			healthString += timeLeft;
		}

		healthTxt.setText(healthString);
		healthTxt.setPosition(
				getX(healthbarSprite, healthTxt)
						+ (healthbarSprite.getWidth() - healthTxt.getWidth())
						/ 2 - 10, getY(healthbarSprite, healthTxt));
		healthTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		if (bUpdateSprite) {
			charHealthSprite.setWidth(GFXManager.getProgressWidth(
					playerData.getCurrentLife(), playerData.getMaxLife(), 126));
		}

		healthbarSprite.attachChild(healthTxt);
	}

	/**
	 * Resumes the music only when BGM is on and the track still exists and is not released. With
	 * full health the stored countdown is reset to a whole period. instantiateEnergyTimer runs
	 * before updateCharacterInfo so health earned while away is already added when the labels are
	 * redrawn.
	 */
	@Override
	protected synchronized void onResume() {
		isLibrary = false;
		if (mMusic != null && !mMusic.isPlaying() && !mMusic.isReleased()
				&& gameSettings.isBgmOn()) {
			mMusic.play();
		}

		if (playerData.isLifeFull()) {
			playerData.saveLastTime(HEALTH_REGEN_TIME);
		}

		instantiateEnergyTimer();
		updateCharacterInfo();
		super.onResume();
	}

	/**
	 * Credits health earned while away and restarts the one-second countdown. Idle seconds are the
	 * elapsed-realtime difference from the stored timestamp; a stored timestamp later than now
	 * (elapsedRealtime restarts at boot) is re-stamped first. Example: 120 seconds were left and
	 * 800 passed, so the countdown is -680; 680 / 300 gives 2 whole periods, plus the one that ran
	 * out, so 3 points are added, and the new countdown 300 - (680 - 600) = 220 is saved. A full
	 * bar just resets the countdown to 300 and clears the stored time.
	 */
	private void instantiateEnergyTimer() {
		if (!playerData.isLifeFull()) {
			if (playerData.getLastElapsedTime() > SystemClock.elapsedRealtime()) {
				playerData.saveLastTime();
			}
			int idleTimeInSeconds = (int) ((SystemClock.elapsedRealtime() - playerData
					.getLastElapsedTime()) / 1000);
			secondsTilNextHealth = playerData.getLastSeconds()
					- idleTimeInSeconds;

			// Zero or less means at least one period ended while away; an exact zero adds one
			// point and restarts at 300.
			if (secondsTilNextHealth <= 0) {
				secondsTilNextHealth = Math.abs(secondsTilNextHealth);
				int healthAcquired = secondsTilNextHealth
						/ HEALTH_REGEN_TIME;
				playerData.addLife(healthAcquired + 1);
				secondsTilNextHealth = HEALTH_REGEN_TIME
						- (secondsTilNextHealth - healthAcquired
								* HEALTH_REGEN_TIME);
				playerData.saveLastTime(secondsTilNextHealth);
			}
		} else {
			secondsTilNextHealth = HEALTH_REGEN_TIME;
			playerData.saveLastTime(HEALTH_REGEN_TIME);
			playerData.setLastTime(0);
		}

		// The TimerHandler does not repeat by itself, so each tick re-arms it with reset() while
		// health is missing. A tick at 1 second or less adds a point, passes PlayerData to
		// ParseMafiaUtils.saveEventually, restarts at HEALTH_REGEN_TIME and redraws the bar; other
		// ticks just count down and redraw the label. isEnergyFull is captured when the callback
		// is made and re-read only after a point is added; once it is true the handler unregisters
		// itself and clears isEnergyTimerRunning.
		healthTimerCallback = new ITimerCallback() {
			boolean isEnergyFull = playerData.isLifeFull();

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				isEnergyTimerRunning = true;
				if (secondsTilNextHealth <= 1) {
					playerData.addLife(1);
					ParseMafiaUtils.saveEventually(playerData);
					secondsTilNextHealth = HEALTH_REGEN_TIME;
					playerData.saveLastTime(HEALTH_REGEN_TIME);
					isEnergyFull = playerData.isLifeFull();
					updateHealthbarAndText(true, true);
				} else {
					secondsTilNextHealth--;
					updateHealthbarAndText(false, true);
				}

				if (!isEnergyFull) {
					healthTimer.reset();
				} else {
					isEnergyTimerRunning = false;
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}
		};
		// The previous countdown is unregistered before it is replaced, so calls from
		// onCreateScene, onResume, updateCharacterInfo and the debug MORE handler leave at most
		// one health timer running.
		if (healthTimer != null) {
			mEngine.unregisterUpdateHandler(healthTimer);
		}
		healthTimer = new TimerHandler(1, healthTimerCallback);
		if (!playerData.isLifeFull()) {
			Log.d(TAG, "START!");
			mEngine.registerUpdateHandler(healthTimer);
		} else {
			Log.d(TAG, "FULL!");
		}
	}

	/**
	 * Creates all scenes and layers fresh, starts the health timer, builds the loading scene, both
	 * button layers, the main scene and the character scene, then hands the loading scene to the
	 * engine while LoadTask loads the rest. setMainScene must run before setCharacterScene, which
	 * detaches bg, a field only setMainScene assigns. setCharacterScene empties mainScene again;
	 * LoadTask's later setMainScene call rebuilds it.
	 */
	@Override
	protected Scene onCreateScene() {
		loadScene = new Scene();
		mainScene = new Scene();
		freeplayScene = new Scene();
		characterScene = new Scene();

		startLayer = new Entity();
		moreLayer = new Entity();
		settingsLayer = new Entity();
		characterLayer = new Entity();
		instantiateEnergyTimer();

		setLoadScene();
		setStartLayer();
		setMoreLayer();
		setMainScene();
		setCharacterScene();
		
		new LoadTask().execute();
		return loadScene;
	}

	/**
	 * Loads the three menu fonts and every font and texture atlas GFXManager lists for the menu
	 * and character screens; it runs on LoadTask's background thread while the loading scene is on
	 * screen.
	 */
	private void loadResources() {
		headerFont.load();
		contentFont.load();
		currencyFont.load();

		ArrayList<Font> fontList = gfx.getFontList();
		ArrayList<BitmapTextureAtlas> menuAtlasList = gfx
				.getMainMenuAtlasList();
		ArrayList<BitmapTextureAtlas> charList = gfx
				.getCharacterSceneAtlasList();

		for (Font f : fontList) {
			f.load();
		}

		for (int i = 0; i < menuAtlasList.size(); i++) {
			menuAtlasList.get(i).load();
		}

		for (int i = 0; i < charList.size(); i++) {
			charList.get(i).load();
		}
	}

	/**
	 * First press shows a toast and registers a three-second engine timer that clears pressedBack;
	 * a second press inside that window finishes the activity. The PLAY GAME handler also clears
	 * the flag.
	 */
	@Override
	public void onBackPressed() {
		if (!pressedBack) {
			Toast.makeText(this, "Press back again to quit game",
					Toast.LENGTH_LONG).show();
			pressedBack = true;
			mEngine.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					pressedBack = false;
				}
			}));
			
		} else {
			finish();
		}
	}

	/* Load Scene */
	public void setLoadScene() {
		/*
		 * The loading screen for the game.
		 */

		loadScene = new Scene();
		// The logo is centred horizontally and raised 30 units above the vertical centre, using
		// MafiaScene's camera size; the ticker and the tip below sit 100 and 180 units under
		// centre.
		Sprite splashLogo = new Sprite(470, 300,
				gfx.getMainMenuLogoRegion(), buffer);
		float px = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float py = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2 - 30;
		splashLogo.setPosition(px, py);
		loadScene.attachChild(splashLogo);

		// TickerText reveals "LOADING..." seven characters per second.
		Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(),
				"LOADING...", new TickerText.TickerTextOptions(
						HorizontalAlign.RIGHT, 7),
				getVertexBufferObjectManager());
		px = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		py = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		loadTxt.setPosition(px, py + 100);
		loadScene.attachChild(loadTxt);
		
		String tips = Mission.getMissionLoadingString(9);

		// The tips font is loaded before use; the tip wraps by word at 650 units and is centred
		// line by line.
		gfx.getTipsFont().load();
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		tipsTxt.setAutoWrapWidth(650);
		px = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		py = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(px, py + 180);
		loadScene.attachChild(tipsTxt);
		
	}

	/* Character Scene */
	public void setCharacterScene() {
		// Moves the shared GFXManager status sprites from the main scene into the character
		// layout: mainScene is emptied and bg and the shared bars detached first, since an entity
		// that still has a parent cannot be attached again, then the bars are repositioned for
		// this screen. Labels are created for food, ammo, shield, strength and grenades. Each add
		// icon opens the store on a tab: 0 for diamonds, 1 for health, food, shield and strength,
		// 4 for grenades and ammo.
		mainScene.detachChildren();
		bg.detachSelf();

		gfx.getMoneyBarSprite().detachSelf();
		gfx.getRubyBarSprite().detachSelf();
		gfx.getDiamondBarSprite().detachSelf();
		gfx.getHealthBarBgSprite().detachSelf();
		gfx.getHealthBarProgSprite().detachSelf();
		gfx.getHealthBarSprite().detachSelf();

		// Character-screen coordinates; setMainScene moves the health and currency bars back to
		// its own positions.
		gfx.getHealthBarBgSprite().setPosition(523, 220);
		gfx.getHealthBarProgSprite().setPosition(523, 220);
		gfx.getHealthBarSprite().setPosition(506, 211);
		gfx.getGrenadeBarSprite().setPosition(290, 205);
		gfx.getGrenadeBarBgSprite().setPosition(300, 220);

		gfx.getGrenadeBarProgSprite().setPosition(300, 220);
		gfx.getBulletsBarSprite().setPosition(290, 257);
		gfx.getSlugsBarSprite().setPosition(290, 309);
		gfx.getRoundsBarSprite().setPosition(290, 364);

		gfx.getMoneyBarSprite().setPosition(506, 58);
		gfx.getRubyBarSprite().setPosition(506, 109);
		gfx.getDiamondBarSprite().setPosition(506, 160);

		characterScene.attachChild(bg);
		characterScene.attachChild(gfx.getMoneyBarSprite());
		characterScene.attachChild(gfx.getRubyBarSprite());
		characterScene.attachChild(gfx.getDiamondBarSprite());
		characterScene.attachChild(gfx.getHealthBarBgSprite());
		characterScene.attachChild(gfx.getFoodBarBgSprite());
		characterScene.attachChild(gfx.getKevlarBarBgSprite());
		characterScene.attachChild(gfx.getStrengthBarBgSprite());
		characterScene.attachChild(gfx.getGrenadeBarBgSprite());

		// Sprites
		bulletSprite = gfx.getBulletsBarSprite();
		slugSprite = gfx.getSlugsBarSprite();
		roundSprite = gfx.getRoundsBarSprite();

		characterScene.attachChild(bulletSprite);
		characterScene.attachChild(slugSprite);
		characterScene.attachChild(roundSprite);

		charHealthSprite = gfx.getHealthBarProgSprite();
		charFoodSprite = gfx.getFoodBarProgSprite();
		charKevlarSprite = gfx.getKevlarBarProgSprite();
		charStrengthSprite = gfx.getStrengthBarProgSprite();
		charGrenadeSprite = gfx.getGrenadeBarProgSprite();

		healthbarSprite = gfx.getHealthBarSprite();
		foodbarSprite = gfx.getFoodBarSprite();
		kevlarbarSprite = gfx.getKevlarBarSprite();
		strengthbarSprite = gfx.getStrengthBarSprite();
		grenadebarSprite = gfx.getGrenadeBarSprite();

		// Add text
		foodTxt = new Text(0, 0, currencyFont, playerData.getFood() + "", 15,
				buffer);
		foodTxt.setPosition(
				getX(foodbarSprite, foodTxt)
						+ (foodbarSprite.getWidth() - foodTxt.getWidth()) / 2
						- 10, getY(foodbarSprite, foodTxt));
		foodTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		foodbarSprite.attachChild(foodTxt);
		charFoodSprite.setWidth(0);

		bulletsTxt = new Text(0, 0, currencyFont, playerData.getBullets() + "",
				15, buffer);
		bulletsTxt.setPosition(
				getX(bulletSprite, bulletsTxt)
						+ (bulletSprite.getWidth() - bulletsTxt.getWidth()) / 2
						- 20, getY(bulletSprite, bulletsTxt));
		bulletsTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		bulletSprite.detachChildren();
		bulletSprite.attachChild(bulletsTxt);

		slugsTxt = new Text(0, 0, currencyFont, playerData.getSlugs() + "", 15,
				buffer);
		slugsTxt.setPosition(
				getX(slugSprite, slugsTxt)
						+ (slugSprite.getWidth() - slugsTxt.getWidth()) / 2
						- 20, getY(slugSprite, slugsTxt));
		slugsTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		slugSprite.detachChildren();
		slugSprite.attachChild(slugsTxt);

		roundsTxt = new Text(0, 0, currencyFont, playerData.getRounds() + "",
				15, buffer);
		roundsTxt.setPosition(
				getX(roundSprite, roundsTxt)
						+ (roundSprite.getWidth() - roundsTxt.getWidth()) / 2
						- 20, getY(roundSprite, roundsTxt));
		roundsTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		roundSprite.detachChildren();
		roundSprite.attachChild(roundsTxt);

		String kevPercentage = String.format("%2d", playerData.getShield());
		kevPercentage = kevPercentage + "%";
		kevlarTxt = new Text(0, 0, currencyFont, kevPercentage, 15, buffer);
		kevlarTxt.setPosition(
				getX(kevlarbarSprite, kevlarTxt)
						+ (kevlarbarSprite.getWidth() - kevlarTxt.getWidth())
						/ 2 - 10, getY(kevlarbarSprite, kevlarTxt));
		kevlarTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		kevlarbarSprite.attachChild(kevlarTxt);
		charKevlarSprite.setWidth(GFXManager.getProgressWidth(
				playerData.getShield(), 100, gfx.getKevlarBarBgSprite()
						.getWidth()));

		strengthTxt = new Text(0, 0, currencyFont, playerData.getStrength()
				+ "%", 15, buffer);
		strengthTxt.setPosition(
				getX(strengthbarSprite, strengthTxt)
						+ (strengthbarSprite.getWidth() - strengthTxt.getWidth())
						/ 2 - 10, getY(strengthbarSprite, strengthTxt));
		strengthTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		strengthbarSprite.attachChild(strengthTxt);
		charStrengthSprite.setWidth(GFXManager.getProgressWidth(
				playerData.getStrength(), 100, gfx
						.getStrengthBarBgSprite().getWidth()));

		grenadeTxt = new Text(0, 0, currencyFont, playerData.getGrenades() + "",
				15, buffer);
		grenadeTxt.setPosition(
				getX(grenadebarSprite, grenadeTxt)
						+ (grenadebarSprite.getWidth() - grenadeTxt.getWidth())
						/ 2 - 10, getY(grenadebarSprite, grenadeTxt));
		grenadeTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		grenadebarSprite.attachChild(grenadeTxt);
		charGrenadeSprite.setWidth(0);

		// Character screen background
		freeplaySelectBgSprite = new Sprite(0, 0,
				gfx.getSelectCharBgRegion(), buffer);

		// Children draw in attach order, so these fill bars cover the screen background and are
		// covered in turn by the bar frames and labels attached after them.
		characterScene.attachChild(freeplaySelectBgSprite);
		characterScene.attachChild(charHealthSprite);
		characterScene.attachChild(charFoodSprite);
		characterScene.attachChild(charKevlarSprite);
		characterScene.attachChild(charStrengthSprite);
		characterScene.attachChild(charGrenadeSprite);

		// Add sprites last
		characterScene.attachChild(healthbarSprite);
		characterScene.attachChild(foodbarSprite);
		characterScene.attachChild(kevlarbarSprite);
		characterScene.attachChild(strengthbarSprite);
		characterScene.attachChild(grenadebarSprite);
		
		// Rebuilding the main scene pulls the shared bars back off this scene before it becomes
		// current.
		arrowLeftSprite = new Sprite(35, 143, gfx.getArrowLeftRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					gunclipSoundPlay();
					setMainScene();
					mEngine.setScene(mainScene);
				}
				return true;
			}
		};

		// Each add icon is placed beside its bar from the bar position set above and consumes
		// every touch, acting only on a press.
		Sprite addHealthIcon = new Sprite(gfx.getHealthBarBgSprite().getX() + 120,
				gfx.getHealthBarBgSprite().getY() - 10, gfx.getAddIconRegion(),
				buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					goToStore(1);
				}
				return true;
			}
		};

		Sprite addDiamondIcon = new Sprite(
				gfx.getDiamondBarSprite().getX() + 137,
				gfx.getDiamondBarSprite().getY(), gfx.getAddIconRegion(),
				buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					goToStore(0);
				}
				return true;
			}
		};

		Sprite addKevlarIcon = new Sprite(gfx.getKevlarBarBgSprite().getX() + 120,
				gfx.getKevlarBarBgSprite().getY() - 10, gfx.getAddIconRegion(),
				buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					goToStore(1);
				}
				return true;
			}
		};

		Sprite addFoodIcon = new Sprite(gfx.getFoodBarBgSprite().getX() + 120,
				gfx.getFoodBarBgSprite().getY() - 10, gfx.getAddIconRegion(),
				buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					goToStore(1);
				}
				return true;
			}
		};

		Sprite addStrengthIcon = new Sprite(gfx.getStrengthBarBgSprite().getX() + 120,
				gfx.getStrengthBarBgSprite().getY() - 10,
				gfx.getAddIconRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					goToStore(1);
				}
				return true;
			}
		};

		Sprite addGrenadeIcon = new Sprite(gfx.getGrenadeBarBgSprite().getX() + 120,
				gfx.getGrenadeBarBgSprite().getY() - 10, gfx.getAddIconRegion(),
				buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					goToStore(4);
				}
				return true;
			}
		};

		Sprite addBulletIcon = new Sprite(gfx.getBulletsBarSprite().getX() + 130,
				gfx.getBulletsBarSprite().getY(), gfx.getAddIconRegion(),
				buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					goToStore(4);
				}
				return true;
			}
		};
		Sprite addSlugsIcon = new Sprite(gfx.getSlugsBarSprite().getX() + 130,
				gfx.getSlugsBarSprite().getY(), gfx.getAddIconRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					goToStore(4);
				}
				return true;
			}
		};
		Sprite addRoundsIcon = new Sprite(gfx.getRoundsBarSprite().getX() + 130,
				gfx.getRoundsBarSprite().getY(), gfx.getAddIconRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					goToStore(4);
				}
				return true;
			}
		};

		// Login/Logout button
		Sprite logInOutBtn = new Sprite(310, 130, gfx
				.getButtonNarrowRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if (gameSettings.isSfxOn()) {
						gunclipSoundPlay();
					}

					// A logged-in player needs a network connection to log out; without one, a
					// toast is posted with runOnUiThread. A logged-out player leaves the menu for
					// the login screen.
					if (playerData.isLoggedIn()) {
						if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
							displayLogoutDialog();
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(MainMenuActivity.this,
											"Internet connection is required.",
											Toast.LENGTH_SHORT).show();
								}

							});
						}
					} else {
						finish();
						startActivity(new Intent(MainMenuActivity.this,
								MafiaLoginActivity.class));
					}
				}
				return true;
			}
		};

		// The label reflects the login state when the scene is built and changes only when the
		// scene is rebuilt.
		Text logInOutTxt = new Text(0, 0, gfx.getMafiaFont(), "",
				10, buffer);
		if (playerData.isLoggedIn()) {
			logInOutTxt.setText("LOGOUT");
		} else {
			logInOutTxt.setText("LOGIN");
		}
		logInOutTxt.setPosition(getX(logInOutBtn, logInOutTxt),
				getY(logInOutBtn, logInOutTxt));
		logInOutBtn.attachChild(logInOutTxt);
		characterScene.attachChild(logInOutBtn);
		// Attaching only draws a sprite; it receives touches only after being registered as a
		// touch area on the current scene.
		characterScene.registerTouchArea(logInOutBtn);

		characterScene.attachChild(addKevlarIcon);
		characterScene.attachChild(addDiamondIcon);
		characterScene.attachChild(addHealthIcon);
		characterScene.attachChild(arrowLeftSprite);
		characterScene.attachChild(addFoodIcon);
		characterScene.attachChild(addStrengthIcon);
		characterScene.attachChild(addGrenadeIcon);
		characterScene.attachChild(addBulletIcon);
		characterScene.attachChild(addRoundsIcon);
		characterScene.attachChild(addSlugsIcon);

		characterScene.registerTouchArea(addBulletIcon);
		characterScene.registerTouchArea(addRoundsIcon);
		characterScene.registerTouchArea(addSlugsIcon);

		characterScene.registerTouchArea(addGrenadeIcon);
		characterScene.registerTouchArea(addStrengthIcon);
		characterScene.registerTouchArea(addFoodIcon);
		characterScene.registerTouchArea(addKevlarIcon);
		characterScene.registerTouchArea(addDiamondIcon);
		characterScene.registerTouchArea(addHealthIcon);

		characterScene.registerTouchArea(arrowLeftSprite);

	}
	
	/**
	 * Shows the logout dialog on the UI thread. Logout runs LogoutTask with this activity as
	 * context and listener, whose callbacks show progress and then open the login screen. Touching
	 * outside cancels the dialog and restarts the music when BGM is on; the Cancel button only
	 * dismisses, which does not fire the cancel listener.
	 */
	private void displayLogoutDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View view = getLayoutInflater().inflate(
						R.layout.dialog_logout, null);

				Button logoutBtn = (Button) view.findViewById(R.id.logoutBtn);
				Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainMenuActivity.this);
				builder.setView(view);
				builder.setTitle(null);

				final AlertDialog dialog = builder.create();
				dialog.setView(view, 0, 0, 0, 0);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (mMusic != null && !mMusic.isPlaying()
								&& !mMusic.isReleased()
								&& gameSettings.isBgmOn()) {
							mMusic.play();
						}
					}
				});

				cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}

				});

				logoutBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new LogoutTask(MainMenuActivity.this, MainMenuActivity.this).execute();
					}

				});

				dialog.show();
			}
		});
	}

	/* Main Scene */
	public void setMainScene() {
		// Builds the main menu on mainScene: the shared bars are taken off the character screen
		// and placed top right, currency and health labels are built from the cached totals, and
		// the four main buttons slide in from x = -300. The engine switches to mainScene here, and
		// the music starts when BGM is on. Each call makes new buttons and registers them as touch
		// areas.
		characterScene.detachChildren();
		characterLayer.detachChildren();

		gfx.getMoneyBarSprite().detachSelf();
		gfx.getRubyBarSprite().detachSelf();
		gfx.getDiamondBarSprite().detachSelf();
		gfx.getHealthBarBgSprite().detachSelf();
		gfx.getHealthBarProgSprite().detachSelf();
		gfx.getHealthBarSprite().detachSelf();

		Sprite logo = gfx.getMainMenuLogoSprite();
		bg = gfx.getMainMenuBgSprite();

		mainScene.attachChild(bg);
		mainScene.attachChild(logo);

		moneyBarSprite = gfx.getMoneyBarSprite();
		rubyBarSprite = gfx.getRubyBarSprite();
		diamondBarSprite = gfx.getDiamondBarSprite();
		healthbarSprite = gfx.getHealthBarSprite();
		charHealthSprite = gfx.getHealthBarProgSprite();

		// Main-menu coordinates; setCharacterScene moves these same sprites elsewhere.
		moneyBarSprite.setPosition(347, 14);
		rubyBarSprite.setPosition(347, 61);
		diamondBarSprite.setPosition(506, 61);

		gfx.getHealthBarBgSprite().setPosition(523, 21);
		charHealthSprite.setPosition(523, 21);
		healthbarSprite.setPosition(506, 12);

		// Add text
		cashTxt = new Text(0, 0, currencyFont,
				String.format("%,8d", inGameCash), 15, buffer);
		cashTxt.setPosition(
				getX(moneyBarSprite, cashTxt)
						+ (moneyBarSprite.getWidth() - cashTxt.getWidth()) / 2
						- 10, getY(moneyBarSprite, cashTxt) + 2);
		cashTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		moneyBarSprite.attachChild(cashTxt);

		rubyTxt = new Text(0, 0, currencyFont,
				String.format("%,8d", inGameRuby), 15, buffer);
		rubyTxt.setPosition(
				getX(rubyBarSprite, rubyTxt)
						+ (rubyBarSprite.getWidth() - rubyTxt.getWidth()) / 2
						- 10, getY(rubyBarSprite, rubyTxt) + 2);
		rubyTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		rubyBarSprite.detachChildren();
		rubyBarSprite.attachChild(rubyTxt);

		diamondTxt = new Text(0, 0, currencyFont,
				String.format("%,8d", inGameDiamonds), 15, buffer);
		diamondTxt.setPosition(
				getX(diamondBarSprite, diamondTxt)
						+ (diamondBarSprite.getWidth() - diamondTxt.getWidth())
						/ 2 - 15, getY(diamondBarSprite, diamondTxt));
		diamondTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		diamondBarSprite.attachChild(diamondTxt);

		// Health .. /..(m:ss)

		int currentHealth = playerData.getCurrentLife();
		int maxHealth = playerData.getMaxLife();
		String healthString = currentHealth + "/" + maxHealth;
		healthTxt = new Text(0, 0, currencyFont, "", 15, buffer);
		// Same (m:ss) suffix as updateHealthbarAndText, but shown whenever health is missing,
		// whether or not the timer has ticked.
		if (!playerData.isLifeFull()) {
			int minutes = (secondsTilNextHealth / 60);
			int seconds = secondsTilNextHealth - (minutes * 60);
			String prefix = "(";
			String prefixSuffix = ":";
			String suffix = ")";

			String minutesString = String.format("%d", minutes);
			String secondsString = String.format("%02d", seconds);
			String timeLeft = prefix + minutesString + prefixSuffix
					+ secondsString + suffix;
			healthString += timeLeft;
		}

		healthTxt.setText(healthString);
		healthTxt.setPosition(
				getX(healthbarSprite, healthTxt)
						+ (healthbarSprite.getWidth() - healthTxt.getWidth())
						/ 2 - 10, getY(healthbarSprite, healthTxt));
		healthTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		healthbarSprite.detachChildren();
		healthbarSprite.attachChild(healthTxt);

		final Sprite healthSprite = gfx.getHealthBarBgSprite();
		// Fill width comes from current and max life against the fixed 126-unit bar, matching
		// updateHealthbarAndText.
		charHealthSprite.setWidth(GFXManager.getProgressWidth(
				playerData.getCurrentLife(), playerData.getMaxLife(), 126));

		// Add status bars
		characterLayer.attachChild(moneyBarSprite);
		characterLayer.attachChild(rubyBarSprite);
		characterLayer.attachChild(diamondBarSprite);
		characterLayer.attachChild(healthSprite);
		characterLayer.attachChild(charHealthSprite);
		characterLayer.attachChild(healthbarSprite);

		Sprite addHealthIcon = new Sprite(643, 12, gfx.getAddIconRegion(),
				buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					goToStore(1);
				}
				return true;
			}
		};

		Sprite addDiamondsIcon = new Sprite(643, 61, gfx.getAddIconRegion(),
				buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					goToStore(0);
				}
				return true;
			}
		};

		characterLayer.attachChild(addHealthIcon);
		characterLayer.attachChild(addDiamondsIcon);
		mainScene.attachChild(characterLayer);

		// Opens the character screen, rebuilt on each visit so it takes the shared bars from this
		// scene.
		arrowRightSprite = new Sprite(664, 143, gfx.getArrowRightRegion(),
				buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					gunclipSoundPlay();
					setCharacterScene();
					mEngine.setScene(characterScene);
				}
				return true;
			}
		};

		// Toggle with three cases: with the MORE layer open it swaps to the play modes, with
		// nothing open it opens them, and with them open it closes them. Every case clears
		// pressedBack.
		playGame = new Sprite(25, 230, gfx.getButtonRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					gunclipSoundPlay();
					if (moreSelected) {
						showPlayGameOptions();
						hideMoreOptions();
						moreLayer.detachSelf();
						moreSelected = false;
						startSelected = true;
						mainScene.attachChild(startLayer);

						pressedBack = false;
					} else if (!startSelected && !moreSelected) {
						showPlayGameOptions();
						mainScene.attachChild(startLayer);
						startSelected = true;

						pressedBack = false;
					} else {
						hidePlayGameOptions();
						startSelected = false;
						mainScene.detachChild(startLayer);

						pressedBack = false;
					}
				}
				return true;
			}
		};
		store = new Sprite(25, 310, gfx.getButtonRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					gunclipSoundPlay();
					if (mMusic != null && mMusic.isPlaying()) {
						mMusic.pause();
					}
					startActivity(new Intent(MainMenuActivity.this,
							ItemShopActivity.class));
				}
				return true;
			}
		};

		// Mirror of PLAY GAME for the MORE layer. With isDebug set, each press also spends a life,
		// restarts the countdown and grants fixed amounts of cash, diamonds and rubies.
		more = new Sprite(185, 390, gfx.getButtonNarrowRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					gunclipSoundPlay();

					if (isDebug) {
						playerData.useLife(1);
						playerData.saveLastTime(HEALTH_REGEN_TIME);
						instantiateEnergyTimer();
						updateHealthbarAndText(true, true);
						playerData.earnCash(5000);
						playerData.earnDiamond(1000);
						playerData.earnRuby(3000);
					}

					if (startSelected) {
						showMoreOptions();
						hidePlayGameOptions();
						startLayer.detachSelf();
						moreSelected = true;
						startSelected = false;
						mainScene.attachChild(moreLayer);
					} else if (!moreSelected && !startSelected) {
						showMoreOptions();
						mainScene.attachChild(moreLayer);
						moreSelected = true;
					} else {
						hideMoreOptions();
						moreSelected = false;
						mainScene.detachChild(moreLayer);
					}
				}
				return true;
			}
		};

		// Tutorial
		quit = new Sprite(25, 390, gfx.getButtonNarrowRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					gunclipSoundPlay();
					startActivity(new Intent(MainMenuActivity.this,
							TutorialActivity.class));
				}
				return true;
			}
		};

		Text playGameTxt = new Text(0, 0, gfx.getMafiaFont(),
				"PLAY GAME", 10, buffer);
		playGameTxt.setPosition(getX(playGame, playGameTxt),
				getY(playGame, playGameTxt));
		playGame.attachChild(playGameTxt);

		Text storeTxt = new Text(0, 0, gfx.getMafiaFont(),
				"STORE", 10, buffer);
		storeTxt.setPosition(getX(store, storeTxt), getY(store, storeTxt));
		store.attachChild(storeTxt);

		Text moreTxt = new Text(0, 0, gfx.getMafiaFont(), "MORE",
				10, buffer);
		moreTxt.setPosition(getX(more, moreTxt), getY(more, moreTxt));
		more.attachChild(moreTxt);

		Text quitTxt = new Text(0, 0, gfx.getMafiaFont(), "...",
				10, buffer);
		quitTxt.setPosition(getX(quit, quitTxt), getY(quit, quitTxt));
		quit.attachChild(quitTxt);

		// MoveModifier takes duration, from x, to x, from y, to y: each button starts 300 units
		// left of the screen and the growing durations bring them in one after another.
		MoveModifier playGameMover = new MoveModifier(0.1f, -300, 25, 230, 230);
		MoveModifier storeMover = new MoveModifier(0.15f, -300, 25, 310, 310);
		MoveModifier moreMover = new MoveModifier(0.2f, -300, 185, 390, 390);
		MoveModifier quitMover = new MoveModifier(0.25f, -300, 25, 390, 390);

		playGame.registerEntityModifier(playGameMover);
		store.registerEntityModifier(storeMover);
		more.registerEntityModifier(moreMover);
		quit.registerEntityModifier(quitMover);

		loadScene.detachSelf();
		mEngine.setScene(mainScene);

		mainScene.attachChild(playGame);
		mainScene.attachChild(more);
		mainScene.attachChild(quit);
		mainScene.attachChild(store);
		mainScene.attachChild(arrowRightSprite);

		mainScene.registerTouchArea(playGame);
		mainScene.registerTouchArea(more);
		mainScene.registerTouchArea(quit);
		mainScene.registerTouchArea(store);
		mainScene.registerTouchArea(arrowRightSprite);
		mainScene.registerTouchArea(addDiamondsIcon);
		mainScene.registerTouchArea(addHealthIcon);

		// Front-to-back traversal offers a touch to the topmost touch area first.
		mainScene.setOnAreaTouchListener(this);
		mainScene.setOnAreaTouchTraversalFrontToBack();

		if (gameSettings.isBgmOn()) {
			mMusic.play();
		}

	}

	// Update scene select
	public void updateFreeplaySceneSelect() {
		// Replaces the preview after an arrow changes sceneSelected: the old sprite is detached
		// and unregistered, a new one is built from getSceneRegion, and the name from
		// MafiaScene.scenes is centred horizontally and placed 97 units below the vertical centre
		// of the preview.
		freeplayScene.detachChild(freeplaySelectSceneSprite);
		freeplayScene.unregisterTouchArea(freeplaySelectSceneSprite);
		freeplaySelectSceneSprite = new Sprite(192, 70,
				getSceneRegion(sceneSelected), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					gunclipSoundPlay();

					if (gameMode == FREEPLAY_MODE) {
						startFreeplayGame();
					} else {
						startDeathmatchGame();
					}
				}
				return true;
			}
		};

		freeplayScene.attachChild(freeplaySelectSceneSprite);
		freeplaySceneTxt.detachSelf();
		freeplaySceneTxt = new Text(0, 0, gfx.getReloadFont(),
				MafiaScene.scenes[sceneSelected], 100,
				buffer);

		float px = getX(freeplaySelectSceneSprite, freeplaySceneTxt);
		float py = getY(freeplaySelectSceneSprite, freeplaySceneTxt);
		freeplaySceneTxt.setText(MafiaScene.scenes[sceneSelected]);
		freeplaySceneTxt.setPosition(px, 97 + py);
		freeplaySelectSceneSprite.attachChild(freeplaySceneTxt);

		freeplayScene.registerTouchArea(freeplaySelectSceneSprite);
	}

	/**
	 * Maps difficulty 0 to EASY, 1 to MEDIUM and any other value to HARD, replacing the button's
	 * label with a new centred Text.
	 */
	public void updateFreeplayDifficultyButton() {
		String diffStr = "";
		if (difficulty == 0) {
			diffStr = "EASY";
		} else if (difficulty == 1) {
			diffStr = "MEDIUM";
		} else {
			diffStr = "HARD";
		}

		freeplaySelectDifficultySprite.detachChildren();
		Text txt = new Text(0, 0, gfx.getMafiaFont(),
				diffStr, 10, buffer);
		freeplaySelectDifficultySprite.attachChild(txt);
		float px = getX(freeplaySelectDifficultySprite, txt);
		float py = getY(freeplaySelectDifficultySprite, txt);
		txt.setPosition(px, py);
	}

	/* Scene Select */
	public void setSceneSelect() {
		// Builds the scene picker shared by freeplay and last stand on freeplayScene: a title, two
		// arrows, a back button, the preview for sceneSelected and a description for the current
		// mode. Tapping the preview starts the game for gameMode.
		Text sceneSelectTxt = new Text(0, 15, headerFont, "SCENE SELECT",
				buffer);
		sceneSelectTxt.setPosition(
				((CAMERA_WIDTH - sceneSelectTxt.getWidth()) / 2) + 50, 15);

		freeplayArrowLeftSprite = new Sprite(38, 80, gfx.getArrowLeftRegion(),
				buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Left arrow steps down and wraps 0 to 7; the right arrow steps up and wraps 7 to
				// 0, so both keep sceneSelected inside getSceneRegion's range.
				if (pSceneTouchEvent.isActionDown() && gameMode != ARCADE_MODE) {
					if (sceneSelected > 0) {
						sceneSelected--;
					} else {
						sceneSelected = 7;
					}
					gunclipSoundPlay();
					updateFreeplaySceneSelect();
				}
				return true;
			}
		};

		freeplayArrowRightSprite = new Sprite(644, 80,
				gfx.getArrowRightRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown() && gameMode != ARCADE_MODE) {
					if (sceneSelected < 7) {
						sceneSelected++;
					} else {
						sceneSelected = 0;
					}
					gunclipSoundPlay();
					updateFreeplaySceneSelect();
				}
				return true;
			}
		};

		// Returns to the menu: the picker's touch areas are cleared, mainScene emptied and bg
		// detached from freeplayScene, both layer flags reset, and setMainScene rebuilds the menu.
		freeplayBackSprite = new Sprite(25, 440,
				gfx.getBackButtonRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					mEngine.setScene(mainScene);
					gunclipSoundPlay();
					freeplayScene.clearTouchAreas();
					mainScene.detachChildren();
					bg.detachSelf();
					startSelected = false;
					moreSelected = false;

					setMainScene();
				}
				return true;
			}
		};

		freeplaySelectBgSprite = new Sprite(0, 0,
				gfx.getSelectCharBgRegion(), buffer);

		freeplaySelectSceneSprite = new Sprite(192, 70, getSceneRegion(sceneSelected),
				buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown() && gameMode != ARCADE_MODE) {
					gunclipSoundPlay();
					if (gameMode == FREEPLAY_MODE) {
						startFreeplayGame();
					} else {
						startDeathmatchGame();
					}
				}
				return true;
			}
		};

		freeplaySceneTxt = new Text(0, 0, gfx.getReloadFont(),
				MafiaScene.scenes[sceneSelected], 100,
				buffer);

		float px = getX(freeplaySelectSceneSprite, freeplaySceneTxt);
		float py = getY(freeplaySelectSceneSprite, freeplaySceneTxt);
		freeplaySelectSceneSprite.attachChild(freeplaySceneTxt);
		freeplaySceneTxt.setPosition(px, 97 + py);

		// The frame sprite comes from GFXManager and outlives each visit. If it already has
		// children, the description Text from an earlier visit is detached and its text set for
		// the current mode instead of making a new one; in ARCADE_MODE the old text is kept.
		Sprite frame = gfx.getSceneSelectFrameSprite();
		if (frame.getChildCount() > 0) {
			sceneDescriptionTxt.detachSelf();
			if (gameMode != ARCADE_MODE) {
				if (gameMode == FREEPLAY_MODE) {
					sceneDescriptionTxt.setText(freeplayDesc);
				} else {
					sceneDescriptionTxt.setText(lastStandDesc);
				}
			}
		} else {
			if (gameMode == FREEPLAY_MODE) {
				sceneDescriptionTxt = new Text(0, 0, contentFont,
						freeplayDesc, 500, buffer);
			} else {
				sceneDescriptionTxt = new Text(0, 0, contentFont,
						lastStandDesc, 500, buffer);
			}
		}
		sceneDescriptionTxt.setAutoWrap(AutoWrap.WORDS);
		sceneDescriptionTxt.setAutoWrapWidth(350);
		sceneDescriptionTxt.setHorizontalAlign(HorizontalAlign.CENTER);

		frame.attachChild(sceneDescriptionTxt);

		px = getX(frame, sceneDescriptionTxt);
		py = getY(frame, sceneDescriptionTxt);
		sceneDescriptionTxt.setPosition(px, py);

		freeplayScene.registerTouchArea(freeplayArrowRightSprite);
		freeplayScene.registerTouchArea(freeplayArrowLeftSprite);
		freeplayScene.registerTouchArea(freeplayBackSprite);
		freeplayScene.registerTouchArea(freeplaySelectSceneSprite);

		// The frame can still be attached to freeplayScene from an earlier visit and must be
		// detached before it is attached again.
		if (frame.hasParent()) {
			frame.detachSelf();
		}

		freeplayScene.attachChild(freeplaySelectBgSprite);
		freeplayScene.attachChild(frame);
		freeplayScene.attachChild(sceneSelectTxt);
		freeplayScene.attachChild(freeplayArrowRightSprite);
		freeplayScene.attachChild(freeplayArrowLeftSprite);
		freeplayScene.attachChild(freeplaySelectSceneSprite);
		freeplayScene.attachChild(freeplayBackSprite);
	}

	/**
	 * Maps an index 0 to 7 to a preview region and keeps it in freeplaySceneRegion; any other
	 * index returns the last kept region, or null if none was set. The parameter shadows the field
	 * of the same name.
	 */
	public TextureRegion getSceneRegion(int sceneSelected) {
		switch (sceneSelected) {
		case 0:
			freeplaySceneRegion = gfx.getSelectCasinoRegion();
			break;
		case 1:
			freeplaySceneRegion = gfx.getSelectStreetNightRegion();
			break;
		case 2:
			freeplaySceneRegion = gfx.getSelectStreeDayRegion();
			break;
		case 3:
			freeplaySceneRegion = gfx.getSelectOfficeRegion();
			break;
		case 4:
			freeplaySceneRegion = gfx.getSelectDocksDayRegion();
			break;
		case 5:
			freeplaySceneRegion = gfx.getSelectDocksNightRegion();
			break;
		case 6:
			freeplaySceneRegion = gfx.getSelectDistilleryRegion();
			break;
		case 7:
			freeplaySceneRegion = gfx.getSelectShopRegion();
			break;
		default:
			break;
		}

		return freeplaySceneRegion;
	}

	/**
	 * With no health left the buy-life dialog opens instead. Otherwise the picker's touch areas
	 * are cleared and an implicit intent is built from sceneSelected, each index carrying its own
	 * action and level extra (index 3 sends the OFFICE action with level 90), plus the difficulty.
	 */
	public void startFreeplayGame() {
		if (playerData.getCurrentLife() <= 0) {
			displayBuyMoreLifeDialog();
		} else {
			freeplayScene.clearTouchAreas();

			Intent gameIntent = null;
			switch (sceneSelected) {
			case 0:
				gameIntent = new Intent("com.sysabex.nymafia.freeplay.CASINO");
				gameIntent.putExtra("level", 96);
				break;
			case 1:
				gameIntent = new Intent("com.sysabex.nymafia.freeplay.STREET");
				gameIntent.putExtra("level", 91);
				break;
			case 2:
				gameIntent = new Intent("com.sysabex.nymafia.freeplay.STREET");
				gameIntent.putExtra("level", 92);
				break;
			case 3:
				gameIntent = new Intent("com.sysabex.nymafia.freeplay.OFFICE");
				gameIntent.putExtra("level", 90);
				break;
			case 4:
				gameIntent = new Intent("com.sysabex.nymafia.freeplay.DOCKS");
				gameIntent.putExtra("level", 94);
				break;
			case 5:
				gameIntent = new Intent("com.sysabex.nymafia.freeplay.DOCKS");
				gameIntent.putExtra("level", 93);
				break;
			case 6:
				gameIntent = new Intent("com.sysabex.nymafia.freeplay.DISTILLERY");
				gameIntent.putExtra("level", 95);
				break;
			case 7:
				gameIntent = new Intent("com.sysabex.nymafia.freeplay.SHOP");
				gameIntent.putExtra("level", 97);
				break;
			default:
				gameIntent = new Intent();
			}

			gameIntent.putExtra("difficulty", difficulty);

			// Only the first launch gets through; the menu then finishes so the game replaces it.
			if (!freeplayTouched) {
				freeplayTouched = true;
				startActivity(gameIntent);
				finish();
			}
		}
	}

	/**
	 * Same flow for last stand, with the laststand actions and level extras 80 to 87; index 0, for
	 * example, sends the CASINO action with level 86.
	 */
	public void startDeathmatchGame() {
		if (playerData.getCurrentLife() <= 0) {
			displayBuyMoreLifeDialog();
		} else {
			Intent gameIntent = null;
			switch (sceneSelected) {
			case 0:
				gameIntent = new Intent("com.sysabex.nymafia.laststand.CASINO");
				gameIntent.putExtra("level", 86);
				break;
			case 1:
				gameIntent = new Intent("com.sysabex.nymafia.laststand.STREET");
				gameIntent.putExtra("level", 81);
				break;
			case 2:
				gameIntent = new Intent("com.sysabex.nymafia.laststand.STREET");
				gameIntent.putExtra("level", 82);
				break;
			case 3:
				gameIntent = new Intent("com.sysabex.nymafia.laststand.OFFICE");
				gameIntent.putExtra("level", 80);
				break;
			case 4:
				gameIntent = new Intent("com.sysabex.nymafia.laststand.DOCKS");
				gameIntent.putExtra("level", 84);
				break;
			case 5:
				gameIntent = new Intent("com.sysabex.nymafia.laststand.DOCKS");
				gameIntent.putExtra("level", 83);
				break;
			case 6:
				gameIntent = new Intent("com.sysabex.nymafia.laststand.DISTILLERY");
				gameIntent.putExtra("level", 85);
				break;
			case 7:
				gameIntent = new Intent("com.sysabex.nymafia.laststand.SHOP");
				gameIntent.putExtra("level", 87);
				break;
			default:
				gameIntent = new Intent();
			}

			gameIntent.putExtra("difficulty", difficulty);

			if (!freeplayTouched) {
				freeplayTouched = true;
				startActivity(gameIntent);
				finish();
			}
		}
	}

	/**
	 * Creates the four play-mode buttons on startLayer; they react to touches only after
	 * showPlayGameOptions registers them on mainScene.
	 */
	public void setStartLayer() {
		storyMode = new Sprite(350, 310, gfx.getButtonRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					gameMode = STORY_MODE;
					gunclipSoundPlay();

					// Shows a coming-soon toast unless isDebug is set, in which case a test
					// activity opens.
					if (!isDebug) {
						displayComingSoonToast();
					} else {
						startActivity(new Intent(MainMenuActivity.this, ArcadeTestActivity.class));
					}
				}
				return true;
			}
		};

		arcadeMode = new Sprite(350, 390, gfx.getButtonRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					// Music stops before either path. With an arcade run in progress the player
					// chooses in a dialog; otherwise the arcade data is reset, ArcadeActivity
					// starts at whatever getArcadeLastLevel returns after the reset, and the menu
					// finishes.
					if (mMusic != null) {
						mMusic.stop();
					}

					if (arcadeData.isArcadeOngoing()) {
						displayArcadeDialog();
					} else {
						arcadeData.resetArcade();
						gunclipSoundPlay();
						gameMode = ARCADE_MODE;
						Intent arcade = new Intent(MainMenuActivity.this,
								ArcadeActivity.class);
						Bundle b = new Bundle();
						b.putInt("jumpToMission",
								arcadeData.getArcadeLastLevel());
						arcade.putExtras(b);
						startActivity(arcade);
						finish();
					}
				}
				return true;
			}
		};

		freeplayMode = new Sprite(350, 150, gfx.getButtonRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Clears mainScene's touch areas so the hidden menu buttons stop reacting, moves
				// the shared bg onto freeplayScene and builds the picker.
				if (pSceneTouchEvent.isActionDown()) {
					gameMode = FREEPLAY_MODE;
					gunclipSoundPlay();
					mainScene.clearTouchAreas();
					mEngine.setScene(freeplayScene);
					bg.detachSelf();
					freeplayScene.attachChild(bg);
					setSceneSelect();
				}
				return true;
			}
		};

		deathmatchMode = new Sprite(350, 230, gfx.getButtonRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					gameMode = LAST_STAND;
					gunclipSoundPlay();
					mainScene.clearTouchAreas();
					mEngine.setScene(freeplayScene);
					bg.detachSelf();
					freeplayScene.attachChild(bg);
					setSceneSelect();
				}
				return true;
			}
		};

		Text arcadeModeTxt = new Text(0, 0, gfx.getMafiaFont(),
				"ARCADE MODE", 10, buffer);
		arcadeModeTxt.setPosition(getX(arcadeMode, arcadeModeTxt),
				getY(arcadeMode, arcadeModeTxt));
		arcadeMode.attachChild(arcadeModeTxt);

		Text storyModeTxt = new Text(0, 0, gfx.getMafiaFont(),
				"STORY MODE", 10, buffer);
		storyModeTxt.setPosition(getX(storyMode, storyModeTxt),
				getY(storyMode, storyModeTxt));
		storyMode.attachChild(storyModeTxt);

		Text freeplayTxt = new Text(0, 0, gfx.getMafiaFont(),
				"FREEPLAY", 10, buffer);
		freeplayTxt.setPosition(getX(freeplayMode, freeplayTxt),
				getY(freeplayMode, freeplayTxt));
		freeplayMode.attachChild(freeplayTxt);

		Text deathmatchTxt = new Text(0, 0, gfx.getMafiaFont(),
				"LAST STAND", 10, buffer);
		deathmatchTxt.setPosition(getX(deathmatchMode, deathmatchTxt),
				getY(deathmatchMode, deathmatchTxt));
		deathmatchMode.attachChild(deathmatchTxt);

		startLayer.attachChild(storyMode);
		startLayer.attachChild(arcadeMode);
		startLayer.attachChild(freeplayMode);
		startLayer.attachChild(deathmatchMode);
	}

	/**
	 * Creates the LIBRARY, SETTINGS, HIGHSCORES and CREDITS buttons on moreLayer; as with the play
	 * modes, they react to touches only after showMoreOptions registers them.
	 */
	public void setMoreLayer() {
		librarySprite = new Sprite(350, 150, gfx.getButtonRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Opens the library with a random background index from 0 to 5 and sets isLibrary
				// so onPause keeps the music playing.
				if (pSceneTouchEvent.isActionDown()) {
					Intent intent = new Intent("com.sysabex.nymafia.LIBRARY");
					Bundle bundle = new Bundle();
					Random rand = new Random();
					bundle.putInt("background", rand.nextInt(6));
					intent.putExtras(bundle);
					isLibrary = true;
					startActivity(intent);
					
					gunclipSoundPlay();
				}
				return true;
			}
		};

		settingsSprite = new Sprite(350, 230, gfx.getButtonRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					gunclipSoundPlay();
					showSettingsLayer();
				}
				return true;
			}
		};

		highscoresSprite = new Sprite(350, 310, gfx.getButtonRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					Bundle extras = new Bundle();
					extras.putInt("background", 1);
					Intent intent = new Intent("com.sysabex.nymafia.HIGH_SCORE");
					intent.putExtras(extras);
					startActivity(intent);
					gunclipSoundPlay();
				}
				return true;
			}
		};

		creditsSprite = new Sprite(350, 390, gfx.getButtonRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// finish() followed by startActivity still opens the credits; the menu is closed
				// rather than left on the back stack.
				if (pSceneTouchEvent.isActionDown()) {
					gunclipSoundPlay();
					finish();
					startActivity(new Intent("com.sysabex.nymafia.CREDITS"));
				}
				return true;
			}
		};

		Text libraryTxt = new Text(0, 0, gfx.getMafiaFont(),
				"LIBRARY", 10, buffer);
		libraryTxt.setPosition(getX(librarySprite, libraryTxt),
				getY(librarySprite, libraryTxt));
		librarySprite.attachChild(libraryTxt);

		Text settingsTxt = new Text(0, 0, gfx.getMafiaFont(),
				"SETTINGS", 10, buffer);
		settingsTxt.setPosition(getX(settingsSprite, settingsTxt),
				getY(settingsSprite, settingsTxt));
		settingsSprite.attachChild(settingsTxt);

		Text highscoresTxt = new Text(0, 0, gfx.getMafiaFont(),
				"HIGHSCORES", 10, buffer);
		highscoresTxt.setPosition(getX(highscoresSprite, highscoresTxt),
				getY(highscoresSprite, highscoresTxt));
		highscoresSprite.attachChild(highscoresTxt);

		Text creditsTxt = new Text(0, 0, gfx.getMafiaFont(),
				"CREDITS", 10, buffer);
		creditsTxt.setPosition(getX(creditsSprite, creditsTxt),
				getY(creditsSprite, creditsTxt));
		creditsSprite.attachChild(creditsTxt);

		moreLayer.attachChild(librarySprite);
		moreLayer.attachChild(settingsSprite);
		moreLayer.attachChild(highscoresSprite);
		moreLayer.attachChild(creditsSprite);
	}

	/**
	 * Slides the play-mode buttons in from x = 900 to 350 with staggered durations and registers
	 * them for touches. The modifiers are kept in fields so hidePlayGameOptions can unregister
	 * them. An open settings layer, which uses the same right-hand slots, is emptied, detached and
	 * unregistered.
	 */
	public void showPlayGameOptions() {
		freeplayMover = new MoveModifier(0.1f, 900, 350, 150, 150);
		deathmatchMover = new MoveModifier(0.15f, 900, 350, 230, 230);
		storyMover = new MoveModifier(0.2f, 900, 350, 310, 310);
		arcadeMover = new MoveModifier(0.25f, 900, 350, 390, 390);

		storyMode.registerEntityModifier(storyMover);
		arcadeMode.registerEntityModifier(arcadeMover);
		freeplayMode.registerEntityModifier(freeplayMover);
		deathmatchMode.registerEntityModifier(deathmatchMover);

		mainScene.registerTouchArea(storyMode);
		mainScene.registerTouchArea(arcadeMode);
		mainScene.registerTouchArea(freeplayMode);
		mainScene.registerTouchArea(deathmatchMode);

		if (settingsLayer.hasParent()) {
			settingsLayer.detachChildren();
			mainScene.detachChild(settingsLayer);
			hideSettingsLayer();
		}
	}

	/**
	 * Stops the slide animations and unregisters the buttons; callers detach startLayer
	 * themselves.
	 */
	public void hidePlayGameOptions() {
		storyMode.unregisterEntityModifier(storyMover);
		arcadeMode.unregisterEntityModifier(arcadeMover);
		freeplayMode.unregisterEntityModifier(freeplayMover);
		deathmatchMode.unregisterEntityModifier(deathmatchMover);

		mainScene.unregisterTouchArea(storyMode);
		mainScene.unregisterTouchArea(arcadeMode);
		mainScene.unregisterTouchArea(freeplayMode);
		mainScene.unregisterTouchArea(deathmatchMode);
	}

	/**
	 * Same as showPlayGameOptions for the MORE buttons; the library button lands at y = 140 rather
	 * than the 150 it was created at.
	 */
	public void showMoreOptions() {
		libraryMover = new MoveModifier(0.1f, 900, 350, 140, 140);
		settingsMover = new MoveModifier(0.15f, 900, 350, 230, 230);
		highscoresMover = new MoveModifier(0.2f, 900, 350, 310, 310);
		creditsMover = new MoveModifier(0.25f, 900, 350, 390, 390);

		librarySprite.registerEntityModifier(libraryMover);
		settingsSprite.registerEntityModifier(settingsMover);
		highscoresSprite.registerEntityModifier(highscoresMover);
		creditsSprite.registerEntityModifier(creditsMover);

		mainScene.registerTouchArea(librarySprite);
		mainScene.registerTouchArea(settingsSprite);
		mainScene.registerTouchArea(highscoresSprite);
		mainScene.registerTouchArea(creditsSprite);

		if (settingsLayer.hasParent()) {
			settingsLayer.detachChildren();
			mainScene.detachChild(settingsLayer);
			hideSettingsLayer();
		}
	}

	public void hideMoreOptions() {
		librarySprite.unregisterEntityModifier(libraryMover);
		settingsSprite.unregisterEntityModifier(settingsMover);
		highscoresSprite.unregisterEntityModifier(highscoresMover);
		creditsSprite.unregisterEntityModifier(creditsMover);

		mainScene.unregisterTouchArea(librarySprite);
		mainScene.unregisterTouchArea(settingsSprite);
		mainScene.unregisterTouchArea(highscoresSprite);
		mainScene.unregisterTouchArea(creditsSprite);
	}

	/**
	 * Replaces the MORE layer with three toggles built fresh on each call and labelled from
	 * gameSettings. A tap toggles the stored setting through settingsHelper and flips the label by
	 * comparing its current text, so the label decides the new state; BGM pauses or plays the
	 * music, switching SFX on plays the click once, and switching vibration on vibrates for 1000
	 * ms. Labels are re-centred after each change because their width changes.
	 */
	public void showSettingsLayer() {
		mainScene.detachChild(moreLayer);
		mainScene.attachChild(settingsLayer);
		settingsLayer.detachChildren();
		moreSelected = false;
		hideMoreOptions();

		if (gameSettings.isBgmOn()) {
			bgmTxt = new Text(0, 0, gfx.getMafiaFont(), "BGM: ON",
					buffer);
		} else {
			bgmTxt = new Text(0, 0, gfx.getMafiaFont(), "BGM: OFF",
					buffer);
		}
		bgmToggleSprite = new Sprite(350, 230, gfx.getButtonRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					gunclipSoundPlay();
					settingsHelper.toggleBgmSetting();
					if (bgmTxt.getText().equals("BGM: ON")) {
						bgmTxt.setText("BGM: OFF");
						mMusic.pause();
					} else {
						bgmTxt.setText("BGM: ON");
						mMusic.play();
					}

					bgmTxt.setPosition(MainMenuActivity.this.getX(bgmToggleSprite, bgmTxt),
							MainMenuActivity.this.getY(bgmToggleSprite, bgmTxt));
				}
				return true;
			}
		};
		bgmTxt.setPosition(getX(bgmToggleSprite, bgmTxt),
				getY(bgmToggleSprite, bgmTxt));
		bgmToggleSprite.attachChild(bgmTxt);

		if (gameSettings.isSfxOn()) {
			sfxTxt = new Text(0, 0, gfx.getMafiaFont(), "SFX: ON",
					buffer);
		} else {
			sfxTxt = new Text(0, 0, gfx.getMafiaFont(), "SFX: OFF",
					buffer);
		}
		sfxToggleSprite = new Sprite(350, 310, gfx.getButtonRegion(), buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					gunclipSoundPlay();
					settingsHelper.toggleSfxSetting();
					if (sfxTxt.getText().equals("SFX: ON")) {
						sfxTxt.setText("SFX: OFF");
					} else {
						gunclip.play();
						sfxTxt.setText("SFX: ON");
					}

					sfxTxt.setPosition(MainMenuActivity.this.getX(sfxToggleSprite, sfxTxt),
							MainMenuActivity.this.getY(sfxToggleSprite, sfxTxt));
				}
				return true;
			}
		};
		sfxTxt.setPosition(getX(bgmToggleSprite, sfxTxt),
				getY(bgmToggleSprite, sfxTxt));
		sfxToggleSprite.attachChild(sfxTxt);

		if (gameSettings.isVibrationOn()) {
			vibTxt = new Text(0, 0, gfx.getMafiaFont(), "VIBRATION: ON",
					buffer);
		} else {
			vibTxt = new Text(0, 0, gfx.getMafiaFont(), "VIBRATION: OFF",
					buffer);
		}
		vibrationToggleSprite = new Sprite(350, 390, gfx.getButtonRegion(),
				buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					gunclipSoundPlay();
					settingsHelper.toggleVibSetting();
					if (vibTxt.getText().equals("VIBRATION: ON")) {
						vibTxt.setText("VIBRATION: OFF");
					} else {
						vibTxt.setText("VIBRATION: ON");
						mVibrator.vibrate(1000);
					}

					vibTxt.setPosition(MainMenuActivity.this.getX(vibrationToggleSprite, vibTxt),
							MainMenuActivity.this.getY(vibrationToggleSprite, vibTxt));
				}
				return true;
			}
		};
		vibTxt.setPosition(getX(vibrationToggleSprite, vibTxt),
				getY(vibrationToggleSprite, vibTxt));
		vibrationToggleSprite.attachChild(vibTxt);

		settingsLayer.attachChild(bgmToggleSprite);
		settingsLayer.attachChild(sfxToggleSprite);
		settingsLayer.attachChild(vibrationToggleSprite);

		mainScene.registerTouchArea(sfxToggleSprite);
		mainScene.registerTouchArea(bgmToggleSprite);
		mainScene.registerTouchArea(vibrationToggleSprite);
	}

	public void hideSettingsLayer() {
		mainScene.unregisterTouchArea(sfxToggleSprite);
		mainScene.unregisterTouchArea(bgmToggleSprite);
		mainScene.unregisterTouchArea(vibrationToggleSprite);
	}

	/**
	 * Offset that centres a Text inside its parent Sprite in local coordinates: a 200-wide button
	 * with an 80-wide label gives 60.
	 */
	public float getX(Sprite s, Text t) {
		return (s.getWidth() - t.getWidth()) / 2;
	}

	/**
	 * Vertical counterpart of getX: a 60-high button with a 20-high label gives 20.
	 */
	public float getY(Sprite s, Text t) {
		return (s.getHeight() - t.getHeight()) / 2;
	}

	/**
	 * A result for request code 1 with RESULT_OK closes the menu and stops the music.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
			mMusic.stop();
		}
	}

	private void displayComingSoonToast() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(MainMenuActivity.this, "Coming soon!",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Every button click goes through here, so the SFX setting silences all of them in one place.
	 */
	private void gunclipSoundPlay() {
		if (gameSettings.isSfxOn()) {
			gunclip.play();
		}
	}

	/**
	 * Scene-level listener for mainScene: a press on a sprite whose user data reads characterBtn
	 * shows a toast; every event is reported as handled.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			if (((Sprite) pTouchArea).getUserData().toString()
					.equals("characterBtn")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Go to Character Screen", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		return true;
	}

	/**
	 * Pauses the music, plays the click and opens the item shop on the given tab through the
	 * currentTab extra; the menu stays below it, so onResume restarts the music on return.
	 */
	private void goToStore(int tab) {
		if (mMusic != null && mMusic.isPlaying()) {
			mMusic.pause();
		}
		gunclipSoundPlay();
		Intent storeIntent = new Intent(MainMenuActivity.this, ItemShopActivity.class);
		Bundle b = new Bundle();
		b.putInt("currentTab", tab);
		storeIntent.putExtras(b);
		startActivity(storeIntent);		
	}

	/**
	 * Reuses the purchase confirmation layout with its cancel button relabelled Reset and its
	 * purchase button Continue, header and subtext hidden. Both buttons open ArcadeActivity at
	 * getArcadeLastLevel and finish the menu.
	 */
	@SuppressLint("InflateParams")
	private void displayArcadeDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View view = getLayoutInflater().inflate(
						R.layout.dialog_confirm_purchase1btn, null);

				TextView item = (TextView) view.findViewById(R.id.itemName);
				Button resetBtn = (Button) view.findViewById(R.id.cancelBtn);
				resetBtn.setText("Reset");
				Button continueBtn = (Button) view.findViewById(R.id.purchaseBtn);
				continueBtn.setText("Continue");

				TextView header = (TextView) view.findViewById(R.id.itemHeader);
				header.setVisibility(View.GONE);

				TextView subTxt = (TextView) view.findViewById(R.id.itemSubtext);
				subTxt.setVisibility(View.GONE);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainMenuActivity.this);
				builder.setView(view);
				builder.setTitle(null);

				final AlertDialog dialog = builder.create();
				dialog.setView(view, 0, 0, 0, 0);
				dialog.setCanceledOnTouchOutside(true);
				gunclipSoundPlay();
				
				item.setText("Detected on-going Arcade game. Continue where you left off?");
				resetBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						gunclipSoundPlay();
						// Reset wipes the arcade data before the level is read, so the level
						// passed is the one after the reset.
						arcadeData.resetArcade();
						Intent arcade = new Intent(MainMenuActivity.this,
								ArcadeActivity.class);
						Bundle b = new Bundle();
						b.putInt("jumpToMission",
								arcadeData.getArcadeLastLevel());
						arcade.putExtras(b);
						finish();
						startActivity(arcade);
					}
				});

				continueBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						gunclipSoundPlay();
						Intent arcade = new Intent(MainMenuActivity.this,
								ArcadeActivity.class);
						Bundle b = new Bundle();
						b.putInt("jumpToMission",
								arcadeData.getArcadeLastLevel());
						arcade.putExtras(b);
						finish();
						startActivity(arcade);
					}
				});

				dialog.show();
			}
		});
	}

	/**
	 * Creates the billing helper and starts its setup off the UI thread; iabSetupListener
	 * continues once setup ends.
	 */
	private class IabTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			String base64Key = "YOUR_BASE64_PUBLIC_KEY";
			iabHelper = new IabHelper(MainMenuActivity.this, base64Key);
			iabHelper.startSetup(iabSetupListener);
			return null;
		}
	}

	/**
	 * Offered when a game is started with no health: Buy opens the store on tab 1, Cancel only
	 * dismisses, and touching outside cancels and restarts the music when BGM is on.
	 */
	@SuppressLint("InflateParams")
	private void displayBuyMoreLifeDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View view = getLayoutInflater().inflate(
						R.layout.dialog_buy_health, null);

				Button purchaseBtn = (Button) view
						.findViewById(R.id.purchaseBtn);
				Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainMenuActivity.this);
				builder.setView(view);
				builder.setTitle(null);

				final AlertDialog dialog = builder.create();
				dialog.setView(view, 0, 0, 0, 0);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface cancelledDialog) {
						if (mMusic != null && !mMusic.isPlaying()
								&& !mMusic.isReleased()
								&& gameSettings.isBgmOn()) {
							mMusic.play();
						}
					}
				});

				cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}

				});

				purchaseBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goToStore(1);
						dialog.dismiss();
					}

				});

				dialog.show();
			}
		});
	}

	/**
	 * On successful setup, queries the inventory with the six diamond package ids, passing false
	 * as the first argument; a failed setup ends here with nothing logged.
	 */
	private IabHelper.OnIabSetupFinishedListener iabSetupListener = new IabHelper.OnIabSetupFinishedListener() {

		@Override
		public void onIabSetupFinished(IabResult result) {
			if (result.isSuccess()) {
				// SKUs to query
				List<String> skuList = new ArrayList<String>();
				skuList.add(DIAMONDS_PACKAGE1_SKU);
				skuList.add(DIAMONDS_PACKAGE2_SKU);
				skuList.add(DIAMONDS_PACKAGE3_SKU);
				skuList.add(DIAMONDS_PACKAGE4_SKU);
				skuList.add(DIAMONDS_PACKAGE5_SKU);
				skuList.add(DIAMONDS_PACKAGE6_SKU);

				// Query for SKUs
				iabHelper.queryInventoryAsync(false, skuList,
						queryInventoryListener);
			}
		}
	};

	/**
	 * A successful query sets the restored flag in PlayerData when the value read at start-up was
	 * false.
	 */
	private IabHelper.QueryInventoryFinishedListener queryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			if (result.isSuccess()) {
				// Mark purchases as restored if not done yet
				if (!hasRestoredPurchase) {
					playerData.setPurchaseRestored(true);
				}
			}
		}
	};
	
	/**
	 * Runs while the loading scene is shown: loads the remaining resources in the background, then
	 * checks the backend session. onPostExecute switches to the main scene through
	 * runOnUpdateThread so the scene graph changes on the engine's update thread.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			loadResources();
			// Marked logged in locally but with no current backend user, the task only waits one
			// second; when both agree, the user is refreshed instead.
			if (ParseUser.getCurrentUser() == null && playerData.isLoggedIn()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else if (playerData.isLoggedIn()) {
				ParseMafiaUtils.refreshUser(MainMenuActivity.this);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mEngine.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					setMainScene();
					loadScene.detachSelf();
					mEngine.setScene(mainScene);
				}
			});
			super.onPostExecute(result);
		}

	}

	/**
	 * Shows a progress dialog while LogoutTask runs.
	 */
	@Override
	public void onLogoutPreExecute() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Logging out...");
		progressDialog.show();
	}

	/**
	 * Dismisses the progress dialog if one was shown, then replaces the menu with the login
	 * screen.
	 */
	@Override
	public void onLogoutFinished() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		finish();
		startActivity(new Intent(this, MafiaLoginActivity.class));
	}

}
