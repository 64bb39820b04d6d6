/*
 * Sets up a logged-in account on the test Parse server with every counter at 5 and a stored weapon
 * JSON, then sets the local counters alternately to 8 and 2. After refreshUser it checks that each
 * counter, both locally and on the current user, holds the larger value. It also checks that the
 * weapon data comes from the server.
 */
package com.sysabex.nymafia.util;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.parse.ParseUser;
import com.sysabex.nymafia.Play;

import parseserver.ParseServerStandIn;

/** The merge a log-in makes between the phone's PlayerData and the account on the server. */
@RunWith(RobolectricTestRunner.class)
public class ParseMafiaUtilsTest {

	/**
	 * Pairs with the start call inside the test, so each test begins and ends without a running
	 * server.
	 */
	@After
	public void stopServer() {
		ParseServerStandIn.stop();
	}

	@Test
	public void refreshUserKeepsTheLargerOfEachCounterAndTakesTheServersWeapons() throws Exception {
		Play.startServer();
		ParseServerStandIn.addUser("vito", "corleone", "vito@nymafia.test");
		ParseUser account = ParseUser.logIn("vito", "corleone");
		PlayerData pd = new PlayerData(RuntimeEnvironment.getApplication());
		// Insertion order matters: the loop below picks 8 or 5 by position, and this order matches
		// the setters below, which give 8 to even positions and 2 to odd ones.
		Map<String, IntSupplier> local = new LinkedHashMap<>();
		local.put("diamonds", pd::getDiamond);
		local.put("rubies", pd::getRuby);
		local.put("cash", pd::getCash);
		local.put("bullets", pd::getBullets);
		local.put("slugs", pd::getSlugs);
		local.put("rounds", pd::getRounds);
		local.put("grenades", pd::getGrenades);
		local.put("currentLife", pd::getCurrentLife);
		local.put("maxLife", pd::getMaxLife);
		local.put("food", pd::getFood);
		local.put("shield", pd::getShield);
		local.put("strength", pd::getStrength);
		for (String name : local.keySet())
			account.put(name, 5);
		account.put("weaponData", "{\"unlockedKnife\":true}");
		account.save();
		pd.setDiamond(8); pd.setRuby(2); pd.setCash(8); pd.setBullets(2); pd.setSlugs(8); pd.setRounds(2);
		pd.setGrenades(8); pd.setCurrentLife(2); pd.setMaxLife(8); pd.setFood(2); pd.setShield(8); pd.setStrength(2);

		ParseMafiaUtils.refreshUser(RuntimeEnvironment.getApplication());

		int i = 0;
		for (Map.Entry<String, IntSupplier> counter : local.entrySet()) {
			int expected = i++ % 2 == 0 ? 8 : 5; // the local 8s win, the server's 5s beat the local 2s
			assertEquals(counter.getKey(), expected, counter.getValue().getAsInt());
			// The merged value must also be on the current server user, e.g. rubies: local 2
			// against server 5, so both end at 5.
			assertEquals(counter.getKey(), expected, ParseUser.getCurrentUser().getInt(counter.getKey()));
		}
		assertEquals("{\"unlockedKnife\":true}", pd.getWeaponDataString());
	}
}
