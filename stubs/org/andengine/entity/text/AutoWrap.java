// Stand-in for the AndEngine engine enum AutoWrap.
package org.andengine.entity.text;

public enum AutoWrap {
	NONE,
	WORDS
}
