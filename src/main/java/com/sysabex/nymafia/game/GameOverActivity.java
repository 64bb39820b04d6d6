/*
 * Shows the results screen after a mission. It reads the finished run's figures from the launching
 * intent, turns them into bonus scores and padded text rows, credits money and rubies to the
 * player's save, and offers replay, next stage, shop or home. onCreate runs setDataFromExtras,
 * getEnemyData and setTextsFromData in that order, since each reads fields the one before set; it
 * then sums the final score and, in arcade mode, adds it to the stored arcade total. onCreateScene
 * returns a loading scene and starts LoadTask, which loads fonts and atlases off the UI thread,
 * builds the HUD, gangster and stats layers, then builds the score layer, checks for a highscore
 * and switches to the main scene. Three tab buttons in the HUD show one of the score, gangster and
 * stats layers at a time.
 */
package com.sysabex.nymafia.game;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sysabex.nymafia.R;
import com.sysabex.nymafia.bean.EnemyData;
import com.sysabex.nymafia.bean.MafiaScore;
import com.sysabex.nymafia.data.HighscoreDataHelper;
import com.sysabex.nymafia.data.MafiaDbAdapter;
import com.sysabex.nymafia.data.MafiaDbAdapter.GameMode;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.manager.SFXManager;
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.scene.OfficeScene;
import com.sysabex.nymafia.util.ArcadeData;
import com.sysabex.nymafia.util.MafiaSettings;
import com.sysabex.nymafia.util.ParseMafiaUtils;
import com.sysabex.nymafia.util.PlayerData;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;

/**
 * The {@code GameOverActivity} is the scene which is shown
 * after playing a game scene.
 *
 */
@SuppressLint("DefaultLocale")
public class GameOverActivity extends SimpleBaseGameActivity {
	protected static final String TAG = "GameOver";

	// ===========================================================
	// Fields
	// ===========================================================
	private VertexBufferObjectManager buffer;
	private GFXManager gfx;

	private HUD hud;
	/**
	 * Fonts are created in onCreateResources but loaded only in loadGameResources, on the LoadTask
	 * thread, before any Text that uses them is built.
	 */
	private Font gameOverFont;
	private Font smallGameOverFont;
	private Font finalScoreFont;
	private Font dataFont;
	private Font newHighScoreFont;
	
	private Music music;

	// for gangsters stats
	private EnemyData enemyData;
	/**
	 * Rank figures copied out of enemyData by getEnemyData, where kill counts are clamped to spawn
	 * counts. richestGangster and mostDangerousGangster are indices that pick a label in
	 * getMostProfitableString and getMostDangerousString.
	 */
	int richestGangster;
	int mostCommonGangster;
	int mostDangerousGangster;
	int associateSpawnCount;
	int associateKillCount;
	int associateMoneyCount;
	int associateDamageCount;
	int soldierSpawnCount;
	int soldierKillCount;
	int soldierMoneyCount;
	int soldierDamageCount;
	int officerSpawnCount;
	int officerKillCount;
	int officerMoneyCount;
	int officerDamageCount;
	int bossSpawnCount;
	int bossKillCount;
	int bossMoneyCount;
	int bossDamageCount;
	
	/**
	 * Score rows built by setScoreScene from the strings prepared in setTextsFromData.
	 * newHighscoreTxt is created with them but attached only when showInputNameDialog finds a
	 * highscore.
	 */
	private Text accuracyTxt;
	private Text basicScoreTxt;
	private Text healthRemainingTxt;
	private Text timePlayedTxt;
	private Text moneyScavengedTxt;
	private Text bestShotTxt;
	private Text gameOverTxt;
	private Text newHighscoreTxt;
	/**
	 * Holds the background, the frame and the three stat layers. onCreateScene builds it but
	 * returns loadScene, and LoadTask.onPostExecute switches the engine to it.
	 */
	private Scene mainScene;
	private Text civiliansKilledTxt;

	/**
	 * Camera size in scene units; setHUD also centres the header text with these values.
	 */
	private static int CAMERA_WIDTH = 720;
	private static int CAMERA_HEIGHT = 480;
	private StrokeFont reloadFont;
	private StrokeFont headerFont;
	private SFXManager sfx;

	/**
	 * Splash scene shown while LoadTask runs; initSplashScene fills it.
	 */
	private Scene loadScene;
	private Sprite splashLogo;
	/**
	 * Used here only for its centerText helper, which places each label on its button.
	 */
	private OfficeScene sm;
	/**
	 * Mode code from the gameMode extra. Scoring, row wording and the highscore table all switch
	 * on it, with codes named as in getMissionName (0 mug, 3 rescue, 5 intel, 16 freeplay, 17 last
	 * stand and so on).
	 */
	private int missionMode = 0;
	private int score = 0;
	/**
	 * Scene code from the level extra. replayLevel maps it back to a launch action, and
	 * getSceneName maps it to a scene name.
	 */
	private int level = 0;
	private int money = 0;
	private int rubies = 0;
	private int targetsKilled = 0;
	private int hostagesKilled = 0;
	/**
	 * Whether the stage counts as cleared; it picks the bottom button layout in setHUD, and
	 * onCreate resets the arcade run when it is false. setTextsFromData assigns it last, from
	 * lives alone.
	 */
	private boolean isSuccess = false;
	/**
	 * True when stageNumber has reached the stored arcade length. It gates both the arcade
	 * highscore and the insert into the arcade table in the name dialog.
	 */
	private boolean isLastArcadeStage = false;

	// for mission specific
	private int targetSaves = 0;
	private int totalSaves = 0;
	/**
	 * Mission targets, this one and those around it, are read from the extras so replayLevel can
	 * hand the same goals back to the relaunched mission. targetSaves, totalSaves and targetDocs
	 * also feed the rescue and intel rows.
	 */
	private int timeLimit = 0;
	private int targetKills = 0;
	private int targetDocs = 0;
	private int targetMinimumMoney = 0;
	private int givenClips = 0;

	/**
	 * Remaining and starting health. Their ratio gives the health percentage and bonus, and lives
	 * <= 0 marks a failed stage.
	 */
	private int lives = 0;
	private int maxLife = 0;

	/**
	 * Not used for display; it is passed straight back in the replay bundle.
	 */
	private boolean isDayScene = true;

	/**
	 * Per-run statistics from the extras. hits and accuracy are not passed in; setDataFromExtras
	 * derives them from shotsFired and missedShots.
	 */
	private int secondsPlayed = 0;
	private int wavesSurvived = 0;
	private int bestShot = 0;
	private int worstWound = 0;

	private int shotsFired;
	private int missedShots;
	private int hits = 0;
	private int grenadesThrown = 0;
	private int damageSustained = 0;
	private int damageHealed = 0;
	private double accuracy = 0;

	private Sprite backgroundSprite;
	private Sprite frameSprite;

	private BitmapTextureAtlas gameOverBgAtlas;
	private BitmapTextureAtlas buttonAtlas;
	/**
	 * Sibling layers on mainScene. The tab buttons in setHUD keep exactly one of them visible, and
	 * only scoreLayer starts visible.
	 */
	private Entity scoreLayer;
	private Entity gangsterLayer;
	private Entity statsLayer;
	/**
	 * Padded rows built in setTextsFromData and setMissionScoreAndText and consumed by
	 * setScoreScene. The dot runs vary with the width of the number, so the right-hand figures end
	 * near the same x.
	 */
	private String basicScoreStr;
	private String civiliansKilledStr;
	private String healthRemainingStr;
	private String missionScoreStr;
	private String accuracyStr;
	private String bestShotStr;
	private String moneyScavengedStr;
	private String targetsKilledStr;

	/**
	 * Bonus parts added to the final score in onCreate; each is computed in setTextsFromData or
	 * setMissionScoreAndText before that sum runs.
	 */
	private int healthScore = 0;
	private int hostageScore = 0;
	private int accuracyScore = 0;
	private int missionScore = 0;

	/**
	 * Stage index from the arcadeLevel extra. It serves as the end-of-run test, as the base for
	 * unlocking stageNumber + 1, and as jumpToMission when moving on.
	 */
	private int stageNumber = 0;
	/**
	 * A GameMode ordinal from the arcadeOrStory extra, compared against the ARCADE and STORY
	 * ordinals to choose the arcade or the story path.
	 */
	private int arcadeOrStoryMode = 0;
	private boolean isArcadeMode = false;
	private boolean isStoryMode = false;
	private PlayerData playerData;
	private ArcadeData arcadeData;
	private MafiaSettings gameSettings;
	/**
	 * Set once money and rubies have been credited. onSaveInstanceState stores them so a recreated
	 * activity does not credit the same run again.
	 */
	private boolean isMoneySaved;
	private boolean isRubySaved;
	/**
	 * Bundle keys for the credit flags; onCreate reads only SAVED_MONEY to decide both credits.
	 */
	private static final String SAVED_MONEY = "savedMoney";
	private static final String SAVED_RUBY = "savedRuby";

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Order matters here. The helpers are built first because setDataFromExtras reads arcadeData
	 * and setTextsFromData writes to playerData. The results are parsed and scored before gfx is
	 * created for the level, and the arcade total is saved before the player save is pushed.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		gameSettings = new MafiaSettings(getApplicationContext());
		playerData = new PlayerData(getApplicationContext());
		arcadeData = new ArcadeData(getApplicationContext());
		
