/*
 * Runs one timed street shooting round on AndEngine, in a day or night variant chosen by the
 * launching intent. onCreate builds the GameEngine and reads settings. onCreateResources loads
 * only the splash assets, and onCreateScene shows a loading scene while LoadTask loads the
 * remaining textures in the background; the update thread then builds the HUD and counts
 * READY/START. A one-second timer callback counts the clock down and spawns waves through
 * addEnemy/occupyStreetPoint, which place targets on numbered street points with a depth layer.
 * Touches go onAreaTouched → selectTargetHit → hitEnemy, drawGunshot and removeBullet, while each
 * enemy fires on its own auto-reset timer through enemyShoot. Shared mutable state (gun,
 * targetList, dropList, bulletList, timeRemaining, isGameOver) is read and written from engine
 * timer callbacks and update-thread runnables, and gameOver ends the round only once.
 */
package com.sysabex.nymafia.game.freeplay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.widget.Toast;

import com.sysabex.nymafia.GameEngine;
import com.sysabex.nymafia.bean.Gun;
import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.game.MainMenuActivity;
import com.sysabex.nymafia.manager.GFXManager;
import com.sysabex.nymafia.manager.HUDManager;
import com.sysabex.nymafia.manager.SFXManager;
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.scene.ShopScene;
import com.sysabex.nymafia.scene.StreetScene;
import com.sysabex.nymafia.util.MafiaSettings;
import com.sysabex.nymafia.util.PlayerData;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

/**
 * The activity is also the game scene's area-touch listener. String.format is called without a
 * locale throughout, which the annotation accepts.
 */
@SuppressLint("DefaultLocale")
public class FreeplayStreetActivity extends SimpleBaseGameActivity implements IOnAreaTouchListener{

	///////////////////// GLOBAL VARIABLES

	private boolean isDayScene = false;
	/**
	 * Set by the first back press and cleared by a three-second timer; a second press while it is
	 * set quits to the main menu.
	 */
	private boolean pressedBack = false;

	/**
	 * Seconds left on the round clock. The timer callback lowers it by one per tick, every tenth
	 * enemy kill adds 2, and time-boost pickups add 2–5. It is shown through an int cast, so it
	 * only ever holds whole values.
	 */
	private double timeRemaining = 30;

	/* Graphics Manager */
	private GFXManager gfx;

	/* Sound Manager */
	private SFXManager sfx;

	/* Street Manager */
	private StreetScene sm;

	/* Buffer Manager */
	private VertexBufferObjectManager buffer;

	/* HUD Manager */
	private HUDManager hm;

	/* Textures */
	private ArrayList<Font> fontList;
	/**
	 * Filled from the graphics and HUD managers in loadGameResources, where every atlas and font
	 * in them is loaded.
	 */
	private ArrayList<BitmapTextureAtlas> streetAtlasList;
	private ArrayList<BitmapTextureAtlas> targetAtlasList;
	private ArrayList<BitmapTextureAtlas> gunshotAtlasList;
	private ArrayList<BitmapTextureAtlas> HUDAtlasList;

	/**
	 * True while the equipped gun has type 12. onAreaTouched then fires on every touch event, not
	 * only on action-down, so a held or dragged finger keeps shooting at the gun's rate of fire.
	 */
	private boolean isBurstFire = false;

	/**
	 * Checked with readyToFire and isReloading before a shot, and before reload draws bullet
	 * icons; when false, a tap only plays dry fire.
	 */
	private boolean hasBullets = true;
	/**
	 * Cleared when a shot is taken and set again by shotCallback once the gun's rate-of-fire delay
	 * has passed, which throttles burst fire.
	 */
	private boolean readyToFire = true;
	/**
	 * True from drawReloading until its reload timer fires. While it is set, taps play dry fire
	 * and removeBullet does nothing.
	 */
	private boolean isReloading = false;
	/**
	 * Set once in gameOver. After that, touches are ignored, the clock callback stops working, and
	 * enemy shot timers unregister themselves.
	 */
	private boolean isGameOver = false;

	/**
	 * HUD bullet icons, one per loaded round, laid out left to right by reload and trimmed from
	 * the end by removeBullet.
	 */
	private ArrayList<Sprite> bulletList;
	/**
	 * Live targets on the street. It drives touch-area registration, the grenade sweep and morale
	 * checks, and clearStreetPoint removes entries from it.
	 */
	private ArrayList<Target> targetList;
	/**
	 * Marks left by the player's shots. Entries drop out after a frame count, and the whole list
	 * is cleared each time a new target is placed.
	 */
	private ArrayList<Sprite> bulletHoleList;
	/**
	 * Item pickups currently on screen. Entries are removed on expiry or on pickup, and
	 * getItemTypeCountOnScreen reads the list to cap repeat drops.
	 */
	private ArrayList<Item> dropList;

	/**
	 * One shared generator for spawn points, variations, popups and drop rolls.
	 */
	private Random rand;

	/* Backgrounds & Particles */
	private Sprite splashLogo;

	/* Sprites */
	private Sprite streetBgSprite;
	/**
	 * Street scenery taken from the graphics manager in getSprites and attached in attachSprites.
	 * Many of these also serve as touch areas, so a tap that misses every target lands on scenery
	 * and counts as a miss.
	 */
	private Sprite streetSmokeSprite;
	private Sprite car1Sprite;
	private Sprite car2Sprite;
	private Sprite car3Sprite;
	private Sprite car4Sprite;
	private Sprite car5Sprite;
	private Sprite carFxSprite;

	private Sprite bldg11Sprite;
	private Sprite bldg12Sprite;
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
	/**
	 * Paired sprites for points 5, 6 and 7. occupyStreetPoint detaches the "On"/"Close" sprite and
	 * attaches the matching "Off"/"Open" sprite when a target takes that point.
	 */
	private Sprite bldg2DoorCloseSprite;
	private Sprite bldg2DoorOpenSprite;
	private Sprite bldg2Window1OnSprite;
	private Sprite bldg2Window1OffSprite;
	private Sprite bldg2Window2OnSprite;
	private Sprite bldg2Window2OffSprite;
	private Sprite bldg31Sprite;
	private Sprite bldg32Sprite;
	private Sprite bldg33Sprite;
	private Sprite bldg34Sprite;
	private Sprite bldg35Sprite;
	private Sprite bldg3WindowOnSprite;
	private Sprite bldg3WindowOffSprite;
	private Sprite bldg1FxSprite;
	private Sprite bldg2FxSprite;
	private Sprite bldg3FxSprite;
	private Sprite bldg2DoorOpenFxSprite;
	private Sprite bldg2Window1OffFxSprite;
	private Sprite bldg2Window2OffFxSprite;
	private Sprite bldg3WindowOffFxSprite;
	private Sprite bldg2BehindSprite;
	private Sprite bldg3BehindSprite;

	private Sprite carLightsSprite;

	private Sprite lamp11Sprite;
	private Sprite lamp12Sprite;
	private Sprite lamp13Sprite;
	private Sprite lamp14Sprite;
	private Sprite lamp15Sprite;
	private Sprite lamp2Sprite;
	private Sprite lamp3Sprite;
	private Sprite lampFxSprite;
	private Sprite lampLightsSprite;

	/* Layers */
	private Entity backgroundLayer;
	private Entity foregroundLayer;
	private Entity effectsLayer;

	/**
	 * Added to the scene back to front in onCreateScene. occupyStreetPoint and enemyShootContinue
	 * attach targets and muzzle flashes into the layer that matches the spawn point, so depth
	 * follows the street point.
	 */
	private Entity carLayer;
	private Entity bldg1Layer;
	private Entity bldg2Layer;
	private Entity bldg3Layer;
	private Entity postsLayer;

	/**
	 * Created in startSpawning and driven by the one-second TimerHandler that gameStart registers
	 * right after it. It re-arms itself through timer.reset().
	 */
	private ITimerCallback timerCallback;
	/**
	 * Shared by every player shot timer. It restores readyToFire and unregisters the handler it
	 * was given, so each shot's delay fires once.
	 */
	private ITimerCallback shotCallback;

	private Vibrator mVibrator;

	/**
	 * HUD texts. timerTxt and moneyTxt are updated in place, and the magazine text is rebuilt by
	 * changeMagazine.
	 */
	private Text timerTxt;
	private Text scoreTxt;
	private Text magCountTxt;
	private Text moneyTxt;

	/**
	 * Holds the round's numbers: hp, shield, score, money, difficulty, spawn limits and
	 * statistics. The HUD and spawn logic here read them from it.
	 */
	private GameEngine game;

	/**
	 * loadScene is returned to the engine first; LoadTask swaps gameScene in after textures are
	 * loaded.
	 */
	private Scene gameScene;
	private Scene loadScene;

	/**
	 * The equipped gun. It is replaced by reload when fully empty and by ammo pickups of another
	 * gun type, and every firing and HUD method reads it.
	 */
	private Gun gun;

	/**
	 * bulletsLayer holds the bullet icons and magazineLayer the spare-magazine count, drawn above
	 * them at z-index 3.
	 */
	private HUD hud;
	private Entity bulletsLayer;
	private Entity magazineLayer;

	/**
	 * The round clock handler. Its callback calls reset() every tick until time runs out, because
	 * a TimerHandler fires only once unless reset.
	 */
	private TimerHandler timer;
	private TimerHandler reloadTimer;
	/**
	 * Reassigned by equipGun, selectTargetHit and addEnemy, which also stores each enemy's fire
	 * timer here. Each registered handler keeps its own instance, and the field holds only the
	 * last one.
	 */
	private TimerHandler shotTimer;

	/**
	 * lowHPSprite is the red overlay shown while hp is low. healthSprite and shieldSprite are bars
	 * whose width encodes value, with 269 px at full.
	 */
	private Sprite lowHPSprite;
	private Sprite healthSprite;
	private Sprite shieldSprite;
	private Sprite gunSprite;
	private Sprite grenade1Sprite;
	private Sprite grenade2Sprite;
	private Sprite grenade3Sprite;
	/**
	 * Number of grenade icons shown, from 0 to 3. It starts at 1 to match onCreateHUD, which shows
	 * and registers only the first icon.
	 */
	private int grenadeCount = 1;

	/* Texts */
	private Text rldTxt;

	/**
	 * Overwritten in onCreate from the stored settings, and checked before every sound and
	 * vibration.
	 */
	private boolean isVibrationOn = true;
	private boolean isSfxOn = true;

	/**
	 * Magazine count given to the type-10 gun that reload switches to once the current gun has no
	 * bullets and no magazines.
	 */
	private int mainWpnMags = 10;

	/**
	 * Shows the next free grenade icon and makes it touchable on the HUD. Slots fill in order, so
	 * with 1 grenade the second icon appears and the count becomes 2; at 3 a pickup changes
	 * nothing.
	 */
	private void pickUpGrenade() {
		if(grenadeCount<3) {
			if(grenadeCount == 0) {
				grenade1Sprite.setVisible(true);
				hud.registerTouchArea(grenade1Sprite);
			} else if(grenadeCount == 1) {
				grenade2Sprite.setVisible(true);
				hud.registerTouchArea(grenade2Sprite);
			} else if(grenadeCount == 2) {
				grenade3Sprite.setVisible(true);
				hud.registerTouchArea(grenade3Sprite);
			}
			grenadeCount++;
		}
	}

