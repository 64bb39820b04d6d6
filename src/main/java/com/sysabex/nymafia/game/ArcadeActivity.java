/*
 * Runs the arcade mission-select screen. It loads the arcade missions from the game database,
 * shows the one at missionSelected with its location picture, type label, description and a lock
 * overlay, and launches the mission's game activity through an intent action chosen by
 * getIntentAction. Android and AndEngine drive the order: onCreate opens the database and builds
 * gfx, onCreateResources loads music and fonts, and onCreateScene returns a loading scene while
 * LoadTask loads the rest in the background and then swaps in the arcade scene. setMissionInfo
 * fills missionTxt and the target fields, which setArcadeScene and startArcadeMission then read,
 * so it must run before a mission starts. A one-second TimerHandler regenerates player life and
 * keeps the health bar text up to date; the countdown is kept in secondsTilNextHealth, saved in
 * onPause and recomputed from idle time in onResume.
 */
package com.sysabex.nymafia.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sysabex.nymafia.R;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.data.MafiaDbAdapter;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.manager.SFXManager;
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.util.ArcadeData;
import com.sysabex.nymafia.util.MafiaSettings;
import com.sysabex.nymafia.util.ParseMafiaUtils;
import com.sysabex.nymafia.util.PlayerData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;

public class ArcadeActivity extends SimpleBaseGameActivity {

    /**
     * Seconds needed to regenerate one life: 5 * 60 = 300, so a countdown value of 225 is shown as
     * 3:45.
     */
    public static final int HEALTH_REGEN_TIME = 5 * 60;;
    // Mission Options
    private int targetVariation = 0;
    /**
     * Defaults used until setMissionInfo overwrites them from the selected mission;
     * startArcadeMission passes several of these fields, not the mission's own getters, as game
     * extras.
     */
    private int targetType = 8;
    private String targetName = "Moretti";
    private String targetLocation = "Street";
    private String targetOutfit = "a black tuxedo";
    private String ratName = "Giovanni";
    /**
     * targetMoney and timeLimit start at 0 and are set only by setMissionInfo for type 13 and
     * types 1 and 2 respectively.
     */
    private int targetMoney;
    private int timeLimit;
    private int targetKills = 10;
    private int targetSaves = 5;
    /**
     * Arcade missions as read from MafiaDbAdapter.getAllArcadeMissions; missionSelected indexes
     * into this list.
     */
    private ArrayList<Mission> arcadeMissionList;

    /**
     * Index of the mission on screen; comes from the "jumpToMission" extra, otherwise 0.
     */
    private int missionSelected = 0;
    private boolean isSfxOn = false;
    private boolean isBgmOn = false;
    //===================================================
    //SCENES
    //===================================================	
    private Scene arcadeScene;
    private Scene loadScene;
    //===================================================
    //TEXTURE REGIONS AND MISC GFX
    //===================================================	
    private GFXManager gfx;
    private SFXManager sfx;
    private Music mMusic;
    //===================================================
    //MENU SCENE ITEMS
    //===================================================
    private Sprite arcadeBackSprite;
    private Sprite arcadeSelectBgSprite;
    private Sprite arcadeSelectSceneSprite;
    private TextureRegion arcadeSceneRegion;
    private Text arcadeSceneTxt;
    private Text missionDescriptionTxt;
    private Text sceneSelectTxt;
    private Sprite arcadeLockedSprite;
    private StrokeFont headerFont;
    private Font contentFont;
    private Font currencyFont;
    private String missionTxt;
    //PARSE DATA
    private PlayerData playerData;
    private ArcadeData arcadeData;

    private MafiaDbAdapter gameDatabase;
    private TimerHandler healthTimer;
    /**
     * Seconds left until the next life is granted; the timer callback counts it down, onPause
     * saves it, and instantiateEnergyTimer rebuilds it after idle time.
     */
    private int secondsTilNextHealth = HEALTH_REGEN_TIME;
    private Sprite healthBarBgSprite;
    private Sprite charHealthSprite;
    private Text healthTxt;
    private Sprite healthbarSprite;
    private ITimerCallback healthTimerCallback;

    /**
     * Leaves the arcade screen by finishing this activity and opening MainMenuActivity explicitly.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
        startActivity(new Intent(this, MainMenuActivity.class));
    }

    /**
     * Pauses the music and stores the regen countdown so that instantiateEnergyTimer can later
     * subtract the time spent away. A full life bar stores the whole 300-second interval instead
     * of a partial count.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mMusic != null) {
            if (mMusic.isPlaying()) {
                mMusic.pause();
            }
        }
        //Save last time.
        if (!playerData.isLifeFull()) {
            playerData.saveLastTime(secondsTilNextHealth);
        } else {
            playerData.saveLastTime(HEALTH_REGEN_TIME);
        }
    }

    /**
     * Becomes true on the first timer tick and false once life is full; updateHealthbarAndText
     * shows the m:ss countdown only while it is true.
     */
    private boolean isEnergyTimerRunning = false;
    /**
     * Mission index taken from the launching intent; Bundle.getInt yields 0 when the key is
     * absent.
     */
    int jumpToMission = 0;


    /**
     * Opens the database and loads the mission list before anything reads missionSelected. A
     * jumpToMission index outside the list makes get throw. A locked target mission is unlocked in
     * the database. The list is then reloaded, and the local flag is cleared too, so the screen
     * shows it as playable straight away.
     */
    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        gameDatabase = new MafiaDbAdapter(getApplicationContext());
        gameDatabase.open();
        arcadeMissionList = gameDatabase.getAllArcadeMissions();

