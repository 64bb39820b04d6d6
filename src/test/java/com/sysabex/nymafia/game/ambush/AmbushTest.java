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
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.game.GameOverActivity;
import com.sysabex.nymafia.util.PlayerData;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Ambush (J21): survive the time limit in each scene; inside it shoot, reload, throw, pick up. */
@RunWith(RobolectricTestRunner.class)
public class AmbushTest {
	private static final String[] SCENES = { "CASINO", "STREET", "OFFICE", "DOCKS", "DISTILLERY", "SHOP" };
	private PlayerData player;

	@Before
	public void armedPlayer() {
		player = new PlayerData(RuntimeEnvironment.getApplication());
		player.unlockColt45();
		player.setBullets(200);
		player.setGrenades(0);
		player.setMaxHp(5000);
		player.setHp(5000);
	}

	@Test
	public void survivingTheTimeLimitSucceedsInEveryScene() throws Exception {
		for (String scene : SCENES) {
			player.setBullets(200);
			ActivityController<Activity> mission = open(scene, 3);
			Bundle results = playToResults(mission.get(), null).getExtras();
			assertEquals(scene, "MISSION SUCCESS", endText(mission.get()));
			assertEquals(scene, 6, results.getInt("gameMode"));
			assertEquals(scene, 3, results.getInt("secondsPlayed"));
			assertTrue(scene, results.getInt("lives") > 0);
			assertEquals(scene, 200 - results.getInt("shotsFired"), player.getBullets());
			mission.pause().destroy();
		}
	}

	@Test
	public void insideTheAmbushThePlayerShootsReloadsThrowsAGrenadeAndPicksUpDrops() throws Exception {
		player.setGrenades(2);
		ActivityController<Activity> mission = open("OFFICE", 20);
		Activity a = mission.get();
		assertEquals(Gun.COLT_45, ((Gun) Play.field(a, "gun")).getType());
		List<Integer> picked = new ArrayList<>();
		Intent results = playToResults(a, picked);
		GameEngine game = Play.field(a, "game");
		assertTrue("a reload", game.getShotsFired() > 8 && game.getTargetsKilled() > 0);
		assertTrue(game.getGrenadesThrown() > 0);
		assertFalse("a drop picked up", picked.isEmpty());
		int pickedGrenades = (int) picked.stream().filter(type -> type == 10).count();
		assertEquals("MISSION SUCCESS", endText(a));
		assertEquals(200 - game.getShotsFired(), player.getBullets());
		assertEquals(2 + pickedGrenades - game.getGrenadesThrown(), player.getGrenades());
		mission.pause().destroy();
		String screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(results, 0).activityInfo.name;
		assertEquals(GameOverActivity.class.getName(), screen);
		Activity over = Play.start(GameOverActivity.class, results).get();
		Engine engine = Play.field(over, "mEngine");
		for (long end = System.currentTimeMillis() + 10000; engine.getScene() != Play.field(over, "mainScene"); Thread.sleep(10)) {
			assertTrue(System.currentTimeMillis() < end);
			Play.idle();
		}
	}

	@Test
	public void theAmbushFailsWhenHpRunsOutBeforeTheTime() throws Exception {
		player.setHp(1);
		ActivityController<Activity> mission = open("STREET", 60);
		Intent results = null;
		for (int s = 0; (results = Play.nextStarted(mission.get())) == null; s++) {
			assertTrue(s < 60);
			Play.seconds(1);
		}
		assertEquals("MISSION FAILED", endText(mission.get()));
		assertTrue(results.getIntExtra("lives", 1) <= 0);
		assertTrue(results.getIntExtra("secondsPlayed", 60) < 60);
	}

	/** Starts the scene as ArcadeActivity does for an ambush stage, and waits for its game scene. */
	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> open(String scene, float timeLimit) throws Exception {
		Intent intent = new Intent("com.sysabex.nymafia.missions.ambush." + scene).putExtra("difficulty", 0);
		Bundle args = new Bundle();
		args.putInt("arcadeOrStory", 1);
		args.putInt("arcadeLevel", 1);
		args.putInt("difficulty", 0);
		args.putFloat("timeLimit", timeLimit);
		intent.putExtras(args);
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		ActivityController<Activity> mission = Play.start((Class<Activity>) Class.forName(name), intent);
		Engine engine = Play.field(mission.get(), "mEngine");
		long end = System.currentTimeMillis() + 10000;
		while (engine.getScene() != Play.field(mission.get(), "gameScene")) {
			assertTrue(System.currentTimeMillis() < end);
			Play.idle();
			Thread.sleep(10);
		}
		return mission;
	}

	/** Shoots the gangsters in turn (head or body), throws one grenade after a reload if it has one,
	 *  picks up drops other than guns when picked is given; returns the results screen's intent. */
	@SuppressWarnings("unchecked")
	private static Intent playToResults(Activity a, List<Integer> picked) {
		Intent results;
		for (int k = 0; (results = Play.nextStarted(a)) == null; k++) {
			assertTrue(k < 2000);
			List<Item> drops = Play.field(a, "dropList");
			int grenades = Play.field(a, "grenadeCount");
			if ((boolean) Play.field(a, "isGameOver")) {
				Play.seconds(0.5);
			} else if (picked != null && !drops.isEmpty() && drops.get(0).getType() != 7 && drops.get(0).getType() != 9) {
				Item drop = drops.get(0);
				Play.touch(a, drop);
				assertFalse(drops.contains(drop));
				picked.add(drop.getType());
			} else if (picked != null && grenades == 2 && ((GameEngine) Play.field(a, "game")).getShotsFired() > 8) {
				Play.touch(a, (Sprite) Play.field(a, "grenade2Sprite"));
			} else {
				List<Target> enemies = new ArrayList<>();
				for (Target t : (List<Target>) Play.field(a, "targetList"))
					if (!t.isDead() && t.hasParent() && "enemy".equals(t.getUserData()))
						enemies.add(t);
				if (!enemies.isEmpty()) {
					Target t = enemies.get(k % enemies.size());
					float[] c = t.getSceneCenterCoordinates();
					float x = c[0], y = c[1] - (k / enemies.size() % 2 == 0 ? (t.getHeight() / 2 - 20) * t.getScaleX() : 0);
					if (!onGrenade(a, x, y))
						Play.touch(a, x, y);
				}
			}
			Play.seconds(0.1);
		}
		return results;
	}

	/** Aiming at a gangster, a player does not press the grenade buttons over him. */
	private static boolean onGrenade(Activity a, float x, float y) {
		for (String g : new String[] { "grenade1Sprite", "grenade2Sprite", "grenade3Sprite" })
			if (((Sprite) Play.field(a, g)).contains(x, y))
				return true;
		return false;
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
