/*
 * Shows a blue "Ad" label scaled by density; setAdUnitId and loadAd do nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for the ad service's banner: a plain placeholder bar of the banner's size. */
public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF3060A0);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize size) {
		float d = getResources().getDisplayMetrics().density;
		setWidth((int) (size.width * d));
		setHeight((int) (size.height * d));
	}

	public void loadAd(AdRequest request) {
	}
}
