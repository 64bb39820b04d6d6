/*
 * Shows a story-mission picker: it loads the story missions from the game database, lets the
 * player step through them with arrow sprites, shows each one's location image, type label and
 * briefing, and launches the chosen mission's activity. onCreate reads settings, missions and
 * graphics; onCreateScene returns a loading scene and starts LoadTask, which loads fonts and
 * atlases in the background and then swaps in the picker scene built by setArcadeScene. The index
 * missionSelected is shared by every handler: arrow touches change it and call
 * updateMissionSelect, which rebuilds the image and text. setMissionInfo fills the briefing and
 * the target fields that startStoryMission later copies into the mission's intent extras.
 */
package com.sysabex.nymafia.game;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysabex.nymafia.R;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.data.MafiaDbAdapter;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.manager.SFXManager;
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.util.MafiaSettings;
import com.sysabex.nymafia.util.PlayerData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.Camera;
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
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;

/**
 * Extends AndEngine's SimpleBaseGameActivity, whose lifecycle calls onCreateEngineOptions, then
 * onCreateResources, then onCreateScene.
 */
public class StoryModeActivity extends SimpleBaseGameActivity{
	private GFXManager gfx;
	
	/**
	 * Shown first, holding only the logo and the ticking loading text, until LoadTask's
	 * onPostExecute replaces it with arcadeScene.
	 */
	private Scene loadScene;
	
	/**
	 * The mission picker; built once in onCreateScene and then edited in place by
	 * updateMissionSelect.
	 */
	private Scene arcadeScene; 
	private Sprite arcadeArrowLeftSprite;
	private Sprite arcadeArrowRightSprite;
	private Sprite arcadeBackSprite;
	
	/**
	 * Story missions in database order; missionSelected indexes into it and the header shows that
	 * index plus one.
	 */
	private ArrayList<Mission> arcadeMissionList;
	private Sprite arcadeSelectSceneSprite;
	private Sprite arcadeSelectBgSprite;
	private MafiaDbAdapter gameDatabase;
	/**
	 * Last region picked by getSceneRegion. It is kept as a field, so an unmatched location code
	 * returns the previous region, which is null before the first match.
	 */
	private TextureRegion arcadeSceneRegion;
	private Text arcadeSceneTxt;
	private Sprite arcadeLockedSprite;
	
	private Text missionDescriptionTxt;
	/**
	 * Briefing text written by setMissionInfo and read after it, both at first build and on every
	 * selection change.
	 */
	private String missionTxt;
	
	private StrokeFont headerFont;
	private Font contentFont;
	
	private Music mMusic;
	private SFXManager sfx;
	
	private Text sceneSelectTxt;
	
	/**
	 * Target fields hold mission parameters for startStoryMission's extras. targetVariation and
	 * targetType are only read in this class, so Assassinate missions always send 0 and 8.
	 */
	private int targetVariation = 0;
	private int targetType = 8;
	private String targetName = "Moretti";
	private String targetLocation = "Street";
	private String targetOutfit = "a black tuxedo";
	private String ratName = "Giovanni";
	private int targetKills = 10;
	private int targetSaves = 5;
	/**
	 * Set from the mission only for the two mob types; stored as an int but sent as a float extra.
	 */
	private int timeLimit;
	/**
	 * Index into arcadeMissionList; the arrows keep it between 0 and the list size minus 1.
	 */
	private int missionSelected = 0;
	private int targetMoney;
	
	//Settings
	private boolean isSfxOn = false;
	/**
	 * Both flags are read once in onCreate from MafiaSettings, so a settings change made elsewhere
	 * applies here only once the activity is created again.
	 */
	private boolean isBgmOn = false;
	
	//Jump to Mission
		int jumpToMission = 0;
		//Read from the intent extras. When 0, the first mission stays selected.
		//When any other number, that mission is selected at start.
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// super.onCreate comes first because AndEngine creates the engine there, and with it the
		// texture, font and vertex buffer managers handed to GFXManager below.
		super.onCreate(pSavedInstanceState);
		
		
        // Bundle.getInt returns 0 for a missing key, so an intent without this extra keeps the
        // first mission.
        if(getIntent().getExtras() != null){
        	jumpToMission = getIntent().getExtras().getInt("jumpToMission");
        }
        
        //HANDLE SETTINGS
		MafiaSettings settings = new MafiaSettings(this);
		isSfxOn = settings.isSfxOn();
		isBgmOn = settings.isBgmOn();
        
        // The database is opened before the story missions are read; the list is loaded once here
        // and the picker never reads it again.
        gameDatabase = new MafiaDbAdapter(getApplicationContext());
        gameDatabase.open();
        arcadeMissionList = gameDatabase.getAllStoryMissions();
        
