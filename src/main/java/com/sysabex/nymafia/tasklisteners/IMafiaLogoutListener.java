/*
 * Callbacks marking the start and the end of a logout.
 */
package com.sysabex.nymafia.tasklisteners;

public interface IMafiaLogoutListener {
	public void onLogoutPreExecute();
	public void onLogoutFinished();
}
