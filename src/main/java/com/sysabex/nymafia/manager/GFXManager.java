package com.sysabex.nymafia.manager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Holds the game's graphics handles: texture atlases, the regions cut from them, sprites built on
 * those regions, and the fonts for floating text. The public string constants are asset file
 * names. The private slot coordinates lay out the store grid.
 */
public class GFXManager {

	/**
	 * Every name below is resolved against the asset files as written. Changing a string without
	 * renaming its file breaks that lookup.
	 */
	public static final String ARROW_LEFT = "arrowleft.png";
	public static final String ARROW_RIGHT = "arrowright.png";
	public static final String BACK_BUTTON = "back_button.png";
	public static final String HELP_ICON = "help_icon.png";
	public static final String ICON_CASH = "icon_cash.png";
	public static final String ICON_DIAMOND = "icon_diamond.png";
	public static final String ICON_RUBY = "icon_ruby.png";
	/**
	 * Six store slots in a three-by-two grid. Columns sit at x 66, 259 and 452, each 193 apart,
	 * and rows at y 61 and 266, 205 apart. Moving one slot without its row or column partners
	 * breaks the grid alignment.
	 */
	private static final int ITEM1_X = 66;
	private static final int ITEM1_Y = 61;
	private static final int ITEM2_X = 259;
	private static final int ITEM2_Y = 61;
	private static final int ITEM3_X = 452;
	private static final int ITEM3_Y = 61;
	private static final int ITEM4_X = 66;
	private static final int ITEM4_Y = 266;
	private static final int ITEM5_X = 259;
	private static final int ITEM5_Y = 266;
	private static final int ITEM6_X = 452;
	private static final int ITEM6_Y = 266;
	/**
	 * These top bar names use hyphens, while the "store_" names use underscores. Each string must
	 * match its file name exactly, because asset lookup does no normalising.
	 */
	public static final String STORE_BAR_CASH = "topbar-cash.png";
	public static final String STORE_BAR_DIAMOND = "topbar-diamond.png";
	public static final String STORE_BAR_RUBY = "topbar-ruby.png";
	public static final String STORE_BAT = "store_bat.png";
	/**
	 * This is the only name here with a JPEG extension. JPEG stores no alpha channel, so this
	 * image draws fully opaque.
	 */
	public static final String STORE_BG = "store_bg.jpg";
	public static final String STORE_BULLETS = "store_bullets.png";
	public static final String STORE_BUY_MORE = "store_buy_more.png";
	public static final String STORE_COLT38 = "store_colt38.png";
	public static final String STORE_COLT45 = "store_colt45.png";
	/**
	 * The asset is found by this string, not by the constant's name. Keep the string byte-for-byte
	 * equal to the file name when renaming the constant.
	 */
	public static final String STORE_DERINGGER = "store_deringerr.png";
	public static final String STORE_DIAMOND1 = "store_diamond1.png";
	public static final String STORE_DIAMOND2 = "store_diamond2.png";
	public static final String STORE_DIAMOND3 = "store_diamond3.png";
	public static final String STORE_DIAMOND4 = "store_diamond4.png";
	public static final String STORE_DIAMOND5 = "store_diamond5.png";
	public static final String STORE_DIAMOND6 = "store_diamond6.png";
	public static final String STORE_EXTRALIFE = "store_extralife.png";
	public static final String STORE_FOOD = "store_food.png";
	public static final String STORE_GRENADE1 = "store_grenade1.png";
	public static final String STORE_GRENADE10 = "store_grenade10.png";
	public static final String STORE_GRENADE100 = "store_grenade100.png";
	/**
	 * Unlike the image names, these six help keys carry no file extension. Code that expects a
	 * ".png" or ".jpg" suffix will not match them.
	 */
	public static final String STORE_ITEM1_HELP = "item1-help";
	public static final String STORE_ITEM2_HELP = "item2-help";
	public static final String STORE_ITEM3_HELP = "item3-help";
	public static final String STORE_ITEM4_HELP = "item4-help";
	public static final String STORE_ITEM5_HELP = "item5-help";
	public static final String STORE_ITEM6_HELP = "item6-help";
	public static final String STORE_KEVLAR = "store_kevlar.png";
	public static final String STORE_KNIFE = "store_knife.png";
	public static final String STORE_KNUCKLES = "store_knuckles.png";
	public static final String STORE_LUPARA = "store_lupara.png";
	public static final String STORE_PUMPACTION = "store_pumpaction.png";
	public static final String STORE_REFILLALL = "store_refillall.png";
	public static final String STORE_REFILLONE = "store_refillone.png";
	public static final String STORE_ROUNDS = "store_rounds.png";
	/**
	 * The file name here does not repeat the "38" in the constant's name, so the two cannot be
	 * derived from each other.
	 */
	public static final String STORE_SANDW38 = "store_sandw.png";
	public static final String STORE_SHOTGUN = "store_shotgun.png";
	public static final String STORE_SLUGS = "store_slugs.png";
	public static final String STORE_STRENGTH = "store_strength.png";
	public static final String STORE_TOMMY = "store_tommy.png";
	public static final String STORE_WINCHESTER = "store_winchester.png";
	
