// Stand-in for the AndEngine engine class SoundOptions: nothing is heard, so the stream limit is not kept.
package org.andengine.engine.options;

public class SoundOptions {

	public SoundOptions setMaxSimultaneousStreams(final int pMaxSimultaneousStreams) {
		return this;
	}
}
