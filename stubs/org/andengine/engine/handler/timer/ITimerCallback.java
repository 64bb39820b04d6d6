// Stand-in for the AndEngine engine interface ITimerCallback.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {

	void onTimePassed(TimerHandler pTimerHandler);
}
