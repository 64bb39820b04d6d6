/*
 * Callbacks for a password reset: start, success, or failure with error text.
 */
package com.sysabex.nymafia.tasklisteners;

public interface IResetPasswordListener {
	public void onResetPreExecute();
	public void onResetPassword();
	public void onExceptionThrown(String error);
}
