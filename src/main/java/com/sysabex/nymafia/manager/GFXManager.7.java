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
* Class to load and manage all game GFX
*/
public class GFXManager  {
    /**
     * The texture manager, context and vertex buffer manager are shared by every atlas, region and
     * sprite built here.
     */
    private TextureManager txtMgr;
    private Context context;
    private VertexBufferObjectManager buffer;

    private BitmapTextureAtlas mainMenuLogoAtlas;
    private TextureRegion mainMenuLogoRegion;
    private BitmapTextureAtlas buttonAtlas;
    private BitmapTextureAtlas buttonNormalAtlas;
    private BitmapTextureAtlas buttonThinAtlas;
    private BitmapTextureAtlas buttonGameOverAtlas;
    private TextureRegion buttonRegion;
    private TextureRegion buttonThinRegion;
    private TextureRegion buttonNormalRegion;
    private TextureRegion buttonGameOverRegion;
    private Sprite buttonSprite;

    /**
     * Every atlas in this class uses bilinear filtering with premultiplied alpha, so all images
     * are sampled and blended the same way.
     */
    private TextureOptions txtOpt = TextureOptions.BILINEAR_PREMULTIPLYALPHA;

    private BitmapTextureAtlas gameOverBgAtlas;
    private BitmapTextureAtlas gameOverFrameAtlas;
    private BitmapTextureAtlas shareFacebookAtlas;
    private BitmapTextureAtlas shareTwitterAtlas;
    private BitmapTextureAtlas shareGoogleAtlas;
    private TextureRegion gameOverBgRegion;
    private TextureRegion gameOverFrameRegion;
    private TextureRegion shareFacebookRegion;
    private TextureRegion shareTwitterRegion;
    private TextureRegion shareGoogleRegion;
    private Sprite gameOverBgSprite;
    private Sprite gameOverFrameSprite;

    private BitmapTextureAtlas selectCharBgAtlas;
    private BitmapTextureAtlas selectOfficeAtlas;
    private BitmapTextureAtlas selectStreetDayAtlas;
    private BitmapTextureAtlas selectStreetNightAtlas;
    private BitmapTextureAtlas selectDocksDayAtlas;
    private BitmapTextureAtlas selectDocksNightAtlas;
    private BitmapTextureAtlas selectDistilleryAtlas;
    private BitmapTextureAtlas selectCasinoAtlas;
    private BitmapTextureAtlas selectShopAtlas;
    private BitmapTextureAtlas selectMissionLockedAtlas;
    private TextureRegion selectCharBgRegion;
    private TextureRegion selectOfficeRegion;
    private TextureRegion selectStreetDayRegion;
    private TextureRegion selectStreetNightRegion;
    private TextureRegion selectDocksDayRegion;
    private TextureRegion selectDocksNightRegion;
    private TextureRegion selectDistilleryRegion;
    private TextureRegion selectCasinoRegion;
    private TextureRegion selectShopRegion;
    private TextureRegion selectMissionLockedRegion;
    private BitmapTextureAtlas arrowLeftAtlas;
    private BitmapTextureAtlas arrowRightAtlas;
    private TextureRegion arrowLeftRegion;
    private TextureRegion arrowRightRegion;

    /**
     * Creates the free play selection atlases, then cuts one region from each. Every call replaces
     * the previous atlas and region references.
     */
    public void setFreeplayGraphics(){

        // Each image gets its own atlas and is placed at 0,0, so every atlas must be at least as
        // large as its image. An asset larger than its atlas will not fit.
        arrowLeftAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
        arrowRightAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
        selectCharBgAtlas = new BitmapTextureAtlas(txtMgr, 298, 480, txtOpt);
        // All mission preview images share the 436x262 size.
        selectOfficeAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectStreetDayAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectStreetNightAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectDocksDayAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectDocksNightAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectDistilleryAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectCasinoAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectShopAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);
        selectMissionLockedAtlas = new BitmapTextureAtlas(txtMgr, 436, 262, txtOpt);

