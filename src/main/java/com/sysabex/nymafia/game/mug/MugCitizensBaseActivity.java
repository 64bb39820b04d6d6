/*
 * Runs an AndEngine shooting round in which touches on scene sprites either collect item drops or
 * fire the equipped gun at shooters, hostages and police placed at scene spawn points. onCreate
 * reads the money target, onCreateHUD builds the health, shield, score and ammo display and equips
 * the default gun, and gameStart shows two banners before spawnMore fills the scene up to half its
 * points. hitEnemy applies player shots and schedules more spawns after each kill, while
 * per-target timers make shooters fire back through enemyShootContinueBackground and make police
 * end the round. The shared policeChance and policeCount fields rise with the player's actions and
 * drive police spawns, police toughness and arrests, and gameOver ends the round once. Subclasses
 * supply the scene, spawn-point occupancy, touch-area registration and foreground shot drawing
 * through the abstract hooks.
 */
package com.sysabex.nymafia.game.mug;

import android.opengl.GLES20;
import android.os.Bundle;

import com.sysabex.nymafia.bean.Gun;
import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.bean.Mission;
import com.sysabex.nymafia.bean.Target;
import com.sysabex.nymafia.data.MafiaDbAdapter;
import com.sysabex.nymafia.game.MafiaGame;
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

public abstract class MugCitizensBaseActivity extends MafiaGame {
	
	protected final static String TAG = "MugCitizensBase";
	
	/**
	 * Holds whichever timer was built last: the player's rate-of-fire timer in selectTargetHit and
	 * equipGun, or a target's repeating fire timer in addEnemy.
	 */
	protected TimerHandler shotTimer;
	protected TimerHandler reloadTimer;
	protected TimerHandler timer;
	protected ITimerCallback timerCallback;

	/**
	 * HUD image of the equipped gun; equipGun replaces it and drawReloading fades it while a
	 * reload runs.
	 */
	protected Sprite gunSprite;
	protected Sprite splashLogo;
	/**
	 * Red low-health overlay; setLives swaps in a fresh sprite each time health drops into the low
	 * range.
	 */
	protected Sprite lowHPSprite;
	protected Sprite healthSprite;
	protected Sprite shieldSprite;
	protected Sprite hudMoneySprite;
	/**
	 * Item drops are attached here by addItemDrop.
	 */
	protected Entity foregroundLayer;
	 
	protected Text timerTxt;
	protected Text scoreTxt;
	protected Text moneyTxt;
	protected Text rldTxt;
	protected Text magCountTxt;
	
	protected int mainWpnMags = 10;
	protected boolean isDayScene = false;
	/**
	 * Percent chance passed to game.isChance; starts at 10 and only ever rises (player hits, kills
	 * and hostage deaths), making police spawns likelier, tougher and more likely to arrest.
	 */
	private int policeChance = 10; 
	/**
	 * Police currently on the scene; added in addEnemy, removed when police are killed or flee in
	 * changeMorale.
	 */
	private int policeCount = 0;
	/**
	 * Money needed for gameOver to show "MISSION COMPLETE"; copied into game in gameStart.
	 */
	private int targetMinimumMoney = 0;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		foregroundLayer = new Entity();
		
