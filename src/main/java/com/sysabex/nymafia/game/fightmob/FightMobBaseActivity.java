/*
 * Abstract base activity for a timed arcade round against a mob: it builds the HUD, counts down a
 * one-second timer, spawns enemies and hostages, turns player taps into shots, pickups or grenade
 * throws, and resolves enemy fire against shield and then HP. Startup runs loadFinished, then
 * onCreateHUD, then gameStart; after one second gameStart calls startSpawning, which builds
 * timerCallback, and then registers the timer that drives every later tick. Play state is shared
 * through the inherited fields targetList, dropList, bulletList, gun and the flags hasBullets,
 * readyToFire, isReloading and isGameOver. Subclasses supply the engine options, resources, scene,
 * touch-area registration, scene-point occupancy and the foreground half of enemy shots.
 */
package com.sysabex.nymafia.game.fightmob;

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

public abstract class FightMobBaseActivity extends MafiaGame{
	protected static final String TAG = "FightMobBase";	
	/**
	 * The fight type chooses the enemy pool in getEnemy (strong enemies for ITALIAN_MOB, weak ones
	 * otherwise) and the loading tips in initSplashScene (index 2 for ITALIAN_MOB, 1 otherwise).
	 */
	protected static final int IRISH_MOB = 0;
	protected static final int ITALIAN_MOB = 1;
	protected Text moneyTxt;
	protected Sprite gunSprite;
	protected Sprite lowHPSprite;
	protected Sprite healthSprite, shieldSprite;
	protected Text magCountTxt, rldTxt;
	protected Sprite splashLogo;
	protected Sprite grenade1Sprite, grenade2Sprite, grenade3Sprite;
	protected Text scoreTxt, timerTxt;
	protected int mainWpnMags = 10;
	/**
	 * This value is overwritten in onCreate from getNumGrenades. It also picks which of the three
	 * HUD grenade sprites useGrenade hides and pickUpGrenade shows.
	 */
	protected int grenadeCount = 1;
	/**
	 * Holds the seconds left in the round. The timer callback lowers it by one per tick and never
	 * below 0; the round ends when it reaches 0.
	 */
	protected float timeRemaining = 45;
	/**
	 * bulletsLayer holds one HUD sprite per loaded bullet. magazineLayer holds the spare-magazine
	 * count. foregroundLayer receives the item drops.
	 */
	protected Entity bulletsLayer, magazineLayer, foregroundLayer;
	protected ITimerCallback timerCallback;
	/**
	 * timer is the one-shot countdown handler that the callback re-arms each second. shotTimer is
	 * reassigned by player shots, by enemy spawns and by equipGun.
	 */
	protected TimerHandler timer, shotTimer, reloadTimer;
	protected int fightMobType = IRISH_MOB;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// If extras exist but have no "timeLimit" key, Bundle.getFloat returns 0, so the first
		// tick ends the round. With no extras at all the round lasts 30 seconds.
		if(getIntent().getExtras()!=null)
			timeRemaining = getIntent().getExtras().getFloat("timeLimit");
		else
			timeRemaining = 30;
		// The layer is created here, before any scene exists, so that addItemDrop can attach drops
		// to it as soon as spawning begins.
		foregroundLayer = new Entity();
		grenadeCount = getNumGrenades();
	}
	
	@Override
	public abstract EngineOptions onCreateEngineOptions();

	@Override
	protected abstract void onCreateResources();

	@Override
	protected abstract Scene onCreateScene();
	
	protected abstract void registerAllTouchAreas();
	
	public void setFightMobType(int type){
		fightMobType = type;
	}
	protected abstract void clearScenePoint(Target target, int spawn, int layer, boolean isEnemy);
	protected abstract Target occupyScenePoint(Target target, int spawn, int layer);
	/**
	 * The tap is routed by the touched sprite's user data, so every registered touch area must
	 * carry non-null user data or toString throws. Taps on items and grenades act only on
	 * action-down and use no ammo. Any other tap fires only when the gun has bullets, is ready and
	 * is not reloading.
	 */
	public void selectTargetHit(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float x, float y) throws IndexOutOfBoundsException {
		Sprite touched = (Sprite) pTouchArea;
		String userData = touched.getUserData().toString();
		if (userData.contentEquals("item")) {
			if (pSceneTouchEvent.isActionDown()) {
				// touchArea is actually an item
				drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item) pTouchArea);
			}
		} else if (userData.contentEquals("grenade")) {
			if (pSceneTouchEvent.isActionDown()) {
				useGrenade();
			}
		} else if (hasBullets && readyToFire && !isReloading) {
			// The next shot is gated on a fresh shotTimer that runs shotCallback after
			// gun.getRateOfFire() seconds. Until then readyToFire stays false, so further taps do
			// nothing.
			shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
			gameScene.registerUpdateHandler(shotTimer);
			if (!shotTimer.isTimerCallbackTriggered())
				readyToFire = false;
			playSound(sfx.getGunshotSound(gun.getType()));
			vibrate(20);
			if (userData.contentEquals("enemy") || userData.contentEquals("hostage") || userData.contentEquals("item")) {
				// A tap whose y is 40 or less counts as a headshot. Only targets tagged "enemy"
				// are scored as enemies; hostages go down the hostage path in hitEnemy.
				int dmg = hitEnemy((Target) pTouchArea, y<=40, userData.contentEquals("enemy"), false);
				drawDamage(pSceneTouchEvent, dmg);
				drawGunshot(pTouchArea, pSceneTouchEvent, true);
				removeBullet();				
			} else {
				// miss!
				drawGunshot(pTouchArea, pSceneTouchEvent, false);
				removeBullet();
				// Only the miss branch records a missed shot, but both branches use up a bullet.
				game.missedShot();
			}
			// A dropped-gun round skips shotFired, while the game-level shot counter is always
			// raised.
			if (!isDroppedGun)
				shotFired();
			game.shotFired();
		} else if (!hasBullets || isReloading) {
			playSound(sfx.getDryfireSound());
		}
	}

	protected void gameOver() {
		// The isGameOver guard makes the ending run once, even though both the timer and player
		// death can call this method.
		if (!isGameOver) {
			isGameOver = true;
			String message = "MISSION FAILED";
			// Success needs the clock to have run out with the player still alive. Death before
			// time runs out, or at the same moment, is a failure.
			if (timeRemaining <= 0 && game.getHp() > 0)
				message = "MISSION SUCCESS";

			final Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), message, getVertexBufferObjectManager());
			int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
			int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;
			hud.attachChild(gameOverTxt);
			// 770 and 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA, the usual alpha blending,
			// which lets alpha modifiers show as fades.
			gameOverTxt.setBlendFunction(770, 771);
			gameOverTxt.registerEntityModifier(new ScaleModifier(2, 0f, 1f));
			gameOverTxt.setPosition(x, y);

			// The ending runs in three steps: the text scales in over 2 seconds, at 2 seconds the
			// whole scene fades out over 2 seconds, and at 4 seconds the result activity from
			// game.gameOver() starts and this one finishes.
			gameScene.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					gameScene.registerEntityModifier(new AlphaModifier(2, 1f, 0f));
					gameScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			gameScene.registerUpdateHandler(new TimerHandler(4, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					startActivity(game.gameOver());
					finish();
					gameScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}

	@Override
	protected void clearSpawnPoint(final Target target, int spawn, int type, boolean isEnemy, int scene) {
		targetList.remove(target);
		target.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						target.detachSelf();
						// The dispose guard stops a second clear of the same target from disposing
						// it twice.
						if (!target.isDisposed())
							target.dispose();
					}
				});
				target.unregisterUpdateHandler(pTimerHandler);
			}
		}));
		// The scene index picks the scene object that owns the spawn point: 1 and 2 are the
		// street, 4 and 5 the docks, 6 the distillery. Any other index frees no point here.
		switch(scene){
			case 1:
			case 2: streetScene.clearScenePointOccupied(target.getPointOfEntry(), type); break;
			case 4:
			case 5: docksScene.clearScenePointOccupied(target.getPointOfEntry(), type); break;
			case 6: distilleryScene.clearScenePointOccupied(target.getPointOfEntry(), type); break;
		}
	}

	/**
	 * This places an initial batch of getSpawnNumber enemies and builds timerCallback, but does
	 * not register it; gameStart registers timer right after this returns. Each tick lowers the
	 * clock, updates the timer text, may queue a spawn wave, bursts and a pity heal, and then
	 * either ends the round or re-arms itself.
	 */
	protected void startSpawning() {
		// initial number of enemies
		for (int i = 0; i < game.getSpawnNumber(); i++) {
			addEnemy(getEnemy(), getRandomSpawnPoint(true));
		}
		timerCallback = new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (!isGameOver) {
					if (timeRemaining > 0)
						timeRemaining--;
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							// In the last five seconds the timer text pulses and turns red; above
							// that it is reset to white.
							if (timeRemaining <= 5) {
								timerTxt.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f,0.5f), new ScaleModifier(0.5f, 0.5f, 1f)));
								timerTxt.setScale(1.5f);
								timerTxt.setColor(Color.RED);							
							} else {
								timerTxt.setColor(Color.WHITE);
							}
							// The count is cut to an int and zero-padded, so 7.0 seconds shows as
							// "07".
							timerTxt.setText(String.format("%02d", (int) timeRemaining));
							game.addSecondPlayed();
						}
					});
					// spawn after time elapsed with additional randomization
					if(game.getTargetCount()<=game.getSpawnLimit())
						mEngine.registerUpdateHandler(new TimerHandler(rand.nextFloat(), new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								if (timeRemaining >= game.getTimeHalf()) {
									for (int i = 0; i < game.getSpawnNumber()+1; i++)
										addEnemy(getEnemy(), getRandomSpawnPoint(true));
								} else {
									for (int i = 0; i < game.getSpawnNumber(); i++)
										addEnemy(getEnemy(), getRandomSpawnPoint(true));
								}
								// spawn if hostage < maxhostage
								if(game.getHostageCount() < game.getMaxHostage())
									addEnemy(getRandomHostage(), getRandomSpawnPoint(false));
								mEngine.unregisterUpdateHandler(pTimerHandler);
							}
						}));
					// spawn intervals
					if(timeRemaining == 25 || timeRemaining == 18 || timeRemaining == 13 || timeRemaining == 8 || timeRemaining == 3){
						for(int i = 0; i < game.getSpawnNumber(); i++)
							mEngine.registerUpdateHandler(new TimerHandler(rand.nextFloat(), new ITimerCallback() { 
								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									addEnemy(getEnemy(), getRandomSpawnPoint(true));
									mEngine.unregisterUpdateHandler(pTimerHandler);
								} 
							})); 
					}
					// low health pity drop
					if (timeRemaining <= game.getTimeHalf() && game.getHealthKitCount() <= 0 && game.getHp() <= 40) {
						if (game.getHp() <= 20) { // 25% chance to drop a heal regardless
							if (game.isChance(25))
								addItemDrop(0, -1);
						} else if (game.isChance(15)) {
							if (rand.nextInt(3)+1 == 1)
								addItemDrop(0, -1);
						} else if (game.getHp() <= 40) {
							if (game.isChance(5))
								addItemDrop(0, -1);
						}
					}
					// if no time, end the game
					if (timeRemaining <= 0 && !isGameOver) {
						timerTxt.setText("00");
						gameOver(); // initiate gameover
					} else {
						timer.reset();
					}
				}
			}
		};		
	}
	
	/**
	 * The drop's lifetime depends on its type. Types 7, 9, 11 and 13 last 2 seconds and the others
	 * 4, and type 13 is then cut to 1 second. Types 7, 9 and 11 turn once over their lifetime
	 * while the others turn four times; for example, type 0 spins 1440 degrees over 4 seconds.
	 */
	private void addItemDrop(int type, final int owner){
		final Item drop = new Item(gfx.getItemDropRegion(type), buffer, type, owner);
		int removeTime = (drop.getType()==9||drop.getType()==7||drop.getType()==11||drop.getType()==13)?2:4;
		if(type==13) removeTime = 1;
		if(drop.getType()==9||drop.getType()==7||drop.getType()==11){
			drop.registerEntityModifier(new RotationByModifier(removeTime, 360));
		}else
			drop.registerEntityModifier(new RotationByModifier(removeTime, 1440));
		// When the lifetime ends, the drop is removed on the update thread from the layer,
		// dropList and the scene's touch areas, so a drop that was not tapped simply vanishes.
		drop.registerUpdateHandler(new TimerHandler(removeTime, new ITimerCallback(){
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable(){
					@Override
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
		
		// Every touch area is registered again so the new drop becomes tappable, and the three
		// grenade sprites are added to the scene's touch areas as well.
		registerAllTouchAreas();
		gameScene.registerTouchArea(grenade3Sprite);
		gameScene.registerTouchArea(grenade2Sprite);
		gameScene.registerTouchArea(grenade1Sprite);
	}

	private void addEnemy(final int type, int spawn) {
		// variation is 1 to 5 and selects the texture variant for the enemy type.
		int variation = rand.nextInt(5)+1;
		// Types 13 and above are hostages and use the hostage spawn coordinates; lower types are
		// enemies.
		if(type>=13){ // spawn hostage
			int x = getHostageSpawnPointX(spawn);
			int y = getHostageSpawnPointY(spawn);
			final Target target = new Target(x, y, gfx.getEnemyRegion(type,variation), buffer, spawn, type, variation, game.getDifficulty());			
			// A hostage still alive after 3 seconds counts as rescued. Types 13, 14 and 17 play
			// the girl's thank-you and the other hostage types the boy's. The saves and hostage
			// counters change, the target is freed from its point and can no longer be tapped, and
			// there is an isChance(50) roll for an enemy drop. Type 17 also gets an isChance(10)
			// roll for a ruby drop (type 13).
			target.registerUpdateHandler(new TimerHandler(3, new ITimerCallback(){
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {					
					if(target.isDead()){
						target.unregisterUpdateHandler(pTimerHandler);
						return;
					}
					if(type!=13 && type!=14 && type!=17)					
						playSound(sfx.getBoyThankYouSound());
					else
						playSound(sfx.getGirlThankYouSound());
					game.setTotalSaves(game.getTotalSaves()+1);
					game.setHostageCount(game.getHostageCount()-1);
					gameScene.unregisterTouchArea(target);
					clearScenePoint(target, target.getPointOfEntry(), 0, false);

					int chance = 50;
					if(game.isChance(chance))
						addItemDrop(game.getEnemyDrop(), target.getType());
					if(target.getType() == 17 && game.isChance(10))
						addItemDrop(13, target.getType());
					target.unregisterUpdateHandler(pTimerHandler);					
				}
			}));

			if(rand.nextInt(2)==1){
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}
			// The hostage is placed, tagged "hostage", tracked and counted only when the spawn
			// point is free. Otherwise nothing is added to targetList.
			if (!isScenePointOccupied(spawn, 1)) {
				playSound(sfx.getScreamSound());
				Target hostage = occupyScenePoint(target, target.getPointOfEntry(), 0);
				hostage.setUserData("hostage");
				targetList.add(hostage);
				removeBulletHoles();
				game.setHostageCount(game.getHostageCount()+1);
			}
		}else{ // spawn enemy
			int x = getSpawnPointX(spawn);
			int y = getSpawnPointY(spawn);
			// Final copies let the fire timer's anonymous callback reuse the spawn position.
			final int xPos = x, yPos = y;
			final Target target = new Target(x, y, gfx.getEnemyRegion(type,variation), buffer, spawn, type, variation, game.getDifficulty());
			if (rand.nextInt(2) == 1) {
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}
			// The enemy fires every target.getSpeed() seconds because the handler auto-resets. It
			// unregisters itself once the target is dead or the round is over.
			shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (!target.isDead() && !isGameOver) {
						enemyShoot(target, target.getPointOfEntry(),xPos, yPos);
					} else {
						target.unregisterUpdateHandler(pTimerHandler);
					}
				}
			});
			shotTimer.setAutoReset(true);
			target.registerUpdateHandler(shotTimer);

			// The enemy is placed, tagged "enemy", tracked and counted only when the spawn point
			// is free.
			if (!isScenePointOccupied(spawn, 0)) {
				Target enemy = occupyScenePoint(target, target.getPointOfEntry(), 0);
				game.spawnedEnemy(type);
				enemy.setUserData("enemy");
				targetList.add(enemy);
				removeBulletHoles();
				game.setTargetCount(game.getTargetCount() + 1);
			}
		}
		// Registration runs after either branch so a newly placed target is tappable at once.
		registerAllTouchAreas();
		gameScene.registerTouchArea(grenade3Sprite);
		gameScene.registerTouchArea(grenade2Sprite);
		gameScene.registerTouchArea(grenade1Sprite);
	}
	
	
	protected abstract void attachSprites();

	/**
	 * The loading screen shows the logo centred 30 px above the middle, a "LOADING..." ticker 100
	 * px below, and mission tips wrapped at 650 px and placed 180 px below. The logo is kept in
	 * splashLogo so that loadFinished can detach it.
	 */
	protected void initSplashScene(){
		loadScene = new Scene();
		loadScene.attachChild(gfx.getGameOverBgSprite());
		splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
		splashLogo.setPosition(x,y-30);
		loadScene.attachChild(splashLogo);
		
		// The ticker reveals its text at 7 characters per second.
		final Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...", new TickerText.TickerTextOptions(
				HorizontalAlign.RIGHT, 7), getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		loadTxt.setPosition(x, y+100);
		loadScene.attachChild(loadTxt);
		
		String tips = Mission.getMissionLoadingString(fightMobType==ITALIAN_MOB?2:1);
		// The tips font is loaded before the Text is built so its glyphs exist when the text is
		// laid out.
		gfx.getTipsFont().load();
		final Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer); 
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		tipsTxt.setAutoWrapWidth(650);
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(x,y+180);
		loadScene.attachChild(tipsTxt);
	}
	
	/**
	 * HP values come from saved player data, and the shield is stored as a percentage of max HP.
	 * For example, shield 50 with max HP 120 gives 60 points.
	 */
	protected void onCreateHUD() {
		// setup hp by reloading from data
		game.setHp(playerData.getHp());
		game.setMaxHp(playerData.getMaxHp());
		float shield = ((float)playerData.getShield()/100)*playerData.getMaxHp();
		game.setShield((int) shield);
		hud = new HUD();
		bulletsLayer = new Entity();
		hud.attachChild(bulletsLayer);
		magazineLayer = new Entity();
		hud.attachChild(magazineLayer);
		magazineLayer.setZIndex(3);
		lowHPSprite = hm.getLowHPSprite();
		healthSprite = hm.getHealthSprite();
		shieldSprite = hm.getShieldSprite();
		hud.attachChild(hm.getHealthBarSprite());
		hud.attachChild(hm.getHudTimeSprite());
		hud.attachChild(hm.getHudMoneySprite());
		hud.attachChild(healthSprite);
		hud.attachChild(shieldSprite);
		hud.sortChildren();
		// Each bar is the percentage of max HP times 2.69, so a full bar is 269 px wide. For
		// example, HP 60 of 120 gives 50 × 2.69 = 134.5 px.
		healthSprite.setWidth((((float) game.getHp() / game.getMaxHp()) * 100) * 2.69f);
		shieldSprite.setWidth((((float) game.getShield() / game.getMaxHp()) * 100) * 2.69f);
		// The integer argument is the character capacity of the Text. Score is zero-padded to four
		// digits (42 shows as "0042"), and money is space-padded.
		scoreTxt = new Text(607, 8, gfx.getScoreFont(), String.format("%04d", game.getScore()), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(scoreTxt);
		moneyTxt = new Text(200, 50, gfx.getTimerFont(), String.format("%4d", game.getMoney()), 30, buffer);
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);		
		hud.attachChild(moneyTxt);
		timerTxt = new Text(95, 50, gfx.getTimerFont(), String.format("%2d", (int) timeRemaining), 4, buffer);
		timerTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(timerTxt);
		lowHPSprite.setBlendFunction(770, 771);
		lowHPSprite.registerEntityModifier(new AlphaModifier(10f, 5f, 2f));
		hud.attachChild(hm.getGrenadeBg1Sprite());
		hud.attachChild(hm.getGrenadeBg2Sprite());
		hud.attachChild(hm.getGrenadeBg3Sprite());
		grenade1Sprite = hm.getGrenade1Sprite();
		grenade2Sprite = hm.getGrenade2Sprite();
		grenade3Sprite = hm.getGrenade3Sprite();
		grenade1Sprite.setVisible(false);
		grenade2Sprite.setVisible(false);
		grenade3Sprite.setVisible(false);
		Sprite[] grenades = {grenade1Sprite, grenade2Sprite, grenade3Sprite}; 
		// Only the first getNumGrenades sprites are shown and made tappable. The array has three
		// entries, so that count must not exceed 3 here.
		for(int i=0;i<getNumGrenades();i++){
			grenades[i].setVisible(true);
			hud.registerTouchArea(grenades[i]);
		}
		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);
		// The gun counter is set up after the HUD and bullet layer exist, because it attaches the
		// gun sprite and bullet sprites to them.
		setHUDGunCounter();
		mEngine.getCamera().setHUD(hud);
	}

	/**
	 * The strongest saved weapon is equipped, with ammo taken from the pool that matches its
	 * bullet type. mags is the pool divided by capacity, and a partial pool counts as one
	 * magazine. bullets is what is left after full magazines: capacity 8 with a pool of 20 gives 2
	 * magazines and 4 bullets, while a pool of 5 gives 1 magazine and 5 − 8 = −3.
	 */
	private void setHUDGunCounter() throws IndexOutOfBoundsException {
		int gunType = playerData.getStrongestWeapon();
		int bulletType = game.getBulletType(gunType);
		int mags = 0;
		int bullets = 0;
		gun = new Gun(gunType, 0);
		if (bulletType == 0) { // pistol bullets
			mags = playerData.getBullets() / gun.getCapacity();
			bullets = playerData.getBullets();
		} else if (bulletType == 1) { // shotgun rounds
			mags = playerData.getSlugs() / gun.getCapacity();
			bullets = playerData.getSlugs();
		} else if (bulletType == 2) { // rifle rounds
			mags = playerData.getRounds() / gun.getCapacity();
			bullets = playerData.getRounds();
		} else { // fake ammo
			mags = 1000000000;
		}
		if (mags == 0 && bullets > 0)
			mags = 1;
		bullets -= gun.getCapacity() * mags;
		gun.setBullets(bullets);
		gun.setMagazine(mags);
		game.equipGun(gun);
		equipGun(gun, gunSprite);
		// reload refills the loaded bullets and draws them, so an empty gun gets no bullet
		// sprites.
		if (mags > 0) reload();
	}
	
	protected abstract void enemyShootForeground(Target enemy, int spawn, Sprite gunshot);
	
	/**
	 * Returns false and does nothing if the shooter is already dead; otherwise it resolves the
	 * shot and returns true. Difficulty 0 uses no crit. Difficulty 1 passes the crit chance with
	 * headshot forced false. Higher difficulties also roll a headshot. crit is half the accuracy,
	 * so accuracy 60 gives 30.
	 */
	protected boolean enemyShootContinueBackground(Target enemy, int spawn, final Sprite gunshot) {
		if (!enemy.isDead()) {
			playSound(sfx.getEnemyShootSound(enemy.getType()));	
			if (game.isHit(enemy.getAccuracy())) {
				int damage = enemy.getDamage();
				if(game.getDifficulty()!=0){ // no crit calculation on difficulty 0
					final int crit = enemy.getAccuracy()/2;
					boolean isHeadshot = game.isChance(crit);
					if(game.getDifficulty()==1)
						damage = game.calculateDamage(damage, crit, false);
					else
						damage = game.calculateDamage(damage, crit, isHeadshot);					
				} else {
					damage = game.calculateDamage(damage, 0, false);
				}							
				// Strength reduces damage by a third, cut to an int, and the result is never below
				// 0. For example, strength 30 removes int(9.9) = 9.
				damage -= (int) (0.33f * playerData.getStrength());
				if(damage<0) damage = 0;
				game.enemyHit(enemy.getType(), damage);
				// The shield absorbs damage first. With shield 10 and damage 25, the shield goes
				// to 0, its bar is zeroed, and the extra 15 comes off HP. Game values are set
				// before setLives and setShield run, since those animate from the old value to the
				// new one.
				if (game.getShield() > 0) {
					if (game.getShield() - damage < 0) {
						int extra = damage - game.getShield();
						game.setShield(0);
						shieldSprite.setWidth(0);
						game.setLives(game.getHp() - extra);
						setLives(extra, true);
					} else {
						game.setShield(game.getShield() - damage);
						setShield(damage, true);
					}
				} else {
					game.setLives(game.getHp() - damage);
					setLives(damage, true);
				}
				
			} else {
				game.setBulletsDodged(game.getBulletsDodged()+1);
			}
			if (enemy.isReversed())
				gunshot.setFlippedHorizontal(true);
			
			// The flash is scaled to the enemy size at that spawn point in the current scene. An
			// unknown scene index leaves the scale at 1.
			float scale = 1f;
			switch(scene){
				case 0: scale  = casinoScene.getSceneEnemyScale(spawn); break;
				case 1: 
				case 2: scale = streetScene.getSceneEnemyScale(spawn); break;
				case 3: scale = officeScene.getSceneEnemyScale(spawn); break;
				case 4: 
				case 5: scale = docksScene.getSceneEnemyScale(spawn); break;
				case 6: scale = distilleryScene.getSceneEnemyScale(spawn); break;
				case 7: scale = shopScene.getSceneEnemyScale(spawn); break;
			}
			gunshot.setScale(scale);
			gunshot.setBlendFunction(770, 771);
			// The flash is detached after 0.75 seconds, the same length as the standard fade set
			// in enemyShoot.
			gameScene.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable(){
						@Override
						public void run() {
							gunshot.detachSelf();
							gameScene.unregisterUpdateHandler(pTimerHandler);
						}						
					});					
				}
			}));
			return true;
		}
		return false;
	}
	
	/**
	 * Each volley creates a flash sprite at the spawn position and hands it to the subclass's
	 * enemyShootForeground. Type 10 fades each flash over 0.3 seconds and fires two more flashes
	 * at 0.25 and 0.5 seconds, so one volley makes three foreground calls.
	 */
	private void enemyShoot(Target enemy, final int spawn, int x, int y) {
		final int type = enemy.getType();
		final int xPos = x, yPos = y;
		final Target target = enemy; 
		Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
		if (enemy.getType() != 10)
			gunshot.registerEntityModifier(new AlphaModifier(0.75f, 1f, 0f));
		else
			gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4f, 0f));
		enemyShootForeground(enemy, spawn, gunshot);
		if(type == 10){
			mEngine.registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback(){

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite(xPos, yPos, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4f, 0f));
					enemyShootForeground(target, spawn, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
				
			}));
			mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback(){
	
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite(xPos, yPos, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4f, 0f));
					enemyShootForeground(target, spawn, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
				
			}));
		}
	}

	/**
	 * The game is put into arcade mode. The launching mode (arcade or story) is recorded, then the
	 * mode is forced to ARCADE and the stage number is set.
	 */
	public void gameStart() {
		/******
		 * START GAME
		 *******/
		game.setArcadeMode(true);
		game.setArcadeOrStoryMode(getGameMode()==MafiaDbAdapter.GameMode.ARCADE.ordinal()?MafiaDbAdapter.GameMode.ARCADE:MafiaDbAdapter.GameMode.STORY);
		game.setGameMode(MafiaDbAdapter.GameMode.ARCADE);
		game.setStageNumber(getArcadeLevel());
		
		// A capacity of 50 characters leaves room for the longer "KILL THE MOB" text set later.
		final Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", 50, getVertexBufferObjectManager());
		int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;
		hud.attachChild(ready);
		ready.registerEntityModifier(new ScaleModifier(2, 0f, 1f));
		ready.setPosition(x, y);
		mEngine.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				ready.setText("KILL THE MOB");
				// The text is re-centred because the new string is wider than "READY".
				ready.setPosition((int) (MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2, (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2);
				mEngine.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						ready.detachSelf();
						ready.dispose();
						mEngine.unregisterUpdateHandler(pTimerHandler);
					}
				}));
				// startSpawning must run first because it creates timerCallback, which the
				// countdown timer then uses.
				startSpawning();
				gameScene.registerUpdateHandler(timer = new TimerHandler(1, timerCallback));
			}
		}));
	}

	/***
	 * sets the new health based on damage
	 * 
	 * @param damage
	 * @param isDamage
	 */
	public void setLives(final int damage, final boolean isDamage) {
		// Callers have already changed the game's HP, so the previous value is rebuilt from it.
		// For example, HP now 50 after 10 damage gives prevHP 60. The handler then moves the shown
		// HP 3 points per frame toward the real value (57, 54, 51, 50) and unregisters itself once
		// they match.
		final int prevHP;
		if (isDamage) {
			game.setDamageSustained(game.getDamageSustained()+damage);
			changeHealthbar(true, true, damage);
			prevHP = game.getHp()+damage;
		}
		else {
			game.setDamageHealed(game.getDamageHealed()+damage);
			changeHealthbar(true, false, damage);
			prevHP = game.getHp()-damage;
		}
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevHP;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (hp != game.getHp()) {
					if (!isDamage) {
						hp += 3;
						if (hp > game.getHp())
							hp = game.getHp();
					} else {
						hp -= 3;
						if (hp < game.getHp())
							hp = game.getHp();
					}
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							float maxWidth = (float) 100 / game.getMaxHp();
							float rate = ((((float) hp * maxWidth) * 2.69f));
							if (game.getHp() > 0)
								healthSprite.setWidth(rate);
							else
								healthSprite.setWidth(0);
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

		// The red low-HP overlay is attached once, when HP first turns low. When HP recovers, it
		// fades over 2 seconds and is then removed.
		if (game.isLowHp() && !game.isRedout()) { // if lowHP and havent redded out yet
			lowHPSprite = new Sprite(0, 0, hm.getLowHPRegion(), buffer);
			hud.attachChild(lowHPSprite);
			game.setRedout(true);
		} else if (game.isRedout() && !game.isLowHp()) { // if redout and not low hp anymore
			// The sprite being faded is captured so that a later reassignment of lowHPSprite
			// cannot change which sprite is removed.
			final Sprite fadingSprite = lowHPSprite;
			lowHPSprite.setBlendFunction(770, 771);
			lowHPSprite.registerEntityModifier(new AlphaModifier(2f, 1f, 0f));
			game.setRedout(false);
			mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable(){
						@Override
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
		// Death triggers the ending; gameOver ignores repeat calls.
		if (game.getHp() <= 0 && !isGameOver)
			gameOver();
	}

	/***
	 * sets the new shields based on damage
	 * 
	 * @param damage
	 * @param isDamage
	 */
	public void setShield(final int damage, final boolean isDamage) {
		// This works like setLives but for the shield bar: the old value is rebuilt from the
		// current shield, the shown value moves 3 points per frame, and the width is scaled by max
		// HP.
		final int prevShield;
		if (isDamage) {
			changeHealthbar(false, true, damage);
			prevShield = game.getShield()+damage;
		}
		else {
			changeHealthbar(false, false, damage);
			prevShield = game.getShield()-damage;
		}
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevShield;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (hp != game.getShield()) {
					if (!isDamage) {
						hp += 3;
						if (hp > game.getShield())
							hp = game.getShield();
					} else {
						hp -= 3;
						if (hp < game.getShield())
							hp = game.getShield();
					}
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							float maxWidth = (float) 100 / game.getMaxHp();
							float rate = ((((float) hp * maxWidth) * 2.69f));
							if (game.getShield() > 0)
								shieldSprite.setWidth(rate);
							else
								shieldSprite.setWidth(0);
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
	 * Enemies (types below 13) are copied first so that removals from targetList during the loop
	 * do not shift indices. Each enemy whose morale is empty flees on a coin flip: it can no
	 * longer be tapped, its point is freed, the target count drops, a −2 damage marker is drawn,
	 * and it fades out. A fled enemy is not counted as killed.
	 */
	private void changeMorale() {
		ArrayList<Target> temp = new ArrayList<Target>();
		for(int i = 0; i < targetList.size();i++)
			if(targetList.get(i).getType()<13){
				temp.add(targetList.get(i));
			}
		for(int i = 0; i < temp.size(); i++){
			Target target = temp.get(i);
			if(rand.nextInt(2)==1 && game.isMoraleEmpty(target.getMorale())){
				gameScene.unregisterTouchArea(target);
				clearScenePoint(target, target.getPointOfEntry(), 0, false);
				game.setTargetCount(game.getTargetCount() - 1);
				float[] values = target.getSceneCenterCoordinates();
				TouchEvent touch = new TouchEvent();
				touch.set(values[0], values[1]);
				drawDamage(touch, -2);
				target.setBlendFunction(770, 771);
				target.registerEntityModifier(new AlphaModifier(0.2f, 1f, 0f));
			}
		}
		
	}	
	@Override
	public void drawGetItemEffect(ITouchArea touchArea, TouchEvent event, Item item) {
		float x = event.getX();
		float y = event.getY();
		int num = 0;
		playSound(sfx.getItemPickupSound(item.getType()));
		Text itemTxt;
		switch(item.getType()){
			case 0: num = rand.nextInt(35)+45; itemTxt = new Text(x, y, gfx.getHpPlusFont(),String.valueOf(num), 30, buffer);break;
			case 1: itemTxt = new Text(x, y, gfx.getCritFont(),"2x!!", 30, buffer);break;
			case 3: num = rand.nextInt(11)+5; itemTxt = new Text(x, y, gfx.getHpPlusFont(),"+"+num+"HP", 30, buffer);break;
			case 4: num = rand.nextInt(26)+25; itemTxt = new Text(x, y, gfx.getShieldPlusFont(),String.valueOf(num), 30, buffer);break;
			case 13: num = game.dropRubyFromEnemy(item.getOwner()); itemTxt = new Text(x, y, gfx.getHpMinusFont(),num+" Rubies", 30, buffer);game.droppedRuby(item.getOwner(), num);break;
			case 5: num = game.dropMoneyFromEnemy(item.getOwner()); itemTxt = new Text(x, y, gfx.getCashFont(),"$"+num, 30, buffer); game.droppedMoney(item.getOwner(), num);break;
			case 10: itemTxt = new Text(x, y, gfx.getGunDropFont(),"BOOM!", 10, buffer); break;
			default: itemTxt = new Text(x, y, gfx.getGunDropFont(),"", 30, getVertexBufferObjectManager()); break;
		}
		
		// The offset puts the label's bottom-right corner at the touch point.
		x -= itemTxt.getWidth();
		y -= itemTxt.getHeight();
		itemTxt.setPosition(x, y);
		itemTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
		itemTxt.registerEntityModifier(new AlphaModifier(1.5f, 1.0f, 0.0f));
		final Text text = itemTxt;
		itemTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable(){
					@Override
					public void run() {
						text.detachSelf();
						text.dispose();
					}	
				});
				mEngine.unregisterUpdateHandler(pTimerHandler);
			}
		}));
		// The grenade pickup (type 10) builds its label but never attaches it.
		if(item.getType()!=10) gameScene.attachChild(itemTxt);

		getItemDrop(item, num);
	}
	/**
	 * Runs on the update thread. Heals are capped at max HP and only applied when below it, though
	 * a health kit is used either way. Shields are capped at max HP, and the 2x multiplier lasts 4
	 * seconds. Every type, known or not, is finally removed from dropList, the touch areas and the
	 * scene.
	 */
	private void getItemDrop(final Item drop, final int num){
		runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				switch(drop.getType()){
					case 0: 
						if (game.getHp() < game.getMaxHp()) {
							game.setLives(game.getHp() + num);
							if (game.getHp() >= game.getMaxHp())
								game.setLives(game.getMaxHp());
							setLives(num, false);
						}
						game.setHealthKitCount(game.getHealthKitCount()-1);
						break;
					case 1:		
						gameScene.registerUpdateHandler(new TimerHandler(4f, new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								game.setMultiplier(1);
								gameScene.unregisterUpdateHandler(pTimerHandler);								
							}							
						}));
						game.setMultiplier(2);
						game.setMultiplierCount(game.getMultiplierCount()-1);
						break;
					case 3:
						game.setMaxLives(game.getMaxHp() + num);
						// A zero-amount setLives call rechecks the low-HP overlay against the
						// raised maximum.
						setLives(0, false);
						break;
					case 4:
						game.setShield(game.getShield() + num);
						if (game.getShield() > game.getMaxHp())
							game.setShield(game.getMaxHp());
						setShield(num, false);
						game.setShieldCount(game.getShieldCount()-1);
						break;
					case 5: game.setMoney(game.getMoney()+num); moneyTxt.setText(String.format("%4d", game.getMoney())); break;
					case 13: game.setRubies(game.getRubies()+num); break;
					case 7:
						if (gun.getType() == 8) {
							gun.setMagazine(gun.getMagazine() + 1);
							changeMagazine(gun, magCountTxt);
						} else {
							gun = new Gun(8, 1);
							// A picked-up gun gets a random partial load. With capacity 30, the
							// bound is 15 plus 0 to 14, so the load is 0 to 28. Capacity must be
							// at least 2, or nextInt receives 0 and throws.
							gun.setBullets(rand.nextInt((gun.getCapacity() / 2) + (rand.nextInt(gun.getCapacity() / 2))));
							equipGun(gun, gunSprite);
							game.equipGun(gun);
							// A freshly picked-up gun goes through a reload that takes half the
							// normal time.
							drawReloading(true);
						}
						break;
					case 9: 
						if (gun.getType() == 12) {
							gun.setMagazine(gun.getMagazine() + 1);
							changeMagazine(gun, magCountTxt);
						} else {
							gun = new Gun(12, 1);
							gun.setBullets(rand.nextInt((gun.getCapacity() / 2) + (rand.nextInt(gun.getCapacity() / 2))));
							equipGun(gun, gunSprite);
							game.equipGun(gun);
							drawReloading(true);
						}
						break;
					case 11: 
						if (gun.getType() == 10) {
							gun.setMagazine(gun.getMagazine() + 2);
							changeMagazine(gun, magCountTxt);
						} else {
							if (drop.getOwner() == 8)
								gun = new Gun(10, 3);	
							else
								gun = new Gun(10, 4);
							equipGun(gun, gunSprite);
							game.equipGun(gun);
							drawReloading(true);
						}
						break;
					case 10:pickUpGrenade(); break;
				}
				dropList.remove(drop);
				gameScene.unregisterTouchArea(drop);
				drop.detachSelf();
			}
		});	
	}		
	
	/**
	 * A pickup halves the reload time, so 2 seconds becomes 1. isReloading blocks firing until the
	 * timer fires; at that point the ticker is removed, the gun sprite's fade is cleared and its
	 * alpha restored, and reload draws the new bullets.
	 */
	private void drawReloading(boolean isPickup) {
		float reloadTime = gun.getReloadTime();
		if (isPickup)
			reloadTime /= 2;
		changeMagazine(gun, magCountTxt);
		rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...", new TickerText.TickerTextOptions(
				HorizontalAlign.CENTER, 30), getVertexBufferObjectManager());
		rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10f, 0f));
		reloadTimer = new TimerHandler(reloadTime, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				isReloading = false;
				rldTxt.detachSelf();
				gunSprite.clearEntityModifiers();
				gunSprite.setAlpha(1f);
				reload();
				gameScene.unregisterUpdateHandler(pTimerHandler);
			}
		});
		isReloading = true;
		gameScene.attachChild(rldTxt);
		gameScene.registerUpdateHandler(reloadTimer);
		gunSprite.registerEntityModifier(new AlphaModifier(reloadTime, 5f, 0f));
	}

	/**
	 * The splash logo is removed, then the HUD is built before gameStart, which attaches its
	 * banner to hud.
	 */
	public void loadFinished(SFXManager sfx) {
		this.sfx = sfx;
		splashLogo.detachSelf();
		onCreateHUD();
		gameStart();
	}
	
	@Override
	public void useGrenade() {
		if (grenadeCount > 0) {
			ArrayList<Target> temp = new ArrayList<Target>();
			for(int i = 0; i < targetList.size();i++)
				temp.add(targetList.get(i));			
			for(int i = 0; i < temp.size(); i++){
				if(temp.get(i).getType()<13) // enemy
					hitEnemy(temp.get(i), false, true, true);
				else // hostage
					hitEnemy(temp.get(i), false, false, true);
				
			}
			game.setGrenadesThrown(game.getGrenadesThrown()+1);
			playSound(sfx.getGrenadeSound());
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
			if(isVibrationOn)
				mVibrator.vibrate(500);
		} else {
			playSound(sfx.getDryfireSound());
		}
	}
	/**
	 * Only targetable targets take damage, and the method returns what shootTarget applied (0 if
	 * nothing landed). Melee weapons add half the strength plus a random 0 to half; strength 10
	 * adds 5 to 10. A grenade marks the damage 10 px left of and 70 px above the target centre,
	 * and a failed isHit(100) draws the −1 miss marker.
	 */
	public int hitEnemy(Target target, boolean isHeadshot, boolean isEnemy, boolean isGrenade) {
		int damage = 0;
		if(target.isTargetable()){
			if (!isGrenade) {
				damage = game.calculateDamage(gun.getDamage(), gun.getCrit(), isHeadshot);
				if(gun.isMeleeWeapon()){
					int strength = playerData.getStrength();
					if((strength/2)>=0)
						damage += ((strength/2) +rand.nextInt((strength/2)+1));
				}
				damage = target.shootTarget(damage);
				game.setBestShot(damage);
				
			}else{
				float[] values = target.getSceneCenterCoordinates();
				TouchEvent event = new TouchEvent();
				event.set(values[0]-10, values[1]-70);
				if (game.isHit(100)) {
					damage = game.calculateDamage(100, 50, false);
					damage = target.shootTarget(damage);
					drawDamage(event, damage);
					drawGunshot(target, event, true);
				} else {
					drawDamage(event, -1);
					
				}		
			}
		}
		// The death check runs even for targets that took no damage this call. A kill fades the
		// target over 0.2 seconds, records it, and rolls for money and ruby drops.
		if (target.isDead()) {
			target.setBlendFunction(770, 771);
			target.registerEntityModifier(new AlphaModifier(0.2f, 1f, 0f));
			game.killedEnemy(target.getType());
			if(game.isChance(15)) // 15% chance on kill
				addItemDrop(5, target.getType());
			if(target.canDropRuby() && game.isChance(7))
				addItemDrop(13, target.getType());
			if (isEnemy) {
				playSound(sfx.getRandomGruntSound());
				// Gun drops are skipped when the player already holds gun type 12 with enough
				// magazines. Type 10 drops item 9 only if the held type 12 gun has fewer than 2
				// magazines or a lower gun type is held. Types 7 and 9 drop item 7 under a limit
				// of fewer than 3 magazines.
				if (target.getType() == 10) {
					if (game.isChance(rand.nextInt(5) + 10)) {
						if (gun.getType() == 12 && gun.getMagazine() < 2) {
							addItemDrop(9, target.getType());
						} else if (gun.getType() < 12) {
							addItemDrop(9, target.getType());
						}
					}
				} else if (target.getType() == 9 || target.getType() == 7) {
					if (game.isChance(rand.nextInt(5) + 15)) {
						if (gun.getType() == 12 && gun.getMagazine() < 3) {
							addItemDrop(7, target.getType());
						} else if (gun.getType() < 12) {
							addItemDrop(7, target.getType());
						}
					}
				} else if (target.getType() == 11) {
					if (game.isChance(rand.nextInt(15) + 15) && game.getShieldCount() <= 0 && game.getShield() <= 50) {
						addItemDrop(4, target.getType());
					} else if (game.isChance(30) && game.getGrenadeCount() <= 0) {
						addItemDrop(10, target.getType());// add grenade
					}
				}
				// Enemy kill scores are multiplied by the active multiplier, while hostage kill
				// scores are added as they are. Only enemy kills trigger the morale check.
				game.setScore(game.getScore() + (target.getKillScore() * game.getMultiplier()));
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						scoreTxt.setText(String.format("%04d", game.getScore()));
					}
				});
				clearScenePoint(target, target.getPointOfEntry(), 0, false);
				game.setTargetCount(game.getTargetCount() - 1);
				game.setTargetsKilled(game.getTargetsKilled() + 1);
				changeMorale();
			}else{
				clearScenePoint(target, target.getPointOfEntry(), 1, false);
				game.setHostageCount(game.getHostageCount() - 1);
				game.setHostagesKilled(game.getHostagesKilled() + 1);
				game.setScore(game.getScore() + target.getKillScore());
			}
			gameScene.unregisterTouchArea(target);

			// A new hostage appears when nextInt of the spawn rate equals 1. That needs a rate of
			// at least 2 to ever happen, and a positive rate to avoid an exception.
			if (game.getHostageCount() <= game.getMaxHostage() && rand.nextInt(game.getHostageSpawnRate()) == 1)
				addEnemy(getRandomHostage(), getRandomSpawnPoint(false));
			if (game.getTargetCount() <= 0 && isGameOver)
				gameOver(); // initiate gameover
		}
		return damage;
	}
	/**
	 * The saved grenade count always rises, but the HUD count stops at 3, so a fourth pickup shows
	 * nothing new.
	 */
	private void pickUpGrenade(){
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
	 * The count shown is the spare magazines, not counting the loaded one (3 magazines shows "2").
	 * It is hidden for melee weapons and when no spare is left. Clearing the layer first keeps
	 * only one count on screen.
	 */
	public void changeMagazine(Gun gun, Text mag) throws IndexOutOfBoundsException {
		playSound(sfx.getGunclipSound());
		magazineLayer.detachChildren();
		magCountTxt = new Text(20, 380, gfx.getTimerFont(), String.valueOf(gun.getMagazine() - 1), buffer);
		if (gun.getMagazine() > 1 && !gun.isMeleeWeapon())
			magazineLayer.attachChild(magCountTxt);
	}

	/**
	 * The old sprite is detached later on the update thread, while gunSprite points to the new
	 * sprite straight away. Bullet sprites are cleared here and redrawn by reload. Gun type 12
	 * turns on burst fire.
	 */
	public void equipGun(final Gun gun, final Sprite gunSpr) throws IndexOutOfBoundsException {
		runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				if(gunSpr!=null)
					gunSpr.detachSelf();
			}
		});
		isBurstFire = gun.getType()==12;
		shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()), hm.getGunTextureRegion(gun.getType()), buffer);
		gunSprite.setZIndex(2);
		bulletsLayer.detachChildren();
		hud.attachChild(gunSprite);
	}

	public void reload() throws IndexOutOfBoundsException {
		// The dropped-gun flag lasts for one reload only: the first reload after it is set skips
		// gameOverSetData and clears the flag.
		if(!isDroppedGun)
			gameOverSetData();
		else
			isDroppedGun = false;
		// The loaded count is set to full capacity, and one sprite per bullet is laid left to
		// right from the HUD bullet position, spaced by the bullet width. With no magazines or
		// bullets left, ammo is read again from saved data through setHUDGunCounter.
		if (gun.getMagazine() > 0 || gun.getBullets() > 0) {
			bulletList.clear();
			gun.setBullets(gun.getCapacity());
			float x = hm.getBulletSprite().getX();
			float y = hm.getBulletSprite().getY();
			if (hasBullets && !gun.isMeleeWeapon()) {
				for (int i = 0; i < gun.getBullets(); i++) {
					Sprite bulletSprite = new Sprite(x, y, hm.getBulletTextureRegion(gun.getType()), buffer);
					x += hm.getBulletWidth(gun.getType());
					bulletsLayer.attachChild(bulletSprite);
					bulletList.add(bulletSprite);
				}
			}
		} else {
			setHUDGunCounter();
			changeMagazine(gun, magCountTxt);
		}
	}

	@Override
	public void removeBullet() throws IndexOutOfBoundsException {
		if(!gun.isMeleeWeapon()){
			// bulletList must match the loaded count. After the shot, the sprite at the new count
			// is the last one: with 6 sprites and 5 bullets left, index 5 is detached.
			if (gun.getBullets() >= 0 && !isReloading  && bulletList.size() == gun.getBullets()) {
				gun.shoot();
				Sprite bulletSprite = bulletList.get(gun.getBullets());
				if (bulletSprite != null) {
					bulletSprite.detachSelf();
					bulletSprite.dispose();
				}
			}
			bulletList.remove(bulletList.size() - 1);
			// An empty magazine starts a full-length timed reload if spare magazines remain.
			// Otherwise reload runs at once, and with nothing left it falls back to
			// setHUDGunCounter.
			if (gun.getBullets() == 0) {
				if (gun.getMagazine() > 0) {
					drawReloading(false);
				} else {
					reload();
				}
			}
		}
	}
	
	private int getEnemy(){ return (fightMobType==ITALIAN_MOB)?getStrongEnemy():getWeakEnemy(); }
}
