/*
 * Runs the game's shop screen on AndEngine: five tabs of six items, bought with cash, rubies or
 * diamonds, plus six diamond packages sold through Google Play in-app billing. onCreate and
 * onCreateResources build a loading scene, then LoadTask loads textures, builds the sprites and
 * the storeItemList catalog off the UI thread, and swaps in mainScene on the requested tab.
 * Touches are routed by each sprite's user-data string to tab navigation, help dialogs, or a buy
 * path that picks a confirmation dialog by price type, checks the balance, applies the effect to
 * PlayerData and redraws the currency bars. Diamond packages go through IabHelper: launch, consume
 * on success, credit PlayerData, then upload with UploadDiamondPurchaseTask. Every item's position
 * in storeItemList must equal its STORE_*_INDEX constant, because sprites, dialogs, help texts and
 * purchases all look items up by that number.
 */
package com.sysabex.nymafia.game;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysabex.nymafia.R;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.bean.StoreItem;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.manager.SFXManager;
import com.sysabex.nymafia.purchase.IabHelper;
import com.sysabex.nymafia.purchase.IabResult;
import com.sysabex.nymafia.purchase.Inventory;
import com.sysabex.nymafia.purchase.Purchase;
import com.sysabex.nymafia.purchase.PurchaseUtils;
import com.sysabex.nymafia.purchase.SkuDetails;
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.task.UploadDiamondPurchaseTask;
import com.sysabex.nymafia.tasklisteners.IDiamondPurchaseListener;
import com.sysabex.nymafia.util.MafiaSettings;
import com.sysabex.nymafia.util.NetworkUtil;
import com.sysabex.nymafia.util.ParseMafiaUtils;
import com.sysabex.nymafia.util.PlayerData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;

/**
 * Implements IOnAreaTouchListener so mainScene hands sprite touches to onAreaTouched, and
 * IDiamondPurchaseListener so UploadDiamondPurchaseTask can report back through
 * onPurchasePreExecute, onPurchaseCompleted and onExceptionThrown.
 */
public class ItemShopActivity extends SimpleBaseGameActivity implements IOnAreaTouchListener, IDiamondPurchaseListener {

	/**
	 * Source of every texture atlas, font and sprite shown here; created in onCreate once the
	 * engine's managers exist, first used for the loading logo and later, in loadResources, for
	 * the shop graphics.
	 */
	private GFXManager gfx;
	/**
	 * Created in loadResources on the background thread, so it stays null until LoadTask has run;
	 * the sound calls all sit behind isSfxOn and are reached from touches and billing callbacks
	 * that follow loading.
	 */
	private SFXManager sfx;
	
	//Diamond purchasing
	private ProgressDialog progressDialog;
	/**
	 * Replaced by a new task on each consumed package, because an AsyncTask instance can be
	 * executed only once.
	 */
	private UploadDiamondPurchaseTask diamondUploadTask;
	/**
	 * Shown by the help icon through displayInfoMessageDialog; the rule it describes, paying with
	 * a higher currency, is what the cash and ruby confirmation dialogs offer.
	 */
	private static final String HELP_MESSAGE = "Uncle Pauli owns a small deli shop and cafeteria in Little Italy, where "
			+ "neighbors can get meat, veggies and pasta. But for the family he also holds a "
			+ "few more useful items of the mafia profession. \n\n"
			+ "He is happy to accept: \n"
			+ "- dollars for the consumables \n"
			+ "- rubies for the regular items and upgrades and \n"
			+ "- diamonds for the the premium items and advanced upgrades. \n\n"
			+ "If you run out of the basic currency, you can always pay with the advanced one - if you don't have enough dollars, you can pay with rubies or diamonds, and if you are short on rubies, he will be happy to take diamonds.";

	//Error codes for ItemShop errors
	private static final int ERROR_INSUFFICIENT_CASH = -100;
	private static final int ERROR_INSUFFICIENT_RUBY = -150;
	private static final int ERROR_INSUFFICIENT_DIAMONDS = -200;
	/**
	 * The error codes are negative so displayItemErrorDialog can tell them apart from the store
	 * indices 0 to 29, which it also receives as keys for the "already at maximum" messages.
	 */
	private static final int ERROR_UNLOCKED_WEAPON = -250;
	
	//Sound settings
	private MafiaSettings settings;
	/**
	 * Both flags are read once in onCreate, so a setting changed elsewhere while the shop is open
	 * is not seen here.
	 */
	private boolean isSfxOn;
	private boolean isBgmOn;
	
	//Music
	private Music music;
	
	//Fonts
	private Font headerFont;
	private Font currencyFont;
	/**
	 * Loaded in onCreateResources, before LoadTask starts, and used for the item names, the prices
	 * and the shop title.
	 */
	private StrokeFont tinyHeaderFont;
	
	//For graphics engine
	private VertexBufferObjectManager buffer;
	
	//Currency from player
	private PlayerData playerData;
	/**
	 * Cached balances that only feed the bar texts; updateCurrencies rereads them from playerData
	 * after every change.
	 */
	private int inGameCash;
	private int inGameRubies;
	private int inGameDiamonds;
	
	//Arrays to keep details
	private ArrayList<StoreItem> storeItemList;
	/**
	 * Tab numbers run 0 to 4 in the order the right arrow visits them; the arrow handlers wrap
	 * between 0 and 4, and tab t holds list indices 6 × t to 6 × t + 5.
	 */
	public static final int DIAMOND_TAB = 0;
	public static final int PLAYER_TAB = 1;
	public static final int GUNS_TAB_1 = 2;
	public static final int GUNS_TAB_2 = 3;
	public static final int ITEM_TAB = 4;
	/**
	 * Starts as the tab requested by the launching intent; displayDiamondPage later resets it to
	 * 0, and onPostExecute steps right until the requested tab is reached.
	 */
	private int currentTab = 0;
	
	//Store text
	private Text cashTxt;
	private Text rubyTxt;
	/**
	 * The three balance texts are created in attachSprites, so updateCurrencies cannot run before
	 * it.
	 */
	private Text diamondTxt;
	
	//Loading stuff
	private Scene loadScene;
	/**
	 * loadScene is shown while LoadTask works; mainScene, which holds the shop, replaces it at the
	 * end of onPostExecute.
	 */
	private Scene mainScene;
	
	//Help text index
	//Diamond purchase help
	private static final int STORE_DIAMOND1_INDEX = 0;
	/**
	 * Each STORE_*_INDEX equals the position at which setItemStoreDetails adds that item, six per
	 * tab in tab order; for example strength is the sixth item of tab 1, so its index is 6 + 5 =
	 * 11.
	 */
	private static final String STORE_DIAMOND1_HELP = "You will need diamonds to purchase the premium items, but you can also use them when buying regular goods.";
	private static final int STORE_DIAMOND2_INDEX = 1;
	private static final String STORE_DIAMOND2_HELP = "You will need diamonds to purchase the premium items, but you can also use them when buying regular goods.";
	private static final int STORE_DIAMOND3_INDEX = 2;
	private static final String STORE_DIAMOND3_HELP = "You will need diamonds to purchase the premium items, but you can also use them when buying regular goods.";
	private static final int STORE_DIAMOND4_INDEX = 3;
	private static final String STORE_DIAMOND4_HELP = "You will need diamonds to purchase the premium items, but you can also use them when buying regular goods.";
	private static final int STORE_DIAMOND5_INDEX = 4;
	private static final String STORE_DIAMOND5_HELP = "You will need diamonds to purchase the premium items, but you can also use them when buying regular goods.";
	private static final int STORE_DIAMOND6_INDEX = 5;
	private static final String STORE_DIAMOND6_HELP = "You will need diamonds to purchase the premium items, but you can also use them when buying regular goods.";
	
	//Player bought item help
	private static final int STORE_REFILLONE_INDEX = 6;
	/**
	 * Help strings are stored inside each StoreItem and read back by displayStoreItemHelp with
	 * getHelpMessage.
	 */
	private static final String STORE_REFILLONE_HELP = "Buy one life instantly.";
	private static final int STORE_REFILLALL_INDEX = 7;
	private static final String STORE_REFILLALL_HELP = "Fills up all your lives instantly.";
	private static final int STORE_EXTRALIFE_INDEX = 8;
	private static final String STORE_EXTRALIFE_HELP = "Permanently adds one life to your max life counter.";
	private static final int STORE_FOOD_INDEX = 9;
	private static final String STORE_FOOD_HELP = "Increases your max Health for one point.";
	private static final int STORE_KEVLAR_INDEX = 10;
	private static final String STORE_KEVLAR_HELP = "Bullet Proof Vest will absorb some damage until it is destroyed.";
	private static final int STORE_STRENGTH_INDEX = 11;
	private static final String STORE_STRENGTH_HELP = "A chance to knock out the opponent in a fist fight.";
	
	//Weapons index 1st Tab
	private static final int STORE_KNUCKLES_INDEX = 12;
	private static final String STORE_KNUCKLES_HELP = "Increase the damage in the fist fight.";
	private static final int STORE_BAT_INDEX = 13;
	public static final String STORE_BAT_HELP = "Largely increases the damage and the critical hit chance in the fist fight.";
	private static final int STORE_KNIFE_INDEX = 14;
	private static final String STORE_KNIFE_HELP = "The ultimate fist fighting weapon.";
	private static final int STORE_DERRINGER_INDEX = 15;
	private static final String STORE_DERINGGER_HELP = "Small and reliable but limited to only 2 shots of not really much firepower.\n\nRequires bullets.";
	private static final int STORE_COLT38_INDEX = 16;
	private static final String STORE_COLT38_HELP = "Gangster's bestseller. It is fast, reliable, and with six shots per reload quite deadly. \nRequires bullets.";
	private static final int STORE_SANDW38_INDEX = 17;
	private static final String STORE_SANDW38_HELP = "The remains of another era, but still popular due to it's high firepower.\n\nRequires bullets.";
	
	//Weapons index 2nd Tab
	private static final int STORE_COLT45_INDEX = 18;
	private static final String STORE_COLT45_HELP = "Semiautomatic, with a large clip, fast and accurate. Topped with a superior firepower. Colt .45 is the ultimate tool of the wiseguy's trade.\n\nRequires bullets.";
	private static final int STORE_LUPARA_INDEX = 19;
	private static final String STORE_LUPARA_HELP = "This is a sown-off double barrel shotgun. It is fast and deadly, but limited to only 2 shots.\n\nRequires slugs.";
	private static final int STORE_SHOTGUN_INDEX = 20;
	private static final String STORE_SHOTGUN_HELP = "Deadly, accurate and with a great critical hit chance. Double barrel's only drawback is it's low magazine of only two shots.\n\nRequires slugs.";
	private static final int STORE_PUMPACTION_INDEX = 21;
	private static final String STORE_PUMPACTION_HELP = "With a large magazine this weapon merges the strengths of the shotgun and removes their weakness.\n\nRequires slugs.";
	private static final int STORE_WINCHESTER_INDEX = 22;
	private static final String STORE_WINCHESTER_HELP = "If you trip on the firepower, look no further. Winchester is able to deliver one shot kills to every customer.\n\nRequires round.";
	private static final int STORE_TOMMYGUN_INDEX = 23;
	private static final String STORE_TOMMY_HELP = "The stuff of the gangster's wet dreams. Fully automatic operation offers unmatched rate of fire that can help you clean the room in an eye-blink. And it even fits in a violin case.\n\nRequires bullets.";
	
	//Ammo index
	private static final int STORE_GRENADE1_INDEX = 24;
	private static final String STORE_GRENADE1_HELP = "Bang and everyone in the room can go down! That includes the innocent bystanders, so be careful with them.";
	private static final int STORE_GRENADE10_INDEX = 25;
	private static final String STORE_GRENADE10_HELP = "Bang and everyone in the room can go down! That includes the innocent bystanders, so be careful with them.";
	private static final int STORE_GRENADE100_INDEX = 26;
	private static final String STORE_GRENADE100_HELP = "Bang and everyone in the room can go down! That includes the innocent bystanders, so be careful with them.";
	private static final int STORE_BULLETS_INDEX = 27;
	private static final String STORE_BULLETS_HELP = "The fuel of the most of the handguns. Make sure your are well stocked with them or else your pistol will be just an expensive decoration.\n\nBullets are also used in a Tommy Gun.";
	private static final int STORE_SLUGS_INDEX = 28;
	private static final String STORE_SLUGS_HELP = "Make your boomstick go boom. Somewhat expensive, but worth every buck.";
	private static final int STORE_ROUNDS_INDEX = 29;
	private static final String STORE_ROUNDS_HELP = "Provide your Winchester with a deadly firepower.";
	
	//====================ItemShop Sprites====================
	private Sprite itemShopArrowLeftSprite;
	/**
	 * Filled from gfx in attachSprites; the user-data string each sprite carries is the key
	 * onAreaTouched compares to decide what a touch does.
	 */
	private Sprite itemShopArrowRightSprite;
	private Sprite itemShopBackButtonSprite;
	private Sprite itemShopHelpSprite;
	private Sprite itemShopBuyMoreSprite;
	
	/**
	 * Each bar gets its balance text as a child, so the text positions computed in attachSprites
	 * and updateCurrencies are relative to the bar, not to the screen.
	 */
	private Sprite storeCashBarSprite;
	private Sprite storeRubyBarSprite;
	private Sprite storeDiamondBarSprite;
	
	/**
	 * The six help icons stay registered on every tab; onAreaTouched maps icon n to the n-th item
	 * of the current tab through displayStoreItemHelp.
	 */
	private Sprite storeItem1HelpSprite;
	private Sprite storeItem2HelpSprite;
	private Sprite storeItem3HelpSprite;
	private Sprite storeItem4HelpSprite;
	private Sprite storeItem5HelpSprite;
	private Sprite storeItem6HelpSprite;
	
	//Gem store items
	private Sprite diamondPackage1Sprite;
	/**
	 * The package sprites are registered as touch areas only while the diamond tab is shown.
	 */
	private Sprite diamondPackage2Sprite;
	private Sprite diamondPackage3Sprite;
	private Sprite diamondPackage4Sprite;
	private Sprite diamondPackage5Sprite;
	private Sprite diamondPackage6Sprite;
	
	//Player store items
	private Sprite storeRefillOneSprite;
	/**
	 * Like every tab's item sprites, these are registered as touch areas only while their tab is
	 * visible, so items on hidden tabs cannot be touched.
	 */
	private Sprite storeRefillAllSprite;
	private Sprite storeBuyExtraLifeSprite;
	private Sprite storeFoodSprite;
	private Sprite storeKevlarSprite;
	private Sprite storeStrengthSprite;
	
	//Gun store items
	private Sprite storeKnucklesSprite;
	private Sprite storeBatSprite;
	private Sprite storeKnifeSprite;
	private Sprite storeDerringerSprite;
	private Sprite storeColt38Sprite;
	private Sprite storeSAndW38Sprite;
	
	//Gun store items tab2
	private Sprite storeColt45Sprite;
	private Sprite storeLuparaSprite;
	private Sprite storeShotgunSprite;
	private Sprite storePumpActionSprite;
	private Sprite storeWinchesterSprite;
	private Sprite storeTommyGunSprite;
	
	//Items store tab
	private Sprite storeGrenade1Sprite;
	private Sprite storeGrenade10Sprite;
	private Sprite storeGrenade100Sprite;
	
	private Sprite storeBulletsSprite;
	private Sprite storeSlugsSprite;
	private Sprite storeRoundsSprite;
	
	//ItemShop's sprite layers
	private Entity diamondTabLayer;
	/**
	 * One layer per tab holds that tab's six item sprites; a tab change toggles layer visibility
	 * and swaps touch registrations in the same step.
	 */
	private Entity playerTabLayer;
	private Entity gunTab1Layer;
	private Entity gunTab2Layer;
	private Entity itemTabLayer;
	private Entity itemHelpLayer;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// SimpleBaseGameActivity builds the engine in super.onCreate, so the texture, font and
		// vertex buffer managers used below exist only after this call.
		super.onCreate(pSavedInstanceState);
		
