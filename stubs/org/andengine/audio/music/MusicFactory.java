// Stand-in for the AndEngine engine class MusicFactory: opens the asset so a missing file fails.
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		// The game never sets a music base path, so the path is used as given.
		pContext.getAssets().open(pAssetPath).close();
		return new Music();
	}
}
