/*
 * Runs a wave-based shooting level in a shop. It loads textures off the UI thread, builds a
 * layered scene, and turns touches into shots at enemies, hostages, props and item drops. Enemies
 * occupy numbered entry points and fire on a repeating timer; hostages leave after a timer. Kills,
 * departures and fleeing drain targetList, and when it is empty with spawnPoints spent, the next
 * wave starts with a larger budget. Cash pickups fill a progress bar and raise the base gun at
 * fixed money thresholds. Order matters: the engine callbacks run first, then LoadTask loads the
 * rest and, on the update thread, builds the HUD, shows READY and switches to gameScene.
 */
package com.sysabex.nymafia.game.laststand;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.sysabex.nymafia.scene.ShopScene;
import com.sysabex.nymafia.util.MafiaSettings;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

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
 * onCreateScene registers this class as gameScene's area touch listener, so every touch on a
 * registered area of that scene reaches onAreaTouched.
 */
public class DeathmatchShopActivity extends SimpleBaseGameActivity implements IOnAreaTouchListener{
	//=============================================
	//VARIABLES
	//=============================================
	private VertexBufferObjectManager buffer;
	/**
	 * loadScene is the scene onCreateScene returns, and it stays on screen until LoadTask calls
	 * setScene(gameScene).
	 */
	private Scene loadScene, gameScene;
	/**
	 * The first four are attached to gameScene in the order background, stand/shelf, table,
	 * foreground, so later layers draw over earlier ones. occupyShopPoint puts each target into
	 * one of them by entry point. bulletsLayer and magazineLayer live on the HUD.
	 */
	private Entity backgroundLayer, bulletsLayer, standShelfLayer, magazineLayer, tableLayer, foregroundLayer;
	private HUD hud;
	/**
	 * These lists are filled from gfx and hm in loadGameResources, and every atlas in them is
	 * loaded there on the background thread.
	 */
	private ArrayList<BitmapTextureAtlas> targetAtlasList, gunshotAtlasList, shopAtlasList, HUDAtlasList;
	private ArrayList<Font> fontList;
	private GFXManager gfx;
	private HUDManager hm;
	private SFXManager sfx;
	private ShopScene sm;
	private GameEngine game;
	/**
	 * shotTimer is reassigned for each spawned enemy in addEnemy and for each shot in equipGun and
	 * selectTargetHit, so it only refers to the latest timer. reloadTimer ends the reloading
	 * state.
	 */
	private TimerHandler shotTimer, reloadTimer;
	/**
	 * waveTxt is the small HUD label. nextWave declares a local banner with the same name and
	 * reaches this field through this.waveTxt.
	 */
	private Text magCountTxt, waveTxt, rldTxt, moneyTxt, scoreTxt;
	/**
	 * The width of cashBarSprite is set directly from a 0 to 100 progress value in
	 * checkForAutoWeaponUpgrade.
	 */
	private Sprite splashLogo, lowHPSprite, healthSprite, shieldSprite, grenade1Sprite, grenade2Sprite, grenade3Sprite, cashBarSprite;
	private Sprite shopBgSprite, shopShelf1Sprite, shopShelf2Sprite, hudMoneySprite, shopSign1Sprite, shopSign2Sprite, shopMeat1Sprite, shopMeat2Sprite, shopCoffeeSprite,
				   shopStand21Sprite, shopStand22Sprite, shopStand23Sprite, shopStand24Sprite, shopStand25Sprite, shopStand26Sprite, shopStand27Sprite, shopStand28Sprite, shopStand29Sprite, shopStand210Sprite,
				   shopStand11Sprite, shopStand12Sprite, shopStand13Sprite, shopStand14Sprite, shopStand15Sprite, shopStand16Sprite,
				   shopTable1Sprite, shopTable2Sprite, shopTable3Sprite, shopTable4Sprite, shopTable5Sprite, shopTable6Sprite, shopTable7Sprite, shopTable8Sprite, shopTable9Sprite, shopTable10Sprite, shopTable11Sprite, shopTable12Sprite,
				   shopCoffeeFxSprite, shopStand1FxSprite, shopStand2FxSprite, shopStand3FxSprite, shopShelfFxSprite, shopTableFxSprite, shopStand31Sprite,// Effect sprites
				   gunSprite;
	
	//GAME VARIABLES
	private Random rand;
	/**
	 * enemyRange is the exclusive bound passed to rand.nextInt when picking enemy types, so 3
	 * yields types 0 to 2. spawnPoints is the wave's remaining budget; each placed enemy subtracts
	 * its danger index from it.
	 */
	private int wave = 1, enemyRange = 3, spawnPoints = 150;// Game progress
	/**
	 * baseGun is the gun type rebuilt by reload and setHUDGunCounter. checkForAutoWeaponUpgrade
	 * raises it step by step from 4 to 12.
	 */
	private int baseGun = 4;
	/**
	 * isReloading blocks firing and bullet removal while the reload timer runs. isGameOver stops
	 * touches from firing and stops enemy shot timers from shooting.
	 */
	private boolean isReloading, isGameOver;// Game progress
	/**
	 * readyToFire is cleared by each shot and set again by shotCallback once the gun's
	 * rate-of-fire delay has passed.
	 */
	private boolean hasBullets = true, readyToFire = true;// Firing
	private boolean isSfxOn, isVibrationOn;
	/**
	 * isBurstFire is true only while the gun type is 12, and it lets every touch event fire rather
	 * than only action-down.
	 */
	private boolean isBurstFire = false;// Gun
	/**
	 * bulletList holds one HUD sprite per round left in the clip, removed from the end as shots
	 * land. bulletHoleList holds impact and miss sprites on gameScene, and these are cleared
	 * whenever a new target is placed.
	 */
	private ArrayList<Sprite> bulletList, bulletHoleList;// Firing specific sprites
	/**
	 * Every placed enemy and hostage is in targetList until clearShopPoint removes it. Each
	 * wave-end check tests this list for emptiness.
	 */
	private ArrayList<Target> targetList;// Enemy/target ArrayList
	/**
	 * Drops in this list are registered as touch areas by registerAllTouchAreas, and they leave it
	 * on pickup or when their life timer expires.
	 */
	private ArrayList<Item> dropList;// Stage item ArrayList
	/**
	 * A single callback is shared by all fire-rate timers. It re-arms firing and unregisters the
	 * timer that fired it.
	 */
	private ITimerCallback shotCallback;
	private Vibrator mVibrator;
	private MafiaSettings settings;	
	private Gun gun;
	/**
	 * grenadeCount runs from 0 to 3 and matches the number of visible grenade icons. It starts at
	 * 1 because onCreateHUD shows only grenade1Sprite.
	 */
	private int mainWpnMags = 10, grenadeCount = 1;// Gun specific
	private int prevTarget = 0;// Money threshold of the last weapon upgrade
	private int targetUntilNextUpgrade = 100;// Money needed for the next weapon upgrade
	/**
	 * The first back press sets this flag and a 3 second timer clears it, so only a second press
	 * within that window quits.
	 */
	private boolean pressedBack = false;
	
	//=============================================
	//GRENADE METHODS
	//=============================================
	private void pickUpGrenade(){
		// Icons fill in order, so grenadeCount is the index of the next icon to reveal. For
		// example, a count of 1 shows grenade2Sprite and becomes 2. At 3 the pickup is ignored.
		if (grenadeCount < 3){
			if (grenadeCount == 0){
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
	
	private void useGrenade(){
		if (grenadeCount > 0){
			// The loop runs over a copy because hitEnemy removes killed targets from targetList
			// through clearShopPoint, which would shift indices in a live loop.
			ArrayList<Target> temp = new ArrayList<Target>();
			int i;
			for (i=0; i<targetList.size(); i++){
				temp.add(targetList.get(i));
			}
			for (i=0; i<temp.size(); i++){
				// Types below 13 are passed as enemies, so their kills add score and run
				// changeMorale. Higher types take the hostage branch of hitEnemy.
				if (temp.get(i).getType() < 13){
					hitEnemy(temp.get(i), false, true, true);
				} else {
					hitEnemy(temp.get(i), false, false, true);
				}
			}

			game.setGrenadesThrown(game.getGrenadesThrown() + 1);
			if (isSfxOn){sfx.getGrenadeSound().play();}
			// Icons are hidden in the reverse order of pickUpGrenade, so the highest visible icon
			// goes first. For example, a count of 2 hides grenade2Sprite and leaves 1.
			if (grenadeCount == 3){
				grenade3Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade3Sprite);
			} else if (grenadeCount == 2){
				grenade2Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade2Sprite);
			} else if (grenadeCount == 1){
				grenade1Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade1Sprite);
			}
			grenadeCount--;
			// Vibrates for 500 ms, compared with 20 ms for a normal shot in selectTargetHit.
			if (isVibrationOn){mVibrator.vibrate(500);}
		} else if (isSfxOn){
			sfx.getDryfireSound().play();
		}
	}

