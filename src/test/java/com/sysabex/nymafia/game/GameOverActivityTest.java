/*
 * Tests GameOverActivity after a freeplay game. freeplayEnd() runs a GameEngine through a fixed
 * game (score 300, money 120, 7 rubies, 30 s, 40 shots with 6 missed) and takes the intent that
 * gameOver() builds. open() checks that this intent resolves to GameOverActivity and waits for it
 * to show. The tests then read the score, the three tab layers and the HUD buttons through
 * reflection helpers, and check the credits to PlayerData, the freeplay highscore table, replay
 * and home.
 */
package com.sysabex.nymafia.game;

import static com.sysabex.nymafia.Play.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.sysabex.nymafia.Game;
import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.R;
import com.sysabex.nymafia.bean.MafiaScore;
import com.sysabex.nymafia.data.HighscoreDataHelper;
import com.sysabex.nymafia.game.freeplay.FreeplayOfficeActivity;
import com.sysabex.nymafia.util.PlayerData;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The results screen after a freeplay game: credits, tabs, highscores, replay and home. */
@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {
	private final PlayerData player = new PlayerData(RuntimeEnvironment.getApplication());

	/** The intent a freeplay game sends at its end (GameEngine.gameOver), for this run. */
	private static Intent freeplayEnd(int level, int hp) {
		// The level code and Game.EASY go straight to the engine; the level comes back in the
		// replay intent.
		GameEngine game = new GameEngine(level, Game.EASY);
		game.setScore(300);
		game.setMoney(120);
		game.setRubies(7);
		game.setBestShot(150);
		for (int i = 0; i < 30; i++) game.addSecondPlayed();
		for (int i = 0; i < 40; i++) game.shotFired();
		for (int i = 0; i < 6; i++) game.missedShot();
		game.setTargetsKilled(12);
		game.setHostagesKilled(1);
		game.spawnedEnemy(4);
		game.killedEnemy(4);
		game.setLives(hp);
		return game.gameOver();
	}

	/**
	 * Fails first if the intent would not resolve to GameOverActivity, then waits until mainScene
	 * is the scene shown.
	 */
	private static ActivityController<GameOverActivity> open(Intent intent) throws InterruptedException {
		assertEquals(GameOverActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		ActivityController<GameOverActivity> c = Play.start(GameOverActivity.class, intent);
		Play.shown(c.get(), "mainScene");
		return c;
	}

	private static List<Entity> children(Entity e) {
		// Returns a copy of the entity's mChildren list, read by reflection.
		return new ArrayList<>(Play.<List<Entity>>field(e, "mChildren"));
	}

	/** The HUD button labelled so. */
	private static Sprite button(GameOverActivity a, String label) {
		// Searches the camera HUD for a Sprite whose texts include the label, failing the test if
		// none matches.
		for (Entity e : children(Play.<Engine>field(a, "mEngine").getCamera().getHUD()))
			if (e instanceof Sprite && texts(e).contains(label)) return (Sprite) e;
		throw new AssertionError("no button " + label);
	}

	private static boolean visible(GameOverActivity a, String layer) {
		// Reads the AndEngine mVisible flag of the named layer field.
		return Play.field(Play.field(a, layer), "mVisible");
	}

	private static List<MafiaScore> freeplayTable() {
		return new HighscoreDataHelper(RuntimeEnvironment.getApplication()).getTop10FreeplayScores();
	}

	@Test
	public void resultsCreditTheRunShowTheTabsAndSaveANewHighscoreByName() throws Exception {
		int cash = player.getCash(), rubies = player.getRuby(), lives = player.getCurrentLife();
		// The run's 120 money and 7 rubies are added to the player as the screen opens.
		GameOverActivity a = open(freeplayEnd(90, 375)).get();
		assertEquals(cash + 120, player.getCash());
		assertEquals(rubies + 7, player.getRuby());
		assertEquals(lives, player.getCurrentLife()); // freeplay spends its life in the game, not here

		int score = Play.field(a, "score");
		Play.seconds(3); // the final score counts up
		List<String> scoreTab = texts(Play.field(a, "scoreLayer"));
		// The count-up ends on the score zero-padded to five digits.
		assertTrue(scoreTab.contains(String.format("%05d", score)));
		assertTrue(scoreTab.contains("NEW HIGHSCORE!"));
		assertTrue(scoreTab.get(0).startsWith("GANGSTERS KILLED x12 "));

		// Each tab button shows its own layer and hides the one that was showing.
		Play.touch(a, button(a, "GANGSTERS"));
		assertTrue(visible(a, "gangsterLayer"));
		assertFalse(visible(a, "scoreLayer"));
		assertTrue(texts(Play.field(a, "gangsterLayer")).contains("ASSOCIATES"));
		Play.touch(a, button(a, "STATS"));
		assertTrue(visible(a, "statsLayer"));
		assertFalse(visible(a, "gangsterLayer"));
		assertTrue(texts(Play.field(a, "statsLayer")).get(0).endsWith(" 040")); // bullets fired
		Play.touch(a, button(a, "SCORE"));
		assertTrue(visible(a, "scoreLayer"));

		// Without a saved name, a new highscore asks for one; OK stores it as the player's name
		// and in the freeplay table with the run's score.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.inputNameTxt)).setText("Vito");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle();
		assertEquals("Vito", player.getName());
		assertEquals(1, freeplayTable().size());
		assertEquals("Vito", freeplayTable().get(0).getName());
		assertEquals(score, freeplayTable().get(0).getScore());

		// REPLAY closes the screen and restarts the freeplay scene for the same level code.
		Play.touch(a, button(a, "REPLAY"));
		assertTrue(a.isFinishing());
		Intent replay = Play.nextStarted(a);
		assertEquals(FreeplayOfficeActivity.class.getName(),
				a.getPackageManager().resolveActivity(replay, 0).activityInfo.name);
		assertEquals(90, replay.getIntExtra("level", 0));
	}

	@Test
	public void homeAndBackOpenTheMainMenu() throws Exception {
		GameOverActivity a = open(freeplayEnd(96, 0)).get();
		Play.touch(a, button(a, "HOME"));
		assertTrue(a.isFinishing());
		Intent home = Play.nextStarted(a);
		assertEquals(MainMenuActivity.class.getName(),
				a.getPackageManager().resolveActivity(home, 0).activityInfo.name);

		GameOverActivity b = open(freeplayEnd(96, 0)).get();
		// Back leaves for the main menu action, just as HOME does.
		b.onBackPressed();
		assertEquals("com.sysabex.nymafia.MAIN_MENU", Play.nextStarted(b).getAction());
	}

	@Test
	public void freeplayScoreAddsMoneyBestShotTimeHealthAndAccuracyLessTheBystanderPenalty() throws Exception {
		GameOverActivity a = open(freeplayEnd(90, 375)).get();
		// 300 + 120 money + 150 best shot + 30 s x 25 + 75% x 33 x 0.30 + (int) 8.5^2 x 33 - 1 x 1 x 100
		assertEquals(300 + 120 + 150 + 750 + 742 + 72 * 33 - 100, (int) Play.field(a, "score"));
		// Accuracy 85% is the 34 of 40 shots that did not miss, and the -100 is the one hostage
		// killed.
		List<String> lines = texts(Play.field(a, "scoreLayer"));
		assertTrue(lines.contains("TIME PLAYED 30s .............................................. 0750"));
		assertTrue(lines.contains("HEALTH REMAINING 75% .................................... 0742"));
		assertTrue(lines.contains("ACCURACY 85% ................................................. 2376"));
		assertTrue(lines.contains("BYSTANDERS KILLED x01 .................................... -100"));

		GameOverActivity dead = open(freeplayEnd(90, -20)).get(); // shot dead: no health bonus
		assertEquals(300 + 120 + 150 + 750 + 72 * 33 - 100, (int) Play.field(dead, "score"));
	}

	@Test
	public void cashAndRubiesAreCreditedOnceWhenTheScreenIsRecreated() throws Exception {
		int cash = player.getCash(), rubies = player.getRuby();
		ActivityController<GameOverActivity> c = open(freeplayEnd(95, 100));
		// Recreating the screen must not pay the run's 120 cash and 7 rubies a second time.
		c.recreate();
		Play.seconds(1);
		assertEquals(cash + 120, player.getCash());
		assertEquals(rubies + 7, player.getRuby());
	}

	@Test
	public void aHighscoreEntersTheFreeplayTableOnlyFromTheTopTenAndUnderTheSavedName() throws Exception {
		HighscoreDataHelper db = new HighscoreDataHelper(RuntimeEnvironment.getApplication());
		db.insertDefaultScores(); // ten scores from 10000 down to 3500
		player.saveName("Vito");
		// Zeroing score and money and missing all 40 shots leaves best shot, time and health less
		// the bystander: 150 + 750 + 742 - 100.
		Intent low = freeplayEnd(90, 375).putExtra("score", 0).putExtra("money", 0).putExtra("missedShots", 40);
		GameOverActivity lowScreen = open(low).get(); // 1542: below the tenth place
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1542, (int) Play.field(lowScreen, "score"));
		assertFalse(texts(Play.field(lowScreen, "scoreLayer")).contains("NEW HIGHSCORE!"));
		assertEquals(10, db.getAllFreeplayScores().size()); // nothing entered

		// Raising the base score to 5000 puts the run into the top ten.
		Intent high = freeplayEnd(90, 375).putExtra("score", 5000);
		GameOverActivity a = open(high).get();
		int score = Play.field(a, "score");
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // the saved name is used without asking
		assertTrue(texts(Play.field(a, "scoreLayer")).contains("NEW HIGHSCORE!"));
		List<MafiaScore> table = freeplayTable();
		// The entry is found by its score, since the default scores surround it in the table.
		MafiaScore entry = table.stream().filter(s -> s.getScore() == score).findFirst().get();
		assertEquals("Vito", entry.getName());
		// The entry goes to the freeplay table, not to the last stand one.
		assertTrue(db.getTop10LastStandScores().stream().noneMatch(s -> s.getScore() == score));
	}

	@Test
	public void replayStartsTheSameFreeplaySceneForEachLevelCode() throws Exception {
		// Scene names are indexed by level code minus 90; 91 and 92 share Street, and 93 and 94
		// share Docks.
		String[] scenes = { "Office", "Street", "Street", "Docks", "Docks", "Distillery", "Casino", "Shop" };
		player.saveName("Vito");
		for (int level = 91; level <= 97; level++) { // 90 is replayed in the results test above
			ActivityController<GameOverActivity> c = open(freeplayEnd(level, 200));
			Play.touch(c.get(), button(c.get(), "REPLAY"));
			Intent replay = Play.nextStarted(c.get());
			String name = c.get().getPackageManager().resolveActivity(replay, 0).activityInfo.name;
			assertEquals("com.sysabex.nymafia.game.freeplay.Freeplay" + scenes[level - 90] + "Activity", name);
			assertEquals(level, replay.getIntExtra("level", 0));
			// Each results screen is torn down before the next level is opened.
			c.pause().stop().destroy();
		}
	}
}
