/*
 * Robolectric tests that play rescue missions. Each one starts a mission activity with a
 * targetSaves extra, drives it with the shared Missions play loops or a timed wait, and then
 * checks hostagesSaved, the contents of targetList, the hostage count in GameEngine and the HUD's
 * end or " SAVED" text. Player data such as a shield, max HP 1000 or HP 1 is set before the
 * mission starts.
 */
package com.sysabex.nymafia.game.rescue;

import static com.sysabex.nymafia.game.Missions.hud;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.game.Missions;
import com.sysabex.nymafia.util.PlayerData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Rescue: bystanders who stay alive 3 s on the scene count as saved; the target saved wins. */
@RunWith(RobolectricTestRunner.class)
public class RescueMissionTest {

	@Test
	public void savingTheTargetWinsInEveryScene() throws Exception {
		Missions.shieldedPlayer();
		for (String place : Missions.SCENES) {
			ActivityController<Activity> c = mission(place, 2);
			Activity a = c.get();
			Missions.untilOver(a, place, 3000, () -> Missions.shootOrPickUp(a));
			// At least the target is required, since more bystanders may be saved on the same
			// frame as the last one counted.
			assertTrue(place, (int) Play.field(a, "hostagesSaved") >= 2);
			assertTrue(place + " " + hud(a), hud(a).contains("MISSION SUCCESS"));
			c.pause();
		}
	}

	@Test
	public void aBystanderIsSavedAfterThreeSecondsOnTheScene() throws Exception {
		new PlayerData(RuntimeEnvironment.getApplication()).setMaxHp(1000);
		Activity a = mission("OFFICE", 5).get();
		List<Target> targets = Play.field(a, "targetList");
		Target bystander = null;
		// Plays until a target tagged "hostage" appears that was not in the snapshot taken before
		// the step; the test fails after 3000 steps.
		for (int step = 0; bystander == null; step++) {
			assertTrue(step < 3000);
			List<Target> before = new ArrayList<Target>(targets);
			Missions.shootOrPickUp(a);
			for (Target t : targets)
				if ("hostage".equals(t.getUserData()) && !before.contains(t))
					bystander = t;
		}
		// The " SAVED" HUD text is recorded before the wait, so a change in it can be seen.
		String saved = saved(a);
		// At 2.7 s the bystander must still be on the scene, and by 3.2 s it must be gone.
		Play.seconds(2.7);
		assertTrue(targets.contains(bystander));
		Play.seconds(0.5);
		assertFalse(targets.contains(bystander));
		assertFalse(saved.equals(saved(a)));
		int onScene = 0; // a saved bystander frees its place, so more bystanders keep coming
		for (Target t : targets)
			onScene += "hostage".equals(t.getUserData()) ? 1 : 0;
		// The engine's hostage count must equal the bystanders still tagged "hostage" on the
		// scene.
		assertEquals(onScene, ((GameEngine) Play.field(a, "game")).getHostageCount());
	}

	@Test
	public void deathBeforeTheTargetIsGameOver() throws Exception {
		new PlayerData(RuntimeEnvironment.getApplication()).setHp(1);
		// With HP 1, a target of 7 saves is not expected to be reached before death.
		Activity a = mission("DOCKS", 7).get();
		Missions.playOut(a);
		assertTrue(hud(a).contains("GAME OVER"));
	}

	@Test
	public void bystandersOnHalfThePointsHoldTheGangstersBackOnlyUntilTheyLeave() throws Exception {
		Missions.shieldedPlayer();
		// The label passed to the shared helper must match the target of 30.
		Missions.gangstersComeAsBystandersLeave(mission("STREET", 30).get(), RescueBaseActivity.class, "SAVE 30 BYSTANDERS");
	}

	/**
	 * Returns the first HUD text ending in " SAVED", or null when there is none.
	 */
	private static String saved(Activity a) {
		for (String text : hud(a))
			if (text.endsWith(" SAVED"))
				return text;
		return null;
	}

	/**
	 * The action suffix is "rescue." plus the place, with targetSaves as an extra.
	 */
	private static ActivityController<Activity> mission(String place, int targetSaves) throws Exception {
		return Missions.start(Missions.intent("rescue." + place).putExtra("targetSaves", targetSaves));
	}
}
