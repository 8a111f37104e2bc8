// Stand-in for the ad SDK's InterstitialAd, which is not served here; ad services are not rebuilt.
// It fetches and shows nothing: loadAd marks an ad as loaded, and show() uses it up and closes it
// at once, so the listener's onAdClosed runs as after a real ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener listener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		if (listener != null) {
			listener.onAdClosed();
		}
	}
}
