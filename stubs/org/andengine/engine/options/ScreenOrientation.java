// Stand-in for the AndEngine engine enum ScreenOrientation.
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED,
	LANDSCAPE_SENSOR
}
