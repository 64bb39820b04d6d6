/*
 * Runs a wave-based shooting game at the docks on AndEngine, with a night or day backdrop.
 * onCreateScene shows a loading scene while LoadTask loads textures off the main thread, then
 * builds the HUD and starts the first wave. Enemies and hostages are placed on seven docks points
 * tracked by the shared DocksScene, and every enemy fires on its own repeating timer. Touches pass
 * from onAreaTouched to selectTargetHit, which picks up an item, throws a grenade, or fires a shot
 * into hitEnemy and drawGunshot. A wave ends once targetList is empty and the spawnPoints budget
 * is spent; cash pickups feed the automatic weapon upgrades.
 */
package com.sysabex.nymafia.game.laststand;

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
import com.sysabex.nymafia.scene.DocksScene;
import com.sysabex.nymafia.scene.MafiaScene;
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
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;

public class DeathmatchDocksActivity extends SimpleBaseGameActivity implements IOnAreaTouchListener {
	
	private Scene loadScene;
	private Scene gameScene;
	private Gun gun;
	private Text magCountTxt;
	private Text moneyTxt;
	private Text scoreTxt;
	private Text waveTxt;
	private Text rldTxt;
	private TimerHandler reloadTimer;
	private TimerHandler shotTimer;
	private ITimerCallback shotCallback;
	private Random rand;
	private VertexBufferObjectManager buffer;
	private Vibrator mVibrator;
	private ArrayList<Sprite> bulletList;
	private ArrayList<Sprite> bulletHoleList;
	private ArrayList<Target> targetList;
	private ArrayList<Item> dropList;
	private Sprite healthSprite;
	private Sprite shieldSprite;
	private Sprite gunSprite;
	private Sprite hudMoneySprite;
	private Sprite lowHPSprite;
	private Sprite grenade1Sprite;
	private Sprite grenade2Sprite;
	private Sprite grenade3Sprite;
	private Sprite splashLogo;
	private Sprite cashBarSprite;
	private HUD hud;
	private Entity bulletsLayer;
	private Entity magazineLayer;
	private HUDManager hm;
	private GFXManager gfx;
	private SFXManager sfx;
	private GameEngine game;
	private DocksScene sm;
	private Sprite ropeBox1Sprite;
	private Sprite ropeBox2Sprite;
	private Sprite ropeBox3Sprite;
	private Sprite ropeBox4Sprite;
	private Sprite box11Sprite;
	private Sprite box12Sprite;
	private Sprite box13Sprite;
	private Sprite box21Sprite;
	private Sprite box22Sprite;
	private Sprite box23Sprite;
	private Sprite box31Sprite;
	private Sprite box41Sprite;
	private Sprite box42Sprite;
	private Sprite box43Sprite;
	private Sprite box44Sprite;
	private Sprite box1FxSprite;
	private Sprite box2FxSprite;
	private Sprite box3FxSprite;
	private Sprite box4FxSprite;
	private Sprite container1Sprite;
	private Sprite container2Sprite;
	private Sprite container1FxSprite;
	private Sprite container2FxSprite;
	private Sprite train1Sprite;
	private Sprite train2Sprite;
	private Sprite trainFxSprite;
	private Sprite docksFloorSprite;
	private Sprite docksSkySprite;
	private Sprite ship1Sprite;
	private Sprite ship11Sprite;
	private Sprite ship12Sprite;
	private Sprite ship13Sprite;
	private Sprite ship14Sprite;
	private Sprite ship2Sprite;
	private Sprite docksLightsSprite;
	private ArrayList<Font> fontList;
	private ArrayList<BitmapTextureAtlas> targetAtlasList;
	private ArrayList<BitmapTextureAtlas> gunshotAtlasList;
	private ArrayList<BitmapTextureAtlas> docksAtlasList;
	private ArrayList<BitmapTextureAtlas> HUDAtlasList;
	private Entity foregroundLayer;
	private Entity shipLayer;
	private Entity trainLayer;
	private Entity containerLayer;
	private Entity backgroundLayer;
	private Entity boxes1Layer;
	private Entity boxes2Layer;
	private Entity boxes3Layer;
	private Entity boxes4Layer;
	private MafiaSettings settings;
	
	private int wave = 1;
	/**
	 * The bound passed to rand.nextInt when choosing an enemy type, so enemies are drawn from
	 * types 0 to enemyRange - 1. It grows by one per wave and is capped at 12, which allows types
	 * 0 to 11.
	 */
	private int enemyRange = 3;	//type of enemies to spawn in
	/**
	 * Spawn budget for the current wave. Each enemy placed subtracts its danger index, and
	 * nextWave keeps spawning while the budget is above zero. It refills to wave * 50 + 100 at
	 * each new wave.
	 */
	private int spawnPoints = 150; //leeway for next wave
	/**
	 * Gun type used whenever the default gun is rebuilt; checkForAutoWeaponUpgrade raises it from
	 * 5 up to 12.
	 */
	private int baseGun = 4;
	/**
	 * True only while a type 12 gun is equipped. In that mode every touch event fires a shot, not
	 * just a finger going down.
	 */
	private boolean isBurstFire = false;
	private boolean hasBullets = true;
	/**
	 * Cleared when a shot starts and set back by shotCallback once the gun's rate-of-fire timer
	 * ends.
	 */
	private boolean readyToFire = true;
	/**
	 * True for the length of a drawReloading timer; while set, firing and removeBullet do nothing.
	 */
	private boolean isReloading = false;
	/**
	 * Set once by gameOver. After that, touches are ignored and enemy shot timers stop.
	 */
	private boolean isGameOver = false;
	private boolean isDayScene = false;
	//settings
	private boolean isSfxOn;
	private boolean isVibrationOn;
	//items
	private int mainWpnMags = 10;
	/**
	 * Grenades held, from 0 to 3. Slot sprites 1..n are shown and touchable when this is n. The
	 * starting value of 1 matches the single slot that onCreateHUD shows.
	 */
	private int grenadeCount = 1;
	//auto upgrade
	private int prevTarget = 0;
	/**
	 * Money needed for the next upgrade; it is the full point of the cash progress bar.
	 */
	private int targetUntilNextUpgrade = 100;
	//quit
	private boolean pressedBack = false;
	
