package com.sysabex.nymafia.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Creates the game's textures, regions, sprites and fonts through AndEngine. Which of them exist
 * depends on the constructor used and on whether setFonts and setHighscoreGraphics have been
 * called.
 */
public class GFXManager {

	private Context context;
	private TextureManager txtMgr;
	private FontManager fontManager;
	private TextureOptions txtOpt;
	private VertexBufferObjectManager buffer;
	private BitmapTextureAtlas helpIconAtlas;
	private TextureRegion helpIconRegion;

	private ArrayList<BitmapTextureAtlas> mainMenuAtlasList;
	private ArrayList<BitmapTextureAtlas> gunshotAtlasList;
	private ArrayList<BitmapTextureAtlas> officeAtlasList;
	private ArrayList<BitmapTextureAtlas> streetAtlasList;
	private ArrayList<BitmapTextureAtlas> targetAtlasList;
	private ArrayList<BitmapTextureAtlas> docksAtlasList;
	private ArrayList<BitmapTextureAtlas> casinoAtlasList;
	private ArrayList<BitmapTextureAtlas> distilleryAtlasList;
	private ArrayList<BitmapTextureAtlas> splashAtlasList;
	private ArrayList<Font> fontList;

	private BitmapTextureAtlas splashMafiaAtlas;
	private TextureRegion splashMafiaRegion;
	private Sprite splashMafiaSprite;
	private BitmapTextureAtlas splashValueAdAtlas;
	private TextureRegion splashValueAdRegion;
	private Sprite splashValueAdSprite;
	
	private BitmapTextureAtlas highscoresFrameAtlas;
	private BitmapTextureAtlas highscoresBgAtlas;
	private TextureRegion highscoresFrameRegion;
	private TextureRegion highcoresBgRegion;
	private Sprite highscoresFrameSprite;
	private Sprite highscoresBgSprite;
	private BitmapTextureAtlas backButtonAtlas;
	private BitmapTextureAtlas arrowLeftAtlas;
	private BitmapTextureAtlas arrowRightAtlas;
	private TextureRegion backButtonRegion;
	private TextureRegion arrowLeftRegion;
	private TextureRegion arrowRightRegion;

	private BitmapTextureAtlas gunshotAtlas;
	private BitmapTextureAtlas gunshot2Atlas;
	private BitmapTextureAtlas gunshot3Atlas;
	private BitmapTextureAtlas miss1Atlas;
	private BitmapTextureAtlas miss2Atlas;
	private BitmapTextureAtlas miss3Atlas;
	private BitmapTextureAtlas wound1Atlas;
	private BitmapTextureAtlas wound2Atlas;
	private BitmapTextureAtlas wound3Atlas;
	private BitmapTextureAtlas wound4Atlas;
	private TiledTextureRegion gunshot1Region;
	private TiledTextureRegion gunshot2Region;
	private TiledTextureRegion gunshot3Region;
	private TiledTextureRegion miss1Region;
	private TiledTextureRegion miss2Region;
	private TiledTextureRegion miss3Region;
	private TiledTextureRegion wound1Region;
	private TiledTextureRegion wound2Region;
	private TiledTextureRegion wound3Region;
	private TiledTextureRegion wound4Region;
	private Sprite gunshot1Sprite;
	private Sprite gunshot2Sprite;
	private Sprite gunshot3Sprite;
	private Sprite miss1Sprite;
	private Sprite miss2Sprite;
	private Sprite miss3Sprite;
	private Sprite wound1Sprite;
	private Sprite wound2Sprite;
	private Sprite wound3Sprite;
	private Sprite wound4Sprite;

	private Font mafiaFont;
	private StrokeFont tinyDmgFont;
	private StrokeFont smallDmgFont;
	private StrokeFont normalDmgFont;
	private StrokeFont bigDmgFont;
	private StrokeFont dmgFont;
	private StrokeFont critFont;
	private StrokeFont waveFont;
	private StrokeFont gameOverBigFont;
	private StrokeFont timerFont;
	private StrokeFont scoreFont;
	private StrokeFont reloadFont;
	private StrokeFont hpMinusFont;
	private StrokeFont shieldMinusFont;
	private StrokeFont shieldPlusFont;
	private StrokeFont hpPlusFont;
	private StrokeFont cashFont;
	private StrokeFont itemDropFont;
	private StrokeFont gunDropFont;
	private StrokeFont gameOverFont;


