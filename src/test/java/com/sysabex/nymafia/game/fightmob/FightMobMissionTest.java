package com.sysabex.nymafia.game.fightmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.util.PlayerData;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.text.Text;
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
		new PlayerData(RuntimeEnvironment.getApplication()).setShield(100);
		String[] mobs = { "IRISHMOBSTREET", "IRISHMOBDOCKS", "ITALIANMOBSTREET", "ITALIANMOBDOCKS", "ITALIANMOBDISTILLERY" };
		for (int i = 0; i < mobs.length; i++) {
			ActivityController<Activity> c = mission(mobs[i], 3f, i % 2 == 0);
			Activity a = c.get();
			for (int step = 0; !over(a); step++) {
				assertTrue(mobs[i] + " still playing", step < 300);
				shootOrPickUp(a);
			}
			GameEngine game = Play.field(a, "game");
			assertEquals(mobs[i], 3, game.getSecondsPlayed());
			assertTrue(mobs[i] + " " + hud(a), hud(a).contains("MISSION SUCCESS"));
			c.pause();
		}
	}

	@Test
	public void deathBeforeTheTimeRunsOutFails() throws Exception {
		new PlayerData(RuntimeEnvironment.getApplication()).setHp(1);
		Activity a = mission("ITALIANMOBDOCKS", 60f, false).get();
		for (int s = 0; !over(a); s++) {
			assertTrue(s < 600);
			Play.seconds(0.1);
		}
		assertTrue(((GameEngine) Play.field(a, "game")).getSecondsPlayed() < 60);
		assertTrue(hud(a).contains("MISSION FAILED"));
	}

	private static ActivityController<Activity> mission(String mob, float timeLimit, boolean day) throws Exception {
		Intent intent = new Intent("com.sysabex.nymafia.missions." + mob).putExtra("difficulty", 0).putExtra("arcadeOrStory", 1)
				.putExtra("arcadeLevel", 1).putExtra("timeLimit", timeLimit).putExtra("isDayScene", day);
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		@SuppressWarnings("unchecked")
		ActivityController<Activity> c = Play.start((Class<Activity>) Class.forName(name), intent);
		Object gameScene = Play.field(c.get(), "gameScene");
		for (long end = System.currentTimeMillis() + 10000; ((Engine) Play.field(c.get(), "mEngine")).getScene() != gameScene;) {
			assertTrue(System.currentTimeMillis() < end);
			Play.idle();
			Thread.sleep(10);
		}
		return c;
	}

	private static boolean over(Activity a) {
		return Play.field(a, "isGameOver");
	}

	/** Picks up a drop lying there, else shoots a gangster where he shows, else waits a moment. */
	private static void shootOrPickUp(Activity a) {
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
	private static float[] visible(Activity a, org.andengine.entity.shape.RectangularShape s) {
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

	private static List<String> hud(Activity a) {
		List<String> out = new ArrayList<String>();
		texts(((Engine) Play.field(a, "mEngine")).getCamera().getHUD(), out);
		return out;
	}

	private static void texts(Entity e, List<String> out) {
		if (e instanceof Text)
			out.add(((Text) e).getText().toString());
		for (Entity c : new ArrayList<Entity>(Play.<List<Entity>>field(e, "mChildren")))
			texts(c, out);
	}
}
