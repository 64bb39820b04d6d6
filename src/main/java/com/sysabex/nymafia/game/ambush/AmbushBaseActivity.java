/*
 * Runs one timed ambush round: a loading screen, a HUD with health, shield, score, money, timer,
 * ammo and grenades, a countdown that spawns enemies, hostages and item drops, the player's
 * shooting, reloading and grenades, enemy fire that drains the shield before health, and the end
 * screen. Control starts in loadFinished, which builds the HUD and calls gameStart; two seconds
 * later startSpawning builds timerCallback and a one-second TimerHandler starts running it. Each
 * tick lowers timeRemaining, spawns targets and rescues, and calls gameOver at zero. The methods
 * share state through fields: timeRemaining, isGameOver, gun, bulletList, grenadeCount,
 * targetList, dropList and the counters kept on game.
 */
package com.sysabex.nymafia.game.ambush;

import android.opengl.GLES20;
import android.os.Bundle;

import com.sysabex.nymafia.bean.Gun;
import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.data.MafiaDbAdapter;
import com.sysabex.nymafia.game.MafiaGame;
import com.sysabex.nymafia.manager.SFXManager;
import com.sysabex.nymafia.scene.MafiaScene;

import java.util.ArrayList;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

/**
 * Abstract base for ambush stages. Subclasses supply the scene (resources, scene, engine options),
 * the spawn slots (occupyScenePoint, clearScenePoint), touch-area registration and the drawing of
 * enemy shots in the foreground. This class holds the round's rules and the HUD.
 */
