package com.sysabex.nymafia.game.rescue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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

/** Rescue: bystanders who stay alive 3 s on the scene count as saved; the target saved wins. */
@RunWith(RobolectricTestRunner.class)
public class RescueMissionTest {

	@Test
	public void savingTheTargetWinsInEveryScene() throws Exception {
		PlayerData pd = new PlayerData(RuntimeEnvironment.getApplication());
		pd.setMaxHp(1000);
		pd.setHp(1000);
		pd.setShield(100);
		for (String place : new String[] { "CASINO", "STREET", "OFFICE", "DOCKS", "DISTILLERY", "SHOP" }) {
			ActivityController<Activity> c = mission(place, 2);
			Activity a = c.get();
			for (int step = 0; !over(a); step++) {
				assertTrue(place + " still playing", step < 3000);
				shootOrPickUp(a);
			}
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
		for (int step = 0; bystander == null; step++) {
			assertTrue(step < 3000);
			List<Target> before = new ArrayList<Target>(targets);
			shootOrPickUp(a);
			for (Target t : targets)
				if ("hostage".equals(t.getUserData()) && !before.contains(t))
					bystander = t;
		}
		String saved = saved(a);
		Play.seconds(2.7);
		assertTrue(targets.contains(bystander));
		Play.seconds(0.5);
		assertFalse(targets.contains(bystander));
		assertFalse(saved.equals(saved(a)));
	}

	@Test
	public void deathBeforeTheTargetIsGameOver() throws Exception {
		new PlayerData(RuntimeEnvironment.getApplication()).setHp(1);
		Activity a = mission("DOCKS", 7).get();
		for (int s = 0; !over(a); s++) {
			assertTrue(s < 600);
			Play.seconds(0.1);
		}
		assertTrue(hud(a).contains("GAME OVER"));
	}

	private static String saved(Activity a) {
		for (String text : hud(a))
			if (text.endsWith(" SAVED"))
				return text;
		return null;
	}

	private static ActivityController<Activity> mission(String place, int targetSaves) throws Exception {
		Intent intent = new Intent("com.sysabex.nymafia.missions.rescue." + place).putExtra("difficulty", 0)
				.putExtra("arcadeOrStory", 1).putExtra("arcadeLevel", 1).putExtra("targetSaves", targetSaves);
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
