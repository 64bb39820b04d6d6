package com.sysabex.nymafia.game.laststand;

import static com.sysabex.nymafia.Play.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.R;
import com.sysabex.nymafia.bean.Gun;
import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.bean.MafiaScore;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.data.HighscoreDataHelper;
import com.sysabex.nymafia.game.GameOverActivity;
import com.sysabex.nymafia.game.MainMenuActivity;
import com.sysabex.nymafia.scene.CasinoScene;
import com.sysabex.nymafia.scene.DistilleryScene;
import com.sysabex.nymafia.scene.DocksScene;
import com.sysabex.nymafia.scene.OfficeScene;
import com.sysabex.nymafia.scene.ShopScene;
import com.sysabex.nymafia.scene.StreetScene;
import com.sysabex.nymafia.util.PlayerData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import parseserver.ParseServerStandIn;

/** Last Stand as the main menu starts it: six scenes, waves, shooting, drops, auto-upgrades, the end and the results. */
@RunWith(RobolectricTestRunner.class)
public class LastStandTest {
	/** Activity, intent action, the two level extras MainMenuActivity.startDeathmatchGame puts for it, and its spawn points. */
	private static final Object[][] SCENES = {
			{ DeathmatchCasinoActivity.class, "CASINO", 86, 86, CasinoScene.LENGTH },
			{ DeathmatchStreetActivity.class, "STREET", 81, 82, StreetScene.LENGTH },
			{ DeathmatchOfficeActivity.class, "OFFICE", 80, 80, OfficeScene.LENGTH },
			{ DeathmatchDocksActivity.class, "DOCKS", 84, 83, DocksScene.LENGTH },
			{ DeathmatchDistilleryActivity.class, "DISTILLERY", 85, 85, DistilleryScene.LENGTH },
			{ DeathmatchShopActivity.class, "SHOP", 87, 87, ShopScene.LENGTH } };

	/**
	 * Called after every test, including those that never started the server.
	 */
	@After
	public void stopServer() {
		ParseServerStandIn.stop();
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Object[] scene, int level, int difficulty) throws InterruptedException {
		// The action is the laststand prefix plus the scene name, for example
		// "com.sysabex.nymafia.laststand.OFFICE" for SCENES[2].
		Intent intent = new Intent("com.sysabex.nymafia.laststand." + scene[1]).putExtra("level", level)
				.putExtra("difficulty", difficulty);
		// The started activity is passed through Play.shown with the gameScene field name before
		// it is returned.
		return Play.shown(Play.start((Class<Activity>) scene[0], intent).get(), "gameScene");
	}

	private static GameEngine game(Activity a) {
		return Play.field(a, "game");
	}

	/**
	 * getDeclaredField only searches the runtime class itself, so the field must be declared there
	 * and not inherited; otherwise NoSuchFieldException is thrown.
	 */
	private static void set(Object owner, String name, Object value) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	private static String label(Activity a) {
		return Play.text(a, "waveTxt");
	}

	/** Enemies on the scene; only those faded in (targetable) when live is set. */
	private static List<Target> enemies(Activity a, boolean live) {
		List<Target> out = new ArrayList<>();
		for (Target t : Play.<List<Target>>field(a, "targetList"))
			if ((!live || t.isTargetable() && !t.isDead()) && "enemy".equals(t.getUserData())) out.add(t);
		return out;
	}