        // The background asset is chosen on every call, so repeated calls may load a different
        // image. The 298x480 atlas has to fit whichever one is picked.
        selectCharBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectCharBgAtlas, context, getRandomCharBgBackground(), 0, 0);
        selectOfficeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectOfficeAtlas, context, "gui/scenes/select_office.png", 0, 0);
        selectStreetDayRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectStreetDayAtlas, context, "gui/scenes/select_street.png", 0, 0);
        selectStreetNightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectStreetNightAtlas, context, "gui/scenes/select_streetn.png", 0, 0);
        selectDocksDayRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectDocksDayAtlas, context, "gui/scenes/select_docks.png", 0, 0);
        selectDocksNightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectDocksNightAtlas, context, "gui/scenes/select_docksn.png", 0, 0);
        selectDistilleryRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectDistilleryAtlas, context, "gui/scenes/select_distillery.png", 0, 0);
        selectCasinoRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectCasinoAtlas, context, "gui/scenes/select_casino.png", 0, 0);
        selectShopRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectShopAtlas, context, "gui/scenes/select_shop.png", 0, 0);
        selectMissionLockedRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectMissionLockedAtlas, context, "gui/scenes/mission_locked.png", 0, 0);
        arrowLeftRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(arrowLeftAtlas, context, "gui/arrowleft.png", 0, 0);
        arrowRightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(arrowRightAtlas, context, "gui/arrowright.png", 0, 0);
    }

    /**
     * Creates the logo, buttons, share icons and game over background and frame. The mission
     * argument only decides which background image is loaded. Every call replaces the previous
     * references.
     */
    public void setGameOverGraphics(int mission){
        mainMenuLogoAtlas = new BitmapTextureAtlas(txtMgr, 292, 180, txtOpt);
        mainMenuLogoRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainMenuLogoAtlas, context, "logo.png", 0, 0);

        buttonAtlas = new BitmapTextureAtlas(txtMgr, 304, 64, txtOpt);
        buttonNormalAtlas = new BitmapTextureAtlas(txtMgr, 168, 64, txtOpt);
        buttonThinAtlas = new BitmapTextureAtlas(txtMgr, 304, 36, txtOpt);
        buttonGameOverAtlas = new BitmapTextureAtlas(txtMgr, 182, 38, txtOpt);
        gameOverBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
        gameOverFrameAtlas = new BitmapTextureAtlas(txtMgr, 629, 369, txtOpt);
        shareFacebookAtlas = new BitmapTextureAtlas(txtMgr, 64, 57, txtOpt);
        shareTwitterAtlas = new BitmapTextureAtlas(txtMgr, 64, 57, txtOpt);
        shareGoogleAtlas = new BitmapTextureAtlas(txtMgr, 64, 57, txtOpt);

        String bg;
        // Picks the game over background from the mission number, and the first matching branch
        // wins. Any value not listed, including zero or a negative number, falls through to the
        // shop background.
        if(mission == 91 || mission == 81 || mission == 131 || mission == 142 || mission == 147 || mission == 151 || mission == 121 || mission == 161 || mission == 171)   bg = "scenes/mainstreet.jpg";
        else if(mission == 92 || mission == 82 || mission == 132 || mission == 122 || mission == 152 || mission == 162 || mission == 172) bg = "scenes/mainstreetday.jpg";
        else if(mission == 90 || mission == 80 || mission == 130 || mission == 150 || mission == 120 || mission == 160 || mission == 170) bg = "scenes/mainoffice.jpg";
        else if(mission == 93 || mission == 83 || mission == 133 || mission == 140 || mission == 145 || mission == 153 || mission == 123 || mission == 163 || mission == 173) bg = "scenes/maindocksnight.jpg";
        else if(mission == 94 || mission == 84 || mission == 84 || mission == 134 || mission == 124 || mission == 154 || mission == 164 || mission == 174) bg = "scenes/maindocksday.jpg";
        else if(mission == 96 || mission == 86 || mission == 136 || mission == 156 || mission == 126 || mission == 166 || mission == 176) bg = "scenes/maincasino.jpg";
        else if(mission == 95 || mission == 85 || mission == 135 || mission == 155 || mission == 125 || mission == 165 || mission == 175) bg = "scenes/maindistill.jpg";
        else bg = "scenes/mainshop.jpg";

        buttonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonAtlas, context, "button.png", 0, 0);
        buttonThinRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonThinAtlas, context, "buttonthin.png", 0, 0);
        buttonNormalRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonNormalAtlas, context, "buttonnormal.png", 0, 0);
        buttonGameOverRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonGameOverAtlas, context, "button_gameover.png", 0, 0);
        // The background region is created only after the branch above has assigned bg.
        gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverBgAtlas, context, bg, 0, 0);
        gameOverFrameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverFrameAtlas, context, "gameover_frame.png", 0, 0);
        shareFacebookRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shareFacebookAtlas, context, "share_facebook.png", 0, 0);
        shareTwitterRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shareTwitterAtlas, context, "share_twitter.png", 0, 0);
        shareGoogleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shareGoogleAtlas, context, "share_gplus.png", 0, 0);

        // The button and background sprites sit at the origin.
        buttonSprite = new Sprite(0, 0, buttonRegion, buffer);
        gameOverBgSprite = new Sprite(0,0, gameOverBgRegion, buffer);
        // The frame is placed inside the 720x480 background: it runs from x 47 to 676 (47 + 629)
        // and from y 90 to 459 (90 + 369). That leaves 44 pixels on the right and 21 at the
        // bottom.
        gameOverFrameSprite = new Sprite(47, 90, gameOverFrameRegion, buffer);
    }

}
