/*
 * Shows a browsable encyclopedia screen with three tabs (gangsters, weapons and items), each
 * listing one entry at a time with a picture, a name, a description and stats. The engine calls
 * onCreateEngineOptions, onCreateResources and onCreateScene in turn. onCreateResources builds a
 * loading scene, and onCreateScene shows it and starts LoadTask, which loads sounds, atlases and
 * fonts off the UI thread. LoadTask then fills the gangsters scene and, on the update thread,
 * builds the HUD and switches to that scene. HUD touch handlers change the shared menuSelected and
 * per-tab selection indices, then call updateFrameContents, which rebuilds the active tab's scene
 * from parallel string arrays indexed by that selection.
 */
package com.sysabex.nymafia.game;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.manager.SFXManager;
import com.sysabex.nymafia.scene.MafiaScene;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;

/**
 * Many fields below stay null until LoadTask has finished and setHUD has run, so nothing that
 * touches sprites, fonts or sounds may run before then.
 */
public class LibraryActivity extends SimpleBaseGameActivity  {
	
	/* Graphics manager and graphics elements */
	private GFXManager gfx;
	/**
	 * Created only in LoadTask.doInBackground; every HUD touch handler plays a sound through it,
	 * which is one reason setHUD runs only after that task returns.
	 */
	private SFXManager sfx;
	/**
	 * bgSprite and frameSprite are taken from gfx once and shared by all three tab scenes; an
	 * entity has one parent at a time, so each update method detaches them from whatever scene
	 * holds them before attaching them to its own.
	 */
	private Sprite bgSprite, frameSprite;
	private Sprite arrowLeftSprite, arrowRightSprite, backButtonSprite;
	/**
	 * Tab sprites are touch areas; the matching selected sprites sit at the same coordinates, are
	 * not touch areas and are drawn over a tab only to mark it as active.
	 */
	private Sprite gngSprite, wpnSprite, itemSprite;
	private Sprite gngSelectedSprite, wpnSelectedSprite, itemSelectedSprite;
	/**
	 * Set on the camera rather than on a scene, so its buttons stay on screen when the engine
	 * switches between the three tab scenes.
	 */
	private HUD hud;
	/**
	 * Taken in onCreateScene and passed to every sprite and Text built afterwards.
	 */
	private VertexBufferObjectManager buffer;
	/**
	 * The three stroke sizes let the weapon and item update methods fit long names; contentFont
	 * draws descriptions and stats.
	 */
	private StrokeFont headerFont;
	private StrokeFont smallHeaderFont;
	private StrokeFont tinyHeaderFont;
	private Font contentFont;
	
	/* Scenes */
	private Scene loadScene;
	/**
	 * One scene per tab, each emptied and rebuilt by its update method whenever the selection
	 * changes; the engine shows only the scene of the active tab.
	 */
	private Scene gangstersScene;
	private Scene weaponsScene;
	private Scene itemsScene;
	
	/* Menu content variables */
	private int menuSelected = 0;
	/**
	 * One index per tab, so switching tabs returns to the entry last viewed there; each must stay
	 * between 0 and its NAMES array length minus one, which the arrow handlers keep by wrapping.
	 */
	public int gangsterSelected = 0;
	public int weaponSelected = 0;
	public int itemSelected = 0;
	
	/* Menus indicators */
	static final int GANGSTERS_MENU = 0;
	static final int WEAPONS_MENU = 1;
	static final int ITEMS_MENU = 2;
	
	/* Texts used in Library */
	public static final String[] GANGSTER_NAMES = { "BRAWLER", "THUG", "LOWLIFE", "SOLDIER", "SLICK",
			"CAPOREGIME", "BOOTLEGGER", "UNDERBOSS", "BOSS", "FEMME FATALE", "HOOKER", "MADAME", "POLICEMEN", "BYSTANDERS" };

