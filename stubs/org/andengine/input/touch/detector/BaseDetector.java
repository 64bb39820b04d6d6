// Stand-in for the AndEngine engine class BaseDetector: a scene touch listener that passes touches on while enabled.
package org.andengine.input.touch.detector;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public abstract class BaseDetector implements IOnSceneTouchListener {

	private boolean mEnabled = true;

	public void setEnabled(final boolean pEnabled) {
		this.mEnabled = pEnabled;
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		return this.onTouchEvent(pSceneTouchEvent);
	}

	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		return this.mEnabled && this.onManagedTouchEvent(pTouchEvent);
	}

	protected abstract boolean onManagedTouchEvent(TouchEvent pTouchEvent);
}
