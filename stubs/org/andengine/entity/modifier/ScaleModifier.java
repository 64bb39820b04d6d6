// Stand-in for the AndEngine engine class ScaleModifier: scales about the centre.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.BaseDurationModifier;

/**
 * Always scales linearly, unlike AndEngine's class, which can also take an ease function.
 */
public class ScaleModifier extends BaseDurationModifier {

	private final float mFromScale;
	private final float mToScale;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration);
		this.mFromScale = pFromScale;
		this.mToScale = pToScale;
	}

	@Override
	protected void onModified(final Entity pEntity, final float pPercentageDone) {
		pEntity.setScale(this.mFromScale + (this.mToScale - this.mFromScale) * pPercentageDone);
	}
}