        if (getIntent().getExtras() != null) {
            jumpToMission = getIntent().getExtras().getInt("jumpToMission");
            missionSelected = jumpToMission;
            if (arcadeMissionList.get(missionSelected).isLocked()) {
                gameDatabase.unlockNextStage(missionSelected, MafiaDbAdapter.GameMode.ARCADE);
                arcadeMissionList = gameDatabase.getAllArcadeMissions();
                arcadeMissionList.get(missionSelected).setLocked(false);
            }
        }

        //Check if sfx or bgm is on
        MafiaSettings settings = new MafiaSettings(this);
        isSfxOn = settings.isSfxOn();
        isBgmOn = settings.isBgmOn();
        //Init parse helpers
        playerData = new PlayerData(getApplicationContext());
        arcadeData = new ArcadeData(getApplicationContext());

        // The first visit starts a new arcade session; a visit during an ongoing session records
        // the selected mission as the session's last level.
        if (!arcadeData.isArcadeOngoing()) {
            arcadeData.startArcadeSession();
        } else {
            arcadeData.saveArcadeLastLevel(missionSelected);
        }

        // gfx has to exist before onCreateResources and onCreateScene run, because both call its
        // getters for atlases, fonts and sprites.
        gfx = new GFXManager(getTextureManager(), getFontManager(), getVertexBufferObjectManager(),
                this);
        gfx.setMainMenuGraphics();
        gfx.setFonts();

    }

    @Override
    public EngineOptions onCreateEngineOptions() {

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        final Camera camera = new Camera(0, 0, MainMenuActivity.CAMERA_WIDTH, MainMenuActivity.CAMERA_HEIGHT);
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getAudioOptions().setNeedsSound(true);
        return engineOptions;
    }

    @Override
    protected void onCreateResources() {
        try {
            Random ran = new Random();
            if (ran.nextInt(2) == 1) {
                this.mMusic = MusicFactory.createMusicFromAsset(
                        this.mEngine.getMusicManager(), this, "sound/background.ogg");
            } else {
                this.mMusic = MusicFactory.createMusicFromAsset(
                        this.mEngine.getMusicManager(), this, "sound/background2.ogg");
            }
            this.mMusic.setLooping(true);
        } catch (final IOException e) {
            Debug.e(e);
        }

        //MAKE FONTS
        final ITexture headerTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        this.headerFont = FontFactory.createStrokeFromAsset(this.getFontManager(), headerTexture, this.getAssets(), "Krungthep.ttf", 40, true, Color.BLACK, 2f, Color.parseColor("#E6E6E6"));
        this.contentFont = FontFactory.createFromAsset(getFontManager(), this.getTextureManager(), 128, 128, TextureOptions.BILINEAR, this.getAssets(), "Krungthep.ttf", 18, true, Color.GRAY);
        this.currencyFont = FontFactory.createFromAsset(getFontManager(), this.getTextureManager(), 128, 128, TextureOptions.BILINEAR, this.getAssets(), "Krungthep.ttf", 18, true, Color.WHITE);
        currencyFont.load();
        headerFont.load();
        contentFont.load();
        // The logo atlas and reload font are loaded here because setLoadScene uses them before
        // LoadTask has finished loading everything else.
        gfx.getMainMenuLogoAtlas().load();
        gfx.getReloadFont().load();


    }

    /**
     * Runs on LoadTask's background thread. It creates the SFXManager and loads every font and
     * main-menu atlas from gfx, plus the add-icon atlas used by the health "+" button.
     */
    private void loadResources() {
        sfx = new SFXManager(this.getSoundManager(), this, false);
        //load fonts
        ArrayList<Font> fontList = gfx.getFontList();
        ArrayList<BitmapTextureAtlas> menuAtlasList = gfx.getMainMenuAtlasList();
        for (Font font : fontList) {
            font.load();
        }
        for (int i = 0; i < menuAtlasList.size(); i++) {
            menuAtlasList.get(i).load();
        }
        gfx.getAddIconAtlas().load();
    }

    @Override
    protected Scene onCreateScene() {
        // setLoadScene assigns a fresh Scene to loadScene, so the scene returned below is the one
        // it filled. LoadTask starts first and switches to arcadeScene when its work is done.
        this.loadScene = new Scene();
        this.arcadeScene = new Scene();

        new LoadTask().execute();
        instantiateEnergyTimer();
        setLoadScene();
        setArcadeScene();
        return loadScene;
    }

    /**
     * Loads the remaining resources off the UI thread, then waits another 500 ms, so the loading
     * scene stays on screen for at least half a second after loading ends.
     */
    private class LoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            loadResources();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            loadScene.detachSelf();
            mEngine.setScene(arcadeScene);

            if (mMusic != null) {
                if (!mMusic.isPlaying() && !mMusic.isReleased() && isBgmOn) {
                    mMusic.play();
                }
            }
        }
    }

    /**
     * Builds the arcade scene for arcadeMissionList.get(missionSelected): title, back button,
     * location picture with type label, lock overlay, description frame and health bar. Children
     * added with attachChild are drawn in the order they are attached.
     */
    private void setArcadeScene() {
        if (jumpToMission != 0) {
            missionSelected = jumpToMission;
        }
        arcadeScene.attachChild(gfx.getMainMenuBgSprite());
        // Shows the mission number counted from 1, so index 0 reads "MISSION 1"; the text can hold
        // up to 100 characters.
        sceneSelectTxt = new Text(0, 15, headerFont, "MISSION " + (missionSelected + 1), 100, getVertexBufferObjectManager());
        // Centres the title across a 720 px span and then moves it 50 px to the left.
        sceneSelectTxt.setPosition((720 - sceneSelectTxt.getWidth()) / 2 - 50,
                15);
        arcadeBackSprite = new Sprite(25, 440, gfx.getBackButtonRegion(),
                getVertexBufferObjectManager()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    if (isSfxOn) {
                        sfx.getGunclipSound().play();
                    }
                    if (isBgmOn && mMusic != null) {
                        mMusic.play();
                    }
                    startActivity(new Intent("com.sysabex.nymafia.MAIN_MENU"));
                    finish();
                }
                return true;
            }
        };

        arcadeSelectBgSprite = new Sprite(0, 0, gfx.getSelectCharBgRegion(),
                getVertexBufferObjectManager());

        // Location picture at (192, 70) chosen by getSceneRegion. Pressing it calls
        // startArcadeMission, which rejects locked missions and missions started with no life.
        arcadeSelectSceneSprite = new Sprite(192, 70, getSceneRegion(arcadeMissionList.get(missionSelected)),
                getVertexBufferObjectManager()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    startArcadeMission(arcadeMissionList.get(missionSelected));
                }
                return true;

            }
        };

        int missionType = arcadeMissionList.get(missionSelected).getMissionType();

        arcadeSceneTxt = new Text(0, 0, gfx.getReloadFont(),
                getMissionTypeString(missionType), 100, getVertexBufferObjectManager());
        // Child coordinates are relative to the parent sprite, so the label is centred
        // horizontally in the picture and placed 97 px below its vertical centre.
        float x = getX(arcadeSelectSceneSprite, arcadeSceneTxt);
        float y = getY(arcadeSelectSceneSprite, arcadeSceneTxt);
        arcadeSelectSceneSprite.attachChild(arcadeSceneTxt);
        arcadeSceneTxt.setPosition(x, 97 + y);

        // Lock overlay uses the same position as the picture and is attached only for locked
        // missions. It is not a touch area, so touches still reach the picture sprite.
        arcadeLockedSprite = new Sprite(192, 70, gfx.getSelectMissionLockedRegion(),
                getVertexBufferObjectManager());

        // The frame sprite comes from gfx. When it already has children, the existing description
        // text is detached and its text replaced; otherwise a new Text is made that can hold 500
        // characters.
        Sprite frame = gfx.getSceneSelectFrameSprite();

        setMissionInfo(arcadeMissionList.get(missionSelected));
        String missionDescription = missionTxt;
        if (frame.getChildCount() > 0) {
            missionDescriptionTxt.detachSelf();
            missionDescriptionTxt.setText(missionDescription);
        } else {
            missionDescriptionTxt = new Text(0, 0, contentFont,
                    missionDescription, 500,
                    getVertexBufferObjectManager());

        }
        missionDescriptionTxt.setAutoWrap(AutoWrap.WORDS);
        // Description wraps by words at 400 px and is centred inside the frame.
        missionDescriptionTxt.setAutoWrapWidth(400f);
        missionDescriptionTxt.setHorizontalAlign(HorizontalAlign.CENTER);

        frame.attachChild(missionDescriptionTxt);
        x = getX(frame, missionDescriptionTxt);
        y = getY(frame, missionDescriptionTxt);
        missionDescriptionTxt.setPosition(x, y);
        arcadeScene.registerTouchArea(arcadeBackSprite);
        arcadeScene.registerTouchArea(arcadeSelectSceneSprite);
        // The frame is detached from any earlier parent first, because an AndEngine entity can
        // have only one parent.
        if (frame.hasParent()) {
            frame.detachSelf();
        }
        arcadeScene.attachChild(arcadeSelectBgSprite);
        arcadeScene.attachChild(frame);
        arcadeScene.attachChild(sceneSelectTxt);
        arcadeScene.attachChild(arcadeSelectSceneSprite);

        if (arcadeMissionList.get(missionSelected).isLocked()) {
            arcadeScene.attachChild(arcadeLockedSprite);
        }
        arcadeScene.attachChild(arcadeBackSprite);

        //-------------------------------------------------------------------------------HEALTH
        healthBarBgSprite = gfx.getHealthBarBgSprite();
        // Bar width is current life scaled against a full width of 126 px by
        // GFXManager.getProgressWidth.
        charHealthSprite = gfx.getHealthBarProgSprite();
        charHealthSprite.setWidth(GFXManager.getProgressWidth(playerData.getCurrentLife(),
                playerData.getMaxLife(), 126));
        healthbarSprite = gfx.getHealthBarSprite();

        int currentHealth = playerData.getCurrentLife();
        int maxHealth = playerData.getMaxLife();
        // Text such as "3/5" with room for 15 characters, which also fits the "(m:ss)" countdown
        // added by updateHealthbarAndText.
        healthTxt = new Text(0, 0, currencyFont,
                currentHealth + "/" + maxHealth, 15,
                this.getVertexBufferObjectManager());

        // getX already gives (W - w) / 2, and adding (W - w) / 2 - 10 right-aligns the text 10 px
        // in from the bar's edge. For example, W = 150 and w = 40 gives x = 100.
        healthTxt.setPosition(getX(healthbarSprite, healthTxt)
                        + (healthbarSprite.getWidth() - healthTxt.getWidth()) / 2 - 10,
                getY(healthbarSprite, healthTxt));
        healthTxt.setHorizontalAlign(HorizontalAlign.RIGHT);

        healthbarSprite.attachChild(healthTxt);
        // Moves all three health sprites 45 px left and 10 px down from the positions gfx gave
        // them, so they stay lined up.
        healthBarBgSprite.setPosition(healthBarBgSprite.getX() - 45,
                healthBarBgSprite.getY() + 10);
        charHealthSprite.setPosition(charHealthSprite.getX() - 45,
                charHealthSprite.getY() + 10);
        healthbarSprite.setPosition(healthbarSprite.getX() - 45,
                healthbarSprite.getY() + 10);


        // "+" icon placed 120 px right of and 10 px above the bar background; pressing it opens
        // the store on tab 1.
        Sprite addHealthIcon = new Sprite(healthBarBgSprite.getX() + 120, healthBarBgSprite.getY() - 10,
                gfx.getAddIconRegion(), getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    goToStore(1);
                }
                return true;
            }
        };
        arcadeScene.registerTouchArea(addHealthIcon);

        arcadeScene.attachChild(healthBarBgSprite);
        arcadeScene.attachChild(charHealthSprite);
        arcadeScene.attachChild(healthbarSprite);
        arcadeScene.attachChild(addHealthIcon);


    }

    /**
     * Three outcomes. With no life left it plays a click and offers the buy-health dialog. A
     * locked mission only plays the dry-fire sound. Otherwise it builds the game intent and
     * launches it.
     */
    private void startArcadeMission(Mission mission) {

        if (playerData.getCurrentLife() <= 0) {
            // Not enough life: offer to buy more in the store
            if (isSfxOn) {
                sfx.getGunclipSound().play();
            }
            displayInfoMessageDialog();
        } else {

            if (mission.isLocked()) {
                if (isSfxOn) {
                    sfx.getDryfireSound().play();
                }
            } else {
                if (isSfxOn) {
                    sfx.getGunclipSound().play();
                }

                // The action string from getIntentAction picks the game activity; difficulty is
                // put on the intent directly and again in the bundle.
                Intent gameIntent = new Intent(getIntentAction(mission));
                gameIntent.putExtra("difficulty", mission.getDifficulty());
                Bundle gameArgs = new Bundle();
                // Game mode goes across as the ordinal of MafiaDbAdapter.GameMode.ARCADE, together
                // with the stage number.
                gameArgs.putInt("arcadeOrStory", MafiaDbAdapter.GameMode.ARCADE.ordinal());
                gameArgs.putInt("arcadeLevel", mission.getStageNumber());
                gameArgs.putInt("difficulty", mission.getDifficulty());
                // Adds the goal extra for the mission type. Types 0, 5, 6, 7 and 10 read the
                // mission object. The others read fields that setMissionInfo set for the selected
                // mission, so type 4 sends targetKills equal to getTargetEnemyKills. Types 11 and
                // 12 send targetKills under the keys "targetDamage" and "targetHits". Type 15 and
                // any unlisted type add nothing.
                switch (mission.getMissionType()) {
                    case 0:
                        gameArgs.putInt("targetMoney", mission
                                .getTargetMoney());
                        break;
                    case 1:
                        gameArgs.putFloat("timeLimit", timeLimit);
                        break;
                    case 2:
                        gameArgs.putFloat("timeLimit", timeLimit);
                        break;
                    case 3:
                        gameArgs.putInt("targetSaves", targetSaves);
                        break;
                    case 4:
                        gameArgs.putInt("targetKills", targetKills);
                        break;
                    case 5:
                        gameArgs.putInt("targetDocs", mission.getTargetDocs());
                        break;
                    case 6:
                        gameArgs.putFloat("timeLimit", mission
                                .getTimeLimit());
                        break;
                    case 7:
                        gameArgs.putInt("givenClips", mission
                                .getGivenMagazines());
                        break;
                    case 8:
                        gameArgs.putInt("targetKills", targetKills);
                        break;
                    case 10:
                        gameArgs.putInt("bossHP",
                                mission.getBossHp());
                        gameArgs.putInt("enemiesLeft", mission
                                .getTargetEnemyKills());
                        break;
                    case 11:
                        gameArgs.putInt("targetDamage", targetKills);
                        break;
                    case 12:
                        gameArgs.putInt("targetHits", targetKills);
                        break;
                    case 13:
                        gameArgs.putInt("targetMoney", targetMoney);
                        break;
                    case 14:
                        gameArgs.putString("targetName", targetName);
                        gameArgs.putInt("targetVariation", targetVariation);
                        gameArgs.putInt("targetType", targetType);
                        break;
                    default:
                        break;
                }
                // This screen finishes, reports RESULT_OK and then starts the game with the bundle
                // attached.
                finish();
                setResult(Activity.RESULT_OK);
                gameIntent.putExtras(gameArgs);
                startActivity(gameIntent);
            }
        }
    }

    /**
     * Maps mission type plus stage location to an intent action. Type 11 always returns, because
     * its inner switch has a default. A type whose location finds no match falls through the outer
     * cases until some case matches, ending at the main menu action. For example, type 12 at
     * location 0 matches none of 3, 6 or 7 and falls straight to default.
     */
    public String getIntentAction(Mission mission) {
        // A location without a scene for the mission type falls through to the next case
        switch (mission.getMissionType()) {
            case 6:
                switch (mission.getStageLocation()) {
                    case 0:
                        return "com.sysabex.nymafia.missions.ambush.CASINO";
                    case 1:
                        return "com.sysabex.nymafia.missions.ambush.STREET";
                    case 2:
                        return "com.sysabex.nymafia.missions.ambush.STREET";
                    case 3:
                        return "com.sysabex.nymafia.missions.ambush.OFFICE";
                    case 4:
                        return "com.sysabex.nymafia.missions.ambush.DOCKS";
                    case 5:
                        return "com.sysabex.nymafia.missions.ambush.DOCKS";
                    case 6:
                        return "com.sysabex.nymafia.missions.ambush.DISTILLERY";
                    case 7:
                        return "com.sysabex.nymafia.missions.ambush.SHOP";
                }
            case 11:
                switch (mission.getStageLocation()) {
                    case 3:
                        return "com.sysabex.nymafia.missions.collectfees.OFFICE";
                    default:
                        return "com.sysabex.nymafia.missions.collectfees.SHOP";
                }
            case 8:
                switch (mission.getStageLocation()) {
                    case 0:
                        return "com.sysabex.nymafia.missions.courier.CASINO";
                    case 1:
                        return "com.sysabex.nymafia.missions.courier.STREET";
                    case 2:
                        return "com.sysabex.nymafia.missions.courier.STREET";
                    case 3:
                        return "com.sysabex.nymafia.missions.courier.OFFICE";
                    case 4:
                        return "com.sysabex.nymafia.missions.courier.DOCKS";
                    case 5:
                        return "com.sysabex.nymafia.missions.courier.DOCKS";
                    case 6:
                        return "com.sysabex.nymafia.missions.courier.DISTILLERY";
                    case 7:
                        return "com.sysabex.nymafia.missions.courier.SHOP";
                }
            case 7:
                switch (mission.getStageLocation()) {
                    case 1:
                        return "com.sysabex.nymafia.missions.driveby.STREET";
                    case 2:
                        return "com.sysabex.nymafia.missions.driveby.STREET";
                    case 4:
                        return "com.sysabex.nymafia.missions.driveby.DOCKS";
                    case 5:
                        return "com.sysabex.nymafia.missions.driveby.DOCKS";
                }
            case 1:
                switch (mission.getStageLocation()) {
                    case 1:
                        return "com.sysabex.nymafia.missions.IRISHMOBSTREET";
                    case 2:
                        return "com.sysabex.nymafia.missions.IRISHMOBSTREET";
                    case 4:
                        return "com.sysabex.nymafia.missions.IRISHMOBDOCKS";
                    case 5:
                        return "com.sysabex.nymafia.missions.IRISHMOBDOCKS";
                }
            case 2:
                switch (mission.getStageLocation()) {
                    case 1:
                        return "com.sysabex.nymafia.missions.ITALIANMOBSTREET";
                    case 2:
                        return "com.sysabex.nymafia.missions.ITALIANMOBSTREET";
                    case 4:
                        return "com.sysabex.nymafia.missions.ITALIANMOBDOCKS";
                    case 5:
                        return "com.sysabex.nymafia.missions.ITALIANMOBDOCKS";
                    case 6:
                        return "com.sysabex.nymafia.missions.ITALIANMOBDISTILLERY";
                }
            case 0:
                switch (mission.getStageLocation()) {
                    case 1:
                        return "com.sysabex.nymafia.missions.mugcitizens.STREET";
                    case 2:
                        return "com.sysabex.nymafia.missions.mugcitizens.STREET";
                    case 4:
                        return "com.sysabex.nymafia.missions.mugcitizens.DOCKS";
                    case 5:
                        return "com.sysabex.nymafia.missions.mugcitizens.DOCKS";
                }
            case 13:
                switch (mission.getStageLocation()) {
                    case 0:
                        return "com.sysabex.nymafia.missions.rob.CASINO";
                    case 3:
                        return "com.sysabex.nymafia.missions.rob.OFFICE";
                    case 7:
                        return "com.sysabex.nymafia.missions.rob.SHOP";
                }
            case 3:
                switch (mission.getStageLocation()) {
                    case 0:
                        return "com.sysabex.nymafia.missions.rescue.CASINO";
                    case 1:
                        return "com.sysabex.nymafia.missions.rescue.STREET";
                    case 2:
                        return "com.sysabex.nymafia.missions.rescue.STREET";
                    case 3:
                        return "com.sysabex.nymafia.missions.rescue.OFFICE";
                    case 4:
                        return "com.sysabex.nymafia.missions.rescue.DOCKS";
                    case 5:
                        return "com.sysabex.nymafia.missions.rescue.DOCKS";
                    case 6:
                        return "com.sysabex.nymafia.missions.rescue.DISTILLERY";
                    case 7:
                        return "com.sysabex.nymafia.missions.rescue.SHOP";
                }
            case 10:
                switch (mission.getStageLocation()) {
                    case 0:
                        return "com.sysabex.nymafia.missions.protect.CASINO";
                    case 1:
                        return "com.sysabex.nymafia.missions.protect.STREET";
                    case 2:
                        return "com.sysabex.nymafia.missions.protect.STREET";
                    case 3:
                        return "com.sysabex.nymafia.missions.protect.OFFICE";
                    case 4:
                        return "com.sysabex.nymafia.missions.protect.DOCKS";
                    case 5:
                        return "com.sysabex.nymafia.missions.protect.DOCKS";
                    case 6:
                        return "com.sysabex.nymafia.missions.protect.DISTILLERY";
                    case 7:
                        return "com.sysabex.nymafia.missions.protect.SHOP";
                }
            case 4:
                switch (mission.getStageLocation()) {
                    case 0:
                        return "com.sysabex.nymafia.missions.vendetta.CASINO";
                    case 1:
                        return "com.sysabex.nymafia.missions.vendetta.STREET";
                    case 2:
                        return "com.sysabex.nymafia.missions.vendetta.STREET";
                    case 3:
                        return "com.sysabex.nymafia.missions.vendetta.OFFICE";
                    case 4:
                        return "com.sysabex.nymafia.missions.vendetta.DOCKS";
                    case 5:
                        return "com.sysabex.nymafia.missions.vendetta.DOCKS";
                    case 6:
                        return "com.sysabex.nymafia.missions.vendetta.DISTILLERY";
                    case 7:
                        return "com.sysabex.nymafia.missions.vendetta.SHOP";
                }
            case 14:
                switch (mission.getStageLocation()) {
                    case 0:
                        return "com.sysabex.nymafia.missions.assasin.CASINO";
                    case 1:
                        return "com.sysabex.nymafia.missions.assasin.STREET";
                    case 2:
                        return "com.sysabex.nymafia.missions.assasin.STREET";
                    case 3:
                        return "com.sysabex.nymafia.missions.assasin.OFFICE";
                    case 4:
                        return "com.sysabex.nymafia.missions.assasin.DOCKS";
                    case 5:
                        return "com.sysabex.nymafia.missions.assasin.DOCKS";
                    case 6:
                        return "com.sysabex.nymafia.missions.assasin.DISTILLERY";
                    case 7:
                        return "com.sysabex.nymafia.missions.assasin.SHOP";
                }
            case 5:
                switch (mission.getStageLocation()) {
                    case 0:
                        return "com.sysabex.nymafia.missions.getinfo.CASINO";
                    case 1:
                        return "com.sysabex.nymafia.missions.getinfo.STREET";
                    case 2:
                        return "com.sysabex.nymafia.missions.getinfo.STREET";
                    case 3:
                        return "com.sysabex.nymafia.missions.getinfo.OFFICE";
                    case 4:
                        return "com.sysabex.nymafia.missions.getinfo.DOCKS";
                    case 5:
                        return "com.sysabex.nymafia.missions.getinfo.DOCKS";
                    case 6:
                        return "com.sysabex.nymafia.missions.getinfo.DISTILLERY";
                    case 7:
                        return "com.sysabex.nymafia.missions.getinfo.SHOP";
                }
            case 12:
                switch (mission.getStageLocation()) {
                    case 3:
                        return "com.sysabex.nymafia.missions.intimidate.OFFICE";
                    case 6:
                        return "com.sysabex.nymafia.missions.intimidate.DISTILLERY";
                    case 7:
                        return "com.sysabex.nymafia.missions.intimidate.SHOP";
                }
            default:
                return "com.sysabex.nymafia.MAIN_MENU";
        }
    }

    /**
     * Locations 0 to 7 map to their select-screen regions. Any other value returns whatever region
     * the field last held, which is null before the first match.
     */
    private ITextureRegion getSceneRegion(Mission mission) {
        switch (mission.getStageLocation()) {
            case 0:
                arcadeSceneRegion = gfx.getSelectCasinoRegion();
                break;
            case 1:
                arcadeSceneRegion = gfx.getSelectStreetNightRegion();
                break;
            case 2:
                arcadeSceneRegion = gfx.getSelectStreeDayRegion();
                break;
            case 3:
                arcadeSceneRegion = gfx.getSelectOfficeRegion();
                break;
            case 4:
                arcadeSceneRegion = gfx.getSelectDocksDayRegion();
                break;
            case 5:
                arcadeSceneRegion = gfx.getSelectDocksNightRegion();
                break;
            case 6:
                arcadeSceneRegion = gfx.getSelectDistilleryRegion();
                break;
            case 7:
                arcadeSceneRegion = gfx.getSelectShopRegion();
                break;
        }
        return arcadeSceneRegion;
    }


    /**
     * Fills a new loading scene centred on the MafiaScene camera. The logo sits 30 px above
     * centre, "LOADING..." 100 px below, and a loading tip 180 px below.
     */
    private void setLoadScene() {
        loadScene = new Scene();
        final Sprite splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(),
                getVertexBufferObjectManager());
        float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
        splashLogo
                .setPosition(x, (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2 - 30);
        loadScene.attachChild(splashLogo);

        // TickerText reveals "LOADING..." at 7 characters per second, right-aligned.
        Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...", new TickerText.TickerTextOptions(HorizontalAlign.RIGHT,
                7f), getVertexBufferObjectManager());
        x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
        float y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
        loadTxt.setPosition(x, 100 + y);
        loadScene.attachChild(loadTxt);

        // The tip text comes from Mission.getMissionLoadingString(9); its font is loaded here
        // because this scene is built before LoadTask runs.
        String tips = Mission.getMissionLoadingString(9);

        gfx.getTipsFont().load();
        Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips,
                getVertexBufferObjectManager());
        tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
        tipsTxt.setAutoWrap(AutoWrap.WORDS);
        // Tips wrap by words at 650 px and are centred.
        tipsTxt.setAutoWrapWidth(650f);
        x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
        y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
        tipsTxt.setPosition(x, 180 + y);
        loadScene.attachChild(tipsTxt);

    }

    /**
     * Returns the label for the selected mission's type in arcadeMissionList, read directly from
     * that list. Types with no case, such as 9, keep "MAFIA MISSION".
     */
    public String getMissionTypeString(int missionType) {
        String s = "MAFIA MISSION";
        switch (arcadeMissionList.get(missionSelected).getMissionType()) {
            case 0:
                s = "MUG CITIZENS";
                break;
            case 1:
                s = "FIGHT IRISH MOB";
                break;
            case 2:
                s = "FIGHT ITALIAN MOB";
                break;
            case 3:
                s = "RESCUE";
                break;
            case 4:
                s = "VENDETTA";
                break;
            case 5:
                s = "GET INFORMATION";
                break;
            case 6:
                s = "SURVIVE AMBUSH";
                break;
            case 7:
                s = "DRIVE BY";
                break;
            case 8:
                s = "COURIER";
                break;
            case 10:
                s = "PROTECT THE BOSS";
                break;
            case 11:
                s = "COLLECT PROTECTION FEES";
                break;
            case 12:
                s = "INTIMIDATE";
                break;
            case 13:
                s = "ROB MONEY";
                break;
            case 14:
                s = "ASSASINATE";
                break;
            case 15:
                s = "SAVE THE RAT";
                break;
            default:
                break;
        }
        return s;
    }

    /**
     * Sets missionTxt for the selected mission's type and copies the goal fields that
     * startArcadeMission later sends from the given mission. For type 4 with getTargetEnemyKills
     * of 5, targetKills becomes 5 and the text reads "...killed 5 of our men...". An unlisted type
     * leaves missionTxt and the fields unchanged.
     */
    public void setMissionInfo(Mission mission) {
        switch (arcadeMissionList.get(missionSelected).getMissionType()) {
            case 0:
                missionTxt = "Short on cash? No problem - hard working people are not. But don't get caught by the police.";
                break;
            case 1:
                missionTxt = "Irish Mob is growing too bold. Go there and show them their place.";
                timeLimit = mission.getTimeLimit();
                break;
            case 2:
                missionTxt = "Rival family is moving into our turf. Explain them where the border is. Don't be too gentle.";
                timeLimit = mission.getTimeLimit();
                break;
            case 3:
                targetName = mission.getTargetName();
                targetSaves = mission.getTargetCiviliansSaved();
                missionTxt = targetName
                        + " and his dogs are trying to kill boss's family. Luckily you were there. Kill them all.";
                break;
            case 4:
                targetName = mission.getTargetName();
                targetKills = mission.getTargetEnemyKills();
                missionTxt = targetName + "'s family attacked our storehouse and killed " + targetKills
                        + " of our men. Kill 2 of their dogs for each one of our boys";
                break;
            case 5:
                targetName = mission.getTargetName();
                missionTxt = "Someone burned our distillery. " + targetName
                        + "'s boys were seen there. Pay them a visit and find out who ordered it.";
                break;
            case 6:
                targetName = mission.getTargetName();
                missionTxt = targetName
                        + "'s boys were waiting for you. Make sure they regret it for as long as they live...which should not be very long.";
                break;
            case 7:
                targetName = mission.getTargetName();
                targetLocation = mission.getTargetLocation();
                missionTxt = targetName + " and his crew are making too much trouble. They will be at "
                        + targetLocation + " today. Take a car, a driver, and Tommy. Give them some music.";
                break;
            case 8:
                targetName = mission.getTargetName();
                targetKills = mission.getTargetEnemyKills();
                missionTxt = "You must bring this package to " + targetName
                        + " at all costs. Don't expect it to be easy.";
                break;
            case 10:
                targetName = mission.getTargetName();
                missionTxt = targetName
                        + "'s family has sent their goons to whack the boss. Make sure they don't - he pays you for it";
                break;
            case 11:
                targetName = mission.getTargetName();
                targetKills = mission.getTargetEnemyKills();
                missionTxt = targetName
                        + " failed to pay protection fees last month. Go there and explain to them that accidents can happen to everyone.";
                break;
            case 12:
                targetName = mission.getTargetName();
                targetKills = mission.getTargetEnemyKills();
                missionTxt = "There is new business in town. Go there and explain them the rules. Make sure they understand.";
                break;
            case 13:
                targetLocation = mission.getTargetLocation();
                targetMoney = mission.getTargetMoney();
                missionTxt = "It is a rumor that there is a lot of money in " + targetLocation
                        + " at certain hour. Go check out and see we get our cut.";
                break;
            case 14:
                targetName = mission.getTargetName();
                targetLocation = mission.getTargetLocation();
                targetOutfit = mission.getTargetOutfit();
                missionTxt = targetName + " is becoming a trouble. He will be at " + targetLocation
                        + " today, wearing " + targetOutfit + " . You know what to do.";
                break;
            case 15:
                ratName = mission.getRatName();
                targetName = mission.getTargetName();
                targetOutfit = mission.getTargetOutfit();
                missionTxt = ratName + "'s willing to sell us some info. But " + targetName
                        + " found out. Make sure he stays alive. He will be wearing " + targetOutfit + ".";
                break;
            default:
                break;
        }
    }

    /**
     * Horizontal offset that centres t inside s, in s's local coordinates: a 300 px sprite and a
     * 100 px text give 100.
     */
    public float getX(Sprite s, Text t) {
        return (s.getWidth() - t.getWidth()) / 2;
    }

    /**
     * Vertical counterpart of getX: a 200 px high sprite and a 40 px text give 80.
     */
    public float getY(Sprite s, Text t) {
        return (s.getHeight() - t.getHeight()) / 2;
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();
        if (mMusic != null) {
            if (!mMusic.isPlaying() && !mMusic.isReleased() && isBgmOn) {
                mMusic.play();
            }
        }
        if (playerData.isLifeFull()) {
            //Set initial regen time as full
            playerData.saveLastTime(HEALTH_REGEN_TIME);
        }
        instantiateEnergyTimer();
        updateLifeTimer();
    }

    /**
     * Redraws the bar width and "current/max" text. It does nothing until setArcadeScene has built
     * the sprites, which also covers an onResume that comes before the scene exists.
     */
    private void updateLifeTimer() {
        if (healthbarSprite != null && healthTxt != null) {
            charHealthSprite.setWidth(GFXManager.getProgressWidth(playerData.getCurrentLife(),
                    playerData.getMaxLife(), 126));

            int currentHealth = playerData.getCurrentLife();
            int maxHealth = playerData.getMaxLife();
            healthTxt.setText(currentHealth + "/" + maxHealth);
            healthTxt.setPosition(getX(healthbarSprite, healthTxt)
                            + (healthbarSprite.getWidth() - healthTxt.getWidth()) / 2 - 10,
                    getY(healthbarSprite, healthTxt));
            healthTxt.setHorizontalAlign(HorizontalAlign.RIGHT);

            // The bar's children are removed before the text is attached again, so the text is
            // never added twice.
            healthbarSprite.detachChildren();
            healthbarSprite.attachChild(healthTxt);
        }
    }

    @SuppressLint("InflateParams")
    private void displayInfoMessageDialog() {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LayoutInflater factory = getLayoutInflater();
                final View v = factory.inflate(R.layout.dialog_buy_health, null);
                Button purchaseBtn = (Button) v.findViewById(R.id.purchaseBtn);

                Button cancelBtn = (Button) v.findViewById(R.id.cancelBtn);
                AlertDialog dialog;


                AlertDialog.Builder builder
                        = new AlertDialog.Builder(ArcadeActivity.this);
                builder.setView(v);
                builder.setTitle(null);
                dialog = builder.create();
                dialog.setView(v, 0,0,0,0);
                dialog.setCanceledOnTouchOutside(true);

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Purchase opens the store on tab 1 and closes the dialog; cancel or a tap outside
                // only closes it.
                purchaseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToStore(1);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        });
    }

    /**
     * Plays the click sound and pauses the music, then opens ItemShopActivity on the given tab.
     * This activity is not finished, so coming back goes through onResume, which recomputes life
     * and restarts the timer.
     */
    private void goToStore(int tab) {
        if (isSfxOn) {
            sfx.getGunclipSound().play();
        }
        if (mMusic != null) {
            if (mMusic.isPlaying()) {
                mMusic.pause();
            }
        }

        Intent storeIntent = new Intent(this, ItemShopActivity.class);
        Bundle b = new Bundle();
        b.putInt("currentTab", tab);
        storeIntent.putExtras(b);
        startActivity(storeIntent);
    }


    /**
     * Rebuilds the life regen state and timer. When life is not full, it takes the idle seconds
     * since the stored elapsed time away from the stored countdown and grants one life for each
     * full interval that passed. When life is full, the countdown is reset to a whole interval.
     */
    private void instantiateEnergyTimer() {
        if (!playerData.isLifeFull()) {
            // SystemClock.elapsedRealtime restarts from zero at boot, so a stored time later than
            // now is replaced by the current time before the idle seconds are computed.
            if (playerData.getLastElapsedTime() > SystemClock.elapsedRealtime()) {
                playerData.saveLastTime();
            }
            int secondsIdle = (int) ((SystemClock.elapsedRealtime() -
                    playerData.getLastElapsedTime()) / 1000);
            secondsTilNextHealth = playerData.getLastSeconds() - secondsIdle;

            // A countdown at or below zero means at least one life is due. For example, a stored
            // 120 s and 800 s idle gives -680, then 680 / 300 = 2, so 3 lives are added, and the
            // new countdown is 300 - (680 - 600) = 220. Exactly 0 adds 1 life and restarts at 300.
            if (secondsTilNextHealth <= 0) {
                secondsTilNextHealth = Math.abs(secondsTilNextHealth);
                int healthAcquired = secondsTilNextHealth / HEALTH_REGEN_TIME;
                playerData.addLife(healthAcquired + 1);
                secondsTilNextHealth = HEALTH_REGEN_TIME -
                        (secondsTilNextHealth - (healthAcquired * HEALTH_REGEN_TIME));
            }
            playerData.saveLastTime(secondsTilNextHealth);
        } else {
            secondsTilNextHealth = HEALTH_REGEN_TIME;
            //Set initial regen time as full
            playerData.saveLastTime(HEALTH_REGEN_TIME);
            playerData.setLastTime(0);
        }


        // Fires once a second on the engine's update thread. At 1 second or less it grants a life,
        // saves the player through ParseMafiaUtils.saveEventually and restarts the countdown;
        // otherwise it counts down by one.
        healthTimerCallback = new ITimerCallback() {

            // Captured when the callback is created and refreshed only after a life is granted; it
            // decides whether the timer re-arms.
            boolean isEnergyFull = playerData.isLifeFull();

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                isEnergyTimerRunning = true;

                if (secondsTilNextHealth <= 1) {
                    playerData.addLife(1);
                    ParseMafiaUtils.saveEventually(playerData);

                    secondsTilNextHealth = HEALTH_REGEN_TIME;
                    //Set initial regen time as full
                    playerData.saveLastTime(HEALTH_REGEN_TIME);

                    isEnergyFull = playerData.isLifeFull();
                    updateHealthbarAndText(true, true);
                } else {
                    secondsTilNextHealth--;
                    updateHealthbarAndText(false, true);
                }

                // TimerHandler fires once per arming, so reset re-arms it for the next second;
                // once life is full the handler removes itself from the engine.
                if (!isEnergyFull) {
                    healthTimer.reset();
                } else {
                    isEnergyTimerRunning = false;
                    mEngine.unregisterUpdateHandler(pTimerHandler);
                }
            }

        };

        // Any earlier handler is removed before the new one is made, so that only one timer ticks.
        // Two handlers would count down twice per second.
        if (healthTimer != null) {
            mEngine.unregisterUpdateHandler(healthTimer);
        }
        healthTimer = new TimerHandler(1.0f, healthTimerCallback);
        // The timer is registered only while life is below maximum.
        if (!playerData.isLifeFull()) {
            mEngine.registerUpdateHandler(healthTimer);
        }
    }

    /**
     * Rebuilds the health text, adding the countdown while the timer runs and life is not full.
     * For example, 3 of 5 with 225 s left shows "3/5(3:45)". The bar width is recomputed only when
     * bUpdateSprite is set, which the timer does only when a life was added.
     */
    private void updateHealthbarAndText(boolean bUpdateSprite, boolean bUpdateTimer) {
        healthbarSprite.detachChildren();

        int currentHealth = playerData.getCurrentLife();
        int maxHealth = playerData.getMaxLife();
        String healthString = currentHealth + "/" + maxHealth;

        if (isEnergyTimerRunning && bUpdateTimer && !playerData.isLifeFull()) {
            int secondsLeft = secondsTilNextHealth % 60;
            int minsLeft = secondsTilNextHealth / 60;
            healthString += "(" + String.format("%d", minsLeft) + ":" + String.format("%02d", secondsLeft) + ")";
        }
        healthTxt.setText(healthString);
        healthTxt.setPosition(getX(healthbarSprite, healthTxt)
                        + (healthbarSprite.getWidth() - healthTxt.getWidth()) / 2 - 10,
                getY(healthbarSprite, healthTxt));
        healthTxt.setHorizontalAlign(HorizontalAlign.RIGHT);

        if (bUpdateSprite)
            charHealthSprite.setWidth(GFXManager.getProgressWidth(playerData.getCurrentLife(),
                    playerData.getMaxLife(), 126));
        // detachChildren at the top of this method leaves the bar without children, so the text is
        // attached exactly once.
        healthbarSprite.attachChild(healthTxt);
    }
}
