// Stand-in for the Google Mobile Ads SDK (its old API), which no registry here serves as a jar: an
// ad service with no network.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
