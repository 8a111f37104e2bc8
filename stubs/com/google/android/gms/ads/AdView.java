// Stand-in for the ad SDK's banner AdView, which is not served here; ad services are not rebuilt.
// A plain View that layouts can hold. It fetches and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
