// Stand-in for the AndEngine engine class TextureManager.
package org.andengine.opengl.texture;

public class TextureManager {
}
