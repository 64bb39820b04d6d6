package com.sysabex.nymafia.manager;

import android.content.Context;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Builds the docks scene graphics. Each image gets its own BitmapTextureAtlas, TextureRegion and
 * Sprite, held in three parallel sets of fields. Calling setDocksGraphics again replaces every one
 * of these fields with new objects.
 */
public class GFXManager {
	// TEXTURE ATLASES
	private BitmapTextureAtlas gameOverBgAtlas;
	private BitmapTextureAtlas ropeBox1Atlas;
	private BitmapTextureAtlas ropeBox2Atlas;
	private BitmapTextureAtlas ropeBox3Atlas;
	private BitmapTextureAtlas ropeBox4Atlas;
	private BitmapTextureAtlas box11Atlas;
	private BitmapTextureAtlas box12Atlas;
	private BitmapTextureAtlas box13Atlas;
	private BitmapTextureAtlas box1FxAtlas;
	private BitmapTextureAtlas box21Atlas;
	private BitmapTextureAtlas box22Atlas;
	private BitmapTextureAtlas box23Atlas;
	private BitmapTextureAtlas box2FxAtlas;
	private BitmapTextureAtlas box31Atlas;
	private BitmapTextureAtlas box3FxAtlas;
	private BitmapTextureAtlas box41Atlas;
	private BitmapTextureAtlas box42Atlas;
	private BitmapTextureAtlas box43Atlas;
	private BitmapTextureAtlas box44Atlas;
	private BitmapTextureAtlas box4FxAtlas;
	private BitmapTextureAtlas container1Atlas;
	private BitmapTextureAtlas container1FxAtlas;
	private BitmapTextureAtlas container2Atlas;
	private BitmapTextureAtlas container2FxAtlas;
	private BitmapTextureAtlas train1Atlas;
	private BitmapTextureAtlas train2Atlas;
	private BitmapTextureAtlas trainFxAtlas;
	private BitmapTextureAtlas ship11Atlas;
	private BitmapTextureAtlas ship12Atlas;
	private BitmapTextureAtlas ship13Atlas;
	private BitmapTextureAtlas ship14Atlas;
	private BitmapTextureAtlas ship1Atlas;
	private BitmapTextureAtlas ship2Atlas;
	private BitmapTextureAtlas docksSkyAtlas;
	private BitmapTextureAtlas docksFloorAtlas;
	private BitmapTextureAtlas dockLightsAtlas;

	// ATLAS TEXTURE REGIONS
	private TextureRegion gameOverBgRegion;
	/**
	 * Each region covers the whole of its own atlas. docksLightsRegion belongs with
	 * dockLightsAtlas and dockLightsSprite even though its prefix differs.
	 */
	private TextureRegion ropeBox1Region;
	private TextureRegion ropeBox2Region;
	private TextureRegion ropeBox3Region;
	private TextureRegion ropeBox4Region;
	private TextureRegion box11Region;
	private TextureRegion box12Region;
	private TextureRegion box13Region;
	private TextureRegion box1FxRegion;
	private TextureRegion box21Region;
	private TextureRegion box22Region;
	private TextureRegion box23Region;
	private TextureRegion box2FxRegion;
	private TextureRegion box31Region;
	private TextureRegion box3FxRegion;
	private TextureRegion box41Region;
	private TextureRegion box42Region;
	private TextureRegion box43Region;
	private TextureRegion box44Region;
	private TextureRegion docksLightsRegion;
	private TextureRegion box4FxRegion;
	private TextureRegion container1Region;
	private TextureRegion container1FxRegion;
	private TextureRegion container2Region;
	private TextureRegion container2FxRegion;
	private TextureRegion train1Region;
	private TextureRegion train2Region;
	private TextureRegion trainFxRegion;
	private TextureRegion ship11Region;
	private TextureRegion ship12Region;
	private TextureRegion ship13Region;
	private TextureRegion ship14Region;
	private TextureRegion ship1Region;
	private TextureRegion ship2Region;
	private TextureRegion docksSkyRegion;
	private TextureRegion docksFloorRegion;

