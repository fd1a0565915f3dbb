// Stand-in for the Play billing library (1.x API), which no registry here serves: a store that
// answers unpaid.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

	public static class PurchasesResult {
		private final List<Purchase> purchases;

		PurchasesResult(List<Purchase> purchases) {
			this.purchases = purchases;
		}

		public List<Purchase> getPurchasesList() {
			return purchases;
		}
	}
}