	/**
	 * Most graphics keep three fields: the atlas (the texture itself), the region (the rectangle
	 * of it to draw), and the sprite (the drawable entity). The atlas field is what allows the
	 * texture to be loaded and unloaded. A sprite renders only while its atlas is loaded.
	 */
	private BitmapTextureAtlas backButtonAtlas;
	private TextureRegion backButtonRegion;
	
	private BitmapTextureAtlas arrowLeftAtlas;
	private TextureRegion arrowLeftRegion;
	
	private BitmapTextureAtlas arrowRightAtlas;
	private TextureRegion arrowRightRegion;
	
	private TextureRegion arrowDownRegion;
	private TextureRegion arrowUpRegion;
	
	private BitmapTextureAtlas addIconAtlas;
	private TextureRegion addIconRegion;
	
	private BitmapTextureAtlas characterBtnAtlas;
	private TextureRegion characterBtnRegion;
	private Sprite characterBtnSprite;

	private BitmapTextureAtlas cashPriceIconAtlas;
	private TextureRegion cashPriceIconRegion;
	
	private BitmapTextureAtlas diamondPriceIconAtlas;
	private TextureRegion diamondPriceIconRegion;
	
	private BitmapTextureAtlas diamondBarAtlas;
	private TextureRegion diamondBarRegion;
	private Sprite diamondBarSprite;
	
	/**
	 * Each of the six diamond packages has its own atlas, so showing all six means six separate
	 * textures are loaded.
	 */
	private BitmapTextureAtlas diamondPackage1Atlas;
	private TextureRegion diamondPackage1Region;
	private Sprite diamondPackage1Sprite;
	private BitmapTextureAtlas diamondPackage2Atlas;
	private TextureRegion diamondPackage2Region;
	private Sprite diamondPackage2Sprite;
	private BitmapTextureAtlas diamondPackage3Atlas;
	private TextureRegion diamondPackage3Region;
	private Sprite diamondPackage3Sprite;
	private BitmapTextureAtlas diamondPackage4Atlas;
	private TextureRegion diamondPackage4Region;
	private Sprite diamondPackage4Sprite;
	private BitmapTextureAtlas diamondPackage5Atlas;
	private TextureRegion diamondPackage5Region;
	private Sprite diamondPackage5Sprite;
	private BitmapTextureAtlas diamondPackage6Atlas;
	private TextureRegion diamondPackage6Region;
	private Sprite diamondPackage6Sprite;
	
	/**
	 * Scene art follows: casino, docks and distillery pieces, then numbered building, box and
	 * drape layers. Fields ending in "Fx" are separate layers with their own textures, not
	 * variants stored inside the base atlas.
	 */
	private BitmapTextureAtlas casinoWall1Atlas;
	private TextureRegion casinoWall1Region;
	private Sprite casinoWall1Sprite;
	
	private BitmapTextureAtlas casinoWall2Atlas;
	private TextureRegion casinoWall2Region;
	private Sprite casinoWall2Sprite;
	
	private BitmapTextureAtlas casinoFloorAtlas;
	private TextureRegion casinoFloorRegion;
	private Sprite casinoFloorSprite;
	
	private BitmapTextureAtlas casinoSmokeAtlas;
	private TextureRegion casinoSmokeRegion;
	private Sprite casinoSmokeSprite;
	
	private BitmapTextureAtlas docksSkyAtlas;
	private TextureRegion docksSkyRegion;
	private Sprite docksSkySprite;
	
	private BitmapTextureAtlas docksFloorAtlas;
	private TextureRegion docksFloorRegion;
	private Sprite docksFloorSprite;
	
	private BitmapTextureAtlas dockLightsAtlas;
	private TextureRegion docksLightsRegion;
	private Sprite dockLightsSprite;
	