	/**
	 * Scales spriteWidth by the fraction currentAmount/maxAmount, since the *100 and /100 cancel
	 * out. Example: 30 of 120 with a width of 200 is 25%, giving 50. Nothing clamps the result, so
	 * a current above max gives a width wider than the sprite. A max of 0 gives Infinity or NaN
	 * instead of throwing, because this is float division.
	 */
	public static float getProgressWidth(float currentAmount, float maxAmount, float spriteWidth)
    {
    	return (((currentAmount/maxAmount)*100.0F) * (spriteWidth/100.0F));
    }

	/**
	 * Creates the highscore screen's atlases, regions and sprites. Each call builds new objects
	 * and replaces the references from any earlier call.
	 */
	public void setHighscoreGraphics(int bg){
		// Each atlas is sized for the single image placed at its origin.
		highscoresFrameAtlas = new BitmapTextureAtlas(txtMgr, 629, 369, txtOpt);
		highscoresBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
		arrowLeftAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
		arrowRightAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
		backButtonAtlas = new BitmapTextureAtlas(txtMgr, 75, 24, txtOpt);

		// These paths are resolved against whatever base path the factory holds when this runs.
		// After the four-argument constructor that base is "gfx/", so this loads
		// "gfx/gui/arrowleft.png".
		arrowLeftRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(arrowLeftAtlas, context, "gui/arrowleft.png", 0, 0);
		arrowRightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(arrowRightAtlas, context,"gui/arrowright.png", 0, 0);
		backButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backButtonAtlas, context, "gui/back_button.png", 0, 0);
		highscoresFrameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(highscoresFrameAtlas, context, "gui/gameover_frame.png", 0, 0);

		// pick a random background scene
		String bgPath;
		// nextInt(6) yields 0 to 5 with equal chance, and each index maps to one scene image
		// below.
		int i = new Random().nextInt(6);
		if(i == 0){
			bgPath ="gui/scenes/mainstreet.jpg";
		}else if(i == 1){
			bgPath ="gui/scenes/mainoffice.jpg";
		}else if(i == 2){
			bgPath ="gui/scenes/mainstreetday.jpg";
		}else if(i == 3){
			bgPath ="gui/scenes/maincasino.jpg";
		}else if(i == 4){
			bgPath ="gui/scenes/maindocksday.jpg";
		}else if(i == 5){
			bgPath ="gui/scenes/maindocksnight.jpg";
		}else {
			bgPath ="gui/scenes/maindistill.jpg";
		}
		// The background atlas is 720 by 480, so the chosen scene image has to fit inside it at
		// the origin.
		highcoresBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(highscoresBgAtlas, context, bgPath, 0, 0);


