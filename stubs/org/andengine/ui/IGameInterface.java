// Stand-in for the AndEngine engine interface IGameInterface.
package org.andengine.ui;

import org.andengine.engine.options.EngineOptions;

public interface IGameInterface {

	EngineOptions onCreateEngineOptions();
}
