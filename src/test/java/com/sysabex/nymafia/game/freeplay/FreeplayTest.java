/*
 * Exercises the six freeplay scene activities as the main menu launches them, reading their fields
 * with Play.field and advancing simulated time and touches. live lists the shootable targets of a
 * kind. aim finds an on-screen point where the target itself is the front-most touch area, and
 * shoot waits out the fire delay and any reload before touching it. await keeps shooting enemies
 * until a target of the wanted kind can be aimed at, and wall finds scenery to miss on. The tests
 * cover the HUD and countdown, damage and reloads, grenades, each drop's effect, both endings with
 * their results intent, quitting with back, and shield absorption.
 */
package com.sysabex.nymafia.game.freeplay;

import static com.sysabex.nymafia.Play.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.bean.EnemyData;
import com.sysabex.nymafia.bean.Gun;
import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.game.GameOverActivity;
import com.sysabex.nymafia.game.MainMenuActivity;
import com.sysabex.nymafia.util.PlayerData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Freeplay as the main menu starts it: the six scenes, shooting, grenades, drops and the two ends. */
@RunWith(RobolectricTestRunner.class)
public class FreeplayTest {
	/** Activity, intent action and level extra as MainMenuActivity.startFreeplayGame puts them. */
	private static final Object[][] SCENES = {
			{ FreeplayCasinoActivity.class, "CASINO", 96 }, { FreeplayStreetActivity.class, "STREET", 91 },
			{ FreeplayOfficeActivity.class, "OFFICE", 90 }, { FreeplayDocksActivity.class, "DOCKS", 94 },
			{ FreeplayDistilleryActivity.class, "DISTILLERY", 95 }, { FreeplayShopActivity.class, "SHOP", 97 } };

	/**
	 * The cast is unchecked because SCENES stores the activity class as a plain Object.
	 */
	@SuppressWarnings("unchecked")
	private static Activity open(Object[] scene) throws InterruptedException {
		// The action ends in the scene name and the level comes from the table; difficulty is
		// always 0, and the activity is returned once "gameScene" is shown.
		Intent intent = new Intent("com.sysabex.nymafia.freeplay." + scene[1]).putExtra("level", (int) scene[2])
				.putExtra("difficulty", 0);
		return Play.shown(Play.start((Class<Activity>) scene[0], intent).get(), "gameScene");
	}

	private static Activity office() throws InterruptedException {
		// SCENES[2] is the office row.
		return open(SCENES[2]);
	}

	private static Engine engine(Activity a) {
		return Play.field(a, "mEngine");
	}

	private static GameEngine game(Activity a) {
		return Play.field(a, "game");
	}

	/** Targets on screen that can be shot, of the kind "enemy" or "hostage". */
	private static List<Target> live(Activity a, String kind) {
		List<Target> out = new ArrayList<>();
		for (Target t : Play.<List<Target>>field(a, "targetList"))
			if (t.isTargetable() && !t.isDead() && kind.equals(t.getUserData())) out.add(t);
		return out;
	}

	/** A camera point on the target (head: its top 40 px) where no touch area in front of it takes the touch. */
	private static float[] aim(Activity a, Target t, boolean head) {
		Scene scene = Play.field(a, "gameScene");
		List<ITouchArea> areas = Play.field(scene, "mTouchAreas");
		// Touch areas are checked in the scene's traversal order: when backToFront is false the
		// list is walked from its end, so the first area that contains a point is the one that
		// would take the touch.
		boolean backToFront = Play.field(scene, "mOnAreaTouchTraversalBackToFront");
		float[] c = t.getSceneCenterCoordinates().clone();
		float w = t.getWidth(), h = t.getHeight(), s = t.getScaleX();
		// Head points lie 20, 35 or 5 px below the top (inside the top 40 px). Body points lie at
		// 60%, 80% and 40% of the height, then at 60 px. Each height is tried at the centre, the
		// left quarter and the right quarter of the width.
		for (float ly : head ? new float[] { 20, 35, 5 } : new float[] { h * 0.6f, h * 0.8f, h * 0.4f, 60 })
			for (float lx : new float[] { w / 2, w / 4, 3 * w / 4 }) {
				// Local offsets are measured from the centre and scaled: e.g. w = 100, h = 200, s
				// = 0.5, lx = 25, ly = 20 gives x = cx − 12.5 and y = cy − 40.
				float x = c[0] + (lx - w / 2) * s, y = c[1] + (ly - h / 2) * s;
				for (int i = 0; i < areas.size(); i++) {
					ITouchArea area = areas.get(backToFront ? i : areas.size() - 1 - i);
					if (area.contains(x, y)) {
						// A point counts only if the target itself is front-most and the point
						// lies inside the 720×480 camera; if another area is in front, break drops
						// this candidate.
						if (area == t && x > 0 && x < 720 && y > 0 && y < 480) return new float[] { x, y };
						break;
					}
				}
			}
		return null;
	}

