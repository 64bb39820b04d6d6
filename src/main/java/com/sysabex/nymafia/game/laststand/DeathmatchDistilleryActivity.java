/*
 * Runs an endless, wave-based shooting mode on a layered distillery backdrop, built on AndEngine.
 * onCreateScene shows a loading scene and starts LoadTask, which loads textures in the background
 * and then, on the update thread, builds the HUD, starts the game and swaps in gameScene. Touches
 * go through onAreaTouched to selectTargetHit, which picks up items, throws grenades or fires the
 * gun; hits go to hitEnemy, which frees scene points, rolls item drops and either spawns more
 * enemies or calls nextWave. The methods share targetList, dropList, bulletList, gun, wave,
 * enemyRange and spawnPoints, while timers on the engine, scene and entities drive enemy fire,
 * drop expiry, fades and bar animations.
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
import com.sysabex.nymafia.scene.DistilleryScene;
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.scene.ShopScene;
import com.sysabex.nymafia.util.MafiaSettings;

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

public class DeathmatchDistilleryActivity extends SimpleBaseGameActivity implements IOnAreaTouchListener{
	/**
	 * enemyRange is the exclusive bound for rand.nextInt when an enemy type is picked, so types
	 * 0..enemyRange-1 can spawn; it is capped at 12 whenever a wave advances. spawnPoints is the
	 * wave's spawn budget: each spawned enemy lowers it by its danger index, and each new wave
	 * resets it to 50 * wave + 100 (wave 3 gives 250).
	 */
	private int wave = 1, enemyRange = 3, spawnPoints = 150;
	/**
	 * Gun type issued when the player runs completely dry, raised by checkForAutoWeaponUpgrade
	 * through types 5 to 12.
	 */
	private int baseGun = 4;
	/**
	 * True only while gun type 12 is equipped; onAreaTouched then fires on every touch event,
	 * including moves, not only on action-down.
	 */
	private boolean isBurstFire = false;
	private boolean hasBullets = true;
	/**
	 * readyToFire is cleared by each shot and restored by shotCallback once the rate-of-fire delay
	 * passes. isReloading blocks shots between drawReloading and its timer. isGameOver stops
	 * touches and enemy fire once gameOver has run.
	 */
	private boolean readyToFire = true, isReloading = false, isVibrationOn, isSfxOn, isGameOver = false;
	/**
	 * Magazine count given to every base gun created by setHUDGunCounter, reload and the auto
	 * upgrade.
	 */
	private int mainWpnMags = 10;
	/**
	 * Set by the first back press and cleared 3 seconds later, so only a second press inside that
	 * window quits.
	 */
	private boolean pressedBack = false;
	/**
	 * Number of grenades held, 0 to 3. It mirrors which of the three grenade icons are visible,
	 * and it starts at 1 to match the single icon shown in onCreateHUD.
	 */
	private int grenadeCount = 1;
	/**
	 * prevTarget is the money threshold of the last upgrade tier reached and
	 * targetUntilNextUpgrade is the next one; together they are the 0 and 100 percent ends of the
	 * cash progress bar.
	 */
	private int prevTarget = 0, targetUntilNextUpgrade = 100;
	
	private GFXManager gfx;
	private HUDManager hm;
	private DistilleryScene sm;
	private SFXManager sfx;
	private Vibrator mVibrator;
	
	private Scene gameScene, loadScene;
	private HUD hud;
	private MafiaSettings settings;
	
	private ArrayList<Font> fontList;
	/**
	 * Bullet-hole and miss decals attached to gameScene; removeBulletHoles detaches them all
	 * whenever a new target takes a scene point.
	 */
	private ArrayList<Sprite> bulletHoleList;
	
	private VertexBufferObjectManager buffer;
	private ITimerCallback shotCallback;
	private TimerHandler shotTimer, reloadTimer;

	private GameEngine game;
	/**
	 * Item drops currently on screen, re-registered as touch areas by registerAllTouchAreas and
	 * counted by getItemTypeCountOnScreen.
	 */
	private ArrayList<Item> dropList;
	/**
	 * Enemies and hostages currently holding a scene point; a wave ends only once this is empty
	 * and spawnPoints has run out.
	 */
	private ArrayList<Target> targetList;
	/**
	 * HUD bullet icons, one per round left in the loaded magazine, kept in left-to-right order so
	 * the last one is removed per shot.
	 */
	private ArrayList<Sprite> bulletList;
	private ArrayList<BitmapTextureAtlas> targetAtlasList, gunshotAtlasList, HUDAtlasList, distilleryAtlasList;
	
	private Gun gun;
	private Random rand;
	
	private Text waveTxt, scoreTxt, moneyTxt, magCountTxt, rldTxt;
	
	private Sprite gunSprite, healthSprite, shieldSprite, lowHPSprite;

	/**
	 * magazineLayer holds the spare-magazine count text and bulletsLayer holds the bullet icons;
	 * both are HUD children.
	 */
	private Entity magazineLayer, bulletsLayer;
	
	/**
	 * Depth layers of the scene; the order they are attached in onCreateScene sets which draws
	 * over which, and targets are attached to the layer matching their scene point.
	 */
	private Entity barrelsLayer, postsLayer, tanksLayer, tankUpLayer, backgroundLayer, foregroundLayer;

	private Sprite grenade1Sprite, grenade2Sprite, grenade3Sprite, hudMoneySprite, cashBarSprite;
	
	private Sprite distillBgSprite, barrel11Sprite, barrel12Sprite, barrel2Sprite, cableSprite, 
		cratesSprite, cratesFxSprite, nose1Sprite, nose2Sprite, nose3Sprite, nose4Sprite, noseFxSprite,
		post1Sprite, post2Sprite, post3Sprite, postFxSprite, rail1Sprite, rail2Sprite, redTankSprite,
		tank1Sprite, tank21Sprite, tank22Sprite, tank23Sprite, tank3Sprite, tankFxSprite, 
		tankup11Sprite, tankup12Sprite, tankup13Sprite, splashLogo;
    
    /**
     * Sets up everything that does not need the engine's textures: settings flags, the game model,
     * the tracking lists, the shared shot callback and the HUD manager.
     */
    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
    	super.onCreate(pSavedInstanceState);
		buffer = getVertexBufferObjectManager();
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

   		settings = new MafiaSettings(getApplicationContext());
   		isVibrationOn = settings.isVibrationOn();
   		isSfxOn = settings.isSfxOn();
   		
		// The difficulty comes from the launching intent's "difficulty" extra, 0 when absent;
		// nextWave later raises it at waves 10 and 20.
		game = new GameEngine(85, getIntent().getIntExtra("difficulty", 0));
		//Declare and initialize lists
		bulletList = new ArrayList<Sprite>();
		bulletHoleList = new ArrayList<Sprite>();
		targetList = new ArrayList<Target>();
		dropList = new ArrayList<Item>();

		// Shared by every shot timer: it re-enables firing and unregisters its own timer from
		// gameScene, so each shot timer fires once.
		shotCallback = new ITimerCallback(){
			public void onTimePassed(TimerHandler pTimerHandler) {
				readyToFire = true;
				gameScene.unregisterUpdateHandler(pTimerHandler);
			}
			
		};
		
		hm = new HUDManager(getTextureManager(), buffer, this);
		rand = new Random();
    }
    
    /**
     * Forces landscape and sizes the camera to the scene's fixed camera width and height.
     */
    @Override
	public EngineOptions onCreateEngineOptions() {
         // set screen orientation
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

         // configure camera spec
         Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
         // FillResolutionPolicy stretches the fixed camera area over the whole screen whatever the
         // aspect ratio.
         EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
         
         engineOptions.getAudioOptions().setNeedsMusic(true);   
         engineOptions.getAudioOptions().setNeedsSound(true); 
         // Gunshots, grunts, voices and pickups overlap freely, so up to 50 sounds may play at
         // once.
         engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
         return engineOptions;
	}

	/**
	 * Loads only what the loading scene needs (logo, background, reload font); everything else is
	 * loaded later by loadGameResources on a background thread.
	 */
	@Override
	protected void onCreateResources() {
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		gfx.setDistilleryGraphics();
		gfx.setTargetGraphics();
		gfx.setMainMenuGraphics();

		gfx.getMainMenuLogoAtlas().load();
		gfx.getReloadFont().load();
		gfx.getGameOverBgAtlas().load();
	}
     
	/**
	 * Runs in LoadTask's background thread: it gathers the atlas and font lists from the managers
	 * and loads each into the engine. It also creates the scene-point tracker sm and the sound
	 * manager, both of which must exist before gameStart leads to any addEnemy call.
	 */
	public void loadGameResources() {
		//Load resources
		fontList = gfx.getFontList();
		targetAtlasList = gfx.getTargetAtlasList();
		gunshotAtlasList = gfx.getGunshotAtlasList();
		distilleryAtlasList = gfx.getDistilleryAtlasList();
		hm.setHUDGraphics();
		HUDAtlasList = hm.getHUDAtlasList();
		
		sm = new DistilleryScene();
		sfx = new SFXManager(getSoundManager(), this);
		
		for (int i=0; i < HUDAtlasList.size(); i++) {
			HUDAtlasList.get(i).load();
		}
		
		for (int i=0; i < distilleryAtlasList.size(); i++) {
			distilleryAtlasList.get(i).load();
		}
		
		for(int i=0; i < gunshotAtlasList.size(); i++){
			gunshotAtlasList.get(i).load();
		}

		for(int i=0; i < fontList.size(); i++){
			fontList.get(i).load();
		}
		
		for(int i=0; i < targetAtlasList.size(); i++){
			targetAtlasList.get(i).load();
		}
	}
	
	/**
	 * Returns the loading scene at once; gameScene is built here but shown only when LoadTask
	 * finishes and calls setScene.
	 */
	@Override
	protected Scene onCreateScene() {
		// Must run before gameScene is built because LoadTask's completion step detaches
		// splashLogo, which initSplashScene creates.
		initSplashScene();
		new LoadTask().execute();
		
		gameScene = new Scene();
		barrelsLayer = new Entity();
		postsLayer = new Entity();
		tanksLayer = new Entity();
		tankUpLayer = new Entity();
		backgroundLayer = new Entity();
		foregroundLayer = new Entity();
		
		// Takes the scenery sprites created by gfx.setDistilleryGraphics in onCreateResources and
		// keeps them in fields for layering and touch registration.
		getSprites();
		attachSprites();

		// Attachment order is drawing order: background, tank tops, tanks, posts, barrels, then
		// the foreground, so a target placed on a later layer is drawn over scenery on earlier
		// ones.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(tankUpLayer);
		gameScene.attachChild(tanksLayer);
		gameScene.attachChild(postsLayer);
		gameScene.attachChild(barrelsLayer);
		gameScene.attachChild(foregroundLayer);

		gameScene.setOnAreaTouchListener(this);
		// Front-to-back traversal tests the most recently registered touch area first, and since
		// onAreaTouched always returns true that area takes the touch; this is why
		// registerAllTouchAreas registers areas from the back of the scene to the front.
		gameScene.setOnAreaTouchTraversalFrontToBack();
		
		return loadScene;
	}

	/**
	 * Copies each scenery sprite from the graphics manager into its field; attachSprites and
	 * registerAllTouchAreas both rely on these fields being set.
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
	 * Within each layer, later children draw over earlier ones, so the order here sets which
	 * scenery pieces overlap, for example tank1Sprite over the tank21 to tank23 pieces.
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
	 * Builds the loading screen: game-over background, the logo centred 30 px above the middle, a
	 * ticking "LOADING..." 100 px below it and a wrapped tip text 180 px below.
	 */
	public void initSplashScene() {
		loadScene = new Scene();
		
		loadScene.attachChild(gfx.getGameOverBgSprite());

		splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
		
		// Centring uses (camera size minus sprite size) / 2, so with a logo narrower than the
		// camera x comes out as the equal left margin.
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
		splashLogo.setPosition(x, y-30);
		
		loadScene.attachChild(splashLogo);

        Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...",
        		new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7), getVertexBufferObjectManager());

        x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		loadTxt.setPosition(x, y+100);
		
		loadScene.attachChild(loadTxt);

		// The tip text is loaded with its own font right here, since onCreateResources does not
		// load the tips font.
		String tips = Mission.getMissionLoadingString(17);

		gfx.getTipsFont().load();
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		tipsTxt.setAutoWrapWidth(650);
		
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(x, y+180);
		
		loadScene.attachChild(tipsTxt);
	}
	
	/**
	 * Builds the HUD on the update thread after loading: bullet and magazine layers, health and
	 * shield bars, wave, score and money texts, grenade icons and the cash bar, then equips the
	 * starting gun and hands the HUD to the camera.
	 */
	public void onCreateHUD() {
		hud = new HUD();

		bulletsLayer = new Entity();
		hud.attachChild(bulletsLayer);

        magazineLayer = new Entity();
		hud.attachChild(magazineLayer);
		magazineLayer.setZIndex(3);
		
		lowHPSprite = hm.getLowHPSprite();
		healthSprite = hm.getHealthSprite();
		shieldSprite = hm.getShieldSprite();
		
		// Bar width is the fraction of max HP times 269 px; 60 of 100 HP gives 0.6 * 100 * 2.69 =
		// 161.4 px. The shield bar uses max HP too, so both share one scale.
		healthSprite.setWidth((float) game.getHp() / game.getMaxHp() * 100 * 2.69f);
		shieldSprite.setWidth((float) game.getShield() / game.getMaxHp() * 100 * 2.69f);
		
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
		// Applies z-indices set so far, such as magazineLayer's 3, to the HUD's drawing order.
		hud.sortChildren();
		
		scoreTxt = new Text(607, 8f, gfx.getScoreFont(), String.format("%04d", game.getScore()), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(scoreTxt);

		moneyTxt = new Text(195, 47f, gfx.getTimerFont(), String.format("%4d", game.getMoney()), 30, buffer);
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(moneyTxt);

		lowHPSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		lowHPSprite.registerEntityModifier(new AlphaModifier(10, 5, 2));

		grenade1Sprite = hm.getGrenade1Sprite();
		grenade2Sprite = hm.getGrenade2Sprite();
		grenade3Sprite = hm.getGrenade3Sprite();

		grenade1Sprite.setVisible(true);
		// Only the first grenade icon is shown and touchable, matching the starting grenadeCount
		// of 1.
		hud.registerTouchArea(grenade1Sprite);
		grenade2Sprite.setVisible(false);
		grenade3Sprite.setVisible(false);

		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);
		
		hud.attachChild(hm.getCashBarSprite());
		cashBarSprite = hm.getCashProgressSprite();
		// The cash bar starts empty; checkForAutoWeaponUpgrade sets its width in pixels equal to
		// the upgrade progress percent, 0 to 100.
		cashBarSprite.setWidth(0);
		hud.attachChild(cashBarSprite);
		
		// Needs bulletsLayer, magazineLayer and hud to exist already, because it attaches the gun
		// sprite, magazine text and bullet icons to them.
		setHUDGunCounter();
		mEngine.getCamera().setHUD(hud);
	}
	
	/**
	 * Always reports the touch as handled, so only the front-most touch area under the finger
	 * reacts. Burst-fire guns shoot on every event of a held finger, limited by readyToFire.
	 */
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    	if(!isGameOver){
    		if(isBurstFire){
    			selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    		}else{
	            if (pSceneTouchEvent.isActionDown()) {
	            	selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	            }
    		}
    	}
		return true;
	}
    
    /**
     * Spawns one target at a scene entry point: types 13 and above are hostages and lower types
     * are enemies. Each new target gets a random sprite variation 1 to 5, is placed by
     * occupyDistilleryPoint, joins targetList and triggers a full touch-area refresh.
     */
    public void addEnemy(final int type, int spawn){
    	int variation = rand.nextInt(5) + 1;
    	
    	// Callers pass random indices up to DistilleryScene.LENGTH or ShopScene.LENGTH, so any
    	// index past the last entry point is clamped to it.
    	if(spawn >= DistilleryScene.sceneMainPOE.length){
    		spawn = DistilleryScene.sceneMainPOE.length - 1;
    	}
    	
		if(type >= 13){
			int x = DistilleryScene.sceneMainPOE[spawn][0];
			int y = DistilleryScene.sceneMainPOE[spawn][1];
			
			final Target target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, spawn, type, variation, game.getDifficulty());
			// Three seconds after spawning a living hostage walks out: it stops being touchable,
			// frees its point, drops an enemy item half the time and may end the wave.
			target.registerUpdateHandler(new TimerHandler(3, new ITimerCallback(){
				public void onTimePassed(TimerHandler pTimerHandler) {
					if(target.isDead()){
						target.unregisterUpdateHandler(pTimerHandler);
						return;
					}
					if(isSfxOn){
						if(type == 13 || type == 14 || type == 17){
							sfx.getGirlThankYouSound().play();
						}else{
							sfx.getBoyThankYouSound().play();
						}
					}
					gameScene.unregisterTouchArea(target);
					clearDistilleryPoint(target, target.getPointOfEntry(), 0, false);
					// game.isChance(50) is a 50 percent roll; the dropped item type comes from
					// game.getEnemyDrop and the hostage type is recorded as its owner.
					if(game.isChance(50)){
						addItemDrop(game.getEnemyDrop(), target.getType());
					}
					// The wave also ends when its last target leaves this way.
					if(targetList.size() == 0 && spawnPoints <= 0){
						wave++;
						enemyRange++;
						if(enemyRange > 11)
							enemyRange = 12;
						spawnPoints = 50 * wave + 100;
						nextWave();
					}
					target.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			
			// The hostage is placed, voiced and counted only when its point is free.
			if(!sm.isDistilleryPointOccupied(spawn)){
				if(isSfxOn){
					if(type == 13 || type == 14 || type == 17){
						sfx.getGirlNoSound().play();
					}else{
						sfx.getBoyNoSound().play();
					}
				}
				// Scene point index 0 is passed as the point type; the hostage gets the "hostage"
				// tag that selectTargetHit uses to send hits to hitEnemy with isEnemy false.
				Target hostage = occupyDistilleryPoint(target, target.getPointOfEntry(), 0);
				hostage.setUserData("hostage");
				targetList.add(hostage);
				removeBulletHoles();
				game.setHostageCount(game.getHostageCount() + 1);
			}
		}else{
			int x = DistilleryScene.sceneMainPOE[spawn][0];
			int y = DistilleryScene.sceneMainPOE[spawn][1];
			
			// No enemy spawns once half the scene points are taken, which caps how many can fire
			// at the player at once.
			if(sm.isHalfPointsOccupied())
				return;
			
			final Target target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, spawn, type, variation, game.getDifficulty());
			// Each enemy fires every getSpeed() seconds while alive and the game runs. The timer
			// resets itself until the enemy dies or the game ends, then unregisters.
			shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback(){
				public void onTimePassed(TimerHandler pTimerHandler) {
					if(!target.isDead() && !isGameOver){
						enemyShoot(target, target.getPointOfEntry(), x, y);
					}else{
						target.unregisterUpdateHandler(pTimerHandler);
					}
				}
			});
			shotTimer.setAutoReset(true);
			target.registerUpdateHandler(shotTimer);
			
			// Only a placed enemy is counted and charges its danger index to spawnPoints; an
			// occupied point costs nothing, and nextWave's loop simply tries again.
			if(!sm.isDistilleryPointOccupied(spawn)){
	        	final Target enemy = occupyDistilleryPoint(target, target.getPointOfEntry(), 0);
				game.spawnedEnemy(type);
				enemy.setUserData("enemy");
				targetList.add(enemy);
				removeBulletHoles();
		
				spawnPoints -= enemy.getDangerIndex();
				game.setTargetCount(game.getTargetCount() + 1);
			}
		}
		// Re-registers every touch area so the new target gets its slot between the scenery pieces
		// it stands behind or in front of.
		registerAllTouchAreas();
    }
    
    /**
     * Shows a spinning, touchable item drop that removes itself after a short time. Type 2 makes
     * no drop. Weapon drops (9, 7, 11) last 2 s and turn once, ruby drops (13) last 1 s and the
     * rest last 4 s; non-weapons turn four times.
     */
    public void addItemDrop(int type, final int owner){
    	int removeTime = 2;
    	
    	if(type == 2){
    		return;
    	}
    	
    	final Item drop = new Item(gfx.getItemDropRegion(type), buffer, type, owner);
    	
    	// Type 13 also skips this branch, so its lifetime stays at 2 until the next check lowers
    	// it to 1.
    	if(drop.getType() != 9
    			&& drop.getType() != 7
    			&& drop.getType() != 11
    			&& drop.getType() != 13){
    		removeTime = 4;
    	}
    	
    	if(type == 13){
    		removeTime = 1;
    	}
    	
    	if(drop.getType() == 9
    			|| drop.getType() == 7
    			|| drop.getType() == 11){
    		drop.registerEntityModifier(new RotationByModifier(removeTime, 360));
    	}else{
    		drop.registerEntityModifier(new RotationByModifier(removeTime, 1440));
    	}

    	// On expiry the drop is detached and disposed on the update thread. The contains check
    	// covers a drop that getItemDrop has already taken out of dropList on pickup.
    	drop.registerUpdateHandler(new TimerHandler(removeTime, new ITimerCallback(){
			public void onTimePassed(final TimerHandler pTimerHandler) {
		    	runOnUpdateThread(new Runnable() {
					public void run() {
						drop.detachSelf();
						drop.dispose();
						if(dropList.contains(drop)){
							dropList.remove(drop);
						}
						gameScene.unregisterTouchArea(drop);
						mEngine.unregisterUpdateHandler(pTimerHandler);
					}
				});
			}
		}));
    	// Listing the drop before registerAllTouchAreas runs is what makes it touchable.
    	dropList.add(drop);
    	
    	foregroundLayer.attachChild(drop);
    	drop.setZIndex(5);
    	registerAllTouchAreas();
    }
    
    /**
     * Places a target at its scene point when sm allows it: each of the eight points has its own
     * scale and layer (spawn 3 and 4 go to the background at 0.47, spawn 7 to the tank tops at
     * 0.37). It returns the same target, or null when the point cannot be taken.
     */
    public Target occupyDistilleryPoint(Target target, int spawn, int type){
    	if(sm.canOccupyScenePoint(spawn, 0)){
    		switch(spawn){
    		case 0:
    			target.setScale(0.72f);
    			target.setLayer(3);
    			postsLayer.attachChild(target);
    			break;
    		case 1:
    			target.setScale(0.7f);
    			target.setLayer(2);
    			postsLayer.attachChild(target);
    			break;
    		case 2:
    			target.setScale(0.75f);
    			target.setLayer(2);
    			postsLayer.attachChild(target);
    			break;
    		case 3:
    			target.setScale(0.47f);
				target.setLayer(0);
    			backgroundLayer.attachChild(target);
    			break;
    		case 4:
    			target.setScale(0.47f);
				target.setLayer(0);
    			backgroundLayer.attachChild(target);
    			break;
    		case 5:
    			target.setScale(0.55f);
    			target.setLayer(1);
    			tanksLayer.attachChild(target);
    			break;
    		case 6:
    			target.setScale(0.55f);
    			target.setLayer(4);
    			barrelsLayer.attachChild(target);
    			break;
    		case 7:
    			target.setScale(0.37f);
    			target.setLayer(5);
    			tankUpLayer.attachChild(target);
    			break;
    		}
    		
    		// The target fades in over 0.2 s and becomes targetable at 0.3 s; hitEnemy ignores
    		// damage before then.
    		target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    		target.registerEntityModifier(new AlphaModifier(0.2f,0,1));
    		final Target target1 = target;
			target.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback(){
    			public void onTimePassed(TimerHandler pTimerHandler) {
    				target1.setTargetable(true);
    			}
    		}));
    	}else{
    		target = null;
    	}
    	return target;
    }
    
    /**
     * Rebuilds gameScene's touch list from back to front so that, with front-to-back traversal,
     * the nearest object under the finger is tested first. Targets are slotted in by layer between
     * the scenery that hides them. Layers 0 and 2 each have two scene points, so all their targets
     * are added, while layers 1, 3, 4 and 5 have one point each, so the loops stop at the first
     * match.
     */
    public void registerAllTouchAreas(){
     	gameScene.clearTouchAreas();
     	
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

    	for(int i=0; i < targetList.size(); i++){
    		if(targetList.get(i).getLayer() == 0){
    			gameScene.registerTouchArea(targetList.get(i));
    		}
    	}
    	for(int i=0; i < targetList.size(); i++){
    		if(targetList.get(i).getLayer() == 5){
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
    	
    	for(int i=0; i < targetList.size(); i++){
    		if(targetList.get(i).getLayer() == 1){
    			gameScene.registerTouchArea(targetList.get(i));
    			break;
    		}
    	}
    	
    	gameScene.registerTouchArea(post1Sprite);
    	
    	for(int i=0; i < targetList.size(); i++){
    		if(targetList.get(i).getLayer() == 3){
    			gameScene.registerTouchArea(targetList.get(i));
    			break;
    		}
    	}
    	for(int i=0; i < targetList.size(); i++){
    		if(targetList.get(i).getLayer() == 2){
    			gameScene.registerTouchArea(targetList.get(i));
    		}
    	}
    	
    	gameScene.registerTouchArea(barrel11Sprite);
    	gameScene.registerTouchArea(barrel12Sprite);
    	gameScene.registerTouchArea(cratesSprite);
    	
    	for(int i=0; i < targetList.size(); i++){
    		if(targetList.get(i).getLayer() == 4){
    			gameScene.registerTouchArea(targetList.get(i));
    			break;
    		}
    	}
    	
    	gameScene.registerTouchArea(redTankSprite);

    	// Drops and then the grenade icons come last, so they win over any target or scenery under
    	// them.
    	for(int i=0; i < dropList.size(); i++){
    		gameScene.registerTouchArea(dropList.get(i));
    	}
    	
    	gameScene.registerTouchArea(grenade3Sprite);
    	gameScene.registerTouchArea(grenade2Sprite);
    	gameScene.registerTouchArea(grenade1Sprite);
    }

	/**
	 * Loads game textures off the UI thread, then switches to the update thread for the changes to
	 * the entity tree: remove the logo, build the HUD, show READY and switch to gameScene.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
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
	
    /**
     * Shows the next hidden icon based on the current count and then increments it; at 3 grenades
     * a pickup does nothing. With 1 grenade, icon 2 appears and the count becomes 2.
     */
    private void pickUpGrenade(){
    	if(grenadeCount < 3){
    		if(grenadeCount == 0){
    			grenade1Sprite.setVisible(true);
    			hud.registerTouchArea(grenade1Sprite);
    		}else if(grenadeCount == 1){
    			grenade2Sprite.setVisible(true);
    			hud.registerTouchArea(grenade2Sprite);
    		}else if(grenadeCount == 2){
    			grenade3Sprite.setVisible(true);
    			hud.registerTouchArea(grenade3Sprite);
    		}

    		grenadeCount++;
    	}
    }
    
    /**
     * Hits every target on screen with a grenade, hostages included, then hides the highest
     * visible icon. With no grenades only a dry-fire sound plays.
     */
    private void useGrenade(){
    	if(grenadeCount > 0){
    		// Works on a copy because hitEnemy, clearDistilleryPoint and changeMorale remove
    		// entries from targetList during the loop.
    		ArrayList<Target> temp = new ArrayList<Target>();
    		for(int i=0; i < targetList.size(); i++){
    			temp.add(targetList.get(i));
    		}
    		
    		for(int i = 0; i < temp.size(); i++){
    			if(temp.get(i).getType() < 13){
    				hitEnemy(temp.get(i), false, true, true);
    			}else{
    				hitEnemy(temp.get(i), false, false, true);
    			}
    		}
    		game.setGrenadesThrown(game.getGrenadesThrown() + 1);
    		
    		if(isSfxOn)
    			sfx.getGrenadeSound().play();
    		
			if(grenadeCount == 3){
				grenade3Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade3Sprite);
			}else if(grenadeCount == 2){
				grenade2Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade2Sprite);
			}else if(grenadeCount == 1){
				grenade1Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade1Sprite);
			}
			grenadeCount--;

			if(isVibrationOn)
			mVibrator.vibrate(500);
    	}else if(isSfxOn){
    		sfx.getDryfireSound().play();
    	}
    }
    
    /**
     * Called after money is picked up, with the money held before the pickup. Once money reaches
     * the next threshold, the highest tier the money qualifies for sets baseGun, the next
     * threshold and prevTarget. The better gun is equipped only if it beats the current one, so a
     * stronger picked-up weapon is kept.
     */
    private void checkForAutoWeaponUpgrade(int prevMoney){
    	String message = "";
    	if(game.getMoney() >= targetUntilNextUpgrade){
    		cashBarSprite.setWidth(0);
    		// Tiers run from the top down, so a pickup crossing several thresholds jumps straight
    		// to the highest; 1200 money gives type 8 with the next target at 1500. The top tier
    		// sets an unreachable next target, which keeps the bar near empty from then on.
    		if(game.getMoney() >= 3600){
    			//Tommy gun+
    			baseGun = 12;
    			targetUntilNextUpgrade = 999999999;
    			message = "Upgraded to Tommy Gun!";
    			prevMoney = 3600;
    			prevTarget = prevMoney;
    		}else if(game.getMoney() >= 2800){
    			//Winchester
    			baseGun = 11;
    			targetUntilNextUpgrade = 3600;
    			prevMoney = 2800;
    			prevTarget = prevMoney;
    			message = "Upgraded to Winchester Rifle!";
    		}else if(game.getMoney() >= 2100){
    			//Colt45
    			baseGun = 10;
    			targetUntilNextUpgrade = 2800;
    			prevMoney = 2100;
    			prevTarget = prevMoney;
    			message = "Upgraded to Colt .45!";
    		}else if(game.getMoney() >= 1500){
    			//Pump-action shotgun
    			baseGun = 9;
    			targetUntilNextUpgrade = 2100;
    			prevMoney = 1500;
    			prevTarget = prevMoney;
    			message = "Upgraded to Pump-action Shotgun!";
    		}else if(game.getMoney() >= 1000){
    			//Shotgun
    			baseGun = 8;
    			targetUntilNextUpgrade = 1500;
    			prevMoney = 1000;
    			prevTarget = prevMoney;
    			message = "Upgraded to Shotgun!";
    		}else if(game.getMoney() >= 600){
    			//S&W .38
    			baseGun = 7;
    			targetUntilNextUpgrade = 1000;
    			prevMoney = 600;
    			prevTarget = prevMoney;
    			message = "Upgraded to S&W .38!";
    		}else if(game.getMoney() >= 300){
    			//Lupara
    			baseGun = 6;
    			targetUntilNextUpgrade = 600;
    			prevMoney = 300;
    			prevTarget = prevMoney;
    			message = "Upgraded to Lupara!";
    		}else if(game.getMoney() >= 100){
    			//Colt .38
    			baseGun = 5;
    			targetUntilNextUpgrade = 300;
    			prevMoney = 100;
    			prevTarget = prevMoney;
    			message = "Upgraded to Colt .38!";
    		}

			if(baseGun > gun.getType()){
				gun = new Gun(baseGun, mainWpnMags);
				equipGun(gun, gunSprite);
				changeMagazine(gun, magCountTxt);
				reload();
			}
    		final String msg = message;
			if(!message.equals("")){
				// Toasts need the UI thread, while this method runs from getItemDrop on the update
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), msg, 
								Toast.LENGTH_SHORT).show();
					}
				});
			}
    	}
    	
    	// After an upgrade prevMoney equals the tier floor, so the bar animates up from 0 rather
    	// than from the old tier's progress.
    	final int prev = prevMoney;
    	gameScene.registerUpdateHandler(new IUpdateHandler() {
    		// Progress percent = 100 * (money - prevTarget) / (next - prevTarget). With prevTarget
    		// 1000, next 1500 and money 1200 this is 40; each frame adds 2.5 until the target is
    		// reached, then the handler unregisters itself.
    		float progress = 100 * ((float) (prev - prevTarget) / (targetUntilNextUpgrade - prevTarget));
    		
			public void onUpdate(float pSecondsElapsed) {
				float target = 100 * ((float) (game.getMoney() - prevTarget) / (targetUntilNextUpgrade - prevTarget));
				if(progress < target){
					progress += 2.5f;
					
					if(progress >= target){
						progress = target;
					}
					
					runOnUpdateThread(new Runnable(){
						public void run() {
							float rate = 1f * progress;
							if(rate > 100)
								rate = 100;
							// The width in pixels is the percent itself, capped at 100.
							cashBarSprite.setWidth(rate);
						}
					});
					reset();
				}else{
					gameScene.unregisterUpdateHandler(this);
				}
			}
			
			public void reset() {
			}
		});
    }

