package com.sysabex.nymafia.game.vendetta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.game.Missions;
import com.sysabex.nymafia.util.PlayerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Vendetta: kill twice the target asked for in each scene; HP 0 fails the vendetta. */
@RunWith(RobolectricTestRunner.class)
public class VendettaTest {
	private final PlayerData player = Missions.armedPlayer();

	@Test
	public void killingTwiceTheTargetAvengesTheFamilyInEveryScene() throws Exception {
		for (String scene : Missions.SCENES) {
			player.setBullets(200);
			ActivityController<Activity> mission = open(scene, 2);
			Bundle results = Missions.shootToResults(mission.get(), true).getExtras();
			assertEquals(scene, "MISSION SUCCESS", Missions.endText(mission.get()));
			assertEquals(scene, Mission.VENDETTA, results.getInt("gameMode"));
			assertEquals(scene, 4, results.getInt("targetKills"));
			assertEquals(scene, 4, results.getInt("targetsKilled"));
			assertTrue(scene, results.getInt("lives") > 0);
			int spent = 200 - player.getBullets(), shots = results.getInt("shotsFired");
			// the shot that ends the mission is counted after the end has taken the ammo
			assertTrue(scene + " " + spent + " of " + shots, spent == shots || spent == shots - 1);
			mission.pause().destroy();
		}
	}

	@Test
	public void theVendettaFailsWhenHpRunsOut() throws Exception {
		player.setHp(1);
		Activity mission = open("OFFICE", 30).get();
		Intent results = Missions.shootToResults(mission, false);
		assertEquals("MISSION FAILED", Missions.endText(mission));
		assertTrue(results.getIntExtra("lives", 1) <= 0);
		assertEquals(0, results.getIntExtra("targetsKilled", -1));
	}

	/** Starts the scene as ArcadeActivity does for a vendetta stage, and waits for its game scene. */
	private static ActivityController<Activity> open(String scene, int targetKills) throws Exception {
		return Missions.start(Missions.intent("vendetta." + scene).putExtra("targetKills", targetKills));
	}
}
