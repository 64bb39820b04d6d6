package com.sysabex.nymafia.manager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Creates and holds the atlases, texture regions and sprites of the street scene. Each street
 * piece has its own atlas, region and sprite, and setStreetGraphics builds all of them in one
 * pass.
 */
public class GFXManager {
    //STREET
    private BitmapTextureAtlas bldg11Atlas;
    private BitmapTextureAtlas bldg12Atlas;
    private BitmapTextureAtlas bldg1FxAtlas;
    private BitmapTextureAtlas bldg21Atlas;
    private BitmapTextureAtlas bldg22Atlas;
    private BitmapTextureAtlas bldg23Atlas;
    private BitmapTextureAtlas bldg24Atlas;
    private BitmapTextureAtlas bldg25Atlas;
    private BitmapTextureAtlas bldg26Atlas;
    private BitmapTextureAtlas bldg27Atlas;
    private BitmapTextureAtlas bldg28Atlas;
    private BitmapTextureAtlas bldg29Atlas;
    private BitmapTextureAtlas bldg210Atlas;
    private BitmapTextureAtlas bldg211Atlas;
    private BitmapTextureAtlas bldg212Atlas;
    private BitmapTextureAtlas bldg2FxAtlas;
    private BitmapTextureAtlas bldg2Window1OffAtlas;
    private BitmapTextureAtlas bldg2Window1OffFxAtlas;
    private BitmapTextureAtlas bldg2Window2OffAtlas;
    private BitmapTextureAtlas bldg2Window2OffFxAtlas;
    private BitmapTextureAtlas bldg2Window1OnAtlas;
    private BitmapTextureAtlas bldg2Window2OnAtlas;
    private BitmapTextureAtlas bldg2BehindAtlas;
    private BitmapTextureAtlas bldg2DoorCloseAtlas;
    private BitmapTextureAtlas bldg2DoorOpenAtlas;
    private BitmapTextureAtlas bldg2DoorOpenFxAtlas;
    private BitmapTextureAtlas bldg31Atlas;
    private BitmapTextureAtlas bldg32Atlas;
    private BitmapTextureAtlas bldg33Atlas;
    private BitmapTextureAtlas bldg34Atlas;
    private BitmapTextureAtlas bldg35Atlas;
    private BitmapTextureAtlas bldg3FxAtlas;
    private BitmapTextureAtlas bldg3BehindAtlas;

    private TextureRegion car1Region;
    private TextureRegion bldg11Region;
    private TextureRegion bldg12Region;
    private TextureRegion bldg1FxRegion;
    private TextureRegion bldg21Region;
    private TextureRegion bldg22Region;
    private TextureRegion bldg23Region;
    private TextureRegion bldg24Region;
    private TextureRegion bldg25Region;
    private TextureRegion bldg26Region;
    private TextureRegion bldg27Region;
    private TextureRegion bldg28Region;
    private TextureRegion bldg29Region;
    private TextureRegion bldg210Region;
    private TextureRegion bldg211Region;
    private TextureRegion bldg212Region;
    private TextureRegion bldg2FxRegion;
    private TextureRegion bldg2Window1OffRegion;
    private TextureRegion bldg2Window1OffFxRegion;
    private TextureRegion bldg2Window2OffRegion;
    private TextureRegion bldg2Window2OffFxRegion;
    private TextureRegion bldg2Window1OnRegion;
    private TextureRegion bldg2Window2OnRegion;
    private TextureRegion bldg2BehindRegion;
    private TextureRegion bldg2DoorCloseRegion;
    private TextureRegion bldg2DoorOpenRegion;
    private TextureRegion bldg2DoorOpenFxRegion;
    private TextureRegion bldg31Region;
    private TextureRegion bldg32Region;
    private TextureRegion bldg33Region;
    private TextureRegion bldg34Region;
    private TextureRegion bldg35Region;
    private TextureRegion bldg3BehindRegion;


