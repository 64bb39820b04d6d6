package com.sysabex.nymafia.game;

import static com.sysabex.nymafia.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.parse.ParseUser;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.R;
import com.sysabex.nymafia.activities.MafiaLoginActivity;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.util.ArcadeData;
import com.sysabex.nymafia.util.MafiaSettings;
import com.sysabex.nymafia.util.PlayerData;

import org.andengine.audio.music.Music;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import parseserver.ParseServerStandIn;

/** The main menu as a player uses it: its bars, buttons, settings, character screen and lives. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
	/**
	 * A fresh instance for each test. Tests write through it before starting the menu and read it
	 * afterwards to see what the menu saved.
	 */
	private final PlayerData player = new PlayerData(RuntimeEnvironment.getApplication());

	@After
	public void stopServer() {
		// Runs after every test, including those that never call loginToServer().
		ParseServerStandIn.stop();
	}

	/** Starts the menu from the action the game uses and waits until its LoadTask shows the main scene. */
	static MainMenuActivity menu() throws InterruptedException {
		// Static so MenuScreensTest can reuse it.
		return Play.shown(Play.start(MainMenuActivity.class, new Intent("com.sysabex.nymafia.MAIN_MENU")).get(), "mainScene");
	}

	/** Touches a sprite field of the menu, then lets its slide-in or scene change play out. */
	private static void tap(Activity activity, String sprite) {
		Play.touch(activity, sprite);
		// 0.3 s of clock lets the slide or scene change end, so the next touch lands where the
		// sprite comes to rest.
		Play.seconds(0.3);
	}

	private static Intent started(Activity activity) {
		Intent intent = Play.nextStarted(activity);
		// Fails with a message when nothing was started, rather than with a null pointer on the
		// next line.
		assertTrue("a screen was started", intent != null);
		return intent;
	}

	private static String startedClass(Activity activity) {
		return started(activity).getComponent().getClassName();
	}

	private static void loginToServer() throws Exception {
		Play.startServer();
		ParseServerStandIn.addUser("vito", "secret", "vito@example.com");
		ParseUser.logIn("vito", "secret");
		// Sets the player's own logged-in flag as well as the Parse session.
		new PlayerData(RuntimeEnvironment.getApplication()).setLoggedIn(true);
	}

	@Test
	public void menuShowsTheBarsAndOpensStorePlusIconsTutorialAndMore() throws Exception {
		player.setCash(5000);
		player.setRuby(30);
		player.setDiamond(7);
		player.useLife(1);
		MainMenuActivity menu = menu();
		// Each bar is right-aligned to eight characters with grouping, e.g. 5000 becomes "
		// 5,000" and 7 becomes "       7".
		assertEquals("   5,000|      30|       7", text(menu, "cashTxt") + "|" + text(menu, "rubyTxt") + "|" + text(menu, "diamondTxt"));
		// One life used leaves 2 of 3, so a countdown in brackets follows the count.
		assertTrue(text(menu, "healthTxt"), text(menu, "healthTxt").startsWith("2/3("));

		tap(menu, "store");
		Intent store = started(menu);
		assertEquals(ItemShopActivity.class.getName(), store.getComponent().getClassName());
		assertFalse(store.hasExtra("currentTab"));
		// The "+" icons have no field of their own, so they are touched by screen point. Lives
		// open store tab 1 and diamonds tab 0.
		Play.touch(menu, 655, 25); // "+" by the lives
		assertEquals(1, started(menu).getIntExtra("currentTab", -1));
		Play.touch(menu, 655, 75); // "+" by the diamonds
		assertEquals(0, started(menu).getIntExtra("currentTab", -1));
		tap(menu, "quit"); // "..."
		assertEquals(TutorialActivity.class.getName(), startedClass(menu));

		tap(menu, "more");
		tap(menu, "librarySprite");
		Intent library = started(menu);
		assertEquals("com.sysabex.nymafia.LIBRARY", library.getAction());
		// The library gets a background index from 0 to 5.
		assertTrue(library.getIntExtra("background", -1) >= 0 && library.getIntExtra("background", -1) <= 5);
		tap(menu, "highscoresSprite");
		assertEquals("com.sysabex.nymafia.HIGH_SCORE", started(menu).getAction());
		tap(menu, "creditsSprite");
		assertEquals("com.sysabex.nymafia.CREDITS", started(menu).getAction());
		// Only checked after the last screen, credits, has been started.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void storyIsComingSoonAndArcadeOffersToContinueARunUnderWay() throws Exception {
		// Two passes: first with no arcade run saved, then with a run saved at level 4, which
		// makes arcade ask before starting.
		for (boolean underWay : new boolean[] { false, true }) {
			ArcadeData arcade = new ArcadeData(RuntimeEnvironment.getApplication());
			if (underWay) {
				arcade.startArcadeSession();
				arcade.saveArcadeLastLevel(4);
			}
			MainMenuActivity menu = menu();
			tap(menu, "playGame");
			tap(menu, "storyMode");
			assertEquals("Coming soon!", ShadowToast.getTextOfLatestToast());
			assertNull(Play.nextStarted(menu));
			tap(menu, "arcadeMode");
			if (underWay) {
				Dialog dialog = ShadowDialog.getLatestDialog();
				// The "Continue" button of this dialog has the id purchaseBtn.
				dialog.findViewById(R.id.purchaseBtn).performClick(); // "Continue"
			}
			Intent started = started(menu);
			assertEquals(ArcadeActivity.class.getName(), started.getComponent().getClassName());
			// Continuing jumps to the saved level 4; a new run starts at 0.
			assertEquals(underWay ? 4 : 0, started.getIntExtra("jumpToMission", -1));
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void freeplayAndLastStandStartTheSceneChosenWithTheArrows() throws Exception {
		// Both modes lead to the same freeplay scene and arrows; the "deathmatchMode" sprite is
		// the last stand button.
		for (String mode : new String[] { "freeplay", "laststand" }) {
			MainMenuActivity menu = menu();
			assertEquals("3/3", text(menu, "healthTxt")); // a new player's lives are full: no countdown
			tap(menu, "playGame");
			tap(menu, mode.equals("freeplay") ? "freeplayMode" : "deathmatchMode");
			assertEquals(Play.field(menu, "freeplayScene"), Play.scene(menu));
			tap(menu, "freeplayArrowRightSprite"); // office -> docks by day
			tap(menu, "freeplaySelectSceneSprite");
			Intent game = started(menu);
			assertEquals("com.sysabex.nymafia." + mode + ".DOCKS", game.getAction());
			// The expected level differs by mode; difficulty is the easy level 0.
			assertEquals(mode.equals("freeplay") ? 94 : 84, game.getIntExtra("level", -1));
			assertEquals(0, game.getIntExtra("difficulty", -1));
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void aSceneChosenWithNoLifeLeftOffersToBuyALife() throws Exception {
		// Uses all three lives of a new player.
		player.useLife(3);
		MainMenuActivity menu = menu();
		tap(menu, "playGame");
		tap(menu, "freeplayMode");
		tap(menu, "freeplaySelectSceneSprite");
		assertNull(Play.nextStarted(menu));
		TextView header = ShadowDialog.getLatestDialog().findViewById(R.id.itemHeader);
		assertEquals("You are out of lives. Buy more to keep playing!", header.getText().toString());
		// Index 0 in its parent means the message sits before the buttons.
		assertEquals(0, ((ViewGroup) header.getParent()).indexOfChild(header)); // above the buttons
		ShadowDialog.getLatestDialog().findViewById(R.id.purchaseBtn).performClick();
		// Buying opens the store on tab 1, the lives tab, and the menu stays open.
		assertEquals(1, started(menu).getIntExtra("currentTab", -1));
		assertFalse(menu.isFinishing());
	}

	@Test
	public void backTwiceWithinThreeSecondsLeaves() throws Exception {
		MainMenuActivity menu = menu();
		// The first press only shows a toast and starts a 3 s window.
		menu.onBackPressed();
		assertEquals("Press back again to quit game", ShadowToast.getTextOfLatestToast());
		Play.seconds(3.1);
		// At 3.1 s the window has run out, so this press only starts a new window.
		menu.onBackPressed();
		assertFalse(menu.isFinishing());
		Play.seconds(2.5);
		// 2.5 s after the last press is inside the window, so the menu finishes.
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aLifeComesBackWhenItsCountdownEndsAndIsSavedToParse() throws Exception {
		loginToServer();
		player.useLife(1);
		// Saves a 3 s countdown to the next life, so 3.5 s later the life has come back.
		player.saveLastTime(3);
		MainMenuActivity menu = menu();
		assertEquals(2, player.getCurrentLife());
		Play.seconds(3.5);
		assertEquals(3, player.getCurrentLife());
		assertEquals("3/3", text(menu, "healthTxt"));
		Play.until(() -> {
			List<JsonObject> users = ParseServerStandIn.objects("_User");
			return users.get(0).has("currentLife") && users.get(0).get("currentLife").getAsInt() == 3;
		});
	}

	@Test
	public void timeAwayIsCaughtUpOneLifePerFiveMinutesKeepingTheRemainder() throws Exception {
		// Max lives become 10, then 3 are used, leaving 0.
		player.addMaxLife(7);
		player.useLife(3);
		player.saveLastTime(120); // as the menu saves its countdown when left
		// Trace: the first 120 s bring 1 life, the next 600 s bring 2 more (3 in all), and the 80
		// s left over are taken from the next 300 s countdown, leaving 220 s, shown as 3:40.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(800));
		MainMenuActivity menu = menu();
		assertEquals(3, player.getCurrentLife()); // 120 s, then two whole periods of 300 s
		assertEquals("3/10(3:40)", text(menu, "healthTxt")); // the 80 s beyond them already count
	}

	@Test
	public void settingsToggleBgmSfxAndVibrationAndKeepThem() throws Exception {
		MainMenuActivity menu = menu();
		tap(menu, "more");
		tap(menu, "settingsSprite");
		for (String toggle : new String[] { "bgmToggleSprite", "sfxToggleSprite", "vibrationToggleSprite" })
			tap(menu, toggle);
		// A single tap turns each toggle off, so all three start on.
		assertEquals("BGM: OFF|SFX: OFF|VIBRATION: OFF", text(menu, "bgmTxt") + "|" + text(menu, "sfxTxt") + "|" + text(menu, "vibTxt"));
		assertFalse(((Music) Play.field(menu, "mMusic")).isPlaying());
		MafiaSettings settings = new MafiaSettings(RuntimeEnvironment.getApplication());
		assertFalse(settings.isBgmOn() || settings.isSfxOn() || settings.isVibrationOn());

		tap(menu, "vibrationToggleSprite");
		assertEquals("VIBRATION: ON", text(menu, "vibTxt"));
		assertTrue(settings.isVibrationOn());
		// Turning vibration back on vibrates at once.
		assertTrue(shadowOf((Vibrator) menu.getSystemService(Activity.VIBRATOR_SERVICE)).isVibrating());

		// A new menu instance reads the kept settings: the music stays silent.
		MainMenuActivity next = menu(); // the next visit reads what was kept
		assertFalse(((Music) Play.field(next, "mMusic")).isPlaying());
		tap(next, "more");
		tap(next, "settingsSprite");
		assertEquals("BGM: OFF|SFX: OFF|VIBRATION: ON", text(next, "bgmTxt") + "|" + text(next, "sfxTxt") + "|" + text(next, "vibTxt"));
	}

	@Test
	public void characterScreenShowsTheStatsItsPlusIconsOpenTheStoreAndLoginLeaves() throws Exception {
		player.addedBullets(40);
		player.addedSlugs(8);
		player.setShield(20);
		player.setStrength(30);
		MainMenuActivity menu = menu();
		tap(menu, "arrowRightSprite");
		assertEquals(Play.field(menu, "characterScene"), Play.scene(menu));
		// Rounds and grenades were not set here, so they show the player's starting counts.
		assertEquals("40|8|0|10|20%|30%", text(menu, "bulletsTxt") + "|" + text(menu, "slugsTxt") + "|" + text(menu, "roundsTxt")
				+ "|" + text(menu, "grenadeTxt") + "|" + text(menu, "kevlarTxt") + "|" + text(menu, "strengthTxt"));

		GFXManager gfx = Play.field(menu, "gfx");
		Sprite[] bars = { gfx.getGrenadeBarBgSprite(), gfx.getKevlarBarBgSprite(), gfx.getDiamondBarSprite() };
		// Offsets from each bar's own position, so the touches follow the bars wherever the layout
		// puts them. Grenade opens tab 4, kevlar tab 1 and diamond tab 0.
		float[][] plus = { { 130, 0 }, { 130, 0 }, { 147, 10 } }; // where each "+" stands beside its bar
		int[] tabs = { 4, 1, 0 };
		for (int i = 0; i < bars.length; i++) {
			Play.touch(menu, bars[i].getX() + plus[i][0], bars[i].getY() + plus[i][1]);
			assertEquals(tabs[i], started(menu).getIntExtra("currentTab", -1));
		}

		// The same point shows LOGOUT once the player is logged in.
		Play.touch(menu, 330, 150); // LOGIN, shown to a guest
		assertEquals(MafiaLoginActivity.class.getName(), startedClass(menu));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void logoutAsksThenLogsOutOfParseClearsThePlayerAndOpensLogin() throws Exception {
		loginToServer();
		player.setCash(900);
		MainMenuActivity menu = menu();
		tap(menu, "arrowRightSprite");
		Play.touch(menu, 330, 150); // LOGOUT
		ShadowDialog.getLatestDialog().findViewById(R.id.logoutBtn).performClick();
		// The login screen is not started within the click, so the test polls for it.
		Play.until(() -> shadowOf(menu).peekNextStartedActivity() != null);
		assertEquals(MafiaLoginActivity.class.getName(), startedClass(menu));
		assertNull(ParseUser.getCurrentUser());
		assertFalse(player.isLoggedIn());
		// The 900 cash saved before logout is cleared to 0.
		assertEquals(0, player.getCash());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void billingSetUpRunsAndRestoresNoPurchase() throws Exception {
		menu();
		// Waits for billing setup to mark purchases as restored. With no purchase on record, the
		// diamonds stay at 0.
		Play.until(player::isPurchaseRestored);
		assertEquals(0, player.getDiamond());
	}
}
