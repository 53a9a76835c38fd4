/*
 * Stand-in for Google's ads SDK banner (com.google.android.gms.ads.AdView), which no registry here
 * serves. It is a plain view that shows where the banner goes; no ads are requested or served.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(0x45, 0x5A, 0x64));
		setTextColor(Color.WHITE);
		setText("Ad");
	}

	public void loadAd(AdRequest request) {
	}
}
