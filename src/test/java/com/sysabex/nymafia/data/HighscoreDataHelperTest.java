/*
 * Checks the highscore helper's three tables: the default rows, best-first reads, the top-ten
 * limit, and what an upgrade from an older database does. Each table is driven through its own
 * insert and read methods, and scores are compared as arrays in list order.
 */
package com.sysabex.nymafia.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysabex.nymafia.bean.MafiaScore;
import com.sysabex.nymafia.util.MafiaSettings;

import java.util.List;
import java.util.function.Supplier;
import java.util.function.ToLongFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The three highscore tables: defaults, best-first order and the top-ten cut. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // these classes need no Parse start-up
public class HighscoreDataHelperTest {
	private Context context;
	private HighscoreDataHelper db;

	@Before
	public void open() {
		context = RuntimeEnvironment.getApplication();
		// A fresh helper is built before each test.
		db = new HighscoreDataHelper(context);
	}

	@Test
	public void defaultsFillEachTableWithTenScoresBestFirst() {
		// Defaults are inserted only on request, so the test calls for them explicitly.
		db.insertDefaultScores();

		assertArrayEquals(new int[] {10000, 9500, 9000, 8500, 8000, 7500, 6500, 5500, 4500, 3500},
				scores(db.getTop10FreeplayScores()));
		assertArrayEquals(new int[] {12000, 11000, 10000, 9000, 8000, 7500, 7000, 6500, 6000, 5500},
				scores(db.getTop10LastStandScores()));
		assertArrayEquals(new int[] {40000, 38000, 36000, 34000, 32000, 30000, 27500, 25000, 22500, 20000},
				scores(db.getTop10ArcadeScores()));
		// The first arcade row is the best default, so it holds the highest score, 40000.
		assertEquals("Al Capone", db.getTop10ArcadeScores().get(0).getName());
	}

	@Test
	public void aScoreEntersOnlyItsOwnTableAndOnlyFromTheTenthPlaceUp() {
		db.insertDefaultScores();
		// Each last value is the tenth default score of that table, taken from the defaults test.
		checkCut(db::insertFreeplayScore, db::getTop10FreeplayScores, 3500);
		checkCut(db::insertLastStandScore, db::getTop10LastStandScores, 5500);
		checkCut(db::insertArcadeScore, db::getTop10ArcadeScores, 20000);
		// two rows entered each table, whatever type the bean named
		assertEquals(12, db.getAllFreeplayScores().size());
		assertEquals(12, db.getAllLastStandScores().size());
		assertEquals(12, db.getTopAllArcadeScores().size());
	}

	private void checkCut(ToLongFunction<MafiaScore> insert, Supplier<List<MafiaScore>> top10, int tenth) {
		// One point below tenth place returns -1 and adds no row.
		assertEquals(-1, insert.applyAsLong(new MafiaScore("Low", tenth - 1, "Freeplay", "01-01-2024")));
		// A score equal to tenth place is accepted.
		assertTrue(insert.applyAsLong(new MafiaScore("Tie", tenth, "Freeplay", "01-01-2024")) > 0);
		assertTrue(insert.applyAsLong(new MafiaScore("Top", 99999, "Freeplay", "01-01-2024")) > 0);

		List<MafiaScore> list = top10.get();
		assertEquals(10, list.size());
		assertEquals("Top", list.get(0).getName());
		int[] s = scores(list);
		for (int i = 1; i < s.length; i++) assertTrue(s[i - 1] >= s[i]);
		// In freeplay, 99999 and the tied 3500 enter. The twelve rows then end at 4500, 3500,
		// 3500, so tenth place is 4500, which is greater than 3500.
		assertTrue(s[9] > tenth); // the rows pushed below tenth place are cut from the list
	}

	@Test
	public void upgradingTheDatabaseDropsScoresAndAsksForDefaultsAgain() {
		// The older helper uses the same database name at version 12 and creates a freeplay table
		// with one row.
		SQLiteOpenHelper older = new SQLiteOpenHelper(context, "NYMafia_db", null, 12) {
			@Override
			public void onCreate(SQLiteDatabase d) {
				d.execSQL("CREATE TABLE NYMafia_Freeplay_Highscores (_id integer primary key autoincrement,"
						+ " name text, score integer not null, scoreType text not null, date text not null)");
				ContentValues row = new ContentValues();
				row.put("name", "Old");
				row.put("score", 1);
				row.put("scoreType", HighscoreDataHelper.KEY_FREEPLAY);
				row.put("date", "01-01-2020");
				d.insert("NYMafia_Freeplay_Highscores", null, row);
			}

			@Override
			public void onUpgrade(SQLiteDatabase d, int from, int to) {
			}
		};
		// Opening forces the older schema to be created, and closing frees the file for the helper
		// under test.
		older.getWritableDatabase();
		older.close();
		MafiaSettings settings = new MafiaSettings(context);
		// The flag is set to true so the test can see the upgrade reset it.
		settings.setDefaultHighscoreSaved(true);

		// The old row is gone and no defaults were added back, and the cleared flag signals that
		// defaults must be inserted again.
		assertTrue(new HighscoreDataHelper(context).getTop10FreeplayScores().isEmpty());
		assertFalse(settings.isDefaultHighscoreSaved());
	}

	private static int[] scores(List<MafiaScore> list) {
		// The scores keep list order, so the array checks also check the best-first order.
		return list.stream().mapToInt(MafiaScore::getScore).toArray();
	}
}
