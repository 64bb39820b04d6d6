// Stand-in for the AndEngine engine class BaseDurationModifier: a modifier that runs for a fixed duration.
package org.andengine.util.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.IEntityModifier;

public abstract class BaseDurationModifier implements IEntityModifier {

	private final float mDuration;
	private float mSecondsElapsed;
	private boolean mFinished;

	protected BaseDurationModifier(final float pDuration) {
		this.mDuration = pDuration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		if (this.mFinished) {
			return 0;
		}
		final float secondsUsed;
		if (this.mSecondsElapsed + pSecondsElapsed < this.mDuration) {
			secondsUsed = pSecondsElapsed;
			this.mSecondsElapsed += pSecondsElapsed;
		} else {
			secondsUsed = this.mDuration - this.mSecondsElapsed;
			this.mSecondsElapsed = this.mDuration;
			this.mFinished = true;
		}
		this.onModified(pEntity, this.mFinished ? 1 : this.mSecondsElapsed / this.mDuration);
		return secondsUsed;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	/** Called on every update, the first one included (so the initial value is set then), with the share of the duration now passed (1 when finished). */
	protected abstract void onModified(Entity pEntity, float pPercentageDone);
}
