// Stand-in for the Play billing library (1.x API), which no registry here serves: a store that
// answers unpaid.
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(int responseCode);

	void onBillingServiceDisconnected();
}