	/** A camera point on the shape (a target's head first, a drop's middle first) that nothing in front of it takes. */
	private static float[] aim(Activity a, RectangularShape shape) {
		Scene scene = Play.field(a, "gameScene");
		List<ITouchArea> areas = Play.field(scene, "mTouchAreas");
		// HUD touch areas count as covering any point they contain, whatever lies in the scene
		// below.
		List<ITouchArea> hud = Play.field(Play.<Engine>field(a, "mEngine").getCamera().getHUD(), "mTouchAreas");
		float[] c = shape.getSceneCenterCoordinates().clone();
		// The scaled size sets how far each candidate point lies from the centre.
		float w = shape.getWidth() * shape.getScaleX(), h = shape.getHeight() * shape.getScaleX();
		// Target rows run from 0.05 (near the top) downward, so head points are tried first; drops
		// try the middle row, then just above and just below. Columns try the centre, then ±0.2,
		// then ±0.4 of the width.
		float[] rows = shape instanceof Target ? new float[] { .05f, .15f, .25f, .35f, .45f, .55f, .65f, .75f, .85f }
				: new float[] { .5f, .4f, .6f };
		for (float fy : rows)
			for (float fx : new float[] { 0.5f, 0.3f, 0.7f, 0.1f, 0.9f }) {
				// Worked example: centre (300, 200), w 40, h 100, fx 0.3, fy 0.05 gives x = 300 -
				// 8 = 292 and y = 200 - 45 = 155.
				float x = c[0] + (fx - 0.5f) * w, y = c[1] + (fy - 0.5f) * h;
				// A point outside the 720×480 camera is never used.
				boolean covered = x < 0 || x > 720 || y < 0 || y > 480;
				for (ITouchArea area : hud) covered |= area.contains(x, y);
				// Scene areas are scanned from last to first, so later-registered areas count as
				// in front. The first area holding the point decides: if it is the shape, the
				// point is returned; otherwise the next candidate is tried.
				for (int i = areas.size() - 1; i >= 0 && !covered; i--)
					if (areas.get(i).contains(x, y)) {
						if (areas.get(i) == shape) return new float[] { x, y };
						break;
					}
			}
		// Null when every candidate is off-camera, under the HUD, or taken first by another area.
		return null;
	}

	/** Waits until the gun may fire again. */
	private static void ready(Activity a) {
		// Loops while not readyToFire or while reloading, for at most 200 frames of 1/60 s (about
		// 3.3 s); it returns even if the gun is still not ready.
		for (int i = 0; i < 200 && (!(boolean) Play.field(a, "readyToFire") || (boolean) Play.field(a, "isReloading")); i++)
			Play.seconds(1 / 60.0);
	}

	/** A point on the first enemy in sight, or null. */
	private static float[] sight(Activity a) {
		// Enemies are tried in targetList order, and the first one with a reachable point wins.
		for (Target t : enemies(a, true)) {
			float[] p = aim(a, t);
			if (p != null) return p;
		}
		return null;
	}

	/** Shoots the first enemy in sight once the gun is ready; false when none is in sight. */
	private static boolean shootAny(Activity a) {
		// Waiting first makes the touch land while the gun may fire, so it counts as a shot.
		ready(a);
		float[] p = sight(a);
		if (p != null) Play.touch(a, p[0], p[1]);
		return p != null;
	}

	@Test
	public void eachSceneRunsItsWavesAsPlayed() throws Exception {
		for (Object[] scene : SCENES)
			playsIntoWaveTwo(scene);
	}

