/*
 * Builds GameEngine instances from a level code and a difficulty and checks the numbers a run
 * depends on. These cover starting hp and shield, damage rolls, healing and death, result tallies,
 * item drops, and the game-over intent that round-trips into a new engine. Random results are
 * sampled many times so that their full range appears.
 */
package com.sysabex.nymafia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.sysabex.nymafia.bean.EnemyData;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.data.MafiaDbAdapter;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules of one run that the missions, freeplay, last stand and the results screen rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // these classes need no Parse start-up
public class GameEngineTest {

	@Test
	public void levelCodeSetsModeAndArcadeFlagAndDifficultySetsHp() {
		// Level code 80 gives the deathmatch mode. Easy gives 500 hp, an equal maximum and a 250
		// shield, and this level is not an arcade level.
		GameEngine lastStand = new GameEngine(80, Game.EASY);
		assertEquals(Mission.DEATHMATCH, lastStand.getMissionMode());
		assertEquals(500, lastStand.getHp());
		assertEquals(500, lastStand.getMaxHp());
		assertEquals(250, lastStand.getShield());
		assertFalse(lastStand.isArcadeMode());

		GameEngine vendetta = new GameEngine(120, 5); // any other difficulty plays as HARD
		assertEquals(Mission.VENDETTA, vendetta.getMissionMode());
		assertTrue(vendetta.isArcadeMode());
		assertEquals(300, vendetta.getMaxHp());
		assertEquals(0, vendetta.getShield());
	}

	@Test
	public void damageRunsFromTwoThirdsOfBaseAndDoublesPerCritAndHeadshot() {
		GameEngine game = new GameEngine(90, Game.EASY);
		// min starts at MAX_VALUE so that the first roll always replaces it.
		int min = Integer.MAX_VALUE, max = 0;
		// With 500 rolls the chance of missing either end of the 20 to 39 range is negligible.
		for (int i = 0; i < 500; i++) {
			int dmg = game.calculateDamage(30, 0, false);
			min = Math.min(min, dmg);
			max = Math.max(max, dmg);
		}
		// For base 30 the lowest roll is 20, two thirds of 30, and the highest is 39.
		assertEquals(20, min);
		assertEquals(39, max);

		// crit chance 100 always crits; with a headshot and multiplier 2 the roll is scaled by 8
		game.setMultiplier(2);
		for (int i = 0; i < 200; i++) {
			int dmg = game.calculateDamage(30, 100, true);
			// Scaling every roll by 8 maps 20 to 39 onto 160 to 312, and every result is a
			// multiple of 8.
			assertTrue(dmg + "", dmg >= 160 && dmg <= 312 && dmg % 8 == 0);
		}
		// The multiplier is reset so that the floor check below sees an unscaled roll.
		game.setMultiplier(1);
		// bases below 3 are floored to a roll of exactly 1
		assertEquals(1, game.calculateDamage(2, 0, false));
	}

	@Test
	public void damagePlayerLowersHpHealingStopsAtMaxAndZeroHpIsNoSurvival() {
		GameEngine game = new GameEngine(90, Game.MEDIUM);
		// Medium starts at 400 hp, and a 100 hit returns 100 and leaves 300.
		assertEquals(100, game.damagePlayer(100));
		assertEquals(300, game.getHp());
		// Asking for 800 lives stops at the maximum of 400.
		game.setLives(game.getHp() + 500);
		assertEquals(400, game.getHp());
		// 400 - 280 = 120, which is at the 30% mark and counts as low hp.
		game.damagePlayer(280);
		assertTrue(game.isLowHp()); // 120 is 30% of 400
		game.damagePlayer(200);
		// Hp is not clamped at zero: 120 - 200 gives -80.
		assertEquals(-80, game.getHp());
		assertFalse(game.gameOver().getBooleanExtra("survived", true));
	}

	@Test
	public void hitsShotsAndKillsAreTalliedForTheResults() {
		GameEngine game = new GameEngine(130, Game.EASY);
		// Type 10 is counted as a capo. Two hits of 50 and 30 give a total of 80, and the largest
		// single hit of 50 is recorded as the worst wound.
		game.enemyHit(10, 50);
		game.enemyHit(10, 30);
		game.setBestShot(50);
		game.setBestShot(30);
		game.killedEnemy(10);
		// An unknown type changes no tally, so the capo kill count stays at 1.
		game.killedEnemy(99); // unknown type: ignored

		assertEquals(50, game.getWorstWound());
		assertEquals(50, game.getBestShot());
		assertEquals(80, game.getTotalDamageDealt());
		assertEquals(80, game.getEnemyData().getCapoDamage());
		assertEquals(1, game.getEnemyData().getCapoKilled());
	}