	private BitmapTextureAtlas container1Atlas;
	private TextureRegion container1Region;
	private Sprite container1Sprite;
	
	private BitmapTextureAtlas container2Atlas;
	private TextureRegion container2Region;
	private Sprite container2Sprite;
	
	private BitmapTextureAtlas container1FxAtlas;
	private TextureRegion container1FxRegion;
	private Sprite container1FxSprite;
	
	private BitmapTextureAtlas container2FxAtlas;
	private TextureRegion container2FxRegion;
	private Sprite container2FxSprite;
	
	private BitmapTextureAtlas cratesAtlas;
	private TextureRegion cratesRegion;
	private Sprite cratesSprite;
	
	private BitmapTextureAtlas cratesFxAtlas;
	private TextureRegion cratesFxRegion;
	private Sprite cratesFxSprite;
	
	private BitmapTextureAtlas barrel11Atlas;
	private TextureRegion barrel11Region;
	private Sprite barrel11Sprite;
	
	private BitmapTextureAtlas barrel12Atlas;
	private TextureRegion barrel12Region;
	private Sprite barrel12Sprite;
	
	private BitmapTextureAtlas barrel2Atlas;
	private TextureRegion barrel2Region;
	private Sprite barrel2Sprite;
	
	private BitmapTextureAtlas car1Atlas;
	private TextureRegion car1Region;
	private Sprite car1Sprite;
	
	private BitmapTextureAtlas car2Atlas;
	private TextureRegion car2Region;
	private Sprite car2Sprite;
	
	private BitmapTextureAtlas car3Atlas;
	private TextureRegion car3Region;
	private Sprite car3Sprite;
	
	private BitmapTextureAtlas car4Atlas;
	private TextureRegion car4Region;
	private Sprite car4Sprite;
	
	private BitmapTextureAtlas car5Atlas;
	private TextureRegion car5Region;
	private Sprite car5Sprite;
	
	private BitmapTextureAtlas carLightsAtlas;
	private TextureRegion carLightsRegion;
	private Sprite carLightsSprite;
	
	private BitmapTextureAtlas carFxAtlas;
	private TextureRegion carFxRegion;
	private Sprite carFxSprite;
	
	private BitmapTextureAtlas dustParticlesAtlas;
	private TextureRegion dustParticlesRegion;
	private Sprite dustParticlesSprite;
	
	private BitmapTextureAtlas extraLightsAtlas;
	private TextureRegion extraLightsRegion;
	private Sprite extraLightsSprite;
	
	private BitmapTextureAtlas distillBgAtlas;
	private TextureRegion distillBgRegion;
	private Sprite distillBgSprite;
	
	private BitmapTextureAtlas bldg31Atlas;
	private TextureRegion bldg31Region;
	private Sprite bldg31Sprite;
	
	private BitmapTextureAtlas bldg32Atlas;
	private TextureRegion bldg32Region;
	private Sprite bldg32Sprite;
	
	private BitmapTextureAtlas bldg33Atlas;
	private TextureRegion bldg33Region;
	private Sprite bldg33Sprite;
	
	private BitmapTextureAtlas bldg34Atlas;
	private TextureRegion bldg34Region;
	private Sprite bldg34Sprite;
	
	private BitmapTextureAtlas bldg35Atlas;
	private TextureRegion bldg35Region;
	private Sprite bldg35Sprite;
	
	private BitmapTextureAtlas bldg3BehindAtlas;
	private TextureRegion bldg3BehindRegion;
	private Sprite bldg3BehindSprite;
	
	private BitmapTextureAtlas bldg21Atlas;
	private TextureRegion bldg21Region;
	private Sprite bldg21Sprite;
	
	private BitmapTextureAtlas bldg22Atlas;
	private TextureRegion bldg22Region;
	private Sprite bldg22Sprite;
	
	private BitmapTextureAtlas bldg23Atlas;
	private TextureRegion bldg23Region;
	private Sprite bldg23Sprite;
	
	private BitmapTextureAtlas bldg24Atlas;
	private TextureRegion bldg24Region;
	private Sprite bldg24Sprite;
	
	private BitmapTextureAtlas bldg25Atlas;
	private TextureRegion bldg25Region;
	private Sprite bldg25Sprite;
	
	private BitmapTextureAtlas bldg26Atlas;
	private TextureRegion bldg26Region;
	private Sprite bldg26Sprite;
	
