/*
 * Shows a five-page tutorial on a landscape AndEngine camera, with left and right arrows to page
 * through it and a back button to leave. onCreateResources loads the logo and fonts and builds a
 * loading scene. onCreateScene builds the main scene with every page sprite and the three buttons,
 * then returns the loading scene while LoadTask loads the tutorial atlases in the background. When
 * the task finishes, the engine switches to the main scene. The shared `page` index then decides
 * which single page sprite is visible.
 */
package com.sysabex.nymafia.game;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.manager.SFXManager;
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.util.MafiaSettings;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;

public class TutorialActivity extends SimpleBaseGameActivity implements IOnAreaTouchListener {

	private Scene loadScene, mainScene;
	private GFXManager gfx;
	private SFXManager sfx;
	private VertexBufferObjectManager buffer;
	private boolean isSfxOn;
	

	private ArrayList<Sprite> pageSprites;

	/**
	 * Index into pageSprites of the page on show. The arrow handlers wrap it, so it stays within 0
	 * to size-1.
	 */
	private int page = 0;
    
    
  //Lifecycle-----------------------------------------
	
    @Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		buffer = this.getVertexBufferObjectManager();
		// The sound setting is read once here. Touches use this cached value, so a change made
		// elsewhere while the tutorial is open is not seen.
		isSfxOn = new MafiaSettings(TutorialActivity.this).isSfxOn();
		pageSprites = new ArrayList<Sprite>();
		gfx = new GFXManager(getTextureManager(), getFontManager(), getVertexBufferObjectManager(), this);		
		gfx.setMainMenuGraphics();
		gfx.setTutorialGraphics();
		
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);	
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}
	
	@Override
	protected void onCreateResources() {
	
		gfx.setMainMenuGraphics();
		gfx.getMainMenuLogoAtlas().load();
	
		gfx.setFonts();
		gfx.getReloadFont().load();
		gfx.getTipsFont().load();
		FontFactory.setAssetBasePath("font/");
		
		//loading screen
		loadScene = new Scene();
		
		Sprite splashLogo = new Sprite(470,300, gfx.getMainMenuLogoRegion(), buffer);
		// Centres the logo on the camera, then lifts it 30 units so the loading text and tips
		// below have room.
		splashLogo.setPosition((MafiaScene.CAMERA_WIDTH - splashLogo.getWidth())/2, (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight())/2 - 30);
		loadScene.attachChild(splashLogo);

		// TickerTextOptions makes the text reveal itself at 7 characters per second.
		Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...",
				new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7), getVertexBufferObjectManager());
	
		loadTxt.setPosition((MafiaScene.CAMERA_WIDTH - loadTxt.getWidth())/2,
				(MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight())/2 + 100);
		loadScene.attachChild(loadTxt);
		
		String tips = Mission.getMissionLoadingString(9);
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		// Wrapping is set before the position is computed, so getWidth below returns the wrapped
		// width and the centring stays correct.
		tipsTxt.setAutoWrapWidth(650);
		tipsTxt.setPosition((MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth())/2,
				(MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight())/2 + 180);
		loadScene.attachChild(tipsTxt);
		
	}
	
	@Override
	protected Scene onCreateScene() {
		setMainScene();
		// The main scene is fully built before the task starts, because onPostExecute switches
		// straight to it.
		new LoadTask().execute();
		mainScene.setOnAreaTouchListener(this);
		// Back-to-front traversal gives touch priority to children attached last. These are the
		// buttons, which are added after the pages.
		mainScene.setOnAreaTouchTraversalBackToFront();	
		return loadScene;
	}
	
	private class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			loadResources();
			return null;
		}

		private void loadResources() {
			
			// sfx is created off the UI thread. Touches only reach mainScene after onPostExecute,
			// which runs once this method has returned, so sfx is set before any click plays a
			// sound.
			sfx = new SFXManager(getSoundManager(), TutorialActivity.this, false);
			gfx.setFonts();
			for(BitmapTextureAtlas atlas : gfx.getTutorialGraphicsAtlasList()) {
				atlas.load();
				try {
					// Pauses 30 ms between atlas loads. An interrupt is only logged, and loading
					// goes on with the next atlas.
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);		
			// The loading scene is detached before the swap. Then displayTutorialPage hides every
			// page except `page`, which starts at 0.
			loadScene.detachSelf();
			mEngine.setScene(mainScene);
			displayTutorialPage();
		}
	}
		
	private void setMainScene() {
		
		Sprite page1 = gfx.getTutorialPage1Sprite();
		Sprite page2 = gfx.getTutorialPage2Sprite();
		Sprite page3 = gfx.getTutorialPage3Sprite();
		Sprite page4 = gfx.getTutorialPage4Sprite();
		Sprite page5 = gfx.getTutorialPage5Sprite();

		pageSprites.add(page1);
		pageSprites.add(page2);
		pageSprites.add(page3);
		pageSprites.add(page4);
		pageSprites.add(page5);

		mainScene = new Scene();		
				
		for(int i = 0; i < pageSprites.size(); i++) {
			mainScene.attachChild(pageSprites.get(i));
		}

		Sprite backBtn = gfx.getTutorialBackBtnSprite();
		Sprite leftBtn = gfx.getTutorialArrowLeftSprite();
		Sprite rightBtn = gfx.getTutorialArrowRightSprite();
	
		mainScene.attachChild(backBtn);	
		mainScene.attachChild(leftBtn);
		mainScene.attachChild(rightBtn);
		
		mainScene.registerTouchArea(backBtn);
		mainScene.registerTouchArea(leftBtn);
		mainScene.registerTouchArea(rightBtn);

	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, 	float pTouchAreaLocalY) {

	     // Only the three button sprites are registered as touch areas, so this cast holds. The
	     // asset names stored as user data tell the buttons apart.
	     Sprite touched = (Sprite)pTouchArea;
		 if(pSceneTouchEvent.isActionDown()) {
			if(isSfxOn) {
				sfx.getGunclipSound().play(); 				
			}
			if(touched.getUserData().equals("arrowright.png")) {
				onRightArrowClick();
			} else if(touched.getUserData().equals("arrowleft.png")) {
				onLeftArrowClick();
			} else if(touched.getUserData().equals("back_button.png")) {
				finish();
			} 				     
		 }
	     // Returning false leaves the event unmarked as handled, whichever button was hit.
	     return false;
	}

	/**
	 * Wraps forward. With five pages, page 4 becomes 5, which is more than 4, so it resets to 0.
	 */
	private void onRightArrowClick() {			
		page++;
		if(page > pageSprites.size() - 1) {
			page = 0;
		} 
		displayTutorialPage();
	}

	/**
	 * Wraps backward. From page 0, page becomes -1 and is set to size-1, which is 4 with five
	 * pages.
	 */
	private void onLeftArrowClick() {
		page--;
		if(page < 0) {
			page = pageSprites.size() - 1;
		} 
		displayTutorialPage();
	}
		
	/**
	 * Sets visibility on every sprite, so exactly one page shows when page is in range. Hidden
	 * pages stay attached to the scene.
	 */
	private void displayTutorialPage() {
		for(int i = 0; i < pageSprites.size(); i++) {
			pageSprites.get(i).setVisible((page == i) ? true : false);
		}
	}
}
