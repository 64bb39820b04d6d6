package com.sysabex.nymafia.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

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

	/**
	 * Every field starts null because the class has no initializers or constructor. Reading an
	 * atlas, region, sprite or font before it has been assigned throws a NullPointerException.
	 */
	private BitmapTextureAtlas grenadeAtlas;
	/**
	 * A TiledTextureRegion cuts one image into a grid of equal frames. Its column and row counts
	 * must match the layout of the sheet, or each frame is read from the wrong offset.
	 */
	private TiledTextureRegion grenadeRegion;

	/**
	 * Most assets use the same three fields. The atlas owns the texture, the region marks a
	 * rectangle inside it, and the sprite is a placed, drawable use of that region. A region draws
	 * only while its atlas is loaded, so unloading an atlas leaves every region and sprite built
	 * on it without a texture.
	 */
	private BitmapTextureAtlas moneyBarAtlas;
	private TextureRegion moneyBarRegion;
	private Sprite moneyBarSprite;

	private BitmapTextureAtlas rubyAtlas;
	private TiledTextureRegion rubyRegion;
	private BitmapTextureAtlas rubyBarAtlas;
	private TextureRegion rubyBarRegion;
	private Sprite rubyBarSprite;

	private BitmapTextureAtlas roundsBarAtlas;
	private TextureRegion roundsBarRegion;
	private Sprite roundsBarSprite;

	private BitmapTextureAtlas healthBarAtlas;
	private BitmapTextureAtlas healthBarBgAtlas;
	private TextureRegion healthBarBgRegion;
	private Sprite healthBarBgSprite;
	private BitmapTextureAtlas healthBarProgAtlas;
	private TextureRegion healthBarProgRegion;
	private Sprite healthBarProgSprite;
	private TextureRegion healthBarRegion;
	private Sprite healthBarSprite;

	private BitmapTextureAtlas kevlarBarAtlas;
	private BitmapTextureAtlas kevlarBarBgAtlas;
	private TextureRegion kevlarBarBgRegion;
	private Sprite kevlarBarBgSprite;
	private BitmapTextureAtlas kevlarBarProgAtlas;
	private TextureRegion kevlarBarProgRegion;
	private Sprite kevlarBarProgSprite;
	private TextureRegion kevlarBarRegion;
	private Sprite kevlarBarSprite;

	private BitmapTextureAtlas grenadeBarAtlas;
	private BitmapTextureAtlas grenadeBarBgAtlas;
	private TextureRegion grenadeBarBgRegion;
	private Sprite grenadeBarBgSprite;
	private BitmapTextureAtlas grenadeBarProgAtlas;
	private TextureRegion grenadeBarProgRegion;
	private Sprite grenadeBarProgSprite;
	private TextureRegion grenadeBarRegion;
	private Sprite grenadeBarSprite;

	private BitmapTextureAtlas foodBarAtlas;
	private BitmapTextureAtlas foodBarBgAtlas;
	private TextureRegion foodBarBgRegion;
	private Sprite foodBarBgSprite;
	private BitmapTextureAtlas foodBarProgAtlas;
	private TextureRegion foodBarProgRegion;
	private Sprite foodBarProgSprite;
	private TextureRegion foodBarRegion;
	private Sprite foodBarSprite;

	/**
	 * The multiplier, health kit and food drop are tiled regions, so each holds several frames
	 * from one sheet rather than a single image.
	 */
	private BitmapTextureAtlas mMultiplierAtlas;
	private TiledTextureRegion multiplierRegion;
	private BitmapTextureAtlas mTimeTargetAtlas;
	private BitmapTextureAtlas mHealthKitAtlas;
	private TiledTextureRegion healthKitRegion;

	private BitmapTextureAtlas foodDropAtlas;
	private TiledTextureRegion foodDropRegion;

	private BitmapTextureAtlas nose1Atlas;
	private TextureRegion nose1Region;
	private Sprite nose1Sprite;
	private BitmapTextureAtlas nose2Atlas;
	private TextureRegion nose2Region;
	private Sprite nose2Sprite;
	private BitmapTextureAtlas nose3Atlas;
	private TextureRegion nose3Region;
	private Sprite nose3Sprite;
	private BitmapTextureAtlas nose4Atlas;
	private TextureRegion nose4Region;
	private Sprite nose4Sprite;
	private BitmapTextureAtlas noseFxAtlas;
	private TextureRegion noseFxRegion;
	private Sprite noseFxSprite;

	private BitmapTextureAtlas post1Atlas;
	private TextureRegion post1Region;
	private Sprite post1Sprite;
	private BitmapTextureAtlas post2Atlas;
	private TextureRegion post2Region;
	private Sprite post2Sprite;
	private BitmapTextureAtlas post3Atlas;
	private TextureRegion post3Region;
	private Sprite post3Sprite;
	private BitmapTextureAtlas postFxAtlas;
	private TextureRegion postFxRegion;
	private Sprite postFxSprite;

	private BitmapTextureAtlas lamp11Atlas;
	private TextureRegion lamp11Region;
	private Sprite lamp11Sprite;
	private BitmapTextureAtlas lamp12Atlas;
	private TextureRegion lamp12Region;
	private Sprite lamp12Sprite;
	private BitmapTextureAtlas lamp13Atlas;
	private TextureRegion lamp13Region;
	private Sprite lamp13Sprite;
	private BitmapTextureAtlas lamp14Atlas;
	private TextureRegion lamp14Region;
	private Sprite lamp14Sprite;
	private BitmapTextureAtlas lamp15Atlas;
	private TextureRegion lamp15Region;
	private Sprite lamp15Sprite;
	private BitmapTextureAtlas lamp2Atlas;
	private TextureRegion lamp2Region;
	private Sprite lamp2Sprite;
	private BitmapTextureAtlas lamp3Atlas;
	private TextureRegion lamp3Region;
	private Sprite lamp3Sprite;
	private BitmapTextureAtlas lampFxAtlas;
	private TextureRegion lampFxRegion;
	private Sprite lampFxSprite;
	private BitmapTextureAtlas lampLightsAtlas;
	private TextureRegion lampLightsRegion;
	private Sprite lampLightsSprite;

	private BitmapTextureAtlas hostage1Atlas;
	private TiledTextureRegion hostage1Region;
	private BitmapTextureAtlas hostage12Atlas;
	private BitmapTextureAtlas hostage13Atlas;
	private BitmapTextureAtlas hostage14Atlas;
	private BitmapTextureAtlas hostage15Atlas;

	private BitmapTextureAtlas hostage2Atlas;
	private TiledTextureRegion hostage2Region;
	private BitmapTextureAtlas hostage22Atlas;
	private BitmapTextureAtlas hostage23Atlas;
	private BitmapTextureAtlas hostage24Atlas;
	private BitmapTextureAtlas hostage25Atlas;

	private BitmapTextureAtlas hostage3Atlas;
	private TiledTextureRegion hostage3Region;
	private BitmapTextureAtlas hostage32Atlas;
	private BitmapTextureAtlas hostage33Atlas;
	private BitmapTextureAtlas hostage34Atlas;
	private BitmapTextureAtlas hostage35Atlas;

	/**
	 * Gangster, madame, hooker and police each keep a base tiled region and a separate shoot tiled
	 * region. An animated sprite's frame index only moves within the one tiled region it was built
	 * on, so showing the shoot frames means using the shoot region, not just another index.
	 */
	private BitmapTextureAtlas gangsterAtlas;
	private TiledTextureRegion gangsterRegion;
	private BitmapTextureAtlas gangsterShootAtlas;
	private TiledTextureRegion gangsterShootRegion;
	private BitmapTextureAtlas gangster2Atlas;
	private BitmapTextureAtlas gangster3Atlas;
	private BitmapTextureAtlas gangster4Atlas;
	private BitmapTextureAtlas gangster5Atlas;

	private BitmapTextureAtlas madameAtlas;
	private TiledTextureRegion madameRegion;
	private BitmapTextureAtlas madameShootAtlas;
	private TiledTextureRegion madameShootRegion;
	private BitmapTextureAtlas madame2Atlas;
	private BitmapTextureAtlas madame3Atlas;
	private BitmapTextureAtlas madame4Atlas;
	private BitmapTextureAtlas madame5Atlas;

	private BitmapTextureAtlas officeGuyAtlas;
	private TiledTextureRegion officeGuyRegion;
	private BitmapTextureAtlas officeGuy2Atlas;
	private BitmapTextureAtlas officeGuy3Atlas;
	private BitmapTextureAtlas officeGuy4Atlas;
	private BitmapTextureAtlas officeGuy5Atlas;

	private BitmapTextureAtlas hookerAtlas;
	private TiledTextureRegion hookerRegion;
	private BitmapTextureAtlas hookerShootAtlas;
	private TiledTextureRegion hookerShootRegion;
	private BitmapTextureAtlas hooker2Atlas;
	private BitmapTextureAtlas hooker3Atlas;
	private BitmapTextureAtlas hooker4Atlas;
	private BitmapTextureAtlas hooker5Atlas;

	private BitmapTextureAtlas policeAtlas;
	private TiledTextureRegion policeRegion;
	private BitmapTextureAtlas policeShootAtlas;
	private TiledTextureRegion policeShootRegion;

	private BitmapTextureAtlas lights1Atlas;
	private TextureRegion lights1Region;
	private Sprite lights1Sprite;
	private BitmapTextureAtlas lights2Atlas;
	private TextureRegion lights2Region;
	private Sprite lights2Sprite;

	private BitmapTextureAtlas pillar11Atlas;
	private TextureRegion pillar11Region;
	private Sprite pillar11Sprite;
	private BitmapTextureAtlas pillar12Atlas;
	private TextureRegion pillar12Region;
	private Sprite pillar12Sprite;
	private BitmapTextureAtlas pillar13Atlas;
	private TextureRegion pillar13Region;
	private Sprite pillar13Sprite;
	private BitmapTextureAtlas pillar21Atlas;
	private TextureRegion pillar21Region;
	private Sprite pillar21Sprite;
	private BitmapTextureAtlas pillar22Atlas;
	private TextureRegion pillar22Region;
	private Sprite pillar22Sprite;
	private BitmapTextureAtlas pillar23Atlas;
	private TextureRegion pillar23Region;
	private Sprite pillar23Sprite;
	private BitmapTextureAtlas pillar31Atlas;
	private TextureRegion pillar31Region;
	private Sprite pillar31Sprite;
	private BitmapTextureAtlas pillar32Atlas;
	private TextureRegion pillar32Region;
	private Sprite pillar32Sprite;

	private BitmapTextureAtlas pillarAtlas;
	private TextureRegion pillarRegion;
	private Sprite pillarSprite;
	private BitmapTextureAtlas pillarFxAtlas;
	private TextureRegion pillarFxRegion;
	private Sprite pillarFxSprite;
	private BitmapTextureAtlas rail1Atlas;
	private TextureRegion rail1Region;
	private Sprite rail1Sprite;
	private BitmapTextureAtlas rail2Atlas;
	private TextureRegion rail2Region;
	private Sprite rail2Sprite;

	private BitmapTextureAtlas ropeBox1Atlas;
	private TextureRegion ropeBox1Region;
	private Sprite ropeBox1Sprite;
	private BitmapTextureAtlas ropeBox2Atlas;
	private TextureRegion ropeBox2Region;
	private Sprite ropeBox2Sprite;
	private BitmapTextureAtlas ropeBox3Atlas;
	private TextureRegion ropeBox3Region;
	private Sprite ropeBox3Sprite;
	private BitmapTextureAtlas ropeBox4Atlas;
	private TextureRegion ropeBox4Region;
	private Sprite ropeBox4Sprite;

	private BitmapTextureAtlas redTankAtlas;
	private TextureRegion redTankRegion;
	private Sprite redTankSprite;

	private BitmapTextureAtlas fgtableFxAtlas;
	private TextureRegion fgtableFxRegion;
	private Sprite fgtableFxSprite;
	private TextureRegion fgtable5Region;
	private Sprite fgtable5Sprite;
	private BitmapTextureAtlas fgtable6Atlas;
	private TextureRegion fgtable6Region;
	private Sprite fgtable6Sprite;
	private BitmapTextureAtlas fgtable7Atlas;
	private TextureRegion fgtable7Region;
	private Sprite fgtable7Sprite;
	private BitmapTextureAtlas fgtable8Atlas;
	private TextureRegion fgtable8Region;
	private Sprite fgtable8Sprite;
	private BitmapTextureAtlas fgtable9Atlas;
	private TextureRegion fgtable9Region;
	private Sprite fgtable9Sprite;

	private BitmapTextureAtlas mgtableFxAtlas;
	private TextureRegion mgtableFxRegion;
	private Sprite mgtableFxSprite;
	private BitmapTextureAtlas mgtable1Atlas;
	private TextureRegion mgtable1Region;
	private Sprite mgtable1Sprite;
	private BitmapTextureAtlas mgtable2Atlas;
	private TextureRegion mgtable2Region;
	private Sprite mgtable2Sprite;
	private BitmapTextureAtlas mgtable3Atlas;
	private TextureRegion mgtable3Region;
	private Sprite mgtable3Sprite;
	private BitmapTextureAtlas mgtable4Atlas;
	private TextureRegion mgtable4Region;
	private Sprite mgtable4Sprite;
	private BitmapTextureAtlas mgtable5Atlas;
	private TextureRegion mgtable5Region;
	private Sprite mgtable5Sprite;

	private BitmapTextureAtlas mainMenuBgAtlas;
	private TextureRegion mainMenuBgRegion;
	private Sprite mainMenuBgSprite;
	private BitmapTextureAtlas mainMenuLogoAtlas;
	private TextureRegion mainMenuLogoRegion;
	private Sprite mainMenuLogoSprite;

	private BitmapTextureAtlas gameOverBgAtlas;
	private TextureRegion gameOverBgRegion;
	private Sprite gameOverBgSprite;
	private BitmapTextureAtlas gameOverFrameAtlas;
	private TextureRegion gameOverFrameRegion;
	private Sprite gameOverFrameSprite;

	private BitmapTextureAtlas highscoresBgAtlas;
	private TextureRegion highcoresBgRegion;
	private Sprite highscoresBgSprite;
	private BitmapTextureAtlas highscoresFrameAtlas;
	private TextureRegion highscoresFrameRegion;
	private Sprite highscoresFrameSprite;

	private BitmapTextureAtlas officeBackgroundAtlas;
	private TextureRegion officeRegion;
	private Sprite officeSprite;

	private BitmapTextureAtlas officeCoffeeTableAtlas;
	private TextureRegion officeCoffeeTableRegion;
	private Sprite officeCoffeeTableSprite;
	private BitmapTextureAtlas officeDeskAtlas;
	private TextureRegion officeDeskRegion;
	private Sprite officeDeskSprite;
	private BitmapTextureAtlas officeDoorAtlas;
	private TextureRegion officeDoorRegion;
	private Sprite officeDoorSprite;
	private BitmapTextureAtlas officeLampAtlas;
	private TextureRegion officeLampRegion;
	private Sprite officeLampSprite;
	private BitmapTextureAtlas officeLeftChairAtlas;
	private TextureRegion officeLeftChairRegion;
	private Sprite officeLeftChairSprite;
	private BitmapTextureAtlas officeRightChairAtlas;
	private TextureRegion officeRightChairRegion;
	private Sprite officeRightChairSprite;
	private BitmapTextureAtlas officeVaseAtlas;
	private TextureRegion officeVaseRegion;
	private Sprite officeVaseSprite;

	private BitmapTextureAtlas itemShopBgAtlas;
	private TextureRegion itemShopBgRegion;
	private Sprite itemShopBgSprite;

	/**
	 * This list also starts null, not empty, so a list must be assigned before anything is added
	 * to it or iterated.
	 */
	private ArrayList<BitmapTextureAtlas> itemShopAtlasList;

	private BitmapTextureAtlas itemShopArrowLeftAtlas;
	private TextureRegion itemShopArrowLeftRegion;
	private Sprite itemShopArrowLeftSprite;

	private BitmapTextureAtlas itemShopArrowRightAtlas;
	private TextureRegion itemShopArrowRightRegion;
	private Sprite itemShopArrowRightSprite;

	private BitmapTextureAtlas itemShopBackButtonAtlas;
	private TextureRegion itemShopBackButtonRegion;
	private Sprite itemShopBackButtonSprite;

	private BitmapTextureAtlas itemShopBuyMoreAtlas;
	private TextureRegion itemShopBuyMoreRegion;
	private Sprite itemShopBuyMoreSprite;

	private BitmapTextureAtlas itemShopHelpAtlas;
	private TextureRegion itemShopHelpRegion;
	private Sprite itemShopHelpSprite;

	private BitmapTextureAtlas libFrameAtlas;
	private TextureRegion libFrameRegion;
	private Sprite libFrameSprite;

	private BitmapTextureAtlas libItemsAtlas;
	private TextureRegion libItemsRegion;
	private BitmapTextureAtlas libGangstersAtlas;
	private TextureRegion libGangstersRegion;
	private BitmapTextureAtlas libItemsSelectedAtlas;
	private TextureRegion libItemsSelectedRegion;
	private BitmapTextureAtlas libGangstersSelectedAtlas;
	private TextureRegion libGangstersSelectedRegion;
	private BitmapTextureAtlas libWeaponsSelectedAtlas;
	private TextureRegion libWeaponsSelectedRegion;
	private BitmapTextureAtlas libWeaponsAtlas;
	private TextureRegion libWeaponsRegion;

	private BitmapTextureAtlas libFemmeAtlas;
	private TextureRegion libFemmeRegion;
	private BitmapTextureAtlas libBrawlerAtlas;
	private TextureRegion libBrawlerRegion;
	private BitmapTextureAtlas libBootleggerAtlas;
	private TextureRegion libBootleggerRegion;
	private BitmapTextureAtlas libGangsterAtlas;
	private TextureRegion libGangsterRegion;
	private BitmapTextureAtlas libMadameAtlas;
	private TextureRegion libMadameRegion;
	private BitmapTextureAtlas libHookerAtlas;
	private TextureRegion libHookerRegion;
	private BitmapTextureAtlas libPoliceAtlas;
	private TextureRegion libPoliceRegion;
	private BitmapTextureAtlas libMoneyAtlas;
	private TextureRegion libMoneyRegion;
	private BitmapTextureAtlas libDoubleDmgAtlas;
	private TextureRegion libDoubleDmgRegion;
	private BitmapTextureAtlas libExtraTimeAtlas;
	private TextureRegion libExtraTimeRegion;
	private BitmapTextureAtlas libKnucklesAtlas;
	private TextureRegion libKnucklesRegion;
	private BitmapTextureAtlas libKnifeAtlas;
	private TextureRegion libKnifeRegion;
	private BitmapTextureAtlas libDerringerAtlas;
	private TextureRegion libDerringerRegion;
	private BitmapTextureAtlas libLuparaAtlas;
	private TextureRegion libLuparaRegion;
	private BitmapTextureAtlas libBaseballBatAtlas;
	private TextureRegion libBaseballBatRegion;
	private BitmapTextureAtlas libTommyGunAtlas;
	private TextureRegion libTommyGunRegion;
	private BitmapTextureAtlas libShotgunAtlas;
	private TextureRegion libShotgunRegion;
	private BitmapTextureAtlas libDoubleBarrelAtlas;
	private TextureRegion libDoubleBarrelRegion;
	private BitmapTextureAtlas libGrenadeAtlas;
	private TextureRegion libGrenadeRegion;
	private BitmapTextureAtlas libAmmoAtlas;
	private TextureRegion libAmmoRegion;
	private BitmapTextureAtlas libMedicineAtlas;
	private TextureRegion libMedicineRegion;
	private BitmapTextureAtlas libFoodAtlas;
	private TextureRegion libFoodRegion;
	private BitmapTextureAtlas libSlickAtlas;
	private TextureRegion libSlickRegion;
	private BitmapTextureAtlas libBulletproofAtlas;
	private TextureRegion libBulletproofRegion;
	private BitmapTextureAtlas lib45Atlas;
	private TextureRegion lib45Region;
	private BitmapTextureAtlas lib38Atlas;
	private TextureRegion lib38Region;

	private BitmapTextureAtlas libBystanders1Atlas;
	private TextureRegion libBystanders1Region;
	private BitmapTextureAtlas libBystanders2Atlas;
	private TextureRegion libBystanders2Region;
	private BitmapTextureAtlas libSoldierAtlas;
	private TextureRegion libSoldierRegion;
	private BitmapTextureAtlas libBossAtlas;
	private TextureRegion libBossRegion;
	private BitmapTextureAtlas libUnderbossAtlas;
	private TextureRegion libUnderbossRegion;
	private BitmapTextureAtlas libCapoAtlas;
	private TextureRegion libCapoRegion;
	private BitmapTextureAtlas libThugAtlas;
	private TextureRegion libThugRegion;

	private BitmapTextureAtlas rubyPriceIconAtlas;
	private TextureRegion rubyPriceIconRegion;

	private BitmapTextureAtlas selectStreetDayAtlas;
	private TextureRegion selectStreetDayRegion;
	private BitmapTextureAtlas selectStreetNightAtlas;
	private TextureRegion selectStreetNightRegion;
	private BitmapTextureAtlas selectOfficeAtlas;
	private TextureRegion selectOfficeRegion;
	private BitmapTextureAtlas selectDistilleryAtlas;
	private TextureRegion selectDistilleryRegion;
	private BitmapTextureAtlas selectShopAtlas;
	private TextureRegion selectShopRegion;
	private BitmapTextureAtlas selectCasinoAtlas;
	private TextureRegion selectCasinoRegion;
	private BitmapTextureAtlas selectDocksDayAtlas;
	private TextureRegion selectDocksDayRegion;
	private BitmapTextureAtlas selectDocksNightAtlas;
	private TextureRegion selectDocksNightRegion;
	private BitmapTextureAtlas selectMissionLockedAtlas;
	private TextureRegion selectMissionLockedRegion;

	private BitmapTextureAtlas selectCharBgAtlas;
	private TextureRegion selectCharBgRegion;

	private BitmapTextureAtlas sceneSelectFrameAtlas;
	private TextureRegion sceneSelectFrameRegion;
	private Sprite sceneSelectFrameSprite;

	private TextureRegion selectTommyRegion;

	/**
	 * A StrokeFont draws an outline around each glyph as well as the fill. Like any font here, its
	 * glyph texture has to be loaded before text that uses it can draw.
	 */
	private StrokeFont normalDmgFont;
	private StrokeFont hpMinusFont;
	private StrokeFont hpPlusFont;
	private StrokeFont reloadFont;
	private StrokeFont gunDropFont;
	private StrokeFont headerFont;
	private StrokeFont itemDropFont;
	private StrokeFont scoreFont;

	private StrokeFont gameOverBigFont;
	private StrokeFont gameOverFont;

	private BitmapTextureAtlas shareFacebookAtlas;
	private TextureRegion shareFacebookRegion;
	private BitmapTextureAtlas shareTwitterAtlas;
	private TextureRegion shareTwitterRegion;
	private BitmapTextureAtlas shareGoogleAtlas;
	private TextureRegion shareGoogleRegion;

	/**
	 * This is a plain Font, so text drawn with it has no outline, unlike the StrokeFont fields
	 * above.
	 */
	private Font mafiaFont;

	// ====== VARIABLES ======
	private TextureOptions txtOpt = TextureOptions.BILINEAR_PREMULTIPLYALPHA;

	// 1.1 Title
	private BitmapTextureAtlas tutorialBackBtnAtlas;
	/**
	 * Tutorial pages run 1 to 9 in atlases, regions and sprites alike. A tenth page needs a field
	 * in all three groups.
	 */
	private BitmapTextureAtlas tutorialPage1Atlas;
	private BitmapTextureAtlas tutorialPage2Atlas;
	private BitmapTextureAtlas tutorialPage3Atlas;
	private BitmapTextureAtlas tutorialPage4Atlas;
	private BitmapTextureAtlas tutorialPage5Atlas;
	private BitmapTextureAtlas tutorialPage6Atlas;
	private BitmapTextureAtlas tutorialPage7Atlas;
	private BitmapTextureAtlas tutorialPage8Atlas;
	private BitmapTextureAtlas tutorialPage9Atlas;
	private BitmapTextureAtlas tutorialArrowRightAtlas;
	private BitmapTextureAtlas tutorialArrowLeftAtlas;
	
	/**
	 * A region holds no pixels of its own and only addresses part of the atlas with the same stem.
	 * That atlas has to be loaded before a sprite built on this region is drawn, and unloading it
	 * blanks every such sprite.
	 */
	private TextureRegion tutorialBackBtnRegion;
	private TextureRegion tutorialPage1Region;
	private TextureRegion tutorialPage2Region;
	private TextureRegion tutorialPage3Region;
	private TextureRegion tutorialPage4Region;
	private TextureRegion tutorialPage5Region;
	private TextureRegion tutorialPage6Region;
	private TextureRegion tutorialPage7Region;
	private TextureRegion tutorialPage8Region;
	private TextureRegion tutorialPage9Region;
	private TextureRegion tutorialArrowRightRegion;
	private TextureRegion tutorialArrowLeftRegion;
	
	// 1.2 Main menu
	private BitmapTextureAtlas slugsBarAtlas;
	private BitmapTextureAtlas strengthBarAtlas;
	private BitmapTextureAtlas strengthBarBgAtlas;
	private BitmapTextureAtlas strengthBarProgAtlas;
	
	private TextureRegion slugsBarRegion;
	private TextureRegion strengthBarRegion;
	private TextureRegion strengthBarBgRegion;
	private TextureRegion strengthBarProgRegion;
	/**
	 * Tiled, unlike the other regions in this group. The texture is cut into equal frames, drawn
	 * by frame index rather than as one whole image, and no plain Sprite field pairs with it.
	 */
	private TiledTextureRegion timeTargetRegion;
	
	// *1.*.** Sprites
	private Sprite tutorialBackBtnSprite;
	private Sprite tutorialPage1Sprite;
	private Sprite tutorialPage2Sprite;
	private Sprite tutorialPage3Sprite;
	private Sprite tutorialPage4Sprite;
	private Sprite tutorialPage5Sprite;
	private Sprite tutorialPage6Sprite;
	private Sprite tutorialPage7Sprite;
	private Sprite tutorialPage8Sprite;
	private Sprite tutorialPage9Sprite;
	private Sprite tutorialArrowRightSprite;
	private Sprite tutorialArrowLeftSprite;
	
	private Sprite slugsBarSprite;
	private Sprite strengthBarSprite;
	private Sprite strengthBarBgSprite;
	private Sprite strengthBarProgSprite;
	
	// 2. Game
	private BitmapTextureAtlas streetBgAtlas;
	private BitmapTextureAtlas streetSmokeAtlas;
	private BitmapTextureAtlas shopBgAtlas;
	private BitmapTextureAtlas shopMeat1Atlas;
	private BitmapTextureAtlas shopMeat2Atlas;
	private BitmapTextureAtlas shopCoffeeAtlas;
	private BitmapTextureAtlas shopCoffeeFxAtlas;
	private BitmapTextureAtlas shopStand11Atlas;
	private BitmapTextureAtlas shopStand12Atlas;
	private BitmapTextureAtlas shopStand13Atlas;
	private BitmapTextureAtlas shopStand14Atlas;
	private BitmapTextureAtlas shopStand15Atlas;
	private BitmapTextureAtlas shopStand16Atlas;
	private BitmapTextureAtlas shopStand1FxAtlas;
	private BitmapTextureAtlas shopStand210Atlas;
	private BitmapTextureAtlas shopStand21Atlas;
	private BitmapTextureAtlas shopStand22Atlas;
	private BitmapTextureAtlas shopStand23Atlas;
	private BitmapTextureAtlas shopStand24Atlas;
	private BitmapTextureAtlas shopStand25Atlas;
	private BitmapTextureAtlas shopStand26Atlas;
	private BitmapTextureAtlas shopStand27Atlas;
	private BitmapTextureAtlas shopStand28Atlas;
	private BitmapTextureAtlas shopStand29Atlas;
	private BitmapTextureAtlas shopStand2FxAtlas;
	private BitmapTextureAtlas shopStand31Atlas;
	private BitmapTextureAtlas shopStand3FxAtlas;
	private BitmapTextureAtlas slot1Atlas;
	private BitmapTextureAtlas slot2Atlas;
	private BitmapTextureAtlas slot3Atlas;
	private BitmapTextureAtlas slot4Atlas;
	private BitmapTextureAtlas slotFxAtlas;
	private BitmapTextureAtlas shopTable1Atlas;
	private BitmapTextureAtlas shopTable2Atlas;
	private BitmapTextureAtlas shopTable3Atlas;
	private BitmapTextureAtlas shopTable4Atlas;
	private BitmapTextureAtlas shopTable5Atlas;
	private BitmapTextureAtlas shopTable6Atlas;
	private BitmapTextureAtlas shopTable7Atlas;
	private BitmapTextureAtlas shopTable8Atlas;
	private BitmapTextureAtlas shopTable9Atlas;
	private BitmapTextureAtlas shopTable10Atlas;
	private BitmapTextureAtlas shopTable11Atlas;
	private BitmapTextureAtlas shopTable12Atlas;
	private BitmapTextureAtlas shopTableFxAtlas;
	private BitmapTextureAtlas shopSign1Atlas;
	private BitmapTextureAtlas shopSign2Atlas;
	private BitmapTextureAtlas shopShelf1Atlas;
	private BitmapTextureAtlas shopShelf2Atlas;
	private BitmapTextureAtlas shopShelfFxAtlas;
	private BitmapTextureAtlas tablechair1Atlas;
	private BitmapTextureAtlas tablechair2Atlas;
	private BitmapTextureAtlas tablechair3Atlas;
	private BitmapTextureAtlas tablechair4Atlas;
	private BitmapTextureAtlas tablechair5Atlas;
	private BitmapTextureAtlas tablechair6Atlas;
	private BitmapTextureAtlas tablechair7Atlas;
	private BitmapTextureAtlas tablechair8Atlas;
	private BitmapTextureAtlas tablechair9Atlas;
	private BitmapTextureAtlas tablechairFxAtlas;
	
	private BitmapTextureAtlas slickAtlas;
	private BitmapTextureAtlas slick2Atlas;
	private BitmapTextureAtlas slick3Atlas;
	private BitmapTextureAtlas slick4Atlas;
	private BitmapTextureAtlas slick5Atlas;
	private BitmapTextureAtlas slickShootAtlas;
	private BitmapTextureAtlas soldierAtlas;
	private BitmapTextureAtlas soldier2Atlas;
	private BitmapTextureAtlas soldier3Atlas;
	private BitmapTextureAtlas soldier4Atlas;
	private BitmapTextureAtlas soldier5Atlas;
	private BitmapTextureAtlas soldierShootAtlas;
	private BitmapTextureAtlas tommyDrumAtlas;
	private BitmapTextureAtlas workerAtlas;
	private BitmapTextureAtlas worker2Atlas;
	private BitmapTextureAtlas worker3Atlas;
	private BitmapTextureAtlas worker4Atlas;
	private BitmapTextureAtlas worker5Atlas;
	private BitmapTextureAtlas thugAtlas;
	private BitmapTextureAtlas thug2Atlas;
	private BitmapTextureAtlas thug3Atlas;
	private BitmapTextureAtlas thug4Atlas;
	private BitmapTextureAtlas thug5Atlas;
	private BitmapTextureAtlas thugShootAtlas;
	private BitmapTextureAtlas tommyDropAtlas;
	private BitmapTextureAtlas shotgunDropAtlas;
	private BitmapTextureAtlas underbossAtlas;
	private BitmapTextureAtlas underboss2Atlas;
	private BitmapTextureAtlas underboss3Atlas;
	private BitmapTextureAtlas underboss4Atlas;
	private BitmapTextureAtlas underboss5Atlas;
	private BitmapTextureAtlas underbossShootAtlas;
	private BitmapTextureAtlas shieldDropAtlas;
	private BitmapTextureAtlas shotgunShellAtlas;
	
	private BitmapTextureAtlas smokeAtlas;
	
	private BitmapTextureAtlas tank1Atlas;
	private BitmapTextureAtlas tank21Atlas;
	private BitmapTextureAtlas tank22Atlas;
	private BitmapTextureAtlas tank23Atlas;
	private BitmapTextureAtlas tank3Atlas;
	private BitmapTextureAtlas tankFxAtlas;
	private BitmapTextureAtlas tankup11Atlas;
	private BitmapTextureAtlas tankup12Atlas;
	private BitmapTextureAtlas tankup13Atlas;
	private BitmapTextureAtlas train1Atlas;
	private BitmapTextureAtlas train2Atlas;
	private BitmapTextureAtlas trainFxAtlas;
	private BitmapTextureAtlas ship1Atlas;
	private BitmapTextureAtlas ship2Atlas;
	private BitmapTextureAtlas ship11Atlas;
	private BitmapTextureAtlas ship12Atlas;
	private BitmapTextureAtlas ship13Atlas;
	private BitmapTextureAtlas ship14Atlas;
	
	private BitmapTextureAtlas storeKnifeAtlas;
	private BitmapTextureAtlas storeKnucklesAtlas;
	private BitmapTextureAtlas storeBatAtlas;
	private BitmapTextureAtlas storePumpActionAtlas;
	private BitmapTextureAtlas storeWinchesterAtlas;
	private BitmapTextureAtlas storeSAndW38Atlas;
	private BitmapTextureAtlas storeDerringerAtlas;
	private BitmapTextureAtlas storeColt38Atlas;
	private BitmapTextureAtlas storeColt45Atlas;
	private BitmapTextureAtlas storeLuparaAtlas;
	private BitmapTextureAtlas storeKevlarAtlas;
	private BitmapTextureAtlas storeItem1HelpAtlas;
	private BitmapTextureAtlas storeItem2HelpAtlas;
	private BitmapTextureAtlas storeItem3HelpAtlas;
	private BitmapTextureAtlas storeItem4HelpAtlas;
	private BitmapTextureAtlas storeItem5HelpAtlas;
	private BitmapTextureAtlas storeItem6HelpAtlas;
	private BitmapTextureAtlas storeTommyGunAtlas;
	private BitmapTextureAtlas storeShotgunAtlas;
	private BitmapTextureAtlas storeGrenade100Atlas;
	private BitmapTextureAtlas storeGrenade10Atlas;
	private BitmapTextureAtlas storeGrenade1Atlas;
	private BitmapTextureAtlas storeRefillOneAtlas;
	private BitmapTextureAtlas storeRefillAllAtlas;
	private BitmapTextureAtlas storeBuyExtraLifeAtlas;
	private BitmapTextureAtlas storeCashBarAtlas;
	private BitmapTextureAtlas storeDiamondBarAtlas;
	private BitmapTextureAtlas storeRubyBarAtlas;
	private BitmapTextureAtlas storeFoodAtlas;
	private BitmapTextureAtlas storeBulletsAtlas;
	private BitmapTextureAtlas storeRoundsAtlas;
	private BitmapTextureAtlas storeSlugsAtlas;
	private BitmapTextureAtlas storeStrengthAtlas;
	
	// *2.** Game Regions
	private TextureRegion streetBgRegion;
	private TextureRegion streetSmokeRegion;
	private TextureRegion shopBgRegion;
	private TextureRegion shopMeat1Region;
	private TextureRegion shopMeat2Region;
	private TextureRegion shopCoffeeRegion;
	private TextureRegion shopCoffeeFxRegion;
	private TextureRegion shopStand11Region;
	private TextureRegion shopStand12Region;
	private TextureRegion shopStand13Region;
	private TextureRegion shopStand14Region;
	private TextureRegion shopStand15Region;
	private TextureRegion shopStand16Region;
	private TextureRegion shopStand1FxRegion;
	private TextureRegion shopStand210Region;
	private TextureRegion shopStand21Region;
	private TextureRegion shopStand22Region;
	private TextureRegion shopStand23Region;
	private TextureRegion shopStand24Region;
	private TextureRegion shopStand25Region;
	private TextureRegion shopStand26Region;
	private TextureRegion shopStand27Region;
	private TextureRegion shopStand28Region;
	private TextureRegion shopStand29Region;
	private TextureRegion shopStand2FxRegion;
	private TextureRegion shopStand31Region;
	private TextureRegion shopStand3FxRegion;
	private TextureRegion slot1Region;
	private TextureRegion slot2Region;
	private TextureRegion slot3Region;
	private TextureRegion slot4Region;
	private TextureRegion slotFxRegion;
	private TextureRegion shopTable1Region;
	private TextureRegion shopTable2Region;
	private TextureRegion shopTable3Region;
	private TextureRegion shopTable4Region;
	private TextureRegion shopTable5Region;
	private TextureRegion shopTable6Region;
	private TextureRegion shopTable7Region;
	private TextureRegion shopTable8Region;
	private TextureRegion shopTable9Region;
	private TextureRegion shopTable10Region;
	private TextureRegion shopTable11Region;
	private TextureRegion shopTable12Region;
	private TextureRegion shopTableFxRegion;
	private TextureRegion shopSign1Region;
	private TextureRegion shopSign2Region;
	private TextureRegion shopShelf1Region;
	private TextureRegion shopShelf2Region;
	private TextureRegion shopShelfFxRegion;
	private TextureRegion tablechair1Region;
	private TextureRegion tablechair2Region;
	private TextureRegion tablechair3Region;
	private TextureRegion tablechair4Region;
	private TextureRegion tablechair5Region;
	private TextureRegion tablechair6Region;
	private TextureRegion tablechair7Region;
	private TextureRegion tablechair8Region;
	private TextureRegion tablechair9Region;
	private TextureRegion tablechairFxRegion;
	
	/**
	 * These regions are cut into equal frames for animation. A plain Sprite cannot step through
	 * frames, and none of these has a Sprite field in this class.
	 */
	private TiledTextureRegion slickRegion;
	private TiledTextureRegion soldierRegion;
	private TiledTextureRegion tommyDrumRegion;
	private TiledTextureRegion workerRegion;
	private TiledTextureRegion thugRegion;
	private TiledTextureRegion tommyDropRegion;
	private TiledTextureRegion shotgunDropRegion;
	private TiledTextureRegion slickShootRegion;
	private TiledTextureRegion soldierShootRegion;
	private TiledTextureRegion thugShootRegion;
	private TiledTextureRegion underbossRegion;
	private TiledTextureRegion underbossShootRegion;
	private TiledTextureRegion shieldDropRegion;
	private TiledTextureRegion shotgunShellRegion;
	
	private TextureRegion smokeRegion;
	
	private TextureRegion tank1Region;
	private TextureRegion tank21Region;
	private TextureRegion tank22Region;
	private TextureRegion tank23Region;
	private TextureRegion tank3Region;
	private TextureRegion tankFxRegion;
	private TextureRegion tankup11Region;
	private TextureRegion tankup12Region;
	private TextureRegion tankup13Region;
	private TextureRegion train1Region;
	private TextureRegion train2Region;
	private TextureRegion trainFxRegion;
	private TextureRegion ship1Region;
	private TextureRegion ship2Region;
	private TextureRegion ship11Region;
	private TextureRegion ship12Region;
	private TextureRegion ship13Region;
	private TextureRegion ship14Region;
	
	private TextureRegion storeKnifeRegion;
	private TextureRegion storeKnucklesRegion;
	private TextureRegion storeBatRegion;
	private TextureRegion storePumpActionRegion;
	private TextureRegion storeWinchesterRegion;
	private TextureRegion storeSAndW38Region;
	private TextureRegion storeDerringerRegion;
	private TextureRegion storeColt38Region;
	private TextureRegion storeColt45Region;
	private TextureRegion storeLuparaRegion;
	private TextureRegion storeKevlarRegion;
	private TextureRegion storeItem1HelpRegion;
	private TextureRegion storeItem2HelpRegion;
	private TextureRegion storeItem3HelpRegion;
	private TextureRegion storeItem4HelpRegion;
	private TextureRegion storeItem5HelpRegion;
	private TextureRegion storeItem6HelpRegion;
	private TextureRegion storeTommyGunRegion;
	private TextureRegion storeShotgunRegion;
	private TextureRegion storeGrenade100Region;
	private TextureRegion storeGrenade10Region;
	private TextureRegion storeGrenade1Region;
	private TextureRegion storeRefillOneRegion;
	private TextureRegion storeRefillAllRegion;
	private TextureRegion storeBuyExtraLifeRegion;
	private TextureRegion storeCashBarRegion;
	private TextureRegion storeDiamondBarRegion;
	private TextureRegion storeRubyBarRegion;
	private TextureRegion storeFoodRegion;
	private TextureRegion storeBulletsRegion;
	private TextureRegion storeRoundsRegion;
	private TextureRegion storeSlugsRegion;
	private TextureRegion storeStrengthRegion;
	
	// *2.** Game Sprites
	private Sprite streetBgSprite;
	private Sprite streetSmokeSprite;
	private Sprite shopBgSprite;
	private Sprite shopMeat1Sprite;
	private Sprite shopMeat2Sprite;
	private Sprite shopCoffeeSprite;
	private Sprite shopCoffeeFxSprite;
	private Sprite shopStand11Sprite;
	private Sprite shopStand12Sprite;
	private Sprite shopStand13Sprite;
	private Sprite shopStand14Sprite;
	private Sprite shopStand15Sprite;
	private Sprite shopStand16Sprite;
	private Sprite shopStand1FxSprite;
	private Sprite shopStand210Sprite;
	private Sprite shopStand21Sprite;
	private Sprite shopStand22Sprite;
	private Sprite shopStand23Sprite;
	private Sprite shopStand24Sprite;
	private Sprite shopStand25Sprite;
	private Sprite shopStand26Sprite;
	private Sprite shopStand27Sprite;
	private Sprite shopStand28Sprite;
	private Sprite shopStand29Sprite;
	private Sprite shopStand2FxSprite;
	private Sprite shopStand31Sprite;
	private Sprite shopStand3FxSprite;
	private Sprite slot1Sprite;
	private Sprite slot2Sprite;
	private Sprite slot3Sprite;
	private Sprite slot4Sprite;
	private Sprite slotFxSprite;
	private Sprite shopTable1Sprite;
	private Sprite shopTable2Sprite;
	private Sprite shopTable3Sprite;
	private Sprite shopTable4Sprite;
	private Sprite shopTable5Sprite;
	private Sprite shopTable6Sprite;
	private Sprite shopTable7Sprite;
	private Sprite shopTable8Sprite;
	private Sprite shopTable9Sprite;
	private Sprite shopTable10Sprite;
	private Sprite shopTable11Sprite;
	private Sprite shopTable12Sprite;
	private Sprite shopTableFxSprite;
	private Sprite shopSign1Sprite;
	private Sprite shopSign2Sprite;
	private Sprite shopShelf1Sprite;
	private Sprite shopShelf2Sprite;
	private Sprite shopShelfFxSprite;
	private Sprite tablechair1Sprite;
	private Sprite tablechair2Sprite;
	private Sprite tablechair3Sprite;
	private Sprite tablechair4Sprite;
	private Sprite tablechair5Sprite;
	private Sprite tablechair6Sprite;
	private Sprite tablechair7Sprite;
	private Sprite tablechair8Sprite;
	private Sprite tablechair9Sprite;
	private Sprite tablechairFxSprite;
	/**
	 * These two sprites have no atlas or region of the same stem in this class, so the naming
	 * chain does not apply to them.
	 */
	private Sprite streetScoresBgSprite;
	private Sprite shopScoresBgSprite;
	
	private Sprite smokeSprite;
	
	private Sprite tank1Sprite;
	private Sprite tank21Sprite;
	private Sprite tank22Sprite;
	private Sprite tank23Sprite;
	private Sprite tank3Sprite;
	private Sprite tankFxSprite;
	private Sprite tankup11Sprite;
	private Sprite tankup12Sprite;
	private Sprite tankup13Sprite;
	private Sprite train1Sprite;
	private Sprite train2Sprite;
	private Sprite trainFxSprite;
	private Sprite ship1Sprite;
	private Sprite ship2Sprite;
	private Sprite ship11Sprite;
	private Sprite ship12Sprite;
	private Sprite ship13Sprite;
	private Sprite ship14Sprite;
		
	private Sprite storeKnifeSprite;
	private Sprite storeKnucklesSprite;
	private Sprite storeBatSprite;
	private Sprite storePumpActionSprite;
	private Sprite storeWinchesterSprite;
	private Sprite storeSAndW38Sprite;
	private Sprite storeDerringerSprite;
	private Sprite storeColt38Sprite;
	private Sprite storeColt45Sprite;
	private Sprite storeLuparaSprite;
	private Sprite storeKevlarSprite;
	private Sprite storeItem1HelpSprite;
	private Sprite storeItem2HelpSprite;
	private Sprite storeItem3HelpSprite;
	private Sprite storeItem4HelpSprite;
	private Sprite storeItem5HelpSprite;
	private Sprite storeItem6HelpSprite;
	private Sprite storeTommyGunSprite;
	private Sprite storeShotgunSprite;
	private Sprite storeGrenade100Sprite;
	private Sprite storeGrenade10Sprite;
	private Sprite storeGrenade1Sprite;
	private Sprite storeRefillOneSprite;
	private Sprite storeRefillAllSprite;
	private Sprite storeBuyExtraLifeSprite;
	private Sprite storeCashBarSprite;
	private Sprite storeDiamondBarSprite;
	private Sprite storeRubyBarSprite;
	private Sprite storeFoodSprite;
	private Sprite storeBulletsSprite;
	private Sprite storeRoundsSprite;
	private Sprite storeSlugsSprite;
	private Sprite storeStrengthSprite;
	
	
	// 3. Fonts
	private StrokeFont tipsFont;
	/**
	 * Each stroke font draws its glyphs with an outline in a second color. Like the atlases, a
	 * font keeps its glyphs in a texture, so it has to be loaded before text is drawn with it.
	 */
	private StrokeFont timerFont;
	private StrokeFont tinyDmgFont;
	private StrokeFont smallDmgFont;
	private StrokeFont shieldPlusFont;
	private StrokeFont shieldMinusFont;
	private StrokeFont waveFont;
	private StrokeFont strokeFont;

	private Context context;
	private TextureManager txtMgr;
	private FontManager fontManager;
	private VertexBufferObjectManager buffer;
	private BitmapTextureAtlas helpIconAtlas;
	private TextureRegion helpIconRegion;

	private ArrayList<BitmapTextureAtlas> mainMenuAtlasList;
	private ArrayList<BitmapTextureAtlas> gunshotAtlasList;
	private ArrayList<BitmapTextureAtlas> officeAtlasList;
	private ArrayList<BitmapTextureAtlas> streetAtlasList;
	private ArrayList<BitmapTextureAtlas> targetAtlasList;
	private ArrayList<BitmapTextureAtlas> docksAtlasList;
	private ArrayList<BitmapTextureAtlas> casinoAtlasList;
	private ArrayList<BitmapTextureAtlas> distilleryAtlasList;
	private ArrayList<BitmapTextureAtlas> splashAtlasList;
	private ArrayList<Font> fontList;

	private BitmapTextureAtlas splashMafiaAtlas;
	private TextureRegion splashMafiaRegion;
	private Sprite splashMafiaSprite;
	private BitmapTextureAtlas splashValueAdAtlas;
	private TextureRegion splashValueAdRegion;
	private Sprite splashValueAdSprite;
	
	private BitmapTextureAtlas gunshotAtlas;
	private BitmapTextureAtlas gunshot2Atlas;
	private BitmapTextureAtlas gunshot3Atlas;
	private BitmapTextureAtlas miss1Atlas;
	private BitmapTextureAtlas miss2Atlas;
	private BitmapTextureAtlas miss3Atlas;
	private BitmapTextureAtlas wound1Atlas;
	private BitmapTextureAtlas wound2Atlas;
	private BitmapTextureAtlas wound3Atlas;
	private BitmapTextureAtlas wound4Atlas;
	private TiledTextureRegion gunshot1Region;
	private TiledTextureRegion gunshot2Region;
	private TiledTextureRegion gunshot3Region;
	private TiledTextureRegion miss1Region;
	private TiledTextureRegion miss2Region;
	private TiledTextureRegion miss3Region;
	private TiledTextureRegion wound1Region;
	private TiledTextureRegion wound2Region;
	private TiledTextureRegion wound3Region;
	private TiledTextureRegion wound4Region;
	private Sprite gunshot1Sprite;
	private Sprite gunshot2Sprite;
	private Sprite gunshot3Sprite;
	private Sprite miss1Sprite;
	private Sprite miss2Sprite;
	private Sprite miss3Sprite;
	private Sprite wound1Sprite;
	private Sprite wound2Sprite;
	private Sprite wound3Sprite;
	private Sprite wound4Sprite;

	/**
	 * Scales spriteWidth by the fraction currentAmount/maxAmount, since the *100 and /100 cancel
	 * out. Example: 30 of 120 with a width of 200 is 25%, giving 50. Nothing clamps the result, so
	 * a current above max gives a width wider than the sprite. A max of 0 gives Infinity or NaN
	 * instead of throwing, because this is float division.
	 */
	public static float getProgressWidth(float currentAmount, float maxAmount, float spriteWidth)
    {
    	return (((currentAmount/maxAmount)*100.0F) * (spriteWidth/100.0F));
    }

	/**
	 * Creates the highscore screen's atlases, regions and sprites. Each call builds new objects
	 * and replaces the references from any earlier call.
	 */
	public void setHighscoreGraphics(int bg){
		// Each atlas is sized for the single image placed at its origin.
		highscoresFrameAtlas = new BitmapTextureAtlas(txtMgr, 629, 369, txtOpt);
		highscoresBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		arrowLeftAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
		arrowRightAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
		backButtonAtlas = new BitmapTextureAtlas(txtMgr, 75, 24, txtOpt);

		// These paths are resolved against whatever base path the factory holds when this runs.
		// After the four-argument constructor that base is "gfx/", so this loads
		// "gfx/gui/arrowleft.png".
		arrowLeftRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(arrowLeftAtlas, context, "gui/arrowleft.png", 0, 0);
		arrowRightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(arrowRightAtlas, context,"gui/arrowright.png", 0, 0);
		backButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backButtonAtlas, context, "gui/back_button.png", 0, 0);
		highscoresFrameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(highscoresFrameAtlas, context, "gui/gameover_frame.png", 0, 0);

		// pick a random background scene
		String bgPath;
		// nextInt(6) yields 0 to 5 with equal chance, and each index maps to one scene image
		// below.
		int i = new Random().nextInt(6);
		if(i == 0){
			bgPath ="gui/scenes/mainstreet.jpg";
		}else if(i == 1){
			bgPath ="gui/scenes/mainoffice.jpg";
		}else if(i == 2){
			bgPath ="gui/scenes/mainstreetday.jpg";
		}else if(i == 3){
			bgPath ="gui/scenes/maincasino.jpg";
		}else if(i == 4){
			bgPath ="gui/scenes/maindocksday.jpg";
		}else if(i == 5){
			bgPath ="gui/scenes/maindocksnight.jpg";
		}else {
			bgPath ="gui/scenes/maindistill.jpg";
		}
		// The background atlas is 720 by 480, so the chosen scene image has to fit inside it at
		// the origin.
		highcoresBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(highscoresBgAtlas, context, bgPath, 0, 0);


		// The background sits at the origin. The frame is placed at 47, 90 and drawn at 90% of its
		// width.
		highscoresBgSprite = new Sprite(0,0, highcoresBgRegion, buffer);
		highscoresFrameSprite = new Sprite(47, 90, highscoresFrameRegion,buffer);
		highscoresFrameSprite.setScaleX(0.9f);
	}

	/**
	 * Builds a new list on every call from the atlases made by setHighscoreGraphics. It holds
	 * nulls if that method has not run. Two calls return separate lists that share the same atlas
	 * objects.
	 */
	public ArrayList<BitmapTextureAtlas> getHighscoreAtlasList() {

		ArrayList<BitmapTextureAtlas> highscoreAtlasList = new ArrayList<BitmapTextureAtlas>();
		highscoreAtlasList.add(arrowLeftAtlas);
		highscoreAtlasList.add(arrowRightAtlas);
		highscoreAtlasList.add(backButtonAtlas);
		highscoreAtlasList.add(highscoresFrameAtlas);
		highscoreAtlasList.add(highscoresBgAtlas);
		return highscoreAtlasList;
	}
	
	/**
	 *  Saves references to current TextureManager and VertexBufferObjectManager.
	 *  Creates all ArrayLists for textures and atlases.
	 *  Loads all textures and atlases used in the menu.
	 *  Sets base asset path and creates the regions for all sprites.
	 *  Creates all sprites used in the menu except highscore.
	 */
	public GFXManager(TextureManager txtMgr, FontManager fontMgr, VertexBufferObjectManager buffMgr, Context context)
	{
		// Premultiplied-alpha bilinear options are used for every image atlas here. The font
		// textures in setFonts use plain BILINEAR instead.
		txtOpt = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
		buffer = buffMgr;
		this.txtMgr = txtMgr;
		fontManager = fontMgr;
		this.context = context;
		mainMenuAtlasList = new ArrayList<BitmapTextureAtlas>();
		gunshotAtlasList = new ArrayList<BitmapTextureAtlas>();
		officeAtlasList = new ArrayList<BitmapTextureAtlas>();
		streetAtlasList = new ArrayList<BitmapTextureAtlas>();
		targetAtlasList = new ArrayList<BitmapTextureAtlas>();
		docksAtlasList = new ArrayList<BitmapTextureAtlas>();
		casinoAtlasList = new ArrayList<BitmapTextureAtlas>();	
		distilleryAtlasList = new ArrayList<BitmapTextureAtlas>();
		fontList = new ArrayList<Font>();
		splashAtlasList = new ArrayList<BitmapTextureAtlas>();
		
		// The factory's asset base path is static and shared by every later createFromAsset call,
		// so it must be set before each group of loads. The splash images below resolve under
		// "gfx/gui/".
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/gui/");

		splashMafiaAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt );
		splashMafiaRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashMafiaAtlas, context, "splashmafia.jpg", 0, 0);
		splashMafiaSprite = new Sprite(0,0, splashMafiaRegion, buffer);
		
		splashValueAdAtlas = new BitmapTextureAtlas(txtMgr, 380, 178, txtOpt );
		splashValueAdRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashValueAdAtlas, context, "splashvaluead.png", 0, 0);
		splashValueAdSprite = new Sprite(170, 151, splashValueAdRegion, buffMgr);
		
		// Switches the shared base to "gfx/" so that the "objects/..." and "gui/help_icon.png"
		// paths below resolve under it. This is the base path this constructor leaves in place for
		// later calls such as setHighscoreGraphics.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		gunshotAtlas = new BitmapTextureAtlas(txtMgr, 60, 60, txtOpt );
		gunshot2Atlas = new BitmapTextureAtlas(txtMgr, 60, 60, txtOpt );
		gunshot3Atlas = new BitmapTextureAtlas(txtMgr, 60, 60, txtOpt );
		miss1Atlas = new BitmapTextureAtlas(txtMgr, 8, 8, txtOpt );
		miss2Atlas = new BitmapTextureAtlas(txtMgr, 8, 8, txtOpt );
		miss3Atlas = new BitmapTextureAtlas(txtMgr, 8, 8, txtOpt );
		wound1Atlas = new BitmapTextureAtlas(txtMgr, 40, 50, txtOpt );
		wound2Atlas = new BitmapTextureAtlas(txtMgr, 40, 50, txtOpt );
		wound3Atlas = new BitmapTextureAtlas(txtMgr, 50, 40, txtOpt );
		wound4Atlas = new BitmapTextureAtlas(txtMgr, 50, 40, txtOpt );
		
		// One column and one row, so each tiled region holds a single tile covering the whole
		// image.
		gunshot1Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gunshotAtlas, context, "objects/gunshot01.png", 0, 0, 1, 1);
		gunshot2Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gunshot2Atlas, context, "objects/gunshot02.png", 0, 0, 1, 1);
		gunshot3Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gunshot3Atlas, context, "objects/gunshot03.png", 0, 0, 1, 1);
		miss1Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(miss1Atlas, context, "objects/miss01.png", 0, 0, 1, 1);
		miss2Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(miss2Atlas, context, "objects/miss02.png", 0, 0, 1, 1);
		miss3Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(miss3Atlas, context, "objects/miss03.png", 0, 0, 1, 1);
		wound1Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(wound1Atlas, context, "objects/wound01.png", 0, 0, 1, 1);
		wound2Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(wound2Atlas, context, "objects/wound02.png", 0, 0, 1, 1);
		wound3Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(wound3Atlas, context, "objects/wound03.png", 0, 0, 1, 1);
		wound4Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(wound4Atlas, context, "objects/wound04.png", 0, 0, 1, 1);
		
		gunshot1Sprite = new Sprite(0, 0, gunshot1Region, buffer);
		gunshot2Sprite = new Sprite(0, 0, gunshot2Region, buffer);
		gunshot3Sprite = new Sprite(0, 0, gunshot3Region, buffer);
		miss1Sprite = new Sprite(0, 0, miss1Region, buffer);
		miss2Sprite = new Sprite(0, 0, miss2Region, buffer);
		miss3Sprite = new Sprite(0, 0, miss3Region, buffer);
		wound1Sprite = new Sprite(0, 0, wound1Region, buffer);
		wound2Sprite = new Sprite(0, 0, wound2Region, buffer);
		wound3Sprite = new Sprite(0, 0, wound3Region, buffer);
		wound4Sprite = new Sprite(0, 0, wound4Region, buffer);

		helpIconAtlas = new BitmapTextureAtlas(txtMgr, 34, 31, txtOpt);
		helpIconRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(helpIconAtlas, context, "gui/help_icon.png", 0, 0);
		
	}

	/**
	 * Splash-only constructor. It sets only the splash atlases, regions and sprites, fontList and
	 * splashAtlasList. Every other field, fontManager included, stays null. The factory's base
	 * path is left at "gfx/gui/".
	 */
	public GFXManager(TextureManager txtMgr, VertexBufferObjectManager buffMgr,  Context context)
	{
		txtOpt = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
		fontList = new ArrayList<Font>();
		buffer = buffMgr;
		this.txtMgr = txtMgr;
		this.context = context;
		splashAtlasList = new ArrayList<BitmapTextureAtlas>();
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/gui/");

		splashMafiaAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt );
		// This differs from the other constructor only in the splash image file it loads.
		splashMafiaRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashMafiaAtlas, context, "splashmafia-beta2.jpg", 0, 0);
		splashMafiaSprite = new Sprite(0,0, splashMafiaRegion, buffer);
		
		splashValueAdAtlas = new BitmapTextureAtlas(txtMgr, 380, 178, txtOpt );
		splashValueAdRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashValueAdAtlas, context, "splashvaluead.png", 0, 0);
		splashValueAdSprite = new Sprite(170, 151, splashValueAdRegion, buffMgr);		
	}

	public TextureRegion getHelpIconRegion() {
		return helpIconRegion;
	}
	
	/**
	 * Each font gets its own texture because a font renders its glyphs into the texture it is
	 * given; a shared texture would mix glyph sets of different sizes and colors. Only the size-50
	 * "GAME OVER" font gets 256 by 256; the rest are 128 by 128.
	 */
	public void setFonts() {
		ITexture strokeFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture scoreFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture shieldPlusFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture shieldMinusFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture dmgFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture critFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture rldFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture hpMinusFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture hpPlusFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture gameOverFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture cashFxFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture itemFxFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture gunFxFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture waveFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture gameOverBigFontTexture = new BitmapTextureAtlas(txtMgr, 256, 256,TextureOptions.BILINEAR);
		ITexture tinyDmgTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture smallDmgTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture normalDmgTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture bigDmgTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);

		// FontFactory keeps a base path separate from the bitmap factory's, so "Krungthep.ttf" and
		// "gothic.otf" resolve under "font/".
		FontFactory.setAssetBasePath("font/");

		// mafiaFont lets the factory create its own 128 by 128 texture with the premultiplied
		// options, unlike the stroke fonts, which use the plain BILINEAR textures above.
		mafiaFont = FontFactory.createFromAsset(fontManager, txtMgr, 128,128, txtOpt,context.getAssets(), "Krungthep.ttf", 32, true,Color.GRAY);
		// Normal Damage Font Set
		tinyDmgFont = FontFactory.createStrokeFromAsset(fontManager,tinyDmgTexture, context.getAssets(),"Krungthep.ttf", 26, true, Color.LTGRAY,2, Color.BLACK); // tiny damage
		smallDmgFont = FontFactory.createStrokeFromAsset(fontManager,smallDmgTexture, context.getAssets(),	"Krungthep.ttf", 30, true, Color.YELLOW,2, Color.BLACK); // small damage
		normalDmgFont = FontFactory.createStrokeFromAsset(fontManager,normalDmgTexture, context.getAssets(),"Krungthep.ttf", 34, true, Color.parseColor("#FAC150"),2, Color.BLACK); // normal damage
		bigDmgFont = FontFactory.createStrokeFromAsset(fontManager,bigDmgTexture, context.getAssets(), "Krungthep.ttf", 40, true, Color.RED,2, Color.BLACK); // big damage
		dmgFont = FontFactory.createStrokeFromAsset(fontManager,dmgFontTexture, context.getAssets(), "Krungthep.ttf", 30, true, Color.YELLOW,2, Color.BLACK); // damage
		critFont = FontFactory.createStrokeFromAsset(fontManager,critFontTexture, context.getAssets(), "Krungthep.ttf", 40, true, Color.parseColor("#E22828"),2, Color.BLACK); // critical hit
		waveFont = FontFactory.createStrokeFromAsset(fontManager,waveFontTexture, context.getAssets(), "Krungthep.ttf", 25, true, Color.parseColor("#E6E6E6"),1, Color.BLACK); // WAVE 1
		gameOverBigFont = FontFactory.createStrokeFromAsset(fontManager,gameOverBigFontTexture, context.getAssets(), "Krungthep.ttf", 50, true, Color.parseColor("#E6E6E6"),1, Color.BLACK); // GAME OVER
		timerFont = FontFactory.createStrokeFromAsset(fontManager,strokeFontTexture, context.getAssets(),"Krungthep.ttf", 30, true, Color.parseColor("#E6E6E6"),1, Color.BLACK); // timer
		scoreFont = FontFactory.createStrokeFromAsset(fontManager,scoreFontTexture, context.getAssets(), "Krungthep.ttf", 36, true, Color.parseColor("#E6E6E6"),1, Color.BLACK); // score
		reloadFont = FontFactory.createStrokeFromAsset(fontManager,rldFontTexture, context.getAssets(), "gothic.otf", 30, true, Color.BLACK,2, Color.WHITE); // rld
		hpMinusFont = FontFactory.createStrokeFromAsset(fontManager,hpMinusFontTexture, context.getAssets(),"Krungthep.ttf", 30, true, Color.RED,2, Color.WHITE);  //  -1 HP
		shieldMinusFont = FontFactory.createStrokeFromAsset(fontManager,shieldMinusFontTexture, context.getAssets(),"Krungthep.ttf", 30, true, Color.rgb(109, 233, 255),2, Color.WHITE);  //  -1 shield
		shieldPlusFont = FontFactory.createStrokeFromAsset(fontManager,shieldPlusFontTexture, context.getAssets(),
				"Krungthep.ttf", 30, true, Color.rgb(109, 233, 255),2, Color.WHITE);  //  +1 shield
		hpPlusFont = FontFactory.createStrokeFromAsset(fontManager,hpPlusFontTexture, context.getAssets(),
				"Krungthep.ttf", 30, true, Color.GREEN,2, Color.WHITE);  //  +1 HP
		cashFont = FontFactory.createStrokeFromAsset(fontManager,cashFxFontTexture, context.getAssets(), "Krungthep.ttf", 30, true,Color.GREEN ,2, Color.BLACK); // cash
		itemDropFont = FontFactory.createStrokeFromAsset(fontManager,itemFxFontTexture, context.getAssets(), "Krungthep.ttf", 30, true,  Color.GRAY , 2, Color.WHITE); // item drop
		gunDropFont = FontFactory.createStrokeFromAsset(fontManager,gunFxFontTexture, context.getAssets(),  "Krungthep.ttf", 30, true, Color.parseColor("#E6E6E6"),1, Color.BLACK); // gun drop
		gameOverFont = FontFactory.createStrokeFromAsset(fontManager,gameOverFontTexture, context.getAssets(),"Krungthep.ttf", 30, true, Color.parseColor("#E22828"),2, Color.BLACK);
		// The tips font is handed straight to setTipsFont rather than stored in a field of this
		// class.
		ITexture tipsTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		setTipsFont(FontFactory.createStrokeFromAsset(fontManager,tipsTexture, context.getAssets(), "gothic.otf", 22, true,  Color.BLACK,2, Color.WHITE));
	}

	//END MAIN MENU
	
	public void setMainMenuGraphics() {
		// The asset base path is a static setting on the factory, so it affects every later
		// createFromAsset call. Each path below resolves under it, so "gui/logo.png" is read as
		// "gfx/gui/logo.png". It must be set before the first region is created.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// Each atlas holds one image at 0,0 and is sized to it. Every background must fit within
		// 720x480, or the factory rejects it.
		mainMenuBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		mainMenuLogoAtlas = new BitmapTextureAtlas(txtMgr, 292, 180, txtOpt);
		mainMenuLogoRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainMenuLogoAtlas, context, "gui/logo.png", 0, 0);
		// The logo sits 30 in from the top-left corner. Its atlas is 292x180, so it ends at x 322
		// and y 210.
		mainMenuLogoSprite = new Sprite(30, 30, mainMenuLogoRegion, buffer);
		buttonAtlas = new BitmapTextureAtlas(txtMgr, 304, 64, txtOpt);
		buttonSmallAtlas = new BitmapTextureAtlas(txtMgr, 136, 64, txtOpt);
		buttonNarrowAtlas = new BitmapTextureAtlas(txtMgr, 139, 62, txtOpt);
		sceneSelectFrameAtlas = new BitmapTextureAtlas(txtMgr, 428, 123, txtOpt);
		backButtonAtlas = new BitmapTextureAtlas(txtMgr, 75, 24, txtOpt);
		String bgDir;
		Random rand = new Random();
		// nextInt(8) yields 0 to 7, but only 0 to 5 have their own branch, so the final else takes
		// both 6 and 7. The distillery scene is picked 2 times in 8 and each other scene 1 time in
		// 8. Adding a scene means changing both the bound and the branches.
		int x = rand.nextInt(8);
		if (x==0) bgDir="gui/scenes/mainstreet.jpg";
		else if (x==1) bgDir="gui/scenes/mainoffice.jpg";
		else if (x==2) bgDir="gui/scenes/mainstreetday.jpg";
		else if (x==3) bgDir="gui/scenes/maincasino.jpg";
		else if (x==4) bgDir="gui/scenes/maindocksday.jpg";
		else if (x==5) bgDir="gui/scenes/maindocksnight.jpg";
		else bgDir = "gui/scenes/maindistill.jpg";
		mainMenuBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainMenuBgAtlas, context, bgDir, 0, 0);
		sceneSelectFrameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sceneSelectFrameAtlas, context, "gui/scene_select_frame.png", 0, 0);
		backButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backButtonAtlas, context, "gui/back_button.png", 0, 0);
		buttonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonAtlas, context, "gui/button.png", 0, 0);
		buttonSmallRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonSmallAtlas, context, "gui/buttonsmall.png", 0, 0);
		buttonNarrowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonNarrowAtlas, context, "gui/small_button.png", 0, 0);
		mainMenuBgSprite = new Sprite(0,0,mainMenuBgRegion, buffer);
		buttonSprite = new Sprite(0,0,buttonRegion, buffer);
		buttonNarrowSprite = new Sprite(0,0,buttonNarrowRegion, buffer);
		// The scene-select frame is placed at 195,350. Its atlas is 428x123, so the frame spans x
		// 195 to 623 and y 350 to 473.
		sceneSelectFrameSprite = new Sprite(195,350,sceneSelectFrameRegion, buffer);
		// Both sub-loaders run last, so one call loads the menu, freeplay and character-info
		// graphics. Calling a loader again builds new atlases and sprites and replaces the fields.
		// Sprites already attached to a scene stay in place.
		setFreeplayGraphics();
		setCharacterInfoGraphics();
	}
	
	/**
	 * Builds the character-info screen. Each stat has a frame sprite, a background bar and a
	 * progress bar. The bars run down one column at x 523: health at y 21, food at 268, kevlar at
	 * 322, strength at 373 and grenade at 427.
	 */
	public void setCharacterInfoGraphics() {
		addIconAtlas = new BitmapTextureAtlas(txtMgr, 35, 38, txtOpt);
		addIconRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(addIconAtlas, context, "gui/add_icon.png", 0, 0);
		characterBtnAtlas = new BitmapTextureAtlas(txtMgr, 119, 114, txtOpt);
		characterBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(characterBtnAtlas, context, "gui/character_btn.png", 0, 0);
		characterBtnSprite = new Sprite(535,110, characterBtnRegion, buffer);
		moneyBarAtlas = new BitmapTextureAtlas(txtMgr, 145, 35, txtOpt);
		moneyBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(moneyBarAtlas, context, "gui/money_bar.png", 0, 0);
		moneyBarSprite = new Sprite(347, 14, moneyBarRegion, buffer);
		rubyBarAtlas = new BitmapTextureAtlas(txtMgr, 144, 41, txtOpt);
		rubyBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(rubyBarAtlas, context, "gui/ruby_bar.png", 0, 0);
		rubyBarSprite = new Sprite(347, 59, rubyBarRegion, buffer);
		diamondBarAtlas = new BitmapTextureAtlas(txtMgr, 144, 40, txtOpt);
		diamondBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(diamondBarAtlas, context, "gui/diamonds_bar.png", 0, 0);
		diamondBarSprite = new Sprite(506, 61, diamondBarRegion, buffer);
		//	STRENGTH BAR
		strengthBarAtlas = new BitmapTextureAtlas(txtMgr, 144, 42, txtOpt);
		strengthBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(strengthBarAtlas, context, "gui/strength_bar.png", 0, 0);
		strengthBarSprite = new Sprite(505, 364, strengthBarRegion, buffer);
		// Every stat bar creates its own atlas and copy of gui/bar_bg.png. The background and
		// progress sprites share one position and are both 126x24, so the progress image is drawn
		// over the background. Here the frame at 505,364 sits 18 left of and 9 above the bar at
		// 523,373.
		strengthBarBgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		strengthBarBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(strengthBarBgAtlas, context, "gui/bar_bg.png", 0, 0);
		strengthBarBgSprite = new Sprite(523,373,strengthBarBgRegion, buffer);
		strengthBarProgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		strengthBarProgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(strengthBarProgAtlas, context, "gui/strength_bar_prog.png", 0, 0);
		strengthBarProgSprite = new Sprite(523,373,strengthBarProgRegion, buffer);
		
		//KEVLAR BAR
		kevlarBarAtlas = new BitmapTextureAtlas(txtMgr, 134, 51, txtOpt);
		kevlarBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(kevlarBarAtlas, context, "gui/kevlar_bar.png", 0, 0);
		kevlarBarSprite = new Sprite(515, 309, kevlarBarRegion, buffer);
		kevlarBarBgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		kevlarBarBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(kevlarBarBgAtlas, context, "gui/bar_bg.png", 0, 0);
		kevlarBarBgSprite = new Sprite(523,322,kevlarBarBgRegion, buffer);
		kevlarBarProgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		kevlarBarProgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(kevlarBarProgAtlas, context, "gui/kevlar_bar_prog.png", 0, 0);
		kevlarBarProgSprite = new Sprite(523,322,kevlarBarProgRegion, buffer);
		
		//HEALTH BAR
		healthBarAtlas = new BitmapTextureAtlas(txtMgr, 143, 42, txtOpt);
		healthBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(healthBarAtlas, context, "gui/health_bar.png", 0, 0);
		healthBarSprite = new Sprite(506, 12, healthBarRegion, buffer);
		healthBarBgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		healthBarBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(healthBarBgAtlas, context, "gui/bar_bg.png", 0, 0);
		healthBarBgSprite = new Sprite(523,21,healthBarBgRegion, buffer);
		healthBarProgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		healthBarProgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(healthBarProgAtlas, context, "gui/health_bar_prog.png", 0, 0);
		healthBarProgSprite = new Sprite(523,21,healthBarProgRegion, buffer);
		
		//FOOD BAR
		foodBarAtlas = new BitmapTextureAtlas(txtMgr, 144, 48, txtOpt);
		foodBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(foodBarAtlas, context, "gui/food_bar.png", 0, 0);
		foodBarSprite = new Sprite(505, 257, foodBarRegion, buffer);
		foodBarBgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		foodBarBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(foodBarBgAtlas, context, "gui/bar_bg.png", 0, 0);
		foodBarBgSprite = new Sprite(523,268,foodBarBgRegion, buffer);
		foodBarProgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		foodBarProgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(foodBarProgAtlas, context, "gui/food_bar_prog.png", 0, 0);
		foodBarProgSprite = new Sprite(523,268,foodBarProgRegion, buffer);
		
		//GRENADE BAR
		grenadeBarAtlas = new BitmapTextureAtlas(txtMgr, 135, 51, txtOpt);
		grenadeBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(grenadeBarAtlas, context, "gui/grenade_bar.png", 0, 0);
		grenadeBarSprite = new Sprite(514, 410, grenadeBarRegion, buffer);
		grenadeBarBgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		grenadeBarBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(grenadeBarBgAtlas, context, "gui/bar_bg.png", 0, 0);
		grenadeBarBgSprite = new Sprite(523,427,grenadeBarBgRegion, buffer);
		grenadeBarProgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		grenadeBarProgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(grenadeBarProgAtlas, context, "gui/grenade_bar_prog.png", 0, 0);
		grenadeBarProgSprite = new Sprite(523,427,grenadeBarProgRegion, buffer);
		
		// The bullets, slugs and rounds bars share one 178x56 size and start at 0,0. Only these
		// three have getters, so callers are expected to position them.
		bulletsBarAtlas = new BitmapTextureAtlas(txtMgr, 178, 56, txtOpt);
		bulletsBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bulletsBarAtlas, context, "gui/bullets_bar.png", 0, 0);
		bulletsBarSprite = new Sprite(0,0,bulletsBarRegion, buffer);
		
		slugsBarAtlas = new BitmapTextureAtlas(txtMgr, 178, 56, txtOpt);
		slugsBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(slugsBarAtlas, context, "gui/slugs_bar.png", 0, 0);
		slugsBarSprite = new Sprite(0,0,slugsBarRegion, buffer);
		
		roundsBarAtlas = new BitmapTextureAtlas(txtMgr, 178, 56, txtOpt);
		roundsBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(roundsBarAtlas, context, "gui/rounds_bar.png", 0, 0);
		roundsBarSprite = new Sprite(0,0,roundsBarRegion, buffer);
	}
	
	/**
	 * Each getter returns the same Sprite instance on every call. An AndEngine entity can have
	 * only one parent, so attaching it to a second scene fails until it is detached.
	 */
	public Sprite getBulletsBarSprite() { return bulletsBarSprite; }
	public Sprite getSlugsBarSprite() { return slugsBarSprite; }
	public Sprite getRoundsBarSprite() { return roundsBarSprite; }

    /**
     * Loads the textures of the library screen and its main menu background.
     * @param selection index of the background scene; values above 5 use the distillery
     */
    public void setLibraryGraphics(int selection) {

        // The background and the frame get their own 720x480 atlases so either image can fill the
        // whole area without sharing space.
        mainMenuBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
        libFrameAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
        // sprite sheets for left panel (people/weapons/items)
        libGangstersAtlas = new BitmapTextureAtlas(txtMgr, 145, 31, txtOpt);
        // Each selected atlas has the same size as its plain twin (145x31, 128x31, 83x31), so
        // swapping plain and selected images keeps the tab the same size.
        libGangstersSelectedAtlas = new BitmapTextureAtlas(txtMgr, 145, 31, txtOpt);
        libWeaponsAtlas = new BitmapTextureAtlas(txtMgr, 128, 31, txtOpt);
        libWeaponsSelectedAtlas = new BitmapTextureAtlas(txtMgr, 128, 31, txtOpt);
        libItemsAtlas = new BitmapTextureAtlas(txtMgr, 83, 31, txtOpt);
        libItemsSelectedAtlas = new BitmapTextureAtlas(txtMgr, 83, 31, txtOpt);
        // The left and right arrows share one 38x245 size; each arrow image must fit within it
        // from (0,0).
        arrowLeftAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
        arrowRightAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
        // sprite sheets for gangster category
        libGangsterAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        // Every character portrait gets its own 298x479 atlas with the image at (0,0), so each PNG
        // must be no wider than 298 and no taller than 479.
        libSlickAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libCapoAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libFemmeAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libUnderbossAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libBossAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libBootleggerAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libHookerAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libMadameAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libBrawlerAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libThugAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libSoldierAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libPoliceAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libBystanders1Atlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libBystanders2Atlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);

        libBrawlerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libBrawlerAtlas, context,
                "gui/library/hud_brawler.png", 0, 0);
        libThugRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libThugAtlas, context,
                "gui/library/hud_thug.png", 0, 0);
        libSoldierRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libSoldierAtlas, context,
                "gui/library/hud_soldier.png", 0, 0);
        libGangsterRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libGangsterAtlas, context,
                "gui/library/hud_lowlife.png", 0, 0);
        libSlickRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libSlickAtlas, context,
                "gui/library/hud_slick.png", 0, 0);
        libCapoRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libCapoAtlas, context,
                "gui/library/hud_tommy.png", 0, 0);
        libFemmeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libFemmeAtlas, context,
                "gui/library/hud_femme.png", 0, 0);
        libUnderbossRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libUnderbossAtlas, context,
                "gui/library/hud_underboss.png", 0, 0);
        libBossRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libBossAtlas, context,
                "gui/library/hud_boss.png", 0, 0);
        libBootleggerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libBootleggerAtlas, context,
                "gui/library/hud_bootlegger.png", 0, 0);
        libHookerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libHookerAtlas, context,
                "gui/library/hud_hooker.png", 0, 0);
        libMadameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libMadameAtlas, context,
                "gui/library/hud_madame.png", 0, 0);
        libPoliceRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libPoliceAtlas, context,
                "gui/library/hud_police.png", 0, 0);
        libBystanders1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libBystanders1Atlas, context,
                "gui/library/hud_bystanders1.png", 0, 0);
        libBystanders2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libBystanders2Atlas, context,
                "gui/library/hud_bystanders2.png", 0, 0);
        // sprite sheets for weapon category
        lib38Atlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        // Weapon images are drawn at (0,0) into 300x480 atlases, one per weapon, so no weapon
        // image may exceed 300x480.
        lib45Atlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libBaseballBatAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libKnucklesAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libDerringerAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libDoubleBarrelAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libGrenadeAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libLuparaAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libShotgunAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libTommyGunAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libKnifeAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);

        lib38Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lib38Atlas, context,
                "gui/library/hud_38.png", 0, 0);
        lib45Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lib45Atlas, context,
                "gui/library/hud_45.png", 0, 0);
        libBaseballBatRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libBaseballBatAtlas, context,
                "gui/library/hud_baseballbat.png", 0, 0);
        libKnucklesRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libKnucklesAtlas, context,
                "gui/library/hud_knuckles.png", 0, 0);
        libKnifeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libKnifeAtlas, context,
                "gui/library/hud_knife.png", 0, 0);
        libDoubleBarrelRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libDoubleBarrelAtlas, context,
                "gui/library/hud_doublebarrel.png", 0, 0);
        libGrenadeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libGrenadeAtlas, context,
                "gui/library/hud_grenade.png", 0, 0);
        libLuparaRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libLuparaAtlas, context,
                "gui/library/hud_lupara.png", 0, 0);
        libShotgunRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libShotgunAtlas, context,
                "gui/library/hud_shotgun.png", 0, 0);
        libTommyGunRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libTommyGunAtlas, context,
                "gui/library/hud_tommygun.png", 0, 0);
        libDerringerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libDerringerAtlas, context,
                "gui/library/hud_derringer.png", 0, 0);

        // sprite sheets for item category
        libMoneyAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        // Item images use the same 300x480 one-image-per-atlas layout as the weapons.
        libMedicineAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libFoodAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libAmmoAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libExtraTimeAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libDoubleDmgAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libBulletproofAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);

        libMoneyRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libMoneyAtlas, context,
                "gui/library/hud_money.png", 0, 0);
        libAmmoRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libAmmoAtlas, context,
                "gui/library/hud_ammo.png", 0, 0);
        libMedicineRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libMedicineAtlas, context,
                "gui/library/hud_medicine.png", 0, 0);
        libFoodRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libFoodAtlas, context,
                "gui/library/hud_food.png", 0, 0);
        libExtraTimeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libExtraTimeAtlas, context,
                "gui/library/hud_time.png", 0, 0);
        libDoubleDmgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libDoubleDmgAtlas, context,
                "gui/library/hud_doubledmg.png", 0, 0);
        libBulletproofRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libBulletproofAtlas, context,
                "gui/library/hud_vest.png", 0, 0);

        String bgStr;
        // Only 0 to 5 pick a named scene; any other value, negatives included, falls through to
        // the distillery image.
        if (selection == 0)  bgStr = "gui/scenes/mainstreet.jpg";
        else if (selection == 1) bgStr = "gui/scenes/mainoffice.jpg";
        else if (selection == 2) bgStr = "gui/scenes/mainstreetday.jpg";
        else if (selection == 3) bgStr = "gui/scenes/maincasino.jpg";
        else if (selection == 4) bgStr = "gui/scenes/maindocksday.jpg";
        else if (selection == 5) bgStr = "gui/scenes/maindocksnight.jpg";
        else {
            // The else branch also gives bgStr a value on every path, so it is always assigned
            // before it is read below.
            bgStr = "gui/scenes/maindistill.jpg";
        }

        // The chosen background is drawn at (0,0) into the 720x480 atlas, so every scene image
        // must be no larger than 720x480.
        mainMenuBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainMenuBgAtlas, context,
                bgStr, 0, 0);

        // Each region below is created at offset (0,0) of its own atlas, so no atlas is shared and
        // no offsets need tracking.
        arrowLeftRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(arrowLeftAtlas, context,
                "gui/arrowleft.png", 0, 0);
        arrowRightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(arrowRightAtlas, context,
                "gui/arrowright.png", 0, 0);
        libFrameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libFrameAtlas, context,
                "gui/library/library_frame.png", 0, 0);

        // Plain and selected tab images are loaded as separate regions so the caller can switch
        // between them without reloading anything.
        libGangstersRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libGangstersAtlas, context,
                "gui/library/gangsters.png", 0, 0);
        libGangstersSelectedRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libGangstersSelectedAtlas,
                context, "gui/library/gangsters_selected.png", 0, 0);
        libWeaponsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libWeaponsAtlas, context,
                "gui/library/weapons.png", 0, 0);
        libWeaponsSelectedRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libWeaponsSelectedAtlas,
                context, "gui/library/weapons_selected.png", 0, 0);
        libItemsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libItemsAtlas, context,
                "gui/library/items.png", 0, 0);
        libItemsSelectedRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libItemsSelectedAtlas, context,
                "gui/library/items_selected.png", 0, 0);

        // Both sprites sit at the origin and take their size from their regions, so the background
        // and frame line up one over the other. The regions must exist before these lines, because
        // each Sprite is built from one.
        mainMenuBgSprite = new Sprite(0.0f, 0.0f, mainMenuBgRegion, buffer);
        libFrameSprite = new Sprite(0.0f, 0.0f, libFrameRegion, buffer);

    }

    /**
     * Picks the asset path of a random character image.
     * @return the asset path of the chosen character image
     */
    public String getRandomCharBgBackground() {
        // A fresh Random is made on every call, so successive results are not tied to one shared
        // sequence.
        Random rand = new Random();
        // nextInt(7) returns 0 to 6 inclusive, each about equally likely, so the result is one of
        // the first seven paths in the switch.
        int rndInt = rand.nextInt(7);

        // Returns only an asset path; no texture is loaded here, and the caller must load the
        // image itself.
        switch (rndInt) {
            case 0:
                return "gui/library/hud_brawler.png";
            case 1:
                return "gui/library/hud_thug.png";
            case 2:
                return "gui/library/hud_femme.png";
            case 3:
                return "gui/library/hud_hooker.png";
            case 4:
                return "gui/library/hud_lowlife.png";
            case 5:
                return "gui/library/hud_soldier.png";
            case 6:
                return "gui/library/hud_madame.png";
            case 7:
                return "gui/library/hud_bootlegger.png";
            case 8:
                return "gui/library/hud_slick.png";
            case 9:
                return "gui/library/hud_underboss.png";
            case 10:
                return "gui/library/hud_caporegime.png";
            case 11:
                return "gui/library/hud_boss.png";
            default:
                return "gui/library/hud_femme.png";
        }

    }

    /**
     * Creates the free play selection atlases, then cuts one region from each. Every call replaces
     * the previous atlas and region references.
     */
    public void setFreeplayGraphics(){

        // Each image gets its own atlas and is placed at 0,0, so every atlas must be at least as
        // large as its image. An asset larger than its atlas will not fit.
        arrowLeftAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
        arrowRightAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
        selectCharBgAtlas = new BitmapTextureAtlas(txtMgr, 298, 480, txtOpt);
        // All mission preview images share the 436x262 size.
        selectOfficeAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectStreetDayAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectStreetNightAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectDocksDayAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectDocksNightAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectDistilleryAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectCasinoAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectShopAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectMissionLockedAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);

        // The background asset is chosen on every call, so repeated calls may load a different
        // image. The 298x480 atlas has to fit whichever one is picked.
        selectCharBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectCharBgAtlas, context, getRandomCharBgBackground(), 0, 0);
        selectOfficeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectOfficeAtlas, context, "gui/scenes/select_office.png", 0, 0);
        selectStreetDayRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectStreetDayAtlas, context, "gui/scenes/select_street.png", 0, 0);
        selectStreetNightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectStreetNightAtlas, context, "gui/scenes/select_streetn.png", 0, 0);
        selectDocksDayRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectDocksDayAtlas, context, "gui/scenes/select_docks.png", 0, 0);
        selectDocksNightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectDocksNightAtlas, context, "gui/scenes/select_docksn.png", 0, 0);
        selectDistilleryRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectDistilleryAtlas, context, "gui/scenes/select_distillery.png", 0, 0);
        selectCasinoRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectCasinoAtlas, context, "gui/scenes/select_casino.png", 0, 0);
        selectShopRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectShopAtlas, context, "gui/scenes/select_shop.png", 0, 0);
        selectMissionLockedRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectMissionLockedAtlas, context, "gui/scenes/mission_locked.png", 0, 0);
        arrowLeftRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(arrowLeftAtlas, context, "gui/arrowleft.png", 0, 0);
        arrowRightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(arrowRightAtlas, context, "gui/arrowright.png", 0, 0);
    }

    /**
     * Creates the logo, buttons, share icons and game over background and frame. The mission
     * argument only decides which background image is loaded. Every call replaces the previous
     * references.
     */
    public void setGameOverGraphics(int mission){
        mainMenuLogoAtlas = new BitmapTextureAtlas(txtMgr, 292, 180, txtOpt);
        mainMenuLogoRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainMenuLogoAtlas, context, "logo.png", 0, 0);

        buttonAtlas = new BitmapTextureAtlas(txtMgr, 304, 64, txtOpt);
        buttonNormalAtlas = new BitmapTextureAtlas(txtMgr, 168, 64, txtOpt);
        buttonThinAtlas = new BitmapTextureAtlas(txtMgr, 304, 36, txtOpt);
        buttonGameOverAtlas = new BitmapTextureAtlas(txtMgr, 182, 38, txtOpt);
        gameOverBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
        gameOverFrameAtlas = new BitmapTextureAtlas(txtMgr, 629, 369, txtOpt);
        shareFacebookAtlas = new BitmapTextureAtlas(txtMgr, 64, 57, txtOpt);
        shareTwitterAtlas = new BitmapTextureAtlas(txtMgr, 64, 57, txtOpt);
        shareGoogleAtlas = new BitmapTextureAtlas(txtMgr, 64, 57, txtOpt);

        String bg;
        // Picks the game over background from the mission number, and the first matching branch
        // wins. Any value not listed, including zero or a negative number, falls through to the
        // shop background.
        if(mission == 91 || mission == 81 || mission == 131 || mission == 142 || mission == 147 || mission == 151 || mission == 121 || mission == 161 || mission == 171)   bg = "scenes/mainstreet.jpg";
        else if(mission == 92 || mission == 82 || mission == 132 || mission == 122 || mission == 152 || mission == 162 || mission == 172) bg = "scenes/mainstreetday.jpg";
        else if(mission == 90 || mission == 80 || mission == 130 || mission == 150 || mission == 120 || mission == 160 || mission == 170) bg = "scenes/mainoffice.jpg";
        else if(mission == 93 || mission == 83 || mission == 133 || mission == 140 || mission == 145 || mission == 153 || mission == 123 || mission == 163 || mission == 173) bg = "scenes/maindocksnight.jpg";
        else if(mission == 94 || mission == 84 || mission == 84 || mission == 134 || mission == 124 || mission == 154 || mission == 164 || mission == 174) bg = "scenes/maindocksday.jpg";
        else if(mission == 96 || mission == 86 || mission == 136 || mission == 156 || mission == 126 || mission == 166 || mission == 176) bg = "scenes/maincasino.jpg";
        else if(mission == 95 || mission == 85 || mission == 135 || mission == 155 || mission == 125 || mission == 165 || mission == 175) bg = "scenes/maindistill.jpg";
        else bg = "scenes/mainshop.jpg";

        buttonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonAtlas, context, "button.png", 0, 0);
        buttonThinRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonThinAtlas, context, "buttonthin.png", 0, 0);
        buttonNormalRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonNormalAtlas, context, "buttonnormal.png", 0, 0);
        buttonGameOverRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonGameOverAtlas, context, "button_gameover.png", 0, 0);
        // The background region is created only after the branch above has assigned bg.
        gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverBgAtlas, context, bg, 0, 0);
        gameOverFrameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverFrameAtlas, context, "gameover_frame.png", 0, 0);
        shareFacebookRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shareFacebookAtlas, context, "share_facebook.png", 0, 0);
        shareTwitterRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shareTwitterAtlas, context, "share_twitter.png", 0, 0);
        shareGoogleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shareGoogleAtlas, context, "share_gplus.png", 0, 0);

        // The button and background sprites sit at the origin.
        buttonSprite = new Sprite(0, 0, buttonRegion, buffer);
        gameOverBgSprite = new Sprite(0,0, gameOverBgRegion, buffer);
        // The frame is placed inside the 720x480 background: it runs from x 47 to 676 (47 + 629)
        // and from y 90 to 459 (90 + 369). That leaves 44 pixels on the right and 21 at the
        // bottom.
        gameOverFrameSprite = new Sprite(47, 90, gameOverFrameRegion, buffer);
    }

	/**
	 * Builds every atlas first and then places one asset in each. Creating an atlas only reserves
	 * its size. The image is read and sent to the GPU when that atlas is loaded, and each region
	 * is usable only after that.
	 */
	public void setTargetGraphics(){
		// Every character atlas is 300 high and as wide as that character's art, for example 110
		// for the gangster and 68 for slick. An atlas smaller than the image it receives cannot
		// hold it, so a redrawn sprite needs its atlas resized here.
		gangsterAtlas = new BitmapTextureAtlas(txtMgr,110,300,txtOpt);
		slickAtlas = new BitmapTextureAtlas(txtMgr,68,300,txtOpt);
		femmeAtlas = new BitmapTextureAtlas(txtMgr,130,300,txtOpt);
		caporegimeAtlas = new BitmapTextureAtlas(txtMgr,98,300,txtOpt);
		underbossAtlas = new BitmapTextureAtlas(txtMgr,92,300,txtOpt);
		bossAtlas = new BitmapTextureAtlas(txtMgr,104,300,txtOpt);
		bootleggerAtlas = new BitmapTextureAtlas(txtMgr,92,300,txtOpt);
		hookerAtlas = new BitmapTextureAtlas(txtMgr,81,300,txtOpt);
		madameAtlas = new BitmapTextureAtlas(txtMgr,126,300,txtOpt);
		bossAtlas = new BitmapTextureAtlas(txtMgr,104,300,txtOpt);
		policeAtlas = new BitmapTextureAtlas(txtMgr,97,300,txtOpt);
		officeGuyAtlas = new BitmapTextureAtlas(txtMgr,105,300,txtOpt);
		fancyLadyAtlas = new BitmapTextureAtlas(txtMgr,128,300,txtOpt);
		workerAtlas = new BitmapTextureAtlas(txtMgr,117,300,txtOpt);
		thugAtlas = new BitmapTextureAtlas(txtMgr,146,300,txtOpt);
		brawlerAtlas = new BitmapTextureAtlas(txtMgr,96,300,txtOpt);
		soldierAtlas = new BitmapTextureAtlas(txtMgr,100,300,txtOpt);
		hostage1Atlas = new BitmapTextureAtlas(txtMgr,106,300,txtOpt);
		hostage2Atlas = new BitmapTextureAtlas(txtMgr,80,300,txtOpt);
		hostage3Atlas = new BitmapTextureAtlas(txtMgr,110,300,txtOpt);
		
		// Tiers 2 through 5 repeat the tier 1 widths character by character. The art for every
		// tier of a character must therefore keep the same size as the first, or each tier's atlas
		// must be changed along with it.
		gangster2Atlas = new BitmapTextureAtlas(txtMgr,110,300,txtOpt);
		slick2Atlas = new BitmapTextureAtlas(txtMgr,68,300,txtOpt);
		femme2Atlas = new BitmapTextureAtlas(txtMgr,130,300,txtOpt);
		caporegime2Atlas = new BitmapTextureAtlas(txtMgr,98,300,txtOpt);
		underboss2Atlas = new BitmapTextureAtlas(txtMgr,92,300,txtOpt);
		boss2Atlas = new BitmapTextureAtlas(txtMgr,104,300,txtOpt);
		bootlegger2Atlas = new BitmapTextureAtlas(txtMgr,92,300,txtOpt);
		hooker2Atlas = new BitmapTextureAtlas(txtMgr,81,300,txtOpt);
		madame2Atlas = new BitmapTextureAtlas(txtMgr,126,300,txtOpt);
		boss2Atlas = new BitmapTextureAtlas(txtMgr,104,300,txtOpt);
		officeGuy2Atlas = new BitmapTextureAtlas(txtMgr,105,300,txtOpt);
		fancyLady2Atlas = new BitmapTextureAtlas(txtMgr,128,300,txtOpt);
		worker2Atlas = new BitmapTextureAtlas(txtMgr,117,300,txtOpt);
		thug2Atlas = new BitmapTextureAtlas(txtMgr,146,300,txtOpt);
		brawler2Atlas = new BitmapTextureAtlas(txtMgr,96,300,txtOpt);
		soldier2Atlas = new BitmapTextureAtlas(txtMgr,100,300,txtOpt);
		hostage12Atlas = new BitmapTextureAtlas(txtMgr,106,300,txtOpt);
		hostage22Atlas = new BitmapTextureAtlas(txtMgr,80,300,txtOpt);
		hostage32Atlas = new BitmapTextureAtlas(txtMgr,110,300,txtOpt);
		
		gangster3Atlas = new BitmapTextureAtlas(txtMgr,110,300,txtOpt);
		slick3Atlas = new BitmapTextureAtlas(txtMgr,68,300,txtOpt);
		femme3Atlas = new BitmapTextureAtlas(txtMgr,130,300,txtOpt);
		caporegime3Atlas = new BitmapTextureAtlas(txtMgr,98,300,txtOpt);
		underboss3Atlas = new BitmapTextureAtlas(txtMgr,92,300,txtOpt);
		boss3Atlas = new BitmapTextureAtlas(txtMgr,104,300,txtOpt);
		bootlegger3Atlas = new BitmapTextureAtlas(txtMgr,92,300,txtOpt);
		hooker3Atlas = new BitmapTextureAtlas(txtMgr,81,300,txtOpt);
		madame3Atlas = new BitmapTextureAtlas(txtMgr,126,300,txtOpt);
		boss3Atlas = new BitmapTextureAtlas(txtMgr,104,300,txtOpt);
		officeGuy3Atlas = new BitmapTextureAtlas(txtMgr,105,300,txtOpt);
		fancyLady3Atlas = new BitmapTextureAtlas(txtMgr,128,300,txtOpt);
		worker3Atlas = new BitmapTextureAtlas(txtMgr,117,300,txtOpt);
		thug3Atlas = new BitmapTextureAtlas(txtMgr,146,300,txtOpt);
		brawler3Atlas = new BitmapTextureAtlas(txtMgr,96,300,txtOpt);
		soldier3Atlas = new BitmapTextureAtlas(txtMgr,100,300,txtOpt);
		hostage13Atlas = new BitmapTextureAtlas(txtMgr,106,300,txtOpt);
		hostage23Atlas = new BitmapTextureAtlas(txtMgr,80,300,txtOpt);
		hostage33Atlas = new BitmapTextureAtlas(txtMgr,110,300,txtOpt);
		
		gangster4Atlas = new BitmapTextureAtlas(txtMgr,110,300,txtOpt);
		slick4Atlas = new BitmapTextureAtlas(txtMgr,68,300,txtOpt);
		femme4Atlas = new BitmapTextureAtlas(txtMgr,130,300,txtOpt);
		caporegime4Atlas = new BitmapTextureAtlas(txtMgr,98,300,txtOpt);
		underboss4Atlas = new BitmapTextureAtlas(txtMgr,92,300,txtOpt);
		boss4Atlas = new BitmapTextureAtlas(txtMgr,104,300,txtOpt);
		bootlegger4Atlas = new BitmapTextureAtlas(txtMgr,92,300,txtOpt);
		hooker4Atlas = new BitmapTextureAtlas(txtMgr,81,300,txtOpt);
		madame4Atlas = new BitmapTextureAtlas(txtMgr,126,300,txtOpt);
		boss4Atlas = new BitmapTextureAtlas(txtMgr,104,300,txtOpt);
		officeGuy4Atlas = new BitmapTextureAtlas(txtMgr,105,300,txtOpt);
		fancyLady4Atlas = new BitmapTextureAtlas(txtMgr,128,300,txtOpt);
		worker4Atlas = new BitmapTextureAtlas(txtMgr,117,300,txtOpt);
		thug4Atlas = new BitmapTextureAtlas(txtMgr,146,300,txtOpt);
		brawler4Atlas = new BitmapTextureAtlas(txtMgr,96,300,txtOpt);
		soldier4Atlas = new BitmapTextureAtlas(txtMgr,100,300,txtOpt);
		hostage14Atlas = new BitmapTextureAtlas(txtMgr,106,300,txtOpt);
		hostage24Atlas = new BitmapTextureAtlas(txtMgr,80,300,txtOpt);
		hostage34Atlas = new BitmapTextureAtlas(txtMgr,110,300,txtOpt);
		
		
		gangster5Atlas = new BitmapTextureAtlas(txtMgr,110,300,txtOpt);
		slick5Atlas = new BitmapTextureAtlas(txtMgr,68,300,txtOpt);
		femme5Atlas = new BitmapTextureAtlas(txtMgr,130,300,txtOpt);
		caporegime5Atlas = new BitmapTextureAtlas(txtMgr,98,300,txtOpt);
		underboss5Atlas = new BitmapTextureAtlas(txtMgr,92,300,txtOpt);
		boss5Atlas = new BitmapTextureAtlas(txtMgr,104,300,txtOpt);
		bootlegger5Atlas = new BitmapTextureAtlas(txtMgr,92,300,txtOpt);
		hooker5Atlas = new BitmapTextureAtlas(txtMgr,81,300,txtOpt);
		madame5Atlas = new BitmapTextureAtlas(txtMgr,126,300,txtOpt);
		boss5Atlas = new BitmapTextureAtlas(txtMgr,104,300,txtOpt);
		officeGuy5Atlas = new BitmapTextureAtlas(txtMgr,105,300,txtOpt);
		fancyLady5Atlas = new BitmapTextureAtlas(txtMgr,128,300,txtOpt);
		worker5Atlas = new BitmapTextureAtlas(txtMgr,117,300,txtOpt);
		thug5Atlas = new BitmapTextureAtlas(txtMgr,146,300,txtOpt);
		brawler5Atlas = new BitmapTextureAtlas(txtMgr,96,300,txtOpt);
		soldier5Atlas = new BitmapTextureAtlas(txtMgr,100,300,txtOpt);
		hostage15Atlas = new BitmapTextureAtlas(txtMgr,106,300,txtOpt);
		hostage25Atlas = new BitmapTextureAtlas(txtMgr,80,300,txtOpt);
		hostage35Atlas = new BitmapTextureAtlas(txtMgr,110,300,txtOpt);
		
		// The bystanders share one atlas larger than any single character, at 204 by 350.
		bystandersAtlas = new BitmapTextureAtlas(txtMgr,204,350,txtOpt);
		
		// Each shooting pose gets the same width as that character's standing atlas, for example
		// 110 for the gangster and 146 for the thug. The pose art is expected to match the
		// standing frame in size.
		gangsterShootAtlas = new BitmapTextureAtlas(txtMgr,110,300,txtOpt);
		slickShootAtlas = new BitmapTextureAtlas(txtMgr,68,300,txtOpt);
		femmeShootAtlas = new BitmapTextureAtlas(txtMgr,130,300,txtOpt);
		bootleggerShootAtlas = new BitmapTextureAtlas(txtMgr,92,300,txtOpt);
		hookerShootAtlas = new BitmapTextureAtlas(txtMgr,81,300,txtOpt);
		madameShootAtlas = new BitmapTextureAtlas(txtMgr,126,300,txtOpt);
		caporegimeShootAtlas = new BitmapTextureAtlas(txtMgr,98,300,txtOpt);
		underbossShootAtlas = new BitmapTextureAtlas(txtMgr,92,300,txtOpt);
		bossShootAtlas = new BitmapTextureAtlas(txtMgr,104,300,txtOpt);
		policeShootAtlas = new BitmapTextureAtlas(txtMgr,97,300,txtOpt);
		thugShootAtlas = new BitmapTextureAtlas(txtMgr,146,300,txtOpt);
		brawlerShootAtlas = new BitmapTextureAtlas(txtMgr,96,300,txtOpt);
		soldierShootAtlas = new BitmapTextureAtlas(txtMgr,100,300,txtOpt);
	    
	    // The drop atlases are each sized to a single pickup image, for example 70 by 40 for the
	    // health kit and 60 by 36 for cash.
	    mHealthKitAtlas = new BitmapTextureAtlas(txtMgr,70,40,txtOpt);
		mMultiplierAtlas = new BitmapTextureAtlas(txtMgr,54,40,txtOpt);
		mTimeTargetAtlas = new BitmapTextureAtlas(txtMgr,70,50,txtOpt);
		tommyDropAtlas = new BitmapTextureAtlas(txtMgr,150,50,txtOpt);
		shotgunDropAtlas = new BitmapTextureAtlas(txtMgr,170,30,txtOpt);
		tommyDrumAtlas = new BitmapTextureAtlas(txtMgr,70,50,txtOpt);
		colt45Atlas = new BitmapTextureAtlas(txtMgr,86,54,txtOpt);
		shotgunShellAtlas = new BitmapTextureAtlas(txtMgr,70,40,txtOpt);
	    tommyDropAtlas = new BitmapTextureAtlas(txtMgr,150,50,txtOpt);
	    shotgunDropAtlas = new BitmapTextureAtlas(txtMgr,170,30,txtOpt);
		cashDropAtlas = new BitmapTextureAtlas(txtMgr,60,36,txtOpt);
		shieldDropAtlas = new BitmapTextureAtlas(txtMgr,50,82,txtOpt);
		foodDropAtlas = new BitmapTextureAtlas(txtMgr,54,51,txtOpt);
		grenadeAtlas = new BitmapTextureAtlas(txtMgr,38,60,txtOpt);
		documentsAtlas = new BitmapTextureAtlas(txtMgr,55,67,txtOpt);
		rubyAtlas = new BitmapTextureAtlas(txtMgr,50,50,txtOpt);
		
		// Places the image at texel (0, 0) of its own atlas and cuts it into 1 column by 1 row.
		// The region therefore has one tile covering the whole image, for example 110 by 300 for a
		// gangster pose that fills its atlas. The path is resolved under the asset base path set
		// on the factory.
		gangsterShootRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(gangsterShootAtlas, context, "targets/gangster_shoot.png", 0, 0, 1, 1);
		
		femmeShootRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(femmeShootAtlas, context, "targets/femme_shoot.png", 0, 0, 1, 1);
		
		caporegimeShootRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(caporegimeShootAtlas, context, "targets/caporegime_shoot.png", 0, 0, 1, 1);
		
		bootleggerShootRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(bootleggerShootAtlas, context, "targets/bootlegger_shoot.png", 0, 0, 1, 1);
		
		hookerShootRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(hookerShootAtlas, context, "targets/hooker_shoot.png", 0, 0, 1, 1);
		
		madameShootRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(madameShootAtlas, context, "targets/madame_shoot.png", 0, 0, 1, 1);
		
		slickShootRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(slickShootAtlas, context, "targets/slick_shoot.png", 0, 0, 1, 1);
		
		underbossShootRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(underbossShootAtlas, context, "targets/underboss_shoot.png", 0, 0, 1, 1);
		
		bossShootRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(bossShootAtlas, context, "targets/boss_shoot.png", 0, 0, 1, 1);
		
		policeShootRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(policeShootAtlas, context, "targets/police_shoot.png", 0, 0, 1, 1);
		
		thugShootRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(thugShootAtlas, context, "targets/thug_shoot.png", 0, 0, 1, 1);
		
		brawlerShootRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(brawlerShootAtlas, context, "targets/brawler_shoot.png", 0, 0, 1, 1);
		
		soldierShootRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(soldierShootAtlas, context, "targets/soldier_shoot.png", 0, 0, 1, 1);
	    
		
		// The drop regions follow the same rule: one image per atlas at (0, 0), one tile. Using a
		// TiledTextureRegion keeps them the same type as the character regions even with a single
		// frame.
		timeTargetRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(mTimeTargetAtlas, context, "targets/drops/time_target.png", 0, 0, 1, 1 );
		
		healthKitRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(mHealthKitAtlas,context,"targets/drops/medicine.png",0,0,1,1);
		
		foodDropRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(foodDropAtlas,context,"targets/drops/food.png",0,0,1,1);
		
		multiplierRegion =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(mMultiplierAtlas,context,"targets/drops/x2damage.png",0,0,1,1);
		
		grenadeRegion =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(grenadeAtlas,context,"targets/drops/grenade.png",0,0,1,1);
		
		colt45Region =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(colt45Atlas,context,"targets/drops/colt.png",0,0,1,1);
		
		tommyDropRegion =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(tommyDropAtlas,context,"targets/drops/tommy.png",0,0,1,1);
		
		tommyDrumRegion =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(tommyDrumAtlas,context,"targets/drops/tommy_drum.png",0,0,1,1);
		
		shotgunDropRegion =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(shotgunDropAtlas,context,"targets/drops/shotgun.png",0,0,1,1);
		
		shotgunShellRegion =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(shotgunShellAtlas,context,"targets/drops/shotgun_shells.png",0,0,1,1);
		
		cashDropRegion =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(cashDropAtlas,context,"targets/drops/cash.png",0,0,1,1);
		
		shieldDropRegion =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(shieldDropAtlas,context,"targets/drops/vest.png",0,0,1,1);
		
		// The documents region is the only one given its atlas through a getter instead of the
		// field. That getter must return an atlas at least 55 by 67 to hold the image.
		documentsRegion =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(getDocumentsAtlas(),context,"targets/drops/documents.png",0,0,1,1);
		
		rubyRegion =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
				(rubyAtlas,context,"targets/drops/ruby.png",0,0,1,1);
	}

	/**		
	 *		This method creates the TextureRegions and Sprites for the Office scene.
	 */
	public void setOfficeGraphics()
	{
		// OFFICE ATLASES
		officeBackgroundAtlas = new BitmapTextureAtlas(txtMgr, 720, 480,txtOpt);
		// Each atlas holds one image placed at 0,0, so its width and height must be at least the
		// image's size. For example, desk.png must fit within 258×251.
		officeDeskAtlas = new BitmapTextureAtlas(txtMgr, 258, 251,txtOpt);
		officeCoffeeTableAtlas = new BitmapTextureAtlas(txtMgr, 309, 131,txtOpt);
		officeLampAtlas = new BitmapTextureAtlas(txtMgr, 35, 70,txtOpt);
		officeLeftChairAtlas = new BitmapTextureAtlas(txtMgr, 202, 174,txtOpt);
		officeRightChairAtlas = new BitmapTextureAtlas(txtMgr, 215, 170,txtOpt);
		officeVaseAtlas = new BitmapTextureAtlas(txtMgr, 42, 84,txtOpt);
		officeDoorAtlas = new BitmapTextureAtlas(txtMgr, 39, 194,txtOpt);

		// GAMEOVER ATLASES
		gameOverBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480,txtOpt);

		// OFFICE TEXTURE REGIONS
		officeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeBackgroundAtlas, context, "scenes/office.png", 0, 0);
		// The game-over background is also built here, so it only exists after the office graphics
		// are set up.
		gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverBgAtlas, context, "gui/scenes/mainoffice.jpg", 0, 0);
		officeDeskRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeDeskAtlas, context, "objects/office/desk.png", 0, 0);
		officeCoffeeTableRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeCoffeeTableAtlas, context, "objects/office/coffeetable.png", 0, 0);
		officeLampRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeLampAtlas, context, "objects/office/lamp.png", 0, 0);
		officeLeftChairRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeLeftChairAtlas, context, "objects/office/leftchair.png", 0, 0);
		officeRightChairRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeRightChairAtlas, context, "objects/office/rightchair.png", 0, 0);
		officeVaseRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeVaseAtlas, context, "objects/office/vase.png", 0, 0);
		officeDoorRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeDoorAtlas, context, "objects/office/door.png", 0, 0);
		
		// OFFICE SPRITES
		officeSprite = new Sprite(0, 0, officeRegion, buffer);
		// These sprites never move, so skipping their per-frame update saves work. Any modifier
		// later registered on them will not run.
		officeSprite.setIgnoreUpdate(true);

		officeDeskSprite = new Sprite(250, 250, officeDeskRegion, buffer);
		officeDeskSprite.setIgnoreUpdate(true);

		officeCoffeeTableSprite = new Sprite(65, 315, officeCoffeeTableRegion, buffer);
		officeCoffeeTableSprite.setIgnoreUpdate(true);

		officeLampSprite = new Sprite(315, 195, officeLampRegion, buffer);
		officeLampSprite.setIgnoreUpdate(true);

		// The left chair spans x 0 to 202 and the right chair starts at 240, which leaves a
		// 38-pixel gap between them.
		officeLeftChairSprite = new Sprite(0, 310, officeLeftChairRegion, buffer);
		officeLeftChairSprite.setIgnoreUpdate(true);

		officeRightChairSprite = new Sprite(240, 310, officeRightChairRegion, buffer);
		officeRightChairSprite.setIgnoreUpdate(true);

		officeVaseSprite = new Sprite(165, 265, officeVaseRegion, buffer);
		officeVaseSprite.setIgnoreUpdate(true);

		officeDoorSprite = new Sprite(21, 91, officeDoorRegion, buffer);
		officeDoorSprite.setIgnoreUpdate(true);

		// GAMEOVER BACKGROUND
		gameOverBgSprite = new Sprite(0, 0, gameOverBgRegion, buffer);
		gameOverBgSprite.setIgnoreUpdate(true);

	}

	/**
	 * Creates every casino atlas, region and sprite from the shared txtMgr, txtOpt, context and
	 * buffer. Each call builds new objects and overwrites every field, so sprites taken from an
	 * earlier call no longer match these fields.
	 */
	public void setCasinoGraphics () {
		//==== Setting TextureAtlas ====
		gameOverBgAtlas = new BitmapTextureAtlas(txtMgr,720,480,txtOpt);
		// The image is placed at (0,0) in a 720x480 atlas. The image must fit within those bounds,
		// so larger art means raising the atlas size here.
		gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverBgAtlas,context,"gui/scenes/maincasino.jpg",0,0);
		gameOverBgSprite = new Sprite(0,0,gameOverBgRegion,buffer);
		// AndEngine skips onUpdate for an entity with this flag set. Modifiers and update handlers
		// attached to the sprite will not run until the flag is cleared.
		gameOverBgSprite.setIgnoreUpdate(true);
		//==== END of Game Over Scene ====

		dustParticlesAtlas = new BitmapTextureAtlas(txtMgr,720,289,txtOpt);
		// Each atlas below is sized to exactly one image file. The width and height must be at
		// least the image's, because each image is loaded at (0,0) with no margin. Changing the
		// art means changing these numbers.
		smokeAtlas = new BitmapTextureAtlas(txtMgr,720,329,txtOpt);
		casinoSmokeAtlas = new BitmapTextureAtlas(txtMgr,685,205,txtOpt);
		casinoWall1Atlas = new BitmapTextureAtlas(txtMgr,720,284,txtOpt);
		casinoWall2Atlas = new BitmapTextureAtlas(txtMgr,720,82,txtOpt);
		casinoFloorAtlas = new BitmapTextureAtlas(txtMgr,720,300,txtOpt);
		lights1Atlas = new BitmapTextureAtlas(txtMgr,138,240,txtOpt);
		lights2Atlas = new BitmapTextureAtlas(txtMgr,130,225,txtOpt);
		fglightAtlas = new BitmapTextureAtlas(txtMgr,355,308,txtOpt);
		extraLightsAtlas = new BitmapTextureAtlas(txtMgr,720,132,txtOpt);
		drape1Atlas = new BitmapTextureAtlas(txtMgr,100,222,txtOpt);
		drape2Atlas = new BitmapTextureAtlas(txtMgr,141,256,txtOpt);
		drape3Atlas = new BitmapTextureAtlas(txtMgr,155,279,txtOpt);
		drapeFxAtlas = new BitmapTextureAtlas(txtMgr,720,335,txtOpt);
		tablechair1Atlas = new BitmapTextureAtlas(txtMgr,66,81,txtOpt);
		tablechair2Atlas = new BitmapTextureAtlas(txtMgr,55,64,txtOpt);
		tablechair3Atlas = new BitmapTextureAtlas(txtMgr,34,57,txtOpt);
		tablechair4Atlas = new BitmapTextureAtlas(txtMgr,46,82,txtOpt);
		tablechair5Atlas = new BitmapTextureAtlas(txtMgr,56,80,txtOpt);
		tablechair6Atlas = new BitmapTextureAtlas(txtMgr,210,97,txtOpt);
		tablechair7Atlas = new BitmapTextureAtlas(txtMgr,49,90,txtOpt);
		tablechair8Atlas = new BitmapTextureAtlas(txtMgr,52,90,txtOpt);
		tablechair9Atlas = new BitmapTextureAtlas(txtMgr,90,89,txtOpt);
		tablechairFxAtlas = new BitmapTextureAtlas(txtMgr,693,171,txtOpt);
		slot1Atlas = new BitmapTextureAtlas(txtMgr,256,74,txtOpt);
		slot2Atlas = new BitmapTextureAtlas(txtMgr,324,119,txtOpt);
		slot3Atlas = new BitmapTextureAtlas(txtMgr,12,23,txtOpt);
		slot4Atlas = new BitmapTextureAtlas(txtMgr,167,11,txtOpt);
		slotFxAtlas = new BitmapTextureAtlas(txtMgr,367,283,txtOpt);
		mgtable1Atlas = new BitmapTextureAtlas(txtMgr,40,115,txtOpt);
		mgtable2Atlas = new BitmapTextureAtlas(txtMgr,45,28,txtOpt);
		mgtable3Atlas = new BitmapTextureAtlas(txtMgr,111,56,txtOpt);
		mgtable4Atlas = new BitmapTextureAtlas(txtMgr,135,23,txtOpt);
		mgtable5Atlas = new BitmapTextureAtlas(txtMgr,56,55,txtOpt);
		mgtableFxAtlas = new BitmapTextureAtlas(txtMgr,720,257,txtOpt);

		// pillar12Atlas and pillar13Atlas share a 15x39 size but stay separate. Each one receives
		// its own image at (0,0), so merging them would make the two images overlap.
		pillar11Atlas = new BitmapTextureAtlas(txtMgr,63,290,txtOpt);
		pillar12Atlas = new BitmapTextureAtlas(txtMgr,15,39,txtOpt);
		pillar13Atlas = new BitmapTextureAtlas(txtMgr,15,39,txtOpt);
		pillar21Atlas = new BitmapTextureAtlas(txtMgr,48,208,txtOpt);
		pillar22Atlas = new BitmapTextureAtlas(txtMgr,9,28,txtOpt);
		pillar23Atlas = new BitmapTextureAtlas(txtMgr,12,32,txtOpt);
		pillar31Atlas = new BitmapTextureAtlas(txtMgr,51,184,txtOpt);
		pillar32Atlas = new BitmapTextureAtlas(txtMgr,8,25,txtOpt);
		pillarAtlas = new BitmapTextureAtlas(txtMgr,720,133,txtOpt);
		pillarFxAtlas = new BitmapTextureAtlas(txtMgr,653,344,txtOpt);
		fgtable1Atlas = new BitmapTextureAtlas(txtMgr,47,53,txtOpt);
		fgtable2Atlas = new BitmapTextureAtlas(txtMgr,78,188,txtOpt);
		fgtable3Atlas = new BitmapTextureAtlas(txtMgr,52,79,txtOpt);
		fgtable4Atlas = new BitmapTextureAtlas(txtMgr,63,78,txtOpt);
		fgtable5Atlas = new BitmapTextureAtlas(txtMgr,75,82,txtOpt);
		fgtable6Atlas = new BitmapTextureAtlas(txtMgr,91,158,txtOpt);
		fgtable7Atlas = new BitmapTextureAtlas(txtMgr,47,43,txtOpt);
		fgtable8Atlas = new BitmapTextureAtlas(txtMgr,33,29,txtOpt);
		fgtable9Atlas = new BitmapTextureAtlas(txtMgr,24,30,txtOpt);
		fgtableFxAtlas = new BitmapTextureAtlas(txtMgr,534,127,txtOpt);

		//==== Setting TextureRegion ====

		dustParticlesRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(dustParticlesAtlas,context,"objects/casino/casino_0000_Dust-particles.png",0,0);
		// Every region is loaded at (0,0) into its own atlas. To put two images in one atlas, give
		// them offsets that do not overlap and size the atlas to hold both.
		lights1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lights1Atlas,context,"objects/casino/casino_0000_Lights_1.png",0,0);
		lights2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lights2Atlas,context,"objects/casino/casino_0001_Lights_2.png",0,0);
		fglightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fglightAtlas,context,"objects/casino/casino_0001_FGlight.png",0,0);
		fgtable1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable1Atlas,context,"objects/casino/casino_0002_FGtable_1.png",0,0);
		fgtable2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable2Atlas,context,"objects/casino/casino_0003_FGtable_2.png",0,0);
		fgtable3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable3Atlas,context,"objects/casino/casino_0004_FGtable_3.png",0,0);
		fgtable4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable4Atlas,context,"objects/casino/casino_0005_FGtable_4.png",0,0);
		fgtable5Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable5Atlas,context,"objects/casino/casino_0006_FGtable_5.png",0,0);
		fgtable6Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable6Atlas,context,"objects/casino/casino_0007_FGtable_6.png",0,0);
		fgtable7Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable7Atlas,context,"objects/casino/casino_0008_FGtable_7.png",0,0);
		fgtable8Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable8Atlas,context,"objects/casino/casino_0009_FGtable_8.png",0,0);
		fgtable9Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable9Atlas,context,"objects/casino/casino_0010_FGtable_9.png",0,0);
		fgtableFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtableFxAtlas,context,"objects/casino/casino_0011_FGtable_fx.png",0,0);
		smokeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(smokeAtlas,context,"objects/casino/casino_0012_Smoke.png",0,0);
		pillar11Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar11Atlas,context,"objects/casino/casino_0013_Pillar1_1.png",0,0);
		pillar12Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar12Atlas,context,"objects/casino/casino_0014_Pillar1_2.png",0,0);
		pillar13Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar13Atlas,context,"objects/casino/casino_0015_Pillar1_3.png",0,0);
		pillar21Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar21Atlas,context,"objects/casino/casino_0016_Pillar2_1.png",0,0);
		pillar22Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar22Atlas,context,"objects/casino/casino_0017_Pillar2_2.png",0,0);
		pillar23Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar23Atlas,context,"objects/casino/casino_0018_Pillar2_3.png",0,0);
		pillar31Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar31Atlas,context,"objects/casino/casino_0019_Pillar3_1.png",0,0);
		pillar32Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar32Atlas,context,"objects/casino/casino_0020_Pillar3_2.png",0,0);
		pillarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillarAtlas,context,"objects/casino/casino_0021_Pillar.png",0,0);
		pillarFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillarFxAtlas,context,"objects/casino/casino_0022_Pillar_fx.png",0,0);
		slot1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(slot1Atlas,context,"objects/casino/casino_0024_Slot_1.png",0,0);
		slot2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(slot2Atlas,context,"objects/casino/casino_0025_Slot_2.png",0,0);
		slot3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(slot3Atlas,context,"objects/casino/casino_0026_Slot_3.png",0,0);
		slot4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(slot4Atlas,context,"objects/casino/casino_0027_Slot_4.png",0,0);
		slotFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(slotFxAtlas,context,"objects/casino/casino_0028_Slot_fx.png",0,0);
		mgtable1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mgtable1Atlas,context,"objects/casino/casino_0029_MGtable_1.png",0,0);
		mgtable2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mgtable2Atlas,context,"objects/casino/casino_0030_MGtable_2.png",0,0);
		mgtable3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mgtable3Atlas,context,"objects/casino/casino_0031_MGtable_3.png",0,0);
		mgtable4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mgtable4Atlas,context,"objects/casino/casino_0032_MGtable_4.png",0,0);
		mgtable5Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mgtable5Atlas,context,"objects/casino/casino_0033_MGtable_5.png",0,0);
		mgtableFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mgtableFxAtlas,context,"objects/casino/casino_0034_MGtable_fx.png",0,0);
		drape1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(drape1Atlas,context,"objects/casino/casino_0035_Drape_1.png",0,0);
		drape2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(drape2Atlas,context,"objects/casino/casino_0036_Drape_2.png",0,0);
		drape3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(drape3Atlas,context,"objects/casino/casino_0037_Drape_3.png",0,0);
		drapeFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(drapeFxAtlas,context,"objects/casino/casino_0038_Drape_fx.png",0,0);
		extraLightsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(extraLightsAtlas,context,"objects/casino/casino_0039_Extra-lights.png",0,0);
		casinoSmokeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(casinoSmokeAtlas,context,"objects/casino/casino_0040_Smoke.png",0,0);
		tablechair1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair1Atlas,context,"objects/casino/casino_0041_tablechair_1.png",0,0);
		tablechair2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair2Atlas,context,"objects/casino/casino_0042_tablechair_2.png",0,0);
		tablechair3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair3Atlas,context,"objects/casino/casino_0043_tablechair_3.png",0,0);
		tablechair4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair4Atlas,context,"objects/casino/casino_0044_tablechair_4.png",0,0);
		tablechair5Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair5Atlas,context,"objects/casino/casino_0045_tablechair_5.png",0,0);
		tablechair6Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair6Atlas,context,"objects/casino/casino_0046_tablechair_6.png",0,0);
		tablechair7Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair7Atlas,context,"objects/casino/casino_0047_tablechair_7.png",0,0);
		tablechair8Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair8Atlas,context,"objects/casino/casino_0048_tablechair_8.png",0,0);
		tablechair9Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair9Atlas,context,"objects/casino/casino_0049_tablechair_9.png",0,0);
		tablechairFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechairFxAtlas,context,"objects/casino/casino_0050_tablechair_fx.png",0,0);
		casinoWall2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(casinoWall2Atlas,context,"objects/casino/casino_0051_Wall2.png",0,0);
		casinoFloorRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(casinoFloorAtlas,context,"objects/casino/casino_0052_Floor.png",0,0);
		casinoWall1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(casinoWall1Atlas,context,"objects/casino/casino_0053_Wall1.png",0,0);

		//==== Setting Sprites ====

		fgtable1Sprite = new Sprite(508,283,fgtable1Region,buffer);
		// Positions are in scene pixels. fgtable9 sits furthest right at x 554, although it is
		// created last.
		fgtable2Sprite = new Sprite(432,276,fgtable2Region,buffer);
		fgtable3Sprite = new Sprite(382,272,fgtable3Region,buffer);
		fgtable4Sprite = new Sprite(319,266,fgtable4Region,buffer);
		fgtable5Sprite = new Sprite(244,255,fgtable5Region,buffer);
		fgtable6Sprite = new Sprite(153,252,fgtable6Region,buffer);
		fgtable7Sprite = new Sprite(106,272,fgtable7Region,buffer);
		fgtable8Sprite = new Sprite(73,280,fgtable8Region,buffer);
		fgtable9Sprite = new Sprite(554,286,fgtable9Region,buffer);
		// x 32 plus width 534 ends at 566, and y 353 plus height 127 reaches 480, the height of
		// the 720x480 background. Unlike the nine tables, this sprite gets no tag and is not set
		// to ignore updates, so modifiers on it still run.
		fgtableFxSprite = new Sprite(32,353,fgtableFxRegion,buffer);
		// One shared tag marks all nine tables as a group. Sprites are told apart only by their
		// own fields, not by the tag.
		fgtable1Sprite.setUserData("fgtable");
		fgtable2Sprite.setUserData("fgtable");
		fgtable3Sprite.setUserData("fgtable");
		fgtable4Sprite.setUserData("fgtable");
		fgtable5Sprite.setUserData("fgtable");
		fgtable6Sprite.setUserData("fgtable");
		fgtable7Sprite.setUserData("fgtable");
		fgtable8Sprite.setUserData("fgtable");
		fgtable9Sprite.setUserData("fgtable");
		// The tables stay still, so setting this flag skips their per-frame update. Clear it
		// before attaching any modifier that should animate a table.
		fgtable1Sprite.setIgnoreUpdate(true);
		fgtable2Sprite.setIgnoreUpdate(true);
		fgtable3Sprite.setIgnoreUpdate(true);
		fgtable4Sprite.setIgnoreUpdate(true);
		fgtable5Sprite.setIgnoreUpdate(true);
		fgtable6Sprite.setIgnoreUpdate(true);
		fgtable7Sprite.setIgnoreUpdate(true);
		fgtable8Sprite.setIgnoreUpdate(true);
		fgtable9Sprite.setIgnoreUpdate(true);

		// pillar11 spans y 82 to 372 (82 + 290). Its small caps pillar12 and pillar13 sit at y
		// 330, inside that span, at x 557 and 632.
		pillar11Sprite = new Sprite(571,82,pillar11Region,buffer);
		pillar12Sprite = new Sprite(557,330,pillar12Region,buffer);
		pillar13Sprite = new Sprite(632,330,pillar13Region,buffer);
		pillar21Sprite = new Sprite(122,109,pillar21Region,buffer);
		pillar22Sprite = new Sprite(113,286,pillar22Region,buffer);
		pillar23Sprite = new Sprite(170,283,pillar23Region,buffer);
		pillar31Sprite = new Sprite(0,118,pillar31Region,buffer);
		pillar32Sprite = new Sprite(51,274,pillar32Region,buffer);
		// pillarSprite covers y 0 to 133, its atlas height.
		pillarSprite = new Sprite(0,0,pillarRegion,buffer);
		// Starting at y 133 places this sprite directly below pillarSprite's 133-pixel strip, with
		// no gap or overlap. Keep these in step if either image changes height.
		pillarFxSprite = new Sprite(0,133,pillarFxRegion,buffer);
		// Tags group the pieces of each pillar: pillar1 for the 1x sprites, pillar2 for the 2x
		// sprites, pillar3 for the 3x sprites, and pillar for the full-width strip and its fx
		// layer.
		pillar11Sprite.setUserData("pillar1");
		pillar11Sprite.setIgnoreUpdate(true);
		pillar12Sprite.setUserData("pillar1");
		pillar12Sprite.setIgnoreUpdate(true);
		pillar13Sprite.setUserData("pillar1");
		pillar13Sprite.setIgnoreUpdate(true);
		pillar21Sprite.setUserData("pillar2");
		pillar21Sprite.setIgnoreUpdate(true);
		pillar22Sprite.setUserData("pillar2");
		pillar22Sprite.setIgnoreUpdate(true);
		pillar23Sprite.setUserData("pillar2");
		pillar23Sprite.setIgnoreUpdate(true);
		pillar31Sprite.setUserData("pillar3");
		pillar31Sprite.setIgnoreUpdate(true);
		pillar32Sprite.setUserData("pillar3");
		pillar32Sprite.setIgnoreUpdate(true);
		pillarSprite.setUserData("pillar");
		pillarSprite.setIgnoreUpdate(true);
		pillarFxSprite.setUserData("pillar");
		pillarFxSprite.setIgnoreUpdate(true);

		// All five slot sprites, including slotFx, share the tag slot. slot3 is the smallest at
		// 12x23, placed at (505,201).
		slot1Sprite = new Sprite(249,150,slot1Region,buffer);
		slot2Sprite = new Sprite(203,224,slot2Region,buffer);
		slot3Sprite = new Sprite(505,201,slot3Region,buffer);
		slot4Sprite = new Sprite(313,140,slot4Region,buffer);
		slotFxSprite = new Sprite(151,123,slotFxRegion,buffer);
		slot1Sprite.setUserData("slot");
		slot1Sprite.setIgnoreUpdate(true);
		slot2Sprite.setUserData("slot");
		slot2Sprite.setIgnoreUpdate(true);
		slot3Sprite.setUserData("slot");
		slot3Sprite.setIgnoreUpdate(true);
		slot4Sprite.setUserData("slot");
		slot4Sprite.setIgnoreUpdate(true);
		slotFxSprite.setUserData("slot");
		slotFxSprite.setIgnoreUpdate(true);

		tablechair1Sprite = new Sprite(184,156,tablechair1Region,buffer);
		tablechair2Sprite = new Sprite(517,175,tablechair2Region,buffer);
		tablechair3Sprite = new Sprite(89,169,tablechair3Region,buffer);
		tablechair4Sprite = new Sprite(43,158,tablechair4Region,buffer);
		tablechair5Sprite = new Sprite(123,159,tablechair5Region,buffer);
		tablechair6Sprite = new Sprite(250,157,tablechair6Region,buffer);
		tablechair7Sprite = new Sprite(468,163,tablechair7Region,buffer);
		tablechair8Sprite = new Sprite(568,164,tablechair8Region,buffer);
		tablechair9Sprite = new Sprite(630,164,tablechair9Region,buffer);
		// tablechairFx spans x 27 to 720 (27 + 693), reaching the right edge of the 720-wide
		// background.
		tablechairFxSprite = new Sprite(27,125,tablechairFxRegion,buffer);
		// Unlike the foreground tables, the fx layer here shares the group tag with the nine
		// table-chair sprites.
		tablechair1Sprite.setUserData("tablechair");
		tablechair2Sprite.setUserData("tablechair");
		tablechair3Sprite.setUserData("tablechair");
		tablechair4Sprite.setUserData("tablechair");
		tablechair5Sprite.setUserData("tablechair");
		tablechair6Sprite.setUserData("tablechair");
		tablechair7Sprite.setUserData("tablechair");
		tablechair8Sprite.setUserData("tablechair");
		tablechair9Sprite.setUserData("tablechair");
		tablechairFxSprite.setUserData("tablechair");
		tablechair1Sprite.setIgnoreUpdate(true);
		tablechair2Sprite.setIgnoreUpdate(true);
		tablechair3Sprite.setIgnoreUpdate(true);
		tablechair4Sprite.setIgnoreUpdate(true);
		tablechair5Sprite.setIgnoreUpdate(true);
		tablechair6Sprite.setIgnoreUpdate(true);
		tablechair7Sprite.setIgnoreUpdate(true);
		tablechair8Sprite.setIgnoreUpdate(true);
		tablechair9Sprite.setIgnoreUpdate(true);
		tablechairFxSprite.setIgnoreUpdate(true);

		// mgtable4 and mgtable5 sit on the left edge (x 0 and 41). mgtable1 to mgtable3 sit on the
		// right, where mgtable3 ends at 609 + 111 = 720.
		mgtable1Sprite = new Sprite(570,220,mgtable1Region,buffer);
		mgtable2Sprite = new Sprite(526,234,mgtable2Region,buffer);
		mgtable3Sprite = new Sprite(609,217,mgtable3Region,buffer);
		mgtable4Sprite = new Sprite(0,200,mgtable4Region,buffer);
		mgtable5Sprite = new Sprite(41,222,mgtable5Region,buffer);
		// The fx layer spans the full width from y 160 to 417 (160 + 257), so it overlaps every
		// mgtable sprite.
		mgtableFxSprite = new Sprite(0,160,mgtableFxRegion,buffer);
		mgtable1Sprite.setUserData("mgtable");
		mgtable2Sprite.setUserData("mgtable");
		mgtable3Sprite.setUserData("mgtable");
		mgtable4Sprite.setUserData("mgtable");
		mgtable5Sprite.setUserData("mgtable");
		mgtableFxSprite.setUserData("mgtable");
		mgtable1Sprite.setIgnoreUpdate(true);
		mgtable2Sprite.setIgnoreUpdate(true);
		mgtable3Sprite.setIgnoreUpdate(true);
		mgtable4Sprite.setIgnoreUpdate(true);
		mgtable5Sprite.setIgnoreUpdate(true);
		mgtableFxSprite.setIgnoreUpdate(true);

		// The drapes hang from y 0. drape3 at x 565 plus width 155 ends exactly at 720, the right
		// edge.
		drape1Sprite = new Sprite(0,0,drape1Region,buffer);
		drape2Sprite = new Sprite(255,0,drape2Region,buffer);
		drape3Sprite = new Sprite(565,0,drape3Region,buffer);
		// drapeFx covers the full 720 width from the top, from y 0 to 335, and is tagged with the
		// drapes.
		drapeFxSprite = new Sprite(0,0,drapeFxRegion,buffer);
		drape1Sprite.setUserData("drape");
		drape2Sprite.setUserData("drape");
		drape3Sprite.setUserData("drape");
		drapeFxSprite.setUserData("drape");
		drape1Sprite.setIgnoreUpdate(true);
		drape2Sprite.setIgnoreUpdate(true);
		drape3Sprite.setIgnoreUpdate(true);
		drapeFxSprite.setIgnoreUpdate(true);

		// lights1 at x 582 plus width 138 ends at 720, so it is right-aligned. None of the four
		// light sprites receives a tag, so their user data keeps its default of null.
		lights1Sprite = new Sprite(582,0,lights1Region,buffer);
		lights2Sprite = new Sprite(0,0,lights2Region,buffer);
		// fglight spans x 140 to 495 (140 + 355) and y 0 to 308.
		fglightSprite = new Sprite(140,0,fglightRegion,buffer);
		extraLightsSprite = new Sprite(0,0,extraLightsRegion,buffer);
		lights1Sprite.setIgnoreUpdate(true);
		lights2Sprite.setIgnoreUpdate(true);
		fglightSprite.setIgnoreUpdate(true);
		extraLightsSprite.setIgnoreUpdate(true);

		// smokeSprite spans y 74 to 403 (74 + 329) across the full width.
		smokeSprite = new Sprite(0,74,smokeRegion,buffer);
		// casinoSmoke spans x 35 to 720 (35 + 685) and y 123 to 328.
		casinoSmokeSprite = new Sprite(35,123,casinoSmokeRegion,buffer);
		casinoWall1Sprite = new Sprite(0,0,casinoWall1Region,buffer);
		casinoWall2Sprite = new Sprite(0,0,casinoWall2Region,buffer);
		// Floor y 180 plus height 300 ends at 480, the bottom of the background. casinoWall1 runs
		// from y 0 to 284, so the wall and floor overlap between y 180 and 284.
		casinoFloorSprite = new Sprite(0,180,casinoFloorRegion,buffer);
		dustParticlesSprite = new Sprite(0,0,dustParticlesRegion,buffer);
		casinoWall1Sprite.setUserData("wall");
		casinoWall2Sprite.setUserData("wall");
		casinoFloorSprite.setUserData("floor");
		// The dust layer shares the smoke tag with both smoke sprites, so a lookup by the tag
		// smoke matches all three.
		dustParticlesSprite.setUserData("smoke");
		casinoSmokeSprite.setUserData("smoke");
		smokeSprite.setUserData("smoke");
		casinoWall1Sprite.setIgnoreUpdate(true);
		casinoWall2Sprite.setIgnoreUpdate(true);
		casinoFloorSprite.setIgnoreUpdate(true);
		dustParticlesSprite.setIgnoreUpdate(true);
		casinoSmokeSprite.setIgnoreUpdate(true);
		smokeSprite.setIgnoreUpdate(true);

	}

    /**
     * Builds every atlas, region and sprite of the street for either the day or the night art.
     * Each call creates new objects and overwrites every field, so references taken from an
     * earlier call keep pointing at the previous set.
     */
    public void setStreetGraphics(boolean isDay) {
        gameOverBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
        // The game-over background picks its file by name directly, night first. The street images
        // go through day() instead.
        if (!isDay) gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverBgAtlas, context, "gui/scenes/mainstreet.jpg", 0, 0);
        else gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverBgAtlas, context, "gui/scenes/mainstreetday.jpg", 0, 0);
        // This sprite gets ignore-update but no user data tag, unlike the street sprites below.
        gameOverBgSprite = new Sprite(0, 0, gameOverBgRegion, buffer);
        gameOverBgSprite.setIgnoreUpdate(true);

        streetBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
        streetSmokeAtlas = new BitmapTextureAtlas(txtMgr, 693, 365, txtOpt);

        // Each atlas holds exactly one image placed at 0,0, so its width and height must be at
        // least that image's size. An asset replaced by a larger image no longer fits its atlas
        // when its region is created.
        bldg11Atlas = new BitmapTextureAtlas(txtMgr, 73, 425, txtOpt);
        bldg12Atlas = new BitmapTextureAtlas(txtMgr, 63, 480, txtOpt);
        bldg1FxAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);

        bldg21Atlas = new BitmapTextureAtlas(txtMgr, 104, 299, txtOpt);
        bldg22Atlas = new BitmapTextureAtlas(txtMgr, 38, 67, txtOpt);
        bldg23Atlas = new BitmapTextureAtlas(txtMgr, 38, 52, txtOpt);
        bldg24Atlas = new BitmapTextureAtlas(txtMgr, 38, 60, txtOpt);
        bldg25Atlas = new BitmapTextureAtlas(txtMgr, 38, 64, txtOpt);
        bldg26Atlas = new BitmapTextureAtlas(txtMgr, 38, 62, txtOpt);
        bldg27Atlas = new BitmapTextureAtlas(txtMgr, 59, 301, txtOpt);
        bldg28Atlas = new BitmapTextureAtlas(txtMgr, 47, 182, txtOpt);
        bldg29Atlas = new BitmapTextureAtlas(txtMgr, 29, 108, txtOpt);
        bldg210Atlas = new BitmapTextureAtlas(txtMgr, 19, 15, txtOpt);
        bldg211Atlas = new BitmapTextureAtlas(txtMgr, 129, 369, txtOpt);
        bldg212Atlas = new BitmapTextureAtlas(txtMgr, 11, 369, txtOpt);
        bldg2FxAtlas = new BitmapTextureAtlas(txtMgr, 676, 398, txtOpt);
        bldg2Window1OffAtlas = new BitmapTextureAtlas(txtMgr, 45, 64, txtOpt);
        bldg2Window1OffFxAtlas = new BitmapTextureAtlas(txtMgr, 58, 85, txtOpt);
        bldg2Window2OffAtlas = new BitmapTextureAtlas(txtMgr, 43, 63, txtOpt);
        bldg2Window2OffFxAtlas = new BitmapTextureAtlas(txtMgr, 64, 94, txtOpt);
        bldg2Window1OnAtlas = new BitmapTextureAtlas(txtMgr, 44, 63, txtOpt);
        bldg2Window2OnAtlas = new BitmapTextureAtlas(txtMgr, 43, 63, txtOpt);
        bldg2BehindAtlas = new BitmapTextureAtlas(txtMgr, 138, 232, txtOpt);
        bldg2DoorCloseAtlas = new BitmapTextureAtlas(txtMgr, 31, 107, txtOpt);
        bldg2DoorOpenAtlas = new BitmapTextureAtlas(txtMgr, 17, 100, txtOpt);
        bldg2DoorOpenFxAtlas = new BitmapTextureAtlas(txtMgr, 84, 152, txtOpt);

        bldg31Atlas = new BitmapTextureAtlas(txtMgr, 53, 288, txtOpt);
        bldg32Atlas = new BitmapTextureAtlas(txtMgr, 31, 153, txtOpt);
        bldg33Atlas = new BitmapTextureAtlas(txtMgr, 31, 89, txtOpt);
        bldg34Atlas = new BitmapTextureAtlas(txtMgr, 66, 292, txtOpt);
        bldg35Atlas = new BitmapTextureAtlas(txtMgr, 135, 288, txtOpt);
        bldg3FxAtlas = new BitmapTextureAtlas(txtMgr, 260, 308, txtOpt);
        bldg3BehindAtlas = new BitmapTextureAtlas(txtMgr, 49, 92, txtOpt);
        bldg3WindowOffAtlas = new BitmapTextureAtlas(txtMgr, 43, 62, txtOpt);
        bldg3WindowOffFxAtlas = new BitmapTextureAtlas(txtMgr, 63, 88, txtOpt);
        bldg3WindowOnAtlas = new BitmapTextureAtlas(txtMgr, 43, 62, txtOpt);

        lamp11Atlas = new BitmapTextureAtlas(txtMgr, 13, 218, txtOpt);
        lamp12Atlas = new BitmapTextureAtlas(txtMgr, 21, 70, txtOpt);
        lamp13Atlas = new BitmapTextureAtlas(txtMgr, 4, 11, txtOpt);
        lamp14Atlas = new BitmapTextureAtlas(txtMgr, 6, 12, txtOpt);
        lamp15Atlas = new BitmapTextureAtlas(txtMgr, 55, 67, txtOpt);
        lamp2Atlas = new BitmapTextureAtlas(txtMgr, 51, 204, txtOpt);
        lamp3Atlas = new BitmapTextureAtlas(txtMgr, 29, 118, txtOpt);
        lampLightsAtlas = new BitmapTextureAtlas(txtMgr, 332, 480, txtOpt);
        lampFxAtlas = new BitmapTextureAtlas(txtMgr, 256, 297, txtOpt);

        car1Atlas = new BitmapTextureAtlas(txtMgr, 92, 47, txtOpt);
        car2Atlas = new BitmapTextureAtlas(txtMgr, 131, 30, txtOpt);
        car3Atlas = new BitmapTextureAtlas(txtMgr, 159, 96, txtOpt);
        car4Atlas = new BitmapTextureAtlas(txtMgr, 8, 11, txtOpt);
        car5Atlas = new BitmapTextureAtlas(txtMgr, 9, 12, txtOpt);
        carLightsAtlas = new BitmapTextureAtlas(txtMgr, 262, 236, txtOpt);
        carFxAtlas = new BitmapTextureAtlas(txtMgr, 225, 231, txtOpt);

        // Every atlas must exist before its region is cut from it, and every region before the
        // sprite that draws it, which is why the three blocks run in this order.
        lamp11Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lamp11Atlas, context, "objects/street/" + day("lamp11", isDay), 0, 0);
        lamp12Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lamp12Atlas, context, "objects/street/" + day("lamp12", isDay), 0, 0);
        lamp13Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lamp13Atlas, context, "objects/street/" + day("lamp13", isDay), 0, 0);
        lamp14Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lamp14Atlas, context, "objects/street/" + day("lamp14", isDay), 0, 0);
        lamp15Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lamp15Atlas, context, "objects/street/" + day("lamp15", isDay), 0, 0);
        lamp2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lamp2Atlas, context, "objects/street/" + day("lamp2", isDay), 0, 0);
        lamp3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lamp3Atlas, context, "objects/street/" + day("lamp3", isDay), 0, 0);
        lampFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lampFxAtlas, context, "objects/street/" + day("lampfx", isDay), 0, 0);
        // The lamp and car light overlays load the same file for day and night, bypassing day().
        lampLightsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lampLightsAtlas, context, "objects/street/lamplights.png", 0, 0);

        car1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(car1Atlas, context, "objects/street/" + day("car1", isDay), 0, 0);
        car2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(car2Atlas, context, "objects/street/" + day("car2", isDay), 0, 0);
        car3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(car3Atlas, context, "objects/street/" + day("car3", isDay), 0, 0);
        car4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(car4Atlas, context, "objects/street/" + day("car4", isDay), 0, 0);
        car5Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(car5Atlas, context, "objects/street/" + day("car5", isDay), 0, 0);
        carFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(carFxAtlas, context, "objects/street/" + day("carfx", isDay), 0, 0);
        carLightsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(carLightsAtlas, context, "objects/street/carlights.png", 0, 0);

        streetBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetBgAtlas, context, "objects/street/" + day("streetbg", isDay), 0, 0);
        streetSmokeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetSmokeAtlas, context, "objects/street/" + day("smoke", isDay), 0, 0);

        bldg11Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg11Atlas, context, "objects/street/" + day("bldg11", isDay), 0, 0);
        bldg12Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg12Atlas, context, "objects/street/" + day("bldg12", isDay), 0, 0);
        bldg1FxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg1FxAtlas, context, "objects/street/" + day("bldg1fx", isDay), 0, 0);

        bldg21Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg21Atlas, context, "objects/street/" + day("bldg21", isDay), 0, 0);
        bldg22Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg22Atlas, context, "objects/street/" + day("bldg22", isDay), 0, 0);
        bldg23Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg23Atlas, context, "objects/street/" + day("bldg23", isDay), 0, 0);
        bldg24Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg24Atlas, context, "objects/street/" + day("bldg24", isDay), 0, 0);
        bldg25Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg25Atlas, context, "objects/street/" + day("bldg25", isDay), 0, 0);
        bldg26Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg26Atlas, context, "objects/street/" + day("bldg26", isDay), 0, 0);
        bldg27Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg27Atlas, context, "objects/street/" + day("bldg27", isDay), 0, 0);
        bldg28Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg28Atlas, context, "objects/street/" + day("bldg28", isDay), 0, 0);
        bldg29Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg29Atlas, context, "objects/street/" + day("bldg29", isDay), 0, 0);
        bldg210Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg210Atlas, context, "objects/street/" + day("bldg210", isDay), 0, 0);
        bldg211Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg211Atlas, context, "objects/street/" + day("bldg211", isDay), 0, 0);
        bldg212Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg212Atlas, context, "objects/street/" + day("bldg212", isDay), 0, 0);
        bldg2FxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2FxAtlas, context, "objects/street/" + day("bldg2fx", isDay), 0, 0);
        // The behind images, the window-off glows and the door-open glow also load one file for
        // both modes.
        bldg2BehindRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2BehindAtlas, context, "objects/street/" + "bldg2behind.png", 0, 0);

        bldg31Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg31Atlas, context, "objects/street/" + day("bldg31", isDay), 0, 0);
        bldg32Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg32Atlas, context, "objects/street/" + day("bldg32", isDay), 0, 0);
        bldg33Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg33Atlas, context, "objects/street/" + day("bldg33", isDay), 0, 0);
        bldg34Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg34Atlas, context, "objects/street/" + day("bldg34", isDay), 0, 0);
        bldg35Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg35Atlas, context, "objects/street/" + day("bldg35", isDay), 0, 0);
        bldg3FxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg3FxAtlas, context, "objects/street/" + day("bldg3fx", isDay), 0, 0);
        bldg3BehindRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg3BehindAtlas, context, "objects/street/" + "bldg3behind.png", 0, 0);
        bldg3WindowOffRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg3WindowOffAtlas, context, "objects/street/" + day("bldg3windowoff", isDay), 0, 0);
        bldg3WindowOffFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg3WindowOffFxAtlas, context, "objects/street/" + "bldg3windowofffx.png", 0, 0);
        bldg3WindowOnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg3WindowOnAtlas, context, "objects/street/" + day("bldg3windowon", isDay), 0, 0);

        bldg2Window1OffRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2Window1OffAtlas, context, "objects/street/" + day("bldg2window1off", isDay), 0, 0);
        bldg2Window1OffFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2Window1OffFxAtlas, context, "objects/street/" + "bldg2window1offfx.png", 0, 0);
        bldg2Window2OffRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2Window2OffAtlas, context, "objects/street/" + day("bldg2window2off", isDay), 0, 0);
        bldg2Window2OffFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2Window2OffFxAtlas, context, "objects/street/" + "bldg2window2offfx.png", 0, 0);
        bldg2Window1OnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2Window1OnAtlas, context, "objects/street/" + day("bldg2window1on", isDay), 0, 0);
        bldg2Window2OnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2Window2OnAtlas, context, "objects/street/" + day("bldg2window2on", isDay), 0, 0);
        bldg2BehindRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2BehindAtlas, context, "objects/street/" + "bldg2behind.png", 0, 0);
        bldg2DoorCloseRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2DoorCloseAtlas, context, "objects/street/" + day("bldg2doorclose", isDay), 0, 0);
        bldg2DoorOpenRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2DoorOpenAtlas, context, "objects/street/" + day("bldg2dooropen", isDay), 0, 0);
        bldg2DoorOpenFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2DoorOpenFxAtlas, context, "objects/street/" + "bldg2dooropenfx.png", 0, 0);

        streetBgSprite = new Sprite(0, 0, streetBgRegion, buffer);
        // Smoke starts 108 down and is 365 tall, so it ends at y 473, just above the 480-high
        // bottom edge.
        streetSmokeSprite = new Sprite(0, 108, streetSmokeRegion, buffer);

        // Only bldg11Sprite has culling enabled, so it alone is skipped by the renderer while
        // outside the camera. Every other sprite is drawn regardless.
        bldg11Sprite = new Sprite(0, 0, bldg11Region, buffer);
        bldg11Sprite.setCullingEnabled(true);
        // 657 + 63 = 720, so bldg12 sits flush with the right edge of the 720-wide background.
        bldg12Sprite = new Sprite(657, 0, bldg12Region, buffer);
        bldg1FxSprite = new Sprite(0, 0, bldg1FxRegion, buffer);

        // bldg21 spans x 22 to 126 (width 104). The column pieces bldg22 to bldg26 all start at x
        // 126, right against its edge.
        bldg21Sprite = new Sprite(22, 0, bldg21Region, buffer);
        // The x 126 column stacks from top to bottom as bldg24 (0–60), bldg25 (58–122), bldg23
        // (121–173), bldg26 (171–233) and bldg22 (234–301). Each piece starts at or just above the
        // previous one's bottom, so no gap shows. A change to one height means shifting the pieces
        // below it.
        bldg22Sprite = new Sprite(126, 234, bldg22Region, buffer);
        bldg23Sprite = new Sprite(126, 121, bldg23Region, buffer);
        bldg24Sprite = new Sprite(126, 0, bldg24Region, buffer);
        bldg25Sprite = new Sprite(126, 58, bldg25Region, buffer);
        bldg26Sprite = new Sprite(126, 171, bldg26Region, buffer);
        bldg27Sprite = new Sprite(163, 0, bldg27Region, buffer);
        bldg28Sprite = new Sprite(221, 0, bldg28Region, buffer);
        bldg29Sprite = new Sprite(239, 181, bldg29Region, buffer);
        bldg210Sprite = new Sprite(221, 280, bldg210Region, buffer);
        // bldg211 ends at 558 + 129 = 687, exactly where bldg212 begins. bldg212 ends at 698, the
        // same right edge as bldg2Fx (22 + 676).
        bldg211Sprite = new Sprite(558, 0, bldg211Region, buffer);
        bldg212Sprite = new Sprite(687, 0, bldg212Region, buffer);
        bldg2FxSprite = new Sprite(22, 0, bldg2FxRegion, buffer);
        bldg2BehindSprite = new Sprite(120, 57, bldg2BehindRegion, buffer);
        // The window-off glow images are larger and shifted up and left so they surround their
        // window. Window1OffFx at (116,49), 58x85, covers x 116–174 and y 49–134, enclosing
        // Window1Off at x 123–168 and y 59–123.
        bldg2Window1OffSprite = new Sprite(123, 59, bldg2Window1OffRegion, buffer);
        bldg2Window1OffFxSprite = new Sprite(116, 49, bldg2Window1OffFxRegion, buffer);
        bldg2Window2OffSprite = new Sprite(125, 172, bldg2Window2OffRegion, buffer);
        bldg2Window2OffFxSprite = new Sprite(110, 154, bldg2Window2OffFxRegion, buffer);
        // Window1On sits one pixel right of Window1Off (124 against 123) and is one pixel narrower
        // and shorter. Window2On and Window2Off share position and size. These offsets must be
        // kept when on and off images are swapped.
        bldg2Window1OnSprite = new Sprite(124, 59, bldg2Window1OnRegion, buffer);
        bldg2Window2OnSprite = new Sprite(125, 172, bldg2Window2OnRegion, buffer);
        // The closed door spans x 221–252. The open door is a 17-wide strip at 236–253, so it
        // covers only the right part of the doorway.
        bldg2DoorCloseSprite = new Sprite(221, 180, bldg2DoorCloseRegion, buffer);
        bldg2DoorOpenSprite = new Sprite(236, 180, bldg2DoorOpenRegion, buffer);
        bldg2DoorOpenFxSprite = new Sprite(195, 149, bldg2DoorOpenFxRegion, buffer);

        // The bldg3 pieces run from bldg31 at x 438 to bldg35 ending at 562 + 135 = 697. bldg3Fx,
        // also at 438 and 260 wide, reaches 698.
        bldg31Sprite = new Sprite(438, 0, bldg31Region, buffer);
        bldg32Sprite = new Sprite(490, 0, bldg32Region, buffer);
        bldg33Sprite = new Sprite(490, 199, bldg33Region, buffer);
        bldg34Sprite = new Sprite(519, 1, bldg34Region, buffer);
        bldg35Sprite = new Sprite(562, 0, bldg35Region, buffer);
        bldg3FxSprite = new Sprite(438, 0, bldg3FxRegion, buffer);
        bldg3BehindSprite = new Sprite(486, 144, bldg3BehindRegion, buffer);
        // The on and off windows share position (485,143) and size 43x62, so either can replace
        // the other without an offset. bldg3Behind starts one pixel further in, at (486,144).
        bldg3WindowOffSprite = new Sprite(485, 143, bldg3WindowOffRegion, buffer);
        bldg3WindowOffFxSprite = new Sprite(471, 131, bldg3WindowOffFxRegion, buffer);
        bldg3WindowOnSprite = new Sprite(485, 143, bldg3WindowOnRegion, buffer);

        lamp11Sprite = new Sprite(163, 88, lamp11Region, buffer);
        lamp12Sprite = new Sprite(160, 305, lamp12Region, buffer);
        lamp13Sprite = new Sprite(156, 362, lamp13Region, buffer);
        lamp14Sprite = new Sprite(181, 362, lamp14Region, buffer);
        lamp15Sprite = new Sprite(173, 79, lamp15Region, buffer);
        lamp2Sprite = new Sprite(249, 100, lamp2Region, buffer);
        lamp3Sprite = new Sprite(350, 138, lamp3Region, buffer);
        // lampLights covers the full 480 height, from x 99 to 431.
        lampLightsSprite = new Sprite(99, 0, lampLightsRegion, buffer);
        lampFxSprite = new Sprite(109, 88, lampFxRegion, buffer);

        car1Sprite = new Sprite(384, 240, car1Region, buffer);
        car2Sprite = new Sprite(367, 286, car2Region, buffer);
        car3Sprite = new Sprite(353, 316, car3Region, buffer);
        car4Sprite = new Sprite(376, 261, car4Region, buffer);
        // car4 and car5 sit on the same row (y 261), 100 pixels apart.
        car5Sprite = new Sprite(476, 261, car5Region, buffer);
        carLightsSprite = new Sprite(305, 244, carLightsRegion, buffer);
        carFxSprite = new Sprite(322, 222, carFxRegion, buffer);

        // The user data string is the only group marker a sprite carries. Sprites of one group
        // share the same string, so a new sprite must take its group's exact tag. Changing a tag
        // takes the sprite out of its group.
        streetBgSprite.setUserData("bg");
        streetSmokeSprite.setUserData("smoke");

        bldg11Sprite.setUserData("bldg1");
        bldg12Sprite.setUserData("bldg1");
        bldg1FxSprite.setUserData("bldg1");

        bldg21Sprite.setUserData("bldg2");
        bldg22Sprite.setUserData("bldg2");
        bldg23Sprite.setUserData("bldg2");
        bldg24Sprite.setUserData("bldg2");
        bldg25Sprite.setUserData("bldg2");
        bldg26Sprite.setUserData("bldg2");
        bldg27Sprite.setUserData("bldg2");
        bldg28Sprite.setUserData("bldg2");
        bldg29Sprite.setUserData("bldg2");
        bldg210Sprite.setUserData("bldg2");
        bldg211Sprite.setUserData("bldg2");
        bldg212Sprite.setUserData("bldg2");
        bldg2FxSprite.setUserData("bldg2");
        bldg2BehindSprite.setUserData("bldg2");
        bldg2Window1OffSprite.setUserData("bldg2");
        bldg2Window1OffFxSprite.setUserData("bldg2");
        bldg2Window2OffSprite.setUserData("bldg2");
        bldg2Window2OffFxSprite.setUserData("bldg2");
        bldg2Window1OnSprite.setUserData("bldg2");
        bldg2Window2OnSprite.setUserData("bldg2");
        bldg2DoorCloseSprite.setUserData("bldg2");
        bldg2DoorOpenSprite.setUserData("bldg2");
        bldg2DoorOpenFxSprite.setUserData("bldg2");

        bldg31Sprite.setUserData("bldg3");
        bldg32Sprite.setUserData("bldg3");
        bldg33Sprite.setUserData("bldg3");
        bldg34Sprite.setUserData("bldg3");
        bldg35Sprite.setUserData("bldg3");
        bldg3FxSprite.setUserData("bldg3");
        bldg3BehindSprite.setUserData("bldg3");
        bldg3WindowOffSprite.setUserData("bldg3");
        bldg3WindowOffFxSprite.setUserData("bldg3");
        bldg3WindowOnSprite.setUserData("bldg3");

        lamp11Sprite.setUserData("lamp1");
        lamp12Sprite.setUserData("lamp1");
        lamp13Sprite.setUserData("lamp1");
        lamp14Sprite.setUserData("lamp1");
        lamp15Sprite.setUserData("lamp1");
        // lamp3Sprite also carries "lamp2", so lamp2 and lamp3 share one group. lampLights and
        // lampFx join the lamp1 pieces.
        lamp2Sprite.setUserData("lamp2");
        lamp3Sprite.setUserData("lamp2");
        lampLightsSprite.setUserData("lamp1");
        lampFxSprite.setUserData("lamp1");

        car1Sprite.setUserData("car");
        car2Sprite.setUserData("car");
        car3Sprite.setUserData("car");
        car4Sprite.setUserData("car");
        car5Sprite.setUserData("car");
        carLightsSprite.setUserData("car");
        carFxSprite.setUserData("car");

        // Ignore-update makes AndEngine skip each sprite's onUpdate, so entity modifiers and
        // update handlers registered on these sprites do not run. A sprite that should move, fade
        // or change over time needs setIgnoreUpdate(false) first. Drawing is not affected.
        streetBgSprite.setIgnoreUpdate(true);
        streetSmokeSprite.setIgnoreUpdate(true);

        bldg11Sprite.setIgnoreUpdate(true);
        bldg12Sprite.setIgnoreUpdate(true);
        bldg1FxSprite.setIgnoreUpdate(true);

        bldg21Sprite.setIgnoreUpdate(true);
        bldg22Sprite.setIgnoreUpdate(true);
        bldg23Sprite.setIgnoreUpdate(true);
        bldg24Sprite.setIgnoreUpdate(true);
        bldg25Sprite.setIgnoreUpdate(true);
        bldg26Sprite.setIgnoreUpdate(true);
        bldg27Sprite.setIgnoreUpdate(true);
        bldg28Sprite.setIgnoreUpdate(true);
        bldg29Sprite.setIgnoreUpdate(true);
        bldg210Sprite.setIgnoreUpdate(true);
        bldg211Sprite.setIgnoreUpdate(true);
        bldg212Sprite.setIgnoreUpdate(true);
        bldg2FxSprite.setIgnoreUpdate(true);
        bldg2BehindSprite.setIgnoreUpdate(true);
        bldg2Window1OffSprite.setIgnoreUpdate(true);
        bldg2Window1OffFxSprite.setIgnoreUpdate(true);
        bldg2Window2OffSprite.setIgnoreUpdate(true);
        bldg2Window2OffFxSprite.setIgnoreUpdate(true);
        bldg2Window1OnSprite.setIgnoreUpdate(true);
        bldg2Window2OnSprite.setIgnoreUpdate(true);
        bldg2DoorCloseSprite.setIgnoreUpdate(true);
        bldg2DoorOpenSprite.setIgnoreUpdate(true);
        bldg2DoorOpenFxSprite.setIgnoreUpdate(true);

        bldg31Sprite.setIgnoreUpdate(true);
        bldg32Sprite.setIgnoreUpdate(true);
        bldg33Sprite.setIgnoreUpdate(true);
        bldg34Sprite.setIgnoreUpdate(true);
        bldg35Sprite.setIgnoreUpdate(true);
        bldg3FxSprite.setIgnoreUpdate(true);
        bldg3BehindSprite.setIgnoreUpdate(true);
        bldg3WindowOffSprite.setIgnoreUpdate(true);
        bldg3WindowOffFxSprite.setIgnoreUpdate(true);
        bldg3WindowOnSprite.setIgnoreUpdate(true);

        lamp11Sprite.setIgnoreUpdate(true);
        lamp12Sprite.setIgnoreUpdate(true);
        lamp13Sprite.setIgnoreUpdate(true);
        lamp14Sprite.setIgnoreUpdate(true);
        lamp15Sprite.setIgnoreUpdate(true);
        lampLightsSprite.setIgnoreUpdate(true);
        lampFxSprite.setIgnoreUpdate(true);
        lamp2Sprite.setIgnoreUpdate(true);
        lamp3Sprite.setIgnoreUpdate(true);

        car1Sprite.setIgnoreUpdate(true);
        car2Sprite.setIgnoreUpdate(true);
        car3Sprite.setIgnoreUpdate(true);
        car4Sprite.setIgnoreUpdate(true);
        car5Sprite.setIgnoreUpdate(true);
        carLightsSprite.setIgnoreUpdate(true);
        carFxSprite.setIgnoreUpdate(true);
    }

	/**
	 * Adds a suffix to the path, e.g. day("bg", true) gives "bg-day.png" and day("bg", false)
	 * gives "bg-night.png". A null dir gives "null-day.png" by string concatenation.
	 */
	public String day(String dir,boolean isDay){
		return (isDay) ? dir+"-day.png" : dir + "-night.png";
	}

	//Distillery scene
	public void setDistilleryGraphics(){
	
		// Each atlas holds a single image at 0,0, so its width and height must be at least those
		// of that image. The atlases must exist before the regions below are cut from them.
		gameOverBgAtlas = new BitmapTextureAtlas(txtMgr,720,480,txtOpt);
		
		distillBgAtlas  = new BitmapTextureAtlas(txtMgr,720,480,txtOpt);
		barrel11Atlas  = new BitmapTextureAtlas(txtMgr,103,97,txtOpt);
		barrel12Atlas  = new BitmapTextureAtlas(txtMgr,182,104,txtOpt);
		barrel2Atlas  = new BitmapTextureAtlas(txtMgr,103,197,txtOpt);
		cableAtlas  = new BitmapTextureAtlas(txtMgr,503,480,txtOpt);
		cratesAtlas  = new BitmapTextureAtlas(txtMgr,263,121,txtOpt);
		cratesFxAtlas  = new BitmapTextureAtlas(txtMgr,321,143,txtOpt);
		nose1Atlas  = new BitmapTextureAtlas(txtMgr,14,208,txtOpt);
		nose2Atlas  = new BitmapTextureAtlas(txtMgr,25,173,txtOpt);
		nose3Atlas  = new BitmapTextureAtlas(txtMgr,23,144,txtOpt);
		nose4Atlas  = new BitmapTextureAtlas(txtMgr,22,107,txtOpt);
		noseFxAtlas  = new BitmapTextureAtlas(txtMgr,267,215,txtOpt);
		post1Atlas  = new BitmapTextureAtlas(txtMgr,34,357,txtOpt);
		post2Atlas  = new BitmapTextureAtlas(txtMgr,53,292,txtOpt);
		post3Atlas  = new BitmapTextureAtlas(txtMgr,73,302,txtOpt);
		postFxAtlas  = new BitmapTextureAtlas(txtMgr,442,364,txtOpt);
		rail1Atlas  = new BitmapTextureAtlas(txtMgr,10,63,txtOpt);
		rail2Atlas  = new BitmapTextureAtlas(txtMgr,313,141,txtOpt);
		redTankAtlas  = new BitmapTextureAtlas(txtMgr,86,217,txtOpt);
		tank1Atlas  = new BitmapTextureAtlas(txtMgr,117,199,txtOpt);
		tank21Atlas  = new BitmapTextureAtlas(txtMgr,104,162,txtOpt);
		tank22Atlas  = new BitmapTextureAtlas(txtMgr,20,28,txtOpt);
		tank23Atlas  = new BitmapTextureAtlas(txtMgr,28,131,txtOpt);
		tank3Atlas  = new BitmapTextureAtlas(txtMgr,121,235,txtOpt);
		tankFxAtlas  = new BitmapTextureAtlas(txtMgr,375,203,txtOpt);
		tankup11Atlas  = new BitmapTextureAtlas(txtMgr,15,21,txtOpt);
		tankup12Atlas  = new BitmapTextureAtlas(txtMgr,22,98,txtOpt);
		tankup13Atlas  = new BitmapTextureAtlas(txtMgr,267,131,txtOpt);

		// Every region starts at 0,0 of its own atlas, so no two images share an atlas and none
		// can overlap.
		gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverBgAtlas, context, "gui/scenes/maindistill.jpg", 0,0);
		distillBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(distillBgAtlas, context, "objects/distillery/BG.png", 0,0);
		barrel11Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(barrel11Atlas, context, "objects/distillery/Barrel1_1.png", 0,0);
		barrel12Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(barrel12Atlas, context, "objects/distillery/Barrel1_2.png", 0,0);
		barrel2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(barrel2Atlas, context, "objects/distillery/Barrel_2.png", 0,0);
		cableRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cableAtlas, context, "objects/distillery/Cable.png", 0,0);
		cratesRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cratesAtlas, context, "objects/distillery/Crates.png", 0,0);
		cratesFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cratesFxAtlas, context, "objects/distillery/crates_fx.png", 0,0);
		nose1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(nose1Atlas, context, "objects/distillery/Nose1.png", 0,0);
		nose2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(nose2Atlas, context, "objects/distillery/Nose2.png", 0,0);
		nose3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(nose3Atlas, context, "objects/distillery/Nose3.png", 0,0);
		nose4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(nose4Atlas, context, "objects/distillery/Nose4.png", 0,0);
		noseFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(noseFxAtlas, context, "objects/distillery/Nose_fx.png", 0,0);
		post1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(post1Atlas, context, "objects/distillery/Post1.png", 0,0);
		post2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(post2Atlas, context, "objects/distillery/Post2.png", 0,0);
		post3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(post3Atlas, context, "objects/distillery/Post3.png", 0,0);
		postFxRegion= BitmapTextureAtlasTextureRegionFactory.createFromAsset(postFxAtlas, context, "objects/distillery/Post_fx.png", 0,0);
		rail1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(rail1Atlas, context, "objects/distillery/rail1.png", 0,0);
		rail2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(rail2Atlas, context, "objects/distillery/rail2.png", 0,0);
		redTankRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(redTankAtlas, context, "objects/distillery/RedTank.png", 0,0);
		tank1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tank1Atlas, context, "objects/distillery/tank1.png", 0,0);
		tank21Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tank21Atlas, context, "objects/distillery/tank2_1.png", 0,0);
		tank22Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tank22Atlas, context, "objects/distillery/tank2_2.png", 0,0);
		tank23Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tank23Atlas, context, "objects/distillery/tank2_3.png", 0,0);
		tank3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tank3Atlas, context, "objects/distillery/tank3.png", 0,0);
		tankFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tankFxAtlas, context, "objects/distillery/Tank_fx.png", 0,0);
		tankup11Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tankup11Atlas, context, "objects/distillery/tankup1_1.png", 0,0);
		tankup12Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tankup12Atlas, context, "objects/distillery/tankup1_2.png", 0,0);
		tankup13Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tankup13Atlas, context, "objects/distillery/tankup1_3.png", 0,0);
		
		// Positions are set within the 720x480 background. For example, barrel11 at y=383 with
		// height 97 ends at 480, barrel12 starts at x=103 (barrel11's width) and ends at
		// 376+104=480, and nose1 at x=706 with width 14 ends at 720.
		gameOverBgSprite = new Sprite(0,0,gameOverBgRegion,buffer);
		distillBgSprite = new Sprite(0,0,distillBgRegion,buffer);
		barrel11Sprite = new Sprite(0,383,barrel11Region,buffer);
		barrel12Sprite= new Sprite(103,376,barrel12Region,buffer);
		barrel2Sprite= new Sprite(0,234,barrel2Region,buffer);
		cableSprite= new Sprite(217,0,cableRegion,buffer);
		cratesSprite= new Sprite(342,347,cratesRegion,buffer);
		cratesFxSprite= new Sprite(301,337,cratesFxRegion,buffer);
		nose1Sprite= new Sprite(706,109,nose1Region,buffer);
		nose2Sprite= new Sprite(605,116,nose2Region,buffer);
		nose3Sprite= new Sprite(522,126,nose3Region,buffer);
		nose4Sprite= new Sprite(453,133,nose4Region,buffer);
		// noseFx starts at nose4's x (453) and nose1's y (109), and 453+267=720 reaches the right
		// edge. tankup13 below spans the same 453 to 720.
		noseFxSprite= new Sprite(453,109,noseFxRegion,buffer);
		post1Sprite= new Sprite(522,0,post1Region,buffer);
		post2Sprite= new Sprite(277,0,post2Region,buffer);
		post3Sprite= new Sprite(150,0,post3Region,buffer);
		// postFx shares post3's origin (150,0).
		postFxSprite= new Sprite(150,0,postFxRegion,buffer);
		rail1Sprite= new Sprite(438,76,rail1Region,buffer);
		rail2Sprite= new Sprite(407,0 ,rail2Region,buffer);
		redTankSprite= new Sprite(634,263,redTankRegion,buffer);
		tank1Sprite= new Sprite(542,151,tank1Region,buffer);
		tank21Sprite= new Sprite(395,161,tank21Region,buffer);
		tank22Sprite= new Sprite(375,197,tank22Region,buffer);
		tank23Sprite= new Sprite(347,198,tank23Region,buffer);
		tank3Sprite= new Sprite(351,41,tank3Region,buffer);
		tankFxSprite= new Sprite(345,151,tankFxRegion,buffer);
		tankup11Sprite= new Sprite(475,31,tankup11Region,buffer);
		tankup12Sprite= new Sprite(453,31,tankup12Region,buffer);
		tankup13Sprite= new Sprite(453,0,tankup13Region,buffer);

		// Tags group sprites, and several share one tag. The Fx sprites carry broader tags
		// ("post", "tank") than their parts ("postmid", "postback", "tankfront", "tankback"), so
		// an exact match on "post" or "tank" finds only the Fx sprite. nose and crates share one
		// tag with their Fx sprites. gameOverBgSprite gets no tag.
		distillBgSprite.setUserData("background");
		barrel11Sprite.setUserData("barrel1");
		barrel12Sprite.setUserData("barrel1");
		barrel2Sprite.setUserData("barrel2");
		cableSprite.setUserData("cable");
		cratesSprite.setUserData("crates");
		cratesFxSprite.setUserData("crates");
		nose1Sprite.setUserData("nose");
		nose2Sprite.setUserData("nose");
		nose3Sprite.setUserData("nose");
		nose4Sprite.setUserData("nose");
		noseFxSprite.setUserData("nose");
		post1Sprite.setUserData("postmid");
		post2Sprite.setUserData("postback");
		post3Sprite.setUserData("postback");
		postFxSprite.setUserData("post");
		rail1Sprite.setUserData("rail");
		rail2Sprite.setUserData("rail");;
		redTankSprite.setUserData("redtank");
		tank1Sprite.setUserData("tankfront");
		tank21Sprite.setUserData("tankfront");
		tank22Sprite.setUserData("tankfront");
		tank23Sprite.setUserData("tankfront");
		tank3Sprite.setUserData("tankback");
		tankFxSprite.setUserData("tank");
		tankup11Sprite.setUserData("tankup");
		tankup12Sprite.setUserData("tankup");
		tankup13Sprite.setUserData("tankup");

		// With ignoreUpdate set, these sprites skip their per-frame update, so modifiers or update
		// handlers attached to them do not run. gameOverBgSprite is left updating.
		distillBgSprite.setIgnoreUpdate(true);
		barrel11Sprite.setIgnoreUpdate(true);
		barrel12Sprite.setIgnoreUpdate(true);
		barrel2Sprite.setIgnoreUpdate(true);
		cableSprite.setIgnoreUpdate(true);
		cratesSprite.setIgnoreUpdate(true);
		cratesFxSprite.setIgnoreUpdate(true);
		nose1Sprite.setIgnoreUpdate(true);
		nose2Sprite.setIgnoreUpdate(true);
		nose3Sprite.setIgnoreUpdate(true);
		nose4Sprite.setIgnoreUpdate(true);
		noseFxSprite.setIgnoreUpdate(true);
		post1Sprite.setIgnoreUpdate(true);
		post2Sprite.setIgnoreUpdate(true);
		post3Sprite.setIgnoreUpdate(true);
		postFxSprite.setIgnoreUpdate(true);
		rail1Sprite.setIgnoreUpdate(true);
		rail2Sprite.setIgnoreUpdate(true);;
		redTankSprite.setIgnoreUpdate(true);
		tank1Sprite.setIgnoreUpdate(true);
		tank21Sprite.setIgnoreUpdate(true);
		tank22Sprite.setIgnoreUpdate(true);
		tank23Sprite.setIgnoreUpdate(true);
		tank3Sprite.setIgnoreUpdate(true);
		tankFxSprite.setIgnoreUpdate(true);
		tankup11Sprite.setIgnoreUpdate(true);
		tankup12Sprite.setIgnoreUpdate(true);
		tankup13Sprite.setIgnoreUpdate(true);
	}
	
	//Docks scene begin
	public String getDocksString(String object,boolean isDay){
		return (isDay) ? "objects/docks/day_"+object+".png" : "objects/docks/night_"+object+".png";
	}
	//Docks scene end

	// Sets up the texture atlases, regions and sprites for the docks scene,
	// in the day or night variant
	public void setDocksGraphics(boolean day) {
		// Create all the texture atlases needed for the docks
		this.gameOverBgAtlas = new BitmapTextureAtlas(this.txtMgr, 720, 480,
				this.txtOpt);
		// Each atlas holds exactly one image placed at 0,0, so its width and height are that
		// image's own size. A larger replacement image would not fit. gameOverBg, docksSky and
		// dockLights are all 720x480, the size of the whole scene.
		this.ropeBox1Atlas = new BitmapTextureAtlas(this.txtMgr, 54, 112,
				this.txtOpt);
		this.ropeBox2Atlas = new BitmapTextureAtlas(this.txtMgr, 256, 96,
				this.txtOpt);
		this.ropeBox3Atlas = new BitmapTextureAtlas(this.txtMgr, 46, 79,
				this.txtOpt);
		this.ropeBox4Atlas = new BitmapTextureAtlas(this.txtMgr, 46, 53,
				this.txtOpt);
		this.box11Atlas = new BitmapTextureAtlas(this.txtMgr, 29, 75,
				this.txtOpt);
		this.box12Atlas = new BitmapTextureAtlas(this.txtMgr, 105, 82,
				this.txtOpt);
		this.box13Atlas = new BitmapTextureAtlas(this.txtMgr, 171, 91,
				this.txtOpt);
		this.box1FxAtlas = new BitmapTextureAtlas(this.txtMgr, 271, 115,
				this.txtOpt);
		this.box21Atlas = new BitmapTextureAtlas(this.txtMgr, 33, 70,
				this.txtOpt);
		this.box22Atlas = new BitmapTextureAtlas(this.txtMgr, 122, 84,
				this.txtOpt);
		this.box23Atlas = new BitmapTextureAtlas(this.txtMgr, 82, 47,
				this.txtOpt);
		this.box2FxAtlas = new BitmapTextureAtlas(this.txtMgr, 206, 147,
				this.txtOpt);
		this.box31Atlas = new BitmapTextureAtlas(this.txtMgr, 70, 105,
				this.txtOpt);
		this.box3FxAtlas = new BitmapTextureAtlas(this.txtMgr, 153, 149,
				this.txtOpt);
		this.box41Atlas = new BitmapTextureAtlas(this.txtMgr, 46, 34,
				this.txtOpt);
		this.box42Atlas = new BitmapTextureAtlas(this.txtMgr, 54, 48,
				this.txtOpt);
		this.box43Atlas = new BitmapTextureAtlas(this.txtMgr, 86, 66,
				this.txtOpt);
		this.box44Atlas = new BitmapTextureAtlas(this.txtMgr, 53, 44,
				this.txtOpt);
		this.box4FxAtlas = new BitmapTextureAtlas(this.txtMgr, 204, 139,
				this.txtOpt);
		this.container1Atlas = new BitmapTextureAtlas(this.txtMgr, 349, 222,
				this.txtOpt);
		this.container1FxAtlas = new BitmapTextureAtlas(this.txtMgr, 428, 201,
				this.txtOpt);
		this.container2Atlas = new BitmapTextureAtlas(this.txtMgr, 247, 136,
				this.txtOpt);
		this.container2FxAtlas = new BitmapTextureAtlas(this.txtMgr, 346, 151,
				this.txtOpt);
		this.train1Atlas = new BitmapTextureAtlas(this.txtMgr, 176, 56,
				this.txtOpt);
		this.train2Atlas = new BitmapTextureAtlas(this.txtMgr, 146, 110,
				this.txtOpt);
		this.trainFxAtlas = new BitmapTextureAtlas(this.txtMgr, 177, 29,
				this.txtOpt);
		this.ship11Atlas = new BitmapTextureAtlas(this.txtMgr, 47, 29,
				this.txtOpt);
		this.ship12Atlas = new BitmapTextureAtlas(this.txtMgr, 46, 30,
				this.txtOpt);
		this.ship13Atlas = new BitmapTextureAtlas(this.txtMgr, 44, 31,
				this.txtOpt);
		this.ship14Atlas = new BitmapTextureAtlas(this.txtMgr, 45, 31,
				this.txtOpt);
		this.ship1Atlas = new BitmapTextureAtlas(this.txtMgr, 648, 356,
				this.txtOpt);
		this.ship2Atlas = new BitmapTextureAtlas(this.txtMgr, 385, 320,
				this.txtOpt);
		this.docksSkyAtlas = new BitmapTextureAtlas(this.txtMgr, 720, 480,
				this.txtOpt);
		this.docksFloorAtlas = new BitmapTextureAtlas(this.txtMgr, 720, 290,
				this.txtOpt);
		this.dockLightsAtlas = new BitmapTextureAtlas(this.txtMgr, 720, 480,
				this.txtOpt);

		// now create the texture regions from the texture atlas above
		if (!day) {
			// The background is the only piece with its own fixed day and night paths. All other
			// pieces get their path from getDocksString.
			this.gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(this.gameOverBgAtlas, this.context,
							"gui/scenes/maindocksnight.jpg", 0, 0);
		} else
			this.gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(this.gameOverBgAtlas, this.context,
							"gui/scenes/maindocksday.jpg", 0, 0);
		// The same day flag is passed for every piece, so all of them come from the same variant
		// as the background.
		this.ropeBox1Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ropeBox1Atlas, this.context,
						this.getDocksString("ropeandbox1", day), 0, 0);
		this.ropeBox2Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ropeBox2Atlas, this.context,
						this.getDocksString("ropeandbox2", day), 0, 0);
		this.ropeBox3Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ropeBox3Atlas, this.context,
						this.getDocksString("ropeandbox3", day), 0, 0);
		this.ropeBox4Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ropeBox4Atlas, this.context,
						this.getDocksString("ropeandbox4", day), 0, 0);
		this.box11Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box11Atlas, this.context,
						this.getDocksString("box1_1", day), 0, 0);
		this.box12Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box12Atlas, this.context,
						this.getDocksString("box1_2", day), 0, 0);
		this.box13Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box13Atlas, this.context,
						this.getDocksString("box1_3", day), 0, 0);
		this.box1FxRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box1FxAtlas, this.context,
						this.getDocksString("box1_fx", day), 0, 0);
		this.box21Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box21Atlas, this.context,
						this.getDocksString("box2_1", day), 0, 0);
		this.box22Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box22Atlas, this.context,
						this.getDocksString("box2_2", day), 0, 0);
		this.box23Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box23Atlas, this.context,
						this.getDocksString("box2_3", day), 0, 0);
		this.box2FxRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box2FxAtlas, this.context,
						this.getDocksString("box2_fx", day), 0, 0);
		this.box31Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box31Atlas, this.context,
						this.getDocksString("box3_1", day), 0, 0);
		this.box3FxRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box3FxAtlas, this.context,
						this.getDocksString("box3_fx", day), 0, 0);
		this.box41Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box41Atlas, this.context,
						this.getDocksString("box4_1", day), 0, 0);
		this.box42Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box42Atlas, this.context,
						this.getDocksString("box4_2", day), 0, 0);
		this.box43Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box43Atlas, this.context,
						this.getDocksString("box4_3", day), 0, 0);
		this.box44Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box44Atlas, this.context,
						this.getDocksString("box4_4", day), 0, 0);
		this.box4FxRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box4FxAtlas, this.context,
						this.getDocksString("box4_fx", day), 0, 0);
		this.container1Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.container1Atlas, this.context,
						this.getDocksString("container1", day), 0, 0);
		this.container2Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.container2Atlas, this.context,
						this.getDocksString("container2", day), 0, 0);
		this.container1FxRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.container1FxAtlas, this.context,
						this.getDocksString("container1_fx", day), 0, 0);
		this.container2FxRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.container2FxAtlas, this.context,
						this.getDocksString("container2_fx", day), 0, 0);
		this.ship1Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ship1Atlas, this.context,
						this.getDocksString("ship1", day), 0, 0);
		this.ship2Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ship2Atlas, this.context,
						this.getDocksString("ship2", day), 0, 0);
		this.ship11Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ship11Atlas, this.context,
						this.getDocksString("ship1_1", day), 0, 0);
		this.ship12Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ship12Atlas, this.context,
						this.getDocksString("ship1_2", day), 0, 0);
		this.ship13Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ship13Atlas, this.context,
						this.getDocksString("ship1_3", day), 0, 0);
		this.ship14Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ship14Atlas, this.context,
						this.getDocksString("ship1_4", day), 0, 0);
		this.train1Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.train1Atlas, this.context,
						this.getDocksString("train1", day), 0, 0);
		this.train2Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.train2Atlas, this.context,
						this.getDocksString("train2", day), 0, 0);
		this.trainFxRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.trainFxAtlas, this.context,
						this.getDocksString("train_fx", day), 0, 0);
		this.docksFloorRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.docksFloorAtlas, this.context,
						this.getDocksString("floor", day), 0, 0);
		this.docksSkyRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.docksSkyAtlas, this.context,
						this.getDocksString("sky", day), 0, 0);
		// The lights always load night_light.png, whatever day is. Its sprite is still created,
		// tagged "lights" and frozen in the day variant too.
		this.docksLightsRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.dockLightsAtlas, this.context,
						"objects/docks/night_light.png", 0, 0);

		// Create all the sprites and then assign them the appropriate
		// TextureRegions and
		// VertexBufferObjectManager
		this.gameOverBgSprite = new Sprite(0, 0, this.gameOverBgRegion,
				this.buffer);
		// Sprites must be built after their regions, because each Sprite takes its width and
		// height from its region here. The rope boxes sit on the bottom edge: 384 + 96, 401 + 79
		// and 427 + 53 all equal the 480 scene height.
		this.ropeBox1Sprite = new Sprite(0, 274, this.ropeBox1Region,
				this.buffer);
		this.ropeBox2Sprite = new Sprite(0, 384, this.ropeBox2Region,
				this.buffer);
		// 0 + 256 = 256, so ropeBox3 starts exactly where the 256-wide ropeBox2 ends.
		this.ropeBox3Sprite = new Sprite(256, 401, this.ropeBox3Region,
				this.buffer);
		// 256 + 46 = 302, so ropeBox4 starts exactly where the 46-wide ropeBox3 ends.
		this.ropeBox4Sprite = new Sprite(302, 427, this.ropeBox4Region,
				this.buffer);
		this.box11Sprite = new Sprite(691, 338, this.box11Region, this.buffer);
		this.box12Sprite = new Sprite(577, 280, this.box12Region, this.buffer);
		this.box13Sprite = new Sprite(526, 342, this.box13Region, this.buffer);
		this.box1FxSprite = new Sprite(449, 362, this.box1FxRegion,
				this.buffer);
		this.box21Sprite = new Sprite(499, 316, this.box21Region, this.buffer);
		this.box22Sprite = new Sprite(387, 304, this.box22Region, this.buffer);
		this.box23Sprite = new Sprite(420, 258, this.box23Region, this.buffer);
		this.box2FxSprite = new Sprite(360, 304, this.box2FxRegion,
				this.buffer);
		this.box31Sprite = new Sprite(337, 244, this.box31Region, this.buffer);
		this.box3FxSprite = new Sprite(279, 247, this.box3FxRegion,
				this.buffer);
		this.box41Sprite = new Sprite(260, 298, this.box41Region, this.buffer);
		this.box42Sprite = new Sprite(185, 218, this.box42Region, this.buffer);
		this.box43Sprite = new Sprite(174, 259, this.box43Region, this.buffer);
		this.box44Sprite = new Sprite(124, 295, this.box44Region, this.buffer);
		this.box4FxSprite = new Sprite(111, 220, this.box4FxRegion,
				this.buffer);
		this.container1Sprite = new Sprite(371, 147, this.container1Region,
				this.buffer);
		this.container1FxSprite = new Sprite(292, 248, this.container1FxRegion,
				this.buffer);
		this.container2Sprite = new Sprite(146, 153, this.container2Region,
				this.buffer);
		this.container2FxSprite = new Sprite(68, 193, this.container2FxRegion,
				this.buffer);
		this.train1Sprite = new Sprite(0, 172, this.train1Region, this.buffer);
		this.train2Sprite = new Sprite(0, 62, this.train2Region, this.buffer);
		this.trainFxSprite = new Sprite(0, 228, this.trainFxRegion,
				this.buffer);
		this.ship1Sprite = new Sprite(11, 0, this.ship1Region, this.buffer);
		this.ship2Sprite = new Sprite(335, 0, this.ship2Region, this.buffer);
		// The four small ship pieces step left by their own widths. 585 - 539 = 46 (ship12's
		// width), 539 - 495 = 44 (ship13's width) and 495 - 450 = 45 (ship14's width), so each one
		// ends where the previous one starts. Their y values step down slightly: 62, 66, 71, 77.
		this.ship11Sprite = new Sprite(585, 62, this.ship11Region, this.buffer);
		this.ship12Sprite = new Sprite(539, 66, this.ship12Region, this.buffer);
		this.ship13Sprite = new Sprite(495, 71, this.ship13Region, this.buffer);
		this.ship14Sprite = new Sprite(450, 77, this.ship14Region, this.buffer);
		this.docksSkySprite = new Sprite(0, 0, this.docksSkyRegion,
				this.buffer);
		// 190 + 290 = 480, so the floor reaches the bottom of the scene. Moving it or resizing
		// docks_floor changes this.
		this.docksFloorSprite = new Sprite(0, 190, this.docksFloorRegion,
				this.buffer);
		// The lights are full-screen at 0,0, like the sky and the background.
		this.dockLightsSprite = new Sprite(0, 0, this.docksLightsRegion,
				this.buffer);

		// Set user data on the sprites
		this.dockLightsSprite.setUserData("lights");
		// Tags group sprites by object rather than naming them one by one. The "Fx" piece of each
		// box, container and train shares its parent's tag. All six ship pieces share "ship". The
		// sky and floor each get a tag of their own. gameOverBgSprite is left untagged.
		this.ropeBox1Sprite.setUserData("ropeandbox");
		this.ropeBox2Sprite.setUserData("ropeandbox");
		this.ropeBox3Sprite.setUserData("ropeandbox");
		this.ropeBox4Sprite.setUserData("ropeandbox");
		this.box11Sprite.setUserData("box1");
		this.box12Sprite.setUserData("box1");
		this.box13Sprite.setUserData("box1");
		this.box1FxSprite.setUserData("box1");
		this.box21Sprite.setUserData("box2");
		this.box22Sprite.setUserData("box2");
		this.box23Sprite.setUserData("box2");
		this.box2FxSprite.setUserData("box2");
		this.box31Sprite.setUserData("box3");
		this.box3FxSprite.setUserData("box3");
		this.box41Sprite.setUserData("box4");
		this.box42Sprite.setUserData("box4");
		this.box43Sprite.setUserData("box4");
		this.box44Sprite.setUserData("box4");
		this.box4FxSprite.setUserData("box4");
		this.container1Sprite.setUserData("container1");
		this.container1FxSprite.setUserData("container1");
		this.container2Sprite.setUserData("container2");
		this.container2FxSprite.setUserData("container2");
		this.train1Sprite.setUserData("train");
		this.train2Sprite.setUserData("train");
		this.trainFxSprite.setUserData("train");
		this.ship1Sprite.setUserData("ship");
		this.ship2Sprite.setUserData("ship");
		this.ship11Sprite.setUserData("ship");
		this.ship12Sprite.setUserData("ship");
		this.ship13Sprite.setUserData("ship");
		this.ship14Sprite.setUserData("ship");
		this.docksSkySprite.setUserData("sky");
		this.docksFloorSprite.setUserData("floor");

		// Disable updating on certain Sprites
		this.dockLightsSprite.setIgnoreUpdate(true);
		// With setIgnoreUpdate(true), AndEngine skips onUpdate for these sprites and their
		// children. Update handlers or entity modifiers registered on them will not run until this
		// is set back to false. Every sprite here is frozen this way except gameOverBgSprite,
		// which keeps updating.
		this.ropeBox1Sprite.setIgnoreUpdate(true);
		this.ropeBox2Sprite.setIgnoreUpdate(true);
		this.ropeBox3Sprite.setIgnoreUpdate(true);
		this.ropeBox4Sprite.setIgnoreUpdate(true);
		this.box11Sprite.setIgnoreUpdate(true);
		this.box12Sprite.setIgnoreUpdate(true);
		this.box13Sprite.setIgnoreUpdate(true);
		this.box1FxSprite.setIgnoreUpdate(true);
		this.box21Sprite.setIgnoreUpdate(true);
		this.box22Sprite.setIgnoreUpdate(true);
		this.box23Sprite.setIgnoreUpdate(true);
		this.box2FxSprite.setIgnoreUpdate(true);
		this.box31Sprite.setIgnoreUpdate(true);
		this.box3FxSprite.setIgnoreUpdate(true);
		this.box41Sprite.setIgnoreUpdate(true);
		this.box42Sprite.setIgnoreUpdate(true);
		this.box43Sprite.setIgnoreUpdate(true);
		this.box44Sprite.setIgnoreUpdate(true);
		this.box4FxSprite.setIgnoreUpdate(true);
		this.container1Sprite.setIgnoreUpdate(true);
		this.container1FxSprite.setIgnoreUpdate(true);
		this.container2Sprite.setIgnoreUpdate(true);
		this.container2FxSprite.setIgnoreUpdate(true);
		this.train1Sprite.setIgnoreUpdate(true);
		this.train2Sprite.setIgnoreUpdate(true);
		this.trainFxSprite.setIgnoreUpdate(true);
		this.ship1Sprite.setIgnoreUpdate(true);
		this.ship2Sprite.setIgnoreUpdate(true);
		this.ship11Sprite.setIgnoreUpdate(true);
		this.ship12Sprite.setIgnoreUpdate(true);
		this.ship13Sprite.setIgnoreUpdate(true);
		this.ship14Sprite.setIgnoreUpdate(true);
		this.docksSkySprite.setIgnoreUpdate(true);
		this.docksFloorSprite.setIgnoreUpdate(true);
	}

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

	/** character selection **/
	public TextureRegion getBackButtonRegion(){
		return this.backButtonRegion;
	}
	
	public TextureRegion getArrowUpRegion() {
		return this.arrowUpRegion;
	}
	
	public TextureRegion getArrowDownRegion() {
		return this.arrowDownRegion;
	}
	
	/**
	 * Returns selectCharBgRegion, the character-selection background region.
	 */
	public TextureRegion getSelectFemmeRegion(){
		return this.selectCharBgRegion;
	}
	
	public TextureRegion getSelectTommyRegion(){
		return this.selectTommyRegion;
	}
	
	/** level selection **/
	public TextureRegion getSelectOfficeRegion(){
		return this.selectOfficeRegion;
	}
	
	/**
	 * Returns the day variant of the street level-selection region.
	 */
	public TextureRegion getSelectStreeDayRegion(){
		return this.selectStreetDayRegion;
	}
	
	public TextureRegion getSelectStreetNightRegion(){
		return this.selectStreetNightRegion;
	}
	
	public TextureRegion getSelectDocksDayRegion(){
		return this.selectDocksDayRegion;
	}
	
	public TextureRegion getSelectDocksNightRegion(){
		return this.selectDocksNightRegion;
	}
	
	/** Buttons **/
	public TextureRegion getButtonSmallRegion() {
		return buttonSmallRegion;
	}
	
	/**
	 * Unlike most getters here, this exposes the atlas itself as well as its region through
	 * getButtonNormalRegion.
	 */
	public BitmapTextureAtlas getButtonNormalAtlas(){
		return this.buttonNormalAtlas;
	}
	
	public TextureRegion getButtonNormalRegion() {
		return buttonNormalRegion;
	}
	
	/**
	 * Exposes the thin button atlas alongside getButtonThinRegion.
	 */
	public BitmapTextureAtlas getButtonThinAtlas(){
		return this.buttonThinAtlas;
	}
	
	public TextureRegion getButtonThinRegion() {
		return buttonThinRegion;
	}
	
	public TextureRegion getSelectDistilleryRegion(){
		return this.selectDistilleryRegion;
	}
	
	public TextureRegion getSelectCasinoRegion(){
		return this.selectCasinoRegion;
	}

	public TextureRegion getSelectShopRegion(){
		return this.selectShopRegion;
	}
	
	/** asset file name suffix for a variant, e.g. "2.png" **/
	public static String getVar(int variant) {
		// Any int is accepted and printed as is, so 12 gives "12.png" and -1 gives "-1.png". No
		// range check happens here, so callers own the range.
		String team_ = String.valueOf(variant) +".png";
		return team_;
	}
	/** target regions by variant; any value other than 1-4 uses the fifth atlas **/
	public TiledTextureRegion getHostage1Region(int level) {
		// The file name always uses the caller's level, even in the default branch. Level 0 reads
		// "targets/hostage10.png" into hostage15Atlas, while level 5 reads "targets/hostage15.png"
		// into the same atlas.
		switch(level) {
		case 1:
			// Each call builds a fresh one-tile region (1 column, 1 row) at the atlas origin.
			// Calling twice with the same level draws the same image over the same texels again.
			hostage1Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hostage1Atlas, context, "targets/hostage1"+getVar(level), 0 ,0, 1, 1);
			break;
		case 2:
			hostage1Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hostage12Atlas, context, "targets/hostage1"+getVar(level), 0 ,0, 1, 1);
			break;
		case 3:
			hostage1Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hostage13Atlas, context, "targets/hostage1"+getVar(level), 0 ,0, 1, 1);
			break;
		case 4:
			hostage1Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hostage14Atlas, context, "targets/hostage1"+getVar(level), 0 ,0, 1, 1);
			break;
		default:
			hostage1Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hostage15Atlas, context, "targets/hostage1"+getVar(level), 0 ,0, 1, 1);
			break;
		}		
		// The result is also kept in hostage1Region, which the next call for any level overwrites.
		return hostage1Region;	
	}
	
	/**
	 * Same layout as getHostage1Region: variant 1 uses hostage2Atlas, and variants 2 to 4 use
	 * hostage22Atlas to hostage24Atlas. Every other value uses hostage25Atlas with a file name
	 * built from that value.
	 */
	public TiledTextureRegion getHostage2Region(int level) {
		switch(level) {
		case 1:
			hostage2Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hostage2Atlas, context, "targets/hostage2"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 2:
			hostage2Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hostage22Atlas, context, "targets/hostage2"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 3:
			hostage2Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hostage23Atlas, context, "targets/hostage2"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 4:
			hostage2Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hostage24Atlas, context, "targets/hostage2"+getVar(level), 0 ,0, 1, 1); 
			break;
		default:
			hostage2Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hostage25Atlas, context, "targets/hostage2"+getVar(level), 0 ,0, 1, 1); 
			break;
		}

		return hostage2Region;
	}
	
	/**
	 * Same layout as getHostage1Region, using hostage3Atlas for variant 1 and hostage32Atlas to
	 * hostage35Atlas for the rest.
	 */
	public TiledTextureRegion getHostage3Region(int level) {
		switch(level) {
		case 1:
			hostage3Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hostage3Atlas, context, "targets/hostage3"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 2:
			hostage3Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hostage32Atlas, context, "targets/hostage3"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 3:
			hostage3Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hostage33Atlas, context, "targets/hostage3"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 4:
			hostage3Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hostage34Atlas, context, "targets/hostage3"+getVar(level), 0 ,0, 1, 1); 
			break;
		default:
			hostage3Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hostage35Atlas, context, "targets/hostage3"+getVar(level), 0 ,0, 1, 1); 
			break;
		}

		return hostage3Region;
	}
	
	/**
	 * Asset names here are lower case ("targets/officeguy2.png" for level 2), unlike the field
	 * names.
	 */
	public TiledTextureRegion getOfficeGuyRegion(int level) {
		switch(level) {
		case 1:
			officeGuyRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(officeGuyAtlas, context, "targets/officeguy"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 2:
			officeGuyRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(officeGuy2Atlas, context, "targets/officeguy"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 3:
			officeGuyRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(officeGuy3Atlas, context, "targets/officeguy"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 4:
			officeGuyRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(officeGuy4Atlas, context, "targets/officeguy"+getVar(level), 0 ,0, 1, 1); 
			break;
		default:
			officeGuyRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(officeGuy5Atlas, context, "targets/officeguy"+getVar(level), 0 ,0, 1, 1); 
			break;
		}

		return officeGuyRegion;
	}
	
	/**
	 * Files are read as "targets/fancylady" plus the variant suffix, for example
	 * "targets/fancylady3.png".
	 */
	public TiledTextureRegion getFancyLadyRegion(int level) {
		switch(level) {
		case 1:
			fancyLadyRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(fancyLadyAtlas, context, "targets/fancylady"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 2:
			fancyLadyRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(fancyLady2Atlas, context, "targets/fancylady"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 3:
			fancyLadyRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(fancyLady3Atlas, context, "targets/fancylady"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 4:
			fancyLadyRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(fancyLady4Atlas, context, "targets/fancylady"+getVar(level), 0 ,0, 1, 1); 
			break;
		default:
			fancyLadyRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(fancyLady5Atlas, context, "targets/fancylady"+getVar(level), 0 ,0, 1, 1); 
			break;
		}

		return fancyLadyRegion;
	}
	
	public TiledTextureRegion getWorkerRegion(int level) {
		switch(level) {
		case 1:
			workerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(workerAtlas, context, "targets/worker"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 2:
			workerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(worker2Atlas, context, "targets/worker"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 3:
			workerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(worker3Atlas, context, "targets/worker"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 4:
			workerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(worker4Atlas, context, "targets/worker"+getVar(level), 0 ,0, 1, 1); 
			break;
		default:
			workerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(worker5Atlas, context, "targets/worker"+getVar(level), 0 ,0, 1, 1); 
			break;
		}

		return workerRegion;
	}
	
	public TiledTextureRegion getGangsterRegion(int level) {
		switch(level) {
		case 1:
			gangsterRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gangsterAtlas, context, "targets/gangster"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 2:
			gangsterRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gangster2Atlas, context, "targets/gangster"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 3:
			gangsterRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gangster3Atlas, context, "targets/gangster"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 4:
			gangsterRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gangster4Atlas, context, "targets/gangster"+getVar(level), 0 ,0, 1, 1); 
			break;
		default:
			gangsterRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gangster5Atlas, context, "targets/gangster"+getVar(level), 0 ,0, 1, 1); 
			break;
		}

		return gangsterRegion;
	}
	
	/**
	 * Takes no level: the variant is chosen at random on each call instead of by the caller.
	 */
	public TiledTextureRegion getBystandersRegion() {
		// A new 204x350 atlas is built and loaded on every call, replacing the reference kept from
		// the previous call.
		bystandersAtlas = new BitmapTextureAtlas(txtMgr, 204, 350, txtOpt);
		bystandersAtlas.load();
		String dir = "targets/bystanders";
		// A new unseeded Random is created on each call.
		Random r = new Random();
		// nextInt(2) yields 0 or 1 with equal odds, so each call picks one of the two bystander
		// images.
		int var = r.nextInt(2);
		if (var == 0){
			dir += "1.png";
		} else {
			dir += "2.png";
		}
		// The chosen image goes to the top-left corner of the atlas just created, so it never
		// shares that atlas with an earlier pick.
		bystandersRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bystandersAtlas, context, dir, 0 ,0, 1, 1); 
		return bystandersRegion;
	}
	
	public TiledTextureRegion getBootleggerRegion(int level) {
		switch(level) {
		case 1:
			bootleggerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bootleggerAtlas, context, "targets/bootlegger"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 2:
			bootleggerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bootlegger2Atlas, context, "targets/bootlegger"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 3:
			bootleggerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bootlegger3Atlas, context, "targets/bootlegger"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 4:
			bootleggerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bootlegger4Atlas, context, "targets/bootlegger"+getVar(level), 0 ,0, 1, 1); 
			break;
		default:
			bootleggerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bootlegger5Atlas, context, "targets/bootlegger"+getVar(level), 0 ,0, 1, 1); 
			break;
		}

		return bootleggerRegion;
	}
	
	public TiledTextureRegion getHookerRegion(int level) {
		switch(level) {
		case 1:
			hookerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hookerAtlas, context, "targets/hooker"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 2:
			hookerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hooker2Atlas, context, "targets/hooker"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 3:
			hookerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hooker3Atlas, context, "targets/hooker"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 4:
			hookerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hooker4Atlas, context, "targets/hooker"+getVar(level), 0 ,0, 1, 1); 
			break;
		default:
			hookerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hooker5Atlas, context, "targets/hooker"+getVar(level), 0 ,0, 1, 1); 
			break;
		}

		return hookerRegion;
	}
	
	public TiledTextureRegion getMadameRegion(int level) {
		switch(level) {
		case 1:
			madameRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(madameAtlas, context, "targets/madame"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 2:
			madameRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(madame2Atlas, context, "targets/madame"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 3:
			madameRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(madame3Atlas, context, "targets/madame"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 4:
			madameRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(madame4Atlas, context, "targets/madame"+getVar(level), 0 ,0, 1, 1); 
			break;
		default:
			madameRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(madame5Atlas, context, "targets/madame"+getVar(level), 0 ,0, 1, 1); 
			break;
		}

		return madameRegion;
	}
	
	public TiledTextureRegion getSoldierRegion(int level) {
		switch(level) {
		case 1:
			soldierRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(soldierAtlas, context, "targets/soldier"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 2:
			soldierRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(soldier2Atlas, context, "targets/soldier"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 3:
			soldierRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(soldier3Atlas, context, "targets/soldier"+getVar(level), 0 ,0, 1, 1); 
			break;
		case 4:
			soldierRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(soldier4Atlas, context, "targets/soldier"+getVar(level), 0 ,0, 1, 1); 
			break;
		default:
			soldierRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(soldier5Atlas, context, "targets/soldier"+getVar(level), 0 ,0, 1, 1); 
			break;
		}

		return soldierRegion;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public TiledTextureRegion getThugRegion(int var) {
		switch(var){
		case 1:
			thugRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.thugAtlas, this.context, "targets/thug"+getVar(var), 0, 0, 1, 1);
			break;
		case 2:
			thugRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.thug2Atlas, this.context, "targets/thug"+getVar(var), 0, 0, 1, 1);
			break;
		case 3:
			thugRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.thug3Atlas, this.context, "targets/thug"+getVar(var), 0, 0, 1, 1);
			break;
		case 4:
			thugRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.thug4Atlas, this.context, "targets/thug"+getVar(var), 0, 0, 1, 1);
			break;
		default:
			thugRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.thug5Atlas, this.context, "targets/thug"+getVar(var), 0, 0, 1, 1);
			break;
		}
		return thugRegion;
	}
	
	/**
	 * Uses the same variant selection as getThugRegion: 1 to 4 map to their own atlas, and every
	 * other value maps to the fifth.
	 */
	public TiledTextureRegion getBrawlerRegion(int var) {
		switch(var){
		case 1:
			brawlerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.brawlerAtlas, this.context, "targets/brawler"+getVar(var), 0, 0, 1, 1);
			break;
		case 2:
			brawlerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.brawler2Atlas, this.context, "targets/brawler"+getVar(var), 0, 0, 1, 1);
			break;
		case 3:
			brawlerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.brawler3Atlas, this.context, "targets/brawler"+getVar(var), 0, 0, 1, 1);
			break;
		case 4:
			brawlerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.brawler4Atlas, this.context, "targets/brawler"+getVar(var), 0, 0, 1, 1);
			break;
		default:
			brawlerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.brawler5Atlas, this.context, "targets/brawler"+getVar(var), 0, 0, 1, 1);
			break;
		}
		return brawlerRegion;
	}
	
	/**
	 * Uses the same variant selection as getThugRegion, applied to the caporegime atlases.
	 */
	public TiledTextureRegion getCaporegimeRegion(int var) {
		switch(var){
		case 1:
			caporegimeRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.caporegimeAtlas, this.context, "targets/caporegime"+getVar(var), 0, 0, 1, 1);
			break;
		case 2:
			caporegimeRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.caporegime2Atlas, this.context, "targets/caporegime"+getVar(var), 0, 0, 1, 1);
			break;
		case 3:
			caporegimeRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.caporegime3Atlas, this.context, "targets/caporegime"+getVar(var), 0, 0, 1, 1);
			break;
		case 4:
			caporegimeRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.caporegime4Atlas, this.context, "targets/caporegime"+getVar(var), 0, 0, 1, 1);
			break;
		default:
			caporegimeRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.caporegime5Atlas, this.context, "targets/caporegime"+getVar(var), 0, 0, 1, 1);
			break;
		}
		return caporegimeRegion;
	}

	/**
	 * Uses the same variant selection as getThugRegion, applied to the femme atlases.
	 */
	public TiledTextureRegion getFemmeRegion(int var) {
		switch(var){
		case 1:
			femmeRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(femmeAtlas, this.context, "targets/femme"+getVar(var), 0, 0, 1, 1);
			break;
		case 2:
			femmeRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(femme2Atlas, this.context, "targets/femme"+getVar(var), 0, 0, 1, 1);
			break;
		case 3:
			femmeRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(femme3Atlas, this.context, "targets/femme"+getVar(var), 0, 0, 1, 1);
			break;
		case 4:
			femmeRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(femme4Atlas, this.context, "targets/femme"+getVar(var), 0, 0, 1, 1);
			break;
		default:
			femmeRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(femme5Atlas, this.context, "targets/femme"+getVar(var), 0, 0, 1, 1);
			break;
		}
		return femmeRegion;
	}
	
	/**
	 * Uses the same variant selection as getThugRegion, applied to the slick atlases.
	 */
	public TiledTextureRegion getSlickRegion(int var) {
		switch(var){
		case 1:
			slickRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(slickAtlas, this.context, "targets/slick"+getVar(var), 0, 0, 1, 1);
			break;
		case 2:
			slickRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(slick2Atlas, this.context, "targets/slick"+getVar(var), 0, 0, 1, 1);
			break;
		case 3:
			slickRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(slick3Atlas, this.context, "targets/slick"+getVar(var), 0, 0, 1, 1);
			break;
		case 4:
			slickRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(slick4Atlas, this.context, "targets/slick"+getVar(var), 0, 0, 1, 1);
			break;
		default:
			slickRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(slick5Atlas, this.context, "targets/slick"+getVar(var), 0, 0, 1, 1);
			break;
		}
		return slickRegion;
	}
	
	/**
	 * Uses the same variant selection as getThugRegion, applied to the underboss atlases.
	 */
	public TiledTextureRegion getUnderbossRegion(int var) {
		switch(var){
		case 1:
			underbossRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.underbossAtlas, this.context, "targets/underboss"+getVar(var), 0, 0, 1, 1);
			break;
		case 2:
			underbossRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.underboss2Atlas, this.context, "targets/underboss"+getVar(var), 0, 0, 1, 1);
			break;
		case 3:
			underbossRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.underboss3Atlas, this.context, "targets/underboss"+getVar(var), 0, 0, 1, 1);
			break;
		case 4:
			underbossRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.underboss4Atlas, this.context, "targets/underboss"+getVar(var), 0, 0, 1, 1);
			break;
		default:
			underbossRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.underboss5Atlas, this.context, "targets/underboss"+getVar(var), 0, 0, 1, 1);
			break;
		}
		return underbossRegion;
	}
	
	/**
	 * Uses the same variant selection as getThugRegion, applied to the boss atlases.
	 */
	public TiledTextureRegion getBossRegion(int var) {
		switch(var){
		case 1:
			bossRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.bossAtlas, this.context, "targets/boss"+getVar(var), 0, 0, 1, 1);
			break;
		case 2:
			bossRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.boss2Atlas, this.context, "targets/boss"+getVar(var), 0, 0, 1, 1);
			break;
		case 3:
			bossRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.boss3Atlas, this.context, "targets/boss"+getVar(var), 0, 0, 1, 1);
			break;
		case 4:
			bossRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.boss4Atlas, this.context, "targets/boss"+getVar(var), 0, 0, 1, 1);
			break;
		default:
			bossRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.boss5Atlas, this.context, "targets/boss"+getVar(var), 0, 0, 1, 1);
			break;
		}
		return bossRegion;
	}
	
	public TiledTextureRegion getPolicemanRegion() {
		// Unlike the variant getters, the full file name including its extension is written out
		// here, and no suffix comes from getVar.
		policeRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.policeAtlas, this.context, "targets/policeman.png", 0, 0, 1, 1);
		return policeRegion;
	}

	/**
	 * Appends both splash atlases to the stored list and returns that same list object, not a
	 * copy.
	 */
	public ArrayList<BitmapTextureAtlas> getSplashAtlasList() {
		splashAtlasList.add(splashValueAdAtlas);
		splashAtlasList.add(splashMafiaAtlas);
		
		return splashAtlasList;
	}
	
	/**
	 * StrokeFont is a subclass of Font, so the stroked fonts share one list with mafiaFont. The
	 * list order follows the order of the add calls below, with mafiaFont at index 0 and
	 * bigDmgFont at index 20 (21 entries per call).
	 */
	public ArrayList<Font> getFontList() {
		fontList.add(mafiaFont);
		fontList.add(timerFont);
		fontList.add(scoreFont);
		fontList.add(dmgFont);
		fontList.add(critFont);
		fontList.add(reloadFont);
		fontList.add(tipsFont);
		fontList.add(hpMinusFont);
		fontList.add(hpPlusFont);
		fontList.add(gameOverFont);
		fontList.add(itemDropFont);
		fontList.add(cashFont);
		fontList.add(gunDropFont);
		fontList.add(gameOverBigFont);
		fontList.add(shieldPlusFont);
		fontList.add(shieldMinusFont);
		fontList.add(waveFont);
		fontList.add(tinyDmgFont);
		fontList.add(smallDmgFont);
		fontList.add(normalDmgFont);
		fontList.add(bigDmgFont);
		
		return fontList;
	}

	/**
	 * The order is fixed in three groups: indices 0 to 2 are the gunshot atlases, 3 to 5 are the
	 * miss atlases, and 6 to 9 are the wound atlases. Code that reads by index depends on this
	 * grouping.
	 */
	public ArrayList<BitmapTextureAtlas> getGunshotAtlasList() {
		gunshotAtlasList.add(gunshotAtlas);
		gunshotAtlasList.add(gunshot2Atlas);
		gunshotAtlasList.add(gunshot3Atlas);
		gunshotAtlasList.add(miss1Atlas);
		gunshotAtlasList.add(miss2Atlas);
		gunshotAtlasList.add(miss3Atlas);
		gunshotAtlasList.add(wound1Atlas);
		gunshotAtlasList.add(wound2Atlas);
		gunshotAtlasList.add(wound3Atlas);
		gunshotAtlasList.add(wound4Atlas);
		
		return gunshotAtlasList;
	}

	/**
	 * Builds a new list on every call, so changes made by the caller never affect the next call.
	 */
	public ArrayList<BitmapTextureAtlas> getLibraryAtlasList() {	
		ArrayList<BitmapTextureAtlas> libList = new ArrayList<BitmapTextureAtlas>();
		
		// The list runs as follows: shared menu pieces first, then weapons, then gangsters, then
		// bystanders, then items. Indices depend on this order and on how many times each entry is
		// added.
		libList.add(mainMenuBgAtlas);
		libList.add(arrowLeftAtlas);
		libList.add(arrowRightAtlas);
		libList.add(libGangstersAtlas);
		libList.add(libWeaponsAtlas);
		libList.add(libItemsAtlas);
		libList.add(libGangstersSelectedAtlas);
		libList.add(libWeaponsSelectedAtlas);
		libList.add(libItemsSelectedAtlas);
		libList.add(libFrameAtlas);
		libList.add(backButtonAtlas);
		
		libList.add(lib38Atlas);	
		libList.add(lib45Atlas);
		libList.add(libBaseballBatAtlas);
		libList.add(libKnucklesAtlas);
		libList.add(libDerringerAtlas);
		libList.add(libDoubleBarrelAtlas);
		libList.add(libGrenadeAtlas);
		libList.add(libLuparaAtlas);
		libList.add(libShotgunAtlas);
		libList.add(libTommyGunAtlas);
		
		libList.add(lib38Atlas);	
		libList.add(lib45Atlas);
		libList.add(libBaseballBatAtlas);
		libList.add(libKnucklesAtlas);
		libList.add(libDerringerAtlas);
		libList.add(libDoubleBarrelAtlas);
		libList.add(libGrenadeAtlas);
		libList.add(libLuparaAtlas);
		libList.add(libShotgunAtlas);
		libList.add(libTommyGunAtlas);
		
		libList.add(libGangsterAtlas);	
		libList.add(libSlickAtlas);
		libList.add(libCapoAtlas);
		libList.add(libFemmeAtlas);
		libList.add(libUnderbossAtlas);
		libList.add(libBossAtlas);
		libList.add(libBootleggerAtlas);
		libList.add(libHookerAtlas);
		libList.add(libMadameAtlas);
		libList.add(libPoliceAtlas);
		libList.add(libBrawlerAtlas);
		libList.add(libThugAtlas);
		libList.add(libSoldierAtlas);
		
		libList.add(libBystanders1Atlas);
		libList.add(libBystanders2Atlas);
		
		libList.add(libMoneyAtlas);
		libList.add(libMedicineAtlas);
		libList.add(libFoodAtlas);
		libList.add(libExtraTimeAtlas);
		libList.add(libDoubleDmgAtlas);
		libList.add(libBulletproofAtlas);
		libList.add(libAmmoAtlas);
		libList.add(libKnifeAtlas);
		
		return libList;
	}
	
	/**
	 * Replaces the stored list with a new one on every call, so an earlier returned list is no
	 * longer the one this manager holds.
	 */
	public ArrayList<BitmapTextureAtlas> getMainMenuAtlasList() {
		mainMenuAtlasList = new ArrayList<BitmapTextureAtlas>();
		mainMenuAtlasList.add(mainMenuBgAtlas);
		mainMenuAtlasList.add(mainMenuLogoAtlas);
		mainMenuAtlasList.add(sceneSelectFrameAtlas);
		mainMenuAtlasList.add(buttonAtlas);
		mainMenuAtlasList.add(backButtonAtlas);
		mainMenuAtlasList.add(buttonSmallAtlas);
		mainMenuAtlasList.add(buttonNarrowAtlas);
		mainMenuAtlasList.add(arrowLeftAtlas);
		mainMenuAtlasList.add(arrowRightAtlas);
		
		// The scene-select atlases follow the shared buttons and arrows. They start at index 9.
		mainMenuAtlasList.add(selectCharBgAtlas);
		mainMenuAtlasList.add(selectOfficeAtlas);
		mainMenuAtlasList.add(selectStreetDayAtlas);
		mainMenuAtlasList.add(selectStreetNightAtlas);
		mainMenuAtlasList.add(selectDocksDayAtlas);
		mainMenuAtlasList.add(selectDocksNightAtlas);
		mainMenuAtlasList.add(selectDistilleryAtlas);
		mainMenuAtlasList.add(selectCasinoAtlas);
		mainMenuAtlasList.add(selectShopAtlas);
		mainMenuAtlasList.add(selectMissionLockedAtlas);
		
		// The bar atlases come last, at indices 19 to 24.
		mainMenuAtlasList.add(moneyBarAtlas);
		mainMenuAtlasList.add(rubyBarAtlas);
		mainMenuAtlasList.add(diamondBarAtlas);
		mainMenuAtlasList.add(healthBarAtlas);
		mainMenuAtlasList.add(healthBarBgAtlas);
		mainMenuAtlasList.add(healthBarProgAtlas);
		
		return mainMenuAtlasList;
	}

	/**
	 * Builds a new local list on every call. Each stat bar is added as three atlases in a row: the
	 * frame, the background and the progress fill. This pattern is followed by the add icon, the
	 * character button and the three ammo bars.
	 */
	public ArrayList<BitmapTextureAtlas> getCharacterSceneAtlasList() {
		ArrayList<BitmapTextureAtlas> list = new ArrayList<BitmapTextureAtlas>();
		
		list.add(strengthBarAtlas);
		list.add(strengthBarBgAtlas);
		list.add(strengthBarProgAtlas);
		list.add(kevlarBarAtlas);
		list.add(kevlarBarBgAtlas);
		list.add(kevlarBarProgAtlas);
		list.add(grenadeBarAtlas);
		list.add(grenadeBarBgAtlas);
		list.add(grenadeBarProgAtlas);
		list.add(foodBarAtlas);
		list.add(foodBarBgAtlas);
		list.add(foodBarProgAtlas);
		list.add(addIconAtlas);
		list.add(characterBtnAtlas);
		list.add(bulletsBarAtlas);
		list.add(slugsBarAtlas);
		list.add(roundsBarAtlas);
		
		return list;
	}

	/**
	 * Replaces the targetAtlasList field with a new list on every call, so it holds only the
	 * current atlases. One call adds 116 entries: 12 characters × 6 = 72,
	 * police 2, five hostage draws × 6 = 30, drops 3, extras 3, weapons and items 6. ArrayList
	 * accepts null, so any atlas not yet assigned goes in as a null entry.
	 */
	public ArrayList<BitmapTextureAtlas> getTargetAtlasList() {
		targetAtlasList = new ArrayList<BitmapTextureAtlas>();
		targetAtlasList.add(caporegimeAtlas);
		targetAtlasList.add(caporegime2Atlas);
		targetAtlasList.add(caporegime3Atlas);
		targetAtlasList.add(caporegime4Atlas);
		targetAtlasList.add(caporegime5Atlas);
		targetAtlasList.add(caporegimeShootAtlas);
		
		
		targetAtlasList.add(gangsterAtlas);
		targetAtlasList.add(gangster2Atlas);
		targetAtlasList.add(gangster3Atlas);
		targetAtlasList.add(gangster4Atlas);
		targetAtlasList.add(gangster5Atlas);
		targetAtlasList.add(gangsterShootAtlas);
		
		targetAtlasList.add(bossAtlas);
		targetAtlasList.add(boss2Atlas);
		targetAtlasList.add(boss3Atlas);
		targetAtlasList.add(boss4Atlas);
		targetAtlasList.add(boss5Atlas);
		targetAtlasList.add(bossShootAtlas);
		
		targetAtlasList.add(femmeAtlas);
		targetAtlasList.add(femme2Atlas);
		targetAtlasList.add(femme3Atlas);
		targetAtlasList.add(femme4Atlas);
		targetAtlasList.add(femme5Atlas);
		targetAtlasList.add(femmeShootAtlas);
		
		targetAtlasList.add(slickAtlas);
		targetAtlasList.add(slick2Atlas);
		targetAtlasList.add(slick3Atlas);
		targetAtlasList.add(slick4Atlas);
		targetAtlasList.add(slick5Atlas);
		targetAtlasList.add(slickShootAtlas);
		
		targetAtlasList.add(underbossAtlas);
		targetAtlasList.add(underboss2Atlas);
		targetAtlasList.add(underboss3Atlas);
		targetAtlasList.add(underboss4Atlas);
		targetAtlasList.add(underboss5Atlas);
		targetAtlasList.add(underbossShootAtlas);
		
		targetAtlasList.add(hookerAtlas);
		targetAtlasList.add(hooker2Atlas);
		targetAtlasList.add(hooker3Atlas);
		targetAtlasList.add(hooker4Atlas);
		targetAtlasList.add(hooker5Atlas);
		targetAtlasList.add(hookerShootAtlas);
		
		targetAtlasList.add(madameAtlas);
		targetAtlasList.add(madame2Atlas);
		targetAtlasList.add(madame3Atlas);
		targetAtlasList.add(madame4Atlas);
		targetAtlasList.add(madame5Atlas);
		targetAtlasList.add(madameShootAtlas);
		
		targetAtlasList.add(bootleggerAtlas);
		targetAtlasList.add(bootlegger2Atlas);
		targetAtlasList.add(bootlegger3Atlas);
		targetAtlasList.add(bootlegger4Atlas);
		targetAtlasList.add(bootlegger5Atlas);
		targetAtlasList.add(bootleggerShootAtlas);
		
		targetAtlasList.add(soldierAtlas);
		targetAtlasList.add(soldier2Atlas);
		targetAtlasList.add(soldier3Atlas);
		targetAtlasList.add(soldier4Atlas);
		targetAtlasList.add(soldier5Atlas);
		targetAtlasList.add(soldierShootAtlas);
		
		targetAtlasList.add(brawlerAtlas);
		targetAtlasList.add(brawler2Atlas);
		targetAtlasList.add(brawler3Atlas);
		targetAtlasList.add(brawler4Atlas);
		targetAtlasList.add(brawler5Atlas);
		targetAtlasList.add(brawlerShootAtlas);
		
		targetAtlasList.add(thugAtlas);
		targetAtlasList.add(thug2Atlas);
		targetAtlasList.add(thug3Atlas);
		targetAtlasList.add(thug4Atlas);
		targetAtlasList.add(thug5Atlas);
		targetAtlasList.add(thugShootAtlas);
		
		// Police have only a base and a shoot atlas, so this group adds 2 entries, not 6.
		targetAtlasList.add(policeAtlas);
		targetAtlasList.add(policeShootAtlas);
		
		// Each hostage draw adds 6 entries in a fixed order: hostage 1, 2, 3, officeGuy, worker,
		// fancyLady. Draws follow in order 1 to 5.
		targetAtlasList.add(hostage1Atlas);
		targetAtlasList.add(hostage2Atlas);
		targetAtlasList.add(hostage3Atlas);
		targetAtlasList.add(officeGuyAtlas);
		targetAtlasList.add(workerAtlas);
		targetAtlasList.add(fancyLadyAtlas);
		
		targetAtlasList.add(hostage12Atlas);
		targetAtlasList.add(hostage22Atlas);
		targetAtlasList.add(hostage32Atlas);
		targetAtlasList.add(officeGuy2Atlas);
		targetAtlasList.add(worker2Atlas);
		targetAtlasList.add(fancyLady2Atlas);
		
		targetAtlasList.add(hostage13Atlas);
		targetAtlasList.add(hostage23Atlas);
		targetAtlasList.add(hostage33Atlas);
		targetAtlasList.add(officeGuy3Atlas);
		targetAtlasList.add(worker3Atlas);
		targetAtlasList.add(fancyLady3Atlas);
		
		targetAtlasList.add(hostage14Atlas);
		targetAtlasList.add(hostage24Atlas);
		targetAtlasList.add(hostage34Atlas);
		targetAtlasList.add(officeGuy4Atlas);
		targetAtlasList.add(worker4Atlas);
		targetAtlasList.add(fancyLady4Atlas);
		
		targetAtlasList.add(hostage15Atlas);
		targetAtlasList.add(hostage25Atlas);
		targetAtlasList.add(hostage35Atlas);
		targetAtlasList.add(officeGuy5Atlas);
		targetAtlasList.add(worker5Atlas);
		targetAtlasList.add(fancyLady5Atlas);
		
		// Drop order here is cash, shield, food, which is not the order the fields are declared
		// in. Anything that reads this list by position sees this order.
		targetAtlasList.add(cashDropAtlas);
		targetAtlasList.add(shieldDropAtlas);
		targetAtlasList.add(foodDropAtlas);
		
		targetAtlasList.add(mHealthKitAtlas);
		targetAtlasList.add(mMultiplierAtlas);
		targetAtlasList.add(mTimeTargetAtlas);
		
		
		// Weapon order here (tommy, shotgun, grenade, colt45) is the reverse of the declared order
		// for the shown fields.
		targetAtlasList.add(tommyDropAtlas);
		targetAtlasList.add(shotgunDropAtlas);
		targetAtlasList.add(grenadeAtlas);
		targetAtlasList.add(colt45Atlas);
		// This is the only entry taken through a getter rather than straight from a field;
		// whatever it returns is added as is.
		targetAtlasList.add(getDocumentsAtlas());
		targetAtlasList.add(rubyAtlas);
		
		return targetAtlasList;
	}

	public ArrayList<BitmapTextureAtlas> getDocksAtlasList() {
		// Replaces docksAtlasList with a new list on every call; one call adds 36 entries.
		docksAtlasList = new ArrayList<BitmapTextureAtlas>();
		docksAtlasList.add(ropeBox1Atlas);
		docksAtlasList.add(ropeBox2Atlas);
		docksAtlasList.add(ropeBox3Atlas);
		docksAtlasList.add(ropeBox4Atlas);
		
		docksAtlasList.add(box11Atlas);
		docksAtlasList.add(box12Atlas);
		docksAtlasList.add(box13Atlas);
		docksAtlasList.add(box1FxAtlas);
		
		docksAtlasList.add(box21Atlas);
		docksAtlasList.add(box22Atlas);
		docksAtlasList.add(box23Atlas);
		docksAtlasList.add(box2FxAtlas);
		
		docksAtlasList.add(box31Atlas);
		docksAtlasList.add(box3FxAtlas);
		
		docksAtlasList.add(box41Atlas);
		docksAtlasList.add(box42Atlas);
		docksAtlasList.add(box43Atlas);
		docksAtlasList.add(box44Atlas);
		docksAtlasList.add(box4FxAtlas);
		
		docksAtlasList.add(container1Atlas);
		docksAtlasList.add(container1FxAtlas);
		
		docksAtlasList.add(container2Atlas);
		docksAtlasList.add(container2FxAtlas);
		
		docksAtlasList.add(train1Atlas);
		docksAtlasList.add(train2Atlas);
		docksAtlasList.add(trainFxAtlas);
		
		docksAtlasList.add(ship11Atlas);
		docksAtlasList.add(ship12Atlas);
		docksAtlasList.add(ship13Atlas);
		docksAtlasList.add(ship14Atlas);
		docksAtlasList.add(ship1Atlas);
		docksAtlasList.add(ship2Atlas);
		
		docksAtlasList.add(docksSkyAtlas);
		docksAtlasList.add(docksFloorAtlas);
		docksAtlasList.add(dockLightsAtlas);
		
		// gameOverBgAtlas is also added to the distillery and shop lists, so the same atlas object
		// can sit in several scene lists at once.
		docksAtlasList.add(gameOverBgAtlas);
		return docksAtlasList;
}
	public ArrayList<BitmapTextureAtlas> getDistilleryAtlasList() {
		// This builds a fresh list on every call and replaces the field,
		// so each call returns exactly these 29 entries. A list handed out earlier is no longer
		// the one the field holds.
		distilleryAtlasList=new ArrayList<BitmapTextureAtlas>();
		// Added first here, but last in the docks list, so its position differs from list to list.
		distilleryAtlasList.add(gameOverBgAtlas);
		distilleryAtlasList.add(distillBgAtlas);
		distilleryAtlasList.add(barrel11Atlas);
		distilleryAtlasList.add(barrel12Atlas);
		distilleryAtlasList.add(barrel2Atlas);
		distilleryAtlasList.add(cableAtlas);
		distilleryAtlasList.add(cratesAtlas);
		distilleryAtlasList.add(cratesFxAtlas);
		distilleryAtlasList.add(nose1Atlas);
		distilleryAtlasList.add(nose2Atlas);
		distilleryAtlasList.add(nose3Atlas);
		distilleryAtlasList.add(nose4Atlas);
		distilleryAtlasList.add(noseFxAtlas); 
		distilleryAtlasList.add(post1Atlas); 
		distilleryAtlasList.add(post2Atlas); 
		distilleryAtlasList.add(post3Atlas); 
		distilleryAtlasList.add(postFxAtlas);
		distilleryAtlasList.add(rail1Atlas);
		distilleryAtlasList.add(rail2Atlas);
		distilleryAtlasList.add(redTankAtlas); 
		distilleryAtlasList.add(tank1Atlas);
		distilleryAtlasList.add(tank21Atlas);
		distilleryAtlasList.add(tank22Atlas);
		distilleryAtlasList.add(tank23Atlas);
		distilleryAtlasList.add(tank3Atlas);
		distilleryAtlasList.add(tankFxAtlas); 
		distilleryAtlasList.add(tankup11Atlas); 
		distilleryAtlasList.add(tankup12Atlas); 
		distilleryAtlasList.add(tankup13Atlas); 
		
		return distilleryAtlasList;
		
	}
	
	public ArrayList<BitmapTextureAtlas> getCasinoAtlasList() {
		// Replaces casinoAtlasList with a new list on every call; one call adds 55 entries. Unlike the docks,
		// distillery and shop lists, it has no gameOverBgAtlas entry.
		casinoAtlasList = new ArrayList<BitmapTextureAtlas>();
		casinoAtlasList.add(dustParticlesAtlas);
		casinoAtlasList.add(lights1Atlas);
		casinoAtlasList.add(lights2Atlas);
		casinoAtlasList.add(fglightAtlas);
		casinoAtlasList.add(fgtable1Atlas);
		casinoAtlasList.add(fgtable2Atlas); 
		casinoAtlasList.add(fgtable3Atlas); 
		casinoAtlasList.add(fgtable4Atlas); 
		casinoAtlasList.add(fgtable5Atlas); 
		casinoAtlasList.add(fgtable6Atlas); 
		casinoAtlasList.add(fgtable7Atlas); 
		casinoAtlasList.add(fgtable8Atlas); 
		casinoAtlasList.add(fgtable9Atlas); 
		casinoAtlasList.add(fgtableFxAtlas); 
		casinoAtlasList.add(smokeAtlas); 
		

		casinoAtlasList.add(pillar11Atlas);
		casinoAtlasList.add(pillar12Atlas);
		casinoAtlasList.add(pillar13Atlas);
		casinoAtlasList.add(pillar21Atlas);
		casinoAtlasList.add(pillar22Atlas);
		casinoAtlasList.add(pillar23Atlas);
		casinoAtlasList.add(pillar31Atlas);
		casinoAtlasList.add(pillar32Atlas);
		casinoAtlasList.add(pillarAtlas);
		casinoAtlasList.add(pillarFxAtlas);
		
		casinoAtlasList.add(slot1Atlas);
		casinoAtlasList.add(slot2Atlas);
		casinoAtlasList.add(slot3Atlas);
		casinoAtlasList.add(slot4Atlas);
		casinoAtlasList.add(slotFxAtlas);
		
		casinoAtlasList.add(mgtable1Atlas);
		casinoAtlasList.add(mgtable2Atlas);
		casinoAtlasList.add(mgtable3Atlas);
		casinoAtlasList.add(mgtable4Atlas);
		casinoAtlasList.add(mgtable5Atlas);
		casinoAtlasList.add(mgtableFxAtlas);
		
		casinoAtlasList.add(drape1Atlas);
		casinoAtlasList.add(drape2Atlas);
		casinoAtlasList.add(drape3Atlas);
		casinoAtlasList.add(drapeFxAtlas);
		
		casinoAtlasList.add(extraLightsAtlas);
		casinoAtlasList.add(casinoSmokeAtlas);
		
		casinoAtlasList.add(tablechair1Atlas);
		
		casinoAtlasList.add(tablechair2Atlas);
		casinoAtlasList.add(tablechair3Atlas);
		casinoAtlasList.add(tablechair4Atlas);
		casinoAtlasList.add(tablechair5Atlas);
		casinoAtlasList.add(tablechair6Atlas);
		casinoAtlasList.add(tablechair7Atlas);
		casinoAtlasList.add(tablechair8Atlas);
		casinoAtlasList.add(tablechair9Atlas);
		casinoAtlasList.add(tablechairFxAtlas);
		
		casinoAtlasList.add(casinoWall1Atlas);
		casinoAtlasList.add(casinoWall2Atlas);
		
		casinoAtlasList.add(casinoFloorAtlas);
		
		return casinoAtlasList;
	}
	
	
	
	
	
