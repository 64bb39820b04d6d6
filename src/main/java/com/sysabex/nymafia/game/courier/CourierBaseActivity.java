/*
 * Runs the courier game mode: a loading screen, a HUD, waves of enemies and hostages at spawn
 * points, player shooting, item drops, grenades and the mission end. loadFinished builds the HUD
 * and calls gameStart, which shows READY and then nextWave; nextWave calls spawnMore, which fills
 * spawn points through addEnemy. Touches reach selectTargetHit, which goes to hitEnemy,
 * removeBullet and reload; kills feed the score, changeMorale, item drops and respawns. The shared
 * state is targetKills, goal, gun, grenadeCount and the inherited isGameOver, readyToFire and
 * isReloading flags. Subclasses provide the scene layout through the abstract spawn-point and
 * touch-area hooks.
 */
package com.sysabex.nymafia.game.courier;

import android.annotation.SuppressLint;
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

import javax.microedition.khronos.opengles.GL10;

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
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;

/**
 * Base class for the courier game mode. Contains most of the game logic and visual animation
 */
@SuppressLint("DefaultLocale")
public abstract class CourierBaseActivity extends MafiaGame {

	public static final String TAG = "CourierBase";

	/**
	 * HUD layer for the bullet sprites of the current magazine; reload fills it and equipGun
	 * clears it.
	 */
	protected Entity bulletsLayer;
	/**
	 * HUD layer for the spare-magazine count text; changeMagazine clears and refills it, and
	 * z-index 3 keeps it above the gun sprite at 2.
	 */
	protected Entity magazineLayer;
	/**
	 * Holds the item drops; it is created in onCreate so addItemDrop can attach to it before any
	 * scene exists.
	 */
	protected Entity foregroundLayer;
	
	/**
	 * Logo on the loading scene; loadFinished detaches it, so initSplashScene must run first.
	 */
	protected Sprite splashLogo;
	/**
	 * The red low-HP overlay; setLives swaps in a new sprite each time HP falls low and fades the
	 * current one out when HP recovers.
	 */
	private Sprite lowHPSprite;
	/**
	 * Its width tracks HP at 2.69 px per percent of max HP, so full HP is 269 px.
	 */
	private Sprite healthSprite;
	/**
	 * Same 2.69 px per percent scale as the health bar, also measured against max HP rather than a
	 * separate shield maximum.
	 */
	private Sprite shieldSprite;
	private Sprite hudMoneySprite;
	private Sprite gunSprite;

	private Text scoreTxt;
	/**
	 * HUD counter showing targetKills as "NN LEFT"; addEnemy refreshes it.
	 */
	private Text killTxt;
	private Text magCountTxt;
	private Text rldTxt;
	private Text moneyTxt;
	
	/**
	 * Grenade slots: the first grenadeCount sprites are visible and registered as HUD touch areas,
	 * and pickUpGrenade and useGrenade keep that in step.
	 */
	protected Sprite grenade1Sprite;
	protected Sprite grenade2Sprite;
	protected Sprite grenade3Sprite;

	/**
	 * Total kills (game.getTargetsKilled) after which hitEnemy ends the mission instead of
	 * scheduling another spawn.
	 */
	protected int goal = 30;
	/**
	 * Enemies still to be placed: addEnemy lowers it each time it places an enemy, not on each
	 * kill, with a floor of 0. changeMorale ends the mission when it is 0 and no targets remain.
	 */
	protected int targetKills = 30;
	protected int mainWpnMags;

