// Stand-in for the AndEngine engine class RectangularShape: a shape with a size, scaled and rotated about its centre.
package org.andengine.entity.shape;

public abstract class RectangularShape extends Shape {

	private static final float[] SCENE_CENTER_COORDINATES = new float[2];

	protected float mWidth;
	protected float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/** The unscaled width. */
	public float getWidth() {
		return this.mWidth;
	}

	/** The unscaled height. */
	public float getHeight() {
		return this.mHeight;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	@Override
	protected float getCenterX() {
		return this.mWidth / 2;
	}

	@Override
	protected float getCenterY() {
		return this.mHeight / 2;
	}

	/** The centre in scene coordinates, in one array shared by all calls. */
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(this.mWidth / 2, this.mHeight / 2, SCENE_CENTER_COORDINATES);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		return this.convertSceneToLocalCoordinates(pX, pY, new float[2]);
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}
}
