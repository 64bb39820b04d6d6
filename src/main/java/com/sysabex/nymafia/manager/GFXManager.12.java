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
 * Holds the textures, regions and sprites for the distillery scene. txtMgr, context and buffer
 * must be non-null before setDistilleryGraphics runs, because atlases, asset loads and sprites
 * each take one of them.
 */
public class GFXManager {
	private TextureManager txtMgr;
	private Context context;
	private VertexBufferObjectManager buffer;
	/**
	 * Bilinear filtering with premultiplied alpha is applied to every atlas created below.
	 */
	private TextureOptions txtOpt = TextureOptions.BILINEAR_PREMULTIPLYALPHA; 
	
	private BitmapTextureAtlas 	gameOverBgAtlas,distillBgAtlas,barrel11Atlas,barrel12Atlas,barrel2Atlas,cableAtlas,cratesAtlas,cratesFxAtlas,nose1Atlas,nose2Atlas,nose3Atlas,
	nose4Atlas,noseFxAtlas,post1Atlas,post2Atlas,post3Atlas,postFxAtlas,rail1Atlas,rail2Atlas,redTankAtlas,tank1Atlas,tank21Atlas,tank22Atlas,tank23Atlas,tank3Atlas,tankFxAtlas,tankup11Atlas,
	tankup12Atlas, tankup13Atlas;
	
	private TextureRegion gameOverBgRegion,distillBgRegion,barrel11Region,barrel12Region,barrel2Region,cableRegion,cratesRegion,cratesFxRegion,nose1Region,nose2Region,nose3Region,nose4Region,
	noseFxRegion,post1Region,post2Region,post3Region,postFxRegion,rail1Region,rail2Region,redTankRegion,tank1Region,tank21Region,tank22Region,tank23Region,tank3Region,tankFxRegion,tankup11Region,
	tankup12Region,tankup13Region;
	
	private Sprite gameOverBgSprite,distillBgSprite,barrel11Sprite,barrel12Sprite,barrel2Sprite,cableSprite,cratesSprite,cratesFxSprite,nose1Sprite,nose2Sprite,nose3Sprite,nose4Sprite,
	noseFxSprite,post1Sprite,post2Sprite,post3Sprite,postFxSprite,rail1Sprite,rail2Sprite,redTankSprite,tank1Sprite,tank21Sprite,tank22Sprite,tank23Sprite,tank3Sprite,tankFxSprite,tankup11Sprite,
	tankup12Sprite,tankup13Sprite;
	/**
	 * Adds a suffix to the path, e.g. day("bg", true) gives "bg-day.png" and day("bg", false)
	 * gives "bg-night.png". A null dir gives "null-day.png" by string concatenation.
	 */
	public String day(String dir,boolean isDay){
		return (isDay) ? dir+"-day.png" : dir + "-night.png";
	}

