package com.sysabex.nymafia.manager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Builds the textures, regions and sprites for the casino scene and its 720x480 background. Every
 * atlas holds exactly one image placed at (0,0), so each region covers its whole atlas.
 */
public class GFXManager {
	// ==== Main Casino Objects Atlas and its Regions ====
	private BitmapTextureAtlas casinoFloorAtlas,pillar11Atlas,pillar12Atlas,pillar13Atlas,pillar21Atlas,pillar22Atlas,
								drape1Atlas,drape2Atlas,drape3Atlas,drapeFxAtlas,
								mgtable1Atlas,mgtable2Atlas,mgtable3Atlas,mgtable4Atlas,mgtable5Atlas,casinoWall1Atlas,
								casinoWall2Atlas,lights1Atlas,lights2Atlas,fgtable1Atlas,fgtable2Atlas,fgtable3Atlas,
								fgtable4Atlas,fgtable5Atlas,fgtable6Atlas,fgtable7Atlas,fgtable8Atlas,fgtable9Atlas,
								fgtableFxAtlas,casinoSmokeAtlas,dustParticlesAtlas,fglightAtlas,extraLightsAtlas,
								mgtableFxAtlas;

	/**
	 * Each region is cut from its own atlas at offset (0,0). Its size therefore follows the image
	 * file, and the atlas only has to be at least that large.
	 */
	private TextureRegion casinoFloorRegion,pillar11Region,pillar12Region,pillar13Region,pillar21Region,pillar22Region,
						  drape1Region,drape2Region,drape3Region,drapeFxRegion,mgtable1Region,
						  mgtable2Region,mgtable3Region,mgtable4Region,mgtable5Region,casinoWall1Region,
						  casinoWall2Region,lights1Region,lights2Region,fgtable1Region,fgtable2Region,fgtable3Region,
						  fgtable4Region,fgtable5Region,fgtable6Region,fgtable7Region,fgtable8Region,fgtable9Region,
						  fgtableFxRegion,casinoSmokeRegion,dustParticlesRegion,fglightRegion,extraLightsRegion,
						  mgtableFxRegion;
	// ==== Main Casino Objects Sprites ====
	private Sprite pillar11Sprite,pillar12Sprite,pillar13Sprite,pillar21Sprite,drape1Sprite,drape2Sprite,drape3Sprite,drapeFxSprite,
					mgtable1Sprite,mgtable2Sprite,mgtable3Sprite,mgtable4Sprite,mgtable5Sprite,
					casinoFloorSprite,casinoWall1Sprite,casinoWall2Sprite,lights1Sprite,lights2Sprite,fgtable1Sprite,
					fgtable2Sprite,fgtable3Sprite,fgtable4Sprite,fgtable5Sprite,fgtable6Sprite,fgtable7Sprite,
					fgtable8Sprite,fgtable9Sprite,fgtableFxSprite,casinoSmokeSprite,dustParticlesSprite,
					fglightSprite,extraLightsSprite,mgtableFxSprite;
	// ==== Game Over Scene Objects Atlas and Regions ====
	private BitmapTextureAtlas gameOverBgAtlas;
	private TextureRegion gameOverBgRegion;
	private Sprite gameOverBgSprite;

	/**
	 * Creates every casino atlas, region and sprite from the shared txtMgr, txtOpt, context and
	 * buffer. Each call builds new objects and overwrites every field, so sprites taken from an
	 * earlier call no longer match these fields.
	 */
	public void setCasinoGraphics () {
		//==== Setting TextureAtlas ====
		gameOverBgAtlas = new BitmapTextureAtlas(txtMgr,720,480,txtOpt);
		// The image is placed at (0,0) in a 720x480 atlas. The image must fit within those bounds,
		// so larger art means raising the atlas size here.
		gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverBgAtlas,context,"gui/scenes/maincasino.jpg",0,0);
		gameOverBgSprite = new Sprite(0,0,gameOverBgRegion,buffer);
		// AndEngine skips onUpdate for an entity with this flag set. Modifiers and update handlers
		// attached to the sprite will not run until the flag is cleared.
		gameOverBgSprite.setIgnoreUpdate(true);
		//==== END of Game Over Scene ====