	/**
	 * Parallel to GANGSTER_NAMES and GANGSTER_STATS: index i of each describes the same gangster,
	 * and all three hold 14 strings. The arrows wrap by the NAMES length, so a shorter TEXTS or
	 * STATS array would throw ArrayIndexOutOfBoundsException in updateGangsterInfo.
	 */
	public static final String[] GANGSTER_TEXTS = {
			"Regular customer of any street or bar fight. Fueled by cheap booze, they can beat the heck out of most decent men. But you are not decent ' and you have a gun.",
			"Don't tell this guy that size doesn't matter - they can prove you wrong. They don't need brains for their line of work, therefore lots of muscle comes handy. Don't let them hit you - it will hurt.",
			"Lowlife is a bottom feeder species. They inhabit lowest joints, docks and streets. What they lack in mental or physical strength they compensate with lack of moral strength. ",
			"Lowest rank in mafia. Soldiers do the dirty work for the mob - collect protection fees, fight other gangs, intimidate and beat people in debt, etc. Not to be underestimated though.",
			"Mysterious guy. Weak but smart. Merciless. No one saw him smile. They say he killed more than hundred people - some for money, some because he just didn't like them.",
			"Capo or caporegime was a mafia officer. They were devoted to their family and dangerous to everyone else. Capo is the highest ranking gangster you will find on the street.",
			"Booze was in high demand in prohibition era and brewing it was a profitable business. Best job for a farm boy in the city. And it comes with some aura of a bad guy - chicks should dig it ' but they didn't.",
			"Underboss or capo bastone is like a CEO of the Mafia family. They run daily business and are groomed to become 'the boss' if something bad happens to the boss. Sometimes they take care it does.",
			"Boss is head of the family, his word is the law. He started from the bottom, now he's on the top. And not mention fat. He has a lot of friends in politics, the church, regular business and the police. If he runs out of money, he runs out of friends.",
			"Mistress of the boss. Rumors say, it is she who runs the show. She pretends to be from Paris, but in fact she comes from Queens. She's got the looks and also a gun. Both are deadly.",
			"Princess of the night, prostitutes were common in prohibition era. Toughened by the street, they don't go down easy, well unless you pay.",
			"Ex lady of the night, but with her managerial skills she climbed up the ladder. She runs a brothel now and can take care of troublesome customers her self.",
			"Policeman of the era often worked more for the Mafia than for the people - because Mafia paid better. Naturally, cops are good guys and will only shoot back if you shoot them first. Be careful though, you might get arrested.",
			"Mafia operated on streets and innocent bystanders often got caught in bad situation. Help them run from the harms way and they will repay you. But you can also mug them if you are short on cash." };
	
	// Mf stats: hit points, weapon, morale, money
	public static final String[] GANGSTER_STATS = { "Hit points: High\nWeapon: Brass Knuckles\nMorale: Good\nMoney: Dimes & cents",
													"Hit points: High\nWeapon: Baseball Bat\nMorale: Good\nMoney: Few bucks",
													"Hit points: Average\nWeapon: Colt .38 Special\nMorale: Low\nMoney: Dimes & cents",
													"Hit points: Average\nWeapon: Colt .38 Special\nMorale: Fair\nMoney: Few bucks",
													"Hit points: Low \nWeapon: Colt .45\nMorale: Steel\nMoney: Decent",
													"Hit points: Average\nWeapon: Tommy Gun\nMorale: Good\nMoney: Decent",
													"Hit points: High\nWeapon: Double Barrel Shotgun\nMorale: Low\nMoney: Few bucks",
													"Hit points: High\nWeapon: Shotgun\nMorale: Steel\nMoney: Good",
													"Hit points: High\nWeapon: Colt .45\nMorale: Fair\nMoney: A LOT",
													"Hit points: Low\nWeapon: Derringer\nMorale: Low\nMoney: Varies",
													"Hit points: Low\nWeapon: Derringer\nMorale: Fair\nMoney: Varies",
													"Hit points: Average\nWeapon: Lupara\nMorale: Good\nMoney: Good",
													"Hit points: Good\nWeapon: Colt .38 Special\nMorale: Fair\nMoney: Few bucks",
													"Hit points: Low - Average\nWeapon: Unarmed\nMorale: Low\nMoney: Decent" };
	// Wpn stats: Damage, Accuracy, Critical hit, ammo, ROF, reload time
	public static final String[] WEAPON_NAMES = { "BRASS KNUCKLES",
													"BASEBALL BAT",
													"KNIFE",
													"DERRINGER",
													"COLT .38 SPECIAL",
													"COLT .45",
													"LUPARA",
													"DOUBLE BARREL SHOTGUN",
													"PUMP-ACTION SHOTGUN",
													"TOMMY GUN",
													"GRENADE" };
	
