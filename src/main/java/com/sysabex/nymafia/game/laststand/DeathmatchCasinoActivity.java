/*
 * Runs a wave-based casino shootout on AndEngine, where the player taps enemies and collects drops
 * while enemies shoot back. onCreateResources loads only the splash assets. onCreateScene shows a
 * loading scene while LoadTask loads the rest in the background, then builds the HUD, starts the
 * first wave and swaps in the layered game scene. Every tap goes through onAreaTouched to
 * selectTargetHit, which picks up an item, throws a grenade or fires, and kills go through
 * hitEnemy. Each wave spends a spawnPoints budget on enemies placed at numbered spawn points, and
 * when targetList is empty with the budget spent the next wave starts. Enemy timers call
 * enemyShoot, which drains shield before HP, and HP at zero ends the game.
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
import com.sysabex.nymafia.scene.CasinoScene;
import com.sysabex.nymafia.scene.MafiaScene;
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

/**
 * Holds all game and view state as fields shared by the engine's update thread, the UI thread and
 * timer callbacks. Most entity changes are wrapped in runOnUpdateThread so that they happen on the
 * update thread.
 */
public class DeathmatchCasinoActivity extends SimpleBaseGameActivity implements IOnAreaTouchListener {

    /**
     * Read once from MafiaSettings in onCreate and checked before every sound or vibration.
     */
    private boolean isSfxOn, isVibrationOn;
	/**
	 * wave numbers the current wave. enemyRange is the exclusive bound for random enemy types and
	 * is capped at 12, so spawned enemies are always below the hostage types (13 and up).
	 * spawnPoints is the remaining spawn budget for the wave. baseGun is the gun type restored
	 * when ammo runs out.
	 */
	private int wave = 1, enemyRange = 3, spawnPoints = 150, baseGun = 4;
	/**
	 * readyToFire is cleared for one rate-of-fire interval after each shot. isReloading blocks
	 * firing and bullet removal. isGameOver stops input and enemy fire. pressedBack arms the
	 * double-back quit.
	 */
	private boolean readyToFire = true, isBurstFire = false, hasBullets = true, isReloading = false, isGameOver = false, pressedBack = false;
	/**
	 * mainWpnMags is the magazine count given to every base gun. prevTarget and
	 * targetUntilNextUpgrade are the money bounds of the cash progress bar. grenadeCount mirrors
	 * the visible grenade slots, from 0 to 3.
	 */
	private int mainWpnMags = 10, prevTarget = 0, targetUntilNextUpgrade = 100, grenadeCount = 1;

	/**
	 * Tracks which spawn points are taken, so that two targets never share one point.
	 */
	private CasinoScene sm;
	private GameEngine game;
	private HUDManager hm;
	private GFXManager gfx;
	private SFXManager sfx;
	private MafiaSettings settings;
	
	private HUD hud;
	private Gun gun;
	private VertexBufferObjectManager buffer;
	private Scene gameScene, loadScene;
	/**
	 * Reassigned both as each enemy's repeating fire timer in addEnemy and as the player's
	 * fire-rate timer in equipGun and selectTargetHit, so it only ever holds the latest one.
	 */
	private TimerHandler shotTimer;
	/**
	 * Shared by every player fire-rate timer. It re-enables firing and unregisters the timer from
	 * gameScene, so each shot must register a fresh TimerHandler.
	 */
	private ITimerCallback shotCallback;
	private TimerHandler reloadTimer;
    private Vibrator mVibrator;

    /**
     * Scene layers. They draw in the order onCreateScene attaches them, from backgroundLayer at
     * the back to foregroundLayer at the front. bulletsLayer and magazineLayer live on the HUD.
     */
    private Entity backgroundLayer, midgroundLayer, foregroundLayer, fgtableLayer, pillarsLayer, backTablesLayer, bulletsLayer, magazineLayer;

	private Sprite gunSprite, lowHPSprite, healthSprite, shieldSprite, hudMoneySprite, grenade1Sprite, grenade2Sprite, grenade3Sprite, cashBarSprite;
	private Text scoreTxt, moneyTxt, rldTxt, magCountTxt, waveTxt;

    private Sprite dustParticlesSprite, lights1Sprite, lights2Sprite;
    private Sprite fgtable1Sprite, fgtable2Sprite, fgtable3Sprite, fgtable4Sprite, fgtable5Sprite, fgtable6Sprite, fgtable7Sprite, fgtable8Sprite, fgtable9Sprite;
    private Sprite smokeSprite, pillar11Sprite, pillar12Sprite, pillar13Sprite, pillar21Sprite, pillar22Sprite, pillar23Sprite, pillar31Sprite, pillar32Sprite, pillarSprite;
    private Sprite slot1Sprite, slot2Sprite, slot3Sprite, slot4Sprite, mgtable1Sprite, mgtable2Sprite, mgtable3Sprite, mgtable4Sprite, mgtable5Sprite, drape1Sprite, drape2Sprite, drape3Sprite;
    private Sprite fglightSprite, extraLightsSprite, casinoSmokeSprite, casinoWall1Sprite, casinoWall2Sprite, casinoFloorSprite, tablechair1Sprite, tablechair2Sprite, tablechair3Sprite;
    private Sprite tablechair4Sprite, tablechair5Sprite, tablechair6Sprite, tablechair7Sprite, tablechair8Sprite, tablechair9Sprite;
    private Sprite pillarFxSprite, mgtableFxSprite, fgtableFxSprite, slotFxSprite, drapeFxSprite, tablechairFxSprite;
	
	private Random rand;
	private Sprite splashLogo;

	/**
	 * Items currently on the floor. registerAllTouchAreas registers each of them so they can be
	 * tapped.
	 */
	private ArrayList<Item> dropList;
	/**
	 * Targets currently placed at a spawn point. Wave-end checks test whether it is empty, and
	 * clearCasinoPoint removes entries from it.
	 */
	private ArrayList<Target> targetList;
	/**
	 * Bullet-hole and miss decals. They are cleared whenever a new target spawns.
	 */
	private ArrayList<Sprite> bulletHoleList;
	/**
	 * One HUD icon per round in the current magazine. removeBullet pops the last icon for each
	 * shot.
	 */
	private ArrayList<Sprite> bulletList;
	
	private ArrayList<BitmapTextureAtlas> gunshotAtlasList;
	private ArrayList<BitmapTextureAtlas> targetAtlasList;
	private ArrayList<BitmapTextureAtlas> HUDAtlasList;
	private ArrayList<BitmapTextureAtlas> casinoAtlasList;
	private ArrayList<Font> fontList;
	
    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        buffer = this.getVertexBufferObjectManager();
        mVibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        
        settings = new MafiaSettings(getApplicationContext());
		isVibrationOn = settings.isVibrationOn();
		isSfxOn = settings.isSfxOn();

