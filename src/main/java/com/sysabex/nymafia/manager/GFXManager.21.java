package com.sysabex.nymafia.manager;

import android.content.Context;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Holds the texture atlases, regions and sprites for the item shop. Each image gets its own atlas
 * and region. Anything placed on screen also gets a sprite at a fixed position, built with the
 * shared vertex buffer manager.
 */
public class GFXManager {
	private Context context;
	
	// Item shop graphics
	private BitmapTextureAtlas cashPriceIconAtlas;
	private BitmapTextureAtlas rubyPriceIconAtlas;
	private BitmapTextureAtlas diamondPriceIconAtlas;
	private BitmapTextureAtlas itemShopBgAtlas;
	private BitmapTextureAtlas itemShopArrowLeftAtlas;
	private BitmapTextureAtlas itemShopArrowRightAtlas;
	private BitmapTextureAtlas itemShopBackButtonAtlas;
	private BitmapTextureAtlas itemShopHelpAtlas;
	private BitmapTextureAtlas itemShopBuyMoreAtlas;
	
	private BitmapTextureAtlas storeCashBarAtlas;
	private BitmapTextureAtlas storeDiamondBarAtlas;
	
	private BitmapTextureAtlas diamondPackage1Atlas;
	private BitmapTextureAtlas diamondPackage2Atlas;
	private BitmapTextureAtlas diamondPackage3Atlas;
	private BitmapTextureAtlas diamondPackage4Atlas;
	private BitmapTextureAtlas diamondPackage5Atlas;
	private BitmapTextureAtlas diamondPackage6Atlas;
	private BitmapTextureAtlas storeBuyExtraLifeAtlas;
	private BitmapTextureAtlas storeFoodAtlas;
	private BitmapTextureAtlas storeBatAtlas;
	private BitmapTextureAtlas storeDerringerAtlas;
	private BitmapTextureAtlas storeColt38Atlas;
	private BitmapTextureAtlas storeColt45Atlas;
	private BitmapTextureAtlas storeGrenade1Atlas;
	private BitmapTextureAtlas storeGrenade10Atlas;
	private BitmapTextureAtlas storeGrenade100Atlas;
	private BitmapTextureAtlas storeBulletsAtlas;
	private BitmapTextureAtlas storeItem1HelpAtlas;
	private BitmapTextureAtlas storeItem2HelpAtlas;
	private BitmapTextureAtlas storeItem3HelpAtlas;
	private BitmapTextureAtlas storeItem4HelpAtlas;
	private BitmapTextureAtlas storeItem5HelpAtlas;
	
	private TextureRegion cashPriceIconRegion;
	private TextureRegion rubyPriceIconRegion;
	private TextureRegion diamondPriceIconRegion;
	private TextureRegion itemShopBgRegion;
	private TextureRegion itemShopArrowLeftRegion;
	private TextureRegion itemShopArrowRightRegion;
	private TextureRegion itemShopBackButtonRegion;
	private TextureRegion itemShopHelpRegion;
	private TextureRegion itemShopBuyMoreRegion;
	
	private TextureRegion storeCashBarRegion;
	private TextureRegion storeDiamondBarRegion;
	
	private TextureRegion diamondPackage1Region;
	private TextureRegion diamondPackage2Region;
	private TextureRegion diamondPackage3Region;
	private TextureRegion diamondPackage4Region;
	private TextureRegion diamondPackage5Region;
	private TextureRegion diamondPackage6Region;
	private TextureRegion storeBuyExtraLifeRegion;
	private TextureRegion storeFoodRegion;
	private TextureRegion storeBatRegion;
	private TextureRegion storeDerringerRegion;
	private TextureRegion storeColt38Region;
	private TextureRegion storeColt45Region;
	private TextureRegion storeGrenade1Region;
	private TextureRegion storeGrenade10Region;
	private TextureRegion storeGrenade100Region;
	private TextureRegion storeBulletsRegion;
	private TextureRegion storeItem1HelpRegion;
	private TextureRegion storeItem2HelpRegion;
	private TextureRegion storeItem3HelpRegion;
	private TextureRegion storeItem4HelpRegion;
	
