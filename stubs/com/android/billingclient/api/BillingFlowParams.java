// Stand-in for the Play billing library (1.x API), which no registry here serves: a store that
// answers unpaid.
package com.android.billingclient.api;

public class BillingFlowParams {
	private SkuDetails skuDetails;

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private final BillingFlowParams params = new BillingFlowParams();

		public Builder setSkuDetails(SkuDetails skuDetails) {
			params.skuDetails = skuDetails;
			return this;
		}

		public BillingFlowParams build() {
			return params;
		}
	}
}
