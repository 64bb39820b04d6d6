// Stand-in for the AndEngine engine class AudioOptions.
package org.andengine.engine.options;

public class AudioOptions {

	private final SoundOptions mSoundOptions = new SoundOptions();
	private boolean mNeedsSound;
	private boolean mNeedsMusic;

	public boolean needsSound() {
		return this.mNeedsSound;
	}

	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		this.mNeedsSound = pNeedsSound;
		return this;
	}

	public boolean needsMusic() {
		return this.mNeedsMusic;
	}

	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		this.mNeedsMusic = pNeedsMusic;
		return this;
	}

	public SoundOptions getSoundOptions() {
		return this.mSoundOptions;
	}
}