	//Distillery scene
	public void setDistilleryGraphics(){
	
		// Each atlas holds a single image at 0,0, so its width and height must be at least those
		// of that image. The atlases must exist before the regions below are cut from them.
		gameOverBgAtlas = new BitmapTextureAtlas(txtMgr,720,480,txtOpt);
		
		distillBgAtlas  = new BitmapTextureAtlas(txtMgr,720,480,txtOpt);
		barrel11Atlas  = new BitmapTextureAtlas(txtMgr,103,97,txtOpt);
		barrel12Atlas  = new BitmapTextureAtlas(txtMgr,182,104,txtOpt);
		barrel2Atlas  = new BitmapTextureAtlas(txtMgr,103,197,txtOpt);
		cableAtlas  = new BitmapTextureAtlas(txtMgr,503,480,txtOpt);
		cratesAtlas  = new BitmapTextureAtlas(txtMgr,263,121,txtOpt);
		cratesFxAtlas  = new BitmapTextureAtlas(txtMgr,321,143,txtOpt);
		nose1Atlas  = new BitmapTextureAtlas(txtMgr,14,208,txtOpt);
		nose2Atlas  = new BitmapTextureAtlas(txtMgr,25,173,txtOpt);
		nose3Atlas  = new BitmapTextureAtlas(txtMgr,23,144,txtOpt);
		nose4Atlas  = new BitmapTextureAtlas(txtMgr,22,107,txtOpt);
		noseFxAtlas  = new BitmapTextureAtlas(txtMgr,267,215,txtOpt);
		post1Atlas  = new BitmapTextureAtlas(txtMgr,34,357,txtOpt);
		post2Atlas  = new BitmapTextureAtlas(txtMgr,53,292,txtOpt);
		post3Atlas  = new BitmapTextureAtlas(txtMgr,73,302,txtOpt);
		postFxAtlas  = new BitmapTextureAtlas(txtMgr,442,364,txtOpt);
		rail1Atlas  = new BitmapTextureAtlas(txtMgr,10,63,txtOpt);
		rail2Atlas  = new BitmapTextureAtlas(txtMgr,313,141,txtOpt);
		redTankAtlas  = new BitmapTextureAtlas(txtMgr,86,217,txtOpt);
		tank1Atlas  = new BitmapTextureAtlas(txtMgr,117,199,txtOpt);
		tank21Atlas  = new BitmapTextureAtlas(txtMgr,104,162,txtOpt);
		tank22Atlas  = new BitmapTextureAtlas(txtMgr,20,28,txtOpt);
		tank23Atlas  = new BitmapTextureAtlas(txtMgr,28,131,txtOpt);
		tank3Atlas  = new BitmapTextureAtlas(txtMgr,121,235,txtOpt);
		tankFxAtlas  = new BitmapTextureAtlas(txtMgr,375,203,txtOpt);
		tankup11Atlas  = new BitmapTextureAtlas(txtMgr,15,21,txtOpt);
		tankup12Atlas  = new BitmapTextureAtlas(txtMgr,22,98,txtOpt);
		tankup13Atlas  = new BitmapTextureAtlas(txtMgr,267,131,txtOpt);

		// Every region starts at 0,0 of its own atlas, so no two images share an atlas and none
		// can overlap.
		gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverBgAtlas, context, "gui/scenes/maindistill.jpg", 0,0);
		distillBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(distillBgAtlas, context, "objects/distillery/BG.png", 0,0);
		barrel11Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(barrel11Atlas, context, "objects/distillery/Barrel1_1.png", 0,0);
		barrel12Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(barrel12Atlas, context, "objects/distillery/Barrel1_2.png", 0,0);
		barrel2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(barrel2Atlas, context, "objects/distillery/Barrel_2.png", 0,0);
		cableRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cableAtlas, context, "objects/distillery/Cable.png", 0,0);
		cratesRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cratesAtlas, context, "objects/distillery/Crates.png", 0,0);
		cratesFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cratesFxAtlas, context, "objects/distillery/crates_fx.png", 0,0);
		nose1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(nose1Atlas, context, "objects/distillery/Nose1.png", 0,0);
		nose2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(nose2Atlas, context, "objects/distillery/Nose2.png", 0,0);
		nose3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(nose3Atlas, context, "objects/distillery/Nose3.png", 0,0);
		nose4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(nose4Atlas, context, "objects/distillery/Nose4.png", 0,0);
		noseFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(noseFxAtlas, context, "objects/distillery/Nose_fx.png", 0,0);
		post1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(post1Atlas, context, "objects/distillery/Post1.png", 0,0);
		post2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(post2Atlas, context, "objects/distillery/Post2.png", 0,0);
		post3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(post3Atlas, context, "objects/distillery/Post3.png", 0,0);
		postFxRegion= BitmapTextureAtlasTextureRegionFactory.createFromAsset(postFxAtlas, context, "objects/distillery/Post_fx.png", 0,0);
		rail1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(rail1Atlas, context, "objects/distillery/rail1.png", 0,0);
		rail2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(rail2Atlas, context, "objects/distillery/rail2.png", 0,0);
		redTankRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(redTankAtlas, context, "objects/distillery/RedTank.png", 0,0);
		tank1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tank1Atlas, context, "objects/distillery/tank1.png", 0,0);
		tank21Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tank21Atlas, context, "objects/distillery/tank2_1.png", 0,0);
		tank22Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tank22Atlas, context, "objects/distillery/tank2_2.png", 0,0);
		tank23Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tank23Atlas, context, "objects/distillery/tank2_3.png", 0,0);
		tank3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tank3Atlas, context, "objects/distillery/tank3.png", 0,0);
		tankFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tankFxAtlas, context, "objects/distillery/Tank_fx.png", 0,0);
		tankup11Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tankup11Atlas, context, "objects/distillery/tankup1_1.png", 0,0);
		tankup12Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tankup12Atlas, context, "objects/distillery/tankup1_2.png", 0,0);
		tankup13Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tankup13Atlas, context, "objects/distillery/tankup1_3.png", 0,0);
		
		// Positions are set within the 720x480 background. For example, barrel11 at y=383 with
		// height 97 ends at 480, barrel12 starts at x=103 (barrel11's width) and ends at
		// 376+104=480, and nose1 at x=706 with width 14 ends at 720.
		gameOverBgSprite = new Sprite(0,0,gameOverBgRegion,buffer);
		distillBgSprite = new Sprite(0,0,distillBgRegion,buffer);
		barrel11Sprite = new Sprite(0,383,barrel11Region,buffer);
		barrel12Sprite= new Sprite(103,376,barrel12Region,buffer);
		barrel2Sprite= new Sprite(0,234,barrel2Region,buffer);
		cableSprite= new Sprite(217,0,cableRegion,buffer);
		cratesSprite= new Sprite(342,347,cratesRegion,buffer);
		cratesFxSprite= new Sprite(301,337,cratesFxRegion,buffer);
		nose1Sprite= new Sprite(706,109,nose1Region,buffer);
		nose2Sprite= new Sprite(605,116,nose2Region,buffer);
		nose3Sprite= new Sprite(522,126,nose3Region,buffer);
		nose4Sprite= new Sprite(453,133,nose4Region,buffer);
		// noseFx starts at nose4's x (453) and nose1's y (109), and 453+267=720 reaches the right
		// edge. tankup13 below spans the same 453 to 720.
		noseFxSprite= new Sprite(453,109,noseFxRegion,buffer);
		post1Sprite= new Sprite(522,0,post1Region,buffer);
		post2Sprite= new Sprite(277,0,post2Region,buffer);
		post3Sprite= new Sprite(150,0,post3Region,buffer);
		// postFx shares post3's origin (150,0).
		postFxSprite= new Sprite(150,0,postFxRegion,buffer);
		rail1Sprite= new Sprite(438,76,rail1Region,buffer);
		rail2Sprite= new Sprite(407,0 ,rail2Region,buffer);
		redTankSprite= new Sprite(634,263,redTankRegion,buffer);
		tank1Sprite= new Sprite(542,151,tank1Region,buffer);
		tank21Sprite= new Sprite(395,161,tank21Region,buffer);
		tank22Sprite= new Sprite(375,197,tank22Region,buffer);
		tank23Sprite= new Sprite(347,198,tank23Region,buffer);
		tank3Sprite= new Sprite(351,41,tank3Region,buffer);
		tankFxSprite= new Sprite(345,151,tankFxRegion,buffer);
		tankup11Sprite= new Sprite(475,31,tankup11Region,buffer);
		tankup12Sprite= new Sprite(453,31,tankup12Region,buffer);
		tankup13Sprite= new Sprite(453,0,tankup13Region,buffer);

		// Tags group sprites, and several share one tag. The Fx sprites carry broader tags
		// ("post", "tank") than their parts ("postmid", "postback", "tankfront", "tankback"), so
		// an exact match on "post" or "tank" finds only the Fx sprite. nose and crates share one
		// tag with their Fx sprites. gameOverBgSprite gets no tag.
		distillBgSprite.setUserData("background");
		barrel11Sprite.setUserData("barrel1");
		barrel12Sprite.setUserData("barrel1");
		barrel2Sprite.setUserData("barrel2");
		cableSprite.setUserData("cable");
		cratesSprite.setUserData("crates");
		cratesFxSprite.setUserData("crates");
		nose1Sprite.setUserData("nose");
		nose2Sprite.setUserData("nose");
		nose3Sprite.setUserData("nose");
		nose4Sprite.setUserData("nose");
		noseFxSprite.setUserData("nose");
		post1Sprite.setUserData("postmid");
		post2Sprite.setUserData("postback");
		post3Sprite.setUserData("postback");
		postFxSprite.setUserData("post");
		rail1Sprite.setUserData("rail");
		rail2Sprite.setUserData("rail");;
		redTankSprite.setUserData("redtank");
		tank1Sprite.setUserData("tankfront");
		tank21Sprite.setUserData("tankfront");
		tank22Sprite.setUserData("tankfront");
		tank23Sprite.setUserData("tankfront");
		tank3Sprite.setUserData("tankback");
		tankFxSprite.setUserData("tank");
		tankup11Sprite.setUserData("tankup");
		tankup12Sprite.setUserData("tankup");
		tankup13Sprite.setUserData("tankup");

		// With ignoreUpdate set, these sprites skip their per-frame update, so modifiers or update
		// handlers attached to them do not run. gameOverBgSprite is left updating.
		distillBgSprite.setIgnoreUpdate(true);
		barrel11Sprite.setIgnoreUpdate(true);
		barrel12Sprite.setIgnoreUpdate(true);
		barrel2Sprite.setIgnoreUpdate(true);
		cableSprite.setIgnoreUpdate(true);
		cratesSprite.setIgnoreUpdate(true);
		cratesFxSprite.setIgnoreUpdate(true);
		nose1Sprite.setIgnoreUpdate(true);
		nose2Sprite.setIgnoreUpdate(true);
		nose3Sprite.setIgnoreUpdate(true);
		nose4Sprite.setIgnoreUpdate(true);
		noseFxSprite.setIgnoreUpdate(true);
		post1Sprite.setIgnoreUpdate(true);
		post2Sprite.setIgnoreUpdate(true);
		post3Sprite.setIgnoreUpdate(true);
		postFxSprite.setIgnoreUpdate(true);
		rail1Sprite.setIgnoreUpdate(true);
		rail2Sprite.setIgnoreUpdate(true);;
		redTankSprite.setIgnoreUpdate(true);
		tank1Sprite.setIgnoreUpdate(true);
		tank21Sprite.setIgnoreUpdate(true);
		tank22Sprite.setIgnoreUpdate(true);
		tank23Sprite.setIgnoreUpdate(true);
		tank3Sprite.setIgnoreUpdate(true);
		tankFxSprite.setIgnoreUpdate(true);
		tankup11Sprite.setIgnoreUpdate(true);
		tankup12Sprite.setIgnoreUpdate(true);
		tankup13Sprite.setIgnoreUpdate(true);
	}
	
	//Docks scene begin
	public String getDocksString(String object,boolean isDay){
		return (isDay) ? "objects/docks/day_"+object+".png" : "objects/docks/night_"+object+".png";
	}
	//Docks scene end
	
}
