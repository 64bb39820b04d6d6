package com.sysabex.nymafia.social;

/**
 * 
 * Handler Interface for executed Facebook Activity.
 * 
 */
public interface FacebookConnectHandler {
	/**
	 * Facebook activity executed successfully.
	 */
	public void onSuccess();
	
	/**
	 * Facebook activity failed.
	 */
	public void onFailure();
}
