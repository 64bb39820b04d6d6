package com.sysabex.nymafia.manager;

import android.content.Context;
import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Loads the game's textures into atlases and builds the regions and sprites for the main menu and
 * the character screen. The texture manager, vertex buffer manager and context must be set before
 * any loader runs.
 */
public class GFXManager {

	private TextureManager txtMgr;
	private VertexBufferObjectManager buffer;
	private Context context;
	
	/**
	 * One option set is shared by every atlas. Bilinear filtering with premultiplied alpha is
	 * applied to the JPG backgrounds and the PNG overlays alike.
	 */
	private TextureOptions txtOpt = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
	
	//MAIN MENU GRAPHIC OBJECTS
	private BitmapTextureAtlas mainMenuBgAtlas;
	private TextureRegion mainMenuBgRegion;
	private Sprite mainMenuBgSprite;
	
	private BitmapTextureAtlas buttonAtlas;
	private TextureRegion buttonRegion;
	private Sprite buttonSprite;
	
	private BitmapTextureAtlas buttonSmallAtlas;
	private TextureRegion buttonSmallRegion;
	private Sprite buttonNarrowSprite;
	
	private BitmapTextureAtlas buttonNarrowAtlas;
	private TextureRegion buttonNarrowRegion;
	
	private BitmapTextureAtlas backButtonAtlas;
	private TextureRegion backButtonRegion;
	private Sprite sceneSelectFrameSprite;
	private TextureRegion sceneSelectFrameRegion;
	
	private BitmapTextureAtlas mainMenuLogoAtlas;
	private TextureRegion mainMenuLogoRegion;
	private Sprite mainMenuLogoSprite;
	
	private BitmapTextureAtlas sceneSelectFrameAtlas;
	//END MAIN MENU
	
	private BitmapTextureAtlas moneyBarAtlas;
	private TextureRegion moneyBarRegion;
	private Sprite moneyBarSprite;
	
	private BitmapTextureAtlas rubyBarAtlas;
	private TextureRegion rubyBarRegion;
	private Sprite rubyBarSprite;
	
	private BitmapTextureAtlas kevlarBarAtlas;
	private TextureRegion kevlarBarRegion;
	private Sprite kevlarBarSprite;
	
	private BitmapTextureAtlas healthBarAtlas;
	private TextureRegion healthBarRegion;
	private Sprite healthBarSprite;
	
	private BitmapTextureAtlas foodBarAtlas;
	private TextureRegion foodBarRegion;
	private Sprite foodBarSprite;
	
	private BitmapTextureAtlas grenadeBarAtlas;
	private TextureRegion grenadeBarRegion;
	private Sprite grenadeBarSprite;
	
	private BitmapTextureAtlas strengthBarAtlas;
	private TextureRegion strengthBarRegion;
	private Sprite strengthBarSprite;
	
	private BitmapTextureAtlas diamondBarAtlas;
	private TextureRegion diamondBarRegion;
	private Sprite diamondBarSprite;
	
	private BitmapTextureAtlas bulletsBarAtlas;
	private TextureRegion bulletsBarRegion;
	private Sprite bulletsBarSprite;
	
	private BitmapTextureAtlas slugsBarAtlas;
	private TextureRegion slugsBarRegion;
	private Sprite slugsBarSprite;
	
	private BitmapTextureAtlas roundsBarAtlas;
	private TextureRegion roundsBarRegion;
	private Sprite roundsBarSprite;

	private BitmapTextureAtlas addIconAtlas;
	private TextureRegion addIconRegion;
	
	private BitmapTextureAtlas characterBtnAtlas;
	private TextureRegion characterBtnRegion;
	private Sprite characterBtnSprite;
	
	private BitmapTextureAtlas strengthBarBgAtlas;
	private TextureRegion strengthBarBgRegion;
	private Sprite strengthBarBgSprite;
	
	private BitmapTextureAtlas strengthBarProgAtlas;
	private TextureRegion strengthBarProgRegion;
	private Sprite strengthBarProgSprite;
	