	/**
	 * Reassigned by player fire, by each enemy spawn and by equipGun; each registered handler
	 * keeps its own reference, so the field holds only the latest one.
	 */
	private TimerHandler shotTimer;
	private TimerHandler reloadTimer;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// The super call comes first; then the drop layer is created and grenadeCount is seeded
		// from the saved grenade total before the HUD reads it.
		super.onCreate(pSavedInstanceState);
		foregroundLayer = new Entity();
		grenadeCount = getNumGrenades();
	}

	/**
	 * Dispatches on the touched sprite's user-data string. "item" picks the item up and "grenade"
	 * throws one, both only on action-down. Anything else is a shot, which needs bullets,
	 * readyToFire and no reload in progress.
	 */
	public void selectTargetHit(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, float xPos, float yPos) throws IndexOutOfBoundsException {
		// Every registered touch area must be a Sprite with non-null user data, or the cast or
		// toString fails.
		Sprite selectedTarget = (Sprite) pTouchArea;
		String userData = selectedTarget.getUserData().toString();
		if (userData.contentEquals("item")) {
			if(pSceneTouchEvent.isActionDown()) {
				drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item) pTouchArea);
			}
		} else if (userData.contentEquals("grenade")) {
			if (pSceneTouchEvent.isActionDown()) {
				useGrenade();
			}
		} else {
			if (hasBullets && readyToFire && !isReloading) {
				// The shot timer with the gun's rate of fire is registered on the game scene, and
				// its callback shotCallback is what ends the firing block.
				shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
				gameScene.registerUpdateHandler(shotTimer);
				//Block firing until the shot timer has fired
				if (!shotTimer.isTimerCallbackTriggered()) {
					readyToFire = false;
				}
				playSound(sfx.getGunshotSound(gun.getType()));
				vibrate(20);
				// Hostages go through hitEnemy too, with isEnemy false, so killing one is counted
				// and scored as a hostage death.
				boolean isEnemy = userData.contentEquals("enemy");
				boolean isHostage = userData.contentEquals("hostage");
				if (isEnemy || isHostage || userData.contentEquals("item")) {
					// A touch at yPos of 40 or less counts as a headshot: 40 qualifies, 41 does
					// not.
					int damageDealt = hitEnemy((Target) pTouchArea, yPos <= 40 ? true : false, isEnemy, false);
					drawDamage(pSceneTouchEvent, damageDealt);
					drawGunshot(pTouchArea, pSceneTouchEvent, true);
					removeBullet();
				} else {
					drawGunshot(pTouchArea, pSceneTouchEvent, false);
					removeBullet();
					game.missedShot();
				}
				if (!isDroppedGun) {
					shotFired();				
				}
				game.shotFired();
			} else if (!hasBullets || isReloading){
				playSound(sfx.getDryfireSound());
			}
		}
	}

	protected void initSplashScene() {
		// The loading screen is built bottom-up: background, logo centred and raised 30 px, ticker
		// 100 px below centre and a tip 180 px below centre.
		loadScene = new Scene();
		loadScene.attachChild(gfx.getGameOverBgSprite());

		splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
		// Centres by subtracting the sprite size from the camera size and halving; the same
		// pattern is used for every centred element below.
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
		splashLogo.setPosition(x, y - 30);
		loadScene.attachChild(splashLogo);

		Text load = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...", new TickerText.TickerTextOptions(HorizontalAlign.RIGHT,
				7), getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - load.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - load.getHeight()) / 2;
		load.setPosition(x, y + 100);
		loadScene.attachChild(load);

		String tips = Mission.getMissionLoadingString(8);
		// The tips font is loaded before the Text that uses it is created.
		gfx.getTipsFont().load();
		final Text description = new Text(0, 0, gfx.getTipsFont(), tips, buffer);
		description.setHorizontalAlign(HorizontalAlign.CENTER);
		description.setAutoWrap(AutoWrap.WORDS);
		// Text is wrapped at 650 px first, so the centring below uses the wrapped width and
		// height.
		description.setAutoWrapWidth(650);
		x = (MafiaScene.CAMERA_WIDTH - description.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - description.getHeight()) / 2;
		description.setPosition(x, y + 180);
		loadScene.attachChild(description);
	}
	
	protected void gameStart() {
		// The game mode is always set to ARCADE, while setArcadeOrStoryMode picks ARCADE or STORY
		// by comparing getGameMode() with the ARCADE ordinal.
		game.setArcadeMode(true);
		game.setGameMode(MafiaDbAdapter.GameMode.ARCADE);
		game.setArcadeOrStoryMode(getGameMode() == MafiaDbAdapter.GameMode.ARCADE.ordinal() ? MafiaDbAdapter.GameMode.ARCADE : MafiaDbAdapter.GameMode.STORY);
		game.setStageNumber(getArcadeLevel());
		final Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", getVertexBufferObjectManager());
		int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;
		hud.attachChild(ready);
		// READY scales from 0 to 1 over 2 s; the 2 s timer then removes it and starts the first
		// wave.
		ready.registerEntityModifier(new ScaleModifier(2, 0, 1));
		ready.setPosition(x, y);
		mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				ready.detachSelf();
				ready.dispose();
				nextWave();
			}
		}));
	}

	protected void gameOver() {
		// isGameOver makes this run once, although HP reaching 0, the kill goal and morale loss
		// can each call it.
		if (!isGameOver) {
			isGameOver = true;
			gameOverSetData();
			String text = "MISSION FAILED";
			// Any HP left counts as success, e.g. 1 HP gives "MISSION SUCCESS" and 0 gives
			// "MISSION FAILED".
			if (game.getHp() > 0) {
				text = "MISSION SUCCESS";
			}
			final Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), text, getVertexBufferObjectManager());
			int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
			int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;
			hud.attachChild(gameOverTxt);
			gameOverTxt.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gameOverTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
			gameOverTxt.setPosition(x, y);

			// Two timers set the exit: at 2 s the scene fades out over 2 s, and at 4 s the
			// game-over activity starts and this one finishes.
			gameScene.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
				public void onTimePassed(TimerHandler pTimerHandler) {
					gameScene.registerEntityModifier(new AlphaModifier(2, 1, 0));
					gameScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));

			gameScene.registerUpdateHandler(new TimerHandler(4, new ITimerCallback() {
				public void onTimePassed(TimerHandler pTimerHandler) {
					startActivity(game.gameOver());
					finish();
					gameScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}

	public void nextWave() {
		// This local killTxt hides the HUD field of the same name; the "NN LEFT" counter is not
		// touched here. The 100 is the text's character capacity.
		final Text killTxt = new Text(0, 0, gfx.getGameOverBigFont(), "KILL " + targetKills + " ENEMIES", 100, getVertexBufferObjectManager());
		int x = (int) (MafiaScene.CAMERA_WIDTH - killTxt.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - killTxt.getHeight()) / 2;
		hud.attachChild(killTxt);
		killTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
		killTxt.setPosition(x, y);
		// After 1.5 s the banner is removed and the spawn loop begins; the handler removes itself
		// so it fires once.
		mEngine.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				killTxt.detachSelf();
				killTxt.dispose();
				spawnMore();
				mEngine.unregisterUpdateHandler(pTimerHandler);
			}
		}));
	}

	protected void spawnMore() {
		// Gives a 30% chance of one hostage before the enemies, at a spawn point chosen with the
		// false flag.
		if (game.isChance(30)) {
			addEnemy(getRandomHostage(), getRandomSpawnPoint(false));
		}
		// Keeps calling addEnemy until all points are taken, half are taken or the game ends. A
		// pick that lands on a taken point adds nothing, and the loop tries again.
		while (true) {
			if (isAllPointsOccupied() || isGameOver || isHalfPointsOccupied()) {
				break;
			} else {
				addEnemy(getRandomEnemy(), getRandomSpawnPoint(true));
			}
		}
	}

	/**
	 * Types 13 and up are hostages and use hostage spawn coordinates and scene-point slot 1; lower
	 * types are enemies in slot 0. The target joins targetList only if its spawn point is free;
	 * otherwise nothing is placed.
	 */
	private void addEnemy(int type, int spawn) {
		if (!isGameOver) {
			// Gives a sprite variation from 1 to 5 for the enemy texture.
			final int variation = rand.nextInt(5) + 1;
			if(type >= 13) {
				final int x = getHostageSpawnPointX(spawn);
				final int y = getHostageSpawnPointY(spawn);
				final Target target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, spawn, type, variation, game.getDifficulty());
				// A hostage still alive after 3 s is rescued: a thank-you sound, a save counted,
				// its point cleared and a 50% chance of a drop. Type 17 adds a 10% chance of a
				// type-13 drop.
				target.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						if (target.isDead()) {
							target.unregisterUpdateHandler(pTimerHandler);
							return;
						}
						// Types 13, 14 and 17 use the girl's voice; any other hostage type uses
						// the boy's.
						if (type == 13 || type == 14 || type == 17) {
							playSound(sfx.getGirlThankYouSound());
						} else {
							playSound(sfx.getBoyThankYouSound());
						}
						game.setTotalSaves(game.getTotalSaves() + 1);
						gameScene.unregisterTouchArea(target);
						clearScenePoint(target, target.getPointOfEntry(), 1, false);
						int enemyType = target.getType();
						if (game.isChance(50)) {
							addItemDrop(game.getEnemyDrop(), enemyType);
						}
						if (target.getType() == 17 && game.isChance(10)) {
							addItemDrop(13, enemyType);
						}
						target.unregisterUpdateHandler(pTimerHandler);
					}
				}));
				// A coin flip mirrors the target, and setReversed records it so
				// enemyShootContinueBackground can mirror the muzzle flash to match.
				if (rand.nextInt(2) == 1) {
					target.setFlippedHorizontal(true);
					target.setReversed(true);
				}
				if (!isScenePointOccupied(spawn, 1)) {
					final Target hostage = occupyScenePoint(target, target.getPointOfEntry(), 1);
					playSound(sfx.getScreamSound());
					hostage.setUserData("hostage");
					targetList.add(hostage);
					removeBulletHoles();
					game.setHostageCount(game.getHostageCount() + 1);
				}	
			} else {
				final int x = getSpawnPointX(spawn);
				final int y = getSpawnPointY(spawn);
				final Target target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, spawn, type, variation, game.getDifficulty());
				if (rand.nextInt(2) == 1) {
					target.setFlippedHorizontal(true);
					target.setReversed(true);
				}
				// Each enemy fires every getSpeed() seconds through auto-reset. The handler
				// removes itself once the target is dead or the game is over.
				shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						if (!target.isDead() && !isGameOver) {
							enemyShoot(target, target.getPointOfEntry(), x, y);
						} else {
							target.unregisterUpdateHandler(pTimerHandler);
						}
					}
				});
				shotTimer.setAutoReset(true);
				target.registerUpdateHandler(shotTimer);
				if (!isScenePointOccupied(spawn, 0)) {
					final Target enemy = occupyScenePoint(target, target.getPointOfEntry(), 0);
					game.spawnedEnemy(type);
					enemy.setUserData("enemy");
					targetList.add(enemy);
					removeBulletHoles();
					game.setTargetCount(game.getTargetCount() + 1);
					// Example: targetKills 30 becomes 29 and the HUD reads "29 LEFT"; at 0 it
					// stays 0.
					if(targetKills > 0) targetKills--;
					killTxt.setText(String.format("%02d LEFT", targetKills));
				}
			}
			// Touch areas are rebuilt after each spawn, and the three grenade sprites are also
			// registered on the game scene besides the HUD.
			registerAllTouchAreas();
			gameScene.registerTouchArea(grenade1Sprite);
			gameScene.registerTouchArea(grenade2Sprite);
			gameScene.registerTouchArea(grenade3Sprite);
		}
	}

	private void addItemDrop(int type, int owner) {
		if(!isGameOver) {
			// Drops last 4 s by default, 2 s for types 7, 9, 11 and 13, and 1 s when the type
			// argument is 13. Types 7, 9 and 11 spin 360° over that time; others spin 1440°.
			int removeTime = 4;
			final Item drop = new Item(gfx.getItemDropRegion(type), buffer, type, owner);
			if ((drop.getType() == 9) || (drop.getType() == 7)
					|| (drop.getType() == 11) || (drop.getType() == 13)) {
				removeTime = 2;
			}
			if(type == 13) {
				removeTime = 1;
			}
			if ((drop.getType() == 9) || (drop.getType() == 7)
					|| (drop.getType() == 11)) {
				drop.registerEntityModifier(new RotationByModifier(removeTime, 360));
			} else {
				drop.registerEntityModifier(new RotationByModifier(removeTime, 1440));
			}
			drop.registerUpdateHandler(new TimerHandler(removeTime, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					// The removal runs on the update thread: detach, dispose, drop from dropList
					// and unregister the touch area, so the entity is not removed while the engine
					// is iterating.
					runOnUpdateThread(new Runnable() {
						public void run() {
							drop.detachSelf();
							drop.dispose();
							if (dropList.contains(drop)) {
								dropList.remove(drop);
							}
							gameScene.unregisterTouchArea(drop);
							drop.unregisterUpdateHandler(pTimerHandler);
						}
					});
				}
			}));
			// The drop is listed and attached with z-index 5 before the touch areas are rebuilt,
			// so registerAllTouchAreas can include it.
			dropList.add(drop);
			foregroundLayer.attachChild(drop);
			drop.setZIndex(5);
			registerAllTouchAreas();
		}
	}

	/**
	 * Handles one enemy shot at the player and returns true if the enemy was alive. It rolls a hit
	 * on the enemy's accuracy, works out damage, takes it from the shield first and then from HP,
	 * and scales and times out the muzzle sprite.
	 */
	protected boolean enemyShootContinueBackground(Target target, int pSpawn, Sprite enemyShoot) {
		boolean isRunning = false;
		final Target enemy = target;
		if (!enemy.isDead()) {
			playSound(sfx.getEnemyShootSound(enemy.getType()));
			if (game.isHit(enemy.getAccuracy())) {
				int enemyDamage = enemy.getDamage();
				// Difficulty 0 uses no crit. Difficulty 1 passes a crit chance of half the
				// accuracy but never a headshot. Any other difficulty also rolls a headshot at
				// that chance. Example: accuracy 60 gives crit 30.
				if(game.getDifficulty() != 0) {
					int crit = enemy.getAccuracy() / 2;
					boolean isHeadshot = game.isChance(crit);
					if(game.getDifficulty() == 1) {
						enemyDamage = game.calculateDamage(enemyDamage, crit, false); 
					} else {
						enemyDamage = game.calculateDamage(enemyDamage, crit, isHeadshot);
					}
				} else {
					enemyDamage = game.calculateDamage(enemyDamage, 0, false);
				}
				// Strength reduces damage by 0.33 per point, truncated: strength 30 gives 9.9, so
				// 9 less damage. Damage is then clamped at 0.
				enemyDamage -= (int) (0.33f * playerData.getStrength());
				if(enemyDamage < 0) enemyDamage = 0;
				game.enemyHit(enemy.getType(), enemyDamage);
				if (game.getShield() > 0) {
					// Overflow goes through to HP: shield 10 and damage 25 empty the shield and
					// take 15 from HP. game HP is updated before setLives, which expects the new
					// value already set.
					if ((game.getShield() - enemyDamage) < 0) {
						int remainingDamage = enemyDamage - game.getShield();
						game.setShield(0);
						shieldSprite.setWidth(0);
						game.setLives(game.getHp() - remainingDamage);
						setLives(remainingDamage, true);
					} else {
						game.setShield(game.getShield() - enemyDamage);
						setShield(enemyDamage, true);
					}
				} else {
					game.setLives(game.getHp() - enemyDamage);
					setLives(enemyDamage, true);
				}
			} else {
				game.setBulletsDodged(game.getBulletsDodged() + 1);
			}
			isRunning = true;
			if (enemy.isReversed()) {
				enemyShoot.setFlippedHorizontal(true);
			}
			float enemyScale = 1.0f;
			// The scene index picks the layout whose per-spawn scale sizes the flash; an unknown
			// index leaves scale 1.0.
			switch (scene) {
			case 0:
				enemyScale = casinoScene.getSceneEnemyScale(pSpawn);
				break;
			case 1:
			case 2:
				enemyScale = streetScene.getSceneEnemyScale(pSpawn);
				break;
			case 3:
				enemyScale = officeScene.getSceneEnemyScale(pSpawn);
				break;
			case 4:
			case 5:
				enemyScale = docksScene.getSceneEnemyScale(pSpawn);
				break;
			case 6:
				enemyScale = distilleryScene.getSceneEnemyScale(pSpawn);
				break;
			case 7:
				enemyScale = shopScene.getSceneEnemyScale(pSpawn);
				break;
			default:
				break;
			}
			enemyShoot.setScale(enemyScale);
			enemyShoot.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			final Sprite gunshot = enemyShoot;
			// The flash is detached on the update thread after 0.75 s, the same time as its fade.
			gameScene.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					CourierBaseActivity.this.runOnUpdateThread(new Runnable() {
						public void run() {
							gunshot.detachSelf();
							gameScene.unregisterUpdateHandler(pTimerHandler);
						}
					});
				}
			}));
		}
		return isRunning;
	}

	/**
	 * Creates a muzzle-flash sprite at the enemy's spawn coordinates and hands it to the subclass
	 * through enemyShootForeground. Type 10 fires a burst of three flashes at 0, 0.25 and 0.5 s,
	 * each with its own one-shot timer.
	 */
	private void enemyShoot(final Target enemy, final int spawn, final int x, final int y) {
		final int type = enemy.getType();
		final Sprite enemyShoot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
		if(enemy.getType() != 10) {
			enemyShoot.registerEntityModifier(new AlphaModifier(0.75f, 1.0f, 0.0f));
		} else {
			enemyShoot.registerEntityModifier(new AlphaModifier(0.3f, 4.0f, 0.0f));
		}
		enemyShootForeground(enemy, spawn, enemyShoot);
		if(type == 10) {
			mEngine.registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					final Sprite enemyShoot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					enemyShoot.registerEntityModifier(new AlphaModifier(0.3f, 4.0f, 0.0f));
					enemyShootForeground(enemy, spawn, enemyShoot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					final Sprite enemyShoot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					enemyShoot.registerEntityModifier(new AlphaModifier(0.3f, 4.0f, 0.0f));
					enemyShootForeground(enemy, spawn, enemyShoot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}

	@Override
	public void drawGetItemEffect(ITouchArea pTouchArea, TouchEvent pTouchEvent, Item refItem) {
		float x = pTouchEvent.getX();
		float y = pTouchEvent.getY();
		int dropAmount = 0;
		final Item item = refItem;
		playSound(sfx.getItemPickupSound(item.getType()));
		final Text getItem;
		if (item.getType() == 0) {
			// A health kit gives nextInt(35) + 45, so 45 to 79.
			dropAmount = rand.nextInt(35) + 45;
			getItem = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(dropAmount), 30, buffer);
		} else if (item.getType() == 5) {
			// The money and ruby amounts come from game by the killed enemy's type (owner) and are
			// also recorded there.
			dropAmount = game.dropMoneyFromEnemy(item.getOwner());
			getItem = new Text(x, y, gfx.getCashFont(), "$" + dropAmount, 30, buffer);
			game.droppedMoney(item.getOwner(), dropAmount);
		} else if (item.getType() == 13) {
			dropAmount = game.dropRubyFromEnemy(item.getOwner());
			getItem = new Text(x, y, gfx.getHpMinusFont(), dropAmount + " Rubies", 30, buffer);
			game.droppedRuby(item.getOwner(), dropAmount);
		} else if (item.getType() == 1) {
			getItem = new Text(x, y, gfx.getCritFont(), "2x!!", 30, buffer);
		} else if (item.getType() == 3) {
			// nextInt(11) + 5 gives 5 to 15.
			dropAmount = rand.nextInt(11) + 5;
			getItem = new Text(x, y, gfx.getHpPlusFont(), "+" + dropAmount + "HP", 30, buffer);
		} else if (item.getType() == 4) {
			// nextInt(26) + 25 gives 25 to 50.
			dropAmount = rand.nextInt(26) + 25;
			getItem = new Text(x, y, gfx.getShieldPlusFont(), String.valueOf(dropAmount), 30, buffer);
		} else if (item.getType() == 10) {
			getItem = new Text(x, y, gfx.getGunDropFont(), "BOOM!", 10, buffer);
		} else {
			getItem = new Text(x, y, gfx.getGunDropFont(), "", 30, getVertexBufferObjectManager());
		}
		x = x - getItem.getWidth();
		y = y - getItem.getHeight();
		getItem.setPosition(x, y);
		getItem.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
		getItem.registerEntityModifier(new AlphaModifier(1.5f, 1.0f, 0.0f));
		final Text text = getItem;
		getItem.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {
					public void run() {
						text.detachSelf();
						text.dispose();
					}
				});
			}
		}));
		// The grenade "BOOM!" text is built but never attached; any other type is shown.
		if (item.getType() != 10) gameScene.attachChild(getItem);
		getItemDrop(item, dropAmount);
	}

	/**
	 * Applies the pickup on the update thread, then removes the item from dropList and the touch
	 * areas and detaches it. Types 0, 1, 5, 13 and 10 have effects here.
	 */
	private void getItemDrop(final Item item, final int dropAmount) {
		runOnUpdateThread(new Runnable() {
			public void run() {
				if (item.getType() == 0) {
					// Heals only below max and caps at max: HP 80 and a kit of 45 give 125, capped
					// to 100 when max is 100. The health-kit count drops even when HP was already
					// full.
					if (game.getHp() < game.getMaxHp()) {
						game.setLives(game.getHp() + dropAmount);
						if (game.getHp() >= game.getMaxHp()) {
							game.setLives(game.getMaxHp());
						}
						setLives(dropAmount, false);
					}
					game.setHealthKitCount(game.getHealthKitCount() - 1);
				} else if(item.getType() == 1) {
					// The score multiplier becomes 2 now and goes back to 1 after 4 s.
					gameScene.registerUpdateHandler(new TimerHandler(4.0f, new ITimerCallback() {		
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							game.setMultiplier(1);
							gameScene.unregisterUpdateHandler(pTimerHandler);
						}
					}));
					game.setMultiplier(2);
					game.setMultiplierCount(game.getMultiplierCount() - 1);
				} else if (item.getType() == 5) {
					game.setMoney(game.getMoney() + dropAmount);
					moneyTxt.setText(String.format("%4d", game.getMoney()));
				} else if (item.getType() == 13) {
					game.setRubies(game.getRubies() + dropAmount);
				} else if (item.getType() == 10) {
					pickUpGrenade();
				}
				dropList.remove(item);
				gameScene.unregisterTouchArea(item);
				item.detachSelf();
			}
		});
	}

	/**
	 * game HP must already hold the new value; num is the size of the change. The start value is
	 * rebuilt from it, e.g. HP now 60 after 15 damage starts at 75. A per-frame handler then moves
	 * 3 HP a frame toward the current HP and removes itself on arrival.
	 */
	private void setLives(final int num, final boolean isDamage) {
		int hitPoints = 0;
		if(isDamage) {
			game.setDamageSustained(game.getDamageSustained() + num); 
			changeHealthbar(true, true, num);
			hitPoints = game.getHp() + num;
		} else {
			game.setDamageHealed(game.getDamageHealed() + num);
			changeHealthbar(true, false, num);
			hitPoints = game.getHp() - num;
		}
		final int prevHP = hitPoints;
		IUpdateHandler anim = new IUpdateHandler() {
			int hp = prevHP;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (hp != game.getHp()) {
					if (!isDamage) {
						hp = hp + 3;
						if (hp > game.getHp()) {
							hp = game.getHp();
						}
					} else {
						hp = hp - 3;
						if (hp < game.getHp()) {
							hp = game.getHp();
						}
					}
					runOnUpdateThread(new Runnable() {
						public void run() {
							// Width = hp × (100 / maxHp) × 2.69. Example: maxHp 200 and hp 100
							// give 0.5 × 100 × 2.69 = 134.5 px.
							float percent = 100 / ((float) game.getMaxHp());
							float updatedLives = hp * percent;
							float updatedWidth = 2.69f * updatedLives;
							if (game.getHp() > 0) {
								healthSprite.setWidth(updatedWidth);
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
		};
		gameScene.registerUpdateHandler(anim);
		// The redout flag stops the overlay being added twice. Leaving low HP fades the overlay
		// over 2 s and disposes it on the update thread.
		if (game.isLowHp() && !game.isRedout()) {
			lowHPSprite = new Sprite(0, 0, hm.getLowHPRegion(), buffer);
			hud.attachChild(lowHPSprite);
			game.setRedout(true);
		} else if (game.isRedout() && !game.isLowHp()) {
			final Sprite fadingSprite = lowHPSprite;
			lowHPSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			lowHPSprite.registerEntityModifier(new AlphaModifier(2, 1, 0));
			game.setRedout(false);
			mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					CourierBaseActivity.this.runOnUpdateThread(new Runnable() {
						public void run() {
							fadingSprite.detachSelf();
							if (!fadingSprite.isDisposed()) {
								fadingSprite.dispose();
							}
						}
					});
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
		// Any HP change that ends at or below 0 ends the mission.
		if ((game.getHp() <= 0) && !isGameOver) {
			gameOver();
		}
	}

	/**
	 * The shield version of setLives, with the same reconstruction and 3-point steps, but with no
	 * overlay and no game-over check. The width is scaled against max HP, e.g. shield 50 and max
	 * 100 give 134.5 px.
	 */
	private void setShield(final int num, final boolean isDamage) {
		int shieldPoints = 0;
		if(isDamage) {
			changeHealthbar(false, true, num);
			shieldPoints = game.getShield() + num;
		} else {
			changeHealthbar(false, false, num);
			shieldPoints = game.getShield() - num;
		}
		final int prevShield = shieldPoints;
		IUpdateHandler anim = new IUpdateHandler() {
			int hp = prevShield;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (hp != game.getShield()) {
					if (!isDamage) {
						hp = hp + 3;
						if (hp > game.getShield()) {
							hp = game.getShield();
						}
					} else {
						hp = hp - 3;
						if (hp < game.getShield()) {
							hp = game.getShield();
						}
					}
					runOnUpdateThread(new Runnable() {
						public void run() {
							float percent = 100 / ((float) game.getMaxHp());
							float updatedLives = hp * percent;
							float updatedWidth = 2.69f * updatedLives;
							if (game.getShield() > 0) {
								shieldSprite.setWidth(updatedWidth);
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
		};
		gameScene.registerUpdateHandler(anim);
	}

	private void pickUpGrenade() {
		// The grenade is always added to the player's stock, but only the first three fill HUD
		// slots; a fourth leaves grenadeCount at 3.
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
	 * Applies gun or grenade damage to a targetable target, then handles death, which depends only
	 * on isDead. Death gives drops, score, a freed spawn point, morale effects and a respawn or
	 * the end of the mission. Returns the damage the target took.
	 */
	public int hitEnemy(Target enemyTarget, boolean isHeadshot, boolean isEnemy, boolean isGrenade) {
		int damageDealt = 0;
		if(enemyTarget.isTargetable()) {
			if(!isGrenade) {
				damageDealt = game.calculateDamage(gun.getDamage(), gun.getCrit(), isHeadshot);
				// Melee weapons add strength/2 plus a random 0 to strength/2: strength 10 adds 5
				// to 10.
				if(gun.isMeleeWeapon()) {
					int strength = playerData.getStrength();
					if((strength / 2) >= 0) {
						damageDealt += strength / 2 + rand.nextInt((strength / 2) + 1);
					}
				}
				// shootTarget returns the damage actually applied, and that value is recorded as a
				// possible best shot.
				damageDealt = enemyTarget.shootTarget(damageDealt);
				game.setBestShot(damageDealt);
			} else {
				float[] sceneCoords = enemyTarget.getSceneCenterCoordinates();
				TouchEvent event = new TouchEvent();
				// Grenade damage text appears 10 px left of and 70 px above the target's centre; a
				// miss draws -1 there.
				event.set(sceneCoords[0] - 10, sceneCoords[1] - 70);
				if(game.isHit(100)) {
					damageDealt = game.calculateDamage(100, 50, false);
					damageDealt = enemyTarget.shootTarget(damageDealt);
					drawDamage(event, damageDealt);
					drawGunshot(enemyTarget, event, true);
				} else {
					drawDamage(event, -1);
				}
			}
		}	
		if (enemyTarget.isDead()) {
			enemyTarget.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			enemyTarget.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
			game.killedEnemy(enemyTarget.getType());
			// Death drops: a 15% chance of money (type 5), and a 7% chance of rubies (type 13) for
			// targets that can drop them.
			if (game.isChance(15)) {
				addItemDrop(5, enemyTarget.getType());
			}
			if (enemyTarget.canDropRuby()) {
				if(game.isChance(7)) {
					addItemDrop(13, enemyTarget.getType());
				}
			} 
			if(isEnemy) {
				playSound(sfx.getRandomGruntSound());
				// Enemy kills score killScore × multiplier and may set off desertions through
				// changeMorale; hostage kills add killScore with no multiplier and clear slot 1.
				game.setScore(game.getScore() + (enemyTarget.getKillScore() * game.getMultiplier()));
				scoreTxt.setText(String.format("%04d", game.getScore()));
				clearScenePoint(enemyTarget, enemyTarget.getPointOfEntry(), 0, false);
				game.setTargetCount(game.getTargetCount() - 1);
				game.setTargetsKilled(game.getTargetsKilled() + 1);
				scoreTxt.setText(String.format("%04d", game.getScore()));
				changeMorale();
			} else {
				clearScenePoint(enemyTarget, enemyTarget.getPointOfEntry(), 1, false);
				game.setHostageCount(game.getHostageCount() - 1);
				game.setHostagesKilled(game.getHostagesKilled() + 1);
				game.setScore(game.getScore() + enemyTarget.getKillScore());
			}
			gameScene.unregisterTouchArea(enemyTarget);
			// Below the goal, one more spawn round is scheduled 1 to 2 s later (nextFloat() + 1);
			// reaching the goal ends the mission.
			if (game.getTargetsKilled() < goal) {
				mEngine.registerUpdateHandler(new TimerHandler(rand.nextFloat() + 1, new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						spawnMore();
					}
				}));
			} else if(!isGameOver) {
				gameOver();
			}
		}
		return damageDealt;
	}

	protected void onCreateHUD() {
		// HP values come from player data. The shield starts as that percentage of max HP: shield
		// 20 and max 150 give 30.
		game.setHp(playerData.getHp());
		game.setMaxHp(playerData.getMaxHp());
		float shieldChance = playerData.getShield() / 100.0f * playerData.getMaxHp();
		game.setShield((int) shieldChance);
		hud = new HUD();
		bulletsLayer = new Entity();
		hud.attachChild(bulletsLayer);
		magazineLayer = new Entity();
		hud.attachChild(magazineLayer);
		magazineLayer.setZIndex(3);
		lowHPSprite = hm.getLowHPSprite();
		healthSprite = hm.getHealthSprite();
		shieldSprite = hm.getShieldSprite();
		hudMoneySprite = hm.getHudMoneySprite();
		hudMoneySprite.setPosition(60, 55);
		hud.attachChild(hudMoneySprite);
		hud.attachChild(hm.getHealthBarSprite());
		hud.attachChild(healthSprite);
		hud.attachChild(shieldSprite);
		hud.sortChildren();
		// Bars start at 2.69 px per percent: HP 75 of 100 gives 201.75 px.
		healthSprite.setWidth(100 * ((float)game.getHp() / (float)game.getMaxHp()) * 2.69f);
		shieldSprite.setWidth(100 * ((float)game.getShield() / (float)game.getMaxHp()) * 2.69f);
		scoreTxt = new Text(607, 8, gfx.getScoreFont(), String.format("%04d", game.getScore()), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		String targetsLeft = String.format("%02d", targetKills) + "LEFT";
		killTxt = new Text(605, 52.5f, gfx.getWaveFont(), targetsLeft, 30, buffer);
		hud.attachChild(killTxt);
		hud.attachChild(scoreTxt);
		moneyTxt = new Text(95, 50, gfx.getTimerFont(), String.format("%4d", game.getMoney()), 30, buffer);
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(moneyTxt);
		lowHPSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		lowHPSprite.registerEntityModifier(new AlphaModifier(10, 5, 2));
		hud.attachChild(hm.getGrenadeBg1Sprite());
		hud.attachChild(hm.getGrenadeBg2Sprite());
		hud.attachChild(hm.getGrenadeBg3Sprite());
		grenade1Sprite = hm.getGrenade1Sprite();
		grenade2Sprite = hm.getGrenade2Sprite();
		grenade3Sprite = hm.getGrenade3Sprite();
		grenade1Sprite.setVisible(false);
		grenade2Sprite.setVisible(false);
		grenade3Sprite.setVisible(false);
		// getNumGrenades must be 3 or fewer, since the loop indexes this three-slot array; each
		// counted slot is shown and made touchable.
		Sprite[] grenades = { grenade1Sprite, grenade2Sprite, grenade3Sprite };
		for (int i = 0; i < getNumGrenades(); i++) {
			grenades[i].setVisible(true);
			hud.registerTouchArea(grenades[i]);
		}
		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);
		// The gun and magazine are set before the HUD goes to the camera, so the first reload
		// fills bulletsLayer.
		setHUDGunCounter();
		mEngine.getCamera().setHUD(hud);
	}

	/**
	 * Equips the strongest weapon and splits its ammo pool into full magazines plus a remainder.
	 * Example: 25 bullets with capacity 8 give 3 magazines and a remainder of 1. A pool smaller
	 * than one magazine is forced to 1 magazine with a negative remainder: 5 − 8 = −3.
	 */
	private void setHUDGunCounter() throws IndexOutOfBoundsException {
		int mainWpn = playerData.getStrongestWeapon();
		int bulletType = game.getBulletType(mainWpn);
		gun = new Gun(mainWpn, 0);
		int magazine = 0;
		int bullets = 0;
		if(bulletType == 0) {
			magazine = playerData.getBullets() / gun.getCapacity();
			bullets = playerData.getBullets();
		} else if(bulletType == 1) {
			magazine = playerData.getSlugs() / gun.getCapacity();
			bullets = playerData.getSlugs();
		} else if(bulletType == 2) {
			magazine = playerData.getRounds() / gun.getCapacity();
			bullets = playerData.getRounds();
		} else {
			// Ammo types other than 0, 1 and 2 get an effectively endless magazine count and no
			// pool.
			magazine = 1000000000;
		}
		if (magazine == 0 && bullets > 0) magazine = 1;
		bullets = bullets - (gun.getCapacity() * magazine);
		gun.setBullets(bullets);
		gun.setMagazine(magazine);
		game.equipGun(gun);
		equipGun(gun, gunSprite);
		// With ammo, reload fills the first magazine. reload calls back here only when both counts
		// are 0, and then magazine is 0 and reload is not called again.
		if (magazine > 0) reload();
	}

	private void equipGun(Gun gun, final Sprite gs) throws IndexOutOfBoundsException {
		// The previous gun sprite is detached on the update thread; the new sprite is created and
		// attached right away.
		this.runOnUpdateThread(new Runnable() {
			public void run() {
				if (gs != null) {
					gs.detachSelf();
				}
			}
		});
		// Type 12 switches on burst fire. The new shot timer is only stored, not registered.
		isBurstFire = gun.getType() == 12 ? true : false;
		shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()), hm.getGunTextureRegion(gun.getType()), buffer);
		gunSprite.setZIndex(2);
		bulletsLayer.detachChildren();
		hud.attachChild(gunSprite);
	}

	private void changeMagazine(Gun gun, Text magazine) throws IndexOutOfBoundsException {
		playSound(sfx.getGunclipSound());
		magazineLayer.detachChildren();
		// Shows the spare magazines, i.e. the count minus the one loaded: 3 shows "2". It is
		// attached only with more than one magazine and a non-melee gun.
		magCountTxt = new Text(20, 380, gfx.getTimerFont(), String.valueOf((gun.getMagazine() - 1)), buffer);
		if (gun.getMagazine() > 1 && !gun.isMeleeWeapon()) {
			magazineLayer.attachChild(magCountTxt);
		}
	}

	private void reload() throws IndexOutOfBoundsException {
		// For a gun that is not a dropped gun, gameOverSetData runs before each reload; otherwise
		// the dropped-gun flag is cleared.
		if(!isDroppedGun) {
			gameOverSetData();
		} else {
			isDroppedGun = false;
		}
		// With no magazines and no bullets left, the loadout is rebuilt from player data.
		if(gun.getMagazine() <= 0 && gun.getBullets() <= 0) {
			setHUDGunCounter();
			changeMagazine(gun, magCountTxt);
		} else {
			bulletList.clear();
			gun.setBullets(gun.getCapacity());
			// Despite the names, y holds the template bullet's X and x its Y; each bullet sprite
			// advances y by the bullet width, so the row runs along X.
			float y = hm.getBulletSprite().getX();
			float x = hm.getBulletSprite().getY();
			// Sprites are drawn only while hasBullets holds and the gun is not melee, though the
			// gun's count is set to full capacity either way.
			if (hasBullets && !gun.isMeleeWeapon()) {
				for (int i = 0; i < gun.getBullets(); i++) {
					Sprite bulletSprite = new Sprite(y, x, hm.getBulletTextureRegion(gun.getType()), buffer);
					y += hm.getBulletWidth(gun.getType());
					bulletsLayer.attachChild(bulletSprite);
					bulletList.add(bulletSprite);
				}	
			}
		}
	}

	/**
	 * Runs after each enemy kill. Each remaining enemy (types below 13) gets a 50% chance of a
	 * morale check, and one whose morale is empty deserts. It is removed like a kill but not
	 * scored, and is marked with a -2 damage label.
	 */
	private void changeMorale() {
		ArrayList<Target> temp = new ArrayList<Target>();
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getType() < 13) {
				temp.add(targetList.get(i));
			}
		}
		for (int i = 0; i < temp.size(); i++) {
			final Target deserter = temp.get(i);
			if (rand.nextInt(2) == 1) {
				if (game.isMoraleEmpty(deserter.getMorale())) {
					gameScene.unregisterTouchArea(deserter);
					clearScenePoint(deserter, deserter.getPointOfEntry(), 0, false);
					game.setTargetCount(game.getTargetCount() - 1);
					// Mark the deserting enemy at its center
					float[] sceneCoords = deserter.getSceneCenterCoordinates();
					TouchEvent event = new TouchEvent();
					event.set(sceneCoords[0], sceneCoords[1]);  
					drawDamage(event, -2);					
					deserter.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					deserter.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
				}
			}
		}
		// The mission ends once every planned enemy has been placed (targetKills 0) and none are
		// left on scene. With more than 3 on scene, another spawn round is queued 1 to 2 s later
		// if placements remain.
		if (targetKills <= 0 && game.getTargetCount() == 0) {
			gameOver();
		} else {
			if (game.getTargetCount() > 3) {
				mEngine.registerUpdateHandler(new TimerHandler(rand.nextFloat() + 1, new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						if (targetKills > 0) {
							spawnMore();
						}
					}
				}));
			}
		}
	}

	@Override
	public void useGrenade() {
		if (grenadeCount > 0) {
			ArrayList<Target> temp = new ArrayList<Target>();
			for (int i = 0; i < targetList.size(); i++) {
				temp.add(targetList.get(i));
			}
			for (int i = 0; i < temp.size(); i++) {
				if (temp.get(i).getType() < 13) {
					hitEnemy(temp.get(i), false, true, true);
				} else {
					hitEnemy(temp.get(i), false, false, true);
				}
			}
			game.setGrenadesThrown(game.getGrenadesThrown() + 1);
			playSound(sfx.getGrenadeSound());
			// Slots empty from the top down to match pickUpGrenade's bottom-up filling: with 2
			// held, slot 2 is hidden.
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
			if (isVibrationOn) {
				mVibrator.vibrate(500);
			}
		} else {
			playSound(sfx.getDryfireSound());
		}
	}

	@Override
	public void removeBullet() {
		if(!gun.isMeleeWeapon()) {
			try {
				if (gun.getBullets() >= 0 && !isReloading) {
					if (bulletList.size() == gun.getBullets()) {
						gun.shoot();
						Sprite destroyRef = bulletList.get(gun.getBullets());
						if (destroyRef != null) {
							destroyRef.detachSelf();
							destroyRef.dispose();
						}
					}
					// The last entry is always popped from bulletList here, even when the detach
					// above was skipped.
					bulletList.remove(bulletList.size() - 1);
					if (gun.getBullets() == 0) {
						if (gun.getMagazine() > 0) {
							drawReloading(false);
						} else {
							reload();
						}
					}
				}
			} catch (IndexOutOfBoundsException e) {
				// An index error during sprite removal is logged and the shot still counts.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pickup reloads take half the gun's reload time. isReloading blocks firing in selectTargetHit
	 * and removeBullet until the timer clears it, restores the gun's alpha and refills through
	 * reload.
	 */
	private void drawReloading(boolean isPickup) {
		float reloadTime = gun.getReloadTime();
		if(isPickup) {
			reloadTime = reloadTime / 2;
		}
		changeMagazine(gun, magCountTxt);
		rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...", new TickerText.TickerTextOptions(
				HorizontalAlign.CENTER, 30), getVertexBufferObjectManager());
		rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10, 0));
		reloadTimer = new TimerHandler(reloadTime, new ITimerCallback() {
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
		gunSprite.registerEntityModifier(new AlphaModifier(reloadTime, 5, 0));
	}

	/**
	 * Must follow initSplashScene, since it detaches splashLogo. The sound manager is set before
	 * the HUD and game start use it.
	 */
	protected void loadFinished(SFXManager sfx) {
		this.sfx = sfx;
		splashLogo.detachSelf();
		onCreateHUD();
		gameStart();
	}

	/**
	 * Frees a spawn point: this class passes slot type 0 for enemies and 1 for hostages.
	 */
	protected abstract void clearScenePoint(final Target target, final int spawn, int type, final boolean isEnemy);

	/**
	 * Places the target at the spawn point in the given slot and returns the target added to
	 * targetList.
	 */
	protected abstract Target occupyScenePoint(Target target, int pointOfEntry, int type);

	/**
	 * Receives each enemy muzzle-flash sprite to attach for the scene.
	 */
	protected abstract void enemyShootForeground(Target target, int spawn, Sprite enemyShoot);

	@Override
	protected abstract void onCreateResources();

	@Override
	protected abstract Scene onCreateScene();

	@Override
	public abstract EngineOptions onCreateEngineOptions();

	/**
	 * Called after every spawn and drop to rebuild the game scene's touch areas.
	 */
	protected abstract void registerAllTouchAreas();

	protected abstract void attachSprites();

	protected abstract void getSprites();

}
