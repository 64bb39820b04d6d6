package com.sysabex.nymafia.manager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/*
 * Holds the sprites, texture regions and fonts for the game's art and the
 * accessors that return them, including a lookup that maps item drop type
 * codes to their texture regions.
 */
public class GFXManager {
	/**
	 * Each Sprite field holds a single instance, and its getter hands out that same instance, so
	 * every caller shares it. An AndEngine entity can have only one parent at a time, so using the
	 * sprite in a second place needs it detached from the first.
	 */
	private Sprite ropeBox1Sprite;
	private Sprite ropeBox2Sprite;
	private Sprite ropeBox3Sprite;
	private Sprite ropeBox4Sprite;
	private Sprite box11Sprite;
	private Sprite box12Sprite;
	private Sprite box13Sprite;
	private Sprite box1FxSprite;
	private Sprite box21Sprite;
	private Sprite box22Sprite;
	private Sprite box23Sprite;
	private Sprite box2FxSprite;
	private Sprite box31Sprite;
	private Sprite box3FxSprite;
	private Sprite box41Sprite;
	private Sprite box42Sprite;
	private Sprite box43Sprite;
	private Sprite box44Sprite;
	private Sprite box4FxSprite;
	private Sprite container1Sprite;
	private Sprite container1FxSprite;
	private Sprite container2Sprite;
	private Sprite container2FxSprite;
	private Sprite train1Sprite;
	private Sprite train2Sprite;
	private Sprite trainFxSprite;
	private Sprite ship11Sprite;
	private Sprite ship12Sprite;
	private Sprite ship13Sprite;
	private Sprite ship14Sprite;
	private Sprite ship1Sprite;
	private Sprite ship2Sprite;
	private Sprite docksSkySprite;
	private Sprite dockLightsSprite;
	private Sprite docksFloorSprite;
	private Sprite dustParticlesSprite;
	private Sprite lights1Sprite;
	private Sprite lights2Sprite;
	private Sprite fglightSprite;
	private Sprite fgtable1Sprite;
	private Sprite fgtable2Sprite;
	private Sprite fgtable3Sprite;
	private Sprite fgtable4Sprite;
	private Sprite fgtable5Sprite;
	private Sprite fgtable6Sprite;
	private Sprite fgtable7Sprite;
	private Sprite fgtable8Sprite;
	private Sprite fgtable9Sprite;
	private Sprite fgtableFxSprite;
	private Sprite smokeSprite;
	private Sprite pillar11Sprite;
	private Sprite pillar12Sprite;
	private Sprite pillar13Sprite;
	private Sprite pillar21Sprite;
	private Sprite pillar22Sprite;
	private Sprite pillar23Sprite;
	private Sprite pillar31Sprite;
	private Sprite pillar32Sprite;
	private Sprite pillarSprite;
	private Sprite pillarFxSprite;
	private Sprite slot1Sprite;
	private Sprite slot2Sprite;
	private Sprite slot3Sprite;
	private Sprite slot4Sprite;
	private Sprite slotFxSprite;
	private Sprite mgtable1Sprite;
	private Sprite mgtable2Sprite;
	private Sprite mgtable3Sprite;
	private Sprite mgtable4Sprite;
	private Sprite mgtable5Sprite;
	private Sprite mgtableFxSprite;
	private Sprite drape1Sprite;
	private Sprite drape2Sprite;
	private Sprite drape3Sprite;
	private Sprite drapeFxSprite;
	private Sprite extraLightsSprite;
	private Sprite casinoSmokeSprite;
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
	private Sprite casinoWall1Sprite;
	private Sprite casinoWall2Sprite;
	private Sprite casinoFloorSprite;
	private Sprite distillBgSprite;
	private Sprite barrel11Sprite;
	private Sprite barrel12Sprite;
	private Sprite barrel2Sprite;
	private Sprite cableSprite;
	private Sprite cratesSprite;
	private Sprite cratesFxSprite;
	private Sprite nose1Sprite;
	private Sprite nose2Sprite;
	private Sprite nose3Sprite;
	private Sprite nose4Sprite;
	private Sprite noseFxSprite;
	private Sprite post1Sprite;
	private Sprite post2Sprite;
	private Sprite post3Sprite;
	private Sprite postFxSprite;
	private Sprite rail1Sprite;

	private BitmapTextureAtlas grenadeAtlas;
	private TiledTextureRegion grenadeRegion;
	
	/**
	 * This region also backs the default branch of getItemDropRegion, so while it is null every
	 * unrecognised code yields null as well.
	 */
	private TiledTextureRegion cashDropRegion;
	
	private TiledTextureRegion rubyRegion;
	
	private TiledTextureRegion shieldDropRegion;
	
	/**
	 * Each sign has its own StrokeFont field and getter, so callers choose by sign; there is no
	 * shared lookup like getItemDropRegion.
	 */
	private StrokeFont shieldPlusFont;
	private StrokeFont shieldMinusFont;
	
	/**
	 * Every lib region here has a Selected twin with a matching getter; adding another lib region
	 * means adding both members of the pair.
	 */
	private TextureRegion libGangstersRegion;
	private TextureRegion libGangstersSelectedRegion;
	private TextureRegion libWeaponsRegion;
	private TextureRegion libWeaponsSelectedRegion;
	private TextureRegion libItemsRegion;
	private TextureRegion libItemsSelectedRegion;
	/**
	 * Unlike its neighbours this is a Sprite, not a region, so getLibFrameSprite always returns
	 * one shared instance, while each region above can back any number of sprites.
	 */
	private Sprite libFrameSprite;
	
	private TextureRegion arrowLeftRegion;
	private TextureRegion arrowRightRegion;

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
}