	//=============================================
	//WEAPON UPGRADE
	//=============================================
	private void checkForAutoWeaponUpgrade(int prevMoney){
		// The UI-thread Runnable below needs a final variable, so msg is a final copy of message.
		final String msg;
		String message = "";
		// The tier ladder runs only once money reaches the current threshold. The if-chain takes
		// the highest tier at or below current money, so a large pickup can skip tiers. For
		// example, money 650 against a threshold of 300 takes the 600 branch: baseGun 7, next
		// threshold 1000, prevTarget 600.
		if (game.getMoney() >= targetUntilNextUpgrade){
			// The bar empties here and the update handler below refills it relative to the new
			// tier.
			cashBarSprite.setWidth(0);
			// Weapon unlocks by total cash
			if (game.getMoney() >= 3600){
				baseGun = 12;
				// No amount of money reaches this threshold in practice, so the outer check stays
				// false after the last tier.
				targetUntilNextUpgrade = 999999999;
				message = "Upgraded to Tommy Gun!";
				// prevMoney is overwritten with the tier floor so the bar animation starts from
				// the new tier's zero instead of the old money.
				prevMoney = 3600;
				prevTarget = prevMoney;
			} else if (game.getMoney() >= 2800){
				baseGun = 11;
				targetUntilNextUpgrade = 3600;
				message = "Upgraded to Winchester Rifle!";
				prevMoney = 2800;
				prevTarget = prevMoney;
			} else if (game.getMoney() >= 2100){
				baseGun = 10;
				targetUntilNextUpgrade = 2800;
				message = "Upgraded to Colt .45!";
				prevMoney = 2100;
				prevTarget = prevMoney;
			} else if (game.getMoney() >= 1500){
				baseGun = 9;
				targetUntilNextUpgrade = 2100;
				message = "Upgraded to Pump-action Shotgun!";
				prevMoney = 1500;
				prevTarget = prevMoney;
			} else if (game.getMoney() >= 1000){
				baseGun = 8;
				targetUntilNextUpgrade = 1500;
				message = "Upgraded to Shotgun!";
				prevMoney = 1000;
				prevTarget = prevMoney;
			} else if (game.getMoney() >= 600){
				baseGun = 7;
				targetUntilNextUpgrade = 1000;
				message = "Upgraded to S&W .38!";
				prevMoney = 600;
				prevTarget = prevMoney;
			} else if (game.getMoney() >= 300){
				baseGun = 6;
				targetUntilNextUpgrade = 600;
				message = "Upgraded to Lupara!";
				prevMoney = 300;
				prevTarget = prevMoney;
			} else if (game.getMoney() >= 100){
				baseGun = 5;
				targetUntilNextUpgrade = 300;
				message = "Upgraded to Colt .38!";
				prevMoney = 100;
				prevTarget = prevMoney;
			}
			// The gun is replaced only when the tier type outranks the current one, so a stronger
			// picked-up gun such as type 12 is kept. Otherwise a fresh base gun with mainWpnMags
			// magazines is built, shown and loaded.
			if (baseGun > gun.getType()) {
				gun = new Gun(baseGun, mainWpnMags);
				equipGun(gun, gunSprite);
				changeMagazine(gun, magCountTxt);
				reload();
			}
			msg = message;
			// Toasts must be shown on the UI thread, while this method runs from getItemDrop on
			// the update thread.
			if (!message.equals("")){
				this.runOnUiThread(new Runnable() {
	                public void run() {
	                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	                }
	            });
			}
		}
		// After an upgrade the bar animates from the new threshold
		final int prev = prevMoney;
		// Each frame the bar moves 2.5 percent toward current money within the span from
		// prevTarget to targetUntilNextUpgrade. For example, with prevTarget 100, a threshold of
		// 300, previous money 150 and money 200, progress starts at 25, the target is 50, and the
		// bar arrives after 10 frames.
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			// progress is computed once, when the handler is created, from prev and the tier
			// fields as they stand at that moment.
			float progress = (100 * ((float) (prev - prevTarget)/(float) (targetUntilNextUpgrade - prevTarget)));
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// target is recomputed every frame from current money, so a pickup made during the
				// animation extends the fill.
				float target = 100 * ((float) (game.getMoney() - prevTarget)/(float) (targetUntilNextUpgrade - prevTarget));
				if (progress < target){
					progress += 2.5f;
					// The step is clamped to target so the bar stops exactly at the money amount
					// instead of overshooting by up to 2.5.
					if (progress >= target){
						progress = target;
					}
					runOnUpdateThread(new Runnable() {				
						@Override
						public void run() {
							float temp = (progress*1);
							// The width is held at 100, the full bar, even if money runs past the
							// threshold.
							if (temp > 100){temp = 100;}
							cashBarSprite.setWidth(temp);
						}
					});
					reset();
				} else {
					// Once progress has reached the target, the handler removes itself from
					// gameScene.
					gameScene.unregisterUpdateHandler(this);
				}
			}
			
