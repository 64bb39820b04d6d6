/*
 * Checks the arcade mission table that MafiaDbAdapter keeps in SQLite under Robolectric:
 * generating a 15-stage campaign, writing and reading back each mission type, and unlocking
 * stages. Each test gets a freshly opened adapter from open(), which close() shuts afterwards. The
 * unlocking test reopens the adapter itself to show that changes reach the database, then lets
 * ArcadeData reset the campaign underneath it.
 */
package com.sysabex.nymafia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.game.Missions;
import com.sysabex.nymafia.util.ArcadeData;

import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The arcade campaign's mission table: generation, what a stage keeps, and unlocking. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // these classes need no Parse start-up
public class MafiaDbAdapterTest {
	private Context context;
	private MafiaDbAdapter db;

	@Before
	public void open() {
		context = RuntimeEnvironment.getApplication();
		db = new MafiaDbAdapter(context).open();
	}

	@After
	public void close() {
		db.close();
	}

	@Test
	public void arcadeHasFifteenStagesEndingWithVendettaThenItalianMob() {
		db.generateArcadeMissions(15);
		List<Mission> missions = db.getAllArcadeMissions();

		assertEquals(15, missions.size());
		for (int i = 0; i < 15; i++) {
			Mission m = missions.get(i);
			assertEquals(i + 1, m.getStageNumber());
			assertEquals(i > 0, m.isLocked());
			assertTrue(m.getMissionType() >= 0 && m.getMissionType() <= 7);
			// Difficulty rises with the index: i 0 to 6 (stages 1 to 7) gives 0, i 7 to 11 (stages
			// 8 to 12) gives 1, and i 12 to 14 (stages 13 to 15) gives 2.
			assertEquals(i >= 12 ? 2 : i >= 7 ? 1 : 0, m.getDifficulty());
		}
		Mission vendetta = missions.get(13);
		assertEquals(Mission.VENDETTA, vendetta.getMissionType());
		assertEquals(30, vendetta.getTargetEnemyKills()); // vendetta table, level 13
		Mission italian = missions.get(14);
		assertEquals(Mission.ITALIAN_MOB, italian.getMissionType());
		assertEquals(92, italian.getTimeLimit()); // fight-mob table, level 14
		assertTrue(Set.of(2, 4, 6).contains(italian.getStageLocation()));
	}

	@Test
	public void eachArcadeTypeKeepsItsGoalInTheTable() {
		for (int type = 0; type <= 7; type++) {
			// Missions are built and appended one type at a time, so with the table empty at the
			// start, the row read back at index type is the one just added.
			Mission made = db.setGeneratedMissionStats(new Mission(type + 1, type, true));
			db.addMafiaMission(made, MafiaDbAdapter.GameMode.ARCADE);
			Mission read = db.getAllArcadeMissions().get(type);
			assertEquals(type, read.getMissionType());
			assertEquals(made.getStageLocation(), read.getStageLocation());
			assertTrue("type " + type, Missions.goal(made) > 0);
			assertEquals("type " + type, Missions.goal(made), Missions.goal(read));
		}
	}

	@Test
	public void unlockingPersistsAndAResetLocksTheCampaignAgain() {
		db.generateArcadeMissions(15);
		// Unlocking stage 2 must change that row alone: stage 2 (index 1) opens and stage 3 (index
		// 2) stays locked.
		db.unlockNextStage(2, MafiaDbAdapter.GameMode.ARCADE);
		db.close();

		db = new MafiaDbAdapter(context).open();
		List<Mission> missions = db.getAllArcadeMissions();
		assertFalse(missions.get(1).isLocked());
		assertTrue(missions.get(2).isLocked());

		ArcadeData arcade = new ArcadeData(context);
		arcade.startArcadeSession();
		arcade.saveArcadeLastLevel(2);
		// resetArcade works through ArcadeData, yet this adapter sees its effect: 15 stages again
		// with stage 2 locked, and the session and last level cleared.
		arcade.resetArcade();
		missions = db.getAllArcadeMissions();
		assertEquals(15, missions.size());
		assertTrue(missions.get(1).isLocked());
		assertFalse(arcade.isArcadeOngoing());
		assertEquals(0, arcade.getArcadeLastLevel());
	}
}
