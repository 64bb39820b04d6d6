/*
 * Robolectric tests that play get-info missions through the Missions helpers. Each test starts a
 * mission activity for a place with a targetDocs extra, drives it with shared play loops, then
 * reads private fields such as totalDocs or gfx through Play.field and checks the HUD text. Player
 * data written through PlayerData before a mission starts, such as a shielded player or HP 1,
 * decides how that run can end.
 */
package com.sysabex.nymafia.game.getinfo;

import static com.sysabex.nymafia.game.Missions.hud;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.game.Missions;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.scene.StreetScene;
import com.sysabex.nymafia.util.PlayerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Get info: the player shoots gangsters and picks up the intel they drop, up to the target. */
@RunWith(RobolectricTestRunner.class)
public class GetInfoMissionTest {

	@Test
	public void intelUpToTheTargetWinsInEveryScene() throws Exception {
		// Set once before the loop, so the same player setup carries into every scene's run.
		Missions.shieldedPlayer();
		for (String place : Missions.SCENES) {
			// A target of 2 docs keeps each scene's run short.
			ActivityController<Activity> c = mission(place, 2);
			Activity a = c.get();
			// untilOver gets the place and a bound of 3000; each step either shoots or picks
			// something up.
			Missions.untilOver(a, place, 3000, () -> Missions.shootOrPickUp(a));
			// Exactly the target is expected, so extra intel must not be counted once 2 docs are
			// in.
			assertEquals(place, 2, (int) Play.field(a, "totalDocs"));
			assertTrue(place + " " + hud(a), hud(a).contains("MISSION SUCCESS"));
			// Each scene's activity is paused before the next scene's mission starts.
			c.pause();
		}
	}

	@Test
	public void deathBeforeTheTargetFails() throws Exception {
		// With HP 1 stored before the start, the run is expected to end before 3 docs are
		// collected.
		new PlayerData(RuntimeEnvironment.getApplication()).setHp(1);
		Activity a = mission("OFFICE", 3).get();
		Missions.playOut(a);
		assertTrue(hud(a).contains("MISSION FAILED"));
		assertTrue((int) Play.field(a, "totalDocs") < 3);
	}

	@Test
	public void aSlickAtABuildingWindowStandsJustRightOfIt() throws Exception {
		GetInfoStreetActivity a = (GetInfoStreetActivity) mission("STREET", 3).get();
		// Point 5 of the street's sceneMainPOE table gives the window position, with [0] as x and
		// [1] as y.
		int x = StreetScene.sceneMainPOE[5][0], y = StreetScene.sceneMainPOE[5][1];
		GFXManager gfx = Play.field(a, "gfx");
		// The target is built by hand at that point with enemy region (8, 1) from the activity's
		// GFXManager; the other constructor arguments are passed as they stand.
		Target slick = new Target(x, y, gfx.getEnemyRegion(8, 1), a.getVertexBufferObjectManager(), 5, 8, 1, 0);
		a.occupyScenePoint(slick, 5, 0);
		// A delta of 0 makes this exact: the slick must be moved 15 to the right, and its y must
		// stay unchanged.
		assertEquals(x + 15, slick.getX(), 0);
		assertEquals(y, slick.getY(), 0);
	}

	@Test
	public void bystandersOnHalfThePointsHoldTheGangstersBackOnlyUntilTheyLeave() throws Exception {
		Missions.shieldedPlayer();
		// The shared helper gets the get-info base class and the HUD label the mission is expected
		// to show.
		Missions.gangstersComeAsBystandersLeave(mission("STREET", 3).get(), GetInfoBaseActivity.class, "OBTAIN INTEL");
	}

	/**
	 * The action suffix is "getinfo." plus the place, for example "getinfo.OFFICE" for
	 * mission("OFFICE", 3).
	 */
	private static ActivityController<Activity> mission(String place, int targetDocs) throws Exception {
		return Missions.start(Missions.intent("getinfo." + place).putExtra("targetDocs", targetDocs));
	}
}
