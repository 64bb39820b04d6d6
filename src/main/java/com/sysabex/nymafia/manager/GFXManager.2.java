package com.sysabex.nymafia.manager;

import java.util.ArrayList;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

// Texture atlases, texture regions, sprites and fonts used for the game's graphics,
// covering the table, gangster, hooker, hostage, lamp, library, madame, menu, office,
// pillar, police, post, rail, rope box, bar, select and share assets.
public class GFXManager {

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

}
