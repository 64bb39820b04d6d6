// Stand-in for the AndEngine engine class BaseAudioEntity: nothing is heard; the game never releases audio.
package org.andengine.audio;

public abstract class BaseAudioEntity {

	public boolean isReleased() {
		return false;
	}
}
