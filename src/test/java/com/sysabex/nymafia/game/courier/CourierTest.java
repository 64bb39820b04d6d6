package com.sysabex.nymafia.game.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.game.Missions;
import com.sysabex.nymafia.util.PlayerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Courier: reach the kill target in each scene; HP 0 fails the delivery. */
@RunWith(RobolectricTestRunner.class)
public class CourierTest {
	private final PlayerData player = Missions.armedPlayer();

	@Test
	public void reachingTheKillTargetDeliversThePackageInEveryScene() throws Exception {
		for (String scene : Missions.SCENES) {
			player.setBullets(200);
			ActivityController<Activity> mission = open(scene, 3);
			Bundle results = Missions.shootToResults(mission.get(), true).getExtras();
			assertEquals(scene, "MISSION SUCCESS", Missions.endText(mission.get()));
			assertEquals(scene, Mission.COURIER, results.getInt("gameMode"));
			assertTrue(scene, results.getInt("lives") > 0);
			// the delivery ends at the kill target, or when every gangster sent has fallen or fled
			int sentLeft = Play.field(mission.get(), "targetKills");
			GameEngine game = Play.field(mission.get(), "game");
			assertTrue(scene, results.getInt("targetsKilled") >= 3 || sentLeft == 0 && game.getTargetCount() == 0);
			int spent = 200 - player.getBullets(), shots = results.getInt("shotsFired");
			// the shot that ends the mission is counted after the end has taken the ammo
			assertTrue(scene + " " + spent + " of " + shots, spent == shots || spent == shots - 1);
			mission.pause().destroy();
		}
	}

	@Test
	public void theDeliveryFailsWhenHpRunsOut() throws Exception {
		player.setHp(1);
		Activity mission = open("OFFICE", 30).get();
		Intent results = Missions.shootToResults(mission, false);
		assertEquals("MISSION FAILED", Missions.endText(mission));
		assertTrue(results.getIntExtra("lives", 1) <= 0);
		assertEquals(0, results.getIntExtra("targetsKilled", -1));
	}

	/** Starts the scene as ArcadeActivity does for a courier stage, and waits for its game scene. */
	private static ActivityController<Activity> open(String scene, int targetKills) throws Exception {
		return Missions.start(Missions.intent("courier." + scene).putExtra("targetKills", targetKills));
	}
}
