/*
 * Runs an intel-gathering shooting stage. After loading, loadFinished builds the HUD and plays a
 * READY banner and then an OBTAIN INTEL banner, and spawnMore fills scene points with enemies and
 * sometimes a hostage. Touches go to selectTargetHit, which fires the equipped gun, collects item
 * drops or throws a grenade. Kills pass through hitEnemy, which scores them, rolls drops and
 * schedules refills. Each enemy has a repeating timer that calls enemyShoot, and hits reach the
 * player's shield first and HP second through setShield and setLives. Reaching targetDocs intel
 * pickups or losing all HP ends in gameOver, which fades the scene and starts the activity that
 * game.gameOver() returns.
 */
package com.sysabex.nymafia.game.getinfo;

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
 * Abstract stage base. Subclasses supply the scene, sprites, touch-area registration, foreground
 * gunshot drawing and scene point bookkeeping. Game state such as the gun, the target, drop and
 * bullet lists, and the readyToFire, isReloading and isGameOver flags comes from MafiaGame.
 */
public abstract class GetInfoBaseActivity extends MafiaGame {
	protected static final String TAG = "GetInfoBase";
	
	/**
	 * Number of intel pickups the mission needs. gameOver reports success when totalDocs is at
	 * least this, so while it stays at the default 0, any game over reads MISSION SUCCESS.
	 */
	protected int targetDocs = 0;
	protected int totalDocs = 0;
	/**
	 * Bound passed to getRandomEnemy. Each intel pickup raises it by one until it reaches 11, so
	 * from 7 it stops growing after four pickups.
	 */
	private int enemyRange = 7;
	
	/**
	 * Layer that item drops attach to. It is created in onCreate, before any drop can be added.
	 */
	protected Entity foregroundLayer;	
	
	protected Sprite splashLogo;
	
	/**
	 * Reloading ticker. drawReloading creates a new one on each reload, and the reload timer
	 * detaches it.
	 */
	private Text rldTxt;	
	protected Entity bulletsLayer;
	protected Entity magazineLayer;		
	private Text magCountTxt;
	
	private Sprite gunSprite;
	/**
	 * Shared timer field that selectTargetHit, equipGun and each new enemy's repeating fire timer
	 * all assign. It holds only the most recent assignment.
	 */
	private TimerHandler shotTimer;
	private TimerHandler reloadTimer;
	
	private Sprite lowHPSprite;
	private Text scoreTxt;
	private Text killTxt;
	private Text moneyTxt;
	private Sprite healthSprite;
	private Sprite shieldSprite;
	private Sprite hudMoneySprite;	
	
	protected Sprite grenade1Sprite;
	protected Sprite grenade2Sprite;
	protected Sprite grenade3Sprite;	

