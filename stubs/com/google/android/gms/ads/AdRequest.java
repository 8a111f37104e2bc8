// Stand-in for the ad SDK's AdRequest, which is not served here; ad services are not rebuilt.
// It carries nothing and fetches nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