public abstract class AmbushBaseActivity extends MafiaGame {
	protected static final String TAG = "AmbushBase";
	protected Sprite splashLogo;
	protected Text moneyTxt, scoreTxt, timerTxt, rldTxt, magCountTxt;
	protected Sprite gunSprite;
	protected Sprite shieldSprite, healthSprite;
	protected Sprite lowHPSprite;
	protected Entity foregroundLayer;
	protected Sprite grenade1Sprite, grenade2Sprite, grenade3Sprite;
	/**
	 * Seconds left in the round. It starts at 30.0 and is lowered by exactly 1 per tick, so the
	 * exact comparisons with 25, 18, 15, 13, 8, 5 and 3 in the tick each match once.
	 */
	protected double timeRemaining = 30.0;
	/**
	 * Several code paths assign shotTimer: the player's rate-of-fire timer in selectTargetHit and
	 * equipGun, and each new enemy's firing timer in addEnemy. The field holds whichever was
	 * assigned last. The variable timer holds the one-second countdown handler that the tick
	 * resets.
	 */
	protected TimerHandler shotTimer, reloadTimer, timer;
	/**
	 * startSpawning builds this callback and gameStart registers it, so startSpawning must run
	 * first or the handler gets a null callback.
	 */
	protected ITimerCallback timerCallback;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// foregroundLayer must exist before addItemDrop attaches drops to it. grenadeCount is
		// seeded from the stored grenade total.
		super.onCreate(pSavedInstanceState);
		foregroundLayer = new Entity();
		grenadeCount = getNumGrenades();
	}
	
	/**
	 * Routes a touch by the touched sprite's user-data tag. "item" collects a drop and "grenade"
	 * throws one, both only on action-down. Any other tag is treated as a gunshot at that sprite,
	 * so a touch on the background counts as a miss. Every touch area passed in must be a Sprite
	 * with non-null user data.
	 */
	public void selectTargetHit(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) throws IndexOutOfBoundsException {
		Sprite touched = (Sprite) pTouchArea;
		String userData = touched.getUserData().toString();
		
		if (userData.contentEquals("item")) {
			if (pSceneTouchEvent.isActionDown())
				drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item) pTouchArea);
		} else if (userData.contentEquals("grenade")) {
			/* Throw a grenade. */
			if (pSceneTouchEvent.isActionDown())
				useGrenade();
		} else {
			// A shot needs ammo, an elapsed rate-of-fire cooldown and no reload in progress.
			if (hasBullets && readyToFire && !isReloading) {
				/* IF the gun has ammo left, is ready to fire and you're not reloading. */
				/* Initialize our shot timer. */
				shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
				gameScene.registerUpdateHandler(shotTimer);
				
				if (!shotTimer.isTimerCallbackTriggered())
					readyToFire = false;
				
				playSound(sfx.getGunshotSound(gun.getType()));
				vibrate(20);
				
				if (userData.contentEquals("enemy") || userData.contentEquals("hostage") || userData.contentEquals("item")) {
					/* Check if you shot an enemy or a hostage or an item. */
					boolean isHeadshot;
					// The top 40 pixels of the target sprite count as the head. A touch at local y
					// 35 is a headshot; one at local y 41 is a body shot.
					if (pTouchAreaLocalY <= 40)
						isHeadshot = true;
					else
						isHeadshot = false;
					
					boolean isEnemy = false;
					if (userData.contentEquals("enemy"))
						isEnemy = true;
					
					// The damage returned is the amount the target actually took, and that is what
					// drawDamage displays.
					int dmg = hitEnemy((Target)pTouchArea, isHeadshot, isEnemy, false);
					
					/* Show damage dealt. */
					drawDamage(pSceneTouchEvent, dmg);
					drawGunshot(pTouchArea, pSceneTouchEvent, true);
					// A bullet is spent on hits and misses alike. removeBullet also starts the
					// reload when the gun runs dry.
					removeBullet();
				} else {
					/* MISSED. */
					drawGunshot(pTouchArea, pSceneTouchEvent, false);
					removeBullet();
					game.missedShot();
				}
				
				/* Don't decrement the bullet if this is the dropped gun. */
				if (!isDroppedGun)
					shotFired();
				game.shotFired();
				
			} else if (!hasBullets || isReloading){
				playSound(sfx.getDryfireSound());
			}
    	}
	}
	
	/**
	 * Places the opening wave of three random enemies plus one strong enemy, then builds the
	 * per-second tick. The tick is not registered here; gameStart registers it right after this
	 * call.
	 */
	protected void startSpawning() {
		if (!isGameOver) {
			/* Spawn at random positions each round. */
			for (int i = 0; i < 3; i++) {
				addEnemy(getRandomEnemy(), getRandomSpawnPoint(true));
			}
			addEnemy(getStrongEnemy(), getRandomSpawnPoint(true));
			
			/* Main timer and timer handler.
			 * Counts down once a second and handles main spawning.
			 */
			timerCallback = new ITimerCallback() {

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					if (!isGameOver) {
						// Clamps the countdown at zero so the end-of-round check below sees 0 and
						// not a negative value.
						if (timeRemaining > 0)
							timeRemaining--;
						
						// Text changes are posted to the update thread. In the last five seconds
						// each tick pulses the timer text and turns it red.
						runOnUpdateThread(new Runnable() {
							public void run() {
								/* Turn timer text red when it's time to run. */
								if (timeRemaining <= 5) {
									timerTxt.registerEntityModifier(new SequenceEntityModifier(
											new ScaleModifier(0.5f,1,.5f), new ScaleModifier(0.5f, .5f, 1)));
									timerTxt.setScale(1.5f);
									timerTxt.setColor(Color.RED);
								} else {
									timerTxt.setColor(Color.WHITE);
								}
								// Always two digits: 7 seconds shows as "07". The timer text was
								// created with room for only two characters.
								timerTxt.setText(String.format("%02d", (int) timeRemaining));
								/* Add one second to the total time played. */
								game.addSecondPlayed();
							}
						});
		
						
						/* If the number of targets are below the spawn limit... spawn enemies! */
						if (game.getTargetCount() <= game.getSpawnLimit()) {
							/* Register a timer that runs at a random interval between 0 and 2 seconds. */
							mEngine.registerUpdateHandler(new TimerHandler(rand.nextFloat()+rand.nextFloat(), new ITimerCallback() {
								public void onTimePassed(final TimerHandler pTimerHandler) {
									int n = game.getSpawnNumber();
									
									// The first half of the round spawns one extra enemy per
									// burst. With a spawn number of 2 and a half mark of 15, at 20
									// seconds left three enemies spawn; at 10 seconds left, two.
									if (timeRemaining >= game.getTimeHalf()) {
										for (int i = 0; i < (n+1); i++) {
											addEnemy(getRandomEnemy(), getRandomSpawnPoint(true));
										}
									} else {
										for (int i = 0; i < n; i++) {
											addEnemy(getRandomEnemy(), getRandomSpawnPoint(true));
										}
									}
									
									/* Spawn a strong enemy. */
									if (rand.nextInt(3) == 1) {
										addEnemy(getStrongEnemy(), getRandomSpawnPoint(true));
									}
									
									/* Spawn an hostage by chance. */
									if (rand.nextInt(8) == 1) {
										addEnemy(getRandomHostage(), getRandomSpawnPoint(false));
									}
								}
							}));
						}
						
						/* Spawn more hostages at certain times. */
						if (timeRemaining == 15 || timeRemaining == 5) {
							/* Increase the number of possible hostages on the screen. */
							game.setMaxHostage(game.getMaxHostage()+1);
							/* If we already don't have enough hostages out, spawn two hostages!! */
							if (game.getHostageCount() < game.getMaxHostage()) {
								for (int i = 0; i < 2; i++)
									addEnemy(getRandomHostage(), getRandomSpawnPoint(false));
							}
						}
						
						/* Spawn strong enemies at certain times!!! */
						if (timeRemaining == 25 || timeRemaining == 18 || timeRemaining == 13
								|| timeRemaining == 8 || timeRemaining == 3) {
							for (int i = 0; i < game.getSpawnNumber(); i++) {
								if (timeRemaining >= 12)
									addEnemy(getStrongEnemy(), getRandomSpawnPoint(true));
							}
						}
						
						/* Spawn a first aid kit if HP is below 40%. */
						if (timeRemaining <= game.getTimeHalf() && getItemTypeCountOnScreen(0) <= 1 && game.getHp() <= (game.getMaxHp()*0.4f)) {
							/* The chance depends on your HP percentage. */
	
							if (game.getHp() <= (game.getMaxHp()*0.20f)) {
								if (game.isChance(25))
									addItemDrop(0, -1);

							} else {
								if (game.isChance(15)) {
									if ((rand.nextInt(3)+1) == 1)
										addItemDrop(0, -1);
								} else {
									if (game.getHp() <= (game.getMaxHp()*0.40f)) {
										if (game.isChance(5))
											addItemDrop(0, -1);
									}
								}
							}
						}
						
						/* Find out if the countdown has reached 0.
						 * If it is...End of the game.
						 * If not...reset timer to 1 second. */
						if (timeRemaining <= 0 && !isGameOver) {
							/* Stop the game timer! */
							timerTxt.setText("00");
							gameOver();
						} else {
							timer.reset();
						}
					}
				}
			};
		}
	}

	/**
	 * Marks the session as arcade and shows "READY" scaling in over two seconds. It then swaps in
	 * "SURVIVE THE AMBUSH", removes the banner a second later, and starts spawning and the
	 * countdown at the two-second mark.
	 */
	protected void gameStart() {
		game.setArcadeMode(true);
		// Records whether the player came from arcade or story mode before the game mode itself is
		// forced to ARCADE.
		game.setArcadeOrStoryMode(getGameMode() == MafiaDbAdapter.GameMode.ARCADE.ordinal()
				? MafiaDbAdapter.GameMode.ARCADE : MafiaDbAdapter.GameMode.STORY);
		game.setGameMode(MafiaDbAdapter.GameMode.ARCADE);
		game.setStageNumber(getArcadeLevel());
		final Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", 50, getVertexBufferObjectManager());
		final int x = (int)(MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
		final int y = (int)(MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;
		hud.attachChild(ready);
		ready.registerEntityModifier(new ScaleModifier(2, 0, 1));
		ready.setPosition(x, y);
		mEngine.registerUpdateHandler(new TimerHandler(2.0f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// The new text has a different width, so the centre position is computed again
				// after setText.
				ready.setText("SURVIVE THE AMBUSH");
				ready.setPosition((int)(MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2,
						(int)(MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2);
				mEngine.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						ready.detachSelf();
						ready.dispose();
					}
				}));
				startSpawning();
				// The order matters: startSpawning creates timerCallback, and only then is the
				// one-second handler created with it.
				gameScene.registerUpdateHandler(timer = new TimerHandler(1, timerCallback));
			}
		}));
	}
	
	/**
	 * Builds loadScene from the game-over background, a centred logo 30 pixels above centre, a
	 * "LOADING..." ticker 100 pixels below centre and a word-wrapped loading tip 180 pixels below
	 * centre. loadFinished later detaches splashLogo.
	 */
	protected void initSplashScene() {
		loadScene = new Scene();
		loadScene.attachChild(gfx.getGameOverBgSprite());
		
		// The starting position 470,300 is overwritten by the centring below.
		splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
		splashLogo.setPosition(x, y-30);
    	loadScene.attachChild(splashLogo);
    	
		final Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...",
				new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7), getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		
		loadTxt.setPosition(x, y+100);
		
		loadScene.attachChild(loadTxt);
		
		/* Add some loading tips. */
    	final String tips = Mission.getMissionLoadingString(6);
    	// The tips font is loaded before the Text that draws with it is created.
    	gfx.getTipsFont().load();
    	Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);
    	tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
    	tipsTxt.setAutoWrap(AutoWrap.WORDS);
    	tipsTxt.setAutoWrapWidth(650);
    	// Centring uses the size measured after auto-wrap at 650 pixels, so multi-line tips are
    	// centred as a block.
    	x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
    	
    	tipsTxt.setPosition(x, y+180);

		loadScene.attachChild(tipsTxt);
	}
	
	/**
	 * Copies HP and max HP from the saved player and builds the HUD layers, bars, labels and
	 * grenade icons. It then equips and loads the strongest weapon and hands the HUD to the
	 * camera.
	 */
	protected void onCreateHUD() {
		game.setHp(playerData.getHp());
		game.setMaxHp(playerData.getMaxHp());
		// The saved shield is a percentage of max HP: a shield of 50 with max HP 200 gives 100
		// shield points.
		float shield = ((float) playerData.getShield() / 100) * playerData.getMaxHp();
		game.setShield((int) shield);
		
		hud = new HUD();
		bulletsLayer = new Entity();
		hud.attachChild(bulletsLayer);
		magazineLayer = new Entity(); 
		hud.attachChild(magazineLayer);
		// Z-index 3 keeps the magazine counter above the gun sprite, which equipGun places at
		// z-index 2.
		magazineLayer.setZIndex(3);
		
		lowHPSprite = hm.getLowHPSprite();
		healthSprite = hm.getHealthSprite();
		shieldSprite = hm.getShieldSprite();
		
		/* Add sprites to the HUD. */
		hud.attachChild(hm.getHealthBarSprite());
		hud.attachChild(hm.getHudTimeSprite());
		hud.attachChild(hm.getHudMoneySprite());
		hud.attachChild(healthSprite);
		hud.attachChild(shieldSprite);
		hud.sortChildren();
		
		// A full bar is 269 pixels wide (100 * 2.69). HP 150 of 200 gives 0.75 * 269 = 201.75. The
		// shield bar is scaled against max HP too.
		healthSprite.setWidth((float)game.getHp()/(float)game.getMaxHp()*100*2.69f);
		shieldSprite.setWidth((float)game.getShield()/(float)game.getMaxHp()*100*2.69f);
		
		/* Set up our HUD. */
		
		/* Score label. */
		scoreTxt = new Text(607, 8, gfx.getScoreFont(), String.format("%04d", game.getScore()), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(scoreTxt);
		
		/* Money label. */
		moneyTxt = new Text(200, 50, gfx.getTimerFont(), String.format("%4d", game.getMoney()), 30, buffer);
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(moneyTxt);
		
		/* Timer label. */
		timerTxt = new Text(95, 50, gfx.getTimerFont(), String.format("%2d", (int) timeRemaining), 2, buffer);
		timerTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(timerTxt);
		
		/* Redout function. */
		lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		lowHPSprite.registerEntityModifier(new AlphaModifier(10, 5, 2));
		
		/* Add grenades. */
		/* Add background grenade sprite to HUD. */
		hud.attachChild(hm.getGrenadeBg1Sprite());
		hud.attachChild(hm.getGrenadeBg2Sprite());
		hud.attachChild(hm.getGrenadeBg3Sprite());
		grenade1Sprite = hm.getGrenade1Sprite();
		grenade2Sprite = hm.getGrenade2Sprite();
		grenade3Sprite = hm.getGrenade3Sprite();
		grenade1Sprite.setVisible(false);
		grenade2Sprite.setVisible(false);
		grenade3Sprite.setVisible(false);
		// Shows and makes touchable one icon per grenade the player holds. This expects
		// getNumGrenades() to be between 0 and 3, the size of this array.
		Sprite[] grenades = { grenade1Sprite, grenade2Sprite, grenade3Sprite };
		for (int i = 0; i < getNumGrenades(); i++) {
			grenades[i].setVisible(true);
			hud.registerTouchArea(grenades[i]);
		}
		// Hidden icons are still attached, so pickUpGrenade only has to make them visible and
		// register them.
		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);
		
		// This must come after bulletsLayer and magazineLayer are created: equipGun clears
		// bulletsLayer and reload draws bullet icons into it.
		setHUDGunCounter();
		
		mEngine.getCamera().setHUD(hud);
	}
	
	/**
	 * Resolves one shot from a living enemy. It plays the sound and rolls a hit against the
	 * enemy's accuracy. A hit is scaled by difficulty, reduced by the player's strength, and taken
	 * from the shield first with any overflow going to HP; a miss counts a dodge. It also flips
	 * and scales the muzzle sprite for the spawn slot and removes it after 0.75 s. It returns true
	 * only when the enemy was alive and the shot was processed.
	 */
	protected boolean enemyShootContinueBackground(Target enemy, int spawn, final Sprite gunshot) {
		/* Every point in strength reduces the damage taken by a third of a point. */
		boolean deadEnemy = false;
		
		if (!enemy.isDead()) {
			/* For every enemy not dead on the screen, you'll get shot based on their shoot cycle. */
			/* You get shot at even if you're reloading. */
			playSound(sfx.getEnemyShootSound(enemy.getType()));
			/* If you get shot, your health will deplete based on the shooter's accuracy. */
			if (game.isHit(enemy.getAccuracy())) {
				/* Shot!! */
				/* Deduct Health from lives. */
				int damage = enemy.getDamage();
				// On difficulty 0 no crit chance is used. On difficulty 1 the crit chance cr is
				// passed but the crit flag is always false. On higher difficulties the rolled
				// isCrit is used. An accuracy of 60 gives cr = 30.
				if (game.getDifficulty() != 0) {
					boolean isCrit = false;
					int cr = enemy.getAccuracy() / 2;
					
					isCrit = game.isChance(cr);
					if (game.getDifficulty() == 1)
						damage = game.calculateDamage(damage, cr, false);
					else
						damage = game.calculateDamage(damage, cr, isCrit);
				} else {
					damage = game.calculateDamage(damage, 0, false);
				}
				
				/* Subtract a little bit of damage based on your strength. */
				damage -= (int) (0.33f*playerData.getStrength());
				if (damage < 0) damage = 0;
				
				game.enemyHit(enemy.getType(), damage);
				// Overflow example: shield 5 and damage 12 give extra = 7. The shield goes to 0,
				// its bar is emptied at once, and HP drops by 7 with the HP bar animating.
				if (game.getShield() > 0) {
					if (game.getShield()-damage < 0) {
						/* The excess damage goes to the player. */
						int extra = damage - game.getShield();
						game.setShield(0);
						shieldSprite.setWidth(0);
						game.setLives(game.getHp() - extra);
						setLives(extra, true);
					} else {
						game.setShield(game.getShield()-damage);
						setShield(damage, true);
					}
				} else {
					game.setLives(game.getHp() - damage);
					setLives(damage, true);
				}
			} else {
				/* Dodged bullet! */
				game.setBulletsDodged(game.getBulletsDodged()+1);
			}
			
			if (enemy.isReversed())
				gunshot.setFlippedHorizontal(true);
			
			float scale = 1f;
			
			// The scene index selects which scene object supplies the scale for this spawn slot.
			// Indexes outside 0–7 keep a scale of 1.
			switch (scene) {
			case 0:
				scale = casinoScene.getSceneEnemyScale(spawn);
				break;
			case 1:
			case 2:
				scale = streetScene.getSceneEnemyScale(spawn);
				break;
			case 3:
				scale = officeScene.getSceneEnemyScale(spawn);
				break;
			case 4:
			case 5:
				scale = docksScene.getSceneEnemyScale(spawn);
				break;
			case 6:
				scale = distilleryScene.getSceneEnemyScale(spawn);
				break;
				
			case 7:
				scale = shopScene.getSceneEnemyScale(spawn);
			}
			
			gunshot.setScale(scale);
			gunshot.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			// The 0.75 s removal matches the 0.75 s alpha fade that enemyShoot gives normal shots.
			// Detaching runs on the update thread.
			gameScene.registerUpdateHandler(new TimerHandler(.75f, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
						public void run() {
							gunshot.detachSelf();
							gameScene.unregisterUpdateHandler(pTimerHandler);
						}
					});
				}
			}));
			deadEnemy = true;
		}
		
		return deadEnemy;
	}
	
	/**
	 * The sound manager arrives when loading ends. It is stored before the HUD is built because
	 * equipping and reloading play sounds. The HUD must exist before gameStart attaches the banner
	 * to it.
	 */
	public void loadFinished(SFXManager sfx) {
		this.sfx = sfx;
		
		splashLogo.detachSelf();
		
		onCreateHUD();
		gameStart();
	}
	
	protected abstract void attachSprites();
	
	/**
	 * Runs at most once per round. The round counts as a success only when time ran out with HP
	 * above zero; dying at any time is a failure. The banner scales in over 2 s, the scene fades
	 * out from 2 s to 4 s, and at 4 s the activity returned by game.gameOver() is started and this
	 * one finishes.
	 */
	private void gameOver() {
		if(!isGameOver) {
			// Stats are saved before isGameOver is set, while the round state is still live.
			gameOverSetData();
			isGameOver = true;
			/* Check game over conditions. */
			String str;
			if (timeRemaining <= 0 && game.getHp() > 0) {
				/* If you lived through your alloted time and your HP is > 0. */
				str = "MISSION SUCCESS";
			} else {
				str = "MISSION FAILED";
			}
			final Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), str, getVertexBufferObjectManager());
			int x = (int)(MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
			int y = (int)(MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;
			gameOverTxt.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			gameOverTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
			gameOverTxt.setPosition(x, y);
			hud.attachChild(gameOverTxt);
			
			gameScene.registerUpdateHandler(new TimerHandler(2.0f, new ITimerCallback() {

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					gameScene.registerEntityModifier(new AlphaModifier(2.0f, 1.0f, 0.0f));
					gameScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			
			gameScene.registerUpdateHandler(new TimerHandler(4.0f, new ITimerCallback() {

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					startActivity(game.gameOver());
					finish();
					gameScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}
	
	/**
	 * Equips the player's strongest weapon and splits its ammo pool into full magazines plus loose
	 * rounds. With 45 bullets and a capacity of 10: magazines = 4 and bullets = 45 - 40 = 5. Ammo
	 * types other than 0, 1 and 2 get a huge magazine count.
	 */
	private void setHUDGunCounter() throws IndexOutOfBoundsException {
		int gunType = playerData.getStrongestWeapon();
		int bulletType = game.getBulletType(gunType);
		int magazines = 0, bullets = 0;
		
		gun = new Gun(gunType, 0);

		if (bulletType == 0) {
			magazines = playerData.getBullets() / gun.getCapacity();
			bullets = playerData.getBullets();
		} else if (bulletType == 1){
			magazines = playerData.getSlugs() / gun.getCapacity();
			bullets = playerData.getSlugs();
		} else if (bulletType == 2) {
			magazines = playerData.getRounds() / gun.getCapacity();
			bullets = playerData.getRounds();
		} else {
			/* Infinite bullets. */
			magazines = 1000000000;
		}
		// A partial pool smaller than one magazine still counts as one magazine.
		if (magazines == 0 && bullets > 0)
			magazines = 1;
		bullets -= gun.getCapacity() * magazines;
		gun.setBullets(bullets);
		gun.setMagazine(magazines);

		
		game.equipGun(gun);
		equipGun(gun, gunSprite);
		// Loads the first magazine, which also draws the bullet icons. With no magazines nothing
		// is loaded.
		if (magazines > 0) reload();
	}
	
	/**
	 * The old gun sprite is detached on the update thread. A new sprite is placed at x 20 with a
	 * per-type y, and the bullet icons are cleared for reload to redraw. Gun type 12 switches on
	 * burst fire.
	 */
	private void equipGun(final Gun gun, final Sprite gunSpr) throws IndexOutOfBoundsException {
		runOnUpdateThread(new Runnable() {
			public void run() {
				if (gunSpr != null)
					gunSpr.detachSelf();
			}
		});
		
		isBurstFire = (gun.getType()==12) ? true : false;
		shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
		
		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()), hm.getGunTextureRegion(gun.getType()), buffer);
		gunSprite.setZIndex(2);
		bulletsLayer.detachChildren();
		hud.attachChild(gunSprite);
	}
	
	/**
	 * Clears the magazine counter and shows the magazines left after the one being loaded:
	 * getMagazine() 3 shows "2". It stays hidden on the last magazine and for melee weapons.
	 */
	private void changeMagazine(Gun gun, Text mag) throws IndexOutOfBoundsException {
		//Take a magazine and put it into your gun.
		playSound(sfx.getGunclipSound());
		magazineLayer.detachChildren();
		magCountTxt = new Text(20, 380, gfx.getTimerFont(), String.valueOf(gun.getMagazine()-1), buffer);
		/* If this is the last magazine or the weapon is a melee weapon, do not show the mag counter. */
		if (gun.getMagazine() > 1 && !gun.isMeleeWeapon())
			magazineLayer.attachChild(magCountTxt);
	}
	
	/**
	 * Refills the gun to capacity and redraws one bullet icon per round. Icons run left to right
	 * from the template bullet position, stepped by the type's bullet width, so a list index
	 * equals the round number that removeBullet removes. With no magazines and no loose rounds
	 * left, the strongest weapon is equipped again instead.
	 */
	private void reload() throws IndexOutOfBoundsException {
		/* Save game stats for the stats page. */
		if (!isDroppedGun)
			gameOverSetData();
		else
			isDroppedGun = false;
		
		/* If you want to reload, check if you have magazines left. */
		if (gun.getMagazine() > 0 || gun.getBullets() > 0) {
			bulletList.clear();
			gun.setBullets(gun.getCapacity());
			
			float x =  hm.getBulletSprite().getX();
			float y =  hm.getBulletSprite().getY();
			
			// Icons are drawn only for a gun with ammo, never for melee weapons.
			if (hasBullets && !gun.isMeleeWeapon()) {
				for (int i = 0; i < gun.getBullets(); i++) {
					Sprite bulletSprite = new Sprite(x, y, hm.getBulletTextureRegion(gun.getType()), buffer);
					x += hm.getBulletWidth(gun.getType());						
					bulletsLayer.attachChild(bulletSprite);
					bulletList.add(bulletSprite);
				}	
			}
		} else {
			/* You're out of magazines. Equip the strongest weapon available. */
			setHUDGunCounter();
			changeMagazine(gun, magCountTxt);
		}
	}
	
	/**
	 * Hits every target on screen once with grenade damage: types below 13 count as enemies, the
	 * rest as hostages, so hostages are hurt too. The list is copied first because hitEnemy can
	 * add targets to targetList through addEnemy while the loop runs. The highest visible icon is
	 * then hidden and unregistered, so with 3 grenades the third icon goes.
	 */
	@Override
	public void useGrenade() {
		if (grenadeCount > 0) {
			ArrayList<Target> temp = new ArrayList<Target>();
			int i;
			
			for (i = 0; i < targetList.size(); i++)
				temp.add(targetList.get(i));
			
			for (i = 0; i < temp.size(); i++) {
				/* Lower types are hit as enemies, the rest as hostages. */
				if (temp.get(i).getType() < 13)
					hitEnemy(temp.get(i), false, true, true);
				else
					hitEnemy(temp.get(i), false, false, true);
			}
			
			game.setGrenadesThrown(game.getGrenadesThrown()+1);
			playSound(sfx.getGrenadeSound());
			/* Remove a grenade. */
			if (grenadeCount == 3) {
				grenade3Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade3Sprite);
			} else if (grenadeCount == 2) {
				grenade2Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade2Sprite);
			} else if (grenadeCount == 1) {
				grenade1Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade1Sprite);
			}
			grenadeCount--;
			playerData.useGrenades(1);
			if (isVibrationOn)
				mVibrator.vibrate(500);
		} else {
			playSound(sfx.getDryfireSound());
		}
	}
	
	/**
	 * The saved grenade total always goes up by one. The HUD count and icons stop at 3, and each
	 * pickup reveals and registers the next empty slot.
	 */
	private void pickUpGrenade() {
		playerData.addedGrenades(1);
		if (grenadeCount < 3) {
			if (grenadeCount == 0) {
				grenade1Sprite.setVisible(true);
				hud.registerTouchArea(grenade1Sprite);
			} else if (grenadeCount == 1) {
				grenade2Sprite.setVisible(true);
				hud.registerTouchArea(grenade2Sprite);
			} else if (grenadeCount == 2) {
				grenade3Sprite.setVisible(true);
				hud.registerTouchArea(grenade3Sprite);
			}
			
			grenadeCount++;
		}
	}
	
	/**
	 * Starts a timed reload. A pickup halves the time, so 2.0 s becomes 1.0 s. isReloading blocks
	 * firing until the timer runs out; then the text is removed, the gun sprite's fade is undone
	 * and reload refills the gun.
	 */
	private void drawReloading(boolean isPickup) {
		float reloadTime = gun.getReloadTime();
		if (isPickup)
			reloadTime = reloadTime/2;
		
		changeMagazine(gun, magCountTxt);
		
		rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...",
				new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 30), getVertexBufferObjectManager());
		rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10, 0));
		reloadTimer = new TimerHandler(reloadTime, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				isReloading = false;
				rldTxt.detachSelf();
				gunSprite.clearEntityModifiers();
				gunSprite.setAlpha(1f);
				reload();
			}
		});
		
		// isReloading is set before the timer is registered, so no shot can slip in between.
		isReloading = true;
		gameScene.attachChild(rldTxt);
		gameScene.registerUpdateHandler(reloadTimer);
		gunSprite.registerEntityModifier(new AlphaModifier(reloadTime, 5, 0));
	}
	
	/**
	 * Spends one round and removes its icon. The shoot step runs only when the icon list and the
	 * round count agree and no reload is in progress. After shoot() the icon at index getBullets()
	 * is disposed, which is the last icon when shoot() lowers the count by one. At zero rounds the
	 * timed reload starts if magazines remain; otherwise reload switches weapons.
	 */
	@Override
	public void removeBullet() throws IndexOutOfBoundsException {
		/* Only remove bullets is the weapon is guns. */
		if (!gun.isMeleeWeapon()) {
			if (gun.getBullets() >= 0 && !isReloading
					&& bulletList.size() == gun.getBullets()) {
				gun.shoot();
				Sprite bulletSprite = bulletList.get(gun.getBullets());
				if (bulletSprite != null) {
					bulletSprite.detachSelf();
					bulletSprite.dispose();
				}
			}
			bulletList.remove(bulletList.size()-1);
			
			if (gun.getBullets() == 0) {
				/* Out of bullets. Reload and get more if you have. */
				if (gun.getMagazine() > 0)	
					drawReloading(false);
				else
					reload();
			}	
		}
	}
	
	/**
	 * Creates a target of the given type at a spawn slot with a random art variation from 1 to 5.
	 * Types 13 and up are hostages. A hostage is rescued automatically after 3 s if still alive:
	 * it plays a thank-you sound, updates the counters, frees its slot and may drop an item, with
	 * a ruby chance for type 17. Other types are enemies that fire every getSpeed() seconds. A
	 * target joins targetList and the counts only if its slot on layer 1 (hostages) or layer 0
	 * (enemies) is free.
	 */
	private void addEnemy(final int type, final int spawn) {
		if (!isGameOver) {
			int variation = rand.nextInt(5) + 1;
			
			/* Check if this is an hostage. */
			if (type >= 13) {
				int x = getHostageSpawnPointX(spawn);
				int y = getHostageSpawnPointY(spawn);
				final Target target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, spawn, type, variation, game.getDifficulty());
				target.registerUpdateHandler(new TimerHandler(3.0f, new ITimerCallback() {
					
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						if (target.isDead()) {
							target.unregisterUpdateHandler(pTimerHandler);
							return;
						}
						if (type == 13 || type == 14 || type == 17)
							playSound(sfx.getGirlThankYouSound());
						else
							playSound(sfx.getBoyThankYouSound());

						/* Save the hostages. */
						game.setTotalSaves(game.getTotalSaves()+1);
						game.setHostageCount(game.getHostageCount()-1);
						gameScene.unregisterTouchArea(target);
						clearScenePoint(target, target.getPointOfEntry(), 1, false);
						/* Drop item? */
						if (game.isChance(50)) {
							addItemDrop(game.getEnemyDrop(), target.getType());
						}
						/* Drop Ruby? */
						if (target.getType() == 17) {
							if (game.isChance(10))
								addItemDrop(13, target.getType());
						}
						target.unregisterUpdateHandler(pTimerHandler);
					}
				}));
				
				// A coin flip mirrors the sprite. The reversed flag makes its muzzle flash flip to
				// match.
				if(rand.nextInt(2) == 1){
					target.setFlippedHorizontal(true);
					target.setReversed(true);
				}
				if (!isScenePointOccupied(spawn, 1)) {
					playSound(sfx.getScreamSound());
					Target hostage = occupyScenePoint(target, target.getPointOfEntry(), 1);
					hostage.setUserData("hostage");
					targetList.add(hostage);
					removeBulletHoles();
					game.setHostageCount(game.getHostageCount()+1);
				}
			} else {			
				final int x = getSpawnPointX(spawn);
				final int y = getSpawnPointY(spawn);
				
				final Target target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, spawn, type, variation, game.getDifficulty());
				
				if(rand.nextInt(2) == 1){
					target.setFlippedHorizontal(true);
					target.setReversed(true);
				}
				shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						if (target.isDead() || isGameOver) 
							target.unregisterUpdateHandler(pTimerHandler);
						else
							enemyShoot(target, target.getPointOfEntry(), x, y);
					}
				});
				// Auto-reset keeps the enemy firing on its cycle. The callback unregisters the
				// handler once the enemy dies or the round ends.
				shotTimer.setAutoReset(true);
				target.registerUpdateHandler(shotTimer);
				
				if (!isScenePointOccupied(spawn, 0)) {
					Target enemy = occupyScenePoint(target, target.getPointOfEntry(), 0);
		            game.spawnedEnemy(type);
					enemy.setUserData("enemy");
					targetList.add(enemy);
					removeBulletHoles();
					game.setTargetCount(game.getTargetCount()+1);
				}
			}
			
			// Touch areas are registered again after each spawn so the new target is hittable, and
			// the grenade icons are registered on the game scene too.
			registerAllTouchAreas();
			gameScene.registerTouchArea(grenade3Sprite);
			gameScene.registerTouchArea(grenade2Sprite);
			gameScene.registerTouchArea(grenade1Sprite);
		}
	}
	
	/**
	 * Frees a spawn slot. The type argument is 0 for enemy slots and 1 for hostage slots, the same
	 * layers that isScenePointOccupied and occupyScenePoint use here.
	 */
	protected abstract void clearScenePoint(Target target, int spawn, int type, boolean isEnemy);
	
	/**
	 * Builds the muzzle flash at the enemy's spawn position and passes it to the subclass. Type 10
	 * fires two extra flashes at 0.25 s and 0.5 s, each with a shorter 0.3 s fade that starts at
	 * alpha 4.
	 */
	private void enemyShoot(final Target enemy, final int spawn, final int x, final int y) {
		final int type = enemy.getType();
		final Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
		
		if (enemy.getType() != 10) {
			gunshot.registerEntityModifier(new AlphaModifier(.75f, 1, 0));
			
		} else {
			gunshot.registerEntityModifier(new AlphaModifier(.3f, 4, 0));
		}
			
		enemyShootForeground(enemy, spawn, gunshot);
		
		if (type == 10) {	
			/* Add 2 more shots. */
			mEngine.registerUpdateHandler(new TimerHandler(.25f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					final Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(.3f, 4, 0));
					enemyShootForeground(enemy, spawn, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			mEngine.registerUpdateHandler(new TimerHandler(.5f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					final Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(.3f, 4, 0));
					enemyShootForeground(enemy, spawn, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}
	
	/**
	 * Subclass hook that draws an enemy's shot in the foreground. It receives the enemy, its slot
	 * and the prepared muzzle sprite.
	 */
	protected abstract void enemyShootForeground(final Target enemy, int spawn, final Sprite gunshot);
	
	/**
	 * The caller has already changed HP on game; this records the stat and animates the bar from
	 * the old value. Damage 10 at HP 90 gives a start of 100, and each frame moves 3 points: 97,
	 * 94, 91, then 90, where the handler unregisters itself. A heal climbs the same way.
	 */
	private void setLives(int damage, final boolean isDamage) {
		/* Count your lives. If you're damaged, use damage points. 
		 * If you heal, add by number of lives healed. */
		final int prevHP;
		
		if (isDamage) {
			game.setDamageSustained(game.getDamageSustained()+damage);
			changeHealthbar(true, true, damage);
			prevHP = game.getHp() + damage;
		} else {
			game.setDamageHealed(game.getDamageHealed()+damage);
			changeHealthbar(true, false, damage);
			prevHP = game.getHp() - damage;
		}
		
		/* Now fill in the gaps. */
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevHP;
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (hp != game.getHp()) {
					if (!isDamage) {
						hp+=3;
						if (hp > game.getHp()) hp = game.getHp();
					} else {
						hp-=3;
						if (hp < game.getHp()) hp = game.getHp();
					}
					runOnUpdateThread(new Runnable() {
						public void run() {
							float rate = 2.69f * (hp * (100f/game.getMaxHp()));
							if (game.getHp() > 0) {
								healthSprite.setWidth(rate);
							} else {
								healthSprite.setWidth(0);
							}
						}
					});					
					reset();
				} else {
					gameScene.unregisterUpdateHandler(this);
				}
				
			}
			
			@Override
			public void reset() {
			}
		});
		
		/* Set Red out function. */
		if (game.isLowHp() && !game.isRedout()) {
			lowHPSprite = new Sprite(0,0, hm.getLowHPRegion(), buffer);
			hud.attachChild(lowHPSprite);
			game.setRedout(true);
		} else if (game.isRedout() && !game.isLowHp()) {
			final Sprite fadingSprite = lowHPSprite;
			lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			lowHPSprite.registerEntityModifier(new AlphaModifier(2, 1, 0));
			game.setRedout(false);
			mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
						public void run() {
							fadingSprite.detachSelf();
							if (!fadingSprite.isDisposed())
								fadingSprite.dispose();
						}
					});
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}	
			}));
		}
		
		// Dying ends the round at once, whatever time is left.
		if (game.getHp() <= 0 && !isGameOver)
			gameOver();
	}
	
	/**
	 * The shield version of setLives: it animates the shield bar 3 points per frame from the old
	 * value toward game.getShield(). It records no stats and has no game-over check.
	 */
	private void setShield(int value, final boolean isDamage) {
		final int prevShield;
		if (isDamage) {
			changeHealthbar(false, true, value);
			prevShield = game.getShield() + value;
		} else {
			changeHealthbar(false, false, value);
			prevShield = game.getShield() - value;
		}
		
		/* Now fill in the gaps. */
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevShield;
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (hp != game.getShield()) {
					if (!isDamage) {
						hp+=3;
						if (hp > game.getShield()) hp = game.getShield();
					} else {
						hp-=3;
						if (hp < game.getShield()) hp = game.getShield();
					}
					runOnUpdateThread(new Runnable() {
						public void run() {
							float rate = 2.69f * (hp * (100f/game.getMaxHp()));
							if (game.getShield() > 0) {
								shieldSprite.setWidth(rate);
							} else {
								shieldSprite.setWidth(0);
							}
						}
					});					
					reset();
				} else {
					gameScene.unregisterUpdateHandler(this);
				}
				
			}
			
			@Override
			public void reset() {
			}
		});
	}
	
	/**
	 * Shows a floating label for a collected item and picks the amount it grants. Type 3 rolls
	 * 5–15, type 0 (first aid) rolls 45–79, type 4 rolls 25–50, and money and rubies are worked
	 * out from the drop's owner and recorded. The same amount is passed to getItemDrop, so the
	 * amount applied matches the label.
	 */
	@Override
	public void drawGetItemEffect(ITouchArea touchArea, TouchEvent event, Item item) {
		float x = event.getX();
		float y = event.getY();

		int num = 0;
		final Text itemTxt;
		
		playSound(sfx.getItemPickupSound(item.getType()));
		
		switch (item.getType()) {
		case 1:
			itemTxt = new Text(x, y, gfx.getCritFont(), "2x!!", 30, buffer);
			break;
		case 3:
			num = rand.nextInt(11) + 5;
			itemTxt = new Text(x, y, gfx.getHpPlusFont(), "+"+num+"HP", 30, buffer);
			break;
		case 0:
			num = rand.nextInt(35) + 45;
			itemTxt = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(num), 30, buffer);
			break;
		case 4:
			num = rand.nextInt(26) + 25;
			itemTxt = new Text(x, y, gfx.getShieldPlusFont(), String.valueOf(num), 30, buffer);
			break;
		case 5:
			num = game.dropMoneyFromEnemy(item.getOwner());
			itemTxt = new Text(x, y, gfx.getCashFont(), "$"+num, 30, buffer);
			game.droppedMoney(item.getOwner(), num);
			break;
		case 13:
			num = game.dropRubyFromEnemy(item.getOwner());
			itemTxt = new Text(x, y, gfx.getHpMinusFont(), num+" Rubies", 30, buffer);
			game.droppedRuby(item.getOwner(), num);
			break;
		case 10:
			itemTxt = new Text(x, y, gfx.getGunDropFont(), "BOOM!", 10, buffer);
			break;
		default:
			itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 30, getVertexBufferObjectManager());
		}
		// The label sits up and to the left of the touch by its own size. It rises 30 pixels over
		// 0.75 s and is disposed at 0.75 s, halfway through its 1.5 s fade.
		x = x - itemTxt.getWidth();
		y = y - itemTxt.getHeight();
		itemTxt.setPosition(x, y);
		
		itemTxt.registerEntityModifier(new MoveModifier(.75f, x, x, y, y-30));
		itemTxt.registerEntityModifier(new AlphaModifier(1.5f, 1f, 0));
		
		itemTxt.registerUpdateHandler(new TimerHandler(.75f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {
					public void run() {
						itemTxt.detachSelf();
						itemTxt.dispose();
					}
				});
			}
		}));
		// The grenade label "BOOM!" is built but never attached.
		if (item.getType() != 10)
			gameScene.attachChild(itemTxt);
		getItemDrop(item, num);
	}
	
	/**
	 * Applies the collected drop on the update thread, then always removes it from dropList, its
	 * touch area and the scene. Type 1 doubles the score multiplier for 4 s. Type 0 heals, capped
	 * at max HP: HP 30 + 50 = 80, and the bar climbs from 30. Type 5 adds money, type 13 adds
	 * rubies and type 10 adds a grenade.
	 */
	private void getItemDrop(final Item drop, final int num) {
			runOnUpdateThread(new Runnable() {
				public void run() {
					switch (drop.getType()) {
					case 1:
						gameScene.registerUpdateHandler(new TimerHandler(4.0f, new ITimerCallback() {
							
							@Override
							public void onTimePassed(final TimerHandler pTimerHandler) {
								game.setMultiplier(1);
								gameScene.unregisterUpdateHandler(pTimerHandler);
							}
						}));
						game.setMultiplier(2);
						game.setMultiplierCount(game.getMultiplierCount()-1);
						break;
					case 0:
						if (game.getHp() < game.getMaxHp()) {
							game.setLives(game.getHp() + num);
							if (game.getHp() >= game.getMaxHp())
								game.setLives(game.getMaxHp());
							setLives(num, false);
						}
						game.setHealthKitCount(game.getHealthKitCount()-1);
						break;
					case 5:
						game.setMoney(game.getMoney() + num);
						moneyTxt.setText(String.format("%4d", game.getMoney()));
						break;
					case 13:
						game.setRubies(game.getRubies()+num);
						break;
					case 10:
						pickUpGrenade();
						break;
					}
					dropList.remove(drop);
					gameScene.unregisterTouchArea(drop);
					drop.detachSelf();
				}
			});
	}
	
	/**
	 * Spawns a timed item drop unless the round is over. Most types last 4 s and spin 1440 degrees
	 * (four turns). Types 7, 9 and 11 last 2 s and turn once. Type 13 lasts 1 s and spins four
	 * turns. The owner is the type of the target that dropped it, or -1 for first aid from the
	 * countdown.
	 */
	private void addItemDrop(final int type, final int owner) {
		if (!isGameOver) {
			final Item drop = new Item(gfx.getItemDropRegion(type), buffer, type, owner);
			int removeTime;
			if (drop.getType() != 9 && drop.getType() != 7 && 
					drop.getType() != 11 && drop.getType() != 13)
				removeTime = 4;
			else
				removeTime = 2;
			
			if (type == 13)
				removeTime = 1;
			
			if (drop.getType() != 9 && drop.getType() != 7 && drop.getType() != 11)
				drop.registerEntityModifier(new RotationByModifier(removeTime, 1440));
			else
				drop.registerEntityModifier(new RotationByModifier(removeTime, 360));
			
			// On expiry the drop is detached, disposed and removed from dropList and its touch
			// area, unless the player collected it first.
			drop.registerUpdateHandler(new TimerHandler(removeTime, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
						public void run() {
							drop.detachSelf();
							drop.dispose();
							
							if (dropList.contains(drop))
								dropList.remove(drop);
							gameScene.unregisterTouchArea(drop);
							drop.unregisterUpdateHandler(pTimerHandler);
						}
					});
				}
			}));
			
			dropList.add(drop);
			foregroundLayer.attachChild(drop);
			drop.setZIndex(5);
			registerAllTouchAreas();
			gameScene.registerTouchArea(grenade3Sprite);
			gameScene.registerTouchArea(grenade2Sprite);
			gameScene.registerTouchArea(grenade1Sprite);
		}
	}

	/**
	 * Applies a gun or grenade hit and returns the damage dealt, or 0 when the target is not
	 * targetable or the grenade roll misses. Melee adds strength/2 plus a random 0..strength/2, so
	 * strength 10 adds 5 to 10. Grenades deal a fixed base of 100 with a crit value of 50 and draw
	 * their effect 10 pixels left of and 70 pixels above the target's centre.
	 */
	public int hitEnemy(final Target target, boolean isHeadshot, boolean isEnemy, boolean isGrenade) {
		int damage = 0;
		
		if (target.isTargetable()) {
			if (!isGrenade) {
				damage = game.calculateDamage(gun.getDamage(), gun.getCrit(), isHeadshot);
				
				if (gun.isMeleeWeapon()) {
					/* Add strength damage for melee weapons. */
					int strength = playerData.getStrength();
					if (strength/2 >= 0)
						damage += (strength/2 + rand.nextInt((strength/2)+1));
				}
				damage = target.shootTarget(damage);
				game.setBestShot(damage);
			} else {
				float[] values = target.getSceneCenterCoordinates();
				
				TouchEvent event = new TouchEvent();
				event.set(values[0]-10, values[1]-70);
				
				/* Grenade damage. */
				if (game.isHit(100)) {
					damage = game.calculateDamage(100, 50, false);
					damage = target.shootTarget(damage);
					drawDamage(event, damage);
					drawGunshot(target, event, true);
				}
			}
		}
		
		// A dead target fades in 0.2 s and may drop money (isChance(15)) or a ruby. Enemies give
		// killScore times the multiplier, free their slot, count as kills and can make others
		// flee. Hostages add killScore without the multiplier and count as hostages killed.
		if (target.isDead()) {
			target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(.2f, 1, 0));
			game.killedEnemy(target.getType());
			/* Enemy is dead. Add to gamescore and give a chance for it to drop an item. */
			if (game.isChance(15))	{
				addItemDrop(5, target.getType());
			}
			/* Toss a ruby? */
			if (target.canDropRuby() && game.isChance(7)) {
				addItemDrop(13, target.getType());
			}

			if (isEnemy) {
				playSound(sfx.getRandomGruntSound());
				// Type 11 enemies can drop a grenade when killed.
				if (target.getType() == 11 && game.isChance(10)) {
					addItemDrop(10, target.getType());
				}
				/* Add score. */
				game.setScore(game.getScore() + (target.getKillScore() * game.getMultiplier()));
				runOnUpdateThread(new Runnable() {
					public void run() {
						scoreTxt.setText(String.format("%04d", game.getScore()));
					}
				});
				clearScenePoint(target, target.getPointOfEntry(), 0, false);
				game.setTargetCount(game.getTargetCount()-1);
				/* Put the kill record the stats!! */
				game.setTargetsKilled(game.getTargetsKilled()+1);
				changeMorale();
			} else {
				clearScenePoint(target, target.getPointOfEntry(), 1, false);
				game.setHostageCount(game.getHostageCount()-1);
				
				game.setHostagesKilled(game.getHostagesKilled()+1);

				game.setScore(game.getScore() + target.getKillScore());
			}
			
			gameScene.unregisterTouchArea(target);
			
            // While hostages are at or under the cap, an even roll from
            // nextInt(getHostageSpawnRate()) spawns a new hostage. A rate of 4 gives 0 or 2 out of
            // 0–3, so half the time.
            if (game.getHostageCount() <= game.getMaxHostage()) {
                int hostage = rand.nextInt(game.getHostageSpawnRate());
                if (hostage % 2 == 0)
                    addEnemy(getRandomHostage(), getRandomSpawnPoint(false));
            }
		}
		
		return damage;
	}
	
	/**
	 * After a kill, each remaining enemy (type below 13) flees when a coin flip succeeds and
	 * game.isMoraleEmpty reports its morale is empty. A fleeing enemy loses its touch area and
	 * slot, lowers the target count, has drawDamage called with -2 at its centre and fades out.
	 * The enemies are copied first because clearScenePoint runs while the loop is working through
	 * them.
	 */
	private void changeMorale() {
		ArrayList<Target> temp = new ArrayList<Target>();
		int i;
		
		for (i = 0; i < targetList.size(); i++) {
			/* Grab only regular enemies. */
			if (targetList.get(i).getType() < 13) {
				temp.add(targetList.get(i));
			}
		}
		
		for (i = 0; i < temp.size(); i++) {
			Target target = temp.get(i);
			
			if (rand.nextInt(2) == 1 && game.isMoraleEmpty(target.getMorale())) {
				gameScene.unregisterTouchArea(target);
				clearScenePoint(target, target.getPointOfEntry(), 0, false);
				game.setTargetCount(game.getTargetCount()-1);
				
				float[] values = target.getSceneCenterCoordinates();
				
				TouchEvent touch = new TouchEvent();
				touch.set(values[0], values[1]);
				
				drawDamage(touch, -2);
				
				target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				target.registerEntityModifier(new AlphaModifier(.2f, 1, 0));
			}
		}
	}
	
	/**
	 * Re-registers the touchable targets and drops. addEnemy and addItemDrop call it after every
	 * spawn.
	 */
	protected abstract void registerAllTouchAreas();
	
	@Override
	protected abstract void onCreateResources();
	
	@Override
	protected abstract Scene onCreateScene();
	
	@Override
	public abstract EngineOptions onCreateEngineOptions();
	
	/**
	 * Claims a spawn slot on layer 0 (enemies) or 1 (hostages) and returns the target to track.
	 * addEnemy tags the returned target and adds it to targetList.
	 */
	protected abstract Target occupyScenePoint(Target target, int spawn, int type);
}