			@Override
			public void reset() {
				
			}
		});
	}

	//=============================================
	//ONCREATE
	//=============================================
    @Override
    protected void onCreate(Bundle pSavedInstanceState){
    	super.onCreate(pSavedInstanceState);
    	// The buffer is cached here and passed to every Sprite and Text this activity builds.
    	buffer = this.getVertexBufferObjectManager();
    	mVibrator = (Vibrator)this.getSystemService(VIBRATOR_SERVICE);
		settings = new MafiaSettings(getApplicationContext());
		// The vibration and sound settings are read once here, and every vibrate and play call
		// below checks these copies.
		isVibrationOn = settings.isVibrationOn();
		isSfxOn = settings.isSfxOn();
    	// The difficulty extra defaults to 0 when the starting intent does not carry it.
    	game = new GameEngine(87, getIntent().getIntExtra("difficulty", 0));
    	bulletList = new ArrayList<Sprite>();
    	bulletHoleList = new ArrayList<Sprite>();
    	targetList = new ArrayList<Target>();
    	dropList = new ArrayList<Item>();
    	// Each fire-rate timer sets readyToFire once and then removes itself, so consecutive shots
    	// are at least gun.getRateOfFire() seconds apart.
    	shotCallback = new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				readyToFire = true;
				gameScene.unregisterUpdateHandler(pTimerHandler);
			}
    	};
    	
    	hm = new HUDManager(mEngine.getTextureManager(), buffer, this);
    	rand = new Random();
    }
	
    //=============================================
    //ONCREATEENGINEOPTIONS
    //=============================================
	public EngineOptions onCreateEngineOptions(){
		// The activity is locked to landscape. LANDSCAPE_SENSOR in the engine options still allows
		// either landscape direction.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		// The first argument requests fullscreen, and FillResolutionPolicy stretches the fixed
		// camera size to fill the screen.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR,
				new FillResolutionPolicy(), camera);
		
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Up to 50 sound streams can play at once, because gunshots, grunts, enemy fire and
		// pickups overlap.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		return engineOptions;
	}
	
	//=============================================
	//ONCREATERESOURCES
	//=============================================
	protected void onCreateResources(){
		// Only the splash assets (logo atlas, game-over background, reload font) are loaded here,
		// so the loading scene can draw. Everything else loads in loadGameResources on LoadTask's
		// background thread.
		gfx = new GFXManager(mEngine.getTextureManager(), mEngine.getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setShopGraphics();
		gfx.setTargetGraphics();
		gfx.setMainMenuGraphics();
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}
	
	/**
	 * This runs inside LoadTask.doInBackground and must finish before onPostExecute, because
	 * onCreateHUD uses the HUD graphics and fonts loaded here.
	 */
	private void loadGameResources(){
		fontList = gfx.getFontList();
		targetAtlasList = gfx.getTargetAtlasList();
		gunshotAtlasList = gfx.getGunshotAtlasList();
		shopAtlasList = gfx.getShopAtlasList();
		
		hm.setHUDGraphics();
		HUDAtlasList = hm.getHUDAtlasList();
		
		sm = new ShopScene();
		
		sfx = new SFXManager(mEngine.getSoundManager(), this);
		
		int i;
		// Every atlas and font collected above is loaded here, before any game sprite is shown.
		for (i=0; i<HUDAtlasList.size(); i++){
			HUDAtlasList.get(i).load();
		}
		for (i=0; i<shopAtlasList.size(); i++){
			shopAtlasList.get(i).load();
		}
		for (i=0; i<gunshotAtlasList.size(); i++){
			gunshotAtlasList.get(i).load();
		}
		for (i=0; i<fontList.size(); i++){
			fontList.get(i).load();
		}
		for (i=0; i<targetAtlasList.size(); i++){
			targetAtlasList.get(i).load();
		}
	}
	
	//=============================================
	//ONCREATESCENE
	//=============================================
	protected Scene onCreateScene(){
		// The splash scene is built first and returned. gameScene is built now, but it is only
		// shown once LoadTask finishes.
		initSplashScene();
		new LoadTask().execute();
		
		gameScene = new Scene();
		
		backgroundLayer = new Entity();
		standShelfLayer = new Entity();
		tableLayer = new Entity();
		foregroundLayer = new Entity();
		
		// The sprites come from gfx, whose shop graphics were set in onCreateResources, so this
		// must follow that callback.
		getSprites();
		attachSprites();
		
		// The attachment order sets draw order: background, stands and shelves, tables, then
		// foreground.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(standShelfLayer);
		gameScene.attachChild(tableLayer);
		gameScene.attachChild(foregroundLayer);
		gameScene.setOnAreaTouchListener(this);
		// Front-to-back traversal tests the last registered area first. Because onAreaTouched
		// always returns true, only that area handles the touch, which is why
		// registerAllTouchAreas registers the nearest props and targets last.
		gameScene.setOnAreaTouchTraversalFrontToBack();
		return loadScene;
	}
	
	/**
	 * The gfx shop sprites are copied into fields so that attachSprites and registerAllTouchAreas
	 * can reference each one.
	 */
	private void getSprites(){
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
	 * Props are spread over three layers, and occupyShopPoint later adds targets into the same
	 * layers, so a target at the back draws behind the stands and tables in front of it.
	 */
	private void attachSprites(){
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
	
	//=============================================
	//LOADING SCREEN AND HUD
	//=============================================
	public void initSplashScene(){
		// Each element is centred on the camera and then shifted: the logo 30 up, LOADING 100 down
		// and the tip 180 down.
		loadScene = new Scene();
		loadScene.attachChild(gfx.getGameOverBgSprite());
		// The starting position 470, 300 is replaced by the centred setPosition two lines below.
		splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth())/2f;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight())/2f;
		splashLogo.setPosition(x, y - 30f);
		loadScene.attachChild(splashLogo);
		
		// The ticker reveals LOADING at 7 characters per second.
		Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...", new TickerTextOptions(HorizontalAlign.RIGHT, 7f), mEngine.getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth())/2f;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight())/2f;
		loadTxt.setPosition(x, y+100f);
		loadScene.attachChild(loadTxt);
		
		String tips = Mission.getMissionLoadingString(17);
		// The tips font is loaded here because onCreateResources does not load it with the other
		// splash assets.
		gfx.getTipsFont().load();
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		// The tip wraps by words at 650 pixels and then centres, so long tips take several lines.
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		tipsTxt.setAutoWrapWidth(650);
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth())/2f;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight())/2f;
		tipsTxt.setPosition(x, y+180);
		loadScene.attachChild(tipsTxt);
	}
	
	/**
	 * This builds the HUD on the update thread after LoadTask has loaded resources, and only at
	 * the end sets it on the camera. gameStart depends on hud existing.
	 */
	private void onCreateHUD(){		
		hud = new HUD();
		bulletsLayer = new Entity();
		hud.attachChild(bulletsLayer);		
		magazineLayer = new Entity();
		hud.attachChild(magazineLayer);
		// magazineLayer gets z-index 3, and sortChildren below orders it above the other HUD
		// children attached so far.
		magazineLayer.setZIndex(3);		
		lowHPSprite = hm.getLowHPSprite();
		
		healthSprite = hm.getHealthSprite();
		shieldSprite = hm.getShieldSprite();
		// Bar width is the HP percentage times 2.69, so full HP gives 269 pixels and 50 of 100 HP
		// gives 134.5. Shield uses the same scale against max HP.
		healthSprite.setWidth(((float) game.getHp()/(float) game.getMaxHp()) * 100f * 2.69f);
		shieldSprite.setWidth(((float) game.getShield()/(float) game.getMaxHp()) * 100f * 2.69f);
		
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
		// sortChildren only orders the children attached so far. The score, money, grenade, cash
		// bar and gun sprites attached afterwards are not re-sorted here.
		hud.sortChildren();
		// %04d pads the score with zeros to four digits, so 42 shows as 0042. The 30 is the
		// maximum character count for later setText calls.
		scoreTxt = new Text(607, 8, gfx.getScoreFont(), String.format("%04d", game.getScore()), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(scoreTxt);
		// %4d pads the money with spaces to width 4, so 75 shows as two spaces followed by 75.
		moneyTxt = new Text(195, 47, gfx.getTimerFont(), String.format("%4d", game.getMoney()), 30, buffer);
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(moneyTxt);
		lowHPSprite.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		lowHPSprite.registerEntityModifier(new AlphaModifier(10, 5, 2));
		grenade1Sprite = hm.getGrenade1Sprite();
		grenade2Sprite = hm.getGrenade2Sprite();
		grenade3Sprite = hm.getGrenade3Sprite();
		// Only the first grenade icon is visible and touchable, which matches grenadeCount
		// starting at 1.
		grenade1Sprite.setVisible(true);
		hud.registerTouchArea(grenade1Sprite);
		grenade2Sprite.setVisible(false);
		grenade3Sprite.setVisible(false);
		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);
		hud.attachChild(hm.getCashBarSprite());
		cashBarSprite = hm.getCashProgressSprite();
		// The cash bar starts empty, and checkForAutoWeaponUpgrade fills it as money arrives.
		cashBarSprite.setWidth(0f);
		hud.attachChild(cashBarSprite);
		// This must come after bulletsLayer and magazineLayer exist, because it draws the starting
		// gun, magazine count and bullet sprites into them.
		setHUDGunCounter();
		mEngine.getCamera().setHUD(hud);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// After game over, touches are consumed but do nothing.
		if(!isGameOver){
			// With a burst-fire gun every touch event fires, so dragging keeps shooting, still
			// paced by readyToFire. Other guns fire only on action-down.
			if (isBurstFire){
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			} else {
				if (pSceneTouchEvent.isActionDown()){
					selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		// Returning true consumes the event, so no area behind the touched one is tested.
		return true;
	}

	//=============================================
	//SYSTEM METHODS
	//=============================================
	public void addEnemy(final int type, int spawn){
		// variation is 1 to 5 and picks which sprite variant the region getter returns.
		final int variation = rand.nextInt(5) + 1;
		// A spawn index past the end of the entry table is clamped to the last row, so an index of
		// 20 with 8 rows uses row 7.
		if (spawn >= sm.sceneMainPOE.length){spawn = sm.sceneMainPOE.length-1;}
		if (type >= 13){// Appear hostage
			final int x = ShopScene.sceneMainPOE[spawn][0];
			final int y = ShopScene.sceneMainPOE[spawn][1];
			final Target target;
			if (type == 13){
				target = new Target(x, y, gfx.getHostage1Region(variation), buffer, spawn, 13, variation, game.getDifficulty());
			} else if (type == 14){
				target = new Target(x, y, gfx.getHostage2Region(variation), buffer, spawn, 14, variation, game.getDifficulty());
			} else if (type == 15){
				target = new Target(x, y, gfx.getHostage3Region(variation), buffer, spawn, 15, variation, game.getDifficulty());
			} else if (type == 18){
				target = new Target(x, y, gfx.getOfficeGuyRegion(variation), buffer, spawn, 18, variation, game.getDifficulty());
			} else if (type == 17){
				target = new Target(x, y, gfx.getFancyLadyRegion(variation), buffer, spawn, 17, variation, game.getDifficulty());
			} else if (type == 16){
				target = new Target(x, y, gfx.getWorkerRegion(variation), buffer, spawn, 16, variation, game.getDifficulty());
			} else {
				// Hostage-branch types not matched above become type 12 with the policeman region
				// and no variation lookup.
				target = new Target(x, y, gfx.getPolicemanRegion(), buffer, spawn, 12, variation, game.getDifficulty());
			}
			// After 3 seconds, a hostage still alive leaves: it stops being touchable, frees its
			// point, may drop an item, and may end the wave. The timer is not auto-reset, so it
			// fires once.
			target.registerUpdateHandler(new TimerHandler(3.0f, new ITimerCallback(){
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// A hostage shot before the timer fires just drops the timer, which keeps a
					// dead hostage from leaving or dropping items a second time.
					if (target.isDead()){
						target.unregisterUpdateHandler(pTimerHandler);
						return;
					}
					if (isSfxOn){
						if (type == 13 || type == 14 || type == 17){
							sfx.getGirlThankYouSound().play();
						} else {
							sfx.getBoyThankYouSound().play();
						}
					}
					gameScene.unregisterTouchArea(target);
					clearShopPoint(target, target.getPointOfEntry(), 0, false);
					
					// The chance is 50, and game.getEnemyDrop() picks the item type that
					// addItemDrop receives.
					if (game.isChance(50)){
						addItemDrop(game.getEnemyDrop(), target.getType());
					}
					// The wave also ends when its last target leaves this way.
					if (targetList.size() == 0 && spawnPoints <= 0){
						wave++;
						enemyRange++;
						if (enemyRange > 11){enemyRange = 12;}
						spawnPoints = (wave * 50) + 100;
						nextWave();
					}
				}
			}));
			
			// Half the targets are mirrored. The reversed flag also flips their gunshot sprite in
			// enemyShootContinue.
			if (rand.nextInt(2) == 1){
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}
			// When the point is taken, the built Target and its timer are simply not added, and
			// the hostage count is unchanged.
			if (!sm.isShopPointOccupied(spawn)){
				if (isSfxOn){
					if (type == 13 || type == 14 || type == 17){
						sfx.getGirlNoSound().play();
					} else {
						sfx.getBoyNoSound().play();
					}
				}
				final Target hostage = occupyShopPoint(target, target.getPointOfEntry(), 0);
				// The "hostage" user data sends later touches on this target through
				// selectTargetHit into hitEnemy as a non-enemy.
				hostage.setUserData("hostage");
				targetList.add(hostage);
				// Bullet holes are cleared on each spawn so that old impacts do not sit over the
				// new target.
				removeBulletHoles();
				game.setHostageCount(game.getHostageCount() + 1);
			}
		} else {
			final int x = ShopScene.sceneMainPOE[spawn][0];
			final int y = ShopScene.sceneMainPOE[spawn][1];
			
			// While sm.isHalfPointsOccupied() is true no enemy is built, and the method returns
			// before rebuilding touch areas.
			if (sm.isHalfPointsOccupied()){return;}

			final Target target;
			if (type == 4){
				target = new Target(x, y, gfx.getGangsterRegion(variation), buffer, spawn, 4, variation, game.getDifficulty());
			} else if (type == 2){
				target = new Target(x, y, gfx.getFemmeRegion(variation), buffer, spawn, 2, variation, game.getDifficulty());
			} else if (type == 8){
				target = new Target(x, y, gfx.getSlickRegion(variation), buffer, spawn, 8, variation, game.getDifficulty());
			} else if (type == 10){
				target = new Target(x, y, gfx.getCaporegimeRegion(variation), buffer, spawn, 10, variation, game.getDifficulty());
			} else if (type == 9){
				target = new Target(x, y, gfx.getUnderbossRegion(variation), buffer, spawn, 9, variation, game.getDifficulty());
			} else if (type == 7){
				target = new Target(x, y, gfx.getBootleggerRegion(variation), buffer, spawn, 7, variation, game.getDifficulty());
			} else if (type == 3){
				target = new Target(x, y, gfx.getHookerRegion(variation), buffer, spawn, 3, variation, game.getDifficulty());
			} else if (type == 6){
				target = new Target(x, y, gfx.getMadameRegion(variation), buffer, spawn, 6, variation, game.getDifficulty());
			} else if (type == 0){
				target = new Target(x, y, gfx.getBrawlerRegion(variation), buffer, spawn, 0, variation, game.getDifficulty());
			} else if (type == 5){
				target = new Target(x, y, gfx.getSoldierRegion(variation), buffer, spawn, 5, variation, game.getDifficulty());
			} else if (type == 1){
				target = new Target(x, y, gfx.getThugRegion(variation), buffer, spawn, 1, variation, game.getDifficulty());
			} else {
				// Types not matched above, such as 11, get type 11 with the boss region.
				target = new Target(x, y, gfx.getBossRegion(variation), buffer, spawn, 11, variation, game.getDifficulty());
			}
			
			if (rand.nextInt(2) == 1){
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}
			
			// The timer fires every target.getSpeed() seconds and auto-resets for the target's
			// lifetime. Shots are skipped once the target is dead or the game is over.
			shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (!target.isDead() && !isGameOver){
						enemyShoot(target, target.getPointOfEntry(), x, y);
					}
				}
				
			});
			shotTimer.setAutoReset(true);
			target.registerUpdateHandler(shotTimer);
			
			// If the point is already occupied, nothing is added and the wave budget is unchanged,
			// so the loop in nextWave tries again with a new random point.
			if (!sm.isShopPointOccupied(spawn)){
				final Target enemy = occupyShopPoint(target, target.getPointOfEntry(), 0);
				game.spawnedEnemy(type);
				enemy.setUserData("enemy");
				targetList.add(enemy);
				removeBulletHoles();
				// Each placed enemy spends its danger index from the wave budget. For example, an
				// index of 40 lowers 150 to 110, and the wave stops spawning once the budget
				// reaches 0 or below.
				spawnPoints -= enemy.getDangerIndex();
				game.setTargetCount(game.getTargetCount() + 1);
			}
		}
		// Touch areas are rebuilt after every call so the new target takes its place in the
		// layered order.
		registerAllTouchAreas();
	}
	
	public void addItemDrop(int type, int owner){
		// Type 2 produces no drop at all.
		if (type == 2){
			return;
		} else {
			int removeTime;
			final Item drop = new Item(gfx.getItemDropRegion(type), buffer, type, owner);
			// Drop lifetime in seconds: 2 for types 7, 9, 11 and 13, and 4 otherwise. Type 13 is
			// then cut to 1 just below.
			if (drop.getType() == 9 || drop.getType() == 7 || drop.getType() == 11 || drop.getType() == 13){removeTime = 2;} else {removeTime = 4;}
			if (type == 13){
				removeTime = 1;
			}
			if (drop.getType() == 9 || drop.getType() == 7 || drop.getType() == 11){// Weapon drops spin less
				drop.registerEntityModifier(new RotationByModifier(removeTime, 360));
			} else {
				// Other drops make four full turns over their lifetime, against one turn for
				// weapon drops.
				drop.registerEntityModifier(new RotationByModifier(removeTime, 1440));
			}
			// When the lifetime ends, the drop is detached, disposed, taken out of dropList and
			// unregistered, all on the update thread. The contains check covers a drop that
			// getItemDrop has already removed.
			drop.registerUpdateHandler(new TimerHandler(removeTime, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							drop.detachSelf();
							drop.dispose();
							if (dropList.contains(drop)){
								dropList.remove(drop);
							}
							gameScene.unregisterTouchArea(drop);
							mEngine.unregisterUpdateHandler(pTimerHandler);
						}				
					});	
				}
			}));
			dropList.add(drop);
			// Drops join the foreground layer with z-index 5 and become touchable through
			// registerAllTouchAreas.
			foregroundLayer.attachChild(drop);
			drop.setZIndex(5);
			registerAllTouchAreas();
		}
	}
	
	/**
	 * Claims entry point spawn, then attaches the target with a depth scale: points 0 to 3 go to
	 * the background at 0.95 down to 0.65, point 4 to the foreground at full size, and points 5 to
	 * 7 to the shelf layer. Returns null, attaching nothing, when the claim fails.
	 */
	public Target occupyShopPoint(final Target target, int spawn, int type){
		if (sm.setShopPointOccupied(spawn)){
			final Target target1 = target;
			// Points outside 0 to 7 get neither a layer nor a scale.
			switch (spawn){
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
			}
			// The target fades in over 0.2 seconds and becomes targetable after 0.3 seconds. Until
			// then, hitEnemy deals it no damage.
			target.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 0f, 1f));
			target.registerUpdateHandler(new TimerHandler(0.30f, new ITimerCallback(){
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					target1.setTargetable(true);
				}
			}));
		} else {
			return null;
		}
		return target;
	}
	
	/**
	 * Rebuilds the whole touch list in back-to-front order, so that front-to-back traversal tests
	 * the nearest area first. The order is background props, layer 0 targets, stands and shelves,
	 * layer 1 targets, tables, then a layer 2 target, drops and grenade icons.
	 */
	public void registerAllTouchAreas(){
		// The list is cleared first so that repeated calls do not register an area twice.
		gameScene.clearTouchAreas();
		gameScene.registerTouchArea(shopBgSprite);
		gameScene.registerTouchArea(shopShelf1Sprite);
		gameScene.registerTouchArea(shopSign1Sprite);
		gameScene.registerTouchArea(shopSign2Sprite);
		gameScene.registerTouchArea(shopCoffeeSprite);
		gameScene.registerTouchArea(shopMeat1Sprite);
		gameScene.registerTouchArea(shopMeat2Sprite);
		int i;
		for (i=0; i<targetList.size(); i++){
			if (targetList.get(i).getLayer() == 0){
				gameScene.registerTouchArea(targetList.get(i));
			}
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
		for (i=0; i<targetList.size(); i++){
			if (targetList.get(i).getLayer() == 1){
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
		for (i=0; i<targetList.size(); i++){
			if (targetList.get(i).getLayer() == 2){
				gameScene.registerTouchArea(targetList.get(i));
				// The break means only the first layer 2 target found in targetList is registered.
				break;
			}
		}
		for (i=0; i<dropList.size(); i++){
			gameScene.registerTouchArea(dropList.get(i));
		}
		// The grenade icons are registered on gameScene last, so traversal tests them before
		// anything else.
		gameScene.registerTouchArea(grenade3Sprite);
		gameScene.registerTouchArea(grenade2Sprite);
		gameScene.registerTouchArea(grenade1Sprite);
	}
	
	/**
	 * Rebuilds the base gun with mainWpnMags magazines, tells game about it, and shows its sprite,
	 * spare magazine count and bullets. reload must come after equipGun, which clears bulletsLayer
	 * before the new bullets are drawn.
	 */
	public void setHUDGunCounter() throws IndexOutOfBoundsException{
		gun = new Gun(baseGun, mainWpnMags);
		game.equipGun(gun);
		equipGun(gun, gunSprite);
		changeMagazine(gun, magCountTxt);
		reload();
	}
	
	/**
	 * The old sprite is detached later on the update thread, while the new one is attached right
	 * away. The rate-of-fire timer is rebuilt for the new gun and bulletsLayer is emptied for
	 * reload to refill. The gun parameter shadows the field.
	 */
	public void equipGun(final Gun gun, final Sprite gunSpr) throws IndexOutOfBoundsException{
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (gunSpr != null){
					gunSpr.detachSelf();
				}
			}				
		});
		
		isBurstFire = (gun.getType() == 12);
		shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
		
		// The sprite is placed at x 20 with a y that depends on the gun type, and its z-index of 2
		// applies within the HUD.
		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()), hm.getGunTextureRegion(gun.getType()), buffer);
		gunSprite.setZIndex(2);
		bulletsLayer.detachChildren();
		hud.attachChild(gunSprite);
	}
	
	/**
	 * Shows the spare magazine count as getMagazine() minus 1, so 10 magazines show 9. The count
	 * is hidden when one or none is left.
	 */
	public void changeMagazine(Gun gun, Text mag) throws IndexOutOfBoundsException{
		if (isSfxOn){sfx.getGunclipSound().play();}
		// The old count Text is detached before its replacement is created, so only one number
		// shows at a time.
		magazineLayer.detachChildren();
		magCountTxt = new Text(20, 380, gfx.getTimerFont(), String.valueOf(gun.getMagazine() - 1), buffer);
		if (gun.getMagazine() > 1){
			magazineLayer.attachChild(magCountTxt);
		}
	}
	
	/**
	 * When both magazines and bullets are gone, this falls back to a fresh base gun and calls
	 * itself again. Otherwise it fills the clip to capacity and draws one bullet sprite per round
	 * from the template's position, stepping right by the per-type width. Melee weapons get no
	 * bullet sprites.
	 */
	public void reload() throws IndexOutOfBoundsException{
		if (gun.getMagazine() <= 0 && gun.getBullets() <= 0){
			gun = new Gun(baseGun, mainWpnMags);
			equipGun(gun, gunSprite);
			changeMagazine(gun, magCountTxt);
			reload();
		} else {
			// Old sprites are not detached here. Every path into this branch first empties
			// bulletsLayer through equipGun or drawReloading.
			bulletList.clear();
			gun.setBullets(gun.getCapacity());
			float x = hm.getBulletSprite().getX();
			float y = hm.getBulletSprite().getY();
			if (hasBullets && !gun.isMeleeWeapon()){
				for (int i=0; i<gun.getBullets(); i++){
					
					Sprite bulletSprite = new Sprite(x, y, hm.getBulletTextureRegion(gun.getType()), buffer);
					x += hm.getBulletWidth(gun.getType());
					bulletsLayer.attachChild(bulletSprite);			
					bulletList.add(bulletSprite);
				}
			}
		}
	}
	
	/**
	 * Runs on the update thread. gun.shoot() is called only while the sprite count still equals
	 * the bullet count. The sprite at the index given by the count after shoot() is then removed;
	 * if shoot() takes 6 to 5, index 5, the last of six, is removed.
	 */
	public void removeBullet() throws IndexOutOfBoundsException{
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				if (gun.getBullets() >= 0 && !isReloading){
					if (bulletList.size() == gun.getBullets()){
						gun.shoot();
					}
					Sprite bulletSprite = bulletList.get(gun.getBullets());
					bulletSprite.detachSelf();
					bulletSprite.dispose();
					bulletList.remove(bulletList.size() - 1);
					
					// With the clip empty, a remaining magazine starts a timed reload. With none
					// left, reload swaps in a new base gun.
					if (gun.getBullets() == 0){
						if (gun.getMagazine() > 0){
							drawReloading(false);
						} else {
							reload();
						}
					}
				}
			}			
		});
	}
	
	public void removeBulletHoles(){
		// The list is copied before detaching. The second loop reads bulletHoleList.size(), which
		// equals the copy's size until clear runs.
		ArrayList<Sprite> temp = new ArrayList<Sprite>();
		int i;
		for (i=0; i<bulletHoleList.size(); i++){
			temp.add(bulletHoleList.get(i));
		}
		for (i=0; i<bulletHoleList.size(); i++){
			temp.get(i).detachSelf();
		}
		bulletHoleList.clear();
	}
	
	//=============================================
	//GAME METHODS
	//=============================================
	public void gameStart(){
		// READY scales up over 2 seconds in the HUD. It must be created after onCreateHUD has set
		// hud.
		final Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", buffer);
		final int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth())/2;
		final int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight())/2;
		hud.attachChild(ready);
		ready.registerEntityModifier(new ScaleModifier(2.0f, 0f, 1f));
		ready.setPosition(x, y);
		
		// After 2 seconds the text is removed and disposed, and nextWave starts wave 1.
		mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				ready.detachSelf();
				ready.dispose();
				nextWave();
			}
		}));
	}
		
	public void gameOver(){
		// The isGameOver guard means several lethal hits in a row run this only once.
		if (!isGameOver){
			isGameOver = true;
			final String message = "GAME OVER";
			final Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), message, buffer);
			final int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth())/2;
			final int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight())/2;
			gameOverTxt.setScale(0f);
			if (isSfxOn){sfx.getDeathSound().play();}
			hud.attachChild(gameOverTxt);
			
			gameOverTxt.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			gameOverTxt.registerEntityModifier(new ScaleModifier(2.0f, 0f, 1f));
			gameOverTxt.setPosition(x, y);
			
			// The scene fades out between 2 and 4 seconds. At 4 seconds the intent from
			// game.gameOver() starts and this activity finishes.
			gameScene.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback(){
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					gameScene.registerEntityModifier(new AlphaModifier(2.0f, 1, 0));
				}
			}));
			
			gameScene.registerUpdateHandler(new TimerHandler(4f, new ITimerCallback(){
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					startActivity(game.gameOver());
					finish();
				}
			}));
		}
	}
	
	/**
	 * Callers change game's HP first and pass the amount applied. The previous HP is rebuilt from
	 * that amount, and the bar moves 3 HP per frame toward the current value; for example, 100 to
	 * 88 steps through 97, 94, 91, 88. The low-HP overlay is toggled, and at 0 HP the game ends.
	 */
	public void setLives(int damage, boolean isDamage){
		final boolean isDmg = isDamage;
		final int prevHP;
		if (isDamage){
			game.setDamageSustained(game.getDamageSustained() + damage);
			changeHealthbar(true, true, damage);
			// The previous value is HP plus damage because the caller has already subtracted it.
			// Healing is mirrored below.
			prevHP = game.getHp() + damage;
		} else {
			game.setDamageHealed(game.getDamageHealed() + damage);
			changeHealthbar(true, false, damage);
			prevHP = game.getHp() - damage;
		}
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevHP;
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (hp != game.getHp()){
					if (!isDmg){
						hp += 3;
						if (hp > game.getHp()){
							hp = game.getHp();
						}
					} else {
						hp -= 3;
						if (hp < game.getHp()){
							hp = game.getHp();
						}
					}
					runOnUpdateThread(new Runnable() {				
						@Override
						public void run() {
							// The percentage of max HP times 2.69 gives the bar width. With max
							// 200 and hp 100 the rate is 50 and the width 134.5.
							float rate = (float) hp / ((float) game.getMaxHp() / 100f);
							float width = rate * 2.69f;
							if (game.getHp() > 0){
								healthSprite.setWidth(width);
							} else {
								healthSprite.setWidth(0f);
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
		// A new overlay is attached when HP first goes low. Once HP recovers, it fades over 2
		// seconds and is disposed. game.isRedout records the shown state, so each transition
		// happens once.
		if (game.isLowHp() && !game.isRedout()){
			lowHPSprite = new Sprite(0, 0, hm.getLowHPRegion(), buffer);
			hud.attachChild(lowHPSprite);
			game.setRedout(true);
		} else if (game.isRedout() && !game.isLowHp()){
			lowHPSprite.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			lowHPSprite.registerEntityModifier(new AlphaModifier(2, 1, 0));
			game.setRedout(false);
			// The overlay is captured here so that a later overlay assigned to lowHPSprite is not
			// the one removed.
			final Sprite fadingSprite = lowHPSprite;
			mEngine.registerUpdateHandler(new TimerHandler(2.0f, new ITimerCallback() {
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
    						fadingSprite.detachSelf();
    						if (!fadingSprite.isDisposed()){
    							fadingSprite.dispose();
    						}
                        }
                    });
                }
            }));
		}
		if (game.getHp() <= 0){
			gameOver();
		}
	}
	
	/**
	 * Mirrors setLives for the shield bar, without the low-HP overlay or game over. The width is
	 * scaled against max HP, so a shield of 50 with max HP 100 fills half the bar.
	 */
	public void setShield(int value, boolean isDamage){
		final boolean isDmg = isDamage;
		final int prevShield;
		if (isDamage){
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
				if (hp != game.getShield()){
					if (!isDmg){
						hp += 3;
						if (hp > game.getShield()){
							hp = game.getShield();
						}
					} else {
						hp -= 3;
						if (hp < game.getShield()){
							hp = game.getShield();
						}
					}
					runOnUpdateThread(new Runnable() {				
						@Override
						public void run() {
							float rate = (float) hp / ((float) game.getMaxHp() / 100f);
							float width = rate * 2.69f;
							if (game.getShield() > 0){
								shieldSprite.setWidth(width);
							} else {
								shieldSprite.setWidth(0f);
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
	 * A floating +n or -n appears at 30, 20 in the font for health or shield, drifts upward and
	 * fades. It is removed after 0.75 seconds, when its fade ends. Any damage also triggers
	 * drawDamageReadout.
	 */
	public void changeHealthbar(boolean isHealth, boolean isDamage, int value){
		Text hpTxt;
		if (isHealth){
			if (!isDamage){
				hpTxt = new Text(30, 20, gfx.getHpPlusFont(), "+" + String.valueOf(value), buffer);
			} else {
				hpTxt = new Text(30, 20, gfx.getHpMinusFont(), "-" + String.valueOf(value), buffer);
				drawDamageReadout();
			}
		} else {
			if (!isDamage){
				hpTxt = new Text(30, 20, gfx.getShieldPlusFont(), "+" + String.valueOf(value), buffer);
			} else {
				hpTxt = new Text(30, 20, gfx.getShieldMinusFont(), "-" + String.valueOf(value), buffer);
				drawDamageReadout();
			}
		}
		if (hpTxt != null){
			final Text text = hpTxt;
			// The move lasts 2 seconds but the text is disposed at 0.75 seconds, so only the first
			// part of the drift is seen.
			hpTxt.registerEntityModifier(new MoveModifier(2.0f, 30, 30, 20, -10));
			hpTxt.registerEntityModifier(new AlphaModifier(0.75f, 1, 0));
			hpTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    runOnUpdateThread(new Runnable() {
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
	
	public void drawDamageReadout(){
		Sprite readout;
		// r runs from 0 to 3, and both 0 and 3 use readout 1, so readout 1 shows about half the
		// time.
		int r = rand.nextInt(4);
		if (isSfxOn){sfx.getRandomHeroGruntSound().play();}
		if (r == 0){
			readout = new Sprite(0, 0, hm.getReadout1Region(), buffer);
		} else if (r == 1){
			readout = new Sprite(0, 0, hm.getReadout2Region(), buffer);
		} else if (r == 2){
			readout = new Sprite(0, 0, hm.getReadout3Region(), buffer);
		} else {
			readout = new Sprite(0, 0, hm.getReadout1Region(), buffer);
		}
		readout.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		final Sprite sprite = readout;
		// The readout fades out over 1 second and is disposed at 1.5 seconds on the update thread.
		readout.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                runOnUpdateThread(new Runnable() {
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
	 * isPickup halves the reload time, so a 2 second reload becomes 1 second after a weapon
	 * pickup. While the timer runs, isReloading blocks firing, the bullets are cleared, RELOADING
	 * shows and the gun sprite fades. When it fires, the gun alpha is restored and reload refills
	 * the clip.
	 */
	private void drawReloading(boolean isPickup){
		float reloadTime = gun.getReloadTime();
		if (isPickup){reloadTime = reloadTime/2;}
		// The magazine count is refreshed before reloading, so the HUD shows the magazine being
		// used up.
		changeMagazine(gun, magCountTxt);
		rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...", new TickerTextOptions(HorizontalAlign.CENTER, 30f), buffer);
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
		bulletsLayer.detachChildren();
		isReloading = true;
		gameScene.attachChild(rldTxt);
		// The reload timer is registered on gameScene and is not auto-reset, so it fires once per
		// reload.
		gameScene.registerUpdateHandler(reloadTimer);
		gunSprite.registerEntityModifier(new AlphaModifier(reloadTime, 5, 0));
	}
	
	//=============================================
	//ENEMYSHOOT
	//=============================================
	private void enemyShootContinue(Target enemy, int spawn, final Sprite gunshot){
		if (!enemy.isDead()){
			if (isSfxOn){sfx.getEnemyShootSound(enemy.getType()).play();}
			if (game.isHit(enemy.getAccuracy())){
				int damage = enemy.getDamage();
				damage = game.calculateDamage(damage, 0, false);
				game.enemyHit(enemy.getType(), damage);
				if (game.getShield() > 0){
					// Damage larger than the shield breaks it. For example, shield 10 against
					// damage 25 sets the shield to 0 and takes the other 15 from HP.
					if (game.getShield() - damage < 0){
						// Damage left over after the shield breaks
						final int extra = damage - game.getShield();
						game.setShield(0);
						shieldSprite.setWidth(0f);
						game.setLives(game.getHp() - extra);
						setLives(extra, true);
					} else {
						// A shield that covers the whole hit absorbs it. For example, shield 30
						// against 25 damage leaves 5, and HP is untouched.
						game.setShield(game.getShield() - damage);
						setShield(damage, true);
					}
				} else {
					game.setLives(game.getHp() - damage);
					setLives(damage, true);
				}
			} else {
				// Every missed roll counts as a dodged bullet, whether or not the player has a
				// shield.
				game.setBulletsDodged(game.getBulletsDodged() + 1);
			}
			
			if (enemy.isReversed()){gunshot.setFlippedHorizontal(true);}
			gunshot.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			switch (spawn){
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
			}
			
			gameScene.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
    						gunshot.detachSelf();
                        }
                    });
                }
            }));
		}
	}
	
	public void enemyShoot(final Target enemy, final int spawn, final int x, final int y){
		// Type 10 fires three shots: one now and two at 0.25 and 0.5 seconds, each with its own
		// flash and hit roll. Its flashes fade in 0.3 seconds against 0.75 for other types.
		final int type = enemy.getType();
		Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
		if (enemy.getType() != 10){
			gunshot.registerEntityModifier(new AlphaModifier(0.75f, 1, 0));
		} else {
			gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
		}		
		enemyShootContinue(enemy, spawn, gunshot);
		if (type == 10){
			mEngine.registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
					enemyShootContinue(enemy, spawn, gunshot);
					// Each delayed shot timer unregisters itself after firing.
					mEngine.unregisterUpdateHandler(pTimerHandler);	
				}
			}));
			mEngine.registerUpdateHandler(new TimerHandler(0.50f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
					enemyShootContinue(enemy, spawn, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);	
				}
			}));
		}
	}
	
	//=============================================
	//HITENEMY
	//=============================================
	public int hitEnemy(Target target, boolean isHeadshot, boolean isEnemy, boolean isGrenade){
		// Returns the damage dealt, or 0 when the target is not yet targetable. Shots use gun
		// damage, crit and the headshot flag. Grenades use a fixed base of 100 and 50 crit with
		// headshot set, and draw at a point 10 left and 70 above the target's centre.
		int damage = 0;
		if (target.isTargetable()){
			if (!isGrenade){
				damage = game.calculateDamage(gun.getDamage(), gun.getCrit(), isHeadshot);
				damage = target.shootTarget(damage);
				game.setBestShot(damage);
			} else {// Grenade hit
				float[] values = target.getSceneCenterCoordinates();
				TouchEvent event = new TouchEvent();
				event.set(values[0] - 10, values[1] - 70);
				if (game.isHit(100)){
					damage = game.calculateDamage(100, 50, true);
					damage = target.shootTarget(damage);
					drawDamage(event, damage);
					drawGunshot(target, event, true);
				} else {// Miss
					drawDamage(event, -1);
				}
			}
		}
		// The death check runs after every hit. The target fades out, is counted as killed, and
		// has a 15 percent chance of dropping cash, item 5.
		if (target.isDead()){
			target.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
			game.killedEnemy(target.getType());
			if (game.isChance(15)){
				addItemDrop(5, target.getType());
			}
			// For enemies, this plays a death grunt chosen by type, rolls type-specific drops,
			// adds score, frees the entry point and runs changeMorale.
			if (isEnemy){
				if (isSfxOn){
					if (target.getType() == 6 || target.getType() == 3 || target.getType() == 2){
						sfx.getRandomFemaleGruntSound().play();//Death sound for an enemy type based on whether it's male or female
					} else {
						sfx.getRandomGruntSound().play();
					}
				}
	
				if (target.getType() == 10){
					// The chance here is a random value from 10 to 14.
					if (game.isChance(rand.nextInt(5) + 10)){
						// The weapon drop is offered when the current type is below 12, or 12 with
						// few magazines.
						if (gun.getType() == 12 && gun.getMagazine() < 2){
							addItemDrop(9, target.getType());
						} else if (gun.getType() < 12){
							addItemDrop(9, target.getType());
						}
					}
				} else if (target.getType() == 9 || target.getType() == 7){
					// The chance here is from 15 to 19, and the limit rises to 3 magazines for the
					// type 12 check.
					if (game.isChance(rand.nextInt(5) + 15)){
						if (gun.getType() == 12 && gun.getMagazine() < 3){
							addItemDrop(7, target.getType());
						} else if (gun.getType() < 12){
							addItemDrop(7, target.getType());
						}
					}
				} else if (target.getType() == 11){
					// Type 11 drops at most one of these. A shield, item 4, has a 15 to 29 chance
					// when none is on screen. Otherwise item 11 has a 25 to 49 chance. Otherwise a
					// grenade has a 30 chance when game reports no grenades.
					if (game.isChance(rand.nextInt(15) + 15) && getItemTypeCountOnScreen(4) <= 0){
						addItemDrop(4, target.getType());
					} else if (game.isChance(rand.nextInt(25) + 25)){
						addItemDrop(11, target.getType());
					} else if (game.isChance(30) && game.getGrenadeCount() <= 0){
						addItemDrop(10, target.getType());
					}
				} else if (target.getType() == 8){
					// The chance here is from 20 to 39 for item 11.
					if (game.isChance(rand.nextInt(20) + 20)){
						addItemDrop(11, target.getType());
					}
				}
				
				if (target.canDropRuby()){
					if (game.isChance(7)){
						addItemDrop(13, target.getType());
					}
				}
				// Kill score is multiplied by game.getMultiplier(), which is 2 for 4 seconds after
				// a crit pickup.
				game.setScore(game.getScore() + (target.getKillScore() * game.getMultiplier()));
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						// The score text is updated on the update thread and uses the same
						// four-digit padding as onCreateHUD.
						scoreTxt.setText(String.format("%04d", game.getScore()));
					}
				});
				clearShopPoint(target, target.getPointOfEntry(), 0, false);
				game.setTargetCount(game.getTargetCount() - 1);
				game.setTargetsKilled(game.getTargetsKilled() + 1);
				changeMorale();
			} else {
				// A hostage kill frees the point and adds its kill score without the multiplier.
				clearShopPoint(target, target.getPointOfEntry(), 0, false);
				game.setHostageCount(game.getHostageCount() - 1);
				game.setHostagesKilled(game.getHostagesKilled() + 1);
				game.setScore(game.getScore() + target.getKillScore());
			}
			gameScene.unregisterTouchArea(target);
			
			// A wave ends only when no targets remain and the spawn budget is spent. The next
			// budget is wave*50+100, for example 250 for wave 3. Capping enemyRange at 12 keeps
			// rand.nextInt(enemyRange) at 11 or below. A hostage's kill runs this check here; an
			// enemy's kill has run it in changeMorale.
			if (!isEnemy && targetList.size() == 0 && spawnPoints <= 0){
				wave++;
				enemyRange++;
				if (enemyRange > 11){enemyRange = 12;}
				spawnPoints = (wave * 50) + 100;
				nextWave();
			} else if (!isEnemy && spawnPoints > 0) {
				if (game.isChance(30)){// Spawn a hostage
					// rand.nextInt(5) plus 13 gives hostage types 13 to 17, and the entry point is
					// any index below ShopScene.LENGTH.
					addEnemy(rand.nextInt(5) + 13, rand.nextInt(ShopScene.LENGTH));
				}
				for (int i=0; i<3; i++){
					mEngine.registerUpdateHandler(new TimerHandler(1.0f + (rand.nextFloat()), new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							addEnemy(rand.nextInt(enemyRange), rand.nextInt(ShopScene.LENGTH));
						}
					}));
				}
			}
		}
		return damage;
	}
	
	/**
	 * After each enemy kill, each remaining enemy of type below 13 whose morale game reports as
	 * empty flees on a coin flip. It is unregistered, freed, labelled FLEE and faded out. Then the
	 * wave-end check runs, or more enemies spawn. A copy of the list is used because
	 * clearShopPoint removes from targetList.
	 */
	private void changeMorale(){
		ArrayList<Target> temp = new ArrayList<Target>();
		int i;
		for (i=0; i<targetList.size(); i++){
			if (targetList.get(i).getType() < 13){
				temp.add(targetList.get(i));
			}
		}
		for (i=0; i<temp.size(); i++){
			Target target = temp.get(i);
			if (rand.nextInt(2) == 1 && game.isMoraleEmpty(target.getMorale())){
				gameScene.unregisterTouchArea(target);
				clearShopPoint(target, target.getPointOfEntry(), 0, false);
				game.setTargetCount(game.getTargetCount() - 1);
				
				float[] values = target.getSceneCenterCoordinates();
				TouchEvent touch = new TouchEvent();
				touch.set(values[0], values[1]);
				drawDamage(touch, -2);
				
				target.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
				target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
			}
		}
		
		// Example: when wave 3 ends, wave becomes 4, enemyRange becomes 6 (types 0 to 5) and the
		// budget becomes 4*50+100 = 300.
		if (targetList.size() == 0 && spawnPoints <= 0){
			wave++;
			enemyRange++;
			// Here enemyRange is capped at 12.
			if (enemyRange > 11){enemyRange = 12;}
			spawnPoints = (wave * 50) + 100;
			nextWave();
		} else if (spawnPoints > 0) {
			if (game.isChance(30)){// Spawn a hostage
				addEnemy(rand.nextInt(5) + 13, rand.nextInt(ShopScene.LENGTH));
			}
			// Each of the three enemies spawns on its own random 1 to 2 second delay, so they
			// arrive spread out rather than together.
			for (i=0; i<3; i++){
				mEngine.registerUpdateHandler(new TimerHandler(1.0f + (rand.nextFloat()), new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						addEnemy(rand.nextInt(enemyRange), rand.nextInt(ShopScene.LENGTH));
					}
				}));
			}
		}
	}
	
	/**
	 * The target leaves targetList at once, so wave checks see it gone. It is detached and
	 * disposed after 0.2 seconds, when its fade-out ends. The point freed is the target's own
	 * entry point, read from the target rather than from the spawn argument.
	 */
	public void clearShopPoint(final Target target, int spawn, int type, boolean isEnemy){
		targetList.remove(target);
		target.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						target.detachSelf();
						if (!target.isDisposed()){
							target.dispose();
						}
					}
				});
			}
		}));
		
		sm.clearShopPointOccupied(target.getPointOfEntry());
	}
	
	public void selectTargetHit(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float x, float y) throws IndexOutOfBoundsException{
		// Every registered area is cast to Sprite and needs user data, because toString is called
		// on it.
		Sprite touched = (Sprite) pTouchArea;
		String userData = touched.getUserData().toString();
		// Items and grenade icons respond only to action-down, so a burst-fire drag does not
		// collect or throw repeatedly.
		if (userData.contentEquals("item")){
			if (pSceneTouchEvent.isActionDown()){
				drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item) pTouchArea);
			}
		} else if (userData.contentEquals("grenade")){
			if (pSceneTouchEvent.isActionDown()){
				useGrenade();
			}
		} else {
			if (hasBullets && readyToFire && !isReloading){//CHECKFORFIRINGCONDITIONS
				// Each shot starts a new rate-of-fire timer, and readyToFire stays false until
				// shotCallback runs.
				shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
				gameScene.registerUpdateHandler(shotTimer);
				
				if (!shotTimer.isTimerCallbackTriggered()){
					readyToFire = false;
				}
				if (isSfxOn){sfx.getGunshotSound(gun.getType()).play();}
				if (isVibrationOn){mVibrator.vibrate(20);}
				if (userData.contentEquals("enemy") || userData.contentEquals("hostage") || userData.contentEquals("item")){
					// Touches in the top 40 local pixels of a target count as headshots.
					int dmg = hitEnemy((Target) pTouchArea, y <= 40f, userData.contentEquals("enemy"), false);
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
				// The dry-fire sound plays only when out of bullets or reloading, not while
				// waiting on the fire rate.
				if (!hasBullets || isReloading){
					if (isSfxOn){sfx.getDryfireSound().play();}
				}
			}
		}
	}
	
	public void drawGunshot(ITouchArea sprite, TouchEvent touch, boolean hit) throws IndexOutOfBoundsException{
		final Sprite gunshot;
		final Sprite wound;
		final int i;
		// r is 1 to 3 and picks one of three sprite variants for the wound, impact or miss.
		int r = rand.nextInt(3) + 1;
		float fade = 1.5f;
		Sprite target = (Sprite) sprite;
		// Enemies get a wound scaled to the target that fades over 2 seconds. Items get an impact
		// sprite. Everything else, hostages included, gets a miss sprite with a 3.5 second fade.
		if (hit && target.getUserData().equals("enemy")){
			gunshot = null;
			float x = touch.getX() - gfx.getWound1Region().getWidth()/2.0f;
			float y = touch.getY() - gfx.getWound1Region().getHeight()/2.0f;
			if (r == 1){
				wound = new Sprite(x, y, gfx.getWound1Region(), gfx.getBufferManager());
			} else if (r == 2){
				wound = new Sprite(x, y, gfx.getWound2Region(), gfx.getBufferManager());
			} else {
				wound = new Sprite(x, y, gfx.getWound3Region(), gfx.getBufferManager());
			}
			fade = 1.5f;
		} else if (hit && target.getUserData().equals("item")){
			wound = null;
			float x = touch.getX() - gfx.getGunshot1Region().getWidth()/2.0f;
			float y = touch.getY() - gfx.getGunshot1Region().getHeight()/2.0f;
			if (r == 1){
				gunshot = new Sprite(x, y, gfx.getGunshot1Region(), gfx.getBufferManager());
			} else if (r == 2){
				gunshot = new Sprite(x, y, gfx.getGunshot2Region(), gfx.getBufferManager());
			} else {
				gunshot = new Sprite(x, y, gfx.getGunshot3Region(), gfx.getBufferManager());
			}
		} else {
			wound = null;
			float x = touch.getX() - gfx.getMiss1Region().getWidth()/2.0f;
			float y = touch.getY() - gfx.getMiss1Region().getHeight()/2.0f;
			if (r == 1){
				gunshot = new Sprite(x, y, gfx.getMiss1Region(), gfx.getBufferManager());
			} else if (r == 2){
				gunshot = new Sprite(x, y, gfx.getMiss2Region(), gfx.getBufferManager());
			} else {
				gunshot = new Sprite(x, y, gfx.getMiss3Region(), gfx.getBufferManager());
			}
			fade = 3.5f;
		}
		
		if (wound != null){
			final Sprite sprite1 = wound;
			wound.setScale(target.getScaleX());
			wound.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			wound.registerEntityModifier(new AlphaModifier(2, 1, 0));
			wound.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
	            public void onTimePassed(final TimerHandler pTimerHandler) {
	                runOnUpdateThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        sprite1.detachSelf();
	                    }
	                });
	            }
	        }));
			wound.setZIndex(3);
			gameScene.attachChild(wound);
		}
		
		// i counts onUpdate calls, not seconds. The hole is removed on the 20th frame for a 1.5
		// fade and the 75th frame otherwise.
		if (fade == 1.5){i = 20;} else {i = 75;}
			
		if (gunshot != null){
			final Sprite sprite1 = gunshot;
			gunshot.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			gunshot.registerEntityModifier(new AlphaModifier(fade, 1, 0));
			gunshot.registerUpdateHandler(new IUpdateHandler() {
				int timer = 0;
				
				@Override
				public void onUpdate(float pSecondsElapsed) {
					timer++;
					if (timer == i){						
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
			// Hole scale comes from the touched area's user data, and any label not listed gets
			// 0.1. Holes on "sky" are tracked in bulletHoleList but never attached.
			if (target.getUserData().equals("sky")){
				gunshot.setScale(0.01f);
			} else if (target.getUserData().equals("bldg4")){
				gunshot.setScale(0.05f);
			} else if (target.getUserData().equals("bldg3")){
				gunshot.setScale(0.2f);
			} else if (target.getUserData().equals("bldg2")){
				gunshot.setScale(0.3f);
			} else if (target.getUserData().equals("bldg1")){
				gunshot.setScale(0.5f);
			} else if (target.getUserData().equals("lamp0")){
				gunshot.setScale(1f);
			} else {
				gunshot.setScale(0.1f);
			}
			gunshot.setZIndex(3);
			bulletHoleList.add(gunshot);
			if (!target.getUserData().equals("sky")){gameScene.attachChild(gunshot);}
		}
	}
	
	public void drawDamage(TouchEvent event, int dmg){
		final Text dmgTxt;
		float x = event.getX();
		float y = event.getY();
		String dmgStr = String.valueOf(dmg);
		// -1 shows MISS and -2 shows FLEE. Positive values pick smaller fonts as they fall, so 120
		// uses the normal font and 40 the tiny one. Zero shows empty text.
		if (dmg == -1){
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "MISS", 8, buffer);
		} else if (dmg == -2){
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "FLEE", 8, buffer);
		} else {
			if (dmg > 300){
				dmgTxt = new Text(x, y, gfx.getBigDmgFont(), dmgStr, 8, buffer);
			} else if (dmg > 100){
				dmgTxt = new Text(x, y, gfx.getNormalDmgFont(), dmgStr, 8, buffer);
			} else if (dmg > 50){
				dmgTxt = new Text(x, y, gfx.getSmallDmgFont(), dmgStr, 8, buffer);
			} else if (dmg > 0){
				dmgTxt = new Text(x, y, gfx.getTinyDmgFont(), dmgStr, 8, buffer); 
			} else {
				dmgTxt = new Text(x, y, gfx.getDmgFont(), "", 8, buffer);
			}
		}
		// The text is shifted up and left by its own size, so its bottom-right corner sits at the
		// touch point.
		x -= dmgTxt.getWidth();
		y -= dmgTxt.getHeight();
		dmgTxt.setPosition(x, y);
		// The text rises 30 pixels over 0.75 seconds and is disposed at 0.75 seconds, halfway
		// through its 1.5 second fade.
		dmgTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30f));
		dmgTxt.registerEntityModifier(new AlphaModifier(1.5f, 1, 0));
		final Text text = dmgTxt;
		dmgTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        text.detachSelf();
                        text.dispose();
                    }
                });
            }
        }));
		
		gameScene.attachChild(dmgTxt);
	}
	
	public void drawGetItemEffect(ITouchArea touchArea, TouchEvent event, Item item){
		int num = 0;
		final Text itemTxt;
		float x = event.getX();
		float y = event.getY();
		if (isSfxOn){sfx.getItemPickupSound(item.getType()).play();}
		// Amounts are rolled here and handed to getItemDrop. HP gives 45 to 79, max HP 5 to 15,
		// and shield 100 to 199. Cash and rubies come from game based on the dropping enemy's
		// type.
		switch (item.getType()){
			case 0:// HP
				num = rand.nextInt(35) + 45;
				itemTxt = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(num), 30, buffer);
				break;
			case 1:// Crit
				itemTxt = new Text(x, y, gfx.getCritFont(), "2x!!", 30, buffer);
				break;
			case 3:// Max HP
				num = rand.nextInt(11) + 5;
				itemTxt = new Text(x, y, gfx.getHpPlusFont(), "+" + num + "HP", 30, buffer);
				break;
			case 4:// Shield
				num = rand.nextInt(100) + 100;
				itemTxt = new Text(x, y, gfx.getShieldPlusFont(), String.valueOf(num), 30, buffer);
				break;
			case 5:// Cash
				num = game.dropMoneyFromEnemy(item.getOwner());
				itemTxt = new Text(x, y, gfx.getCashFont(), "$" + num, 30, buffer);
				game.droppedMoney(item.getOwner(), num);
				break;
			case 10:// Grenade
				itemTxt = new Text(x, y, gfx.getGunDropFont(), "BOOM!", 10, buffer);
				break;
			case 13:// Ruby
				num = game.dropRubyFromEnemy(item.getOwner());
				itemTxt = new Text(x, y, gfx.getHpMinusFont(), num + " Rubies", 30, buffer);
				game.droppedRuby(item.getOwner(), num);
				break;
			default:
				itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 30, buffer);
				break;
		}
		x -= itemTxt.getWidth();
		y -= itemTxt.getHeight();
		itemTxt.setPosition(x, y);
		itemTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30f));
		itemTxt.registerEntityModifier(new AlphaModifier(1.5f, 1, 0));
		final Text text = itemTxt;
		itemTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        text.detachSelf();
                        text.dispose();
                    }
                });
            }
        }));
		
		// The grenade's BOOM text is built but never attached, so a grenade pickup shows no
		// floating text.
		if (item.getType() != 10){gameScene.attachChild(itemTxt);}
		getItemDrop(item, num);
	}
	
	/**
	 * Applies the pickup on the update thread and then removes the drop from the list, the touch
	 * areas and the scene.
	 */
	private void getItemDrop(final Item drop, final int num){
		runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				switch (drop.getType()){
				case 0: // HP
					// HP is capped at max, so at 90 of 100 with 50 rolled, HP becomes 100. The kit
					// count drops whether or not HP changed.
					if (game.getHp() < game.getMaxHp()){
						game.setLives(game.getHp() + num);
						if (game.getHp() >= game.getMaxHp()){
							game.setLives(game.getMaxHp());
						}
						setLives(num, false);
					}
					game.setHealthKitCount(game.getHealthKitCount() - 1);
					break;
				case 1: // Score multiplier
					// The multiplier is 2 for 4 seconds, after which it is set back to 1.
					gameScene.registerUpdateHandler(new TimerHandler(4f, new ITimerCallback(){
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							game.setMultiplier(1);
						}
					}));
					game.setMultiplier(2);
					game.setMultiplierCount(game.getMultiplierCount() - 1);
					break;
				case 3: // Max HP
					// After max HP rises, setLives(0, false) runs the low-HP and game-over checks
					// without changing HP, and the bar is resized to the new ratio.
					game.setMaxLives(game.getMaxHp() + num);
					setLives(0, false);
					healthSprite.setWidth(((float) game.getHp()/(float) game.getMaxHp()) * 100f * 2.69f);
					break;
				case 4: // Shield
					game.setShield(game.getShield() + num);
					// The shield is capped at max HP, matching the bar scale used by setShield.
					if (game.getShield() > game.getMaxHp()){
						game.setShield(game.getMaxHp());
					}
					setShield(num, false);
					game.setShieldCount(game.getShieldCount() - 1);
					break;
				case 5: // Money
					game.setMoney(game.getMoney() + num);
					moneyTxt.setText(String.format("%4d", game.getMoney()));
					// The pre-pickup amount is passed so the cash bar animates from where it was.
					checkForAutoWeaponUpgrade(game.getMoney() - num);
					break;
				case 7: // Shotgun
					// Picking up the gun already held adds a magazine. Otherwise the player
					// switches to the new gun with one magazine, and the reload time is halved for
					// a pickup.
					if (gun.getType() == 8){
						gun.setMagazine(gun.getMagazine() + 1);
						changeMagazine(gun, magCountTxt);
					} else {
						gun = new Gun(8, 1);
						gun.setBullets(rand.nextInt(gun.getCapacity()/2 + rand.nextInt(gun.getCapacity()/2)));
						equipGun(gun, gunSprite);
						game.equipGun(gun);
						drawReloading(true);
					}
					break;
				case 9: // Tommy gun
					if (gun.getType() == 12){
						gun.setMagazine(gun.getMagazine() + 1);
						changeMagazine(gun, magCountTxt);
					} else {
						gun = new Gun(12, 1);
						gun.setBullets(rand.nextInt(gun.getCapacity()/2 + rand.nextInt(gun.getCapacity()/2)));
						equipGun(gun, gunSprite);
						game.equipGun(gun);
						drawReloading(true);
					}
					break;
				case 10: // Grenade
					pickUpGrenade();
					break;
				case 11: // Colt .45
					if (gun.getType() == 10){
						// The same gun gains two magazines. A new one gets 3 magazines when
						// dropped by type 8 and 4 otherwise.
						gun.setMagazine(gun.getMagazine() + 2);
						changeMagazine(gun, magCountTxt);
					} else {
						if (drop.getOwner() == 8){
							gun = new Gun(10, 3);
						} else {
							gun = new Gun(10, 4);
						}
						equipGun(gun, gunSprite);
						game.equipGun(gun);
						drawReloading(true);
					}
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
	
	public void nextWave(){
		// Game difficulty rises to 1 from wave 10 and to 2 from wave 20.
		if (wave >= 20){
			game.setDifficulty(2);
		} else if (wave >= 10){
			game.setDifficulty(1);
		}
		final Text waveTxt = new Text(0, 0, gfx.getGameOverBigFont(), "WAVE " + wave, 100, buffer);
		final int x = (int) (MafiaScene.CAMERA_WIDTH - waveTxt.getWidth())/2;
		final int y = (int) (MafiaScene.CAMERA_HEIGHT - waveTxt.getHeight())/2;
		hud.attachChild(waveTxt);
		waveTxt.registerEntityModifier(new ScaleModifier(2.0f, 0f, 1f));
		waveTxt.setPosition(x, y);
		// From wave 10 the HUD label moves left from 610 to 595, making room for the two-digit
		// wave number.
		if (wave >= 10){
			this.waveTxt.setPosition(595, this.waveTxt.getY());
		}
		this.waveTxt.setText("WAVE " + wave);
		game.setWavesPlayed(wave);
		// From wave 2 the player heals up to 50, capped at max; at 80 of 100 the heal is 20. There
		// is also a 50 chance of an HP drop when not at full HP.
		if (wave >= 2){
			if (game.isChance(50) && game.getHp() < game.getMaxHp()){
				addItemDrop(0, 0);
			}
			int heal = 50;
			if (game.getHp() + heal > game.getMaxHp()){heal = game.getMaxHp() - game.getHp();}
			game.setLives(game.getHp() + heal);
			setLives(heal, false);
		}
		
		// After 1.5 seconds the banner is removed, a hostage may appear, and enemies are added
		// until the budget is spent or sm reports all or half of the points occupied.
		mEngine.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				waveTxt.detachSelf();
				waveTxt.dispose();
				if (game.isChance(30)){// Spawn a hostage
					addEnemy(rand.nextInt(5) + 13, rand.nextInt(ShopScene.LENGTH));
				}
				while (spawnPoints > 0 && !sm.isAllPointsOccupied() && !sm.isHalfPointsOccupied()){
					addEnemy(rand.nextInt(enemyRange), rand.nextInt(ShopScene.LENGTH));
				}
			}
		}));
	}
	
	//=============================================
	//OTHER METHODS
	//=============================================
	public void onBackPressed(){
		// Two back presses within 3 seconds return to the main menu. A single press only shows the
		// hint.
		if (!pressedBack){
			Toast.makeText(this, "Press back again to quit game", Toast.LENGTH_LONG).show();
			pressedBack = true;
			mEngine.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					pressedBack = false;
				}
			}));
		} else {
			finish();
			startActivity(new Intent(DeathmatchShopActivity.this, MainMenuActivity.class));
		}
	}
	
	/**
	 * Counts drops of one type on screen. hitEnemy uses it to avoid offering a second shield, type
	 * 4.
	 */
	public int getItemTypeCountOnScreen(int type){
		int count = 0;
		for (Item item : dropList){
			if (item.getType() == type){
				count += 1;
			}
		}
		return count;
	}
	
	//=============================================
	//LOADING
	//=============================================
	private class LoadTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			// All atlas and font loading happens here, off the UI thread, while the loading scene
			// shows.
			loadGameResources();
			return null;
		}
		
		/**
		 * Runs on the UI thread and hands off to the update thread. The HUD must exist before
		 * gameStart attaches "READY" to it.
		 */
		protected void onPostExecute(Void result) {
			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// The splash logo is detached and the HUD is built before gameStart, and only
					// then is loadScene replaced by gameScene.
					splashLogo.detachSelf();
					onCreateHUD();
					gameStart();
					mEngine.setScene(gameScene);
				}
			});
		}
	}
}
