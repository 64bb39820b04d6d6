// Stand-in for Google Play's in-app billing inventory (see IabHelper): it holds no SKU details.
package com.sysabex.nymafia.purchase;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();

	public SkuDetails getSkuDetails(String sku) {
		return skuMap.get(sku);
	}
}
