// Stand-in for the AndEngine engine class AlphaModifier.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.BaseDurationModifier;

/**
 * Always interpolates linearly, unlike AndEngine's class, which can also take an ease function.
 */
public class AlphaModifier extends BaseDurationModifier {

	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration);
		this.mFromAlpha = pFromAlpha;
		this.mToAlpha = pToAlpha;
	}

	@Override
	protected void onModified(final Entity pEntity, final float pPercentageDone) {
		pEntity.setAlpha(this.mFromAlpha + (this.mToAlpha - this.mFromAlpha) * pPercentageDone);
	}
}