	@Test
	public void enemyDropSkipsItemsAlreadyOnScreen() {
		GameEngine game = new GameEngine(90, Game.EASY); // freeplay, mode 16
		Set<Integer> drops = new TreeSet<>();
		// Mode 16 can drop exactly 0, 1, 2, 5 and 10 across 2000 tries.
		for (int i = 0; i < 2000; i++) drops.add(game.getEnemyDrop());
		assertEquals(Set.of(0, 1, 2, 5, 10), drops);

		game.setHealthKitCount(1);
		game.setMultiplierCount(2);
		game.setTimeTargetCount(2);
		drops.clear();
		for (int i = 0; i < 2000; i++) drops.add(game.getEnemyDrop());
		// With these on-screen counts, 0, 1 and 2 stop dropping and only 5 and 10 remain.
		assertEquals(Set.of(5, 10), drops);

		// time pickups drop in freeplay only
		GameEngine ambush = new GameEngine(130, Game.EASY);
		// Level 130 never drops 2.
		for (int i = 0; i < 2000; i++) assertTrue(ambush.getEnemyDrop() != 2);
	}

	@Test
	public void gameOverIntentCarriesTheRunAndRebuildsTheEngine() {
		GameEngine game = new GameEngine(120, Game.MEDIUM);
		game.setGameMode(MafiaDbAdapter.GameMode.ARCADE);
		game.setStageNumber(14);
		game.setTargetKills(30);
		game.setScore(1234);
		game.setMoney(56);
		game.setRubies(7);
		game.killedEnemy(10);
		// Medium's 400 minus 50 leaves the 350 that the intent later reports as lives.
		game.damagePlayer(50);

		Intent sent = game.gameOver();
		assertEquals("com.sysabex.nymafia.GAME_OVER", sent.getAction());
		// Writing to a Parcel and reading back makes the extras arrive marshalled, as they reach
		// the next screen.
		Parcel parcel = Parcel.obtain();
		sent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle b = Intent.CREATOR.createFromParcel(parcel).getExtras();
		parcel.recycle();
		// The class loader lets the EnemyData parcelable be rebuilt from the bundle.
		b.setClassLoader(EnemyData.class.getClassLoader());

		// The game mode travels as its enum ordinal.
		assertEquals(MafiaDbAdapter.GameMode.ARCADE.ordinal(), b.getInt("arcadeOrStory", -1));
		assertTrue(b.getBoolean("isArcadeMode"));
		assertEquals(14, b.getInt("arcadeLevel"));
		assertEquals(Mission.VENDETTA, b.getInt("gameMode"));
		assertEquals(120, b.getInt("level"));
		assertEquals(1, b.getInt("difficulty"));
		assertEquals(30, b.getInt("targetKills"));
		assertEquals(1234, b.getInt("score"));
		assertEquals(56, b.getInt("money"));
		assertEquals(7, b.getInt("ruby"));
		assertEquals(350, b.getInt("lives"));
		assertEquals(400, b.getInt("maxLife"));
		assertTrue(b.getBoolean("survived"));
		// No waves were set in this run, so the value sent is -1.
		assertEquals(-1, b.getInt("wavesPlayed"));
		assertEquals(1, b.getParcelable("enemyData", EnemyData.class).getCapoKilled());

		// The rebuilt engine takes its target count from targetKills and starts at full hp, 400,
		// not the 350 that was sent.
		GameEngine again = GameEngine.initializeGameEngine(b);
		assertEquals(Mission.VENDETTA, again.getMissionMode());
		assertEquals(120, again.getLevel());
		assertEquals(1, again.getDifficulty());
		assertEquals(30, again.getTargetsLeft());
		assertEquals(400, again.getHp());

		// without setGameMode the key is left out (the reader then sees 0)
		assertFalse(new GameEngine(90, Game.EASY).gameOver().hasExtra("arcadeOrStory"));
	}
}
