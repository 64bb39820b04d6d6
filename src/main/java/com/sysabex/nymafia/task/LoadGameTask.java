/*
 * Loads the textures a chosen scene needs, plus the shared game assets when asked, on a background
 * thread, then hands a newly built SFXManager to a listener. The constructor takes the managers,
 * the scene index and the isGame flag, and the task must then be executed. doInBackground creates
 * the SFXManager, loads one group of scene atlases picked by the scene number, and, when isGame is
 * true, prepares and loads the fonts, target, gunshot and HUD atlases. onPostExecute passes the
 * SFXManager to the listener on the engine's update thread.
 */
package com.sysabex.nymafia.task;

import java.util.ArrayList;

import android.content.Context;
import android.os.AsyncTask;

import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.manager.HUDManager;
import com.sysabex.nymafia.manager.SFXManager;
import com.sysabex.nymafia.tasklisteners.ILoadResourcesListener;

import org.andengine.audio.sound.SoundManager;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.activity.BaseGameActivity;

public class LoadGameTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Load resources asynchronously.  This allows the view to display a progress bar
	 * while resources are loading.
	 * 
	 */

	private ILoadResourcesListener listener;
	private Context context;
	
	/**
	 * Supplies every scene's atlas list, and when isGame is true it also provides fonts and the
	 * target and gunshot atlases.
	 */
	private GFXManager gfx;
	private HUDManager hud;
	/**
	 * Built inside doInBackground and read later by onPostExecute, so it is null until the
	 * background step has run.
	 */
	private SFXManager sfx;
	private SoundManager soundManager;
	
	/**
	 * Picks which scene atlases get loaded: 0, 3, 6 and 7 each select one group, 1 and 2 both
	 * select street, and 4 and 5 both select docks.
	 */
	private int scene;
	private boolean isGame = false;
	
	/*
	 * Set a sleep duration to allow the display of the progress bar.
	 */
	private long sleepTime = 0l;
	
	/**
	 * Nothing is loaded here; all the work starts only when the task is executed.
	 */
	public LoadGameTask(ILoadResourcesListener listener, Context context, GFXManager gfx, HUDManager hud, SoundManager soundManager, boolean isGame, int scene) {
		this.listener = listener;
		this.context = context;
		this.gfx = gfx;
		this.hud = hud;
		this.soundManager = soundManager;
		this.isGame = isGame;
		this.scene = scene;
	}
	
	/**
	 * Set the sleep duration before loading assets.
	 * 
	 * @param sleepTime
	 */
	public void setSleepTime(long sleepTime) {
		// Must be set before execute() for the delay to apply, because doInBackground reads it
		// once at the start.
		this.sleepTime = sleepTime;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// With the default of 0 there is no pause; an interrupted sleep is only printed, and
		// loading still goes ahead.
		if(sleepTime > 0) {
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		

		sfx = new SFXManager(soundManager, context, isGame);
		
		// A value with no case, such as 8 or -1, loads no scene atlases, but the SFXManager and
		// the isGame assets are still prepared.
		switch(scene) {
		case 0: // casino
			ArrayList<BitmapTextureAtlas> casinoAtlasList = gfx.getCasinoAtlasList();
			for(BitmapTextureAtlas atlas: casinoAtlasList) {
				atlas.load();
			}
			break;
		case 4: // docks
		// Scene 5 has no body of its own and falls through, so it loads the same docks atlases as
		// 4.
		case 5:
			ArrayList<BitmapTextureAtlas> docksAtlasList = gfx.getDocksAtlasList();
			for(BitmapTextureAtlas atlas: docksAtlasList) {
				atlas.load();
			}
			break;
		case 6: // distillery
			ArrayList<BitmapTextureAtlas> distillAtlasList = gfx.getDistilleryAtlasList();
			for(BitmapTextureAtlas atlas: distillAtlasList) {
				atlas.load();
			}
			break;
		case 3: // office
			ArrayList<BitmapTextureAtlas> officeAtlasList = gfx.getOfficeAtlasList();
			for(BitmapTextureAtlas atlas: officeAtlasList) {
				atlas.load();
			}
			break;
		case 7: // shop
			ArrayList<BitmapTextureAtlas> shopAtlasList = gfx.getShopAtlasList();
			for(BitmapTextureAtlas atlas: shopAtlasList) {
				atlas.load();
			}
			break;
		case 1: // street
		// Scene 2 falls through to the street atlases, the same as scene 1.
		case 2:
			ArrayList<BitmapTextureAtlas> streetAtlasList = gfx.getStreetAtlasList();
			for(BitmapTextureAtlas atlas: streetAtlasList) {
				atlas.load();
			}
			break;
		}
		
		// When isGame is false, only the scene atlases and the SFXManager are prepared.
		if(isGame) {
			// The four set calls run before the font and atlas lists are read, and each loop below
			// loads whatever those lists then hold.
			hud.setHUDGraphics();
			gfx.setFonts();
			gfx.setMainMenuGraphics();
			gfx.setTargetGraphics();

			ArrayList<Font> fontList = gfx.getFontList();
			for(Font font: fontList) {
				font.load();
			}

			ArrayList<BitmapTextureAtlas> targetAtlasList = gfx.getTargetAtlasList();
			for(BitmapTextureAtlas atlas: targetAtlasList) {
				atlas.load();
			}

			ArrayList<BitmapTextureAtlas> gunshotAtlasList = gfx.getGunshotAtlasList();
			for(BitmapTextureAtlas atlas: gunshotAtlasList) {
				atlas.load();
			}

			ArrayList<BitmapTextureAtlas> hudAtlasList = hud.getHUDAtlasList();
			for(BitmapTextureAtlas atlas: hudAtlasList) {
				atlas.load();
			}
		}
 		
		
		return null;
	}
	 
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// With no listener, the loaded SFXManager is never passed on.
		if(listener != null) {
			// The listener swaps the splash for the game's HUD and scene, which the engine's
			// update thread draws from, so it runs there. Every caller passes its game activity
			// as the context.
			((BaseGameActivity) context).runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					listener.onLoadedResources(sfx);
				}
			});
		}
	}

}
