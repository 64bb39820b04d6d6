/*
 * Runs an arcade drive-by shooting round on AndEngine: touches on scene sprites become shots,
 * enemies and hostages are spawned into spawn points and shoot back on timers, damage drains the
 * shield before HP with animated HUD bars, and kills, rescues and pickups feed score, drops and
 * stats held in the shared game object. onCreateHUD builds the HUD and, through setHUDGunCounter,
 * the starting gun that selectTargetHit, removeBullet and reload depend on; gameStart then chains
 * READY, nextWave and spawnMore, and every kill or flee calls spawnMore again to refill the
 * points. The fields gun, targetList, dropList, bulletList and the flags readyToFire, isReloading
 * and isGameOver are read and written by nearly every method, often from engine timer callbacks.
 * Subclasses supply the scene-specific parts: occupying and clearing spawn points, attaching enemy
 * muzzle flashes, registering touch areas, and creating resources, scene and engine options.
 */
package com.sysabex.nymafia.game.driveby;

import android.opengl.GLES20;
import android.os.Bundle;

import com.sysabex.nymafia.bean.Gun;
import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.data.MafiaDbAdapter;
import com.sysabex.nymafia.game.MafiaGame;
import com.sysabex.nymafia.manager.HUDManager;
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

public abstract class DrivebyBaseActivity extends MafiaGame
{
	/**
	 * gunSprite is replaced on every equipGun, and lowHPSprite is replaced when a new redout
	 * starts, so callbacks that must keep an older instance capture it in a local first; the three
	 * grenade sprites are the HUD slots for up to three grenades.
	 */
	protected Sprite				gunSprite, lowHPSprite, healthSprite, shieldSprite,
									hudMoneySprite, splashLogo, grenade1Sprite, grenade2Sprite,
									grenade3Sprite;
	
	/**
	 * scoreTxt and moneyTxt are created once in onCreateHUD and later updated with setText, while
	 * rldTxt and magCountTxt are rebuilt on every reload and magazine change.
	 */
	protected Text					timerTxt, rldTxt, scoreTxt, magCountTxt, moneyTxt;
	
	/**
	 * shotTimer is reassigned by the fire-rate cooldown in selectTargetHit and equipGun and by
	 * each enemy's repeating return-fire timer in addEnemy, so it only holds whichever timer was
	 * created last.
	 */
	protected TimerHandler			timer, reloadTimer, shotTimer;
	protected ITimerCallback 		timerCallback;

	/**
	 * foregroundLayer holds item drops; bulletsLayer holds the HUD ammo icons and magazineLayer
	 * holds the magazine counter, and onCreateHUD replaces both of those with fresh entities
	 * attached to the HUD.
	 */
	protected Entity 				foregroundLayer, bulletsLayer, magazineLayer;
	
	/**
	 * Becomes the magazine count of the starting Gun(12, mainWpnMags) in setHUDGunCounter and is
	 * also handed to game.setGivenClips in gameStart.
	 */
	protected int 					mainWpnMags = 1;			// number of standard magazines
	
	protected boolean				isDayScene = false;		

