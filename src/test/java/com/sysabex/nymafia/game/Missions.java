package com.sysabex.nymafia.game;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.util.PlayerData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Plays the arcade missions as a player would: starts a stage, shoots, picks up, reads the HUD. */
public final class Missions {
	/** The six scenes a mission of most kinds is played in. */
	public static final String[] SCENES = { "CASINO", "STREET", "OFFICE", "DOCKS", "DISTILLERY", "SHOP" };

	private Missions() {
	}

	/** The intent ArcadeActivity sends for stage 1 at the easy level, to the mission action (e.g. "rescue.CASINO"). */
	public static Intent intent(String mission) {
		return new Intent("com.sysabex.nymafia.missions." + mission).putExtra("difficulty", 0).putExtra("arcadeOrStory", 1)
				.putExtra("arcadeLevel", 1);
	}

	/** Starts the mission the intent opens and waits for its game scene. */
	public static ActivityController<Activity> start(Intent intent) throws InterruptedException {
		ActivityController<Activity> c = Play.start(intent);
		Play.shown(c.get(), "gameScene");
		return c;
	}

	/** A player with 1000 HP and a full shield, to last while the mission plays out. */
	public static void shieldedPlayer() {
		PlayerData player = new PlayerData(RuntimeEnvironment.getApplication());
		player.setMaxHp(1000);
		player.setHp(1000);
		player.setShield(100);
	}

	/** A player with the Colt .45, no grenades and HP to last. */
	public static PlayerData armedPlayer() {
		PlayerData player = new PlayerData(RuntimeEnvironment.getApplication());
		player.unlockColt45();
		player.setGrenades(0);
		player.setMaxHp(5000);
		player.setHp(5000);
		return player;
	}

	/** Whether the mission has ended, won or lost. */
	public static boolean over(Activity a) {
		return Play.field(a, "isGameOver");
	}

	/** Plays the step until the mission is over, failing after steps steps. */
	public static void untilOver(Activity a, String what, int steps, Runnable step) {
		for (int s = 0; !over(a); s++) {
			assertTrue(what + " still playing", s < steps);
			step.run();
		}
	}

	/** Lets the mission play on untouched until it is over (60 s at most). */
	public static void playOut(Activity a) {
		for (int s = 0; !over(a); s++) {
			assertTrue(s < 600);
			Play.seconds(0.1);
		}
	}

	/** Picks up a drop lying there, else shoots a gangster where he shows, else waits a moment. */
	public static void shootOrPickUp(Activity a) {
		for (Item drop : new ArrayList<Item>(Play.<List<Item>>field(a, "dropList"))) {
			float[] p = visible(a, drop);
			if (drop.hasParent() && p != null) {
				Play.touch(a, p[0], p[1]);
				return;
			}
		}
		for (Target t : new ArrayList<Target>(Play.<List<Target>>field(a, "targetList"))) {
			float[] p = visible(a, t);
			if ("enemy".equals(t.getUserData()) && !t.isDead() && t.hasParent() && p != null) {
				Play.touch(a, p[0], p[1]);
				break;
			}
		}
		Play.seconds(0.1);
	}

	/** A point of the sprite that no sprite in front of it covers, as a player would touch it. */
	public static float[] visible(Activity a, RectangularShape s) {
		List<ITouchArea> areas = Play.field(Play.field(a, "gameScene"), "mTouchAreas");
		float[] c = s.getSceneCenterCoordinates();
		float cx = c[0], cy = c[1], w = s.getWidth() * s.getScaleX(), h = s.getHeight() * s.getScaleX();
		for (int j = 0; j < 81; j++) {
			float x = cx + (j % 9 - 4) * w / 9, y = cy + (j / 9 - 4) * h / 9;
			for (int n = areas.size() - 1; n >= 0; n--)
				if (areas.get(n).contains(x, y)) {
					if (areas.get(n) == s)
						return new float[] { x, y };
					break;
				}
		}
		return null;
	}

