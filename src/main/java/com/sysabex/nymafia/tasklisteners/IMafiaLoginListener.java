/*
 * Callbacks for a login: start, success with the identifier, or failure message.
 */
package com.sysabex.nymafia.tasklisteners;

public interface IMafiaLoginListener {
	public void onLoginPreExecute();
	public void onSuccessfulLogin(String email);
	public void onFailedLogin(String message);
}