		// getExtras is null when the intent carries no extras, and Bundle.getInt gives 0 for a
		// missing key, so either way the shop opens on the diamond tab.
		if(getIntent().getExtras() != null){
			//get the tab to open
			currentTab = getIntent().getExtras().getInt("currentTab");
		}
		
		//Get shared preferences defined in the settings
		settings = new MafiaSettings(getApplicationContext());
		// Sound flags are read once here and consulted on every play call.
		isSfxOn = settings.isSfxOn();
		isBgmOn = settings.isBgmOn();
		
		//Get player information
		playerData = new PlayerData(getApplicationContext());
		// Snapshot of the balances for the first draw of the currency bars.
		inGameCash = playerData.getCash();
		inGameRubies = playerData.getRuby();
		inGameDiamonds = playerData.getDiamond();
		
		buffer = getVertexBufferObjectManager();
		
		//Prepare the GFX manager
		gfx = new GFXManager(getTextureManager(), getFontManager(),
				getVertexBufferObjectManager(), this);
		
		// Only the main-menu graphics are prepared at this point, for the logo on the loading
		// screen; the shop graphics come later in loadResources.
		gfx.setMainMenuGraphics();
		// Both scenes must exist before onCreateResources, which fills loadScene, and before
		// onCreateScene, which wires mainScene to the touch listener.
		mainScene = new Scene();
		loadScene = new Scene();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// iabHelper is set only by LoadTask, so it may still be null if the activity ends before
		// loading finishes; setting it to null also turns off every later billing step guarded by
		// a null check.
		if(iabHelper != null){
			iabHelper.dispose();
			iabHelper = null;
		}
	}
	
	/**
	 * Rebuilds storeItemList from scratch and relabels each item sprite with its name, price and
	 * currency icon. Runs once in LoadTask and again after buying extra life, health, armor or
	 * strength, whose prices depend on current player stats. The order of the add calls fixes each
	 * item's index and must match the STORE_*_INDEX constants; "%,d" groups digits with the
	 * default locale's separator, for example 4000 becomes "4,000".
	 */
	@SuppressLint("DefaultLocale")
	private void setItemStoreDetails(){
		//Initialize in-store items
		storeItemList = new ArrayList<StoreItem>();
		
		//Real money purchase 1st Tab
		StoreItem premiumItem1 = new StoreItem("Diamond Package 1", "100 DIAMONDS", 3, 0,
				STORE_DIAMOND1_HELP);
		StoreItem premiumItem2 = new StoreItem("Diamond Package 2", "220 DIAMONDS", 3, 0,
				STORE_DIAMOND2_HELP);
		StoreItem premiumItem3 = new StoreItem("Diamond Package 3", "600 DIAMONDS", 3, 0,
				STORE_DIAMOND3_HELP);
		StoreItem premiumItem4 = new StoreItem("Diamond Package 4", "1,330 DIAMONDS", 3, 0,
				STORE_DIAMOND4_HELP);
		StoreItem premiumItem5 = new StoreItem("Diamond Package 5", "3,000 DIAMONDS", 3, 0,
				STORE_DIAMOND5_HELP);
		StoreItem premiumItem6 = new StoreItem("Diamond Package 6", "10,000 DIAMONDS", 3, 0,
				STORE_DIAMOND6_HELP);
		storeItemList.add(premiumItem1);
		storeItemList.add(premiumItem2);
		storeItemList.add(premiumItem3);
		storeItemList.add(premiumItem4);
		storeItemList.add(premiumItem5);
		storeItemList.add(premiumItem6);
		
		//Player buff items 2nd Tab
		StoreItem playerItem1 = new StoreItem("Refill one", "Health Refill x1", 1, 100, STORE_REFILLONE_HELP);
		StoreItem playerItem2 = new StoreItem("Full refill", "Health Refill All", 1, 500, STORE_REFILLALL_HELP);
		
		StoreItem playerItem3 = new StoreItem("Extra life", "Max Life +1", 2, 250, STORE_EXTRALIFE_HELP);
		// The price grows with the current max life: below 5 it costs 250 rubies per life, so max
		// life 3 costs 750 rubies; from 5 on it switches to diamonds at 30 per life, so max life 5
		// costs 150 diamonds.
		if(playerData.getMaxLife() < 5){
			playerItem3.setPriceType(1);
			playerItem3.setRubyPrice(250 * playerData.getMaxLife());
		}else{
			playerItem3.setPriceType(2);
			playerItem3.setDiamondPrice(30 * playerData.getMaxLife());
		}
		StoreItem playerItem4 = new StoreItem("Health", "Max Health Points +10", 1, 100, STORE_FOOD_HELP);
		// The currency is chosen by getHealthPoint but the amount by getMaxHp: with fewer than 10
		// health points and a max HP of 100 it costs 200 rubies, otherwise it costs 2 × max HP
		// diamonds.
		if(playerData.getHealthPoint() < 10){
			playerItem4.setPriceType(1);
			playerItem4.setRubyPrice(2 * playerData.getMaxHp());
		}else{
			playerItem4.setPriceType(2);
			playerItem4.setDiamondPrice(2 * playerData.getMaxHp());
			
		}
		
		StoreItem playerItem5 = new StoreItem("Armor", "Armor +1%", 2, 400, STORE_KEVLAR_HELP);
		// Below 5 shield the price is in rubies, with a flat 15 for the first point because 50 × 0
		// would be free; shield 3 costs 150 rubies. From 5 on it moves to diamonds at 10 per
		// point, so shield 6 costs 60.
		if(playerData.getShield() < 5){
			playerItem5.setPriceType(1);
			if(playerData.getShield() == 0)
				playerItem5.setRubyPrice(15);
			else
				playerItem5.setRubyPrice(50 * playerData.getShield());
		}else{
			playerItem5.setPriceType(2);
			playerItem5.setDiamondPrice(10 * playerData.getShield());
			
		}
		
		StoreItem playerItem6 = new StoreItem("Strength", "Strength +1%", 2, 100, STORE_STRENGTH_HELP);
		// Same scheme as armor: strength 0 costs a flat 250 rubies since the product would be 0,
		// strength 4 costs 250 × 4 = 1,000 rubies, and from 10 on diamonds at 15 per point, so
		// strength 12 costs 180.
		if(playerData.getStrength() < 10){ //Less than 10%
			playerItem6.setPriceType(1);
			if(playerData.getStrength() == 0)
				playerItem6.setRubyPrice(250);
			else
				playerItem6.setRubyPrice(250 * playerData.getStrength());
		}else{
			playerItem6.setPriceType(2);
			playerItem6.setDiamondPrice(15 * playerData.getStrength());
			
		}
		
		storeItemList.add(playerItem1);
		storeItemList.add(playerItem2);
		storeItemList.add(playerItem3);
		storeItemList.add(playerItem4);
		storeItemList.add(playerItem5);
		storeItemList.add(playerItem6);
		
		//Weapons 3rd Tab
		StoreItem weaponItem1 = new StoreItem("Knuckles", "Knuckles", 1, 50, STORE_KNUCKLES_HELP);
		StoreItem weaponItem2 = new StoreItem("Bat", "Baseball Bat", 1, 100, STORE_BAT_HELP);
		
		StoreItem weaponItem3 = new StoreItem("Knife", "Knife", 2, 50, STORE_KNIFE_HELP);
		StoreItem weaponItem4 = new StoreItem("Derringer", "Derringer", 1, 1000, STORE_DERINGGER_HELP);
		StoreItem weaponItem5 = new StoreItem("Colt .38", "Colt .38 Pistol", 1, 2500, STORE_COLT38_HELP);
		StoreItem weaponItem6 = new StoreItem("S&W .38", "Smith & Wesson .38 Pistol", 1, 4000, STORE_SANDW38_HELP);
		storeItemList.add(weaponItem1);
		storeItemList.add(weaponItem2);
		storeItemList.add(weaponItem3);
		storeItemList.add(weaponItem4);
		storeItemList.add(weaponItem5);
		storeItemList.add(weaponItem6);
		
		//Weapons 4th Tab
		StoreItem weaponItem7 = new StoreItem("Colt .45", "Colt .45 Pistol", 2, 1500, STORE_COLT45_HELP);
		StoreItem weaponItem8 = new StoreItem("Lupara", "Lupara", 1, 2250, STORE_LUPARA_HELP);
		
		StoreItem weaponItem9 = new StoreItem("D.Barrel", "Double Barrel Shotgun", 1, 5000, STORE_SHOTGUN_HELP);
		StoreItem weaponItem10 = new StoreItem("Pump Act.", "Pump-action Shotgun", 1, 3500, STORE_PUMPACTION_HELP);
		StoreItem weaponItem11 = new StoreItem("Winchest.", "Winchester Rifle", 2, 400, STORE_WINCHESTER_HELP);
		StoreItem weaponItem12 = new StoreItem("Tommy Gun", "Tommy Gun", 2, 3000, STORE_TOMMY_HELP);
		storeItemList.add(weaponItem7);
		storeItemList.add(weaponItem8);
		storeItemList.add(weaponItem9);
		storeItemList.add(weaponItem10);
		storeItemList.add(weaponItem11);
		storeItemList.add(weaponItem12);
		
		//Items 5th Tab
		StoreItem itemItem1 = new StoreItem("Grenade I", "GRENADE x1", 2, 1, STORE_GRENADE1_HELP);
		StoreItem itemItem2 = new StoreItem("Grenade II", "GRENADE x10", 2, 9, STORE_GRENADE10_HELP);
		StoreItem itemItem3 = new StoreItem("Grenade III", "GRENADE x100", 2, 75, STORE_GRENADE100_HELP);
		
		// Ammo is the only group built with price type 0, so these are the items that open the
		// three-button cash dialog.
		StoreItem itemItem4 = new StoreItem("Bullets", "Bullets x100", 0, 50, STORE_BULLETS_HELP);
		StoreItem itemItem5 = new StoreItem("Slugs", "Shotgun Slugs x100", 0, 125, STORE_SLUGS_HELP);
		StoreItem itemItem6 = new StoreItem("Rounds", "Rounds x100", 0, 325, STORE_ROUNDS_HELP);
		
		storeItemList.add(itemItem1);
		storeItemList.add(itemItem2);
		storeItemList.add(itemItem3);
		storeItemList.add(itemItem4);
		storeItemList.add(itemItem5);
		storeItemList.add(itemItem6);
		
		// Walks the list by index, so getSpriteFromIndex(i) must return the sprite for item i; any
		// index from 0 to 29 resolves to a sprite.
		for(int i = 0; i < storeItemList.size(); i++){
			
			Sprite currentSprite = getSpriteFromIndex(i);
			// priceIcon stays null for price type 3 because no case matches; the label block below
			// is skipped for those items, so it is never dereferenced.
			Sprite priceIcon = null;
			String priceString = "";
			//Select price icon
			switch(storeItemList.get(i).getPriceType()){
			case 0:
				priceIcon = new Sprite(0f, 0f, gfx.getCashPriceIconRegion(), buffer);
				priceString = String.format("%,d", storeItemList.get(i).getCashPrice());
				break;
			case 1:
				priceIcon = new Sprite(0f, 0f, gfx.getRubyPriceIconRegion(), buffer);
				priceString = String.format("%,d", storeItemList.get(i).getRubyPrice());
				break;
			case 2:
				priceIcon = new Sprite(0f, 0f, gfx.getDiamondPriceIconRegion(), buffer);
				priceString = String.format("%,d", storeItemList.get(i).getDiamondPrice());
				break;
			}
			
			//Real money items get no in-game price label
			if(storeItemList.get(i).getPriceType() != 3){
				
				// Clears the previous labels so a repeated call after a stat purchase replaces the
				// name and price instead of stacking a second set on the sprite.
				currentSprite.detachChildren();
				//Configure item name
				Text item = new Text(0f, 0f, tinyHeaderFont, storeItemList.get(i).getName(), 15, buffer);
				item.setPosition(10f, 5f);
				item.setHorizontalAlign(HorizontalAlign.RIGHT);
				currentSprite.attachChild(item);
				
				//Configure price of item
				Text price = new Text(0f, 0f, tinyHeaderFont, priceString, 10, buffer);
				// The price sits 10 px inside the sprite's bottom-right corner and the icon 5 px
				// to its left: for a 200 px sprite and a 40 px price, the price starts at x = 150
				// and a 20 px icon at x = 150 − 20 − 5 = 125.
				float pricePosX = currentSprite.getWidth() - price.getWidth() - 10f;
				price.setPosition(currentSprite.getWidth() - price.getWidth() - 10f, currentSprite.getHeight() - price.getHeight() - 10f);
				pricePosX = pricePosX - priceIcon.getWidth() - 5f;
				priceIcon.setPosition(pricePosX, currentSprite.getHeight() - price.getHeight() - 5f);
				
				price.setHorizontalAlign(HorizontalAlign.RIGHT);
				
				currentSprite.attachChild(price);
				currentSprite.attachChild(priceIcon);
			}
		}
	}
	
	/**
	 * Maps a list index to the sprite that setItemStoreDetails labels; indices outside 0 to 29
	 * give null. The six package indices all return the first package sprite, which the label loop
	 * leaves alone because packages have price type 3.
	 */
	private Sprite getSpriteFromIndex(int index){
		Sprite returnSprite;
		switch(index){
		case STORE_DIAMOND1_INDEX:
			returnSprite = diamondPackage1Sprite;
			break;
		case STORE_DIAMOND2_INDEX:
			returnSprite = diamondPackage1Sprite;
			break;
		case STORE_DIAMOND3_INDEX:
			returnSprite = diamondPackage1Sprite;
			break;
		case STORE_DIAMOND4_INDEX:
			returnSprite = diamondPackage1Sprite;
			break;
		case STORE_DIAMOND5_INDEX:
			returnSprite = diamondPackage1Sprite;
			break;
		case STORE_DIAMOND6_INDEX:
			returnSprite = diamondPackage1Sprite;
			break;
		case STORE_REFILLONE_INDEX:
			returnSprite = storeRefillOneSprite;
			break;
		case STORE_REFILLALL_INDEX:
			returnSprite = storeRefillAllSprite;
			break;
		case STORE_EXTRALIFE_INDEX:
			returnSprite = storeBuyExtraLifeSprite;
			break;
		case STORE_FOOD_INDEX:
			returnSprite = storeFoodSprite;
			break;
		case STORE_KEVLAR_INDEX:
			returnSprite = storeKevlarSprite;
			break;
		case STORE_STRENGTH_INDEX:
			returnSprite = storeStrengthSprite;
			break;
		case STORE_KNUCKLES_INDEX:
			returnSprite = storeKnucklesSprite;
			break;
		case STORE_BAT_INDEX:
			returnSprite = storeBatSprite;
			break;
		case STORE_KNIFE_INDEX:
			returnSprite = storeKnifeSprite;
			break;
		case STORE_DERRINGER_INDEX:
			returnSprite = storeDerringerSprite;
			break;
		case STORE_COLT38_INDEX:
			returnSprite = storeColt38Sprite;
			break;
		case STORE_SANDW38_INDEX:
			returnSprite = storeSAndW38Sprite;
			break;
		case STORE_COLT45_INDEX:
			returnSprite = storeColt45Sprite;
			break;
		case STORE_LUPARA_INDEX:
			returnSprite = storeLuparaSprite;
			break;
		case STORE_SHOTGUN_INDEX:
			returnSprite = storeShotgunSprite;
			break;
		case STORE_PUMPACTION_INDEX:
			returnSprite = storePumpActionSprite;
			break;
		case STORE_WINCHESTER_INDEX:
			returnSprite = storeWinchesterSprite;
			break;
		case STORE_TOMMYGUN_INDEX:
			returnSprite = storeTommyGunSprite;
			break;
		case STORE_GRENADE1_INDEX:
			returnSprite = storeGrenade1Sprite;
			break;
		case STORE_GRENADE10_INDEX:
			returnSprite = storeGrenade10Sprite;
			break;
		case STORE_GRENADE100_INDEX:
			returnSprite = storeGrenade100Sprite;
			break;
		case STORE_BULLETS_INDEX:
			returnSprite = storeBulletsSprite;
			break;
		case STORE_SLUGS_INDEX:
			returnSprite = storeSlugsSprite;
			break;
		case STORE_ROUNDS_INDEX:
			returnSprite = storeRoundsSprite;
			break;
		default:
			returnSprite = null;
			break;
		}
		return returnSprite;
	}
	
	@Override
	protected synchronized void onResume() {
		
		//Play music
		if(music != null && !music.isPlaying() && !music.isReleased() && isBgmOn)
			music.play();
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pausing here stops the loop while the shop is in the background; onResume resumes it
		// under the same BGM setting.
		if(music != null && music.isPlaying()) 
			music.pause();
		
		super.onPause();
	}
	
	/**
	 * Turns the touched package's amount into list index 0 to 5 and opens the one-button
	 * confirmation; an amount outside the six listed keeps index 0. Nothing happens until LoadTask
	 * has created iabHelper. Example: the fourth package sprite passes 1000, which selects index
	 * 3.
	 */
	private void buyDiamonds(int diamondsBought) {
		if(iabHelper != null){
			
			int diamondIndex = 0;
			if(diamondsBought == 100)
				diamondIndex = 0;
			else if(diamondsBought == 250)
				diamondIndex = 1;
			else if(diamondsBought == 500)
				diamondIndex = 2;
			else if(diamondsBought == 1000)
				diamondIndex = 3;
			else if(diamondsBought == 2000)
				diamondIndex = 4;
			else if(diamondsBought == 5000)
				diamondIndex = 5;
			
			displayConfirmPurchaseDialog(storeItemList.get(diamondIndex), diamondIndex);
		}
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Locks the activity to landscape and lets the engine follow the sensor between both
		// landscape directions; FillResolutionPolicy stretches the fixed-size camera over the
		// whole screen.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		// Music and sound are enabled because loadResources creates the looping Music and the
		// SFXManager sounds through the engine's managers.
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {

		// Prepares only the loading screen here: logo, ticker text and a tip, all centered on the
		// camera, plus tinyHeaderFont for the later item labels; the heavy shop resources load
		// afterwards in LoadTask.
		gfx.getMainMenuLogoAtlas().load();
		
		gfx.setFonts();
		gfx.getReloadFont().load();
		gfx.getTipsFont().load();
		
		// Sets the folder for every FontFactory asset call that follows, here and in
		// loadResources.
		FontFactory.setAssetBasePath("font/");
		
		//GUI Text
		Sprite loadSpriteTest = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
		
		// Centering offsets, for example an 800 px camera and a 300 px logo give x = 250; the logo
		// is then lifted 30 px above center.
		float x = (MafiaScene.CAMERA_WIDTH - loadSpriteTest.getWidth()) / 2;
		float y = (MafiaScene.CAMERA_HEIGHT - loadSpriteTest.getHeight()) / 2;
		loadSpriteTest.setPosition(x, y - 30f);
		loadScene.attachChild(loadSpriteTest);
		
		// The ticker reveals its characters at 7 per second and is placed 100 px below center.
		Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...", new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7), getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		loadTxt.setPosition(x, y + 100f);
		loadScene.attachChild(loadTxt);
		
		// The tip text comes from Mission, wraps at 650 px by whole words, and is centered 180 px
		// below center.
		String loadingTips = Mission.getMissionLoadingString(9);
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), loadingTips, buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		tipsTxt.setAutoWrapWidth(650f);
		
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(x, y + 180f);
		loadScene.attachChild(tipsTxt);
		
		// A 256 × 256 atlas with premultiplied alpha backs the stroke font: 28 px glyphs with a
		// light fill and a 1 px black outline.
		final ITexture tinyHeaderTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		tinyHeaderFont = FontFactory.createStrokeFromAsset(this.getFontManager(), tinyHeaderTexture, this.getAssets(), "Krungthep.ttf", 28f, true, Color.parseColor("#E6E6E6"), 1f, Color.BLACK);
		tinyHeaderFont.load();
	}
	
	private void loadResources() throws InterruptedException{
		
		// Runs on LoadTask's background thread: creates the sounds, the shop graphics, the looping
		// music and two more fonts, then loads each shop atlas with a 30 ms pause between them. A
		// failed music load is only printed and leaves music null, which every music call checks;
		// an interrupt during a pause throws out to LoadTask.
		sfx = new SFXManager(getSoundManager(), this, false);
		gfx.setFonts();
		gfx.setItemShopGraphics();
		
		//Music
		try {
			// Looping makes the track repeat for as long as the shop is open.
			music = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "sound/gameover.ogg");
			music.setLooping(true);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		final ITexture headerTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		headerFont = FontFactory.createStrokeFromAsset(this.getFontManager(), headerTexture, this.getAssets(), "Krungthep.ttf", 40f, true, Color.BLACK, 2f, Color.parseColor("#E6E6E6"));
		
		currencyFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 128, 128, TextureOptions.BILINEAR, this.getAssets(), "Krungthep.ttf", 18f, true, Color.WHITE);
		
		// Atlases are pushed to the GPU one at a time; Thread.sleep is what makes this method
		// throw InterruptedException.
		for (BitmapTextureAtlas atlas : gfx.getItemShopAtlasList()) {
			atlas.load();
			Thread.sleep(30);
		}
		headerFont.load();
		currencyFont.load();
	}
	
	@Override
	protected Scene onCreateScene() {	
		// Loading starts in the background and the loading scene is returned at once so the engine
		// has something to draw; mainScene gets its touch listener now but is only shown in
		// onPostExecute.
		new LoadTask().execute();
		mainScene.setOnAreaTouchListener(this);
		// The traversal order decides which overlapping touch area is offered a touch first; since
		// onAreaTouched returns true, that area consumes it.
		mainScene.setOnAreaTouchTraversalBackToFront();
		
		return loadScene;
	}
	
	/**
	 * Runs on the background thread inside LoadTask. Copies gfx's sprites into fields, groups each
	 * tab's six sprites under one layer, attaches the background, currency bars, buttons, layers
	 * and help icons to mainScene, and creates the three balance texts. Only the navigation
	 * buttons and help icons are registered here; item touch areas are registered per tab by the
	 * navigation methods.
	 */
	private void attachSprites(){
		
		//ALL SPRITES
		itemShopArrowLeftSprite = gfx.getItemShopArrowLeftSprite();
		itemShopArrowRightSprite = gfx.getItemShopArrowRightSprite();
		itemShopBackButtonSprite = gfx.getItemShopBackButtonSprite();
		itemShopHelpSprite = gfx.getItemShopHelpSprite();
		itemShopBuyMoreSprite = gfx.getItemShopBuyMoreSpite();
		
		storeCashBarSprite = gfx.getStoreCashBarSprite(); 
		storeRubyBarSprite = gfx.getStoreRubyBarSprite(); 
		storeDiamondBarSprite = gfx.getStoreDiamondBarSprite();
		
		storeItem1HelpSprite = gfx.getStoreItem1HelpSprite();
		storeItem2HelpSprite = gfx.getStoreItem2HelpSprite();
		storeItem3HelpSprite = gfx.getStoreItem3HelpSprite();
		storeItem4HelpSprite = gfx.getStoreItem4HelpSprite();
		storeItem5HelpSprite = gfx.getStoreItem5HelpSprite();
		storeItem6HelpSprite = gfx.getStoreItem6HelpSprite();
		
		diamondPackage1Sprite = gfx.getStoreDiamondPackage1Sprite(); 
		diamondPackage2Sprite = gfx.getStoreDiamondPackage2Sprite(); 
		diamondPackage3Sprite = gfx.getStoreDiamondPackage3Sprite();
		diamondPackage4Sprite = gfx.getStoreDiamondPackage4Sprite();
		diamondPackage5Sprite = gfx.getStoreDiamondPackage5Sprite();
		diamondPackage6Sprite = gfx.getStoreDiamondPackage6Sprite();
		
		storeRefillOneSprite = gfx.getStoreRefillOneSprite(); 
		storeRefillAllSprite = gfx.getStoreRefillAllSprite(); 
		storeBuyExtraLifeSprite = gfx.getStoreBuyExtraLifeSprite(); 
		storeFoodSprite = gfx.getStoreFoodSprite();
		storeKevlarSprite = gfx.getStoreKevlarSprite(); 
		storeStrengthSprite = gfx.getStoreStrengthSprite();
		
		storeKnucklesSprite = gfx.getStoreKnucklesSprite(); 
		storeBatSprite = gfx.getStoreBatSprite(); 
		storeKnifeSprite = gfx.getStoreKnifeSprite(); 
		storeDerringerSprite = gfx.getStoreDerringerSprite();
		storeColt38Sprite = gfx.getStoreColt38Sprite();
		storeSAndW38Sprite = gfx.getStoreSAndW38Sprite();
		storeColt45Sprite = gfx.getStoreColt45Sprite();
		storeLuparaSprite = gfx.getStoreLuparaSprite();
		storeShotgunSprite = gfx.getStoreShotgunSprite();
		storePumpActionSprite = gfx.getStorePumpActionSprite();
		storeWinchesterSprite = gfx.getStoreWinchesterSprite();
		storeTommyGunSprite = gfx.getStoreTommyGunSprite();
		
		storeGrenade1Sprite = gfx.getStoreGrenade1Sprite();
		storeGrenade10Sprite = gfx.getStoreGrenade10Sprite();
		storeGrenade100Sprite = gfx.getStoreGrenade100Sprite();
		
		storeBulletsSprite = gfx.getStoreBulletsSprite();
		storeSlugsSprite = gfx.getStoreSlugsSprite();
		storeRoundsSprite = gfx.getStoreRoundsSprite();
		
		//Fetch the sprites again
		itemShopArrowRightSprite = gfx.getItemShopArrowRightSprite();
		itemShopBackButtonSprite = gfx.getItemShopBackButtonSprite();
		itemShopHelpSprite = gfx.getItemShopHelpSprite();
		itemShopBuyMoreSprite = gfx.getItemShopBuyMoreSpite();
		
		storeCashBarSprite = gfx.getStoreCashBarSprite(); 
		storeRubyBarSprite = gfx.getStoreRubyBarSprite(); 
		storeDiamondBarSprite = gfx.getStoreDiamondBarSprite();
		
		storeItem1HelpSprite = gfx.getStoreItem1HelpSprite();
		storeItem2HelpSprite = gfx.getStoreItem2HelpSprite();
		storeItem3HelpSprite = gfx.getStoreItem3HelpSprite();
		storeItem4HelpSprite = gfx.getStoreItem4HelpSprite();
		storeItem5HelpSprite = gfx.getStoreItem5HelpSprite();
		storeItem6HelpSprite = gfx.getStoreItem6HelpSprite();
		
		diamondPackage1Sprite = gfx.getStoreDiamondPackage1Sprite(); 
		diamondPackage2Sprite = gfx.getStoreDiamondPackage2Sprite(); 
		diamondPackage3Sprite = gfx.getStoreDiamondPackage3Sprite();
		diamondPackage4Sprite = gfx.getStoreDiamondPackage4Sprite();
		diamondPackage5Sprite = gfx.getStoreDiamondPackage5Sprite();
		diamondPackage6Sprite = gfx.getStoreDiamondPackage6Sprite();
		
		storeRefillOneSprite = gfx.getStoreRefillOneSprite(); 
		storeRefillAllSprite = gfx.getStoreRefillAllSprite(); 
		storeBuyExtraLifeSprite = gfx.getStoreBuyExtraLifeSprite(); 
		storeFoodSprite = gfx.getStoreFoodSprite();
		storeKevlarSprite = gfx.getStoreKevlarSprite(); 
		storeStrengthSprite = gfx.getStoreStrengthSprite();
		
		storeKnucklesSprite = gfx.getStoreKnucklesSprite(); 
		storeBatSprite = gfx.getStoreBatSprite(); 
		storeKnifeSprite = gfx.getStoreKnifeSprite(); 
		storeDerringerSprite = gfx.getStoreDerringerSprite();
		storeColt38Sprite = gfx.getStoreColt38Sprite();
		storeSAndW38Sprite = gfx.getStoreSAndW38Sprite();
		storeColt45Sprite = gfx.getStoreColt45Sprite();
		storeLuparaSprite = gfx.getStoreLuparaSprite();
		storeShotgunSprite = gfx.getStoreShotgunSprite();
		storePumpActionSprite = gfx.getStorePumpActionSprite();
		storeWinchesterSprite = gfx.getStoreWinchesterSprite();
		storeTommyGunSprite = gfx.getStoreTommyGunSprite();
		
		storeGrenade1Sprite = gfx.getStoreGrenade1Sprite();
		storeGrenade10Sprite = gfx.getStoreGrenade10Sprite();
		storeGrenade100Sprite = gfx.getStoreGrenade100Sprite();
		
		storeBulletsSprite = gfx.getStoreBulletsSprite();
		storeSlugsSprite = gfx.getStoreSlugsSprite();
		storeRoundsSprite = gfx.getStoreRoundsSprite();
		
		// Layers are plain entities, so hiding one hides its six item sprites in one call.
		itemHelpLayer = new Entity();
		diamondTabLayer = new Entity();
		playerTabLayer = new Entity();
		gunTab1Layer = new Entity();
		gunTab2Layer = new Entity();
		itemTabLayer = new Entity();
		
		itemHelpLayer.setZIndex(3); //Z-index layer 3
		itemHelpLayer.attachChild(storeItem1HelpSprite);
		itemHelpLayer.attachChild(storeItem2HelpSprite);
		itemHelpLayer.attachChild(storeItem3HelpSprite);
		itemHelpLayer.attachChild(storeItem4HelpSprite);
		itemHelpLayer.attachChild(storeItem5HelpSprite);
		itemHelpLayer.attachChild(storeItem6HelpSprite);
		
		diamondTabLayer.setZIndex(2); //Z-index layer 2
		diamondTabLayer.attachChild(diamondPackage1Sprite);
		diamondTabLayer.attachChild(diamondPackage2Sprite);
		diamondTabLayer.attachChild(diamondPackage3Sprite);
		diamondTabLayer.attachChild(diamondPackage4Sprite);
		diamondTabLayer.attachChild(diamondPackage5Sprite);
		diamondTabLayer.attachChild(diamondPackage6Sprite);
		
		playerTabLayer.setZIndex(2); //Z-index layer 2
		playerTabLayer.attachChild(storeRefillOneSprite);
		playerTabLayer.attachChild(storeRefillAllSprite);
		playerTabLayer.attachChild(storeBuyExtraLifeSprite);
		playerTabLayer.attachChild(storeFoodSprite);
		playerTabLayer.attachChild(storeKevlarSprite);
		playerTabLayer.attachChild(storeStrengthSprite);
		
		gunTab1Layer.setZIndex(2); //Z-index layer 2
		gunTab1Layer.attachChild(storeKnucklesSprite);
		gunTab1Layer.attachChild(storeBatSprite);
		gunTab1Layer.attachChild(storeKnifeSprite);
		gunTab1Layer.attachChild(storeDerringerSprite);
		gunTab1Layer.attachChild(storeColt38Sprite);
		gunTab1Layer.attachChild(storeSAndW38Sprite);
		
		gunTab2Layer.setZIndex(2); //Z-index layer 2
		gunTab2Layer.attachChild(storeColt45Sprite);
		gunTab2Layer.attachChild(storeLuparaSprite);
		gunTab2Layer.attachChild(storeShotgunSprite);
		gunTab2Layer.attachChild(storePumpActionSprite);
		gunTab2Layer.attachChild(storeWinchesterSprite);
		gunTab2Layer.attachChild(storeTommyGunSprite);
		
		itemTabLayer.setZIndex(2); //Z-index layer 2
		itemTabLayer.attachChild(storeGrenade100Sprite);
		itemTabLayer.attachChild(storeGrenade10Sprite);
		itemTabLayer.attachChild(storeGrenade1Sprite);
		itemTabLayer.attachChild(storeBulletsSprite);
		itemTabLayer.attachChild(storeSlugsSprite);
		itemTabLayer.attachChild(storeRoundsSprite);
		
		// Attached first so every later child draws over the background.
		mainScene.attachChild(gfx.getItemShopBgSprite());
		mainScene.attachChild(storeCashBarSprite); 
		mainScene.attachChild(storeRubyBarSprite); 
		mainScene.attachChild(storeDiamondBarSprite);
		
		mainScene.attachChild(itemShopArrowLeftSprite);
		mainScene.attachChild(itemShopArrowRightSprite);
		mainScene.attachChild(itemShopHelpSprite);
		mainScene.attachChild(itemShopBuyMoreSprite);
		mainScene.attachChild(itemShopBackButtonSprite);
		
		mainScene.attachChild(diamondTabLayer);
		mainScene.attachChild(playerTabLayer);
		mainScene.attachChild(gunTab1Layer);
		mainScene.attachChild(gunTab2Layer);
		mainScene.attachChild(itemTabLayer);
		// Attached last so the help icons draw over the item sprites they sit on.
		mainScene.attachChild(itemHelpLayer);
		
		Text shopHelpTxt = new Text(50f, 10f, tinyHeaderFont, "Pauli's", buffer);
		mainScene.attachChild(shopHelpTxt);
		// "%,8d" pads to at least 8 characters with digit grouping, so 12345 becomes "  12,345";
		// 15 is the Text's capacity, which later setText calls in updateCurrencies must stay
		// within.
		cashTxt = new Text(0f, 0f, currencyFont, String.format("%,8d", inGameCash), 15, buffer);
		// getX adds half the free width and the expression adds the other half, so x = bar width −
		// text width − 10, right-aligned 10 px from the bar's edge: a 200 px bar and an 80 px text
		// give 60 + 60 − 10 = 110; y is centered and nudged 2 px.
		cashTxt.setPosition((getX(storeCashBarSprite, cashTxt) + (storeCashBarSprite.getWidth() - cashTxt.getWidth()) / 2) - 10f, 
				(getY(storeCashBarSprite, cashTxt) + 2f));
		cashTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		storeCashBarSprite.attachChild(cashTxt);
		rubyTxt = new Text(0f, 0f, currencyFont, String.format("%,8d", inGameRubies), 15, buffer);
		rubyTxt.setPosition((getX(storeRubyBarSprite, rubyTxt) + (storeRubyBarSprite.getWidth() - rubyTxt.getWidth()) / 2) - 10f, 
				(getY(storeRubyBarSprite, rubyTxt) + 2f));
		rubyTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		storeRubyBarSprite.attachChild(rubyTxt);
		diamondTxt = new Text(0f, 0f, currencyFont, String.format("%,8d", inGameDiamonds), 15, buffer);
		diamondTxt.setPosition((getX(storeDiamondBarSprite, diamondTxt) + (storeDiamondBarSprite.getWidth() - diamondTxt.getWidth()) / 2) - 10f, 
				(getY(storeDiamondBarSprite, diamondTxt) + 2f));
		diamondTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		storeDiamondBarSprite.attachChild(diamondTxt);
		
		// These eleven areas, five buttons and six help icons, stay registered for the shop's
		// whole life; the starting tab's items are registered in onPostExecute.
		mainScene.registerTouchArea(itemShopArrowLeftSprite);
		mainScene.registerTouchArea(itemShopArrowRightSprite);
		mainScene.registerTouchArea(itemShopBackButtonSprite);
		mainScene.registerTouchArea(itemShopBuyMoreSprite);
		mainScene.registerTouchArea(itemShopHelpSprite);
		
		mainScene.registerTouchArea(storeItem1HelpSprite);
		mainScene.registerTouchArea(storeItem2HelpSprite);
		mainScene.registerTouchArea(storeItem3HelpSprite);
		mainScene.registerTouchArea(storeItem4HelpSprite);
		mainScene.registerTouchArea(storeItem5HelpSprite);
		mainScene.registerTouchArea(storeItem6HelpSprite);
	}
	
	private void onLeftArrowClick(){
		
		// Moves one tab left, wrapping from the diamond tab to the item tab. Each branch shows
		// only the target layer, unregisters the leaving tab's sprites and registers the target's.
		// The package sprites are unregistered in every branch except when leaving the player tab,
		// where the diamond tab is the target.
		if(currentTab == DIAMOND_TAB){ //If current tab is 1st tab
			
			diamondTabLayer.setVisible(false);
			playerTabLayer.setVisible(false);
			gunTab1Layer.setVisible(false);
			gunTab2Layer.setVisible(false);
			itemTabLayer.setVisible(true);
			
			mainScene.registerTouchArea(storeGrenade1Sprite);
			mainScene.registerTouchArea(storeGrenade10Sprite);
			mainScene.registerTouchArea(storeGrenade100Sprite);
			mainScene.registerTouchArea(storeBulletsSprite);
			mainScene.registerTouchArea(storeSlugsSprite);
			mainScene.registerTouchArea(storeRoundsSprite);
			
			unregisterDiamondTouchAreas();
			
		}else if(currentTab == PLAYER_TAB){//If current tab is 2nd tab
			
			diamondTabLayer.setVisible(true);
			playerTabLayer.setVisible(false);
			gunTab1Layer.setVisible(false);
			gunTab2Layer.setVisible(false);
			itemTabLayer.setVisible(false);
			
			mainScene.unregisterTouchArea(storeRefillOneSprite);
			mainScene.unregisterTouchArea(storeRefillAllSprite);
			mainScene.unregisterTouchArea(storeBuyExtraLifeSprite);
			mainScene.unregisterTouchArea(storeFoodSprite);
			mainScene.unregisterTouchArea(storeKevlarSprite);
			mainScene.unregisterTouchArea(storeStrengthSprite);
			
			mainScene.registerTouchArea(diamondPackage1Sprite);
			mainScene.registerTouchArea(diamondPackage2Sprite);
			mainScene.registerTouchArea(diamondPackage3Sprite);
			mainScene.registerTouchArea(diamondPackage4Sprite);
			mainScene.registerTouchArea(diamondPackage5Sprite);
			mainScene.registerTouchArea(diamondPackage6Sprite);
			
		}else if(currentTab == GUNS_TAB_1){//If current tab is 3rd tab
			
			diamondTabLayer.setVisible(false);
			playerTabLayer.setVisible(true);
			gunTab1Layer.setVisible(false);
			gunTab2Layer.setVisible(false);
			itemTabLayer.setVisible(false);
			
			mainScene.unregisterTouchArea(storeKnucklesSprite);
			mainScene.unregisterTouchArea(storeBatSprite);
			mainScene.unregisterTouchArea(storeKnifeSprite);
			mainScene.unregisterTouchArea(storeDerringerSprite);
			mainScene.unregisterTouchArea(storeColt38Sprite);
			mainScene.unregisterTouchArea(storeSAndW38Sprite);
			
			mainScene.registerTouchArea(storeRefillOneSprite);
			mainScene.registerTouchArea(storeRefillAllSprite);
			mainScene.registerTouchArea(storeBuyExtraLifeSprite);
			mainScene.registerTouchArea(storeFoodSprite);
			mainScene.registerTouchArea(storeKevlarSprite);
			mainScene.registerTouchArea(storeStrengthSprite);
			
			unregisterDiamondTouchAreas();
			
		}else if(currentTab == GUNS_TAB_2){
			
			diamondTabLayer.setVisible(false);
			playerTabLayer.setVisible(false);
			gunTab1Layer.setVisible(true);
			gunTab2Layer.setVisible(false);
			itemTabLayer.setVisible(false);
			
			mainScene.unregisterTouchArea(storeColt45Sprite);
			mainScene.unregisterTouchArea(storeLuparaSprite);
			mainScene.unregisterTouchArea(storeShotgunSprite);
			mainScene.unregisterTouchArea(storePumpActionSprite);
			mainScene.unregisterTouchArea(storeWinchesterSprite);
			mainScene.unregisterTouchArea(storeTommyGunSprite);
			
			mainScene.registerTouchArea(storeKnucklesSprite);
			mainScene.registerTouchArea(storeBatSprite);
			mainScene.registerTouchArea(storeKnifeSprite);
			mainScene.registerTouchArea(storeDerringerSprite);
			mainScene.registerTouchArea(storeColt38Sprite);
			mainScene.registerTouchArea(storeSAndW38Sprite);
			
			unregisterDiamondTouchAreas();
			
		}else if(currentTab == ITEM_TAB){
			
			diamondTabLayer.setVisible(false);
			playerTabLayer.setVisible(false);
			gunTab1Layer.setVisible(false);
			gunTab2Layer.setVisible(true);
			itemTabLayer.setVisible(false);
			
			mainScene.unregisterTouchArea(storeGrenade1Sprite);
			mainScene.unregisterTouchArea(storeGrenade10Sprite);
			mainScene.unregisterTouchArea(storeGrenade100Sprite);
			mainScene.unregisterTouchArea(storeBulletsSprite);
			mainScene.unregisterTouchArea(storeSlugsSprite);
			mainScene.unregisterTouchArea(storeRoundsSprite);
			
			mainScene.registerTouchArea(storeColt45Sprite);
			mainScene.registerTouchArea(storeLuparaSprite);
			mainScene.registerTouchArea(storeShotgunSprite);
			mainScene.registerTouchArea(storePumpActionSprite);
			mainScene.registerTouchArea(storeWinchesterSprite);
			mainScene.registerTouchArea(storeTommyGunSprite);
			
			unregisterDiamondTouchAreas();
		}
		
			
		// The step comes after the branches so they can read which tab is being left; 0 wraps to
		// ITEM_TAB, 4.
		if(currentTab != DIAMOND_TAB)
			currentTab--;
		else
			currentTab = ITEM_TAB;
		
		// Arrow touches always come from the player, so the sound depends only on the setting.
		if(isSfxOn)
			sfx.getGunclipSound().play();
	}
	
	private void unregisterDiamondTouchAreas(){
		// Removes the six package sprites from touch handling; used when leaving the diamond tab
		// and as an extra step in other branches.
		mainScene.unregisterTouchArea(diamondPackage1Sprite);
		mainScene.unregisterTouchArea(diamondPackage2Sprite);
		mainScene.unregisterTouchArea(diamondPackage3Sprite);
		mainScene.unregisterTouchArea(diamondPackage4Sprite);
		mainScene.unregisterTouchArea(diamondPackage5Sprite);
		mainScene.unregisterTouchArea(diamondPackage6Sprite);
	}

	private void onRightArrowClick(boolean playSound){
		// Moves one tab right; from the item tab it wraps to the diamond tab through
		// displayDiamondPage. The tab is copied first because displayDiamondPage resets currentTab
		// to 0: checking currentTab below would then see 0 and step on to the player tab.
		final int shownTab = currentTab;
		if(currentTab == DIAMOND_TAB){ //If current tab is 1st tab
			
			diamondTabLayer.setVisible(false);
			playerTabLayer.setVisible(true);
			gunTab1Layer.setVisible(false);
			gunTab2Layer.setVisible(false);
			itemTabLayer.setVisible(false);
			
			unregisterDiamondTouchAreas();
			
			mainScene.registerTouchArea(storeRefillOneSprite);
			mainScene.registerTouchArea(storeRefillAllSprite);
			mainScene.registerTouchArea(storeBuyExtraLifeSprite);
			mainScene.registerTouchArea(storeFoodSprite);
			mainScene.registerTouchArea(storeKevlarSprite);
			mainScene.registerTouchArea(storeStrengthSprite);
			
		}else if(currentTab == PLAYER_TAB){//If current tab is 2nd tab
			
			diamondTabLayer.setVisible(false);
			playerTabLayer.setVisible(false);
			gunTab1Layer.setVisible(true);
			gunTab2Layer.setVisible(false);
			itemTabLayer.setVisible(false);
			
			unregisterDiamondTouchAreas();
			
			mainScene.unregisterTouchArea(storeRefillOneSprite);
			mainScene.unregisterTouchArea(storeRefillAllSprite);
			mainScene.unregisterTouchArea(storeBuyExtraLifeSprite);
			mainScene.unregisterTouchArea(storeFoodSprite);
			mainScene.unregisterTouchArea(storeKevlarSprite);
			mainScene.unregisterTouchArea(storeStrengthSprite);
			
			mainScene.registerTouchArea(storeKnucklesSprite);
			mainScene.registerTouchArea(storeBatSprite);
			mainScene.registerTouchArea(storeKnifeSprite);
			mainScene.registerTouchArea(storeDerringerSprite);
			mainScene.registerTouchArea(storeColt38Sprite);
			mainScene.registerTouchArea(storeSAndW38Sprite);
			
		}else if(currentTab == GUNS_TAB_1){//If current tab is 3rd tab
			
			diamondTabLayer.setVisible(false);
			playerTabLayer.setVisible(false);
			gunTab1Layer.setVisible(false);
			gunTab2Layer.setVisible(true);
			itemTabLayer.setVisible(false);
			
			unregisterDiamondTouchAreas();
			
			mainScene.unregisterTouchArea(storeKnucklesSprite);
			mainScene.unregisterTouchArea(storeBatSprite);
			mainScene.unregisterTouchArea(storeKnifeSprite);
			mainScene.unregisterTouchArea(storeDerringerSprite);
			mainScene.unregisterTouchArea(storeColt38Sprite);
			mainScene.unregisterTouchArea(storeSAndW38Sprite);
			
			mainScene.registerTouchArea(storeColt45Sprite);
			mainScene.registerTouchArea(storeLuparaSprite);
			mainScene.registerTouchArea(storeShotgunSprite);
			mainScene.registerTouchArea(storePumpActionSprite);
			mainScene.registerTouchArea(storeWinchesterSprite);
			mainScene.registerTouchArea(storeTommyGunSprite);
			
		}else if(currentTab == GUNS_TAB_2){
			
			diamondTabLayer.setVisible(false);
			playerTabLayer.setVisible(false);
			gunTab1Layer.setVisible(false);
			gunTab2Layer.setVisible(false);
			itemTabLayer.setVisible(true);
			
			unregisterDiamondTouchAreas();
			
			mainScene.registerTouchArea(storeGrenade1Sprite);
			mainScene.registerTouchArea(storeGrenade10Sprite);
			mainScene.registerTouchArea(storeGrenade100Sprite);
			mainScene.registerTouchArea(storeBulletsSprite);
			mainScene.registerTouchArea(storeSlugsSprite);
			mainScene.registerTouchArea(storeRoundsSprite);
			
			mainScene.unregisterTouchArea(storeColt45Sprite);
			mainScene.unregisterTouchArea(storeLuparaSprite);
			mainScene.unregisterTouchArea(storeShotgunSprite);
			mainScene.unregisterTouchArea(storePumpActionSprite);
			mainScene.unregisterTouchArea(storeWinchesterSprite);
			mainScene.unregisterTouchArea(storeTommyGunSprite);
			
		}else if(currentTab == ITEM_TAB){
			
			// displayDiamondPage runs while currentTab is still 4, so its ITEM_TAB branch already
			// unregisters the item sprites before the calls below.
			displayDiamondPage();
			
			mainScene.unregisterTouchArea(storeGrenade1Sprite);
			mainScene.unregisterTouchArea(storeGrenade10Sprite);
			mainScene.unregisterTouchArea(storeGrenade100Sprite);
			mainScene.unregisterTouchArea(storeBulletsSprite);
			mainScene.unregisterTouchArea(storeSlugsSprite);
			mainScene.unregisterTouchArea(storeRoundsSprite);
		}
		if(shownTab != ITEM_TAB)
			currentTab++;
		
		// playSound is false when onPostExecute replays right-arrow steps to reach the starting
		// tab, so those steps stay silent.
		if(isSfxOn && playSound)
			sfx.getGunclipSound().play();
	}
	
	private void displayDiamondPage(){
		// Jumps straight to tab 0 from any tab; used by the buy-more button, the right arrow's
		// wrap and onPostExecute. It unregisters the sprites of whatever tab currentTab names,
		// including the packages themselves on tab 0, then sets currentTab to 0 and registers the
		// packages, so they end up registered once even when the button is pressed on the diamond
		// tab.
		diamondTabLayer.setVisible(true);
		playerTabLayer.setVisible(false);
		gunTab1Layer.setVisible(false);
		gunTab2Layer.setVisible(false);
		itemTabLayer.setVisible(false);
		
		if(currentTab == PLAYER_TAB){ //If current tab is 2nd tab
			
			mainScene.unregisterTouchArea(storeRefillOneSprite);
			mainScene.unregisterTouchArea(storeRefillAllSprite);
			mainScene.unregisterTouchArea(storeBuyExtraLifeSprite);
			mainScene.unregisterTouchArea(storeFoodSprite);
			mainScene.unregisterTouchArea(storeKevlarSprite);
			mainScene.unregisterTouchArea(storeStrengthSprite);
			
		}else if(currentTab == GUNS_TAB_1){//If current tab is 3rd tab
			
			mainScene.unregisterTouchArea(storeKnucklesSprite);
			mainScene.unregisterTouchArea(storeBatSprite);
			mainScene.unregisterTouchArea(storeKnifeSprite);
			mainScene.unregisterTouchArea(storeDerringerSprite);
			mainScene.unregisterTouchArea(storeColt38Sprite);
			mainScene.unregisterTouchArea(storeSAndW38Sprite);
			
		}else if(currentTab == GUNS_TAB_2){
			
			mainScene.unregisterTouchArea(storeColt45Sprite);
			mainScene.unregisterTouchArea(storeLuparaSprite);
			mainScene.unregisterTouchArea(storeShotgunSprite);
			mainScene.unregisterTouchArea(storePumpActionSprite);
			mainScene.unregisterTouchArea(storeWinchesterSprite);
			mainScene.unregisterTouchArea(storeTommyGunSprite);
			
		}else if(currentTab == ITEM_TAB){
			
			mainScene.unregisterTouchArea(storeGrenade1Sprite);
			mainScene.unregisterTouchArea(storeGrenade10Sprite);
			mainScene.unregisterTouchArea(storeGrenade100Sprite);
			mainScene.unregisterTouchArea(storeBulletsSprite);
			mainScene.unregisterTouchArea(storeSlugsSprite);
			mainScene.unregisterTouchArea(storeRoundsSprite);
		}else{ //currentTab = 0
			mainScene.unregisterTouchArea(diamondPackage1Sprite);
			mainScene.unregisterTouchArea(diamondPackage2Sprite);
			mainScene.unregisterTouchArea(diamondPackage3Sprite);
			mainScene.unregisterTouchArea(diamondPackage4Sprite);
			mainScene.unregisterTouchArea(diamondPackage5Sprite);
			mainScene.unregisterTouchArea(diamondPackage6Sprite);
		}
		
		currentTab = 0;
		mainScene.registerTouchArea(diamondPackage1Sprite);
		mainScene.registerTouchArea(diamondPackage2Sprite);
		mainScene.registerTouchArea(diamondPackage3Sprite);
		mainScene.registerTouchArea(diamondPackage4Sprite);
		mainScene.registerTouchArea(diamondPackage5Sprite);
		mainScene.registerTouchArea(diamondPackage6Sprite);
	}

	//=================================Google IN-APP Billing=================================
	private static final String DIAMONDS_PACKAGE1_SKU = "nymafia.shop_diamonds.package1";
	/**
	 * Play product IDs of the six packages; position n here pairs with list index n, request code
	 * n and the amount credited in consumeListener.
	 */
	private static final String DIAMONDS_PACKAGE2_SKU = "nymafia.shop_diamonds.package2";
	private static final String DIAMONDS_PACKAGE3_SKU = "nymafia.shop_diamonds.package3";
	private static final String DIAMONDS_PACKAGE4_SKU = "nymafia.shop_diamonds.package4";
	private static final String DIAMONDS_PACKAGE5_SKU = "nymafia.shop_diamonds.package5";
	private static final String DIAMONDS_PACKAGE6_SKU = "nymafia.shop_diamonds.package6";
	/**
	 * Distinct request codes passed to launchPurchaseFlow; onActivityResult forwards a result to
	 * iabHelper only when it carries one of these six.
	 */
	private static final int PURCHASE_DIAMONDS_PACKAGE1_REQUEST = 1994;
	private static final int PURCHASE_DIAMONDS_PACKAGE2_REQUEST = 5280;
	private static final int PURCHASE_DIAMONDS_PACKAGE3_REQUEST = 9999;
	private static final int PURCHASE_DIAMONDS_PACKAGE4_REQUEST = 7777;
	private static final int PURCHASE_DIAMONDS_PACKAGE5_REQUEST = 6497;
	private static final int PURCHASE_DIAMONDS_PACKAGE6_REQUEST = 1234;
	
	/**
	 * Created in LoadTask and disposed in onDestroy, so it is null before and after; every billing
	 * call and every transactPurchase branch checks for that.
	 */
	private IabHelper iabHelper;
	
	/**
	 * Listener that's called when we finish querying the items and subscriptions we own
	 */
	private IabHelper.QueryInventoryFinishedListener queryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			// On success copies each package's localized price string from SkuDetails into list
			// items 0 to 5, where the one-button dialog shows it for price type 3; a package
			// missing from the inventory keeps no price string. A failed query only shows a toast.
			if (result.isFailure()) {
				Toast.makeText(getApplicationContext(), "Failed to query inventory", Toast.LENGTH_LONG).show();
			} else {
				//Get purchase prices from Google API's SkuDetails
				SkuDetails skuDetails = inv.getSkuDetails(DIAMONDS_PACKAGE1_SKU);
				if(skuDetails != null){
					String priceStr = skuDetails.getPrice();
					storeItemList.get(0).setRealMoneyPrice(priceStr);
				}
				
				skuDetails = inv.getSkuDetails(DIAMONDS_PACKAGE2_SKU);
				if(skuDetails != null){
					String priceStr = skuDetails.getPrice();
					storeItemList.get(1).setRealMoneyPrice(priceStr);
				}
				
				skuDetails = inv.getSkuDetails(DIAMONDS_PACKAGE3_SKU);
				if(skuDetails != null){
					String priceStr = skuDetails.getPrice();
					storeItemList.get(2).setRealMoneyPrice(priceStr);
				}
				
				skuDetails = inv.getSkuDetails(DIAMONDS_PACKAGE4_SKU);
				if(skuDetails != null){
					String priceStr = skuDetails.getPrice();
					storeItemList.get(3).setRealMoneyPrice(priceStr);
				}
				
				skuDetails = inv.getSkuDetails(DIAMONDS_PACKAGE5_SKU);
				if(skuDetails != null){
					String priceStr = skuDetails.getPrice();
					storeItemList.get(4).setRealMoneyPrice(priceStr);
				}
				
				skuDetails = inv.getSkuDetails(DIAMONDS_PACKAGE6_SKU);
				if(skuDetails != null){
					String priceStr = skuDetails.getPrice();
					storeItemList.get(5).setRealMoneyPrice(priceStr);
				}
			}
		}
	};
	
	/**
	 * IAB Set-up listener
	 */
	
	private IabHelper.OnIabSetupFinishedListener iabSetupListener = new IabHelper.OnIabSetupFinishedListener(){

		@Override
		public void onIabSetupFinished(IabResult result) {
			// The inventory query with SKU details runs only after setup succeeds; on failure
			// nothing is queried and the packages keep no price string.
			if(result.isSuccess()){
				Log.i("In-app Purchasing", "Set-up IabHelper correctly");
				
				List<String> skuList = new ArrayList<String>();
				skuList.add(DIAMONDS_PACKAGE1_SKU);
				skuList.add(DIAMONDS_PACKAGE2_SKU);
				skuList.add(DIAMONDS_PACKAGE3_SKU);
				skuList.add(DIAMONDS_PACKAGE4_SKU);
				skuList.add(DIAMONDS_PACKAGE5_SKU);
				skuList.add(DIAMONDS_PACKAGE6_SKU);
				
				//Enable querying if IAB is set-up successfully
				if(iabHelper != null)
					iabHelper.queryInventoryAsync(true, skuList, queryListener);
			}
		}
		
	};
	
	private IabHelper.OnIabPurchaseFinishedListener iabPurchaseListener = new IabHelper.OnIabPurchaseFinishedListener(){

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			// On success only the six diamond SKUs are consumed, right away, which lets the same
			// package be bought again; the diamonds themselves are credited in consumeListener,
			// not here.
			if(result.isSuccess()){
				if(info.getSku().equals(DIAMONDS_PACKAGE1_SKU) || info.getSku().equals(DIAMONDS_PACKAGE2_SKU) || 
						info.getSku().equals(DIAMONDS_PACKAGE3_SKU) || info.getSku().equals(DIAMONDS_PACKAGE4_SKU) ||
						info.getSku().equals(DIAMONDS_PACKAGE5_SKU) || info.getSku().equals(DIAMONDS_PACKAGE6_SKU)){
					
					//Immediately consume the purchase
					if(iabHelper != null)
						iabHelper.consumeAsync(info, consumeListener);
				}
			}else{
				//Purchase failed or Canceled by user
				if (PurchaseUtils.verifyPurchasePayload(info)) {
					displayInfoMessageDialog("Purchase Error", "Could not transact purchase successfully.");
				}else{
					displayInfoMessageDialog("Purchase Error", "Could not transact purchase successfully.");
				}
			}
		}

	};
	private IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener(){

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// Credits diamonds only after a successful consume: the SKU picks the amount, which
			// goes both to PlayerData and to the upload task. For example package 4 adds 1,330
			// diamonds locally and uploads 1,330. iabPurchaseListener consumes only the six SKUs,
			// so one branch matches; a failed consume credits nothing.
			if(result.isSuccess()){
				
				//Update items given to the player
				diamondUploadTask = new UploadDiamondPurchaseTask(0, ItemShopActivity.this);
				if(purchase.getSku().equals(DIAMONDS_PACKAGE1_SKU)){
					if(diamondUploadTask != null)
						diamondUploadTask.setDiamondsPurchased(100);
					playerData.earnDiamond(100);
				}else if(purchase.getSku().equals(DIAMONDS_PACKAGE2_SKU)){
					if(diamondUploadTask != null)
						diamondUploadTask.setDiamondsPurchased(220);
					playerData.earnDiamond(220);
				}else if(purchase.getSku().equals(DIAMONDS_PACKAGE3_SKU)){
					if(diamondUploadTask != null)
						diamondUploadTask.setDiamondsPurchased(600);
					playerData.earnDiamond(600);
				}else if(purchase.getSku().equals(DIAMONDS_PACKAGE4_SKU)){
					if(diamondUploadTask != null)
						diamondUploadTask.setDiamondsPurchased(1330);
					playerData.earnDiamond(1330);
				}else if(purchase.getSku().equals(DIAMONDS_PACKAGE5_SKU)){
					if(diamondUploadTask != null)
						diamondUploadTask.setDiamondsPurchased(3000);
					playerData.earnDiamond(3000);
				}else if(purchase.getSku().equals(DIAMONDS_PACKAGE6_SKU)){
					if(diamondUploadTask != null)
						diamondUploadTask.setDiamondsPurchased(10000);
					playerData.earnDiamond(10000);
				}

				//Upload the purchase in the background
				if(diamondUploadTask != null)
					diamondUploadTask.execute();
				
				//Update displays
				updateCurrencies();
				
				//Play cash sound
				if(isSfxOn)
					sfx.getCashSound().play();
			}
		}
		
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the six purchase request codes reach iabHelper; other results stop after this call.
		// Forwarding is what lets the helper finish the purchase flow and call
		// iabPurchaseListener.
		super.onActivityResult(requestCode, resultCode, intent);
		
		//Handle purchasing request here
		if(requestCode == PURCHASE_DIAMONDS_PACKAGE1_REQUEST || requestCode == PURCHASE_DIAMONDS_PACKAGE2_REQUEST
				|| requestCode == PURCHASE_DIAMONDS_PACKAGE3_REQUEST || requestCode == PURCHASE_DIAMONDS_PACKAGE4_REQUEST 
				|| requestCode == PURCHASE_DIAMONDS_PACKAGE5_REQUEST || requestCode == PURCHASE_DIAMONDS_PACKAGE6_REQUEST){
			if (iabHelper != null) {
				
				// Pass on the activity result to the helper for handling
				if (!iabHelper.handleActivityResult(requestCode, resultCode, intent)) {
					// not handled by the helper
					super.onActivityResult(requestCode, resultCode, intent);
				}
				else {
					Log.d("IABHELPER", "onActivityResult handled by IABUtil.");
				}
			}else{
				Log.d("IABHELPER", "onActivityResult handled by IABUtil.");
			}
		}
	}
	
	//=================================Base Game Methods=================================
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		
		// Every registered touch area is a Sprite whose user data is a string key; the cast and
		// the equals checks rely on that. Only ACTION_DOWN triggers an action, and returning true
		// for every event marks each touch as handled.
		Sprite clickedSprite = (Sprite) pTouchArea;
		if(pSceneTouchEvent.isActionDown()){
			// Keys for the arrows, back, help and buy-more sprites are checked first, then the
			// help icons, then the items tab by tab; each item group goes to a buy method that
			// turns the key into a list index.
			if((clickedSprite.getUserData()).equals("arrowright.png")){
				onRightArrowClick(true);
				
			}else if((clickedSprite.getUserData()).equals("arrowleft.png")){
				onLeftArrowClick();
				
			}else if((clickedSprite.getUserData()).equals("back_button.png")){
				
				// finish ends the activity; onDestroy then disposes the billing helper.
				exitShop();
				
				if(isSfxOn)
					sfx.getGunclipSound().play();
				
			}else if((clickedSprite.getUserData()).equals("help_icon.png")){
				
				displayInfoMessageDialog("Pauli's", HELP_MESSAGE);
				
			}else if((clickedSprite.getUserData()).equals("store_buy_more.png")){
				
				displayDiamondPage();
				
				if(isSfxOn)
					sfx.getGunclipSound().play();
				
			}else if((clickedSprite.getUserData()).equals("item1-help")){
				
				displayStoreItemHelp(1);
				
			}else if((clickedSprite.getUserData()).equals("item2-help")){
				
				displayStoreItemHelp(2);
				
			}else if((clickedSprite.getUserData()).equals("item3-help")){
				
				displayStoreItemHelp(3);
				
			}else if((clickedSprite.getUserData()).equals("item4-help")){
				
				displayStoreItemHelp(4);
				
			}else if((clickedSprite.getUserData()).equals("item5-help")){
				
				displayStoreItemHelp(5);
				
			}else if((clickedSprite.getUserData()).equals("item6-help")){
				
				displayStoreItemHelp(6);
				
			}else if((clickedSprite.getUserData()).equals("store_diamond1.png")){//1st Tab items
				// These amounts only select a package, which buyDiamonds turns into index 0 to 5;
				// the diamonds actually credited are set in consumeListener.
				buyDiamonds(100);
			}else if((clickedSprite.getUserData()).equals("store_diamond2.png")){
				
				buyDiamonds(250);
			}else if((clickedSprite.getUserData()).equals("store_diamond3.png")){
				
				buyDiamonds(500);
			}else if((clickedSprite.getUserData()).equals("store_diamond4.png")){
				
				buyDiamonds(1000);
			}else if((clickedSprite.getUserData()).equals("store_diamond5.png")){
				
				buyDiamonds(2000);
			}else if((clickedSprite.getUserData()).equals("store_diamond6.png")){
				
				buyDiamonds(5000);
			}else if((clickedSprite.getUserData()).equals("store_refillone.png") //2nd Tab items
					|| (clickedSprite.getUserData()).equals("store_refillall.png") 
					|| (clickedSprite.getUserData()).equals("store_extralife.png")
					|| (clickedSprite.getUserData()).equals("store_food.png")
					|| (clickedSprite.getUserData()).equals("store_kevlar.png")
					|| (clickedSprite.getUserData()).equals("store_strength.png")){
				
				buyPlayerTabItem(clickedSprite.getUserData());
				
			}else if((clickedSprite.getUserData()).equals("store_knuckles.png") //3rd Tab items
					|| (clickedSprite.getUserData()).equals("store_bat.png") 
					|| (clickedSprite.getUserData()).equals("store_knife.png")
					|| (clickedSprite.getUserData()).equals("store_deringerr.png")
					|| (clickedSprite.getUserData()).equals("store_colt38.png")
					|| (clickedSprite.getUserData()).equals("store_sandw.png")){
				
				buyGunTab1Item(clickedSprite.getUserData());
				
			}else if((clickedSprite.getUserData()).equals("store_colt45.png") //4th Tab items
					|| (clickedSprite.getUserData()).equals("store_lupara.png")
					|| (clickedSprite.getUserData()).equals("store_shotgun.png")
					|| (clickedSprite.getUserData()).equals("store_pumpaction.png")
					|| (clickedSprite.getUserData()).equals("store_winchester.png")
					|| (clickedSprite.getUserData()).equals("store_tommy.png")){
				
				buyGunTab2Item(clickedSprite.getUserData());
				
			}else if((clickedSprite.getUserData()).equals("store_grenade1.png")//5th Tab items
					|| (clickedSprite.getUserData()).equals("store_grenade10.png")
					|| (clickedSprite.getUserData()).equals("store_grenade100.png")
					|| (clickedSprite.getUserData()).equals("store_bullets.png")
					|| (clickedSprite.getUserData()).equals("store_slugs.png")
					|| (clickedSprite.getUserData()).equals("store_rounds.png")){
				
				buyItemTabItem(clickedSprite.getUserData());
			}
		}
		
		return true;
	}
	
	private void updateCurrencies(){
		// Rereads all three balances from playerData and redraws the texts, then recomputes each x
		// because the new text width changes it: an 80 px text in a 200 px bar lands at 110. The
		// diamond text uses a 25 px margin instead of 10, and the ruby and diamond texts drop the
		// 2 px downward nudge.
		inGameCash = playerData.getCash();
		inGameRubies = playerData.getRuby();
		inGameDiamonds = playerData.getDiamond();
		
		cashTxt.setText(String.format("%,8d", inGameCash));
		cashTxt.setPosition((getX(storeCashBarSprite, cashTxt) + (storeCashBarSprite.getWidth() - cashTxt.getWidth()) / 2) - 10f, 
				(getY(storeCashBarSprite, cashTxt) + 2f));
		cashTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		rubyTxt.setText(String.format("%,8d", inGameRubies));
		rubyTxt.setPosition((getX(storeRubyBarSprite, rubyTxt) + (storeRubyBarSprite.getWidth() - rubyTxt.getWidth()) / 2) - 10f, 
				(getY(storeRubyBarSprite, rubyTxt)));
		rubyTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
		diamondTxt.setText(String.format("%,8d", inGameDiamonds));
		diamondTxt.setPosition((getX(storeDiamondBarSprite, diamondTxt) + (storeDiamondBarSprite.getWidth() - diamondTxt.getWidth()) / 2) - 25f, 
				(getY(storeDiamondBarSprite, diamondTxt)));
		diamondTxt.setHorizontalAlign(HorizontalAlign.RIGHT);
	}
	
	private void buyPlayerTabItem(Object userData){
		// Maps the touched sprite's key to its list index and opens the dialog for the item's
		// current price type: diamonds get the one-button dialog, rubies the ruby-or-diamond
		// dialog, cash the three-button one. A key matching none would keep index 0, a
		// price-type-3 package, for which no dialog opens.
		int index = 0;
		if((userData).equals("store_refillone.png")){
			index = STORE_REFILLONE_INDEX;
		}else if((userData).equals("store_refillall.png")){
			index = STORE_REFILLALL_INDEX;
		}else if((userData).equals("store_extralife.png")){
			index = STORE_EXTRALIFE_INDEX;
		}else if((userData).equals("store_food.png")){
			index = STORE_FOOD_INDEX;
		}else if((userData).equals("store_kevlar.png")){
			index = STORE_KEVLAR_INDEX;
		}else if((userData).equals("store_strength.png")){
			index = STORE_STRENGTH_INDEX;
		}
		
		StoreItem item = storeItemList.get(index);
		if(storeItemList.get(index).getPriceType() == 2){
			displayConfirmPurchaseDialog(item, index);
		}else if(storeItemList.get(index).getPriceType() == 1){
			displayRubyConfirmPurchaseDialog(item, index);
		}else if(storeItemList.get(index).getPriceType() == 0){
			displayCashConfirmPurchaseDialog(item, index);
		}
	}
	
	@SuppressLint("InflateParams")
	private void displayCashConfirmPurchaseDialog(final StoreItem storeItem, final int index) {
		// Built inside runOnUiThread because Android views and dialogs must be created on the UI
		// thread, while this is called from engine touch handling.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Inflated with no parent because the view becomes the dialog's content.
				View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm_purchase3btn, null);
				
				TextView item = (TextView) dialogView.findViewById(R.id.itemName);
				TextView effect = (TextView) dialogView.findViewById(R.id.itemEffectTxt);
				TextView price = (TextView) dialogView.findViewById(R.id.priceTxt);
				ImageView icon = (ImageView) dialogView.findViewById(R.id.priceIcon);
				Button cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
				Button moneyBuyBtn = (Button) dialogView.findViewById(R.id.moneyBuyBtn);
				Button rubyBuyBtn = (Button) dialogView.findViewById(R.id.rubyBuyBtn);
				Button diamondBuyBtn = (Button) dialogView.findViewById(R.id.diamondBuyBtn);
				
				AlertDialog.Builder alertDlg = new AlertDialog.Builder(ItemShopActivity.this);
				alertDlg.setView(dialogView);
				alertDlg.setTitle(null);
				final AlertDialog dialog = alertDlg.create();
				// Setting the view again with zero spacing on the created dialog removes the
				// default padding around the custom layout.
				dialog.setView(dialogView, 0, 0, 0, 0);
				// Tapping outside dismisses the dialog without buying.
				dialog.setCanceledOnTouchOutside(true);
				
				if(isSfxOn)
					sfx.getGunclipSound().play();
				
				item.setText(storeItem.getDescription());
				// Shows the player's current stock or stat for the item; a null result hides the
				// line.
				String effectTxt = getItemEffectString(index);
				
				if(effectTxt != null){
					effect.setText(effectTxt);
					effect.setVisibility(View.VISIBLE);
				}else{
					effect.setVisibility(View.GONE);
				}
				
				// Every buy button charges this same number, the cash price, in the currency it
				// names: bullets listed at 50 cost 50 cash, 50 rubies or 50 diamonds.
				final int value = storeItem.getCashPrice();
				if(storeItem.getPriceType() == 0){
					price.setText("" + storeItem.getCashPrice());
					icon.setImageResource(R.drawable.icon_cash);
					icon.setVisibility(View.VISIBLE);
				}else if(storeItem.getPriceType() == 1){
					price.setText("" + storeItem.getRubyPrice());
					icon.setImageResource(R.drawable.icon_ruby);
					icon.setVisibility(View.VISIBLE);
				}else if(storeItem.getPriceType() == 2){
					price.setText("" + storeItem.getDiamondPrice());
					icon.setImageResource(R.drawable.icon_diamond);
					icon.setVisibility(View.VISIBLE);
				}else{ //In-App Purchase
					price.setText(storeItem.getRealMoneyPrice());
					icon.setVisibility(View.INVISIBLE);
				}
				
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();//cancel
						
						if(isSfxOn)
							sfx.getGunclipSound().play();
					}
				});
				
				moneyBuyBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						// buyItem checks the chosen currency before anything is applied; the
						// dialog is already gone when an error dialog appears.
						buyItem(index, 0, value);
					}
				});
				
				rubyBuyBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						dialog.dismiss();
						
						buyItem(index, 1, value);
						}
					});
				
				diamondBuyBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						buyItem(index, 2, value);
					}
				});
				
				dialog.show();
			}
		});
	}
	
	@SuppressLint("InflateParams")
	private void displayRubyConfirmPurchaseDialog(final StoreItem storeItem, final int index) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm_purchase2btn, null);
				
				TextView item = (TextView) dialogView.findViewById(R.id.itemName);
				TextView effect = (TextView) dialogView.findViewById(R.id.itemEffectTxt);
				TextView price = (TextView) dialogView.findViewById(R.id.priceTxt);
				ImageView icon = (ImageView) dialogView.findViewById(R.id.priceIcon);
				Button cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
				Button diamondBuyBtn = (Button) dialogView.findViewById(R.id.diamondBuyBtn);
				Button rubyBuyBtn = (Button) dialogView.findViewById(R.id.rubyBuyBtn);
				
				AlertDialog.Builder alertDlg = new AlertDialog.Builder(ItemShopActivity.this);
				alertDlg.setView(dialogView);
				alertDlg.setTitle(null);
				final AlertDialog dialog = alertDlg.create();
				dialog.setView(dialogView, 0, 0, 0, 0);
				dialog.setCanceledOnTouchOutside(true);
				
				if(isSfxOn)
					sfx.getGunclipSound().play();
				
				item.setText(storeItem.getDescription());
				String effectTxt = getItemEffectString(index);
				
				if(effectTxt != null){
					effect.setText(effectTxt);
					effect.setVisibility(View.VISIBLE);
				}else{
					effect.setVisibility(View.GONE);
				}
				
				// Captured as final so the click listeners below can use it after this method
				// returns.
				final int value = storeItem.getRubyPrice();
				if(storeItem.getPriceType() == 1){
					price.setText("" + storeItem.getRubyPrice());
					icon.setImageResource(R.drawable.icon_ruby);
					icon.setVisibility(View.VISIBLE);
				}else if(storeItem.getPriceType() == 2){
					price.setText("" + storeItem.getDiamondPrice());
					icon.setImageResource(R.drawable.icon_diamond);
					icon.setVisibility(View.VISIBLE);
				}else{ //In-App Purchase
					price.setText(storeItem.getRealMoneyPrice());
					icon.setVisibility(View.INVISIBLE);
				}
				
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();//cancel
						
						if(isSfxOn)
							sfx.getGunclipSound().play();
					}
				});
				
				diamondBuyBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						buyItem(index, 2, value);
					}
				});
				
				rubyBuyBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						buyItem(index, 1, value);
					}
				});
				
				dialog.show();
			}
		});
	}
	
	private void buyGunTab1Item(Object userData){
		// Same routing as buyPlayerTabItem for the first weapon tab.
		int index = 0;
		if((userData).equals("store_knuckles.png")){
			index = STORE_KNUCKLES_INDEX;
		}else if((userData).equals("store_bat.png")){
			index = STORE_BAT_INDEX;
		}else if((userData).equals("store_knife.png")){
			index = STORE_KNIFE_INDEX;
		}else if((userData).equals("store_deringerr.png")){
			index = STORE_DERRINGER_INDEX;
		}else if((userData).equals("store_colt38.png")){
			index = STORE_COLT38_INDEX;
		}else if((userData).equals("store_sandw.png")){
			index = STORE_SANDW38_INDEX;
		}
		
		StoreItem item = storeItemList.get(index);
		if(storeItemList.get(index).getPriceType() == 2){
			displayConfirmPurchaseDialog(item, index);
		}else if(storeItemList.get(index).getPriceType() == 1){
			displayRubyConfirmPurchaseDialog(item, index);
		}else if(storeItemList.get(index).getPriceType() == 0){
			displayCashConfirmPurchaseDialog(item, index);
		}
	}
	
	private void buyGunTab2Item(Object userData){
		// Same routing as buyPlayerTabItem for the second weapon tab.
		int index = 0;
		if((userData).equals("store_colt45.png")){
			index = STORE_COLT45_INDEX;
		}else if((userData).equals("store_lupara.png")){
			index = STORE_LUPARA_INDEX;
		}else if((userData).equals("store_shotgun.png")){
			index = STORE_SHOTGUN_INDEX;
		}else if((userData).equals("store_pumpaction.png")){
			index = STORE_PUMPACTION_INDEX;
		}else if((userData).equals("store_winchester.png")){
			index = STORE_WINCHESTER_INDEX;
		}else if((userData).equals("store_tommy.png")){
			index = STORE_TOMMYGUN_INDEX;
		}
		
		StoreItem item = storeItemList.get(index);
		if(storeItemList.get(index).getPriceType() == 2){
			displayConfirmPurchaseDialog(item, index);
		}else if(storeItemList.get(index).getPriceType() == 1){
			displayRubyConfirmPurchaseDialog(item, index);
		}else if(storeItemList.get(index).getPriceType() == 0){
			displayCashConfirmPurchaseDialog(item, index);
		}
	}
	
	private void buyItemTabItem(Object userData){
		// Same routing as buyPlayerTabItem for grenades and ammo; the ammo items have price type 0
		// and so open the cash dialog.
		int index = 0;
		if((userData).equals("store_grenade1.png")){
			index = STORE_GRENADE1_INDEX;
		}else if((userData).equals("store_grenade10.png")){
			index = STORE_GRENADE10_INDEX;
		}else if((userData).equals("store_grenade100.png")){
			index = STORE_GRENADE100_INDEX;
		}else if((userData).equals("store_bullets.png")){
			index = STORE_BULLETS_INDEX;
		}else if((userData).equals("store_slugs.png")){
			index = STORE_SLUGS_INDEX;
		}else if((userData).equals("store_rounds.png")){
			index = STORE_ROUNDS_INDEX;
		}
		
		StoreItem item = storeItemList.get(index);
		if(storeItemList.get(index).getPriceType() == 2){
			displayConfirmPurchaseDialog(item, index);
		}else if(storeItemList.get(index).getPriceType() == 1){
			displayRubyConfirmPurchaseDialog(item, index);
		}else if(storeItemList.get(index).getPriceType() == 0){
			displayCashConfirmPurchaseDialog(item, index);
		}
	}
	
	@SuppressLint("InflateParams")
	private void displayConfirmPurchaseDialog(final StoreItem storeItem, final int index) {
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm_purchase1btn, null);
				
				TextView item = (TextView) dialogView.findViewById(R.id.itemName);
				TextView effect = (TextView) dialogView.findViewById(R.id.itemEffectTxt);
				TextView price = (TextView) dialogView.findViewById(R.id.priceTxt);
				ImageView icon = (ImageView) dialogView.findViewById(R.id.priceIcon);
				Button cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
				Button confirmBtn = (Button) dialogView.findViewById(R.id.purchaseBtn);
				
				AlertDialog.Builder alertDlg = new AlertDialog.Builder(ItemShopActivity.this);
				alertDlg.setView(dialogView);
				alertDlg.setTitle(null);
				final AlertDialog dialog = alertDlg.create();
				dialog.setView(dialogView, 0, 0, 0, 0);
				dialog.setCanceledOnTouchOutside(true);
				
				if(isSfxOn)
					sfx.getGunclipSound().play();
				
				item.setText(storeItem.getDescription());
				String effectTxt = getItemEffectString(index);
				
				if(effectTxt != null){
					effect.setText(effectTxt);
					effect.setVisibility(View.VISIBLE);
				}else{
					effect.setVisibility(View.GONE);
				}
				
				if(storeItem.getPriceType() == 0){
					price.setText("" + storeItem.getCashPrice());
					icon.setImageResource(R.drawable.icon_cash);
					icon.setVisibility(View.VISIBLE);
				}else if(storeItem.getPriceType() == 1){
					price.setText("" + storeItem.getRubyPrice());
					icon.setImageResource(R.drawable.icon_ruby);
					icon.setVisibility(View.VISIBLE);
				}else if(storeItem.getPriceType() == 2){
					price.setText("" + storeItem.getDiamondPrice());
					icon.setImageResource(R.drawable.icon_diamond);
					icon.setVisibility(View.VISIBLE);
				}else{ //In-App Purchase
					price.setText(storeItem.getRealMoneyPrice());
					icon.setVisibility(View.INVISIBLE);
				}
				
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();//cancel
						
						if(isSfxOn)
							sfx.getGunclipSound().play();
					}
				});
				
				confirmBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						// Routes to the single-argument buyItem, so the price comes from the item
						// itself and not from a currency the player picked.
						buyItem(index);
					}
				});
				
				dialog.show();
				
			}
		});
	}
	
	private String getItemEffectString(int itemIndex){
		// Builds the current-stock line for the dialogs from live PlayerData, for example "Current
		// life: 2/5" for both refills; weapons and packages return null, which makes the dialogs
		// hide the line.
		String returnString;
		
		switch(itemIndex){
		case STORE_GRENADE1_INDEX: //Fall through
		case STORE_GRENADE10_INDEX:
		case STORE_GRENADE100_INDEX:
			returnString = "Grenades: " + playerData.getGrenades();
			break;
		case STORE_BULLETS_INDEX:
			returnString = "Bullets: " + playerData.getBullets();
			break;
		case STORE_SLUGS_INDEX:
			returnString = "Slugs: " + playerData.getSlugs();
			break;
		case STORE_ROUNDS_INDEX:
			returnString = "Rounds: " + playerData.getRounds();
			break;
		case STORE_EXTRALIFE_INDEX:
			returnString = "Current max life: " + playerData.getMaxLife();
			break;
		case STORE_REFILLALL_INDEX: //Fall through
		case STORE_REFILLONE_INDEX:
			returnString = "Current life: " + playerData.getCurrentLife() + "/" + playerData.getMaxLife();
			break;
		case STORE_STRENGTH_INDEX:
			returnString = "Current strength: " + (playerData.getStrength()) + "%";
			break;
		case STORE_KEVLAR_INDEX:
			returnString = "Current shield: " + playerData.getShield() + "%";
			break;
		case STORE_FOOD_INDEX:
			returnString = "Current max health: " + playerData.getMaxHp();
			break;
		default:
			returnString = null;
			break;
		}
		
		return returnString;
	}
	
	
	private boolean canAfford(StoreItem item){
		// Compares the balance of the item's own currency with its price; price type 3 matches no
		// branch and passes, leaving real-money packages to the billing flow.
		boolean returnVal = true;
		
		//Player must have enough amount in his/her account in order to proceed with the purchase
		if(item.getPriceType() == 0){
			if(playerData.getCash() < item.getCashPrice()){
				returnVal = false;
			}
		}else if(item.getPriceType() == 1){
			if(playerData.getRuby() < item.getRubyPrice()){
				returnVal = false;
			}
		}else if(item.getPriceType() == 2){
			if(playerData.getDiamond() < item.getDiamondPrice()){
				returnVal = false;
			}
		}
		
		return returnVal; 
	}
	
	private boolean canAfford(StoreItem item, int type, int value){
		// Same check for a currency and amount picked in a dialog; a type outside 0 to 2 passes.
		boolean returnVal = true;
		
		//Player must have enough amount in his/her account in order to proceed with the purchase
		if(type == 0){
			if(playerData.getCash() < value){
				returnVal = false;
			}
		}else if(type == 1){
			if(playerData.getRuby() < value){
				returnVal = false;
			}
		}else if(type == 2){
			if(playerData.getDiamond() < value){
				returnVal = false;
			}
		}
		
		return returnVal; 
	}
	
	private void buyItem(int itemIndex){
		// Charges by the item's own price type; on a shortfall it shows the matching
		// insufficient-funds error and changes nothing. Example: 120 diamonds against a
		// 150-diamond armor price shows ERROR_INSUFFICIENT_DIAMONDS.
		StoreItem item = storeItemList.get(itemIndex);
		
		//Player must have enough amount in his/her account in order to proceed with the purchase
		if(canAfford(item)){
			transactPurchase(item, itemIndex); 
		}else{ //His/her account has insufficient amount
			if(item.getPriceType() == 0){
				displayItemErrorDialog(ERROR_INSUFFICIENT_CASH);
			}else if(item.getPriceType() == 1){
				displayItemErrorDialog(ERROR_INSUFFICIENT_RUBY);
			}else if(item.getPriceType() == 2){
				displayItemErrorDialog(ERROR_INSUFFICIENT_DIAMONDS);
			}
		}
	}
	
	/**
	 * Buying an item based on custom PriceType and Value
	 */
	private void buyItem(int itemIndex, int type, int value){
		// Lets the dialogs pay in a currency other than the listed one; the balance check uses the
		// chosen type and amount instead of the item's own.
		StoreItem item = storeItemList.get(itemIndex);
		
		//Player must have enough amount in his/her account in order to proceed with the purchase
		if(canAfford(item, type, value)){
			transactPurchase(item, itemIndex, type, value);
		}else{ //His/her account has insufficient amount
			if(type == 0){
				displayItemErrorDialog(ERROR_INSUFFICIENT_CASH);
			}else if(type == 1){
				displayItemErrorDialog(ERROR_INSUFFICIENT_RUBY);
			}else if(type == 2){
				displayItemErrorDialog(ERROR_INSUFFICIENT_DIAMONDS);
			}
		}
	}
	
	private void spendOnItem(StoreItem item, int type, int value){
		//Player spends currency
		if(type == 0){
			// Deducts the chosen amount from the chosen currency, then refreshes the bars and
			// plays the cash sound; callers run it after the effect has been applied. A type
			// outside 0 to 2 deducts nothing but still refreshes and plays.
			playerData.spendCash(value);
		}else if(type == 1){
			playerData.spendRuby(value);
		}else if(type == 2){
			playerData.spendDiamond(value);
		}
		
		//Update currency values
		updateCurrencies();
		
		//Play cash sound
		if(isSfxOn)
			sfx.getCashSound().play();
	}
	
	private void spendOnItem(StoreItem item){
		//Player spends currency
		if(item.getPriceType() == 0){
			// Deducts the price that matches the item's own price type; type 3 deducts nothing.
			playerData.spendCash(item.getCashPrice());
		}else if(item.getPriceType() == 1){
			playerData.spendRuby(item.getRubyPrice());
		}else if(item.getPriceType() == 2){
			playerData.spendDiamond(item.getDiamondPrice());
		}
		
		//Update currency values
		updateCurrencies();
		
		//Play cash sound
		if(isSfxOn)
			sfx.getCashSound().play();
	}
	
	/**
	 * Method used to actually perform the transaction of an item.
	 * Relies on the item index to determine purchase
	 */
	private void transactPurchase(StoreItem item, int index){
		
		// Indices 0 to 5 are the diamond packages. flagEndAsync clears the helper's in-progress
		// flag so a new purchase flow can start; no connection aborts with a toast, while a
		// logged-out player only gets a warning and the purchase goes on.
		if(index == 0 || index == 1 || index == 2 || index == 3 || index == 4 || index == 5){
			
			if(iabHelper != null)
				iabHelper.flagEndAsync();
			
			//Require an active internet connection
			if(!NetworkUtil.isNetworkAvailable(getApplicationContext())){
				Toast.makeText(getApplicationContext(), "This requires an active internet connection.", Toast.LENGTH_LONG).show();
				return;
			}
			
			//Warn the player if not logged-in
			if(!playerData.isLoggedIn()){
				Toast.makeText(getApplicationContext(), "You must log-in to buy diamonds!", Toast.LENGTH_LONG).show();
			}
		}
		
		// Every item, in-game ones included, is applied only when iabHelper exists, that is after
		// LoadTask created it.
		if(iabHelper != null){
			// Cases 0 to 5 launch the Play purchase flow; its result returns through
			// onActivityResult and iabPurchaseListener, so nothing is charged or credited here.
			switch(index){
			case 0:
				iabHelper.launchPurchaseFlow(ItemShopActivity.this, DIAMONDS_PACKAGE1_SKU, PURCHASE_DIAMONDS_PACKAGE1_REQUEST, iabPurchaseListener, null);
				break;
			case 1:
				iabHelper.launchPurchaseFlow(ItemShopActivity.this, DIAMONDS_PACKAGE2_SKU, PURCHASE_DIAMONDS_PACKAGE2_REQUEST, iabPurchaseListener, null);
				break;
			case 2:
				iabHelper.launchPurchaseFlow(ItemShopActivity.this, DIAMONDS_PACKAGE3_SKU, PURCHASE_DIAMONDS_PACKAGE3_REQUEST, iabPurchaseListener, null);
				break;
			case 3:
				iabHelper.launchPurchaseFlow(ItemShopActivity.this, DIAMONDS_PACKAGE4_SKU, PURCHASE_DIAMONDS_PACKAGE4_REQUEST, iabPurchaseListener, null);
				break;
			case 4:
				iabHelper.launchPurchaseFlow(ItemShopActivity.this, DIAMONDS_PACKAGE5_SKU, PURCHASE_DIAMONDS_PACKAGE5_REQUEST, iabPurchaseListener, null);
				break;
			case 5:
				iabHelper.launchPurchaseFlow(ItemShopActivity.this, DIAMONDS_PACKAGE6_SKU, PURCHASE_DIAMONDS_PACKAGE6_REQUEST, iabPurchaseListener, null);
				break;
			//PLAYER DEFENSE BONUS
			case STORE_REFILLONE_INDEX:
				if(!playerData.isLifeFull()){
					playerData.addLife(1);
					spendOnItem(item);
				}else{
					displayItemErrorDialog(index);
				}
				break;
			case STORE_REFILLALL_INDEX:
				if(!playerData.isLifeFull()){
					// Adds exactly the missing lives: 2 of 5 gives addLife(3).
					playerData.addLife(playerData.getMaxLife() - playerData.getCurrentLife());
					spendOnItem(item);
				}else{
					displayItemErrorDialog(index);
				}
				break;
			case STORE_EXTRALIFE_INDEX:
				if(!playerData.isMaxLifeReached()){
					playerData.addMaxLife(1);
					spendOnItem(item);
				}else{
					displayItemErrorDialog(index);
				}
				// Runs whether or not the buy went through, rebuilding the prices that depend on
				// the new max life and relabeling the sprites.
				setItemStoreDetails();
				break;
			case STORE_FOOD_INDEX:
				if(!playerData.isMaxHpReached()){
					// Adds food, 10 max HP and one health point; the health point count is what
					// setItemStoreDetails checks against 10 to switch this item from rubies to
					// diamonds.
					playerData.addFood(10);
					playerData.addMaxHp(10);
					playerData.addHealthPoint(1);
					spendOnItem(item);
				}else{
					displayItemErrorDialog(index);
				}
				setItemStoreDetails();
				break;
			case STORE_KEVLAR_INDEX:
				if(!playerData.isShieldFull()){
					playerData.addShield(1);
					spendOnItem(item);
				}else{
					displayItemErrorDialog(index);
				}
				setItemStoreDetails();
				break;
			case STORE_STRENGTH_INDEX:
				if(!playerData.isMaxStrengthReached()){
					playerData.addStrength(1);
					spendOnItem(item);
				}else{
					displayItemErrorDialog(index);
				}
				setItemStoreDetails();
				break;
			//PLAYER WEAPONS
			case STORE_KNUCKLES_INDEX:
				// Each weapon can be bought once: the unlock is saved with saveCurrentWeaponData
				// before payment, and a second buy shows ERROR_UNLOCKED_WEAPON without charging.
				if(!playerData.hasUnlockedKnuckles()){
					playerData.unlockKnuckles();
					playerData.saveCurrentWeaponData();
					spendOnItem(item);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_BAT_INDEX:
				if(!playerData.hasUnlockedBaseballBat()){
					playerData.unlockBaseballBat();
					playerData.saveCurrentWeaponData();
					spendOnItem(item);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_KNIFE_INDEX:
				if(!playerData.hasUnlockedKnife()){
					playerData.unlockKnife();
					playerData.saveCurrentWeaponData();
					spendOnItem(item);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_DERRINGER_INDEX:
				if(!playerData.hasUnlockedDerringer()){
					playerData.unlockDerringer();
					playerData.saveCurrentWeaponData();
					spendOnItem(item);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_COLT38_INDEX:
				if(!playerData.hasUnlockedColt38()){
					playerData.unlockColt38();
					playerData.saveCurrentWeaponData();
					spendOnItem(item);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_SANDW38_INDEX:
				if(!playerData.hasUnlockedSAndW38()){
					playerData.unlockSAndW38();
					playerData.saveCurrentWeaponData();
					spendOnItem(item);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_COLT45_INDEX:
				if(!playerData.hasUnlockedColt45()){
					playerData.unlockColt45();
					playerData.saveCurrentWeaponData();
					spendOnItem(item);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_LUPARA_INDEX:
				if(!playerData.hasUnlockedLupara()){
					playerData.unlockLupara();
					playerData.saveCurrentWeaponData();
					spendOnItem(item);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_SHOTGUN_INDEX:
				if(!playerData.hasUnlockedShotgun()){
					playerData.unlockShotgun();
					playerData.saveCurrentWeaponData();
					spendOnItem(item);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_PUMPACTION_INDEX:
				if(!playerData.hasUnlockedPumpAction()){
					playerData.unlockPumpAction();
					playerData.saveCurrentWeaponData();
					spendOnItem(item);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_WINCHESTER_INDEX:
				if(!playerData.hasUnlockedWinchester()){
					playerData.unlockWinchester();
					playerData.saveCurrentWeaponData();
					spendOnItem(item);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_TOMMYGUN_INDEX:
				if(!playerData.hasUnlockedTommyGun()){
					playerData.unlockTommyGun();
					playerData.saveCurrentWeaponData();
					spendOnItem(item);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
				
			//WEAPON AMMO
			case STORE_GRENADE1_INDEX:
				// Grenades and ammo are added with no cap, so these cases never show an error.
				playerData.addedGrenades(1);
				spendOnItem(item);
				break;
			case STORE_GRENADE10_INDEX:
				playerData.addedGrenades(10);
				spendOnItem(item);
				break;
			case STORE_GRENADE100_INDEX:
				playerData.addedGrenades(100);
				spendOnItem(item);
				break;
			case STORE_BULLETS_INDEX:
				playerData.addedBullets(100);
				spendOnItem(item);
				break;
			case STORE_SLUGS_INDEX:
				playerData.addedSlugs(100);
				spendOnItem(item);
				break;
			case STORE_ROUNDS_INDEX:
				playerData.addedRounds(100);
				spendOnItem(item);
				break;
			}
			
			// Runs after every case, including failed checks and package launches, passing the
			// whole PlayerData to ParseMafiaUtils.saveEventually.
			ParseMafiaUtils.saveEventually(playerData);
		}
	}
	
	/**
	 * Performs the transaction of an item paid with the given currency type and value
	 */
	private void transactPurchase(StoreItem item, int index, int type, int value){
		
		// Reached from the cash and ruby dialogs with a currency the player picked and pays
		// through spendOnItem(item, type, value); unlike the other overload it makes no network or
		// login check.
		if(index == 0 || index == 1 || index == 2 || index == 3 || index == 4 || index == 5){
			
			if(iabHelper != null)
				iabHelper.flagEndAsync();
		}
		
		if(iabHelper != null){
			switch(index){
			case 0:
				iabHelper.launchPurchaseFlow(ItemShopActivity.this, DIAMONDS_PACKAGE1_SKU, PURCHASE_DIAMONDS_PACKAGE1_REQUEST, iabPurchaseListener, null);
				break;
			case 1:
				iabHelper.launchPurchaseFlow(ItemShopActivity.this, DIAMONDS_PACKAGE2_SKU, PURCHASE_DIAMONDS_PACKAGE2_REQUEST, iabPurchaseListener, null);
				break;
			case 2:
				iabHelper.launchPurchaseFlow(ItemShopActivity.this, DIAMONDS_PACKAGE3_SKU, PURCHASE_DIAMONDS_PACKAGE3_REQUEST, iabPurchaseListener, null);
				break;
			case 3:
				iabHelper.launchPurchaseFlow(ItemShopActivity.this, DIAMONDS_PACKAGE4_SKU, PURCHASE_DIAMONDS_PACKAGE4_REQUEST, iabPurchaseListener, null);
				break;
			case 4:
				iabHelper.launchPurchaseFlow(ItemShopActivity.this, DIAMONDS_PACKAGE5_SKU, PURCHASE_DIAMONDS_PACKAGE5_REQUEST, iabPurchaseListener, null);
				break;
			case 5:
				iabHelper.launchPurchaseFlow(ItemShopActivity.this, DIAMONDS_PACKAGE6_SKU, PURCHASE_DIAMONDS_PACKAGE6_REQUEST, iabPurchaseListener, null);
				break;
				//PLAYER DEFENSE BONUS
			case STORE_REFILLONE_INDEX:
				if(!playerData.isLifeFull()){
					playerData.addLife(1);
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(index);
				}
				break;
			case STORE_REFILLALL_INDEX:
				if(!playerData.isLifeFull()){
					// Fills all missing lives, as in the other overload: 2 of 5 adds 3.
					playerData.addLife(playerData.getMaxLife() - playerData.getCurrentLife());
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(index);
				}
				break;
			case STORE_EXTRALIFE_INDEX:
				if(!playerData.isMaxLifeReached()){
					playerData.addMaxLife(1);
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(index);
				}
				// Relabels the shop so the next price reflects the new max life.
				setItemStoreDetails();
				break;
			case STORE_FOOD_INDEX:
				if(!playerData.isMaxHpReached()){
					playerData.addFood(10);
					playerData.addMaxHp(10);
					playerData.addHealthPoint(1);
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(index);
				}
				setItemStoreDetails();
				break;
			case STORE_KEVLAR_INDEX:
				if(!playerData.isShieldFull()){
					playerData.addShield(1);
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(index);
				}
				setItemStoreDetails();
				break;
			case STORE_STRENGTH_INDEX:
				if(!playerData.isMaxStrengthReached()){
					playerData.addStrength(1);
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(index);
				}
				setItemStoreDetails();
				break;
				//PLAYER WEAPONS
			case STORE_KNUCKLES_INDEX:
				// Weapons are charged in the picked currency but unlocked only once, as in the
				// other overload.
				if(!playerData.hasUnlockedKnuckles()){
					playerData.unlockKnuckles();
					playerData.saveCurrentWeaponData();
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_BAT_INDEX:
				if(!playerData.hasUnlockedBaseballBat()){
					playerData.unlockBaseballBat();
					playerData.saveCurrentWeaponData();
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_KNIFE_INDEX:
				if(!playerData.hasUnlockedKnife()){
					playerData.unlockKnife();
					playerData.saveCurrentWeaponData();
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_DERRINGER_INDEX:
				if(!playerData.hasUnlockedDerringer()){
					playerData.unlockDerringer();
					playerData.saveCurrentWeaponData();
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_COLT38_INDEX:
				if(!playerData.hasUnlockedColt38()){
					playerData.unlockColt38();
					playerData.saveCurrentWeaponData();
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_SANDW38_INDEX:
				if(!playerData.hasUnlockedSAndW38()){
					playerData.unlockSAndW38();
					playerData.saveCurrentWeaponData();
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_COLT45_INDEX:
				if(!playerData.hasUnlockedColt45()){
					playerData.unlockColt45();
					playerData.saveCurrentWeaponData();
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_LUPARA_INDEX:
				if(!playerData.hasUnlockedLupara()){
					playerData.unlockLupara();
					playerData.saveCurrentWeaponData();
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_SHOTGUN_INDEX:
				if(!playerData.hasUnlockedShotgun()){
					playerData.unlockShotgun();
					playerData.saveCurrentWeaponData();
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_PUMPACTION_INDEX:
				if(!playerData.hasUnlockedPumpAction()){
					playerData.unlockPumpAction();
					playerData.saveCurrentWeaponData();
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_WINCHESTER_INDEX:
				if(!playerData.hasUnlockedWinchester()){
					playerData.unlockWinchester();
					playerData.saveCurrentWeaponData();
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
			case STORE_TOMMYGUN_INDEX:
				if(!playerData.hasUnlockedTommyGun()){
					playerData.unlockTommyGun();
					playerData.saveCurrentWeaponData();
					spendOnItem(item, type, value);
				}else{
					displayItemErrorDialog(ERROR_UNLOCKED_WEAPON);
				}
				break;
				
				//WEAPON AMMO
			case STORE_GRENADE1_INDEX:
				playerData.addedGrenades(1);
				spendOnItem(item, type, value);
				break;
			case STORE_GRENADE10_INDEX:
				playerData.addedGrenades(10);
				spendOnItem(item, type, value);
				break;
			case STORE_GRENADE100_INDEX:
				playerData.addedGrenades(100);
				spendOnItem(item, type, value);
				break;
			case STORE_BULLETS_INDEX:
				playerData.addedBullets(100);
				spendOnItem(item, type, value);
				break;
			case STORE_SLUGS_INDEX:
				playerData.addedSlugs(100);
				spendOnItem(item, type, value);
				break;
			case STORE_ROUNDS_INDEX:
				playerData.addedRounds(100);
				spendOnItem(item, type, value);
				break;
			}
			
			// Saves the whole PlayerData after every case, as in the other overload.
			ParseMafiaUtils.saveEventually(playerData);
		}
	}
	
	@SuppressLint("InflateParams")
	private void displayInfoMessageDialog(final String title, final String messageStr) {
		// Generic one-button message built on the UI thread, used for the shop help, item help and
		// billing failures; OK or a tap outside closes it.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				View dialogView = getLayoutInflater().inflate(R.layout.dialog_error, null);
				
				TextView messageTxt = (TextView) dialogView.findViewById(R.id.errorTxt);
				
				messageTxt.setText(messageStr);
				
				Button okBtn = (Button) dialogView.findViewById(R.id.okBtn);
				
				AlertDialog.Builder alertDlg = new AlertDialog.Builder(ItemShopActivity.this);
				alertDlg.setView(dialogView);
				alertDlg.setTitle(null);
				final AlertDialog dialog = alertDlg.create();
				dialog.setView(dialogView, 0, 0, 0, 0);
				dialog.setCanceledOnTouchOutside(true);
				
				okBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
			}
		});
	}
	
	@SuppressLint("InflateParams")
	private void displayItemErrorDialog(final int errorIndex) {
		// Accepts either a negative error code or the list index of the item that hit its limit,
		// and picks the message by that key; a key outside the switch leaves the layout's own
		// text.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				View dialogView = getLayoutInflater().inflate(R.layout.dialog_error, null);
				
				TextView error = (TextView) dialogView.findViewById(R.id.errorTxt);
				Button okBtn = (Button) dialogView.findViewById(R.id.okBtn);
				
				AlertDialog.Builder alertDlg = new AlertDialog.Builder(ItemShopActivity.this);
				alertDlg.setView(dialogView);
				alertDlg.setTitle(null);
				final AlertDialog dialog = alertDlg.create();
				dialog.setView(dialogView, 0, 0, 0, 0);
				dialog.setCanceledOnTouchOutside(true);
				
				if(isSfxOn)
					sfx.getGunclipSound().play();
				
				switch(errorIndex){
				case ERROR_INSUFFICIENT_CASH:
					error.setText("You don't have enough cash.");
					break;
				case ERROR_INSUFFICIENT_RUBY:
					error.setText("You don't have enough rubies.");
					break;
				case ERROR_INSUFFICIENT_DIAMONDS:
					error.setText("You don't have enough diamonds.");
					break;
				case ERROR_UNLOCKED_WEAPON:
					error.setText("You already unlocked this weapon.");
					break;
				case STORE_FOOD_INDEX:
					error.setText("You have reached maximum HP.");
					break;
				case STORE_KEVLAR_INDEX:
					error.setText("Your bulletproof vest is at 100%.");
					break;
				case STORE_REFILLALL_INDEX: //Fall through
				case STORE_REFILLONE_INDEX:
					error.setText("You have full life already!");
					break;
				case STORE_EXTRALIFE_INDEX:
					error.setText("You have reached maximum life.");
					break;
				case STORE_STRENGTH_INDEX:
					error.setText("You have reached maximum strength");
					break;
				}
				
				
				okBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						if(isSfxOn)
							sfx.getGunclipSound().play();
					}
				});
				
				dialog.show();
			}
		});
	}
	
	private void displayStoreItemHelp(int itemNumber){
		// Resolves help icon n, 1 to 6, on the current tab to that tab's n-th list index and shows
		// its help text; icon 5 on GUNS_TAB_1 shows index 16. Values outside 1 to 6 show nothing.
		switch(currentTab){
		case DIAMOND_TAB:{
			switch(itemNumber){
			case 1:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_DIAMOND1_INDEX).getHelpMessage());
				break;
			case 2:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_DIAMOND2_INDEX).getHelpMessage());
				break;
			case 3:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_DIAMOND3_INDEX).getHelpMessage());
				break;
			case 4:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_DIAMOND4_INDEX).getHelpMessage());
				break;
			case 5:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_DIAMOND5_INDEX).getHelpMessage());
				break;
			case 6:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_DIAMOND6_INDEX).getHelpMessage());
				break;
			}
			break;
		}
		case PLAYER_TAB:{
			switch(itemNumber){
			case 1:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_REFILLONE_INDEX).getHelpMessage());
				break;
			case 2:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_REFILLALL_INDEX).getHelpMessage());
				break;
			case 3:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_EXTRALIFE_INDEX).getHelpMessage());
				break;
			case 4:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_FOOD_INDEX).getHelpMessage());
				break;
			case 5:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_KEVLAR_INDEX).getHelpMessage());
				break;
			case 6:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_STRENGTH_INDEX).getHelpMessage());
				break;
			}
			break;
		}
		case GUNS_TAB_1:{
			switch(itemNumber){
			case 1:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_KNUCKLES_INDEX).getHelpMessage());
				break;
			case 2:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_BAT_INDEX).getHelpMessage());
				break;
			case 3:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_KNIFE_INDEX).getHelpMessage());
				break;
			case 4:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_DERRINGER_INDEX).getHelpMessage());
				break;
			case 5:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_COLT38_INDEX).getHelpMessage());
				break;
			case 6:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_SANDW38_INDEX).getHelpMessage());
				break;
			}
			break;
		}
		case GUNS_TAB_2:{
			switch(itemNumber){
			case 1:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_COLT45_INDEX).getHelpMessage());
				break;
			case 2:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_LUPARA_INDEX).getHelpMessage());
				break;
			case 3:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_SHOTGUN_INDEX).getHelpMessage());
				break;
			case 4:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_PUMPACTION_INDEX).getHelpMessage());
				break;
			case 5:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_WINCHESTER_INDEX).getHelpMessage());
				break;
			case 6:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_TOMMYGUN_INDEX).getHelpMessage());
				break;
			}
			break;
		}
		case ITEM_TAB:{
			switch(itemNumber){
			case 1:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_GRENADE1_INDEX).getHelpMessage());
				break;
			case 2:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_GRENADE10_INDEX).getHelpMessage());
				break;
			case 3:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_GRENADE100_INDEX).getHelpMessage());
				break;
			case 4:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_BULLETS_INDEX).getHelpMessage());
				break;
			case 5:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_SLUGS_INDEX).getHelpMessage());
				break;
			case 6:
				displayInfoMessageDialog("Information", storeItemList.get(STORE_ROUNDS_INDEX).getHelpMessage());
				break;
			}
			break;
		}
		}
	}
	
	private void exitShop() {
		// finish returns to the previous activity; onDestroy runs afterwards and disposes the
		// billing helper.
		finish();
	}
	
	//Uses Android Activity Toast function
	public void displayToast(final Context context, final String message, final int duration){
    	// Posts the toast to the UI thread, so it can be called from any thread.
    	runOnUiThread(new Runnable() {
    	    public void run() {
    	    	Toast.makeText(context, message, duration).show();
    	    }
    	});
    }
	
	/**
	 * Loads and builds the shop off the UI thread, then shows it. The order in doInBackground
	 * matters: resources before sprites, sprites and fonts before setItemStoreDetails labels them,
	 * texts before updateCurrencies fills them, and storeItemList before billing setup, whose
	 * price query writes into items 0 to 5. onPostExecute, on the UI thread, opens the requested
	 * tab, starts music and switches the engine to mainScene.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				loadResources();
				attachSprites();
				setItemStoreDetails();
				updateCurrencies();
				
				//Prepare listener
				String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
				// The helper is created last so its callbacks find storeItemList ready; startSetup
				// reports to iabSetupListener.
				iabHelper = new IabHelper(ItemShopActivity.this, base64EncodedPublicKey);
				iabHelper.startSetup(iabSetupListener);

			} catch (InterruptedException e) {
				// An interrupt skips every step after the failing one, billing setup included, and
				// onPostExecute still runs.
				e.printStackTrace();
			}
			return null;
		}	
		
		@Override
		protected void onPostExecute(Void result) {
			loadScene.detachSelf();
			
			// displayDiamondPage resets currentTab to 0 and registers the packages, then each
			// silent right-arrow step moves one tab, so tab n takes n steps: GUNS_TAB_2 takes
			// three. A value outside 0 to 4 matches no branch.
			if(currentTab == DIAMOND_TAB){
				displayDiamondPage();
			}else if(currentTab == PLAYER_TAB){
				displayDiamondPage();
				onRightArrowClick(false);
			}
			else if(currentTab == GUNS_TAB_1){
				displayDiamondPage();
				onRightArrowClick(false);
				onRightArrowClick(false);
			}
			else if(currentTab == GUNS_TAB_2){
				displayDiamondPage();
				onRightArrowClick(false);
				onRightArrowClick(false);
				onRightArrowClick(false);
			}
			else if(currentTab == ITEM_TAB){
				displayDiamondPage();
				onRightArrowClick(false);
				onRightArrowClick(false);
				onRightArrowClick(false);
				onRightArrowClick(false);
			}
			
			// Started here because onResume ran before music existed.
			if(music != null && !music.isPlaying() && !music.isReleased() && isBgmOn)
				music.play();
			
			// The scene switch comes last, so touches reach mainScene only after the starting
			// tab's touch areas are registered.
			mEngine.setScene(mainScene);
			super.onPostExecute(result);
		}
	}

	public float getX(Sprite sprite, Text text){
		// Half of the free width around the text, the offset that centers it in the sprite: a 200
		// px sprite and an 80 px text give 60.
		return (sprite.getWidth() - text.getWidth()) / 2;
	}
	
	public float getY(Sprite sprite, Text text){
		// Vertical counterpart of getX: a 40 px bar and a 20 px text give 10.
		return (sprite.getHeight() - text.getHeight()) / 2;
	}

	@Override
	public void onPurchasePreExecute(int diamondsPurchased) {
		// Called by UploadDiamondPurchaseTask before its upload; builds a non-cancelable progress
		// dialog and keeps it in progressDialog for onPurchaseCompleted to dismiss.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Purchasing...");
		progressDialog.setCancelable(false);
	}

	@Override
	public void onPurchaseCompleted(int diamondsPurchased) {
		// The diamonds were already credited locally in consumeListener, so this only closes the
		// dialog and reports the finished upload.
		if(progressDialog != null)
			progressDialog.dismiss();
		
		Toast.makeText(this, "Successful purchase!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onExceptionThrown() {
		// Only logs; the local credit from consumeListener stays in place.
		Log.e("DiamondPurchase", "Exception occured");
	}
}
