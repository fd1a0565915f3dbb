// Stand-in for the Google Mobile Ads SDK (its old API), which no registry here serves as a jar: an
// ad service with no network. Each hook is empty unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