	/** Plays wave 1 to its end and into wave 2; fails when the wave stalls with no target left and none to come. */
	private static void playsIntoWaveTwo(Object[] scene) throws Exception {
		// Uses the second level extra (scene[3]) with difficulty 1.
		Activity a = open(scene, (int) scene[3], 1);
		GameEngine g = game(a);
		assertEquals(Mission.DEATHMATCH, g.getMissionMode());
		assertEquals((int) scene[3], g.getLevel());
		// The starting budget is read before any wave-1 spawn spends it.
		int budget = Play.field(a, "spawnPoints");
		Play.seconds(2.05); // READY, then wave 1
		assertEquals("WAVE 1", label(a));
		assertEquals(1, g.getWavesPlayed());
		Play.seconds(1.6);
		assertFalse(scene[1] + " spawned nobody", enemies(a, false).isEmpty());
		assertTrue((int) Play.field(a, "spawnPoints") < budget);
		int hpBefore = 0, idle = 0;
		Set<Target> before = new HashSet<>();
		// s only counts passes at a nominal 0.2 s, to bound the loop at 120; real time per pass
		// depends on ready and the wait frames.
		for (double s = 0; (int) Play.field(a, "wave") == 1; s += 0.2) {
			assertTrue(scene[1] + " wave 1 never ended", s < 120);
			ready(a);
			// HP and the target snapshot are retaken on every pass, so after the loop they hold
			// the last values seen in wave 1.
			hpBefore = g.getHp();
			before = new HashSet<>(Play.<List<Target>>field(a, "targetList"));
			// idle counts consecutive passes with an empty targetList; more than 20 in a row fails
			// the test as a stall.
			idle = before.isEmpty() ? idle + 1 : 0;
			assertTrue(scene[1] + " wave 1 stalled with no target left", idle <= 20);
			float[] p = sight(a);
			if (p != null) Play.touch(a, p[0], p[1]);
			// With nothing in sight, up to 12 frames are stepped, stopping early once the wave
			// changes.
			for (int f = 0; p == null && f < 12 && (int) Play.field(a, "wave") == 1; f++) {
				hpBefore = g.getHp(); // a bystander leaving last ends the wave on its own: heal from that frame's HP
				Play.seconds(1 / 60.0);
			}
		}
		assertEquals("WAVE 2", label(a));
		assertEquals(2, g.getWavesPlayed());
		assertEquals(1, g.getDifficulty());
		// For example, max HP 100 with hpBefore 70 expects "+30", and hpBefore 40 expects "+50".
		String heal = "+" + Math.min(50, g.getMaxHp() - hpBefore); // the break heals 50, up to max HP
		assertTrue(scene[1] + " showed no " + heal, texts(Play.<Engine>field(a, "mEngine").getCamera().getHUD()).contains(heal));
		Play.seconds(1.6); // the banner, then wave 2 spends its budget of 2*50+100
		// Only targets absent from the last wave-1 snapshot count as wave-2 spawns.
		int spent = 0;
		for (Target t : enemies(a, false))
			if (!before.contains(t)) spent += t.getDangerIndex();
		assertTrue(scene[1] + " wave 2 spawned nobody", spent > 0);
		// Their danger indexes plus the points left must add up to exactly 200.
		assertEquals(200, spent + (int) Play.field(a, "spawnPoints"));
	}

	@Test
	public void aKillAsksForOneRoundOfRefillsOverTheScenesOwnPoints() throws Exception {
		for (Object[] scene : SCENES) {
			Activity a = open(scene, (int) scene[3], 1);
			Play.seconds(3.65); // READY, WAVE 1, then its spawns
			set(a, "spawnPoints", 1000); // the wave goes on: each kill refills
			// The scene's last point index, for example 5 for a LENGTH of 6.
			int last = (int) scene[4] - 1;
			// Whoever stands on the last point is killed, and 2.1 s is stepped for refills, until
			// the point is empty; after 20 tries the test fails.
			for (int tries = 0; at(a, last) != null; tries++) { // free the scene's last point
				assertTrue(scene[1] + " last point never freed", tries < 20);
				kill(a, at(a, last));
				Play.seconds(2.1); // the refills that kill asked for
			}
			List<Target> live = enemies(a, true);
			// Waits in 0.1 s steps, up to 10 s, for a live enemy to kill.
			for (double s = 0; live.isEmpty(); s += 0.1, live = enemies(a, true)) {
				assertTrue(scene[1] + " has no enemy", s < 10);
				Play.seconds(0.1);
			}
			set(a, "rand", new Random() { // each refill picks the highest point it can
				// Always returns the top of the range, so every random pick the refills make is
				// the highest allowed.
				@Override
				public int nextInt(int bound) {
					return bound - 1;
				}
			});
			// The engine's update-handler count before the kill is the baseline for the refills
			// that kill registers.
			List<IUpdateHandler> handlers = Play.field(Play.<Engine>field(a, "mEngine"), "mUpdateHandlers");
			int before = handlers.size();
			kill(a, live.get(0));
			// One kill must add exactly 3 update handlers.
			assertEquals(scene[1] + " refills asked for", 3, handlers.size() - before);
			Play.seconds(2.1);
			// With every pick at its maximum, one of those refills must land on the last point.
			assertNotNull(scene[1] + " never refilled its last point", at(a, last));
		}
	}

