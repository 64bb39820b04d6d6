package com.sysabex.nymafia.game.protectboss;

import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.game.MafiaGame;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

/**
 * Base for the protect-boss activities. Every MafiaGame hook here has an empty body, so a subclass
 * must override any hook it needs.
 */
public class ProtectBossBaseActivity extends MafiaGame {

	protected static final String TAG = "AmbushBase";
	protected Entity foregroundLayer;
	protected Sprite healthSprite, gunSprite, lowHPSprite;
	protected Text scoreTxt;
	protected Text timerTxt;
	protected Text magCountTxt;
	protected Text moneyTxt;

	private Sprite bossHealthSprite;
	protected Sprite grenade1Sprite, grenade2Sprite, grenade3Sprite;
	protected Sprite shieldSprite;
	
	/**
	 * The boss and enemy counters start at zero and enemyRange starts at 7. Nothing in this class
	 * changes them.
	 */
	private int enemiesLeft = 0;
	private int bossHP = 0;
	private int bossMAXHP = 0;
	private int enemyRange = 7;

	protected Sprite splashLogo;

	/**
	 * These timers and the reload text are only declared here. Nothing in this class creates or
	 * registers them.
	 */
	protected TimerHandler reloadTimer;
	protected Text rldTxt;
	protected TimerHandler timer;
	
	protected TimerHandler shotTimer;
	protected ITimerCallback timerCallback;


	/** CALLED WITH -NO TARGET LOCATION- WHEN A BULLET HOLE NEEDS TO BE REMOVED */
	@Override
	public void removeBullet() {	}
	
	/** CALLED WHEN THE USER HAS COLLECTED AN ITEM */
	@Override
	public void drawGetItemEffect(ITouchArea pTouchArea, TouchEvent pSceneTouchEvent, Item item) { }
	
	/** CALLED WHEN AN ITEM BUTTON IS PRESSED */
	@Override
	public void useGrenade() {	}
	
	/** CALLED IN GAME, TO SET ALL GRAPHICS FOR USE
	 * MUST -NOT- ATTACH ANY SPRITES
	 */
	@Override
	protected void onCreateResources() { }

	@Override
	protected Scene onCreateScene() {
		return null;	
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		return null;
	}

}