		// if it's newer versions, allow network on ui thread
		if (Build.VERSION.SDK_INT > 9) {
			// permitAll lifts every thread policy check for the main thread, network and disk
			// access included.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		

		buffer = getVertexBufferObjectManager();
		// An OfficeScene is created only to reuse its centerText helper for the button labels.
		sm = new OfficeScene();

		Intent i = getIntent();
		// get score and level and life information
		if (i != null && i.getExtras() != null) {
			// These three calls must run in this order: setDataFromExtras fills enemyData and the
			// counters, getEnemyData copies the rank stats out of enemyData, and setTextsFromData
			// scores and formats them. Without extras every figure stays 0 and nothing is
			// credited.
			setDataFromExtras(i);
			getEnemyData();
			setTextsFromData();
			// if we haven't saved player data, save it to save file
			if (savedInstanceState != null) {
				// A bundle means the activity is being recreated. The flag written by
				// onSaveInstanceState tells whether this run's money and rubies were already
				// credited, so a rotation does not pay twice.
				if (!savedInstanceState.getBoolean(SAVED_MONEY)) {
					playerData.earnCash(money);
					playerData.earnRuby(rubies);
				}
				// progress is saved either way, keep it marked
				isMoneySaved = isRubySaved = true;
			}
			// otherwise, saved all the progress
			else {
				// On first creation, money and rubies are credited now and marked, so a later
				// saved state carries the flag.
				playerData.earnCash(money);
				playerData.earnRuby(rubies);
				isMoneySaved = isRubySaved = true;
			}
		}
		// gfx is built after the extras are read so setGameOverGraphics knows which level's art to
		// prepare; onCreateResources later takes its atlases from it.
		gfx = new GFXManager(getTextureManager(), buffer, this);
		gfx.setGameOverGraphics(level);
		// add money to score
		score += money + bestShot + missionScore + healthScore + accuracyScore + hostageScore;

		// The final score, summed just above, adds the bonus parts to the extras score. For
		// example, score 1200, money 300, bestShot 150, missionScore 3000, healthScore 1980,
		// accuracyScore 1848 and hostageScore 2400 give 10878.
		if (isArcadeMode) {
			// Arcade scores add up across stages. The stored running total is added and saved
			// back, and the stored last level becomes stageNumber, the index of the next stage
			// that NEXT and "continue" open; a failed stage then resets the run.
			score += arcadeData.getArcadeScore();
			arcadeData.saveArcadeScore(score);
			arcadeData.saveArcadeLastLevel(stageNumber);
			if (!isSuccess) arcadeData.resetArcade();
		}
		
		// parse save
		ParseMafiaUtils.saveEventually(playerData);
	}

	/**
	 * Decides success from lives and either spends an arcade life or unlocks the next stage. It
	 * then computes the hostage, health and accuracy bonuses and formats each score row, and ends
	 * in setMissionScoreAndText, which relies on hostageScore already being set here.
	 */
	private void setTextsFromData() {

		// Negative lives are clamped to 0 so the health percentage below cannot go negative.
		if (lives <= 0) {
			lives = 0;
			isSuccess =  false;
			// for arcade mode, lose life
			if (isArcadeMode) {
				// save the last life time and reset stage progress
				if (playerData.isLifeFull()) {
					// With full lives the last time is saved with 300, otherwise with no argument;
					// useLife then takes one life for the failed arcade stage.
					playerData.saveLastTime(300);
				} else {
					playerData.saveLastTime();
				}

				// use a life
				playerData.useLife(1);
				// A failed arcade stage spends a life; onCreate clears the run once its score counts.
			}
		}
		else {
			isSuccess = true;
			if (isArcadeMode) {
				// Any arcadeOrStoryMode other than the ARCADE ordinal unlocks in the STORY table.
				// unlockNextStage checks lives and arcade mode again before writing.
				unlockNextStage(arcadeOrStoryMode == GameMode.ARCADE.ordinal() ? GameMode.ARCADE : GameMode.STORY);
			}
		}
		
			// freeplay mode
			if (missionMode == 16) {
				// Freeplay pads kills to two digits and uses one more dot than the three-digit
				// form below, so both rows keep the same width. The number shown is the extras
				// score, before onCreate adds the bonuses.
				targetsKilledStr = String.format("%02d", targetsKilled);
				basicScoreStr = "GANGSTERS KILLED x" + targetsKilledStr + " ...................................... " + String.format("%04d", score);
			}
			else {
				targetsKilledStr = String.format("%03d", targetsKilled);
				basicScoreStr = "GANGSTERS KILLED x" + targetsKilledStr + " ..................................... " + String.format("%04d", score);
			}

			// irish mob, italian mob and ambush modes
			if (hostagesKilled == 0 && (missionMode == 1 || 
										missionMode == 2 || 
										missionMode == 6)) {
				// With no bystanders killed, the two mob modes and ambush earn 100 per full 5
				// seconds: 123 seconds gives 123/5 = 24 under integer division, so 2400. If any
				// bystander died, these modes fall through to the penalty branch.
				hostageScore = secondsPlayed/5 * 100;
			}
			// rescue mode
			else if (missionMode == 3){
				// Rescue pays 150 per person saved, so 4 saves give 600; setMissionScoreAndText
				// copies this into missionScore.
				hostageScore = totalSaves * 150;
			}
			// mug mode
			else if (missionMode == 0) {
				// Mug counts bystanders as a bonus, 50 each.
				hostageScore = hostagesKilled * 50;
			}
			else {
				// Every other case is a square penalty: 3 bystanders give 3 * 3 * -100 = -900,
				// which %04d prints as -900.
				hostageScore = hostagesKilled * hostagesKilled * - 100;
			}
			if (hostagesKilled > 9)
				civiliansKilledStr = "BYSTANDERS KILLED x" + String.format("%02d", hostagesKilled) + " ................................. " + String.format("%04d", hostageScore);
			else if (hostagesKilled > 3)
				civiliansKilledStr = "BYSTANDERS KILLED x" + String.format("%02d", hostagesKilled) + " .................................... " + String.format("%04d", hostageScore);
			else
				civiliansKilledStr = "BYSTANDERS KILLED x" + String.format("%02d", hostagesKilled) + " .................................... " + String.format("%04d", hostageScore);

			// Percentage of starting health left, truncated; 25 of 50 gives 50.
			int healthPercentLeft = (int) (((float) lives / (float) maxLife) * 100.0f);
			// The health bonus grows with both health and time: 50% after 120 seconds gives 50 *
			// 33 * 1.2 = 1980.
			healthScore = (int) ((healthPercentLeft * 33) *  (secondsPlayed/100.0f));
			String healthPercentString = String.format("%02d", healthPercentLeft) + "%";
			// A value of 100% is three digits wide, so its row uses fewer dots.
			if (healthPercentLeft == 100)
				healthRemainingStr = "HEALTH REMAINING " + healthPercentString + " .................................. " + String.format("%04d", healthScore);
			else
				healthRemainingStr = "HEALTH REMAINING " + healthPercentString + " .................................... " + String.format("%04d", healthScore);

			// The cast applies before the multiply, so the squared tenth is truncated first: 75%
			// accuracy gives 7.5^2 = 56.25, truncated to 56, times 33 = 1848.
			accuracyScore = (int) Math.pow(accuracy/10, 2) * 33;


			// (int)accuracy truncates, so 74.9% is shown as 74.
			accuracyStr = "ACCURACY " + String.format("%02d", (int)accuracy) + "% ................................................. " + String.format("%04d", accuracyScore);
			bestShotStr = "BEST SHOT ......................................................... " + String.format("%04d", bestShot);
			moneyScavengedStr = "MONEY SCAVENGED ............................................ " + String.format("%04d", money);
		setMissionScoreAndText();
	}

	/**
	 * Sets missionScore and its row by mode. Modes not listed here (9 to 15) leave missionScore at
	 * 0 and missionScoreStr unassigned.
	 */
	private void setMissionScoreAndText() {
		// freeplay, ambush and mob fight modes score by time
		if (missionMode == 16 ||
				missionMode == 6 || 
				missionMode == 2 || 
				missionMode == 1) {
			// 25 points per second played, so 120 seconds give 3000.
			missionScore = secondsPlayed * 25;
			// ambush
			if (missionMode == 6)
				missionScoreStr = "TIME SURVIVED " + String.format("%02d", secondsPlayed) + "s ........................................... " + String.format("%04d", missionScore);
			// freeplay
			else if (missionMode == 16)
				missionScoreStr = "TIME PLAYED " + String.format("%02d", secondsPlayed) + "s .............................................. " + String.format("%04d", missionScore);
			// other mission modes
			else
				missionScoreStr = "TIME FOUGHT " + String.format("%02d", secondsPlayed) + "s .............................................. " + String.format("%04d", missionScore);
		}
		// last stand mode scores by waves survived
		else if (missionMode == 17) {
			// A last stand run spends a life unless at least 9 waves were survived, using the same
			// last-time rule as a failed arcade stage.
			if (wavesSurvived < 9) {
				// save the last life time
				if (playerData.isLifeFull()) {
					playerData.saveLastTime(300);
				} else {
					playerData.saveLastTime();
				}

				// use a life
				playerData.useLife(1);
			}
			
			// 300 points per wave, so 7 waves give 2100.
			missionScore = wavesSurvived * 300;
			missionScoreStr = "WAVES SURVIVED x" + String.format("%02d", wavesSurvived) + " ........................................ " + String.format("%04d", missionScore);
		}
		// if courier, vendetta or drive by mode.  Affected by targets killed
		else if (missionMode == 8 ||
				missionMode == 4 || 
				missionMode == 7) {
			// 50 points per gangster killed in these three modes.
			missionScore = targetsKilled * 50;
			missionScoreStr = "MISSION SCORE  ................................................ " + String.format("%04d", missionScore);
		}
		// if mug mode, mission score based on money
		else if ( missionMode == 0) {
			// Mug pays 30 points per unit of money, on top of the money itself that onCreate adds,
			// so 200 money gives 6000 here.
			missionScore = money * 30;
			missionScoreStr = "MISSION SCORE ";
			missionScoreStr = "MISSION SCORE  ............................................... " + String.format("%04d", missionScore);
		}
		// if rescue mode, affected by the rescue score
		else if (missionMode == 3) {
			// Reuses the rescue bonus from setTextsFromData, so hostageScore must be computed
			// before this method runs.
			missionScore = hostageScore;
			missionScoreStr = "RESCUED x" + String.format("%02d", targetSaves) + " ..................................................... " + String.format("%04d", missionScore);
		}
		// if intel mode, affected by target docs
		else if (missionMode == 5) {
			// 200 points per intel document, so 3 documents give 600.
			missionScore = targetDocs * 200;
			missionScoreStr = "INTEL ACQUIRED x" + String.format("%02d", targetDocs) + " ........................................ " + String.format("%04d", missionScore);
		}
	}

