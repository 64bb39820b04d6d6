/*
 * Drives the ambush mission under Robolectric. Each test opens a scene with a "timeLimit" extra
 * and plays it with touches and simulated seconds. It then checks the end text, the results
 * intent's extras, and the bullets and grenades saved in PlayerData. The shared player gets 200
 * bullets before each test, and these saved values are the ledger compared with the game's shot
 * and grenade counters. playToResults runs each play step: it touches a visible drop first, throws
 * one grenade once more than eight shots have gone, and otherwise aims at a gangster while keeping
 * touches off the grenade icons.
 */
package com.sysabex.nymafia.game.ambush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.bean.Gun;
import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.game.GameOverActivity;
import com.sysabex.nymafia.game.Missions;
import com.sysabex.nymafia.util.PlayerData;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Ambush: survive the time limit in each scene; inside it shoot, reload, throw, pick up. */
@RunWith(RobolectricTestRunner.class)
public class AmbushTest {
	/**
	 * The tests set this player's saved bullets, grenades, HP and knife before opening a scene, so
	 * each later getBullets or getGrenades check starts from a known value.
	 */
	private final PlayerData player = Missions.armedPlayer();

	@Before
	public void loaded() {
		// Starting from 200 bullets makes the ammo check simple: e.g. 14 shots fired must leave
		// 186 saved bullets.
		player.setBullets(200);
	}

	@Test
	public void survivingTheTimeLimitSucceedsInEveryScene() throws Exception {
		for (String scene : Missions.SCENES) {
			// Reset for each scene, because the previous scene's shots were taken from the saved
			// bullets.
			player.setBullets(200);
			// A 3-second limit keeps each scene short, and secondsPlayed must then equal exactly
			// 3.
			ActivityController<Activity> mission = open(scene, 3);
			Bundle results = playToResults(mission.get(), null).getExtras();
			assertEquals(scene, "MISSION SUCCESS", Missions.endText(mission.get()));
			assertEquals(scene, Mission.AMBUSH, results.getInt("gameMode"));
			assertEquals(scene, 3, results.getInt("secondsPlayed"));
			assertTrue(scene, results.getInt("lives") > 0);
			assertEquals(scene, 200 - results.getInt("shotsFired"), player.getBullets());
			// The scene is torn down before the loop opens the next one.
			mission.pause().destroy();
		}
	}

	@Test
	public void insideTheAmbushThePlayerShootsReloadsThrowsAGrenadeAndPicksUpDrops() throws Exception {
		// Two grenades, because the grenade branch in playToResults only throws with at least two
		// held.
		player.setGrenades(2);
		ActivityController<Activity> mission = open("OFFICE", 20);
		Activity a = mission.get();
		assertEquals(Gun.COLT_45, ((Gun) Play.field(a, "gun")).getType());
		List<Integer> picked = new ArrayList<>();
		Intent results = playToResults(a, picked);
		GameEngine game = Play.field(a, "game");
		// The Colt holds 8 rounds, so more than 8 shots means at least one reload took place.
		assertTrue("a reload", game.getShotsFired() > 8 && game.getTargetsKilled() > 0);
		assertTrue(game.getGrenadesThrown() > 0);
		assertFalse("a drop picked up", picked.isEmpty());
		// Picked-up grenades add to the saved total: e.g. 2 at start + 1 picked − 1 thrown leaves
		// 2.
		int pickedGrenades = (int) picked.stream().filter(type -> type == Item.GRENADE).count();
		assertEquals("MISSION SUCCESS", Missions.endText(a));
		assertEquals(200 - game.getShotsFired(), player.getBullets());
		assertEquals(2 + pickedGrenades - game.getGrenadesThrown(), player.getGrenades());
		mission.pause().destroy();
		// Resolves the results intent through the package manager to check that it leads to the
		// game-over screen, then starts that screen with the same extras and waits for its main
		// scene.
		String screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(results, 0).activityInfo.name;
		assertEquals(GameOverActivity.class.getName(), screen);
		Play.shown(Play.start(GameOverActivity.class, results).get(), "mainScene");
	}