	/* Use grenade. It will hit full damage 100:1 crit ratio against all targets onscreen */
	private void useGrenade() {
		if(grenadeCount>0) {

			// hitEnemy can reach clearStreetPoint, which removes from targetList, so the sweep
			// runs over a copy to avoid skipping entries while the list shrinks.
			ArrayList<Target> temp = new ArrayList<Target>();

			// save list of active targets
			for(int i=0; i<targetList.size(); i++) {
				temp.add(targetList.get(i));
			}

			// hit all targets with the grenade
			for(int i=0; i<temp.size(); i++) {
				// Types below 13 are passed as enemies and the rest as hostages, matching
				// addEnemy's type ≥ 13 hostage branch. A grenade therefore also kills hostages and
				// counts them as hostage kills.
				if(temp.get(i).getType()<13) {
					hitEnemy(temp.get(i), false, true, true);
				} else {
					hitEnemy(temp.get(i), false, false, true);					
				}
			}

			game.setGrenadesThrown(game.getGrenadesThrown() + 1);

			if(this.isSfxOn) {
				this.sfx.getGrenadeSound().play();				
			}
			
			// The highest visible icon is hidden first, mirroring pickUpGrenade, so the visible
			// icons always form an unbroken run starting at slot 1.
			if(grenadeCount==3) {
				grenade3Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade3Sprite);
			} else if(grenadeCount==2) {
				grenade2Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade2Sprite);
			} else if(grenadeCount==1) {
				grenade1Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade1Sprite);
			}

			grenadeCount--;
			if(isVibrationOn) {
				mVibrator.vibrate(500);
			}

		} else if(this.isSfxOn) {
			this.sfx.getDryfireSound().play();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only state that needs no textures is set up here; the textures come later in
		// onCreateResources and LoadTask.
		super.onCreate(savedInstanceState);
		
		this.buffer = this.getVertexBufferObjectManager();
		this.mVibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		
		// A "level" extra of 92 selects the day scene; any other value, including a missing extra
		// (default 0), gives the night scene.
		if(this.getIntent().getIntExtra("level", 0 ) == 92){
			this.isDayScene = true;
		}
		else{
			this.isDayScene = false;			
		}

		// The engine is always built with level 91, then switched to 92 just below for the day
		// scene; difficulty comes from the intent, defaulting to 0.
		this.game = new GameEngine(91,getIntent().getIntExtra("difficulty", 0 ));
		this.isVibrationOn = new MafiaSettings(getApplicationContext()).isVibrationOn();
		this.isSfxOn = new MafiaSettings(getApplicationContext()).isSfxOn();

		if(this.isDayScene) {
			this.game.setLevel(92);			
		}

		this.bulletList = new ArrayList<Sprite>();
		this.bulletHoleList = new ArrayList<Sprite>();
		this.targetList = new ArrayList<Target>();
		this.dropList = new ArrayList<Item>();

		// Built here so that equipGun and selectTargetHit can wrap it in new TimerHandlers before
		// the game scene exists; it only touches gameScene when it fires.
		this.shotCallback = new ITimerCallback() {		
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				FreeplayStreetActivity.this.readyToFire = true;
				FreeplayStreetActivity.this.gameScene.unregisterUpdateHandler(pTimerHandler);
			}
		};

		// hud manager
		this.hm = new HUDManager(this.getTextureManager(), this.buffer, this);			
		this.rand = new Random();
	}

	/**
	 * Pops a "+n" or "-n" at HUD position (30,20) in a font picked by health vs shield and gain vs
	 * loss; losses also flash a damage readout. The text rises from y 20 to -10 over 2 s, fades
	 * out in 0.75 s, and is removed at 0.75 s, so the rise is cut short.
	 */
	public void changeHealthbar(boolean isHealth, boolean isDamage, int value) {
		Text hpTxt = null;
		if(isHealth) {
			if(!isDamage) {
				hpTxt = new Text(30, 20, this.gfx.getHpPlusFont(), "+" + String.valueOf(value), this.buffer);    
			} else {
				hpTxt = new Text(30, 20, this.gfx.getHpMinusFont(), "-" + String.valueOf(value), this.buffer);
				this.drawDamageReadout();
			}
		} else {
			if(!isDamage) {
				hpTxt = new Text(30, 20, this.gfx.getShieldPlusFont(), "+" + String.valueOf(value), this.buffer);    
			} else {
				hpTxt = new Text(30, 20, this.gfx.getShieldMinusFont(), "-" + String.valueOf(value), this.buffer);    
				this.drawDamageReadout();
			}			
		}

		if(hpTxt != null) {
			hpTxt.registerEntityModifier(new MoveModifier(2,30,30,20,-10));
			hpTxt.registerEntityModifier(new AlphaModifier(0.75f,1.0f,0));
			final Text text = hpTxt;
			hpTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback()
			{
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler)
				{
					// Detach and dispose are queued for the update thread so that the entity tree
					// is not changed while the engine is iterating it.
					FreeplayStreetActivity.this.runOnUpdateThread(new Runnable()
					{
						@Override
						public void run()
						{
							text.detachSelf();
							text.dispose();
						}
					});

					text.unregisterUpdateHandler(pTimerHandler);
				}
			}));				
			this.hud.attachChild(hpTxt);
		}
	}
	
	/**
	 * Picks a random readout from r in 0–3. r = 3 reuses readout 1, so readout 1 appears 2 times
	 * in 4 and the other two once each. The readout fades over 1 s and is removed at 1.5 s, along
	 * with a random hero grunt.
	 */
	public void drawDamageReadout() {
		int r = this.rand.nextInt(4);
		
		if(this.isSfxOn) {
			this.sfx.getRandomHeroGruntSound().play();			
		}
		
		Sprite readout = null;
		if(r==0) {
			readout = new Sprite(0,0,hm.getReadout1Region(),this.buffer);
		} else if(r==1) {
			readout = new Sprite(0,0,hm.getReadout2Region(),this.buffer);			
		} else if(r==2) {
			readout = new Sprite(0,0,hm.getReadout3Region(),this.buffer);
		} else {
			readout = new Sprite(0,0,hm.getReadout1Region(),this.buffer);						
		}
		
		// Alpha blending is needed for the AlphaModifier fade to show on the sprite.
		readout.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		final Sprite sprite = readout;
		readout.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback()
	    {
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler)
	        {
				FreeplayStreetActivity.this.runOnUpdateThread(new Runnable()
				{
					@Override
					public void run()
					{
						sprite.detachSelf();
				        sprite.dispose();
					}
				});
				
				sprite.unregisterUpdateHandler(pTimerHandler);
			}
	    }));
		
		readout.registerEntityModifier(new AlphaModifier(1,1.0f,0));
		this.hud.attachChild(readout);
	}

	/**
	 * Animates the health bar after the caller has already changed game hp. The previous value is
	 * rebuilt by undoing the change (hp + damage, or hp − heal), and a per-frame handler steps it
	 * 3 hp at a time toward the current hp, then unregisters. For example, 100 → 91 takes three
	 * frames: 97, 94, then clamped at 91.
	 */
	public void setLives(final int damage, final boolean isDamage) {

		// Running this before game.setLives would make prevHP equal the old hp offset twice, so
		// callers update the engine first.
		int prevHP;
		if(isDamage) {
			this.game.setDamageSustained(this.game.getDamageSustained()+damage);			
			this.changeHealthbar(true, true, damage);
			prevHP = this.game.getHp()+damage;
		} else {
			this.game.setDamageHealed(this.game.getDamageHealed()+damage);			
			this.changeHealthbar(true, false, damage);
			prevHP = this.game.getHp()-damage;
		}

		this.gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevHP;

			@Override
			public void onUpdate(float pSecondsElapsed) {

				if(this.hp!=FreeplayStreetActivity.this.game.getHp()) {
					if(!isDamage) {
						hp+= 3;
						if(this.hp>FreeplayStreetActivity.this.game.getHp()) {
							hp = FreeplayStreetActivity.this.game.getHp();
						}						
					} else {
						hp-= 3;
						if(this.hp<FreeplayStreetActivity.this.game.getHp()) {
							hp = FreeplayStreetActivity.this.game.getHp();
						}												
					}

					FreeplayStreetActivity.this.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							// Width is hp × (100 / maxHp) × 2.69, so a full bar is 269 px; with
							// maxHp 200 and hp 100 it is 0.5 × 100 × 2.69 = 134.5 px. Zero is used
							// once game hp reaches 0.
							float rate = 100f/FreeplayStreetActivity.this.game.getMaxHp();
							rate*=hp;
							rate*=2.69f;

							if(FreeplayStreetActivity.this.game.getHp()>0) {
								FreeplayStreetActivity.this.healthSprite.setWidth(rate);
							} else {
								FreeplayStreetActivity.this.healthSprite.setWidth(0);					
							}
						}

					});
					reset();
				} else {
					FreeplayStreetActivity.this.gameScene.unregisterUpdateHandler(this);
				}
			}

			@Override
			public void reset() {
			}

		});

		// The red overlay appears when hp first drops into the low range and fades out over 2 s
		// when it leaves. The redout flag makes each transition happen once. A fresh sprite is
		// built on entry, so the field always points at the overlay currently attached.
		if(!this.game.isRedout() && this.game.isLowHp()) {
			this.lowHPSprite = new Sprite(0,0,this.hm.getLowHPRegion(),this.buffer);
			this.hud.attachChild(this.lowHPSprite);
			this.game.setRedout(true);
		} else if(this.game.isRedout() && !this.game.isLowHp()) {
			this.lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			this.lowHPSprite.registerEntityModifier(new AlphaModifier(2.0f,1.0f,0));					    

			this.game.setRedout(false);
			final Sprite fadingSprite = this.lowHPSprite;
			this.mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback()
			{
				@Override
				public void onTimePassed(TimerHandler pTimerHandler)
				{

					FreeplayStreetActivity.this.runOnUpdateThread(new Runnable() {							
						@Override
						public void run() {
							fadingSprite.detachSelf();
							if(!fadingSprite.isDisposed()) {
								fadingSprite.dispose();								
							}
						}});
					FreeplayStreetActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));	        
		}

		// Death is checked after every change, including heals; gameOver's own guard makes repeat
		// calls harmless.
		if(this.game.getHp()<=0) {
			this.gameOver();
		}
	}

	/**
	 * Builds the loading scene: the game-over background, the logo centred and raised 30 px, a
	 * "LOADING..." ticker 100 px below centre, and a wrapped tip 180 px below centre. The tips
	 * font is loaded before the Text is built because its glyphs must be available when the text
	 * is laid out.
	 */
	public void initSplashScene() {

		this.loadScene = new Scene();
		this.loadScene.attachChild(this.gfx.getGameOverBgSprite());

		this.splashLogo = new Sprite(470,300,this.gfx.getMainMenuLogoRegion(), this.buffer);
		float x = (MafiaScene.CAMERA_WIDTH - this.splashLogo.getWidth())/2;
		float y = (MafiaScene.CAMERA_HEIGHT - this.splashLogo.getHeight())/2;
		this.splashLogo.setPosition(x,y-30);
		this.loadScene.attachChild(this.splashLogo);

		Text loadTxt = new TickerText(0, 0, this.gfx.getReloadFont(), "LOADING...", new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7), this.getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth())/2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight())/2;
		loadTxt.setPosition(x,100+y);
		this.loadScene.attachChild(loadTxt);
		
		// get random mission loading string
		String tips = Mission.getMissionLoadingString(16);
		this.gfx.getTipsFont().load();
		Text tipsTxt = new Text(0,0,this.gfx.getTipsFont(),tips,this.buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		// The 650 px wrap width must be set before getWidth/getHeight are read, or centring would
		// use the unwrapped size.
		tipsTxt.setAutoWrapWidth(650);
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth())/2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight())/2;
		tipsTxt.setPosition(x, 180+y);
		this.loadScene.attachChild(tipsTxt);
	}

	@SuppressWarnings("deprecation")
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Orientation is forced to landscape, and the camera keeps the fixed MafiaScene size,
		// stretched to the screen by the fill policy.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH, MafiaScene.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);

		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Allows up to 50 sound streams so that overlapping gunshots, grunts and pickups can play
		// at once.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);

		return engineOptions;
	}

	/**
	 * Configures all street, target and menu graphics, choosing the day or night street set from
	 * isDayScene, but loads only what the loading scene draws: the logo, the game-over background
	 * and the reload font used by the ticker.
	 */
	@Override
	protected void onCreateResources() {

		// graphics manager
		this.gfx = new GFXManager(this.getTextureManager(),this.getFontManager(),this.buffer, this);
		this.gfx.setFonts();
		this.gfx.setStreetGraphics(this.isDayScene);
		this.gfx.setTargetGraphics();
		this.gfx.setMainMenuGraphics();
		this.gfx.getMainMenuLogoAtlas().load();
		this.gfx.getGameOverBgAtlas().load();
		this.gfx.getReloadFont().load();
	}

	/**
	 * Runs on LoadTask's background thread. It pulls the atlas and font lists from the managers,
	 * creates the street-point tracker and sound manager, and loads every HUD, street, gunshot,
	 * font and target texture. It must finish before onCreateHUD, whose sprites use these
	 * textures.
	 */
	public void loadGameResources() {
		// initialize several global structures

		/* Fonts */
		this.fontList = this.gfx.getFontList();

		/* Atlases */
		this.targetAtlasList = this.gfx.getTargetAtlasList();
		this.gunshotAtlasList = this.gfx.getGunshotAtlasList();
		this.streetAtlasList = this.gfx.getStreetAtlasList();

		// HUD manager Graphics
		this.hm.setHUDGraphics();
		this.HUDAtlasList = this.hm.getHUDAtlasList();

		// street & foreground sprites
		this.sm = new StreetScene();

		// sfx manager
		this.sfx = new SFXManager(this.getSoundManager(), this);

		// load textures
		for(int i=0; i<HUDAtlasList.size(); i++) {
			HUDAtlasList.get(i).load();
		}

		for(int i=0; i<streetAtlasList.size(); i++) {
			streetAtlasList.get(i).load();
		}

		for(int i=0; i<gunshotAtlasList.size(); i++) {
			gunshotAtlasList.get(i).load();
		}

		for(int i=0; i<fontList.size(); i++) {
			fontList.get(i).load();
		}

		for(int i=0; i<targetAtlasList.size(); i++) {
			targetAtlasList.get(i).load();
		}
	}

	/**
	 * Builds the HUD on the update thread: bullet and magazine layers, bars, counters, grenade
	 * icons and the starting gun. Bar widths use the same hp / maxHp × 100 × 2.69 scale as
	 * setLives. setHUDGunCounter comes last because equipGun and reload attach into bulletsLayer
	 * and magazineLayer.
	 */
	private void onCreateHUD() {

		this.hud = new HUD();
		this.bulletsLayer = new Entity();
		this.hud.attachChild(this.bulletsLayer);

		this.magazineLayer = new Entity();
		this.hud.attachChild(this.magazineLayer);
		this.magazineLayer.setZIndex(3);

		this.lowHPSprite = this.hm.getLowHPSprite();
		this.healthSprite = this.hm.getHealthSprite();
		this.shieldSprite = this.hm.getShieldSprite();

		this.hud.attachChild(this.hm.getHealthBarSprite());
		this.hud.attachChild(this.hm.getHudTimeSprite());
		this.hud.attachChild(this.hm.getHudMoneySprite());
		this.hud.attachChild(this.healthSprite);
		this.hud.attachChild(this.shieldSprite);
		this.hud.sortChildren();

		this.healthSprite.setWidth((this.game.getHp()/(float)this.game.getMaxHp()*100)*2.69f);
		this.shieldSprite.setWidth((this.game.getShield()/(float)this.game.getMaxHp()*100)*2.69f);

		this.scoreTxt = new Text(607, 8, this.gfx.getScoreFont(), String.format("%04d", this.game.getScore()), 30, this.getVertexBufferObjectManager());
		this.scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		this.hud.attachChild(this.scoreTxt);
		this.moneyTxt = new Text(200, 50, this.gfx.getTimerFont(), String.format("%4d",this.game.getMoney()), 30, this.getVertexBufferObjectManager());
		this.moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		this.hud.attachChild(this.moneyTxt);
		// The timer text is sized for two characters, the width of the "%02d" strings written to
		// it later.
		this.timerTxt = new Text(95, 50, this.gfx.getTimerFont(), String.format("%2d",(int)this.timeRemaining), 2, this.getVertexBufferObjectManager());
		this.timerTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		this.hud.attachChild(this.timerTxt);		
		this.lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		this.lowHPSprite.registerEntityModifier(new AlphaModifier(10, 5, 2));				

		// init grenade HUD pics
		this.hud.attachChild(this.hm.getGrenadeBg1Sprite());
		this.hud.attachChild(this.hm.getGrenadeBg2Sprite());
		this.hud.attachChild(this.hm.getGrenadeBg3Sprite());

		this.grenade1Sprite = this.hm.getGrenade1Sprite();
		this.grenade2Sprite = this.hm.getGrenade2Sprite();
		this.grenade3Sprite = this.hm.getGrenade3Sprite();

		// default setup for grenade icons
		this.grenade1Sprite.setVisible(true);
		this.hud.registerTouchArea(this.grenade1Sprite);
		this.grenade2Sprite.setVisible(false);
		this.grenade3Sprite.setVisible(false);

		// attach grenades to hud
		this.hud.attachChild(this.grenade1Sprite);
		this.hud.attachChild(this.grenade2Sprite);
		this.hud.attachChild(this.grenade3Sprite);

		// init hud gun image and counters
		this.setHUDGunCounter();

		// attach hud to frame
		this.mEngine.getCamera().setHUD(this.hud);
	}

	/* Get currently equipped gun, and adjusts HUD according to weapon. */
	public void setHUDGunCounter() throws IndexOutOfBoundsException {

		this.gun = new Gun(12,1);
		this.game.equipGun(this.gun);		
		this.equipGun(this.gun, this.gunSprite);
		this.changeMagazine(this.gun, this.magCountTxt);
		this.reload();
	}

	/**
	 * Swaps the HUD gun picture and resets fire settings for the given gun. The old sprite is
	 * detached on the update thread while the field is replaced at once, so callers pass the
	 * current gunSprite. Bullet icons are cleared here and redrawn by reload.
	 */
	public void equipGun(final Gun gun, final Sprite gunSpr) throws IndexOutOfBoundsException {
		
		// Equip gun and put it on HUD. HUD gun placement depends on gun type.
		this.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				if(gunSpr!=null) {
					gunSpr.detachSelf();
				}							
			}
		});


		// Burst fire follows the gun type alone: type 12 fires on every touch event, other guns on
		// taps only.
		FreeplayStreetActivity.this.isBurstFire = gun.getType() == 12;

		// reset the delay for each shot
		this.shotTimer = new TimerHandler(gun.getRateOfFire(), this.shotCallback);
		this.gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()), hm.getGunTextureRegion(gun.getType()), this.buffer);
		this.gunSprite.setZIndex(2);
		this.bulletsLayer.detachChildren();
		this.hud.attachChild(this.gunSprite);
	}

	/**
	 * Refills the equipped gun. When it has neither bullets nor magazines, it switches to a
	 * type-10 gun with mainWpnMags magazines and calls itself once to fill that gun. Otherwise
	 * bullets are set to capacity and one icon per bullet is laid right from the template bullet
	 * position. With capacity 3 and width 10 starting at x 0, the icons sit at 0, 10 and 20.
	 */
	public void reload() throws IndexOutOfBoundsException {

		// get next active gun
		if(this.gun.getMagazine()<=0 && this.gun.getBullets()<=0) {
			this.gun = new Gun (10,this.mainWpnMags);

			this.equipGun(this.gun, this.gunSprite);
			this.changeMagazine(this.gun, this.magCountTxt);
			this.reload();

		} else {

			// remove all other bullets
			this.bulletList.clear();

			// put max bullets depending on #
			this.gun.setBullets(this.gun.getCapacity());

			float x = this.hm.getBulletSprite().getX();
			float y = this.hm.getBulletSprite().getY();

			// place the bullets one by one
			if(this.hasBullets && !this.gun.isMeleeWeapon()) {
				// Melee weapons get no icons.
				for(int i=0; i<this.gun.getBullets(); i++) {

					Sprite bulletSprite = new Sprite(x,y,this.hm.getBulletTextureRegion(this.gun.getType()),this.buffer);
					x+=this.hm.getBulletWidth(this.gun.getType());

					this.bulletsLayer.attachChild(bulletSprite);						
					this.bulletList.add(bulletSprite);
				}
			}
		}
	}

	/**
	 * Takes one bullet icon off the HUD on the update thread, so it runs after the rest of the
	 * shot's handling. Nothing happens during a reload. Icons are consumed only when the list size
	 * matches the gun's bullet count, which keeps the row and the gun in step. When the gun
	 * reaches 0 bullets it either starts a reload (magazines left) or calls reload to switch guns.
	 */
	public void removeBullet() throws IndexOutOfBoundsException {

		FreeplayStreetActivity.this.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				if(FreeplayStreetActivity.this.gun.getBullets()<0) {

				} else if(FreeplayStreetActivity.this.isReloading) {
					// nothing happens
				} else {
					// detach a bullet from ui; cut from back to front
					if(FreeplayStreetActivity.this.bulletList.size() == FreeplayStreetActivity.this.gun.getBullets()) {
						FreeplayStreetActivity.this.gun.shoot();

					}

					// The icon is looked up by the gun's bullet count after shoot(), while the
					// list entry removed is always the last one.
					Sprite bulletSprite = FreeplayStreetActivity.this.bulletList.get(FreeplayStreetActivity.this.gun.getBullets());
					bulletSprite.detachSelf();
					bulletSprite.dispose();
					FreeplayStreetActivity.this.bulletList.remove(FreeplayStreetActivity.this.bulletList.size()-1);

					if(FreeplayStreetActivity.this.gun.getBullets()==0) {
						if(FreeplayStreetActivity.this.gun.getMagazine()>0) {
							// call reloading event
							FreeplayStreetActivity.this.drawReloading(false);
						} else {
							// switch to next gun
							FreeplayStreetActivity.this.reload();
						}
					}
				}

			}
		});

	}

	/* Draws the reloading text on HUD. If ammo pickup, 1/2 reload time. */
	private void drawReloading(boolean isPickup) {

		float reloadTime = gun.getReloadTime();
		if(isPickup) {
			reloadTime/=2;
		}

		this.changeMagazine(this.gun, this.magCountTxt);
		if(this.isReloading) {
			this.rldTxt.detachSelf();
			this.gameScene.unregisterUpdateHandler(this.reloadTimer);
		}
		this.rldTxt = new TickerText(150, 440, this.gfx.getReloadFont(), "RELOADING...", new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 30), this.buffer);			
		// The text fades from alpha 10 to 0 over the whole reload, so it stays opaque for most of
		// it.
		this.rldTxt.registerEntityModifier(new AlphaModifier(reloadTime,10,0));

		// Reload timer; once timer is called, resume shooting again with next loaded gun
		this.reloadTimer = new TimerHandler(reloadTime, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {	
				FreeplayStreetActivity.this.isReloading = false;
				FreeplayStreetActivity.this.rldTxt.detachSelf();
				FreeplayStreetActivity.this.gunSprite.clearEntityModifiers();
				FreeplayStreetActivity.this.gunSprite.setAlpha(1f);
				FreeplayStreetActivity.this.reload();
				FreeplayStreetActivity.this.gameScene.unregisterUpdateHandler(pTimerHandler);
			}
		});			

		this.bulletsLayer.detachChildren();

		// lock gun to disable shooting while reloading

		this.isReloading = true;
		this.gameScene.attachChild(this.rldTxt);
		this.gameScene.registerUpdateHandler(this.reloadTimer);
		this.gunSprite.registerEntityModifier(new AlphaModifier(reloadTime,5,0));
	}

	/**
	 * Plays the clip sound and rebuilds the spare-magazine counter as magazine − 1, the magazine
	 * in use not counting. Three magazines show "2", and with one or none left the counter is
	 * hidden. The gun and text arguments set nothing beyond this field.
	 */
	public void changeMagazine(final Gun gun, final Text mag) throws IndexOutOfBoundsException {

		if(this.isSfxOn) {
			this.sfx.getGunclipSound().play();			
		}
		
		// show magazine modifier from gun
		this.magazineLayer.detachChildren();

		// If last mag, don't display.
		this.magCountTxt = new Text(20, 380, this.gfx.getTimerFont(), String.valueOf(gun.getMagazine()-1), this.getVertexBufferObjectManager());
		if(gun.getMagazine()>1) {
			magazineLayer.attachChild(this.magCountTxt);				
		}
	}

	/**
	 * Scales "READY" in over 2 s at screen centre, then shows "START" and removes it 1 s later. At
	 * the 2 s mark it spawns the first targets and starts the clock. startSpawning must run before
	 * the clock's TimerHandler is built, because it is what assigns timerCallback.
	 */
	public void gameStart() {
		final Text ready = new Text(0,0,this.gfx.getGameOverBigFont(), "READY", this.getVertexBufferObjectManager());
		int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;														

		this.hud.attachChild(ready);
		ready.registerEntityModifier(new ScaleModifier(2f,0.0f,1.0f));
		ready.setPosition(x, y);

		this.mEngine.registerUpdateHandler(new TimerHandler(2f,new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				ready.setText("START");

				FreeplayStreetActivity.this.mEngine.registerUpdateHandler(new TimerHandler(1f,new ITimerCallback() {

					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						ready.detachSelf();
						ready.dispose();

						FreeplayStreetActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
					}
				}));

				startSpawning();
				FreeplayStreetActivity.this.gameScene.registerUpdateHandler(FreeplayStreetActivity.this.timer = new TimerHandler(1f,FreeplayStreetActivity.this.timerCallback));
			}
		}));
	}

	/**
	 * Spawns three enemies of types 0–10, plus one more of type 9–17; only 13–17 go through
	 * addEnemy's hostage branch, so 9–12 are placed as enemies. It then builds the one-second
	 * clock callback, which is registered by gameStart.
	 */
	public void startSpawning() {
		// spawn some enemies & targets
		for(int i=0; i<3;i++) {
			this.addEnemy(this.rand.nextInt(11),this.rand.nextInt(StreetScene.LENGTH));
		}

		// spawn hostage
		this.addEnemy(this.rand.nextInt(9)+9,this.rand.nextInt(StreetScene.LENGTH));

		// Initializes timer.
		this.timerCallback = new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// prevent further plays if gameover
				if(!FreeplayStreetActivity.this.isGameOver) {

					// The clock stops at 0 instead of going negative; end of round is handled at
					// the bottom of the callback.
					if(FreeplayStreetActivity.this.timeRemaining>0) {
						FreeplayStreetActivity.this.timeRemaining--;						
					}

					FreeplayStreetActivity.this.runOnUpdateThread(new Runnable() {							
						@Override
						public void run() {
							// check current time left
							if(FreeplayStreetActivity.this.timeRemaining<=5) {
								FreeplayStreetActivity.this.timerTxt.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1, 0.5f),new ScaleModifier(0.5f, 0.5f, 1)));
								FreeplayStreetActivity.this.timerTxt.setScale(1.5f);
								FreeplayStreetActivity.this.timerTxt.setColor(Color.RED);
							} else {
								FreeplayStreetActivity.this.timerTxt.setColor(Color.WHITE);
							}
							FreeplayStreetActivity.this.timerTxt.setText(String.format("%02d", (int)FreeplayStreetActivity.this.timeRemaining));
							FreeplayStreetActivity.this.game.addSecondPlayed();
							if(FreeplayStreetActivity.this.game.getSecondsPlayed()>120) {
								FreeplayStreetActivity.this.game.setDifficulty(2);

							} else if (FreeplayStreetActivity.this.game.getSecondsPlayed()>60) {
								FreeplayStreetActivity.this.game.setDifficulty(1);								
							}
						}
					});

					// each cycle brings in a spawn							
					if(FreeplayStreetActivity.this.game.getTargetCount()<=FreeplayStreetActivity.this.game.getSpawnLimit()) {

						FreeplayStreetActivity.this.mEngine.registerUpdateHandler(new TimerHandler(FreeplayStreetActivity.this.rand.nextFloat()+FreeplayStreetActivity.this.rand.nextFloat(),new ITimerCallback() {
							@Override
							public void onTimePassed(final TimerHandler pTimerHandler) {

								// add enemies depending on spawn number
								if(FreeplayStreetActivity.this.timeRemaining>=FreeplayStreetActivity.this.game.getTimeHalf()) {
									for(int i=0; i<FreeplayStreetActivity.this.game.getSpawnNumber()+1;i++) {
										FreeplayStreetActivity.this.addEnemy(FreeplayStreetActivity.this.rand.nextInt(11),FreeplayStreetActivity.this.rand.nextInt(StreetScene.LENGTH));
									}
								} else {
									for(int i=0; i<FreeplayStreetActivity.this.game.getSpawnNumber();i++) {
										FreeplayStreetActivity.this.addEnemy(FreeplayStreetActivity.this.rand.nextInt(11),FreeplayStreetActivity.this.rand.nextInt(StreetScene.LENGTH));
									}
								}

								// add another target randomly
								if(FreeplayStreetActivity.this.rand.nextInt(3)==1) {
									FreeplayStreetActivity.this.addEnemy(FreeplayStreetActivity.this.rand.nextInt(9)+9,FreeplayStreetActivity.this.rand.nextInt(StreetScene.LENGTH));

								}

								if(FreeplayStreetActivity.this.rand.nextInt(8)==1) {
									FreeplayStreetActivity.this.addEnemy(FreeplayStreetActivity.this.rand.nextInt(9)+9,FreeplayStreetActivity.this.rand.nextInt(StreetScene.LENGTH));

								}

								FreeplayStreetActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);

							}
						}));
					}

					// At 15 and 5 seconds left, the hostage cap rises by one, and two type 9–17
					// spawns are tried if hostages are below the cap.
					if(FreeplayStreetActivity.this.timeRemaining==15 || FreeplayStreetActivity.this.timeRemaining==5) {
						FreeplayStreetActivity.this.game.setMaxHostage(FreeplayStreetActivity.this.game.getMaxHostage()+1);

						// add hostages if below the hostage limit
						if(FreeplayStreetActivity.this.game.getHostageCount()<FreeplayStreetActivity.this.game.getMaxHostage()) {
							for(int i=0; i<2;i++) {
								FreeplayStreetActivity.this.addEnemy(FreeplayStreetActivity.this.rand.nextInt(9)+9,FreeplayStreetActivity.this.rand.nextInt(StreetScene.LENGTH));
							}
						}
					}

					// add additional random spawns on specific time marks
					if(FreeplayStreetActivity.this.timeRemaining==25 || FreeplayStreetActivity.this.timeRemaining==18 || FreeplayStreetActivity.this.timeRemaining==13 || FreeplayStreetActivity.this.timeRemaining==8 || FreeplayStreetActivity.this.timeRemaining==3) {
						for(int i=0; i<FreeplayStreetActivity.this.game.getSpawnNumber();i++) {
							if(FreeplayStreetActivity.this.timeRemaining>=12 && FreeplayStreetActivity.this.targetList.size()<=2) {
								FreeplayStreetActivity.this.addEnemy(FreeplayStreetActivity.this.rand.nextInt(11),FreeplayStreetActivity.this.rand.nextInt(StreetScene.LENGTH));
							}
						}
					}

					// A health drop is considered from half time on, with at most one health item
					// already on screen and hp at or below 40 % of max. At or below 20 % it is a
					// 25 roll. Otherwise a 15 roll is followed by 1 in 3. The 5 roll branch has
					// its hp test already met by the outer condition, so it runs whenever the 15
					// roll fails.
					if(FreeplayStreetActivity.this.timeRemaining<=FreeplayStreetActivity.this.game.getTimeHalf() && FreeplayStreetActivity.this.getItemTypeCountOnScreen(0)<=1 && FreeplayStreetActivity.this.game.getHp()<=FreeplayStreetActivity.this.game.getMaxHp()*.40f) {
						if(FreeplayStreetActivity.this.game.getHp()<=FreeplayStreetActivity.this.game.getMaxHp()*.2f) {
							// 25%
							if(FreeplayStreetActivity.this.game.isChance(25)) {
								// place health item for pickup
								FreeplayStreetActivity.this.addItemDrop(0,-1);							
							}
						} else if(FreeplayStreetActivity.this.game.isChance(15)) {
							// 1 in 3
							if(FreeplayStreetActivity.this.rand.nextInt(3)+1==1) {
								// place health item for pickup
								FreeplayStreetActivity.this.addItemDrop(0,-1);							
							}

						}
						// lower chance if health is above 20%
						else if(FreeplayStreetActivity.this.game.getHp()<=FreeplayStreetActivity.this.game.getMaxHp()*.4f) {
							// 5%
							if(FreeplayStreetActivity.this.game.isChance(5)) {
								// place health item for pickup
								FreeplayStreetActivity.this.addItemDrop(0,-1);							
							}
						}
					}

					// time boost
					if(FreeplayStreetActivity.this.game.getSecondsPlayed()>60 && FreeplayStreetActivity.this.timeRemaining<=4 && FreeplayStreetActivity.this.getItemTypeCountOnScreen(2)<=1) {
						if(FreeplayStreetActivity.this.game.isChance(FreeplayStreetActivity.this.rand.nextInt(10)+15)) {
							// place time boost item for pickup
							FreeplayStreetActivity.this.addItemDrop(2,-1);												
						}	
					} else if(FreeplayStreetActivity.this.timeRemaining<=8 && FreeplayStreetActivity.this.getItemTypeCountOnScreen(2)<=0) {
						if(FreeplayStreetActivity.this.game.isChance(FreeplayStreetActivity.this.rand.nextInt(5)+20)) {
							// place time boost item for pickup
							FreeplayStreetActivity.this.addItemDrop(2,-1);												
						}	
					}

					// end game
					if(FreeplayStreetActivity.this.timeRemaining<=0 && !FreeplayStreetActivity.this.isGameOver) {
						FreeplayStreetActivity.this.timerTxt.setText("00");
						FreeplayStreetActivity.this.gameOver();
					} else {
						FreeplayStreetActivity.this.timer.reset();					
					}
				}
			}
		};
	}

	/**
	 * Shows the loading scene and starts LoadTask, then builds gameScene while textures load.
	 * Layers are attached in draw order: background, the three buildings from far to near, lamp
	 * posts, cars, foreground and effects. The loading scene is returned, and LoadTask switches to
	 * gameScene once it is ready.
	 */
	@Override
	protected Scene onCreateScene() {

		// display sprites
		this.initSplashScene();
		new LoadTask().execute();

		this.gameScene = new Scene();

		// initialize static layers
		this.backgroundLayer = new Entity();
		this.foregroundLayer = new Entity();
		this.effectsLayer = new Entity();

		this.carLayer = new Entity();
		this.bldg1Layer = new Entity();
		this.bldg2Layer = new Entity();
		this.bldg3Layer = new Entity();
		this.postsLayer = new Entity();

		this.getSprites();

		// attach to layers
		this.attachSprites();

		// add layers to scene
		this.gameScene.attachChild(this.backgroundLayer);

		this.gameScene.attachChild(this.bldg3Layer);
		this.gameScene.attachChild(this.bldg2Layer);		
		this.gameScene.attachChild(this.bldg1Layer);
		this.gameScene.attachChild(this.postsLayer);		
		this.gameScene.attachChild(this.carLayer);

		this.gameScene.attachChild(this.foregroundLayer);
		this.gameScene.attachChild(this.effectsLayer);

		// set touch handler
		this.gameScene.setOnAreaTouchListener(this);

		// set traversal behavior
		this.gameScene.setOnAreaTouchTraversalFrontToBack();

		return this.loadScene;
	}

	/**
	 * Copies sprite references out of the graphics manager into fields; the bldg3 lit-window
	 * sprite goes through its setter.
	 */
	public void getSprites() {
		/* Default Sprites */
		this.streetBgSprite = this.gfx.getStreetBgSprite();
		this.streetSmokeSprite = this.gfx.getStreetSmokeSprite();

		this.car1Sprite = this.gfx.getCar1Sprite();
		this.car2Sprite = this.gfx.getCar2Sprite();
		this.car3Sprite = this.gfx.getCar3Sprite();
		this.car4Sprite = this.gfx.getCar4Sprite();
		this.car5Sprite = this.gfx.getCar5Sprite();
		this.carFxSprite = this.gfx.getCarFxSprite();

		this.bldg11Sprite = this.gfx.getBldg11Sprite();
		this.bldg12Sprite = this.gfx.getBldg12Sprite();		
		this.bldg1FxSprite = this.gfx.getBldg1FxSprite();
		this.bldg21Sprite = this.gfx.getBldg21Sprite();
		this.bldg22Sprite = this.gfx.getBldg22Sprite();
		this.bldg23Sprite = this.gfx.getBldg23Sprite();
		this.bldg24Sprite = this.gfx.getBldg24Sprite();
		this.bldg25Sprite = this.gfx.getBldg25Sprite();
		this.bldg26Sprite = this.gfx.getBldg26Sprite();
		this.bldg27Sprite = this.gfx.getBldg27Sprite();
		this.bldg28Sprite = this.gfx.getBldg28Sprite();
		this.bldg29Sprite = this.gfx.getBldg29Sprite();
		this.bldg210Sprite = this.gfx.getBldg210Sprite();
		this.bldg211Sprite = this.gfx.getBldg211Sprite();
		this.bldg212Sprite = this.gfx.getBldg212Sprite();
		this.bldg2FxSprite = this.gfx.getBldg2FxSprite();
		this.carLightsSprite = this.gfx.getCarLightsSprite();
		this.bldg2Window1OffSprite = this.gfx.getBldg2Window1OffSprite();
		this.bldg2Window1OffFxSprite = this.gfx.getBldg2Window1OffFxSprite();
		this.bldg2Window2OffSprite = this.gfx.getBldg2Window2OffSprite();
		this.bldg2Window2OffFxSprite = this.gfx.getBldg2Window2OffFxSprite();
		this.bldg2Window1OnSprite = this.gfx.getBldg2Window1OnSprite();
		this.bldg2Window2OnSprite = this.gfx.getBldg2Window2OnSprite();
		this.bldg2BehindSprite = this.gfx.getBldg2BehindSprite();
		this.bldg2DoorCloseSprite = this.gfx.getBldg2DoorCloseSprite();
		this.bldg2DoorOpenSprite = this.gfx.getBldg2DoorOpenSprite();
		this.bldg2DoorOpenFxSprite = this.gfx.getBldg2DoorOpenFxSprite();		

		this.bldg31Sprite = this.gfx.getBldg31Sprite();
		this.bldg32Sprite = this.gfx.getBldg32Sprite();
		this.bldg33Sprite = this.gfx.getBldg33Sprite();
		this.bldg34Sprite = this.gfx.getBldg34Sprite();
		this.bldg35Sprite = this.gfx.getBldg35Sprite();
		this.bldg3FxSprite = this.gfx.getBldg3FxSprite();
		this.bldg3WindowOffSprite = this.gfx.getBldg3WindowOffSprite();
		this.bldg3WindowOffFxSprite = this.gfx.getBldg3WindowOffFxSprite();
		this.setBldg3WindowOnSprite(this.gfx.getBldg3WindowOnSprite());		
		this.bldg3BehindSprite = this.gfx.getBldg3BehindSprite();
		
		this.lamp11Sprite = this.gfx.getLamp11Sprite();
		this.lamp12Sprite = this.gfx.getLamp12Sprite();
		this.lamp13Sprite = this.gfx.getLamp13Sprite();
		this.lamp14Sprite = this.gfx.getLamp14Sprite();
		this.lamp15Sprite = this.gfx.getLamp15Sprite();
		this.lamp2Sprite = this.gfx.getLamp2Sprite();
		this.lamp3Sprite = this.gfx.getLamp3Sprite();
		this.lampFxSprite = this.gfx.getLampFxSprite();
		this.lampLightsSprite = this.gfx.getLampLightsSprite();
	}

	/**
	 * Puts each scenery sprite into its depth layer. Night-only glow and light sprites are skipped
	 * in the day scene. bldg2's lit windows and closed door start attached, while their dark/open
	 * variants are attached later by occupyStreetPoint.
	 */
	public void attachSprites() {

		// default scene images
		this.backgroundLayer.attachChild(this.streetBgSprite);
		this.backgroundLayer.attachChild(this.bldg3BehindSprite);

		this.bldg3Layer.attachChild(this.bldg3FxSprite);
		this.bldg3Layer.attachChild(this.bldg31Sprite);
		this.bldg3Layer.attachChild(this.bldg32Sprite);
		this.bldg3Layer.attachChild(this.bldg33Sprite);
		this.bldg3Layer.attachChild(this.bldg34Sprite);
		this.bldg3Layer.attachChild(this.bldg35Sprite);
		// night
		if(!this.isDayScene) {
			this.bldg3Layer.attachChild(this.bldg3WindowOffFxSprite);			
		}
		this.bldg3Layer.attachChild(this.bldg3WindowOffSprite);
		this.bldg3Layer.attachChild(this.bldg2BehindSprite);
		
		this.bldg2Layer.attachChild(this.bldg2FxSprite);
		this.bldg2Layer.attachChild(this.bldg21Sprite);
		this.bldg2Layer.attachChild(this.bldg22Sprite);
		this.bldg2Layer.attachChild(this.bldg23Sprite);
		this.bldg2Layer.attachChild(this.bldg24Sprite);
		this.bldg2Layer.attachChild(this.bldg25Sprite);
		this.bldg2Layer.attachChild(this.bldg26Sprite);
		this.bldg2Layer.attachChild(this.bldg27Sprite);
		this.bldg2Layer.attachChild(this.bldg28Sprite);
		this.bldg2Layer.attachChild(this.bldg29Sprite);
		this.bldg2Layer.attachChild(this.bldg210Sprite);
		this.bldg2Layer.attachChild(this.bldg211Sprite);
		this.bldg2Layer.attachChild(this.bldg212Sprite);
		
		// night
		if(!this.isDayScene) {
			this.bldg2Layer.attachChild(this.bldg2Window1OffFxSprite);
			this.bldg2Layer.attachChild(this.bldg2Window2OffFxSprite);
			this.bldg2Layer.attachChild(this.bldg2DoorOpenFxSprite);				
		}
		this.bldg2Layer.attachChild(this.bldg2Window1OnSprite);
		this.bldg2Layer.attachChild(this.bldg2Window2OnSprite);
		this.bldg2Layer.attachChild(this.bldg2DoorCloseSprite);
		
		this.bldg1Layer.attachChild(this.bldg1FxSprite);
		this.bldg1Layer.attachChild(this.bldg11Sprite);
		this.bldg1Layer.attachChild(this.bldg12Sprite);
		
		this.carLayer.attachChild(this.streetSmokeSprite);
		this.carLayer.attachChild(this.car1Sprite);
		this.carLayer.attachChild(this.car2Sprite);
		this.carLayer.attachChild(this.car3Sprite);
		this.carLayer.attachChild(this.car4Sprite);
		this.carLayer.attachChild(this.car5Sprite);
		this.carLayer.attachChild(this.carFxSprite);
		// night
		if(!this.isDayScene) {
			this.carLayer.attachChild(this.carLightsSprite);				
		}
		
		this.postsLayer.attachChild(this.lamp11Sprite);
		this.postsLayer.attachChild(this.lamp12Sprite);
		this.postsLayer.attachChild(this.lamp13Sprite);
		this.postsLayer.attachChild(this.lamp14Sprite);
		this.postsLayer.attachChild(this.lamp15Sprite);
		this.postsLayer.attachChild(this.lamp2Sprite);
		this.postsLayer.attachChild(this.lamp3Sprite);
		this.postsLayer.attachChild(this.lampFxSprite);
		// night
		if(!this.isDayScene) {
			this.postsLayer.attachChild(this.lampLightsSprite);				
		}
	}

	/**
	 * Spends one stored life and saves the life-regeneration countdown. Seconds until the next
	 * life are the last saved seconds minus the time elapsed since the last save; for example, 200
	 * saved with 50 s elapsed saves 150. When lives were full the countdown restarts at 300. It is
	 * called only on a death ending, not on time running out.
	 */
	public void setLifeAndTime() {

		PlayerData playerData = new PlayerData(this);
		long currentElapsedTime = (SystemClock.elapsedRealtime()-playerData.getLastElapsedTime())/1000; 
		int secondsTilNextHealth = playerData.getLastSeconds()-(int)(currentElapsedTime);

		if(playerData.isLifeFull()) {
			playerData.saveLastTime(300);
		}
		else {
			playerData.saveLastTime(secondsTilNextHealth);	
		}
		playerData.useLife(1);
	}

	/**
	 * Ends the round once; both the clock and setLives can call it. Running out of time with hp
	 * above 0 shows "TIME'S UP", and any other ending shows "GAME OVER" and spends a life. The
	 * message scales in over 2 s, the game scene fades from 2 s to 4 s, and at 4 s the activity
	 * starts the intent from game.gameOver() and finishes.
	 */
	public void gameOver() {
		if(!this.isGameOver) {
			this.isGameOver = true;

			String message;
			if (this.timeRemaining<=0  && game.getHp()>0) {
				message = "TIME'S UP";
				if(this.isSfxOn) {
					this.sfx.getTimesUpSound().play();					
				}
			} else {
				this.setLifeAndTime();
				message = "GAME OVER";
				if(this.isSfxOn) {
					this.sfx.getDeathSound().play();					
				}
			}

			Text gameOverTxt = new Text(0,0, this.gfx.getGameOverBigFont(), message, this.buffer);
			gameOverTxt.setScale(0.0f);

			int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
			int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;

			this.hud.attachChild(gameOverTxt);
			gameOverTxt.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			gameOverTxt.registerEntityModifier(new ScaleModifier(2,0.0f,1.0f));
			gameOverTxt.setPosition(x, y);

			this.gameScene.registerUpdateHandler(new TimerHandler(2,new ITimerCallback() {

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					FreeplayStreetActivity.this.gameScene.registerEntityModifier(new AlphaModifier(2,1.0f,0));
					FreeplayStreetActivity.this.gameScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));

			this.gameScene.registerUpdateHandler(new TimerHandler(4,new ITimerCallback() {

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					FreeplayStreetActivity.this.startActivity(FreeplayStreetActivity.this.game.gameOver());
					FreeplayStreetActivity.this.finish();
					FreeplayStreetActivity.this.gameScene.unregisterUpdateHandler(pTimerHandler);

				}
			}));
		}
	}

	/**
	 * Draws the mark for one player shot. A hit on user data "enemy" draws a wound of random
	 * variant 1–3, scaled like the target, which fades and is removed after 2 s. A hit on "item"
	 * draws an impact spark. Everything else, including hostage hits, draws a miss mark that fades
	 * over 3.5 s. Every touchable sprite must carry non-null user data, since equals is called on
	 * it.
	 */
	public void drawGunshot(final ITouchArea sprite, TouchEvent touch, boolean hit) throws IndexOutOfBoundsException {

		final Sprite gunshot;
		final Sprite wound;
		int r = this.rand.nextInt(3)+1;
		float fade = 1.5f;

		Sprite target = (Sprite)sprite;

		if(hit && target.getUserData().equals("enemy")){
			gunshot = null;

			float x = touch.getX() - this.gfx.getWound1Region().getWidth()/2;
			float y = touch.getY() - this.gfx.getWound1Region().getHeight()/2;

			if(r==1) {
				wound = new Sprite(x,y,this.gfx.getWound1Region(),this.gfx.getBufferManager());				
			} else if(r==2) {
				wound = new Sprite(x,y,this.gfx.getWound2Region(),this.gfx.getBufferManager());		       				
			} else {
				wound = new Sprite(x,y,this.gfx.getWound3Region(),this.gfx.getBufferManager());		       				
			}

			fade = 1.5f;

		} else if(hit && target.getUserData().equals("item")){
			wound = null;
			// draw hit
			float x = touch.getX() - this.gfx.getGunshot1Region().getWidth()/2;
			float y = touch.getY() - this.gfx.getGunshot1Region().getHeight()/2;

			if(r==1) {
				gunshot = new Sprite(x,y,this.gfx.getGunshot1Region(),this.gfx.getBufferManager());				
			} else if(r==2) {
				gunshot = new Sprite(x,y,this.gfx.getGunshot2Region(),this.gfx.getBufferManager());		       				
			} else {
				gunshot = new Sprite(x,y,this.gfx.getGunshot3Region(),this.gfx.getBufferManager());		       				
			}

		} else {
			wound = null;
			// draw miss
			float x = touch.getX() - this.gfx.getMiss1Region().getWidth()/2;
			float y = touch.getY() - this.gfx.getMiss1Region().getHeight()/2;

			if(r==1) {
				gunshot = new Sprite(x,y,this.gfx.getMiss1Region(),this.gfx.getBufferManager());				
			} else if(r==2) {
				gunshot = new Sprite(x,y,this.gfx.getMiss2Region(),this.gfx.getBufferManager());		       				
			} else {
				gunshot = new Sprite(x,y,this.gfx.getMiss3Region(),this.gfx.getBufferManager());		       				
			}

			fade = 3.5f;
		}

		if(wound!=null) {
			wound.setScale(target.getScaleX());
			wound.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			wound.registerEntityModifier(new AlphaModifier(2.0f,1.0f,0));

			final Sprite woundSprite = wound;
			wound.registerUpdateHandler(new TimerHandler(2.0f, new ITimerCallback()
			{	
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler)
				{
					FreeplayStreetActivity.this.runOnUpdateThread(new Runnable()
					{
						@Override
						public void run()
						{
							woundSprite.detachSelf();
							if(!woundSprite.isDisposed()) {
								woundSprite.dispose();								
							}
						}
					});

					woundSprite.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			wound.setZIndex(3);
			this.gameScene.attachChild(wound);
		}

		// number of frames before the bullet hole is removed
		int temp;
		// Mark lifetime is counted in frames, not seconds: 20 for item hits and 75 for misses, so
		// at 60 fps a miss mark stays about 1.25 s. Comparing the float with 1.5 works because 1.5
		// is exact in binary.
		if(fade==1.5) {
			temp = 20;
		} else {
			temp = 75;
		}

		if(gunshot!=null) {
			gunshot.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			gunshot.registerEntityModifier(new AlphaModifier(fade,1.0f,0));

			final float timethreshold = temp;

			final Sprite sprite1 = gunshot;
			gunshot.registerUpdateHandler(new IUpdateHandler() {

				int timer = 0;

				@Override
				public void onUpdate(float pSecondsElapsed) {
					timer++;

					if(timer==timethreshold) {

						FreeplayStreetActivity.this.runOnUpdateThread(new Runnable() {							
							@Override
							public void run() {
								FreeplayStreetActivity.this.bulletHoleList.remove(sprite1);
								sprite1.detachSelf();									
							}});
						sprite1.unregisterUpdateHandler(this);
					}			                                        
				}

				@Override
				public void reset() {
				}
			});

			// Marks are scaled to the surface they land on, smaller for farther layers. Marks on
			// "sky" are kept in the list but never attached.
			if(target.getUserData().equals("bg")) {
				gunshot.setScale(0.01f);
			}
			else if(target.getUserData().equals("bldg3")) {
				gunshot.setScale(0.3f);
			}
			else if(target.getUserData().equals("bldg2")) {
				gunshot.setScale(0.5f);
			}
			else if(target.getUserData().equals("bldg1")) {
				gunshot.setScale(0.7f);
			}
			else if(target.getUserData().equals("lamp1")) {
				gunshot.setScale(0.6f);
			}
			else if(target.getUserData().equals("lamp2")) {
				gunshot.setScale(0.4f);
			}
			else {
				gunshot.setScale(0.5f);
			}

			gunshot.setZIndex(3);
			this.bulletHoleList.add(gunshot);	                        

			if(!target.getUserData().equals("sky")) {
				this.gameScene.attachChild(gunshot);
			}
		}
	}

	/**
	 * Removes a dead, escaped or fled target from the live list and frees its street point. The
	 * target is removed from the screen 0.2 s later, after the caller's fade. A bonus of 2 s is
	 * given when an enemy's removal makes the kill count a multiple of 10; the count is checked as
	 * +1 because hitEnemy increments it only after this call. For example, 9 kills so far makes
	 * this the 10th and adds 2 s.
	 */
	public void clearStreetPoint(final Target target, int spawn, int type, boolean isEnemy) {

		int prevSize = this.targetList.size();
		this.targetList.remove(target);

		// add 2 seconds for every 10 kills
		if(isEnemy && (this.game.getTargetsKilled()+1)%10==0 && prevSize>this.targetList.size()) {
			this.timeRemaining+=2;
			this.timerTxt.setText(String.format("%02d", (int)this.timeRemaining));				
		} 

		target.registerUpdateHandler(new TimerHandler(0.2f,new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {

				FreeplayStreetActivity.this.runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						target.detachSelf();
						if(!target.isDisposed()) {
							target.dispose();							
						}						
					}});

				target.unregisterUpdateHandler(pTimerHandler);
			}
		}));          

		this.sm.clearStreetPointOccupied(target.getPointOfEntry());
	}

	/**
	 * Builds a target of the given type with a random image variation 1–5 at a street point. Type
	 * 13 and above becomes a hostage that leaves on its own after 3 s; lower types become enemies
	 * that fire on a repeating timer. The target goes on screen only when the point is free;
	 * otherwise it is never attached, and its timers never run. Touch areas are rebuilt afterwards
	 * either way.
	 */
	public void addEnemy(final int type, int spawn) {

		// get random target image
		final int variation = this.rand.nextInt(5)+1;

		// place target randomly
		if(spawn>=ShopScene.sceneMainPOE.length) {
			spawn=ShopScene.sceneMainPOE.length-1;
		}

		// hostage feature
		if(type>=13) {

			final int x = StreetScene.sceneMainPOE[spawn][0];
			final int y = StreetScene.sceneMainPOE[spawn][1];

			final Target target = new Target(x,y,this.gfx.getEnemyRegion(type,variation), this.buffer, spawn, type, variation, this.game.getDifficulty());

			// After 3 s, a hostage still alive is taken off the street as rescued: thank-you
			// sound, removal, hostage count down by one, a drop chosen by the engine on a 50 roll,
			// and for type 17 a ruby drop (item 13) on a 10 roll.
			target.registerUpdateHandler(new TimerHandler(3,new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					if(target.isDead()) {
						target.unregisterUpdateHandler(pTimerHandler);
						return;
					}

					// thank you sfx
					if(FreeplayStreetActivity.this.isSfxOn) {
						if(type==13 || type==14 || type==17) {
							FreeplayStreetActivity.this.sfx.getGirlThankYouSound().play();
						} else {
							FreeplayStreetActivity.this.sfx.getBoyThankYouSound().play();
						}						
					}

					FreeplayStreetActivity.this.gameScene.unregisterTouchArea(target);
					FreeplayStreetActivity.this.clearStreetPoint(target, target.getPointOfEntry(), 0, false);
					FreeplayStreetActivity.this.game.setHostageCount(FreeplayStreetActivity.this.game.getHostageCount()-1);

					//add drops
					if(FreeplayStreetActivity.this.game.isChance(50)) {
						FreeplayStreetActivity.this.addItemDrop(FreeplayStreetActivity.this.game.getEnemyDrop(),target.getType());	                                                        					                                                        
					}

					// add reward for Hostage
					if(target.getType()==17) {
						if(FreeplayStreetActivity.this.game.isChance(10)){
							FreeplayStreetActivity.this.addItemDrop(13, target.getType());
						}
					}

					target.unregisterUpdateHandler(pTimerHandler);
				}
			}));

			// Half of all targets face the other way; the reversed flag also makes their muzzle
			// flashes flip in enemyShootContinue.
			if(this.rand.nextInt(2)==1) {
				target.setFlippedHorizontal(true);
				target.setReversed(true);                    
			}

			// Checking occupancy first means occupyStreetPoint will not return null on this path.
			if(!this.sm.isStreetPointOccupied(spawn)) {

				if(this.isSfxOn) {
					if(type==13 || type==14 || type==17) {
						this.sfx.getGirlNoSound().play();
					} else {
						this.sfx.getBoyNoSound().play();
					}						

				}

				Target hostage = this.occupyStreetPoint(target,target.getPointOfEntry(),0);
				hostage.setUserData("hostage");
				this.targetList.add(hostage);
				this.removeBulletHoles();
				this.game.setHostageCount(this.game.getHostageCount()+1);
			}            

		} else {
			final int x = StreetScene.sceneMainPOE[spawn][0];
			final int y = StreetScene.sceneMainPOE[spawn][1];

			final Target target = new Target(x,y,this.gfx.getEnemyRegion(type,variation), this.buffer, spawn, type, variation, this.game.getDifficulty());

			if(this.rand.nextInt(2)==1) {
				target.setFlippedHorizontal(true);
				target.setReversed(true);                    
			}

			// Auto-reset, so the enemy fires every getSpeed() seconds until it is dead or the game
			// is over, when the handler unregisters itself. The x,y captured here are the street
			// point's coordinates, which is where every muzzle flash is drawn.
			this.shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback() {                            
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {                                    
					if(!target.isDead() && !FreeplayStreetActivity.this.isGameOver) {
						FreeplayStreetActivity.this.enemyShoot(target, target.getPointOfEntry(),x,y);                                                                                                                                                     
					} else {                                                        
						target.unregisterUpdateHandler(pTimerHandler);
					}
				}
			});
			this.shotTimer.setAutoReset(true);

			// enemy will keep on shooting until dead
			target.registerUpdateHandler(this.shotTimer);

			if(!this.sm.isStreetPointOccupied(spawn)) {

				Target mEnemy = this.occupyStreetPoint(target,target.getPointOfEntry(),0);
				this.game.spawnedEnemy(type);
				mEnemy.setUserData("enemy");

				this.targetList.add(mEnemy);
				this.removeBulletHoles();
				this.game.setTargetCount(this.game.getTargetCount()+1);
			}
		}
		this.registerAllTouchAreas();
	}

	/**
	 * Places an item pickup that spins and expires unless picked up first. Types 7, 9, 11 and 13
	 * last 2 s, and 13 is then cut to 1 s; all others last 4 s. Types 7, 9 and 11 turn 360°, the
	 * rest 1440°. The owner is the target type that dropped it, or −1 for drops from the round
	 * clock.
	 */
	public void addItemDrop(final int type, int owner) {
		final Item drop = new Item(this.gfx.getItemDropRegion(type),this.buffer,type,owner);

		int removeTime;
		if(drop.getType()==9 || drop.getType()==7 || drop.getType()==11 || drop.getType()==13) {
			removeTime = 2;                        
		} else {
			removeTime = 4;
		}

		if(type==13) {
			removeTime = 1;
		}

		if(drop.getType()==9 || drop.getType()==7 || drop.getType()==11) {
			drop.registerEntityModifier(new RotationByModifier(removeTime, 360.0f));                            
		} else {                            
			drop.registerEntityModifier(new RotationByModifier(removeTime, 1440.0f));
		}

		// On expiry the drop is removed from the screen, the drop list and the touch areas on the
		// update thread, so a late tap cannot pick it up.
		drop.registerUpdateHandler(new TimerHandler(removeTime,new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {                                            
				FreeplayStreetActivity.this.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						drop.detachSelf();
						drop.dispose();
						if(FreeplayStreetActivity.this.dropList.contains(drop)) {
							FreeplayStreetActivity.this.dropList.remove(drop);   
						}
						FreeplayStreetActivity.this.gameScene.unregisterTouchArea(drop);
						drop.unregisterUpdateHandler(pTimerHandler);
					}});
			}
		}));

		this.dropList.add(drop);                
		this.foregroundLayer.attachChild(drop);
		drop.setZIndex(5);
		this.registerAllTouchAreas();
	}

	/**
	 * Rebuilds every game-scene touch area from scratch in back-to-front order. Because traversal
	 * runs front to back, the later registrations (near targets, drops, grenades) win over scenery
	 * behind them. Targets on layers 6, 4, 3, 2 and 1 register only the first one found in
	 * targetList, while layers 5 and 0 register all of them.
	 */
	public void registerAllTouchAreas() {

		this.gameScene.clearTouchAreas();        		

		this.gameScene.registerTouchArea(this.streetBgSprite);
		for(int i=0; i<this.targetList.size(); i++) {
			if(this.targetList.get(i).getLayer()==6) {					
				this.gameScene.registerTouchArea(this.targetList.get(i));
				break;
			}
		}

		//////////////// bldg3 sprites
		this.gameScene.registerTouchArea(this.bldg31Sprite);
		this.gameScene.registerTouchArea(this.bldg32Sprite);
		this.gameScene.registerTouchArea(this.bldg33Sprite);
		this.gameScene.registerTouchArea(this.bldg34Sprite);
		this.gameScene.registerTouchArea(this.bldg35Sprite);
		for(int i=0; i<this.targetList.size(); i++) {
			if(this.targetList.get(i).getLayer()==5) {					
				this.gameScene.registerTouchArea(this.targetList.get(i));
			}
		}		

		/////////////////bldg2 sprites
		this.gameScene.registerTouchArea(this.bldg21Sprite);
		this.gameScene.registerTouchArea(this.bldg22Sprite);
		this.gameScene.registerTouchArea(this.bldg23Sprite);
		this.gameScene.registerTouchArea(this.bldg24Sprite);
		this.gameScene.registerTouchArea(this.bldg27Sprite);
		this.gameScene.registerTouchArea(this.bldg28Sprite);
		this.gameScene.registerTouchArea(this.bldg29Sprite);
		this.gameScene.registerTouchArea(this.bldg210Sprite);
		this.gameScene.registerTouchArea(this.bldg211Sprite);
		this.gameScene.registerTouchArea(this.bldg212Sprite);		

		this.gameScene.registerTouchArea(this.bldg2DoorOpenSprite);

		for(int i=0; i<this.targetList.size(); i++) {
			if(this.targetList.get(i).getLayer()==4) {					
				this.gameScene.registerTouchArea(this.targetList.get(i));
				break;
			}
		}

		for(int i=0; i<this.targetList.size(); i++) {
			if(this.targetList.get(i).getLayer()==3) {					
				this.gameScene.registerTouchArea(this.targetList.get(i));
				break;
			}
		}

		///////////////lamps, cars and sidewalk        
		this.gameScene.registerTouchArea(this.lamp11Sprite);
		this.gameScene.registerTouchArea(this.lamp12Sprite);
		this.gameScene.registerTouchArea(this.lamp13Sprite);
		this.gameScene.registerTouchArea(this.lamp14Sprite);
		this.gameScene.registerTouchArea(this.lamp15Sprite);	

		for(int i=0; i<this.targetList.size(); i++) {
			if(this.targetList.get(i).getLayer()==2) {					
				this.gameScene.registerTouchArea(this.targetList.get(i));
				break;
			}
		}

		this.gameScene.registerTouchArea(this.car1Sprite);
		this.gameScene.registerTouchArea(this.car2Sprite);
		this.gameScene.registerTouchArea(this.car3Sprite);
		this.gameScene.registerTouchArea(this.car4Sprite);
		this.gameScene.registerTouchArea(this.car5Sprite);

		for(int i=0; i<this.targetList.size(); i++) {
			if(this.targetList.get(i).getLayer()==1) {					
				this.gameScene.registerTouchArea(this.targetList.get(i));
				break;
			}
		}

		for(int i=0; i<this.targetList.size(); i++) {
			if(this.targetList.get(i).getLayer()==0) {					
				this.gameScene.registerTouchArea(this.targetList.get(i));
			}
		}

		// item drops
		for(int i=0; i<this.dropList.size(); i++) {
			this.gameScene.registerTouchArea(this.dropList.get(i));
		}

		// register touchable grenades
		this.gameScene.registerTouchArea(this.grenade3Sprite);
		this.gameScene.registerTouchArea(this.grenade2Sprite);
		this.gameScene.registerTouchArea(this.grenade1Sprite);                
	}

	/**
	 * Detaches every player shot mark and empties the list; addEnemy calls it whenever a target is
	 * placed.
	 */
	public void removeBulletHoles() {
		ArrayList<Sprite> temp = new ArrayList<Sprite>();

		for (int i=0; i<this.bulletHoleList.size(); i++) {
			temp.add(this.bulletHoleList.get(i));
		}

		for (int i=0; i<this.bulletHoleList.size(); i++) {
			temp.get(i).detachSelf();                                               
		}

		this.bulletHoleList.clear();
	}

	/**
	 * Resolves one enemy shot when the enemy is still alive. On a hit, damage goes to the shield
	 * first and any excess to health. With shield 20 and damage 50, the shield drops to 0 and hp
	 * falls by 30, while a miss counts as a dodge. The flash is scaled and attached in the layer
	 * matching the spawn point, the same depth as occupyStreetPoint uses, and removed after 0.75
	 * s, as its fade ends. Points outside 0–10 leave the flash unattached.
	 */
	private void enemyShootContinue(final Target enemy, final int spawn, final Sprite gunshot) {
		if(!enemy.isDead()) { 
			
			// shoot sfx
			if(this.isSfxOn) {
				this.sfx.getEnemyShootSound(enemy.getType()).play();				
			}
						
			if(this.game.isHit(enemy.getAccuracy())) {
				int damage = enemy.getDamage();

				damage = this.game.calculateDamage(damage, 0, false);

				// damage sustained normal
				this.game.enemyHit(enemy.getType(),damage);

				if(this.game.getShield()>0) {
					// shield absorbs the damage; any overflow goes to health
					if((this.game.getShield()-damage)<0) {
						int extra = damage - this.game.getShield();
						this.game.setShield(0);
						this.shieldSprite.setWidth(0);
						// The engine value is changed before setLives, because setLives rebuilds
						// the previous hp from the current one.
						this.game.setLives(this.game.getHp() - extra);
						this.setLives(extra,true);
					} else {
						this.game.setShield(this.game.getShield()-damage);
						this.setShield(damage,true);
					}

				} else { 
					// no shield
					this.game.setLives(this.game.getHp() - damage);
					this.setLives(damage,true);			                
				}				

			} else {
				this.game.setBulletsDodged(this.game.getBulletsDodged()+1);
			}

			if(enemy.isReversed()) {
				gunshot.setFlippedHorizontal(true);
			}

			gunshot.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);                             

			switch(spawn) {
			case 0: gunshot.setScale(0.75f);
				this.foregroundLayer.attachChild(gunshot);
				break;
			case 1: gunshot.setScale(0.75f);
				this.foregroundLayer.attachChild(gunshot);
				break;
			case 2: gunshot.setScale(0.55f);
				this.postsLayer.attachChild(gunshot);
				break;
			case 3: gunshot.setScale(0.55f);
				this.bldg1Layer.attachChild(gunshot);
				break;
			case 4: gunshot.setScale(0.6f);
				this.bldg2Layer.attachChild(gunshot);
				break;
			case 5:
			case 6: gunshot.setScale(0.35f);
				this.bldg3Layer.attachChild(gunshot);
				break;
			case 8: gunshot.setScale(0.45f);
				this.bldg3Layer.attachChild(gunshot);
				break;
			case 7:
			case 9:
			case 10: gunshot.setScale(0.3f);
				this.bldg3Layer.attachChild(gunshot);
				break;
			}

			this.gameScene.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback()
			{
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler)
				{

					FreeplayStreetActivity.this.runOnUpdateThread(new Runnable()
					{
						@Override
						public void run()
						{
							gunshot.detachSelf();
						}
					});                     

					FreeplayStreetActivity.this.gameScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}

	/**
	 * Fires an enemy shot from the street point's coordinates. Type 10 flashes fade quickly from
	 * alpha 4, and this type fires two more shots at 0.25 s and 0.5 s, three in all, each with its
	 * own hit roll and damage.
	 */
	public void enemyShoot(final Target enemy, final int spawn, final int x, final int y) {   

		final int type = enemy.getType();

		// draw bullet
		final Sprite gunshot = new Sprite(x, y, this.gfx.getEnemyShootRegion(type),
				this.buffer);

		if(enemy.getType()!=10) {                    
			gunshot.registerEntityModifier(new AlphaModifier(0.75f,1.0f,0));
		} else {
			gunshot.registerEntityModifier(new AlphaModifier(0.3f,4.0f,0));	                	    
		}

		this.enemyShootContinue(enemy, spawn, gunshot);

		// type 10 fires two extra shots
		if(type==10) {                    
			this.mEngine.registerUpdateHandler(new TimerHandler(0.25f,new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					// draw bullet
					final Sprite gunshot = new Sprite(x, y, FreeplayStreetActivity.this.gfx.getEnemyShootRegion(type),
							FreeplayStreetActivity.this.buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f,4.0f,0));

					FreeplayStreetActivity.this.enemyShootContinue(enemy, spawn, gunshot);                                       

					FreeplayStreetActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			this.mEngine.registerUpdateHandler(new TimerHandler(0.5f,new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					// draw bullet
					final Sprite gunshot = new Sprite(x, y, FreeplayStreetActivity.this.gfx.getEnemyShootRegion(type),
							FreeplayStreetActivity.this.buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f,4.0f,0));

					FreeplayStreetActivity.this.enemyShootContinue(enemy, spawn, gunshot);                                       

					FreeplayStreetActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}

	/**
	 * Animates the shield bar the same way setLives does for health: it rebuilds the previous
	 * value from the amount, steps 3 per frame toward the engine's shield, and uses the same 269
	 * px scale against maxHp. Callers must update the engine's shield first. There is no low-hp or
	 * game-over check here.
	 */
	public void setShield(final int value, final boolean isDamage) {

		int prevShield;
		if(isDamage) {
			this.changeHealthbar(false, true, value);
			prevShield = this.game.getShield() + value;                       
		} else {
			this.changeHealthbar(false, false, value);
			prevShield = this.game.getShield() - value;
		}

		this.gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevShield;

			@Override
			public void onUpdate(float pSecondsElapsed) {

				if(this.hp!=FreeplayStreetActivity.this.game.getShield()) {
					if (!isDamage) {
						this.hp+= 3;
						if(this.hp>FreeplayStreetActivity.this.game.getShield()) {
							this.hp = FreeplayStreetActivity.this.game.getShield();	                        			
						}
					} else {
						this.hp-= 3;
						if(this.hp<FreeplayStreetActivity.this.game.getShield()) {
							this.hp = FreeplayStreetActivity.this.game.getShield();	                        			
						}
					}

					FreeplayStreetActivity.this.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							float rate = 100f/FreeplayStreetActivity.this.game.getMaxHp();
							rate*=hp;
							rate*=2.69f;

							if(FreeplayStreetActivity.this.game.getShield()>0) {
								FreeplayStreetActivity.this.shieldSprite.setWidth(rate);
							} else {
								FreeplayStreetActivity.this.shieldSprite.setWidth(0);
							}
						}

					});
					reset();
				} else {
					FreeplayStreetActivity.this.gameScene.unregisterUpdateHandler(this);
				}
			}

			@Override
			public void reset() {
			}

		});
	}

	/**
	 * Claims a street point and places the target there. It returns null when the point is already
	 * taken. Each point sets the target's scale, the layer number that registerAllTouchAreas
	 * groups by, and the parent entity. Points 5, 6 and 7 also switch a window or door sprite and
	 * clear the reversed flag, and point 9 goes into the background layer. The target fades in
	 * over 0.2 s and becomes targetable at 0.3 s, so earlier hits do no damage.
	 */
	public Target occupyStreetPoint(final Target target, int spawn, int type) {		
		if(this.sm.setStreetPointOccupied(spawn)) { 

			switch(spawn) {
			case 0: target.setScale(0.75f);
			target.setLayer(0);
			this.foregroundLayer.attachChild(target);
			break;
			case 1: target.setScale(0.75f);
			target.setLayer(0);
			this.foregroundLayer.attachChild(target);
			break;
			case 2: target.setScale(0.55f);
			target.setLayer(2);
			this.postsLayer.attachChild(target);
			break;
			case 3: target.setScale(0.55f);
			target.setLayer(3);
			this.bldg1Layer.attachChild(target);
			break;
			case 4: target.setScale(0.6f);
			target.setLayer(1);
			this.bldg2Layer.attachChild(target);
			break;
			case 5: 

				// The hasParent check keeps the sprite from being attached twice when the point is
				// reused; AndEngine rejects attaching an entity that already has a parent.
				if(!this.bldg2Window1OffSprite.hasParent()) {
					this.bldg2Window1OnSprite.detachSelf();
					this.bldg2Layer.attachChild(this.bldg2Window1OffSprite);
				}							

			if(target.isReversed()){
				target.setReversed(false);                        					
			} 

			target.setScale(0.35f);
			target.setLayer(5);
			this.bldg3Layer.attachChild(target);   
			break;

			case 6: 

				if(!this.bldg2Window2OffSprite.hasParent()) {
					this.bldg2Window2OnSprite.detachSelf();
					this.bldg2Layer.attachChild(this.bldg2Window2OffSprite);
				}							

			if(target.isReversed()){
				target.setReversed(false);                        					
			} 

			target.setScale(0.35f);
			target.setLayer(5);
			this.bldg3Layer.attachChild(target);                    
			break;

			case 7:

				if(!this.bldg2DoorOpenSprite.hasParent()) {
					this.bldg2DoorCloseSprite.detachSelf();
					this.bldg2Layer.attachChild(this.bldg2DoorOpenSprite);
				}							

			if(target.isReversed()){
				target.setReversed(false);                        					
			} 

			target.setScale(0.3f);
			target.setLayer(5);
			this.bldg3Layer.attachChild(target);                    
			break;

			case 8: 
				target.setScale(0.45f);
			target.setLayer(4);
			this.bldg3Layer.attachChild(target);
			break;
			case 9: 

				if(target.isReversed()){
					target.setReversed(false);                        					
				} 

				target.setScale(0.3f);
			target.setLayer(6);
			this.backgroundLayer.attachChild(target);                    
			break;

			case 10: target.setScale(0.3f);
			target.setLayer(5);
			this.bldg3Layer.attachChild(target);
			break;
			}                        

			target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f,0.0f,1.0f));


			final Target target1 = target;
			target.registerUpdateHandler(new TimerHandler(0.3f,new ITimerCallback() {

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					target1.setTargetable(true);
					target1.unregisterUpdateHandler(pTimerHandler);
				}
			}));

		} else {
			return null;
		}
		return target;                
	}                

	/**
	 * Every touch is consumed by returning true, so only the front-most touch area hit handles it.
	 * With burst fire every event type reaches selectTargetHit, and readyToFire limits the fire
	 * rate; other guns fire on action-down only.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// If game is over, disable clicking
		if(!this.isGameOver) {

			// burst fire keeps shooting while the touch is held
			if(this.isBurstFire) {
				this.selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			} else {
				if(pSceneTouchEvent.isActionDown()) {
					this.selectTargetHit(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}		
			}	
		}

		return true;
	}

	/**
	 * Applies one hit and returns the damage dealt, or 0 for a target not yet targetable. A shot
	 * uses the gun's damage and crit with the headshot flag, and the target reports the damage it
	 * actually took. A grenade hit uses calculateDamage(100, 50, true) and draws its own popup
	 * near the target's centre, since there is no touch point. On death the target fades, drops
	 * and score are rolled, and the target is cleared from its point.
	 */
	public int hitEnemy(final Target target, boolean isHeadshot, boolean isEnemy, boolean isGrenade) {

		int damage = 0;
		if(target.isTargetable()) {

			if(!isGrenade) {
				damage = this.game.calculateDamage(this.gun.getDamage(), this.gun.getCrit(), isHeadshot);                                                            
				damage = target.shootTarget(damage);
				this.game.setBestShot(damage);
			} else {

				float[] values = target.getSceneCenterCoordinates();
				TouchEvent event = new TouchEvent();
				// The popup is offset up and left of the target's scene centre so that it sits
				// above the figure.
				event.set(values[0]-10, values[1]-70);      

				if(this.game.isHit(100)){

					damage = this.game.calculateDamage(100, 50, true);	                        
					damage = target.shootTarget(damage);

					this.drawDamage(event, damage);
					this.drawGunshot(target, event, true);
				} else {
					this.drawDamage(event, -1);
				}
			}
		}

		if(target.isDead()) {
			target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f,1.0f,0));

			this.game.killedEnemy(target.getType());

			// 15% money drop on kill
			if(this.game.isChance(15)) {
				// Any death, hostages included, has a 15 roll for a money drop (item 5) owned by
				// the target's type.
				this.addItemDrop(5, target.getType());	                        				                        				
			}

			if(isEnemy) {
				// death sound
				if(this.isSfxOn) {
					// Types 6, 3 and 2 use the female grunt set.
					if(target.getType()==6 
							|| target.getType()==3 
							|| target.getType()==2) {
						this.sfx.getRandomFemaleGruntSound().play();
					} else {
						this.sfx.getRandomGruntSound().play();
					}						
				}

				// primary ammo drop
				if(target.getType()==10) {
					// Chance is 10 to 14%. Primary ammo drops for guns below type 12, or for type 12
					// holding fewer than 2 magazines.
					if(this.game.isChance(this.rand.nextInt(5)+10)) {
						// if currently magless, weapon with no ammo, or pistol gun
						if(this.gun.getType()==12 && this.gun.getMagazine()<2) {
							this.addItemDrop(9,target.getType());
						} else if(this.gun.getType()<12){
							this.addItemDrop(9,target.getType());
						}
					}
				}

				// secondary ammo
				else if(target.getType()==9 || target.getType()==7) {
					// Types 9 and 7 drop secondary ammo (item 7) on a 15–19 roll, under the same
					// gun rules as the type-10 drop but with fewer than 3 magazines for the
					// type-12 case.
					if(this.game.isChance(this.rand.nextInt(5)+15)) {
						// if currently magless, weapon with no ammo
						if(this.gun.getType()==12 && this.gun.getMagazine()<3) {
							this.addItemDrop(7,target.getType());
						} else if(this.gun.getType()<12){
							this.addItemDrop(7,target.getType());
						}   
					}
				}

				// shield and grenade drop
				else if (target.getType()==11) {
					// Type 11 drops a shield (item 4) on a 15–29 roll when no shield pickup is
					// held and the shield is at 50 or less; otherwise a 30 roll gives a grenade
					// (item 10) when the engine's grenade count is 0 or less.
					if(this.game.isChance(this.rand.nextInt(15)+15) && this.game.getShieldCount()<=0 && this.game.getShield()<=50) {
						this.addItemDrop(4, target.getType());	                        				                        			                    			
					} else if(this.game.isChance(30) && this.game.getGrenadeCount()<=0) {
						this.addItemDrop(10, target.getType());		                       		                    			
					}   
				}

				// ruby reward
				if(target.canDropRuby()) {
					if(this.game.isChance(7)) {
						this.addItemDrop(13, target.getType());		                       		                    			
					}
				} 

				// Enemy kills score kill score × the current multiplier (2 during a 2x pickup),
				// while hostage kills below add the bare kill score.
				this.game.setScore(this.game.getScore()+((target.getKillScore())*this.game.getMultiplier()));
				this.clearStreetPoint(target, target.getPointOfEntry(), 0, true);
				this.game.setTargetCount(this.game.getTargetCount()-1);	
				this.game.setTargetsKilled(this.game.getTargetsKilled()+1);	                        	

				// character change morale
				this.changeMorale();
			} else {
				this.clearStreetPoint(target, target.getPointOfEntry(), 0, false);
				this.game.setHostageCount(this.game.getHostageCount()-1);                        	
				this.game.setHostagesKilled(this.game.getHostagesKilled()+1);
				this.game.setScore(this.game.getScore()+(target.getKillScore()));
			}

			this.scoreTxt.setText(String.format("%04d", this.game.getScore()));
			this.gameScene.unregisterTouchArea(target);

			// add new hostage if there are hostage spaces
			if(this.game.getHostageCount()<=this.game.getMaxHostage() && this.rand.nextInt(this.game.getHostageSpawnRate())==1) {
				this.addEnemy(13,this.rand.nextInt(StreetScene.LENGTH));
			}
		}                 

		return damage;
	}

	/**
	 * After each kill, every remaining enemy (type below 13) gets a 50 % roll; if the engine says
	 * its morale is empty, it flees. A fleeing enemy is removed and shows "FLEE", but counts as
	 * neither a kill nor a time bonus. The list is copied because clearStreetPoint removes from
	 * targetList.
	 */
	private void changeMorale() {

		ArrayList<Target> temp = new ArrayList<Target>();
		for(int i=0; i<this.targetList.size(); i++) {
			if(this.targetList.get(i).getType()<13) {					
				temp.add(this.targetList.get(i));

			}
		}

		for(int i=0; i<temp.size(); i++) {

			Target target = temp.get(i);

			// 50% chance of target changing morale
			// if morale empty -> target flees
			if(this.rand.nextInt(2)==1) {
				if(this.game.isMoraleEmpty(target.getMorale())) {

					this.gameScene.unregisterTouchArea(target);
					this.clearStreetPoint(target, target.getPointOfEntry(), 0, false);
					this.game.setTargetCount(this.game.getTargetCount()-1);	                			

					float[] values = target.getSceneCenterCoordinates();
					TouchEvent touch = new TouchEvent();
					touch.set(values[0], values[1]);	                		

					this.drawDamage(touch, -2);

					target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
					target.registerEntityModifier(new AlphaModifier(0.2f,1.0f,0));
				}	                	
			}
		}                
	}

	/**
	 * Routes one touch. Items and grenades act on action-down only, even with burst fire, and use
	 * no ammo. Any other area fires when the gun is ready, and the shot is a hit on "enemy" or
	 * "hostage" and a miss on scenery. A touch in the top 40 px of the target's local area counts
	 * as a headshot. Sprites without user data cannot go through here, since toString is called on
	 * it.
	 */
	public void selectTargetHit(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float x, float y) throws IndexOutOfBoundsException {

		Sprite touched = ((Sprite)pTouchArea);
		String userData = touched.getUserData().toString();

		if(userData.contentEquals("item")) {                                
			if(pSceneTouchEvent.isActionDown()) {       
				this.drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item)pTouchArea);
			}

		}

		else if(userData.contentEquals("grenade")) {
			if(pSceneTouchEvent.isActionDown()) {
				this.useGrenade();
			}
		}

		else if(this.hasBullets && this.readyToFire && !this.isReloading) {

			// timer added to prevent spamming
			this.shotTimer = new TimerHandler(this.gun.getRateOfFire(), this.shotCallback);
			this.gameScene.registerUpdateHandler(this.shotTimer);

			if(!this.shotTimer.isTimerCallbackTriggered()){
				this.readyToFire = false;
			}

			// sfx per gun type
			if(this.isSfxOn) {
				this.sfx.getGunshotSound(this.gun.getType()).play();				
			}
			if(this.isVibrationOn) {
				this.mVibrator.vibrate(20);
			}

			// if you hit an enemy
			if(userData.contentEquals("enemy") || userData.contentEquals("hostage") || userData.contentEquals("item"))  {

				int damage = this.hitEnemy((Target)pTouchArea,y<=40,userData.contentEquals("enemy"),false);

				// draw damage
				this.drawDamage(pSceneTouchEvent,damage);
				this.drawGunshot(pTouchArea,pSceneTouchEvent,true);
				this.removeBullet();


			} else {                                
				// MISSED SHOT                             
				this.drawGunshot(pTouchArea,pSceneTouchEvent,false);
				this.removeBullet();
				this.game.missedShot();
			}

			this.game.shotFired();                                

		} else if(!this.hasBullets || this.isReloading) {
			if(this.isSfxOn) {
				this.sfx.getDryfireSound().play();			    	
			}
		}
	}

	/**
	 * Shows a popup at the touch point: −1 shows "MISS", −2 "FLEE", and other values pick a font
	 * by size (above 300 big, 100 normal, 50 small, above 0 tiny), with 0 showing nothing. For
	 * example, 120 uses the normal font. The text is shifted up and left by its own size, rises 30
	 * px in 0.75 s, and is removed at 0.75 s, halfway through its 1.5 s fade. It holds at most 8
	 * characters.
	 */
	public void drawDamage(TouchEvent event, int dmg) {

		float x = event.getX();
		float y = event.getY();

		String dmgStr = String.valueOf(dmg);

		// morale drop will pop Flee

		Text dmgTxt;
		if(dmg==-1) {
			dmgTxt = new Text(x, y, this.gfx.getDmgFont(), "MISS", 8, this.buffer);	
		} else if (dmg==-2){
			dmgTxt = new Text(x, y, this.gfx.getDmgFont(), "FLEE", 8, this.buffer);				
		} else if(dmg>300) {
			dmgTxt = new Text(x, y, this.gfx.getBigDmgFont(), dmgStr, 8, this.buffer);    
		} else if(dmg>100) {
			dmgTxt = new Text(x, y, this.gfx.getNormalDmgFont(), dmgStr, 8, this.buffer);
		} else if(dmg>50) {
			dmgTxt = new Text(x, y, this.gfx.getSmallDmgFont(), dmgStr, 8, this.buffer);
		} else if(dmg>0) {
			dmgTxt = new Text(x, y, this.gfx.getTinyDmgFont(), dmgStr, 8, this.buffer);
		} else {
			dmgTxt = new Text(x, y, this.gfx.getDmgFont(), "", 8, this.buffer);						
		}

		x = x - (dmgTxt.getWidth());
		y = y - (dmgTxt.getHeight());

		dmgTxt.setPosition(x,y);
		dmgTxt.registerEntityModifier(new MoveModifier(0.75f,x,x,y,y-30));
		dmgTxt.registerEntityModifier(new AlphaModifier(1.5f,1.0f,0));

		final Text text = dmgTxt;
		dmgTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				FreeplayStreetActivity.this.runOnUpdateThread(new Runnable()
				{
					@Override
					public void run()
					{
						text.detachSelf();
						text.dispose();
					}
				});

				text.unregisterUpdateHandler(pTimerHandler);
			}
		}));

		this.gameScene.attachChild(dmgTxt);                
	}

	/**
	 * Works out a pickup's amount and label, then hands both to getItemDrop. Money and rubies come
	 * from the engine by the drop's owner. Health is 45–79, max HP 5–15, time 2–5 s and shield
	 * 100–199. Ammo types 7 and 9 fall to the blank default with amount 0. The grenade "KABOOM!"
	 * label is built but never attached.
	 */
	public void drawGetItemEffect(ITouchArea touchArea, TouchEvent event, final Item item) {

		float x = event.getX();
		float y = event.getY();

		int num = 0;
		Text itemTxt;

		switch(item.getType()) {
		case 5: 
			num = this.game.dropMoneyFromEnemy(item.getOwner());
			itemTxt = new Text(x, y, this.gfx.getCashFont(), "$" + num, 30, this.buffer);
			this.game.droppedMoney(item.getOwner(),num);
			break;
		case 0: 
			// Health Pack heals 45-79 hp
			num = this.rand.nextInt(35)+45;
			itemTxt = new Text(x, y, this.gfx.getHpPlusFont(), String.valueOf(num), 30, this.buffer);
			break;
		case 3: 
			// Max HP up +5-15
			num = this.rand.nextInt(11)+5;
			itemTxt = new Text(x, y, this.gfx.getHpPlusFont(), "+" + num + "HP", 30, this.buffer);
			break;
		case 10: 
			// grenade; start with 1
			itemTxt = new Text(x, y, this.gfx.getGunDropFont(), "KABOOM!", 10, this.buffer);			
			break;
		case 1: 
			// 2X score multiplier
			itemTxt = new Text(x, y, this.gfx.getCritFont(), "2x!!", 30, this.buffer);
			break;
		case 2: 
			// Time Boost 2-5s
			num = this.rand.nextInt(4)+2;
			itemTxt = new Text(x, y, this.gfx.getItemDropFont(), num + "s", 30, this.buffer);
			break;
		case 13:
			// ruby reward
			num = this.game.dropRubyFromEnemy(item.getOwner());
			itemTxt = new Text(x, y, this.gfx.getHpMinusFont(), num + " Rubies", 30, this.buffer);
			this.game.droppedRuby(item.getOwner(),num);
			break;
		case 4: 
			// shield pack 100-199
			num = this.rand.nextInt(100)+100;
			itemTxt = new Text(x, y, this.gfx.getShieldPlusFont(), String.valueOf(num), 30, this.buffer);
			break;
		default:
			itemTxt = new Text(x, y, this.gfx.getGunDropFont(), "", 30, this.buffer);
			break;
		}

		if(this.isSfxOn) {
			this.sfx.getItemPickupSound(item.getType()).play();			
		}

		x = x - (itemTxt.getWidth());
		y = y - (itemTxt.getHeight());

		itemTxt.setPosition(x,y);
		itemTxt.registerEntityModifier(new MoveModifier(0.75f,x,x,y,y-30));
		itemTxt.registerEntityModifier(new AlphaModifier(1.5f,1.0f,0));		

		final Text text = itemTxt;
		itemTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				FreeplayStreetActivity.this.runOnUpdateThread(new Runnable()
				{
					@Override
					public void run()
					{
						text.detachSelf();
						text.dispose();
					}
				});

				text.unregisterUpdateHandler(pTimerHandler);
			}
		}));

		if(item.getType()!=10) {
			this.gameScene.attachChild(itemTxt);			
		}

		this.getItemDrop(item,num);		
	}

	/**
	 * Applies a pickup on the update thread, then removes the drop from the list, the touch areas
	 * and the screen. Once detached, the drop's expiry timer no longer runs.
	 */
	@SuppressLint("DefaultLocale")
	private void getItemDrop(final Item drop, final int num) {

		this.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				switch(drop.getType()) {
				case 5: 
					FreeplayStreetActivity.this.game.setMoney(FreeplayStreetActivity.this.game.getMoney()+num);
					FreeplayStreetActivity.this.moneyTxt.setText(String.format("%4d", FreeplayStreetActivity.this.game.getMoney()));
					break;
				case 0: 

					// Heals up to max HP
					if(FreeplayStreetActivity.this.game.getHp()<FreeplayStreetActivity.this.game.getMaxHp()) {
						FreeplayStreetActivity.this.game.setLives(FreeplayStreetActivity.this.game.getHp()+num);
						if(FreeplayStreetActivity.this.game.getHp()>=FreeplayStreetActivity.this.game.getMaxHp()) {
							FreeplayStreetActivity.this.game.setLives(FreeplayStreetActivity.this.game.getMaxHp());
						}
						FreeplayStreetActivity.this.setLives(num, false);
					}
					break;
				case 3: 
					FreeplayStreetActivity.this.game.setMaxLives(FreeplayStreetActivity.this.game.getMaxHp()+num);
					// Passing 0 runs setLives again so that the low-HP overlay is rechecked
					// against the raised maximum.
					FreeplayStreetActivity.this.setLives(0, false);
					break;
				case 9: 
					// primary ammo: extra magazine, or switch to the primary gun
					if(FreeplayStreetActivity.this.gun.getType()==12) {
						FreeplayStreetActivity.this.gun.setMagazine(FreeplayStreetActivity.this.gun.getMagazine()+1);
						FreeplayStreetActivity.this.changeMagazine(FreeplayStreetActivity.this.gun, FreeplayStreetActivity.this.magCountTxt);
						break;
					}
					FreeplayStreetActivity.this.gun = new Gun(12,1);
					FreeplayStreetActivity.this.gun.setBullets(FreeplayStreetActivity.this.rand.nextInt(FreeplayStreetActivity.this.gun.getCapacity()/2
							+ FreeplayStreetActivity.this.rand.nextInt(FreeplayStreetActivity.this.gun.getCapacity()/2)));
					FreeplayStreetActivity.this.equipGun(FreeplayStreetActivity.this.gun, FreeplayStreetActivity.this.gunSprite);
					FreeplayStreetActivity.this.game.equipGun(FreeplayStreetActivity.this.gun);
					FreeplayStreetActivity.this.drawReloading(true);
					break;
				case 7: 
					// secondary ammo: extra magazine, or switch to the secondary gun
					if(FreeplayStreetActivity.this.gun.getType()==8) {
						FreeplayStreetActivity.this.gun.setMagazine(FreeplayStreetActivity.this.gun.getMagazine()+1);
						FreeplayStreetActivity.this.changeMagazine(FreeplayStreetActivity.this.gun, FreeplayStreetActivity.this.magCountTxt);
						break;
					}
					FreeplayStreetActivity.this.gun = new Gun(8,1);
					FreeplayStreetActivity.this.gun.setBullets(FreeplayStreetActivity.this.rand.nextInt(FreeplayStreetActivity.this.gun.getCapacity()/2
							+ FreeplayStreetActivity.this.rand.nextInt(FreeplayStreetActivity.this.gun.getCapacity()/2)));
					FreeplayStreetActivity.this.equipGun(FreeplayStreetActivity.this.gun, FreeplayStreetActivity.this.gunSprite);
					FreeplayStreetActivity.this.game.equipGun(FreeplayStreetActivity.this.gun);
					FreeplayStreetActivity.this.drawReloading(true);
					break;
				case 10: 

					FreeplayStreetActivity.this.pickUpGrenade();
	                	
					break;
				case 1: 
					// 2X score multiplier for the next 4 seconds
					FreeplayStreetActivity.this.gameScene.registerUpdateHandler(new TimerHandler(4,new ITimerCallback()
					{
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler)
						{
							FreeplayStreetActivity.this.game.setMultiplier(1);
							FreeplayStreetActivity.this.gameScene.unregisterUpdateHandler(pTimerHandler);
						}
					}));

					FreeplayStreetActivity.this.game.setMultiplier(2);
					break;
				case 2: 
					// Time Boost for 2-5s                                                        
					FreeplayStreetActivity.this.timeRemaining+=num;
					final String timeStr = String.format("%02d", (int)FreeplayStreetActivity.this.timeRemaining);
					FreeplayStreetActivity.this.timerTxt.setText(timeStr);
					break;

				case 13:
					FreeplayStreetActivity.this.game.setRubies(FreeplayStreetActivity.this.game.getRubies()+num);
					break;

				case 4: 
					// adds shield, capped at max HP
					FreeplayStreetActivity.this.game.setShield(FreeplayStreetActivity.this.game.getShield()+num);

					if(FreeplayStreetActivity.this.game.getShield()>FreeplayStreetActivity.this.game.getMaxHp()){
						FreeplayStreetActivity.this.game.setShield(FreeplayStreetActivity.this.game.getMaxHp());					            
					}

					FreeplayStreetActivity.this.setShield(num, false);
					break;
				default: break;
				}

				FreeplayStreetActivity.this.dropList.remove(drop);

				FreeplayStreetActivity.this.gameScene.unregisterTouchArea(drop);
				drop.detachSelf();
			}});

	}

	public Sprite getBldg3WindowOnSprite() {
		return this.bldg3WindowOnSprite;
	}

	public void setBldg3WindowOnSprite(Sprite bldg3WindowOnSprite) {
		this.bldg3WindowOnSprite = bldg3WindowOnSprite;
	}

	@Override
	public void onBackPressed() {
		if(!this.pressedBack) {
			Toast.makeText(this, "Press back again to quit game", Toast.LENGTH_LONG).show();
			this.pressedBack = true;

			this.mEngine.registerUpdateHandler(new TimerHandler(3f,new ITimerCallback() {

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					FreeplayStreetActivity.this.pressedBack = false;
					FreeplayStreetActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		} else {
			this.finish();
			this.startActivity(new Intent(this, MainMenuActivity.class));
		}
	}

	/* Gets the amount of items of type on screen. */
	public int getItemTypeCountOnScreen(int type) {

		int count = 0;
		for(Item item : this.dropList) {
			if(item.getType()==type) {
				count++;
			}
		}

		return count;
	}

	//////////////// AsyncTask Methods

	private class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			FreeplayStreetActivity.this.loadGameResources();

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {

			FreeplayStreetActivity.this.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// remove splash logo
					FreeplayStreetActivity.this.splashLogo.detachSelf();

					FreeplayStreetActivity.this.onCreateHUD();
					FreeplayStreetActivity.this.gameStart();

					FreeplayStreetActivity.this.mEngine.setScene(FreeplayStreetActivity.this.gameScene);
				}
			});
		}
	}
}
