// Stand-in for the AndEngine engine class TiledTextureRegion: its size is the size of one tile.
package org.andengine.opengl.texture.region;

public class TiledTextureRegion implements ITiledTextureRegion {

	private final float mTileWidth;
	private final float mTileHeight;

	public TiledTextureRegion(final float pTileWidth, final float pTileHeight) {
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
	}

	@Override
	public float getWidth() {
		return this.mTileWidth;
	}

	@Override
	public float getHeight() {
		return this.mTileHeight;
	}
}
