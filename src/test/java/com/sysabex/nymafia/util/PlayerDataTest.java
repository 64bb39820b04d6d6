/*
 * Exercises PlayerData on a plain Application, with a fresh instance made before each test. Lives
 * must stay between zero and the max, with the max capped at 15, and the regen countdown must be
 * saved with the elapsed-realtime clock. Spending may not take more than is held, the strongest
 * weapon needs ammo, and weapon unlocks must round-trip through JSON. Logout must reset progress
 * but not the unlock flags. A second PlayerData built on the same context shows what was
 * persisted.
 */
package com.sysabex.nymafia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.sysabex.nymafia.bean.WeaponData;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The player's saved state: lives, currencies, weapons and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // these classes need no Parse start-up
public class PlayerDataTest {
	private PlayerData player;

	@Before
	public void open() {
		player = new PlayerData(RuntimeEnvironment.getApplication());
	}

	@Test
	public void livesStayBetweenZeroAndMaxAndMaxStopsAtFifteen() {
		assertEquals(3, player.getCurrentLife());
		assertEquals(3, player.getMaxLife());
		assertTrue(player.isLifeFull()); // a fresh install is full
		// Using 5 of 3 lives is expected to stop at 0, not go negative; adding 2 then 5 is
		// expected to stop at the max of 3.
		player.useLife(5);
		assertEquals(0, player.getCurrentLife());
		player.addLife(2);
		assertFalse(player.isLifeFull());
		player.addLife(5);
		assertEquals(3, player.getCurrentLife());
		assertTrue(player.isLifeFull());

		// 3 + 10 = 13 is still below the cap; adding 4 more would give 17 but is expected to stop
		// at 15, leaving current life at 3, so life is no longer full.
		player.addMaxLife(10);
		assertFalse(player.isMaxLifeReached());
		player.addMaxLife(4);
		assertEquals(15, player.getMaxLife());
		assertTrue(player.isMaxLifeReached());
		assertFalse(player.isLifeFull());
	}

	@Test
	public void regenCountdownIsSavedWithTheElapsedClock() {
		assertEquals(300, player.getLastSeconds());
		player.saveLastTime(120);
		long saved = SystemClock.elapsedRealtime();
		// Advancing Robolectric's clock after the save shows the stored value is the
		// elapsed-realtime reading taken at save time, so the 5 s gap can be measured against it.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));

		PlayerData reread = new PlayerData(RuntimeEnvironment.getApplication());
		assertEquals(120, reread.getLastSeconds());
		assertEquals(saved, reread.getLastElapsedTime());
		assertEquals(5000, SystemClock.elapsedRealtime() - reread.getLastElapsedTime());
	}

	@Test
	public void spendingRefusesWhatIsNotAffordable() {
		player.earnCash(100);
		assertFalse(player.spendCash(101));
		assertEquals(100, player.getCash());
		assertTrue(player.spendCash(100));
		assertEquals(0, player.getCash());

		player.earnRuby(5);
		assertFalse(player.spendRuby(6));
		assertTrue(player.spendRuby(2));
		assertEquals(3, player.getRuby());

		player.earnDiamond(220);
		assertFalse(player.spendDiamond(221));
		assertTrue(player.spendDiamond(200));
		assertEquals(20, player.getDiamond());
	}

	@Test
	public void missionsArmTheStrongestUnlockedWeaponThatHasAmmo() {
		assertEquals(0, player.getStrongestWeapon()); // fists
		player.unlockBaseballBat();
		player.unlockColt38();
		assertEquals(2, player.getStrongestWeapon()); // the colt has no bullets
		player.addedBullets(12);
		// With bullets the result moves from 2 to 5, and the tommy gun raises it to 12; once
		// bullets are used up, the reread below expects 2 again even with both unlocked.
		assertEquals(5, player.getStrongestWeapon());
		player.unlockTommyGun();
		assertEquals(12, player.getStrongestWeapon());

		player.useBullets(20); // ammo never goes below zero
		assertEquals(0, player.getBullets());
		// A new instance is read so the check covers the saved unlocks and ammo, not only this
		// object's state.
		assertEquals(2, new PlayerData(RuntimeEnvironment.getApplication()).getStrongestWeapon());
	}

	@Test
	public void weaponJsonSnapshotsTheUnlocksAndRoundTrips() {
		assertFalse(player.getWeaponData().isUnlockedTommy());
		player.unlockShotgun();
		player.unlockTommyGun();
		player.saveCurrentWeaponData();

		WeaponData data = player.getWeaponData();
		assertTrue(data.isUnlockedDoubleBarrel());
		assertTrue(data.isUnlockedTommy());
		assertFalse(data.isUnlockedColt45());

		String json = player.getWeaponDataString();
		// Loading the default JSON clears the tommy flag and loading the saved string brings it
		// back, so the string is expected to carry the whole snapshot.
		player.setWeaponDataFromString(player.getDefaultWeaponData());
		assertFalse(player.getWeaponData().isUnlockedTommy());
		player.setWeaponDataFromString(json);
		assertTrue(player.getWeaponData().isUnlockedTommy());
	}

	@Test
	public void logoutResetsProgressButKeepsUnlocks() {
		player.setLoggedIn(true);
		player.setEmail("don@example.com");
		player.earnCash(500);
		player.earnRuby(50);
		player.earnDiamond(100);
		player.addedSlugs(8);
		player.setGrenades(2);
		player.addMaxLife(5);
		player.useLife(2);
		player.addStrength(30);
		player.addShield(40);
		player.unlockTommyGun();
		player.saveCurrentWeaponData();

		player.logout();

		assertFalse(player.isLoggedIn());
		assertEquals(null, player.getEmail());
		assertEquals(0, player.getCash() + player.getRuby() + player.getDiamond() + player.getSlugs());
		// Grenades are expected back at 10, not 0, and lives at 3 of 3 despite the earlier
		// max-life gain and lost lives.
		assertEquals(10, player.getGrenades());
		assertEquals(3, player.getCurrentLife());
		assertEquals(3, player.getMaxLife());
		assertEquals(0, player.getStrength() + player.getShield() + player.getFood());
		// The snapshot is reset while hasUnlockedTommyGun still reports the unlock, so the two are
		// expected to be kept apart.
		assertFalse(player.getWeaponData().isUnlockedTommy());
		assertTrue(player.hasUnlockedTommyGun());
		assertEquals(SystemClock.elapsedRealtime(), player.getLastElapsedTime()); // the regen clock, not the wall clock
	}
}
