/*
 * Plays each mob scene of the fight-the-mob mission with a short "timeLimit", alternating day and
 * night through "isDayScene". Each run must end in success after exactly that many seconds. A
 * second test sets HP to 1 and checks that the mission fails before its 60-second limit. Player
 * settings are written to PlayerData before the activity opens.
 */
package com.sysabex.nymafia.game.fightmob;

import static com.sysabex.nymafia.game.Missions.hud;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.game.Missions;
import com.sysabex.nymafia.util.PlayerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Fight the mob: the player holds out against the gangs until the time limit runs out. */
@RunWith(RobolectricTestRunner.class)
public class FightMobMissionTest {

	@Test
	public void survivingTheTimeLimitWinsDayOrNight() throws Exception {
		// A 100-point shield soaks up enemy fire, so the 3-second runs end by time.
		new PlayerData(RuntimeEnvironment.getApplication()).setShield(100);
		String[] mobs = { "IRISHMOBSTREET", "IRISHMOBDOCKS", "ITALIANMOBSTREET", "ITALIANMOBDOCKS", "ITALIANMOBDISTILLERY" };
		for (int i = 0; i < mobs.length; i++) {
			// Even indexes run by day and odd ones by night: e.g. IRISHMOBDOCKS at i = 1 is a
			// night scene.
			ActivityController<Activity> c = mission(mobs[i], 3f, i % 2 == 0);
			Activity a = c.get();
			Missions.untilOver(a, mobs[i], 300, () -> Missions.shootOrPickUp(a));
			GameEngine game = Play.field(a, "game");
			// secondsPlayed must equal the 3-second limit.
			assertEquals(mobs[i], 3, game.getSecondsPlayed());
			assertTrue(mobs[i] + " " + hud(a), hud(a).contains("MISSION SUCCESS"));
			c.pause();
		}
	}

	@Test
	public void deathBeforeTheTimeRunsOutFails() throws Exception {
		// One HP, so the first damage taken ends the run.
		new PlayerData(RuntimeEnvironment.getApplication()).setHp(1);
		Activity a = mission("ITALIANMOBDOCKS", 60f, false).get();
		Missions.playOut(a);
		assertTrue(((GameEngine) Play.field(a, "game")).getSecondsPlayed() < 60);
		assertTrue(hud(a).contains("MISSION FAILED"));
	}

	private static ActivityController<Activity> mission(String mob, float timeLimit, boolean day) throws Exception {
		return Missions.start(Missions.intent(mob).putExtra("timeLimit", timeLimit).putExtra("isDayScene", day));
	}
}
