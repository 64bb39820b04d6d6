package com.sysabex.nymafia.manager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Holds every texture atlas, texture region, sprite and font for the title, main menu and game
 * screens. Assets follow a naming chain: a BitmapTextureAtlas of a given stem owns the pixels, the
 * region of that stem addresses an area of it, and the sprite of that stem draws it. Renaming or
 * adding one link means doing the same to the others so the three stay paired. Every field here
 * starts null and stays null until something assigns it, so code that reads a field has to run
 * after that assignment. txtOpt asks for bilinear filtering with premultiplied alpha. Scaled
 * sprites are smoothed, and because colors are stored already multiplied by alpha, filtering at
 * transparent edges does not pull in dark fringes.
 */
public class GFXManager {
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

	
}
