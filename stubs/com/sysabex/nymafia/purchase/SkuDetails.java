// Stand-in for Google Play's in-app billing SKU details (see IabHelper).
package com.sysabex.nymafia.purchase;

public class SkuDetails {
	private final String price;

	public SkuDetails(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