    private Sprite bldg11Sprite;
    private Sprite bldg12Sprite;
    private Sprite bldg1FxSprite;
    private Sprite bldg21Sprite;
    private Sprite bldg22Sprite;
    private Sprite bldg23Sprite;
    private Sprite bldg24Sprite;
    private Sprite bldg25Sprite;
    private Sprite bldg26Sprite;
    private Sprite bldg27Sprite;
    private Sprite bldg28Sprite;
    private Sprite bldg29Sprite;
    private Sprite bldg210Sprite;
    private Sprite bldg211Sprite;
    private Sprite bldg212Sprite;
    private Sprite bldg2FxSprite;
    private Sprite bldg2Window1OffSprite;
    private Sprite bldg2Window1OffFxSprite;
    private Sprite bldg2Window2OffSprite;
    private Sprite bldg2Window2OffFxSprite;
    private Sprite bldg2Window1OnSprite;
    private Sprite bldg2Window2OnSprite;
    private Sprite bldg2BehindSprite;
    private Sprite bldg2DoorCloseSprite;
    private Sprite bldg2DoorOpenSprite;
    private Sprite bldg2DoorOpenFxSprite;
    private Sprite bldg31Sprite;
    private Sprite bldg32Sprite;
    private Sprite bldg33Sprite;
    private Sprite bldg34Sprite;
    private Sprite bldg35Sprite;
    private Sprite bldg3BehindSprite;

