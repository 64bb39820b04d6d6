// Stand-in for the AndEngine engine class ScrollDetector: a drag of more than 10 px starts a scroll, reported move by move.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public abstract class ScrollDetector extends BaseDetector {

	/**
	 * The threshold is fixed here, unlike AndEngine's class, which lets
	 * setTriggerScrollMinimumDistance change it.
	 */
	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE = 10;

	private final IScrollDetectorListener mScrollDetectorListener;
	private boolean mTriggering;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		this.mScrollDetectorListener = pScrollDetectorListener;
	}

	/** Where the touch is, in the coordinates the detector measures in. */
	protected abstract float getX(TouchEvent pTouchEvent);

	protected abstract float getY(TouchEvent pTouchEvent);

	@Override
	protected boolean onManagedTouchEvent(final TouchEvent pTouchEvent) {
		final float x = this.getX(pTouchEvent);
		final float y = this.getY(pTouchEvent);
		// The pointer ID is only passed on to the listener, unlike AndEngine's class, which
		// follows the first pointer down and ignores touches from other pointers.
		final int pointerID = pTouchEvent.getPointerID();
		switch (pTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				this.mLastX = x;
				this.mLastY = y;
				this.mTriggering = false;
				return true;
			case TouchEvent.ACTION_MOVE: {
				final float distanceX = x - this.mLastX;
				final float distanceY = y - this.mLastY;
				if (this.mTriggering) {
					this.mScrollDetectorListener.onScroll(this, pointerID, distanceX, distanceY);
				} else if (Math.abs(distanceX) > TRIGGER_SCROLL_MINIMUM_DISTANCE || Math.abs(distanceY) > TRIGGER_SCROLL_MINIMUM_DISTANCE) {
					this.mTriggering = true;
					this.mScrollDetectorListener.onScrollStarted(this, pointerID, distanceX, distanceY);
				} else {
					return true;
				}
				this.mLastX = x;
				this.mLastY = y;
				return true;
			}
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				if (this.mTriggering) {
					this.mTriggering = false;
					this.mScrollDetectorListener.onScrollFinished(this, pointerID, x - this.mLastX, y - this.mLastY);
				}
				return true;
			default:
				return false;
		}
	}

	public interface IScrollDetectorListener {

		void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
