package com.sysabex.nymafia.manager;

import android.content.Context;
import java.util.Random;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Holds texture atlases and regions for the game's graphics and provides getters
 * that build a target sprite region for a given variant index.
 */
public class GFXManager {

	
	/**
	 * Passed to the asset factory so image files can be opened from the app's assets.
	 */
	private Context context;
	
	//menu textures
	private TextureRegion backButtonRegion, arrowUpRegion, arrowDownRegion, selectCharBgRegion, 	//character selection
	selectTommyRegion, 
	selectOfficeRegion, selectStreetDayRegion, selectStreetNightRegion, selectDocksDayRegion, selectDocksNightRegion, //level selection		    	
	buttonSmallRegion, buttonNormalRegion, buttonThinRegion, 				//buttons
	selectDistilleryRegion, selectCasinoRegion, selectShopRegion;
	/**
	 * Each region field holds only the result of the most recent call to its getter, not one
	 * region per variant.
	 */
	private TiledTextureRegion hostage1Region, hostage2Region, hostage3Region,
	officeGuyRegion, fancyLadyRegion, workerRegion, gangsterRegion, bystandersRegion, 
	bootleggerRegion, hookerRegion, madameRegion, soldierRegion;
	private BitmapTextureAtlas hostage1Atlas, hostage2Atlas, hostage3Atlas,
	officeGuyAtlas, fancyLadyAtlas, workerAtlas, gangsterAtlas, bystandersAtlas, bootleggerAtlas,
	hookerAtlas, madameAtlas, soldierAtlas, buttonNormalAtlas, buttonThinAtlas;
	/**
	 * Per-variant atlases: the unsuffixed atlases above serve variant 1, and names ending in 2 to
	 * 5 serve variants 2 to 5. None of the per-variant getters creates or loads an atlas, so these
	 * must already hold usable atlases before a getter runs.
	 */
	private BitmapTextureAtlas hostage12Atlas, hostage13Atlas, hostage14Atlas, hostage15Atlas,
	hostage22Atlas, hostage23Atlas, hostage24Atlas, hostage25Atlas,
	hostage32Atlas, hostage33Atlas, hostage34Atlas, hostage35Atlas,
	officeGuy2Atlas, officeGuy3Atlas, officeGuy4Atlas, officeGuy5Atlas, 
	fancyLady2Atlas, fancyLady3Atlas, fancyLady4Atlas, fancyLady5Atlas, 
	worker2Atlas, worker3Atlas, worker4Atlas, worker5Atlas, 
	gangster2Atlas, gangster3Atlas, gangster4Atlas, gangster5Atlas, 
	bootlegger2Atlas, bootlegger3Atlas, bootlegger4Atlas, bootlegger5Atlas,
	hooker2Atlas, hooker3Atlas, hooker4Atlas, hooker5Atlas,
	madame2Atlas, madame3Atlas, madame4Atlas, madame5Atlas,
	soldier2Atlas, soldier3Atlas, soldier4Atlas, soldier5Atlas;
	/**
	 * Shared options for every atlas built in this class: bilinear filtering with premultiplied
	 * alpha.
	 */
	private TextureOptions txtOpt = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
	/**
	 * In this class it is used only to construct the bystanders atlas.
	 */
	private TextureManager txtMgr;
	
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
	public static String getVar(int team) {
		// Any int is accepted and printed as is, so 12 gives "12.png" and -1 gives "-1.png". No
		// range check happens here, so callers own the range.
		String team_ = String.valueOf(team) +".png";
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
	
	
}