	/** Waits until the gun may fire again, then touches the target; false when no clear point shows it. */
	private static boolean shoot(Activity a, Target t, boolean head) {
		// Waits up to 180 frames of 1/60 s (3 s) for readyToFire with no reload under way; after
		// that it aims anyway.
		for (int i = 0; i < 180 && (!(boolean) Play.field(a, "readyToFire") || (boolean) Play.field(a, "isReloading")); i++)
			Play.seconds(1 / 60.0);
		float[] p = aim(a, t, head);
		if (p == null) return false;
		Play.touch(a, p[0], p[1]);
		return true;
	}

	/** Plays until a target of the kind can be shot (shooting enemies meanwhile, as a player does). */
	private static Target await(Activity a, String kind, double seconds) {
		// Checks every 0.25 s and returns the first target of the kind that has a clear head
		// point.
		for (double s = 0; s < seconds; s += 0.25) {
			for (Target t : live(a, kind))
				if (aim(a, t, true) != null) return t;
			for (Target e : live(a, "enemy"))
				if (!kind.equals("enemy") && shoot(a, e, false)) break;
			Play.seconds(0.25);
		}
		throw new AssertionError("no " + kind + " to shoot within " + seconds + " s");
	}

	@Test
	public void eachSceneLoadsShowsHudAndCountdownAndSpawnsTargets() throws Exception {
		for (Object[] scene : SCENES) {
			Activity a = open(scene);
			HUD hud = engine(a).getCamera().getHUD();
			assertSame(Play.field(a, "hud"), hud);
			Text timer = Play.field(a, "timerTxt");
			assertEquals("30", timer.getText().toString());
			// Before the countdown ends, the HUD shows READY and a zero score.
			assertTrue(texts(hud).containsAll(List.of("READY", "0000")));
			Play.seconds(2.05);
			assertTrue(scene[1] + "", texts(hud).contains("START"));
			// seen collects every target that has appeared, so spawning is shown by seen growing
			// past the opening count.
			Set<Target> seen = new HashSet<>(Play.<List<Target>>field(a, "targetList"));
			int opening = seen.size();
			assertTrue(opening > 0);
			for (int i = 0; i < 32; i++) { // 8 s of shooting whatever enemy shows
				for (Target t : live(a, "enemy"))
					if (shoot(a, t, false)) break;
				Play.seconds(0.15);
				seen.addAll(Play.<List<Target>>field(a, "targetList"));
				int bystanders = 0; // those still on the scene: the rest left or were shot
				for (Target t : Play.<List<Target>>field(a, "targetList")) if ("hostage".equals(t.getUserData())) bystanders++;
				// On every step, the game's hostage count must match the bystanders still in
				// targetList.
				assertEquals(scene[1] + " bystander count", bystanders, game(a).getHostageCount());
			}
			assertTrue(scene[1] + " spawned no more targets", seen.size() > opening);
			double left = Play.field(a, "timeRemaining");
			assertTrue(left < 30);
			// The timer shows whole seconds with two digits: e.g. 23.7 s left shows "23".
			assertEquals(String.format("%02d", (int) left), timer.getText().toString());
			assertEquals(30 - (int) left, game(a).getSecondsPlayed(), 2); // kills at multiples of ten add time
		}
	}