		// Without extras the field keeps 0; Bundle.getInt also gives 0 when the "targetMoney" key
		// is absent.
		if(getIntent().getExtras() != null) {
			targetMinimumMoney = getIntent().getExtras().getInt("targetMoney");
		}
	}
	
	/**
	 * The sprite's user-data string picks the path: "item" collects a drop on touch down, anything
	 * else is a shot attempt that fires only when bullets remain, the fire-rate wait is over and
	 * no reload is running.
	 */
	public void selectTargetHit(TouchEvent pSceneTouchEvent,ITouchArea pTouchArea,float x,float y) throws IndexOutOfBoundsException { 
		
		Sprite touched = (Sprite) pTouchArea; 
		String userData = touched.getUserData().toString();
		
		if(userData.contentEquals("item")){ //HANDLE ITEM DROPS
			if(pSceneTouchEvent.isActionDown()){
				drawGetItemEffect(pTouchArea, pSceneTouchEvent, (Item)pTouchArea);
			}
		}
		else{  //HANDLE TARGET HIT
			if(hasBullets && readyToFire && !isReloading){
				
				// A new rate-of-fire timer is registered per shot; shotCallback runs after
				// gun.getRateOfFire() seconds, and until then readyToFire stays false.
				shotTimer = new TimerHandler(gun.getRateOfFire(),shotCallback);
				gameScene.registerUpdateHandler(shotTimer);
				
				// A freshly created timer has not triggered yet, so this clears readyToFire on
				// every shot.
				if(!shotTimer.isTimerCallbackTriggered()){readyToFire = false;}
				
				playSound(sfx.getGunshotSound(gun.getType()));
				vibrate(20);
				
				if(userData.contentEquals("enemy") || userData.contentEquals("hostage") || userData.contentEquals("item")){    
					// A touch at y of 40 or less counts as a headshot; only "enemy" targets are
					// passed as enemies, so hostages follow the non-enemy rules in hitEnemy.
					int dmg = hitEnemy((Target)pTouchArea,y <= 40,userData.contentEquals("enemy"),false);
					drawDamage(pSceneTouchEvent, dmg);
					drawGunshot(pTouchArea, pSceneTouchEvent, true);
					removeBullet();
				} else {
					// Touching any other sprite spends a bullet and is recorded as a missed shot.
					drawGunshot(pTouchArea, pSceneTouchEvent, false);
					removeBullet();
					game.missedShot();	
				}
				game.shotFired();
			}else if(!hasBullets || isReloading){
				playSound(sfx.getDryfireSound());
			}
		}
		
	}
	
	/**
	 * Builds the loading scene: background, logo centred 30 px above middle, "LOADING..." ticker
	 * 100 px below and a word-wrapped tip 180 px below; each is centred with (camera size - item
	 * size) / 2.
	 */
	public void initSplashScene(){
		loadScene = new Scene();

		loadScene.attachChild(gfx.getGameOverBgSprite());
		splashLogo = new Sprite(470,300,gfx.getMainMenuLogoRegion(), buffer);
		
		float x = (MafiaScene.CAMERA_WIDTH - splashLogo.getWidth()) / 2;
		float y = (MafiaScene.CAMERA_HEIGHT - splashLogo.getHeight()) / 2;
		splashLogo.setPosition(x, y - 30);
		loadScene.attachChild(splashLogo);
		
		Text loadTxt = new TickerText(0,0,gfx.getReloadFont(),"LOADING...",
				new TickerText.TickerTextOptions(HorizontalAlign.RIGHT, 7f), getVertexBufferObjectManager());
		x = (MafiaScene.CAMERA_WIDTH - loadTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - loadTxt.getHeight()) / 2;
		loadTxt.setPosition(x, y + 100);
		loadScene.attachChild(loadTxt);
		
		String tips = Mission.getMissionLoadingString(0);
		// The tips font is loaded before the Text is built so its glyphs exist when the text is
		// laid out.
		gfx.getTipsFont().load();
		Text tipsTxt = new Text(0f,0f,gfx.getTipsFont(), tips, buffer);
		tipsTxt.setHorizontalAlign(HorizontalAlign.CENTER);
		tipsTxt.setAutoWrap(AutoWrap.WORDS);
		tipsTxt.setAutoWrapWidth(650);
		x = (MafiaScene.CAMERA_WIDTH - tipsTxt.getWidth()) / 2;
		y = (MafiaScene.CAMERA_HEIGHT - tipsTxt.getHeight()) / 2;
		tipsTxt.setPosition(x, y + 180);
		loadScene.attachChild(tipsTxt);
	}
	
	/**
	 * The arcade-mode flag and game mode are set to arcade whatever the launch mode; only
	 * setArcadeOrStoryMode records whether this run came from arcade or story.
	 */
	public void gameStart(){
		game.setTargetMoney(targetMinimumMoney);
		game.setArcadeMode(true);
		game.setArcadeOrStoryMode(getGameMode() == MafiaDbAdapter.GameMode.ARCADE.ordinal() ? MafiaDbAdapter.GameMode.ARCADE : MafiaDbAdapter.GameMode.STORY);
		game.setGameMode(MafiaDbAdapter.GameMode.ARCADE);
		game.setStageNumber(getArcadeLevel());

		final Text ready = new Text(0,0,gfx.getGameOverBigFont(),"READY", getVertexBufferObjectManager());
		int x = (int) (MafiaScene.CAMERA_WIDTH - ready.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - ready.getHeight()) / 2;

		hud.attachChild(ready);

		// "READY" scales from 0 to 1 over 2 seconds; the 2-second timer below then removes it and
		// starts the first wave.
		ready.registerEntityModifier(new ScaleModifier(2,0,1));
		ready.setPosition(x, y);

		mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback()
		{
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				ready.detachSelf();
				ready.dispose();
				nextWave();
			}
		})); 
	}
	
	/**
	 * Shows "DON'T GET CAUGHT!" (text capacity 100), removed after 1.5 seconds, before its
	 * 2-second scale-in ends, and then calls spawnMore.
	 */
	public void nextWave(){
		final Text killTxt = new Text(0,0,gfx.getGameOverBigFont()
				,"DON'T GET CAUGHT!",100, getVertexBufferObjectManager());
		int x = (int) (MafiaScene.CAMERA_WIDTH - killTxt.getWidth()) / 2;
		int y = (int) (MafiaScene.CAMERA_HEIGHT - killTxt.getHeight()) / 2;
		
		hud.attachChild(killTxt);
		killTxt.registerEntityModifier(new ScaleModifier(2,0,1));
		killTxt.setPosition(x, y);
		
		mEngine.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback()
		{
		    public void onTimePassed(final TimerHandler pTimerHandler)
		    {
		    	killTxt.detachSelf();
		    	killTxt.dispose();
		    	spawnMore();
		    }
		})); 
	}
	
	/**
	 * Keeps adding until half or all spawn points are occupied or the round ends, so it relies on
	 * addEnemy filling points. Each pass: 50% hostage, else police with policeChance percent, else
	 * a weak enemy; with policeChance 10 that is about 50% hostage, 5% police, 45% enemy.
	 */
	private void spawnMore(){
		while(!isAllPointsOccupied() && !isGameOver && !isHalfPointsOccupied()){
			if(rand.nextInt(10) < 5){
				addEnemy(getRandomHostage(),getRandomSpawnPoint(false));
			}
			else if(game.isChance(policeChance)){
				addEnemy(12, getRandomSpawnPoint(true));
			}
			else{
				addEnemy(getWeakEnemy(),getRandomSpawnPoint(true));
			}	
		}
	}
	
	public void gameOver(){
		// The isGameOver guard makes death, arrests and the police timer end the round only once.
		if(!isGameOver){
			isGameOver = true;
			gameOverSetData();
			
			String message = "GAME OVER";
			// Money at or above the target turns the banner into "MISSION COMPLETE".
			if(game.getMoney() >= game.getTargetMoney()){
				message = "MISSION COMPLETE";
			}
			
			final Text gameOverTxt = new Text(0,0,gfx.getGameOverBigFont()
						,message, getVertexBufferObjectManager());
			int x = (int) (MafiaScene.CAMERA_WIDTH - gameOverTxt.getWidth()) / 2;
			int y = (int) (MafiaScene.CAMERA_HEIGHT - gameOverTxt.getHeight()) / 2;
			
			hud.attachChild(gameOverTxt);
			
			gameOverTxt.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); 
			gameOverTxt.registerEntityModifier(new ScaleModifier(2,0,1));
			gameOverTxt.setPosition(x, y);
			
			// At 2 seconds the whole scene fades out over 2 seconds; at 4 seconds, when the fade
			// is done, the result activity from game.gameOver() starts and this one finishes.
			gameScene.registerUpdateHandler(new TimerHandler(2, new ITimerCallback()
			{
			    public void onTimePassed(final TimerHandler pTimerHandler)
			    {
					gameScene.registerEntityModifier(new AlphaModifier(2,1,0));
			    }
			}));  
			
			gameScene.registerUpdateHandler(new TimerHandler(4, new ITimerCallback()
			{
			    public void onTimePassed(final TimerHandler pTimerHandler)
			    {
			    	startActivity(game.gameOver());
					finish();
			    }
			})); 
		}
	}
	
	/**
	 * Types below 13 are shooters at the shooter spawn coordinates: 1 is a thug, 12 police, any
	 * other such type a brawler built as type 0. Types 13 and up are hostages at hostage
	 * coordinates. A target is kept only if its spawn point is free; otherwise it is dropped.
	 */
	public void addEnemy(final int type, int spawn){
		
		if(!isGameOver){
			// Variation is 1 to 5 and picks the sprite skin.
			final int variation = rand.nextInt(5)+1; //One of 5 skins
				if(type < 13) {
					final int x = getSpawnPointX(spawn);
					final int y = getSpawnPointY(spawn);
							
					final Target target;
					if(type == 1) {
						target = new Target(x,y,gfx.getThugRegion(variation),buffer,spawn,1
								,variation,game.getDifficulty());
					} else if(type == 12) {
						target = new Target(x,y,gfx.getPolicemanRegion(),buffer,spawn,12
								,variation,game.getDifficulty());
					} else {
						target = new Target(x,y,gfx.getBrawlerRegion(variation),buffer,spawn,0
								,variation,game.getDifficulty());
					}
					
					// Half the shooters face the other way; the reversed flag later flips their
					// muzzle flash too.
					float chanceOfSide = rand.nextInt(2);
					if(chanceOfSide == 1){
						target.setFlippedHorizontal(true);
						target.setReversed(true);
					}
					// Repeats every target.getSpeed() seconds and fires through enemyShoot until
					// the target is dead or the round is over, then unregisters itself.
					shotTimer = new TimerHandler(target.getSpeed(), new ITimerCallback()
					{
						public void onTimePassed(final TimerHandler pTimerHandler)
						{
							if(target.isDead() || isGameOver){target.unregisterUpdateHandler(pTimerHandler);}
							else{enemyShoot(target,target.getPointOfEntry(),x, y);}
						}
					});
		   
					shotTimer.setAutoReset(true);
					// Police never shoot; they only get the one-shot arrest timer.
					if(type != 12) {
						target.registerUpdateHandler(shotTimer);
					}
					else {
						// Police arrest the player if left alive too long
						target.registerUpdateHandler(new TimerHandler(5, new ITimerCallback() {

							public void onTimePassed(TimerHandler pTimerHandler) { 
								playSound(sfx.getPoliceArrestSound());
								gameOver();
								target.unregisterUpdateHandler(pTimerHandler);
							}
						}));
					}
					
					// occupyScenePoint is given 0 for shooters and 1 for hostages, matching the
					// type passed to clearScenePoint later.
					if(!isScenePointOccupied(spawn,type)) {
						if(target.getType() == 12) {
							// The siren plays only when no police are present yet.
							if(policeCount <= 0) {
								playSound(sfx.getPoliceSirenSound());
							}
							Target police = occupyScenePoint(target,target.getPointOfEntry(),0);
							// Police toughen as policeChance rises: above 70 HP doubles (40 to
							// 80), above 40 it gains half with integer division (40 to 60).
							if(policeChance > 70) {
								police.setHp(police.getHp() + police.getHp());
							} else if(policeChance > 40) {
								police.setHp(police.getHp() + police.getHp() / 2);
							}
							policeCount++;
							police.setUserData("enemy");
							targetList.add(police);	
							// With four or more police, each new one ends the round with chance
							// policeChance * policeCount percent; 10 and 4 give 40%.
							if(policeCount >= 4) {
								if(game.isChance(policeChance * policeCount) && !isGameOver) {
									playSound(sfx.getPoliceArrestSound());
									gameOver();
								}
							}
						} else {
							// Unlike police, shooters count toward the target total and spawn
							// statistics.
							Target enemy = occupyScenePoint(target,target.getPointOfEntry(),0);
							game.spawnedEnemy(type);
							enemy.setUserData("enemy");
							targetList.add(enemy);
							removeBulletHoles();
							game.setTargetCount(game.getTargetCount() + 1);
						}
					}
				} else {
					int x = getHostageSpawnPointX(spawn);
					int y = getHostageSpawnPointY(spawn);
					
					Target target = new Target(x,y,gfx.getEnemyRegion(type, variation),buffer,spawn,type,variation
														,game.getDifficulty());

					if(!isScenePointOccupied(spawn, 1)){
						playSound(sfx.getScreamSound());
						Target hostage = occupyScenePoint(target,target.getPointOfEntry(),1);
						hostage.setUserData("hostage");
						targetList.add(hostage);
						game.setHostageCount(game.getHostageCount() + 1);
						removeBulletHoles();
					}
				}
			// Runs whenever the round is live, even when the point was taken and nothing was
			// added.
			registerAllTouchAreas();
		}
	}
	
	/**
	 * The muzzle flash sits at the target's spawn coordinates captured in addEnemy and fades over
	 * 0.75 seconds; the subclass hook receives it.
	 */
	private void enemyShoot(Target enemy, int spawn, int x, int y){

		int type = enemy.getType();
		Sprite gunshot = new Sprite(x,y,gfx.getEnemyShootRegion(type), buffer);
		gunshot.registerEntityModifier(new AlphaModifier(0.75f,1,0));
		
		enemyShootForeground(enemy, spawn, gunshot);
	}
	
	/**
	 * Equips the default Gun(0,100) in game state and on the HUD; reload skips its refill for type
	 * 0.
	 */
	public void setHUDGunCounter() throws IndexOutOfBoundsException{
		gun = new Gun(0,100);
		game.equipGun(gun);
		equipGun(gun,gunSprite);
	    
		reload();
	}
	
	private void equipGun(final Gun gun, final Sprite gunSpr) throws IndexOutOfBoundsException{ 
		// The old sprite is detached on the update thread so the scene graph is not changed during
		// a frame; the captured parameter, not the field reassigned below, is the one detached.
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if(gunSpr != null) {gunSpr.detachSelf();}
			}
		});
		
		// Only gun type 12 fires in bursts.
		isBurstFire = gun.getType() == 12;
		
		shotTimer = new TimerHandler(gun.getRateOfFire(),shotCallback);
		gunSprite = new Sprite(20,hm.getGunPositionY(gun.getType()), hm.getGunTextureRegion(gun.getType()),buffer);
		gunSprite.setZIndex(2);
		
		// The bullet icons of the previous gun are cleared; reload rebuilds them.
		bulletsLayer.detachChildren();
		hud.attachChild(gunSprite);
	}
	
	/**
	 * Does nothing for type 0. For other guns, empty magazine and bullets swap back to the default
	 * gun, and the recursive call stops because that gun is type 0. Otherwise bullets refill to
	 * capacity and the icon row is rebuilt.
	 */
	public void reload() throws IndexOutOfBoundsException {
	
		if(gun.getType() != 0){
			if(gun.getMagazine() <= 0 && gun.getBullets() <= 0){
				gun = new Gun(0,100);
				equipGun(gun,gunSprite);
				changeMagazine(gun, magCountTxt);
				reload();
			} else {
				bulletList.clear();
				gun.setBullets(gun.getCapacity());
			
				float x = hm.getBulletSprite().getX();
				float y =  hm.getBulletSprite().getY();
			
				if(hasBullets){
					// Icons step right by the per-type bullet width, so capacity 6 and width w put
					// them at x, x+w, ... x+5w; type 8 uses shell icons.
					for(int i = 0; i < gun.getCapacity(); i++) {
						Sprite bulletSprite;
						
						if(gun.getType() == 8) {
							bulletSprite = new Sprite(x,y,hm.getShellRegion(),getVertexBufferObjectManager());
						} else {
							bulletSprite = new Sprite(x,y,hm.getBulletRegion(),getVertexBufferObjectManager());
						}
						
						x += hm.getBulletWidth(gun.getType());
						bulletsLayer.attachChild(bulletSprite);
						bulletList.add(bulletSprite);
					}
				}
			} 
		}
	}
	
	/**
	 * Returns true only when the shooter was alive and its shot was handled. A hit takes damage
	 * from the shield first and the overflow from health; a miss counts as a dodged bullet.
	 */
	protected boolean enemyShootContinueBackground(Target enemy, int spawn, final Sprite gunshot){
		boolean b = false;
		if(!enemy.isDead()){
			playSound(sfx.getEnemyShootSound(enemy.getType()));
			if(game.isHit(enemy.getAccuracy())){
				int damage = enemy.getDamage();
				
				damage = game.calculateDamage(damage,0,false);
				game.enemyHit(enemy.getType(),damage);

				if(game.getShield() > 0){
					
					// Shield 10 and damage 25 leave extra 15: shield goes to 0 and health drops by
					// 15. Damage equal to the shield takes the other branch and leaves shield at 0
					// without touching health.
					if(game.getShield() - damage < 0) { //if shield ends up gone after damage.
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
					
			if(enemy.isReversed()){
				gunshot.setFlippedHorizontal(true);
			}
					
			float scale = 1;
			// Flash scale follows the target's size at its spawn point in the current scene;
			// scenes 1 and 2 share the street scale, 4 and 5 the docks, and unknown scenes keep 1.
			switch(scene){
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
			
			// The flash is removed after 0.75 seconds, when its alpha fade ends, with the detach
			// posted to the update thread.
			gameScene.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback()
			{
				public void onTimePassed(final TimerHandler pTimerHandler){
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							gunshot.detachSelf();
							gameScene.unregisterUpdateHandler(pTimerHandler);
						}
					});
				}
			}));
			b = true;	
		}
		return b;
	}
	
	protected void onCreateHUD(){
		
		game.setHp(playerData.getHp());
		game.setMaxHp(playerData.getMaxHp());
		// Player shield is a percent of max HP: 50 with max HP 120 gives 60 shield points.
		float shield = (playerData.getShield() / 100.0f) * playerData.getMaxHp();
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
	 	hudMoneySprite = hm.getHudMoneySprite();
	 	hudMoneySprite.setPosition(60, 55);
		
	 	hud.attachChild(hudMoneySprite);
	 	hud.attachChild(hm.getHealthBarSprite());
	 	hud.attachChild(healthSprite);
	 	hud.attachChild(shieldSprite);
	 	hud.sortChildren();
	 	
	 	// Full bar width is 100 * 2.69 = 269 px; 60 of 120 HP gives 134.5 px. The shield bar also
	 	// divides by max HP.
	 	healthSprite.setWidth((((float)game.getHp()/(float)game.getMaxHp())*100) *2.69f); // where 100 = max hp 
	 	shieldSprite.setWidth((((float)game.getShield()/(float)game.getMaxHp())*100) *2.69f); // where 100 = max shield
		
		// Score is zero-padded to four digits and money space-padded to four; a capacity of 30
		// characters leaves room for larger values.
		scoreTxt = new Text(607,8,gfx.getScoreFont(), String.format("%04d",game.getScore()),30, buffer);
		scoreTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(scoreTxt);
		
		moneyTxt = new Text(95,50,gfx.getTimerFont(), String.format("%4d",game.getMoney()),30, buffer);
		moneyTxt.setHorizontalAlign(HorizontalAlign.LEFT);
		hud.attachChild(moneyTxt);
		
		lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); 
		lowHPSprite.registerEntityModifier(new AlphaModifier(10,5,2));
		
		// Must come after the bullet and magazine layers are created, since equipping clears
		// bulletsLayer.
		setHUDGunCounter();
		
		mEngine.getCamera().setHUD(hud);
	}
	
	/**
	 * Returns the damage dealt: 0 when the target is not targetable. Besides damage it raises
	 * policeChance, rolls drops, extra police and arrests, updates score and counts on kills, and
	 * schedules spawnMore after each kill.
	 */
	public int hitEnemy(Target target, boolean isHeadshot,boolean isEnemy, boolean isGrenade){
		int damage = 0;
		if(target.isTargetable()) { 
			if(isGrenade == false) {
				damage = game.calculateDamage(gun.getDamage(),gun.getCrit(),isHeadshot);
				if(gun.isMeleeWeapon()) {
					// Melee adds strength/2 plus 0 to strength/2 at random: strength 10 adds 5 to
					// 10.
					int strength = playerData.getStrength();
					if(strength / 2 >= 0){
						damage = damage + ((strength / 2) + rand.nextInt((strength / 2) + 1) );
					}
				}
				damage = target.shootTarget(damage);
				game.setBestShot(damage);
			} else {
				// A grenade has no touch, so a synthetic event 10 px left and 70 px above the
				// target's centre places the damage popup; a miss passes -1 to drawDamage.
				float[] values = target.getSceneCenterCoordinates();
				TouchEvent event = new TouchEvent();
				event.set(values[0] - 10,values[1] - 70); 
				if(game.isHit(100)) {
					damage = game.calculateDamage(100,50, false);
					damage = target.shootTarget(damage);
					drawDamage(event, damage);
					drawGunshot(target, event,true);
				} else {
					drawDamage(event, -1);
				}
			}
		}
		
		// Shooting a live hostage gives a 15% chance of calling police, otherwise a 10% chance of
		// a money drop (type 5).
		if(!isEnemy && !target.isDead()){
			if(game.isChance(15)){
				addEnemy(12, getRandomSpawnPoint(isEnemy));
			} else {
				if(game.isChance(10)){
					addItemDrop(5,target.getType());
				}
			}
		}
		
		// Every call, hit or not, has a 50% chance to raise policeChance by 1.
		if(game.isChance(50)) {
			policeChance++;
		}
		
		if(target.canDropRuby() && game.isChance(7)) {
			addItemDrop(13, target.getType());
		}
		
		// Dead targets fade out over 0.2 seconds; money drops 15% of the time from shooters and
		// 50% from hostages.
		if(target.isDead()){
			
			target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
			
			game.killedEnemy(target.getType());
			
			if(isEnemy){ 
				if(game.isChance(15)){
					addItemDrop(5,target.getType());
				}	
			}else{
				if(game.isChance(50)) {
					addItemDrop(5,target.getType());
				}
			}

			// Killing a hostage raises policeChance by 2 and frees a hostage point; with more than
			// one police present it risks arrest at policeCount * 5 percent (3 police: 15%).
			if(isEnemy == false){	
				policeChance += 2; 
				clearScenePoint(target,target.getPointOfEntry(),1, false);
				game.setHostageCount(game.getHostageCount() - 1);
				game.setHostagesKilled(game.getHostagesKilled() + 1);
				if(game.isChance(policeCount * 5)) { // chance of being arrested by the police
					if(policeCount > 1) { 
						playSound(sfx.getPoliceArrestSound());
						gameOver();
					}
				}
			}else{ 
				
				// A killed policeman raises policeChance by 5, then a replacement spawns with
				// isChance(policeChance + 0..policeChance*5-1): at 20 that is 20 to 119. The bound
				// stays positive because policeChance starts at 10 and only grows.
				if(target.getType() == 12) {
					policeCount--;
					policeChance+=5;
					if(game.isChance(policeChance + rand.nextInt(policeChance * 5))) {
						addEnemy(12, getRandomSpawnPoint(true));
					}
				}
				
				playSound(sfx.getRandomGruntSound()); 
				policeChance++;
				
				// Police kills give no score; other kills give kill score times the multiplier,
				// which a pickup doubles for 4 seconds.
				if(target.getType() != 12){
					game.setScore(game.getScore() + (target.getKillScore() * game.getMultiplier()));
				}
				
				scoreTxt.setText(String.format("%04d",game.getScore()));
				clearScenePoint(target,target.getPointOfEntry(),0, true);
				game.setTargetCount(game.getTargetCount() - 1);
				game.setTargetsKilled(game.getTargetsKilled() + 1);
				// Every shooter kill may make others flee.
				changeMorale();
				if(game.isChance(policeCount * 5)) { // chance of being arrested by the police
					if(policeCount > 1) { 
						playSound(sfx.getPoliceArrestSound());
						gameOver();
					}
				}
			}
			
			// The dead target stops taking touches; a new spawn pass follows after 1 to 2 seconds.
			gameScene.unregisterTouchArea(target);
			
			mEngine.registerUpdateHandler(new TimerHandler(1 + rand.nextFloat(), new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					spawnMore();
				}
			}));
			
		}
		return damage;
	}
	
	/**
	 * Type 10 is never placed by this method. A drop lasts 4 seconds, 2 for types 7, 9, 11 and 13,
	 * and 1 for type 13 because the later check overrides; weapon drops 7, 9 and 11 make one turn
	 * in that time, the others four.
	 */
	private void addItemDrop(final int type,final int owner){
		
		if(!isGameOver){
			final Item drop = new Item(gfx.getItemDropRegion(type),buffer, type,owner);
			
			if(type != 10){
				int removeTime = 4;
				
				if(drop.getType() == 9 || 
						drop.getType() == 7 || 
						drop.getType() == 11 ||
						drop.getType() == 13) {
					removeTime = 2;
				}
				
				if(type == 13) {
					removeTime = 1;
				}
				
				if(drop.getType() == 9 || 
						drop.getType() == 7 || 
						drop.getType() == 11) {
					drop.registerEntityModifier(new RotationByModifier(removeTime,360f));
				} else {
					drop.registerEntityModifier(new RotationByModifier(removeTime,360f * 4));
				}
  
				drop.registerUpdateHandler(new TimerHandler(removeTime, new ITimerCallback()
				{
					public void onTimePassed(final TimerHandler pTimerHandler)
					{
						// Expiry cleanup runs on the update thread and also drops the item from
						// dropList and its touch area, so an uncollected drop stops being
						// touchable.
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								drop.detachSelf();
								drop.dispose();
								if(dropList.contains(drop)){dropList.remove(drop);}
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
			}
		}
	} 
	
	/**
	 * Shooters are copied into temp first, so the loop walks a fixed list even if clearScenePoint
	 * changes targetList. Each gets a coin flip; on heads, if game.isMoraleEmpty says its morale
	 * is gone it flees: untouchable, point freed as not dead, counts reduced, popup -2 and fade,
	 * with no score.
	 */
	private void changeMorale(){
		ArrayList<Target> temp = new ArrayList<Target>();
		
		for(int i = 0; i < targetList.size();i++){
			if(targetList.get(i).getType() < 13){ 
				temp.add(targetList.get(i));
			}
		}
		for(int i = 0; i < temp.size(); i++) {
			Target target = temp.get(i);
			if(rand.nextInt(2) == 1){
				if(game.isMoraleEmpty(target.getMorale())){
					gameScene.unregisterTouchArea(target);
					clearScenePoint(target,target.getPointOfEntry(),0, false);
					game.setTargetCount(game.getTargetCount() - 1);
					if(target.getType() == 12) {
						policeCount--;
					}
					
					float[] values = target.getSceneCenterCoordinates();
					TouchEvent touch = new TouchEvent();
					touch.set(values[0],values[1]);
					
					drawDamage(touch, -2);
					target.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
					target.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
				}
			}
		}
	}
	
	@Override
	public void removeBullet() throws IndexOutOfBoundsException{ 

		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if(!game.isMeleeWeapon() && gun.getBullets() >= 0 && !isReloading){ 
					if(bulletList.size() == gun.getBullets()){ gun.shoot(); }

					Sprite bulletSprite = bulletList.get(gun.getBullets());
	
					bulletSprite.detachSelf();
					bulletSprite.dispose();
				
					bulletList.remove(bulletList.size()-1);
			
					// With no bullets left, a spare magazine starts the reload animation;
					// otherwise reload falls back to the default gun.
					if(gun.getBullets() == 0){
						if(gun.getMagazine() > 0){
							drawReloading(false);
						} else{
							reload();
						}
					}
				}
			}
		});
	}
	
	/**
	 * Callers change game's shield first; value is the change, so prevShield rebuilds the old
	 * amount. The handler moves the shown value 3 points per frame toward the current shield,
	 * clamps at it, then unregisters: 40 to 25 goes 37, 34, 31, 28, 25.
	 */
	public void setShield(final int value, final boolean isDamage){
		final int prevShield;
		
		if(isDamage){
			changeHealthbar(false, true, value);
			prevShield = game.getShield() + value;
		}
		else{
			changeHealthbar(false, false, value);
			prevShield = game.getShield() - value;
		}
		
		
		gameScene.registerUpdateHandler(new IUpdateHandler() 
		{
			int hp = prevShield;
			
			@Override
			public void onUpdate(float pSecondsElapsed) 
			{
				if(hp != game.getShield()) {
					if(!isDamage){
						hp+=3;
						if(hp > game.getShield()) {hp = game.getShield();} 
					}
					else{
						hp-=3;
					 	if(hp < game.getShield()) {hp = game.getShield();}
					}
					
					runOnUpdateThread(new Runnable() { 
						@Override
						public void run() {
							float rate = 100.0f / game.getMaxHp();
							float truePercent = rate * hp;
							float rate2 = truePercent *2.69f;
							if(game.getShield() > 0) {
								shieldSprite.setWidth(rate2);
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

			// Required by IUpdateHandler; the handler keeps no state to reset.
			@Override
			public void reset() {
				
			}
		});
	}
	
	/**
	 * Shows spare magazines as getMagazine() - 1, and only when more than one magazine remains;
	 * the previous count text is always removed first.
	 */
	public void changeMagazine(Gun gun, Text mag) throws IndexOutOfBoundsException
	{
		playSound(sfx.getGunclipSound());
		magazineLayer.detachChildren();

		magCountTxt = new Text(20,380,gfx.getTimerFont(), String.valueOf(gun.getMagazine() - 1),buffer);
		
		if(gun.getMagazine()>1){
			magazineLayer.attachChild(magCountTxt);		
		}
	}

	/**
	 * Same bar animation as setShield but for health, plus damage and heal totals. The caller must
	 * already have updated game's HP. It also adds or fades the low-health overlay and ends the
	 * round at 0 HP or less.
	 */
	protected void setLives(final int damage,final boolean isDamage)
	{
		final int prevHP;
		
		if(isDamage){
			game.setDamageSustained(game.getDamageSustained() + damage);
			changeHealthbar(true, true, damage);
			prevHP = game.getHp() + damage;
		}
		else{
			game.setDamageHealed(game.getDamageHealed() + damage);
			changeHealthbar(true, false, damage); 
			prevHP = game.getHp() - damage;
		}
		gameScene.registerUpdateHandler(new IUpdateHandler() 
		{
			int hp = prevHP;
			
			public void onUpdate(float pSecondsElapsed) 
			{
				if(hp != game.getHp()) {
					if(isDamage) {
						hp-=3;
					 	if(hp < game.getHp()){hp = game.getHp();}
					} else {
						hp+=3;
						if(hp > game.getHp()){hp = game.getHp();}
					}

					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							float rate = 100.0f / game.getMaxHp();
							float truePercent = rate * (hp); 
							float rate2 = truePercent *2.69f;
							if(game.getHp() > 0) {
								healthSprite.setWidth(rate2);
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

			public void reset() {
			}
		});
		
		// The redout flag keeps only one overlay: added once when health turns low, faded once
		// when it recovers.
		if(game.isLowHp() && !game.isRedout()){
			lowHPSprite = new Sprite(0,0,hm.getLowHPRegion(),buffer);
				
			hud.attachChild(lowHPSprite);  
			game.setRedout(true);
		}
		else if(game.isRedout() && !game.isLowHp()){
			// The local copy lets the timer dispose the exact sprite that was fading, even if
			// lowHPSprite is replaced within the 2 seconds.
			final Sprite fadingSprite = lowHPSprite;
			lowHPSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			lowHPSprite.registerEntityModifier(new AlphaModifier(2.0f, 1, 0));
				
			game.setRedout(false);
			mEngine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback()
			{
			    public void onTimePassed(final TimerHandler pTimerHandler)
			    {
			    	runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							fadingSprite.detachSelf();
							if(fadingSprite.isDisposed()==false){
								fadingSprite.dispose(); 
							} 
						} 
					});
			    	mEngine.unregisterUpdateHandler(pTimerHandler); 
			    }
			})); 	
		}
	
		if(game.getHp() <= 0 && !isGameOver){
			gameOver();
		}
	}
	
	/**
	 * Rolls the pickup amount by type: health 45 to 79, max HP 5 to 15, shield 25 to 50, money and
	 * rubies from game. It shows a popup that rises 30 px and is removed after 0.75 seconds, then
	 * applies the effect through getItemDrop. The type 10 popup is never attached.
	 */
	@Override
	public void drawGetItemEffect(ITouchArea touchArea, TouchEvent event, Item item) {
		float x = event.getX();
		float y = event.getY();
		int num = 0; 
		playSound(sfx.getItemPickupSound(item.getType()));
	
		Text itemTxt;
		switch(item.getType()){
			case 0:
				num = rand.nextInt(35) + 45;
				itemTxt = new Text(x,y,gfx.getHpPlusFont(),num + "", 30,buffer);
				break;
			case 1:
				itemTxt = new Text(x,y,gfx.getCritFont(),"2x!!", 30,buffer);
				break;
			case 3:
				num = rand.nextInt(11) + 5;
				itemTxt = new Text(x,y,gfx.getHpPlusFont(),"+"+num+"HP", 30,buffer);
				break;
			case 4:
				num = rand.nextInt(26) + 25;
				itemTxt = new Text(x,y,gfx.getShieldPlusFont(),num + "", 30,buffer);
				break;
			case 5:
				num = game.dropMoneyFromEnemy(item.getOwner());
				itemTxt = new Text(x,y,gfx.getCashFont(),"$" + num, 30,buffer);
				game.droppedMoney(item.getOwner(), num);
				break;
			case 10:
				itemTxt = new Text(x,y,gfx.getGunDropFont(),"KABOOOM!", 10,buffer);
				break;
			case 13:
				num = game.dropRubyFromEnemy(item.getOwner());
				itemTxt = new Text(x,y,gfx.getHpMinusFont(),num + " Rubies", 30,buffer);
				game.droppedRuby(item.getOwner(), num);
				break;
			default:
				itemTxt = new Text(x,y,gfx.getGunDropFont(),"",30,getVertexBufferObjectManager());
				break;
		}

		x-=itemTxt.getWidth();
		y-=itemTxt.getHeight();
		itemTxt.setPosition(x,y);
		itemTxt.registerEntityModifier(new MoveModifier(0.75f,x,x,y, y - 30));
		itemTxt.registerEntityModifier(new AlphaModifier(1.5f,1,0));
		
		final Text text = itemTxt;
		itemTxt.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						text.detachSelf();
						text.dispose();
					}
				});
			}
		}));
		
		if(item.getType() != 10){
			gameScene.attachChild(itemTxt);
		}
	
		getItemDrop(item,num);
	}
	
	/**
	 * Applies a picked-up drop on the update thread, then removes it from dropList, its touch area
	 * and the scene.
	 */
	private void getItemDrop(final Item drop, final int num){
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				switch(drop.getType()){
				
				case 5:
					game.setMoney(game.getMoney() + num);
					moneyTxt.setText(String.format("%4d", game.getMoney()));
					break;
					
			case 4:
				// Shield is capped at max HP before the bar animates.
				game.setShield(game.getShield() + num);
				
				if(game.getShield() > game.getMaxHp()) {
					game.setShield(game.getMaxHp());
				}
				
				setShield(num, false);
				game.setShieldCount(game.getShieldCount() - 1);
				break;
				
			case 10:
				useGrenade();
				break;		
			
			case 0: 
				// Health rises only when below max and is capped at max; the kit count drops even
				// at full health.
				if(game.getHp() < game.getMaxHp()){ 
					game.setLives(game.getHp() + num);
					if(game.getHp() >= game.getMaxHp()){
						game.setLives(game.getMaxHp());
					}
					setLives(num,false);
				}
				
				game.setHealthKitCount(game.getHealthKitCount() - 1);
				break;
				
			case 1: 
				// The multiplier of 2 returns to 1 after 4 seconds.
				gameScene.registerUpdateHandler(new TimerHandler(4f, new ITimerCallback() 
				{
					public void onTimePassed(TimerHandler pTimerHandler)
					{
						game.setMultiplier(1);
						gameScene.unregisterUpdateHandler(pTimerHandler);
					}
				}));
				
				game.setMultiplier(2);
				game.setMultiplierCount(game.getMultiplierCount() - 1);
				break;
				
			case 3: 
				game.setMaxLives(game.getMaxHp() + num);
				// Zero change just refreshes the bar against the new max and rechecks low health.
				setLives(0,false);
				break;
				
			case 7:
				if(gun.getType() == 8) {
					gun.setMagazine(gun.getMagazine() + 1);
					changeMagazine(gun, magCountTxt); 
				} else{
					gun = new Gun(8,1);
					// A new weapon comes partly loaded: capacity 8 gives an inner roll of 0 to 3,
					// a bound of 4 to 7 and 0 to 6 bullets. Picking up the same weapon adds
					// magazines instead.
					gun.setBullets(rand.nextInt((gun.getCapacity() / 2) + rand.nextInt(gun.getCapacity() / 2)));
					equipGun(gun,gunSprite);
					game.equipGun(gun);
					drawReloading(true);  
				}
				break;
				
			case 9:
				if(gun.getType() == 12) {
					gun.setMagazine(gun.getMagazine() + 1);
					changeMagazine(gun,magCountTxt);
				} else {
					gun = new Gun(12,1);
					gun.setBullets(rand.nextInt((gun.getCapacity() / 2) + rand.nextInt(gun.getCapacity() / 2)));
					equipGun(gun,gunSprite);
					game.equipGun(gun);
					drawReloading(true);
				}
				break;
				 
			case 11:
				if(gun.getType() == 10) {
					gun.setMagazine(gun.getMagazine() + 2);
					changeMagazine(gun,magCountTxt);
				} else{
					// The grenade-launcher gun's second constructor argument depends on whether
					// the drop's owner is type 8.
					if(drop.getOwner() == 8) {
						gun = new Gun(10,3); 
					} else {
						gun = new Gun(10,4); 
					}
					equipGun(gun,gunSprite);
					game.equipGun(gun);
					drawReloading(true); 
				}
				break;
			case 13: game.setRubies(game.getRubies() + num); 
				break;
			
			default : break;
				} 
				dropList.remove(drop);
				gameScene.unregisterTouchArea(drop);
				drop.detachSelf();
			}
		});
	}
	
    /**
     * isReloading blocks firing and bullet removal until the timer ends; pickups reload in half
     * the gun's time. When it ends, the flag clears, the gun image returns to full alpha and
     * reload refills the bullets.
     */
    private void drawReloading(final boolean isPickup)
    {
    	float reloadTime = gun.getReloadTime();
    	if(isPickup) {
    		reloadTime /= 2;
    	}
    	
    	changeMagazine(gun,magCountTxt);
		rldTxt = new TickerText(150,440, gfx.getReloadFont()
					, "RELOADING...",new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 30f)
							, getVertexBufferObjectManager());

		rldTxt.registerEntityModifier(new AlphaModifier(reloadTime, 10,0));

		reloadTimer = new TimerHandler(reloadTime, new ITimerCallback()
		{
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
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
		gunSprite.registerEntityModifier(new AlphaModifier(reloadTime,5,0));
	} 
    
    @Override
    public void useGrenade(){}
	/**
	 * Subclass hooks: occupyScenePoint returns the target to track, and clearScenePoint takes 0
	 * for shooters or 1 for hostages with a flag separating kills from fleeing.
	 */
	protected abstract void registerAllTouchAreas();
	protected abstract void getSprites();
	protected abstract void enemyShootForeground(Target enemy, int spawn, Sprite gunshot);
	protected abstract void clearScenePoint(Target target,int pointOfEntry, int type, boolean isDead);
	protected abstract void attachSprites();
	protected abstract Target occupyScenePoint(Target target,int pointOfEntry, int type);
	@Override
	protected abstract Scene onCreateScene();
	@Override
	public abstract EngineOptions onCreateEngineOptions();
	@Override
	protected abstract void onCreateResources();
	 
}
