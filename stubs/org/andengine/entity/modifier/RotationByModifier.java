// Stand-in for the AndEngine engine class RotationByModifier: turns by the angle over the duration, relative to the current rotation.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.BaseDurationModifier;

public class RotationByModifier extends BaseDurationModifier {

	private final float mRotation;
	private float mPercentageApplied;

	public RotationByModifier(final float pDuration, final float pRotation) {
		super(pDuration);
		this.mRotation = pRotation;
	}

	@Override
	protected void onModified(final Entity pEntity, final float pPercentageDone) {
		pEntity.setRotation(pEntity.getRotation() + this.mRotation * (pPercentageDone - this.mPercentageApplied));
		this.mPercentageApplied = pPercentageDone;
	}
}