	/**
	 * Set the current scene values from the intent extras, including score and level
	 * @param i the intent carrying the game results
	 */
	private void setDataFromExtras(Intent i) {
		// get day or night scene
		isDayScene = i.getExtras().getBoolean("isDayScene");
		// get last enemy data
		enemyData = i.getExtras().getParcelable("enemyData");

		// get last mission mode
		missionMode = i.getExtras().getInt("gameMode");

		// scenario map
		level = i.getExtras().getInt("level");
		// current score
		score = i.getExtras().getInt("score");
		// seconds player played
		secondsPlayed = i.getExtras().getInt("secondsPlayed");
		// number of waves survived
		wavesSurvived = i.getExtras().getInt("wavesPlayed");
		// maximum life at start
		maxLife = i.getExtras().getInt("maxLife");
		// money at end of level
		money = i.getExtras().getInt("money");
		// rubies acquired
		rubies = i.getExtras().getInt("ruby");
		// grenades thrown
		grenadesThrown = i.getExtras().getInt("grenadesThrown");

		// best shot achieved
		bestShot = i.getExtras().getInt("bestShot");
		// total targets killed
		targetsKilled = i.getExtras().getInt("targetsKilled");
		// Absent int and boolean extras read as 0 and false, so a missing key yields a zero figure
		// rather than an error.
		hostagesKilled = i.getExtras().getInt("hostagesKilled");
		// total shots fired
		shotsFired = i.getExtras().getInt("shotsFired");
		// how many shots missed
		missedShots = i.getExtras().getInt("missedShots");
		// best shot achieved
		bestShot = i.getExtras().getInt("bestShot");
		// damage taken
		damageSustained = i.getExtras().getInt("damageSustained");
		// damage healed
		damageHealed = i.getExtras().getInt("damageHealed");
		// worst wound
		worstWound = i.getExtras().getInt("worstWound");
		// and remaining lives
		lives = i.getExtras().getInt("lives");
		// First success test, from lives. isSuccess is assigned again below in arcade mode and
		// once more in setTextsFromData, which has the final say.
		isSuccess = (lives > 0);
		// Hits are derived rather than passed: 40 shots with 10 misses give 30 hits, and below 30
		// / 40 * 100 = 75% accuracy.
		hits = shotsFired - missedShots;
		// == hits/shotsFired * 100%
		accuracy = ((double) hits / (double) shotsFired) * 100;

		isArcadeMode = i.getExtras().getBoolean("isArcadeMode");
		// get last stage number (could be arcade or story pointer)
		stageNumber = i.getExtras().getInt("arcadeLevel");
		arcadeOrStoryMode = i.getExtras().getInt("arcadeOrStory");
		// isStoryMode holds only for the STORY ordinal; playNextArcadeLevel checks it together
		// with that ordinal.
		isStoryMode = (arcadeOrStoryMode == GameMode.STORY.ordinal());
		// arcadeData must already exist, which it does because onCreate builds it first. Reaching
		// the stored arcade length marks the final stage.
		isLastArcadeStage = stageNumber >= arcadeData.getArcadeLength();

		// for arcade or story mode money goal
		targetMinimumMoney = i.getExtras().getInt("targetMoney");

		// arcade success by achieving money
		if (isArcadeMode) {
			isSuccess = money >= targetMinimumMoney;
		}
		
		// for drive by mode
		givenClips = i.getExtras().getInt("givenClips");

		// for rescue mode
		targetSaves = i.getExtras().getInt("targetSaves");
		totalSaves = i.getExtras().getInt("totalSaves");
	
		// arcade success by achieving full save
		if (isArcadeMode) {
			isSuccess =  totalSaves < targetSaves ||  lives <= 0 ? false : true;
		}
		
		// for timed missions
		timeLimit = i.getExtras().getInt("timeLimit");

		// for vendetta/courier mode
		targetKills = i.getExtras().getInt("targetKills");

		// for get info mode
		targetDocs = i.getExtras().getInt("targetDocs");
	}
	
	/**
	 * Unlocks stage stageNumber + 1 in the table for gameMode, so clearing stage 4 unlocks 5. The
	 * database is opened just for this write and closed right after.
	 */
	private void unlockNextStage(GameMode gameMode) {
		if (lives > 0 && isArcadeMode) {
			// save progress to story mode
			MafiaDbAdapter db = new MafiaDbAdapter(this);
			db.open();
			db.unlockNextStage(stageNumber+1, gameMode);
			db.close();
		}
	}
	
	/**
	 * Get the enemy data from the last mission
	 */
	private void getEnemyData() {
		// get unit counts
		richestGangster = enemyData.getRichestGangster();
		// Copies the rank statistics out of enemyData, which setDataFromExtras must have set
		// first. The copies feed setGangsterScene and the two label lookups.
		mostCommonGangster = enemyData.getMostCommonGangster();
		mostDangerousGangster = enemyData.getMostDangerousGangster();
		associateSpawnCount = enemyData.getAssociateRankSpawnCount();
		associateKillCount = enemyData.getAssociateRankKillCount();
		associateMoneyCount = enemyData.getAssociateRankMoneyCount();
		associateDamageCount = enemyData.getAssociateRankDamageCount();
		soldierSpawnCount = enemyData.getSoldierRankSpawnCount();
		soldierKillCount = enemyData.getSoldierRankKillCount();
		soldierMoneyCount = enemyData.getSoldierRankMoneyCount();
		soldierDamageCount = enemyData.getSoldierRankDamageCount();
		officerSpawnCount = enemyData.getOfficerRankSpawnCount();
		officerKillCount = enemyData.getOfficerRankKillCount();
		officerMoneyCount = enemyData.getOfficerRankMoneyCount();
		officerDamageCount = enemyData.getOfficerRankDamageCount();
		bossSpawnCount = enemyData.getBossSpawned();
		bossKillCount = enemyData.getBossKilled();
		bossMoneyCount = enemyData.getBossMoney();
		bossDamageCount= enemyData.getBossDamage();
		
		// kills never exceed spawns
		if (associateKillCount > associateSpawnCount) {
			// Clamping keeps the KILLED column no larger than SPAWNED: 5 spawned and 7 killed
			// shows 5 killed. The same rule applies to each rank below.
			associateKillCount = associateSpawnCount;
		}
		if (soldierKillCount > soldierSpawnCount) {
			soldierKillCount = soldierSpawnCount;
		}
		if (officerKillCount > officerSpawnCount) {
			officerKillCount = officerSpawnCount;
		}
		if (bossKillCount > bossSpawnCount) {
			bossKillCount = bossSpawnCount;
		}
	}

	// ===========================================================
	// System Methods
	// ===========================================================
	@Override
	protected void onResume() {
		// Restarts the music on return, for example from the shop, but only when background music
		// is enabled. music is null if loading the track failed.
		super.onResume();
		// resume background music if not null or playing
		if (music != null && !music.isPlaying() && gameSettings.isBgmOn()) {
			music.play();
		}
	}

	@Override
	protected void onPause() {
		// Pauses regardless of the music setting so no track keeps playing while the screen is
		// hidden.
		super.onPause();
		// pause background music if active
		if (music != null && music.isPlaying()) {
			music.pause();
		}
	}
	
	/**
	 * Writes the credit flags that onCreate reads on recreation, so money and rubies are not
	 * credited twice.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// save the progress
		outState.putBoolean(SAVED_MONEY, isMoneySaved);
		outState.putBoolean(SAVED_RUBY, isRubySaved);
	    super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A fixed 720x480 camera is stretched to the screen by FillResolutionPolicy. Music and sound
	 * are enabled so getMusicManager and getSoundManager can be used later.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		// set music and sound
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);

		return engineOptions;
	}

	/**
	 * Creates the fonts and the looping game-over track, taking atlases from gfx, which onCreate
	 * built. Only the logo atlas and reloadFont are loaded here; the other fonts and atlases load
	 * in loadGameResources from LoadTask.
	 */
	@Override
	protected void onCreateResources() {
		buttonAtlas = gfx.getButtonAtlas();
		gameOverBgAtlas = gfx.getGameOverBgAtlas();
		gfx.setFonts();
		// preload main logo textures
		gfx.getMainMenuLogoAtlas().load();
		// get music
		try {
			music = MusicFactory.createMusicFromAsset(getMusicManager(), this, "sound/gameover.ogg");
			music.setLooping(true);
		}
		catch (IOException e) {
			// A missing or unreadable track is only logged. music then stays null, which onResume
			// and onPause check.
			Debug.e(e);
		}

		// The font asset names below are resolved under font/.
		FontFactory.setAssetBasePath("font/");

		final FontManager fm = getFontManager();
		final TextureManager tm = getTextureManager();
		final AssetManager am = getAssets();
		// The stroke font gets its own 128x128 texture; for the plain fonts, FontFactory creates a
		// texture of the same size itself.
		ITexture reloadTexture = new BitmapTextureAtlas(tm, 128, 128, TextureOptions.BILINEAR);

		// load stroke font
		reloadFont = FontFactory.createStrokeFromAsset(fm, reloadTexture, am, "gothic.otf", 30, true, Color.BLACK, 2, Color.WHITE);
		reloadFont.load();

		smallGameOverFont = FontFactory.createFromAsset(fm, tm, 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA, am, "Krungthep.ttf", 20, true, Color.GRAY);
		// game over
		gameOverFont = FontFactory.createFromAsset(fm, tm, 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA, am, "Krungthep.ttf", 30, true, Color.GRAY);

		// scores
		dataFont = FontFactory.createFromAsset(fm, tm, 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA, am, "Krungthep.ttf", 20, true, Color.parseColor("#ffffff"));

		// final score
		finalScoreFont = FontFactory.createFromAsset(fm, tm, 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA, am, "Krungthep.ttf", 36, true, Color.parseColor("#ffffff"));

		// new highscore
		newHighScoreFont = FontFactory.createFromAsset(fm, tm, 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA, am, "Krungthep.ttf", 30, true, Color.parseColor("#f0f0f0"));

		final ITexture buttonFontTexture = new BitmapTextureAtlas(tm, 256, 256, TextureOptions.BILINEAR);
		headerFont = FontFactory.createStrokeFromAsset(fm, buttonFontTexture, am, "Krungthep.ttf", 40, true, Color.BLACK, 2, Color.parseColor("#E6E6E6"));
	}