	/**
	 * Parallel to WEAPON_NAMES and WEAPON_STATS, 11 entries each, all read with weaponSelected.
	 */
	public static final String[] WEAPON_TEXTS = {
			"Brass Knuckles were a popular weapon of low ranking mafia members and other brawlers. They concentrate force of a fist hit on smaller area and cause much more damage as bare fist hit.",
			"Baseball bat is still today trademark of the mob thugs. Their popularity is obvious due to high cost efficiency. Also it doesn't take a brain surgeon's skill or knowledge to use it.",
			"The ultimate fist fighting weapon.",
			"Derringers are small, double barrel pistols, perfect for concealed carrying, even with a tight dress. Therefore Derringer is considered to be a ladies weapon.",
			"If you are looking for a gangster's weapon of choice Colt .38 Special will do it. Cheap, reliable and easy to operate .38 was used in many famous mafia killings.",
			"Colt .45 is was of the most powerful pistols on the mafia market. It is semi-automatic and it has a clip magazine for fast reloading. .45 is extremely accurate and reliable.",
			"Lupara is a double barrel shotgun with a sawn-off barrels for better scatter and easier concealment. Originally an Italian mafia weapon, but also very popular with their American brethren.",
			"This is primarily a hunting weapon and as such it is easy to buy and legal to own. With scatter shot it can come very handy in a mob clash frenzy and can cause extreme damage.",
			"Pump-action shotgun remedies main problem of its predecessor - double barrel shotgun - low ammunition space and slow reload. Its rate of fire can't match a pistol, but accuracy and damage in short range is superb.",
			"Object of desire for any gangster was Tommy gun. Full automatic action with high rate of fire, large .45 magazines, high reliability and small size is all you need if you want a title of a really bad guy.",
			"Grenade will explode and can hit anything on the scene - gangsters and innocent bystanders alike, so use it carefully to avoid unnecessary blood bath." };
	
	/**
	 * Each entry is newline-separated lines that render as a multi-line Text placed below the
	 * wrapped description.
	 */
	public static final String[] WEAPON_STATS = { "Damage: Low\nAccuracy: Medium\nCritical Hit: Extreme\nAmmunition: NA\nRate of Fire: Good\nReload Time: NA",
												  "Damage: Medium\nAccuracy: Good\nCritical Hit: Low\nAmmunition: NA\nRate of Fire: Good\nReload Time: NA",
												  "Damage: High\nAccuracy: Medium\nCritical Hit: High\nAmmunition: NA\nRate of Fire: NA",
												  "Damage: Low\nAccuracy: Poor\nCritical Hit: Low\nAmmunition: 2\nRate of Fire: Low\nReload Time: Medium",
												  "Damage: Low\nAccuracy: Poor\nCritical Hit: Low\nAmmunition: 6\nRate of Fire: Good\nReload Time: Medium",
												  "Damage: High\nAccuracy: Medium\nCritical Hit: Medium\nAmmunition: 8\nRate of Fire: Good\nReload Time: Good",
												  "Damage: Medium\nAccuracy: Medium\nCritical Hit: Good\nAmmunition: 2\nRate of Fire: Good\nReload Time: Poor",
												  "Damage: High\nAccuracy: Good\nCritical Hit: Extreme\nAmmunition: 2\nRate of Fire: Good\nReload Time: Poor",
												  "Damage: Medium\nAccuracy: Good\nCritical Hit: Extreme\nAmmunition: 10\nRate of Fire: Low\nReload Time: Poor",
												  "Damage: High\nAccuracy: Low\nCritical Hit: Medium\nAmmunition: 50\nRate of Fire: Extreme\nReload Time: Poor",
												  "Damage: High\nAccuracy: Good\nCritical Hit: Low\nAmmunition: 4\nRate of Fire: Medium\nReload Time: NA" };

	/**
	 * Parallel to ITEM_TEXTS and ITEM_STATS, 9 entries each; name length picks the header font, so
	 * "MONEY (FIGHTING)" (16 characters, not over 16) gets the 36 px font.
	 */
	public static final String[] ITEM_NAMES = { "MONEY (FIGHTING)",
			"MONEY (MUGGING)",
			"MEDICINE",
			"FOOD",
			"AMMUNITION",
			"EXTRA TIME",
			"DOUBLE DAMAGE",
			"GRENADE",
			"BULLETPROOF VEST" };
	
