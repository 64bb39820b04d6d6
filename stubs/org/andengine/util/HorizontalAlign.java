// Stand-in for the AndEngine engine enum HorizontalAlign.
package org.andengine.util;

public enum HorizontalAlign {
	LEFT,
	CENTER,
	RIGHT
}
