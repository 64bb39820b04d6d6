/*
 * Plays a timed intro. After 0.75 s a studio splash fades in; 2.5 s later it is swapped for the
 * game splash, which stays 3 s. After a further 0.3 s the activity opens the main menu if the
 * player is logged in, or the login activity otherwise, and then finishes. Each timer callback
 * registers the next timer, so control runs start → splash → mafia → end. The studio splash
 * carries a touch handler that starts a view intent for a web address.
 */
package com.sysabex.nymafia.game;

import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.GL_SRC_ALPHA;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sysabex.nymafia.activities.MafiaLoginActivity;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.util.PlayerData;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class IntroSplashActivity extends SimpleBaseGameActivity implements IOnAreaTouchListener{
	private Scene scene;
	private Sprite valuead;
	private Sprite mafia;
	private GFXManager gfx;
	/**
	 * A chain of four one-shot timers; each is registered by the previous one's callback, and only
	 * startTimer is registered directly.
	 */
	private TimerHandler startTimer;
	private TimerHandler splashTimer;
	private TimerHandler mafiaTimer;
	private TimerHandler endTimer;
	private ArrayList<BitmapTextureAtlas> splashList;
	private PlayerData playerData;
	private ITimerCallback startCallback;
	private ITimerCallback valueadCallback;
	private ITimerCallback mafiaCallback;
	private ITimerCallback endCallback;
	int count = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
           gfx = new GFXManager(this.getTextureManager(), this.getVertexBufferObjectManager(), this);
           playerData = new PlayerData(this.getApplicationContext());
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
      // The fixed 720x480 camera matches the literals used to centre the studio splash below.
      Camera camera = new Camera(0, 0, 720,480);
      EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
                 new FillResolutionPolicy(), camera);
      engineOptions.getAudioOptions().setNeedsSound(true);
      return engineOptions;
    }
    
    @Override
    protected void onCreateResources() {
      // All splash atlases are loaded up front, before either splash is shown.
      splashList = gfx.getSplashAtlasList();
      for(int i = 0; i < splashList.size(); i++){
      	splashList.get(i).load();
      }
    }
    
    @Override
    protected Scene onCreateScene() {
    scene = new Scene();
    
    //sets custom sprite
    valuead = new Sprite(0, 0, gfx.getSplashValueAdRegion(), this.getVertexBufferObjectManager()){
    	@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY){
			if(pSceneTouchEvent.isActionDown()){
				String url = "http://www.studio.example";
 			    
				Intent i = new Intent(Intent.ACTION_VIEW);
 			    i.setData(Uri.parse(url));
 			    startActivity(i);
			}
			return true;
		};
    };
    valuead.setScale(0.8f);
    // The centring uses the sprite's unscaled width and height.
    valuead.setPosition((720f - valuead.getWidth())/2, (480f - valuead.getHeight())/2);
    
    mafia = gfx.getSplashMafiaSprite();
    // Alpha blending is needed for the alpha modifiers to fade the sprites visibly.
    mafia.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);    
    mafia.registerEntityModifier(new AlphaModifier(1.5f,0f, 1f));
    
    valuead.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
    // Fades in over 1.5 s and out over 0.5 s; the total of 2 s ends before the 2.5 s splashTimer
    // swaps the sprite out.
    valuead.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(1.5f,0f, 1f),new AlphaModifier(0.5f,1f, 0f)));
    
    scene.setOnAreaTouchListener(this);
    
    //sets up callback
    startCallback = new ITimerCallback() {
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			scene.registerUpdateHandler(splashTimer);
			scene.attachChild(valuead);
			scene.registerTouchArea(valuead);
		}
    };
	
	valueadCallback = new ITimerCallback() {

		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			
			// The swap is queued as a runnable on the update thread instead of changing the
			// scene's children inside the timer callback.
			runOnUpdateThread(new Runnable() {	
				@Override
				public void run() {
					scene.registerUpdateHandler(mafiaTimer);
					
					valuead.detachSelf();
					scene.unregisterTouchArea(valuead);
					scene.attachChild(mafia);
				}
			});
		}
    };
	
	mafiaCallback = new ITimerCallback() {
		
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			mafia.detachSelf();
			scene.registerUpdateHandler(endTimer);
		}
	};
	
	endCallback = new ITimerCallback() {
		
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			// Both branches call finish, so the splash is removed from the back stack whichever
			// screen follows.
			if(playerData.isLoggedIn()){
				startActivity(new Intent("com.sysabex.nymafia.MAIN_MENU"));
				finish();
			} else{
				startActivity(new Intent(IntroSplashActivity.this, MafiaLoginActivity.class));
				finish();
			}
		}
	};
	                                                      
	// From scene creation the chain takes 0.75 + 2.5 + 3 + 0.3 = 6.55 s before the next activity
	// starts.
	startTimer = new TimerHandler(0.75f, startCallback);
    splashTimer = new TimerHandler(2.5f, valueadCallback);
    mafiaTimer = new TimerHandler(3f, mafiaCallback);
    endTimer = new TimerHandler(0.3f, endCallback);
    scene.registerUpdateHandler(startTimer);
    
    return scene;
 }

	/**
	 * Returns true for every touched area without doing anything else.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent touch, ITouchArea pTouchArea,float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return true;
	}
 
}
