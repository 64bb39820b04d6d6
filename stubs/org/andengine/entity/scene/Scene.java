// Stand-in for the AndEngine engine class Scene: the root entity, with its touch areas and touch listeners.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;

public class Scene extends Entity {

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mOnAreaTouchTraversalBackToFront = true;
	private IOnAreaTouchListener mOnAreaTouchListener;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mOnSceneTouchListenerBindingOnActionDownEnabled;
	private IOnSceneTouchListener mBoundOnSceneTouchListener;

	/** Nothing is drawn. */
	public void setBackground(final Background pBackground) {
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		this.mTouchAreas.clear();
	}

	public void setOnAreaTouchListener(final IOnAreaTouchListener pOnAreaTouchListener) {
		this.mOnAreaTouchListener = pOnAreaTouchListener;
	}

	/** Areas are tried last registered first. */
	public void setOnAreaTouchTraversalFrontToBack() {
		this.mOnAreaTouchTraversalBackToFront = false;
	}

	/** Areas are tried first registered first (the default). */
	public void setOnAreaTouchTraversalBackToFront() {
		this.mOnAreaTouchTraversalBackToFront = true;
	}

	public IOnSceneTouchListener getOnSceneTouchListener() {
		return this.mOnSceneTouchListener;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/** When on, a down the scene listener takes binds the moves and the up that follow to it. */
	public void setOnSceneTouchListenerBindingOnActionDownEnabled(final boolean pEnabled) {
		this.mOnSceneTouchListenerBindingOnActionDownEnabled = pEnabled;
	}

	/**
	 * Each area containing the point gets the event (local coordinates) in traversal order: first its own
	 * onAreaTouched, then the area listener; the first true ends it. The scene listener gets what no area took.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final IOnSceneTouchListener boundListener = this.mBoundOnSceneTouchListener;
		if (boundListener != null) {
			if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {
				this.mBoundOnSceneTouchListener = null;
			}
			return boundListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}

		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final ITouchArea[] touchAreas = this.mTouchAreas.toArray(new ITouchArea[0]);
		for (int n = 0; n < touchAreas.length; n++) {
			final ITouchArea touchArea = touchAreas[this.mOnAreaTouchTraversalBackToFront ? n : touchAreas.length - 1 - n];
			if (touchArea.contains(x, y)) {
				final float[] local = touchArea.convertSceneToLocalCoordinates(x, y);
				if (touchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
				if (this.mOnAreaTouchListener != null && this.mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, touchArea, local[0], local[1])) {
					return true;
				}
			}
		}

		if (this.mOnSceneTouchListener == null) {
			return false;
		}
		final boolean handled = this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		if (handled && this.mOnSceneTouchListenerBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
			this.mBoundOnSceneTouchListener = this.mOnSceneTouchListener;
		}
		return handled;
	}
}