	@Override
	protected void onCreate(Bundle pSavedInstanceState) 
	{

		super.onCreate(pSavedInstanceState);

		// Created here because onCreateHUD, equipGun and reload all pull sprites, regions and
		// positions from hm.
		hm = new HUDManager(this.getTextureManager(),this.buffer,this);
		
		// Created early so code running before onCreateHUD has layers to use; onCreateHUD then
		// swaps in new bulletsLayer and magazineLayer entities.
		foregroundLayer = new Entity();
		bulletsLayer = new Entity();
		magazineLayer = new Entity();
		
		// Shared by every cooldown timer built from the gun's rate of fire: when the timer
		// expires, shooting is allowed again.
		shotCallback = new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) 
			{
				readyToFire = true;
			}
		};
		
		// onCreateHUD later shows and registers this many grenade icons, so the stored count has
		// to be 3 or less.
		grenadeCount = getNumGrenades();
		
		// With extras present but no "givenClips" key, Bundle.getInt returns 0, and the starting
		// gun then gets zero magazines.
		if (getIntent().getExtras() != null)
			mainWpnMags = getIntent().getExtras().getInt("givenClips");
		
	} 
	
	// selects which target was hit
	public void selectTargetHit(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float x, final float y) throws IndexOutOfBoundsException
	{
		// Every touch area passed in must be a Sprite tagged with a string in its user data; an
		// untagged sprite makes toString throw a NullPointerException.
		Sprite target = (Sprite) pTouchArea;	// the target that was hit
		
		String targetType = target.getUserData().toString();	// check object type
			
		// Items and grenades react only to ACTION_DOWN, so a move or release over the same sprite
		// does not trigger them again, and neither uses ammo.
		if (targetType.contentEquals("item"))
		{
			if (pSceneTouchEvent.isActionDown())
				this.drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item) pTouchArea);
		}
		
		else if (targetType.contentEquals("grenade"))
		{
			if (pSceneTouchEvent.isActionDown())
				this.useGrenade();
		}
		
		else if (hasBullets && readyToFire && !isReloading)
		{
			
			// Starts a cooldown of gun.getRateOfFire() seconds on the game scene; when it expires,
			// shotCallback sets readyToFire back to true.
			shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
			gameScene.registerUpdateHandler(shotTimer);
			
			// A timer that was just created has not fired yet, so this clears readyToFire and
			// blocks further shots until the cooldown ends.
			if (!shotTimer.isTimerCallbackTriggered())
				readyToFire = false;
			
			playSound(sfx.getGunshotSound(gun.getType()));
			vibrate(20);
			
			// A touch at scene y 40 or less counts as a headshot, so y = 35 is a headshot and y =
			// 41 is not; isEnemy is false for hostages, which sends their death through the
			// hostage branch of hitEnemy.
			if (targetType.contentEquals("enemy") || targetType.contentEquals("hostage") || targetType.contentEquals("item"))
			{
				int dmg = hitEnemy((Target) pTouchArea, y <= 40, targetType.contentEquals("enemy"), false);
				
				drawDamage(pSceneTouchEvent, dmg);
				drawGunshot(pTouchArea, pSceneTouchEvent, true);
				
				removeBullet();
			}
			
			else
			{
				
				// Any other tag, such as scenery, counts as a miss, but it still fires, uses a
				// bullet and advances the shot counter.
				drawGunshot(pTouchArea, pSceneTouchEvent, false);
				removeBullet();

				game.missedShot();
			}
			
			game.shotFired();
			
		}
		
		else if (!hasBullets || isReloading)
			playSound(sfx.getDryfireSound());
	
	}
	
	/**
	 * Builds the loading scene: background, then the logo centred 30 px above the middle, a
	 * LOADING ticker 100 px below the middle and the tips text 180 px below it.
	 */
	public void initSplashScene()
	{
		
		loadScene = new Scene();
		
		loadScene.attachChild(gfx.getGameOverBgSprite());
		splashLogo = new Sprite(470, 300, gfx.getMainMenuLogoRegion(), buffer);
		
		
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
		
		splashLogo.setPosition(x, y - 30);
		
		loadScene.attachChild(splashLogo);
		
		Text loadTxt = new TickerText(0, 0, gfx.getReloadFont(),"LOADING...", 
				new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7 ), this.getVertexBufferObjectManager());
		
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		
		loadTxt.setPosition(x, 100 + y);
		
		loadScene.attachChild(loadTxt);
		
		String tips = Mission.getMissionLoadingString(7);
		
		// The tips font is loaded before the Text below is built and measured with it.
		gfx.getTipsFont().load();
		
		Text tipsTxt = new Text(0, 0, gfx.getTipsFont(), tips, buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		// Wrapping is set before getWidth is read, so the centring below uses the width after
		// wrapping at 650 px.
		tipsTxt.setAutoWrapWidth(650);
		
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		
		tipsTxt.setPosition(x, 180 + y);
		
		loadScene.attachChild(tipsTxt);
		
	}
	
	/**
	 * Records the stage and the mode, shows READY scaling in over 2 s, and then removes it and
	 * calls nextWave when a 2 s engine timer fires.
	 */
	public void gameStart()
	{
		
		game.setGivenClips(mainWpnMags);
		game.setArcadeMode(true);
		
		game.setGameMode(MafiaDbAdapter.GameMode.ARCADE);

		// Keeps the arcade-or-story flag from the stored mode value, even though setGameMode above
		// always sets ARCADE.
		game.setArcadeOrStoryMode(getGameMode() == MafiaDbAdapter.GameMode.ARCADE.ordinal() ? MafiaDbAdapter.GameMode.ARCADE : MafiaDbAdapter.GameMode.STORY);
		game.setStageNumber(getArcadeLevel());
		
		final Text ready = new Text(0, 0, gfx.getGameOverBigFont(), "READY", this.getVertexBufferObjectManager());
		int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;
		
		hud.attachChild(ready);
		
		// The 2 s scale from 0 to 1 lasts as long as the timer below, so the text is detached
		// right as it reaches full size.
		ready.registerEntityModifier(new ScaleModifier(2f, 0, 1));
		
		ready.setPosition(x, y);
		
		mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback()
		{

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) 
			{
				
				ready.detachSelf();
				ready.dispose();
				
				nextWave();
				
			}
			
		}));
		
	}
	
	/**
	 * Shows the wave banner, sized for up to 100 characters, and after 1.5 s detaches it and
	 * spawns the wave; the 2 s scale-in is therefore cut off before it completes.
	 */
	public void nextWave()
	{

		final Text killTxt = new Text(0, 0, gfx.getGameOverBigFont(), 
				"KILL AS MANY AS YOU CAN", 100, this.getVertexBufferObjectManager());
		int x = (int) (MafiaScene.CAMERA_WIDTH - killTxt.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - killTxt.getHeight()) / 2;
		
		hud.attachChild(killTxt);
		
		killTxt.registerEntityModifier(new ScaleModifier(2f, 0, 1));
		killTxt.setPosition(x, y);
		
		mEngine.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback()
		{

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) 
			{
				
				killTxt.detachSelf();
				killTxt.dispose();
		
				spawnMore();
			
			}
		
		}));
		
	}
	
	/**
	 * Spawns at most one hostage, with a 30% chance, and then adds enemies until half the points
	 * are filled, all points are filled, or the game ends; a pass adds nothing when its random
	 * point is already taken, and the loop keeps going until one of the occupancy checks stops it.
	 */
	private void spawnMore()
	{
		
		if (game.isChance(30))
			addEnemy(this.getRandomHostage(), getRandomSpawnPoint(false));
		
		while (!isAllPointsOccupied() && !isGameOver && !isHalfPointsOccupied())
			addEnemy(this.getRandomEnemy(), getRandomSpawnPoint(true));

	}
	
	/**
	 * Type 13 and above is built as a hostage and tagged "hostage"; lower types are built as
	 * shooting enemies tagged "enemy". A target joins targetList only when its spawn point is
	 * free; otherwise it is dropped.
	 */
	private void addEnemy(final int type, final int spawn)
	{
		
		if (isGameOver) return;
		
		final Target target;
		
		int x, y;
		// Sprite variation is drawn uniformly from 1 to 5.
		int variation = rand.nextInt(5) + 1;
		
		if (type >= 13)
		{
			
			x = getHostageSpawnPointX(spawn);
			y = getHostageSpawnPointY(spawn);
			
			target = new Target(x, y, gfx.getEnemyRegion(type, variation), 
					buffer, spawn, type, variation, game.getDifficulty());
			
			// A hostage still alive after 3 s counts as saved: its touch area and point are
			// cleared, it may leave a drop, and the handler unregisters itself so this runs once
			// only.
			target.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback()
			{
		    
		        @Override
		        public void onTimePassed(TimerHandler pTimerHandler) 
		        {
		        	
		        	if (target.isDead())
		        	{
		        		target.unregisterUpdateHandler(pTimerHandler);
		        		return;
		        	}
		        	
		        	// Hostage types 13, 14 and 17 play the girl's thank-you and all other hostage
		        	// types play the boy's.
		        	if (type == 13 || type == 14 || type == 17)
		        		playSound(sfx.getGirlThankYouSound());
		        	else
		        		playSound(sfx.getBoyThankYouSound());
		        		
		        	game.setTotalSaves(game.getTotalSaves() + 1);
		        	gameScene.unregisterTouchArea(target);
		        	clearScenePoint(target, target.getPointOfEntry(), 0, false);
		        	
		        	if (game.isChance(50))
		        			addItemDrop(game.getEnemyDrop(), target.getType());
		        	
		        	// Type 17 hostages get an extra 10% roll for a type 13 drop, which the pickup
		        	// code handles as rubies.
		        	if (target.getType() == 17 && game.isChance(10))
		        		addItemDrop(13, target.getType());
		        	
		        	target.unregisterUpdateHandler(pTimerHandler);
		        	
		        }
	    
			}));
			
			// Half of all targets are mirrored; enemyShootContinueBackground reads isReversed to
			// flip the muzzle flash to match.
			if (rand.nextInt(2) == 1)
			{
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}
	    
			// Hostages check occupancy with kind 1 and enemies with kind 0, as passed to
			// isScenePointOccupied.
			if (!isScenePointOccupied(spawn, 1))
			{

				playSound(sfx.getScreamSound());
				
				// The target returned by occupyScenePoint is the one that gets tagged and tracked,
				// and the tag drives selectTargetHit and hitEnemy.
				Target hostage = occupyScenePoint(target, target.getPointOfEntry(), 0);
				hostage.setUserData("hostage");
		
				targetList.add(hostage);
				
				removeBulletHoles();
				
				game.setHostageCount(game.getHostageCount() + 1);
			
			}
		
		}
	
		else
		{
			
			x = getSpawnPointX(spawn);
			y = getSpawnPointY(spawn);
		
			target = new Target(x, y, gfx.getEnemyRegion(type, variation),
					buffer, spawn, type, variation, game.getDifficulty());
			
			if (rand.nextInt(2) == 1)
			{
				target.setFlippedHorizontal(true);
				target.setReversed(true);
			}
		
			// Repeating return fire every target.getSpeed() seconds from the spawn coordinates; it
			// stops itself once the target dies or the game ends.
			shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback()
			{
			   
		        @Override
		        public void onTimePassed(TimerHandler pTimerHandler) 
		        {
		        	if (target.isDead() || isGameOver)
		        	{

		        		target.unregisterUpdateHandler(pTimerHandler);
		        		return;
		        	
		        	}
		        	
		        	enemyShoot(target, target.getPointOfEntry(), x, y);
		        
		        }

			});
		
			// Auto-reset makes the timer fire again each period instead of only once.
			shotTimer.setAutoReset(true);
			target.registerUpdateHandler(shotTimer);
		
			if (!isScenePointOccupied(spawn, 0))
			{
				
				Target enemy = occupyScenePoint(target, target.getPointOfEntry(), 0);
				
				game.spawnedEnemy(type); // for stats
				enemy.setUserData("enemy");
			
				targetList.add(enemy);
			
				removeBulletHoles();
			
				game.setTargetCount(game.getTargetCount() + 1); // for logic
			
			}
		
		}
		
		// Runs even when no target was added, so the touch areas are rebuilt after every spawn
		// attempt.
		registerAllTouchAreas();
	
	}

	/**
	 * Builds a muzzle flash at the enemy's spawn position and passes it to the subclass through
	 * enemyShootForeground. Type 10 fires three flashes at 0, 0.25 and 0.5 s, each fading over 0.3
	 * s and each a separate shot; other types fire one flash that fades from 1 to 0 over 0.75 s.
	 */
	private void enemyShoot(final Target enemy, final int spawn, final int x, final int y)
	{
		
		int type = enemy.getType();
		
		Sprite gunshot = new Sprite(x, y, gfx.getEnemyShootRegion(type), buffer);
		
		if (enemy.getType() != 10)
			gunshot.registerEntityModifier(new AlphaModifier(0.75f, 1, 0));
		else gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
		
		enemyShootForeground(enemy, spawn, gunshot);
		
		if (type == 10)
		{
			
			mEngine.registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback()
			{
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) 
				{
					
					Sprite gunshot = new Sprite(x, y, 
							gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
					
					enemyShootForeground(enemy, spawn, gunshot);
					
					// A one-shot handler: it unregisters itself so the extra flash is fired only
					// once.
					mEngine.unregisterUpdateHandler(pTimerHandler);
					
				}
			}));
			
			mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback()
			{
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) 
				{
					
					Sprite gunshot = new Sprite(x, y, 
							gfx.getEnemyShootRegion(type), buffer);
					gunshot.registerEntityModifier(new AlphaModifier(0.3f, 4, 0));
					
					enemyShootForeground(enemy, spawn, gunshot);
					
					mEngine.unregisterUpdateHandler(pTimerHandler);
					
				}
			}));
		
		}
		
	}
		
	/**
	 * The subclass places the flash in its own scene; enemyShootContinueBackground is the shared
	 * hit, damage and cleanup step that it can call from there.
	 */
	protected abstract void enemyShootForeground(final Target enemy, final int spawn, final Sprite gunshot);
	
	/**
	 * Creates a timed, spinning, tappable drop; nothing happens once the game is over.
	 */
	private void addItemDrop(final int type, final int owner)
	{
		
		if (isGameOver) return;
			
		final Item drop = new Item(gfx.getItemDropRegion(type), buffer, type, owner);
		
		if (type == 10) return;
		
		int removeTime;
		
		// Lifetimes: types 7, 9 and 11 last 2 s, type 13 lasts 1 s, and all others last 4 s. Types
		// 7, 9 and 11 make one turn over that time and the rest make four, so a money drop (type
		// 5) spins 1440° in 4 s and a type 13 drop spins 1440° in 1 s.
		if (drop.getType() == 9 || drop.getType() == 7 || 
			drop.getType() == 11 || drop.getType() == 13)
			removeTime = 2;
		else removeTime = 4;
		
		if (type == 13)
			removeTime = 1;
	
		if (drop.getType() == 9 || drop.getType() == 7 || drop.getType() == 11)
			drop.registerEntityModifier(new RotationByModifier(removeTime, 360f));
		else drop.registerEntityModifier(new RotationByModifier(removeTime, 1440f));
		
		drop.registerUpdateHandler(new TimerHandler(removeTime, new ITimerCallback()
		{
		    
	        @Override
	        public void onTimePassed(TimerHandler pTimerHandler) 
	        {
	        	
	        	// Removal is deferred to the update thread so the drop is not detached while the
	        	// engine is updating it; the contains check covers a drop that getItemDrop has
	        	// already taken off the list after a pickup.
	        	runOnUpdateThread(new Runnable()
	        	{

					@Override
					public void run() 
					{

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
	
		// Tracked in dropList, drawn on foregroundLayer at z-index 5, and made tappable by
		// re-registering all touch areas.
		dropList.add(drop);
	
		foregroundLayer.attachChild(drop);
		drop.setZIndex(5);
		registerAllTouchAreas();
	
	}

	// isDamage = true if hp is lost
	protected void setLives(final int damage, final boolean isDamage)
	{
		
		// Callers must already have changed the game HP; damage is the change, and prevHP rebuilds
		// the old value so the bar can animate from it.
		final int prevHP;
		
		if (isDamage)
		{
			
			game.setDamageSustained(game.getDamageSustained() + damage);
			changeHealthbar(true, true, damage);
			prevHP = game.getHp() + damage;
			
		}
	
		else
		{
			
			game.setDamageHealed(game.getDamageHealed() + damage);
			changeHealthbar(true, false, damage);
			prevHP = game.getHp() - damage;
		
		}
		
		// Moves the drawn value 3 points per frame toward the current HP and then unregisters
		// itself. For example, HP 80 after 10 damage starts at 90 and draws 87, 84, 81 and then
		// 80.
		gameScene.registerUpdateHandler(new IUpdateHandler()
		{

			int hp = prevHP;
			
			@Override
			public void onUpdate(float pSecondsElapsed) 
			{
				
				if (hp != game.getHp())
				{
					
					if (!isDamage)
					{
						
						hp += 3;
						if (hp > game.getHp())
							hp = game.getHp();
						
					}
					
					else
					{
						
						hp -= 3;
						if (hp < game.getHp())
							hp = game.getHp();
						
					}
					
					runOnUpdateThread(new Runnable()
					{
						
						@Override
						public void run() 
						{
							
							// Bar width is hp / maxHp × 269 px, so a full bar is 269 px; with a
							// max HP of 100, 80 HP draws 215.2 px.
							float rate = (float) (((float) hp * ((float) 100 / (float) game.getMaxHp()))) * 2.69f;
							
							// At zero or below the bar is drawn empty, whatever the animated value
							// is.
							if (game.getHp() > 0)
								healthSprite.setWidth(rate);
							else healthSprite.setWidth(0);

						}
					});
					
					reset();
					
				}
			
				else gameScene.unregisterUpdateHandler(this);
				
			}

			@Override
			public void reset() {}
			
			
		});
		
		// The red low-HP overlay is attached once when HP first counts as low, and it fades out
		// over 2 s and is disposed when HP recovers; isRedout prevents stacking overlays.
		if (game.isLowHp() && !game.isRedout())
		{
			
			lowHPSprite = new Sprite(0, 0, hm.getLowHPRegion(), buffer);
			hud.attachChild(lowHPSprite);
			game.setRedout(true);
			
		}
		
		else if (game.isRedout() && !game.isLowHp())
		{
			
			// Captured locally because lowHPSprite may point to a newer overlay by the time the 2
			// s timer fires.
			final Sprite fadingSprite = lowHPSprite;
			lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			lowHPSprite.registerEntityModifier(new AlphaModifier(2f, 1, 0));
			
			game.setRedout(false);
			
			mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback()
			{
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) 
				{
					
					runOnUpdateThread(new Runnable()
					{
	
						@Override
						public void run() 
						{
							
							fadingSprite.detachSelf();
							if (!fadingSprite.isDisposed()) fadingSprite.dispose();
								
						}
						
					});
					
					mEngine.unregisterUpdateHandler(pTimerHandler);
					
				}
			}));
			
		}
		
		// The isGameOver check keeps a death during the game-over sequence from starting it again.
		if (game.getHp() <= 0 && !isGameOver)
			gameOver();
		
	}
	
	/**
	 * Runs only on the first call. The result text scales in over 2 s; at 2 s the game scene fades
	 * out over 2 s, and at 4 s the activity starts the intent from game.gameOver() and finishes.
	 */
	public void gameOver() 
	{
		
		if (isGameOver) return;
		isGameOver = true;
		
		gameOverSetData();
		
		String message = "GAME OVER";
		// A round can end with HP left, for example when reload finds no bullets or magazines, and
		// that counts as a success.
		if (game.getHp() > 0) message = "MISSION SUCCESS";

		
		gameOverSetData();
		
		Text gameOverTxt = new Text(0, 0, gfx.getGameOverBigFont(), message, this.getVertexBufferObjectManager());
		
		int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;
		
		hud.attachChild(gameOverTxt);
		
		gameOverTxt.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		gameOverTxt.registerEntityModifier(new ScaleModifier(2f, 0, 1));
		gameOverTxt.setPosition(x, y);
		
		gameScene.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) 
			{
				gameScene.registerEntityModifier(new AlphaModifier(2f, 1, 0));
			}
		}));
		
		gameScene.registerUpdateHandler(new TimerHandler(4f, new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) 
			{
				startActivity(game.gameOver());
				finish();
				
			}
		}));
	
	}

	/**
	 * Same frame-by-frame animation as setLives, for the shield bar; the width is measured against
	 * max HP, which matches getItemDrop capping the shield at max HP.
	 */
	protected void setShield(final int value, final boolean isDamage)
	{
		
		final int prevShield;
		
		if (isDamage)
		{
			
			changeHealthbar(false, true, value);
			prevShield = game.getShield() + value;
			
		}
		
		else
		{
			
			changeHealthbar(false, false, value);
			prevShield = game.getShield() - value;
		
		}
	
		gameScene.registerUpdateHandler(new IUpdateHandler()
		{

			int hp = prevShield;
			
			@Override
			public void onUpdate(float pSecondsElapsed) 
			{
				
				if (hp != game.getShield())
				{
					
					if (!isDamage)
					{
						
						hp += 3;
						if (hp > game.getShield())
							hp = game.getShield();
						
					}
					
					else
					{
						
						hp -= 3;
						if (hp < game.getShield())
							hp = game.getShield();
						
					}
					
					runOnUpdateThread(new Runnable()
					{
						
						@Override
						public void run() 
						{
							
							float rate = (float) (((float) hp * ((float) 100 / (float) game.getMaxHp()))) * 2.69f;
							
							if (game.getShield() > 0)
								shieldSprite.setWidth(rate);
							else shieldSprite.setWidth(0);

						}
					});
					
					reset();
					
				}
			
				else gameScene.unregisterUpdateHandler(this);
				
			}

			@Override
			public void reset() {}
			
			
		});		

	}

	/**
	 * Returns false and does nothing if the enemy has died. Otherwise it rolls a hit against the
	 * enemy's accuracy, applies the damage to the shield first and then to HP, scales and flips
	 * the flash, and detaches it after 0.75 s.
	 */
	protected boolean enemyShootContinueBackground(final Target enemy, final int spawn, final Sprite gunshot)
	{

		if (enemy.isDead())
			return false;
		
		playSound(sfx.getEnemyShootSound(enemy.getType()));
		
		if (game.isHit(enemy.getAccuracy()))
		{
			
			int damage = enemy.getDamage();
			
			// Difficulty 0 applies no crit; difficulty 1 uses half the accuracy as the crit value
			// but never a headshot; any higher difficulty also rolls a headshot with that same
			// chance.
			if (game.getDifficulty() != 0)
			{
				
				int crit = enemy.getAccuracy() / 2;
				boolean headshot = game.isChance(crit);
				
				if (game.getDifficulty() == 1)
					damage = game.calculateDamage(damage, crit, false);
				else damage = game.calculateDamage(damage, crit, headshot);

			}
			
			else damage = game.calculateDamage(damage, 0, false);
	
			// The product is truncated before subtracting: with damage 20 and strength 15, 0.33 ×
			// 15 = 4.95 becomes 4, leaving 16, and the result never goes below 0.
			damage -= (int) (.33f * playerData.getStrength());
			
			if (damage < 0) damage = 0;
			
			game.enemyHit(enemy.getType(), damage);
			
			if (game.getShield() > 0)
			{
				
				// Overflow past the shield reaches HP: with shield 10 and damage 16, the shield
				// drops to 0 and the extra 6 comes off HP.
				if (game.getShield() - damage < 0)
				{
					
					int extra = damage - game.getShield();
					
					game.setShield(0);
					shieldSprite.setWidth(0);
					
					game.setLives(game.getHp() - extra);
					setLives(extra, true);
					
				}
				
				else
				{
					
					game.setShield(game.getShield() - damage);
					setShield(damage, true);
				
				}
				
			}
			
			else
			{
				
				game.setLives(game.getHp() - damage);
				setLives(damage, true);
			
			}
	
		}
	
		else game.setBulletsDodged(game.getBulletsDodged() + 1);
		
		if (enemy.isReversed())
			gunshot.setFlippedHorizontal(true);

		float scale = 1;
		
		// Maps the scene index to its scene helper for the enemy scale at that spawn point; 1 and
		// 2 share the street scale, 4 and 5 the docks scale, and any other index keeps scale 1.
		switch (scene)
		{
		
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
				break;
			
			default:
				break;
		
		}
		
		gunshot.setScale(scale);
		
		gunshot.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		// remove the muzzle flash once it has faded

		gameScene.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback()
		{

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) 
			{
				// Detached on the update thread, and the one-shot timer is removed from the scene
				// at the same time.
				runOnUpdateThread(new Runnable()
				{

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

	/**
	 * Returns the damage actually dealt, which stays 0 when the target is not targetable. Bullet
	 * damage comes from the gun's damage and crit, with a strength bonus for melee. Grenade damage
	 * is a fixed calculateDamage(100, 50) popup placed 10 px left of and 70 px above the target's
	 * centre. A dead target is removed, scored and may drop items, and then spawnMore refills its
	 * point.
	 */
	public int hitEnemy(final Target target, final boolean isHeadshot, 
			final boolean isEnemy, final boolean isGrenade)
	{

		int damage = 0;
		
		if (target.isTargetable())
		{
		
			if (!isGrenade)
			{
				
				damage = game.calculateDamage(gun.getDamage(), gun.getCrit(), isHeadshot);
		
				if (gun.isMeleeWeapon())
				{
					
					int strength = playerData.getStrength();
					
					// The check keeps the nextInt bound at 1 or more; with strength 10, melee adds
					// 5 plus 0 to 5.
					if (strength / 2 >= 0)
						damage += (strength / 2) + rand.nextInt((strength / 2) + 1);
					
				}
				
				// shootTarget returns the damage that is then recorded and drawn, which may differ
				// from what was passed in.
				damage = target.shootTarget(damage);
		
				game.setBestShot(damage);	// for statistics
				
			}
			
			else
			{
			
				final float[] values = target.getSceneCenterCoordinates();
				
				TouchEvent event = new TouchEvent();
				event.set(values[0] - 10, values[1] - 70);
			
				// A grenade miss sends -1 to drawDamage in place of a number.
				if (game.isHit(100))
				{
					
					damage = game.calculateDamage(100, 50, false);
					damage = target.shootTarget(damage);
					
					drawDamage(event, damage);
					drawGunshot(target, event, true);
					
				}
				
				else drawDamage(event, -1);
			
			}
		
		}
			
		if (target.isDead())	// if it's dead, remove the target
		{
		
			target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			// The dead target fades out over 0.2 s; its touch area is removed further down so it
			// cannot be hit again while fading.
			target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
			
			game.killedEnemy(target.getType());
			
			// Any death has a 15% chance of a money drop (type 5), and targets that can drop
			// rubies get an extra 7% chance of a type 13 drop.
			if (game.isChance(15))
				addItemDrop(5, target.getType());
			
			if (target.canDropRuby() && game.isChance(7))
				addItemDrop(13, target.getType());

			if (isEnemy)
			{
				
				playSound(sfx.getRandomGruntSound());
				
				if (target.getType() == 10)
				{
					
					// There is a 10 to 14 percent chance of a type 9 drop. It only drops when the
					// current gun type is below 12, or 12 with fewer than two magazines.
					if (game.isChance(rand.nextInt(5) + 10))
						if (gun.getType() == 12 && gun.getMagazine() < 2)
							addItemDrop(9, target.getType());
						else if (gun.getType() < 12)
							addItemDrop(9, target.getType());
					
				}
				
				else if (target.getType() ==  9 || target.getType() == 7)
				{
					
					// Types 9 and 7 have a 15–19% chance of a type 7 drop, given only when the
					// current gun type is below 12, or is 12 with fewer than three magazines.
					if (game.isChance(rand.nextInt(5) + 15))
					{
							if (gun.getType() == 12 && gun.getMagazine() < 3)
								addItemDrop(7, target.getType());
							else if (gun.getType() < 12)
								addItemDrop(7, target.getType());
					}		
				}
				
				else if (target.getType() == 11)
				{
				
					// Type 11 has a 15–29% chance of a shield drop (type 4), but only with no
					// shield count and shield at 50 or less; if that is not given, there is a 30%
					// chance of a type 10 drop while the player has no grenades.
					if (game.isChance(rand.nextInt(15) + 15) && game.getShieldCount() <= 0 && game.getShield() <= 50)
						addItemDrop(4, target.getType());
					else if (game.isChance(30) && game.getGrenadeCount() <= 0)
						addItemDrop(10, target.getType());
					
				}

				// Enemy kills are multiplied, so score doubles while a type 1 pickup is active;
				// the label pads with zeros, so 45 shows as "0045".
				game.setScore(game.getScore() + (game.getMultiplier() * target.getKillScore()));
				
				runOnUpdateThread(new Runnable()
				{
					
					@Override
					public void run() 
					{
						scoreTxt.setText(String.format("%04d", game.getScore()));
					}
				
				});
				
				// The target count is lowered so spawnMore's occupancy checks and the game's logic
				// see the free slot.
				clearScenePoint(target, target.getPointOfEntry(), 0, false);
				game.setTargetCount(game.getTargetCount() - 1);
				
				game.setTargetsKilled(game.getTargetsKilled() + 1);

				changeMorale();	// possibility for other enemies to become scared
				
			}	
			
			else
			{

				// Hostage kills add the kill score without the multiplier and lower the hostage
				// count instead of the target count.
				clearScenePoint(target, target.getPointOfEntry(), 0, false);
				game.setHostageCount(game.getHostageCount() - 1);
				
				game.setHostagesKilled(game.getHostagesKilled() + 1);
				game.setScore(game.getScore() + target.getKillScore());

			}
			
			gameScene.unregisterTouchArea(target);
			
			// Refills the board; hitEnemy, changeMorale and spawnMore can call each other within
			// one shot.
			spawnMore();
			
		}
	
		return damage;

	}
	
	/**
	 * Each living enemy (type below 13) has a 50% chance of having its morale tested; an enemy
	 * whose morale is empty flees, which clears its point and spawns replacements but adds no kill
	 * or score.
	 */
	private void changeMorale()
	{
		
		// Works on a copy so that clearing points and spawning during the loop do not disturb the
		// iteration.
		ArrayList<Target> temp = new ArrayList<Target>();

		for (int i = 0; i < targetList.size(); i++)
			if (targetList.get(i).getType() < 13)
				temp.add(targetList.get(i));
			
		for (int i = 0; i < temp.size(); i++)
		{
		
			Target target = temp.get(i);
			
			if (rand.nextInt(2) == 1) 
				if (game.isMoraleEmpty(target.getMorale()))
				{
					
					gameScene.unregisterTouchArea(target);
					clearScenePoint(target, target.getPointOfEntry(), 0, false);
					
					game.setTargetCount(game.getTargetCount() - 1);
	
					float[] values = target.getSceneCenterCoordinates();
					TouchEvent touch = new TouchEvent();
					touch.set(values[0], values[1]);
					
					// The -2 value is passed to drawDamage on fleeing, as opposed to a damage
					// number.
					drawDamage(touch, -2);
					
					target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
					target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
					
					spawnMore();
					
				}

		}
		
	}
	
	/**
	 * Keeps the HUD bullet icons in step with the gun: only when the icon count equals the bullet
	 * count does gun.shoot() run, and the icon at the new bullet index is disposed. For example,
	 * with 6 bullets and 6 icons, shooting leaves 5, and icon 5 is removed.
	 */
	@Override
	public void removeBullet() throws IndexOutOfBoundsException
	{
		
		if (!gun.isMeleeWeapon())
		{
			
			if (gun.getBullets() >= 0)
				if (!isReloading) // prevent event handler from executing during reloading
					if (bulletList.size() == gun.getBullets())
					{
						
						gun.shoot();
				
						Sprite bulletSprite = bulletList.get(gun.getBullets());
		
						if (bulletSprite != null)
						{
				
							bulletSprite.detachSelf();
							bulletSprite.dispose();
						}
						
					}
		
			// Runs whatever the checks above decided; with an empty list, remove(-1) throws the
			// declared IndexOutOfBoundsException.
			bulletList.remove(bulletList.size() - 1);
		
			// When the gun is empty, a timed reload starts if magazines remain; otherwise reload()
			// is called, which ends the game when bullets and magazines are both gone.
			if (gun.getBullets() == 0)
			{
			
				if (gun.getMagazine() > 0)
					drawReloading(false);
				else reload();
			
			}
		
		}
	
	}
	
	/**
	 * Shows a floating popup for the picked-up item and hands the rolled amount to getItemDrop, so
	 * the number shown is the number applied.
	 */
	@Override
	public void drawGetItemEffect(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent, final Item item)
	{

		float x = pSceneTouchEvent.getX();
		float y = pSceneTouchEvent.getY();
		

		Text itemTxt;
		int num = 0;
		
		playSound(sfx.getItemPickupSound(item.getType()));
		
		switch (item.getType())
		{
		
			case 0:	// health kit
				// Rolls 45 to 79 HP, shown without a plus sign.
				num = rand.nextInt(35) + 45;
				itemTxt = new Text(x, y, gfx.getHpPlusFont(), String.valueOf(num), 30, buffer);
				break;
			
			case 3: // stamina
				// Rolls 5 to 15 points of extra max HP.
				num = rand.nextInt(11) + 5;
				itemTxt = new Text(x, y, gfx.getHpPlusFont(), "+" + num + "HP", 30, buffer);
				break;
				
			case 1:	// 2x multiplier
				itemTxt = new Text(x, y, gfx.getCritFont(), "2x!!", 30, buffer);
				break;
				
			case 4: // shield
				// Rolls 25 to 50 shield.
				num = rand.nextInt(26) + 25;
				itemTxt = new Text(x, y, gfx.getShieldPlusFont(), String.valueOf(num), 30, buffer);
				break;
				
			case 13: // ruby
				// The ruby and money amounts come from the game object for the drop's owner type
				// and are recorded there as they are shown.
				num = game.dropRubyFromEnemy(item.getOwner());
				itemTxt = new Text(x, y, gfx.getHpMinusFont(), num + " Rubies", 30, buffer);
				game.droppedRuby(item.getOwner(), num);
				break;
				
			case 5: // money
				num = game.dropMoneyFromEnemy(item.getOwner());
				itemTxt = new Text(x, y, gfx.getCashFont(), "$" + num, 30, buffer);
				game.droppedMoney(item.getOwner(), num);
				break;
				
			case 10: // boom 
				itemTxt = new Text(x, y, gfx.getGunDropFont(), "BOOM!", 10, buffer);
				break;
				
			default:
				
				itemTxt = new Text(x, y, gfx.getGunDropFont(), "", 30, this.getVertexBufferObjectManager());
				break;
				
		}
		
		// Moves the popup up and to the left of the touch by its own size; it then rises 30 px
		// over 0.75 s while fading over 1.5 s, and is disposed at 0.75 s, halfway through the
		// fade.
		x -= itemTxt.getWidth();
		y -= itemTxt.getHeight();
		
		itemTxt.setPosition(x, y);
		
		itemTxt.registerEntityModifier(new MoveModifier(.75f, x, x, y, y - 30));
		itemTxt.registerEntityModifier(new AlphaModifier(1.50f, 1, 0));
		
		final Text text = itemTxt;
	
		itemTxt.registerUpdateHandler(new TimerHandler(.75f, new ITimerCallback()
			{
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) 
				{
				
					runOnUpdateThread(new Runnable()
					{
						
						@Override
						public void run() 
						{
							
							text.detachSelf();
							text.dispose();
							
						}
					});
					
				}
			}));
	
		// The type 10 popup is built but never attached, so a grenade pickup shows no text.
		if (item.getType() != 10)
			gameScene.attachChild(itemTxt);
		getItemDrop(item, num);	

	}	

	/**
	 * Applies the pickup on the update thread, then removes the drop from dropList and from touch
	 * input and detaches it; disposal is left to addItemDrop's timer.
	 */
	private void getItemDrop(final Item drop, final int num)
	{

		runOnUpdateThread(new Runnable()
		{

			@Override
			public void run()
			{
			
				switch (drop.getType())
				{
				
					case 0:	// health kit
						// Health only rises while below max and is capped at max, but a kit is
						// counted as used either way.
						if (game.getHp() < game.getMaxHp())
						{
							
							game.setLives(game.getHp() + num);
							
							if (game.getHp() >= game.getMaxHp())
								game.setLives(game.getMaxHp());
							
							setLives(num, false);
							
						}
					
						game.setHealthKitCount(game.getHealthKitCount() - 1);
							break;
						
					case 1:	// multiplier
						// Doubles the multiplier, and 4 s later this timer sets it back to 1.
						gameScene.registerUpdateHandler(new TimerHandler(4f, new ITimerCallback()
						{
						    
					        @Override
					        public void onTimePassed(TimerHandler pTimerHandler) 
					        {
								
					        	game.setMultiplier(1);
					        	
					        	gameScene.unregisterUpdateHandler(pTimerHandler);
					        }
					    
					    }));
						
						game.setMultiplier(2);
						game.setMultiplierCount(game.getMultiplierCount() - 1);
						break;
					
					case 3:	// stamina
						// Raises max HP by the rolled amount and calls setLives with zero change.
						game.setMaxLives(game.getMaxHp() + num);
						setLives(0, false);	// just to draw the strip
						break;
						
					case 4:	// shield
						game.setShield(game.getShield() + num);
						
						// The shield is capped at max HP, the same scale the shield bar uses.
						if (game.getShield() > game.getMaxHp())
							game.setShield(game.getMaxHp());
						
						setShield(num, false);
						game.setShieldCount(game.getShieldCount() - 1);
						break;
					
					case 5: // money
						game.setMoney(game.getMoney() + num);
						// Pads with spaces to four characters, so 45 shows as "  45".
						moneyTxt.setText(String.format("%4d", game.getMoney()));
						break;
					
					case 10: // grenade pickup
						pickUpGrenade();		
						break;
					
					case 7:	// ammo and gun
						
						// Picking up the weapon you already hold adds a magazine; any other weapon
						// is replaced by a gun of type 8 with one magazine, equipped, and reloaded
						// in half the time.
						if (gun.getType() == 8)
						{
							gun.setMagazine(gun.getMagazine() + 1);
							changeMagazine(gun, magCountTxt);
						}
						
						else
						{
							
							gun = new Gun(8, 1);
							// Needs a capacity of at least 2, because nextInt rejects a bound of
							// 0; with capacity 30 the bound is 15–29, so the bullets land between
							// 0 and 28.
							gun.setBullets(rand.nextInt(gun.getCapacity() / 2 + rand.nextInt(gun.getCapacity() / 2)));
							
							equipGun(gun, gunSprite);
							game.equipGun(gun);
							
							drawReloading(true);
							
						}
						
							break;
					
					case 9:	// ammo and gun
					
						if (gun.getType() == 12)
						{
							gun.setMagazine(gun.getMagazine() + 1);
							changeMagazine(gun, magCountTxt);
						}
						
						else
						{
							gun = new Gun(12, 1);
							gun.setBullets(rand.nextInt(gun.getCapacity() / 2 + rand.nextInt(gun.getCapacity() / 2)));
							
							equipGun(gun, gunSprite);
							game.equipGun(gun);
							
							drawReloading(true);
	
						}
						
							break;
						
					case 11	:
						
						// Holding type 10 adds two magazines; otherwise a type 10 gun is equipped
						// with 3 magazines if the drop came from owner type 8, and with 4
						// otherwise.
						if (gun.getType() == 10)
						{
							gun.setMagazine(gun.getMagazine() + 2);
							changeMagazine(gun, magCountTxt);
						}
						
						else
						{

							if (drop.getOwner() == 8)
								gun = new Gun(10, 3);
							else gun = new Gun(10, 4);
							
							equipGun(gun, gunSprite);
							game.equipGun(gun);
							
							drawReloading(true);
						
						}

							break;
							
					case 13: // rubies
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
	 * The parameter shadows the gun field. The old HUD sprite is detached on the update thread and
	 * a new one is placed at x 20 with a per-type y. Burst fire is enabled only for type 12, and
	 * the old bullet icons are removed so reload can draw the new gun's row.
	 */
	private void equipGun(final Gun gun, final Sprite gunSpr) throws IndexOutOfBoundsException
	{
		
		runOnUpdateThread(new Runnable()
		{

			@Override
			public void run() 
			{
				if (gunSpr != null)
				{
					gunSpr.detachSelf();
				}
			}
		});
		
		isBurstFire = gun.getType() == 12;
		// Builds a fresh cooldown timer for the new rate of fire but does not register it;
		// selectTargetHit registers its own on each shot.
		shotTimer = new TimerHandler(gun.getRateOfFire(), shotCallback);
		
		gunSprite = new Sprite(20, hm.getGunPositionY(gun.getType()), hm.getGunTextureRegion(gun.getType()), buffer);
		gunSprite.setZIndex(2);
		
		bulletsLayer.detachChildren();
	
		hud.attachChild(gunSprite);
	
	}
	
	private void drawReloading(final boolean isPickup)
	{
	
		// reload in half the time it takes if gun was picked up
		float reloadTime = this.gun.getReloadTime();
		
		// Example: a 2 s reload takes 1 s after a pickup.
		if (isPickup) reloadTime /= 2;
			
		// Refreshes the magazine counter as the reload starts.
		changeMagazine(gun, magCountTxt);
		
		rldTxt = new TickerText(150, 440, gfx.getReloadFont(),"RELOADING...", 
								new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 30 ), 
								this.getVertexBufferObjectManager());
		
		rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10, 0));
		// When it fires, the timer clears isReloading, removes the ticker, restores the gun
		// sprite's alpha and refills through reload().
		reloadTimer = new TimerHandler(reloadTime, new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) 
			{
				
				isReloading = false;
				rldTxt.detachSelf();
				gunSprite.clearEntityModifiers();
				gunSprite.setAlpha(1f);
				reload();
				
			}
		});
		
		// Set before the timer runs so removeBullet and selectTargetHit ignore shots for the whole
		// reload.
		isReloading = true;
		
		gameScene.attachChild(rldTxt);
		gameScene.registerUpdateHandler(reloadTimer);
			
		gunSprite.registerEntityModifier(new AlphaModifier(reloadTime, 5, 0));
		
	}

	/**
	 * Shows the spare magazines, one fewer than the count: 3 magazines display "2". Nothing is
	 * shown for a single magazine or a melee weapon.
	 */
	private void changeMagazine(final Gun gun, final Text mag) throws IndexOutOfBoundsException
	{
		
		playSound(sfx.getGunclipSound());
		magazineLayer.detachChildren();
		
		magCountTxt = new Text(20, 380, gfx.getTimerFont(), 
				String.valueOf(gun.getMagazine() - 1), buffer);
		
		if (gun.getMagazine() > 1 && !gun.isMeleeWeapon())
			magazineLayer.attachChild(magCountTxt);
			
	}

	// set up the HUD
	protected void onCreateHUD()
	{
	
		game.setHp(playerData.getHp());
		game.setMaxHp(playerData.getMaxHp());
		
		// The stored shield is a percentage of max HP: 50 with max HP 120 gives a shield of 60.
		float shield = (float) (((float) playerData.getShield() / (float) 100) * (float) playerData.getMaxHp());
		game.setShield((int) shield);
		
		hud = new HUD(); 
		bulletsLayer = new Entity();
		hud.attachChild(bulletsLayer);
		
		magazineLayer = new Entity();
		hud.attachChild(magazineLayer);
		
		magazineLayer.setZIndex(3);
		
		// initialize the sprites
		
		lowHPSprite = hm.getLowHPSprite();
		healthSprite = hm.getHealthSprite();
		shieldSprite = hm.getShieldSprite();
		hudMoneySprite = hm.getHudMoneySprite();
		
		hudMoneySprite.setPosition(60, 55);
		hud.attachChild(hudMoneySprite);
		
		hud.attachChild(hm.getHealthBarSprite());
		hud.attachChild(healthSprite);
		hud.attachChild(shieldSprite);
		
		// Applies the z-index order of the children attached so far.
		hud.sortChildren();
		
		// Uses the same 269 px full width as the animated bars in setLives and setShield.
		healthSprite.setWidth((float) ((float) game.getHp() / (float) game.getMaxHp()) * 100 * 2.69f);
		shieldSprite.setWidth((float) ((float) game.getShield() / (float) game.getMaxHp()) * 100 * 2.69f);
		
		// re-used labels
		
		scoreTxt = new Text(607, 8, gfx.getScoreFont(), String.format("%04d", game.getScore()), 30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		
		hud.attachChild(scoreTxt);
		
		moneyTxt = new Text(95, 50, gfx.getTimerFont(), 
				String.format("%4d", game.getMoney()), 30, buffer);	
		
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(moneyTxt);
		
		// red stuff
		
		lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		lowHPSprite.registerEntityModifier(new AlphaModifier(10,5,2));
		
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
		
		Sprite[] grenades = { grenade1Sprite, grenade2Sprite, grenade3Sprite };
		
		// Shows and enables only the first getNumGrenades() slots; a count above 3 would run past
		// the three-element array.
		for (int i = 0; i < getNumGrenades(); i++)
		{
			
			grenades[i].setVisible(true);
			hud.registerTouchArea(grenades[i]);
			
		}
		
		hud.attachChild(grenade1Sprite);
		hud.attachChild(grenade2Sprite);
		hud.attachChild(grenade3Sprite);
		
		// The gun and the ammo row are created here, so the HUD must be built before any shot is
		// handled.
		setHUDGunCounter();
		
		mEngine.getCamera().setHUD(hud);
	
	}
	
	public void setHUDGunCounter() throws IndexOutOfBoundsException
	{
		
		// Every round starts with a type 12 gun holding mainWpnMags magazines, which reload() then
		// fills.
		gun = new Gun(12, mainWpnMags);
		game.equipGun(gun);
		equipGun(gun, gunSprite);
		
		reload();
		
	}
	
	/**
	 * Ends the game when both magazine and bullets are at zero or below. Otherwise it fills the
	 * gun to capacity and rebuilds the icon row to the right of the template bullet's position:
	 * with capacity 8 and a bullet width of 12, icons sit at x0, x0 + 12, … up to x0 + 84.
	 */
	public void reload() throws IndexOutOfBoundsException
	{
		
		if (gun.getMagazine() <= 0 && gun.getBullets() <= 0)
			gameOver();
		
		else
		{
		
			// The list is cleared before refilling so its size again matches the bullet count,
			// which removeBullet relies on.
			bulletList.clear();
			gun.setBullets(gun.getCapacity());
			
			float x = hm.getBulletSprite().getX();
			float y = hm.getBulletSprite().getY();
			
			if (hasBullets && !gun.isMeleeWeapon())
				for (int i = 0; i < gun.getBullets(); i++)
				{
					
					Sprite bulletSprite = new Sprite(x, y, hm.getBulletTextureRegion(gun.getType()), buffer);
					x += (float) hm.getBulletWidth(gun.getType());
					
					bulletsLayer.attachChild(bulletSprite);
					bulletList.add(bulletSprite);
									
				}
				
		}

	}
	
	/**
	 * One grenade hits every tracked target, hostages included, through hitEnemy's grenade path,
	 * and then hides the topmost visible icon matching the count, lowers the count and vibrates
	 * for 500 ms when vibration is on.
	 */
	@Override
	public void useGrenade()
	{

		if (grenadeCount > 0)
		{
			
			// Iterates a copy, since hitEnemy can clear points and spawn new targets while the
			// loop runs.
			ArrayList<Target> temp = new ArrayList<Target>();
			
			for (int i = 0; i < targetList.size(); i++)
				temp.add(targetList.get(i));
			
			for (int i = 0; i < temp.size(); i++)
				if (temp.get(i).getType() < 13)
					hitEnemy(temp.get(i), false, true, true);
				else hitEnemy(temp.get(i), false, false, true);
			
			game.setGrenadesThrown(game.getGrenadesThrown() + 1);
			playSound(sfx.getGrenadeSound());
			
			if (grenadeCount == 3)
			{
				grenade3Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade3Sprite);
			}
			else if (grenadeCount == 2)
			{
				grenade2Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade2Sprite);
			}
			else if (grenadeCount == 1)
			{
				grenade1Sprite.setVisible(false);
				hud.unregisterTouchArea(grenade1Sprite);
			}
	
			grenadeCount--;
			playerData.useGrenades(1);
			
			if (this.isVibrationOn)
				mVibrator.vibrate(500);
			
		}
		
		else
			playSound(sfx.getDryfireSound());
		
	}

	/**
	 * The stored grenade total always goes up, but the on-screen count stops at 3, so a fourth
	 * pickup is saved without showing an icon.
	 */
	private void pickUpGrenade()
	{

		playerData.addedGrenades(1);
		
		if (grenadeCount < 3)
		{
			
			if (grenadeCount == 0)
			{
				grenade1Sprite.setVisible(true);
				hud.registerTouchArea(grenade1Sprite);
			}
			else if (grenadeCount == 1)
			{
				grenade2Sprite.setVisible(true);
				hud.registerTouchArea(grenade2Sprite);
			}
			else if (grenadeCount == 2)
			{
				grenade3Sprite.setVisible(true);
				hud.registerTouchArea(grenade3Sprite);
			}

			grenadeCount++;
			
		}
		
	}

	/**
	 * Spawn-point hooks: the subclass decides what is occupied and returns the target that is
	 * actually placed, and addEnemy, hitEnemy and changeMorale call these on every spawn, kill and
	 * flee.
	 */
	protected abstract void 		clearScenePoint(final Target target, final int spawn, final int type, final boolean isEnemy);
	protected abstract Target 		occupyScenePoint(final Target target, final int spawn, final int type);
	
	/**
	 * Called after each spawn and each new drop so that new sprites receive touches.
	 */
	protected abstract void 		registerAllTouchAreas();
	
	@Override
	protected abstract void 		onCreateResources();
	
	@Override
	protected abstract Scene 		onCreateScene();
	
	@Override
	public abstract EngineOptions 	onCreateEngineOptions();
	
	protected abstract void 		getSprites();	
	protected abstract void 		attachSprites();

}
