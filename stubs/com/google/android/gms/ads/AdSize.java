// Stand-in for the Google Mobile Ads SDK (its old API), which no registry here serves as a jar: an
// ad service with no network.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
