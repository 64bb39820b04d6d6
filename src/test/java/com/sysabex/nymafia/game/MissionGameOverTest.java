package com.sysabex.nymafia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.util.PlayerData;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Get info, rescue, mob, mugging and drive-by each end in the results screen with their mission's score. */
@RunWith(RobolectricTestRunner.class)
public class MissionGameOverTest {

	@Test
	public void eachMissionEndsInTheResultsWithItsScore() throws Exception {
		new PlayerData(RuntimeEnvironment.getApplication()).setHp(1);
		Object[][] missions = { { "getinfo.STREET", "targetDocs", 3 }, { "getinfo.SHOP", "targetDocs", 4 },
				{ "rescue.CASINO", "targetSaves", 8 }, { "IRISHMOBDOCKS", "timeLimit", 2f },
				{ "mugcitizens.DOCKS", "targetMoney", 200 }, { "driveby.STREET", "givenClips", 3 } };
		for (Object[] m : missions) {
			Intent intent = new Intent("com.sysabex.nymafia.missions." + m[0]).putExtra("difficulty", 0)
					.putExtra("arcadeOrStory", 1).putExtra("arcadeLevel", 1);
			if (m[2] instanceof Float)
				intent.putExtra((String) m[1], (float) (Float) m[2]);
			else
				intent.putExtra((String) m[1], (int) (Integer) m[2]);
			ActivityController<Activity> mission = Play.start(activity(intent), intent);
			Activity a = mission.get();
			waitUntil(() -> ((Engine) Play.field(a, "mEngine")).getScene() == Play.field(a, "gameScene"));
			for (int s = 0; !a.isFinishing(); s++) {
				assertTrue(m[0] + " still playing", s < 1200);
				fight(a);
			}
			GameEngine game = Play.field(a, "game");
			int played = game.getSecondsPlayed();
			Object[][] expected = { { "INTEL ACQUIRED x03", 600 }, { "INTEL ACQUIRED x04", 800 },
					{ "RESCUED x08", game.getTotalSaves() * 150 * 150 }, { String.format("TIME FOUGHT %02ds", played), played * 25 },
					{ "MISSION SCORE", game.getMoney() * 30 }, { "MISSION SCORE", game.getTargetsKilled() * 50 } };
			Object[] e = expected[java.util.Arrays.asList(missions).indexOf(m)];
			ActivityController<Activity> shown = Play.follow(a);
			mission.pause();
			Activity results = shown.get();
			assertEquals(GameOverActivity.class, results.getClass());
			waitUntil(() -> Play.field(results, "timePlayedTxt") != null);
			String line = ((Text) Play.field(results, "timePlayedTxt")).getText().toString();
			shown.pause();
			assertTrue(m[0] + ": " + line, line.startsWith((String) e[0]) && line.endsWith(String.format(" %04d", e[1])));
		}
	}

	/** Hits whatever target shows on the scene, else waits a moment. */
	private static void fight(Activity a) {
		List<ITouchArea> areas = Play.field(Play.field(a, "gameScene"), "mTouchAreas");
		for (Target t : new ArrayList<Target>(Play.<List<Target>>field(a, "targetList"))) {
			float[] c = t.getSceneCenterCoordinates();
			float cx = c[0], cy = c[1], w = t.getWidth() * t.getScaleX(), h = t.getHeight() * t.getScaleX();
			for (int j = 0; j < 81 && t.hasParent() && !t.isDead(); j++) {
				float x = cx + (j % 9 - 4) * w / 9, y = cy + (j / 9 - 4) * h / 9;
				ITouchArea front = null;
				for (int n = areas.size() - 1; n >= 0 && front == null; n--)
					front = areas.get(n).contains(x, y) ? areas.get(n) : null;
				if (front == t) {
					Play.touch(a, x, y);
					return;
				}
			}
		}
		Play.seconds(0.1);
	}

	/** Lets the screen's loading task (a real background thread) hand its result to the main thread. */
	private static void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean();) {
			assertTrue(System.currentTimeMillis() < end);
			Play.idle();
			Thread.sleep(10);
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> activity(Intent intent) throws Exception {
		return (Class<Activity>) Class.forName(RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
	}
}
