/*
 * Plays six missions to their end and checks each score line on the results screen. The player has
 * 1 HP. Each mission is started through Missions with its goal extra, and fight() touches a
 * visible target each step until the activity finishes. The test then follows to GameOverActivity
 * and matches the label and the four-digit score against values worked out from the mission's
 * GameEngine counters.
 */
package com.sysabex.nymafia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.util.PlayerData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Get info, rescue, mob, mugging and drive-by each end in the results screen with their mission's score. */
@RunWith(RobolectricTestRunner.class)
public class MissionGameOverTest {

	@Test
	public void eachMissionEndsInTheResultsWithItsScore() throws Exception {
		new PlayerData(RuntimeEnvironment.getApplication()).setHp(1);
		// Each row holds the action suffix, the goal extra's name and its value. The mob mission's
		// time limit must go in as a float.
		Object[][] missions = { { "getinfo.STREET", "targetDocs", 3 }, { "getinfo.SHOP", "targetDocs", 4 },
				{ "rescue.CASINO", "targetSaves", 8 }, { "IRISHMOBDOCKS", "timeLimit", 2f },
				{ "mugcitizens.DOCKS", "targetMoney", 200 }, { "driveby.STREET", "givenClips", 3 } };
		for (Object[] m : missions) {
			Intent intent = Missions.intent((String) m[0]);
			if (m[2] instanceof Float)
				intent.putExtra((String) m[1], (float) (Float) m[2]);
			else
				intent.putExtra((String) m[1], (int) (Integer) m[2]);
			ActivityController<Activity> mission = Missions.start(intent);
			Activity a = mission.get();
			// At most 1200 steps, each a touch or a 0.1 s wait.
			for (int s = 0; !a.isFinishing(); s++) {
				assertTrue(m[0] + " still playing", s < 1200);
				fight(a);
			}
			GameEngine game = Play.field(a, "game");
			int played = game.getSecondsPlayed();
			// Rows match missions by index: 200 per document, 150 per save, 25 per second fought,
			// 30 per unit of money and 50 per kill. For example, three documents give 600.
			Object[][] expected = { { "INTEL ACQUIRED x03", 600 }, { "INTEL ACQUIRED x04", 800 },
					{ "RESCUED x08", game.getTotalSaves() * 150 }, { String.format("TIME FOUGHT %02ds", played), played * 25 },
					{ "MISSION SCORE", game.getMoney() * 30 }, { "MISSION SCORE", game.getTargetsKilled() * 50 } };
			// indexOf finds the row by identity, since arrays compare by reference.
			Object[] e = expected[java.util.Arrays.asList(missions).indexOf(m)];
			ActivityController<Activity> shown = Play.follow(a);
			mission.pause();
			Activity results = shown.get();
			assertEquals(GameOverActivity.class, results.getClass());
			// The results text is set only after the screen has loaded, so the test polls for it.
			Play.until(() -> Play.field(results, "timePlayedTxt") != null);
			String line = Play.text(results, "timePlayedTxt");
			shown.pause();
			// The score is zero-padded to four digits, e.g. 600 ends the line with " 0600".
			assertTrue(m[0] + ": " + line, line.startsWith((String) e[0]) && line.endsWith(String.format(" %04d", e[1])));
		}
	}

	/** Hits whatever target shows on the scene, else waits a moment. */
	private static void fight(Activity a) {
		// Walks a copy, so a touch that changes the target list cannot disturb the loop. At most
		// one target is touched per step.
		for (Target t : new ArrayList<Target>(Play.<List<Target>>field(a, "targetList"))) {
			// Only live targets still on the scene; visible() gives null when every point is
			// covered.
			float[] p = t.hasParent() && !t.isDead() ? Missions.visible(a, t) : null;
			if (p != null) {
				Play.touch(a, p[0], p[1]);
				return;
			}
		}
		// Nothing could be touched, so the mission runs on for 0.1 s instead.
		Play.seconds(0.1);
	}
}
