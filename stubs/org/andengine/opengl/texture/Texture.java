// Stand-in for the AndEngine engine class Texture: nothing is uploaded.
package org.andengine.opengl.texture;

public abstract class Texture implements ITexture {

	public void load() {
	}

	public void unload() {
	}
}
