// Stand-in for the Play billing library (1.x API), which no registry here serves: a store that
// answers unpaid.
package com.android.billingclient.api;

public class SkuDetails {
	private final String sku;

	SkuDetails(String sku) {
		this.sku = sku;
	}
}
