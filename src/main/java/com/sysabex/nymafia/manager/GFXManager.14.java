package com.sysabex.nymafia.manager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Holds the shop scene's graphics as three parallel field groups (atlas, region, sprite), one of
 * each per image. Each atlas carries exactly one image placed at its top-left corner.
 */
public class GFXManager {
	/**
	 * Each atlas here is sized to the pixel size of the single image it receives, so the image
	 * fills it with no spare space.
	 */
	private BitmapTextureAtlas gameOverBgAtlas;
	private BitmapTextureAtlas shopShelf1Atlas;

	private BitmapTextureAtlas shopCoffeeAtlas;
	private BitmapTextureAtlas shopCoffeeFxAtlas;

	private BitmapTextureAtlas shopShelf2Atlas;
	private BitmapTextureAtlas shopShelfFxAtlas; 

	private BitmapTextureAtlas shopMeat1Atlas;
	private BitmapTextureAtlas shopMeat2Atlas;

	private BitmapTextureAtlas shopSign1Atlas;
	private BitmapTextureAtlas shopSign2Atlas;

	private BitmapTextureAtlas shopStand11Atlas;
	private BitmapTextureAtlas shopStand12Atlas;
	private BitmapTextureAtlas shopStand13Atlas;
	private BitmapTextureAtlas shopStand14Atlas;
	private BitmapTextureAtlas shopStand15Atlas;
	private BitmapTextureAtlas shopStand16Atlas;
	private BitmapTextureAtlas shopStand1FxAtlas;

	private BitmapTextureAtlas shopStand21Atlas;
	private BitmapTextureAtlas shopStand22Atlas;
	private BitmapTextureAtlas shopStand23Atlas;
	private BitmapTextureAtlas shopStand24Atlas;
	private BitmapTextureAtlas shopStand25Atlas;
	private BitmapTextureAtlas shopStand26Atlas;
	private BitmapTextureAtlas shopStand27Atlas;
	private BitmapTextureAtlas shopStand28Atlas;
	private BitmapTextureAtlas shopStand29Atlas;
	private BitmapTextureAtlas shopStand210Atlas;
	private BitmapTextureAtlas shopStand2FxAtlas;

	private BitmapTextureAtlas shopStand31Atlas;
	private BitmapTextureAtlas shopStand3FxAtlas;

	private BitmapTextureAtlas shopBgAtlas;
	private BitmapTextureAtlas shopTable10Atlas;
	private BitmapTextureAtlas shopTable11Atlas;
	private BitmapTextureAtlas shopTable12Atlas;
	
	/**
	 * Each region is cut from its matching atlas, and each sprite is built from its matching
	 * region. Keep the three names in step when adding a piece.
	 */
	private TextureRegion gameOverBgRegion;
	private TextureRegion shopShelf1Region;

	private TextureRegion shopCoffeeRegion;
	private TextureRegion shopCoffeeFxRegion;

	private TextureRegion shopShelf2Region;
	private TextureRegion shopShelfFxRegion; 

	private TextureRegion shopMeat1Region;
	private TextureRegion shopMeat2Region;

	private TextureRegion shopSign1Region;
	private TextureRegion shopSign2Region;

	private TextureRegion shopStand11Region;
	private TextureRegion shopStand12Region;
	private TextureRegion shopStand13Region;
	private TextureRegion shopStand14Region;
	private TextureRegion shopStand15Region;
	private TextureRegion shopStand16Region;
	private TextureRegion shopStand1FxRegion;

	private TextureRegion shopStand21Region;
	private TextureRegion shopStand22Region;
	private TextureRegion shopStand23Region;
	private TextureRegion shopStand24Region;
	private TextureRegion shopStand25Region;
	private TextureRegion shopStand26Region;
	private TextureRegion shopStand27Region;
	private TextureRegion shopStand28Region;
	private TextureRegion shopStand29Region;
	private TextureRegion shopStand210Region;
	private TextureRegion shopStand2FxRegion;

	private TextureRegion shopStand31Region;
	private TextureRegion shopStand3FxRegion;

	private TextureRegion shopBgRegion;
	private TextureRegion shopTable10Region;
	private TextureRegion shopTable11Region;
	
	/**
	 * Sprite positions are absolute pixel coordinates in a 720x480 area, with the origin at the
	 * top-left. Most pieces are placed so their edges meet the area's borders or each other
	 * exactly.
	 */
	private Sprite gameOverBgSprite;
	private Sprite shopShelf1Sprite;