		// The background sits at the origin. The frame is placed at 47, 90 and drawn at 90% of its
		// width.
		highscoresBgSprite = new Sprite(0,0, highcoresBgRegion, buffer);
		highscoresFrameSprite = new Sprite(47, 90, highscoresFrameRegion,buffer);
		highscoresFrameSprite.setScaleX(0.9f);
	}

	/**
	 * Builds a new list on every call from the atlases made by setHighscoreGraphics. It holds
	 * nulls if that method has not run. Two calls return separate lists that share the same atlas
	 * objects.
	 */
	public ArrayList<BitmapTextureAtlas> getHighscoreAtlasList() {

		ArrayList<BitmapTextureAtlas> highscoreAtlasList = new ArrayList<BitmapTextureAtlas>();
		highscoreAtlasList.add(arrowLeftAtlas);
		highscoreAtlasList.add(arrowRightAtlas);
		highscoreAtlasList.add(backButtonAtlas);
		highscoreAtlasList.add(highscoresFrameAtlas);
		highscoreAtlasList.add(highscoresBgAtlas);
		return highscoreAtlasList;
	}
	
	/**
	 *  Saves references to current TextureManager and VertexBufferObjectManager.
	 *  Creates all ArrayLists for textures and atlases.
	 *  Loads all textures and atlases used in the menu.
	 *  Sets base asset path and creates the regions for all sprites.
	 *  Creates all sprites used in the menu except highscore.
	 */
	public GFXManager(TextureManager txtMgr, FontManager fontMgr, VertexBufferObjectManager buffMgr, Context context)
	{
		// Premultiplied-alpha bilinear options are used for every image atlas here. The font
		// textures in setFonts use plain BILINEAR instead.
		txtOpt = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
		buffer = buffMgr;
		this.txtMgr = txtMgr;
		fontManager = fontMgr;
		this.context = context;
		mainMenuAtlasList = new ArrayList<BitmapTextureAtlas>();
		gunshotAtlasList = new ArrayList<BitmapTextureAtlas>();
		officeAtlasList = new ArrayList<BitmapTextureAtlas>();
		streetAtlasList = new ArrayList<BitmapTextureAtlas>();
		targetAtlasList = new ArrayList<BitmapTextureAtlas>();
		docksAtlasList = new ArrayList<BitmapTextureAtlas>();
		casinoAtlasList = new ArrayList<BitmapTextureAtlas>();	
		distilleryAtlasList = new ArrayList<BitmapTextureAtlas>();
		fontList = new ArrayList<Font>();
		splashAtlasList = new ArrayList<BitmapTextureAtlas>();
		
		// The factory's asset base path is static and shared by every later createFromAsset call,
		// so it must be set before each group of loads. The splash images below resolve under
		// "gfx/gui/".
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/gui/");

		splashMafiaAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt );
		splashMafiaRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashMafiaAtlas, context, "splashmafia.jpg", 0, 0);
		splashMafiaSprite = new Sprite(0,0, splashMafiaRegion, buffer);
		
		splashValueAdAtlas = new BitmapTextureAtlas(txtMgr, 380, 178, txtOpt );
		splashValueAdRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashValueAdAtlas, context, "splashvaluead.png", 0, 0);
		splashValueAdSprite = new Sprite(170, 151, splashValueAdRegion, buffMgr);
		
		// Switches the shared base to "gfx/" so that the "objects/..." and "gui/help_icon.png"
		// paths below resolve under it. This is the base path this constructor leaves in place for
		// later calls such as setHighscoreGraphics.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		gunshotAtlas = new BitmapTextureAtlas(txtMgr, 60, 60, txtOpt );
		gunshot2Atlas = new BitmapTextureAtlas(txtMgr, 60, 60, txtOpt );
		gunshot3Atlas = new BitmapTextureAtlas(txtMgr, 60, 60, txtOpt );
		miss1Atlas = new BitmapTextureAtlas(txtMgr, 8, 8, txtOpt );
		miss2Atlas = new BitmapTextureAtlas(txtMgr, 8, 8, txtOpt );
		miss3Atlas = new BitmapTextureAtlas(txtMgr, 8, 8, txtOpt );
		wound1Atlas = new BitmapTextureAtlas(txtMgr, 40, 50, txtOpt );
		wound2Atlas = new BitmapTextureAtlas(txtMgr, 40, 50, txtOpt );
		wound3Atlas = new BitmapTextureAtlas(txtMgr, 50, 40, txtOpt );
		wound4Atlas = new BitmapTextureAtlas(txtMgr, 50, 40, txtOpt );
		
		// One column and one row, so each tiled region holds a single tile covering the whole
		// image.
		gunshot1Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gunshotAtlas, context, "objects/gunshot01.png", 0, 0, 1, 1);
		gunshot2Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gunshot2Atlas, context, "objects/gunshot02.png", 0, 0, 1, 1);
		gunshot3Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gunshot3Atlas, context, "objects/gunshot03.png", 0, 0, 1, 1);
		miss1Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(miss1Atlas, context, "objects/miss01.png", 0, 0, 1, 1);
		miss2Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(miss2Atlas, context, "objects/miss02.png", 0, 0, 1, 1);
		miss3Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(miss3Atlas, context, "objects/miss03.png", 0, 0, 1, 1);
		wound1Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(wound1Atlas, context, "objects/wound01.png", 0, 0, 1, 1);
		wound2Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(wound2Atlas, context, "objects/wound02.png", 0, 0, 1, 1);
		wound3Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(wound3Atlas, context, "objects/wound03.png", 0, 0, 1, 1);
		wound4Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(wound4Atlas, context, "objects/wound04.png", 0, 0, 1, 1);
		
		gunshot1Sprite = new Sprite(0, 0, gunshot1Region, buffer);
		gunshot2Sprite = new Sprite(0, 0, gunshot2Region, buffer);
		gunshot3Sprite = new Sprite(0, 0, gunshot3Region, buffer);
		miss1Sprite = new Sprite(0, 0, miss1Region, buffer);
		miss2Sprite = new Sprite(0, 0, miss2Region, buffer);
		miss3Sprite = new Sprite(0, 0, miss3Region, buffer);
		wound1Sprite = new Sprite(0, 0, wound1Region, buffer);
		wound2Sprite = new Sprite(0, 0, wound2Region, buffer);
		wound3Sprite = new Sprite(0, 0, wound3Region, buffer);
		wound4Sprite = new Sprite(0, 0, wound4Region, buffer);

		helpIconAtlas = new BitmapTextureAtlas(txtMgr, 34, 31, txtOpt);
		helpIconRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(helpIconAtlas, context, "gui/help_icon.png", 0, 0);
		
	}

	/**
	 * Splash-only constructor. It sets only the splash atlases, regions and sprites, fontList and
	 * splashAtlasList. Every other field, fontManager included, stays null. The factory's base
	 * path is left at "gfx/gui/".
	 */
	public GFXManager(TextureManager txtMgr, VertexBufferObjectManager buffMgr,  Context context)
	{
		txtOpt = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
		fontList = new ArrayList<Font>();
		buffer = buffMgr;
		this.txtMgr = txtMgr;
		this.context = context;
		splashAtlasList = new ArrayList<BitmapTextureAtlas>();
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/gui/");

		splashMafiaAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt );
		// This differs from the other constructor only in the splash image file it loads.
		splashMafiaRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashMafiaAtlas, context, "splashmafia-beta2.jpg", 0, 0);
		splashMafiaSprite = new Sprite(0,0, splashMafiaRegion, buffer);
		
		splashValueAdAtlas = new BitmapTextureAtlas(txtMgr, 380, 178, txtOpt );
		splashValueAdRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashValueAdAtlas, context, "splashvaluead.png", 0, 0);
		splashValueAdSprite = new Sprite(170, 151, splashValueAdRegion, buffMgr);		
	}

	public TextureRegion getHelpIconRegion() {
		return helpIconRegion;
	}
	
	/**
	 * Each font gets its own texture because a font renders its glyphs into the texture it is
	 * given; a shared texture would mix glyph sets of different sizes and colors. Only the size-50
	 * "GAME OVER" font gets 256 by 256; the rest are 128 by 128.
	 */
	public void setFonts() {
		ITexture strokeFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture scoreFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture shieldPlusFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture shieldMinusFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture dmgFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture critFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture rldFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture hpMinusFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture hpPlusFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture gameOverFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture cashFxFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture itemFxFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture gunFxFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture waveFontTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture gameOverBigFontTexture = new BitmapTextureAtlas(txtMgr, 256, 256,TextureOptions.BILINEAR);
		ITexture tinyDmgTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture smallDmgTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture normalDmgTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		ITexture bigDmgTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);

		// FontFactory keeps a base path separate from the bitmap factory's, so "Krungthep.ttf" and
		// "gothic.otf" resolve under "font/".
		FontFactory.setAssetBasePath("font/");

		// mafiaFont lets the factory create its own 128 by 128 texture with the premultiplied
		// options, unlike the stroke fonts, which use the plain BILINEAR textures above.
		mafiaFont = FontFactory.createFromAsset(fontManager, txtMgr, 128,128, txtOpt,context.getAssets(), "Krungthep.ttf", 32, true,Color.GRAY);
		// Normal Damage Font Set
		tinyDmgFont = FontFactory.createStrokeFromAsset(fontManager,tinyDmgTexture, context.getAssets(),"Krungthep.ttf", 26, true, Color.LTGRAY,2, Color.BLACK); // tiny damage
		smallDmgFont = FontFactory.createStrokeFromAsset(fontManager,smallDmgTexture, context.getAssets(),	"Krungthep.ttf", 30, true, Color.YELLOW,2, Color.BLACK); // small damage
		normalDmgFont = FontFactory.createStrokeFromAsset(fontManager,normalDmgTexture, context.getAssets(),"Krungthep.ttf", 34, true, Color.parseColor("#FAC150"),2, Color.BLACK); // normal damage
		bigDmgFont = FontFactory.createStrokeFromAsset(fontManager,bigDmgTexture, context.getAssets(), "Krungthep.ttf", 40, true, Color.RED,2, Color.BLACK); // big damage
		dmgFont = FontFactory.createStrokeFromAsset(fontManager,dmgFontTexture, context.getAssets(), "Krungthep.ttf", 30, true, Color.YELLOW,2, Color.BLACK); // damage
		critFont = FontFactory.createStrokeFromAsset(fontManager,critFontTexture, context.getAssets(), "Krungthep.ttf", 40, true, Color.parseColor("#E22828"),2, Color.BLACK); // critical hit
		waveFont = FontFactory.createStrokeFromAsset(fontManager,waveFontTexture, context.getAssets(), "Krungthep.ttf", 25, true, Color.parseColor("#E6E6E6"),1, Color.BLACK); // WAVE 1
		gameOverBigFont = FontFactory.createStrokeFromAsset(fontManager,gameOverBigFontTexture, context.getAssets(), "Krungthep.ttf", 50, true, Color.parseColor("#E6E6E6"),1, Color.BLACK); // GAME OVER
		timerFont = FontFactory.createStrokeFromAsset(fontManager,strokeFontTexture, context.getAssets(),"Krungthep.ttf", 30, true, Color.parseColor("#E6E6E6"),1, Color.BLACK); // timer
		scoreFont = FontFactory.createStrokeFromAsset(fontManager,scoreFontTexture, context.getAssets(), "Krungthep.ttf", 36, true, Color.parseColor("#E6E6E6"),1, Color.BLACK); // score
		reloadFont = FontFactory.createStrokeFromAsset(fontManager,rldFontTexture, context.getAssets(), "gothic.otf", 30, true, Color.BLACK,2, Color.WHITE); // rld
		hpMinusFont = FontFactory.createStrokeFromAsset(fontManager,hpMinusFontTexture, context.getAssets(),"Krungthep.ttf", 30, true, Color.RED,2, Color.WHITE);  //  -1 HP
		shieldMinusFont = FontFactory.createStrokeFromAsset(fontManager,shieldMinusFontTexture, context.getAssets(),"Krungthep.ttf", 30, true, Color.rgb(109, 233, 255),2, Color.WHITE);  //  -1 shield
		shieldPlusFont = FontFactory.createStrokeFromAsset(fontManager,shieldPlusFontTexture, context.getAssets(),
				"Krungthep.ttf", 30, true, Color.rgb(109, 233, 255),2, Color.WHITE);  //  +1 shield
		hpPlusFont = FontFactory.createStrokeFromAsset(fontManager,hpPlusFontTexture, context.getAssets(),
				"Krungthep.ttf", 30, true, Color.GREEN,2, Color.WHITE);  //  +1 HP
		cashFont = FontFactory.createStrokeFromAsset(fontManager,cashFxFontTexture, context.getAssets(), "Krungthep.ttf", 30, true,Color.GREEN ,2, Color.BLACK); // cash
		itemDropFont = FontFactory.createStrokeFromAsset(fontManager,itemFxFontTexture, context.getAssets(), "Krungthep.ttf", 30, true,  Color.GRAY , 2, Color.WHITE); // item drop
		gunDropFont = FontFactory.createStrokeFromAsset(fontManager,gunFxFontTexture, context.getAssets(),  "Krungthep.ttf", 30, true, Color.parseColor("#E6E6E6"),1, Color.BLACK); // gun drop
		gameOverFont = FontFactory.createStrokeFromAsset(fontManager,gameOverFontTexture, context.getAssets(),"Krungthep.ttf", 30, true, Color.parseColor("#E22828"),2, Color.BLACK);
		// The tips font is handed straight to setTipsFont rather than stored in a field of this
		// class.
		ITexture tipsTexture = new BitmapTextureAtlas(txtMgr, 128, 128,TextureOptions.BILINEAR);
		setTipsFont(FontFactory.createStrokeFromAsset(fontManager,tipsTexture, context.getAssets(), "gothic.otf", 22, true,  Color.BLACK,2, Color.WHITE));
	}

}
