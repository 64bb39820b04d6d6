// Stand-in for the AndEngine engine class SimpleBaseGameActivity: the game supplies onCreateResources and onCreateScene.
package org.andengine.ui.activity;

public abstract class SimpleBaseGameActivity extends BaseGameActivity {
}
