// Stand-in for the Play billing library (1.x API), which no registry here serves: a store that
// answers unpaid. Its connection is set up OK, no purchase is owned, the details of each sku asked for
// come back, and every billing flow ends with USER_CANCELED and no purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

	public interface BillingResponse {
		int OK = 0;
		int USER_CANCELED = 1;
	}

	public interface SkuType {
		String INAPP = "inapp";
	}

	private final PurchasesUpdatedListener listener;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	public void startConnection(BillingClientStateListener stateListener) {
		stateListener.onBillingSetupFinished(BillingResponse.OK);
	}

	public void endConnection() {
	}

	public Purchase.PurchasesResult queryPurchases(String skuType) {
		return new Purchase.PurchasesResult(new ArrayList<Purchase>());
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
		List<SkuDetails> details = new ArrayList<>();
		for (String sku : params.getSkusList()) {
			details.add(new SkuDetails(sku));
		}
		responseListener.onSkuDetailsResponse(BillingResponse.OK, details);
	}

	public int launchBillingFlow(Activity activity, BillingFlowParams params) {
		listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
		return BillingResponse.OK;
	}
}
