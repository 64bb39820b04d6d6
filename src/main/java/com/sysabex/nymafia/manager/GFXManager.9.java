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
 * Holds the atlases, regions and sprites for the office and game-over scenes. setOfficeGraphics
 * reads context, buffer and txtMgr, so those must be set before it runs.
 */
public class GFXManager {

	private Context context;
	private VertexBufferObjectManager buffer;
	private TextureManager txtMgr;
	/**
	 * Every atlas here shares this option, so changing it changes filtering and alpha handling for
	 * all office and game-over textures at once.
	 */
	private TextureOptions txtOpt = TextureOptions.BILINEAR_PREMULTIPLYALPHA;

	// OFFICE ASSETS
	private BitmapTextureAtlas officeBackgroundAtlas;
	private TextureRegion officeRegion;
	private Sprite officeSprite;
	private BitmapTextureAtlas officeDeskAtlas;
	private TextureRegion officeDeskRegion;
	private Sprite officeDeskSprite;
	private BitmapTextureAtlas officeCoffeeTableAtlas;
	private TextureRegion officeCoffeeTableRegion;
	private Sprite officeCoffeeTableSprite;
	private BitmapTextureAtlas officeLampAtlas;
	private TextureRegion officeLampRegion;
	private Sprite officeLampSprite;
	private BitmapTextureAtlas officeLeftChairAtlas;
	private TextureRegion officeLeftChairRegion;
	private Sprite officeLeftChairSprite;
	private BitmapTextureAtlas officeRightChairAtlas;
	private TextureRegion officeRightChairRegion;
	private Sprite officeRightChairSprite;
	private BitmapTextureAtlas officeVaseAtlas;
	private TextureRegion officeVaseRegion;
	private Sprite officeVaseSprite;
	private BitmapTextureAtlas officeDoorAtlas;
	private TextureRegion officeDoorRegion;
	private Sprite officeDoorSprite;

	// GAMEOVER ASSETS
	private BitmapTextureAtlas gameOverBgAtlas;
	private TextureRegion gameOverBgRegion;
	private Sprite gameOverBgSprite;

	/**		
	 *		This method creates the TextureRegions and Sprites for the Office scene.
	 */
	public void setOfficeGraphics()
	{
		// OFFICE ATLASES
		officeBackgroundAtlas = new BitmapTextureAtlas(txtMgr, 720, 480,txtOpt);
		// Each atlas holds one image placed at 0,0, so its width and height must be at least the
		// image's size. For example, desk.png must fit within 258×251.
		officeDeskAtlas = new BitmapTextureAtlas(txtMgr, 258, 251,txtOpt);
		officeCoffeeTableAtlas = new BitmapTextureAtlas(txtMgr, 309, 131,txtOpt);
		officeLampAtlas = new BitmapTextureAtlas(txtMgr, 35, 70,txtOpt);
		officeLeftChairAtlas = new BitmapTextureAtlas(txtMgr, 202, 174,txtOpt);
		officeRightChairAtlas = new BitmapTextureAtlas(txtMgr, 215, 170,txtOpt);
		officeVaseAtlas = new BitmapTextureAtlas(txtMgr, 42, 84,txtOpt);
		officeDoorAtlas = new BitmapTextureAtlas(txtMgr, 39, 194,txtOpt);

		// GAMEOVER ATLASES
		gameOverBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480,txtOpt);

		// OFFICE TEXTURE REGIONS
		officeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeBackgroundAtlas, context, "scenes/office.png", 0, 0);
		// The game-over background is also built here, so it only exists after the office graphics
		// are set up.
		gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverBgAtlas, context, "gui/scenes/mainoffice.jpg", 0, 0);
		officeDeskRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeDeskAtlas, context, "objects/office/desk.png", 0, 0);
		officeCoffeeTableRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeCoffeeTableAtlas, context, "objects/office/coffeetable.png", 0, 0);
		officeLampRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeLampAtlas, context, "objects/office/lamp.png", 0, 0);
		officeLeftChairRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeLeftChairAtlas, context, "objects/office/leftchair.png", 0, 0);
		officeRightChairRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeRightChairAtlas, context, "objects/office/rightchair.png", 0, 0);
		officeVaseRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeVaseAtlas, context, "objects/office/vase.png", 0, 0);
		officeDoorRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(officeDoorAtlas, context, "objects/office/door.png", 0, 0);
		
		// OFFICE SPRITES
		officeSprite = new Sprite(0, 0, officeRegion, buffer);
		// These sprites never move, so skipping their per-frame update saves work. Any modifier
		// later registered on them will not run.
		officeSprite.setIgnoreUpdate(true);

		officeDeskSprite = new Sprite(250, 250, officeDeskRegion, buffer);
		officeDeskSprite.setIgnoreUpdate(true);

		officeCoffeeTableSprite = new Sprite(65, 315, officeCoffeeTableRegion, buffer);
		officeCoffeeTableSprite.setIgnoreUpdate(true);

		officeLampSprite = new Sprite(315, 195, officeLampRegion, buffer);
		officeLampSprite.setIgnoreUpdate(true);

		// The left chair spans x 0 to 202 and the right chair starts at 240, which leaves a
		// 38-pixel gap between them.
		officeLeftChairSprite = new Sprite(0, 310, officeLeftChairRegion, buffer);
		officeLeftChairSprite.setIgnoreUpdate(true);

		officeRightChairSprite = new Sprite(240, 310, officeRightChairRegion, buffer);
		officeRightChairSprite.setIgnoreUpdate(true);

		officeVaseSprite = new Sprite(165, 265, officeVaseRegion, buffer);
		officeVaseSprite.setIgnoreUpdate(true);

		officeDoorSprite = new Sprite(21, 91, officeDoorRegion, buffer);
		officeDoorSprite.setIgnoreUpdate(true);

		// GAMEOVER BACKGROUND
		gameOverBgSprite = new Sprite(0, 0, gameOverBgRegion, buffer);
		gameOverBgSprite.setIgnoreUpdate(true);

	}

}
