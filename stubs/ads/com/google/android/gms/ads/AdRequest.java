/*
 * Stand-in for Google's ads SDK request (com.google.android.gms.ads.AdRequest): only the builder
 * that the app calls. It carries nothing, as the AdView stand-in serves no ads.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
