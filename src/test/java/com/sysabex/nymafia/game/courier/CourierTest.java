package com.sysabex.nymafia.game.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.util.PlayerData;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Courier (J21): reach the kill target in each scene; HP 0 fails the delivery. */
@RunWith(RobolectricTestRunner.class)
public class CourierTest {
	private static final String[] SCENES = { "CASINO", "STREET", "OFFICE", "DOCKS", "DISTILLERY", "SHOP" };
	private PlayerData player;

	@Before
	public void armedPlayer() {
		player = new PlayerData(RuntimeEnvironment.getApplication());
		player.unlockColt45();
		player.setGrenades(0);
		player.setMaxHp(5000);
		player.setHp(5000);
	}

	@Test
	public void reachingTheKillTargetDeliversThePackageInEveryScene() throws Exception {
		for (String scene : SCENES) {
			player.setBullets(200);
			ActivityController<Activity> mission = open(scene, 3);
			Bundle results = playToResults(mission.get(), true).getExtras();
			assertEquals(scene, "MISSION SUCCESS", endText(mission.get()));
			assertEquals(scene, 8, results.getInt("gameMode"));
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
		Intent results = playToResults(mission, false);
		assertEquals("MISSION FAILED", endText(mission));
		assertTrue(results.getIntExtra("lives", 1) <= 0);
		assertEquals(0, results.getIntExtra("targetsKilled", -1));
	}

	/** Starts the scene as ArcadeActivity does for a courier stage, and waits for its game scene. */
	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> open(String scene, int targetKills) throws Exception {
		Intent intent = new Intent("com.sysabex.nymafia.missions.courier." + scene).putExtra("difficulty", 0);
		Bundle args = new Bundle();
		args.putInt("arcadeOrStory", 1);
		args.putInt("arcadeLevel", 1);
		args.putInt("difficulty", 0);
		args.putInt("targetKills", targetKills);
		intent.putExtras(args);
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		ActivityController<Activity> mission = Play.start((Class<Activity>) Class.forName(name), intent);
		Engine engine = Play.field(mission.get(), "mEngine");
		for (long end = System.currentTimeMillis() + 10000; engine.getScene() != Play.field(mission.get(), "gameScene"); Thread.sleep(10)) {
			assertTrue(System.currentTimeMillis() < end);
			Play.idle();
		}
		return mission;
	}

	/** Shoots the gangsters in turn, at the head or the body, if shoot; returns the results intent. */
	private static Intent playToResults(Activity a, boolean shoot) {
		Intent results;
		for (int k = 0; (results = Play.nextStarted(a)) == null; k++) {
			assertTrue(k < 2000);
			List<Target> enemies = new ArrayList<>();
			for (Target t : (List<Target>) Play.field(a, "targetList"))
				if (!t.isDead() && t.hasParent() && "enemy".equals(t.getUserData()))
					enemies.add(t);
			if (shoot && !enemies.isEmpty() && !(boolean) Play.field(a, "isGameOver")) {
				Target t = enemies.get(k % enemies.size());
				float[] c = t.getSceneCenterCoordinates();
				Play.touch(a, c[0], c[1] - (k / enemies.size() % 2 == 0 ? (t.getHeight() / 2 - 20) * t.getScaleX() : 0));
			}
			Play.seconds(0.1);
		}
		return results;
	}

	/** The "MISSION ..." text the HUD shows at the end. */
	@SuppressWarnings("unchecked")
	private static String endText(Activity a) {
		Engine engine = Play.field(a, "mEngine");
		for (Entity e : (List<Entity>) Play.field(engine.getCamera().getHUD(), "mChildren"))
			if (e instanceof Text && ((Text) e).getText().toString().startsWith("MISSION"))
				return ((Text) e).getText().toString();
		return null;
	}
}
