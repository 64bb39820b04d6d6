/*
 * Callback that receives the sound manager built after resources finish loading.
 */
package com.sysabex.nymafia.tasklisteners;

import com.sysabex.nymafia.manager.SFXManager;

public interface ILoadResourcesListener {
	public void onLoadedResources(SFXManager sfx);
}