// Gun/Reload mechanisms
    
    public void setHUDGunCounter() throws IndexOutOfBoundsException{
    	// Issues a fresh base gun with mainWpnMags magazines, records it in the game model, swaps
    	// the HUD gun sprite, shows the spare-magazine count and fills the bullet icons.
    	gun = new Gun(baseGun, mainWpnMags);
    	game.equipGun(gun);
    	
    	equipGun(gun, gunSprite);
    	changeMagazine(gun, magCountTxt);
    	reload();
    }
    
    /**
     * Swaps the HUD gun sprite for the given gun's, sets burst mode and a new shot timer at its
     * rate of fire, and clears the bullet icons; callers follow up with reload or drawReloading to
     * refill them. gunSpr is the old sprite, which is detached later on the update thread.
     */
    public void equipGun(final Gun gun, final Sprite gunSpr) throws IndexOutOfBoundsException{
    	runOnUpdateThread(new Runnable(){
    		public void run() {
    			if(gunSpr != null)
					gunSpr.detachSelf();
			}});
    	
    	isBurstFire = gun.getType() == 12;
    	shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()), hm.getGunTextureRegion(gun.getType()), buffer);
    	gunSprite.setZIndex(2);
    	
    	bulletsLayer.detachChildren();
		hud.attachChild(gunSprite);
    }
    
    /**
     * Shows the number of spare magazines, magazine count minus one for the loaded one; with 3 it
     * shows "2" and with 1 or fewer nothing appears. The old text is always removed first.
     */
    public void changeMagazine(Gun gun, Text mag) throws IndexOutOfBoundsException{
    	if(isSfxOn)
    		sfx.getGunclipSound().play();
    	
    	magazineLayer.detachChildren();
    	magCountTxt = new Text(20, 380, gfx.getTimerFont(), String.valueOf(gun.getMagazine()-1), buffer);
    	
    	if(gun.getMagazine() > 1){
    		magazineLayer.attachChild(magCountTxt);
    	}
    }
    
    /**
     * Refills the loaded magazine and redraws the bullet icons. A gun with no magazines and no
     * bullets is replaced by a new base gun first, and the recursive call then takes the refill
     * branch because the new gun has magazines.
     */
    public void reload() throws IndexOutOfBoundsException{
    	if(gun.getMagazine() <= 0 && gun.getBullets() <= 0){
    		gun = new Gun(baseGun, mainWpnMags);
    		equipGun(gun, gunSprite);
    		changeMagazine(gun, magCountTxt);
    		
    		reload();
    	}else{
			bulletList.clear();
	    	// The magazine is refilled before the icons are drawn, so exactly getCapacity() icons
	    	// appear.
	    	gun.setBullets(gun.getCapacity());
	    	
			float x = hm.getBulletSprite().getX();
			float y = hm.getBulletSprite().getY();
	
			// Icons start at the template bullet sprite's position and step right by the gun
			// type's bullet width; melee weapons show none.
			if(hasBullets && !gun.isMeleeWeapon()){
				for(int i=0; i < gun.getBullets(); i++){
					Sprite bulletSprite = new Sprite(x, y, hm.getBulletTextureRegion(gun.getType()), buffer);
					x += (float) hm.getBulletWidth(gun.getType());
					
					bulletsLayer.attachChild(bulletSprite);
					bulletList.add(bulletSprite);
				}
			}
    	}
    }
    
    /**
     * Runs on the update thread. When the icon count still equals the bullet count, gun.shoot() is
     * called first; the icon at index getBullets() is then disposed and the last list entry
     * removed. With 6 icons, a count lowered to 5 addresses index 5.
     */
    public void removeBullet() throws IndexOutOfBoundsException{
    	runOnUpdateThread(new Runnable(){
			public void run() {
				if(gun.getBullets() >= 0 && !isReloading){
					if(bulletList.size() == gun.getBullets()){
						gun.shoot();
					}
					Sprite bulletSprite = bulletList.get(gun.getBullets());
					bulletSprite.detachSelf();
					bulletSprite.dispose();
					
					bulletList.remove(bulletList.size()-1);

					// An empty magazine starts a timed reload while spares remain; otherwise
					// reload hands out a new base gun at once.
					if(gun.getBullets() == 0){
						if(gun.getMagazine() > 0){
							drawReloading(false);
						}else{
							reload();
						}
					}
				}
			}
    	});
    }

	/**
	 * Detaches every decal through a copied list and empties bulletHoleList.
	 */
	public void removeBulletHoles(){
		ArrayList<Sprite> temp = new ArrayList<Sprite>();
		for(int i=0; i < bulletHoleList.size(); i++){
			temp.add(bulletHoleList.get(i));
		}
		
		for(int i=0; i < bulletHoleList.size(); i++){
			temp.get(i).detachSelf();
		}
		bulletHoleList.clear();
	}
    
    //Main game functions
	public void gameStart(){
		// Shows "READY" centred on the HUD, scaling in over 2 s, then disposes it and starts the
		// first wave.
		final Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", buffer);
		int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;
		
		hud.attachChild(ready);
		ready.registerEntityModifier(new ScaleModifier(2, 0, 1));
		ready.setPosition(x, y);
		
		mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				ready.detachSelf();
				ready.dispose();
				
				nextWave();
			}
		}));
	}
	
    public void gameOver(){
    	// The guard makes repeated calls from several hits in one frame start only one game-over
    	// sequence.
    	if(!isGameOver){
        	isGameOver = true;
        	
        	String message = "GAME OVER";
        	
    		final Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), message, buffer);
    		int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
    		int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;
    		
    		gameOverTxt.setScale(0);
    		
    		if(isSfxOn)
    			sfx.getDeathSound().play();
    		
    		hud.attachChild(gameOverTxt);
    		
    		gameOverTxt.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    		gameOverTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
    		gameOverTxt.setPosition(x, y);
    		// At 2 s the whole scene fades out over 2 s; at 4 s the intent built by
    		// game.gameOver() is started and this activity finishes.
    		gameScene.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
    			public void onTimePassed(TimerHandler pTimerHandler) {
    				gameScene.registerEntityModifier(new AlphaModifier(2, 1, 0));
    			}
    		}));
    		
    		gameScene.registerUpdateHandler(new TimerHandler(4, new ITimerCallback() {
    			public void onTimePassed(TimerHandler pTimerHandler) {
    				startActivity(game.gameOver());
    				finish();
    			}
    		}));
    	}
    }
    
    /**
     * Setter method for player's lives
     * @param damage Value that's added/subtracted from player's overall hitpoints
     * @param isDamage True - player is taking damage, False - player has been healed
     */
    public void setLives(final int damage, final boolean isDamage){
    	// Animates the health bar after the game model has already been updated by the caller; the
    	// previous HP is rebuilt by adding back damage or subtracting the heal. The bar moves 3 HP
    	// per frame; from 100 down to 80 it draws 97, 94 … 82, 80, then the handler unregisters.
    	int temp;
		if(isDamage){
			game.setDamageSustained(game.getDamageSustained() + damage);
			changeHealthbar(true, true, damage);
			 temp = game.getHp()+damage;
		} else{
			game.setDamageHealed(game.getDamageHealed() + damage);
			changeHealthbar(true, false, damage);
			temp = game.getHp()-damage;
		}
		
		final int prevHP = temp;
    	gameScene.registerUpdateHandler(new IUpdateHandler() {
    		private int hp = prevHP;
    		
			public void onUpdate(float pSecondsElapsed) {
				if(hp != game.getHp()){
					if(!isDamage){
						hp += 3;
						if(hp > game.getHp()){
							hp = game.getHp();
						}
					}else{
						hp -= 3;
						if(hp < game.getHp()){
							hp = game.getHp();
						}
					}

					runOnUpdateThread(new Runnable(){
						public void run() {
				    		// Width is 2.69 px per percent of max HP, the same scale as
				    		// onCreateHUD, and it is forced to 0 once HP is gone.
				    		float rate = 2.69f * (hp * (100f/game.getMaxHp()));

				    		if(game.getHp() > 0){
					    		healthSprite.setWidth(rate);
					    	}else{
					    		healthSprite.setWidth(0);
					    	}
						}});
					
					reset();
				}else{
					gameScene.unregisterUpdateHandler(this);
				}
			}
			
			public void reset() {
			}
		});
    	
    	// The red low-HP overlay is attached once when HP turns low, and faded and removed over 2
    	// s once HP recovers; the redout flag keeps each change from repeating.
    	if(game.isLowHp() && !game.isRedout()){
    		lowHPSprite = new Sprite(0, 0, hm.getLowHPRegion(), buffer);
    		hud.attachChild(lowHPSprite);
    		game.setRedout(true);
    	}else if(game.isRedout() && !game.isLowHp()){
    		lowHPSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    		lowHPSprite.registerEntityModifier(new AlphaModifier(2, 1, 0));
    		game.setRedout(false);
    		final Sprite fadingSprite = lowHPSprite;

        	mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
    			public void onTimePassed(TimerHandler pTimerHandler) {
			    	runOnUpdateThread(new Runnable() {
						public void run() {
							fadingSprite.detachSelf();
							if(!fadingSprite.isDisposed()){
								fadingSprite.dispose();
							}
						}
					});
    			}
    		}));
    	}
    	
    	//Check if health is empty then trigger "Game Over" screen
    	if(game.getHp() <= 0){
    		gameOver();
    	}
    }
    
    /**
     * Setter method for player's shields
     * @param value Value that's added/subtracted from player's overall shield
     * @param isDamage True - player is taking damage, False - player has been shielded
     */
    public void setShield(final int value, final boolean isDamage){
    	// Same stepping animation as setLives, for the shield bar; the shield is also scaled
    	// against max HP, so a full shield equals a full health bar width.
    	int temp;
		if(isDamage){
			changeHealthbar(false, true, value);
			temp = game.getShield()+value;
		} else{
			changeHealthbar(false, false, value);
			temp = game.getShield()-value;
		}
		
		final int prevShield = temp;
    	gameScene.registerUpdateHandler(new IUpdateHandler() {
    		private int hp = prevShield;
    		
			public void onUpdate(float pSecondsElapsed) {
				if(hp != game.getShield()){
					if(!isDamage){
						hp += 3;
						if(hp > game.getShield()){
							hp = game.getShield();
						}
					}else{
						hp -= 3;
						if(hp < game.getShield()){
							hp = game.getShield();
						}
					}

					runOnUpdateThread(new Runnable(){
						public void run() {
				    		float rate = 2.69f * (hp * (100f/game.getMaxHp()));
				    		if(game.getShield() > 0){
				    			shieldSprite.setWidth(rate);
					    	}else{
					    		shieldSprite.setWidth(0);
					    	}
						}});
					
					reset();
				}else{
					gameScene.unregisterUpdateHandler(this);
				}
			}
			
			public void reset() {
			}
		});
    }
    
    /**
     * Floats a "+n" or "-n" text near the bars in the health or shield fonts; it drifts up from y
     * 20 to -10 and fades within 0.75 s, when it is disposed. Any loss also flashes a damage
     * readout.
     */
    public void changeHealthbar(boolean isHealth, final boolean isDamage, int value){
    	Text hpTxt = null;
    	if(isHealth){
	    	if(!isDamage){
				hpTxt = new Text(30, 20, gfx.getHpPlusFont(), "+" + String.valueOf(value), buffer);
			} else{
				hpTxt = new Text(30, 20, gfx.getHpMinusFont(), "-" + String.valueOf(value), buffer);
				drawDamageReadout();
			}
    	}else{
    		if(!isDamage){
				hpTxt = new Text(30, 20, gfx.getShieldPlusFont(), "+" + String.valueOf(value), buffer);
			} else{
				hpTxt = new Text(30, 20, gfx.getShieldMinusFont(), "-" + String.valueOf(value), buffer);
				drawDamageReadout();
			}
    	}
    	final Text text = hpTxt;
    	if(text != null){
	    	text.registerEntityModifier(new MoveModifier(2, 30, 30, 20, -10));
	    	text.registerEntityModifier(new AlphaModifier(0.75f, 1, 0));
			
			hpTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
				public void onTimePassed(TimerHandler pTimerHandler) {
			    	runOnUpdateThread(new Runnable() {
						public void run() {
							text.detachSelf();
							text.dispose();
						}
					});
				}
			}));
			
			hud.attachChild(text);
    	}
    }
    
    /**
     * r ranges 0 to 3, and 3 falls back to readout 1, so that image shows about half the time. The
     * overlay fades over 1 s and is disposed at 1.5 s.
     */
    public void drawDamageReadout(){
		Sprite readout;
		final int r = rand.nextInt(4);

		if(isSfxOn)
			sfx.getRandomHeroGruntSound().play();
		
		if(r == 0){
			readout = new Sprite(0, 0, hm.getReadout1Region(), buffer);
		}else if(r == 1){
			readout = new Sprite(0, 0, hm.getReadout2Region(), buffer);
		}else if(r == 2){
			readout = new Sprite(0, 0, hm.getReadout3Region(), buffer);
		}else{
			readout = new Sprite(0, 0, hm.getReadout1Region(), buffer);
		}
		
		final Sprite sprite = readout;
		readout.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		readout.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
		    	runOnUpdateThread(new Runnable() {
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
     * Starts a timed reload: the gun sprite and a ticker fade out, bullet icons are cleared and
     * isReloading blocks firing. When the timer fires, firing is re-enabled and reload refills the
     * icons. Pickups halve the time, so 2 s becomes 1 s.
     */
    public void drawReloading(boolean isPickup){
    	float reloadTime = gun.getReloadTime();
    	if(isPickup)
    		reloadTime /= 2;
    	
    	changeMagazine(gun, magCountTxt);

        rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...", 
        		new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 30), buffer);
    	rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10, 0));
    	
		reloadTimer = new TimerHandler(reloadTime, new ITimerCallback(){
			public void onTimePassed(TimerHandler pTimerHandler) {
				isReloading = false;
				rldTxt.detachSelf();
				gunSprite.clearEntityModifiers();
				gunSprite.setAlpha(1);
				reload();
			}
		});

    	bulletsLayer.detachChildren();

		isReloading = true;
		gameScene.attachChild(rldTxt);
		gameScene.registerUpdateHandler(reloadTimer);
		gunSprite.registerEntityModifier(new AlphaModifier(reloadTime, 5, 0));
	}

    /**
     * Resolves one enemy shot if the shooter still lives. A hit costs shield first and the rest
     * goes to HP: shield 10 and damage 25 leave shield 0 and cost 15 HP. A miss counts as a dodged
     * bullet. The muzzle flash goes on the shooter's layer at about its scale and is removed after
     * 0.75 s.
     */
    private void enemyShootContinue(final Target enemy, int spawn, final Sprite gunshot){
    	if(!enemy.isDead()){
			if(isSfxOn)
				sfx.getEnemyShootSound(enemy.getType()).play();
    		
    		if(game.isHit(enemy.getAccuracy())){
    			int damage = enemy.getDamage();
    			
    			damage = game.calculateDamage(damage, 0, false);
    			game.enemyHit(enemy.getType(), damage);

    			if(game.getShield() > 0){
    				if(game.getShield() - damage < 0){
    					int extra = damage-game.getShield();
    					game.setShield(0);
    					shieldSprite.setWidth(0);
    					
    					game.setLives(game.getHp()-extra);
    					setLives(extra, true);
    				}else{
    					game.setShield(game.getShield()-damage);
        				setShield(damage, true);
    				}
    			}else{
    				game.setLives(game.getHp()-damage);
    				setLives(damage, true);
    			}
    		}else{
    			game.setBulletsDodged(game.getBulletsDodged()+1);
    		}
    		
    		if(enemy.isReversed()){
    			gunshot.setFlippedHorizontal(true);
    		}
    		
    		gunshot.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    		
    		switch(spawn){
    		case 0:
    			gunshot.setScale(0.72f);
    			postsLayer.attachChild(gunshot);
    			break;
    		case 1:
    			gunshot.setScale(0.7f);
    			postsLayer.attachChild(gunshot);
    			break;
    		case 2:
    			gunshot.setScale(0.75f);
    			postsLayer.attachChild(gunshot);
    			break;
    		case 3:
    			gunshot.setScale(0.5f);
    			backgroundLayer.attachChild(gunshot);
    			break;
    		case 4:
    			gunshot.setScale(0.48f);
    			backgroundLayer.attachChild(gunshot);
    			break;
    		case 5:
    			gunshot.setScale(0.55f);
    			tanksLayer.attachChild(gunshot);
    			break;
    		case 6:
    			gunshot.setScale(0.55f);
    			barrelsLayer.attachChild(gunshot);
    			break;
    		case 7:
    			gunshot.setScale(0.37f);
    			tankUpLayer.attachChild(gunshot);
    			break;
    		}
    		
    		gameScene.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
    			public void onTimePassed(TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable(){
						public void run() {
							gunshot.detachSelf();
						}
					});
    			}
    		}));
		}
    }
    
    /**
     * Fires once for most enemies; type 10 fires three separate shots at 0, 0.25 and 0.5 s, each
     * with its own hit roll and short, brighter flash.
     */
    public void enemyShoot(Target enemy, int spawn, final int x, final int y){
		final Target target = enemy;
		final int type = target.getType();
		final int finalSpawn = spawn;
		final Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(target.getType()), buffer);
		
		if(target.getType() != 10){
    		gunshot.registerEntityModifier(new AlphaModifier(0.75f, 1, 0));
		}else{
    		gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
		}
		
		enemyShootContinue(target, finalSpawn, gunshot);
		
		if(type == 10){
    		mEngine.registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback() {
    			public void onTimePassed(TimerHandler pTimerHandler) {
    				final Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
    	    		gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
    	    		enemyShootContinue(target, finalSpawn, gunshot);
    	    		mEngine.unregisterUpdateHandler(pTimerHandler);
    			}
    		}));
    		mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
    			public void onTimePassed(TimerHandler pTimerHandler) {
    				final Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
    	    		gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
    	    		enemyShootContinue(target, finalSpawn, gunshot);
    	    		mEngine.unregisterUpdateHandler(pTimerHandler);
    			}
    		}));
		}
    }
   
    /**
     * Function that will be called when the player shoots or grenades a target.
     * @param target Target object
     * @param isHeadshot True - the shot hit the head area
     * @param isEnemy True - enemy | False - hostage
     * @param isGrenade True - damage comes from a grenade
     * @return The total damage dealt
     */ 
    public int hitEnemy(final Target target, boolean isHeadshot, boolean isEnemy, boolean isGrenade){
    	// Only targetable targets take damage. A gun shot uses the gun's damage and crit plus the
    	// headshot flag. A grenade hits a point 10 px left of and 70 px above the target centre
    	// with base 100 and crit 50, or shows "MISS" when the roll fails.
    	int damage = 0;

    	if(target.isTargetable()){
    		if(!isGrenade){
    			damage = game.calculateDamage(gun.getDamage(), gun.getCrit(), isHeadshot);
    			damage = target.shootTarget(damage);
    			
    			game.setBestShot(damage);
    		}else{
    			float[] values = target.getSceneCenterCoordinates();
    			TouchEvent event = new TouchEvent();
    			event.set(values[0]-10, values[1]-70);
    			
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
    	
    	// A dead target fades over 0.2 s, which matches the delay before clearDistilleryPoint
    	// detaches it.
    	if(target.isDead()){
    		target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    		target.registerEntityModifier(new AlphaModifier(0.2f,1,0));
    		
    		game.killedEnemy(target.getType());
    		
    		// Any kill, hostage or enemy, has a 15 percent chance to drop money (item 5).
    		if(game.isChance(15)){
	    		addItemDrop(5, target.getType());
	    	}
    		
    		//Bonus item drop mechanics
    		if(isEnemy){
    			if(isSfxOn){
	    			if(target.getType() == 6 || target.getType() == 3 || target.getType() == 2){
	    				sfx.getRandomFemaleGruntSound().play();
	    			}else{
	    				sfx.getRandomGruntSound().play();
	    			}
    			}
    			
    			// Weapon drops by killer type: type 10 may drop a Tommy gun (9), types 9 and 7 a
    			// shotgun (7), unless the player already holds a type 12 gun with enough
    			// magazines. Chances add a random 0 to 4 points, so 10 to 14 and 15 to 19 percent.
    			if(target.getType() == 10){
    				if(game.isChance(rand.nextInt(5)+10)){
    					if(gun.getType() == 12 && gun.getMagazine() < 2){
    						addItemDrop(9, target.getType());
    					}else if(gun.getType() < 12){
    						addItemDrop(9, target.getType());
    					}
    				}
    			}else if(target.getType() == 9 || target.getType() == 7){
    				if(game.isChance(rand.nextInt(5)+15)){
    					if(gun.getType() == 12 && gun.getMagazine() < 3){
    						addItemDrop(7, target.getType());
    					}else if(gun.getType() < 12){
    						addItemDrop(7, target.getType());
    					}
    				}
        		}else if(target.getType() == 11){
    				// Type 11 tries a shield (4) at 15 to 29 percent only while none is on screen,
    				// otherwise a Colt (11) at 25 to 49 percent, otherwise a grenade (10) at 30
    				// percent when the model holds none.
    				if(game.isChance(rand.nextInt(15)+15) && getItemTypeCountOnScreen(4) <= 0){
    	    			addItemDrop(4, target.getType());
    				}else if(game.isChance(rand.nextInt(25)+25)){
    		    		addItemDrop(11, target.getType());
    				}else if(game.isChance(30)){
    					if(game.getGrenadeCount() <= 0)
    						addItemDrop(10, target.getType());
    				}
        		}else if(target.getType() == 8){
    				if(game.isChance(rand.nextInt(20)+20)){
    	    			addItemDrop(11, target.getType());
    				}
        		}

    			if(target.canDropRuby() && game.isChance(7)){
    				addItemDrop(13, target.getType());
    			}
    		}
			
        	if(isEnemy){
        		// Enemy kills score kill score times the multiplier, so a 2x pickup doubles them;
        		// hostage kills add kill score without it.
        		game.setScore(game.getScore() + target.getKillScore() * game.getMultiplier());
            	runOnUpdateThread(new Runnable() {
    				public void run() {
    					scoreTxt.setText(String.format("%04d", game.getScore()));
    				}
    			});

        		clearDistilleryPoint(target, target.getPointOfEntry(), 0, false);
        		game.setTargetCount(game.getTargetCount()-1);
        		game.setTargetsKilled(game.getTargetsKilled() + 1);
            	
                // changeMorale then runs the wave-end check and the respawns for enemy kills.
                changeMorale();
        	}else{
        		clearDistilleryPoint(target, target.getPointOfEntry(), 0, false);
        		game.setHostageCount(game.getHostageCount()-1);
        		game.setHostagesKilled(game.getHostagesKilled() + 1);
        		game.setScore(game.getScore() + target.getKillScore());
        	}
	    	gameScene.unregisterTouchArea(target);
	    	
			// The wave is over only once every target, hostages included, has left targetList.
			// A hostage's kill runs this check here; an enemy's kill has run it in changeMorale.
			if(!isEnemy && targetList.size() == 0 && spawnPoints <= 0){
            	wave++;
            	enemyRange++;

            	if(enemyRange > 11)
            		enemyRange = 12;
            	
            	spawnPoints = 50 * wave + 100;
            	
            	nextWave();
            }else if(!isEnemy && spawnPoints > 0){
            	if(game.isChance(30)){
                	addEnemy(rand.nextInt(5) + 13, rand.nextInt(DistilleryScene.LENGTH));
            	}
            	
            	for(int i=0; i < 3; i++){
        			mEngine.registerUpdateHandler(new TimerHandler(1 + rand.nextFloat(), new ITimerCallback() {
            			public void onTimePassed(TimerHandler pTimerHandler) {
    	                	addEnemy(rand.nextInt(enemyRange), rand.nextInt(DistilleryScene.LENGTH));
            			}
					}));
            	}
			}
    	}
    	return damage;
	}

    /**
     * After an enemy kill, each remaining enemy (type below 13) flees if a coin flip comes up and
     * the model says its morale is empty: it frees its point, shows "FLEE" and fades. The method
     * then either starts the next wave or queues more spawns, as hitEnemy does for hostages.
     */
    private void changeMorale(){
    	ArrayList<Target> temp = new ArrayList<Target>();
    	for(int i=0; i < targetList.size(); i++){
    		if(targetList.get(i).getType() < 13){
    			temp.add(targetList.get(i));
    		}
    	}
    	
    	for(int i = 0; i < temp.size(); i++){
    		Target target = temp.get(i);
    		if(rand.nextInt(2) == 1 && game.isMoraleEmpty(target.getMorale())){
            	gameScene.unregisterTouchArea(target);
          		clearDistilleryPoint(target, target.getPointOfEntry(), 0, false);
            	game.setTargetCount(game.getTargetCount()-1);

            	float[] values = target.getSceneCenterCoordinates();
    			TouchEvent touch = new TouchEvent();
    			touch.set(values[0], values[1]);
            	drawDamage(touch, -2);
            	
            	target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            	target.registerEntityModifier(new AlphaModifier(0.2f,1,0));
    		}
    	}
    	 
		if(targetList.size() == 0 && spawnPoints <= 0){
        	wave++;
        	enemyRange++;

        	if(enemyRange > 11)
        		enemyRange = 12;
        	
        	spawnPoints = 50 * wave + 100;
        	
        	nextWave();
        }else if(spawnPoints > 0){
        	if(game.isChance(30)){
            	// Spawn indices here range over ShopScene.LENGTH; addEnemy clamps any index past
            	// DistilleryScene's last entry point.
            	addEnemy(rand.nextInt(5) + 13, rand.nextInt(ShopScene.LENGTH));
        	}
        	
        	for(int i=0; i < 3; i++){
    			mEngine.registerUpdateHandler(new TimerHandler(rand.nextFloat() + 1, new ITimerCallback() {
        			public void onTimePassed(TimerHandler pTimerHandler) {
                    	addEnemy(rand.nextInt(enemyRange), rand.nextInt(ShopScene.LENGTH));
        			}
				}));
        	}
		}
    }
    
    /**
     * Takes the target out of targetList at once so wave-end checks no longer count it, detaches
     * and disposes it after 0.2 s on the update thread, and frees its scene point in sm.
     */
    public void clearDistilleryPoint(final Target target, final int spawn, final int type, final boolean isEnemy){
    	targetList.remove(target);
		
		target.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback(){
			public void onTimePassed(final TimerHandler pTimerHandler) {
		    	runOnUpdateThread(new Runnable() {
					public void run() {
						target.detachSelf();
						if(!target.isDisposed()){
							target.dispose();
						}
					}
				});
			}
		}));
		
		sm.clearScenePointOccupied(target.getPointOfEntry(), 0);
    }
    
    /**
     * Handles a touch on an item, the grenade button or a shootable area.
     * @param pSceneTouchEvent
     * @param pTouchArea
     * @param x local touch x
     * @param y local touch y, at or below 40 counts as a headshot
     * @throws IndexOutOfBoundsException
     */
    public void selectTargetHit(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float x, float y) throws IndexOutOfBoundsException{
    	// Every registered touch area must carry user data, since the tag picks the action: "item"
    	// is picked up and "grenade" is thrown, on action-down only. Anything else is a shot,
    	// fired only with bullets, readiness and no reload running.
    	Sprite touched = (Sprite) (pTouchArea);
    	String userData = touched.getUserData().toString();
    	
    	if(userData.contentEquals("item")){
    		if(pSceneTouchEvent.isActionDown()){
	    		Item drop = (Item)(pTouchArea);
	    		drawGetItemEffect(pTouchArea, pSceneTouchEvent, drop);
	    	}
    	}else if(userData.contentEquals("grenade")){
    		if(pSceneTouchEvent.isActionDown()){
    			useGrenade();
    		}
    	}else{
    		if(hasBullets && readyToFire && !isReloading){
    			// The shot timer clears readyToFire until the gun's rate of fire has passed and
    			// shotCallback sets it again.
    			shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
    			gameScene.registerUpdateHandler(shotTimer);
    			
    			if(!shotTimer.isTimerCallbackTriggered()){
    				readyToFire = false;
    			}
    			
    			if(isSfxOn)
    				sfx.getGunshotSound(gun.getType()).play();
    			
    			if(isVibrationOn)
    			mVibrator.vibrate(20);

    			// Scenery takes a miss decal and counts a missed shot; enemies and hostages go to
    			// hitEnemy, where a local y of 40 or less counts as a headshot.
    			if(!userData.contentEquals("enemy") && !userData.contentEquals("hostage") && !userData.contentEquals("item")){
    				drawGunshot(pTouchArea, pSceneTouchEvent, false);
    				removeBullet();

    				game.missedShot();
				}else{
					int dmg = hitEnemy((Target)(pTouchArea), (y <= 40), userData.contentEquals("enemy"), false);

					drawDamage(pSceneTouchEvent, dmg);
					drawGunshot(pTouchArea, pSceneTouchEvent, true);
					removeBullet();
				}

				game.shotFired();
    		}else if((!hasBullets || isReloading) && isSfxOn){
    			sfx.getDryfireSound().play();
    		}
    	}
    }
    
	/**
	 * Draws one of three random decals at the touch point: a wound on enemies scaled to the
	 * target, removed after 2 s; a gunshot mark on items; and a miss hole on everything else,
	 * hostages included. Marks and holes are scaled by the surface's tag so they match its depth.
	 */
	public void drawGunshot(ITouchArea sprite, TouchEvent touch, boolean hit) throws IndexOutOfBoundsException{
		int r = rand.nextInt(3) + 1;
		
		float fade = 1.5f;
		Sprite gunshot = null;
		Sprite wound = null;
		
		Sprite target = (Sprite) (sprite);
		
		if(hit && target.getUserData().equals("enemy")){
			float x = touch.getX() - gfx.getWound1Region().getWidth() / 2F;
			float y = touch.getY() - gfx.getWound1Region().getHeight() / 2F;
			
			if(r == 1){
				wound = new Sprite(x, y, gfx.getWound1Region(), gfx.getBufferManager());
			}else if(r == 2){
				wound = new Sprite(x, y, gfx.getWound2Region(), gfx.getBufferManager());
			}else{
				wound = new Sprite(x, y, gfx.getWound3Region(), gfx.getBufferManager());
			}
			fade = 1.5f;
		}else if(hit && target.getUserData().equals("item")){
			float x = touch.getX() - gfx.getGunshot1Region().getWidth() / 2F;
			float y = touch.getY() - gfx.getGunshot1Region().getHeight() / 2F;

			if(r == 1){
				gunshot = new Sprite(x, y, gfx.getGunshot1Region(), gfx.getBufferManager());
			}else if(r == 2){
				gunshot = new Sprite(x, y, gfx.getGunshot2Region(), gfx.getBufferManager());
			}else{
				gunshot = new Sprite(x, y, gfx.getGunshot3Region(), gfx.getBufferManager());
			}
		}else{
			float x = touch.getX() - gfx.getMiss1Region().getWidth() / 2F;
			float y = touch.getY() - gfx.getMiss1Region().getHeight() / 2F;

			if(r == 1){
				gunshot = new Sprite(x, y, gfx.getMiss1Region(), gfx.getBufferManager());
			}else if(r == 2){
				gunshot = new Sprite(x, y, gfx.getMiss2Region(), gfx.getBufferManager());
			}else{
				gunshot = new Sprite(x, y, gfx.getMiss3Region(), gfx.getBufferManager());
			}
			fade = 3.5f;
		}
		
		if(wound != null){
			
			wound.setScale(target.getScaleX());
			wound.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			wound.registerEntityModifier(new AlphaModifier(2f, 1, 0));
			final Sprite sprite1 = wound;
        	wound.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
    			public void onTimePassed(TimerHandler pTimerHandler) {
			    	runOnUpdateThread(new Runnable() {
						public void run() {
							sprite1.detachSelf();
						}
					});
    			}
    		}));
			wound.setZIndex(3);
			gameScene.attachChild(wound);
        }
		
		final int i;
		// Hole lifetime is counted in frames: 20 frames for item hits (fade 1.5) and 75 for misses
		// (fade 3.5), about 1.25 s at 60 frames per second.
		if(fade == 1.5){
			i = 20;
		}else{
			i = 75;
		}
    	if(gunshot != null){
    		gunshot.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    		gunshot.registerEntityModifier(new AlphaModifier(fade, 1, 0));
    		final Sprite sprite1 = gunshot;
        	gunshot.registerUpdateHandler(new IUpdateHandler(){
        		int timer = 0;
        		
    			public void onUpdate(float pSecondsElapsed) {
    				timer++;
    				if(timer == i){
    			    	runOnUpdateThread(new Runnable() {
							public void run() {
								bulletHoleList.remove(sprite1);
								sprite1.detachSelf();
							}
						});
    					sprite1.unregisterUpdateHandler(this);
    				}
    			}

    			public void reset() {
    			}
        	});
        	
        	String userData = target.getUserData().toString();
        	if(userData.equals("background")){
				gunshot.setScale(0.4f);
        	}else if(userData.equals("redtank")){
        		gunshot.setScale(1.5f);
        	}else if(userData.equals("postback")){
        		gunshot.setScale(0.3f);
        	}else if(userData.equals("postmid")){
        		gunshot.setScale(0.75f);
        	}else if(userData.equals("barrel1")){
        		gunshot.setScale(0.65f);
        	}else if(userData.equals("barrel2")){
        		gunshot.setScale(0.4f);
        	}else if(userData.equals("crates")){
        		gunshot.setScale(0.8f);
        	}else if(userData.equals("rail")){
        		gunshot.setScale(0.2f);
        	}else if(userData.equals("tankfront")){
        		gunshot.setScale(0.7f);
        	}else if(userData.equals("tankback")){
        		gunshot.setScale(0.3f);
        	}else if(userData.equals("nose")){
        		gunshot.setScale(0.3f);
			}

        	gunshot.setZIndex(3);
    		// Listed in bulletHoleList so removeBulletHoles can clear it early when a new target
    		// spawns.
    		bulletHoleList.add(gunshot);
			gameScene.attachChild(gunshot);
    	}
	}
	
	/**
	 * Shows a rising damage number whose font grows with the value: over 300, over 100, over 50,
	 * over 0. A value of -1 shows "MISS", -2 shows "FLEE" and 0 shows nothing; 120 uses the normal
	 * font. The text ends at the touch point, rises 30 px and is disposed after 0.75 s.
	 */
	public void drawDamage(TouchEvent event, int dmg){
		float x = event.getX();
		float y = event.getY();
		
		Text dmgTxt;
		String dmgStr = String.valueOf(dmg);
		
		if(dmg == -1){
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "MISS", 8, buffer);
		}else if(dmg == -2){
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "FLEE", 8, buffer);
		}else if(dmg > 300){
			dmgTxt = new Text(x, y, gfx.getBigDmgFont(), dmgStr, 8, buffer);
		}else if(dmg > 100){
			dmgTxt = new Text(x, y, gfx.getNormalDmgFont(), dmgStr, 8, buffer);
		}else if(dmg > 50){
			dmgTxt = new Text(x, y, gfx.getSmallDmgFont(), dmgStr, 8, buffer);
		}else if(dmg > 0){
			dmgTxt = new Text(x, y, gfx.getTinyDmgFont(), dmgStr, 8, buffer);
		}else{
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "", 8, buffer);
		}

		x -= dmgTxt.getWidth();
		y -= dmgTxt.getHeight();
		dmgTxt.setPosition(x, y);
		dmgTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y-30));
		dmgTxt.registerEntityModifier(new AlphaModifier(1.5f, 1, 0));
		
		final Text text = dmgTxt;
		dmgTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
		    	runOnUpdateThread(new Runnable() {
					public void run() {
						text.detachSelf();
						text.dispose();
					}
				});
			}
		}));
		
		gameScene.attachChild(dmgTxt);
	}

	/**
	 * Works out the pickup amount and shows it: type 0 heals 45 to 79, type 3 adds 5 to 15 max HP,
	 * type 4 adds 100 to 199 shield, and money and rubies come from the game model per dropper
	 * type. Grenades (10) show no text, and the amount is passed on to getItemDrop.
	 */
	public void drawGetItemEffect(ITouchArea touchArea, TouchEvent event, Item item){
		float x = event.getX();
		float y = event.getY();
		int num = 0;
		
		Text itemTxt;
		switch(item.getType()){
		case 0:
			num = rand.nextInt(35)+45;

			itemTxt = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(num), 30, buffer);
			break;
		case 1:
			itemTxt = new Text(x, y, gfx.getCritFont(), "2x!!", 30, buffer);
			break;
		case 13:
			num = game.dropRubyFromEnemy(item.getOwner());
			itemTxt = new Text(x, y, gfx.getHpMinusFont(), num + " Rubies", 30, buffer);
			game.droppedRuby(item.getOwner(), num);
			break;
		case 3:
			num = rand.nextInt(11) + 5;
			itemTxt = new Text(x, y, gfx.getHpPlusFont(), "+" + num + "HP", 30, buffer);
			break;
		case 4:
			num = rand.nextInt(100)+100;
			itemTxt = new Text(x, y, gfx.getShieldPlusFont(), String.valueOf(num), 30, buffer);
			break;
		case 5:
			num = game.dropMoneyFromEnemy(item.getOwner());
			itemTxt = new Text(x, y, gfx.getCashFont(), "$" + num, 30, buffer);
			game.droppedMoney(item.getOwner(), num);
			break;
		case 10:
			itemTxt = new Text(x, y, gfx.getGunDropFont(), "BOOM!", 10, buffer);
			break;
		default:
			itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 30, buffer);
			break;
		}
		
		if(isSfxOn)
			sfx.getItemPickupSound(item.getType()).play();
		
		x -= itemTxt.getWidth();
		y -= itemTxt.getHeight();
		itemTxt.setPosition(x, y);
		itemTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y-30));
		itemTxt.registerEntityModifier(new AlphaModifier(1.5f, 1, 0));
		
		final Text text = itemTxt;
		itemTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
		    	runOnUpdateThread(new Runnable() {
					public void run() {
						text.detachSelf();
						text.dispose();
					}
				});
			}
		}));
		
		if(item.getType() != 10)
			gameScene.attachChild(itemTxt);
		
		getItemDrop(item, num);
	}
	
	/**
	 * Applies a picked-up item on the update thread, then removes it from dropList, its touch area
	 * and the scene. A weapon pickup adds magazines to the same gun type, or equips that weapon
	 * with a half-time reload.
	 */
	public void getItemDrop(final Item drop, final int num){
    	runOnUpdateThread(new Runnable() {
			public void run() {
				switch(drop.getType()){
				case 1:
					// Score multiplier 2 lasts 4 s, then the timer sets it back to 1.
					gameScene.registerUpdateHandler(new TimerHandler(4, new ITimerCallback() {
						public void onTimePassed(TimerHandler pTimerHandler) {
							game.setMultiplier(1);
						}
					}));

					game.setMultiplier(2);
					game.setMultiplierCount(game.getMultiplierCount() - 1);
					break;
				case 0:
					// Healing is clamped to max HP; the kit count drops even when HP is already
					// full.
					if(game.getHp() < game.getMaxHp()){
						game.setLives(game.getHp() + num);
						if(game.getHp() >= game.getMaxHp()){
							game.setLives(game.getMaxHp());
						}
						setLives(num, false);
					}

					game.setHealthKitCount(game.getHealthKitCount()-1);
					break;
				case 3:
					game.setMaxLives(game.getMaxHp() + num);
					// Raises max HP, then redraws the bar at the new ratio; HP 80 of a new max 110
					// gives 80 / 110 * 269 ≈ 195.6 px.
					setLives(0, false);
					healthSprite.setWidth((float) game.getHp() / game.getMaxHp() * 100 * 2.69f);
					break;
				case 4:
					game.setShield(game.getShield() + num);
					if(game.getShield() > game.getMaxHp()){
						game.setShield(game.getMaxHp());
					}
					setShield(num, false);
					game.setShieldCount(game.getShieldCount() - 1);
					break;
				case 5:
					game.setMoney(game.getMoney() + num);
					moneyTxt.setText(String.format("%4d", game.getMoney()));
					// Passes the money held before the pickup so the cash bar animates from where
					// it was.
					checkForAutoWeaponUpgrade(game.getMoney() - num);
					break;
				case 9:
					if(gun.getType() == 12){
						gun.setMagazine(gun.getMagazine() + 1);
						changeMagazine(gun, magCountTxt);
					}else{
						gun = new Gun(12, 1);
						gun.setBullets(rand.nextInt(gun.getCapacity()/2 + rand.nextInt(gun.getCapacity()/2)));
						
						equipGun(gun, gunSprite);
						game.equipGun(gun);

						drawReloading(true);
					}
					break;
				case 7:
					if(gun.getType() == 8){
						gun.setMagazine(gun.getMagazine() + 1);
						changeMagazine(gun, magCountTxt);
					}else{
						gun = new Gun(8, 1);
						gun.setBullets(rand.nextInt(gun.getCapacity()/2 + rand.nextInt(gun.getCapacity()/2)));
						
						equipGun(gun, gunSprite);
						game.equipGun(gun);

						drawReloading(true);
					}
					break;
				case 10:
					pickUpGrenade();
					break;
				case 11:
					if(gun.getType() == 10){
						gun.setMagazine(gun.getMagazine() + 2);
						changeMagazine(gun, magCountTxt);
					}else{
						// A Colt dropped by a type 8 enemy comes with 3 magazines, from any other
						// dropper with 4.
						if(drop.getOwner() == 8){
							gun = new Gun(10, 3);
							
						}else{
							gun = new Gun(10, 4);
							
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
     * Raises the difficulty at waves 10 and 20, shows a big "WAVE n" banner and updates the HUD
     * wave text. From wave 2 on it heals up to 50 HP and may drop a health kit. After 1.5 s it
     * maybe adds a hostage and spawns enemies until the budget is spent or half the points are
     * taken; the remaining budget is spent by the respawns after kills.
     */
    public void nextWave(){
    	
    	if(wave >= 20){
    		game.setDifficulty(2);
    	}else if(wave >= 10){
    		game.setDifficulty(1);
    	}
    	
    	final Text waveTxt = new Text(0, 0, gfx.getGameOverBigFont(), "WAVE " + wave, 100, buffer);
    	int x = (int) (MafiaScene.CAMERA_WIDTH - waveTxt.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - waveTxt.getHeight()) / 2;
		
		hud.attachChild(waveTxt);
		waveTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
		waveTxt.setPosition(x, y);
	
		if(wave >= 10){
	    	// Once the wave number has two digits, the HUD text moves left to x 595.
	    	this.waveTxt.setPosition(595, this.waveTxt.getY());
    	}

    	this.waveTxt.setText("WAVE " + wave);
    	game.setWavesPlayed(wave);

	    if(wave >= 2){
	    	if(game.isChance(50) && game.getHp() < game.getMaxHp()){
	    		addItemDrop(0, 0);
			}

	    	int heal = 50;
	    	// The heal is clamped to what is missing: 90 of 100 HP heals 10.
	    	if(game.getHp() + heal > game.getMaxHp()){
	    		heal = game.getMaxHp()-game.getHp();
	    	}
	    	
    		game.setLives(game.getHp() + heal);
	    	setLives(heal, false);
	    }

    	mEngine.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				waveTxt.detachSelf();
				waveTxt.dispose();

				if(game.isChance(30)){
	            	addEnemy(rand.nextInt(5) + 13, rand.nextInt(DistilleryScene.LENGTH));
	        	}
		    	// addEnemy lowers spawnPoints only when it places an enemy, so the loop keeps
		    	// drawing random points until the budget is spent, or returns once the scene is
		    	// full or half full.
		    	while(spawnPoints > 0){
		    		if(!sm.isAllPointsOccupied() && !sm.isHalfPointsOccupied()){
		    			addEnemy(rand.nextInt(enemyRange), rand.nextInt(DistilleryScene.LENGTH));
		    		}else{
		    			return;
		    		}
		    	}
			}
		}));
    }
    
	@Override
	public void onBackPressed() {
		if(!pressedBack){
			Toast.makeText(this, "Press back again to quit game",
					Toast.LENGTH_LONG).show();
			pressedBack = true;
		
			mEngine.registerUpdateHandler(new TimerHandler(3, new ITimerCallback(){
				public void onTimePassed(TimerHandler pTimerHandler) {
					pressedBack = false;
				}
			}));
		}else{
			finish();
			
	        Intent intentMainMenu = new Intent(this, MainMenuActivity.class);
	        startActivity(intentMainMenu);
		}
	}
    
    /**
     * Counts drops of the given type in dropList; hitEnemy uses it to allow only one shield drop
     * on screen at a time.
     */
    public int getItemTypeCountOnScreen(int type){
    	int count = 0;
    	
    	for(Item item: dropList){
    		if(item.getType() == type){
    			count++;
    		}
    	}
    	
    	return count;
    }
    
    
}