		dustParticlesAtlas = new BitmapTextureAtlas(txtMgr,720,289,txtOpt);
		// Each atlas below is sized to exactly one image file. The width and height must be at
		// least the image's, because each image is loaded at (0,0) with no margin. Changing the
		// art means changing these numbers.
		smokeAtlas = new BitmapTextureAtlas(txtMgr,720,329,txtOpt);
		casinoSmokeAtlas = new BitmapTextureAtlas(txtMgr,685,205,txtOpt);
		casinoWall1Atlas = new BitmapTextureAtlas(txtMgr,720,284,txtOpt);
		casinoWall2Atlas = new BitmapTextureAtlas(txtMgr,720,82,txtOpt);
		casinoFloorAtlas = new BitmapTextureAtlas(txtMgr,720,300,txtOpt);
		lights1Atlas = new BitmapTextureAtlas(txtMgr,138,240,txtOpt);
		lights2Atlas = new BitmapTextureAtlas(txtMgr,130,225,txtOpt);
		fglightAtlas = new BitmapTextureAtlas(txtMgr,355,308,txtOpt);
		extraLightsAtlas = new BitmapTextureAtlas(txtMgr,720,132,txtOpt);
		drape1Atlas = new BitmapTextureAtlas(txtMgr,100,222,txtOpt);
		drape2Atlas = new BitmapTextureAtlas(txtMgr,141,256,txtOpt);
		drape3Atlas = new BitmapTextureAtlas(txtMgr,155,279,txtOpt);
		drapeFxAtlas = new BitmapTextureAtlas(txtMgr,720,335,txtOpt);
		tablechair1Atlas = new BitmapTextureAtlas(txtMgr,66,81,txtOpt);
		tablechair2Atlas = new BitmapTextureAtlas(txtMgr,55,64,txtOpt);
		tablechair3Atlas = new BitmapTextureAtlas(txtMgr,34,57,txtOpt);
		tablechair4Atlas = new BitmapTextureAtlas(txtMgr,46,82,txtOpt);
		tablechair5Atlas = new BitmapTextureAtlas(txtMgr,56,80,txtOpt);
		tablechair6Atlas = new BitmapTextureAtlas(txtMgr,210,97,txtOpt);
		tablechair7Atlas = new BitmapTextureAtlas(txtMgr,49,90,txtOpt);
		tablechair8Atlas = new BitmapTextureAtlas(txtMgr,52,90,txtOpt);
		tablechair9Atlas = new BitmapTextureAtlas(txtMgr,90,89,txtOpt);
		tablechairFxAtlas = new BitmapTextureAtlas(txtMgr,693,171,txtOpt);
		slot1Atlas = new BitmapTextureAtlas(txtMgr,256,74,txtOpt);
		slot2Atlas = new BitmapTextureAtlas(txtMgr,324,119,txtOpt);
		slot3Atlas = new BitmapTextureAtlas(txtMgr,12,23,txtOpt);
		slot4Atlas = new BitmapTextureAtlas(txtMgr,167,11,txtOpt);
		slotFxAtlas = new BitmapTextureAtlas(txtMgr,367,283,txtOpt);
		mgtable1Atlas = new BitmapTextureAtlas(txtMgr,40,115,txtOpt);
		mgtable2Atlas = new BitmapTextureAtlas(txtMgr,45,28,txtOpt);
		mgtable3Atlas = new BitmapTextureAtlas(txtMgr,111,56,txtOpt);
		mgtable4Atlas = new BitmapTextureAtlas(txtMgr,135,23,txtOpt);
		mgtable5Atlas = new BitmapTextureAtlas(txtMgr,56,55,txtOpt);
		mgtableFxAtlas = new BitmapTextureAtlas(txtMgr,720,257,txtOpt);

