/*
 * Extends MafiaGame with empty bodies for engine setup, resource loading, scene creation and the
 * item-effect, bullet and grenade hooks; onCreateEngineOptions and onCreateScene both return null,
 * so no engine options or scene come from here.
 */
package com.sysabex.nymafia.game.rob;

import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.game.MafiaGame;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class RobBaseActivity extends MafiaGame {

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
	public void drawGetItemEffect(ITouchArea pTouchArea,
			TouchEvent pSceneTouchEvent, Item item) {
	}

	@Override
	public void removeBullet() {

	}

	@Override
	public void useGrenade() {

	}

}