	/** A camera point where the front-most touch area is scenery (no target, drop or grenade). */
	private static float[] wall(Activity a) {
		Scene scene = Play.field(a, "gameScene");
		List<ITouchArea> areas = Play.field(scene, "mTouchAreas");
		boolean backToFront = Play.field(scene, "mOnAreaTouchTraversalBackToFront");
		// Scans from bottom right toward top left in 20 px steps, keeping x above 100. It returns
		// the first point whose front-most area is not tagged enemy, hostage, item or grenade.
		for (int y = 460; y > 0; y -= 20)
			for (int x = 700; x > 100; x -= 20)
				for (int i = 0; i < areas.size(); i++) {
					ITouchArea area = areas.get(backToFront ? i : areas.size() - 1 - i);
					if (area.contains(x, y)) {
						Object tag = ((Entity) area).getUserData();
						if (!List.of("enemy", "hostage", "item", "grenade").contains(tag)) return new float[] { x, y };
						break;
					}
				}
		throw new AssertionError("no scenery to miss on");
	}

	@Test
	public void shootingHitsHeadsCountsMissesAndBystandersAndReloadsByItself() throws Exception {
		Activity a = office();
		GameEngine game = game(a);
		Play.seconds(2.05);
		for (int i = 0; i < 3; i++) { // the opening tommy gun rolls 43..85 on the body, twice that in the top 40 px
			Target t = await(a, "enemy", 5);
			int hp = t.getHp();
			assertTrue(shoot(a, t, true));
			// Twice the least body roll of 43 is 86, the least head-shot.
			assertTrue("head-shot took " + (hp - t.getHp()), hp - t.getHp() >= 86);
		}
		assertEquals(3, game.getShotsFired());
		assertEquals(0, game.getMissedShots());

		// A touch on scenery counts both as a shot and as a missed shot.
		float[] p = wall(a);
		Play.touch(a, p[0], p[1]);
		assertEquals(4, game.getShotsFired());
		assertEquals(1, game.getMissedShots());

		// held down, the burst gun fires on every move until its one magazine is spent
		Play.seconds(0.1);
		// ACTION_DOWN, then an ACTION_MOVE every 0.12 s; the loop stops once the gun is no longer
		// the Tommy gun, with a cap of 60 moves.
		Play.press(a, p[0], p[1], MotionEvent.ACTION_DOWN);
		for (int i = 0; i < 60 && Play.<Gun>field(a, "gun").getType() == Gun.TOMMYGUN; i++) {
			Play.seconds(0.12);
			Play.press(a, p[0], p[1], MotionEvent.ACTION_MOVE);
		}
		Play.seconds(0.05);
		Play.press(a, p[0], p[1], MotionEvent.ACTION_UP);
		// The four earlier shots and the burst together spend the Tommy gun's 50 rounds. The gun
		// then falls back to the Colt, with 8 rounds loaded and a magazine count of 10.
		assertEquals(50, game.getShotsFired());
		Gun colt = Play.field(a, "gun");
		assertEquals(Gun.COLT_45, colt.getType());
		assertEquals(8, colt.getBullets());
		assertEquals(10, colt.getMagazine());

		// Eight touches, 0.2 s apart, empty the Colt, and it starts reloading by itself.
		for (int i = 0; i < 8; i++) {
			Play.seconds(0.2);
			Play.touch(a, p[0], p[1]);
		}
		assertEquals(58, game.getShotsFired());
		assertTrue(Play.<Boolean>field(a, "isReloading"));
		Play.touch(a, p[0], p[1]); // dry fire while reloading
		assertEquals(58, game.getShotsFired());
		// Within 0.5 s the reload refills 8 rounds and the magazine count drops from 10 to 9.
		Play.seconds(0.5);
		assertFalse(Play.<Boolean>field(a, "isReloading"));
		assertEquals(8, colt.getBullets());
		assertEquals(9, colt.getMagazine());

		Target bystander;
		int score;
		// Retries until a bystander can actually be hit; the score is read just before the shot,
		// so the check below sees only the kill.
		do {
			bystander = await(a, "hostage", 20);
			score = game.getScore();
		} while (!shoot(a, bystander, true));
		assertTrue(bystander.isDead());
		assertEquals(1, game.getHostagesKilled());
		assertEquals(score + bystander.getKillScore(), game.getScore());
		// A bystander's kill score is negative, and killing one does not end the game.
		assertTrue(bystander.getKillScore() < 0);
		assertFalse(Play.<Boolean>field(a, "isGameOver"));
	}