	/** The target standing at the given point, or null. */
	private static Target at(Activity a, int point) {
		// Returns the first target whose point of entry matches.
		for (Target t : Play.<List<Target>>field(a, "targetList"))
			if (t.getPointOfEntry() == point) return t;
		return null;
	}

	/** Shoots the target dead as hitEnemy does for a touch. */
	private static void kill(Activity a, Target t) throws Exception {
		// HP 1 makes the single hit below fatal.
		t.setHp(1);
		// Steps up to 30 frames (0.5 s) until the target becomes targetable.
		for (int f = 0; f < 30 && !t.isTargetable(); f++) Play.seconds(1 / 60.0); // it fades in over 0.3 s
		// getMethod finds only public methods, so hitEnemy must be public. The second boolean is
		// true only for targets tagged "enemy"; the other two are passed as they stand.
		a.getClass().getMethod("hitEnemy", Target.class, boolean.class, boolean.class, boolean.class)
				.invoke(a, t, true, "enemy".equals(t.getUserData()), false);
		assertTrue(t.isDead());
	}

	@Test
	public void aBystanderLeavingLastEndsTheWave() throws Exception {
		for (Object[] scene : SCENES) {
			// Uses the first level extra (scene[2]) with difficulty 0.
			Activity a = open(scene, (int) scene[2], 0);
			set(a, "spawnPoints", 0); // wave 1's budget spent: no gangster comes
			// enemyRange is read before the wave so the step at wave 2 can be checked.
			int range = Play.field(a, "enemyRange");
			Play.seconds(3.65); // READY, WAVE 1, then its spawns
			// addEnemy is invoked with 13 and 0 as they stand; the next assertion expects that
			// call to have put a target on the scene.
			a.getClass().getMethod("addEnemy", int.class, int.class).invoke(a, 13, 0);
			assertFalse(scene[1] + " has no bystander", Play.<List<Target>>field(a, "targetList").isEmpty());
			assertEquals(1, (int) Play.field(a, "wave"));
			Play.seconds(3.1); // each bystander leaves after 3 s
			assertEquals(scene[1] + " wave 1 did not end", 2, (int) Play.field(a, "wave"));
			assertEquals("WAVE 2", label(a));
			// The new wave must widen enemyRange by one and reset the budget to 200.
			assertEquals(range + 1, (int) Play.field(a, "enemyRange"));
			assertEquals(200, (int) Play.field(a, "spawnPoints"));
		}
	}

