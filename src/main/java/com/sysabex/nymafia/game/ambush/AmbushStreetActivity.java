/*
 * Runs the street scene of Ambush mode. onCreate reads difficulty, time limit and day/night from
 * the launching intent, sets up the game engine, the layer entities and the graphics manager.
 * onCreateScene shows a splash scene, starts LoadGameTask with this activity as listener, and
 * meanwhile fetches the street sprites and stacks them into layers on gameScene. When loading
 * ends, onLoadedResources builds the HUD, starts the game and swaps gameScene in. Targets at
 * spawns 5, 6 and 7 are placed here behind building 2; every other spawn is handed to streetScene,
 * and touches go to selectTargetHit.
 */
package com.sysabex.nymafia.game.ambush;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.manager.SFXManager;
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.task.LoadGameTask;
import com.sysabex.nymafia.tasklisteners.ILoadResourcesListener;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Activity for Street scene in Ambush Game Mode.
 * 
 * 
 */
public class AmbushStreetActivity extends AmbushBaseActivity 
										implements IOnAreaTouchListener, ILoadResourcesListener {
	
	// Layer groups
	private Entity backgroundLayer;
	
	// Sprites
	private	Sprite streetBgSprite;
	private Sprite streetSmokeSprite;
	private Sprite car1Sprite, car2Sprite, car3Sprite, car4Sprite, car5Sprite;
	private Sprite carFxSprite;
	private Sprite carLightsSprite;
	private Sprite bldg11Sprite, bldg12Sprite;
	private Sprite bldg1FxSprite;
	private Sprite bldg21Sprite, bldg22Sprite, bldg23Sprite;
	private Sprite bldg24Sprite, bldg25Sprite, bldg26Sprite;
	private Sprite bldg27Sprite, bldg28Sprite, bldg29Sprite;
	private Sprite bldg210Sprite, bldg211Sprite, bldg212Sprite;
	private Sprite bldg2FxSprite;
	private Sprite bldg31Sprite, bldg32Sprite, bldg33Sprite; 
	private Sprite bldg34Sprite, bldg35Sprite;
	private Sprite bldg3FxSprite;
	/**
	 * Window and door sprites come in pairs; only the On windows and the closed door are attached
	 * at first, and occupyScenePoint swaps in the Off or open version when a target appears there.
	 */
	private Sprite bldg2Window1OffSprite, bldg2Window2OffSprite;
	private Sprite bldg2Window1OffFxSprite, bldg2Window2OffFxSprite;
	private Sprite bldg2Window1OnSprite, bldg2Window2OnSprite;
	private Sprite bldg2DoorCloseSprite, bldg2DoorOpenSprite;
	private Sprite bldg2DoorOpenFxSprite;
	private Sprite bldg3WindowOffSprite, bldg3WindowOnSprite;
	private Sprite bldg3WindowOffFxSprite;
	private Sprite bldg2BehindSprite, bldg3BehindSprite;
	private Sprite lamp11Sprite, lamp12Sprite, lamp13Sprite, lamp14Sprite, lamp15Sprite;
	private Sprite lamp2Sprite, lamp3Sprite;
	private Sprite lampFxSprite;
	private Sprite lampLightsSprite;
	
	// Layer groups
	private Entity carLayer;
	/**
	 * Their attach order in attachSprites fixes the draw order, back to front.
	 */
	private Entity postsLayer;
	private Entity bldg1Layer;
	private Entity bldg2Layer;
	private Entity bldg3Layer;
	private Entity effectsLayer;
	
	// Misc.
	private boolean isDayScene = false;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		// Level 131 is the night default; the difficulty falls back to 0 when the intent lacks it.
		game = new GameEngine(131, getIntent().getIntExtra("difficulty", 0));
		
		// Without extras, timeRemaining keeps whatever value the base class holds and the scene
		// stays night.
		if(getIntent().getExtras() != null) {
			// Bundle.getFloat returns 0 when the key is absent, so a missing limit becomes 0
			// rather than the inherited value.
			timeRemaining = getIntent().getExtras().getFloat("timeLimit");
			isDayScene = getIntent().getExtras().getBoolean("isDayScene");
			game.setDayScene(isDayScene);
			if(isDayScene)
				game.setLevel(132);
		}
		// The cast truncates, e.g. 90.7 seconds becomes a limit of 90.
		game.setTimeLimit((int)timeRemaining);
		
		if(isDayScene)
			super.setScene(2);
		else
			super.setScene(1);
		
		// Initialize layer entities
		backgroundLayer = new Entity();
		// foregroundLayer is declared in the base class but must be created here before any layer
		// is attached.
		foregroundLayer = new Entity();
		effectsLayer = new Entity();
		carLayer = new Entity();
		bldg1Layer = new Entity();
		bldg2Layer = new Entity();
		bldg3Layer = new Entity();
		postsLayer = new Entity();
		
		// gfx has to exist now because AndEngine calls onCreateResources and onCreateScene after
		// onCreate, and both read from it.
		gfx = new GFXManager(getTextureManager(), getFontManager(), buffer, this);
		gfx.setFonts();
		// The flag picks the day or night texture set, so the sprites fetched later already match
		// the scene.
		gfx.setStreetGraphics(isDayScene);
		gfx.setMainMenuGraphics();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public EngineOptions onCreateEngineOptions() {
		//Force to landscape orientation
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		//Create camera
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		// true requests full screen; FillResolutionPolicy stretches the fixed camera size over the
		// whole display.
		final EngineOptions engineOptions = new EngineOptions(true, 
				ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
        // A high stream limit lets many short sound effects play over each other without cutting
        // one another off.
        engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
		
		return engineOptions;
	}
	
	@Override
	protected void onCreateResources() {
		// Only the assets the splash and game-over screens need load here; the rest load in
		// LoadGameTask.
		gfx.getMainMenuLogoAtlas().load();
		gfx.getGameOverBgAtlas().load();
		gfx.getReloadFont().load();
	}
	
	@Override
	protected Scene onCreateScene() {
		
		// The splash scene must exist before the task starts, because the task reports back
		// through onLoadedResources, which detaches splashLogo.
		initSplashScene();
		LoadGameTask task = new LoadGameTask(this, this, gfx, hm, getSoundManager(), true, 2);
		task.execute();
		
		//Get the sprites
		getSprites();
			
		//Attached the sprites to the scene in the appropriate order
		attachSprites();
		
		// loadScene is what the engine shows first; gameScene replaces it only once loading
		// completes.
		return loadScene;
	}
	
	/**
	 * Get the sprites from GFXManager.
	 */
	private void getSprites() {
		// Only copies references out of gfx; it must run before attachSprites and
		// registerAllTouchAreas, which use these fields.
		streetBgSprite = gfx.getStreetBgSprite();
		streetSmokeSprite = gfx.getStreetSmokeSprite();
		car1Sprite = gfx.getCar1Sprite();
		car2Sprite = gfx.getCar2Sprite();
		car3Sprite = gfx.getCar3Sprite();
		car4Sprite = gfx.getCar4Sprite();
		car5Sprite = gfx.getCar5Sprite();
		carFxSprite = gfx.getCarFxSprite();
		bldg11Sprite = gfx.getBldg11Sprite();
		bldg12Sprite = gfx.getBldg12Sprite();
		bldg1FxSprite = gfx.getBldg1FxSprite();
		bldg21Sprite = gfx.getBldg21Sprite();
		bldg22Sprite = gfx.getBldg22Sprite();
		bldg23Sprite = gfx.getBldg23Sprite();
		bldg24Sprite = gfx.getBldg24Sprite();
		bldg25Sprite = gfx.getBldg25Sprite();
		bldg26Sprite = gfx.getBldg26Sprite();
		bldg27Sprite = gfx.getBldg27Sprite();
		bldg28Sprite = gfx.getBldg28Sprite();
		bldg29Sprite = gfx.getBldg29Sprite();
		bldg210Sprite = gfx.getBldg210Sprite();
		bldg211Sprite = gfx.getBldg211Sprite();
		bldg212Sprite = gfx.getBldg212Sprite();
		bldg2FxSprite = gfx.getBldg2FxSprite();
		carLightsSprite = gfx.getCarLightsSprite();
		bldg2Window1OffSprite = gfx.getBldg2Window1OffSprite();
		bldg2Window1OffFxSprite = gfx.getBldg2Window1OffFxSprite();
		bldg2Window2OffSprite = gfx.getBldg2Window2OffSprite();
		bldg2Window2OffFxSprite = gfx.getBldg2Window2OffFxSprite();
		bldg2Window1OnSprite = gfx.getBldg2Window1OnSprite();
		bldg2Window2OnSprite = gfx.getBldg2Window2OnSprite();
		bldg2BehindSprite = gfx.getBldg2BehindSprite();
		bldg2DoorCloseSprite = gfx.getBldg2DoorCloseSprite();
		bldg2DoorOpenSprite = gfx.getBldg2DoorOpenSprite();
		bldg2DoorOpenFxSprite = gfx.getBldg2DoorOpenFxSprite();
		bldg31Sprite = gfx.getBldg31Sprite();
		bldg32Sprite = gfx.getBldg32Sprite();
		bldg33Sprite = gfx.getBldg33Sprite();
		bldg34Sprite = gfx.getBldg34Sprite();
		bldg35Sprite = gfx.getBldg35Sprite();
		bldg3FxSprite = gfx.getBldg3FxSprite();
		bldg3WindowOffSprite = gfx.getBldg3WindowOffSprite();
		bldg3WindowOffFxSprite = gfx.getBldg3WindowOffFxSprite();
		bldg3WindowOnSprite = gfx.getBldg3WindowOnSprite();
		bldg3BehindSprite = gfx.getBldg3BehindSprite();
		lamp11Sprite = gfx.getLamp11Sprite();
		lamp12Sprite = gfx.getLamp12Sprite();
		lamp13Sprite = gfx.getLamp13Sprite();
		lamp14Sprite = gfx.getLamp14Sprite();
		lamp15Sprite = gfx.getLamp15Sprite();
		lamp2Sprite = gfx.getLamp2Sprite();
		lamp3Sprite = gfx.getLamp3Sprite();
		lampFxSprite = gfx.getLampFxSprite();
		lampLightsSprite = gfx.getLampLightsSprite();
		
	}
	
	/**
	 * Attach sprites to the scene in the desired order.
	 */
	@Override
	protected void attachSprites() {
		
		// bldg3BehindSprite sits in the background layer, so it is drawn before building 3.
		backgroundLayer.attachChild(streetBgSprite);
		backgroundLayer.attachChild(bldg3BehindSprite);
		
		// Within a layer, children draw in attach order, so each Fx sprite attached first lies
		// beneath its building pieces.
		bldg3Layer.attachChild(bldg3FxSprite);
		bldg3Layer.attachChild(bldg31Sprite);
		bldg3Layer.attachChild(bldg32Sprite);
		bldg3Layer.attachChild(bldg33Sprite);
		bldg3Layer.attachChild(bldg34Sprite);
		bldg3Layer.attachChild(bldg35Sprite);
		if(!isDayScene)
			bldg3Layer.attachChild(bldg3WindowOffFxSprite);
		bldg3Layer.attachChild(bldg3WindowOffSprite);
		// bldg2BehindSprite is the last child of bldg3Layer; targets attached to bldg3Layer later
		// draw on top of it yet still under all of bldg2Layer, which is how spawns 5 to 7 show
		// through building 2's openings.
		bldg3Layer.attachChild(bldg2BehindSprite);
		
		bldg2Layer.attachChild(bldg2FxSprite);
		bldg2Layer.attachChild(bldg21Sprite);
		bldg2Layer.attachChild(bldg22Sprite);
		bldg2Layer.attachChild(bldg23Sprite);
		bldg2Layer.attachChild(bldg24Sprite);
		bldg2Layer.attachChild(bldg25Sprite);
		bldg2Layer.attachChild(bldg26Sprite);
		bldg2Layer.attachChild(bldg27Sprite);
		bldg2Layer.attachChild(bldg28Sprite);
		bldg2Layer.attachChild(bldg29Sprite);
		bldg2Layer.attachChild(bldg210Sprite);
		bldg2Layer.attachChild(bldg211Sprite);
		bldg2Layer.attachChild(bldg212Sprite);
		if(!isDayScene) {
			bldg2Layer.attachChild(bldg2Window1OffFxSprite);
			bldg2Layer.attachChild(bldg2Window2OffFxSprite);
			bldg2Layer.attachChild(bldg2DoorOpenFxSprite);
		}
		bldg2Layer.attachChild(bldg2Window1OnSprite);
		bldg2Layer.attachChild(bldg2Window2OnSprite);
		bldg2Layer.attachChild(bldg2DoorCloseSprite);
		
		bldg1Layer.attachChild(bldg1FxSprite);
		bldg1Layer.attachChild(bldg11Sprite);
		bldg1Layer.attachChild(bldg12Sprite);
		
		carLayer.attachChild(streetSmokeSprite);
		carLayer.attachChild(car1Sprite);
		carLayer.attachChild(car2Sprite);
		carLayer.attachChild(car3Sprite);
		carLayer.attachChild(car4Sprite);
		carLayer.attachChild(car5Sprite);
		carLayer.attachChild(carFxSprite);
		if(!isDayScene)
			carLayer.attachChild(carLightsSprite);
		
		postsLayer.attachChild(lamp11Sprite);
		postsLayer.attachChild(lamp12Sprite);
		postsLayer.attachChild(lamp13Sprite);
		postsLayer.attachChild(lamp14Sprite);
		postsLayer.attachChild(lamp15Sprite);
		postsLayer.attachChild(lamp2Sprite);
		postsLayer.attachChild(lamp3Sprite);
		postsLayer.attachChild(lampFxSprite);
		if(!isDayScene)
			postsLayer.attachChild(lampLightsSprite);
		
		// Stack from back to front; effectsLayer is attached last and draws over everything.
		gameScene.attachChild(backgroundLayer);
		gameScene.attachChild(bldg3Layer);
		gameScene.attachChild(bldg2Layer);
		gameScene.attachChild(bldg1Layer);
		gameScene.attachChild(postsLayer);
		gameScene.attachChild(carLayer);
		gameScene.attachChild(foregroundLayer);
		gameScene.attachChild(effectsLayer);
		
		gameScene.setOnAreaTouchListener(this);
		// With front-to-back traversal AndEngine tests the most recently registered area first, so
		// registration order in registerAllTouchAreas sets touch priority.
		gameScene.setOnAreaTouchTraversalFrontToBack();
		
	}
	
	@Override
	protected void registerAllTouchAreas() {
		
		// Clearing first keeps repeated calls from registering the same area twice.
		gameScene.clearTouchAreas();
		
		// Registered first, the background is tested last and takes touches that hit nothing else.
		gameScene.registerTouchArea(streetBgSprite);
		
		int size;
		size = targetList.size();
		// For layers 6, 4, 3, 2 and 1 the loop breaks at the first match, so at most one target
		// per layer is touchable; layers 5 and 0 register every match.
		for(int i = 0; i < size; i++) {
			if(targetList.get(i).getLayer() == 6) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		gameScene.registerTouchArea(bldg31Sprite);
		gameScene.registerTouchArea(bldg32Sprite);
		gameScene.registerTouchArea(bldg33Sprite);
		gameScene.registerTouchArea(bldg34Sprite);
		gameScene.registerTouchArea(bldg35Sprite);
		
		size = targetList.size();
		for(int i = 0; i < size; i++) {
			if(targetList.get(i).getLayer() == 5) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		// Each group of scenery is registered after the targets behind it, so a touch on scenery
		// in front is tested before the target it hides.
		gameScene.registerTouchArea(bldg21Sprite);
		gameScene.registerTouchArea(bldg22Sprite);
		gameScene.registerTouchArea(bldg23Sprite);
		gameScene.registerTouchArea(bldg24Sprite);
		gameScene.registerTouchArea(bldg27Sprite);
		gameScene.registerTouchArea(bldg28Sprite);
		gameScene.registerTouchArea(bldg29Sprite);
		gameScene.registerTouchArea(bldg210Sprite);
		gameScene.registerTouchArea(bldg211Sprite);
		gameScene.registerTouchArea(bldg212Sprite);
		
		size = targetList.size();
		for(int i = 0; i < size; i++) {
			if(targetList.get(i).getLayer() == 4) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		size = targetList.size();
		for(int i = 0; i < size; i++) {
			if(targetList.get(i).getLayer() == 3) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		gameScene.registerTouchArea(lamp11Sprite);
		gameScene.registerTouchArea(lamp12Sprite);
		gameScene.registerTouchArea(lamp13Sprite);
		gameScene.registerTouchArea(lamp14Sprite);
		gameScene.registerTouchArea(lamp15Sprite);
		
		size = targetList.size();
		for(int i = 0; i < size; i++) {
			if(targetList.get(i).getLayer() == 2) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		gameScene.registerTouchArea(car1Sprite);
		gameScene.registerTouchArea(car2Sprite);
		gameScene.registerTouchArea(car3Sprite);
		gameScene.registerTouchArea(car4Sprite);
		gameScene.registerTouchArea(car5Sprite);
		
		size = targetList.size();
		for(int i = 0; i < size; i++) {
			if(targetList.get(i).getLayer() == 1) {
				gameScene.registerTouchArea(targetList.get(i));
				break;
			}
		}
		
		size = targetList.size();
		for(int i = 0; i < size; i++) {
			if(targetList.get(i).getLayer() == 0) {
				gameScene.registerTouchArea(targetList.get(i));
			}
		}
		
		// Drops and then the three grenades come last, so they are tested before anything else.
		size = dropList.size();
		for(int i = 0; i < size; i++) {
			gameScene.registerTouchArea(dropList.get(i));
		}
		
		gameScene.registerTouchArea(grenade3Sprite);
		gameScene.registerTouchArea(grenade2Sprite);
		gameScene.registerTouchArea(grenade1Sprite);
		
	}
	
	@Override
	protected Target occupyScenePoint(Target target, int spawn, int type) {
		
		// Spawns 5, 6 and 7 are the building 2 window and door spots handled here; all others go
		// to streetScene.
		if(spawn == 5 || spawn == 6 || spawn == 7) {
			
			// Only when streetScene accepts this spawn for this type are building sprites swapped
			// and the target attached.
			if(streetScene.canOccupyScenePoint(spawn, type)) {
				
				// Type 8 targets are nudged 15 pixels right before placement, e.g. x 200 becomes
				// 215.
				if(target.getType() == 8)
					target.setPosition(target.getX() + 15, target.getY());
				
				switch(spawn) {
				
					case 5:
						// The hasParent check stops the Off sprite being attached a second time
						// when two targets use the same window, since AndEngine rejects attaching
						// an entity that already has a parent.
						if(!bldg2Window1OffSprite.hasParent()) {
							bldg2Window1OnSprite.detachSelf();
							bldg2Layer.attachChild(bldg2Window1OffSprite);
						}
						target.setLayer(5);
						target.setReversed(false);
						bldg3Layer.attachChild(target);
					break;
						
					case 6:
						if(!bldg2Window2OffSprite.hasParent()) {
							bldg2Window2OnSprite.detachSelf();
							bldg2Layer.attachChild(bldg2Window2OffSprite);
						}
						target.setReversed(false);
						target.setLayer(5);
						bldg3Layer.attachChild(target);
					break;
					
					case 7:
						if(!bldg2DoorOpenSprite.hasParent()) {
							bldg2DoorCloseSprite.detachSelf();
							bldg2Layer.attachChild(bldg2DoorOpenSprite);
						}
						target.setReversed(false);
						target.setLayer(5);
						bldg3Layer.attachChild(target);
					break;
					
				}
			}
			
			// streetScene's layer value overrides the setLayer(5) above, and the scale comes from
			// the spawn.
			target.setScale(streetScene.getSceneEnemyScale(spawn));
			target.setLayer(streetScene.getEnemyLayer(spawn));
			// Alpha blending must be set for the AlphaModifier to show; the target fades from 0 to
			// fully opaque over 0.2 seconds before it becomes targetable.
			target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 0.0f, 1.0f));
			target.setTargetable(true);
			
		}
		else {
			// The layers are passed so streetScene can attach the target at the depth its spawn
			// needs.
			target = streetScene.occupyScenePoint(target, spawn, foregroundLayer, postsLayer, 
					bldg1Layer, bldg2Layer, bldg3Layer, backgroundLayer);
		}
		
		return target;
		
	}
	
	@Override
	protected void clearScenePoint(Target target, int spawn, int type, boolean isEnemy) {
		
		// 2 identifies the street scene to the shared clearing code in the base class.
		super.clearSpawnPoint(target, spawn, type, isEnemy, 2);

	}
	
	@Override
	protected void enemyShootForeground(Target enemy, int spawn, Sprite gunshot) {
		// The base class decides whether the shot goes on; only then does streetScene attach the
		// gunshot sprite to the layer matching the spawn.
		if(super.enemyShootContinueBackground(enemy, spawn, gunshot)) {
			streetScene.attachGunshot(spawn, gunshot, foregroundLayer, postsLayer, 
					bldg1Layer, bldg2Layer, bldg3Layer);
		}
	}
	
	@Override
	public void onLoadedResources(SFXManager sfx) {
		// sfx is stored before the HUD and gameStart run, and the scene is switched only after
		// both are set up.
		this.sfx = sfx;
		
		splashLogo.detachSelf();
		super.onCreateHUD();
		gameStart();
		
		mEngine.setScene(gameScene);
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, 
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// After game over touches are ignored. In burst fire every event, moves included, fires;
		// otherwise only the initial press does.
		if(!isGameOver) {
			if(isBurstFire) {
				selectTargetHit(pSceneTouchEvent,
						pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			else {
				if(pSceneTouchEvent.isActionDown()) {
					selectTargetHit(pSceneTouchEvent,
							pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		// Returning true consumes the event, so no area behind the touched one is tested.
		return true;
		
	}
	
}