	@Test
	public void grenadeIconDamagesEveryTargetOnScreen() throws Exception {
		Activity a = office();
		GameEngine game = game(a);
		Play.seconds(2.5);
		List<Target> onScreen = new ArrayList<>();
		List<Integer> hp = new ArrayList<>();
		// Records each living targetable target and its HP before the grenade.
		for (Target t : Play.<List<Target>>field(a, "targetList"))
			if (t.isTargetable() && !t.isDead()) {
				onScreen.add(t);
				hp.add(t.getHp());
			}
		assertFalse(onScreen.isEmpty());
		Sprite grenade = Play.field(a, "grenade1Sprite");
		Play.touch(a, grenade);
		for (int i = 0; i < onScreen.size(); i++) // a sure head-shot roll of base 100: 134 or more
			assertTrue(hp.get(i) - onScreen.get(i).getHp() >= 134);
		assertEquals(1, game.getGrenadesThrown());
		// A grenade is not counted as a shot.
		assertEquals(0, game.getShotsFired());
		Play.touch(a, grenade); // the only grenade is gone
		assertEquals(1, game.getGrenadesThrown());
		assertEquals(0, (int) Play.field(a, "grenadeCount"));
	}

	/** Touches the drop and checks that it is gone with its effect applied. */
	private static void collect(Activity a, Item drop) {
		GameEngine g = game(a);
		// Takes a snapshot of every stat a drop may change, to compare with after the touch.
		int hp = g.getHp(), healed = g.getDamageHealed(), max = g.getMaxHp(), shield = g.getShield(),
				money = g.getMoney(), rubies = g.getRubies(), grenades = Play.field(a, "grenadeCount");
		double time = Play.field(a, "timeRemaining");
		Gun gun = Play.field(a, "gun");
		int gunType = gun.getType(), mags = gun.getMagazine();
		Play.touch(a, drop);
		assertFalse(Play.<List<Item>>field(a, "dropList").contains(drop));
		assertFalse(drop.hasParent());
		Gun now = Play.field(a, "gun");
		switch (drop.getType()) {
		case 0: // 45..79 HP, up to max HP
			assertTrue(hp == max || g.getDamageHealed() >= healed + 45 && g.getHp() <= max);
			break;
		// The score multiplier becomes 2.
		case 1:
			assertEquals(2, g.getMultiplier());
			break;
		case 2: // 2..5 s (a second may tick meanwhile)
			assertTrue((double) Play.field(a, "timeRemaining") >= time + 1);
			break;
		// Max HP grows by 5 to 15.
		case 3:
			assertTrue(g.getMaxHp() >= max + 5 && g.getMaxHp() <= max + 15);
			break;
		case 4:
			// The shield rises by 100, capped at max HP: e.g. max 100 and shield 30 give 100.
			assertTrue(g.getShield() >= Math.min(max, shield + 100) && g.getShield() <= max);
			break;
		case 5:
			assertTrue(g.getMoney() > money);
			break;
		case 7:
		case 9:
			// SHELLS means the shotgun and the other case means the Tommy gun; picking up the gun
			// already held adds one magazine.
			int type = drop.getType() == Item.SHELLS ? Gun.SHOTGUN : Gun.TOMMYGUN;
			assertEquals(type, now.getType());
			if (gunType == type) assertEquals(mags + 1, now.getMagazine());
			break;
		case 10:
			// Grenades are capped at 3: with 3 held, the count stays 3.
			assertEquals(Math.min(3, grenades + 1), (int) Play.field(a, "grenadeCount"));
			break;
		case 13:
			assertTrue(g.getRubies() > rubies);
			break;
		default:
			throw new AssertionError("unknown drop " + drop.getType());
		}
	}