	// ATLAS SPRITES
	private Sprite gameOverBgSprite;
	/**
	 * All of these sprites except gameOverBgSprite get a group tag as user data in
	 * setDocksGraphics. Pieces of one object share a tag; for example box11, box12, box13 and
	 * box1Fx all carry "box1".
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
	private Sprite docksFloorSprite;
	private Sprite dockLightsSprite;

	// VARIABLES
	private TextureOptions txtOpt = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
	/**
	 * setDocksGraphics passes context, buffer and txtMgr into every atlas, region and sprite it
	 * builds. None of the three has an initializer, so they need their values before that method
	 * runs.
	 */
	private Context context;
	private VertexBufferObjectManager buffer;
	private TextureManager txtMgr;

	// Sets up the texture atlases, regions and sprites for the docks scene,
	// in the day or night variant
	public void setDocksGraphics(boolean day) {
		// Create all the texture atlases needed for the docks
		this.gameOverBgAtlas = new BitmapTextureAtlas(this.txtMgr, 720, 480,
				this.txtOpt);
		// Each atlas holds exactly one image placed at 0,0, so its width and height are that
		// image's own size. A larger replacement image would not fit. gameOverBg, docksSky and
		// dockLights are all 720x480, the size of the whole scene.
		this.ropeBox1Atlas = new BitmapTextureAtlas(this.txtMgr, 54, 112,
				this.txtOpt);
		this.ropeBox2Atlas = new BitmapTextureAtlas(this.txtMgr, 256, 96,
				this.txtOpt);
		this.ropeBox3Atlas = new BitmapTextureAtlas(this.txtMgr, 46, 79,
				this.txtOpt);
		this.ropeBox4Atlas = new BitmapTextureAtlas(this.txtMgr, 46, 53,
				this.txtOpt);
		this.box11Atlas = new BitmapTextureAtlas(this.txtMgr, 29, 75,
				this.txtOpt);
		this.box12Atlas = new BitmapTextureAtlas(this.txtMgr, 105, 82,
				this.txtOpt);
		this.box13Atlas = new BitmapTextureAtlas(this.txtMgr, 171, 91,
				this.txtOpt);
		this.box1FxAtlas = new BitmapTextureAtlas(this.txtMgr, 271, 115,
				this.txtOpt);
		this.box21Atlas = new BitmapTextureAtlas(this.txtMgr, 33, 70,
				this.txtOpt);
		this.box22Atlas = new BitmapTextureAtlas(this.txtMgr, 122, 84,
				this.txtOpt);
		this.box23Atlas = new BitmapTextureAtlas(this.txtMgr, 82, 47,
				this.txtOpt);
		this.box2FxAtlas = new BitmapTextureAtlas(this.txtMgr, 206, 147,
				this.txtOpt);
		this.box31Atlas = new BitmapTextureAtlas(this.txtMgr, 70, 105,
				this.txtOpt);
		this.box3FxAtlas = new BitmapTextureAtlas(this.txtMgr, 153, 149,
				this.txtOpt);
		this.box41Atlas = new BitmapTextureAtlas(this.txtMgr, 46, 34,
				this.txtOpt);
		this.box42Atlas = new BitmapTextureAtlas(this.txtMgr, 54, 48,
				this.txtOpt);
		this.box43Atlas = new BitmapTextureAtlas(this.txtMgr, 86, 66,
				this.txtOpt);
		this.box44Atlas = new BitmapTextureAtlas(this.txtMgr, 53, 44,
				this.txtOpt);
		this.box4FxAtlas = new BitmapTextureAtlas(this.txtMgr, 204, 139,
				this.txtOpt);
		this.container1Atlas = new BitmapTextureAtlas(this.txtMgr, 349, 222,
				this.txtOpt);
		this.container1FxAtlas = new BitmapTextureAtlas(this.txtMgr, 428, 201,
				this.txtOpt);
		this.container2Atlas = new BitmapTextureAtlas(this.txtMgr, 247, 136,
				this.txtOpt);
		this.container2FxAtlas = new BitmapTextureAtlas(this.txtMgr, 346, 151,
				this.txtOpt);
		this.train1Atlas = new BitmapTextureAtlas(this.txtMgr, 176, 56,
				this.txtOpt);
		this.train2Atlas = new BitmapTextureAtlas(this.txtMgr, 146, 110,
				this.txtOpt);
		this.trainFxAtlas = new BitmapTextureAtlas(this.txtMgr, 177, 29,
				this.txtOpt);
		this.ship11Atlas = new BitmapTextureAtlas(this.txtMgr, 47, 29,
				this.txtOpt);
		this.ship12Atlas = new BitmapTextureAtlas(this.txtMgr, 46, 30,
				this.txtOpt);
		this.ship13Atlas = new BitmapTextureAtlas(this.txtMgr, 44, 31,
				this.txtOpt);
		this.ship14Atlas = new BitmapTextureAtlas(this.txtMgr, 45, 31,
				this.txtOpt);
		this.ship1Atlas = new BitmapTextureAtlas(this.txtMgr, 648, 356,
				this.txtOpt);
		this.ship2Atlas = new BitmapTextureAtlas(this.txtMgr, 385, 320,
				this.txtOpt);
		this.docksSkyAtlas = new BitmapTextureAtlas(this.txtMgr, 720, 480,
				this.txtOpt);
		this.docksFloorAtlas = new BitmapTextureAtlas(this.txtMgr, 720, 290,
				this.txtOpt);
		this.dockLightsAtlas = new BitmapTextureAtlas(this.txtMgr, 720, 480,
				this.txtOpt);

		// now create the texture regions from the texture atlas above
		if (!day) {
			// The background is the only piece with its own fixed day and night paths. All other
			// pieces get their path from getDocksString.
			this.gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(this.gameOverBgAtlas, this.context,
							"gui/scenes/maindocksnight.jpg", 0, 0);
		} else
			this.gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(this.gameOverBgAtlas, this.context,
							"gui/scenes/maindocksday.jpg", 0, 0);
		// The same day flag is passed for every piece, so all of them come from the same variant
		// as the background.
		this.ropeBox1Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ropeBox1Atlas, this.context,
						this.getDocksString("ropeandbox1", day), 0, 0);
		this.ropeBox2Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ropeBox2Atlas, this.context,
						this.getDocksString("ropeandbox2", day), 0, 0);
		this.ropeBox3Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ropeBox3Atlas, this.context,
						this.getDocksString("ropeandbox3", day), 0, 0);
		this.ropeBox4Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ropeBox4Atlas, this.context,
						this.getDocksString("ropeandbox4", day), 0, 0);
		this.box11Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box11Atlas, this.context,
						this.getDocksString("box1_1", day), 0, 0);
		this.box12Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box12Atlas, this.context,
						this.getDocksString("box1_2", day), 0, 0);
		this.box13Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box13Atlas, this.context,
						this.getDocksString("box1_3", day), 0, 0);
		this.box1FxRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box1FxAtlas, this.context,
						this.getDocksString("box1_fx", day), 0, 0);
		this.box21Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box21Atlas, this.context,
						this.getDocksString("box2_1", day), 0, 0);
		this.box22Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box22Atlas, this.context,
						this.getDocksString("box2_2", day), 0, 0);
		this.box23Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box23Atlas, this.context,
						this.getDocksString("box2_3", day), 0, 0);
		this.box2FxRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box2FxAtlas, this.context,
						this.getDocksString("box2_fx", day), 0, 0);
		this.box31Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box31Atlas, this.context,
						this.getDocksString("box3_1", day), 0, 0);
		this.box3FxRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box3FxAtlas, this.context,
						this.getDocksString("box3_fx", day), 0, 0);
		this.box41Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box41Atlas, this.context,
						this.getDocksString("box4_1", day), 0, 0);
		this.box42Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box42Atlas, this.context,
						this.getDocksString("box4_2", day), 0, 0);
		this.box43Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box43Atlas, this.context,
						this.getDocksString("box4_3", day), 0, 0);
		this.box44Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box44Atlas, this.context,
						this.getDocksString("box4_4", day), 0, 0);
		this.box4FxRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.box4FxAtlas, this.context,
						this.getDocksString("box4_fx", day), 0, 0);
		this.container1Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.container1Atlas, this.context,
						this.getDocksString("container1", day), 0, 0);
		this.container2Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.container2Atlas, this.context,
						this.getDocksString("container2", day), 0, 0);
		this.container1FxRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.container1FxAtlas, this.context,
						this.getDocksString("container1_fx", day), 0, 0);
		this.container2FxRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.container2FxAtlas, this.context,
						this.getDocksString("container2_fx", day), 0, 0);
		this.ship1Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ship1Atlas, this.context,
						this.getDocksString("ship1", day), 0, 0);
		this.ship2Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ship2Atlas, this.context,
						this.getDocksString("ship2", day), 0, 0);
		this.ship11Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ship11Atlas, this.context,
						this.getDocksString("ship1_1", day), 0, 0);
		this.ship12Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ship12Atlas, this.context,
						this.getDocksString("ship1_2", day), 0, 0);
		this.ship13Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ship13Atlas, this.context,
						this.getDocksString("ship1_3", day), 0, 0);
		this.ship14Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.ship14Atlas, this.context,
						this.getDocksString("ship1_4", day), 0, 0);
		this.train1Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.train1Atlas, this.context,
						this.getDocksString("train1", day), 0, 0);
		this.train2Region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.train2Atlas, this.context,
						this.getDocksString("train2", day), 0, 0);
		this.trainFxRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.trainFxAtlas, this.context,
						this.getDocksString("train_fx", day), 0, 0);
		this.docksFloorRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.docksFloorAtlas, this.context,
						this.getDocksString("floor", day), 0, 0);
		this.docksSkyRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.docksSkyAtlas, this.context,
						this.getDocksString("sky", day), 0, 0);
		// The lights always load night_light.png, whatever day is. Its sprite is still created,
		// tagged "lights" and frozen in the day variant too.
		this.docksLightsRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.dockLightsAtlas, this.context,
						"objects/docks/night_light.png", 0, 0);

		// Create all the sprites and then assign them the appropriate
		// TextureRegions and
		// VertexBufferObjectManager
		this.gameOverBgSprite = new Sprite(0, 0, this.gameOverBgRegion,
				this.buffer);
		// Sprites must be built after their regions, because each Sprite takes its width and
		// height from its region here. The rope boxes sit on the bottom edge: 384 + 96, 401 + 79
		// and 427 + 53 all equal the 480 scene height.
		this.ropeBox1Sprite = new Sprite(0, 274, this.ropeBox1Region,
				this.buffer);
		this.ropeBox2Sprite = new Sprite(0, 384, this.ropeBox2Region,
				this.buffer);
		// 0 + 256 = 256, so ropeBox3 starts exactly where the 256-wide ropeBox2 ends.
		this.ropeBox3Sprite = new Sprite(256, 401, this.ropeBox3Region,
				this.buffer);
		// 256 + 46 = 302, so ropeBox4 starts exactly where the 46-wide ropeBox3 ends.
		this.ropeBox4Sprite = new Sprite(302, 427, this.ropeBox4Region,
				this.buffer);
		this.box11Sprite = new Sprite(691, 338, this.box11Region, this.buffer);
		this.box12Sprite = new Sprite(577, 280, this.box12Region, this.buffer);
		this.box13Sprite = new Sprite(526, 342, this.box13Region, this.buffer);
		this.box1FxSprite = new Sprite(449, 362, this.box1FxRegion,
				this.buffer);
		this.box21Sprite = new Sprite(499, 316, this.box21Region, this.buffer);
		this.box22Sprite = new Sprite(387, 304, this.box22Region, this.buffer);
		this.box23Sprite = new Sprite(420, 258, this.box23Region, this.buffer);
		this.box2FxSprite = new Sprite(360, 304, this.box2FxRegion,
				this.buffer);
		this.box31Sprite = new Sprite(337, 244, this.box31Region, this.buffer);
		this.box3FxSprite = new Sprite(279, 247, this.box3FxRegion,
				this.buffer);
		this.box41Sprite = new Sprite(260, 298, this.box41Region, this.buffer);
		this.box42Sprite = new Sprite(185, 218, this.box42Region, this.buffer);
		this.box43Sprite = new Sprite(174, 259, this.box43Region, this.buffer);
		this.box44Sprite = new Sprite(124, 295, this.box44Region, this.buffer);
		this.box4FxSprite = new Sprite(111, 220, this.box4FxRegion,
				this.buffer);
		this.container1Sprite = new Sprite(371, 147, this.container1Region,
				this.buffer);
		this.container1FxSprite = new Sprite(292, 248, this.container1FxRegion,
				this.buffer);
		this.container2Sprite = new Sprite(146, 153, this.container2Region,
				this.buffer);
		this.container2FxSprite = new Sprite(68, 193, this.container2FxRegion,
				this.buffer);
		this.train1Sprite = new Sprite(0, 172, this.train1Region, this.buffer);
		this.train2Sprite = new Sprite(0, 62, this.train2Region, this.buffer);
		this.trainFxSprite = new Sprite(0, 228, this.trainFxRegion,
				this.buffer);
		this.ship1Sprite = new Sprite(11, 0, this.ship1Region, this.buffer);
		this.ship2Sprite = new Sprite(335, 0, this.ship2Region, this.buffer);
		// The four small ship pieces step left by their own widths. 585 - 539 = 46 (ship12's
		// width), 539 - 495 = 44 (ship13's width) and 495 - 450 = 45 (ship14's width), so each one
		// ends where the previous one starts. Their y values step down slightly: 62, 66, 71, 77.
		this.ship11Sprite = new Sprite(585, 62, this.ship11Region, this.buffer);
		this.ship12Sprite = new Sprite(539, 66, this.ship12Region, this.buffer);
		this.ship13Sprite = new Sprite(495, 71, this.ship13Region, this.buffer);
		this.ship14Sprite = new Sprite(450, 77, this.ship14Region, this.buffer);
		this.docksSkySprite = new Sprite(0, 0, this.docksSkyRegion,
				this.buffer);
		// 190 + 290 = 480, so the floor reaches the bottom of the scene. Moving it or resizing
		// docks_floor changes this.
		this.docksFloorSprite = new Sprite(0, 190, this.docksFloorRegion,
				this.buffer);
		// The lights are full-screen at 0,0, like the sky and the background.
		this.dockLightsSprite = new Sprite(0, 0, this.docksLightsRegion,
				this.buffer);

		// Set user data on the sprites
		this.dockLightsSprite.setUserData("lights");
		// Tags group sprites by object rather than naming them one by one. The "Fx" piece of each
		// box, container and train shares its parent's tag. All six ship pieces share "ship". The
		// sky and floor each get a tag of their own. gameOverBgSprite is left untagged.
		this.ropeBox1Sprite.setUserData("ropeandbox");
		this.ropeBox2Sprite.setUserData("ropeandbox");
		this.ropeBox3Sprite.setUserData("ropeandbox");
		this.ropeBox4Sprite.setUserData("ropeandbox");
		this.box11Sprite.setUserData("box1");
		this.box12Sprite.setUserData("box1");
		this.box13Sprite.setUserData("box1");
		this.box1FxSprite.setUserData("box1");
		this.box21Sprite.setUserData("box2");
		this.box22Sprite.setUserData("box2");
		this.box23Sprite.setUserData("box2");
		this.box2FxSprite.setUserData("box2");
		this.box31Sprite.setUserData("box3");
		this.box3FxSprite.setUserData("box3");
		this.box41Sprite.setUserData("box4");
		this.box42Sprite.setUserData("box4");
		this.box43Sprite.setUserData("box4");
		this.box44Sprite.setUserData("box4");
		this.box4FxSprite.setUserData("box4");
		this.container1Sprite.setUserData("container1");
		this.container1FxSprite.setUserData("container1");
		this.container2Sprite.setUserData("container2");
		this.container2FxSprite.setUserData("container2");
		this.train1Sprite.setUserData("train");
		this.train2Sprite.setUserData("train");
		this.trainFxSprite.setUserData("train");
		this.ship1Sprite.setUserData("ship");
		this.ship2Sprite.setUserData("ship");
		this.ship11Sprite.setUserData("ship");
		this.ship12Sprite.setUserData("ship");
		this.ship13Sprite.setUserData("ship");
		this.ship14Sprite.setUserData("ship");
		this.docksSkySprite.setUserData("sky");
		this.docksFloorSprite.setUserData("floor");

		// Disable updating on certain Sprites
		this.dockLightsSprite.setIgnoreUpdate(true);
		// With setIgnoreUpdate(true), AndEngine skips onUpdate for these sprites and their
		// children. Update handlers or entity modifiers registered on them will not run until this
		// is set back to false. Every sprite here is frozen this way except gameOverBgSprite,
		// which keeps updating.
		this.ropeBox1Sprite.setIgnoreUpdate(true);
		this.ropeBox2Sprite.setIgnoreUpdate(true);
		this.ropeBox3Sprite.setIgnoreUpdate(true);
		this.ropeBox4Sprite.setIgnoreUpdate(true);
		this.box11Sprite.setIgnoreUpdate(true);
		this.box12Sprite.setIgnoreUpdate(true);
		this.box13Sprite.setIgnoreUpdate(true);
		this.box1FxSprite.setIgnoreUpdate(true);
		this.box21Sprite.setIgnoreUpdate(true);
		this.box22Sprite.setIgnoreUpdate(true);
		this.box23Sprite.setIgnoreUpdate(true);
		this.box2FxSprite.setIgnoreUpdate(true);
		this.box31Sprite.setIgnoreUpdate(true);
		this.box3FxSprite.setIgnoreUpdate(true);
		this.box41Sprite.setIgnoreUpdate(true);
		this.box42Sprite.setIgnoreUpdate(true);
		this.box43Sprite.setIgnoreUpdate(true);
		this.box44Sprite.setIgnoreUpdate(true);
		this.box4FxSprite.setIgnoreUpdate(true);
		this.container1Sprite.setIgnoreUpdate(true);
		this.container1FxSprite.setIgnoreUpdate(true);
		this.container2Sprite.setIgnoreUpdate(true);
		this.container2FxSprite.setIgnoreUpdate(true);
		this.train1Sprite.setIgnoreUpdate(true);
		this.train2Sprite.setIgnoreUpdate(true);
		this.trainFxSprite.setIgnoreUpdate(true);
		this.ship1Sprite.setIgnoreUpdate(true);
		this.ship2Sprite.setIgnoreUpdate(true);
		this.ship11Sprite.setIgnoreUpdate(true);
		this.ship12Sprite.setIgnoreUpdate(true);
		this.ship13Sprite.setIgnoreUpdate(true);
		this.ship14Sprite.setIgnoreUpdate(true);
		this.docksSkySprite.setIgnoreUpdate(true);
		this.docksFloorSprite.setIgnoreUpdate(true);
	}
}