	/**
	 * Runs on the LoadTask background thread. It loads the fonts and atlases the HUD and stat
	 * layers use, so it must finish before setHUD and the scene builders run. It also creates the
	 * SFXManager whose gunclip sound the buttons play.
	 */
	private void loadGameResources() {
		sfx = new SFXManager(getSoundManager(), this, false);
		
		headerFont.load();

		smallGameOverFont.load();
		dataFont.load();
		gameOverFont.load();
		finalScoreFont.load();
		newHighScoreFont.load();
		gameOverBgAtlas.load();
		buttonAtlas.load();
		gfx.getShareFacebookAtlas().load();
		gfx.getShareGoogleAtlas().load();
		gfx.getShareTwitterAtlas().load();
		gfx.getGameOverFrameAtlas().load();
		gfx.getButtonNormalAtlas().load();
		gfx.getButtonThinAtlas().load();
		gfx.getButtonGameOverAtlas().load();
		gfx.getButtonGameOverAtlas().load();
	}

	/**
	 * Builds the loading scene: the logo is centred and raised by 30, and a LOADING... ticker sits
	 * 100 below centre, both centred with MafiaScene's camera size. It needs the logo atlas loaded
	 * in onCreateResources.
	 */
	public void initSplashScene() {
		// splash scene shown while resources load
		loadScene = new Scene();
		splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
		// center logo in screen
		float x = ((float)MafiaScene.CAMERA_WIDTH - splashLogo.getWidth())/2;
		float y = ((float)MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight())/2;
		splashLogo.setPosition(x, y - 30);
		loadScene.attachChild(splashLogo);

		// The TickerText reveals its text at 7 characters per second.
		final TickerText loadTxt =	new TickerText(0, 0, gfx.getReloadFont(),"LOADING...",
				new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7), this.getVertexBufferObjectManager());
		x = ((float)MafiaScene.CAMERA_WIDTH - loadTxt.getWidth())/2;
		y = ((float)MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight())/2;
		loadTxt.setPosition(x, 100 + y);
		
