// Stand-in for the AndEngine engine class Color.
package org.andengine.util.color;

public class Color {

	public static final Color RED = new Color(1, 0, 0);
	public static final Color WHITE = new Color(1, 1, 1);

	/**
	 * Unlike AndEngine's Color, no alpha is kept.
	 */
	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public Color(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}
}