	private Sprite itemShopBgSprite;
	private Sprite itemShopArrowLeftSprite;
	private Sprite itemShopArrowRightSprite;
	private Sprite itemShopBackButtonSprite;
	private Sprite itemShopHelpSprite;
	private Sprite itemShopBuyMoreSprite;
	private Sprite storeCashBarSprite;
	private Sprite storeDiamondBarSprite;
	
	private Sprite diamondPackage1Sprite;
	private Sprite diamondPackage2Sprite;
	private Sprite diamondPackage3Sprite;
	private Sprite diamondPackage4Sprite;
	private Sprite diamondPackage5Sprite;
	private Sprite diamondPackage6Sprite;
	private Sprite storeBuyExtraLifeSprite;
	private Sprite storeFoodSprite;
	private Sprite storeBatSprite;
	private Sprite storeDerringerSprite;
	private Sprite storeColt38Sprite;
	private Sprite storeColt45Sprite;
	private Sprite storeGrenade1Sprite;
	private Sprite storeGrenade10Sprite;
	private Sprite storeGrenade100Sprite;
	private Sprite storeBulletsSprite;
	private Sprite storeItem1HelpSprite;
	private Sprite storeItem2HelpSprite;
	private Sprite storeItem3HelpSprite;
	private Sprite storeItem4HelpSprite;
	
	/**
	 * Loads all textures needed for Item Shop
	 */
	public void setItemShopGraphics(){		
		// Sets the shared asset folder for the GUI images below. The arrows, back button and all
		// help icons must be created before the switch to the store folder, because help_icon.png
		// is resolved under gfx/gui/. Every field here stays null until this method runs, and each
		// call creates new atlases, regions and sprites that replace the previous ones.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/gui/");
		itemShopArrowLeftAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
		// Each atlas holds exactly one image placed at 0,0. An asset's pixel size must therefore
		// not exceed the width and height given to its atlas, and a larger replacement image needs
		// a matching change here.
		this.itemShopArrowLeftRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.itemShopArrowLeftAtlas, context, "arrowleft.png", 0, 0);
		this.itemShopArrowLeftSprite = new Sprite(15, 145, this.itemShopArrowLeftRegion, buffer);
		// User data is set to the asset file name and serves as the sprite's tag. Renaming an
		// asset therefore also changes the value that other code compares against.
		this.itemShopArrowLeftSprite.setUserData("arrowleft.png");
		
		itemShopArrowRightAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
		this.itemShopArrowRightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.itemShopArrowRightAtlas, context, "arrowright.png", 0, 0);
		// At x = 665 with a 38 px width, the arrow ends at 703, leaving 17 px to the 720 px right
		// edge of the background. That is close to the 15 px margin of the left arrow. Both arrows
		// span y 145 to 390 within the 480 px background height.
		this.itemShopArrowRightSprite = new Sprite(665, 145, this.itemShopArrowRightRegion, buffer);
		this.itemShopArrowRightSprite.setUserData("arrowright.png");
		
		itemShopBackButtonAtlas = new BitmapTextureAtlas(txtMgr, 75, 24, txtOpt);
		this.itemShopBackButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.itemShopBackButtonAtlas, context, "back_button.png", 0, 0);
		// The button spans y 440 to 464, inside the 480 px background height.
		this.itemShopBackButtonSprite = new Sprite(25, 440, this.itemShopBackButtonRegion, buffer);
		this.itemShopBackButtonSprite.setUserData("back_button.png");
		
		itemShopHelpAtlas = new BitmapTextureAtlas(txtMgr, 34, 31, txtOpt);
		this.itemShopHelpRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.itemShopHelpAtlas, context, "help_icon.png", 0, 0);
		this.itemShopHelpSprite = new Sprite(10, 10, this.itemShopHelpRegion, buffer);
		this.itemShopHelpSprite.setUserData("help_icon.png");

		//Help Icons for the various items
		storeItem1HelpAtlas = new BitmapTextureAtlas(txtMgr, 34, 31, txtOpt);
		this.storeItem1HelpRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeItem1HelpAtlas, context, "help_icon.png", 0, 0);
		// Each help icon sits 155 px right of its card's left edge, level with the card's top. For
		// example, 66 + 155 = 221, and 221 + 34 = 255, which stays inside the 190 px card ending
		// at 256. Columns step by 193, giving 221, 414 and 607.
		this.storeItem1HelpSprite = new Sprite(221, 61, this.storeItem1HelpRegion, buffer);
		// All six item help sprites use help_icon.png, so the tag is a per-slot name rather than
		// the file name. Code that tells these icons apart by user data depends on the strings
		// staying distinct.
		this.storeItem1HelpSprite.setUserData("item1-help");
		
		storeItem2HelpAtlas = new BitmapTextureAtlas(txtMgr, 34, 31, txtOpt);
		this.storeItem2HelpRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeItem2HelpAtlas, context, "help_icon.png", 0, 0);
		this.storeItem2HelpSprite = new Sprite(414, 61, this.storeItem2HelpRegion, buffer);
		this.storeItem2HelpSprite.setUserData("item2-help");
		
		storeItem3HelpAtlas = new BitmapTextureAtlas(txtMgr, 34, 31, txtOpt);
		this.storeItem3HelpRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeItem3HelpAtlas, context, "help_icon.png", 0, 0);
		this.storeItem3HelpSprite = new Sprite(607, 61, this.storeItem3HelpRegion, buffer);
		this.storeItem3HelpSprite.setUserData("item3-help");
		
		storeItem4HelpAtlas = new BitmapTextureAtlas(txtMgr, 34, 31, txtOpt);
		this.storeItem4HelpRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeItem4HelpAtlas, context, "help_icon.png", 0, 0);
		this.storeItem4HelpSprite = new Sprite(221, 266, this.storeItem4HelpRegion, buffer);
		this.storeItem4HelpSprite.setUserData("item4-help");
		
		storeItem5HelpAtlas = new BitmapTextureAtlas(txtMgr, 34, 31, txtOpt);
		this.storeItem5HelpRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeItem5HelpAtlas, context, "help_icon.png", 0, 0);
		this.storeItem5HelpSprite = new Sprite(414, 266, this.storeItem5HelpRegion, buffer);
		this.storeItem5HelpSprite.setUserData("item5-help");
		
		storeItem6HelpAtlas = new BitmapTextureAtlas(txtMgr, 34, 31, txtOpt);
		this.storeItem6HelpRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeItem6HelpAtlas, context, "help_icon.png", 0, 0);
		this.storeItem6HelpSprite = new Sprite(607, 266, this.storeItem6HelpRegion, buffer);
		this.storeItem6HelpSprite.setUserData("item6-help");
		
		// From here on asset names resolve under gfx/gui/store/. The base path is static state of
		// the factory. Every later createFromAsset call looks in this folder until another
		// setAssetBasePath call changes it. That includes calls made elsewhere after this method
		// returns.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/gui/store/");
		
		// No sprite is made for the price icons here, and only their regions are kept.
		cashPriceIconAtlas = new BitmapTextureAtlas(txtMgr, 40, 26, txtOpt);
		this.cashPriceIconRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.cashPriceIconAtlas, context, "icon_cash.png", 0, 0);
		
		rubyPriceIconAtlas = new BitmapTextureAtlas(txtMgr, 36, 28, txtOpt);
		this.rubyPriceIconRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.rubyPriceIconAtlas, context, "icon_ruby.png", 0, 0);
		
		diamondPriceIconAtlas = new BitmapTextureAtlas(txtMgr, 36, 28, txtOpt);
		this.diamondPriceIconRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.diamondPriceIconAtlas, context, "icon_diamond.png", 0, 0);
		
		// The background is 720 by 480 at the origin, so it covers the area the other sprites are
		// laid out in. Unlike the rest, it carries no user data.
		itemShopBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		this.itemShopBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.itemShopBgAtlas, context, "store_bg.jpg", 0, 0);
		this.itemShopBgSprite = new Sprite(0, 0, this.itemShopBgRegion, buffer);
		
		itemShopBuyMoreAtlas = new BitmapTextureAtlas(txtMgr, 41, 41, txtOpt);
		this.itemShopBuyMoreRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.itemShopBuyMoreAtlas, context, "store_buy_more.png", 0, 0);
		this.itemShopBuyMoreSprite = new Sprite(630, 10, this.itemShopBuyMoreRegion, buffer);
		this.itemShopBuyMoreSprite.setUserData("store_buy_more.png");
		
		
		
		// The top bars run left to right: cash from x 180 to 325, ruby from 340 to 484 and diamond
		// from 500 to 644. Their heights of 35, 41 and 40 px are offset by the y values 12, 11 and
		// 12.
		storeCashBarAtlas = new BitmapTextureAtlas(txtMgr, 145, 35, txtOpt);
		this.storeCashBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeCashBarAtlas, context, "topbar-cash.png", 0, 0);
		this.storeCashBarSprite = new Sprite(180, 12, this.storeCashBarRegion, buffer);
		this.storeCashBarSprite.setUserData("topbar-cash.png");
		
		storeRubyBarAtlas = new BitmapTextureAtlas(txtMgr, 144, 41, txtOpt);
		this.storeRubyBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeRubyBarAtlas, context, "topbar-ruby.png", 0, 0);
		this.storeRubyBarSprite = new Sprite(340, 11, this.storeRubyBarRegion, buffer);
		this.storeRubyBarSprite.setUserData("topbar-ruby.png");
		
		storeDiamondBarAtlas = new BitmapTextureAtlas(txtMgr, 144, 40, txtOpt);
		this.storeDiamondBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeDiamondBarAtlas, context, "topbar-diamond.png", 0, 0);
		this.storeDiamondBarSprite = new Sprite(500, 12, this.storeDiamondBarRegion, buffer);
		this.storeDiamondBarSprite.setUserData("topbar-diamond.png");
		
		
		
		// Cards use a three by two grid of slots. The x positions are 66, 259 and 452: a step of
		// 193 for a 190 px card, leaving a 3 px gap. The y positions are 61 and 266: a step of 205
		// for a 202 px card, again a 3 px gap. Every group of six cards below reuses these same
		// six slots.
		diamondPackage1Atlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.diamondPackage1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.diamondPackage1Atlas, context, "store_diamond1.png", 0, 0);
		this.diamondPackage1Sprite = new Sprite(66, 61, this.diamondPackage1Region, buffer);
		this.diamondPackage1Sprite.setUserData("store_diamond1.png");
		
		diamondPackage2Atlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.diamondPackage2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.diamondPackage2Atlas, context, "store_diamond2.png", 0, 0);
		this.diamondPackage2Sprite = new Sprite(259, 61, this.diamondPackage2Region, buffer);
		this.diamondPackage2Sprite.setUserData("store_diamond2.png");
		
		diamondPackage3Atlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.diamondPackage3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.diamondPackage3Atlas, context, "store_diamond3.png", 0, 0);
		this.diamondPackage3Sprite = new Sprite(452, 61, this.diamondPackage3Region, buffer);
		this.diamondPackage3Sprite.setUserData("store_diamond3.png");
		
		diamondPackage4Atlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.diamondPackage4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.diamondPackage4Atlas, context, "store_diamond4.png", 0, 0);
		this.diamondPackage4Sprite = new Sprite(66, 266, this.diamondPackage4Region, buffer);
		this.diamondPackage4Sprite.setUserData("store_diamond4.png");
		
		diamondPackage5Atlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.diamondPackage5Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.diamondPackage5Atlas, context, "store_diamond5.png", 0, 0);
		this.diamondPackage5Sprite = new Sprite(259, 266, this.diamondPackage5Region, buffer);
		this.diamondPackage5Sprite.setUserData("store_diamond5.png");
		
		diamondPackage6Atlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.diamondPackage6Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.diamondPackage6Atlas, context, "store_diamond6.png", 0, 0);
		this.diamondPackage6Sprite = new Sprite(452, 266, this.diamondPackage6Region, buffer);
		this.diamondPackage6Sprite.setUserData("store_diamond6.png");
		
		
		
		// These positions repeat the diamond package slots, so this group and the packages overlap
		// if both are attached to a scene at once. The same holds for each later group of six.
		storeRefillOneAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeRefillOneRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeRefillOneAtlas, context, "store_refillone.png", 0, 0);
		this.storeRefillOneSprite = new Sprite(66, 61, this.storeRefillOneRegion, buffer);
		this.storeRefillOneSprite.setUserData("store_refillone.png");
		
		storeRefillAllAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeRefillAllRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeRefillAllAtlas, context, "store_refillall.png", 0, 0);
		this.storeRefillAllSprite = new Sprite(259, 61, this.storeRefillAllRegion, buffer);
		this.storeRefillAllSprite.setUserData("store_refillall.png");
		
		storeBuyExtraLifeAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeBuyExtraLifeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeBuyExtraLifeAtlas, context, "store_extralife.png", 0, 0);
		this.storeBuyExtraLifeSprite = new Sprite(452, 61, this.storeBuyExtraLifeRegion, buffer);
		this.storeBuyExtraLifeSprite.setUserData("store_extralife.png");
		
		storeFoodAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeFoodRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeFoodAtlas, context, "store_food.png", 0, 0);
		this.storeFoodSprite = new Sprite(66, 266, this.storeFoodRegion, buffer);
		this.storeFoodSprite.setUserData("store_food.png");
		
		storeKevlarAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeKevlarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeKevlarAtlas, context, "store_kevlar.png", 0, 0);
		this.storeKevlarSprite = new Sprite(259, 266, this.storeKevlarRegion, buffer);
		this.storeKevlarSprite.setUserData("store_kevlar.png");
		
		storeStrengthAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeStrengthRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeStrengthAtlas, context, "store_strength.png", 0, 0);
		this.storeStrengthSprite = new Sprite(452, 266, this.storeStrengthRegion, buffer);
		this.storeStrengthSprite.setUserData("store_strength.png");
		
		storeKnucklesAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeKnucklesRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeKnucklesAtlas, context, "store_knuckles.png", 0, 0);
		this.storeKnucklesSprite = new Sprite(66, 61, this.storeKnucklesRegion, buffer);
		this.storeKnucklesSprite.setUserData("store_knuckles.png");
		
		storeBatAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeBatRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeBatAtlas, context, "store_bat.png", 0, 0);
		this.storeBatSprite = new Sprite(259, 61, this.storeBatRegion, buffer);
		this.storeBatSprite.setUserData("store_bat.png");
		
		storeKnifeAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeKnifeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeKnifeAtlas, context, "store_knife.png", 0, 0);
		this.storeKnifeSprite = new Sprite(452, 61, this.storeKnifeRegion, buffer);
		this.storeKnifeSprite.setUserData("store_knife.png");
		
		storeDerringerAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		// The asset name and the tag keep this spelling, and any code matching the tag string must
		// use it exactly.
		this.storeDerringerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeDerringerAtlas, context, "store_deringerr.png", 0, 0);
		this.storeDerringerSprite = new Sprite(66, 266, this.storeDerringerRegion, buffer);
		this.storeDerringerSprite.setUserData("store_deringerr.png");
		
		storeColt38Atlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeColt38Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeColt38Atlas, context, "store_colt38.png", 0, 0);
		this.storeColt38Sprite = new Sprite(259, 266, this.storeColt38Region, buffer);
		this.storeColt38Sprite.setUserData("store_colt38.png");
		
		storeSAndW38Atlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeSAndW38Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeSAndW38Atlas, context, "store_sandw.png", 0, 0);
		this.storeSAndW38Sprite = new Sprite(452, 266, this.storeSAndW38Region, buffer);
		this.storeSAndW38Sprite.setUserData("store_sandw.png");
		
		storeColt45Atlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeColt45Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeColt45Atlas, context, "store_colt45.png", 0, 0);
		this.storeColt45Sprite = new Sprite(66, 61, this.storeColt45Region, buffer);
		this.storeColt45Sprite.setUserData("store_colt45.png");
		
		storeLuparaAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeLuparaRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeLuparaAtlas, context, "store_lupara.png", 0, 0);
		this.storeLuparaSprite = new Sprite(259, 61, this.storeLuparaRegion, buffer);
		this.storeLuparaSprite.setUserData("store_lupara.png");
		
		storeShotgunAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeShotgunRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeShotgunAtlas, context, "store_shotgun.png", 0, 0);
		this.storeShotgunSprite = new Sprite(452, 61, this.storeShotgunRegion, buffer);
		this.storeShotgunSprite.setUserData("store_shotgun.png");
		
		// This atlas is 191 px wide, one more than the other cards, while the sprite still sits in
		// the standard slot.
		storePumpActionAtlas = new BitmapTextureAtlas(txtMgr, 191, 202, txtOpt);
		this.storePumpActionRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storePumpActionAtlas, context, "store_pumpaction.png", 0, 0);
		this.storePumpActionSprite = new Sprite(66, 266, this.storePumpActionRegion, buffer);
		this.storePumpActionSprite.setUserData("store_pumpaction.png");
		
		storeWinchesterAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeWinchesterRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeWinchesterAtlas, context, "store_winchester.png", 0, 0);
		this.storeWinchesterSprite = new Sprite(259, 266, this.storeWinchesterRegion, buffer);
		this.storeWinchesterSprite.setUserData("store_winchester.png");
		
		storeTommyGunAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeTommyGunRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeTommyGunAtlas, context, "store_tommy.png", 0, 0);
		this.storeTommyGunSprite = new Sprite(452, 266, this.storeTommyGunRegion, buffer);
		this.storeTommyGunSprite.setUserData("store_tommy.png");
		
		// Grenade packs of 1, 10 and 100 fill the top row of this group, and bullets, slugs and
		// rounds fill the bottom row.
		storeGrenade1Atlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeGrenade1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeGrenade1Atlas, context, "store_grenade1.png", 0, 0);
		this.storeGrenade1Sprite = new Sprite(66, 61, this.storeGrenade1Region, buffer);
		this.storeGrenade1Sprite.setUserData("store_grenade1.png");
		
		storeGrenade10Atlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeGrenade10Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeGrenade10Atlas, context, "store_grenade10.png", 0, 0);
		this.storeGrenade10Sprite = new Sprite(259, 61, this.storeGrenade10Region, buffer);
		this.storeGrenade10Sprite.setUserData("store_grenade10.png");
		
		storeGrenade100Atlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeGrenade100Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeGrenade100Atlas, context, "store_grenade100.png", 0, 0);
		this.storeGrenade100Sprite = new Sprite(452, 61, this.storeGrenade100Region, buffer);
		this.storeGrenade100Sprite.setUserData("store_grenade100.png");
		
		storeBulletsAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeBulletsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeBulletsAtlas, context, "store_bullets.png", 0, 0);
		this.storeBulletsSprite = new Sprite(66, 266, this.storeBulletsRegion, buffer);
		this.storeBulletsSprite.setUserData("store_bullets.png");
		
		storeSlugsAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeSlugsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeSlugsAtlas, context, "store_slugs.png", 0, 0);
		this.storeSlugsSprite = new Sprite(259, 266, this.storeSlugsRegion, buffer);
		this.storeSlugsSprite.setUserData("store_slugs.png");
		
		storeRoundsAtlas = new BitmapTextureAtlas(txtMgr, 190, 202, txtOpt);
		this.storeRoundsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.storeRoundsAtlas, context, "store_rounds.png", 0, 0);
		this.storeRoundsSprite = new Sprite(452, 266, this.storeRoundsRegion, buffer);
		this.storeRoundsSprite.setUserData("store_rounds.png");
}
}
