// Stand-in for the AndEngine engine class Sprite: a rectangle the size of its texture region; nothing is drawn.
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape {

	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
	}

	/** Flipping mirrors only the drawn image: size, position and touch area stay. */
	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
	}
}