	private Sprite shopCoffeeSprite;
	private Sprite shopCoffeeFxSprite;

	private Sprite shopShelf2Sprite;
	private Sprite shopShelfFxSprite; 

	private Sprite shopMeat1Sprite;
	private Sprite shopMeat2Sprite;

	private Sprite shopSign1Sprite;
	private Sprite shopSign2Sprite;

	private Sprite shopStand11Sprite;
	private Sprite shopStand12Sprite;
	private Sprite shopStand13Sprite;
	private Sprite shopStand14Sprite;
	private Sprite shopStand15Sprite;
	private Sprite shopStand16Sprite;
	private Sprite shopStand1FxSprite;

	private Sprite shopStand21Sprite;
	private Sprite shopStand22Sprite;
	private Sprite shopStand23Sprite;
	private Sprite shopStand24Sprite;
	private Sprite shopStand25Sprite;
	private Sprite shopStand26Sprite;
	private Sprite shopStand27Sprite;
	private Sprite shopStand28Sprite;
	private Sprite shopStand29Sprite;
	private Sprite shopStand210Sprite;
	private Sprite shopStand2FxSprite;

	private Sprite shopStand31Sprite;
	private Sprite shopStand3FxSprite;

	private Sprite shopBgSprite;
	private Sprite shopTable10Sprite;
	private Sprite shopTable11Sprite;
	
	/*
	 * Creates the shop scene's atlases, loads their regions from assets and builds
	 * the sprites at fixed positions, tagged with user data and update flags.
	 */
	public void setShopGraphics(){
		
		// Atlases must exist before the regions below are cut from them. Each width and height
		// must be at least the size of its image, because every image is placed at (0, 0).
		// Shrinking an atlas below its image size, or swapping in a larger image without growing
		// the atlas, makes the image not fit.
		gameOverBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		shopBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);

		shopCoffeeAtlas = new BitmapTextureAtlas(txtMgr, 174, 254, txtOpt);
		shopCoffeeFxAtlas = new BitmapTextureAtlas(txtMgr, 194, 280, txtOpt);

		shopMeat1Atlas = new BitmapTextureAtlas(txtMgr, 218, 194, txtOpt);
		shopMeat2Atlas = new BitmapTextureAtlas(txtMgr, 36, 108, txtOpt);


		shopShelf1Atlas = new BitmapTextureAtlas(txtMgr, 193, 73, txtOpt);
		shopShelf2Atlas = new BitmapTextureAtlas(txtMgr, 202, 332, txtOpt);
		shopShelfFxAtlas = new BitmapTextureAtlas(txtMgr, 720, 411, txtOpt);

		
		shopSign1Atlas = new BitmapTextureAtlas(txtMgr, 132, 79, txtOpt);
		shopSign2Atlas = new BitmapTextureAtlas(txtMgr, 98, 81, txtOpt);

		shopStand11Atlas = new BitmapTextureAtlas(txtMgr, 30, 185, txtOpt);
		shopStand12Atlas = new BitmapTextureAtlas(txtMgr, 77, 204, txtOpt);
		shopStand13Atlas = new BitmapTextureAtlas(txtMgr, 35, 163, txtOpt);
		shopStand14Atlas = new BitmapTextureAtlas(txtMgr, 54, 158, txtOpt);
		shopStand15Atlas = new BitmapTextureAtlas(txtMgr, 47, 174, txtOpt);
		shopStand16Atlas = new BitmapTextureAtlas(txtMgr, 66, 184, txtOpt);
		shopStand1FxAtlas = new BitmapTextureAtlas(txtMgr, 329, 207, txtOpt);

		shopStand21Atlas = new BitmapTextureAtlas(txtMgr, 20, 97, txtOpt);
		shopStand22Atlas = new BitmapTextureAtlas(txtMgr, 8, 133, txtOpt);
		shopStand23Atlas = new BitmapTextureAtlas(txtMgr, 74, 122, txtOpt);
		shopStand24Atlas = new BitmapTextureAtlas(txtMgr, 10, 144, txtOpt);
		shopStand25Atlas = new BitmapTextureAtlas(txtMgr, 20, 33, txtOpt);
		shopStand26Atlas = new BitmapTextureAtlas(txtMgr, 37, 128, txtOpt);
		shopStand27Atlas = new BitmapTextureAtlas(txtMgr, 76, 30, txtOpt);
		shopStand28Atlas = new BitmapTextureAtlas(txtMgr, 9, 63, txtOpt);
		shopStand29Atlas = new BitmapTextureAtlas(txtMgr, 48, 112, txtOpt);
		shopStand210Atlas = new BitmapTextureAtlas(txtMgr, 94, 165, txtOpt);
		shopStand2FxAtlas = new BitmapTextureAtlas(txtMgr, 380, 180, txtOpt);

