/*
 * Subclass of MafiaGame whose overrides all do nothing: the engine-option and scene factories
 * return null, resource creation is empty, and the bullet, grenade and item-drop effect hooks have
 * empty bodies.
 */
package com.sysabex.nymafia.game.collectfees;

import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.game.MafiaGame;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class CollectFeesBaseActivity extends MafiaGame {

	@Override
	public EngineOptions onCreateEngineOptions() {
		return null;
	}

	@Override
	protected void onCreateResources() {

	}

	@Override
	protected Scene onCreateScene() {
		return null;
	}

	@Override
	public void removeBullet() {

	}

	@Override
	public void useGrenade() {

	}

	@Override
	public void drawGetItemEffect(ITouchArea pTouchArea,
			TouchEvent pSceneTouchEvent, Item itemDrop) {

	}
	

}