        // gfx must exist and have its menu graphics and fonts set before onCreateResources, which
        // loads its logo atlas and reload font, and before LoadTask, which loads its remaining
        // fonts and atlases.
        gfx = new GFXManager(getTextureManager(), getFontManager(), this.getVertexBufferObjectManager(), this);
        gfx.setMainMenuGraphics();
        gfx.setFonts();
        
	}

	@Override
	public EngineOptions onCreateEngineOptions() 
	{
		// Locks the activity to landscape; the engine's LANDSCAPE_SENSOR allows either landscape
		// side, and FillResolutionPolicy stretches the fixed camera to fill the screen.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, MainMenuActivity.CAMERA_WIDTH, MainMenuActivity.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		// Music and sound must be enabled here, or AndEngine refuses to create the music and
		// sounds used later.
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}

   
    @Override
	protected void onCreateResources() {
        /* Pick one of the two background tracks at random. */
    	try {
    		// nextInt(2) yields 0 or 1, so each track has an even chance: 1 picks background.ogg,
    		// 0 picks background2.ogg.
    		Random rand = new Random();
    			if(rand.nextInt(2) == 1){
    				mMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "sound/background.ogg");
    			}else{
    				mMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "sound/background2.ogg");
    			}
					mMusic.setLooping(true);

		} catch (IOException e) {
			// On a read failure mMusic stays null; every later play call checks for null first.
			Debug.e(e);
		}
        
        // The stroke header font renders 40-pixel black glyphs with a 2-pixel light outline into
        // its own 256 by 256 atlas; the gray 18-pixel content font gets a 128 by 128 atlas.
        ITexture headerTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        this.headerFont = FontFactory.createStrokeFromAsset(this.getFontManager(), headerTexture, this.getAssets(), "Krungthep.ttf", 40, true, Color.BLACK, 2, Color.parseColor("#E6E6E6"));

        this.contentFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 128, 128, TextureOptions.BILINEAR, this.getAssets(), "Krungthep.ttf", 18, true, Color.GRAY);
        
        // Fonts must be loaded before any Text using them is drawn; these two serve
        // setArcadeScene's header and description.
        this.headerFont.load();
       
        this.contentFont.load();

        // Only what the loading scene needs is loaded here, the logo atlas and the reload font of
        // the ticking text; the rest waits for LoadTask.
        gfx.getMainMenuLogoAtlas().load();
        
        gfx.getReloadFont().load();

	}
    
    /**
     * Runs on LoadTask's background thread; it creates the SFXManager and loads every font and
     * menu atlas gfx reports. sfx stays null until this finishes, and the only sound calls sit in
     * picker touch handlers, which get touches only once arcadeScene is set after this returns.
     */
    private void loadResources(){
		//LOAD SFX MANAGER
		sfx = new SFXManager(this.getSoundManager(), this, false);				
		//Load all fonts
		ArrayList<Font> fontList = gfx.getFontList();
		ArrayList<BitmapTextureAtlas> menuAtlasList = gfx.getMainMenuAtlasList();
		
		
		for(Font f : fontList){
			f.load();
		}
		
		//Load all menu atlases
		for(int i=0; i<menuAtlasList.size(); i++){
			menuAtlasList.get(i).load();
		}
    }

	@Override
	protected Scene onCreateScene() 
	{
        //CREATE THE LEVEL SCENE
        this.loadScene = new Scene();  
		// Both scenes exist before LoadTask starts, so its onPostExecute always has a non-null
		// arcadeScene to set.
		this.arcadeScene = new Scene();
		new LoadTask().execute();
		
		// The loading scene is returned as the engine's first scene, while setArcadeScene builds
		// the picker right away so it is ready when the task completes.
		setLoadScene();
		setArcadeScene();
		
		return this.loadScene;
	}
	
	/**
	 * Loads the remaining resources off the calling thread, then in onPostExecute shows the picker
	 * and starts music.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Void> 
	{
		@Override
        protected Void doInBackground(Void... params) 
		{
			loadResources();
			return null;
		}
		
        @Override
        protected void onPostExecute(final Void result) 
        {
        	super.onPostExecute(result);
        	loadScene.detachSelf();
        	mEngine.setScene(arcadeScene);	        
        	// Music starts only when it was created, is neither playing nor released, and
        	// background music is on in settings.
        	if (mMusic != null && !mMusic.isPlaying() && !mMusic.isReleased() && isBgmOn) {
    			mMusic.play();			
    		}
        }
	}
	
	/**
	 * Builds the picker once for the mission at missionSelected: background, header, arrows, back
	 * button, location image with type label, an optional lock overlay and the briefing frame.
	 * Sprites attached later are drawn above earlier ones, which is why the lock overlay follows
	 * the location image.
	 */
	private void setArcadeScene(){		
		//Jump to Level Input
		if(jumpToMission != 0){
			missionSelected = jumpToMission;
		}
		
		//CREATE BACKGROUND
        arcadeScene.attachChild(gfx.getMainMenuBgSprite());
        
        //CREATE TEXT TO INDICATE MISSION SELECTED
        sceneSelectTxt = new Text(0, 15, headerFont, "MISSION " + (missionSelected+1), 100, this.getVertexBufferObjectManager());
        // Centers the header over a 720-wide span shifted 50 to the right: a 220-wide text lands
        // at (720 - 220) / 2 + 50 = 300. updateMissionSelect repeats this after the text changes
        // width.
        sceneSelectTxt.setPosition((720 - sceneSelectTxt.getWidth()) / 2 + 50, 15);
        
        //CREATE THE ARROWS TO SELECT SCENE
        arcadeArrowLeftSprite = new Sprite(38, 80, gfx.getArrowLeftRegion(), this.getVertexBufferObjectManager())
        {
            @Override
            public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
            {
            	// Acts only on the down event, so one tap moves one mission; returning true
            	// consumes the touch in every case. At index 0 it plays the dry-fire sound and
            	// stays put.
            	if(pSceneTouchEvent.isActionDown()){
                    //CHANGE TO PREVIOUS SCENE
                	if(missionSelected > 0){
                		missionSelected--;
                		updateMissionSelect();
                		if(isSfxOn) sfx.getGunclipSound().play();
                	}else{
                		if(isSfxOn) sfx.getDryfireSound().play();
                	}	
            	}
                return true;
            }
        };
        		
        arcadeArrowRightSprite = new Sprite(644, 80, gfx.getArrowRightRegion(), this.getVertexBufferObjectManager())
        {
            @Override
            public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
            {
            	if(pSceneTouchEvent.isActionDown()){
                    //CHANGE TO NEXT SCENE
                	if(missionSelected < arcadeMissionList.size()-1){
                		missionSelected++;
                		updateMissionSelect();
                		if(isSfxOn) sfx.getGunclipSound().play();
                	}else{
                		if(isSfxOn) sfx.getDryfireSound().play();
                	}
            	}
                return true;
            }
        };
        
        //CREATE THE BACK BUTTON
        arcadeBackSprite = new Sprite(25, 440, gfx.getBackButtonRegion(), this.getVertexBufferObjectManager())
        {
            @Override
            public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
            {
            	if(pSceneTouchEvent.isActionDown()){
            		if(isSfxOn){
            			sfx.getGunclipSound().play();
            		}
            		if(isBgmOn && mMusic != null){
            			mMusic.play();
            		}
            		//BACK TO MAIN MENU
            		startActivity(new Intent("com.sysabex.nymafia.MAIN_MENU"));
            		// finish ends this activity after the main menu is started, so it is not left
            		// on the back stack.
            		finish();            				
            	}
                return true;
            }
        };
         
        //CREATE IMAGE FOR SELECT SCENE
        arcadeSelectBgSprite = new Sprite(0, 0, gfx.getSelectCharBgRegion(), this.getVertexBufferObjectManager());
        
        //CREATE IMAGE OR GAMEPLAY FOR SCENE SELECTED
        arcadeSelectSceneSprite = new Sprite(192, 70, getSceneRegion(arcadeMissionList.get(missionSelected)), this.getVertexBufferObjectManager())
        {
            @Override
            public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
            {
            	// The tap goes through startStoryMission, which checks health and the lock, so the
            	// image of a locked mission still reacts to taps.
            	if(pSceneTouchEvent.isActionDown()){
                    //GO TO SELECTED LEVEL
                	startStoryMission(arcadeMissionList.get(missionSelected));
            	}
                return true;
            }
        };

        //ADD TEXT TO INDICATE WHICH SCENE IS TO BE CHOOSEN
        
        int missionType = arcadeMissionList.get(missionSelected).getMissionType();
        // The type label is capped at 100 characters and becomes a child of the location image, so
        // its position is local to that sprite: centered horizontally and 97 units below the
        // sprite's vertical center.
        arcadeSceneTxt = new Text(0, 0, gfx.getReloadFont(), getMissionTypeString(missionType), 100,this.getVertexBufferObjectManager());
        float x = getX(arcadeSelectSceneSprite, arcadeSceneTxt);
        float y = getY(arcadeSelectSceneSprite, arcadeSceneTxt);
        arcadeSelectSceneSprite.attachChild(arcadeSceneTxt);
        arcadeSceneTxt.setPosition(x,97 + y);
        
        //CREATE LOCKED SPRITE TO APPLY OVER THE GAME SCENES
        arcadeLockedSprite = new Sprite(192,70, gfx.getSelectMissionLockedRegion(), this.getVertexBufferObjectManager());
      
        //CREATE FRAME FOR MISSION DESCRIPTION
        Sprite frameSprite = gfx.getSceneSelectFrameSprite();
        
        // setMissionInfo must run before missionTxt is read and before any start, since it fills
        // the briefing and the target fields copied into the intent.
        setMissionInfo(arcadeMissionList.get(missionSelected)); 
        String missionDescription = missionTxt;
        
        // The frame sprite comes from gfx and may already carry a child from an earlier build;
        // then the existing text is detached and refilled instead of creating another. New text is
        // sized for 500 characters, which bounds every later setText.
        if(frameSprite.getChildCount() > 0 ){
        	missionDescriptionTxt.detachSelf();
        	missionDescriptionTxt.setText(missionDescription);
        }else{
            missionDescriptionTxt = new Text(0,0, contentFont, missionDescription, 500, this.getVertexBufferObjectManager());
        }
        // Wraps by words at 400 units and centers each line, so the centered position computed
        // next uses the wrapped size.
        missionDescriptionTxt.setAutoWrap(AutoWrap.WORDS);
        missionDescriptionTxt.setAutoWrapWidth(400);
        missionDescriptionTxt.setHorizontalAlign(HorizontalAlign.CENTER);
        frameSprite.attachChild(missionDescriptionTxt);
                
        x = getX(frameSprite, missionDescriptionTxt);
        y = getY(frameSprite, missionDescriptionTxt);
        
        missionDescriptionTxt.setPosition(x,y);              
        
        // Only registered areas receive onAreaTouched; the lock overlay is not registered, so a
        // tap on a locked mission still reaches the image below it.
        this.arcadeScene.registerTouchArea(arcadeArrowRightSprite);
        this.arcadeScene.registerTouchArea(arcadeArrowLeftSprite);
        this.arcadeScene.registerTouchArea(arcadeBackSprite);
        this.arcadeScene.registerTouchArea(arcadeSelectSceneSprite);
        
        // AndEngine rejects attaching an entity that already has a parent, and the shared frame
        // sprite may still be attached elsewhere.
        if(frameSprite.hasParent()){
        	frameSprite.detachSelf();
        }
        
        //ATTACH ALL SPRITES TO SCENE
        this.arcadeScene.attachChild(arcadeSelectBgSprite);
        this.arcadeScene.attachChild(frameSprite);
        this.arcadeScene.attachChild(sceneSelectTxt);
        this.arcadeScene.attachChild(arcadeArrowRightSprite);
        this.arcadeScene.attachChild(arcadeArrowLeftSprite);
        this.arcadeScene.attachChild(arcadeSelectSceneSprite);
        // The overlay sits at the same 192, 70 as the image and is attached after it, so it covers
        // a locked mission.
        if(arcadeMissionList.get(missionSelected).isLocked()){
        	this.arcadeScene.attachChild(arcadeLockedSprite);
        }
        this.arcadeScene.attachChild(arcadeBackSprite);
	}
	
	/**
	 * Starts the given mission unless the player has no life left or the mission is locked; both
	 * refusals cost nothing. On success one life is used, this activity ends with RESULT_OK, and
	 * the mission activity is started by the action string from getIntentAction.
	 */
	private void startStoryMission(Mission mission){
		Intent intent;
		PlayerData pd = new PlayerData(StoryModeActivity.this);
		// Zero or negative life shows the dialog and returns without sound or life use.
		if(pd.getCurrentLife() <= 0){
			displayInfoMessageDialog("No health","No health. Wait for health to regenerate or buy some in the store!");
		}else{
			if( mission.isLocked()){
				if(isSfxOn){
					sfx.getDryfireSound().play();
				}
				return;
			}else{
				if(isSfxOn){
					sfx.getGunclipSound().play();
				}
	    		// getIntentAction falls back to the main menu action for an unmatched type, and
	    		// the intent is still sent with all extras in that case.
	    		intent = new Intent(getIntentAction(mission));
	        	// difficulty is set on the intent directly and again in the bundle added below.
	        	intent.putExtra("difficulty", mission.getDifficulty());
	        	//MISSION ARGUMENTS
	        	Bundle bundle = new Bundle();
	        	// The mode is sent as the STORY constant's ordinal, so reordering that enum
	        	// changes the number receivers see.
	        	bundle.putInt("arcadeOrStory", MafiaDbAdapter.GameMode.STORY.ordinal());
	    		bundle.putInt("arcadeLevel", mission.getStageNumber());	
				bundle.putInt("difficulty", mission.getDifficulty());
	    		
				// Most cases copy fields that setMissionInfo filled, which matches because every
				// caller passes the mission at missionSelected. For Vendetta with 6 enemy kills,
				// targetKills is 6 and the extra targetKills is 6. Ambush, Get information and
				// Protect the boss read the mission directly. Types without a case, such as
				// drive-by or mugging, send only the shared extras.
				switch (mission.getMissionType()) {
				case 1: // Irish mob
					bundle.putFloat("timeLimit", timeLimit);
					break;	
				case 2: // Italian mob
					bundle.putFloat("timeLimit", timeLimit);
					break;
				case 3: // Rescue
					bundle.putInt("targetSaves", targetSaves);
					break;
				case 4: // Vendetta
					bundle.putInt("targetKills", targetKills);
					break;
				case 5: // Get information
					bundle.putInt("targetDocs",mission.getTargetDocs());
					break;	
				case 6: // Ambush
					bundle.putFloat("timeLimit", mission.getTimeLimit());
					break;
				case 14: // Assassinate
					bundle.putString("targetName", targetName);
					bundle.putInt("targetVariation", targetVariation);
					bundle.putInt("targetType", targetType);
					break;
				case 8: // Courier
					bundle.putInt("targetKills", targetKills);
					break;
				case 11: // Collect protection fees
					// Collect fees sends the enemy kill count under the key targetDamage, and
					// Intimidate below sends it under targetHits.
					bundle.putInt("targetDamage", targetKills);
					break;
				case 10: // Protect the boss
					bundle.putInt("enemiesLeft", mission.getTargetEnemyKills());
					bundle.putInt("bossHP", mission.getBossHp());
					break;
				case 12: // Intimidate
					bundle.putInt("targetHits", targetKills);
					break;
				case 13: // Rob money
					bundle.putInt("targetMoney", targetMoney);
					break;
				default:
					break;
				}	
				
				// Steps run in this order: result, finish, use one life, then launch the mission
				// with its extras.
				StoryModeActivity.this.setResult(RESULT_OK);
				finish();
				pd.useLife(1);
	    		intent.putExtras(bundle);
	    		startActivity(intent);
			}
		}	
	}
	
	/**
	 * Maps mission type and stage location to the action string of the activity that plays it.
	 * Location codes match getSceneRegion's: 0 casino, 1 and 2 street, 3 office, 4 and 5 docks, 6
	 * distillery, 7 shop, and each street or docks pair shares one activity. For type 13 at
	 * location 0 the result is the rob CASINO action.
	 */
	public String getIntentAction(Mission mission){
		// A location without a match falls through to the next mission type's locations.
		switch (mission.getMissionType()) {
		case 6: // Ambush
			switch (mission.getStageLocation()) {
			case 0:	
				return "com.sysabex.nymafia.missions.ambush.CASINO";
			case 1:
				return "com.sysabex.nymafia.missions.ambush.STREET";
			case 2:
				return "com.sysabex.nymafia.missions.ambush.STREET";
			case 3:
				return "com.sysabex.nymafia.missions.ambush.OFFICE";	
			case 4:
				return "com.sysabex.nymafia.missions.ambush.DOCKS";
			case 5:
				return "com.sysabex.nymafia.missions.ambush.DOCKS";
			case 6:
				return "com.sysabex.nymafia.missions.ambush.DISTILLERY";
			case 7:
				return "com.sysabex.nymafia.missions.ambush.SHOP";
			}
		// This inner switch has a default, so Collect fees never falls through: location 3 gives
		// OFFICE and every other location, such as 5, gives SHOP.
		case 11: // Collect protection fees
			switch (mission.getStageLocation()) {
			case 3:
				return "com.sysabex.nymafia.missions.collectfees.OFFICE";
			default:		
				return "com.sysabex.nymafia.missions.collectfees.SHOP";
			}
		case 8: // Courier
			switch (mission.getStageLocation()) {
			case 0:
				return "com.sysabex.nymafia.missions.courier.CASINO";
			case 1:
				return "com.sysabex.nymafia.missions.courier.STREET";
			case 2:	
				return "com.sysabex.nymafia.missions.courier.STREET";
			case 3:
				return "com.sysabex.nymafia.missions.courier.OFFICE";	
			case 4:
				return "com.sysabex.nymafia.missions.courier.DOCKS";
			case 5:
				return "com.sysabex.nymafia.missions.courier.DOCKS";
			case 6:
				return "com.sysabex.nymafia.missions.courier.DISTILLERY";
			case 7:
				return "com.sysabex.nymafia.missions.courier.SHOP";
			}	
		case 7: // Drive by
			switch (mission.getStageLocation()) {
			case 1:
				return "com.sysabex.nymafia.missions.driveby.STREET";
			case 2:	
				return "com.sysabex.nymafia.missions.driveby.STREET";
			case 4:
				return "com.sysabex.nymafia.missions.driveby.DOCKS";
			case 5:	
				return "com.sysabex.nymafia.missions.driveby.DOCKS";
			}	
		case 1: // Irish mob
			switch (mission.getStageLocation()) {
			case 1:
				return "com.sysabex.nymafia.missions.IRISHMOBSTREET";
			case 2:	
				return "com.sysabex.nymafia.missions.IRISHMOBSTREET";
			case 4:
				return "com.sysabex.nymafia.missions.IRISHMOBDOCKS";
			case 5:
				return "com.sysabex.nymafia.missions.IRISHMOBDOCKS";
			}
			
		case 2: // Italian mob
			switch (mission.getStageLocation()) {
			case 1:
				return "com.sysabex.nymafia.missions.ITALIANMOBSTREET";
			case 2:	
				return "com.sysabex.nymafia.missions.ITALIANMOBSTREET";
			case 4:
				return "com.sysabex.nymafia.missions.ITALIANMOBDOCKS";
			case 5:
				return "com.sysabex.nymafia.missions.ITALIANMOBDOCKS";
			case 6:
				return "com.sysabex.nymafia.missions.ITALIANMOBDISTILLERY";
			}
			
		case 0: // Mug citizens
			switch (mission.getStageLocation()) {
			case 1:
				return "com.sysabex.nymafia.missions.mugcitizens.STREET";
			case 2:
				return "com.sysabex.nymafia.missions.mugcitizens.STREET";
			case 4:
				return "com.sysabex.nymafia.missions.mugcitizens.DOCKS";
			case 5:
				return "com.sysabex.nymafia.missions.mugcitizens.DOCKS";
			}
			
		case 13: // Rob money
			switch (mission.getStageLocation()) {
			case 0:
				return "com.sysabex.nymafia.missions.rob.CASINO";
			case 3:
				return "com.sysabex.nymafia.missions.rob.OFFICE";
			case 7:
				return "com.sysabex.nymafia.missions.rob.SHOP";
			}
			
		case 3: // Rescue
			switch (mission.getStageLocation()) {
			case 0:	
				return "com.sysabex.nymafia.missions.rescue.CASINO";
			case 1:
				return "com.sysabex.nymafia.missions.rescue.STREET";
			case 2:	
				return "com.sysabex.nymafia.missions.rescue.STREET";
			case 3:
				return "com.sysabex.nymafia.missions.rescue.OFFICE";
			case 4:
				return "com.sysabex.nymafia.missions.rescue.DOCKS";
			case 5:
				return "com.sysabex.nymafia.missions.rescue.DOCKS";
			case 6:
				return "com.sysabex.nymafia.missions.rescue.DISTILLERY";
			case 7:
				return "com.sysabex.nymafia.missions.rescue.SHOP";
			}
			
		case 10: // Protect the boss
			switch (mission.getStageLocation()) {
			case 0:
				return "com.sysabex.nymafia.missions.protect.CASINO";
			case 1:
				return "com.sysabex.nymafia.missions.protect.STREET";
			case 2:	
				return "com.sysabex.nymafia.missions.protect.STREET";
			case 3:
				return "com.sysabex.nymafia.missions.protect.OFFICE";	
			case 4:
				return "com.sysabex.nymafia.missions.protect.DOCKS";
			case 5:
				return "com.sysabex.nymafia.missions.protect.DOCKS";
			case 6:
				return "com.sysabex.nymafia.missions.protect.DISTILLERY";
			case 7:
				return "com.sysabex.nymafia.missions.protect.SHOP";
			}	
			
		case 4: // Vendetta
			switch (mission.getStageLocation()) {
			case 0:
				return "com.sysabex.nymafia.missions.vendetta.CASINO";
			case 1:
				return "com.sysabex.nymafia.missions.vendetta.STREET";
			case 2:	
				return "com.sysabex.nymafia.missions.vendetta.STREET";
			case 3:
				return "com.sysabex.nymafia.missions.vendetta.OFFICE";
			case 4:
				return "com.sysabex.nymafia.missions.vendetta.DOCKS";
			case 5:
				return "com.sysabex.nymafia.missions.vendetta.DOCKS";
			case 6:
				return "com.sysabex.nymafia.missions.vendetta.DISTILLERY";
			case 7:
				return "com.sysabex.nymafia.missions.vendetta.SHOP";
			}	
			
		case 14: // Assassinate
			switch (mission.getStageLocation()) {
			case 0:
				return "com.sysabex.nymafia.missions.assasin.CASINO";
			case 1:
				return "com.sysabex.nymafia.missions.assasin.STREET";
			case 2:	
				return "com.sysabex.nymafia.missions.assasin.STREET";
			case 3:
				return "com.sysabex.nymafia.missions.assasin.OFFICE";	
			case 4:
				return "com.sysabex.nymafia.missions.assasin.DOCKS";
			case 5:
				return "com.sysabex.nymafia.missions.assasin.DOCKS";
			case 6:
				return "com.sysabex.nymafia.missions.assasin.DISTILLERY";
			case 7:
				return "com.sysabex.nymafia.missions.assasin.SHOP";
			}								
		case 5: // Get information
			switch (mission.getStageLocation()) {
			case 0:
				return "com.sysabex.nymafia.missions.getinfo.CASINO";
			case 1:
				return "com.sysabex.nymafia.missions.getinfo.STREET";
			case 2:
				return "com.sysabex.nymafia.missions.getinfo.STREET";
			case 3:
				return "com.sysabex.nymafia.missions.getinfo.OFFICE";
			case 4:
				return "com.sysabex.nymafia.missions.getinfo.DOCKS";
			case 5:
				return "com.sysabex.nymafia.missions.getinfo.DOCKS";
			case 6:
				return "com.sysabex.nymafia.missions.getinfo.DISTILLERY";
			case 7:
				return "com.sysabex.nymafia.missions.getinfo.SHOP";
			}
		case 12: // Intimidate
			switch (mission.getStageLocation()) {
			case 3:
				return "com.sysabex.nymafia.missions.intimidate.OFFICE";
			case 6:
				return "com.sysabex.nymafia.missions.intimidate.DISTILLERY";
			case 7:
				return "com.sysabex.nymafia.missions.intimidate.SHOP";
			}
		}	
			//Unknown mission type or no matching location
			return "com.sysabex.nymafia.MAIN_MENU";
	}
	
	/**
	 * Picks the picker image for a stage location; street and docks have separate day and night
	 * images (2 and 4 day, 1 and 5 night) though they share one action each.
	 */
	private ITextureRegion getSceneRegion(Mission mission) {
		switch (mission.getStageLocation()) {
		case 0:			
			arcadeSceneRegion = gfx.getSelectCasinoRegion();
			break;
		case 1:
			arcadeSceneRegion = gfx.getSelectStreetNightRegion();
			break;
		case 2:
			arcadeSceneRegion = gfx.getSelectStreeDayRegion();
			break;
		case 3:
			arcadeSceneRegion = gfx.getSelectOfficeRegion();
			break;
		case 4:
			arcadeSceneRegion = gfx.getSelectDocksDayRegion();
			break;
		case 5:
			arcadeSceneRegion = gfx.getSelectDocksNightRegion();
			break;
		case 6:
			arcadeSceneRegion = gfx.getSelectDistilleryRegion();
			break;
		case 7:
			arcadeSceneRegion = gfx.getSelectShopRegion();
			break;
		}
		//UNKNOWN LOCATIONS KEEP THE PREVIOUS REGION
		return arcadeSceneRegion;
	}

	/**
	 * Builds the loading screen: the logo centered on the camera and a TickerText revealing
	 * LOADING... at 7 characters per second, placed 130 units below center. The constructor
	 * position 470, 300 is replaced by the centered setPosition.
	 */
	private void setLoadScene(){
		
		Sprite logoSprite = new Sprite(470,300,gfx.getMainMenuLogoRegion(),this.getVertexBufferObjectManager());
			   logoSprite = new Sprite(470,300,gfx.getMainMenuLogoRegion(),this.getVertexBufferObjectManager());
			   
		float x = (MafiaScene.CAMERA_WIDTH-logoSprite.getWidth())/2;
		float y = (MafiaScene.CAMERA_HEIGHT-logoSprite.getHeight())/2;
				
		logoSprite.setPosition(x,y );
		
		// Text
		Text loadingTxt = new TickerText(0,0,gfx.getReloadFont(),"LOADING...", new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7), this.getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH-loadingTxt.getWidth())/2;
		y = (MafiaScene.CAMERA_HEIGHT-loadingTxt.getHeight())/2;
		loadingTxt.setPosition(x,y+130);
		loadScene.attachChild(loadingTxt);
		
		loadScene.attachChild(logoSprite);

	}

	/**
	 * Switches the picker to the mission now at missionSelected. The image sprite is rebuilt
	 * rather than changed because its region is fixed at construction; the old one is detached and
	 * its touch area unregistered so its handler no longer fires. The lock overlay is detached
	 * first and reattached last so it stays on top.
	 */
	private void updateMissionSelect(){		
		arcadeScene.detachChild(arcadeSelectSceneSprite);
		if(arcadeLockedSprite.hasParent()){
			arcadeLockedSprite.detachSelf();
		}
		arcadeScene.unregisterTouchArea(arcadeSelectSceneSprite);
		// Refreshes missionTxt and the target fields before the description is updated below.
		setMissionInfo(arcadeMissionList.get(missionSelected));	
		sceneSelectTxt.setText("MISSION " + (missionSelected+1));
		
        sceneSelectTxt.setPosition((720 - sceneSelectTxt.getWidth()) / 2 + 50, 15);
        arcadeSelectSceneSprite = new Sprite(192, 70, getSceneRegion(arcadeMissionList.get(missionSelected)), this.getVertexBufferObjectManager())
        {
            @Override
            public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
            {
            	if(pSceneTouchEvent.isActionDown()){
                    //START SELECTED MISSION
            		startStoryMission(arcadeMissionList.get(missionSelected));
            	}
                return true;
            }
        };
       
        arcadeScene.attachChild(arcadeSelectSceneSprite);

        int missionType = arcadeMissionList.get(missionSelected).getMissionType();
        // The old label belonged to the old image sprite and is dropped; a fresh one is centered
        // the same way as in setArcadeScene.
        arcadeSceneTxt.detachSelf();
        arcadeSceneTxt = new Text(0, 0, gfx.getReloadFont(), getMissionTypeString(missionType), 100,this.getVertexBufferObjectManager());
        float x = getX(arcadeSelectSceneSprite, arcadeSceneTxt);
        float y = getY(arcadeSelectSceneSprite, arcadeSceneTxt);
        arcadeSceneTxt.setPosition(x,97 + y);
        arcadeSelectSceneSprite.attachChild(arcadeSceneTxt);
        
        arcadeScene.registerTouchArea(arcadeSelectSceneSprite);
        // Reuses the description Text, so the briefing must fit the 500 characters given at its
        // creation.
        missionDescriptionTxt.setText(missionTxt);

        if(arcadeMissionList.get(missionSelected).isLocked()){
        	arcadeScene.attachChild(arcadeLockedSprite);
        }
	} 
	
	/**
	 * Returns the upper-case label shown on the mission image. The label follows the type of the
	 * mission at missionSelected, the same type every caller passes. An unlisted type such as 9
	 * gives MAFIA MISSION.
	 */
	public String getMissionTypeString(int missionType){		
		String missionTypeStr;
	
		switch (arcadeMissionList.get(missionSelected).getMissionType()) {
		case 5:
			missionTypeStr = "GET INFORMATION";
			break;
		case 0:
			missionTypeStr = "MUG CITIZENS";
			break;
		case 1:
			missionTypeStr = "FIGHT IRISH MOB";
			break;
		case 2:
			missionTypeStr = "FIGHT ITALIAN MOB";
			break;
		case 3:
			missionTypeStr = "RESCUE";
			break;
		case 4:
			missionTypeStr = "VENDETTA";
			break;
		case 6:
			missionTypeStr = "SURVIVE AMBUSH";
			break;
		case 7:
			missionTypeStr = "DRIVE BY";
			break;
		case 8:
			missionTypeStr = "COURIER";
			break;
		case 14:
			missionTypeStr = "ASSASINATE";
			break;
		case 11:
			missionTypeStr = "COLLECT PROTECTION FEES";
			break;
		case 10:
			missionTypeStr = "PROTECT THE BOSS";
			break;	
		case 12:
			missionTypeStr = "INTIMIDATE";
			break;
		case 13:
			missionTypeStr = "ROB MONEY";
			break;
		case 15:
			missionTypeStr = "SAVE THE RAT";
			break;
		default:
			missionTypeStr = "MAFIA MISSION";
			break;
		}
		
		return missionTypeStr;
	}
	
	/**
	 * Writes the briefing into missionTxt and copies the mission's targets into the fields
	 * startStoryMission sends. The case is chosen by the type of the mission at missionSelected,
	 * which is the mission every caller passes. A type with no case leaves missionTxt and the
	 * fields as the previous mission set them.
	 */
	public void setMissionInfo(Mission mission){
		switch (arcadeMissionList.get(missionSelected).getMissionType()) {
		case 8: // Courier
			targetName = mission.getTargetName();
			this.targetKills = mission.getTargetEnemyKills();
			missionTxt = "You must bring this package to " + targetName +" at all costs. Don't expect it to be easy.";
			break;
		case 0: // Mug citizens
			missionTxt = "Short on cash? No problem - hard working people are not. But don't get caught by the police.";
			break;			
		case 5: // Get information
			targetName = mission.getTargetName();
			missionTxt = "Someone burned our distillery. " + targetName + "'s boys were seen there. Pay them a visit and find out who ordered it."; 
			break;	
		case 7: // Drive by
			targetName = mission.getTargetName();
			targetLocation = mission.getTargetLocation();
			missionTxt = targetName + " and his crew are making too much trouble. They will be at " + targetLocation + " today. Take a car, a driver, and Tommy. Give them some music.";
			break;
		case 6: // Ambush
			targetName = mission.getTargetName();
			missionTxt = targetName + "'s boys were waiting for you. Make sure they regret it for as long as they live...which should not be very long.";
			break;	
		case 4: // Vendetta
			targetName = mission.getTargetName();
			// Vendetta example: getTargetEnemyKills 6 gives a briefing saying 6 of our men were
			// killed, and targetKills 6 is later sent as the kill target.
			targetKills = mission.getTargetEnemyKills();
			missionTxt = targetName + "'s family attacked our storehouse and killed " + targetKills + " of our men. Kill 2 of their dogs for each one of our boys"; 
			break;
		case 10: // Protect the boss
			targetName = mission.getTargetName();
			missionTxt = targetName + "'s family has sent their goons to whack the boss. Make sure they don't - he pays you for it";
			break;
		case 1: // Irish mob
			missionTxt = "Irish Mob is growing too bold. Go there and show them their place.";
			// Mob missions store their time limit, which startStoryMission sends as a float extra
			// named timeLimit.
			timeLimit = mission.getTimeLimit();
			break;
		case 2: // Italian mob
			missionTxt = "Rival family is moving into our turf. Explain them where the border is. Don't be too gentle.";
			timeLimit = mission.getTimeLimit();
			break;
		case 3: // Rescue
			targetName = mission.getTargetName();
			targetSaves = mission.getTargetCiviliansSaved();
			missionTxt = targetName + " and his dogs are trying to kill boss's family. Luckily you were there. Kill them all.";
			break;
		case 12: // Intimidate
			targetName = mission.getTargetName();
			targetKills = mission.getTargetEnemyKills();
			missionTxt = "There is new business in town. Go there and explain them the rules. Make sure they understand."; 
			break;	
		case 11: // Collect protection fees
			targetName = mission.getTargetName();
			targetKills = mission.getTargetEnemyKills();
			missionTxt = targetName + " failed to pay protection fees last month. Go there and explain to them that accidents can happen to everyone."; 
			break;
		case 14: // Assassinate
			targetName = mission.getTargetName();
			targetLocation = mission.getTargetLocation(); 
			targetOutfit = mission.getTargetOutfit();
			missionTxt = targetName + " is becoming a trouble. He will be at " + targetLocation + " today, wearing " + targetOutfit + " . You know what to do.";
			break;			
		case 13: // Rob money
			targetLocation = mission.getTargetLocation(); 
			targetMoney = mission.getTargetMoney();
			missionTxt = "It is a rumor that there is a lot of money in " + targetLocation +  " at certain hour. Go check out and see we get our cut.";
			break;
		case 15: // Save the rat
			ratName = mission.getRatName();
			targetName = mission.getTargetName();
			targetOutfit = mission.getTargetOutfit();
			missionTxt = ratName + "'s willing to sell us some info. But " + targetName + " found out. Make sure he stays alive. He will be wearing " + targetOutfit + ".";
			break;				
		}
	}

	/**
	 * Centers a text inside a sprite in the sprite's local coordinates, for texts attached as its
	 * children: a 336-wide sprite and a 200-wide text give (336 - 200) / 2 = 68. getY does the
	 * same with heights.
	 */
	public float getX(Sprite sprite, Text text){
		return (sprite.getWidth()-text.getWidth())/2;
	}
	
	public float getY(Sprite sprite, Text text){
		return (sprite.getHeight()-text.getHeight())/2;
	}
	
	/**
	 * Shows a titled dialog using the dialog_error layout and an OK button that dismisses it. The
	 * work is posted with runOnUiThread because it is called from a touch handler, and Android
	 * views and dialogs must be built on the UI thread.
	 */
	@SuppressLint("InflateParams")
	private void displayInfoMessageDialog(final String title, final String message){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//Dialog
				LayoutInflater inflater = getLayoutInflater();
				View dialogView = inflater.inflate(R.layout.dialog_error,null);

				//ERROR MESSAGE
				TextView messageTxt = (TextView) dialogView.findViewById(R.id.errorTxt);
				messageTxt.setText(message);

				//OK BUTTON
				final Button okBtn = (Button) dialogView.findViewById(R.id.okBtn);
				final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(StoryModeActivity.this);
				dialogBuilder.setView(dialogView);
				dialogBuilder.setTitle(title);
				// show returns the dialog, so the OK listener is set after showing to capture it
				// for dismiss.
				final AlertDialog dialog = dialogBuilder.show();

				okBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
	}
}
