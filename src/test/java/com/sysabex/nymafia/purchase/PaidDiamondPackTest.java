package com.sysabex.nymafia.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import bolts.Task;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.parse.ParseUser;
import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.R;
import com.sysabex.nymafia.game.ItemShopActivity;
import com.sysabex.nymafia.util.PlayerData;

import parseserver.ParseServerStandIn;

/** The whole diamond-pack path with billing switched to paid: consumed, credited, recorded on the server. */
@RunWith(RobolectricTestRunner.class)
public class PaidDiamondPackTest {
	private final List<String> paid = new ArrayList<>();

	@Before
	public void payAndStartServer() throws Exception {
		IabHelper.billing = sku -> {
			paid.add(sku);
			return true;
		};
		ParseServerStandIn.start(RuntimeEnvironment.getApplication().getString(R.string.parse_server));
	}

	@After
	public void unpaidAgain() {
		IabHelper.billing = sku -> false;
		ParseServerStandIn.stop();
	}

	@Test
	public void eachPaidPackCreditsItsDiamondsAndSavesThePurchase() throws Exception {
		PlayerData player = new PlayerData(RuntimeEnvironment.getApplication());
		ParseServerStandIn.addUser("vito", "corleone", "vito@nymafia.test");
		Task<ParseUser> login = ParseUser.logInInBackground("vito", "corleone");
		until(login::isCompleted);
		assertNull(login.getError());
		player.setLoggedIn(true);
		ItemShopActivity shop = Play.start(ItemShopActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ItemShopActivity.class).putExtra("currentTab", 0)).get();
		Engine engine = Play.field(shop, "mEngine");
		until(() -> engine.getScene() == Play.field(shop, "mainScene") && Play.field(shop, "iabHelper") != null);
		int[] packs = { 100, 220, 600, 1330, 3000, 10000 };
		int total = 0;
		for (int i = 0; i < 6; i++) {
			Play.touch(shop, (Sprite) Play.field(shop, "diamondPackage" + (i + 1) + "Sprite"));
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			confirm.findViewById(R.id.purchaseBtn).performClick();
			int records = i + 1;
			until(() -> ParseServerStandIn.objects("DiamondPurchase").size() == records);
			total += packs[i];
			assertEquals("nymafia.shop_diamonds.package" + (i + 1), paid.get(i));
			assertEquals(total, player.getDiamond());
			JsonObject record = ParseServerStandIn.objects("DiamondPurchase").get(i);
			assertEquals(packs[i] + " vito", record.get("amount").getAsInt() + " " + record.get("username").getAsString());
		}
		until(() -> "Successful purchase!".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Play.idle();
			Thread.sleep(10);
		}
	}
}
