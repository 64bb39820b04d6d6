/*
 * Runs an endless, wave-based shooting mode in an office scene on AndEngine. onCreateScene shows a
 * splash scene and starts LoadTask, which loads textures off the main thread, then builds the HUD,
 * shows READY and calls nextWave. Touches reach onAreaTouched and selectTargetHit, which pick up
 * items, throw grenades or fire; hits go through hitEnemy, which handles deaths, drops and score
 * and, together with changeMorale, ends a wave once targetList is empty and spawnPoints is spent.
 * Health and shield are changed in GameEngine first, then setLives or setShield animate the HUD
 * bars, while sm records which office spawn slots hold a target.
 */
package com.sysabex.nymafia.game.laststand;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.sysabex.nymafia.scene.OfficeScene;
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
 * Registered as gameScene's area touch listener in onCreateScene, so a touch on any registered
 * area of the office ends up in onAreaTouched.
 */
public class DeathmatchOfficeActivity extends SimpleBaseGameActivity implements
        IOnAreaTouchListener {

    /**
     * Read once in onCreate; a settings change made during the match is not picked up until the
     * activity is created again.
     */
    private boolean isVibrationOn, isSfxOn;
    private MafiaSettings settings;
    /**
     * loadScene is returned by onCreateScene and shown while LoadTask runs; gameScene is built at
     * the same time and swapped in by LoadTask.onPostExecute.
     */
    private Scene gameScene, loadScene;
    private VertexBufferObjectManager buffer;
    /**
     * The = null initialiser applies only to lowHPSprite; onCreateHUD fills it from HUDManager,
     * and setLives replaces it with a new overlay each time HP drops into the low range.
     */
    private Sprite backgroundSprite, deskSprite, lampSprite, coffeeTableSprite,
            leftChairSprite, rightChairSprite, vaseSprite, doorSprite,
            grenade1Sprite, grenade2Sprite, grenade3Sprite, gunSprite,
            splashLogo, healthSprite, shieldSprite, hudMoneySprite,
            cashBarSprite, lowHPSprite = null;
    /**
     * The six scene layers are attached to gameScene in this order, which sets the draw order from
     * back to front: targets in deskBackLayer are drawn behind the door, desk and lamp in
     * deskFrontLayer, and foregroundLayer holds front targets, drops and muzzle flashes.
     * bulletsLayer and magazineLayer belong to the HUD instead.
     */
    private Entity backgroundLayer, deskBackLayer, deskFrontLayer,
            tableBackLayer, tableFrontLayer, foregroundLayer, bulletsLayer,
            magazineLayer;
    /**
     * bulletList holds one HUD sprite per round left in the gun, and removeBullet expects its size
     * to match gun.getBullets(); bulletHoleList holds the marks left by drawGunshot so
     * removeBulletHoles can clear them when a target spawns.
     */
    private ArrayList<Sprite> bulletList, bulletHoleList;
    /**
     * Holds each enemy and hostage currently placed by addEnemy until clearOfficePoint takes it
     * out; an empty list with spawnPoints at or below 0 ends the wave.
     */
    private ArrayList<Target> targetList;
    /**
     * Items currently on screen; registerAllTouchAreas makes each of them touchable, and
     * getItemTypeCountOnScreen counts them by type.
     */
    private ArrayList<Item> dropList;
    private ArrayList<BitmapTextureAtlas> targetAtlasList, gunshotAtlasList,
            officeAtlasList, HUDAtlasList;
    private ArrayList<Font> fontList;
    private HUD hud;
    private GFXManager gfx;
    private HUDManager hm;
    private GameEngine game;
    private OfficeScene sm;
    private SFXManager sfx;
    private Random rand;
    private Vibrator mVibrator;
    /**
     * Shared by every player shot timer: once the gun's rate-of-fire delay passes it re-enables
     * firing and unregisters the one-shot timer that called it.
     */
    private ITimerCallback shotCallback;
    private Text magCountTxt, rldTxt, scoreTxt, waveTxt, moneyTxt;
    private TimerHandler reloadTimer, shotTimer;
    /**
     * Wave state: spawnPoints is the danger budget left for the current wave, and each placed
     * enemy subtracts its danger index; enemyRange is the exclusive upper bound for the rolled
     * enemy type; baseGun and mainWpnMags describe the fallback gun handed out when the current
     * one runs dry; targetUntilNextUpgrade and prevTarget bound the cash bar; grenadeCount matches
     * the number of visible grenade icons, from 0 to 3.
     */
    private int wave = 1, enemyRange = 3, spawnPoints = 150, baseGun = 4,
            targetUntilNextUpgrade = 100, prevTarget = 0, mainWpnMags = 10,
            grenadeCount = 1;
    private Gun gun;
    /**
     * readyToFire is cleared by each shot and set again by shotCallback; isReloading blocks firing
     * during drawReloading; isGameOver stops input and keeps gameOver from running twice;
     * pressedBack arms the double-press exit in onBackPressed.
     */
    private boolean hasBullets = true, isBurstFire = false, isReloading = false,
            readyToFire = true, isGameOver = false, pressedBack = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new MafiaSettings(getApplicationContext());

        isVibrationOn = settings.isVibrationOn();
        isSfxOn = settings.isSfxOn();
        buffer = getVertexBufferObjectManager();
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //set game engine to Last Stand mode, then set difficulty based on value chosen
        if(getIntent() != null){
            // The difficulty comes from the "difficulty" intent extra and is 0 when it is absent;
            // nextWave later raises it at waves 10 and 20.
            game = new GameEngine(80, getIntent().getIntExtra("difficulty", 0));
        }else{
            game = new GameEngine(80, 0);
        }

        //increase lives by a lot because this is surviving until death
        //otherwise you die within a few seconds
        game.setLives(500);
        game.setMaxLives(500);

        bulletList = new ArrayList<Sprite>();
        bulletHoleList = new ArrayList<Sprite>();
        targetList = new ArrayList<Target>();
        dropList = new ArrayList<Item>();

        shotCallback = new ITimerCallback(){

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                readyToFire=true;
                // Removing the timer here keeps a new one-shot timer from piling up in gameScene
                // for every shot fired.
                gameScene.unregisterUpdateHandler(pTimerHandler);
            }

        };

        // hm has to exist before the background load, since loadGameResources calls
        // hm.setHUDGraphics and reads its atlas list.
        hm = new HUDManager(getTextureManager(), buffer, this);
        rand = new Random();

    }

    @Override
    @SuppressLint("HandlerLeak")
    //Engine options, camera, and audio settings
    public EngineOptions onCreateEngineOptions() {
        // Landscape is forced both on the activity and in the engine options; the camera covers
        // MafiaScene's fixed size and FillResolutionPolicy stretches it to the screen. Fifty
        // simultaneous sound streams let gunshots, grunts and pickup sounds overlap.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH,
                MafiaScene.CAMERA_HEIGHT);

        EngineOptions engineOptions = new EngineOptions(true,
                ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(),
                camera);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().getSoundOptions()
                .setMaxSimultaneousStreams(50);
        return engineOptions;
    }

    @Override
    protected void onCreateResources() {
        // Only the splash assets are loaded here: the logo atlas, the game-over background and the
        // reload font. The office, target, gunshot, HUD and font atlases are set up by these calls
        // but loaded later by loadGameResources on the LoadTask thread.
        gfx = new GFXManager(getTextureManager(), getFontManager(), buffer,
                this);
        gfx.setFonts();
        gfx.setOfficeGraphics();
        gfx.setTargetGraphics();
        gfx.setMainMenuGraphics();

        gfx.getMainMenuLogoAtlas().load();
        gfx.getGameOverBgAtlas().load();
        gfx.getReloadFont().load();

    }

    /**
     * Builds the splash shown while LoadTask works; each element is centred with (camera size -
     * element size) / 2 and then shifted, the logo 30 px up, the ticker text 100 px down and the
     * tip 180 px down.
     */
    public void initSplashScene() {
        // Loading screen
        loadScene = new Scene();
        loadScene.attachChild(gfx.getGameOverBgSprite());
        splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
        float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
        float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
        splashLogo.setPosition(x, y - 30);
        loadScene.attachChild(splashLogo);
        
        //Animated text that says we are loading
        Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...",
                new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7),
                getVertexBufferObjectManager());
        x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
        y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
        loadTxt.setPosition(x, y + 100);
        loadScene.attachChild(loadTxt);
        
        //Loading tip
        String tips = Mission.getMissionLoadingString(17);
        gfx.getTipsFont().load();
        Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);
        tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
        tipsTxt.setAutoWrap(AutoWrap.WORDS);
        // Wrapping at 650 px keeps the tip in a block narrower than the camera, and the centring
        // below uses the size of the wrapped text.
        tipsTxt.setAutoWrapWidth(650.0f);
        x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
        y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
        tipsTxt.setPosition(x, y + 180);
        loadScene.attachChild(tipsTxt);
    }

    /**
     * Runs on the LoadTask background thread and touches no scene entities: it only fetches and
     * loads atlases and fonts and creates sm and sfx. Both stay null until it returns, so code
     * that uses them runs after LoadTask.onPostExecute.
     */
    public void loadGameResources() {
        //calls upon all the TextureAtlas for office enemies and backgrounds
        fontList = gfx.getFontList();

        targetAtlasList = gfx.getTargetAtlasList();
        gunshotAtlasList = gfx.getGunshotAtlasList();
        officeAtlasList = gfx.getOfficeAtlasList();

        hm.setHUDGraphics();
        HUDAtlasList = hm.getHUDAtlasList();

        // sm records which office spawn slots are taken and is read and written by addEnemy,
        // occupyOfficePoint, clearOfficePoint and nextWave's spawn loop.
        sm = new OfficeScene();
        sfx = new SFXManager(getSoundManager(), this);

        // Calling load() on an AndEngine atlas queues it with the texture manager, and the GPU
        // upload happens on the GL thread, so these calls can run from the background thread.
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

    @Override
    protected Scene onCreateScene() {
        // The splash scene is built first because it is what this method returns; LoadTask then
        // loads the heavy textures while the splash is on screen.
        initSplashScene();
        gameScene = new Scene();

        new LoadTask().execute();

        backgroundLayer = new Entity();
        deskBackLayer = new Entity();
        deskFrontLayer = new Entity();
        tableBackLayer = new Entity();
        tableFrontLayer = new Entity();
        foregroundLayer = new Entity();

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

        // These tags are read by selectTargetHit, where any area not tagged enemy, hostage, item
        // or grenade counts as a missed shot, and by drawGunshot to size the bullet hole for each
        // surface.
        backgroundSprite.setUserData("background");
        deskSprite.setUserData("desk");
        lampSprite.setUserData("lamp");
        coffeeTableSprite.setUserData("coffeeTable");
        vaseSprite.setUserData("vase");
        leftChairSprite.setUserData("leftchair");
        rightChairSprite.setUserData("rightchair");
        doorSprite.setUserData("door");

        gameScene.attachChild(backgroundLayer);
        gameScene.attachChild(deskBackLayer);
        gameScene.attachChild(deskFrontLayer);
        gameScene.attachChild(tableBackLayer);
        gameScene.attachChild(tableFrontLayer);
        gameScene.attachChild(foregroundLayer);

        gameScene.sortChildren();

        gameScene.setOnAreaTouchListener(this);
        // With front-to-back traversal AndEngine tests touch areas from the last registered to the
        // first, and onAreaTouched returns true, so the first match takes the touch;
        // registerAllTouchAreas relies on this so furniture shields the targets behind it.
        gameScene.setOnAreaTouchTraversalFrontToBack();
        gameScene.sortChildren();

        return loadScene;
    }

    /**
     * Plays a grunt and flashes one of three damage overlays on the HUD. r runs from 0 to 3, and
     * both 0 and 3 pick the first overlay, so it appears half of the time and the other two a
     * quarter each.
     */
    public void drawDamageReadout() {
    	
    	//Draw a Sprite that appears on screen to show you've taken damage
        int r = rand.nextInt(4);

        if (isSfxOn)
            sfx.getRandomHeroGruntSound().play();

        final Sprite sprite;
        if (r == 0)
            sprite = new Sprite(0, 0, hm.getReadout1Region(), buffer);
        else if (r == 1)
            sprite = new Sprite(0, 0, hm.getReadout2Region(), buffer);
        else if (r == 2)
            sprite = new Sprite(0, 0, hm.getReadout3Region(), buffer);
        else
            sprite = new Sprite(0, 0, hm.getReadout1Region(), buffer);

        // Alpha blending is set so the one-second fade from 1 to 0 shows; the sprite is removed at
        // 1.5 s, after it has turned fully transparent.
        sprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        //Sprite is removed after 1.5 seconds
        sprite.registerUpdateHandler(new TimerHandler(1.5f,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        // Detaching and disposing is posted to run at the next update, outside the
                        // handler loop that is calling this timer callback.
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
        sprite.registerEntityModifier(new AlphaModifier(1, 1, 0));
        hud.attachChild(sprite);
    }

    /**
     * Animates the shield bar after GameEngine's shield has already been changed by value: the bar
     * starts from the old shield and steps 3 points per frame toward the new one. The +N or -N
     * label comes from changeHealthbar, which for damage also plays the hurt overlay.
     */
    public void setShield(int value, final boolean isDamage) {
        final int prevShield;
        if (isDamage) {
            changeHealthbar(false, true, value);
            // Callers change the shield in GameEngine before calling this, so the value before the
            // change is rebuilt by undoing value. A shield of 70 after taking 30 starts the bar at
            // 100.
            prevShield = game.getShield() + value; //shield value before the change
        } else {
            changeHealthbar(false, false, value);
            prevShield = game.getShield() - value;
        }

        // The instance initializer copies prevShield into hp, the bar's current animated value.
        // The step is per frame and not scaled by pSecondsElapsed, so 30 damage takes 10 frames
        // whatever the frame rate.
        gameScene.registerUpdateHandler(new IUpdateHandler() {
            int hp;
            {
                hp = prevShield;
            }

            @Override
            public void onUpdate(float pSecondsElapsed) {
                if (isDamage) {
                    if (hp > game.getShield()) { //if shield value is still greater than what it should be (after taking damage)
                        hp -= 3; //change the data
                        if (hp < game.getShield())
                            hp = game.getShield(); //overflow if gone past
                        runOnUpdateThread(new Runnable() {

                            @Override
                            public void run() {
                                // The bar is 269 px wide at a value equal to maxHp, and shield is
                                // scaled against maxHp as well: with maxHp 500 and hp 250, 2.69 *
                                // (250 * 0.2) gives 134.5 px.
                                float rate = 2.69f * (hp * (100f / game.getMaxHp())); //width of the shield bar
                                // At zero shield the bar is cut to 0 at once instead of following
                                // the animation.
                                if (game.getShield() > 0)
                                    shieldSprite.setWidth(rate);
                                else
                                    shieldSprite.setWidth(0);
                            }

                        });
                        reset();
                    } else
                        gameScene.unregisterUpdateHandler(this);
                } else {
                    if (hp < game.getShield()) {
                        hp += 3; //similar to shield damaged effect
                        if (hp > game.getShield())
                            hp = game.getShield();
                        runOnUpdateThread(new Runnable() {

                            @Override
                            public void run() {
                                if (game.getShield() > 0) //only show shields if you still have them
                                    shieldSprite.setWidth(2.69f * (hp * (100f / game.getMaxHp())));
                                else
                                    shieldSprite.setWidth(0);
                            }
                        });
                        reset();
                    } else
                        gameScene.unregisterUpdateHandler(this);
                }
            }

            // Empty, so the reset() calls in onUpdate leave hp and the registration as they are;
            // the handler removes itself once hp reaches the target value.
            @Override
            public void reset() {
            }

        });
    }

    /**
     * This follows the same contract as setShield: the caller has already moved HP in GameEngine,
     * and damage is the size of that change. The method also keeps the damage and heal totals,
     * toggles the red low-HP overlay and ends the game at 0 HP or below.
     */
    public void setLives(int damage, final boolean isDamage) {

        final int prevHP;
        if (isDamage) {
            game.setDamageSustained(game.getDamageSustained() + damage); //how much damage you've got
            changeHealthbar(true, true, damage);
            prevHP = game.getHp() + damage;
        } else {
            game.setDamageHealed(game.getDamageHealed() + damage); //how much health you get back from items
            changeHealthbar(true, false, damage);
            prevHP = game.getHp() - damage;
        }

        gameScene.registerUpdateHandler(new IUpdateHandler() {
            int hp;
            {
                hp = prevHP;
            }

            @Override
            public void onUpdate(float pSecondsElapsed) {
                // Steps 3 HP per frame toward game.getHp() and clamps on overshoot, so a drop from
                // 500 to 470 animates over 10 frames; once the values match, the handler removes
                // itself.
                if (hp != game.getHp()) {
                    if (!isDamage) {
                        hp += 3;
                        if (hp > game.getHp())
                            hp = game.getHp(); //if you've gained past the health value, set to health value
                    } else {
                        hp -= 3;
                        if (hp < game.getHp())
                            hp = game.getHp(); //if damaged to past the health value, set to health value
                    }
                    runOnUpdateThread(new Runnable() {

                        @Override
                        public void run() {
                            // Same 269 px scale as the shield bar: 470 of 500 HP gives 2.69 * 94 =
                            // 252.9 px.
                            float rate = 2.69f * (hp * (100f / game.getMaxHp()));
                            if (game.getHp() > 0)
                                healthSprite.setWidth(rate);
                            else
                                healthSprite.setWidth(0);
                        }

                    });
                    reset();
                } else
                    gameScene.unregisterUpdateHandler(this);
            }

            @Override
            public void reset() {

            }

        });
        // isRedout keeps the overlay from being added twice while HP stays low; a new overlay
        // sprite is created each time HP enters the low range.
        if (game.isLowHp() && !game.isRedout()) { //red screen on low hp
            lowHPSprite = new Sprite(0, 0, hm.getLowHPRegion(), buffer);
            hud.attachChild(lowHPSprite);
            game.setRedout(true);
        } else if (game.isRedout() && !game.isLowHp()) { //fade out the red screen
            lowHPSprite.setBlendFunction(GL10.GL_SRC_ALPHA,
                    GL10.GL_ONE_MINUS_SRC_ALPHA);
            lowHPSprite.registerEntityModifier(new AlphaModifier(2, 1, 0));
            game.setRedout(false);
            // The fading overlay is captured in a final local so the removal 2 s later detaches
            // this sprite even if lowHPSprite has been replaced by a new overlay in the meantime.
            final Sprite fadingSprite = lowHPSprite;
            mEngine.registerUpdateHandler(new TimerHandler(2f,
                    new ITimerCallback() {
                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            runOnUpdateThread(new Runnable() {

                                @Override
                                public void run() {
                                    fadingSprite.detachSelf();
                                    if (!fadingSprite.isDisposed())
                                        fadingSprite.dispose();
                                }

                            });
                            mEngine.unregisterUpdateHandler(pTimerHandler);
                        }
                    }));
        }
        // gameOver guards itself with isGameOver, so further hits arriving during the game-over
        // animation do not start it again.
        if (game.getHp() <= 0)
            gameOver();
    }

    /**
     * Floats a +N or -N label at the top left of the HUD in the font for health or shield gain or
     * loss. The label drifts from y 20 to -10 over 2 s but fades out over 0.75 s and is removed at
     * 0.75 s, so only the start of the drift is seen. A loss of either kind also triggers
     * drawDamageReadout.
     */
    public void changeHealthbar(boolean isHealth, boolean isDamage, int value) {
        final Text hpTxt;
        if (isHealth) {
            if (!isDamage)
                hpTxt = new Text(30, 20, gfx.getHpPlusFont(),
                        "+" + String.valueOf(value), buffer); //you gained a certain amount of health (+5HP etc)
            else {
                hpTxt = new Text(30, 20, gfx.getHpMinusFont(),
                        "-" + String.valueOf(value), buffer); //you lost a certain amount of health (-5HP etc)
                drawDamageReadout(); //readout damage on screen
            }
        } else {
            if (!isDamage)
                hpTxt = new Text(30, 20, gfx.getShieldPlusFont(),
                        "+" + String.valueOf(value), buffer); //gained a certain amount of shields (+5 etc)
            else {
                hpTxt = new Text(30, 20, gfx.getShieldMinusFont(),
                        "-" + String.valueOf(value), buffer); //lost certain amount of shields (-5 etc)
                drawDamageReadout(); //readout damage
            }
        }

        if (hpTxt != null) {
            hpTxt.registerEntityModifier(new MoveModifier(2, 30, 30, 20, -10));
            hpTxt.registerEntityModifier(new AlphaModifier(0.75f, 1, 0));
            hpTxt.registerUpdateHandler(new TimerHandler(0.75f,
                    new ITimerCallback() {

                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {

                            runOnUpdateThread(new Runnable() {

                                @Override
                                public void run() {
                                    hpTxt.detachSelf();
                                    hpTxt.dispose();
                                }

                            });
                            hpTxt.unregisterUpdateHandler(pTimerHandler);

                        }

                    }));
            hud.attachChild(hpTxt);
        }
    }

    /**
     * Builds the HUD on the update thread after LoadTask has loaded the HUD atlases; bulletsLayer
     * and magazineLayer are created first because setHUDGunCounter at the end draws bullets and
     * the magazine count into them.
     */
    private void onCreateHUD() {

        hud = new HUD();

        //attach all bullets to this layer
        bulletsLayer = new Entity();
        hud.attachChild(bulletsLayer);

        //magazine counter layer
        magazineLayer = new Entity();
        hud.attachChild(magazineLayer);
        magazineLayer.setZIndex(3);

        //health bars and shield bars
        lowHPSprite = hm.getLowHPSprite();
        healthSprite = hm.getHealthSprite();
        shieldSprite = hm.getShieldSprite();
        // Bar width is HP as a percentage of maxHp times 2.69, so the starting 500 of 500 HP fills
        // the full 269 px.
        healthSprite.setWidth(100f * game.getHp() / game.getMaxHp() * 2.69f);
        shieldSprite.setWidth(100f * game.getShield() / game.getMaxHp() * 2.69f);
        hudMoneySprite = hm.getHudMoneySprite();
        hudMoneySprite.setPosition(60, 55);
        // The Text is created with room for 30 characters so nextWave can later set "WAVE n" on it
        // without exceeding its buffer.
        waveTxt = new Text(610, 52.5f, gfx.getWaveFont(), "WAVE " + wave, 30,
                buffer);
        waveTxt.setHorizontalAlign(HorizontalAlign.RIGHT);

        //grenades
        hud.attachChild(hm.getGrenadeBg1Sprite());
        hud.attachChild(hm.getGrenadeBg2Sprite());
        hud.attachChild(hm.getGrenadeBg3Sprite());

        hud.attachChild(waveTxt);
        hud.attachChild(hm.getHealthBarSprite());
        hud.attachChild(hm.getHudMoneySprite());
        hud.attachChild(healthSprite);
        hud.attachChild(shieldSprite);
        hud.sortChildren();

        // "%04d" pads the score with zeros, so 75 shows as 0075.
        scoreTxt = new Text(607, 8, gfx.getScoreFont(), String.format("%04d",
                game.getScore()), 30, buffer);
        scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
        hud.attachChild(scoreTxt);

        // "%4d" pads with spaces instead, so 75 shows as "  75".
        moneyTxt = new Text(200, 47, gfx.getTimerFont(), String.format("%4d",
                game.getMoney()), 30, buffer);
        moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
        hud.attachChild(moneyTxt);

        lowHPSprite.setBlendFunction(GL10.GL_SRC_ALPHA,
                GL10.GL_ONE_MINUS_SRC_ALPHA);
        lowHPSprite.registerEntityModifier(new AlphaModifier(10, 5, 2));

        grenade1Sprite = hm.getGrenade1Sprite();
        grenade2Sprite = hm.getGrenade2Sprite();
        grenade3Sprite = hm.getGrenade3Sprite();

        // One grenade icon starts visible and touchable to match grenadeCount = 1; the second and
        // third stay hidden until pickUpGrenade reveals them.
        grenade1Sprite.setVisible(true);
        hud.registerTouchArea(grenade1Sprite);

        grenade2Sprite.setVisible(false);
        grenade3Sprite.setVisible(false);

        hud.attachChild(grenade1Sprite);
        hud.attachChild(grenade2Sprite);
        hud.attachChild(grenade3Sprite);

        hud.attachChild(hm.getCashBarSprite());
        cashBarSprite = hm.getCashProgressSprite();
        // The cash progress bar starts empty; checkForAutoWeaponUpgrade sets its width between 0
        // and 100 px as money moves toward the next upgrade.
        cashBarSprite.setWidth(0);
        hud.attachChild(cashBarSprite);

        setHUDGunCounter();

        // Setting the HUD on the camera keeps these sprites fixed on screen above whichever scene
        // is shown.
        mEngine.getCamera().setHUD(hud);
    }

    /**
     * Swaps the gun's HUD sprite and firing settings; bullet sprites are cleared here and redrawn
     * by reload. Gun type 12 switches on burst fire, which lets onAreaTouched fire on every touch
     * event and not just the first press. The old sprite is detached on the update thread, and
     * gunSprite then points to the new one.
     */
    public void equipGun(final Gun gun, final Sprite gunSpr)
            throws IndexOutOfBoundsException {

        runOnUpdateThread(new Runnable() {

            @Override
            public void run() {
            	//detach gun if it was changed
                if (gunSpr != null)
                    gunSpr.detachSelf();
            }
        });

        isBurstFire = gun.getType() == 12;
        // This timer is not registered here; selectTargetHit builds and registers a new one for
        // each shot.
        shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
        gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()),
                hm.getGunTextureRegion(gun.getType()), buffer);
        gunSprite.setZIndex(2);
        bulletsLayer.detachChildren(); //detached all bullets on screen
        hud.attachChild(gunSprite);

    }
    
    //update the magazine counter on the HUD

    public void changeMagazine(final Gun gun, final Text mag)
            throws IndexOutOfBoundsException {
        // Shows the spare magazines, gun.getMagazine() minus the one in use, near the bottom left:
        // with 10 magazines it shows 9, and with 1 or none the counter is left empty.
        if (isSfxOn)
            sfx.getGunclipSound().play();
        magazineLayer.detachChildren();
        magCountTxt = new Text(20, 380, gfx.getTimerFont(),
                String.valueOf(gun.getMagazine() - 1), buffer);
        if (gun.getMagazine() > 1)
            magazineLayer.attachChild(magCountTxt);
    }

    /**
     * Hands out the current base gun with mainWpnMags magazines, registers it with GameEngine,
     * draws it, shows its magazines and fills its bullets; onCreateHUD calls it once at start.
     */
    public void setHUDGunCounter() throws IndexOutOfBoundsException {
        gun = new Gun(baseGun, mainWpnMags);
        game.equipGun(gun); //equip the starting gun
        equipGun(gun, gunSprite);
        changeMagazine(gun, magCountTxt);
        reload();
    }
    
    //remove a bullet Sprite once fired (animation)
    public void removeBullet() throws IndexOutOfBoundsException {
        runOnUpdateThread(new Runnable() {

            @Override
            public void run() {
                if (gun.getBullets() >= 0 && !isReloading) { //if not empty and not reloading status
                    if (bulletList.size() == gun.getBullets())
                        gun.shoot();
                    Sprite bulletSprite = bulletList.get(gun.getBullets());
                    bulletSprite.detachSelf();
                    bulletSprite.dispose();
                    bulletList.remove(bulletList.size() - 1);
                    if (gun.getBullets() == 0) { //draw reloading or reload the gun based on ammo (mags)
                        if (gun.getMagazine() > 0)
                            drawReloading(false);
                        else
                            reload();
                    }
                }
            }

        });

    }
    
    //reloading animation
    private void drawReloading(boolean isPickup) {
        float reloadTime = gun.getReloadTime();
        if (isPickup) //if you grabbed a gun that automatically changed, you don't reload as long
            reloadTime /= 2.0f;
        changeMagazine(gun, magCountTxt);
        rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...",
                new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 30),
                buffer);
        rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10, 0));
        reloadTimer = new TimerHandler(reloadTime, new ITimerCallback() {

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                isReloading = false;
                rldTxt.detachSelf();
                gunSprite.clearEntityModifiers();
                gunSprite.setAlpha(1);
                reload();
                gameScene.unregisterUpdateHandler(pTimerHandler);
            }
        });
        bulletsLayer.detachChildren(); //remove the bullets on the screen
        isReloading = true; //now reloading status is true
        gameScene.attachChild(rldTxt);
        gameScene.registerUpdateHandler(reloadTimer);
        gunSprite.registerEntityModifier(new AlphaModifier(reloadTime, 5, 0));
    }
    
    //redraw all bullets in screen (after reloading) if not melee gun
    public void reload() throws IndexOutOfBoundsException {
        if (gun.getMagazine() <= 0 && gun.getBullets() <= 0) { //if this gun is empty
            gun = new Gun(baseGun, mainWpnMags); //get a new (basic gun)
            equipGun(gun, gunSprite); //re equip the gun to the game
            changeMagazine(gun, magCountTxt); //magazines changed
            reload(); //reload (re-recursion)
        } else {
            // bulletList is cleared before refilling so its size matches gun.getBullets() again,
            // which removeBullet depends on.
            bulletList.clear();
            gun.setBullets(gun.getCapacity());
            float x = hm.getBulletSprite().getX();
            float y = hm.getBulletSprite().getY();

            if (hasBullets && !gun.isMeleeWeapon()) { //if has bullets and is a non-melee gun, redraw bullet sprites
                for (int i = 0; i < gun.getBullets(); i++) {
                    Sprite bulletSprite = new Sprite(x, y,
                            hm.getBulletTextureRegion(gun.getType()), buffer);
                    x += hm.getBulletWidth(gun.getType()); //space in between bullet sprites
                    bulletsLayer.attachChild(bulletSprite);
                    bulletList.add(bulletSprite);
                }
            }
        }
    }

    /**
     * Announces and starts the current wave number. Difficulty rises to 1 from wave 10 and to 2
     * from wave 20; below wave 10 the difficulty from the intent stays. The centred banner scales
     * in, and after 1.5 s it is removed and the wave's first targets are spawned.
     */
    public void nextWave() {
        if (wave >= 20)
            game.setDifficulty(2);
        else if (wave >= 10)
            game.setDifficulty(1);

        Text waveTxt = new Text(0, 0, gfx.getGameOverBigFont(), "WAVE " + wave, 100, buffer);
        int x = (int) (MafiaScene.CAMERA_WIDTH - waveTxt.getWidth()) / 2;
        int y = (int) (MafiaScene.CAMERA_HEIGHT - waveTxt.getHeight()) / 2;
        hud.attachChild(waveTxt);
        waveTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
        waveTxt.setPosition(x, y);
        this.waveTxt.setText("WAVE " + wave);
        // A two-digit wave number is wider, so the HUD label moves left from x 610 to 595.
        if(wave>=10){
            this.waveTxt.setPosition(595, this.waveTxt.getY());
        }

        game.setWavesPlayed(wave);
        
        //to give you a bit more health while moving onto the next wave
        if(wave>=2){
	        // From wave 2 on, a hurt player gets a 50% chance of a health kit drop (item 0) and is
	        // healed by up to 50 HP.
	        if(game.isChance(50) && game.getHp() < game.getMaxHp()){
	        	addItemDrop(0, 0);
	        }
	        
	        int heal = 50; //50 health is given, but going past max is not possible
	        // The heal is capped at the missing HP: at 480 of 500 it becomes 20, and at full HP it
	        // becomes 0.
	        if(game.getHp() + heal > game.getMaxHp()){
	        	heal = game.getMaxHp() - game.getHp();
	        }
	        
	        game.setLives(game.getHp() + heal);
	        setLives(heal, false); //healthbar is updated
        }

        mEngine.registerUpdateHandler(new TimerHandler(1.5f,
                new ITimerCallback() {
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        waveTxt.detachSelf();
                        waveTxt.dispose();

                        // rand.nextInt(5) + 13 rolls a hostage type from 13 to 17 for the second
                        // set of spawn points, with a 30% chance.
                        if (game.isChance(30))
                            addEnemy(rand.nextInt(5) + 13,
                                    rand.nextInt(OfficeScene.OF_SCND));
                        // Fills main spawn points while budget remains and fewer than half of them
                        // are taken. Each pass rolls a new enemy type below enemyRange and a new
                        // point; a pass that lands on a taken point adds nothing, and the loop
                        // rolls again.
                        while (spawnPoints > 0
                                && !sm.isAllPointsOccupied()
                                && !sm.isHalfPointsOccupied()) {
                            addEnemy(rand.nextInt(enemyRange),
                                    rand.nextInt(OfficeScene.OF_MAIN));
                        }

                        mEngine.unregisterUpdateHandler(pTimerHandler);

                    }

                }));
    }

    /**
     * Shows READY for 2 s and then starts wave 1 through nextWave; wave 1 skips the between-wave
     * heal.
     */
    public void gameStart() {
        Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", buffer);
        int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
        int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;
        hud.attachChild(ready);
        ready.registerEntityModifier(new ScaleModifier(2.0f, 0, 1));
        ready.setPosition(x, y);
        mEngine.registerUpdateHandler(new TimerHandler(2.0f,
                new ITimerCallback() {

                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {

                        ready.detachSelf();
                        ready.dispose();
                        nextWave();

                        mEngine.unregisterUpdateHandler(pTimerHandler);
                    }

                }));
    }

    /**
     * Ends the run once: the GAME OVER banner scales in over 2 s, then gameScene fades out over 2
     * s, and at 4 s the activity starts the Intent returned by game.gameOver() and finishes.
     */
    public void gameOver() {
        if (!isGameOver) {
            isGameOver = true;
            String message = "GAME OVER";
            Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(),
                    message, buffer);
            int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
            int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;
            gameOverTxt.setScale(0);

            if (isSfxOn)
                sfx.getDeathSound().play();

            hud.attachChild(gameOverTxt);
            gameOverTxt.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gameOverTxt.registerEntityModifier(new ScaleModifier(2.0f, 0, 1));
            gameOverTxt.setPosition(x, y);
            gameScene.registerUpdateHandler(new TimerHandler(2.0f,
                    new ITimerCallback() {

                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            gameScene.registerEntityModifier(new AlphaModifier(
                                    2.0f, 1.0f, 0.0f));
                            gameScene.unregisterUpdateHandler(pTimerHandler);
                        }

                    }));
            gameScene.registerUpdateHandler(new TimerHandler(4.0f,
                    new ITimerCallback() {

                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            startActivity(game.gameOver());
                            finish();
                            gameScene.unregisterUpdateHandler(pTimerHandler);
                        }

                    }));
        }
    }

    /**
     * Burst-fire guns react to every touch event, so holding and dragging keeps firing as fast as
     * the rate-of-fire timer allows; other guns fire on the first press only. Returning true
     * consumes the touch, so no area further back in the traversal order receives it.
     */
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
            final ITouchArea pTouchArea, final float pTouchAreaLocalX,
            final float pTouchAreaLocalY) throws IndexOutOfBoundsException {
        if (!isGameOver) {
            if (isBurstFire)
                selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
                        pTouchAreaLocalY);
            else if (pSceneTouchEvent.isActionDown())
                selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
                        pTouchAreaLocalY);
        }
        return true;
    }

    /**
     * Dispatches by the touched area's user data. Items and the grenade button react only to a
     * first press, even with burst fire. Any other area fires when the gun is ready and not
     * reloading: enemy and hostage areas count as hits, and the rest as misses that leave a bullet
     * hole.
     */
    public void selectTargetHit(final TouchEvent pSceneTouchEvent,
            final ITouchArea pTouchArea, float x, float y)
            throws IndexOutOfBoundsException {

        Sprite touched = (Sprite) pTouchArea;
        final String userData = touched.getUserData().toString();
        if (userData.contentEquals("item")) { //user touched an item if an item is present on screen
            if (pSceneTouchEvent.isActionDown())
                drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item) pTouchArea);
        } else if (userData.contentEquals("grenade")) { //user touched grenade button on screen
            if (pSceneTouchEvent.isActionDown())
                useGrenade();
        } else if (hasBullets && readyToFire && !isReloading) {
            // The shot timer waits the gun's rate of fire and then runs shotCallback; having just
            // been created, it has not fired yet, so readyToFire goes false until it does.
            shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
            gameScene.registerUpdateHandler(shotTimer); //you use the rate of fire as a wait before you can fire
            if (!shotTimer.isTimerCallbackTriggered())
                readyToFire = false;

            if (isSfxOn)
                sfx.getGunshotSound(gun.getType()).play();

            if (isVibrationOn)
                mVibrator.vibrate(20);
            if (!userData.contentEquals("enemy")  //if you shot the scenery instead of a target
                    && !userData.contentEquals("hostage")
                    && !userData.contentEquals("item")) {
                drawGunshot(pTouchArea, pSceneTouchEvent, false);
                removeBullet();
                game.missedShot();
            } else {
                // y is the touch position local to the target, so a hit in the top 40 px of its
                // area counts as a headshot; the second flag separates enemies from hostages.
                int dmg = hitEnemy((Target) pTouchArea, y<=40?true:false,
                        userData.contentEquals("enemy") ? true : false, false);
                drawDamage(pSceneTouchEvent, dmg);
                drawGunshot(pTouchArea, pSceneTouchEvent, true);
                removeBullet();
            }
            game.shotFired();
        } else if (!hasBullets || isReloading){
            if (isSfxOn)
                sfx.getDryfireSound().play();
        }
    }

    /**
     * Shows what a touched item gives and passes the rolled amount to getItemDrop, which applies
     * it. Item 0 rolls 65 to 99 HP, item 3 rolls 5 to 15 extra max HP and item 4 rolls 100 to 199
     * shield, while items 5 and 13 ask GameEngine for the money or rubies tied to the dropping
     * enemy type. Item 1 shows 2x, item 10 shows BOOM, and gun drops get an empty label.
     */
    public void drawGetItemEffect(final ITouchArea touchArea,
            final TouchEvent event, final Item item) {

        Text itemTxt;
        float x = event.getX();
        float y = event.getY();
        int num = 0;

        switch (item.getType()) { //draw an effect based on what item was picked up
        case 0:
            num = rand.nextInt(35) + 65;
            itemTxt = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(num), 30, buffer);
            break;
        case 1:
            itemTxt = new Text(x, y, gfx.getCritFont(), "2x!!", 30, buffer);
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

        if (isSfxOn)
            sfx.getItemPickupSound(item.getType()).play();

        // Shifting by the label's size puts it above and to the left of the touch point; it then
        // rises 30 px over 0.75 s and is removed at that moment, halfway through its 1.5 s fade.
        x -= itemTxt.getWidth();
        y -= itemTxt.getHeight();
        itemTxt.setPosition(x, y);
        itemTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
        itemTxt.registerEntityModifier(new AlphaModifier(1.5f, 1.0f, 0.0f));
        itemTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                runOnUpdateThread(new Runnable(){

                    @Override
                    public void run() {
                        itemTxt.detachSelf();
                        itemTxt.dispose();
                    }
                });

                itemTxt.unregisterUpdateHandler(pTimerHandler);
            }

        }));
        // A grenade pickup (item 10) shows no label; the label of each other type is attached to
        // the scene.
        if (item.getType() != 10)
            gameScene.attachChild(itemTxt);
        getItemDrop(item, num);
    }

    /**
     * Picks a font by damage size: -1 shows MISS, -2 shows FLEE, above 300 uses the big font, 101
     * to 300 normal, 51 to 100 small, 1 to 50 tiny, and 0 or any other negative value gives an
     * empty label. A hit of 120 thus uses the normal font. The label has room for 8 characters.
     */
    public void drawDamage(final TouchEvent event, final int dmg) {

        Text dmgTxt;
        float x = event.getX();
        float y = event.getY();
        String dmgStr = String.valueOf(dmg);
        if (dmg == -1) //the shot missed
            dmgTxt = new Text(x, y, gfx.getDmgFont(), "MISS", 8, buffer);
        else if (dmg == -2) //the target lost its morale and ran
            dmgTxt = new Text(x, y, gfx.getDmgFont(), "FLEE", 8, buffer);
        else if (dmg > 300) {
            dmgTxt = new Text(x, y, gfx.getBigDmgFont(), dmgStr, 8, buffer);
        } else if (dmg > 100) {
            dmgTxt = new Text(x, y, gfx.getNormalDmgFont(), dmgStr, 8, buffer);
        } else if (dmg > 50) {
            dmgTxt = new Text(x, y, gfx.getSmallDmgFont(), dmgStr, 8, buffer);
        } else if(dmg > 0){
            dmgTxt = new Text(x, y, gfx.getTinyDmgFont(), dmgStr, 8, buffer);
        } else{
            dmgTxt = new Text(x, y, gfx.getDmgFont(), "", 8, buffer);
        }
        x -= dmgTxt.getWidth();
        y -= dmgTxt.getHeight();
        dmgTxt.setPosition(x, y);
        dmgTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
        dmgTxt.registerEntityModifier(new AlphaModifier(1.5f, 1.0f, 0.0f));
        dmgTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                runOnUpdateThread(new Runnable(){

                    @Override
                    public void run() {
                        dmgTxt.detachSelf();
                        dmgTxt.dispose();
                    }
                    
                });
                dmgTxt.unregisterUpdateHandler(pTimerHandler);
            }

        }));
        gameScene.attachChild(dmgTxt);
    }
    
    /*
     * Removes the target and frees the office point it occupied
     */

    public void clearOfficePoint(final Target target, final int spawn,
            final int type, final boolean isGunshot) {
        targetList.remove(target);
        target.registerUpdateHandler(new TimerHandler(0.2f,
                new ITimerCallback() {
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        runOnUpdateThread(new Runnable(){

                            @Override
                            public void run() {
                                //destroy target and release the target from the area
                                target.detachSelf();
                                if (!target.isDisposed())
                                    target.dispose();
                            }
                            
                        });
                    }
                }));
        if (!isGunshot) {
            switch (spawn) {
            case 0:
                if (type == 0)
                	sm.setFrontShelfOccupied(false);
                else
                	sm.setFrontShelf2Occupied(false);
                break;
            case 1:
                if (type == 0)
                	sm.setBehindTableOccupied(false);
                else
                	sm.setBehindTable2Occupied(false);
                break;
            case 2:
                if (type == 0)
                	sm.setGuestSpaceOccupied(false);
                else
                	sm.setGuestSpace2Occupied(false);
                break;
            case 3:
                if (type == 0)
                	sm.setBesidePlantOccupied(false);
                else
                	sm.setBesidePlant2Occupied(false);
                break;
            case 4:
                if (type == 0)
                	sm.setFrontChairOccupied(false);
                else
                	sm.setFrontChair2Occupied(false);
                break;
            case 5:
                if (type == 0)
                	sm.setNearDoorOccupied(false);
                else
                	sm.setNearDoor2Occupied(false);
                break;
            }
        }
    }
    
    /*
     * Tells us what part of the office this has "filled up"
     */

    public Target occupyOfficePoint(Target target, final int spawn, final int type) {
        target.setZIndex(4);
        switch (spawn) { // as per scene layout...
        case 0:
            target.setScale(1.0f);
            if(type == 0){
	            if (!sm.isFrontShelfOccupied())
	                sm.setFrontShelfOccupied(true);
            }else if(type == 1){
            	if (!sm.isFrontShelf2Occupied())
	                sm.setFrontShelf2Occupied(true);
            }
            target.setLayer(4);
            deskBackLayer.attachChild(target);
            break;
        case 1:
            target.setScale(0.8f);
            if(type == 0){
	            if (!sm.isBehindTableOccupied())
	                sm.setBehindTableOccupied(true);
            }else if(type == 1){
            	if (!sm.isBehindTable2Occupied())
	                sm.setBehindTable2Occupied(true);
            }
            target.setLayer(4);
            deskBackLayer.attachChild(target);
            break;
        case 2:
            target.setScale(1.1f);
            if(type == 0){
	            if (!sm.isGuestSpaceOccupied())
	                sm.setGuestSpaceOccupied(true);
            }else if(type == 1){
            	if (!sm.isGuestSpace2Occupied())
	                sm.setGuestSpace2Occupied(true);
            }
            target.setLayer(0);
            foregroundLayer.attachChild(target);
            break;
        case 3:
            target.setScale(0.8f);
            if(type == 0){
	            if (!sm.isBesidePlantOccupied())
	                sm.setBesidePlantOccupied(true);
            }else if(type == 1){
            	if (!sm.isBesidePlant2Occupied())
	                sm.setBesidePlant2Occupied(true);
            }
            target.setLayer(4);
            deskBackLayer.attachChild(target);
            break;
        case 4:
            target.setScale(1.3f);
            if(type == 0){
	            if (!sm.isFrontChairOccupied())
	                sm.setFrontChairOccupied(true);
            }else if(type == 1){
            	if (!sm.isFrontChair2Occupied())
	                sm.setFrontChair2Occupied(true);
            }
            target.setLayer(0);
            foregroundLayer.attachChild(target);
            break;
        case 5:
            // Enemy type 8 is not placed at the door spot: the method returns null and the caller
            // adds nothing. Hostage types start at 13, so only the enemy branch of addEnemy can
            // get null, and only that branch checks for it.
            if(target.getType() != 8){
                target.setScale(0.5f);
                if(type == 0){
                    if (!sm.isNearDoorOccupied())
                        sm.setNearDoorOccupied(true);
                }else if(type == 1){
                    if (!sm.isNearDoor2Occupied())
                        sm.setNearDoor2Occupied(true);
                }
                target.setLayer(4);
                deskFrontLayer.attachChild(target);
            }
            else{
                target = null;
                return target;
            }
            break;
        }
        target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // The target fades in over 0.2 s and becomes targetable at 0.3 s; hitEnemy deals it no
        // damage before then.
        target.registerEntityModifier(new AlphaModifier(0.2f, 0.0f, 1.0f));
        final Target occupiedTarget = target;
        target.registerUpdateHandler(new TimerHandler(0.3f,
                new ITimerCallback() {

                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        occupiedTarget.setTargetable(true);
                        occupiedTarget.unregisterUpdateHandler(pTimerHandler);
                    }

                }));
        return target;
    }

    /**
     * Leaves the mark of a player shot. A hit on an enemy adds a wound sized to the target's
     * scale, which fades and is removed after 2 s; a hit on an item adds a short gunshot flash;
     * anything else gets a bullet hole that fades over 3.5 s, hostages included, since only the
     * enemy and item tags are checked. Each mark uses one of three textures, picked with equal
     * chance.
     */
    public void drawGunshot(final ITouchArea sprite, final TouchEvent touch, boolean hit)
            throws IndexOutOfBoundsException {

        Sprite gunshot = null, wound = null;
        int r = rand.nextInt(3) + 1;
        float fade = 1.5f;
        Sprite target = (Sprite) sprite;
        if (hit && target.getUserData().equals("enemy")) {
            float x = touch.getX() - (gfx.getWound1Region().getWidth() / 2);
            float y = touch.getY() - (gfx.getWound1Region().getHeight() / 2);
            if (r == 1)
                wound = new Sprite(x, y, gfx.getWound1Region(), gfx.getBufferManager()); //wound on the enemy
            else if (r == 2)
                wound = new Sprite(x, y, gfx.getWound2Region(), gfx.getBufferManager());
            else
                wound = new Sprite(x, y, gfx.getWound3Region(), gfx.getBufferManager());
            fade = 1.5f;
        } else if (hit && target.getUserData().equals("item")) { //shoot an item
            float x = touch.getX() - (gfx.getGunshot1Region().getWidth() / 2);
            float y = touch.getY() - (gfx.getGunshot1Region().getHeight() / 2);
            if (r == 1)
                gunshot = new Sprite(x, y, gfx.getGunshot1Region(), gfx.getBufferManager());
            else if (r == 2)
                gunshot = new Sprite(x, y, gfx.getGunshot2Region(),gfx.getBufferManager());
            else
                gunshot = new Sprite(x, y, gfx.getGunshot3Region(),gfx.getBufferManager());
        } else { //missed shot bullet holes
            float x = touch.getX() - (gfx.getMiss1Region().getWidth() / 2);
            float y = touch.getY() - (gfx.getMiss1Region().getHeight() / 2);
            if (r == 1)
                gunshot = new Sprite(x, y, gfx.getMiss1Region(), gfx.getBufferManager());
            else if (r == 2)
                gunshot = new Sprite(x, y, gfx.getMiss2Region(), gfx.getBufferManager());
            else
                gunshot = new Sprite(x, y, gfx.getMiss3Region(), gfx.getBufferManager());
            fade = 3.5f;
        }

        if(wound != null){
            wound.setScale(target.getScaleX());
            wound.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            wound.registerEntityModifier(new AlphaModifier(2, 1, 0));
            final Sprite woundSprite = wound;
            wound.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {

                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    runOnUpdateThread(new Runnable() {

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

        // i is the mark's lifetime in frames: 20 when fade is 1.5 s and 75 for a bullet hole. The
        // handler counts onUpdate calls, so the real time depends on the frame rate; at 60 fps a
        // hole is removed after 1.25 s, before its 3.5 s fade ends.
        int temp=0;
        if(fade == 1.5)
            temp = 20;
        else
            temp = 75;

        final int i=temp;

        if(gunshot != null){
            gunshot.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gunshot.registerEntityModifier(new AlphaModifier(fade, 1, 0));
            final Sprite gunshotSprite = gunshot;         
            gunshot.registerUpdateHandler(new IUpdateHandler() {
                int timer = 0;

                public void onUpdate(float pSecondsElapsed) {
                    timer++;
                    if (timer == i) {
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

                public void reset() {

                }
            });
            // Hole scale by surface tag: background and door 0.5, desk and lamp 0.65, coffee table
            // 0.75, any other tag 0.9.
            String userdata = target.getUserData().toString();
            if (userdata.equals("background") || userdata.equals("door"))
                gunshot.setScale(0.5f);
            else if (userdata.equals("desk") || userdata.equals("lamp"))
                gunshot.setScale(0.65f);
            else if (userdata.equals("coffeeTable"))
                gunshot.setScale(0.75f);
            else
                gunshot.setScale(0.9f);
            gunshot.setZIndex(3);
            bulletHoleList.add(gunshot);
            gameScene.attachChild(gunshot);
        }
    }
    
    /*
     * Effect on damage when enemies are shooting you
     */

    private void enemyShootContinue(final Target enemy, final int spawn,
            final Sprite gunshot) {
        if (!enemy.isDead()) {
            if (isSfxOn)
                sfx.getEnemyShootSound(enemy.getType()).play();
            if (game.isHit(enemy.getAccuracy())) { //checks if the enemy hit you and how much damage you've taken
                int dmg = enemy.getDamage();
                dmg = game.calculateDamage(dmg, 0, false);
                game.enemyHit(enemy.getType(), dmg);
                if (game.getShield() > 0) { //if you have shields
                    // Damage larger than the shield empties it, and the rest goes to HP: 20 shield
                    // and 50 damage leave shield 0 and take 30 HP. Damage equal to the shield goes
                    // through setShield and leaves the shield at 0.
                    if (game.getShield() - dmg < 0) {
                        int damage = dmg - game.getShield(); //damage left over after the shield breaks
                        game.setShield(0);
                        // setShield is not called on this path, so the bar is cut to 0 here
                        // directly and only the overflow reaches setLives.
                        shieldSprite.setWidth(0);
                        game.setLives(game.getHp() - damage); //set health
                        setLives(damage, true);
                    } else {
                        game.setShield(game.getShield() - dmg);
                        setShield(dmg, true);
                    }
                } else {
                    game.setLives(game.getHp() - dmg); //you have 0 shields, so only health is affected.
                    setLives(dmg, true);
                }

            } else
                game.setBulletsDodged(game.getBulletsDodged() + 1);
            // The flash is mirrored for enemies that face the other way.
            if (enemy.isReversed())
                gunshot.setFlippedHorizontal(true);
            gunshot.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            // Scale and layer follow occupyOfficePoint for spawns 0 to 4; the door spot's flash
            // goes to the foreground layer at 0.5, in front of the desk furniture.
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
            gameScene.registerUpdateHandler(new TimerHandler(0.75f,
                    new ITimerCallback() {

                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            runOnUpdateThread(new Runnable() {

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
     * Fires at the player from the enemy's spawn coordinates x, y. Enemy type 10 fires a burst of
     * three at 0, 0.25 and 0.5 s, each with its own 0.3 s flash and each resolved separately by
     * enemyShootContinue.
     */
    public void enemyShoot(final Target enemy, final int spawn, final int x,
            final int y) { //shoot you with auto enemy shoot
        final int type = enemy.getType();
        final Sprite gunshot = new Sprite(x, y,
                gfx.getEnemyShootRegion(type), buffer);
        if (enemy.getType() != 10)
            gunshot.registerEntityModifier(new AlphaModifier(0.75f, 1, 0));
        else
            gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
        enemyShootContinue(enemy, spawn, gunshot);
        if (type == 10) { //this enemy fires a burst of three shots
            mEngine.registerUpdateHandler(new TimerHandler(0.25f,//Shoot another bullet a little after (machine gun)
                    new ITimerCallback() {
                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            final Sprite gunshot2 = new Sprite(x, y,
                                    gfx.getEnemyShootRegion(type), buffer);
                            gunshot2.registerEntityModifier(new AlphaModifier(
                                    0.3f, 4, 0));
                            enemyShootContinue(enemy, spawn, gunshot2);
                            mEngine.unregisterUpdateHandler(pTimerHandler);
                        }
                    }));
            mEngine.registerUpdateHandler(new TimerHandler(0.5f,//now another shot will be fired a short delay of the last
                    new ITimerCallback() {
                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            final Sprite gunshot3 = new Sprite(x, y,
                                    gfx.getEnemyShootRegion(type), buffer);
                            gunshot3.registerEntityModifier(new AlphaModifier(
                                    0.3f, 4, 0));
                            enemyShootContinue(enemy, spawn, gunshot3);
                            mEngine.unregisterUpdateHandler(pTimerHandler);
                        }
                    }));
        }
    }

    /**
     * Rebuilds gameScene's touch areas in draw order, back to front: background and door, targets
     * behind the desk, the furniture, foreground targets, drops, then the grenade icons. With
     * front-to-back traversal the last one registered is tested first, so a touch on the desk
     * lands on the desk rather than on a target behind it, and drops and grenades come before
     * everything else.
     */
    public void registerAllTouchAreas() {
        gameScene.clearTouchAreas();
        gameScene.registerTouchArea(backgroundSprite);
        gameScene.registerTouchArea(doorSprite);
        for (int i = 0; i < targetList.size(); i++) {
            // targets behind the furniture
            if (targetList.get(i).getLayer() == 4)
                gameScene.registerTouchArea(targetList.get(i));
        }
        gameScene.registerTouchArea(deskSprite); //all registered touch areas for objects/enemies
        gameScene.registerTouchArea(lampSprite);
        gameScene.registerTouchArea(coffeeTableSprite);
        gameScene.registerTouchArea(vaseSprite);
        gameScene.registerTouchArea(leftChairSprite);
        gameScene.registerTouchArea(rightChairSprite);
        for (int i = 0; i < targetList.size(); i++) {
            // only in foreground layer
            if (targetList.get(i).getLayer() == 0)
                gameScene.registerTouchArea(targetList.get(i));
        }
        for (int i = 0; i < dropList.size(); i++) {
            gameScene.registerTouchArea(dropList.get(i));
        }
        gameScene.registerTouchArea(grenade3Sprite);
        gameScene.registerTouchArea(grenade2Sprite);
        gameScene.registerTouchArea(grenade1Sprite);
    }

    /*
     * Method adds enemy based on type and spawn point
     */
    public void addEnemy(int type, int spawn) {

        int variation = rand.nextInt(5)+1;
        if (spawn >= OfficeScene.sceneMainPOE.length)
            spawn = OfficeScene.sceneMainPOE.length - 1;
        int x, y;
        if (type >= 13) {
            x = OfficeScene.sceneSecondPOE[spawn][0];
            y = OfficeScene.sceneSecondPOE[spawn][1];
            final Target target = new Target(x, y,
                    gfx.getEnemyRegion(type, variation), buffer, spawn, type,
                    variation, game.getDifficulty());
            // A placed hostage leaves after 3 s unless shot: it thanks the player, frees its slot,
            // drops GameEngine's choice of item half of the time and can end the wave as a kill
            // does.
            target.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {

                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    if (target.isDead()) {
                        target.unregisterUpdateHandler(pTimerHandler);
                        return;
                    }
                    if(isSfxOn){
                        if(target.getType() == 13 || target.getType() == 14 || target.getType() == 17)
                            sfx.getGirlThankYouSound().play();
                        else
                            sfx.getBoyThankYouSound().play();
                    }
                    // The touch area goes first so the departing hostage cannot be shot while it
                    // is being removed.
                    gameScene.unregisterTouchArea(target);
                    clearOfficePoint(target, target.getPointOfEntry(), 1, false);
                    if(game.isChance(50))
                        addItemDrop(game.getEnemyDrop(), target.getType());
                    // The wave also ends when its last target leaves this way.
                    if (targetList.size() == 0 && spawnPoints <= 0) {
                        wave++;
                        enemyRange++;
                        if(enemyRange > 11)
                            enemyRange = 12;
                        spawnPoints = wave*50+100;
                        nextWave();
                    }
                    
                    target.unregisterUpdateHandler(pTimerHandler);
                }

            }));
            // The hostage plays its plea and is counted only when the spawn's hostage slot is
            // free; otherwise it is not placed.
            if (!sm.isOfficePointOccupied(spawn, 1)) {
                if (isSfxOn){
                    if(type == 13 || type == 14 || type == 17)
                        sfx.getGirlNoSound().play();
                    else
                        sfx.getBoyNoSound().play();
                }
                Target hostage = occupyOfficePoint(target, spawn, 1);
                hostage.setUserData("hostage");
                targetList.add(hostage);
                removeBulletHoles();
                game.setHostageCount(game.getHostageCount() + 1);
            }
        } else {
            x = OfficeScene.sceneMainPOE[spawn][0];
            y = OfficeScene.sceneMainPOE[spawn][1];
            // Enemies stop spawning once half the main points are taken, before any target is
            // built.
            if (sm.isHalfPointsOccupied())
                return;
            final Target target = new Target(x, y,
                    gfx.getEnemyRegion(type, variation), buffer, spawn, type,
                    variation, game.getDifficulty());
            game.spawnedEnemy(type);
            // The enemy fires every target.getSpeed() seconds from its spawn coordinates until it
            // dies or the game is over. The shotTimer field holds this handler while it is
            // registered; selectTargetHit builds its own timer for each shot, so the overwrite
            // does not affect player firing.
            shotTimer = new TimerHandler(target.getSpeed(),
                    new ITimerCallback() {

                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            if (!target.isDead() && !isGameOver)
                                enemyShoot(target, target.getPointOfEntry(), x, y);
                            else
                                target.unregisterUpdateHandler(pTimerHandler);
                        }
                    });
            shotTimer.setAutoReset(true);
            target.registerUpdateHandler(shotTimer);
            if (!sm.isOfficePointOccupied(spawn, 0)) {
                Target enemy = occupyOfficePoint(target, spawn, 0);
                if(enemy != null){
                    enemy.setUserData("enemy");
                    targetList.add(enemy);
                    removeBulletHoles();
                    game.setTargetCount(game.getTargetCount() + 1);
                    // Each placed enemy spends its danger index from the wave budget: with 150
                    // points, an enemy with index 30 leaves 120.
                    spawnPoints -= enemy.getDangerIndex();
                }
            }
        }
        registerAllTouchAreas();
    }

    /**
     * Detaches each recorded bullet hole and empties the list; addEnemy calls it each time a
     * target is placed.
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
    
   /*
    * Method calculates damage and removes target
    */

    public int hitEnemy(Target target, boolean isHeadshot, boolean isEnemy,
            boolean isGrenade) {
        int damage = 0;
        if (target.isTargetable()) {
            if (!isGrenade) { //if you didn't throw a grenade and just shot the target manually
                damage = game.calculateDamage(gun.getDamage(), gun.getCrit(), isHeadshot); //calculate damage enemy took
                damage = target.shootTarget(damage); //shoot the target
                game.setBestShot(damage);
            } else {
                float[] values = target.getSceneCenterCoordinates(); //center of the target in the scene
                TouchEvent event = new TouchEvent();
                event.set(values[0] - 10, values[1] - 70);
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
        if (target.isDead()) { //enemy was damaged and now has died
            target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
            game.killedEnemy(target.getType());
            // Any kill, hostage included, has a 15% chance of a cash drop (item 5).
            if (game.isChance(15)) //chance to drop cash
                addItemDrop(5, target.getType());

            if (isEnemy) {
                if (isSfxOn){
                    if(target.getType() == 6 || target.getType() == 3 || target.getType() == 2)
                        sfx.getRandomFemaleGruntSound().play(); //sounds based on enemy type
                    else
                        sfx.getRandomGruntSound().play(); //sounds based on enemy type
                }
                // Enemy type 10 drops item 9 with a 10 to 14% chance: while gun type 12 is held,
                // only when fewer than 2 magazines remain; while a lower type is held, any time;
                // for any other gun type, not at all.
                if (target.getType() == 10) { //drops a Tommy Gun or a drum for it
                    if (game.isChance(rand.nextInt(5) + 10)) { //probability for dropping these
                        if (gun.getType() == 12 && gun.getMagazine() < 2)
                            addItemDrop(9, target.getType());
                        else if (gun.getType() < 12)
                            addItemDrop(9, target.getType());
                    }
                } else if (target.getType() == 9
                        || target.getType() == 7) { //chance to drop a shotgun or ammo for it
                    // Same rule for types 9 and 7: item 7 at 15 to 19%, limited to fewer than 3
                    // magazines while gun type 12 is held.
                    if (game.isChance(rand.nextInt(5) + 15)) {
                        if (gun.getType() == 12 && gun.getMagazine() < 3)
                            addItemDrop(7, target.getType());
                        else if (gun.getType() < 12)
                            addItemDrop(7, target.getType());
                    }
                } else if (target.getType() == 11) { //max health, gun or grenade drops
                    // Type 11 tries in turn: item 4 at 15 to 29% if none is on screen, else item
                    // 11 at 25 to 49%, else item 10 at 30% when GameEngine reports no grenades.
                    if (game.isChance(rand.nextInt(15) + 15)
                            && getItemTypeCountOnScreen(4) <= 0)
                        addItemDrop(4, target.getType());
                    else if (game.isChance(rand.nextInt(25) + 25))
                        addItemDrop(11, target.getType());
                    else if (game.isChance(30) && game.getGrenadeCount() <= 0)
                        addItemDrop(10, target.getType());
                } else if (target.getType() == 8) {
                    // Type 8 drops item 11 at 20 to 39%.
                    if (game.isChance(rand.nextInt(20) + 20))
                        addItemDrop(11, target.getType());
                }
                if(target.canDropRuby() && game.isChance(7)) //ruby drop probability for any enemy
                	addItemDrop(13, target.getType());
                
                // The kill score is multiplied by the current multiplier, which item 1 raises to 2
                // for 4 s, so 100 points become 200.
                game.setScore(game.getScore()
                        + target.getKillScore() * game.getMultiplier()); //multiplier for score
                runOnUpdateThread(new Runnable() {

                    @Override
                    public void run() {
                    	//score is updated
                        scoreTxt.setText(String.format("%04d", game.getScore()));
                    }

                });
                clearOfficePoint(target, target.getPointOfEntry(), 0, false);
                game.setTargetCount(game.getTargetCount() - 1);
                game.setTargetsKilled(game.getTargetsKilled() + 1);
                changeMorale(); //drop morale on the screen
            } else {
                // A hostage kill adds its kill score without the multiplier and does not call
                // changeMorale.
                clearOfficePoint(target, target.getPointOfEntry(), 1, false);
                game.setHostageCount(game.getHostageCount() - 1);
                game.setHostagesKilled(game.getHostagesKilled() + 1);
                game.setScore(game.getScore() + target.getKillScore());
            }
            gameScene.unregisterTouchArea(target);
            // A wave ends once no target remains and its spawn points are spent. The next wave
            // gets wave*50+100 points, so wave 3 gets 250. enemyRange grows by one per wave up to
            // 12, so rand.nextInt(enemyRange) picks enemy types 0 to 11 and never a hostage type.
            // A hostage's kill runs this check here; an enemy's kill has run it in changeMorale.
            if (!isEnemy && targetList.size() == 0 && spawnPoints <= 0) {
                wave++;
                enemyRange++;
                if(enemyRange > 11)
                    enemyRange = 12;
                spawnPoints = wave*50+100;
                nextWave();
            } else if (!isEnemy && spawnPoints > 0) {
                // game continues if spawn points > 0
                if (game.isChance(30))
                    addEnemy(rand.nextInt(5) + 13, //random spawn for this enemy type
                            rand.nextInt(OfficeScene.OF_SCND));
                // Three delayed spawn attempts, each after 1 to 2 s; each picks its own type and
                // point and may add nothing if the point is taken or half the points are full.
                for(int i=0; i<3;i++){
	                mEngine.registerUpdateHandler(new TimerHandler(1 + rand.nextFloat(),
	                        new ITimerCallback() {
	                            @Override
	                            public void onTimePassed(TimerHandler pTimerHandler) {
	                                addEnemy(rand.nextInt(enemyRange), //up to 3 enemies try to spawn after each kill
	                                        rand.nextInt(OfficeScene.OF_MAIN));
	                                mEngine.unregisterUpdateHandler(pTimerHandler);
	                            }
	                        }));
                }
            }
        }
        return damage;
    }

    /**
     * Spawns an item of the given type tagged with owner; type 2 is ignored. Items 7, 9 and 11
     * stay 2 s and turn once, item 13 stays 1 s, and the rest stay 4 s; all but 7, 9 and 11 turn
     * four times (1440 degrees) in that time. When time runs out the item is detached, disposed
     * and taken out of dropList and the touch areas.
     */
    public void addItemDrop(final int type, final int owner) {

        if (type != 2) {
            final Item drop = new Item(gfx.getItemDropRegion(type), buffer,
                    type, owner);
            int removeTime = 2;
            if(drop.getType() != 9 && drop.getType() != 7 && drop.getType() != 11 && drop.getType() != 13)
            	removeTime = 4;
            if(type==13)
            	removeTime = 1;
            if(drop.getType() != 9 && drop.getType() != 7 && drop.getType() != 11)
            	drop.registerEntityModifier(new RotationByModifier(removeTime, 1440));
            else
            	drop.registerEntityModifier(new RotationByModifier(removeTime, 360));
            drop.registerUpdateHandler(new TimerHandler(removeTime,
                    new ITimerCallback() {

                        @Override
                        public void onTimePassed(final TimerHandler pTimerHandler) {
                            runOnUpdateThread(new Runnable(){
                                

                                @Override
                                public void run() {
                                    drop.detachSelf();
                                    drop.dispose();
                                    if (dropList.contains(drop))
                                        dropList.remove(drop);
                                    gameScene.unregisterTouchArea(drop);
                                    mEngine.unregisterUpdateHandler(pTimerHandler);
                                }
                                
                            });
                        }

                    }));
            // Drops sit in the foreground layer above targets and are registered after targets in
            // registerAllTouchAreas, so they take touches ahead of them.
            dropList.add(drop);
            foregroundLayer.attachChild(drop);
            drop.setZIndex(5);
            registerAllTouchAreas();
        }
    }

    /**
     * Runs after each enemy kill in hitEnemy. Each non-hostage whose morale GameEngine reports
     * empty flees with a 50% chance: its touch area and slot are freed, the target count drops,
     * FLEE is shown at its centre and it fades out, without counting as a kill or adding score.
     * Then the wave either ends or, while budget remains, more targets are spawned as in hitEnemy.
     */
    public void changeMorale() { //change the morale of people on the screen
        // A copy is looped over because clearOfficePoint removes fleeing targets from targetList
        // during the loop.
        ArrayList<Target> temp = new ArrayList<Target>();
        for (int i = 0; i < targetList.size(); i++)
            if (targetList.get(i).getType() < 13)
                temp.add(targetList.get(i)); //form a temporary list
        for (int i = 0; i < temp.size(); i++) {
            Target target = temp.get(i);
            if (rand.nextInt(2) == 1 && game.isMoraleEmpty(target.getMorale())) { //enemies out of morale may flee
                gameScene.unregisterTouchArea(target);
                clearOfficePoint(target, target.getPointOfEntry(), 0, false);
                game.setTargetCount(game.getTargetCount() - 1);
                float[] values = target.getSceneCenterCoordinates();
                TouchEvent touch = new TouchEvent();
                touch.set(values[0], values[1]);
                drawDamage(touch, -2);
                target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
            }
        }
        // This is the same wave-end rule as in hitEnemy, checked here for an enemy's kill, as
        // fleeing targets also empty targetList.
        if (targetList.size() == 0 && spawnPoints <= 0) {
            wave++;
            enemyRange++;
            if(enemyRange > 11)
                enemyRange = 12;
            spawnPoints = wave*50+100;
            nextWave();
        } else if (spawnPoints > 0) {
            // game continues if spawn points > 0
            if (game.isChance(30))
                addEnemy(rand.nextInt(5) + 13,
                        rand.nextInt(OfficeScene.OF_SCND));
            for(int i=0; i<3; i++){
	            mEngine.registerUpdateHandler(new TimerHandler(rand.nextFloat() + 1, //up to 3 enemies try to spawn
	                    new ITimerCallback() {
	                        @Override
	                        public void onTimePassed(TimerHandler pTimerHandler) {
	                            addEnemy(rand.nextInt(enemyRange),
	                                    rand.nextInt(OfficeScene.OF_MAIN));
	                            mEngine.unregisterUpdateHandler(pTimerHandler);
	                        }
	                    }));
            }
        }
    }

    /**
     * Applies a picked-up item on the update thread, using the amount rolled in drawGetItemEffect,
     * and then takes the item out of dropList, the touch areas and the scene.
     */
    private void getItemDrop(final Item drop, final int num) {
        runOnUpdateThread(new Runnable() {

            @Override
            public void run() {
                switch (drop.getType()) {
                	case 0: //you picked up a kit, healthbar is changed, healthkit count decreases
	                    // A kit heals only below max HP, capped at the max, but the kit count
	                    // drops either way; setLives receives the rolled amount for its label and
	                    // bar.
	                    if (game.getHp() < game.getMaxHp()) {
	                        game.setLives(game.getHp() + num);
	                        if (game.getHp() >= game.getMaxHp())
	                            game.setLives(game.getMaxHp());
	                        setLives(num, false);
	                    }
	                    game.setHealthKitCount(game.getHealthKitCount() - 1);
	                    break;
	                case 1: { //double score multiplier for 4 seconds
	                	// Item 1 sets a score multiplier of 2, and this timer puts it back to 1
	                	// after 4 s.
	                	gameScene.registerUpdateHandler(new TimerHandler(4,
	                            new ITimerCallback() {
	
	                                @Override
	                                public void onTimePassed(TimerHandler pTimerHandler) {
	                                    game.setMultiplier(1);
	                                    gameScene.unregisterUpdateHandler(pTimerHandler);
	                                }
	                            }));
	                    game.setMultiplier(2);
	                    game.setMultiplierCount(game.getMultiplierCount() - 1);
	                    break;
	                }
	                case 3: { //increase max health
	                	// Item 3 raises max HP; setLives(0, false) reruns the low-HP overlay check
	                	// against the new max, and the bar is resized at once since HP itself did
	                	// not move: 500 HP of 510 max gives 263.7 px.
	                	game.setMaxLives(game.getMaxHp() + num);
	                    setLives(0, false);
	                    healthSprite.setWidth(100f * game.getHp() / game.getMaxHp() * 2.69f);
	                    break;
	                }
	                case 4: { //increase shield value, and same as health procedure getting kit
	                	// Shield is capped at maxHp, the same scale the shield bar uses.
	                	game.setShield(game.getShield() + num);
	                    if (game.getShield() > game.getMaxHp())
	                        game.setShield(game.getMaxHp());
	                    setShield(num, false);
	                    game.setShieldCount(game.getShieldCount() - 1);
	                    break;
	                }
	                case 5: { //cash dropped, money for upgrades is increased
	                	game.setMoney(game.getMoney() + num);
	                    moneyTxt.setText(String.format("%4d", game.getMoney()));
	                    // The money before the pickup is passed so the cash bar animates from the
	                    // old amount to the new one.
	                    checkForAutoWeaponUpgrade(game.getMoney() - num);
	                    break;
	                }
	                case 7: { //getting a shotgun or an extra magazine for it
	                	// Item 7 adds a magazine if gun type 8 is held; otherwise it switches to
	                	// gun type 8 with one magazine and a random partial load, then runs the
	                	// halved pickup reload.
	                	if (gun.getType() == 8) {
	                        gun.setMagazine(gun.getMagazine() + 1);
	                        changeMagazine(gun, magCountTxt);
	                    } else {
	                    	gun = new Gun(8, 1);
	                        gun.setBullets(rand.nextInt(gun.getCapacity() / 2
	                                + rand.nextInt(gun.getCapacity() / 2)));
	                        equipGun(gun, gunSprite);
	                        game.equipGun(gun);
	                        drawReloading(true); //automatic weapon change
	                    }
	                    break;
	                }
	                case 9: { //getting Tommy gun or drum clips for it
	                	// Item 9 does the same for gun type 12: an extra magazine if held,
	                	// otherwise a switch with one magazine and a shortened reload.
	                	if (gun.getType() == 12) {
	                        gun.setMagazine(gun.getMagazine() + 1);
	                        changeMagazine(gun, magCountTxt);
	                    } else {
	                        gun = new Gun(12, 1);
	                        gun.setBullets(rand.nextInt(gun.getCapacity() / 2
	                                + rand.nextInt(gun.getCapacity() / 2)));
	                        equipGun(gun, gunSprite);
	                        game.equipGun(gun);
	                        drawReloading(true);
	                    }
	                    break;
	                }
	                case 10: //grenade pickup
	                	pickUpGrenade();
	                	break;
	                case 11:
	                    // Item 11 adds two magazines to a held gun type 10; otherwise it switches
	                    // to type 10 with 3 magazines when dropped by enemy type 8, or 4 from any
	                    // other owner.
	                    if (gun.getType() == 10) { //picking up a Colt .45 or ammo clips for it
	                        gun.setMagazine(gun.getMagazine() + 2);
	                        changeMagazine(gun, magCountTxt);
	                    } else {
	                        if (drop.getOwner() == 8)
	                            gun = new Gun(10, 3);
	                        else
	                            gun = new Gun(10, 4);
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
    
    /*
     * Pick up the dropped grenade, add it to the amount you have
     */

    private void pickUpGrenade() {
        if (grenadeCount <= 3) {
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
    }
    
    /*
     * Throw a grenade, remove one when fired (like reloading)
     */

    private void useGrenade() {
        if (grenadeCount > 0) {
            ArrayList<Target> temp = new ArrayList<Target>();
            for (int i = 0; i < targetList.size(); i++)
                temp.add(targetList.get(i));
            for (int i = 0; i < temp.size(); i++) { //hit every target on screen, hostages included
                if (temp.get(i).getType() < 13)
                    hitEnemy(temp.get(i), false, true, true);
                else
                    // hostage...
                    hitEnemy(temp.get(i), false, false, true);
            }
            game.setGrenadesThrown(game.getGrenadesThrown() + 1);
            if (isSfxOn)
                sfx.getGrenadeSound().play();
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
            if (isVibrationOn)
                mVibrator.vibrate(500);
        } else if (isSfxOn) {
            sfx.getDryfireSound().play();
        }
    }

    /**
     * Loads the game textures off the main thread, then switches to the game. doInBackground
     * touches no scene entities; onPostExecute posts the scene work to the update thread, where
     * the HUD is built before gameStart attaches its READY text to it.
     */
    private class LoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... unused) {

            // Create the expensive gfx at this point, since this is called
            // in a background thread, it will not make the screen hang.
            loadGameResources();

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            runOnUpdateThread(new Runnable() {

                @Override
                public void run() {
                    // Show the main content
                    splashLogo.detachSelf();
                    onCreateHUD();
                    gameStart();
                    mEngine.setScene(gameScene);
                }
            });

        }
    }
    
    /*
     * Check if you have enough money to buy a higher tier weapon as you go
     */

    private void checkForAutoWeaponUpgrade(int prevMoney) {
        String message = "";
        if (game.getMoney() >= targetUntilNextUpgrade) {
            cashBarSprite.setWidth(0);
            if (game.getMoney() >= 3600) {
                baseGun = 12;
                targetUntilNextUpgrade = 999999999;
                message = "Upgraded to Tommy Gun!";
                // Setting prevMoney and prevTarget to the tier's threshold restarts the bar from 0
                // for the next tier.
                prevMoney = 3600;
                prevTarget = prevMoney;
            } else if (game.getMoney() >= 2800) {
                baseGun = 11;
                targetUntilNextUpgrade = 3600;
                prevMoney = 2800;
                prevTarget = prevMoney;
                message = "Upgraded to Winchester Rifle!";
            } else if (game.getMoney() >= 2100) {
                baseGun = 10;
                targetUntilNextUpgrade = 2800;
                prevMoney = 2100;
                prevTarget = prevMoney;
                message = "Upgraded to Colt .45!";
            } else if (game.getMoney() >= 1500) {
                baseGun = 9;
                targetUntilNextUpgrade = 2100;
                prevMoney = 1500;
                prevTarget = prevMoney;
                message = "Upgraded to Pump-action Shotgun!";
            } else if (game.getMoney() >= 1000) {
                baseGun = 8; 
                targetUntilNextUpgrade = 1500;
                prevMoney = 1000;
                prevTarget = prevMoney;
                message = "Upgraded to Shotgun!";
            } else if (game.getMoney() >= 600) {
                baseGun = 7;
                targetUntilNextUpgrade = 1000;
                prevMoney = 600;
                prevTarget = prevMoney;
                message = "Upgraded to S&W .38!";
            } else if (game.getMoney() >= 300) {
                baseGun = 6;
                targetUntilNextUpgrade = 600;
                prevMoney = 300;
                prevTarget = prevMoney;
                message = "Upgraded to Lupara!";
            } else if (game.getMoney() >= 100) {
                baseGun = 5;
                targetUntilNextUpgrade = 300;
                prevMoney = 100;
                prevTarget = prevMoney;
                message = "Upgraded to Colt .38!";
            }
            // The base gun replaces the held gun only when its type number is higher, so a held
            // gun type 12 survives an upgrade to base gun 9.
            if (baseGun > gun.getType()) {
                gun = new Gun(baseGun, mainWpnMags);
                equipGun(gun, gunSprite);
                changeMagazine(gun, magCountTxt);
                reload();
            }
            final String msg = message;
            // The toast goes through runOnUiThread because this method runs on the update thread,
            // called from getItemDrop.
            if (!message.equals(""))
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), msg,
                                Toast.LENGTH_SHORT).show();
                    }

                });
        }
        final int prev = prevMoney;
        gameScene.registerUpdateHandler(new IUpdateHandler() {
            float progress;
            {
                // progress starts at prevMoney's place between prevTarget and the next target, in
                // percent, and is 0 right after a tier is reached. For example, with prevTarget
                // 100, next target 300 and money going from 150 to 200, the bar starts at 25 and
                // climbs 2.5 per frame to 50, taking 10 frames.
                progress = 100 * ((float) (prev - prevTarget) / (targetUntilNextUpgrade - prevTarget));
            }

            public void onUpdate(float pSecondsElapsed) {
                float target = 100 * ((float) (game.getMoney() - prevTarget) / (targetUntilNextUpgrade - prevTarget));
                if (progress < target) {
                    progress += 2.5f;
                    if (progress >= target)
                        progress = target;
                    runOnUpdateThread(new Runnable() {

                        @Override
                        public void run() {
                            float rate = 1f * progress;
                            if (rate > 100)
                                rate = 100f;
                            // The bar grows 1 px per percent and is capped at 100 px.
                            cashBarSprite.setWidth(rate);
                        }

                    });
                    reset();
                } else
                    gameScene.unregisterUpdateHandler(this);
            }

            public void reset() {
            }
        });
    }

    /**
     * The first back press shows a toast and opens a 3 s window; a second press inside it finishes
     * the game and opens MainMenuActivity.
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

    /**
     * Counts the drops of a type still in dropList; hitEnemy uses it to skip a shield drop (item
     * 4) while one is already on screen.
     */
    public int getItemTypeCountOnScreen(int type) {
        int count = 0;
        for (Item item : dropList)
            if (item.getType() == type)
                count++;
        return count;
    }

}
