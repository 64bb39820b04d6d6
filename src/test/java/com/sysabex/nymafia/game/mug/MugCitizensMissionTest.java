/*
 * Robolectric tests that play mug-citizens missions with a scripted player. On each step, play
 * either touches visible cash, or punches the highest-ranked visible target and advances 0.1 s.
 * The loop repeats until Missions.over reports the end, and then the HUD's end text is checked.
 * Max HP is raised through PlayerData before any mission starts.
 */
package com.sysabex.nymafia.game.mug;

import static com.sysabex.nymafia.game.Missions.hud;
import static com.sysabex.nymafia.game.Missions.over;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.bean.Gun;
import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.game.Missions;
import com.sysabex.nymafia.util.PlayerData;

import java.util.ArrayList;
import java.util.List;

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
		// Max HP 1000 is stored before any run starts here.
		new PlayerData(RuntimeEnvironment.getApplication()).setMaxHp(1000);
		for (String place : new String[] { "STREET", "DOCKS" }) {
			GameEngine game = null;
			// Up to 5 runs per place, stopping as soon as one reaches 50; a run may end at GAME
			// OVER short of that.
			for (int run = 0; run < 5 && (game == null || game.getMoney() < 50); run++) {
				ActivityController<Activity> c = mission(place, 50);
				Activity a = c.get();
				game = Play.field(a, "game");
				// Mugging starts with the fists.
				assertEquals(Gun.FISTS, ((Gun) Play.field(a, "gun")).getType());
				for (int step = 0; !over(a); step++) {
					assertTrue(place + " still playing", step < 5000);
					// Cash is always picked up, and policemen are punched only while money is
					// still below 50.
					play(a, true, game.getMoney() < 50);
				}
				// The expected end text follows the money: at least 50 expects MISSION COMPLETE,
				// otherwise GAME OVER.
				assertTrue(place + " " + hud(a), hud(a).contains(game.getMoney() >= 50 ? "MISSION COMPLETE" : "GAME OVER"));
				c.pause();
			}
			assertTrue(place, game.getMoney() >= 50);
		}
	}

	@Test
	public void thePoliceArrestThePlayerShortOfTheTarget() throws Exception {
		new PlayerData(RuntimeEnvironment.getApplication()).setMaxHp(1000);
		// With a target of 1000, no pickups and policemen never hit, the run is left to end some
		// other way than reaching the target.
		Activity a = mission("STREET", 1000).get();
		for (int step = 0; !over(a); step++) {
			assertTrue(step < 5000);
			play(a, false, false);
		}
		// HP above 0 shows the run did not end by the player dying.
		assertTrue(((GameEngine) Play.field(a, "game")).getHp() > 0);
		assertTrue(hud(a).contains("GAME OVER"));
	}

	private static ActivityController<Activity> mission(String place, int targetMoney) throws Exception {
		return Missions.start(Missions.intent("mugcitizens." + place).putExtra("targetMoney", targetMoney));
	}

	/**
	 * Picks up cash lying there if asked, else beats a policeman (if asked), a bystander or, with
	 * neither about, a brawler; else waits a moment.
	 */
	private static void play(Activity a, boolean pickUp, boolean police) {
		// A copy is iterated, so a touch that changes dropList cannot disturb the loop.
		for (Item drop : new ArrayList<Item>(Play.<List<Item>>field(a, "dropList"))) {
			float[] p = Missions.visible(a, drop);
			// The first visible drop still attached to the scene is touched, and the step returns
			// without waiting.
			if (pickUp && drop.hasParent() && p != null) {
				Play.touch(a, p[0], p[1]);
				return;
			}
		}
		float[] hit = null;
		int best = 0;
		for (Target t : new ArrayList<Target>(Play.<List<Target>>field(a, "targetList"))) {
			// Ranks: a policeman is 3 when police is set and 0 otherwise, a target tagged
			// "hostage" is 2, and anything else is 1. A rank of 0 can never beat best 0, so
			// policemen are skipped when police is false.
			int rank = t.getType() == Target.POLICEMAN ? (police ? 3 : 0) : "hostage".equals(t.getUserData()) ? 2 : 1;
			// Visibility is checked only for a target that outranks the best so far and is alive
			// and still attached.
			float[] p = rank > best && !t.isDead() && t.hasParent() ? Missions.visible(a, t) : null;
			if (p != null) {
				hit = p;
				best = rank;
			}
		}
		if (hit != null)
			Play.touch(a, hit[0], hit[1]);
		// 0.1 s passes after every step that did not pick something up, whether or not a hit was
		// made.
		Play.seconds(0.1);
	}
}
