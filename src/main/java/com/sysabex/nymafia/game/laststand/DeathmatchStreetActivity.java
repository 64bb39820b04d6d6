/*
 * Runs an endless, wave-based street shooting mode on AndEngine. onCreate reads the settings and
 * intent extras, onCreateResources loads only the splash assets, and onCreateScene builds the
 * layered street and returns a loading scene while LoadTask loads the remaining textures in the
 * background. When loading finishes, the HUD is built, gameStart shows a READY banner and nextWave
 * spends a point budget on enemies through addEnemy. Touches go through onAreaTouched to
 * selectTargetHit, which fires the gun, picks up drops or throws a grenade; kills, fleeing enemies
 * and departing hostages either spawn more enemies or advance the wave. Player HP and shield live
 * in GameEngine, setLives and setShield animate the HUD bars, and most delayed work uses
 * TimerHandler callbacks that post scene-graph changes through runOnUpdateThread.
 */
package com.sysabex.nymafia.game.laststand;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.scene.StreetScene;
import com.sysabex.nymafia.util.MafiaSettings;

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
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.entity.text.TickerText.TickerTextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;

/**
 * Registers itself as the game scene's area-touch listener, so every shot, pickup and grenade tap
 * arrives through onAreaTouched. It holds all gameplay state in fields that the engine callbacks
 * and timers share.
 */
public class DeathmatchStreetActivity extends SimpleBaseGameActivity implements IOnAreaTouchListener{

	/**
	 * Set from the intent in onCreate and fixed for the session. It picks the street graphics set,
	 * and when it is false (night) attachSprites adds the extra fx and light sprites.
	 */
	private boolean isDayScene = false;
	/**
	 * loadScene is returned to the engine first. gameScene replaces it only after LoadTask has
	 * finished loading resources.
	 */
	private Scene gameScene, loadScene;
	private VertexBufferObjectManager buffer;
	/**
	 * Set once by gameOver. It stops further touch handling and enemy shots, and it keeps gameOver
	 * from running twice.
	 */
	private boolean isGameOver;

	// graphics vars - base scene
	private Sprite streetBgSprite, streetSmokeSprite, carFxSprite, car1Sprite, car2Sprite, car3Sprite, car4Sprite, car5Sprite,
		bldg11Sprite, bldg12Sprite, bldg1FxSprite, bldg21Sprite, bldg22Sprite, bldg23Sprite, bldg24Sprite, bldg25Sprite, bldg26Sprite,
		bldg27Sprite, bldg28Sprite, bldg29Sprite, bldg210Sprite, bldg211Sprite, bldg212Sprite, bldg2FxSprite, bldg2Window1OffSprite, bldg2Window1OffFxSprite, 
		bldg2Window2OffSprite, bldg2Window2OffFxSprite,bldg2Window1OnSprite, bldg2Window2OnSprite, bldg2DoorCloseSprite, bldg2DoorOpenSprite, 
		bldg2DoorOpenFxSprite, bldg31Sprite, bldg32Sprite, bldg33Sprite, bldg34Sprite, 
		bldg35Sprite, bldg3FxSprite, bldg3WindowOffSprite, bldg3WindowOffFxSprite, bldg3WindowOnSprite, bldg2BehindSprite, bldg3BehindSprite,
		carLightsSprite, lamp11Sprite, lamp12Sprite, lamp13Sprite, lamp14Sprite, lamp15Sprite, lamp2Sprite, lamp3Sprite, lampFxSprite,
		lampLightsSprite;
	
	/**
	 * Attached to gameScene back to front in onCreateScene. Targets and enemy muzzle flashes are
	 * attached to one of these layers by spawn index, so the layer decides their draw depth.
	 */
	private Entity backgroundLayer, foregroundLayer, effectsLayer, carLayer, bldg1Layer, bldg2Layer, bldg3Layer, postsLayer;
	/**
	 * bulletsLayer holds one HUD sprite per round left in the gun. magazineLayer holds the
	 * spare-magazine counter text and gets z-index 3 so it draws above the gun sprite (z-index 2).
	 */
	private Entity magazineLayer, bulletsLayer;
	
	private HUD hud;
	
	/**
	 * True for three seconds after the first back press. A second press inside that window leaves
	 * the game.
	 */
	private boolean pressedBack = false;

	// HUD graphics vars
	private Sprite cashBarSprite, gunSprite, hudMoneySprite, grenade1Sprite, grenade2Sprite, grenade3Sprite,
		healthSprite, shieldSprite, lowHPSprite;
	/**
	 * magCountTxt is replaced with a new Text on every changeMagazine call. moneyTxt and scoreTxt
	 * are edited in place.
	 */
	private Text moneyTxt, scoreTxt, waveTxt, magCountTxt;
	private Text rldTxt;

	// splash scene
	private Sprite splashLogo;
	
	// gameplay vars
	private Random rand;
	/**
	 * Copied once from the settings in onCreate. Toggling the options elsewhere has no effect on a
	 * game already running.
	 */
	private boolean isVibrationOn, isSfxOn;
	/**
	 * Gun type that reload falls back to once the current gun has no magazines and no bullets
	 * left. checkForAutoWeaponUpgrade raises it as money grows.
	 */
	private int baseGun = 4;
	/**
	 * Magazine count given to every newly created base gun.
	 */
	private int mainWpnMags = 10;
	/**
	 * Ranges from 0 to 3 and matches how many grenade HUD sprites are visible and touchable. It
	 * starts at 1, which is why onCreateHUD shows only the first grenade sprite.
	 */
	private int grenadeCount = 1;
	/**
	 * Current wave number. It only increases, and nextWave uses it for difficulty and for the
	 * recovery break.
	 */
	private int wave = 1;
	/**
	 * These bound the cash progress bar: prevTarget is the money amount of the last upgrade tier
	 * reached, and targetUntilNextUpgrade is the amount that triggers the next one.
	 */
	private int prevTarget=0, targetUntilNextUpgrade = 100;
	/**
	 * isReloading blocks firing and round removal while the reload timer runs. isBurstFire, set
	 * for gun type 12, makes every touch event fire instead of only finger-down. hasBullets gates
	 * both firing and drawing round sprites.
	 */
	private boolean isReloading = false, isBurstFire = false, hasBullets = true;
	/**
	 * Cleared on each shot and set again by shotCallback after the gun's rate-of-fire delay. This
	 * caps how fast touches can fire.
	 */
	private boolean readyToFire = true;
	
	/**
	 * Kept in step with gun.getBullets(): reload fills it with one sprite per round and
	 * removeBullet pops one per shot.
	 */
	private ArrayList<Sprite> bulletList;

	// interactive game elements - target & effects
	private ArrayList<Target> targetList;
	/**
	 * Scorch and miss marks currently on the scene. removeBulletHoles empties it whenever a new
	 * target spawns.
	 */
	private ArrayList<Sprite> bulletHoleList;
	/**
	 * Item drops currently on screen. registerAllTouchAreas registers each one, and a drop leaves
	 * the list when it is picked up or when its timer runs out.
	 */
	private ArrayList<Item> dropList;
	
	// helper objects
	private GameEngine game; // engine controller - used to manage game variables
	private GFXManager gfx; // graphics manager - used to change the look of the game
	private StreetScene sm; // street scene manager - used to manage the interaction of the layers
	private SFXManager sfx; // sfx manager - used to play all sfx
	private MafiaSettings settings;
	private Vibrator mVibrator; // used for androids with vibration support
	private HUDManager hm;
	/**
	 * shotTimer is overwritten by equipGun, by addEnemy for each enemy's firing loop and by
	 * selectTargetHit on every shot, so it only ever holds the most recently created handler.
	 * reloadTimer is set by drawReloading.
	 */
	private TimerHandler shotTimer, reloadTimer;
	private ITimerCallback shotCallback;
	private Gun gun; // used to wrap gun stuff
	
	// graphics storage for target management
	private ArrayList<Font> fontList;
	/**
	 * Graphics lists fetched from the managers in loadGameResources, where every atlas and font in
	 * them is loaded.
	 */
	private ArrayList<BitmapTextureAtlas> targetAtlasList;
	private ArrayList<BitmapTextureAtlas> gunshotAtlasList;
	private ArrayList<BitmapTextureAtlas> HUDAtlasList;
	private ArrayList<BitmapTextureAtlas> streetAtlasList;

	// enemy creation settings
	private int spawnPoints = 100;
	/**
	 * Exclusive upper bound passed to rand.nextInt when picking an enemy type, so the starting
	 * value 3 yields types 0 to 2. It grows by one per wave and is capped at 12, which gives types
	 * 0 to 11.
	 */
	private int enemyRange = 3;

