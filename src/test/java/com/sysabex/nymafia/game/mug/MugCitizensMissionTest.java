package com.sysabex.nymafia.game.mug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.bean.Gun;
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

/** Mug citizens: the player beats bystanders with the fists for cash until the police end it. */
@RunWith(RobolectricTestRunner.class)
public class MugCitizensMissionTest {

	@Test
	public void cashUpToTheTargetCompletesTheMission() throws Exception {
		new PlayerData(RuntimeEnvironment.getApplication()).setMaxHp(1000);
		for (String place : new String[] { "STREET", "DOCKS" }) {
			GameEngine game = null;
			for (int run = 0; run < 5 && (game == null || game.getMoney() < 50); run++) {
				ActivityController<Activity> c = mission(place, 50);
				Activity a = c.get();
				game = Play.field(a, "game");
				assertEquals(0, ((Gun) Play.field(a, "gun")).getType());
				for (int step = 0; !over(a); step++) {
					assertTrue(place + " still playing", step < 5000);
					play(a, true, game.getMoney() < 50);
				}
				assertTrue(place + " " + hud(a), hud(a).contains(game.getMoney() >= 50 ? "MISSION COMPLETE" : "GAME OVER"));
				c.pause();
			}
			assertTrue(place, game.getMoney() >= 50);
		}
	}

	@Test
	public void thePoliceArrestThePlayerShortOfTheTarget() throws Exception {
		new PlayerData(RuntimeEnvironment.getApplication()).setMaxHp(1000);
		Activity a = mission("STREET", 1000).get();
		for (int step = 0; !over(a); step++) {
			assertTrue(step < 5000);
			play(a, false, false);
		}
		assertTrue(((GameEngine) Play.field(a, "game")).getHp() > 0);
		assertTrue(hud(a).contains("GAME OVER"));
	}

	private static ActivityController<Activity> mission(String place, int targetMoney) throws Exception {
		Intent intent = new Intent("com.sysabex.nymafia.missions.mugcitizens." + place).putExtra("difficulty", 0)
				.putExtra("arcadeOrStory", 1).putExtra("arcadeLevel", 1).putExtra("targetMoney", targetMoney);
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

	/**
	 * Picks up cash lying there if asked, else beats a policeman (if asked), a bystander or, with
	 * neither about, a brawler; else waits a moment.
	 */
	private static void play(Activity a, boolean pickUp, boolean police) {
		for (Item drop : new ArrayList<Item>(Play.<List<Item>>field(a, "dropList"))) {
			float[] p = visible(a, drop);
			if (pickUp && drop.hasParent() && p != null) {
				Play.touch(a, p[0], p[1]);
				return;
			}
		}
		float[] hit = null;
		int best = 0;
		for (Target t : new ArrayList<Target>(Play.<List<Target>>field(a, "targetList"))) {
			int rank = t.getType() == 12 ? (police ? 3 : 0) : "hostage".equals(t.getUserData()) ? 2 : 1;
			float[] p = rank > best && !t.isDead() && t.hasParent() ? visible(a, t) : null;
			if (p != null) {
				hit = p;
				best = rank;
			}
		}
		if (hit != null)
			Play.touch(a, hit[0], hit[1]);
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