	/**
	 * Read with itemSelected in updateItemInfo; must keep the same order as ITEM_NAMES.
	 */
	public static final String[] ITEM_TEXTS = {
			"Killed gangsters or bystanders will sometimes drop money. Amount varies based on gangster's rank. Money can be used to purchase most item in the shop. ",
			"In general you should be nice to innocent citizens, as your standing with them will greatly improve your honor. But if times are hard you can always mug some and snatch their hard earned money.",
			"In fight people get hurt. You don't care much unless it is you. And if it is you, you will need medicines to heal. In story mode you can only heal when resting, but in other modes medicines can be obtained in drops left by unharmed bystanders when they exit scene.",
			"Food will make you stronger. Food is of highest importance in story mode, because you can't heal during the fight. In story mode you can only eat when resting and you have to eat every day or else you will lose health. In other modes medicines can be obtained during the fight in drops left by unharmed bystanders when they exit scene.",
			"In story mode you will need to gather ammunition dropped by killed gangsters or buy it in the shop. If you run out in the fight, you will have to use fists. In other modes killed gangsters will drop weapons you can pick and use. Pistols use bullets, shotguns use slugs and Tommy gun uses drum magazines.",
			"This special buff can only be found in Freeplay mode, because you race against the time. Extra time will be dropped by unharmed bystanders when they exit scene. There is also a chance that extra time buff will be dropped when your time is almost out.",
			"This special buff can only drop in Freeplay, Last Stand or Arcade mode. I guess you already guessed what it does from its name ' but just in case - it will double your damage.",
			"This bada-boom kind of weapon can be bought in the shop for the Story mode. In other modes it can be dropped by killed high ranking gangsters. It will explode on pick, so use it wise as it can damage all characters on scene - gangsters and innocents.",
			"Probably single most important piece of equipment in game - at least if you want to stick around for some time. BP vest can stop most bullets and greatly lower damage you would receive. The size of the BP vest determines chance to stop the bullet." };
	