	/**
	 * Reveals the slot that matches the count before it is raised. For example, with 1 grenade the
	 * second slot becomes visible and the count becomes 2. Pickups beyond 3 are dropped.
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
	
	/**
	 * Hits every target on screen with a grenade blast. Hidden slots are taken from the highest
	 * one down, for example a count of 2 hides the second slot.
	 */
	private void useGrenade() {
		if(grenadeCount > 0) {
			// hitEnemy removes dead targets from targetList through clearDocksPoint, so the loop
			// walks a copy to avoid skipping entries when the list shifts.
			ArrayList<Target> temp = new ArrayList<Target>();
			for(int i = 0; i < targetList.size(); i++) {
				temp.add(targetList.get(i));
			}
			for(int i = 0; i < temp.size(); i++) {
				//is an enemy
				if(temp.get(i).getType() < 13) {
					hitEnemy(temp.get(i), false, true, true);
				}
				//is a hostage
				else {
					hitEnemy(temp.get(i), false, false, true);
				}
			}
			game.setGrenadesThrown(game.getGrenadesThrown() + 1);
			if(isSfxOn) sfx.getGrenadeSound().play();
			if(grenadeCount == 3) {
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
		else if(isSfxOn) {
			sfx.getDryfireSound().play();
		}
	}
	
	/**
	 * prevMoney is the money held before the current pickup. Once money reaches
	 * targetUntilNextUpgrade, the highest tier already met wins and sets baseGun, the next
	 * threshold and the bar's zero point. For example, going from 90 to 120 picks the 100 tier:
	 * baseGun becomes 5, the next threshold 300, and the bar grows to 100 * (120 - 100) / (300 -
	 * 100) = 10.
	 */
	private void checkForAutoWeaponUpgrade(int prevMoney) {
		String message = "";
		if(game.getMoney() >= targetUntilNextUpgrade) {
			// The bar empties because the fill is measured from the new tier's threshold.
			cashBarSprite.setWidth(0);
			if(game.getMoney() >= 3600) {
				baseGun = 12;
				// Top tier. The threshold is set too high to be reached again, so no further
				// upgrade fires.
				targetUntilNextUpgrade = 999999999;
				message = "Upgraded to Tommy Gun!";
				prevMoney = 3600;
				prevTarget = prevMoney;
			}
			else if(game.getMoney() >= 2800) {
				baseGun = 11;
				targetUntilNextUpgrade = 3600;
				prevMoney = 2800;
				prevTarget = prevMoney;
				message = "Upgraded to Winchester Rifle!";
			}
			else if(game.getMoney() >= 2100) {
				baseGun = 10;
				targetUntilNextUpgrade = 2800;
				prevMoney = 2100;
				prevTarget = prevMoney;
				message = "Upgraded to Colt .45!";
			}
			else if(game.getMoney() >= 1500) {
				baseGun = 9;
				targetUntilNextUpgrade = 2100;
				prevMoney = 1500;
				prevTarget = prevMoney;
				message = "Upgraded to Pump-action Shotgun!";
			}
			else if(game.getMoney() >= 1000) {
				baseGun = 8;
				targetUntilNextUpgrade = 1500;
				prevMoney = 1000;
				prevTarget = prevMoney;
				message = "Upgraded to Shotgun!";
			}
			else if(game.getMoney() >= 600) {
				baseGun = 7;
				targetUntilNextUpgrade = 1000;
				prevMoney = 600;
				prevTarget = prevMoney;
				message = "Upgraded to S&W .38!";
			}
			else if(game.getMoney() >= 300) {
				baseGun = 6;
				targetUntilNextUpgrade = 600;
				prevMoney = 300;
				prevTarget = prevMoney;
				message = "Upgraded to Lupara!";
			}
			else if(game.getMoney() >= 100) {
				baseGun = 5;
				targetUntilNextUpgrade = 300;
				prevMoney = 100;
				prevTarget = prevMoney;
				message = "Upgraded to Colt .38!";
			}
			// The gun is only swapped when the new tier outranks the held gun, so a stronger
			// picked-up gun, such as a type 12, is kept.
			if(baseGun > gun.getType()) {
				gun = new Gun(baseGun, mainWpnMags);
				equipGun(gun, gunSprite);
				changeMagazine(gun, magCountTxt);
				reload();				
			}
			final String msg = message;
			if(!message.equals("")) {
				// Android Toasts have to be shown from the UI thread, and this method runs on the
				// game's update thread.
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
			// Starting fill as a percentage between prevTarget and targetUntilNextUpgrade. For
			// example, prev 150 between 100 and 300 gives 25.
			float progress = 100 * ((float)(prev - prevTarget) / (targetUntilNextUpgrade - prevTarget));
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Each frame the fill climbs 2.5 points toward the current money's percentage. For
				// example, 25 to 50 takes 10 frames. The handler removes itself once it catches
				// up.
				float target = 100 * ((float)(game.getMoney() - prevTarget) / (targetUntilNextUpgrade - prevTarget));
				if(progress < target) {
					progress = progress + 2.5f;
					if(progress >= target) {
						progress = target;
					}
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							float rate = 1 * progress;
							// Width is capped at 100 px, so money that overshoots the threshold
							// still draws a full bar.
							if(rate > 100) {
								rate = 100;
							}
							cashBarSprite.setWidth(rate);
						}
					});
					reset();
				}
				else {
					gameScene.unregisterUpdateHandler(this);
				}
			}

			@Override
			public void reset() {
				
			}
		});
	}

	/**
	 * Reads the settings and sets up the game state before any scene exists. A level extra of 84
	 * selects the day scene, in which case the engine is built for 83 and then switched to level
	 * 84.
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		buffer = this.getVertexBufferObjectManager();
		mVibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
		settings = new MafiaSettings(getApplicationContext());
		isVibrationOn = settings.isVibrationOn();
		isSfxOn = settings.isSfxOn();
		//check if level is specified for Day Mode
		if(getIntent().getIntExtra("level", 0) == 84) {
			isDayScene = true;
		}
		else {
			isDayScene = false;
		}
		game = new GameEngine(83, getIntent().getIntExtra("difficulty", 0));
		if(isDayScene) {
			game.setLevel(84);
		}
		bulletList = new ArrayList<Sprite>();
		bulletHoleList = new ArrayList<Sprite>();
		targetList = new ArrayList<Target>();
		dropList = new ArrayList<Item>();
		// Shared by every player shot timer: it re-enables firing and removes the timer that fired
		// it, so each shot's timer runs only once.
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
	
	/**
	 * Fixed landscape camera sized from the MafiaScene constants and stretched to fill the screen.
	 * Sound allows 50 streams at once so overlapping gunshots are not cut off.
	 */
	@Override
	public EngineOptions onCreateEngineOptions()
	{
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		
		return engineOptions;
	}

	/**
	 * Loads only what the loading scene draws (logo, background and reload font). Everything else
	 * waits for loadGameResources.
	 */
	@Override
	protected void onCreateResources()
	{
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setDocksGraphics(isDayScene);
		gfx.setTargetGraphics();
		gfx.setMainMenuGraphics();
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}
	
	/**
	 * Runs on LoadTask's background thread. It gathers every atlas and font list and loads each
	 * one. The DocksScene and SFXManager are created here, so spawning and sound depend on this
	 * method having run.
	 */
	public void loadGameResources() {
		fontList = gfx.getFontList();
		targetAtlasList = gfx.getTargetAtlasList();
		gunshotAtlasList = gfx.getGunshotAtlasList();
		docksAtlasList = gfx.getDocksAtlasList();
		hm.setHUDGraphics();
		HUDAtlasList = hm.getHUDAtlasList();
		sm = new DocksScene();
		sfx = new SFXManager(getSoundManager(), this);
		for(int i = 0; i < HUDAtlasList.size(); i++) {
			HUDAtlasList.get(i).load();
		}
		for(int i = 0; i < docksAtlasList.size(); i++) {
			docksAtlasList.get(i).load();
		}
		for(int i = 0; i < gunshotAtlasList.size(); i++) {
			gunshotAtlasList.get(i).load();
		}
		for(int i = 0; i < fontList.size(); i++) {
			fontList.get(i).load();
		}
		for(int i = 0; i < targetAtlasList.size(); i++) {
			targetAtlasList.get(i).load();
		}	
	}
	
	/**
	 * Builds the loading screen. The logo sits 30 px above centre, the ticker text 100 px below
	 * centre, and the loading tip, wrapped at 650 px, 180 px below centre.
	 */
	public void initSplashScene() {
		loadScene = new Scene();
		loadScene.attachChild(gfx.getGameOverBgSprite());
		splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth())/2;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight())/2;
		splashLogo.setPosition(x, y-30);
		loadScene.attachChild(splashLogo);
		Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...",
				new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7), this.getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth())/2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight())/2;
		loadTxt.setPosition(x, y+100);
		loadScene.attachChild(loadTxt);
		String tips = Mission.getMissionLoadingString(17);
		gfx.getTipsFont().load();
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, this.getVertexBufferObjectManager());
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		tipsTxt.setAutoWrapWidth(650);
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth())/2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight())/2;
		tipsTxt.setPosition(x, y+180);
		loadScene.attachChild(tipsTxt);
	}

	/**
	 * Returns the loading scene right away and starts LoadTask. The game scene is built here but
	 * only shown once the task finishes.
	 */
	@Override
	protected Scene onCreateScene()
	{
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
		// Layers are attached back to front, so the sky draws first and the ropes last.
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
		// With front-to-back traversal, touch areas registered later are checked first.
		// onAreaTouched returns true, which consumes the touch, so only the front-most hit area
		// handles it; registerAllTouchAreas depends on this order.
		gameScene.setOnAreaTouchTraversalFrontToBack();
		return loadScene;
	}
	
	/**
	 * Copies the scene sprites out of GFXManager into fields so that attachSprites,
	 * registerAllTouchAreas and the spawn code can reach them.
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
		//lights
		docksLightsSprite = gfx.getDocksLightsSprite();
	}
	
	/**
	 * Puts each scene sprite on its depth layer. Spawned targets and muzzle flashes are later
	 * attached to these same layers, between the scenery that should cover them.
	 */
	public void attachSprites() {
		//sky
		backgroundLayer.attachChild(docksSkySprite);
		//ships
		shipLayer.attachChild(ship2Sprite);
		shipLayer.attachChild(ship1Sprite);
		shipLayer.attachChild(ship11Sprite);
		shipLayer.attachChild(ship12Sprite);
		shipLayer.attachChild(ship13Sprite);
		shipLayer.attachChild(ship14Sprite);
		//trains and floor
		trainLayer.attachChild(docksFloorSprite);
		trainLayer.attachChild(train1Sprite);
		trainLayer.attachChild(train2Sprite);
		trainLayer.attachChild(trainFxSprite);
		//containers
		containerLayer.attachChild(container2FxSprite);
		containerLayer.attachChild(container2Sprite);
		containerLayer.attachChild(container1FxSprite);
		containerLayer.attachChild(container1Sprite);
		//boxes4
		boxes4Layer.attachChild(box41Sprite);
		boxes4Layer.attachChild(box42Sprite);
		boxes4Layer.attachChild(box43Sprite);
		boxes4Layer.attachChild(box44Sprite);
		boxes4Layer.attachChild(box4FxSprite);
		//boxes3
		boxes3Layer.attachChild(box31Sprite);
		boxes3Layer.attachChild(box3FxSprite);
		//boxes2
		boxes2Layer.attachChild(box21Sprite);
		boxes2Layer.attachChild(box22Sprite);
		boxes2Layer.attachChild(box23Sprite);
		boxes2Layer.attachChild(box2FxSprite);
		//boxes1
		boxes1Layer.attachChild(box11Sprite);
		boxes1Layer.attachChild(box12Sprite);
		boxes1Layer.attachChild(box13Sprite);
		boxes1Layer.attachChild(box1FxSprite);
		//ropes
		foregroundLayer.attachChild(ropeBox1Sprite);
		foregroundLayer.attachChild(ropeBox2Sprite);
		foregroundLayer.attachChild(ropeBox3Sprite);
		foregroundLayer.attachChild(ropeBox4Sprite);
		//lights
		if(!isDayScene) {
			foregroundLayer.attachChild(docksLightsSprite);
		}
	}
	
	/**
	 * Loads resources off the main thread, then swaps in the game scene once loading is done.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			loadGameResources();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// The HUD build and scene switch are moved onto the update thread so entities are not
			// changed while the engine is updating. onCreateHUD must run before gameStart, because
			// gameStart attaches its text to the HUD.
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
	
	/**
	 * Builds the fixed HUD: health and shield bars, wave, score and money text, grenade slots and
	 * the cash progress bar. It then equips the starting gun through setHUDGunCounter.
	 */
	private void onCreateHUD() {
		hud = new HUD();
		bulletsLayer = new Entity();
		hud.attachChild(bulletsLayer);
		magazineLayer = new Entity();
		hud.attachChild(magazineLayer);
		magazineLayer.setZIndex(3);
		//lowHP
		lowHPSprite = hm.getLowHPSprite();
		healthSprite = hm.getHealthSprite();
		shieldSprite = hm.getShieldSprite();
		// Bars are 2.69 px per percent, so a full bar is 269 px. For example, 50 of 100 hp gives
		// 134.5 px.
		healthSprite.setWidth(((float)game.getHp()/(float)game.getMaxHp())*100 * 2.69f);
		shieldSprite.setWidth(((float)game.getShield()/(float)game.getMaxHp())*100 * 2.69f);
		hudMoneySprite = hm.getHudMoneySprite();
		hudMoneySprite.setPosition(60, 55);
		waveTxt = new Text(610, 52.5f, gfx.getWaveFont(), "WAVE " + wave, 30, buffer);
		hud.attachChild(hm.getGrenadeBg1Sprite());
		hud.attachChild(hm.getGrenadeBg2Sprite());
		hud.attachChild(hm.getGrenadeBg3Sprite());
		hud.attachChild(waveTxt);
		hud.attachChild(hm.getHealthBarSprite());
		hud.attachChild(hm.getHudMoneySprite());
		hud.attachChild(healthSprite);
		hud.attachChild(shieldSprite);
		// The sort only covers children already attached, so z order is applied to the earlier
		// entries here.
		hud.sortChildren();
		scoreTxt = new Text(607, 8, gfx.getScoreFont(), String.format("%04d", game.getScore()), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(scoreTxt);
		moneyTxt = new Text(195, 47, gfx.getTimerFont(), String.format("%4d", game.getMoney()), 30, buffer);
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(moneyTxt);
		lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		lowHPSprite.registerEntityModifier(new AlphaModifier(10, 5, 2));
		grenade1Sprite = hm.getGrenade1Sprite();
		grenade2Sprite = hm.getGrenade2Sprite();
		grenade3Sprite = hm.getGrenade3Sprite();
		grenade1Sprite.setVisible(true);
		// Only the first slot is made touchable, matching the starting grenadeCount of 1.
		hud.registerTouchArea(grenade1Sprite);
		grenade2Sprite.setVisible(false);
		grenade3Sprite.setVisible(false);
		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);
		hud.attachChild(hm.getCashBarSprite());
		cashBarSprite = hm.getCashProgressSprite();
		cashBarSprite.setWidth(0);
		hud.attachChild(cashBarSprite);
		setHUDGunCounter();
		mEngine.getCamera().setHUD(hud);
	}

	/**
	 * Ignores touches after game over. A burst-fire gun fires on every event, including finger
	 * moves, so holding a finger down keeps firing at the pace readyToFire allows. Other guns fire
	 * only when a finger goes down.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(isGameOver == false) {
			if(isBurstFire) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			else if(pSceneTouchEvent.isActionDown()){
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		return true;
	}
	
	
	/**
	 * Spawns a hostage (types 13 and up) or an enemy at docks point spawn. variation, from 1 to 5,
	 * picks the sprite variant. An out-of-range point is clamped to the last one. Nothing is added
	 * if the chosen point is already taken.
	 */
	public void addEnemy(int type, int spawn) {
		int variation = rand.nextInt(5)+1;
		if(spawn >= DocksScene.sceneMainPOE.length) {
			spawn = DocksScene.sceneMainPOE.length - 1;
		}
		//add hostage
		if(type >= 13) {
			int x = DocksScene.sceneMainPOE[spawn][0];	//x position of target
			int y = DocksScene.sceneMainPOE[spawn][1];	//y position of target
			Target target;
			if(type == 13) {
				target = new Target(x, y, gfx.getHostage1Region(variation), buffer, spawn, 13, variation, game.getDifficulty());
			}
			else if(type == 14) {
				target = new Target(x, y, gfx.getHostage2Region(variation), buffer, spawn, 14, variation, game.getDifficulty());
			}
			else if(type == 15) {
				target = new Target(x, y, gfx.getHostage3Region(variation), buffer, spawn, 15, variation, game.getDifficulty());
			}
			else if(type == 18) {
				target = new Target(x, y, gfx.getOfficeGuyRegion(variation), buffer, spawn, 18, variation, game.getDifficulty());
			}
			else if(type == 17) {
				target = new Target(x, y, gfx.getFancyLadyRegion(variation), buffer, spawn, 17, variation, game.getDifficulty());
			}
			else if(type == 16) {
				target = new Target(x, y, gfx.getWorkerRegion(variation), buffer, spawn, 16, variation, game.getDifficulty());
			}
			else {
				// Any other hostage type falls back to the policeman sprite and is stored as type
				// 12.
				target = new Target(x, y, gfx.getPolicemanRegion(), buffer, spawn, 12, variation, game.getDifficulty());
			}
			final Target target1 = target; //target copy
			
			//despawn after 3 seconds
			target.registerUpdateHandler(
				new TimerHandler(3, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						if(target1.isDead()) {
							target1.unregisterUpdateHandler(pTimerHandler);
							return;
						}
						if(isSfxOn) {
							if(type == 13 || type == 14 || type == 17) {
								sfx.getGirlThankYouSound().play();
							}
							else {
								sfx.getBoyThankYouSound().play();
							}
						}
						gameScene.unregisterTouchArea(target1);
						clearDocksPoint(target1, target1.getPointOfEntry(), 0, false);
						//drop thank-you item
						if(game.isChance(50)) {
							addItemDrop(game.getEnemyDrop(), target1.getType());
						}
						//the wave also ends when its last target leaves this way
						if(targetList.size() == 0 && spawnPoints <= 0) {
							wave++;
							enemyRange++;
							if(enemyRange > 11) {
								enemyRange = 12;
							}
							spawnPoints = (wave * 50) + 100;
							nextWave();
						}
						target1.unregisterUpdateHandler(pTimerHandler);
					}
				})
			);	
			// Half of all targets are mirrored. isReversed is read later to mirror their muzzle
			// flash the same way.
			if(rand.nextInt(2) == 1) {
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}
			//spawn when point is not occupied
			if(!sm.isDocksPointOccupied(spawn)) {
				if(isSfxOn) {
					if(type == 13 || type == 14 || type == 17) {
						sfx.getGirlNoSound().play();
					}
					else {
						sfx.getBoyNoSound().play();
					}
				}
				//occupy the spawn point and change layer
				target = occupyDocksPoint(target, target.getPointOfEntry(), 0);
				target.setUserData("hostage");
				targetList.add(target);
				// Each successful spawn clears all leftover bullet-hole marks.
				removeBulletHoles();
				game.setHostageCount(game.getHostageCount() + 1);
			}
		}
		
		//add enemy
		else {
			int x = DocksScene.sceneMainPOE[spawn][0];	//x position of target
			int y = DocksScene.sceneMainPOE[spawn][1];	//y position of target
			Target target;
			// Enemies are refused while half the points are occupied, which caps how many can be
			// on screen at once.
			if(sm.isHalfPointsOccupied()) return;
			if(type == 4) {
				target = new Target(x, y, gfx.getGangsterRegion(variation), buffer, spawn, 4, variation, game.getDifficulty());
			}
			else if(type == 2) {
				target = new Target(x, y, gfx.getFemmeRegion(variation), buffer, spawn, 2, variation, game.getDifficulty());
			}
			else if(type == 8) {
				target = new Target(x, y, gfx.getSlickRegion(variation), buffer, spawn, 8, variation, game.getDifficulty());
			}
			else if(type == 10) {
				target = new Target(x, y, gfx.getCaporegimeRegion(variation), buffer, spawn, 10, variation, game.getDifficulty());
			}
			else if(type == 9) {
				target = new Target(x, y, gfx.getUnderbossRegion(variation), buffer, spawn, 9, variation, game.getDifficulty());
			}
			else if(type == 7) {
				target = new Target(x, y, gfx.getBootleggerRegion(variation), buffer, spawn, 7, variation, game.getDifficulty());
			}
			else if(type == 3) {
				target = new Target(x, y, gfx.getHookerRegion(variation), buffer, spawn, 3, variation, game.getDifficulty());
			}
			else if(type == 6) {
				target = new Target(x, y, gfx.getMadameRegion(variation), buffer, spawn, 6, variation, game.getDifficulty());
			}
			else if(type == 0) {
				target = new Target(x, y, gfx.getBrawlerRegion(variation), buffer, spawn, 0, variation, game.getDifficulty());
			}
			else if(type == 5) {
				target = new Target(x, y, gfx.getSoldierRegion(variation), buffer, spawn, 5, variation, game.getDifficulty());
			}
			else if(type == 1) {
				target = new Target(x, y, gfx.getThugRegion(variation), buffer, spawn, 1, variation, game.getDifficulty());
			}
			else {
				target = new Target(x, y, gfx.getBossRegion(variation), buffer, spawn, 11, variation, game.getDifficulty());
			}
			if(rand.nextInt(2) == 1) {
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}
			final Target target1 = target; //target copy
			final int type1 = type;
			// The gunshot is drawn at the spawn point's coordinates, captured here, rather than at
			// the target's current position.
			final int x1 = x;
			final int y1 = y;

			// A repeating timer fires every getSpeed() seconds. It removes itself once the enemy
			// is dead or the game is over.
			shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if(!target1.isDead() && !isGameOver) {
						enemyShoot(target1, target1.getPointOfEntry(), x1, y1);
					}
					else target1.unregisterUpdateHandler(pTimerHandler);
				}
			});
			shotTimer.setAutoReset(true);
			target.registerUpdateHandler(shotTimer);
	
			if(!sm.isDocksPointOccupied(spawn)) {
				Target enemy = occupyDocksPoint(target1, target1.getPointOfEntry(), 0);
				game.spawnedEnemy(type1);
				enemy.setUserData("enemy");
				targetList.add(enemy);
				removeBulletHoles();
				// The danger index is only charged once the enemy is actually placed, so a blocked
				// spawn costs nothing.
				spawnPoints -= enemy.getDangerIndex();
				game.setTargetCount(game.getTargetCount() + 1);
			}
		}
		// Touch areas are rebuilt after every spawn attempt so the new target takes its place in
		// the depth order.
		registerAllTouchAreas();
	}
	
	/**
	 * Drops an item that spins and then disappears. Type 2 drops nothing. Lifetimes are 1 s for
	 * rubies (13), 2 s for gun drops (7, 9, 11) and 4 s for everything else. Gun drops turn once
	 * during their life, others four times, for example 1440 degrees over 4 s for cash.
	 */
	public void addItemDrop(int type, final int owner) {
		int removeTime = 2;
		if(type != 2) {
			final Item item = new Item(gfx.getItemDropRegion(type), buffer, type, owner);
			if(item.getType() != 9 && item.getType() != 7 && item.getType() != 11 && item.getType() != 13) {
				removeTime = 4;
			}
			if(type == 13) {
				removeTime = 1;
			}
			if(item.getType() != 9 && item.getType() != 7 && item.getType() != 11) {
				item.registerEntityModifier(new RotationByModifier(removeTime, 1440));
			}
			else {
				item.registerEntityModifier(new RotationByModifier(removeTime, 360));
			}
			item.registerUpdateHandler(new TimerHandler(removeTime, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					// Removal runs on the update thread. The contains check covers an item that
					// getItemDrop already took away when it was picked up.
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							item.detachSelf();
							item.dispose();
							if(dropList.contains(item)) dropList.remove(item);
							gameScene.unregisterTouchArea(item);
							mEngine.unregisterUpdateHandler(pTimerHandler);
						}
					});
				}
			}));
			dropList.add(item);
			foregroundLayer.attachChild(item);
			item.setZIndex(5);
			registerAllTouchAreas();
		}
	}
	
	/**
	 * Claims the point in the DocksScene and returns the target, or null if the point was already
	 * taken. Scale and layer follow the point's depth: point 6 is the farthest, at 0.1 scale with
	 * accuracy divided by 3, and point 5 sits on the train at 0.2 with accuracy halved.
	 */
	public Target occupyDocksPoint(Target target, int spawn, int type) {
		//return respective sprite
		if(sm.setDocksPointOccupied(spawn)) {
			switch(spawn) {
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
				target.setAccuracy(target.getAccuracy()/2);
				trainLayer.attachChild(target);
				break;
			case 6:
				target.setScale(0.1f);
				target.setAccuracy(target.getAccuracy()/3);
				target.setLayer(3);
				backgroundLayer.attachChild(target);
				break;
			}
			
			//fade in and make targetable after 0.3 seconds
			target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
			final Target target1 = target;
			target.registerUpdateHandler(
				new TimerHandler(0.3f, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						target1.setTargetable(true);
						target1.unregisterUpdateHandler(pTimerHandler);
					}
				})
			);
			return target;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Rebuilds every touch area from back to front. Because later entries are checked first,
	 * scenery registered after a target covers it. Only the first target on layers 3, 2 and 1 is
	 * made touchable, while every target on layers 0 and 4 is. Drops and grenade slots come last,
	 * so they are checked first.
	 */
	public void registerAllTouchAreas() {
		gameScene.clearTouchAreas();
		gameScene.registerTouchArea(docksSkySprite);
		gameScene.registerTouchArea(ship2Sprite);
		gameScene.registerTouchArea(ship1Sprite);
		int i = 0;
		//register the first target in the background
		for(i = 0; i < targetList.size(); i++) {
			if(targetList.get(i).getLayer() == 3) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		//ship 1 area
		gameScene.registerTouchArea(ship11Sprite);
		gameScene.registerTouchArea(ship12Sprite);
		gameScene.registerTouchArea(ship13Sprite);
		gameScene.registerTouchArea(ship14Sprite);
		gameScene.registerTouchArea(docksFloorSprite);
		//train area
		gameScene.registerTouchArea(train1Sprite);
		gameScene.registerTouchArea(train2Sprite);
		//register the first target on the train
		for(i = 0; i < targetList.size(); i++) {
			if(targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		//register the first target on the ships
		for(i = 0; i < targetList.size(); i++) {
			if(targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		//containers
		gameScene.registerTouchArea(container1Sprite);
		gameScene.registerTouchArea(container2Sprite);
		for(i = 0; i < targetList.size(); i++) {
			if(targetList.get(i).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		//boxes4
		gameScene.registerTouchArea(box41Sprite);
		gameScene.registerTouchArea(box42Sprite);
		gameScene.registerTouchArea(box43Sprite);
		gameScene.registerTouchArea(box44Sprite);
		//boxes3
		gameScene.registerTouchArea(box31Sprite);
		//boxes2
		gameScene.registerTouchArea(box21Sprite);
		gameScene.registerTouchArea(box22Sprite);
		gameScene.registerTouchArea(box23Sprite);
		//boxes1
		gameScene.registerTouchArea(box11Sprite);
		gameScene.registerTouchArea(box12Sprite);
		gameScene.registerTouchArea(box13Sprite);
		
		for(i = 0; i < targetList.size(); i++) {
			if(targetList.get(i).getLayer() == 4) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		//ropes
		gameScene.registerTouchArea(ropeBox1Sprite);
		gameScene.registerTouchArea(ropeBox2Sprite);
		gameScene.registerTouchArea(ropeBox3Sprite);
		gameScene.registerTouchArea(ropeBox4Sprite);
		for(i = 0; i < dropList.size(); i++) {
			gameScene.registerTouchArea(dropList.get(i));
		}
		//HUD
		gameScene.registerTouchArea(grenade3Sprite);
		gameScene.registerTouchArea(grenade2Sprite);
		gameScene.registerTouchArea(grenade1Sprite);
	}
	
	/**
	 * Equips a fresh default gun built from baseGun and mainWpnMags, and refreshes the gun sprite,
	 * magazine count and bullet icons.
	 */
	public void setHUDGunCounter() throws IndexOutOfBoundsException {
		gun = new Gun(baseGun, mainWpnMags);
		game.equipGun(gun);
		equipGun(gun, gunSprite);
		changeMagazine(gun, magCountTxt);
		reload();
	}
	
	/**
	 * The old gun sprite is detached on the update thread. The shot timer is rebuilt with this
	 * gun's rate of fire, and the bullet icons are cleared so the next reload redraws them.
	 */
	public void equipGun(final Gun gun, final Sprite gunSpr) throws IndexOutOfBoundsException {
		runOnUpdateThread(new Runnable() {	
			@Override
			public void run() {
				if(gunSpr != null) {
					gunSpr.detachSelf();
				}	
			}
		});
		isBurstFire = (gun.getType() == 12);
		shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()), hm.getGunTextureRegion(gun.getType()), buffer);
		gunSprite.setZIndex(2);
		bulletsLayer.detachChildren();
		hud.attachChild(gunSprite);
	}
	
	/**
	 * Shows the count of spare magazines, which is getMagazine() - 1 because the loaded one is not
	 * counted. For example, 3 magazines shows "2". The label is hidden when only one is left.
	 */
	public void changeMagazine(final Gun gun, Text mag) throws IndexOutOfBoundsException {
		if(isSfxOn) sfx.getGunclipSound().play();
		magazineLayer.detachChildren();
		magCountTxt = new Text(20, 380, gfx.getTimerFont(), String.valueOf(gun.getMagazine()-1), buffer);
		if(gun.getMagazine() > 1) {
			magazineLayer.attachChild(magCountTxt);
		}
	}
	
	/**
	 * When the gun has no magazines and no bullets left, it falls back to a new default gun and
	 * runs again. Otherwise it fills to capacity and lays out one icon per bullet, stepping right
	 * by the bullet width. Melee weapons get no icons.
	 */
	public void reload() throws IndexOutOfBoundsException {
		if(gun.getMagazine() <= 0 && gun.getBullets() <= 0) {
			gun = new Gun(baseGun, mainWpnMags);
			equipGun(gun, gunSprite);
			changeMagazine(gun, magCountTxt);
			reload();
		}
		else {
			bulletList.clear();
			gun.setBullets(gun.getCapacity());
			float x = hm.getBulletSprite().getX();
			float y = hm.getBulletSprite().getY();
			if(hasBullets && !gun.isMeleeWeapon()) {
				for(int i=0; i<gun.getBullets(); i++) {
					Sprite bulletSprite = new Sprite(x, y, hm.getBulletTextureRegion(gun.getType()), buffer);
					x+= hm.getBulletWidth(gun.getType());
					bulletsLayer.attachChild(bulletSprite);
					bulletList.add(bulletSprite);
				}
			}
		}
	}
	
	/**
	 * Runs on the update thread. gun.shoot() is only called while the icon count equals the bullet
	 * count. The icon at index getBullets() is then disposed and the list shrinks by one.
	 */
	public void removeBullet() throws IndexOutOfBoundsException {
		runOnUpdateThread(new Runnable() {	
			@Override
			public void run() {
				if(gun.getBullets() >= 0 && !isReloading) {
					if(bulletList.size() == gun.getBullets()) {
						gun.shoot();
					}
					Sprite bulletSprite = bulletList.get(gun.getBullets());
					bulletSprite.detachSelf();
					bulletSprite.dispose();
					bulletList.remove(bulletList.size()-1);
					// With an empty gun, a spare magazine starts a timed reload; with no magazines
					// left, reload swaps in the default gun.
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
	 * Detaches every bullet-hole mark. The copy is taken first so the detaching loop walks a
	 * stable list.
	 */
	public void removeBulletHoles() {
		ArrayList<Sprite> temp = new ArrayList<Sprite>();
		for(int i=0; i<bulletHoleList.size(); i++) {
			temp.add(bulletHoleList.get(i));
		}
		for(int i=0; i<bulletHoleList.size(); i++) {
			temp.get(i).detachSelf();
		}
		bulletHoleList.clear();
	}
	
	/**
	 * Shows READY scaling in over 2 s, then removes it and starts wave 1.
	 */
	public void gameStart() {
		String message = "READY";
		final Text ready = new Text(0, 0, gfx.getGameOverBigFont(), message, buffer);
		int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth())/2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight())/2;
		hud.attachChild(ready);
		ready.registerEntityModifier(new ScaleModifier(2, 0, 1));
		ready.setPosition(x, y);
		mEngine.registerUpdateHandler(
			new TimerHandler(2, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                	ready.detachSelf();
                	ready.dispose();
                	nextWave();
                	mEngine.unregisterUpdateHandler(pTimerHandler);
                }
			})
		);
	}
	
	public void gameOver() {
		// The flag makes sure the game ends only once, even if several hits take hp below zero.
		if(!isGameOver) {
			isGameOver = true;
			String message = "GAME OVER";
			final Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), message, buffer);
			int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth())/2;
			int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight())/2;
			gameOverTxt.setScale(0);
			if(isSfxOn) sfx.getDeathSound().play();
			hud.attachChild(gameOverTxt);
			gameOverTxt.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			gameOverTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
			gameOverTxt.setPosition(x, y);
			// At 2 s the whole scene fades out over 2 s. At 4 s the intent built by
			// game.gameOver() starts and this activity finishes.
			gameScene.registerUpdateHandler(
				new TimerHandler(2, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						gameScene.registerEntityModifier(new AlphaModifier(2, 1, 0));
						gameScene.unregisterUpdateHandler(pTimerHandler);
					}
				})
			);
			gameScene.registerUpdateHandler(
				new TimerHandler(4, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						startActivity(game.gameOver()); //end game
						finish();
						gameScene.unregisterUpdateHandler(pTimerHandler);
					}
				})
			);
		}
	}
	
	/**
	 * The caller has already changed hp in the engine. This method rebuilds the previous value (hp
	 * + damage for a hit, hp - damage for a heal) and animates the bar 3 hp per frame toward the
	 * current value. For example, 100 down to 90 draws 97, 94, 91 and then 90.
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
			int hp = prevHP;
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(hp != game.getHp()) {
					if(!isDamage) {
						hp = hp + 3;
						if(hp > game.getHp()) {
							hp = game.getHp();
						}
					}
					else {
						hp = hp - 3;
						if(hp < game.getHp()) {
							hp = game.getHp();
						}
					}
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							// Width is 2.69 px per percent of max hp. For example, 90 of 100 hp
							// gives 242.1 px.
							float rate = 2.69f * ((float)hp * (100/(float)game.getMaxHp()));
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
			@Override
			public void reset() {
				
			}
		});
		// Entering low hp attaches a new red overlay. Leaving it fades the overlay out over 2 s,
		// after which it is disposed. The redout flag stops either step from repeating.
		if(game.isLowHp() && !game.isRedout()) {
			lowHPSprite = new Sprite(0, 0, hm.getLowHPRegion(), buffer);
			hud.attachChild(lowHPSprite);
			game.setRedout(true);
		}
		else if(game.isRedout() && !game.isLowHp()) {
			lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			lowHPSprite.registerEntityModifier(new AlphaModifier(2, 1, 0));
			game.setRedout(false);
			final Sprite fadingSprite = lowHPSprite;
			mEngine.registerUpdateHandler(
				new TimerHandler(2, new ITimerCallback()
				{
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler)
					{
						runOnUpdateThread(new Runnable() {	
							@Override
							public void run() {
								fadingSprite.detachSelf();
								if(!fadingSprite.isDisposed()) {
									fadingSprite.dispose();
								}	
							}
						});
						mEngine.unregisterUpdateHandler(pTimerHandler);
					}
				})
			);
		}
		if(game.getHp() <= 0) {
			gameOver();
		}
	}
	
	/**
	 * Animates the shield bar the same way setLives animates health. The shield is measured
	 * against max hp, which is also the cap getItemDrop puts on the shield.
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
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevShield;
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(hp != game.getShield()) {
					if(!isDamage) {
						hp = hp + 3;
						if(hp > game.getShield()) {
							hp = game.getShield();
						}
					}
					else {
						hp = hp - 3;
						if(hp < game.getShield()) {
							hp = game.getShield();
						}
					}
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							float rate = 2.69f * ((float)hp * (100/(float)game.getMaxHp()));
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
					gameScene.unregisterUpdateHandler(this);
				}
			}
			@Override
			public void reset() {
				
			}
		});
	}
	
	/**
	 * Floats a "+n" or "-n" label in the health or shield colour near the bars. It rises 30 px and
	 * is removed after 0.75 s. Damage also triggers the hit readout.
	 */
	public void changeHealthbar(boolean isHealth, boolean isDamage, int value) {
		Text hpTxt = null;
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
				hpTxt = new Text(30, 20, gfx.getShieldPlusFont(), "+"+value, buffer);
			}
			else {
				hpTxt = new Text(30, 20, gfx.getShieldMinusFont(), "-"+value, buffer);
				drawDamageReadout();
			}
		}
		if(hpTxt != null) {
			hpTxt.registerEntityModifier(new MoveModifier(2, 30, 30, 20, -10));
			hpTxt.registerEntityModifier(new AlphaModifier(0.75f, 1, 0));
			final Text text = hpTxt;
			hpTxt.registerUpdateHandler(
					new TimerHandler(0.75f, new ITimerCallback() {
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
					})
				);
			hud.attachChild(hpTxt);
		}
	}
	
	public void drawDamageReadout() {
		// Values 0 to 3 pick a readout. 3 reuses the first one, so it shows in half of all hits.
		int r = rand.nextInt(4);
		if(isSfxOn) sfx.getRandomHeroGruntSound().play();
		Sprite readout;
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
		readout.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		final Sprite sprite = readout;
		readout.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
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
		readout.registerEntityModifier(new AlphaModifier(1, 1, 0));
		hud.attachChild(readout);
	}
	
	/**
	 * Starts a timed reload. Picking up a weapon halves the time. isReloading blocks firing until
	 * the timer clears it, restores the gun sprite and refills the bullets through reload.
	 */
	private void drawReloading(boolean isPickup) {
		float reloadTime = gun.getReloadTime();
		if(isPickup) {
			reloadTime = reloadTime / 2;
		}
		changeMagazine(gun, magCountTxt);
		rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...",
				new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 30), buffer);
		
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
	 * Rolls the enemy's accuracy. On a hit, the shield absorbs damage first and any overflow goes
	 * to hp. For example, shield 20 and damage 50 leave the shield at 0 and take 30 hp. A miss
	 * counts as a dodged bullet. A dead enemy does nothing.
	 */
	private void enemyShootContinue(Target enemy, int spawn, Sprite gunshot) {
		if(!enemy.isDead()) {
			if(isSfxOn) sfx.getEnemyShootSound(enemy.getType()).play();
			if(game.isHit(enemy.getAccuracy())) {
				int damage = enemy.getDamage();
				damage = game.calculateDamage(damage, 0, false);
				game.enemyHit(enemy.getType(), damage);
				//hp/shield calculation
				if(game.getShield() > 0) {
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
				//bullet missed!
				game.setBulletsDodged(game.getBulletsDodged() + 1);
			}
			if(enemy.isReversed()) {
				gunshot.setFlippedHorizontal(true);
			}
			gunshot.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			// The muzzle flash uses the same scale and layer as the target at that point in
			// occupyDocksPoint, and is detached after 0.75 s.
			switch(spawn) {
			case 0: gunshot.setScale(0.5f); boxes1Layer.attachChild(gunshot); break;
			case 1: gunshot.setScale(0.35f); containerLayer.attachChild(gunshot); break;
			case 2: gunshot.setScale(0.45f); containerLayer.attachChild(gunshot); break;
			case 3: gunshot.setScale(0.4f); boxes1Layer.attachChild(gunshot); break;
			case 4: gunshot.setScale(0.35f); shipLayer.attachChild(gunshot); break;
			case 5: gunshot.setScale(0.2f); trainLayer.attachChild(gunshot); break;
			case 6: gunshot.setScale(0.1f); backgroundLayer.attachChild(gunshot); break;
			}
			final Sprite gunshot1 = gunshot; //copy of the gunshot
			gameScene.registerUpdateHandler(
				new TimerHandler(0.75f, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						runOnUpdateThread(new Runnable() {							
							@Override
							public void run() {
								gunshot1.detachSelf();
							}
						});
						gameScene.unregisterUpdateHandler(pTimerHandler);
					}
				})
			);	
		}
	}
	
	/**
	 * Fires one shot, or for type 10 a burst of three shots at 0, 0.25 and 0.5 s. Each shot in the
	 * burst rolls its own hit.
	 */
	public void enemyShoot(final Target enemy, final int spawn, final int x, final int y) {
		final int type = enemy.getType();
		Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
		if(enemy.getType() != 10) {
			gunshot.registerEntityModifier(new AlphaModifier(0.75f, 1, 0));
		}
		else {
			gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
		}
		enemyShootContinue(enemy, spawn, gunshot);
		if(type == 10) {
			mEngine.registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
					enemyShootContinue(enemy, spawn, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			mEngine.registerUpdateHandler(new TimerHandler(0.50f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
					enemyShootContinue(enemy, spawn, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}
	
	/*
	 * Called when a target gets shot (bullet or explosion)
	 * returns damage dealt or 0 if the target is not targetable
	 */
	public int hitEnemy(Target target, boolean isHeadshot, boolean isEnemy, boolean isGrenade) {
		int damage = 0;
		// Targets that are not yet targetable take no damage, but still go through the death
		// handling below.
		if(target.isTargetable()) {
			if(!isGrenade) {
				damage = game.calculateDamage(gun.getDamage(), gun.getCrit(), isHeadshot);
				damage = target.shootTarget(damage);
				game.setBestShot(damage);
			}
			else {
				//grenade hitEnemy
				float[] values = target.getSceneCenterCoordinates();
				TouchEvent event = new TouchEvent();
				// The grenade's damage text is placed 10 px left of and 70 px above the target's
				// centre.
				event.set(values[0] - 10, values[1] - 70);
				if(game.isHit(100)) {
					// Grenades deal a fixed base of 100 with crit 50, counted as a headshot.
					damage = game.calculateDamage(100, 50, true);
					damage = target.shootTarget(damage);
					drawDamage(event, damage);
					drawGunshot(target, event, true);
				}
				else {
					//grenade missed
					drawDamage(event, -1);
				}
			}
		}
		if(target.isDead()) {
			target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
			game.killedEnemy(target.getType());
			// Any kill has a 15% chance to drop cash (type 5).
			if(game.isChance(15)) {
				addItemDrop(5, target.getType());
			}
			if(isEnemy) {
				if(isSfxOn) {
					if(target.getType() == 6 || target.getType() == 3 || target.getType() == 2) {
						sfx.getRandomFemaleGruntSound().play();
					}
					else {
						sfx.getRandomGruntSound().play();
					}
				}
				if(target.getType() == 10) {
					//Tommy Gun drop
					if(game.isChance(rand.nextInt(5)+10)) {
						if(gun.getType() == 12 && gun.getMagazine() < 2) {
							addItemDrop(9, target.getType());
						}
						else if(gun.getType() < 12) {
							addItemDrop(9, target.getType());
						}
					}
				}
				else if(target.getType() == 7 || target.getType() == 9) {
					//Shotgun drop
					if(game.isChance(rand.nextInt(5)+15)) {
						if(gun.getType() == 12 && gun.getMagazine() < 3) {
							addItemDrop(7, target.getType());
						}
						else if(gun.getType() < 12) {
							addItemDrop(7, target.getType());
						}
					}
				}
				else if(target.getType() == 11) {
					//shield, only one on screen at a time
					if(game.isChance(rand.nextInt(15)+15) && getItemTypeCountOnScreen(4) <= 0) {
						addItemDrop(4, target.getType());
					}
					//Colt .45
					else if(game.isChance(rand.nextInt(25)+25)) {
						addItemDrop(11, target.getType());
					}
					//grenade
					else if(game.isChance(30) && game.getGrenadeCount() <= 0) {
						addItemDrop(10, target.getType());
					}
				}
				else if(target.getType() == 8) {
					//Colt .45 drop
					if(game.isChance(rand.nextInt(20)+20)) {
						addItemDrop(11, target.getType());
					}
				}
				if(target.canDropRuby() && game.isChance(7)) {
					addItemDrop(13, target.getType());
				}
				// Enemy kills score killScore times the current multiplier, which is 2 during a
				// crit pickup. Hostage kills add their killScore unmultiplied.
				game.setScore(game.getScore() + (target.getKillScore()*game.getMultiplier()));
				runOnUpdateThread(new Runnable() {	
					@Override
					public void run() {
						scoreTxt.setText(String.format("%04d", game.getScore()));
					}	
				});
				clearDocksPoint(target, target.getPointOfEntry(), 0, false);
				game.setTargetCount(game.getTargetCount() - 1);
				game.setTargetsKilled(game.getTargetsKilled() + 1);
				changeMorale();
			}
			else {
				clearDocksPoint(target, target.getPointOfEntry(), 0, false);
				game.setHostageCount(game.getHostageCount() - 1);
				game.setHostagesKilled(game.getHostagesKilled() + 1);
				game.setScore(game.getScore() + target.getKillScore());
			}
			gameScene.unregisterTouchArea(target);
			
			// The wave advances when no targets remain and the budget is spent. Types stop
			// widening at enemyRange 12 (types 0 to 11). The budget refills to wave * 50 + 100,
			// e.g. 200 for wave 2. A hostage's kill runs this check here; an enemy's kill has run
			// it in changeMorale.
			if(!isEnemy && targetList.size() == 0 && spawnPoints <= 0) {
				wave++;
				enemyRange++;
				if(enemyRange > 11) {
					enemyRange = 12;
				}
				spawnPoints = (wave * 50) + 100;
				nextWave();
			}
			else if(!isEnemy && spawnPoints > 0) {
				// The budget is not spent yet: there is a 30% chance of a hostage, and three
				// enemies are queued 1 to 2 s out. addEnemy may still refuse each of them.
				if(game.isChance(30)) {
					addEnemy((rand.nextInt(5) + 13), rand.nextInt(DocksScene.LENGTH));
				}
				for(int i = 0; i < 3; i++) {
					mEngine.registerUpdateHandler(
						new TimerHandler(1 + rand.nextFloat(), new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								addEnemy(rand.nextInt(enemyRange), rand.nextInt(DocksScene.LENGTH));
								mEngine.unregisterUpdateHandler(pTimerHandler);
							}
						})
					);
				}	
			}
		}
		return damage;
	}
	
	/**
	 * After each enemy kill, every remaining enemy whose morale is empty flees on a coin flip: it
	 * is removed, shows FLEE and fades out. It then either ends the wave or queues more spawns,
	 * using the same rules as a hostage kill in hitEnemy.
	 */
	private void changeMorale() {
		ArrayList<Target> temp = new ArrayList<Target>();
		for(int i = 0; i < targetList.size(); i++) {
			if(targetList.get(i).getType() < 13) {
				temp.add(targetList.get(i));
			}
		}
		for(int i = 0; i < temp.size(); i++) {
			Target target = temp.get(i);
			if(rand.nextInt(2) == 1 && game.isMoraleEmpty(target.getMorale())) {
				gameScene.unregisterTouchArea(target);
				clearDocksPoint(target, target.getPointOfEntry(), 0, false);
				game.setTargetCount(game.getTargetCount() - 1);
				float[] values = target.getSceneCenterCoordinates();
				TouchEvent touch = new TouchEvent();
				touch.set(values[0], values[1]);
				drawDamage(touch, -2);
				target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
			}
		}
		if(targetList.size() == 0 && spawnPoints <= 0) {
			wave++;
			enemyRange++;
			if(enemyRange > 11) {
				enemyRange = 12;
			}
			spawnPoints = (wave * 50) + 100;
			nextWave();
		}
		else if(spawnPoints > 0) {
			if(game.isChance(30)) {
				addEnemy((rand.nextInt(5) + 13), rand.nextInt(DocksScene.LENGTH));
			}
			for(int i = 0; i < 3; i++) {
				mEngine.registerUpdateHandler(
					new TimerHandler(1 + rand.nextFloat(), new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							addEnemy(rand.nextInt(enemyRange), rand.nextInt(DocksScene.LENGTH));
							mEngine.unregisterUpdateHandler(pTimerHandler);
						}
					})
				);
			}	
		}
	}
	
	/**
	 * Removes the target from targetList at once, so wave checks see it gone, and frees its docks
	 * point right away. The sprite is detached and disposed 0.2 s later, once its fade-out has
	 * played.
	 */
	public void clearDocksPoint(final Target target, final int spawn, int type, boolean isEnemy) {
		targetList.remove(target);
		target.registerUpdateHandler(
			new TimerHandler(0.2f, new ITimerCallback() {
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
			})
		);
		sm.clearDocksPointOccupied(target.getPointOfEntry());
	}
	
	/**
	 * The touched sprite's user data string decides the action: "item" picks up, "grenade" throws,
	 * and anything else is a shot if the gun is ready.
	 */
	public void selectTargetHit(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea,
			float x, float y) throws IndexOutOfBoundsException {
		Sprite touched = ((Sprite) pTouchArea);
		String userData = touched.getUserData().toString();
		if(userData.contentEquals("item")) {
			if(pSceneTouchEvent.isActionDown()) {
				drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item) pTouchArea);
			}
		}
		else if(userData.contentEquals("grenade")) {
			if(pSceneTouchEvent.isActionDown()) {
				useGrenade();
			}
		}
		else {
			if(hasBullets && readyToFire && !isReloading ) {
				// Each shot starts a new timer at the gun's rate of fire. readyToFire stays false
				// until shotCallback runs.
				shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
				gameScene.registerUpdateHandler(shotTimer);
				if(!shotTimer.isTimerCallbackTriggered()) {
					readyToFire = false;
				}
				//sfx
				if(isSfxOn) sfx.getGunshotSound(gun.getType()).play();
				if(isVibrationOn) mVibrator.vibrate(20);
				if(userData.contentEquals("enemy") || userData.contentEquals("hostage") || userData.contentEquals("item")) {
					//target hit (headshot near the top), remove 1 bullet
					int dmg = hitEnemy((Target)pTouchArea, (y <= 40), userData.contentEquals("enemy"), false);
					drawDamage(pSceneTouchEvent, dmg);
					drawGunshot(pTouchArea, pSceneTouchEvent, true);
					removeBullet();
				}
				//missed, random shot effect and remove 1 bullet
				else {
					drawGunshot(pTouchArea, pSceneTouchEvent, false);
					removeBullet();
					game.missedShot();
				}
				game.shotFired();
			}
			else if(!hasBullets || isReloading) {
				if(isSfxOn) sfx.getDryfireSound().play();
			}
		}
	}
	
	/**
	 * Draws the mark a shot leaves. Enemy hits get one of three wounds, sized to the target's
	 * scale and removed after 2 s. Every other touch, including hits on hostages, leaves a bullet
	 * hole that is scaled by the surface's user data and tracked in bulletHoleList.
	 */
	public void drawGunshot(ITouchArea sprite, TouchEvent touch, boolean hit) throws IndexOutOfBoundsException {
		int r = rand.nextInt(3) + 1;
		float fade = 1.5f;
		Sprite target = ((Sprite) sprite);
		Sprite gunshot = null;
		Sprite wound = null;
		if(hit && target.getUserData().equals("enemy")) {
			float x = touch.getX() - (gfx.getWound1Region().getWidth()/2);
			float y = touch.getY() - (gfx.getWound1Region().getHeight()/2);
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
			float x = touch.getX() - (gfx.getGunshot1Region().getWidth()/2);
			float y = touch.getY() - (gfx.getGunshot1Region().getHeight()/2);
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
			float x = touch.getX() - (gfx.getMiss1Region().getWidth()/2);
			float y = touch.getY() - (gfx.getMiss1Region().getHeight()/2);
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
			wound.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			wound.registerEntityModifier(new AlphaModifier(2, 1, 0));
			final Sprite sprite1 = wound;
			wound.registerUpdateHandler(
				new TimerHandler(2, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						runOnUpdateThread(new Runnable() {							
							@Override
							public void run() {
								sprite1.detachSelf();
							}
						});
						sprite1.unregisterUpdateHandler(pTimerHandler);
					}
				})
			);
			wound.setZIndex(3);
			gameScene.attachChild(wound);
		}
		int temp;
		// Holes whose fade is 1.5 s are removed after 20 frames, and misses (3.5 s fade) after 75
		// frames. This lifetime is counted in update frames, not seconds.
		if(fade == 1.5) {
			temp = 20;
		}
		else {
			temp = 75;
		}
		if(gunshot != null) {
			gunshot.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			gunshot.registerEntityModifier(new AlphaModifier(fade, 1, 0));
			
			final int i = temp;
			final Sprite sprite1 = gunshot;
			gunshot.registerUpdateHandler(new IUpdateHandler() {
				int timer = 0;
				@Override
				public void onUpdate(float pSecondsElapsed) {
					timer++;
					if(timer == i) {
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
			// Sky holes are tracked but never attached, so they stay invisible.
			if(target.getUserData().equals("sky")) {
				gunshot.setScale(0.01f);
			}
			else if(target.getUserData().equals("bldg4")) {
				gunshot.setScale(0.05f);
			}
			else if(target.getUserData().equals("bldg3")) {
				gunshot.setScale(0.2f);
			}
			else if(target.getUserData().equals("bldg2")) {
				gunshot.setScale(0.3f);
			}
			else if(target.getUserData().equals("bldg1")) {
				gunshot.setScale(0.5f);
			}
			else if(target.getUserData().equals("lamp0")) {
				gunshot.setScale(1.0f);
			}
			else {
				gunshot.setScale(0.1f);
			}
			gunshot.setZIndex(3);
			bulletHoleList.add(gunshot);
			if(!target.getUserData().equals("sky")) {
				gameScene.attachChild(gunshot);
			}
		}
	}
	
	/**
	 * Picks the font from the amount: -1 shows MISS, -2 shows FLEE, above 300 big, above 100
	 * normal, above 50 small, above 0 tiny. Anything else, such as 0 for a target that is not yet
	 * targetable, gets empty text. For example, 120 uses the normal font.
	 */
	public void drawDamage(TouchEvent event, int dmg) {
		float x = event.getX();
		float y = event.getY();
		String dmgStr = String.valueOf(dmg);
		Text dmgTxt;
		//MISS
		if(dmg == -1) {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "MISS", 8, buffer);
		}
		else if(dmg == -2) {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "FLEE", 8, buffer);
		}
		//BIG
		else if(dmg > 300) {
			dmgTxt = new Text(x, y, gfx.getBigDmgFont(), dmgStr, 8, buffer);
		}
		//NORMAL
		else if(dmg > 100) {
			dmgTxt = new Text(x, y, gfx.getNormalDmgFont(), dmgStr, 8, buffer);
		}
		//SMALL
		else if(dmg > 50) {
			dmgTxt = new Text(x, y, gfx.getSmallDmgFont(), dmgStr, 8, buffer);
		}
		//TINY
		else if(dmg > 0) {
			dmgTxt = new Text(x, y, gfx.getTinyDmgFont(), dmgStr, 8, buffer);
		}
		//error catch
		else {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "", 8, buffer);
		}
		// The label's bottom-right corner sits at the touch point. It rises 30 px and is removed
		// at 0.75 s, before its 1.5 s fade completes.
		x = x - dmgTxt.getWidth();
		y = y - dmgTxt.getHeight();
		dmgTxt.setPosition(x, y);
		dmgTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
		dmgTxt.registerEntityModifier(new AlphaModifier(1.5f, 1, 0));
		final Text text = dmgTxt;
		dmgTxt.registerUpdateHandler(
			new TimerHandler(0.75f, new ITimerCallback() {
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
			})
		);
		gameScene.attachChild(dmgTxt);
	}
	
	/**
	 * Rolls the pickup amount and shows it: cash comes from the engine, health is 45 to 79, max hp
	 * +5 to 15 and shield 100 to 199. The amount is then passed to getItemDrop. The grenade text
	 * is built but not attached.
	 */
	public void drawGetItemEffect(ITouchArea sprite, TouchEvent event, Item item) {
		float x = event.getX();
		float y = event.getY();
		int num = 0;
		Text itemTxt;
		switch(item.getType()) {
		case 5:
			num = game.dropMoneyFromEnemy(item.getOwner());
			itemTxt = new Text(x, y, gfx.getCashFont(), "$"+num, 30, buffer);
			game.droppedMoney(item.getOwner(), num);
			break;
		case 1:
			itemTxt = new Text(x, y, gfx.getCritFont(), "2x!!", 30, buffer);
			break;
		case 0:
			num = rand.nextInt(35)+45;
			itemTxt = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(num), 30, buffer);
			break;
		case 3:
			num = rand.nextInt(11) + 5;
			itemTxt = new Text(x, y, gfx.getHpPlusFont(), "+"+num+"HP", 30, buffer);
			break;
		case 4:
			num = rand.nextInt(100) + 100;
			itemTxt = new Text(x, y, gfx.getShieldPlusFont(), String.valueOf(num), 30, buffer);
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
		if(isSfxOn) sfx.getItemPickupSound(item.getType()).play();
		x = x - itemTxt.getWidth();
		y = y - itemTxt.getHeight();
		itemTxt.setPosition(x, y);
		itemTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
		itemTxt.registerEntityModifier(new AlphaModifier(1.5f, 1, 0));
		final Text text = itemTxt;
		final int num1 = num;
		final Item item1 = item;
		itemTxt.registerUpdateHandler(
				new TimerHandler(0.75f, new ITimerCallback() {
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
				})
			);
		if(item.getType() != 10) {
			gameScene.attachChild(itemTxt);
		}
		getItemDrop(item1, num1);
	}
	
	/**
	 * Applies a pickup on the update thread, then removes the drop from the list, the touch areas
	 * and the scene.
	 */
	private void getItemDrop(final Item drop, final int num) {
		runOnUpdateThread(new Runnable() {	
			@Override
			public void run() {
				switch(drop.getType()) {
				case 5:
					game.setMoney(game.getMoney() + num); 
					moneyTxt.setText(String.format("%4d", game.getMoney()));
					// The money held before this pickup is passed along so the cash bar animates
					// from where it was.
					checkForAutoWeaponUpgrade(game.getMoney() - num);
				    break;
				case 1:
					game.setMultiplier(2); 
					// The score multiplier stays at 2 for 4 s.
					gameScene.registerUpdateHandler(
						new TimerHandler(4, new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								game.setMultiplier(1); 
								gameScene.unregisterUpdateHandler(pTimerHandler);
							}
						}));
					game.setMultiplierCount(game.getMultiplierCount()-1);
					break;
				case 0:
					if(game.getHp() < game.getMaxHp()) {
						game.setLives(game.getHp() + num);
						// Healing is capped at max hp.
						if(game.getHp() >= game.getMaxHp()) {
							game.setLives(game.getMaxHp());
						}
						setLives(num, false);
					}
					game.setHealthKitCount(game.getHealthKitCount()-1);
					break;
				case 3:
					// Raises max hp and redraws the bar against the new max.
					game.setMaxLives(game.getMaxHp() + num);
					// A zero change forces the health animation to run against the new max.
					setLives(0, false);
					healthSprite.setWidth(((float)game.getHp()/(float)game.getMaxHp())*100 * 2.69f);
					break;
				case 4:
					game.setShield(game.getShield() + num);
					if(game.getShield() > game.getMaxHp()) {
						game.setShield(game.getMaxHp());
					}
					setShield(num, false);
					game.setShieldCount(game.getShieldCount() - 1);
					break;
				case 10:
					pickUpGrenade();
					break;
				case 11:
					//Colt .45
					if(gun.getType() != 10) {
						// A Colt .45 dropped by a type 8 comes with 3 magazines, and otherwise 4.
						// Picking one up while already holding it adds 2 magazines instead.
						if(drop.getOwner() == 8) {
							gun = new Gun(10, 3);
						}
						else {
							gun = new Gun(10, 4);
						}
						equipGun(gun, gunSprite);
						game.equipGun(gun);
						drawReloading(true);
					}
					else {
						gun.setMagazine(gun.getMagazine() + 2);
						changeMagazine(gun, magCountTxt);
					}
					break;
				case 9:
					//tommy gun
					if(gun.getType() != 12) {
						gun = new Gun(12, 1); //1 magazine worth of drums
						gun.setBullets(rand.nextInt(gun.getCapacity()/2 + rand.nextInt(gun.getCapacity()/2)));
						equipGun(gun, gunSprite);
						game.equipGun(gun);
						drawReloading(true);
					}
					else {
						gun.setMagazine(gun.getMagazine() + 1);
						changeMagazine(gun, magCountTxt);
					}
					break;
				case 7:
					//shotgun
					if(gun.getType() != 8) {
						gun = new Gun(8, 1); //1 magazine worth of shells
						gun.setBullets(rand.nextInt(gun.getCapacity()/2 + rand.nextInt(gun.getCapacity()/2)));
						equipGun(gun, gunSprite);
						game.equipGun(gun);
						drawReloading(true);
					}
					else {
						gun.setMagazine(gun.getMagazine() + 1);
						changeMagazine(gun, magCountTxt);
					}
					break;
				}
				//remove drop off of screen
				dropList.remove(drop);
				gameScene.unregisterTouchArea(drop);
				drop.detachSelf();
			}	
		});
	}
	
	/**
	 * Raises difficulty at waves 10 and 20, shows the wave banner and heals from wave 2 on. After
	 * 1.5 s it spawns: a 30% chance of a hostage, then enemies until the budget is spent or half
	 * or all of the points are taken.
	 */
	public void nextWave() {
		if(wave >= 20) {
			game.setDifficulty(2);
		}
		else if(wave >= 10) {
			game.setDifficulty(1);
		}
		String message = "WAVE " + wave;
		final Text waveTxt = new Text(0, 0, gfx.getGameOverBigFont(), message, 100, buffer);
		int x = (int) (MafiaScene.CAMERA_WIDTH - waveTxt.getWidth())/2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - waveTxt.getHeight())/2;
		hud.attachChild(waveTxt);
		waveTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
		waveTxt.setPosition(x, y);
		if(wave >= 10) {
			// The HUD wave label moves left to make room for two-digit waves.
			this.waveTxt.setPosition(595, this.waveTxt.getY());
		}
		this.waveTxt.setText("WAVE " + wave);
		game.setWavesPlayed(wave);
		//not in first wave, heal and maybe drop a health item
		if(wave >= 2) {
			if(game.isChance(50) && game.getHp() < game.getMaxHp()) {
				addItemDrop(0, 0);
			}
			// Heals up to 50 hp without passing max. For example, 80 of 100 hp heals 20.
			int heal = 50;
			if(game.getHp() + heal > game.getMaxHp()) {
				heal = game.getMaxHp() - game.getHp();
			}
			game.setLives(game.getHp() + heal);
			setLives(heal, false);
		}
		mEngine.registerUpdateHandler(
			new TimerHandler(1.5f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					waveTxt.detachSelf();
					waveTxt.dispose();
					if(game.isChance(30)) {
						addEnemy((rand.nextInt(5) + 13), rand.nextInt(DocksScene.LENGTH));
					}
					// The loop only ends through the budget or the occupancy checks, because
					// addEnemy only spends budget when it places an enemy on a free point.
					while(spawnPoints > 0 && (!sm.isAllPointsOccupied() && !sm.isHalfPointsOccupied())) {
						addEnemy(rand.nextInt(enemyRange), rand.nextInt(DocksScene.LENGTH));
					}
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			})
		);
	}
	
	/**
	 * The first back press warns and opens a 3 s window. A second press inside that window
	 * finishes the game and returns to the main menu.
	 */
	@Override
	public void onBackPressed() {
		if(pressedBack == false) {
			Toast.makeText(this, "Press back again to quit game", Toast.LENGTH_LONG).show();
			pressedBack = true;
			mEngine.registerUpdateHandler(
				new TimerHandler(3, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						pressedBack = false;
						mEngine.unregisterUpdateHandler(pTimerHandler);
					}
				})
			);
		}
		else {
			finish();
			startActivity(new Intent(this, MainMenuActivity.class));
		}
	}
	
	/**
	 * Counts on-screen drops of one type; hitEnemy uses it to allow only one shield drop at a
	 * time.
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
}