	@Test
	public void aKnifeWithNoBulletsLeftStillArmsThePlayer() throws Exception {
		// With the knife unlocked and zero bullets, the mission must still arm the player, with
		// the knife.
		player.unlockKnife();
		player.setBullets(0);
		Activity a = open("OFFICE", 20).get();
		assertEquals(Gun.KNIFE, ((Gun) Play.field(a, "gun")).getType());
	}

	@Test
	public void theAmbushFailsWhenHpRunsOutBeforeTheTime() throws Exception {
		// One HP, so enemy fire ends the mission well before the 60-second limit.
		player.setHp(1);
		ActivityController<Activity> mission = open("STREET", 60);
		Intent results = null;
		// Advances one second at a time until the activity starts its next screen; the s < 60
		// check fails the test if the limit passes first.
		for (int s = 0; (results = Play.nextStarted(mission.get())) == null; s++) {
			assertTrue(s < 60);
			Play.seconds(1);
		}
		assertEquals("MISSION FAILED", Missions.endText(mission.get()));
		// The defaults make a missing extra fail: lives defaults to 1, which fails <= 0, and
		// secondsPlayed defaults to 60, which fails < 60.
		assertTrue(results.getIntExtra("lives", 1) <= 0);
		assertTrue(results.getIntExtra("secondsPlayed", 60) < 60);
	}

	/** Starts the scene as ArcadeActivity does for an ambush stage, and waits for its game scene. */
	private static ActivityController<Activity> open(String scene, float timeLimit) throws Exception {
		// The mission key is "ambush." plus the scene name, and the limit is put in as a float
		// extra.
		return Missions.start(Missions.intent("ambush." + scene).putExtra("timeLimit", timeLimit));
	}

	/** Shoots the gangsters in turn (head or body), throws one grenade after a reload if it has one,
	 *  picks up drops other than guns when picked is given; returns the results screen's intent. */
	private static Intent playToResults(Activity a, List<Integer> picked) {
		// Missions.toResults calls this once per step k. The lambda reads dropList, grenadeCount
		// and game again on every step because they change as play goes on.
		return Missions.toResults(a, k -> {
			List<Item> drops = Play.field(a, "dropList");
			int grenades = Play.field(a, "grenadeCount");
			GameEngine game = Play.field(a, "game");
			// Drops are only considered when picked is given, and then only the oldest one, at
			// index 0.
			Item drop = picked == null || drops.isEmpty() ? null : drops.get(0);
			// SHELLS and DRUM drops are left alone. A null spot means no drop is touched this
			// step.
			float[] spot = drop == null || drop.getType() == Item.SHELLS || drop.getType() == Item.DRUM ? null
					: Missions.visible(a, drop); // where no gangster in front takes the touch
			// Once the mission is over, only time passes, so the results screen can start.
			if (Missions.over(a)) {
				Play.seconds(0.5);
			} else if (spot != null) {
				Play.touch(a, spot[0], spot[1]);
				// The touch must take the drop out of dropList at once.
				assertFalse(drops.contains(drop));
				picked.add(drop.getType());
			} else if (picked != null && grenades >= 2 && game.getGrenadesThrown() == 0 && game.getShotsFired() > 8) {
				Play.touch(a, "grenade2Sprite");
			} else {
				// When aim returns null, or its point lies on a grenade icon, this step passes
				// without a touch.
				float[] p = Missions.aim(a, k);
				if (p != null && !onGrenade(a, p[0], p[1]))
					Play.touch(a, p[0], p[1]);
			}
		});
	}

	/** Aiming at a gangster, a player does not press the grenade buttons over him. */
	private static boolean onGrenade(Activity a, float x, float y) {
		// True when any of the three grenade icons contains the point, where a touch could set off
		// a grenade instead of a shot.
		for (String g : new String[] { "grenade1Sprite", "grenade2Sprite", "grenade3Sprite" })
			if (((Sprite) Play.field(a, g)).contains(x, y))
				return true;
		return false;
	}
}
