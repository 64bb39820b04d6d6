package com.sysabex.nymafia.manager;

import android.content.Context;

import java.util.ArrayList;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Holds the texture atlases and fonts for the game and hands them out, either as tiled regions cut
 * from an atlas or as lists grouped by scene. The regions are cut from the atlas fields and the
 * lists are built from the atlas and font fields, so those fields must be set before any getter is
 * called.
 */
public class GFXManager {
	/**
	 * Used as the asset source for every createTiledFromAsset call, so it must be set before any
	 * region getter runs.
	 */
	private Context context;
	

	// ===========================================================
	// Variations of enemies
	// ===========================================================

	private BitmapTextureAtlas thugAtlas;
	/**
	 * Each enemy type has five variant atlases rather than one shared atlas. Every variant image
	 * is placed at pixel 0,0, so two variants in one atlas would draw over each other.
	 */
	private BitmapTextureAtlas thug2Atlas;
	private BitmapTextureAtlas thug3Atlas;
	private BitmapTextureAtlas thug4Atlas;
	private BitmapTextureAtlas thug5Atlas;
	/**
	 * Holds only the most recently created thug region, since every call to getThugRegion replaces
	 * it.
	 */
	private TiledTextureRegion thugRegion;
	

	private BitmapTextureAtlas brawlerAtlas;
	private BitmapTextureAtlas brawler2Atlas;
	private BitmapTextureAtlas brawler3Atlas;
	private BitmapTextureAtlas brawler4Atlas;
	private BitmapTextureAtlas brawler5Atlas;
	private TiledTextureRegion brawlerRegion;
	

	private BitmapTextureAtlas caporegimeAtlas;
	private BitmapTextureAtlas caporegime2Atlas;
	private BitmapTextureAtlas caporegime3Atlas;
	private BitmapTextureAtlas caporegime4Atlas;
	private BitmapTextureAtlas caporegime5Atlas;
	private TiledTextureRegion caporegimeRegion;
	

	private BitmapTextureAtlas femmeAtlas;
	private BitmapTextureAtlas femme2Atlas;
	private BitmapTextureAtlas femme3Atlas;
	private BitmapTextureAtlas femme4Atlas;
	private BitmapTextureAtlas femme5Atlas;
	private TiledTextureRegion femmeRegion;
	

	private BitmapTextureAtlas slickAtlas;
	private BitmapTextureAtlas slick2Atlas;
	private BitmapTextureAtlas slick3Atlas;
	private BitmapTextureAtlas slick4Atlas;
	private BitmapTextureAtlas slick5Atlas;
	private TiledTextureRegion slickRegion;
	

	private BitmapTextureAtlas underbossAtlas;
	private BitmapTextureAtlas underboss2Atlas;
	private BitmapTextureAtlas underboss3Atlas;
	private BitmapTextureAtlas underboss4Atlas;
	private BitmapTextureAtlas underboss5Atlas;
	private TiledTextureRegion underbossRegion;

	private BitmapTextureAtlas bossAtlas;
	private BitmapTextureAtlas boss2Atlas;
	private BitmapTextureAtlas boss3Atlas;
	private BitmapTextureAtlas boss4Atlas;
	private BitmapTextureAtlas boss5Atlas;
	private TiledTextureRegion bossRegion;

	/**
	 * The policeman has a single atlas and no variants.
	 */
	private BitmapTextureAtlas policeAtlas;
	private TiledTextureRegion policeRegion;

	private BitmapTextureAtlas arrowLeftAtlas;
	private BitmapTextureAtlas arrowRightAtlas;
	private BitmapTextureAtlas backButtonAtlas;

	private BitmapTextureAtlas lib38Atlas;
	private BitmapTextureAtlas lib45Atlas;
	private BitmapTextureAtlas libBaseballBatAtlas;
	
	private BitmapTextureAtlas libCapoAtlas;
	private BitmapTextureAtlas libBossAtlas;
	private BitmapTextureAtlas libBootleggerAtlas;
	private BitmapTextureAtlas libBrawlerAtlas;
	private BitmapTextureAtlas libBystanders1Atlas;
	private BitmapTextureAtlas libBystanders2Atlas;
	
	private BitmapTextureAtlas libBulletproofAtlas;
	private BitmapTextureAtlas libAmmoAtlas;
	
	/**
	 * This list is never reset. Its getter appends to whatever it already holds.
	 */
	private ArrayList<BitmapTextureAtlas> splashAtlasList;
	private ArrayList<BitmapTextureAtlas> gunshotAtlasList;
	private ArrayList<Font> fontList;
	
	private BitmapTextureAtlas splashValueAdAtlas;
	private BitmapTextureAtlas splashMafiaAtlas;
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
	
	private Font mafiaFont;
	private StrokeFont timerFont;
	private StrokeFont scoreFont;
	private StrokeFont dmgFont;
	private StrokeFont critFont;
	private StrokeFont reloadFont;
	private StrokeFont tipsFont;
	private StrokeFont hpMinusFont;
	private StrokeFont hpPlusFont;
	private StrokeFont gameOverFont;
	private StrokeFont itemDropFont;
	private StrokeFont cashFont;
	private StrokeFont gunDropFont;
	private StrokeFont gameOverBigFont;
	private StrokeFont shieldPlusFont;
	private StrokeFont shieldMinusFont;
	private StrokeFont waveFont;
	private StrokeFont tinyDmgFont;
	private StrokeFont smallDmgFont;
	private StrokeFont normalDmgFont;
	private StrokeFont bigDmgFont;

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
}
