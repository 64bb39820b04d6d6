// Stand-in for the AndEngine engine interface IFont: what Text needs to measure itself.
package org.andengine.opengl.font;

public interface IFont {

	float measureText(String pText);

	float getLineHeight();
}
