// Stand-in for the AndEngine engine interface ITexture.
package org.andengine.opengl.texture;

public interface ITexture {
}
