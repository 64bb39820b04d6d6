/*
 * Opens each screen that the main menu leads to and pages through it by touching sprites. Library,
 * highscores and tutorial are started directly by intent; credits is reached from the menu. Shown
 * texts are read from the AndEngine entities' mChildren lists, and the tutorial page is found from
 * each sprite's mVisible flag. Each test ends by checking that back finishes the screen, and for
 * credits that the menu it returns to still takes touches.
 */
package com.sysabex.nymafia.game;

import static com.sysabex.nymafia.Play.scene;
import static com.sysabex.nymafia.game.MainMenuActivityTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;

import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.util.MafiaSettings;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens the main menu opens: library, highscores, credits and tutorial. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/**
	 * Waits until the field named loadedScene is shown, so touches reach a loaded scene.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent, String loadedScene) throws InterruptedException {
		return Play.shown(Play.start(type, intent).get(), loadedScene);
	}

	/** The texts an entity holds, as the screen shows them. */
	private static List<String> texts(Object entity) {
		List<String> texts = new ArrayList<>();
		// Reads only direct children, so texts nested inside child entities are left out.
		for (Entity child : Play.<List<Entity>>field(entity, "mChildren"))
			if (child instanceof Text)
				texts.add(((Text) child).getText().toString());
		return texts;
	}

	private static void touch(Activity screen, Object sprite, int times) {
		for (int i = 0; i < times; i++)
			Play.touch(screen, (Sprite) (sprite instanceof String ? Play.field(screen, (String) sprite) : sprite));
	}

	@Test
	public void libraryPagesItsEntriesWithTheArrowsAndBackReturns() throws Exception {
		LibraryActivity library = open(LibraryActivity.class, new Intent("com.sysabex.nymafia.LIBRARY").putExtra("background", 2), "gangstersScene");
		assertEquals("BRAWLER", texts(scene(library)).get(0));
		touch(library, "arrowRightSprite", 1);
		assertEquals("THUG", texts(scene(library)).get(0));
		// From THUG, two steps left pass BRAWLER and reach BYSTANDERS.
		touch(library, "arrowLeftSprite", 2);
		assertEquals("BYSTANDERS", texts(scene(library)).get(0));
		touch(library, "wpnSprite", 1);
		assertEquals(Play.field(library, "weaponsScene"), scene(library));
		touch(library, "arrowLeftSprite", 1);
		// Left from the first weapons page shows GRENADE.
		assertEquals("GRENADE", texts(scene(library)).get(0));
		touch(library, "backButtonSprite", 1);
		assertTrue(library.isFinishing());
	}

	@Test
	public void highscoresInsertTheDefaultsOnTheFirstVisitAndShowTheThreeTablesInTurn() throws Exception {
		HighscoreActivity highscores = open(HighscoreActivity.class, new Intent("com.sysabex.nymafia.HIGH_SCORE").putExtra("background", 1), "scene");
		assertTrue(new MafiaSettings(RuntimeEnvironment.getApplication()).isDefaultHighscoreSaved());
		// The last FREEPLAY shows that the arrow goes back to the first table after ARCADE.
		for (String table : new String[] { "FREEPLAY", "LAST STAND", "ARCADE", "FREEPLAY" }) {
			List<String> shown = texts(Play.field(highscores, "scoresLayer"));
			// Each table shows ten ranked lines of the form "1. name".
			assertTrue(shown.toString(), shown.contains(table) && shown.stream().filter(t -> t.matches("\\d+\\. .+")).count() == 10);
			touch(highscores, "arrowRightSprite", 1);
		}
		List<String> freeplay = texts(Play.field(highscores, "scoresLayer"));
		// The defaults saved on the first visit put Al Capone first with 10000.
		assertTrue(freeplay.toString(), freeplay.contains("1. Al Capone") && freeplay.contains("10000"));
		touch(highscores, "backButtonSprite", 1);
		assertTrue(highscores.isFinishing());
	}

	@Test
	public void creditsOpenedFromTheMenuScrollAndBackReturnsToAWorkingMenu() throws Exception {
		MainMenuActivity menu = menu();
		Play.touch(menu, "more");
		Play.seconds(0.3);
		Play.touch(menu, "creditsSprite");
		Activity credits = Play.follow(menu).get();
		Text creditsText = Play.field(credits, "creditsText");
		float top = creditsText.getY();
		Play.seconds(3);
		// One 480 px screen every 15 s is 32 px a second, so 3 s move the text up 96 px, give or
		// take 2.
		assertEquals(top - 3 * 480 / 15f, creditsText.getY(), 2); // one screen height every 15 s

		credits.onBackPressed();
		assertTrue(credits.isFinishing());
		// Back from credits starts the menu again rather than leaving it behind.
		MainMenuActivity back = (MainMenuActivity) Play.follow(credits).get();
		Play.shown(back, "mainScene");
		Play.touch(back, "playGame");
		// The flag set by the touch shows the new menu reacts to input.
		assertTrue(Play.<Boolean>field(back, "startSelected"));
	}

	@Test
	public void tutorialPagesWithTheArrowsAndBackReturns() throws Exception {
		TutorialActivity tutorial = open(TutorialActivity.class, new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class), "mainScene");
		GFXManager gfx = Play.field(tutorial, "gfx");
		List<Sprite> pages = Play.field(tutorial, "pageSprites");
		assertEquals(0, shownPage(pages));
		touch(tutorial, gfx.getTutorialArrowRightSprite(), 1);
		assertEquals(1, shownPage(pages));
		touch(tutorial, gfx.getTutorialArrowLeftSprite(), 2);
		// From page 1, two steps left reach page 0, then page 4.
		assertEquals(4, shownPage(pages)); // wraps round to the last page
		touch(tutorial, gfx.getTutorialBackBtnSprite(), 1);
		assertTrue(tutorial.isFinishing());
	}

	/** The one page left visible. */
	private static int shownPage(List<Sprite> pages) {
		int shown = -1;
		for (int page = 0; page < pages.size(); page++)
			if (Play.<Boolean>field(pages.get(page), "mVisible")) {
				// Fails if a second page is visible at the same time; returns -1 when none is.
				assertEquals(-1, shown);
				shown = page;
			}
		return shown;
	}
}
