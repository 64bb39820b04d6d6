package com.sysabex.nymafia.manager;

import android.content.Context;

import java.util.ArrayList;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Builds the tutorial screen's textures and sprites; setTutorialGraphics needs context, txtMgr and
 * buffer to be set before it runs.
 */
public class GFXManager {
	/*===================================================================================================================================================================
	 * DEFINE TUTORIAL ITEMS
	 ===================================================================================================================================================================*/
	private BitmapTextureAtlas addIconAtlas;
	
	private BitmapTextureAtlas tutorialArrowLeftAtlas;
	private BitmapTextureAtlas tutorialArrowRightAtlas;
	private BitmapTextureAtlas tutorialBackBtnAtlas;
	private TextureRegion tutorialArrowLeftRegion;
	private TextureRegion tutorialArrowRightRegion;
	private TextureRegion tutorialBackBtnRegion;
	private Sprite tutorialArrowLeftSprite;
	private Sprite tutorialArrowRightSprite;
	private Sprite tutorialBackBtnSprite;
	
	private BitmapTextureAtlas tutorialPage1Atlas;
	private BitmapTextureAtlas tutorialPage2Atlas;
	private BitmapTextureAtlas tutorialPage3Atlas;
	private BitmapTextureAtlas tutorialPage4Atlas;
	private BitmapTextureAtlas tutorialPage5Atlas;
	private TextureRegion tutorialPage1Region;
	private TextureRegion tutorialPage2Region;
	private TextureRegion tutorialPage3Region;
	private TextureRegion tutorialPage4Region;
	private TextureRegion tutorialPage5Region;
	private Sprite tutorialPage1Sprite;
	private Sprite tutorialPage2Sprite;
	private Sprite tutorialPage3Sprite;
	private Sprite tutorialPage4Sprite;
	private Sprite tutorialPage5Sprite;
		
	/*===================================================================================================================================================================
	 * GENERAL MEMBER VARIABLES
	 ===================================================================================================================================================================*/
	private Context context;
	private TextureManager txtMgr;
	private VertexBufferObjectManager buffer;
	/**
	 * Every atlas in this class shares these options.
	 */
	private TextureOptions txtOpt = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
	
	/**
	 * The atlases are only created here, so the caller must load them (see
	 * getTutorialGraphicsAtlasList) before the sprites draw.
	 */
	public void setTutorialGraphics() {
		// set asset path for graphics
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/gui/");
		
		// set up back button on tutorial page
		tutorialBackBtnAtlas = new BitmapTextureAtlas(txtMgr, 75, 24, txtOpt);
		// Each image is placed at the atlas origin, so it must fit within the atlas size given
		// just above.
		tutorialBackBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialBackBtnAtlas, context, "back_button.png", 0, 0);
		// At y 440 with a 24 pixel height, the button ends at 464, inside the 480 pixel page.
		tutorialBackBtnSprite = new Sprite(25, 440, tutorialBackBtnRegion, buffer);
		// The sprite is tagged with its asset name, so it can be identified by that string.
		tutorialBackBtnSprite.setUserData("back_button.png");
		
		// set up arrows on tutorial page
		tutorialArrowLeftAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
		tutorialArrowLeftRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialArrowLeftAtlas, context, "arrowleft.png", 0, 0);
		tutorialArrowLeftSprite = new Sprite(15, 145, tutorialArrowLeftRegion, buffer);
		tutorialArrowLeftSprite.setUserData("arrowleft.png");
		
		tutorialArrowRightAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
		tutorialArrowRightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialArrowRightAtlas, context, "arrowright.png", 0, 0);
		// The right edge is 665 + 38 = 703, which leaves 17 pixels on the right against 15 on the
		// left.
		tutorialArrowRightSprite = new Sprite(665, 145, tutorialArrowRightRegion, buffer);
		tutorialArrowRightSprite.setUserData("arrowright.png");
		
		// set up tutorial pages
		tutorialPage1Atlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		tutorialPage2Atlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		tutorialPage3Atlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		tutorialPage4Atlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		tutorialPage5Atlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		
		tutorialPage1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialPage1Atlas, context, "tutorial1.png", 0 , 0);
		tutorialPage2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialPage2Atlas, context, "tutorial2.png", 0 , 0);
		tutorialPage3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialPage3Atlas, context, "tutorial3.png", 0 , 0);
		tutorialPage4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialPage4Atlas, context, "tutorial4.png", 0 , 0);
		tutorialPage5Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialPage5Atlas, context, "tutorial5.png", 0 , 0);
		
		tutorialPage1Sprite = new Sprite(0, 0, tutorialPage1Region, buffer);
		tutorialPage2Sprite = new Sprite(0, 0, tutorialPage2Region, buffer);
		tutorialPage3Sprite = new Sprite(0, 0, tutorialPage3Region, buffer);
		tutorialPage4Sprite = new Sprite(0, 0, tutorialPage4Region, buffer);
		tutorialPage5Sprite = new Sprite(0, 0, tutorialPage5Region, buffer);
	}

	/**
	 * A new list is built on each call, and it holds nulls until setTutorialGraphics has run.
	 */
	public ArrayList<BitmapTextureAtlas> getTutorialGraphicsAtlasList() {
		ArrayList<BitmapTextureAtlas> atlasList = new ArrayList<BitmapTextureAtlas>();
		atlasList.add(tutorialArrowLeftAtlas);
		atlasList.add(tutorialArrowRightAtlas);
		atlasList.add(tutorialBackBtnAtlas);
		atlasList.add(tutorialPage1Atlas);
		atlasList.add(tutorialPage2Atlas);
		atlasList.add(tutorialPage3Atlas);
		atlasList.add(tutorialPage4Atlas);
		atlasList.add(tutorialPage5Atlas);
		return atlasList;
	}

	public BitmapTextureAtlas getAddIconAtlas() {
		return addIconAtlas;
	}
	
}