public ArrayList<BitmapTextureAtlas> getShopAtlasList() {
	// This list is local and never stored, so each caller gets its own 44-entry list and the class
	// keeps no reference to it.
	ArrayList<BitmapTextureAtlas> shopAtlasList=new ArrayList<BitmapTextureAtlas>();
	
	shopAtlasList.add(gameOverBgAtlas);
	shopAtlasList.add(shopBgAtlas);

	shopAtlasList.add(shopCoffeeAtlas);
	shopAtlasList.add(shopCoffeeFxAtlas);
	
	shopAtlasList.add(shopMeat1Atlas);
	shopAtlasList.add(shopMeat2Atlas);
	
	shopAtlasList.add(shopShelf1Atlas);
	shopAtlasList.add(shopShelf2Atlas);
	shopAtlasList.add(shopShelfFxAtlas);
	shopAtlasList.add(shopSign1Atlas);
	shopAtlasList.add(shopSign2Atlas);
	
	shopAtlasList.add(shopStand11Atlas);
	shopAtlasList.add(shopStand12Atlas);
	shopAtlasList.add(shopStand13Atlas);
	shopAtlasList.add(shopStand14Atlas);
	shopAtlasList.add(shopStand15Atlas);
	shopAtlasList.add(shopStand16Atlas);
	shopAtlasList.add(shopStand1FxAtlas);
	
	shopAtlasList.add(shopStand21Atlas);
	shopAtlasList.add(shopStand22Atlas);
	shopAtlasList.add(shopStand23Atlas);
	shopAtlasList.add(shopStand24Atlas);
	shopAtlasList.add(shopStand25Atlas);
	shopAtlasList.add(shopStand26Atlas);
	shopAtlasList.add(shopStand27Atlas);
	shopAtlasList.add(shopStand28Atlas);
	shopAtlasList.add(shopStand29Atlas);
	shopAtlasList.add(shopStand210Atlas);
	shopAtlasList.add(shopStand2FxAtlas);
	
	shopAtlasList.add(shopStand31Atlas);
	shopAtlasList.add(shopStand3FxAtlas);
	
	shopAtlasList.add(shopTable1Atlas);
	shopAtlasList.add(shopTable2Atlas);
	shopAtlasList.add(shopTable3Atlas);
	shopAtlasList.add(shopTable4Atlas);
	shopAtlasList.add(shopTable5Atlas);
	shopAtlasList.add(shopTable6Atlas);
	shopAtlasList.add(shopTable7Atlas);
	shopAtlasList.add(shopTable8Atlas);
	shopAtlasList.add(shopTable9Atlas);
	shopAtlasList.add(shopTable10Atlas);
	shopAtlasList.add(shopTable11Atlas);
	shopAtlasList.add(shopTable12Atlas);
	shopAtlasList.add(shopTableFxAtlas);
	
	
	return shopAtlasList;
}

	
	public ArrayList<BitmapTextureAtlas> getOfficeAtlasList() {
		// Appends to the existing officeAtlasList; one call adds 8 entries and no game-over
		// background.
		officeAtlasList.add(officeBackgroundAtlas);
		officeAtlasList.add(officeDeskAtlas);
		officeAtlasList.add(officeLampAtlas);
		officeAtlasList.add(officeCoffeeTableAtlas);
		officeAtlasList.add(officeLeftChairAtlas);
		officeAtlasList.add(officeRightChairAtlas);
		officeAtlasList.add(officeVaseAtlas);
		officeAtlasList.add(officeDoorAtlas);
		return officeAtlasList;
	}

    /**
     * 
     * Adds the game over background and all street atlases to the street atlas list.
     * 
     * @return ArrayList<BitmapTextureAtlas> the street atlas list
     */
    public ArrayList<BitmapTextureAtlas> getStreetAtlasList() {
    	// Each call replaces the list with a new one holding all 55 atlases once. The adds set the order of the returned
    	// list: gameOverBgAtlas is at index 0 and streetBgAtlas at index 1. Fields that are still
    	// unassigned go in as null, because ArrayList accepts null.
    	this.streetAtlasList = new ArrayList<BitmapTextureAtlas>();
    	this.streetAtlasList.add(gameOverBgAtlas);
		this.streetAtlasList.add(streetBgAtlas);
		this.streetAtlasList.add(streetSmokeAtlas);
		
		this.streetAtlasList.add(bldg11Atlas);
		this.streetAtlasList.add(bldg12Atlas);
		this.streetAtlasList.add(bldg1FxAtlas);
		
		this.streetAtlasList.add(bldg21Atlas);
		this.streetAtlasList.add(bldg22Atlas);
		this.streetAtlasList.add(bldg23Atlas);
		this.streetAtlasList.add(bldg24Atlas);
		this.streetAtlasList.add(bldg25Atlas);
		this.streetAtlasList.add(bldg26Atlas);
		this.streetAtlasList.add(bldg27Atlas);
		this.streetAtlasList.add(bldg28Atlas);
		this.streetAtlasList.add(bldg29Atlas);
		this.streetAtlasList.add(bldg210Atlas);
		this.streetAtlasList.add(bldg211Atlas);
		this.streetAtlasList.add(bldg212Atlas);
		this.streetAtlasList.add(bldg2FxAtlas);
		this.streetAtlasList.add(bldg2Window1OffAtlas);
		this.streetAtlasList.add(bldg2Window1OffFxAtlas);
		this.streetAtlasList.add(bldg2Window2OffAtlas);
		this.streetAtlasList.add(bldg2Window2OffFxAtlas);
		this.streetAtlasList.add(bldg2Window1OnAtlas);
		this.streetAtlasList.add(bldg2Window2OnAtlas);
		this.streetAtlasList.add(bldg2BehindAtlas);
		this.streetAtlasList.add(bldg2DoorCloseAtlas);
		this.streetAtlasList.add(bldg2DoorOpenAtlas);
		this.streetAtlasList.add(bldg2DoorOpenFxAtlas);
		
		this.streetAtlasList.add(bldg31Atlas);
		this.streetAtlasList.add(bldg32Atlas);
		this.streetAtlasList.add(bldg33Atlas);
		this.streetAtlasList.add(bldg34Atlas);
		this.streetAtlasList.add(bldg35Atlas);
		this.streetAtlasList.add(bldg3FxAtlas);
		this.streetAtlasList.add(bldg3WindowOffAtlas);
		this.streetAtlasList.add(bldg3WindowOffFxAtlas);
		this.streetAtlasList.add(bldg3BehindAtlas);
		this.streetAtlasList.add(bldg3WindowOnAtlas);
		
		this.streetAtlasList.add(lamp11Atlas);
		this.streetAtlasList.add(lamp12Atlas);
		this.streetAtlasList.add(lamp13Atlas);
		this.streetAtlasList.add(lamp14Atlas);
		this.streetAtlasList.add(lamp15Atlas);
		this.streetAtlasList.add(lamp2Atlas);
		this.streetAtlasList.add(lamp3Atlas);
		this.streetAtlasList.add(lampFxAtlas);
		this.streetAtlasList.add(lampLightsAtlas);
		
		this.streetAtlasList.add(car1Atlas);
		this.streetAtlasList.add(car2Atlas);
		this.streetAtlasList.add(car3Atlas);
		this.streetAtlasList.add(car4Atlas);
		this.streetAtlasList.add(car5Atlas);
		this.streetAtlasList.add(carLightsAtlas);
		this.streetAtlasList.add(carFxAtlas);
		
		return this.streetAtlasList;
	}
	
	public StrokeFont getScoreFont() {
		return this.scoreFont;
	}
    
	public StrokeFont getHpMinusFont() {
		return this.hpMinusFont;
	}
	
	public StrokeFont getHpPlusFont() {
		return this.hpPlusFont;
	}
	
	public BitmapTextureAtlas getMiss1Atlas() {
		return this.miss1Atlas;
	}
	
	public BitmapTextureAtlas getMiss2Atlas() {
		return this.miss2Atlas;
	}
	
	public BitmapTextureAtlas getMiss3Atlas() {
		return this.miss3Atlas;
	}
	
	public TiledTextureRegion getMiss1Region() {
		return this.miss1Region;
	}
	
	public TiledTextureRegion getMiss2Region() {
		return this.miss2Region;
	}
	
	public TiledTextureRegion getMiss3Region() {
		return this.miss3Region;
	}
	
	public Sprite getMiss1Sprite() {
		return this.miss1Sprite;
	}
	
	public Sprite getMiss2Sprite() {
		return this.miss2Sprite;
	}
	
	public Sprite getMiss3Sprite() {
		return this.miss3Sprite;
	}
    
    public BitmapTextureAtlas getMainMenuBgAtlas() {
        return this.mainMenuBgAtlas;
    }
    
    public BitmapTextureAtlas getMainMenuLogoAtlas() {
        return this.mainMenuLogoAtlas;
    }
    
    public BitmapTextureAtlas getButtonAtlas() {
        return this.buttonAtlas;
    }
    
    public TextureRegion getMainMenuBgRegion() {
        return this.mainMenuBgRegion;
    }
    
    public TextureRegion getMainMenuLogoRegion() {
        return this.mainMenuLogoRegion;
    }
    
    public TextureRegion getButtonRegion() {
        return this.buttonRegion;
    }
    
    public TextureRegion getButtonNarrowRegion() {
        return this.buttonNarrowRegion;
    }
    
    public Sprite getMainMenuBgSprite() {
        return this.mainMenuBgSprite;
    }
    
    public Sprite getMainMenuLogoSprite() {
        return this.mainMenuLogoSprite;
    }
    
    public Sprite getButtonSprite() {
        return this.buttonSprite;
    }
    
    public BitmapTextureAtlas getGangsterShootAtlas() {
        return this.gangsterShootAtlas;
    }
    
    public BitmapTextureAtlas getSlickShootAtlas() {
        return this.slickShootAtlas;
    }
    
    public BitmapTextureAtlas getCaporegimeShootAtlas() {
        return this.caporegimeShootAtlas;
    }
    
    public BitmapTextureAtlas getUnderbossShootAtlas() {
        return this.underbossShootAtlas;
    }
    
    public BitmapTextureAtlas getBossShootAtlas() {
        return this.bossShootAtlas;
    }
    
    public BitmapTextureAtlas getFemmeShootAtlas() {
        return this.femmeShootAtlas;
    }
    
    public Sprite getGunshot1Sprite() {
        return this.gunshot1Sprite;
    }
    
    public TiledTextureRegion getGangsterShootRegion() {
        return this.gangsterShootRegion;
    }
    
    public TiledTextureRegion getSlickShootRegion() {
        return this.slickShootRegion;
    }
    
    public TiledTextureRegion getPoliceShootRegion() {
        return this.policeShootRegion;
    }
    
    public TiledTextureRegion getCaporegimeShootRegion() {
        return this.caporegimeShootRegion;
    }
    
    public TiledTextureRegion getUnderbossShootRegion() {
        return this.underbossShootRegion;
    }
    
    public TiledTextureRegion getBossShootRegion() {
        return this.bossShootRegion;
    }
    
    public TiledTextureRegion getBootleggerShootRegion() {
        return this.bootleggerShootRegion;
    }
    
    public TiledTextureRegion getHookerShootRegion() {
        return this.hookerShootRegion;
    }
    
    public TiledTextureRegion getMadameShootRegion() {
        return this.madameShootRegion;
    }
    
    public TiledTextureRegion getFemmeShootRegion() {
        return this.femmeShootRegion;
    }
    
    public TiledTextureRegion getBrawlerShootRegion() {
        return this.brawlerShootRegion;
    }
    
    public TiledTextureRegion getThugShootRegion() {
        return this.thugShootRegion;
    }
    
    public TiledTextureRegion getSoldierShootRegion() {
        return this.soldierShootRegion;
    }
    
    public Sprite getGunshot2Sprite() {
        return this.gunshot2Sprite;
    }
    
    public Sprite getGunshot3Sprite() {
        return this.gunshot3Sprite;
    }
    
    public Font getMafiaFont() {
        return this.mafiaFont;
    }
    
    /**
     * Returns officeDeskAtlas; the office has no separate table atlas.
     */
    public BitmapTextureAtlas getOfficeDeskAtlas() {
		return this.officeDeskAtlas;
	}
	
	public BitmapTextureAtlas getOfficeBackgroundAtlas() {
		return this.officeBackgroundAtlas;
	}
	
	public BitmapTextureAtlas getGangsterAtlas() {
		return this.gangsterAtlas;
	}
	
	public BitmapTextureAtlas getCaporegimeAtlas() {
		return this.caporegimeAtlas;
	}
	
	public BitmapTextureAtlas getFemmeAtlas() {
		return this.femmeAtlas;
	}
	
	public BitmapTextureAtlas getHostage1Atlas() {
		return this.hostage1Atlas;
	}
	
	public BitmapTextureAtlas getHostage2Atlas() {
		return this.hostage2Atlas;
	}
	
	public BitmapTextureAtlas getmHealthKitAtlas() {
	    return this.mHealthKitAtlas;
	}
    
    public BitmapTextureAtlas getmTimeTargetAtlas() {
        return this.mTimeTargetAtlas;
    }
    
    public BitmapTextureAtlas getmMultiplierAtlas() {
        return this.mMultiplierAtlas;
    }
	
	public TextureRegion getOfficeRegion() {
		return this.officeRegion;
	}
	
	/**
	 * Also named for the table, and it returns officeDeskRegion.
	 */
	public TextureRegion getOfficeTableRegion() {
		return this.officeDeskRegion;
	}
	
	public TiledTextureRegion getHealthKitRegion() {
		return this.healthKitRegion;
	}
	
	public TiledTextureRegion getFoodDropRegion() {
		return this.foodDropRegion;
	}
	
	public TiledTextureRegion getTimeTargetRegion() {
	    return this.timeTargetRegion;
	}
	
	public TiledTextureRegion getMultiplierRegion() {
        return this.multiplierRegion;
    }
	
	public BitmapTextureAtlas getSlickAtlas() {
		return this.slickAtlas;
	}
	
	public BitmapTextureAtlas getUnderbossAtlas() {
		return this.underbossAtlas;
	}
	
	public BitmapTextureAtlas getBossAtlas() {
		return this.bossAtlas;
	}
	
	public BitmapTextureAtlas getHostage3Atlas() {
		return this.hostage3Atlas;
	}
	
	/**
	 * Returns the same txtMgr reference as getTxtMgr, so both getters always give the same
	 * TextureManager.
	 */
	public TextureManager getTextureManagerMgr() {
		return this.txtMgr;
	}
	
	public FontManager getFontManager() {
		return this.fontManager;
	}
	
	public Context getContext() {
		return this.context;
	}
	
	public Sprite getOfficeSprite() {
		return this.officeSprite;
	}
	
	public Sprite getOfficeDeskSprite() {
		return this.officeDeskSprite;
	}
	
	public Sprite getOfficeCoffeeTableSprite() {
		return this.officeCoffeeTableSprite;
	}
	
	public Sprite getOfficeLampSprite() {
		return this.officeLampSprite;
	}
	
	public Sprite getOfficeLeftChairSprite() {
		return this.officeLeftChairSprite;
	}
	
	public Sprite getOfficeRightChairSprite() {
		return this.officeRightChairSprite;
	}
	
	public Sprite getOfficeVaseSprite() {
		return this.officeVaseSprite;
	}
	
	public Sprite getOfficeDoorSprite() {
		return this.officeDoorSprite;
	}
    
    public BitmapTextureAtlas getGunshotAtlas() {
        return this.gunshotAtlas;
    }
    
    public BitmapTextureAtlas getGunshot2Atlas() {
        return this.gunshot2Atlas;
    }
    
    public BitmapTextureAtlas getGunshot3Atlas() {
        return this.gunshot3Atlas;
    }
    
    public TiledTextureRegion getGunshot1Region() {
        return this.gunshot1Region;
    }
    
    public TiledTextureRegion getGunshot2Region() {
        return this.gunshot2Region;
    }
    
    public TiledTextureRegion getGunshot3Region() {
        return this.gunshot3Region;
    }
    
    public VertexBufferObjectManager getBufferManager() {
        return this.buffer;
    }
    
    public BitmapTextureAtlas getWound1Atlas() {
        return this.wound1Atlas;
    }
    
    public BitmapTextureAtlas getWound2Atlas() {
        return this.wound2Atlas;
    }
    
    public BitmapTextureAtlas getWound3Atlas() {
        return this.wound3Atlas;
    }
    
    public BitmapTextureAtlas getWound4Atlas() {
        return this.wound4Atlas;
    }
    
    /**
     * Returns one wound region chosen at random, drawing a number from min to max inclusive.
     */
    public TiledTextureRegion getRandomWoundRegion() {
    	TiledTextureRegion r;
		int max = 3;
		int min = 1;
		// A new Random is built on every call, so no generator state carries over between calls.
		Random random = new Random();
		
		// nextInt((3 - 1) + 1) is nextInt(3), which gives 0, 1 or 2; adding min shifts that to 1,
		// 2 or 3, each with a one-in-three chance. Only cases 1 to 3 are reachable with these
		// bounds.
		int randomNumber = random.nextInt( (max - min) + 1) + min;
		
		switch(randomNumber) {
		case 1: r = this.wound1Region; break;
		case 2: r = this.wound2Region; break;
		case 3: r = this.wound3Region; break;
		default: r = this.wound4Region; break;
		}
		
		return r;
    }
    
    /**
     * Returns miss1Region, miss2Region or miss3Region, each with equal odds while max stays 3 and
     * min stays 1.
     */
    public TiledTextureRegion getRandomMissRegion() {
    	TiledTextureRegion r;
		int max = 3;
		int min = 1;
		Random random = new Random();
		
		// Same draw as the wound picker, 1 to 3. The default branch takes 3, so miss3Region gets a
		// third of the draws. If max is raised, every value above 2 also lands on miss3Region. For
		// example, max = 4 would give it half the draws.
		int randomNumber = random.nextInt( (max - min) + 1) + min;
		
		switch(randomNumber) {
		case 1: r = this.miss1Region; break;
		case 2: r = this.miss2Region; break;
		default: r = this.miss3Region; break;
		}
		
		return r;
    }
    
    /**
     * Returns gunshot1Region, gunshot2Region or gunshot3Region, each with equal odds while max
     * stays 3 and min stays 1.
     */
    public TiledTextureRegion getRandomGunshotRegion() {
    	TiledTextureRegion r;
		int max = 3;
		int min = 1;
		Random random = new Random();
		
		// Same 1-to-3 draw, and gunshot3Region is the default branch. Raising max would send every
		// extra value to gunshot3Region; with max = 5 it would win three draws in five.
		int randomNumber = random.nextInt( (max - min) + 1) + min;
		
		switch(randomNumber) {
		case 1: r = this.gunshot1Region; break;
		case 2: r = this.gunshot2Region; break;
		default: r = this.gunshot3Region; break;
		}
		
		return r;
    }
    
    public TiledTextureRegion getWound1Region() {
        return this.wound1Region;
    }
    
    public TiledTextureRegion getWound2Region() {
        return this.wound2Region;
    }
    
    public TiledTextureRegion getWound3Region() {
        return this.wound3Region;
    }
    
    public TiledTextureRegion getWound4Region() {
        return this.wound4Region;
    }
    
    public Sprite getWound1Sprite() {
        return this.wound1Sprite;
    }
    
    public Sprite getWound2Sprite() {
        return this.wound2Sprite;
    }
    
    public Sprite getWound3Sprite() {
        return this.wound3Sprite;
    }
    
    public Sprite getWound4Sprite() {
        return this.wound4Sprite;
    }
	
    public StrokeFont getStrokeFont() {
    	return this.strokeFont;
    }
    
    public StrokeFont getDmgFont() {
    	return this.dmgFont;
    }
    
    public StrokeFont getTimerFont() {
    	return this.timerFont;
    }
    
    public StrokeFont getCritFont() {
    	return this.critFont;
    }
    
    public Sprite getSplashValueAdSprite() {
    	return this.splashValueAdSprite;
    }
   
    public BitmapTextureAtlas getSplashValueAdAtlas() {
    	return this.splashValueAdAtlas;
    }
    
    public TextureRegion getSplashValueAdRegion() {
    	return this.splashValueAdRegion;
    }
    
    public BitmapTextureAtlas getTommyDropAtlas() {
		return tommyDropAtlas;
	}

	public BitmapTextureAtlas getShotgunDropAtlas() {
		return shotgunDropAtlas;
	}

	public BitmapTextureAtlas getTommyDrumAtlas() {
		return tommyDrumAtlas;
	}

	public StrokeFont getHeaderFont() {
		return this.headerFont;
	}
	
	public Font getGameOverBigFont() {
		return this.gameOverBigFont;
	}
	
	public BitmapTextureAtlas getShotgunShellAtlas() {
		return this.shotgunShellAtlas;
	}
	
	public TiledTextureRegion getTommyDropRegion() {
		return this.tommyDropRegion;
	}
	
	public TiledTextureRegion getColt45Region() {
		return this.colt45Region;
	}
	
	public TiledTextureRegion getShotgunDropRegion() {
		return this.shotgunDropRegion;
	}
	
	public TiledTextureRegion getTommyDrumRegion() {
		return this.tommyDrumRegion;
	}
	
	public TiledTextureRegion getShotgunShellRegion() {
		return this.shotgunShellRegion;
	}
	
	public StrokeFont getReloadFont() {
		return this.reloadFont;
	}
	
	/**
	 * Same field as getTextureManagerMgr.
	 */
	public TextureManager getTxtMgr() {	
		return this.txtMgr;
	}

	public TextureOptions getTxtOpt() {		
		return this.txtOpt;
	}

	public BitmapTextureAtlas getSplashMafiaAtlas() {
		return this.splashMafiaAtlas;
	}

	public TextureRegion getSplashMafiaRegion() {
		return this.splashMafiaRegion;
	}
	
	public StrokeFont getWaveFont() {	
		return this.waveFont;
	}
	
	public StrokeFont getGameOverFont() {	
		return this.gameOverFont;
	}
	
	public StrokeFont getCashFont() {	
		return this.cashFont;
	}
	
	public StrokeFont getItemDropFont() {	
		return this.itemDropFont;
	}
	
	public StrokeFont getGunDropFont() {	
		return this.gunDropFont;
	}
	
    public Sprite getSplashMafiaSprite() {
    	return this.splashMafiaSprite;
	}

	public Sprite getGameOverBgSprite() {
		return gameOverBgSprite;
	}

	public Sprite getGameOverFrameSprite() {
		return gameOverFrameSprite;
	}

	public TextureRegion getGameOverBgRegion() {
		return gameOverBgRegion;
	}

	public TextureRegion getGameOverFrameRegion() {
		return gameOverFrameRegion;
	}

	public BitmapTextureAtlas getGameOverBgAtlas() {
		return gameOverBgAtlas;
	}

	public BitmapTextureAtlas getGameOverFrameAtlas() {
		return gameOverFrameAtlas;
	}

	// Unknown type codes fall back to the cash drop region.
	public TiledTextureRegion getItemDropRegion(int type) {
		// The switch covers codes 0 to 13; a new drop type needs its own case here, or it will
		// silently draw as cash through the default branch. Negative codes and codes above 13 also
		// reach the default.
		switch(type) {
		case 0:
			return getHealthKitRegion();
		case 1:
			return getMultiplierRegion();
		case 2:
			return getTimeTargetRegion();
		case 3:
			return getFoodDropRegion();
		case 4:
			return getShieldDropRegion();
		// Code 5 returns the same region as the default, so the region alone cannot tell a real
		// cash drop from an unrecognised code; check the code itself where that difference
		// matters.
		case 5:
			return getCashDropRegion();
		// Codes 6 and 7 share one region, so both drops look identical on screen; any difference
		// between them has to come from the code value, not from the art.
		case 6:
		case 7:
			return getShotgunDropRegion();
		// Same pairing as 6 and 7: codes 8 and 9 both draw with the tommy drop region.
		case 8:
		case 9:
			return getTommyDropRegion();
		// Code 10 reuses the same region that getGrenadeRegion returns, so the drop and every
		// other caller of that getter share one TiledTextureRegion object.
		case 10:
			return getGrenadeRegion();
		case 11:
			return getColt45Region();
		case 12:
			return getDocsRegion();
		case 13:
			return getRubyRegion();
		default:
			return getCashDropRegion();
		}
	}

	/**
	 * Like every accessor below, this returns the field as stored. An object field that has never
	 * been assigned is null in Java, so a caller that runs before the field is set gets null here
	 * rather than an exception.
	 */
	public TiledTextureRegion getRubyRegion() {
		return rubyRegion;
	}

	public TiledTextureRegion getCashDropRegion() {
		return cashDropRegion;
	}

	public TiledTextureRegion getShieldDropRegion() {
		return shieldDropRegion;
	}

	public StrokeFont getShieldPlusFont() {
		return shieldPlusFont;
	}

	public StrokeFont getShieldMinusFont() {
		return shieldMinusFont;
	}

	public BitmapTextureAtlas getGrenadeAtlas() {
		return grenadeAtlas;
	}

	public TiledTextureRegion getGrenadeRegion() {
		return grenadeRegion;
	}

	public TextureRegion getLibGangstersRegion() {
		return libGangstersRegion;
	}

	public TextureRegion getLibGangstersSelectedRegion() {
		return libGangstersSelectedRegion;
	}

	public TextureRegion getLibWeaponsRegion() {
		return libWeaponsRegion;
	}

	public TextureRegion getLibWeaponsSelectedRegion() {
		return libWeaponsSelectedRegion;
	}

	public TextureRegion getLibItemsRegion() {
		return libItemsRegion;
	}

	public TextureRegion getLibItemsSelectedRegion() {
		return libItemsSelectedRegion;
	}

	public Sprite getLibFrameSprite() {
		return libFrameSprite;
	}

	public TextureRegion getArrowLeftRegion() {
		return arrowLeftRegion;
	}

	public TextureRegion getArrowRightRegion() {
		return arrowRightRegion;
	}

	public Sprite getRopeBox1Sprite() {
		return ropeBox1Sprite;
	}

	public Sprite getRopeBox2Sprite() {
		return ropeBox2Sprite;
	}

	public Sprite getRopeBox3Sprite() {
		return ropeBox3Sprite;
	}

	public Sprite getRopeBox4Sprite() {
		return ropeBox4Sprite;
	}

	public Sprite getBox11Sprite() {
		return box11Sprite;
	}

	public Sprite getBox12Sprite() {
		return box12Sprite;
	}

	public Sprite getBox13Sprite() {
		return box13Sprite;
	}

	public Sprite getBox1FxSprite() {
		return box1FxSprite;
	}

	public Sprite getBox21Sprite() {
		return box21Sprite;
	}

	public Sprite getBox22Sprite() {
		return box22Sprite;
	}

	public Sprite getBox23Sprite() {
		return box23Sprite;
	}

	public Sprite getBox2FxSprite() {
		return box2FxSprite;
	}

	public Sprite getBox31Sprite() {
		return box31Sprite;
	}

	public Sprite getBox3FxSprite() {
		return box3FxSprite;
	}

	public Sprite getBox41Sprite() {
		return box41Sprite;
	}

	public Sprite getBox42Sprite() {
		return box42Sprite;
	}

	public Sprite getBox43Sprite() {
		return box43Sprite;
	}

	public Sprite getBox44Sprite() {
		return box44Sprite;
	}

	public Sprite getBox4FxSprite() {
		return box4FxSprite;
	}

	public Sprite getContainer1Sprite() {
		return container1Sprite;
	}

	public Sprite getContainer1FxSprite() {
		return container1FxSprite;
	}

	public Sprite getContainer2Sprite() {
		return container2Sprite;
	}

	public Sprite getContainer2FxSprite() {
		return container2FxSprite;
	}

	public Sprite getTrain1Sprite() {
		return train1Sprite;
	}

	public Sprite getTrain2Sprite() {
		return train2Sprite;
	}

	public Sprite getTrainFxSprite() {
		return trainFxSprite;
	}


	public Sprite getShip11Sprite() {
		return ship11Sprite;
	}

	public Sprite getShip12Sprite() {
		return ship12Sprite;
	}

	public Sprite getShip13Sprite() {
		return ship13Sprite;
	}

	public Sprite getShip14Sprite() {
		return ship14Sprite;
	}

	public Sprite getShip1Sprite() {
		return ship1Sprite;
	}

	public Sprite getShip2Sprite() {
		return ship2Sprite;
	}

	public Sprite getDocksSkySprite() {
		return docksSkySprite;
	}

	/**
	 * The getter name says Docks but the field is dockLightsSprite; searching or renaming by one
	 * spelling misses the other.
	 */
	public Sprite getDocksLightsSprite() {
		return dockLightsSprite;
	}

	public Sprite getDocksFloorSprite() {
		return docksFloorSprite;
	}

	public Sprite getDustParticlesSprite() {
		return dustParticlesSprite;
	}

	public Sprite getLights1Sprite() {
		return lights1Sprite;
	}

	public Sprite getLights2Sprite() {
		return lights2Sprite;
	}

	public Sprite getFglightSprite() {
		return fglightSprite;
	}

	public Sprite getFgtable1Sprite() {
		return fgtable1Sprite;
	}

	public Sprite getFgtable2Sprite() {
		return fgtable2Sprite;
	}

	public Sprite getFgtable3Sprite() {
		return fgtable3Sprite;
	}

	public Sprite getFgtable4Sprite() {
		return fgtable4Sprite;
	}

	public Sprite getFgtable5Sprite() {
		return fgtable5Sprite;
	}

	public Sprite getFgtable6Sprite() {
		return fgtable6Sprite;
	}

	public Sprite getFgtable7Sprite() {
		return fgtable7Sprite;
	}

	public Sprite getFgtable8Sprite() {
		return fgtable8Sprite;
	}

	public Sprite getFgtable9Sprite() {
		return fgtable9Sprite;
	}

	public Sprite getFgtableFxSprite() {
		return fgtableFxSprite;
	}

	public Sprite getSmokeSprite() {
		return smokeSprite;
	}

	public Sprite getPillar11Sprite() {
		return pillar11Sprite;
	}

	public Sprite getPillar12Sprite() {
		return pillar12Sprite;
	}

	public Sprite getPillar13Sprite() {
		return pillar13Sprite;
	}

	public Sprite getPillar21Sprite() {
		return pillar21Sprite;
	}

	public Sprite getPillar22Sprite() {
		return pillar22Sprite;
	}

	public Sprite getPillar23Sprite() {
		return pillar23Sprite;
	}

	public Sprite getPillar31Sprite() {
		return pillar31Sprite;
	}

	public Sprite getPillar32Sprite() {
		return pillar32Sprite;
	}

	public Sprite getPillarSprite() {
		return pillarSprite;
	}

	public Sprite getPillarFxSprite() {
		return pillarFxSprite;
	}

	public Sprite getSlot1Sprite() {
		return slot1Sprite;
	}

	public Sprite getSlot2Sprite() {
		return slot2Sprite;
	}

	public Sprite getSlot3Sprite() {
		return slot3Sprite;
	}

	public Sprite getSlot4Sprite() {
		return slot4Sprite;
	}

	public Sprite getSlotFxSprite() {
		return slotFxSprite;
	}

	public Sprite getMgtable1Sprite() {
		return mgtable1Sprite;
	}

	public Sprite getMgtable2Sprite() {
		return mgtable2Sprite;
	}

	public Sprite getMgtable3Sprite() {
		return mgtable3Sprite;
	}

	public Sprite getMgtable4Sprite() {
		return mgtable4Sprite;
	}

	public Sprite getMgtable5Sprite() {
		return mgtable5Sprite;
	}

	public Sprite getMgtableFxSprite() {
		return mgtableFxSprite;
	}

	public Sprite getDrape1Sprite() {
		return drape1Sprite;
	}

	public Sprite getDrape2Sprite() {
		return drape2Sprite;
	}

	public Sprite getDrape3Sprite() {
		return drape3Sprite;
	}

	public Sprite getDrapeFxSprite() {
		return drapeFxSprite;
	}

	public Sprite getExtraLightsSprite() {
		return extraLightsSprite;
	}

	public Sprite getCasinoSmokeSprite() {
		return casinoSmokeSprite;
	}

	public Sprite getTablechair1Sprite() {
		return tablechair1Sprite;
	}

	public Sprite getTablechair2Sprite() {
		return tablechair2Sprite;
	}

	public Sprite getTablechair3Sprite() {
		return tablechair3Sprite;
	}

	public Sprite getTablechair4Sprite() {
		return tablechair4Sprite;
	}

	public Sprite getTablechair5Sprite() {
		return tablechair5Sprite;
	}

	public Sprite getTablechair6Sprite() {
		return tablechair6Sprite;
	}

	public Sprite getTablechair7Sprite() {
		return tablechair7Sprite;
	}

	public Sprite getTablechair8Sprite() {
		return tablechair8Sprite;
	}

	public Sprite getTablechair9Sprite() {
		return tablechair9Sprite;
	}

	public Sprite getTablechairFxSprite() {
		return tablechairFxSprite;
	}

	public Sprite getCasinoWall1Sprite() {
		return casinoWall1Sprite;
	}

	public Sprite getCasinoWall2Sprite() {
		return casinoWall2Sprite;
	}

	public Sprite getCasinoFloorSprite() {
		return casinoFloorSprite;
	}

	public Sprite getDistillBgSprite() {
		return distillBgSprite;
	}

	public Sprite getBarrel11Sprite() {
		return barrel11Sprite;
	}

	public Sprite getBarrel12Sprite() {
		return barrel12Sprite;
	}

	public Sprite getBarrel2Sprite() {
		return barrel2Sprite;
	}

	public Sprite getCableSprite() {
		return cableSprite;
	}

	public Sprite getCratesSprite() {
		return cratesSprite;
	}

	public Sprite getCratesFxSprite() {
		return cratesFxSprite;
	}

	public Sprite getNose1Sprite() {
		return nose1Sprite;
	}

	public Sprite getNose2Sprite() {
		return nose2Sprite;
	}

	public Sprite getNose3Sprite() {
		return nose3Sprite;
	}

	public Sprite getNose4Sprite() {
		return nose4Sprite;
	}

	public Sprite getNoseFxSprite() {
		return noseFxSprite;
	}

	public Sprite getPost1Sprite() {
		return post1Sprite;
	}

	public Sprite getPost2Sprite() {
		return post2Sprite;
	}

	public Sprite getPost3Sprite() {
		return post3Sprite;
	}

	public Sprite getPostFxSprite() {
		return postFxSprite;
	}

	public Sprite getRail1Sprite() {
		return rail1Sprite;
	}

	public Sprite getRail2Sprite() {
		return rail2Sprite;
	}

	public Sprite getRedTankSprite() {
		return redTankSprite;
	}

	public Sprite getTank1Sprite() {
		return tank1Sprite;
	}

	public Sprite getTank21Sprite() {
		return tank21Sprite;
	}

	public Sprite getTank22Sprite() {
		return tank22Sprite;
	}

	public Sprite getTank23Sprite() {
		return tank23Sprite;
	}

	public Sprite getTank3Sprite() {
		return tank3Sprite;
	}

	public Sprite getTankFxSprite() {
		return tankFxSprite;
	}

	public Sprite getTankup11Sprite() {
		return tankup11Sprite;
	}

	public Sprite getTankup12Sprite() {
		return tankup12Sprite;
	}

	public Sprite getTankup13Sprite() {
		return tankup13Sprite;
	}

	public Sprite getShopBgSprite() {
		return shopBgSprite;
	}

	public Sprite getShopCoffeeSprite() {
		return shopCoffeeSprite;
	}

	public Sprite getShopCoffeeFxSprite() {
		return shopCoffeeFxSprite;
	}

	public Sprite getShopMeat1Sprite() {
		return shopMeat1Sprite;
	}

	public Sprite getShopMeat2Sprite() {
		return shopMeat2Sprite;
	}

	public Sprite getShopShelf1Sprite() {
		return shopShelf1Sprite;
	}

	public Sprite getShopShelf2Sprite() {
		return shopShelf2Sprite;
	}

	public Sprite getShopShelfFxSprite() {
		return shopShelfFxSprite;
	}

	public Sprite getShopSign1Sprite() {
		return shopSign1Sprite;
	}

	public Sprite getShopSign2Sprite() {
		return shopSign2Sprite;
	}

	public Sprite getShopStand11Sprite() {
		return shopStand11Sprite;
	}

	public Sprite getShopStand12Sprite() {
		return shopStand12Sprite;
	}

	public Sprite getShopStand13Sprite() {
		return shopStand13Sprite;
	}

	public Sprite getShopStand14Sprite() {
		return shopStand14Sprite;
	}

	public Sprite getShopStand15Sprite() {
		return shopStand15Sprite;
	}

	public Sprite getShopStand16Sprite() {
		return shopStand16Sprite;
	}

	public Sprite getShopStand1FxSprite() {
		return shopStand1FxSprite;
	}

	public Sprite getShopStand21Sprite() {
		return shopStand21Sprite;
	}

	public Sprite getShopStand22Sprite() {
		return shopStand22Sprite;
	}

	public Sprite getShopStand23Sprite() {
		return shopStand23Sprite;
	}

	public Sprite getShopStand24Sprite() {
		return shopStand24Sprite;
	}

	public Sprite getShopStand25Sprite() {
		return shopStand25Sprite;
	}

	public Sprite getShopStand26Sprite() {
		return shopStand26Sprite;
	}

	public Sprite getShopStand27Sprite() {
		return shopStand27Sprite;
	}

	public Sprite getShopStand28Sprite() {
		return shopStand28Sprite;
	}

	public Sprite getShopStand29Sprite() {
		return shopStand29Sprite;
	}

	public Sprite getShopStand210Sprite() {
		return shopStand210Sprite;
	}

	public Sprite getShopStand2FxSprite() {
		return shopStand2FxSprite;
	}

	public Sprite getShopStand31Sprite() {
		return shopStand31Sprite;
	}

	public Sprite getShopStand3FxSprite() {
		return shopStand3FxSprite;
	}

	public Sprite getShopTable1Sprite() {
		return shopTable1Sprite;
	}

	public Sprite getShopTable2Sprite() {
		return shopTable2Sprite;
	}

	public Sprite getShopTable3Sprite() {
		return shopTable3Sprite;
	}

	public Sprite getShopTable4Sprite() {
		return shopTable4Sprite;
	}

	public Sprite getShopTable5Sprite() {
		return shopTable5Sprite;
	}

	public Sprite getShopTable6Sprite() {
		return shopTable6Sprite;
	}

	public Sprite getShopTable7Sprite() {
		return shopTable7Sprite;
	}

	public Sprite getShopTable8Sprite() {
		return shopTable8Sprite;
	}

	public Sprite getShopTable9Sprite() {
		return shopTable9Sprite;
	}

	public Sprite getShopTable10Sprite() {
		return shopTable10Sprite;
	}

	public Sprite getShopTable11Sprite() {
		return shopTable11Sprite;
	}

	public Sprite getShopTable12Sprite() {
		return shopTable12Sprite;
	}

	public Sprite getShopTableFxSprite() {
		return shopTableFxSprite;
	}

	public Sprite getStreetBgSprite() {
		return streetBgSprite;
	}

	public Sprite getStreetSmokeSprite() {
		return streetSmokeSprite;
	}

	public Sprite getBldg11Sprite() {
		return bldg11Sprite;
	}

	public Sprite getBldg12Sprite() {
		return bldg12Sprite;
	}

	public Sprite getBldg1FxSprite() {
		return bldg1FxSprite;
	}

	public Sprite getBldg21Sprite() {
		return bldg21Sprite;
	}

	public Sprite getBldg22Sprite() {
		return bldg22Sprite;
	}

	public Sprite getBldg23Sprite() {
		return bldg23Sprite;
	}

	public Sprite getBldg24Sprite() {
		return bldg24Sprite;
	}

	public Sprite getBldg25Sprite() {
		return bldg25Sprite;
	}

	public Sprite getBldg26Sprite() {
		return bldg26Sprite;
	}

	public Sprite getBldg27Sprite() {
		return bldg27Sprite;
	}

	public Sprite getBldg28Sprite() {
		return bldg28Sprite;
	}

	public Sprite getBldg29Sprite() {
		return bldg29Sprite;
	}

	public Sprite getBldg210Sprite() {
		return bldg210Sprite;
	}	

	public Sprite getBldg211Sprite() {
		return bldg211Sprite;
	}

    /**
     * Plain accessors follow. Some regions, such as knife, .38, .45, soldier, thug and brawler,
     * have no direct getter and are reached only through the index lookups further down.
     */
    public Sprite getBldg212Sprite() {
        return bldg212Sprite;
    }
    
    public Sprite getBldg2FxSprite() {
        return bldg2FxSprite;
    }
    
    public Sprite getBldg2Window1OffSprite() {
        return bldg2Window1OffSprite;
    }
    
    public Sprite getBldg2Window1OffFxSprite() {
        return bldg2Window1OffFxSprite;
    }
    
    public Sprite getBldg2Window2OffSprite() {
        return bldg2Window2OffSprite;
    }
    
    public Sprite getBldg2Window2OffFxSprite() {
        return bldg2Window2OffFxSprite;
    }
    
    public Sprite getBldg2Window1OnSprite() {
        return bldg2Window1OnSprite;
    }
    
    public Sprite getBldg2Window2OnSprite() {
        return bldg2Window2OnSprite;
    }
    
    public Sprite getBldg2BehindSprite() {
        return bldg2BehindSprite;
    }
    
    public Sprite getBldg2DoorCloseSprite() {
        return bldg2DoorCloseSprite;
    }
    
    public Sprite getBldg2DoorOpenSprite() {
        return bldg2DoorOpenSprite;
    }
    
    public Sprite getBldg2DoorOpenFxSprite() {
        return bldg2DoorOpenFxSprite;
    }
    
    public Sprite getBldg31Sprite() {
        return bldg31Sprite;
    }

    public Sprite getBldg32Sprite() {
        return bldg32Sprite;
    }
    
    public Sprite getBldg33Sprite() {
        return bldg33Sprite;
    }
    
    public Sprite getBldg34Sprite() {
        return bldg34Sprite;
    }
    
    public Sprite getBldg35Sprite() {
        return bldg35Sprite;
    }
    
    public Sprite getBldg3FxSprite() {
        return bldg3FxSprite;
    }
    
    public Sprite getBldg3WindowOffSprite() {
        return bldg3WindowOffSprite;
    }
    
    public Sprite getBldg3WindowOffFxSprite() {
        return bldg3WindowOffFxSprite;
    }
    
    public Sprite getBldg3BehindSprite() {
        return bldg3BehindSprite;
    }

    public Sprite getBldg3WindowOnSprite() {
        return bldg3WindowOnSprite;
    }
    
    public Sprite getLamp11Sprite() {
        return lamp11Sprite;
    }
    
    public Sprite getLamp12Sprite() {
        return lamp12Sprite;
    }
    
    public Sprite getLamp13Sprite() {
        return lamp13Sprite;
    }
    
    public Sprite getLamp14Sprite() {
        return lamp14Sprite;
    }
    
    public Sprite getLamp15Sprite() {
        return lamp15Sprite;
    }
    
    public Sprite getLamp2Sprite() {
        return lamp2Sprite;
    }
    
    public Sprite getLamp3Sprite() {
        return lamp3Sprite;
    }
    
    public Sprite getLampFxSprite() {
        return lampFxSprite;
    }
    
    public Sprite getLampLightsSprite() {
        return lampLightsSprite;
    }
    
    public Sprite getCar1Sprite() {
        return car1Sprite;
    }
    
    public Sprite getCar2Sprite() {
        return car2Sprite;
    }
    
    public Sprite getCar3Sprite() {
        return car3Sprite;
    }
    
    public Sprite getCar4Sprite() {
        return car4Sprite;
    }
    
    public Sprite getCar5Sprite() {
        return car5Sprite;
    }
    
    public Sprite getCarLightsSprite() {
        return carLightsSprite;
    }
    
    public Sprite getCarFxSprite() {
        return carFxSprite;
    }
    
    public BitmapTextureAtlas getShareFacebookAtlas() {
        return shareFacebookAtlas;
    }
    
    public BitmapTextureAtlas getShareTwitterAtlas() {
        return shareTwitterAtlas;
    }

    public BitmapTextureAtlas getShareGoogleAtlas() {
        return shareGoogleAtlas;
    }
    
    public TextureRegion getShareFacebookRegion() {
        return shareFacebookRegion;
    }
    
    public TextureRegion getShareTwitterRegion() {
        return shareTwitterRegion;
    }
    
    public TextureRegion getShareGoogleRegion() {
        return shareGoogleRegion;
    }
    
    public TextureRegion getSelectCharBgRegion() {
        return selectCharBgRegion;
    }
    
    public Sprite getSceneSelectFrameSprite() {
        return sceneSelectFrameSprite;
    }

    public TextureRegion getLibFrameRegion() {
        return libFrameRegion;
    }
    
    public TextureRegion getLibGangsterRegion() {
        return libGangsterRegion;
    }
    
    public TextureRegion getLibSlickRegion() {
        return libSlickRegion;
    }
    
    public TextureRegion getLibCapoRegion() {
        return libCapoRegion;
    }
    
    public TextureRegion getLibFemmeRegion() {
        return libFemmeRegion;
    }
    
    public TextureRegion getLibUnderbossRegion() {
        return libUnderbossRegion;
    }
    
    public TextureRegion getLibBossRegion() {
        return libBossRegion;
    }
    
    public TextureRegion getLibBootleggerRegion() {
        return libBootleggerRegion;
    }
    
    public TextureRegion getLibHookerRegion() {
        return libHookerRegion;
    }
    
    public TextureRegion getLibMadameRegion() {
        return libMadameRegion;
    }
    
    public TextureRegion getLibPoliceRegion() {
        return libPoliceRegion;
    }
    
    public TextureRegion getLibBystanders1Region() {
        return libBystanders1Region;
    }
    
    public TextureRegion getLibBystanders2Region() {
        return libBystanders2Region;
    }
    
    public TextureRegion getLibBaseballBatRegion() {
        return libBaseballBatRegion;
    }
    
    public TextureRegion getLibKnucklesRegion() {
        return libKnucklesRegion;
    }
    
    public TextureRegion getLibDerringerRegion() {
        return libDerringerRegion;
    }
    
    public TextureRegion getLibDoubleBarrelRegion() {
        return libDoubleBarrelRegion;
    }
    
    public TextureRegion getLibGrenadeRegion() {
        return libGrenadeRegion;
    }
    
    public TextureRegion getLibLuparaRegion() {
        return libLuparaRegion;
    }
    
    public TextureRegion getLibShotgunRegion() {
        return libShotgunRegion;
    }
    
    public TextureRegion getLibTommyGunRegion() {
        return libTommyGunRegion;
    }
    
    public TextureRegion getLibMoneyRegion() {
        return libMoneyRegion;
    }
    
    public TextureRegion getLibMedicineRegion() {
        return libMedicineRegion;
    }
    
    public TextureRegion getLibFoodRegion() {
        return libFoodRegion;
    }
    
    public TextureRegion getLibAmmoRegion() {
        return libAmmoRegion;
    }
    
    public TextureRegion getLibExtraTimeRegion() {
        return libExtraTimeRegion;
    }
    
    public TextureRegion getLibDoubleDmgRegion() {
        return libDoubleDmgRegion;
    }
    
    public TextureRegion getLibBulletproofRegion() {
        return libBulletproofRegion;
    }
    
    /**
     * Maps a character index to its portrait region. This numbering differs from the type codes in
     * getEnemyRegion. For example, gangster is 2 here but 4 there, boss is 8 here but 11 there,
     * and police is 12 here but is the fallback there.
     */
    public TextureRegion getLibGangstersRegion(int x) {
        TextureRegion toRet;
        
        // Indices 0 to 12 each map to one fixed region. The order of these cases is the index
        // contract, so inserting or reordering cases changes what existing callers get.
        switch(x) {
            case 0: { toRet = libBrawlerRegion; break; }
            case 1: { toRet = libThugRegion; break; }
            case 2: { toRet = libGangsterRegion; break; }
            case 3: { toRet = libSoldierRegion; break; }
            case 4: { toRet = libSlickRegion; break; }
            case 5: { toRet = libCapoRegion; break; }
            case 6: { toRet = libBootleggerRegion; break; }
            case 7: { toRet = libUnderbossRegion; break; }
            case 8: { toRet = libBossRegion; break; }
            case 9: { toRet = libFemmeRegion; break; }
            case 10: { toRet = libHookerRegion; break; }
            case 11: { toRet = libMadameRegion; break; }
            case 12: { toRet = libPoliceRegion; break; }
            // Catches every index outside 0 to 12, including negative values, so this method never
            // throws for a bad index.
            default: { 
                // Any other type is a bystander; pick one of the two at random
                Random randomGenerator = new Random();
                // nextInt(2) yields only 0 or 1, giving each bystander image an even chance.
                int randomInt = randomGenerator.nextInt(2);
                if(randomInt == 0)
                    toRet = libBystanders1Region;
                else
                    toRet = libBystanders2Region;
                break;
            }
        }
        
        return toRet;
    }
    
    /**
     * Maps a weapon index to its region. Index 0 is knuckles and 9 is the tommy gun.
     */
    public TextureRegion getLibWeaponsRegion(int wpn) {
        
        TextureRegion toRet;
        
        switch(wpn) {
            case 0: { toRet = libKnucklesRegion; break; }
            case 1: { toRet = libBaseballBatRegion; break; }
            case 2: { toRet = libKnifeRegion; break; }
            case 3: { toRet = libDerringerRegion; break; }
            case 4: { toRet = lib38Region; break; }
            case 5: { toRet = lib45Region; break; }
            case 6: { toRet = libLuparaRegion; break; }
            case 7: { toRet = libDoubleBarrelRegion; break; }
            case 8: { toRet = libShotgunRegion; break; }
            case 9: { toRet = libTommyGunRegion; break; }
            // Any index outside 0 to 9, including 10 and negative values, yields the grenade
            // region.
            default: { toRet = libGrenadeRegion; break; }
        }
        
        return toRet;
    }
    
    /**
     * Maps an item index to its region. Indices 0 and 1 both yield the money image, so two item
     * kinds share one picture.
     */
    public TextureRegion getLibItemsRegiont(int item) {
        
        TextureRegion toRet;
                        
        switch(item) {
            case 0: { toRet = libMoneyRegion; break; }
            case 1: { toRet = libMoneyRegion; break; }
            case 2: { toRet = libMedicineRegion; break; }
            case 3: { toRet = libFoodRegion; break; }
            case 4: { toRet = libAmmoRegion; break; }
            case 5: { toRet = libExtraTimeRegion; break; }
            case 6: { toRet = libDoubleDmgRegion; break; }
            // Item 7 reuses the same grenade region that getLibWeaponsRegion returns for its
            // default.
            case 7: { toRet = libGrenadeRegion; break; }
            // Every index outside 0 to 7, including negative values, yields the bulletproof
            // region.
            default: { toRet = libBulletproofRegion; break; }
        }
        
        return toRet;
    }
    
    public StrokeFont getTinyDmgFont() {
        return tinyDmgFont;
    }
    
    public StrokeFont getSmallDmgFont() {
        return smallDmgFont;
    }
    
    public StrokeFont getNormalDmgFont() {
        return normalDmgFont;
    }
    
    public StrokeFont getBigDmgFont() {
        return bigDmgFont;
    }
    
    public TextureRegion getSelectMissionLockedRegion()
    {
        return selectMissionLockedRegion;
    }
    
    /**
     * The documents region is tiled, so callers select a frame by tile index rather than using it
     * as a single image.
     */
    public TiledTextureRegion getDocsRegion() {
        return documentsRegion;
    }
    
    public BitmapTextureAtlas getDocumentsAtlas() {
        return documentsAtlas;
    }

    /**
     * Only the documents atlas has a setter. Replacing it here does not touch documentsRegion, so
     * the two can point at different atlases after a call.
     */
    public void setDocumentsAtlas(BitmapTextureAtlas documentsAtlas) {
        this.documentsAtlas = documentsAtlas;
    }
    
    public BitmapTextureAtlas getButtonGameOverAtlas() {
        return buttonGameOverAtlas;
    }
    
    public TextureRegion getButtonGameOverRegion() {
        return buttonGameOverRegion;
    }

    /**
     * Resolves the animated region for an enemy type code, passing the variation through to the
     * per-type lookup. Types 0 to 11 are gang roles, 13 to 15 are hostages and 16 to 18 are
     * civilians.
     */
    public TiledTextureRegion getEnemyRegion(int type, int variation) {
        // The order of these checks does not matter because each compares type with a distinct
        // value, and the first match returns.
        if(type == 4) { return getGangsterRegion(variation); }
        else if(type == 2) { return getFemmeRegion(variation); }
        else if(type == 8) { return getSlickRegion(variation); }
        else if(type == 10) { return getCaporegimeRegion(variation); }
        else if(type == 9) { return getUnderbossRegion(variation); }
        else if(type == 7) { return getBootleggerRegion(variation); }
        else if(type == 3) { return getHookerRegion(variation); }
        else if(type == 6) { return getMadameRegion(variation); }
        else if(type == 11) { return getBossRegion(variation); }
        else if(type == 0) { return getBrawlerRegion(variation); }
        else if(type == 1) { return getThugRegion(variation); }
        else if(type == 5) { return getSoldierRegion(variation); }
        
        else if(type == 13) { return getHostage1Region(variation); }
        else if(type == 14) { return getHostage2Region(variation); }
        else if(type == 15) { return getHostage3Region(variation); }
        
        else if(type == 16) { return getWorkerRegion(variation); }
        else if(type == 17) { return getFancyLadyRegion(variation); }
        else if(type == 18) { return getOfficeGuyRegion(variation); }
        
        // Every type not listed falls through to here and gets the policeman region, with
        // variation ignored. This includes 12, values above 18 and negative values.
        return getPolicemanRegion(); 
    }

    /**
     * Resolves the shooting animation for an enemy type code, using the same codes as
     * getEnemyRegion. Unlike getEnemyRegion, this method takes no variation.
     */
    public TiledTextureRegion getEnemyShootRegion(int type) {
        if(type == 4) { return getGangsterShootRegion(); }
        else if(type == 2) { return getFemmeShootRegion(); }
        else if(type == 8) { return getSlickShootRegion(); }
        else if(type == 10) { return getCaporegimeShootRegion(); }
        else if(type == 9) { return getUnderbossShootRegion(); }
        else if(type == 7) { return getBootleggerShootRegion(); }
        else if(type == 3) { return getHookerShootRegion(); }
        else if(type == 6) { return getMadameShootRegion(); }
        else if(type == 11) { return getBossShootRegion(); }
        else if(type == 0) { return getBrawlerShootRegion(); }
        else if(type == 1) { return getThugShootRegion(); }
        else if(type == 5) { return getSoldierShootRegion(); }
        
        // Only types 0 to 11 have their own shooting region. Every other type, including the
        // hostage and civilian codes 13 to 18, gets the police shooting region.
        return getPoliceShootRegion(); 
    }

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

	// Itemshop
	public Sprite getItemShopBgSprite(){
		return itemShopBgSprite;
	}
	
	/**
	 * Builds a fresh list of 48 atlases in a fixed order: 12 for the frame, navigation, price
	 * icons and currency bars, 6 help panels, 6 diamond packages, 6 consumables, 12 weapons, 3
	 * grenade packs and 3 ammo types. An atlas field that is still null goes in as a null entry,
	 * so callers walking the list must allow for that. New atlases belong after the last add so
	 * the existing order stays the same.
	 */
	public ArrayList<BitmapTextureAtlas> getItemShopAtlasList(){
		itemShopAtlasList = new ArrayList<BitmapTextureAtlas>();
		
		itemShopAtlasList.add(itemShopBgAtlas);
		itemShopAtlasList.add(itemShopArrowLeftAtlas);
		itemShopAtlasList.add(itemShopArrowRightAtlas);
		itemShopAtlasList.add(itemShopBackButtonAtlas);
		itemShopAtlasList.add(itemShopHelpAtlas);
		itemShopAtlasList.add(itemShopBuyMoreAtlas);
		itemShopAtlasList.add(cashPriceIconAtlas);
		itemShopAtlasList.add(rubyPriceIconAtlas);
		itemShopAtlasList.add(diamondPriceIconAtlas);
		itemShopAtlasList.add(storeCashBarAtlas);
		itemShopAtlasList.add(storeRubyBarAtlas);
		itemShopAtlasList.add(storeDiamondBarAtlas);

		itemShopAtlasList.add(storeItem1HelpAtlas);
		itemShopAtlasList.add(storeItem2HelpAtlas);
		itemShopAtlasList.add(storeItem3HelpAtlas);
		itemShopAtlasList.add(storeItem4HelpAtlas);
		itemShopAtlasList.add(storeItem5HelpAtlas);
		itemShopAtlasList.add(storeItem6HelpAtlas);

		itemShopAtlasList.add(diamondPackage1Atlas);
		itemShopAtlasList.add(diamondPackage2Atlas);
		itemShopAtlasList.add(diamondPackage3Atlas);
		itemShopAtlasList.add(diamondPackage4Atlas);
		itemShopAtlasList.add(diamondPackage5Atlas);
		itemShopAtlasList.add(diamondPackage6Atlas);

		itemShopAtlasList.add(storeRefillOneAtlas);
		itemShopAtlasList.add(storeRefillAllAtlas);
		itemShopAtlasList.add(storeBuyExtraLifeAtlas);
		itemShopAtlasList.add(storeFoodAtlas);
		itemShopAtlasList.add(storeKevlarAtlas);
		itemShopAtlasList.add(storeStrengthAtlas);

		itemShopAtlasList.add(storeKnucklesAtlas);
		itemShopAtlasList.add(storeBatAtlas);
		itemShopAtlasList.add(storeKnifeAtlas);
		itemShopAtlasList.add(storeDerringerAtlas);
		itemShopAtlasList.add(storeColt38Atlas);
		itemShopAtlasList.add(storeSAndW38Atlas);
		itemShopAtlasList.add(storeColt45Atlas);
		itemShopAtlasList.add(storeLuparaAtlas);
		itemShopAtlasList.add(storeShotgunAtlas);
		itemShopAtlasList.add(storePumpActionAtlas);
		itemShopAtlasList.add(storeWinchesterAtlas);
		itemShopAtlasList.add(storeTommyGunAtlas);
		
		itemShopAtlasList.add(storeGrenade1Atlas);
		itemShopAtlasList.add(storeGrenade10Atlas);
		itemShopAtlasList.add(storeGrenade100Atlas);
		
		itemShopAtlasList.add(storeBulletsAtlas);
		itemShopAtlasList.add(storeSlugsAtlas);
		itemShopAtlasList.add(storeRoundsAtlas);
		// additions go above this line
		return itemShopAtlasList;
	}
		
	public Sprite getStoreItem1HelpSprite(){
		return storeItem1HelpSprite;
	}
	public Sprite getStoreItem2HelpSprite(){
		return storeItem2HelpSprite;
	}
	public Sprite getStoreItem3HelpSprite(){
		return storeItem3HelpSprite;
	}
	public Sprite getStoreItem4HelpSprite(){
		return storeItem4HelpSprite;
	}
	public Sprite getStoreItem5HelpSprite(){
		return storeItem5HelpSprite;
	}
	public Sprite getStoreItem6HelpSprite(){
		return storeItem6HelpSprite;
	}
	public Sprite getStoreRefillOneSprite(){
		return storeRefillOneSprite;
	}
	public Sprite getStoreRefillAllSprite(){
		return storeRefillAllSprite;
	}
	public Sprite getStoreBuyExtraLifeSprite(){
		return storeBuyExtraLifeSprite;
	}
	public Sprite getStoreFoodSprite(){
		return storeFoodSprite;
	}

	public Sprite getStoreKevlarSprite(){
		return storeKevlarSprite;
	}

	public Sprite getStoreStrengthSprite(){
		return storeStrengthSprite;
	}

	public Sprite getStoreKnucklesSprite(){
		return storeKnucklesSprite;
	}
	public Sprite getStoreBatSprite(){
		return storeBatSprite;
	}
	public Sprite getStoreKnifeSprite(){
		return storeKnifeSprite;
	}
	public Sprite getStoreDerringerSprite(){
		return storeDerringerSprite;
	}
	public Sprite getStoreColt38Sprite(){
		return storeColt38Sprite;
	}
	public Sprite getStoreSAndW38Sprite(){
		return storeSAndW38Sprite;
	}
	public Sprite getStoreColt45Sprite(){
		return storeColt45Sprite;
	}
	public Sprite getStoreLuparaSprite(){
		return storeLuparaSprite;
	}
	public Sprite getStoreShotgunSprite(){
		return storeShotgunSprite;
	}
	public Sprite getStorePumpActionSprite(){
		return storePumpActionSprite;
	}
	public Sprite getStoreWinchesterSprite(){
		return storeWinchesterSprite;
	}
	public Sprite getStoreTommyGunSprite(){
		return storeTommyGunSprite;
	}
	public Sprite getStoreGrenade1Sprite(){
		return storeGrenade1Sprite;
	}
	public Sprite getStoreGrenade10Sprite(){
		return storeGrenade10Sprite;
	}
	public Sprite getStoreGrenade100Sprite(){
		return storeGrenade100Sprite;
	}
	public Sprite getStoreBulletsSprite(){
		return storeBulletsSprite;
	}
	public Sprite getStoreSlugsSprite(){
		return storeSlugsSprite;
	}
	public Sprite getStoreRoundsSprite(){
		return storeRoundsSprite;
	}
	
	//**************ITEMSHOP nav
	public Sprite getItemShopArrowLeftSprite(){
		return itemShopArrowLeftSprite;
	}
	public Sprite getItemShopArrowRightSprite(){
		return itemShopArrowRightSprite;
	}
	public Sprite getItemShopBackButtonSprite(){
		return itemShopBackButtonSprite;
	}
	public Sprite getItemShopHelpSprite(){
		return itemShopHelpSprite;
	}
	/**
	 * Method name is spelled getItemShopBuyMoreSpite; callers must use that spelling.
	 */
	public Sprite getItemShopBuyMoreSpite(){
		return itemShopBuyMoreSprite;
	}
	public Sprite getStoreCashBarSprite(){
		return storeCashBarSprite;
	}
	public Sprite getStoreRubyBarSprite(){
		return storeRubyBarSprite;
	}
	public Sprite getStoreDiamondBarSprite(){
		return storeDiamondBarSprite;
	}
	// Diamond packages
	public Sprite getStoreDiamondPackage1Sprite(){
		return diamondPackage1Sprite;
	}
	public Sprite getStoreDiamondPackage2Sprite(){
		return diamondPackage2Sprite;
	}
	
	public Sprite getStoreDiamondPackage3Sprite(){
		return diamondPackage3Sprite;
	}
	
	public Sprite getStoreDiamondPackage4Sprite(){
		return diamondPackage4Sprite;
	}
	
	public Sprite getStoreDiamondPackage5Sprite(){
		return diamondPackage5Sprite;
	}
	
	public Sprite getStoreDiamondPackage6Sprite(){
		return diamondPackage6Sprite;
	}

	/**
	 * Returns a TextureRegion rather than a Sprite, so callers build their own Sprite from it.
	 */
	public TextureRegion getAddIconRegion(){
		return addIconRegion;
	}
	
	public Sprite getMoneyBarSprite(){
		return moneyBarSprite;
	}
	
	public Sprite getCharacterBtnSprite(){
		return characterBtnSprite;
	}
	
	
	public Sprite getStrengthBarSprite(){
		return strengthBarSprite;
	}
	public Sprite getStrengthBarBgSprite(){
		return strengthBarBgSprite;
	}
	public Sprite getStrengthBarProgSprite(){
		return strengthBarProgSprite;
	}
	
	public Sprite getFoodBarSprite(){
		return foodBarSprite;
	}
	public Sprite getFoodBarBgSprite(){
		return foodBarBgSprite;
	}
	public Sprite getFoodBarProgSprite(){
		return foodBarProgSprite;
	}
	
	public Sprite getHealthBarSprite(){
		return healthBarSprite;
	}
	public Sprite getHealthBarBgSprite(){
		return healthBarBgSprite;
	}
	public Sprite getHealthBarProgSprite(){
		return healthBarProgSprite;
	}
	
	public Sprite getKevlarBarSprite(){
		return kevlarBarSprite;
	}

	public Sprite getKevlarBarBgSprite(){
		return kevlarBarBgSprite;
	}

	public Sprite getKevlarBarProgSprite(){
		return kevlarBarProgSprite;
	}
	
	public Sprite getGrenadeBarSprite(){
		return grenadeBarSprite;
	}

	public Sprite getGrenadeBarBgSprite(){
		return grenadeBarBgSprite;
	}

	public Sprite getGrenadeBarProgSprite(){
		return grenadeBarProgSprite;
	}
	
	public Sprite getRubyBarSprite(){
		return rubyBarSprite;
	}
	
	public Sprite getDiamondBarSprite(){
		return diamondBarSprite;
	}
	
	public Sprite getButtonNarrowSprite(){
		return buttonNarrowSprite;
	}

	/**
	 * Returns the same field as getHighscoreFrameSprite.
	 */
	public Sprite highscoreFramesSprite(){
		return highscoresFrameSprite;
	}
	
	/**
	 * Returns the same field as getHighscoresBgSprite, so the office and general highscore
	 * backgrounds are one shared Sprite.
	 */
	public Sprite getOfficeScoresBgSprite(){
		return highscoresBgSprite;
	}
	
	public Sprite getDocksScoresBgSprite(){
		return docksScoresBgSprite;
	}
	
	public Sprite getCasinoScoresBgSprite(){
		return casinoScoresBgSprite;
	}
	
	public Sprite getDistillScoresBgSprite(){
		return distillScoresBgSprite;
	}

	public Sprite getStreetScoresBgSprite(){
		return streetScoresBgSprite;
	}
	
	public Sprite getShopScoresBgSprite(){
		return shopScoresBgSprite;
	}

	public Sprite getHighscoreFrameSprite(){
		return highscoresFrameSprite;
	}
	
	public Sprite getHighscoresBgSprite(){
		return highscoresBgSprite;
	}

	/**
	 * Like the other price icon getters, this exposes a shared region, so several Sprites can be
	 * built from it.
	 */
	public TextureRegion getCashPriceIconRegion(){
		return cashPriceIconRegion;
	}

	public TextureRegion getRubyPriceIconRegion(){
		return rubyPriceIconRegion;
	}

	public TextureRegion getDiamondPriceIconRegion(){
		return diamondPriceIconRegion;
	}
	
	/**
	 * Returns the relative scale that a gunshot Sprite should be based on what scene the player is on
	 * and what Sprite's userData the flash is impacting.
	 */
	public static float getScaleOfGunshot(int scene, Object bgUserData){
		float scale;
		
		// A name not listed falls back to 0.1, the same as floor and wall.
		if (scene == 0){
			if (bgUserData.equals("floor") || bgUserData.equals("wall")){
				scale = 0.1f;
			} else if (bgUserData.equals("tablechair")){
				scale = 0.3f;
			} else if (bgUserData.equals("slot")){
				scale = 0.45f;
			} else if (bgUserData.equals("mgtable")){
				scale = 0.6f;
			} else if (bgUserData.equals("fgtable")){
				scale = 0.8f;
			} else {
				scale = 0.1f;
			}
		}
		
		else if (scene == 3){
			if (bgUserData.equals("background") || bgUserData.equals("door")){
				scale = 0.5f;
			} else if (bgUserData.equals("desk") || bgUserData.equals("lamp")){
				scale = 0.65f;
			} else if (bgUserData.equals("coffeTable")){
				scale = 0.75f;
			} else {
				scale = 0.9f;
			}
		}
		
		else if (scene == 4 || scene == 5){
			scale = 0.01f;
		}
		
		else if (scene == 6){
			if ( bgUserData.equals("background")){
				scale = 0.4f;
			} else if ( bgUserData.equals("redtank")){
				scale = 1.5f;
			} else if ( bgUserData.equals("postback")){
				scale = 0.3f;
			} else if ( bgUserData.equals("postmid")){
				scale = 0.75f;
			} else if ( bgUserData.equals("barrel1")){
				scale = 0.65f;
			} else if ( bgUserData.equals("barrel2")){
				scale = 0.4f;
			} else if ( bgUserData.equals("crates")){
				scale = 0.8f;
			} else if ( bgUserData.equals("rail")){
				scale = 0.2f;
			} else if ( bgUserData.equals("tankfront")){
				scale = 0.7f;
			} else if ( bgUserData.equals("tankback") || bgUserData.equals("nose")){
				scale = 0.3f;
			} else {
				scale = 0.4f;
			}
		}
		
		else if (scene == 2 || scene == 1){
			if ( bgUserData.equals("sky")){
				scale = 0.01f;
			} else if ( bgUserData.equals("bldg4")){
				scale = 0.05f;
			} else if ( bgUserData.equals("bldg3")){
				scale = 0.2f;
			} else if ( bgUserData.equals("bldg2")){
				scale = 0.3f;
			} else if ( bgUserData.equals("bldg1")){
				scale = 0.5f;
			} else if ( bgUserData.equals("lamp0")){
				scale = 1.0f;
			} else {
				scale = 0.1f;
			}
		} 
		
		else if (scene == 7){
			scale = 0.1f;
		}
		
		else {
			scale = 1.0f;
		}
		
		return scale;
	}
	
	public StrokeFont getTipsFont(){
		return tipsFont;
	}
	/**
	 * Replaces the font that later getTipsFont calls return. No null check is made, so passing
	 * null makes getTipsFont return null.
	 */
	public void setTipsFont(StrokeFont font){
		tipsFont = font;
	}
	
		public Sprite getTutorialArrowRightSprite(){
			return tutorialArrowRightSprite;
		}
		public Sprite getTutorialArrowLeftSprite(){
			return tutorialArrowLeftSprite;
		}
		public Sprite getTutorialBackBtnSprite(){
			return tutorialBackBtnSprite;
		}
		
		public Sprite getTutorialPage1Sprite(){
			return tutorialPage1Sprite;
		}
		public Sprite getTutorialPage2Sprite(){
			return tutorialPage2Sprite;
		}
		public Sprite getTutorialPage3Sprite(){
			return tutorialPage3Sprite;
		}
		public Sprite getTutorialPage4Sprite(){
			return tutorialPage4Sprite;
		}
		public Sprite getTutorialPage5Sprite(){
			return tutorialPage5Sprite;
		}
		public Sprite getTutorialPage6Sprite(){
			return tutorialPage6Sprite;
		}
		public Sprite getTutorialPage7Sprite(){
			return tutorialPage7Sprite;
		}
		public Sprite getTutorialPage8Sprite(){
			return tutorialPage8Sprite;
		}
		public Sprite getTutorialPage9Sprite(){
			return tutorialPage9Sprite;
		}

	/**
	 * The atlases are only created here, so the caller must load them (see
	 * getTutorialGraphicsAtlasList) before the sprites draw.
	 */
	public void setTutorialGraphics() {
		// set asset path for graphics
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/gui/");
		
		// set up back button on tutorial page
		tutorialBackBtnAtlas = new BitmapTextureAtlas(txtMgr, 75, 24, txtOpt);
		// Each image is placed at the atlas origin, so it must fit within the atlas size given
		// just above.
		tutorialBackBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialBackBtnAtlas, context, "back_button.png", 0, 0);
		// At y 440 with a 24 pixel height, the button ends at 464, inside the 480 pixel page.
		tutorialBackBtnSprite = new Sprite(25, 440, tutorialBackBtnRegion, buffer);
		// The sprite is tagged with its asset name, so it can be identified by that string.
		tutorialBackBtnSprite.setUserData("back_button.png");
		
		// set up arrows on tutorial page
		tutorialArrowLeftAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
		tutorialArrowLeftRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialArrowLeftAtlas, context, "arrowleft.png", 0, 0);
		tutorialArrowLeftSprite = new Sprite(15, 145, tutorialArrowLeftRegion, buffer);
		tutorialArrowLeftSprite.setUserData("arrowleft.png");
		
		tutorialArrowRightAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
		tutorialArrowRightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialArrowRightAtlas, context, "arrowright.png", 0, 0);
		// The right edge is 665 + 38 = 703, which leaves 17 pixels on the right against 15 on the
		// left.
		tutorialArrowRightSprite = new Sprite(665, 145, tutorialArrowRightRegion, buffer);
		tutorialArrowRightSprite.setUserData("arrowright.png");
		
		// set up tutorial pages
		tutorialPage1Atlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		tutorialPage2Atlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		tutorialPage3Atlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		tutorialPage4Atlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		tutorialPage5Atlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		
		tutorialPage1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialPage1Atlas, context, "tutorial1.png", 0 , 0);
		tutorialPage2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialPage2Atlas, context, "tutorial2.png", 0 , 0);
		tutorialPage3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialPage3Atlas, context, "tutorial3.png", 0 , 0);
		tutorialPage4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialPage4Atlas, context, "tutorial4.png", 0 , 0);
		tutorialPage5Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialPage5Atlas, context, "tutorial5.png", 0 , 0);
		
		tutorialPage1Sprite = new Sprite(0, 0, tutorialPage1Region, buffer);
		tutorialPage2Sprite = new Sprite(0, 0, tutorialPage2Region, buffer);
		tutorialPage3Sprite = new Sprite(0, 0, tutorialPage3Region, buffer);
		tutorialPage4Sprite = new Sprite(0, 0, tutorialPage4Region, buffer);
		tutorialPage5Sprite = new Sprite(0, 0, tutorialPage5Region, buffer);
	}

	/**
	 * A new list is built on each call, and it holds nulls until setTutorialGraphics has run.
	 */
	public ArrayList<BitmapTextureAtlas> getTutorialGraphicsAtlasList() {
		ArrayList<BitmapTextureAtlas> atlasList = new ArrayList<BitmapTextureAtlas>();
		atlasList.add(tutorialArrowLeftAtlas);
		atlasList.add(tutorialArrowRightAtlas);
		atlasList.add(tutorialBackBtnAtlas);
		atlasList.add(tutorialPage1Atlas);
		atlasList.add(tutorialPage2Atlas);
		atlasList.add(tutorialPage3Atlas);
		atlasList.add(tutorialPage4Atlas);
		atlasList.add(tutorialPage5Atlas);
		return atlasList;
	}

	public BitmapTextureAtlas getAddIconAtlas() {
		return addIconAtlas;
	}
}