	private BitmapTextureAtlas kevlarBarBgAtlas;
	private TextureRegion kevlarBarBgRegion;
	private Sprite kevlarBarBgSprite;
	
	private BitmapTextureAtlas kevlarBarProgAtlas;
	private TextureRegion kevlarBarProgRegion;
	private Sprite kevlarBarProgSprite;
	
	private BitmapTextureAtlas healthBarBgAtlas;
	private TextureRegion healthBarBgRegion;
	private Sprite healthBarBgSprite;
	
	private BitmapTextureAtlas healthBarProgAtlas;
	private TextureRegion healthBarProgRegion;
	private Sprite healthBarProgSprite;
	
	private BitmapTextureAtlas foodBarBgAtlas;
	private TextureRegion foodBarBgRegion;
	private Sprite foodBarBgSprite;
	
	private BitmapTextureAtlas foodBarProgAtlas;
	private TextureRegion foodBarProgRegion;
	private Sprite foodBarProgSprite;
	
	private BitmapTextureAtlas grenadeBarBgAtlas;
	private TextureRegion grenadeBarBgRegion;
	private Sprite grenadeBarBgSprite;
	
	private BitmapTextureAtlas grenadeBarProgAtlas;
	private TextureRegion grenadeBarProgRegion;
	private Sprite grenadeBarProgSprite;
	
	
	public void setMainMenuGraphics() {
		// The asset base path is a static setting on the factory, so it affects every later
		// createFromAsset call. Each path below resolves under it, so "gui/logo.png" is read as
		// "gfx/gui/logo.png". It must be set before the first region is created.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// Each atlas holds one image at 0,0 and is sized to it. Every background must fit within
		// 720x480, or the factory rejects it.
		mainMenuBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		mainMenuLogoAtlas = new BitmapTextureAtlas(txtMgr, 292, 180, txtOpt);
		mainMenuLogoRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainMenuLogoAtlas, context, "gui/logo.png", 0, 0);
		// The logo sits 30 in from the top-left corner. Its atlas is 292x180, so it ends at x 322
		// and y 210.
		mainMenuLogoSprite = new Sprite(30, 30, mainMenuLogoRegion, buffer);
		buttonAtlas = new BitmapTextureAtlas(txtMgr, 304, 64, txtOpt);
		buttonSmallAtlas = new BitmapTextureAtlas(txtMgr, 136, 64, txtOpt);
		buttonNarrowAtlas = new BitmapTextureAtlas(txtMgr, 139, 62, txtOpt);
		sceneSelectFrameAtlas = new BitmapTextureAtlas(txtMgr, 428, 123, txtOpt);
		backButtonAtlas = new BitmapTextureAtlas(txtMgr, 75, 24, txtOpt);
		String bgDir;
		Random rand = new Random();
		// nextInt(8) yields 0 to 7, but only 0 to 5 have their own branch, so the final else takes
		// both 6 and 7. The distillery scene is picked 2 times in 8 and each other scene 1 time in
		// 8. Adding a scene means changing both the bound and the branches.
		int x = rand.nextInt(8);
		if (x==0) bgDir="gui/scenes/mainstreet.jpg";
		else if (x==1) bgDir="gui/scenes/mainoffice.jpg";
		else if (x==2) bgDir="gui/scenes/mainstreetday.jpg";
		else if (x==3) bgDir="gui/scenes/maincasino.jpg";
		else if (x==4) bgDir="gui/scenes/maindocksday.jpg";
		else if (x==5) bgDir="gui/scenes/maindocksnight.jpg";
		else bgDir = "gui/scenes/maindistill.jpg";
		mainMenuBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainMenuBgAtlas, context, bgDir, 0, 0);
		sceneSelectFrameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sceneSelectFrameAtlas, context, "gui/scene_select_frame.png", 0, 0);
		backButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backButtonAtlas, context, "gui/back_button.png", 0, 0);
		buttonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonAtlas, context, "gui/button.png", 0, 0);
		buttonSmallRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonSmallAtlas, context, "gui/buttonsmall.png", 0, 0);
		buttonNarrowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonNarrowAtlas, context, "gui/small_button.png", 0, 0);
		mainMenuBgSprite = new Sprite(0,0,mainMenuBgRegion, buffer);
		buttonSprite = new Sprite(0,0,buttonRegion, buffer);
		buttonNarrowSprite = new Sprite(0,0,buttonNarrowRegion, buffer);
		// The scene-select frame is placed at 195,350. Its atlas is 428x123, so the frame spans x
		// 195 to 623 and y 350 to 473.
		sceneSelectFrameSprite = new Sprite(195,350,sceneSelectFrameRegion, buffer);
		// Both sub-loaders run last, so one call loads the menu, freeplay and character-info
		// graphics. Calling a loader again builds new atlases and sprites and replaces the fields.
		// Sprites already attached to a scene stay in place.
		setFreeplayGraphics();
		setCharacterInfoGraphics();
	}
	
	/**
	 * Builds the character-info screen. Each stat has a frame sprite, a background bar and a
	 * progress bar. The bars run down one column at x 523: health at y 21, food at 268, kevlar at
	 * 322, strength at 373 and grenade at 427.
	 */
	public void setCharacterInfoGraphics() {
		addIconAtlas = new BitmapTextureAtlas(txtMgr, 35, 38, txtOpt);
		addIconRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(addIconAtlas, context, "gui/add_icon.png", 0, 0);
		characterBtnAtlas = new BitmapTextureAtlas(txtMgr, 119, 114, txtOpt);
		characterBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(characterBtnAtlas, context, "gui/character_btn.png", 0, 0);
		characterBtnSprite = new Sprite(535,110, characterBtnRegion, buffer);
		moneyBarAtlas = new BitmapTextureAtlas(txtMgr, 145, 35, txtOpt);
		moneyBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(moneyBarAtlas, context, "gui/money_bar.png", 0, 0);
		moneyBarSprite = new Sprite(347, 14, moneyBarRegion, buffer);
		rubyBarAtlas = new BitmapTextureAtlas(txtMgr, 144, 41, txtOpt);
		rubyBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(rubyBarAtlas, context, "gui/ruby_bar.png", 0, 0);
		rubyBarSprite = new Sprite(347, 59, rubyBarRegion, buffer);
		diamondBarAtlas = new BitmapTextureAtlas(txtMgr, 144, 40, txtOpt);
		diamondBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(diamondBarAtlas, context, "gui/diamonds_bar.png", 0, 0);
		diamondBarSprite = new Sprite(506, 61, diamondBarRegion, buffer);
		//	STRENGTH BAR
		strengthBarAtlas = new BitmapTextureAtlas(txtMgr, 144, 42, txtOpt);
		strengthBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(strengthBarAtlas, context, "gui/strength_bar.png", 0, 0);
		strengthBarSprite = new Sprite(505, 364, strengthBarRegion, buffer);
		// Every stat bar creates its own atlas and copy of gui/bar_bg.png. The background and
		// progress sprites share one position and are both 126x24, so the progress image is drawn
		// over the background. Here the frame at 505,364 sits 18 left of and 9 above the bar at
		// 523,373.
		strengthBarBgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		strengthBarBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(strengthBarBgAtlas, context, "gui/bar_bg.png", 0, 0);
		strengthBarBgSprite = new Sprite(523,373,strengthBarBgRegion, buffer);
		strengthBarProgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		strengthBarProgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(strengthBarProgAtlas, context, "gui/strength_bar_prog.png", 0, 0);
		strengthBarProgSprite = new Sprite(523,373,strengthBarProgRegion, buffer);
		
		//KEVLAR BAR
		kevlarBarAtlas = new BitmapTextureAtlas(txtMgr, 134, 51, txtOpt);
		kevlarBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(kevlarBarAtlas, context, "gui/kevlar_bar.png", 0, 0);
		kevlarBarSprite = new Sprite(515, 309, kevlarBarRegion, buffer);
		kevlarBarBgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		kevlarBarBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(kevlarBarBgAtlas, context, "gui/bar_bg.png", 0, 0);
		kevlarBarBgSprite = new Sprite(523,322,kevlarBarBgRegion, buffer);
		kevlarBarProgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		kevlarBarProgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(kevlarBarProgAtlas, context, "gui/kevlar_bar_prog.png", 0, 0);
		kevlarBarProgSprite = new Sprite(523,322,kevlarBarProgRegion, buffer);
		
		//HEALTH BAR
		healthBarAtlas = new BitmapTextureAtlas(txtMgr, 143, 42, txtOpt);
		healthBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(healthBarAtlas, context, "gui/health_bar.png", 0, 0);
		healthBarSprite = new Sprite(506, 12, healthBarRegion, buffer);
		healthBarBgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		healthBarBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(healthBarBgAtlas, context, "gui/bar_bg.png", 0, 0);
		healthBarBgSprite = new Sprite(523,21,healthBarBgRegion, buffer);
		healthBarProgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		healthBarProgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(healthBarProgAtlas, context, "gui/health_bar_prog.png", 0, 0);
		healthBarProgSprite = new Sprite(523,21,healthBarProgRegion, buffer);
		
		//FOOD BAR
		foodBarAtlas = new BitmapTextureAtlas(txtMgr, 144, 48, txtOpt);
		foodBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(foodBarAtlas, context, "gui/food_bar.png", 0, 0);
		foodBarSprite = new Sprite(505, 257, foodBarRegion, buffer);
		foodBarBgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		foodBarBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(foodBarBgAtlas, context, "gui/bar_bg.png", 0, 0);
		foodBarBgSprite = new Sprite(523,268,foodBarBgRegion, buffer);
		foodBarProgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		foodBarProgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(foodBarProgAtlas, context, "gui/food_bar_prog.png", 0, 0);
		foodBarProgSprite = new Sprite(523,268,foodBarProgRegion, buffer);
		
		//GRENADE BAR
		grenadeBarAtlas = new BitmapTextureAtlas(txtMgr, 135, 51, txtOpt);
		grenadeBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(grenadeBarAtlas, context, "gui/grenade_bar.png", 0, 0);
		grenadeBarSprite = new Sprite(514, 410, grenadeBarRegion, buffer);
		grenadeBarBgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		grenadeBarBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(grenadeBarBgAtlas, context, "gui/bar_bg.png", 0, 0);
		grenadeBarBgSprite = new Sprite(523,427,grenadeBarBgRegion, buffer);
		grenadeBarProgAtlas = new BitmapTextureAtlas(txtMgr, 126, 24, txtOpt);
		grenadeBarProgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(grenadeBarProgAtlas, context, "gui/grenade_bar_prog.png", 0, 0);
		grenadeBarProgSprite = new Sprite(523,427,grenadeBarProgRegion, buffer);
		
		// The bullets, slugs and rounds bars share one 178x56 size and start at 0,0. Only these
		// three have getters, so callers are expected to position them.
		bulletsBarAtlas = new BitmapTextureAtlas(txtMgr, 178, 56, txtOpt);
		bulletsBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bulletsBarAtlas, context, "gui/bullets_bar.png", 0, 0);
		bulletsBarSprite = new Sprite(0,0,bulletsBarRegion, buffer);
		
		slugsBarAtlas = new BitmapTextureAtlas(txtMgr, 178, 56, txtOpt);
		slugsBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(slugsBarAtlas, context, "gui/slugs_bar.png", 0, 0);
		slugsBarSprite = new Sprite(0,0,slugsBarRegion, buffer);
		
		roundsBarAtlas = new BitmapTextureAtlas(txtMgr, 178, 56, txtOpt);
		roundsBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(roundsBarAtlas, context, "gui/rounds_bar.png", 0, 0);
		roundsBarSprite = new Sprite(0,0,roundsBarRegion, buffer);
	}
	
	/**
	 * Each getter returns the same Sprite instance on every call. An AndEngine entity can have
	 * only one parent, so attaching it to a second scene fails until it is detached.
	 */
	public Sprite getBulletsBarSprite() { return bulletsBarSprite; }
	public Sprite getSlugsBarSprite() { return slugsBarSprite; }
	public Sprite getRoundsBarSprite() { return roundsBarSprite; }

}
