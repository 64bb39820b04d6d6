// Stand-in for the AndEngine engine class MoveModifier (argument order: duration, fromX, toX, fromY, toY).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.BaseDurationModifier;

/**
 * Always moves linearly, unlike AndEngine's class, which can also take an ease function.
 */
public class MoveModifier extends BaseDurationModifier {

	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
		super(pDuration);
		this.mFromX = pFromX;
		this.mToX = pToX;
		this.mFromY = pFromY;
		this.mToY = pToY;
	}

	@Override
	protected void onModified(final Entity pEntity, final float pPercentageDone) {
		pEntity.setPosition(this.mFromX + (this.mToX - this.mFromX) * pPercentageDone, this.mFromY + (this.mToY - this.mFromY) * pPercentageDone);
	}
}
