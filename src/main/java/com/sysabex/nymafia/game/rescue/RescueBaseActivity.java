/*
 * Runs a rescue round in which the player shoots enemies on the scene's spawn points while
 * bystanders (target types 13 and above) appear and must stay alive. initSplashScene shows a
 * loading scene, and loadFinished then builds the HUD and calls gameStart; gameStart, nextWave and
 * spawnMore chain through one-shot timers to fill the scene. Touches go through selectTargetHit,
 * which picks up items, throws grenades or fires the gun. Enemy hits pass through
 * enemyShootContinueBackground into setShield and setLives. The round ends through gameOver when
 * enough bystanders are saved or HP reaches zero; subclasses supply the spawn-point layout and the
 * drawing of enemy shots.
 */
package com.sysabex.nymafia.game.rescue;

import android.opengl.GLES20;
import android.os.Bundle;

import com.sysabex.nymafia.bean.Gun;
import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.data.MafiaDbAdapter;
import com.sysabex.nymafia.data.MafiaDbAdapter.GameMode;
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
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;

public abstract class RescueBaseActivity extends MafiaGame {

	protected static final String TAG = "RescueBase";
	
	protected ITimerCallback timerCallback;
	/**
	 * Reassigned by selectTargetHit, equipGun and addEnemy, so it holds only the most recently
	 * created timer; timers created earlier stay registered wherever they were attached.
	 */
	protected TimerHandler shotTimer;
	/**
	 * Created and registered on gameScene by drawReloading; its callback clears isReloading and
	 * calls reload.
	 */
	protected TimerHandler reloadTimer;
	protected TimerHandler timer;
	protected Text scoreTxt;
	/**
	 * HUD counter showing "N SAVED"; the hostage timer in addEnemy rewrites it, while nextWave
	 * declares a local variable of the same name for its banner.
	 */
	protected Text killTxt;
	protected Text moneyTxt;
	/**
	 * Rebuilt by every changeMagazine call and shown only while more than one magazine remains.
	 */
	protected Text magCountTxt;
	protected Text rldTxt;
	protected Sprite gunSprite;
	/**
	 * Taken from hm in onCreateHUD, then replaced by a fresh sprite each time setLives turns the
	 * low-HP redout on.
	 */
	protected Sprite lowHPSprite;
	protected Sprite healthSprite;
	/**
	 * Its width tracks the shield on the same 269-pixel scale as the health bar, measured against
	 * max HP.
	 */
	protected Sprite shieldSprite;
	protected Sprite hudMoneySprite;
	protected Sprite splashLogo;
	/**
	 * The three grenade icons are revealed from 1 upward by pickUpGrenade and onCreateHUD, and
	 * hidden from 3 downward by useGrenade, so the visible count mirrors grenadeCount up to 3.
	 */
	protected Sprite grenade1Sprite;
	protected Sprite grenade2Sprite;
	protected Sprite grenade3Sprite;
	/**
	 * Created in onCreate; addItemDrop attaches every item drop to this layer.
	 */
	protected Entity foregroundLayer;
	
	protected int mainWpnMags = 10;
	/**
	 * Passed to getRandomEnemy on each refill in spawnMore.
	 */
	protected int enemyRange = 8;
	/**
	 * Number of bystanders whose save ends the round with "MISSION SUCCESS"; it also appears in
	 * the nextWave banner.
	 */
	protected int targetSaves = 10;
	/**
	 * Incremented only by the three-second hostage timer registered in addEnemy.
	 */
	protected int hostagesSaved = 0;
	
	public abstract EngineOptions onCreateEngineOptions();
	protected abstract void onCreateResources();
	protected abstract Scene onCreateScene();
	protected abstract void attachSprites();
	/**
	 * Callers pass type 0 for an enemy point and type 1 for a bystander point.
	 */
	protected abstract void clearScenePoint(Target target, int pointOfEntry, int type, boolean isDead);
	/**
	 * The returned Target is what callers tag with user data and add to targetList, so it must be
	 * the entity actually placed on the scene.
	 */
	protected abstract Target occupyScenePoint(Target target, int pointOfEntry, int type);
	protected abstract void enemyShootForeground(final Target enemy, final int spawn, final Sprite gunshot);
	/**
	 * Called after every spawn and every drop; the callers then register the three grenade sprites
	 * on gameScene themselves.
	 */
	protected abstract void registerAllTouchAreas();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		// Created before any scene is built so that addItemDrop always has a layer to attach drops
		// to.
		foregroundLayer = new Entity();
		
