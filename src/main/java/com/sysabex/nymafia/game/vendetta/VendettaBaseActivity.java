/*
 * Runs one arcade-style shooting round in which enemies and hostages appear at scene spawn points
 * and the player taps to shoot them. The round opens with loadFinished, which builds the HUD and
 * then calls gameStart. gameStart shows READY, then nextWave shows the kill goal, then spawnMore
 * fills spawn points through addEnemy. Each kill in hitEnemy schedules more spawns until
 * targetKills is reached, and running out of HP ends the round through setLives. Game state is
 * read and written through the shared game and playerData objects. Subclasses supply scene
 * placement, touch registration and where enemy muzzle flashes are drawn.
 */
package com.sysabex.nymafia.game.vendetta;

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


@SuppressLint("DefaultLocale")
public abstract class VendettaBaseActivity extends MafiaGame {

	protected static final String TAG = "VendettaBase";
	
	/**
	 * Shown HP bar; its width is set to 2.69 pixels per percent of max HP, so a full bar is 269
	 * pixels wide.
	 */
	private Sprite healthSprite;
	/**
	 * Shown shield bar, sized on the same 269-pixel scale as health but measured against max HP,
	 * not a separate shield maximum.
	 */
	private Sprite shieldSprite;
	private Sprite hudMoneySprite;
	/**
	 * Red low-HP overlay; setLives replaces, attaches and fades it as the redout flag changes.
	 */
	private Sprite lowHPSprite;
	protected Sprite splashLogo;
	private Text magCountTxt;
	protected Sprite grenade1Sprite;
	protected Sprite grenade2Sprite;
	protected Sprite grenade3Sprite;
	protected int mainWpnMags;
	/**
	 * Kill goal for the round; nextWave and the HUD counter display it, and hitEnemy ends the game
	 * once getTargetsKilled reaches it.
	 */
	protected int targetKills = 30;

	
	/**
	 * foregroundLayer holds item drops, bulletsLayer holds one icon per round in the current
	 * magazine, and magazineLayer holds the spare-magazine count text.
	 */
	protected Entity foregroundLayer, magazineLayer, bulletsLayer;
	
