/*
 * Runs a timed, touch-driven shooting round in an office scene on AndEngine. A splash scene shows
 * while a background task loads textures, fonts and sounds. After that the HUD is built, a
 * READY/START countdown plays, and a one-second timer drives the clock, enemy and hostage spawns,
 * item drops and difficulty. Touches on the game scene go through selectTargetHit, which fires the
 * current gun at enemies, hostages, pickups or furniture and updates the GameEngine's score,
 * health, shield and tallies. Shared state sits in fields: targetList and dropList hold live
 * targets and pickups, sm records which spawn points are taken, and readyToFire, isReloading and
 * isGameOver gate firing and timers. gameOver waits four seconds, then starts the activity
 * returned by game.gameOver() and finishes this one.
 */
package com.sysabex.nymafia.game.freeplay;

import android.annotation.SuppressLint;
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
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.scene.OfficeScene;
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
 * Acts as the game scene's area-touch listener, so every shot, pickup and grenade tap on the scene
 * arrives through onAreaTouched.
 */
@SuppressLint("DefaultLocale")
public class FreeplayOfficeActivity extends SimpleBaseGameActivity
		implements IOnAreaTouchListener {

	private ArrayList<Font> fontList;
	/**
	 * Atlas lists are fetched from the managers in loadGameResources and each atlas is loaded
	 * there on the background thread.
	 */
	private ArrayList<BitmapTextureAtlas> targetAtlasList,
	gunshotAtlasList,
	officeAtlasList,
	HUDAtlasList;
	/**
	 * loadScene is returned from onCreateScene and stays on screen until LoadTask switches the
	 * engine to gameScene.
	 */
	private Scene gameScene,
	loadScene;
	private HUD hud;
	private HUDManager hm;
	private GFXManager gfx;
	private SFXManager sfx;
	private GameEngine game;
	/**
	 * The three grenade sprites are slots in the HUD; the visible ones mirror grenadeCount.
	 */
	private Sprite backgroundSprite,
		doorSprite,
		grenade1Sprite,
		grenade2Sprite,
		grenade3Sprite,
		healthSprite,
		shieldSprite,
		splashLogo,
		lowHPSprite,
		gunSprite,
		deskSprite,
		lampSprite,
		coffeeTableSprite,
		vaseSprite,
		leftChairSprite,
		rightChairSprite;
	/**
	 * These layers are attached to gameScene in this order, which sets draw depth from back to
	 * front. Targets placed behind the desk go to deskBackLayer, and targets at the nearest points
	 * go to foregroundLayer.
	 */
	private Entity deskBackLayer,
		deskFrontLayer,
		backgroundLayer,
		tableBackLayer,
		tableFrontLayer,
		foregroundLayer,
		bulletsLayer,
		magazineLayer;
	private VertexBufferObjectManager buffer;
	private OfficeScene sm;
	private Text moneyTxt,
	timerTxt,
	scoreTxt,
	magCountTxt,
	rldTxt;
	/**
	 * timer is the round clock, which its own callback re-arms each second. shotTimer is
	 * reassigned on every player shot, on every gun equip and for every spawned enemy's firing
	 * timer. reloadTimer holds only the pending reload so a new reload can cancel it.
	 */
	private TimerHandler 
	timer,
	shotTimer,
	reloadTimer;
	/**
	 * timerCallback is built in startSpawning and registered in gameStart. shotCallback is built
	 * in onCreate and re-enables firing once the gun's rate-of-fire delay has passed.
	 */
	private ITimerCallback timerCallback,
	shotCallback;
	/**
	 * bulletList holds one HUD sprite per round left in the gun, in left-to-right order.
	 * bulletHoleList holds the impact decals on scenery that removeBulletHoles clears.
	 */
	private ArrayList<Sprite> bulletList,
	bulletHoleList;
	/**
	 * Targets that are alive and placed in the scene. clearOfficePoint removes a target as soon as
	 * it dies, flees or is rescued.
	 */
	private ArrayList<Target> targetList;
	/**
	 * Pickups currently on screen. Items leave this list when they expire or are collected.
	 */
	private ArrayList<Item> dropList;
	/**
	 * The weapon in use. Pickups replace it, and reload swaps it for a type 10 gun once both
	 * magazines and bullets run out.
	 */
	private Gun gun;

	private Random rand;
	private Vibrator mVibrator;

	/**
	 * Seconds left in the round. The clock tick lowers it by one, and every tenth kill and each
	 * time pickup raise it. It is shown truncated to an int.
	 */
	private double timeRemaining = 30;

	/**
	 * isBurstFire lets touch moves fire as well as touch downs. readyToFire is cleared per shot
	 * and restored by shotCallback. isReloading blocks firing while the reload timer runs.
	 * isGameOver is set once and stops the clock and further touches.
	 */
	private boolean isBurstFire = false,
		hasBullets = true,
		readyToFire = true,
		isReloading = false,
		isGameOver = false;

	/**
	 * Magazine count given to the type 10 gun that reload equips when the current gun is empty.
	 */
	private int mainWpnMags = 10;

	/**
	 * Both settings are overwritten from MafiaSettings in onCreate before anything plays a sound
	 * or vibrates.
	 */
	private boolean
	isVibrationOn = true,
	isSfxOn = true;

	/**
	 * Grenades held, from 0 to 3. It starts at 1 to match the single visible slot set up in
	 * onCreateHUD.
	 */
	private int grenadeCount = 1;

	/**
	 * True for three seconds after the first back press. A second press inside that window leaves
	 * the game.
	 */
	private boolean pressedBack = false;

	/**
	 * Shows and registers the first empty slot and counts the grenade. At 3 held, the pickup is
	 * dropped without effect. For example, holding 1 makes grenade2Sprite visible and raises the
	 * count to 2.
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

	/**
	 * Hits every live target once, then hides the highest filled slot. With 2 held, grenade2Sprite
	 * is hidden and the count drops to 1. With none held, it only plays a dry-fire sound.
	 */
	private void useGrenade() {
		if (grenadeCount > 0) {
			// Iterates a copy because hitEnemy can call clearOfficePoint, which removes entries
			// from targetList while the loop runs.
			ArrayList<Target> temp = new ArrayList<Target>();

			for (int i = 0; i < targetList.size(); i++) {
				temp.add(targetList.get(i));
			}

			for (int i = 0; i < temp.size(); i++) {
				// Types below 13 are handled as enemies and the rest as hostages, so a grenade
				// also hits hostages, through the hostage branch of hitEnemy.
				if (temp.get(i).getType() < 13) {
					hitEnemy(temp.get(i), false, true, true);
				} else {
					hitEnemy(temp.get(i), false, false, true);
				}
			}

			game.setGrenadesThrown(game.getGrenadesThrown() + 1);

			if(isSfxOn) {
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

			if(isVibrationOn) {
				mVibrator.vibrate(500);
			}
		} else if (isSfxOn) {
			sfx.getDryfireSound().play();
		}
	}

	/**
	 * Prepares non-graphics state. Graphics and sound managers are created later in
	 * onCreateResources and loadGameResources, after the engine exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialize buffer manager and vibrator
		buffer = getVertexBufferObjectManager();
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		if (getIntent() != null) {
			// The difficulty comes from the launching intent's "difficulty" extra and defaults to
			// 0.
			game = new GameEngine(90, getIntent().getIntExtra("difficulty", 0));
		} else {
			game = new GameEngine(90, 0);
		}

		isVibrationOn = new MafiaSettings(getApplicationContext()).isVibrationOn();
		isSfxOn = new MafiaSettings(getApplicationContext()).isSfxOn();
		bulletList = new ArrayList<Sprite>();
		bulletHoleList = new ArrayList<Sprite>();
		targetList = new ArrayList<Target>();
		dropList = new ArrayList<Item>();
		// Each shot registers a fresh timer with this callback. Unregistering it here makes each
		// one fire once and then leave the scene.
		shotCallback = new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				readyToFire = true;
				gameScene.unregisterUpdateHandler(pTimerHandler);
			}
		};

		rand = new Random();
	}

	@SuppressLint("HandlerLeak")
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Locks the activity to landscape to match the landscape engine options and the fixed
		// camera size.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH,
				MafiaScene.CAMERA_HEIGHT);

		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(),
				camera);

		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 overlapping sound streams, so rapid fire, enemy shots and pickups can
		// play at once.
		engineOptions.getAudioOptions().getSoundOptions()
		.setMaxSimultaneousStreams(50);

		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		hm = new HUDManager(getTextureManager(), buffer, this);

		gfx.setFonts();
		gfx.setMainMenuGraphics();
		gfx.setOfficeGraphics();
		gfx.setTargetGraphics();

		gfx.getReloadFont().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getMainMenuLogoAtlas().load();
	}

	/**
	 * Builds the loading scene. The logo is centred 30 px above the middle, the ticker text 100 px
	 * below and the tip text 180 px below, wrapped at 650 px.
	 */
	public void initSplashScene() {
		// Add loading screen image and text
		loadScene = new Scene();

		loadScene.attachChild(gfx.getGameOverBgSprite());

		splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;

		splashLogo.setPosition(x, y - 30);
		loadScene.attachChild(splashLogo);

		Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...",
				new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7), getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		loadTxt.setPosition(x, y + 100);

		loadScene.attachChild(loadTxt);
		
		String tips = Mission.getMissionLoadingString(16);
		
		gfx.getTipsFont().load();
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		tipsTxt.setAutoWrapWidth(650);
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(x, y + 180);
		
		loadScene.attachChild(tipsTxt);
	}

	/**
	 * Runs on LoadTask's worker thread. sm and sfx are created here, so code that uses them must
	 * run only after LoadTask has finished, as onPostExecute guarantees.
	 */
	public void loadGameResources() {
		fontList = gfx.getFontList();
		targetAtlasList = gfx.getTargetAtlasList();
		gunshotAtlasList = gfx.getGunshotAtlasList();
		officeAtlasList = gfx.getOfficeAtlasList();

		hm.setHUDGraphics();

		HUDAtlasList = hm.getHUDAtlasList();

		sm = new OfficeScene();

		sfx = new SFXManager(getSoundManager(), this);

		for (int i = 0; i < HUDAtlasList.size(); i++) {
			HUDAtlasList.get(i).load();
		}

		for (int i = 0; i < officeAtlasList.size(); i++) {
			officeAtlasList.get(i).load();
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
	 * Returns the splash scene while preparing gameScene for later. The office sprites come from
	 * gfx, which onCreateResources has already filled, so they are ready before the background
	 * task finishes.
	 */
	@Override
	protected Scene onCreateScene() {
		initSplashScene();

		// Initialize layers
		gameScene = new Scene();
		
		// Loading runs in the background while this method builds the layers. onPostExecute later
		// swaps the engine to gameScene.
		new LoadTask().execute();

		backgroundLayer = new Entity();
		deskBackLayer = new Entity();
		deskFrontLayer = new Entity();
		tableBackLayer = new Entity();
		tableFrontLayer = new Entity();
		foregroundLayer = new Entity();

		// Create background and piece layer
		backgroundSprite = gfx.getOfficeSprite();
		deskSprite = gfx.getOfficeDeskSprite();
		lampSprite = gfx.getOfficeLampSprite();
		coffeeTableSprite = gfx.getOfficeCoffeeTableSprite();
		leftChairSprite = gfx.getOfficeLeftChairSprite();
		rightChairSprite = gfx.getOfficeRightChairSprite();
		vaseSprite = gfx.getOfficeVaseSprite();
		doorSprite = gfx.getOfficeDoorSprite();

		backgroundLayer.attachChild(backgroundSprite);
		deskFrontLayer.attachChild(doorSprite);
		deskFrontLayer.attachChild(deskSprite);
		deskFrontLayer.attachChild(lampSprite);
		tableFrontLayer.attachChild(coffeeTableSprite);
		tableFrontLayer.attachChild(vaseSprite);
		tableFrontLayer.attachChild(leftChairSprite);
		tableFrontLayer.attachChild(rightChairSprite);

		// These userData strings are what selectTargetHit and drawGunshot compare against to
		// decide the hit type and the decal scale.
		backgroundSprite.setUserData("background");
		deskSprite.setUserData("desk");
		lampSprite.setUserData("lamp");
		coffeeTableSprite.setUserData("coffeeTable");
		vaseSprite.setUserData("vase");
		leftChairSprite.setUserData("leftchair");
		rightChairSprite.setUserData("rightchair");
		doorSprite.setUserData("door");

		// Attach layer to game scene
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(deskBackLayer);
		gameScene.attachChild(deskFrontLayer);
		gameScene.attachChild(tableBackLayer);
		gameScene.attachChild(tableFrontLayer);
		gameScene.attachChild(foregroundLayer);
		gameScene.sortChildren();

		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal, the touch area registered last is tested first.
		// registerAllTouchAreas relies on this ordering.
		gameScene.setOnAreaTouchTraversalFrontToBack();
		gameScene.sortChildren();

		return loadScene;
	}

	/**
	 * Shows a random hurt overlay on the HUD, fades it over one second and disposes of it at 1.5
	 * s. Because r is 0 to 3 and the last case reuses the first region, readout 1 is chosen for
	 * both r = 0 and r = 3.
	 */
	public void drawDamageReadout() {
		int r = rand.nextInt(4);
		Sprite readout;

		if (r == 0) {
			readout = new Sprite(0, 0, hm.getReadout1Region(), buffer);
		} else if (r == 1) {
			readout = new Sprite(0, 0, hm.getReadout2Region(), buffer);
		} else if (r == 2) {
			readout = new Sprite(0, 0, hm.getReadout3Region(), buffer);
		} else {
			readout = new Sprite(0, 0, hm.getReadout1Region(), buffer);
		}
		
		if(isSfxOn) {
			sfx.getRandomHeroGruntSound().play();
		}

		readout.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		final Sprite sprite = readout;
		sprite.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			@Override
			public void onTimePassed(
					final TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {
					public void run() {
						sprite.detachSelf();
						if(!sprite.isDisposed()){
							sprite.dispose();
						}
					}
				});
				sprite.unregisterUpdateHandler(pTimerHandler);
			}
		}));
		sprite.registerEntityModifier(new AlphaModifier(1.0f, 1.0f, 0.0f));

		hud.attachChild(sprite);
	}

	/**
	 * The game's shield has already been changed by the caller, so the previous value is rebuilt
	 * by undoing value. An update handler then moves a local value 3 points per frame toward the
	 * current shield and resizes the bar. It unregisters itself once the two match.
	 */
	public void setShield(int value, boolean isDamage) {
		int prevShield;
		if(isDamage) {
			changeHealthbar(false, true, value);
			prevShield = game.getShield()+value;
		} else {
			changeHealthbar(false, false, value);
			prevShield = game.getShield()-value;
		}
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevShield;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(hp != game.getShield()) {
					if(!isDamage) {
						hp+=3;
						if(hp > game.getShield()) {
							hp = game.getShield();
						}
					} else {
						hp-=3;
						if(hp < game.getShield()) {
							hp = game.getShield();
						}
					}
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							// The bar is 269 px at a full maxHp. For example, with maxHp 100 and
							// the shield dropping from 80 to 60, the frames show 77, 74, 71, 68,
							// 65 and 62, then clamp to 60, giving 2.69 × 60 = 161.4 px.
							float rate = 2.69f*(hp*(100/((float) game.getMaxHp())));
							if(game.getShield() > 0) {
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
	 * Same animation as setShield, but for the health bar, with damage or healing also added to
	 * the game's running totals. Afterwards it toggles the red low-health overlay and ends the
	 * round when hp reaches 0.
	 */
	public void setLives(int damage, boolean isDamage) {
		int prevHP;
		if(isDamage) {
			game.setDamageSustained(game.getDamageSustained() + damage);
			changeHealthbar(true, true, damage);
			prevHP = game.getHp()+damage;
		} else {
			game.setDamageHealed(game.getDamageHealed() + damage);
			changeHealthbar(true, false, damage);
			prevHP = game.getHp()-damage;
		}

		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevHP;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(hp != game.getHp()) {
					if(!isDamage) {
						hp+=3;
						if(hp > game.getHp()) {
							hp = game.getHp();
						}
					} else {
						hp-=3;
						if(hp < game.getHp()) {
							hp = game.getHp();
						}
					}
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							float rate = 2.69f*(hp*(100/((float) game.getMaxHp())));
							if(game.getHp() > 0) {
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

		// The overlay is attached once when hp first becomes low. The redout flag stops a second
		// copy from being added while the player stays low.
		if (game.isLowHp() && !game.isRedout()) {
			lowHPSprite = new Sprite(0, 0, hm.getLowHPRegion(), buffer);
			hud.attachChild(lowHPSprite);
			game.setRedout(true);
		} else if (game.isRedout() && !game.isLowHp()) {
			lowHPSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			lowHPSprite.registerEntityModifier(new AlphaModifier(2.0f, 1.0f,
					0.0f));
			game.setRedout(false);
			final Sprite fadingSprite = lowHPSprite;
			mEngine.registerUpdateHandler(new TimerHandler(2.0f, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
						public void run() {
							fadingSprite.detachSelf();
							if(!fadingSprite.isDisposed()){
								fadingSprite.dispose();
							}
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
	 * Shows a floating +N or -N at the top left in the health or shield font. The text drifts from
	 * y 20 to -10, fades in 0.75 s and is disposed at 0.75 s. Damage of either kind also triggers
	 * drawDamageReadout.
	 */
	public void changeHealthbar(boolean isHealth, boolean isDamage, int value) {
		Text hpTxt;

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
			hpTxt.registerEntityModifier(new MoveModifier(2.0f, 30, 30, 20,
					-10));
			hpTxt.registerEntityModifier(new AlphaModifier(0.75f, 1.0f, 0.0f));
			final Text text = hpTxt;
			hpTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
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
	 * Builds the HUD once loading is done. hm's HUD graphics are set in loadGameResources, so this
	 * must run after LoadTask. Bar widths use the same 2.69 px per percent scale as the animated
	 * updates.
	 */
	private void onCreateHUD() {
		// Initialize HUD
		hud = new HUD();

		bulletsLayer = new Entity();
		hud.attachChild(bulletsLayer);

		magazineLayer = new Entity();
		hud.attachChild(magazineLayer); 
		magazineLayer.setZIndex(3);

		healthSprite = hm.getHealthSprite();
		shieldSprite = hm.getShieldSprite();

		hud.attachChild(hm.getHealthBarSprite());
		hud.attachChild(hm.getHudTimeSprite());
		hud.attachChild(hm.getHudMoneySprite());

		hud.attachChild(healthSprite);
		hud.attachChild(shieldSprite);
		hud.sortChildren();

		// Casting to float before dividing keeps the fraction. Integer division would give 0 for
		// any hp below max.
		float lifePct = game.getHp() / ((float) game.getMaxHp());
		healthSprite.setWidth(100 * lifePct * 2.69f);

		float shieldPct = game.getShield() / ((float) game.getMaxHp());
		shieldSprite.setWidth(100 * shieldPct * 2.69f);

		scoreTxt = new Text(607, 8, gfx.getScoreFont(),
				String.format("%04d", game.getScore()), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(scoreTxt);

		// The last Text argument is the character capacity that later setText calls reuse: 30 for
		// score and money, and 2 for the timer.
		moneyTxt = new Text(200, 50, gfx.getTimerFont(),
				String.format("%4d", game.getMoney()), 30, buffer);
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(moneyTxt);

		timerTxt = new Text(95, 50, gfx.getTimerFont(),
				String.format("%2d", (int) timeRemaining), 2, buffer);
		timerTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(timerTxt);

		hud.attachChild(hm.getGrenadeBg1Sprite());
		hud.attachChild(hm.getGrenadeBg2Sprite());
		hud.attachChild(hm.getGrenadeBg3Sprite());

		grenade1Sprite = hm.getGrenade1Sprite();
		grenade2Sprite = hm.getGrenade2Sprite();
		grenade3Sprite = hm.getGrenade3Sprite();

		// Only the first slot starts visible and touchable, matching grenadeCount = 1.
		grenade1Sprite.setVisible(true);
		hud.registerTouchArea(grenade1Sprite);
		grenade2Sprite.setVisible(false);
		grenade3Sprite.setVisible(false);
		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);

		// Equips the starting gun and fills the bullet strip. It depends on bulletsLayer and
		// magazineLayer, created above.
		setHUDGunCounter();

		mEngine.getCamera().setHUD(hud);
	}

	/**
	 * Replaces the gun sprite on the HUD and resets firing state for the new gun. Type 12 enables
	 * burst fire. The old sprite is detached on the update thread, and the bullet strip is emptied
	 * so reload can lay out the new gun's rounds.
	 */
	public void equipGun(Gun gun, final Sprite gunSpr)
			throws IndexOutOfBoundsException {
		runOnUpdateThread(new Runnable() {
			public void run() {
				if (gunSpr != null) {
					gunSpr.detachSelf();
				}
			}
		});

		isBurstFire = gun.getType() == 12;

		shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);

		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()),
				hm.getGunTextureRegion(gun.getType()), buffer);
		gunSprite.setZIndex(2);

		bulletsLayer.detachChildren();
		hud.attachChild(gunSprite);
	}

	/**
	 * Plays the clip sound and redraws the spare-magazine count as getMagazine() - 1. For example,
	 * 3 magazines show "2", and 1 magazine shows nothing because the text is attached only above
	 * 1.
	 */
	public void changeMagazine(Gun gun, Text mag)
			throws IndexOutOfBoundsException {
		if(isSfxOn) {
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
	 * Sets up the opening weapon, a type 12 gun with one magazine. The order matters: the game
	 * records the gun, equipGun builds the sprite, changeMagazine draws the count, and reload
	 * fills the strip.
	 */
	public void setHUDGunCounter() throws IndexOutOfBoundsException {
		gun = new Gun(12, 1);

		game.equipGun(gun);

		equipGun(gun, gunSprite);
		changeMagazine(gun, magCountTxt);
		reload();
	}

	/**
	 * Takes one round off the HUD strip on the update thread. Once the gun is empty, it reloads
	 * with a timed reload while magazines remain, or through reload's fallback gun when none do.
	 */
	public void removeBullet() throws IndexOutOfBoundsException {
		runOnUpdateThread(new Runnable() {
			public void run() {
				if (gun.getBullets() >= 0 && !isReloading) {
					// The sprite at index getBullets() is detached, and the list entry at the end
					// is removed. These are the same sprite when shoot() lowers the count by one
					// from a full list; for example, 5 bullets and 5 sprites leave index 4.
					if (bulletList.size() == gun.getBullets()) {
						gun.shoot();
					}
					Sprite s = bulletList.get(gun.getBullets());
					s.detachSelf();
					s.dispose();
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
	 * Starts a timed reload: firing is blocked, "RELOADING..." is shown, and the gun sprite fades.
	 * When the timer ends, reload refills the strip. A pickup reload takes half of the gun's
	 * reload time.
	 */
	private void drawReloading(boolean isPickup) {
		float reloadTime = gun.getReloadTime();
		
		if(isPickup) {
			reloadTime /= 2;
		}
		
		changeMagazine(gun, magCountTxt);
		
		// A reload already in progress is cancelled, by removing its text and timer, so only one
		// reload callback can fire.
		if (isReloading) {
			rldTxt.detachSelf();
			gameScene.unregisterUpdateHandler(reloadTimer);
		}
		rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...",
				new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 30), buffer);
		// Alpha starts at 10 and falls to 0. Colour values are clamped to 1, so the text stays
		// solid and fades only in the last tenth, for example the final 0.2 s of a 2 s reload. The
		// gun sprite's 5-to-0 fade does the same over the last fifth.
		rldTxt.registerEntityModifier(new AlphaModifier(
				reloadTime, 10.0f, 0.0f));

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
		gunSprite.registerEntityModifier(new AlphaModifier(
				reloadTime, 5.0f, 0.0f));
	}

	/**
	 * If the gun has magazines or bullets left, sets bullets to capacity and lays the strip out
	 * left to right from the HUD bullet position. For example, 6 rounds of width 10 starting at x
	 * 500 sit at 500, 510 and so on up to 550. Otherwise it equips a type 10 gun with mainWpnMags
	 * magazines and runs again, this time with magazines available.
	 */
	public void reload() throws IndexOutOfBoundsException {
		if (gun.getMagazine() > 0 || gun.getBullets() > 0) {
			// Only the list is cleared here. On every path that reaches this, equipGun,
			// drawReloading or removeBullet has already emptied the layer.
			bulletList.clear();
			gun.setBullets(gun.getCapacity());
			float x = hm.getBulletSprite().getX();
			float y = hm.getBulletSprite().getY();

			// Melee weapons get no bullet sprites, so their strip stays empty.
			if (hasBullets && !gun.isMeleeWeapon()) {
				for (int i = 0; i < gun.getBullets(); i++) {
					Sprite bulletSprite = new Sprite(x, y,
							hm.getBulletTextureRegion(gun.getType()), buffer);
					x += hm.getBulletWidth(gun.getType());
					bulletsLayer.attachChild(bulletSprite);
					bulletList.add(bulletSprite);
				}
			}
		} else {
			gun = new Gun(10, mainWpnMags);

			equipGun(gun, gunSprite);
			changeMagazine(gun, magCountTxt);

			reload();
		}
	}

	/**
	 * Places four type 0 to 10 targets at random main points and one type 9 to 14 target at a
	 * random secondary point. It then builds the per-second clock callback, which gameStart
	 * registers.
	 */
	private void startSpawning() {
		for (int i = 0; i < 4; i++) {
			addEnemy(rand.nextInt(11), rand.nextInt(OfficeScene.OF_MAIN));
		}

		addEnemy(rand.nextInt(6)+9, rand.nextInt(OfficeScene.OF_SCND));

		// Runs once per second until the round ends. It lowers the clock, updates the timer text
		// and difficulty, schedules spawns and drops, and re-arms itself with timer.reset(). Once
		// isGameOver is set, the body is skipped and the timer is no longer reset, which stops the
		// clock.
		timerCallback = new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (!isGameOver) {
					if (timeRemaining > 0) {
						timeRemaining--;
					}

					runOnUpdateThread(new Runnable() {
						public void run() {
							// In the last five seconds, the timer text turns red and pulses
							// between 1.5 and 0.5 scale on every tick.
							if (timeRemaining <= 5) {
								timerTxt.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1.0f, 0.5f), new ScaleModifier(0.5f, 0.5f, 1.0f)));
								timerTxt.setScale(1.5f);
								timerTxt.setColor(Color.RED);
							} else {
								timerTxt.setColor(Color.WHITE);
							}

							timerTxt.setText(String.format("%02d", (int) timeRemaining));

							game.addSecondPlayed();

							// Difficulty becomes 1 after 60 seconds played and 2 after 120.
							if (game.getSecondsPlayed() > 120) {
								game.setDifficulty(2);
							} else if (game.getSecondsPlayed() > 60) {
								game.setDifficulty(1);
							}
						}
					});

					// Spawns only while the target count is at or under the spawn limit. The wave
					// arrives after a random delay of 0 to 2 s, the sum of two nextFloat values,
					// so waves do not line up with the tick.
					if (game.getTargetCount() <= game.getSpawnLimit()) {
						mEngine.registerUpdateHandler(new TimerHandler(rand.nextFloat() + rand.nextFloat(), new ITimerCallback() {       
							@Override
							public void onTimePassed(final TimerHandler pTimerHandler) {
								// Before the half-time mark, waves have one extra main enemy. Each
								// wave also has a 1-in-3 and a separate 1-in-8 roll for a
								// secondary target.
								if (timeRemaining >= game.getTimeHalf()) {
									for (int i = 0; i < game.getSpawnNumber()+1; i++) {
										addEnemy(rand.nextInt(11), rand.nextInt(OfficeScene.OF_MAIN));
									}
								} else {
									for (int i = 0; i < game.getSpawnNumber(); i++) {
										addEnemy(rand.nextInt(11), rand.nextInt(OfficeScene.OF_MAIN));
									}
								}
								if (rand.nextInt(3) == 1) {
									addEnemy(rand.nextInt(9)+9, rand.nextInt(OfficeScene.OF_SCND));
								}
								if (rand.nextInt(8) == 1) {
									addEnemy(rand.nextInt(9)+9, rand.nextInt(OfficeScene.OF_SCND));
								}
								mEngine.unregisterUpdateHandler(pTimerHandler);
							}
						}));
					}

					// At 15 and 5 seconds left, the hostage cap rises by one, and two secondary
					// targets are added while under the cap.
					if (timeRemaining == 15 || timeRemaining == 5) {
						game.setMaxHostage(game.getMaxHostage() + 1);

						if (game.getHostageCount() < game.getMaxHostage()) {
							for (int i = 0; i < 2; i++) {
								addEnemy(rand.nextInt(9)+9, rand.nextInt(OfficeScene.OF_SCND));
							}
						}
					}

					if (timeRemaining == 25 || timeRemaining == 18 || timeRemaining == 13 || timeRemaining == 8 || timeRemaining == 3) {
						for (int i = 0; i < game.getSpawnNumber(); i++) {
							// The outer list includes 8 and 3, but this check allows bonus spawns
							// only at 25, 18 and 13 seconds left.
							if (timeRemaining >= 12) {
								addEnemy(rand.nextInt(11), rand.nextInt(OfficeScene.OF_MAIN));
							}
						}
					}

					// Health drops are considered only in the second half of the round, with at
					// most one already on screen, and only when hp is at or below 40% of max. At
					// or below 20%, it is a single isChance(25) roll.
					if (timeRemaining <= game.getTimeHalf() && getItemTypeCountOnScreen(0) <= 1) {
						if (game.getHp() <= game.getMaxHp() * 0.4f) {
							if (game.getHp() <= game.getMaxHp() * 0.2f) {
								if (game.isChance(25)) {
									addItemDrop(0, -1);
								}
							} else {
								// Between 20% and 40% of max hp, a passed isChance(15) roll still
								// needs a 1-in-3 draw. A failed roll falls through to a separate
								// isChance(5) attempt.
								if (game.isChance(15)) {
									int r = rand.nextInt(3) + 1;
									if (r == 1) {
										addItemDrop(0, -1);
									}
								} else if (game.getHp() <= game.getMaxHp() * 0.4f) {
									if (game.isChance(5)) {
										addItemDrop(0, -1);
									}
								}
							}
						}
					}

					// Time pickups: after 60 seconds played, with 4 or fewer seconds left and at
					// most one showing, the roll is isChance(15 to 24). Otherwise, with 8 or fewer
					// left and none showing, it is isChance(20 to 24).
					if (game.getSecondsPlayed() > 60 && timeRemaining <= 4 && getItemTypeCountOnScreen(2) <= 1) {
						if (game.isChance(15 + rand.nextInt(10))) {
							addItemDrop(2, -1);
						}
					}

					else if (timeRemaining <= 8 && getItemTypeCountOnScreen(2) <= 0) {
						if (game.isChance(20 + rand.nextInt(5))) {
							addItemDrop(2, -1);
						}
					}

					// Reaching zero shows "00" and ends the round without re-arming the timer.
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

	/**
	 * Shows READY, which scales in over two seconds, then changes it to START and removes it one
	 * second later. Spawning and the clock begin at the START moment.
	 */
	public void gameStart() {
		final Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", buffer);
		int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth())
				/ 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight())
				/ 2;
		hud.attachChild(ready);
		ready.registerEntityModifier(new ScaleModifier(2.0f, 0.0f, 1.0f));
		ready.setPosition(x, y);
		mEngine.registerUpdateHandler(new TimerHandler(2.0f, new ITimerCallback() {
			@Override
			public void onTimePassed(
					TimerHandler pTimerHandler) {
				ready.setText("START");
				mEngine.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
					@Override
					public void onTimePassed(
							TimerHandler pTimerHandler) {
						ready.detachSelf();
						ready.dispose();
						mEngine.unregisterUpdateHandler(pTimerHandler);
					}
				}));
				startSpawning();
				// The handler is stored in timer because the clock callback calls timer.reset() to
				// fire again each second.
				gameScene.registerUpdateHandler(timer = new TimerHandler(1.0f, timerCallback));
			}
		}));
	}

	/**
	 * Saves the life-regeneration countdown and spends one life. Idle time is the elapsed realtime
	 * since the last save, in whole seconds. For example, 200 saved seconds and 50 idle seconds
	 * store 150. A full life bar stores 300 instead.
	 */
	public void setLifeAndTime() {
		PlayerData playerData = new PlayerData(FreeplayOfficeActivity.this);
		int idleTimeInSeconds = (int) ((SystemClock.elapsedRealtime() - playerData
				.getLastElapsedTime()) / 1000);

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
	 * Ends the round once, guarded by isGameOver. A zero clock with hp left is "TIME'S UP" and
	 * costs no life. Any other case is "GAME OVER" and spends a life through setLifeAndTime. The
	 * message scales in over 2 s, the scene fades over the next 2 s, and at 4 s the result
	 * activity starts and this one finishes.
	 */
	public void gameOver() {
		if (!isGameOver) {
			isGameOver = true;
			String message;
			if (timeRemaining <= 0 && game.getHp() > 0) {
				message = "TIME'S UP";
				if(isSfxOn) {
					sfx.getTimesUpSound().play();
				}
			} else {
				setLifeAndTime();
				message = "GAME OVER";
				if(isSfxOn) {
					sfx.getDeathSound().play();
				}
			}

			Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), message,
					buffer);
			gameOverTxt.setScale(0.0f);

			int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt
					.getWidth()) / 2;
			int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt
					.getHeight()) / 2;

			gameOverTxt.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			gameOverTxt
			.registerEntityModifier(new ScaleModifier(2.0f, 0.0f, 1.0f));
			gameOverTxt.setPosition(x, y);
			hud.attachChild(gameOverTxt);

			gameScene.registerUpdateHandler(new TimerHandler(2.0f,
					new ITimerCallback() {
				@Override
				public void onTimePassed(
						TimerHandler pTimerHandler) {
					gameScene.registerEntityModifier(new AlphaModifier(2.0f,
							1.0f, 0.0f));
					gameScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));

			gameScene.registerUpdateHandler(new TimerHandler(4.0f,
					new ITimerCallback() {
				@Override
				public void onTimePassed(
						TimerHandler pTimerHandler) {
					startActivity(game.gameOver());
					finish();
					gameScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}

	/**
	 * With burst fire, every touch event (down, move or up) tries to shoot, so holding and
	 * dragging keeps firing at the gun's rate. Other guns fire only on touch down. The event is
	 * always consumed.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) throws IndexOutOfBoundsException {
		if (!isGameOver) {
			if (isBurstFire) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
						pTouchAreaLocalY);
			} else if (pSceneTouchEvent.isActionDown()) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		}
		return true;
	}

	/**
	 * Sorts a touch by the touched sprite's userData. Items are collected and grenades are thrown
	 * on touch down. Anything else is a shot, which needs ammo, a finished rate-of-fire wait and
	 * no reload in progress.
	 */
	public void selectTargetHit(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) throws IndexOutOfBoundsException {
		// Every registered touch area must be a Sprite with non-null userData, or these two lines
		// throw.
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
				// A fresh timer has not fired yet, so readyToFire is cleared. It comes back when
				// shotCallback runs after getRateOfFire() seconds.
				shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
				gameScene.registerUpdateHandler(shotTimer);
				if (shotTimer.isTimerCallbackTriggered() == false) {
					readyToFire = false;
				}

				if(isSfxOn) {
					sfx.getGunshotSound(gun.getType()).play();
				}
				if (isVibrationOn) {
					mVibrator.vibrate(20);
				}

				if (userData.contentEquals("enemy")
						|| userData.contentEquals("hostage")
						|| (userData.contentEquals("item"))) {
					// A touch in the top 40 local pixels of the target counts as a headshot. Only
					// "enemy" targets are passed as enemies; hostages take the hostage branch of
					// hitEnemy.
					int dmg = hitEnemy((Target) pTouchArea,
							(pTouchAreaLocalY <= 40),
							userData.contentEquals("enemy"), false);
					drawDamage(pSceneTouchEvent, dmg);
					drawGunshot(pTouchArea, pSceneTouchEvent, true);
					removeBullet();
				} else {
					drawGunshot(pTouchArea, pSceneTouchEvent, false);
					removeBullet();
					game.missedShot();
				}
				game.shotFired();
			} else {
				// Only an empty gun or a reload produces the dry-fire click. A shot blocked by the
				// rate-of-fire wait is silent.
				if((!hasBullets || isReloading) && isSfxOn) {
					sfx.getDryfireSound().play();
				}
			}
		}
	}

	/**
	 * Picks the amount and label for a collected drop, then getItemDrop applies the effect with
	 * that amount. For example, type 0 heals 45 to 79, type 2 adds 2 to 5 seconds, type 3 raises
	 * max hp by 5 to 15, and type 4 adds 100 to 199 shield. Types 7 and 9 fall to the default,
	 * with empty text and num 0.
	 */
	public void drawGetItemEffect(ITouchArea touchArea, TouchEvent event,
			Item item) {
		float x = event.getX();
		float y = event.getY();
		int num = 0;
		Text itemTxt;

		switch (item.getType()) {
		case 0:
			num = rand.nextInt(35) + 45;
			itemTxt = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(num),
					30, buffer);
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
		case 10:
			itemTxt = new Text(x, y, gfx.getGunDropFont(), "BOOOM!!", 10, buffer);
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

		// Moves the label up and left of the finger by its own size, raises it 30 px over 0.75 s
		// and removes it at 0.75 s.
		x -= itemTxt.getWidth();
		y -= itemTxt.getHeight();

		itemTxt.setPosition(x, y);
		itemTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
		itemTxt.registerEntityModifier(new AlphaModifier(1.5f, 1.0f, 0.0f));
		final Text text = itemTxt;
		itemTxt.registerUpdateHandler(new TimerHandler(0.75f,
				new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {
					public void run() {
						text.detachSelf();
						text.dispose();
					}
				});
				text.unregisterUpdateHandler(pTimerHandler);
			}
		}));

		// The grenade label is built but never attached, so picking up a grenade shows no floating
		// text.
		if (item.getType() != 10) {
			gameScene.attachChild(itemTxt);
		}
		getItemDrop(item, num);
	}

	/**
	 * Shows a floating damage number at the touch point. -1 means "MISS" and -2 means "FLEE".
	 * Positive values pick a font by size: above 300, above 100, above 50, or above 0. For
	 * example, 120 uses the normal font. Zero shows empty text.
	 */
	public void drawDamage(TouchEvent event, int dmg) {
		float x = event.getX();
		float y = event.getY();

		String dmgStr = String.valueOf(dmg);

		Text dmgTxt;

		if (dmg == -1) {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "MISS", 8,
					buffer);
		} else if (dmg == -2) {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "FLEE", 8,
					buffer);
		} else if (dmg > 300) {
			dmgTxt = new Text(x, y, gfx.getBigDmgFont(), dmgStr, 8,
					buffer);
		} else if (dmg > 100) {
			dmgTxt = new Text(x, y, gfx.getNormalDmgFont(), dmgStr,
					8, buffer);
		} else if (dmg > 50) {
			dmgTxt = new Text(x, y, gfx.getSmallDmgFont(), dmgStr,
					8, buffer);
		} else if (dmg > 0) {
			dmgTxt = new Text(x, y, gfx.getTinyDmgFont(), dmgStr,
					8, buffer);
		} else {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "", 8, buffer);
		}

		x -= dmgTxt.getWidth();
		y -= dmgTxt.getHeight();

		dmgTxt.setPosition(x, y);

		dmgTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
		dmgTxt.registerEntityModifier(new AlphaModifier(1.5f, 1.0f, 0.0f));

		final Text text = dmgTxt;
		dmgTxt.registerUpdateHandler(new TimerHandler(0.75f,
				new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {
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
	 * Removes a target from targetList right away, so spawns, grenades and morale checks skip it.
	 * Detaching waits 0.2 s to match the fade-out started by the callers. Type 0 frees the point's
	 * main slot and type 1 its secondary slot. All calls shown here pass isGunshot false, so the
	 * slot is always freed.
	 */
	public void clearOfficePoint(Target target, int spawn, int type,
			boolean isGunshot) {
		final Target target1 = target;

		targetList.remove(target);

		target.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {
					public void run() {
						target1.detachSelf();
						if(!target1.isDisposed()){
							target1.dispose();
						}
					}
				});
				target1.unregisterUpdateHandler(pTimerHandler);
			}
		}));

		if (!isGunshot) {
			switch (spawn) {
			case 0:
				if (type == 0) {
					sm.setFrontShelfOccupied(false);
				} else {
					sm.setFrontShelf2Occupied(false);
				}
				break;
			case 1:
				if (type == 0) {
					sm.setBehindTableOccupied(false);
				} else {
					sm.setBehindTable2Occupied(false);
				}
				break;
			case 2:
				if (type == 0) {
					sm.setGuestSpaceOccupied(false);
				} else {
					sm.setGuestSpace2Occupied(false);
				}
				break;
			case 3:
				if (type == 0) {
					sm.setBesidePlantOccupied(false);
				} else {
					sm.setBesidePlant2Occupied(false);
				}
				break;
			case 4:
				if (type == 0) {
					sm.setFrontChairOccupied(false);
				} else {
					sm.setFrontChair2Occupied(false);
				}
				break;
			case 5:
				if (type == 0) {
					sm.setNearDoorOccupied(false);
				} else {
					sm.setNearDoor2Occupied(false);
				}
				break;
			}
		}
	}

	/**
	 * Places a target at spawn point 0 to 5. Each point sets its own scale, occupancy flag, layer
	 * tag (4 behind the desk, 0 in front) and parent entity. registerAllTouchAreas reads the layer
	 * tag. A type 8 target at point 5 is refused and null is returned, so callers must check the
	 * result.
	 */
	public Target occupyOfficePoint(Target target, int spawn, int type) {
		target.setZIndex(4);

		final Target target1 = target;

		switch (spawn) {
		case 0:
			target.setScale(1.0f);
			if (type == 0) {
				if (!sm.isFrontShelfOccupied()) {
					sm.setFrontShelfOccupied(true);
				}
			} else if (type == 1) {
				if (!sm.isFrontShelf2Occupied()) {
					sm.setFrontShelf2Occupied(true);
				}
			}
			target.setLayer(4);
			deskBackLayer.attachChild(target);
			break;
		case 1:
			target.setScale(0.8f);
			if (type == 0) {
				if (!sm.isBehindTableOccupied()) {
					sm.setBehindTableOccupied(true);
				}
			} else if (type == 1) {
				if (!sm.isBehindTable2Occupied()) {
					sm.setBehindTable2Occupied(true);
				}
			}
			target.setLayer(4);
			deskBackLayer.attachChild(target);
			break;
		case 2:
			target.setScale(1.1f);
			if (type == 0) {
				if (!sm.isGuestSpaceOccupied()) {
					sm.setGuestSpaceOccupied(true);
				}
			} else if (type == 1) {
				if (!sm.isGuestSpace2Occupied()) {
					sm.setGuestSpace2Occupied(true);
				}
			}
			target.setLayer(0);
			foregroundLayer.attachChild(target);
			break;
		case 3:
			target.setScale(0.8f);
			if (type == 0) {
				if (!sm.isBesidePlantOccupied()) {
					sm.setBesidePlantOccupied(true);
				}
			} else if (type == 1) {
				if (!sm.isBesidePlant2Occupied()) {
					sm.setBesidePlant2Occupied(true);
				}
			}
			target.setLayer(4);
			deskBackLayer.attachChild(target);
			break;
		case 4:
			target.setScale(1.3f);
			if (type == 0) {
				if (!sm.isFrontChairOccupied()) {
					sm.setFrontChairOccupied(true);
				}
			} else if (type == 1) {
				if (!sm.isFrontChair2Occupied()) {
					sm.setFrontChair2Occupied(true);
				}
			}
			target.setLayer(0);
			foregroundLayer.attachChild(target);
			break;
		case 5:
			if (target.getType() == 8) {
				target = null;
				return target;
			} else {
				target.setScale(0.5f);
				if (type == 0) {
					if (!sm.isNearDoorOccupied()) {
						sm.setNearDoorOccupied(true);
					}
				} else if (type == 1) {
					if (!sm.isNearDoor2Occupied()) {
						sm.setNearDoor2Occupied(true);
					}
				}
				target.setLayer(4);
				deskFrontLayer.attachChild(target);
			}
			break;
		}

		target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Fades in over 0.2 s, and the target becomes targetable only at 0.3 s. Until then,
		// hitEnemy applies no damage.
		target.registerEntityModifier(new AlphaModifier(0.2f, 0.0f, 1.0f));
		target.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				target1.setTargetable(true);
				target1.unregisterUpdateHandler(pTimerHandler);
			}
		}));

		return target;
	}

	/**
	 * Draws the decal for a shot. An enemy hit gets a wound scaled to the target. A hit on an item
	 * gets a gunshot mark. Anything else, including a hostage hit, gets a miss mark. One of three
	 * variants is chosen at random.
	 */
	public void drawGunshot(ITouchArea sprite, TouchEvent touch,
			boolean hit) throws IndexOutOfBoundsException {
		Sprite gunshot = null;
		Sprite wound = null;

		int r = rand.nextInt(3) + 1;

		float fade = 1.5f;
		Sprite target = (Sprite) sprite;

		if (hit && target.getUserData().equals("enemy")) {
			gunshot = null;
			float x = touch.getX() - gfx.getWound1Region().getWidth() / 2;
			float y = touch.getY() - gfx.getWound1Region().getHeight() / 2;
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
			wound = null;
			float x = touch.getX() - gfx.getGunshot1Region().getWidth() / 2;
			float y = touch.getY() - gfx.getGunshot1Region().getHeight() / 2;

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
			wound = null;
			float x = touch.getX() - gfx.getMiss1Region().getWidth() / 2;
			float y = touch.getY() - gfx.getMiss1Region().getHeight() / 2;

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
			fade = 3.5f;
		}

		if (wound != null) {
			final Sprite sprite1 = wound;
			// The wound takes the target's scale, so hits on near, larger targets leave larger
			// wounds. It fades and is detached after two seconds.
			wound.setScale(target.getScaleX());
			wound.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			wound.registerEntityModifier(new AlphaModifier(2.0f, 1.0f, 0.0f));
			wound.registerUpdateHandler(new TimerHandler(2.0f, new ITimerCallback() {
				@Override
				public void onTimePassed(
						final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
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

		int temp;

		// Marks live for a number of update frames, not seconds: 20 frames for the 1.5 fade (item
		// hits) and 75 for the 3.5 fade (misses).
		if (fade == 1.5f) {
			temp = 20;
		} else {
			temp = 75;
		}

		if (gunshot != null) {
			final Sprite sprite1 = gunshot;
			final int i1 = temp;
			gunshot.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			gunshot.registerEntityModifier(new AlphaModifier(fade, 1.0f, 0.0f));
			gunshot.registerUpdateHandler(new IUpdateHandler() {
				int timer = 0;

				@Override
				public void onUpdate(float pSecondsElapsed) {
					timer++;
					if (timer == i1) {
						runOnUpdateThread(new Runnable() {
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

			String userdata = target.getUserData().toString();

			// Marks are scaled by how far back the surface sits: 0.5 on the wall or door, 0.65 on
			// the desk or lamp, 0.75 on the coffee table and 0.9 on anything else.
			if (userdata.equals("background") || userdata.equals("door")) {
				gunshot.setScale(0.5f);
			} else if (userdata.equals("desk") || userdata.equals("lamp")) {
				gunshot.setScale(0.65f);
			} else if (userdata.equals("coffeeTable")) {
				gunshot.setScale(0.75f);
			} else {
				gunshot.setScale(0.9f);
			}
			gunshot.setZIndex(3);

			// Tracked so removeBulletHoles can clear all marks when a new target appears.
			bulletHoleList.add(gunshot);
			gameScene.attachChild(gunshot);
		}
	}

	/**
	 * Resolves one enemy shot if the shooter is still alive. On a hit, the damage goes to the
	 * shield first and any excess to hp. A muzzle-flash sprite is placed at the shooter's point
	 * with that point's scale and layer, then removed after 0.75 s.
	 */
	private void enemyShootContinue(Target enemy, int spawn, final Sprite gunshot) {
		if (!enemy.isDead()) {
			if(isSfxOn) {
				sfx.getEnemyShootSound(enemy.getType()).play();
			}
			if (game.isHit(enemy.getAccuracy())) {
				int damage = enemy.getDamage();

				damage = game.calculateDamage(damage, 0, false);

				game.enemyHit(enemy.getType(), damage);

				if (game.getShield() > 0) {
					// Overflow case: with 30 shield and 50 damage, the shield becomes 0 and 20
					// goes to hp. Equal amounts, such as 30 and 30, take the other branch and
					// leave the shield at exactly 0.
					if (game.getShield() - damage < 0) {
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
			if (enemy.isReversed()) {
				gunshot.setFlippedHorizontal(true);
			}
			gunshot.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			switch (spawn) {
			case 0:
				gunshot.setScale(1.0f);
				deskBackLayer.attachChild(gunshot);
				break;
			case 1:
				gunshot.setScale(0.8f);
				deskBackLayer.attachChild(gunshot);
				break;
			case 2:
				gunshot.setScale(1.1f);
				foregroundLayer.attachChild(gunshot);
				break;
			case 3:
				gunshot.setScale(0.8f);
				deskBackLayer.attachChild(gunshot);
				break;
			case 4:
				gunshot.setScale(1.3f);
				foregroundLayer.attachChild(gunshot);
				break;
			case 5:
				gunshot.setScale(0.5f);
				foregroundLayer.attachChild(gunshot);
				break;
			}
			gameScene.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
						public void run() {
							gunshot.detachSelf();
							if(!gunshot.isDisposed()){
								gunshot.dispose();
							}
						}
					});
					gameScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}

	/**
	 * Fires at the player from the enemy's spawn position. Type 10 fires three volleys, at 0, 0.25
	 * and 0.5 s, each with its own flash and its own hit roll, so it can deal damage up to three
	 * times. Other types fire once.
	 */
	public void enemyShoot(final Target enemy, final int spawn, final int x, final int y) {
		final int type = enemy.getType(); 
		Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);

		if (enemy.getType() != 10) {
			gunshot.registerEntityModifier(new AlphaModifier(
					0.75f, 1.0f, 0.0f));
		} else {
			gunshot.registerEntityModifier(new AlphaModifier(
					0.3f, 4.0f, 0.0f));
		}

		enemyShootContinue(enemy, spawn, gunshot);

		if (type == 10) {
			mEngine.registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback() {
				@Override
				public void onTimePassed(
						final TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite (x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(
							0.3f, 4.0f, 0.0f));
					enemyShootContinue(enemy, spawn, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
				@Override
				public void onTimePassed(
						final TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(
							0.3f, 4.0f, 0.0f));
					enemyShootContinue(enemy, spawn, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}

	/**
	 * Rebuilds the scene's touch areas in draw order, from back to front: wall and door, targets
	 * behind the desk, furniture, front targets, drops, then grenades. Front-to-back traversal
	 * tests the last registered first, so furniture drawn over a rear target takes the shot where
	 * they overlap.
	 */
	public void registerAllTouchAreas() {
		gameScene.clearTouchAreas();

		gameScene.registerTouchArea(backgroundSprite);
		gameScene.registerTouchArea(doorSprite);

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 4) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}

		gameScene.registerTouchArea(deskSprite);
		gameScene.registerTouchArea(lampSprite);
		gameScene.registerTouchArea(coffeeTableSprite);
		gameScene.registerTouchArea(vaseSprite);
		gameScene.registerTouchArea(leftChairSprite);
		gameScene.registerTouchArea(rightChairSprite);

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}

		for (int i = 0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i));
		}

		gameScene.registerTouchArea(grenade3Sprite);
		gameScene.registerTouchArea(grenade2Sprite);
		gameScene.registerTouchArea(grenade1Sprite);
	}

	/**
	 * Creates a target at a spawn point with a random variation from 1 to 5. Types below 13 are
	 * enemies, which get a repeating firing timer and a main-slot point. The rest are hostages,
	 * which leave on their own after three seconds if still alive. If the slot is already taken,
	 * the target is never attached, counted or listed.
	 */
	public void addEnemy(int type, int spawn) {
		final int variation = rand.nextInt(5) + 1;
		// Clamps an out-of-range index to the last entry. For example, an index equal to the
		// length becomes length - 1.
		if (spawn >= ShopScene.sceneMainPOE.length) {
			spawn = ShopScene.sceneMainPOE.length-1;
		}

		Target target;
		if (type < 13) {
			final int x =  OfficeScene.sceneMainPOE[spawn][0];
			final int y =  OfficeScene.sceneMainPOE[spawn][1];
			target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, spawn, type, variation, game.getDifficulty());
			final Target target1 = target;
			// Repeats every getSpeed() seconds. It is registered on the target, so it runs only
			// while the target is attached, and it unregisters itself once the target dies or the
			// round ends.
			shotTimer = new TimerHandler(target1.getSpeed(), new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (!target1.isDead() && !isGameOver) {
						enemyShoot(target1, target1.getPointOfEntry(), x, y);
					} else {
						target1.unregisterUpdateHandler(pTimerHandler);
					}
				}
			});

			shotTimer.setAutoReset(true);
			target.registerUpdateHandler(shotTimer);
			if (!sm.isOfficePointOccupied(spawn, 0)) {
				// The spawn is counted before occupyOfficePoint, so a refused type 8 at point 5 is
				// still counted, though it is not added to the list.
				game.spawnedEnemy(type);
				Target target2 = occupyOfficePoint(target1, spawn, 0);
				if (target2 != null) {
					target2.setUserData("enemy");
					targetList.add(target2);
					removeBulletHoles();
					game.setTargetCount(game.getTargetCount() + 1);
				}
			}
		} else {
			final int x =  OfficeScene.sceneSecondPOE[spawn][0];
			final int y =  OfficeScene.sceneSecondPOE[spawn][1];
			target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, spawn, type, variation, game.getDifficulty());
			final Target target1 = target;
			// After three seconds, a living hostage is rescued. It plays a thank-you, may drop
			// rubies (type 17 only) and frees its point. It lowers the hostage count and has an
			// isChance(40) roll for a drop chosen by game.getEnemyDrop().
			target1.registerUpdateHandler(new TimerHandler(3.0f,
					new ITimerCallback() {
				@Override
				public void onTimePassed(
						TimerHandler pTimerHandler) {
					if (target1.isDead()) {
						target1.unregisterUpdateHandler(pTimerHandler);
						return;
					}
					if(isSfxOn) {
						if (type == 13 || type == 14 || type == 17) {
							sfx.getGirlThankYouSound().play();
						} else {
							sfx.getBoyThankYouSound().play();
						}
					}

					if (target1.getType() == 17) {
						if (game.isChance(10)) {
							addItemDrop(13, target1.getType());
						}
					}

					gameScene.unregisterTouchArea(target1);
					clearOfficePoint(target1, target1.getPointOfEntry(),
							1, false);
					game.setHostageCount(game.getHostageCount() - 1);
					if (game.isChance(40)) {
						addItemDrop(game.getEnemyDrop(),
								target1.getType());
					}

					target1.unregisterUpdateHandler(pTimerHandler);
				}
			}));

			if (!sm.isOfficePointOccupied(spawn, 1)) {
				if(isSfxOn) {
					if (type == 13 || type == 14 || type == 17) {
						sfx.getGirlNoSound().play();
					} else {
						sfx.getBoyNoSound().play();
					}
				}
				// Hostage types are 13 or higher, never 8, so occupyOfficePoint does not return
				// null on this path.
				Target target2 = occupyOfficePoint(target1, spawn, 1);
				target2.setUserData("hostage");
				targetList.add(target2);
				removeBulletHoles();
				game.setHostageCount(game.getHostageCount() + 1);
			}
		}

		// Rebuilds the touch list on every call, including when no target was placed.
		registerAllTouchAreas();
	}

	/**
	 * Detaches every tracked decal and empties the list, working from a copy. Decals whose own
	 * removal timer fires later try to remove themselves from the list again, which has no effect.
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
	 * Applies one shot or grenade blast and returns the damage dealt, which is 0 while the target
	 * is not yet targetable. A gun shot uses the gun's damage and crit, plus the headshot flag. A
	 * grenade always passes isHit(100), uses calculateDamage(100, 50, true) and draws its own
	 * popup and decal. A target that dies here is scored and removed.
	 */
	public int hitEnemy(Target target, boolean isHeadshot, boolean isEnemy, boolean isGrenade) {
		int damage = 0;

		if (target.isTargetable()) {
			if (!isGrenade) {
				damage = game.calculateDamage(gun.getDamage(),
					gun.getCrit(), isHeadshot);

				damage = target.shootTarget(damage);
				game.setBestShot(damage);
			} else {
				float[] values = target.getSceneCenterCoordinates();
				TouchEvent event = new TouchEvent();
				// A grenade has no touch point, so a synthetic event is placed 10 px left of and
				// 70 px above the target's centre for the popup and decal.
				event.set(values[0]-10, values[1]-70);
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

		if (target.isDead()) {
			// The 0.2 s fade matches the delayed detach in clearOfficePoint.
			target.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(
					0.2f, 1.0f, 0.0f));

			game.killedEnemy(target.getType());

			if (game.isChance(15)) {
				addItemDrop(5, target.getType());
			}

			if (isEnemy) {
				if (isSfxOn) {
					if (target.getType() == 6 || target.getType() == 3 || target.getType() == 2) {
						sfx.getRandomFemaleGruntSound().play();
					} else {
						sfx.getRandomGruntSound().play();
					}
				}

				if (target.getType() == 10) {
					if (game.isChance(rand.nextInt(5)+10)) {
						// Item 9 grants a type 12 gun and item 7 a type 8 gun. Types below 12 always
						// allow the drop; type 12 allows it only when low on magazines (<2 for
						// item 9, <3 for item 7).
						if (gun.getType() == 12 && gun.getMagazine() < 2) {
							addItemDrop(9, target.getType());
						} else if (gun.getType() < 12) {
							addItemDrop(9, target.getType());
						}
					}
				} else if (target.getType() == 9 || target.getType() == 7) {
					if (game.isChance(rand.nextInt(5)+15)) {
						if (gun.getType() == 12 && gun.getMagazine() < 3) {
							addItemDrop(7, target.getType());
						} else if (gun.getType() < 12) {
							addItemDrop(7, target.getType());
						}
					}
				} else if (target.getType() == 11) {
					// Type 11 enemies may drop a shield, but only when the player has no shield
					// pickups and 50 or less shield. Otherwise they may drop a grenade while the
					// game's grenade count is 0 or less.
					if (game.isChance(rand.nextInt(15)+15) &&
							game.getShieldCount() <= 0 &&
							game.getShield() <= 50) {
						addItemDrop(4, target.getType());
					} else if (game.isChance(30) &&
							game.getGrenadeCount() <= 0) {
						addItemDrop(10, target.getType());
					}
				}

				if (target.canDropRuby() && game.isChance(7)) {
					addItemDrop(13, target.getType());
				}

				// Enemy kills score killScore × multiplier; for example, 50 with a 2× pickup
				// active gives 100. Hostage kills add killScore without the multiplier.
				game.setScore(game.getScore() + (target.getKillScore()
					* game.getMultiplier()));
				clearOfficePoint(target, target.getPointOfEntry(),
					0, false);
				game.setTargetCount(game.getTargetCount() - 1);
				game.setTargetsKilled(game.getTargetsKilled() + 1);
				// Every tenth kill adds 2 seconds.
				if (game.getTargetsKilled() % 10 == 0) {
					timeRemaining += 2;
					timerTxt.setText(String.format("%02d", (int) timeRemaining));
				}
				// Each enemy kill gives the remaining enemies a chance to flee.
				changeMorale();
			} else {
				clearOfficePoint(target, target.getPointOfEntry(),
					1, false);
				game.setHostageCount(game.getHostageCount() - 1);
				game.setHostagesKilled(game.getHostagesKilled() + 1);
				game.setScore(game.getScore() + target.getKillScore());
			}

			scoreTxt.setText(String.format("%04d", game.getScore()));

			gameScene.unregisterTouchArea(target);

			// After any death, with the hostage count at or under the cap, there is a
			// 1-in-getHostageSpawnRate() chance to add a type 13 hostage at point 0 to 3.
			if (game.getHostageCount() <= game.getMaxHostage() && rand.nextInt(game.getHostageSpawnRate()) == 1) {
				addEnemy(13, rand.nextInt(4));
			}
		}
		return damage;
	}

	/**
	 * Spawns a pickup whose owner is the type of the target that dropped it, used for money and
	 * ruby amounts. Most types last 4 s; types 7, 9 and 11 last 2 s; type 13 lasts 1 s. An expired
	 * drop is detached, disposed, unlisted and made untouchable.
	 */
	public void addItemDrop(int type, final int owner) {
		final Item drop = new Item(gfx.getItemDropRegion(type), buffer, type, owner);

		int removeTime;
		if (drop.getType() != 9 && drop.getType() != 7 && drop.getType() != 11 && drop.getType() != 13) {
			removeTime = 4;
		} else {
			removeTime = 2;
		}

		if (type == 13) {
			removeTime = 1;
		}

		// Most drops spin 1440 degrees over their lifetime, so a 4 s health drop turns once a
		// second and a 1 s ruby turns four times a second. Types 7, 9 and 11 make one turn.
		if (drop.getType() != 9 && drop.getType() != 7 && drop.getType() != 11) {
			drop.registerEntityModifier(new RotationByModifier(removeTime, 1440));
		} else {
			drop.registerEntityModifier(new RotationByModifier(removeTime, 360));
		}

		drop.registerUpdateHandler(new TimerHandler(removeTime,
				new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {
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

		dropList.add(drop);
		foregroundLayer.attachChild(drop);
		drop.setZIndex(5);
		// Rebuilding registers the drop after all targets, so it is tested before them when it
		// overlaps one.
		registerAllTouchAreas();
	}

	/**
	 * For each enemy still in the scene, a 1-in-2 draw combined with isMoraleEmpty decides whether
	 * it flees. A fleeing enemy frees its point, lowers the target count and shows "FLEE", and
	 * gives no score or kill credit. The list is copied first because clearOfficePoint removes
	 * entries.
	 */
	public void changeMorale() {
		ArrayList<Target> temp = new ArrayList<Target>();

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getType() < 13) {
				temp.add(targetList.get(i));
			}
		}

		for (int i = 0; i < temp.size(); i++) {
			Target target = temp.get(i);
			if (rand.nextInt(2) == 1 && game.isMoraleEmpty(target.getMorale())) {
				gameScene.unregisterTouchArea(target);
				clearOfficePoint(target, target.getPointOfEntry(),
						0, false);
				game.setTargetCount(game.getTargetCount() - 1);
				float[] values = target.getSceneCenterCoordinates();
				TouchEvent touch = new TouchEvent();
				touch.set(values[0], values[1]);
				drawDamage(touch, -2);
				target.setBlendFunction(GL10.GL_SRC_ALPHA,
						GL10.GL_ONE_MINUS_SRC_ALPHA);
				target.registerEntityModifier(new AlphaModifier(
						0.2f, 1.0f, 0.0f));
			}
		}
	}

	/**
	 * Applies a collected drop's effect on the update thread, then removes the drop from the list,
	 * the touch areas and the scene. num is the amount that drawGetItemEffect rolled and
	 * displayed.
	 */
	private void getItemDrop(final Item drop, final int num) {
		runOnUpdateThread(new Runnable() {
			public void run() {
				switch (drop.getType()) {
				case 0:
					// Healing only applies below max, and the result is clamped. For example, 80
					// hp out of 100 with num 50 gives 130, clamped to 100, while the +50 popup
					// still shows.
					if (game.getHp() < game.getMaxHp()) {
						game.setLives(game.getHp() + num);
						if (game.getHp() >= game.getMaxHp()) {
							game.setLives(game.getMaxHp());
						}
						setLives(num, false);
					}
					break;
				case 1:
					// The double multiplier lasts four seconds, after which this timer sets it
					// back to 1.
					gameScene.registerUpdateHandler(new TimerHandler(4.0f,
							new ITimerCallback() {
						@Override
						public void onTimePassed(
								TimerHandler pTimerHandler) {
							game.setMultiplier(1);
							gameScene.unregisterUpdateHandler(pTimerHandler);
						}
					}));
					game.setMultiplier(2);
					break;
				case 2:
					timeRemaining += num;
					String timeStr = String.format("%02d", (int) timeRemaining);
					timerTxt.setText(timeStr);
					break;
				case 3:
					game.setMaxLives(game.getMaxHp() + num);
					// Passing 0 re-runs setLives' low-health overlay and zero-hp checks against
					// the new max without showing a change.
					setLives(0, false);
					break;
				case 4:
					game.setShield(game.getShield() + num);
					// Shield is capped at the player's max hp.
					if (game.getShield() > game.getMaxHp()) {
						game.setShield(game.getMaxHp());
					}
					setShield(num, false);
					break;
				case 5:
					game.setMoney(game.getMoney() + num);
					moneyTxt.setText(String.format("%4d", game.getMoney()));
					break;
				case 7:
					// Type 7 adds a magazine when a type 8 gun is already held. Otherwise it
					// equips a new type 8 gun and starts a half-length reload. Type 9 does the
					// same with type 12 guns.
					if (gun.getType() == 8) {
						gun.setMagazine(gun.getMagazine() + 1);
						changeMagazine(gun, magCountTxt);
					} else {
						gun = new Gun(8, 1);
						gun.setBullets(rand.nextInt((gun.getCapacity() / 2)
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
						gun.setBullets(rand.nextInt((gun.getCapacity() / 2)
								+ rand.nextInt(gun.getCapacity() / 2)));
						equipGun(gun, gunSprite);
						game.equipGun(gun);
						drawReloading(true);
					}
					break;
				case 10:
					pickUpGrenade();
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
	 * The first press shows a toast and opens a three-second window. A second press inside it
	 * finishes the activity and opens the main menu, without calling gameOver.
	 */
	@Override
	public void onBackPressed() {
		if (!pressedBack) {
			Toast.makeText(this, "Press back again to quit game",
					Toast.LENGTH_LONG).show();
			pressedBack = true;
			mEngine.registerUpdateHandler(new TimerHandler(3.0f,
					new ITimerCallback() {
				@Override
				public void onTimePassed(
						TimerHandler pTimerHandler) {
					pressedBack = false;
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		} else {
			this.finish();
			startActivity(new Intent(FreeplayOfficeActivity.this, 
					MainMenuActivity.class));
		}
	}

	/**
	 * Counts on-screen drops of one type. The clock callback uses it to limit how many health and
	 * time pickups can be showing at once.
	 */
	public int getItemTypeCountOnScreen(int type) {
		int count = 0;
		for (Item item : dropList) {
			if (item.getType() == type) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Runs loadGameResources on a worker thread so the splash scene returned by onCreateScene
	 * keeps rendering during the load.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			loadGameResources();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Posts to the update thread, which builds the HUD, starts the countdown and then
			// swaps from the splash to the game scene.
			runOnUpdateThread(new Runnable() {
				public void run() {
					splashLogo.detachSelf();
					onCreateHUD();
					gameStart();
					mEngine.setScene(gameScene);
				}
			});
		}

	}
}