		shopStand31Atlas = new BitmapTextureAtlas(txtMgr, 118, 126, txtOpt);
		shopStand3FxAtlas = new BitmapTextureAtlas(txtMgr, 148, 157, txtOpt);

		shopTable1Atlas = new BitmapTextureAtlas(txtMgr, 20, 25, txtOpt);
		shopTable2Atlas = new BitmapTextureAtlas(txtMgr, 14, 99, txtOpt);
		shopTable3Atlas = new BitmapTextureAtlas(txtMgr, 88, 85, txtOpt);
		shopTable4Atlas = new BitmapTextureAtlas(txtMgr, 95, 154, txtOpt);
		shopTable5Atlas = new BitmapTextureAtlas(txtMgr, 15, 166, txtOpt);
		shopTable6Atlas = new BitmapTextureAtlas(txtMgr, 62, 129, txtOpt);
		shopTable7Atlas = new BitmapTextureAtlas(txtMgr, 58, 99, txtOpt);
		shopTable8Atlas = new BitmapTextureAtlas(txtMgr, 73, 71, txtOpt);
		shopTable9Atlas = new BitmapTextureAtlas(txtMgr, 14, 99, txtOpt);

		shopTable10Atlas = new BitmapTextureAtlas(txtMgr, 18, 19, txtOpt);
		shopTable11Atlas = new BitmapTextureAtlas(txtMgr, 131, 81, txtOpt);
		shopTable12Atlas = new BitmapTextureAtlas(txtMgr, 41, 56, txtOpt);

		shopTableFxAtlas = new BitmapTextureAtlas(txtMgr, 545, 215, txtOpt);
		
