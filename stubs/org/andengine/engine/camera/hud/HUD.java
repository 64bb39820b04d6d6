// Stand-in for the AndEngine engine class HUD: a scene laid over the game scene that gets touches first.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