	/** Plays the step (given its number) a moment at a time until the mission opens its results; returns their intent. */
	public static Intent toResults(Activity a, IntConsumer step) {
		Intent results;
		for (int k = 0; (results = Play.nextStarted(a)) == null; k++) {
			assertTrue(k < 2000);
			step.accept(k);
			Play.seconds(0.1);
		}
		return results;
	}

	/** Shoots the gangsters in turn, at the head or the body, if shoot; returns the results intent. */
	public static Intent shootToResults(Activity a, boolean shoot) {
		return toResults(a, k -> {
			float[] p = shoot && !over(a) ? aim(a, k) : null;
			if (p != null)
				Play.touch(a, p[0], p[1]);
		});
	}

	/** Where the k-th shot at the gangsters in turn goes, at the head or the body; null with none about. */
	public static float[] aim(Activity a, int k) {
		List<Target> enemies = new ArrayList<>();
		for (Target t : Play.<List<Target>>field(a, "targetList"))
			if (!t.isDead() && t.hasParent() && "enemy".equals(t.getUserData()))
				enemies.add(t);
		if (enemies.isEmpty())
			return null;
		Target t = enemies.get(k % enemies.size());
		float[] c = t.getSceneCenterCoordinates();
		return new float[] { c[0], c[1] - (k / enemies.size() % 2 == 0 ? (t.getHeight() / 2 - 20) * t.getScaleX() : 0) };
	}

	/**
	 * Puts bystanders on free points as the banner shows, until half the points are taken, so the
	 * gangsters that come when the banner goes find no room; fails unless gangsters come as the
	 * bystanders leave.
	 */
	public static void gangstersComeAsBystandersLeave(Activity a, Class<?> base, String banner) throws Exception {
		for (int f = 0; !hud(a).contains(banner); f++) {
			assertTrue("no " + banner, f < 600);
			Play.seconds(1 / 60.0);
		}
		Method add = base.getDeclaredMethod("addEnemy", int.class, int.class);
		add.setAccessible(true);
		for (int point = 0; !((MafiaGame) a).isHalfPointsOccupied(); point++) {
			assertTrue(point < 20);
			add.invoke(a, Target.HOSTAGE1, point);
		}
		Play.seconds(2.9); // the banner goes at 1.5 s: only a policeman among bystanders may come
		List<Target> there = new ArrayList<Target>(Play.<List<Target>>field(a, "targetList"));
		for (double s = 0;; s += 0.1) { // they leave at 3 s; each leaving asks for a refill, which may bring a bystander
			for (Target t : Play.<List<Target>>field(a, "targetList"))
				if ("enemy".equals(t.getUserData()) && !there.contains(t))
					return;
			assertTrue("no gangster came", s < 15);
			Play.seconds(0.1);
		}
	}

	/** Every text the HUD shows. */
	public static List<String> hud(Activity a) {
		return Play.texts(Play.<Engine>field(a, "mEngine").getCamera().getHUD());
	}

	/** The "MISSION ..." text the HUD shows at the end. */
	public static String endText(Activity a) {
		for (Entity e : Play.<List<Entity>>field(Play.<Engine>field(a, "mEngine").getCamera().getHUD(), "mChildren"))
			if (e instanceof Text && ((Text) e).getText().toString().startsWith("MISSION"))
				return ((Text) e).getText().toString();
		return null;
	}

	/** The goal ArcadeActivity sends to the mission of this type. */
	public static int goal(Mission m) {
		switch (m.getMissionType()) {
			case Mission.MUG: return m.getTargetMoney();
			case Mission.IRISH_MOB: case Mission.ITALIAN_MOB: case Mission.AMBUSH: return m.getTimeLimit();
			case Mission.RESCUE: return m.getTargetCiviliansSaved();
			case Mission.VENDETTA: return m.getTargetEnemyKills();
			case Mission.GET_INFO: return m.getTargetDocs();
			case Mission.DRIVE_BY: return m.getGivenMagazines();
			default: throw new AssertionError(m.getMissionType());
		}
	}
}
