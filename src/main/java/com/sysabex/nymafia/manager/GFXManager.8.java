package com.sysabex.nymafia.manager;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Holds the bitmap atlases and tiled regions for the target characters, their shooting poses and
 * the pickup drops, all created against txtMgr.
 */
public class GFXManager {

	/**
	 * Every atlas below is constructed with this manager, so it must be set before
	 * setTargetGraphics runs.
	 */
	private TextureManager txtMgr;
	/**
	 * Tier 1 character atlases. Each one holds exactly one image, so its size is tied to that
	 * image.
	 */
	private BitmapTextureAtlas gangsterAtlas,femmeAtlas,
	hookerAtlas,bootleggerAtlas,caporegimeAtlas,
	hostage1Atlas,hostage2Atlas,hostage3Atlas,fancyLadyAtlas,
	bossAtlas,bystandersAtlas,brawlerAtlas;
	/**
	 * Tiers 2 to 5 mirror tier 1 with a digit added, for example hostage12 is hostage1 in tier 2.
	 */
	private BitmapTextureAtlas gangster2Atlas,femme2Atlas,
	hooker2Atlas,madame2Atlas,bootlegger2Atlas,caporegime2Atlas,
	hostage12Atlas,hostage22Atlas,hostage32Atlas,fancyLady2Atlas,
	boss2Atlas,brawler2Atlas;
	private BitmapTextureAtlas gangster3Atlas,femme3Atlas,
	hooker3Atlas,madame3Atlas,bootlegger3Atlas,caporegime3Atlas,
	hostage13Atlas,hostage23Atlas,hostage33Atlas,fancyLady3Atlas,
	boss3Atlas,brawler3Atlas;
	private BitmapTextureAtlas gangster4Atlas,femme4Atlas,
	hooker4Atlas,bootlegger4Atlas,caporegime4Atlas,
	hostage14Atlas,hostage24Atlas,hostage34Atlas,fancyLady4Atlas,
	boss4Atlas,brawler4Atlas;
	private BitmapTextureAtlas gangster5Atlas,femme5Atlas,
	hooker5Atlas,bootlegger5Atlas,caporegime5Atlas,
	hostage15Atlas,hostage25Atlas,hostage35Atlas,fancyLady5Atlas,
	boss5Atlas,brawler5Atlas;
	/**
	 * Shooting-pose atlases, one per character that has a shoot image.
	 */
	private BitmapTextureAtlas gangsterShootAtlas,femmeShootAtlas,
	hookerShootAtlas,bootleggerShootAtlas,caporegimeShootAtlas,
	bossShootAtlas,brawlerShootAtlas;
	
	/**
	 * Each region below is bound to its matching ...ShootAtlas and is valid only while that atlas
	 * stays loaded.
	 */
	private TiledTextureRegion gangsterShootRegion;
	private TiledTextureRegion femmeShootRegion;
	private TiledTextureRegion caporegimeShootRegion;
	private TiledTextureRegion bootleggerShootRegion;
	private TiledTextureRegion hookerShootRegion;
	private TiledTextureRegion bossShootRegion;
	private TiledTextureRegion brawlerShootRegion;
	
	/**
	 * Single-image pickup atlases. Each one is paired with the region of the same stem that
	 * setTargetGraphics creates.
	 */
	private BitmapTextureAtlas mHealthKitAtlas,mMultiplierAtlas,mTimeTargetAtlas,
	    cashDropAtlas,foodDropAtlas,documentsAtlas,
	    grenadeAtlas,colt45Atlas;
	private TiledTextureRegion healthKitRegion,
	    cashDropRegion,documentsRegion,foodDropRegion,
	    grenadeRegion,colt45Region;
	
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
	
}