    /**
     * Builds every atlas, region and sprite of the street for either the day or the night art.
     * Each call creates new objects and overwrites every field, so references taken from an
     * earlier call keep pointing at the previous set.
     */
    public void setStreetGraphics(boolean isDay) {
        gameOverBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
        // The game-over background picks its file by name directly, night first. The street images
        // go through day() instead.
        if (!isDay) gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverBgAtlas, context, "gui/scenes/mainstreet.jpg", 0, 0);
        else gameOverBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverBgAtlas, context, "gui/scenes/mainstreetday.jpg", 0, 0);
        // This sprite gets ignore-update but no user data tag, unlike the street sprites below.
        gameOverBgSprite = new Sprite(0, 0, gameOverBgRegion, buffer);
        gameOverBgSprite.setIgnoreUpdate(true);

        streetBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
        streetSmokeAtlas = new BitmapTextureAtlas(txtMgr, 693, 365, txtOpt);

        // Each atlas holds exactly one image placed at 0,0, so its width and height must be at
        // least that image's size. An asset replaced by a larger image no longer fits its atlas
        // when its region is created.
        bldg11Atlas = new BitmapTextureAtlas(txtMgr, 73, 425, txtOpt);
        bldg12Atlas = new BitmapTextureAtlas(txtMgr, 63, 480, txtOpt);
        bldg1FxAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);

        bldg21Atlas = new BitmapTextureAtlas(txtMgr, 104, 299, txtOpt);
        bldg22Atlas = new BitmapTextureAtlas(txtMgr, 38, 67, txtOpt);
        bldg23Atlas = new BitmapTextureAtlas(txtMgr, 38, 52, txtOpt);
        bldg24Atlas = new BitmapTextureAtlas(txtMgr, 38, 60, txtOpt);
        bldg25Atlas = new BitmapTextureAtlas(txtMgr, 38, 64, txtOpt);
        bldg26Atlas = new BitmapTextureAtlas(txtMgr, 38, 62, txtOpt);
        bldg27Atlas = new BitmapTextureAtlas(txtMgr, 59, 301, txtOpt);
        bldg28Atlas = new BitmapTextureAtlas(txtMgr, 47, 182, txtOpt);
        bldg29Atlas = new BitmapTextureAtlas(txtMgr, 29, 108, txtOpt);
        bldg210Atlas = new BitmapTextureAtlas(txtMgr, 19, 15, txtOpt);
        bldg211Atlas = new BitmapTextureAtlas(txtMgr, 129, 369, txtOpt);
        bldg212Atlas = new BitmapTextureAtlas(txtMgr, 11, 369, txtOpt);
        bldg2FxAtlas = new BitmapTextureAtlas(txtMgr, 676, 398, txtOpt);
        bldg2Window1OffAtlas = new BitmapTextureAtlas(txtMgr, 45, 64, txtOpt);
        bldg2Window1OffFxAtlas = new BitmapTextureAtlas(txtMgr, 58, 85, txtOpt);
        bldg2Window2OffAtlas = new BitmapTextureAtlas(txtMgr, 43, 63, txtOpt);
        bldg2Window2OffFxAtlas = new BitmapTextureAtlas(txtMgr, 64, 94, txtOpt);
        bldg2Window1OnAtlas = new BitmapTextureAtlas(txtMgr, 44, 63, txtOpt);
        bldg2Window2OnAtlas = new BitmapTextureAtlas(txtMgr, 43, 63, txtOpt);
        bldg2BehindAtlas = new BitmapTextureAtlas(txtMgr, 138, 232, txtOpt);
        bldg2DoorCloseAtlas = new BitmapTextureAtlas(txtMgr, 31, 107, txtOpt);
        bldg2DoorOpenAtlas = new BitmapTextureAtlas(txtMgr, 17, 100, txtOpt);
        bldg2DoorOpenFxAtlas = new BitmapTextureAtlas(txtMgr, 84, 152, txtOpt);

        bldg31Atlas = new BitmapTextureAtlas(txtMgr, 53, 288, txtOpt);
        bldg32Atlas = new BitmapTextureAtlas(txtMgr, 31, 153, txtOpt);
        bldg33Atlas = new BitmapTextureAtlas(txtMgr, 31, 89, txtOpt);
        bldg34Atlas = new BitmapTextureAtlas(txtMgr, 66, 292, txtOpt);
        bldg35Atlas = new BitmapTextureAtlas(txtMgr, 135, 288, txtOpt);
        bldg3FxAtlas = new BitmapTextureAtlas(txtMgr, 260, 308, txtOpt);
        bldg3BehindAtlas = new BitmapTextureAtlas(txtMgr, 49, 92, txtOpt);
        bldg3WindowOffAtlas = new BitmapTextureAtlas(txtMgr, 43, 62, txtOpt);
        bldg3WindowOffFxAtlas = new BitmapTextureAtlas(txtMgr, 63, 88, txtOpt);
        bldg3WindowOnAtlas = new BitmapTextureAtlas(txtMgr, 43, 62, txtOpt);

        lamp11Atlas = new BitmapTextureAtlas(txtMgr, 13, 218, txtOpt);
        lamp12Atlas = new BitmapTextureAtlas(txtMgr, 21, 70, txtOpt);
        lamp13Atlas = new BitmapTextureAtlas(txtMgr, 4, 11, txtOpt);
        lamp14Atlas = new BitmapTextureAtlas(txtMgr, 6, 12, txtOpt);
        lamp15Atlas = new BitmapTextureAtlas(txtMgr, 55, 67, txtOpt);
        lamp2Atlas = new BitmapTextureAtlas(txtMgr, 51, 204, txtOpt);
        lamp3Atlas = new BitmapTextureAtlas(txtMgr, 29, 118, txtOpt);
        lampLightsAtlas = new BitmapTextureAtlas(txtMgr, 332, 480, txtOpt);
        lampFxAtlas = new BitmapTextureAtlas(txtMgr, 256, 297, txtOpt);

        car1Atlas = new BitmapTextureAtlas(txtMgr, 92, 47, txtOpt);
        car2Atlas = new BitmapTextureAtlas(txtMgr, 131, 30, txtOpt);
        car3Atlas = new BitmapTextureAtlas(txtMgr, 159, 96, txtOpt);
        car4Atlas = new BitmapTextureAtlas(txtMgr, 8, 11, txtOpt);
        car5Atlas = new BitmapTextureAtlas(txtMgr, 9, 12, txtOpt);
        carLightsAtlas = new BitmapTextureAtlas(txtMgr, 262, 236, txtOpt);
        carFxAtlas = new BitmapTextureAtlas(txtMgr, 225, 231, txtOpt);

        // Every atlas must exist before its region is cut from it, and every region before the
        // sprite that draws it, which is why the three blocks run in this order.
        lamp11Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lamp11Atlas, context, "objects/street/" + day("lamp11", isDay), 0, 0);
        lamp12Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lamp12Atlas, context, "objects/street/" + day("lamp12", isDay), 0, 0);
        lamp13Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lamp13Atlas, context, "objects/street/" + day("lamp13", isDay), 0, 0);
        lamp14Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lamp14Atlas, context, "objects/street/" + day("lamp14", isDay), 0, 0);
        lamp15Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lamp15Atlas, context, "objects/street/" + day("lamp15", isDay), 0, 0);
        lamp2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lamp2Atlas, context, "objects/street/" + day("lamp2", isDay), 0, 0);
        lamp3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lamp3Atlas, context, "objects/street/" + day("lamp3", isDay), 0, 0);
        lampFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lampFxAtlas, context, "objects/street/" + day("lampfx", isDay), 0, 0);
        // The lamp and car light overlays load the same file for day and night, bypassing day().
        lampLightsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lampLightsAtlas, context, "objects/street/lamplights.png", 0, 0);

        car1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(car1Atlas, context, "objects/street/" + day("car1", isDay), 0, 0);
        car2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(car2Atlas, context, "objects/street/" + day("car2", isDay), 0, 0);
        car3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(car3Atlas, context, "objects/street/" + day("car3", isDay), 0, 0);
        car4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(car4Atlas, context, "objects/street/" + day("car4", isDay), 0, 0);
        car5Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(car5Atlas, context, "objects/street/" + day("car5", isDay), 0, 0);
        carFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(carFxAtlas, context, "objects/street/" + day("carfx", isDay), 0, 0);
        carLightsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(carLightsAtlas, context, "objects/street/carlights.png", 0, 0);

        streetBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetBgAtlas, context, "objects/street/" + day("streetbg", isDay), 0, 0);
        streetSmokeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetSmokeAtlas, context, "objects/street/" + day("smoke", isDay), 0, 0);

        bldg11Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg11Atlas, context, "objects/street/" + day("bldg11", isDay), 0, 0);
        bldg12Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg12Atlas, context, "objects/street/" + day("bldg12", isDay), 0, 0);
        bldg1FxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg1FxAtlas, context, "objects/street/" + day("bldg1fx", isDay), 0, 0);

        bldg21Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg21Atlas, context, "objects/street/" + day("bldg21", isDay), 0, 0);
        bldg22Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg22Atlas, context, "objects/street/" + day("bldg22", isDay), 0, 0);
        bldg23Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg23Atlas, context, "objects/street/" + day("bldg23", isDay), 0, 0);
        bldg24Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg24Atlas, context, "objects/street/" + day("bldg24", isDay), 0, 0);
        bldg25Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg25Atlas, context, "objects/street/" + day("bldg25", isDay), 0, 0);
        bldg26Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg26Atlas, context, "objects/street/" + day("bldg26", isDay), 0, 0);
        bldg27Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg27Atlas, context, "objects/street/" + day("bldg27", isDay), 0, 0);
        bldg28Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg28Atlas, context, "objects/street/" + day("bldg28", isDay), 0, 0);
        bldg29Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg29Atlas, context, "objects/street/" + day("bldg29", isDay), 0, 0);
        bldg210Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg210Atlas, context, "objects/street/" + day("bldg210", isDay), 0, 0);
        bldg211Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg211Atlas, context, "objects/street/" + day("bldg211", isDay), 0, 0);
        bldg212Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg212Atlas, context, "objects/street/" + day("bldg212", isDay), 0, 0);
        bldg2FxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2FxAtlas, context, "objects/street/" + day("bldg2fx", isDay), 0, 0);
        // The behind images, the window-off glows and the door-open glow also load one file for
        // both modes.
        bldg2BehindRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2BehindAtlas, context, "objects/street/" + "bldg2behind.png", 0, 0);

        bldg31Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg31Atlas, context, "objects/street/" + day("bldg31", isDay), 0, 0);
        bldg32Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg32Atlas, context, "objects/street/" + day("bldg32", isDay), 0, 0);
        bldg33Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg33Atlas, context, "objects/street/" + day("bldg33", isDay), 0, 0);
        bldg34Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg34Atlas, context, "objects/street/" + day("bldg34", isDay), 0, 0);
        bldg35Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg35Atlas, context, "objects/street/" + day("bldg35", isDay), 0, 0);
        bldg3FxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg3FxAtlas, context, "objects/street/" + day("bldg3fx", isDay), 0, 0);
        bldg3BehindRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg3BehindAtlas, context, "objects/street/" + "bldg3behind.png", 0, 0);
        bldg3WindowOffRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg3WindowOffAtlas, context, "objects/street/" + day("bldg3windowoff", isDay), 0, 0);
        bldg3WindowOffFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg3WindowOffFxAtlas, context, "objects/street/" + "bldg3windowofffx.png", 0, 0);
        bldg3WindowOnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg3WindowOnAtlas, context, "objects/street/" + day("bldg3windowon", isDay), 0, 0);

        bldg2Window1OffRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2Window1OffAtlas, context, "objects/street/" + day("bldg2window1off", isDay), 0, 0);
        bldg2Window1OffFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2Window1OffFxAtlas, context, "objects/street/" + "bldg2window1offfx.png", 0, 0);
        bldg2Window2OffRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2Window2OffAtlas, context, "objects/street/" + day("bldg2window2off", isDay), 0, 0);
        bldg2Window2OffFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2Window2OffFxAtlas, context, "objects/street/" + "bldg2window2offfx.png", 0, 0);
        bldg2Window1OnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2Window1OnAtlas, context, "objects/street/" + day("bldg2window1on", isDay), 0, 0);
        bldg2Window2OnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2Window2OnAtlas, context, "objects/street/" + day("bldg2window2on", isDay), 0, 0);
        bldg2BehindRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2BehindAtlas, context, "objects/street/" + "bldg2behind.png", 0, 0);
        bldg2DoorCloseRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2DoorCloseAtlas, context, "objects/street/" + day("bldg2doorclose", isDay), 0, 0);
        bldg2DoorOpenRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2DoorOpenAtlas, context, "objects/street/" + day("bldg2dooropen", isDay), 0, 0);
        bldg2DoorOpenFxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bldg2DoorOpenFxAtlas, context, "objects/street/" + "bldg2dooropenfx.png", 0, 0);

        streetBgSprite = new Sprite(0, 0, streetBgRegion, buffer);
        // Smoke starts 108 down and is 365 tall, so it ends at y 473, just above the 480-high
        // bottom edge.
        streetSmokeSprite = new Sprite(0, 108, streetSmokeRegion, buffer);

        // Only bldg11Sprite has culling enabled, so it alone is skipped by the renderer while
        // outside the camera. Every other sprite is drawn regardless.
        bldg11Sprite = new Sprite(0, 0, bldg11Region, buffer);
        bldg11Sprite.setCullingEnabled(true);
        // 657 + 63 = 720, so bldg12 sits flush with the right edge of the 720-wide background.
        bldg12Sprite = new Sprite(657, 0, bldg12Region, buffer);
        bldg1FxSprite = new Sprite(0, 0, bldg1FxRegion, buffer);

        // bldg21 spans x 22 to 126 (width 104). The column pieces bldg22 to bldg26 all start at x
        // 126, right against its edge.
        bldg21Sprite = new Sprite(22, 0, bldg21Region, buffer);
        // The x 126 column stacks from top to bottom as bldg24 (0–60), bldg25 (58–122), bldg23
        // (121–173), bldg26 (171–233) and bldg22 (234–301). Each piece starts at or just above the
        // previous one's bottom, so no gap shows. A change to one height means shifting the pieces
        // below it.
        bldg22Sprite = new Sprite(126, 234, bldg22Region, buffer);
        bldg23Sprite = new Sprite(126, 121, bldg23Region, buffer);
        bldg24Sprite = new Sprite(126, 0, bldg24Region, buffer);
        bldg25Sprite = new Sprite(126, 58, bldg25Region, buffer);
        bldg26Sprite = new Sprite(126, 171, bldg26Region, buffer);
        bldg27Sprite = new Sprite(163, 0, bldg27Region, buffer);
        bldg28Sprite = new Sprite(221, 0, bldg28Region, buffer);
        bldg29Sprite = new Sprite(239, 181, bldg29Region, buffer);
        bldg210Sprite = new Sprite(221, 280, bldg210Region, buffer);
        // bldg211 ends at 558 + 129 = 687, exactly where bldg212 begins. bldg212 ends at 698, the
        // same right edge as bldg2Fx (22 + 676).
        bldg211Sprite = new Sprite(558, 0, bldg211Region, buffer);
        bldg212Sprite = new Sprite(687, 0, bldg212Region, buffer);
        bldg2FxSprite = new Sprite(22, 0, bldg2FxRegion, buffer);
        bldg2BehindSprite = new Sprite(120, 57, bldg2BehindRegion, buffer);
        // The window-off glow images are larger and shifted up and left so they surround their
        // window. Window1OffFx at (116,49), 58x85, covers x 116–174 and y 49–134, enclosing
        // Window1Off at x 123–168 and y 59–123.
        bldg2Window1OffSprite = new Sprite(123, 59, bldg2Window1OffRegion, buffer);
        bldg2Window1OffFxSprite = new Sprite(116, 49, bldg2Window1OffFxRegion, buffer);
        bldg2Window2OffSprite = new Sprite(125, 172, bldg2Window2OffRegion, buffer);
        bldg2Window2OffFxSprite = new Sprite(110, 154, bldg2Window2OffFxRegion, buffer);
        // Window1On sits one pixel right of Window1Off (124 against 123) and is one pixel narrower
        // and shorter. Window2On and Window2Off share position and size. These offsets must be
        // kept when on and off images are swapped.
        bldg2Window1OnSprite = new Sprite(124, 59, bldg2Window1OnRegion, buffer);
        bldg2Window2OnSprite = new Sprite(125, 172, bldg2Window2OnRegion, buffer);
        // The closed door spans x 221–252. The open door is a 17-wide strip at 236–253, so it
        // covers only the right part of the doorway.
        bldg2DoorCloseSprite = new Sprite(221, 180, bldg2DoorCloseRegion, buffer);
        bldg2DoorOpenSprite = new Sprite(236, 180, bldg2DoorOpenRegion, buffer);
        bldg2DoorOpenFxSprite = new Sprite(195, 149, bldg2DoorOpenFxRegion, buffer);

        // The bldg3 pieces run from bldg31 at x 438 to bldg35 ending at 562 + 135 = 697. bldg3Fx,
        // also at 438 and 260 wide, reaches 698.
        bldg31Sprite = new Sprite(438, 0, bldg31Region, buffer);
        bldg32Sprite = new Sprite(490, 0, bldg32Region, buffer);
        bldg33Sprite = new Sprite(490, 199, bldg33Region, buffer);
        bldg34Sprite = new Sprite(519, 1, bldg34Region, buffer);
        bldg35Sprite = new Sprite(562, 0, bldg35Region, buffer);
        bldg3FxSprite = new Sprite(438, 0, bldg3FxRegion, buffer);
        bldg3BehindSprite = new Sprite(486, 144, bldg3BehindRegion, buffer);
        // The on and off windows share position (485,143) and size 43x62, so either can replace
        // the other without an offset. bldg3Behind starts one pixel further in, at (486,144).
        bldg3WindowOffSprite = new Sprite(485, 143, bldg3WindowOffRegion, buffer);
        bldg3WindowOffFxSprite = new Sprite(471, 131, bldg3WindowOffFxRegion, buffer);
        bldg3WindowOnSprite = new Sprite(485, 143, bldg3WindowOnRegion, buffer);

        lamp11Sprite = new Sprite(163, 88, lamp11Region, buffer);
        lamp12Sprite = new Sprite(160, 305, lamp12Region, buffer);
        lamp13Sprite = new Sprite(156, 362, lamp13Region, buffer);
        lamp14Sprite = new Sprite(181, 362, lamp14Region, buffer);
        lamp15Sprite = new Sprite(173, 79, lamp15Region, buffer);
        lamp2Sprite = new Sprite(249, 100, lamp2Region, buffer);
        lamp3Sprite = new Sprite(350, 138, lamp3Region, buffer);
        // lampLights covers the full 480 height, from x 99 to 431.
        lampLightsSprite = new Sprite(99, 0, lampLightsRegion, buffer);
        lampFxSprite = new Sprite(109, 88, lampFxRegion, buffer);

        car1Sprite = new Sprite(384, 240, car1Region, buffer);
        car2Sprite = new Sprite(367, 286, car2Region, buffer);
        car3Sprite = new Sprite(353, 316, car3Region, buffer);
        car4Sprite = new Sprite(376, 261, car4Region, buffer);
        // car4 and car5 sit on the same row (y 261), 100 pixels apart.
        car5Sprite = new Sprite(476, 261, car5Region, buffer);
        carLightsSprite = new Sprite(305, 244, carLightsRegion, buffer);
        carFxSprite = new Sprite(322, 222, carFxRegion, buffer);

        // The user data string is the only group marker a sprite carries. Sprites of one group
        // share the same string, so a new sprite must take its group's exact tag. Changing a tag
        // takes the sprite out of its group.
        streetBgSprite.setUserData("bg");
        streetSmokeSprite.setUserData("smoke");

        bldg11Sprite.setUserData("bldg1");
        bldg12Sprite.setUserData("bldg1");
        bldg1FxSprite.setUserData("bldg1");

        bldg21Sprite.setUserData("bldg2");
        bldg22Sprite.setUserData("bldg2");
        bldg23Sprite.setUserData("bldg2");
        bldg24Sprite.setUserData("bldg2");
        bldg25Sprite.setUserData("bldg2");
        bldg26Sprite.setUserData("bldg2");
        bldg27Sprite.setUserData("bldg2");
        bldg28Sprite.setUserData("bldg2");
        bldg29Sprite.setUserData("bldg2");
        bldg210Sprite.setUserData("bldg2");
        bldg211Sprite.setUserData("bldg2");
        bldg212Sprite.setUserData("bldg2");
        bldg2FxSprite.setUserData("bldg2");
        bldg2BehindSprite.setUserData("bldg2");
        bldg2Window1OffSprite.setUserData("bldg2");
        bldg2Window1OffFxSprite.setUserData("bldg2");
        bldg2Window2OffSprite.setUserData("bldg2");
        bldg2Window2OffFxSprite.setUserData("bldg2");
        bldg2Window1OnSprite.setUserData("bldg2");
        bldg2Window2OnSprite.setUserData("bldg2");
        bldg2DoorCloseSprite.setUserData("bldg2");
        bldg2DoorOpenSprite.setUserData("bldg2");
        bldg2DoorOpenFxSprite.setUserData("bldg2");

        bldg31Sprite.setUserData("bldg3");
        bldg32Sprite.setUserData("bldg3");
        bldg33Sprite.setUserData("bldg3");
        bldg34Sprite.setUserData("bldg3");
        bldg35Sprite.setUserData("bldg3");
        bldg3FxSprite.setUserData("bldg3");
        bldg3BehindSprite.setUserData("bldg3");
        bldg3WindowOffSprite.setUserData("bldg3");
        bldg3WindowOffFxSprite.setUserData("bldg3");
        bldg3WindowOnSprite.setUserData("bldg3");

        lamp11Sprite.setUserData("lamp1");
        lamp12Sprite.setUserData("lamp1");
        lamp13Sprite.setUserData("lamp1");
        lamp14Sprite.setUserData("lamp1");
        lamp15Sprite.setUserData("lamp1");
        // lamp3Sprite also carries "lamp2", so lamp2 and lamp3 share one group. lampLights and
        // lampFx join the lamp1 pieces.
        lamp2Sprite.setUserData("lamp2");
        lamp3Sprite.setUserData("lamp2");
        lampLightsSprite.setUserData("lamp1");
        lampFxSprite.setUserData("lamp1");

        car1Sprite.setUserData("car");
        car2Sprite.setUserData("car");
        car3Sprite.setUserData("car");
        car4Sprite.setUserData("car");
        car5Sprite.setUserData("car");
        carLightsSprite.setUserData("car");
        carFxSprite.setUserData("car");

        // Ignore-update makes AndEngine skip each sprite's onUpdate, so entity modifiers and
        // update handlers registered on these sprites do not run. A sprite that should move, fade
        // or change over time needs setIgnoreUpdate(false) first. Drawing is not affected.
        streetBgSprite.setIgnoreUpdate(true);
        streetSmokeSprite.setIgnoreUpdate(true);

        bldg11Sprite.setIgnoreUpdate(true);
        bldg12Sprite.setIgnoreUpdate(true);
        bldg1FxSprite.setIgnoreUpdate(true);

        bldg21Sprite.setIgnoreUpdate(true);
        bldg22Sprite.setIgnoreUpdate(true);
        bldg23Sprite.setIgnoreUpdate(true);
        bldg24Sprite.setIgnoreUpdate(true);
        bldg25Sprite.setIgnoreUpdate(true);
        bldg26Sprite.setIgnoreUpdate(true);
        bldg27Sprite.setIgnoreUpdate(true);
        bldg28Sprite.setIgnoreUpdate(true);
        bldg29Sprite.setIgnoreUpdate(true);
        bldg210Sprite.setIgnoreUpdate(true);
        bldg211Sprite.setIgnoreUpdate(true);
        bldg212Sprite.setIgnoreUpdate(true);
        bldg2FxSprite.setIgnoreUpdate(true);
        bldg2BehindSprite.setIgnoreUpdate(true);
        bldg2Window1OffSprite.setIgnoreUpdate(true);
        bldg2Window1OffFxSprite.setIgnoreUpdate(true);
        bldg2Window2OffSprite.setIgnoreUpdate(true);
        bldg2Window2OffFxSprite.setIgnoreUpdate(true);
        bldg2Window1OnSprite.setIgnoreUpdate(true);
        bldg2Window2OnSprite.setIgnoreUpdate(true);
        bldg2DoorCloseSprite.setIgnoreUpdate(true);
        bldg2DoorOpenSprite.setIgnoreUpdate(true);
        bldg2DoorOpenFxSprite.setIgnoreUpdate(true);

        bldg31Sprite.setIgnoreUpdate(true);
        bldg32Sprite.setIgnoreUpdate(true);
        bldg33Sprite.setIgnoreUpdate(true);
        bldg34Sprite.setIgnoreUpdate(true);
        bldg35Sprite.setIgnoreUpdate(true);
        bldg3FxSprite.setIgnoreUpdate(true);
        bldg3BehindSprite.setIgnoreUpdate(true);
        bldg3WindowOffSprite.setIgnoreUpdate(true);
        bldg3WindowOffFxSprite.setIgnoreUpdate(true);
        bldg3WindowOnSprite.setIgnoreUpdate(true);

        lamp11Sprite.setIgnoreUpdate(true);
        lamp12Sprite.setIgnoreUpdate(true);
        lamp13Sprite.setIgnoreUpdate(true);
        lamp14Sprite.setIgnoreUpdate(true);
        lamp15Sprite.setIgnoreUpdate(true);
        lampLightsSprite.setIgnoreUpdate(true);
        lampFxSprite.setIgnoreUpdate(true);
        lamp2Sprite.setIgnoreUpdate(true);
        lamp3Sprite.setIgnoreUpdate(true);

        car1Sprite.setIgnoreUpdate(true);
        car2Sprite.setIgnoreUpdate(true);
        car3Sprite.setIgnoreUpdate(true);
        car4Sprite.setIgnoreUpdate(true);
        car5Sprite.setIgnoreUpdate(true);
        carLightsSprite.setIgnoreUpdate(true);
        carFxSprite.setIgnoreUpdate(true);
    }

}