	private BitmapTextureAtlas bldg27Atlas;
	private TextureRegion bldg27Region;
	private Sprite bldg27Sprite;
	
	private BitmapTextureAtlas bldg28Atlas;
	private TextureRegion bldg28Region;
	private Sprite bldg28Sprite;
	
	private BitmapTextureAtlas bldg29Atlas;
	private TextureRegion bldg29Region;
	private Sprite bldg29Sprite;
	
	private BitmapTextureAtlas bldg210Atlas;
	private TextureRegion bldg210Region;
	private Sprite bldg210Sprite;
	
	private BitmapTextureAtlas bldg211Atlas;
	private TextureRegion bldg211Region;
	private Sprite bldg211Sprite;
	
	private BitmapTextureAtlas bldg212Atlas;
	private TextureRegion bldg212Region;
	private Sprite bldg212Sprite;
	
	private BitmapTextureAtlas bldg2BehindAtlas;
	private TextureRegion bldg2BehindRegion;
	private Sprite bldg2BehindSprite;
	
	private BitmapTextureAtlas bldg2DoorOpenAtlas;
	private TextureRegion bldg2DoorOpenRegion;
	private Sprite bldg2DoorOpenSprite;
	
	private BitmapTextureAtlas bldg2DoorOpenFxAtlas;
	private TextureRegion bldg2DoorOpenFxRegion;
	private Sprite bldg2DoorOpenFxSprite;
	
	private BitmapTextureAtlas bldg2DoorCloseAtlas;
	private TextureRegion bldg2DoorCloseRegion;
	private Sprite bldg2DoorCloseSprite;
	
	/**
	 * Window and door states ("On", "Off", "Open", "Close") are separate sprites. Switching state
	 * means changing which sprite is shown, not swapping a region on one sprite.
	 */
	private BitmapTextureAtlas bldg2Window1OnAtlas;
	private TextureRegion bldg2Window1OnRegion;
	private Sprite bldg2Window1OnSprite;
	
	private BitmapTextureAtlas bldg2Window1OffAtlas;
	private TextureRegion bldg2Window1OffRegion;
	private Sprite bldg2Window1OffSprite;
	
	private BitmapTextureAtlas bldg2Window1OffFxAtlas;
	private TextureRegion bldg2Window1OffFxRegion;
	private Sprite bldg2Window1OffFxSprite;
	
	private BitmapTextureAtlas bldg2Window2OnAtlas;
	private TextureRegion bldg2Window2OnRegion;
	private Sprite bldg2Window2OnSprite;
	
	private BitmapTextureAtlas bldg2Window2OffAtlas;
	private TextureRegion bldg2Window2OffRegion;
	private Sprite bldg2Window2OffSprite;
	
	private BitmapTextureAtlas bldg2Window2OffFxAtlas;
	private TextureRegion bldg2Window2OffFxRegion;
	private Sprite bldg2Window2OffFxSprite;
	
	private BitmapTextureAtlas bldg11Atlas;
	private TextureRegion bldg11Region;
	private Sprite bldg11Sprite;
	
	private BitmapTextureAtlas bldg12Atlas;
	private TextureRegion bldg12Region;
	private Sprite bldg12Sprite;
	
	private BitmapTextureAtlas bldg3WindowOnAtlas;
	private TextureRegion bldg3WindowOnRegion;
	private Sprite bldg3WindowOnSprite;
	
	private BitmapTextureAtlas bldg3WindowOffAtlas;
	private TextureRegion bldg3WindowOffRegion;
	private Sprite bldg3WindowOffSprite;
	
	private BitmapTextureAtlas bldg3FxAtlas;
	private TextureRegion bldg3FxRegion;
	private Sprite bldg3FxSprite;
	
	private BitmapTextureAtlas bldg3WindowOffFxAtlas;
	private TextureRegion bldg3WindowOffFxRegion;
	private Sprite bldg3WindowOffFxSprite;
	
	private BitmapTextureAtlas bldg1FxAtlas;
	private TextureRegion bldg1FxRegion;
	private Sprite bldg1FxSprite;
	
	private BitmapTextureAtlas bldg2FxAtlas;
	private TextureRegion bldg2FxRegion;
	private Sprite bldg2FxSprite;
	
	private BitmapTextureAtlas box11Atlas;
	private TextureRegion box11Region;
	private Sprite box11Sprite;
	
	private BitmapTextureAtlas box12Atlas;
	private TextureRegion box12Region;
	private Sprite box12Sprite;
	
