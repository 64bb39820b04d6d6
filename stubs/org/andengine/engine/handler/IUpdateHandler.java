// Stand-in for the AndEngine engine interface IUpdateHandler.
package org.andengine.engine.handler;

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);

	void reset();
}