		// set grenade count
		grenadeCount = getNumGrenades();
	}
	
	protected void initSplashScene() {
		loadScene = new Scene();
		
		loadScene.attachChild(gfx.getGameOverBgSprite());
		
		// The 470,300 position is overwritten just below by the centring calculation.
		splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
		splashLogo.setPosition(x, y - 30);
		loadScene.attachChild(splashLogo);
		
		// The ticker reveals "LOADING..." at 7 characters per second and is centred 100 pixels
		// below the middle of the camera.
		Text loadTxt = new TickerText(0f, 0f, gfx.getReloadFont(), "LOADING...", new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7.0f), this.getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		loadTxt.setPosition(x, y + 100);
		loadScene.attachChild(loadTxt);
		
		String tips = Mission.getMissionLoadingString(3);
		gfx.getTipsFont().load();
		Text tipsTxt = new Text(0f, 0f, gfx.getTipsFont(), tips, buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		tipsTxt.setAutoWrapWidth(650f);
		// Measured after the wrap settings above, so the centring uses the size of the wrapped
		// text, 180 pixels below the middle.
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(x, y + 180);
		loadScene.attachChild(tipsTxt);
	}
	
	/**
	 * Sets the mode flags, then scales "READY" up from 0 to 1 over 2 seconds; a one-shot engine
	 * timer removes it after 2 seconds and calls nextWave.
	 */
	protected void gameStart() {
		game.setArcadeMode(true);
		// The ordinal comparison picks the arcade/story flag, while the game mode itself is always
		// set to ARCADE.
		game.setArcadeOrStoryMode(getGameMode() == MafiaDbAdapter.GameMode.ARCADE.ordinal() ? GameMode.ARCADE : GameMode.STORY);
		game.setGameMode(GameMode.ARCADE);
		game.setStageNumber(getArcadeLevel());
		
		final Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", this.getVertexBufferObjectManager());
		int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;
		hud.attachChild(ready);
		ready.registerEntityModifier(new ScaleModifier(2f, 0f, 1f));
		// The centre is computed from the unscaled size, so the text grows around its final
		// centred position.
		ready.setPosition(x, y);
		
		mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler arg0) {
				ready.detachSelf();
				ready.dispose();
				nextWave();
			}
		}));
	}
	
	/**
	 * Touch dispatch keyed on the touched sprite's user-data string; each touch area that reaches
	 * here must be a Sprite with non-null user data, otherwise the cast or toString fails. Items
	 * and grenades react only on action-down, while the firing branch does not check the touch
	 * action.
	 */
	public void selectTargetHit(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) throws IndexOutOfBoundsException {
		Sprite s = (Sprite) pTouchArea;
		String userData = s.getUserData().toString();
		if(userData.contentEquals("item")) {
			if(pSceneTouchEvent.isActionDown()) {
				drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item)pTouchArea);
			}
		} else if(userData.contentEquals("grenade")) {
			if(pSceneTouchEvent.isActionDown()) {
				useGrenade();
			}
		} else {
			// Firing is blocked with no bullets, while reloading, or during the rate-of-fire
			// cooldown; only the first two play the dry-fire sound, so a cooldown block is silent.
			if(!hasBullets || !readyToFire || isReloading) {
				if(!hasBullets || isReloading) {
					playSound(sfx.getDryfireSound());
				}
			} else {
				// A new timer of gun.getRateOfFire() seconds runs shotCallback; readyToFire stays
				// false until something sets it again.
				shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
				gameScene.registerUpdateHandler(shotTimer);
				if(!shotTimer.isTimerCallbackTriggered())
					readyToFire = false;

				// fire shot
				playSound(sfx.getGunshotSound(gun.getType()));
				vibrate(20);
				if(userData.contentEquals("enemy") || userData.contentEquals("hostage") || userData.contentEquals("item")) {
					// hit enemy
					int dmg = hitEnemy((Target)pTouchArea, pTouchAreaLocalY <= 40 ? true : false, userData.contentEquals("enemy") ? true : false, false);
					drawDamage(pSceneTouchEvent, dmg);
					drawGunshot(pTouchArea, pSceneTouchEvent, true);
					removeBullet();
				} else {
					// Touches on anything else still spend a bullet and draw the shot, and are
					// recorded as a miss.
					drawGunshot(pTouchArea, pSceneTouchEvent, false);
					removeBullet();
					
					game.missedShot();
				}
				
				// The per-shot hook is skipped while isDroppedGun is set; game.shotFired below
				// runs for every fired shot.
				if(!isDroppedGun) {
					shotFired();
				}
				
				game.shotFired();
			}
		}
	}
	
	protected void nextWave() {
		// With targetSaves at 10 the banner reads "SAVE 10 BYSTANDERS"; the 100 is the text's
		// character capacity.
		final Text killTxt = new Text(0, 0, gfx.getGameOverBigFont(), "SAVE " + targetSaves + " BYSTANDERS", 100, this.getVertexBufferObjectManager());
		int x = (int) (MafiaScene.CAMERA_WIDTH - killTxt.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - killTxt.getHeight()) / 2;
		hud.attachChild(killTxt);
		killTxt.registerEntityModifier(new ScaleModifier(2f, 0f, 1f));
		killTxt.setPosition(x, y);
		
		// One-shot engine timer: 1.5 seconds after the banner appears it is removed and the first
		// refill runs.
		mEngine.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler arg0) {
				killTxt.detachSelf();
				killTxt.dispose();
				spawnMore();
			}
		}));
	}
	
	private void spawnMore() {
		// A 40% chance of one bystander at a non-enemy spawn point, placed before the enemy loop
		// so it counts toward the half-full limit.
		if(game.isChance(40)) {
			addEnemy(getRandomHostage(), getRandomSpawnPoint(false));
		}

		// Adds enemies at random enemy points until half or all points are taken or the game ends;
		// when a chosen point is already occupied, addEnemy places nothing and the loop draws
		// again.
		while(!isAllPointsOccupied() && !isGameOver && !isHalfPointsOccupied()) {
			addEnemy(getRandomEnemy(enemyRange), getRandomSpawnPoint(true));
		}
	}

	public void gameOver() {
		// The flag makes repeat calls do nothing, since the hostage timer, hitEnemy and setLives
		// can all trigger the end.
		if(!isGameOver) {
			this.isGameOver = true;
			gameOverSetData();
			String message = "GAME OVER";
			// The success text depends only on the save count; any other call, such as HP reaching
			// zero, shows "GAME OVER".
			if(hostagesSaved >= targetSaves)
				message = "MISSION SUCCESS";
			final Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), message, this.getVertexBufferObjectManager());
			int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
			int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;
			hud.attachChild(gameOverTxt);
			gameOverTxt.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
			gameOverTxt.registerEntityModifier(new ScaleModifier(2f, 0f, 1f));
			gameOverTxt.setPosition(x, y);
			
			// fade out the game scene
			gameScene.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// Starts at the 2-second mark, once the banner has finished scaling, and fades
					// the whole game scene to transparent over 2 seconds.
					gameScene.registerEntityModifier(new AlphaModifier(2.0f, 1f, 0f));
				}
			}));
			
			// switch to the game over screen once the fade is done
			gameScene.registerUpdateHandler(new TimerHandler(4f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// At 4 seconds, when the fade is complete, the game-over activity is started
					// and this activity closes.
					startActivity(game.gameOver());
					finish();
				}
			}));
		}
	}
	
	/**
	 * Returns false and does nothing for a dead enemy; otherwise plays the shot, applies any hit
	 * to shield and HP, shows the muzzle sprite for 0.75 seconds, and returns true.
	 */
	protected boolean enemyShootContinueBackground(Target enemy, int spawn, final Sprite gunshot) {
		boolean ret = false;
		if(!enemy.isDead()) {
			playSound(sfx.getEnemyShootSound(enemy.getType()));
			// Accuracy is the hit chance; a miss only adds to the dodged-bullet count.
			if(game.isHit(enemy.getAccuracy())) {
				int damage = enemy.getDamage();

				if (game.getDifficulty() != 0) {
					// Crit chance is half the accuracy, so 60 accuracy gives a 30% chance.
					// Difficulty 1 passes that chance without a headshot, higher difficulties also
					// roll a headshot, and difficulty 0 uses neither.
					int crit = enemy.getAccuracy() / 2;
					boolean headshot = game.isChance(crit);
					if (game.getDifficulty() == 1) {
						damage = game.calculateDamage(damage, crit, false);
					} else {
						damage = game.calculateDamage(damage, crit, headshot);
					}
				} else {
					damage = game.calculateDamage(damage, 0, false);
				}

				// Strength soaks a third of its value, truncated: strength 10 removes 3 points,
				// and the result is clamped at zero.
				damage -= (int)(playerData.getStrength() * .33f);
				if (damage < 0) damage = 0;

				game.enemyHit(enemy.getType(), damage);
				if(game.getShield() > 0) {
					// The shield absorbs first. With shield 5 and damage 8, 3 points pass through
					// to HP and the shield empties; damage exactly equal to the shield takes the
					// else branch and leaves HP untouched.
					if(game.getShield() - damage < 0) {
						// damage that goes through the remaining shield
						int damageFinal = damage - game.getShield();
						game.setShield(0);
						// The bar is zeroed directly here because setShield is not called on this
						// path.
						shieldSprite.setWidth(0);
						game.setLives(game.getHp() - damageFinal);
						// setLives expects game HP to be updated already, since it rebuilds the
						// previous HP by adding the damage back.
						setLives(damageFinal, true);
					} else {
						game.setShield(game.getShield() - damage);
						setShield(damage, true);
					}
				} else {
					game.setLives(game.getHp() - damage);
					setLives(damage, true);
				}
			} else {
				game.setBulletsDodged(game.getBulletsDodged() + 1);
			}
			// The flash is mirrored to match a mirrored enemy and scaled to the spawn point's
			// enemy scale.
			gunshot.setFlippedHorizontal(enemy.isReversed());
			gunshot.setScale(getSceneEnemyScale(spawn));
			gunshot.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
			gameScene.registerUpdateHandler(new TimerHandler(.75f, new ITimerCallback() {

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					// The detach is deferred to the update thread so the scene graph is not
					// changed from inside a timer callback.
					RescueBaseActivity.this.runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							gunshot.detachSelf();						
							gameScene.unregisterUpdateHandler(pTimerHandler);
						}
					});				
				}
			}));
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Animates the health bar after game HP has already changed: prevHP is rebuilt by undoing the
	 * change, and the handler steps toward the current HP by 3 per frame. Going from 100 to 91
	 * draws 97, 94 and 91, then the handler unregisters itself.
	 */
	private void setLives(final int damage, final boolean isDamage) {
		final int prevHP;
		if(isDamage) {
			game.setDamageSustained(game.getDamageSustained() + damage);
			changeHealthbar(true, true, damage);
			prevHP = game.getHp() + damage;
		} else {
			game.setDamageHealed(game.getDamageHealed() + damage);
			changeHealthbar(true, false, damage);
			prevHP = game.getHp() - damage;
		}

		gameScene.registerUpdateHandler(new IUpdateHandler() {
			
			// Each anonymous handler keeps its own copy, so overlapping animations run
			// independently.
			int hp = prevHP;
					
			@Override
			public void reset() {}
	
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(hp != game.getHp()) {
					if(!isDamage) {
						// The clamp stops the step from overshooting when the remaining gap is not
						// a multiple of 3.
						hp += 3;
						if (hp > game.getHp()) {
							hp = game.getHp();
						}
					} else {
						hp -= 3;
						if(hp < game.getHp()) {
							hp = game.getHp();
						}
					}
					
					RescueBaseActivity.this.runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							// The bar is 269 pixels at full HP: hp 150 of max 200 gives 75 × 2.69
							// = 201.75 pixels.
							float width = (float)hp * (100f / (float)game.getMaxHp());
							float healthBarLength = width * 2.69f;
							if(game.getHp() > 0) {
								healthSprite.setWidth(healthBarLength);
							} else {
								healthSprite.setWidth(0f);
							}
						}
					});
					reset();
				} else {
					gameScene.unregisterUpdateHandler(this);
				}
			}
		});
		// The red low-HP overlay starts once when HP turns low; when HP recovers, the current
		// overlay fades out over 2 seconds and is then detached and disposed.
		if(game.isLowHp() && !game.isRedout()) {
			lowHPSprite = new Sprite(0f, 0f, hm.getLowHPRegion(), buffer);
			hud.attachChild(lowHPSprite);
			game.setRedout(true);
		} else if (game.isRedout() && !game.isLowHp()) {
			// Captured so that the overlay removed later is the one fading now, even if
			// lowHPSprite is replaced meanwhile.
			final Sprite fadingSprite = lowHPSprite;
			lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
			lowHPSprite.registerEntityModifier(new AlphaModifier(2.0f, 1f, 0f));
			game.setRedout(false);
			mEngine.registerUpdateHandler(new TimerHandler(2.0f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					RescueBaseActivity.this.runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							fadingSprite.detachSelf();
							if(!fadingSprite.isDisposed())
								fadingSprite.dispose();
						}
					});					
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
		// Reaching zero HP ends the round from here as well as through any other trigger.
		if(game.getHp() <= 0 && !isGameOver) {
			gameOver();
		}
	}
	
	/**
	 * Same stepped animation as setLives, but for the shield bar; it records no statistics, has no
	 * redout and no game-over check.
	 */
	private void setShield(final int value, final boolean isDamage) {
		final int prevShield;
		if(isDamage) {
			changeHealthbar(false, true, value);
			prevShield = game.getShield() + value;
		} else {
			changeHealthbar(false, false, value);
			prevShield = game.getShield() - value;
		}
		
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			
			int hp = prevShield;
					
			@Override
			public void reset() {}
	
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(hp != game.getShield()) {
					if(!isDamage) {
						hp += 3;
						if (hp > game.getShield()) {
							hp = game.getShield();
						}
					} else {
						hp -= 3;
						if(hp < game.getShield()) {
							hp = game.getShield();
						}
					}
					
					RescueBaseActivity.this.runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							// The shield is scaled against max HP, so a shield equal to max HP
							// fills the full 269 pixels.
							float width = (float)hp * (100f / (float)game.getMaxHp());
							float healthBarLength = width * 2.69f;	
							if(game.getShield() > 0) {
								shieldSprite.setWidth(healthBarLength);
							} else {
								shieldSprite.setWidth(0f);
							}
						}
					});
					reset();
				} else {
					gameScene.unregisterUpdateHandler(this);
				}
			}
		});
	}

	private void addEnemy(final int type, int spawn) {
		// Picks one of five sprite variants, from 1 to 5, for the target's texture.
		final int variation = rand.nextInt(5) + 1;
		if(type >= 13) {
			final int x = getHostageSpawnPointX(spawn);
			final int y = getHostageSpawnPointY(spawn);
			// The target is built before the occupancy check below; when the point is taken it
			// never enters targetList or the counts.
			final Target target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, spawn, type, variation, game.getDifficulty());

			// the hostage counts as saved after 3 seconds on the scene
			target.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// A bystander killed before the timer ends is not counted as saved and only
					// drops its timer.
					if(target.isDead()) {
						target.unregisterUpdateHandler(pTimerHandler);
						return;
					}
					// target successfully saved
					hostagesSaved++;
					killTxt.setText(hostagesSaved + " SAVED");
					
					// The end of the round is triggered here, but the rest of this callback still
					// runs; the refill below is skipped because of isGameOver.
					if(hostagesSaved >= targetSaves)
						gameOver();

					// play thank sound
					playSound(sfx.getThankYouSound());
					game.setTotalSaves(game.getTotalSaves() + 1);
					gameScene.unregisterTouchArea(target);
					// Frees the bystander point (type 1) so later spawns can reuse it.
					clearScenePoint(target, target.getPointOfEntry(), 1, false);
					game.setHostageCount(game.getHostageCount() - 1);
					// A refill stops at half the points, bystanders included, so one that they held
					// back is asked for again as a bystander leaves, by the kill's rule.
					if (game.getTargetCount() < 3 && !isGameOver) {
						mEngine.registerUpdateHandler(new TimerHandler(1f + rand.nextFloat(), new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								spawnMore();
							}
						}));
					}
					// A 50% chance of a drop chosen by game.getEnemyDrop(), owned by the
					// bystander's type.
					if (game.isChance(50)) {
						addItemDrop(game.getEnemyDrop(), target.getType());
					}
				}
			}));

			// A coin flip mirrors the target; the reversed flag later mirrors its gunshot sprite
			// too.
			if(rand.nextInt(2) == 1) {
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}
			if (!isScenePointOccupied(spawn, 1)) {
				// play scream
				playSound(sfx.getScreamSound());
				Target hostage = occupyScenePoint(target, target.getPointOfEntry(), 1);
				hostage.setUserData("hostage");
				targetList.add(hostage);
				removeBulletHoles();
				game.setHostageCount(game.getHostageCount() + 1);
			}
		} else {
			final int x = getSpawnPointX(spawn);
			final int y = getSpawnPointY(spawn);
			final Target target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, spawn, type, variation, game.getDifficulty());
			if(rand.nextInt(2) == 1) {
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}

			// The shot interval is the target's speed in seconds, so speed 2 fires every 2
			// seconds; the timer unregisters itself once the target dies or the game ends.
			shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if(!target.isDead() && !isGameOver) {
						// The spawn coordinates captured at creation are passed on, so the flash
						// is drawn at the spawn position.
						enemyShoot(target, target.getPointOfEntry(), x, y);
					} else {
						target.unregisterUpdateHandler(pTimerHandler);
					}
				}
			});
			// the enemy keeps shooting at its own speed
			shotTimer.setAutoReset(true);
			target.registerUpdateHandler(shotTimer);

			if(!isScenePointOccupied(spawn, 0)) {
				Target enemy = occupyScenePoint(target, target.getPointOfEntry(), 0);
				
				game.spawnedEnemy(type);
				
				enemy.setUserData("enemy");
				targetList.add(enemy);
				removeBulletHoles();
				game.setTargetCount(game.getTargetCount() + 1);
			}
		}
		
		// Touch areas are registered again after each spawn so the new target becomes hittable.
		registerAllTouchAreas();
		gameScene.registerTouchArea(grenade3Sprite);
		gameScene.registerTouchArea(grenade2Sprite);
		gameScene.registerTouchArea(grenade1Sprite);
	}
	
	/**
	 * Adds a spinning drop that removes itself after a few seconds unless picked up first; nothing
	 * is added once the game is over.
	 */
	private void addItemDrop(int type, int owner) {
		if (!isGameOver) {
			final Item drop = new Item(gfx.getItemDropRegion(type), buffer, type, owner);

			int removeTime;
			// Drop types 7, 9, 11 and 13 last 2 seconds and all others 4; a type argument of 13
			// then shortens this to 1 second.
			if (drop.getType() == 9 || drop.getType() == 7 || drop.getType() == 11 || drop.getType() == 13) {
				removeTime = 2;
			} else {
				removeTime = 4;
			}

			if (type == 13) removeTime = 1;

			// Types 7, 9 and 11 spin one full turn over their lifetime and the rest four turns, so
			// a 4-second drop turns at 360 degrees per second.
			if (drop.getType() == 9 || drop.getType() == 7 || drop.getType() == 11) {
				drop.registerEntityModifier(new RotationByModifier(removeTime, 360));
			} else {
				drop.registerEntityModifier(new RotationByModifier(removeTime, 1440));
			}

			drop.registerUpdateHandler(new TimerHandler(removeTime, new ITimerCallback() {
				
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					RescueBaseActivity.this.runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							drop.detachSelf();
							drop.dispose();
							// The drop may already have left dropList through a pickup in
							// getItemDrop.
							if (dropList.contains(drop)) {
								dropList.remove(drop);
							}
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
	 * Builds the HUD from player data and installs it on the camera; it must run before gameStart,
	 * which attaches its banners to hud.
	 */
	public void onCreateHUD() {
		game.setHp(playerData.getHp());
		game.setMaxHp(playerData.getMaxHp());
		// The player's shield is a percentage of max HP: shield 50 with max HP 200 gives 100
		// shield points.
		float shield = ((float)playerData.getShield() / 100f) * playerData.getMaxHp();
		game.setShield((int) shield);
		// hud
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

		// HP 150 of max 200 gives 75 × 2.69 = 201.75 pixels, on the same scale setLives uses.
		float lives = (float) game.getHp() / (float) game.getMaxHp() * 100f;
		float healthBarLength = lives * 2.69f;
		healthSprite.setWidth(healthBarLength);
		shieldSprite.setWidth(((float) game.getShield() / (float) game.getMaxHp() * 100f) * 2.69f);

		// The score is zero-padded to four digits, so 42 shows as "0042"; money below is
		// space-padded instead.
		scoreTxt = new Text(607, 8, gfx.getScoreFont(), String.format("%04d", game.getScore()), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(scoreTxt);

		killTxt = new Text(605, 52.5f, gfx.getWaveFont(), hostagesSaved + " SAVED", 30, buffer);
		hud.attachChild(killTxt);

		moneyTxt = new Text(95, 50, gfx.getTimerFont(), String.format("%4d", game.getMoney()), 30, buffer);
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(moneyTxt);

		lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
		lowHPSprite.registerEntityModifier(new AlphaModifier(10f, 5f, 2f));

		// grenades
		hud.attachChild(hm.getGrenadeBg1Sprite());
		hud.attachChild(hm.getGrenadeBg2Sprite());
		hud.attachChild(hm.getGrenadeBg3Sprite());

		grenade1Sprite = hm.getGrenade1Sprite();
		grenade2Sprite = hm.getGrenade2Sprite();
		grenade3Sprite = hm.getGrenade3Sprite();
		grenade1Sprite.setVisible(false);
		grenade2Sprite.setVisible(false);
		grenade3Sprite.setVisible(false);
		Sprite[] grenCount = {grenade1Sprite, grenade2Sprite, grenade3Sprite};
		// Only the first getNumGrenades() icons are shown and made touchable on the HUD.
		for(int i = 0; i < getNumGrenades(); i++) {
			grenCount[i].setVisible(true);
			hud.registerTouchArea(grenCount[i]);
		}
		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);
		// Equips the gun and loads its first magazine before the HUD is set on the camera.
		setHUDGunCounter();
		mEngine.getCamera().setHUD(hud);
	}
	

	/**
	 * Equips the player's strongest weapon, with its magazine count taken from the matching ammo
	 * pool. A pool of 30 with capacity 12 gives 2 magazines and 30 − 24 = 6 loose bullets; a
	 * partial pool with no full magazine still counts as 1 magazine.
	 */
	private void setHUDGunCounter() throws IndexOutOfBoundsException{

		// get the gun type from player
		int gunType = playerData.getStrongestWeapon();

		// get the bullet type for the gun
		int bulletType = game.getBulletType(gunType);
		// The Gun is first built with 0 magazines only so its capacity can be read.
		int bullets = 0;

		// gun capacity and magazine count, magazine starts at 0
		int capacity;
		int magazine = 0;


		// create a new gun and get the capacity for that gun from the Gun class
		gun = new Gun(gunType, magazine);
		capacity = gun.getCapacity();
		// depending on the bullet type, check how many magazines the player has
		if (bulletType == 0) {
			magazine = playerData.getBullets() / capacity;
			bullets = playerData.getBullets();
		} else if(bulletType == 1) {
			magazine = playerData.getSlugs() / capacity;
			bullets = playerData.getSlugs();
		} else if(bulletType == 2) {
			magazine = playerData.getRounds() / capacity;
			bullets = playerData.getRounds();
		} else {
			// A bullet type outside 0–2 gets a huge magazine count in place of an ammo pool.
			magazine = 1000000000;
		}

		// leftover bullets that don't fill a magazine still make one magazine
		if(magazine == 0 && bullets > 0)
			magazine = 1;

		// subtract the bullets held in the magazines
		bullets -= capacity * magazine;

		// set the new number of bullets and number of magazines
		gun.setBullets(bullets);
		gun.setMagazine(magazine);

		game.equipGun(gun);

		// equip the gun
		equipGun(gun, gunSprite);

		// Loads the first magazine only when there is ammunition.
		if (magazine > 0) reload();
	}

	/**
	 * Replaces the HUD gun sprite: the old sprite's detach is deferred to the update thread, while
	 * the new sprite is created and attached at once, so gunSprite already points at the new one.
	 */
	private void equipGun(final Gun gun, final Sprite gunSpr) throws IndexOutOfBoundsException {
		runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				if (gunSpr != null) {
					gunSpr.detachSelf();
				}
			}
		});
		// Gun type 12 switches burst fire on; every other type turns it off.
		isBurstFire = gun.getType() == 12 ? true : false;
		shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()), hm.getGunTextureRegion(gun.getType()), buffer);
		gunSprite.setZIndex(2);
		// clear the bullets of the previous gun

		bulletsLayer.detachChildren();
		// The bullet icons are cleared first; reload draws them again for the new gun.
		hud.attachChild(gunSprite);
	}

	private void reload() throws IndexOutOfBoundsException {
		// A reload normally saves game data first; after a dropped gun it only clears that flag.
		if(!isDroppedGun)
			gameOverSetData();
		else
			isDroppedGun = false;
		// if the player's current gun has no bullets and no magazines left,
		// equip the strongest gun again
		// else refill gun's bullet count
		if(gun.getMagazine() <= 0 && gun.getBullets() <= 0) {
			// An empty gun with no magazines left is replaced by the strongest weapon again;
			// setHUDGunCounter calls reload only when that gun has ammunition, which ends the
			// cycle.
			setHUDGunCounter();
			changeMagazine(gun, magCountTxt);
		} else {
			// reload gun
			bulletList.clear();
			// Refills to full capacity and redraws one icon per bullet, stepping right by the
			// bullet width, so bulletList matches the bullet count, as removeBullet requires.
			gun.setBullets(gun.getCapacity());

			// bullet spacing
			float x = hm.getBulletSprite().getX();
			float y = hm.getBulletSprite().getY();

			// get the sprite for bullets and draw them
			if(hasBullets && !gun.isMeleeWeapon()) {
				for(int i = 0; i < gun.getBullets(); i++) {
					Sprite bulletSprite = new Sprite(x, y, hm.getBulletTextureRegion(gun.getType()), buffer);
					x += hm.getBulletWidth(gun.getType());
					bulletsLayer.attachChild(bulletSprite);
					bulletList.add(bulletSprite);
				}
			}
		}
	}
	
	private void changeMagazine(Gun gun, Text mag) throws IndexOutOfBoundsException {
		playSound(sfx.getGunclipSound());
		magazineLayer.detachChildren();
		
		// draw magazine counter
		magCountTxt = new Text(20, 380, gfx.getTimerFont(), String.valueOf(gun.getMagazine() - 1), buffer);
		// The counter shows magazines minus one, so 3 magazines display "2"; it is hidden at one
		// magazine or for melee weapons.
		if(gun.getMagazine() > 1 && !gun.isMeleeWeapon())
			magazineLayer.attachChild(magCountTxt);
	}
	
	/**
	 * The player's stock always gains the grenade, but the HUD count stops at 3 and reveals icons
	 * in order 1, 2, 3.
	 */
	private void pickUpGrenade() {
		playerData.addedGrenades(1);
		if(grenadeCount < 3) {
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

	/**
	 * Returns the damage dealt, or 0 when the target is not targetable or a grenade misses. Any
	 * target found dead afterwards gets the kill handling: drops, score, freeing its point,
	 * possibly a new bystander, and the refill or success check.
	 */
	public int hitEnemy(Target target, boolean isHeadshot, boolean isEnemy, boolean isGrenade) {
		int damage = 0;
		if(target.isTargetable()) {
			if(!isGrenade) {
				damage = game.calculateDamage(gun.getDamage(), gun.getCrit(), isHeadshot);
				// Melee adds half the strength plus a random 0 to half of it: strength 10 adds 5
				// to 10.
				if (gun.isMeleeWeapon()) {
					int strength = playerData.getStrength();
					if (strength / 2 >= 0) {
						damage += (strength / 2) + rand.nextInt((strength / 2) + 1);
					}
				}
				damage = target.shootTarget(damage);
				game.setBestShot(damage);
			} else {
				// Grenade damage is shown 10 pixels left of and 70 above the target's centre
				// through a synthetic touch event.
				float[] values = target.getSceneCenterCoordinates();
				TouchEvent te = new TouchEvent();
				te.set(values[0] - 10, values[1] - 70);
				if(game.isHit(100)) {
					damage = game.calculateDamage(100, 50, false);
					damage = target.shootTarget(damage);
					drawDamage(te, damage);
					drawGunshot(target, te, true);
				}
			}
		}
		
		if(target.isDead()) {
			target.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(.2f, 1f, 0f));

			game.killedEnemy(target.getType());

			// A 15% chance of a type-5 drop, which getItemDrop turns into money, and a 7% chance
			// of a ruby drop for targets that can drop rubies.
			if(game.isChance(15))
				addItemDrop(5, target.getType());
			if (target.canDropRuby() && game.isChance(7)) {
				addItemDrop(13, target.getType());
			}

			if(isEnemy) {
				playSound(sfx.getRandomGruntSound());
				// Type 11 enemies also have a 10% chance of a type-10 drop, which getItemDrop
				// turns into a grenade.
				if(target.getType() == 11) {
					if(game.isChance(10))
						addItemDrop(10, target.getType());
				}
				// Enemy kills use the current multiplier: kill score 50 during a 2x pickup adds
				// 100. Bystander kills below add their kill score without it.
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
			} else {
				clearScenePoint(target, target.getPointOfEntry(), 1, false);
				game.setHostageCount(game.getHostageCount() - 1);
				game.setHostagesKilled(game.getHostagesKilled() + 1);
				game.setScore(game.getScore() + target.getKillScore());
			}
			gameScene.unregisterTouchArea(target);
			// While the bystander count is within the maximum, an even roll spawns a new
			// bystander: a spawn rate of 4 gives 2 chances in 4, and a rate of 3 gives 2 in 3.
			if (game.getHostageCount() <= game.getMaxHostage()) {
				int hostage = rand.nextInt(game.getHostageSpawnRate());
				if (hostage % 2 == 0) {
					addEnemy(getRandomHostage(), getRandomSpawnPoint(false));
				}
			}

			// mission ends once enough hostages are saved
			if(hostagesSaved >= targetSaves)
				gameOver();

			else if(game.getTargetCount() < 3 && !isGameOver) {
				// spawn a random mix of enemies
				mEngine.registerUpdateHandler(new TimerHandler(1f + rand.nextFloat(), new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						// Fewer than three enemies left brings a refill 1 to 2 seconds after the
						// kill, unless the round has just ended by the save count.
						spawnMore();
					}
				}));
			}
		}
		
		return damage;
	}
	
	/**
	 * Spends one bullet and its HUD icon. With 6 bullets and 6 icons, gun.shoot leaves 5, the icon
	 * at index 5 is detached, and the last list entry is dropped; at zero bullets it reloads, or
	 * re-equips when no magazine remains.
	 */
	@Override
	public void removeBullet() throws IndexOutOfBoundsException {
		if (!gun.isMeleeWeapon()) {
			try {
				// The reload check keeps a shot during a reload from removing icons.
				if (gun.getBullets() >= 0 && !isReloading) {
					if (bulletList.size() == gun.getBullets()) {
						gun.shoot();
						Sprite bulletSprite = bulletList.get(gun.getBullets());
						if (bulletSprite != null) {
							bulletSprite.detachSelf();
							bulletSprite.dispose();
						}
					}
					bulletList.remove(bulletList.size() - 1);
					// At zero bullets a remaining magazine starts the timed reload, while an empty
					// gun goes straight to reload, which swaps in the strongest weapon.
					if(gun.getBullets() == 0) {
						if(gun.getMagazine() > 0)
							drawReloading(false);
						else
							reload();
					}
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void drawReloading(boolean isPickup) {
		// A pickup would halve the reload time, so 2 seconds becomes 1; this class always passes
		// false.
		final float reloadTime = isPickup ? gun.getReloadTime() / 2f : gun.getReloadTime();

		changeMagazine(gun, magCountTxt);
		rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...", new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 30.0f), this.getVertexBufferObjectManager());
		rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10f, 0f));
		reloadTimer = new TimerHandler(reloadTime, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				isReloading = false;

				rldTxt.detachSelf();
				gunSprite.clearEntityModifiers();
				gunSprite.setAlpha(1f);

				reload();
			}
		});

		// While this flag is set, selectTargetHit dry-fires; the timer callback clears it before
		// refilling.
		isReloading = true;

		gameScene.attachChild(rldTxt);
		gameScene.registerUpdateHandler(reloadTimer);

		// The gun sprite fades over the reload time and the callback restores its full alpha.
		gunSprite.registerEntityModifier(new AlphaModifier(reloadTime, 5f, 0f));
	}

	/**
	 * After each enemy kill, every remaining enemy has a coin flip to have its morale tested;
	 * those whose morale is empty leave the scene without dying or scoring.
	 */
	@SuppressWarnings("unchecked")
	private void changeMorale() {
		// Iterates over a copy holding only enemies (types below 13), so changes to targetList
		// during the loop do not shift its indices.
		ArrayList<Target> temp = new ArrayList<Target>();
		for(int i = 0; i < targetList.size(); i++) {
			if(targetList.get(i).getType() < 13) {
				temp.add(targetList.get(i));
			}
		}

		// enemies whose morale runs out may flee the scene
		for(int i = 0; i < temp.size(); i++) {
			Target target = temp.get(i);
			if(rand.nextInt(2) == 1) {
				if(game.isMoraleEmpty(target.getMorale())) {
					gameScene.unregisterTouchArea(target);
					clearScenePoint(target, target.getPointOfEntry(), 0, false);
					game.setTargetCount(game.getTargetCount() - 1);
					float[] values = target.getSceneCenterCoordinates();
					TouchEvent touch = new TouchEvent();
					touch.set(values[0], values[1]);
					// The flee marker passes -2 to drawDamage in place of a damage amount.
					drawDamage(touch, -2);
					target.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
					target.registerEntityModifier(new AlphaModifier(.2f, 1f, 0f));
				}
			}
		}
	}

	/**
	 * Hits every target present when the grenade is thrown, bystanders included, then hides the
	 * highest visible icon and spends one grenade; with none left it dry-fires.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void useGrenade() {
		if(grenadeCount > 0) {
			// A snapshot is needed because kills inside hitEnemy can call addEnemy, which appends
			// to targetList.
			ArrayList<Target> temp = new ArrayList<Target>();
			for(int i = 0; i < targetList.size(); i++) {
				temp.add(targetList.get(i));
			}
			for(int i = 0; i < temp.size(); i++) {
				if(temp.get(i).getType() < 13) {
					hitEnemy(temp.get(i), false, true, true);
				} else {
					hitEnemy(temp.get(i), false, false, true);
				}
			}
			game.setGrenadesThrown(game.getGrenadesThrown() + 1);
			// play explosion sound
			playSound(sfx.getGrenadeSound());
			if(grenadeCount == 3) {
				grenade3Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade3Sprite);
			} else if(grenadeCount == 2) {
				grenade2Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade2Sprite);
			} else if(grenadeCount == 1) {
				grenade1Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade1Sprite);
			}
			grenadeCount--;
			playerData.useGrenades(1);
			// A grenade vibrates for 500 ms when vibration is on.
			if(isVibrationOn)
				mVibrator.vibrate(500);
		} else {
			// play dry fire sound
			playSound(sfx.getDryfireSound());
		}
	}
	
	/**
	 * Applies a picked-up drop on the update thread and then removes it from dropList, the touch
	 * areas and the scene. num comes from drawGetItemEffect.
	 */
	private void getItemDrop(final Item drop, final int num) {
		runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				switch(drop.getType()) {
				case 0 :
					// Heals by num up to max HP before animating: HP 100 with num 50 becomes 150,
					// and the bar steps up from 100. A health kit is used up even at full HP.
					if(game.getHp() < game.getMaxHp()) {
						game.setLives(game.getHp() + num);
						if(game.getHp() >= game.getMaxHp())
							game.setLives(game.getMaxHp());
						setLives(num, false);
					}
					game.setHealthKitCount(game.getHealthKitCount() - 1);
					break;
				case 5 :
					game.setMoney(game.getMoney() + num);
					moneyTxt.setText(String.format("%4d", game.getMoney()));
					break;
				case 1 :
					// A multiplier pickup doubles kill scores for 4 seconds, after which a
					// one-shot timer sets the multiplier back to 1.
					gameScene.registerUpdateHandler(new TimerHandler(4.0f, new ITimerCallback() {
						
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							game.setMultiplier(1);
							gameScene.unregisterUpdateHandler(pTimerHandler);
						}
					}));
					game.setMultiplier(2);
					game.setMultiplierCount(game.getMultiplierCount() - 1);
					break;
				case 10 :
					pickUpGrenade();
					break;
				case 13 :
					game.setRubies(game.getRubies() + num);
					break;
				// Other drop types apply no effect here and are only removed.
				default :
					break;
				}
				dropList.remove(drop);
				gameScene.unregisterTouchArea(drop);
				drop.detachSelf();
			}
		});
	}

	/**
	 * Shows a floating label for the picked item at the touch point and picks the amount num that
	 * getItemDrop then applies.
	 */
	@Override
	public void drawGetItemEffect(ITouchArea pTouchArea, TouchEvent touch, Item item) {
		float x = touch.getX();
		float y = touch.getY();

		int num = 0;
		playSound(sfx.getItemPickupSound(item.getType()));

		Text itemTxt;
		switch(item.getType()) {
		case 0 :
			// Health drops restore 45 to 79 (nextInt(35) gives 0 to 34).
			num = rand.nextInt(35) + 45;
			itemTxt = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(num), 30, buffer);
			break;
		case 5 :
			num = game.dropMoneyFromEnemy(item.getOwner());
			itemTxt = new Text(x, y, gfx.getCashFont(), "$" + num, 30, buffer);
			game.droppedMoney(item.getOwner(), num);
			break;
		case 10 :
			itemTxt = new Text(x, y, gfx.getGunDropFont(), "BOOM!", 10, buffer);
			break;
		case 1 :
			itemTxt = new Text(x, y, gfx.getCritFont(), "2x!!", 30, buffer);
			break;
		case 4 :
			// Type 4 shows 25 to 50 and type 3 shows 5 to 15, labelled "+N HP".
			num = rand.nextInt(26) + 25;
			itemTxt = new Text(x, y, gfx.getShieldPlusFont(), String.valueOf(num), 30, buffer);
			break;
		case 3 :
			num = rand.nextInt(11) + 5;
			itemTxt = new Text(x, y, gfx.getHpPlusFont(), "+" + num + "HP", 30, buffer);
			break;
		case 13 : {
			num = game.dropRubyFromEnemy(item.getOwner());
			itemTxt = new Text(x, y, gfx.getHpMinusFont(), num + " Rubies", 30, buffer);
			game.droppedRuby(item.getOwner(), num);
			break;
		}
		default :
			itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 30, this.getVertexBufferObjectManager());
			break;
		}

		// The label is placed up and left of the touch by its own size, rises 30 pixels in 0.75
		// seconds and is removed at 0.75 seconds, halfway through its 1.5-second fade.
		x = x - itemTxt.getWidth();
		y = y - itemTxt.getHeight();
		itemTxt.setPosition(x, y);
		itemTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
		itemTxt.registerEntityModifier(new AlphaModifier(1.5f, 1f, 0f));

		final Text text = itemTxt;
		itemTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				RescueBaseActivity.this.runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						text.detachSelf();
						text.dispose();
					}
				});
			}
		}));
		// The type-10 "BOOM!" label is never attached, so grenade pickups show no text.
		if(item.getType() != 10) {
			gameScene.attachChild(itemTxt);
		}

		// apply the item and remove it from the foreground
		getItemDrop(item, num);
	}
	
	/**
	 * Draws an enemy's muzzle flash at its spawn position and hands it to enemyShootForeground.
	 * Type 10 enemies fire three flashes, at 0, 0.25 and 0.5 seconds, each fading over 0.3
	 * seconds; others fire one flash that fades over 0.75 seconds.
	 */
	private void enemyShoot(final Target enemy, final int spawn, final int x, final int y) {
		final int type = enemy.getType();
		final Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
		if(enemy.getType() != 10)
			gunshot.registerEntityModifier(new AlphaModifier(.75f, 1f, 0f));
		else
			gunshot.registerEntityModifier(new AlphaModifier(.3f, 4f, 0f));
		enemyShootForeground(enemy, spawn, gunshot);
		if(type == 10) {
			mEngine.registerUpdateHandler(new TimerHandler(.25f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					final Sprite gunshot1 = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot1.registerEntityModifier(new AlphaModifier(.3f, 4f, 0f));
					enemyShootForeground(enemy, spawn, gunshot1);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			mEngine.registerUpdateHandler(new TimerHandler(.5f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					final Sprite gunshot2 = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot2.registerEntityModifier(new AlphaModifier(.3f, 4f, 0f));
					enemyShootForeground(enemy, spawn, gunshot2);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}
	
	/**
	 * Entry point once resources and sound are ready: it stores the sound manager, removes the
	 * splash logo, then builds the HUD before gameStart attaches its banner to it.
	 */
	public void loadFinished(SFXManager sfx) {
		this.sfx = sfx;
		splashLogo.detachSelf();
		onCreateHUD();
		gameStart();
	}
}