	/**
	 * Loads the gameplay textures and fonts off the main thread while the splash scene is on
	 * screen, then switches to the game.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected Void doInBackground(Void... params) {

			// call method to load resources
			loadGameResources();

			// AsyncTask<Void, Void, Void> has to return null
			return null;

		};

		/**
		 * Runs on the main thread once loading is done and hands the scene work to the engine's
		 * update thread. The order matters: onCreateHUD must create hud before gameStart attaches
		 * the READY text to it, and the scene switch comes last so the game never shows without
		 * its HUD.
		 */
		protected void onPostExecute(Void result) {

			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// clear splash screen
					splashLogo.detachSelf();
					
					// create the HUD buttons, icons, etc.
					onCreateHUD();
					
					// commence gameplay
					gameStart();
					
					// set game scene to active scene
					mEngine.setScene(gameScene);
				}
			});
			
		};

	}

	/**
	 * Prepares the state that onCreateResources and onCreateScene rely on: the buffer manager, the
	 * settings flags, the day/night choice, GameEngine, the lists and the shared fire-rate
	 * callback.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// create activity
		super.onCreate(savedInstanceState);

		// initialize components
		buffer = getVertexBufferObjectManager();
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		settings = new MafiaSettings(getApplicationContext());
		isVibrationOn = settings.isVibrationOn();
		isSfxOn = settings.isSfxOn();
		
		// set scene & level
		if (getIntent().getIntExtra("level", 0) == 82) {
			isDayScene = true;
		} else {
			isDayScene = false;
		}
		
		// initializes the working gameplay "engine" & uses
		// whatever previously used difficulty
		game = new GameEngine(81, getIntent().getIntExtra("difficulty", 0));
		if (isDayScene) {
			game.setLevel(82);
		}

		// array initializations
		bulletList = new ArrayList<Sprite>();
		bulletHoleList = new ArrayList<Sprite>();
		targetList = new ArrayList<Target>();
		dropList = new ArrayList<Item>();

		// parameter-less initializations
		shotCallback = new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				readyToFire = true;
				gameScene.unregisterUpdateHandler(pTimerHandler);
			}
		};
		// Created before any textures exist. Its HUD graphics are only set up later, in
		// loadGameResources.
		hm = new HUDManager(getTextureManager(), buffer, this);
		rand = new Random();
			
	}

	/**
	 * Shows a floating number near the health bar. isHealth and isDamage pick one of four fonts
	 * with a "+" or "-" prefix; for example, 12 damage to health shows "-12" in the HP-minus font.
	 * Damage to either bar also triggers the random damage readout overlay.
	 */
	public void changeHealthbar(boolean isHealth, boolean isDamage, int value) {

		Text hpTxt; 
				if (isHealth) {
					if (!isDamage) {
						hpTxt = new Text(30, 20, gfx.getHpPlusFont(), 
								"+" + String.valueOf(value), buffer);
					} else {
						hpTxt = new Text(30, 20, gfx.getHpMinusFont(), 
								"-" + String.valueOf(value), buffer);
						
						// draw readout while items aren't in use
						drawDamageReadout();
						
					}
				} else {
					if (!isDamage) {
						hpTxt = new Text(30, 20, gfx.getShieldPlusFont(),
								"+" + String.valueOf(value), buffer);

					} else {
						hpTxt = new Text(30, 20, gfx.getShieldMinusFont(), 
								"-" + String.valueOf(value), buffer);
						
						// draw readout while items aren't in use
						drawDamageReadout();
						
					}
				}
				
				if (hpTxt != null) {
					// The text drifts from y 20 up to y -10 over 2 seconds while fading out in
					// 0.75 seconds. It is removed at 0.75 seconds, so only the first part of the
					// drift is ever seen.
					hpTxt.registerEntityModifier(new MoveModifier(2, 30, 30, 20, -10));
					hpTxt.registerEntityModifier(new AlphaModifier(0.75f, 1, 0));
					
					final Text text = hpTxt;
					hpTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
						
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							// The detach and dispose are queued with runOnUpdateThread rather than
							// done inside the entity's own timer callback, which runs while the
							// entity is being updated.
							DeathmatchStreetActivity.this.runOnUpdateThread(new Runnable() {
								
								@Override
								public void run() {
									text.detachSelf();
									text.dispose();
								}
							});
						}
					}));
				
					hud.attachChild(hpTxt);
					
				}

	}

	/**
	 * Plays a random hero grunt and flashes one of the readout overlays across the HUD. It fades
	 * over 1 second and is removed after 1.5 seconds.
	 */
	public void drawDamageReadout() {

		// randomly select damage/tapping hp texts to draw to screen
		int r = rand.nextInt(4);
		Sprite readout = null; // instantiate the sprite

		if (isSfxOn) {
			sfx.getRandomHeroGruntSound().play();
		}

		// pick a random sprite for the readout
		if (r == 0) {
			readout = new Sprite(0, 0, hm.getReadout1Region(),
					buffer);
		} else if (r == 1) {
			readout = new Sprite(0, 0, hm.getReadout2Region(),
					buffer);
		} else if (r == 2) {
			readout = new Sprite(0, 0, hm.getReadout3Region(),
					buffer);
		} else {
			readout = new Sprite(0, 0, hm.getReadout1Region(),
					buffer);
		}

		// set blending functions and register entity modifiers
		readout.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		final Sprite sprite = readout;
		readout.registerUpdateHandler(new TimerHandler(1.5f,
				new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						DeathmatchStreetActivity.this.runOnUpdateThread(new Runnable() {
							
							@Override
							public void run() {
								sprite.detachSelf();
								sprite.dispose();
							}
						});
					}
				}));
		readout.registerEntityModifier(new AlphaModifier(1, 1, 0));
		hud.attachChild(readout);

	}

	/**
	 * Animates the health bar after GameEngine's HP has already changed, so callers must call
	 * game.setLives before calling this. damage is the size of the change, and isDamage gives its
	 * direction. After the bar starts moving, the method toggles the low-HP overlay and calls
	 * gameOver if HP has reached zero.
	 */
	public void setLives(int damage, boolean isDamage) {

		int prevHP;
		final boolean dmg = isDamage;

		if (isDamage) {
			game.setDamageSustained(game.getDamageSustained() + damage);
			changeHealthbar(true, true, damage);
			// Rebuilds the HP value from before the change so the bar can animate from it. For
			// example, current HP 90 after 10 damage gives a starting value of 100.
			prevHP = game.getHp() + damage;
		} else {
			game.setDamageHealed(game.getDamageHealed() + damage);
			changeHealthbar(true, false, damage);
			prevHP = game.getHp() - damage;
		}

		// Per-frame handler that moves the displayed value 3 points per frame toward game.getHp().
		// From 100 to 90 it shows 97, 94, 91 and then 90, and it unregisters itself on the
		// following frame.
		gameScene.registerUpdateHandler(new IUpdateHandler() {

			int hp = prevHP;

			@Override
			public void onUpdate(float pSecondsElapsed) {

				if (hp != game.getHp()) {

					if (!dmg) {
						hp+=3;
						// Overshoot snaps the value to the current HP. That way the handler also
						// settles if HP moved the other way before the animation finished.
						if (hp > game.getHp()) {
							hp = game.getHp();
						}
					} else {
						hp-=3;
						if (hp < game.getHp()) {
							hp = game.getHp();
						}
					}

					DeathmatchStreetActivity.this.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							// The width is 2.69 pixels per percent of max HP, so a full bar is 269
							// wide. With max HP 150 and a displayed 75, that is 50 percent, giving
							// a width of 134.5.
							float rate = 2.69f*(hp*(100f/game.getMaxHp()));
							if (game.getHp() > 0) {
								healthSprite.setWidth(rate);
							} else {
								healthSprite.setWidth(0);
							}
						}
					});
					this.reset();
				} else {
					gameScene.unregisterUpdateHandler(this);
				}

			}

			@Override
			public void reset() {

			}

		});

		// Shows the red low-HP overlay when HP first becomes low, and fades it out when HP
		// recovers. GameEngine's redout flag keeps the overlay from being attached twice or faded
		// twice.
		if (game.isLowHp() && !game.isRedout()) {
			lowHPSprite = new Sprite(0, 0, hm.getLowHPRegion(),
					buffer);
			hud.attachChild(lowHPSprite);
			game.setRedout(true);
		} else if (game.isRedout() && !game.isLowHp()) {
			lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			lowHPSprite.registerEntityModifier(new AlphaModifier(2, 1, 0));
			game.setRedout(false);
			final Sprite fadingSprite = lowHPSprite;
			// The fade takes 2 seconds, so the sprite is detached after the same 2 seconds. The
			// disposed check keeps it from being disposed a second time.
			mEngine.registerUpdateHandler(new TimerHandler(2,
					new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							DeathmatchStreetActivity.this
									.runOnUpdateThread(new Runnable() {

										@Override
										public void run() {
											fadingSprite.detachSelf();
											if (!fadingSprite.isDisposed()) {
												fadingSprite.dispose();
											}
										}
									});
						}
					}));
		}

		// Runs after the bar update has been queued, so the death transition starts with the
		// health bar emptying.
		if (game.getHp() <= 0) {

			gameOver();
		}
	}

	/**
	 * Builds the loading screen: the background, then a logo centred 30 pixels above the middle, a
	 * ticker "LOADING..." 100 below it and a tip 180 below it. Each item is centred as (camera
	 * size - item size) / 2 and then shifted.
	 */
	public void initSplashScene() {

		// instantiation and initializations
		loadScene = new Scene();
		
		// draw background for loading screen
		loadScene.attachChild(gfx.getGameOverBgSprite());

		// sets splash logo sprite
		splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(),
				buffer);
		// The logo's constructor position is replaced here by this centred position.
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
		splashLogo.setPosition(x, y - 30);
		loadScene.attachChild(splashLogo); // set splash as child
		
		// draw loading text
		Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...",
				new TickerTextOptions(HorizontalAlign.RIGHT,7), getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		loadTxt.setPosition(x, y + 100);
		loadScene.attachChild(loadTxt); // set loading as child of splash
		
		// set loading tips string
		String tips = Mission.getMissionLoadingString(17);
		// The tips font has to be loaded here because the general font loading in
		// loadGameResources has not run yet.
		gfx.getTipsFont().load();
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		// Wrapping at 650 pixels happens before the width is measured, so the centring below uses
		// the width after wrapping.
		tipsTxt.setAutoWrapWidth(650);
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(x, y + 180);
		loadScene.attachChild(tipsTxt);
		
	}

	/**
	 * Fixes landscape orientation and a camera sized to MafiaScene's constants.
	 * FillResolutionPolicy stretches the camera to fill the whole screen.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {

		// force game into landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// create camera for the device as a "lens" that looks into the "scene"
		Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		
		// the engine options must be returned in order for the application to
		// render the "scene" in the camera for the device
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR,
				new FillResolutionPolicy(), camera);
		
		// audio engine options
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sounds to play at once, since player shots, enemy bursts and grunts
		// overlap.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		
		return engineOptions; // return the engine options

	}

	/**
	 * Loads only what the splash scene needs: the logo, the background and the reload font. The
	 * remaining atlases are loaded by LoadTask. The street graphics depend on isDayScene, which
	 * onCreate has already set.
	 */
	@Override
	protected void onCreateResources() {

		// initialize gfx graphics manager
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer,
				this);

		// call graphics to load resources
		gfx.setFonts();
		gfx.setStreetGraphics(isDayScene);
		gfx.setTargetGraphics();
		gfx.setMainMenuGraphics();
		
		// load resources for splash
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();

	}

	/**
	 * Runs on LoadTask's background thread. It fetches the atlas and font lists from both managers
	 * and loads each one. sm and sfx are also created here, so anything that uses them has to run
	 * after LoadTask completes.
	 */
	public void loadGameResources() {

		// method used to load resources for the game after the splash screen
		// shows

		// get the references for the graphics manager
		fontList = gfx.getFontList();
		targetAtlasList = gfx.getTargetAtlasList();
		gunshotAtlasList = gfx.getGunshotAtlasList();
		streetAtlasList = gfx.getStreetAtlasList();

		hm.setHUDGraphics();
		HUDAtlasList = hm.getHUDAtlasList();
		
		// create instance of street scene manager
		sm = new StreetScene();
		sfx = new SFXManager(getSoundManager(), this);

		// load all the textures to VRAM
		int i;

		// load hud atlases
		for (i = 0; i < HUDAtlasList.size(); i++) {
			HUDAtlasList.get(i).load();
		}

		// load street scene atlases
		for(i = 0; i < streetAtlasList.size();i++){
			streetAtlasList.get(i).load();
		}
		
		// load gunshots atlases
		for (i = 0; i < gunshotAtlasList.size(); i++) {
			gunshotAtlasList.get(i).load();
		}
		
		// load fonts
		for (i = 0; i < fontList.size(); i++) {
			fontList.get(i).load();
		}

		// load targets atlases
		for (i = 0; i < targetAtlasList.size(); i++) {
			targetAtlasList.get(i).load();
		}

	}

	/**
	 * Builds the HUD: the bullet and magazine layers, the health and shield bars, the wave, score
	 * and money texts, the grenade buttons and the cash bar. It then equips the base gun and sets
	 * the HUD on the camera. It must run after loadGameResources, because the HM sprites come from
	 * graphics loaded there.
	 */
	private void onCreateHUD() {

		hud = new HUD(); // instantiate hud object
		
		// sets bullets layer
		bulletsLayer = new Entity();
		hud.attachChild(bulletsLayer);

		// sets magazine layer
		magazineLayer = new Entity();
		hud.attachChild(magazineLayer);

		// The z-index only takes effect when hud.sortChildren runs below.
		magazineLayer.setZIndex(3);// set z index
		
		lowHPSprite = hm.getLowHPSprite();
		healthSprite = hm.getHealthSprite();
		shieldSprite = hm.getShieldSprite();
		// Initial widths use the same 2.69-per-percent scale as setLives. For example, HP 80 of
		// 100 gives 215.2. The shield bar is also measured against max HP.
		healthSprite.setWidth(((float)game.getHp()/game.getMaxHp())*100*2.69f);
		shieldSprite.setWidth(((float)game.getShield()/game.getMaxHp())*100*2.69f);
		
		hudMoneySprite = hm.getHudMoneySprite();
		hudMoneySprite.setPosition(60, 55);
		
		// sets the wave
		waveTxt = new Text(610, 52.5f, gfx.getWaveFont(), "WAVE " + wave, 
				30, buffer);
		
		// set grenades
		hud.attachChild(hm.getGrenadeBg1Sprite());
		hud.attachChild(hm.getGrenadeBg2Sprite());
		hud.attachChild(hm.getGrenadeBg3Sprite());
		
		hud.attachChild(waveTxt);
		
		hud.attachChild(hm.getHealthBarSprite());
		hud.attachChild(hm.getHudMoneySprite());
		hud.attachChild(healthSprite);
		hud.attachChild(shieldSprite);
		hud.sortChildren();

		scoreTxt = new Text(607, 8,  gfx.getScoreFont(), 
				String.format("%04d", game.getScore()), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(scoreTxt);
		
		moneyTxt = new Text(195, 47, gfx.getTimerFont(), String.format("%4d", 
				game.getMoney()), 30, buffer);
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(moneyTxt);

		// setup lowHP sprite
		lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		lowHPSprite.registerEntityModifier(new AlphaModifier(10, 5, 2));

		// set grenade hud buttons & layers
		grenade1Sprite = hm.getGrenade1Sprite();
		grenade2Sprite = hm.getGrenade2Sprite();
		grenade3Sprite = hm.getGrenade3Sprite();

		grenade1Sprite.setVisible(true);
		// Only the first grenade is touchable, which matches grenadeCount starting at 1.
		// pickUpGrenade reveals and registers the others.
		hud.registerTouchArea(grenade1Sprite);
		grenade2Sprite.setVisible(false);
		grenade3Sprite.setVisible(false);

		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);
		
		// attaches the cash bar
		hud.attachChild(hm.getCashBarSprite());
		cashBarSprite = hm.getCashProgressSprite();
		cashBarSprite.setWidth(0);
		hud.attachChild(cashBarSprite);

		// sets the gun count & reloading txt
		setHUDGunCounter();

		// sets the HUD to the camera
		mEngine.getCamera().setHUD(hud);

	}

	// equips the base gun and sets up its HUD counter
	public void setHUDGunCounter() throws IndexOutOfBoundsException {
		
		gun = new Gun(baseGun, mainWpnMags);
		game.equipGun(gun);
		
		equipGun(gun, gunSprite);
		
		// draw magazine counter
		changeMagazine(gun, magCountTxt);

		reload();
	}

	/**
	 * Replaces the HUD gun image. The old sprite is detached on the update thread through a
	 * captured reference, because gunSprite is pointed at the new sprite right away. The method
	 * also sets burst fire for type 12, makes a fire-rate timer from the gun and clears the round
	 * sprites so reload can redraw them.
	 */
	public void equipGun(Gun gun, Sprite gunSpr)
			throws IndexOutOfBoundsException {

		// clear sprite
		final Sprite gunSpr2 = gunSpr;
		runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				if (gunSpr2 != null) {
					gunSpr2.detachSelf();
				}
			}
		});

		isBurstFire = gun.getType() == 12;
		shotTimer = new TimerHandler(gun.getRateOfFire(),shotCallback);
		
		// set the new gun image, depending on the type
		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()), 
				hm.getGunTextureRegion(gun.getType())
				, buffer);
		gunSprite.setZIndex(2);

		bulletsLayer.detachChildren(); // clear the bullets

		hud.attachChild(gunSprite);

	}

	/**
	 * When the gun has no magazines and no bullets left, it switches back to a new base gun and
	 * calls itself again to draw that gun's rounds. Otherwise it refills the magazine to capacity
	 * and lays one sprite per round left to right from the HUD bullet position. For example,
	 * capacity 6 with a width of 12 starting at x 30 gives x 30, 42, 54, 66, 78 and 90.
	 */
	public void reload() throws IndexOutOfBoundsException {

		// re-equips the base gun once both magazines and bullets are spent
		if (gun.getMagazine() <= 0 && gun.getBullets() <= 0) {

			gun = new Gun(baseGun, mainWpnMags);	
			equipGun(gun, gunSprite);

			// draw magazine counter
			changeMagazine(gun, magCountTxt);
			reload();

		} else {

			// Only the list is emptied here. The old sprites were already detached by
			// bulletsLayer.detachChildren in equipGun or drawReloading.
			bulletList.clear(); // clears any remnant bullet sprites
			gun.setBullets(gun.getCapacity());

			// retrieves position of first bullet
			float x = hm.getBulletSprite().getX();
			float y = hm.getBulletSprite().getY();

			// sets/draws a bullet for hud
			if (hasBullets && !gun.isMeleeWeapon()) {
				for (int i = 0; i < gun.getBullets(); i++) {
					Sprite bulletSprite = new Sprite(x, y,
							hm.getBulletTextureRegion(gun.getType()), 
							buffer);
					x+=hm.getBulletWidth(gun.getType()); // add the width of the bullet
					bulletsLayer.attachChild(bulletSprite); // attaches specified bullet
					bulletList.add(bulletSprite); // add current bullet to list
				}
			}

		}

	}

	/**
	 * Runs on the update thread after a shot. If the list length still equals the bullet count,
	 * the shot is charged to the gun first. Then the sprite at index gun.getBullets() is detached
	 * and the list's last entry is removed; for example, if six rounds drop to five, index 5 is
	 * the last sprite. An empty magazine starts a timed reload when spare magazines remain, and
	 * otherwise goes straight to reload, which falls back to the base gun.
	 */
	public void removeBullet() throws IndexOutOfBoundsException {

		runOnUpdateThread(new Runnable() {
			public void run() {

				if (gun.getBullets() >= 0 && !isReloading) {

							// fix for desynchronized bullet list
							if (bulletList.size() == gun.getBullets()) {
								gun.shoot();
							}

							// removes a bullet from sprite
							Sprite bulletSprite = bulletList.get(gun.getBullets());
							bulletSprite.detachSelf();
							bulletSprite.dispose();
							bulletList.remove(bulletList.size() - 1); // pops last element

							// checks if there's any remaining bullets
							if (gun.getBullets() == 0) {

								// if there's mags to remove, remove last mag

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
	 * Starts a timed reload. It updates the magazine counter, shows the ticker text, fades the gun
	 * sprite and clears the round sprites. isReloading stays true until the timer callback ends
	 * the reload and calls reload to redraw the rounds. A pickup halves the time, so a 2 second
	 * reload becomes 1 second.
	 */
	private void drawReloading(boolean isPickup) {

		float reloadTime = gun.getReloadTime();
		if (isPickup) {
			reloadTime /= 2;
		}
		
		// draw magazine counter
		changeMagazine(gun, magCountTxt);

		// reloading text & sprite
		rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...",
				new TickerTextOptions(HorizontalAlign.CENTER,30), buffer);
		rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10, 0));

		reloadTimer = new TimerHandler(reloadTime, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				isReloading = false;
				rldTxt.detachSelf();
				gunSprite.clearEntityModifiers();
				gunSprite.setAlpha(1f);
				reload();
			}

		});

		bulletsLayer.detachChildren(); // clear bullets 
		isReloading = true; // set reloading flag to true
		gameScene.attachChild(rldTxt);
		gameScene.registerUpdateHandler(reloadTimer);
		gunSprite
				.registerEntityModifier(new AlphaModifier(reloadTime, 5, 0));

	}

	/**
	 * Shows the spare-magazine count, which is the gun's magazine total minus the one loaded. With
	 * 10 magazines it shows "9". With one magazine or none, the text is built but not attached, so
	 * the counter disappears.
	 */
	public void changeMagazine(Gun gun, Text mag) throws IndexOutOfBoundsException {

		// change the mag count
		if (isSfxOn) {
			sfx.getGunclipSound().play();
		}
		magazineLayer.detachChildren();
		magCountTxt = new Text(20, 380,	gfx.getTimerFont(), 
				String.valueOf(gun.getMagazine()-1), buffer);

		if (gun.getMagazine() > 1) {
			magazineLayer.attachChild(magCountTxt);
		}

	}

	/**
	 * Scales a centred READY banner in over 2 seconds. It then removes the banner and calls
	 * nextWave, which starts the wave held in the wave field (1 on a new game).
	 */
	public void gameStart() {

		Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", buffer);
		int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;

		hud.attachChild(ready);
		ready.registerEntityModifier(new ScaleModifier(2, 0, 1f));
		ready.setPosition(x, y);

		mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				ready.detachSelf();
				ready.dispose();
				nextWave();
			}
		}));

	}

	/**
	 * Starts LoadTask and then builds gameScene: eight layers attached back to front, the street
	 * sprites and the touch listener. It returns loadScene, so the splash screen stays up until
	 * LoadTask's onPostExecute switches scenes.
	 */
	@Override
	protected Scene onCreateScene() {

		// set the splash and kickoff the resource load for gameplay
		initSplashScene();
		new LoadTask().execute();

		// set the main gameplay scene
		gameScene = new Scene();

		// initializes layers
		backgroundLayer = new Entity();
		foregroundLayer = new Entity();
		effectsLayer = new Entity();
		carLayer = new Entity();
		bldg1Layer = new Entity();
		bldg2Layer = new Entity();
		bldg3Layer = new Entity();
		postsLayer = new Entity();
		
		getSprites();
		attachSprites();

		// attach the layers to the game scene
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(bldg3Layer);
		gameScene.attachChild(bldg2Layer);
		gameScene.attachChild(bldg1Layer);
		gameScene.attachChild(postsLayer);
		gameScene.attachChild(carLayer);
		gameScene.attachChild(foregroundLayer);
		gameScene.attachChild(effectsLayer);
		
		// active touch detection for scene
		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal the most recently registered touch area is checked first.
		// Because onAreaTouched returns true, the first area hit takes the touch, which is why
		// registerAllTouchAreas registers from the back to the front.
		gameScene.setOnAreaTouchTraversalFrontToBack(); // grabs front most
													// layer of all
													// layers

		return loadScene; // return the scene

	}

	/**
	 * Caches every street sprite from GFXManager into fields. attachSprites and
	 * registerAllTouchAreas use these fields, so this must run before them.
	 */
	public void getSprites(){
		
		streetBgSprite = gfx.getStreetBgSprite();
		streetSmokeSprite = gfx.getStreetSmokeSprite();
		car1Sprite = gfx.getCar1Sprite();
		car2Sprite = gfx.getCar2Sprite();
		car3Sprite = gfx.getCar3Sprite();
		car4Sprite = gfx.getCar4Sprite();
		car5Sprite = gfx.getCar5Sprite();
		carFxSprite = gfx.getCarFxSprite();
		bldg11Sprite = gfx.getBldg11Sprite();
		bldg12Sprite = gfx.getBldg12Sprite();
		bldg1FxSprite = gfx.getBldg1FxSprite();
		bldg21Sprite = gfx.getBldg21Sprite();
		bldg22Sprite = gfx.getBldg22Sprite();
		bldg23Sprite = gfx.getBldg23Sprite();
		bldg24Sprite = gfx.getBldg24Sprite();
		bldg25Sprite = gfx.getBldg25Sprite();
		bldg26Sprite = gfx.getBldg26Sprite();
		bldg27Sprite = gfx.getBldg27Sprite();
		bldg28Sprite = gfx.getBldg28Sprite();
		bldg29Sprite = gfx.getBldg29Sprite();
		bldg210Sprite = gfx.getBldg210Sprite();
		bldg211Sprite = gfx.getBldg211Sprite();
		bldg212Sprite = gfx.getBldg212Sprite();
		bldg2FxSprite = gfx.getBldg2FxSprite();
		carLightsSprite = gfx.getCarLightsSprite();
		bldg2Window1OffSprite = gfx.getBldg2Window1OffSprite();
		bldg2Window1OffFxSprite = gfx.getBldg2Window1OffFxSprite();
		bldg2Window2OffSprite = gfx.getBldg2Window2OffSprite();
		bldg2Window2OffFxSprite = gfx.getBldg2Window2OffFxSprite();
		bldg2Window1OnSprite = gfx.getBldg2Window1OnSprite();
		bldg2Window2OnSprite = gfx.getBldg2Window2OnSprite();
		bldg2BehindSprite = gfx.getBldg2BehindSprite();
		bldg2DoorCloseSprite = gfx.getBldg2DoorCloseSprite();
		bldg2DoorOpenSprite = gfx.getBldg2DoorOpenSprite();
		bldg2DoorOpenFxSprite = gfx.getBldg2DoorOpenFxSprite();
		bldg31Sprite = gfx.getBldg31Sprite();
		bldg32Sprite = gfx.getBldg32Sprite();
		bldg33Sprite = gfx.getBldg33Sprite();
		bldg34Sprite = gfx.getBldg34Sprite();
		bldg35Sprite = gfx.getBldg35Sprite();
		bldg3FxSprite = gfx.getBldg3FxSprite();
		bldg3WindowOffSprite = gfx.getBldg3WindowOffSprite();
		bldg3WindowOffFxSprite = gfx.getBldg3WindowOffFxSprite();
		setBldg3WindowOnSprite(gfx.getBldg3WindowOnSprite());
		bldg3BehindSprite = gfx.getBldg3BehindSprite();
		lamp11Sprite = gfx.getLamp11Sprite();
		lamp12Sprite = gfx.getLamp12Sprite();
		lamp13Sprite = gfx.getLamp13Sprite();
		lamp14Sprite = gfx.getLamp14Sprite();
		lamp15Sprite = gfx.getLamp15Sprite();
		lamp2Sprite = gfx.getLamp2Sprite();
		lamp3Sprite = gfx.getLamp3Sprite();
		lampFxSprite = gfx.getLampFxSprite();
		lampLightsSprite = gfx.getLampLightsSprite();
		
	}
	
 	/**
 	 * Places the cached sprites into their layers; attach order within a layer is the draw order.
 	 * Night-only fx and light sprites are skipped in the day scene. The building-2 window-on and
 	 * door-closed sprites start attached, and occupyStreetPoint swaps in the window-off and
 	 * door-open sprites when a target spawns at those points.
 	 */
 	public void attachSprites(){
		
		// sets sprites that are not layer dependent
		backgroundLayer.attachChild(streetBgSprite);
		backgroundLayer.attachChild(bldg3BehindSprite);
		
		// setup bldg3 layer
		bldg3Layer.attachChild(bldg3FxSprite);
		bldg3Layer.attachChild(bldg31Sprite);
		bldg3Layer.attachChild(bldg32Sprite);
		bldg3Layer.attachChild(bldg33Sprite);
		bldg3Layer.attachChild(bldg34Sprite);
		bldg3Layer.attachChild(bldg35Sprite);
		
		// if night time, draw fx. day does nothing
		if (!isDayScene) {
			bldg3Layer.attachChild(bldg3WindowOffFxSprite);
		} 
		
		bldg3Layer.attachChild(bldg3WindowOffSprite);
		bldg3Layer.attachChild(bldg2BehindSprite);
		
		// setup bldg2 layer
		bldg2Layer.attachChild(bldg2FxSprite);
		bldg2Layer.attachChild(bldg21Sprite);
		bldg2Layer.attachChild(bldg22Sprite);
		bldg2Layer.attachChild(bldg23Sprite);
		bldg2Layer.attachChild(bldg24Sprite);
		bldg2Layer.attachChild(bldg25Sprite);
		bldg2Layer.attachChild(bldg26Sprite);
		bldg2Layer.attachChild(bldg27Sprite);
		bldg2Layer.attachChild(bldg28Sprite);
		bldg2Layer.attachChild(bldg29Sprite);
		bldg2Layer.attachChild(bldg210Sprite);
		bldg2Layer.attachChild(bldg211Sprite);
		bldg2Layer.attachChild(bldg212Sprite);
		
		// setup night sprite layers
		if (!isDayScene) {
			// starts off with OFF layers, if on, detach & draw ON Sprites
			bldg2Layer.attachChild(bldg2Window1OffFxSprite);
			bldg2Layer.attachChild(bldg2Window2OffFxSprite);
			bldg2Layer.attachChild(bldg2DoorOpenFxSprite);
		}
		
		// attach light on for building 2 windows & door
		bldg2Layer.attachChild(bldg2Window1OnSprite);
		bldg2Layer.attachChild(bldg2Window2OnSprite);
		bldg2Layer.attachChild(bldg2DoorCloseSprite);
		
		// setup bldg1 layer
		bldg1Layer.attachChild(bldg1FxSprite);
		bldg1Layer.attachChild(bldg11Sprite);
		bldg1Layer.attachChild(bldg12Sprite);
		
		// cars layer
		carLayer.attachChild(streetSmokeSprite);
		carLayer.attachChild(car1Sprite);
		carLayer.attachChild(car2Sprite);
		carLayer.attachChild(car3Sprite);
		carLayer.attachChild(car4Sprite);
		carLayer.attachChild(car5Sprite);
		carLayer.attachChild(carFxSprite);
		
		if (!isDayScene) {
			carLayer.attachChild(carLightsSprite);
		}
		
		// posts(streetlights) attachments
		postsLayer.attachChild(lamp11Sprite);
		postsLayer.attachChild(lamp12Sprite);
		postsLayer.attachChild(lamp13Sprite);
		postsLayer.attachChild(lamp14Sprite);
		postsLayer.attachChild(lamp15Sprite);
		postsLayer.attachChild(lamp2Sprite);
		postsLayer.attachChild(lamp3Sprite);
		
		postsLayer.attachChild(lampFxSprite);
		
		// draw lights ON sprite if night time
		if (!isDayScene) {
			postsLayer.attachChild(lampLightsSprite);
		}
		
	
	}
	
	/**
	 * Runs at most once per activity because of isGameOver. It plays the death sound and scales a
	 * centred GAME OVER in over 2 seconds. At 2 seconds the whole scene starts a 2 second fade,
	 * and at 4 seconds it starts the Intent returned by game.gameOver() and finishes this
	 * activity.
	 */
	public void gameOver() {

		// check to set only one gameOver()
		if (!isGameOver) {

			isGameOver = true; // set gameOver to true

			String message = "GAME OVER";

			// compute the info
			Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), message,
					buffer);
			int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
			int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;

			gameOverTxt.setScale(0.0f);
			if (isSfxOn) {

				sfx.getDeathSound().play();
			}
			hud.attachChild(gameOverTxt); // attach

			// effects
			gameOverTxt.setBlendFunction(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			gameOverTxt.registerEntityModifier(new ScaleModifier(2f, 0, 1f));
			 gameOverTxt.setPosition(x, y);

			gameScene.registerUpdateHandler(new TimerHandler(2f,
					new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							gameScene.registerEntityModifier(new AlphaModifier(
									2f, 1f, 0f));
						}

					}));

			gameScene.registerUpdateHandler(new TimerHandler(4f,
					new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {

							startActivity(game.gameOver());
							finish();
						}

					}));

		}

	}

	/**
	 * Draws the impact mark for a shot, using one of three random variants. An enemy hit gets a
	 * wound scaled to the target and removed after 2 seconds. An item hit gets a gunshot flash.
	 * Anything else, including a hit on a hostage, gets a miss hole with a longer fade. The
	 * touched area must be a Sprite with non-null user data.
	 */
	public void drawGunshot(final ITouchArea sprite, TouchEvent touch, boolean hit)
			throws IndexOutOfBoundsException {

		// pick one of three to show randomly
		int r = rand.nextInt(3) + 1;
		Sprite bullet = null, scorch = null;
		float fade = 1.5f;

		// check if hit on enemy or not, draw accordingly
		if (hit && ((Sprite)sprite).getUserData().equals("enemy")) {
			
			// wounds here
			float x = (touch.getX() - (gfx.getWound1Region().getWidth() / 2f));
			float y = (touch.getY() - (gfx.getWound1Region().getHeight() / 2f));
			if (r == 1) {
				bullet = new Sprite(x, y, gfx.getWound1Region(), 
						gfx.getBufferManager());
			} else if (r == 2) {
				bullet = new Sprite(x, y, gfx.getWound2Region(),
						gfx.getBufferManager());
			} else {
				bullet = new Sprite(x, y, gfx.getWound3Region(),
						gfx.getBufferManager());
			}
		} else if (hit && ((Sprite) sprite).getUserData().equals("item")) {
			
			float x = (touch.getX() - (gfx.getGunshot1Region().getWidth() / 2f));
			float y = (touch.getY() - (gfx.getGunshot1Region().getHeight() / 2f));
			if (r == 1) {
				scorch = new Sprite(x, y, gfx.getGunshot1Region(),
						gfx.getBufferManager());
			} else if(r == 2) {
				scorch = new Sprite(x, y, gfx.getGunshot2Region(),
						gfx.getBufferManager());
			} else {
				scorch = new Sprite(x, y, gfx.getGunshot3Region(),
						gfx.getBufferManager());
			}
			
		} else { // miss on enemy, draw holes
			
			// scorch holes here
			float x = (touch.getX() - (gfx.getMiss1Region().getWidth() / 2f));
			float y = (touch.getY() - (gfx.getMiss1Region().getHeight() / 2f));
			if (r == 1) {
				scorch = new Sprite(x, y, gfx.getMiss1Region(),
						gfx.getBufferManager());
			} else if(r == 2){
				scorch = new Sprite(x, y, gfx.getMiss2Region(),
						gfx.getBufferManager());
			}else {
				scorch = new Sprite(x, y, gfx.getMiss3Region(),
						gfx.getBufferManager());
			}
			fade = 3.5f;
		}

		// draw wounds, if not empty
		if (bullet != null) {
			bullet.setScale(((Sprite)sprite).getScaleX());
			bullet.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			bullet.registerEntityModifier(new AlphaModifier(
					2, 1, 0));
			final Sprite sprite1 = bullet;
			bullet.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					DeathmatchStreetActivity.this
							.runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									sprite1.detachSelf();
								}
							});
				}

			}));
			bullet.setZIndex(3);
			gameScene.attachChild(bullet);
		}
		
		// values for alpha timing
		int i;
		// The marks are removed after a number of frames rather than seconds: 20 for the
		// short-fade flash and 75 for a 3.5 second miss hole.
		if (fade == 1.5f) {
			i = 20;
		} else {
			i = 75;
		}
		
		// draw scorch, if not empty
		if (scorch != null) {
			
			scorch.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			scorch.registerEntityModifier(new AlphaModifier(
					fade, 1, 0));
			
			final int time = i;
			final Sprite sprite1 = scorch;
			scorch.registerUpdateHandler(new IUpdateHandler() {
				int timer = 0;

				@Override
				public void onUpdate(float pSecondsElapsed) {

					// removes the hole after a number of frames
					timer++;
					// Counts update calls, so the real time before removal depends on the frame
					// rate.
					if (timer == time) {

						DeathmatchStreetActivity.this
								.runOnUpdateThread(new Runnable() {

									@Override
									public void run() {

										bulletHoleList
												.remove(sprite1);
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
			
			// Marks on more distant surfaces are drawn smaller: 0.01 on the backdrop, 0.30 on the
			// rear building and 0.70 on the nearest one. Surfaces not listed get 0.50.
			if(((Sprite)sprite).getUserData().equals("bg")){
				scorch.setScale(0.01f);
			}else if(((Sprite)sprite).getUserData().equals("bldg3")){
				scorch.setScale(0.30f);
			}else if(((Sprite)sprite).getUserData().equals("bldg2")){
				scorch.setScale(0.50f);
			}else if(((Sprite)sprite).getUserData().equals("bldg1")){
				scorch.setScale(0.70f);
			}else if(((Sprite)sprite).getUserData().equals("lamp1")){
				scorch.setScale(0.60f);
			}else if(((Sprite)sprite).getUserData().equals("lamp2")){
				scorch.setScale(0.40f);
			}else {
				scorch.setScale(0.50f);
			}
			
			scorch.setZIndex(3);
			bulletHoleList.add(scorch); // add it to the universal list
			// A mark on the sky is still added to bulletHoleList but is never attached, so it is
			// never drawn.
			if(!((Sprite)sprite).getUserData().equals("sky"))
				gameScene.attachChild(scorch);
		}

	}

	/**
	 * Takes a target out of play. It leaves targetList at once, so wave-end checks no longer count
	 * it, and its spawn point is freed at once as well. The sprite itself is detached and disposed
	 * 0.2 seconds later so that its fade-out can play.
	 */
	public void clearStreetPoint(final Target target, final int spawn, int type, boolean isEnemy) {
		
		targetList.remove(target); // remove from target list
		target.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				DeathmatchStreetActivity.this.runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						target.detachSelf();
						if (!target.isDisposed()) {
							target.dispose();
						}
					}
				});
			}
		}));
		sm.clearStreetPointOccupied(target.getPointOfEntry()); // free up the current spawn
	}

	/**
	 * Spawns one target of the given type at a street point. Types 13 and above become hostages,
	 * which leave by themselves after 3 seconds. Lower types become enemies that fire on a
	 * repeating timer. A target is added to play only if its spawn point is free, and the touch
	 * areas are then rebuilt so the new target is ordered correctly.
	 */
	public void addEnemy(int type, int spawn) {
		
		// save time by selecting image here once
		int variation = rand.nextInt(5)+1;
		
		// clamp the spawn to the last point of entry
		if (spawn >= StreetScene.sceneMainPOE.length) {
			spawn = StreetScene.sceneMainPOE.length-1;
		}
		
		if(type >=13){
			
			// base variables
			int x  = StreetScene.sceneMainPOE[spawn][0];
			int y = StreetScene.sceneMainPOE[spawn][1];
			// define the target for collision detection
			final Target target; // must be final for onTimePassed
			if(type == 13){
				target = new Target(x, y,
						gfx.getHostage1Region(variation), buffer, spawn, 13, variation, game.getDifficulty());
			} else if(type==14){
				target = new Target(x, y,
						gfx.getHostage2Region(variation), buffer, spawn, 14, variation, game.getDifficulty());
			} else if(type==15){
				target = new Target(x, y,
						gfx.getHostage3Region(variation), buffer, spawn, 15, variation, game.getDifficulty());
			} else if(type==18){
				target = new Target(x, y,
						gfx.getOfficeGuyRegion(variation), buffer, spawn, 18, variation, game.getDifficulty());
			} else if(type==17){
				target = new Target(x, y,
						gfx.getFancyLadyRegion(variation), buffer, spawn, 17, variation, game.getDifficulty());
			} else if(type==16){
				target = new Target(x, y,
						gfx.getWorkerRegion(variation), buffer, spawn, 16, variation, game.getDifficulty());
			} else {
				target = new Target(x, y,
						gfx.getPolicemanRegion(), buffer, spawn, 12, variation, game.getDifficulty());
			}
			
			// hostage leaves after a while and may drop an item
			target.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (target.isDead()) {
						target.unregisterUpdateHandler(pTimerHandler);
						return;
					}
					
						if(isSfxOn){
							if(type==13 || type==14 || type ==17){
								sfx.getGirlThankYouSound().play();
							}else{
								sfx.getBoyThankYouSound().play();
							}
						}
					gameScene.unregisterTouchArea(target);
					clearStreetPoint(target, target.getPointOfEntry(), 0, false);
					
					if (game.isChance(50)) {
						addItemDrop(game.getEnemyDrop(), target.getType());
					}
					// the wave also ends when its last target leaves this way
					if (targetList.size() == 0 && spawnPoints <=0) {
						wave++;
						enemyRange++;
						if (enemyRange > 11) {
							enemyRange = 12;
						}
						spawnPoints = wave*50+100;
						nextWave();
					}
				
				}
			}));
			
			// reverse arm for 1/2 chance
			if (rand.nextInt(2) == 1) {
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}

			// occupies the street point, if needed
			if(!sm.isStreetPointOccupied(spawn)){
				
				// set sound
				if(isSfxOn){
					if(type==13 || type==14 || type ==17){
						sfx.getGirlNoSound().play();
					}else{
						sfx.getBoyNoSound().play();
					}
				}
				
				// spawn the target on the street point
				Target hostage = occupyStreetPoint(target, target.getPointOfEntry(), 0);
				hostage.setUserData("hostage");
				targetList.add(hostage);
				removeBulletHoles();
				game.setHostageCount(game.getHostageCount() + 1);
				
			}
			
		}else{

			// base variables
			int x  = StreetScene.sceneMainPOE[spawn][0];
			int y = StreetScene.sceneMainPOE[spawn][1];
			
			// Enemies are not spawned once half the street points are taken. In that case the
			// method returns before the final touch-area rebuild.
			if(sm.isHalfPointsOccupied())
				return;
			
			// define the target for collision detection
			final Target target;
			
			// select the enemy sprite by type
			if(type == 4){
				target = new Target(x, y,
						gfx.getGangsterRegion(variation), buffer, spawn, 4, 
						variation, game.getDifficulty());
			}else if(type == 2){
				target = new Target(x, y,
						gfx.getFemmeRegion(variation), buffer, spawn, 2, 
						variation, game.getDifficulty());
			}else if(type == 8){
				target = new Target(x, y,
						gfx.getSlickRegion(variation), buffer, spawn, 8, 
						variation, game.getDifficulty());
			}else if(type == 10){
				target = new Target(x, y,
						gfx.getCaporegimeRegion(variation), buffer, spawn, 10, 
						variation, game.getDifficulty());
			}else if(type == 9){
				target = new Target(x, y,
						gfx.getUnderbossRegion(variation), buffer, spawn, 
						9, variation, game.getDifficulty());
			}else if(type == 7){
				target = new Target(x, y,
						gfx.getBootleggerRegion(variation), buffer, spawn, 
						7, variation, game.getDifficulty());
			}else if(type == 3){
				target = new Target(x, y,
						gfx.getHookerRegion(variation), buffer, spawn, 
						3, variation, game.getDifficulty());
			}else if(type == 6){
				target = new Target(x, y,
						gfx.getMadameRegion(variation), buffer, spawn, 
						6, variation, game.getDifficulty());
			}else if(type == 0){
				target = new Target(x, y,
						gfx.getBrawlerRegion(variation), buffer, spawn, 
						0, variation, game.getDifficulty());
			}else if(type == 5){
				target = new Target(x, y,
						gfx.getSoldierRegion(variation), buffer, spawn, 
						5, variation, game.getDifficulty());
			}else if(type == 1){
				target = new Target(x, y,
						gfx.getThugRegion(variation), buffer, spawn, 
						1, variation, game.getDifficulty());
			}else {
				target = new Target(x, y,
						gfx.getBossRegion(variation), buffer, spawn, 
						11, variation, game.getDifficulty());
			}

			// reverse arm for 1/2 chance
			if (rand.nextInt(2) == 1) {
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}
			
			// timed target shooting functions
			shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
				
					if (!target.isDead() && !isGameOver) {

						enemyShoot(target, target.getPointOfEntry(), x, y);
						
					}
					
				}
				
			});
			
			shotTimer.setAutoReset(true);
			
			// register shooting fx as update timer handler
			target.registerUpdateHandler(shotTimer);

			// occupies the street point, if needed
			if(!sm.isStreetPointOccupied(spawn)){
			
				// spawn the target on the street point
				Target enemy = occupyStreetPoint(target, target.getPointOfEntry(), 0);
				game.spawnedEnemy(type);
				enemy.setUserData("enemy");
				targetList.add(enemy);
				removeBulletHoles();
				// Only a placed enemy spends its danger index from the wave budget. A rejected
				// spawn costs nothing, so the loop in nextWave can try another point.
				spawnPoints-=enemy.getDangerIndex();
				game.setTargetCount(game.getTargetCount() + 1);
				
			}
			
		}

		registerAllTouchAreas();
	}

	/**
	 * Puts a spinning item on the foreground that vanishes on its own. Types 7, 9 and 11 stay 2
	 * seconds and turn once; type 13 stays 1 second; every other type stays 4 seconds and turns
	 * four times. For example, a money drop (type 5) makes four turns in 4 seconds. Type 2 is
	 * never created.
	 */
	public void addItemDrop(int type, int owner) {
		
		int removeTime = 2; // seconds before the drop disappears
		
		// type 2 items are never dropped
		if (type != 2) {
			
			Item drop = new Item(gfx.getItemDropRegion(type), 
					buffer, type, owner);
			if (drop.getType() == 9 ||
			drop.getType() == 7 || drop.getType() == 11
			|| drop.getType() == 13) {
				removeTime = 2;
			} else {
				removeTime = 4;
			}
			if(type == 13) {
				removeTime = 1;
			}
			
			if (drop.getType() == 9 ||
					drop.getType() == 7 || drop.getType() == 11) {
				drop.registerEntityModifier(new RotationByModifier(removeTime, 360));
			} else {
				drop.registerEntityModifier(new RotationByModifier(removeTime, 1440));
			}
				
			// When the timer fires, the drop is removed even if no one touched it. The
			// dropList.contains check covers drops that getItemDrop has already taken out.
			drop.registerUpdateHandler(new TimerHandler(removeTime, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					DeathmatchStreetActivity.this.runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {

							drop.detachSelf();
							drop.dispose();
							if (dropList.contains(drop)) {
								dropList.remove(drop);
							}
							gameScene.unregisterTouchArea(drop);
							mEngine.unregisterUpdateHandler(pTimerHandler);
						}
					});
				}
			}));

			dropList.add(drop);
			foregroundLayer.attachChild(drop);
			drop.setZIndex(5);

			// The touch areas are rebuilt so the new drop is registered after the street and
			// targets, and is therefore checked before them.
			registerAllTouchAreas();
		}

	}

	// clears and re-registers all touch areas from back to front
	public void registerAllTouchAreas() {
		
		gameScene.clearTouchAreas();		
		int i;
		
		// register the background
		gameScene.registerTouchArea(streetBgSprite);

		// register targets on layer index 6
		for(i = 0; i < targetList.size(); i++){
			if(targetList.get(i).getLayer() == 6){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		// register building 3
		gameScene.registerTouchArea(bldg31Sprite);
		gameScene.registerTouchArea(bldg32Sprite);
		gameScene.registerTouchArea(bldg33Sprite);
		gameScene.registerTouchArea(bldg34Sprite);
		gameScene.registerTouchArea(bldg35Sprite);
		
		// register targets on layer index 5
		for(i = 0; i<targetList.size();i++){
			if(targetList.get(i).getLayer() == 5){
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		// register building 2
		gameScene.registerTouchArea(bldg21Sprite);
		gameScene.registerTouchArea(bldg22Sprite);
		gameScene.registerTouchArea(bldg23Sprite);
		gameScene.registerTouchArea(bldg24Sprite);
		gameScene.registerTouchArea(bldg27Sprite);
		gameScene.registerTouchArea(bldg28Sprite);
		gameScene.registerTouchArea(bldg29Sprite);
		gameScene.registerTouchArea(bldg210Sprite);
		gameScene.registerTouchArea(bldg211Sprite);
		gameScene.registerTouchArea(bldg212Sprite);

		// register the opened door
		gameScene.registerTouchArea(bldg2DoorOpenSprite);

		// register targets on layer index 4
		for(i = 0; i<targetList.size();i++){
			if(targetList.get(i).getLayer() == 4){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		// register targets on layer index 3
		for(i = 0; i<targetList.size();i++){
			if(targetList.get(i).getLayer() == 3){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}

		// register poles
		gameScene.registerTouchArea(lamp11Sprite);
		gameScene.registerTouchArea(lamp12Sprite);
		gameScene.registerTouchArea(lamp13Sprite);
		gameScene.registerTouchArea(lamp14Sprite);
		gameScene.registerTouchArea(lamp15Sprite);

		// register targets on layer index 2
		for(i = 0; i<targetList.size();i++){
			if(targetList.get(i).getLayer() == 2){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		// car layer
		gameScene.registerTouchArea(car1Sprite);
		gameScene.registerTouchArea(car2Sprite);
		gameScene.registerTouchArea(car3Sprite);
		gameScene.registerTouchArea(car4Sprite);
		gameScene.registerTouchArea(car5Sprite);

		// register targets on layer index 1
		for(i = 0; i<targetList.size();i++){
			if(targetList.get(i).getLayer() == 1){
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}

		// register targets on layer index 0 (STREET)
		for(i = 0; i<targetList.size();i++){
			if(targetList.get(i).getLayer() == 0){
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		// register item drops
		for(i = 0; i<dropList.size();i++){
			gameScene.registerTouchArea(dropList.get(i));
		}
		
		// grenades are on the topmost layer
		gameScene.registerTouchArea(grenade3Sprite);
		gameScene.registerTouchArea(grenade2Sprite);
		gameScene.registerTouchArea(grenade1Sprite);
	
	}

	/**
	 * Detaches every scorch and miss mark and empties the list. Called whenever a target spawns.
	 * The loops go through a copy of the list.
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
	 * Resolves one enemy shot at the player. The hit roll uses the enemy's accuracy, damage passes
	 * through GameEngine, and the shield absorbs damage before HP. Either way the muzzle flash is
	 * scaled and attached to the layer matching the spawn point, then removed after 0.75 seconds.
	 * A miss only increases the dodged-bullet count.
	 */
	private void enemyShootContinue(Target enemy, int spawn, Sprite gunshot) {
			
			if (!enemy.isDead()) {
				
				if(isSfxOn){
					// enemy gunshot sound
					sfx.getEnemyShootSound(enemy.getType()).play();
				}
				if (game.isHit(enemy.getAccuracy())) {
					int damage = enemy.getDamage(); // get attacker damage
					damage = game.calculateDamage(damage, 0, false); // calculate
					game.enemyHit(enemy.getType(), damage); // inform engine
					
					if (game.getShield() > 0) {
						// defender shield damage
						if (game.getShield() - damage < 0) {
							// Damage beyond the shield goes through to HP. For example, shield 5
							// and damage 12 empty the shield and take 7 HP.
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
				
				// gunshot fx flipped horizontal if target is flipped
				if(enemy.isReversed()){
					gunshot.setFlippedHorizontal(true);
				}

				gunshot.setBlendFunction(
						GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				switch(spawn){
					// street and street corner
					case 0:
					case 1:gunshot.setScale(0.75f);foregroundLayer.attachChild(gunshot);break;
					// post
					case 2:gunshot.setScale(0.55f);postsLayer.attachChild(gunshot);break;
					case 3:gunshot.setScale(0.55f);bldg1Layer.attachChild(gunshot);break;
					case 4:gunshot.setScale(0.6f);bldg2Layer.attachChild(gunshot);break;
					// 3rd floor
					case 5:
					case 6:gunshot.setScale(0.35f);bldg3Layer.attachChild(gunshot);break;
					// 3rd fire escape
					case 8:gunshot.setScale(0.45f);bldg3Layer.attachChild(gunshot);break;
					// rooftop
					case 9:gunshot.setScale(0.30f);bldg3Layer.attachChild(gunshot);break;
				}
				
				gameScene.registerUpdateHandler(new TimerHandler(0.75f,new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						DeathmatchStreetActivity.this
						.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								gunshot.detachSelf();
							}
						});
					}
				}));
				
			}

	}

	/**
	 * Fires from the enemy's spawn coordinates. Type 10 fires three shots, at 0, 0.25 and 0.5
	 * seconds. Each shot has its own flash and its own hit roll, and type 10's flashes fade in 0.3
	 * seconds instead of 0.75.
	 */
	public void enemyShoot(Target enemy, int spawn, int x, int y) {
		
		// gunshot fx layer
		int type = enemy.getType(); // get the enemy type
		Sprite gunshot = new Sprite(x, y, 
				gfx.getEnemyShootRegion(type), buffer);
		
		if(enemy.getType()!=10){
			gunshot.registerEntityModifier(new AlphaModifier(0.75f, 1, 0));
		}else{
			gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
		}
		
		// enemy shoot continue
		enemyShootContinue(enemy, spawn, gunshot);
		
		
		// if capo burst fire
		if(type == 10){
			mEngine.registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback() {
				// second shot
				@Override
				public void onTimePassed(
						TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite(x, y,
							gfx.getEnemyShootRegion(type), 
							buffer);
					gunshot.registerEntityModifier(
							new AlphaModifier(0.3f, 4, 0));
					enemyShootContinue(enemy, spawn, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
		
		// if capo burst fire
		if(type == 10){
			mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
				// third shot
				@Override
				public void onTimePassed(
						TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite(x, y,
							gfx.getEnemyShootRegion(type), 
							buffer);
					gunshot.registerEntityModifier(
							new AlphaModifier(0.3f, 4, 0));
					enemyShootContinue(enemy, spawn, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}

	}

	/**
	 * Shield version of setLives. The caller must already have changed GameEngine's shield. The
	 * bar moves 3 points per frame on the same 2.69-per-percent scale, measured against max HP.
	 * There is no low-HP overlay or game-over check here.
	 */
	public void setShield(final int value, boolean isDamage) {
		
		int prevShield;
		final boolean dmg = isDamage;
		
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

						if (!dmg) {
							hp+=3;
							if (hp > game.getShield()) {
								hp = game.getShield();
							}
						} else {
							hp-=3;
							if (hp < game.getShield()) {
								hp = game.getShield();
							}
						}

						DeathmatchStreetActivity.this.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								float rate = 2.69f*(hp*(100f/game.getMaxHp()));
								if (game.getShield() > 0) {
									shieldSprite.setWidth(rate);
								} else {
									shieldSprite.setWidth(0f);
								}
							}
						});
						
						this.reset();
						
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
	 * Claims the spawn point through StreetScene and returns null if that fails. Otherwise it sets
	 * the target's scale, touch-layer index and parent layer for that point, fades it in over 0.2
	 * seconds and makes it targetable at 0.3 seconds. Until then hitEnemy does no damage to it.
	 */
	public Target occupyStreetPoint(final Target target, int spawn, int type) {
		
		if(sm.setStreetPointOccupied(spawn)){
			switch(spawn){
				// street and street corner
				case 0:
				case 1:target.setScale(0.75f);target.setLayer(0);
				foregroundLayer.attachChild(target);break;
				// post
				case 2:target.setScale(0.55f);target.setLayer(2);
				postsLayer.attachChild(target);break;
				case 3:target.setScale(0.55f);target.setLayer(3);
				bldg1Layer.attachChild(target);break;
				case 4:target.setScale(0.6f);target.setLayer(1);
				bldg2Layer.attachChild(target);break;
				// 3rd floor
				case 5:
					// opens the window on target spawn
					if(!bldg2Window1OffSprite.hasParent()){
						bldg2Window1OnSprite.detachSelf();
						bldg2Layer.attachChild(bldg2Window1OffSprite);
					}
					// reverse sprite back 
					if (target.isReversed()) {
						target.setReversed(false);
					}
					target.setScale(0.35f);target.setLayer(5);
					bldg3Layer.attachChild(target);break;
				case 6:
					if(!bldg2Window2OffSprite.hasParent()){
						bldg2Window2OnSprite.detachSelf();
						bldg2Layer.attachChild(bldg2Window2OffSprite);
					}
					
					// reverse sprite back 
					if (target.isReversed()) {
						target.setReversed(false);
					}
					target.setScale(0.35f);target.setLayer(5);
					bldg3Layer.attachChild(target);break;
				// 2nd fire escape
				case 7:
					if(!bldg2DoorOpenSprite.hasParent()){
						bldg2DoorCloseSprite.detachSelf();
						bldg2Layer.attachChild(bldg2DoorOpenSprite);
					}
					
					// reverse sprite back 
					if (target.isReversed()) {
						target.setReversed(false);
					}
					target.setScale(0.30f);target.setLayer(5);
					bldg3Layer.attachChild(target);break;
				// 3rd fire escape
				case 8:target.setScale(0.45f);target.setLayer(4);
				bldg3Layer.attachChild(target);break;
				// rooftop
				case 9:
					
					// reverse sprite back 
					if (target.isReversed()) {
						target.setReversed(false);
					}
					
					target.setScale(0.30f);target.setLayer(6);
				backgroundLayer.attachChild(target);break;
				// 2nd floor (awning)
				case 10:target.setScale(0.30f);target.setLayer(5);
				bldg3Layer.attachChild(target);break;
			}		
			
			target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.20f, 0f, 1f));
			target.registerUpdateHandler(new TimerHandler(0.30f, new ITimerCallback() {

				@Override
				public void onTimePassed(
						TimerHandler pTimerHandler) {
					
					// make the target targetable
					target.setTargetable(true);
					
				}
				
			}));
		}else{
			return null;
		}
		return target;
	}

	/**
	 * Burst-fire guns fire on every touch event, including moves, so holding and dragging keeps
	 * firing at the rate-of-fire limit. Other guns fire only on finger-down. Returning true
	 * consumes the touch so areas behind it never receive it.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		
		if (!isGameOver) {
			if(isBurstFire){
				selectTargetHit(pSceneTouchEvent, pTouchArea,
						pTouchAreaLocalX, pTouchAreaLocalY);
			}else{
				if(pSceneTouchEvent.isActionDown()){
					selectTargetHit(pSceneTouchEvent, pTouchArea,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		return true;
	}

	/**
	 * Applies one bullet or grenade hit and returns the damage shown to the player. It returns 0
	 * when the target is not targetable yet. A dead target fades out, may drop items and is
	 * removed. Enemy kills hand the wave bookkeeping to changeMorale; hostage kills run it here.
	 */
	public int hitEnemy(Target target, boolean isHeadshot, boolean isEnemy, boolean isGrenade){
		
		int damage = 0;
		
		// target is targetable (no delay)
		if(target.isTargetable()){

			// base damage
			if(!isGrenade){
				// Base damage comes from the gun's damage and crit values plus the headshot flag.
				// shootTarget returns the damage the target actually took, and that value is
				// recorded as the best-shot candidate.
				damage = game.calculateDamage(gun.getDamage(), gun.getCrit(), isHeadshot);
				damage = target.shootTarget(damage);
				game.setBestShot(damage);
			}else{
				
				// The grenade readout is placed 10 pixels left of and 70 pixels above the target's
				// centre. A grenade hit always counts as a headshot with a base of 100 and a crit
				// value of 50.
				float[] values = target.getSceneCenterCoordinates();
				TouchEvent event = new TouchEvent();
				
				// offset the readout above the target center
				event.set(values[0]-10,
						values[1]-70);
				if(game.isHit(100)){
					damage = game.calculateDamage(100, 50, true);
					damage = target.shootTarget(damage);
					drawDamage(event, damage);
					drawGunshot(target, event, true);
				}else{
					drawDamage(event, -1);
				}
				
			}
			
		}
		
		// if target is dead
		if(target.isDead()){
			
			target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        	target.registerEntityModifier(new AlphaModifier(0.20f, 1f, 0f));
        	game.killedEnemy(target.getType());
			
			// drop money
        	if (game.isChance(15)) {
				addItemDrop(5, target.getType());
			}
        	
        	
			if(isEnemy){
				
				if(isSfxOn){
					if(target.getType() == 6 ||target.getType() == 3 ||target.getType() == 2 )
						sfx.getRandomFemaleGruntSound().play();
					else
						sfx.getRandomGruntSound().play();
				}
				
				if (target.getType() == 10) {

					// drops magazine
					
					if (game.isChance((rand.nextInt(5)) + 10)) {
						if (gun.getType() == 12 && gun.getMagazine() < 2f) {
							addItemDrop(9, target.getType());	
						} else if (gun.getType() < 12){
							addItemDrop(9, target.getType());
						}
					}

				} else if (target.getType() == 9 || target.getType() == 7) {

					// drops magazine
					if (game.isChance((rand.nextInt(5))+15)) {
						if (gun.getType() == 12 && gun.getMagazine() < 3f) {
							addItemDrop(7, target.getType());	
						} else if (gun.getType() < 12){
							addItemDrop(7, target.getType());	
						}
					}
					
				} else if(target.getType() == 11){
					
					// drops shield, magazine or grenade
					
					if (game.isChance((rand.nextInt(15))+15) && getItemTypeCountOnScreen(4) <= 0) {
						addItemDrop(4, target.getType());
					}else if(game.isChance(rand.nextInt(25)+25)){
						addItemDrop(11, target.getType());
					} else if(game.isChance(30) && game.getGrenadeCount() <= 0){
						addItemDrop(10, target.getType());
					}
					
				} else if(target.getType() == 8){
					
					if (game.isChance((rand.nextInt(20))+20)) {
						addItemDrop(11, target.getType());
					}
					
				}
				
				// drop ruby
				if (target.canDropRuby()) {
					if (game.isChance(7)) {
						addItemDrop(13, target.getType());	
					}
				}
				
				// Enemy kills are scaled by the score multiplier: kill score 50 with the 2x pickup
				// active adds 100. Hostage kills below add their kill score without it.
				game.setScore(game.getScore() + target.getKillScore()*game.getMultiplier());

				DeathmatchStreetActivity.this.runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						scoreTxt.setText(String.format("%04d", game.getScore()));
					}
				});
				
				clearStreetPoint(target, target.getPointOfEntry(), 0, false);
				
				game.setTargetCount(game.getTargetCount() - 1);
				game.setTargetsKilled(game.getTargetsKilled() + 1);
				
				changeMorale();
				
			}else{
				
				clearStreetPoint(target, target.getPointOfEntry(), 0, false);
				
				game.setHostageCount(game.getHostageCount() - 1);
				game.setHostagesKilled(game.getHostagesKilled() + 1);
				game.setScore(game.getScore() + target.getKillScore());
				
			}

			gameScene.unregisterTouchArea(target);

			// check if targets are still available; an enemy's kill has checked in changeMorale
			if (!isEnemy && targetList.size() == 0 && spawnPoints <=0) {
				
				wave++; // add 1 value to wave
				enemyRange++; // add max enemy range
				if (enemyRange > 11) {	
					enemyRange = 12; // cap enemy range
				}
				
				spawnPoints = wave*50+100; // +50 points per wave
				nextWave();
				
			} else if (!isEnemy && spawnPoints > 0 ){ 
				
				// hostage spawn
				if(game.isChance(30))
					addEnemy(rand.nextInt(5)+13, rand.nextInt(StreetScene.LENGTH));

				// enemy spawn
				for (int i = 0; i < 3; i++) {
					mEngine.registerUpdateHandler(new TimerHandler(
							1f + rand.nextFloat(), new ITimerCallback() {
								
								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									addEnemy(rand.nextInt(enemyRange),
											rand.nextInt(StreetScene.LENGTH));
								}
							}));
					
				}
				
			}

		}
		
		// returns damage for drawing
		return damage;
		
	}
	
	/**
	 * Runs after every enemy kill. Each surviving enemy whose morale GameEngine reports as empty
	 * flees with a 50 percent chance; it is removed like a kill but without score, and shows
	 * "FLEE". Afterwards the wave either advances, or more enemies are scheduled while budget
	 * remains.
	 */
	private void changeMorale() {

		ArrayList<Target> temp = new ArrayList<Target>();
		int i;
		
		// refresh a 2nd temp targetList
		for (i = 0; i < targetList.size(); i++) {
			
			// adds only if not a hostage
			if(targetList.get(i).getType() < 13){
				// Works on a copy holding only non-hostages (type below 13), because
				// clearStreetPoint removes entries from targetList during the loop.
				temp.add(targetList.get(i));
			}
		
		}
		
		// enemies with empty morale may flee
		for (i = 0; i < temp.size(); i++) {
			
			Target target = temp.get(i);
			
			if (rand.nextInt(2) == 1 && game.isMoraleEmpty(target.getMorale())) {

				gameScene.unregisterTouchArea(target);
				clearStreetPoint(target, target.getPointOfEntry(), 0, false);
				game.setTargetCount(game.getTargetCount() - 1);
				
				// shows the flee text at the target center
				float[] values = target.getSceneCenterCoordinates();
				TouchEvent touch = new TouchEvent();
				touch.set(values[0],
					values[1]);
				
				drawDamage(touch, -2);
				
				target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				target.registerEntityModifier(new AlphaModifier(0.20f, 1f, 0f));
				
			}

		}
		
			// check if targets are still available
			if (targetList.size() == 0 && spawnPoints <=0) {
				
				wave++; // add 1 value to wave
				enemyRange++; // add max enemy range
				if (enemyRange > 11) {	
					enemyRange = 12; // cap enemy range
				}
				
				spawnPoints = wave*50+100; // +50 points per wave
				nextWave();
				
			} else if (spawnPoints > 0 ){
				
				// hostage spawn
				if(game.isChance(30))
					addEnemy(rand.nextInt(5)+13, rand.nextInt(StreetScene.LENGTH));
				
				// Three enemies are queued at random delays of 1 to 2 seconds. Each can still be
				// rejected by addEnemy when its point is taken or half the points are full.
				for (i = 0; i < 3; i++) {

					mEngine.registerUpdateHandler(new TimerHandler(
							1 + rand.nextFloat(),new ITimerCallback() {
								
								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									addEnemy(rand.nextInt(enemyRange),
											rand.nextInt(StreetScene.LENGTH));
								}
							}));
					
				}
				
			}

	}
	
	/**
	 * Routes a touch by the touched sprite's user data, so every registered touch area needs
	 * non-null user data. Items and grenades respond only to finger-down. Other touches fire when
	 * ready and not reloading, or dry-fire while reloading. A touch during the fire-rate cooldown
	 * does nothing.
	 */
	public void selectTargetHit(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea,
			float x, float y) throws IndexOutOfBoundsException{

		Sprite touched = (Sprite)pTouchArea;
		String userData = touched.getUserData().toString();
		
		// picks up an item, throws a grenade or fires a shot
		// draws text and gunshot sprites
		if(userData.contentEquals("item")){
			
			// retrieves x-y from the pSceneTouchEvent
			if(pSceneTouchEvent.isActionDown()){
	            drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item)pTouchArea);
			}
			
		} else if (userData.contentEquals("grenade")) {
			
			if (pSceneTouchEvent.isActionDown()) {
				useGrenade();
			}
			
		} else if(hasBullets && readyToFire && !isReloading){
			
			// recreate timer
			shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
			// The timer is registered on gameScene, and shotCallback unregisters it after
			// gun.getRateOfFire() seconds. A new timer has not fired yet, so firing is blocked
			// until then.
			gameScene.registerUpdateHandler(shotTimer);
			
			// check if timer callback is trigger - if not, don't set ready to fire to false
			if(!shotTimer.isTimerCallbackTriggered()){
				readyToFire = false;
			}
			
			// play sound based on current gun
			if(isSfxOn){
				sfx.getGunshotSound(gun.getType()).play();
			}
			
			// play vibration for 20 milliseconds
			if(isVibrationOn)
				mVibrator.vibrate(20);
			
			// check if sprite hit is enemy, player or anything else
			if(userData.contentEquals("enemy") || userData.contentEquals("hostage") 
					|| userData.contentEquals("item")){
				
				// y is the touch position in the target's own coordinates, so the top 40 pixels of
				// a target count as the head. For example, local y 35 is a headshot and 41 is not.
				boolean isHeadshot = y <= 40;
				int dmg = hitEnemy((Target)pTouchArea, isHeadshot, userData.contentEquals("enemy"), false);
				
				drawDamage(pSceneTouchEvent, dmg); // draw the damage text at point of impact
				drawGunshot(pTouchArea, pSceneTouchEvent, true); // draw gunshot at point of impact
				removeBullet(); // removes current bullet from HUD
			
			}else{
				
				drawGunshot(pTouchArea, pSceneTouchEvent, false); // draw gunshot at point of impact
				removeBullet(); // removes current bullet from HUD
				// Misses still use up a round and are recorded separately, while shotFired below
				// counts every shot.
				game.missedShot();
				
			}
			
			// adds a shot taken to the engine
			game.shotFired();
			
		} else if( !hasBullets || isReloading){ // dry fire, reload
			if(isSfxOn){
				sfx.getDryfireSound().play();
			}
		}
		
	}
	
	/**
	 * The first press shows a toast and opens a 3 second window. A second press inside that window
	 * finishes the game and opens the main menu.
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
				}
			}));
		} else {
			finish();
			startActivity(new Intent(this, MainMenuActivity.class));
		}
		
	}
	
	/**
	 * Shows a rising, fading damage label with its bottom-right corner at the event point. -1
	 * shows "MISS" and -2 shows "FLEE". Above 300, 100, 50 and 0 the label uses the big, normal,
	 * small and tiny fonts; for example, 120 uses the normal font. Zero and other values give an
	 * empty label. The label is removed at 0.75 seconds.
	 */
	public void drawDamage(TouchEvent event, int dmg) {
		
		float x = event.getX(), y = event.getY();
		 
		Text dmgTxt;
		String dmgStr = String.valueOf(dmg);
		
		// pick the font by damage
		if(dmg== -1){
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "MISS",8, buffer);
		}else if(dmg == -2){
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "FLEE",8, buffer);
		}else if(dmg >300){
			dmgTxt = new Text(x, y, gfx.getBigDmgFont(), dmgStr,8, buffer);
		}else if(dmg >100){
			dmgTxt = new Text(x, y, gfx.getNormalDmgFont(), dmgStr,8, buffer);
		}else if(dmg >50){
			dmgTxt = new Text(x, y, gfx.getSmallDmgFont(), dmgStr,8, buffer);
		}else if(dmg >0){
			dmgTxt = new Text(x, y, gfx.getTinyDmgFont(), dmgStr,8, buffer);
		}else{
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "",8, buffer);
		}

		// get the width and height of the text
		x -= (dmgTxt.getWidth());
		y -= (dmgTxt.getHeight());
		
		// set position
		dmgTxt.setPosition(x,y);
		
		// register modifiers - rise + fade
		dmgTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y-30));
		dmgTxt.registerEntityModifier(new AlphaModifier(1.5f, 1, 0));
		
		// sets text to detach in 0.75 seconds
		final Text text = dmgTxt; // must be final for on time passed
		dmgTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				DeathmatchStreetActivity.this.runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						text.detachSelf();
						text.dispose();
					}
				});
			}
			
		}));

		// attach to the current instance game scene
		gameScene.attachChild(dmgTxt); // adds text to the gameScene layer
		
	}
	
	/**
	 * Works out the amount for a picked-up item, shows it as floating text at the touch and then
	 * hands the item to getItemDrop. Health kits (type 0) give 45 to 79, type 3 gives 5 to 15,
	 * shields give 100 to 199, and money and rubies are set by GameEngine from the dropping enemy.
	 * Grenade pickups (type 10) build their text but never attach it.
	 */
	public void drawGetItemEffect(ITouchArea touchArea, TouchEvent event, Item item){
		
		float x = event.getX();
		float y = event.getY();

		Text txt;
		int num = 0;
		
		if(isSfxOn){
			sfx.getItemPickupSound(item.getType());
		}
		
		switch(item.getType()){
			
			case 0:
				// nextInt(35) returns 0 to 34, so adding 45 gives 45 to 79.
				num = rand.nextInt(35)+45;
				txt = new Text(x,y,gfx.getHpPlusFont(),String.valueOf(num),30,buffer);	
			break;
			
			case 3:
				num = rand.nextInt(11)+5;
				txt = new Text(x,y,gfx.getHpPlusFont(),"+" + num + "HP",30,buffer);
			break;
			
			case 4:
				num = rand.nextInt(100)+100;
				txt = new Text(x,y,gfx.getShieldPlusFont(), 
						String.valueOf(num),30,buffer);	
			break;
			
			case 5:
				
				// determine coin count
				num = game.dropMoneyFromEnemy(item.getOwner());
				txt = new Text(x,y,gfx.getCashFont(),"$"+num,30,buffer);
				game.droppedMoney(item.getOwner(), num);
				
			break;
			
			case 13:
				
				// determine ruby count
				num = game.dropRubyFromEnemy(item.getOwner());
				txt = new Text(x,y,gfx.getHpMinusFont(),
						num + " Rubies",30,buffer);
				game.droppedRuby(item.getOwner(), num);
				
			break;
			
			case 1:
				txt = new Text(x,y,gfx.getCritFont(), "2x!!",30,buffer);
			break;
			
			case 10:
					
					txt = new Text(x,y,gfx.getGunDropFont(), 
							"BOOM!",10,buffer);
				
			break;
			
			default:
				txt = new Text(x,y,gfx.getGunDropFont(), 
						"",30,buffer);
			
		}
		
		// get the width and height of the text
		x -= (txt.getWidth());
		y -= (txt.getHeight());
		
		// set position of text
		txt.setPosition(x,y);
		
		// register modifiers - rise + fade
		txt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y-30));
		txt.registerEntityModifier(new AlphaModifier(1.5f, 1, 0));
		
		// time before detach text sprite
		final Text text = txt; // must be final for time passed
		txt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				DeathmatchStreetActivity.this.runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						text.detachSelf();
						text.dispose();
					}
				});
			}
		}));
		
		if(item.getType() != 10){
			gameScene.attachChild(txt); // adds text to the gameScene layer
			
		}
		
		// get item drop accordingly
		getItemDrop(item, num);// gets item counting method from item bank	
		
	}

	/**
	 * Applies the picked-up item on the update thread using the amount chosen in
	 * drawGetItemEffect. Every type, including ones no case handles, then leaves dropList, loses
	 * its touch area and is detached.
	 */
	private void getItemDrop(final Item drop, final int num) {
		runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				switch(drop.getType()){
					
					case 0:
						
						// recover hp (up to max)
						if(game.getHp() < game.getMaxHp()){
							
							// Healing is clamped at max HP and then animated. The health-kit count
							// is lowered even when HP was already full.
							game.setLives(game.getHp() + num);
							if(game.getHp() >=game.getMaxHp()){
								game.setLives(game.getMaxHp());
							}
							setLives(num, false);
							
						}
						
						game.setHealthKitCount(game.getHealthKitCount() - 1);
						break;
					
					case 3:
						
						// raise max hp
						game.setMaxLives(game.getMaxHp() + num);
						// A zero change only refreshes the low-HP overlay state. The bar width is
						// set directly because the maximum changed while HP did not.
						setLives(0, false);
						healthSprite.setWidth(((float)game.getHp()/game.getMaxHp())*100*2.69f);
						break;
					
					case 4:
						
						// recover shield (up to max)
						game.setShield(game.getShield() + num);
						if(game.getShield() > game.getMaxHp()){
							game.setShield(game.getMaxHp());
						}
						setShield(num, false);
							
						game.setShieldCount(game.getShieldCount() - 1);
						break;
					
					case 5:
						// increase the cash
						game.setMoney(game.getMoney() + num);
						// sets the money
						moneyTxt.setText(String.format("%4d", game.getMoney()));

						// Passing the money from before the pickup lets the cash bar animate from
						// the old value to the new one.
						checkForAutoWeaponUpgrade(game.getMoney() - num);
						
						break;
						
					case 1:
						
						// increase the score multiplier by 2x
						gameScene.registerUpdateHandler(new TimerHandler(4f, new ITimerCallback() {

							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								game.setMultiplier(1);
							}
						}));
						game.setMultiplier(2);
						game.setMultiplierCount(game.getMultiplierCount() - 1);
						
						break;
						
					case 10:
						pickUpGrenade();
						break;
						
					case 7:
						
						if (gun.getType() == 8) {
							gun.setMagazine(gun.getMagazine()+1);
							changeMagazine(gun, magCountTxt);
						} else {
							
							gun = new Gun(8, 1);
							// The new gun starts with a random number of bullets: with capacity 8,
							// nextInt(4) gives 0 to 3, so the bound is 4 to 7 and the result is 0
							// to 6. It is then equipped and given a half-length reload.
							gun.setBullets(rand.nextInt(gun.getCapacity()/2 + rand.nextInt(gun.getCapacity()/2)));
							
							equipGun(gun, gunSprite);
							game.equipGun(gun);
							drawReloading(true);
							
						}
						
						break;
		
					case 9:
						
						if (gun.getType() == 12) {
							gun.setMagazine(gun.getMagazine()+1);
							changeMagazine(gun, magCountTxt);
						} else {
							
							gun = new Gun(12, 1);
							gun.setBullets(rand.nextInt(gun.getCapacity()/2 + rand.nextInt(gun.getCapacity()/2)));
							
							equipGun(gun, gunSprite);
							game.equipGun(gun);
							drawReloading(true);
							
						}
						
						break;
					
					case 11:
						if (gun.getType() == 10) {
							gun.setMagazine(gun.getMagazine()+2);
							changeMagazine(gun, magCountTxt);
						} else {
							
							// A type-10 gun taken from a type-8 enemy's drop comes with 3
							// magazines. From any other owner it comes with 4.
							if (drop.getOwner() == 8) {
								gun = new Gun(10,3);
							} else {
								gun = new Gun(10,4);
							}
							
							
							equipGun(gun, gunSprite);
							game.equipGun(gun);
							drawReloading(true);
							
						}

						break;
						
				}
				
				dropList.remove(drop);
				gameScene.unregisterTouchArea(drop);
				drop.detachSelf();
				
			}
		});
		
	}

	/**
	 * Starts the current wave. Difficulty rises to 1 from wave 10 and to 2 from wave 20, and a
	 * large centred banner is shown. From wave 2 the player gets a recovery break: a possible
	 * health drop and up to 50 HP. After 1.5 seconds the banner is removed and enemies are spawned
	 * from the point budget.
	 */
	public void nextWave() {
		
		if (wave >= 20) {
			game.setDifficulty(2);
		} else if (wave >= 10) {
			game.setDifficulty(1);
		}
		
		// txt
		final Text waveTxt = new Text(0, 0, gfx.getGameOverBigFont(), 
				"WAVE " + wave, 100, buffer);
		
		// position text on screen
		int x = (int) (MafiaScene.CAMERA_WIDTH - waveTxt.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - waveTxt.getHeight()) / 2;
		hud.attachChild(waveTxt);
		waveTxt.registerEntityModifier(new ScaleModifier(2, 0, 1f));
		waveTxt.setPosition(x, y);
		
		// change position of main wave txt if over wave 10
		if (wave >= 10) {
			// From wave 10 the HUD label moves from x 610 to x 595 to make room for the second
			// digit.
			this.waveTxt.setPosition(595, this.waveTxt.getY());
		}
		
		// set wave text
		this.waveTxt.setText("WAVE " + wave);
		
		game.setWavesPlayed(wave); // record last wave
		
		// recover break
		if (wave >= 2) {

			// chance of a health drop
			if(game.isChance(50) && game.getHp() < game.getMaxHp()){
				addItemDrop(0, 0);
			}

			x = 50; // base healing for the break
	
			// check if game hp will overshoot max game hp
			if (game.getHp() + x > game.getMaxHp()) {
				// Clamps the break heal. For example, HP 80 of 100 heals only 20, and a full bar
				// heals 0, which still calls setLives.
				x = game.getMaxHp() - game.getHp();
			}
			
			
			game.setLives(game.getHp() + x); // add lives back then setup HUD
			setLives(x, false);

		}
		
		mEngine.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				waveTxt.detachSelf();
				waveTxt.dispose();
				
				// spawn hostage at beginning
				if(game.isChance(30))
					addEnemy(rand.nextInt(5)+13, rand.nextInt(StreetScene.LENGTH));
					
				// spawn enemies until the wave points run out or half the points are taken
				while(spawnPoints > 0 && !sm.isAllPointsOccupied() && !sm.isHalfPointsOccupied()){
					addEnemy(rand.nextInt(enemyRange), rand.nextInt(StreetScene.LENGTH));
				}
				
			}
		}));
		
	}
	
	/**
	 * Runs after each money pickup. Once money reaches the next threshold it sets baseGun to the
	 * highest tier reached: 100 gives 5, 300 gives 6, and so on up to 3600, which gives 12. It
	 * equips that gun if it beats the current type, and toasts the change. It then animates the
	 * cash bar toward the current money's share of the tier range.
	 */
	private void checkForAutoWeaponUpgrade(int prevMoney) {

		String message = "";
		
		if (game.getMoney() >= targetUntilNextUpgrade) {
			cashBarSprite.setWidth(0);
			// Tiers are checked from highest to lowest, so a jump from 90 to 700 goes straight to
			// tier 7 with bounds of 600 and 1000.
			if (game.getMoney() >= 3600) {
				baseGun = 12; 
				prevMoney = 3600;
				prevTarget = prevMoney;
				// The top tier sets a threshold so large that this branch never runs again in
				// practice and the bar stays near zero.
				targetUntilNextUpgrade = 999999999;
				message = "Upgraded to Tommy Gun!";
			} else if (game.getMoney() >= 2800) {
				baseGun = 11; 
				prevMoney = 2800;
				prevTarget = prevMoney;
				targetUntilNextUpgrade = 3600;
				message = "Upgraded to Winchester Rifle!";
			} else if (game.getMoney() >= 2100) {
				baseGun = 10; 
				prevMoney = 2100;
				prevTarget = prevMoney;
				targetUntilNextUpgrade = 2800;
				message = "Upgraded to Colt .45!";
			} else if (game.getMoney() >= 1500) {
				baseGun = 9; 
				prevMoney = 1500;
				prevTarget = prevMoney;
				targetUntilNextUpgrade = 2100;
				message = "Upgraded to Pump-action Shotgun!";
			} else if (game.getMoney() >= 1000) {
				baseGun = 8; 
				prevMoney = 1000;
				prevTarget = prevMoney;
				targetUntilNextUpgrade = 1500;
				message = "Upgraded to Shotgun!";
			} else if (game.getMoney() >= 600) {
				baseGun = 7; 
				prevMoney = 600;
				prevTarget = prevMoney;
				targetUntilNextUpgrade = 1000;
				message = "Upgraded to S&W .38!";
			} else if (game.getMoney() >= 300) {
				// lupara
				baseGun = 6; 
				prevMoney = 300;
				prevTarget = prevMoney;
				targetUntilNextUpgrade = 600;
				message = "Upgraded to Lupara!";
			} else if (game.getMoney() >= 100) {
				baseGun = 5; 
				prevMoney = 100;
				prevTarget = prevMoney;
				targetUntilNextUpgrade = 300;
				message = "Upgraded to Colt .38!";
			}
			
			if (baseGun > gun.getType()) {

				gun = new Gun(baseGun,mainWpnMags);
				// equip gun
				equipGun(gun, gunSprite);
				// draw magazine counter
				changeMagazine(gun, magCountTxt);
				reload();
				
			}
			
			// store local
			final String msg = message;

			if (!msg.equals("")) {
				
				// Toasts have to be shown from the UI thread, and this method runs on the update
				// thread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}
				});
			
			}
			
		}
		
		final int prev = prevMoney;
		
		gameScene.registerUpdateHandler(new IUpdateHandler() {

			// Progress is a percent of the tier range. After going from 80 to 130 money the bounds
			// are 100 and 300, so the bar starts at 0 and heads for (130-100)/200, which is 15
			// percent. It moves 2.5 points per frame and the width is capped at 100.
			float progress = 100f*(((float)prev-prevTarget)/(targetUntilNextUpgrade - prevTarget));
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				
				float target = 100f*(((float)game.getMoney()-prevTarget)/(targetUntilNextUpgrade - prevTarget));
				
					
					// process for progress bar
					if (progress < target) {
						
						progress+=2.5f;
						if (progress >= target) {
							progress = target;
						}
						
						DeathmatchStreetActivity.this.runOnUpdateThread(new Runnable() {
							
							@Override
							public void run() {

								float rate = Math.min(1.0f*progress,100f);
								cashBarSprite.setWidth(rate);
								
							}
						});
						
						this.reset();
						
					}  else {
						gameScene.unregisterUpdateHandler(this);
					}
					
					
			}

			@Override
			public void reset() {
				
			}
		});
		
	}
	
	/**
	 * Hits every target on screen as a grenade, hostages included, then hides and unregisters the
	 * highest visible grenade icon and lowers the count. It works on a copy because hitEnemy can
	 * remove targets from targetList. With no grenades it only dry-fires.
	 */
	private void useGrenade() {
		if (grenadeCount > 0) {
			ArrayList<Target> temp = new ArrayList<Target>();
			int i;
			for (i = 0; i < targetList.size(); i++) {
				temp.add(targetList.get(i));
			}
			
			for (i = 0; i < temp.size(); i++) {
				
				if (temp.get(i).getType() < 13) {
					// enemy is true
					hitEnemy(temp.get(i), false, true, true);
				} else {
					// hostage is false
					hitEnemy(temp.get(i), false, false, true);
				}
				
			}
		
			game.setGrenadesThrown(game.getGrenadesThrown()+1);
			
			if (isSfxOn) {
				sfx.getGrenadeSound().play();
			}
			
			// set grenade count visibility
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
			
		} else {
			if (isSfxOn) {
				sfx.getDryfireSound().play();
			}
		}
	}

	/**
	 * Shows and registers the next grenade icon, up to three. Pickups beyond three are ignored.
	 */
	private void pickUpGrenade() {
		if (grenadeCount < 3) {
			
			if (grenadeCount == 0) {
				grenade1Sprite.setVisible(true);
				hud.registerTouchArea(grenade1Sprite);
			} else if (grenadeCount == 1) {
				grenade2Sprite.setVisible(true);
				hud.registerTouchArea(grenade2Sprite);
			} else if (grenadeCount == 2) {
				grenade3Sprite.setVisible(true);
				hud.registerTouchArea(grenade3Sprite);
			}
			grenadeCount++;
			
		}
		
	}
	
	public Sprite getBldg3WindowOnSprite() {
		return bldg3WindowOnSprite;
	}

	public void setBldg3WindowOnSprite(Sprite bldg3WindowOnSprite) {
		this.bldg3WindowOnSprite = bldg3WindowOnSprite;
	}

	// returns the number of times a certain type of item is drawn on screen
	public int getItemTypeCountOnScreen(int type) {
		
		int count = 0;
		for (Item item : dropList) {
			if (item.getType() == type) {
				count++;
			}
		}
		
		return count;
		
	}
	
}
