// Stand-in for the AndEngine engine class StrokeFont: an outlined font, measured like its plain font.
package org.andengine.opengl.font;

import android.graphics.Typeface;

public class StrokeFont extends Font {

	StrokeFont(final Typeface pTypeface, final float pSize, final boolean pAntiAlias) {
		super(pTypeface, pSize, pAntiAlias);
	}
}