	@Test
	public void shootingGrenadesAndCashUpgradeTheGunAsPlayed() throws Exception {
		// The office scene (SCENES[2]) at level 80 and difficulty 0; the run starts with the
		// derringer.
		Activity a = open(SCENES[2], 80, 0);
		GameEngine g = game(a);
		Gun gun = Play.field(a, "gun");
		assertEquals(Gun.DERRINGER, gun.getType());
		// s is a nominal count bounding the search at 30 s while no enemy is in sight.
		for (double s = 0; !shootAny(a); s += 0.2) {
			assertTrue("nobody to shoot", s < 30);
			Play.seconds(0.2);
		}
		assertEquals(1, g.getShotsFired());
		assertTrue("no damage", g.getBestShot() > 0);
		// The one shot must take exactly one bullet from a full gun.
		assertEquals(gun.getCapacity() - 1, gun.getBullets());

		List<Target> onScreen = enemies(a, true);
		List<Integer> hp = new ArrayList<>();
		// HP is recorded for each live enemy so the grenade's effect can be compared per target.
		for (Target t : onScreen) hp.add(t.getHp());
		Sprite grenade = Play.field(a, "grenade1Sprite");
		Play.touch(a, grenade);
		assertEquals(1, g.getGrenadesThrown());
		// After one throw no grenade is left, and its sprite's touch area must be gone from the
		// HUD.
		assertEquals(0, (int) Play.field(a, "grenadeCount"));
		assertFalse(Play.<List<ITouchArea>>field(Play.<Engine>field(a, "mEngine").getCamera().getHUD(), "mTouchAreas").contains(grenade));
		for (int i = 0; i < onScreen.size(); i++)
			assertTrue("grenade missed", onScreen.get(i).isDead() || onScreen.get(i).getHp() < hp.get(i));

		Item cash = null;
		// Looks for a CASH drop that has a reachable point; while there is none it shoots, and it
		// waits 0.2 s when nothing is in sight. The limit is 120 nominal seconds.
		for (double s = 0; cash == null; s += 0.2) {
			assertTrue("no cash dropped", s < 120);
			for (Item drop : Play.<List<Item>>field(a, "dropList"))
				if (drop.getType() == Item.CASH && aim(a, drop) != null) cash = drop;
			if (cash == null && !shootAny(a)) Play.seconds(0.2);
		}
		g.setMoney(99); // as if 99 were already picked up
		float[] p = aim(a, cash);
		Play.touch(a, p[0], p[1]);
		// Any cash above 99 crosses 100, which expects the derringer to become DOT_38 and the
		// toast below to show.
		assertTrue("cash not picked up", g.getMoney() > 99);
		// The money label is padded to width 4, for example 102 shows as " 102".
		assertEquals(String.format("%4d", g.getMoney()), Play.<Text>field(a, "moneyTxt").getText().toString());
		assertEquals(Gun.DOT_38, Play.<Gun>field(a, "gun").getType());
		assertEquals("Upgraded to Colt .38!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gameEndsOnlyAtZeroHpAndTheResultsUseLastStandRules() throws Exception {
		Play.startServer(); // the results screen saves through Parse: the stand-in server answers it
		PlayerData player = new PlayerData(RuntimeEnvironment.getApplication());
		// A fresh player has 3 lives and no saved name, which is the baseline for the life cost
		// and the name dialog.
		assertEquals(3, player.getCurrentLife());
		assertFalse(player.isNameSaved());
		Activity a = open(SCENES[2], 80, 0);
		GameEngine g = game(a);
		// The player never shoots, so only enemy fire lowers HP. Each 0.1 s pass checks that
		// nothing has been started yet, failing after 3000 passes.
		for (int s = 0; g.getHp() > 0; s++) { // the player stands and takes fire
			assertTrue("never died", s < 3000);
			assertNull(Play.nextStarted(a));
			Play.seconds(0.1);
		}
		Play.seconds(3.8); // GAME OVER, then the fade
		// At 3.8 s after death no next activity may be started yet; 0.3 s later the activity must
		// be finishing.
		assertNull(Play.nextStarted(a));
		Play.seconds(0.3);
		assertTrue(a.isFinishing());
		Activity over = Play.follow(a).get();
		assertTrue(over instanceof GameOverActivity);
		assertEquals(Mission.DEATHMATCH, over.getIntent().getIntExtra("gameMode", 0));
		assertEquals(80, over.getIntent().getIntExtra("level", 0));
		assertEquals(0, over.getIntent().getIntExtra("wavesPlayed", -9)); // wave 1 not survived
		AlertDialog dialog = awaitDialog();
		assertEquals("New Highscore!", shadowOf(dialog).getTitle().toString());
		assertEquals(2, player.getCurrentLife()); // a life under 9 waves survived
		assertTrue(Play.<String>field(over, "missionScoreStr").startsWith("WAVES SURVIVED x00"));
		((EditText) dialog.findViewById(R.id.inputNameTxt)).setText("Vito");
		// Submitting the dialog saves the name; Play.idle lets that work run before the checks.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle();
		assertEquals("Vito", player.getName());
		HighscoreDataHelper scores = new HighscoreDataHelper(over);
		// The run must be stored as exactly one last-stand score, with no freeplay score.
		assertEquals(1, scores.getAllLastStandScores().size());
		assertEquals("Vito", scores.getAllLastStandScores().get(0).getName());
		assertEquals(0, scores.getAllFreeplayScores().size());

		// REPLAY at x 80 must reopen the same office scene at level 80.
		Play.touch(over, button(over, 80)); // REPLAY
		Activity again = Play.follow(over).get();
		assertTrue(again instanceof DeathmatchOfficeActivity);
		assertEquals(80, game(again).getLevel());
	}

	private static AlertDialog awaitDialog() throws InterruptedException {
		// Blocks until Robolectric records an alert dialog.
		Play.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The results screen's button at x (REPLAY 80, HOME 260), once its HUD is up. */
	private static Sprite button(Activity over, float x) throws InterruptedException {
		// A 10 s wall-clock deadline, since the results HUD appears asynchronously.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			Entity hud = Play.<Engine>field(over, "mEngine").getCamera().getHUD();
			if (hud != null)
				for (Entity e : new ArrayList<Entity>(Play.<List<Entity>>field(hud, "mChildren")))
					if (e instanceof Sprite && e.getX() == x && e.getY() == 410) return (Sprite) e;
			assertTrue("no button at " + x, System.currentTimeMillis() < end);
			Play.idle();
			Thread.sleep(10);
		}
	}

	/** The last stand's results, as GameEngine.gameOver sends them, for a run that ended in the given wave. */
	private static Activity results(int wave) throws InterruptedException {
		// The engine is built directly with 80 and 0. The results intent comes from its gameOver()
		// after the wave and lives are set, so waves survived is the given wave minus one.
		GameEngine run = new GameEngine(80, 0);
		run.setWavesPlayed(wave);
		run.setLives(-5);
		Activity over = Play.start(GameOverActivity.class, run.gameOver()).get();
		// Waits for the REPLAY button, so the results screen is fully up before it is returned.
		button(over, 80);
		return over;
	}

	@Test
	public void resultsUseALifeUnderNineWavesSurvivedAndNoneFromNine() throws Exception {
		Play.startServer();
		PlayerData player = new PlayerData(RuntimeEnvironment.getApplication());
		// Saving the name first means the highscore dialog must not appear.
		player.saveName("Vito");
		results(9); // 8 waves survived
		assertEquals(2, player.getCurrentLife());
		// Lives are reset to 3 so the second run's effect can be seen on its own.
		player.setCurrentLife(3);
		Activity over = results(10); // 9 waves survived
		assertEquals(3, player.getCurrentLife());
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // a saved name is not asked again
		List<MafiaScore> table = new HighscoreDataHelper(over).getAllLastStandScores();
		assertEquals(2, table.size());
		assertEquals("Vito", table.get(0).getName());
		Play.touch(over, button(over, 260)); // HOME
		// HOME must start an intent that resolves to MainMenuActivity.
		Intent home = Play.nextStarted(over);
		assertEquals(MainMenuActivity.class.getName(),
				over.getPackageManager().resolveActivity(home, 0).activityInfo.name);
	}

	@Test
	public void nextWaveHealsDropsKitsWhenHurtAndStepsDifficultyAtTenAndTwenty() throws Exception {
		for (Object[] scene : SCENES) {
			Activity a = open(scene, (int) scene[2], 0);
			GameEngine g = game(a);
			List<Item> drops = Play.field(a, "dropList");
			int max = g.getMaxHp();
			// The value is read back through getHp, so HP starts 120 below max.
			g.setLives(max - 120);
			a.getClass().getMethod("nextWave").invoke(a); // wave 1: no break
			assertEquals(max - 120, g.getHp());
			set(a, "wave", 2);
			// From wave 2 on, each call heals 50: max-120 becomes max-70, then max-20, then max.
			a.getClass().getMethod("nextWave").invoke(a);
			assertEquals(max - 70, g.getHp());
			a.getClass().getMethod("nextWave").invoke(a);
			a.getClass().getMethod("nextWave").invoke(a);
			assertEquals(max, g.getHp()); // never past max
			// Kit count at full HP; 20 more waves at full HP must add none.
			int kits = kits(drops);
			for (int i = 0; i < 20; i++)
				a.getClass().getMethod("nextWave").invoke(a);
			assertEquals(kits, kits(drops)); // no kit at full HP
			// 60 waves, each starting 10 HP below max. At "half the time" that averages 30 kits,
			// so the bound of 15 leaves room for chance.
			for (int i = 0; i < 60; i++) {
				g.setLives(max - 10);
				a.getClass().getMethod("nextWave").invoke(a);
			}
			assertTrue(scene[1] + " dropped too few kits when hurt", kits(drops) - kits >= 15); // half the time
			// Pairs of wave and expected difficulty: below 10 stays 0, 10 to 19 gives 1, 20 and up
			// gives 2.
			int[][] steps = { { 9, 0 }, { 10, 1 }, { 19, 1 }, { 20, 2 }, { 25, 2 } };
			for (int[] step : steps) {
				set(a, "wave", step[0]);
				a.getClass().getMethod("nextWave").invoke(a);
				assertEquals(scene[1] + " wave " + step[0], step[1], g.getDifficulty());
				// After nextWave, the label and wavesPlayed must both read the wave number that
				// was just set.
				assertEquals("WAVE " + step[0], label(a));
				assertEquals(step[0], g.getWavesPlayed());
			}
			// After the last step, waveTxt must sit at x 595 exactly.
			assertEquals(595, Play.<Text>field(a, "waveTxt").getX(), 0);
		}
	}

	private static int kits(List<Item> drops) {
		int n = 0;
		for (Item i : drops)
			if (i.getType() == Item.HEALTHKIT) n++;
		return n;
	}

	@Test
	public void collectedCashUpgradesTheBaseGunAtEachThreshold() throws Exception {
		// The upgrade thresholds, with Gun types expected to run consecutively from 5: threshold
		// 100 expects type 5, 300 expects type 6, and so on.
		int[] thresholds = { 100, 300, 600, 1000, 1500, 2100, 2800, 3600 };
		for (Object[] scene : SCENES) {
			Activity a = open(scene, (int) scene[2], 0);
			GameEngine g = game(a);
			// A first pickup of 2 to 5 stays below 100, so the derringer must remain.
			pickUpCash(a);
			assertEquals(Gun.DERRINGER, Play.<Gun>field(a, "gun").getType()); // below 100: the derringer stays
			for (int i = 0; i < thresholds.length; i++) {
				// One below a threshold, so the next pickup of at least 2 crosses it; for example,
				// 299 plus 2 reaches 301 and expects type 6.
				g.setMoney(thresholds[i] - 1);
				pickUpCash(a);
				assertEquals(scene[1] + " at " + g.getMoney(), 5 + i, Play.<Gun>field(a, "gun").getType());
				assertEquals(5 + i, (int) Play.field(a, "baseGun"));
			}
		}
	}

	/** Drops a brawler's cash (2 to 5) and picks it up by touch. */
	private static void pickUpCash(Activity a) throws Exception {
		// The drop is made by reflection with Item.CASH and 0; the newest drop is taken from the
		// end of dropList.
		a.getClass().getMethod("addItemDrop", int.class, int.class).invoke(a, Item.CASH, 0);
		List<Item> drops = Play.field(a, "dropList");
		Item cash = drops.get(drops.size() - 1);
		int money = game(a).getMoney();
		float[] p = aim(a, cash);
		assertNotNull(p);
		Play.touch(a, p[0], p[1]);
		// The pickup must add between 2 and 5.
		assertTrue(game(a).getMoney() >= money + 2 && game(a).getMoney() <= money + 5);
	}
}
