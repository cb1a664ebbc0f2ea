/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (see InterstitialAd): an empty request,
 * made through its Builder as App does.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