	@Test
	public void touchingADropCollectsItWithItsEffect() throws Exception {
		Activity a = office();
		Play.seconds(2.05);
		for (int i = 0; i < 200; i++) { // shoot enemies (they and leaving bystanders drop things) until a drop shows
			List<Item> drops = Play.field(a, "dropList");
			if (!drops.isEmpty()) {
				// The newest drop is collected.
				collect(a, drops.get(drops.size() - 1));
				return;
			}
			for (Target t : live(a, "enemy"))
				if (shoot(a, t, false)) break;
			Play.seconds(0.1);
		}
		throw new AssertionError("nothing dropped");
	}

	@Test
	public void gameEndsAtTimeUpOrAtZeroHpAndOpensTheResults() throws Exception {
		PlayerData player = new PlayerData(RuntimeEnvironment.getApplication());
		// Twelve lives allow a loss on every run without running out.
		player.setCurrentLife(12);
		Set<String> ends = new HashSet<>();
		for (int run = 0; run < 12 && ends.size() < 2; run++) { // left alone, a player is shot dead about half the time
			Object[] scene = SCENES[run % SCENES.length];
			Activity a = open(scene);
			GameEngine game = game(a);
			int lives = player.getCurrentLife();
			// Up to 45 one-second steps, more than the 30-second countdown.
			for (int s = 0; s < 45 && !(boolean) Play.field(a, "isGameOver"); s++) Play.seconds(1);
			assertTrue(Play.<Boolean>field(a, "isGameOver"));
			// HP left at the end means the time ran out; otherwise the player died.
			boolean timeUp = game.getHp() > 0;
			String end = timeUp ? "TIME'S UP" : "GAME OVER";
			assertTrue(texts(engine(a).getCamera().getHUD()).contains(end));
			assertEquals(timeUp, (double) Play.field(a, "timeRemaining") <= 0);
			// Only a death costs a life.
			assertEquals(timeUp ? lives : lives - 1, player.getCurrentLife());
			ends.add(end);

			// About 4 s after the end, the activity finishes and starts the results screen.
			Play.seconds(4.1);
			assertTrue(a.isFinishing());
			Intent results = Play.nextStarted(a);
			assertEquals("com.sysabex.nymafia.GAME_OVER", results.getAction());
			assertEquals(Mission.FREEPLAY, results.getIntExtra("gameMode", 0));
			assertEquals(scene[2], results.getIntExtra("level", 0));
			assertEquals(game.getScore(), results.getIntExtra("score", -1));
			assertEquals(game.getHp(), results.getIntExtra("lives", 0));
			// The default of !timeUp makes a missing extra fail.
			assertEquals(timeUp, results.getBooleanExtra("survived", !timeUp));
			assertFalse(results.getBooleanExtra("isArcadeMode", true));
			if (run == 0) { // the results screen, as the manifest resolves the action, shows this game
				assertEquals(GameOverActivity.class.getName(),
						a.getPackageManager().resolveActivity(results, 0).activityInfo.name);
				ActivityController<GameOverActivity> next = Play.start(GameOverActivity.class, results);
				assertEquals(scene[2], Play.field(next.get(), "level"));
				assertEquals(game.getTargetsKilled(), (int) Play.field(next.get(), "targetsKilled"));
				assertTrue((int) Play.field(next.get(), "score") >= game.getScore());
				next.pause().stop().destroy();
			}
		}
		assertEquals(2, ends.size());
	}

