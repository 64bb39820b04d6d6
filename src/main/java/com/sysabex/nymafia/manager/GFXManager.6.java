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
 * Holds the textures, regions and sprites of the library screen. context, txtMgr and buffer are
 * read by setLibraryGraphics and must be set before it runs.
 */
public class GFXManager {

    private Context context;
    private TextureManager txtMgr;
    private VertexBufferObjectManager buffer;
    /**
     * Bilinear filtering with premultiplied alpha is shared by every atlas below, so all the
     * library PNGs are sampled and blended the same way.
     */
    private TextureOptions txtOpt =  TextureOptions.BILINEAR_PREMULTIPLYALPHA;

    private BitmapTextureAtlas mainMenuBgAtlas;
    private TextureRegion mainMenuBgRegion;
    private Sprite mainMenuBgSprite;

    private BitmapTextureAtlas libFrameAtlas;
    private TextureRegion libFrameRegion;
    private Sprite libFrameSprite;
    private BitmapTextureAtlas libGangstersAtlas, libGangstersSelectedAtlas, libWeaponsAtlas, libWeaponsSelectedAtlas, libItemsAtlas,
    libItemsSelectedAtlas, arrowLeftAtlas, arrowRightAtlas, libGangsterAtlas, libSlickAtlas, libCapoAtlas, libFemmeAtlas,
            libBootleggerAtlas, libUnderbossAtlas, libBossAtlas, libHookerAtlas, libMadameAtlas, libBrawlerAtlas, libThugAtlas,
        libSoldierAtlas, libPoliceAtlas, libBystanders1Atlas, libBystanders2Atlas;
    private BitmapTextureAtlas libTommyGunAtlas, libShotgunAtlas, lib38Atlas, lib45Atlas, libDerringerAtlas, libBaseballBatAtlas,
    libLuparaAtlas, libDoubleBarrelAtlas, libKnucklesAtlas, libGrenadeAtlas, libKnifeAtlas;
    private BitmapTextureAtlas libMoneyAtlas, libAmmoAtlas, libMedicineAtlas, libFoodAtlas, libExtraTimeAtlas,
    libDoubleDmgAtlas, libBulletproofAtlas;
    private TextureRegion libTommyGunRegion, libShotgunRegion, lib38Region, lib45Region, libDerringerRegion, libBaseballBatRegion,
    libLuparaRegion, libDoubleBarrelRegion, libKnucklesRegion, libGrenadeRegion, libKnifeRegion;
    private TextureRegion libMoneyRegion, libAmmoRegion, libMedicineRegion, libFoodRegion, libExtraTimeRegion,
            libDoubleDmgRegion, libBulletproofRegion;

    private TextureRegion libGangstersRegion, libWeaponsRegion, libItemsRegion, libGangstersSelectedRegion,
        libWeaponsSelectedRegion, libItemsSelectedRegion, arrowLeftRegion, arrowRightRegion,
        libGangsterRegion, libSlickRegion, libCapoRegion, libFemmeRegion, libBootleggerRegion, libUnderbossRegion,
        libBossRegion, libHookerRegion, libMadameRegion, libBrawlerRegion, libThugRegion, libSoldierRegion,
            libPoliceRegion, libBystanders1Region, libBystanders2Region;

    /**
     * Loads the textures of the library screen and its main menu background.
     * @param selection index of the background scene; values above 5 use the distillery
     */
    public void setLibraryGraphics(int selection) {

        // The background and the frame get their own 720x480 atlases so either image can fill the
        // whole area without sharing space.
        mainMenuBgAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
        libFrameAtlas = new BitmapTextureAtlas(txtMgr, 720, 480, txtOpt);
        // sprite sheets for left panel (people/weapons/items)
        libGangstersAtlas = new BitmapTextureAtlas(txtMgr, 145, 31, txtOpt);
        // Each selected atlas has the same size as its plain twin (145x31, 128x31, 83x31), so
        // swapping plain and selected images keeps the tab the same size.
        libGangstersSelectedAtlas = new BitmapTextureAtlas(txtMgr, 145, 31, txtOpt);
        libWeaponsAtlas = new BitmapTextureAtlas(txtMgr, 128, 31, txtOpt);
        libWeaponsSelectedAtlas = new BitmapTextureAtlas(txtMgr, 128, 31, txtOpt);
        libItemsAtlas = new BitmapTextureAtlas(txtMgr, 83, 31, txtOpt);
        libItemsSelectedAtlas = new BitmapTextureAtlas(txtMgr, 83, 31, txtOpt);
        // The left and right arrows share one 38x245 size; each arrow image must fit within it
        // from (0,0).
        arrowLeftAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
        arrowRightAtlas = new BitmapTextureAtlas(txtMgr, 38, 245, txtOpt);
        // sprite sheets for gangster category
        libGangsterAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        // Every character portrait gets its own 298x479 atlas with the image at (0,0), so each PNG
        // must be no wider than 298 and no taller than 479.
        libSlickAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libCapoAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libFemmeAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libUnderbossAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libBossAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libBootleggerAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libHookerAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libMadameAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libBrawlerAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libThugAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libSoldierAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libPoliceAtlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libBystanders1Atlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);
        libBystanders2Atlas = new BitmapTextureAtlas(txtMgr, 298, 479, txtOpt);

        libBrawlerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libBrawlerAtlas, context,
                "gui/library/hud_brawler.png", 0, 0);
        libThugRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libThugAtlas, context,
                "gui/library/hud_thug.png", 0, 0);
        libSoldierRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libSoldierAtlas, context,
                "gui/library/hud_soldier.png", 0, 0);
        libGangsterRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libGangsterAtlas, context,
                "gui/library/hud_lowlife.png", 0, 0);
        libSlickRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libSlickAtlas, context,
                "gui/library/hud_slick.png", 0, 0);
        libCapoRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libCapoAtlas, context,
                "gui/library/hud_tommy.png", 0, 0);
        libFemmeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libFemmeAtlas, context,
                "gui/library/hud_femme.png", 0, 0);
        libUnderbossRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libUnderbossAtlas, context,
                "gui/library/hud_underboss.png", 0, 0);
        libBossRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libBossAtlas, context,
                "gui/library/hud_boss.png", 0, 0);
        libBootleggerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libBootleggerAtlas, context,
                "gui/library/hud_bootlegger.png", 0, 0);
        libHookerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libHookerAtlas, context,
                "gui/library/hud_hooker.png", 0, 0);
        libMadameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libMadameAtlas, context,
                "gui/library/hud_madame.png", 0, 0);
        libPoliceRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libPoliceAtlas, context,
                "gui/library/hud_police.png", 0, 0);
        libBystanders1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libBystanders1Atlas, context,
                "gui/library/hud_bystanders1.png", 0, 0);
        libBystanders2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libBystanders2Atlas, context,
                "gui/library/hud_bystanders2.png", 0, 0);
        // sprite sheets for weapon category
        lib38Atlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        // Weapon images are drawn at (0,0) into 300x480 atlases, one per weapon, so no weapon
        // image may exceed 300x480.
        lib45Atlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libBaseballBatAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libKnucklesAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libDerringerAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libDoubleBarrelAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libGrenadeAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libLuparaAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libShotgunAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libTommyGunAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libKnifeAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);

        lib38Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lib38Atlas, context,
                "gui/library/hud_38.png", 0, 0);
        lib45Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(lib45Atlas, context,
                "gui/library/hud_45.png", 0, 0);
        libBaseballBatRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libBaseballBatAtlas, context,
                "gui/library/hud_baseballbat.png", 0, 0);
        libKnucklesRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libKnucklesAtlas, context,
                "gui/library/hud_knuckles.png", 0, 0);
        libKnifeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libKnifeAtlas, context,
                "gui/library/hud_knife.png", 0, 0);
        libDoubleBarrelRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libDoubleBarrelAtlas, context,
                "gui/library/hud_doublebarrel.png", 0, 0);
        libGrenadeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libGrenadeAtlas, context,
                "gui/library/hud_grenade.png", 0, 0);
        libLuparaRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libLuparaAtlas, context,
                "gui/library/hud_lupara.png", 0, 0);
        libShotgunRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libShotgunAtlas, context,
                "gui/library/hud_shotgun.png", 0, 0);
        libTommyGunRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libTommyGunAtlas, context,
                "gui/library/hud_tommygun.png", 0, 0);
        libDerringerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libDerringerAtlas, context,
                "gui/library/hud_derringer.png", 0, 0);

        // sprite sheets for item category
        libMoneyAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        // Item images use the same 300x480 one-image-per-atlas layout as the weapons.
        libMedicineAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libFoodAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libAmmoAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libExtraTimeAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libDoubleDmgAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);
        libBulletproofAtlas = new BitmapTextureAtlas(txtMgr, 300, 480, txtOpt);

        libMoneyRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libMoneyAtlas, context,
                "gui/library/hud_money.png", 0, 0);
        libAmmoRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libAmmoAtlas, context,
                "gui/library/hud_ammo.png", 0, 0);
        libMedicineRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libMedicineAtlas, context,
                "gui/library/hud_medicine.png", 0, 0);
        libFoodRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libFoodAtlas, context,
                "gui/library/hud_food.png", 0, 0);
        libExtraTimeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libExtraTimeAtlas, context,
                "gui/library/hud_time.png", 0, 0);
        libDoubleDmgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libDoubleDmgAtlas, context,
                "gui/library/hud_doubledmg.png", 0, 0);
        libBulletproofRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libBulletproofAtlas, context,
                "gui/library/hud_vest.png", 0, 0);

        String bgStr;
        // Only 0 to 5 pick a named scene; any other value, negatives included, falls through to
        // the distillery image.
        if (selection == 0)  bgStr = "gui/scenes/mainstreet.jpg";
        else if (selection == 1) bgStr = "gui/scenes/mainoffice.jpg";
        else if (selection == 2) bgStr = "gui/scenes/mainstreetday.jpg";
        else if (selection == 3) bgStr = "gui/scenes/maincasino.jpg";
        else if (selection == 4) bgStr = "gui/scenes/maindocksday.jpg";
        else if (selection == 5) bgStr = "gui/scenes/maindocksnight.jpg";
        else {
            // The else branch also gives bgStr a value on every path, so it is always assigned
            // before it is read below.
            bgStr = "gui/scenes/maindistill.jpg";
        }

        // The chosen background is drawn at (0,0) into the 720x480 atlas, so every scene image
        // must be no larger than 720x480.
        mainMenuBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainMenuBgAtlas, context,
                bgStr, 0, 0);

        // Each region below is created at offset (0,0) of its own atlas, so no atlas is shared and
        // no offsets need tracking.
        arrowLeftRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(arrowLeftAtlas, context,
                "gui/arrowleft.png", 0, 0);
        arrowRightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(arrowRightAtlas, context,
                "gui/arrowright.png", 0, 0);
        libFrameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libFrameAtlas, context,
                "gui/library/library_frame.png", 0, 0);

        // Plain and selected tab images are loaded as separate regions so the caller can switch
        // between them without reloading anything.
        libGangstersRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libGangstersAtlas, context,
                "gui/library/gangsters.png", 0, 0);
        libGangstersSelectedRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libGangstersSelectedAtlas,
                context, "gui/library/gangsters_selected.png", 0, 0);
        libWeaponsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libWeaponsAtlas, context,
                "gui/library/weapons.png", 0, 0);
        libWeaponsSelectedRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libWeaponsSelectedAtlas,
                context, "gui/library/weapons_selected.png", 0, 0);
        libItemsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libItemsAtlas, context,
                "gui/library/items.png", 0, 0);
        libItemsSelectedRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(libItemsSelectedAtlas, context,
                "gui/library/items_selected.png", 0, 0);

        // Both sprites sit at the origin and take their size from their regions, so the background
        // and frame line up one over the other. The regions must exist before these lines, because
        // each Sprite is built from one.
        mainMenuBgSprite = new Sprite(0.0f, 0.0f, mainMenuBgRegion, buffer);
        libFrameSprite = new Sprite(0.0f, 0.0f, libFrameRegion, buffer);

    }

    /**
     * Picks the asset path of a random character image.
     * @return the asset path of the chosen character image
     */
    public String getRandomCharBgBackground() {
        // A fresh Random is made on every call, so successive results are not tied to one shared
        // sequence.
        Random rand = new Random();
        // nextInt(7) returns 0 to 6 inclusive, each about equally likely, so the result is one of
        // the first seven paths in the switch.
        int rndInt = rand.nextInt(7);

        // Returns only an asset path; no texture is loaded here, and the caller must load the
        // image itself.
        switch (rndInt) {
            case 0:
                return "gui/library/hud_brawler.png";
            case 1:
                return "gui/library/hud_thug.png";
            case 2:
                return "gui/library/hud_femme.png";
            case 3:
                return "gui/library/hud_hooker.png";
            case 4:
                return "gui/library/hud_lowlife.png";
            case 5:
                return "gui/library/hud_soldier.png";
            case 6:
                return "gui/library/hud_madame.png";
            case 7:
                return "gui/library/hud_bootlegger.png";
            case 8:
                return "gui/library/hud_slick.png";
            case 9:
                return "gui/library/hud_underboss.png";
            case 10:
                return "gui/library/hud_caporegime.png";
            case 11:
                return "gui/library/hud_boss.png";
            default:
                return "gui/library/hud_femme.png";
        }

    }


}
