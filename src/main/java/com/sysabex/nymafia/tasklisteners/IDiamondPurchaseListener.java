/*
 * Callbacks for a diamond purchase upload, from start through completion or failure.
 */
package com.sysabex.nymafia.tasklisteners;

public interface IDiamondPurchaseListener {
	public void onPurchasePreExecute(int diamondsPurchased);
	public void onPurchaseCompleted(int diamondsPurchased);
	public void onExceptionThrown();
}
