/*
 * Gives an intimidate-mode activity the MafiaGame hooks with no behavior of its own: engine
 * options and scene come back as null, and the item-effect, bullet and grenade callbacks do
 * nothing, so a subclass has to override them.
 */
package com.sysabex.nymafia.game.intimidate;

import com.sysabex.nymafia.bean.Item;
import com.sysabex.nymafia.game.MafiaGame;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class IntimidateBaseActivity extends MafiaGame {
	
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
