// Stand-in for the AndEngine engine class FillResolutionPolicy: the camera fills the whole view.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