		// pillar12Atlas and pillar13Atlas share a 15x39 size but stay separate. Each one receives
		// its own image at (0,0), so merging them would make the two images overlap.
		pillar11Atlas = new BitmapTextureAtlas(txtMgr,63,290,txtOpt);
		pillar12Atlas = new BitmapTextureAtlas(txtMgr,15,39,txtOpt);
		pillar13Atlas = new BitmapTextureAtlas(txtMgr,15,39,txtOpt);
		pillar21Atlas = new BitmapTextureAtlas(txtMgr,48,208,txtOpt);
		pillar22Atlas = new BitmapTextureAtlas(txtMgr,9,28,txtOpt);
		pillar23Atlas = new BitmapTextureAtlas(txtMgr,12,32,txtOpt);
		pillar31Atlas = new BitmapTextureAtlas(txtMgr,51,184,txtOpt);
		pillar32Atlas = new BitmapTextureAtlas(txtMgr,8,25,txtOpt);
		pillarAtlas = new BitmapTextureAtlas(txtMgr,720,133,txtOpt);
		pillarFxAtlas = new BitmapTextureAtlas(txtMgr,653,344,txtOpt);
		fgtable1Atlas = new BitmapTextureAtlas(txtMgr,47,53,txtOpt);
		fgtable2Atlas = new BitmapTextureAtlas(txtMgr,78,188,txtOpt);
		fgtable3Atlas = new BitmapTextureAtlas(txtMgr,52,79,txtOpt);
		fgtable4Atlas = new BitmapTextureAtlas(txtMgr,63,78,txtOpt);
		fgtable5Atlas = new BitmapTextureAtlas(txtMgr,75,82,txtOpt);
		fgtable6Atlas = new BitmapTextureAtlas(txtMgr,91,158,txtOpt);
		fgtable7Atlas = new BitmapTextureAtlas(txtMgr,47,43,txtOpt);
		fgtable8Atlas = new BitmapTextureAtlas(txtMgr,33,29,txtOpt);
		fgtable9Atlas = new BitmapTextureAtlas(txtMgr,24,30,txtOpt);
		fgtableFxAtlas = new BitmapTextureAtlas(txtMgr,534,127,txtOpt);

		//==== Setting TextureRegion ====

		dustParticlesRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(dustParticlesAtlas,context,"objects/casino/casino_0000_Dust-particles.png",0,0);
		// Every region is loaded at (0,0) into its own atlas. To put two images in one atlas, give
		// them offsets that do not overlap and size the atlas to hold both.
		lights1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lights1Atlas,context,"objects/casino/casino_0000_Lights_1.png",0,0);
		lights2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lights2Atlas,context,"objects/casino/casino_0001_Lights_2.png",0,0);
		fglightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fglightAtlas,context,"objects/casino/casino_0001_FGlight.png",0,0);
		fgtable1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable1Atlas,context,"objects/casino/casino_0002_FGtable_1.png",0,0);
		fgtable2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable2Atlas,context,"objects/casino/casino_0003_FGtable_2.png",0,0);
		fgtable3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable3Atlas,context,"objects/casino/casino_0004_FGtable_3.png",0,0);
		fgtable4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable4Atlas,context,"objects/casino/casino_0005_FGtable_4.png",0,0);
		fgtable5Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable5Atlas,context,"objects/casino/casino_0006_FGtable_5.png",0,0);
		fgtable6Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable6Atlas,context,"objects/casino/casino_0007_FGtable_6.png",0,0);
		fgtable7Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable7Atlas,context,"objects/casino/casino_0008_FGtable_7.png",0,0);
		fgtable8Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable8Atlas,context,"objects/casino/casino_0009_FGtable_8.png",0,0);
		fgtable9Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtable9Atlas,context,"objects/casino/casino_0010_FGtable_9.png",0,0);
		fgtableFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fgtableFxAtlas,context,"objects/casino/casino_0011_FGtable_fx.png",0,0);
		smokeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(smokeAtlas,context,"objects/casino/casino_0012_Smoke.png",0,0);
		pillar11Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar11Atlas,context,"objects/casino/casino_0013_Pillar1_1.png",0,0);
		pillar12Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar12Atlas,context,"objects/casino/casino_0014_Pillar1_2.png",0,0);
		pillar13Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar13Atlas,context,"objects/casino/casino_0015_Pillar1_3.png",0,0);
		pillar21Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar21Atlas,context,"objects/casino/casino_0016_Pillar2_1.png",0,0);
		pillar22Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar22Atlas,context,"objects/casino/casino_0017_Pillar2_2.png",0,0);
		pillar23Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar23Atlas,context,"objects/casino/casino_0018_Pillar2_3.png",0,0);
		pillar31Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar31Atlas,context,"objects/casino/casino_0019_Pillar3_1.png",0,0);
		pillar32Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillar32Atlas,context,"objects/casino/casino_0020_Pillar3_2.png",0,0);
		pillarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillarAtlas,context,"objects/casino/casino_0021_Pillar.png",0,0);
		pillarFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pillarFxAtlas,context,"objects/casino/casino_0022_Pillar_fx.png",0,0);
		slot1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(slot1Atlas,context,"objects/casino/casino_0024_Slot_1.png",0,0);
		slot2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(slot2Atlas,context,"objects/casino/casino_0025_Slot_2.png",0,0);
		slot3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(slot3Atlas,context,"objects/casino/casino_0026_Slot_3.png",0,0);
		slot4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(slot4Atlas,context,"objects/casino/casino_0027_Slot_4.png",0,0);
		slotFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(slotFxAtlas,context,"objects/casino/casino_0028_Slot_fx.png",0,0);
		mgtable1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mgtable1Atlas,context,"objects/casino/casino_0029_MGtable_1.png",0,0);
		mgtable2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mgtable2Atlas,context,"objects/casino/casino_0030_MGtable_2.png",0,0);
		mgtable3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mgtable3Atlas,context,"objects/casino/casino_0031_MGtable_3.png",0,0);
		mgtable4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mgtable4Atlas,context,"objects/casino/casino_0032_MGtable_4.png",0,0);
		mgtable5Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mgtable5Atlas,context,"objects/casino/casino_0033_MGtable_5.png",0,0);
		mgtableFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mgtableFxAtlas,context,"objects/casino/casino_0034_MGtable_fx.png",0,0);
		drape1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(drape1Atlas,context,"objects/casino/casino_0035_Drape_1.png",0,0);
		drape2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(drape2Atlas,context,"objects/casino/casino_0036_Drape_2.png",0,0);
		drape3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(drape3Atlas,context,"objects/casino/casino_0037_Drape_3.png",0,0);
		drapeFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(drapeFxAtlas,context,"objects/casino/casino_0038_Drape_fx.png",0,0);
		extraLightsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(extraLightsAtlas,context,"objects/casino/casino_0039_Extra-lights.png",0,0);
		casinoSmokeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(casinoSmokeAtlas,context,"objects/casino/casino_0040_Smoke.png",0,0);
		tablechair1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair1Atlas,context,"objects/casino/casino_0041_tablechair_1.png",0,0);
		tablechair2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair2Atlas,context,"objects/casino/casino_0042_tablechair_2.png",0,0);
		tablechair3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair3Atlas,context,"objects/casino/casino_0043_tablechair_3.png",0,0);
		tablechair4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair4Atlas,context,"objects/casino/casino_0044_tablechair_4.png",0,0);
		tablechair5Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair5Atlas,context,"objects/casino/casino_0045_tablechair_5.png",0,0);
		tablechair6Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair6Atlas,context,"objects/casino/casino_0046_tablechair_6.png",0,0);
		tablechair7Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair7Atlas,context,"objects/casino/casino_0047_tablechair_7.png",0,0);
		tablechair8Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair8Atlas,context,"objects/casino/casino_0048_tablechair_8.png",0,0);
		tablechair9Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechair9Atlas,context,"objects/casino/casino_0049_tablechair_9.png",0,0);
		tablechairFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tablechairFxAtlas,context,"objects/casino/casino_0050_tablechair_fx.png",0,0);
		casinoWall2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(casinoWall2Atlas,context,"objects/casino/casino_0051_Wall2.png",0,0);
		casinoFloorRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(casinoFloorAtlas,context,"objects/casino/casino_0052_Floor.png",0,0);
		casinoWall1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(casinoWall1Atlas,context,"objects/casino/casino_0053_Wall1.png",0,0);

		//==== Setting Sprites ====

		fgtable1Sprite = new Sprite(508,283,fgtable1Region,buffer);
		// Positions are in scene pixels. fgtable9 sits furthest right at x 554, although it is
		// created last.
		fgtable2Sprite = new Sprite(432,276,fgtable2Region,buffer);
		fgtable3Sprite = new Sprite(382,272,fgtable3Region,buffer);
		fgtable4Sprite = new Sprite(319,266,fgtable4Region,buffer);
		fgtable5Sprite = new Sprite(244,255,fgtable5Region,buffer);
		fgtable6Sprite = new Sprite(153,252,fgtable6Region,buffer);
		fgtable7Sprite = new Sprite(106,272,fgtable7Region,buffer);
		fgtable8Sprite = new Sprite(73,280,fgtable8Region,buffer);
		fgtable9Sprite = new Sprite(554,286,fgtable9Region,buffer);
		// x 32 plus width 534 ends at 566, and y 353 plus height 127 reaches 480, the height of
		// the 720x480 background. Unlike the nine tables, this sprite gets no tag and is not set
		// to ignore updates, so modifiers on it still run.
		fgtableFxSprite = new Sprite(32,353,fgtableFxRegion,buffer);
		// One shared tag marks all nine tables as a group. Sprites are told apart only by their
		// own fields, not by the tag.
		fgtable1Sprite.setUserData("fgtable");
		fgtable2Sprite.setUserData("fgtable");
		fgtable3Sprite.setUserData("fgtable");
		fgtable4Sprite.setUserData("fgtable");
		fgtable5Sprite.setUserData("fgtable");
		fgtable6Sprite.setUserData("fgtable");
		fgtable7Sprite.setUserData("fgtable");
		fgtable8Sprite.setUserData("fgtable");
		fgtable9Sprite.setUserData("fgtable");
		// The tables stay still, so setting this flag skips their per-frame update. Clear it
		// before attaching any modifier that should animate a table.
		fgtable1Sprite.setIgnoreUpdate(true);
		fgtable2Sprite.setIgnoreUpdate(true);
		fgtable3Sprite.setIgnoreUpdate(true);
		fgtable4Sprite.setIgnoreUpdate(true);
		fgtable5Sprite.setIgnoreUpdate(true);
		fgtable6Sprite.setIgnoreUpdate(true);
		fgtable7Sprite.setIgnoreUpdate(true);
		fgtable8Sprite.setIgnoreUpdate(true);
		fgtable9Sprite.setIgnoreUpdate(true);

		// pillar11 spans y 82 to 372 (82 + 290). Its small caps pillar12 and pillar13 sit at y
		// 330, inside that span, at x 557 and 632.
		pillar11Sprite = new Sprite(571,82,pillar11Region,buffer);
		pillar12Sprite = new Sprite(557,330,pillar12Region,buffer);
		pillar13Sprite = new Sprite(632,330,pillar13Region,buffer);
		pillar21Sprite = new Sprite(122,109,pillar21Region,buffer);
		pillar22Sprite = new Sprite(113,286,pillar22Region,buffer);
		pillar23Sprite = new Sprite(170,283,pillar23Region,buffer);
		pillar31Sprite = new Sprite(0,118,pillar31Region,buffer);
		pillar32Sprite = new Sprite(51,274,pillar32Region,buffer);
		// pillarSprite covers y 0 to 133, its atlas height.
		pillarSprite = new Sprite(0,0,pillarRegion,buffer);
		// Starting at y 133 places this sprite directly below pillarSprite's 133-pixel strip, with
		// no gap or overlap. Keep these in step if either image changes height.
		pillarFxSprite = new Sprite(0,133,pillarFxRegion,buffer);
		// Tags group the pieces of each pillar: pillar1 for the 1x sprites, pillar2 for the 2x
		// sprites, pillar3 for the 3x sprites, and pillar for the full-width strip and its fx
		// layer.
		pillar11Sprite.setUserData("pillar1");
		pillar11Sprite.setIgnoreUpdate(true);
		pillar12Sprite.setUserData("pillar1");
		pillar12Sprite.setIgnoreUpdate(true);
		pillar13Sprite.setUserData("pillar1");
		pillar13Sprite.setIgnoreUpdate(true);
		pillar21Sprite.setUserData("pillar2");
		pillar21Sprite.setIgnoreUpdate(true);
		pillar22Sprite.setUserData("pillar2");
		pillar22Sprite.setIgnoreUpdate(true);
		pillar23Sprite.setUserData("pillar2");
		pillar23Sprite.setIgnoreUpdate(true);
		pillar31Sprite.setUserData("pillar3");
		pillar31Sprite.setIgnoreUpdate(true);
		pillar32Sprite.setUserData("pillar3");
		pillar32Sprite.setIgnoreUpdate(true);
		pillarSprite.setUserData("pillar");
		pillarSprite.setIgnoreUpdate(true);
		pillarFxSprite.setUserData("pillar");
		pillarFxSprite.setIgnoreUpdate(true);

		// All five slot sprites, including slotFx, share the tag slot. slot3 is the smallest at
		// 12x23, placed at (505,201).
		slot1Sprite = new Sprite(249,150,slot1Region,buffer);
		slot2Sprite = new Sprite(203,224,slot2Region,buffer);
		slot3Sprite = new Sprite(505,201,slot3Region,buffer);
		slot4Sprite = new Sprite(313,140,slot4Region,buffer);
		slotFxSprite = new Sprite(151,123,slotFxRegion,buffer);
		slot1Sprite.setUserData("slot");
		slot1Sprite.setIgnoreUpdate(true);
		slot2Sprite.setUserData("slot");
		slot2Sprite.setIgnoreUpdate(true);
		slot3Sprite.setUserData("slot");
		slot3Sprite.setIgnoreUpdate(true);
		slot4Sprite.setUserData("slot");
		slot4Sprite.setIgnoreUpdate(true);
		slotFxSprite.setUserData("slot");
		slotFxSprite.setIgnoreUpdate(true);

		tablechair1Sprite = new Sprite(184,156,tablechair1Region,buffer);
		tablechair2Sprite = new Sprite(517,175,tablechair2Region,buffer);
		tablechair3Sprite = new Sprite(89,169,tablechair3Region,buffer);
		tablechair4Sprite = new Sprite(43,158,tablechair4Region,buffer);
		tablechair5Sprite = new Sprite(123,159,tablechair5Region,buffer);
		tablechair6Sprite = new Sprite(250,157,tablechair6Region,buffer);
		tablechair7Sprite = new Sprite(468,163,tablechair7Region,buffer);
		tablechair8Sprite = new Sprite(568,164,tablechair8Region,buffer);
		tablechair9Sprite = new Sprite(630,164,tablechair9Region,buffer);
		// tablechairFx spans x 27 to 720 (27 + 693), reaching the right edge of the 720-wide
		// background.
		tablechairFxSprite = new Sprite(27,125,tablechairFxRegion,buffer);
		// Unlike the foreground tables, the fx layer here shares the group tag with the nine
		// table-chair sprites.
		tablechair1Sprite.setUserData("tablechair");
		tablechair2Sprite.setUserData("tablechair");
		tablechair3Sprite.setUserData("tablechair");
		tablechair4Sprite.setUserData("tablechair");
		tablechair5Sprite.setUserData("tablechair");
		tablechair6Sprite.setUserData("tablechair");
		tablechair7Sprite.setUserData("tablechair");
		tablechair8Sprite.setUserData("tablechair");
		tablechair9Sprite.setUserData("tablechair");
		tablechairFxSprite.setUserData("tablechair");
		tablechair1Sprite.setIgnoreUpdate(true);
		tablechair2Sprite.setIgnoreUpdate(true);
		tablechair3Sprite.setIgnoreUpdate(true);
		tablechair4Sprite.setIgnoreUpdate(true);
		tablechair5Sprite.setIgnoreUpdate(true);
		tablechair6Sprite.setIgnoreUpdate(true);
		tablechair7Sprite.setIgnoreUpdate(true);
		tablechair8Sprite.setIgnoreUpdate(true);
		tablechair9Sprite.setIgnoreUpdate(true);
		tablechairFxSprite.setIgnoreUpdate(true);

		// mgtable4 and mgtable5 sit on the left edge (x 0 and 41). mgtable1 to mgtable3 sit on the
		// right, where mgtable3 ends at 609 + 111 = 720.
		mgtable1Sprite = new Sprite(570,220,mgtable1Region,buffer);
		mgtable2Sprite = new Sprite(526,234,mgtable2Region,buffer);
		mgtable3Sprite = new Sprite(609,217,mgtable3Region,buffer);
		mgtable4Sprite = new Sprite(0,200,mgtable4Region,buffer);
		mgtable5Sprite = new Sprite(41,222,mgtable5Region,buffer);
		// The fx layer spans the full width from y 160 to 417 (160 + 257), so it overlaps every
		// mgtable sprite.
		mgtableFxSprite = new Sprite(0,160,mgtableFxRegion,buffer);
		mgtable1Sprite.setUserData("mgtable");
		mgtable2Sprite.setUserData("mgtable");
		mgtable3Sprite.setUserData("mgtable");
		mgtable4Sprite.setUserData("mgtable");
		mgtable5Sprite.setUserData("mgtable");
		mgtableFxSprite.setUserData("mgtable");
		mgtable1Sprite.setIgnoreUpdate(true);
		mgtable2Sprite.setIgnoreUpdate(true);
		mgtable3Sprite.setIgnoreUpdate(true);
		mgtable4Sprite.setIgnoreUpdate(true);
		mgtable5Sprite.setIgnoreUpdate(true);
		mgtableFxSprite.setIgnoreUpdate(true);

		// The drapes hang from y 0. drape3 at x 565 plus width 155 ends exactly at 720, the right
		// edge.
		drape1Sprite = new Sprite(0,0,drape1Region,buffer);
		drape2Sprite = new Sprite(255,0,drape2Region,buffer);
		drape3Sprite = new Sprite(565,0,drape3Region,buffer);
		// drapeFx covers the full 720 width from the top, from y 0 to 335, and is tagged with the
		// drapes.
		drapeFxSprite = new Sprite(0,0,drapeFxRegion,buffer);
		drape1Sprite.setUserData("drape");
		drape2Sprite.setUserData("drape");
		drape3Sprite.setUserData("drape");
		drapeFxSprite.setUserData("drape");
		drape1Sprite.setIgnoreUpdate(true);
		drape2Sprite.setIgnoreUpdate(true);
		drape3Sprite.setIgnoreUpdate(true);
		drapeFxSprite.setIgnoreUpdate(true);

		// lights1 at x 582 plus width 138 ends at 720, so it is right-aligned. None of the four
		// light sprites receives a tag, so their user data keeps its default of null.
		lights1Sprite = new Sprite(582,0,lights1Region,buffer);
		lights2Sprite = new Sprite(0,0,lights2Region,buffer);
		// fglight spans x 140 to 495 (140 + 355) and y 0 to 308.
		fglightSprite = new Sprite(140,0,fglightRegion,buffer);
		extraLightsSprite = new Sprite(0,0,extraLightsRegion,buffer);
		lights1Sprite.setIgnoreUpdate(true);
		lights2Sprite.setIgnoreUpdate(true);
		fglightSprite.setIgnoreUpdate(true);
		extraLightsSprite.setIgnoreUpdate(true);

		// smokeSprite spans y 74 to 403 (74 + 329) across the full width.
		smokeSprite = new Sprite(0,74,smokeRegion,buffer);
		// casinoSmoke spans x 35 to 720 (35 + 685) and y 123 to 328.
		casinoSmokeSprite = new Sprite(35,123,casinoSmokeRegion,buffer);
		casinoWall1Sprite = new Sprite(0,0,casinoWall1Region,buffer);
		casinoWall2Sprite = new Sprite(0,0,casinoWall2Region,buffer);
		// Floor y 180 plus height 300 ends at 480, the bottom of the background. casinoWall1 runs
		// from y 0 to 284, so the wall and floor overlap between y 180 and 284.
		casinoFloorSprite = new Sprite(0,180,casinoFloorRegion,buffer);
		dustParticlesSprite = new Sprite(0,0,dustParticlesRegion,buffer);
		casinoWall1Sprite.setUserData("wall");
		casinoWall2Sprite.setUserData("wall");
		casinoFloorSprite.setUserData("floor");
		// The dust layer shares the smoke tag with both smoke sprites, so a lookup by the tag
		// smoke matches all three.
		dustParticlesSprite.setUserData("smoke");
		casinoSmokeSprite.setUserData("smoke");
		smokeSprite.setUserData("smoke");
		casinoWall1Sprite.setIgnoreUpdate(true);
		casinoWall2Sprite.setIgnoreUpdate(true);
		casinoFloorSprite.setIgnoreUpdate(true);
		dustParticlesSprite.setIgnoreUpdate(true);
		casinoSmokeSprite.setIgnoreUpdate(true);
		smokeSprite.setIgnoreUpdate(true);

	}

}
