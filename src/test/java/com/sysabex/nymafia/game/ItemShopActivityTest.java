/*
 * Drives ItemShopActivity's five tabs (diamond packs, player items, two weapon tabs, grenades and
 * ammo) through touches on named sprites and the purchase dialog each tile opens. The tests check
 * the prices shown and what PlayerData holds after each purchase. open() waits until the shop's
 * main scene shows and its billing helper exists. buy() touches a tile, reads the dialog's price
 * and presses one of its currency buttons. A Play.server() rule supplies the Parse server that the
 * logged-in test reads back.
 */
package com.sysabex.nymafia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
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
import com.sysabex.nymafia.bean.StoreItem;
import com.sysabex.nymafia.bean.WeaponData;
import com.sysabex.nymafia.util.PlayerData;

import parseserver.ParseServerStandIn;

/** The item shop: tabs, player items, weapons, items, saving to Parse, diamond packs. */
@RunWith(RobolectricTestRunner.class)
public class ItemShopActivityTest {
	/**
	 * LAYERS gives the tab layers in tab order, TILES the six tile sprites of each tab, and PRICES
	 * each tab's expected tile labels, name then price; the diamond tab's labels are not checked,
	 * hence its empty entry.
	 */
	private static final String[] LAYERS = { "diamondTabLayer", "playerTabLayer", "gunTab1Layer", "gunTab2Layer", "itemTabLayer" };
	private static final String[][] TILES = {
			{ "diamondPackage1Sprite", "diamondPackage2Sprite", "diamondPackage3Sprite", "diamondPackage4Sprite", "diamondPackage5Sprite", "diamondPackage6Sprite" },
			{ "storeRefillOneSprite", "storeRefillAllSprite", "storeBuyExtraLifeSprite", "storeFoodSprite", "storeKevlarSprite", "storeStrengthSprite" },
			{ "storeKnucklesSprite", "storeBatSprite", "storeKnifeSprite", "storeDerringerSprite", "storeColt38Sprite", "storeSAndW38Sprite" },
			{ "storeColt45Sprite", "storeLuparaSprite", "storeShotgunSprite", "storePumpActionSprite", "storeWinchesterSprite", "storeTommyGunSprite" },
			{ "storeGrenade1Sprite", "storeGrenade10Sprite", "storeGrenade100Sprite", "storeBulletsSprite", "storeSlugsSprite", "storeRoundsSprite" } };
	private static final String[] PRICES = { "",
			"Refill one 100|Full refill 500|Extra life 750|Health 400|Armor 15|Strength 250|",
			"Knuckles 50|Bat 100|Knife 50|Derringer 1,000|Colt .38 2,500|S&W .38 4,000|",
			"Colt .45 1,500|Lupara 2,250|D.Barrel 5,000|Pump Act. 3,500|Winchest. 400|Tommy Gun 3,000|",
			"Grenade I 1|Grenade II 9|Grenade III 75|Bullets 50|Slugs 125|Rounds 325|" };

	private final PlayerData player = new PlayerData(RuntimeEnvironment.getApplication());

	@Rule
	public final ExternalResource server = Play.server();

	@Test
	public void arrowsWalkTheFiveTabsShowingPricesAndHelpAndBackLeaves() throws Exception {
		ItemShopActivity shop = open(null);
		Play.touch(shop, "itemShopHelpSprite");
		assertTrue(Play.dialogText().startsWith("Uncle Pauli owns a small deli shop"));
		List<StoreItem> items = Play.field(shop, "storeItemList");
		int tab = 0;
		// Right steps check tabs 0, 1, 2, 3, 4, 0 and leave tab 1; left steps then check 1, 0, 4,
		// 3, 2, 1, since adding 4 modulo 5 steps back one tab.
		for (String arrow : new String[] { "itemShopArrowRightSprite", "itemShopArrowLeftSprite" }) {
			for (int step = 1; step <= 6; step++) {
				for (int layer = 0; layer < 5; layer++)
					assertEquals(arrow + " step " + step, layer == tab, Play.field(Play.field(shop, LAYERS[layer]), "mVisible"));
				StringBuilder prices = new StringBuilder();
				for (String tile : TILES[tab]) {
					List<Entity> labels = Play.field(Play.field(shop, tile), "mChildren");
					if (tab > 0)
						prices.append(((Text) labels.get(0)).getText()).append(' ').append(((Text) labels.get(1)).getText()).append('|');
				}
				assertEquals(PRICES[tab], prices.toString());
				// The step number also picks which of the six help icons to touch, so the help
				// text is matched against storeItemList at tab * 6 + step - 1.
				Play.touch(shop, "storeItem" + step + "HelpSprite");
				assertEquals(arrow + " step " + step, items.get(tab * 6 + step - 1).getHelpMessage(), Play.dialogText());
				Play.touch(shop, arrow);
				tab = (tab + (arrow.contains("Right") ? 1 : 4)) % 5;
			}
		}
		Play.touch(shop, "itemShopBackButtonSprite");
		assertTrue(shop.isFinishing());
	}

