// Stand-in for the AndEngine engine class Sound: nothing is heard.
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {

	Sound() {
	}

	public void play() {
	}
}
