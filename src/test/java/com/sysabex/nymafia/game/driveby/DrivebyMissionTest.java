package com.sysabex.nymafia.game.driveby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.bean.Gun;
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

/** Drive-by: the burst gun with the given magazines; the mission ends when they run out. */
@RunWith(RobolectricTestRunner.class)
public class DrivebyMissionTest {

	@Test
	public void theMissionEndsWhenTheMagazinesRunOut() throws Exception {
		PlayerData pd = new PlayerData(RuntimeEnvironment.getApplication());
		pd.setMaxHp(1000);
		pd.setHp(1000);
		for (String place : new String[] { "STREET", "DOCKS" }) {
			ActivityController<Activity> c = mission(place, 1);
			Activity a = c.get();
			assertEquals(12, ((Gun) Play.field(a, "gun")).getType());
			for (int step = 0; !over(a); step++) {
				assertTrue(place + " still playing", step < 3000);
				shoot(a);
			}
			GameEngine game = Play.field(a, "game");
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
		for (int step = 0; game.getShotsFired() < 50; step++) {
			assertTrue(step < 3000);
			Play.touch(a, 360, 300);
		}
		Play.seconds(0.2);
		assertFalse(over(a));
		for (int step = 0; !over(a); step++) {
			assertTrue(step < 3000);
			Play.touch(a, 360, 300);
		}
		assertEquals(100, game.getShotsFired());
	}

	private static ActivityController<Activity> mission(String place, int givenClips) throws Exception {
		Intent intent = new Intent("com.sysabex.nymafia.missions.driveby." + place).putExtra("difficulty", 0)
				.putExtra("arcadeOrStory", 1).putExtra("arcadeLevel", 1).putExtra("givenClips", givenClips);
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

	/** Fires at a gangster where he shows, else into the street; drops (which may change the gun) are left. */
	private static void shoot(Activity a) {
		float[] hit = { 360, 300 };
		for (Target t : new ArrayList<Target>(Play.<List<Target>>field(a, "targetList"))) {
			float[] p = "enemy".equals(t.getUserData()) && !t.isDead() && t.hasParent() ? visible(a, t) : null;
			if (p != null)
				hit = p;
		}
		Play.touch(a, hit[0], hit[1]);
		Play.seconds(0.05);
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