		loadScene.attachChild(loadTxt);
	}

	/**
	 * Returns the splash scene at once and builds an empty mainScene for LoadTask to fill. Layers
	 * attached after the background and frame draw above them.
	 */
	@Override
	protected Scene onCreateScene() {
		initSplashScene();
		LoadTask lt = new LoadTask();

		// play background music if on
		if (gameSettings.isBgmOn()) {
			music.play();
		}
		
		// layers to track the score labels
		scoreLayer = new Entity();
		gangsterLayer = new Entity();
		statsLayer = new Entity();
		// The score tab is shown first; the tab buttons switch among the three layers.
		gangsterLayer.setVisible(false);
		statsLayer.setVisible(false);
		// now set the scene to the main scene
		mainScene = new Scene();

		backgroundSprite = new Sprite(0, 0, gfx.getGameOverBgRegion(), buffer);
		frameSprite = new Sprite(47, 90, gfx.getGameOverFrameRegion(), buffer);
		mainScene.attachChild(backgroundSprite);
		mainScene.attachChild(frameSprite);
		mainScene.attachChild(scoreLayer);
		mainScene.attachChild(gangsterLayer);
		mainScene.attachChild(statsLayer);
		// Started last, after mainScene and all the layers exist, because LoadTask attaches to
		// them.
		lt.execute();
		return loadScene;
	}

	/**
	 * Placeholder for uploading a score to online leaderboards.
	 * @param mafiaScore the score to upload
	 */
	private void uploadScore(MafiaScore mafiaScore) {
	}

	/**
	 * Called on the UI thread from LoadTask.onPostExecute, after setScoreScene has created
	 * newHighscoreTxt. It checks the table for the mode and attaches the banner on a highscore,
	 * then either asks for a name once or inserts the score right away under the saved name.
	 */
	public void showInputNameDialog() {
		final MafiaScore mafiaScore = new MafiaScore();
		mafiaScore.setScore(score);
		mafiaScore.setDate(getCurrentTimeStamp());
		final HighscoreDataHelper db = new HighscoreDataHelper(getApplicationContext());
		// check if new highscore
		boolean isNewHighscore = false;
		// check the value for arcade
		if (isArcadeMode) {
			isNewHighscore = db.isNewArcadeHighscore(mafiaScore);
		}
		// check for freeplay mode
		else if (getMissionName().equals("Freeplay")) {
			isNewHighscore = db.isNewFreeplayHighscore(mafiaScore);
		}
		else {
			// Any mode that is neither arcade nor freeplay is checked against the last stand
			// table.
			isNewHighscore = db.isNewLastStandHighscore(mafiaScore);
		}

		// for arcade mode, only set highscore if actually finished arcade
		if (isArcadeMode) {
			// In arcade, a highscore counts only when the last stage was cleared, and any failed
			// arcade run is marked as a highscore whatever the table check said.
			isNewHighscore = ((isNewHighscore && isArcadeMode && isLastArcadeStage && isSuccess) || (isArcadeMode && !isSuccess));
		}

		// Both branches attach the banner whenever isNewHighscore is set.
		if (isArcadeMode) {
			if (isNewHighscore) {
				scoreLayer.attachChild(newHighscoreTxt);
			}
		}
		else if (!isArcadeMode && isNewHighscore) {
			scoreLayer.attachChild(newHighscoreTxt);
		}

		// new highscore, ask to insert name
		if (isNewHighscore && !playerData.isNameSaved()) {
			// The dialog is built on the UI thread. Cancel saves nothing and leaves the name
			// unsaved, so the prompt appears again on the next highscore.
			runOnUiThread(new Runnable() {
				@SuppressLint("InflateParams")
				@Override
				public void run() {

					// get name input view
					LayoutInflater li = getLayoutInflater();
					View promptsView = li.inflate(R.layout.dialog_input_name, null);

					final EditText inputName = (EditText) promptsView.findViewById(R.id.inputNameTxt);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GameOverActivity.this);

					// set dialog message
					alertDialogBuilder.setView(promptsView);
					alertDialogBuilder.setTitle("New Highscore!");

					// set cancel button
					alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int buttonClicked) {}
					});

					// set ok button
					alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int buttonClicked) {
							// save highscore
							final String name = inputName.getText().toString();
							// Table choice: a failed arcade run or the final arcade stage goes to
							// the arcade table. Other arcade results never open this dialog, so
							// the freeplay and last stand branches only see non-arcade runs.
							mafiaScore.setName(name);
							playerData.saveName(name);
							// if arcade mode and failed it, save it to arcade highscores
							if ((isArcadeMode && lives <= 0) || isLastArcadeStage) {
								// save to arcade highscores
								db.insertArcadeScore(mafiaScore);
							}
							// save to freeplay highscores
							else if (getMissionName().contentEquals("Freeplay"))
								db.insertFreeplayScore(mafiaScore);
							// save to last stand highscores
							else {
								db.insertLastStandScore(mafiaScore);
							}
							uploadScore(mafiaScore);
						}
					});
					// display box
					alertDialogBuilder.show();
				}
			});
		}
		// if new highscore and saved name
		else if (isNewHighscore && playerData.isNameSaved()) {
			// The saved-name path makes the same table choice without the dialog.
			mafiaScore.setName(playerData.getName());
			// save to arcade highscores
			if (isArcadeMode) {
				db.insertArcadeScore(mafiaScore);
			}
			// save to freeplay highscores
			else if (getMissionName().contentEquals("Freeplay"))
				db.insertFreeplayScore(mafiaScore);
			// save to last stand highscores
			else {
				db.insertLastStandScore(mafiaScore);
			}
		}
	}

	/**
	 * Maps mode codes to display names; 9 and any code outside 0 to 17 give Mafia Game. Elsewhere
	 * only the Freeplay result is compared, to pick the highscore table.
	 */
	private String getMissionName() {
		String missionName;
		switch (missionMode) {
		case 0:
			missionName = "Mug";
			break;
		case 1:
			missionName = "Fight the Irish Mob";
			break;
		case 2:
			missionName = "Fight the Italian Mob";
			break;
		case 3:
			missionName = "Rescue";
			break;
		case 4:
			missionName = "Vendetta";
			break;
		case 5:
			missionName = "Get Information";
			break;
		case 6:
			missionName = "Ambush";
			break;
		case 7:
			missionName = "Drive By";
			break;
		case 8:
			missionName = "Courier";
			break;
		case 10:
			missionName = "Protect The Boss";
			break;
		case 11:
			missionName = "Collect Fees";
			break;
		case 12:
			missionName = "Intimidate";
			break;
		case 13:
			missionName = "Robbery";
			break;
		case 14:
			missionName = "Assasin";
			break;
		case 15:
			missionName = "Get Rat";
			break;
		case 16:
			missionName = "Freeplay";
			break;
		case 17:
			missionName = "Last Stand";
			break;
		default:
			missionName = "Mafia Game";
			break;
		}

		return missionName;
	}

	/**
	 * Names only the freeplay level codes 90 to 97. Mission and last stand codes fall to Mafia
	 * Scene, which getScenePicture turns into the launcher icon picture.
	 */
	private String getSceneName() {
		String sceneName;
		switch (level) {
		case 90:
			sceneName = "Office";
			break;
		case 91:
		case 92:
			sceneName = "Street";
			break;
		case 93:
		case 94:
			sceneName = "Docks";
			break;
		case 95:
			sceneName = "Distillery";
			break;
		case 96:
			sceneName = "Casino";
			break;
		case 97:
			sceneName = "Shop";
			break;
		default:
			sceneName = "Mafia Scene";
			break;
		}
		return sceneName;
	}

	/**
	 * Reached only when isArcadeMode is set and lives > 0. Arcade runs go to ArcadeActivity and
	 * story runs to StoryModeActivity, and either goes to CreditsActivity once stageNumber reaches
	 * the run length; stageNumber 10 with 10 stages shows the credits. With any other ordinal no
	 * intent is built and the screen stays.
	 */
	private void playNextArcadeLevel() {
		Intent intent = null;
		// for arcade mode			
		boolean endOfGame = false;
		if (isArcadeMode && arcadeOrStoryMode == GameMode.ARCADE.ordinal()) {
			// if we are on last arcade level, go to credits
			if (stageNumber >= arcadeData.getArcadeLength()) {
				endOfGame = true;
				intent = new Intent(this, CreditsActivity.class);
			}
			else {
				intent = new Intent(this, ArcadeActivity.class);
			}
		}
		// for story mode
		else if (isStoryMode && arcadeOrStoryMode == GameMode.STORY.ordinal()) {
			if (stageNumber >= playerData.getStoryLength()) {
				endOfGame = true;
				intent = new Intent(this, CreditsActivity.class);
			}
			else {
				intent = new Intent(this, StoryModeActivity.class);
			}
		}
		// start intent if not null
		if (intent != null) {
			// The credits screen reads displayCongratsInCredits and arcadeOrStory. The stage
			// screens receive the current stageNumber as jumpToMission.
			Bundle b = new Bundle();
			// endOfGame is true only on the credits path, so only the credits show
			// congratulations.
			b.putBoolean("displayCongratsInCredits", endOfGame);
			b.putInt("arcadeOrStory", arcadeOrStoryMode);
			b.putInt("jumpToMission", stageNumber);
			intent.putExtras(b);
			startActivity(intent);
			// finish removes this screen, so going back from the next screen does not return to
			// these results.
			finish();
		}
	}

	/**
	 * Runs on the engine update thread, posted by LoadTask. It builds the header, the three tab
	 * buttons, three share buttons and the bottom buttons; which bottom buttons are attached, and
	 * where, depends on arcade mode and isSuccess. Every touch handler returns true, consuming the
	 * touch.
	 */
	public void setHUD() {
		hud = new HUD();
		mEngine.getCamera().setHUD(hud);
		// Capacity 30 covers the longest header, GANGSTER STATISTICS, at 19 characters.
		gameOverTxt = new Text(0, 0, headerFont, "GAME SCORE", 30, buffer);
		gameOverTxt.setPosition((GameOverActivity.CAMERA_WIDTH - gameOverTxt.getWidth())/2, 0);
		Sprite scoreStatsBtn = new Sprite(65, 48, gfx.getButtonGameOverRegion(), buffer) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Acting only on the down action keeps one tap from firing again on the move and
				// up events.
				if (pSceneTouchEvent.isActionDown()){
					// show score layer
					gangsterLayer.setVisible(false);
					statsLayer.setVisible(false);
					scoreLayer.setVisible(true);
					gameOverTxt.setText("GAME SCORE");
					gameOverTxt.setPosition((GameOverActivity.CAMERA_WIDTH - gameOverTxt.getWidth())/2, 0);
					
					// play sound
					if (gameSettings.isSfxOn()) {
						sfx.getGunclipSound().play();
					}
				}
				return true;
			} 
		};

		Sprite gangsterStatsBtn = new Sprite(270, 48, gfx.getButtonGameOverRegion(), buffer) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()){
					// show gangster layer
					scoreLayer.setVisible(false);
					statsLayer.setVisible(false);
					gangsterLayer.setVisible(true);
					gameOverTxt.setText("GANGSTER STATISTICS");
					gameOverTxt.setPosition((GameOverActivity.CAMERA_WIDTH - gameOverTxt.getWidth())/2, 0);
					
					// play sound
					if (gameSettings.isSfxOn()) {
						sfx.getGunclipSound().play();
					}
				}
				return true;
			} 
		};

		Sprite gameStatsBtn = new Sprite(475, 48, gfx.getButtonGameOverRegion(), buffer) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()){
					// show stats layer
					scoreLayer.setVisible(false);
					gangsterLayer.setVisible(false);
					statsLayer.setVisible(true);
					
					gameOverTxt.setText("GAME STATISTICS");
					gameOverTxt.setPosition((GameOverActivity.CAMERA_WIDTH - gameOverTxt.getWidth())/2, 0);
					
					// play sound
					if (gameSettings.isSfxOn()) {
						sfx.getGunclipSound().play();
					}
				}
				return true;
			} 
		};

		// set text labels
		Text gameStatsTxt = new Text(0, 0, smallGameOverFont, "SCORE", 30, buffer);
		scoreStatsBtn.attachChild(sm.centerText(scoreStatsBtn, gameStatsTxt));

		Text gangStatsTxt = new Text(0, 0, smallGameOverFont, "GANGSTERS", 30, buffer);
		gangsterStatsBtn.attachChild(sm.centerText(gangsterStatsBtn, gangStatsTxt));

		Text statsSceneTxt = new Text(0, 0, smallGameOverFont, "STATS", 30, buffer);
		gameStatsBtn.attachChild(sm.centerText(gameStatsBtn, statsSceneTxt));

		// social media sharing button
		Sprite facebook = new Sprite(5, 170, gfx.getShareFacebookRegion(), buffer) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// show toast if user pressed this
				runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						// Toasts need the UI thread, so the event is checked inside the posted
						// Runnable. All three share buttons only show the same coming-soon
						// message.
						if (pSceneTouchEvent.isActionDown()) {
							// play sound
							if (gameSettings.isSfxOn()) {
								sfx.getGunclipSound().play();
							}
							Toast.makeText(GameOverActivity.this, "Coming soon", Toast.LENGTH_SHORT).show();
						}
					}
				});
				return true;
			} 
		};

		Sprite twitter = new Sprite(5, 235, gfx.getShareTwitterRegion(), buffer) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// show toast if user pressed this
				runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						if (pSceneTouchEvent.isActionDown()) {
							// play sound
							if (gameSettings.isSfxOn()) {
								sfx.getGunclipSound().play();
							}
							Toast.makeText(GameOverActivity.this, "Coming soon", Toast.LENGTH_SHORT).show();
						}
					}
				});
				return true;
			} 
		};

		Sprite google = new Sprite(5, 300, gfx.getShareGoogleRegion(), buffer) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// show toast if user pressed this
				runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						if (pSceneTouchEvent.isActionDown()) {
							// play sound
							if (gameSettings.isSfxOn()) {
								sfx.getGunclipSound().play();
							}
							Toast.makeText(GameOverActivity.this, "Coming soon", Toast.LENGTH_SHORT).show();
						}
					}
				});
				return true;
			} 
		};
		// TEXT BUTTONS
		Sprite replayBtn = new Sprite(80, 410, gfx.getButtonNormalRegion(), buffer) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// In arcade with lives left the button moves on to the next stage; every other
				// case replays the same level code.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// go to the next stage if the arcade stage was cleared
					if (isArcadeMode && lives > 0) {
						playNextArcadeLevel();
					}
					else {
						replayLevel(level);
					}
					// play sound
					if (gameSettings.isSfxOn()) {
						sfx.getGunclipSound().play();
					}
				}
				return true;
			} 
		};
		// narrower buttons when all three are shown
		if (isArcadeMode && isSuccess) {
			// In a cleared arcade stage the three bottom buttons shrink by 50 and sit at x 80
			// (next), 210 (shop) and 340 (home).
			replayBtn.setWidth(replayBtn.getWidth() - 50);
		}
		Text replayTxt = new Text(0, 0, gameOverFont, "REPLAY", 10, buffer);
		// change text to next and change to next scene if successful
		if (isArcadeMode && lives > 0) {
			// Capacity 10 covers NEXT as well as REPLAY.
			replayTxt.setText("NEXT");
		}
		replayBtn.attachChild(sm.centerText(replayBtn, replayTxt));

		Sprite mainMenu = new Sprite(260, 410, gfx.getButtonNormalRegion(), buffer) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// play sound
					if (gameSettings.isSfxOn()) {
						sfx.getGunclipSound().play();
					}
					goToMenu();
				}
				return true;
			} 
		};
		
		// narrower buttons when all three are shown
		if (isArcadeMode && isSuccess) {
			mainMenu.setWidth(mainMenu.getWidth() - 50);
			mainMenu.setPosition(340, 410);
		}
		Text menuTxt = new Text(0, 0, gameOverFont, "HOME", 10, buffer);
		mainMenu.attachChild(sm.centerText(mainMenu, menuTxt));
		
		Sprite store = new Sprite(440, 410, gfx.getButtonNormalRegion(), buffer) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// play sound
					if (gameSettings.isSfxOn()) {
						sfx.getGunclipSound().play();
					}
					// if background music is playing
					if (music != null && music.isPlaying()) {
						music.pause();
					}
					// The music is paused before the shop opens. This screen is not finished, so
					// onResume restarts the music on return.
					startActivity(new Intent(GameOverActivity.this, ItemShopActivity.class));
				}
				return true;
			} 
		};
		
		// narrower buttons when all three are shown
		if (isArcadeMode && isSuccess) {
			store.setWidth(store.getWidth() - 50);
			store.setPosition(210, 410);
		}
		Text shopTxt = new Text(0, 0, gameOverFont, "SHOP", 10, buffer);
		store.attachChild(sm.centerText(store, shopTxt));

		hud.attachChild(facebook);
		hud.attachChild(twitter);
		hud.attachChild(google);
		// cleared arcade stage shows shop, next and home
		if (isArcadeMode && isSuccess) {
			// Bottom layout: a cleared arcade stage shows next, shop and home; a failed one shows
			// home alone; outside arcade, replay and home sit at 80 and 260.
			hud.attachChild(store);
			hud.registerTouchArea(store);
			hud.attachChild(replayBtn);
			hud.attachChild(mainMenu);
			hud.registerTouchArea(replayBtn);
			hud.registerTouchArea(mainMenu);
		}
		// failed arcade stage
		else if (isArcadeMode && !isSuccess){
			// only display main menu
			mainMenu.setPosition(80, 410);
			hud.attachChild(mainMenu);
			hud.registerTouchArea(mainMenu);
		}
		// not arcade mode
		else if (!isArcadeMode) {
			hud.attachChild(replayBtn);
			hud.attachChild(mainMenu);
			hud.registerTouchArea(replayBtn);
			hud.registerTouchArea(mainMenu);
		}
		
		hud.attachChild(gameOverTxt);
		hud.attachChild(gangsterStatsBtn);
		hud.attachChild(scoreStatsBtn);
		hud.attachChild(gameStatsBtn);
		// Touch areas are registered apart from attachment; a button that is attached but not
		// registered does not respond.
		hud.registerTouchArea(gangsterStatsBtn);
		hud.registerTouchArea(scoreStatsBtn);
		hud.registerTouchArea(gameStatsBtn);
		hud.registerTouchArea(facebook);
		hud.registerTouchArea(twitter);
		hud.registerTouchArea(google);
	}

	@Override
	public void onBackPressed() {
		// Back goes to the main menu instead of returning to the finished mission.
		goToMenu();
	}

	/**
	 * Runs on the UI thread in onPostExecute, after the fonts are loaded. Rows are spaced 35 apart
	 * from y 105, and the mission row gets capacity 200 for its longer text.
	 */
	public void setScoreScene() {
		basicScoreTxt = new Text(90, 105, dataFont, basicScoreStr, 100, buffer);
		moneyScavengedTxt = new Text(90, 140, dataFont, moneyScavengedStr, 100, buffer);
		civiliansKilledTxt = new Text(90, 175, dataFont, civiliansKilledStr, 100, buffer);
		
		healthRemainingTxt = new Text(90, 210, dataFont, healthRemainingStr, 100, buffer);
		timePlayedTxt = new Text(90, 245, dataFont, missionScoreStr, 200, buffer);
		accuracyTxt = new Text(90, 280, dataFont, accuracyStr, 100, buffer);
		bestShotTxt = new Text(90, 315, dataFont, bestShotStr, 100, buffer);

		// final score
		final Text finalScoreTxt = new Text(530, 380, finalScoreFont, String.format("%05d", score), 10, buffer);

		newHighscoreTxt = new Text(0, 0, dataFont, "NEW HIGHSCORE!", 15, buffer);
		// The banner's right edge is aligned with the final score and placed just above it;
		// capacity 15 fits NEW HIGHSCORE!.
		newHighscoreTxt.setPosition(finalScoreTxt.getX() + finalScoreTxt.getWidth() - newHighscoreTxt.getWidth(),
				finalScoreTxt.getY() - newHighscoreTxt.getHeight());

		scoreLayer.attachChild(basicScoreTxt);
		scoreLayer.attachChild(healthRemainingTxt);
		scoreLayer.attachChild(timePlayedTxt);
		scoreLayer.attachChild(accuracyTxt);
		scoreLayer.attachChild(bestShotTxt);
		scoreLayer.attachChild(civiliansKilledTxt);
		scoreLayer.attachChild(moneyScavengedTxt);
		scoreLayer.attachChild(finalScoreTxt);
		
		// add smooth increase in score
		mEngine.registerUpdateHandler(new IUpdateHandler() {
			// score interval
			int i = 0;
			// if we reach score, then end updates
			boolean reachedScore = false;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (!reachedScore) {
					// do until reach score
					if (i <= score) {
						// Each frame adds about a hundredth of the score plus 0 to 9: a score of
						// 5000 climbs by 50 to 59 per frame and reaches 5000 in under 100 frames,
						// where it is clamped.
						i += (score/100) + new Random().nextInt(10);
						// reached score.  keep it there
						if (i >= score) {
							// Once clamped, i equals score, so later frames add again and clamp
							// again, and the text stays at score.
							i = score;
						}
					}
					// this way, we end updating once
					else {
						// Reached only when the counter already exceeds score, as with a negative
						// score: -300 jumps straight to -300, shown as -0300, and updates stop.
						i = score;
						reachedScore = true;
					}
					// animate text
					finalScoreTxt.setText(String.format("%05d", i));
				}
			}

			@Override
			public void reset() {}
		});
	}

	/**
	 * Runs on the LoadTask thread. It formats the run statistics into seven rows, 35 apart, under
	 * the STATS tab, with the digit width set per stat, such as four digits for damage sustained.
	 */
	public void setStatsScene() {
		String shotsFiredStr = String.format("%03d", shotsFired);
		String hitsStr = String.format("%03d", hits);
		String grenadesThrownStr = String.format("%02d", grenadesThrown);
		String damageSustainedStr = String.format("%04d", damageSustained);
		String damageHealedStr = String.format("%03d", damageHealed);
		String worstWoundStr = String.format("%03d", worstWound);
		String missesStr = String.format("%03d", missedShots);
		Text shotsFiredTxt = new Text(90, 105, dataFont, "BULLETS FIRED .................................................... " + shotsFiredStr, 100, buffer);
		Text hitsTxt = new Text(90, 140, dataFont, "SHOTS HIT ........................................................... " + hitsStr, 100, buffer);
		Text missesTxt = new Text(90, 175, dataFont, "MISSED SHOTS ..................................................... " + missesStr, 100, buffer);
		Text grenadesThrownTxt = new Text(90, 210, dataFont, "GRENADES USED ..................................................... " + grenadesThrownStr, 100, buffer);
		Text damageSustainedTxt = new Text(90, 245, dataFont, "DAMAGE SUSTAINED ........................................... " + damageSustainedStr, 100, buffer);
		Text damageHealedTxt = new Text(90, 280, dataFont, "DAMAGE HEALED .................................................. " + damageHealedStr, 100, buffer);
		Text worstWoundTxt = new Text(90, 315, dataFont, "WORST WOUND .................................................... " + worstWoundStr, 100, buffer);

		if (statsLayer == null)
			statsLayer = new Entity();
		if (statsLayer != null) {
			statsLayer.attachChild(shotsFiredTxt);
			statsLayer.attachChild(hitsTxt);
			statsLayer.attachChild(missesTxt);
			statsLayer.attachChild(grenadesThrownTxt);
			statsLayer.attachChild(damageSustainedTxt);
			statsLayer.attachChild(damageHealedTxt);
			statsLayer.attachChild(worstWoundTxt);
		}
	}

	/**
	 * Builds a table on the LoadTask thread: column headers at y 105, one row per rank from y 140
	 * to 245 at x 290 spawned, 395 killed, 487.5 damage and 585 money, then the most dangerous and
	 * most profitable labels at y 315 and 350.
	 */
	private void setGangsterScene() {
		
		// set associates
		String associateRankSpawnStr = String.format("%02d", associateSpawnCount);
		String associateRankKillStr = String.format("%02d", associateKillCount);
		String associateRankDamageStr = String.format("%04d", associateDamageCount);
		// Money gets a trailing dollar sign, so 250 shows as 0250$.
		String associateRankMoneyStr = String.format("%04d$", associateMoneyCount);

		Text associateRankLabelTxt = new Text(90, 140, dataFont, "ASSOCIATES", 100, buffer);
		Text associateRankKillTxt = new Text(395, 140, dataFont, associateRankKillStr, 100, buffer);
		Text associateRankSpawnTxt = new Text(290, 140, dataFont, associateRankSpawnStr, 100, buffer);
		// The Text named ...Money holds the damage string in the DAMAGE column, and the one named
		// ...Damage holds the money string in the MONEY column; each rank below follows the same
		// pattern.
		Text associateRankMoneyTxt = new Text(487.5f, 140, dataFont, associateRankDamageStr, 100, buffer);
		Text associateRankDamageTxt = new Text(585, 140, dataFont, associateRankMoneyStr, 100, buffer);
		
		// set soldiers
		String soldierRankSpawnStr = String.format("%02d", soldierSpawnCount);
		String soldierRankKillStr = String.format("%02d", soldierKillCount);
		String soldierRankDamageStr = String.format("%04d", soldierDamageCount);
		String soldierRankMoneyStr = String.format("%04d$", soldierMoneyCount);

		Text soldierRankLabelTxt = new Text(90, 175, dataFont, "SOLDIERS", 100, buffer);
		Text soldierRankSpawnTxt = new Text(290, 175, dataFont, soldierRankSpawnStr, 100, buffer);
		Text soldierRankKillTxt = new Text(395, 175, dataFont, soldierRankKillStr, 100, buffer);
		Text soldierRankMoneyTxt = new Text(487.5f, 175, dataFont, soldierRankDamageStr, 100, buffer);
		Text soldierRankDamageTxt = new Text(585, 175, dataFont, soldierRankMoneyStr, 100, buffer);
		
		// set officers
		String officerRankSpawnStr = String.format("%02d", officerSpawnCount);
		String officerRankKillStr = String.format("%02d", officerKillCount);
		String officerRankDamageStr = String.format("%04d", officerDamageCount);
		String officerRankMoneyStr = String.format("%04d$", officerMoneyCount);

		Text officerRankLabelTxt = new Text(90, 210, dataFont, "OFFICERS", 100, buffer);
		Text officerRankSpawnTxt = new Text(290, 210, dataFont, officerRankSpawnStr, 100, buffer);
		Text officerRankKillTxt = new Text(395, 210, dataFont, officerRankKillStr, 100, buffer);
		Text officerRankMoneyTxt = new Text(487.5f, 210, dataFont, officerRankDamageStr, 100, buffer);
		Text officerRankDamageTxt = new Text(585, 210, dataFont, officerRankMoneyStr, 100, buffer);
		
		// set bosses
		String bossRankSpawnStr = String.format("%02d", bossSpawnCount);
		String bossRankKillStr = String.format("%02d", bossKillCount);
		String bossRankDamageStr = String.format("%04d", bossDamageCount);
		String bossRankMoneyStr = String.format("%04d$", bossMoneyCount);

		Text bossRankLabelTxt = new Text(90, 245, dataFont, "BOSSES", 100, buffer);
		Text bossRankSpawnTxt = new Text(290, 245, dataFont, bossRankSpawnStr, 100, buffer);
		Text bossRankKillTxt = new Text(395, 245, dataFont, bossRankKillStr, 100, buffer);
		Text bossRankMoneyTxt = new Text(487.5f, 245, dataFont, bossRankDamageStr, 100, buffer);
		Text bossRankDamageTxt = new Text(585, 245, dataFont, bossRankMoneyStr, 100, buffer);

		// The header words are spaced with blanks so they sit over the value columns at their x
		// positions.
		String columnsStr = "SPAWNED     KILLED     DAMAGE     MONEY";
		Text columnsTxt = new Text(250, 105, dataFont, columnsStr, 100, buffer);
		
		
		String mostDangerousLabel = "MOST DANGEROUS GANGSTER " + getMostDangerousString();

		String mostProfitableLabel = "MOST PROFITABLE GANGSTER " + getMostProfitableString();
		Text mostDangerousTxt = new Text(90, 315, dataFont, mostDangerousLabel, 200, buffer);
		Text mostProfitableTxt = new Text(90, 350, dataFont, mostProfitableLabel, 200, buffer);
		
		// attach for gangsters
		if (gangsterLayer == null)
			gangsterLayer = new Entity();
		if (gangsterLayer != null) {
			gangsterLayer.attachChild(columnsTxt);
			
			gangsterLayer.attachChild(associateRankLabelTxt);
			gangsterLayer.attachChild(associateRankSpawnTxt);
			gangsterLayer.attachChild(associateRankKillTxt);
			gangsterLayer.attachChild(associateRankDamageTxt);
			gangsterLayer.attachChild(associateRankMoneyTxt);
				
			gangsterLayer.attachChild(soldierRankLabelTxt);
			gangsterLayer.attachChild(soldierRankSpawnTxt);
			gangsterLayer.attachChild(soldierRankKillTxt);
			gangsterLayer.attachChild(soldierRankDamageTxt);
			gangsterLayer.attachChild(soldierRankMoneyTxt);
				
			gangsterLayer.attachChild(officerRankLabelTxt);
			gangsterLayer.attachChild(officerRankSpawnTxt);
			gangsterLayer.attachChild(officerRankKillTxt);
			gangsterLayer.attachChild(officerRankDamageTxt);
			gangsterLayer.attachChild(officerRankMoneyTxt);
				
			gangsterLayer.attachChild(bossRankLabelTxt);
			gangsterLayer.attachChild(bossRankSpawnTxt);
			gangsterLayer.attachChild(bossRankKillTxt);
			gangsterLayer.attachChild(bossRankDamageTxt);
			gangsterLayer.attachChild(bossRankMoneyTxt);
			gangsterLayer.attachChild(mostDangerousTxt);
			gangsterLayer.attachChild(mostProfitableTxt);
		}
	}

	/**
	 * doInBackground loads resources off the UI thread, posts setHUD to the engine update thread,
	 * and builds the gangster and stats layers. onPostExecute runs on the UI thread after
	 * doInBackground returns; it builds the score layer, shows any highscore dialog and swaps in
	 * mainScene.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			loadGameResources();
			mEngine.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					setHUD();
				}
			});
			setGangsterScene();
			setStatsScene();
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);
			// The logo is detached from the splash scene before the engine switches scenes.
			splashLogo.detachSelf();
			setScoreScene();
			showInputNameDialog();
			mEngine.setScene(mainScene);
		}
	}

	/**
	 * Opens the main menu by its intent action and finishes this screen, so going back from the
	 * menu does not return here.
	 */
	public void goToMenu() {
		startActivity(new Intent("com.sysabex.nymafia.MAIN_MENU"));
		finish();
	}

	/**
	 * Turns the finished level code back into the launch action for that scene and mode. It
	 * repacks the goal that mission reads (time limit, kills, clips, money, saves or docs), so the
	 * replay uses the same targets. Codes come in blocks per mode, with pairs such as 91 and 92
	 * sharing one scene.
	 */
	public void replayLevel(int prevLevel) {
		Intent replayIntent = new Intent();
		Bundle b = new Bundle();
		b.putBoolean("isDayScene", isDayScene);
		switch (prevLevel) {
		// last stand
		case 80:
			replayIntent.setAction("com.sysabex.nymafia.laststand.OFFICE");
			break;
		case 81:
		case 82:
			replayIntent.setAction("com.sysabex.nymafia.laststand.STREET");
			break;
		case 83:
		case 84:
			replayIntent.setAction("com.sysabex.nymafia.laststand.DOCKS");
			break;
		case 85:
			replayIntent.setAction("com.sysabex.nymafia.laststand.DISTILLERY");
			break;
		case 86:
			replayIntent.setAction("com.sysabex.nymafia.laststand.CASINO");
			break;
		case 87:
			replayIntent.setAction("com.sysabex.nymafia.laststand.SHOP");
			break;
		// freeplay
		case 90:
			replayIntent.setAction("com.sysabex.nymafia.freeplay.OFFICE");
			break;
		case 91:
		case 92:
			replayIntent.setAction("com.sysabex.nymafia.freeplay.STREET");
			break;
		case 93:
		case 94:
			replayIntent.setAction("com.sysabex.nymafia.freeplay.DOCKS");
			break;
		case 95:
			replayIntent.setAction("com.sysabex.nymafia.freeplay.DISTILLERY");
			break;
		case 96:
			replayIntent.setAction("com.sysabex.nymafia.freeplay.CASINO");
			break;
		case 97:
			replayIntent.setAction("com.sysabex.nymafia.freeplay.SHOP");
			break;
		// fight irish
		case 101:
		case 102:
			replayIntent.setAction("com.sysabex.nymafia.missions.IRISHMOBSTREET");
			b.putInt("timeLimit", timeLimit);
			break;
		case 103:
		case 104:
			replayIntent.setAction("com.sysabex.nymafia.missions.IRISHMOBDOCKS");
			b.putInt("timeLimit", timeLimit);
			break;
		// fight italian
		case 111:
		case 112:
			replayIntent.setAction("com.sysabex.nymafia.missions.ITALIANMOBSTREET");
			b.putInt("timeLimit", timeLimit);
			break;
		case 113:
		case 114:
			replayIntent.setAction("com.sysabex.nymafia.missions.ITALIANMOBDOCKS");
			b.putInt("timeLimit", timeLimit);
			break;
		case 115:
			replayIntent.setAction("com.sysabex.nymafia.missions.ITALIANMOBDISTILLERY");
			b.putInt("timeLimit", timeLimit);
			break;
		// vendetta
		case 120:
			replayIntent.setAction("com.sysabex.nymafia.missions.vendetta.OFFICE");
			b.putInt("targetKills", targetKills);
			break;
		case 121:
		case 122:
			replayIntent.setAction("com.sysabex.nymafia.missions.vendetta.STREET");
			b.putInt("targetKills", targetKills);
			break;
		case 123:
		case 124:
			replayIntent.setAction("com.sysabex.nymafia.missions.vendetta.DOCKS");
			// Docks, distillery and casino vendettas get half the kill target under integer
			// division, so 9 becomes 4.
			b.putInt("targetKills", targetKills/2);
			break;
		case 125:
			replayIntent.setAction("com.sysabex.nymafia.missions.vendetta.DISTILLERY");
			b.putInt("targetKills", targetKills/2);
			break;
		case 126:
			replayIntent.setAction("com.sysabex.nymafia.missions.vendetta.CASINO");
			b.putInt("targetKills", targetKills/2);
			break;
		case 127:
			replayIntent.setAction("com.sysabex.nymafia.missions.vendetta.SHOP");
			b.putInt("targetKills", targetKills);
			break;
		// ambush
		case 130:
			replayIntent.setAction("com.sysabex.nymafia.missions.ambush.OFFICE");
			// Ambush passes the time limit as a float, while the mob missions pass it as an int.
			b.putFloat("timeLimit", timeLimit);
			break;
		case 131:
		case 132:
			replayIntent.setAction("com.sysabex.nymafia.missions.ambush.STREET");
			b.putFloat("timeLimit", timeLimit);
			break;
		case 133:
		case 134:
			replayIntent.setAction("com.sysabex.nymafia.missions.ambush.DOCKS");
			b.putFloat("timeLimit", timeLimit);
			break;
		case 135:
			replayIntent.setAction("com.sysabex.nymafia.missions.ambush.DISTILLERY");
			b.putFloat("timeLimit", timeLimit);
			break;
		case 136:
			replayIntent.setAction("com.sysabex.nymafia.missions.ambush.CASINO");
			b.putFloat("timeLimit", timeLimit);
			break;
		case 137:
			replayIntent.setAction("com.sysabex.nymafia.missions.ambush.SHOP");
			b.putFloat("timeLimit", timeLimit);
			break;
		// drive-by
		case 140:
		case 141:
			replayIntent.setAction("com.sysabex.nymafia.missions.driveby.DOCKS");
			b.putInt("givenClips", givenClips);
			break;
		case 142:
		case 143:
			replayIntent.setAction("com.sysabex.nymafia.missions.driveby.STREET");
			b.putInt("givenClips", givenClips);
			break;
		// mug bystanders
		case 145:
		case 146:
			replayIntent.setAction("com.sysabex.nymafia.missions.mugcitizens.DOCKS");
			b.putInt("targetMoney", targetMinimumMoney);
			break;
		case 147:
		case 148:
			replayIntent.setAction("com.sysabex.nymafia.missions.mugcitizens.STREET");
			b.putInt("targetMoney", targetMinimumMoney);
			break;
		// rescue mode
		case 150:
			replayIntent.setAction("com.sysabex.nymafia.missions.rescue.OFFICE");
			b.putInt("targetSaves", targetSaves);
			break;
		case 151:
		case 152:
			replayIntent.setAction("com.sysabex.nymafia.missions.rescue.STREET");
			b.putInt("targetSaves", targetSaves);
			break;
		case 153:
		case 154:
			replayIntent.setAction("com.sysabex.nymafia.missions.rescue.DOCKS");
			b.putInt("targetSaves", targetSaves);
			break;
		case 155:
			replayIntent.setAction("com.sysabex.nymafia.missions.rescue.DISTILLERY");
			b.putInt("targetSaves", targetSaves);
			break;
		case 156:
			replayIntent.setAction("com.sysabex.nymafia.missions.rescue.CASINO");
			b.putInt("targetSaves", targetSaves);
			break;
		case 157:
			replayIntent.setAction("com.sysabex.nymafia.missions.rescue.SHOP");
			b.putInt("targetSaves", targetSaves);
			break;
		// couriers
		case 160:
			replayIntent.setAction("com.sysabex.nymafia.missions.courier.OFFICE");
			b.putInt("targetKills", targetKills);
			break;
		case 161:
		case 162:
			replayIntent.setAction("com.sysabex.nymafia.missions.courier.STREET");
			b.putInt("targetKills", targetKills);
			break;
		case 163:
		case 164:
			replayIntent.setAction("com.sysabex.nymafia.missions.courier.DOCKS");
			b.putInt("targetKills", targetKills);
			break;
		case 165:
			replayIntent.setAction("com.sysabex.nymafia.missions.courier.DISTILLERY");
			b.putInt("targetKills", targetKills);
			break;
		case 166:
			replayIntent.setAction("com.sysabex.nymafia.missions.courier.CASINO");
			b.putInt("targetKills", targetKills);
			break;
		case 167:
			replayIntent.setAction("com.sysabex.nymafia.missions.courier.SHOP");
			b.putInt("targetKills", targetKills);
			break;
		// get info
		case 170:
			replayIntent.setAction("com.sysabex.nymafia.missions.getinfo.OFFICE");
			b.putInt("targetDocs", targetDocs);
			break;
		case 171:
		case 172:
			replayIntent.setAction("com.sysabex.nymafia.missions.getinfo.STREET");
			b.putInt("targetDocs", targetDocs);
			break;
		case 173:
		case 174:
			replayIntent.setAction("com.sysabex.nymafia.missions.getinfo.DOCKS");
			b.putInt("targetDocs", targetDocs);
			break;
		case 175:
			replayIntent.setAction("com.sysabex.nymafia.missions.getinfo.DISTILLERY");
			b.putInt("targetDocs", targetDocs);
			break;
		case 176:
			replayIntent.setAction("com.sysabex.nymafia.missions.getinfo.CASINO");
			b.putInt("targetDocs", targetDocs);
			break;
		case 177:
			replayIntent.setAction("com.sysabex.nymafia.missions.getinfo.SHOP");
			b.putInt("targetDocs", targetDocs);
			break;
		default:
			break;
		}
		// The arcade flag, the stage and the level code go out with every replay, whatever the
		// mode.
		replayIntent.putExtra("isArcadeMode", isArcadeMode);
		replayIntent.putExtra("arcadeLevel", stageNumber);
		// since activity expects value here
		replayIntent.putExtra("level", prevLevel);
		// add extras once
		replayIntent.putExtras(b);
		startActivity(replayIntent);
		finish();
	}


	/**
	 * Check is online or not
	 * @return true if a network connection is available
	 */
	public boolean isOnline() {
		// Returns true for a network that is connected or still connecting. With no active
		// network, getActiveNetworkInfo returns null and the answer is false.
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}


	/**
	 * Remote pictures for each scene, chosen by getScenePicture, with IC_LAUNCHER_URL as its
	 * fallback.
	 */
	public static final String DISTILLERY_PICTURE_URL = 
			"https://assets.example/game/raw/assets/gfx/gui/scenes/maindistill.jpg?token=ASSET_TOKEN_PLACEHOLDER";
	public static final String OFFICE_PICTURE_URL = 
			"https://assets.example/game/raw/assets/gfx/gui/scenes/mainoffice.jpg?token=ASSET_TOKEN_PLACEHOLDER";
	public static final String CASINO_PICTURE_URL = 
			"https://assets.example/game/raw/assets/gfx/gui/scenes/maincasino.jpg?token=ASSET_TOKEN_PLACEHOLDER";
	public static final String IC_LAUNCHER_URL = 
			"https://assets.example/game/raw/res/drawable-xxhdpi/ic_launcher.png?token=ASSET_TOKEN_PLACEHOLDER";
	public static final String SHOP_PICTURE_URL = 
			"https://assets.example/game/raw/assets/gfx/gui/scenes/mainshop.jpg?token=ASSET_TOKEN_PLACEHOLDER";
	public static final String DOCKS_PICTURE_URL = 
			"https://assets.example/game/raw/assets/gfx/gui/scenes/maindocksnight.jpg?token=ASSET_TOKEN_PLACEHOLDER";
	public static final String STREET_PICTURE_URL = 
			"https://assets.example/game/raw/assets/gfx/gui/scenes/mainstreet.jpg?token=ASSET_TOKEN_PLACEHOLDER";
	
	/**
	 * Stores a token string and its expiry, as milliseconds since the epoch from getTime, under
	 * two keys in the default shared preferences; commit writes them synchronously.
	 */
	protected void saveFacebookInfoSharedPreferences(String accessToken, Date expirationDate) {
	    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putString("facebookAccessToken", accessToken);
	    editor.putLong("facebookAccessTokenExpires", expirationDate.getTime());
	    editor.commit();
	}

	/**
	 * Get the current time stamp
	 * @return the current date formatted as MM-dd-yyyy
	 */
	private static String getCurrentTimeStamp() {
		// Uses the device's default locale, so the digits shown can differ between locales.
		SimpleDateFormat sdfDate = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
		return sdfDate.format(new Date());
	}
	
	/**
	 * get the picture url from corresponding scene map
	 * @return picture url in string form
	 */
	public String getScenePicture() {
		// default picture
		String picture = IC_LAUNCHER_URL;
		// get scene map reference
		String scene = getSceneName();
		// contentEquals compares the text, so the names from getSceneName match here; any other
		// name keeps the launcher icon default.
		if (scene.contentEquals("Office")) {
			picture = OFFICE_PICTURE_URL;
		}
		else if (scene.contentEquals("Docks")) {
			picture = DOCKS_PICTURE_URL;
		}
		else if (scene.contentEquals("Distillery")) {
			picture = DISTILLERY_PICTURE_URL;
		}
		else if (scene.contentEquals("Casino")) {
			picture = CASINO_PICTURE_URL;
		}
		else if (scene.contentEquals("Shop")) {
			picture = SHOP_PICTURE_URL;
		}
		else if (scene.contentEquals("Street")) {
			picture = STREET_PICTURE_URL;
		}
		
		return picture;
	}
	// ===========================================================
	// Methods
	// ===========================================================
	private String getMostDangerousString() {
		// Maps gangster index 0 to 11 to a dotted label appended to MOST DANGEROUS GANGSTER, and
		// any other index gives GANGSTER. Shorter names carry longer dot runs so the rows end near
		// the same width.
		String dangerousStr;
		switch (mostDangerousGangster) {
			case 0:
				dangerousStr = " ........................  BRAWLER";
				break;
			case 1:
				dangerousStr = " ...............................  THUG";
				break;
			case 2:
				dangerousStr = " ................  FEMME FATALE";
				break;
			case 3:
				dangerousStr = " ..........................  HOOKER";
				break;
			case 4:
				dangerousStr = " ......................... LOWLIFE";
				break;
			case 5:
				dangerousStr = " .........................  SOLDIER";
				break;
			case 6:
				dangerousStr = " ......................... MADAME";
				break;
			case 7:
				dangerousStr = " ....................  BOOTLEGGER";
				break;
			case 8:
				dangerousStr = " .............................  SLICK";
				break;
			case 9:
				dangerousStr = " .....................  UNDERBOSS";
				break;
			case 10:
				dangerousStr = " ...................  CAPOREGIME";
				break;
			case 11:
				dangerousStr = " ..............................   BOSS";
				break;
			// gangster
			default:
				dangerousStr = " ......................  GANGSTER";
				break;
		}
		
		return dangerousStr;
	}

	/**
	 * Same table as getMostDangerousString, keyed by richestGangster for the MOST PROFITABLE
	 * GANGSTER row.
	 */
	private String getMostProfitableString() {
		String profitableStr;
		switch (richestGangster) {
			case 0:
				profitableStr = " ........................  BRAWLER";
				break;
			case 1:
				profitableStr = " ...............................  THUG";
				break;
			case 2:
				profitableStr = " ................  FEMME FATALE";
				break;
			case 3:
				profitableStr = " ..........................  HOOKER";
				break;
			case 4:
				profitableStr = " ......................... LOWLIFE";
				break;
			case 5:
				profitableStr = " .........................  SOLDIER";
				break;
			case 6:
				profitableStr = " ......................... MADAME";
				break;
			case 7:
				profitableStr = " ....................  BOOTLEGGER";
				break;
			case 8:
				profitableStr = " .............................  SLICK";
				break;
			case 9:
				profitableStr = " .....................  UNDERBOSS";
				break;
			case 10:
				profitableStr = " ...................  CAPOREGIME";
				break;
			case 11:
				profitableStr = " ..............................   BOSS";
				break;
			// gangster
			default:
				profitableStr = " ......................  GANGSTER";
				break;
		}
		
		return profitableStr;
	}
}