	@Test
	public void playerItemsChangeThePlayerPaidInTheCurrencyPicked() throws Exception {
		player.setRuby(2000);
		player.setDiamond(900);
		player.setCurrentLife(1);
		player.setMaxLife(14);
		ItemShopActivity shop = open(1);
		// Refill one is paid in rubies and raises life from 1 to 2; the full refill for 500
		// diamonds fills it to the maximum of 14 and leaves 400 diamonds.
		assertEquals("100", buy(shop, "storeRefillOneSprite", R.id.rubyBuyBtn));
		assertEquals(2, player.getCurrentLife());
		assertEquals("500", buy(shop, "storeRefillAllSprite", R.id.diamondBuyBtn));
		assertEquals(14, player.getCurrentLife());
		assertEquals(400, player.getDiamond());
		// The extra life's diamond price of 420 exceeds the 400 left, so it is refused; after
		// earning 500 the purchase goes through, leaving 480 and a maximum of 15.
		assertEquals("420", buy(shop, "storeBuyExtraLifeSprite", R.id.purchaseBtn));
		assertEquals("You don't have enough diamonds.", Play.dialogText());
		assertEquals(14, player.getMaxLife());
		player.earnDiamond(500);
		buy(shop, "storeBuyExtraLifeSprite", R.id.purchaseBtn);
		assertEquals(15, player.getMaxLife());
		// At 15 the next extra life shows 450 but is refused for the maximum, and the diamonds
		// stay at 480.
		assertEquals("450", buy(shop, "storeBuyExtraLifeSprite", R.id.purchaseBtn));
		assertEquals("You have reached maximum life.", Play.dialogText());
		assertEquals(15, player.getMaxLife());
		assertEquals(480, player.getDiamond());
		assertEquals("400", buy(shop, "storeFoodSprite", R.id.rubyBuyBtn));
		assertEquals("210 20 2", player.getMaxHp() + " " + player.getFood() + " " + player.getHealthPoint());
		assertEquals("15", buy(shop, "storeKevlarSprite", R.id.rubyBuyBtn));
		assertEquals(1, player.getShield());
		assertEquals("250", buy(shop, "storeStrengthSprite", R.id.rubyBuyBtn));
		assertEquals(1, player.getStrength());
		// Rubies paid are 100 + 400 + 15 + 250, and the balance label shows the rest with
		// grouping, eight wide.
		assertEquals(2000 - 100 - 400 - 15 - 250, player.getRuby());
		assertEquals(String.format("%,8d", player.getRuby()), ((Text) Play.field(shop, "rubyTxt")).getText());
	}

