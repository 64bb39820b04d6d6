package com.sysabex.nymafia.manager;

import java.util.ArrayList;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Holds the texture atlases, sprites, regions and font for the item shop, status bars, highscore
 * screens and tutorial. Every getter hands back the field itself, so all callers share one
 * instance and see null for anything not yet assigned.
 */
public class GFXManager {

	private BitmapTextureAtlas diamondPackage1Atlas;
	private BitmapTextureAtlas diamondPackage2Atlas;
	private BitmapTextureAtlas diamondPackage3Atlas;
	private BitmapTextureAtlas diamondPackage4Atlas;
	private BitmapTextureAtlas diamondPackage5Atlas;
	private BitmapTextureAtlas diamondPackage6Atlas;

	private Sprite storeBatSprite;
	private Sprite storeItem1HelpSprite;
	private Sprite storeItem2HelpSprite;
	private Sprite storeItem3HelpSprite;
	private Sprite storeItem4HelpSprite;
	private Sprite storeItem5HelpSprite;
	private Sprite storeItem6HelpSprite;

	/**
	 * Rebuilt from scratch by each getItemShopAtlasList call, so a list returned earlier is never
	 * updated by a later call.
	 */
	private ArrayList<BitmapTextureAtlas> itemShopAtlasList;
	//ITEM SHOP SPRITES
	private Sprite itemShopBuyMoreSprite;
	private Sprite itemShopBgSprite;
	private Sprite itemShopArrowLeftSprite;
	private Sprite itemShopArrowRightSprite;
	private Sprite itemShopBackButtonSprite;
	private Sprite itemShopHelpSprite;
	private Sprite storeCashBarSprite;
	private Sprite storeRubyBarSprite;
	private Sprite storeDiamondBarSprite;
	private Sprite storeRefillOneSprite;
	private Sprite storeRefillAllSprite;
	private Sprite storeBuyExtraLifeSprite;
	private Sprite storeFoodSprite;
	private Sprite storeKevlarSprite;
	private Sprite storeStrengthSprite;
	private Sprite storeKnucklesSprite;
	private Sprite storeKnifeSprite;
	private Sprite storeDerringerSprite;
	private Sprite storeColt38Sprite;
	private Sprite storeSAndW38Sprite;
	private Sprite storeColt45Sprite;
	private Sprite storeLuparaSprite;
	private Sprite storeShotgunSprite;
	private Sprite storePumpActionSprite;
	private Sprite storeWinchesterSprite;
	private Sprite storeTommyGunSprite;
	private Sprite storeGrenade1Sprite;
	private Sprite storeGrenade10Sprite;
	private Sprite storeGrenade100Sprite;
	private Sprite storeBulletsSprite;
	private Sprite storeSlugsSprite;
	private Sprite storeRoundsSprite;
	
	
	
	//Item Shop ATLASES
	private BitmapTextureAtlas storeBatAtlas;
	private BitmapTextureAtlas storeRubyBarAtlas;
	private BitmapTextureAtlas storeRefillOneAtlas;
	private BitmapTextureAtlas storeRefillAllAtlas;
	private BitmapTextureAtlas storeBuyExtraLifeAtlas;
	private BitmapTextureAtlas storeKevlarAtlas;
	private BitmapTextureAtlas storeStrengthAtlas;
	private BitmapTextureAtlas storeKnucklesAtlas;
	private BitmapTextureAtlas storeKnifeAtlas;
	private BitmapTextureAtlas storeDerringerAtlas;
	private BitmapTextureAtlas storeColt38Atlas;
	private BitmapTextureAtlas storeSAndW38Atlas;
	private BitmapTextureAtlas storeColt45Atlas;
	private BitmapTextureAtlas storeLuparaAtlas;
	private BitmapTextureAtlas storeShotgunAtlas;
	private BitmapTextureAtlas storePumpActionAtlas;
	private BitmapTextureAtlas storeWinchesterAtlas;
	private BitmapTextureAtlas storeTommyGunAtlas;
	private BitmapTextureAtlas storeGrenade1Atlas;
	private BitmapTextureAtlas storeGrenade10Atlas;
	private BitmapTextureAtlas storeGrenade100Atlas;
	private BitmapTextureAtlas storeItem1HelpAtlas;
	private BitmapTextureAtlas storeItem2HelpAtlas;
	private BitmapTextureAtlas storeItem3HelpAtlas;
	private BitmapTextureAtlas storeItem4HelpAtlas;
	private BitmapTextureAtlas storeItem5HelpAtlas;
	private BitmapTextureAtlas storeItem6HelpAtlas;

	private BitmapTextureAtlas storeCashBarAtlas;
	private BitmapTextureAtlas storeDiamondBarAtlas;
	private BitmapTextureAtlas itemShopBackButtonAtlas;
	private BitmapTextureAtlas itemShopHelpAtlas;
	private BitmapTextureAtlas itemShopBuyMoreAtlas;
	private BitmapTextureAtlas cashPriceIconAtlas;
	private BitmapTextureAtlas rubyPriceIconAtlas;
	private BitmapTextureAtlas diamondPriceIconAtlas;
	// ItemShop Bullets
	private BitmapTextureAtlas storeBulletsAtlas;
	private BitmapTextureAtlas storeSlugsAtlas;
	private BitmapTextureAtlas storeRoundsAtlas;
	private BitmapTextureAtlas itemShopArrowLeftAtlas;
	private BitmapTextureAtlas itemShopArrowRightAtlas;

	private BitmapTextureAtlas itemShopBgAtlas;
	private BitmapTextureAtlas storeFoodAtlas;
	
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
}