	private BitmapTextureAtlas box13Atlas;
	private TextureRegion box13Region;
	private Sprite box13Sprite;
	
	private BitmapTextureAtlas box21Atlas;
	private TextureRegion box21Region;
	private Sprite box21Sprite;
	
	private BitmapTextureAtlas box22Atlas;
	private TextureRegion box22Region;
	private Sprite box22Sprite;
	
	private BitmapTextureAtlas box23Atlas;
	private TextureRegion box23Region;
	private Sprite box23Sprite;
	
	private BitmapTextureAtlas box31Atlas;
	private TextureRegion box31Region;
	private Sprite box31Sprite;
	
	private BitmapTextureAtlas box41Atlas;
	private TextureRegion box41Region;
	private Sprite box41Sprite;
	
	private BitmapTextureAtlas box42Atlas;
	private TextureRegion box42Region;
	private Sprite box42Sprite;
	
	private BitmapTextureAtlas box43Atlas;
	private TextureRegion box43Region;
	private Sprite box43Sprite;
	
	private BitmapTextureAtlas box44Atlas;
	private TextureRegion box44Region;
	private Sprite box44Sprite;
	
	private BitmapTextureAtlas box1FxAtlas;
	private TextureRegion box1FxRegion;
	private Sprite box1FxSprite;
	
	private BitmapTextureAtlas box2FxAtlas;
	private TextureRegion box2FxRegion;
	private Sprite box2FxSprite;
	
	private BitmapTextureAtlas box3FxAtlas;
	private TextureRegion box3FxRegion;
	private Sprite box3FxSprite;
	
	private BitmapTextureAtlas box4FxAtlas;
	private TextureRegion box4FxRegion;
	private Sprite box4FxSprite;
	
	private BitmapTextureAtlas drape1Atlas;
	private TextureRegion drape1Region;
	private Sprite drape1Sprite;
	
	private BitmapTextureAtlas drape2Atlas;
	private TextureRegion drape2Region;
	private Sprite drape2Sprite;
	
	private BitmapTextureAtlas drape3Atlas;
	private TextureRegion drape3Region;
	private Sprite drape3Sprite;
	
	private BitmapTextureAtlas drapeFxAtlas;
	private TextureRegion drapeFxRegion;
	private Sprite drapeFxSprite;
	
	private BitmapTextureAtlas fglightAtlas;
	private TextureRegion fglightRegion;
	private Sprite fglightSprite;
	
	private BitmapTextureAtlas cableAtlas;
	private TextureRegion cableRegion;
	private Sprite cableSprite;
	
	private BitmapTextureAtlas bulletsBarAtlas;
	private TextureRegion bulletsBarRegion;
	private Sprite bulletsBarSprite;
	
	/**
	 * These three score backgrounds are kept as sprites only. No atlas or region field is paired
	 * with them in this class.
	 */
	private Sprite casinoScoresBgSprite;
	
	private Sprite distillScoresBgSprite;
	
	private Sprite docksScoresBgSprite;
	
	/**
	 * Six button atlases each have their own region, but only the default and narrow buttons keep
	 * a sprite here.
	 */
	private BitmapTextureAtlas buttonAtlas;
	private BitmapTextureAtlas buttonSmallAtlas;
	private BitmapTextureAtlas buttonThinAtlas;
	private BitmapTextureAtlas buttonNormalAtlas;
	private BitmapTextureAtlas buttonNarrowAtlas;
	private BitmapTextureAtlas buttonGameOverAtlas;
	
	private TextureRegion buttonRegion;
	private TextureRegion buttonSmallRegion;
	private TextureRegion buttonThinRegion;
	private TextureRegion buttonNormalRegion;
	private TextureRegion buttonNarrowRegion;
	private TextureRegion buttonGameOverRegion;
	
	private Sprite buttonSprite;
	private Sprite buttonNarrowSprite;
	
	/**
	 * A character's animation is split over five atlases, but only one tiled region field exists.
	 * That field can refer to frames from only one of those textures at a time.
	 */
	private BitmapTextureAtlas brawlerAtlas;
	private BitmapTextureAtlas brawler2Atlas;
	private BitmapTextureAtlas brawler3Atlas;
	private BitmapTextureAtlas brawler4Atlas;
	private BitmapTextureAtlas brawler5Atlas;
	private TiledTextureRegion brawlerRegion;
	
