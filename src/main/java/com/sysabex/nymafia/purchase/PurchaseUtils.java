/*
 * Returns true exactly when the purchase object is non-null, without inspecting it.
 */
package com.sysabex.nymafia.purchase;

public class PurchaseUtils {
	public static boolean verifyPurchasePayload(Purchase pPurchase) {
		if(pPurchase != null){
			return true;
		}else{
			return false;
		}
	}
}