	private Text scoreTxt, killTxt, moneyTxt, rldTxt;
	/**
	 * shotTimer is reassigned by addEnemy, equipGun and selectTargetHit, so it always refers to
	 * whichever timer was made last.
	 */
	private TimerHandler shotTimer, reloadTimer;
	private Sprite gunSprite;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	    
		foregroundLayer = new Entity();
		// Grenade count is read once at creation; useGrenade and pickUpGrenade keep it in step
		// with the three HUD icons.
		grenadeCount = getNumGrenades();
	}
	
	/**
	 * Builds the loading scene with a centred logo 30 pixels above the middle, a ticking LOADING
	 * text 100 pixels below centre and a word-wrapped tip 180 pixels below centre.
	 */
	protected void initSplashScene() {
		loadScene = new Scene();
		loadScene.attachChild(gfx.getGameOverBgSprite());

        splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
        float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
        float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
        splashLogo.setPosition(x, y - 30);
        loadScene.attachChild(splashLogo);
        
		Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...", new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7), this.getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		loadTxt.setPosition(x, 100 + y);
		loadScene.attachChild(loadTxt);
		
	    String tips = Mission.getMissionLoadingString(4);
	    // The tips font is loaded before the Text is built because the Text measures its glyphs to
	    // get the width used for centring.
	    gfx.getTipsFont().load();
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		// Wrapping at 650 pixels must come before getWidth so the centring uses the wrapped width.
		tipsTxt.setAutoWrapWidth(650f);
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(x, 180 + y);
	    loadScene.attachChild(tipsTxt);
	}
	
	/**
	 * Records the mode as arcade or story from getGameMode, then forces the running game mode to
	 * ARCADE with the arcade level as the stage number.
	 */
	protected void gameStart() {
		game.setArcadeMode(true);
		if(getGameMode() == MafiaDbAdapter.GameMode.ARCADE.ordinal())
			game.setArcadeOrStoryMode(MafiaDbAdapter.GameMode.ARCADE);
		else
			game.setArcadeOrStoryMode(MafiaDbAdapter.GameMode.STORY);
		game.setGameMode(MafiaDbAdapter.GameMode.ARCADE);
		game.setStageNumber(getArcadeLevel());
		
		final Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", getVertexBufferObjectManager());

		int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;

		hud.attachChild(ready);
		// READY grows from scale 0 to 1 over 2 seconds; the 2-second timer below removes it just
		// as the growth ends and starts the first wave.
		ready.registerEntityModifier(new ScaleModifier(2, 0, 1));
		ready.setPosition(x, y);
		mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				ready.detachSelf();
				ready.dispose();
				nextWave();
			}
		}));
	}
	
	@Override
	protected abstract Scene onCreateScene();
	@Override
	protected abstract void onCreateResources();
	protected abstract void registerAllTouchAreas();
	protected abstract void attachSprites();
	protected abstract void getSprites();
	protected abstract Target occupyScenePoint(Target enemy, int spawn, int type);
	protected abstract void clearScenePoint(Target enemy, int spawn, int type, boolean isEnemy);
	protected abstract void enemyShootForeground(Target enemy, int spawn, Sprite gunshot);
	abstract public EngineOptions onCreateEngineOptions();
	
	/**
	 * Runs at most once because of the isGameOver guard. The result is SUCCESS whenever HP is
	 * still above zero, which is true when this is reached by meeting the kill goal.
	 */
	protected void gameOver() {
		if (!isGameOver) {
			isGameOver = true;
			gameOverSetData();
			
			String message = "MISSION FAILED";
			
			if(game.getHp() > 0) {
				message = "MISSION SUCCESS";
			}
				
			final Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), message, getVertexBufferObjectManager());

			int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
			int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;

			hud.attachChild(gameOverTxt);
			gameOverTxt.setBlendFunction(770, 771);
			gameOverTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
			gameOverTxt.setPosition(x, y);

			// At 2 seconds the whole scene fades out over 2 seconds; the second timer, at 4
			// seconds, fires as the fade completes and leaves for the result activity.
			gameScene.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					gameScene.registerEntityModifier(new AlphaModifier(2, 1.0f, 0.0f));
					gameScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			
			gameScene.registerUpdateHandler(new TimerHandler(4, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					// game.gameOver supplies the Intent for the next screen; finish then closes
					// this activity so back does not return to a finished round.
					startActivity(game.gameOver());
					finish();
					gameScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}
	
	/**
	 * Shows the kill goal for 1.5 seconds, then disposes the text and calls spawnMore. The local
	 * killTxt here hides the HUD field of the same name.
	 */
	public void nextWave() {
		// 100 is the Text's character capacity, enough for the message with any goal number.
		final Text killTxt = new Text(0, 0, gfx.getGameOverBigFont(), "KILL " + targetKills + " ENEMIES", 100, getVertexBufferObjectManager());

		int x = (int) (MafiaScene.CAMERA_WIDTH - killTxt.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - killTxt.getHeight()) / 2;

		hud.attachChild(killTxt);
		killTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
		killTxt.setPosition(x, y);
		mEngine.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				killTxt.detachSelf();
				killTxt.dispose();
				spawnMore();
			}
		}));
	}
	
	/**
	 * A hostage appears with 30 percent chance. Enemies are then added until half of the points
	 * are occupied, all points are full, or the game ends.
	 */
	protected void spawnMore() {
		
		if (game.isChance(30)) {
			addEnemy(getRandomHostage(), getRandomSpawnPoint(false));
		}
		
		while (!isAllPointsOccupied() && !isGameOver && !isHalfPointsOccupied()) {
			addEnemy(getRandomEnemy(), getRandomSpawnPoint(true));
		}
	}
	
	/**
	 * Builds one target at the given spawn point. Types 13 and above take the hostage path and
	 * lower types take the enemy path. After either path, touch areas are re-registered so the new
	 * target and the grenade icons can be tapped.
	 */
	private void addEnemy(final int type, final int spawn) {
		if (!isGameOver) {
			
			int variation;
			// rand.nextInt(5) + 1 gives a variation from 1 to 5.
			variation = rand.nextInt(5) + 1; // random costume, textures start at 1
			
			final Target target;
			final int x, y;
			
			if(type >= 13) { // if hostage
				
				x = getHostageSpawnPointX(spawn);
				y = getHostageSpawnPointY(spawn);
				target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, spawn, type, variation, game.getDifficulty());

				// A hostage still alive after 3 seconds counts as saved. It thanks the player,
				// leaves its point, drops an item with 50 percent chance, and type 17 also has a
				// 10 percent ruby chance.
				target.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
					public void onTimePassed(final TimerHandler pTimerHandler) {
						if(target.isDead()) {
							// A hostage shot before the timer ends gets no save and no drop.
							target.unregisterUpdateHandler(pTimerHandler);
							return;
						}
						// Types 13, 14 and 17 use the girl's voice and other hostage types use the
						// boy's.
						if(   type == 13
						   || type == 14
						   || type == 17)
							playSound(sfx.getGirlThankYouSound());
						else
							playSound(sfx.getBoyThankYouSound());
						game.setTotalSaves(game.getTotalSaves() + 1);
						gameScene.unregisterTouchArea(target);
						clearScenePoint(target, target.getPointOfEntry(), 1, false);
						if(game.isChance(50)){
							addItemDrop(game.getEnemyDrop(), target.getType());
						}
						if(target.getType() == 17){ // extra ruby chance
							if(game.isChance(10)){
								addItemDrop(13, target.getType());
							}
						}

						target.unregisterUpdateHandler(pTimerHandler);
					}
				}));
				// Half of the targets are mirrored; setReversed records it so the muzzle flash is
				// mirrored to match in enemyShootContinueBackground.
				if(rand.nextInt(2) == 1) {
					target.setFlippedHorizontal(true);
					target.setReversed(true);					
				}
					
				// The hostage is only placed, counted and made shootable if its point is free on
				// the hostage layer (type 1).
				if (!isScenePointOccupied(spawn, 1)) {
					playSound(sfx.getScreamSound());
					final Target hostage = occupyScenePoint(target, target.getPointOfEntry(), 1);
					hostage.setUserData("hostage");
					targetList.add(hostage);
					removeBulletHoles();
					game.setHostageCount(game.getHostageCount() + 1);
				}
			}
			else { // not hostage
				x = getSpawnPointX(spawn);
				y = getSpawnPointY(spawn);
				target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, spawn, type, variation, game.getDifficulty());
				
				// Randomly flip target horizontally
				if(rand.nextInt(2) == 1) {
					target.setFlippedHorizontal(true);
					target.setReversed(true);					
				}
				
				// The shot interval is the target's speed in seconds. With auto-reset the enemy
				// keeps firing every interval until it dies or the game ends, and then the timer
				// unregisters itself.
				shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback() {
					public void onTimePassed(final TimerHandler pTimerHandler) {
						if (!target.isDead() && !isGameOver) {
							// x and y are the spawn coordinates, so the muzzle flash appears where
							// the enemy was placed.
							enemyShoot(target, target.getPointOfEntry(), x, y);
						}
						else {
							target.unregisterUpdateHandler(pTimerHandler);
						}
					}
				});
				
				shotTimer.setAutoReset(true);
				target.registerUpdateHandler(shotTimer);
				// Like the hostage path, an enemy only becomes active and counted if its point on
				// the enemy layer (type 0) is free.
				if (!isScenePointOccupied(spawn, 0)) { // type 0 is enemy
					final Target enemy = occupyScenePoint(target, target.getPointOfEntry(), 0);
					// game.spawnedEnemy is told the enemy type only when the enemy is actually
					// placed.
					game.spawnedEnemy(type);
					enemy.setUserData("enemy");
					targetList.add(enemy);
					removeBulletHoles();
					game.setTargetCount(game.getTargetCount() + 1);
				}
			}
			
			registerAllTouchAreas();
			gameScene.registerTouchArea(grenade1Sprite);
			gameScene.registerTouchArea(grenade2Sprite);
			gameScene.registerTouchArea(grenade3Sprite);
		}
	}
	
	/**
	 * Makes a muzzle-flash sprite and hands it to the subclass's enemyShootForeground, which
	 * decides how to show it. Type 10 fires a burst of three flashes at 0, 0.25 and 0.5 seconds.
	 */
	private void enemyShoot(final Target enemy, final int spawn, final int x, final int y) {
		
		final int type = enemy.getType();
		Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
		if (enemy.getType() != 10) {
			gunshot.registerEntityModifier(new AlphaModifier(0.75f, 1.0f, 0.0f));
		}
		else {
			// Type 10 flashes start at alpha 4.0 and fade over 0.3 seconds, so they stay fully
			// opaque for most of that time before the short fade.
			gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4.0f, 0.0f));
		}

		enemyShootForeground(enemy, spawn, gunshot);
		
		if (type == 10) { // fires two more shots in quick succession
			mEngine.registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4.0f, 0.0f));
					
					enemyShootForeground(enemy, spawn, gunshot);
					// Each burst timer unregisters itself so it fires only once.
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4.0f, 0.0f));
					
					enemyShootForeground(enemy, spawn, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}		
	}
	
	/**
	 * Resolves one enemy shot against the player and returns true whenever the enemy was alive,
	 * whether the shot hit or missed. A dead enemy plays no sound and changes nothing.
	 */
	protected boolean enemyShootContinueBackground(final Target enemy, final int spawn, final Sprite gunshot) {
		boolean damage = false;
		if (!enemy.isDead()) {
			playSound(sfx.getEnemyShootSound(enemy.getType()));
			if (game.isHit(enemy.getAccuracy())) {
				int dmg = enemy.getDamage();
					
				// Difficulty 0 allows only the player's crit chance. Higher difficulties pass a
				// crit chance of half the enemy accuracy, but on difficulty 1 the roll is forced
				// to false. For example, accuracy 60 gives a 30 chance.
				if(game.getDifficulty() != 0){ // if not easy
					int chance = enemy.getAccuracy() / 2;
					boolean isCrit = game.isChance(chance);
					if(game.getDifficulty() == 1){ // if normal
						isCrit = false;
					}
					dmg = game.calculateDamage(dmg, chance, isCrit); // figure in enemy crit rate and player crit chance
				}
				else {
					dmg = game.calculateDamage(dmg, 0, false); // figure in player crit chance only for easy mode
				}

				// subtract player's strength from damage taken
				dmg -= (int) (playerData.getStrength() * 0.33f);
				if(dmg < 0)
					dmg = 0;
				
				game.enemyHit(enemy.getType(), dmg);
				
				
				// The shield absorbs damage first. For example, shield 5 and damage 9 empties the
				// shield, hides its bar and passes 4 to HP. Damage that leaves the shield above
				// zero, or exactly at zero, goes only to the shield.
				if (game.getShield() > 0) { 
					if (game.getShield() - dmg < 0) {
						int extra = dmg - game.getShield();
						game.setShield(0);
						shieldSprite.setWidth(0.0f);
						game.setLives(game.getHp() - extra);
						setLives(extra, true);
					} else { // reduce shield, but remains > 0
						game.setShield(game.getShield() - dmg);
						setShield(dmg, true);
					}
				} else { // game.getShield() <= 0
					game.setLives(game.getHp() - dmg);
					setLives(dmg, true);
				}
			} else {
				game.setBulletsDodged(game.getBulletsDodged() + 1);
			}

			if (enemy.isReversed()) {
				gunshot.setFlippedHorizontal(true);
			}
			float scale = 1.0f;
			// Flash scale comes from the scene type: 1 and 2 share the street scene and 4 and 5
			// share the docks scene. Any other scene index keeps scale 1.
			switch (scene) {
			case 0:
				scale = casinoScene.getSceneEnemyScale(spawn);
				break;
			case 1:
				scale = streetScene.getSceneEnemyScale(spawn);
				break;
			case 2:
				scale = streetScene.getSceneEnemyScale(spawn);
				break;
			case 3:
				scale = officeScene.getSceneEnemyScale(spawn);
				break;
			case 4:
				scale = docksScene.getSceneEnemyScale(spawn);
				break;
			case 5:
				scale = docksScene.getSceneEnemyScale(spawn);
				break;
			case 6:
				scale = distilleryScene.getSceneEnemyScale(spawn);
				break;
			case 7: 
				scale = shopScene.getSceneEnemyScale(spawn);
				break;
			}

			gunshot.setScale(scale);

			gunshot.setBlendFunction(770, 771);
			// The flash is detached after 0.75 seconds, matching the longest fade set in
			// enemyShoot, and the removal runs on the update thread.
			gameScene.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
						public void run() {
							gunshot.detachSelf();
							gameScene.unregisterUpdateHandler(pTimerHandler);
						}
					});
				}
			}));
			damage = true;
		}
		return damage;
	}

	/**
	 * Animates the health bar after game HP has already been changed, and updates damage or heal
	 * totals and the low-HP overlay. Callers must set the new HP first, because the start value is
	 * worked back from it.
	 */
	protected void setLives(int hp, boolean neg) { // neg = true if hp is
													// deducting
		int lastHP = 0; // keeps track of previous hp
		if (neg) {
			game.setDamageSustained(game.getDamageSustained() + hp);
			changeHealthbar(true, true, hp);
			// Undoes the change to get the bar's start value; for example, HP now 92 after 8
			// damage starts the animation at 100.
			lastHP = game.getHp() + hp;
		} else {
			game.setDamageHealed(game.getDamageHealed() + hp);
			changeHealthbar(true, false, hp);
			lastHP = game.getHp() - hp;
		}
		final boolean isDamage = neg;
		final int prevHP = lastHP;
		// Steps the shown value 3 HP per frame toward the current HP, clamping so it never passes
		// it. From 100 to 92 this gives 97, 94, then 92, after which the handler unregisters
		// itself.
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevHP;
			
			public void onUpdate(float pSecondsElapsed) {
				if (hp != game.getHp()) {
					if (!isDamage) {
						hp += 3;
						if (hp > game.getHp()) {
							hp = game.getHp();
						}
					} else {
						hp -= 3;
						if (hp < game.getHp()) {
							hp = game.getHp();
						}
					}
					runOnUpdateThread(new Runnable() {
						public void run() {
							float hp1 = (float) hp;
							float mhp = (float) game.getMaxHp();
							float tmp = 2.69f * (hp1 * (100f / mhp));
							// The bar is drawn empty once HP is zero or below, even while the
							// animated value is still stepping down.
							if (game.getHp() > 0) {
								healthSprite.setWidth(tmp);
							} else {
								healthSprite.setWidth(0.0f);
							}
						}
					});
					reset();
				} else {
					gameScene.unregisterUpdateHandler(this);
				}
			}
			
			public void reset() {
			}
		});
		
		// The overlay is added only when HP first becomes low and faded only when it stops being
		// low; the redout flag prevents stacking overlays.
		if (game.isLowHp() && !game.isRedout()) {
			lowHPSprite = new Sprite(0, 0, hm.getLowHPRegion(), buffer);
			hud.attachChild(lowHPSprite);
			game.setRedout(true);
		} else if (game.isRedout() && !game.isLowHp()) {
			// The sprite is captured so the delayed dispose still removes this overlay even if
			// lowHPSprite is replaced before the 2-second fade ends.
			final Sprite fadingSprite = lowHPSprite;
			lowHPSprite.setBlendFunction(770, 771);
			lowHPSprite.registerEntityModifier(new AlphaModifier(2, 1.0f, 0.0f));
			game.setRedout(false);
			mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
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

		// This is the HP-loss route to game over; gameOver reads HP above zero as success.
		if (game.getHp() <= 0 && !isGameOver) {
			gameOver();
		}
	}

	/**
	 * Animates the shield bar the same way as setLives, 3 points per frame, after game.getShield
	 * has already been changed. It keeps no totals and does no overlay or game-over checks.
	 */
	protected void setShield(int shield, boolean neg) {
		int lastHP = 0;
		if (neg) {
			changeHealthbar(false, true, shield);
			lastHP = game.getShield() + shield;
		} else {
			changeHealthbar(false, false, shield);
			lastHP = game.getShield() - shield;
		}
		final boolean isDamage = neg;
		final int prevShield = lastHP;
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int hp = prevShield;
			
			public void onUpdate(float pSecondsElapsed) {
				if (hp != game.getShield()) {
					if (!isDamage) {
						hp += 3;
						if (hp > game.getShield()) {
							hp = game.getShield();
						}
					} else {
						hp -= 3;
						if (hp < game.getShield()) {
							hp = game.getShield();
						}
					}
					runOnUpdateThread(new Runnable() {
						public void run() {
							float hp1 = (float) hp;
							float mhp = (float) game.getMaxHp();
							float tmp = 2.69f * (hp1 * (100f / mhp));
							if (game.getShield() > 0) {
								shieldSprite.setWidth(tmp);
							} else {
								shieldSprite.setWidth(0.0f);
							}
						}
					});
					reset();
				} else {
					gameScene.unregisterUpdateHandler(this);
				}
			}
			
			public void reset() {
			}
		});
	}

	/**
	 * Spawns a spinning, tappable item of the given type that disappears by itself. Rubies (13)
	 * last 1 second, types 7, 9 and 11 last 2 seconds, and everything else lasts 4 seconds.
	 */
	private void addItemDrop(final int i, int owner) {
		if (!isGameOver) {

			final Item drop = new Item(gfx.getItemDropRegion(i), buffer, i, owner);
			int maxTime = 4;
			if(     drop.getType() == 9
				 || drop.getType() == 7
				 || drop.getType() == 11
				 || drop.getType() == 13
			  )
				maxTime = 2;
			
			// This runs after the type check above, so rubies end up at 1 second rather than 2.
			if(i == 13) // rubies
				maxTime = 1;
			
			// Types 7, 9 and 11 turn once over their life and all others turn four times. A ruby
			// therefore spins 1440 degrees in 1 second.
			if(     drop.getType() == 9
				|| drop.getType() == 7
				|| drop.getType() == 11
			  )
				drop.registerEntityModifier(new RotationByModifier(maxTime, 360));
			else
				drop.registerEntityModifier(new RotationByModifier(maxTime, 360 * 4));
			drop.registerUpdateHandler(new TimerHandler(maxTime, new ITimerCallback() {
								public void onTimePassed(final TimerHandler pTimerHandler) {
									runOnUpdateThread(new Runnable() {
										public void run() {
											drop.detachSelf();
											drop.dispose();
											// The drop may already have been collected and removed
											// by getItemDrop, hence the contains check.
											if(dropList.contains(drop)){
												dropList.remove(drop);
											}
											gameScene.unregisterTouchArea(drop);
											drop.unregisterUpdateHandler(pTimerHandler);

										}
									});
								}
							}));
			dropList.add(drop);
			// The drop goes on the foreground layer at z-index 5, and touch areas are
			// re-registered so it can be tapped at once.
			foregroundLayer.attachChild(drop);
			drop.setZIndex(5);
			registerAllTouchAreas();
		}
	}
	
	/**
	 * Throws a grenade at every target on screen and uses up the highest visible grenade icon.
	 * With none left it only plays a dry-fire sound.
	 */
	@Override 
	public void useGrenade(){
		if(grenadeCount > 0) {
			// A snapshot of targetList is hit so the loop is unaffected if the list changes during
			// hitEnemy.
			ArrayList<Target> temp = new ArrayList<Target>();
			for(int i=0; i<targetList.size(); i++) {
				temp.add(targetList.get(i));
			}

			for(int i=0; i<temp.size(); i++) {
				// Types below 13 are hit as enemies and the rest as hostages, so grenades can kill
				// hostages too.
				if(temp.get(i).getType() < 13)
					hitEnemy(temp.get(i), false, true, true);
				else
					hitEnemy(temp.get(i), false, false, true);
			}
			
			game.setGrenadesThrown(game.getGrenadesThrown() + 1);
			playSound(sfx.getGrenadeSound());
			
			// Icons are hidden from the top down: with 3 grenades icon 3 goes, and with 1 grenade
			// icon 1 goes.
			if(grenadeCount == 3) {
				grenade3Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade3Sprite);
			}
			else if(grenadeCount == 2) {
				grenade2Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade2Sprite);
			}
			else if(grenadeCount == 1) {
				grenade1Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade1Sprite);
			}
			
			grenadeCount--;
			playerData.useGrenades(1);
			
			if (isVibrationOn) {
				mVibrator.vibrate(500);
			}
		}
		else {
			playSound(sfx.getDryfireSound());
		}
	}
	
	/**
	 * Always adds one grenade to the player's stock, but the in-round count and the icons only go
	 * up to 3. A pickup at 3 is stored without a new icon.
	 */
	private void pickUpGrenade() {
		playerData.addedGrenades(1);
		
		if(grenadeCount < 3) {
			if(grenadeCount == 0) {
				grenade1Sprite.setVisible(true);
				hud.registerTouchArea(grenade1Sprite);
			}
			else if(grenadeCount == 1) {
				grenade2Sprite.setVisible(true);
				hud.registerTouchArea(grenade2Sprite);
			}
			else if(grenadeCount == 2) {
				grenade3Sprite.setVisible(true);
				hud.registerTouchArea(grenade3Sprite);
			}

			grenadeCount++;
		}
	}
	
	/**
	 * Applies a gun or grenade hit and, if the target dies, handles drops, score, counters and the
	 * next spawn or game over. Returns the damage dealt, or 0 when the target was not targetable
	 * or the grenade missed.
	 */
	public int hitEnemy(final Target target, boolean isHeadshot, boolean isEnemy, boolean isGrenade) {
		int dmg = 0;
		if(target.isTargetable()) {
			if(!isGrenade) {
				dmg = game.calculateDamage(gun.getDamage(), gun.getCrit(), isHeadshot);
				if(gun.isMeleeWeapon()) {
					int strength = playerData.getStrength();
					if(strength / 2 >= 0) {
						// Melee adds half the strength plus a random 0 to half the strength. For
						// example, strength 8 adds 4 plus 0 to 4.
						dmg = dmg + strength / 2 + rand.nextInt((strength / 2) + 1);
					}
				}
				dmg = target.shootTarget(dmg);
				game.setBestShot(dmg); // all dmg included (includes critical hit, headshot, strength bonus)
			}
			else {
				float[] sceneCoords = target.getSceneCenterCoordinates();
				TouchEvent touch = new TouchEvent();
				// The popup point is offset 10 pixels left and 70 pixels up from the target
				// centre, so the damage number shows above it.
				touch.set(sceneCoords[0] - 10, sceneCoords[1] - 70);

				// Grenade damage starts at 100 with crit chance 50, and player strength is never
				// added.
				if(game.isHit(100)){
					dmg = game.calculateDamage(100, 50, false);
					dmg = target.shootTarget(dmg); // grenades not affected by player strength
					drawDamage(touch, dmg);
					drawGunshot(target, touch, true);
				}
				else{
					drawDamage(touch, -1); // -1 marks a miss
				}
			}
		}

		// This block runs for any dead target, including one already dead before the hit, since it
		// is outside the targetable check.
		if (target.isDead()) {
			target.setBlendFunction(770, 771);
			target.registerEntityModifier(new AlphaModifier(0.2f, 1.0f, 0.0f));

			game.killedEnemy(target.getType());
			
			// Every kill has a 15 percent money drop, and targets that allow rubies add a 7
			// percent ruby drop.
			if(game.isChance(15)){
				addItemDrop(5, target.getType());
			}
			
			if(target.canDropRuby()){
				if(game.isChance(7))
					addItemDrop(13, target.getType());
			}
			
			if (isEnemy) {
				playSound(sfx.getRandomGruntSound());
				if (target.getType() == 10) {	
					// Type 10 has a 10 to 14% chance to drop item 9. A held gun of type 12 gets it
					// only with fewer than 2 magazines.
					if(game.isChance(rand.nextInt(5) + 10)){
						if (gun.getType() == 12 && gun.getMagazine() < 2) { 
							addItemDrop(9, target.getType());
						}
						else if (gun.getType() < 12) { 
							addItemDrop(9, target.getType());
						}
					}
				} else if(target.getType() == 11) {
					// Type 11 drops a shield (4) with 15 to 29 percent chance, but only when the
					// player has no shield items and the shield is at most 50. Otherwise there is
					// a 30 percent grenade (10) chance when the grenade count is zero.
					if(game.isChance(rand.nextInt(15) + 15) && (game.getShieldCount() <= 0) && (game.getShield() <= 50)) {
						addItemDrop(4, target.getType());
					}
					else if(game.isChance(30) && game.getGrenadeCount() <= 0){
						addItemDrop(10, target.getType());
					}
				}
				// Enemy kill score is multiplied by the active multiplier (2 while a 2x item
				// lasts); hostage kills below add the raw kill score.
				game.setScore(game.getScore() + (target.getKillScore() * game.getMultiplier()));
				runOnUpdateThread(new Runnable() {
					public void run() {
						scoreTxt.setText(String.format("%04d", game.getScore()));
					}
				});
				clearScenePoint(target, target.getPointOfEntry(), 0, false);

				game.setTargetCount(game.getTargetCount() - 1);
				game.setTargetsKilled(game.getTargetsKilled() + 1);
				String killed = String.format("%02d", game.getTargetsKilled());
				// The kill counter shows two digits, for example 07 of 30.
				killTxt.setText(killed + " of " + targetKills);
				scoreTxt.setText(String.format("%04d", game.getScore()));

				// Each enemy kill may scare other enemies off through changeMorale.
				changeMorale();
			} else {
				clearScenePoint(target, target.getPointOfEntry(), 1, false);

				game.setHostageCount(game.getHostageCount() - 1);
				game.setHostagesKilled(game.getHostagesKilled() + 1);
				game.setScore(game.getScore() + target.getKillScore());
			}
			
			gameScene.unregisterTouchArea(target);

			// Below the goal, a refill is scheduled 1 to 2 seconds later. That timer does not
			// auto-reset and is not unregistered here.
			if (game.getTargetsKilled() < targetKills) {
				mEngine.registerUpdateHandler(new TimerHandler(1 + rand.nextFloat(), new ITimerCallback() {
					public void onTimePassed(final TimerHandler pTimerHandler) {
						spawnMore();
					}
				}));	
			}
			else {
				if(!isGameOver)
					gameOver();
			}
		}
		
		return dmg;
	}
	
	/**
	 * Copies HP, max HP and shield into game state, builds every HUD element, equips the strongest
	 * weapon and sets the HUD on the camera. It needs gfx, hm and playerData ready, which is why
	 * loadFinished calls it before gameStart.
	 */
	protected void onCreateHUD() {
		game.setHp(playerData.getHp());
		game.setMaxHp(playerData.getMaxHp());
		// Player shield is stored as a percentage of max HP; for example, 40 percent of 150 gives
		// a shield of 60.
		float tmpShd = (float) playerData.getShield();
		tmpShd = tmpShd / 100f;
		tmpShd = tmpShd * playerData.getMaxHp();
		game.setShield((int) tmpShd);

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
		// sortChildren applies z-indexes such as magazineLayer's 3 to the children attached so
		// far.
		hud.sortChildren();
		// Sets the starting bar widths directly on the 269-pixel scale, for example 60 of 150 HP
		// gives 107.6 pixels.
		float tmp = (game.getHp() / (float) (game.getMaxHp()));
		tmp = tmp * 100 * 2.69f;
		healthSprite.setWidth(tmp);
		tmp = (game.getShield() / (float) (game.getMaxHp()));
		tmp = tmp * 100 * 2.69f;
		shieldSprite.setWidth(tmp);

		scoreTxt = new Text(607, 8, gfx.getScoreFont(), String.format("%04d", game.getScore()), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		
		String killed = String.format("%02d", game.getTargetsKilled());
		killTxt = new Text(600, 45 + 7.5f, gfx.getWaveFont(), killed + " of " + targetKills, 30, buffer);

		hud.attachChild(killTxt);
		hud.attachChild(scoreTxt);


		moneyTxt = new Text(95, 50, gfx.getTimerFont(), String.format("%4d", game.getMoney()), 30, buffer);
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(moneyTxt);
		lowHPSprite.setBlendFunction(770, 771);
		// The overlay's alpha modifier runs from 5.0 down to 2.0 over 10 seconds.
		lowHPSprite.registerEntityModifier(new AlphaModifier(10f, 5.0f, 2.0f));
		
		hud.attachChild(hm.getGrenadeBg1Sprite());
		hud.attachChild(hm.getGrenadeBg2Sprite());
		hud.attachChild(hm.getGrenadeBg3Sprite());
		
		grenade1Sprite = hm.getGrenade1Sprite();
		grenade2Sprite = hm.getGrenade2Sprite();
		grenade3Sprite = hm.getGrenade3Sprite();
		grenade1Sprite.setVisible(false);
		grenade2Sprite.setVisible(false);
		grenade3Sprite.setVisible(false);
		
		
		Sprite[] grenadeSprites = { grenade1Sprite, grenade2Sprite, grenade3Sprite };
		// Makes one icon visible and tappable per owned grenade, in order; more than three
		// grenades would run past the array.
		for(int i=0; i<getNumGrenades(); i++) {
			grenadeSprites[i].setVisible(true);
			hud.registerTouchArea(grenadeSprites[i]);
		}
		
		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);

		// setHUDGunCounter needs bulletsLayer and magazineLayer, which are created above.
		setHUDGunCounter();
		
		mEngine.getCamera().setHUD(hud);
	}
		
	/**
	 * For each regular target (type below 13), a coin flip decides whether its morale is tested. A
	 * target whose morale is empty leaves its point, is taken off the count and fades out with the
	 * -2 marker. It is not counted as a kill and gives no score or drop.
	 */
	private void changeMorale() {
		ArrayList<Target> temp = new ArrayList<Target>();
		for(int i=0; i<targetList.size(); i++) {
			if(targetList.get(i).getType() < 13) {
				temp.add(targetList.get(i));
			}
		}
		for(int i=0; i<temp.size(); i++) {
			Target target = temp.get(i);
			if(rand.nextInt(2) == 1) {
				if(game.isMoraleEmpty(target.getMorale())) {
					
					gameScene.unregisterTouchArea(target);
					clearScenePoint(target, target.getPointOfEntry(), 0, false);

					game.setTargetCount(game.getTargetCount() - 1);
					
					float[] sceneCoords = target.getSceneCenterCoordinates();
					TouchEvent touch = new TouchEvent();
					touch.set(sceneCoords[0], sceneCoords[1]);
					drawDamage(touch, -2);

					target.setBlendFunction(770, 771);
					target.registerEntityModifier(new AlphaModifier(0.2f, 1.0f, 0.0f));

					}
			}
		}
	}
	
	/**
	 * Equips the player's strongest weapon and splits its ammo stock into full magazines and a
	 * remainder. For example, 25 bullets with capacity 8 gives 3 magazines and 1 loose round. Ammo
	 * other than pistol, shotgun or rifle gets a very large magazine count.
	 */
	private void setHUDGunCounter() throws IndexOutOfBoundsException {
		int bulletType;
		int mags = 0;
		
		int strongestWpn = playerData.getStrongestWeapon();
		
		bulletType = game.getBulletType(strongestWpn); // 0 = pistol, 1 = shotgun, 2 = rifles
		
		this.gun = new Gun(strongestWpn, 0);
		
		int bullets = 0;
		if(bulletType == 0) {
			mags = playerData.getBullets() / gun.getCapacity();
			bullets = playerData.getBullets();
		}
		else if(bulletType == 1) {
			mags = playerData.getSlugs() / gun.getCapacity();
			bullets = playerData.getSlugs();
		}
		else if(bulletType == 2) {
			mags = playerData.getRounds() / gun.getCapacity();
			bullets = playerData.getRounds();			
		}
		else {
			mags = 1000000000;
		}

		// Ammo less than one full magazine still counts as one magazine.
		if(mags == 0 && bullets > 0)
			mags = 1;
		
		bullets = bullets - (gun.getCapacity() * mags);
		
		gun.setBullets(bullets);
		gun.setMagazine(mags);
		
		game.equipGun(gun);
		equipGun(gun, gunSprite);
		// With no magazines the bullet icons are not laid out.
		if (mags > 0) reload();
	}

	/**
	 * Replaces the HUD gun. The old sprite is detached on the update thread, type 12 turns on
	 * burst fire, the fire-rate timer is rebuilt and the bullet icons are cleared for reload to
	 * refill.
	 */
	private void equipGun(final Gun gun, final Sprite gunSpr) throws IndexOutOfBoundsException {
		
		runOnUpdateThread(new Runnable() {
			public void run() {
				if (gunSpr != null) {
					gunSpr.detachSelf();
				}
			}
		});
		
		if (gun.getType() == 12){
			isBurstFire = true;
		}
		else
			isBurstFire = false;
		
		shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
		
		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()), hm.getGunTextureRegion(gun.getType()), buffer);
		gunSprite.setZIndex(2); // top layer
		
		bulletsLayer.detachChildren();
		this.hud.attachChild(gunSprite);
	}

	/**
	 * Plays the clip sound and redraws the spare-magazine number, the magazine count minus the one
	 * in use. It is shown only when at least one spare remains on a non-melee gun.
	 */
	private void changeMagazine(Gun gun, Text mag) throws IndexOutOfBoundsException {
		playSound(sfx.getGunclipSound());
		magazineLayer.detachChildren();
		magCountTxt = new Text(20, 380, gfx.getTimerFont(), String.valueOf(gun.getMagazine() - 1), buffer);
		
		if(gun.getMagazine() > 1 && !gun.isMeleeWeapon()) {
			magazineLayer.attachChild(magCountTxt);
		}
	}
	
	/**
	 * Refills the current magazine and lays out one bullet icon per round, each shifted right by
	 * the type's bullet width. When both magazines and loose rounds are gone, it equips the
	 * strongest weapon again instead. A pending dropped-gun flag is cleared here and skips
	 * gameOverSetData for this call.
	 */
	private void reload() throws IndexOutOfBoundsException {
		if (!isDroppedGun) {
			gameOverSetData();
		} else {
			isDroppedGun = false;
		}
		
		if (gun.getMagazine() <= 0 && gun.getBullets() <= 0) { // switch weapon when ammo runs out
			setHUDGunCounter();
			changeMagazine(this.gun, magCountTxt);
		} else {
			bulletList.clear();
			gun.setBullets(gun.getCapacity());

			float x = hm.getBulletSprite().getX();
			float y = hm.getBulletSprite().getY();

			if (hasBullets && !gun.isMeleeWeapon()) {
				for (int i = 0; i < gun.getBullets(); i++) {
					Sprite bulletSprite = new Sprite(x, y, hm.getBulletTextureRegion(gun.getType()), buffer);
					x = x + hm.getBulletWidth(gun.getType());
					bulletsLayer.attachChild(bulletSprite);
					bulletList.add(bulletSprite);
				}
			}
		}
	}
	
	/**
	 * Shows a floating text for a collected item and picks its random value. Heal (0) gives 45 to
	 * 79, HP-max (3) gives 5 to 15, shield (4) gives 25 to 50, and money and rubies come from game
	 * by owner. getItemDrop then applies the value.
	 */
	@Override
	public void drawGetItemEffect(ITouchArea pTouchArea, TouchEvent pSceneTouchEvent, final Item item){
		float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		
		Text itemTxt; 
		int val = 0;
		playSound(sfx.getItemPickupSound(item.getType()));
		
		switch(item.getType()){
		case 0: 
			val = (45 + rand.nextInt(35));
			itemTxt = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(val), 30, buffer);
			break;
		case 1:
			itemTxt = new Text(x, y, gfx.getCritFont(), "2x!!", 30, buffer);
			break;
		case 3: 
			val = (5 + rand.nextInt(11));
			itemTxt = new Text(x, y, gfx.getHpPlusFont(), "+" + val + "HP", 30, buffer);
			break;			
		case 4: 
			val = (25 + rand.nextInt(26));
			itemTxt = new Text(x, y, gfx.getShieldPlusFont(), String.valueOf(val), 30, buffer);
			break;
		case 5: 
			val = game.dropMoneyFromEnemy(item.getOwner());
			itemTxt = new Text(x, y, gfx.getCashFont(), "$" + val, 30, buffer);
			game.droppedMoney(item.getOwner(), val);
			break;
		case 10:
			itemTxt = new Text(x, y, gfx.getGunDropFont(), "BOOM!", 10, buffer);
			break;				
		case 13: 
			val = game.dropRubyFromEnemy(item.getOwner());
			itemTxt = new Text(x, y, gfx.getHpMinusFont(), val + " Rubies", 30, buffer);
			game.droppedRuby(item.getOwner(), val);
			break;
		default: 
			itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 30,	getVertexBufferObjectManager());
			break;
		}
		
		// The text is moved so its lower-right corner sits at the touch point.
		x = x - itemTxt.getWidth();
		y = y - itemTxt.getHeight();
		itemTxt.setPosition(x, y);
		// The text rises 30 pixels over 0.75 seconds and is removed at 0.75 seconds, so its
		// 1.5-second fade is only half done.
		itemTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));
		itemTxt.registerEntityModifier(new AlphaModifier(1.50f, 1.0f, 0.0f));

    
		final Text text = itemTxt;
		itemTxt.registerUpdateHandler(new TimerHandler(.75f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {
					public void run() {
						text.detachSelf();
						text.dispose();
					}
				});
			}
		}));
		
		// Grenade pickups get the BOOM text but it is never attached, so nothing is shown for
		// them.
		if(item.getType() != 10) // not grenade pickup
			gameScene.attachChild(itemTxt);
		
		getItemDrop(item, val);

	}
	
	/**
	 * Applies a collected drop on the update thread, then removes it from the list, touch areas
	 * and scene. The heal, shield and HP-max cases change game state before calling setLives or
	 * setShield, as those methods expect.
	 */
	private void getItemDrop(final Item drop, final int val){
		runOnUpdateThread(new Runnable() {
			public void run() {
				switch (drop.getType()) {
				case 0: // restore HP
					if (game.getHp() < game.getMaxHp()) {
						game.setLives(game.getHp() + val);
						if (game.getHp() >= game.getMaxHp()) {
							game.setLives(game.getMaxHp());
						}
						setLives(val, false);
					}
					// The health-kit count goes down even when HP was already full and nothing was
					// healed.
					game.setHealthKitCount(game.getHealthKitCount() - 1);
					break;
				case 1: // 2x score & money, lasts for 4 seconds
					// Doubles score and money for 4 seconds; the reset timer unregisters itself.
					gameScene.registerUpdateHandler(new TimerHandler(4,
							new ITimerCallback() {
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									game.setMultiplier(1);
									gameScene.unregisterUpdateHandler(pTimerHandler);
								}
							}));
					game.setMultiplier(2);
					game.setMultiplierCount(game.getMultiplierCount() - 1);
					break;
				case 3:
					game.setMaxLives(game.getMaxHp() + val);
					// A zero heal makes setLives redraw the bar against the new maximum and
					// recheck low HP.
					setLives(0, false);
					break;
				case 4:
					game.setShield(game.getShield() + val);
					if (game.getShield() > game.getMaxHp()) {
						game.setShield(game.getMaxHp());
					}
					setShield(val, false);
					game.setShieldCount(game.getShieldCount() - 1);
					break;
				case 5:
					game.setMoney(game.getMoney() + val);
					moneyTxt.setText(String.format("%4d", game.getMoney()));
					break;
				case 7:
					if(gun.getType() == 8){
						gun.setMagazine(gun.getMagazine()+1);
						changeMagazine(gun, magCountTxt);
					}
					else {
						gun = new Gun(8,1);
						// A fresh gun starts with a random partial load; for example, capacity 10
						// gives nextInt(5 + 0..4), so 0 to 8 rounds.
						gun.setBullets(rand.nextInt(gun.getCapacity() / 2 + rand.nextInt(gun.getCapacity() / 2)));
						equipGun(gun, gunSprite);
						game.equipGun(gun);
						drawReloading(true);
					}					
					break;
				case 9:
					// isDroppedGun makes the next reload skip gameOverSetData and stops
					// selectTargetHit calling shotFired for shots with this gun.
					isDroppedGun = true;
					if(gun.getType() == 12){
						gun.setMagazine(gun.getMagazine()+1);
						changeMagazine(gun, magCountTxt);
					}
					else {
						gun = new Gun(12,1);
						gun.setBullets(rand.nextInt(gun.getCapacity() / 2 + rand.nextInt(gun.getCapacity() / 2)));
						equipGun(gun, gunSprite);
						game.equipGun(gun);
						drawReloading(true);
					}
					break;
				case 10: // grenade
					pickUpGrenade();
					break;				
				case 11: 
					if(gun.getType() == 10){
						gun.setMagazine(gun.getMagazine()+2);
						changeMagazine(gun, magCountTxt);
					}
					else {
						// Drops from owner type 8 give the type-10 gun with 3 as its second
						// argument, and all others give 4.
						if(drop.getOwner() == 8)
							gun = new Gun(10, 3);
						else
							gun = new Gun(10, 4);
						equipGun(gun, gunSprite);
						game.equipGun(gun);
						drawReloading(true);
					}	
					break;
				case 13: // rubies
					game.setRubies(game.getRubies() + val);
					break;
				default:
					break;
				}
				dropList.remove(drop);
				gameScene.unregisterTouchArea(drop);
				drop.detachSelf();
			}
		});

	}

	/**
	 * Routes a tap by the touched sprite's user data: items are collected and grenade icons throw
	 * a grenade, both on touch down only. Anything else is a shot. The shot is blocked with a dry
	 * fire while reloading or out of bullets, and it waits for readyToFire.
	 */
	public void selectTargetHit(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float x, float y) throws IndexOutOfBoundsException {
		Sprite touched = (Sprite) pTouchArea;
		String userData = touched.getUserData().toString();
		if (userData.contentEquals("item")) {
			if (pSceneTouchEvent.isActionDown()) {
				drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item) pTouchArea);
			}
		} else if (userData.contentEquals("grenade")) {
			if (pSceneTouchEvent.isActionDown()) {
				useGrenade();
			}
		}
		else {
			if (!hasBullets || isReloading) {
				playSound(sfx.getDryfireSound());
			}
			else if (hasBullets && readyToFire && !isReloading) {
				// A new fire-rate timer is registered for each shot; readyToFire stays false until
				// shotCallback runs.
				shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
					
				gameScene.registerUpdateHandler(shotTimer);

				if(!shotTimer.isTimerCallbackTriggered()) {
					readyToFire = false;
				}
				playSound(sfx.getGunshotSound(gun.getType()));
				if (isVibrationOn) {
					mVibrator.vibrate(20);
				}
				
				if (userData.contentEquals("enemy") || userData.contentEquals("hostage") || userData.contentEquals("item") ) {					
					
					boolean isHeadshot = false;
					// Any hit whose y value is at most 40 counts as a headshot.
					if (y <= 40) {
						isHeadshot = true;
					}
					
					// Only the enemy tag counts as an enemy for hitEnemy; hostages are hit with
					// isEnemy false.
					int dmg = hitEnemy((Target) pTouchArea, isHeadshot, (userData.contentEquals("enemy")) ? true : false, false);
					drawDamage(pSceneTouchEvent, dmg);
					drawGunshot(pTouchArea, pSceneTouchEvent, true);
					removeBullet();
				}
				else {
					drawGunshot(pTouchArea, pSceneTouchEvent, false);
					removeBullet();
					game.missedShot();
				}
				if(!isDroppedGun)
					shotFired();
				game.shotFired();
			}
		}
	}

	/**
	 * Spends one round and removes its icon. Once the gun is empty, a spare magazine starts the
	 * timed reload, and no spare leads to reload, which may switch weapons. Melee weapons skip all
	 * of this.
	 */
	public void removeBullet() throws IndexOutOfBoundsException {
		if (!gun.isMeleeWeapon()) {
			// The round is only spent when the icon list matches the gun's count; the icon taken
			// is at index getBullets read after shoot.
			if (gun.getBullets() >= 0 && !isReloading && bulletList.size() == gun.getBullets()) {
				gun.shoot();
				Sprite bulletSprite = bulletList.get(gun.getBullets());
				if (bulletSprite != null) {
					bulletSprite.detachSelf();
					bulletSprite.dispose();
				}
			}
			
			bulletList.remove(bulletList.size() - 1);

			if (gun.getBullets() == 0) {
				if (gun.getMagazine() > 0) {
					drawReloading(false);
				} else {
					reload();
				}
			}
		}
	}
	
	/**
	 * Shows RELOADING and fades the gun over the reload time, halved for pickups (for example 2
	 * seconds becomes 1). Shots are blocked through isReloading until the timer ends, restores the
	 * gun's alpha and calls reload to refill the icons.
	 */
	private void drawReloading(boolean isPickup) {
		float reloadTime = gun.getReloadTime();
		if(isPickup) reloadTime = reloadTime / 2;
		changeMagazine(gun, magCountTxt);

		rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...", new TickerText.TickerTextOptions(
				HorizontalAlign.CENTER, 30), this.getVertexBufferObjectManager());
		rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10.0f, 0.0f));
		reloadTimer = new TimerHandler(reloadTime, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				isReloading = false;
				rldTxt.detachSelf();
				gunSprite.clearEntityModifiers();
				gunSprite.setAlpha(1f);
				reload();
			}
		});

		isReloading = true;
		gameScene.attachChild(rldTxt);
		gameScene.registerUpdateHandler(reloadTimer);
		gunSprite.registerEntityModifier(new AlphaModifier(reloadTime, 5.0f, 0.0f));
	}	
	
	/**
	 * Entry point once sounds are ready. sfx must be stored first because gameStart and later
	 * effects play sounds, the logo is removed from the splash, and the HUD is built before
	 * gameStart attaches READY to it.
	 */
	public void loadFinished(SFXManager sfx) {
		this.sfx = sfx;
		splashLogo.detachSelf();
		onCreateHUD();
		gameStart();
	}
}
