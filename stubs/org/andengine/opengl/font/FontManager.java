// Stand-in for the AndEngine engine class FontManager.
package org.andengine.opengl.font;

public class FontManager {
}
