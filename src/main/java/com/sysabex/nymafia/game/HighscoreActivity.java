/*
 * Shows the top 10 scores for three game modes, with a splash-and-loading scene first. onCreate
 * reads the sound and music flags and prepares graphics through GFXManager. onCreateResources
 * loads only what the loading scene needs and builds it. onCreateScene returns that scene and
 * starts LoadTask, which builds the sound manager and database helper, seeds default scores once,
 * loads fonts and atlases and fetches the three score lists in the background. Its onPostExecute
 * then assembles the real scene and swaps it in. The arrow sprites cycle sceneIndex through 0..2
 * with wraparound, and displayScores rebuilds scoresLayer from the list for the current index.
 */
package com.sysabex.nymafia.game;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sysabex.nymafia.bean.MafiaScore;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.data.HighscoreDataHelper;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.manager.SFXManager;
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.util.MafiaSettings;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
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

public class HighscoreActivity extends SimpleBaseGameActivity{
	
	/**
	 * Created in onCreate, so every later callback can use its regions, fonts and sprites.
	 */
	private GFXManager gfx;
	/**
	 * Created on the background thread in LoadTask; touch handlers play its sound, and they can
	 * only fire after onPostExecute registers the touch areas.
	 */
	private SFXManager sfx;
	private VertexBufferObjectManager buffer;
	private Music music;
	
	//SQL
	private MafiaSettings settings;
	private HighscoreDataHelper db;
	
	/**
	 * These are the only values sceneIndex takes, in the order the right arrow steps through them;
	 * the wraparound in previousScene and nextScene treats FREEPLAY_SCORES as lowest and
	 * ARCADE_SCORES as highest.
	 */
	private static final int FREEPLAY_SCORES = 0;
	private static final int LAST_STAND_SCORES = 1;
	private static final int ARCADE_SCORES = 2;
	/**
	 * Starts at 0, so the first table shown after loading is FREEPLAY.
	 */
	private int sceneIndex = 0;
	
	/**
	 * Read once in onCreate; a change to the settings is not seen by this activity until it is
	 * created again.
	 */
	private boolean isSfxOn = true;
	private boolean isBgmOn = true;

	/**
	 * scene is the real screen, filled in onPostExecute; loadScene is what onCreateScene hands to
	 * the engine until then.
	 */
	private Scene scene;
	private Scene loadScene;
	
	//Score Entities
	private Entity arcadeLayer;
	private Entity freeplayLayer;
	private Entity lastStandLayer;
	/**
	 * displayScores clears and refills this layer every time the shown mode changes.
	 */
	private Entity scoresLayer;
	
	//Top 10 Mafia Scores
	private ArrayList<MafiaScore> top10ArcadeScores;
    /**
     * Assigned by LoadTask from the database and null until doInBackground has run.
     */
    private ArrayList<MafiaScore> top10FreeplayScores;
    private ArrayList<MafiaScore> top10LastStandScores;
    

	//Header
    private Text highscoreHeaderTxt;
    
    //Sprites
	private Sprite arrowLeftSprite;
	private Sprite arrowRightSprite;
	private Sprite backButtonSprite;
	
	//Font
	private Font headerFont;
    private StrokeFont smallHeaderFont;
    private StrokeFont tinyHeaderFont;
	private Font contentFont;
    private Font dataFont;
    
    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
           super.onCreate(pSavedInstanceState);
           // Each flag is read through its own MafiaSettings instance.
           isSfxOn = new MafiaSettings(getApplicationContext()).isSfxOn();
		   isBgmOn = new MafiaSettings(getApplicationContext()).isBgmOn();
		   