	/**
	 * Seeds grenadeCount from the saved grenade count, so useGrenade and pickUpGrenade start from
	 * the right icon.
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		foregroundLayer = new Entity();
		grenadeCount = getNumGrenades();
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	
	@Override
	protected abstract Scene onCreateScene();
	
	@Override
	protected abstract void onCreateResources();
	
	protected abstract void getSprites();
	
	protected abstract void attachSprites();
	
	protected abstract void registerAllTouchAreas();
	
	protected abstract void enemyShootForeground(Target enemy, int scenePoint, Sprite gunshot);
	
	@Override
	public abstract EngineOptions onCreateEngineOptions();	
	
	protected abstract Target occupyScenePoint(Target target, int scenePoint, int type);
	
	protected abstract void clearScenePoint(Target target, int scenePoint, int type, boolean isEnemy);	

	///////////////////////////////////////////////////////////////////////////////////
	
	public void selectTargetHit(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
			throws IndexOutOfBoundsException {
		// Routes a touch by the sprite's user data string. "item" is collected on press, "grenade"
		// throws on press, and anything else is treated as a shot when the gun has bullets, is
		// ready and is not reloading. The sprite must carry user data, because toString is called
		// on it.
		final Sprite touched = (Sprite)pTouchArea;		
		final String userData = touched.getUserData().toString();
		
		if (userData.contentEquals("item")) {
			if(pSceneTouchEvent.isActionDown()) {
				drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item)pTouchArea);
			}
		} else if (userData.contentEquals("grenade")) {
			if (pSceneTouchEvent.isActionDown()) {
				useGrenade();				
			} 
		} else if (hasBullets && readyToFire && !isReloading) {
			// A new rate-of-fire timer is started with shotCallback, and readyToFire is cleared.
			// Until it is set again, a touch falls into neither firing branch nor the dry-fire
			// branch, so it does nothing.
			shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
			gameScene.registerUpdateHandler(shotTimer);
			if (!shotTimer.isTimerCallbackTriggered()) {				
				readyToFire = false;
			}
			
			playSound(sfx.getGunshotSound(gun.getType()));
			vibrate(20);
			
			if (userData.contentEquals("enemy") || userData.contentEquals("hostage") || userData.contentEquals("item")) {
				// A hit in the top 40 local pixels of the target counts as a headshot. For
				// example, a touch at local y 25 is a headshot and one at 60 is a body shot. The
				// isEnemy argument is true only for the "enemy" tag.
				int damage = pTouchAreaLocalY <= 40 ? hitEnemy((Target)pTouchArea, true, (userData.contentEquals("enemy")), false) : hitEnemy((Target)pTouchArea, false, (userData.contentEquals("enemy")), false);				
				drawDamage(pSceneTouchEvent, damage);
				drawGunshot(pTouchArea, pSceneTouchEvent, true);			
				removeBullet();				
			} else {
				drawGunshot(pTouchArea, pSceneTouchEvent, false);
				removeBullet();				
				// Anything without a target tag, such as scenery, counts as a miss, but it still
				// spends a bullet.
				game.missedShot();
			}
			
			if (!isDroppedGun) {
				shotFired();
			}
			
			game.shotFired();
		} else if (!hasBullets || isReloading) {
			playSound(sfx.getDryfireSound());
		}		
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	
	// LOAD PHASE
	
	protected void initSplashScene() {
		// Builds the loading scene. Each element is centred with (camera size - element size) / 2
		// and then shifted: the logo up 30, the LOADING ticker down 100, and the tips down 180,
		// wrapped by words at 650 pixels.
		loadScene = new Scene();
		loadScene.attachChild(gfx.getGameOverBgSprite());
		
		splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
		splashLogo.setPosition(x, y - 30);
		loadScene.attachChild(splashLogo);
		
		// LOADING
		Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(), "LOADING...", new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7), getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		loadTxt.setPosition(x, y + 100);
		loadScene.attachChild(loadTxt);		
		
		// TIPS
		String tips = Mission.getMissionLoadingString(5);
		
		gfx.getTipsFont().load();	
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);		
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);			
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		tipsTxt.setAutoWrapWidth(650);
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(x, y + 180);
		loadScene.attachChild(tipsTxt);
	}
	
	/**
	 * Runs the session as an arcade game while recording whether the activity was opened as arcade
	 * or story, and uses getArcadeLevel as the stage number. The READY banner scales in over 2 s,
	 * and after 2 s it is removed and the first wave begins.
	 */
	public void gameStart() {
		game.setArcadeMode(true);
		game.setArcadeOrStoryMode(this.getGameMode() == MafiaDbAdapter.GameMode.ARCADE.ordinal() ? MafiaDbAdapter.GameMode.ARCADE : MafiaDbAdapter.GameMode.STORY);
		game.setGameMode(MafiaDbAdapter.GameMode.ARCADE);
		game.setStageNumber(getArcadeLevel());
		
		final Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", getVertexBufferObjectManager());
		int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;
		
		hud.attachChild(ready);		
		ready.registerEntityModifier(new ScaleModifier(2, 0, 1));
		ready.setPosition(x, y);
		
		mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				ready.detachSelf();
				ready.dispose();
				nextWave();
			}			
		}));
	}
	
	/**
	 * Shows OBTAIN INTEL and removes it after 1.5 s, before its 2 s scale-in finishes, then spawns
	 * the first targets. The banner is created with room for 100 characters.
	 */
	public void nextWave() {	
		final Text killTxt = new Text(0, 0, gfx.getGameOverBigFont(), "OBTAIN INTEL", 100, getVertexBufferObjectManager());
		int x = (int) (MafiaScene.CAMERA_WIDTH - killTxt.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - killTxt.getHeight()) / 2;
		
		hud.attachChild(killTxt);		
		killTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
		killTxt.setPosition(x, y);
		
		mEngine.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				killTxt.detachSelf();
				killTxt.dispose();
				spawnMore();
			}			
		}));
	}
	
	/**
	 * Adds a hostage with a 30 percent roll, then adds enemies until half the points are held, all
	 * points are held, or the game ends. An occupied point drawn at random adds nothing, so the
	 * loop simply draws again.
	 */
	private void spawnMore() {		
		if (game.isChance(30)) {
			addEnemy(getRandomHostage(), getRandomSpawnPoint(false));
		}
		
		while (!isAllPointsOccupied() && !isGameOver && !isHalfPointsOccupied()) {
			addEnemy(getRandomEnemy(enemyRange), getRandomSpawnPoint(true));
		}	
	}
	
	/**
	 * The isGameOver guard makes sure the ending runs only once, even when the last intel pickup
	 * and a fatal hit both arrive. The banner appears at once, the scene fades between 2 s and 4
	 * s, and at 4 s the next activity starts and this one finishes.
	 */
	public void gameOver() {
		if (!isGameOver) {
			isGameOver = true;	
			
			gameOverSetData();
			
			String message;
			if (totalDocs >= targetDocs) {
				message = "MISSION SUCCESS";
			} else {
				message = "MISSION FAILED";
			}
			
			final Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), message, getVertexBufferObjectManager());
			int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
			int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;
			
			hud.attachChild(gameOverTxt);
			gameOverTxt.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gameOverTxt.registerEntityModifier(new ScaleModifier(2, 0, 1));
			gameOverTxt.setPosition(x, y);
			
			gameScene.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					gameScene.registerEntityModifier(new AlphaModifier(2, 1, 0));
				}			
			}));
			
			gameScene.registerUpdateHandler(new TimerHandler(4, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					startActivity(game.gameOver());
					finish();
				}			
			}));		
		}
	}	
	
	/**
	 * Builds a target with a random variation from 1 to 5 that selects its texture. Types 13 and
	 * above are hostages placed on hostage spawn points; lower types are enemies on enemy spawn
	 * points. Nothing is added once the game is over.
	 */
	private void addEnemy(final int type, final int scenePoint) {
		if (!isGameOver) {
			final Target target;
			final int variation = rand.nextInt(5) + 1;
			
			if (type >= 13) { // HOSTAGE
				final int x = getHostageSpawnPointX(scenePoint);
				final int y = getHostageSpawnPointY(scenePoint);
				
				target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, scenePoint, type, variation, game.getDifficulty());
				
				// A hostage still alive after 3 s counts as saved. It gets a thank-you sound, the
				// save and hostage counts change, its touch area and point are cleared, and drops
				// may follow.
				target.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {									
						// A hostage shot within the 3 s only removes its own timer, so no save is
						// counted.
						if (target.isDead()) {
							target.unregisterUpdateHandler(pTimerHandler);
							return;
						}
						// Types 13, 14 and 17 play the girl's thank-you sound and every other
						// hostage type plays the boy's.
						if (type == 13 || type ==14 || type == 17) {
							playSound(sfx.getGirlThankYouSound());
						} else {
							playSound(sfx.getBoyThankYouSound());
						}					
				        
				        game.setTotalSaves(game.getTotalSaves() + 1);
				        game.setHostageCount(game.getHostageCount() - 1);
				        
				        gameScene.unregisterTouchArea(target);
				        clearScenePoint(target, target.getPointOfEntry(), 1, false);
				        // A refill stops at half the points, bystanders included, so one that they held
				        // back is asked for again as a bystander leaves, by the kill's rule.
				        if (game.getTargetCount() < 3) {
				        	mEngine.registerUpdateHandler(new TimerHandler(rand.nextFloat() + rand.nextFloat(), new ITimerCallback() {
				        		@Override
				        		public void onTimePassed(TimerHandler pTimerHandler) {
				        			spawnMore();
				        		}
				        	}));
				        }
				        
				        // Half of the saves drop whatever game.getEnemyDrop returns. A type 17
				        // hostage also has a separate 10 percent roll for item 13, which
				        // getItemDrop treats as rubies.
				        if (game.isChance(50)) {
							addItemDrop(game.getEnemyDrop(), target.getType());
						}
				        if (target.getType() == 17) {
				        	if (game.isChance(10)) {
								addItemDrop(13, target.getType());
							}
						}
				        
				        target.unregisterUpdateHandler(pTimerHandler);
					}			
				}));
				
				// On a coin flip the sprite is mirrored. setReversed is what later makes
				// enemyShootContinueBackground mirror this target's gunshot flash.
				if (rand.nextInt(2) == 1) {
					target.setFlippedHorizontal(true);
					target.setReversed(true);
				}
				
				// Only a free point receives the target, its "hostage" tag and a place in
				// targetList. If the point is already held, the target built above is not placed.
				if (!isScenePointOccupied(scenePoint, 1)) {
					playSound(sfx.getScreamSound());
					Target hostage = occupyScenePoint(target, target.getPointOfEntry(), 1);
					hostage.setUserData("hostage");
					targetList.add(hostage);	
					removeBulletHoles();
					game.setHostageCount(game.getHostageCount() + 1);		
				}
				
			} else { // ENEMY
				final int x = getSpawnPointX(scenePoint);
				final int y = getSpawnPointY(scenePoint);
				
				target = new Target(x, y, gfx.getEnemyRegion(type, variation), buffer, scenePoint, type, variation, game.getDifficulty());
				
				if (rand.nextInt(2) == 1) {
					target.setFlippedHorizontal(true);
					target.setReversed(true);
				}
				
				// Each enemy carries its own repeating timer set to its speed in seconds. It calls
				// enemyShoot until the enemy dies or the game ends, and then unregisters itself.
				shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback() {
					@Override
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
				
				if (!isScenePointOccupied(scenePoint, 0)) {
					Target enemy = occupyScenePoint(target, target.getPointOfEntry(), 0);
					game.spawnedEnemy(type);
					enemy.setUserData("enemy");
					targetList.add(enemy);	
					removeBulletHoles();
					game.setTargetCount(game.getTargetCount() + 1);
				}
			}
			
			// Touch areas are registered again after every spawn so the new target responds. The
			// three grenade icons are registered on the game scene as well.
			registerAllTouchAreas();
	        
	        gameScene.registerTouchArea(grenade3Sprite);
			gameScene.registerTouchArea(grenade2Sprite);
			gameScene.registerTouchArea(grenade1Sprite);
	        
		}
	}
	
	/**
	 * Adds a spinning drop that removes itself after a set lifetime. Types 7, 9, 11 and 13 start
	 * at 2 s and others at 4 s, then type 13 is set to 1 s and type 12 to 2 s. Types 7, 9 and 11
	 * turn once and the rest turn four times, so intel (type 12, scaled to 0.7) spins 1440 degrees
	 * in 2 s.
	 */
	public void addItemDrop(final int type, final int owner) {
		if (!isGameOver) {
			final Item drop = new Item(gfx.getItemDropRegion(type), buffer, type, owner);		
			if (type == 12) {
				drop.setScale(0.7f);
			}
			
			int removeTime = drop.getType() == 9 || drop.getType() == 7 || 
					drop.getType() == 11 || drop.getType() == 13 ? 2 : 4;
			
			if (type == 13) {
				removeTime = 1;
			} else if (type == 12) {
				removeTime = 2;
			}
			
			if (drop.getType() == 9 || drop.getType() == 7 || drop.getType() == 11) {
				drop.registerEntityModifier(new RotationByModifier(removeTime, 360));
			} else {
				drop.registerEntityModifier(new RotationByModifier(removeTime, 1440));
			}
			
			drop.registerUpdateHandler(new TimerHandler(removeTime, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					// Removal runs on the update thread, so the drop leaves the scene, dropList
					// and the touch areas outside entity iteration.
					runOnUpdateThread(new Runnable() {
						@Override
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
			
			dropList.add(drop);		
			foregroundLayer.attachChild(drop);
			// The z-index is set after attaching, and nothing here re-sorts the layer.
			drop.setZIndex(5);
			registerAllTouchAreas();			
			
			gameScene.registerTouchArea(grenade3Sprite);
			gameScene.registerTouchArea(grenade2Sprite);
			gameScene.registerTouchArea(grenade1Sprite);
		}
	}
	
	/**
	 * Rolls the pickup amount and shows a floating label at the touch point, then passes the
	 * amount to getItemDrop to apply it. Health rolls 45 to 79, mini-health 5 to 15 and armor 25
	 * to 50; money and rubies come from the game based on the drop's owner.
	 */
	@Override
	public void drawGetItemEffect(ITouchArea touchArea, TouchEvent event, Item item) {		
		float x = event.getX();
		float y = event.getY();		
		final Text itemTxt;
		int num = 0;

		playSound(sfx.getItemPickupSound(item.getType()));
		switch(item.getType()) {
			case 0:
				// Health
				num = rand.nextInt(35) + 45;
				itemTxt = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(num), 30, buffer);
				break;
			case 1:
				// 2x
				itemTxt = new Text(x, y, gfx.getCritFont(), "2x!!", 30, buffer);
				break;
			case 3:
				// Mini-health	
				num = rand.nextInt(11) + 5;
				itemTxt = new Text(x, y, gfx.getHpPlusFont(), "+" + num + "HP", 30, buffer);
				break;
			case 4:
				// Armor
				num = rand.nextInt(26) + 25;
				itemTxt = new Text(x, y, gfx.getShieldPlusFont(), String.valueOf(num), 30, buffer);
				break;
			case 5:
				// Money drop
				num = game.dropMoneyFromEnemy(item.getOwner());
				
				itemTxt = new Text(x, y, gfx.getCashFont(), "$" + num, 30, buffer);
				game.droppedMoney(item.getOwner(), num);
				break;
			case 10:
				// Grenade drop
				itemTxt = new Text(x, y, gfx.getGunDropFont(), "KABOOM!", 10, buffer);
				break;		
			case 12:
				// Doc drop
				itemTxt = new Text(x, y, gfx.getGunDropFont(), (totalDocs + 1) + "/" + targetDocs + " INTEL", 10, buffer);
				break;
			case 13:
				num = game.dropRubyFromEnemy(item.getOwner());
					
				itemTxt = new Text(x, y, gfx.getHpMinusFont(), num + " Rubies", 30, buffer);
				game.droppedRuby(item.getOwner(), num);
				break;
			default:
				itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 30, getVertexBufferObjectManager());
				break;
		}		
		
		// The label sits up and to the left of the touch by its own size. It rises 30 pixels over
		// 0.75 s while fading over 1.5 s, and it is removed at 0.75 s, when its alpha has reached
		// about 0.5.
		x = x - itemTxt.getWidth();
		y = y - itemTxt.getHeight();		
		
		itemTxt.setPosition(x, y);		
		itemTxt.registerEntityModifier(new MoveModifier(0.75f, x, x, y, y - 30));		
		itemTxt.registerEntityModifier(new AlphaModifier(1.5f, 1, 0));
		final Text text = itemTxt;
		itemTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {	
						text.detachSelf();
						text.dispose();		
					}			
				});																	
			}		
		}));
		
		// The grenade label is created but never attached, so a grenade pickup shows no text.
		if (item.getType() != 10) {
			gameScene.attachChild(itemTxt);
		}
		
		getItemDrop(item, num);
	}
	
	/**
	 * Applies a collected drop on the update thread, then takes it out of dropList, the touch
	 * areas and the scene. Unlike expiry in addItemDrop, this path does not dispose the drop.
	 */
	private void getItemDrop(final Item drop, final int num) {
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				switch(drop.getType()) {
					case 0: 
						// Health
						if (game.getHp() < game.getMaxHp()) {
							game.setLives(game.getHp() + num);
							
							if (game.getHp() >= game.getMaxHp()) {
								game.setLives(game.getMaxHp());				
							}	
							setLives(num, false);
						}
						game.setHealthKitCount(game.getHealthKitCount() - 1);
						break;
					case 1:
						// 2x Points
						gameScene.registerUpdateHandler(new TimerHandler(4, new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {						
								game.setMultiplier(1);
								gameScene.unregisterUpdateHandler(pTimerHandler);
							}					
						}));
						
						game.setMultiplier(2);
						game.setMultiplierCount(game.getMultiplierCount() - 1);
						break;
					case 5:
						// Money drop
						game.setMoney(game.getMoney() + num);
						moneyTxt.setText(String.format("%4d", game.getMoney()));
						break;
					case 10:
						// Grenade				
						pickUpGrenade();
						break;
					case 12:
						// Doc Drop
						totalDocs++;
						killTxt.setText((targetDocs - totalDocs) + " LEFT ");
						if (totalDocs >= targetDocs) {
							gameOver();
						}				
						if (enemyRange < 11) {
							enemyRange++;
						}
						
						break;
					case 13:
						// Ruby Drop
						game.setRubies(game.getRubies() + num);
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
	 * Makes a gunshot flash at the enemy's spawn position and hands it to the subclass's
	 * foreground drawing. Type 10 fires three flashes, at 0 s, 0.25 s and 0.5 s, each fading in
	 * 0.3 s.
	 */
	private void enemyShoot(final Target enemy, final int scenePoint, final int x, final int y) {
		final int type = enemy.getType();
		final Sprite gunshot;
		
		gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
		
		if (enemy.getType() != 10) {
			gunshot.registerEntityModifier(new AlphaModifier(0.75f, 1, 0));
		} else {
			gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0)); 
		}
		
		enemyShootForeground(enemy, scenePoint, gunshot);
		
		if (type == 10) {
			// These follow-up timers sit on the engine rather than the enemy, so they fire even if
			// the enemy is removed in between.
			mEngine.registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0)); 
					enemyShootForeground(enemy, scenePoint, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}			
			}));
			
			mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0)); 
					enemyShootForeground(enemy, scenePoint, gunshot);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}			
			}));
		}
	}
	
	/**
	 * Spends one bullet icon for a non-melee gun. gun.shoot() runs only when the icon list is in
	 * step with the bullet count, and the sprite at index getBullets() after the shot is detached.
	 * When the gun is empty, the reload animation runs if magazines remain; otherwise reload is
	 * called straight away.
	 */
	@Override
	public void removeBullet() {
		if (!gun.isMeleeWeapon()) {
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
	 * Blocks firing with isReloading for the gun's reload time, halved for a pickup (2 s becomes 1
	 * s). The gun sprite and the RELOADING text fade out meanwhile, and when the timer fires the
	 * gun becomes usable again, its alpha is restored and reload refills the icons.
	 */
	private void drawReloading(boolean isPickup) {	
		float reloadTime = gun.getReloadTime();
		if (isPickup) {
			reloadTime = reloadTime / 2;
		}
		
		changeMagazine(gun, magCountTxt);
		rldTxt = new TickerText(150, 440, gfx.getReloadFont(), "RELOADING...", new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 30), getVertexBufferObjectManager());
		rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10, 0));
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
		
		isReloading = true;
		
		gameScene.attachChild(rldTxt);
		gameScene.registerUpdateHandler(reloadTimer);		
		gunSprite.registerEntityModifier(new AlphaModifier(reloadTime, 5, 0));		
	}
	
	/**
	 * Returns the damage dealt, which is 0 when the target is not targetable. A gunshot uses the
	 * gun's damage and crit. Melee adds strength/2 plus a random 0 to strength/2, so strength 10
	 * adds 5 to 10. A grenade makes a single roll with base 100 and crit 50, and draws its effect
	 * 10 left of and 70 above the target's centre.
	 */
	public int hitEnemy(Target target, boolean isHeadshot, boolean isEnemy, boolean isGrenade) {		
		int damage = 0;
		if (target.isTargetable()) {
			if (!isGrenade) {
				damage = game.calculateDamage(gun.getDamage(), gun.getCrit(), isHeadshot);
				
				if (gun.isMeleeWeapon()) {
					int strength = playerData.getStrength();
					if (strength / 2 >= 0) {
						damage = damage + ((strength / 2) + rand.nextInt(((strength / 2) + 1)));
					}
				}
				
				damage = target.shootTarget(damage);
				game.setBestShot(damage);
				
			} else {
				float[] values = target.getSceneCenterCoordinates();				
				TouchEvent event = new TouchEvent();	
				
				event.set(values[0] - 10, values[1] - 70);			
				if (game.isHit(100)) {
					damage = game.calculateDamage(100, 50, false);
					damage = target.shootTarget(damage);
					drawDamage(event, damage);
					drawGunshot(target, event, true);					
				}
			}
		}
		
		// Kill bookkeeping covers the fade-out, kill stats, a 15 percent money roll and a 7
		// percent ruby roll for targets that can drop rubies. The intel chance is 7, or 12 for
		// types 11 and 12, 10 for types 6, 9 and 10, and 9 for types 2 and 8.
		if (target.isDead()) {
			target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
			
			game.killedEnemy(target.getType());
			
			if (game.isChance(15)) {
				addItemDrop(5, target.getType());
			} 
			
			if (target.canDropRuby() && game.isChance(7)) {
				addItemDrop(13, target.getType());
			}
			
			int intelDropChance = 7;			
			if (target.getType() == 11 || target.getType() == 12) {
				intelDropChance = 12;
			} else if (target.getType() == 9 || target.getType() == 10 || target.getType() == 6) {
				intelDropChance = 10;
			} else if (target.getType() == 2 || target.getType() == 8) {
				intelDropChance = 9;
			}
			if (game.isChance(intelDropChance)) {
				addItemDrop(12, target.getType());
			}
						
			if (isEnemy) {
				playSound(sfx.getRandomGruntSound());
				if (target.getType() == 11 && game.isChance(10)) {
					addItemDrop(10, target.getType());
				}
				
				// Enemy kills score killScore times the current multiplier, and the score text is
				// refreshed on the update thread. Hostage kills further down add killScore without
				// the multiplier.
				game.setScore(game.getScore() + target.getKillScore() * game.getMultiplier());
				
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {				
						scoreTxt.setText(String.format("%04d", game.getScore()));						
					}			
				});
								
				clearScenePoint(target, target.getPointOfEntry(), 0, false);
				game.setTargetCount(game.getTargetCount() - 1);
				
				game.setTargetsKilled(game.getTargetsKilled() + 1);
				
				// Every enemy kill gives the remaining enemies a chance to flee.
				changeMorale();
				
			} else {
				clearScenePoint(target, target.getPointOfEntry(), 1, false);
				game.setHostageCount(game.getHostageCount() - 1);
				game.setHostagesKilled(game.getHostagesKilled() + 1);
				game.setScore(game.getScore() + target.getKillScore());
			}
			
			gameScene.unregisterTouchArea(target);			
			
			// While hostages are at or under the maximum, a hostage spawns when rand.nextInt(rate)
			// is even. With rate 4 the draw is 0 to 3, so it spawns half the time; with rate 1 it
			// always spawns. The rate must be positive, or nextInt throws.
			if (game.getHostageCount() <= game.getMaxHostage()) {
				int hostage = rand.nextInt(game.getHostageSpawnRate());
				if (hostage % 2 == 0) {
					addEnemy(getRandomHostage(), getRandomSpawnPoint(false));
				}
			}
			
			// With fewer than 3 targets left, spawnMore runs after a random delay of 0 to 2 s, the
			// sum of two floats each in [0, 1).
			if (game.getTargetCount() < 3) {				
				mEngine.registerUpdateHandler(new TimerHandler(rand.nextFloat() + rand.nextFloat(), new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						spawnMore();
					}
				}));				
			}
		}		
		
		return damage;
	}
	
	@Override
	public void useGrenade() {
		if (grenadeCount > 0) {						
			ArrayList<Target> temp = new ArrayList<Target>();
			int i = 0;
			for (i = 0; i < targetList.size(); i++) {
				temp.add(targetList.get(i));
			}
			
			for (i = 0; i < temp.size(); i++) {
				if (temp.get(i).getType() < 13) {
					hitEnemy(temp.get(i), false, true, true);
				} else {
					hitEnemy(temp.get(i), false, false, true);
				}
			}				
			
			game.setGrenadesThrown(game.getGrenadesThrown() + 1);
			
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
			if (isVibrationOn) {				
				mVibrator.vibrate(500);
			}				
		} else {			
			playSound(sfx.getDryfireSound());
		}
	}
	
	/**
	 * Returns false, doing nothing, when the enemy is dead. On an accuracy roll, difficulty 0 uses
	 * no crit, difficulty 1 passes crit as accuracy/2 with no headshot, and higher difficulties
	 * also roll a headshot at that chance; accuracy 60 gives crit 30. Strength then takes away
	 * (int)(strength * 0.33), for example 3 at strength 10, with a floor of 0.
	 */
	protected boolean enemyShootContinueBackground(Target enemy, int scenePoint, final Sprite gunshot) {
		boolean success = false;
		
		if (!enemy.isDead()) {
			success = true;
			playSound(sfx.getEnemyShootSound(enemy.getType()));
			
			if (game.isHit(enemy.getAccuracy())) {
				int damage = enemy.getDamage();
				if (game.getDifficulty() != 0) {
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
				
				damage = damage - (int)(playerData.getStrength() * 0.33f);
				if (damage < 0) {
					damage = 0;
				}
				
				game.enemyHit(enemy.getType(), damage);
				
				// The shield absorbs damage first. With shield 5 and damage 12, the shield drops
				// to 0, its bar is zeroed, and the remaining 7 goes to HP.
				if (game.getShield() > 0) {
					if (game.getShield() - damage < 0) {						
						// damage left over after the shield is used up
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
				game.setBulletsDodged(game.getBulletsDodged() + 1);
			}		
			
			if (enemy.isReversed()) {
				gunshot.setFlippedHorizontal(true);
			}
			
			float scale = 1.0f;
			// The flash is scaled like an enemy at the same point in the current scene. Scenes 1
			// and 2 share the street scale, scenes 4 and 5 share the docks scale, and any other
			// index keeps 1.0.
			switch (scene) {
				case 0 : scale = casinoScene.getSceneEnemyScale(scenePoint);
					break;
				case 1 : case 2 : scale = streetScene.getSceneEnemyScale(scenePoint);
					break;
				case 3 : scale = officeScene.getSceneEnemyScale(scenePoint);
					break;
				case 4 : case 5 : scale = docksScene.getSceneEnemyScale(scenePoint);
					break;
				case 6 : scale = distilleryScene.getSceneEnemyScale(scenePoint);
					break;
				case 7 : scale = shopScene.getSceneEnemyScale(scenePoint);
					break;
				default:
					break;
			}
			
			gunshot.setScale(scale);
			gunshot.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// The flash is detached after 0.75 s, which matches the 0.75 s fade that enemyShoot
			// gives most types.
			gameScene.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							gunshot.detachSelf();
							gameScene.unregisterUpdateHandler(pTimerHandler);																														
						}			
					});																	
				}		
			}));
		}
		
		return success;
	}

	/**
	 * Each remaining enemy, with hostages skipped, flees on a coin flip combined with an
	 * empty-morale check. A fleeing enemy frees its point, lowers the target count, shows the -2
	 * damage label and fades out, and it gives no score or drops.
	 */
	private void changeMorale() {
		ArrayList<Target> temp = new ArrayList<Target>();
		int i = 0;
		for (i = 0; i < targetList.size(); i++) {
			// enemies only, no hostages
			if (targetList.get(i).getType() < 13) {
				temp.add(targetList.get(i));
			}			
		}
		
		for (i = 0; i < temp.size(); i++) {
			Target target = temp.get(i);
			if (rand.nextInt(2) == 1 && game.isMoraleEmpty(target.getMorale())) {
				gameScene.unregisterTouchArea(target);				
				clearScenePoint(target, target.getPointOfEntry(), 0, false);
				game.setTargetCount(game.getTargetCount() - 1);		
				
				float[] values = target.getSceneCenterCoordinates();				
				TouchEvent touch = new TouchEvent();	
				
				touch.set(values[0], values[1]);	
				drawDamage(touch, -2);				
				target.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
			}
		}
	}

	/**
	 * Runs after the caller has already changed the game's HP by damage. prevHP rebuilds the old
	 * value; for example, HP 60 after 15 damage gives 75. A per-frame handler steps the bar 3 HP
	 * at a time toward the current HP and removes itself once it catches up.
	 */
	private void setLives(int damage, boolean isDamage) {
		final boolean damageTaken = isDamage;
		int prevHP;
		
		final int hp;
		
		if (damageTaken) {
			game.setDamageSustained(game.getDamageSustained() + damage);
			changeHealthbar(true, true, damage);
			prevHP = game.getHp() + damage;
		} else {
			game.setDamageHealed(game.getDamageHealed() + damage);
			changeHealthbar(true, false, damage);
			prevHP = game.getHp() - damage;
		}	
		hp = prevHP;
		
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int lastHP = hp;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (lastHP != game.getHp()) {
					if (!damageTaken) {
						lastHP += 3;
						if (lastHP > game.getHp()) {
							lastHP = game.getHp();
						}
					} else {
						lastHP -= 3;
						if (lastHP < game.getHp()) {
							lastHP = game.getHp();
						}
					}
					
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {							
							// Bar width is HP as a percentage of max times 2.69, so full HP is 269
							// pixels. For example, 75 of 150 HP gives 50 times 2.69, or 134.5.
							float rate = 100F / game.getMaxHp();
							float x = (lastHP * rate);

							x = x * 2.69f;

							if (game.getHp() > 0) {
								healthSprite.setWidth(x);
							} else {
								healthSprite.setWidth(0f);
							}
						}			
					});																
				} else {
					gameScene.unregisterUpdateHandler(this);								
				}
			}
			
			@Override
			public void reset() {}
			
		});
		
		// The red overlay appears once on entering low HP. On leaving low HP it fades over 2 s and
		// is disposed. fadingSprite holds the sprite that is fading, so a later overlay assigned
		// to lowHPSprite is left alone.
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
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					runOnUpdateThread(new Runnable() {
						@Override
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
		
		if (game.getHp() <= 0 && !isGameOver){
			gameOver();
		}
	}
	
	/**
	 * Same stepping animation as setLives, but for the shield bar. The shield is also measured
	 * against max HP, so shield 50 with max 100 is 134.5 pixels. Unlike setLives, it keeps no
	 * stats.
	 */
	private void setShield(int value, boolean isDamage) {
		final boolean hit = isDamage;
		int prevShield;
		
		final int hp;
		
		if (hit) {
			changeHealthbar(false, true, value);
			prevShield = game.getShield() + value;
		} else {
			changeHealthbar(false, false, value);
			prevShield = game.getShield() - value;
		}		
		hp = prevShield;
		
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			int lastHP = hp;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (lastHP != game.getShield()) {
					if (!hit) {
						lastHP += 3;
						if (lastHP > game.getShield()) {
							lastHP = game.getShield();
						}
					} else {
						lastHP -= 3;
						if (lastHP < game.getShield()) {
							lastHP = game.getShield();
						}
					}	
					
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {							
							float rate = 100F / game.getMaxHp();
							float x = (lastHP * rate);

							x = x * 2.69f;

							if (game.getShield() > 0) {
								shieldSprite.setWidth(x);
							} else {
								shieldSprite.setWidth(0f);
							}
						}			
					});														
				} else {
					gameScene.unregisterUpdateHandler(this);								
				}
			}		
			@Override
			public void reset() {}			
		});
	}
	
	/**
	 * Entry point after loading. sfx has to be stored before onCreateHUD, because its gun setup
	 * can play the clip sound, and the HUD has to exist before gameStart attaches the READY banner
	 * to it.
	 */
	public void loadFinished(SFXManager sfx) {
		this.sfx = sfx;
		splashLogo.detachSelf();
		onCreateHUD();
		gameStart();
	}	

	///////////////////////////////////////////////////////////////////////////////////
	
	// HUD
	
	protected void onCreateHUD() {
		// Copies HP and max HP from the player's data. The stored shield is a percentage of max
		// HP, so 40 with max HP 150 becomes 60.
		game.setHp(playerData.getHp());
		game.setMaxHp(playerData.getMaxHp());
		float shield = (playerData.getShield() / 100f) * playerData.getMaxHp();
		game.setShield((int)shield);	
		
		hud = new HUD();
		bulletsLayer = new Entity();
		hud.attachChild(bulletsLayer);		
		magazineLayer = new Entity();
		hud.attachChild(magazineLayer);
		magazineLayer.setZIndex(3);
		
		final Sprite docsSprite = hm.getHudDocsSprite();
		docsSprite.setPosition(185, 60);
		hud.attachChild(docsSprite);
		
		lowHPSprite = hm.getLowHPSprite();
		healthSprite = hm.getHealthSprite();
		shieldSprite = hm.getShieldSprite();		
		hudMoneySprite = hm.getHudMoneySprite();
		hudMoneySprite.setPosition(62.5f, 55);
		hud.attachChild(hudMoneySprite);	
		
		hud.attachChild(hm.getHealthBarSprite());
		hud.attachChild(healthSprite);
		hud.attachChild(shieldSprite);
		
		hud.sortChildren();
		healthSprite.setWidth(((float)game.getHp() / game.getMaxHp()) * 100 * 2.69f);
		shieldSprite.setWidth(((float)game.getShield() / game.getMaxHp()) * 100 * 2.69f);
		
		scoreTxt = new Text(607, 8, gfx.getScoreFont(), String.format("%04d", game.getScore()), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(scoreTxt);
		
		killTxt = new Text(215, 55, gfx.getWaveFont(), (targetDocs - totalDocs) + " LEFT", 30, buffer);
		hud.attachChild(killTxt);
		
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
		
		// The first getNumGrenades icons are shown and made touchable. The count must be at most
		// 3, the array's length.
		Sprite[] grenades = { grenade1Sprite, grenade2Sprite, grenade3Sprite };
		for (int i = 0; i < this.getNumGrenades(); i++) {
			grenades[i].setVisible(true);
			hud.registerTouchArea(grenades[i]);
		}
		
		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);
		
		setHUDGunCounter();
		
		mEngine.getCamera().setHUD(hud);
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	
	// GUN	
	
	private void setHUDGunCounter() throws IndexOutOfBoundsException {
    	// Equips the player's strongest weapon and splits its ammo pool into magazines by bullet
    	// type: 0 uses bullets, 1 slugs and 2 rounds, and any other type is melee with an
    	// effectively unlimited magazine count. A pool of 25 with capacity 10 gives 2 magazines
    	// and 5 left in the gun. Any ammo at all guarantees at least one magazine.
    	int gunType = playerData.getStrongestWeapon();    
    	int bulletType = game.getBulletType(gunType);
    	   	
    	gun = new Gun(gunType, 0);
    	int magazines = 0;
    	int bullets = 0;
    	
    	if (bulletType == 0) {    		
    		magazines = playerData.getBullets() / gun.getCapacity();
    		bullets = playerData.getBullets();
    		
    	} else if (bulletType == 1) {
    		magazines = playerData.getSlugs() / gun.getCapacity();    
    		bullets = playerData.getSlugs();		
    	} else if (bulletType == 2) {
    		magazines = playerData.getRounds() / gun.getCapacity();
    		bullets = playerData.getRounds();    		
    	} else {
    		// melee   
    		magazines = 1000000000;
    	}
    	    	
    	if (magazines == 0 && bullets > 0) {
    		magazines = 1;
    	}
    	
    	bullets = bullets - (gun.getCapacity() * magazines);
    	
    	gun.setBullets(bullets);
    	gun.setMagazine(magazines);
    	
    	game.equipGun(gun);
    	equipGun(gun, gunSprite);    	
    	if (magazines > 0) reload();    	
	}
	
	/**
	 * Detaches the old gun sprite on the update thread and builds the new one at x 20 with a fresh
	 * rate-of-fire timer. Type 12 sets burst fire, and the old bullet icons are cleared.
	 */
	private void equipGun(Gun gun, final Sprite gunSpr) throws IndexOutOfBoundsException {	
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (gunSpr != null) {
					gunSpr.detachSelf();	
				}										
			}			
		});	
		
		isBurstFire = gun.getType() == 12 ? true : false;
		
		shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
  		
		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()), hm.getGunTextureRegion(gun.getType()), buffer);
  		gunSprite.setZIndex(2);
  		
  		bulletsLayer.detachChildren();
  		hud.attachChild(gunSprite);  		
	}	
		
	/**
	 * Shows the spare magazine count, which is magazines minus the one in use, so 3 shows "2". It
	 * is shown only with more than one magazine and a non-melee gun.
	 */
	private void changeMagazine(Gun gun, Text mag) throws IndexOutOfBoundsException {		
		playSound(sfx.getGunclipSound());  	
		
		magazineLayer.detachChildren();		
		magCountTxt = new Text(20, 380, gfx.getTimerFont(), String.valueOf(gun.getMagazine() - 1), buffer);
		
		if (gun.getMagazine() > 1 && !gun.isMeleeWeapon()) {
			magazineLayer.attachChild(magCountTxt);		
		}
	}
	
	/**
	 * When both the gun and the magazines are empty, the weapon is chosen again from the player's
	 * ammo. Otherwise the gun is refilled to capacity and icons are laid out rightward from the
	 * template bullet's position, one bullet width apart, so capacity 6 at width 12 places them at
	 * x to x+60.
	 */
	private void reload() throws IndexOutOfBoundsException {
		if (!isDroppedGun) {
			gameOverSetData();
		} else {
			isDroppedGun = false;
		}
		
		if (gun.getMagazine() <= 0 && gun.getBullets() <= 0) {
			setHUDGunCounter();
			changeMagazine(gun, magCountTxt);
    		
		} else {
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
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////	
	
	private void pickUpGrenade() {
		// The grenade is always credited to the player's data, but only three icons exist, so
		// grenadeCount and the visible icons stop at 3.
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
}