	// Item stats: Drop rate
	public static final String[] ITEM_STATS = { "Drop chance: Medium",
												"Drop chance: High",
												"",
												"Drop chance: Low",
												"Drop chance: Low",
												"Drop chance: Low",
												"Drop chance: Medium",
												"Drop chance: Low",
												"Drop chance: Low"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// gfx must exist before onCreateResources and onCreateScene run, since both read atlases,
		// fonts and sprites from it.
		gfx = new GFXManager(getTextureManager(), getFontManager(), getVertexBufferObjectManager(), this);
		// The launching intent's "background" extra selects the library graphics; when the extra
		// is absent, 0 is passed.
		gfx.setLibraryGraphics(getIntent().getIntExtra("background",0));
		// These calls only prepare groups of atlases and regions; onCreateResources loads the logo
		// atlas and two fonts right away, and LoadTask loads the library and target atlases later.
		gfx.setMainMenuGraphics();
		gfx.setFonts();
		gfx.setTargetGraphics();
		
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Locks the activity to landscape so the fixed camera coordinates used for every sprite
		// below line up with the screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// All positions in this class are in these camera units; FillResolutionPolicy then
		// stretches the camera to fill the device screen.
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH,
				MafiaScene.CAMERA_HEIGHT);
		// The first argument asks for fullscreen; LANDSCAPE_SENSOR allows either landscape
		// direction.
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR,
				new FillResolutionPolicy(), camera);
				// Music and sound must be enabled here, or getSoundManager would have nothing for
				// the SFXManager built in LoadTask.
				engineOptions.getAudioOptions().setNeedsMusic(true);
				engineOptions.getAudioOptions().setNeedsSound(true);
				
		return engineOptions;
	}

	/**
	 * Loads only what the loading scene draws, so it can appear at once while LoadTask loads the
	 * rest.
	 */
	protected void onCreateResources() {
		
		gfx.getMainMenuLogoAtlas().load(); //load splashscreen resources
		gfx.getReloadFont().load();
		gfx.getTipsFont().load();
		initSplashScene();	// Initialize splashscreen scene
	}
	
	/**
	 * Builds loadScene with a centered logo, an animated LOADING text and a tip, each placed
	 * relative to the camera's vertical center.
	 */
	private void initSplashScene() {
		loadScene = new Scene();

		Sprite splashLogo = new Sprite(470.0f, 300.0f,
				gfx.getMainMenuLogoRegion(), getVertexBufferObjectManager());
		// x = (camera width - logo width) / 2 centers the logo; the constructor's 470,300 is
		// replaced, and the logo ends 30 units above vertical center.
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
		splashLogo.setPosition(x, y - 30);
		
		loadScene.attachChild(splashLogo);
		
		// TickerText reveals "LOADING..." at 7 characters per second, right-aligned; it is
		// centered like the logo and sits 100 units below center.
		Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...", new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7), getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		loadTxt.setPosition(x, 100+y);
		loadScene.attachChild(loadTxt);
		
        // The tip comes from Mission; the text is wrapped by words at 650 units, centered line by
        // line and placed 180 units below center, under the loading text.
        String tips= Mission.getMissionLoadingString(9);
       
        gfx.getTipsFont().load();
        Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, getVertexBufferObjectManager());
        tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
        tipsTxt.setAutoWrap(AutoWrap.WORDS);
        tipsTxt.setAutoWrapWidth(650);
        x = (MafiaScene.CAMERA_WIDTH- tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(x, 180 + y);
		loadScene.attachChild(tipsTxt);
        
		
	}
	
	/**
	 * Loads every library and target atlas that gfx holds; LoadTask calls it off the UI thread
	 * before any tab scene uses those regions.
	 */
	public void loadLibraryResources() {
		ArrayList<BitmapTextureAtlas> list = gfx.getLibraryAtlasList();
		ArrayList<BitmapTextureAtlas> targets = gfx.getTargetAtlasList();
		for (BitmapTextureAtlas atlas : list) atlas.load();
		for (BitmapTextureAtlas target : targets) target.load();
	}
	
	
	@Override
	protected Scene onCreateScene() {
		
		// Every sprite and Text built later in setHUD and the update methods uses this buffer.
		buffer = getVertexBufferObjectManager();
		bgSprite = gfx.getMainMenuBgSprite();
		frameSprite = gfx.getLibFrameSprite();
		
		// The tab scenes start empty; they are filled by the update methods once fonts and atlases
		// are loaded.
		gangstersScene = new Scene();
		weaponsScene = new Scene();
		itemsScene = new Scene();
		
		hud = new HUD();
		
		// The task runs in the background while loadScene, returned below, is shown; it ends by
		// swapping in gangstersScene.
		new LoadTask().execute();
		 
		return loadScene;
	}
	 
	/**
	 * Loads everything the library needs off the UI thread, then builds the first tab and HUD; the
	 * fields it sets are read by the HUD handlers and update methods.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Void> { 
		@Override
		protected Void doInBackground(Void... params) {
			
	        try {
	            // Keeps the loading screen up for at least 1.5 seconds plus load time; if
	            // interrupted, the trace is printed and loading continues.
	            Thread.sleep(1500);
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        }
	        
	        sfx = new SFXManager(getSoundManager(), LibraryActivity.this, false);
	        
	        // Atlases must be loaded before updateFrameContents builds sprites from their regions
	        // in onPostExecute.
	        loadLibraryResources();
			
			// Three stroke header sizes (44, 36 and 28), each on its own 256x256 atlas, plus an 18
			// px gray content font on a 256x256 atlas. All of them must be loaded before
			// onPostExecute builds Text objects with them.
			FontFactory.setAssetBasePath("font/");
			ITexture headerTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITexture smallHeaderTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITexture tinyHeaderTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			headerFont = FontFactory.createStrokeFromAsset(getFontManager(), headerTexture, getAssets(), "Krungthep.ttf", 44, true, Color.parseColor("#E6E6E6"), 1, Color.BLACK);
			smallHeaderFont = FontFactory.createStrokeFromAsset(getFontManager(), smallHeaderTexture, getAssets(), "Krungthep.ttf", 36, true, Color.parseColor("#E6E6E6"), 1, Color.BLACK);
			tinyHeaderFont = FontFactory.createStrokeFromAsset(getFontManager(), tinyHeaderTexture, getAssets(), "Krungthep.ttf", 28, true, Color.parseColor("#E6E6E6"), 1, Color.BLACK);
			// Unlike the stroke fonts, this font gets its own texture from the texture manager
			// rather than a separately built atlas.
			contentFont = (FontFactory.createFromAsset(getFontManager(), getTextureManager(), 256, 256, TextureOptions.BILINEAR, getAssets(), "Krungthep.ttf", 18, true, Color.GRAY));
			
			tinyHeaderFont.load();
			smallHeaderFont.load();
			headerFont.load();
			contentFont.load();

			return null;
		}
		
	  	@Override
	   	protected void onPostExecute(Void result) {
	   		super.onPostExecute(result);
	   		// menuSelected is still GANGSTERS_MENU at this point, so this fills gangstersScene,
	   		// the scene shown next.
	   		updateFrameContents(menuSelected);
	   		// Scene and HUD changes are queued to the engine's update thread so the entity tree
	   		// changes between engine updates.
	   		runOnUpdateThread(new Runnable() {
	   			@Override
	   			public void run() {
	   				loadScene.detachSelf();
	   				// Built only now because its handlers use sfx and its sprites use library
	   				// regions loaded by the task.
	   				setHUD(); 
	   				mEngine.setScene(gangstersScene);
	   			}
	   		});
	   		
	   	}
	}


	/**
	 * Builds the HUD once: arrows step through the active tab's entries, three tab sprites switch
	 * tabs, and the back button ends the activity; every handler changes shared state, then
	 * rebuilds the visible scene.
	 */
	protected void setHUD() {
		
		// The left arrow steps back through the active tab, wrapping from the first entry to the
		// last.
		arrowLeftSprite = new Sprite(35.0f, 143.0f, gfx.getArrowLeftRegion(), buffer) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
									  final float pTouchAreaLocalX,
									  final float pTouchAreaLocalY) {
				// Only ACTION_DOWN changes anything, so one tap steps once rather than again on
				// move or release; true is returned for every event, marking it handled.
				if (pSceneTouchEvent.isActionDown()) {
					if (menuSelected == GANGSTERS_MENU) {
						// Wraps backwards: at index 0 it jumps to GANGSTER_NAMES.length - 1, which
						// is 13.
						if (gangsterSelected - 1 >= 0) {
							gangsterSelected--;
						} else {
							gangsterSelected = GANGSTER_NAMES.length - 1;
						}
					} else if (menuSelected == WEAPONS_MENU) {
						if (weaponSelected - 1 >= 0) {
							weaponSelected--;
						} else {
							weaponSelected = WEAPON_NAMES.length - 1;
						}
					} else {
						if (itemSelected - 1 >= 0) {
							itemSelected--;
						} else {
							itemSelected = ITEM_NAMES.length - 1;
						}
					}
					
					// Rebuilds the scene for the new index; the engine already shows that scene,
					// so no scene switch is needed.
					updateFrameContents(menuSelected);
					sfx.getGunclipSound().play();
				}
				return true;
			}
		};
		
		// The right arrow steps forward, wrapping from the last entry to 0; for weapons, index 10
		// goes to 0.
		arrowRightSprite = new Sprite(664.0f,143.0f,gfx.getArrowRightRegion(), buffer) { 
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
									  final float pTouchAreaLocalX,
									  final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if (menuSelected == GANGSTERS_MENU) {
						if (gangsterSelected + 1 < GANGSTER_NAMES.length) {
							gangsterSelected++;
						} else {
							gangsterSelected = 0;
						}
					} else if (menuSelected == WEAPONS_MENU) {
						if (weaponSelected + 1 < WEAPON_NAMES.length) {
							weaponSelected++;
						} else {
							weaponSelected = 0;
						}
					} else {
						if (itemSelected + 1 < ITEM_NAMES.length) {
							itemSelected++;
						} else {
							itemSelected = 0;
						}
					}
					
					updateFrameContents(menuSelected);
					sfx.getGunclipSound().play();
				}
				return true;
			}
		};
	
		// Switches to the gangsters tab: marks it selected, clears the other markers, rebuilds its
		// scene and shows it.
		gngSprite = new Sprite(158.0f, 22.0f,gfx.getLibGangstersRegion(),buffer) { 
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
									  final float pTouchAreaLocalX,
									  final float pTouchAreaLocalY) {
				
				if (pSceneTouchEvent.isActionDown()) {
					sfx.getGunclipSound().play();
					// Tapping the tab that is already active only plays the sound.
					if (menuSelected != GANGSTERS_MENU) {
						// The hasParent checks keep a marker from being attached twice or detached
						// when it has no parent.
						if (!gngSelectedSprite.hasParent()) {
							hud.attachChild(gngSelectedSprite);
						}
						if (wpnSelectedSprite.hasParent()) {
							wpnSelectedSprite.detachSelf();
						}
						if (itemSelectedSprite.hasParent()) {
							itemSelectedSprite.detachSelf();
						}
						menuSelected = GANGSTERS_MENU;
						updateFrameContents(menuSelected);
						// The scene is rebuilt before being shown, so it reflects gangsterSelected
						// even if that was changed while another tab was active.
						mEngine.setScene(gangstersScene);
					}
				}
				return true;
			}
		};
		
		// Same steps as the gangsters tab, for weaponsScene and its marker.
		wpnSprite = new Sprite(325.0f, 22.0f,gfx.getLibWeaponsRegion(),buffer) { 
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
											  final float pTouchAreaLocalX,
											  final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						sfx.getGunclipSound().play();
						if (menuSelected != WEAPONS_MENU) {
							if (!wpnSelectedSprite.hasParent()) {
								hud.attachChild(wpnSelectedSprite);
							}
							if (gngSelectedSprite.hasParent()) {
								gngSelectedSprite.detachSelf();
							}
							if (itemSelectedSprite.hasParent()) {
								itemSelectedSprite.detachSelf();
							}
							menuSelected = WEAPONS_MENU;
							updateFrameContents(menuSelected);
							mEngine.setScene(weaponsScene);
						}
					}
				return true;
			}
		};
		
		// Same steps as the gangsters tab, for itemsScene and its marker.
		itemSprite = new Sprite(472.0f, 22.0f,gfx.getLibItemsRegion(),buffer) { 
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
											  final float pTouchAreaLocalX,
											  final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						sfx.getGunclipSound().play();
						if (menuSelected != ITEMS_MENU) {
							if (!itemSelectedSprite.hasParent()) {
								hud.attachChild(itemSelectedSprite);
							}
							if (wpnSelectedSprite.hasParent()) {
								wpnSelectedSprite.detachSelf();
							}
							if (gngSelectedSprite.hasParent()) {
								gngSelectedSprite.detachSelf();
							}
							menuSelected = ITEMS_MENU;
							updateFrameContents(menuSelected);
							mEngine.setScene(itemsScene);
						}
					}
				return true;
			}
		};
		
		// Built at the same coordinates as their tab sprites and attached after them, so an
		// attached marker is drawn over its tab.
		gngSelectedSprite = new Sprite(158.0f, 22.0f,gfx.getLibGangstersSelectedRegion(),buffer);
		wpnSelectedSprite = new Sprite(325.0f, 22.0f,gfx.getLibWeaponsSelectedRegion(),buffer);
		itemSelectedSprite = new Sprite(472.0f, 22.0f,gfx.getLibItemsSelectedRegion(),buffer);
		
		// Ends the activity on touch-down after playing the sound.
		backButtonSprite = new Sprite(25, 440, gfx.getBackButtonRegion(), getVertexBufferObjectManager()) {		
			 
			@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
			
				if (pSceneTouchEvent.isActionDown()) {
					sfx.getGunclipSound().play();
					finish();
				}
				return true;
			}
			
		};
			
		// Only registered sprites receive touches; the selected markers are not registered, so
		// taps reach the tab sprites beneath.
		hud.registerTouchArea(backButtonSprite);
		hud.registerTouchArea(arrowLeftSprite);
		hud.registerTouchArea(arrowRightSprite);
		hud.registerTouchArea(gngSprite);
		hud.registerTouchArea(wpnSprite);
		hud.registerTouchArea(itemSprite);
		
		hud.attachChild(backButtonSprite);
		hud.attachChild(arrowLeftSprite);
		hud.attachChild(arrowRightSprite);
		hud.attachChild(gngSprite);
		hud.attachChild(wpnSprite);
		hud.attachChild(itemSprite);
		// Only the gangsters marker is attached here, matching menuSelected starting at
		// GANGSTERS_MENU.
		hud.attachChild(gngSelectedSprite);
		
		
		// Attaching the HUD to the camera keeps these buttons drawn over whichever tab scene is
		// set.
		mEngine.getCamera().setHUD(hud);
		
	}

	/**
	 * Dispatches to the update method of the given tab; a value matching none of the three
	 * constants changes nothing. The parameter shadows the field, and every caller passes the
	 * field.
	 */
	protected void updateFrameContents(int menuSelected) {
		if (menuSelected == GANGSTERS_MENU) {
			updateGangsterInfo();
		} else if (menuSelected == ITEMS_MENU) {
			updateItemInfo();
		} else if (menuSelected == WEAPONS_MENU) {
			updateWeaponInfo();
		}
	}

	// Update content to match currently selected gangster
	public void updateGangsterInfo() {
		// Name, text and stats are read with the same index, so all three arrays must share that
		// order.
		String gangsterName = GANGSTER_NAMES[gangsterSelected];
		String gangsterInfo = GANGSTER_TEXTS[gangsterSelected];
		String gangsterStats = GANGSTER_STATS[gangsterSelected];
		Text gngName, gngInfo, gngStats;
		// The picture region is chosen by the same index from gfx.
		Sprite img = new Sprite(0.0f, 0.0f, gfx.getLibGangstersRegion (gangsterSelected), buffer);
		
		// Clears the previous entry, including bg and frame if they were here; new Text and Sprite
		// objects are built for each update.
		if(gangstersScene.getChildCount() != 0) {
			gangstersScene.detachChildren();
		}
		
		
		// The Text is given a capacity equal to its string length; gangster names always use the
		// 44 px header font.
		gngName = new Text(280, 75, headerFont, gangsterName, gangsterName.length(), buffer);
		gngInfo = new Text(280, 130, contentFont, gangsterInfo, gangsterInfo.length(), buffer);
		gngInfo.setAutoWrap(AutoWrap.WORDS);
		gngInfo.setAutoWrapWidth(350);
		// The 325 position is replaced: stats go to 150 + description height, and since the
		// description starts at y 130, they sit 20 units below its last line.
		gngStats = new Text(280, 325, contentFont, gangsterStats, gangsterStats.length(), buffer);
		gngStats.setPosition(280, 150+gngInfo.getHeight());
		
		// bg and frame may still belong to another tab's scene, and an entity cannot be attached
		// while it has a parent.
		if (bgSprite.hasParent()) {
			bgSprite.detachSelf();
		}
	
		if (frameSprite.hasParent()) {
			frameSprite.detachSelf();
		}

		// Attach order is draw order: background, picture, frame over the picture, then the three
		// texts on top.
		gangstersScene.attachChild(bgSprite);
		gangstersScene.attachChild(img);
		gangstersScene.attachChild(frameSprite);
		gangstersScene.attachChild(gngName);
		gangstersScene.attachChild(gngInfo);
		gangstersScene.attachChild(gngStats); 
		
	}
	
	// Update content to match currently selected weapon
	public void updateWeaponInfo() {
		String weaponName = WEAPON_NAMES[weaponSelected];
		String weaponInfo = WEAPON_TEXTS[weaponSelected];		
		String weaponStats = WEAPON_STATS[weaponSelected];
		Text name, info, stats;
		
		if (weaponsScene.getChildCount() != 0) {
			weaponsScene.detachChildren();
		}
		
		// The picture region is chosen from gfx by weaponSelected, the index used for the three
		// weapon arrays.
		Sprite img = new Sprite(0.0f, 0.0f,	gfx.getLibWeaponsRegion(weaponSelected), buffer);
		
		// Longer names get smaller fonts: "DOUBLE BARREL SHOTGUN" (21 characters) uses 28 px,
		// "COLT .38 SPECIAL" (16) uses 36 px, and "TOMMY GUN" (9) uses 44 px.
		if (weaponName.length() > 16) {
			name = new Text(280, 80, tinyHeaderFont, weaponName, buffer);
		} else if (weaponName.length() > 12) {
			name = new Text(280, 80, smallHeaderFont, weaponName, buffer);
		} else {
			name = new Text(280, 80, headerFont, weaponName, buffer);
		}
	
		info = new Text(280, 140, contentFont, weaponInfo, buffer);
		info.setAutoWrap(AutoWrap.WORDS);
		info.setAutoWrapWidth(350);
		// The 310 position is replaced: stats go to 150 + description height, and the description
		// starts at y 140, so there is a 10 unit gap below it.
		stats = new Text(280, 310, contentFont, weaponStats, buffer);
		stats.setPosition(280, 150+info.getHeight());
		
		if (bgSprite.hasParent()) {
			bgSprite.detachSelf();
		}
	
		if (frameSprite.hasParent()) {
			frameSprite.detachSelf();
		}
		
		// Same draw order as the gangsters tab, so the frame covers the picture and the texts stay
		// readable on top.
		weaponsScene.attachChild(bgSprite);
		weaponsScene.attachChild(img);
		weaponsScene.attachChild(frameSprite);
		weaponsScene.attachChild(name);
		weaponsScene.attachChild(info);
		weaponsScene.attachChild(stats);
		
	}
	
	// Update content to match currently selected item
	public void updateItemInfo() {
		String itemName = ITEM_NAMES[itemSelected];
		String itemInfo = ITEM_TEXTS[itemSelected];		
		String itemStats = ITEM_STATS[itemSelected];
		Text name, info, stats;
		
		if (itemsScene.getChildCount() != 0) {
			itemsScene.detachChildren();
		}
		
		// The picture region is chosen from gfx by itemSelected, the index used for the three item
		// arrays.
		Sprite img = new Sprite(0.0f, 0.0f,	gfx.getLibItemsRegiont(itemSelected), buffer);
		
		// Same length thresholds as weapons: "DOUBLE DAMAGE" (13 characters) gets the 36 px font
		// and "MEDICINE" (8) gets 44 px.
		if (itemName.length() > 16) {
			name = new Text(280, 80, tinyHeaderFont, itemName, buffer);
		} else if (itemName.length() > 12) {
			name = new Text(280, 80, smallHeaderFont, itemName, buffer);
		} else {
			name = new Text(280, 80, headerFont, itemName, buffer);
		}
	
		info = new Text(280, 140, contentFont, itemInfo, buffer);
		info.setAutoWrap(AutoWrap.WORDS);
		info.setAutoWrapWidth(350);
		stats = new Text(280, 310, contentFont, itemStats, buffer);
		// Stats follow the wrapped description 10 units below it; an empty stats string still adds
		// an empty Text.
		stats.setPosition(280, 150+info.getHeight());
		
		if (bgSprite.hasParent()) {
			bgSprite.detachSelf();
		}
	
		if (frameSprite.hasParent()) {
			frameSprite.detachSelf();
		}
		
		// Same draw order as the other tabs: background, picture, frame, name, description, stats.
		itemsScene.attachChild(bgSprite);
		itemsScene.attachChild(img);
		itemsScene.attachChild(frameSprite);
		itemsScene.attachChild(name);
		itemsScene.attachChild(info);
		itemsScene.attachChild(stats);
		
		
	}
	
		
}
