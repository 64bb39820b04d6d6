/*
 * Tests the drive-by mission, which is started with a "givenClips" extra and arms the player with
 * the Tommy gun. The mission must end in success once the given magazines are spent, at 50 shots
 * each. Player settings are written to a fresh PlayerData before the mission opens. shoot touches
 * a visible live gangster where one shows, and otherwise touches the street at (360, 300).
 */
package com.sysabex.nymafia.game.driveby;

import static com.sysabex.nymafia.game.Missions.hud;
import static com.sysabex.nymafia.game.Missions.over;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.bean.Gun;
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

/** Drive-by: the burst gun with the given magazines; the mission ends when they run out. */
@RunWith(RobolectricTestRunner.class)
public class DrivebyMissionTest {

	@Test
	public void theMissionEndsWhenTheMagazinesRunOut() throws Exception {
		// High max HP and HP keep the player alive, so the run ends by running out of ammo rather
		// than by death.
		PlayerData pd = new PlayerData(RuntimeEnvironment.getApplication());
		pd.setMaxHp(1000);
		pd.setHp(1000);
		for (String place : new String[] { "STREET", "DOCKS" }) {
			ActivityController<Activity> c = mission(place, 1);
			Activity a = c.get();
			assertEquals(Gun.TOMMYGUN, ((Gun) Play.field(a, "gun")).getType());
			// Up to 3000 shooting steps, stopping once the mission is over.
			Missions.untilOver(a, place, 3000, () -> shoot(a));
			GameEngine game = Play.field(a, "game");
			// One given magazine yields exactly 50 shots before the success text.
			assertEquals(place, 50, game.getShotsFired());
			assertTrue(place + " " + hud(a), hud(a).contains("MISSION SUCCESS"));
			c.pause();
		}
	}

	@Test
	public void eachGivenMagazineIsFiredBeforeTheEnd() throws Exception {
		new PlayerData(RuntimeEnvironment.getApplication()).setMaxHp(1000);
		Activity a = mission("STREET", 2).get();
		GameEngine game = Play.field(a, "game");
		// Fires until the first magazine's 50 shots are spent; the step cap fails the test instead
		// of looping forever.
		for (int step = 0; game.getShotsFired() < 50; step++) {
			assertTrue(step < 3000);
			Play.touch(a, 360, 300);
		}
		// After a short pause the mission must still be running, because a second clip remains.
		Play.seconds(0.2);
		assertFalse(over(a));
		for (int step = 0; !over(a); step++) {
			assertTrue(step < 3000);
			Play.touch(a, 360, 300);
		}
		// Two clips give 50 + 50 = 100 shots in all.
		assertEquals(100, game.getShotsFired());
	}

	private static ActivityController<Activity> mission(String place, int givenClips) throws Exception {
		return Missions.start(Missions.intent("driveby." + place).putExtra("givenClips", givenClips));
	}

	/** Fires at a gangster where he shows, else into the street; drops (which may change the gun) are left. */
	private static void shoot(Activity a) {
		float[] hit = { 360, 300 };
		// The last visible live enemy in the list wins; with none, the default street point is
		// touched.
		for (Target t : new ArrayList<Target>(Play.<List<Target>>field(a, "targetList"))) {
			float[] p = "enemy".equals(t.getUserData()) && !t.isDead() && t.hasParent() ? Missions.visible(a, t) : null;
			if (p != null)
				hit = p;
		}
		Play.touch(a, hit[0], hit[1]);
		// A 0.05 s gap between touches lets game time pass between shots.
		Play.seconds(0.05);
	}
}
