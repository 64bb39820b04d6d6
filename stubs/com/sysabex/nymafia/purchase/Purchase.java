// Stand-in for Google Play's in-app billing purchase record (see IabHelper).
package com.sysabex.nymafia.purchase;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