	/**
	 * The shooting animation has its own atlas and tiled region, separate from the five walking or
	 * idle atlases above.
	 */
	private BitmapTextureAtlas brawlerShootAtlas;
	private TiledTextureRegion brawlerShootRegion;
	
	private BitmapTextureAtlas fancyLadyAtlas;
	private BitmapTextureAtlas fancyLady2Atlas;
	private BitmapTextureAtlas fancyLady3Atlas;
	private BitmapTextureAtlas fancyLady4Atlas;
	private BitmapTextureAtlas fancyLady5Atlas;
	private TiledTextureRegion fancyLadyRegion;
	
	/**
	 * Here the shoot atlas and region sit inside the character's block, unlike the brawler and
	 * bootlegger blocks. The layout is the same either way: five base atlases, one shoot atlas and
	 * two tiled regions.
	 */
	private BitmapTextureAtlas femmeAtlas;
	private BitmapTextureAtlas femme2Atlas;
	private BitmapTextureAtlas femme3Atlas;
	private BitmapTextureAtlas femme4Atlas;
	private BitmapTextureAtlas femme5Atlas;
	private BitmapTextureAtlas femmeShootAtlas;
	private TiledTextureRegion femmeRegion;
	private TiledTextureRegion femmeShootRegion;
	
	private BitmapTextureAtlas bootleggerAtlas;
	private BitmapTextureAtlas bootlegger2Atlas;
	private BitmapTextureAtlas bootlegger3Atlas;
	private BitmapTextureAtlas bootlegger4Atlas;
	private BitmapTextureAtlas bootlegger5Atlas;
	private TiledTextureRegion bootleggerRegion;
	
	private BitmapTextureAtlas bootleggerShootAtlas;
	private TiledTextureRegion bootleggerShootRegion;
	
	private BitmapTextureAtlas caporegimeAtlas;
	private BitmapTextureAtlas caporegime2Atlas;
	private BitmapTextureAtlas caporegime3Atlas;
	private BitmapTextureAtlas caporegime4Atlas;
	private BitmapTextureAtlas caporegime5Atlas;
	private BitmapTextureAtlas caporegimeShootAtlas;
	private TiledTextureRegion caporegimeRegion;
	private TiledTextureRegion caporegimeShootRegion;
	
	private BitmapTextureAtlas bossAtlas;
	private BitmapTextureAtlas boss2Atlas;
	private BitmapTextureAtlas boss3Atlas;
	private BitmapTextureAtlas boss4Atlas;
	private BitmapTextureAtlas boss5Atlas;
	private BitmapTextureAtlas bossShootAtlas;
	private TiledTextureRegion bossRegion;
	private TiledTextureRegion bossShootRegion;
	
	/**
	 * A tiled region splits its texture into equal frames. Changing the sheet's frame count or
	 * size means changing the column and row counts used to build this region.
	 */
	private BitmapTextureAtlas colt45Atlas;
	private TiledTextureRegion colt45Region;
	
	private BitmapTextureAtlas fgtable1Atlas;
	private TextureRegion fgtable1Region;
	private Sprite fgtable1Sprite;
	
	private BitmapTextureAtlas fgtable2Atlas;
	private TextureRegion fgtable2Region;
	private Sprite fgtable2Sprite;
	
	private BitmapTextureAtlas fgtable3Atlas;
	private TextureRegion fgtable3Region;
	private Sprite fgtable3Sprite;
	
	private BitmapTextureAtlas fgtable4Atlas;
	private TextureRegion fgtable4Region;
	private Sprite fgtable4Sprite;
	
	private BitmapTextureAtlas fgtable5Atlas;
	
	/**
	 * Bystanders, documents and cash drops are tiled regions with no sprite field. Sprites for
	 * them are not kept in this class.
	 */
	private BitmapTextureAtlas bystandersAtlas;
	private TiledTextureRegion bystandersRegion;
	
	private BitmapTextureAtlas documentsAtlas;
	private TiledTextureRegion documentsRegion;
	
	private BitmapTextureAtlas cashDropAtlas;
	private TiledTextureRegion cashDropRegion;
	
	/**
	 * Each StrokeFont gets its size, fill and outline colours when it is built, and they cannot
	 * change afterwards. So each text style (normal, critical, large damage, cash) needs its own
	 * font.
	 */
	private StrokeFont dmgFont;
	private StrokeFont critFont;
	private StrokeFont bigDmgFont;
	private StrokeFont cashFont;
}
