package com.sysabex.nymafia.manager;
import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Central holder for scene sprites, texture atlases and regions, and damage fonts. Every getter
 * returns the stored instance itself, so all callers share one object rather than each getting its
 * own.
 */
public class GFXManager {

    private Sprite bldg212Sprite;
    private Sprite bldg2FxSprite;
    private Sprite bldg2Window1OffSprite;
    private Sprite bldg2Window1OffFxSprite;
    private Sprite bldg2Window2OffSprite;
    private Sprite bldg2Window2OffFxSprite;
    private Sprite bldg2Window1OnSprite;
    private Sprite bldg2Window2OnSprite;
    private Sprite bldg2BehindSprite;
    private Sprite bldg2DoorCloseSprite;
    private Sprite bldg2DoorOpenSprite;
    private Sprite bldg2DoorOpenFxSprite;
    private Sprite bldg31Sprite;
    private Sprite bldg32Sprite;
    private Sprite bldg33Sprite;
    private Sprite bldg34Sprite;
    private Sprite bldg35Sprite;
    private Sprite bldg3FxSprite;
    private Sprite bldg3WindowOffSprite;
    private Sprite bldg3WindowOffFxSprite;
    private Sprite bldg3BehindSprite;
    private Sprite bldg3WindowOnSprite;
    private Sprite lamp11Sprite;
    private Sprite lamp12Sprite;
    private Sprite lamp13Sprite;
    private Sprite lamp14Sprite;
    private Sprite lamp15Sprite;
    private Sprite lamp2Sprite;
    private Sprite lamp3Sprite;
    private Sprite lampFxSprite;
    private Sprite lampLightsSprite;
    
    private Sprite car1Sprite;
    private Sprite car2Sprite;
    private Sprite car3Sprite;
    private Sprite car4Sprite;
    private Sprite car5Sprite;
    private Sprite carLightsSprite;
    private Sprite carFxSprite;
    
    private BitmapTextureAtlas shareFacebookAtlas;
    private TextureRegion shareFacebookRegion;
    private BitmapTextureAtlas shareTwitterAtlas;
    private TextureRegion shareTwitterRegion;
    private BitmapTextureAtlas shareGoogleAtlas;
    private TextureRegion shareGoogleRegion;
    
    private TextureRegion selectCharBgRegion;
    
    private Sprite sceneSelectFrameSprite;
    
    private TextureRegion libFrameRegion;
    private TextureRegion libGangsterRegion;
    private TextureRegion libSlickRegion;
    private TextureRegion libCapoRegion;
    private TextureRegion libFemmeRegion;
    private TextureRegion libUnderbossRegion;
    private TextureRegion libBossRegion;
    private TextureRegion libBootleggerRegion;
    private TextureRegion libHookerRegion;
    private TextureRegion libMadameRegion;
    private TextureRegion libPoliceRegion;
    private TextureRegion libSoldierRegion;
    private TextureRegion libThugRegion;
    private TextureRegion libBrawlerRegion;
    private TextureRegion libBystanders1Region;
    private TextureRegion libBystanders2Region;

    private TextureRegion libBaseballBatRegion;
    private TextureRegion libKnucklesRegion;
    private TextureRegion libKnifeRegion;
    private TextureRegion libDerringerRegion;
    private TextureRegion lib38Region;
    private TextureRegion lib45Region;
    private TextureRegion libLuparaRegion;
    private TextureRegion libDoubleBarrelRegion;
    private TextureRegion libShotgunRegion;
    private TextureRegion libTommyGunRegion;
    private TextureRegion libGrenadeRegion;
    
    private TextureRegion libMoneyRegion;
    private TextureRegion libMedicineRegion;
    private TextureRegion libFoodRegion;
    private TextureRegion libAmmoRegion;
    
    private TextureRegion libExtraTimeRegion;
    private TextureRegion libDoubleDmgRegion;
    private TextureRegion libBulletproofRegion;
    
    private StrokeFont tinyDmgFont;
    private StrokeFont smallDmgFont;
    private StrokeFont normalDmgFont;
    private StrokeFont bigDmgFont;
    
    private TextureRegion selectMissionLockedRegion;

    private BitmapTextureAtlas documentsAtlas;
    private TiledTextureRegion documentsRegion;
    
    private BitmapTextureAtlas buttonGameOverAtlas;
    private TextureRegion buttonGameOverRegion;
    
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

}
