/*
 * Buys the item shop's six diamond packs one after another with billing set to pay, and checks
 * each one. For each pack it checks that billing got the right SKU, that the player's diamonds
 * grew by the pack size and that a DiamondPurchase record with amount and username reached the
 * test server. The before/after pair swaps the static billing hook on IabHelper, so the unpaid
 * hook must be put back after each test or any later test would find its purchases paid.
 */
package com.sysabex.nymafia.purchase;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.R;
import com.sysabex.nymafia.game.ItemShopActivity;
import com.sysabex.nymafia.game.ItemShopActivityTest;
import com.sysabex.nymafia.util.PlayerData;

import parseserver.ParseServerStandIn;

/** The whole diamond-pack path with billing switched to paid: consumed, credited, recorded on the server. */
@RunWith(RobolectricTestRunner.class)
public class PaidDiamondPackTest {
	/**
	 * Every SKU the billing hook was asked to pay for, in call order, so entry i belongs to the
	 * pack whose sprite is numbered i + 1.
	 */
	private final List<String> paid = new ArrayList<>();

	@Rule
	public final ExternalResource server = Play.server();

	@Before
	public void pay() {
		IabHelper.billing = sku -> {
			paid.add(sku);
			return true;
		};
	}

	@After
	public void unpaidAgain() {
		IabHelper.billing = sku -> false;
	}

	@Test
	public void eachPaidPackCreditsItsDiamondsAndSavesThePurchase() throws Exception {
		PlayerData player = new PlayerData(RuntimeEnvironment.getApplication());
		Play.logIn();
		ItemShopActivity shop = ItemShopActivityTest.open(0);
		// Pack sizes in sprite order diamondPackage1 to diamondPackage6; total is their running
		// sum, e.g. 100, then 320, then 920 after three packs.
		int[] packs = { 100, 220, 600, 1330, 3000, 10000 };
		int total = 0;
		for (int i = 0; i < 6; i++) {
			Play.touch(shop, "diamondPackage" + (i + 1) + "Sprite");
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			confirm.findViewById(R.id.purchaseBtn).performClick();
			int records = i + 1;
			// records is a separate effectively final copy so the lambda may capture it; waiting
			// for the (i + 1)th record means this pack's purchase has reached the server before
			// the checks below run.
			Play.until(() -> ParseServerStandIn.objects("DiamondPurchase").size() == records);
			total += packs[i];
			assertEquals("nymafia.shop_diamonds.package" + (i + 1), paid.get(i));
			assertEquals(total, player.getDiamond());
			JsonObject record = ParseServerStandIn.objects("DiamondPurchase").get(i);
			// Amount and username are joined into one string so one assertion reports both, e.g.
			// "220 vito" for the second pack.
			assertEquals(packs[i] + " vito", record.get("amount").getAsInt() + " " + record.get("username").getAsString());
		}
		Play.until(() -> "Successful purchase!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
