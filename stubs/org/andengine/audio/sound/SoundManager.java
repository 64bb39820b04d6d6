// Stand-in for the AndEngine engine class SoundManager.
package org.andengine.audio.sound;

public class SoundManager {
}
