/*
 * Callbacks for account registration: start, success, general failure, duplicate username.
 */
package com.sysabex.nymafia.tasklisteners;

public interface IMafiaRegisterListener {
	public void onRegisterPreExecute();
	public void onSuccesfulRegistration();
	public void onExceptionThrown();
	public void onDuplicateUsername();
}
