// Stand-in for the AndEngine engine interface ITiledTextureRegion.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
}
