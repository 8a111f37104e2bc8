// Stand-in for the ad SDK's AdListener, which is not served here; ad services are not rebuilt.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
