// Stand-in for the AndEngine engine class MusicManager.
package org.andengine.audio.music;

public class MusicManager {
}
