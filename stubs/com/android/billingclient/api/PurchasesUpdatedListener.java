// Stand-in for the Play billing library (1.x API), which no registry here serves: a store that
// answers unpaid.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