		// Each image goes at texture position (0, 0) of its own atlas, which is why no atlas needs
		// room for a second image. The factory resolves each path against its asset base path.
		gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverBgAtlas,  context, "gui/scenes/mainshop.jpg", 0, 0); 
		shopBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopBgAtlas,  context, "objects/shop/shop_BG.png", 0, 0); 

		shopCoffeeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopCoffeeAtlas,  context, "objects/shop/shop_coffee_1.png", 0, 0); 
		shopCoffeeFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopCoffeeFxAtlas,  context, "objects/shop/shop_coffee_fx.png", 0, 0); 

		shopMeat1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopMeat1Atlas,  context, "objects/shop/shop_meat_1.png", 0, 0); 
		shopMeat2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopMeat2Atlas,  context, "objects/shop/shop_meat_2.png", 0, 0); 


		shopShelf1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopShelf1Atlas,  context, "objects/shop/shop_shelf_1.png", 0, 0); 
		shopShelf2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopShelf2Atlas,  context, "objects/shop/shop_shelf_2.png", 0, 0); 
		shopShelfFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopShelfFxAtlas,  context, "objects/shop/shop_shelf_fx.png", 0, 0); 

		shopSign1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopSign1Atlas,  context, "objects/shop/shop_sign_1.png", 0, 0); 
		shopSign2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopSign2Atlas,  context, "objects/shop/shop_sign_2.png", 0, 0); 

		shopStand11Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand11Atlas,  context, "objects/shop/shop_stand1_1.png", 0, 0); 
		shopStand12Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand12Atlas,  context, "objects/shop/shop_stand1_2.png", 0, 0); 
		shopStand13Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand13Atlas,  context, "objects/shop/shop_stand1_3.png", 0, 0); 
		shopStand14Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand14Atlas,  context, "objects/shop/shop_stand1_4.png", 0, 0); 
		shopStand15Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand15Atlas,  context, "objects/shop/shop_stand1_5.png", 0, 0); 
		shopStand16Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand16Atlas,  context, "objects/shop/shop_stand1_6.png", 0, 0); 
		shopStand1FxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand1FxAtlas,  context, "objects/shop/shop_stand1_fx.png", 0, 0); 

		shopStand21Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand21Atlas,  context, "objects/shop/shop_stand2_1.png", 0, 0); 
		shopStand22Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand22Atlas,  context, "objects/shop/shop_stand2_2.png", 0, 0); 
		shopStand23Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand23Atlas,  context, "objects/shop/shop_stand2_3.png", 0, 0); 
		shopStand24Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand24Atlas,  context, "objects/shop/shop_stand2_4.png", 0, 0); 
		shopStand25Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand25Atlas,  context, "objects/shop/shop_stand2_5.png", 0, 0); 
		shopStand26Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand26Atlas,  context, "objects/shop/shop_stand2_6.png", 0, 0); 
		shopStand27Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand27Atlas,  context, "objects/shop/shop_stand2_7.png", 0, 0); 
		shopStand28Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand28Atlas,  context, "objects/shop/shop_stand2_8.png", 0, 0); 
		shopStand29Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand29Atlas,  context, "objects/shop/shop_stand2_9.png", 0, 0); 
		shopStand210Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand210Atlas,  context, "objects/shop/shop_stand2_10.png", 0, 0); 
		shopStand2FxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand2FxAtlas,  context, "objects/shop/shop_stand2_fx.png", 0, 0); 

		shopStand31Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand31Atlas,  context, "objects/shop/shop_stand3_1.png", 0, 0); 
		shopStand3FxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopStand3FxAtlas,  context, "objects/shop/shop_stand3_fx.png", 0, 0); 

		shopTable1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopTable1Atlas,  context, "objects/shop/shop_table_1.png", 0, 0); 
		shopTable2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopTable2Atlas,  context, "objects/shop/shop_table_2.png", 0, 0); 
		shopTable3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopTable3Atlas,  context, "objects/shop/shop_table_3.png", 0, 0); 
		shopTable4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopTable4Atlas,  context, "objects/shop/shop_table_4.png", 0, 0); 
		shopTable5Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopTable5Atlas,  context, "objects/shop/shop_table_5.png", 0, 0); 
		shopTable6Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopTable6Atlas,  context, "objects/shop/shop_table_6.png", 0, 0); 
		shopTable7Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopTable7Atlas,  context, "objects/shop/shop_table_7.png", 0, 0); 
		shopTable8Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopTable8Atlas,  context, "objects/shop/shop_table_8.png", 0, 0); 
		shopTable9Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopTable9Atlas,  context, "objects/shop/shop_table_9.png", 0, 0); 

		shopTable10Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopTable10Atlas,  context, "objects/shop/shop_table_10.png", 0, 0); 
		shopTable11Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopTable11Atlas,  context, "objects/shop/shop_table_11.png", 0, 0); 
		shopTable12Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopTable12Atlas,  context, "objects/shop/shop_table_12.png", 0, 0); 

		shopTableFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shopTableFxAtlas,  context, "objects/shop/shop_table_fx.png", 0, 0); 
	
		// Regions must be created before these sprites, because each sprite takes its width and
		// height from the region it is given. The two backgrounds are 720x480 at (0, 0), so they
		// cover the whole area.
		gameOverBgSprite         = new Sprite(0		, 0		, gameOverBgRegion, buffer);
		shopBgSprite         = new Sprite(0		, 0		, shopBgRegion, buffer);
		
		shopCoffeeSprite         = new Sprite(0		, 98	, shopCoffeeRegion, buffer);
		// The effect image is 20 px wider and 26 px taller than the plain coffee image (194x280
		// against 174x254). It sits 2 px higher, at y 96 against 98, so it overlaps and extends
		// past the coffee piece.
		shopCoffeeFxSprite       = new Sprite(0		, 96	, shopCoffeeFxRegion, buffer);
		
		shopShelf1Sprite     = new Sprite(0		, 0		, shopShelf1Region, buffer);
		// 518 + 202 = 720, so this shelf's right edge lies on the right border of the area.
		shopShelf2Sprite     = new Sprite(518	, 75	, shopShelf2Region, buffer);
		// At 720x411 from y 30, this effect spans the full width and ends at y 441.
		shopShelfFxSprite    = new Sprite(0		, 30	, shopShelfFxRegion, buffer);
		
		// 338 + 218 = 556 and height 194 from y 0, so this piece hangs from the top edge.
		shopMeat1Sprite      = new Sprite(338	, 0		, shopMeat1Region, buffer);
		shopMeat2Sprite      = new Sprite(500	, 51	, shopMeat2Region, buffer);
		
		shopSign1Sprite      = new Sprite(22	, 65	, shopSign1Region, buffer);
		shopSign2Sprite      = new Sprite(289	, 53	, shopSign2Region, buffer);
		
		shopStand11Sprite	= new Sprite(279	, 167	, shopStand11Region, buffer);
		shopStand12Sprite	= new Sprite(202	, 165	, shopStand12Region, buffer);
		shopStand13Sprite	= new Sprite(167	, 213	, shopStand13Region, buffer);
		shopStand14Sprite	= new Sprite(113	, 231	, shopStand14Region, buffer);
		shopStand15Sprite	= new Sprite(66		, 226	, shopStand15Region, buffer);
		shopStand16Sprite	= new Sprite(0		, 232	, shopStand16Region, buffer);
		// Shares its origin (0, 232) with shopStand16Sprite. At 329x207 it covers x 0 to 329 and y
		// 232 to 439, spanning all six stand1 pieces.
		shopStand1FxSprite	= new Sprite(0		, 232	, shopStand1FxRegion, buffer);

		// 502 + 20 = 522, which is where shopStand26Sprite starts, so the two pieces sit edge to
		// edge.
		shopStand21Sprite	= new Sprite(502	, 197	, shopStand21Region, buffer);
		shopStand22Sprite	= new Sprite(494	, 163	, shopStand22Region, buffer);
		shopStand23Sprite	= new Sprite(420	, 190	, shopStand23Region, buffer);
		shopStand24Sprite	= new Sprite(410	, 170	, shopStand24Region, buffer);
		shopStand25Sprite	= new Sprite(502	, 164	, shopStand25Region, buffer);
		shopStand26Sprite	= new Sprite(522	, 162	, shopStand26Region, buffer);
		shopStand27Sprite	= new Sprite(420	, 160	, shopStand27Region, buffer);
		shopStand28Sprite	= new Sprite(315	, 176	, shopStand28Region, buffer);
		shopStand29Sprite	= new Sprite(268	, 223	, shopStand29Region, buffer);
		shopStand210Sprite	= new Sprite(316	, 171	, shopStand210Region, buffer);
		// Covers x 245 to 625 and y 215 to 395, the region spanned by the stand2 pieces.
		shopStand2FxSprite	= new Sprite(245	, 215	, shopStand2FxRegion, buffer);
		
		// 602 + 118 = 720, so this stand touches the right border.
		shopStand31Sprite	= new Sprite(602	, 163	, shopStand31Region, buffer);
		// 572 + 148 = 720: the effect ends on the same right edge as the stand and extends 30 px
		// further left.
		shopStand3FxSprite	= new Sprite(572	, 163	, shopStand3FxRegion, buffer);
		
		// The table pieces are laid out right to left, from x 597 down to x 166, along the lower
		// part of the area.
		shopTable1Sprite    = new Sprite(597	, 385	, shopTable1Region, buffer);
		shopTable2Sprite    = new Sprite(583	, 381	, shopTable2Region, buffer);
		shopTable3Sprite    = new Sprite(495	, 352	, shopTable3Region, buffer);
		shopTable4Sprite    = new Sprite(404	, 311	, shopTable4Region, buffer);
		shopTable5Sprite    = new Sprite(390	, 314	, shopTable5Region, buffer);
		shopTable6Sprite    = new Sprite(328	, 342	, shopTable6Region, buffer);
		shopTable7Sprite    = new Sprite(270	, 342	, shopTable7Region, buffer);
		shopTable8Sprite    = new Sprite(197	, 342	, shopTable8Region, buffer);
		shopTable9Sprite    = new Sprite(183	, 347	, shopTable9Region, buffer);
		shopTable10Sprite   = new Sprite(166	, 350	, shopTable10Region, buffer);
		shopTable11Sprite   = new Sprite(266	, 263	, shopTable11Region, buffer);
		shopTable12Sprite   = new Sprite(225	, 287	, shopTable12Region, buffer);
		// 175 + 545 = 720 and 265 + 215 = 480, so this effect reaches the bottom-right corner of
		// the area.
		shopTableFxSprite   = new Sprite(175	, 265	, shopTableFxRegion, buffer);

		// User data tags a sprite with its group, not its individual piece. All six stand1 pieces
		// return "stand1", all ten stand2 pieces return "stand2", all twelve tables return
		// "table", and both meats and both signs share a tag. Code that reads the tag can
		// therefore tell only which group was hit. Only shelf1 and shelf2 are told apart. The
		// effect sprites and gameOverBgSprite get no tag, so their user data stays unset.
		shopBgSprite.setUserData("bg");
		shopCoffeeSprite.setUserData("coffee");
		shopMeat1Sprite.setUserData("meat");
		shopMeat2Sprite.setUserData("meat");
		shopShelf1Sprite.setUserData("shelf1");
		shopShelf2Sprite.setUserData("shelf2");
		shopSign1Sprite.setUserData("sign");
		shopSign2Sprite.setUserData("sign");
		shopStand11Sprite.setUserData("stand1");
		shopStand12Sprite.setUserData("stand1");
		shopStand13Sprite.setUserData("stand1");
		shopStand14Sprite.setUserData("stand1");
		shopStand15Sprite.setUserData("stand1");
		shopStand16Sprite.setUserData("stand1");
		shopStand21Sprite.setUserData("stand2");
		shopStand22Sprite.setUserData("stand2");
		shopStand23Sprite.setUserData("stand2");
		shopStand24Sprite.setUserData("stand2");
		shopStand25Sprite.setUserData("stand2");
		shopStand26Sprite.setUserData("stand2");
		shopStand27Sprite.setUserData("stand2");
		shopStand28Sprite.setUserData("stand2");
		shopStand29Sprite.setUserData("stand2");
		shopStand210Sprite.setUserData("stand2");
		shopStand31Sprite.setUserData("stand3");
		shopTable1Sprite.setUserData("table");
		shopTable2Sprite.setUserData("table");
		shopTable3Sprite.setUserData("table");
		shopTable4Sprite.setUserData("table");
		shopTable5Sprite.setUserData("table");
		shopTable6Sprite.setUserData("table");
		shopTable7Sprite.setUserData("table");
		shopTable8Sprite.setUserData("table");
		shopTable9Sprite.setUserData("table");
		shopTable10Sprite.setUserData("table");
		shopTable11Sprite.setUserData("table");
		shopTable12Sprite.setUserData("table");

		// With ignoreUpdate set, the engine skips these sprites' update step. Modifiers and update
		// handlers registered on them will not run, and their children are not updated either.
		// Clear the flag first if one of these pieces needs to animate. shopBgSprite,
		// gameOverBgSprite and every effect sprite are left out of this list, so they keep
		// receiving updates.
		shopCoffeeSprite.setIgnoreUpdate(true);
		// The remaining calls cover every tagged piece except shopBgSprite. A new static piece
		// needs both its tag and this flag set to behave like its group.
		shopMeat1Sprite.setIgnoreUpdate(true);
		shopMeat2Sprite.setIgnoreUpdate(true);
		shopShelf1Sprite.setIgnoreUpdate(true);
		shopShelf2Sprite.setIgnoreUpdate(true);
		shopSign1Sprite.setIgnoreUpdate(true);
		shopSign2Sprite.setIgnoreUpdate(true);
		shopStand11Sprite.setIgnoreUpdate(true);
		shopStand12Sprite.setIgnoreUpdate(true);
		shopStand13Sprite.setIgnoreUpdate(true);
		shopStand14Sprite.setIgnoreUpdate(true);
		shopStand15Sprite.setIgnoreUpdate(true);
		shopStand16Sprite.setIgnoreUpdate(true);
		shopStand21Sprite.setIgnoreUpdate(true);
		shopStand22Sprite.setIgnoreUpdate(true);
		shopStand23Sprite.setIgnoreUpdate(true);
		shopStand24Sprite.setIgnoreUpdate(true);
		shopStand25Sprite.setIgnoreUpdate(true);
		shopStand26Sprite.setIgnoreUpdate(true);
		shopStand27Sprite.setIgnoreUpdate(true);
		shopStand28Sprite.setIgnoreUpdate(true);
		shopStand29Sprite.setIgnoreUpdate(true);
		shopStand210Sprite.setIgnoreUpdate(true);
		shopStand31Sprite.setIgnoreUpdate(true);
		shopTable1Sprite.setIgnoreUpdate(true);
		shopTable2Sprite.setIgnoreUpdate(true);
		shopTable3Sprite.setIgnoreUpdate(true);
		shopTable4Sprite.setIgnoreUpdate(true);
		shopTable5Sprite.setIgnoreUpdate(true);
		shopTable6Sprite.setIgnoreUpdate(true);
		shopTable7Sprite.setIgnoreUpdate(true);
		shopTable8Sprite.setIgnoreUpdate(true);
		shopTable9Sprite.setIgnoreUpdate(true);
		shopTable10Sprite.setIgnoreUpdate(true);
		shopTable11Sprite.setIgnoreUpdate(true);
		shopTable12Sprite.setIgnoreUpdate(true);
 	}
}
