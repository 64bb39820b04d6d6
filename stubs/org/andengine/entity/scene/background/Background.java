// Stand-in for the AndEngine engine class Background: nothing is drawn.
package org.andengine.entity.scene.background;

public class Background {

	public Background(final float pRed, final float pGreen, final float pBlue) {
	}
}