		   buffer = this.getVertexBufferObjectManager();
		   gfx = new GFXManager(getTextureManager(), getFontManager(), this.getVertexBufferObjectManager(), this);
		   gfx.setFonts();
		   gfx.setMainMenuGraphics();
           gfx.setHighscoreGraphics(0);
    }
    
    @Override
    public EngineOptions onCreateEngineOptions() {
      // The Android request forces landscape, while LANDSCAPE_SENSOR lets the engine follow either
      // landscape direction.
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
      EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR,
                 new FillResolutionPolicy(), camera);
      // Music is needed for the looping track loaded in onCreateResources, and sound for the
      // SFXManager built in LoadTask.
      engineOptions.getAudioOptions().setNeedsMusic(true);
      engineOptions.getAudioOptions().setNeedsSound(true);
      return engineOptions;
    }
    
    /**
     * Called from LoadTask.doInBackground, not from the engine's resource step. It builds five
     * fonts from one asset at sizes 40, 36, 28, 18 and 20, then loads them and every highscore
     * atlas. There is a 100 ms sleep after each atlas, so with 4 atlases the background thread
     * waits an extra 400 ms.
     */
    private void loadResources(){
    	
    	// The base path holds for every later FontFactory asset call, so the file names below
    	// resolve under font/.
    	FontFactory.setAssetBasePath("font/");
    	//header
		ITexture headerTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ITexture smallHeaderTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ITexture tinyHeaderTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The header font has a black fill and a 2 px light-grey stroke; the two smaller stroke
		// fonts reverse this, with a light-grey fill and a 1 px black stroke.
		headerFont = FontFactory.createStrokeFromAsset(getFontManager(), headerTexture, 
		       this.getAssets(), "Krungthep.ttf", 40, true, Color.BLACK, 2, Color.parseColor("#E6E6E6"));
		smallHeaderFont = FontFactory.createStrokeFromAsset(getFontManager(), smallHeaderTexture, 
		           this.getAssets(), "Krungthep.ttf", 36, true, Color.parseColor("#E6E6E6"), 1, Color.BLACK);
		tinyHeaderFont = FontFactory.createStrokeFromAsset(getFontManager(), tinyHeaderTexture, 
		           this.getAssets(), "Krungthep.ttf", 28, true, Color.parseColor("#E6E6E6"), 1, Color.BLACK);
		
		//content
		this.contentFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 128, 128, 
		        TextureOptions.BILINEAR, this.getAssets(), "Krungthep.ttf", 18, true, Color.GRAY);
		
		//data
		this.dataFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 128, 128, 
		           TextureOptions.BILINEAR_PREMULTIPLYALPHA, this.getAssets(), "Krungthep.ttf", 20, true, Color.parseColor("#ffffff"));
		
		// Fonts must be loaded before any Text draws with them; displayScores first runs in
		// onPostExecute, after this method.
		tinyHeaderFont.load();
	    smallHeaderFont.load();
	    headerFont.load();
		this.contentFont.load();
		this.dataFont.load();
		
		for(BitmapTextureAtlas atlas : gfx.getHighscoreAtlasList()){
			atlas.load();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Only the loading-screen logo and its two fonts load here, so the engine can show loadScene
     * while LoadTask does the rest.
     */
    @Override
    protected void onCreateResources() {
      //loading background
      gfx.getMainMenuLogoAtlas().load();    
      gfx.getReloadFont().load();
      gfx.getTipsFont().load();
      scene = new Scene();
      loadScene = new Scene();
      
      // If creation throws, music stays null; onPause and onResume check for that.
      try{
    	  this.music = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(),this, "sound/gameover.ogg");
          this.music.setLooping(true);
      }catch(IllegalStateException e) {
      e.printStackTrace();
      } catch (IOException e) {
    	  e.printStackTrace();
    	  }
      
      // The starting position is replaced at once: the logo is centred horizontally and placed 30
      // px above the vertical centre.
      Sprite splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
      float splashLogoX = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth())/2;
      float splashLogoY = (MafiaScene.CAMERA_HEIGHT- splashLogo.getHeight())/2 - 30;
      splashLogo.setPosition(splashLogoX, splashLogoY);
      loadScene.attachChild(splashLogo); 
      
      //Loading progress
      Text loadTxt = new TickerText(0f, 0f, gfx.getReloadFont(), "LOADING...", new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7),getVertexBufferObjectManager());
      float loadTxtX = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth())/2;
      float loadTxtY = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight())/2 + 100;
      loadTxt.setPosition(loadTxtX, loadTxtY);
      loadScene.attachChild(loadTxt);
      
      //Load text
      String tips = Mission.getMissionLoadingString(9);
      Text tipsTxt = new Text(0f, 0f, gfx.getTipsFont(),tips, buffer);
      tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
      tipsTxt.setAutoWrap(AutoWrap.WORDS);
      // Wrapping is set before the width is read, so the centring uses the wrapped block; the
      // block sits 180 px below the vertical centre.
      tipsTxt.setAutoWrapWidth(650);
      float tipsTxtX = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth())/2;
      float tipsTxtY = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight())/2 + 180;
      tipsTxt.setPosition(tipsTxtX, tipsTxtY);
      loadScene.attachChild(tipsTxt);   
      
    }
    
    @Override
  	protected void onPause() {
  		// Pauses only a track that is playing.
  		if(music != null && music.isPlaying()){
  			music.pause();
  		}
  		super.onPause();
  	}

  	@Override
  	protected synchronized void onResume() {
  		// Resumes only a loaded, playing-capable track, and only when background music is enabled.
  		if(music != null && !music.isPlaying() && !music.isReleased() && isBgmOn){
  			music.play();
  		}
  		super.onResume();
  	}
    
    /**
     * Creates the empty layers, starts LoadTask and builds the three touch sprites without
     * attaching them; they join the real scene in onPostExecute.
     */
    @Override
    protected Scene onCreateScene() {
    
      freeplayLayer = new Entity();
      lastStandLayer = new Entity();
      arcadeLayer = new Entity();
      scoresLayer = new Entity();
      
      new LoadTask().execute();
      
      arrowLeftSprite = new Sprite(35, 143, gfx.getArrowLeftRegion(), buffer){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY){
				// Reacts to touch-down only, but returns true so every event on the sprite is
				// consumed.
				if(pSceneTouchEvent.isActionDown()){
					
					//sound
					if(isSfxOn){
					sfx.getGunclipSound().play();
					}
					previousScene();
				}
				
				return true;
			};
		};
		
		arrowRightSprite = new Sprite(650, 143, gfx.getArrowRightRegion(), buffer){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY){
				if(pSceneTouchEvent.isActionDown()){
					
					//sound
					if(isSfxOn){
					sfx.getGunclipSound().play();
					}
					nextScene();
				}
				
				return true;
			};
		};
		
      backButtonSprite = new Sprite(25, 440, gfx.getBackButtonRegion(),this.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY){
				if(pSceneTouchEvent.isActionDown()){
					
					//sound
					if(isSfxOn){
						sfx.getGunclipSound().play();
					}
					// finish closes the activity and the looping track is stopped.
					finish();
					music.stop();
				}
				return true;
			};
		};
		
		return loadScene;
    }
    
    /**
     * Steps back with wraparound: from 0, 0 - 1 = -1 is below FREEPLAY_SCORES, so the index
     * becomes 2.
     */
    protected void previousScene(){
		if((sceneIndex - 1) < FREEPLAY_SCORES){
			sceneIndex = ARCADE_SCORES;
		} else{
			sceneIndex -=1;
		}
		displayScene();
	}
	
	/**
	 * Steps forward with wraparound: from 2, 2 + 1 = 3 exceeds ARCADE_SCORES, so the index becomes
	 * 0.
	 */
	protected void nextScene(){
		if((sceneIndex + 1) > ARCADE_SCORES){
			sceneIndex = FREEPLAY_SCORES;
		} else{
			sceneIndex +=1;
		}
		displayScene();
	}
	
	/**
	 * Rebuilds the score table first, then toggles the visibility of the three mode layers
	 * according to sceneIndex.
	 */
	private void displayScene(){
		displayScores();
		if(sceneIndex == FREEPLAY_SCORES){
			freeplayLayer.setVisible(true);
			lastStandLayer.setVisible(false);
			arcadeLayer.setVisible(false);
		}else if(sceneIndex == LAST_STAND_SCORES){
			freeplayLayer.setVisible(false);
			lastStandLayer.setVisible(false);
			arcadeLayer.setVisible(true);
		}else if(sceneIndex == ARCADE_SCORES){
			freeplayLayer.setVisible(false);
			lastStandLayer.setVisible(false);
			arcadeLayer.setVisible(false);
		}
	}
    
    private void displayScores(){
    	//sets which top 10 scores to display
    	ArrayList<MafiaScore> top10Scores = new ArrayList<MafiaScore>();
    	// The list starts empty, so an index outside 0..2 would draw no rows.
    	if(sceneIndex == FREEPLAY_SCORES){
    		top10Scores = top10FreeplayScores;
    	}else if(sceneIndex == LAST_STAND_SCORES){
    		top10Scores = top10LastStandScores;
    	}else if(sceneIndex == ARCADE_SCORES){
    		top10Scores = top10ArcadeScores;
    	}
    	
    	//detach all children
    	scoresLayer.detachChildren();
    	
    	//sets scores frame
    	Sprite frame = gfx.getHighscoreFrameSprite();
    	// Centres on a 720 px width: a 600 px frame gets x = (720 - 600) / 2 = 60.
    	frame.setPosition((720f - frame.getWidth())/2, 90);
    	scoresLayer.attachChild(frame);
    	
    	//sets the current scene
    	Text sceneTxt = new Text(20, 30, tinyHeaderFont, "OFFICE", 30, buffer);
    	switch(sceneIndex){
    	case FREEPLAY_SCORES:
    		sceneTxt.setText("FREEPLAY");
    		break;
    	case LAST_STAND_SCORES:
    		sceneTxt.setText("LAST STAND");
    		break;
    	case ARCADE_SCORES:
    		sceneTxt.setText("ARCADE");
    		break;
    	}
    	sceneTxt.setPosition((720f - sceneTxt.getWidth())/2, 50);
    	
    	//sets header txt
    	highscoreHeaderTxt = new Text(0, 10, headerFont, "TOP 10 HIGHSCORES", 30, buffer);
    	Text highscoreColumnNameTxt = new Text(100, 105, tinyHeaderFont, "NAME", 30, buffer);
    	Text highscoreColumnScoreTxt = new Text(530, 105, tinyHeaderFont, "SCORE", 30, buffer);
    	float highscoreHeaderTxtX = (720f - highscoreHeaderTxt.getWidth())/2;
    	highscoreHeaderTxt.setPosition(highscoreHeaderTxtX, 0);
    	scoresLayer.attachChild(highscoreHeaderTxt);
    	scoresLayer.attachChild(highscoreColumnNameTxt);
    	scoresLayer.attachChild(highscoreColumnScoreTxt);
    	scoresLayer.attachChild(sceneTxt);
    	
    	// Rows start at y = 140 and move down 30 px each, so the tenth entry sits at 140 + 9 * 30
    	// = 410; count numbers them from 1.
    	int row = 140;
    	int count = 1; 
    	for(MafiaScore mf : top10Scores){
    		Text nameTxt = new Text(100, row, dataFont, count + ". " + mf.getName(), 30, buffer);
    		// %05d pads to five digits, so 420 shows as 00420; larger scores print in full.
    		Text scoreTxt = new Text(550, row, dataFont, String.format("%05d", mf.getScore()), 30, buffer);
    		scoresLayer.attachChild(nameTxt);
    		scoresLayer.attachChild(scoreTxt);
    		row+=30;
    		count++;
    	}
    	
    }
    
    /**
     * doInBackground does the slow setup off the engine threads; onPostExecute runs on the UI
     * thread and switches the screen.
     */
    private class LoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			settings = new MafiaSettings(getApplicationContext());
			sfx = new SFXManager(getSoundManager(), HighscoreActivity.this, false);
			db = new HighscoreDataHelper(getApplicationContext());
			// The flag is saved after seeding, so default scores go into the database only on the
			// first run.
			if(!settings.isDefaultHighscoreSaved()){
				db.insertDefaultScores();
				settings.setDefaultHighscoreSaved(true);
			}
			// Fonts and atlases are loaded before the lists are fetched, and everything is ready
			// before onPostExecute draws the first table.
			loadResources();			
			top10ArcadeScores = db.getTop10ArcadeScores();
			top10FreeplayScores = db.getTop10FreeplayScores();
			top10LastStandScores = db.getTop10LastStandScores();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if(isBgmOn){
				music.play();
			}
			
			// Attach order sets draw order: background first, then scores, with the arrows and
			// back button on top.
			scene.attachChild(gfx.getHighscoresBgSprite());
			scene.attachChild(scoresLayer);
			scene.attachChild(arrowLeftSprite);
			scene.attachChild(arrowRightSprite);
			scene.attachChild(backButtonSprite);
			
			// Touch areas are registered only here, after sfx and the score lists exist.
			scene.registerTouchArea(arrowLeftSprite);
			scene.registerTouchArea(arrowRightSprite);
			scene.registerTouchArea(backButtonSprite);
			
		    // Draws the table for sceneIndex 0, then drops the loading scene and shows the real
		    // one.
		    displayScene();
			loadScene.detachSelf();
			mEngine.setScene(scene);
		}
    }
    
}