	@Test
	public void eachWeaponUnlocksItsGunOnceInTheWeaponData() throws Exception {
		player.setRuby(20000);
		player.setDiamond(10000);
		// owned holds each weapon's unlock check, in TILES order across the two weapon tabs.
		List<Predicate<WeaponData>> owned = Arrays.asList(WeaponData::isUnlockedKnuckles, WeaponData::isUnlockedBat,
				WeaponData::isUnlockedKnife, WeaponData::isUnlockedDerringer, WeaponData::isUnlockedColt38, WeaponData::isUnlockedSW38,
				WeaponData::isUnlockedColt45, WeaponData::isUnlockedLupara, WeaponData::isUnlockedDoubleBarrel,
				WeaponData::isUnlockedPumpAction, WeaponData::isUnlockedWinchester, WeaponData::isUnlockedTommy);
		String paidWithDiamonds = "storeKnifeSprite storeColt45Sprite storeWinchesterSprite storeTommyGunSprite";
		ItemShopActivity shop = open(1);
		for (int i = 0; i < 12; i++) {
			// The shop opens on tab 1, so one right arrow before the first weapon and one before
			// the seventh move to tab 2 and then tab 3.
			if (i % 6 == 0)
				Play.touch(shop, "itemShopArrowRightSprite");
			String gun = TILES[2 + i / 6][i % 6];
			assertFalse(gun, owned.get(i).test(player.getWeaponData()));
			// Four guns are paid in diamonds through the dialog's purchase button, and the rest in
			// rubies.
			buy(shop, gun, paidWithDiamonds.contains(gun) ? R.id.purchaseBtn : R.id.rubyBuyBtn);
			assertTrue(gun, owned.get(i).test(player.getWeaponData()));
		}
		assertEquals(20000 - 50 - 100 - 1000 - 2500 - 4000 - 2250 - 5000 - 3500, player.getRuby());
		assertEquals(10000 - 50 - 1500 - 400 - 3000, player.getDiamond());
		// Buying the Tommy gun again is refused and costs nothing: 10000 - 4950 = 5050 diamonds.
		buy(shop, "storeTommyGunSprite", R.id.purchaseBtn);
		assertEquals("You already unlocked this weapon.", Play.dialogText());
		assertEquals(5050, player.getDiamond());
	}

	@Test
	public void itemsAddGrenadesAndAmmoPaidInAnyCurrencyForCashItems() throws Exception {
		player.setCash(50);
		player.setRuby(125);
		player.setDiamond(85 + 325);
		ItemShopActivity shop = open(4);
		// The three grenade packs cost 1 + 9 + 75 = 85 diamonds and add 1 + 10 + 100 grenades to
		// the 10 the player starts with.
		assertEquals("1", buy(shop, "storeGrenade1Sprite", R.id.purchaseBtn));
		assertEquals("9", buy(shop, "storeGrenade10Sprite", R.id.purchaseBtn));
		assertEquals("75", buy(shop, "storeGrenade100Sprite", R.id.purchaseBtn));
		assertEquals(10 + 111, player.getGrenades());
		// Each ammo type is bought in a different currency, each spending exactly the balance
		// left, so all three balances end at 0.
		assertEquals("50", buy(shop, "storeBulletsSprite", R.id.moneyBuyBtn));
		assertEquals("125", buy(shop, "storeSlugsSprite", R.id.rubyBuyBtn));
		assertEquals("325", buy(shop, "storeRoundsSprite", R.id.diamondBuyBtn));
		assertEquals("100 100 100", player.getBullets() + " " + player.getSlugs() + " " + player.getRounds());
		assertEquals(0, player.getCash() + player.getRuby() + player.getDiamond());
	}

	@Test
	public void aLoggedInPlayersPurchasesAreSavedToTheServer() throws Exception {
		Play.logIn();
		player.setCash(100);
		player.setDiamond(1);
		ItemShopActivity shop = open(4);
		buy(shop, "storeGrenade1Sprite", R.id.purchaseBtn);
		buy(shop, "storeBulletsSprite", R.id.moneyBuyBtn);
		// The server save runs in the background, so the test waits until the stored _User shows
		// the bullets.
		Play.until(() -> "100".equals(String.valueOf(ParseServerStandIn.objects("_User").get(0).get("bullets"))));
		JsonObject saved = ParseServerStandIn.objects("_User").get(0);
		// One grenade for 1 diamond and bullets for 50 cash give 10 + 1 grenades, 100 bullets, 50
		// cash and 0 diamonds.
		assertEquals("11 100 50 0", saved.get("grenades") + " " + saved.get("bullets") + " " + saved.get("cash") + " " + saved.get("diamonds"));
	}