	private static void back(Activity a) {
		// A full key press: down, then up.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceQuitsToTheMenuWithNothingSaved() throws Exception {
		PlayerData player = new PlayerData(RuntimeEnvironment.getApplication());
		int lives = player.getCurrentLife(), cash = player.getCash();
		ActivityController<FreeplayOfficeActivity> controller = Play.start(FreeplayOfficeActivity.class,
				new Intent("com.sysabex.nymafia.freeplay.OFFICE").putExtra("level", 90).putExtra("difficulty", 0));
		Activity a = controller.get();
		Play.seconds(4.5);
		back(a);
		// The first press only shows the toast.
		assertEquals("Press back again to quit game", ShadowToast.getTextOfLatestToast());
		Play.seconds(3.1); // the first press lapses after 3 s
		// After the lapse, this press counts as a new first press, so the game stays open.
		back(a);
		assertFalse(a.isFinishing());
		Play.seconds(1);
		// A second press within 1 s quits to the main menu.
		back(a);
		assertTrue(a.isFinishing());
		assertEquals(MainMenuActivity.class.getName(), Play.nextStarted(a).getComponent().getClassName());
		controller.pause().stop().destroy();
		// After teardown, 40 s pass with no results screen started, and lives and cash stay
		// unchanged.
		Play.seconds(40);
		assertEquals(null, Play.nextStarted(a));
		assertEquals(lives, player.getCurrentLife());
		assertEquals(cash, player.getCash());
	}

	@Test
	public void eachDropTypeHasItsEffectAndTheMultiplierDoublesKillScores() throws Exception {
		FreeplayOfficeActivity a = (FreeplayOfficeActivity) office();
		GameEngine game = game(a);
		Play.seconds(2.05);
		game.damagePlayer(100); // hurt, so that the health kit heals
		for (int type : new int[] { 0, 1, 2, 3, 4, 5, 7, 9, 10, 13 }) {
			// Each drop is added as if a BOSS dropped it, then collected at once.
			a.addItemDrop(type, Target.BOSS);
			List<Item> drops = Play.field(a, "dropList");
			collect(a, drops.get(drops.size() - 1));
			// With the multiplier at 2, a kill scores double its kill score; 4 s later the
			// multiplier is back to 1.
			if (type == 1) {
				Target t = await(a, "enemy", 2);
				int score = game.getScore();
				while (!t.isDead()) assertTrue(shoot(a, t, true));
				assertEquals(score + 2 * t.getKillScore(), game.getScore());
				Play.seconds(4);
				assertEquals(1, game.getMultiplier());
			}
		}
	}

	/** All damage the enemies have dealt the player, as the game tallies it by gangster type. */
	private static int dealt(GameEngine g) {
		// Adds up the twelve per-type damage tallies.
		EnemyData d = g.getEnemyData();
		return d.getBrawlerDamage() + d.getThugDamage() + d.getFemmeDamage() + d.getHookerDamage()
				+ d.getGangsterDamage() + d.getSoldierDamage() + d.getMadameDamage() + d.getBootleggerDamage()
				+ d.getSlickDamage() + d.getUnderbossDamage() + d.getCapoDamage() + d.getBossDamage();
	}

	@Test
	public void theShieldTakesEnemyFireFirstAndOnlyTheExcessReachesHp() throws Exception {
		for (Object[] scene : SCENES) {
			boolean broke = false;
			// Up to three runs per scene, to catch a frame where the shield breaks.
			for (int run = 0; run < 3 && !broke; run++) {
				Activity a = open(scene);
				GameEngine g = game(a);
				// Steps one frame at a time, up to 3000 frames, until the shield breaks or the
				// game ends.
				for (int f = 0; f < 3000 && !broke && !(boolean) Play.field(a, "isGameOver"); f++) {
					int shield = g.getShield(), hp = g.getHp(), dealt = dealt(g);
					boolean police = false; // a policeman's shots are not tallied by type
					for (Target t : Play.<List<Target>>field(a, "targetList")) police |= t.getType() == Target.POLICEMAN;
					Play.seconds(1 / 60.0);
					// On the frame where the shield drops from positive to zero with no policeman
					// on the scene, the new damage must equal the shield lost plus the HP lost:
					// e.g. shield 10 and HP 100 → 92 means 18 dealt.
					if (shield > 0 && g.getShield() == 0 && !police) {
						assertEquals(scene[1] + " shield " + shield, dealt(g) - dealt, shield + hp - g.getHp());
						broke = true;
					}
				}
			}
			// Every scene must show a shield break within its three runs.
			assertTrue(scene[1] + " shield never broke", broke);
		}
	}
}
