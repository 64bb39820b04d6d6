/*
 * Builds and holds every texture atlas, texture region and sprite that the heads-up display draws:
 * health and shield bars, a cash bar, grenade slots, the weapon counter with its ammo icons, time,
 * money and document icons, a low-health overlay and three full-size readout images. The
 * constructor stores the texture manager, the vertex buffer manager and the Android context, then
 * calls setHUDGraphics, which fills every field from image assets under the gfx/ base path. The
 * class never loads the atlases itself; getHUDAtlasList gathers them all into one list for the
 * caller. Integer weapon ids pick the matching weapon image, ammo icon, ammo icon width and Y
 * position through four switch-based lookups.
 */
package com.sysabex.nymafia.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HUDManager {
	private Font mafiaFont;
	/**
	 * Each HUD graphic is kept as a triple: the atlas that owns its texture memory, the region
	 * that setHUDGraphics cuts from that atlas at offset 0,0, and a sprite built on that region at
	 * a fixed screen position.
	 */
	private BitmapTextureAtlas healthAtlas;
	private TextureRegion healthRegion;
	private Sprite healthSprite;
	private BitmapTextureAtlas healthBarAtlas;
	private TextureRegion healthBarRegion;
	private Sprite healthBarSprite;

	private BitmapTextureAtlas smallHealthAtlas;
	private TextureRegion smallHealthRegion;
	private Sprite smallHealthSprite;
	private BitmapTextureAtlas smallHealthBarAtlas;
	private TextureRegion smallHealthBarRegion;
	private Sprite smallHealthBarSprite;

	private BitmapTextureAtlas lowHPAtlas;
	private TextureRegion lowHPRegion;
	private Sprite lowHPSprite;

	private BitmapTextureAtlas dot38Atlas;
	private TextureRegion dot38Region;
	private Sprite dot38Sprite;

	private BitmapTextureAtlas colt45Atlas;
	private TextureRegion colt45Region;
	private Sprite colt45Sprite;

	private BitmapTextureAtlas tommyGunAtlas;
	private TextureRegion tommyGunRegion;
	private Sprite tommyGunSprite;

	private BitmapTextureAtlas shotGunAtlas;
	private TextureRegion shotGunRegion;
	private Sprite shotGunSprite;

	private BitmapTextureAtlas fistsAtlas;
	private TextureRegion fistsRegion;
	private Sprite fistsSprite;
	
	private BitmapTextureAtlas batAtlas;
	private TextureRegion batRegion;
	private Sprite batSprite;
	
	/**
	 * Filled grenade icons, one per slot. Each slot has its own atlas even though all three load
	 * the same image, and each sprite sits at the same spot as the outline sprite with the same
	 * number.
	 */
	private BitmapTextureAtlas grenade1Atlas;
	private TextureRegion grenade1Region;
	private Sprite grenade1Sprite;
	
	private BitmapTextureAtlas grenade2Atlas;
	private TextureRegion grenade2Region;
	private Sprite grenade2Sprite;
	
	private BitmapTextureAtlas grenade3Atlas;
	private TextureRegion grenade3Region;
	private Sprite grenade3Sprite;
	
	/**
	 * Empty grenade outlines for the same three slots, drawn at the same coordinates as the filled
	 * icons.
	 */
	private BitmapTextureAtlas grenadeBg1Atlas;
	private TextureRegion grenadeBg1Region;
	private Sprite grenadeBg1Sprite;
	
	private BitmapTextureAtlas grenadeBg2Atlas;
	private TextureRegion grenadeBg2Region;
	private Sprite grenadeBg2Sprite;
	
	private BitmapTextureAtlas grenadeBg3Atlas;
	private TextureRegion grenadeBg3Region;
	private Sprite grenadeBg3Sprite;
	
	private BitmapTextureAtlas cashBarAtlas;
	private TextureRegion cashBarRegion;
	private Sprite cashBarSprite;
	
	private BitmapTextureAtlas cashProgressAtlas;
	private TextureRegion cashProgressRegion;
	private Sprite cashProgressSprite;
	
	private BitmapTextureAtlas winchesterAtlas;
	private TextureRegion winchesterRegion;
	private Sprite winchesterSprite;
	
	private BitmapTextureAtlas derringerAtlas;
	private TextureRegion derringerRegion;
	private Sprite derringerSprite;
	
	private BitmapTextureAtlas knifeAtlas;
	private TextureRegion knifeRegion;
	private Sprite knifeSprite;
	
	private BitmapTextureAtlas knucklesAtlas;
	private TextureRegion knucklesRegion;
	private Sprite knucklesSprite;
	
	private BitmapTextureAtlas sAndW38Atlas;
	private TextureRegion sAndW38Region;
	private Sprite sAndW38Sprite;
	
	private BitmapTextureAtlas pumpActionAtlas;
	private TextureRegion pumpActionRegion;
	private Sprite pumpActionSprite;
	
	private BitmapTextureAtlas luparaAtlas;
	private TextureRegion luparaRegion;
	private Sprite luparaSprite;

	/**
	 * Ammo icons for bullet, shell and sharp; getBulletTextureRegion and getBulletWidth choose
	 * among them by weapon id.
	 */
	private BitmapTextureAtlas bulletAtlas;
	private TextureRegion bulletRegion;
	private Sprite bulletSprite;

	private BitmapTextureAtlas shellAtlas;
	private TextureRegion shellRegion;
	private Sprite shellSprite;

	private BitmapTextureAtlas sharpAtlas;
	private TextureRegion sharpRegion;
	private Sprite sharpSprite;
	
	private BitmapTextureAtlas shieldAtlas;
	private TextureRegion shieldRegion;
	private Sprite shieldSprite;
	private BitmapTextureAtlas shieldBarAtlas;
	private TextureRegion shieldBarRegion;
	private Sprite shieldBarSprite;
	
	/**
	 * Owner of every atlas created in setHUDGraphics; it is passed to each BitmapTextureAtlas
	 * constructor.
	 */
	private TextureManager textureManager;
	/**
	 * Shared by every sprite this class creates, so all HUD sprites go through the same vertex
	 * buffer manager.
	 */
	private VertexBufferObjectManager bufferManager;
	private BitmapTextureAtlas readout1Atlas;
	private TextureRegion readout1Region;
	private Sprite readout1Sprite;
	private BitmapTextureAtlas readout2Atlas;
	private TextureRegion readout2Region;
	private Sprite readout2Sprite;
	private BitmapTextureAtlas readout3Atlas;
	private TextureRegion readout3Region;
	private Sprite readout3Sprite;
	
	private BitmapTextureAtlas hudTimeAtlas;
	private TextureRegion hudTimeRegion;
	private Sprite hudTimeSprite;
	private BitmapTextureAtlas hudMoneyAtlas;
	private TextureRegion hudMoneyRegion;
	private Sprite hudMoneySprite;
	private BitmapTextureAtlas hudDocsAtlas;
	private TextureRegion hudDocsRegion;
	private Sprite hudDocsSprite;
	
	/**
	 * Used to open the image assets, so it must be set before setHUDGraphics runs.
	 */
	private Context context;

	/**
	 * One list instance reused by getHUDAtlasList; it is cleared and refilled on each call, never
	 * replaced.
	 */
	private ArrayList<BitmapTextureAtlas> HUDAtlasList;

	/**
	 * The three fields are assigned before setHUDGraphics runs because it reads textureManager,
	 * bufferManager and context for every atlas, region and sprite; in the other order it would
	 * pass null into the engine calls.
	 */
	public HUDManager(TextureManager textureMan,
			VertexBufferObjectManager bufferMan, Context cxt) {
		bufferManager = bufferMan;
		textureManager = textureMan;
		context = cxt;
		HUDAtlasList = new ArrayList<BitmapTextureAtlas>();
		setHUDGraphics();
	}

	/**
	 * Maps a weapon id to its ammo icon. With the ids of getGunTextureRegion, the pistols and the
	 * tommy gun (4, 5, 7, 10, 12) get the bullet, the lupara, pump action and shotgun (6, 8, 9)
	 * get the shell, and the winchester (11) gets the sharp icon.
	 */
	public TextureRegion getBulletTextureRegion(int gunType) {
		TextureRegion temp;

		switch (gunType) {
		case 5:
		case 10:
		case 7:
		case 4:
		case 12:
			temp = getBulletRegion();
			break;
		case 8:
		case 9:
		case 6:
			temp = getShellRegion();
			break;
		case 11:
			temp = getSharpRegion();
			break;
		// Melee ids 0 to 3 and any unknown id land here and still get the bullet region, although
		// getBulletWidth gives width 0 for those same ids.
		default:
			temp = getBulletRegion();
			break;
		}

		return temp;

	}
	
	/**
	 * Returns the ammo icon width for a weapon id, grouped the same way as getBulletTextureRegion:
	 * 11 for bullet ids, 12 for shell ids and 8 for the sharp id. These numbers are set by hand
	 * and differ from the atlas widths (12, 12 and 6), so moving an id to another group has to be
	 * done in both switches to keep icon and width in step.
	 */
	public int getBulletWidth(int gunType) {
		int temp;

		switch (gunType) {
		case 5:
		case 10:
		case 7:
		case 4:
		case 12:
			temp = 11;
			break;
		case 8:
		case 9:
		case 6:
			temp = 12;
			break;
		case 11:
			temp = 8;
			break;
		// For example, gunType 2 (bat) gives 0 here while getBulletTextureRegion(2) still returns
		// the bullet region.
		default:
			temp = 0;
			break;
		}

		return temp;

	}

	/**
	 * Maps a weapon id 0 to 12 to the region of its weapon-counter image. These ids do not follow
	 * the index order of getHUDAtlasList, so an id cannot be used as an index into that list.
	 */
	public TextureRegion getGunTextureRegion(int gunID) {
		TextureRegion temp;

		switch (gunID) {
		case 0:
			temp = getFistsRegion();
			break;
		case 1:
			temp = getKnucklesRegion();
			break;
		case 2:
			temp = getBatRegion();
			break;
		case 3:
			temp = getKnifeRegion();
			break;
		case 4:
			temp = getDerringerRegion();
			break;
		case 5:
			temp = getDot38Region();
			break;
		case 6:
			temp = getLuparaRegion();
			break;
		case 7:
			temp = getSAndW38Region();
			break;
		case 8:
			temp = getPumpActionRegion();
			break;
		case 9:
			temp = getShotGunRegion();
			break;
		case 10:
			temp = getColt45Region();
			break;
		case 11:
			temp = getWinchesterRegion();
			break;
		case 12:
			temp = getTommyGunRegion();
			break;
		// Negative or too large ids fall back to the fists image, the same as id 0.
		default:
			temp = getFistsRegion();
			break;
		}
		return temp;
	}

	/**
	 * Returns 410 for ids 6, 8, 9, 11 and 12, which are exactly the weapons with 150 by 54
	 * atlases, and 390 for every other id, unknown ones included. It does not read the sprites'
	 * positions; setHUDGraphics creates those at y 395 or 410.
	 */
	public int getGunPositionY(int gunID) {
		int temp;

		switch (gunID) {
		case 12:
		case 9:
		case 8:
		case 11:
		case 6:
			temp = 410;
			break;
		default:
			temp = 390;
			break;
		}
		return temp;
	}

	/**
	 * Picks one of the three readout images at random, making a new Random on each call.
	 */
	public TextureRegion getRandomReadoutRegion() {
		TextureRegion temp;
		// nextInt(4) yields 0 to 3, and 3 falls to the default branch, which also gives readout 1;
		// so readout 1 comes up with chance 2 in 4 and readouts 2 and 3 with 1 in 4 each.
		int random = new Random().nextInt(4);

		switch (random) {
		case 0:
			temp = getReadout1Region();
			break;
		case 1:
			temp = getReadout2Region();
			break;
		case 2:
			temp = getReadout3Region();
			break;
		default:
			temp = getReadout1Region();
			break;
		}

		return temp;
	}
	
	/**
	 * Returns the outline sprite made in setHUDGraphics; a later call to setHUDGraphics replaces
	 * it, so a reference taken earlier no longer matches what this returns.
	 */
	public Sprite getCashBarSprite() {
		return cashBarSprite;
	}
	
	public Sprite getCashProgressSprite() {
		return cashProgressSprite;
	}

	// function to set the graphics
	public void setHUDGraphics() {
		 
		 // The base path is a static setting of the factory, so it holds for every later
		 // createFromAsset call in the process, not only this class's; an asset name such as
		 // gui/hud_health.png is read from gfx/gui/hud_health.png. It has to come before the first
		 // createFromAsset call.
		 BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		 
		  // create textures and sprites for cash bar
		 cashBarAtlas = new BitmapTextureAtlas(textureManager, 100, 15, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		 // Each image is placed at 0,0 in an atlas of its own, so every atlas only needs room for
		 // that one image; here that is 100 by 15.
		 cashBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cashBarAtlas, context, "gui/hud_money_outline.png", 0, 0);
		 cashBarSprite = new Sprite(100, 58, cashBarRegion, bufferManager);
		 // The width is set to 100, the atlas width; the progress sprite below starts with the
		 // same width and position, so it lies exactly over the outline.
		 cashBarSprite.setWidth(100f);
		 
		 // create textures and sprites for cash progress bar
		 cashProgressAtlas = new BitmapTextureAtlas(textureManager, 100, 15, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		 cashProgressRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cashProgressAtlas, context, "gui/hud_money_progress.png", 0, 0);
		 cashProgressSprite = new Sprite(100, 58, cashProgressRegion, bufferManager);
		 cashProgressSprite.setWidth(100f);
		 
		 
		 // create textures and sprites for the gun counter
		
		dot38Atlas = new BitmapTextureAtlas(textureManager, 200, 83,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
 
		// Handgun and melee atlases are 200 by 83; the long guns (tommy gun, shotgun, pump action,
		// lupara, winchester) use 150 by 54. getGunPositionY splits ids along the same line.
		colt45Atlas = new BitmapTextureAtlas(textureManager, 200, 83,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
 
		tommyGunAtlas = new BitmapTextureAtlas(textureManager, 150, 54,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
 
		shotGunAtlas = new BitmapTextureAtlas(textureManager, 150, 54,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
 
		batAtlas = new BitmapTextureAtlas(textureManager, 200, 83,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
 
		fistsAtlas = new BitmapTextureAtlas(textureManager, 200, 83,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
 
		derringerAtlas = new BitmapTextureAtlas(textureManager, 200, 83,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		sAndW38Atlas = new BitmapTextureAtlas(textureManager, 200, 83,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		pumpActionAtlas = new BitmapTextureAtlas(textureManager, 150, 54,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		luparaAtlas = new BitmapTextureAtlas(textureManager, 150, 54,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		pumpActionAtlas = new BitmapTextureAtlas(textureManager, 150, 54,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		winchesterAtlas = new BitmapTextureAtlas(textureManager, 150, 54,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		knifeAtlas = new BitmapTextureAtlas(textureManager, 200, 83,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		knucklesAtlas = new BitmapTextureAtlas(textureManager, 200, 83,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		dot38Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				dot38Atlas, context, "gui/guncounter/dot38.png", 0, 0);
		 
		fistsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				fistsAtlas, context, "gui/guncounter/fists.png", 0, 0);
  
		batRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				batAtlas, context, "gui/guncounter/bat.png", 0, 0);

		colt45Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				colt45Atlas, context, "gui/guncounter/colt45.png", 0, 0);

		tommyGunRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(tommyGunAtlas, context,
						"gui/guncounter/tommy.png", 0, 0);

		shotGunRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				shotGunAtlas, context, "gui/guncounter/shotgun.png", 0, 0);
		
		derringerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				derringerAtlas, context, "gui/guncounter/derringer.png", 0, 0);

		sAndW38Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				sAndW38Atlas, context, "gui/guncounter/S&W38.png", 0, 0);

		// The pump action region loads doublebarrel.png, and getGunTextureRegion(8) returns it.
		pumpActionRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(pumpActionAtlas, context,
						"gui/guncounter/doublebarrel.png", 0, 0);
		
		luparaRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(luparaAtlas, context,
						"gui/guncounter/lupara.png", 0, 0);


		winchesterRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(winchesterAtlas, context,
						"gui/guncounter/winchester.png", 0, 0);

		knifeRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(knifeAtlas, context,
						"gui/guncounter/knife.png", 0, 0);

		knucklesRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(knucklesAtlas, context,
						"gui/guncounter/knuckles.png", 0, 0);

		
		
		// The three grenade slots sit at x 15, 53 and 91 with y 321, a step of 38 against an atlas
		// width of 35.
		grenadeBg1Atlas = new BitmapTextureAtlas(textureManager, 35, 58,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
 
		grenadeBg1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				grenadeBg1Atlas, context, "gui/guncounter/hud_grenade_outline.png", 0, 0);
				
		grenadeBg1Sprite = new Sprite(15, 321, grenadeBg1Region, bufferManager); 
		
		grenadeBg2Atlas = new BitmapTextureAtlas(textureManager, 35, 58,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		grenadeBg2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				grenadeBg2Atlas, context, "gui/guncounter/hud_grenade_outline.png", 0, 0);
	
		grenadeBg2Sprite = new Sprite(53, 321, grenadeBg2Region, bufferManager); 
		
		grenadeBg3Atlas = new BitmapTextureAtlas(textureManager, 35, 58,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		grenadeBg3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				grenadeBg3Atlas, context, "gui/guncounter/hud_grenade_outline.png", 0, 0);
		
		grenadeBg3Sprite = new Sprite(91, 321, grenadeBg3Region, bufferManager); 
		
		grenade1Atlas = new BitmapTextureAtlas(textureManager, 35, 58,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
 
		grenade1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				grenade1Atlas, context, "gui/guncounter/hud_grenade.png", 0, 0);
				
		// The filled icon shares slot 1's coordinates, so it covers the outline when both are
		// attached; with equal z index the one attached later draws on top.
		grenade1Sprite = new Sprite(15, 321, grenade1Region, bufferManager); 
		
		grenade2Atlas = new BitmapTextureAtlas(textureManager, 35, 58,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		grenade2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				grenade2Atlas, context, "gui/guncounter/hud_grenade.png", 0, 0);
	
		grenade2Sprite = new Sprite(53, 321, grenade2Region, bufferManager); 
		
		grenade3Atlas = new BitmapTextureAtlas(textureManager, 35, 58,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		grenade3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				grenade3Atlas, context, "gui/guncounter/hud_grenade.png", 0, 0);
		
		grenade3Sprite = new Sprite(91, 321, grenade3Region, bufferManager); 
		
		// Only the filled icons carry the user data tag grenade; the outlines carry none, so code
		// looking for that tag finds just these three.
		grenade1Sprite.setUserData("grenade");
		grenade2Sprite.setUserData("grenade");
		grenade3Sprite.setUserData("grenade");
		
		// Handgun sprites start at x 20, y 395, while the long guns and the melee weapons below
		// start at y 410.
		dot38Sprite = new Sprite(20, 395, dot38Region, bufferManager);

		colt45Sprite = new Sprite(20, 395, colt45Region, bufferManager);

		derringerSprite = new Sprite(20, 395, derringerRegion, bufferManager);
		
		sAndW38Sprite = new Sprite(20, 395, sAndW38Region, bufferManager);

		tommyGunSprite = new Sprite(20, 410, tommyGunRegion, bufferManager);

		shotGunSprite = new Sprite(20, 410, shotGunRegion, bufferManager);

		luparaSprite = new Sprite(20, 410, luparaRegion, bufferManager);

		pumpActionSprite = new Sprite(20, 410, pumpActionRegion, bufferManager);
		
		winchesterSprite = new Sprite(20, 410, winchesterRegion, bufferManager);
		
		batSprite = new Sprite(20, 410, batRegion, bufferManager);
		
		fistsSprite = new Sprite(20, 410, fistsRegion, bufferManager);

		knifeSprite = new Sprite(20, 410, knifeRegion, bufferManager);

		knucklesSprite = new Sprite(20, 410, knucklesRegion, bufferManager);

		bulletAtlas = new BitmapTextureAtlas(textureManager, 12, 30,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		shellAtlas = new BitmapTextureAtlas(textureManager, 12, 30,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		sharpAtlas = new BitmapTextureAtlas(textureManager, 6, 30,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		bulletRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				bulletAtlas, context, "gui/guncounter/bullet.png", 0, 0);

		shellRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				shellAtlas, context, "gui/guncounter/shell.png", 0, 0);

		sharpRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				sharpAtlas, context, "gui/guncounter/sharp.png", 0, 0);

		// The three ammo sprites share position 150,440, and each uses the same region that
		// getBulletTextureRegion hands out for its ammo type.
		bulletSprite = new Sprite(150, 440, bulletRegion, bufferManager);

		shellSprite = new Sprite(150, 440, shellRegion, bufferManager);
		
		sharpSprite= new Sprite(150, 440, sharpRegion, bufferManager);
		
		// create textures and sprites for health bar
		healthAtlas = new BitmapTextureAtlas(textureManager, 269, 26,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Health and shield use the same sizes, 269 by 26 for the fill and 320 by 34 for the bar,
		// and the same positions below, so the shield graphics sit exactly on the health graphics.
		healthBarAtlas = new BitmapTextureAtlas(textureManager, 320, 34,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		shieldAtlas = new BitmapTextureAtlas(textureManager, 269, 26,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		shieldBarAtlas = new BitmapTextureAtlas(textureManager, 320, 34,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The low-health overlay is 720 by 480, the same size as each readout atlas, and its
		// sprite sits at 0,0.
		lowHPAtlas = new BitmapTextureAtlas(textureManager, 720, 480,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		hudTimeAtlas = new BitmapTextureAtlas(textureManager, 35, 25,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		hudMoneyAtlas = new BitmapTextureAtlas(textureManager, 30, 25,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		hudDocsAtlas = new BitmapTextureAtlas(textureManager, 20, 25,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		smallHealthAtlas = new BitmapTextureAtlas(textureManager, 269, 21,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		smallHealthBarAtlas = new BitmapTextureAtlas(textureManager, 320, 34,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		healthRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				healthAtlas, context, "gui/hud_health.png", 0, 0);
		healthBarRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(healthBarAtlas, context,
						"gui/hud_healthbar.png", 0, 0);
		smallHealthRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				smallHealthAtlas, context, "gui/hud_smallhealth.png", 0, 0);
		smallHealthBarRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(smallHealthBarAtlas, context,
						"gui/hud_smallhealthbar.png", 0, 0);
		shieldRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				shieldAtlas, context, "gui/hud_shield.png", 0, 0);
		shieldBarRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(shieldBarAtlas, context,
						"gui/hud_healthbarshield.png", 0, 0);
		lowHPRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				lowHPAtlas, context, "gui/hud_lowhp.png", 0, 0);
		hudTimeRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(hudTimeAtlas, context,
						"gui/hud_time.png", 0, 0);
		hudMoneyRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(hudMoneyAtlas, context,
						"gui/hud_money.png", 0, 0);
		hudDocsRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(hudDocsAtlas, context,
						"gui/hud_documents.png", 0, 0);



		// Fills are offset from their bars: the health fill starts at 69,14 against the bar at
		// 20,10, and the small health fill at 69,44 against the small bar at 20,42.
		healthSprite = new Sprite(69, 14, healthRegion, bufferManager);
		healthBarSprite = new Sprite(20, 10, healthBarRegion, bufferManager);
		smallHealthSprite = new Sprite(69, 44, smallHealthRegion, bufferManager);
		smallHealthBarSprite = new Sprite(20, 42, smallHealthBarRegion, bufferManager);
		shieldSprite = new Sprite(69, 14, shieldRegion, bufferManager);
		shieldBarSprite = new Sprite(20, 10, shieldBarRegion, bufferManager);
		lowHPSprite = new Sprite(0, 0, lowHPRegion, bufferManager);
		// The time, money and document icons sit at x 60, 175 and 185, y 55 to 60, just below the
		// small health bar.
		hudTimeSprite = new Sprite(60, 55, hudTimeRegion, bufferManager);
		hudMoneySprite = new Sprite(175, 55, hudMoneyRegion, bufferManager);
		hudDocsSprite = new Sprite(185, 60, hudDocsRegion, bufferManager);

		// Set up Readout sprites
		readout1Atlas = new BitmapTextureAtlas(textureManager, 720, 480,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		readout2Atlas = new BitmapTextureAtlas(textureManager, 720, 480,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		readout3Atlas = new BitmapTextureAtlas(textureManager, 720, 480,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		readout1Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(readout1Atlas, context,
						"gui/readout1.png", 0, 0);
		readout2Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(readout2Atlas, context,
						"gui/readout2.png", 0, 0);
		readout3Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(readout3Atlas, context,
						"gui/readout3.png", 0, 0);


		// All three readout sprites sit at 0,0 at full atlas size; getRandomReadoutRegion returns
		// only the regions, not these sprites.
		readout1Sprite = new Sprite(0, 0, readout1Region, bufferManager);
		readout2Sprite = new Sprite(0, 0, readout2Region, bufferManager);
		readout3Sprite = new Sprite(0, 0, readout3Region, bufferManager);
	}

	// function to get the atlas lists
	public ArrayList<BitmapTextureAtlas> getHUDAtlasList() {

		// Clearing first stops repeated calls from adding duplicates. The returned object is this
		// same field, so a list kept from an earlier call is rebuilt too. It has one entry for
		// each of the 37 atlas fields, and a new atlas field has to be added here to be part of
		// it.
		HUDAtlasList.clear();
		HUDAtlasList.add(dot38Atlas); // 0
		HUDAtlasList.add(colt45Atlas); // 1
		HUDAtlasList.add(tommyGunAtlas); // 2
		HUDAtlasList.add(shotGunAtlas); // 3
		HUDAtlasList.add(fistsAtlas); // 4
		HUDAtlasList.add(batAtlas); // 5
		HUDAtlasList.add(winchesterAtlas); // 6
		HUDAtlasList.add(sAndW38Atlas); // 7
		HUDAtlasList.add(derringerAtlas); // 8
		HUDAtlasList.add(luparaAtlas); // 9
		HUDAtlasList.add(pumpActionAtlas); // 10
		HUDAtlasList.add(knifeAtlas); // 11
		HUDAtlasList.add(knucklesAtlas); // 12
		HUDAtlasList.add(bulletAtlas); // 13
		HUDAtlasList.add(shellAtlas); // 14
		HUDAtlasList.add(sharpAtlas); // 15
		HUDAtlasList.add(healthAtlas); // 16
		HUDAtlasList.add(healthBarAtlas); // 17
		HUDAtlasList.add(smallHealthAtlas); // 18
		HUDAtlasList.add(smallHealthBarAtlas); // 19
		HUDAtlasList.add(shieldAtlas); // 20
		HUDAtlasList.add(shieldBarAtlas); // 21
		HUDAtlasList.add(lowHPAtlas); // 22
		HUDAtlasList.add(hudTimeAtlas); // 23
		HUDAtlasList.add(hudMoneyAtlas); // 24
		HUDAtlasList.add(hudDocsAtlas); // 25
		HUDAtlasList.add(readout1Atlas); // 26
		HUDAtlasList.add(readout2Atlas); // 27
		HUDAtlasList.add(readout3Atlas); // 28
		HUDAtlasList.add(grenade1Atlas); // 29
		HUDAtlasList.add(grenade2Atlas); // 30
		HUDAtlasList.add(grenade3Atlas); // 31
		HUDAtlasList.add(grenadeBg1Atlas); // 32
		HUDAtlasList.add(grenadeBg2Atlas); // 33
		HUDAtlasList.add(grenadeBg3Atlas); // 34
		HUDAtlasList.add(cashBarAtlas); // 35
		HUDAtlasList.add(cashProgressAtlas); // 36

		return HUDAtlasList;
	}

	// get the Font
	public Font getMafiaFont() {
		return mafiaFont;
	}

	public BitmapTextureAtlas getHealthAtlas() {
		return healthAtlas;
	}

	public BitmapTextureAtlas getHealthBarAtlas() {
		return healthBarAtlas;
	}

	public TextureRegion getHealthRegion() {
		return healthRegion;
	}

	public TextureRegion getHealthBarRegion() {
		return healthBarRegion;
	}

	public Sprite getHealthSprite() {
		return healthSprite;
	}

	public Sprite getHealthBarSprite() {
		return healthBarSprite;
	}

	public Sprite getSmallHealthSprite() {
		return smallHealthSprite;
	}

	public Sprite getSmallHealthBarSprite() {
		return smallHealthBarSprite;
	}
	
	public BitmapTextureAtlas getLowHPAtlas() {
		return lowHPAtlas;
	}

	public TextureRegion getLowHPRegion() {
		return lowHPRegion;
	}


	public BitmapTextureAtlas getDot38Atlas() {
		return dot38Atlas;
	}

	public BitmapTextureAtlas getColt45Atlas() {
		return colt45Atlas;
	}

	public BitmapTextureAtlas getTommyGunAtlas() {
		return tommyGunAtlas;
	}

	public BitmapTextureAtlas getShotGunAtlas() {
		return shotGunAtlas;
	}

	public BitmapTextureAtlas getBulletAtlas() {
		return bulletAtlas;
	}

	public BitmapTextureAtlas getShellAtlas() {
		return shellAtlas;
	}

	public Context getContext() {
		return context;
	}

	public TextureRegion getDot38Region() {
		return dot38Region;
	}

	public TextureRegion getColt45Region() {
		return colt45Region;
	}

	public TextureRegion getTommyGunRegion() {
		return tommyGunRegion;
	}

	public TextureRegion getShotGunRegion() {
		return shotGunRegion;
	}

	public TextureRegion getBulletRegion() {
		return bulletRegion;
	}

	public TextureRegion getShellRegion() {
		return shellRegion;
	}

	public Sprite getLowHPSprite() {
		return lowHPSprite;
	}
	
	public Sprite getDot38Sprite() {
		return dot38Sprite;
	}

	public Sprite getColt45Sprite() {
		return colt45Sprite;
	}

	public Sprite getTommyGunSprite() {
		return tommyGunSprite;
	}

	public TextureRegion getShieldBarRegion() {
		return shieldBarRegion;
	}

	public Sprite getShotGunSprite() {
		return shotGunSprite;
	}

	public Sprite getBulletSprite() {
		return bulletSprite;
	}

	public Sprite getShellSprite() {
		return shellSprite;
	}

	public TextureRegion getReadout1Region() {
		return readout1Region;
	}

	public TextureRegion getReadout2Region() {
		return readout2Region;
	}

	public TextureRegion getReadout3Region() {
		return readout3Region;
	}

	public Sprite getReadout1Sprite() {
		return readout1Sprite;
	}

	public Sprite getReadout2Sprite() {
		return readout2Sprite;
	}

	public Sprite getReadout3Sprite() {
		return readout3Sprite;
	}

	public VertexBufferObjectManager getBufferManager() {
		return bufferManager;
	}

	public TextureManager getTextureManager() {
		return textureManager;
	}

	public BitmapTextureAtlas getReadout1Atlas() {
		return readout1Atlas;
	}

	public BitmapTextureAtlas getReadout2Atlas() {
		return readout2Atlas;
	}

	public BitmapTextureAtlas getReadout3Atlas() {
		return readout3Atlas;
	}

	public BitmapTextureAtlas getSharpAtlas() {
		return sharpAtlas;
	}

	public TextureRegion getSharpRegion() {
		return sharpRegion;
	}

	public Sprite getSharpSprite() {
		return sharpSprite;
	}

	public Sprite getShieldSprite() {
		return shieldSprite;
	}

	/**
	 * Replaces only the field; the shield atlas and region stay as they are, and nothing here
	 * detaches the previous sprite from a scene.
	 */
	public void setShieldSprite(Sprite shieldSprite) {
		this.shieldSprite = shieldSprite;
	}

	public Sprite getShieldBarSprite() {
		return shieldBarSprite;
	}

	public void setShieldBarSprite(Sprite shieldBarSprite) {
		this.shieldBarSprite = shieldBarSprite;
	}

	/**
	 * Returns grenadeBg1Atlas, the atlas of the first outline slot, not a filled-grenade atlas;
	 * the region and sprite getters below return the same slot's region and sprite.
	 */
	public BitmapTextureAtlas getGrenadeAtlas() {
		return grenadeBg1Atlas;
	}

	/**
	 * A new atlas set here shows up at index 32 of the next getHUDAtlasList result, but
	 * grenadeBg1Region and grenadeBg1Sprite keep pointing at the old atlas until setGrenadeRegion
	 * and setGrenadeSprite are called as well.
	 */
	public void setGrenadeAtlas(BitmapTextureAtlas grenadeAtlas) {
		this.grenadeBg1Atlas = grenadeAtlas;
	}

	public TextureRegion getGrenadeRegion() {
		return grenadeBg1Region;
	}

	public void setGrenadeRegion(TextureRegion grenadeRegion) {
		this.grenadeBg1Region = grenadeRegion;
	}

	/**
	 * Returns the same sprite as getGrenadeBg1Sprite.
	 */
	public Sprite getGrenadeSprite() {
		return grenadeBg1Sprite;
	}

	public void setGrenadeSprite(Sprite grenadeSprite) {
		this.grenadeBg1Sprite = grenadeSprite;
	}

	public Sprite getHudMoneySprite() {
	return hudMoneySprite;
	}

	public void setHudMoneySprite(Sprite hudMoneySprite) {
		this.hudMoneySprite = hudMoneySprite;
	}

	public Sprite getHudTimeSprite() {
		return hudTimeSprite;
	}

	public void setHudTimeSprite(Sprite hudTimeSprite) {
		this.hudTimeSprite = hudTimeSprite;
	}

	public TextureRegion getBatRegion() {
		return batRegion;
	}

	public TextureRegion getFistsRegion() {
		return fistsRegion;
	}

	public Sprite getBatSprite() {
		return batSprite;
	}

	public Sprite getFistsSprite() {
		return fistsSprite;
	}

	public Sprite getHudDocsSprite() {
		return hudDocsSprite;
	}

	public Sprite getGrenadeBg1Sprite() {
		return grenadeBg1Sprite;
	}

	public Sprite getGrenadeBg2Sprite() {
		return grenadeBg2Sprite;
	}

	public Sprite getGrenadeBg3Sprite() {
		return grenadeBg3Sprite;
	}

	/**
	 * Filled grenade sprites, each tagged grenade, lying over the outline sprites with the same
	 * slot number.
	 */
	public Sprite getGrenade1Sprite() {
		return grenade1Sprite;
	}

	public Sprite getGrenade2Sprite() {
		return grenade2Sprite;
	}

	public Sprite getGrenade3Sprite() {
		return grenade3Sprite;
	}

	public TextureRegion getDerringerRegion() {
		return derringerRegion;
	}

	public TextureRegion getLuparaRegion() {
		return luparaRegion;
	}

	public TextureRegion getSAndW38Region() {
		return sAndW38Region;
	}

	public TextureRegion getPumpActionRegion() {
		return pumpActionRegion;
	}

	public TextureRegion getWinchesterRegion() {
		return winchesterRegion;
	}

	public Sprite getDerringerSprite() {
		return derringerSprite;
	}

	public Sprite getLuparaSprite() {
		return luparaSprite;
	}

	public Sprite getSAndW38Sprite() {
		return sAndW38Sprite;
	}

	public Sprite getPumpActionSprite() {
		return pumpActionSprite;
	}

	public Sprite getWinchesterSprite() {
		return winchesterSprite;
	}

	public Sprite getKnifeSprite() {
		return knifeSprite;
	}

	public void setKnifeSprite(Sprite knifeSprite) {
		this.knifeSprite = knifeSprite;
	}

	public Sprite getKnucklesSprite() {
		return knucklesSprite;
	}

	public void setKnucklesSprite(Sprite knucklesSprite) {
		this.knucklesSprite = knucklesSprite;
	}



	public TextureRegion getKnifeRegion() {
		return knifeRegion;
	}

	/**
	 * getGunTextureRegion(3) returns the new region right away, but knifeSprite keeps the region
	 * it was built with.
	 */
	public void setKnifeRegion(TextureRegion knifeRegion) {
		this.knifeRegion = knifeRegion;
	}

	public TextureRegion getKnucklesRegion() {
		return knucklesRegion;
	}

	/**
	 * getGunTextureRegion(1) returns the new region right away, while knucklesSprite keeps its
	 * original region.
	 */
	public void setKnucklesRegion(TextureRegion knucklesRegion) {
		this.knucklesRegion = knucklesRegion;
	}









}
