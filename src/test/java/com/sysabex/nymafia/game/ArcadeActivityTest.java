/*
 * Drives the arcade campaign through its screens under Robolectric: the main menu's ARCADE entry,
 * the ArcadeActivity stage picker, a real mission, and GameOverActivity's results. The tests check
 * stage locks, lives, run score, highscores and where each button leads. State passes between
 * screens through PlayerData, ArcadeData and the MafiaDbAdapter table, which the tests seed
 * directly. results() builds the end-of-mission intent with GameEngine, so GameOverActivity can be
 * tested without playing, and the menu field keeps the last menu opened so a test can follow what
 * it starts.
 */
package com.sysabex.nymafia.game;

import static com.sysabex.nymafia.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.R;
import com.sysabex.nymafia.bean.MafiaScore;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.data.HighscoreDataHelper;
import com.sysabex.nymafia.data.MafiaDbAdapter;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.util.ArcadeData;
import com.sysabex.nymafia.util.PlayerData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** The arcade campaign and the results of its stages. */
@RunWith(RobolectricTestRunner.class)
public class ArcadeActivityTest {
	/**
	 * LABELS, PACKAGES and GOALS are indexed by mission type 0 to 7: the stage label shown, the
	 * sub-package of the mission activity started, and the extra that carries the mission's goal.
	 * Types 1 and 2 share the fightmob package and the timeLimit goal.
	 */
	private static final String[] LABELS = { "MUG CITIZENS", "FIGHT IRISH MOB", "FIGHT ITALIAN MOB", "RESCUE",
			"VENDETTA", "GET INFORMATION", "SURVIVE AMBUSH", "DRIVE BY" };
	private static final String[] PACKAGES = { "mug", "fightmob", "fightmob", "rescue", "vendetta", "getinfo", "ambush", "driveby" };
	private static final String[] GOALS = { "targetMoney", "timeLimit", "timeLimit", "targetSaves", "targetKills", "targetDocs", "timeLimit", "givenClips" };
	private Context context;
	private PlayerData player;
	private ArcadeData arcade;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		player = new PlayerData(context);
		arcade = new ArcadeData(context);
	}

	@Test
	public void arcadeFromTheMenuShowsTheFirstOfFifteenStagesAndStartsItsMission() throws Exception {
		Activity screen = Play.shown(Play.follow(menuArcade()).get(), "arcadeScene");
		List<Mission> stages = stages();
		assertEquals(15, stages.size());
		assertTrue(arcade.isArcadeOngoing());
		Mission first = stages.get(0);
		assertFalse(first.isLocked());
		assertTrue(stages.get(1).isLocked());
		assertEquals("MISSION 1", text(screen, "sceneSelectTxt"));
		assertEquals(LABELS[first.getMissionType()], text(screen, "arcadeSceneTxt"));
		assertFalse(text(screen, "missionDescriptionTxt").isEmpty());
		assertEquals("3/3", text(screen, "healthTxt"));

		// Touching the selected stage starts its mission; the extras are then checked against the
		// stage read from the table, with arcadeLevel counting from 1.
		Play.touch(screen, "arcadeSelectSceneSprite");
		Intent mission = Play.nextStarted(screen);
		String name = context.getPackageManager().resolveActivity(mission, 0).activityInfo.name;
		assertTrue(name, name.startsWith("com.sysabex.nymafia.game." + PACKAGES[first.getMissionType()] + "."));
		Bundle extras = mission.getExtras();
		assertEquals(MafiaDbAdapter.GameMode.ARCADE.ordinal(), extras.getInt("arcadeOrStory"));
		assertEquals(1, extras.getInt("arcadeLevel"));
		assertEquals(first.getDifficulty(), extras.getInt("difficulty"));
		assertEquals(Missions.goal(first), ((Number) extras.get(GOALS[first.getMissionType()])).intValue());
		assertEquals(3, player.getCurrentLife());
	}

	@Test
	public void aLockedStageStartsNothingAndWithNoLifeTheStoreIsOffered() throws Exception {
		arcade.resetArcade();
		ContentValues locked = new ContentValues();
		locked.put(MafiaDbAdapter.KEY_ARCADE_PLAYABLEORNOT, 1);
		SQLiteDatabase db = context.openOrCreateDatabase(MafiaDbAdapter.DATABASE_NAME, 0, null);
		// Writes 1 to the playable column of stage 1 directly in SQLite, so the picker opens on a
		// locked first stage after the reset.
		db.update(MafiaDbAdapter.ARCADE_TABLE, locked, MafiaDbAdapter.KEY_ARCADE_STAGE + " = ?", new String[] { "1" });
		db.close();
		Activity screen = Play.shown(Play.start(ArcadeActivity.class, new Intent(context, ArcadeActivity.class)).get(), "arcadeScene");
		assertTrue(((Sprite) Play.field(screen, "arcadeLockedSprite")).hasParent());
		Play.touch(screen, "arcadeSelectSceneSprite");
		assertNull(Play.nextStarted(screen));

		// With no life left the same touch opens a buy-life dialog instead, and its purchase
		// button must lead to the store on tab 1.
		player.setCurrentLife(0);
		Play.touch(screen, "arcadeSelectSceneSprite");
		AlertDialog buyLife = ShadowAlertDialog.getLatestAlertDialog();
		buyLife.findViewById(R.id.purchaseBtn).performClick();
		assertStore(Play.nextStarted(screen));

		Sprite bar = Play.field(screen, "healthBarBgSprite");
		GFXManager gfx = Play.field(screen, "gfx");
		// Touches the centre of the add icon, computed from the health bar's position plus the
		// offsets 120 and -10; that touch must also open the store.
		Play.touch(screen, bar.getX() + 120 + gfx.getAddIconRegion().getWidth() / 2, bar.getY() - 10 + gfx.getAddIconRegion().getHeight() / 2);
		assertStore(Play.nextStarted(screen));
	}

	@Test
	public void aLifeEarnedWhileAwayIsAddedOnce() throws Exception {
		arcade.resetArcade();
		player.setCurrentLife(1);
		player.saveLastTime(10); // 10 s to the next life
		// Moving the clock 20 s passes the 10 s deadline once, so the life count must go from 1 to
		// 2 and no further.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
		Activity screen = Play.shown(Play.start(ArcadeActivity.class, new Intent(context, ArcadeActivity.class)).get(), "arcadeScene");
		assertEquals(2, player.getCurrentLife());
		assertTrue(text(screen, "healthTxt").startsWith("2/3"));
	}

	/** An ambush stage 1 played to its end, then its results. */
	@Test
	public void clearingAStageUnlocksTheNextAddsToTheScoreAndNextOpensIt() throws Exception {
		arcade.resetArcade();
		arcade.startArcadeSession();
		player.setMaxHp(5000);
		player.setHp(5000);
		// Survive ambush with a 2 s limit and 5000 hp: the player outlasts the limit, and the loop
		// steps the clock a second at a time until the mission starts its results, failing the
		// test after 20 s.
		ActivityController<Activity> mission = Missions.start(Missions.intent("ambush.OFFICE").putExtra("timeLimit", 2f));
		Intent results = null;
		for (int s = 0; (results = Play.nextStarted(mission.get())) == null; s++) {
			assertTrue(s < 20);
			Play.seconds(1);
		}
		mission.pause().destroy();
		// The results screen is fed the very intent the mission sent.
		Activity over = Play.shown(Play.start(GameOverActivity.class, results).get(), "mainScene");

		assertFalse(stages().get(1).isLocked());
		assertTrue(stages().get(2).isLocked());
		int score = Play.field(over, "score");
		assertTrue(score > 0);
		assertEquals(score, arcade.getArcadeScore());
		// A cleared stage costs no life.
		assertEquals(3, player.getCurrentLife());
		Play.touch(over, 240, 430); // SHOP
		assertEquals(ItemShopActivity.class.getName(), Play.nextStarted(over).getComponent().getClassName());
		Play.touch(over, 110, 430); // NEXT
		Activity next = Play.shown(Play.follow(over).get(), "arcadeScene");
		assertEquals(ArcadeActivity.class, next.getClass());
		assertEquals("MISSION 2", text(next, "sceneSelectTxt"));
		assertFalse(((Sprite) Play.field(next, "arcadeLockedSprite")).hasParent());
	}

	@Test
	public void afterHomeContinueOpensTheNextStageAndResetStartsANewRun() throws Exception {
		arcade.resetArcade();
		arcade.startArcadeSession();
		// results(1, 150) is a cleared stage 1, so the run stands at stage 2 when the menu is
		// opened again.
		Activity over = Play.shown(Play.start(GameOverActivity.class, results(1, 150)).get(), "mainScene");
		Play.touch(over, 370, 430); // HOME
		menuArcade(Play.follow(over).get());
		// With a run ongoing, ARCADE asks first: the purchase button continues the run, and
		// further down the cancel button resets it.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.purchaseBtn).performClick(); // Continue
		Activity screen = Play.shown(Play.follow(menu).get(), "arcadeScene");
		assertEquals("MISSION 2", text(screen, "sceneSelectTxt"));

		Play.touch(screen, "arcadeBackSprite");
		menuArcade(Play.follow(screen).get());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancelBtn).performClick(); // Reset
		screen = Play.shown(Play.follow(menu).get(), "arcadeScene");
		assertEquals("MISSION 1", text(screen, "sceneSelectTxt"));
		assertTrue(stages().get(1).isLocked());
		assertEquals(0, arcade.getArcadeScore());
	}

	@Test
	public void failingAStageUsesALifeStartsANewRunAndStoresTheRunsScore() throws Exception {
		arcade.resetArcade();
		arcade.startArcadeSession();
		MafiaDbAdapter db = new MafiaDbAdapter(context).open();
		// Stage 2 is unlocked and 5000 points are banked so that the failure's effect on both can
		// be seen.
		db.unlockNextStage(2, MafiaDbAdapter.GameMode.ARCADE);
		db.close();
		arcade.saveArcadeScore(5000);
		player.saveName("Vito");
		// results(2, 0) ends stage 2 with no hp, which counts as a failure.
		Activity over = Play.shown(Play.start(GameOverActivity.class, results(2, 0)).get(), "mainScene");

		assertEquals(2, player.getCurrentLife());
		assertFalse(arcade.isArcadeOngoing());
		assertEquals(0, arcade.getArcadeLastLevel());
		assertEquals(0, arcade.getArcadeScore());
		assertTrue(stages().get(1).isLocked());
		List<MafiaScore> best = new HighscoreDataHelper(context).getTopAllArcadeScores();
		assertEquals(1, best.size());
		assertEquals("Vito", best.get(0).getName());
		assertEquals((int) Play.field(over, "score"), best.get(0).getScore());
		// The stored highscore is the run total, so it exceeds the 5000 banked before the failed
		// stage.
		assertTrue(best.get(0).getScore() > 5000);
		// After a failure the position x 500 starts nothing, and the button at x 110 is HOME where
		// a cleared stage has NEXT.
		Play.touch(over, 500, 430); // no SHOP after a failure
		assertNull(Play.nextStarted(over));
		Play.touch(over, 110, 430); // HOME, alone
		assertEquals("com.sysabex.nymafia.MAIN_MENU", Play.nextStarted(over).getAction());
	}

	@Test
	public void clearingTheLastStageStoresTheHighscoreAndShowsTheCreditsWithTheArcadeCongratulation() throws Exception {
		arcade.resetArcade();
		arcade.startArcadeSession();
		arcade.saveArcadeScore(20000);
		player.saveName("Vito");
		// Clearing stage 15 ends the campaign, and the run total above the 20000 banked goes into
		// the arcade highscores.
		Activity over = Play.shown(Play.start(GameOverActivity.class, results(15, 150)).get(), "mainScene");
		List<MafiaScore> best = new HighscoreDataHelper(context).getTopAllArcadeScores();
		assertEquals(1, best.size());
		assertTrue(best.get(0).getScore() > 20000);

		Play.touch(over, 110, 430); // NEXT
		Intent credits = Play.nextStarted(over);
		assertEquals(CreditsActivity.class.getName(), credits.getComponent().getClassName());
		assertTrue(credits.getBooleanExtra("displayCongratsInCredits", false));
		// Starting the credits with the flag set shows a dialog whose error text carries the
		// arcade congratulation.
		Play.start(CreditsActivity.class, credits);
		TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.errorTxt);
		assertTrue(message.getText().toString(), message.getText().toString().contains("You beat Arcade Mode"));
	}

	/**
	 * Set by menuArcade to the menu activity last driven, so a test can follow whatever it starts
	 * next.
	 */
	private Activity menu;

	/** Opens the main menu, touches PLAY GAME and then ARCADE. */
	private Activity menuArcade() throws Exception {
		return menuArcade(Play.start(MainMenuActivity.class, new Intent("com.sysabex.nymafia.MAIN_MENU")).get());
	}

	private Activity menuArcade(Activity shownMenu) throws Exception {
		menu = Play.shown(shownMenu, "mainScene");
		Play.touch(menu, "playGame");
		// Time is advanced between the two touches so the menu can react to PLAY GAME before
		// ARCADE is touched.
		Play.seconds(0.5);
		Play.touch(menu, "arcadeMode");
		return menu;
	}

	/** The intent a mission's end sends for this arcade stage, as its GameEngine builds it. */
	private static Intent results(int stage, int hp) {
		// Only the arcade flags, stage, hp and a score of 800 are set; as the tests using it show,
		// hp 150 makes the stage count as cleared and hp 0 as failed.
		GameEngine game = new GameEngine(130, 0);
		game.setArcadeMode(true);
		game.setGameMode(MafiaDbAdapter.GameMode.ARCADE);
		game.setStageNumber(stage);
		game.setHp(hp);
		game.setScore(800);
		return game.gameOver();
	}

	private List<Mission> stages() {
		// Opens and closes its own adapter on each call, so each read sees what the screens have
		// written since.
		MafiaDbAdapter db = new MafiaDbAdapter(context).open();
		ArrayList<Mission> stages = db.getAllArcadeMissions();
		db.close();
		return stages;
	}

	/**
	 * Each way to buy a life must open ItemShopActivity on tab 1, the player items tab.
	 */
	private static void assertStore(Intent intent) {
		assertEquals(ItemShopActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("currentTab", -1));
	}
}