	@Test
	public void diamondPacksNeedTheNetworkAndGoUnpaidToBilling() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		ItemShopActivity shop = open(0);
		// With no active network the pack is refused with a toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		buy(shop, "diamondPackage1Sprite", R.id.purchaseBtn);
		assertEquals("This requires an active internet connection.", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);
		// With the network back but no one logged in, the purchase fails with a toast and a
		// dialog, and no diamonds or DiamondPurchase record appear.
		buy(shop, "diamondPackage1Sprite", R.id.purchaseBtn);
		assertEquals("You must log-in to buy diamonds!", ShadowToast.getTextOfLatestToast());
		assertEquals("Could not transact purchase successfully.", Play.dialogText());
		assertEquals(0, player.getDiamond());
		assertEquals(0, ParseServerStandIn.objects("DiamondPurchase").size());
	}

	@Test
	public void levelledPricesSwitchFromRubiesToDiamonds() throws Exception {
		player.setRuby(5000);
		// These levels set each of the four items at a level where, once it is bought with rubies,
		// the next one is offered in diamonds only.
		player.setMaxLife(4);
		player.addHealthPoint(8);
		player.setShield(4);
		player.setStrength(9);
		ItemShopActivity shop = open(1);
		String[] tiles = { "storeBuyExtraLifeSprite", "storeFoodSprite", "storeKevlarSprite", "storeStrengthSprite" };
		String[] rubies = { "1000", "400", "200", "2250" }, diamonds = { "150", "420", "50", "150" };
		for (int i = 0; i < 4; i++) {
			assertEquals(rubies[i], buy(shop, tiles[i], R.id.rubyBuyBtn));
			List<Entity> labels = Play.field(Play.field(shop, tiles[i]), "mChildren");
			assertEquals(diamonds[i], ((Text) labels.get(1)).getText());
			// The second dialog shows the diamond price and has no ruby button; cancel closes it
			// without buying.
			assertEquals(diamonds[i], buy(shop, tiles[i], R.id.cancelBtn));
			assertNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rubyBuyBtn));
		}
		// Only the four ruby purchases are paid: 1000 + 400 + 200 + 2250.
		assertEquals(5000 - 1000 - 400 - 200 - 2250, player.getRuby());
	}

	@Test
	public void aPriceIsAffordableUpToTheBalanceOfTheCurrencyPicked() throws Exception {
		ItemShopActivity shop = open(4);
		int[] buttons = { R.id.moneyBuyBtn, R.id.rubyBuyBtn, R.id.diamondBuyBtn };
		String[] names = { "cash", "rubies", "diamonds" };
		for (int type = 0; type < 3; type++) {
			// For each currency in turn, 49 of it alone is one short of the 50 bullet price and is
			// refused; 50 buys 100 bullets and empties it.
			balance(type, 49);
			buy(shop, "storeBulletsSprite", buttons[type]);
			assertEquals("You don't have enough " + names[type] + ".", Play.dialogText());
			assertEquals(49, player.getCash() + player.getRuby() + player.getDiamond());
			assertEquals(type * 100, player.getBullets());
			balance(type, 50);
			buy(shop, "storeBulletsSprite", buttons[type]);
			assertEquals(0, player.getCash() + player.getRuby() + player.getDiamond());
			assertEquals(type * 100 + 100, player.getBullets());
		}
	}

	/**
	 * Leaves only the given currency at amount and sets the other two to 0.
	 */
	private void balance(int type, int amount) {
		player.setCash(type == 0 ? amount : 0);
		player.setRuby(type == 1 ? amount : 0);
		player.setDiamond(type == 2 ? amount : 0);
	}

	/** Opens the shop on the tab (none: its own choice) once it shows and billing is set up. */
	public static ItemShopActivity open(Integer tab) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemShopActivity.class);
		if (tab != null)
			intent.putExtra("currentTab", tab);
		ItemShopActivity shop = Play.start(ItemShopActivity.class, intent).get();
		// Waits for the main scene and the billing helper, so that touches and purchases reach a
		// shop that has finished starting.
		Play.until(() -> Play.scene(shop) == Play.field(shop, "mainScene") && Play.field(shop, "iabHelper") != null);
		return shop;
	}

	/** Touches a tile and presses a button of the purchase dialog it opens; returns the price shown. */
	private static String buy(ItemShopActivity shop, String tile, int button) {
		Play.touch(shop, tile);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		String price = ((TextView) dialog.findViewById(R.id.priceTxt)).getText().toString();
		dialog.findViewById(button).performClick();
		// Lets work posted by the button run before the caller checks the player.
		Play.idle();
		return price;
	}
}
