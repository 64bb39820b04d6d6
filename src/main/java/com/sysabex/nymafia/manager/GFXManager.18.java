package com.sysabex.nymafia.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Holds the fonts, texture atlases, texture regions and sprites used across the scenes and exposes
 * each one through a getter. Every getter hands back the stored reference itself, never a copy.
 * Callers share one instance, so changing a returned sprite or the returned list changes it for
 * every other caller.
 */
public class GFXManager {
	
    private StrokeFont scoreFont;
    private StrokeFont hpMinusFont, hpPlusFont;
    //Main Menu
    private BitmapTextureAtlas mainMenuBgAtlas;
    private BitmapTextureAtlas mainMenuLogoAtlas;
    private BitmapTextureAtlas buttonAtlas;
    private TextureRegion mainMenuBgRegion;
    private TextureRegion mainMenuLogoRegion;
    private TextureRegion buttonRegion;
    private TextureRegion buttonNarrowRegion;
    private Sprite mainMenuBgSprite;
    private Sprite mainMenuLogoSprite;
    private Sprite buttonSprite;
    
    //gameOverScene
    private BitmapTextureAtlas gameOverBgAtlas;
    
    //shoot sprites
    private BitmapTextureAtlas gangsterShootAtlas;
    private BitmapTextureAtlas slickShootAtlas;
    private BitmapTextureAtlas caporegimeShootAtlas;
    private BitmapTextureAtlas underbossShootAtlas;
    private BitmapTextureAtlas bossShootAtlas;
    private BitmapTextureAtlas femmeShootAtlas;
    private TiledTextureRegion gangsterShootRegion;
    private TiledTextureRegion slickShootRegion;
    
    //gun shot fx
    private Sprite gunshot1Sprite;
   
   
    /**
     * The three miss atlases pair by number with miss1Region to miss3Region and miss1Sprite to
     * miss3Sprite. getRandomMissRegion chooses among those regions.
     */
    private BitmapTextureAtlas miss1Atlas;
    private BitmapTextureAtlas miss2Atlas;
    private BitmapTextureAtlas miss3Atlas;
    
    private TiledTextureRegion miss1Region;
    private TiledTextureRegion miss2Region;
    private TiledTextureRegion miss3Region;

    private Sprite miss1Sprite;
    private Sprite miss2Sprite;
    private Sprite miss3Sprite;

    /**
     * In this class the list is filled only by getStreetAtlasList. It keeps everything that method
     * has appended across all of its calls.
     */
    private ArrayList<BitmapTextureAtlas> streetAtlasList;
    
    /**
     * Every atlas from streetBgAtlas through carFxAtlas is appended to streetAtlasList by
     * getStreetAtlasList, in declaration order, after gameOverBgAtlas. Adding a field here does
     * not put it in that list unless a matching add is written there as well.
     */
    private BitmapTextureAtlas streetBgAtlas;
    private BitmapTextureAtlas streetSmokeAtlas;
    private BitmapTextureAtlas bldg11Atlas;
    private BitmapTextureAtlas bldg12Atlas;
    private BitmapTextureAtlas bldg1FxAtlas;
    private BitmapTextureAtlas bldg21Atlas;
    private BitmapTextureAtlas bldg22Atlas;
    private BitmapTextureAtlas bldg23Atlas;
    private BitmapTextureAtlas bldg24Atlas;
    private BitmapTextureAtlas bldg25Atlas;
    private BitmapTextureAtlas bldg26Atlas;
    private BitmapTextureAtlas bldg27Atlas;
    private BitmapTextureAtlas bldg28Atlas;
    private BitmapTextureAtlas bldg29Atlas;
    private BitmapTextureAtlas bldg210Atlas;
    private BitmapTextureAtlas bldg211Atlas;
    private BitmapTextureAtlas bldg212Atlas;
    private BitmapTextureAtlas bldg2FxAtlas;
    private BitmapTextureAtlas bldg2Window1OffAtlas;
    private BitmapTextureAtlas bldg2Window1OffFxAtlas;
    private BitmapTextureAtlas bldg2Window2OffAtlas;
    private BitmapTextureAtlas bldg2Window2OffFxAtlas;
    private BitmapTextureAtlas bldg2Window1OnAtlas;
    private BitmapTextureAtlas bldg2Window2OnAtlas;
    private BitmapTextureAtlas bldg2BehindAtlas;
    private BitmapTextureAtlas bldg2DoorCloseAtlas;
    private BitmapTextureAtlas bldg2DoorOpenAtlas;
    private BitmapTextureAtlas bldg2DoorOpenFxAtlas;
    private BitmapTextureAtlas bldg31Atlas;
    private BitmapTextureAtlas bldg32Atlas;
    private BitmapTextureAtlas bldg33Atlas;
    private BitmapTextureAtlas bldg34Atlas;
    private BitmapTextureAtlas bldg35Atlas;
    private BitmapTextureAtlas bldg3FxAtlas;
    private BitmapTextureAtlas bldg3WindowOffAtlas;
    private BitmapTextureAtlas bldg3WindowOffFxAtlas;
    private BitmapTextureAtlas bldg3BehindAtlas;
    private BitmapTextureAtlas bldg3WindowOnAtlas;
    private BitmapTextureAtlas lamp11Atlas;
    private BitmapTextureAtlas lamp12Atlas;
    private BitmapTextureAtlas lamp13Atlas;
    private BitmapTextureAtlas lamp14Atlas;
    private BitmapTextureAtlas lamp15Atlas;
    private BitmapTextureAtlas lamp2Atlas;
    private BitmapTextureAtlas lamp3Atlas;
    private BitmapTextureAtlas lampFxAtlas;
    private BitmapTextureAtlas lampLightsAtlas;
    private BitmapTextureAtlas car1Atlas;
    private BitmapTextureAtlas car2Atlas;
    private BitmapTextureAtlas car3Atlas;
    private BitmapTextureAtlas car4Atlas;
    private BitmapTextureAtlas car5Atlas;
    private BitmapTextureAtlas carLightsAtlas;
    private BitmapTextureAtlas carFxAtlas;
    
    /**
     * 
     * Adds the game over background and all street atlases to the street atlas list.
     * 
     * @return ArrayList<BitmapTextureAtlas> the street atlas list
     */
    public ArrayList<BitmapTextureAtlas> getStreetAtlasList() {
    	// Each call appends all 55 atlases again without clearing the list. A second call returns
    	// 110 entries, with every atlas present twice. The adds set the order of the returned
    	// list: gameOverBgAtlas is at index 0 and streetBgAtlas at index 1. Fields that are still
    	// unassigned go in as null, because ArrayList accepts null.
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
     * The getter name says table, but it returns officeDeskAtlas. Callers asking for the table
     * atlas get the desk atlas.
     */
    public BitmapTextureAtlas getOfficeTableAtlas() {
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
    
}