		// The difficulty passed in the intent extra defaults to 0 when absent. nextWave raises it
		// later.
		game = new GameEngine(86, getIntent().getIntExtra("difficulty", 0));
        // The player starts at 500 out of a maximum of 500. The bar formulas scale against the
        // maximum, so raising it later shrinks the bar for the same HP.
        game.setLives(500);
        game.setMaxLives(500);
        bulletList = new ArrayList<Sprite>();
        bulletHoleList = new ArrayList<Sprite>();
        targetList = new ArrayList<Target>();
        dropList = new ArrayList<Item>();
    	// Created here, before any gun exists, because equipGun and selectTargetHit both build
    	// fire-rate timers around this one callback.
    	shotCallback = new ITimerCallback() {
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
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        // The camera covers the fixed MafiaScene virtual resolution. FillResolutionPolicy
        // stretches that to the screen, so every coordinate in this class is in those virtual
        // units.
        Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
        EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR,
        		new FillResolutionPolicy(), camera);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getAudioOptions().setNeedsSound(true);
        // Allows up to 50 overlapping sounds, since several enemies, grunts and pickups can play
        // at once.
        engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);

        return engineOptions;
	}
	
	@Override
	protected void onCreateResources() {
        // Only what the loading scene needs is loaded here (logo, game-over background, reload
        // font). The heavy atlases wait for loadGameResources so that the splash appears quickly.
        gfx = new GFXManager(this.getTextureManager(), this.getFontManager(), buffer, this);
        
        gfx.setFonts();
        gfx.setCasinoGraphics();
        gfx.setTargetGraphics();
        gfx.setMainMenuGraphics();
        gfx.getMainMenuLogoAtlas().load();
        gfx.getGameOverBgAtlas().load();
        gfx.getReloadFont().load();
	}
	
	/**
	 * Runs on the LoadTask background thread. It fills the atlas and font lists that unloadAll
	 * later walks, so unloadAll must not run before this.
	 */
	public void loadGameResources() {

        fontList = gfx.getFontList();
        targetAtlasList = gfx.getTargetAtlasList();
        gunshotAtlasList = gfx.getGunshotAtlasList();
        casinoAtlasList = gfx.getCasinoAtlasList();
        
        // hm.setHUDGraphics must come before getHUDAtlasList, which returns the atlases this call
        // prepares.
        hm.setHUDGraphics();

        HUDAtlasList = hm.getHUDAtlasList();
        sm = new CasinoScene();
        sfx = new SFXManager(this.getSoundManager(), this);
        
        for (BitmapTextureAtlas atlas : HUDAtlasList) {
        	atlas.load();
        }
        
        for (BitmapTextureAtlas atlas : casinoAtlasList) {
        	atlas.load();
        }
        
        for (BitmapTextureAtlas atlas : gunshotAtlasList) {
        	atlas.load();
        }
        
        for (BitmapTextureAtlas atlas : targetAtlasList) {
        	atlas.load();
        }

        for (Font font : fontList) {
        	font.load();
        }

	}
	
	private void unloadAll() {
        for (BitmapTextureAtlas atlas : HUDAtlasList) {
        	atlas.unload();
        }
        
        for (BitmapTextureAtlas atlas : casinoAtlasList) {
        	atlas.unload();
        }
        
        for (BitmapTextureAtlas atlas : gunshotAtlasList) {
        	atlas.unload();
        }
        
        for (BitmapTextureAtlas atlas : targetAtlasList) {
        	atlas.unload();
        }
        
        for (Font font : fontList) {
        	font.unload();
        }
	}
	
	@Override
	protected Scene onCreateScene() {
        // Must run before LoadTask starts, because onPostExecute detaches splashLogo, which this
        // call creates.
        initSplashScene();
        new LoadTask().execute();

        // The game scene is built now but not shown. This method returns loadScene, and LoadTask
        // swaps gameScene in once the textures are loaded.
        gameScene = new Scene();

        backgroundLayer = new Entity();
        midgroundLayer = new Entity();
        foregroundLayer = new Entity();
        fgtableLayer = new Entity();
        pillarsLayer = new Entity();
        backTablesLayer = new Entity();
        
        getSprites();
        attachSprites();

        // Attach order is draw order, back to front: background, back tables, midground, pillars,
        // front tables, foreground.
        gameScene.attachChild(backgroundLayer);
        gameScene.attachChild(backTablesLayer);
        gameScene.attachChild(midgroundLayer);
        gameScene.attachChild(pillarsLayer);
        gameScene.attachChild(fgtableLayer);
        gameScene.attachChild(foregroundLayer);
		
        gameScene.setOnAreaTouchListener(this);
        // With front-to-back traversal the last registered touch area is tested first.
        // onAreaTouched always returns true, so only the frontmost hit area handles a tap.
        // registerAllTouchAreas relies on this by registering from the back of the room to the
        // front.
        gameScene.setOnAreaTouchTraversalFrontToBack();
		
		return loadScene;
	}
	
	/**
	 * Copies sprite references out of gfx into fields so that attachSprites and
	 * registerAllTouchAreas can use them directly.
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
	 * Within each layer, later children draw over earlier ones, so each group's Fx sprite sits on
	 * top of the objects before it.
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
		//Lay down the battlefield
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
	
	/**
	 * Builds the loading screen. Each element is centred with (camera size - element size) / 2 and
	 * then shifted vertically: the logo 30 up, "LOADING..." 100 down and the tip text 180 down, so
	 * they stack top to bottom.
	 */
	public void initSplashScene() {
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
		loadTxt.setPosition(x, 100 + y);
		loadScene.attachChild(loadTxt);
		
		// The tips font is loaded here because onCreateResources did not load it, and the tip text
		// is shown before LoadTask finishes.
		String tips = Mission.getMissionLoadingString(17);
		gfx.getTipsFont().load();
		
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		// The wrap width is set before getWidth is read, so the centring uses the wrapped width of
		// at most 650.
		tipsTxt.setAutoWrapWidth(650);
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(x, 180 + y);
		loadScene.attachChild(tipsTxt);
	}
	
	/**
	 * Loads textures off the UI thread. onPostExecute runs on the UI thread and posts the scene
	 * work to the engine's update thread, where entity changes belong.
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
					// Order matters here. onCreateHUD creates hud, the bars and the gun, which
					// gameStart then attaches to before the scene is switched.
					onCreateHUD();
					gameStart();
					mEngine.setScene(gameScene);
				}
			});
        }
		
	}
	
	/**
	 * Unloads every texture and font in the background, then opens the activity from
	 * game.gameOver() and closes this one.
	 */
	private class UnloadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			unloadAll();
			return null;
		}
		
        @Override
        protected void onPostExecute(Void result) {
            startActivity(game.gameOver());
            finish();
            super.onPostExecute(result);
        }
		
	}
	
	/**
	 * Builds the HUD and installs it on the camera. It must run before gameStart and any shot,
	 * because the text, bars and layers it creates are used by nearly every other method.
	 */
	private void onCreateHUD() {
        hud = new HUD();
        bulletsLayer = new Entity();
        hud.attachChild(bulletsLayer);

        magazineLayer = new Entity();
        hud.attachChild(magazineLayer);
        magazineLayer.setZIndex(3);

        lowHPSprite = hm.getLowHPSprite();
        healthSprite = hm.getHealthSprite();
        shieldSprite = hm.getShieldSprite();
        
        // Bar width is (value / max HP) * 100 * 2.69, so a full bar is 269 pixels. For example,
        // 250 of 500 HP gives 50 * 2.69 = 134.5.
        healthSprite.setWidth((((float) game.getHp() / game.getMaxHp()) * 100) * 2.69f);
        // The shield is measured against max HP too, so the two bars share one scale.
        shieldSprite.setWidth((((float) game.getShield() / game.getMaxHp()) * 100) * 2.69f);
        hudMoneySprite = hm.getHudMoneySprite();
        hudMoneySprite.setPosition(60, 55);
        
        waveTxt = new Text(610, 52.5f, gfx.getWaveFont(), "WAVE " + wave, 30, buffer);
        waveTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
        
        hud.attachChild(hm.getGrenadeBg1Sprite());
        hud.attachChild(hm.getGrenadeBg2Sprite());
        hud.attachChild(hm.getGrenadeBg3Sprite());
        hud.attachChild(waveTxt);
        hud.attachChild(hm.getHealthBarSprite());
        hud.attachChild(hm.getHudMoneySprite());
        hud.attachChild(healthSprite);
        hud.attachChild(shieldSprite);
        // Sorts by z-index so that magazineLayer (z 3) draws above the children attached before
        // it.
        hud.sortChildren();
        
        scoreTxt = new Text(607, 8, gfx.getScoreFont(), String.format("%04d", game.getScore()), 30, buffer);
        scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
        hud.attachChild(scoreTxt);

        moneyTxt = new Text(195, 47, gfx.getTimerFont(), String.format("%4d", game.getMoney()), 30, buffer);
        moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
        hud.attachChild(moneyTxt);
        
        lowHPSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        lowHPSprite.registerEntityModifier(new AlphaModifier(10, 5, 2));

    	grenade1Sprite = hm.getGrenade1Sprite();
        grenade2Sprite = hm.getGrenade2Sprite();
        grenade3Sprite = hm.getGrenade3Sprite();
        // Only the first grenade slot is visible and touchable, matching the starting grenadeCount
        // of 1.
        grenade1Sprite.setVisible(true);
        hud.registerTouchArea(grenade1Sprite);
        grenade2Sprite.setVisible(false);
        grenade3Sprite.setVisible(false);
        hud.attachChild(grenade1Sprite);
        hud.attachChild(grenade2Sprite);
        hud.attachChild(grenade3Sprite);

    	hud.attachChild(hm.getCashBarSprite());
        cashBarSprite = hm.getCashProgressSprite();
        // The cash bar width equals the upgrade progress percent, so it runs from 0 to 100 pixels.
        cashBarSprite.setWidth(0);
        hud.attachChild(cashBarSprite);
        
        // Needs hud, bulletsLayer and magazineLayer to exist, since the base gun and its bullet
        // icons are attached to them.
        setHUDGunCounter();
		mEngine.getCamera().setHUD(hud);
	}
	
	/**
	 * A tap only counts on ACTION_DOWN unless the gun is burst fire (type 12), which fires on move
	 * and up events too, so holding a finger keeps shooting at the fire rate. Input is ignored
	 * after game over. Returning true consumes the touch.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!isGameOver) {
			if (isBurstFire || pSceneTouchEvent.isActionDown()) {
				selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		return true;
	}
	
	/**
	 * Creates a target of the given type at the given spawn index and places it if that point is
	 * free. Types 13 and up become hostages with a 3-second timer; other types become enemies with
	 * a repeating fire timer and a spawn cost. The touch areas are rebuilt afterwards so the new
	 * target is tappable.
	 */
	public void addEnemy(final int type, int spawn) {
		final Target target;
		// Picks one of five art variants, numbered 1 to 5.
		final int variation = rand.nextInt(5) + 1;
		if (type >= 13) {
			final int x = CasinoScene.sceneMainPOE[spawn][0];
			final int y = CasinoScene.sceneMainPOE[spawn][1];
			
			target = new Target(x, y, gfx.getEnemyRegion(type, variation),
					buffer, spawn, type, variation, game.getDifficulty());
			// When the 3 seconds pass and the hostage is still alive, it leaves the scene: a
			// thank-you sound plays, its point is freed, it has a 50% chance of a drop, and type
			// 17 has a further 10% chance of item 13.
			target.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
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
					gameScene.unregisterTouchArea(target);
					clearCasinoPoint(target, target.getPointOfEntry(), 0, false);
					if (game.isChance(50)) {
						addItemDrop(game.getEnemyDrop(), target.getType());
					}
					if (target.getType() == 17) {
						if (game.isChance(10)) {
							addItemDrop(13, target.getType());
						}
					}
					// The wave also ends when its last target leaves this way.
					if (targetList.size() == 0 && spawnPoints <= 0) {
						wave++;
						enemyRange++;
						if (enemyRange > 11) enemyRange = 12;
						// The budget grows by 50 per wave. For example, wave 2 gets 2 * 50 + 100 =
						// 200, and wave 3 gets 250.
						spawnPoints = wave * 50 + 100;
						nextWave();
					}
					target.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			// A hostage is placed only when its point is free. A refused target is never added to
			// targetList.
			if (!sm.isCasinoPointOccupied(spawn)) {
				if (isSfxOn) {
					if (type == 13 || type == 14 || type == 17) {
						sfx.getGirlNoSound().play();
					} else {
						sfx.getBoyNoSound().play();
					}
				}
				Target hostage = occupyCasinoPoint(target, target.getPointOfEntry(), 0);
				// The userData string is how selectTargetHit, drawGunshot and hitEnemy tell
				// hostages from enemies.
				hostage.setUserData("hostage");
				targetList.add(hostage);
				removeBulletHoles();
				// A spawn removes every bullet hole on screen.
				game.setHostageCount(game.getHostageCount() + 1);
			}
		} else {
			final int x = CasinoScene.sceneMainPOE[spawn][0];
			final int y = CasinoScene.sceneMainPOE[spawn][1];

			target = new Target(x, y, gfx.getEnemyRegion(type, variation),
					buffer, spawn, type, variation, game.getDifficulty());
			// A 50% chance mirrors the enemy. isReversed also makes its muzzle flashes mirror in
			// enemyShootContinue.
			if (rand.nextInt(2) == 1) {
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}
			
			// Auto-resets every getSpeed() seconds, so the enemy keeps shooting until it dies or
			// the game ends. Either condition removes the timer.
			shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					if (target.isDead() || isGameOver) {
						target.unregisterUpdateHandler(pTimerHandler);
					} else {
						enemyShoot(target, target.getPointOfEntry(), x, y);
					}
				}
			});
			shotTimer.setAutoReset(true);
			target.registerUpdateHandler(shotTimer);
			
			if (!sm.isCasinoPointOccupied(spawn)) {
				// Enemies spawn only while the half-points check reports false, which caps how
				// crowded the room gets.
				if (!sm.isHalfPointsOccupied()) {
					Target enemy = occupyCasinoPoint(target, target.getPointOfEntry(), 0);
					
					game.spawnedEnemy(type);
					
					enemy.setUserData("enemy");
					targetList.add(enemy);
					removeBulletHoles();
					game.setTargetCount(game.getTargetCount() + 1);
					// Each placed enemy spends its danger index from the wave budget. A wave ends
					// once the budget is at or below zero and the last target is gone.
					spawnPoints -= enemy.getDangerIndex();
				}
			}
		}
		registerAllTouchAreas();
	}
	
	/**
	 * Spawns a spinning floor pickup of the given type that disappears on its own. Type 2 creates
	 * nothing. owner is the dropping target's type and later decides money and ruby amounts and
	 * the Colt magazine count.
	 */
	public void addItemDrop(int type, final int owner) {
		if (type != 2) {
			int removeTime = 2;
			final Item drop = new Item(gfx.getItemDropRegion(type), buffer, type, owner);
			
			// Types 7, 9, 11 and 13 last 2 seconds and everything else lasts 4. Type 13 is then
			// cut to 1 second.
			if (drop.getType() == 9 || drop.getType() == 7 || drop.getType() == 11 || drop.getType() == 13) {
				removeTime = 2;
			} else {
				removeTime = 4;
			}
			
			if (type == 13) {
				removeTime = 1;
			}
			
			// Weapon drops (7, 9, 11) turn once over their lifetime, and other drops turn four
			// times.
			if (drop.getType() == 9 || drop.getType() == 7 || drop.getType() == 11) {
				drop.registerEntityModifier(new RotationByModifier(removeTime, 360));
			} else {
				drop.registerEntityModifier(new RotationByModifier(removeTime, 1440));
			}
			
			// Removal runs on the update thread because it detaches and disposes the sprite. The
			// contains check covers a drop already picked up, which getItemDrop has taken out of
			// dropList.
			drop.registerUpdateHandler(new TimerHandler(removeTime, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					DeathmatchCasinoActivity.this.runOnUpdateThread(new Runnable() {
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
			
			dropList.add(drop);
			foregroundLayer.attachChild(drop);
			drop.setZIndex(5);
			// Re-registering all touch areas puts the drop after every scene object, so it is
			// tested before them and a tap lands on it rather than on what lies behind.
			registerAllTouchAreas();
		}
	}
	
	/**
	 * Places a target at a spawn point if sm allows it, and returns the target, or null when
	 * refused. Each spawn index fixes the target's scale, its layer number and its parent layer:
	 * index 0 is the nearest (0.87, front tables), and index 8 is the farthest (0.3, background).
	 * registerAllTouchAreas uses the layer number to register targets behind the right scenery.
	 */
	public Target occupyCasinoPoint(Target target, int spawn, int type) {
		if (sm.canOccupyScenePoint(spawn, type)) {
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
					target.setScale(0.3f);
					target.setLayer(5);
					backgroundLayer.attachChild(target);
					break;
				default:
					break;
			}
			target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// Fades in over 0.2 seconds. The target becomes targetable at 0.3 seconds, so taps
			// during the fade-in do no damage, because hitEnemy checks isTargetable first.
			target.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
			final Target occupiedTarget = target;
			target.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					occupiedTarget.setTargetable(true);
					occupiedTarget.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		} else {
			target = null;
		}
		return target;
	}
	
	/**
	 * Clears and re-registers every touch area from back to front: room, back tables, slots,
	 * midground tables, pillars, front tables, then drops and grenades. Targets are slotted in
	 * after the scenery that sits behind them. Because traversal is front to back, an object
	 * registered later is tested first and can shield what lies behind it.
	 */
	public void registerAllTouchAreas() {
		gameScene.clearTouchAreas();
		
        gameScene.registerTouchArea(casinoFloorSprite);
        gameScene.registerTouchArea(casinoWall1Sprite);
        gameScene.registerTouchArea(drape1Sprite);
        gameScene.registerTouchArea(drape2Sprite);
        gameScene.registerTouchArea(drape3Sprite);
        // For layers 5 and 4 only the first matching target is registered, because of the break.
        // Layers 3, 1 and 0 register every match.
        for (Target target : targetList) {
        	if (target.getLayer() == 5)	{
                gameScene.registerTouchArea(target);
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
        for (Target target : targetList) {
        	if (target.getLayer() == 4)	{
        		gameScene.registerTouchArea(target);
        		break;
        	}
        }
        
        gameScene.registerTouchArea(slot1Sprite);
        gameScene.registerTouchArea(slot2Sprite);
        gameScene.registerTouchArea(slot3Sprite);
        gameScene.registerTouchArea(slot4Sprite);
        for (Target target : targetList) {
        	if (target.getLayer() == 3)	{
        		gameScene.registerTouchArea(target);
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
        for (Target target : targetList) {
        	if (target.getLayer() == 1)	{
        		gameScene.registerTouchArea(target);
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
        for (Target target : targetList) {
        	if (target.getLayer() == 0)	{
        		gameScene.registerTouchArea(target);
        	}
        }
        
        // Drops come after all scenery and targets, so a drop is tapped in preference to anything
        // under it.
        for (Item drop : dropList) {
        	gameScene.registerTouchArea(drop);
        }
        
        // The grenade sprites are also registered on gameScene here, not only on the HUD, and they
        // are the last ones registered, so they are tested first.
        gameScene.registerTouchArea(grenade3Sprite);
        gameScene.registerTouchArea(grenade2Sprite);
        gameScene.registerTouchArea(grenade1Sprite);
	}

    /**
     * Shows and arms the next empty grenade slot and increases the count, up to 3. For example,
     * with grenadeCount 1 the second slot appears and the count becomes 2. At 3 a pickup does
     * nothing.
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
     * Hits every listed target, hostages included, so one grenade can kill hostages too. It
     * iterates over a copy because kills remove targets from targetList mid-loop. The highest
     * visible grenade slot is hidden. With none left, a dry-fire sound plays if sound effects
     * are on.
     */
    private void useGrenade() {
    	if (grenadeCount > 0) {
    		ArrayList<Target> temp = new ArrayList<Target>();

    		int i;
    		for (i = 0; i < targetList.size(); i++) {
    			temp.add(targetList.get(i));
    		}
    		
    		for (i = 0; i < temp.size(); i++) {
    			// Types below 13 go through the enemy path, which scores and can trigger morale
    			// checks. Hostages take the hostage path and count as hostage kills.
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
    		// The slot hidden is the one matching the current count, so slots empty from the
    		// right.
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
    		if (isVibrationOn) mVibrator.vibrate(500);
    	} else if (isSfxOn) {
    		sfx.getDryfireSound().play();
    	}
    }
    
	/**
	 * Arms a fresh base gun with mainWpnMags magazines. equipGun must come first, because it
	 * clears bulletsLayer, which reload then fills with icons.
	 */
	public void setHUDGunCounter() throws IndexOutOfBoundsException {
        gun = new Gun(baseGun, mainWpnMags);
        game.equipGun(gun);
        equipGun(gun, gunSprite);
        changeMagazine(gun, magCountTxt);
        reload();
	}
	
	/**
	 * Swaps the HUD gun sprite and the fire-rate timer for the given gun. The old sprite is
	 * detached on the update thread, while gunSprite is replaced at once. Bullet icons are
	 * cleared, so callers follow this with reload or drawReloading.
	 */
	public void equipGun(final Gun gun, final Sprite gunSpr) throws IndexOutOfBoundsException {
        runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (gunSpr != null) {
					gunSpr.detachSelf();
				}
			}
        });

        // Only type 12 fires continuously while the finger is held, as onAreaTouched shows.
        isBurstFire = gun.getType() == 12;
        shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);

        gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()), hm.getGunTextureRegion(gun.getType()), buffer);
        gunSprite.setZIndex(2);

        bulletsLayer.detachChildren();
        hud.attachChild(gunSprite);
	}
	
	/**
	 * Called after money rises, with prevMoney as the money before the pickup. Crossing
	 * targetUntilNextUpgrade picks the highest tier the money reaches, resets the bar bounds to
	 * that tier, and announces the new gun. It then animates the cash bar toward the new progress.
	 */
	private void checkForAutoWeaponUpgrade(int prevMoney) {
		String message = "";
		
		// Tiers are checked from the highest down, so a jump across several tiers lands on the top
		// one reached. For example, money going from 90 to 650 sets baseGun 7 and a next target of
		// 1000.
		if (game.getMoney() >= targetUntilNextUpgrade) {
			cashBarSprite.setWidth(0);

			if (game.getMoney() >= 3600) {
				baseGun = 12;
				prevMoney = 3600;
				prevTarget = prevMoney;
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
			
			// The base gun only replaces the held gun if its type is higher, so a picked-up Tommy
			// Gun (12) is kept.
			if (baseGun > gun.getType()) {
				gun = new Gun(baseGun, mainWpnMags);
				equipGun(gun, gunSprite);
				changeMagazine(gun, magCountTxt);
				reload();
			}
			
			final String msg = message;
			// A toast is only shown when a tier was reached. It is posted to the UI thread, as
			// Android Toasts require a looper thread.
			if (!message.equals("")) {
				runOnUiThread(new Runnable () {
					@Override
					public void run() {
						@SuppressWarnings("deprecation")
						Toast toast = Toast.makeText(DeathmatchCasinoActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
						toast.show();
					}
				});
			}
		}

		// Bar progress is 100 * (money - prevTarget) / (targetUntilNextUpgrade - prevTarget). For
		// example, with bounds 300 and 600, going from 300 to 320 starts at 0 and aims for 6.67.
		// The bar then rises 2.5 per frame (2.5, 5, 6.67) and the handler removes itself.
		final int prev = prevMoney;
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			// The starting point is computed once, when the handler is created. The aim is
			// recomputed every frame from current money, so later pickups extend the same
			// animation.
			float progress = 100 * (((float)prev - prevTarget) / (targetUntilNextUpgrade - prevTarget));
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				float target = 100 * (((float)game.getMoney() - prevTarget) / (targetUntilNextUpgrade - prevTarget));
				if (progress < target) {
					progress += 2.5f;
					if (progress >= target) progress = target;
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							float rate = progress * 1;
							// Width is in pixels and capped at 100, the full bar length.
							if (rate > 100) rate = 100;
					        cashBarSprite.setWidth(rate);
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
	 * Redraws the spare-magazine counter as magazines minus one. For example, 10 magazines show
	 * "9". It is hidden when only the loaded magazine is left. The previous counter is removed
	 * first.
	 */
	public void changeMagazine(Gun gun, Text mag) throws IndexOutOfBoundsException {
        if (isSfxOn) sfx.getGunclipSound().play();

        magazineLayer.detachChildren();
        
        magCountTxt = new Text(20, 380, gfx.getTimerFont(), String.valueOf(gun.getMagazine() -1), buffer);
        if (gun.getMagazine() > 1) {
        	magazineLayer.attachChild(magCountTxt);
        }
	}

    /**
     * Fills the gun to capacity and draws one bullet icon per round, left to right, stepping by
     * the icon width for that gun type. Melee weapons get no icons. With no bullets and no
     * magazines it re-arms the base gun and recurses once on that new gun.
     */
    public void reload() throws IndexOutOfBoundsException {
        if (gun.getMagazine() <= 0 && gun.getBullets() <= 0) {
            gun = new Gun(baseGun, mainWpnMags);
            equipGun(gun, gunSprite);
            changeMagazine(gun, magCountTxt);
            reload();
            return;
        } else {
        	bulletList.clear();
        	gun.setBullets(gun.getCapacity());

        	float x = hm.getBulletSprite().getX();
        	float y = hm.getBulletSprite().getY();
        	if (hasBullets && !gun.isMeleeWeapon()) {
        		for (int i = 0; i < gun.getBullets(); i++) {
        			Sprite bullet = new Sprite(x, y, hm.getBulletTextureRegion(gun.getType()), buffer);
        			x += hm.getBulletWidth(gun.getType());

        			bulletsLayer.attachChild(bullet);
        			bulletList.add(bullet);
        		}
        	}
        }
    }
    
    /**
     * Runs on the update thread. gun.shoot is called only when the icon count matches the bullet
     * count. The icon at index getBullets() is then disposed and the list's last entry is removed.
     * When the gun reaches zero bullets it starts a timed reload if magazines remain; otherwise
     * reload re-arms the base gun.
     */
    public void removeBullet() throws IndexOutOfBoundsException {
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // isReloading is checked here because drawReloading has already removed the icons.
                if (gun.getBullets() >= 0 && !isReloading) {
                		if (bulletList.size() == gun.getBullets()) {
                			gun.shoot();
                		}
                	Sprite bullet = bulletList.get(gun.getBullets());
                	bullet.detachSelf();
                	bullet.dispose();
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
     * Detaches every bullet-hole and miss decal and empties the list. Decals still running their
     * frame timer then find nothing to remove from the list.
     */
    public void removeBulletHoles() {

    	ArrayList<Sprite> temp = new ArrayList<Sprite>();
    	
    	for (Sprite bh : bulletHoleList) {
    		temp.add(bh);
    	}

    	for (Sprite bh : bulletHoleList) {
    		bh.detachSelf();
    	}
    	bulletHoleList.clear();
    }

	/**
	 * Shows "READY" scaling in over 2 seconds. The timer on mEngine then removes it and calls
	 * nextWave for wave 1.
	 */
	public void gameStart() {
        Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", buffer);
    	final int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
    	final int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;
        hud.attachChild(ready);
        
        ready.registerEntityModifier(new ScaleModifier(2, 0, 1));
        ready.setPosition(x, y);
        mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                ready.detachSelf();
                ready.dispose();
                nextWave();
                mEngine.unregisterUpdateHandler(pTimerHandler);
            }
        }));

	}
	
	/**
	 * Runs once, guarded by isGameOver, which also stops taps and enemy fire. The text scales in
	 * over 2 seconds. At 2 seconds the scene fades out over 2 more, and at 4 seconds the game-over
	 * activity from game.gameOver() opens and this one finishes.
	 */
	public void gameOver() {
		if (!isGameOver) {
			if (isSfxOn) {
				sfx.getDeathSound().play();
			}
			isGameOver = true;
	        String message = "GAME OVER";
	        Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), message, buffer);
	        gameOverTxt.setScale(0);
	    	int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
	    	int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;
	        hud.attachChild(gameOverTxt);
	        
	        gameOverTxt.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	        gameOverTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
	        gameOverTxt.setPosition(x, y);
	        
	        gameScene.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
	            @Override
	            public void onTimePassed(final TimerHandler pTimerHandler) {
	            	gameScene.registerEntityModifier(new AlphaModifier(2f, 1, 0));
	                gameScene.unregisterUpdateHandler(pTimerHandler);
	            }
	        }));
	        
	        gameScene.registerUpdateHandler(new TimerHandler(4f, new ITimerCallback() {
	            @Override
	            public void onTimePassed(final TimerHandler pTimerHandler) {
	            	startActivity(game.gameOver());
	                finish();
	            }
	        }));
		}
	}
	
	/**
	 * Called after GameEngine's HP has already been changed, with the amount and its direction. It
	 * rebuilds the old value and animates the health bar 3 HP per frame toward the new value, then
	 * toggles the red low-HP overlay. HP at or below zero triggers gameOver.
	 */
	public void setLives(final int damage, final boolean isDamage) {
		final int prevHP;
		if (isDamage) {
			game.setDamageSustained(game.getDamageSustained() + damage);
			changeHealthbar(true, true, damage);
			// For damage, the old HP is the new HP plus the damage. For example, 470 after 30
			// damage animates from 500 down through 497, 494 and so on to 470. At max HP 500 the
			// bar ends at 0.94 * 100 * 2.69 = 252.86 pixels.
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
				if (hp != game.getHp()) {
					if (!isDamage) {
						hp+=3;
						if (hp > game.getHp()) {
							hp = game.getHp();
						}
					} else {
						hp-=3;
						if (hp < game.getHp()) {
							hp = game.getHp();
						}
					}
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							float rate = (100f / game.getMaxHp()) * hp;
							rate = rate * 2.69f;
							if (game.getHp() > 0) {
								healthSprite.setWidth(rate);
							} else {
								healthSprite.setWidth(0);
							}
						}
					});
					reset();
				} else gameScene.unregisterUpdateHandler(this);
			}
			@Override
			public void reset() {
				
			}
		});

		// The overlay is added when HP turns low and the redout flag is not yet set. It fades out
		// over 2 seconds and is disposed on recovery. The flag stops the overlay from stacking on
		// repeated hits.
		if (game.isLowHp() && !game.isRedout()) {
        	lowHPSprite = new Sprite(0, 0, hm.getLowHPRegion(), buffer);
            hud.attachChild(lowHPSprite);
            game.setRedout(true);
        } else if (game.isRedout() && !game.isLowHp()) {
        	lowHPSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        	lowHPSprite.registerEntityModifier(new AlphaModifier(2, 1, 0));
        	game.setRedout(false);
        	final Sprite fadingSprite = lowHPSprite;

        	mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
        		@Override
        		public void onTimePassed(final TimerHandler pTimerHandler) {
        			DeathmatchCasinoActivity.this.runOnUpdateThread(new Runnable() {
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
        
        if (game.getHp() <= 0) {
            gameOver();
        }
	}
	
	/**
	 * Mirrors setLives for the shield bar, animating 3 points per frame from the old shield value
	 * to the current one. The width uses max HP as its scale. For example, shield 200 with max HP
	 * 500 gives 40 * 2.69 = 107.6 pixels.
	 */
	public void setShield(final int value, final boolean isDamage) {		
		final int prevShield;
		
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
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							float rate = (100f / game.getMaxHp()) * hp;
							rate = rate * 2.69f;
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
	 * Floats a "+n" or "-n" label near the bar in the font for health or shield gain or loss. Any
	 * loss also shows a damage overlay with a grunt. The label fades over 0.75 seconds and is
	 * disposed at 0.75 seconds, before its 2-second upward move finishes.
	 */
	public void changeHealthbar(boolean isHealth, boolean isDamage, int value) {
		Text hpTxt = null;
		
		if (isHealth) {
			if (!isDamage) {
				hpTxt = new Text(30, 20, gfx.getHpPlusFont(), "+" + String.valueOf(value), buffer);
			} else {
				hpTxt = new Text(30, 20, gfx.getHpMinusFont(), "-" + String.valueOf(value), buffer);
				drawDamageReadout();
			}
		} else {
			if (!isDamage) {
				hpTxt = new Text(30, 20, gfx.getShieldPlusFont(), "+" + String.valueOf(value), buffer);
			} else {
				hpTxt = new Text(30, 20, gfx.getShieldMinusFont(), "-" + String.valueOf(value), buffer);
				drawDamageReadout();
			}
		}
        if (hpTxt != null) {
        	hpTxt.registerEntityModifier(new MoveModifier(2f, 30, 30, 20, -10));
        	hpTxt.registerEntityModifier(new AlphaModifier(0.75f, 1, 0));

        	final Text text = hpTxt;
        	hpTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
        		public void onTimePassed(final TimerHandler pTimerHandler) {
        			DeathmatchCasinoActivity.this.runOnUpdateThread(new Runnable() {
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
	 * Shows a damage overlay chosen by a random index from 0 to 3, fading over 1 second and
	 * disposed at 1.5 seconds. A hero grunt plays with it.
	 */
	public void drawDamageReadout() {
		final Sprite readout;
		
		int r = rand.nextInt(4);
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

		readout.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		readout.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
    		public void onTimePassed(final TimerHandler pTimerHandler) {
    			DeathmatchCasinoActivity.this.runOnUpdateThread(new Runnable() {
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
	 * Starts a timed reload that blocks firing for gun.getReloadTime() seconds, or half that for a
	 * weapon pickup. For example, 2 seconds becomes 1 second. When the timer fires it clears
	 * isReloading, restores the gun sprite's alpha and calls reload to refill the bullet icons.
	 */
	private void drawReloading(boolean isPickup) {
		float reloadTime = gun.getReloadTime();
		if (isPickup) reloadTime = reloadTime / 2;
		changeMagazine(gun, magCountTxt);
		rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...", 
				new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 30), buffer);
		rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10, 0));

        reloadTimer = new TimerHandler(reloadTime, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
            	isReloading = false;
            	rldTxt.detachSelf();
            	gunSprite.clearEntityModifiers();
            	gunSprite.setAlpha(1f);
            	reload();
            	gameScene.unregisterUpdateHandler(pTimerHandler);
            }
        });

        // Icons are removed now, which is why removeBullet skips its work while isReloading is
        // set.
        bulletsLayer.detachChildren();

        isReloading = true;
        gameScene.attachChild(rldTxt);
        gameScene.registerUpdateHandler(reloadTimer);
        gunSprite.registerEntityModifier(new AlphaModifier(reloadTime, 5, 0));
	}
	
	/**
	 * Resolves one enemy shot: a hit roll on the enemy's accuracy, damage through calculateDamage,
	 * and absorption by the shield before HP. The muzzle flash is then placed with the depth scale
	 * of the shooter's spawn point and removed after 0.75 seconds. The dead check matters for the
	 * delayed follow-up shots of type 10.
	 */
	private void enemyShootContinue(final Target enemy, final int spawn, final Sprite gunshot) {
		if (!enemy.isDead()) {
			if (isSfxOn) sfx.getEnemyShootSound(enemy.getType()).play();
			if (game.isHit(enemy.getAccuracy())) {
				int damage = enemy.getDamage();
				damage = game.calculateDamage(damage, 0, false);
                game.enemyHit(enemy.getType(), damage);

				if (game.getShield() > 0)  {
					// For example, with shield 20 and damage 50 the shield drops to 0 and 30 goes
					// to HP. When the damage fits inside the shield, only the shield bar changes.
					if ((game.getShield() - damage) < 0) {
						// damage left over after the shield is used up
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
			
			gunshot.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// The spawn index picks the flash scale and layer. Scales follow occupyCasinoPoint's
			// per-spawn scales, so nearer shooters show larger flashes.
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
					gunshot.setScale(0.3f);
					backTablesLayer.attachChild(gunshot);
					break;
				default:
					break;
			}

			gameScene.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					DeathmatchCasinoActivity.this.runOnUpdateThread(new Runnable() {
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
	 * Fires one shot from an enemy at its spawn coordinates. Type 10 fires a burst of three: one
	 * now and two more at 0.25 and 0.5 seconds. Each of the three makes its own hit roll and has
	 * its own short flash.
	 */
	public void enemyShoot(final Target enemy, final int spawn, final int x, final int y) {
		final Sprite gunshot;
		final int type = enemy.getType();
		
		gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
		if (enemy.getType() != 10) {
			gunshot.registerEntityModifier(new AlphaModifier(0.75f, 1, 0));
		} else {
			gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
		}
		enemyShootContinue(enemy, spawn, gunshot);
		
		if (type == 10) {
        	mEngine.registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback() {
        		public void onTimePassed(final TimerHandler pTimerHandler) {
        			Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
        			gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
        			enemyShootContinue(enemy, spawn, gunshot);
        	        mEngine.unregisterUpdateHandler(pTimerHandler);
        		}
        	}));
        	mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
        		public void onTimePassed(final TimerHandler pTimerHandler) {
        			Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
        			gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
        			enemyShootContinue(enemy, spawn, gunshot);
        	        mEngine.unregisterUpdateHandler(pTimerHandler);
        		}
        	}));
        }
	}
	
	/**
	 * Applies a hit and returns the damage dealt, or 0 for a target that is not yet targetable. A
	 * gun shot uses the gun's damage with crit and headshot through calculateDamage and the
	 * target's own shootTarget. A grenade rolls calculateDamage(100, 50, true). A kill fades the
	 * target, may drop money, and then takes the enemy or hostage path.
	 */
	public int hitEnemy(Target target, boolean isHeadshot, boolean isEnemy, boolean isGrenade) {
		int damage = 0;
		if (target.isTargetable()) {
			if (!isGrenade) {
				damage = gun.getDamage();
				damage = game.calculateDamage(damage, gun.getCrit(), isHeadshot);
				damage = target.shootTarget(damage);
				game.setBestShot(damage);
			} else {
				float[] values = target.getSceneCenterCoordinates();
				
				TouchEvent event = new TouchEvent();
				// Grenade labels and decals are placed 10 left and 70 above the target's scene
				// centre.
				event.set(values[0] - 10, values[1] - 70);
				if (game.isHit(100)) {
					damage = game.calculateDamage(100, 50, true);
					damage = target.shootTarget(damage);
					drawDamage(event, damage);
					drawGunshot(target, event, true);
				} else {
					drawDamage(event, -1); //-1 = "MISS"
				}
			}
		}
		
		if (target.isDead()) {
			target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        	target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));

        	game.killedEnemy(target.getType());
        	
        	// Every death, enemy or hostage, has a 15% chance to drop money (item 5).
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
					// Tommy ammo (item 9) drops 10 to 14% of the time. It only drops when the
					// current gun type is below 12, or 12 with fewer than 2 magazines.
					if (game.isChance(rand.nextInt(5) + 10)) {
						if (gun.getType() == 12) {
							if (gun.getMagazine() < 2) {
								addItemDrop(9, target.getType());
							}
						} else {
							if (gun.getType() < 12) {
								addItemDrop(9, target.getType());
							}
						}
					}
				} else if (target.getType() == 9 || target.getType() == 7) {
					// Types 9 and 7 drop shotgun ammo (item 7) 15 to 19% of the time, when the gun
					// type is below 12, or is 12 with fewer than 3 magazines.
					if (game.isChance(rand.nextInt(5) + 15)) {
						if (gun.getType() == 12) {
							if (gun.getMagazine() < 3) {
								addItemDrop(7, target.getType());
							}
						} else {
							if (gun.getType() < 12) {
								addItemDrop(7, target.getType());
							}
						}
					}
				} else if (target.getType() == 11) {
					// Type 11 tries three drops in order and gives at most one. A shield (item 4)
					// drops 15 to 29% of the time, only if no shield is already on the floor.
					// Otherwise Colt ammo (item 11) drops 25 to 49% of the time. Otherwise a
					// grenade (item 10) drops 30% of the time, when GameEngine reports no
					// grenades.
					if (game.isChance(rand.nextInt(15) + 15) && getItemTypeCountOnScreen(4) <= 0) {
						addItemDrop(4, target.getType());
					} else if (game.isChance(rand.nextInt(25) + 25)) {
						addItemDrop(11, target.getType());
					} else if (game.isChance(30)) {
						if (game.getGrenadeCount() <= 0) {
							addItemDrop(10, target.getType());
						}
					}
				} else if (target.getType() == 8) {
					// Type 8 drops Colt ammo (item 11) 20 to 39% of the time.
					if (game.isChance(rand.nextInt(20) + 20)) {
						addItemDrop(11, target.getType());
					}
				}
				
				if (target.canDropRuby()) {
					if (game.isChance(7)) {
						addItemDrop(13, target.getType());
					}
				}
				
				// Enemy kills score killScore times the current multiplier. For example, 100 under
				// a 2x pickup adds 200. Hostage kills below add killScore without the multiplier.
				game.setScore(game.getScore() + (target.getKillScore() * game.getMultiplier()));
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						scoreTxt.setText(String.format("%04d", game.getScore()));
					}
				});
				
				clearCasinoPoint(target, target.getPointOfEntry(), 0, false);
				game.setTargetCount(game.getTargetCount() - 1);
				game.setTargetsKilled(game.getTargetsKilled() + 1);
				
				// changeMorale runs the wave-end check and reinforcements for enemy kills, which
				// is why the check below covers hostages only.
				changeMorale();
			} else {
				clearCasinoPoint(target, target.getPointOfEntry(), 0, false);
				game.setHostageCount(game.getHostageCount() - 1);
				game.setHostagesKilled(game.getHostagesKilled() + 1);
				game.setScore(game.getScore() + target.getKillScore());
			}
			
        	gameScene.unregisterTouchArea(target);
        	// A hostage's kill runs this check here; an enemy's kill has run it in changeMorale.
        	if (!isEnemy && targetList.size() == 0 && spawnPoints <= 0) {
        		wave++;
        		enemyRange++;
        		if (enemyRange > 11) enemyRange = 12;
        		spawnPoints = wave * 50 + 100;
        		nextWave();
        	} else if (!isEnemy && spawnPoints > 0) {
        		if (game.isChance(30)) {
        			addEnemy(rand.nextInt(5) + 13, rand.nextInt(CasinoScene.LENGTH));
        		}
        		for (int i=0; i < 3; i++) {
        			mEngine.registerUpdateHandler(new TimerHandler((1 + rand.nextFloat()), new ITimerCallback() {
        				public void onTimePassed(final TimerHandler pTimerHandler) {
        					addEnemy(rand.nextInt(enemyRange), rand.nextInt(CasinoScene.LENGTH));
        					mEngine.unregisterUpdateHandler(pTimerHandler);
        				}
        			}));
        		}
        	}
		}
		return damage;
	}
	
	/**
	 * After an enemy kill, each remaining enemy (type below 13) has a 50% chance to have its
	 * morale tested. When isMoraleEmpty reports true, the enemy flees: its point is freed, it
	 * shows "FLEE" and fades out, and it is not counted as killed. The list is copied first
	 * because clearCasinoPoint removes from targetList. The wave-end check or reinforcements then
	 * follow.
	 */
	private void changeMorale() {
		ArrayList<Target> temp = new ArrayList<Target>();
		for (Target typetarget : targetList) {
			if (typetarget.getType() < 13) {
				temp.add(typetarget);
			}
		}
    	int i;
		
		for (i = 0; i < temp.size(); i++) {
			Target target = temp.get(i);
			if (rand.nextInt(2) == 1) {
				if (game.isMoraleEmpty(target.getMorale())) {
		        	gameScene.unregisterTouchArea(target);
		        	clearCasinoPoint(target, target.getPointOfEntry(), 0, false);
		        	game.setTargetCount(game.getTargetCount() - 1);
		        	
		        	float[] values = target.getSceneCenterCoordinates();
		        	TouchEvent touch = new TouchEvent();
		        	touch.set(values[0], values[1]);
					drawDamage(touch, -2); // "FLEE"

					target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		        	target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
				}
			}
		}
		
		if (targetList.size() == 0 && spawnPoints <= 0) {
    		wave++;
    		enemyRange++;
    		if (enemyRange > 11) enemyRange = 12;
    		spawnPoints = wave * 50 + 100;
    		nextWave();
    	} else if (spawnPoints > 0) {
    		if (game.isChance(30)) {
    			addEnemy(rand.nextInt(5) + 13, rand.nextInt(CasinoScene.LENGTH));
    		}
    		// Reinforcements arrive at random 1 to 2 second delays, so new enemies do not all pop
    		// in at once.
    		for (i=0; i<3; i++) {
    			mEngine.registerUpdateHandler(new TimerHandler((1 + rand.nextFloat()), new ITimerCallback() {
    				public void onTimePassed(final TimerHandler pTimerHandler) {
    					addEnemy(rand.nextInt(enemyRange), rand.nextInt(CasinoScene.LENGTH));
    					mEngine.unregisterUpdateHandler(pTimerHandler);
    				}
    			}));
    		}
    	}
	}
	
	/**
	 * Removes the target from targetList and frees its point in sm right away, so wave-end checks
	 * and new spawns see the change at once. Detaching and disposing wait 0.2 seconds, the length
	 * of the fade-out the callers start.
	 */
	public void clearCasinoPoint(final Target target, int spawn, int type, boolean isEnemy) {

		targetList.remove(target);

		target.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable()  {
			        @Override
			        public void run() {
						target.detachSelf();
						if (!target.isDisposed()) {
							target.dispose();
						}
			            target.unregisterUpdateHandler(pTimerHandler);
			        }    
				});
			}
		}));

		sm.clearScenePointOccupied(target.getPointOfEntry(), target.getType());
	}
	
	/**
	 * Routes a tap by the touched sprite's userData. Items and grenades react only to ACTION_DOWN,
	 * even in burst fire. Any other tap fires the gun when bullets remain, the fire timer has
	 * elapsed and no reload is running. A dry-fire sound plays when out of bullets or reloading.
	 */
	public void selectTargetHit(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pLocalX, float pLocalY) throws IndexOutOfBoundsException {
		Sprite touched = (Sprite) pTouchArea;
		String userData = touched.getUserData().toString();
		if (userData.contentEquals("item")) {
			if (pSceneTouchEvent.isActionDown()) {
				drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item) pTouchArea);
			}
		} else if (userData.contentEquals("grenade")) {
			if (pSceneTouchEvent.isActionDown()) {
				useGrenade();
			}
		} else if (hasBullets && readyToFire && !isReloading) {
			// A new fire-rate timer is made for every shot. Firing is locked until shotCallback
			// runs one interval later. For example, a rate of 0.5 allows about two shots per
			// second while held.
			shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
            gameScene.registerUpdateHandler(shotTimer);
            if (!shotTimer.isTimerCallbackTriggered()) {
                readyToFire = false;
            }
            if (isSfxOn) sfx.getGunshotSound(gun.getType()).play();
            if (isVibrationOn) mVibrator.vibrate(20);
            
            if (userData.contentEquals("enemy") || userData.contentEquals("hostage")
            		 || userData.contentEquals("item")) {
            	// The shot counts as a headshot when the tap is within the top 40 local pixels of
            	// the target sprite.
            	int dmg = hitEnemy((Target) pTouchArea, pLocalY <= 40, userData.contentEquals("enemy"), false);
            	drawDamage(pSceneTouchEvent, dmg);
            	drawGunshot(pTouchArea, pSceneTouchEvent, true);
            	removeBullet();
            } else {
            	drawGunshot(pTouchArea, pSceneTouchEvent, false);
                removeBullet();
                game.missedShot();
            }
            game.shotFired();
		} else if (!hasBullets || isReloading) {
			if (isSfxOn) sfx.getDryfireSound().play();
		}
	}
	
	/**
	 * Leaves a mark where a shot landed. An enemy hit gets a random wound decal at the target's
	 * scale, which fades for 2 seconds and is then removed. An item hit gets an impact decal.
	 * Anything else, hostage hits and scenery included, gets a miss decal scaled by the surface's
	 * userData. Decals are attached to gameScene at z 3 and kept in bulletHoleList.
	 */
	public void drawGunshot(ITouchArea sprite, TouchEvent touch, boolean hit) throws IndexOutOfBoundsException {
		// Picks one of three decal variants, numbered 1 to 3.
		int r = rand.nextInt(3) + 1;
		float fade = 1.5f;
		
		Sprite gunshot, wound;
		Sprite target = ((Sprite) sprite);
		if (hit && target.getUserData().equals("enemy")) {
			gunshot = null;
			
			float x = touch.getX() - gfx.getWound1Region().getWidth() / 2;
			float y = touch.getY() - gfx.getWound1Region().getHeight() / 2;

			if (r == 1) {
				wound = new Sprite(x, y, gfx.getWound1Region(), gfx.getBufferManager());
			} else if (r == 2) {
				wound = new Sprite(x, y, gfx.getWound2Region(), gfx.getBufferManager());
			} else {
				wound = new Sprite(x, y, gfx.getWound3Region(), gfx.getBufferManager());
			}

			fade = 1.5f;
		} else if (hit && target.getUserData().equals("item")) {
			wound = null;
			
			float x = touch.getX() - gfx.getGunshot1Region().getWidth() / 2;
			float y = touch.getY() - gfx.getGunshot1Region().getHeight() / 2;
			
			if (r == 1) {
				gunshot = new Sprite(x, y, gfx.getGunshot1Region(), gfx.getBufferManager());
			} else if (r == 2) {
				gunshot = new Sprite(x, y, gfx.getGunshot2Region(), gfx.getBufferManager());
			} else {
				gunshot = new Sprite(x, y, gfx.getGunshot3Region(), gfx.getBufferManager());
			}
		} else {
			wound = null;
			
			float x = touch.getX() - gfx.getMiss1Region().getWidth() / 2;
			float y = touch.getY() - gfx.getMiss1Region().getHeight() / 2;

			if (r == 1) {
				gunshot = new Sprite(x, y, gfx.getMiss1Region(), gfx.getBufferManager());
			} else if (r == 2) {
				gunshot = new Sprite(x, y, gfx.getMiss2Region(), gfx.getBufferManager());
			} else {
				gunshot = new Sprite(x, y, gfx.getMiss3Region(), gfx.getBufferManager());
			}

			fade = 3.5f;
		}
		
		if (wound != null) {
			wound.setScale(target.getScaleX());
			wound.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			wound.registerEntityModifier(new AlphaModifier(2, 1, 0));

        	final Sprite woundSprite = wound;
        	wound.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
        		public void onTimePassed(final TimerHandler pTimerHandler) {
        			DeathmatchCasinoActivity.this.runOnUpdateThread(new Runnable() {
        				
        				@Override
        				public void run() {
        					woundSprite.detachSelf();
        				}
        			});
        			woundSprite.unregisterUpdateHandler(pTimerHandler);
        		}
        	}));

			wound.setZIndex(3);
			gameScene.attachChild(wound);
		}
		
		int frameLimit;
		// Decals are removed after a fixed number of frames, not seconds: 20 for impacts and 75
		// for misses. At 60 frames per second that is about 0.33 and 1.25 seconds, before their
		// 1.5 and 3.5-second fades finish.
		if (fade == 1.5) frameLimit = 20;
		else frameLimit = 75;
		
		if (gunshot != null) {
			gunshot.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gunshot.registerEntityModifier(new AlphaModifier(fade, 1, 0));

			final int limit = frameLimit;
			final Sprite gunshotSprite = gunshot;
			gunshot.registerUpdateHandler(new IUpdateHandler() {
				int timer = 0;
	
				@Override
				public void onUpdate(float pSecondsElapsed) {
					timer++;
					if (timer == limit) {
		        		DeathmatchCasinoActivity.this.runOnUpdateThread(new Runnable() {
		        			public void run() {
		        				bulletHoleList.remove(gunshotSprite);
		        				gunshotSprite.detachSelf();
		        			}
		        		});
		        		gunshotSprite.unregisterUpdateHandler(this);
	        		}
				}
	
				@Override
				public void reset() {
				
				}
				
			});
	
	        // The decal scale matches the depth of the surface. Room floor and walls use 0.1 and
	        // far tables 0.03, rising to 0.8 for the front tables. Unknown surfaces use 0.1.
	        if (target.getUserData().equals("floor") || target.getUserData().equals("wall")) {
	        	gunshot.setScale(0.1f);
	        } else if (target.getUserData().equals("tablechair")) {
	        	gunshot.setScale(0.03f);
	        } else if (target.getUserData().equals("slot")) {
	        	gunshot.setScale(0.45f);
	        } else if (target.getUserData().equals("mgtable")) {
	        	gunshot.setScale(0.6f);
		    } else if (target.getUserData().equals("fgtable")) {
		    	gunshot.setScale(0.8f);
		    } else {
		    	gunshot.setScale(0.1f);
		    }
	
	        gunshot.setZIndex(3);
	        bulletHoleList.add(gunshot);
	
	        // A "sky" surface gets no visible decal, although the decal stays in bulletHoleList.
	        if (!target.getUserData().equals("sky")) {
	        	gameScene.attachChild(gunshot);
	        }
		}
	}
	
	/**
	 * Shows a floating damage number at the touch point. -1 shows "MISS" and -2 shows "FLEE".
	 * Positive values pick a font by size: over 300 big, 101 to 300 normal, 51 to 100 small, 1 to
	 * 50 tiny. For example, 120 uses the normal font. Zero or other negatives show an empty label.
	 */
	public void drawDamage(TouchEvent event, int dmg) {
		float x = event.getX();
		float y = event.getY();
		Text dmgTxt;
		String dmgStr = String.valueOf(dmg);
		if (dmg == -1) {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "MISS", 8, buffer);
		} else if (dmg == -2) {
			dmgTxt = new Text(x, y, gfx.getDmgFont(), "FLEE", 8, buffer);
		} else {
			if (dmg > 300) {
				dmgTxt = new Text(x, y, gfx.getBigDmgFont(), dmgStr, 8, buffer);
			} else if (dmg > 100) {
				dmgTxt = new Text(x, y, gfx.getNormalDmgFont(), dmgStr, 8, buffer);
			} else if (dmg > 50) {
				dmgTxt = new Text(x, y, gfx.getSmallDmgFont(), dmgStr, 8, buffer);
			} else if (dmg > 0) {
				dmgTxt = new Text(x, y, gfx.getTinyDmgFont(), dmgStr, 8, buffer);
			} else {
				dmgTxt = new Text(x, y, gfx.getDmgFont(), "", 8, buffer);
			}
		}
		// Offsets by the label size so its bottom-right corner sits at the touch point. It then
		// rises 30 pixels over 0.75 seconds and is disposed at 0.75 seconds, halfway through its
		// 1.5-second fade.
		x = x - dmgTxt.getWidth();
		y = y - dmgTxt.getHeight();
		dmgTxt.setPosition(x, y);
		dmgTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
		dmgTxt.registerEntityModifier(new AlphaModifier(1.5f, 1, 0));

        final Text text = dmgTxt;
		dmgTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				DeathmatchCasinoActivity.this.runOnUpdateThread(new Runnable() {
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
	 * Picks the random amount for a picked-up item, shows a floating label for it, and passes the
	 * amount to getItemDrop, which applies it. Health kits give 45 to 79 HP, max-HP items 5 to 15,
	 * and shields 100 to 199. Money and rubies come from GameEngine based on the dropping target's
	 * type.
	 */
	public void drawGetItemEffect(ITouchArea touchArea, TouchEvent event, final Item item) {
		float x = event.getX();
		float y = event.getY();
		int num = 0;
        Text itemTxt;
		switch(item.getType()) {
			case 0: //Healthkit
				num = rand.nextInt(35) + 45;
				itemTxt = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(num), 30, buffer);
				break;
			case 1: //2X points
				itemTxt = new Text(x, y, gfx.getCritFont(), "2x!!", 30, buffer);
				break;
			case 3: //HP increase
				num = rand.nextInt(11) + 5;
				itemTxt = new Text(x, y, gfx.getHpPlusFont(), "+" + num + "HP", 30, buffer);
				break;
			case 4: //Shield
				num = rand.nextInt(100) + 100;
				itemTxt = new Text(x, y, gfx.getShieldPlusFont(), String.valueOf(num), 30, buffer);
				break;
			case 5: //Money Drop
				num = game.dropMoneyFromEnemy(item.getOwner());
				itemTxt = new Text(x, y, gfx.getCashFont(), "$"+num, 30, buffer);
				game.droppedMoney(item.getOwner(), num);
				break;
			case 10: //Grenade
				if (isVibrationOn) mVibrator.vibrate(500);
				itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 10, buffer);
				break;
			case 13: //Ruby drop
				num = game.dropRubyFromEnemy(item.getOwner());
				itemTxt = new Text(x, y, gfx.getHpMinusFont(), num + " Rubies", 30, buffer);
				game.droppedRuby(item.getOwner(), num);
				break;
			default: //Weapons
				itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 10, buffer);
				break;
		}
		if (isSfxOn) sfx.getItemPickupSound(item.getType()).play();
		
		x = x - itemTxt.getWidth();
		y = y - itemTxt.getHeight();
		itemTxt.setPosition(x, y);
		itemTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
		itemTxt.registerEntityModifier(new AlphaModifier(1.5f, 1, 0));

		final Text text = itemTxt;
		itemTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
            	DeathmatchCasinoActivity.this.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
    					text.detachSelf();
    					text.dispose();
                    }
            	});
                text.unregisterUpdateHandler(pTimerHandler);
            }
        }));
		// Grenade pickups show no label, since the new HUD slot and a vibration mark them.
		if (item.getType() != 10) {
			gameScene.attachChild(itemTxt);
		}
		getItemDrop(item, num);
	}
	
	/**
	 * Applies a pickup on the update thread, then removes the drop from the list, the touch areas
	 * and the scene. Health and shield are capped at max HP. Same-type ammo adds magazines. A
	 * different weapon replaces the current gun and starts a half-length reload.
	 */
	private void getItemDrop(final Item drop, final int num) {
    	
    	runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
		        switch(drop.getType()) {
		        	case 0: //Medkit
		        		if (game.getHp() < game.getMaxHp()) {
		                    // HP is added and then clamped. For example, 480 of 500 with a 60 kit
		                    // ends at 500.
		                    game.setLives(game.getHp() + num);
		                    
		                    if (game.getHp() >= game.getMaxHp()) {
		                    	game.setLives(game.getMaxHp());
		                    }
		                    setLives(num, false);
		        		}
		            	game.setHealthKitCount(game.getHealthKitCount() - 1);
		            	break;
		        	case 1: //2X points
		        		// A 2x pickup doubles scoring for 4 seconds. A second pickup inside that
		        		// window adds its own reset timer, and the earlier timer still resets the
		        		// multiplier to 1 when it fires.
		        		gameScene.registerUpdateHandler(new TimerHandler(4f, new ITimerCallback() {
		    				@Override
		    				public void onTimePassed(final TimerHandler pTimerHandler) {
		    					game.setMultiplier(1);
		    					gameScene.unregisterUpdateHandler(pTimerHandler);
		    				}
		    			}));
		    			game.setMultiplier(2);
		        		game.setMultiplierCount(game.getMultiplierCount() - 1);
		            	break;
		        	case 3: //Max HP
		        		game.setMaxLives(game.getMaxHp() + num);
	                    // setLives with 0 runs its low-HP overlay check against the new maximum.
	                    // The bar width is then recomputed directly, since a larger max shrinks
	                    // the same HP.
	                    setLives(0, false);
	                    healthSprite.setWidth((((float) game.getHp() / game.getMaxHp()) * 100) * 2.69f);
		            	break;
		        	case 4: //Shield
		            	game.setShield(game.getShield() + num);
		            	if (game.getShield() > game.getMaxHp()) {
		            		game.setShield(game.getMaxHp());
		            	}
		            	setShield(num, false);
		            	game.setShieldCount(game.getShieldCount() - 1);
		            	break;
		        	case 5: //Money
		        		game.setMoney(game.getMoney() + num);
		                moneyTxt.setText(String.format("%4d", game.getMoney()));
		                
		                // The money from before this pickup is passed on, so the cash bar animates
		                // from that value.
		                checkForAutoWeaponUpgrade(game.getMoney() - num);
		                break;
		        	case 7: //Shotgun ammo or weapon
		        		if (gun.getType() == 8) {
		        			gun.setMagazine(gun.getMagazine() + 1);
		        			changeMagazine(gun, magCountTxt);
		        		} else {
							gun = new Gun(8, 1);
		        			// The bullet count is random below cap/2 plus a random amount under
		        			// cap/2. For example, with a capacity of 8 it is rand.nextInt(4 +
		        			// 0..3), giving 0 to 6.
		        			gun.setBullets(rand.nextInt((gun.getCapacity() / 2) + rand.nextInt(gun.getCapacity() / 2)));
		        			equipGun(gun, gunSprite);
		             		game.equipGun(gun);
							drawReloading(true);
		        		}
		        		break;
		        	case 9: //Tommy Gun ammo or weapon
		        		if (gun.getType() == 12) {
		        			gun.setMagazine(gun.getMagazine() + 1);
		        			changeMagazine(gun, magCountTxt);
		        		} else {
							gun = new Gun(12, 1);
		        			gun.setBullets(rand.nextInt((gun.getCapacity() / 2) + rand.nextInt(gun.getCapacity() / 2)));
		        			equipGun(gun, gunSprite);
		             		game.equipGun(gun);
							drawReloading(true);
		        		}
		        		break;
		        	case 10: //Grenade
		            	pickUpGrenade();
		        		break;
		        	case 11: //Colt .45 ammo or weapon
		        		if (gun.getType() == 10) {
		        			gun.setMagazine(gun.getMagazine() + 2);
		        			changeMagazine(gun, magCountTxt);
		        		} else {
		        			// A Colt dropped by a type 8 enemy comes with 3 magazines, and from
		        			// any other owner with 4.
		        			if (drop.getOwner() == 8) {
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

	/**
	 * Starts the current wave. Difficulty goes up at waves 10 and 20. A big "WAVE n" label scales
	 * in and the HUD counter updates. From wave 2 the player is healed by up to 50 HP, and if hurt
	 * gets a 50% chance of a health kit. After 1.5 seconds the wave's targets spawn.
	 */
	public void nextWave() {
		if (wave >= 20) {
			game.setDifficulty(2);
		} else if (wave >= 10) {
			game.setDifficulty(1);
		}
		// This local label shadows the waveTxt field. The field, written as this.waveTxt below, is
		// the small HUD counter.
		Text waveTxt = new Text(0, 0, gfx.getGameOverBigFont(), "WAVE " + wave, 100, buffer);		
    	final int x = (int) (MafiaScene.CAMERA_WIDTH - waveTxt.getWidth()) / 2;
    	final int y = (int) (MafiaScene.CAMERA_HEIGHT - waveTxt.getHeight()) / 2;
		hud.attachChild(waveTxt);

		waveTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
		waveTxt.setPosition(x, y);
		
		if (wave >= 10) {
			// From wave 10 the HUD counter moves left to 595 to make room for a two-digit number.
			this.waveTxt.setPosition(595, this.waveTxt.getY());
		}
		this.waveTxt.setText("WAVE " + wave);

		game.setWavesPlayed(wave);
		
		if (wave >= 2) {
			if (game.isChance(50)) {
				if (game.getHp() < game.getMaxHp()) {
					addItemDrop(0, 0);
				}
			}
			
			int heal = 50;
			// The heal is capped at the gap to max HP. For example, 480 of 500 heals 20, and full
			// HP heals 0.
			if (game.getHp() + heal > game.getMaxHp()) heal = game.getMaxHp() - game.getHp();
			game.setLives(game.getHp() + heal);
			setLives(heal, false);
		}
		
        mEngine.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                waveTxt.detachSelf();
                waveTxt.dispose();

                if (game.isChance(30)) {
                	addEnemy(rand.nextInt(5) + 13, rand.nextInt(CasinoScene.LENGTH));
                }
                
                // Each pass tries a random type below enemyRange at a random spawn index. A pass
                // that lands on a taken point changes nothing and the loop simply tries again. The
                // loop ends when the budget is spent or the point checks report the room full.
                while (spawnPoints > 0 && !sm.isAllPointsOccupied() && !sm.isHalfPointsOccupied()) {
                	addEnemy(rand.nextInt(enemyRange), rand.nextInt(CasinoScene.LENGTH));
                }

                mEngine.unregisterUpdateHandler(pTimerHandler);
            }
        }));
	}
	
    /**
     * The first back press shows a toast and arms quitting for 3 seconds. A second press inside
     * that window finishes this activity and opens the main menu.
     */
    @Override
    public void onBackPressed() {
    	if (!pressedBack) {
    		@SuppressWarnings("deprecation")
			Toast toast = Toast.makeText(this, "Press back again to quit game", Toast.LENGTH_LONG);
    		toast.show();
    		pressedBack = true;
			mEngine.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {
	            @Override
	            public void onTimePassed(final TimerHandler pTimerHandler) {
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
	 * Counts the floor drops of one item type. hitEnemy uses it to keep at most one shield drop on
	 * screen.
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
	
}
