// Stand-in for the AndEngine engine interface IEntityModifier.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public interface IEntityModifier {

	/** Advances the modifier on the entity and returns the seconds it used (less than given once it finishes). */
	float onUpdate(float pSecondsElapsed, Entity pEntity);

	boolean isFinished();
}
